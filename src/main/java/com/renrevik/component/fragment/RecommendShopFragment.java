/*
 * Shows a paged, pull-to-refresh list of recommended shops for one activity type, with a
 * horizontal label bar above it that filters the list. The activity type, page id and page name
 * arrive as fragment arguments; initData binds views, subscribes to RxBus events, wires both
 * adapters and fires the label-bar request and the first shop request. Every label tap, popup
 * choice or popup dismissal writes the shared labelId and pageNo fields and then calls loadData,
 * whose callbacks drop any reply that a newer request has overtaken. Shop taps record a click
 * through PointDao and route through ARouter to shop, goods or chat pages. A chat tap by a
 * logged-out user stores the shop position and starts login, and the chat resumes when a matching
 * login event arrives.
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
import android.view.ViewGroup;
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
import com.hjq.toast.ToastUtils;
import com.hyphenate.easeui.model.ExtraBean;
import com.hyphenate.easeui.model.MerchantTxtBean;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.adapter.RecommendShopAdapter;
import com.renrevik.component.adapter.SpecialGoodsTabAdapter;
import com.renrevik.component.adapter.SpecialLabelGridViewAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.CategoryIIShopListBean;
import com.renrevik.component.bean.SpecialGoodsTabBean;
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

/**
 * The fields below are shared by the listeners and network callbacks set up in initData; pageNo
 * and labelId in particular are written by several different listeners before each loadData call.
 */
public class RecommendShopFragment extends BaseFragment {
    //背景
    private RelativeLayout llSpecialGoodsShopBg;
    /**
     * Horizontal label bar; it is hidden whenever the label request fails or returns no labels.
     */
    private RecyclerView rvSpecialGoodsTab;
    private SmartRefreshLayout srlSpecialGoods;
    private RecyclerView rvSpecialGoods;
    /**
     * Footer whose isMax and isSuccess flags are set from each shop response.
     */
    private MyFooterView mfvSpecialGoods;
    private RelativeLayout rlCategoryBottom;
    private LinearLayout llCategoryBottom;
    private TextView tvCategoryBottom;
    /**
     * Empty-state view shown instead of the shop list when the first page has no shops.
     */
    private LinearLayout llEmptyHomeGoods;
    private RecommendShopAdapter recommendShopAdapter;
    //店铺集合
    private List<CategoryIIShopListBean.ContentDTO.DataDTO> mList = new ArrayList<>();
    /**
     * 1-based page sent as pageIndex; it is incremented before a load-more request and rolled back
     * when that page fails, so the next load-more asks for the same page again.
     */
    private int pageNo = 1;
    /**
     * Fixed page size of 20 shops per request.
     */
    private int pageSize = 20;
    //最近一次店铺请求序号
    private int requestSeq;
    //加载框
    private ViewSkeletonScreen viewSkeletonScreen;

    //适配器
    private SpecialGoodsTabAdapter specialGoodsTabAdapter;
    //图块数据
    private List<SpecialGoodsTabBean.ContentDTO> tabList = new ArrayList<>();

    //线性布局管理器
    private CenterLayoutManager centerLayoutManager;

    //弹窗
    private PopupWindow window;

    private String pageId;
    private String pageName;
    private String activityType;
    //标签Id
    private String labelId;
    //点击店铺
    private int shopClickPos;

    //事件订阅
    private Disposable subscribe;
    private Disposable subscribe2;

