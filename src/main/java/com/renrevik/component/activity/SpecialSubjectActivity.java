/*
 * Shows a subject page with a rounded, auto-looping banner, two extra project tiles for tax
 * planning, and a two-tab pager whose first list depends on activityType and whose second lists
 * shops. initData sets things up in order. It finds the views, sizes them from the screen width,
 * covers the page with a skeleton and registers two RxBus subscriptions. It then sends the banner
 * and activity requests and builds the tabs, pager and click listeners. The banner request's
 * answer hides the skeleton, while the activity request fills taxProjectList, which the tile
 * clicks and the login event handler both read by index. Each click records an analytics event
 * through PointDao before it acts.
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
import com.renrevik.component.adapter.SpecialTabAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BannerListBean;
import com.renrevik.component.bean.SpecialActivityBean;
import com.renrevik.component.fragment.SpecialGoodsListFragment;
import com.renrevik.component.fragment.SpecialShopListFragment;
import com.renrevik.component.fragment.SpecialSubjectListFragment;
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
import com.renrevik.component.view.RoundImageView;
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
 * Description: 专题页
 */
@Route(path = RouterActivityPath.PAGER_SPECIAL_SUBJECT)
public class SpecialSubjectActivity extends BaseActivity {

    private ImageView imgBack;
    private LinearLayout llSearch;
    private AppBarLayout appbar;
    private CollapsingToolbarLayout ctlHome;
    private LinearLayout llSpecialSubjectTitle;
    private TextView tvSpecialSubjectName;
    private Banner specialSubjectBanner;
    private LinearLayout llSpecialSubjectTab;
    private RecyclerView rvSpecialSubjectTab;
    private NoScrollViewPager cvpSpecialSubjectGoodsList;
    private View viewBar;
    private TextView tvSearch;
    private CoordinatorLayout llSpecialSubjectBg;
    private ImageView ivCategoryCustomer;
    private BannerRoundImageAdapter bannerImageAdapter;
    /**
     * Banner items in display order; the banner click handler looks up the clicked entry by its
     * position in this list, which loadData refills only by clearing it and then adding the new
     * list.
     */
    private List<BannerListBean> images = new ArrayList<>();
    /**
     * Index of the selected tab and pager page; tab clicks and the pager's onPageSelected both set
     * it, and it is passed to specialTabAdapter to mark the highlighted tab.
     */
    private int mTabSel = 0;
    private CenterLayoutManager centerLayoutManager;
    private SpecialTabAdapter specialTabAdapter;
    private Disposable subscribe;
    private SpecialShopListFragment specialShopListFragment;
    private LinearLayout llImg;
    private RoundImageView rivOne;
    private RoundImageView rivTwo;
    /**
     * Last tab position clicked; clicking the same position again neither switches pages nor logs
     * an analytics event.
     */
    private int lastLabelIndex = 0;
    private int topHeight = 0;

    private String pageId;
    private String pageName;
    /**
     * Pager fragments, built in the same order as tabList so that a tab position is also the page
     * index.
     */
    private List<Fragment> fragmentsList;
    private List<String> tabList = new ArrayList<>();
    /**
     * Placeholder layout over the page body, shown in initData and hidden once the banner request
     * answers.
     */
    private ViewSkeletonScreen viewSkeletonScreen;

    String titleStr;

    String activityType;

    String sourceInfo;

