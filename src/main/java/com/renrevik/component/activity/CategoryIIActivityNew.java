/*
 * Shows the shops of one second-level category as a paged list under a three-tab drop-down menu
 * (category, area, sort), and switches to paged recommended goods when the first shop page is
 * empty. initData reads the router extras, builds the menus and content views, then starts the
 * area and shop requests. Each menu pick, pull-to-refresh or load-more changes the filters or
 * pageNo and calls loadGoodsData again. Shop rows live in list, which loadCouponData also fills
 * with questionnaire cards, so the positions used by clicks, exposure reports and saveCoupon count
 * those cards. Clicks are logged through PointDao and open other screens by ARouter path, and the
 * RxBus subscriptions made in initData are removed in onDestroy.
 */
package com.renrevik.component.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.hyphenate.easeui.model.ExtraBean;
import com.hyphenate.easeui.model.MerchantTxtBean;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.adapter.CategoryShopListAdapterNew;
import com.renrevik.component.adapter.LikeGoodsCategoryAdapter;
import com.renrevik.component.adapter.ListDropDownAdapter;
import com.renrevik.component.adapter.ListDropDownAreaAdapter;
import com.renrevik.component.adapter.ListDropDownScreenAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.CategoryIIShopListBean;
import com.renrevik.component.bean.CouponBean;
import com.renrevik.component.bean.DicListBean;
import com.renrevik.component.bean.GoodsBean;
import com.renrevik.component.bean.LevelAreaBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.jpush.ExampleUtil;
import com.renrevik.component.model.CategoryModel;
import com.renrevik.component.point.AdTimeService;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.LoginType;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.UnbindBean;
import com.renrevik.component.utils.IntegralHelper;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.DropDownMenu;
import com.renrevik.component.view.MyFooterView;
import com.renrevik.component.wxapi.WxChatBuilder;
import com.renrevik.exposure.ItemViewReporterFactory;
import com.renrevik.exposure.model.ItemViewReporterApi;
import com.renrevik.exposure.model.OnExposeCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sxu.shadowdrawable.ShadowDrawable;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

/**
 * Registers this screen under RouterActivityPath.PAGER_CATEGORY_TWO, so ARouter can open it by
 * path. The package-private String fields below are the ones ARouter's inject fills from the
 * extras.
 */
@Route(path = RouterActivityPath.PAGER_CATEGORY_TWO)
public class CategoryIIActivityNew extends BaseActivity {

    private ImageView imgBack;
    private LinearLayout llSearch;
    private ImageView ivCategoryCustomer;
    private DropDownMenu ddm;
    private SmartRefreshLayout srlCategoryGoods;
    private SmartRefreshLayout srlCategoryEmpty;
    private LinearLayout llCategoryBottom;
    private TextView tvCategoryBottom;
    private TextView tvSearch;
    private TextView tvOtherService;
    private View viewBar;

    private ConstraintLayout clEmptyListTitle;
    private View contentView;

    /**
     * Name of the second-level category to preselect. initData compares it with each typeList
     * entry's name.
     */
    String titleStr;
    /**
     * Comes from the extras and stays fixed. Every shop query sends it as firstCategoryId, and
     * initData copies it into the public firstCategoryId.
     */
    String categoryId; // 类目id

    /**
     * Replaced in initData by the "types" extra and backs the first tab. Row 0 is labelled with
     * its description; every other row uses its name.
     */
    private List<CategoryModel.ContentBean> typeList = new ArrayList<>();
    /**
     * Label of tab 0 (headers index 0).
     */
    String screenStr;
    /**
     * Sort rows for the third tab. initData clears it and adds a single default row with code "1";
     * nothing else adds rows.
     */
    private List<DicListBean.ContentBean> screenList = new ArrayList<>();
    /**
     * District rows for the second tab. Index 0 is always a locally built "不限" row, both when
     * initData seeds it and when loadAreaData rebuilds it, so row 0 can mean no district filter.
     */
    private List<LevelAreaBean.ContentBean> areaList = new ArrayList<>();

    /**
     * Adapters for the category (1), sort (2) and area (3) tabs. The numbers do not follow the tab
     * order, which is category, area, sort.
     */
    private ListDropDownAdapter mListDropDownAdapter1;
    private ListDropDownScreenAdapter mListDropDownAdapter2;
    private ListDropDownAreaAdapter mListDropDownAdapter3;
    /**
     * Backs the recommended-goods list in the empty state over mLikeGoodsList.
     */
    private LikeGoodsCategoryAdapter mLikeGoodsAdapter;

    /**
     * True only until the first filter pick, refresh or load-more. While it is true, a
     * loadGoodsData reply hides the menu skeleton instead of ending a refresh or load-more or
     * hiding the list skeleton.
     */
    private boolean isFirst = true;
    /**
     * 1-based page of the shop list. Load-more adds 1 before the request, and a failed load-more
     * subtracts it again, so the next try asks for the same page.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    private List<String> headers = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();

    /**
     * Index in typeList of the category matching titleStr, 0 when none matches. It sets the
     * checked row of the first tab.
     */
    private int selPos = 0;
    /**
     * Current second-level category. It is null until a typeList name matches titleStr or a
     * category is picked. JSONObject.put removes the key for a null value, so the query then has
     * no secondCategoryId.
     */
    public String secondCategoryId;
    /**
     * Read once when the activity object is built. loadAreaData and loadRecommendData call
     * Utils.getLookCityId() afresh instead.
     */
    private String cityCode = Utils.getLookCityId();
    /**
     * Null until an area is picked, so the first query omits districtCode. Picking row 0 sets it
     * to "", and that empty string is then sent.
     */
    private String districtCode;
    private String secondCategoryName;

    /**
     * Sort code from the extras, handed to the sort adapter. A sort pick overwrites it with the
     * picked row's code.
     */
    String order;

    /**
     * Rows of the shop list, shared with mCategory2Adapter. It holds shop rows plus type 1
     * questionnaire cards, and the handler, exposure callback and click handlers all index into
     * it.
     */
    private List<CategoryIIShopListBean.ContentDTO.DataDTO> list = new ArrayList<>();
    private CategoryShopListAdapterNew mCategory2Adapter;
    /**
     * Skeleton builder for rvCategoryGoods, created in initAdapter. Each menu pick shows a new
     * skeletonScreen from it, which the next page-1 reply hides.
     */
    private RecyclerViewSkeletonScreen.Builder builder;
    private RecyclerViewSkeletonScreen skeletonScreen;

    /**
     * Skeleton over the drop-down menu for the first load only.
     */
    private ViewSkeletonScreen viewSkeletonScreen;

    private RelativeLayout rlCategoryBottom;
    /**
     * RxBus subscription for UnbindBean. It and subscribe1 are registered with RxSubscriptions and
     * removed in onDestroy.
     */
    private Disposable subscribe;
    private Disposable subscribe1;
    private MyFooterView mfvCategoryGoods;
    private MyFooterView mfvCategoryEmpty;
    private RecyclerView rvCategoryEmpty;

    String sourceType;
    String sourceInfo;

    /**
     * Delayed removal of answered questionnaire cards, fed by saveCoupon.
     */
    private Handler handler;

