/*
 * Shows the user's favourite goods in a paged pull-to-refresh list and, in manager mode, lets them
 * check rows and remove those goods from favourites. loadData posts the page index, page size and
 * user id; page 1 replaces the list and later pages append to it. Each response fills
 * mCollectionList and the parallel listCheck, and both go to the adapter. The item-check callback,
 * the select-all toggle and notifyState share the selection state in listCheck, selNum and
 * isAllSel. Deleting sends the codes of the checked rows and then reloads page 1.
 */
package com.renrevik.component.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.renrevik.base.bus.RxBus;
import com.renrevik.component.R;
import com.renrevik.component.adapter.CollectionGoodsAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.CollectionBean;
import com.renrevik.component.dialog.CommonDialog;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.CollectRxBean;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.MyFooterView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectGoodsFragment extends BaseFragment {
    private ImageView imgEmpty;
    private TextView tvEmpty;
    private LinearLayout llEmptyHomeGoods;
    private SmartRefreshLayout srlCollectGoods;
    private RecyclerView rvCollectGoods;
    private MyFooterView mfvCollectGoods;
    private RelativeLayout rlCollectManagerBottom;
    private LinearLayout llCollectAllSel;
    private ImageView imgCollectAllSel;
    private TextView tvCollectDel;
    /**
     * When true, the bottom bar with select-all and delete is shown; the value comes from the
     * arguments bundle.
     */
    private boolean isManager = false;
    /**
     * 1-based index sent as pageIndex. Load-more raises it before the request, and a failed later
     * page lowers it again so the next load asks for the same page.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private boolean isSame = false;
    /**
     * Parallel to listCheck: index i of listCheck is the checked state of row i here. Each clear
     * or add on one list is matched on the other, and the delete handler depends on that
     * alignment.
     */
    private List<CollectionBean.ContentBean.DataBean> mCollectionList = new ArrayList<>();
    private List<Boolean> listCheck = new ArrayList<>();
    /**
     * Count of checked rows. It is changed by single toggles, select-all, page-1 resets, rows
     * appended while select-all is on, and a successful delete.
     */
    private int selNum = 0;
    private boolean isAllSel = false;
    /**
     * Total count reported by the server on each successful page. imgClick compares it with selNum
     * to decide whether select-all is shown as on.
     */
    private int totalSize = 0;
    /**
     * Set after a successful delete so the next page-1 reload passes true in its CollectRxBean;
     * notifyState clears it.
     */
    private boolean isDeling = false;
    /**
     * Passed to the goods detail screen inside a SourceInfo.
     */
    private String pageId, pageName;
    private CollectionGoodsAdapter collectionAdapter;

    /**
     * Stores the three values in the arguments bundle under the same keys initArguments reads
     * back, so the key strings must stay in sync.
     */
    public static CollectGoodsFragment newInstance(boolean isManager, String pageId, String pageName) {
        CollectGoodsFragment goodsFragment = new CollectGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isManager", isManager);
        bundle.putString("pageId", pageId);
        bundle.putString("pageName", pageName);
        goodsFragment.setArguments(bundle);
        return goodsFragment;
    }

    /**
     * With no bundle the fields keep their defaults: isManager false, pageId and pageName null.
     */
    public void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isManager = bundle.getBoolean("isManager");
            pageId = bundle.getString("pageId");
            pageName = bundle.getString("pageName");
        }
    }

    /**
     * Sets every row's check to isAll and hands the checks and manager flag to the adapter. It
     * does not touch selNum; callers set that themselves. Example: three rows and
     * notifyState(true, true) gives listCheck [true, true, true] and an enabled red delete button.
     */
    public void notifyState(boolean isManager, boolean isAll) {
        isDeling = false;
        for (int i = 0; i < listCheck.size(); i++) {
            listCheck.set(i, isAll);
        }
        isAllSel = isAll;
        llCollectAllSel.setSelected(isAllSel);
        collectionAdapter.notifyCheck(listCheck, isManager);
        //显示底部
        if (isManager) {
            rlCollectManagerBottom.setVisibility(View.VISIBLE);
            // Here the delete button follows isAllSel only; enabling after single checks is done
            // in imgClick.
            tvCollectDel.setEnabled(isAllSel);
            if (isAllSel) {
                tvCollectDel.setBackgroundResource(R.drawable.bg_red_1);
                tvCollectDel.setTextColor(context.getResources().getColor(R.color.color_ff4f41));
            } else {
                tvCollectDel.setBackgroundResource(R.drawable.bg_b3_1);
                tvCollectDel.setTextColor(context.getResources().getColor(R.color.color_B3B3B3));
            }
        } else {
            // Leaving manager mode hides the bar and reloads from page 1.
            rlCollectManagerBottom.setVisibility(View.GONE);
            pageNo = 1;
            loadData();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Arguments and views must be ready before the bar visibility, adapter setup and first
        // load, because all of them read these fields.
        initArguments();
        initView();
        if (isManager) {
            rlCollectManagerBottom.setVisibility(View.VISIBLE);
        } else {
            rlCollectManagerBottom.setVisibility(View.GONE);
        }
        initAdapter();
        loadData();
        // Pull-to-refresh loads page 1, then notifyState(false, false) clears every check and
        // hides the manager bar; that call also resets pageNo to 1 and calls loadData.
        srlCollectGoods.setOnRefreshListener(new OnRefreshListener() { //刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                loadData();
                notifyState(false, false);
            }
        });
        srlCollectGoods.setOnLoadMoreListener(new OnLoadMoreListener() { //加载
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNo++;
                loadData();
            }
        });
        initListener();
    }

    private void initAdapter() {
        collectionAdapter = new CollectionGoodsAdapter(context, mCollectionList);
        collectionAdapter.setItemClickListener(new CollectionGoodsAdapter.ItemClickListener() {
            @Override
            public void click(int i) {
                SourceInfo info = new SourceInfo();
                info.setPageId(pageId);
                info.setPageName(pageName);
                ARouter.getInstance().build("/qddapp/convertional/goodsDetail")
                        .withString("goodCode", mCollectionList.get(i).getGoodCode())
                        .withString("goodImage", mCollectionList.get(i).getImgSrc())
                        .withString("sourceInfo", new Gson().toJson(info))
                        .navigation();
            }

            @Override
            public void imgClick(int i, boolean isChecked) {
                listCheck.set(i, isChecked);
                if (isChecked) {
                    selNum += 1;
                } else {
                    selNum -= 1;
                }
                if (selNum > 0) {
                    tvCollectDel.setEnabled(true);
                    tvCollectDel.setBackgroundResource(R.drawable.bg_red_1);
                    tvCollectDel.setTextColor(context.getResources().getColor(R.color.color_ff4f41));
                } else {
                    tvCollectDel.setEnabled(false);
                    tvCollectDel.setBackgroundResource(R.drawable.bg_b3_1);
                    tvCollectDel.setTextColor(context.getResources().getColor(R.color.color_B3B3B3));
                }
                if (selNum == totalSize) {
                    isAllSel = true;
                } else {
                    isAllSel = false;
                }
                llCollectAllSel.setSelected(isAllSel);
            }
        });
        rvCollectGoods.setHasFixedSize(true);
        rvCollectGoods.setLayoutManager(new LinearLayoutManager(context));
        rvCollectGoods.setAdapter(collectionAdapter);
    }

    private void loadData() {
        // Request body: pageIndex, pageSize, and a search object holding userId. If the put
        // throws, the trace is printed and the request is sent with an empty search object.
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageNo);
        map.put("pageSize", pageSize);
        JSONObject jsb = new JSONObject();
        try {
            jsb.put("userId", Utils.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("search", jsb);
        HttpHelper.post(Constants.BASE_URL + "favouriteGoods/getList", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The refresh or load-more spinner is stopped before parsing, so it ends even when
                // the body is unusable.
                if (pageNo == 1) {
                    srlCollectGoods.finishRefresh(true);
                } else {
                    srlCollectGoods.finishLoadMore(true);
                }
                CollectionBean collectGoodsBean = new Gson().fromJson(jsonObject.toString(), CollectionBean.class);
                if (collectGoodsBean != null) {
                    if (collectGoodsBean.isIsSuccess()) {
                        if (collectGoodsBean.getContent() != null) {
                            List<CollectionBean.ContentBean.DataBean> contentList = collectGoodsBean.getContent().getData();
                            // A first page resets the list, checks, count and select-all before
                            // adding rows, so a reload after a delete starts from nothing checked.
                            if (pageNo == 1) {
                                totalSize = collectGoodsBean.getContent().getTotalCount();
                                mCollectionList.clear();
                                listCheck.clear();
                                selNum = 0;
                                isAllSel = false;
                                llCollectAllSel.setSelected(false);
                                if (contentList != null && contentList.size() > 0) {
                                    // A non-empty first page posts a sticky CollectRxBean with
                                    // false and the current isDeling; an empty page posts true
                                    // instead.
                                    RxBus.getDefault().postSticky(new CollectRxBean(false, isDeling));
                                    for (int i = 0; i < contentList.size(); i++) {
                                        // New rows take the current select-all state, which a
                                        // fresh first page has just cleared, so they come in
                                        // unchecked.
                                        listCheck.add(isAllSel);
                                    }
                                    mCollectionList.addAll(contentList);
                                    srlCollectGoods.setVisibility(View.VISIBLE);
                                    llEmptyHomeGoods.setVisibility(View.GONE);
                                    // Nothing is checked after a fresh first page, so delete
                                    // starts disabled and grey.
                                    tvCollectDel.setEnabled(false);
                                    tvCollectDel.setBackgroundResource(R.drawable.bg_b3_1);
                                    tvCollectDel.setTextColor(context.getResources().getColor(R.color.color_B3B3B3));
                                } else {
                                    RxBus.getDefault().postSticky(new CollectRxBean(true, isDeling));
                                    srlCollectGoods.setVisibility(View.GONE);
                                    llEmptyHomeGoods.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Later pages append. Each new row takes isAllSel, so rows loaded
                                // while select-all is on arrive checked.
                                totalSize = collectGoodsBean.getContent().getTotalCount();
                                if (contentList != null && contentList.size() > 0) {
                                    for (CollectionBean.ContentBean.DataBean hcb : contentList) {
                                        mCollectionList.add(hcb);
                                        listCheck.add(isAllSel);
                                        // Rows that come in checked count as selected.
                                        if (isAllSel) {
                                            selNum++;
                                        }
                                    }
                                }
                            }
                            // A missing page or one shorter than pageSize marks the footer as at
                            // the end. With pageSize 20, 13 rows gives isMax(true); a full 20 rows
                            // gives false, so the next load may come back empty.
                            if (contentList == null || contentList.size() < pageSize) {
                                mfvCollectGoods.isMax(true);
                            } else {
                                mfvCollectGoods.isMax(false);
                            }
                            // The adapter always gets both lists together so rows and checks stay
                            // matched.
                            collectionAdapter.setData(mCollectionList, listCheck);
                        } else {
                            // No content block: page 1 shows the empty view, and a later page
                            // marks the footer as at the end.
                            if (pageNo == 1) {
                                srlCollectGoods.setVisibility(View.GONE);
                                llEmptyHomeGoods.setVisibility(View.VISIBLE);
                            } else {
                                mfvCollectGoods.isMax(true);
                            }
                        }
                        // The footer is marked successful after any response whose success flag is
                        // set, whether or not content came back.
                        mfvCollectGoods.isSuccess(true);
                    } else {
                        // Success flag false: a later page marks the footer failed and rolls
                        // pageNo back; page 1 shows the server message and the empty view.
                        if (pageNo > 1) {
                            mfvCollectGoods.isSuccess(false);
                            pageNo--;
                        } else {
                            showTs(collectGoodsBean.getMsg());
                            srlCollectGoods.setVisibility(View.GONE);
                            llEmptyHomeGoods.setVisibility(View.VISIBLE);

                        }
                    }
                } else {
                    // A null parse result on any page shows the empty view.
                    srlCollectGoods.setVisibility(View.GONE);
                    llEmptyHomeGoods.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // The error message is always shown. On page 1 the empty view replaces the list,
                // except when errorCode equals Utils.TOKEN_ERROR_CODE, where the list is left as
                // it was. On later pages load-more is finished, the footer is marked failed and
                // pageNo rolls back so the next load retries the same page.
                showTs(msg);
                if (pageNo == 1) {
                    srlCollectGoods.finishRefresh(false);
                    if (errorCode != Utils.TOKEN_ERROR_CODE) {
                        srlCollectGoods.setVisibility(View.GONE);
                        llEmptyHomeGoods.setVisibility(View.VISIBLE);
                    }
                } else {
                    dissDialog();
                    mfvCollectGoods.isSuccess(false);
                    srlCollectGoods.finishLoadMore(true);
                    pageNo--;
                }
            }
        });
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_collect_goods;
    }

    private void initListener() {
        tvCollectDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when at least one row is checked and the button is enabled, and asks
                // for confirmation before deleting.
                if (selNum > 0 && v.isEnabled()) {
                    CommonDialog commonDialog = new CommonDialog(context, getString(R.string.del_dialog), getString(R.string.sure), getString(R.string.cancel));
                    commonDialog.setOnAgreeClickListener(new CommonDialog.OnAgreeClickListener() {
                        @Override
                        public void onClick() {
                            // Collects the goodCode of every checked row by index, relying on
                            // listCheck and mCollectionList staying aligned.
                            JSONArray jsonArray = new JSONArray();
                            for (int i = 0; i < listCheck.size(); i++) {
                                if (listCheck.get(i)) {
                                    jsonArray.put(mCollectionList.get(i).getGoodCode());
                                }
                            }
                            delCollectGoods(jsonArray);
                        }

                        @Override
                        public void cancelClick() {

                        }
                    });
                    commonDialog.show();
                }
            }
        });
        llCollectAllSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles select-all. imgCollectAllSel mirrors the new state, and notifyState is
                // called with manager true so the bar stays visible and every check follows.
                if (isAllSel) {
                    selNum = 0;
                    imgCollectAllSel.setSelected(false);
                    isAllSel = false;
                    notifyState(true, false);
                } else {
                    // Select-all sets the count to the number of rows loaded.
                    selNum = listCheck.size();
                    imgCollectAllSel.setSelected(true);
                    isAllSel = true;
                    notifyState(true, true);
                }
            }
        });
    }

    /**
     * Shows the progress dialog and posts the codes under "codes"; the dialog is dismissed in both
     * callbacks. When success and content are both true, it resets to page 1, clears selNum, sets
     * isDeling and reloads so removed rows drop out. Otherwise it only shows a message.
     */
    private void delCollectGoods(JSONArray ja) {
        showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("codes", ja);
        HttpHelper.post(Constants.BASE_URL + "favouriteGoods/cancelCollect", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                dissDialog();
                BaseBodyBoolean baseBodyBoolean = new Gson().fromJson(jsonObject.toString(), BaseBodyBoolean.class);
                if (baseBodyBoolean != null) {
                    if (baseBodyBoolean.isIsSuccess()) {
                        if (baseBodyBoolean.isContent()) {
                            pageNo = 1;
                            selNum = 0;
                            isDeling = true;
                            loadData();
                            showTs("删除成功");
                        } else {
                            showTs("删除失败");
                        }
                    } else {
                        showTs(baseBodyBoolean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                dissDialog();
                showTs(msg);
            }
        });
    }

    /**
     * Binds the views from rootView. It must run before any method that touches these fields.
     */
    private void initView() {
        llEmptyHomeGoods = rootView.findViewById(R.id.ll_empty_home_goods);
        imgEmpty = rootView.findViewById(R.id.img_empty);
        tvEmpty = rootView.findViewById(R.id.tv_empty);
        srlCollectGoods = rootView.findViewById(R.id.srl_collect_goods);
        rvCollectGoods = rootView.findViewById(R.id.rv_collect_goods);
        mfvCollectGoods = rootView.findViewById(R.id.mfv_collect_goods);
        rlCollectManagerBottom = rootView.findViewById(R.id.rl_collect_manager_bottom);
        llCollectAllSel = rootView.findViewById(R.id.ll_collect_all_sel);
        imgCollectAllSel = rootView.findViewById(R.id.img_collect_all_sel);
        tvCollectDel = rootView.findViewById(R.id.tv_collect_del);
    }
}