    private Disposable subscribe1;
    /**
     * volleySize is how many request answers must arrive before the skeleton hides, and count
     * tallies them; only loadData's callbacks increment count, so with volleySize 1 the first
     * banner success or error hides it.
     */
    private int volleySize = 1;
    private int count = 0;
    /**
     * Tax projects from the activity request; entry 0 backs rivOne and entry 1 backs rivTwo, and
     * every reader checks the size before indexing.
     */
    private List<SpecialActivityBean.ContentBean.TaxProjectsBean> taxProjectList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.act_special_subject;
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Each resume registers a new random page-view id with the current page id, name and source
     * info, so returning to this page counts as a fresh view.
     */
    @Override
    protected void onResume() {
        // 埋点
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, sourceInfo);
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        // pageName joins the subject title to the enum name, so a title "T" yields "T" followed by
        // the 专题页 name; the pair is passed to both fragments and to every analytics event here.
        pageId = PageFlag.专题页.getPageFlag();
        pageName = titleStr + PageFlag.专题页.name();
        // Views must be found before the status bar, sizing and listener code below touches them.
        initView();
        ImmersionBar.with(this)
                .statusBarView(viewBar)
                .statusBarDarkFont(true)
                .barColor(R.color.white)
                .init();
        tvSpecialSubjectName.setText(titleStr);
        // 设置一键客服展示位置
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivCategoryCustomer.getLayoutParams();
        // Places the floating customer icon three quarters of the way down the height left after a
        // 70 dp allowance; with a 2000 px screen and 210 px for 70 dp, (2000 - 210) * 3 / 4 gives
        // 1342 px after integer division.
        layoutParams.topMargin = (DisplayUtil.getDisplayHeight(context) - DisplayUtil.dip2px(context, 70)) * 3 / 4;
        ivCategoryCustomer.setLayoutParams(layoutParams);
        // 设置banner宽高比例
        int width = DisplayUtil.getDisplayWidth(context) - DisplayUtil.dip2px(context, 32);
        // The banner spans the screen minus 32 dp, and its height keeps a ratio over 343; with a
        // width of 984 px, tax planning gives 984 * 90 / 343 = 258 px and every other type gives
        // 984 * 150 / 343 = 430 px.
        LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) specialSubjectBanner.getLayoutParams();
        bannerParams.width = width;
        if (activityType.equals(Constants.TAX_PLANNING)) {
            bannerParams.height = width * 90 / 343;
            // Tax planning shows the tile row up front; loadActivityData hides it again if the
            // request fails or returns no projects.
            llImg.setVisibility(View.VISIBLE);
        } else {
            bannerParams.height = width * 150 / 343;
            llImg.setVisibility(View.GONE);
        }
        // 图片圆角/占位比例
        rivOne.setRadius(8);
        rivTwo.setRadius(8);
        // The two tiles share the banner width with a 9 dp gap, each at an 85:167 ratio; a width
        // of 984 px and a 27 px gap give (984 - 27) / 2 = 478 px wide and 478 * 85 / 167 = 243 px
        // tall.
        int viewWidth = (width - DisplayUtil.dip2px(context, 9)) / 2;
        LinearLayout.LayoutParams paramsOne = (LinearLayout.LayoutParams) rivOne.getLayoutParams();
        LinearLayout.LayoutParams paramsTwo = (LinearLayout.LayoutParams) rivTwo.getLayoutParams();
        paramsOne.width = viewWidth;
        paramsOne.height = viewWidth * 85 / 167;
        paramsTwo.width = viewWidth;
        paramsTwo.height = viewWidth * 85 / 167;

        // The skeleton covers the root coordinator layout without shimmer until the banner
        // request's callback hides it.
        viewSkeletonScreen = Skeleton.bind(llSpecialSubjectBg)
                .load(R.layout.skeleton_special)
                .shimmer(false)
                .show();

        // Another screen can post AppbarTopBean to expand or collapse this page's app bar; the
        // subscription is kept in RxSubscriptions so onDestroy can remove it.
        subscribe = RxBus.getDefault().toObservable(AppbarTopBean.class)
                .subscribe(new Consumer<AppbarTopBean>() {
                    @Override
                    public void accept(AppbarTopBean event) throws Exception {
                        scrollToTop(event.isFlag());
                    }
                });
        RxSubscriptions.add(subscribe);

        // Acts on login events only when the event is neither closed nor a logout; the login type
        // picks which chat to open, and any type not listed does nothing.
        subscribe1 = RxBus.getDefault().toObservable(_Login.class)
                .subscribe(new Consumer<_Login>() {
                    @Override
                    public void accept(_Login login) throws Exception {
                        if (!login.isClose()) {
                            if (!login.isOut()) {
                                switch (login.getLoginType()) {
                                    // Needs the first tax project, so the event is ignored while
                                    // taxProjectList is still empty, then opens the chat only if
                                    // both corp id and URL are present.
                                    case 74:
                                        // 风险检测企微客服
                                        if (taxProjectList.size() < 1) {
                                            break;
                                        }
                                        String corpIdTwo = taxProjectList.get(0).getCorpId();
                                        String linkUrlTwo = taxProjectList.get(0).getUrl();
                                        if (!TextUtils.isEmpty(corpIdTwo) && !TextUtils.isEmpty(linkUrlTwo)) {
                                            new WxChatBuilder(ExampleUtil.getWxAppId(context), corpIdTwo, linkUrlTwo);
                                        }
                                        break;
                                    // Needs a second tax project, so fewer than two entries ends
                                    // the case without opening anything.
                                    case 75:
                                        // 报告解读企微客服
                                        if (taxProjectList.size() < 2) {
                                            break;
                                        }
                                        String corpIdThree = taxProjectList.get(1).getCorpId();
                                        String linkUrlThree = taxProjectList.get(1).getUrl();
                                        if (!TextUtils.isEmpty(corpIdThree) && !TextUtils.isEmpty(linkUrlThree)) {
                                            new WxChatBuilder(ExampleUtil.getWxAppId(context), corpIdThree, linkUrlThree);
                                        }
                                        break;
                                    // Repeats the logged-in branch of the customer icon click: the
                                    // stored corp id plus a link chosen by activityType, and no
                                    // chat when either is empty.
                                    case 63:
                                        // 一键客服
                                        String corpId = SpUtils.getString(Constants.QDD_CORP_ID);
                                        String linkUrl = "";
                                        if (activityType.equals(Constants.TAX_PLANNING)) {
                                            linkUrl = SpUtils.getString(Constants.TAX_CUSTOMER_LINK_URL);
                                        } else {
                                            linkUrl = SpUtils.getString(Constants.QDD_OFFICIAL_CUSTOMER_LINK_URL);
                                        }
                                        if (!TextUtils.isEmpty(corpId) && !TextUtils.isEmpty(linkUrl)) {
                                            new WxChatBuilder(ExampleUtil.getWxAppId(context), corpId, linkUrl);
                                        }
                                        break;
                                }
                            }
                        }
                    }
                });
        RxSubscriptions.add(subscribe1);
        loadData();
        // The banner request is sent for every type, while the activity request goes out only for
        // tax planning; for other types the tile row stays hidden.
        if (activityType.equals(Constants.TAX_PLANNING)) {
            loadActivityData();
        } else {
            llImg.setVisibility(View.GONE);
        }
        // Tabs and pager are built right after the requests start, since neither depends on a
        // response.
        initTabData();
        initListener();
    }

    /**
     * Moves the app bar by setting its behavior offset directly: 0 shows it fully expanded and
     * minus its height pushes it fully off; if the app bar has any other behavior the call does
     * nothing.
     */
    public void scrollToTop(boolean isTop) {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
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
     * 初始化标签页数据
     */
    private void initTabData() {
        // The first tab label follows activityType and the second is always the shop list, giving
        // exactly two entries.
        if (activityType.equals(Constants.LAWYER_ONLINE_TYPE)) {
            tabList.add("优选律师");
        } else if (activityType.equals(Constants.HEADHUNTING_GROUP_CHAT_TYPE)) {
            tabList.add("优选猎头");
        } else {
            tabList.add("超值优品");
        }
        tabList.add("推荐商户");
        // The tab adapter is created first because the pager's page listener calls
        // specialTabAdapter.setData.
        initTabAdapter();
        initViewPager();
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        fragmentsList = new ArrayList<>();
        // The first page's fragment type must match the first tab label that initTabData chose for
        // the same activityType, and both fragments receive the page id and name for their own
        // analytics.
        if (activityType.equals(Constants.LAWYER_ONLINE_TYPE) || activityType.equals(Constants.HEADHUNTING_GROUP_CHAT_TYPE)) {
            SpecialSubjectListFragment specialSubjectListFragment = SpecialSubjectListFragment.newInstance(activityType, pageId, pageName);
            fragmentsList.add(specialSubjectListFragment);
        } else {
            SpecialGoodsListFragment specialGoodsListFragment = SpecialGoodsListFragment.newInstance(activityType, pageId, pageName);
            fragmentsList.add(specialGoodsListFragment);
        }
        specialShopListFragment = SpecialShopListFragment.newInstance(activityType, pageId, pageName);
        fragmentsList.add(specialShopListFragment);
        cvpSpecialSubjectGoodsList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted tab in step with the shown page, whether the change came
                // from a tab click or from setCurrentItem.
                mTabSel = position;
                specialTabAdapter.setData(mTabSel);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        HomeViewPagerAdapter adapter = new HomeViewPagerAdapter(getSupportFragmentManager(), fragmentsList);
        cvpSpecialSubjectGoodsList.setAdapter(adapter);
        // The limit equals the page count, so with two pages both fragments stay alive and keep
        // their loaded lists while the user switches.
        cvpSpecialSubjectGoodsList.setOffscreenPageLimit(fragmentsList.size());
        cvpSpecialSubjectGoodsList.setNoScroll(true);
        // Starts on the first page, matching the mTabSel value of 0 given to the tab adapter.
        cvpSpecialSubjectGoodsList.setCurrentItem(0);
    }

    /**
     * banner初始化,设置轮播属性，比如显示指示器，是否自动播放，adapter 之类的
     */
    private void initBanner() {
        // A new adapter over the shared images list is built each time banner data arrives, so a
        // later response replaces the banner's content.
        bannerImageAdapter = new BannerRoundImageAdapter<BannerListBean>(images) {

            @Override
            public void onBindView(BannerImageHolder holder, BannerListBean data, int position, int size) {
                // Skips loading when Utils.isDestroy reports the context as destroyed; the same
                // default image serves as placeholder and error, SIZE_ORIGINAL loads at source
                // size, and all cache variants are kept on disk.
                if (!Utils.isDestroy(SpecialSubjectActivity.this.context)) {
                    Glide.with(holder.itemView)
                            .load(data.getImageUrl())
                            .apply(new RequestOptions()
                                    .error(R.mipmap.icon_special_banner_default)
                                    .placeholder(R.mipmap.icon_special_banner_default)
                                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.imageView);
                }
            }
        };
        // The outline is a rectangle with 5 dp corners, and clipping to it gives the banner and
        // its images rounded corners.
        specialSubjectBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(),
                        view.getHeight(), DisplayUtil.dip2px(context, 5));
            }
        });
        specialSubjectBanner.setClipToOutline(true);
        // The true flag asks the banner library for endless looping and isAutoLoop makes it
        // advance by itself; the indicators are 8 dp white dots spaced 6 dp apart, and start
        // begins playback.
        specialSubjectBanner
                .setAdapter(bannerImageAdapter, true)
                .setIndicator(new CircleIndicator(context))
                .setIndicatorNormalColor(context.getResources().getColor(R.color.white_50))
                .setIndicatorSelectedColor(context.getResources().getColor(R.color.white))
                .setIndicatorHeight(DisplayUtil.dip2px(context, 8))
                .setIndicatorWidth(DisplayUtil.dip2px(context, 8), DisplayUtil.dip2px(context, 8))
                .setIndicatorSpace(DisplayUtil.dip2px(context, 6))
                .isAutoLoop(true)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // The analytics call is wrapped because formatting the time may throw
                        // ParseException; a failure is only printed, and navigation below still
                        // happens.
                        try {
                            PointDao.getInstance(context).addBannerPointClick(
                                    "Click",
                                    SpUtils.getString("traceId"),
                                    Utils.getUserId(),
                                    pageId,
                                    pageName,
                                    ClickFlag.banner点击.getPageFlag(),
                                    ClickFlag.banner点击.name(),
                                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                    images.get(position).getBannerCode(),
                                    "",
                                    position,
                                    "");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Navigation uses the clicked banner's attach info and sends the page id
                        // and name as JSON source info, with the 专题页banner page flag.
                        SourceInfo sourceInfo = new SourceInfo();
                        sourceInfo.setPageId(pageId);
                        sourceInfo.setPageName(pageName);
                        ARouterUtils.linkARouter(context, images.get(position).getAttachInfo(), tag, new Gson().toJson(sourceInfo), PageFlag.专题页banner.getPageFlag());
                    }
                })
                .start();
    }

    /**
     * 标签页适配器
     */
    private void initTabAdapter() {
        specialTabAdapter = new SpecialTabAdapter(context, tabList, mTabSel);
        specialTabAdapter.setOnLabelClickListener(new SpecialTabAdapter.OnLabelClickListener() {
            @Override
            public void onClick(int position) {
                // A repeat click on the current tab neither switches the page nor logs;
                // lastLabelIndex is updated either way.
                if (position != lastLabelIndex) {
                    mTabSel = position;
                    cvpSpecialSubjectGoodsList.setCurrentItem(position);
                    try {
                        // The event name is the tab label plus a fixed suffix, read after mTabSel
                        // has been set to the clicked position.
                        PointDao.getInstance(context).addPointClickTag(
                                "Click",
                                SpUtils.getString("traceId"),
                                Utils.getUserId(),
                                "",
                                pageId,
                                pageName,
                                ClickFlag.专题页类型点击.getPageFlag(),
                                tabList.get(mTabSel) + "点击",
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                lastLabelIndex = position;
            }
        });
        // Tabs scroll horizontally in their normal order.
        rvSpecialSubjectTab.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvSpecialSubjectTab.setAdapter(specialTabAdapter);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Requests banners for one position key built from activityType, so activityType "A" asks
        // for key "SpecialConfigBanner_A", together with the city code being viewed.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put("SpecialConfigBanner_" + activityType);
        Map map = new HashMap<>();
        map.put("positionKeys", jsonArray);
        map.put("cityCode", Utils.getLookCityId());
        HttpHelper.post(Constants.BASE_URL + "banner/getBannerListByKeys", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Every answer counts toward hiding the skeleton before the body is parsed, so
                // parsing never keeps the placeholder on screen.
                count++;
                if (count == volleySize) {
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                }
                Gson gson = new Gson();
                BannerModel model = gson.fromJson(response.toString(), BannerModel.class);
                if (model != null) {
                    if (model.isSuccess()) {
                        if (model.getContent() != null) {
                            // images is cleared whenever content is present, but the banner is
                            // only shown and rebuilt when the new list is non-empty; an empty list
                            // leaves the banner's visibility as it was.
                            images.clear();
                            if (model.getContent().getBannerList() != null && model.getContent().getBannerList().size() > 0) {
                                images.addAll(model.getContent().getBannerList());
                                // 有banner数据时显示banner
                                specialSubjectBanner.setVisibility(View.VISIBLE);
                                initBanner();
                            }
                        }
                    } else {
                        // The server rejected the request, so its message is shown as a toast.
                        showTs(model.getMsg());
                    }
                }
            }

            @Override
            public void onError(int statusCode, String msg) {
                // Errors count toward hiding the skeleton too, so a failed banner request still
                // uncovers the page.
                count++;
                if (count == volleySize) {
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                }
                showTs(msg);
            }
        });
    }

    /**
     * 获取活动详情
     */
    private void loadActivityData() {
        // Sends only activityType; initData calls this only for tax planning.
        Map map = new HashMap<>();
        map.put("activityType", activityType);
        HttpHelper.post(Constants.BASE_URL + "activity/getActivityInfo", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                Gson gson = new Gson();
                SpecialActivityBean bean = gson.fromJson(response.toString(), SpecialActivityBean.class);
                if (bean != null) {
                    if (bean.getIsSuccess()) {
                        if (bean.getContent() != null) {
                            if (bean.getContent().getTaxProjects() != null && bean.getContent().getTaxProjects().size() > 0) {
                                // 税务筹划显示风险检测和报告解读
                                llImg.setVisibility(View.VISIBLE);
                                // Cleared before refilling so a repeated response does not append
                                // duplicates and indexes 0 and 1 stay the first two projects.
                                taxProjectList.clear();
                                taxProjectList.addAll(bean.getContent().getTaxProjects());
                                // Index 0 loads into rivOne and every later index targets rivTwo.
                                for (int i = 0; i < bean.getContent().getTaxProjects().size(); i++) {
                                    if (i == 0) {
                                        Glide.with(context)
                                                .load(bean.getContent().getTaxProjects().get(i).getImg())
                                                .into(rivOne);
                                    } else {
                                        Glide.with(context)
                                                .load(bean.getContent().getTaxProjects().get(i).getImg())
                                                .into(rivTwo);
                                    }
                                }
                            } else {
                                // A successful answer with no projects hides the tile row; a null
                                // content leaves the row as initData set it.
                                llImg.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // The server rejected the request, so the row is hidden and its message
                        // shown.
                        llImg.setVisibility(View.GONE);
                        showTs(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int statusCode, String msg) {
                // A network error also hides the tile row, so no empty tiles stay on screen.
                llImg.setVisibility(View.GONE);
                showTs(msg);
            }
        });
    }

    private void initListener() {
        // Back closes the activity.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Logs the click, then either starts quick login with trigger module "customer" and this
        // page's customer login flag, or, when logged in, opens the chat directly.
        ivCategoryCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PointDao.getInstance(context).addPointClickTag(
                            "Click",
                            SpUtils.getString("traceId"),
                            Utils.getUserId(),
                            "",
                            pageId,
                            pageName,
                            ClickFlag.专题页企微客服点击.getPageFlag(),
                            titleStr + ClickFlag.专题页企微客服点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule("customer");
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.专题页企微客服.getPageFlag());
                } else {
                    String corpId = SpUtils.getString(Constants.QDD_CORP_ID);
                    String linkUrl = "";
                    // Tax planning uses its own customer link and every other type uses the
                    // general one; an empty corp id or link opens nothing.
                    if (activityType.equals(Constants.TAX_PLANNING)) {
                        linkUrl = SpUtils.getString(Constants.TAX_CUSTOMER_LINK_URL);
                    } else {
                        linkUrl = SpUtils.getString(Constants.QDD_OFFICIAL_CUSTOMER_LINK_URL);
                    }
                    if (!TextUtils.isEmpty(corpId) && !TextUtils.isEmpty(linkUrl)) {
                        new WxChatBuilder(ExampleUtil.getWxAppId(context), corpId, linkUrl);
                    }
                }
            }
        });
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PointDao.getInstance(context).addPointClickTag(
                            "Click",
                            SpUtils.getString("traceId"),
                            Utils.getUserId(),
                            "",
                            pageId,
                            pageName,
                            ClickFlag.搜索点击.getPageFlag(),
                            ClickFlag.搜索点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // Opens the search route with source type "3" and this page's source info as JSON.
                ARouter.getInstance().build("/qddapp/search")
                        .withString("sourceType", "3")
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }
        });
        // The first tile prefers routing by attach info; only without it does it fall back to a
        // chat, which needs both a corp id and a URL and asks for login first; with neither, the
        // click only logs.
        rivOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PointDao.getInstance(context).addPointClickTag(
                            "Click",
                            SpUtils.getString("traceId"),
                            Utils.getUserId(),
                            "",
                            pageId,
                            pageName,
                            ClickFlag.风险检测点击.getPageFlag(),
                            ClickFlag.风险检测点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // 活动数据未加载时不处理
                if (taxProjectList.size() < 1) {
                    return;
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                if (!TextUtils.isEmpty(taxProjectList.get(0).getAttachInfo())) {
                    ARouterUtils.linkARouter(context, taxProjectList.get(0).getAttachInfo(), tag, new Gson().toJson(sourceInfo), "");
                } else if (!TextUtils.isEmpty(taxProjectList.get(0).getCorpId()) && !TextUtils.isEmpty(taxProjectList.get(0).getUrl())) {
                    if (!Utils.isLogin()) {
                        sourceInfo.setTriggerModule("customer");
                        LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.风险检测企微客服.getPageFlag());
                    } else {
                        new WxChatBuilder(ExampleUtil.getWxAppId(context), taxProjectList.get(0).getCorpId(), taxProjectList.get(0).getUrl());
                    }
                }

            }
        });
        // Same flow as the first tile, but it reads the second tax project and uses its own
        // analytics and login flags.
        rivTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PointDao.getInstance(context).addPointClickTag(
                            "Click",
                            SpUtils.getString("traceId"),
                            Utils.getUserId(),
                            "",
                            pageId,
                            pageName,
                            ClickFlag.报告解读点击.getPageFlag(),
                            ClickFlag.报告解读点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // 第二个项目不存在时不处理
                if (taxProjectList.size() < 2) {
                    return;
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                if (!TextUtils.isEmpty(taxProjectList.get(1).getAttachInfo())) {
                    ARouterUtils.linkARouter(context, taxProjectList.get(1).getAttachInfo(), tag, new Gson().toJson(sourceInfo), "");
                } else if (!TextUtils.isEmpty(taxProjectList.get(1).getCorpId()) && !TextUtils.isEmpty(taxProjectList.get(1).getUrl())) {
                    if (!Utils.isLogin()) {
                        sourceInfo.setTriggerModule("customer");
                        LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.报告解读企微客服.getPageFlag());
                    } else {
                        new WxChatBuilder(ExampleUtil.getWxAppId(context), taxProjectList.get(1).getCorpId(), taxProjectList.get(1).getUrl());
                    }
                }
            }
        });
    }

    /**
     * Looks up every view once; initData calls it before any of these fields is used.
     */
    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        ctlHome = (CollapsingToolbarLayout) findViewById(R.id.ctl_home);
        llSpecialSubjectTitle = (LinearLayout) findViewById(R.id.ll_special_subject_title);
        tvSpecialSubjectName = (TextView) findViewById(R.id.tv_special_subject_name);
        specialSubjectBanner = (Banner) findViewById(R.id.special_subject_banner);
        llSpecialSubjectTab = (LinearLayout) findViewById(R.id.ll_special_subject_tab);
        rvSpecialSubjectTab = (RecyclerView) findViewById(R.id.rv_special_subject_tab);
        cvpSpecialSubjectGoodsList = (NoScrollViewPager) findViewById(R.id.cvp_special_subject_goods_list);
        viewBar = findViewById(R.id.view_bar);
        tvSearch = findViewById(R.id.tv_search);
        llSpecialSubjectBg = findViewById(R.id.ll_special_subject_bg);
        ivCategoryCustomer = findViewById(R.id.iv_category_customer);
        llImg = findViewById(R.id.ll_img);
        rivOne = findViewById(R.id.riv_one);
        rivTwo = findViewById(R.id.riv_two);
    }

    @Override
    protected void onDestroy() {
        // Removes both RxBus subscriptions registered in initData from RxSubscriptions; each is
        // null-checked because they are only assigned once initData has run.
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (subscribe1 != null) {
            RxSubscriptions.remove(subscribe1);
        }
        super.onDestroy();
    }
}