    /**
     * Copy of categoryId, put into every SourceInfo and click log that names the first category.
     */
    public String firstCategoryId;

    /**
     * Last questionnaire reply from loadCouponData, kept across calls.
     */
    private CouponBean.ContentDTO contentDTO;

    private NestedScrollView nvCategoryEmpty;

    private RecyclerView rvCategoryGoods;

    private ImageView ivCategoryEmpty;
    private ImageView ivCategoryEmptyBtn;

    private String phone;

    /**
     * Page of the recommendation list. It restarts at 1 whenever a page-1 shop reply is empty, and
     * load-more on the empty state advances it.
     */
    private int rePageNo = 1;
    private int rePageSize = 20;
    private List<GoodsBean.ContentBean.DataBean> mLikeGoodsList = new ArrayList<>();

    /**
     * These four are static, so every instance of this activity shares them. stopTime and
     * onDestroy unbind connectionAd1 while isAdBind1 is set, and stop adT1 when it is not null.
     */
    public static AdTimeService adTimeService1; // Binder对象
    public static boolean isAdBind1 = false;
    public static ServiceConnection connectionAd1;
    public static Intent adT1;

    /**
     * Set in initData from PageFlag.二级类目 and attached to every click log and SourceInfo built
     * here.
     */
    private String pageId;
    private String pageName;

    /**
     * Exposure reporter for rvCategoryGoods, created in initAdapter through initExposureListener.
     * It follows onResume and is released in onDestroy.
     */
    private ItemViewReporterApi itemViewReporter;

    private View viewOtherServiceLeft;
    private View viewOtherServiceRight;

