/*
 * Builds the subsidy declaration topic page. The page has a collapsing app bar with back and
 * search, a rounded auto-looping banner, a horizontal hot-project list, and a one-tab pager
 * holding a recommended-shop fragment. initData binds views, sizes the banner and floating
 * customer button, and shows a skeleton. It then subscribes to RxBus app-bar and login events,
 * wires the adapters, and fires two POST requests keyed by activityType. Responses fill the shared
 * lists images and hotProjectList, which adapters and click handlers index by position. Clicks log
 * a tracking point, then route, open search, start a customer chat, or ask for quick login, after
 * which a login event resumes the chat.
 */
package com.renrevik.component.activity;

import android.graphics.Outline;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.adapter.BannerRoundImageAdapter;
import com.renrevik.component.adapter.HomeViewPagerAdapter;
import com.renrevik.component.adapter.RecommendProjectAdapter;
import com.renrevik.component.adapter.SpecialTabAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BannerListBean;
import com.renrevik.component.bean.SpecialActivityBean;
import com.renrevik.component.fragment.RecommendShopFragment;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.jpush.ExampleUtil;
import com.renrevik.component.model.BannerModel;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.LoginType;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.AppbarTopBean;
import com.renrevik.component.utils.ARouterUtils;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.CenterLayoutManager;
import com.renrevik.component.view.NoScrollViewPager;
import com.renrevik.component.wxapi.WxChatBuilder;
import com.youth.banner.Banner;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

/**
 * 描述: 补贴申报专题页
 */
@Route(path = RouterActivityPath.PAGER_SUBSIDY_DECLARATION)
public class SubsidyDeclarationActivity extends BaseActivity {

    private ImageView imgBack;
    private LinearLayout llSearch;
    private AppBarLayout appbar;
    private CollapsingToolbarLayout ctlHome;
    private View viewBar;
    private TextView tvSearch;
    private ImageView ivCategoryCustomer;
    private LinearLayout llSubsidyDeclarationTitle;
    private TextView tvSubsidyDeclarationName;
    private CoordinatorLayout llSubsidyDeclarationBg;
    private Banner subsidyDeclarationBanner;
    private LinearLayout llPopularProjectRecommend;
    private RecyclerView rvPopularProjectRecommend;
    private LinearLayout llSubsidyDeclarationTab;
    private RecyclerView rvSubsidyDeclarationTab;
    private NoScrollViewPager cvpSubsidyDeclarationShopList;
    /**
     * Banner items, cleared and refilled by loadData. The banner click handler reads this list by
     * position, so tracking and routing use the same item the adapter bound.
     */
    private List<BannerListBean> images = new ArrayList<>();
    private BannerRoundImageAdapter bannerImageAdapter;
    /**
     * Selected tab and page index. It seeds SpecialTabAdapter at creation and is updated by both
     * the tab click and onPageSelected.
     */
    private int mTabSel = 0;
    /**
     * Last clicked tab position. The tab click handler compares against it so that tapping the
     * current tab does not re-select the pager page.
     */
    private int lastLabelIndex = 0;
    private int topHeight = 0;
    private List<String> tabList = new ArrayList<>();
    private List<Fragment> fragmentsList;
    private SpecialTabAdapter specialTabAdapter;
    private RecommendShopFragment recommendShopFragment;
    private CenterLayoutManager centerLayoutManager;
    private ViewSkeletonScreen viewSkeletonScreen;
    /**
     * Works with count to decide when the skeleton hides. Each finished banner request, success or
     * error, bumps count, and the skeleton hides when count equals volleySize. With 1 here and
     * only loadData counting, the skeleton hides after the first banner response.
     */
    private int volleySize = 1;
    private int count = 0;
    /**
     * Bus subscriptions for app-bar and login events. They are registered with RxSubscriptions in
     * initData and removed in onDestroy.
     */
    private Disposable subscribe;
    private Disposable subscribe1;
    private RecommendProjectAdapter recommendProjectAdapter;
    /**
     * Hot projects shown by recommendProjectAdapter. The same list instance goes to the adapter
     * and is refilled in place, and click handlers index it by adapter position.
     */
    private List<SpecialActivityBean.ContentBean.TaxProjectsBean> hotProjectList = new ArrayList<>();
    /**
     * Position of the hot project whose chat waits on login. It stays -1 until a logged-out click
     * sets it, and the login-event handler reads it only when it is 0 or more.
     */
    private int selPos = -1;

