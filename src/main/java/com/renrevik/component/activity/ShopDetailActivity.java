package com.renrevik.component.activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.easeui.ChildRecycleView;
import com.hyphenate.easeui.model.GoodsContentBean;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.adapter.AdvantagesAdapter;
import com.renrevik.component.adapter.BannerRoundImageAdapter;
import com.renrevik.component.adapter.CommentShopAdapter;
import com.renrevik.component.adapter.CompanyCultureAdapter;
import com.renrevik.component.adapter.CompanyHonorAdapter;
import com.renrevik.component.adapter.CooperativePartnerAdapter;
import com.renrevik.component.adapter.ProfessionalAdapter;
import com.renrevik.component.adapter.QAdapter;
import com.renrevik.component.adapter.ShopDetailListAdapterNew;
import com.renrevik.component.adapter.ShopGoodsMerchantAdapter;
import com.renrevik.component.adapter.SuccessfulCasesAdapter;
import com.renrevik.component.adapter.TeamIntroductionAdapter;
import com.renrevik.component.adapter.VideoImageBannerAdapterNew;
import com.renrevik.component.adapter.VipShopAdvantagesAdapter;
import com.renrevik.component.bean.AdvantageBean;
import com.renrevik.component.bean.BrandingBean;
import com.renrevik.component.bean.BrandingBeanNew;
import com.renrevik.component.bean.CategoryIIShopListBean;
import com.renrevik.component.bean.CompanyHistoryBean;
import com.renrevik.component.bean.CompanyHonorBean;
import com.renrevik.component.bean.GoodsBean;
import com.renrevik.component.bean.ProfessionalBean;
import com.renrevik.component.bean.ShopBean;
import com.renrevik.component.bean.TeamIntroductionBean;
import com.renrevik.component.dialog.AskPriceInquiryDialog;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.EaseMobRxPageBean;
import com.renrevik.component.rxBean.UnbindBean;
import com.renrevik.component.utils.ColorUtils;
import com.renrevik.component.utils.PhoneUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.CustomLinearLayout;
import com.renrevik.component.view.FiveStarView;
import com.renrevik.component.view.MyNestedScrollView;
import com.renrevik.component.view.RoundImageView;
import com.youth.banner.Banner;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Shop detail page. It can be reused for another shop through onNewIntent, which rebuilds
 * everything by running initData again.
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {

    String merchantId, fromName, hasPreview, sourceInfo;
    private View viewBar, viewExpandMore, viewAddressTop, viewShopAllGoods, viewTeamIntroduction, emptyViewBar,
            noNetViewBar;
    private boolean isExpand, isSelPrice, isHighToLow, isFollow, haveAddress, haveService, haveUpDown;
    private ImageView imgShopScreenPrice, imgFollow, imgFollowWhite, imgBack, imgBackWhite, imgBackShop,
            imgShopDetailTitleShare, imgShopDetailTitleMore, imgShopDetailTitleShareWhite,
            imgShopDetailTitleMoreWhite, rivBrand, imgShopEmpty, imgEmptyBack;
    private RoundImageView rivShopDetailTitleTop, imgShopDetail, rivShopDetailTitleWhite;
    private TextView tvShopDetailTitleTop, tvShopDetailTitleWhite, tvShopGoodsRecommend, tvShopGoodsLate,
            tvShopGoodsSale, tvShopScore, tvShopGoods, tvShopDetailName, tvRequestAgain, tvShopBannerPicsCount,
            tvBrand, tvShopAddress, tvShopAddressDistance, tvCorporateCultureDesc, tvProfessionalAdvantages,
            tvProfessionalTitle, tvCooperativePartner, tvCustomerEvaluation, tvSuccessfulCases;
    private FiveStarView fsvShopDetail;
    private LinearLayout llShopGoodsPrice, llShopBg, llShopDetailTitleTop, llShopTitleWhite, llShopTitle,
            llShopDetailAddress, llRecommendMerchant, llBrandIntroduction, llTeamIntroduction, llCompanyHonor,
            llProfessionalAdvantages, llProfessional, llCooperativePartner, llSuccessfulCases,
            llDetailCustomerEvaluation, llShopDetailTitleWhite, llBrandIntro, llShopEmpty, llNoNet, llShopDetailModule,
            llShopDetailBottom, llShopService, llShopUp, llShopInfo, llShopGoods, llShopAllGoods,
            llShopScore;
    private CustomLinearLayout llCorporateCulture;
    private RelativeLayout rlShopDetailTitleTop, rlShopDetail, rlMerchantJoin, rlBusinessQualification, rlHotGoods,
            rlQBg;
    private FrameLayout flShopBanner;
    private Banner bannerVipShopAd, bannerShopDetail;
    private FlowLayoutNew flCustomerEvaluation, flShopTags;
    private ImageView tvShopDetailOnlineAsk, tvShopDetailPhone, ivQBtn;
    private RecyclerView rvSuccessfulCases, rvTeamIntroduction, rvQ, rvCompanyHonor, rvCorporateCulture,
            rvProfessionalAdvantages, rvProfessional, rvRecommendMerchant,
            rvShopDetailGoods, rvCustomerEvaluation;
    private ChildRecycleView rvShopInfoBg;
    private MyNestedScrollView nsvShopDetail;
    private List<BrandingBean.ContentDTO.ProAdvContentListDTO> mBrands;
    private CommentShopAdapter commentAdapter;
    private List<GoodsContentBean.CommentsDTO.DataDTO> mComments;
    private List<GoodsBean.ContentBean.DataBean> mList, mHideList;
    private List<CategoryIIShopListBean.ContentDTO.DataDTO> list;
    public String eventTime, promotionId, pointId, merchantCode, businessCode, adEventId, secondCategory,
            firstCategory, planId, renderId;
    private String easeIm, shopName, pageId, pageName;
    public boolean isAd;
    private ShopGoodsMerchantAdapter mShopGoodsAdapter;
    private ViewSkeletonScreen viewSkeletonScreen;
    private ShopDetailListAdapterNew shopDetailListAdapterNew;
    private VideoImageBannerAdapterNew videoImageBannerAdapter;
    private VipShopAdvantagesAdapter vipShopAdvantagesAdapter;
    private List<String> imageList;
    private BrandingBeanNew.ContentDTO.CompanyCultureBasisDTO companyCultureBasisDTO;
    private List<CompanyHistoryBean> companyHistoryBeanList;
    private BannerRoundImageAdapter bannerImageAdapter;
    private View contentView;
    private PopupWindow window;
    private List<AdvantageBean> advantageBeanList;
    private AdvantagesAdapter advantagesAdapter;
    private List<ProfessionalBean> professionalBeanList;
    private ProfessionalAdapter professionalAdapter;
    private List<TeamIntroductionBean> teamIntroductionBeanList;
    private TeamIntroductionAdapter teamIntroductionAdapter;
    private List<CompanyHonorBean> companyHonorBeanList;
    private List<String> honorImages;
    private CompanyHonorAdapter companyHonorAdapter;
    private CompanyCultureAdapter companyCultureAdapter;
    private List<BrandingBeanNew.ContentDTO.CooperativePartnerBasisDTO.DeriveListDTO> cooperativePartnerList;
    private CooperativePartnerAdapter cooperativePartnerAdapter;
    private TextView imgCommentList;
    private List<BrandingBeanNew.ContentDTO.SuccessfulCasesBasisDTO.DeriveListDTO> successfulCasesList;
    private SuccessfulCasesAdapter successfulCasesAdapter;
    private QAdapter qAdapter;
    private Disposable subscribe, subscribe1, subscribe2;
    private Handler chatHandler;
    private List<String> qList;
    /**
     * Default consultation text sent to the shop's chat when event 16 arrives.
     */
    private String message = "您好，我想咨询相关服务";
    private Handler handler;
    private int seconds = 0;
    private boolean running = true;
    private boolean wasRunning = false;
    public long beginTime = 0;
    private String shareImage, shareDesc;
    private ShopBean shopBean;
    private ShopBean.ContentDTO.MerchantInfoDTO merchantInfoBean;
    private String phone;
    private ShopBean.ContentDTO.OfflineShopInfoDtoDTO offlineShopInfoDtoDTO;
    private int titleHeight, topHeight;
    private LayoutInflater mInflater;
    private int type, pageIndex;
    /**
     * Page size is fixed at 5. pageIndex starts at 1, as set in init.
     */
    private int pageSize = 5;
    /**
     * Request code for the shop image page.
     */
    public final int _SHOP_IMAGE_CODE = 1006;

    private boolean isStartService;
    private RecyclerView gvCooperativePartner;
    private int mIsAd;
    private int isSendWelcome;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later intent reads must see the new extras, not the ones that first opened the page.
        setIntent(intent);
        // fromName still holds the previous value here, because routing injection only happens
        // again inside initData.
        if (!TextUtils.isEmpty(fromName)) {
            if (fromName.equals("list") || fromName.equals("list1")) {
                stopTime();
            }
        }
        // initData adds these three bus subscriptions again. They are removed first so that a
        // reused page does not handle each login, unbind or chat event twice.
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (subscribe1 != null) {
            RxSubscriptions.remove(subscribe1);
        }
        if (subscribe2 != null) {
            RxSubscriptions.remove(subscribe2);
        }
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        // Stops the old banner's video before the banner is filled for the new shop.
        if (videoImageBannerAdapter != null) {
            videoImageBannerAdapter.setVideoDestroy();
        }
        // An empty Bundle is not null, so the restore branch in initData runs. Missing keys read
        // as 0 and false, so seconds, running and wasRunning all start over.
        initData(new Bundle());
    }

    @Override
    protected void onResume() {
        // A new point id is made on every resume, so each return to the page is reported under its
        // own id.
        pointId = UUID.randomUUID().toString();
        SensorsDataPrivate.setPageInfo(pointId, pageId, pageName, sourceInfo);
        super.onResume();
        // The timer only starts again if it was running when the state was saved.
        if (wasRunning) {
            running = true;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //注入路由参数
        ARouter.getInstance().inject(this);
        pageId = PageFlag.店铺详情旗舰版.getPageFlag();
        pageName = PageFlag.店铺详情旗舰版.name();
        initView();
        this.init();
        getNewIntent();
        ImmersionBar.with(context).transparentStatusBar().statusBarDarkFont(true).navigationBarColor(R.color.white).init();
        //适配刘海屏
        llShopBg.setPadding(0, DisplayUtil.getStatusBarHeight(context), 0, 0);
        // 适配底部按钮宽高
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) llShopDetailBottom.getLayoutParams();
        // Heights scale from a 375-wide design to the screen width. Multiplying first matters,
        // because 60 / 375 alone is 0 in integer division. For 1080 px: 1080 * 60 / 375 = 172
        // (172.8 truncated).
        params3.height = DisplayUtil.getResolutionX(context) * 60 / 375;
        llShopDetailBottom.setLayoutParams(params3);
        // 适配顶部轮播图宽高
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) flShopBanner.getLayoutParams();
        // For 1080 px: 1080 * 284 / 375 = 817.
        params1.height = DisplayUtil.getResolutionX(context) * 284 / 375;
        flShopBanner.setLayoutParams(params1);
        // 适配服务区宽高
        LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) llShopService.getLayoutParams();
        params5.height = DisplayUtil.getResolutionX(context) * 64 / 375;
        llShopService.setLayoutParams(params5);
        // 适配拨打电话宽高
        LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) tvShopDetailPhone.getLayoutParams();
        params6.height = DisplayUtil.getResolutionX(context) * 44 / 375;
        tvShopDetailPhone.setLayoutParams(params6);
        // 适配在线询价按钮宽高
        LinearLayout.LayoutParams paramsAsk = (LinearLayout.LayoutParams) tvShopDetailOnlineAsk.getLayoutParams();
        paramsAsk.height = DisplayUtil.getResolutionX(context) * 44 / 375;
        tvShopDetailOnlineAsk.setLayoutParams(paramsAsk);
        // 适配会员广告区宽高
        LinearLayout.LayoutParams params7 = (LinearLayout.LayoutParams) bannerVipShopAd.getLayoutParams();
        // Width is the screen minus 40dp of side margin, and height keeps a 335:90 ratio. For 1080
        // px at density 3: 1080 - 120 = 960 wide, 960 * 90 / 335 = 257 high.
        params7.width = (int) (DisplayUtil.getResolutionX(context) - DisplayUtil.dp2px(40));
        params7.height = params7.width * 90 / 335;
        bannerVipShopAd.setLayoutParams(params7);
        mInflater = LayoutInflater.from(context);
        // Alpha 0 makes the top title fully transparent to begin with.
        tvShopDetailTitleTop.setTextColor(ColorUtils.getColorWithAlpha(0, Color.BLACK));
        this.initDefault();
        tvShopGoodsRecommend.setBackgroundResource(R.drawable.bg_e7_20);
        fsvShopDetail.setImage(false, R.mipmap.icon_home_red_star_no_small, R.mipmap.icon_home_red_star_small_all, R.mipmap.icon_home_red_star_half_small, 2);
        tvCustomerEvaluation.setTextColor(Color.BLACK);
        //骨架屏
        viewSkeletonScreen = Skeleton.bind(rlShopDetail)
                .load(R.layout.skeleton_detail)
                .shimmer(false)
                .show();
        // A restored Bundle carries the timer state. The empty Bundle from onNewIntent resets it
        // to 0 and false.
        if (savedInstanceState != null) {
            seconds = savedInstanceState.getInt("seconds");
            running = savedInstanceState.getBoolean("running");
            wasRunning = savedInstanceState.getBoolean("wasRunning");
        }
        runTime();
        // 适配问题列表宽高
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) rvQ.getLayoutParams();
        // The question list takes 16/25 of the screen width. For 1080 px that is 691.
        params2.width = DisplayUtil.getResolutionX(context) * 16 / 25;
        params2.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        initQAdapter();
        initAdapter();
        initBrandAdapter();
        initCommentAdapter();
        initTeamIntroductionAdapter();
        initCompanyHonorAdapter();
        initCompanyCultureAdapter();
        initAdvantagesAdapter();
        initProfessionalAdapter();
        initCooperativePartnerAdapter();
        initSuccessfulCasesAdapter();
        initMerchantAdapter();
        needLoginRefresh();
        initScrollListener();
        initListener();

        //登陆回调
        RxSubscriptions.add(subscribe = RxBus.getDefault().toObservable(_Login.class).subscribe(new Consumer<_Login>() {
            @Override
            public void accept(_Login l) throws Exception {
                // Closed login events are ignored. A logout skips the type actions but still falls
                // through to the refresh below.
                if (!l.isClose()) {
                    if (!l.isOut()) {
                        switch (l.getLoginType()) {
                            case 20://关注
                                followShopData();
                                break;
                            case 50: // 收藏
                                stopTime();
                                SourceInfo source = new SourceInfo();
                                source.setPageId(pageId);
                                source.setPageName(pageName);
                                source.setMerchantCode(merchantCode);
                                ARouter.getInstance().build("/qddapp/mine/collection").withString("sourceInfo", new Gson().toJson(source)).navigation();
                                break;
                            case 21://关注
                                stopTime();
                                SourceInfo source1 = new SourceInfo();
                                source1.setPageId(pageId);
                                source1.setPageName(pageName);
                                source1.setMerchantCode(merchantCode);
                                // The follow list is opened for a result, with request code 3215.
                                ARouter.getInstance().build("/qddapp/mine/follow").withString("sourceInfo", new Gson().toJson(source1)).navigation(ShopDetailActivity.this, 3215);
                                break;
                            case 18: //拨打电话
                                // merchantInfoBean is dereferenced here, so the shop info must
                                // already be loaded when this event arrives.
                                PhoneUtils.CallSecretPhone(merchantInfoBean.getMerchantName(), context, merchantCode, tag, pageId, pageName);
                                PhoneUtils.setOnCallPhoneClick(new PhoneUtils.OnCallPhoneClick() {
                                    @Override
                                    public void click(String secretPhone, String mBusinessCode, String mMerchantCode) {

                                        CallPhone(secretPhone);
                                    }
                                });
                                break;
                            case 17: //询价

                                AskPriceInquiryDialog dialog = new AskPriceInquiryDialog(context, 1);

                                dialog.setOnSureClickListener(new AskPriceInquiryDialog.OnSureClickListener() {
                                    @Override
                                    public void onClick(String demandContent) {

                                        askPriceData(demandContent);
                                    }
                                });
                                dialog.show();
                                break;
                        }
                    }
                    // volleySize is reset before the refresh, and the refresh is skipped once the
                    // page is destroyed.
                    volleySize = 0;
                    if (!Utils.isDestroy(context)) {
                        // Marks that the refresh comes from a login rather than from the first
                        // page load.
                        isStartService = true;
                        needLoginRefresh();
                    }
                }
            }
        }));

        //解除绑定
        RxSubscriptions.add(this.subscribe1 = RxBus.getDefault().toObservable(UnbindBean.class).subscribe(new Consumer<UnbindBean>() {
            @Override
            public void accept(UnbindBean l) throws Exception {
                stopTime();
            }
        }));


        //环信聊天回调
        RxSubscriptions.add(this.subscribe2 = RxBus.getDefault().toObservable(EaseMobRxPageBean.class).subscribe(new Consumer<EaseMobRxPageBean>() {
            @Override
            public void accept(EaseMobRxPageBean l) throws Exception {
                if (l.isSuccess()) {
                    switch (l.getLoginType()) {
                        case 19:
                            // Records that the welcome message went out before the merchant data
                            // is reloaded.
                            isSendWelcome = 1;

                            loadHasNormalMerchant(true);

                            break;
                        case 16:
                            // Views are changed here, so the work is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    rvQ.setVisibility(View.GONE);
                                    rlQBg.setVisibility(View.GONE);
                                    // An empty easeIm means the shop has no chat account, so the
                                    // user only sees a notice.
                                    if (TextUtils.isEmpty(easeIm)) {
                                        showTs("暂无客服在线");
                                    } else {
                                        // shopBean is dereferenced, so the shop data must already
                                        // be loaded.
                                        sendQMessage(message, shopBean.getContent().getMerchantInfo());
                                    }
                                }
                            });
                            break;

                    }
                } else {
                    showLog("登录环信聊天服务器失败！");

                }

            }
        }));
    }

    /**
     * Resets every list and flag. initData calls this on each run, including after onNewIntent, so
     * data from a previous shop is not carried over.
     */
    private void init() {
        isExpand = false;
        isFollow = false;
        mList = new ArrayList<>();
        mHideList = new ArrayList<>();
        mComments = new ArrayList<>();
        // type 1 is the starting sort tab. The price sort starts off and low to high.
        type = 1;
        isSelPrice = false;
        isHighToLow = false;
        pageIndex = 1;
        mBrands = new ArrayList<>();
        isStartService = false;
        mIsAd = 0;
        imageList = new ArrayList<>();
        advantageBeanList = new ArrayList<>();
        professionalBeanList = new ArrayList<>();
        teamIntroductionBeanList = new ArrayList<>();
        companyHonorBeanList = new ArrayList<>();
        honorImages = new ArrayList<>();
        cooperativePartnerList = new ArrayList<>();
        successfulCasesList = new ArrayList<>();
        list = new ArrayList<>();
        companyHistoryBeanList = new ArrayList<>();
        haveAddress = false;
        haveService = false;
        haveUpDown = false;
        qList = new ArrayList<>();
    }
}
