/*
 * Runs the first-level category page: it reads route extras, binds its views, shows a loading
 * skeleton and starts POST requests for tools, a display switch, hot keywords, banners, merchants
 * and, unless a cached category list already holds them, second-level categories. Four of those
 * callbacks increment count, and the skeleton hides once count equals volleySize, which is 3 when
 * cached children exist and 4 when they must be fetched. Second-level categories feed both a paged
 * grid and a single-select picker used by the publish-need form, while a two-tab pager holds
 * merchant and goods fragments. An unsuccessful-free but empty merchant result swaps the main
 * content for a paged recommended-goods list with load-more. A login bus subscription, removed in
 * onDestroy, resumes the customer chat or publishing after the user signs in.
 */
package com.renrevik.component.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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
import com.renrevik.component.adapter.CategoryGridViewAdapter;
import com.renrevik.component.adapter.CategoryTabAdapterNew;
import com.renrevik.component.adapter.HomeViewPagerAdapter;
import com.renrevik.component.adapter.LikeGoodsCategoryAdapter;
import com.renrevik.component.adapter.NeedCategoryAdapter;
import com.renrevik.component.adapter.ToolRvAdapter;
import com.renrevik.component.adapter.ViewPagerAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BannerListBean;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.CategoryIIShopListBean;
import com.renrevik.component.bean.ConfigsBean;
import com.renrevik.component.bean.DicListBean;
import com.renrevik.component.bean.GoodsBean;
import com.renrevik.component.bean.ToolBean;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.fragment.CategoryGoodsListFragment;
import com.renrevik.component.fragment.CategoryShopListFragment;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.jpush.ExampleUtil;
import com.renrevik.component.model.BannerModel;
import com.renrevik.component.model.CategoryModel;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.LoginType;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.UnbindBean;
import com.renrevik.component.utils.ARouterUtils;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.CenterLayoutManager;
import com.renrevik.component.view.CustomViewPager;
import com.renrevik.component.view.GridViewForScrollView;
import com.renrevik.component.view.MyFooterView;
import com.renrevik.component.view.MyItemDecorationAll;
import com.renrevik.component.view.NoScrollViewPager;
import com.renrevik.component.wxapi.WxChatBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.sxu.shadowdrawable.ShadowDrawable;
import com.youth.banner.Banner;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

@Route(path = RouterActivityPath.PAGER_CATEGORY_ONE)
public class CategoryIActivityNew extends BaseActivity {
    private CoordinatorLayout llCategory1NewBg;
    private ImageView imgBack;
    private ImageView imgSelectNeedPolicy;
    private AppBarLayout appbar;
    private LinearLayout llSearch;
    private TextView tvSearch;
    private Banner categoryBanner;
    private TextView tvCategory1Name;
    private CollapsingToolbarLayout ctlHome;
    private LinearLayout llCategoryBg;
    private View viewBar;
    private FlowLayoutNew flCategoryHotList;
    private LinearLayout llCategory1Tab;
    private LinearLayout llCategory1Title;
    private RecyclerView rvCategory1Tab;
    private NoScrollViewPager cvpCategory1GoodsList;
    /**
     * Package-private rather than private so the generated router injector in this package can
     * assign it from the Intent; the same holds for categoryId, sourceType and sourceInfo.
     */
    String titleStr;

    private List<Fragment> fragmentsList;
    private LayoutInflater mInflater;
    /**
     * Second-level categories of this page, shared by the grid pages, the need picker and
     * changeHotState; each entry's sel flag marks the picker's single selection.
     */
    private List<CategoryModel.ContentBean> mRealDataList = new ArrayList<>();
    /**
     * Same children as mRealDataList plus one extra leading entry named after titleStr with
     * description 全部; this list is what the second-level page receives as its types.
     */
    private List<CategoryModel.ContentBean> mSecondDataList = new ArrayList<>();
    /**
     * Route id of this first-level category; it keys the requests and the cache filter and, unlike
     * firstCategoryId, does not change after injection.
     */
    String categoryId;
    String sourceType;
    String sourceInfo;
    private List<BannerListBean> images = new ArrayList<>();
    private CategoryShopListFragment categoryShopListFragment;
    private CategoryGoodsListFragment fragment;
    private CategoryTabAdapterNew mCategoryTabAdapter;
    private LinearLayoutManager linearLayoutManager;
    private CenterLayoutManager centerLayoutManager;
    private NeedCategoryAdapter needCategoryAdapter;
    private LinearLayout llPublishNeed, llPublishNeedBg, llToolList;
    private ImageView imgPublishNeed, imgGoCategory, ivCategoryCustomer, ivCategoryEmpty;
    private ConstraintLayout clEmptyListTitle;
    private TextView tvPublishNeedCategory, tvOtherService, tvToolsAll;
    private RecyclerView rvSecondCategory, gvCategoryToolList, rvCategoryToolList;
    private BannerRoundImageAdapter bannerImageAdapter;
    private View viewOtherServiceLeft;
    private View viewOtherServiceRight;
    /**
     * Index of the selected tab in the merchant/goods pager, kept in step by the pager's page
     * listener.
     */
    private int mTabSel = 0;
    /**
     * Last tab index tapped, so tapping the current tab again does not reset the pager.
     */
    private int lastLabelIndex = 0;
    private List<CategoryModel.ContentBean> mRealSecondList=new ArrayList<>();
    private int topHeight=0;

    private ViewSkeletonScreen viewSkeletonScreen;
    private CustomViewPager vpCategoryNew;//二级类目分页
    /**
     * Items per grid page of second-level categories; grid clicks are converted back to list
     * indexes with it.
     */
    private int pageSize = 15;
    private LinearLayout llDotCategoryNew;
    private RecyclerView rvCategoryEmpty;
    private NestedScrollView nvCategoryEmpty;
    private SmartRefreshLayout srlCategoryEmpty;
    private MyFooterView mfvCategoryEmpty;
    private ImageView ivCategoryEmptyBtn;
    private TextView tvPublishNeedProtocol;
    private LinearLayout llCategoryNew;
    private List<CategoryModel.ContentBean> allList = new ArrayList<>();
    /**
     * Starts equal to categoryId and is replaced by a firstId returned from the need-category
     * picker, so a demand can be published under a different first-level category.
     */
    public String firstCategoryId;
    /**
     * Id of the second-level category chosen for the demand; null until the user picks one from
     * the horizontal list or the picker result.
     */
    private String selCategoryId;
    private View viewCategoryEmpty;
    private List<String> tabList = new ArrayList<>();
    private String topColorDefault = "#FF027AFF";
    private String bottomColorDefault = "#00027AFF";
    private String[] bgColorsDefault = new String[]{topColorDefault, bottomColorDefault};
    private int appbarHeight;
    /**
     * Page currently shown in the category grid; updated only by the listener set in setOvalLayout
     * and used to map grid clicks to list indexes.
     */
    private int curIndex = 0;
    /**
     * Number of grid pages, computed in initCategoryViewPager and read by setOvalLayout, which
     * must therefore run after it.
     */
    private int pageCount;
    private List<View> mPagerList;
    /**
     * Kept in a field so the login bus handler can publish the same text the user had before being
     * sent to log in.
     */
    private String demandContent;
    /**
     * How many counted requests must answer before the skeleton hides: loadShopData, loadHotKeys
     * and loadData always count, and loadCategoryData adds a fourth when no cached children are
     * found. initData sets it right after starting those requests, before their callbacks can run
     * on the main thread.
     */
    private int volleySize=3;
    /**
     * Incremented once per success or error of each counted request; the skeleton hides at the
     * moment it equals volleySize.
     */
    private int count=0;
    private ToolRvAdapter adapter;
    private List<ToolBean.ContentDTO> dataList = new ArrayList<>();
    /**
     * Login bus subscription, kept so onDestroy can remove it from RxSubscriptions.
     */
    private Disposable disposable;
    /**
     * Page number of the recommended-goods list; 1 means a fresh load that replaces the list,
     * higher values append, and a failed append steps it back.
     */
    private int rePageNo=1;
    private int rePageSize=20;
    private LikeGoodsCategoryAdapter mLikeGoodsAdapter;
    private List<GoodsBean.ContentBean.DataBean> mLikeGoodsList = new ArrayList<>();
    /**
     * Last merchant response; set to null when the response is unsuccessful or has no merchants.
     */
    private CategoryIIShopListBean recommendShopListBean;
    /**
     * pageName and pageId identify this page in tracking points and in every SourceInfo sent to
     * the next screen; both come from the same PageFlag entry in initData.
     */
    private String pageName;
    private String pageId;

