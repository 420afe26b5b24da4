/*
 * Shows the signed-in user's merchant visit history as a paged list of groups, each with a
 * trackTime and a trackList of items, and lets the user check items and delete them. loadData
 * posts the current pageNo, replaces everything on page 1 and appends later pages, and merges a
 * new page's first group into the last loaded group when both share a trackTime. listCheck keeps
 * one Boolean per loaded item at the same group and item indexes as footMarkShopList, and the
 * adapter, the delete request and the select-all logic all rely on that alignment. selNum,
 * isAllSel and totalSize drive the delete button and the all-select box. A successful delete
 * resets to page 1 and reloads, and each page-1 load posts a sticky FootMarkRxBean with the empty
 * flag and isDeling.
 */
package com.renrevik.component.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.renrevik.base.bus.RxBus;
import com.renrevik.component.R;
import com.renrevik.component.adapter.FootMarkAdapterShop;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.FootMarkShopBean;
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
 * 足迹——商户Fragment
 */
public class FootMarkShopFragment extends BaseFragment{


    /**
     * Initial management mode from the arguments; when true the bottom bar with all-select and
     * delete is visible as soon as the view is built.
     */
    private boolean isManager = false;
    private RelativeLayout rlFootMarkManagerBottom;
    private LinearLayout llFootMarkAllSel;
    private ImageView imgFootMarkAllSel;
    private TextView tvFootMarkDel;
    private SmartRefreshLayout srlFootMarkShop;
    private RecyclerView rvFootMarkShop;
    private MyFooterView mfvFootMarkShop;
    private LinearLayout llEmptyHomeGoods;
    private FootMarkAdapterShop footMarkAdapter;
    /**
     * One-based page index sent as pageIndex; reset to 1 by refresh, by hiding the management bar
     * and by a successful delete, raised by load-more and lowered again when a later page fails.
     */
    private int pageNo = 1;
    /**
     * Items requested per page; loadData sends it unchanged every time.
     */
    private int pageSize = 20;
    private List<FootMarkShopBean.ContentDTO.DataDTO> footMarkShopList = new ArrayList<>();
    /**
     * Check state per group: entry i holds one Boolean per item of footMarkShopList group i, so
     * both lists must be cleared, grown and merged together.
     */
    private List<ListCheckPosBean> listCheck = new ArrayList<>();

    /**
     * Whether every item is checked; new items loaded while it is true start checked, and while it
     * is true the delete request sends no ids.
     */
    private boolean isAllSel = false;

    /**
     * Total count reported by the server on the last successful page; itemClick compares selNum
     * with it to decide the all-select box.
     */
    private int totalSize = 0;

    /**
     * Set to true once initData has loaded the first page and attached the listeners.
     */
    private boolean isLoad=false;

    private String pageId;
    private String pageName;

    private TextView tvFootMarkTips;

    /**
     * Set by a successful delete and sent in the sticky event of the following page-1 load;
     * notifyState clears it.
     */
    private boolean isDeling = false;

    /**
     * Packs the flags into the fragment arguments, which Android restores if the fragment is
     * recreated; initArguments reads them back.
     */
    public static FootMarkShopFragment newInstance(boolean isManager,String pageId,String pageName) {
        FootMarkShopFragment footMarkShopFragment = new FootMarkShopFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isManager", isManager);
        bundle.putString("pageId",pageId);
        bundle.putString("pageName",pageName);
        footMarkShopFragment.setArguments(bundle);
        return footMarkShopFragment;
    }

