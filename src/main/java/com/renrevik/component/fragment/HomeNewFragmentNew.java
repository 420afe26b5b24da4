/*
 * Drives the home tab: it binds the page's views, shows cached categories, subjects and banner at
 * once, then works out which city to use and loads the page for it. The city comes from saved
 * preferences, a new location result, an IP lookup with a countdown fallback, or the city picker.
 * The chosen city is saved in look_cityId and look_cityName, and choosing or changing it is
 * followed by backLoad. backLoad resets paging and fires the section requests in parallel, and the
 * subject, category and goods responses each bump volleySize until it reaches allVolley, which
 * ends the pull-to-refresh animation and clears isFirst. The goods feed keeps the banner entry and
 * product cards in mLikeGoodsList and grows one page at a time when the scroll view reaches its
 * bottom. RxBus subscriptions made in initData are removed in onDestroy, and page-view timing is
 * started and stopped from the visibility and lifecycle callbacks.
 */
package com.renrevik.component.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.model.ExtraBean;
import com.hyphenate.easeui.model.GoodsTxtBean;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.citypicker.CityPicker;
import com.renrevik.citypicker.adapter.OnPickListener;
import com.renrevik.citypicker.model.City;
import com.renrevik.citypicker.model.HotCity;
import com.renrevik.citypicker.model.LocatedCity;
import com.renrevik.component.AppApplication;
import com.renrevik.component.R;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.adapter.GridViewAdapter;
import com.renrevik.component.adapter.HomeGoodsAdapter;
import com.renrevik.component.adapter.SpecialGridViewAdapter;
import com.renrevik.component.adapter.ViewPagerAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.app.UpdateManager;
import com.renrevik.component.bean.ActivityBean;
import com.renrevik.component.bean.AddNeedBean;
import com.renrevik.component.bean.AppConfigBean;
import com.renrevik.component.bean.BannerListBean;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.CheckBean;
import com.renrevik.component.bean.CityListBean;
import com.renrevik.component.bean.ConfigsBean;
import com.renrevik.component.bean.DicListBean;
import com.renrevik.component.bean.HomeCategoryBean;
import com.renrevik.component.bean.HomeGoodsAdBeanNew;
import com.renrevik.component.bean.HomePolicyBean;
import com.renrevik.component.bean.HotCategoryBean;
import com.renrevik.component.bean.IpLocationBean;
import com.renrevik.component.bean.MainTab;
import com.renrevik.component.bean.NoReadNumBean;
import com.renrevik.component.bean.SpecialOfferBean;
import com.renrevik.component.bean.SpecialSubjectBean;
import com.renrevik.component.dialog.ActivityRecommendDialog;
import com.renrevik.component.dialog.LocationDialog;
import com.renrevik.component.dialog.LocationPermissionDialog;
import com.renrevik.component.dialog.NotificationDialog;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.jpush.ExampleUtil;
import com.renrevik.component.model.BannerModel;
import com.renrevik.component.model.CategoryModel;
import com.renrevik.component.model.CityModel;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.LoginType;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.AllNoReadNumBean;
import com.renrevik.component.rxBean.ChangeCityBean;
import com.renrevik.component.rxBean.EaseMobRxPageBean;
import com.renrevik.component.rxBean.HomeShowRxBean;
import com.renrevik.component.rxBean.HomeTopRxBean;
import com.renrevik.component.rxBean.MainIconRxBean;
import com.renrevik.component.rxBean.MainTabBean;
import com.renrevik.component.rxBean.QfBean;
import com.renrevik.component.utils.ARouterUtils;
import com.renrevik.component.utils.AnalyseJson;
import com.renrevik.component.utils.CacheUtils;
import com.renrevik.component.utils.ColorUtils;
import com.renrevik.component.utils.IntegralHelper;
import com.renrevik.component.utils.LocateGDUtil;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.NotificationUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.CustomViewPager;
import com.renrevik.component.view.FullyStaggeredGridLayoutManager;
import com.renrevik.component.view.GridViewForScrollView;
import com.renrevik.component.view.MyHeaderView;
import com.renrevik.component.view.ScrollTextView;
import com.renrevik.component.view.StaggeredDividerItemDecorationNew;
import com.renrevik.component.wxapi.WxChatBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.EasyPermissionHelper;
import com.zyq.easypermission.EasyPermissionResult;
import com.zyq.easypermission.bean.EasyTopAlertStyle;
import com.zyq.easypermission.bean.PermissionAlertInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.renrevik.component.app.Constants.BASE_URL;

/**
 * Fragment for the home tab. context, rootView, tag, volleySize, GET_PERMISSION and helpers such
 * as showTs, showLog, showDialog and dissDialog are not declared in this class and come from
 * BaseFragment. initView must run before anything reads the view fields, which initData ensures by
 * calling it first.
 */
public class HomeNewFragmentNew extends BaseFragment {
    private RecyclerView rvLike;
    private ScrollTextView stvSearchHotKeys;
    private ScrollTextView stvHomePolicy;
    private EasyPermission easyPermission;
    /**
     * The full set that initPermissionNew checks first; if all three are held it goes straight to
     * locating, and if any one is missing, phone state included, it falls into the branch that
     * looks at deniedTime and the location pair.
     */
    private String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    /**
     * Just the two location permissions; this is what easyPermission requests and what each branch
     * of initPermissionNew checks to choose between locating and falling back to a stored or
     * IP-derived city.
     */
    private String[] permissionLocation = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Replaced with a new instance by every location entry point (haveOrNoLocationGoToCity, the
     * city button and allowLocation), each wired to its own handler, so the field holds whichever
     * request was started last.
     */
    public LocateGDUtil locateGdUtil;
    private HomeGoodsAdapter homeGoodsAdapter;
    private LinearLayout llHomeSpecialSubject;
    private GridViewForScrollView gsvHomeSpecialSubject;

    private CityPicker cityPicker;
    private List<HotCity> hotCities = new ArrayList<>();
    private LinearLayout llList;
    private TextView tvEmpty;
    private ImageView imgEmpty, imgDelLoginDialog, imgLocation;
    private LinearLayout llEmptyHomeGoods, llHomeCustomer;
    private TextView tvLoadMore, tvLocation, tvHomeCustomerBtn;
    private RelativeLayout llLocation;
    private View viewBar;
    private SmartRefreshLayout srlHome;
    private CustomViewPager viewpager;
    /**
     * Home categories shown in the paged grid; refilled from categoryCache in initData and from
     * the category response, each time followed by initViewPager and setOvalLayout.
     */
    private List<HomeCategoryBean.ContentDTO> mDataBeanList = new ArrayList<>();
    private List<SpecialSubjectBean.ContentDTO> mSpecialSubjectList = new ArrayList<>();
    private List<View> mPagerList;
    private LinearLayout llDot;
    private LinearLayout rlViewpager;

