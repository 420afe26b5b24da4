/*
 * Shows the user's browsed goods as a paged list of groups, each with a track time and a list of
 * tracks, and adds a management mode where tracks can be checked and deleted. loadData requests
 * one page at a time. Its callback replaces everything for page 1, or appends later pages, merging
 * the first incoming group into the last loaded group when their track times match. listCheck is
 * kept parallel to footMarkGoodsList: listCheck.get(i).getListCheck().get(j) is the check state of
 * footMarkGoodsList.get(i).getTrackList().get(j). selNum, totalSize and isAllSel drive the delete
 * button and the select-all row. A confirmed delete posts the checked track ids and then reloads
 * page 1.
 */
package com.renrevik.component.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.renrevik.base.bus.RxBus;
import com.renrevik.component.R;
import com.renrevik.component.adapter.FootMarkAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.FootMarkGoodsBean;
import com.renrevik.component.bean.ListCheckPosBean;
import com.renrevik.component.dialog.CommonDialog;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.FootMarkRxBean;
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

/**
 * Function:商品-足迹
 */
public class FootMarkGoodsFragment extends BaseFragment {

    private SmartRefreshLayout srlFootMarkGoods;
    private RecyclerView rvFootMarkGoods;
    private MyFooterView mfvFootMarkGoods;
    private RelativeLayout rlFootMarkManagerBottom;
    private LinearLayout llFootMarkAllSel;
    private ImageView imgFootMarkAllSel;
    private TextView tvFootMarkDel;
    private FootMarkAdapter footMarkAdapter;
    private LinearLayout llEmptyHomeGoods;
    private TextView tvFootMarkTips;
    private NestedScrollView nsvFootMarkGoods;

    private boolean isManager = false;//是否管理
    /**
     * One-based page index, sent as pageIndex. Load-more increments it, while refresh, leaving
     * management mode and a successful delete reset it to 1. A failed later page decrements it so
     * the next load-more asks for the same page again.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Loaded groups in display order. The adapter is built on this same list instance and receives
     * it again through setData after each page.
     */
    private List<FootMarkGoodsBean.ContentDTO.DataDTO> footMarkGoodsList = new ArrayList<>();
    /**
     * Set while appending a page, true when that page's first group has the same track time as the
     * last loaded group and was merged into it.
     */
    private boolean isSame = false;
    /**
     * Check states with the same shape as footMarkGoodsList: one entry per group, and one Boolean
     * per track in that group.
     */
    private List<ListCheckPosBean> listCheck = new ArrayList<>();
    /**
     * Count of checked tracks. itemClick moves it up or down by one, and it is reset to 0 on every
     * page-1 load and after a delete.
     */
    private int selNum = 0;//选择数量
    private boolean isAllSel = false;//是否全选
    /**
     * Total count reported by the server, not the number of loaded tracks. itemClick compares it
     * with selNum to decide the all-selected state.
     */
    private int totalSize = 0;//总条数
    /**
     * Set to true after a successful delete and reset to false by notifyState. The next page-1
     * load passes it along in the sticky FootMarkRxBean.
     */
    private boolean isDeling = false;//是否删除中
    // 来源参数
    private String pageId;
    private String pageName;