    @Override
    public int getLayoutId() {
        return R.layout.act_category2_new;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void onResume() {
        // The reporter exists only after initData has run initAdapter, hence the check.
        if (itemViewReporter != null)
            itemViewReporter.onResume();
        // Each resume reports the page with a new random UUID, together with pageId, pageName and
        // the sourceInfo extra, so each return to the screen gets its own id.
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, sourceInfo);
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run first. It fills titleStr, screenStr, categoryId, sourceType, order and
        // sourceInfo from the Intent, and the rest of initData reads them.
        ARouter.getInstance().inject(this);
        pageId = PageFlag.二级类目.getPageFlag();
        pageName = PageFlag.二级类目.name();
        // The caller must pass the sibling categories as a serializable list under "types". The
        // loop below and the first tab both read it.
        typeList = (List<CategoryModel.ContentBean>)getIntent().getSerializableExtra("types");
        firstCategoryId = categoryId;
        // There is no break, so when several names equal titleStr the last match wins. With no
        // match, selPos stays 0 and secondCategoryId stays null.
        for(int i = 0; i < typeList.size(); i++){
            if(!TextUtils.isEmpty(typeList.get(i).getCategoryName())){
                if(typeList.get(i).getCategoryName().equals(titleStr)){
                    selPos = i;
                    secondCategoryId = typeList.get(i).getCategoryId();
                    secondCategoryName = typeList.get(i).getCategoryName();
                }
            }
        }
        // initView binds viewBar, ddm, imgBack and the other activity views, so it must come
        // before ImmersionBar, the skeleton and initListener use them.
        initView();

        ImmersionBar.with(this)
                .statusBarView(viewBar)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .statusBarColor(R.color.color_f7f7f7)
                .init();

        // Any UnbindBean posted on RxBus stops the shared ad service through stopTime.
        subscribe = RxBus.getDefault()
                .toObservable(UnbindBean.class)
                .subscribe(new Consumer<UnbindBean>() {
                    @Override
                    public void accept(UnbindBean l) throws Exception {
                        stopTime();
                    }
                });
        RxSubscriptions.add(subscribe);
        // Resumes the action that asked for a login once a login event arrives that is neither
        // closed nor logged out. Type 0x41 builds a WxChatBuilder only when the corp id and link
        // URL are both saved; type 0x08 runs onlineAsk for the shop at shopSelPos; other types do
        // nothing.
        subscribe1 = RxBus.getDefault()
                .toObservable(_Login.class)
                .subscribe(new Consumer<_Login>() {
                    @Override
                    public void accept(_Login l) throws Exception {
                        if (!l.isClose() && !l.isOut()) {
                            switch (l.getLoginType()) {
                                case 0x41: //企业微信
                                    String corpId = SpUtils.getString(Constants.QDD_CORP_ID);
                                    String customerLinkUrl = SpUtils.getString(Constants.QDD_OFFICIAL_CUSTOMER_LINK_URL);
                                    if (!TextUtils.isEmpty(corpId) && !TextUtils.isEmpty(customerLinkUrl)) {
                                        new WxChatBuilder(ExampleUtil.getWxAppId(context), corpId, customerLinkUrl);
                                    }
                                    break;
                                case 0x08: //在线咨询
                                    onlineAsk();
                                    break;
                            }
                        }
                    }
                });
        RxSubscriptions.add(subscribe1);

        // Removes a survey card once it has been answered. obj is the answered card, which
        // saveCoupon posts after a 2 s delay.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 0) {
                    // msg.obj is typed Object, so this calls remove(Object) and drops the card by
                    // equality rather than by index. Rows added or removed during the 2 s delay
                    // therefore do not shift the target, and an absent card changes nothing.
                    list.remove(msg.obj);
                    mCategory2Adapter.setData(list);
                }
            }
        };

        // The first loadGoodsData reply (isFirst true) hides this skeleton, whether the request
        // succeeds or fails.
        viewSkeletonScreen = Skeleton.bind(ddm)
                .load(R.layout.skeleton_category2)
                .shimmer(false)
                .show();

        // Category tab: one row per typeList entry, with the matched row checked.
        final ListView v1 = new ListView(this);
        mListDropDownAdapter1 = new ListDropDownAdapter(this, typeList);
        mListDropDownAdapter1.setCheckItem(selPos);
        v1.setDividerHeight(0);
        v1.setAdapter(mListDropDownAdapter1);

        final ListView v3 = new ListView(this);
        // Seeds the area tab with its "不限" row so the tab has an entry before loadAreaData
        // replies. Its cityCode is the city, but a pick of row 0 sends "" instead.
        LevelAreaBean.ContentBean areaBean = new LevelAreaBean.ContentBean();
        areaBean.setCityCode(Utils.getLookCityId());
        areaBean.setCityName("不限");
        areaList.clear();
        areaList.add(areaBean);
        mListDropDownAdapter3 = new ListDropDownAreaAdapter(this, areaList);
        v3.setDividerHeight(0);
        v3.setAdapter(mListDropDownAdapter3);

        final ListView v2 = new ListView(this);
        // The only sort row, code "1". It also gives tab 2 its header text below.
        DicListBean.ContentBean defaultSortBean = new DicListBean.ContentBean();
        defaultSortBean.setDicValName("智能排序");
        defaultSortBean.setDicValCode("1");
        screenList.clear();
        screenList.add(defaultSortBean);

        mListDropDownAdapter2 = new ListDropDownScreenAdapter(this, screenList, order);
        v2.setDividerHeight(0);
        v2.setAdapter(mListDropDownAdapter2);

        // Added in tab order (category, area, sort), so popup view i pairs with headers entry i.
        popupViews.add(v1);
        popupViews.add(v3);
        popupViews.add(v2);

        // Needs the views bound by initView and pageId/pageName set above.
        initListener();

        ShadowDrawable.setShadowDrawable(llCategoryBottom, context.getResources().getColor(R.color.white), 0,
                context.getResources().getColor(R.color.black_10), DisplayUtil.dip2px(context, 4f), 0, 0);

        // Picking a category relabels tab 0 (row 0 with its description, other rows with their
        // name), updates the second category, logs the click and reloads page 1.
        v1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mListDropDownAdapter1.setCheckItem(i);
                ddm.setTabText(i == 0 ? typeList.get(i).getCategoryDesc() : typeList.get(i).getCategoryName());
                ddm.closeMenu();
                secondCategoryId = typeList.get(i).getCategoryId();
                secondCategoryName = typeList.get(i).getCategoryName();
                // Only the timestamp formatting can throw ParseException here. It is printed and
                // the reload still happens.
                try {
                    PointDao.getInstance(context).addPointClickOther("Click",
                            SpUtils.getString("traceId"), Utils.getUserId(), categoryId, secondCategoryId,
                            pageId, pageName, ClickFlag.二级类目点击.getPageFlag(), ClickFlag.二级类目点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Clearing isFirst and resetting pageNo sends the reply down the page-1 path,
                // which clears list, hides skeletonScreen and ends the refresh.
                isFirst = false;
                pageNo = 1;
                skeletonScreen = builder.show();
                loadGoodsData();
            }
        });

        // Picking an area relabels tab 1, sets the district filter, logs the click and reloads
        // page 1.
        v3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mListDropDownAdapter3.setCheckItem(position);
                // Row 0 restores the header text at headers index 1 and clears the filter to "".
                // Other rows show their district name and filter by its code.
                String tabText = position == 0 ? headers.get(1) : areaList.get(position).getCityName();
                ddm.setTabText(tabText);
                ddm.closeMenu();
                districtCode = position == 0 ? "" : areaList.get(position).getCityCode();
                try {
                    PointDao.getInstance(context).addPointClickCity("Click",
                            SpUtils.getString("traceId"), Utils.getUserId(), districtCode,
                            tabText, pageId, pageName, ClickFlag.区域点击.getPageFlag(),
                            ClickFlag.区域点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                isFirst = false;
                pageNo = 1;
                skeletonScreen = builder.show();
                loadGoodsData();
            }
        });

        // Picking a sort row logs its code first, then checks the row, relabels tab 2, stores the
        // code in order and reloads page 1.
        v2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    PointDao.getInstance(context).addPointClickTag("Click",
                            SpUtils.getString("traceId"), Utils.getUserId(), screenList.get(position).getDicValCode(),
                            pageId, pageName, ClickFlag.智能排序点击.getPageFlag(), ClickFlag.智能排序点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mListDropDownAdapter2.setCheckItem(position);
                ddm.setTabText(screenList.get(position).getDicValName());
                ddm.closeMenu();

                order = screenList.get(position).getDicValCode();
                isFirst = false;
                pageNo = 1;
                skeletonScreen = builder.show();
                loadGoodsData();
            }
        });

        // One content view holds both the shop list and the empty state. Their views are looked up
        // in it, and ddm receives it in setDropDownMenu.
        LayoutInflater inflater = LayoutInflater.from(this);
        contentView = inflater.inflate(R.layout.layout_screen_content2, null, false);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mfvCategoryGoods = contentView.findViewById(R.id.mfv_category_goods);

        // Shown in place of srlCategoryGoods when page 1 has no shops or page 1 fails after the
        // first load.
        srlCategoryEmpty = contentView.findViewById(R.id.srl_category_empty);

        nvCategoryEmpty = contentView.findViewById(R.id.nv_category_empty);
        ivCategoryEmpty = contentView.findViewById(R.id.iv_category_empty);
        ivCategoryEmptyBtn = contentView.findViewById(R.id.iv_category_empty_btn);
        clEmptyListTitle = contentView.findViewById(R.id.cl_empty_list_title);
        viewOtherServiceLeft = contentView.findViewById(R.id.view_other_service_left);
        tvOtherService = contentView.findViewById(R.id.tv_other_service);
        viewOtherServiceRight = contentView.findViewById(R.id.view_other_service_right);
        rvCategoryEmpty = contentView.findViewById(R.id.rv_category_empty);
        mfvCategoryEmpty = contentView.findViewById(R.id.mfv_category_empty);

        // The width is the screen width minus 34dp, with the height kept at 341:60.
        // Example: 1080 px at density 3 gives 1080 - 102 = 978 wide and 978 * 60 / 341 = 172 high
        // (integer division truncates).
        int emptyBtnWidth = (int)(DisplayUtil.getResolutionX(context) - DisplayUtil.dp2px(34));
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)ivCategoryEmptyBtn.getLayoutParams();
        layoutParams.width = emptyBtnWidth;
        layoutParams.height = emptyBtnWidth * 60 / 341;
        ivCategoryEmptyBtn.setLayoutParams(layoutParams);

        // Same scheme for the empty image: screen width minus 16 dp, height kept at 242:359.
        // Example: 1080 px at density 3 gives 1080 - 48 = 1032 wide and 1032 * 242 / 359 = 695
        // high (truncated).
        int width = (int)(DisplayUtil.getResolutionX(context) - DisplayUtil.dp2px(16));
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams)ivCategoryEmpty.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = width * 242 / 359;
        ivCategoryEmpty.setLayoutParams(layoutParams1);

        // Opens the merchant-join page through the H5 bridge route, with the back button shown and
        // share hidden.
        ivCategoryEmptyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/qddapp/h5/bridge")
                        .withString("url", Constants.MERCHANT_JOIN)
                        .withBoolean("isShowBackBtn", true)
                        .withBoolean("isShowShareBtn", false)
                        .navigation();
            }
        });

        // Must follow the lookups above, since both adapters use views from contentView. It must
        // also precede any load: initAdapter creates mCategory2Adapter, the exposure reporter and
        // builder, and initRefreshOrLoad binds srlCategoryGoods, all of which the replies use.
        initEmptyAdapter();
        initAdapter(contentView);
        initRefreshOrLoad(contentView);

        // Built after screenList has its default row. Index 0 is the category label from the
        // extras, 1 is the area label, 2 is the sort row's name, matching popupViews v1, v3, v2.
        headers.add(0, screenStr);
        headers.add(1, "区域");
        headers.add(2, screenList.get(0).getDicValName());
        ddm.setDropDownMenu(headers, popupViews, contentView);

        // Both requests start together. The shop reply arrives with isFirst still true and hides
        // the menu skeleton.
        loadAreaData();
        loadGoodsData();

        // Load-more on the empty state fetches the next recommendation page. loadRecommendData
        // subtracts the page again when it fails.
        srlCategoryEmpty.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                rePageNo += 1;
                loadRecommendData();
            }
        });
    }

    /**
     * Opens the chat for the shop at shopSelPos, which onPhoneChatClick sets before calling this
     * or before a login whose 0x08 event calls it later. Without merchant info or an EaseMob id it
     * only shows a toast. Otherwise it logs the click and sends the trimmed, lowercased id as both
     * conversationId and the target IM id to the chat route. It also sends the merchant card, shop
     * name and code, a SourceInfo JSON and isSendWelcome 1.
     */
    private void onlineAsk() {
        //点击在线客服，跳转到聊天页
        CategoryIIShopListBean.ContentDTO.DataDTO shopBean = list.get(shopSelPos);
        if (shopBean.getShopMerchantInfo() != null) {
            try {
                PointDao.getInstance(context).addPointClick("Click",
                        SpUtils.getString("traceId"), Utils.getUserId(), "",
                        shopBean.getShopMerchantInfo().getMerchantCode(), pageId, pageName,
                        ClickFlag.聊天点击.getPageFlag(), ClickFlag.聊天点击.name(),
                        Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                        shopBean.getShopMerchantInfo().getBusinessCode(), "", "", "", 0);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(shopBean.getShopMerchantInfo().getEaseMobId())) {
                ToastUtils.show("暂无客服在线");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("conversationId", shopBean.getShopMerchantInfo().getEaseMobId().trim().toLowerCase());
                bundle.putInt("chatType", 1);
                ExtraBean mExtraBean = new ExtraBean();
                mExtraBean.setToHXId(shopBean.getShopMerchantInfo().getEaseMobId().trim().toLowerCase());
                mExtraBean.setToHeadUrl(shopBean.getShopMerchantInfo().getShopLogo());
                mExtraBean.setToNickName(shopBean.getShopMerchantInfo().getMerchantName());
                mExtraBean.setFromHeadUrl(Utils.getUserAvatar());
                mExtraBean.setFromNickName(Utils.getNickName());
                mExtraBean.setFromHXId(Utils.getEaseIMId());
                bundle.putSerializable("extra", mExtraBean);
                MerchantTxtBean merchantTxtBean = new MerchantTxtBean();
                merchantTxtBean.setEMCommunicateZidingyi("5");
                merchantTxtBean.setShopLogo(shopBean.getShopMerchantInfo().getShopLogo());
                merchantTxtBean.setMerchantName(shopBean.getShopMerchantInfo().getMerchantName());
                merchantTxtBean.setMerchantCode(shopBean.getShopMerchantInfo().getMerchantCode());
                merchantTxtBean.setCompanyIntro(shopBean.getShopMerchantInfo().getCompanyIntro());
                bundle.putSerializable("merchant", merchantTxtBean);
                bundle.putInt("from", 2);
                bundle.putString("shopName", shopBean.getShopMerchantInfo().getMerchantName());
                bundle.putString("merchantCode", shopBean.getShopMerchantInfo().getMerchantCode());
                //添加source info
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(shopBean.getShopMerchantInfo().getMerchantCode());
                sourceInfo.setFirstCategory(firstCategoryId);
                sourceInfo.setSecondCategory(secondCategoryId);
                bundle.putString("sourceInfo", new Gson().toJson(sourceInfo));
                bundle.putInt("isSendWelcome", 1);
                ARouter.getInstance().build("/qddapp/chat").with(bundle).navigation();
            }
        } else {
            ToastUtils.show("暂无客服在线");
        }
    }

    /**
     * Fetches page rePageNo (20 rows) of recommended goods for the current city, with field id,
     * asc false and firstCategory "0". Page 1 replaces mLikeGoodsList and later pages append to
     * it. The footer's max state follows hasNext.
     */
    private void loadRecommendData() {
        Map<String, Object> params = new HashMap<>();
        params.put("asc", false);
        params.put("field", "id");
        params.put("pageIndex", rePageNo);
        params.put("pageSize", rePageSize);
        JSONObject object = new JSONObject();
        try {
            object.put("cityCode", Utils.getLookCityId());
            object.put("firstCategory", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("search", object);
        HttpHelper.post(Constants.BASE_URL + "activity/recommendGoodFalls", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // Stops whichever indicator is running before the body is read, so it ends even
                // when the body reports failure.
                if (rePageNo == 1) {
                    srlCategoryEmpty.finishRefresh(true);
                } else {
                    srlCategoryEmpty.finishLoadMore(true);
                }
                GoodsBean bean = new Gson().fromJson(json.toString(), GoodsBean.class);
                if (bean != null) {
                    if (bean.isSuccess()) {
                        // Page 1 clears first, so an empty or contentless reply leaves an empty
                        // list.
                        if (rePageNo == 1) {
                            mLikeGoodsList.clear();
                            if (bean.getContent() != null && bean.getContent().getData() != null && bean.getContent().getData().size() > 0) {
                                mLikeGoodsList.addAll(bean.getContent().getData());
                            }
                            // Missing content counts as no further pages.
                            if (bean.getContent() == null || !bean.getContent().isHasNext()) {
                                mfvCategoryEmpty.isMax(true);
                            } else {
                                mfvCategoryEmpty.isMax(false);
                            }
                            mLikeGoodsAdapter.setData(mLikeGoodsList);
                        } else {
                            if (bean.getContent() != null && bean.getContent().getData() != null && bean.getContent().getData().size() > 0) {
                                for (GoodsBean.ContentBean.DataBean data : bean.getContent().getData()) {
                                    mLikeGoodsList.add(data);
                                }
                                if (!bean.getContent().isHasNext()) {
                                    mfvCategoryEmpty.isMax(true);
                                } else {
                                    mfvCategoryEmpty.isMax(false);
                                }
                                mLikeGoodsAdapter.setData(mLikeGoodsList);
                            }
                        }
                        // Reached for every successful body, so a footer marked failed by an
                        // earlier error is reset.
                        mfvCategoryEmpty.isSuccess(true);
                    } else {
                        // A failed body subtracts rePageNo on later pages so the next load-more
                        // repeats the page. On page 1 only the message is shown.
                        if (rePageNo > 1) {
                            rePageNo -= 1;
                            mfvCategoryEmpty.isSuccess(false);
                        }
                        showTs(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // On a network error, page 1 only stops the refresh. Later pages also mark the
                // footer failed so the user can retry. rePageNo is rolled back so the retry asks
                // for the same page.
                if (rePageNo == 1) {
                    srlCategoryEmpty.finishRefresh(true);
                } else {
                    rePageNo -= 1;
                    mfvCategoryEmpty.isSuccess(false);
                    srlCategoryEmpty.finishLoadMore(true);
                }
                showTs(msg);
            }
        });
    }

    /**
     * Sets up the recommended-goods list in the empty state. A goods click opens goods detail with
     * the good's code and image. A shop click opens the shop, taking the tag route when the good
     * has a subsidy label; both pass a SourceInfo for this page.
     */
    private void initEmptyAdapter() {
        mLikeGoodsAdapter = new LikeGoodsCategoryAdapter(context, mLikeGoodsList);
        mLikeGoodsAdapter.setItemClickListener(new LikeGoodsCategoryAdapter.ItemClickListener() {
            @Override
            public void click(int pos) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // Only a logged-out user's SourceInfo names this page as trigger module.
                if (!Utils.isLogin()) {
                    sourceInfo.setTriggerModule(PageFlag.二级类目.getPageFlag());
                }
                ARouter.getInstance().build("/qddapp/convertional/goodsDetail")
                        .withString("goodCode", mLikeGoodsList.get(pos).getGoodCode())
                        .withString("goodImage", mLikeGoodsList.get(pos).getImgSrc())
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }

            @Override
            public void shopClick(int pos) {
                SourceInfo _sourceInfo = new SourceInfo();
                _sourceInfo.setPageId(pageId);
                _sourceInfo.setPageName(pageName);
                if (mLikeGoodsList.get(pos).isHasSubsidyLabel()) {
                    ARouter.getInstance().build("/qddapp/convertional/shop/tag")
                            .withString("merchantCode", mLikeGoodsList.get(pos).getQddMerchantCfgDto().getMerchantCode())
                            .withString("sourceInfo", new Gson().toJson(_sourceInfo))
                            .navigation();
                } else {
                    ARouter.getInstance().build("/qddapp/convertional/shop")
                            .withString("merchantCode", mLikeGoodsList.get(pos).getQddMerchantCfgDto().getMerchantCode())
                            .withString("sourceInfo", new Gson().toJson(_sourceInfo))
                            .navigation();
                }
            }
        });
        // The layout manager refuses vertical scrolling and nested scrolling is off, so the
        // enclosing nvCategoryEmpty does all the scrolling.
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

    /**
     * Fetches the level 3 areas under the current city and rebuilds areaList with the "不限" row
     * first, keeping row 0 as no district filter. A failed body or network error only shows the
     * message and leaves the seeded row.
     */
    private void loadAreaData() {
        // 获取下级行政区域列表接口
        Map<String, Object> params = new HashMap<>();
        params.put("level", 3);
        params.put("parentId", Utils.getLookCityId());
        HttpHelper.post(Constants.BASE_URL + "area/getAreaInfoByLevelParentId", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                LevelAreaBean bean = new Gson().fromJson(json.toString(), LevelAreaBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        areaList.clear();
                        LevelAreaBean.ContentBean areaBean = new LevelAreaBean.ContentBean();
                        areaBean.setCityCode(Utils.getLookCityId());
                        areaBean.setCityName("不限");
                        areaList.add(areaBean);
                        if (bean.getContent() != null && bean.getContent().size() > 0) {
                            areaList.addAll(bean.getContent());
                        }
                        mListDropDownAdapter3.setData(areaList);
                    } else {
                        showTs(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                showTs(msg);
            }
        });
    }

    private void initListener() {
        // Logs the same back-click event as onBackPressed, then closes the screen.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PointDao.getInstance(context).addPointClickTag("Click",
                            SpUtils.getString("traceId"), Utils.getUserId(), "",
                            pageId, pageName, ClickFlag.返回点击.getPageFlag(), ClickFlag.返回点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        // Logs the click first. A logged-out user goes to quick login with trigger module
        // "customer", and the _Login subscriber in initData handles the result. A logged-in user
        // gets a WxChatBuilder at once when corp id and link URL are both saved, and nothing
        // happens otherwise.
        ivCategoryCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PointDao.getInstance(context).addPointClickOther("Click",
                            SpUtils.getString("traceId"), Utils.getUserId(), firstCategoryId, secondCategoryId,
                            pageId, pageName, ClickFlag.二级类目企微客服点击.getPageFlag(), ClickFlag.二级类目企微客服点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule("customer");
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "",
                            LoginType.二级类目页企微客服.getPageFlag());
                } else {
                    String corpId = SpUtils.getString(Constants.QDD_CORP_ID);
                    String customerLinkUrl = SpUtils.getString(Constants.QDD_OFFICIAL_CUSTOMER_LINK_URL);
                    if (!TextUtils.isEmpty(corpId) && !TextUtils.isEmpty(customerLinkUrl)) {
                        new WxChatBuilder(ExampleUtil.getWxAppId(context), corpId, customerLinkUrl);
                    }
                }
            }
        });

        // Opens search with sourceType "4" and a SourceInfo naming both category ids.
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setFirstCategory(firstCategoryId);
                sourceInfo.setSecondCategory(secondCategoryId);
                ARouter.getInstance()
                        .build("/qddapp/search")
                        .withString("sourceType", "4")
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }
        });

        // Logs the card click, then goes to the matching route when NEED_SERVICE_SECOND is empty
        // and to the recommend route when it holds any value.
        tvCategoryBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PointDao.getInstance(context).addPointClickOther("Click",
                            SpUtils.getString("traceId"), Utils.getUserId(), categoryId, secondCategoryId,
                            pageId, pageName, ClickFlag.需求确认卡片点击.getPageFlag(), ClickFlag.需求确认卡片点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                if (TextUtils.isEmpty(SpUtils.getString(Constants.NEED_SERVICE_SECOND))) {
                    ARouter.getInstance()
                            .build("/qddapp/online/matching")
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                } else {
                    ARouter.getInstance()
                            .build("/qddapp/recommend")
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                }
            }
        });
    }

    /**
     * Binds srlCategoryGoods from the content view. Refresh restarts at page 1 and load-more
     * advances pageNo. Both clear isFirst, so the reply ends the refresh or load-more instead of
     * touching the menu skeleton.
     */
    private void initRefreshOrLoad(View content) {
        srlCategoryGoods = content.findViewById(R.id.srl_category_goods);
        srlCategoryGoods.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                isFirst = false;
                loadGoodsData();
            }
        });

        srlCategoryGoods.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNo += 1;
                isFirst = false;
                loadGoodsData();
            }
        });
    }

    /**
     * Requests page pageNo (20 rows) of shops for the first and second category, district and
     * city, plus the saved coordinates. Page 1 replaces list and chooses between the shop list and
     * the empty state; later pages append. isFirst decides whether the reply hides the menu
     * skeleton or ends a refresh or load-more.
     */
    private void loadGoodsData() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageNo);
        params.put("pageSize", pageSize);
        JSONObject object = new JSONObject();
        try {
            // A null districtCode or secondCategoryId removes the key, since JSONObject.put treats
            // null as removal.
            object.put("districtCode", districtCode);
            object.put("cityCode", cityCode);
            object.put("latitude", SpUtils.getString("latitude"));
            object.put("longitude", SpUtils.getString("longitude"));
            object.put("firstCategoryId", categoryId);
            object.put("secondCategoryId", secondCategoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("search", object);
        HttpHelper.post(Constants.BASE_URL + "merchant/info/getCategoryMerchantList", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // The first load only hides the menu skeleton; no refresh or load-more was
                // started.
                if (isFirst) {
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }

                } else {
                    // Every page-1 request after the first comes from a pick or a pull. Hiding
                    // skeletonScreen and calling finishRefresh covers both.
                    if (pageNo == 1) {
                        if (skeletonScreen != null) {
                            skeletonScreen.hide();
                        }
                        srlCategoryGoods.finishRefresh(true);
                    } else {
                        srlCategoryGoods.finishLoadMore(true);
                    }
                }
                CategoryIIShopListBean bean = new Gson().fromJson(json.toString(), CategoryIIShopListBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        mfvCategoryGoods.isSuccess(true);
                        if (bean.getContent() != null) {
                            CategoryIIShopListBean.ContentDTO contentDTO = bean.getContent();
                            if (pageNo == 1) {
                                list.clear();
                                if (contentDTO.getData() != null && contentDTO.getData().size() > 0) {
                                    srlCategoryGoods.setVisibility(View.VISIBLE);
                                    srlCategoryEmpty.setVisibility(View.GONE);
                                    list.addAll(contentDTO.getData());
                                    // Questionnaire cards are inserted from index 3, so they are
                                    // fetched only when page 1 has more than 3 rows. Example: 20
                                    // shops and 2 questions put cards at 3 and 4, with shops at
                                    // 0–2 and 5–21.
                                    if (list.size() > 3) {
                                        loadCouponData();
                                    }
                                    // hasNext false marks the footer as at its end, which stops
                                    // further load-more prompts from it.
                                    if (!contentDTO.isHasNext()) {
                                        mfvCategoryGoods.isMax(true);
                                    } else {
                                        mfvCategoryGoods.isMax(false);
                                    }
                                    mCategory2Adapter.setData(list);
                                } else {
                                    // An empty page 1 restarts recommendations at their first page
                                    // and swaps in the empty state.
                                    rePageNo = 1;
                                    loadRecommendData();
                                    srlCategoryGoods.setVisibility(View.GONE);
                                    srlCategoryEmpty.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (contentDTO.getData() != null && contentDTO.getData().size() > 0) {
                                    // Index where the new rows start. Example: 20 rows plus a page
                                    // of 20 passes 20, and list grows to 40.
                                    int positionStart = list.size();
                                    list.addAll(contentDTO.getData());
                                    mCategory2Adapter.setData(positionStart, list);
                                }
                                // Unlike page 1, the footer is updated even when the page came
                                // back empty.
                                if (!contentDTO.isHasNext()) {
                                    mfvCategoryGoods.isMax(true);
                                } else {
                                    mfvCategoryGoods.isMax(false);
                                }
                            }
                        }
                    } else {
                        // A failed body subtracts a load-more page so the next try repeats it.
                        // Skeletons and indicators were already handled above.
                        if (pageNo > 1) {
                            pageNo -= 1;
                        }
                        showTs(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Failures mirror the success branch. A failed page 1 also switches to the empty
                // state but does not load recommendations, and pageNo is rolled back on a
                // failed load-more.
                if (isFirst) {
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                } else {
                    if (pageNo == 1) {
                        if (skeletonScreen != null) {
                            skeletonScreen.hide();
                        }
                        srlCategoryGoods.finishRefresh(true);

                        srlCategoryGoods.setVisibility(View.GONE);
                        srlCategoryEmpty.setVisibility(View.VISIBLE);
                    } else {
                        pageNo -= 1;
                        mfvCategoryGoods.isSuccess(false);
                        srlCategoryGoods.finishLoadMore(true);
                    }
                }
                showTs(msg);
            }
        });
    }

    /**
     * Fetches the coupon questionnaire and splices each question into list as a type 1 card. The
     * response is kept in contentDTO.
     */
    private void loadCouponData(){
        Map<String, Object> params = new HashMap<>();
        params.put("couponNo", Constants.CATEGORY_COUPON_NO);
        HttpHelper.post(Constants.BASE_URL + "coupon/invest/getCouponInvest", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                CouponBean bean = new Gson().fromJson(json.toString(), CouponBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        contentDTO = bean.getContent();
                        if (contentDTO != null) {
                            if (contentDTO.getQuestions() != null && contentDTO.getQuestions().size() > 0) {
                                // Question i goes to index i + 3, so the questions stay in their
                                // order right after the third row. saveCoupon reads a card back at
                                // clickPos + 3 under the same layout.
                                for (int i = 0; i < contentDTO.getQuestions().size(); i++) {
                                    CategoryIIShopListBean.ContentDTO.DataDTO data = new CategoryIIShopListBean.ContentDTO.DataDTO();
                                    data.setType(1);
                                    data.setQuestionsDTO(contentDTO.getQuestions().get(i));
                                    list.add(i + 3, data);
                                }
                                mCategory2Adapter.setData(list);
                            }
                        }
                    } else {
                        // A failed body is only logged, not shown, and onError below ignores
                        // network failures.
                        showLog(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * Row of the shop whose free-consult button was last tapped. onlineAsk reads it, including
     * when it runs later from the login subscriber.
     */
    private int shopSelPos = 0;

    /**
     * Creates the shop adapter over list with its click handlers, the scroll rule for the bottom
     * bar, exposure tracking and the list skeleton builder.
     */
    private void initAdapter(View contentView) {
        rvCategoryGoods = contentView.findViewById(R.id.rv_category_goods);
        mCategory2Adapter = new CategoryShopListAdapterNew(context, list);
        mCategory2Adapter.setHasStableIds(true);
        mCategory2Adapter.setOnViewClickListener(new CategoryShopListAdapterNew.OnViewClickListener() {
            @Override
            public void onClick(int pos) {//点击店铺
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setFirstCategory(firstCategoryId);
                sourceInfo.setSecondCategory(secondCategoryId);
                // Ad rows log their plan, promotion and render ids with flag 1, each "" when
                // missing or empty. They forward those ids, the business code, a new random
                // adEventId and fromName "list" to the shop route. Plain rows log empty ids with
                // flag 0 and pass only merchantCode and sourceInfo.
                if (list.get(pos).isAd()) {
                    String planId = "";
                    String promotionId = "";
                    String renderId = "";
                    if (list.get(pos).getAdPromotionInfo() != null) {
                        if (!TextUtils.isEmpty(list.get(pos).getAdPromotionInfo().getAdPlanId())) {
                            planId = list.get(pos).getAdPromotionInfo().getAdPlanId();
                        }
                        if (!TextUtils.isEmpty(list.get(pos).getAdPromotionInfo().getAdPromotionId())) {
                            promotionId = list.get(pos).getAdPromotionInfo().getAdPromotionId();
                        }
                        if (!TextUtils.isEmpty(list.get(pos).getAdPromotionInfo().getAdRenderId())) {
                            renderId = list.get(pos).getAdPromotionInfo().getAdRenderId();
                        }
                    }
                    try {
                        PointDao.getInstance(context).addPointClick("Click",
                                SpUtils.getString("traceId"), Utils.getUserId(), "",
                                list.get(pos).getShopMerchantInfo().getMerchantCode(), pageId, pageName,
                                ClickFlag.二级类目店铺点击.getPageFlag(), ClickFlag.二级类目店铺点击.name(),
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                list.get(pos).getShopMerchantInfo().getBusinessCode(), planId,
                                promotionId, renderId, 1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String adEventId = UUID.randomUUID().toString();
                    // The subsidy label picks the tag variant of the shop route; the extras are
                    // the same either way.
                    if (list.get(pos).getShopMerchantInfo().isHasSubsidyLabel()) {
                        ARouter.getInstance().build("/qddapp/convertional/shop/tag")
                                .withString("merchantCode", list.get(pos).getShopMerchantInfo().getMerchantCode())
                                .withBoolean("isAd", list.get(pos).isAd())
                                .withString("businessCode", list.get(pos).getShopMerchantInfo().getBusinessCode())
                                .withString("planId", planId)
                                .withString("promotionId", promotionId)
                                .withString("renderId", renderId)
                                .withString("adEventId", adEventId)
                                .withString("fromName", "list")
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                    } else {
                        ARouter.getInstance().build("/qddapp/convertional/shop")
                                .withString("merchantCode", list.get(pos).getShopMerchantInfo().getMerchantCode())
                                .withBoolean("isAd", list.get(pos).isAd())
                                .withString("businessCode", list.get(pos).getShopMerchantInfo().getBusinessCode())
                                .withString("planId", planId)
                                .withString("promotionId", promotionId)
                                .withString("renderId", renderId)
                                .withString("adEventId", adEventId)
                                .withString("fromName", "list")
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                    }
                } else {
                    try {
                        PointDao.getInstance(context).addPointClick("Click",
                                SpUtils.getString("traceId"), Utils.getUserId(), "",
                                list.get(pos).getShopMerchantInfo().getMerchantCode(), pageId, pageName,
                                ClickFlag.二级类目店铺点击.getPageFlag(), ClickFlag.二级类目店铺点击.name(),
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                list.get(pos).getShopMerchantInfo().getBusinessCode(), "", "", "", 0);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (list.get(pos).getShopMerchantInfo().isHasSubsidyLabel()) {
                        ARouter.getInstance()
                                .build("/qddapp/convertional/shop/tag")
                                .withString("merchantCode", list.get(pos).getShopMerchantInfo().getMerchantCode())
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                    } else {
                        ARouter.getInstance()
                                .build("/qddapp/convertional/shop")
                                .withString("merchantCode", list.get(pos).getShopMerchantInfo().getMerchantCode())
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                    }
                }
            }

            @Override
            public void onItemClick(int pos, String goodsCode) {// 点击商品
                // Logs the goods click with the same ad and plain split as shop clicks, under the
                // same ClickFlag but with goodsCode filled in. It then always opens goods detail.
                if (list.get(pos).isAd()) {
                    String planId = "";
                    String promotionId = "";
                    String renderId = "";
                    if (list.get(pos).getAdPromotionInfo() != null) {
                        if (!TextUtils.isEmpty(list.get(pos).getAdPromotionInfo().getAdPlanId())) {
                            planId = list.get(pos).getAdPromotionInfo().getAdPlanId();
                        }
                        if (!TextUtils.isEmpty(list.get(pos).getAdPromotionInfo().getAdPromotionId())) {
                            promotionId = list.get(pos).getAdPromotionInfo().getAdPromotionId();
                        }
                        if (!TextUtils.isEmpty(list.get(pos).getAdPromotionInfo().getAdRenderId())) {
                            renderId = list.get(pos).getAdPromotionInfo().getAdRenderId();
                        }
                    }
                    try {
                        PointDao.getInstance(context).addPointClick("Click",
                                SpUtils.getString("traceId"), Utils.getUserId(),
                                goodsCode, list.get(pos).getShopMerchantInfo().getMerchantCode(),
                                pageId, pageName, ClickFlag.二级类目店铺点击.getPageFlag(), ClickFlag.二级类目店铺点击.name(),
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                list.get(pos).getShopMerchantInfo().getBusinessCode(), planId, promotionId, renderId, 1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        PointDao.getInstance(context).addPointClick("Click",
                                SpUtils.getString("traceId"), Utils.getUserId(),
                                goodsCode, list.get(pos).getShopMerchantInfo().getMerchantCode(),
                                pageId, pageName, ClickFlag.二级类目店铺点击.getPageFlag(), ClickFlag.二级类目店铺点击.name(),
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                list.get(pos).getShopMerchantInfo().getBusinessCode(), "", "", "", 0);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setFirstCategory(firstCategoryId);
                sourceInfo.setSecondCategory(secondCategoryId);
                // Only logged-out users get this page as the trigger module.
                if (!Utils.isLogin()) {
                    sourceInfo.setTriggerModule(PageFlag.二级类目.getPageFlag());
                }
                ARouter.getInstance()
                        .build("/qddapp/convertional/goodsDetail")
                        .withString("goodCode", goodsCode)
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }

            @Override
            public void onPhoneChatClick(int pos) {
                // Logs the free-consult click with the same ad and plain split as the other
                // handlers before choosing between login and chat.
                if (list.get(pos).isAd()) {
                    String planId = "";
                    String promotionId = "";
                    String renderId = "";
                    if (list.get(pos).getAdPromotionInfo() != null) {
                        if (!TextUtils.isEmpty(list.get(pos).getAdPromotionInfo().getAdPlanId())) {
                            planId = list.get(pos).getAdPromotionInfo().getAdPlanId();
                        }
                        if (!TextUtils.isEmpty(list.get(pos).getAdPromotionInfo().getAdPromotionId())) {
                            promotionId = list.get(pos).getAdPromotionInfo().getAdPromotionId();
                        }
                        if (!TextUtils.isEmpty(list.get(pos).getAdPromotionInfo().getAdRenderId())) {
                            renderId = list.get(pos).getAdPromotionInfo().getAdRenderId();
                        }
                    }
                    try {
                        PointDao.getInstance(context).addPointClick("Click",
                                SpUtils.getString("traceId"), Utils.getUserId(), "",
                                list.get(pos).getShopMerchantInfo().getMerchantCode(), pageId, pageName,
                                ClickFlag.免费咨询点击.getPageFlag(), ClickFlag.免费咨询点击.name(),
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                list.get(pos).getShopMerchantInfo().getBusinessCode(), planId,
                                promotionId, renderId, 1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        PointDao.getInstance(context).addPointClick("Click",
                                SpUtils.getString("traceId"), Utils.getUserId(), "",
                                list.get(pos).getShopMerchantInfo().getMerchantCode(), pageId, pageName,
                                ClickFlag.免费咨询点击.getPageFlag(), ClickFlag.免费咨询点击.name(),
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                list.get(pos).getShopMerchantInfo().getBusinessCode(), "", "", "", 0);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Stored before branching, so the chat opened later by the 0x08 login event
                // targets this same row.
                shopSelPos = pos;
                // Logged-out users go to quick login with a SourceInfo naming this merchant.
                // Logged-in users go straight to onlineAsk.
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.免费咨询.getPageFlag());
                    sourceInfo.setFirstCategory(firstCategoryId);
                    sourceInfo.setSecondCategory(secondCategoryId);
                    sourceInfo.setMerchantCode(list.get(pos).getShopMerchantInfo().getMerchantCode());
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "",
                            LoginType.二级类目页免费咨询.getPageFlag());
                } else {
                    onlineAsk();
                }
            }

            @Override
            public void onCouponClick(int clickPos, int pos) {
                // clickPos locates the card and pos the chosen answer, as saveCoupon reads them.
                saveCoupon(clickPos, pos);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvCategoryGoods.setLayoutManager(linearLayoutManager);
        rvCategoryGoods.setHasFixedSize(true);
        rvCategoryGoods.setAdapter(mCategory2Adapter);
        // The bottom bar appears when scrolling down makes row 5 the first fully visible row, and
        // hides when scrolling up makes it row 0. At any other position the bar keeps its state,
        // since only those exact values are checked.
        rvCategoryGoods.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (dy > 0) {
                    if (firstVisibleItemPos == 5) {
                        rlCategoryBottom.setVisibility(View.VISIBLE);
                    }
                } else if (dy < 0) {
                    if (firstVisibleItemPos == 0) {
                        rlCategoryBottom.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Needs rvCategoryGoods bound and its adapter set above. It also creates itemViewReporter,
        // which onResume and onDestroy use.
        initExposureListener();
        // Only built here. Each menu pick calls builder.show(), and the next page-1 reply hides
        // the result.
        builder = Skeleton.bind(rvCategoryGoods)
                .shimmer(false)//是否需要闪烁的动画效果
                .adapter(mCategory2Adapter)//数据填充的adapter
                .load(R.layout.skeleton_item_home_goods)
                .duration(3000);
    }

    /**
     * Posts one answer to the questionnaire in a one-item batch. The question is the card's, at
     * row clickPos + 3 of the shop list, where the adapter's bind-time position puts it.
     */
    private void saveCoupon(int clickPos, int pos) {
        // This local list is the one-item request batch and shadows the list field. The field is
        // reached as this.list below.
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("investCouponNo", Constants.CATEGORY_COUPON_NO);
        // The card is captured now, so the delayed removal targets this object even if rows move
        // before it fires.
        CategoryIIShopListBean.ContentDTO.DataDTO card = this.list.get(clickPos + 3);
        params.put("investQuestionNo", card.getQuestionsDTO().getQuestionNo());
        // getSelectd() holds the answer options, and the tapped one is sent as the result.
        params.put("investQuestionResult", card.getQuestionsDTO().getSelectd().get(pos));
        list.add(params);
        HttpHelper.postList(Constants.BASE_URL + "coupon/invest/saveBatchInvestRecord", list, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean bbb = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                // Only a successful body shows the thanks and schedules removal. A failed body or
                // network error leaves the card in place without a message.
                if (bbb != null) {
                    if (bbb.isIsSuccess()) {
                        showTs("感谢您的反馈");

                        Message mMessage = new Message();
                        // The card is removed 2 s later, after the thank-you toast has shown.
                        mMessage.obj = card;
                        mMessage.what = 0;
                        handler.sendMessageDelayed(mMessage, 2000);

                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * Reports exposed ad rows of the shop list to PointDao. Positions refer to list, so the
     * position sent as a string counts questionnaire cards. The three ad ids are copied as they
     * are when promotion info exists and stay "" otherwise.
     */
    private void initExposureListener() {
        itemViewReporter = ItemViewReporterFactory.getItemReporter(rvCategoryGoods);
        itemViewReporter.setOnExposeCallback(new OnExposeCallback() {
            @Override
            public void onExpose(List<Integer> exposePositionList, List<View> exposeViewList) {
                List<Integer> exposureSign = new ArrayList<>();
                for (int exposePosition : exposePositionList) {
                    if (list.get(exposePosition).isAd()) {
                        exposureSign.add(exposePosition);
                    }
                }
                if (exposureSign.size() > 0) {
                    for (int j = 0; j < exposureSign.size(); j++) {
                        CategoryIIShopListBean.ContentDTO.DataDTO bean = list.get(exposureSign.get(j));
                        String planId = "";
                        String promotionId = "";
                        String renderId = "";
                        if (bean.getAdPromotionInfo() != null) {
                            planId = bean.getAdPromotionInfo().getAdPlanId();
                            promotionId = bean.getAdPromotionInfo().getAdPromotionId();
                            renderId = bean.getAdPromotionInfo().getAdRenderId();
                        }
                        try {
                            PointDao.getInstance(context).addExposure(SpUtils.getString("traceId"),
                                    Utils.getUserId(), bean.getShopMerchantInfo().getBusinessCode(),
                                    bean.getShopMerchantInfo().getMerchantCode(), exposureSign.get(j) + "",
                                    "secondCategory", "二级类目", 0, planId, promotionId, renderId,
                                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * Credits points for the call when logged in, then opens the dialer with the number filled in.
     * ACTION_DIAL does not place the call, so no call permission is involved.
     */
    private void CallPhone(String phone, CategoryIIShopListBean.ContentDTO.DataDTO data) {
        if (Utils.isLogin()) {
            //获取积分
            IntegralHelper.getIntegral(data.getShopMerchantInfo().getBusinessCode()
                    , "", data.getShopMerchantInfo().getMerchantCode(), "CallPhone");
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * Binds the activity-level views and puts the customer-service icon's top margin at three
     * quarters of the screen height minus 70 dp. Example: 2340 px at density 3 gives (2340 - 210)
     * * 3 / 4 = 1597 px after truncation.
     */
    private void initView() {
        viewBar = findViewById(R.id.view_bar);
        imgBack = findViewById(R.id.img_back);
        llSearch = findViewById(R.id.ll_search);
        tvSearch = findViewById(R.id.tv_search);
        ddm = findViewById(R.id.ddm);
        llCategoryBottom = findViewById(R.id.ll_category_bottom);
        tvCategoryBottom = findViewById(R.id.tv_category_bottom);
        rlCategoryBottom = findViewById(R.id.rl_category_bottom);

        ivCategoryCustomer = findViewById(R.id.iv_category_customer);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)ivCategoryCustomer.getLayoutParams();
        int recommendTop = (DisplayUtil.getDisplayHeight(context) - DisplayUtil.dip2px(context, 70)) * 3 / 4;
        layoutParams.topMargin = recommendTop;
        ivCategoryCustomer.setLayoutParams(layoutParams);
    }

    /**
     * Unbinds the shared ad connection through the application context and clears isAdBind1, so a
     * later stopTime or onDestroy does not unbind it again. It then stops the service when its
     * Intent is set.
     */
    private void stopTime() {
        if (isAdBind1) {
            getApplicationContext().unbindService(connectionAd1);
            isAdBind1 = false;
        }
        if (adT1 != null) {
            getApplicationContext().stopService(adT1);
        }
    }

    @Override
    protected void onPause() {
        //修改曝光点表的数据状态
        PointDao.getInstance(context).updateExposureStatus();
        // Runs before super.onPause, so pending exposure rows get their status updated each time
        // the screen leaves the foreground.
        super.onPause();
    }

    /**
     * Undoes what initData set up: the ad binding, the exposure reporter, both RxBus
     * subscriptions, and a last exposure status update. itemViewReporter is dereferenced directly,
     * so initData must have reached initAdapter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isAdBind1) {
            unbindService(connectionAd1);
            isAdBind1 = false;
        }
        if (adT1 != null) {
            stopService(adT1);
        }
        if (!itemViewReporter.isReleased()) {
            itemViewReporter.release();
        }
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (subscribe1 != null) {
            RxSubscriptions.remove(subscribe1);
        }
        PointDao.getInstance(context).updateExposureStatus();
    }

    /**
     * Logs the same back-click event as the back button before the default back handling.
     */
    @Override
    public void onBackPressed() {
        try {
            PointDao.getInstance(context).addPointClickTag("Click",
                    SpUtils.getString("traceId"), Utils.getUserId(), "",
                    pageId, pageName, ClickFlag.返回点击.getPageFlag(), ClickFlag.返回点击.name(),
                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }
}
