/*
 * Shows one merchant's storefront screen. initData reads the routing extras, sizes the layout to
 * the screen width and binds every list adapter, then fires the merchant-info, goods,
 * comment-keyword and comment-list requests, plus the follow request when a user is logged in;
 * each callback fills or hides one section. The loadData callback writes shared fields such as
 * shopBean, merchantInfoBean, easeIm, businessCode and shopName, and the later chat, phone, share
 * and address actions read them, so those actions expect that response to have arrived. Three
 * RxBus subscriptions react to login results, unbind events and chat-login results, and
 * onNewIntent and onDestroy remove them again. A one-second Handler loop counts visible seconds
 * and at ten shows a consult banner; for ad visits from a list page an AdTimeService is bound and
 * started, and stopTime unbinds and stops it before most navigation away.
 */
package com.renrevik.component.activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import cc.shinichi.library.ImagePreview;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.MerchantCfgBean;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.LoginType;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.view.DividerGridItemDecoration;
import com.renrevik.component.view.GridItemDecoration;
import com.renrevik.component.view.MyItemDecoration;
import com.renrevik.component.view.MyItemDecorationAll;
import com.sxu.shadowdrawable.ShadowDrawable;
import java.text.ParseException;
import android.graphics.Outline;
import android.view.ViewOutlineProvider;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.model.ExtraBean;
import com.hyphenate.easeui.model.MerchantTxtBean;
import com.renrevik.component.adapter.ShopDeatilBgAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.CommentListBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.utils.ARouterUtils;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Bitmap;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renrevik.base.TagsBean;
import com.renrevik.component.bean.CommentKeysBean;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.fragment.CategoryShopListFragment;
import com.renrevik.component.point.AdTimeService;
import android.view.ViewTreeObserver;
import androidx.core.widget.NestedScrollView;
import com.renrevik.component.bean.QBean;
import com.youth.banner.listener.OnPageChangeListener;
import org.json.JSONArray;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import androidx.core.widget.PopupWindowCompat;
import cn.droidlover.xdroidmvp.AppActivityManager;
import com.renrevik.component.bean.FollowRxBean;
import com.renrevik.component.bean.MainTab;
import com.renrevik.component.dialog.CorporatCultureDialog;
import com.renrevik.component.utils.IntegralHelper;
import com.renrevik.component.utils.ShareHelper;
import com.umeng.analytics.MobclickAgent;
import com.renrevik.component.view.AGVideo;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

/**
 * Shop detail page. It can be reused for another shop through onNewIntent, which rebuilds
 * everything by running initData again.
 *
 * desc : 商铺详情
 *
 * Shop detail screen. It loads one merchant's info, fills the header, score, tags, address and
 * contact buttons, and for ad clicks runs AdTimeService to time how long the ad stays viewed.
 *
 * 商家主页
 *
 * Shop detail page. Tracked clicks report merchantCode, pageId, pageName, the ad fields and a
 * timestamp formatted yyyy-MM-dd HH:mm:ss.
 *
 * Shop detail page. Every clickable view registered with this activity is dispatched through
 * onClick by view id.
 *
 * @ClassName: ShopDetailActivity
 * @Description: 店铺详情
 */
