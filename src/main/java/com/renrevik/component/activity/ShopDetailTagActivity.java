/*
 * Shows one merchant's detail page. After routing, initData binds the views, builds every section
 * adapter, starts a one-second dwell timer and fires parallel requests for shop info, goods,
 * comment keys, comments and follow state. The shop-info response in loadData drives most of the
 * page: through initBrand it shows or hides each brand section, and it fills merchantInfoBean,
 * easeIm and phone, which the chat, call and guide-banner paths read later. RxBus subscriptions
 * for login results, unbinding and chat-server login route deferred actions back here, such as
 * following, calling, asking a price or opening chat once the user is logged in. For ad entries
 * from list pages, an AdTimeService is bound through static fields of CategoryShopListFragment or
 * CategoryIIActivityNew, and stopTime is called before the navigation handlers leave the page.
 * onNewIntent removes the subscriptions and reruns initData, so the same instance can show another
 * shop.
 */
package com.renrevik.component.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cc.shinichi.library.ImagePreview;

import cn.droidlover.xdroidmvp.AppActivityManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ChildRecycleView;
import com.hyphenate.easeui.model.ExtraBean;
import com.hyphenate.easeui.model.GoodsContentBean;
import com.hyphenate.easeui.model.MerchantCfgBean;
import com.hyphenate.easeui.model.MerchantTxtBean;
import com.renrevik.base.TagsBean;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.adapter.AdvantagesAdapter;
import com.renrevik.component.adapter.BannerRoundImageAdapter;
import com.renrevik.component.adapter.CommentShopAdapter;
import com.renrevik.component.adapter.CompanyCultureAdapter;
import com.renrevik.component.adapter.CompanyHonorAdapter;
import com.renrevik.component.adapter.CooperativePartnerAdapter;
import com.renrevik.component.adapter.ProfessionalAdapter;
import com.renrevik.component.adapter.QAdapter;
import com.renrevik.component.adapter.ShopDeatilBgAdapter;
import com.renrevik.component.adapter.ShopDetailListAdapterNew;
import com.renrevik.component.adapter.ShopGoodsMerchantAdapter;
import com.renrevik.component.adapter.SuccessfulCasesAdapter;
import com.renrevik.component.adapter.TeamIntroductionAdapter;
import com.renrevik.component.adapter.VideoImageBannerAdapterNew;
import com.renrevik.component.adapter.VipShopAdvantagesAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.AdvantageBean;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.BrandingBean;
import com.renrevik.component.bean.BrandingBeanNew;
import com.renrevik.component.bean.CategoryIIShopListBean;
import com.renrevik.component.bean.CommentKeysBean;
import com.renrevik.component.bean.CommentListBean;
import com.renrevik.component.bean.CompanyHistoryBean;
import com.renrevik.component.bean.CompanyHonorBean;
import com.renrevik.component.bean.FollowRxBean;
import com.renrevik.component.bean.GoodsBean;
import com.renrevik.component.bean.MainTab;
import com.renrevik.component.bean.ProfessionalBean;
import com.renrevik.component.bean.QBean;
import com.renrevik.component.bean.ShopBean;
import com.renrevik.component.bean.TeamIntroductionBean;
import com.renrevik.component.dialog.AskPriceInquiryDialog;
import com.renrevik.component.dialog.CorporatCultureDialog;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.fragment.CategoryShopListFragment;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.AdTimeService;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.LoginType;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.EaseMobRxPageBean;
import com.renrevik.component.rxBean.UnbindBean;
import com.renrevik.component.utils.ARouterUtils;
import com.renrevik.component.utils.IntegralHelper;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.PhoneUtils;
import com.renrevik.component.utils.ShareHelper;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.AGVideo;
import com.renrevik.component.view.CustomLinearLayout;
import com.renrevik.component.view.DividerGridItemDecoration;
import com.renrevik.component.view.FiveStarView;
import com.renrevik.component.view.GridItemDecoration;
import com.renrevik.component.view.MyItemDecoration;
import com.renrevik.component.view.MyItemDecorationAll;
import com.renrevik.component.view.MyNestedScrollView;
import com.renrevik.component.view.RoundImageView;
import com.sxu.shadowdrawable.ShadowDrawable;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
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
import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

/**
 * Reached through ARouter by this path. Callers pass merchantCode and optional ad, preview and
 * source extras as intent strings, which getNewIntent reads back on every initData.
 */
