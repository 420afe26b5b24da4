/*
 * Shows the user's followed policies as a paged, pull-to-refresh list with a management mode for
 * selecting and deleting entries. loadData fetches pages from the follow-policy endpoint. A first
 * page replaces mCollectionList and the parallel listCheck flags, and later pages append to both.
 * Selection lives in listCheck, selNum and isAllSel, which item taps, the select-all row and
 * notifyState update, and it controls whether the delete button is enabled and how it looks.
 * Deleting posts the checked rows' ids, then reloads from page one with isDeling set so the sticky
 * RxBus event carries it.
 */
package com.renrevik.component.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.renrevik.component.adapter.CollectionPolicyAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.CollectPolicyBean;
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
import org.json.JSONObject;

public class CollectPolicyFragment extends BaseFragment {
    private LinearLayout llEmptyHomeGoods;
    private ImageView imgEmpty;
    private TextView tvEmpty;
    private SmartRefreshLayout srlCollectGoods;
    private RecyclerView rvCollectGoods;
    private com.renrevik.component.view.MyFooterView mfvCollectGoods;
    private RelativeLayout rlCollectManagerBottom;
    private LinearLayout llCollectAllSel;
    private ImageView imgCollectAllSel;
    private TextView tvCollectDel;
    /** 是否是管理 */
    private boolean isManager = false;
    /** 页码 */
    private int pageNo = 1;
    /** 页大小 */
    private int pageSize = 20;

    private boolean isSame = false;
    /** 数据源 */
    private List<CollectPolicyBean.ContentBean.DataBean> mCollectionList = new ArrayList<>();
    /** 适配器 */
    private CollectionPolicyAdapter collectionAdapter;
    /** adapter 选中集合 */
    private List<Boolean> listCheck = new ArrayList<>();
    /** 已选中数量 */
    private int selNum = 0;
    /** 是否全选 */
    private boolean isAllSel = false;
    /** 总数量 */
    private int totalSize = 0;
    /**
     * Page identity copied into the SourceInfo that is serialized to JSON and attached to every
     * navigation started from an item click.
     */
    private String pageId;
    private String pageName;

    /**
     * Stores the three values under the keys "isManager", "pageId" and "pageName"; initArguments
     * reads the same keys back, so the two must stay in step.
     */
    public static CollectPolicyFragment newInstance(boolean isManager, String pageId, String pageName) {
        CollectPolicyFragment fm = new CollectPolicyFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isManager", isManager);
        bundle.putString("pageId", pageId);
        bundle.putString("pageName", pageName);
        fm.setArguments(bundle);
        return fm;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_collect_goods;
    }

    /**
     * Without an arguments Bundle the fields keep their defaults: isManager false, and pageId and
     * pageName null.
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
     * 更新管理状态
     */
    public void notifyState(boolean isShow, boolean isCheck) {
        // Clears isDeling, so the next first-page load posts false in its sticky event unless a
        // delete sets it again.
        isDeling = false;
        // Overwrites every loaded row's flag, so the adapter shows all rows checked or all
        // unchecked; selNum is not touched here and callers set it themselves.
        for (int i = 0; i < listCheck.size(); i++) {
            listCheck.set(i, isCheck);
        }
        isAllSel = isCheck;
        llCollectAllSel.setSelected(isCheck);
        collectionAdapter.notifyCheck(listCheck, isShow);
        // While the bar is shown, the delete button is enabled and red only when everything was
        // just checked; otherwise it is disabled and grey.
        if (isShow) {
            rlCollectManagerBottom.setVisibility(View.VISIBLE);
            tvCollectDel.setEnabled(isAllSel);
            if (isAllSel) {
                tvCollectDel.setBackgroundResource(R.drawable.bg_red_1);
                tvCollectDel.setTextColor(context.getResources().getColor(R.color.color_ff4f41));
            } else {
                tvCollectDel.setBackgroundResource(R.drawable.bg_b3_1);
                tvCollectDel.setTextColor(context.getResources().getColor(R.color.color_B3B3B3));
            }
        } else {
            // Leaving management mode resets to page one and reloads, and the first-page branch of
            // loadData then clears the list, the flags and selNum.
            rlCollectManagerBottom.setVisibility(View.GONE);
            pageNo = 1;
            loadData();
        }
    }

