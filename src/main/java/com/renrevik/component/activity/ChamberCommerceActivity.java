/*
 * Builds a chamber-of-commerce category page with a collapsing header holding back and search
 * buttons, a banner carousel, a paged grid of second-level categories with dot indicators, and two
 * fixed tabs whose pages are news and notice fragments. initData drives everything once ARouter
 * has injected the intent extras. It binds the views, sets up the tabs and their pager, and
 * requests the banner. It then fills the category grid from the cached category JSON, or from a
 * network request when the cache has no children for this category. The grid, the dots and the
 * click handlers share mRealDataList, pageCount and curIndex, so the list must be filled before
 * initCategoryViewPager and then setOvalLayout run.
 */
package com.renrevik.component.activity;

import android.graphics.Outline;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.adapter.BannerRoundImageAdapter;
import com.renrevik.component.adapter.CategoryGridViewAdapter;
import com.renrevik.component.adapter.CategoryTabAdapterNew;
import com.renrevik.component.adapter.HomeViewPagerAdapter;
import com.renrevik.component.adapter.ToolRvAdapter;
import com.renrevik.component.adapter.ViewPagerAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BannerListBean;
import com.renrevik.component.bean.ToolBean;
import com.renrevik.component.fragment.NewsUpdatesFragment;
import com.renrevik.component.fragment.NoticeAnnouncementFragment;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.model.BannerModel;
import com.renrevik.component.model.CategoryModel;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.UnbindBean;
import com.renrevik.component.utils.ARouterUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.CenterLayoutManager;
import com.renrevik.component.view.CustomViewPager;
import com.renrevik.component.view.GridViewForScrollView;
import com.renrevik.component.view.NoScrollViewPager;
import com.youth.banner.Banner;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;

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
 * Registered under this ARouter path; callers pass titleStr, categoryId, sourceType and sourceInfo
 * as string extras.
 */
@Route(path = RouterActivityPath.PAGER_CATEGORY_CHAMBER_COMMERCE)
public class ChamberCommerceActivity extends BaseActivity {
    private AppBarLayout appbar;
    private int appbarHeight;
    private CollapsingToolbarLayout ctlHome;
    private ImageView imgBack;
    private LinearLayout llSearch;
    private TextView tvSearch;
    private LinearLayout llChamberCommerceTitle;
    private TextView tvChamberCommerceName;
    private CoordinatorLayout llChamberCommerceBg;
    /**
     * 保存二级的类目
     */
    private List<CategoryModel.ContentBean> mRealDataList = new ArrayList<>();
    /**
     * 创建ViewPager中显示的所有view对象
     */
    private List<View> mPagerList;
    /**
     * 二级类目的点的线性布局
     */
    private LinearLayout llDotChamberCommerceSecond;
    /**
     * 二级类目的分类
     */
    private LinearLayout llChamberCommerceSecond;
    /**
     * 保存二级的类目
     */
    private List<CategoryModel.ContentBean> mSecondDataList = new ArrayList<>();
    /**
     * Banner items, replaced on each successful banner reply and indexed directly by the banner
     * click position.
     */
    private List<BannerListBean> images = new ArrayList<>();
    private View viewBar;
    /**
     * Selected tab index, 0 or 1, kept in step with cvpChamberCommerceList by both the tab click
     * listener and the page change listener.
     */
    private int mTabSel = 0;
    private Banner chamberCommerceBanner;
    private List<Fragment> fragmentsList;
    /**
     * Last tapped tab, used to ignore repeat taps on the tab already shown.
     */
    private int lastLabelIndex = 0;
    private ViewSkeletonScreen viewSkeletonScreen;
    private List<CategoryModel.ContentBean> mRealSecondList = new ArrayList<>();
    private int topHeight = 0;
    /**
     * viewpager列表数据
     */
    private CustomViewPager vpChamberCommerceSecond;
    /**
     * Set in initData before anything inflates grid pages or dots.
     */
    private LayoutInflater mInflater;
    /**
     * Number of grid pages, ceil(items / pageSize); read by setOvalLayout and its page listener.
     */
    private int pageCount;
    /**
     * 所有数据
     */
    private List<CategoryModel.ContentBean> allList = new ArrayList<>();
    //tab分类list
    private List<String> tabList = new ArrayList<>();
    //banner
    private BannerRoundImageAdapter bannerImageAdapter;
    /**
     * ARGB hex strings with the same RGB, the first with alpha FF and the second with alpha 00;
     * together they form bgColorsDefault.
     */
    private String topColorDefault = "#FF027AFF";
    private String bottomColorDefault = "#00027AFF";
    private String[] bgColorsDefault = {topColorDefault, bottomColorDefault};
    /**
     * 当前显示的二级类目页的下标
     */
    private int curIndex = 0;
    /**
     * 每页显示的数量
     */
    private int pageSize = 15;
    /**
     * 请求次数总和
     */
    private int volleySize = 2;
    /**
     * 请求次数
     */
    private int count = 0;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout llChamberCommerceTab;
    private RecyclerView rvChamberCommerceTab;
    private NoScrollViewPager cvpChamberCommerceList;
    private CategoryTabAdapterNew mCategoryTabAdapter;
    private CenterLayoutManager centerLayoutManager;
    private String pageId;
    private String pageName;
    private String selCategoryId;
    private String demandContent;
    private List<ToolBean.ContentDTO> dataList = new ArrayList<>();
    private ToolRvAdapter adapter;
    /**
     * Filled from the intent by ARouter.inject; a blank value is replaced by 商会服务 in initData.
     */
    @Autowired(name = "titleStr")
    String titleStr;