    /**
     * Packs the three strings into the argument bundle; initArguments reads them back under the
     * same keys, so the key names must match in both places.
     */
    public static RecommendShopFragment newInstance(String activityType, String pageId, String pageName) {
        RecommendShopFragment fragment = new RecommendShopFragment();
        Bundle bundle = new Bundle();
        bundle.putString("activityType", activityType);
        bundle.putString("pageId", pageId);
        bundle.putString("pageName", pageName);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void initArguments() {
        Bundle bundle = getArguments();
        // Without arguments all three fields stay null.
        if (bundle != null) {
            activityType = bundle.getString("activityType");
            pageId = bundle.getString("pageId");
            pageName = bundle.getString("pageName");
        }
    }

    @Override
    public int getLayoutId() {
        // Layout holding the label bar, refresh layout, shop list, footer and empty view that
        // initView looks up.
        return R.layout.fm_special_goods_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Arguments must be read before the requests below, which send activityType, and before
        // the click handlers that record pageId and pageName.
        initArguments();

        // Views are looked up first because every listener, adapter and subscription below
        // dereferences them.
        initView();

        //顶部返回
        subscribe = RxBus.getDefault().toObservable(HomeTopRxBean.class)
                .subscribe(new Consumer<HomeTopRxBean>() {
                    @Override
                    public void accept(HomeTopRxBean bus) throws Exception {
                        // A HomeTopRxBean event posted elsewhere scrolls the shop list back to its
                        // first item.
                        rvSpecialGoods.scrollToPosition(0);
                    }
                });

        //登录成功 发起免费咨询
        subscribe2 = RxBus.getDefault().toObservable(_Login.class)
                .subscribe(new Consumer<_Login>() {
                    @Override
                    public void accept(_Login bus) throws Exception {
                        // Only a login that completed, being neither closed nor logged out, and
                        // was started for this page's free consultation continues into the chat;
                        // shopClickPos still holds the shop tapped in onPhoneChatClick.
                        if (!bus.isClose() && !bus.isOut()) {
                            if (bus.getLoginType() == LoginType.专题页免费咨询.getPageFlag()) {
                                onlineAsk();
                            }
                        }
                    }
                });
        // Registering with RxSubscriptions lets onDestroy remove both subscriptions again.
        RxSubscriptions.add(subscribe);
        RxSubscriptions.add(subscribe2);

        srlSpecialGoods.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts from page 1, which makes loadData clear and
                // replace the list.
                pageNo = 1;
                loadData();
            }
        });
        srlSpecialGoods.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page; loadData's callbacks decrement pageNo again if
                // that page fails.
                pageNo++;
                loadData();
            }
        });

        // Both adapters must exist before the requests below, whose callbacks call setData on
        // them.
        initTabAdapter();
        initAdapter();
        loadTabData();
        loadData();
        // The skeleton covers the background layout until a response arrives; it is bound after
        // the requests start, which is why the callbacks null-check it before hiding it.
        viewSkeletonScreen = Skeleton.bind(llSpecialGoodsShopBg)
                .load(R.layout.skeleton_special_shop)
                .shimmer(false)//取消闪光
                .show();
    }

    /**
     * 在线咨询
     */
    private void onlineAsk() {
        // Uses the position saved by onPhoneChatClick, so it relies on mList still holding that
        // shop when the login event arrives.
        CategoryIIShopListBean.ContentDTO.DataDTO dataDTO = mList.get(shopClickPos);
        if (dataDTO.getShopMerchantInfo() != null) {
            // A shop without merchant info, or with an empty chat id, gets a toast instead of a
            // chat.
            if (TextUtils.isEmpty(dataDTO.getShopMerchantInfo().getEaseMobId())) {
                ToastUtils.show("暂无客服在线");
            } else {
                Bundle bundle = new Bundle();
                // The chat id is trimmed and lower-cased before use, and the same normalised value
                // is written as both the conversation id and the recipient id in ExtraBean.
                bundle.putString("conversationId", dataDTO.getShopMerchantInfo().getEaseMobId().trim().toLowerCase());
                bundle.putInt("chatType", 1);
                ExtraBean extraBean = new ExtraBean();
                extraBean.setToHXId(dataDTO.getShopMerchantInfo().getEaseMobId().trim().toLowerCase());
                extraBean.setToHeadUrl(dataDTO.getShopMerchantInfo().getShopLogo());
                extraBean.setToNickName(dataDTO.getShopMerchantInfo().getMerchantName());
                // The sending side is filled from the current user's avatar, nickname and chat id
                // held by Utils.
                extraBean.setFromHeadUrl(Utils.getUserAvatar());
                extraBean.setFromNickName(Utils.getNickName());
                extraBean.setFromHXId(Utils.getEaseIMId());
                bundle.putSerializable("extra", extraBean);
                MerchantTxtBean txtBean = new MerchantTxtBean();
                txtBean.setEMCommunicateZidingyi("5");
                txtBean.setShopLogo(dataDTO.getShopMerchantInfo().getShopLogo());
                txtBean.setMerchantName(dataDTO.getShopMerchantInfo().getMerchantName());
                txtBean.setMerchantCode(dataDTO.getShopMerchantInfo().getMerchantCode());
                txtBean.setCompanyIntro(dataDTO.getShopMerchantInfo().getCompanyIntro());
                bundle.putSerializable("merchant", txtBean);
                bundle.putInt("from", 2);
                bundle.putString("shopName", dataDTO.getShopMerchantInfo().getMerchantName());
                bundle.putString("merchantCode", dataDTO.getShopMerchantInfo().getMerchantCode());
                // Source info for the chat screen carries the page and the merchant code, with
                // empty category fields, and is passed as a JSON string.
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(dataDTO.getShopMerchantInfo().getMerchantCode());
                sourceInfo.setFirstCategory("");
                sourceInfo.setSecondCategory("");
                bundle.putString("sourceInfo", new Gson().toJson(sourceInfo));
                bundle.putInt("isSendWelcome", 1);
                ARouter.getInstance().build("/qddapp/chat").with(bundle).navigation();
            }
        } else {
            ToastUtils.show("暂无客服在线");
        }
    }

    /**
     * 标签条弹窗
     */
    private void initPopup(View view, List<SpecialGoodsTabBean.ContentDTO.ChildrenDTO> children, int pos) {
        // A new popup view and window are built on each call and the window field is replaced, so
        // the close handlers and onDestroy act on the most recent popup.
        View popupView = LayoutInflater.from(context).inflate(R.layout.layout_special_label, null, false);
        //点击背景
        popupView.findViewById(R.id.view_special_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断弹窗是显示状态
                if (window != null && window.isShowing()) {
                    //关闭弹窗
                    window.dismiss();
                }
                //变换标签按钮
                for (int i = 0; i < tabList.size(); i++) {
                    // Tapping the dimmed background clears every tab's selection, folds the opened
                    // tab's arrow, drops the label filter and reloads page 1, so the list returns
                    // to its unfiltered state.
                    tabList.get(i).setSel(false);
                }
                tabList.get(pos).setUpDown(false);
                specialGoodsTabAdapter.setData(tabList);
                labelId = "";
                srlSpecialGoods.autoRefreshAnimationOnly();
                pageNo = 1;
                loadData();
            }
        });
        GridView gridView = popupView.findViewById(R.id.gsv_special_label);
        // The grid lists the opened tab's children; posLabel indexes into that same children list.
        SpecialLabelGridViewAdapter labelGridViewAdapter = new SpecialLabelGridViewAdapter(context, children);
        labelGridViewAdapter.setItemClickListener(new SpecialLabelGridViewAdapter.ItemClickListener() {
            @Override
            public void click(int posLabel) {
                try {
                    // The click is recorded with the chosen child label's id; a ParseException
                    // from the timestamp formatting only skips the record and the selection still
                    // proceeds.
                    PointDao.getInstance(context).addPointClickTag("Click",
                            SpUtils.getString("traceId"),
                            Utils.getUserId(),
                            children.get(posLabel).getLabelId(),
                            pageId,
                            pageName,
                            ClickFlag.标签点击.getPageFlag(),
                            ClickFlag.标签点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }

                // Only the tab the popup was opened from stays selected.
                for (int i = 0; i < tabList.size(); i++) {
                    if (i == pos) {
                        tabList.get(i).setSel(true);
                    } else {
                        tabList.get(i).setSel(false);
                    }
                }
                tabList.get(pos).setUpDown(false);
                // The chosen child's name and id are copied onto the parent tab so the bar shows
                // the sub-label, and labelId then filters the reload by it.
                tabList.get(pos).setLabelName(children.get(posLabel).getLabelName());
                tabList.get(pos).setLabelId(children.get(posLabel).getLabelId());
                specialGoodsTabAdapter.setData(tabList);
                labelId = children.get(posLabel).getLabelId();
                // autoRefreshAnimationOnly shows the refresh header without firing onRefresh, so
                // loadData is called directly with pageNo reset to 1.
                srlSpecialGoods.autoRefreshAnimationOnly();
                pageNo = 1;
                loadData();
            }
        });
        gridView.setAdapter(labelGridViewAdapter);
        //自定义Popupwindow
        window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置背景 不设置背景将触摸不到内容
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置点击外部可关闭
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches with y above 0 fall on or below the popup's top edge and get normal
                // handling; only touches at or above that edge reach the close logic.
                if (event.getY() > 0) {//点击区域再判断，及过滤掉点击Popupwindow范围内（window）不进行关闭（dismiss）的操作
                    return false;
                }
                // Closing this way resets the bar and the filter exactly as the background tap
                // does.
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
                    return true;//自定义关闭代码
                }
                // A touch above the popup is consumed even when the popup is no longer showing.
                return true;
            }
        });
        //加载弹窗
        if (!window.isShowing()) {
            // Shown below the tab bar, offset 14dp downward and aligned to its end edge.
            PopupWindowCompat.showAsDropDown(window, view, 0, DisplayUtil.dip2px(context, 14), Gravity.END);
            // The opened tab becomes selected with its arrow up and every other tab is cleared, so
            // at most one tab shows as active.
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
     * 初始化标签条
     */
    private void initTabAdapter() {
        // The adapter is given the same tabList that loadTabData fills and every handler edits in
        // place; setData is called after each edit to redraw.
        specialGoodsTabAdapter = new SpecialGoodsTabAdapter(context, tabList);
        specialGoodsTabAdapter.setOnLabelClickListener(new SpecialGoodsTabAdapter.OnLabelClickListener() {
            @Override
            public void onClick(int pos) {//pos标签点击
                // Reset first so that deselecting a tab leaves labelId empty, which loadData
                // treats as no filter. For example, tapping tab 2 while it is selected unselects
                // it and reloads all shops, while tapping tab 3 instead selects it and filters by
                // its label.
                labelId = "";
                for (int i = 0; i < tabList.size(); i++) {
                    if (i == pos) {
                        if (tabList.get(i).isSel()) {
                            tabList.get(i).setSel(false);
                        } else {
                            tabList.get(i).setSel(true);
                            labelId = tabList.get(i).getLabelId();
                        }
                    } else {
                        tabList.get(i).setSel(false);
                    }
                    // Every tab's arrow is folded, since a plain tap never opens the popup.
                    tabList.get(i).setUpDown(false);
                }
                try {
                    // Recorded with the resulting labelId, which is empty when the tap deselected
                    // the tab.
                    PointDao.getInstance(context).addPointClickTag("Click",
                            SpUtils.getString("traceId"),
                            Utils.getUserId(),
                            labelId,
                            pageId,
                            pageName,
                            ClickFlag.标签点击.getPageFlag(),
                            ClickFlag.标签点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Scrolls the tapped tab toward the middle of the bar through CenterLayoutManager.
                centerLayoutManager.smoothScrollToPosition(rvSpecialGoodsTab, new RecyclerView.State(), pos);
                specialGoodsTabAdapter.setData(tabList);

                srlSpecialGoods.autoRefreshAnimationOnly();
                pageNo = 1;
                loadData();
            }

            @Override
            public void onExpandClick(int pos) {
                //标签条展开

                //关闭顶部特角的显示
                RxBus.getDefault().postSticky(new AppbarTopBean(false));
                // A sticky AppbarTopBean(false) is posted just before this, so subscribers that
                // register later still receive it.
                centerLayoutManager.smoothScrollToPosition(rvSpecialGoodsTab, new RecyclerView.State(), pos);
                // Opening the popup already filters by the parent tab's own label until a child is
                // chosen or the popup is dismissed.
                labelId = tabList.get(pos).getLabelId();
                try {
                    PointDao.getInstance(context).addPointClickTag("Click",
                            SpUtils.getString("traceId"),
                            Utils.getUserId(),
                            labelId,
                            pageId,
                            pageName,
                            ClickFlag.标签点击.getPageFlag(),
                            ClickFlag.标签点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The popup is anchored to the whole tab bar, not to the tapped tab view.
                initPopup(rvSpecialGoodsTab, tabList.get(pos).getChildren(), pos);

                srlSpecialGoods.autoRefreshAnimationOnly();
                pageNo = 1;
                loadData();
            }
        });
        // Horizontal, non-reversed layout for the label bar.
        centerLayoutManager = new CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvSpecialGoodsTab.setLayoutManager(centerLayoutManager);
        rvSpecialGoodsTab.setHasFixedSize(true);
        MyItemDecorationAll lineItemDecoration = new MyItemDecorationAll(context, RecyclerView.HORIZONTAL, R.drawable.divider_null_6);
        // The divider is added only when none exists yet, so running this again does not stack
        // spacing.
        if (rvSpecialGoodsTab.getItemDecorationCount() == 0) {
            rvSpecialGoodsTab.addItemDecoration(lineItemDecoration);
        }
        rvSpecialGoodsTab.setAdapter(specialGoodsTabAdapter);
        rvSpecialGoodsTab.setClickable(false);
    }

    /**
     * 加载标签条
     */
    private void loadTabData() {
        Map<String, Object> params = new HashMap<>();
        params.put("activityType", activityType);
        params.put("labelClass", 0);
        HttpHelper.post(Constants.BASE_URL + "special/config/getSpecialLabelConfig",
                params, tag, new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Either response hides the skeleton, whichever of the two requests
                        // finishes first.
                        if (viewSkeletonScreen != null) {
                            viewSkeletonScreen.hide();
                        }
                        // Gson parses the raw JSON text; a null result leaves the bar exactly as
                        // it was.
                        SpecialGoodsTabBean specialGoodsTabBean = new Gson().fromJson(result.toString(), SpecialGoodsTabBean.class);
                        if (specialGoodsTabBean != null) {
                            if (specialGoodsTabBean.isIsSuccess()) {
                                if (specialGoodsTabBean.getContent() != null) {
                                    if (specialGoodsTabBean.getContent() != null && specialGoodsTabBean.getContent().size() > 0) {
                                        rvSpecialGoodsTab.setVisibility(View.VISIBLE);
                                        // Labels are appended rather than replacing tabList; this
                                        // runs once from initData, so the list starts empty.
                                        tabList.addAll(specialGoodsTabBean.getContent());
                                        specialGoodsTabAdapter.setData(tabList);
                                    } else {
                                        rvSpecialGoodsTab.setVisibility(View.GONE);
                                    }
                                } else {
                                    rvSpecialGoodsTab.setVisibility(View.GONE);
                                }
                            } else {
                                // A server-side failure hides the bar and shows the returned
                                // message.
                                rvSpecialGoodsTab.setVisibility(View.GONE);
                                showTs(specialGoodsTabBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (viewSkeletonScreen != null) {
                            viewSkeletonScreen.hide();
                        }
                        // A network error hides the bar too, leaving the unfiltered shop list.
                        rvSpecialGoodsTab.setVisibility(View.GONE);
                        showTs(msg);
                    }
                });
    }

    /**
     * 加载推荐店铺
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        // pageIndex and pageSize go at the top level, while the filter fields are nested in a
        // search JSON object.
        params.put("pageIndex", pageNo);
        params.put("pageSize", pageSize);
        JSONObject search = new JSONObject();
        try {
            search.put("activityType", activityType);
            // labelId is omitted when null or empty, so the server returns shops for the whole
            // activity type.
            if (!TextUtils.isEmpty(labelId)) {
                search.put("labelId", labelId);
            }
            // City and coordinates come from Utils and stored preferences; latitude and longitude
            // are sent as strings.
            search.put("cityCode", Utils.getLookCityId());
            search.put("latitude", SpUtils.getString("latitude"));
            search.put("longitude", SpUtils.getString("longitude"));
        } catch (JSONException e) {
            // A JSONException only leaves search partly filled; the request is still sent.
            e.printStackTrace();
        }
        params.put("search", search);
        // Each call bumps requestSeq and keeps its own copy, and requestPage records which page
        // this request asked for; the callbacks compare the two to spot replies that a newer
        // request has overtaken.
        final int seq = ++requestSeq;
        final int requestPage = pageNo;
        HttpHelper.post(Constants.BASE_URL + "merchant/info/getCategoryMerchantList",
                params, tag, new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // A newer loadData call has started since this one, so this reply is
                        // dropped. Example: page 3 is loading with seq 5 when a tab tap resets
                        // pageNo to 1 and sends seq 6; the page 3 reply sees 5 != 6 and is
                        // ignored, only closing the load-more footer so it stops spinning.
                        if (seq != requestSeq) {
                            if (requestPage > 1) {
                                srlSpecialGoods.finishLoadMore(true);
                            }
                            return;
                        }
                        // With a matching seq, pageNo still equals requestPage, because every
                        // change to pageNo is followed by a new loadData call, except the
                        // rollbacks made inside this request's own callbacks after this check.
                        if (pageNo == 1) {
                            if (viewSkeletonScreen != null) {
                                viewSkeletonScreen.hide();
                            }
                            srlSpecialGoods.finishRefresh(true);
                        } else {
                            srlSpecialGoods.finishLoadMore(true);
                        }
                        // The refresh or load-more animation is already finished before parsing,
                        // so a null or failed body does not leave it running.
                        CategoryIIShopListBean categoryIIShopListBean = new Gson().fromJson(result.toString(), CategoryIIShopListBean.class);
                        if (categoryIIShopListBean != null) {
                            if (categoryIIShopListBean.isIsSuccess()) {
                                if (pageNo == 1) {
                                    // Page 1 replaces the whole list; a missing or empty data
                                    // array shows the empty view instead.
                                    mList.clear();
                                    if (categoryIIShopListBean.getContent() != null) {
                                        if (categoryIIShopListBean.getContent().getData() != null && categoryIIShopListBean.getContent().getData().size() > 0) {
                                            rvSpecialGoods.setVisibility(View.VISIBLE);
                                            llEmptyHomeGoods.setVisibility(View.GONE);
                                            mList.addAll(categoryIIShopListBean.getContent().getData());
                                            // hasNext false marks the footer as having reached the
                                            // end.
                                            if (!categoryIIShopListBean.getContent().isHasNext()) {
                                                mfvSpecialGoods.isMax(true);
                                            } else {
                                                mfvSpecialGoods.isMax(false);
                                            }
                                            recommendShopAdapter.setData(mList);
                                        } else {
                                            rvSpecialGoods.setVisibility(View.GONE);
                                            llEmptyHomeGoods.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        rvSpecialGoods.setVisibility(View.GONE);
                                        llEmptyHomeGoods.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (categoryIIShopListBean.getContent() != null) {
                                        if (categoryIIShopListBean.getContent().getData() != null && categoryIIShopListBean.getContent().getData().size() > 0) {
                                            // The old size is passed so the adapter knows where
                                            // the appended page starts; for example, 20 shops plus
                                            // a page of 20 gives setData(20, list of 40).
                                            int listSize = mList.size();
                                            mList.addAll(categoryIIShopListBean.getContent().getData());
                                            recommendShopAdapter.setData(listSize, mList);
                                        }
                                        // The end marker is updated even when the page brought no
                                        // rows.
                                        if (!categoryIIShopListBean.getContent().isHasNext()) {
                                            mfvSpecialGoods.isMax(true);
                                        } else {
                                            mfvSpecialGoods.isMax(false);
                                        }
                                    }
                                }
                                // Set on every successful reply, on both first and later pages.
                                mfvSpecialGoods.isSuccess(true);
                            } else {
                                if (pageNo > 1) {
                                    // A server-side failure on a later page rolls pageNo back; for
                                    // example, a failed page 3 returns pageNo to 2, and the next
                                    // load-more asks for page 3 again.
                                    pageNo--;
                                }
                                showTs(categoryIIShopListBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (seq != requestSeq) {
                            if (requestPage > 1) {
                                srlSpecialGoods.finishLoadMore(true);
                            }
                            return;
                        }
                        // An error on page 1 only closes the refresh header and keeps whatever
                        // list is already shown.
                        if (pageNo == 1) {
                            if (viewSkeletonScreen != null) {
                                viewSkeletonScreen.hide();
                            }
                            srlSpecialGoods.finishRefresh(true);
                        } else {
                            // Later pages roll back and mark the footer failed, as with a
                            // server-side failure.
                            pageNo--;
                            mfvSpecialGoods.isSuccess(false);
                            srlSpecialGoods.finishLoadMore(true);
                        }
                        showTs(msg);
                    }
                });
    }

    /**
     * 初始化店铺列表
     */
    private void initAdapter() {
        // The adapter shares mList with loadData, which mutates it and then calls setData.
        recommendShopAdapter = new RecommendShopAdapter(getContext(), mList);
        // Stable ids are switched on for the shop list.
        recommendShopAdapter.setHasStableIds(true);
        recommendShopAdapter.setOnViewClickListener(new RecommendShopAdapter.OnViewClickListener() {
            @Override
            public void onClick(int position) {
                SourceInfo info = new SourceInfo();
                info.setPageId(pageId);
                info.setPageName(pageName);
                //埋点 动态
                try {
                    // The click is recorded with an empty goods code plus the shop's merchant and
                    // business codes; position indexes mList directly.
                    PointDao.getInstance(context).addPointClick("Click",
                            SpUtils.getString("traceId"),
                            Utils.getUserId(),
                            "",
                            mList.get(position).getShopMerchantInfo().getMerchantCode(),
                            pageId,
                            pageName,
                            ClickFlag.专题店铺点击.getPageFlag(),
                            ClickFlag.专题店铺点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                            mList.get(position).getShopMerchantInfo().getBusinessCode(),
                            "","","",0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //首家补贴
                if (mList.get(position).getShopMerchantInfo().isHasSubsidyLabel()) {
                    // Shops with a subsidy label open the tagged shop route, while other shops
                    // open the plain shop route; both are keyed by merchantCode.
                    ARouter.getInstance().build("/qddapp/convertional/shop/tag")
                            .withString("merchantCode", mList.get(position).getShopMerchantInfo().getMerchantCode())
                            .withString("sourceInfo", new Gson().toJson(info))
                            .navigation();
                } else {
                    //普通店铺
                    ARouter.getInstance().build("/qddapp/convertional/shop")
                            .withString("merchantCode", mList.get(position).getShopMerchantInfo().getMerchantCode())
                            .withString("sourceInfo", new Gson().toJson(info))
                            .navigation();
                }
            }

            @Override
            public void onItemClick(int position, String code) {
                //拼接发送数据(点击的商品)
                try {
                    // Same click record as a shop tap, but with the tapped goods code filled in.
                    PointDao.getInstance(context).addPointClick("Click",
                            SpUtils.getString("traceId"),
                            Utils.getUserId(),
                            code,
                            mList.get(position).getShopMerchantInfo().getMerchantCode(),
                            pageId,
                            pageName,
                            ClickFlag.专题店铺点击.getPageFlag(),
                            ClickFlag.专题店铺点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                            mList.get(position).getShopMerchantInfo().getBusinessCode(),
                            "","","",0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SourceInfo info = new SourceInfo();
                info.setPageId(pageId);
                info.setPageName(pageName);
                // triggerModule is set only for guests, so the goods page receives it only when
                // nobody is logged in.
                if (!Utils.isLogin()) {
                    info.setTriggerModule(PageFlag.推荐页.getPageFlag());
                }
                ARouter.getInstance().build("/qddapp/convertional/goodsDetail")
                        .withString("goodCode", code)
                        .withString("sourceInfo", new Gson().toJson(info))
                        .navigation();
            }

            @Override
            public void onCouponClick(int position, int couponPos) {
            }

            @Override
            public void onPhoneChatClick(int position) {
                //聊天
                //拼接发送数据
                try {
                    // Chat taps are recorded under their own click flag.
                    PointDao.getInstance(context).addPointClick("Click",
                            SpUtils.getString("traceId"),
                            Utils.getUserId(),
                            "",
                            mList.get(position).getShopMerchantInfo().getMerchantCode(),
                            pageId,
                            pageName,
                            ClickFlag.聊天点击.getPageFlag(),
                            ClickFlag.聊天点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                            mList.get(position).getShopMerchantInfo().getBusinessCode(),
                            "","","",0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Saved before login starts, because after a successful login the _Login
                // subscriber calls onlineAsk, which reads this position.
                shopClickPos = position;
                if (!Utils.isLogin()) {
                    //调起登录页
                    SourceInfo info = new SourceInfo();
                    info.setPageId(pageId);
                    info.setPageName(pageName);
                    info.setTriggerModule(PageFlag.免费咨询.getPageFlag());
                    info.setMerchantCode(mList.get(position).getShopMerchantInfo().getMerchantCode());
                    // quickLogin is passed the free-consultation login type, the same value the
                    // subscriber in initData matches on to resume the chat.
                    LoginUtils.quickLogin(context, new Gson().toJson(info), "", LoginType.专题页免费咨询.getPageFlag());
                } else {
                    // Logged-in users go to the chat straight away.
                    onlineAsk();
                }

            }
        });

        // Vertical list in a fixed-size RecyclerView.
        rvSpecialGoods.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvSpecialGoods.setLayoutManager(manager);
        rvSpecialGoods.setAdapter(recommendShopAdapter);
    }


    private void initView() {
        // Each view is looked up in rootView by its id in the layout returned by getLayoutId.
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

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both subscriptions are removed from RxSubscriptions so their handlers stop touching this
        // fragment's views.
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (subscribe2 != null) {
            RxSubscriptions.remove(subscribe2);
        }
        // The most recent popup is dismissed so it does not stay on screen after the fragment is
        // destroyed.
        if (window != null) {
            window.dismiss();
        }
    }
}