    /**
     * Order matters: initArguments sets isManager and initView looks up the views, and both must
     * run before the bar visibility, adapter and listeners use those fields.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initArguments();
        initView();
        if (isManager) {
            rlCollectManagerBottom.setVisibility(View.VISIBLE);
        } else {
            rlCollectManagerBottom.setVisibility(View.GONE);
        }
        initAdapter();
        srlCollectGoods.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // notifyState(false, false) below also hides the bar, unchecks all rows and itself
                // resets pageNo and calls loadData again.
                pageNo = 1;
                loadData();
                notifyState(false, false);
            }
        });
        srlCollectGoods.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNo is raised before the request; the failure paths in loadData lower it
                // again so the same page is asked for next time.
                pageNo++;
                loadData();
            }
        });
        initListener();
    }

    /**
     * The adapter is built on mCollectionList itself, and later updates reach it through setData
     * and notifyCheck.
     */
    private void initAdapter() {
        collectionAdapter = new CollectionPolicyAdapter(context, mCollectionList);
        collectionAdapter.setItemClickListener(new CollectionPolicyAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // contentType "3" opens the video player with the policyBaseId; any other or empty
                // type opens the full-screen H5 page. For example, policyBaseId 12 with
                // contentType "1" gives the url POLICY_DETAIL + "?id=12&contentType=1".
                if (!TextUtils.isEmpty(mCollectionList.get(position).getContentType())
                        && mCollectionList.get(position).getContentType().equals("3")) {
                    ARouter.getInstance().build("/qddapp/policy/video/play").withSerializable("Id",
                            mCollectionList.get(position).getPolicyBaseId())
                            .withString("sourceInfo",new Gson().toJson(sourceInfo)).navigation();
                } else {
                    ARouter.getInstance().build("/qddapp/h5/bridge/full")
                            .withString("url",
                                    Constants.POLICY_DETAIL + "?id=" + mCollectionList.get(position).getPolicyBaseId()
                                            + "&contentType=" + mCollectionList.get(position).getContentType())
                            .withString("sourceInfo",new Gson().toJson(sourceInfo)).navigation();
                }
            }

            @Override
            public void imgClick(int position, boolean isSelect) {
                // selNum moves by one per tap, and the delete button turns on as soon as it is
                // above zero. All-select is compared with the server's totalSize, not the loaded
                // row count: with totalSize 45 and 20 rows loaded, checking all 20 gives selNum
                // 20, so isAllSel stays false.
                listCheck.set(position, isSelect);
                if (isSelect) {
                    selNum++;
                } else {
                    selNum--;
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
        // Rows are laid out in a vertical list; setHasFixedSize tells the RecyclerView that
        // content changes do not change its own size.
        rvCollectGoods.setHasFixedSize(true);
        rvCollectGoods.setLayoutManager(new LinearLayoutManager(context));
        rvCollectGoods.setAdapter(collectionAdapter);
    }

    /** 获取数据 */
    private void loadData() {
        // The body sends pageIndex as the current pageNo, a fixed pageSize of 20 and an empty
        // search object.
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageNo);
        map.put("pageSize", pageSize);
        map.put("search", new JSONObject());
        HttpHelper.post(Constants.BASE_URL + "user/FollowPolicy/getUserFollowPolicyPage", map, tag,
                new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // The spinner to stop is chosen from pageNo when the response arrives: a
                        // refresh on page one, a load-more otherwise.
                        if (pageNo == 1) {
                            srlCollectGoods.finishRefresh(true);
                        } else {
                            srlCollectGoods.finishLoadMore(true);
                        }
                        CollectPolicyBean bean = new Gson().fromJson(json.toString(), CollectPolicyBean.class);
                        if (bean != null) {
                            if (bean.getIsSuccess()) {
                                if (bean.getContent() != null) {
                                    List<CollectPolicyBean.ContentBean.DataBean> data = bean.getContent().getData();
                                    // A first page resets all selection state before filling, so
                                    // rows from an earlier load never stay checked.
                                    if (pageNo == 1) {
                                        totalSize = bean.getContent().getTotalCount();
                                        mCollectionList.clear();
                                        listCheck.clear();
                                        selNum = 0;
                                        isAllSel = false;
                                        llCollectAllSel.setSelected(false);
                                        if (data != null && data.size() > 0) {
                                            // The sticky event carries false when rows came back
                                            // and true when the first page is empty, together with
                                            // the current isDeling.
                                            RxBus.getDefault().postSticky(new CollectRxBean(false, isDeling));
                                            for (int i = 0; i < data.size(); i++) {
                                                // New rows take the all-select state, which a
                                                // first page has just cleared, keeping listCheck
                                                // the same length as the data.
                                                listCheck.add(isAllSel);
                                            }
                                            mCollectionList.addAll(data);
                                            srlCollectGoods.setVisibility(View.VISIBLE);
                                            llEmptyHomeGoods.setVisibility(View.GONE);
                                            // The delete button starts disabled because nothing is
                                            // selected after a first-page reset.
                                            tvCollectDel.setEnabled(false);
                                            tvCollectDel.setBackgroundResource(R.drawable.bg_b3_1);
                                            tvCollectDel
                                                    .setTextColor(context.getResources().getColor(R.color.color_B3B3B3));
                                        } else {
                                            RxBus.getDefault().postSticky(new CollectRxBean(true, isDeling));
                                            srlCollectGoods.setVisibility(View.GONE);
                                            llEmptyHomeGoods.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // Takes each page's totalCount. For example, with 45
                                        // followed items, totalSize stays 45 after page two.
                                        totalSize = bean.getContent().getTotalCount();
                                        if (null != data && data.size() > 0) {
                                            for (CollectPolicyBean.ContentBean.DataBean data1 : data) {
                                                mCollectionList.add(data1);
                                                listCheck.add(isAllSel);
                                                // Rows that come in checked count as selected.
                                                if (isAllSel) {
                                                    selNum++;
                                                }
                                            }
                                        }
                                    }
                                    // A page shorter than pageSize, or no data, marks the footer
                                    // as having reached the end. For example, with 45 items and a
                                    // page size of 20, page three returns 5 rows, and 5 < 20 sets
                                    // isMax(true).
                                    if (data == null || data.size() < pageSize) {
                                        mfvCollectGoods.isMax(true);
                                    } else {
                                        mfvCollectGoods.isMax(false);
                                    }
                                    // The adapter gets both lists together, so row i is drawn with
                                    // flag i.
                                    collectionAdapter.setData(mCollectionList, listCheck);
                                } else {
                                    // A success with no content shows the empty view on page one;
                                    // on a later page it only marks the end.
                                    if (pageNo == 1) {
                                        srlCollectGoods.setVisibility(View.GONE);
                                        llEmptyHomeGoods.setVisibility(View.VISIBLE);
                                    } else {
                                        mfvCollectGoods.isMax(true);
                                    }
                                }
                                mfvCollectGoods.isSuccess(true);
                            } else {
                                // A server-reported failure on a later page flags the footer and
                                // steps pageNo back. On page one it shows the server message and
                                // the empty view.
                                if (pageNo > 1) {
                                    mfvCollectGoods.isSuccess(false);
                                    pageNo--;
                                } else {
                                    showTs(bean.getMsg());
                                    srlCollectGoods.setVisibility(View.GONE);
                                    llEmptyHomeGoods.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // If Gson yields null, the empty view is shown, whatever the page.
                            srlCollectGoods.setVisibility(View.GONE);
                            llEmptyHomeGoods.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        showTs(errorMsg);
                        if (pageNo == 1) {
                            srlCollectGoods.finishRefresh(false);
                            // For error code Utils.TOKEN_ERROR_CODE the current views are left
                            // unchanged.
                            if (errorCode != Utils.TOKEN_ERROR_CODE) {
                                srlCollectGoods.setVisibility(View.GONE);
                                llEmptyHomeGoods.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A failed later page dismisses any dialog, flags the footer, stops
                            // the load-more spinner and steps pageNo back, leaving the loaded rows
                            // in place.
                            dissDialog();
                            mfvCollectGoods.isSuccess(false);
                            srlCollectGoods.finishLoadMore(true);
                            pageNo--;
                        }
                    }
                });
    }

    /**
     * 点击事件
     */
    private void initListener() {
        tvCollectDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when something is selected and the button is enabled, and asks for
                // confirmation before anything is sent.
                if (selNum > 0) {
                    if (v.isEnabled()) {
                        CommonDialog delDialog = new CommonDialog(context, getString(R.string.del_dialog),
                                getString(R.string.sure), getString(R.string.cancel));
                        delDialog.setOnAgreeClickListener(new CommonDialog.OnAgreeClickListener() {
                            @Override
                            public void onClick() {
                                JSONArray array = new JSONArray();
                                // Collects getId() of each checked row, which relies on listCheck
                                // and mCollectionList having the same length and order, as
                                // loadData keeps them. For example, flags [true, false, true] send
                                // the ids of rows 0 and 2.
                                for (int i = 0; i < listCheck.size(); i++) {
                                    if (listCheck.get(i)) {
                                        array.put(mCollectionList.get(i).getId());
                                    }
                                }
                                delCollectPolicy(array);
                            }

                            @Override
                            public void cancelClick() {

                            }
                        });
                        delDialog.show();
                    }
                }
            }
        });
        llCollectAllSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles select-all. selNum is set to the number of rows loaded.
                if (isAllSel) {
                    // selNum is set here because notifyState leaves it unchanged;
                    // notifyState(true, …) keeps the bar visible and applies the flag to every
                    // loaded row.
                    selNum = 0;
                    imgCollectAllSel.setSelected(false);
                    isAllSel = false;
                    notifyState(true, false);
                } else {
                    selNum = listCheck.size();
                    imgCollectAllSel.setSelected(true);
                    isAllSel = true;
                    notifyState(true, true);
                }
            }
        });
    }

    /**
     * Set to true after a successful delete and cleared by notifyState; it is passed in the sticky
     * CollectRxBean that the following first-page load posts.
     */
    private boolean isDeling = false;

    /**
     * Sends the collected ids as followPolicyIds while a dialog is shown. The dialog is dismissed
     * in both callbacks, and a null parse result only dismisses it.
     */
    private void delCollectPolicy(JSONArray array) {
        showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("followPolicyIds", array);
        HttpHelper.post(Constants.BASE_URL + "user/FollowPolicy/removeUserFollowPolicy", map, tag,
                new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        dissDialog();
                        BaseBodyBoolean bean = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                        if (bean != null) {
                            // Only isSuccess together with a true content counts as deleted: the
                            // state resets to page one with no selection and the list reloads. A
                            // false content shows the failure text, and a failed response shows
                            // the server's message.
                            if (bean.isIsSuccess()) {
                                if (bean.isContent()) {
                                    pageNo = 1;
                                    selNum = 0;
                                    isDeling = true;
                                    loadData();
                                    showTs("删除成功");
                                } else {
                                    showTs("删除失败");
                                }
                            } else {
                                showTs(bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        dissDialog();
                        showTs(errorMsg);
                    }
                });
    }

    /**
     * Looks up each view in rootView; every method that touches these fields depends on this
     * running first, from initData.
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

    @Override
    public Object newP() {
        return null;
    }
}