    /**
     * activityType keys the banner position, the hot-project request and the shop fragment.
     * titleStr is the page title, and sourceInfo goes to page tracking on each resume.
     */
    String activityType;
    String titleStr;
    String sourceInfo;
    private String pageId;
    private String pageName;


    @Override
    public int getLayoutId() {
        return R.layout.act_subsidy_declaration;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void onResume() {
        // A new random id is made on every resume, so each return to the page is reported as a
        // fresh page view with the same page flag and name.
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, sourceInfo);
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Injection runs before the views are bound and before titleStr and activityType are read
        // below.
        ARouter.getInstance().inject(this);
        pageId = PageFlag.补贴申报页.getPageFlag();
        pageName = PageFlag.补贴申报页.name();
        // Views must be bound before ImmersionBar, the layout params and the listeners below use
        // them.
        initView();
        ImmersionBar.with(this).statusBarView(viewBar).statusBarDarkFont(true).barColor(R.color.white)
                .init();
        tvSubsidyDeclarationName.setText(titleStr);
        //设置悬浮客服按钮位置
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivCategoryCustomer.getLayoutParams();
        // Places the floating button three quarters of the way down the screen height less 70dp.
        // Multiplying before dividing keeps integer precision. Example: 2340px high at density 3
        // gives 70dp = 210px, so (2340 - 210) * 3 / 4 = 1597.
        params.topMargin = (DisplayUtil.getDisplayHeight(context) - DisplayUtil.dip2px(context, 70f)) * 3 / 4;
        ivCategoryCustomer.setLayoutParams(params);
        // Banner width is the screen width less 32dp.
        int width = DisplayUtil.getDisplayWidth(context) - DisplayUtil.dip2px(context, 32f);
        //设置Banner宽高比为343 x 150
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subsidyDeclarationBanner.getLayoutParams();
        layoutParams.width = width;
        // Example: a 1080px screen at density 3 gives 32dp = 96px, so width is 984 and height is
        // 984 * 150 / 343 = 430 after integer division.
        layoutParams.height = width * 150 / 343;
        // Covers the content with the skeleton layout until the banner request finishes; see count
        // and volleySize.
        viewSkeletonScreen = Skeleton.bind(llSubsidyDeclarationBg)
                .load(R.layout.skeleton_special)
                .shimmer(false)
                .show();
        // Each AppbarTopBean posted on the bus expands or collapses this page's app bar through
        // scrollToTop.
        subscribe = RxBus.getDefault().toObservable(AppbarTopBean.class)
                .subscribe(new Consumer<AppbarTopBean>() {
                    @Override
                    public void accept(AppbarTopBean appbarTopBean) throws Exception {
                        scrollToTop(appbarTopBean.isFlag());
                    }
                });
        RxSubscriptions.add(subscribe);
        // Resumes a customer chat that a logged-out user tried to open; events flagged close or
        // out are ignored.
        subscribe1 = RxBus.getDefault().toObservable(_Login.class)
                .subscribe(new Consumer<_Login>() {
                    @Override
                    public void accept(_Login login) throws Exception {
                        if (login.isClose() || login.isOut()) return;
                        int type = login.getLoginType();
                        switch (type) {
                            case 76://补贴申报页-企微客服点击
                                // Uses the page-level corp id and link stored in SpUtils, the same
                                // values as the logged-in branch of the floating button. No chat
                                // starts if either is empty.
                                String qddCorpId = SpUtils.getString(Constants.QDD_CORP_ID);
                                String linkUrl = SpUtils.getString(Constants.SCIENCE_CUSTOMER_LINK_URL);
                                if (!TextUtils.isEmpty(qddCorpId) && !TextUtils.isEmpty(linkUrl)) {
                                    new WxChatBuilder(ExampleUtil.getWxAppId(context), qddCorpId, linkUrl);
                                }
                                break;
                            case 73://热门项目推荐-企微客服点击
                                // selPos is set by the hot-project click just before quick login;
                                // while it is still -1 nothing opens.
                                if (selPos >= 0) {
                                    String wxCorpId = hotProjectList.get(selPos).getCorpId();
                                    String wxLinkUrl = hotProjectList.get(selPos).getUrl();
                                    if (!TextUtils.isEmpty(wxCorpId) && !TextUtils.isEmpty(wxLinkUrl)) {
                                        new WxChatBuilder(ExampleUtil.getWxAppId(context), wxCorpId, wxLinkUrl);
                                    }
                                }
                                break;
                        }

                    }
                });
        RxSubscriptions.add(subscribe1);
        // initAdapter must run before loadActivityData, whose success callback calls
        // recommendProjectAdapter.setData.
        initAdapter();
        loadData();
        loadActivityData();
        // tabList must be filled and the tab adapter built before initViewPager, whose page
        // listener calls specialTabAdapter.setData.
        initTabData();
        initListener();
    }