    /**
     * The argument keys written here are the ones initArguments reads back, so both methods must
     * change together.
     */
    public static FootMarkGoodsFragment newInstance(boolean isManager, String pageId, String pageName) {
        FootMarkGoodsFragment fragment = new FootMarkGoodsFragment();
        Bundle args = new Bundle();
        args.putBoolean("isManager", isManager);
        args.putString("pageId", pageId);
        args.putString("pageName", pageName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no arguments bundle the defaults stay in place: isManager false, and pageId and
     * pageName null.
     */
    public void initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            isManager = args.getBoolean("isManager");
            pageId = args.getString("pageId");
            pageName = args.getString("pageName");
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_foot_mark_goods;
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * isShow tells whether the management bar is visible, and isCheck is written into every loaded
     * check slot before the adapter is told. With the bar shown, the delete button is enabled only
     * when isCheck is true. With the bar hidden, the list reloads from page 1 and scrolls to the
     * top. selNum is not touched here, so callers set it themselves, as the select-all listener
     * does.
     */
    public void notifyState(boolean isShow, boolean isCheck) {
        isDeling = false;
        for (int i = 0; i < listCheck.size(); i++) {
            List<Boolean> listCheck1 = listCheck.get(i).getListCheck();
            for (int j = 0; j < listCheck.get(i).getListCheck().size(); j++) {
                listCheck1.set(j, isCheck);
            }
            listCheck.get(i).setListCheck(listCheck1);
        }
        isAllSel = isCheck;
        llFootMarkAllSel.setSelected(isCheck);
        footMarkAdapter.notifyCheck(listCheck, isShow);
        if (isShow) {
            rlFootMarkManagerBottom.setVisibility(View.VISIBLE);
            tvFootMarkDel.setEnabled(isAllSel);
            if (isAllSel) {
                tvFootMarkDel.setBackgroundResource(R.drawable.bg_red_1);
                tvFootMarkDel.setTextColor(context.getResources().getColor(R.color.color_ff4f41));
            } else {
                tvFootMarkDel.setBackgroundResource(R.drawable.bg_b3_1);
                tvFootMarkDel.setTextColor(context.getResources().getColor(R.color.color_B3B3B3));
            }
        } else {
            rlFootMarkManagerBottom.setVisibility(View.GONE);
            // The page-1 response clears listCheck and selNum and rebuilds the check lists from
            // isAllSel, which is false by this point.
            pageNo = 1;
            loadData();
            nsvFootMarkGoods.smoothScrollTo(0, 0);
        }
    }

    /**
     * The order matters. Arguments must be read before isManager picks the bar's visibility, views
     * must be found before the adapter is attached, and the adapter must exist before any response
     * calls setData.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        //接受参数
        initArguments();
        initView();
        if (isManager) {
            rlFootMarkManagerBottom.setVisibility(View.VISIBLE);
        } else {
            rlFootMarkManagerBottom.setVisibility(View.GONE);
        }

        initAdapter();
        loadData();

        srlFootMarkGoods.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts from page 1. The notifyState call then also leaves
                // management mode and unchecks everything.
                pageNo = 1;
                loadData();
                notifyState(false, false);
            }
        });

        srlFootMarkGoods.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNo is advanced before loadData so the request carries the new page. Both
                // callbacks undo the increment if that page fails.
                pageNo++;
                loadData();
            }
        });

        initListener();
    }

    private void initAdapter() {
        footMarkAdapter = new FootMarkAdapter(context, footMarkGoodsList);
        footMarkAdapter.setClickListener(new FootMarkAdapter.onAllItemClickListener() {
            @Override
            public void titleClick(int position, int pos) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                ARouter.getInstance().build("/qddapp/convertional/goodsDetail")
                        .withString("goodCode", footMarkGoodsList.get(position).getTrackList().get(pos).getGoodCode())
                        .withString("goodImage", footMarkGoodsList.get(position).getTrackList().get(pos).getImgSrc())
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }

            @Override
            public void itemClick(int titlePos, int pos, boolean isSelect) {
                listCheck.get(titlePos).getListCheck().set(pos, isSelect);
                if (isSelect) {
                    selNum++;
                } else {
                    selNum--;
                }
                if (selNum > 0) {
                    tvFootMarkDel.setEnabled(true);
                    tvFootMarkDel.setBackgroundResource(R.drawable.bg_red_1);
                    tvFootMarkDel.setTextColor(context.getResources().getColor(R.color.color_ff4f41));
                } else {
                    tvFootMarkDel.setEnabled(false);
                    tvFootMarkDel.setBackgroundResource(R.drawable.bg_b3_1);
                    tvFootMarkDel.setTextColor(context.getResources().getColor(R.color.color_B3B3B3));
                }

                if (selNum == totalSize) {
                    isAllSel = true;
                } else {
                    isAllSel = false;
                }
                llFootMarkAllSel.setSelected(isAllSel);

            }
        });
        rvFootMarkGoods.setHasFixedSize(true);
        // Vertical scrolling is refused so the RecyclerView lays out all its rows inside the
        // NestedScrollView, which does the scrolling. That is why notifyState scrolls
        // nsvFootMarkGoods rather than the list.
        rvFootMarkGoods.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvFootMarkGoods.setAdapter(footMarkAdapter);
    }

    /**
     * Posts pageIndex, pageSize and a search object holding the user id.
     */
    private void loadData() {
        Map<String, Object> param = new HashMap<>();
        param.put("pageIndex", pageNo);
        param.put("pageSize", pageSize);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", Utils.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param.put("search", jsonObject);
        // Captured at send time so the callbacks know which page this response answers, even if
        // pageNo has changed since.
        final int requestPage = pageNo;
        HttpHelper.post(Constants.BASE_URL + "userTrackGoods/getGoodsTrackList", param, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // requestPage tells whether this response answers a pull-to-refresh or a load-more, so
                // the matching indicator is the one that gets finished.
                if (requestPage == 1) {
                    srlFootMarkGoods.finishRefresh(true);
                } else {
                    srlFootMarkGoods.finishLoadMore(true);
                }
                // A response for a page that is no longer current is dropped once its indicator is
                // finished. For example, page 2 is requested, then a refresh sets pageNo to 1: the
                // page-2 response has requestPage 2, which differs from 1, so it is ignored.
                if (requestPage != pageNo) {
                    return;
                }
                FootMarkGoodsBean footMarkGoodsBean = new Gson().fromJson(json.toString(), FootMarkGoodsBean.class);
                if (footMarkGoodsBean != null) {
                    if (footMarkGoodsBean.isIsSuccess()) {
                        if (footMarkGoodsBean.getContent() != null) {
                            List<FootMarkGoodsBean.ContentDTO.DataDTO> data = footMarkGoodsBean.getContent().getData();
                            // Page 1 replaces all state. Each new check slot starts at isAllSel,
                            // while selNum starts at 0.
                            if (pageNo == 1) {
                                totalSize = footMarkGoodsBean.getContent().getTotalCount();
                                footMarkGoodsList.clear();
                                listCheck.clear();
                                selNum = 0;
                                if (data != null && data.size() > 0) {
                                    // Posts a sticky event whose first flag is false here and true
                                    // in the empty branch below, with isDeling as the second flag.
                                    RxBus.getDefault().postSticky(new FootMarkRxBean(false, isDeling));
                                    for (int i = 0; i < data.size(); i++) {
                                        ListCheckPosBean listCheckPosBean = new ListCheckPosBean();
                                        listCheckPosBean.setParentPos(i);
                                        List<Boolean> listCheck1 = new ArrayList<>();
                                        for (int j = 0; j < data.get(i).getTrackList().size(); j++) {
                                            listCheck1.add(isAllSel);
                                        }
                                        listCheckPosBean.setListCheck(listCheck1);
                                        listCheck.add(listCheckPosBean);
                                    }
                                    footMarkGoodsList.addAll(data);
                                    srlFootMarkGoods.setVisibility(View.VISIBLE);
                                    llEmptyHomeGoods.setVisibility(View.GONE);
                                    tvFootMarkDel.setEnabled(false);
                                    tvFootMarkDel.setTextColor(context.getResources().getColor(R.color.color_B3B3B3));
                                } else {
                                    RxBus.getDefault().postSticky(new FootMarkRxBean(true, isDeling));
                                    srlFootMarkGoods.setVisibility(View.GONE);
                                    llEmptyHomeGoods.setVisibility(View.VISIBLE);
                                }
                            } else {
                                totalSize = footMarkGoodsBean.getContent().getTotalCount();
                                if (data != null && data.size() > 0) {
                                    // Groups are keyed by track time, so a day can be split across
                                    // pages. For example, loaded [A(3), B(2)] plus incoming [B(4),
                                    // C(1)] gives [A(3), B(6), C(1)]. The merged group is then
                                    // removed from data so it is not added twice.
                                    if (data.get(0).getTrackTime().equals(footMarkGoodsList.get(footMarkGoodsList.size() - 1).getTrackTime())) {
                                        isSame = true;
                                        for (int i = 0; i < data.get(0).getTrackList().size(); i++) {
                                            footMarkGoodsList.get(footMarkGoodsList.size() - 1).getTrackList().add(data.get(0).getTrackList().get(i));
                                            listCheck.get(listCheck.size() - 1).getListCheck().add(isAllSel);
                                            // While in the all-selected state, newly appended
                                            // tracks arrive checked and are counted, so selNum
                                            // keeps up with the selection.
                                            if (isAllSel) {
                                                selNum++;
                                            }
                                        }
                                    } else {
                                        isSame = false;
                                    }
                                    if (isSame) {
                                        data.remove(0);
                                    }
                                    if (data.size() > 0) {
                                        for (FootMarkGoodsBean.ContentDTO.DataDTO dataDTO : data) {
                                            footMarkGoodsList.add(dataDTO);

                                            ListCheckPosBean listCheckPosBean = new ListCheckPosBean();
                                            List<Boolean> listCheck1 = new ArrayList<>();
                                            for (int j = 0; j < dataDTO.getTrackList().size(); j++) {
                                                listCheck1.add(isAllSel);
                                                if (isAllSel) {
                                                    selNum++;
                                                }
                                            }
                                            listCheckPosBean.setListCheck(listCheck1);
                                            listCheck.add(listCheckPosBean);
                                        }
                                    }
                                }
                            }

                            // When there is no next page, the footer is told it reached the end
                            // and the end-of-list tip is shown.
                            if (!footMarkGoodsBean.getContent().isHasNext()) {
                                mfvFootMarkGoods.isMax(true);
                                tvFootMarkTips.setVisibility(View.VISIBLE);
                            } else {
                                mfvFootMarkGoods.isMax(false);
                                tvFootMarkTips.setVisibility(View.GONE);
                            }
                            footMarkAdapter.setData(footMarkGoodsList, listCheck);
                        } else {
                            // A successful response with no content shows the empty view on page
                            // 1. On later pages it only marks the footer as finished.
                            if (pageNo == 1) {
                                srlFootMarkGoods.setVisibility(View.GONE);
                                llEmptyHomeGoods.setVisibility(View.VISIBLE);
                            } else {
                                mfvFootMarkGoods.isMax(true);
                            }
                        }
                        mfvFootMarkGoods.isSuccess(true);
                    } else {
                        // When the server reports failure for a later page, pageNo is rolled back.
                        // For page 1 the server message and the empty view are shown.
                        if (pageNo > 1) {
                            mfvFootMarkGoods.isSuccess(false);
                            pageNo--;
                        } else {
                            showTs(footMarkGoodsBean.getMsg());

                            srlFootMarkGoods.setVisibility(View.GONE);
                            llEmptyHomeGoods.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    srlFootMarkGoods.setVisibility(View.GONE);
                    llEmptyHomeGoods.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String message) {
                showTs(message);
                if (requestPage == 1) {
                    srlFootMarkGoods.finishRefresh(false);
                    if (code == Utils.TOKEN_ERROR_CODE) {
                        return;
                    }
                    srlFootMarkGoods.setVisibility(View.GONE);
                    llEmptyHomeGoods.setVisibility(View.VISIBLE);
                } else {
                    dissDialog();
                    mfvFootMarkGoods.isSuccess(false);
                    srlFootMarkGoods.finishLoadMore(true);
                    // The page index is rolled back only while it still equals the failed page, so
                    // a late failure cannot undo a newer page change.
                    if (requestPage == pageNo) {
                        pageNo--;
                    }
                }
            }
        });
    }

    private void initListener() {
        tvFootMarkDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards on both the selection count and the button's enabled state before asking
                // for confirmation.
                if (selNum > 0 && v.isEnabled()) {
                    CommonDialog dialog = new CommonDialog(context, getString(R.string.del_dialog), getString(R.string.sure), getString(R.string.cancel));
                    dialog.setOnAgreeClickListener(new CommonDialog.OnAgreeClickListener() {
                        @Override
                        public void onClick() {
                            // Ids are collected by walking the parallel lists, so index [i][j] in
                            // listCheck maps to track j of group i. When everything is selected,
                            // no ids are added and the array is sent empty.
                            JSONArray jsonArray = new JSONArray();
                            if (!isAllSel) {
                                for (int i = 0; i < listCheck.size(); i++) {
                                    for (int j = 0; j < listCheck.get(i).getListCheck().size(); j++) {
                                        if (listCheck.get(i).getListCheck().get(j)) {
                                            jsonArray.put(footMarkGoodsList.get(i).getTrackList().get(j).getTrackId());
                                        }
                                    }
                                }
                            }
                            delFootMarkGoods(jsonArray);
                        }

                        @Override
                        public void cancelClick() {

                        }
                    });
                    dialog.show();
                }
            }
        });

        llFootMarkAllSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the select-all state zeroes the count and unchecks every slot, while
                // keeping the management bar visible.
                if (isAllSel) {
                    selNum = 0;
                    imgFootMarkAllSel.setSelected(false);
                    isAllSel = false;
                    notifyState(true, false);
                } else {
                    // selNum is set to the number of loaded tracks, so unchecking all of them
                    // brings it back to 0. Unchecking any one item drops selNum below totalSize,
                    // which clears the all-selected state in itemClick.
                    selNum = 0;
                    for (ListCheckPosBean listCheckPosBean : listCheck) {
                        selNum += listCheckPosBean.getListCheck().size();
                    }
                    imgFootMarkAllSel.setSelected(true);
                    isAllSel = true;
                    notifyState(true, true);
                }
            }
        });
    }

    /**
     * Shows a dialog, then posts the track ids. Only a success response whose content is true
     * reloads the list. A false content or a failed response only shows a message, and a null body
     * just hides the dialog.
     */
    private void delFootMarkGoods(JSONArray jsonArray) {
        showDialog();
        Map<String, Object> param = new HashMap<>();
        param.put("trackIds", jsonArray);
        HttpHelper.post(Constants.BASE_URL + "userTrackGoods/deleteGoodsTrack", param, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                dissDialog();
                BaseBodyBoolean baseBodyBoolean = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (baseBodyBoolean != null) {
                    if (baseBodyBoolean.isIsSuccess()) {
                        if (baseBodyBoolean.isContent()) {
                            // Resetting pageNo before loadData sends the response down the page-1
                            // replace path, which rebuilds listCheck and the delete button state.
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
            public void onError(int code, String message) {
                dissDialog();
                showTs(message);
            }
        });
    }

    /**
     * Must run once rootView exists and before any other method touches these fields, since every
     * other method uses them without a null check.
     */
    private void initView() {
        srlFootMarkGoods = rootView.findViewById(R.id.srl_foot_mark_goods);
        rvFootMarkGoods = rootView.findViewById(R.id.rv_foot_mark_goods);
        mfvFootMarkGoods = rootView.findViewById(R.id.mfv_foot_mark_goods);
        rlFootMarkManagerBottom = rootView.findViewById(R.id.rl_foot_mark_manager_bottom);
        llFootMarkAllSel = rootView.findViewById(R.id.ll_foot_mark_all_sel);
        imgFootMarkAllSel = rootView.findViewById(R.id.img_foot_mark_all_sel);
        tvFootMarkDel = rootView.findViewById(R.id.tv_foot_mark_del);
        llEmptyHomeGoods = rootView.findViewById(R.id.ll_empty_home_goods);
        tvFootMarkTips = rootView.findViewById(R.id.tv_foot_mark_tips);
        nsvFootMarkGoods = rootView.findViewById(R.id.nsv_foot_mark_goods);
    }
}