    @Override
    public int getLayoutId() {
        return R.layout.act_category_new;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void onResume() {
        // Registers page info with a new random UUID on every resume, before the base class runs,
        // together with pageId, pageName and the injected sourceInfo.
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, sourceInfo);
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Injection must come first: titleStr, categoryId, sourceType and sourceInfo stay null
        // until it copies them from the Intent, and every request below depends on categoryId.
        ARouter.getInstance().inject(this);
        // pageId and pageName are set before any listener, fragment or SourceInfo reads them.
        pageId = PageFlag.一级类目.getPageFlag();
        pageName= PageFlag.一级类目.name();
        // Binds all view fields; everything after this touches them, so it must precede the rest
        // of setup.
        initView();
        // The status bar is made transparent with dark icons, which is why initView pads the title
        // bar by the status bar height.
        ImmersionBar.with(context).
                transparentStatusBar().
                statusBarDarkFont(true).
                navigationBarColor(R.color.white).
                init();
        mInflater = LayoutInflater.from(context);
        tvCategory1Name.setText(titleStr);
        // Copies the route id so the publish form's first category can later diverge from it in
        // changeHotState.
        firstCategoryId=categoryId;
        // Covers the page with a skeleton layout until count reaches volleySize in the counted
        // request callbacks.
        viewSkeletonScreen = Skeleton.bind(llCategory1NewBg)
                .load(R.layout.skeleton_category1)
                .shimmer(false)
                .show();
        // Gives the publish-need block a white background with 8dp corners and an 8dp shadow with
        // no offset.
        ShadowDrawable.setShadowDrawable(llPublishNeedBg, 0xFFFFFFFF, DisplayUtil.dip2px(context, 8), context.getResources().getColor(R.color.black_92), DisplayUtil.dip2px(context, 8), 0, 0);
        // LinkMovementMethod is what lets the ClickableSpans from getSpanText receive taps.
        tvPublishNeedProtocol.setText(getSpanText());
        tvPublishNeedProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        // The agreement box starts ticked, so publishing works unless the user unticks it.
        imgSelectNeedPolicy.setSelected(true);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivCategoryCustomer.getLayoutParams();
        // Places the customer icon three quarters of the way down the height left after 70dp, then
        // below the status bar. Example: display height 2000px, 70dp = 210px and a 72px status bar
        // give (2000 - 210) * 3 / 4 = 1342 (integer division) plus 72, a top margin of 1414px.
        layoutParams.topMargin = (DisplayUtil.getDisplayHeight(context) - DisplayUtil.dip2px(context, 70)) * 3 / 4 + DisplayUtil.getStatusBarHeight(context);
        ivCategoryCustomer.setLayoutParams(layoutParams);

        // Listeners and adapters are created before the requests start, so callbacks that call
        // adapter.setData find their adapters in place.
        initListener();
        initToolAdapter();
        initAdapter();
        // Builds the two tabs and their fragments; the fragments receive categoryId, pageId and
        // pageName, which are already set here.
        initTabData();
        // loadToolList and loadConfig never touch count; only loadHotKeys, loadData, loadShopData
        // and loadCategoryData take part in hiding the skeleton.
        loadToolList();
        loadConfig();
        loadHotKeys();
        loadData();
        loadShopData();
        // A cached full category list, stored as JSON under allCategoryCache, lets the page skip
        // the second-level request.
        if (!TextUtils.isEmpty(SpUtils.getString("allCategoryCache"))) {
            Gson gson = new Gson();
            CategoryModel allCategoryBean = gson.fromJson(SpUtils.getString("allCategoryCache"), CategoryModel.class);
            allList.addAll(allCategoryBean.getContent());
        }
        if (allList.size() > 0) {
            List<CategoryModel.ContentBean> tempList = new ArrayList<>();
            for (int i = 0; i < allList.size(); i++) {
                // Keeps level "2" entries whose parent is this category; both fields must be
                // non-null because equals is called on them. Example: with categoryId "10", an
                // entry with level "2" and parentId "10" is kept, one with parentId "11" is not.
                if (allList.get(i).getCategoryLevel().equals("2") && allList.get(i).getParentId().equals(categoryId)) {
                    tempList.add(allList.get(i));
                }
            }
            // Cached children found: only three counted requests remain, because loadCategoryData
            // is not called.
            if (tempList.size() > 0) {
                volleySize=3;
                localSecondCategory(tempList);
            } else {
                // The cache has no children for this category, so they are requested and four
                // callbacks must arrive before the skeleton hides.
                volleySize=4;
                loadCategoryData();
            }
        } else {
            // No cache at all: handled the same way as a cache without children.
            volleySize=4;
            loadCategoryData();
        }
        // Listens for login results posted on the bus; the disposable is registered with
        // RxSubscriptions and removed in onDestroy.
        RxSubscriptions.add(disposable = RxBus.getDefault().toObservable(_Login.class)
                .subscribe(new Consumer<_Login>() {
                    @Override
                    public void accept(_Login login) throws Exception {
                        // Closed or logged-out events trigger no follow-up action here.
                        if (login.isClose()) {
                            return;
                        } else if (login.isOut()) {
                            return;
                        } else {
                            switch (login.getLoginType()) {
                                // Login type 64: builds the customer chat only when both the corp
                                // id and the chat link are stored.
                                case 64:
                                    // 企微客服登录后打开客服
                                    String corpId = SpUtils.getString(Constants.QDD_CORP_ID);
                                    String qddUrl = SpUtils.getString(Constants.QDD_OFFICIAL_CUSTOMER_LINK_URL);
                                    if (!TextUtils.isEmpty(corpId) && !TextUtils.isEmpty(qddUrl)) {
                                        new WxChatBuilder(ExampleUtil.getWxAppId(context), corpId, qddUrl);
                                    }
                                    break;
                                // Login type 7: resumes publishing the demandContent saved before
                                // the login, still subject to the agreement box.
                                case 7:
                                    // 发布需求登录后继续发布
                                    if (imgSelectNeedPolicy.isSelected()) {
                                        loadPublishNeed(demandContent);
                                    } else {
                                        showTs("请阅读并同意相关协议");
                                    }
                                    break;
                                default:
                                    break;
                            }

                        }
                    }
                }));
        // Each pull-up on the empty-state list asks for the next recommended-goods page;
        // loadRecommendData steps rePageNo back if that page fails.
        srlCategoryEmpty.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                rePageNo++;
                loadRecommendData();
            }
        });
    }

    private void initToolAdapter() {
        // dataList is shared with the adapter and refilled in place by loadToolList.
        adapter = new ToolRvAdapter(context, dataList);
        adapter.setItemClickListener(new ToolRvAdapter.ItemClickListener() {
            @Override
            public void click(int pos) {
                // Tracking sits in its own try so a ParseException from formatting the timestamp
                // does not stop the navigation below.
                try {
                    PointDao.getInstance(context).
                            addPointClickPosFirst("Click",
                                    SpUtils.getString("traceId"),
                                    Utils.getUserId(),
                                    dataList.get(pos).getSort(),
                                    categoryId,
                                    pageId,
                                    pageName,
                                    dataList.get(pos).getClickId(),
                                    dataList.get(pos).getClickName(),
                                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo source = new SourceInfo();
                source.setPageId(pageId);
                source.setPageName(pageName);
                // Routes by the tool's attachInfo, passing the serialized SourceInfo and the tool
                // page flag.
                ARouterUtils.linkARouter(context, dataList.get(pos).getAttachInfo(), tag, new Gson().toJson(source), PageFlag.类目智能工具.getPageFlag());
            }
        });
        gvCategoryToolList.setHasFixedSize(true);
        // Five tools per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5, RecyclerView.VERTICAL, false);
        gvCategoryToolList.setLayoutManager(gridLayoutManager);
        gvCategoryToolList.setAdapter(adapter);
    }

    /**
     * Fetches tools for this first-level category; the tool section stays hidden unless at least
     * one tool comes back, and an empty reply keeps whatever list was there.
     */
    private void loadToolList() {
        Map<String, Object> map = new HashMap<>();
        map.put("firstCategory", categoryId);
        HttpHelper.post(Constants.BASE_URL + "clues/getFirstCategoryTools", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                Gson gson = new Gson();
                ToolBean listBean = gson.fromJson(json.toString(), ToolBean.class);
                if (listBean != null) {
                    if (listBean.getContent() != null && listBean.getContent().size() > 0) {
                        llToolList.setVisibility(View.VISIBLE);
                        dataList.clear();
                        dataList.addAll(listBean.getContent());
                        adapter.setData(dataList);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Tool errors only show a toast; they do not count toward hiding the skeleton.
                showTs(msg);
            }
        });
    }

    /**
     * Reads a single switch that decides whether the publish-need block is shown.
     */
    private void loadConfig() {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put("categoryDemantSwitch");
        Map<String, Object> map = new HashMap<>();
        map.put("codes", jsonArray);
        HttpHelper.post(Constants.BASE_URL + "config/getConfigs", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                Gson gson = new Gson();
                ConfigsBean configsBean = gson.fromJson(json.toString(), ConfigsBean.class);
                if (configsBean != null) {
                    // Only the first returned value is read: "false" hides the block, any other
                    // non-empty value shows it, and an empty value leaves the layout's visibility
                    // unchanged.
                    if (configsBean.getContent().size() > 0) {
                        if (!TextUtils.isEmpty(configsBean.getContent().get(0).getValue())) {
                            if (configsBean.getContent().get(0).getValue().equals("false")) {
                                llPublishNeed.setVisibility(View.GONE);
                            } else {
                                llPublishNeed.setVisibility(View.VISIBLE);
                            }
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
     * Builds the agreement sentence from the login_tip string with two tappable ranges, one
     * opening the legal terms page and one the privacy policy page.
     */
    private SpannableString getSpanText() {
        String text = getString(R.string.login_tip);
        SpannableString spanString = new SpannableString(text);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ARouter.getInstance().build("/h5/Web")
                        .withString("url", Constants.LAW_URL)
                        .withBoolean("isShowBackBtn", true)
                        .withBoolean("isShowShareBtn", false)
                        .navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.main_color_98));       //设置文字颜色
                ds.setUnderlineText(false);      //去掉下划线
            }
        };
        // Characters 7 to 14 (end exclusive) link to the legal URL; these offsets are fixed
        // positions in login_tip, so editing that text means moving them, and a string shorter
        // than 22 characters makes setSpan throw.
        spanString.setSpan(clickableSpan1, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ARouter.getInstance().build("/h5/Web")
                        .withString("url", Constants.PRIVACY_POLICY_URL)
                        .withBoolean("isShowBackBtn", true)
                        .withBoolean("isShowShareBtn", false)
                        .navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.main_color_98));       //设置文字颜色
                ds.setUnderlineText(false);      //去掉下划线
            }
        };
        // Characters 16 to 21 link to the privacy policy page.
        spanString.setSpan(clickableSpan2, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * 加载商户列表
     */
    private void loadShopData() {
        // Requests the first 20 merchants of this category in the viewed city near the stored
        // coordinates; its callbacks count toward hiding the skeleton.
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", 1);
        map.put("pageSize", 20);

        JSONObject search = new JSONObject();
        try {
            search.put("cityCode", Utils.getLookCityId());
            search.put("firstCategoryId", categoryId);
            search.put("latitude", SpUtils.getString("latitude"));
            search.put("longitude", SpUtils.getString("longitude"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("search", search);
        HttpHelper.post(Constants.BASE_URL + "merchant/info/getCategoryMerchantList", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // Counted before parsing so the skeleton still hides whatever the response holds.
                count++;
                if (count == volleySize) {
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                }
                Gson gson = new Gson();
                recommendShopListBean = gson.fromJson(json.toString(), CategoryIIShopListBean.class);
                // An unsuccessful response keeps the normal content visible and hides the empty
                // state, as onError does.
                if (!recommendShopListBean.isIsSuccess()) {
                    llCategory1NewBg.setVisibility(View.VISIBLE);
                    srlCategoryEmpty.setVisibility(View.GONE);
                    viewCategoryEmpty.setVisibility(View.GONE);

                    recommendShopListBean = null;
                } else {
                    // Merchants found: show the main content.
                    if (recommendShopListBean.getContent() != null && recommendShopListBean.getContent().getData() != null && recommendShopListBean.getContent().getData().size() > 0) {
                        llCategory1NewBg.setVisibility(View.VISIBLE);
                        srlCategoryEmpty.setVisibility(View.GONE);
                        viewCategoryEmpty.setVisibility(View.GONE);

                    } else {
                        // No merchants: restart the recommended list at page 1, load it and show
                        // the empty state in place of the main content.
                        rePageNo = 1;
                        loadRecommendData();
                        recommendShopListBean = null;
                        llCategory1NewBg.setVisibility(View.GONE);
                        srlCategoryEmpty.setVisibility(View.VISIBLE);
                        viewCategoryEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                count++;
                if (count == volleySize) {
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                }
                // On a network error the main content stays visible rather than the empty state.
                llCategory1NewBg.setVisibility(View.VISIBLE);
                srlCategoryEmpty.setVisibility(View.GONE);
                viewCategoryEmpty.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Tab titles must be in tabList before the adapter is built, and their order matches the
     * fragment order in initViewPager: merchants first, goods second.
     */
    private void initTabData() {
        tabList.add("推荐商户");
        tabList.add("超值优品");
        initTabAdapter();
        initViewPager();
    }

    private void initNeedHotTagAdapter() {
        // The adapter shares mRealDataList, so selection flags changed in the click handler show
        // after notifyDataSetChanged.
        needCategoryAdapter = new NeedCategoryAdapter(context, mRealDataList);
        needCategoryAdapter.setItemClick(new NeedCategoryAdapter.OnItemClickListener() {
            @Override
            public void click(int pos) {
                String name = mRealDataList.get(pos).getCategoryName();
                selCategoryId = mRealDataList.get(pos).getCategoryId();
                tvPublishNeedCategory.setText(name);
                // Single selection: only the tapped item gets sel true, and its name also becomes
                // the demand text in tvPublishNeedCategory.
                for (int i = 0; i < mRealDataList.size(); i++) {
                    if (i == pos) {
                        mRealDataList.get(i).setSel(true);
                    } else {
                        mRealDataList.get(i).setSel(false);
                    }
                }
                needCategoryAdapter.notifyDataSetChanged();
            }
        });
        rvSecondCategory.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvSecondCategory.setNestedScrollingEnabled(false);
        rvSecondCategory.setHasFixedSize(true);
        MyItemDecorationAll hotDecorationAll = new MyItemDecorationAll(context, 0, R.drawable.divider_null_8);
        // Guard so repeated calls to this method do not stack spacing decorations.
        if (rvSecondCategory.getItemDecorationCount() == 0) {
            rvSecondCategory.addItemDecoration(hotDecorationAll);
        }
        rvSecondCategory.setAdapter(needCategoryAdapter);
    }

    /**
     * Splits mRealDataList into grid pages of pageSize items and installs them in vpCategoryNew.
     * Example: 23 categories give ceil(23 / 15) = 2 pages, 15 items on the first and 8 on the
     * second, both with five columns.
     */
    private void initCategoryViewPager() {
        int columns;
        int disc = mRealDataList.size();
        pageCount = (int) Math.ceil(mRealDataList.size() * 1.0 / pageSize);
        mPagerList = new ArrayList<>();
        // An empty list gives pageCount 0, so no pages are made and the pager gets an empty
        // adapter.
        if (pageCount > 0) {
            for (int i = 0; i < pageCount; i++) {
                final int page = i;
                GridViewForScrollView gvCategory = (GridViewForScrollView) mInflater.inflate(R.layout.gridview_cagegory, vpCategoryNew, false);
                // On a single page the column count follows the item count: fewer than 6 items use
                // one column each, 6 or 9 use 3, 7, 8, 11 or 12 use 4, and 10, 13, 14 or 15 use 5.
                // Example: 8 items lay out as two rows of 4.
                if (pageCount == 1) {
                    if (i == 0) {
                        if (disc < 6) {
                            columns = disc;
                            gvCategory.setNumColumns(columns);
                        } else if (disc == 6 || disc == 9) {
                            columns = 3;
                            gvCategory.setNumColumns(columns);
                        } else if (disc == 7 || disc == 8 || disc == 11 || disc == 12) {
                            columns = 4;
                            gvCategory.setNumColumns(columns);
                        } else {
                            columns = 5;
                            gvCategory.setNumColumns(columns);
                        }
                    } else {
                        columns = 5;
                        gvCategory.setNumColumns(columns);
                    }
                } else {
                    columns = 5;
                    gvCategory.setNumColumns(columns);
                }
                // A single page passes the item count as its size so all items show; multiple
                // pages pass pageSize so each page gets its own slice.
                if (pageCount == 1) {
                    gvCategory.setAdapter(new CategoryGridViewAdapter(context, mRealDataList, page, disc));
                } else {
                    gvCategory.setAdapter(new CategoryGridViewAdapter(context, mRealDataList, page, pageSize));
                }
                mPagerList.add(gvCategory);
                vpCategoryNew.setObjectForPosition(gvCategory, page);
                gvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Turns the grid position into a list index using the current page.
                        // Example: the third item (position 2) on page 1 gives 2 + 1 * 15 = 17.
                        int pos = position + curIndex * pageSize;
                        try {
                            PointDao.getInstance(context).
                                    addPointClickOther("Click",
                                            SpUtils.getString("traceId"),
                                            Utils.getUserId(),
                                            categoryId,
                                            mRealDataList.get(pos).getCategoryId(),
                                            pageId,
                                            pageName,
                                            ClickFlag.二级类目点击.getPageFlag(),
                                            ClickFlag.二级类目点击.name(),
                                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SourceInfo source = new SourceInfo();
                        source.setPageId(pageId);
                        source.setPageName(pageName);
                        source.setFirstCategory(categoryId);
                        // Without attachInfo the standard second-level page opens with the full
                        // mSecondDataList, the tapped name as title and screen filter, and
                        // sourceType 4; otherwise attachInfo decides the destination.
                        if (TextUtils.isEmpty(mRealDataList.get(pos).getAttachInfo())) {
                            ARouter.getInstance().build("/qddapp/convertional/second")
                                    .withString("titleStr", mRealDataList.get(pos).getCategoryName())
                                    .withSerializable("types", (Serializable) mSecondDataList)
                                    .withString("order", "1")
                                    .withString("screenStr", mRealDataList.get(pos).getCategoryName())
                                    .withString("categoryId", categoryId)
                                    .withString("sourceType", "4")
                                    .withString("sourceInfo", new Gson().toJson(source))
                                    .navigation();
                            // Posted as sticky after opening the second-level page, so a
                            // subscriber that registers later still receives the UnbindBean.
                            RxBus.getDefault().postSticky(new UnbindBean());
                        } else {
                            ARouterUtils.linkARouter(context, mRealDataList.get(pos).getAttachInfo(), tag, new Gson().toJson(source), PageFlag.二级类目.getPageFlag());
                        }
                    }
                });
            }
        }
        vpCategoryNew.setAdapter(new ViewPagerAdapter(mPagerList));
        vpCategoryNew.resetHeight(0);
    }

    /**
     * Draws one dot per grid page with the first as current, and registers the listener that moves
     * the current dot and updates curIndex; it reads pageCount, so it must follow
     * initCategoryViewPager.
     */
    public void setOvalLayout() {
        llDotCategoryNew.removeAllViews();
        // A single page, or none, hides the dots.
        if (pageCount > 1) {
            llDotCategoryNew.setVisibility(View.VISIBLE);
            for (int i = 0; i < pageCount; i++) {
                View dotView = mInflater.inflate(R.layout.dot, null);
                llDotCategoryNew.addView(dotView);
                if (i == 0) {
                    ImageView pageView = (ImageView) llDotCategoryNew.getChildAt(i).findViewById(R.id.v_dot);
                    pageView.setImageResource(R.drawable.dot_circle);
                } else {
                    ImageView pageView = (ImageView) llDotCategoryNew.getChildAt(i).findViewById(R.id.v_dot);
                    pageView.setImageResource(R.drawable.dot_rec);
                }
            }
        } else {
            llDotCategoryNew.setVisibility(View.GONE);
        }
        vpCategoryNew.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Skipped on a single page, where no dots exist; curIndex then stays 0, which
                // still maps clicks to the right index.
                if (pageCount > 1) {
                    ImageView curPageView = (ImageView) llDotCategoryNew.getChildAt(curIndex).findViewById(R.id.v_dot);
                    curPageView.setImageResource(R.drawable.dot_rec);
                    curIndex = position;
                    ImageView pageView = (ImageView) llDotCategoryNew.getChildAt(position).findViewById(R.id.v_dot);
                    pageView.setImageResource(R.drawable.dot_circle);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Creates the merchant and goods fragments in tab order and puts them in a pager that cannot
     * be swiped.
     */
    private void initViewPager() {
        fragmentsList = new ArrayList<>();
        Bundle bundle = new Bundle();
        categoryShopListFragment = CategoryShopListFragment.newInstance(categoryId, appbarHeight, pageId, pageName);
        fragmentsList.add(categoryShopListFragment);
        fragment = CategoryGoodsListFragment.newInstance(categoryId, pageId, pageName);
        fragmentsList.add(fragment);
        cvpCategory1GoodsList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page changes, including those caused by tab taps, move the tab highlight.
                mTabSel = position;
                mCategoryTabAdapter.setData(mTabSel);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        HomeViewPagerAdapter mHomeVPAdapter = new HomeViewPagerAdapter(getSupportFragmentManager(), fragmentsList);
        cvpCategory1GoodsList.setAdapter(mHomeVPAdapter);
        // The offscreen limit equals the fragment count (2), so neither fragment is destroyed when
        // the other tab is shown.
        cvpCategory1GoodsList.setOffscreenPageLimit(fragmentsList.size());
        // Swiping is off; only tab taps change the page.
        cvpCategory1GoodsList.setNoScroll(true);
        cvpCategory1GoodsList.setCurrentItem(0);
    }


    /**
     * Sizes the banner to the screen width minus 32dp at a 343:70 ratio, clips it to 8dp rounded
     * corners and starts an auto-looping banner over images.
     */
    private void initBanner() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) categoryBanner.getLayoutParams();

        layoutParams.width = (int) (DisplayUtil.getResolutionX(context) - DisplayUtil.dp2px(32));
        // Integer arithmetic; for example a width of 1016px gives 1016 * 70 / 343 = 207px.
        layoutParams.height = (layoutParams.width) * 70 / 343;
        categoryBanner.setLayoutParams(layoutParams);
        bannerImageAdapter = new BannerRoundImageAdapter<BannerListBean>(images) {
            @Override
            public void onBindView(BannerImageHolder holder, BannerListBean data, int position, int size) {
                // Images load only while the context is alive, so binds after the page closes are
                // skipped; loading and failure both show the default banner image.
                if (!Utils.isDestroy(context))
                    Glide.with(holder.itemView)

                            .load(data.getImageUrl())
                            .apply(new RequestOptions()

                                    .error(R.mipmap.icon_category1_banner_default)

                                    .placeholder(R.mipmap.icon_category1_banner_default))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.imageView);
            }
        };

        categoryBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dip2px(context, 8));
            }
        });
        // Clipping to the outline is what makes the rounded corners apply to the images.
        categoryBanner.setClipToOutline(true);
        categoryBanner.setAdapter(bannerImageAdapter, true)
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
                        // Tracking sends the banner code and position; as elsewhere, a timestamp
                        // ParseException does not block the navigation.
                        try {
                            PointDao.getInstance(context).
                                    addBannerPointClick("Click",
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
                        SourceInfo source = new SourceInfo();
                        source.setPageId(pageId);
                        source.setPageName(pageName);
                        source.setFirstCategory(categoryId);
                        // position indexes images, the same list the adapter was built on.
                        ARouterUtils.linkARouter(context, images.get(position).getAttachInfo(), tag, new Gson().toJson(source), PageFlag.一级类目banner.getPageFlag());
                    }
                })
                .start();
    }

    /**
     * Builds the horizontal tab strip; a tap on a new tab switches the pager, whose listener then
     * updates mTabSel and the highlight.
     */
    private void initTabAdapter() {
        mCategoryTabAdapter = new CategoryTabAdapterNew(context, tabList, mTabSel);
        mCategoryTabAdapter.setOnLabelClickListener(new CategoryTabAdapterNew.OnLabelClickListener() {
            @Override
            public void onClick(int position) {
                if (position != lastLabelIndex) {
                    mTabSel = position;
                    cvpCategory1GoodsList.setCurrentItem(position);
                }
                lastLabelIndex = position;
            }
        });
        centerLayoutManager = new CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvCategory1Tab.setLayoutManager(centerLayoutManager);
        // Scrolls the strip to the initial tab, mTabSel, which is 0 here.
        centerLayoutManager.smoothScrollToPosition(rvCategory1Tab, new RecyclerView.State(), mTabSel);
        rvCategory1Tab.setAdapter(mCategoryTabAdapter);
    }

    /**
     * Fetches the hot keywords stored under FIRST_CATEGORY_HOT_KEYS plus this category id and
     * shows them as tappable tags; its callbacks count toward hiding the skeleton.
     */
    private void loadHotKeys() {
        Map<String, Object> map = new HashMap<>();
        JSONArray keys = new JSONArray();
        keys.put(Constants.FIRST_CATEGORY_HOT_KEYS + categoryId);
        map.put("dicKeys", keys);
        HttpHelper.post(Constants.BASE_URL + "dic/getDicListByKeys", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                count++;
                if (count == volleySize) {
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                }
                Gson gson = new Gson();
                DicListBean listBean = gson.fromJson(json.toString(), DicListBean.class);
                if (listBean != null) {
                    if (listBean.isIsSuccess()) {
                        // An empty keyword list leaves the tag row hidden.
                        if (listBean.getContent() != null && listBean.getContent().size() > 0) {
                            flCategoryHotList.setVisibility(View.VISIBLE);
                            initFlowLayout(listBean.getContent());
                        }
                    } else {
                        showTs(listBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                count++;
                if (count == volleySize) {
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                }
                // Counted like a success so the skeleton cannot stay up after a failure.
                showTs(msg);
            }
        });
    }

    /**
     * Replaces all tags with one TextView per keyword; the row shows at most one line, as set in
     * initView.
     */
    private void initFlowLayout(List<DicListBean.ContentBean> flowList) {
        flCategoryHotList.removeAllViews();
        for (int i = 0; i < flowList.size(); i++) {
            TextView mTag = (TextView) mInflater.inflate(R.layout.flow_first_hot_keys_item, flCategoryHotList, false);
            String key = flowList.get(i).getDicValName();
            mTag.setText(key);
            mTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceInfo source = new SourceInfo();
                    source.setPageId(pageId);
                    source.setPageName(pageName);
                    source.setFirstCategory(categoryId);
                    // Opens search with the tapped keyword prefilled and sourceType 3, the same
                    // source type as the search bar.
                    ARouter.getInstance().build("/qddapp/search")
                            .withString("sourceType", "3")
                            .withString("searchContent", key)
                            .withString("sourceInfo", new Gson().toJson(source))
                            .navigation();
                }
            });
            flCategoryHotList.addView(mTag);
        }
    }

    /**
     * Loads banners for the key FirstCategoryHomeBannerV3_ plus this category id in the viewed
     * city; its callbacks count toward hiding the skeleton.
     */
    private void loadData() {
        JSONArray keys = new JSONArray();
        keys.put("FirstCategoryHomeBannerV3_" + categoryId);
        Map<String, Object> map = new HashMap<>();
        map.put("positionKeys", keys);
        map.put("cityCode", Utils.getLookCityId());
        HttpHelper.post(Constants.BASE_URL + "banner/getBannerListByKeys", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                count++;
                if (count == volleySize) {
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                }
                Gson gson = new Gson();
                BannerModel bannerModel = gson.fromJson(json.toString(), BannerModel.class);
                if (bannerModel != null) {
                    if (bannerModel.isSuccess()) {
                        if (bannerModel.getContent() != null) {
                            // The old images are cleared even when the new list is empty, but the
                            // banner is only shown and rebuilt when items arrive.
                            images.clear();
                            if (bannerModel.getContent().getBannerList() != null && bannerModel.getContent().getBannerList().size() > 0) {
                                images.addAll(bannerModel.getContent().getBannerList());
                                categoryBanner.setVisibility(View.VISIBLE);
                                initBanner();
                            }
                        }
                    } else {
                        showTs(bannerModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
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
     * Fills both category lists from the cached children instead of the network, then builds the
     * grid, the dots and the need picker in the order they depend on each other.
     */
    private void localSecondCategory(List<CategoryModel.ContentBean> tempList) {
        mRealDataList.clear();
        mSecondDataList.clear();

        CategoryModel.ContentBean contentBean = new CategoryModel.ContentBean();
        contentBean.setCategoryName("推荐");

        CategoryModel.ContentBean bean = new CategoryModel.ContentBean();
        bean.setCategoryName(titleStr);
        bean.setCategoryDesc("全部");
        // Leading entry for the whole category; only mSecondDataList carries it, so grid and
        // picker indexes stay aligned with mRealDataList.
        mSecondDataList.add(0, bean);

        for (CategoryModel.ContentBean tempBean : tempList) {
            mRealDataList.add(tempBean);
            mSecondDataList.add(tempBean);
        }
        // The section is shown before the grid is built.
        llCategoryNew.setVisibility(View.VISIBLE);
        initCategoryViewPager();
        setOvalLayout();
        initNeedHotTagAdapter();
    }

    /**
     * Requests level-2 categories under this parent for the viewed city; success with items
     * mirrors localSecondCategory, while an empty list, an unsuccessful reply or an error hides
     * the category section.
     */
    private void loadCategoryData() {
        Map<String, Object> map = new HashMap<>();
        map.put("categoryLevel", 2);
        map.put("categoryParentId", categoryId);
        map.put("cityCode", Utils.getLookCityId());
        HttpHelper.post(Constants.BASE_URL + "category/getCategoryList", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                count++;
                if (count == volleySize) {
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                }
                Gson gson = new Gson();
                CategoryModel childDataBean = gson.fromJson(json.toString(), CategoryModel.class);
                if (childDataBean != null) {
                    if (childDataBean.isSuccess()) {
                        if (childDataBean.getContent() != null && childDataBean.getContent().size() > 0) {
                            mRealDataList.clear();
                            mSecondDataList.clear();

                            CategoryModel.ContentBean bean = new CategoryModel.ContentBean();
                            bean.setCategoryName(titleStr);
                            bean.setCategoryDesc("全部");
                            mSecondDataList.add(0, bean);

                            for (CategoryModel.ContentBean realBean : childDataBean.getContent()) {
                                mRealDataList.add(realBean);

                                mSecondDataList.add(realBean);

                            }
                            llCategoryNew.setVisibility(View.VISIBLE);
                            initCategoryViewPager();
                            setOvalLayout();
                            initNeedHotTagAdapter();

                        } else {
                            llCategoryNew.setVisibility(View.GONE);
                        }
                    } else {
                        llCategoryNew.setVisibility(View.GONE);
                        showTs(childDataBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                count++;
                if (count == volleySize) {
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                }
                llCategoryNew.setVisibility(View.GONE);
                showTs(msg);
            }
        });
    }

    /**
     * Loads page rePageNo of the recommended-goods list shown when the category has no merchants,
     * rePageSize items at a time, sorted by id descending.
     */
    private void loadRecommendData() {
        Map<String, Object> map = new HashMap<>();
        map.put("asc", false);
        map.put("field", "id");
        map.put("pageIndex", rePageNo);
        map.put("pageSize", rePageSize);

        JSONObject search = new JSONObject();
        try {
            search.put("cityCode", Utils.getLookCityId());
            // The search sends first category "0" rather than this category id.
            search.put("firstCategory", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("search", search);

        HttpHelper.post(Constants.BASE_URL + "activity/recommendGoodFalls", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // Page 1 ends a refresh and later pages end a load-more, before the body is
                // parsed.
                if (rePageNo == 1) {
                    srlCategoryEmpty.finishRefresh(true);
                } else {
                    srlCategoryEmpty.finishLoadMore(true);
                }
                Gson gson = new Gson();
                GoodsBean goodsBean = gson.fromJson(json.toString(), GoodsBean.class);
                if (goodsBean != null) {
                    if (goodsBean.isSuccess()) {
                        // Page 1 replaces the list; a reply without data leaves it empty.
                        if (rePageNo == 1) {
                            mLikeGoodsList.clear();
                            if (goodsBean.getContent() != null && goodsBean.getContent().getData() != null && goodsBean.getContent().getData().size() > 0) {
                                mLikeGoodsList.addAll(goodsBean.getContent().getData());
                            }
                            // A missing content object or a false hasNext marks the footer as
                            // having reached the end.
                            if (goodsBean.getContent() == null || !goodsBean.getContent().isHasNext()) {
                                mfvCategoryEmpty.isMax(true);
                            } else {
                                mfvCategoryEmpty.isMax(false);
                            }
                            mLikeGoodsAdapter.setData(mLikeGoodsList);
                        } else {
                            // Later pages append; an empty page changes neither the list nor the
                            // footer's end state.
                            if (goodsBean.getContent() != null && goodsBean.getContent().getData() != null && goodsBean.getContent().getData().size() > 0) {
                                for (GoodsBean.ContentBean.DataBean bean : goodsBean.getContent().getData()) {
                                    mLikeGoodsList.add(bean);
                                }
                                if (!goodsBean.getContent().isHasNext()) {
                                    mfvCategoryEmpty.isMax(true);
                                } else {
                                    mfvCategoryEmpty.isMax(false);
                                }
                                mLikeGoodsAdapter.setData(mLikeGoodsList);
                            }
                        }
                        mfvCategoryEmpty.isSuccess(true);
                    } else {
                        // A failed later page steps rePageNo back so the next load-more asks for
                        // the same page again.
                        if (rePageNo > 1) {
                            rePageNo--;
                            mfvCategoryEmpty.isSuccess(false);
                        }
                        showTs(goodsBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (rePageNo == 1) {
                    srlCategoryEmpty.finishRefresh(true);
                } else {
                    // Same rollback on a network error; page 1 needs none.
                    rePageNo--;
                    mfvCategoryEmpty.isSuccess(false);
                    srlCategoryEmpty.finishLoadMore(true);
                }
                showTs(msg);
            }
        });
    }

    /**
     * Builds the recommended-goods list; its layout manager refuses vertical scrolling so the list
     * moves with its scrolling parent rather than on its own.
     */
    private void initAdapter() {
        mLikeGoodsAdapter = new LikeGoodsCategoryAdapter(context, mLikeGoodsList);
        mLikeGoodsAdapter.setItemClickListener(new LikeGoodsCategoryAdapter.ItemClickListener() {
            @Override
            public void click(int pos) {
                SourceInfo source = new SourceInfo();
                source.setPageId(pageId);
                source.setPageName(pageName);
                // For guests the SourceInfo also records this page as the triggering module.
                if (!Utils.isLogin()) {
                    source.setTriggerModule(PageFlag.一级类目.getPageFlag());
                }
                ARouter.getInstance()
                        .build("/qddapp/convertional/goodsDetail")
                        .withString("goodCode", mLikeGoodsList.get(pos).getGoodCode())
                        .withString("goodImage", mLikeGoodsList.get(pos).getImgSrc())
                        .withString("sourceInfo", new Gson().toJson(source))
                        .navigation();
            }

            @Override
            public void shopClick(int pos) {
                SourceInfo source = new SourceInfo();
                source.setPageId(pageId);
                source.setPageName(pageName);
                // Goods with a subsidy label open the tagged shop page, others the plain shop
                // page; both read the merchant code from the goods' merchant config.
                if (mLikeGoodsList.get(pos).isHasSubsidyLabel()) {
                    ARouter.getInstance()
                            .build("/qddapp/convertional/shop/tag")
                            .withString("merchantCode", mLikeGoodsList.get(pos).getQddMerchantCfgDto().getMerchantCode())
                            .withString("sourceInfo", new Gson().toJson(source))
                            .navigation();
                } else {
                    ARouter.getInstance()
                            .build("/qddapp/convertional/shop")
                            .withString("merchantCode", mLikeGoodsList.get(pos).getQddMerchantCfgDto().getMerchantCode())
                            .withString("sourceInfo", new Gson().toJson(source))
                            .navigation();
                }
            }
        });
        rvCategoryEmpty.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvCategoryEmpty.setNestedScrollingEnabled(false);
        rvCategoryEmpty.setHasFixedSize(true);
        rvCategoryEmpty.setFocusable(false);
        rvCategoryEmpty.setAdapter(mLikeGoodsAdapter);
    }

    private void initListener() {
        // Customer icon: the tap is always tracked; guests are sent to quick login, and logged-in
        // users get a WxChatBuilder only when the corp id and link are stored.
        ivCategoryCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PointDao.getInstance(context).
                            addPointClickOther("Click",
                                    SpUtils.getString("traceId"),
                                    Utils.getUserId(),
                                    firstCategoryId,
                                    "",
                                    pageId,
                                    pageName,
                                    ClickFlag.一级类目企微客服点击.getPageFlag(),
                                    ClickFlag.一级类目企微客服点击.name(),
                                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (!Utils.isLogin()) {
                    SourceInfo source = new SourceInfo();
                    source.setPageId(pageId);
                    source.setPageName(pageName);
                    source.setTriggerModule("customer");
                    LoginUtils.quickLogin(context, new Gson().toJson(source), "", LoginType.一级类目页企微客服.getPageFlag());
                } else {
                    String corpId = SpUtils.getString(Constants.QDD_CORP_ID);
                    String qddUrl = SpUtils.getString(Constants.QDD_OFFICIAL_CUSTOMER_LINK_URL);
                    if (!TextUtils.isEmpty(corpId) && !TextUtils.isEmpty(qddUrl)) {
                        new WxChatBuilder(ExampleUtil.getWxAppId(context), corpId, qddUrl);
                    }
                }
            }
        });
        // Opens the merchant-join web page from the empty state.
        ivCategoryEmptyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/qddapp/h5/bridge").withString("url", Constants.MERCHANT_JOIN)
                        .withBoolean("isShowBackBtn", true)
                        .withBoolean("isShowShareBtn", false)
                        .navigation();
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SourceInfo source = new SourceInfo();
                source.setPageId(pageId);
                source.setPageName(pageName);
                source.setFirstCategory(categoryId);
                ARouter.getInstance()
                        .build("/qddapp/search")
                        .withString("sourceType", "3")
                        .withString("sourceInfo", new Gson().toJson(source))
                        .navigation();
            }
        });
        // Both the arrow and the category text open the need-category picker with request code
        // 3366 and the current selection; the result arrives in onActivityResult.
        imgGoCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SourceInfo source = new SourceInfo();
                source.setPageId(pageId);
                source.setPageName(pageName);
                source.setFirstCategory(categoryId);
                ARouter.getInstance().build("/qddapp/need/category")
                        .withString("id", selCategoryId)
                        .withString("sourceInfo", new Gson().toJson(source))
                        .navigation(context, 3366);
            }
        });
        tvPublishNeedCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SourceInfo source = new SourceInfo();
                source.setPageId(pageId);
                source.setPageName(pageName);
                source.setFirstCategory(categoryId);
                ARouter.getInstance().build("/qddapp/need/category")
                        .withString("id", selCategoryId)
                        .withString("sourceInfo", new Gson().toJson(source))
                        .navigation(context, 3366);
            }
        });
        // Toggles the agreement box that publishing requires.
        imgSelectNeedPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.isSelected()) {
                    imgSelectNeedPolicy.setSelected(false);
                } else {
                    imgSelectNeedPolicy.setSelected(true);
                }
            }
        });
        imgPublishNeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The demand text is the picked category name shown in tvPublishNeedCategory; an
                // empty value stops here with a toast.
                demandContent = tvPublishNeedCategory.getText().toString().trim();
                if (TextUtils.isEmpty(demandContent)) {
                    showTs("请录入需求内容");
                    return;
                }
                try {
                    PointDao.getInstance(context).
                            addPointClickOther("Click",
                                    SpUtils.getString("traceId"),
                                    Utils.getUserId(),
                                    firstCategoryId,
                                    selCategoryId,
                                    pageId,
                                    pageName,
                                    ClickFlag.发布需求点击.getPageFlag(),
                                    ClickFlag.发布需求点击.name(),
                                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Guests go to quick login and the login bus handler publishes afterwards;
                // logged-in users publish only with the agreement ticked.
                if (!Utils.isLogin()) {
                    SourceInfo source = new SourceInfo();
                    source.setPageId(pageId);
                    source.setPageName(pageName);
                    source.setTriggerModule(PageFlag.发布需求.getPageFlag());
                    source.setFirstCategory(categoryId);
                    LoginUtils.quickLogin(context, new Gson().toJson(source), "", LoginType.一级类目页发布需求.getPageFlag());
                } else if (imgSelectNeedPolicy.isSelected()) {
                    loadPublishNeed(demandContent);
                } else {
                    showTs("请阅读并同意相关协议");
                }
            }
        });
        tvToolsAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracks the view-all tap with a fixed click id and name, then opens the tool list
                // web page.
                try {
                    PointDao.getInstance(context).
                            addPointClickPosFirst("Click",
                                    SpUtils.getString("traceId"),
                                    Utils.getUserId(),
                                    "",
                                    categoryId,
                                    pageId,
                                    pageName,
                                    "toolsLogClick",
                                    "类目小工具全部点击",
                                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo source = new SourceInfo();
                source.setPageId(pageId);
                source.setPageName(pageName);
                source.setFirstCategory(categoryId);
                ARouter.getInstance().build("/qddapp/h5/bridge")
                        .withString("url", Constants.TOOL_LIST)
                        .withBoolean("isShowBackBtn", true)
                        .withBoolean("isShowShareBtn", false)
                        .withString("sourceInfo", new Gson().toJson(source))
                        .navigation();
            }
        });
    }

    /**
     * Posts the demand with the possibly changed firstCategoryId and the selected selCategoryId;
     * demandType is always 0.
     */
    private void loadPublishNeed(String demandContent) {
        Map<String, Object> map = new HashMap<>();
        map.put("cityCode", Utils.getLookCityId());
        map.put("demandContent", demandContent);
        map.put("demandType", 0);
        map.put("firstCategory", firstCategoryId);
        map.put("secondCategory", selCategoryId);
        HttpHelper.post(Constants.BASE_URL + "clues/releaseDemand", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                Gson gson = new Gson();
                BaseBodyBoolean bodyBoolean = gson.fromJson(json.toString(), BaseBodyBoolean.class);
                // Success with content true opens the success page; success with false content
                // does nothing.
                if (bodyBoolean.isIsSuccess()) {
                    if (bodyBoolean.isContent()) {
                        SourceInfo source = new SourceInfo();
                        source.setPageId(pageId);
                        source.setPageName(pageName);
                        source.setFirstCategory(categoryId);
                        ARouter.getInstance().build("/qddapp/need/success")
                                .withString("sourceInfo", new Gson().toJson(source))
                                .navigation();
                    }
                } else {
                    showTs(bodyBoolean.getMsg());
                }

            }

            @Override
            public void onError(int code, String msg) {
                showTs(msg);
            }
        });
    }

    /**
     * Looks up every view field; it must run before any other setup touches them.
     */
    private void initView() {
        viewBar = findViewById(R.id.view_bar);
        imgBack = findViewById(R.id.img_back);
        tvCategory1Name = findViewById(R.id.tv_category1_name);
        llSearch = findViewById(R.id.ll_search);
        tvSearch = findViewById(R.id.tv_search);
        categoryBanner = findViewById(R.id.category_banner);
        appbar = findViewById(R.id.appbar);
        ctlHome = findViewById(R.id.ctl_home);
        llCategoryBg = findViewById(R.id.ll_category_bg);
        flCategoryHotList = findViewById(R.id.fl_category_hot_list);
        llCategory1Tab = findViewById(R.id.ll_category1_tab);
        rvCategory1Tab = findViewById(R.id.rv_category1_tab);
        cvpCategory1GoodsList = findViewById(R.id.cvp_category1_goods_list);
        llCategory1Title = findViewById(R.id.ll_category1_title);
        // Hot keywords show on a single line.
        flCategoryHotList.setMaxLine(1);
        // Top padding adds the status bar height to 8dp because the status bar is transparent and
        // the title bar draws under it.
        llCategory1Title.setPadding(0, DisplayUtil.getStatusBarHeight(context) + DisplayUtil.dip2px(context, 8), 0,
                DisplayUtil.dip2px(context, 8));
        vpCategoryNew = findViewById(R.id.vp_category_new);
        llDotCategoryNew = findViewById(R.id.ll_dot_category_new);
        llCategoryNew = findViewById(R.id.ll_category_new);
        llCategory1NewBg = findViewById(R.id.ll_category1_new_bg);
        llPublishNeedBg = findViewById(R.id.ll_publish_need_bg);
        rvSecondCategory = findViewById(R.id.rv_second_category);
        tvPublishNeedCategory = findViewById(R.id.tv_publish_need_category);
        imgGoCategory = findViewById(R.id.img_go_category);
        imgPublishNeed = findViewById(R.id.img_publish_need);
        imgSelectNeedPolicy = findViewById(R.id.img_select_need_policy);
        tvPublishNeedProtocol = findViewById(R.id.tv_publish_need_protocol);

        llPublishNeed = findViewById(R.id.ll_publish_need);
        llToolList = findViewById(R.id.ll_tool_list);
        gvCategoryToolList = findViewById(R.id.rv_category_tool_list);
        tvToolsAll = findViewById(R.id.tv_tools_all);
        rvCategoryToolList = findViewById(R.id.rv_category_tool_list);
        ivCategoryEmpty = findViewById(R.id.iv_category_empty);
        ivCategoryEmptyBtn = findViewById(R.id.iv_category_empty_btn);
        clEmptyListTitle = findViewById(R.id.cl_empty_list_title);
        viewOtherServiceLeft = findViewById(R.id.view_other_service_left);
        tvOtherService = findViewById(R.id.tv_other_service);
        viewOtherServiceRight = findViewById(R.id.view_other_service_right);
        rvCategoryEmpty = findViewById(R.id.rv_category_empty);
        nvCategoryEmpty = findViewById(R.id.nv_category_empty);
        srlCategoryEmpty = findViewById(R.id.srl_category_empty);
        mfvCategoryEmpty = findViewById(R.id.mfv_category_empty);
        viewCategoryEmpty = findViewById(R.id.view_category_empty);
        ivCategoryCustomer = findViewById(R.id.iv_category_customer);
    }

    /**
     * Handles the need-category picker's result; the request code is not checked, so any OK result
     * with a non-empty id is considered, and it only applies when that id differs from the current
     * selection or nothing is selected yet.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (null != data && !TextUtils.isEmpty(data.getStringExtra("id"))) {
                if (!TextUtils.isEmpty(selCategoryId)) {
                    if (!data.getStringExtra("id").equals(selCategoryId)) {
                        changeHotState(data);
                    }
                } else {
                    changeHotState(data);
                }
            }
        }
    }

    /**
     * Applies a picked category: firstCategoryId changes only when firstId is non-empty, the
     * returned name becomes the demand text, and only a list entry with the same id is marked
     * selected. Example: an id from another first-level category leaves every entry unselected.
     */
    private void changeHotState(Intent data) {
        if (!TextUtils.isEmpty(data.getStringExtra("firstId"))) {
            firstCategoryId = data.getStringExtra("firstId");
        }
        selCategoryId = data.getStringExtra("id");
        tvPublishNeedCategory.setText(data.getStringExtra("name"));
        for (int i = 0; i < mRealDataList.size(); i++) {
            if (mRealDataList.get(i).getCategoryId().equals(selCategoryId)) {
                mRealDataList.get(i).setSel(true);
            } else {
                mRealDataList.get(i).setSel(false);
            }
        }
        // The picker adapter exists only once categories have loaded; before that the list is
        // empty and there is nothing to refresh.
        if (needCategoryAdapter != null) {
            needCategoryAdapter.setData(mRealDataList);
        }
    }

    /**
     * Removes the login subscription so the bus no longer calls into this finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            RxSubscriptions.remove(disposable);
        }
    }
}
