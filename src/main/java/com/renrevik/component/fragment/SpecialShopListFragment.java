/*
 * Shows a special-topic page: a horizontal row of label tabs above a paged, pull-to-refresh list
 * of shops, both fetched by POST for the activityType in the fragment arguments. initData sets
 * things up in a fixed order: arguments, views, two RxBus subscriptions, the refresh and load-more
 * listeners, both adapters, then the tab request and the first shop page. A skeleton covers the
 * content until both first responses have been counted. Tab taps, the label popup and refreshes
 * all write the shared pageNo and labelId and then call loadData, which replaces or appends mList.
 * Shop taps log a click through PointDao and route with ARouter to shop, goods or chat screens;
 * when the user is signed out, chat waits for a quick login.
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

import androidx.annotation.NonNull;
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
import com.renrevik.component.adapter.CategoryShopListAdapterNew;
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

public class SpecialShopListFragment extends BaseFragment {

    private RecyclerView rvSpecialGoodsTab, rvSpecialGoods;
    private SmartRefreshLayout srlSpecialGoods;
    private MyFooterView mfvSpecialGoods;
    private LinearLayout llEmptyHomeGoods, llCategoryBottom;
    /**
     * Backing list shared with the shop adapter. Page 1 replaces its contents and later pages
     * append to it, and shopClickPos indexes into it.
     */
    private List<CategoryIIShopListBean.ContentDTO.DataDTO> mList = new ArrayList<>();
    private CategoryShopListAdapterNew categoryShopListAdapterNew;
    /**
     * Next page to request, counted from 1. Refresh and every filter change reset it to 1,
     * load-more increments it before requesting, and a failed load-more steps it back.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * labelId is the filter sent to the shop list. When it is null or empty there is no label
     * filter, and loadData then leaves the key out of the request.
     */
    private String activityType, pageId, pageName, labelId;
    /**
     * Tabs from the label config request. Each entry carries a selected flag (sel) and an expanded
     * flag (upDown). The tab and popup handlers rewrite these flags and then push the whole list
     * back to the adapter.
     */
    private List<SpecialGoodsTabBean.ContentDTO> tabList = new ArrayList<>();
    private SpecialGoodsTabAdapter specialGoodsTabAdapter;
    private Disposable subscribe, subscribe2;
    private CenterLayoutManager centerLayoutManager;
    /**
     * The most recently built label popup. initPopup replaces it on every expand, and onDestroy
     * dismisses it.
     */
    private PopupWindow window;
    private RelativeLayout rlCategoryBottom, llSpecialGoodsShopBg;
    private TextView tvCategoryBottom;
    /**
     * Row of the last chat tap, kept so onlineAsk can open the same shop after the login event
     * arrives.
     */
    private int shopClickPos;
    private ViewSkeletonScreen viewSkeletonScreen;
    /**
     * Counts responses toward hiding the skeleton. The tab response and each page-1 shop response
     * add one, success or error, and the skeleton hides when the count equals volleySize (2).
     * Later page-1 refreshes push the count to 3, 4 and so on, so the hide fires only once.
     */
    private int count = 0;
    private int volleySize = 2;

    /**
     * Factory that stores the three strings in the arguments bundle, under the same keys
     * initArguments reads back.
     */
    public static SpecialShopListFragment newInstance(String activityType, String pageId, String pageName) {
        SpecialShopListFragment fragment = new SpecialShopListFragment();
        Bundle args = new Bundle();
        args.putString("activityType", activityType);
        args.putString("pageId", pageId);
        args.putString("pageName", pageName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the arguments into fields. Without a bundle all three stay null, and activityType is
     * then sent as null in both requests.
     */
    public void initArguments() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            activityType = bundle.getString("activityType");
            pageId = bundle.getString("pageId");
            pageName = bundle.getString("pageName");
        }
    }

    /**
     * Returns no presenter; this screen sends its requests directly through HttpHelper.
     */
    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_special_goods_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initArguments runs first because both requests read activityType. initView must come
        // before anything that touches the views.
        initArguments();
        initView();
        // A HomeTopRxBean event on the bus jumps the shop list back to its first row.
        subscribe = RxBus.getDefault().toObservable(HomeTopRxBean.class)
                .subscribe(new Consumer<HomeTopRxBean>() {
                    @Override
                    public void accept(HomeTopRxBean homeTopRxBean) throws Exception {
                        rvSpecialGoods.scrollToPosition(0);
                    }
                });
        // Registered with RxSubscriptions so onDestroy can remove it.
        RxSubscriptions.add(subscribe);
        subscribe2 = RxBus.getDefault().toObservable(_Login.class)
                .subscribe(new Consumer<_Login>() {
                    @Override
                    public void accept(_Login login) throws Exception {
                        // Login events that were closed or logged out are ignored.
                        if (!login.isClose() && !login.isOut()) {
                            // Only a completed login of type 专题页免费咨询 resumes the chat. It
                            // uses shopClickPos, which onPhoneChatClick stored before it started the
                            // quick login, so it opens the same shop the user tapped.
                            if (login.getLoginType() == LoginType.专题页免费咨询.getPageFlag()) {
                                onlineAsk();
                            }
                        }
                    }
                });
        RxSubscriptions.add(subscribe2);
        // Pull-to-refresh starts again from page 1 but keeps the current labelId, so the active
        // filter survives a refresh.
        srlSpecialGoods.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                loadData();
            }
        });
        // pageNo advances before the request is sent. loadData's callbacks roll it back on failure
        // and compare it with the requested page to drop stale responses.
        srlSpecialGoods.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNo++;
                loadData();
            }
        });
        // The adapters exist before the first requests go out, so the callbacks always have
        // adapters to push data into.
        initTabAdapter();
        initAdapter();
        loadTabData();
        loadData();
        // Bound after both requests have been sent. Every callback checks viewSkeletonScreen for
        // null before hiding it.
        viewSkeletonScreen= Skeleton.bind(llSpecialGoodsShopBg)
                .load(R.layout.skeleton_special_shop)
                .shimmer(false)
                .show();
    }

    /**
     * Opens chat with the shop at shopClickPos. onPhoneChatClick calls it directly for a logged-in
     * user, and the _Login subscriber calls it after a quick login. It first logs a chat click,
     * then needs the shop's merchant info and a non-empty EaseMob id; if either is missing it
     * shows a toast and opens nothing.
     */
    private void onlineAsk() {
        CategoryIIShopListBean.ContentDTO.DataDTO dataDTO = mList.get(shopClickPos);
        if (dataDTO.getShopMerchantInfo() != null) {
            try {
                PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"),
                        Utils.getUserId(), "", dataDTO.getShopMerchantInfo().getMerchantCode(),
                        pageId, pageName, ClickFlag.聊天点击.getPageFlag(), ClickFlag.聊天点击.name(),
                        Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), dataDTO.getShopMerchantInfo().getBusinessCode(), "",
                        "", "", 0);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Checked after the click is logged, so a tap on a shop without a chat id is still
            // recorded.
            if (TextUtils.isEmpty(dataDTO.getShopMerchantInfo().getEaseMobId())) {
                ToastUtils.show("暂无客服在线");
                return;
            }
            Bundle bundle = new Bundle();
            // The trimmed, lower-cased id is used both as the conversation id and as the recipient
            // id in ExtraBean, so the two always match; for example " AbC1 " becomes "abc1" in
            // both places.
            bundle.putString("conversationId", dataDTO.getShopMerchantInfo().getEaseMobId().trim().toLowerCase());
            bundle.putInt("chatType", 1);
            // ExtraBean pairs the merchant, as the "to" side, with the current user's avatar,
            // nickname and IM id as the "from" side.
            ExtraBean extraBean = new ExtraBean();
            extraBean.setToHXId(dataDTO.getShopMerchantInfo().getEaseMobId().trim().toLowerCase());
            extraBean.setToHeadUrl(dataDTO.getShopMerchantInfo().getShopLogo());
            extraBean.setToNickName(dataDTO.getShopMerchantInfo().getMerchantName());
            extraBean.setFromHeadUrl(Utils.getUserAvatar());
            extraBean.setFromNickName(Utils.getNickName());
            extraBean.setFromHXId(Utils.getEaseIMId());
            bundle.putSerializable("extra", extraBean);
            // MerchantTxtBean carries the shop's logo, name, code and intro to the chat screen.
            MerchantTxtBean merchantTxtBean = new MerchantTxtBean();
            merchantTxtBean.setEMCommunicateZidingyi("5");
            merchantTxtBean.setShopLogo(dataDTO.getShopMerchantInfo().getShopLogo());
            merchantTxtBean.setMerchantName(dataDTO.getShopMerchantInfo().getMerchantName());
            merchantTxtBean.setMerchantCode(dataDTO.getShopMerchantInfo().getMerchantCode());
            merchantTxtBean.setCompanyIntro(dataDTO.getShopMerchantInfo().getCompanyIntro());
            bundle.putSerializable("merchant", merchantTxtBean);
            bundle.putInt("from", 2);
            bundle.putString("shopName", dataDTO.getShopMerchantInfo().getMerchantName());
            bundle.putString("merchantCode", dataDTO.getShopMerchantInfo().getMerchantCode());
            // Serialized to JSON with empty category fields, so the chat screen gets the page and
            // merchant the chat started from.
            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.setPageId(pageId);
            sourceInfo.setPageName(pageName);
            sourceInfo.setMerchantCode(dataDTO.getShopMerchantInfo().getMerchantCode());
            sourceInfo.setFirstCategory("");
            sourceInfo.setSecondCategory("");
            bundle.putString("sourceInfo", new Gson().toJson(sourceInfo));
            bundle.putInt("isSendWelcome", 1);
            // Every extra for the chat route travels in this one bundle.
            ARouter.getInstance().build("/qddapp/chat")
                    .with(bundle)
                    .navigation();
        } else {
            ToastUtils.show("暂无客服在线");
        }
    }

    /**
     * Builds and shows a drop-down of the child labels of the tab at pos. Each call inflates a new
     * view and creates a new PopupWindow. There are three ways to close it, and each one rewrites
     * the tabList flags and labelId and then reloads page 1.
     */
    private void initPopup(View v, List<SpecialGoodsTabBean.ContentDTO.ChildrenDTO> mCategoryList, int pos) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_special_label, null, false);
        // Tapping the popup's view_special_label area closes it, clears every tab selection and
        // the filter, and reloads the unfiltered list.
        view.findViewById(R.id.view_special_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
                for (int i = 0; i < tabList.size(); i++) {
                    tabList.get(i).setSel(false);
                }
                // Only the tab that opened the popup is collapsed; setData then redraws the whole
                // row.
                tabList.get(pos).setUpDown(false);
                specialGoodsTabAdapter.setData(tabList);
                labelId = "";
                // autoRefreshAnimationOnly only shows the refresh header and does not fire
                // onRefresh, which is why pageNo and loadData are handled by hand below.
                srlSpecialGoods.autoRefreshAnimationOnly();
                pageNo = 1;
                loadData();
            }
        });

        GridView gridView = (GridView) view.findViewById(R.id.gsv_special_label);
        SpecialLabelGridViewAdapter adapter = new SpecialLabelGridViewAdapter(context, mCategoryList);
        // Picking a child label selects the parent tab, replaces the tab's shown name and id with
        // the child's, and filters the list by the child id. For example, if the child named "A-1"
        // is picked under tab "A", the tab shows "A-1" and page 1 reloads with that child's
        // labelId.
        adapter.setItemClickListener(new SpecialLabelGridViewAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                try {
                    // Records the child label just picked; labelId is reassigned to it below.
                    PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"),
                            Utils.getUserId(), mCategoryList.get(position).getLabelId(), pageId, pageName, ClickFlag.标签点击.getPageFlag(),
                            ClickFlag.标签点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
                // Only the parent tab at pos stays selected; every other tab is cleared.
                for (int i = 0; i < tabList.size(); i++) {
                    if (i == pos) {
                        tabList.get(i).setSel(true);
                    } else {
                        tabList.get(i).setSel(false);
                    }
                }
                tabList.get(pos).setUpDown(false);
                tabList.get(pos).setLabelName(mCategoryList.get(position).getLabelName());
                tabList.get(pos).setLabelId(mCategoryList.get(position).getLabelId());
                specialGoodsTabAdapter.setData(tabList);
                labelId = mCategoryList.get(position).getLabelId();
                srlSpecialGoods.autoRefreshAnimationOnly();
                pageNo = 1;
                loadData();
            }
        });
        gridView.setAdapter(adapter);

        // Full width, content height and focusable. The transparent background is what lets
        // outside touches and the touch interceptor below close it.
        window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);//设置外部是否可以点击
        window.setTouchable(true); //设置浮层是否可触摸
        // A touch with y > 0 is at or below the popup's top edge and goes on to normal handling. A
        // touch with y <= 0 is above the popup, for example on the tab row; it closes the popup
        // and clears the filter, just like the view_special_label tap.
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 只拦截浮层上方的触摸
                if (event.getY() > 0)
                    return false;
                if (window.isShowing()) {
                    window.dismiss();// 关闭
                    for (int i = 0; i < tabList.size(); i++) {
                        tabList.get(i).setSel(false);
                    }
                    tabList.get(pos).setUpDown(false);
                    specialGoodsTabAdapter.setData(tabList);
                    labelId = "";
                    srlSpecialGoods.autoRefreshAnimationOnly();
                    pageNo = 1;
                    loadData();
                    return true;
                }
                // A touch above the edge is consumed even if the popup has already closed.
                return true;
            }
        });
        if (!window.isShowing()) {
            // Shown 14dp below the tab row and aligned to its end edge. The tab at pos becomes
            // selected and expanded, and every other tab is reset.
            PopupWindowCompat.showAsDropDown(window, v, 0,
                    DisplayUtil.dip2px(context, 14), Gravity.END);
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
     * Creates the tab adapter with its two callbacks and sets up the horizontal tab row. A plain
     * tap toggles a tab as the filter. An expand tap filters by the tab right away and opens its
     * child-label popup.
     */
    private void initTabAdapter() {
        specialGoodsTabAdapter = new SpecialGoodsTabAdapter(context, tabList);
        specialGoodsTabAdapter.setOnLabelClickListener(new SpecialGoodsTabAdapter.OnLabelClickListener() {
            @Override
            public void onClick(int pos) {
                // Cleared first, so a tap that deselects the tab leaves the list unfiltered.
                labelId = "";
                for (int i = 0; i < tabList.size(); i++) {
                    if (i == pos) {
                        // Works as a toggle. Selecting tab 2 sets labelId to its id; tapping tab 2
                        // again deselects it, leaves labelId empty and reloads everything.
                        if (tabList.get(i).isSel()) {
                            tabList.get(i).setSel(false);
                        } else {
                            tabList.get(i).setSel(true);
                            labelId = tabList.get(i).getLabelId();
                        }
                    } else {
                        tabList.get(i).setSel(false);
                    }
                    // A plain tap collapses the expanded state on every tab.
                    tabList.get(i).setUpDown(false);
                }
                try {
                    // The logged label is the new filter, so a deselect logs an empty label id.
                    PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"),
                            Utils.getUserId(), labelId, pageId, pageName, ClickFlag.标签点击.getPageFlag(),
                            ClickFlag.标签点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Scrolls the tab row to the tapped tab through CenterLayoutManager, passing a new
                // RecyclerView.State.
                centerLayoutManager.smoothScrollToPosition(rvSpecialGoodsTab, new RecyclerView.State(), pos);
                specialGoodsTabAdapter.setData(tabList);
                srlSpecialGoods.autoRefreshAnimationOnly();
                pageNo = 1;
                loadData();
            }

            @Override
            public void onExpandClick(int pos) {
                // Posts AppbarTopBean(false) on the bus before the popup opens.
                RxBus.getDefault().postSticky(new AppbarTopBean(false));
                centerLayoutManager.smoothScrollToPosition(rvSpecialGoodsTab, new RecyclerView.State(), pos);
                // The parent tab's own id becomes the filter at once, before any child is picked,
                // and page 1 reloads with it while the popup is open.
                labelId = tabList.get(pos).getLabelId();
                try {
                    PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"),
                            Utils.getUserId(), labelId, pageId, pageName, ClickFlag.标签点击.getPageFlag(),
                            ClickFlag.标签点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Anchored to the whole tab row, not to the tapped item.
                initPopup(rvSpecialGoodsTab, tabList.get(pos).getChildren(), pos);
                srlSpecialGoods.autoRefreshAnimationOnly();
                pageNo = 1;
                loadData();
            }
        });
        centerLayoutManager = new CenterLayoutManager(context, CenterLayoutManager.HORIZONTAL, false);
        rvSpecialGoodsTab.setLayoutManager(centerLayoutManager);
        rvSpecialGoodsTab.setHasFixedSize(true);

        // The divider decoration is added only when the row has none yet, so repeating this setup
        // does not stack spacing.
        MyItemDecorationAll decoration1 = new MyItemDecorationAll(context,
                CenterLayoutManager.HORIZONTAL, R.drawable.divider_null_6);
        if (rvSpecialGoodsTab.getItemDecorationCount() == 0) {
            rvSpecialGoodsTab.addItemDecoration(decoration1);
        }
        rvSpecialGoodsTab.setAdapter(specialGoodsTabAdapter);
        rvSpecialGoodsTab.setClickable(false);
    }

    /**
     * Fetches the label tabs for activityType with labelClass 0 and appends them to tabList. The
     * row is hidden when the content is missing or empty, the response reports failure, or the
     * request errors. Both callbacks count toward the skeleton hide first, so the skeleton lifts
     * even when the tabs fail.
     */
    private void loadTabData() {
        Map<String, Object> params = new HashMap<>();
        params.put("activityType", activityType);
        params.put("labelClass", 0);
        HttpHelper.post(Constants.BASE_URL + "special/config/getSpecialLabelConfig", params, tag, new HttpJsonCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                count = count + 1;
                if (count == volleySize) {
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                }
                SpecialGoodsTabBean baseBean = new Gson().fromJson(response.toString(), SpecialGoodsTabBean.class);
                if (baseBean != null) {
                    if (baseBean.isIsSuccess()) {
                        if (baseBean.getContent() != null) {
                            if (baseBean.getContent() != null && baseBean.getContent().size() > 0) {
                                rvSpecialGoodsTab.setVisibility(View.VISIBLE);
                                // Appends rather than replaces; the only caller is initData.
                                tabList.addAll(baseBean.getContent());
                                specialGoodsTabAdapter.setData(tabList);
                            } else {
                                rvSpecialGoodsTab.setVisibility(View.GONE);
                            }
                        } else {
                            rvSpecialGoodsTab.setVisibility(View.GONE);
                        }
                    } else {
                        rvSpecialGoodsTab.setVisibility(View.GONE);
                        // Shows the server's message when it reports failure.
                        showTs(baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // On a network or server error the tab row is hidden; the shop list still loads
                // without a filter.
                count = count + 1;
                if (count == volleySize) {
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                }
                rvSpecialGoodsTab.setVisibility(View.GONE);
                showTs(msg);
            }
        });
    }

    /**
     * Requests one page of shops for pageNo, 20 per page, filtered by activityType, an optional
     * labelId, the city being viewed and the stored coordinates. Page 1 replaces mList and toggles
     * the empty view; later pages append. The footer's "no more data" and failure states follow
     * hasNext and the outcome.
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageNo);
        params.put("pageSize", pageSize);
        // The filter fields are nested in a JSON object under "search" instead of being sent as
        // top-level params.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("activityType", activityType);
            if (!TextUtils.isEmpty(labelId)) {
                jsonObject.put("labelId", labelId);
            }
            jsonObject.put("cityCode", Utils.getLookCityId());
            jsonObject.put("latitude", SpUtils.getString("latitude"));
            jsonObject.put("longitude", SpUtils.getString("longitude"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("search", jsonObject);
        // Captures the requested page so the callbacks can tell whether pageNo moved on while the
        // request was in flight.
        final int page = pageNo;
        HttpHelper.post(Constants.BASE_URL + "merchant/info/getCategoryMerchantList",
                params, tag, new HttpJsonCallback() {

                    @Override
                    public void onSuccess(JSONObject response) {
                        // Drops a stale load-more response. Example: page 3 is requested, then a
                        // tab tap resets pageNo to 1. When page 3 returns, 3 > 1 and 3 != 1, so
                        // its rows are thrown away and only the footer animation is stopped.
                        // Page-1 responses are never dropped here.
                        if (page > 1 && page != pageNo) {
                            srlSpecialGoods.finishLoadMore(true);
                            return;
                        }
                        // Whether this response ends a refresh or a load-more is decided by the
                        // current pageNo, not by the captured page.
                        if (pageNo == 1) {
                            count = count + 1;
                            if (count == volleySize) {
                                if (viewSkeletonScreen != null) {
                                    viewSkeletonScreen.hide();
                                }
                            }
                            srlSpecialGoods.finishRefresh(true);
                        } else {
                            srlSpecialGoods.finishLoadMore(true);
                        }
                        CategoryIIShopListBean baseBean = new Gson().fromJson(response.toString(), CategoryIIShopListBean.class);
                        if (baseBean != null) {
                            if (baseBean.isIsSuccess()) {
                                if (pageNo == 1) {
                                    // Cleared before the content is checked, so a filter with no
                                    // results shows the empty view instead of the old rows.
                                    mList.clear();
                                    if (baseBean.getContent() != null) {
                                        if (baseBean.getContent().getData() != null && baseBean.getContent().getData().size() > 0) {
                                            rvSpecialGoods.setVisibility(View.VISIBLE);
                                            llEmptyHomeGoods.setVisibility(View.GONE);
                                            mList.addAll(baseBean.getContent().getData());
                                            // When hasNext is false, the footer switches to its
                                            // "no more data" state.
                                            if (!baseBean.getContent().isHasNext()) {
                                                mfvSpecialGoods.isMax(true);
                                            } else {
                                                mfvSpecialGoods.isMax(false);
                                            }
                                            categoryShopListAdapterNew.setData(mList);
                                        } else {
                                            rvSpecialGoods.setVisibility(View.GONE);
                                            llEmptyHomeGoods.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        rvSpecialGoods.setVisibility(View.GONE);
                                        llEmptyHomeGoods.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (baseBean.getContent() != null) {
                                        if (baseBean.getContent().getData() != null && baseBean.getContent().getData().size() > 0) {
                                            // oldSize lets the adapter redraw only the appended
                                            // range, starting at that index.
                                            int oldSize = mList.size();
                                            mList.addAll(baseBean.getContent().getData());
                                            categoryShopListAdapterNew.setData(oldSize, mList);
                                        }
                                        // The footer state follows hasNext even when the page came
                                        // back with no rows.
                                        if (!baseBean.getContent().isHasNext()) {
                                            mfvSpecialGoods.isMax(true);
                                        } else {
                                            mfvSpecialGoods.isMax(false);
                                        }
                                    }
                                }
                                // Marks the footer as successful for every successful response, on
                                // any page.
                                mfvSpecialGoods.isSuccess(true);
                            } else {
                                // An unsuccessful response on a later page rolls pageNo back so
                                // the next load-more asks for it again; on page 1 pageNo stays 1.
                                if (pageNo > 1) {
                                    pageNo--;
                                }
                                showTs(baseBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (page > 1 && page != pageNo) {
                            srlSpecialGoods.finishLoadMore(true);
                            return;
                        }
                        // A page-1 error still counts toward the skeleton and ends the refresh,
                        // and leaves mList and the views as they were.
                        if (pageNo == 1) {
                            count = count + 1;
                            if (count == volleySize) {
                                if (viewSkeletonScreen != null) {
                                    viewSkeletonScreen.hide();
                                }
                            }
                            srlSpecialGoods.finishRefresh(true);
                        } else {
                            // A failed load-more marks the footer as failed. pageNo is stepped
                            // back so the next load-more asks for the same page again.
                            pageNo--;
                            mfvSpecialGoods.isSuccess(false);
                            srlSpecialGoods.finishLoadMore(true);
                        }
                        showTs(msg);
                    }
                });
    }

    /**
     * Builds the shop list adapter with its click callbacks and a vertical LinearLayoutManager.
     * The shop, goods and chat callbacks read the row's shop merchant info from mList by position
     * and log a click before they route.
     */
    private void initAdapter() {
        categoryShopListAdapterNew = new CategoryShopListAdapterNew(getContext(), mList);
        categoryShopListAdapterNew.setHasStableIds(true);
        categoryShopListAdapterNew.setOnViewClickListener(new CategoryShopListAdapterNew.OnViewClickListener() {
            @Override
            public void onClick(int position) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                //统计
                try {
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"),
                            Utils.getUserId(), "", mList.get(position).getShopMerchantInfo().getMerchantCode(),
                            pageId, pageName, ClickFlag.专题店铺点击.getPageFlag(), ClickFlag.专题店铺点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), mList.get(position).getShopMerchantInfo().getBusinessCode(), "",
                            "", "", 0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Shops with a subsidy label open the tag version of the shop page. Both routes
                // pass the merchant code and the page's source JSON.
                if (mList.get(position).getShopMerchantInfo().isHasSubsidyLabel()) {
                    ARouter.getInstance()
                            .build("/qddapp/convertional/shop/tag")
                            .withString("merchantCode", mList.get(position).getShopMerchantInfo().getMerchantCode())
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                } else {
                    ARouter.getInstance()
                            .build("/qddapp/convertional/shop")
                            .withString("merchantCode", mList.get(position).getShopMerchantInfo().getMerchantCode())
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                }
            }

            @Override
            public void onItemClick(int position, String goodsCode) {
                //统计
                try {
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"),
                            Utils.getUserId(), goodsCode, mList.get(position).getShopMerchantInfo().getMerchantCode(),
                            pageId, pageName, ClickFlag.专题店铺点击.getPageFlag(), ClickFlag.专题店铺点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), mList.get(position).getShopMerchantInfo().getBusinessCode(), "",
                            "", "", 0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // The trigger module is set only for a logged-out user.
                if (!Utils.isLogin()) {
                    sourceInfo.setTriggerModule(PageFlag.专题页.getPageFlag());
                }
                ARouter.getInstance().build("/qddapp/convertional/goodsDetail")
                        .withString("goodCode", goodsCode)
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }

            @Override
            public void onCouponClick(int position, int couponPos) {

            }

            @Override
            public void onPhoneChatClick(int position) {
                //统计
                try {
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"),
                            Utils.getUserId(), "", mList.get(position).getShopMerchantInfo().getMerchantCode(),
                            pageId, pageName, ClickFlag.免费咨询点击.getPageFlag(), ClickFlag.免费咨询点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), mList.get(position).getShopMerchantInfo().getBusinessCode(), "",
                            "", "", 0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Stored before the login check so the _Login subscriber can find the same shop
                // after a quick login finishes.
                shopClickPos = position;
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.免费咨询.getPageFlag());
                    sourceInfo.setMerchantCode(mList.get(position).getShopMerchantInfo().getMerchantCode());
                    // The login type 专题页免费咨询 is what the _Login subscriber matches before it
                    // resumes the chat.
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.专题页免费咨询.getPageFlag());
                } else {
                    onlineAsk();
                }
            }
        });

        rvSpecialGoods.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvSpecialGoods.setLayoutManager(linearLayoutManager);
        rvSpecialGoods.setAdapter(categoryShopListAdapterNew);
    }

    /**
     * Looks up views from rootView; it must run before the adapters and listeners are set up.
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
     * Removes both bus subscriptions from RxSubscriptions and dismisses the label popup if one was
     * ever built.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscribe != null)
            RxSubscriptions.remove(subscribe);
        if (subscribe2 != null) {
            RxSubscriptions.remove(subscribe2);
        }
        if (window != null) {
            window.dismiss();
        }
    }
}
