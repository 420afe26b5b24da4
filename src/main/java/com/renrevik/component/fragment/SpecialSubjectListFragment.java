/*
 * Shows a paged, label-filtered list of shop entries for one activity type, with a horizontal
 * strip of label tabs above it and a skeleton placeholder until the first loads return. initData
 * reads the arguments, binds the views, wires the bus subscriptions and refresh listeners, builds
 * both adapters, then fires the tab request and the first product page. Tab clicks, child-label
 * picks in the popup and refresh gestures all change the shared labelId and pageNo fields and then
 * call loadData. loadData tags each request with loadSeq so that only the newest response updates
 * mList. Item clicks report a click point and route to a shop page or to chat; a chat click made
 * while logged out records clickPos and resumes through the login event.
 */
package com.renrevik.component.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.hyphenate.easeui.model.ExtraBean;
import com.hyphenate.easeui.model.MerchantTxtBean;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.adapter.SpecialGoodsAdapter;
import com.renrevik.component.adapter.SpecialGoodsTabAdapter;
import com.renrevik.component.adapter.SpecialLabelGridViewAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.SpecialGoodsTabBean;
import com.renrevik.component.bean.SpecialSubjectListBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.LoginType;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.AppbarTopBean;
import com.renrevik.component.rxBean.HomeTopRxBean;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.CenterLayoutManager;
import com.renrevik.component.view.MyFooterView;
import com.renrevik.component.view.MyItemDecorationAll;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialSubjectListFragment extends BaseFragment {
    /**
     * Sent with both the tab request and every product request, and forwarded to the shop pages;
     * loadTabData also uses it to choose labelClass.
     */
    private String activityType;
    private RelativeLayout llSpecialGoodsShopBg;
    private RecyclerView rvSpecialGoodsTab;
    private SmartRefreshLayout srlSpecialGoods;
    private RecyclerView rvSpecialGoods;
    private MyFooterView mfvSpecialGoods;
    private RelativeLayout rlCategoryBottom;
    private LinearLayout llCategoryBottom;
    private TextView tvCategoryBottom;
    private LinearLayout llEmptyHomeGoods;

    /**
     * subscribe scrolls the product list to the top on HomeTopRxBean, and subscribe2 resumes a
     * pending chat after login; both are registered with RxSubscriptions and removed in onDestroy.
     */
    private Disposable subscribe, subscribe2;
    private List<SpecialSubjectListBean.ContentDTO.DataDTO> mList = new ArrayList<>();
    private SpecialGoodsAdapter specialGoodsAdapter;
    /**
     * 1-based page index sent as pageIndex. Refresh and every label change reset it to 1,
     * load-more increments it, and a failed later page decrements it so the same page is asked for
     * again.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Increases on every loadData call. A response whose captured number no longer equals this
     * value is stale and is ignored, so a quick label change can't mix results from the old label
     * into the list.
     */
    private int loadSeq = 0;

    private PopupWindow window;
    /**
     * Row index saved by chatClick when the user must log in first; the _Login subscriber reads it
     * to open that row's chat.
     */
    private int clickPos;
    /**
     * labelId is the filter sent to the server; empty or null means no labelId key is added to the
     * search object, so results are unfiltered.
     */
    private String pageId, pageName, labelId;
    private CenterLayoutManager centerLayoutManager;
    private List<SpecialGoodsTabBean.ContentDTO> tabList = new ArrayList<>();
    private SpecialGoodsTabAdapter specialGoodsTabAdapter;

    /**
     * Counts answers from the tab request and from page-one product loads. When it first reaches
     * volleySize (2), both startup requests have answered and the skeleton is hidden; later
     * page-one answers push it past 2, so the check no longer fires.
     */
    private int count = 0;
    private int volleySize = 2;
    //骨架
    private ViewSkeletonScreen viewSkeletonScreen;

    /**
     * Stores the three values under the keys that initArguments reads back, so both methods must
     * use the same key strings.
     */
    public static SpecialSubjectListFragment newInstance(String activityType, String pageId, String pageName) {
        SpecialSubjectListFragment fragment = new SpecialSubjectListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("activityType", activityType);
        bundle.putString("pageId", pageId);
        bundle.putString("pageName", pageName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without arguments all three fields stay null; loadTabData calls equals on activityType.
     */
    public void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            activityType = arguments.getString("activityType");
            pageId = arguments.getString("pageId");
            pageName = arguments.getString("pageName");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_special_goods_list;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Views must be bound before the subscriptions and listeners below, since they reference
        // rvSpecialGoods and srlSpecialGoods.
        initArguments();
        initView();
        // Any HomeTopRxBean posted on the bus jumps the product list back to row 0; the event's
        // contents are not read.
        subscribe = RxBus.getDefault().toObservable(HomeTopRxBean.class)
                .subscribe(new Consumer<HomeTopRxBean>() {
                    @Override
                    public void accept(HomeTopRxBean l) throws Exception {
                        rvSpecialGoods.scrollToPosition(0);
                    }
                });
        RxSubscriptions.add(subscribe);
        subscribe2 = RxBus.getDefault().toObservable(_Login.class)
                .subscribe(new Consumer<_Login>() {
                    @Override
                    public void accept(_Login l) throws Exception {
                        // Only a completed login (not closed, not logged out) of type 个人列表咨询
                        // resumes the chat. It opens the row saved in clickPos by chatClick.
                        if (!l.isClose() && !l.isOut()) {
                            if (l.getLoginType() == LoginType.个人列表咨询.getPageFlag()) {
                                goToChat(mList.get(clickPos).getShopMerchantInfo());
                            }
                        }
                    }
                });
        RxSubscriptions.add(subscribe2);
        // A pull-to-refresh restarts from page 1 with the current labelId, so the active filter is
        // kept.
        srlSpecialGoods.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                loadData();
            }
        });
        // pageNo is raised before loadData reads it; for example, with pages 1 and 2 shown, the
        // next pull asks for pageIndex 3.
        srlSpecialGoods.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNo++;
                loadData();
            }
        });

        // Both adapters are created before the requests go out, because the response callbacks
        // call setData on them.
        initTabAdapter();
        initAdapter();
        loadTabData();
        loadData();

        //load骨架屏
        viewSkeletonScreen = Skeleton.bind(llSpecialGoodsShopBg)
                .load(R.layout.skeleton_special_subject)
                .shimmer(false)
                .show();
    }

    /**
     * Builds the bundle the chat route reads: the conversation and the extra message data both use
     * the merchant's trimmed, lower-cased id, and sourceInfo carries this page's id, name and the
     * merchant code as JSON.
     */
    private void goToChat(SpecialSubjectListBean.ContentDTO.DataDTO.ShopMerchantInfoDTO dataDTO) {
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.setPageId(pageId);
        sourceInfo.setPageName(pageName);
        sourceInfo.setMerchantCode(dataDTO.getMerchantCode());
        Bundle bundle = new Bundle();
        bundle.putString("conversationId", dataDTO.getEaseMobId().trim().toLowerCase());
        bundle.putInt("chatType", 1);
        //扩展消息
        ExtraBean extraBean = new ExtraBean();
        extraBean.setToHXId(dataDTO.getEaseMobId().trim().toLowerCase());
        extraBean.setToHeadUrl(dataDTO.getShopLogo());
        extraBean.setToNickName(dataDTO.getMerchantName());
        extraBean.setFromHeadUrl(Utils.getUserAvatar());
        extraBean.setFromNickName(Utils.getNickName());
        extraBean.setFromHXId(Utils.getEaseIMId());
        bundle.putSerializable("extra", extraBean);
        MerchantTxtBean merchantTxtBean = new MerchantTxtBean();
        merchantTxtBean.setEMCommunicateZidingyi("5");
        merchantTxtBean.setShopLogo(dataDTO.getShopLogo());
        merchantTxtBean.setMerchantName(dataDTO.getMerchantName());
        merchantTxtBean.setMerchantCode(dataDTO.getMerchantCode());
        merchantTxtBean.setCompanyIntro(dataDTO.getCompanyIntro());
        bundle.putSerializable("merchant", merchantTxtBean);
        bundle.putInt("from", 2);
        bundle.putString("merchantCode", dataDTO.getMerchantCode());
        bundle.putString("shopName", dataDTO.getMerchantName());
        bundle.putString("sourceInfo", new Gson().toJson(sourceInfo));
        bundle.putInt("isSendWelcome", 1);
        ARouter.getInstance().build("/qddapp/chat").with(bundle).navigation();
    }

    /**
     * Builds and shows the child-label dropdown for tab pos under the view passed in, which the
     * caller gives as the tab strip. Three ways out reset state and reload page 1: tapping the
     * blank area clears the filter, picking a child applies that label, and touching at or above
     * the popup's top edge clears the filter.
     */
    private void initPopup(View view, List<SpecialGoodsTabBean.ContentDTO.ChildrenDTO> childrenDTOList, int pos) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_special_label, null, false);
        View view_category_label = inflate.findViewById(R.id.view_special_label);
        // Tapping the blank view closes the popup, deselects every tab, collapses tab pos and
        // reloads page 1 without a label filter.
        view_category_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
                for (int i = 0; i < tabList.size(); i++) {
                    tabList.get(i).setSel(false);
                }
                tabList.get(pos).setUpDown(false);
                specialGoodsTabAdapter.setData(tabList);
                labelId = "";
                // Plays only the refresh animation without calling the OnRefreshListener, so the
                // explicit loadData below is the single request; finishRefresh in the callback
                // stops the animation.
                srlSpecialGoods.autoRefreshAnimationOnly();
                pageNo = 1;
                loadData();
            }
        });
        GridView gsv_category_label = (GridView) inflate.findViewById(R.id.gsv_special_label);
        //子item的数据源
        SpecialLabelGridViewAdapter tagGridViewAdapter = new SpecialLabelGridViewAdapter(context, childrenDTOList);
        // Picking a child label closes the popup, reports the click, marks only tab pos selected
        // and loads page 1 filtered by the child's label.
        tagGridViewAdapter.setItemClickListener(new SpecialLabelGridViewAdapter.ItemClickListener() {
            @Override
            public void click(int position1) {
                //点击坑位上报
                try {
                    PointDao.getInstance(context).addPointClickTag("Click"
                            , SpUtils.getString("traceId"), Utils.getUserId(), childrenDTOList.get(position1).getLabelId(), pageId, pageName,
                            ClickFlag.标签点击.getPageFlag(), ClickFlag.标签点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
                for (int i = 0; i < tabList.size(); i++) {
                    if (i == pos) {
                        tabList.get(i).setSel(true);
                    } else {
                        tabList.get(i).setSel(false);
                    }
                }
                tabList.get(pos).setUpDown(false);
                // The tab takes the chosen child's name and id, so the strip then shows the child
                // label in place of the parent's.
                tabList.get(pos).setLabelName(childrenDTOList.get(position1).getLabelName());
                tabList.get(pos).setLabelId(childrenDTOList.get(position1).getLabelId());
                specialGoodsTabAdapter.setData(tabList);
                labelId = childrenDTOList.get(position1).getLabelId();
                srlSpecialGoods.autoRefreshAnimationOnly();
                pageNo = 1;
                loadData();
            }
        });
        gsv_category_label.setAdapter(tagGridViewAdapter);

        // Created with focusable true, so it takes key and touch focus while shown; the
        // transparent background set next lets outside taps close it.
        window = new PopupWindow(inflate
                , LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(dw);
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        // Runs before the popup's own views get the touch.
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A positive y means the touch is inside the popup's content, so it is passed on
                // to the grid and blank view. A y of 0 or less (at or above the popup's top edge)
                // dismisses it and reloads without a filter.
                if (event.getY() > 0) {
                    return false;
                }
                if (window.isShowing()) {
                    window.dismiss();
                    for (int i = 0; i < tabList.size(); i++) {
                        tabList.get(i).setSel(false);
                    }
                    tabList.get(pos).setUpDown(false);
                    specialGoodsTabAdapter.setData(tabList);
                    labelId = "";
                    srlSpecialGoods.autoRefreshAnimationOnly();
                    pageNo = 1;
                    loadData();
                }
                return true;
            }
        });
        // Only on first show: the tab at pos is selected and marked expanded, and every other tab
        // is cleared.
        if (!window.isShowing()) {
            int offsetX = 0;
            int offsetY = DisplayUtil.dip2px(context, 14);
            // Drops 14dp below the anchor, aligned to its end edge.
            PopupWindowCompat.showAsDropDown(window, view, offsetX, offsetY, Gravity.END);
            for (int i = 0; i < tabList.size(); i++) {
                if (i == pos) {
                    if (!tabList.get(i).isSel()) {
                        tabList.get(i).setSel(true);
                    }
                    tabList.get(i).setUpDown(true);
                } else {
                    tabList.get(i).setUpDown(false);
                    tabList.get(i).setSel(false);
                }
            }
            specialGoodsTabAdapter.setData(tabList);
        }
    }

    /**
     * Sets up the horizontal label strip. A plain tab click toggles that tab as the only selection
     * and filter; an expand click sets the tab's own label as the filter and opens the child
     * popup.
     */
    private void initTabAdapter() {
        specialGoodsTabAdapter = new SpecialGoodsTabAdapter(context, tabList);
        specialGoodsTabAdapter.setOnLabelClickListener(new SpecialGoodsTabAdapter.OnLabelClickListener() {
            @Override
            public void onClick(int pos) {
                // Reset first so that deselecting the current tab leaves no filter. For example,
                // tapping an already selected tab sets isSel false and labelId stays empty, so
                // page 1 loads every label.
                labelId = "";
                for (int i = 0; i < tabList.size(); i++) {
                    if (i == pos) {
                        // Every tab's expanded flag is cleared in this loop, so any popup arrow is
                        // closed as well.
                        if (tabList.get(i).isSel()) {
                            tabList.get(i).setSel(false);
                        } else {
                            tabList.get(i).setSel(true);
                            labelId = tabList.get(i).getLabelId();
                        }
                    } else {
                        tabList.get(i).setSel(false);
                    }
                    tabList.get(i).setUpDown(false);
                }
                try {
                    PointDao.getInstance(context).addPointClickTag("Click"
                            , SpUtils.getString("traceId"), Utils.getUserId(), labelId, pageId, pageName
                            , ClickFlag.标签点击.getPageFlag(), ClickFlag.标签点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Centers the clicked tab in the strip.
                centerLayoutManager.smoothScrollToPosition(rvSpecialGoodsTab, new RecyclerView.State(), pos);
                specialGoodsTabAdapter.setData(tabList);
                // Products are scrolled to the top before the reload so the new page 1 starts at
                // row 0.
                rvSpecialGoods.scrollToPosition(0);
                srlSpecialGoods.autoRefreshAnimationOnly();
                pageNo = 1;
                loadData();
            }

            @Override
            public void onExpandClick(int pos) {
                // Posts a sticky AppbarTopBean with false for subscribers elsewhere; being sticky,
                // a subscriber that registers later still receives it.
                RxBus.getDefault().postSticky(new AppbarTopBean(
                        false));
                centerLayoutManager.smoothScrollToPosition(rvSpecialGoodsTab, new RecyclerView.State(), pos);
                // The parent tab's own label filters the list while the popup is open; a child
                // pick or a dismiss replaces it later.
                labelId = tabList.get(pos).getLabelId();
                try {
                    PointDao.getInstance(context).addPointClickTag("Click"
                            , SpUtils.getString("traceId"), Utils.getUserId(), labelId, pageId, pageName
                            , ClickFlag.标签点击.getPageFlag(), ClickFlag.标签点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The popup is anchored to the tab strip and gets this tab's children as its grid
                // data.
                initPopup(rvSpecialGoodsTab, tabList.get(pos).getChildren(), pos);
                rvSpecialGoods.scrollToPosition(0);
                srlSpecialGoods.autoRefreshAnimationOnly();
                pageNo = 1;
                loadData();
            }
        });
        // Centers the tapped tab through smoothScrollToPosition on this manager.
        centerLayoutManager = new CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvSpecialGoodsTab.setLayoutManager(centerLayoutManager);
        rvSpecialGoodsTab.setHasFixedSize(true);
        //直接设置item中的图片之间距
        MyItemDecorationAll myItemDecorationAll = new MyItemDecorationAll(context, RecyclerView.HORIZONTAL, R.drawable.divider_null_6);
        // Adds the 6dp spacing only once, so calling this method again would not stack
        // decorations.
        if (rvSpecialGoodsTab.getItemDecorationCount() == 0) {
            rvSpecialGoodsTab.addItemDecoration(myItemDecorationAll);
        }
        rvSpecialGoodsTab.setAdapter(specialGoodsTabAdapter);
    }

    /**
     * Loads the label tabs once, appending the returned entries to tabList; an empty list, null
     * content or a failure hides the tab strip.
     */
    private void loadTabData() {
        int labelClass = 0;
        // labelClass is 0 for the lawyer-online and headhunting group chat types and 1 for every
        // other activity type.
        if (!(activityType.equals(Constants.LAWYER_ONLINE_TYPE) || activityType.equals(Constants.HEADHUNTING_GROUP_CHAT_TYPE))) {
            labelClass = 1;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("activityType", activityType);
        params.put("labelClass", labelClass);
        HttpHelper.post(Constants.BASE_URL + "special/config/getSpecialLabelConfig", params
                , tag, new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Counted even when the result fails, so a failed tab request still lets
                        // the skeleton hide once the first product page answers.
                        count++;
                        if (count == volleySize && viewSkeletonScreen != null) {
                            viewSkeletonScreen.hide();
                        }
                        SpecialGoodsTabBean specialGoodsTabBean = new Gson().fromJson(response.toString(), SpecialGoodsTabBean.class);
                        if (specialGoodsTabBean != null) {
                            if (specialGoodsTabBean.isIsSuccess()) {
                                if (specialGoodsTabBean.getContent() != null) {
                                    if (specialGoodsTabBean.getContent() != null && specialGoodsTabBean.getContent().size() > 0) {
                                        rvSpecialGoodsTab.setVisibility(View.VISIBLE);
                                        // Appends rather than replaces; the tab adapter shares
                                        // this same list.
                                        tabList.addAll(specialGoodsTabBean.getContent());
                                        specialGoodsTabAdapter.setData(tabList);
                                    } else {
                                        rvSpecialGoodsTab.setVisibility(View.GONE);
                                    }
                                } else {
                                    rvSpecialGoodsTab.setVisibility(View.GONE);
                                }
                            } else {
                                rvSpecialGoodsTab.setVisibility(View.GONE);
                                showTs(specialGoodsTabBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Counted the same way as success so the skeleton still hides.
                        count++;
                        if (count == volleySize && viewSkeletonScreen != null) {
                            viewSkeletonScreen.hide();
                        }
                        rvSpecialGoodsTab.setVisibility(View.GONE);
                        showTs(errorMsg);
                    }
                });
    }

    // 获取商品列表
    private void loadData() {
        // Fixed paging body: sorted by id descending, pageSize 20, with the filters nested as a
        // JSON object under search.
        Map<String, Object> params = new HashMap<>();
        params.put("asc", false);
        params.put("field", "id");
        params.put("pageIndex", pageNo);
        params.put("pageSize", pageSize);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cityCode", Utils.getLookCityId());
            jsonObject.put("activityType", activityType);
            // Only a non-empty labelId is sent; otherwise the server gets no labelId key.
            if (!TextUtils.isEmpty(labelId)) {
                jsonObject.put("labelId", labelId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("search", jsonObject);
        // requestSeq and requestPage are captured now, because loadSeq and pageNo can change
        // before the response arrives.
        final int requestSeq = ++loadSeq;
        final int requestPage = pageNo;
        HttpHelper.post(Constants.BASE_URL + "special/config/getPersonalBusinessPage", params
                , tag, new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Stale response: a newer loadData has run since this one. The load-more
                        // spinner is still closed for a later page so it cannot stay stuck, and
                        // the list is left alone. For example, tapping a tab while page 2 is
                        // loading moves loadSeq from 3 to 4, so the page 2 answer tagged 3 is
                        // dropped.
                        if (requestSeq != loadSeq) {
                            if (requestPage > 1) {
                                srlSpecialGoods.finishLoadMore(true);
                            }
                            return;
                        }
                        // Page 1 ends the refresh animation and counts toward hiding the skeleton;
                        // later pages end the load-more footer. This happens before parsing, so
                        // the spinners stop even when the result is a failure.
                        if (pageNo == 1) {
                            count++;
                            if (count == volleySize && viewSkeletonScreen != null) {
                                viewSkeletonScreen.hide();
                            }
                            srlSpecialGoods.finishRefresh(true);
                        } else {
                            srlSpecialGoods.finishLoadMore(true);
                        }
                        SpecialSubjectListBean specialListBean = new Gson().fromJson(response.toString(), SpecialSubjectListBean.class);
                        if (specialListBean != null) {
                            if (specialListBean.isIsSuccess()) {
                                // Page 1 replaces mList, and no rows shows the empty view. A later
                                // page only appends, and an empty later page keeps the rows
                                // already shown.
                                if (pageNo == 1) {
                                    mList.clear();
                                    if (specialListBean.getContent() != null) {
                                        if (specialListBean.getContent().getData() != null && specialListBean.getContent().getData().size() > 0) {
                                            rvSpecialGoods.setVisibility(View.VISIBLE);
                                            llEmptyHomeGoods.setVisibility(View.GONE);
                                            mList.addAll(specialListBean.getContent().getData());
                                            // The footer is told whether the server reports a
                                            // further page.
                                            if (!specialListBean.getContent().isHasNext()) {
                                                mfvSpecialGoods.isMax(true);
                                            } else {
                                                mfvSpecialGoods.isMax(false);
                                            }
                                            specialGoodsAdapter.setData(mList);
                                        } else {
                                            rvSpecialGoods.setVisibility(View.GONE);
                                            llEmptyHomeGoods.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        rvSpecialGoods.setVisibility(View.GONE);
                                        llEmptyHomeGoods.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (specialListBean.getContent() != null) {
                                        if (specialListBean.getContent().getData() != null && specialListBean.getContent().getData().size() > 0) {
                                            // The old size is passed so the adapter knows where
                                            // the appended rows begin; for example, 20 rows plus
                                            // 20 new rows starts the insert at index 20.
                                            int size = mList.size();
                                            mList.addAll(specialListBean.getContent().getData());
                                            specialGoodsAdapter.setData(size, mList);
                                        }
                                        if (!specialListBean.getContent().isHasNext()) {
                                            mfvSpecialGoods.isMax(true);
                                        } else {
                                            mfvSpecialGoods.isMax(false);
                                        }
                                    }
                                }
                                // isSuccess is set only when the result succeeds. A server-side
                                // failure shows the message and steps a later page back.
                                mfvSpecialGoods.isSuccess(true);
                            } else {
                                if (pageNo > 1) {
                                    pageNo--;
                                }
                                showTs(specialListBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Same stale-response rule as onSuccess: only the load-more spinner is
                        // closed, and neither state nor the list is touched.
                        if (requestSeq != loadSeq) {
                            if (requestPage > 1) {
                                srlSpecialGoods.finishLoadMore(true);
                            }
                            return;
                        }
                        // A failed page 1 keeps whatever rows mList already holds and just stops
                        // the refresh animation.
                        if (pageNo == 1) {
                            count++;
                            if (count == volleySize && viewSkeletonScreen != null) {
                                viewSkeletonScreen.hide();
                            }
                            srlSpecialGoods.finishRefresh(true);
                        } else {
                            // The footer is marked failed, and pageNo steps back so the next pull
                            // asks for the same page; for example, page 3 failing leaves pageNo at
                            // 2, and the next pull asks for 3 again.
                            mfvSpecialGoods.isSuccess(false);
                            pageNo--;
                            srlSpecialGoods.finishLoadMore(true);
                        }
                        showTs(errorMsg);
                    }
                });
    }


    /**
     * Sets up the vertical product list. A row click routes to a shop page chosen by
     * hasDecorateCombo; a chat click opens chat, or asks for login first.
     */
    private void initAdapter() {
        specialGoodsAdapter = new SpecialGoodsAdapter(getContext(), mList);
        specialGoodsAdapter.setItemClickListener(new SpecialGoodsAdapter.ItemClickListener() {
            @Override
            public void click(int pos) {
                // Both stay empty when the row has no merchant info, and they are sent that way in
                // the click report and the route extras.
                String merchantCode = "";
                String merchantName = "";
                if (mList.get(pos).getShopMerchantInfo() != null) {
                    merchantCode = mList.get(pos).getShopMerchantInfo().getMerchantCode();
                    merchantName = mList.get(pos).getShopMerchantInfo().getMerchantName();
                }
                //点击坑位上报
                try {
                    PointDao.getInstance(context).addPointClickHome("Click"
                            , SpUtils.getString("traceId"), Utils.getUserId(), "", "", merchantCode, "", pageId, pageName,
                            ClickFlag.专题店铺点击.getPageFlag(), ClickFlag.专题店铺点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                String hasDecorateCombo = "";
                // "0" opens the simple shop page and "1" opens the hardcover page; an empty or
                // other value routes nowhere, though the click is still reported.
                if (!TextUtils.isEmpty(mList.get(pos).getHasDecorateCombo())) {
                    hasDecorateCombo = mList.get(pos).getHasDecorateCombo();
                    if (hasDecorateCombo.equals("0")) {//平装/不是精装
                        ARouter.getInstance().build("/qddapp/personal/simple")
                                .withString("titleStr", merchantName)
                                .withString("merchantCode", merchantCode)
                                .withString("activityType", activityType)
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                    } else if (hasDecorateCombo.equals("1")) {//精装
                        ARouter.getInstance().build("/qddapp/personal/hardcover")
                                .withString("titleStr", merchantName)
                                .withString("merchantCode", merchantCode)
                                .withString("activityType", activityType)
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                    }
                }
            }

            @Override
            public void chatClick(int pos) {
                //点击坑位上报
                try {
                    PointDao.getInstance(context).addPointClick("Click"
                            , SpUtils.getString("traceId"), Utils.getUserId(), "", mList.get(pos).getShopMerchantInfo().getMerchantCode(), pageId, pageName
                            , ClickFlag.聊天点击.getPageFlag(), ClickFlag.聊天点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
                            , mList.get(pos).getShopMerchantInfo().getBusinessCode(), "", "", "", 0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // When logged out, the row index is kept in clickPos and quick login is started
                // with the login type that the _Login subscriber checks, so the chat opens after a
                // successful login.
                if (!Utils.isLogin()) {
                    clickPos = pos;
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.在线咨询页.getPageFlag());
                    sourceInfo.setMerchantCode(mList.get(pos).getShopMerchantInfo().getMerchantCode());
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.个人列表咨询.getPageFlag());
                } else {
                    goToChat(mList.get(pos).getShopMerchantInfo());
                }
            }
        });
        rvSpecialGoods.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        rvSpecialGoods.setLayoutManager(linearLayoutManager);
        rvSpecialGoods.setAdapter(specialGoodsAdapter);
    }

    /**
     * Every view is looked up from rootView, so this must run after the base class has inflated
     * getLayoutId.
     */
    private void initView() {
        llSpecialGoodsShopBg = rootView.findViewById(R.id.ll_special_goods_shop_bg);
        rvSpecialGoodsTab = rootView.findViewById(R.id.rv_special_goods_tab);
        srlSpecialGoods = rootView.findViewById(R.id.srl_special_goods);
        rvSpecialGoods = rootView.findViewById(R.id.rv_special_goods);
        mfvSpecialGoods = rootView.findViewById(R.id.mfv_special_goods);
        rlCategoryBottom = rootView.findViewById(R.id.rl_category_bottom);
        llCategoryBottom = rootView.findViewById(R.id.ll_category_bottom);
        tvCategoryBottom = rootView.findViewById(R.id.tv_category_bottom);
        llEmptyHomeGoods = rootView.findViewById(R.id.ll_empty_home_goods);
    }

    /**
     * Removes both bus subscriptions so their callbacks no longer reach this fragment's views, and
     * closes any open popup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (subscribe2 != null) {
            RxSubscriptions.remove(subscribe2);
        }
        if (window != null){
            window.dismiss();
        }
    }
}