    private NestedScrollView nsvHomeContent;
    /**
     * Current goods-feed page. backLoad resets it to 1, the bottom-scroll handler increments it
     * before calling loadGoodsData, and loadGoodsData steps it back when a later page fails.
     */
    private int pageNo = 1;
    /**
     * Categories per grid page, not the feed size; initViewPager divides the category count by it,
     * while the goods request sends its own pageSize of 10.
     */
    private int pageSize = 15;
    /**
     * Number of category grid pages, computed in initViewPager and read by setOvalLayout and the
     * dot listener.
     */
    private int pageCount;
    /**
     * Index of the dot currently drawn as selected; setOvalLayout resets it to 0 and
     * onPageSelected moves it.
     */
    private int curIndex = 0;
    private ViewPager.OnPageChangeListener dotPageChangeListener;
    private TextView tvHomeLogin;
    private TextView tvHomeIntelligentMatching, tvHomePolicyAll;
    private LayoutInflater inflater;
    private List<City> mAllCity = new ArrayList<>();
    /**
     * backLoad sets this to true, and while it is true every counted response increments
     * volleySize.
     */
    private boolean isRefresh = true;
    /**
     * How many responses end a refresh: loadSubjectData, loadCategoryData and loadGoodsData each
     * increment volleySize once per answer, success or error, and finishRefresh runs when the
     * count reaches 3 while pageNo is 1.
     */
    private int allVolley = 3;
    private LinearLayout llHomeLogin, llHomeView, llHomeTitle, llHomeSearch;
    private TextView tvHomeSearch;
    /**
     * isClose is set while the city picker is up and keeps showCityDialog from showing; isShow is
     * set once the location-change dialog has been shown and stops it appearing again;
     * isShowPermission lets the custom permission dialog show once per fragment instance.
     */
    private boolean isClose = false, isShow = false, isShowPermission = false;
    /**
     * Static, so every instance shares them; initData reassigns both to the home page flag and
     * name.
     */
    private static String pageId = PageFlag.首页.getPageFlag();
    private static String pageName = PageFlag.首页.name();
    /**
     * True while page-view timing for this page is stopped. setUserVisibleHint, onResume and
     * onPause flip it so beginPoint and endPoint alternate instead of repeating.
     */
    private boolean isHidden = true;
    private List<HotCategoryBean.ContentDTO> tabList = new ArrayList<>();
    private List<SpecialOfferBean.ContentDTO> tabSpecialList = new ArrayList<>();
    /**
     * True until the first refresh cycle finishes, that is until volleySize first reaches
     * allVolley. While true the pull-to-refresh listener does nothing, and the version check may
     * trigger loadRecommendData.
     */
    private boolean isFirst = true;
    /**
     * Sum of the server-side unread counts; loadMsgData adds the chat unread count to it before
     * posting.
     */
    private int total = 0;
    private MyHeaderView mhvHome;
    /**
     * Bus subscriptions made in initData; onDestroy removes all five from RxSubscriptions.
     */
    private Disposable subscribe, subscribe1, subscribe2, subscribe3, subscribe4;
    /**
     * Ids that pair a page-view begin event with its end event: mCityPointId for the city picker,
     * mPointId for this page. The end methods clear them so a second end call does nothing.
     * mDialogPointId tags the recommend-dialog show event.
     */
    private String mCityPointId, mPointId, mDialogPointId;
    /**
     * True while the city picker is showing, so onResume and onPause also restart and stop the
     * picker's timing.
     */
    private boolean isShowCity = false;
    /**
     * Starts true and is only set false in initData, when the fragment was already marked as
     * showing; setUserVisibleHint refetches unread counts only once it is false.
     */
    private boolean isFresh = true;
    /**
     * Backing list of the goods feed adapter. Entry 0 may be the banner entry built in loadData or
     * restored from homeBannerCacheNew, and bannerClick always reads the banner list from entry 0.
     * loadData clears the list before each first-page load.
     */
    private List<HomeGoodsAdBeanNew.ContentDTO.DataDTO> mLikeGoodsList = new ArrayList<>();
    /**
     * Set when the server reports no next page, or no content on a later page; the bottom-scroll
     * handler stops requesting while it is set, and backLoad clears it.
     */
    private boolean isLoadFinish = false;
    /**
     * Set when a bottom-scroll load is scheduled and cleared by either loadGoodsData callback, so
     * reaching the bottom again meanwhile schedules nothing.
     */
    private boolean isLoadingMore = false;
    private LinearLayout llHomePolicy;
    /**
     * Last policy response, kept so a marquee click, which only hands back a title string, can be
     * matched to its item.
     */
    private HomePolicyBean homePolicyBean;
    private LocationDialog locationDialog;
    /**
     * Last result from the location service. allowLocation reuses it through initLocation instead
     * of starting another location request.
     */
    private AMapLocation mAMapLocation;
    private FrameLayout llHomeActivityLogo;
    private ImageView ivHomeActivityLogo, ivHomeActivityLogoClose;
    /**
     * Set when the recommend dialog is shown and copied into the source info when a chat-login
     * result of type 26 opens the dialog's link.
     */
    private String dialogId, dialogName;
    private ActivityRecommendDialog activityRecommendDialog;
    /**
     * Popup content from loadRecommendData. The dialog, the floating logo and its close button,
     * and chat-login results 26 and 30 all read it, so they depend on that response having
     * arrived.
     */
    private ActivityBean.ContentDTO mActivityContentBean;
    /**
     * Good last passed to askOnline; chat-login result type 25 runs the on-sale check for it
     * again.
     */
    private HomeGoodsAdBeanNew.ContentDTO.DataDTO.BodyDTO goodBean;
    private ConstraintLayout clQf;
    private ImageView ivQf;
    private TextView tvQfContent, tvQfBtn;
    private Intent t;
    /**
     * Set when the IP-location countdown reaches zero; after that a late IP response or error does
     * nothing, so it cannot overwrite the fallback city.
     */
    private boolean isBreakIpLocation = false;
    private int counter = 0; // 秒数
    /**
     * Countdown for ipLocation. ipLocation sets counter to 3 and sends message 0 at once; each
     * message decrements it and re-sends itself one second later. Trace: 3 becomes 2 at once, 1
     * after one second, 0 after two seconds, and then the fallback runs. An IP answer arriving
     * before that removes the pending message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (counter > 0) {
                counter--;

                // Zero reached, so the IP lookup took too long: the fallback city is saved as both
                // the current and the look city, ip_location marks it as guessed, the page reloads
                // and the permission dialog is offered. removeMessages and return end the loop.
                if (counter == 0) {
                    isBreakIpLocation = true;
                    SpUtils.setString("cityId", "320500");
                    SpUtils.setString("cityName", "苏州");
                    SpUtils.setString("look_cityId", "320500");
                    SpUtils.setString("look_cityName", "苏州");
                    SpUtils.setBoolean("ip_location", true);
                    srlHome.autoRefresh();
                    backLoad();
                    tvLocation.setText("苏州");
                    showSelfPermissionDialogNew();
                    this.removeMessages(0);
                    return;
                }
            }
            // Only reached while counting down; re-arms the next tick one second later.
            this.sendEmptyMessageDelayed(0, 1000);
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        pageId = PageFlag.首页.getPageFlag();
        pageName = PageFlag.首页.name();
        initView();
        inflater = LayoutInflater.from(getContext());
        changeViewBar();
        // Covers a visibility hint that arrived before the views existed: unread counts are
        // fetched now and isFresh is cleared so later hints fetch them too.
        if (!isHidden) {
            isFresh = false;
            if (Utils.isLogin()) {
                total = 0;
                loadMsgData();
            }
        }
        tvQfContent.setText(SpUtils.getString(Constants.COMBO_TITLE));
        // Shows the last chosen city straight away; the location flow may replace it.
        if (!TextUtils.isEmpty(SpUtils.getString("look_cityName"))) {
            tvLocation.setText(SpUtils.getString("look_cityName"));
        }
        // Cached JSON from earlier responses is rendered at once so the page is not empty;
        // loadSubjectData and loadCategoryData overwrite both the cache and the views when they
        // succeed.
        if (!TextUtils.isEmpty(SpUtils.getString("specialSubjectCache"))) {
            SpecialSubjectBean specialSubjectBean = new Gson().fromJson(SpUtils.getString("specialSubjectCache"), SpecialSubjectBean.class);
            mSpecialSubjectList.clear();
            mSpecialSubjectList.addAll(specialSubjectBean.getContent());
            initSpecialGridView();
        }
        if (!TextUtils.isEmpty(SpUtils.getString("categoryCache"))) {
            HomeCategoryBean homeCategoryBean = new Gson().fromJson(SpUtils.getString("categoryCache"), HomeCategoryBean.class);
            mDataBeanList.clear();
            mDataBeanList.addAll(homeCategoryBean.getContent());
            initViewPager();
            setOvalLayout();
        }
        // Restores the saved banner entry at index 0 of the feed; loadData clears the list when
        // its response arrives and rebuilds it.
        if (!TextUtils.isEmpty(SpUtils.getString("homeBannerCacheNew"))) {
            HomeGoodsAdBeanNew.ContentDTO.DataDTO dataDTO = new Gson().fromJson(SpUtils.getString("homeBannerCacheNew"), HomeGoodsAdBeanNew.ContentDTO.DataDTO.class);
            mLikeGoodsList.add(0, dataDTO);
        }
        // Coordinates older than one hour (60 × 60 × 1000 = 3,600,000 ms since locationTime) are
        // cleared. With no locationTime stored the default 0 makes the difference the whole
        // current time, so they are cleared then too.
        if (System.currentTimeMillis() - SpUtils.getLong("locationTime", 0) > 60 * 60 * 1000) {
            SpUtils.setString("latitude", "");
            SpUtils.setString("longitude", "");
        }
        stvSearchHotKeys.setTextColorSize(getResources().getColor(R.color.color_323334), 14, true, 1);
        stvHomePolicy.setTextColorSize(getResources().getColor(R.color.color_656767), 14, false, 2);
        initPermissionNew();
        initAdapter();
        // Asks about notifications at most once per install: the flag is written before the dialog
        // is shown, whatever the user then chooses.
        if (!SpUtils.getBoolean("is_notify_dialog", false)) {
            if (!NotificationUtils.isNotificationEnabled(context)) {
                SpUtils.setBoolean("is_notify_dialog", true);
                NotificationDialog notificationDialog = new NotificationDialog(context);
                notificationDialog.setOnSettingClickListener(new NotificationDialog.OnSettingClickListener() {
                    @Override
                    public void onClick() {
                        NotificationUtils.gotoSet(context);
                    }
                });
                if (!notificationDialog.isShowing()) {
                    notificationDialog.show();
                }
            }
        }
        // Login state changes. Views are only touched inside runOnUiThread. Events marked close
        // are ignored, a logout shows the login bar, and a login hides it; for login type 71 it
        // then does what the customer button does for a logged-in user, and for type 27 it opens
        // the matching page like the matching button.
        subscribe = RxBus.getDefault().toObservable(_Login.class)
                .subscribe(l -> {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!l.isClose()) {
                                if (l.isOut()) {
                                    llHomeLogin.setVisibility(View.VISIBLE);
                                } else {
                                    llHomeLogin.setVisibility(View.GONE);
                                    switch (l.getLoginType()) {
                                        case 71:
                                            String corpId = SpUtils.getString(Constants.QDD_CORP_ID);
                                            String customerLinkUrl = SpUtils.getString(Constants.QDD_OFFICIAL_CUSTOMER_LINK_URL);
                                            if (!TextUtils.isEmpty(corpId) && !TextUtils.isEmpty(customerLinkUrl)) {
                                                new WxChatBuilder(ExampleUtil.getWxAppId(context), corpId, customerLinkUrl);
                                            }
                                            break;
                                        case 27:
                                            SourceInfo sourceInfo = new SourceInfo();
                                            sourceInfo.setPageId(pageId);
                                            sourceInfo.setPageName(pageName);
                                            ARouter.getInstance().build("/qddapp/online/matching").withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
                                            break;
                                    }
                                }
                            }
                        }
                    });

                });
        RxSubscriptions.add(subscribe);
        // Scrolls the content back to the top whenever a HomeTopRxBean is posted.
        subscribe1 = RxBus.getDefault().toObservable(HomeTopRxBean.class)
                .subscribe(l -> nsvHomeContent.smoothScrollTo(0, 0));
        RxSubscriptions.add(subscribe1);
        // When a label change is posted, the activity popup is fetched again; loadRecommendData
        // sends the stored first service category.
        subscribe2 = RxBus.getDefault().toObservable(AddNeedBean.class).subscribe(new Consumer<AddNeedBean>() {
            @Override
            public void accept(AddNeedBean addNeedBean) throws Exception {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (addNeedBean.isChangeLabel()) {
                            loadRecommendData();
                        }
                    }
                });
            }
        });
        RxSubscriptions.add(subscribe2);
        // Results of a login begun from a chat or activity entry. Type 30 opens the floating
        // activity link, 25 re-runs the on-sale check for goodBean, and 26 closes the recommend
        // dialog, shows the logo and opens the dialog's link; each reads a field set before the
        // login began.
        subscribe3 = RxBus.getDefault().toObservable(EaseMobRxPageBean.class).subscribe(new Consumer<EaseMobRxPageBean>() {
            @Override
            public void accept(EaseMobRxPageBean l) throws Exception {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (l.isSuccess()) {
                            switch (l.getLoginType()) {
                                case 30:
                                    SourceInfo sourceInfo = new SourceInfo();
                                    sourceInfo.setPageId(pageId);
                                    sourceInfo.setPageName(pageName);
                                    ARouterUtils.linkARouter(context, mActivityContentBean.getAttachInfo(), tag, new Gson().toJson(sourceInfo), PageFlag.活动推荐悬浮框.getPageFlag());
                                    break;
                                case 25:
                                    loadHasNormalGoods(true, goodBean);
                                    break;
                                case 26:
                                    SourceInfo sourceInfo1 = new SourceInfo();
                                    sourceInfo1.setPageId(pageId);
                                    sourceInfo1.setPageName(pageName);
                                    sourceInfo1.setDialogId(dialogId);
                                    sourceInfo1.setDialogName(dialogName);
                                    activityRecommendDialog.dismiss();
                                    llHomeActivityLogo.setVisibility(View.VISIBLE);
                                    ARouterUtils.linkARouter(context, mActivityContentBean.getAttachInfo(), tag, new Gson().toJson(sourceInfo1), PageFlag.活动推荐弹框.getPageFlag());
                                    break;
                            }
                        }
                    }
                });
            }
        });
        RxSubscriptions.add(subscribe3);
        subscribe4 = RxBus.getDefault().toObservable(QfBean.class).subscribe(new Consumer<QfBean>() {
            @Override
            public void accept(QfBean qfBean) throws Exception {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
        RxSubscriptions.add(subscribe4);

        // Initial login bar state; the _Login subscription above keeps it in step afterwards.
        if (Utils.isLogin()) {
            llHomeLogin.setVisibility(View.GONE);
        } else {
            llHomeLogin.setVisibility(View.VISIBLE);
        }
        // The refresh layout's own load-more is off because paging is driven by the scroll
        // listener below.
        srlHome.setEnableLoadMore(false);
        // Pull-to-refresh only reloads after the first cycle has ended. Every autoRefresh call in
        // this class is followed by an explicit backLoad, so while isFirst is true the callback
        // they trigger does nothing and no request is sent twice. getTabInfo only runs from here.
        srlHome.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!isFirst) {
                    backLoad();
                    getTabInfo();
                    isFirst = false;
                    isLoadFinish = false;
                }
            }
        });
        initListener();

        // Below API 23 the listener is not installed, so the feed never loads past its first page
        // and the icon and customer-button toggles never fire.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nsvHomeContent.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The list is at the bottom when scrollY equals the content height minus the
                    // viewport height. The next page is requested one second later. isLoadingMore
                    // keeps repeated events at the bottom from scheduling another request before
                    // the response arrives.
                    if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                        if (!isLoadFinish && !isLoadingMore) {
                            isLoadingMore = true;
                            tvLoadMore.setVisibility(View.VISIBLE);
                            tvLoadMore.setText("加载更多...");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // pageNo moves forward before the request; loadGoodsData moves
                                    // it back if that page fails, so the next bottom scroll asks
                                    // for the same page again.
                                    pageNo++;
                                    loadGoodsData();
                                }
                            }, 1000);
                        }
                    }
                    // Tells the main screen whether the list's top has been scrolled past, as a
                    // sticky event so a subscriber that attaches later still gets the latest
                    // state.
                    if (scrollY > llList.getTop()) {
                        RxBus.getDefault().postSticky(new MainIconRxBean(true));
                    } else {
                        RxBus.getDefault().postSticky(new MainIconRxBean(false));
                    }
                    // The customer button appears once the view has scrolled one screen height
                    // minus 44dp beyond the list's top. Example: list top 1500px, screen 2000px
                    // and 44dp = 132px at density 3, so it shows above 1500 + 2000 − 132 = 3368px.
                    if (scrollY > llList.getTop() + DisplayUtil.getDisplayHeight(context) - DisplayUtil.dip2px(context, 44)) {
                        llHomeCustomer.setVisibility(View.VISIBLE);
                    } else {
                        llHomeCustomer.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void changeComboStatus() {
        if (!Utils.isLogin()) {
            clQf.setVisibility(View.VISIBLE);
        } else {
            if (SpUtils.getBoolean("haveEnterPrise")) {
                clQf.setVisibility(View.GONE);
            } else {
                clQf.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the goods feed adapter over mLikeGoodsList and its click routes. Goods cards open
     * goods detail, activity cards and banners follow their attach info through ARouterUtils, and
     * the chat button goes through askOnline; each logs a click event first.
     */
    private void initAdapter() {
        homeGoodsAdapter = new HomeGoodsAdapter(getContext(), mLikeGoodsList);
        // Stable ids mean the adapter's getItemId has to give each entry the same id across
        // setData calls.
        homeGoodsAdapter.setHasStableIds(true);
        homeGoodsAdapter.setItemClickListener(new HomeGoodsAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                // Click logging formats the time with Utils.longToString, which declares
                // ParseException; a failure is only printed and the navigation still happens.
                try {
                    PointDao.getInstance(context).addPointClickHome("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", "", "",
                            mLikeGoodsList.get(position).getBody().getGoodCode(), pageId, pageName, ClickFlag.首页热门爆款点击.getPageFlag(), ClickFlag.首页热门爆款点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                if (!Utils.isLogin()) {
                    sourceInfo.setTriggerModule(PageFlag.首页.getPageFlag());
                }
                ARouter.getInstance().build("/qddapp/convertional/goodsDetail").
                        withString("goodCode", mLikeGoodsList.get(position).getBody().getGoodCode()).
                        withString("goodImage", mLikeGoodsList.get(position).getBody().getImgSrc()).
                        withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
            }

            @Override
            public void adClick(int position) {
                try {
                    PointDao.getInstance(context).addBannerPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), pageId, pageName, ClickFlag.首页活动卡片点击.getPageFlag(), ClickFlag.首页活动卡片点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), mLikeGoodsList.get(position).getBody().getBannerCode(), "", -1, "");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                ARouterUtils.linkARouter(context, mLikeGoodsList.get(position).getBody().getAttachInfo(), tag, new Gson().toJson(sourceInfo), PageFlag.首页活动卡片.getPageFlag());
            }

            @Override
            public void chatClick(int position) {
                askOnline(mLikeGoodsList.get(position).getBody());
            }

            // position here indexes the banner list held by feed entry 0, not the feed itself.
            @Override
            public void bannerClick(int position) {
                List<BannerListBean> bannerListBeans = mLikeGoodsList.get(0).getBannerList();
                try {
                    PointDao.getInstance(context).addBannerPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), pageId, pageName, ClickFlag.banner点击.getPageFlag(), ClickFlag.banner点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), bannerListBeans.get(position).getBannerCode(), "", position, "");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                ARouterUtils.linkARouter(context, bannerListBeans.get(position).getAttachInfo(), tag, new Gson().toJson(sourceInfo), PageFlag.首页banner.getPageFlag());
            }
        });
        // Two staggered columns. invalidateSpanAssignments on each scroll lets the layout manager
        // recompute which column each item sits in, closing gaps left by items of different
        // heights.
        final FullyStaggeredGridLayoutManager layoutManager = new FullyStaggeredGridLayoutManager(
                2, StaggeredGridLayoutManager.VERTICAL);
        rvLike.setLayoutManager(layoutManager);
        rvLike.setHasFixedSize(true);
        rvLike.setItemAnimator(new DefaultItemAnimator());
        // The count check keeps the divider from being added a second time if initAdapter runs
        // again on the same RecyclerView, which would double the spacing.
        if (rvLike.getItemDecorationCount() == 0) {
            rvLike.addItemDecoration(new StaggeredDividerItemDecorationNew(context, 8));
        }
        rvLike.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                layoutManager.invalidateSpanAssignments();
            }
        });
        rvLike.setAdapter(homeGoodsAdapter);
    }

    /**
     * Logs the chat click and remembers the good in goodBean. A logged-in user goes straight to
     * the on-sale check; otherwise a quick login starts with the good and merchant codes in its
     * source info, and the good stays in goodBean for a type-25 chat-login result.
     */
    private void askOnline(HomeGoodsAdBeanNew.ContentDTO.DataDTO.BodyDTO bodyDTO) {
        goodBean = bodyDTO;
        try {
            PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), bodyDTO.getGoodCode(), bodyDTO.getMerchantCode(), pageId, pageName, ClickFlag.聊天点击.getPageFlag(), ClickFlag.聊天点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), "", "", "", "", 0);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (Utils.isLogin()) {
            loadHasNormalGoods(true, bodyDTO);
        } else {
            SourceInfo info = new SourceInfo();
            info.setPageId(pageId);
            info.setPageName(pageName);
            info.setTriggerModule(PageFlag.在线咨询页.getPageFlag());
            info.setGoodCode(bodyDTO.getGoodCode());
            info.setMerchantCode(bodyDTO.getMerchantCode());
            LoginUtils.quickLogin(context, new Gson().toJson(info), "", LoginType.一级类目页在线咨询.getPageFlag());
        }
    }

    /**
     * Fetches the first three policies for the marquee. Only non-empty titles go into the list,
     * while the whole bean is kept in homePolicyBean for click lookup. An empty or missing list,
     * or an unsuccessful response, hides the section.
     */
    private void loadPolicyData() {
        Map map = new HashMap();
        map.put("pageIndex", 1);
        map.put("pageSize", 3);
        map.put("search", new JSONObject());
        HttpHelper.post(BASE_URL + "policy/getListManagerMarquee", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                homePolicyBean = new Gson().fromJson(json.toString(), HomePolicyBean.class);
                if (homePolicyBean != null) {
                    if (homePolicyBean.getIsSuccess()) {
                        if (homePolicyBean.getContent() != null && homePolicyBean.getContent().getData() != null && homePolicyBean.getContent().getData().size() > 0) {
                            llHomePolicy.setVisibility(View.VISIBLE);
                            List<String> list = new ArrayList<>();
                            for (HomePolicyBean.ContentBean.DataBean dataBean : homePolicyBean.getContent().getData()) {
                                if (!TextUtils.isEmpty(dataBean.getTitle())) {
                                    list.add(dataBean.getTitle());
                                }
                            }
                            stvHomePolicy.setList(list);
                            stvHomePolicy.startScroll();
                        } else {
                            llHomePolicy.setVisibility(View.GONE);
                        }
                    } else {
                        llHomePolicy.setVisibility(View.GONE);
                        showTs(homePolicyBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                showTs(msg);
            }
        });
    }

    /**
     * Asks the server whether the good is still on sale before opening chat: true leads to
     * goToChat with the same arguments, false shows a delisted message. haveGoods is passed
     * through unchanged.
     */
    private void loadHasNormalGoods(boolean haveGoods, HomeGoodsAdBeanNew.ContentDTO.DataDTO.BodyDTO dataBean) {
        Map map = new HashMap();
        map.put("goodCode", dataBean.getGoodCode());
        HttpHelper.post(Constants.BASE_URL + "goods/QddGoodsInfo/hasNormalGoods", map, tag, new HttpJsonCallback() {

                    @Override
                    public void onSuccess(JSONObject json) {
                        BaseBodyBoolean bean = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                        if (bean.isContent()) {
                            goToChat(haveGoods, dataBean);
                        } else {
                            showTs("商品已下架");
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        showTs(msg);
                    }
                }

        );
    }

    /**
     * Opens the chat page for the good's merchant, or stops with a toast when there is no chat id.
     * The id is trimmed and lower-cased before being used as both the conversation id and the
     * target id, so ids differing only in case or padding reach the same conversation.
     */
    private void goToChat(boolean haveGoods, HomeGoodsAdBeanNew.ContentDTO.DataDTO.BodyDTO dataBean) {
        if (TextUtils.isEmpty(dataBean.getEaseMobId())) {
            showTs("暂无客服在线");
            return;
        }

        SourceInfo info = new SourceInfo();
        info.setPageId(pageId);
        info.setPageName(pageName);
        info.setGoodCode(dataBean.getGoodCode());
        info.setMerchantCode(dataBean.getMerchantCode());
        IntegralHelper.getIntegral(dataBean.getBusinessCode(), dataBean.getGoodCode(), dataBean.getMerchantCode(), "ChatService");
        Bundle bundle = new Bundle();
        bundle.putString("conversationId", dataBean.getEaseMobId().trim().toLowerCase());
        bundle.putInt("chatType", 1);
        ExtraBean extraBean = new ExtraBean();
        extraBean.setToHXId(dataBean.getEaseMobId().trim().toLowerCase());
        extraBean.setToHeadUrl(dataBean.getShopLogo());
        extraBean.setToNickName(dataBean.getMerchantName());
        extraBean.setFromHeadUrl(Utils.getUserAvatar());
        extraBean.setFromNickName(Utils.getNickName());
        extraBean.setFromHXId(Utils.getEaseIMId());
        bundle.putSerializable("extra", extraBean);
        if (haveGoods) {
            GoodsTxtBean goodsTxtBean = new GoodsTxtBean();
            goodsTxtBean.setGoodCode(dataBean.getGoodCode());
            // Price text for the goods card: a numeric price at or below zero shows the zero-price
            // description, or the free string when that is empty; anything else is used as given.
            // Example: "0" with no description gives the free string, "199" stays "199", and
            // non-numeric text passes through.
            if (NumberUtils.isNum(dataBean.getPrice())) {
                if (Float.parseFloat(dataBean.getPrice()) <= 0) {
                    if (!TextUtils.isEmpty(dataBean.getZeroPriceTypeDesc())) {
                        goodsTxtBean.setDiscountPrice(dataBean.getZeroPriceTypeDesc());
                    } else {
                        goodsTxtBean.setDiscountPrice(getString(R.string.free));
                    }
                } else {
                    goodsTxtBean.setDiscountPrice(dataBean.getPrice());

                }
            } else {
                goodsTxtBean.setDiscountPrice(dataBean.getPrice());
            }
            goodsTxtBean.setGoodHeadImage(dataBean.getImgSrc());
            goodsTxtBean.setGoodTitle(dataBean.getGoodTitle());
            goodsTxtBean.setMerchantCode(dataBean.getMerchantCode());
            goodsTxtBean.setEMCommunicateZidingyi("4");
            goodsTxtBean.setPhone(Utils.getUserPhone());
            bundle.putSerializable("goods", goodsTxtBean);
        }
        bundle.putInt("from", 1);
        bundle.putString("merchantCode", dataBean.getMerchantCode());
        bundle.putString("goodCode", dataBean.getGoodCode());
        bundle.putString("shopName", dataBean.getMerchantName());
        bundle.putString("sourceInfo", new Gson().toJson(info));
        bundle.putInt("isSendWelcome", 1);
        ARouter.getInstance().build("/qddapp/chat").with(bundle).navigation();
    }

    /**
     * Reads the app config and only acts when the enterprise combo switch differs from the stored
     * one. Example: stored false and server true, so the config JSON and combo title are saved,
     * the flag becomes true and a sticky MainTabBean(true) is posted. Matching values change
     * nothing.
     */
    private void getTabInfo() {
        Map map = new HashMap();
        HttpHelper.post(BASE_URL + "official/getAppCommonConfig", map, "getAppCommonConfig", new HttpJsonCallback() {

            @Override
            public void onSuccess(JSONObject json) {
                AppConfigBean bean = new Gson().fromJson(json.toString(), AppConfigBean.class);
                if (bean != null) {
                    if (bean.getContent() != null) {
                        AppConfigBean.ContentDTO content = bean.getContent();
                        if (content.getEnterpriseComboConfig() != null) {
                            AppConfigBean.ContentDTO.EnterpriseComboConfigDTO enterpriseComboConfig = content.getEnterpriseComboConfig();
                            if (enterpriseComboConfig.isSwitchFlag() != SpUtils.getBoolean(Constants.TAB_IS_COMBO, false)) {
                                SpUtils.setString(Constants.CONFIG_DATA, new Gson().toJson(enterpriseComboConfig));
                                SpUtils.setBoolean(Constants.TAB_IS_COMBO, enterpriseComboConfig.isSwitchFlag());
                                if (enterpriseComboConfig.getCombo() != null) {
                                    SpUtils.setString(Constants.COMBO_TITLE, enterpriseComboConfig.getCombo().getComboTitle());
                                }
                                RxBus.getDefault().postSticky(new MainTabBean(enterpriseComboConfig.isSwitchFlag()));
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Fetches the default search words and feeds their names to the rotating hint; an empty list
     * leaves the previous words running.
     */
    private void loadSearchHotKeys() {
        Map map = new HashMap();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put("AppDefaultSearchVocabulary");
        map.put("dicKeys", jsonArray);
        HttpHelper.post(BASE_URL + "dic/getDicListByKeys", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                DicListBean dicListBean = new Gson().fromJson(json.toString(), DicListBean.class);
                if (dicListBean != null) {
                    if (dicListBean.isIsSuccess()) {
                        if (dicListBean.getContent() != null && dicListBean.getContent().size() > 0) {
                            List<String> list = new ArrayList<>();
                            for (DicListBean.ContentBean contentBean : dicListBean.getContent()) {
                                list.add(contentBean.getDicValName());
                            }
                            stvSearchHotKeys.setList(list);
                            stvSearchHotKeys.startScroll();
                        }
                    } else {
                        showTs(dicListBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                showTs(msg);
            }
        });
    }

    /**
     * Starts a location request and opens the city picker at once. When a location result comes
     * back, the handler hands it to the picker as the located city.
     */
    private void haveOrNoLocationGoToCity() {
        locateGdUtil = new LocateGDUtil(getContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg != null) {
                    if (msg.obj != null) {
                        if (msg.obj instanceof AMapLocation) {
                            mAMapLocation = (AMapLocation) msg.obj;
                            String cityCode = mAMapLocation.getAdCode();
                            if (!TextUtils.isEmpty(cityCode)) {
                                if (cityCode.length() >= 2) {
                                    // The area code's last two digits are replaced by 00 to get
                                    // the city-level code. Example: 123456 becomes 1234, then
                                    // 123400. Codes shorter than two characters, and empty ones,
                                    // are passed unchanged.
                                    String cityCode_ = cityCode.substring(0, cityCode.length() - 2);
                                    // CityPicker.SUCCESS is passed whenever an AMapLocation arrived
                                    // and CityPicker.FAILURE when none did. The picker is rebuilt
                                    // from the stored look city name each time.
                                    CityPicker.from(getActivity(), SpUtils.getString("look_cityName", ""), true).locateComplete(new LocatedCity(mAMapLocation.getCity(), mAMapLocation.getProvince(), cityCode_ + "00"), CityPicker.SUCCESS);
                                } else {
                                    CityPicker.from(getActivity(), SpUtils.getString("look_cityName", ""), true).locateComplete(new LocatedCity(mAMapLocation.getCity(), mAMapLocation.getProvince(), cityCode), CityPicker.SUCCESS);
                                }
                            } else {
                                CityPicker.from(getActivity(), SpUtils.getString("look_cityName", ""), true).locateComplete(new LocatedCity(mAMapLocation.getCity(), mAMapLocation.getProvince(), cityCode), CityPicker.SUCCESS);
                            }
                        } else {
                            CityPicker.from(getActivity(), SpUtils.getString("look_cityName", ""), true).locateComplete(new LocatedCity("", "", ""), CityPicker.FAILURE);
                        }
                    } else {
                        CityPicker.from(getActivity(), SpUtils.getString("look_cityName", ""), true).locateComplete(new LocatedCity("", "", ""), CityPicker.FAILURE);

                    }
                }
            }
        });
        locateGdUtil.initLocation();
        locateGdUtil.startLocation();
        // loadCityData fetches the city list if none is held yet and then shows the picker.
        loadCityData(!TextUtils.isEmpty(SpUtils.getString("look_cityId")) && !TextUtils.isEmpty("look_cityName"));
    }

    /**
     * Starts page-view timing for the city picker under a new id. The expected end is
     * defaultPageDuration seconds later, so with the default 5 it is begin + 5000 ms; getConfigs
     * stores that setting in seconds, which is why it is multiplied by 1000 here.
     */
    private void beginCityPoint() {
        mCityPointId = UUID.randomUUID().toString();
        long beginTimeStamp = System.currentTimeMillis();
        try {
            String bTime = Utils.longToString(beginTimeStamp, "yyyy-MM-dd HH:mm:ss");
            long time = SpUtils.getLong("defaultPageDuration", 5) * 1000;
            long endTimeStamp = beginTimeStamp + time;
            SourceInfo info = new SourceInfo();
            info.setPageId(pageId);
            info.setPageName(pageName);
            SensorsDataPrivate.trackAppViewScreenBegin(context, beginTimeStamp, endTimeStamp, bTime, mCityPointId, PageFlag.城市选择页.getPageFlag(), PageFlag.城市选择页.name(), new Gson().toJson(info));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the picker's timing; clearing the id makes a second call do nothing, which onPause and
     * the picker callbacks rely on.
     */
    private void endCityPoint() {
        if (!TextUtils.isEmpty(mCityPointId)) {
            long endTimeStamp = System.currentTimeMillis();
            SensorsDataPrivate.trackAppViewScreenEnd(context, endTimeStamp, mCityPointId);
            mCityPointId = "";
        }
    }

    /**
     * Starts timing for this page under a new id; the source info is the previous page recorded in
     * MainActivityNew's static fields.
     */
    private void beginPoint() {
        mPointId = UUID.randomUUID().toString();
        long beginTimeStamp = System.currentTimeMillis();
        try {
            String bTime = Utils.longToString(beginTimeStamp, "yyyy-MM-dd HH:mm:ss");
            long time = SpUtils.getLong("defaultPageDuration", 5) * 1000;
            long endTimeStamp = beginTimeStamp + time;
            SourceInfo info = new SourceInfo();
            info.setPageId(MainActivityNew.prePageId);
            info.setPageName(MainActivityNew.prePageName);
            info.setTriggerModule(MainActivityNew.triggerModule);
            info.setPushInfo(MainActivityNew.prePushInfo);
            SensorsDataPrivate.trackAppViewScreenBegin(context, beginTimeStamp, endTimeStamp, bTime, mPointId, pageId, pageName, new Gson().toJson(info));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void endPoint() {
        if (!TextUtils.isEmpty(mPointId)) {
            long endTimeStamp = System.currentTimeMillis();
            SensorsDataPrivate.trackAppViewScreenEnd(context, endTimeStamp, mPointId);
            mPointId = "";
        }
    }

    /**
     * Runs on the UI thread and does nothing until initView has bound viewBar.
     */
    public void changeViewBar() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (viewBar != null) {
                    ImmersionBar.with(context)
                            .statusBarView(viewBar)
                            .statusBarDarkFont(true)
                            .navigationBarColor(R.color.white)
                            .statusBarColor(R.color.color_85bbff)
                            .init();
                }
            }
        });
    }

    /**
     * Decides whether to show the recommend dialog for mActivityContentBean. ACTIVITY_IDS is a
     * comma-framed list of activity types already handled; a type found there only brings back the
     * floating logo. Otherwise the day is recorded, a show event is logged and the dialog is
     * shown.
     */
    private void initActivityRecommendDialog(int time) {

        String ids = SpUtils.getString(Constants.ACTIVITY_IDS);
        // Types are stored with a comma on each side so the contains check matches whole entries.
        // Example: stored ",12,34," matches type 34 but not type 3.
        if (TextUtils.isEmpty(ids) || !ids.contains("," + mActivityContentBean.getActivityType() + ",")) {
        // Stores the day of year so loadRecommendData skips the dialog for the rest of that day.
        SpUtils.setInt("showRecommendTime", time);
        dialogId = PageFlag.活动推荐弹框.getPageFlag();
        dialogName = PageFlag.活动推荐弹框.name();
        mDialogPointId = UUID.randomUUID().toString();
        try {
            PointDao.getInstance(context).addShowDialog("ShowDialog", SpUtils.getString("traceId"), Utils.getUserId(), pageId, pageName, 0, mDialogPointId, Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), dialogId, dialogName, mActivityContentBean.getActivityType());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both buttons append to this one builder, starting from the ids read when the dialog was
        // built. Example: empty ids and type 12 give ",12,"; a later type 34 then gives ",12,34,".
        StringBuilder stringBuilder = new StringBuilder();
        activityRecommendDialog = new ActivityRecommendDialog(context, mActivityContentBean);
        activityRecommendDialog.setOnLookMoreClickListener(new ActivityRecommendDialog.OnLookMoreClickListener() {
            @Override
            public void onClick() {
                if (!TextUtils.isEmpty(ids)) {
                    stringBuilder.append(ids);
                } else {
                    stringBuilder.append(",");
                }
                stringBuilder.append(mActivityContentBean.getActivityType()).append(",");
                SpUtils.setString(Constants.ACTIVITY_IDS, stringBuilder.toString());
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setDialogId(dialogId);
                sourceInfo.setDialogName(dialogName);
                activityRecommendDialog.dismiss();
                llHomeActivityLogo.setVisibility(View.VISIBLE);
                ARouterUtils.linkARouter(context, mActivityContentBean.getAttachInfo(), tag, new Gson().toJson(sourceInfo), PageFlag.活动推荐弹框.getPageFlag(), LoginType.活动推荐弹框.getPageFlag());
            }

            @Override
            public void onCancelClick() {
                if (!TextUtils.isEmpty(ids)) {
                    stringBuilder.append(ids);
                } else {
                    stringBuilder.append(",");
                }
                stringBuilder.append(mActivityContentBean.getActivityType()).append(",");
                SpUtils.setString(Constants.ACTIVITY_IDS, stringBuilder.toString());
                llHomeActivityLogo.setVisibility(View.VISIBLE);
            }
        });
        activityRecommendDialog.show();
        } else {
            llHomeActivityLogo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches unread notice counts and posts the grand total as a sticky event. Example: 2 order,
     * 3 system and 1 policy notices plus 4 unread chat messages post 10.
     */
    private void loadMsgData() {
        HashMap map = new HashMap();
        HttpHelper.post(BASE_URL + "userNotice/getNoticeUnreadNum", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                NoReadNumBean noReadNumBean = new Gson().fromJson(json.toString(), NoReadNumBean.class);
                if (noReadNumBean != null) {
                    if (noReadNumBean.isIsSuccess()) {
                        if (noReadNumBean.getContent() != null) {
                            total = noReadNumBean.getContent().getOrderNum() + noReadNumBean.getContent().getSystemNum() + noReadNumBean.getContent().getPolicyNum();
                            int unreadMessageCount = EMClient.getInstance().chatManager().getUnreadMessageCount();
                            AllNoReadNumBean allNoReadNumBean = new AllNoReadNumBean();
                            allNoReadNumBean.setTotal(total + unreadMessageCount);
                            RxBus.getDefault().postSticky(allNoReadNumBean);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                showTs(msg);
            }
        });
    }

    /**
     * Wires every click target on the page; each logs a click event before navigating, and a
     * ParseException from formatting the time is only printed.
     */
    private void initListener() {
        tvHomeLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setTriggerModule(PageFlag.首页.getPageFlag());
                LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", 0);
            }
        });
        // Customer button: users who are not logged in go to quick login with trigger module
        // customer; logged-in users get the chat opened only when both the corp id and the link
        // URL are stored.
        tvHomeCustomerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", pageId, pageName, ClickFlag.首页企微客服点击.getPageFlag(), ClickFlag.首页企微客服点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule("customer");
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.首页企微客服.getPageFlag());
                } else {
                    String corpId = SpUtils.getString(Constants.QDD_CORP_ID);
                    String customerLinkUrl = SpUtils.getString(Constants.QDD_OFFICIAL_CUSTOMER_LINK_URL);
                    if (!TextUtils.isEmpty(corpId) && !TextUtils.isEmpty(customerLinkUrl)) {
                        new WxChatBuilder(ExampleUtil.getWxAppId(context), corpId, customerLinkUrl);
                    }
                }
            }
        });
        // City button: starts a new location request whose handler feeds the picker, and opens the
        // picker at once through loadCityData. A message object that is not a location is only
        // logged here, whereas haveOrNoLocationGoToCity reports FAILURE to the picker for it.
        llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PointDao.getInstance(context).addPointClickOther("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", "", pageId, pageName, ClickFlag.首页城市选择点击.getPageFlag(), ClickFlag.首页城市选择点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                locateGdUtil = new LocateGDUtil(getContext(), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.obj != null) {
                            if (msg.obj instanceof AMapLocation) {
                                mAMapLocation = (AMapLocation) msg.obj;
                                String cityCode = mAMapLocation.getAdCode();
                                if (!TextUtils.isEmpty(cityCode)) {
                                    if (cityCode.length() >= 2) {
                                        String cityCode_ = cityCode.substring(0, cityCode.length() - 2);
                                        CityPicker.from(getActivity(), SpUtils.getString("look_cityName", ""), true).locateComplete(new LocatedCity(mAMapLocation.getCity(), mAMapLocation.getProvince(), cityCode_ + "00"), CityPicker.SUCCESS);
                                    } else {
                                        CityPicker.from(getActivity(), SpUtils.getString("look_cityName", ""), true).locateComplete(new LocatedCity(mAMapLocation.getCity(), mAMapLocation.getProvince(), cityCode), CityPicker.SUCCESS);
                                    }
                                } else {
                                    CityPicker.from(getActivity(), SpUtils.getString("look_cityName", ""), true).locateComplete(new LocatedCity(mAMapLocation.getCity(), mAMapLocation.getProvince(), cityCode), CityPicker.SUCCESS);
                                }
                            } else {
                                showLog(String.valueOf(msg.obj));
                            }
                        } else {
                            CityPicker.from(getActivity(), SpUtils.getString("look_cityName", ""), true).locateComplete(new LocatedCity("", "", ""), CityPicker.FAILURE);
                        }
                    }
                });
                locateGdUtil.initLocation();
                locateGdUtil.startLocation();
                loadCityData(true);
            }
        });
        // Tapping a rotating hot word searches for that word directly.
        stvSearchHotKeys.setOnItemClickListener(new ScrollTextView.OnItemClickListener() {
            @Override
            public void click(String key) {
                try {
                    PointDao.getInstance(context).addPointClickKeyWord("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", pageId, pageName, ClickFlag.首页顶部搜索点击.getPageFlag(), ClickFlag.首页顶部搜索点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), "", key);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo info = new SourceInfo();
                info.setPageId(pageId);
                info.setPageName(pageName);
                ARouter.getInstance().build("/qddapp/search").withString("sourceType", "1").withString("sourceInfo", new Gson().toJson(info)).withString("key", key).navigation();
            }
        });
        // The marquee only reports the title, so items are found by comparing titles, and every
        // item with that exact title opens its link.
        stvHomePolicy.setOnItemClickListener(new ScrollTextView.OnItemClickListener() {
            @Override
            public void click(String key) {
                if (!TextUtils.isEmpty(key)) {
                    try {
                        PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", pageId, pageName, ClickFlag.惠企政策详情点击.getPageFlag(), key, Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (homePolicyBean != null && homePolicyBean.getContent() != null && homePolicyBean.getContent().getData() != null) {
                        for (HomePolicyBean.ContentBean.DataBean dataBean : homePolicyBean.getContent().getData()) {
                            if (key.equals(dataBean.getTitle())) {
                                SourceInfo sourceInfo = new SourceInfo();
                                sourceInfo.setPageId(pageId);
                                sourceInfo.setPageName(pageName);
                                ARouterUtils.linkARouter(context, dataBean.getAttachInfo(), tag, new Gson().toJson(sourceInfo), "");
                            }
                        }
                    }
                }
            }
        });
        // The search bar passes whichever hot word is showing at tap time as both the key and the
        // prefilled search text.
        tvHomeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String showText = stvSearchHotKeys.getShowText();
                try {
                    PointDao.getInstance(context).addPointClickKeyWord("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", pageId, pageName, ClickFlag.首页顶部搜索点击.getPageFlag(), ClickFlag.首页顶部搜索点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), "", showText);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                ARouter.getInstance().build("/qddapp/search").withString("sourceType", "1").withString("sourceInfo", new Gson().toJson(sourceInfo)).withString("key", showText).withString("searchContent", showText).navigation();
            }
        });
        tvHomeIntelligentMatching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PointDao.getInstance(context).addPointClickOther("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", "", pageId, pageName, ClickFlag.首页智能匹配点击.getPageFlag(), ClickFlag.首页智能匹配点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                ARouter.getInstance().build("/qddapp/online/matching").withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
            }
        });
        // Combo card: users not logged in, and logged-in users without a stored enterprise, go to
        // the enterprise page; only logged-in users with haveEnterPrise go to the combo page.
        clQf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", pageId, pageName, ClickFlag.首页企服顾问套餐点击.getPageFlag(), ClickFlag.首页企服顾问套餐点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                if (!Utils.isLogin()) {
                    ARouter.getInstance().build("/qddapp/enterPrise").withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
                } else {
                    if (!Utils.isLogin() || SpUtils.getBoolean("haveEnterPrise", false)) {
                        ARouter.getInstance().build("/qddapp/combo").withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
                    } else {
                        ARouter.getInstance().build("/qddapp/enterPrise").withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
                    }
                }
            }
        });
        tvHomePolicyAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", pageId, pageName, ClickFlag.惠企政策全部点击.getPageFlag(), ClickFlag.惠企政策全部点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                ARouter.getInstance().build("/qddapp/preferentialPolicy").withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
            }
        });
        imgDelLoginDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llHomeLogin.setVisibility(View.GONE);
            }
        });
        // Reads mActivityContentBean, which loadRecommendData sets.
        ivHomeActivityLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PointDao.getInstance(context).addPointClickPos("Click", SpUtils.getString("traceId"), Utils.getUserId(), mActivityContentBean.getActivityType(), "", PageFlag.首页.getPageFlag(), PageFlag.首页.name(), ClickFlag.首页活动推荐悬浮框点击.getPageFlag(), ClickFlag.首页活动推荐悬浮框点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                ARouterUtils.linkARouter(context, mActivityContentBean.getAttachInfo(), tag, new Gson().toJson(sourceInfo), PageFlag.活动推荐悬浮框.getPageFlag(), LoginType.活动悬浮框.getPageFlag());
            }
        });
        // Hiding the logo lasts until loadRecommendData or a dialog button shows it again.
        ivHomeActivityLogoClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PointDao.getInstance(context).addPointClickPos("Click", SpUtils.getString("traceId"), Utils.getUserId(), mActivityContentBean.getActivityType(), "", PageFlag.首页.getPageFlag(), PageFlag.首页.name(), ClickFlag.关闭首页活动推荐悬浮框点击.getPageFlag(), ClickFlag.关闭首页活动推荐悬浮框点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                llHomeActivityLogo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the location permission request and keeps it in easyPermission so the custom dialog's
     * open button can start it later. Either outcome may chain a phone state request, skipped for
     * two channel names read from CHANNEL_NAME.
     */
    private void initPermissionView() {
        PermissionAlertInfo alertInfo = new PermissionAlertInfo("位置信息权限使用说明",
                "“企多多”想使用您的位置信息权限，用于向您推荐位置相关的商家及服务。");
        easyPermission = EasyPermission.build()
                .mRequestCode(GET_PERMISSION)
                .mAlertInfo(alertInfo)
                .setAutoOpenAppDetails(true)
                .mPerms(permissionLocation)
                .mResult(new EasyPermissionResult() {
                    @Override
                    public void onPermissionsAccess(int requestCode) {
                        //通过返回值requestCode，可判断是哪方的权限申请
                        super.onPermissionsAccess(requestCode);
                        // On grant the phone state request follows unless already held, then
                        // allowLocation(false) starts locating without first reloading the stored
                        // city.
                        if (!Utils.getAppMetaData(AppApplication.getInstance(), "CHANNEL_NAME").equals("huawei") &&
                                !Utils.getAppMetaData(AppApplication.getInstance(), "CHANNEL_NAME").equals("xiaomishangdian")) {
                            if (!EasyPermission.build().hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                                initPhonePermission();
                            }
                        }
                        allowLocation(false);
                    }

                    @Override
                    public void onPermissionsDismiss(int requestCode, List<String> permissionsDenied) {
                        super.onPermissionsDismiss(requestCode, permissionsDenied);
                        if (!Utils.getAppMetaData(AppApplication.getInstance(), "CHANNEL_NAME").equals("huawei") &&
                                !Utils.getAppMetaData(AppApplication.getInstance(), "CHANNEL_NAME").equals("xiaomishangdian")) {
                            if (!EasyPermission.build().hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                                initPhonePermission();
                            }
                        }
                        //权限被拒绝了，返回被拒绝的权限
                        SpUtils.setLong("deniedTime", System.currentTimeMillis());
                        // A denial stamps deniedTime, which opens the 48-hour window in
                        // initPermissionNew, and with no stored city the picker is opened so the
                        // user chooses one.
                        if (TextUtils.isEmpty(SpUtils.getString("look_cityId")) || TextUtils.isEmpty(SpUtils.getString("look_cityName"))) {
                            haveOrNoLocationGoToCity();
                        }
                    }

                    @Override
                    public boolean onDismissAsk(int requestCode, List<String> permissionsDenied) {
                        //权限被拒绝且选择了不再提示，返回权限被拒绝且不再提示的权限
                        return super.onDismissAsk(requestCode, permissionsDenied);
                    }
                });
        //配置顶部弹窗样式
        EasyPermissionHelper.getInstance().setTopAlertStyle(new EasyTopAlertStyle(EasyTopAlertStyle.AlertStyle.STYLE_CUSTOM)
                .setTitleGravity(Gravity.LEFT)
                .setTitleSize(14)
                .setTitleColor("#333333")
                .setMessageSize(12)
                .setMessageColor("#999999")
                .setBackgroundColor("#FFFFFF")
                .setBackgroundRadius(4)
                .setBackgroundElevation(4)
                .setTopMargin(10)
                .setSideMargin(12));
    }

    /**
     * Standalone phone state request; a denial also stamps deniedTime, so it shares the 48-hour
     * window with the location request.
     */
    private void initPhonePermission() {
        EasyPermission.build().mPerms(Manifest.permission.READ_PHONE_STATE).mResult(new EasyPermissionResult() {

            @Override
            public void onPermissionsDismiss(int requestCode, List<String> permissionsDenied) {
                super.onPermissionsDismiss(requestCode, permissionsDenied);
                SpUtils.setLong("deniedTime", System.currentTimeMillis());
            }

            @Override
            public void onPermissionsAccess(int requestCode) {
                super.onPermissionsAccess(requestCode);
            }
        }).requestPermission();
    }

    /**
     * Chooses how to get a city at startup. With all three permissions held it locates and reloads
     * the stored city. Otherwise, within 48 hours of a denial it loads the stored city or shows
     * the custom dialog, and after 48 hours it may try an IP lookup or the dialog again. A missing
     * deniedTime counts as 0, so a first run takes the after-48-hours branch.
     */
    private void initPermissionNew() {
        initPermissionView();
        // Milliseconds since the last denial; the threshold below is 1000 × 60 × 60 × 48 =
        // 172,800,000 ms.
        long time = System.currentTimeMillis() - SpUtils.getLong("deniedTime", 0);
        if (!EasyPermission.build().hasPermission(permissions)) {

            //已经拒绝48小时之后
            if (time > 1000 * 60 * 60 * 48) {
                // More than 48 hours since a denial, or none recorded, and location is still
                // missing.
                if (!EasyPermission.build().hasPermission(permissionLocation)) {
                    //没有定位权限
                    if (Utils.getAppMetaData(AppApplication.getInstance(), "CHANNEL_NAME").equals("huawei") ||
                            Utils.getAppMetaData(AppApplication.getInstance(), "CHANNEL_NAME").equals("oppo")) {
                        // For two channel names, a user with no stored city gets an IP lookup
                        // instead of the dialog; the lookup shows the dialog itself when it ends.
                        if (TextUtils.isEmpty(SpUtils.getString("look_cityId")) || TextUtils.isEmpty("look_cityName")) {
                            ipLocation();
                        } else {
                            //如果有保存记录，就从记录获取，进行加载
                            if (!TextUtils.isEmpty(SpUtils.getString("look_cityId")) && !TextUtils.isEmpty("look_cityName")) {
                                srlHome.autoRefresh();
                                backLoad();
                            }
                            showSelfPermissionDialogNew();
                        }
                    } else {
                        // Other channels reload the stored city if there is one and show the
                        // custom dialog.
                        if (!TextUtils.isEmpty(SpUtils.getString("look_cityId")) && !TextUtils.isEmpty("look_cityName")) {
                            srlHome.autoRefresh();
                            backLoad();
                        }
                        //展示自定义弹窗
                        showSelfPermissionDialogNew();
                    }

                } else {
                    // Location is held, so the missing permission in the full set is phone state:
                    // locate, reload, and ask for phone state except on the two excluded channels.
                    allowLocation(true);
                    if (!Utils.getAppMetaData(AppApplication.getInstance(), "CHANNEL_NAME").equals("huawei") &&
                            !Utils.getAppMetaData(AppApplication.getInstance(), "CHANNEL_NAME").equals("xiaomishangdian")) {
                        initPhonePermission();
                    }
                }
            } else {
                // Within 48 hours of a denial the system prompt is not repeated.
                if (!EasyPermission.build().hasPermission(permissionLocation)) {
                    //没有定位权限
                    if (TextUtils.isEmpty(SpUtils.getString("look_cityName")) || TextUtils.isEmpty(SpUtils.getString("look_cityId"))) {
                        // No stored city: only the custom dialog, which leads to the picker or the
                        // permission request.
                        showSelfPermissionDialogNew();
                    } else {
                        //如果有保存记录，就从记录获取，进行加载
                        srlHome.autoRefresh();
                        backLoad();
                    }
                } else {
                    // Location held and only phone state missing: locate without any prompt inside
                    // the window.
                    allowLocation(true);
                }
            }

        } else {
            // Every permission in the full set is held.
            allowLocation(true);
        }
    }

    /**
     * Looks the city up from the device's IP with a web request, racing the countdown in handler.
     * A response before the countdown ends cancels it and applies its own result; once the
     * countdown has fired, isBreakIpLocation makes the response do nothing.
     */
    private void ipLocation() {
        counter = 3;
        handler.sendEmptyMessage(0);
        HttpHelper.get("https://restapi.amap.com/v3/ip?key=YOUR_AMAP_WEB_KEY", new HashMap<>(), tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                if (!isBreakIpLocation) {
                    handler.removeMessages(0);
                    IpLocationBean ipLocationBean = new Gson().fromJson(json.toString(), IpLocationBean.class);
                    // An infocode of "10000" is treated as success; any other code falls back to
                    // the default city.
                    if (ipLocationBean.getInfocode().equals("10000")) {
                        String adCode = "";
                        // adcode and city are read as Object and only used when they are strings,
                        // so a non-string value such as an empty JSON array counts as missing.
                        if (ipLocationBean.getAdcode() instanceof String) {
                            adCode = (String) ipLocationBean.getAdcode();
                        }
                        String adCity = "";
                        if (ipLocationBean.getCity() instanceof String) {
                            adCity = (String) ipLocationBean.getCity();
                        }
                        if (TextUtils.isEmpty(adCode) && TextUtils.isEmpty(adCity)) {
                            SpUtils.setString("cityId", "320500");
                            SpUtils.setString("cityName", "苏州");
                            SpUtils.setString("look_cityId", "320500");
                            SpUtils.setString("look_cityName", "苏州");
                            SpUtils.setBoolean("ip_location", true);
                            tvLocation.setText("苏州");
                        } else {

                            if (!TextUtils.isEmpty(adCity)) {

                                // With a city name present, the code is replaced by the one from
                                // the local city list whose name equals it; with several matches
                                // the last wins, and with none the IP code stays.
                                for (CityListBean cityListBean : new AnalyseJson().getCitListData(context)) {
                                    if (cityListBean.getCityName().equals(ipLocationBean.getCity())) {
                                        adCode = cityListBean.getCityCode();
                                    }
                                }
                            }
                            SpUtils.setString("cityId", adCode);
                            // The last character of the city name is dropped for storage and
                            // display. Example: a three-character name "ABC" becomes "AB"; a
                            // one-character name is kept as is.
                            if (!TextUtils.isEmpty(adCity) && adCity.length() > 1) {
                                SpUtils.setString("cityName", adCity.substring(0, adCity.length() - 1));
                            } else {
                                SpUtils.setString("cityName", adCity);
                            }
                            if (!TextUtils.isEmpty(adCity) && adCity.length() > 1) {
                                tvLocation.setText(adCity.substring(0, adCity.length() - 1));
                            } else {

                                tvLocation.setText(adCity);
                            }
                            SpUtils.setString("look_cityId", adCode);
                            if (!TextUtils.isEmpty(adCity) && adCity.length() > 1) {
                                SpUtils.setString("look_cityName", adCity.substring(0, adCity.length() - 1));
                            } else {
                                SpUtils.setString("look_cityName", adCity);
                            }
                            // ip_location marks the look city as guessed, so a later location
                            // result in initLocation replaces it without asking.
                            SpUtils.setBoolean("ip_location", true);
                            //发出更新页面信息
                            ChangeCityBean changeCityBean = new ChangeCityBean();
                            RxBus.getDefault().postSticky(changeCityBean);
                        }

                    } else {
                        SpUtils.setString("cityId", "320500");
                        SpUtils.setString("cityName", "苏州");
                        SpUtils.setString("look_cityId", "320500");
                        SpUtils.setString("look_cityName", "苏州");
                        SpUtils.setBoolean("ip_location", true);
                        tvLocation.setText("苏州");
                    }

                    srlHome.autoRefresh();
                    backLoad();
                    showSelfPermissionDialogNew();
                }
            }

            @Override
            public void onError(int code, String msg) {
                showLog("IP定位：" + msg);
                // On error the fallback city is saved only if the countdown has not already done
                // so.
                if (!isBreakIpLocation) {
                    handler.removeMessages(0);

                    SpUtils.setString("cityId", "320500");
                    SpUtils.setString("cityName", "苏州");
                    SpUtils.setString("look_cityId", "320500");
                    SpUtils.setString("look_cityName", "苏州");
                    tvLocation.setText("苏州");

                    srlHome.autoRefresh();
                    backLoad();
                    showSelfPermissionDialogNew();
                }
            }
        });
    }

    /**
     * Shows the custom location permission dialog once per fragment instance; later calls build a
     * dialog that is never shown. Change city asks for phone state where applicable and opens the
     * picker, closing opens the picker only when no city is stored, and the open button runs the
     * request from initPermissionView, which has to have run first.
     */
    private void showSelfPermissionDialogNew() {
        LocationPermissionDialog locationPermissionDialog = new LocationPermissionDialog();
        locationPermissionDialog.setOnChangeCityClickListener(new LocationPermissionDialog.OnChangeCityClickListener() {
            @Override
            public void onClick() {

                if (!Utils.getAppMetaData(AppApplication.getInstance(), "CHANNEL_NAME").equals("huawei") &&
                        !Utils.getAppMetaData(AppApplication.getInstance(), "CHANNEL_NAME").equals("xiaomishangdian")) {
                    if (!EasyPermission.build().hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                        initPhonePermission();
                    }
                }
                haveOrNoLocationGoToCity();
            }

            @Override
            public void onDelClick() {
                if (TextUtils.isEmpty(SpUtils.getString("look_cityName")) || TextUtils.isEmpty(SpUtils.getString("look_cityId"))) {
                    haveOrNoLocationGoToCity();
                }
            }

            @Override
            public void onOpenPermissionClick() {
                easyPermission.requestPermission();
            }
        });
        if (!isShowPermission) {
            isShowPermission = true;
            locationPermissionDialog.show(getFragmentManager(), "locationPermissionShow");
        }
    }

    /**
     * Starts locating. With b true and a stored city, the page reloads for that city first. A
     * location result already held is reused through initLocation; otherwise a new request reports
     * to mHandler.
     */
    private void allowLocation(boolean b) {
        if (!TextUtils.isEmpty(SpUtils.getString("look_cityId")) && !TextUtils.isEmpty(SpUtils.getString("look_cityName"))) {
            if (b) {
                srlHome.autoRefresh();
                backLoad();
            }
        }
        if (mAMapLocation == null) {
            locateGdUtil = new LocateGDUtil(getContext(), mHandler);
            locateGdUtil.initLocation();
            locateGdUtil.startLocation();
        } else {
            initLocation();
        }
    }

    /**
     * Reloads the whole page for the current look city. It resets paging and volleySize so the
     * three counted responses can end the refresh, runs the version check once per process, and
     * issues every section request in parallel; getConfigs only runs while isInit is false.
     */
    private void backLoad() {
        SpUtils.setBoolean(Constants.INSTALL_MUST, false);
        // has_show_update is process-wide on AppApplication, so later backLoad calls skip the
        // version check.
        if (!AppApplication.has_show_update) {
            //判断新版本
            verHandlerReq(context, context);
            AppApplication.has_show_update = true;
        }
        pageNo = 1;
        isLoadFinish = false;
        isRefresh = true;
        volleySize = 0;
        loadSubjectData();
        loadData();
        loadCategoryData();
        loadAllCategoryData();
        loadSearchHotKeys();
        getBlackConfigs();
        loadPolicyData();
        if (!SpUtils.getBoolean("isInit")) {
            getConfigs();
        }
    }

    /**
     * 版本更新
     */
    private void verHandlerReq(final Activity activity, final Context context) {
        // Version check. A forced update sets INSTALL_MUST and the activity popup is skipped;
        // otherwise, and also when the check fails or parses to nothing, the popup is loaded while
        // isFirst is still true. UpdateManager handles any update content.
        Map map = new HashMap();
        map.put("apkName", 15);
        map.put("apkType", 1);
        map.put("versionCode", Utils.GetVersion(context));
        HttpHelper.post(BASE_URL + "app/check", map, "checkVersionCode", new HttpJsonCallback() {
            public void onSuccess(@NonNull JSONObject json) {
                CheckBean bean = new Gson().fromJson(json.toString(), CheckBean.class);
                if (bean == null) {
                    if (isFirst) {
                        loadRecommendData();
                    }
                    return;
                }
                if (bean.isIsSuccess() && bean.getContent() != null) {
                    //判断是否有强制更新标识
                    if (bean.getContent().isIsForce()) {
                        SpUtils.setBoolean(Constants.INSTALL_MUST, true);
                    }
                    UpdateManager.versionHandler(activity, context, bean.getContent());
                }
                if (!SpUtils.getBoolean(Constants.INSTALL_MUST)) {
                    if (isFirst) {
                        loadRecommendData();
                    }
                }
            }

            public void onError(int code, String msg) {
                com.renrevik.base.utils.Utils.show(msg);
                if (isFirst) {
                    loadRecommendData();
                }
            }
        });
    }

    /**
     * Loads one page of 10 recommended goods for the look city. The first page appends to the list
     * loadData has just cleared and replaces the adapter data; later pages append and pass the old
     * size. On failure a later page rolls pageNo back and shows a retry text, while the first page
     * shows the empty state.
     */
    private void loadGoodsData() {
        Map map = new HashMap();
        map.put("pageIndex", pageNo);
        map.put("pageSize", 10);
        JSONObject search = new JSONObject();
        try {
            search.put("firstCategory", "0");
            search.put("cityCode", Utils.getLookCityId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("search", search);
        HttpHelper.post(BASE_URL + "activity/recommendGoodFallsVersionOne", map, "recommendGoodFallsVersionOne", new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                isLoadingMore = false;
                if (isRefresh) {
                    volleySize++;
                    // Ends pull-to-refresh once the three counted responses are in. Example:
                    // subjects and categories answered, so volleySize is 2; this response makes 3
                    // with pageNo 1, so finishRefresh runs and isFirst becomes false. On later
                    // pages volleySize still grows but pageNo is above 1, so the refresh is not
                    // finished again.
                    if (volleySize == allVolley && pageNo == 1) {
                        srlHome.finishRefresh(true);//传入false表示刷新失败
                        isFirst = false;
                    }
                }
                HomeGoodsAdBeanNew homeGoodsAdBeanNew = new Gson().fromJson(json.toString(), HomeGoodsAdBeanNew.class);
                if (homeGoodsAdBeanNew != null) {
                    if (homeGoodsAdBeanNew.isIsSuccess()) {
                        if (pageNo == 1) {
                            if (homeGoodsAdBeanNew.getContent() != null) {
                                if (homeGoodsAdBeanNew.getContent().getData() != null && homeGoodsAdBeanNew.getContent().getData().size() > 0) {
                                    rvLike.setVisibility(View.VISIBLE);
                                    llEmptyHomeGoods.setVisibility(View.GONE);
                                    mLikeGoodsList.addAll(homeGoodsAdBeanNew.getContent().getData());
                                    // hasNext false on the first page marks the feed complete and
                                    // shows the end text.
                                    if (!homeGoodsAdBeanNew.getContent().isHasNext()) {
                                        isLoadFinish = true;
                                        tvLoadMore.setVisibility(View.VISIBLE);
                                        tvLoadMore.setText("没有更多了");
                                    } else {
                                        tvLoadMore.setVisibility(View.GONE);
                                    }
                                } else {
                                    rvLike.setVisibility(View.GONE);
                                    tvLoadMore.setVisibility(View.GONE);
                                    llEmptyHomeGoods.setVisibility(View.VISIBLE);
                                }
                            } else {
                                rvLike.setVisibility(View.GONE);
                                tvLoadMore.setVisibility(View.GONE);
                                llEmptyHomeGoods.setVisibility(View.VISIBLE);
                            }
                            homeGoodsAdapter.setData(mLikeGoodsList);
                        } else {
                            if (homeGoodsAdBeanNew.getContent() != null) {
                                if (homeGoodsAdBeanNew.getContent().getData() != null && homeGoodsAdBeanNew.getContent().getData().size() > 0) {
                                    // Example: 11 entries before (banner plus 10 goods) and 10 new
                                    // ones give setData(11, list), marking where the added range
                                    // starts.
                                    int lastSize = mLikeGoodsList.size();
                                    mLikeGoodsList.addAll(homeGoodsAdBeanNew.getContent().getData());
                                    homeGoodsAdapter.setData(lastSize, mLikeGoodsList);
                                }
                                if (!homeGoodsAdBeanNew.getContent().isHasNext()) {
                                    isLoadFinish = true;
                                    tvLoadMore.setVisibility(View.VISIBLE);
                                    tvLoadMore.setText("没有更多了");
                                } else {
                                    tvLoadMore.setVisibility(View.GONE);
                                }
                            } else {
                                isLoadFinish = true;
                                tvLoadMore.setVisibility(View.VISIBLE);
                                tvLoadMore.setText("没有更多了");
                            }
                        }
                    } else {
                        // An unsuccessful later page steps pageNo back so the next bottom scroll
                        // asks for it again.
                        if (pageNo > 1) {
                            pageNo--;
                            tvLoadMore.setVisibility(View.VISIBLE);
                            tvLoadMore.setText("加载失败");
                        } else {
                            rvLike.setVisibility(View.GONE);
                            tvLoadMore.setVisibility(View.GONE);
                            llEmptyHomeGoods.setVisibility(View.VISIBLE);
                        }
                        showTs(homeGoodsAdBeanNew.getMsg());
                    }
                } else {
                    rvLike.setVisibility(View.GONE);
                    tvLoadMore.setVisibility(View.GONE);
                    llEmptyHomeGoods.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (isRefresh) {
                    volleySize++;
                    if (volleySize == allVolley && pageNo == 1) {
                        srlHome.finishRefresh(true);//传入false表示刷新失败
                        isFirst = false;
                    }
                }
                if (pageNo > 1) {
                    pageNo--;
                    tvLoadMore.setVisibility(View.VISIBLE);
                    tvLoadMore.setText("加载失败");
                } else {
                    rvLike.setVisibility(View.GONE);
                    tvLoadMore.setVisibility(View.GONE);
                    llEmptyHomeGoods.setVisibility(View.VISIBLE);
                }
                showTs(msg);
                isLoadingMore = false;
            }
        });
    }

    /**
     * Fetches the activity popup for the stored first service category, loads its corner image
     * into the floating logo, and offers the dialog at most once per day of year; on a day it was
     * already offered only the logo appears.
     */
    private void loadRecommendData() {
        Map map = new HashMap();
        map.put("firstCategoryId", SpUtils.getString(Constants.NEED_SERVICE_FIRST));
        HttpHelper.post(BASE_URL + "activity/getPopupInfo", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                ActivityBean activityBean = new Gson().fromJson(json.toString(), ActivityBean.class);
                if (activityBean != null) {
                    if (activityBean.isIsSuccess()) {
                        if (activityBean.getContent() != null) {
                            mActivityContentBean = activityBean.getContent();
                            // Placeholder and error image are the bundled logo, so the floating
                            // logo has an image even when the corner image fails to load.
                            Glide.with(context)
                                    .load(activityBean.getContent().getPopupCornerImage())
                                    .apply(new RequestOptions()
                                            .placeholder(R.mipmap.icon_home_activity_logo)
                                            .error(R.mipmap.icon_home_activity_logo))
                                    .into(ivHomeActivityLogo);
                            // Example: today is day 45 and showRecommendTime holds 44, so the logo
                            // stays hidden while initActivityRecommendDialog runs and stores 45.
                            int time = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                            int showTime = SpUtils.getInt("showRecommendTime", 0);
                            if (time != showTime) {
                                llHomeActivityLogo.setVisibility(View.GONE);
                                initActivityRecommendDialog(time);
                            } else {
                                llHomeActivityLogo.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        showTs(activityBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                showTs(msg);
            }
        });
    }

    /**
     * Turns the held location result into the current city: cityId gets the area code with its
     * last two digits set to 00, and cityName the city name minus its last character. If a look
     * city not from IP exists, haveLocationIsSame decides whether to offer a switch; otherwise the
     * located city becomes the look city at once and the page reloads.
     */
    private void initLocation() {
        String cityCode = mAMapLocation.getAdCode();
        String cityData_;
        if (!TextUtils.isEmpty(cityCode)) {
            if (cityCode.length() >= 2) {
                cityData_ = cityCode.substring(0, cityCode.length() - 2);
            } else {
                cityData_ = cityCode;
            }
        } else {
            cityData_ = cityCode;
        }

        if (!TextUtils.isEmpty(cityCode) && cityCode.length() >= 2) {
            SpUtils.setString("cityId", cityData_ + "00");
        } else {
            SpUtils.setString("cityId", cityData_);
        }
        if (!TextUtils.isEmpty(mAMapLocation.getCity()) && mAMapLocation.getCity().length() > 1) {
            SpUtils.setString("cityName", mAMapLocation.getCity().substring(0, mAMapLocation.getCity().length() - 1));
        } else {
            SpUtils.setString("cityName", mAMapLocation.getCity());
        }
        // ip_location false means the look city came from an earlier location result or from the
        // user, so it is not overwritten without asking.
        if (!TextUtils.isEmpty(SpUtils.getString("look_cityId")) &&
                !TextUtils.isEmpty(SpUtils.getString("look_cityName")) && !SpUtils.getBoolean("ip_location", false)) {
            haveLocationIsSame(cityCode, cityData_);
        } else {
            if (!TextUtils.isEmpty(mAMapLocation.getCity()) && mAMapLocation.getCity().length() > 1) {
                tvLocation.setText(mAMapLocation.getCity().substring(0, mAMapLocation.getCity().length() - 1));
            } else {

                tvLocation.setText(mAMapLocation.getCity());
            }
            if (!TextUtils.isEmpty(cityCode) && cityCode.length() >= 2) {
                SpUtils.setString("look_cityId", cityData_ + "00");
            } else {
                SpUtils.setString("look_cityId", cityData_);
            }

            if (!TextUtils.isEmpty(mAMapLocation.getCity()) && mAMapLocation.getCity().length() > 1) {
                SpUtils.setString("look_cityName", mAMapLocation.getCity().substring(0, mAMapLocation.getCity().length() - 1));
            } else {
                SpUtils.setString("look_cityName", mAMapLocation.getCity());
            }
            // Clears the IP mark since the look city now comes from a location result.
            SpUtils.setBoolean("ip_location", false);
            //发出更新页面信息
            ChangeCityBean changeCityBean = new ChangeCityBean();
            RxBus.getDefault().postSticky(changeCityBean);
            // The animation-only refresh leaves the loading to the backLoad call that follows.
            srlHome.autoRefreshAnimationOnly();
            backLoad();
        }
    }

    /**
     * Compares the located city with the stored look city. Example: the located code is 123456 and
     * look_cityId is 999900, so the dialog offers a switch to 123400; if look_cityId were 123400
     * only the label is updated.
     */
    private void haveLocationIsSame(String cityCode, String cityCode_) {
        if (!TextUtils.isEmpty(cityCode) && cityCode.length() >= 2) {
            if (!SpUtils.getString("look_cityId").equals(cityCode_ + "00") && mAMapLocation.getCity().length() > 1) {
                showCityDialog(cityCode_ + "00", mAMapLocation.getCity().substring(0, mAMapLocation.getCity().length() - 1));
            } else {
                if (!TextUtils.isEmpty(mAMapLocation.getCity()) && mAMapLocation.getCity().length() > 1) {
                    tvLocation.setText(mAMapLocation.getCity().substring(0, mAMapLocation.getCity().length() - 1));
                } else {

                    tvLocation.setText(mAMapLocation.getCity());
                }
            }
        } else {
            if (mAMapLocation.getCity().length() > 1) {
                if (!SpUtils.getString("look_cityId").equals(cityCode)) {
                    showCityDialog(cityCode, mAMapLocation.getCity().substring(0, mAMapLocation.getCity().length() - 1));
                } else {
                    tvLocation.setText(mAMapLocation.getCity().substring(0, mAMapLocation.getCity().length() - 1));
                }
            }
        }
    }

    /**
     * Offers to switch the look city to the located one. The dialog is shown only when the picker
     * is not up and it has not been shown before; accepting saves the city, posts a change event
     * and reloads.
     */
    private void showCityDialog(String cityCode, String city) {
        locationDialog = new LocationDialog();
        locationDialog.setOnChangeCityClickListener(new LocationDialog.OnChangeCityClickListener() {
            @Override
            public void onClick() {
                SpUtils.setString("look_cityId", cityCode);
                SpUtils.setString("look_cityName", city);
                //发出更新页面信息
                ChangeCityBean changeCityBean = new ChangeCityBean();
                RxBus.getDefault().postSticky(changeCityBean);
                tvLocation.setText(city);
                srlHome.autoRefreshAnimationOnly();
                backLoad();
            }
        });
        if (locationDialog != null && !isClose && !isShow) {
            isShow = true;
            locationDialog.show(getFragmentManager(), "cityShow");
        }
    }

    /**
     * Shows the city picker, fetching the level-2 area list first if none is held yet. mAllCity is
     * only filled in the same callback that builds cityPicker, so a non-empty list means the
     * picker exists and is reused. Showing the picker starts its timing and ends this page's.
     */
    private void loadCityData(boolean b) {
        if (mAllCity != null && mAllCity.size() > 0) {
            isClose = true;
            cityPicker.setBack(b).setSelName(tvLocation.getText().toString().trim()).show();
            beginCityPoint();
            endPoint();
            isShowCity = true;
        } else {
            Map map = new HashMap();
            map.put("level", 2);
            showDialog();
            HttpHelper.post(BASE_URL + "area/getAllListByLevel", map, tag, new HttpJsonCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    dissDialog();
                    CityModel cityModel = new Gson().fromJson(json.toString(), CityModel.class);
                    if (cityModel != null) {
                        if (cityModel.isSuccess()) {
                            if (cityModel.getContent() != null && cityModel.getContent().size() > 0) {
                                mAllCity.clear();
                                hotCities.clear();
                                for (CityModel.ContentBean contentBean : cityModel.getContent()) {
                                    City city = new City(contentBean.getShortName(), "", contentBean.getPinyin(), contentBean.getCityCode());
                                    mAllCity.add(city);
                                    // Hot cities are the subset of the full list the server flags.
                                    if (contentBean.isHotCity()) {
                                        HotCity hotCity = new HotCity(contentBean.getShortName(), "", contentBean.getCityCode());
                                        hotCities.add(hotCity);
                                    }
                                }
                            }
                            isClose = true;
                            cityPicker = CityPicker.from(getActivity(), SpUtils.getString("look_cityName", ""), b).enableAnimation(true).setAllCities(mAllCity).setLocatedCity(null).setHotCities(hotCities).setOnPickListener(new OnPickListener() {
                                @Override
                                public void onPick(int position, City data) {
                                    if (data != null) {
                                        if (!TextUtils.isEmpty(data.getName())) {
                                            String s = data.getName();
                                            // A selected name containing 市 loses its last
                                            // character before it is saved and shown.
                                            if (data.getName().contains("市")) {
                                                s = data.getName().substring(0, data.getName().length() - 1);
                                            }
                                            SpUtils.setString("look_cityId", data.getCode());
                                            SpUtils.setString("look_cityName", s);
                                            tvLocation.setText(s);
                                            ChangeCityBean changeCityBean = new ChangeCityBean();
                                            RxBus.getDefault().postSticky(changeCityBean);
                                            try {
                                                PointDao.getInstance(context).addPointClickCity("Click", SpUtils.getString("traceId"), Utils.getUserId(), data.getCode(), s, PageFlag.城市选择页.getPageFlag(), PageFlag.城市选择页.name(), ClickFlag.城市点击.getPageFlag(), ClickFlag.城市点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            // Picking a city reloads the page, ends the picker's
                                            // timing and restarts this page's.
                                            srlHome.autoRefreshAnimationOnly();
                                            backLoad();
                                            endCityPoint();
                                            beginPoint();
                                            isShowCity = false;
                                        }
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    // While isShow is false, cancelling clears isClose and shows a
                                    // location-change dialog that showCityDialog prepared but held
                                    // back while the picker was up.
                                    if (!isShow) {
                                        isClose = false;
                                        if (locationDialog != null) {
                                            isShow = true;
                                            locationDialog.show(getFragmentManager(), "cityShow");
                                        }
                                    }
                                    endCityPoint();
                                    beginPoint();
                                    isShowCity = false;
                                }

                                @Override
                                public void onLocate() {

                                }
                            });
                            cityPicker.show();
                            beginCityPoint();
                            endPoint();
                            isShowCity = true;
                        } else {
                            showTs(cityModel.getMsg());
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
    }

    /**
     * Splits the categories into grid pages of pageSize. Example: 23 categories give ceil(23 / 15)
     * = 2 pages. Each page is a new five-column grid; with 10 or fewer categories the adapter gets
     * 10 per page, otherwise 15.
     */
    private void initViewPager() {
        pageCount = (int) Math.ceil(mDataBeanList.size() * 1.0 / pageSize);
        mPagerList = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            // 每个页面都是inflate出一个新实例
            GridViewForScrollView gridView = (GridViewForScrollView) inflater.inflate(R.layout.gridview, viewpager, false);
            gridView.setNumColumns(5);
            if (mDataBeanList.size() <= 10) {
                gridView.setAdapter(new GridViewAdapter(getContext(), mDataBeanList, i, 10));
            } else {
                gridView.setAdapter(new GridViewAdapter(getContext(), mDataBeanList, i, 15));
            }
            mPagerList.add(gridView);
            viewpager.setObjectForPosition(gridView, i);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String firstId;
                    String secondId;
                    // id, not position, indexes mDataBeanList, so the adapter has to return each
                    // item's index in the full list as its id. Level 1 entries use their own id as
                    // the first category; other levels use the parent as first and themselves as
                    // second.
                    if (mDataBeanList.get((int) id).getCategoryLevel() == 1) {
                        firstId = mDataBeanList.get((int) id).getCategoryId();
                        secondId = "";
                    } else {
                        firstId = mDataBeanList.get((int) id).getParentId();
                        secondId = mDataBeanList.get((int) id).getCategoryId();
                    }
                    try {
                        PointDao.getInstance(context).addPointClickOther("Click", SpUtils.getString("traceId"), Utils.getUserId(), firstId, secondId, pageId, pageName, ClickFlag.首页类目入口点击.getPageFlag(), ClickFlag.首页类目入口点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Without attach info the level picks the target: 1 opens the first-level
                    // page, 2 the second-level page under its parent with the cached sibling list,
                    // and 0 switches the main tab to index 1. With attach info the link is
                    // followed instead.
                    if (TextUtils.isEmpty(mDataBeanList.get((int) id).getAttachInfo())) {
                        SourceInfo sourceInfo = new SourceInfo();
                        sourceInfo.setPageId(pageId);
                        sourceInfo.setPageName(pageName);
                        if (mDataBeanList.get((int) id).getCategoryLevel() == 1) {
                            ARouter.getInstance().build("/qddapp/convertional/first").withString("titleStr", mDataBeanList.get((int) id).getCategoryName()).withString("categoryId", mDataBeanList.get((int) id).getCategoryId()).withString("sourceType", "1").withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
                        } else if (mDataBeanList.get((int) id).getCategoryLevel() == 2) {
                            ARouter.getInstance().build("/qddapp/convertional/second").withString("titleStr", mDataBeanList.get((int) id).getCategoryName()).withString("categoryId", mDataBeanList.get((int) id).getParentId()).withString("order", "1").withString("screenStr", mDataBeanList.get((int) id).getCategoryName()).withSerializable("types", (Serializable) CacheUtils.secondCategoryList(mDataBeanList.get((int) id).getParentId())).withString("sourceType", "2").withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
                        } else if (mDataBeanList.get((int) id).getCategoryLevel() == 0) {
                            RxBus.getDefault().postSticky(new MainTab(1, pageId, pageName, ""));
                        }
                    } else {
                        SourceInfo sourceInfo = new SourceInfo();
                        sourceInfo.setPageId(pageId);
                        sourceInfo.setPageName(pageName);
                        ARouterUtils.linkARouter(context, mDataBeanList.get((int) id).getAttachInfo(), tag, new Gson().toJson(sourceInfo), PageFlag.类目入口.getPageFlag());
                    }
                }
            });
        }
        viewpager.setAdapter(new ViewPagerAdapter(mPagerList));
        viewpager.resetHeight(0);
    }

    /**
     * Five-column grid of special subjects; as with the categories, id indexes the list, and an
     * item with no attach info does nothing after its click is logged.
     */
    private void initSpecialGridView() {
        gsvHomeSpecialSubject.setNumColumns(5);
        gsvHomeSpecialSubject.setAdapter(new SpecialGridViewAdapter(getContext(), mSpecialSubjectList, 5));
        gsvHomeSpecialSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    PointDao.getInstance(context).addPointClickPos("Click", SpUtils.getString("traceId"), Utils.getUserId(), mSpecialSubjectList.get((int) id).getActivityType(), "", pageId, pageName, ClickFlag.专题点击.getPageFlag(), ClickFlag.专题点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(mSpecialSubjectList.get((int) id).getAttachInfo())) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    ARouterUtils.linkARouter(context, mSpecialSubjectList.get((int) id).getAttachInfo(), tag, new Gson().toJson(sourceInfo), PageFlag.专题页.getPageFlag());
                }
            }
        });
    }

    /**
     * Fetches the HomeBanner_V6 banners for the look city and starts the first goods page. The
     * list is cleared before loadGoodsData on both success and error; on success the banners
     * become a type-2 entry appended to the list and cached for the next start. This response is
     * not counted in volleySize.
     */
    private void loadData() {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put("HomeBanner_V6");
        Map map = new HashMap();
        map.put("positionKeys", jsonArray);
        map.put("cityCode", Utils.getLookCityId());
        HttpHelper.post(BASE_URL + "banner/getBannerListByKeys", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // Clearing here drops the restored banner entry and the previous feed before the
                // first page is requested.
                mLikeGoodsList.clear();
                loadGoodsData();
                BannerModel bannerModel = new Gson().fromJson(json.toString(), BannerModel.class);
                if (bannerModel != null) {
                    if (bannerModel.isSuccess()) {
                        if (bannerModel.getContent() != null) {
                            if (bannerModel.getContent().getBannerList() != null && bannerModel.getContent().getBannerList().size() > 0) {
                                HomeGoodsAdBeanNew.ContentDTO.DataDTO dataDTO = new HomeGoodsAdBeanNew.ContentDTO.DataDTO();
                                dataDTO.setResultType(2);
                                dataDTO.setBannerList(bannerModel.getContent().getBannerList());
                                mLikeGoodsList.add(dataDTO);
                                SpUtils.setString("homeBannerCacheNew", new Gson().toJson(dataDTO));
                            }
                        }
                    } else {
                        showTs(bannerModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                mLikeGoodsList.clear();
                loadGoodsData();
                showTs(msg);
            }
        });

    }

    /**
     * Home categories for the look city, counted in volleySize. A non-empty success replaces the
     * grid and caches the raw JSON for the next start.
     */
    private void loadCategoryData() {
        Map map = new HashMap();
        map.put("cityCode", Utils.getLookCityId());
        HttpHelper.post(BASE_URL + "category/getHomeCategoryList", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                if (isRefresh) {
                    volleySize++;
                    if (volleySize == allVolley && pageNo == 1) {
                        srlHome.finishRefresh(true);//传入false表示刷新失败
                        isFirst = false;
                    }
                }
                HomeCategoryBean homeCategoryBean = new Gson().fromJson(json.toString(), HomeCategoryBean.class);
                if (homeCategoryBean != null) {
                    if (homeCategoryBean.isIsSuccess()) {
                        if (homeCategoryBean.getContent() != null && homeCategoryBean.getContent().size() > 0) {
                            SpUtils.setString("categoryCache", json.toString());
                            mDataBeanList.clear();
                            mDataBeanList.addAll(homeCategoryBean.getContent());
                            initViewPager();
                            setOvalLayout();
                        }
                    } else {
                        showTs(homeCategoryBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (isRefresh) {
                    volleySize++;
                    if (volleySize == allVolley && pageNo == 1) {
                        srlHome.finishRefresh(true);//传入false表示刷新失败
                        isFirst = false;
                    }
                }
                showTs(msg);
            }
        });
    }

    /**
     * Special subjects, counted in volleySize. The section is shown and the cache updated on a
     * non-empty success, and hidden on an empty, unsuccessful or unparsed response.
     */
    private void loadSubjectData() {
        HashMap map = new HashMap();
        HttpHelper.post(BASE_URL + "special/config/getSpecialConfig", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                if (isRefresh) {
                    volleySize++;
                    if (volleySize == allVolley && pageNo == 1) {
                        srlHome.finishRefresh(true);//传入false表示刷新失败
                        isFirst = false;
                    }
                }
                SpecialSubjectBean specialSubjectBean = new Gson().fromJson(json.toString(), SpecialSubjectBean.class);
                if (specialSubjectBean != null) {
                    if (specialSubjectBean.isIsSuccess()) {
                        if (specialSubjectBean.getContent() != null && specialSubjectBean.getContent().size() > 0) {
                            llHomeSpecialSubject.setVisibility(View.VISIBLE);
                            SpUtils.setString("specialSubjectCache", json.toString());
                            mSpecialSubjectList.clear();
                            mSpecialSubjectList.addAll(specialSubjectBean.getContent());
                            initSpecialGridView();
                        } else {
                            llHomeSpecialSubject.setVisibility(View.GONE);
                        }
                    } else {
                        llHomeSpecialSubject.setVisibility(View.GONE);
                        showTs(specialSubjectBean.getMsg());
                    }
                } else {
                    llHomeSpecialSubject.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (isRefresh) {
                    volleySize++;
                    if (volleySize == allVolley && pageNo == 1) {
                        srlHome.finishRefresh(true);//传入false表示刷新失败
                        isFirst = false;
                    }
                }
                showTs(msg);
            }
        });
    }

    /**
     * Only caches the full category list under allCategoryCache; this class never reads that key
     * itself.
     */
    private void loadAllCategoryData() {
        Map map = new HashMap();
        map.put("cityCode", Utils.getLookCityId());
        HttpHelper.post(BASE_URL + "category/getCategoryList", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                CategoryModel categoryModel = new Gson().fromJson(json.toString(), CategoryModel.class);
                if (categoryModel != null) {
                    if (categoryModel.isSuccess()) {
                        if (categoryModel.getContent() != null && categoryModel.getContent().size() > 0) {
                            SpUtils.setString("allCategoryCache", json.toString());
                        }
                    } else {
                        showTs(categoryModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                showTs(msg);
            }
        });
    }

    /**
     * Fetches timing settings by code. Values arrive in seconds: the report interval and ad fee
     * time are stored in milliseconds, so "30" becomes 30000, while defaultPageDuration stays in
     * seconds and beginPoint multiplies it. Entries with no value are skipped.
     */
    private void getConfigs() {
        JSONArray array = new JSONArray();
        array.put("EventReportIntervalTime");
        array.put("EventViewDefaultTime");
        array.put("AdDeductFeeTime");
        Map map = new HashMap();
        map.put("codes", array);
        HttpHelper.post(BASE_URL + "config/getConfigs", map, tag, new HttpJsonCallback() {

            public void onSuccess(JSONObject json) {
                ConfigsBean bean = new Gson().fromJson(json.toString(), ConfigsBean.class);
                if (bean != null) {
                    for (int i = 0; i < bean.getContent().size(); i++) {
                        if (bean.getContent().get(i).getValue() != null) {
                            if (bean.getContent().get(i).getCode().equals("EventReportIntervalTime")) {
                                SpUtils.setLong("reportIntervalTime", Long.valueOf(bean.getContent().get(i).getValue()) * 1000);
                            } else if (bean.getContent().get(i).getCode().equals("EventViewDefaultTime")) {
                                SpUtils.setLong("defaultPageDuration", Long.valueOf(bean.getContent().get(i).getValue()));
                            } else if (bean.getContent().get(i).getCode().equals("AdDeductFeeTime")) {
                                SpUtils.setLong("reportAdDeductFeeTime", Long.valueOf(bean.getContent().get(i).getValue()) * 1000);
                            } else if (bean.getContent().get(i).getCode().equals("AppHomePageBlackStyleSwitch")) {
                                SpUtils.setBoolean("isBlackStyle", Boolean.getBoolean(bean.getContent().get(i).getValue()));
                            }
                        }
                    }
                }
            }

            public void onError(int code, String msg) {
                showTs(msg);
            }
        });
    }

    /**
     * Reads the grey-theme switch; only the exact strings true and false are accepted, and true
     * greys llHomeView. Nothing here restores the colours when the switch is later false.
     */
    private void getBlackConfigs() {
        JSONArray array = new JSONArray();
        array.put("AppHomePageBlackStyleSwitch");
        Map map = new HashMap();
        map.put("codes", array);
        HttpHelper.post(BASE_URL + "config/getConfigs", map, tag, new HttpJsonCallback() {

            public void onSuccess(JSONObject json) {
                ConfigsBean bean = new Gson().fromJson(json.toString(), ConfigsBean.class);
                if (bean != null) {
                    for (int i = 0; i < bean.getContent().size(); i++) {
                        if (bean.getContent().get(i).getValue() != null &&
                                bean.getContent().get(i).getCode().equals("AppHomePageBlackStyleSwitch") &&
                                (bean.getContent().get(i).getValue().equals("true") || bean.getContent().get(i).getValue().equals("false"))) {
                            if (Boolean.parseBoolean(bean.getContent().get(i).getValue())) {
                                ColorUtils.grayViewTheme(llHomeView);
                            }
                        }
                    }
                }
            }

            public void onError(int code, String msg) {
                showTs(msg);
            }
        });
    }


    /**
     * Draws one dot per grid page with the first selected and attaches a new page listener. The
     * old listener is removed first because this runs again on every category reload, and stacked
     * listeners would each move the dots. With one page the dots are hidden.
     */
    public void setOvalLayout() {
        llDot.removeAllViews();
        curIndex = 0;
        if (pageCount > 1) {
            llDot.setVisibility(View.VISIBLE);
            for (int i = 0; i < pageCount; i++) {
                View newPoint = inflater.inflate(R.layout.dot, null);
                llDot.addView(newPoint);
                if (i == 0) {
                    ImageView imgView = llDot.getChildAt(i).findViewById(R.id.v_dot);
                    imgView.setImageResource(R.drawable.dot_circle);
                } else {
                    ImageView imgView = llDot.getChildAt(i).findViewById(R.id.v_dot);
                    imgView.setImageResource(R.drawable.dot_rec);
                }
            }
        } else {
            llDot.setVisibility(View.GONE);
        }
        if (dotPageChangeListener != null) {
            viewpager.removeOnPageChangeListener(dotPageChangeListener);
        }
        dotPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the selected image from curIndex to the new page. Example: going from page
                // 0 to page 1, dot 0 becomes the rectangle and dot 1 the circle.
                if (pageCount > 1) {
                    ImageView imgRemoveView = llDot.getChildAt(curIndex).findViewById(R.id.v_dot);
                    imgRemoveView.setImageResource(R.drawable.dot_rec);
                    ImageView imgAddView = llDot.getChildAt(position).findViewById(R.id.v_dot);
                    imgAddView.setImageResource(R.drawable.dot_circle);
                    curIndex = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewpager.addOnPageChangeListener(dotPageChangeListener);
    }

    /**
     * Binds every view field from rootView; initData calls it before any other step.
     */
    private void initView() {
        viewBar = rootView.findViewById(R.id.view_bar);
        srlHome = rootView.findViewById(R.id.srl_home);
        viewpager = rootView.findViewById(R.id.viewpager);
        llDot = rootView.findViewById(R.id.ll_dot);
        tvLocation = rootView.findViewById(R.id.tv_location);
        llHomeLogin = rootView.findViewById(R.id.ll_home_login);
        tvHomeLogin = rootView.findViewById(R.id.tv_home_login);
        llLocation = rootView.findViewById(R.id.ll_location);
        stvSearchHotKeys = rootView.findViewById(R.id.stv_search_hot_keys);
        imgDelLoginDialog = rootView.findViewById(R.id.img_del_login_dialog);
        ivHomeActivityLogo = rootView.findViewById(R.id.iv_home_activity_logo);
        ivHomeActivityLogoClose = rootView.findViewById(R.id.iv_home_activity_logo_close);
        llHomeActivityLogo = rootView.findViewById(R.id.ll_home_activity_logo);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llHomeActivityLogo.getLayoutParams();
        // Places the floating logo three quarters of the way down the height left after a 70dp
        // strip. Example: a 2000px screen and 70dp = 210px at density 3 give (2000 − 210) × 3 / 4
        // = 1342px, integer division dropping the .5.
        params.topMargin = (DisplayUtil.getDisplayHeight(context) - DisplayUtil.dip2px(context, 70)) * 3 / 4;
        llHomeActivityLogo.setLayoutParams(params);
        tvHomeIntelligentMatching = rootView.findViewById(R.id.tv_home_intelligent_matching);
        llHomeView = rootView.findViewById(R.id.ll_home_view);
        mhvHome = rootView.findViewById(R.id.mhv_home);
        llHomeTitle = rootView.findViewById(R.id.ll_home_title);
        imgLocation = rootView.findViewById(R.id.img_location);
        llHomeSearch = rootView.findViewById(R.id.ll_home_search);
        tvHomeSearch = rootView.findViewById(R.id.tv_home_search);
        nsvHomeContent = rootView.findViewById(R.id.nsv_home_content);
        llHomeSpecialSubject = rootView.findViewById(R.id.ll_home_special_subject);
        gsvHomeSpecialSubject = rootView.findViewById(R.id.gsv_home_special_subject);
        rlViewpager = rootView.findViewById(R.id.rl_viewpager);
        rvLike = rootView.findViewById(R.id.rv_like);
        llEmptyHomeGoods = rootView.findViewById(R.id.ll_empty_home_goods_margin);
        tvLoadMore = rootView.findViewById(R.id.tv_load_more);
        llList = rootView.findViewById(R.id.ll_list);
        clQf = rootView.findViewById(R.id.cl_qf);
        ivQf = rootView.findViewById(R.id.iv_qf);
        tvQfContent = rootView.findViewById(R.id.tv_qf_content);
        tvQfBtn = rootView.findViewById(R.id.tv_qf_btn);
        imgEmpty = rootView.findViewById(R.id.img_empty);
        tvEmpty = rootView.findViewById(R.id.tv_empty);
        llHomeCustomer = rootView.findViewById(R.id.ll_home_customer);
        tvHomeCustomerBtn = rootView.findViewById(R.id.tv_home_customer_btn);
        llHomePolicy = rootView.findViewById(R.id.ll_home_policy);
        stvHomePolicy = rootView.findViewById(R.id.stv_home_policy);
        tvHomePolicyAll = rootView.findViewById(R.id.tv_home_policy_all);
    }

    /**
     * Tab switching in the main pager. Becoming visible restarts this page's timing and, once
     * isFresh is false, refetches unread counts; becoming hidden stops timing and posts
     * HomeShowRxBean(false). Both branches require isVisible(), so hints before the view is shown
     * change nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && isVisible()) {
            isHidden = false;
            changeViewBar();
            beginPoint();
            if (!isFresh) {
                if (Utils.isLogin()) {
                    total = 0;
                    loadMsgData();
                }
            }
        } else if (isVisible()) {
            isHidden = true;
            endPoint();
            RxBus.getDefault().postSticky(new HomeShowRxBean(false));
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Restarts timing only when this tab is the one shown and timing is stopped, so returning from
     * another screen does not start a second timer; the picker's timing resumes too if it was
     * open.
     */
    @Override
    public void onResume() {
        if (getUserVisibleHint()) {
            if (isHidden) {
                isHidden = false;
                beginPoint();
                if (isShowCity) {
                    beginCityPoint();
                }
                if (Utils.isLogin()) {
                    total = 0;
                    loadMsgData();
                }
            }
        }
        super.onResume();
    }

    /**
     * Stops this page's timing, and the picker's if it is open, when the host pauses.
     */
    @Override
    public void onPause() {
        if (!isHidden) {
            isHidden = true;
            endPoint();
            if (isShowCity) {
                endCityPoint();
            }
        }
        super.onPause();
    }

    /**
     * Cancels the pending version check by its request tag, removes all five bus subscriptions and
     * stops both marquees.
     */
    @Override
    public void onDestroy() {
        HttpHelper.cancelRequest("checkVersionCode");
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (subscribe1 != null) {
            RxSubscriptions.remove(subscribe1);
        }
        if (subscribe2 != null) {
            RxSubscriptions.remove(subscribe2);
        }
        if (subscribe3 != null) {
            RxSubscriptions.remove(subscribe3);
        }
        if (subscribe4 != null) {
            RxSubscriptions.remove(subscribe4);
        }
        if (stvSearchHotKeys != null) {
            stvSearchHotKeys.stopScroll();
        }
        if (stvHomePolicy != null) {
            stvHomePolicy.stopScroll();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        HttpHelper.cancelRequest("checkVersionCode");
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (subscribe1 != null) {
            RxSubscriptions.remove(subscribe1);
        }
        if (subscribe2 != null) {
            RxSubscriptions.remove(subscribe2);
        }
        super.onDetach();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_new;
    }

    /**
     * No presenter object is supplied for this fragment.
     */
    @Override
    public Object newP() {
        return null;
    }

    /**
     * Receives results for the locator started by allowLocation. A success carrying an
     * AMapLocation updates the city through initLocation; any other success payload, or a failure,
     * opens the picker only when no city is stored, and a failure is also logged.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 定位结果
            if(msg.what == LocateGDUtil.LOCATION_SUCCESS) {
                if (msg.obj != null) {
                    if (msg.obj instanceof AMapLocation) {
                        mAMapLocation = (AMapLocation)msg.obj;
                        // initLocation reads the IP flag to decide whether the fix replaces the
                        // look city silently.
                        initLocation();
                    } else {
                        if (TextUtils.isEmpty(SpUtils.getString("look_cityId")) || TextUtils.isEmpty(SpUtils.getString("look_cityName"))) {
                            haveOrNoLocationGoToCity();
                        }
                    }
                }
            // 定位失败
            }else if(msg.what == LocateGDUtil.LOCATION_FAILED){
                if (TextUtils.isEmpty(SpUtils.getString("look_cityId")) || TextUtils.isEmpty(SpUtils.getString("look_cityName"))) {
                    haveOrNoLocationGoToCity();
                }
                showLog(String.valueOf(msg.obj));
            }

        }
    };
}