    /**
     * Without arguments the fields keep their defaults: management off and null page id and name.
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
     * 状态刷新
     */
    public void notifyState(boolean isShowBottom,boolean isAllSelect) {
        // Clearing this first means the next page-1 load reports that it was not caused by a
        // delete.
        isDeling = false;
        for(int i = 0;i<listCheck.size();i++){
            List<Boolean> listCheck2 = listCheck.get(i).getListCheck();
            for(int j=0;j<listCheck.get(i).getListCheck().size();j++){
                listCheck2.set(j, isAllSelect);
            }
            listCheck.get(i).setListCheck(listCheck2);
        }
        isAllSel = isAllSelect;
        llFootMarkAllSel.setSelected(isAllSelect);
        footMarkAdapter.notifyCheck(listCheck,isShowBottom);
        // With the bar shown the delete button is enabled only when everything was just selected;
        // with nothing selected there is nothing to delete.
        if (isShowBottom) {
            rlFootMarkManagerBottom.setVisibility(View.VISIBLE);
            tvFootMarkDel.setEnabled(isAllSel);
            if (isAllSel) {
                tvFootMarkDel.setTextColor(context.getResources().getColor(R.color.color_ff4f41));
            } else {
                tvFootMarkDel.setTextColor(context.getResources().getColor(R.color.color_B3B3B3));
            }
        } else {
            // Leaving management mode discards the selection by reloading from page 1 and
            // scrolling back to the top.
            rlFootMarkManagerBottom.setVisibility(View.GONE);
            pageNo = 1;
            loadData();
            rvFootMarkShop.smoothScrollToPosition(0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_foot_mark_shop;
    }

    @Override
    public void initData(Bundle bundle) {
        // Arguments must be read and views bound before the bar visibility, the adapter and the
        // first request use them.
        initArguments();
        initView();

        if (isManager) {
            rlFootMarkManagerBottom.setVisibility(View.VISIBLE);
        } else {
            rlFootMarkManagerBottom.setVisibility(View.GONE);
        }
        initAdapter();
        loadData();

        isLoad=true;
        //设置刷新
        srlFootMarkShop.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh restarts at page 1; notifyState(false, false) then unchecks
                // everything, hides the bar and requests page 1 again.
                pageNo = 1;
                loadData();
                notifyState(false,false);
            }
        });
        //设置加载
        srlFootMarkShop.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNo is raised before the request so loadData sends the next page; a failure
                // lowers it again.
                pageNo++;
                loadData();
            }
        });
        initListener();
    }

    private void initAdapter() {
        // The adapter is given the same list object the fragment later clears and fills, then
        // receives it again with listCheck through setData.
        footMarkAdapter = new FootMarkAdapterShop(context,footMarkShopList);
        footMarkAdapter.setClickListener(new FootMarkAdapterShop.onAllItemClickListener() {
            /**
             * 商户点击事件
             */
            @Override
            public void titleClick(int pos,int childpos) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // Items with a subsidy label open the tagged shop route and the rest open the
                // plain one; both pass the merchant code and a SourceInfo JSON built from this
                // page's id and name.
                if (footMarkShopList.get(pos).getTrackList().get(childpos).isHasSubsidyLabel()) {
                    ARouter.getInstance().build("/qddapp/convertional/shop/tag")
                            .withString("merchantCode", footMarkShopList.get(pos).getTrackList().get(childpos).getMerchantCode())
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                } else {
                    ARouter.getInstance().build("/qddapp/convertional/shop")
                            .withString("merchantCode", footMarkShopList.get(pos).getTrackList().get(childpos).getMerchantCode())
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                }
            }

            /**
             * item选择点击事件
             */
            @Override
            public void itemClick(int parentPos, int childPos, boolean isChecked) {
                // pos and childPos index listCheck the same way they index footMarkShopList, so
                // the stored flag matches the clicked item.
                listCheck.get(parentPos).getListCheck().set(childPos,isChecked);
                if (isChecked) {
                    selNum++;
                } else {
                    selNum--;
                }
                if (selNum > 0) {
                    tvFootMarkDel.setEnabled(true);
                    tvFootMarkDel.setTextColor(context.getResources().getColor(R.color.color_ff4f41));
                }else {
                    tvFootMarkDel.setEnabled(false);
                    tvFootMarkDel.setTextColor(context.getResources().getColor(R.color.color_B3B3B3));
                }
                // The all-select box follows the count: with totalSize 12, it turns on only when
                // selNum reaches 12.
                if (selNum == totalSize) {
                    isAllSel = true;
                }else {
                    isAllSel = false;
                }
                llFootMarkAllSel.setSelected(isAllSel);
            }
        });
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, and
        // the layout manager below reports no vertical scrolling, so the list does not scroll by
        // itself.
        rvFootMarkShop.setHasFixedSize(true);
        rvFootMarkShop.setLayoutManager(new LinearLayoutManager(context) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }

        });

        rvFootMarkShop.setAdapter(footMarkAdapter);
    }

    private void loadData(){
        Map<String, Object> map = new HashMap<>();
        // Request body: page index and size plus a search object holding the user id; if building
        // search fails the trace is printed and search is sent as built so far.
        map.put("pageIndex", pageNo);
        map.put("pageSize", pageSize);
        JSONObject search = new JSONObject();
        try {
            search.put("userId", Utils.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("search", search);
        // The page is captured now so the callback can tell which request it answers even if
        // pageNo changes meanwhile.
        final int requestPage = pageNo;
        HttpHelper.post(Constants.BASE_URL + "userTrackMerchant/getMerchantTrackList", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // requestPage tells which gesture started the request: page 1 ends a refresh, any
                // later page ends a load-more.
                if (requestPage == 1) {
                    srlFootMarkShop.finishRefresh(true);
                }else {
                    srlFootMarkShop.finishLoadMore(true);
                }
                // A reply for a page that is no longer current is dropped after its indicator is
                // closed; for example, a refresh resetting pageNo to 1 while page 3 is loading
                // discards the page 3 reply.
                if (requestPage != pageNo) {
                    return;
                }
                FootMarkShopBean bean = new Gson().fromJson(response.toString(), FootMarkShopBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        if (bean.getContent() != null) {
                            List<FootMarkShopBean.ContentDTO.DataDTO> list = bean.getContent().getData();
                            // Page 1 replaces the whole list, rebuilding listCheck with one flag
                            // per item, each set to the current isAllSel.
                            if (pageNo == 1) {
                                totalSize = bean.getContent().getTotalCount();
                                footMarkShopList.clear();
                                listCheck.clear();
                                // A non-empty first page shows the list, starts with the delete
                                // button disabled and announces a non-empty list through the
                                // sticky event.
                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        ListCheckPosBean listCheckPosBean = new ListCheckPosBean();
                                        listCheckPosBean.setParentPos(i);
                                        List<Boolean> checkList = new ArrayList<>();
                                        for(int j=0;j<list.get(i).getTrackList().size();j++){
                                            checkList.add(isAllSel);
                                        }
                                        listCheckPosBean.setListCheck(checkList);
                                        listCheck.add(listCheckPosBean);
                                    }
                                    footMarkShopList.addAll(list);
                                    srlFootMarkShop.setVisibility(View.VISIBLE);
                                    llEmptyHomeGoods.setVisibility(View.GONE);

                                    tvFootMarkDel.setEnabled(false);
                                    tvFootMarkDel.setTextColor(context.getResources().getColor(R.color.color_B3B3B3));

                                    // Sticky posting lets a subscriber that registers later still
                                    // get the latest empty and deleting state.
                                    RxBus.getDefault().postSticky(new FootMarkRxBean(false,isDeling));
                                }else {
                                    //显示空页面
                                    srlFootMarkShop.setVisibility(View.GONE);
                                    llEmptyHomeGoods.setVisibility(View.VISIBLE);

                                    RxBus.getDefault().postSticky(new FootMarkRxBean(true,isDeling));
                                }
                            }else {
                                // Later pages update totalSize and append without touching earlier
                                // groups or their check flags.
                                totalSize = bean.getContent().getTotalCount();

                                if (list != null && list.size() > 0) {
                                    // When the new page's first group has the same trackTime as
                                    // the last loaded group, its items are appended to that group
                                    // instead of starting a new one, e.g. 3 loaded items plus 2
                                    // new ones give one group of 5 with 5 check flags.
                                    if (list.get(0).getTrackTime().equals(footMarkShopList.get(footMarkShopList.size() - 1).getTrackTime())) {
                                        isSame = true;
                                        for(int i=0;i<list.get(0).getTrackList().size();i++){
                                            footMarkShopList.get(footMarkShopList.size()-1).getTrackList().add(list.get(0).getTrackList().get(i));
                                            listCheck.get(listCheck.size()-1).getListCheck().add(isAllSel);
                                            if (isAllSel) {
                                                selNum++;
                                            }
                                        }
                                    }else {
                                        isSame = false;
                                    }
                                    // The merged group is removed from the page so the loop below
                                    // does not add it a second time.
                                    if (isSame) {
                                        list.remove(0);
                                    }
                                    // Each remaining group gets a new check list; while all is
                                    // selected its items start checked and are added to selNum.
                                    if (list.size() > 0) {
                                        for(FootMarkShopBean.ContentDTO.DataDTO data:list){
                                            footMarkShopList.add(data);
                                            ListCheckPosBean listCheckPosBean = new ListCheckPosBean();
                                            List<Boolean> checkList = new ArrayList<>();
                                            for(int i=0;i<data.getTrackList().size();i++){
                                                checkList.add(isAllSel);
                                                if (isAllSel) {
                                                    selNum++;
                                                }
                                            }
                                            listCheckPosBean.setListCheck(checkList);
                                            listCheck.add(listCheckPosBean);
                                        }
                                    }
                                }
                            }

                            // Without a next page the footer is marked as at its end and the end
                            // tip is shown; otherwise both are reset.
                            if (!bean.getContent().isHasNext()) {
                                mfvFootMarkShop.isMax(true);
                                tvFootMarkTips.setVisibility(View.VISIBLE);
                            }else {
                                mfvFootMarkShop.isMax(false);
                                tvFootMarkTips.setVisibility(View.GONE);
                            }

                            // The adapter always receives both lists together so its rows and
                            // check flags stay aligned.
                            footMarkAdapter.setData(footMarkShopList,listCheck);
                        }else {
                            // A reply without content shows the empty view on page 1 or marks the
                            // footer as fully loaded on later pages.
                            if (pageNo == 1) {
                                //显示空页面
                                srlFootMarkShop.setVisibility(View.GONE);
                                llEmptyHomeGoods.setVisibility(View.VISIBLE);
                            }else {
                                //显示全部加载
                                mfvFootMarkShop.isMax(true);
                            }
                        }
                        mfvFootMarkShop.isSuccess(true);
                    } else {
                        // A failed later page lowers pageNo so the next load-more asks for the
                        // same page again; a failed first page shows the server message and the
                        // empty view.
                        if (pageNo > 1) {
                            mfvFootMarkShop.isSuccess(false);
                            pageNo--;
                        }else {
                            showTs(bean.getMsg());
                            srlFootMarkShop.setVisibility(View.GONE);
                            llEmptyHomeGoods.setVisibility(View.VISIBLE);
                        }
                    }
                }else {
                    srlFootMarkShop.setVisibility(View.GONE);
                    llEmptyHomeGoods.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                showTs(msg);
                // Only a first-page error closes the refresh and swaps in the empty view, except
                // for the token error code, which leaves the current view in place.
                if (requestPage == 1) {
                    srlFootMarkShop.finishRefresh(false);
                    if (code == Utils.TOKEN_ERROR_CODE) {
                        return;
                    }
                    //显示空页面
                    srlFootMarkShop.setVisibility(View.GONE);
                    llEmptyHomeGoods.setVisibility(View.VISIBLE);
                } else {
                    dissDialog();
                    mfvFootMarkShop.isSuccess(false);
                    srlFootMarkShop.finishLoadMore(true);
                    // pageNo is lowered only if no newer request has changed it, so a stale error
                    // cannot undo a reset to page 1.
                    if (requestPage == pageNo) {
                        pageNo--;
                    }
                }
            }
        });
    }

    /**
     * Running count of checked items. It is changed by item clicks, the select-all toggle (which
     * counts the loaded items), rows loaded checked while all is selected and a successful delete.
     */
    private int selNum = 0;
    /**
     * Set when the current page's first group was merged into the last loaded group.
     */
    private boolean isSame = false;
    private void initListener() {
        //管理删除
        tvFootMarkDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens with no item checked or while the button is disabled; otherwise
                // deletion waits for confirmation in the dialog.
                if (selNum > 0) {
                    if (!v.isEnabled()) {
                        return;
                    }
                    CommonDialog commonDialog = new CommonDialog(context, getString(R.string.del_dialog), getString(R.string.sure), getString(R.string.cancel));
                    commonDialog.setOnAgreeClickListener(new CommonDialog.OnAgreeClickListener() {
                        @Override
                        public void onClick() {
                            JSONArray trackIds = new JSONArray();
                            // While everything is selected, no ids are collected and an empty
                            // array is passed to delFootMarkShop.
                            if (!isAllSel) {
                                // Walks listCheck and footMarkShopList by the same indexes and
                                // collects the trackId of every checked item.
                                for(int i=0;i<listCheck.size();i++){
                                    for(int j=0;j<listCheck.get(i).getListCheck().size();j++){
                                        if(listCheck.get(i).getListCheck().get(j)){
                                            trackIds.put(footMarkShopList.get(i).getTrackList().get(j).getTrackId());
                                        }
                                    }
                                }
                            }
                            delFootMarkShop(trackIds);
                        }

                        @Override
                        public void cancelClick() {

                        }
                    });
                    commonDialog.show();
                }
            }
        });

        //管理下 全选点击
        llFootMarkAllSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAllSel) {
                    // Turning select-all off clears the count, the box and every flag, and keeps
                    // the bar shown.
                    selNum = 0;
                    imgFootMarkAllSel.setSelected(false);
                    isAllSel = false;
                    notifyState(true,false);
                }else {
                    // Selecting all sets selNum to the number of loaded items, so later single
                    // unchecks count down from it. For example, with 12 items, one uncheck gives
                    // 11, and the all-select box turns off.
                    selNum = 0;
                    for (ListCheckPosBean listCheckPosBean : listCheck) {
                        selNum += listCheckPosBean.getListCheck().size();
                    }
                    imgFootMarkAllSel.setSelected(true);
                    isAllSel = true;
                    notifyState(true,true);
                }
            }
        });
    }

    /**
     * 删除足迹中的商户
     */
    private void delFootMarkShop(JSONArray trackIds) {
        // The progress dialog stays up until either callback dismisses it.
        showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("trackIds", trackIds);
        String url = Constants.BASE_URL + "userTrackMerchant/deleteMerchantTrack";
        HttpHelper.post(url, map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                dissDialog();
                BaseBodyBoolean baseBodyBoolean = new Gson().fromJson(response.toString(), BaseBodyBoolean.class);
                if(baseBodyBoolean != null){
                    if (baseBodyBoolean.isIsSuccess()) {
                        // The deletion counts as done only when the call succeeds and its content
                        // is true; then the list reloads from page 1 with the count cleared.
                        if (baseBodyBoolean.isContent()) {
                            //删除成功
                            pageNo = 1;
                            selNum = 0;
                            // Set before the reload so the sticky event posted by that page-1 load
                            // carries true.
                            isDeling = true;
                            loadData();
                            showTs("删除成功");
                        }else {
                            showTs("删除失败");
                        }
                    } else {
                        showTs(baseBodyBoolean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                dissDialog();
                showTs(msg);
            }
        });
    }

    private void initView() {
        // All views come from the inflated rootView, so this must run before any other method
        // touches these fields.
        rlFootMarkManagerBottom = rootView.findViewById(R.id.rl_foot_mark_manager_bottom);
        llFootMarkAllSel = rootView.findViewById(R.id.ll_foot_mark_all_sel);
        imgFootMarkAllSel = rootView.findViewById(R.id.img_foot_mark_all_sel);
        tvFootMarkDel = rootView.findViewById(R.id.tv_foot_mark_del);
        srlFootMarkShop = rootView.findViewById(R.id.srl_foot_mark_shop);
        rvFootMarkShop = rootView.findViewById(R.id.rv_foot_mark_shop);
        mfvFootMarkShop = rootView.findViewById(R.id.mfv_foot_mark_shop);
        llEmptyHomeGoods = rootView.findViewById(R.id.ll_empty_home_goods);
        tvFootMarkTips = rootView.findViewById(R.id.tv_foot_mark_tips);
    }

    @Override
    public Object newP() {
        return null;
    }
}