@Route(path = RouterActivityPath.PAGER_SHOP_DETAIL_TAG)
public class ShopDetailTagActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent with every click point, share and call-integral request. It is first read from the
     * intent, then replaced in loadData by the merchant info's business code whenever that value
     * is non-empty.
     */
    public String businessCode;
    /**
     * Key for nearly every request on the page. It is read from the intent extra of the same name
     * and sent as a plain field, or wrapped in a one-element JSON array for the goods list and
     * unfollow requests.
     */
    public String merchantCode;
    /**
     * Set in initData from PageFlag and copied, together with pageName, into every SourceInfo
     * built here, so pages opened from this one can record where the user came from.
     */
    private String pageId;
    private String pageName;
    /**
     * Replaced with a fresh random UUID on each onResume and handed to SensorsDataPrivate;
     * loadData later passes the same id to updateLoadData, tying the load record to the current
     * visit.
     */
    public String pointId;
    /**
     * JSON source description from the opener, passed unchanged to SensorsDataPrivate.setPageInfo
     * on each resume.
     */
    String sourceInfo;
    /**
     * Overwritten from merchant info when that value is non-empty, and reported with
     * updateLoadData after each shop-info response.
     */
    public String firstCategory;
    public String secondCategory;
    /**
     * Chat account id copied from merchant info in loadData. When it is empty, every chat entry
     * (question labels, the chat button, chat-login success) shows a no-agent toast instead of
     * sending a message or opening a conversation.
     */
    private String easeIm;
    private LinearLayout llBrandIntro;
    private TextView tvBrandIntroduce;
    private TextView tvBrand;
    private ImageView rivBrand;
    private RelativeLayout rlShopDetail;
    private ImageView imgBack;
    private RelativeLayout rlTitleAll;
    private TextView tvTitleName;
    private ImageView imgRight;
    private TextView tvRight;
    private TextView tvRequestAgain;

    private LinearLayout llShopTitleWhite;
    private View viewBar;
    private ImageView imgBackWhite;
    private LinearLayout llShopDetailTitleWhite;
    private RoundImageView rivShopDetailTitleWhite;
    private TextView tvShopDetailTitleWhite;
    private ImageView imgFollowWhite;
    private ImageView imgShopDetailTitleShareWhite;
    private ImageView imgShopDetailTitleMoreWhite;
    private MyNestedScrollView nsvShopDetail;

    private LinearLayout llShopInfo;
    private LinearLayout llShopDetailModule;
    private RoundImageView imgShopDetail;
    private TextView tvShopDetailName;
    private FlowLayoutNew flShopTags;
    private LinearLayout llShopScore;
    private FiveStarView fsvShopDetail;
    private TextView tvShopScore;
    private View viewAddressTop;
    private LinearLayout llShopDetailAddress;
    private TextView tvShopAddress;
    private TextView tvShopAddressDistance;
    private TextView tvShopNavigation;
    private LinearLayout llShopService;
    private View viewAddressBottom;

    private LinearLayout llBrandIntroduction;
    private LinearLayout llTeamIntroduction;
    private View viewTeamIntroduction;
    private TextView tvTeamIntroduction;
    private RecyclerView rvTeamIntroduction;
    private LinearLayout llCompanyHonor;
    private TextView tvCompanyHonor;
    private RecyclerView rvCompanyHonor;
    private CustomLinearLayout llCorporateCulture;
    private RelativeLayout rlCorporateCulture;
    private TextView tvCorporateCulture;
    private RecyclerView rvCorporateCulture;
    private TextView tvCorporateCultureDesc;
    private LinearLayout llShopUp;
    private TextView tvShopUpDown;
    private ImageView imgShopUpDown;
    private ChildRecycleView rvShopInfoBg;

    private View viewExpandMore;

    private Banner bannerVipShopAd;
    private LinearLayout llSuccessfulCases;
    private TextView tvSuccessfulCases;
    private RecyclerView rvSuccessfulCases;
    private RelativeLayout rlBusinessQualification;
    private LinearLayout llDetailCustomerEvaluation;
    private TextView tvCustomerEvaluation;
    private TextView imgCommentList;
    private FlowLayoutNew flCustomerEvaluation;
    private RecyclerView rvCustomerEvaluation;
    private LinearLayout llShopGoods;
    private RelativeLayout rlHotGoods;
    private TextView tvShopGoods;
    private LinearLayout llShopGoodsScreen;
    private TextView tvShopGoodsRecommend;
    private TextView tvShopGoodsSale;
    private TextView tvShopGoodsLate;
    private LinearLayout llShopGoodsPrice;
    private TextView tvShopGoodsPrice;
    private ImageView imgShopScreenPrice;
    private RecyclerView rvShopDetailGoods;
    private View viewShopAllGoods;
    private LinearLayout llShopAllGoods;
    private TextView tvShopAllGoods;
    private ImageView imgShopAllGoodsMore;
    private LinearLayout llProfessionalAdvantages;
    private TextView tvProfessionalAdvantages;
    private RecyclerView rvProfessionalAdvantages;
    private LinearLayout llCooperativePartner;
    private TextView tvCooperativePartner;
    private RecyclerView gvCooperativePartner;
    private LinearLayout llRecommendMerchant;
    private RecyclerView rvRecommendMerchant;
    private RelativeLayout rlMerchantJoin;

    private LinearLayout llShopDetailBottom;
    private ImageView tvShopDetailTagChat;

    private FrameLayout flQ;
    private RelativeLayout rlQBg;
    private RecyclerView rvQ;
    private ImageView ivQBtn;

    /**
     * Recommended merchants shown in rvRecommendMerchant. The adapter's click callbacks index into
     * this same list by position, so it is cleared and refilled in place rather than replaced.
     */
    private ShopDetailListAdapterNew shopDetailListAdapterNew;
    private List<CategoryIIShopListBean.ContentDTO.DataDTO> list;
    /**
     * qList holds the preset question labels from loadQBtn; qAdapter renders them in rvQ, and
     * tapping one turns it into a chat message.
     */
    private QAdapter qAdapter;
    private List<String> qList;

    private ViewSkeletonScreen viewSkeletonScreen;

    private LinearLayout llShopEmpty;
    private View emptyViewBar;
    private ImageView imgEmptyBack;
    private ImageView imgShopEmpty;

    private LinearLayout llNoNet;
    private View noNetViewBar;

    /**
     * Goods section state: mList keeps every goods item from the last response, while mHideList
     * keeps exactly what mShopGoodsAdapter shows, so a goods click position is looked up in
     * mHideList.
     */
    private ShopGoodsMerchantAdapter mShopGoodsAdapter;
    private CommentShopAdapter commentAdapter;
    private List<GoodsBean.ContentBean.DataBean> mHideList;
    private List<GoodsBean.ContentBean.DataBean> mList;
    /**
     * Starts false and turns true when llShopUp is tapped to reveal llBrandIntroduction; initBrand
     * sets it back to false whenever it folds the brand section again.
     */
    private boolean isExpand;
    /**
     * Mirrors the server's follow state and decides whether a follow tap sends follow or unfollow;
     * it is set by loadFollow, followShopData and delFollowShopData.
     */
    private boolean isFollow;
    private List<GoodsContentBean.CommentsDTO.DataDTO> mComments;
    /**
     * Backing lists for the brand-section adapters; initBrand clears and refills each one before
     * calling that adapter's setData.
     */
    private List<AdvantageBean> advantageBeanList;
    private AdvantagesAdapter advantagesAdapter;
    private TeamIntroductionAdapter teamIntroductionAdapter;
    private List<TeamIntroductionBean> teamIntroductionBeanList;
    private CooperativePartnerAdapter cooperativePartnerAdapter;
    private List<BrandingBeanNew.ContentDTO.CooperativePartnerBasisDTO.DeriveListDTO> cooperativePartnerList;
    private SuccessfulCasesAdapter successfulCasesAdapter;
    private List<BrandingBeanNew.ContentDTO.SuccessfulCasesBasisDTO.DeriveListDTO> successfulCasesList;

    /**
     * Sort code sent as order in the goods request. Recommend sets 1 (also the default from init),
     * sales 4 and newest 0; price sends 2 first and then alternates between 5 and 2 on later taps.
     */
    private int type;
    /**
     * isSelPrice becomes true once price sorting is chosen and is cleared by the other sort
     * buttons. isHighToLow records which of the two price codes was sent last, so the next price
     * tap flips it.
     */
    private boolean isSelPrice;
    private boolean isHighToLow;
    /**
     * pageIndex stays 1 and pageSize is 5, so the goods request always asks for the first five
     * items; the preview logic in loadGoodsData also works in fives.
     */
    private int pageIndex;
    private int pageSize = 5;

    /**
     * Scroll distance in pixels (140dp) over which the floating title bar fades in; titleHeight is
     * refreshed with the module's height on every global layout pass.
     */
    private int topHeight;
    private int titleHeight;
    private CompanyCultureAdapter companyCultureAdapter;
    private ProfessionalAdapter professionalAdapter;
    private List<CompanyHistoryBean> companyHistoryBeanList;
    private List<ProfessionalBean> professionalBeanList;
    private LayoutInflater mInflater;
    private CompanyHonorAdapter companyHonorAdapter;
    private BrandingBeanNew.ContentDTO.CompanyCultureBasisDTO companyCultureBasisDTO;

    private VipShopAdvantagesAdapter vipShopAdvantagesAdapter;
    private BannerRoundImageAdapter bannerImageAdapter;
    private List<BrandingBean.ContentDTO.ProAdvContentListDTO> mBrands;
    private VideoImageBannerAdapterNew videoImageBannerAdapter;

    private String shopName;
    private String shareDesc;
    private String shareImage;
    /**
     * When false, loadData may start the ad dwell service. The login reload and the follow-list
     * result set it to true before reloading, so those reloads do not start the service a second
     * time.
     */
    private boolean isStartService;
    /**
     * Ad attribution values from the intent. They are forwarded with tracked clicks, shares and
     * goods routes; promotionId and renderId also go to AdTimeService as extras.
     */
    public String planId;
    public String promotionId;
    public String renderId;
    public String adEventId;
    public boolean isAd;
    /**
     * Ad flag in the numeric form the click points take: 0 from init, and set to 1 just before a
     * tracked click whenever isAd is true. Nothing but init sets it back to 0.
     */
    private int mIsAd;
    public String eventTime;
    /**
     * Server time of the latest shop-info response, parsed from the yyyy-MM-dd HH:mm:ss pattern
     * into milliseconds; it stays 0 until a response carries a non-empty serverTime.
     */
    public long beginTime = 0;
    /**
     * Passed to the chat page as isSendWelcome: 1 when chat is opened from the chat button, the
     * guide banner or chat-login case 19, and 0 after a preset question message was sent
     * successfully.
     */
    private int isSendWelcome;

    /**
     * Scratch list for the advantage image preview, rebuilt on each click.
     */
    private List<String> imageList;
    private List<CompanyHonorBean> companyHonorBeanList;
    /**
     * Image URLs in the same order as companyHonorBeanList, built in initBrand, so an honor
     * adapter position is also the preview index.
     */
    private List<String> honorImages;

    /**
     * Last parsed shop-info response. The chat paths read its merchant info and the guide banner
     * reads its config, both after loadData has stored it.
     */
    private ShopBean shopBean;
    /**
     * Kept so onNewIntent and onDestroy can remove the three RxBus subscriptions from
     * RxSubscriptions before they are created again or the page goes away.
     */
    private Disposable subscribe;
    private Disposable subscribe1;
    private Disposable subscribe2;
    /**
     * Merchant info from the last successful shop-info response; the call and chat handlers take
     * the merchant name and logo from it.
     */
    private ShopBean.ContentDTO.MerchantInfoDTO merchantInfoBean;
    private ShopBean.ContentDTO.OfflineShopInfoDtoDTO offlineShopInfoDtoDTO;
    String hasPreview;
    String merchantId;
    /**
     * The "more" popup, kept so onNewIntent, onDestroy and the collection item can dismiss it.
     */
    private PopupWindow window;
    /**
     * Text sent by sendQMessage when chat login succeeds (case 16). A question-label tap replaces
     * it with a sentence quoting the tapped title, so the default applies only until the first
     * label tap.
     */
    private String message = "您好，我想咨询相关服务";
    /**
     * haveAddress and haveService together decide viewAddressTop in changeTopView; haveUpDown
     * becomes true when any foldable brand content exists and decides whether the fold button
     * shows.
     */
    private boolean haveAddress;
    private boolean haveService;
    private boolean haveUpDown;
    /**
     * Contact number chosen in loadData: the offline shop tel, else the shop phone, and if both
     * are empty, the merchant's external phone, else its external tel.
     */
    private String phone;
    String fromName;
    /**
     * Dwell timer state: seconds counts up only while running is true; onPause copies running into
     * wasRunning and stops the count, and onResume restarts it only if it was running.
     */
    private int seconds = 0;
    private boolean running = true;
    private boolean wasRunning = false;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getNewIntent, called from initData below, reads the new
        // shop's extras instead of the old ones.
        setIntent(intent);
        // Ad entries from either list page have a bound dwell service; stopping it here ends the
        // previous shop's timing before the new shop loads.
        if (!TextUtils.isEmpty(fromName)) {
            if (fromName.equals("list") || fromName.equals("list1")) {
                stopTime();
            }
        }
        // initData subscribes again; without removing the old subscriptions, each RxBus event
        // would run its handler twice.
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (subscribe1 != null) {
            RxSubscriptions.remove(subscribe1);
        }
        if (subscribe2 != null) {
            RxSubscriptions.remove(subscribe2);
        }
        // Closes the previous shop's popup and video before the page is rebuilt in place.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        if (videoImageBannerAdapter != null) {
            videoImageBannerAdapter.setVideoDestroy();
        }
        // The Bundle passed here is non-null, so the restore branch in initData runs and reads its
        // defaults: seconds 0, running false and wasRunning false. running is then set again so
        // the count starts for the new shop. Saved timer state is not carried over from the
        // previous intent.
        initData(new Bundle());
        running = true;
    }

    @Override
    protected void onResume() {
        // A new pointId per resume makes each return to the page a separate page-info record; it
        // is set before super.onResume runs.
        pointId = UUID.randomUUID().toString();
        SensorsDataPrivate.setPageInfo(pointId, pageId, pageName, sourceInfo);
        super.onResume();
        // Restores counting only if the timer was counting when the page paused; a timer that had
        // already been stopped stays stopped.
        if (wasRunning) {
            running = true;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_shop_detail_tag;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Lets ARouter inject routed values first; getNewIntent below still reads each needed
        // extra directly from the intent.
        ARouter.getInstance().inject(this);
        pageId = PageFlag.店铺详情旗舰版.getPageFlag();
        pageName = PageFlag.店铺详情旗舰版.name();
        // initView must come first because getNewIntent scrolls nsvShopDetail and every later step
        // touches views; init resets the lists and flags that the adapters and loaders share.
        initView();
        init();
        getNewIntent();
        ImmersionBar.with(this).statusBarView(viewBar).statusBarDarkFont(true).barColor(R.color.white).init();
        // At a density of 3, 140dp is 420px, so the floating title starts appearing after 210px of
        // scroll.
        topHeight = DisplayUtil.dip2px(context, 140);
        llShopTitleWhite.setVisibility(View.VISIBLE);
        llShopDetailTitleWhite.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llShopDetailBottom.getLayoutParams();
        // Heights scale from a 375-wide design. On a 1080px-wide screen the bottom bar becomes
        // 1080*60/375 = 172px and the service strip 1080*64/375 = 184px.
        params.height = DisplayUtil.getResolutionX(context) * 60 / 375;
        llShopDetailBottom.setLayoutParams(params);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) llShopService.getLayoutParams();
        params2.height = DisplayUtil.getResolutionX(context) * 64 / 375;
        llShopService.setLayoutParams(params2);
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) bannerVipShopAd.getLayoutParams();
        // Banner width is the screen minus 40dp with a 335:90 aspect: at 1080px and density 3 that
        // is 960px wide and 960*90/335 = 257px high after integer division.
        params3.width = (int) (DisplayUtil.getResolutionX(context) - DisplayUtil.dp2px(40));
        params3.height = params3.width * 90 / 335;
        bannerVipShopAd.setLayoutParams(params3);

        mInflater = LayoutInflater.from(context);
        // initDefault clears all four sort buttons, and the next line highlights recommend to
        // match the default type 1 from init.
        initDefault();
        tvShopGoodsRecommend.setBackgroundResource(R.drawable.bg_e7_20);
        fsvShopDetail.setImage(false,
                R.mipmap.icon_home_red_star_no_small,
                R.mipmap.icon_home_red_star_small_all,
                R.mipmap.icon_home_red_star_half_small, 2
        );
        tvCustomerEvaluation.setTextColor(Color.BLACK);
        // The skeleton covers the detail layout until loadData's success or error callback hides
        // it.
        viewSkeletonScreen = Skeleton.bind(rlShopDetail).load(R.layout.skeleton_detail).shimmer(false).show();
        // A non-null bundle restores the timer; onNewIntent passes an empty bundle, so its values
        // fall back to the defaults.
        if (savedInstanceState != null) {
            seconds = savedInstanceState.getInt("seconds");
            running = savedInstanceState.getBoolean("running");
            wasRunning = savedInstanceState.getBoolean("wasRunning");
        }
        runTime();
        FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams) rvQ.getLayoutParams();
        // Question list width is 16/25 of the screen, e.g. 1080*16/25 = 691px.
        params4.width = DisplayUtil.getResolutionX(context) * 16 / 25;
        params4.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Every adapter is created before needLoginRefresh, because the request callbacks call
        // setData on these adapters and show their sections.
        initQAdapter();
        initAdapter();
        initBrandAdapter();
        initCommentAdapter();
        initTeamIntroductionAdapter();
        initCompanyHonorAdapter();
        initCompanyCultureAdapter();
        initAdvantagesAdapter();
        initCooperativePartnerAdapter();
        initSuccessfulCasesAdapter();
        initMerchantAdapter();
        needLoginRefresh();
        initScrollListener();
        initListener();
        // Handles login results posted on RxBus. Close events are ignored; if the user did not log
        // out, the login type resumes the action that asked for the login, and then the whole page
        // reloads so login-dependent data such as the follow state is refreshed.
        subscribe = RxBus.getDefault().toObservable(_Login.class).subscribe(new Consumer<_Login>() {
            @Override
            public void accept(_Login login) throws Exception {
                if (!login.isClose()) {
                    if (!login.isOut()) {
                        switch (login.getLoginType()) {
                            case 50://去收藏列表
                                stopTime();
                                SourceInfo sourceInfo1 = new SourceInfo();
                                sourceInfo1.setPageId(pageId);
                                sourceInfo1.setPageName(pageName);
                                sourceInfo1.setMerchantCode(merchantCode);
                                ARouter.getInstance().build("/qddapp/mine/collection").withString("sourceInfo", new Gson().toJson(sourceInfo1)).navigation();
                                break;
                            case 21://去关注页
                                stopTime();
                                SourceInfo sourceInfo2 = new SourceInfo();
                                sourceInfo2.setPageId(pageId);
                                sourceInfo2.setPageName(pageName);
                                sourceInfo2.setMerchantCode(merchantCode);
                                ARouter.getInstance().build("/qddapp/mine/follow").withString("sourceInfo", new Gson().toJson(sourceInfo2)).navigation(ShopDetailTagActivity.this, 3215);
                                break;
                            case 20://关注
                                followShopData();
                                break;
                            case 18://拨打电话
                                // Uses merchantInfoBean from the last shop-info response; the
                                // secret-number helper calls back with the number that CallPhone
                                // then dials.
                                PhoneUtils.CallSecretPhone(merchantInfoBean.getMerchantName(), context, merchantCode, tag, pageId, pageName);
                                PhoneUtils.setOnCallPhoneClick(new PhoneUtils.OnCallPhoneClick() {
                                    @Override
                                    public void click(String secretPhone, String mBusinessCode, String mMerchantCode) {
                                        CallPhone(secretPhone);
                                    }
                                });
                                break;
                            case 17://询价
                                AskPriceInquiryDialog askDialog = new AskPriceInquiryDialog(context, 1);
                                askDialog.setOnSureClickListener(new AskPriceInquiryDialog.OnSureClickListener() {
                                    @Override
                                    public void onClick(String content) {
                                        askPriceData(content);
                                    }
                                });
                                askDialog.show();
                                break;
                        }
                    }
                    volleySize = 0;
                    // Reloads only while the activity is alive. isStartService is set first so
                    // that this loadData does not start the ad service again.
                    if (!Utils.isDestroy(context)) {
                        isStartService = true;
                        needLoginRefresh();
                    }
                }
            }
        });
        RxSubscriptions.add(subscribe);
        // Any unbind event ends ad timing for this page.
        subscribe1 = RxBus.getDefault().toObservable(UnbindBean.class).subscribe(new Consumer<UnbindBean>() {
            @Override
            public void accept(UnbindBean unbindBean) throws Exception {
                stopTime();
            }
        });
        RxSubscriptions.add(subscribe1);
        // Reacts to the result of logging in to the chat server: on failure only a log line is
        // written, and on success the login type picks either sending the pending question message
        // or opening chat with the welcome flag.
        subscribe2 = RxBus.getDefault().toObservable(EaseMobRxPageBean.class).subscribe(new Consumer<EaseMobRxPageBean>() {
            @Override
            public void accept(EaseMobRxPageBean easeMobRxPageBean) throws Exception {
                if (easeMobRxPageBean.isSuccess()) {
                    switch (easeMobRxPageBean.getLoginType()) {
                        case 16://在线咨询（话术）
                            // Posted to the UI thread because it changes view visibility and may
                            // send a chat message.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rvQ.setVisibility(View.GONE);
                                    rlQBg.setVisibility(View.GONE);
                                    if (TextUtils.isEmpty(easeIm)) {
                                        showTs("暂无客服在线");
                                    } else {
                                        sendQMessage(message, shopBean.getContent().getMerchantInfo());
                                    }
                                }
                            });
                            break;
                        case 19:
                            isSendWelcome = 1;
                            loadHasNormalMerchant(true);
                            break;
                    }
                } else {
                    showLog("登录环信聊天服务器失败！");
                }
            }
        });
        RxSubscriptions.add(subscribe2);
    }

    /**
     * Puts every list and flag back to a fresh state on each initData, so a shop opened through
     * onNewIntent does not inherit the previous shop's goods, comments or brand flags.
     */
    private void init() {
        isExpand = false;
        isFollow = false;
        mList = new ArrayList<>();
        mHideList = new ArrayList<>();
        mComments = new ArrayList<>();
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

    /**
     * Starts the dwell ticker, which runs once right away and then once per second on timeHandler.
     * Any earlier ticker is removed first, so repeated initData calls never leave two tickers
     * counting.
     */
    private void runTime() {
        if (timeRunnable != null) {
            timeHandler.removeCallbacks(timeRunnable);
        }
        timeRunnable = new Runnable() {
            @Override
            public void run() {
                // At exactly 10 the runnable shows the guide banner and returns without posting
                // itself again, so each runTime call shows the banner at most once. Starting from
                // 0 and running, runs at 0..9 seconds each add one and the run at about 10 seconds
                // sees 10.
                if (seconds == 10) {//停留10秒后弹出咨询提示
                    showTopChat();
                    return;
                }
                // While paused, running is false, so the count freezes but the runnable keeps
                // checking every second.
                if (running) {
                    seconds++;
                }
                timeHandler.postDelayed(this, 1000);
            }
        };
        timeHandler.post(timeRunnable);
    }

    /**
     * Created with no looper argument during construction, so it posts to the looper of the thread
     * that built the activity and the ticker touches views on that thread.
     */
    private final Handler timeHandler = new Handler();
    private Runnable timeRunnable;
    /**
     * A new chatHandler is created for each banner shown; its message 0, sent with a 5-second
     * delay, removes the banner, and a tap cancels that message.
     */
    private Handler chatHandler;
    private View contentView;

    private void showTopChat() {
        // The banner appears only while this activity is in the foreground and the merchant config
        // has guide text to show.
        if (Utils.isForeground(context, ShopDetailTagActivity.this.getComponentName().getClassName())) {
            if (shopBean != null && shopBean.getContent() != null && shopBean.getContent().getMerchantInfo() != null && shopBean.getContent().getMerchantCfg() != null && !TextUtils.isEmpty(shopBean.getContent().getMerchantCfg().getGuideConsultLanguage())) {
                // Removes any banner still attached and cancels its pending auto-dismiss before a
                // new one is inflated, so only one banner sits in the window.
                if (contentView != null) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
                    contentView.setAnimation(animation);
                    if (contentView.getParent() != null) {
                        ((ViewGroup) contentView.getParent()).removeView(contentView);
                        chatHandler.removeMessages(0);
                    }
                }
                contentView = LayoutInflater.from(context).inflate(R.layout.pop_ease_im, null, false);
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.custom_push_down_in);
                contentView.setAnimation(animation);
                LinearLayout linearLayout = contentView.findViewById(R.id.ll_pop_ease_im);
                RoundImageView roundImageView = contentView.findViewById(R.id.img_pop_ease_im);
                TextView tvShopName = contentView.findViewById(R.id.tv_ease_im_shop_name);
                TextView tvContent = contentView.findViewById(R.id.tv_ease_im_content);
                // Tapping the banner removes it, cancels the auto-dismiss and opens chat through
                // the guided path (msgType 1).
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
                        contentView.setAnimation(animation);
                        if (contentView.getParent() != null) {
                            ((ViewGroup) contentView.getParent()).removeView(contentView);
                            chatHandler.removeMessages(0);
                        }
                        onlineAsk(1);
                    }
                });

                roundImageView.setRadius(4);
                ShadowDrawable.setShadowDrawable(linearLayout, context.getResources().getColor(R.color.white), 8, context.getResources().getColor(R.color.black_16), 8, 0, 0);
                ShopBean.ContentDTO.MerchantInfoDTO merchantInfo = shopBean.getContent().getMerchantInfo();
                if (merchantInfo != null) {
                    if (!TextUtils.isEmpty(merchantInfo.getMerchantName())) {
                        tvShopName.setText(merchantInfo.getMerchantName());
                    }
                    if (!TextUtils.isEmpty(merchantInfo.getShopLogo())) {
                        Glide.with(context).load(merchantInfo.getShopLogo()).apply(new RequestOptions().placeholder(R.mipmap.icon_top_msg_default).error(R.mipmap.icon_top_msg_default)).into(roundImageView);
                    }
                }
                MerchantCfgBean merchantCfg = shopBean.getContent().getMerchantCfg();
                if (merchantCfg != null) {
                    tvContent.setText(merchantCfg.getGuideConsultLanguage());
                }
                // The banner is 95% of the display width and centered by a left margin of half the
                // remaining 5%: at 1080px it is 1026px wide with a 27px margin, placed below the
                // status bar.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (DisplayUtil.getDisplayWidth(context) * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = (int) (DisplayUtil.getDisplayWidth(context) * 0.05) / 2;
                layoutParams.topMargin = DisplayUtil.getStatusBarHeight(context);
                // Added straight to the window's content rather than the layout, so it floats
                // above the scroll view without changing its layout.
                getWindow().addContentView(contentView, layoutParams);
                chatHandler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message msg) {
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
                        contentView.setAnimation(animation);
                        ((ViewGroup) contentView.getParent()).removeView(contentView);
                        return false;
                    }
                });
                chatHandler.sendEmptyMessageDelayed(0, 5000);
            }
        }
    }

    /**
     * Copies the routing extras into fields on each initData; a missing extra leaves its field
     * null, and isAd defaults to false. The scroll reset matters when onNewIntent reuses a page
     * that was scrolled down.
     */
    private void getNewIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            merchantCode = intent.getStringExtra("merchantCode");
            hasPreview = intent.getStringExtra("hasPreview");
            planId = intent.getStringExtra("planId");
            promotionId = intent.getStringExtra("promotionId");
            renderId = intent.getStringExtra("renderId");
            adEventId = intent.getStringExtra("adEventId");
            isAd = intent.getBooleanExtra("isAd", false);
            merchantId = intent.getStringExtra("merchantId");
            businessCode = intent.getStringExtra("businessCode");
            sourceInfo = intent.getStringExtra("sourceInfo");
            fromName = intent.getStringExtra("fromName");
            nsvShopDetail.smoothScrollTo(0, 0);
        }
    }

    /**
     * Starts the independent first-screen requests together, each with its own callback; the
     * follow state is fetched only for a logged-in user, since it is per user.
     */
    private void needLoginRefresh() {
        loadData();
        loadGoodsData();
        loadCommentKeys();
        loadCommentList();
        if (Utils.isLogin()) {
            loadFollow();
        }
    }

    /**
     * A question tap records a click point and builds the message from the title. A logged-out
     * user is sent to quick login instead; a logged-in user sends it at once if a chat id exists,
     * and in both logged-in cases the question panel closes.
     */
    private void initQAdapter() {
        qAdapter = new QAdapter(context, qList);
        qAdapter.setOnLabelClickListener(new QAdapter.OnLabelClickListener() {
            @Override
            public void onClick(int pos, String title) {
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClickPosAll("Click", SpUtils.getString("traceId"), Utils.getUserId(), pos + "", title, "", merchantCode, pageId, pageName, ClickFlag.提问问题点击.getPageFlag(), ClickFlag.提问问题点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                message = "您好，我想咨询关于“" + title + "”的相关服务";
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.提问问题.getPageFlag());
                    sourceInfo.setMerchantCode(merchantCode);
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.店铺详情页提问问题.getPageFlag());
                } else {
                    if (TextUtils.isEmpty(easeIm)) {
                        showTs("暂无客服在线");
                        rvQ.setVisibility(View.GONE);
                        rlQBg.setVisibility(View.GONE);
                    } else {
                        sendQMessage(message, shopBean.getContent().getMerchantInfo());
                        rvQ.setVisibility(View.GONE);
                        rlQBg.setVisibility(View.GONE);
                    }
                }
            }
        });
        rvQ.setLayoutManager(new LinearLayoutManager(context));
        rvQ.setHasFixedSize(true);
        MyItemDecoration myItemDecoration = new MyItemDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.divider_10);
        // initData can run again on the same views after onNewIntent; adding a decoration only
        // when none exists keeps dividers from stacking. The other list setups use the same check.
        if (rvQ.getItemDecorationCount() == 0) {
            rvQ.addItemDecoration(myItemDecoration);
        }
        rvQ.setAdapter(qAdapter);
    }

    /**
     * Sends the text as a one-to-one chat message. The recipient id is trimmed and lowercased in
     * the same way as the chat page's conversation id. On success it opens the conversation
     * without the merchant card and with the welcome flag 0.
     */
    private void sendQMessage(String message, ShopBean.ContentDTO.MerchantInfoDTO merchantInfoBean) {
        EMMessage emMessage = EMMessage.createTxtSendMessage(message, merchantInfoBean.getEaseMobId().trim().toLowerCase());
        //如果是群聊，设置chattype,默认是单聊
        emMessage.setChatType(EMMessage.ChatType.Chat);
        emMessage.setAttribute("FromNickName", Utils.getNickName());
        emMessage.setAttribute("FromHeadUrl", Utils.getUserAvatar());
        emMessage.setAttribute("FromHXId", Utils.getEaseIMId());
        emMessage.setAttribute("ToNickName", merchantInfoBean.getMerchantName());
        emMessage.setAttribute("ToHeadUrl", merchantInfoBean.getShopLogo());
        emMessage.setAttribute("ToHXId", merchantInfoBean.getEaseMobId().trim().toLowerCase());
        // The status callback and the cityCode attribute are set before sendMessage, so both are
        // in place when the message goes out.
        emMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                isSendWelcome = 0;
                loadHasNormalMerchant(false);
            }

            @Override
            public void onError(int code, String error) {
                showLog("发送消息失败");
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
        emMessage.setAttribute("cityCode", Utils.getLookCityId());
        EMClient.getInstance().chatManager().sendMessage(emMessage);
    }

    /**
     * Horizontal lists inside the page's NestedScrollView turn off nested scrolling so that
     * vertical drags keep scrolling the page.
     */
    private void initTeamIntroductionAdapter() {
        teamIntroductionAdapter = new TeamIntroductionAdapter(context, teamIntroductionBeanList);
        rvTeamIntroduction.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvTeamIntroduction.setNestedScrollingEnabled(false);
        rvTeamIntroduction.setHasFixedSize(true);
        MyItemDecorationAll myItemDecoration = new MyItemDecorationAll(context, LinearLayoutManager.HORIZONTAL, R.drawable.divider_18);
        if (rvTeamIntroduction.getItemDecorationCount() == 0) {
            rvTeamIntroduction.addItemDecoration(myItemDecoration);
        }
        rvTeamIntroduction.setAdapter(teamIntroductionAdapter);
    }

    private void initCompanyHonorAdapter() {
        companyHonorAdapter = new CompanyHonorAdapter(context, companyHonorBeanList);
        // Previews the honor images starting at the tapped index; the index is valid for
        // honorImages because initBrand fills it in the same order as the adapter's list.
        companyHonorAdapter.setOnImageItemClickListener(new CompanyHonorAdapter.OnImageItemClickListener() {
            @Override
            public void onClick(int position) {
                ImagePreview.getInstance().setContext(context).setShowDownButton(false).setIndex(position).setImageList(honorImages).start();
            }
        });
        rvCompanyHonor.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvCompanyHonor.setNestedScrollingEnabled(false);
        rvCompanyHonor.setHasFixedSize(true);
        MyItemDecorationAll myItemDecoration = new MyItemDecorationAll(context, LinearLayoutManager.HORIZONTAL, R.drawable.divider_7);
        if (rvCompanyHonor.getItemDecorationCount() == 0) {
            rvCompanyHonor.addItemDecoration(myItemDecoration);
        }
        rvCompanyHonor.setAdapter(companyHonorAdapter);
    }

    private void initCompanyCultureAdapter() {
        companyCultureAdapter = new CompanyCultureAdapter(context, companyHistoryBeanList);
        rvCorporateCulture.setHasFixedSize(true);
        rvCorporateCulture.setLayoutManager(new LinearLayoutManager(context));
        rvCorporateCulture.setAdapter(companyCultureAdapter);
    }

    private void initAdvantagesAdapter() {
        advantagesAdapter = new AdvantagesAdapter(context, advantageBeanList);
        rvProfessionalAdvantages.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvProfessionalAdvantages.setNestedScrollingEnabled(false);
        rvProfessionalAdvantages.setHasFixedSize(true);
        GridItemDecoration gridItemDecoration = new GridItemDecoration(context, LinearLayoutManager.HORIZONTAL);
        gridItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_5));
        if (rvProfessionalAdvantages.getItemDecorationCount() == 0) {
            rvProfessionalAdvantages.addItemDecoration(gridItemDecoration);
        }
        rvProfessionalAdvantages.setAdapter(advantagesAdapter);
    }

    private void initCooperativePartnerAdapter() {
        cooperativePartnerAdapter = new CooperativePartnerAdapter(context, cooperativePartnerList);
        cooperativePartnerAdapter.setHasStableIds(true);
        // Four columns with vertical scrolling turned off, so the partner grid lays out every row
        // at full height inside the page scroll; turning off the item animator avoids change
        // animations when setData refreshes it.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        gvCooperativePartner.setLayoutManager(layoutManager);
        gvCooperativePartner.setHasFixedSize(true);
        gvCooperativePartner.setNestedScrollingEnabled(false);
        gvCooperativePartner.setItemAnimator(null);
        // The grid lines use a 1dp stroke in color_edeeef.
        DividerGridItemDecoration itemDecoration = new DividerGridItemDecoration(context, getResources().getColor(R.color.color_edeeef), DisplayUtil.dip2px(context, 1));
        if (gvCooperativePartner.getItemDecorationCount() == 0) {
            gvCooperativePartner.addItemDecoration(itemDecoration);
        }
        gvCooperativePartner.setAdapter(cooperativePartnerAdapter);
    }

    private void initSuccessfulCasesAdapter() {
        successfulCasesAdapter = new SuccessfulCasesAdapter(context, successfulCasesList);
        rvSuccessfulCases.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvSuccessfulCases.setNestedScrollingEnabled(false);
        rvSuccessfulCases.setHasFixedSize(true);
        GridItemDecoration decoration = new GridItemDecoration(context, LinearLayoutManager.HORIZONTAL);
        decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_5));
        if (rvSuccessfulCases.getItemDecorationCount() == 0) {
            rvSuccessfulCases.addItemDecoration(decoration);
        }
        rvSuccessfulCases.setAdapter(successfulCasesAdapter);
    }

    /**
     * Puts all four sort buttons back to the unselected background and hides the price arrow; each
     * sort handler calls this and then highlights only its own button.
     */
    private void initDefault() {
        tvShopGoodsRecommend.setBackgroundResource(R.drawable.bg_white_4);
        tvShopGoodsSale.setBackgroundResource(R.drawable.bg_white_4);
        tvShopGoodsLate.setBackgroundResource(R.drawable.bg_white_4);
        llShopGoodsPrice.setBackgroundResource(R.drawable.bg_white_4);
        imgShopScreenPrice.setVisibility(View.GONE);
    }


    private void initBrandAdapter() {
        vipShopAdvantagesAdapter = new VipShopAdvantagesAdapter(this, mBrands);
        // Collects the tapped item's advantage images into imageList and previews from the first
        // one; when the item has no images, the preview still starts with an empty list.
        vipShopAdvantagesAdapter.setItemClickListener(new VipShopAdvantagesAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                imageList.clear();
                if (mBrands.get(position).getProAdvImgList() != null && mBrands.get(position).getProAdvImgList().size() > 0) {
                    List<BrandingBean.ContentDTO.ProAdvContentListDTO.ProAdvImgListDTO> proAdvImgList = mBrands.get(position).getProAdvImgList();
                    for (BrandingBean.ContentDTO.ProAdvContentListDTO.ProAdvImgListDTO proAdvImgListDTO : proAdvImgList) {
                        imageList.add(proAdvImgListDTO.getProAdvImg());
                    }

                }
                ImagePreview.getInstance().setContext(context).setShowDownButton(false).setIndex(0).setImageList(imageList).start();
            }
        });
    }

    private void initCommentAdapter() {
        commentAdapter = new CommentShopAdapter(this, mComments, true, true);
        // Turning off vertical scrolling and focus lets the three comments lay out at full height
        // inside the page scroll, so the scroll view does not jump to them when they load.
        rvCustomerEvaluation.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvCustomerEvaluation.setNestedScrollingEnabled(false);
        rvCustomerEvaluation.setHasFixedSize(true);
        rvCustomerEvaluation.setFocusable(false);
        rvCustomerEvaluation.setAdapter(commentAdapter);
    }

    /**
     * Called from initBrand whenever the brand data has a background image; each call builds a new
     * single-image adapter for the header background list.
     */
    private void initBgAdapter(String imgUrl) {
        ShopDeatilBgAdapter shopDeatilBgAdapter = new ShopDeatilBgAdapter(context, imgUrl);
        rvShopInfoBg.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvShopInfoBg.setNestedScrollingEnabled(false);
        rvShopInfoBg.setHasFixedSize(true);
        rvShopInfoBg.setAdapter(shopDeatilBgAdapter);
    }

    private void initAdapter() {
        mShopGoodsAdapter = new ShopGoodsMerchantAdapter(context);
        // Goods clicks open the goods detail page for mHideList at that position. Ad entries also
        // forward the ad ids and isAd, so the next page can keep attributing the visit.
        mShopGoodsAdapter.setItemClickListener(new ShopGoodsMerchantAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(merchantCode);
                if (isAd) {
                    ARouter.getInstance().build("/qddapp/convertional/goodsDetail").withString("goodCode", mHideList.get(position).getGoodCode()).withString("goodImage", mHideList.get(position).getImgSrc()).withBoolean("isAd", isAd).withString("planId", planId).withString("promotionId", promotionId).withString("renderId", renderId).withString("adEventId", adEventId).withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
                } else {
                    ARouter.getInstance().build("/qddapp/convertional/goodsDetail").withString("goodCode", mHideList.get(position).getGoodCode()).withString("goodImage", mHideList.get(position).getImgSrc()).withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
                }
            }
        });
        rvShopDetailGoods.setHasFixedSize(true);
        rvShopDetailGoods.setLayoutManager(new LinearLayoutManager(context));
        MyItemDecoration myItemDecoration = new MyItemDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.divider_12);
        if (rvShopDetailGoods.getItemDecorationCount() == 0) {
            rvShopDetailGoods.addItemDecoration(myItemDecoration);
        }
        rvShopDetailGoods.setAdapter(mShopGoodsAdapter);
    }

    private void initMerchantAdapter() {
        shopDetailListAdapterNew = new ShopDetailListAdapterNew(context, list);
        shopDetailListAdapterNew.setHasStableIds(true);
        shopDetailListAdapterNew.setOnViewClickListener(new ShopDetailListAdapterNew.OnViewClickListener() {
            @Override
            public void onClick(int position) {
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName, ClickFlag.推荐商家点击.getPageFlag(), ClickFlag.推荐商家点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(merchantCode);
                // The subsidy label picks one of two shop routes; both pass the tapped merchant's
                // code, while the SourceInfo keeps the current merchant as the origin.
                if (list.get(position).getShopMerchantInfo().isHasSubsidyLabel()) {
                    //补贴店
                    ARouter.getInstance().build("/qddapp/convertional/shop/tag").withString("merchantCode", list.get(position).getShopMerchantInfo().getMerchantCode()).withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
                } else {
                    //非补贴店
                    ARouter.getInstance().build("/qddapp/convertional/shop").withString("merchantCode", list.get(position).getShopMerchantInfo().getMerchantCode()).withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
                }
            }

            @Override
            public void onPhoneClick(String phone) {

            }

            // Opens the goods detail page for a goods item shown inside a recommended merchant
            // row; it logs the same click flag as a merchant tap.
            @Override
            public void onItemClick(String goodsCode) {
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName, ClickFlag.推荐商家点击.getPageFlag(), ClickFlag.推荐商家点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(merchantCode);
                ARouter.getInstance().build("/qddapp/convertional/goodsDetail").withString("goodCode", goodsCode).withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
            }
        });

        rvRecommendMerchant.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvRecommendMerchant.setLayoutManager(manager);
        rvRecommendMerchant.setAdapter(shopDetailListAdapterNew);
    }

    /**
     * 发布的全部评论
     */
    private void loadCommentList() {
        // Asks for only the first three comments as a preview; the title still shows the server's
        // totalCount, e.g. 27 comments total with three listed.
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", 1);
        map.put("pageSize", 3);
        JSONObject obj = new JSONObject();
        try {
            // merchantCode is added only when it is non-empty; scene is always "1".
            if (!TextUtils.isEmpty(merchantCode)) {
                obj.put("merchantCode", merchantCode);
            }
            obj.put("scene", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("search", obj);
        HttpHelper.post(Constants.BASE_URL + "order/orderComment/getComments", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                CommentListBean bean = new Gson().fromJson(json.toString(), CommentListBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        if (bean.getContent() != null) {
                            // The list is cleared before refilling, and the whole section hides
                            // when the content or its data is missing or empty.
                            mComments.clear();
                            if (bean.getContent().getData() != null && bean.getContent().getData().size() > 0) {
                                llDetailCustomerEvaluation.setVisibility(View.VISIBLE);
                                tvCustomerEvaluation.setText(getString(R.string.customer_evaluation_number, bean.getContent().getTotalCount() + ""));
                                mComments.addAll(bean.getContent().getData());
                                commentAdapter.setData(mComments);
                            } else {
                                llDetailCustomerEvaluation.setVisibility(View.GONE);
                            }
                        } else {
                            llDetailCustomerEvaluation.setVisibility(View.GONE);
                        }
                    } else {
                        showTs(bean.getMsg());
                        llDetailCustomerEvaluation.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // The quiet code -1 is the case loadData treats as no network; other codes show
                // the server message.
                if (code != -1) {
                    showTs(message);
                }
            }
        });
    }


    private void initBottomBanner(List<BrandingBeanNew.ContentDTO.BannerListDTO> bannerListDTOS) {
        // Each banner page loads its image only while the activity is alive, with a default banner
        // image as placeholder and on error.
        bannerImageAdapter = new BannerRoundImageAdapter<BrandingBeanNew.ContentDTO.BannerListDTO>(bannerListDTOS) {
            @Override
            public void onBindView(BannerImageHolder holder, BrandingBeanNew.ContentDTO.BannerListDTO data, int position, int size) {
                if (!Utils.isDestroy(context)) {
                    Glide.with(holder.itemView).load(data.getImageUrl()).apply(new RequestOptions().error(R.mipmap.icon_home_banner_default_new).placeholder(R.mipmap.icon_home_banner_default_new)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
                }
            }
        };
        // Clipping to an 8dp rounded-rect outline rounds the whole banner, images and indicator
        // included, without rounding each image.
        bannerVipShopAd.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dip2px(context, 8));
            }
        });
        bannerVipShopAd.setClipToOutline(true);
        // Auto-looping banner with 4dp rectangle indicators whose selected width is 8dp. A click
        // looks up the banner item by position and hands its attach info to ARouterUtils for
        // routing.
        bannerVipShopAd.setAdapter(bannerImageAdapter, true).setIndicator(new RectangleIndicator(context)).setIndicatorNormalColor(context.getResources().getColor(R.color.white_50)).setIndicatorSelectedColor(context.getResources().getColor(R.color.white)).setIndicatorHeight(DisplayUtil.dip2px(context, 4)).setIndicatorWidth(DisplayUtil.dip2px(context, 4), DisplayUtil.dip2px(context, 8)).setIndicatorSpace(DisplayUtil.dip2px(context, 4)).isAutoLoop(true).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                ARouterUtils.linkARouter(context, bannerListDTOS.get(position).getAttachInfo(), tag, new Gson().toJson(sourceInfo), PageFlag.店铺详情banner.getPageFlag());
            }
        }).start();
    }

    /**
     * Sets isFollow and the title follow icon from the server's boolean content; a server failure
     * only shows its message and leaves the current state.
     */
    private void loadFollow() {
        Map<String, Object> map = new HashMap<>();
        map.put("merchantCode", merchantCode);
        HttpHelper.post(Constants.BASE_URL + "followMerchant/hasMerchantFollow", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean bbb = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (bbb != null) {
                    if (bbb.isIsSuccess()) {
                        if (bbb.isContent()) {
                            isFollow = true;
                            imgFollowWhite.setSelected(true);
                        } else {
                            isFollow = false;
                            imgFollowWhite.setSelected(false);
                        }
                    } else {
                        showTs(bbb.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (code != -1) {
                    showTs(message);
                }
            }
        });
    }

    /**
     * Opens chat only after the server confirms the merchant is approved. The bundle carries both
     * sides' chat ids, names and avatars; when isSend is true, a merchant card with logo, name,
     * code and intro is added for the chat page.
     */
    private void loadHasNormalMerchant(boolean isSend) {
        Map<String, Object> map = new HashMap<>();
        map.put("merchantCode", merchantCode);
        HttpHelper.post(Constants.BASE_URL + "merchant/info/hasApproveMerchant", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean bbb = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                // A false content value means the merchant is not approved, and the store-missing
                // toast shows instead of opening chat.
                if (bbb.isContent()) {
                    if (TextUtils.isEmpty(easeIm)) {
                        showTs("暂无客服在线");
                    } else {
                        // Ad timing stops before leaving for the chat page.
                        stopTime();
                        SourceInfo sourceInfo = new SourceInfo();
                        sourceInfo.setPageId(pageId);
                        sourceInfo.setPageName(pageName);
                        sourceInfo.setMerchantCode(merchantCode);
                        Bundle bundle = new Bundle();
                        bundle.putString("conversationId", easeIm.trim().toLowerCase());
                        bundle.putInt("chatType", 1);
                        ExtraBean extraBean = new ExtraBean();
                        extraBean.setToHXId(easeIm.trim().toLowerCase());
                        extraBean.setToHeadUrl(merchantInfoBean.getShopLogo());
                        extraBean.setToNickName(merchantInfoBean.getMerchantName());
                        extraBean.setFromHeadUrl(Utils.getUserAvatar());
                        extraBean.setFromNickName(Utils.getNickName());
                        extraBean.setFromHXId(Utils.getEaseIMId());
                        bundle.putSerializable("extra", extraBean);
                        if (isSend) {
                            MerchantTxtBean merchantTxtBean = new MerchantTxtBean();
                            merchantTxtBean.setEMCommunicateZidingyi("5");
                            merchantTxtBean.setShopLogo(shopBean.getContent().getMerchantInfo().getShopLogo());
                            merchantTxtBean.setMerchantName(shopBean.getContent().getMerchantInfo().getMerchantName());
                            merchantTxtBean.setMerchantCode(merchantCode);
                            merchantTxtBean.setCompanyIntro(shopBean.getContent().getMerchantInfo().getCompanyIntro());
                            bundle.putSerializable("merchant", merchantTxtBean);
                        }
                        bundle.putInt("from", 2);
                        bundle.putString("shopName", shopName);
                        bundle.putString("merchantCode", merchantCode);
                        bundle.putString("sourceInfo", new Gson().toJson(sourceInfo));
                        bundle.putInt("isSendWelcome", isSendWelcome);
                        ARouter.getInstance().build("/qddapp/chat").with(bundle).navigation();
                    }
                } else {
                    showTs("店铺不存在");
                }
            }

            @Override
            public void onError(int code, String message) {
                showTs(message);
            }
        });
    }

    /**
     * Fetches comment keywords with their counts (needCal true) for scene "1"; an empty result
     * leaves the keyword row as it was.
     */
    private void loadCommentKeys() {
        Map<String, Object> map = new HashMap<>();
        map.put("merchantCode", merchantCode);
        map.put("needCal", true);
        map.put("scene", "1");
        HttpHelper.post(Constants.BASE_URL + "order/orderComment/getCommentKeys", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                CommentKeysBean bean = new Gson().fromJson(json.toString(), CommentKeysBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        if (bean.getContent() != null && bean.getContent().size() > 0) {
                            initFlowLayout(bean.getContent());
                        }
                    } else {
                        showTs(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (code != -1) {
                    showTs(message);
                }
            }
        });
    }

    /**
     * Builds one label per keyword whose count is present and not "0"; the text is the name
     * followed directly by the count, e.g. Fast and 12 show as Fast12. Tapping a label opens the
     * comment list filtered by that key's id.
     */
    private void initFlowLayout(List<CommentKeysBean.ContentDTO> list) {
        flCustomerEvaluation.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getCommentKeyCal()) && !list.get(i).getCommentKeyCal().equals("0")) {
                TextView tv = (TextView) mInflater.inflate(R.layout.flow_goods_comment_item, flCustomerEvaluation, false);
                tv.setText(list.get(i).getCommentKeyName() + list.get(i).getCommentKeyCal());
                // The loop index is copied into a final local so the click listener can capture
                // it.
                int finalI = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopTime();
                        SourceInfo sourceInfo = new SourceInfo();
                        sourceInfo.setPageId(pageId);
                        sourceInfo.setPageName(pageName);
                        sourceInfo.setMerchantCode(merchantCode);
                        ARouter.getInstance().build("/qddapp/convertional/comment/list").withString("merchantCode", merchantCode).withString("commentKeyId", list.get(finalI).getId()).withString("scene", "1").withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
                    }
                });
                flCustomerEvaluation.addView(tv);
            }
        }
    }

    /**
     * Fills the brand sections from the branding config. Each section shows only when its list is
     * non-null and non-empty; otherwise it is hidden. Any foldable content sets haveUpDown, which
     * then folds llBrandIntroduction behind llShopUp.
     */
    private void initBrand(BrandingBeanNew.ContentDTO brandingBeanNew) {
        llNoNet.setVisibility(View.GONE);
        rlShopDetail.setVisibility(View.VISIBLE);
        llShopInfo.setVisibility(View.VISIBLE);
        // Without a background image, a bundled color background is used; with one, the image list
        // draws it and a 60% black overlay color goes on the header.
        if (TextUtils.isEmpty(brandingBeanNew.getBackgroundImgMos())) {
            llShopInfo.setBackgroundResource(R.mipmap.icon_shop_color_bg);
        } else {
            initBgAdapter(brandingBeanNew.getBackgroundImgMos());
            llShopInfo.setBackgroundColor(getResources().getColor(R.color.black_60));
        }
        if (brandingBeanNew.getCompanyIntroductionBasis() != null) {
            BrandingBeanNew.ContentDTO.CompanyIntroductionBasisDTO introductionBasis = brandingBeanNew.getCompanyIntroductionBasis();
            // The intro block hides only when both the image URL and the text are empty; either
            // one alone shows it and marks the section as foldable.
            if (TextUtils.isEmpty(introductionBasis.getImgUrl()) && TextUtils.isEmpty(introductionBasis.getIntroduction())) {
                llBrandIntro.setVisibility(View.GONE);
            } else {
                llBrandIntro.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(introductionBasis.getImgUrl())) {
                    haveUpDown = true;
                    if (!Utils.isDestroy(context)) {
                        Glide.with(context).asBitmap().load(introductionBasis.getImgUrl()).placeholder(R.mipmap.icon_brand_default).error(R.mipmap.icon_brand_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rivBrand.getLayoutParams();
                                // Image width is the display minus 32dp with a 343:190 aspect: at
                                // 1080px and density 3, 984px wide and 984*190/343 = 545px high.
                                params.width = DisplayUtil.getDisplayWidth(getApplicationContext()) - DisplayUtil.dip2px(context, 32);
                                params.height = params.width * 190 / 343;
                                rivBrand.setLayoutParams(params);
                                rivBrand.setImageBitmap(resource);
                            }
                        });
                    }
                }
                if (!TextUtils.isEmpty(introductionBasis.getIntroduction())) {
                    haveUpDown = true;
                    tvBrand.setText(introductionBasis.getIntroduction().trim());
                }
            }
        } else {
            llBrandIntro.setVisibility(View.GONE);
        }
        if (brandingBeanNew.isHasShowServiceGuarantee()) {
            llShopService.setVisibility(View.VISIBLE);
        } else {
            llShopService.setVisibility(View.GONE);
        }
        // haveService is recorded before changeTopView so the address divider reflects the service
        // strip.
        haveService = brandingBeanNew.isHasShowServiceGuarantee();
        if (brandingBeanNew.getBannerList() != null) {
            if (brandingBeanNew.getBannerList().size() > 0) {
                bannerVipShopAd.setVisibility(View.VISIBLE);
                initBottomBanner(brandingBeanNew.getBannerList());
                // With banners, the header gets 40dp of bottom padding instead of 16dp.
                llShopInfo.setPadding(0, DisplayUtil.dip2px(context, 16), 0, DisplayUtil.dip2px(context, 40));
            } else {
                bannerVipShopAd.setVisibility(View.GONE);
                llShopInfo.setPadding(0, DisplayUtil.dip2px(context, 16), 0, DisplayUtil.dip2px(context, 16));
            }
        } else {
            bannerVipShopAd.setVisibility(View.GONE);
            llShopInfo.setPadding(0, DisplayUtil.dip2px(context, 16), 0, DisplayUtil.dip2px(context, 16));
        }
        changeTopView();
        if (brandingBeanNew.getTeamIntroductionBasis() != null) {
            if (brandingBeanNew.getTeamIntroductionBasis().getDeriveList() != null) {
                if (brandingBeanNew.getTeamIntroductionBasis().getDeriveList().size() > 0) {
                    haveUpDown = true;
                    llTeamIntroduction.setVisibility(View.VISIBLE);
                    viewTeamIntroduction.setVisibility(View.VISIBLE);
                    teamIntroductionBeanList.clear();
                    teamIntroductionBeanList.addAll(brandingBeanNew.getTeamIntroductionBasis().getDeriveList());
                    teamIntroductionAdapter.setData(teamIntroductionBeanList);
                } else {
                    llTeamIntroduction.setVisibility(View.GONE);
                    viewTeamIntroduction.setVisibility(View.GONE);
                }
            } else {
                llTeamIntroduction.setVisibility(View.GONE);
                viewTeamIntroduction.setVisibility(View.GONE);
            }
        } else {
            llTeamIntroduction.setVisibility(View.GONE);
            viewTeamIntroduction.setVisibility(View.GONE);
        }
        if (brandingBeanNew.getCompanyHonorBasis() != null) {
            if (brandingBeanNew.getCompanyHonorBasis().getDeriveList() != null) {
                if (brandingBeanNew.getCompanyHonorBasis().getDeriveList().size() > 0) {
                    haveUpDown = true;
                    llCompanyHonor.setVisibility(View.VISIBLE);
                    companyHonorBeanList.clear();
                    companyHonorBeanList.addAll(brandingBeanNew.getCompanyHonorBasis().getDeriveList());
                    // honorImages is rebuilt in the same order as companyHonorBeanList, so adapter
                    // positions map directly to preview indexes.
                    honorImages.clear();
                    for (int i = 0; i < companyHonorBeanList.size(); i++) {
                        honorImages.add(companyHonorBeanList.get(i).getImgUrl());
                    }
                    companyHonorAdapter.setData(companyHonorBeanList);
                } else {
                    llCompanyHonor.setVisibility(View.GONE);
                }
            } else {
                llCompanyHonor.setVisibility(View.GONE);
            }
        } else {
            llCompanyHonor.setVisibility(View.GONE);
        }
        // isMore becomes true only when culture history entries exist; it decides viewExpandMore.
        boolean isMore = false;
        if (brandingBeanNew.getCompanyCultureBasis() != null) {
            companyCultureBasisDTO = brandingBeanNew.getCompanyCultureBasis();
            if (brandingBeanNew.getCompanyCultureBasis().getDeriveList() != null) {
                if (brandingBeanNew.getCompanyCultureBasis().getDeriveList().size() > 0) {
                    isMore = true;
                    haveUpDown = true;
                    llCorporateCulture.setVisibility(View.VISIBLE);
                    companyHistoryBeanList.clear();
                    companyHistoryBeanList.addAll(brandingBeanNew.getCompanyCultureBasis().getDeriveList());
                    companyCultureAdapter.setData(companyHistoryBeanList);
                } else {
                    llCorporateCulture.setVisibility(View.GONE);
                }
            } else {
                llCorporateCulture.setVisibility(View.GONE);
            }
            // The culture values text is set only when non-empty, so an empty value keeps whatever
            // text the view already had.
            if (!TextUtils.isEmpty(brandingBeanNew.getCompanyCultureBasis().getCulturalValues())) {
                tvCorporateCultureDesc.setText(brandingBeanNew.getCompanyCultureBasis().getCulturalValues());
            }
        } else {
            llCorporateCulture.setVisibility(View.GONE);
        }
        if (isMore) {
            viewExpandMore.setVisibility(View.VISIBLE);
        } else {
            viewExpandMore.setVisibility(View.GONE);
        }

        // haveUpDown is only ever set true here and is reset only by init. With foldable content
        // the brand section starts folded, and the next tap on llShopUp expands it.
        if (haveUpDown) {
            llShopUp.setVisibility(View.VISIBLE);
            llBrandIntroduction.setVisibility(View.GONE);
            isExpand = false;
        } else {
            llShopUp.setVisibility(View.GONE);
        }
        if (brandingBeanNew.getProfessionalAdvantageBasis() != null) {
            if (brandingBeanNew.getProfessionalAdvantageBasis().getDeriveList() != null) {
                if (brandingBeanNew.getProfessionalAdvantageBasis().getDeriveList().size() > 0) {
                    llProfessionalAdvantages.setVisibility(View.VISIBLE);
                    // The title count comes from the section's getSize, not from the length of the
                    // derive list.
                    tvProfessionalAdvantages.setText(getString(R.string.professional_advantages, brandingBeanNew.getProfessionalAdvantageBasis().getSize() + ""));
                    advantageBeanList.clear();
                    advantageBeanList.addAll(brandingBeanNew.getProfessionalAdvantageBasis().getDeriveList());
                    advantagesAdapter.setData(advantageBeanList);
                } else {
                    llProfessionalAdvantages.setVisibility(View.GONE);
                }
            } else {
                llProfessionalAdvantages.setVisibility(View.GONE);
            }
        } else {
            llProfessionalAdvantages.setVisibility(View.GONE);
        }
        if (brandingBeanNew.getCooperativePartnerBasis() != null) {
            if (brandingBeanNew.getCooperativePartnerBasis().getDeriveList() != null) {
                if (brandingBeanNew.getCooperativePartnerBasis().getDeriveList().size() > 0) {
                    llCooperativePartner.setVisibility(View.VISIBLE);
                    tvCooperativePartner.setText(getString(R.string.cooperative_partner, brandingBeanNew.getCooperativePartnerBasis().getSize() + ""));
                    cooperativePartnerList.clear();
                    cooperativePartnerList.addAll(brandingBeanNew.getCooperativePartnerBasis().getDeriveList());
                    cooperativePartnerAdapter.setData(cooperativePartnerList);
                } else {
                    llCooperativePartner.setVisibility(View.GONE);
                }
            } else {
                llCooperativePartner.setVisibility(View.GONE);
            }
        } else {
            llCooperativePartner.setVisibility(View.GONE);
        }
        if (brandingBeanNew.getSuccessfulCasesBasis() != null) {
            if (brandingBeanNew.getSuccessfulCasesBasis().getDeriveList() != null) {
                if (brandingBeanNew.getSuccessfulCasesBasis().getDeriveList().size() > 0) {
                    llSuccessfulCases.setVisibility(View.VISIBLE);
                    tvSuccessfulCases.setText(getString(R.string.successful_cases, brandingBeanNew.getSuccessfulCasesBasis().getSize() + ""));
                    successfulCasesList.clear();
                    successfulCasesList.addAll(brandingBeanNew.getSuccessfulCasesBasis().getDeriveList());
                    successfulCasesAdapter.setData(successfulCasesList);
                } else {
                    llSuccessfulCases.setVisibility(View.GONE);
                }
            } else {
                llSuccessfulCases.setVisibility(View.GONE);
            }
        } else {
            llSuccessfulCases.setVisibility(View.GONE);
        }
        // The qualification entry shows only when the config allows it; its click handler opens
        // the qualification page.
        if (brandingBeanNew.isHasShowBusinessQualification()) {
            rlBusinessQualification.setVisibility(View.VISIBLE);
        } else {
            rlBusinessQualification.setVisibility(View.GONE);
        }
    }

    /**
     * Loads ten recommended merchants for the given first category in the viewer's city, sending
     * the saved location and the current merchantCode with hasFilter set.
     */
    private void loadMerchantData(String firstCategory) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", 1);
        map.put("pageSize", 10);
        JSONObject obj = new JSONObject();
        try {
            obj.put("cityCode", Utils.getLookCityId());
            obj.put("latitude", SpUtils.getString("latitude"));
            obj.put("longitude", SpUtils.getString("longitude"));
            obj.put("hasFilter", true);
            obj.put("merchantCode", merchantCode);
            obj.put("firstCategoryId", firstCategory);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("search", obj);
        HttpHelper.post(Constants.BASE_URL + "merchant/info/getCategoryMerchantList", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                CategoryIIShopListBean bean = new Gson().fromJson(json.toString(), CategoryIIShopListBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        if (bean.getContent() != null) {
                            CategoryIIShopListBean.ContentDTO content = bean.getContent();
                            // The list is cleared before the data check, so an empty response
                            // leaves no stale merchants behind the hidden section.
                            list.clear();
                            if (content.getData() != null && content.getData().size() > 0) {
                                llRecommendMerchant.setVisibility(View.VISIBLE);
                                list.addAll(content.getData());
                                shopDetailListAdapterNew.setData(list);
                            } else {
                                llRecommendMerchant.setVisibility(View.GONE);
                            }
                        } else {
                            llRecommendMerchant.setVisibility(View.GONE);
                        }
                    } else {
                        llRecommendMerchant.setVisibility(View.GONE);
                        showTs(bean.getMsg());
                    }
                } else {
                    llRecommendMerchant.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (code != -1) {
                    llRecommendMerchant.setVisibility(View.GONE);
                    showTs(message);
                }
            }
        });
    }

    /**
     * Tags are limited to one line of the flow layout; entries with an empty label name are
     * skipped.
     */
    private void initTagsFlowLayout(List<TagsBean> list) {
        flShopTags.setMaxLine(1);
        flShopTags.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getLabelName())) {
                TextView tv = (TextView) mInflater.inflate(R.layout.flow_vip_shop_advance, flShopTags, false);
                tv.setText(list.get(i).getLabelName());
                flShopTags.addView(tv);
            }
        }
    }

    /**
     * Binds and starts AdTimeService with the promotion and render ids. A fromName of "list"
     * stores the connection, intent and bind flag in CategoryShopListFragment's static fields, and
     * any other value uses CategoryIIActivityNew's, so stopTime can later unbind whichever was
     * used.
     */
    private void startTimeService() {
        if (fromName.equals("list")) {
            CategoryShopListFragment.connectionAd = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    AdTimeService.LocalBinder binder = (AdTimeService.LocalBinder) iBinder;
                    CategoryShopListFragment.adTimeService = binder.getService();
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    CategoryShopListFragment.adTimeService = null;
                }
            };
            CategoryShopListFragment.adT = new Intent(getApplicationContext(), AdTimeService.class);
            CategoryShopListFragment.adT.putExtra("promotionId", promotionId);
            CategoryShopListFragment.adT.putExtra("renderId", renderId);
            // Binding and starting both go through the application context, and stopTime unbinds
            // and stops through the same context; unbindService has to be called on the context
            // that bound.
            CategoryShopListFragment.isAdBind = getApplicationContext().bindService(CategoryShopListFragment.adT, CategoryShopListFragment.connectionAd, Context.BIND_AUTO_CREATE);
            getApplicationContext().startService(CategoryShopListFragment.adT);
        } else {
            CategoryIIActivityNew.connectionAd1 = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    AdTimeService.LocalBinder binder = (AdTimeService.LocalBinder) iBinder;
                    CategoryIIActivityNew.adTimeService1 = binder.getService();
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    CategoryIIActivityNew.adTimeService1 = null;
                }
            };

            CategoryIIActivityNew.adT1 = new Intent(getApplicationContext(), AdTimeService.class);
            CategoryIIActivityNew.adT1.putExtra("promotionId", promotionId);
            CategoryIIActivityNew.adT1.putExtra("renderId", renderId);
            CategoryIIActivityNew.isAdBind1 = getApplicationContext().bindService(CategoryIIActivityNew.adT1, CategoryIIActivityNew.connectionAd1, Context.BIND_AUTO_CREATE);
            getApplicationContext().startService(CategoryIIActivityNew.adT1);
        }
    }

    /**
     * Only ad entries own a dwell service. Each bind flag is cleared right after unbinding, so
     * repeated stopTime calls from the many navigation handlers do not unbind a connection twice;
     * stopping an already stopped service has no effect.
     */
    private void stopTime() {
        if (isAd) {
            if (CategoryShopListFragment.isAdBind) {
                getApplicationContext().unbindService(CategoryShopListFragment.connectionAd);
                CategoryShopListFragment.isAdBind = false;
            }
            if (CategoryShopListFragment.adT != null) {
                getApplicationContext().stopService(CategoryShopListFragment.adT);
            }

            if (CategoryIIActivityNew.isAdBind1) {
                getApplicationContext().unbindService(CategoryIIActivityNew.connectionAd1);
                CategoryIIActivityNew.isAdBind1 = false;
            }

            if (CategoryIIActivityNew.adT1 != null) {
                getApplicationContext().stopService(CategoryIIActivityNew.adT1);
            }
        }
    }


    /**
     * 获取店铺基本信息
     */
    private void loadData() {
        // Requests the merchant info for the viewer's city and location; hasPreview and merchantId
        // are added only when the intent supplied them.
        Map<String, Object> map = new HashMap<>();
        map.put("cityCode", Utils.getLookCityId());
        map.put("merchantCode", merchantCode);
        if (!TextUtils.isEmpty(hasPreview)) {
            map.put("hasPreview", hasPreview);
        }
        if (!TextUtils.isEmpty(merchantId)) {
            map.put("merchantId", merchantId);
        }
        map.put("latitude", SpUtils.getString("latitude"));
        map.put("longitude", SpUtils.getString("longitude"));
        HttpHelper.post(Constants.BASE_URL + "merchant/info/getMerchantInfoVersionOne", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // The skeleton hides on any response, including a failed one, so the layout
                // beneath is revealed before the content is checked.
                if (viewSkeletonScreen != null) {
                    viewSkeletonScreen.hide();
                }
                shopBean = new Gson().fromJson(json.toString(), ShopBean.class);
                if (shopBean != null) {
                    eventTime = shopBean.getServerTime();
                    if (!TextUtils.isEmpty(eventTime)) {
                        try {
                            // The ad service starts only for ad entries from the list pages and
                            // only while isStartService is false; fromName is checked for
                            // emptiness first because it may be absent from the intent.
                            if (!isStartService && !TextUtils.isEmpty(fromName)) {
                                if (isAd && (fromName.equals("list") || fromName.equals("list1"))) {
                                    startTimeService();
                                }
                            }
                            beginTime = Utils.stringToLong(eventTime, "yyyy-MM-dd HH:mm:ss");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if (shopBean.isIsSuccess()) {
                        rlShopDetail.setVisibility(View.VISIBLE);
                        llShopEmpty.setVisibility(View.GONE);
                        if (shopBean.getContent() != null) {
                            // The question button depends on hasValidClues; without it the button
                            // stays hidden and the question list is not loaded.
                            if (shopBean.getContent().isHasValidClues()) {
                                loadQBtn();
                            } else {
                                ivQBtn.setVisibility(View.GONE);
                            }
                            if (shopBean.getContent().getBrandingCfgBasis() != null) {
                                initBrand(shopBean.getContent().getBrandingCfgBasis());
                            } else {
                                llShopUp.setVisibility(View.GONE);
                                llBrandIntroduction.setVisibility(View.GONE);
                            }
                            if (shopBean.getContent().getMerchantInfo() != null) {
                                merchantInfoBean = shopBean.getContent().getMerchantInfo();
                                // Recommended merchants are loaded with the merchant's first
                                // category, even when that category is empty.
                                loadMerchantData(merchantInfoBean.getFirstCategory());
                                if (!TextUtils.isEmpty(merchantInfoBean.getBusinessCode())) {
                                    businessCode = merchantInfoBean.getBusinessCode();
                                }
                                if (!TextUtils.isEmpty(merchantInfoBean.getFirstCategory())) {
                                    firstCategory = merchantInfoBean.getFirstCategory();
                                }
                                easeIm = merchantInfoBean.getEaseMobId();
                                shopName = merchantInfoBean.getMerchantName();
                                shareDesc = merchantInfoBean.getCompanyIntro();
                                if (!TextUtils.isEmpty(merchantInfoBean.getShopLogo())) {
                                    shareImage = merchantInfoBean.getShopLogo();
                                }
                                if (!Utils.isDestroy(context)) {
                                    imgShopDetail.setRadius(44);
                                    Glide.with(context).load(merchantInfoBean.getShopLogo()).apply(new RequestOptions().placeholder(R.mipmap.icon_shop_detail_avatar_default).error(R.mipmap.icon_shop_detail_avatar_default)).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgShopDetail);
                                    rivShopDetailTitleWhite.setRadius(20);
                                    Glide.with(context).load(merchantInfoBean.getShopLogo()).apply(new RequestOptions().placeholder(R.drawable.circle_logo).error(R.drawable.circle_logo)).diskCacheStrategy(DiskCacheStrategy.ALL).into(rivShopDetailTitleWhite);
                                }
                                tvShopDetailName.setText(merchantInfoBean.getMerchantName());
                                tvShopDetailTitleWhite.setText(merchantInfoBean.getMerchantName());
                                if (TextUtils.isEmpty(merchantInfoBean.getMerchantScore())) {
                                    llShopScore.setVisibility(View.GONE);
                                } else {
                                    // A numeric score of at least 0.3 is shown as text, while a
                                    // lower one shows the no-score text; the stars take the score
                                    // in both cases, e.g. "0.2" shows the text and a 0.2 star
                                    // value. A score that is not a number hides the row.
                                    if (NumberUtils.isNum(merchantInfoBean.getMerchantScore())) {
                                        float score = Float.parseFloat(merchantInfoBean.getMerchantScore());
                                        if (score >= 0.3) {
                                            tvShopScore.setText(merchantInfoBean.getMerchantScore());
                                        } else {
                                            tvShopScore.setText("暂无评分");
                                        }
                                        fsvShopDetail.setStar(score);
                                    } else {
                                        llShopScore.setVisibility(View.GONE);
                                    }
                                }
                            }
                            if (shopBean.getContent().getFullMerchantLabelList() != null && shopBean.getContent().getFullMerchantLabelList().size() > 0) {
                                flShopTags.setVisibility(View.VISIBLE);
                                initTagsFlowLayout(shopBean.getContent().getFullMerchantLabelList());
                            } else {
                                flShopTags.setVisibility(View.GONE);
                            }

                            if (shopBean.getContent().getOfflineShopInfoDto() != null) {
                                offlineShopInfoDtoDTO = shopBean.getContent().getOfflineShopInfoDto();
                                if (!TextUtils.isEmpty(offlineShopInfoDtoDTO.getShopTel())) {
                                    phone = offlineShopInfoDtoDTO.getShopTel();
                                } else {
                                    phone = offlineShopInfoDtoDTO.getShopPhone();
                                }
                                if (!TextUtils.isEmpty(offlineShopInfoDtoDTO.getShopAddress())) {
                                    haveAddress = true;
                                    llShopDetailAddress.setVisibility(View.VISIBLE);
                                    tvShopAddress.setText(offlineShopInfoDtoDTO.getShopAddress());
                                    if (!TextUtils.isEmpty(shopBean.getContent().getDistanceDesc())) {
                                        tvShopAddressDistance.setVisibility(View.VISIBLE);
                                        tvShopAddressDistance.setText("距离你" + shopBean.getContent().getDistanceDesc());
                                    } else {
                                        tvShopAddressDistance.setVisibility(View.GONE);
                                    }
                                } else {
                                    llShopDetailAddress.setVisibility(View.GONE);
                                    haveAddress = false;
                                }
                            } else {
                                haveAddress = false;
                                llShopDetailAddress.setVisibility(View.GONE);
                            }
                            // Runs after haveAddress is known, so viewAddressTop reflects both the
                            // address and the service strip.
                            changeTopView();
                            // When the offline shop gives no number, the merchant's external phone
                            // is used, and its external tel if that is empty too.
                            if (TextUtils.isEmpty(phone) && shopBean.getContent().getMerchantInfo() != null) {
                                if (!TextUtils.isEmpty(shopBean.getContent().getMerchantInfo().getExternalPhone())) {
                                    phone = shopBean.getContent().getMerchantInfo().getExternalPhone();
                                } else {
                                    phone = shopBean.getContent().getMerchantInfo().getExternalTel();
                                }
                            }
                        }
                    } else {
                        // Code -1 and code -2 both show the empty layout with a white status bar
                        // and differ only in the image; any other failure keeps the detail layout
                        // with its brand sections folded and shows the server message.
                        if (shopBean.getCode() == -1) {
                            ImmersionBar.with(context).statusBarView(emptyViewBar).statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init();
                            rlShopDetail.setVisibility(View.GONE);
                            llShopEmpty.setVisibility(View.VISIBLE);
                            imgShopEmpty.setImageResource(R.mipmap.icon_shop_empty);
                        } else if (shopBean.getCode() == -2) {
                            ImmersionBar.with(context).statusBarView(emptyViewBar).statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init();
                            rlShopDetail.setVisibility(View.GONE);
                            llShopEmpty.setVisibility(View.VISIBLE);
                            imgShopEmpty.setImageResource(R.mipmap.icon_shop_no_browse);
                        } else {
                            rlShopDetail.setVisibility(View.VISIBLE);
                            llShopEmpty.setVisibility(View.GONE);
                            llShopUp.setVisibility(View.GONE);
                            llBrandIntroduction.setVisibility(View.GONE);
                            showTs(shopBean.getMsg());
                        }
                    }
                }
                // Reported after every parsed response, successful or not, with the business code
                // and category as they stand after this response.
                PointDao.getInstance(context).updateLoadData(pointId, merchantCode, businessCode, firstCategory, secondCategory);
            }

            @Override
            public void onError(int code, String message) {
                if (viewSkeletonScreen != null) {
                    viewSkeletonScreen.hide();
                }
                // Any code other than -1 shows the server message over the page; -1 switches to
                // the no-network layout, whose retry button calls loadData again.
                if (code != -1) {
                    llNoNet.setVisibility(View.GONE);
                    llShopTitleWhite.setVisibility(View.VISIBLE);
                    llShopUp.setVisibility(View.GONE);
                    llBrandIntroduction.setVisibility(View.GONE);
                    showTs(message);
                } else {
                    ImmersionBar.with(context).statusBarView(noNetViewBar).statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init();
                    rlShopDetail.setVisibility(View.GONE);
                    llShopEmpty.setVisibility(View.GONE);
                    llNoNet.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fills the question list; the button shows only when at least one question comes back, and an
     * unsuccessful response changes nothing.
     */
    private void loadQBtn() {
        Map<String, Object> map = new HashMap<>();
        map.put("merchantCode", merchantCode);
        HttpHelper.post(Constants.BASE_URL + "merchant/info/getMerchantAskQuestion", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                QBean bean = new Gson().fromJson(json.toString(), QBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        if (bean.getContent() != null && bean.getContent().size() > 0) {
                            ivQBtn.setVisibility(View.VISIBLE);
                            qList.clear();
                            qList.addAll(bean.getContent());
                            qAdapter.setData(qList);
                        } else {
                            ivQBtn.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                showLog(message);
            }
        });
    }

    /**
     * The divider above the address row shows when either the address or the service strip is
     * visible.
     */
    private void changeTopView() {
        if (haveAddress || haveService) {
            viewAddressTop.setVisibility(View.VISIBLE);
        } else {
            viewAddressTop.setVisibility(View.GONE);
        }
    }

    /**
     * 店铺商品
     */
    private void loadGoodsData() {
        // Goods list sorted by type, for scene 1, limited to this merchant through a one-element
        // merchantCodes array.
        Map<String, Object> map = new HashMap<>();
        map.put("asc", false);
        map.put("field", "id");
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        array.put(merchantCode);
        try {
            obj.put("merchantCodes", array);
            obj.put("scene", 1);
            obj.put("order", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("search", obj);
        HttpHelper.post(Constants.BASE_URL + "goods/QddGoodsInfo/list", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                GoodsBean bean = new Gson().fromJson(json.toString(), GoodsBean.class);
                if (bean != null) {
                    if (bean.isSuccess()) {
                        // Both lists are cleared on every successful response, so a new sort never
                        // mixes in items from the previous one.
                        mList.clear();
                        mHideList.clear();
                        if (bean.getContent() != null && bean.getContent().getData() != null && bean.getContent().getData().size() > 0) {
                            llShopGoods.setVisibility(View.VISIBLE);
                            mList.addAll(bean.getContent().getData());//所有的商品
                            tvShopGoods.setText(getString(R.string.hot_goods, bean.getContent().getTotalCount() + ""));
                        } else {
                            llShopGoods.setVisibility(View.GONE);
                        }
                        // When the shop has more than five goods in total, the first five are
                        // shown and the all-goods entry appears; e.g. totalCount 8 shows five
                        // items plus the entry, while totalCount 3 shows all three and hides it.
                        if (bean.getContent() != null && bean.getContent().getTotalCount() > 5) {
                            mHideList.add(mList.get(0));
                            mHideList.add(mList.get(1));
                            mHideList.add(mList.get(2));
                            mHideList.add(mList.get(3));
                            mHideList.add(mList.get(4));
                            viewShopAllGoods.setVisibility(View.VISIBLE);
                            llShopAllGoods.setVisibility(View.VISIBLE);
                            mShopGoodsAdapter.setData(mHideList);
                        } else {
                            // In this branch mHideList copies mList, so goods clicks can index
                            // mHideList in both branches.
                            mHideList.addAll(mList);
                            viewShopAllGoods.setVisibility(View.GONE);
                            llShopAllGoods.setVisibility(View.GONE);
                            mShopGoodsAdapter.setData(mList);
                        }
                    } else {
                        llShopGoods.setVisibility(View.GONE);
                        showTs(bean.getMsg());
                    }
                } else {
                    llShopGoods.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String message) {
                llShopGoods.setVisibility(View.GONE);
                if (code != -1) {
                    showTs(message);
                }
            }
        });
    }

    private void initScrollListener() {
        // Records llShopDetailModule's height on every layout pass.
        llShopDetailModule.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                titleHeight = llShopDetailModule.getHeight();
            }
        });
        nsvShopDetail.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(final NestedScrollView scrollView, final int x, final int y, final int oldx, final int oldy) {
                // Title alpha grows linearly over the second half of topHeight: with topHeight
                // 420, y up to 210 keeps it invisible, y 315 gives (315-210)/210 = 0.5, and 420 or
                // more is fully opaque.
                if (y <= topHeight / 2) {
                    llShopDetailTitleWhite.setAlpha(0);
                    llShopDetailTitleWhite.setVisibility(View.INVISIBLE);
                } else if (y > topHeight / 2 && y < topHeight) {
                    llShopDetailTitleWhite.setVisibility(View.VISIBLE);
                    float alpha = (float) (y - topHeight / 2) / (topHeight / 2);
                    llShopDetailTitleWhite.setAlpha(alpha);
                } else {
                    llShopDetailTitleWhite.setAlpha(1);
                    llShopDetailTitleWhite.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    private void initListener() {
        imgBack.setOnClickListener(this);
        imgBackWhite.setOnClickListener(this);
        imgEmptyBack.setOnClickListener(this);
        // Retry after the no-network layout reloads shop info, comment keys, comments and goods;
        // it does not fetch the follow state again.
        tvRequestAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
                loadCommentKeys();
                loadCommentList();
                loadGoodsData();
            }
        });
        tvShopGoodsRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName, ClickFlag.推荐筛选点击.getPageFlag(), ClickFlag.推荐筛选点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Each sort button records a click point, sets its order code, resets isSelPrice
                // so the next price tap starts ascending, highlights itself and reloads the goods.
                type = 1;
                isSelPrice = false;
                initDefault();
                tvShopGoodsRecommend.setBackgroundResource(R.drawable.bg_e7_20);
                loadGoodsData();
            }
        });
        tvShopGoodsSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName, ClickFlag.销量筛选点击.getPageFlag(), ClickFlag.销量筛选点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                type = 4;
                isSelPrice = false;
                initDefault();
                tvShopGoodsSale.setBackgroundResource(R.drawable.bg_e7_20);
                loadGoodsData();
            }
        });
        tvShopGoodsLate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName, ClickFlag.最新筛选点击.getPageFlag(), ClickFlag.最新筛选点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                type = 0;
                isSelPrice = false;
                initDefault();
                tvShopGoodsLate.setBackgroundResource(R.drawable.bg_e7_20);
                loadGoodsData();
            }
        });
        llShopGoodsPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName, ClickFlag.价格筛选点击.getPageFlag(), ClickFlag.价格筛选点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The first price tap sends ascending order 2. Later taps alternate between
                // descending 5 and ascending 2, swapping the arrow icon, and the arrow is shown in
                // every case.
                if (!isSelPrice) {//第一次点击 升序
                    type = 2;
                    isSelPrice = true;
                    isHighToLow = false;
                    initDefault();
                    llShopGoodsPrice.setBackgroundResource(R.drawable.bg_e7_20);
                    imgShopScreenPrice.setImageResource(R.mipmap.icon_price_sel_up);
                    loadGoodsData();
                } else {
                    if (isHighToLow) {//升序
                        type = 2;
                        isHighToLow = false;
                        imgShopScreenPrice.setImageResource(R.mipmap.icon_price_sel_up);
                        loadGoodsData();
                    } else {//降序
                        type = 5;
                        isHighToLow = true;
                        imgShopScreenPrice.setImageResource(R.mipmap.icon_price_sel_down);
                        loadGoodsData();
                    }
                }
                imgShopScreenPrice.setVisibility(View.VISIBLE);
            }
        });
        llShopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName, ClickFlag.折叠点击.getPageFlag(), ClickFlag.折叠点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Expanding is one-way: it reveals the brand section and hides the fold button,
                // and only a later initBrand folds it again.
                if (!isExpand) {
                    llBrandIntroduction.setVisibility(View.VISIBLE);
                    llShopUp.setVisibility(View.GONE);
                    isExpand = true;
                }
            }
        });
        imgShopDetailTitleShareWhite.setOnClickListener(this);
        imgShopDetailTitleMoreWhite.setOnClickListener(this);
        llCorporateCulture.setOnClickListener(this);
        // setmIsIntercept is called with true on the culture container, which also receives the
        // click listener that opens the culture dialog.
        llCorporateCulture.setmIsIntercept(true);
        llTeamIntroduction.setOnClickListener(this);
        rlBusinessQualification.setOnClickListener(this);
        imgCommentList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName, ClickFlag.评价点击.getPageFlag(), ClickFlag.评价点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                stopTime();
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(merchantCode);
                ARouter.getInstance().build("/qddapp/convertional/comment/list").withString("merchantCode", merchantCode).withString("scene", "1").withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
            }
        });
        imgFollowWhite.setOnClickListener(this);
        llShopDetailAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName, ClickFlag.地址点击.getPageFlag(), ClickFlag.地址点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The map page opens only when the offline shop has both a latitude and a
                // longitude; otherwise a no-address toast shows.
                if (offlineShopInfoDtoDTO != null && !TextUtils.isEmpty(offlineShopInfoDtoDTO.getLatitude()) && !TextUtils.isEmpty(offlineShopInfoDtoDTO.getLongitude())) {
                    stopTime();
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setMerchantCode(merchantCode);
                    ARouter.getInstance().build("/qddapp/convertional/map").withString("latitude", offlineShopInfoDtoDTO.getLatitude()).withString("longitude", offlineShopInfoDtoDTO.getLongitude()).withString("addressName", offlineShopInfoDtoDTO.getShopAddress()).withString("companyName", shopName).withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
                } else {
                    showTs("店铺暂无地址");
                }
            }
        });
        tvShopDetailTagChat.setOnClickListener(this);
        llShopAllGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName, ClickFlag.产品服务点击.getPageFlag(), ClickFlag.产品服务点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                stopTime();
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(merchantCode);
                ARouter.getInstance().build("/qddapp/convertional/shop/goods").withString("merchantCode", merchantCode).withBoolean("isAd", isAd).withString("planId", planId).withString("promotionId", promotionId).withString("renderId", renderId).withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
            }
        });
        rlHotGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName, ClickFlag.产品服务点击.getPageFlag(), ClickFlag.产品服务点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                stopTime();
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(merchantCode);
                ARouter.getInstance().build("/qddapp/convertional/shop/goods").withString("merchantCode", merchantCode).withBoolean("isAd", isAd).withString("planId", planId).withString("promotionId", promotionId).withString("renderId", renderId).withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
            }
        });
        rlMerchantJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTime();
                ARouter.getInstance().build("/qddapp/h5/bridge").withString("url", Constants.MERCHANT_JOIN).withBoolean("isShowBackBtn", true).withBoolean("isShowShareBtn", false).navigation();
            }
        });
        ivQBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question button toggles the panel and its background together; tapping the
                // background closes both.
                if (rlQBg.getVisibility() == View.VISIBLE && rvQ.getVisibility() == View.VISIBLE) {
                    rlQBg.setVisibility(View.GONE);
                    rvQ.setVisibility(View.GONE);
                } else {
                    rlQBg.setVisibility(View.VISIBLE);
                    rvQ.setVisibility(View.VISIBLE);
                }
            }
        });
        rlQBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlQBg.getVisibility() == View.VISIBLE) {
                    rlQBg.setVisibility(View.GONE);
                    rvQ.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 在线咨询
     *
     * @param msgType 0.在线咨询 1.引导咨询
     */
    private void onlineAsk(int msgType) {
        // msgType 0 records the chat-button click flag and 1 the guided-consult flag; any other
        // value records nothing.
        try {
            if (isAd) {
                mIsAd = 1;
            }
            if (msgType == 0) {
                PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName, ClickFlag.聊天点击.getPageFlag(), ClickFlag.聊天点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
            } else if (msgType == 1) {
                PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName, ClickFlag.引导咨询点击.getPageFlag(), ClickFlag.引导咨询点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A logged-out user goes to quick login with the consult login type; a logged-in user goes
        // straight to the approval check and opens chat with the welcome flag and the merchant
        // card.
        if (!Utils.isLogin()) {
            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.setPageId(pageId);
            sourceInfo.setPageName(pageName);
            sourceInfo.setTriggerModule(PageFlag.在线咨询页.getPageFlag());
            sourceInfo.setMerchantCode(merchantCode);
            LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.店铺详情页在线咨询.getPageFlag());
        } else {
            isSendWelcome = 1;
            loadHasNormalMerchant(true);
        }
    }

    /**
     * Submits a price inquiry as demand type 2 with the typed content. Only a successful response
     * whose content is true opens the success page; true success with false content does nothing
     * visible.
     */
    private void askPriceData(String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("cityCode", Utils.getLookCityId());
        map.put("demandContent", content);
        map.put("demandType", 2);
        map.put("merchantCode", merchantCode);
        HttpHelper.post(Constants.BASE_URL + "clues/withFloorPrice", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean bbb = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (bbb.isIsSuccess()) {
                    if (bbb.isContent()) {
                        SourceInfo sourceInfo = new SourceInfo();
                        sourceInfo.setPageId(pageId);
                        sourceInfo.setPageName(pageName);
                        sourceInfo.setMerchantCode(merchantCode);
                        ARouter.getInstance().build("/qddapp/ask/success").withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
                    }
                } else {
                    showTs("服务异常，暂时无法使用");
                }
            }

            @Override
            public void onError(int code, String message) {
                showTs(message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Shared handler for the views registered with this listener, dispatching by view id.
        // Several ids share a case so that either title bar variant behaves the same.
        switch (v.getId()) {
            case R.id.img_back:
            case R.id.img_back_white:
            case R.id.img_empty_back:
            case R.id.img_back_shop:
                onBackPressed();
                break;
            case R.id.img_follow_white:
            case R.id.img_follow:
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName, ClickFlag.关注点击.getPageFlag(), ClickFlag.关注点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Following needs a login: a logged-in user toggles based on isFollow, while
                // anyone else goes to quick login with the follow login type. The login
                // subscription's case 20 then follows.
                if (Utils.isLogin()) {
                    if (isFollow) {
                        delFollowShopData();
                    } else {
                        followShopData();
                    }
                } else {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.店铺关注.getPageFlag());
                    sourceInfo.setMerchantCode(merchantCode);
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.店铺详情页关注.getPageFlag());
                }
                break;
            case R.id.img_shop_detail_title_share_white:
            case R.id.img_shop_detail_title_share:
                // The share link carries merchantCode, the viewer's city code and isAppShare=1,
                // and the ad ids go along for attribution.
                ShareHelper.shareDialog(this, shopName, shareDesc, shareImage, Constants.SHOP_SHARE_LINKURL + "merchantCode=" + merchantCode + "&cityCode=" + Utils.getLookCityId() + "&isAppShare=1", isAd, "", merchantCode, businessCode, planId, promotionId, renderId);
                break;
            case R.id.img_shop_detail_title_more_white:
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName, ClickFlag.更多点击.getPageFlag(), ClickFlag.更多点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                initPopup(imgShopDetailTitleMoreWhite);
                break;
            case R.id.ll_corporate_culture:
                // The dialog receives the culture data that initBrand stored.
                CorporatCultureDialog corporatCultureDialog = new CorporatCultureDialog(context, companyCultureBasisDTO);
                corporatCultureDialog.show();
                break;
            case R.id.ll_team_introduction:
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(merchantCode);
                ARouter.getInstance().build("/qddapp/convertional/shop/team").withString("merchantCode", merchantCode).withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
                break;
            case R.id.rl_business_qualification:
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName, ClickFlag.查看经营资质点击.getPageFlag(), ClickFlag.查看经营资质点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo1 = new SourceInfo();
                sourceInfo1.setPageId(pageId);
                sourceInfo1.setPageName(pageName);
                sourceInfo1.setMerchantCode(merchantCode);
                ARouter.getInstance().build("/qddapp/convertional/shop/business/qualification").withString("merchantCode", merchantCode).withString("sourceInfo", new Gson().toJson(sourceInfo1)).navigation();
                break;
            case R.id.tv_shop_detail_tag_chat:
                onlineAsk(0);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the quick-action popup (94 by 172 dp, focusable, outside touches dismiss it) and
     * anchors it below the more button, aligned to the end.
     */
    private void initPopup(View v) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_detail_popup, null, false);
        contentView.findViewById(R.id.tv_home_quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTime();
                // A sticky MainTab for tab 0 is posted before finishing, so the main screen can
                // switch tabs when it subscribes. With more than two activities open, all except
                // the main one are finished; otherwise only this page finishes.
                RxBus.getDefault().postSticky(new MainTab(0, pageId, pageName, ""));
                if (AppActivityManager.getAppManager().getActivityCount() > 2) {
                    MainActivityNew mainActivity = (MainActivityNew) MainActivityNew.instance;
                    if (mainActivity != null && !Utils.isDestroy(mainActivity)) {
                        AppActivityManager.getAppManager().finishAllExceptActivity(mainActivity);
                    }
                    AppActivityManager.getAppManager().finishAllExceptActivity(mainActivity);
                } else {
                    finish();
                }
            }
        });
        contentView.findViewById(R.id.tv_search_quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTime();
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(merchantCode);
                ARouter.getInstance().build("/qddapp/search").withString("sourceType", "6").withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
            }
        });
        contentView.findViewById(R.id.tv_collection_quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
                // A logged-out user goes to quick login with a linkUrl JSON naming the collection
                // route; the login subscription's case 50 also opens the collection route.
                if (Utils.isLogin()) {
                    stopTime();
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setMerchantCode(merchantCode);
                    ARouter.getInstance().build("/qddapp/mine/collection").withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
                } else {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.收藏页.getPageFlag());
                    sourceInfo.setMerchantCode(merchantCode);
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("linkUrl", "/qddapp/mine/collection");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), obj.toString(), LoginType.店铺详情页去收藏列表.getPageFlag());
                }
            }
        });
        contentView.findViewById(R.id.tv_attention_quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isLogin()) {
                    stopTime();
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setMerchantCode(merchantCode);
                    // Request code 3215 ties this start to onActivityResult, which reloads shop
                    // info when the follow list returns; the login subscription's case 21 uses the
                    // same code.
                    ARouter.getInstance().build("/qddapp/mine/follow").withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation(ShopDetailTagActivity.this, 3215);
                } else {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.关注页.getPageFlag());
                    sourceInfo.setMerchantCode(merchantCode);
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.店铺详情页去关注列表.getPageFlag());
                }
            }
        });
        window = new PopupWindow(contentView, DisplayUtil.dip2px(context, 94), DisplayUtil.dip2px(context, 172), true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        PopupWindowCompat.showAsDropDown(window, v, 0, 0, Gravity.END);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the follow list reloads shop info with isStartService set, so the ad
        // service is not started again.
        if (requestCode == 3215) {
            isStartService = true;
            loadData();
        }
    }

    /**
     * Stops ad timing and, for a logged-in user, reports the call for integral points. ACTION_DIAL
     * only opens the dialer with the number filled in, so no call permission is needed.
     */
    private void CallPhone(String phone) {
        stopTime();
        if (Utils.isLogin()) {
            IntegralHelper.getIntegral(businessCode, "", merchantCode, "CallPhone");
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    private void followShopData() {
        Map<String, Object> map = new HashMap<>();
        map.put("merchantCode", merchantCode);
        map.put("userId", Utils.getUserId());
        HttpHelper.post(Constants.BASE_URL + "followMerchant/follow", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    // Success is read from the raw isSuccess flag; a missing key throws
                    // JSONException, which is only printed. On success the follow icon turns on,
                    // an analytics collect event is sent with item "merchantCode_" plus the code,
                    // and a sticky FollowRxBean tells other pages to refresh.
                    if (json.getBoolean("isSuccess")) {
                        isFollow = true;
                        imgFollowWhite.setSelected(true);
                        Map<String, String> map = new HashMap<>();
                        map.put("item", "merchantCode_" + merchantCode);
                        MobclickAgent.onEvent(context, "__collect", map);
                        showTs("关注成功");
                        RxBus.getDefault().postSticky(new FollowRxBean());
                    } else {
                        showTs(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                showTs(message);
            }
        });
    }

    /**
     * Unfollow sends the merchant code in a one-element merchantCodes array; on success it clears
     * the follow icon and posts the same sticky FollowRxBean as following does.
     */
    private void delFollowShopData() {
        Map<String, Object> map = new HashMap<>();
        JSONArray array = new JSONArray();
        array.put(merchantCode);
        map.put("merchantCodes", array);
        map.put("userId", Utils.getUserId());
        HttpHelper.post(Constants.BASE_URL + "followMerchant/deleteFollow", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    if (json.getBoolean("isSuccess")) {
                        isFollow = false;
                        imgFollowWhite.setSelected(false);
                        showTs("取消关注成功");
                        RxBus.getDefault().postSticky(new FollowRxBean());
                    } else {
                        showTs(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                showTs(message);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the timer so initData can restore it after the activity is recreated.
        savedInstanceState.putInt("seconds", seconds);
        savedInstanceState.putBoolean("running", running);
        savedInstanceState.putBoolean("wasRunning", wasRunning);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoImageBannerAdapter != null) {
            videoImageBannerAdapter.setVideoStop();
        }
        // Remembers whether the timer was counting, then freezes it, so time spent away from the
        // page is not counted.
        wasRunning = running;
        running = false;
    }

    @Override
    public void onDestroy() {
        // Mirrors onNewIntent's teardown, and also removes the ticker, so the runnable does not
        // fire after the activity is gone.
        if (!TextUtils.isEmpty(fromName)) {
            if (fromName.equals("list") || fromName.equals("list1")) {
                stopTime();
            }
        }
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
        if (videoImageBannerAdapter != null) {
            videoImageBannerAdapter.setVideoDestroy();
        }
        if (timeRunnable != null) {
            timeHandler.removeCallbacks(timeRunnable);
        }
        super.onDestroy();
    }

    /**
     * Looks up every view held in fields. It must run before any other setup step, since those
     * steps use these fields directly.
     */
    private void initView() {
        rlShopDetail = findViewById(R.id.rl_shop_detail);
        llShopTitleWhite = findViewById(R.id.ll_shop_title_white);
        viewBar = findViewById(R.id.view_bar);
        imgBackWhite = findViewById(R.id.img_back_white);
        llShopDetailTitleWhite = findViewById(R.id.ll_shop_detail_title_white);
        rivShopDetailTitleWhite = findViewById(R.id.riv_shop_detail_title_white);
        tvShopDetailTitleWhite = findViewById(R.id.tv_shop_detail_title_white);
        imgFollowWhite = findViewById(R.id.img_follow_white);
        imgShopDetailTitleShareWhite = findViewById(R.id.img_shop_detail_title_share_white);
        imgShopDetailTitleMoreWhite = findViewById(R.id.img_shop_detail_title_more_white);
        nsvShopDetail = findViewById(R.id.nsv_shop_detail);
        llShopInfo = findViewById(R.id.ll_shop_info);
        llShopDetailModule = findViewById(R.id.ll_shop_detail_module);
        imgShopDetail = findViewById(R.id.img_shop_detail);
        tvShopDetailName = findViewById(R.id.tv_shop_detail_name);
        flShopTags = findViewById(R.id.fl_shop_tags);
        llShopScore = findViewById(R.id.ll_shop_score);
        fsvShopDetail = findViewById(R.id.fsv_shop_detail);
        tvShopScore = findViewById(R.id.tv_shop_score);
        viewAddressTop = findViewById(R.id.view_address_top);
        llShopDetailAddress = findViewById(R.id.ll_shop_detail_address);
        tvShopAddress = findViewById(R.id.tv_shop_address);
        tvShopAddressDistance = findViewById(R.id.tv_shop_address_distance);
        tvShopNavigation = findViewById(R.id.tv_shop_navigation);
        llShopService = findViewById(R.id.ll_shop_service);
        viewAddressBottom = findViewById(R.id.view_address_bottom);
        llBrandIntroduction = findViewById(R.id.ll_brand_introduction);
        llBrandIntro = findViewById(R.id.ll_brand_intro);
        tvBrandIntroduce = findViewById(R.id.tv_brand_introduce);
        rivBrand = findViewById(R.id.riv_brand);
        tvBrand = findViewById(R.id.tv_brand);
        llTeamIntroduction = findViewById(R.id.ll_team_introduction);
        viewTeamIntroduction = findViewById(R.id.view_team_introduction);
        tvTeamIntroduction = findViewById(R.id.tv_team_introduction);
        rvTeamIntroduction = findViewById(R.id.rv_team_introduction);
        viewExpandMore = findViewById(R.id.view_expand_more);
        llCompanyHonor = findViewById(R.id.ll_company_honor);
        tvCompanyHonor = findViewById(R.id.tv_company_honor);
        rvCompanyHonor = findViewById(R.id.rv_company_honor);
        llCorporateCulture = findViewById(R.id.ll_corporate_culture);
        rlCorporateCulture = findViewById(R.id.rl_corporate_culture);
        tvCorporateCulture = findViewById(R.id.tv_corporate_culture);
        rvCorporateCulture = findViewById(R.id.rv_corporate_culture);
        tvCorporateCultureDesc = findViewById(R.id.tv_corporate_culture_desc);
        llShopUp = findViewById(R.id.ll_shop_up);
        tvShopUpDown = findViewById(R.id.tv_shop_up_down);
        imgShopUpDown = findViewById(R.id.img_shop_up_down);
        bannerVipShopAd = findViewById(R.id.banner_vip_shop_ad);
        llSuccessfulCases = findViewById(R.id.ll_successful_cases);
        tvSuccessfulCases = findViewById(R.id.tv_successful_cases);
        rvSuccessfulCases = findViewById(R.id.rv_successful_cases);
        rlBusinessQualification = findViewById(R.id.rl_business_qualification);
        llDetailCustomerEvaluation = findViewById(R.id.ll_detail_customer_evaluation);
        tvCustomerEvaluation = findViewById(R.id.tv_customer_evaluation);
        imgCommentList = findViewById(R.id.img_comment_list);
        flCustomerEvaluation = findViewById(R.id.fl_customer_evaluation);
        rvCustomerEvaluation = findViewById(R.id.rv_customer_evaluation);
        llShopGoods = findViewById(R.id.ll_shop_goods);
        rlHotGoods = findViewById(R.id.rl_hot_goods);
        tvShopGoods = findViewById(R.id.tv_shop_goods);
        llShopGoodsScreen = findViewById(R.id.ll_shop_goods_screen);
        tvShopGoodsRecommend = findViewById(R.id.tv_shop_goods_recommend);
        tvShopGoodsSale = findViewById(R.id.tv_shop_goods_sale);
        tvShopGoodsLate = findViewById(R.id.tv_shop_goods_late);
        llShopGoodsPrice = findViewById(R.id.ll_shop_goods_price);
        tvShopGoodsPrice = findViewById(R.id.tv_shop_goods_price);
        imgShopScreenPrice = findViewById(R.id.img_shop_screen_price);
        rvShopDetailGoods = findViewById(R.id.rv_shop_detail_goods);
        viewShopAllGoods = findViewById(R.id.view_shop_all_goods);
        llShopAllGoods = findViewById(R.id.ll_shop_all_goods);
        tvShopAllGoods = findViewById(R.id.tv_shop_all_goods);
        imgShopAllGoodsMore = findViewById(R.id.img_shop_all_goods_more);
        llProfessionalAdvantages = findViewById(R.id.ll_professional_advantages);
        tvProfessionalAdvantages = findViewById(R.id.tv_professional_advantages);
        rvProfessionalAdvantages = findViewById(R.id.rv_professional_advantages);
        llCooperativePartner = findViewById(R.id.ll_cooperative_partner);
        tvCooperativePartner = findViewById(R.id.tv_cooperative_partner);
        gvCooperativePartner = findViewById(R.id.gv_cooperative_partner);
        llRecommendMerchant = findViewById(R.id.ll_recommend_merchant);
        rvRecommendMerchant = findViewById(R.id.rv_recommend_merchant);
        rlMerchantJoin = findViewById(R.id.rl_merchant_join);
        llShopDetailBottom = findViewById(R.id.ll_shop_detail_bottom);
        tvShopDetailTagChat = findViewById(R.id.tv_shop_detail_tag_chat);
        flQ = findViewById(R.id.fl_q);
        rlQBg = findViewById(R.id.rl_q_bg);
        rvQ = findViewById(R.id.rv_q);
        ivQBtn = findViewById(R.id.iv_q_btn);
        llShopEmpty = findViewById(R.id.ll_shop_empty);
        emptyViewBar = findViewById(R.id.empty_view_bar);
        imgEmptyBack = findViewById(R.id.img_empty_back);
        imgShopEmpty = findViewById(R.id.img_shop_empty);
        llNoNet = findViewById(R.id.ll_no_net);
        noNetViewBar = findViewById(R.id.no_net_view_bar);
        rlTitleAll = findViewById(R.id.rl_title_all);
        imgBack = findViewById(R.id.img_back);
        tvTitleName = findViewById(R.id.tv_title_name);
        imgRight = findViewById(R.id.img_right);
        tvRight = findViewById(R.id.tv_right);
        tvRequestAgain = findViewById(R.id.tv_request_again);
        rvShopInfoBg = findViewById(R.id.rv_shop_info_bg);
    }

    @Override
    public void onBackPressed() {
        // When AGVideo.backPress() returns true, the press is consumed there and no back click
        // point is recorded.
        if (AGVideo.backPress()) {
            return;
        }
        try {
            if (isAd) {
                mIsAd = 1;
            }
            // Records the back click with the current ad flag before the default back handling
            // finishes the page.
            PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName, ClickFlag.返回点击.getPageFlag(), ClickFlag.返回点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }
}