    /**
     * Parent category whose level-2 children fill the grid; it also forms the banner slot key and
     * goes to both tab fragments and every SourceInfo.
     */
    @Autowired(name = "categoryId")
    String categoryId;
    /**
     * Set once in initData to the injected categoryId.
     */
    public String firstCategoryId;
    @Autowired(name = "sourceType")
    String sourceType;
    /**
     * JSON describing where the user came from, handed to SensorsDataPrivate on each resume.
     */
    @Autowired(name = "sourceInfo")
    String sourceInfo;

    @Override
    protected void onResume() {
        // A new random id is made on every resume, so each visit is recorded with its own id
        // alongside the fixed page id and name.
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(),
                pageId, pageName, sourceInfo);

        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run first, because it fills titleStr, categoryId, sourceType and sourceInfo, which
        // everything below reads.
        ARouter.getInstance().inject(this);
        // pageId and pageName are set before initTabData because both fragments receive them when
        // they are created.
        pageId = PageFlag.商会服务.getPageFlag();
        pageName = PageFlag.商会服务.name();
        // Views are bound before any step below touches them.
        initView();
        ImmersionBar.with(context).transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white).init();
        // Needed by initCategoryViewPager and setOvalLayout, which localSecondCategory may call
        // synchronously a few lines down.
        mInflater = LayoutInflater.from(context);
        if (TextUtils.isEmpty(titleStr)) {
            titleStr = "商会服务";
        }
        tvChamberCommerceName.setText(titleStr);
        firstCategoryId = categoryId;
        initListener();
        initTabData();

        // The banner request goes out first and is independent of which category source is chosen
        // below.
        loadData();
        // 优先用本地缓存的类目，没有时再请求二级类目接口
        if (!TextUtils.isEmpty(SpUtils.getString("allCategoryCache"))) {
            // The cache holds the full category list as serialized CategoryModel JSON.
            CategoryModel categoryModel = new Gson().fromJson(SpUtils.getString("allCategoryCache"), CategoryModel.class);
            allList.addAll(categoryModel.getContent());
        }
        if (allList.size() > 0) {
            List<CategoryModel.ContentBean> tempList = new ArrayList<>();
            // Keeps only level 2 entries whose parent is this page's category, so a cache holding
            // the children of many first-level categories yields only this one's children.
            for (int i = 0; i < allList.size(); i++) {
                // 层级 1 ：一级分类 层级 2 ：二级分类
                if (allList.get(i).getCategoryLevel().equals("2")
                        && allList.get(i).getParentId().equals(categoryId)) {
                    tempList.add(allList.get(i));
                }
            }
            // On a cache hit the grid is built at once and only the banner request counts toward
            // volleySize. Otherwise the children are fetched and two requests are expected.
            if (tempList.size() > 0) {
                volleySize = 1;
                localSecondCategory(tempList);
            } else {
                volleySize = 2;
                loadCategoryData();
            }
        } else {
            // No cache at all, so the children are requested and volleySize keeps its initial
            // value of 2.
            loadCategoryData();
        }


    }

    private void initTabData() {
        // The tab order must match the fragment order in initViewPager, since a tab's position
        // selects the pager page with the same index.
        tabList.add("新闻动态");
        tabList.add("通知公告");

        // The adapter is built first because the page change listener set in initViewPager calls
        // mCategoryTabAdapter.
        initTabAdapter();
        initViewPager();

    }

    /**
     * 初始化viewpager 显示二级菜单列表
     */
    private void initCategoryViewPager() {
        int secondSize = mRealDataList.size();
        //viewpager分页数量 15
        pageCount = (int) Math.ceil(mRealDataList.size() * 1.0 / pageSize);
        mPagerList = new ArrayList<>();
        if (pageCount > 0) {
            for (int i = 0; i < pageCount; i++) {
                // 每个页面都是inflate出一个新实例
                GridViewForScrollView gridView = (GridViewForScrollView) mInflater.inflate(R.layout.gridview_cagegory, vpChamberCommerceSecond, false);
                // A single page picks its column count from the item count so rows come out even.
                // Under 6 items make one row of that many, 6 or 9 give 3 columns, 7, 8, 11 or 12
                // give 4, and 10, 13, 14 or 15 give 5. Multi-page grids use 5, which with pageSize
                // 15 makes three full rows per page.
                if (pageCount == 1) {
                    if (i == 0) {
                        if (secondSize < 6) {
                            gridView.setNumColumns(secondSize);
                        } else {
                            if (secondSize == 6 || secondSize == 9) {
                                gridView.setNumColumns(3);
                            } else if (secondSize == 7 || secondSize == 8 ||
                                    secondSize == 11 || secondSize == 12) {
                                gridView.setNumColumns(4);
                            } else {
                                gridView.setNumColumns(5);
                            }
                        }
                    } else {
                        gridView.setNumColumns(5);
                    }
                } else {
                    gridView.setNumColumns(5);
                }

                // A single page passes the whole item count as its page size; multiple pages
                // pass pageSize.
                if (pageCount == 1) {
                    gridView.setAdapter(new CategoryGridViewAdapter(context, mRealDataList, i, secondSize));
                } else {
                    //每页大小
                    gridView.setAdapter(new CategoryGridViewAdapter(context, mRealDataList, i, pageSize));
                }
                //每一个GridView作为一个View对象添加到ViewPager集合中
                mPagerList.add(gridView);
                vpChamberCommerceSecond.setObjectForPosition(gridView, i);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //根据当前页换算出点击的实体在列表中的位置
                        int pos = position + curIndex * pageSize;
                        // pos maps the tapped cell back into mRealDataList: cell 3 on the second
                        // page (curIndex 1) gives 3 + 1 * 15 = 18. curIndex changes only in the
                        // page listener added by setOvalLayout.
                        try {
                            // Records a second-level category click with the parent and tapped
                            // category ids and a timestamp. A ParseException from formatting the
                            // time is only printed, and navigation still follows.
                            PointDao.getInstance(context).addPointClickOther("Click", SpUtils.getString("traceId"), Utils.getUserId(), categoryId, mRealDataList.get(pos).getCategoryId(), pageId, pageName, ClickFlag.二级类目点击.getPageFlag(), ClickFlag.二级类目点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // SourceInfo tells the next page it was opened from this page and this
                        // parent category.
                        SourceInfo info = new SourceInfo();
                        info.setPageId(pageId);
                        info.setPageName(pageName);
                        info.setFirstCategory(categoryId);
                        //商会特有的二级类目界面
                        if (TextUtils.isEmpty(mRealDataList.get(pos).getAttachInfo())) {
                            // With no attachInfo, the category opens the chamber second-level page
                            // by a fixed route and posts an UnbindBean on RxBus. Otherwise
                            // ARouterUtils resolves the target from attachInfo.
                            ARouter.getInstance()
                                    .build("/qddapp/convertional/chamber/commerce/second")
                                    .withString("titleStr", mRealDataList.get(pos).getCategoryName())
                                    .withString("categoryId", mRealDataList.get(pos).getCategoryId())
                                    .withString("sourceInfo", new Gson().toJson(info))
                                    .navigation();
                            RxBus.getDefault().postSticky(new UnbindBean());
                        } else {
                            ARouterUtils.linkARouter(context, mRealDataList.get(pos).getAttachInfo(), tag, new Gson().toJson(info), "");
                        }
                    }
                });

            }
        }
        // This also runs when pageCount is 0, giving the pager an adapter over an empty list.
        vpChamberCommerceSecond.setAdapter(new ViewPagerAdapter(mPagerList));
        vpChamberCommerceSecond.resetHeight(0);

    }

    /**
     * Rebuilds the page dots from pageCount and adds a listener that moves the filled dot. It must
     * follow initCategoryViewPager so pageCount is current.
     */
    public void setOvalLayout() {
        // Cleared first so a rebuild does not stack new dots on those from an earlier call.
        llDotChamberCommerceSecond.removeAllViews();
        // 添加小圆点
        if (pageCount > 1) {
            llDotChamberCommerceSecond.setVisibility(View.VISIBLE);
            for (int i = 0; i < pageCount; i++) {
                View v = mInflater.inflate(R.layout.dot, null);
                llDotChamberCommerceSecond.addView(v);
                // Dot i is child i, which the page listener relies on to swap images by page
                // index.
                if (i == 0) {
                    //第一个默认选中，显示圈圈
                    ((ImageView) llDotChamberCommerceSecond.getChildAt(i).findViewById(R.id.v_dot)).setImageResource(R.drawable.dot_circle);
                } else {
                    ((ImageView) llDotChamberCommerceSecond.getChildAt(i).findViewById(R.id.v_dot)).setImageResource(R.drawable.dot_rec);
                }
            }
        } else {
            // A single page, or none, shows no dots.
            llDotChamberCommerceSecond.setVisibility(View.GONE);
        }

        //ViewPager滚动监听器 里面做点 的展示 和隐藏
        vpChamberCommerceSecond.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guarded because no dots exist for a single page. It turns the old page's dot
                // back into a rectangle, fills the new one, and stores the new page in curIndex
                // for grid clicks to use.
                if (pageCount > 1) {
                    ((ImageView) llDotChamberCommerceSecond.getChildAt(curIndex).findViewById(R.id.v_dot)).setImageResource(R.drawable.dot_rec);
                    ((ImageView) llDotChamberCommerceSecond.getChildAt(position).findViewById(R.id.v_dot)).setImageResource(R.drawable.dot_circle);
                    curIndex = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initViewPager() {
        // Fragment order matches tabList: index 0 is news, index 1 is notices.
        fragmentsList = new ArrayList<>();
        NewsUpdatesFragment newsUpdatesFragment = NewsUpdatesFragment.newInstance(categoryId,
                pageId, pageName, true);
        fragmentsList.add(newsUpdatesFragment);
        NoticeAnnouncementFragment noticeAnnouncementFragment = NoticeAnnouncementFragment.newInstance(categoryId,
                pageId, pageName, true);
        fragmentsList.add(noticeAnnouncementFragment);

        cvpChamberCommerceList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the page changes in code, for example after
                // a tab tap.
                mTabSel = position;
                mCategoryTabAdapter.setData(mTabSel);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        HomeViewPagerAdapter homeViewPagerAdapter = new HomeViewPagerAdapter(getSupportFragmentManager(), fragmentsList);
        cvpChamberCommerceList.setAdapter(homeViewPagerAdapter);
        //一共几个pager页面就缓存几个页面
        cvpChamberCommerceList.setOffscreenPageLimit(fragmentsList.size());
        //设置viewpager不可以滑动
        cvpChamberCommerceList.setNoScroll(true);
        // Starts on the news tab, matching mTabSel 0.
        cvpChamberCommerceList.setCurrentItem(0);
    }

    /**
     * 初始化banner
     */
    private void initBanner() {
        //根据banner长度来定高度
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) chamberCommerceBanner.getLayoutParams();
        // The width is the screen width minus 32 dp, and the height keeps a 343:70 ratio. A width
        // of 1000 px gives 1000 * 70 / 343 = 204 px after integer division.
        linearParams.width = (int) (DisplayUtil.getResolutionX(context) - DisplayUtil.dp2px(32));
        linearParams.height = ((linearParams.width) * 70 / 343);
        chamberCommerceBanner.setLayoutParams(linearParams);
        bannerImageAdapter = new BannerRoundImageAdapter<BannerListBean>(images) {
            @Override
            public void onBindView(BannerImageHolder holder, BannerListBean data, int position, int size) {
                // Loads are skipped when Utils.isDestroy reports the context gone; the placeholder
                // and the error image are the same default banner image.
                if (!Utils.isDestroy(context)) {
                    Glide.with(holder.itemView)
                            .load(data.getImageUrl())
                            .apply(new RequestOptions()
                                    .error(R.mipmap.icon_category1_banner_default)
                                    .placeholder(R.mipmap.icon_category1_banner_default))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.imageView);
                }
            }
        };
        // 设置圆角
        chamberCommerceBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                //view定义矩形左(0)、右(view.getWidth())、上(0)、下轴（view.getHeight()）上的点，
                //radius圆角半径
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dip2px(context, 8));
            }
        });
        // Clipping to the outline is what makes the 8 dp rounded rectangle cut the banner images.
        chamberCommerceBanner.setClipToOutline(true);
        chamberCommerceBanner.setAdapter(bannerImageAdapter, true)
                .setIndicator(new RectangleIndicator(context))
                .setIndicatorNormalColor(context.getResources().getColor(R.color.white_50))
                .setIndicatorSelectedColor(context.getResources().getColor(R.color.white))
                .setIndicatorHeight(DisplayUtil.dip2px(context, 4))
                .setIndicatorWidth(DisplayUtil.dip2px(context, 4), DisplayUtil.dip2px(context, 8))
                .setIndicatorSpace(DisplayUtil.dip2px(context, 4))
                .isAutoLoop(true)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        try {
                            // position indexes images directly, so it must match the order the
                            // adapter was given.
                            PointDao.getInstance(context).addBannerPointClick("Click",
                                    SpUtils.getString("traceId"), Utils.getUserId(), pageId,
                                    pageName, ClickFlag.banner点击.getPageFlag(), ClickFlag.banner点击.name(),
                                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                    images.get(position).getBannerCode(), "", position, "");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SourceInfo info = new SourceInfo();
                        info.setPageId(pageId);
                        info.setPageName(pageName);
                        info.setFirstCategory(categoryId);
                        // Opens whatever target attachInfo names, tagging the jump with this
                        // page's SourceInfo and the first-level banner flag.
                        ARouterUtils.linkARouter(context, images.get(position).getAttachInfo(), tag, new Gson().toJson(info), PageFlag.一级类目banner.getPageFlag());

                    }
                })
                .start();

    }

    private void initTabAdapter() {
        // The adapter starts with mTabSel, which is 0 at this point.
        mCategoryTabAdapter = new CategoryTabAdapterNew(context, tabList, mTabSel);
        mCategoryTabAdapter.setOnLabelClickListener(new CategoryTabAdapterNew.OnLabelClickListener() {
            @Override
            public void onClick(int position) {
                // Repeat taps on the current tab do nothing; mTabSel and the pager change only for
                // a different tab.
                if (position != lastLabelIndex) {
                    mTabSel = position;
                    cvpChamberCommerceList.setCurrentItem(position);
                }
                lastLabelIndex = position;
            }
        });

        // 横向布局，选中项居中
        centerLayoutManager = new CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        //设置布局管理器
        rvChamberCommerceTab.setLayoutManager(centerLayoutManager);

        // 将选中位置滚动到最中间
        centerLayoutManager.smoothScrollToPosition(rvChamberCommerceTab, new RecyclerView.State(), mTabSel);
        // The adapter is set after the scroll request, so that request runs against an empty list.
        rvChamberCommerceTab.setAdapter(mCategoryTabAdapter);
    }


    private void loadData() {
        JSONArray jsonArray = new JSONArray();
        // The banner slot key is the fixed prefix plus this category id, sent as a one-element
        // JSON array.
        jsonArray.put("FirstCategoryHomeBannerV3_" + categoryId);
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("positionKeys", jsonArray);
        bodyMap.put("cityCode", Utils.getLookCityId());

        HttpHelper.post(Constants.BASE_URL + "banner/getBannerListByKeys", bodyMap, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                count++;
                if (count == volleySize) {
                }

                // The whole JSON reply is parsed again into BannerModel with Gson.
                BannerModel bannerModel = new Gson().fromJson(response.toString(), BannerModel.class);
                if (bannerModel != null) {
                    if (bannerModel.isSuccess()) {
                        if (bannerModel.getContent() != null) {
                            // Old banners are dropped on any successful reply that has content,
                            // but the banner is shown and rebuilt only when the new list is
                            // non-empty.
                            images.clear();
                            if (bannerModel.getContent().getBannerList() != null && bannerModel.getContent().getBannerList().size() > 0) {
                                images.addAll(bannerModel.getContent().getBannerList());

                                chamberCommerceBanner.setVisibility(View.VISIBLE);
                                initBanner();
                            }
                        }
                    } else {
                        // A server-side failure shows the returned message through showTs.
                        showTs(bannerModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(int status, String errMsg) {
                count++;
                if (count == volleySize) {
                }
                showTs(errMsg);
            }
        });
    }

    //本地数据获取二级类目
    private void localSecondCategory(List<CategoryModel.ContentBean> tempList) {
        // Both lists are rebuilt from scratch. mRealDataList holds just the children and feeds the
        // grid, while mSecondDataList starts with an extra 全部 entry named after the page title,
        // followed by the same children.
        mRealDataList.clear();
        mSecondDataList.clear();
        CategoryModel.ContentBean contentBean = new CategoryModel.ContentBean();
        contentBean.setCategoryName("推荐");
        CategoryModel.ContentBean contentBean1 = new CategoryModel.ContentBean();
        contentBean1.setCategoryName(titleStr);
        contentBean1.setCategoryDesc("全部");
        mSecondDataList.add(0, contentBean1);
        for (CategoryModel.ContentBean bean : tempList) {
            //全部
            mRealDataList.add(bean);
            //查看全部跳转用
            mSecondDataList.add(bean);
        }
        llChamberCommerceSecond.setVisibility(View.VISIBLE);
        // The grid is built before the dots because setOvalLayout reads the pageCount this sets.
        initCategoryViewPager();
        setOvalLayout();
    }

    private void loadCategoryData() {
        Map<String, Object> bodyMap = new HashMap<>();
        // 2：二级分类 1：一级分类
        bodyMap.put("categoryLevel", 2);
        // Asks for the children of this page's category within the city the user is viewing.
        bodyMap.put("categoryParentId", categoryId);
        bodyMap.put("cityCode", Utils.getLookCityId());

        HttpHelper.post(Constants.BASE_URL + "category/getCategoryList", bodyMap, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                count++;
                if (count == volleySize) {
                }

                CategoryModel baseModel = new Gson().fromJson(response.toString(), CategoryModel.class);
                if (baseModel != null) {
                    if (baseModel.isSuccess()) {
                        // The success path mirrors localSecondCategory, rebuilding both lists the
                        // same way.
                        if (baseModel.getContent() != null && baseModel.getContent().size() > 0) {
                            mRealDataList.clear();
                            mSecondDataList.clear();
                            CategoryModel.ContentBean contentBean1 = new CategoryModel.ContentBean();
                            contentBean1.setCategoryName(titleStr);
                            contentBean1.setCategoryDesc("全部");
                            mSecondDataList.add(0, contentBean1);

                            for (CategoryModel.ContentBean bean : baseModel.getContent()) {
                                //全部
                                mRealDataList.add(bean);
                                //查看全部跳转用
                                mSecondDataList.add(bean);
                            }

                            llChamberCommerceSecond.setVisibility(View.VISIBLE);

                            initCategoryViewPager();
                            setOvalLayout();
                        } else {
                            // An empty child list hides the category section instead of building
                            // an empty grid.
                            llChamberCommerceSecond.setVisibility(View.GONE);
                        }
                    } else {
                        // A server-side failure hides the section and shows the returned message.
                        llChamberCommerceSecond.setVisibility(View.GONE);
                        showTs(baseModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(int status, String errMsg) {
                count++;
                if (count == volleySize) {
                }
                // A network error hides the section, the same as an empty result.
                llChamberCommerceSecond.setVisibility(View.GONE);
                showTs(errMsg);

            }
        });
    }

    private void initListener() {
        // 返回
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 搜索
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceInfo info = new SourceInfo();
                info.setPageId(pageId);
                info.setPageName(pageName);
                info.setFirstCategory(categoryId);
                // Search opens with sourceType 3 and this page's SourceInfo as JSON.
                ARouter.getInstance().build("/qddapp/search")
                        .withString("sourceType", "3")
                        .withString("sourceInfo", new Gson().toJson(info))
                        .navigation();

            }
        });

    }

    private void initView() {
        viewBar = findViewById(R.id.view_bar);
        imgBack = (ImageView) findViewById(R.id.img_back);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        ctlHome = (CollapsingToolbarLayout) findViewById(R.id.ctl_home);
        llChamberCommerceTitle = (LinearLayout) findViewById(R.id.ll_chamber_commerce_title);
        tvChamberCommerceName = (TextView) findViewById(R.id.tv_chamber_commerce_name);
        llChamberCommerceBg = (CoordinatorLayout) findViewById(R.id.ll_chamber_commerce_bg);
        // 二级分类
        llChamberCommerceSecond = (LinearLayout) findViewById(R.id.ll_chamber_commerce_second);
        vpChamberCommerceSecond = (CustomViewPager) findViewById(R.id.vp_chamber_commerce_second);
        llDotChamberCommerceSecond = (LinearLayout) findViewById(R.id.ll_dot_chamber_commerce_second);
        // 轮播图
        chamberCommerceBanner = (Banner) findViewById(R.id.chamber_commerce_banner);
        // tab
        llChamberCommerceTab = (LinearLayout) findViewById(R.id.ll_chamber_commerce_tab);
        rvChamberCommerceTab = (RecyclerView) findViewById(R.id.rv_chamber_commerce_tab);
        // tab 列表
        cvpChamberCommerceList = (NoScrollViewPager) findViewById(R.id.cvp_chamber_commerce_list);
        // The top padding adds the status bar height to 8 dp, because initData makes the status
        // bar transparent and the title would otherwise sit under it.
        llChamberCommerceTitle.setPadding(0, DisplayUtil.getStatusBarHeight(context) + DisplayUtil.dip2px(context, 8), 0, DisplayUtil.dip2px(context, 8));


    }

    /**
     * 返回当前界面的布局id
     *
     * @return 布局ID
     */
    @Override
    public int getLayoutId() {
        // Layout whose ids initView looks up.
        return R.layout.act_chamber_commerce;
    }

    /**
     * 获取P层的实现类
     *
     * @return 实现类
     */
    @Override
    public Object newP() {
        // Returns null, so this page works without a presenter object.
        return null;
    }

}