    private void initAdapter () {
        recommendProjectAdapter = new RecommendProjectAdapter(context, hotProjectList);
        recommendProjectAdapter.setOnViewClickListener(new RecommendProjectAdapter.OnViewClickListener() {
            @Override
            public void onClick(int position) {
                // A ParseException from the tracking call is only printed, and the click still
                // goes on to open the project.
                try {
                    //热门项目推荐点击-Click点击
                    PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"),
                            Utils.getUserId(), hotProjectList.get(position).getSort(), pageId, pageName, ClickFlag.热门项目推荐点击.getPageFlag(), ClickFlag.热门项目推荐点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // An empty attachInfo means the project opens a customer chat; otherwise
                // attachInfo is a route passed to ARouterUtils. The chat needs both corpId and
                // url, or the click does nothing after tracking.
                if (TextUtils.isEmpty(hotProjectList.get(position).getAttachInfo())) {//企微客服
                    if (!TextUtils.isEmpty(hotProjectList.get(position).getCorpId()) && !TextUtils.isEmpty(hotProjectList.get(position).getUrl())) {
                        // A logged-out user gets quick login with trigger module customer. selPos
                        // remembers the project so the login-event handler can open its chat
                        // afterwards.
                        if (!Utils.isLogin()) {
                            selPos = position;
                            sourceInfo.setTriggerModule("customer");
                            LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.热门项目推荐企微客服.getPageFlag());
                        } else {
                            new WxChatBuilder(ExampleUtil.getWxAppId(context), hotProjectList.get(position).getCorpId(), hotProjectList.get(position).getUrl());
                        }
                    }
                } else {//ARouter路由
                    ARouterUtils.linkARouter(context, hotProjectList.get(position).getAttachInfo(), tag, new Gson().toJson(sourceInfo), "");
                }
            }
        });
        rvPopularProjectRecommend.setHasFixedSize(true);
        // Hot projects scroll horizontally in a single row.
        rvPopularProjectRecommend.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvPopularProjectRecommend.setAdapter(recommendProjectAdapter);
    }