@Route(path = RouterActivityPath.PAGER_SHOP_DETAIL)
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * All four are read from the launching Intent by getNewIntent. The fromName values "list" and
     * "list1" mark a visit from a list page: only they let loadData start the ad timer service,
     * and only they make onNewIntent and onDestroy call stopTime.
     */
    String merchantId, fromName, hasPreview, sourceInfo;
    //无网空白view
    private View viewBar, viewExpandMore, viewAddressTop, viewShopAllGoods, viewTeamIntroduction, emptyViewBar,
            noNetViewBar;
    //是否关注
    //店铺地址是否显示
    //在线客服是否显示
    /**
     * Set to true by the expand handler and not cleared in this listener setup.
     */
    //是否点击价钱筛选
    //按照价钱从高到低
    private boolean isExpand, isSelPrice, isHighToLow, isFollow, haveAddress, haveService, haveUpDown;
    //价钱筛选点击logo
    private ImageView imgShopScreenPrice, imgFollow, imgFollowWhite, imgBack, imgBackWhite, imgBackShop,
            imgShopDetailTitleShare, imgShopDetailTitleMore, imgShopDetailTitleShareWhite,
            imgShopDetailTitleMoreWhite, rivBrand, imgShopEmpty, imgEmptyBack;
    //圆角图片
    private RoundImageView rivShopDetailTitleTop, imgShopDetail, rivShopDetailTitleWhite;
    //按照类型搜索商品
    //店铺详情名字
    //评分
    //客户评价
    //重新加载按钮
    private TextView tvShopDetailTitleTop, tvShopDetailTitleWhite, tvShopGoodsRecommend, tvShopGoodsLate,
            tvShopGoodsSale, tvShopScore, tvShopGoods, tvShopDetailName, tvRequestAgain, tvShopBannerPicsCount,
            tvBrand, tvShopAddress, tvShopAddressDistance, tvCorporateCultureDesc, tvProfessionalAdvantages,
            tvProfessionalTitle, tvCooperativePartner, tvCustomerEvaluation, tvSuccessfulCases;
    //评分
    private FiveStarView fsvShopDetail;
    //品牌标题
    //店铺头像、名称、星级评分、标签
    //标题栏
    //没有图片时显示
    private LinearLayout llShopGoodsPrice, llShopBg, llShopDetailTitleTop, llShopTitleWhite, llShopTitle,
            llShopDetailAddress, llRecommendMerchant, llBrandIntroduction, llTeamIntroduction, llCompanyHonor,
            llProfessionalAdvantages, llProfessional, llCooperativePartner, llSuccessfulCases,
            llDetailCustomerEvaluation, llShopDetailTitleWhite, llBrandIntro, llShopEmpty, llNoNet, llShopDetailModule,
            llShopDetailBottom, llShopService, llShopUp, llShopInfo, llShopGoods, llShopAllGoods,
            llShopScore;
    /**
     * Clicking it opens CorporatCultureDialog with companyCultureBasisDTO; initBrand shows it only
     * when the culture section has at least one history entry.
     */
    private CustomLinearLayout llCorporateCulture;
    /**
     * rlShopDetail is the whole content area: the skeleton binds to it, and loadData swaps it with
     * llShopEmpty or llNoNet depending on the response.
     */
    private RelativeLayout rlShopDetailTitleTop, rlShopDetail, rlMerchantJoin, rlBusinessQualification, rlHotGoods,
            rlQBg;
    /**
     * Its height is set in initData from the screen width; initBrand and loadData hide it when
     * there are no banner images or videos.
     */
    private FrameLayout flShopBanner;
    /**
     * bannerShopDetail carries the top image and video banner built in initBanner, and
     * bannerVipShopAd the rounded bottom ad banner built in initBottomBanner.
     */
    private Banner bannerVipShopAd, bannerShopDetail;
    //服务选项
    //客户评价flowlayout
    private FlowLayoutNew flCustomerEvaluation, flShopTags;
    /**
     * Declared as ImageView despite the tv prefix. loadData picks the online-ask icon and hides
     * the phone button when the merchant has no valid clues; ivQBtn toggles the question list and
     * stays hidden unless loadQBtn returns questions.
     */
    private ImageView tvShopDetailOnlineAsk, tvShopDetailPhone, ivQBtn;
    /**
     * Each list gets its layout manager, decoration and adapter in one of the init*Adapter
     * methods, called from initData before any request is fired.
     */
    private RecyclerView rvSuccessfulCases, rvTeamIntroduction, rvQ, rvCompanyHonor, rvCorporateCulture,
            rvProfessionalAdvantages, rvProfessional, rvRecommendMerchant,
            rvShopDetailGoods, rvCustomerEvaluation;
    /**
     * Holds the background image adapter that initBrand creates through initBgAdapter when the
     * brand data carries a background image.
     */
    private ChildRecycleView rvShopInfoBg;
    //外层滚动
    private MyNestedScrollView nsvShopDetail;
    /**
     * Backs vipShopAdvantagesAdapter; a click on an entry copies that entry's image URLs into
     * imageList for the preview.
     */
    private List<BrandingBean.ContentDTO.ProAdvContentListDTO> mBrands;
    /**
     * Shows at most three comments, the page size loadCommentList requests.
     */
    private CommentShopAdapter commentAdapter;
    /**
     * Cleared and refilled by each successful comment-list response, then handed to
     * commentAdapter.setData.
     */
    private List<GoodsContentBean.CommentsDTO.DataDTO> mComments;
    //商品列表
    //折叠时显示的商品列表
    private List<GoodsBean.ContentBean.DataBean> mList, mHideList;
    /**
     * Recommended merchants, replaced wholesale by loadMerchantData; the adapter's click handler
     * indexes into this same list, so it must stay in step with what the adapter shows.
     */
    private List<CategoryIIShopListBean.ContentDTO.DataDTO> list;
    //商户id
    /**
     * 广告信息
     */
    public String eventTime, promotionId, pointId, merchantCode, businessCode, adEventId, secondCategory,
            firstCategory, planId, renderId;
    //店铺名
    //页面名称
    private String easeIm, shopName, pageId, pageName;
    //是否开启计费广告 true是 false否
    //是否广告点击
    public boolean isAd;
    /**
     * Created once per initData; loadGoodsData hands it either the first five goods or the whole
     * list.
     */
    private ShopGoodsMerchantAdapter mShopGoodsAdapter;
    /**
     * Shown over rlShopDetail in initData and hidden by the first loadData callback, whether it
     * succeeds or fails.
     */
    private ViewSkeletonScreen viewSkeletonScreen;
    /**
     * Stable ids are switched on in initMerchantAdapter, so its items must report stable ids for
     * the list to update correctly.
     */
    private ShopDetailListAdapterNew shopDetailListAdapterNew;
    /**
     * Created only when the brand data has images or videos; the null checks in onPause,
     * onNewIntent and onDestroy cover pages built without a top banner.
     */
    private VideoImageBannerAdapterNew videoImageBannerAdapter;
    private VipShopAdvantagesAdapter vipShopAdvantagesAdapter;
    /**
     * Scratch list reused for every advantages preview: cleared and refilled on each click.
     */
    private List<String> imageList;
    /**
     * Null until a brand response carries a culture section; initBrand keeps it for the culture
     * dialog.
     */
    private BrandingBeanNew.ContentDTO.CompanyCultureBasisDTO companyCultureBasisDTO;
    /**
     * Filled from the culture section's derive list and shown by companyCultureAdapter.
     */
    private List<CompanyHistoryBean> companyHistoryBeanList;
    /**
     * Rebuilt on each initBottomBanner call with the latest banner list.
     */
    private BannerRoundImageAdapter bannerImageAdapter;
    /**
     * The consult banner view added on top of the window; keeping it lets a later showTopChat or
     * the delayed dismissal find and remove it.
     */
    private View contentView;
    /**
     * The "more" popup; only the latest is kept, and onNewIntent and onDestroy dismiss it if it is
     * still showing.
     */
    private PopupWindow window;
    private List<AdvantageBean> advantageBeanList;
    private AdvantagesAdapter advantagesAdapter;
    private List<ProfessionalBean> professionalBeanList;
    private ProfessionalAdapter professionalAdapter;
    private List<TeamIntroductionBean> teamIntroductionBeanList;
    private TeamIntroductionAdapter teamIntroductionAdapter;
    private List<CompanyHonorBean> companyHonorBeanList;
    /**
     * Parallel to companyHonorBeanList and rebuilt with it, so a clicked honor position is also
     * the right index into this preview list.
     */
    private List<String> honorImages;
    private CompanyHonorAdapter companyHonorAdapter;
    private CompanyCultureAdapter companyCultureAdapter;
    private List<BrandingBeanNew.ContentDTO.CooperativePartnerBasisDTO.DeriveListDTO> cooperativePartnerList;
    private CooperativePartnerAdapter cooperativePartnerAdapter;
    private TextView imgCommentList;
    private List<BrandingBeanNew.ContentDTO.SuccessfulCasesBasisDTO.DeriveListDTO> successfulCasesList;
    private SuccessfulCasesAdapter successfulCasesAdapter;
    private QAdapter qAdapter;
    /**
     * The three RxBus subscriptions from initData. onNewIntent removes them before initData adds
     * new ones, so a reused activity does not handle each event twice.
     */
    private Disposable subscribe, subscribe1, subscribe2;
    /**
     * Posts the delayed removal of the consult banner 5 seconds after it appears; message 0 is
     * removed when the banner is closed by a tap first.
     */
    private Handler chatHandler;
    /**
     * Filled by loadQBtn and shared with qAdapter.
     */
    private List<String> qList;
    /**
     * The text sent to the merchant's chat. A question click replaces it with one quoting the
     * question, and the chat-login callback of type 16 sends whatever it holds at that moment.
     */
    private String message = "您好，我想咨询相关服务";
    /**
     * Drives the one-second timer loop in runTime; kept in a field so runTime and onDestroy can
     * cancel the pending callback.
     */
    private Handler handler;
    /**
     * 存放有关计时器的状态信息
     */
    private int seconds = 0;
    /**
     * Cleared in onPause so time spent off screen is not counted; onResume sets it again only if
     * wasRunning.
     */
    private boolean running = true;
    /**
     * Copy of running taken in onPause; onResume uses it to decide whether counting should resume.
     */
    private boolean wasRunning = false;
    /**
     * Milliseconds parsed from the server time of the latest merchant-info response; stays 0 if
     * that time is empty or cannot be parsed.
     */
    public long beginTime = 0;
    /**
     * shareImage is set only when the merchant has a logo, shareDesc from the company intro; both
     * go into the share dialog.
     */
    private String shareImage, shareDesc;
    //商户详情、门店信息
    private ShopBean shopBean;
    /**
     * Set only when the info response includes merchant info. The phone, chat and
     * call-through-login paths read it without a null check, so they expect a successful loadData
     * first.
     */
    private ShopBean.ContentDTO.MerchantInfoDTO merchantInfoBean;
    /**
     * Filled in priority order: offline shop tel, then shop phone, then the merchant's external
     * phone, then external tel, each step only if the earlier one left it empty.
     */
    private String phone;
    //商家地址信息
    private ShopBean.ContentDTO.OfflineShopInfoDtoDTO offlineShopInfoDtoDTO;
    //顶部区域高度
    //模块区域高度
    private int titleHeight, topHeight;
    /**
     * Created in initData from context; used to inflate comment-keyword and tag chips.
     */
    private LayoutInflater mInflater;
    //商品列表数据页数
    //商品列表排序方式
    //商品排序方式
    private int type, pageIndex;
    /**
     * Page size is fixed at 5. pageIndex starts at 1, as set in init.
     */
    //商品列表每页显示条数
    private int pageSize = 5;
    public final int _SHOP_IMAGE_CODE = 1006;

    /**
     * When true, loadData does not start the ad timer service. The login callback and the
     * follow-list result set it before reloading, so those reloads do not start the service again;
     * init clears it for a fresh page.
     */
    private boolean isStartService;
    /**
     * Four-column grid of cooperative partners configured in initCooperativePartnerAdapter.
     */
    private RecyclerView gvCooperativePartner;
    //是否开启计费广告 1是 0否
    //埋点上报的广告标记
    private int mIsAd;
    /**
     * Passed to the chat screen: 1 when the chat is opened from the ask button or chat-login type
     * 19, 0 when it is opened after a question message was sent.
     */
    private int isSendWelcome;

    /**
     * Reuses this screen for another merchant: the previous visit's ad timer, subscriptions, popup
     * and video are released first, then initData rebuilds views, state and requests from the new
     * Intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getNewIntent reads getIntent(), so the new Intent must be stored before initData runs or
        // the previous merchant's extras would load again.
        setIntent(intent);
        // fromName still holds the previous visit's value here, so this stops the ad timer started
        // for the old merchant.
        if (!TextUtils.isEmpty(fromName)) {
            if (fromName.equals("list") || fromName.equals("list1")) {
                stopTime();
            }
        }
        // initData subscribes again; removing the old subscriptions first keeps each login or chat
        // event from being handled twice.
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
        // Releases the old merchant's video before initBanner possibly creates a new adapter.
        if (videoImageBannerAdapter != null) {
            videoImageBannerAdapter.setVideoDestroy();
        }
        // A Bundle is not null, so the restore branch in initData runs. seconds and running read
        // as 0 and false, and wasRunning is true so onResume starts the timer again.
        Bundle timerState = new Bundle();
        timerState.putBoolean("wasRunning", true);
        initData(timerState);
    }

    /**
     * Every resume gets a fresh pointId, so each view of the page is tracked separately;
     * loadData's callback later updates the same pointId with the merchant codes.
     */
    @Override
    protected void onResume() {
        pointId = UUID.randomUUID().toString();
        SensorsDataPrivate.setPageInfo(pointId, pageId, pageName, sourceInfo);
        super.onResume();
        // If the loop already ended at 10 seconds this has no effect, because nothing posts the
        // runnable again.
        if (wasRunning) {
            running = true;
        }
    }

    /**
     * Order matters: initView binds views, init resets state and lists, getNewIntent reads the
     * merchant, the adapters are attached to those lists, and only then does needLoginRefresh fire
     * the requests whose callbacks fill them. The RxBus subscriptions are added last.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        //注入路由参数
        ARouter.getInstance().inject(this);
        // pageId and pageName go into every tracking call and every SourceInfo this screen builds.
        pageId = PageFlag.店铺详情旗舰版.getPageFlag();
        pageName = PageFlag.店铺详情旗舰版.name();
        // Must run before anything that touches a view field; every later step here uses them.
        initView();
        // Recreates all lists, so adapters built afterwards hold the new lists; onNewIntent
        // depends on this to start from empty sections.
        this.init();
        // Has to come before the requests, which all read merchantCode and the other extras it
        // sets.
        getNewIntent();
        // Light status bar with dark icons; initBrand, noBannerTitle and the error branches of
        // loadData set the bar style again once the content type is known.
        ImmersionBar.with(context).transparentStatusBar().statusBarDarkFont(true).navigationBarColor(R.color.white).init();
        //适配刘海屏
        llShopBg.setPadding(0, DisplayUtil.getStatusBarHeight(context), 0, 0);
        // 适配底部按钮宽高
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) llShopDetailBottom.getLayoutParams();
        // Heights scale with screen width against a 375-wide design. On a 1080-pixel-wide screen
        // the bottom bar gets 1080 * 60 / 375 = 172 pixels, because integer division drops the
        // fraction.
        params3.height = DisplayUtil.getResolutionX(context) * 60 / 375;
        llShopDetailBottom.setLayoutParams(params3);
        // 适配顶部轮播图宽高
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) flShopBanner.getLayoutParams();
        // Same scaling: 1080 * 284 / 375 = 817 pixels for the top banner on a 1080-wide screen.
        params1.height = DisplayUtil.getResolutionX(context) * 284 / 375;
        flShopBanner.setLayoutParams(params1);
        // 适配服务区宽高
        LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) llShopService.getLayoutParams();
        // Service strip height, 1080 * 64 / 375 = 184 pixels on a 1080-wide screen.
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
        // Width is the screen minus 40 dp of margins; the height then keeps a 335:90 ratio, so a
        // width of 975 pixels gives 975 * 90 / 335 = 261 pixels.
        params7.width = (int) (DisplayUtil.getResolutionX(context) - DisplayUtil.dp2px(40));
        params7.height = params7.width * 90 / 335;
        bannerVipShopAd.setLayoutParams(params7);
        // Needed before initFlowLayout or initTagsFlowLayout runs, which happens only inside later
        // request callbacks.
        mInflater = LayoutInflater.from(context);
        // The title text starts fully transparent; the scroll listener raises its alpha as the
        // banner scrolls away.
        tvShopDetailTitleTop.setTextColor(ColorUtils.getColorWithAlpha(0, Color.BLACK));
        // Clears all sort tabs, then the next line highlights Recommend to match type 1 set by
        // init.
        this.initDefault();
        tvShopGoodsRecommend.setBackgroundResource(R.drawable.bg_e7_20);
        fsvShopDetail.setImage(false, R.mipmap.icon_home_red_star_no_small, R.mipmap.icon_home_red_star_small_all, R.mipmap.icon_home_red_star_half_small, 2);
        // Keeps the comment heading black from the start, before loadCommentList fills in its
        // count.
        tvCustomerEvaluation.setTextColor(Color.BLACK);
        //骨架屏
        viewSkeletonScreen = Skeleton.bind(rlShopDetail)
                .load(R.layout.skeleton_detail)
                .shimmer(false)
                .show();
        // A restored Bundle carries the timer state. The Bundle from onNewIntent resets seconds
        // and running, and sets wasRunning.
        if (savedInstanceState != null) {
            seconds = savedInstanceState.getInt("seconds");
            running = savedInstanceState.getBoolean("running");
            wasRunning = savedInstanceState.getBoolean("wasRunning");
        }
        // Starts the counting loop from whatever seconds and running now hold: 0 and true on a
        // fresh page, or the values carried in the Bundle.
        runTime();
        // 适配问题列表宽高
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) rvQ.getLayoutParams();
        // The question list takes 16/25 of the screen width, 1080 * 16 / 25 = 691 pixels on a
        // 1080-wide screen.
        params2.width = DisplayUtil.getResolutionX(context) * 16 / 25;
        params2.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        // All adapters must exist before needLoginRefresh, because the request callbacks call
        // setData on them.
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
        // Fires all data requests; the follow state is requested only for a logged-in user.
        needLoginRefresh();
        // Registers the title fade; it reads topHeight, which initBrand or noBannerTitle sets once
        // the merchant info arrives.
        initScrollListener();
        // Wires the buttons; several handlers read fields that only loadData fills, such as
        // offlineShopInfoDtoDTO and shopName.
        initListener();

        //登陆回调
        RxSubscriptions.add(subscribe = RxBus.getDefault().toObservable(_Login.class).subscribe(new Consumer<_Login>() {
            @Override
            public void accept(_Login l) throws Exception {
                // Nothing happens when the login page was closed. Otherwise a login runs the
                // action that was waiting for it, picked by login type, and a logout skips that;
                // both then reload the page.
                if (!l.isClose()) {
                    if (!l.isOut()) {
                        // Type 20 follows the shop, 50 opens the collection list, 21 opens the
                        // follow list for request code 3215, 18 starts the masked phone call and
                        // 17 opens the price inquiry dialog; other types only reload.
                        switch (l.getLoginType()) {
                            case 20://关注
                                // Follows directly instead of toggling, since the follow state of
                                // the newly logged-in user is not loaded yet.
                                followShopData();
                                break;
                            case 50: // 收藏
                                // The ad timer is stopped before leaving for another screen, the
                                // same as the other navigation paths.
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
                                // Request code 3215 makes onActivityResult reload the merchant
                                // info when the follow list closes.
                                ARouter.getInstance().build("/qddapp/mine/follow").withString("sourceInfo", new Gson().toJson(source1)).navigation(ShopDetailActivity.this, 3215);
                                break;
                            case 18: //拨打电话
                                // Uses merchantInfoBean, so this path expects the info request to
                                // have succeeded already.
                                PhoneUtils.CallSecretPhone(merchantInfoBean.getMerchantName(), context, merchantCode, tag, pageId, pageName);
                                PhoneUtils.setOnCallPhoneClick(new PhoneUtils.OnCallPhoneClick() {
                                    @Override
                                    public void click(String secretPhone, String mBusinessCode, String mMerchantCode) {

                                        CallPhone(secretPhone);
                                    }
                                });
                                break;
                            case 17: //询价

                                // A sure-click sends the entered demand text through askPriceData.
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
                    volleySize = 0;
                    // The reload is skipped when the activity is already destroyed, because its
                    // callbacks would touch dead views.
                    if (!Utils.isDestroy(context)) {
                        // Keeps the reload from starting the ad timer service a second time.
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
                // Any UnbindBean event stops and unbinds the ad timer, whichever screen posted it.
                stopTime();
            }
        }));


        //环信聊天回调
        RxSubscriptions.add(this.subscribe2 = RxBus.getDefault().toObservable(EaseMobRxPageBean.class).subscribe(new Consumer<EaseMobRxPageBean>() {
            @Override
            public void accept(EaseMobRxPageBean l) throws Exception {
                // Only a successful chat login acts; a failure is only logged.
                if (l.isSuccess()) {
                    switch (l.getLoginType()) {
                        case 19:
                            // Type 19 opens the chat with the welcome flag and the merchant card,
                            // the same as onlineAsk when already logged in.
                            isSendWelcome = 1;

                            loadHasNormalMerchant(true);

                            break;
                        case 16:
                            // Runs on the main thread because it changes view visibility and may
                            // show a toast.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    rvQ.setVisibility(View.GONE);
                                    rlQBg.setVisibility(View.GONE);
                                    if (TextUtils.isEmpty(easeIm)) {
                                        showTs("暂无客服在线");
                                    } else {
                                        // Sends the text currently held in message, which a
                                        // question click may have replaced with the chosen
                                        // question.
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
     * Resets per-page state to a fresh visit: sort type 1 (recommend), page 1, nothing followed,
     * expanded or price-sorted, and empty lists. It runs before the adapters are built, so they
     * capture these new lists.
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
        // Tracking clicks raise this to 1 on ad visits; only this reset brings it back to 0.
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
     * 计时，满 10 秒后弹出顶部咨询提示
     */
    private void runTime() {
        // The handler is kept in a field, so a previous loop is removed here and onDestroy
        // removes the pending callback; otherwise the loop ends through the 10-second check.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // A new Handler each time, so a Handler left from a previous run cannot keep posting into
        // this loop.
        handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With seconds starting at 0 and nothing paused, the first run adds 1 and each
                // later run adds 1 after a second, so the banner appears on the run about ten
                // seconds after start; paused time does not count.
                if (seconds == 10) {
                    showTopChat();
                    return;
                }
                // While paused the runnable keeps rescheduling without counting, so counting
                // resumes as soon as running is true again.
                if (running) {
                    seconds++;
                }
                // Reposts itself every second until seconds reaches 10 or onDestroy removes the
                // callback.
                handler.postDelayed(this, 1000);
            }
        });
    }

    /**
     * Shows a consult banner at the top of the window with the shop logo, name and guide text; a
     * tap opens the chat, and otherwise chatHandler removes it after 5 seconds.
     */
    private void showTopChat() {
        // Nothing is shown if another screen is in front when the timer fires.
        if (Utils.isForeground(context, getComponentName().getClassName())) {
            // Shown only when the merchant info, its config and a non-empty guide text have all
            // loaded.
            if (shopBean != null && shopBean.getContent() != null && shopBean.getContent().getMerchantInfo() != null && shopBean.getContent().getMerchantCfg() != null && !TextUtils.isEmpty(shopBean.getContent().getMerchantCfg().getGuideConsultLanguage())) {
                // Removes a banner that is still attached before adding the new one, and cancels
                // its pending delayed removal.
                if (contentView != null) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
                    contentView.setAnimation(animation);
                    if (contentView.getParent() != null) {
                        ((ViewGroup) contentView.getParent()).removeView(contentView);
                        chatHandler.removeMessages(0);
                    }
                }
                // Inflated without a parent, so the layout params built below decide its size and
                // place.
                contentView = LayoutInflater.from(context).inflate(R.layout.pop_ease_im, null, false);

                Animation animation = AnimationUtils.loadAnimation(context, R.anim.custom_push_down_in);
                contentView.setAnimation(animation);
                LinearLayout llPopEaseIm = (LinearLayout) contentView.findViewById(R.id.ll_pop_ease_im);
                RoundImageView imgPopEaseIm = (RoundImageView) contentView.findViewById(R.id.img_pop_ease_im);
                TextView tvEaseImShopName = contentView.findViewById(R.id.tv_ease_im_shop_name);
                TextView tvEaseImContent = contentView.findViewById(R.id.tv_ease_im_content);

                // A tap removes the banner and cancels the delayed removal first, then opens the
                // chat the same way as the bottom ask button, logged as a guide-consult click.
                llPopEaseIm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
                        contentView.setAnimation(animation);
                        if (contentView.getParent() != null) {
                            ((ViewGroup) contentView.getParent()).removeView(contentView);
                            chatHandler.removeMessages(0);
                        }
                       // Passing 1 only changes which click flag onlineAsk logs.
                       onlineAsk(1);
                    }
                });
                imgPopEaseIm.setRadius(4);
                // Draws a white rounded background with a shadow behind the banner content.
                ShadowDrawable.setShadowDrawable(llPopEaseIm, context.getResources().getColor(R.color.white), 8, context.getResources().getColor(R.color.black_16), 8, 0, 0);

                ShopBean.ContentDTO.MerchantInfoDTO merchantInfo = shopBean.getContent().getMerchantInfo();
                if (merchantInfo != null) {
                    if (!TextUtils.isEmpty(merchantInfo.getMerchantName())) {
                        tvEaseImShopName.setText(merchantInfo.getMerchantName());
                    }
                    if (!TextUtils.isEmpty(merchantInfo.getShopLogo())) {
                        Glide.with(context).load(merchantInfo.getShopLogo()).apply(new RequestOptions().placeholder(R.mipmap.icon_top_msg_default).error(R.mipmap.icon_top_msg_default)).into(imgPopEaseIm);
                    }
                }
                MerchantCfgBean merchantCfg = shopBean.getContent().getMerchantCfg();
                if (merchantCfg != null) {
                    tvEaseImContent.setText(merchantCfg.getGuideConsultLanguage());
                }
                // The banner is 95 % of the display width and its left margin is half the
                // remaining 5 %, which centres it: on a 1080-wide screen, width 1026 and left
                // margin 27.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (0.95 * DisplayUtil.getDisplayWidth(context)), LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = (int) (0.05 * DisplayUtil.getDisplayWidth(context)) / 2;
                // Placed just below the status bar so it does not sit under the status bar icons.
                layoutParams.topMargin = DisplayUtil.getStatusBarHeight(context);
                // Added straight to the window's content so it floats over the scroll view without
                // touching the page layout.
                this.getWindow().addContentView(contentView, layoutParams);
                // Any message on this handler removes the banner with the slide-out animation;
                // message 0 is the only one sent.
                chatHandler = new Handler(msg -> {
                    Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
                    contentView.setAnimation(animation1);
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                    return false;
                });
                chatHandler.sendEmptyMessageDelayed(0, 5 * 1000);
            }
        }
    }

    /**
     * Copies every routing extra from the current Intent into fields; getIntent must already hold
     * the Intent for the merchant to load, which onNewIntent ensures with setIntent.
     */
    private void getNewIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            merchantCode = intent.getStringExtra("merchantCode");
            hasPreview = intent.getStringExtra("hasPreview");
            planId = intent.getStringExtra("planId");
            promotionId = intent.getStringExtra("promotionId");
            renderId = intent.getStringExtra("renderId");
            adEventId = intent.getStringExtra("adEventId");
            // Missing extra means a normal visit: isAd false, so ad tracking and the ad timer stay
            // off.
            isAd = intent.getBooleanExtra("isAd", false);
            merchantId = intent.getStringExtra("merchantId");
            businessCode = intent.getStringExtra("businessCode");
            sourceInfo = intent.getStringExtra("sourceInfo");
            fromName = intent.getStringExtra("fromName");
            // Scrolls back to the top, which matters when onNewIntent reuses a page that was
            // scrolled down.
            nsvShopDetail.smoothScrollTo(0, 0);//默认滚动到顶部
        }
    }

    /**
     * Fires the page requests in parallel; their callbacks fill independent sections, so no order
     * between them is relied on.
     */
    private void needLoginRefresh() {
        loadData();
        loadGoodsData(); //获取货品列表
        loadCommentKeys();
        loadCommentList();
        if (Utils.isLogin()) {
            loadFollow(); //关注
        }
    }

    /**
     * Sets up the question list. A question click logs the click, builds a chat text quoting it
     * and either asks for login or sends it to the merchant's chat and hides the list.
     */
    private void initQAdapter() {
        qAdapter = new QAdapter(context, qList);
        qAdapter.setOnLabelClickListener((pos, qName) -> {
            try {
                // On an ad visit every tracked click reports 1; the flag is not cleared between
                // clicks.
                if (isAd) {
                    mIsAd = 1;
                }
                PointDao.getInstance(context).addPointClickPosAll("Click", SpUtils.getString("traceId"), Utils.getUserId(), pos + "", qName, "", merchantCode, pageId, pageName, ClickFlag.提问问题点击.getPageFlag(), ClickFlag.提问问题点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Built before the login check and kept in the field, which the chat-login callback of
            // type 16 also sends.
            message = "您好，我想咨询关于“" + qName + "”的相关服务";

            // Not logged in: opens quick login with a SourceInfo naming this page, the question
            // module and the merchant.
            if (!Utils.isLogin()) {
                SourceInfo sInfo = new SourceInfo();
                sInfo.setPageId(pageId);
                sInfo.setPageName(pageName);
                sInfo.setTriggerModule(PageFlag.提问问题.getPageFlag());
                sInfo.setMerchantCode(merchantCode);
                LoginUtils.quickLogin(context, new Gson().toJson(sInfo), "", LoginType.店铺详情页提问问题.getPageFlag());
            } else {
                // An empty EaseMob id means there is no one to chat with, so a toast is shown and
                // the list closed.
                if (TextUtils.isEmpty(easeIm)) {
                    showTs("暂无客服在线");
                    rvQ.setVisibility(View.GONE);
                    rlQBg.setVisibility(View.GONE);
                    return;
                }
                // Reads shopBean directly, so this path expects the merchant info to be loaded.
                sendQMessage(message, shopBean.getContent().getMerchantInfo());
                rvQ.setVisibility(View.GONE);
                rlQBg.setVisibility(View.GONE);
            }
        });
        rvQ.setLayoutManager(new LinearLayoutManager(context));
        rvQ.setHasFixedSize(true);
        MyItemDecoration itemDecoration = new MyItemDecoration(context, RecyclerView.VERTICAL, R.drawable.divider_10);
        // initData runs again on onNewIntent over the same RecyclerView, so a decoration is added
        // only once to keep the spacing from stacking up.
        if (rvQ.getItemDecorationCount() == 0) {
            rvQ.addItemDecoration(itemDecoration);
        }
        rvQ.setAdapter(qAdapter);
    }

    /**
     * 发送问问题消息
     *
     * @param message           消息
     * @param merchantInfoBean 商铺详情
     */
    private void sendQMessage(String message, ShopBean.ContentDTO.MerchantInfoDTO merchantInfoBean) {
        // The recipient is the merchant's EaseMob id trimmed and lower-cased, the same form
        // loadHasNormalMerchant uses as the conversation id, so the message lands in the chat that
        // opens next.
        EMMessage emMessage = EMMessage.createTxtSendMessage(message, merchantInfoBean.getEaseMobId().trim().toLowerCase());
        emMessage.setChatType(EMMessage.ChatType.Chat);
        // These attributes carry both sides' nicknames, avatars and ids with the message itself.
        emMessage.setAttribute("FromNickName", Utils.getNickName());
        emMessage.setAttribute("FromHeadUrl", Utils.getUserAvatar());
        emMessage.setAttribute("FromHXId", Utils.getEaseIMId());
        emMessage.setAttribute("ToNickName", merchantInfoBean.getMerchantName());
        emMessage.setAttribute("ToHeadUrl", merchantInfoBean.getShopLogo());
        emMessage.setAttribute("ToHXId", merchantInfoBean.getEaseMobId().trim().toLowerCase());
        // On success the chat screen opens without the welcome flag or merchant card, because the
        // question itself starts the conversation.
        emMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // Runs in the send callback, then loadHasNormalMerchant checks the merchant before
                // opening the chat.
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
        // Sending is asynchronous; the status callback above reports the result.
        EMClient.getInstance().chatManager().sendMessage(emMessage);
    }

    /**
     * 初始化团队介绍
     */
    private void initTeamIntroductionAdapter() {
        // Horizontal list of team members; the outer scroll view keeps vertical scrolling since
        // nested scrolling is off.
        teamIntroductionAdapter = new TeamIntroductionAdapter(context, teamIntroductionBeanList);
        rvTeamIntroduction.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvTeamIntroduction.setNestedScrollingEnabled(false);
        rvTeamIntroduction.setHasFixedSize(true);
        MyItemDecorationAll itemDecorationAll = new MyItemDecorationAll(context, LinearLayoutManager.HORIZONTAL, R.drawable.divider_18);
        // Added once only, since initData can run again on the same view.
        if (rvTeamIntroduction.getItemDecorationCount() == 0) {
            rvTeamIntroduction.addItemDecoration(itemDecorationAll);
        }
        rvTeamIntroduction.setAdapter(teamIntroductionAdapter);
    }

    /**
     * 初始化公司荣誉
     */
    private void initCompanyHonorAdapter() {
        // A honor click previews honorImages starting at the clicked position, which lines up
        // because both lists are rebuilt together in initBrand.
        companyHonorAdapter = new CompanyHonorAdapter(context, companyHonorBeanList);
        companyHonorAdapter.setOnImageItemClickListener(new CompanyHonorAdapter.OnImageItemClickListener() {
            @Override
            public void onClick(int position) {
                // The preview opens with the download button hidden.
                ImagePreview.getInstance()
                        .setContext(context)

                        // 不显示下载按钮
                        .setShowDownButton(false)

                        // 设置从第几张开始看（索引从0开始）
                        .setIndex(position)

                        .setImageList(honorImages)

                        .start();
            }
        });
        rvCompanyHonor.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvCompanyHonor.setNestedScrollingEnabled(false);
        rvCompanyHonor.setHasFixedSize(true);
        MyItemDecorationAll itemDecorationAll = new MyItemDecorationAll(context, LinearLayoutManager.HORIZONTAL, R.drawable.divider_7);
        if (rvCompanyHonor.getItemDecorationCount() == 0) {
            rvCompanyHonor.addItemDecoration(itemDecorationAll);
        }
        rvCompanyHonor.setAdapter(companyHonorAdapter);
    }

    private void initCompanyCultureAdapter() {
        companyCultureAdapter = new CompanyCultureAdapter(context, companyHistoryBeanList);
        // Vertical list inside the culture block; the whole block opens the culture dialog on
        // click.
        rvCorporateCulture.setHasFixedSize(true);
        rvCorporateCulture.setLayoutManager(new LinearLayoutManager(context));
        rvCorporateCulture.setAdapter(companyCultureAdapter);
    }

    private void initAdvantagesAdapter() {
        advantagesAdapter = new AdvantagesAdapter(context, advantageBeanList);
        rvProfessionalAdvantages.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvProfessionalAdvantages.setNestedScrollingEnabled(false);
        rvProfessionalAdvantages.setHasFixedSize(true);
        // The same 5-divider horizontal grid spacing is used for advantages, professional team and
        // successful cases.
        GridItemDecoration gridItemDecoration = new GridItemDecoration(context, LinearLayoutManager.HORIZONTAL);
        gridItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_5));
        if (rvProfessionalAdvantages.getItemDecorationCount() == 0) {
            rvProfessionalAdvantages.addItemDecoration(gridItemDecoration);
        }
        rvProfessionalAdvantages.setAdapter(advantagesAdapter);
    }

    private void initProfessionalAdapter() {
        professionalAdapter = new ProfessionalAdapter(context, professionalBeanList);
        rvProfessional.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvProfessional.setNestedScrollingEnabled(false);
        rvProfessional.setHasFixedSize(true);
        GridItemDecoration gridItemDecoration = new GridItemDecoration(context, LinearLayoutManager.HORIZONTAL);
        gridItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_5));
        if (rvProfessional.getItemDecorationCount() == 0) {
            rvProfessional.addItemDecoration(gridItemDecoration);
        }
        rvProfessional.setAdapter(professionalAdapter);
    }

    /**
     * Four-column grid that cannot scroll by itself, so the outer scroll view scrolls the page and
     * the grid shows every item.
     */
    private void initCooperativePartnerAdapter() {
        cooperativePartnerAdapter = new CooperativePartnerAdapter(context, cooperativePartnerList);
        // Stable ids let the grid keep item views across data changes.
        cooperativePartnerAdapter.setHasStableIds(true);
        StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                //禁止纵向滚动
                return false;
            }
        };
        gvCooperativePartner.setLayoutManager(layoutManager2);
        gvCooperativePartner.setHasFixedSize(true);
        gvCooperativePartner.setNestedScrollingEnabled(false);
        // No item animations when the partner data is replaced.
        gvCooperativePartner.setItemAnimator(null);
        // Grid lines in the edeeef colour, 1 dp wide.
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
        GridItemDecoration gridItemDecoration = new GridItemDecoration(context, LinearLayoutManager.HORIZONTAL);
        gridItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_5));
        if (rvSuccessfulCases.getItemDecorationCount() == 0) {
            rvSuccessfulCases.addItemDecoration(gridItemDecoration);
        }
        rvSuccessfulCases.setAdapter(successfulCasesAdapter);
    }

    /**
     * 初始化商品的tab默认样式
     */
    private void initDefault() {
        // Clears the highlight from all four sort tabs; each caller then highlights the tab it
        // picked.
        tvShopGoodsRecommend.setBackgroundResource(R.drawable.bg_white_4);
        tvShopGoodsSale.setBackgroundResource(R.drawable.bg_white_4);
        tvShopGoodsLate.setBackgroundResource(R.drawable.bg_white_4);
        llShopGoodsPrice.setBackgroundResource(R.drawable.bg_white_4);
        // The price arrow is shown again only by the price tab's click handler.
        imgShopScreenPrice.setVisibility(View.GONE);
    }

    private void initBrandAdapter() {
        vipShopAdvantagesAdapter = new VipShopAdvantagesAdapter(this, mBrands);
        vipShopAdvantagesAdapter.setItemClickListener(new VipShopAdvantagesAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                // Cleared first so the preview shows only the tapped entry's images.
                imageList.clear();
                if (mBrands.get(position).getProAdvImgList() != null && mBrands.get(position).getProAdvImgList().size() > 0)
                    for (BrandingBean.ContentDTO.ProAdvContentListDTO.ProAdvImgListDTO dto : mBrands.get(position).getProAdvImgList()) {
                        imageList.add(dto.getProAdvImg());
                    }

                // Always opens at the first image of the tapped entry; with no images the list is
                // empty.
                ImagePreview.getInstance().setContext(context).setShowDownButton(false).setIndex(0).setImageList(imageList).start();
            }
        });
    }

    /**
     * Comments are shown in a list that cannot scroll vertically, so it lays out every comment
     * inside the outer scroll view.
     */
    private void initCommentAdapter() {
        commentAdapter = new CommentShopAdapter(this, mComments, true, true);

        LinearLayoutManager layout = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvCustomerEvaluation.setLayoutManager(layout);
        rvCustomerEvaluation.setNestedScrollingEnabled(false);
        rvCustomerEvaluation.setHasFixedSize(true);
        rvCustomerEvaluation.setFocusable(false);
        rvCustomerEvaluation.setAdapter(commentAdapter);
    }

    private void initBgAdapter(String url) {
        // A new adapter for each background URL; initBrand calls this once per brand response.
        ShopDeatilBgAdapter shopDeatilBgAdapter = new ShopDeatilBgAdapter(context, url);
        rvShopInfoBg.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvShopInfoBg.setNestedScrollingEnabled(false);
        rvShopInfoBg.setHasFixedSize(true);
        rvShopInfoBg.setAdapter(shopDeatilBgAdapter);
    }

    /**
     * Sets up the goods list. Clicks open the goods detail using mHideList, which holds exactly
     * the items handed to the adapter: the first five or the whole list.
     */
    private void initAdapter() {
        mShopGoodsAdapter = new ShopGoodsMerchantAdapter(context);
        mShopGoodsAdapter.setItemClickListener(new ShopGoodsMerchantAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                SourceInfo info = new SourceInfo();
                info.setPageId(pageId);
                info.setPageName(pageName);
                info.setMerchantCode(merchantCode);
                // On ad visits the goods detail also gets the plan, promotion, render and ad event
                // ids so the visit stays attributed to the ad.
                if (isAd) {
                    ARouter.getInstance().build("/qddapp/convertional/goodsDetail").withString("goodCode", mHideList.get(position).getGoodCode()).
                            withString("goodImage", mHideList.get(position).getImgSrc()).withBoolean("isAd", isAd).
                            withString("planId", planId).withString("promotionId", promotionId).withString("renderId", renderId).
                            withString("adEventId", adEventId).withString("sourceInfo", new Gson().toJson(info)).navigation();
                } else {
                    ARouter.getInstance().build("/qddapp/convertional/goodsDetail").withString("goodCode", mHideList.get(position).getGoodCode()).
                            withString("goodImage", mHideList.get(position).getImgSrc()).withString("sourceInfo", new Gson().toJson(info)).navigation();
                }
            }
        });
        rvShopDetailGoods.setHasFixedSize(true);
        rvShopDetailGoods.setLayoutManager(new LinearLayoutManager(context));
        MyItemDecoration decor = new MyItemDecoration(context, RecyclerView.VERTICAL, R.drawable.divider_12);
        if (rvShopDetailGoods.getItemDecorationCount() == 0) {
            rvShopDetailGoods.addItemDecoration(decor);
        }
        rvShopDetailGoods.setAdapter(mShopGoodsAdapter);
    }

    /**
     * Sets up the recommended-merchant list: a merchant click opens that merchant's shop page, a
     * goods click opens goods detail, and phone clicks do nothing.
     */
    private void initMerchantAdapter() {
        shopDetailListAdapterNew = new ShopDetailListAdapterNew(context, list);
        shopDetailListAdapterNew.setHasStableIds(true);
        shopDetailListAdapterNew.setOnViewClickListener(new ShopDetailListAdapterNew.OnViewClickListener() {
            @Override
            public void onClick(int position) {
                // Merchant and goods clicks both log under the recommended-merchant flag, with
                // this page's merchantCode rather than the clicked one.
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName,
                            ClickFlag.推荐商家点击.getPageFlag(), ClickFlag.推荐商家点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                            businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SourceInfo info = new SourceInfo();
                info.setPageId(pageId);
                info.setPageName(pageName);
                info.setMerchantCode(merchantCode);
                // Merchants with a subsidy label open the tag variant of the shop page; others
                // open the plain shop page.
                if (list.get(position).getShopMerchantInfo().isHasSubsidyLabel()) {
                    ARouter.getInstance().build("/qddapp/convertional/shop/tag").withString("merchantCode", list.get(position).getShopMerchantInfo().getMerchantCode())
                            .withString("sourceInfo", new Gson().toJson(info)).navigation();
                } else {
                    ARouter.getInstance().build("/qddapp/convertional/shop").withString("merchantCode", list.get(position).getShopMerchantInfo().getMerchantCode())
                            .withString("sourceInfo", new Gson().toJson(info)).navigation();
                }

            }

            @Override
            public void onItemClick(String goodsCode) {
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName,
                            ClickFlag.推荐商家点击.getPageFlag(), ClickFlag.推荐商家点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                            businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                SourceInfo info = new SourceInfo();
                info.setPageId(pageId);
                info.setPageName(pageName);
                info.setMerchantCode(merchantCode);
                ARouter.getInstance().build("/qddapp/convertional/goodsDetail").withString("goodCode", goodsCode).withString("sourceInfo", new Gson().toJson(info)).navigation();
            }

            // Left empty, so phone clicks in the recommended list do nothing.
            @Override
            public void onPhoneClick(String phoneNumber) {
            }
        });
        rvRecommendMerchant.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvRecommendMerchant.setLayoutManager(manager);
        rvRecommendMerchant.setAdapter(shopDetailListAdapterNew);
    }

    /**
     * Asks for the first page of 3 comments in scene "1"; an empty merchantCode is left out of the
     * search object.
     */
    private void loadCommentList() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", 1);
        map.put("pageSize", 3);
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(merchantCode)) {
                object.put("merchantCode", merchantCode);
            }
            object.put("scene", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("search", object);

        HttpHelper.post(Constants.BASE_URL + "order/orderComment/getComments", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                CommentListBean bean = new Gson().fromJson(json.toString(), CommentListBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        if (bean.getContent() != null) {
                            // Cleared before the emptiness check so an empty page does not leave
                            // old comments behind.
                            mComments.clear();
                            if (bean.getContent().getData() != null && bean.getContent().getData().size() > 0) {
                                llDetailCustomerEvaluation.setVisibility(View.VISIBLE);
                                // The heading shows the server's total count even though only up
                                // to three comments are listed.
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
                        // A failed response hides the section and shows the server's message.
                        showTs(bean.getMsg());
                        llDetailCustomerEvaluation.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onError(int code, String message) {
                // Code -1 shows no toast; loadData treats the same code as no network and shows
                // its own page.
                if (code != -1) {
                    showTs(message);
                }
            }
        });
    }

    /**
     * Builds the rounded, auto-looping bottom ad banner; a click follows that banner's attach info
     * through ARouterUtils with this page as source.
     */
    private void initBottomBanner(final List<BrandingBeanNew.ContentDTO.BannerListDTO> images) {
        bannerImageAdapter = new BannerRoundImageAdapter<BrandingBeanNew.ContentDTO.BannerListDTO>(images) {
            @Override
            public void onBindView(BannerImageHolder holder, BrandingBeanNew.ContentDTO.BannerListDTO data, int position, int size) {
                // Skips the image load once the activity is destroyed.
                if (!Utils.isDestroy(context)) {
                    Glide.with(holder.itemView)
                            .load(data.getImageUrl()).apply(new RequestOptions().error(R.mipmap.icon_home_banner_default_new).placeholder(R.mipmap.icon_home_banner_default_new))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.imageView);
                }
            }
        };
        // Clips the banner to an 8 dp rounded rectangle on every size change.
        bannerVipShopAd.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dip2px(context, 8));
            }
        });
        bannerVipShopAd.setClipToOutline(true);
        // The true flag sets the adapter as an infinite loop; the indicator is 4 dp tall with 4 dp
        // normal and 8 dp selected widths.
        bannerVipShopAd.setAdapter(bannerImageAdapter, true)
                .setIndicator(new RectangleIndicator(context))
                .setIndicatorNormalColor(context.getResources().getColor(R.color.white_50))
                .setIndicatorSelectedColor(context.getResources().getColor(R.color.white))
                .setIndicatorHeight(DisplayUtil.dip2px(context, 4))
                .setIndicatorWidth(DisplayUtil.dip2px(context, 4), DisplayUtil.dip2px(context, 8))
                .setIndicatorSpace(DisplayUtil.dip2px(context, 4))
                .isAutoLoop(true).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                SourceInfo info = new SourceInfo();
                info.setPageId(pageId);
                info.setPageName(pageName);
                // Uses the images list captured at build time, so the position matches the data
                // shown.
                ARouterUtils.linkARouter(context, images.get(position).getAttachInfo(), tag, new Gson().toJson(info), PageFlag.店铺详情banner.getPageFlag());
            }
        }).start();
    }

    /**
     * Reads whether the current user follows this merchant and syncs isFollow and both follow
     * icons; a failure leaves them as they are.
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
                        // Both the dark and white title bars have a follow icon, so both are
                        // updated together.
                        if (bbb.isContent()) {
                            isFollow = true;
                            imgFollow.setSelected(true);
                            imgFollowWhite.setSelected(true);
                        } else {
                            isFollow = false;
                            imgFollow.setSelected(false);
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
     * Checks that the merchant is approved before opening the chat; haveMerchant true adds a
     * merchant card with logo, name, code and intro for the chat screen.
     */
    private void loadHasNormalMerchant(boolean haveMerchant) {
        Map<String, Object> map = new HashMap<>();
        map.put("merchantCode", merchantCode);
        HttpHelper.post(Constants.BASE_URL + "merchant/info/hasApproveMerchant", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean bbb = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                // A false result shows the shop-missing toast instead of opening the chat.
                if (bbb.isContent()) {
                    if (TextUtils.isEmpty(easeIm)) {
                        showTs("暂无客服在线");
                    } else {
                        // The ad timer stops before leaving for the chat.
                        stopTime();
                        SourceInfo info = new SourceInfo();
                        info.setPageId(pageId);
                        info.setPageName(pageName);
                        info.setMerchantCode(merchantCode);
                        Bundle bundle = new Bundle();
                        // The lower-cased, trimmed EaseMob id becomes the conversation id,
                        // matching the id sendQMessage used.
                        bundle.putString("conversationId", easeIm.trim().toLowerCase());
                        bundle.putInt("chatType", 1);
                        ExtraBean bean = new ExtraBean();
                        bean.setToHXId(easeIm.trim().toLowerCase());
                        bean.setToHeadUrl(merchantInfoBean.getShopLogo());
                        bean.setToNickName(merchantInfoBean.getMerchantName());
                        bean.setFromHeadUrl(Utils.getUserAvatar());
                        bean.setFromNickName(Utils.getNickName());
                        bean.setFromHXId(Utils.getEaseIMId());
                        bundle.putSerializable("extra", bean);
                        // Reads shopBean directly, so this branch expects the merchant info to be
                        // loaded.
                        if (haveMerchant) {
                            MerchantTxtBean merchantTxtBean = new MerchantTxtBean();
                            merchantTxtBean.setEMCommunicateZidingyi("5");
                            merchantTxtBean.setShopLogo(shopBean.getContent().getMerchantInfo().getShopLogo());
                            merchantTxtBean.setMerchantName(shopBean.getContent().getMerchantInfo().getMerchantName());
                            merchantTxtBean.setMerchantCode(merchantCode);
                            merchantTxtBean.setCompanyIntro(shopBean.getContent().getMerchantInfo().getCompanyIntro());
                            bundle.putSerializable("merchant", merchantTxtBean);
                        }
                        // Tells the chat screen it was opened from this shop page, together with
                        // shop name, merchant code and the SourceInfo JSON.
                        bundle.putInt("from", 2);
                        bundle.putString("shopName", shopName);
                        bundle.putString("merchantCode", merchantCode);
                        bundle.putString("sourceInfo", new Gson().toJson(info));
                        // Lets the chat screen know whether a welcome message is expected; 0 after
                        // a question was just sent.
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
     * Requests the comment keywords with their counts (needCal true) for scene "1"; only a
     * non-empty list rebuilds the keyword chips.
     */
    private void loadCommentKeys() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("merchantCode", merchantCode);
        paramsMap.put("needCal", true);
        paramsMap.put("scene", "1");
        HttpHelper.post(Constants.BASE_URL + "order/orderComment/getCommentKeys", paramsMap, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                CommentKeysBean bean = new Gson().fromJson(response.toString(), CommentKeysBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        // An empty or missing keyword list leaves the old chips unchanged.
                        if (bean.getContent() != null && bean.getContent().size() > 0) {
                            initFlowLayout(bean.getContent());
                        }
                    } else {
                        showTs(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int error, String msg) {
                if (error != -1) {
                    showTs(msg);
                }
            }
        });
    }


    /**
     * Rebuilds the keyword chips. Each chip shows the keyword name followed by its count, so name
     * "Good" with count "12" reads "Good12", and opens the comment list filtered by that keyword.
     */
    private void initFlowLayout(final List<CommentKeysBean.ContentDTO> list) {
        flCustomerEvaluation.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Keywords with no count or a count of "0" get no chip.
            if (TextUtils.isEmpty(list.get(i).getCommentKeyCal()) || list.get(i).getCommentKeyCal().equals("0")) {
            } else {
                TextView textView = (TextView) mInflater.inflate(R.layout.flow_goods_comment_item, flCustomerEvaluation, false);
                textView.setText(list.get(i).getCommentKeyName() + list.get(i).getCommentKeyCal());
                // Copied into a final local so the click listener keeps this chip's index.
                final int finalI = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopTime();
                        SourceInfo sourceInfo = new SourceInfo();
                        sourceInfo.setPageId(pageId);
                        sourceInfo.setPageName(pageName);
                        sourceInfo.setMerchantCode(merchantCode);

                        ARouter.getInstance().build("/qddapp/convertional/comment/list")
                                .withString("merchantCode", merchantCode)
                                .withString("commentKeyId", list.get(finalI).getId())
                                .withString("scene", "1")
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();

                    }
                });
                flCustomerEvaluation.addView(textView);
            }
        }
    }

    /**
     * Fills every brand-related section from one response: banner or no-banner title bar,
     * background, introduction, service strip, bottom ad, team, honors, culture, professional
     * team, advantages, partners, cases and qualification. Each section is shown only when its
     * data has entries and hidden otherwise.
     */
    private void initBrand(BrandingBeanNew.ContentDTO contentDTO) {
        llNoNet.setVisibility(View.GONE);
        rlShopDetail.setVisibility(View.VISIBLE);
        // Resets the status bar to transparent, since an earlier no-banner or error state may have
        // given it a white view.
        ImmersionBar.with(context).transparentStatusBar().statusBarDarkFont(true).navigationBarColor(R.color.white).init();
        llShopInfo.setVisibility(View.VISIBLE);
        // With banner items topHeight is 236 dp, against 90 dp from noBannerTitle; the scroll
        // listener fades the title bar over this height.
        if (contentDTO.getImageVideoDeriveList() != null && contentDTO.getImageVideoDeriveList().size() > 0) {
            llShopTitle.setVisibility(View.VISIBLE);
            llShopTitleWhite.setVisibility(View.GONE);
            topHeight = DisplayUtil.dip2px(context, 236);
            initBanner(contentDTO.getImageVideoDeriveList());
            // Starts the counter at the first item; the page listener updates it on every page
            // change.
            tvShopBannerPicsCount.setText("1/" + contentDTO.getImageVideoDeriveList().size());
        } else {
            noBannerTitle();
            flShopBanner.setVisibility(View.GONE);
        }
        // No background image gives the default coloured background; an image gives a list behind
        // a 60 % black overlay.
        if (TextUtils.isEmpty(contentDTO.getBackgroundImgMos())) {

            llShopInfo.setBackgroundResource(R.mipmap.icon_shop_color_bg);
        } else {
            initBgAdapter(contentDTO.getBackgroundImgMos());
            llShopInfo.setBackgroundColor(getResources().getColor(R.color.black_60));
        }
        //企业介绍
        if (contentDTO.getCompanyIntroductionBasis() != null) {
            BrandingBeanNew.ContentDTO.CompanyIntroductionBasisDTO companyIntroductionBasisDTO = contentDTO.getCompanyIntroductionBasis();
            // The introduction block is hidden only when both the image and the text are empty.
            if (TextUtils.isEmpty(companyIntroductionBasisDTO.getImgUrl()) && TextUtils.isEmpty(companyIntroductionBasisDTO.getIntroduction())) {
                llBrandIntro.setVisibility(View.GONE);
            } else {
                llBrandIntro.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(companyIntroductionBasisDTO.getImgUrl())) {

                } else {
                    // Any folded section with content sets haveUpDown, which decides below whether
                    // the expand button is shown.
                    haveUpDown = true;
                    if (!Utils.isDestroy(context))
                        Glide.with(context).asBitmap().load(companyIntroductionBasisDTO.getImgUrl()).placeholder(R.mipmap.icon_brand_default).error(R.mipmap.icon_brand_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // Runs once the bitmap is ready, so the view is resized before the
                                // image is set.
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rivBrand.getLayoutParams();
                                // Width is the display minus 32 dp; the height keeps a 343:190
                                // ratio, so 992 pixels wide gives 992 * 190 / 343 = 549 pixels.
                                layoutParams.width = DisplayUtil.getDisplayWidth(getApplicationContext()) - DisplayUtil.dip2px(context, 32);
                                layoutParams.height = layoutParams.width * 190 / 343;
                                rivBrand.setLayoutParams(layoutParams);
                                rivBrand.setImageBitmap(resource);
                            }
                        });
                }
                if (TextUtils.isEmpty(companyIntroductionBasisDTO.getIntroduction())) {

                } else {
                    haveUpDown = true;
                    tvBrand.setText(companyIntroductionBasisDTO.getIntroduction().trim());
                }
            }
        } else {
            llBrandIntro.setVisibility(View.GONE);
        }
        //服务保证
        if (contentDTO.isHasShowServiceGuarantee()) {
            llShopService.setVisibility(View.VISIBLE);
        } else {
            llShopService.setVisibility(View.GONE);
        }

        // Stored so changeTopView can decide on the divider above the address.
        haveService = contentDTO.isHasShowServiceGuarantee();
        //底部广告
        if (contentDTO.getBannerList() == null) {
            bannerVipShopAd.setVisibility(View.GONE);
            // The bottom padding grows from 16 to 40 dp only when an ad banner is shown, making
            // room for it.
            llShopInfo.setPadding(0, DisplayUtil.dip2px(context, 16), 0, DisplayUtil.dip2px(context, 16));
        } else {
            if (contentDTO.getBannerList().size() > 0) {
                bannerVipShopAd.setVisibility(View.VISIBLE);
                initBottomBanner(contentDTO.getBannerList());
                llShopInfo.setPadding(0, DisplayUtil.dip2px(context, 16), 0, DisplayUtil.dip2px(context, 40));
            } else {
                bannerVipShopAd.setVisibility(View.GONE);
                llShopInfo.setPadding(0, DisplayUtil.dip2px(context, 16), 0, DisplayUtil.dip2px(context, 16));

            }
        }
        // At this point haveAddress may still hold the value from init or the previous load;
        // loadData calls changeTopView again once the address is known.
        changeTopView();
        //团队介绍
        if (contentDTO.getTeamIntroductionBasis() != null) {
            if (contentDTO.getTeamIntroductionBasis().getDeriveList() != null) {
                if (contentDTO.getTeamIntroductionBasis().getDeriveList().size() > 0) {
                    haveUpDown = true;
                    llTeamIntroduction.setVisibility(View.VISIBLE);
                    viewTeamIntroduction.setVisibility(View.VISIBLE);
                    // Cleared and refilled into the same list the adapter holds, then passed to
                    // setData.
                    teamIntroductionBeanList.clear();
                    teamIntroductionBeanList.addAll(contentDTO.getTeamIntroductionBasis().getDeriveList());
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

        //公司荣誉
        if (contentDTO.getCompanyHonorBasis() != null) {
            if (contentDTO.getCompanyHonorBasis().getDeriveList() != null) {
                if (contentDTO.getCompanyHonorBasis().getDeriveList().size() > 0) {
                    haveUpDown = true;
                    llCompanyHonor.setVisibility(View.VISIBLE);
                    companyHonorBeanList.clear();
                    companyHonorBeanList.addAll(contentDTO.getCompanyHonorBasis().getDeriveList());
                    // Rebuilt alongside the honor list so preview indexes match.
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

        //企业文化
        boolean haveExpand = false;
        if (contentDTO.getCompanyCultureBasis() != null) {
            // Kept even when its derive list is empty, so the culture dialog can still read the
            // description.
            companyCultureBasisDTO = contentDTO.getCompanyCultureBasis();
            if (contentDTO.getCompanyCultureBasis().getDeriveList() != null) {
                if (contentDTO.getCompanyCultureBasis().getDeriveList().size() > 0) {
                    // Only a non-empty culture history shows the expand-more view.
                    haveExpand = true;
                    haveUpDown = true;
                    llCorporateCulture.setVisibility(View.VISIBLE);
                    companyHistoryBeanList.clear();
                    companyHistoryBeanList.addAll(contentDTO.getCompanyCultureBasis().getDeriveList());
                    companyCultureAdapter.setData(companyHistoryBeanList);
                } else {
                    llCorporateCulture.setVisibility(View.GONE);
                }
            } else {
                llCorporateCulture.setVisibility(View.GONE);
            }

            // An empty culture value leaves the previous description text in place.
            if (!TextUtils.isEmpty(contentDTO.getCompanyCultureBasis().getCulturalValues())) {
                tvCorporateCultureDesc.setText(contentDTO.getCompanyCultureBasis().getCulturalValues());
            }
        } else {
            llCorporateCulture.setVisibility(View.GONE);
        }

        if (haveExpand) {
            viewExpandMore.setVisibility(View.VISIBLE);
        } else {
            viewExpandMore.setVisibility(View.GONE);
        }

        // With foldable content the sections start folded behind llShopUp; without it the fold
        // button is hidden.
        if (haveUpDown) {
            llShopUp.setVisibility(View.VISIBLE);
            llBrandIntroduction.setVisibility(View.GONE);
            // Resets the one-way expand so the fold button works again after a reload.
            isExpand = false;
        } else {
            llShopUp.setVisibility(View.GONE);
        }
        //专业团队
        if (contentDTO.getProfessionalTeamBasis() != null) {
            if (contentDTO.getProfessionalTeamBasis().getDeriveList() != null) {
                if (contentDTO.getProfessionalTeamBasis().getDeriveList().size() > 0) {
                    llProfessional.setVisibility(View.VISIBLE);
                    // The title shows the server's count in brackets, e.g. a title "Team" with
                    // size 6 reads "Team(6)".
                    tvProfessionalTitle.setText(contentDTO.getProfessionalTeamBasis().getTitle() + "(" + contentDTO.getProfessionalTeamBasis().getSize() + ")");
                    professionalBeanList.clear();
                    professionalBeanList.addAll(contentDTO.getProfessionalTeamBasis().getDeriveList());
                    professionalAdapter.setData(professionalBeanList);
                } else {
                    llProfessional.setVisibility(View.GONE);
                }
            } else {
                llProfessional.setVisibility(View.GONE);
            }
        } else {
            llProfessional.setVisibility(View.GONE);
        }
        //专业优势
        if (contentDTO.getProfessionalAdvantageBasis() != null) {
            if (contentDTO.getProfessionalAdvantageBasis().getDeriveList() != null) {
                if (contentDTO.getProfessionalAdvantageBasis().getDeriveList().size() > 0) {
                    llProfessionalAdvantages.setVisibility(View.VISIBLE);
                    // The advantage, partner and case headings insert the server's size into
                    // string resources rather than counting the list.
                    tvProfessionalAdvantages.setText(getString(R.string.professional_advantages, contentDTO.getProfessionalAdvantageBasis().getSize() + ""));
                    advantageBeanList.clear();
                    advantageBeanList.addAll(contentDTO.getProfessionalAdvantageBasis().getDeriveList());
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
        //合作伙伴
        if (contentDTO.getCooperativePartnerBasis() != null) {
            if (contentDTO.getCooperativePartnerBasis().getDeriveList() != null) {
                if (contentDTO.getCooperativePartnerBasis().getDeriveList().size() > 0) {
                    llCooperativePartner.setVisibility(View.VISIBLE);
                    tvCooperativePartner.setText(getString(R.string.cooperative_partner, contentDTO.getCooperativePartnerBasis().getSize() + ""));
                    cooperativePartnerList.clear();
                    cooperativePartnerList.addAll(contentDTO.getCooperativePartnerBasis().getDeriveList());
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
        //成功案例
        if (contentDTO.getSuccessfulCasesBasis() != null) {
            if (contentDTO.getSuccessfulCasesBasis().getDeriveList() != null) {
                if (contentDTO.getSuccessfulCasesBasis().getDeriveList().size() > 0) {
                    llSuccessfulCases.setVisibility(View.VISIBLE);
                    tvSuccessfulCases.setText(getString(R.string.successful_cases, contentDTO.getSuccessfulCasesBasis().getSize() + ""));
                    successfulCasesList.clear();
                    successfulCasesList.addAll(contentDTO.getSuccessfulCasesBasis().getDeriveList());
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
        // The qualification row is shown only when the response asks for it; a click opens the
        // qualification page.
        if (contentDTO.isHasShowBusinessQualification()) {
            rlBusinessQualification.setVisibility(View.VISIBLE);
        } else {
            rlBusinessQualification.setVisibility(View.GONE);
        }
    }

    /**
     * Title layout for pages with no top banner: the white title bar is used, topHeight drops to
     * 90 dp and the status bar turns white.
     */
    private void noBannerTitle() {
        topHeight = DisplayUtil.dip2px(context, 90);
        llShopTitle.setVisibility(View.GONE);
        llShopTitleWhite.setVisibility(View.VISIBLE);
        llShopDetailTitleWhite.setVisibility(View.INVISIBLE);
        // A white status bar with dark icons matches the white title bar.
        ImmersionBar.with(context).statusBarView(viewBar).statusBarDarkFont(true).barColor(R.color.white).init();
    }

    /**
     * Loads up to 10 recommended merchants of the given first category around the stored location
     * for the current city; this merchant's code is sent in the search too.
     */
    private void loadMerchantData(String firstCategory) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageIndex", 1);
        paramsMap.put("pageSize", 10);
        JSONObject searchJSONObject = new JSONObject();
        try {
            searchJSONObject.put("cityCode", Utils.getLookCityId());
            searchJSONObject.put("latitude", SpUtils.getString("latitude"));
            searchJSONObject.put("longitude", SpUtils.getString("longitude"));
            searchJSONObject.put("hasFilter", true);
            searchJSONObject.put("merchantCode", merchantCode);
            searchJSONObject.put("firstCategoryId", firstCategory);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        paramsMap.put("search", searchJSONObject);
        HttpHelper.post(Constants.BASE_URL + "merchant/info/getCategoryMerchantList", paramsMap, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                CategoryIIShopListBean bean = new Gson().fromJson(response.toString(), CategoryIIShopListBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        if (bean.getContent() != null) {
                            CategoryIIShopListBean.ContentDTO contentDTO = bean.getContent();
                            // Cleared before checking, so an empty result does not keep the
                            // previous merchant's recommendations.
                            list.clear();
                            if (contentDTO.getData() != null && contentDTO.getData().size() > 0) {
                                llRecommendMerchant.setVisibility(View.VISIBLE);
                                list.addAll(contentDTO.getData());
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
            public void onError(int error, String msg) {
                // Code -1 leaves the section as it was and shows no toast.
                if (error != -1) {
                    llRecommendMerchant.setVisibility(View.GONE);
                    showTs(msg);
                }
            }
        });
    }

    /**
     * Rebuilds the merchant tag chips in one line; labels without a name are skipped.
     */
    private void initTagsFlowLayout(List<TagsBean> labelList) {
        // Limits the chips to a single line.
        flShopTags.setMaxLine(1);
        flShopTags.removeAllViews();
        for (int i = 0; i < labelList.size(); i++) {
            if (TextUtils.isEmpty(labelList.get(i).getLabelName())) {
            } else {
                TextView tvInsuranceDiscount = (TextView) mInflater.inflate(R.layout.flow_vip_shop_advance, flShopTags, false);
                tvInsuranceDiscount.setText(labelList.get(i).getLabelName());
                flShopTags.addView(tvInsuranceDiscount);
            }
        }
    }

    /**
     * Binds and starts AdTimeService for this ad visit. The connection, Intent and bound flag go
     * into static fields of CategoryShopListFragment when fromName is "list", and of
     * CategoryIIActivityNew otherwise, so stopTime and those screens can stop the same service
     * later.
     */
    private void startTimeService() {
        //广告点位
        if (fromName.equals("list")) {
            // The connection fills the fragment's shared service reference when bound and clears
            // it on disconnect.
            CategoryShopListFragment.connectionAd = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    CategoryShopListFragment.adTimeService = ((AdTimeService.LocalBinder) service).getService();
                }
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    CategoryShopListFragment.adTimeService = null;
                }
            };
            // Uses the application context, so the binding is not tied to this activity and
            // stopTime has to undo it explicitly.
            CategoryShopListFragment.adT = new Intent(ShopDetailActivity.this.getApplicationContext(), AdTimeService.class);
            //传值
            CategoryShopListFragment.adT.putExtra("promotionId", promotionId);
            CategoryShopListFragment.adT.putExtra("renderId", renderId);
            // bindService returns whether binding was requested; stopTime unbinds only when this
            // flag is true.
            CategoryShopListFragment.isAdBind = ShopDetailActivity.this.getApplicationContext().bindService(CategoryShopListFragment.adT, CategoryShopListFragment.connectionAd, Context.BIND_AUTO_CREATE);
            //开启服务
            ShopDetailActivity.this.getApplicationContext().startService(CategoryShopListFragment.adT);
        } else {
            //广告点位
            CategoryIIActivityNew.connectionAd1 = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    CategoryIIActivityNew.adTimeService1 = ((AdTimeService.LocalBinder) service).getService();

                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    CategoryIIActivityNew.adTimeService1 = null;
                }
            };
            // Same set-up for the list1 path, using CategoryIIActivityNew's static fields.
            CategoryIIActivityNew.adT1 = new Intent(this.getApplicationContext(), AdTimeService.class);
            //传值
            CategoryIIActivityNew.adT1.putExtra("promotionId", promotionId);
            CategoryIIActivityNew.adT1.putExtra("renderId", renderId);
            // Binding and starting both happen, so the service keeps running after unbinding until
            // stopService is called.
            CategoryIIActivityNew.isAdBind1 = this.getApplicationContext().bindService(CategoryIIActivityNew.adT1, CategoryIIActivityNew.connectionAd1, Context.BIND_AUTO_CREATE);
            //开启服务
            this.getApplicationContext().startService(CategoryIIActivityNew.adT1);
        }
    }

    /**
     * Ends ad timing on ad visits: unbinds and stops whichever of the two services was set up. The
     * bound flags are cleared after unbinding, because unbinding a connection that is not bound
     * throws IllegalArgumentException.
     */
    private void stopTime() {
        if (isAd) {
            // Both sets are checked, since the shared static fields do not record which screen
            // started the service.
            if (CategoryShopListFragment.isAdBind) { //判断是否已经绑定
                this.getApplicationContext().unbindService(CategoryShopListFragment.connectionAd);//解除绑定
                CategoryShopListFragment.isAdBind = false;
            }
            // stopService runs whenever the Intent exists, even if binding had failed.
            if (CategoryShopListFragment.adT != null) {
                this.getApplicationContext().stopService(CategoryShopListFragment.adT);//停止服务
            }
            if (CategoryIIActivityNew.isAdBind1) { //判断是否已经绑定
                this.getApplicationContext().unbindService(CategoryIIActivityNew.connectionAd1);//解除绑定
                CategoryIIActivityNew.isAdBind1 = false;
            }
            if (CategoryIIActivityNew.adT1 != null) {
                this.getApplicationContext().stopService(CategoryIIActivityNew.adT1);//停止服务
            }
        }
    }

    //加载网络数据
    private void loadData() {
        // Sends city, merchant code and stored location; hasPreview and merchantId are added only
        // when the Intent carried them.
        Map map = new HashMap<>();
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
        // Every section except goods, comments, follow state and keywords is driven from this one
        // response.
        HttpHelper.post(Constants.BASE_URL + "merchant/info/getMerchantInfoVersionOne", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // The skeleton goes away as soon as any answer arrives, before the content is
                // checked.
                if (viewSkeletonScreen != null) {
                    viewSkeletonScreen.hide();
                }
                // Stored in the field, since the chat, banner and phone paths read it later.
                shopBean = new Gson().fromJson(json.toString(), ShopBean.class);
                if (shopBean != null) {
                    //时间点位使用
                    eventTime = shopBean.getServerTime();
                    // The server time is used even when the request reports failure; an empty time
                    // skips both the ad timer and beginTime.
                    if (!TextUtils.isEmpty(eventTime)) {
                        try {
                            //广告点位时间逻辑处理
                            if (!isStartService && !TextUtils.isEmpty(fromName) && isAd) {
                                // Only visits from a list page with isAd set start the timer, and
                                // isStartService blocks restarts after a login or follow-list
                                // reload.
                                if (fromName.equals("list") || fromName.equals("list1")) {
                                    startTimeService();
                                }
                            }
                            //点位使用服务器返回的时间
                            beginTime = Utils.stringToLong(eventTime, "yyyy-MM-dd HH:mm:ss");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // Success shows the content area; failure codes choose between the empty pages
                    // and a plain content page with a toast.
                    if (shopBean.isIsSuccess()) {
                        rlShopDetail.setVisibility(View.VISIBLE);
                        llShopEmpty.setVisibility(View.GONE);
                        if (shopBean.getContent() != null) {
                            //获取小Q信息
                            if (shopBean.getContent().isHasValidClues()) {
                                //有小Q信息
                                tvShopDetailPhone.setVisibility(View.VISIBLE);
                                // With valid clues the phone button is shown, the chat icon
                                // changes and the question list is loaded.
                                tvShopDetailOnlineAsk.setImageResource(R.mipmap.icon_chat_link);
                                loadQBtn();
                            } else {
                                //没有小Q信息
                                ivQBtn.setVisibility(View.GONE);
                                tvShopDetailPhone.setVisibility(View.GONE);
                                tvShopDetailOnlineAsk.setImageResource(R.mipmap.icon_online_link_all);
                            }
                            //品牌信息
                            if (shopBean.getContent().getBrandingCfgBasis() != null) {
                                // Without brand data the page falls back to the no-banner title
                                // and hides the fold controls.
                                initBrand(shopBean.getContent().getBrandingCfgBasis());
                            } else {
                                noBannerTitle();
                                flShopBanner.setVisibility(View.GONE);
                                llShopUp.setVisibility(View.GONE);
                                llBrandIntroduction.setVisibility(View.GONE);
                            }
                            //门店信息
                            if (shopBean.getContent().getMerchantInfo() != null) {
                                merchantInfoBean = shopBean.getContent().getMerchantInfo();
                                // Recommended merchants load only here, because they need this
                                // merchant's first category.
                                loadMerchantData(merchantInfoBean.getFirstCategory());
                                // The response overrides businessCode and firstCategory only when
                                // it has non-empty values, so Intent values survive otherwise.
                                if (!TextUtils.isEmpty(merchantInfoBean.getBusinessCode())) {
                                    businessCode = merchantInfoBean.getBusinessCode();
                                }
                                if (!TextUtils.isEmpty(merchantInfoBean.getFirstCategory())) {
                                    firstCategory = merchantInfoBean.getFirstCategory();
                                }
                                // May be empty; chat paths then show the no-agent toast instead of
                                // opening a chat.
                                easeIm = merchantInfoBean.getEaseMobId();
                                shopName = merchantInfoBean.getMerchantName();
                                shareDesc = merchantInfoBean.getCompanyIntro();
                                if (!TextUtils.isEmpty(merchantInfoBean.getShopLogo())) {
                                    shareImage = merchantInfoBean.getShopLogo();
                                }
                                // All three logo views load the same URL with their own radius and
                                // placeholder.
                                if (!Utils.isDestroy(context)) {
                                    imgShopDetail.setRadius(44);
                                    Glide.with(context)
                                            .load(merchantInfoBean.getShopLogo())
                                            .apply(new RequestOptions()
                                                    .placeholder(R.mipmap.icon_shop_detail_avatar_default)
                                                    .error(R.mipmap.icon_shop_detail_avatar_default)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                                            .into(imgShopDetail);

                                    rivShopDetailTitleTop.setRadius(20);
                                    Glide.with(context)
                                            .load(merchantInfoBean.getShopLogo())
                                            .apply(new RequestOptions()
                                                    .placeholder(R.drawable.circle_logo)
                                                    .error(R.drawable.circle_logo)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                                            .into(rivShopDetailTitleTop);

                                    rivShopDetailTitleWhite.setRadius(20);
                                    Glide.with(context)
                                            .load(merchantInfoBean.getShopLogo())
                                            .apply(new RequestOptions()
                                                    .placeholder(R.drawable.circle_logo)
                                                    .error(R.drawable.circle_logo)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                                            .into(rivShopDetailTitleWhite);
                                }
                                tvShopDetailName.setText(merchantInfoBean.getMerchantName());
                                tvShopDetailTitleTop.setText(merchantInfoBean.getMerchantName());
                                tvShopDetailTitleWhite.setText(merchantInfoBean.getMerchantName());
                                // An empty score hides the score row; a value that is not a number
                                // hides it too.
                                if (TextUtils.isEmpty(merchantInfoBean.getMerchantScore())) {
                                    llShopScore.setVisibility(View.GONE);
                                } else {
                                    if (NumberUtils.isNum(merchantInfoBean.getMerchantScore())) {
                                        float parseFloat = Float.parseFloat(merchantInfoBean.getMerchantScore());
                                        // A score below 0.3 shows the no-score text though the
                                        // stars still take that value: "0.2" shows the text with
                                        // 0.2 stars, while "4.5" shows "4.5" and 4.5 stars.
                                        if (parseFloat >= 0.3) {
                                            tvShopScore.setText(merchantInfoBean.getMerchantScore());
                                        } else {
                                            tvShopScore.setText("暂无评分");
                                        }
                                        fsvShopDetail.setStar(parseFloat);
                                    } else {
                                        llShopScore.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // Tags are shown only when the list has entries.
                            if (shopBean.getContent().getFullMerchantLabelList() != null && shopBean.getContent().getFullMerchantLabelList().size() > 0) {
                                flShopTags.setVisibility(View.VISIBLE);
                                initTagsFlowLayout(shopBean.getContent().getFullMerchantLabelList());
                            } else {
                                flShopTags.setVisibility(View.GONE);
                            }
                            if (shopBean.getContent().getOfflineShopInfoDto() != null) {
                                offlineShopInfoDtoDTO = shopBean.getContent().getOfflineShopInfoDto();
                                // Shop tel wins over shop phone; later lines fall back to the
                                // merchant's external numbers.
                                if (!TextUtils.isEmpty(offlineShopInfoDtoDTO.getShopTel())) {
                                    phone = offlineShopInfoDtoDTO.getShopTel();
                                } else {
                                    phone = offlineShopInfoDtoDTO.getShopPhone();
                                }
                                // haveAddress follows whether an address text exists and feeds
                                // changeTopView just below.
                                if (!TextUtils.isEmpty(offlineShopInfoDtoDTO.getShopAddress())) {
                                    haveAddress = true;
                                    llShopDetailAddress.setVisibility(View.VISIBLE);
                                    tvShopAddress.setText(offlineShopInfoDtoDTO.getShopAddress());
                                    // The distance line appears only when the server sends a
                                    // description, prefixed with the "from you" text.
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
                            // Called again now that haveAddress is final for this response.
                            changeTopView();

                            // Reaches the external numbers only when neither offline number was
                            // set.
                            if (TextUtils.isEmpty(phone)) {
                                if (shopBean.getContent().getMerchantInfo() != null) {
                                    if (!TextUtils.isEmpty(shopBean.getContent().getMerchantInfo().getExternalPhone())) {
                                        phone = shopBean.getContent().getMerchantInfo().getExternalPhone();
                                    } else {
                                        phone = shopBean.getContent().getMerchantInfo().getExternalTel();
                                    }
                                }
                            }
                        }
                    } else {
                        // Codes -1 and -2 each show the empty page with a different picture and a
                        // white status bar; other failure codes keep the content area and show the
                        // server message.
                        if (shopBean.getCode() == -1) {
                            ImmersionBar.with(context).statusBarView(emptyViewBar)
                                    .statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init();

                            rlShopDetail.setVisibility(View.GONE);
                            llShopEmpty.setVisibility(View.VISIBLE);
                            imgShopEmpty.setImageResource(R.mipmap.icon_shop_empty);
                        } else if (shopBean.getCode() == -2) {

                            ImmersionBar.with(context).statusBarView(emptyViewBar)
                                    .statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init();

                            rlShopDetail.setVisibility(View.GONE);
                            llShopEmpty.setVisibility(View.VISIBLE);
                            imgShopEmpty.setImageResource(R.mipmap.icon_shop_no_browse);
                        } else {
                            // Other failures keep the page usable with the no-banner title and a
                            // toast.
                            rlShopDetail.setVisibility(View.VISIBLE);
                            llShopEmpty.setVisibility(View.GONE);
                            noBannerTitle();
                            flShopBanner.setVisibility(View.GONE);
                            llShopUp.setVisibility(View.GONE);
                            llBrandIntroduction.setVisibility(View.GONE);
                            showTs(shopBean.getMsg());
                        }
                    }
                }
                // Updates the page-view record for this pointId with whatever merchant codes are
                // known, even after a failed response.
                PointDao.getInstance(context).updateLoadData(pointId, merchantCode, businessCode, firstCategory, secondCategory);
            }

            @Override
            public void onError(int code, String message) {
                // On error the skeleton is hidden just as on success.
                if (viewSkeletonScreen != null) {
                    viewSkeletonScreen.hide();
                }
                // Code -1 shows the no-network page, whose retry button reruns the requests; other
                // errors keep the content and show the message.
                if (code == -1) {

                    ImmersionBar.with(context).statusBarView(noNetViewBar)
                            .statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init();

                    rlShopDetail.setVisibility(View.GONE);
                    llShopEmpty.setVisibility(View.GONE);
                    llNoNet.setVisibility(View.VISIBLE);
                } else {
                    llNoNet.setVisibility(View.GONE);
                    llShopTitle.setVisibility(View.GONE);
                    llShopTitleWhite.setVisibility(View.VISIBLE);
                    llShopUp.setVisibility(View.GONE);
                    llBrandIntroduction.setVisibility(View.GONE);
                    showTs(message);
                }
            }
        });
    }

    /**
     * 问答相关问题
     */
    private void loadQBtn() {
        //商家id
        Map<String, Object> map = new HashMap<>();
        // Requests the questions shown in the question list for this merchant.
        map.put("merchantCode", merchantCode);
        HttpHelper.post(Constants.BASE_URL + "merchant/info/getMerchantAskQuestion", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                QBean qBean = new Gson().fromJson(jsonObject.toString(), QBean.class);
                if(qBean!=null){
                    if(qBean.isIsSuccess()){
                        // The question button appears only when at least one question came back.
                        if(qBean.getContent()!=null && qBean.getContent().size()>0){
                            ivQBtn.setVisibility(View.VISIBLE);
                            qList.clear();
                            qList.addAll(qBean.getContent());
                            qAdapter.setData(qList);
                        }else{
                            ivQBtn.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Errors here are only logged; the button stays as it was.
                showLog(msg);
            }
        });
    }

    /**
     * The divider above the address row is shown when the address or the service strip is shown,
     * and hidden only when both are absent.
     */
    private void changeTopView() {
        if(!haveAddress && !haveService){
            viewAddressTop.setVisibility(View.GONE);
        }else{
            viewAddressTop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化Banner
     */
    private void initBanner(final List<BrandingBeanNew.ContentDTO.ImageVideoDeriveListDTO> images) {
        // Only video clicks are reported through this listener, logged as video-click points.
        videoImageBannerAdapter = new VideoImageBannerAdapterNew(ShopDetailActivity.this, images);
        videoImageBannerAdapter.setItemClickListener(new VideoImageBannerAdapterNew.ItemClickListener() {
            @Override
            public void click() {
                try {
                    if(isAd){
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName, ClickFlag.视频点击.getPageFlag(), ClickFlag.视频点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                            businessCode,planId,promotionId,renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        //非视频数据
        List<String> bannerImages = new ArrayList<>();
        // The preview list holds only image items, skipping videos, so its indexes differ from
        // banner positions.
        for (int i = 0; i < images.size(); i++) {
            if (TextUtils.isEmpty(images.get(i).getVideo())) {
                bannerImages.add(images.get(i).getImgUrl());
            }
        }

        // The lifecycle observer is added, the banner starts at position 0 and does not loop or
        // auto-play.
        bannerShopDetail.addBannerLifecycleObserver(ShopDetailActivity.this)//添加生命周期观察者
                .setStartPosition(0)
                .setAdapter(videoImageBannerAdapter, false)
                .isAutoLoop(false)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // Video items open nothing. An image opens at its index in the preview
                        // list, which counts only the non-video items before it.
                        if (TextUtils.isEmpty(images.get(position).getVideo())) {
                            int index = 0;
                            // For items [image, video, image] a click at position 2 counts one
                            // image before it, so the preview opens at index 1, the second entry
                            // of bannerImages.
                            for (int i = 0; i < position; i++) {
                                if (TextUtils.isEmpty(images.get(i).getVideo())) {
                                    index++;
                                }
                            }
                            ImagePreview.getInstance().setContext(context).setShowDownButton(false).setIndex(index).setImageList(bannerImages).start();
                        }
                    }
                });

        bannerShopDetail.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The counter counts videos too, e.g. "2/3" for the second of three items.
            @Override
            public void onPageSelected(int position) {
                //设置banner图片数
                tvShopBannerPicsCount.setText((position+1)+"/"+images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 商品列表
     */
    private void loadGoodsData() {
        // Sorted by id descending, one page of pageSize goods for this merchant; order carries the
        // sort type chosen by the tabs.
        Map<String, Object> map = new HashMap<>();
        map.put("asc", false);
        map.put("field", "id");
        map.put("pageIndex", pageIndex); //当前页
        map.put("pageSize", pageSize); //分页大小
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(merchantCode);
        try {
            jsonObject.put("merchantCodes", jsonArray);//商家id
            jsonObject.put("scene", 1);//固定值
            // type is 1 for recommend, 4 for sales, 0 for latest, 2 for price with the up arrow
            // and 5 for price with the down arrow.
            jsonObject.put("order", type);//排序方式
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("search", jsonObject);
        HttpHelper.post(Constants.BASE_URL + "goods/QddGoodsInfo/list", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                GoodsBean goodsBean = new Gson().fromJson(jsonObject.toString(), GoodsBean.class);
                if (goodsBean != null) {
                    if (goodsBean.isSuccess()) {
                        // Both lists are cleared on every successful response so a new sort does
                        // not append to the old one.
                        mList.clear();
                        mHideList.clear();
                        if (goodsBean.getContent() != null && goodsBean.getContent().getData() != null && goodsBean.getContent().getData().size() > 0) {
                            llShopGoods.setVisibility(View.VISIBLE);
                            mList.addAll(goodsBean.getContent().getData());
                            // The heading shows the server's total count, not the number of items
                            // listed.
                            tvShopGoods.setText(getString(R.string.hot_goods, "" + goodsBean.getContent().getTotalCount()));
                        } else {
                            llShopGoods.setVisibility(View.GONE);
                        }
                        if (goodsBean.getContent() != null && goodsBean.getContent().getTotalCount() > 5) { //有超过5条时，展示前5条数据和更多商品按钮
                            // The full list has more than five goods, so the first five are shown
                            // and the all-goods entry leads to the rest.
                            mHideList.add(mList.get(0));
                            mHideList.add(mList.get(1));
                            mHideList.add(mList.get(2));
                            mHideList.add(mList.get(3));
                            mHideList.add(mList.get(4));
                            viewShopAllGoods.setVisibility(View.VISIBLE);
                            llShopAllGoods.setVisibility(View.VISIBLE);
                            mShopGoodsAdapter.setData(mHideList);
                        } else {
                            // Five or fewer: mHideList gets every item so goods clicks, which
                            // index mHideList, still line up with the adapter.
                            mHideList.addAll(mList);
                            viewShopAllGoods.setVisibility(View.GONE);
                            llShopAllGoods.setVisibility(View.GONE);
                            mShopGoodsAdapter.setData(mList);
                        }
                    } else {
                        llShopGoods.setVisibility(View.GONE);
                        showTs(goodsBean.getMsg());
                    }
                } else {
                    llShopGoods.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                llShopGoods.setVisibility(View.GONE);
                if (code != -1) {
                    showTs(msg);
                }
            }
        });

    }

    /**
     * 滚动监听
     */
    private void initScrollListener() {
        // Stores the module block's height on every layout pass, so titleHeight follows content
        // changes such as expanding the brand sections.
        llShopDetailModule.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                titleHeight = llShopDetailModule.getHeight();
            }
        });

        // Fades the top title bar in as the page scrolls past the banner, working only while that
        // bar is visible.
        nsvShopDetail.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //顶部标题栏显示时才处理
                if (llShopDetailTitleTop.getVisibility() == View.VISIBLE) {
                    if (scrollY < topHeight) { //banner未滚动完，隐藏title
                        rlShopDetailTitleTop.setAlpha(0);
                        rivShopDetailTitleTop.setAlpha(0f);
                        tvShopDetailTitleTop.setTextColor(ColorUtils.getColorWithAlpha(0, Color.BLACK));
                        llShopBg.setBackgroundColor(getResources().getColor(R.color.transparent));
                        imgBackShop.setImageResource(R.mipmap.icon_shop_left_white);
                        imgFollow.setImageResource(R.drawable.sel_shop_follow);
                        imgShopDetailTitleShare.setImageResource(R.mipmap.icon_shop_detail_share);
                        imgShopDetailTitleMore.setImageResource(R.mipmap.icon_shop_more_white);
                    } else if (scrollY <= (topHeight + titleHeight)) { //banner滚动中展示title
                        // The icons switch from white to dark halfway through the fade range, when
                        // the background is light enough.
                        if (scrollY <= (topHeight + titleHeight) / 2) {
                            imgBackShop.setImageResource(R.mipmap.icon_shop_left_white);
                            imgFollow.setImageResource(R.drawable.sel_shop_follow);
                            imgShopDetailTitleShare.setImageResource(R.mipmap.icon_shop_detail_share);
                            imgShopDetailTitleMore.setImageResource(R.mipmap.icon_shop_more_white);
                        } else {
                            imgBackShop.setImageResource(R.mipmap.icon_shop_left_bottom);
                            imgFollow.setImageResource(R.drawable.sel_shop_follow_bottom);
                            imgShopDetailTitleShare.setImageResource(R.mipmap.icon_shop_detail_share_bottom);
                            imgShopDetailTitleMore.setImageResource(R.mipmap.icon_shop_more_bottom);
                        }
                        imgFollow.setSelected(isFollow);
                        // Alpha is scrollY over the fade range plus 12 dp. With topHeight 708,
                        // titleHeight 300 and 12 dp = 36 pixels, scrollY 900 gives 900 / 1044 =
                        // 0.86.
                        float a = (float) scrollY / (topHeight + titleHeight + DisplayUtil.dip2px(context, 12));
                        rlShopDetailTitleTop.setAlpha(a);
                        rivShopDetailTitleTop.setAlpha(a);
                        tvShopDetailTitleTop.setTextColor(ColorUtils.getColorWithAlpha(a, Color.BLACK));
                        llShopBg.setBackgroundColor(getResources().getColor(R.color.white));
                        llShopBg.setAlpha(a);
                    } else {
                        // Past the fade range the bar is fully opaque with dark icons.
                        rlShopDetailTitleTop.setAlpha(1f);
                        rivShopDetailTitleTop.setAlpha(1f);
                        tvShopDetailTitleTop.setTextColor(ColorUtils.getColorWithAlpha(1, Color.BLACK));
                        llShopBg.setBackgroundColor(getResources().getColor(R.color.white));
                        llShopBg.setAlpha(1f);
                        imgBackShop.setImageResource(R.mipmap.icon_shop_left_bottom);
                        imgFollow.setImageResource(R.drawable.sel_shop_follow_bottom);
                        imgShopDetailTitleShare.setImageResource(R.mipmap.icon_shop_detail_share_bottom);
                        imgShopDetailTitleMore.setImageResource(R.mipmap.icon_shop_more_bottom);
                    }
                }

            }
        });
    }


    /**
     * 初始化事件
     */
    private void initListener(){

        // The four back buttons go through onClick, which calls onBackPressed so the back click is
        // tracked.
        imgBack.setOnClickListener(this);
        imgBackShop.setOnClickListener(this);
        imgBackWhite.setOnClickListener(this);
        imgEmptyBack.setOnClickListener(this);
        // Retry reruns the info, keyword, comment and goods requests; the follow state is not
        // reloaded here.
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
                    if (isAd){
                        mIsAd=1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName,ClickFlag.推荐筛选点击.getPageFlag(), ClickFlag.推荐筛选点击.name(),
                            Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"),businessCode,planId,promotionId,renderId,mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Each tab sets its sort type, clears the price selection, highlights itself and
                // reloads the goods.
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
                    if (isAd){
                        mIsAd=1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName,ClickFlag.销量筛选点击.getPageFlag(), ClickFlag.销量筛选点击.name(),
                            Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"),businessCode,planId,promotionId,renderId,mIsAd);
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
                    if (isAd){
                        mIsAd=1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName,ClickFlag.最新筛选点击.getPageFlag(), ClickFlag.最新筛选点击.name(),
                            Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"),businessCode,planId,promotionId,renderId,mIsAd);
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
                    if (isAd){
                        mIsAd=1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName,ClickFlag.价格筛选点击.getPageFlag(), ClickFlag.价格筛选点击.name(),
                            Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"),businessCode,planId,promotionId,renderId,mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The first price tap sorts with type 2 and an up arrow; later taps toggle between
                // type 5 with a down arrow and type 2 with an up arrow.
                if (!isSelPrice) {
                    type = 2;
                    isSelPrice = true;
                    isHighToLow = false;
                    initDefault();
                    llShopGoodsPrice.setBackgroundResource(R.drawable.bg_e7_20);
                    imgShopScreenPrice.setImageResource(R.mipmap.icon_price_sel_up);
                    loadGoodsData();
                } else {
                    if (isHighToLow) {
                        type = 2;
                        isHighToLow = false;
                        imgShopScreenPrice.setImageResource(R.mipmap.icon_price_sel_up);
                        loadGoodsData();
                    } else {
                        type = 5;
                        isHighToLow = true;
                        imgShopScreenPrice.setImageResource(R.mipmap.icon_price_sel_down);
                        loadGoodsData();
                    }
                }
                // The arrow is shown after any price tap; tapping another tab hides it through
                // initDefault.
                imgShopScreenPrice.setVisibility(View.VISIBLE);
            }
        });

        llShopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (isAd){
                        mIsAd=1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName,ClickFlag.折叠点击.getPageFlag(), ClickFlag.折叠点击.name(),
                            Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"),businessCode,planId,promotionId,renderId,mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Expanding works one way: the button hides itself, and only initBrand resets
                // isExpand.
                if (!isExpand) {
                    llBrandIntroduction.setVisibility(View.VISIBLE);
                    llShopUp.setVisibility(View.GONE);
                    isExpand = true;
                }

            }
        });

        imgShopDetailTitleShareWhite.setOnClickListener(this);
        imgShopDetailTitleShare.setOnClickListener(this);
        imgShopDetailTitleMoreWhite.setOnClickListener(this);
        imgShopDetailTitleMore.setOnClickListener(this);
        llCorporateCulture.setOnClickListener(this);
        llCorporateCulture.setmIsIntercept(true);
        llTeamIntroduction.setOnClickListener(this);
        rlBusinessQualification.setOnClickListener(this);

        imgCommentList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isAd){
                        mIsAd=1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName,ClickFlag.评价点击.getPageFlag(), ClickFlag.评价点击.name(),
                            Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"),businessCode,planId,promotionId,renderId,mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The ad timer stops before the full comment list opens.
                stopTime();
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(merchantCode);
                ARouter.getInstance().build("/qddapp/convertional/comment/list")
                        .withString("merchantCode", merchantCode)
                        .withString("scene","1")
                        .withString("sourceInfo",new Gson().toJson(sourceInfo))
                        .navigation();
            }
        });

        imgFollow.setOnClickListener(this);
        imgFollowWhite.setOnClickListener(this);

        llShopDetailAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isAd){
                        mIsAd=1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName,ClickFlag.地址点击.getPageFlag(), ClickFlag.地址点击.name(),
                            Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"),businessCode,planId,promotionId,renderId,mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The map opens only when both coordinates exist; otherwise a no-address toast is
                // shown.
                if (offlineShopInfoDtoDTO != null && !TextUtils.isEmpty(offlineShopInfoDtoDTO.getLatitude()) && !TextUtils.isEmpty(offlineShopInfoDtoDTO.getLongitude())){
                    stopTime();
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setMerchantCode(merchantCode);
                    ARouter.getInstance().build("/qddapp/convertional/map")
                            .withString("latitude",offlineShopInfoDtoDTO.getLatitude())
                            .withString("longitude",offlineShopInfoDtoDTO.getLongitude())
                            .withString("addressName",offlineShopInfoDtoDTO.getShopAddress())
                            .withString("companyName",shopName)
                            .withString("sourceInfo",new Gson().toJson(sourceInfo))
                            .navigation();
                } else {
                    showTs("店铺暂无地址");
                }
            }
        });

        tvShopDetailOnlineAsk.setOnClickListener(this);
        tvShopDetailPhone.setOnClickListener(this);
        llShopAllGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isAd){
                        mIsAd=1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName,ClickFlag.产品服务点击.getPageFlag(), ClickFlag.产品服务点击.name(),
                            Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"),businessCode,planId,promotionId,renderId,mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The full goods list gets the ad fields so goods opened from it stay attributed
                // to the ad.
                stopTime();
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(merchantCode);
                ARouter.getInstance().build("/qddapp/convertional/shop/goods")
                        .withString("merchantCode", merchantCode)
                        .withBoolean("isAd", isAd)
                        .withString("planId", planId)
                        .withString("promotionId", promotionId)
                        .withString("renderId", renderId)
                        .withString("sourceInfo",new Gson().toJson(sourceInfo))
                        .navigation();
            }
        });

        rlHotGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isAd){
                        mIsAd=1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName,ClickFlag.产品服务点击.getPageFlag(), ClickFlag.产品服务点击.name(),
                            Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"),businessCode,planId,promotionId,renderId,mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The hot-goods header opens the same full goods list, logged under the same
                // product-service flag.
                stopTime();
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(merchantCode);
                ARouter.getInstance().build("/qddapp/convertional/shop/goods")
                        .withString("merchantCode", merchantCode)
                        .withBoolean("isAd", isAd)
                        .withString("planId", planId)
                        .withString("promotionId", promotionId)
                        .withString("renderId", renderId)
                        .withString("sourceInfo",new Gson().toJson(sourceInfo))
                        .navigation();
            }
        });


        rlMerchantJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the merchant-join page in the H5 bridge with the back button on and share
                // off.
                stopTime();
                ARouter.getInstance().build("/qddapp/h5/bridge")
                        .withString("url", Constants.MERCHANT_JOIN)
                        .withBoolean("isShowBackBtn", true)
                        .withBoolean("isShowShareBtn", false).navigation();
            }
        });

        ivQBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the backdrop and the list must be visible for a tap to close them;
                // otherwise both are shown.
                if (rlQBg.getVisibility() == View.VISIBLE && rvQ.getVisibility() == View.VISIBLE){
                    rlQBg.setVisibility(View.GONE);
                    rvQ.setVisibility(View.GONE);
                }else {
                    rlQBg.setVisibility(View.VISIBLE);
                    rvQ.setVisibility(View.VISIBLE);
                }
            }
        });
        rlQBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dim backdrop closes the question list.
                if (rlQBg.getVisibility() == View.VISIBLE){
                    rlQBg.setVisibility(View.GONE);
                    rvQ.setVisibility(View.GONE);
                }
            }
        });


    }


    @Override
    public void onClick(View view) {
        // Handles the views registered with this as listener, by id: phone, follow, back, online
        // ask, more, share, team, culture and qualification.
        switch (view.getId()) {
            case R.id.tv_shop_detail_phone:
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"),
                            Utils.getUserId(), "", merchantCode, pageId,
                            pageName, ClickFlag.电话点击.getPageFlag(), ClickFlag.电话点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Not logged in: the call waits for quick login, and login type 18 then starts the
                // call from the login subscription.
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.拨打电话.getPageFlag());
                    sourceInfo.setMerchantCode(merchantCode);
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.店铺详情页拨打电话.getPageFlag());
                    return;
                }
                // CallSecretPhone fetches a masked number; its callback dials that number through
                // CallPhone.
                PhoneUtils.CallSecretPhone(merchantInfoBean.getMerchantName(), context, merchantCode, tag, pageId, pageName);
                PhoneUtils.setOnCallPhoneClick(new PhoneUtils.OnCallPhoneClick() {
                    @Override
                    public void click(String secretPhone, String mBusinessCode, String mMerchantCode) {
                        CallPhone(secretPhone);
                    }
                });
                break;
            case R.id.img_follow:
            case R.id.img_follow_white:
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"),
                            Utils.getUserId(), "", merchantCode, pageId,
                            pageName, ClickFlag.关注点击.getPageFlag(), ClickFlag.关注点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Logged-in taps toggle the follow state by isFollow; logged-out taps open quick
                // login, and login type 20 later follows the shop.
                if (Utils.isLogin()) {
                    if (isFollow) { // 取消关注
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
            case R.id.img_back_white:
            case R.id.img_back:
            case R.id.img_empty_back:
            case R.id.img_back_shop:
                // Goes through onBackPressed so a playing full-screen video can take the press and
                // the back click is logged.
                onBackPressed();
                break;
            case R.id.tv_shop_detail_online_ask:
                // 0 logs a chat click, unlike the consult banner, which passes 1.
                onlineAsk(0);
                break;
            case R.id.img_shop_detail_title_more_white:
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"),
                            Utils.getUserId(), "", merchantCode, pageId,
                            pageName, ClickFlag.更多点击.getPageFlag(), ClickFlag.更多点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The popup drops from whichever more button was tapped, white or dark.
                initPopup(imgShopDetailTitleMoreWhite);
                break;
            case R.id.img_shop_detail_title_more:
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"),
                            Utils.getUserId(), "", merchantCode, pageId,
                            pageName, ClickFlag.更多点击.getPageFlag(), ClickFlag.更多点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                initPopup(imgShopDetailTitleMore);
                break;
            case R.id.img_shop_detail_title_share_white:
            case R.id.img_shop_detail_title_share:
                // The share link is built from merchantCode and the current city, with the ad
                // fields passed for tracking.
                ShareHelper.shareDialog(ShopDetailActivity.this, shopName, shareDesc,
                        shareImage, Constants.SHOP_SHARE_LINKURL + "merchantCode=" + merchantCode + "&cityCode=" + Utils.getLookCityId() + "&isAppShare=1",
                        isAd, "", merchantCode, businessCode, planId, promotionId, renderId);
                break;
            case R.id.ll_team_introduction:
                SourceInfo teamSourceInfo = new SourceInfo();
                teamSourceInfo.setPageId(pageId);
                teamSourceInfo.setPageName(pageName);
                teamSourceInfo.setMerchantCode(merchantCode);
                ARouter.getInstance()
                        .build("/qddapp/convertional/shop/team")
                        .withString("merchantCode", merchantCode)
                        .withString("sourceInfo", new Gson().toJson(teamSourceInfo))
                        .navigation();
                break;
            case R.id.ll_corporate_culture:
                // Opens the culture dialog with the DTO stored by initBrand.
                new CorporatCultureDialog(context, companyCultureBasisDTO).show();
                break;
            case R.id.rl_business_qualification:
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"),
                            Utils.getUserId(), "", merchantCode, pageId,
                            pageName, ClickFlag.查看经营资质点击.getPageFlag(), ClickFlag.查看经营资质点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(merchantCode);
                ARouter.getInstance()
                        .build("/qddapp/convertional/shop/business/qualification")
                        .withString("merchantCode", merchantCode)
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
                break;
        }
    }

    /**
     * Opens the merchant chat: type 0 logs a chat click, 1 a guide-consult click. Logged-out users
     * get quick login first; logged-in users go through the approval check with the welcome flag
     * set.
     */
    private void onlineAsk(int type) {
        try {
            if (isAd) {
                mIsAd = 1;
            }
            if (type == 0) {
                PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"),
                        Utils.getUserId(), "", merchantCode, pageId,
                        pageName, ClickFlag.聊天点击.getPageFlag(), ClickFlag.聊天点击.name(),
                        Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
            } else if (type == 1) {
                PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"),
                        Utils.getUserId(), "", merchantCode, pageId,
                        pageName, ClickFlag.引导咨询点击.getPageFlag(), ClickFlag.引导咨询点击.name(),
                        Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // After quick login the chat-login callback of type 19 opens the chat the same way.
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

    private void askPriceData(String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("cityCode", Utils.getLookCityId());
        map.put("demandContent", content);
        // Sends the typed demand with demand type 2 for this merchant and city; the success page
        // opens only when the server answers true.
        map.put("demandType", 2);
        map.put("merchantCode", merchantCode);
        HttpHelper.post(Constants.BASE_URL + "clues/withFloorPrice", map, tag, new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        BaseBodyBoolean bbb = new Gson().fromJson(obj.toString(), BaseBodyBoolean.class);
                        // A request the server rejects shows a generic service-error toast instead
                        // of the server message.
                        if (bbb.isIsSuccess()) {
                            if (bbb.isContent()) {
                                SourceInfo sourceInfo = new SourceInfo();
                                sourceInfo.setPageId(pageId);
                                sourceInfo.setPageName(pageName);
                                sourceInfo.setMerchantCode(merchantCode);
                                ARouter.getInstance()
                                        .build("/qddapp/ask/success")
                                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                        .navigation();
                            }
                        } else {
                            showTs("服务异常，暂时无法使用");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        showTs(message);
                    }
                }
        );
    }

    /**
     * Builds the "more" popup with home, search, collection and follow entries; the popup is 94 by
     * 172 dp, focusable and closes on an outside touch.
     */
    private void initPopup(View anchor) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_detail_popup, null, false);
        View tvHome = view.findViewById(R.id.tv_home_quick);
        View tvSearch = view.findViewById(R.id.tv_search_quick);
        View tvCollection = view.findViewById(R.id.tv_collection_quick);
        View tvAttention = view.findViewById(R.id.tv_attention_quick);
        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home stops the ad timer and posts a sticky MainTab with index 0 before closing
                // screens.
                stopTime();
                RxBus.getDefault().postSticky(new MainTab(0, pageId, pageName, ""));
                // With more than two activities open, everything except the main activity is
                // finished; otherwise only this screen closes.
                if (AppActivityManager.getAppManager().getActivityCount() > 2){
                    MainActivityNew instance = (MainActivityNew) MainActivityNew.instance;
                    if (instance != null && !Utils.isDestroy(instance)) {
                        AppActivityManager.getAppManager().finishAllExceptActivity(instance);
                    }
                    AppActivityManager.getAppManager().finishAllExceptActivity(instance);
                } else {
                    finish();
                }

            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopTime();
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(merchantCode);
                ARouter.getInstance()
                        .build("/qddapp/search")
                        .withString("sourceType", "6")
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }
        });
        tvCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The collection entry dismisses the popup before navigating or asking for login.
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
                if (Utils.isLogin()) {
                    stopTime();
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setMerchantCode(merchantCode);
                    ARouter.getInstance()
                            .build("/qddapp/mine/collection")
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                } else {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.收藏页.getPageFlag());
                    sourceInfo.setMerchantCode(merchantCode);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The collection route goes to quick login as a link, along with login
                        // type and SourceInfo.
                        jsonObject.put("linkUrl", "/qddapp/mine/collection");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), jsonObject.toString(), LoginType.店铺详情页去收藏列表.getPageFlag());
                }
            }
        });
        tvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The follow list opens for request code 3215, so onActivityResult reloads the
                // merchant info when it closes.
                if (Utils.isLogin()) {
                    stopTime();
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setMerchantCode(merchantCode);
                    ARouter.getInstance()
                            .build("/qddapp/mine/follow")
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation(ShopDetailActivity.this, 3215);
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
        window = new PopupWindow(view, DisplayUtil.dip2px(context, 94), DisplayUtil.dip2px(context, 172), true);
        // A transparent background lets outside touches close the popup.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        // Aligned to the end edge of the anchor, just below it.
        PopupWindowCompat.showAsDropDown(window, anchor, 0, 0, Gravity.END);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the follow list reloads the merchant info; setting isStartService first
        // keeps the reload from starting the ad timer again.
        if (requestCode == 3215) {
            isStartService = true;
            loadData();
        }
    }

    //拨打商户电话
    private void CallPhone(String phone) {
        // The ad timer stops before the dialer opens.
        stopTime();
        if (Utils.isLogin()) {
            // Logged-in users get the call integral for this merchant and business code.
            IntegralHelper.getIntegral(businessCode, "", merchantCode, "CallPhone");
        }
        Intent intent = new Intent();
        // ACTION_DIAL opens the dialer with the number filled in, so no call permission is needed.
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * Follows the merchant for the current user; on success both icons are selected, a follow
     * event is sent to Umeng and a sticky FollowRxBean is posted so other screens can refresh
     * their follow lists.
     */
    private void followShopData() {
        Map<String, Object> map = new HashMap<>();
        map.put("merchantCode", merchantCode);
        map.put("userId", Utils.getUserId());
        HttpHelper.post(Constants.BASE_URL + "followMerchant/follow", map, tag, new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        try {
                            // Reads the raw JSON flag; a missing isSuccess key throws
                            // JSONException, which is only printed.
                            if (obj.getBoolean("isSuccess")) {
                                isFollow = true;
                                imgFollow.setSelected(true);
                                imgFollowWhite.setSelected(true);
                                Map umMaps = new HashMap();
                                umMaps.put("item", "merchantCode_" + merchantCode);
                                MobclickAgent.onEvent(context, "__collect", umMaps);
                                showTs("关注成功");
                                // Sticky, so a screen that subscribes later still receives it.
                                RxBus.getDefault().postSticky(new FollowRxBean());
                            } else {
                                showTs(obj.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        showTs(message);
                    }
                }
        );
    }

    /**
     * Unfollows by sending this merchant in a single-item merchantCodes array; success clears both
     * icons and posts the same sticky FollowRxBean.
     */
    private void delFollowShopData() {
        Map<String, Object> map = new HashMap<>();
        JSONArray array = new JSONArray();
        array.put(merchantCode);
        map.put("merchantCodes", array);
        map.put("userId", Utils.getUserId());
        HttpHelper.post(Constants.BASE_URL + "followMerchant/deleteFollow", map, tag, new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        try {
                            if (obj.getBoolean("isSuccess")) {
                                isFollow = false;
                                imgFollow.setSelected(false);
                                imgFollowWhite.setSelected(false);
                                showTs("取消关注成功");
                                RxBus.getDefault().postSticky(new FollowRxBean());
                            } else {
                                showTs(obj.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        showTs(message);
                    }
                }
        );
    }

    /**
     * Saves the timer state, which initData reads back when the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        //把计时器所需要的所有变量保存到Bundle中
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("seconds", seconds);
        savedInstanceState.putBoolean("running", running);
        savedInstanceState.putBoolean("wasRunning", wasRunning);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Remembers whether the timer was counting so onResume can restore it, then pauses
        // counting.
        wasRunning = running;
        running = false;
        // Stops the banner video so it does not keep playing off screen.
        if (videoImageBannerAdapter != null) {
            videoImageBannerAdapter.setVideoStop();
        }
    }

    @Override
    public void onDestroy() {
        // Only list visits can have started the ad timer, so only they stop it here.
        if (!TextUtils.isEmpty(fromName)) {
            if (fromName.equals("list") || fromName.equals("list1")) {
                stopTime();
            }
        }
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (null != subscribe1) {
            RxSubscriptions.remove(subscribe1);
        }
        if (null != subscribe2) {
            RxSubscriptions.remove(subscribe2);
        }
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        if (videoImageBannerAdapter != null) {
            videoImageBannerAdapter.setVideoDestroy();
        }
        // Removes the pending timer tick so the loop does not post into a destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Called last, after every subscription, popup, video and callback has been released.
        super.onDestroy();
    }

    @Override
    public Object newP() {
        // No presenter is used; every request is made directly in this activity.
        return null;
    }

    @Override
    public int getLayoutId() {
        // The layout every view lookup in initView expects.
        return R.layout.act_shop_detail;
    }

    /**
     * Binds every view field from the layout; must run before any method touches them, which
     * initData ensures by calling it first.
     */
    private void initView() {
        nsvShopDetail = (MyNestedScrollView) findViewById(R.id.nsv_shop_detail);
        bannerShopDetail = (Banner) findViewById(R.id.banner_shop_detail);
        rivBrand = (ImageView) findViewById(R.id.riv_brand);
        tvBrand = (TextView) findViewById(R.id.tv_brand);
        bannerVipShopAd = (Banner) findViewById(R.id.banner_vip_shop_ad);
        tvShopGoodsSale = (TextView) findViewById(R.id.tv_shop_goods_sale);
        tvShopGoodsLate = (TextView) findViewById(R.id.tv_shop_goods_late);
        llShopGoodsPrice = (LinearLayout) findViewById(R.id.ll_shop_goods_price);
        imgShopScreenPrice = (ImageView) findViewById(R.id.img_shop_screen_price);
        rvShopDetailGoods = (RecyclerView) findViewById(R.id.rv_shop_detail_goods);
        llShopAllGoods = (LinearLayout) findViewById(R.id.ll_shop_all_goods); //全部商品
        llDetailCustomerEvaluation = (LinearLayout) findViewById(R.id.ll_detail_customer_evaluation);
        tvCustomerEvaluation = (TextView) findViewById(R.id.tv_customer_evaluation);
        imgCommentList = (TextView) findViewById(R.id.img_comment_list);
        flCustomerEvaluation = (FlowLayoutNew) findViewById(R.id.fl_customer_evaluation);
        rvCustomerEvaluation = (RecyclerView) findViewById(R.id.rv_customer_evaluation);
        rlMerchantJoin = (RelativeLayout) findViewById(R.id.rl_merchant_join);
        viewBar = findViewById(R.id.view_bar);
        imgBack = (ImageView) findViewById(R.id.img_back);
        llShopDetailTitleTop = (LinearLayout) findViewById(R.id.ll_shop_detail_title_top);
        rlShopDetailTitleTop = (RelativeLayout) findViewById(R.id.rl_shop_detail_title_top);
        rivShopDetailTitleTop = (RoundImageView) findViewById(R.id.riv_shop_detail_title_top);
        tvShopDetailTitleTop = (TextView) findViewById(R.id.tv_shop_detail_title_top);
        imgShopDetailTitleMore = (ImageView) findViewById(R.id.img_shop_detail_title_more);
        imgFollow = (ImageView) findViewById(R.id.img_follow);
        llShopService = (LinearLayout) findViewById(R.id.ll_shop_service);
        llBrandIntro = findViewById(R.id.ll_brand_intro); //品牌简介
        llShopDetailModule = (LinearLayout) findViewById(R.id.ll_shop_detail_module);
        imgShopDetailTitleShare = (ImageView) findViewById(R.id.img_shop_detail_title_share);

        rlShopDetail = (RelativeLayout) findViewById(R.id.rl_shop_detail);
        llShopEmpty = (LinearLayout) findViewById(R.id.ll_shop_empty);
        imgEmptyBack = (ImageView) findViewById(R.id.img_empty_back);
        emptyViewBar = findViewById(R.id.empty_view_bar);
        imgShopEmpty = (ImageView) findViewById(R.id.img_shop_empty);


        flShopBanner = (FrameLayout) findViewById(R.id.fl_shop_banner);
        tvShopBannerPicsCount = (TextView) findViewById(R.id.tv_shop_banner_pics_count);
        llShopInfo = (LinearLayout) findViewById(R.id.ll_shop_info);
        imgShopDetail = (RoundImageView) findViewById(R.id.img_shop_detail);
        tvShopDetailName = (TextView) findViewById(R.id.tv_shop_detail_name);
        flShopTags = (FlowLayoutNew) findViewById(R.id.fl_shop_tags);
        llShopScore = findViewById(R.id.ll_shop_score);
        fsvShopDetail = (FiveStarView) findViewById(R.id.fsv_shop_detail);
        viewAddressTop = findViewById(R.id.view_address_top);
        llShopDetailAddress = (LinearLayout) findViewById(R.id.ll_shop_detail_address); //地址
        tvShopAddress = (TextView) findViewById(R.id.tv_shop_address);
        tvShopAddressDistance = (TextView) findViewById(R.id.tv_shop_address_distance);
        llTeamIntroduction = (LinearLayout) findViewById(R.id.ll_team_introduction);
        viewTeamIntroduction = findViewById(R.id.view_team_introduction);
        rvTeamIntroduction = (RecyclerView) findViewById(R.id.rv_team_introduction);

        //品牌简介
        llBrandIntroduction = (LinearLayout) findViewById(R.id.ll_brand_introduction); //品牌
        viewExpandMore = findViewById(R.id.view_expand_more);
        rvCompanyHonor = (RecyclerView) findViewById(R.id.rv_company_honor);
        rvCorporateCulture = (RecyclerView) findViewById(R.id.rv_corporate_culture);
        tvCorporateCultureDesc = findViewById(R.id.tv_corporate_culture_desc);
        tvShopGoodsRecommend = findViewById(R.id.tv_shop_goods_recommend);
        llShopUp = findViewById(R.id.ll_shop_up);
        tvShopGoods = findViewById(R.id.tv_shop_goods);
        viewShopAllGoods = findViewById(R.id.view_shop_all_goods);
        tvProfessionalTitle = (TextView) findViewById(R.id.tv_professional_title);
        rvProfessional = (RecyclerView) findViewById(R.id.rv_professional);
        tvCooperativePartner = findViewById(R.id.tv_cooperative_partner);
        gvCooperativePartner = findViewById(R.id.gv_cooperative_partner);
        rlBusinessQualification = findViewById(R.id.rl_business_qualification);
        rvRecommendMerchant = findViewById(R.id.rv_recommend_merchant);
        tvShopScore = findViewById(R.id.tv_shop_score);
        llShopBg = findViewById(R.id.ll_shop_bg);
        llShopTitle = findViewById(R.id.ll_shop_title);
        tvShopDetailPhone = findViewById(R.id.tv_shop_detail_phone);
        llShopGoods = findViewById(R.id.ll_shop_goods);
        tvProfessionalAdvantages = findViewById(R.id.tv_professional_advantages);
        rvProfessionalAdvantages = findViewById(R.id.rv_professional_advantages);
        llCompanyHonor = findViewById(R.id.ll_company_honor);
        llCorporateCulture = findViewById(R.id.ll_corporate_culture);
        llProfessional = findViewById(R.id.ll_professional);
        llProfessionalAdvantages = findViewById(R.id.ll_professional_advantages);
        llCooperativePartner = findViewById(R.id.ll_cooperative_partner);
        llSuccessfulCases = findViewById(R.id.ll_successful_cases);
        tvSuccessfulCases = findViewById(R.id.tv_successful_cases);
        rvSuccessfulCases = findViewById(R.id.rv_successful_cases);
        llShopTitleWhite = findViewById(R.id.ll_shop_title_white);
        imgBackWhite = findViewById(R.id.img_back_white);
        llShopDetailTitleWhite = findViewById(R.id.ll_shop_detail_title_white);
        rivShopDetailTitleWhite = findViewById(R.id.riv_shop_detail_title_white);
        tvShopDetailTitleWhite = findViewById(R.id.tv_shop_detail_title_white);
        imgFollowWhite = findViewById(R.id.img_follow_white);
        imgShopDetailTitleShareWhite = findViewById(R.id.img_shop_detail_title_share_white);
        imgShopDetailTitleMoreWhite = findViewById(R.id.img_shop_detail_title_more_white);
        llRecommendMerchant = findViewById(R.id.ll_recommend_merchant);
        rlHotGoods = findViewById(R.id.rl_hot_goods);
        rvShopInfoBg = findViewById(R.id.rv_shop_info_bg);
        llNoNet = findViewById(R.id.ll_no_net);
        tvRequestAgain = findViewById(R.id.tv_request_again);
        noNetViewBar = findViewById(R.id.no_net_view_bar);
        imgBackShop = findViewById(R.id.img_back_shop);
        tvShopDetailOnlineAsk = findViewById(R.id.tv_shop_detail_online_ask);
        rlQBg = findViewById(R.id.rl_q_bg);
        rvQ = findViewById(R.id.rv_q);
        ivQBtn = findViewById(R.id.iv_q_btn);
        llShopDetailBottom = findViewById(R.id.ll_shop_detail_bottom);

    }

    @Override
    public void onBackPressed() {
        // When AGVideo.backPress() returns true the press is consumed: nothing is logged and the
        // screen stays.
        if (AGVideo.backPress()) {
            return;
        }
        try {
            if (isAd) {
                mIsAd = 1;
            }

            PointDao.getInstance(context).addPointClick(
                    "Click",
                    SpUtils.getString("traceId"),
                    Utils.getUserId(),
                    "",
                    merchantCode,
                    pageId,
                    pageName,
                    ClickFlag.返回点击.getPageFlag(),
                    ClickFlag.返回点击.name(),
                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                    businessCode,
                    planId,
                    promotionId,
                    renderId, mIsAd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The back click is logged before the activity finishes.
        super.onBackPressed();
    }
}