    /**
     * Moves the app bar directly through its AppBarLayout.Behavior. Offset 0 shows it fully
     * expanded, and minus its height moves it fully off. With any other behavior nothing happens.
     */
    public void scrollToTop (boolean isTop) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            if (isTop) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            } else {
                appBarLayoutBehavior.setTopAndBottomOffset(-appbar.getHeight());
            }
        }
    }

    /**
     * There is only one tab, so the tab list, fragment list and pager each hold a single entry.
     */
    private void initTabData () {
        tabList.add("推荐商户");
        initTabAdapter();
        initViewPager();
    }

    private void initViewPager () {
        fragmentsList = new ArrayList<>();
        // The fragment gets the same activityType and page id and name, so its tracking and data
        // match this page.
        recommendShopFragment = RecommendShopFragment.newInstance(activityType, pageId, pageName);
        fragmentsList.add(recommendShopFragment);
        cvpSubsidyDeclarationShopList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step with the pager, including setCurrentItem calls
                // made from the tab click.
                mTabSel = position;
                specialTabAdapter.setData(mTabSel);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        HomeViewPagerAdapter fragmentAdapter = new HomeViewPagerAdapter(getSupportFragmentManager(), fragmentsList);
        cvpSubsidyDeclarationShopList.setAdapter(fragmentAdapter);
        // The limit equals the fragment count, so every page stays alive; with one fragment the
        // limit is 1.
        cvpSubsidyDeclarationShopList.setOffscreenPageLimit(fragmentsList.size());
        cvpSubsidyDeclarationShopList.setNoScroll(true);
        cvpSubsidyDeclarationShopList.setCurrentItem(0);//初始设置ViewPager选中第一帧
    }

    /**
     * Runs from loadData's success callback on each non-empty banner response. Each run builds a
     * new adapter over the shared images list and starts the banner again.
     */
    private void initBanner () {
        bannerImageAdapter = new BannerRoundImageAdapter<BannerListBean>(images) {
            @Override
            public void onBindView(BannerImageHolder holder, BannerListBean data, int position, int size) {
                // Skips binding once the context is destroyed, so no image load starts for a
                // finished page.
                if (Utils.isDestroy(context)) {
                    return;
                }
                // Loads the image at original size, shows the default banner icon as both
                // placeholder and error image, and caches both source and transformed data on
                // disk.
                Glide.with(holder.itemView)
                        .load(data.getImageUrl())
                        .apply(new RequestOptions().error(R.mipmap.icon_special_banner_default).placeholder(R.mipmap.icon_special_banner_default).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imageView);
            }
        };
        // Clips the banner to a rectangle with 5dp rounded corners; setClipToOutline below makes
        // the outline apply when drawing.
        subsidyDeclarationBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dip2px(context, 5f));

            }
        });
        subsidyDeclarationBanner.setClipToOutline(true);
        subsidyDeclarationBanner
                .setAdapter(bannerImageAdapter, true)
                .setIndicator(new CircleIndicator(context))
                .setIndicatorNormalColor(context.getResources().getColor(R.color.white_50))
                .setIndicatorSelectedColor(context.getResources().getColor(R.color.white))
                .setIndicatorHeight(DisplayUtil.dip2px(context, 8f))
                .setIndicatorWidth(DisplayUtil.dip2px(context, 8f), DisplayUtil.dip2px(context, 8f))
                .setIndicatorSpace(DisplayUtil.dip2px(context, 6f))
                .isAutoLoop(true)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // Tracking records the banner code and the clicked position; images is
                        // indexed by the same position the adapter binds.
                        try {
                            // banner点击
                            PointDao.getInstance(context).addBannerPointClick("Click", SpUtils.getString("traceId"),
                                    Utils.getUserId(), pageId, pageName, ClickFlag.banner点击.getPageFlag(), ClickFlag.banner点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), images.get(position).getBannerCode(), "", position, "");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SourceInfo sourceInfo = new SourceInfo();
                        sourceInfo.setPageId(pageId);
                        sourceInfo.setPageName(pageName);
                        // Navigates to the item's attachInfo, passing this page as JSON source
                        // info along with the topic-page banner flag.
                        ARouterUtils.linkARouter(context, images.get(position).getAttachInfo(), tag, new Gson().toJson(sourceInfo), PageFlag.专题页banner.getPageFlag());
                    }
                }).start();
    }

    private void initTabAdapter() {
        specialTabAdapter = new SpecialTabAdapter(context, tabList, mTabSel);
        specialTabAdapter.setOnLabelClickListener(new SpecialTabAdapter.OnLabelClickListener() {
            @Override
            public void onClick(int position) {
                // Tapping the current label leaves the pager alone; lastLabelIndex is updated
                // either way.
                if (position != lastLabelIndex) {//判断是否同一个Label
                    mTabSel = position;
                    cvpSubsidyDeclarationShopList.setCurrentItem(position);//切换到目标
                }
                lastLabelIndex = position;
            }
        });
        rvSubsidyDeclarationTab.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvSubsidyDeclarationTab.setAdapter(specialTabAdapter);
    }

    /**
     * 获取Banner数据
     */
    private void loadData() {
        // Asks for banners under one position key built from activityType, sent as a JSON array
        // with the viewed city code. For example, activityType X gives the key
        // SpecialConfigBanner_X.
        JSONArray array = new JSONArray();
        array.put("SpecialConfigBanner_" + activityType);
        Map<String, Object> map = new HashMap<>();
        map.put("positionKeys", array);
        map.put("cityCode", Utils.getLookCityId());
        String subUrl = Constants.BASE_URL + "banner/getBannerListByKeys";
        HttpHelper.post(subUrl, map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                // count is bumped before parsing, so the skeleton hides even when the result fails
                // or holds no banners.
                count++;
                if (count == volleySize && viewSkeletonScreen != null) {
                    viewSkeletonScreen.hide();
                }
                String str = object.toString();
                BannerModel bannerModel = new Gson().fromJson(str, BannerModel.class);
                if (bannerModel != null) {
                    if (bannerModel.isSuccess()) {
                        if (bannerModel.getContent() != null) {
                            // Old items are cleared whenever content is present. With a null or
                            // empty banner list the banner keeps its earlier visibility and no new
                            // adapter is built.
                            images.clear();
                            if (bannerModel.getContent().getBannerList() != null && bannerModel.getContent().getBannerList().size() > 0) {
                                images.addAll(bannerModel.getContent().getBannerList());
                                subsidyDeclarationBanner.setVisibility(View.VISIBLE);
                                initBanner();
                            }

                        }
                    } else {
                        // A response marked unsuccessful shows its message and leaves the banner
                        // as it was.
                        showTs(bannerModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // Errors also count as a finished request, so the skeleton does not stay up.
                count++;
                if (count == volleySize && viewSkeletonScreen != null) {
                    viewSkeletonScreen.hide();
                }
                showTs(message);
            }
        });
    }

    /**
     * 获取热门项目数据
     */
    private void loadActivityData() {
        Map<String, Object> map = new HashMap<>();
        map.put("activityType", activityType);
        String subUrl = Constants.BASE_URL + "activity/getActivityInfo";
        HttpHelper.post(subUrl, map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                SpecialActivityBean specialActivityBean = new Gson().fromJson(object.toString(), SpecialActivityBean.class);
                if (specialActivityBean != null) {
                    if (specialActivityBean.getIsSuccess()) {
                        if (specialActivityBean.getContent() != null) {
                            // The hot-project section shows only with a non-empty list. A null or
                            // empty list, a failed result or a network error hides it, while
                            // success with null content leaves its visibility unchanged.
                            if (specialActivityBean.getContent().getHotProjects() != null && specialActivityBean.getContent().getHotProjects().size() > 0) {
                                llPopularProjectRecommend.setVisibility(View.VISIBLE);
                                hotProjectList.clear();
                                // Refills the list in place before handing it to the adapter, so
                                // click handlers indexing hotProjectList see the items on screen.
                                hotProjectList.addAll(specialActivityBean.getContent().getHotProjects());
                                recommendProjectAdapter.setData(hotProjectList);
                            } else {
                                llPopularProjectRecommend.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        llPopularProjectRecommend.setVisibility(View.GONE);
                        showTs(specialActivityBean.getMsg());
                    }

                }

            }

            @Override
            public void onError(int code, String message) {
                llPopularProjectRecommend.setVisibility(View.GONE);
                showTs(message);
            }
        });
    }

    private void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivCategoryCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    //专题页企微客服点击-Click点击
                    PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", pageId, pageName, ClickFlag.专题页企微客服点击.getPageFlag(), titleStr + ClickFlag.专题页企微客服点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Uses the same login gate as hot projects but stores no pending index. After
                // login, the event handler reads the page-level corp id and link from SpUtils
                // again.
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule("customer");
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.补贴申报页企微客服.getPageFlag());
                } else {
                    String qddCorpId = SpUtils.getString(Constants.QDD_CORP_ID);
                    String linkUrl = SpUtils.getString(Constants.SCIENCE_CUSTOMER_LINK_URL);
                    if (!TextUtils.isEmpty(qddCorpId) && !TextUtils.isEmpty(linkUrl)) {
                        new WxChatBuilder(ExampleUtil.getWxAppId(context), qddCorpId, linkUrl);
                    }
                }
            }
        });
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //搜索点击-Click点击
                    PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", pageId, pageName, ClickFlag.搜索点击.getPageFlag(), ClickFlag.搜索点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // Opens search by route path with sourceType 3 and this page's id and name as JSON
                // source info.
                ARouter.getInstance().build("/qddapp/search").withString("sourceType", "3").withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
            }
        });
    }


    private void initView() {
        imgBack = findViewById(R.id.img_back);
        llSearch = findViewById(R.id.ll_search);
        appbar = findViewById(R.id.appbar);
        ctlHome = findViewById(R.id.ctl_home);
        viewBar = findViewById(R.id.view_bar);
        tvSearch = findViewById(R.id.tv_search);
        ivCategoryCustomer = findViewById(R.id.iv_category_customer);
        llSubsidyDeclarationTitle = findViewById(R.id.ll_subsidy_declaration_title);
        tvSubsidyDeclarationName = findViewById(R.id.tv_subsidy_declaration_name);
        llSubsidyDeclarationBg = findViewById(R.id.ll_subsidy_declaration_bg);
        subsidyDeclarationBanner = findViewById(R.id.subsidy_declaration_banner);
        llPopularProjectRecommend = findViewById(R.id.ll_popular_project_recommend);
        rvPopularProjectRecommend = findViewById(R.id.rv_popular_project_recommend);
        llSubsidyDeclarationTab = findViewById(R.id.ll_subsidy_declaration_tab);
        rvSubsidyDeclarationTab = findViewById(R.id.rv_subsidy_declaration_tab);
        cvpSubsidyDeclarationShopList = findViewById(R.id.cvp_subsidy_declaration_shop_list);
    }

    @Override
    protected void onDestroy() {
        // Removes both bus subscriptions so events posted after the page closes no longer reach
        // its views.
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (subscribe1 != null) {
            RxSubscriptions.remove(subscribe1);
        }
        super.onDestroy();
    }

}
