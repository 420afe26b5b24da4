/*
 * Shows the detail page of one goods item. getNewIntent copies the launch extras into fields, then
 * three requests fill the page while a skeleton covers it: loadData for the detail, loadFollow for
 * the collection state when logged in, and loadLikeGoodsData for the recommended list. Most
 * actions first log a click through PointDao, then either start quick login or continue; login
 * results come back as _Login and EaseMobRxPageBean bus events, whose loginType picks the step to
 * resume. A timeHandler loop counts seconds while the page is in front and, at ten, shows a chat
 * prompt for five seconds. A non-empty noOperation turns on preview mode, which hides or blocks
 * most actions.
 */
package com.renrevik.component.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import cn.droidlover.xdroidmvp.AppActivityManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.ExtraBean;
import com.hyphenate.easeui.model.GoodsContentBean;
import com.hyphenate.easeui.model.GoodsTxtBean;
import com.hyphenate.easeui.ui.EaseShowBigImageActivity;
import com.renrevik.base.TagsBean;
import com.renrevik.base.base.AppManager;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.ClickableImageSpan;
import com.renrevik.component.ClickableMovementMethod;
import com.renrevik.component.R;
import com.renrevik.component.adapter.CommentAdapter;
import com.renrevik.component.adapter.ImageBannerAdapter;
import com.renrevik.component.adapter.LikeGoodsCategoryAdapter;
import com.renrevik.component.adapter.QGoodsAdapter;
import com.renrevik.component.adapter.ShopGoodsAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.CollectionRxBean;
import com.renrevik.component.bean.GoodsBean;
import com.renrevik.component.bean.GoodsDetailBean;
import com.renrevik.component.bean.MainTab;
import com.renrevik.component.bean.QBean;
import com.renrevik.component.dialog.GoodsServiceDialog;
import com.renrevik.component.dialog.IntegralDetailDialog;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.fragment.CategoryShopListFragment;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.LoginType;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.EaseMobRxPageBean;
import com.renrevik.component.rxBean.PolicyRxBean;
import com.renrevik.component.utils.ImageUtils;
import com.renrevik.component.utils.IntegralHelper;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.PhoneUtils;
import com.renrevik.component.utils.ShareHelper;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.FiveStarView;
import com.renrevik.component.view.MyItemDecoration;
import com.renrevik.component.view.RoundImageView;
import com.renrevik.component.view.TypefaceTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sxu.shadowdrawable.ShadowDrawable;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.nightwhistler.htmlspanner.HtmlSpanner;
import net.nightwhistler.htmlspanner.SpanStack;
import net.nightwhistler.htmlspanner.TagNodeHandler;

import org.htmlcleaner.TagNode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

/**
 * 商品详情
 */
@Route(path = RouterActivityPath.PAGER_GOODS_DETAIL)
public class GoodsDetailNewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Item code read from the intent. It is sent with the detail, collection, recommendation,
     * stock-check and collect requests, and with every tracking call and navigation.
     */
    public String goodCode;
    /**
     * Any non-empty value turns on preview mode: the detail request sends isPreview true, the
     * more, share and collect icons are hidden, and most click handlers only show the preview
     * toast.
     */
    public String noOperation;
    /**
     * When true, tracking calls send mIsAd as 1, stopTime stops the ad services, and the order and
     * shop routes also get planId, promotionId and renderId.
     */
    public boolean isAd;
    /**
     * Ad ids read from the intent. They are passed unchanged to the tracking calls, to
     * ShareHelper, to order confirmation and to shop navigation on ad pages.
     */
    public String planId;
    public String promotionId;
    public String renderId;
    /**
     * Read from the intent. goShop passes a new random id under the same extra name, so this field
     * is not what reaches the shop page.
     */
    public String adEventId;
    /**
     * Both are filled from the goods info of a detail response. secondCategory is the only
     * parameter of the question-label request, and both go to PointDao.updateLoadData.
     */
    public String firstCategory;
    public String secondCategory;
    /**
     * Filled from the merchant info of a detail response. Until the first response arrives they
     * are null in tracking calls and SourceInfo; after onNewIntent they keep the old item's values
     * until the new response replaces them.
     */
    public String merchantCode;
    public String businessCode;
    /**
     * Read from the intent and passed unchanged to the detail request.
     */
    boolean isOrderview;
    String goodImage;
    /**
     * A new UUID is generated on every onResume, so each resume counts as a separate page view for
     * SensorsDataPrivate and PointDao.updateLoadData.
     */
    public String pointId;
    /**
     * JSON from the intent that describes the page that opened this one. It is handed to
     * SensorsDataPrivate on each resume.
     */
    String sourceInfo;
    /**
     * Both come from the PageFlag entry for this page in initData. They tag every tracking call
     * and every SourceInfo this page builds for the next page.
     */
    private String pageName, pageId;
    private SmartRefreshLayout srlGoodDetail;
    private NestedScrollView nsvService;
    private TypefaceTextView tvGoodsPrice, tvGoodsPriceDecimal;
    private TextView tvGoodsOriginPrice, tvGoodsTitle, tvServiceOne, tvTermValidity, tvGoodsDetail, tvCrossedPrice, tvYouMaybeLike, tvShopName, tvGoodsBannerPicsCount, tvShop, tvConsultingService;
    private FlowLayoutNew flDetail;
    private ImageView imgGoodsDetailService, imgBackDetail, imgShareDetail, imgMoreDetail, imgCollectionDetail;
    private LinearLayout llLookShop, llGoodsDetailService;
    private RoundImageView imgShop;
    private LinearLayout llGoodsDetail, llGoodsDetailContent;
    private RelativeLayout rlGoodsDetailTitle, rlGoodsDetailBg, rlGoodsDetailBannerBg, rlShopCustomer, rlTitleAll;
    private CardView cvGoodsDetailContent;
    private LayoutInflater mInflater;
    private TextView tvBuyNow, tvCustomerEvaluation, tvServiceTwo;
    private TextView tvShopDesc, tvGoodsDetailNoPrice, tvPhone, tvGoodsOffShelf;
    private LinearLayout llGoodsDetailValidity, llGoodsDetailEmpty, llDetailCustomerEvaluation, llGoodsDetailServiceProcess, llIntegral, llClueQList;
    private LinearLayout llHaveNet, llNoNet, llBuyService;
    private ImageView imgBack, imgRight, ivGoodsPreview, imgLoadingWhite, ivQBtn;
    private TextView tvRequestAgain;
    private RelativeLayout llWhite;
    private TextView tvTitleName, tvRight, tvWhite, tvPeopleQNum;
    private RelativeLayout rlQBg;
    private RoundImageView imgGoodsDetailBanner;
    private TextView tvGoodsFree, tvGoodsDetailDiscount;
    private FrameLayout flQ, rlGoodsDetailChatTip, flGoodsDetailBannerBg;
    private TextView tvDelGoodsDetailTip, tvGoodsSubtitle, tvIntegral, tvGoodsDetailShopScore, tvGoodsDetailShopPhone, tvExpenseDetails;
    private FiveStarView fsvGoodsDetailShopScore;
    private LinearLayout rlGoodsExplain, llGoodsPrice, llGoodsDetailShopScore;
    private WebView wvGoodsExplain;
    private FlowLayoutNew flCustomerEvaluation;
    private RecyclerView rvCustomerEvaluation, rvUserMaybeLike, rvClueQ, rvQ;
    /**
     * The last parsed detail response. It is replaced on each successful loadData and stays null
     * until the first one. Chat, message and phone code read from it, so they use the newest
     * reply.
     */
    private GoodsDetailBean detailBean;
    /**
     * Service steps shown by GoodsServiceDialog. The list is refilled only when a response has a
     * non-empty list; otherwise it keeps its old entries and the entry row is hidden.
     */
    private List<GoodsContentBean.QddGoodsServiceDto> goodsServiceList = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private ShopGoodsAdapter mShopGoodsAdapter;
    private TextView tvGoodsDetailTitle;
    /**
     * Question text built when a question label is tapped. It stays here so that a later case 9
     * chat-login event can send the same text.
     */
    private StringBuilder stringBuilderQname;
    private QGoodsAdapter qAdapter;
    private LikeGoodsCategoryAdapter likeGoodsCategoryAdapter;
    /**
     * An empty easeMobId means there is no chat target, so every chat and message path only shows
     * a toast. phone is filled from the shop tel, then the shop phone, then the external phone,
     * then the external tel.
     */
    private String easeMobId, shareTitle, shareDesc, shareImage, shopName, phone;
    private ImageBannerAdapter imageBannerAdapter;
    private ViewSkeletonScreen viewSkeletonScreen;
    /**
     * Bus subscriptions opened in initData. onNewIntent removes them before initData opens new
     * ones, so one set stays active per instance.
     */
    private Disposable subscribe, subscribe1, subscribe2;
    private List<Integer> images = new ArrayList<>();
    private List<GoodsContentBean.CommentsDTO.DataDTO> mComments = new ArrayList<>();
    /**
     * Mirrors the selected state of the collect icon. collect() uses it to choose between
     * cancelling and adding.
     */
    private boolean isCollection = false;
    /**
     * Page index of the recommendation request. Setting it to 1, on refresh or after login, makes
     * the next response replace the list instead of appending to it.
     */
    private int pageNo = 1;
    /**
     * Size of one recommendation page. Load more is turned off, so one request of 100 items fills
     * the list.
     */
    private int goodPageSize = 100;
    private List<GoodsBean.ContentBean.DataBean> mLikeGoodsList = new ArrayList<>();
    private int allVolley = 2;
    private boolean isFirst = true;
    private boolean isUp = false;
    private boolean isShowRefund = true;
    private Map<String, String> mapList = new HashMap<>();
    private String totalNum = "0";
    /**
     * The popup opened by the more icon. It is kept so that its collection item, onNewIntent and
     * onDestroy can dismiss it.
     */
    private PopupWindow window;
    private int bannerHeight = 0;
    private View viewBar, noNetViewBar, viewService, viewShopPhone;
    private Banner bannerDetail;

    /**
     * Reuses this instance for another item. The intent is replaced before anything else, the
     * three bus subscriptions are removed because initData subscribes again, and the web view
     * loading and the popup are stopped before the reload.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this call getIntent would still return the first intent, and getNewIntent would
        // load the old item again.
        setIntent(intent);
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (subscribe1 != null) {
            RxSubscriptions.remove(subscribe1);
        }
        if (subscribe2 != null) {
            RxSubscriptions.remove(subscribe2);
        }
        if (null != wvGoodsExplain) {
            wvGoodsExplain.stopLoading();
        }
        if (null != window) {
            window.dismiss();
        }
        // The countdown starts again from 0 for the new item. A null Bundle skips the restore
        // block in initData, so running and wasRunning keep the values onPause left.
        seconds = 0;
        initData(null);
    }

    /**
     * A new pointId is generated before the page info is recorded. The countdown starts again only
     * if it was running when onPause stopped it.
     */
    @Override
    protected void onResume() {
        pointId = UUID.randomUUID().toString();
        SensorsDataPrivate.setPageInfo(pointId, pageId, pageName, sourceInfo);
        super.onResume();
        if (wasRunning) {
            running = true;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_goods_detail;
    }

    /**
     * Builds the page and starts loading. initView must bind the views before anything touches
     * them, and getNewIntent must run before the requests so that goodCode and the ad fields are
     * set.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        pageId = PageFlag.商品详情.getPageFlag();
        pageName = PageFlag.商品详情.name();
        mInflater = LayoutInflater.from(context);
        initView();

        // Reads goodCode and the other extras. It also scrolls nsvService to the top, which
        // matters when onNewIntent reuses the page.
        getNewIntent();
        ImmersionBar.with(context)
                .statusBarView(viewBar)
                .statusBarDarkFont(true)
                .barColor(R.color.white)
                .init();
        // The empty-state layout would otherwise sit under the status bar, so its top margin is
        // set to the status bar height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llGoodsDetailEmpty.getLayoutParams();
        layoutParams.topMargin = DisplayUtil.getStatusBarHeight(context);
        llGoodsDetailEmpty.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) flGoodsDetailBannerBg.getLayoutParams();
        // The banner box is the screen width minus 30dp, at a 347 to 195 width-to-height ratio.
        // Example: a 1080 px screen at 3x density gives a width of 1080 - 90 = 990 and a height of
        // 990 * 195 / 347 = 556 after integer division. A response with imageSizeType 1 later
        // makes the box square.
        layoutParams1.height = (DisplayUtil.getDisplayWidth(context) - DisplayUtil.dip2px(context, 30f)) * 195 / 347;
        layoutParams1.width = DisplayUtil.getDisplayWidth(context) - DisplayUtil.dip2px(context, 30f);
        layoutParams1.bottomMargin = DisplayUtil.dip2px(context, 7f);

        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) tvWhite.getLayoutParams();
        // The white loading text and the placeholder image are both placed one screen width below
        // the top of their parent.
        layoutParams3.topMargin = DisplayUtil.getDisplayWidth(context);
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) imgLoadingWhite.getLayoutParams();
        layoutParams4.topMargin = DisplayUtil.getDisplayWidth(context);

        Glide.with(context).load(R.mipmap.icon_skeleton_detail_content).into(imgLoadingWhite);

        ShadowDrawable.setShadowDrawable(rlGoodsDetailBannerBg, context.getResources().getColor(R.color.white), DisplayUtil.dip2px(context, 8f),
                context.getResources().getColor(R.color.black_70), DisplayUtil.dip2px(context, 5f), 0, DisplayUtil.dip2px(context, 2f));

        llWhite.setVisibility(View.GONE);
        // The skeleton covers rlGoodsDetailBg until loadData answers. Both its success and its
        // error callbacks hide it.
        viewSkeletonScreen = Skeleton.bind(rlGoodsDetailBg).load(R.layout.skeleton_detail).shimmer(false).show();
        // Restores the countdown after the activity is recreated. Without a Bundle, the three
        // fields keep their current values.
        if (null != savedInstanceState) {

            seconds = savedInstanceState.getInt("seconds");
            running = savedInstanceState.getBoolean("running");
            wasRunning = savedInstanceState.getBoolean("wasRunning");
        }
        // Starts the once-a-second loop. runTime first removes any earlier loop, so calling
        // initData again does not add a second one.
        runTime();
        // policySettingOpen defaults to true. The same choice of heading is applied again whenever
        // a PolicyRxBean arrives.
        if (SpUtils.getBoolean("policySettingOpen", true)) {
            tvYouMaybeLike.setText("你可能还喜欢");
        } else {
            tvYouMaybeLike.setText(getString(R.string.selected_products));
        }
        tvGoodsOriginPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        fsvGoodsDetailShopScore.setImage(false, R.mipmap.icon_home_red_star_no_small, R.mipmap.icon_home_red_star_small_all, R.mipmap.icon_home_red_star_half_small, 2);

        // In preview mode the more, share and collect icons are hidden. The click handlers also
        // check noOperation, so hidden icons are not the only guard.
        if (!TextUtils.isEmpty(noOperation)) {
            imgMoreDetail.setVisibility(View.GONE);
            imgShareDetail.setVisibility(View.GONE);
            imgCollectionDetail.setVisibility(View.GONE);
        } else {
            imgMoreDetail.setVisibility(View.VISIBLE);
            imgShareDetail.setVisibility(View.VISIBLE);
            imgCollectionDetail.setVisibility(View.VISIBLE);
        }
        initQAdapter();
        needLoginRefresh();
        initAdapter();
        initListener();
        // Handles the result of the chat server login. On success, case 9 sends the pending
        // question text, case 10 sends the fee-detail text with an item card, and case 13 opens
        // chat through the stock check. Other types do nothing, and a failure is only logged.
        subscribe2 = RxBus.getDefault().toObservable(EaseMobRxPageBean.class).subscribe(new Consumer<EaseMobRxPageBean>() {
            @Override
            public void accept(EaseMobRxPageBean l) throws Exception {
                if (l.isSuccess()) {
                    switch (l.getLoginType()) {
                        case 9:
                            // Both message cases need a chat id from the detail response. Without
                            // one, only the no-service toast is shown.
                            if (TextUtils.isEmpty(easeMobId)) {
                                showTs("暂无客服在线");
                            } else {
                                sendQMessage(stringBuilderQname.toString(), detailBean.getContent().getMerchantInfo().getMerchantInfo(), 1);
                            }
                            break;
                        case 10:
                            if (TextUtils.isEmpty(easeMobId)) {
                                showTs("暂无客服在线");
                            } else {
                                sendQMessage("我想咨询商品费用明细", detailBean.getContent().getMerchantInfo().getMerchantInfo(), 0);
                            }
                            break;
                        case 13:
                            loadHasNormalGoods(2, true);
                            break;
                    }
                } else {
                    showLog("登录环信聊天服务器失败！");
                }
            }
        });
        RxSubscriptions.add(subscribe2);


        // Handles the end of the login flow that quickLogin started. Unless the event is a close,
        // the page reloads. Unless it is also a logout, loginType resumes the action that asked
        // for login: 11 collects, 12 opens order confirmation through the stock check, 14 dials,
        // and 15 and 49 open the collection and follow lists.
        subscribe = RxBus.getDefault().toObservable(_Login.class).subscribe(new Consumer<_Login>() {
            @Override
            public void accept(_Login l) throws Exception {
                if (!l.isClose()) {
                    if (!l.isOut()) {
                        switch (l.getLoginType()) {
                            case 11:
                                collectGoods();
                                break;
                            case 12:
                                loadHasNormalGoods(1, true);
                                break;
                            case 14:
                                callPhoneDialog();
                                break;
                            case 15:
                                stopTime();
                                SourceInfo sourceInfo = new SourceInfo();
                                sourceInfo.setPageId(pageId);
                                sourceInfo.setPageName(pageName);
                                sourceInfo.setGoodCode(goodCode);
                                sourceInfo.setMerchantCode(merchantCode);
                                ARouter.getInstance().build("/qddapp/mine/collection")
                                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                        .navigation(GoodsDetailNewActivity.this, 3214);
                                break;
                            case 49:
                                stopTime();
                                SourceInfo sourceInfo2 = new SourceInfo();
                                sourceInfo2.setPageId(pageId);
                                sourceInfo2.setPageName(pageName);
                                sourceInfo2.setGoodCode(goodCode);
                                sourceInfo2.setMerchantCode(merchantCode);
                                ARouter.getInstance().build("/qddapp/mine/follow")
                                        .withString("sourceInfo", new Gson().toJson(sourceInfo2))
                                        .navigation();
                                break;
                        }
                    }
                    // Resets paging and reloads the detail, the collection state and the
                    // recommendations. The reload is skipped if the activity is already destroyed.
                    pageNo = 1;
                    volleySize = 0;
                    if (!Utils.isDestroy(context)) {
                        needLoginRefresh();
                    }
                }
            }
        });
        RxSubscriptions.add(subscribe);
        // Only switches the recommendation heading. The list itself is not reloaded when the
        // policy setting changes.
        subscribe1 = RxBus.getDefault().toObservable(PolicyRxBean.class).subscribe(new Consumer<PolicyRxBean>() {
            @Override
            public void accept(PolicyRxBean l) throws Exception {
                if (SpUtils.getBoolean("policySettingOpen", true)) {
                    tvYouMaybeLike.setText("你可能还喜欢");
                } else {
                    tvYouMaybeLike.setText(getString(R.string.selected_products));
                }
            }
        });
        RxSubscriptions.add(subscribe1);
    }

    /**
     * Copies the launch extras into fields. Missing string extras become null, and isAd and
     * isOrderview default to false. A null intent leaves all the fields as they were.
     */
    private void getNewIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            goodCode = intent.getStringExtra("goodCode");
            noOperation = intent.getStringExtra("noOperation");
            planId = intent.getStringExtra("planId");
            promotionId = intent.getStringExtra("promotionId");
            renderId = intent.getStringExtra("renderId");
            adEventId = intent.getStringExtra("adEventId");
            isAd = intent.getBooleanExtra("isAd", false);
            // Each new intent starts as a non-ad click. Click handlers set mIsAd to 1 when isAd is
            // true.
            mIsAd = 0;
            isOrderview = intent.getBooleanExtra("isOrderview", false);
            goodImage = intent.getStringExtra("goodImage");
            sourceInfo = intent.getStringExtra("sourceInfo");
            nsvService.smoothScrollTo(0, 0);

        }
    }

    /**
     * Countdown state. seconds grows only while running is true. wasRunning keeps running across a
     * pause so that onResume can restore it. All three are saved in onSaveInstanceState.
     */
    private int seconds = 0;
    private boolean running = true;
    private boolean wasRunning = false;
    /**
     * Created with the activity, so it posts to the thread that built the activity. onDestroy
     * clears it so that no tick runs after the page is gone.
     */
    private final Handler timeHandler = new Handler();

    /**
     * Saves the countdown so that initData can restore it from the Bundle after the activity is
     * recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
        saveInstanceState.putInt("seconds", seconds);
        saveInstanceState.putBoolean("running", running);
        saveInstanceState.putBoolean("wasRunning", wasRunning);
    }

    /**
     * The first run happens at once and then repeats every 1000 ms. Example: starting at 0 with
     * running true, seconds is 1 after the first run and 10 after the tenth. The next run sees 10,
     * shows the chat prompt and posts nothing more. While running is false the loop keeps posting
     * but seconds does not change.
     */
    private void runTime() {
        final Handler handler = timeHandler;
        // Drops a loop left from an earlier call, so only one countdown runs.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Checked before the increment, so the prompt appears once per countdown. Only
                // onNewIntent sets seconds back to 0, and it also restarts the loop.
                if (seconds == 10) {
                    showTopChat();
                    return;
                }
                if (running) {
                    seconds++;
                }
                handler.postDelayed(this, 1000);
            }
        });
    }

    /**
     * Starts the three independent requests. Each one updates its own views when its answer
     * arrives, so their order does not matter.
     */
    private void needLoginRefresh() {
        // 1、商品详情以及商品描述；
        // 2、已登录时查询收藏状态；
        // 3、猜你喜欢的商品列表
        loadData();
        // Collection state exists only for a logged-in user. Otherwise the icon keeps its earlier
        // selected state.
        if (Utils.isLogin()){
            loadFollow();
        }
        loadLikeGoodsData();
    }

    /**
     * chatHandler removes the chat prompt five seconds after it is added. contentView is the
     * prompt currently shown, kept so that a new prompt can replace it.
     */
    private Handler chatHandler;
    private View contentView;

    /**
     * Adds the merchant's guide text as a prompt under the status bar. It returns early when the
     * app is not in front, the response is missing or the guide text is empty; the countdown still
     * ends, so no prompt comes for this item.
     */
    private void showTopChat() {
        if (!Utils.isForeground(context, getComponentName().getClassName())) {
            //跳转到桌面了
            return;
        }
        if (null == detailBean || null == detailBean.getContent() || null == detailBean.getContent().getMerchantInfo() || null == detailBean.getContent().getMerchantInfo().getMerchantCfg()) {
            return;
        }
        if (TextUtils.isEmpty(detailBean.getContent().getMerchantInfo().getMerchantCfg().getGuideConsultLanguage())) {
            return;
        }
        // A prompt left from an earlier countdown is detached and its pending removal is cancelled
        // before the new one is added.
        if (null != contentView) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
            contentView.setAnimation(animation);
            if (null != contentView.getParent()) {
                ((ViewGroup) contentView.getParent()).removeView(contentView); // 避免重复添加
                chatHandler.removeMessages(0);
            }
        }
        // A new view is inflated each time, so the click listener and texts below belong only to
        // this prompt.
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_ease_im, null, false);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.custom_push_down_in);
        contentView.setAnimation(animation);
        LinearLayout ll_pop_ease_im = contentView.findViewById(R.id.ll_pop_ease_im);
        RoundImageView img_pop_ease_im = contentView.findViewById(R.id.img_pop_ease_im);
        TextView tv_ease_im_shop_name = contentView.findViewById(R.id.tv_ease_im_shop_name);
        TextView tv_ease_im_content = contentView.findViewById(R.id.tv_ease_im_content);
        // Tapping the prompt removes it and cancels its timed removal, then goes to chat with
        // source 1. That source logs the guide-consult click instead of the chat click.
        ll_pop_ease_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
                contentView.setAnimation(animation);
                if (null != contentView.getParent()) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView); // 避免重复添加
                    chatHandler.removeMessages(0);
                }
                askOnline(1);
            }
        });
        img_pop_ease_im.setRadius(4);
        ShadowDrawable.setShadowDrawable(ll_pop_ease_im, context.getResources().getColor(R.color.white), 8, context.getResources().getColor(R.color.black_16), 8, 0, 0);
        // Shop name and logo are set only when present; otherwise the layout's own text and image
        // stay.
        GoodsContentBean.MerchantInfoBeanX.MerchantInfoBean merchantInfo = detailBean.getContent().getMerchantInfo().getMerchantInfo();
        if (null != merchantInfo) {
            if (!TextUtils.isEmpty(merchantInfo.getMerchantName())) {
                tv_ease_im_shop_name.setText(merchantInfo.getMerchantName());
            }
            if (!TextUtils.isEmpty(merchantInfo.getShopLogo())) {
                Glide.with(context).load(merchantInfo.getShopLogo()).apply(new RequestOptions().placeholder(R.mipmap.icon_top_msg_default).error(R.mipmap.icon_top_msg_default)).into(img_pop_ease_im);
            }
        }
        tv_ease_im_content.setText(detailBean.getContent().getMerchantInfo().getMerchantCfg().getGuideConsultLanguage());
        // The prompt is 95% of the screen wide and centred. Example: on a 1080 px screen the width
        // is 1026 and the left margin is (int) 54.0 / 2 = 27.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (DisplayUtil.getDisplayWidth(context) * .95), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (DisplayUtil.getDisplayWidth(context) * .05) / 2;
        params.topMargin = DisplayUtil.getStatusBarHeight(context);

        // 添加
        getWindow().addContentView(contentView, params);
        // Fires 5000 ms after the prompt is added and detaches it. A tap removes message 0 first,
        // so this never runs on a prompt that is already gone.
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

    /**
     * Question labels from loadQBtn. The list is cleared and refilled on each non-empty reply.
     */
    private List<String> qList = new ArrayList<>();

    /**
     * Sets up the list of question labels. A tap logs the label and its position, builds the
     * question text, and then either starts quick login or sends the text to the merchant's chat.
     */
    private void initQAdapter() {
        qAdapter = new QGoodsAdapter(context, qList);

        // Runs for each label tap. mIsAd is raised to 1 on ad pages before the click is logged.
        qAdapter.setOnLabelClickListener(new QGoodsAdapter.OnLabelClickListener() {
            @Override
            public void onClick(int pos, String qName) {
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    //记录提问问题点击事件
                    PointDao.getInstance(context).addPointClickPosAll("Click", SpUtils.getString("traceId"), Utils.getUserId(), pos + "", qName, goodCode, merchantCode, pageId, pageName,
                            ClickFlag.提问问题点击.getPageFlag(), ClickFlag.提问问题点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode,
                            planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Example: the label A gives the text 您好，我想咨询关于“A”的相关服务. The builder is replaced
                // on each tap, so only the latest question is kept.
                stringBuilderQname = new StringBuilder();
                stringBuilderQname.append("您好，我想咨询关于");
                stringBuilderQname.append("“");
                stringBuilderQname.append(qName);
                stringBuilderQname.append("”");
                stringBuilderQname.append("的相关服务");
                // A logged-out user goes to quick login. The text stays in stringBuilderQname so
                // that a later case 9 event can send it.
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.提问问题.getPageFlag());
                    sourceInfo.setGoodCode(goodCode);
                    sourceInfo.setMerchantCode(merchantCode);
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.商品详情页提问问题.getPageFlag());
                } else {
                    if (TextUtils.isEmpty(easeMobId)) {
                        showTs("暂无客服在线");
                    } else {
                        sendQMessage(stringBuilderQname.toString(), detailBean.getContent().getMerchantInfo().getMerchantInfo(), 1);
                    }
                }
            }
        });
        rvClueQ.setLayoutManager(new LinearLayoutManager(context));
        rvClueQ.setHasFixedSize(true);
        MyItemDecoration mDecoration = new MyItemDecoration(context, RecyclerView.VERTICAL, R.drawable.divider_14);
        // initData runs again on each new intent. This check keeps the divider from being added a
        // second time to the same list.
        if (rvClueQ.getItemDecorationCount() == 0) {
            rvClueQ.addItemDecoration(mDecoration);
        }
        rvClueQ.setAdapter(qAdapter);
    }

    /**
     * Sends s as a text message to the merchant's chat id, trimmed and lowercased, with the names,
     * avatars and ids of both sides as attributes. When the send succeeds, the stock check runs
     * with from 2 and false, which opens chat without an item card. type 0 also sends a second
     * message that carries the item.
     */
    private void sendQMessage(String s, GoodsContentBean.MerchantInfoBeanX.MerchantInfoBean merchantInfo2, int type) {
        //创建一条文字消息
        EMMessage message = EMMessage.createTxtSendMessage(s, merchantInfo2.getEaseMobId().trim().toLowerCase());
        //设置消息类型
        message.setChatType(EMMessage.ChatType.Chat);
        //设置扩展字段
        message.setAttribute("FromNickName", Utils.getNickName());
        message.setAttribute("FromHeadUrl", Utils.getUserAvatar());
        message.setAttribute("FromHXId", Utils.getEaseIMId());
        message.setAttribute("ToNickName", merchantInfo2.getMerchantName());
        message.setAttribute("ToHeadUrl", merchantInfo2.getShopLogo());
        message.setAttribute("ToHXId", merchantInfo2.getEaseMobId().trim().toLowerCase());
        // Only success leads anywhere: it opens the chat page through loadHasNormalGoods. A
        // failure is only logged and progress is ignored.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                loadHasNormalGoods(2, false);
            }

            @Override
            public void onError(int code, String error) {
                showLog("发送消息失败");
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
        // Set after the callback but before sendMessage, so the city code is part of the message
        // that is sent.
        message.setAttribute("cityCode", Utils.getLookCityId());
        EMClient.getInstance().chatManager().sendMessage(message);
        // type 0 is used by the fee-detail path. A second message with the text [商品详情] follows,
        // carrying the title, head image, discount price and code of the current detail.
        if (type == 0) {
            EMMessage message2 = EMMessage.createTxtSendMessage("[商品详情]", merchantInfo2.getEaseMobId().trim().toLowerCase());

            GoodsContentBean.QddGoodsInfoBean qddGoodsInfo = detailBean.getContent().getQddGoodsInfo();
            message2.setAttribute("goodTitle", qddGoodsInfo.getGoodTitle());
            message2.setAttribute("goodHeadImage", qddGoodsInfo.getGoodHeadImage());
            message2.setAttribute("discountPrice", qddGoodsInfo.getDiscountPrice());
            // The value 4 is the same one goToChat puts into GoodsTxtBean for the item card it
            // passes.
            message2.setAttribute("EMCommunicateZidingyi", "4");
            message2.setAttribute("goodCode", qddGoodsInfo.getGoodCode());
            message2.setAttribute("FromNickName", Utils.getNickName());
            message2.setAttribute("FromHeadUrl", Utils.getUserAvatar());
            message2.setAttribute("FromHXId", Utils.getEaseIMId());
            message2.setAttribute("ToNickName", merchantInfo2.getMerchantName());
            message2.setAttribute("ToHeadUrl", merchantInfo2.getShopLogo());
            message2.setAttribute("ToHXId", merchantInfo2.getEaseMobId().trim().toLowerCase());
            message2.setAttribute("phone", Utils.getUserPhone());
            message2.setAttribute("cityCode", Utils.getLookCityId());
            //发送消息
            EMClient.getInstance().chatManager().sendMessage(message2);
        }

    }


    /**
     * Requests the question labels for secondCategory. It is called only when the detail reports
     * valid clues. A non-empty list shows the section with its count, an empty list hides it, and
     * an unsuccessful body changes nothing.
     */
    private void loadQBtn() {
        Map<String, Object> map = new HashMap<>();
        map.put("goodSecondCategory", secondCategory);

        HttpHelper.post(Constants.BASE_URL + "goods/QddGoodsInfo/getGoodAskQuestion", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                QBean qBean = new Gson().fromJson(json.toString(), QBean.class);
                if (null != qBean && qBean.isIsSuccess()) {
                    if (null != qBean.getContent() && qBean.getContent().size() > 0) {
                        llClueQList.setVisibility(View.VISIBLE);
                        // The count shown is the number of labels returned. Example: 3 labels give
                        // people_q_num formatted with 3.
                        tvPeopleQNum.setText(getString(R.string.people_q_num,"" + qBean.getContent().size()));
                        qList.clear();
                        qList.addAll(qBean.getContent());
                        qAdapter.setData(qList);
                    } else {
                        llClueQList.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                showLog(error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3214 is the request code used to open the collection list. The detail and, when logged
        // in, the collection state are reloaded on return.
        if (requestCode == 3214) {
            loadData();
            if (Utils.isLogin()) {
                loadFollow();
            }
        }
    }

    /**
     * Sets isCollection and the icon from the boolean content. An unsuccessful body shows its
     * message.
     */
    private void loadFollow() {
        Map<String, Object> map = new HashMap<>();
        map.put("goodCode", goodCode);
        HttpHelper.post(Constants.BASE_URL + "favouriteGoods/hasGoodCollect", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean bbb = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (null != bbb) {
                    if (bbb.isIsSuccess()) {
                        if (bbb.isContent()) {
                            isCollection = true;
                            imgCollectionDetail.setSelected(true);
                        } else {
                            isCollection = false;
                            imgCollectionDetail.setSelected(false);
                        }
                    } else {
                        showTs(bbb.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                // Error code -1 gets no toast here. loadData treats the same code as no network.
                if (code != -1)
                    showTs(error);
            }
        });
    }

    /**
     * The last argument of every tracking call, 0 or 1. Once a click on an ad page sets it to 1,
     * it stays 1 until getNewIntent resets it.
     */
    private int mIsAd = 0;

    /**
     * Requests the detail of goodCode for the city being viewed and fills most of the page from
     * the reply. Every success hides the skeleton, shows the content layer, and applies the
     * preview icon before parsing.
     */
    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("cityCode", Utils.getLookCityId());
        map.put("goodCode", goodCode);
        // Preview mode is sent as isPreview true, so the server can answer for an item that is not
        // listed.
        if (!TextUtils.isEmpty(noOperation)) {
            //商品预览
            map.put("isPreview", true);
        } else {
            //非商品预览
            map.put("isPreview", false);
        }
        map.put("isOrderview", isOrderview);
        HttpHelper.post(Constants.BASE_URL + "goods/QddGoodsInfo/goodsDetailVersionOne", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // The skeleton and the loading layers are hidden on any reply, even a failed one,
                // so the page never stays on the loading screen.
                if (null != viewSkeletonScreen) {
                    viewSkeletonScreen.hide();
                }
                rlTitleAll.setVisibility(View.GONE);
                llWhite.setVisibility(View.GONE);
                llNoNet.setVisibility(View.GONE);
                llHaveNet.setVisibility(View.VISIBLE);
                isPreviewShow();
                detailBean = new Gson().fromJson(json.toString(), GoodsDetailBean.class);
                if (null != detailBean) {
                    // Only a successful body fills the views. Code -1 or -2 shows the empty state,
                    // and any other failure keeps the old content and shows the message.
                    if (detailBean.isSuccess()) {
                        llGoodsDetailContent.setVisibility(View.VISIBLE);
                        llGoodsDetailEmpty.setVisibility(View.GONE);
                        rlGoodsDetailChatTip.setVisibility(View.VISIBLE);
                        GoodsContentBean content = detailBean.getContent();
                        if (null != content) {
                            if (null != content.getGoodExtendInfo()) {
                                // imageSizeType 1 makes the banner box square and uses
                                // getGoodImagesList. Example: 990 by 990 on the 1080 px screen
                                // from initData. Any other type keeps the 347:195 box and uses
                                // getGoodImagesNewList.
                                if (content.getGoodExtendInfo().getImageSizeType() == 1) {
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flGoodsDetailBannerBg.getLayoutParams();
                                    layoutParams.width = DisplayUtil.getDisplayWidth(context) - DisplayUtil.dip2px(context, 30f);
                                    layoutParams.height = DisplayUtil.getDisplayWidth(context) - DisplayUtil.dip2px(context, 30f);
                                    imgGoodsDetailBanner.setImageResource(R.mipmap.icon_goods_image_default);
                                    initBanner(content.getGoodExtendInfo().getGoodImagesList(), content.getGoodExtendInfo().getImageSizeType());
                                } else {
                                    imgGoodsDetailBanner.setImageResource(R.mipmap.icon_goods_image_default_new);
                                    initBanner(content.getGoodExtendInfo().getGoodImagesNewList(), content.getGoodExtendInfo().getImageSizeType());
                                }
                                // The web view is set up and loaded only when there is explain
                                // text. Otherwise the whole block is hidden.
                                if (TextUtils.isEmpty(content.getGoodExtendInfo().getExplainDetail())) {
                                    rlGoodsExplain.setVisibility(View.GONE);
                                } else {
                                    rlGoodsExplain.setVisibility(View.VISIBLE);
                                    initWebView(content.getGoodExtendInfo().getExplainDetail());
                                }
                                // Adds a line break between images that follow each other.
                                // Example: <img a/><img b/> becomes <img a/><br><img b/>. Only a
                                // break written exactly as "/><img" is matched.
                                String[] ss = content.getGoodExtendInfo().getGoodDetailAndroid().split("/><img");
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < ss.length; i++) {
                                    builder.append(ss[i]);
                                    if (i < ss.length - 1) {
                                        builder.append("/><br><img");
                                    }
                                }
                                // The img handler loads every bitmap while building the spans, so
                                // fromHtml runs on a new thread. Its result goes to handler1 under
                                // GOODS_DETAIL_CODE, where it is set on tvGoodsDetail.
                                HtmlSpanner htmlSpanner = new HtmlSpanner();
                                htmlSpanner.registerHandler("img", tagNodeHandler);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final Spannable spannable = htmlSpanner.fromHtml(builder.toString());

                                        Message msg = new Message();
                                        msg.what = GOODS_DETAIL_CODE;
                                        msg.obj = spannable;
                                        handler1.sendMessage(msg);
                                    }
                                }).start();
                            }
                            // The service-process row shows only with a non-empty service list. In
                            // that case goodsServiceList is refilled for the dialog.
                            if (null != content.getGoodsServices()&&content.getGoodsServices().size()>0){
                                llGoodsDetailServiceProcess.setVisibility(View.VISIBLE);
                                goodsServiceList.clear();
                                goodsServiceList.addAll(content.getGoodsServices());
                            }else {
                                llGoodsDetailServiceProcess.setVisibility(View.GONE);
                            }
                            // Category, title, description and head image are saved for the
                            // question request, tracking and sharing. shareImage changes only when
                            // the new head image is not empty.
                            if (null != content.getQddGoodsInfo()) {
                                firstCategory = content.getQddGoodsInfo().getGoodFirstCategory();
                                secondCategory = content.getQddGoodsInfo().getGoodSecondCategory();
                                shareTitle = content.getQddGoodsInfo().getGoodTitle();
                                shareDesc = content.getQddGoodsInfo().getGoodDesc();
                                if (!TextUtils.isEmpty(content.getQddGoodsInfo().getGoodHeadImage())) {
                                    shareImage = content.getQddGoodsInfo().getGoodHeadImage();
                                }
                                tvGoodsTitle.setText(shareTitle);
                                if (!TextUtils.isEmpty(shareDesc)) {
                                    tvGoodsSubtitle.setVisibility(View.VISIBLE);
                                    tvGoodsSubtitle.setText(shareDesc);
                                } else {
                                    tvGoodsSubtitle.setVisibility(View.GONE);
                                }
                                // shelfStatus 1 hides the bottom action card and the price, and
                                // shows the off-shelf text and the no-price label instead.
                                if (content.getQddGoodsInfo().getShelfStatus() == 1) {
                                    //已下架
                                    cvGoodsDetailContent.setVisibility(View.GONE);
                                    tvGoodsOffShelf.setVisibility(View.VISIBLE);
                                    llGoodsPrice.setVisibility(View.GONE);
                                    tvGoodsDetailNoPrice.setVisibility(View.VISIBLE);
                                } else {
                                    tvGoodsDetailNoPrice.setVisibility(View.GONE);
                                    // In preview mode the bottom action card stays hidden even for
                                    // an item on sale.
                                    if (TextUtils.isEmpty(noOperation)) {
                                        cvGoodsDetailContent.setVisibility(View.VISIBLE);
                                    } else {
                                        cvGoodsDetailContent.setVisibility(View.GONE);
                                    }
                                    tvGoodsOffShelf.setVisibility(View.GONE);
                                    // Prices arrive as strings. An empty value, or one that parses
                                    // to 0 or less, shows the free label, using zeroPriceTypeDesc
                                    // if it is set, and hides Buy.
                                    if (!TextUtils.isEmpty(content.getQddGoodsInfo().getDiscountPrice())) {
                                        if (Float.parseFloat(content.getQddGoodsInfo().getDiscountPrice()) <= 0) {
                                            llGoodsPrice.setVisibility(View.GONE);
                                            tvGoodsFree.setVisibility(View.VISIBLE);
                                            if (!TextUtils.isEmpty(content.getQddGoodsInfo().getZeroPriceTypeDesc())) {
                                                tvGoodsFree.setText(content.getQddGoodsInfo().getZeroPriceTypeDesc());
                                            } else {
                                                tvGoodsFree.setText(getString(R.string.free));
                                            }
                                            tvBuyNow.setVisibility(View.GONE);
                                        } else {
                                            llGoodsPrice.setVisibility(View.VISIBLE);
                                            tvGoodsFree.setVisibility(View.GONE);
                                            tvBuyNow.setVisibility(View.VISIBLE);
                                            // Splits at the dot so that the decimal part can use
                                            // its own text view. Example: 199.90 shows 199. and
                                            // 90, while 199 shows 199 and an empty decimal.
                                            String[] sp = content.getQddGoodsInfo().getDiscountPrice().split("\\.");
                                            if (sp.length > 1) {
                                                tvGoodsPrice.setText(sp[0] + ".");
                                                tvGoodsPriceDecimal.setText(sp[1]);
                                            } else {
                                                tvGoodsPrice.setText(sp[0]);
                                                tvGoodsPriceDecimal.setText("");
                                            }

                                            // The crossed-out original price and the discount tag
                                            // show only when an original price exists and differs
                                            // from the discount price.
                                            if (TextUtils.isEmpty(content.getQddGoodsInfo().getOriginalPrice())) {
                                                tvGoodsOriginPrice.setVisibility(View.GONE);
                                                tvGoodsDetailDiscount.setVisibility(View.GONE);
                                            } else {
                                                // Compared as strings. Example: 100 and 100.00 count
                                                // as different, so the crossed-out price is shown.
                                                if (content.getQddGoodsInfo().getDiscountPrice().equals(content.getQddGoodsInfo().getOriginalPrice())) {
                                                    tvGoodsOriginPrice.setVisibility(View.GONE);
                                                    tvGoodsDetailDiscount.setVisibility(View.GONE);
                                                } else {
                                                    tvGoodsOriginPrice.setVisibility(View.VISIBLE);
                                                    tvGoodsDetailDiscount.setVisibility(View.VISIBLE);
                                                    tvGoodsOriginPrice.setText("\u00a5 " + content.getQddGoodsInfo().getOriginalPrice());
                                                }
                                            }
                                        }
                                    } else {
                                        llGoodsPrice.setVisibility(View.GONE);
                                        tvGoodsFree.setVisibility(View.VISIBLE);
                                        if (!TextUtils.isEmpty(content.getQddGoodsInfo().getZeroPriceTypeDesc())) {
                                            tvGoodsFree.setText(content.getQddGoodsInfo().getZeroPriceTypeDesc());
                                        } else {
                                            tvGoodsFree.setText(getString(R.string.free));
                                        }
                                        tvBuyNow.setVisibility(View.GONE);
                                        tvGoodsOriginPrice.setVisibility(View.GONE);
                                        tvGoodsDetailDiscount.setVisibility(View.GONE);
                                    }
                                }


                                // refundType 1 together with expireRefundType 0 shows 无 alone.
                                // Otherwise refundType 0 shows 随时退, expireRefundType 1 shows the
                                // second label, and the divider shows only when both labels do.
                                if (content.getQddGoodsInfo().getRefundType() == 1 && content.getQddGoodsInfo().getExpireRefundType() == 0) {
                                    //1：不支持退(无) 0：支持退款
                                    tvServiceOne.setText("无");
                                    viewService.setVisibility(View.GONE);
                                    tvServiceTwo.setVisibility(View.GONE);
                                } else {
                                    boolean isHasFirst = false;
                                    //0：支持随时退  1：支持过期退
                                    if (content.getQddGoodsInfo().getRefundType() == 0) {
                                        tvServiceOne.setVisibility(View.VISIBLE);
                                        tvServiceOne.setText("随时退");
                                        isHasFirst = true;
                                    } else {
                                        tvServiceOne.setVisibility(View.GONE);
                                    }
                                    if (content.getQddGoodsInfo().getExpireRefundType() == 1) {
                                        if (isHasFirst) {
                                            viewService.setVisibility(View.VISIBLE);
                                        } else {
                                            viewService.setVisibility(View.GONE);
                                        }
                                        tvServiceTwo.setVisibility(View.VISIBLE);
                                    } else {
                                        viewService.setVisibility(View.GONE);
                                        tvServiceTwo.setVisibility(View.GONE);
                                    }
                                }
                                tvTermValidity.setText(content.getQddGoodsInfo().getExpireTypeString());
                            }

                            // The comments section shows only when the reply has at least one
                            // comment. A new adapter is built from that list on each load.
                            if (null != content.getComments()) {
                                if (null != content.getComments().getData() && content.getComments().getData().size() > 0) {
                                    rlShopCustomer.setVisibility(View.VISIBLE);
                                    // The reply's top comments, in the rows the shop page shows its comments in.
                                    commentAdapter = new CommentAdapter(context, content.getComments().getData(), false, true);
                                    rvCustomerEvaluation.setLayoutManager(new LinearLayoutManager(context));
                                    rvCustomerEvaluation.setAdapter(commentAdapter);
                                } else {
                                    rlShopCustomer.setVisibility(View.GONE);
                                }
                            } else {
                                rlShopCustomer.setVisibility(View.GONE);
                            }
                            if (null != content.getMerchantInfo()) {
                                // The service-guarantee icon follows the merchant flag on each
                                // load.
                                if (content.getMerchantInfo().isHasShowServiceGuarantee()) {
                                    imgGoodsDetailService.setVisibility(View.VISIBLE);
                                } else {
                                    imgGoodsDetailService.setVisibility(View.GONE);
                                }
                                // When this merchant flag is set, Buy and the whole buy area are
                                // hidden. Otherwise Buy comes back only for a positive price, so a
                                // free item keeps the GONE set above.
                                if (content.getMerchantInfo().isHasShowNoPayNoWithFloorPrice()) {
                                    tvBuyNow.setVisibility(View.GONE);
                                    llBuyService.setVisibility(View.GONE);
                                } else {
                                    if (null != content.getQddGoodsInfo() && !TextUtils.isEmpty(content.getQddGoodsInfo().getDiscountPrice())) {
                                        if (Float.parseFloat(content.getQddGoodsInfo().getDiscountPrice()) > 0) {
                                            tvBuyNow.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    llBuyService.setVisibility(View.VISIBLE);
                                }
                                if (null != content.getMerchantInfo().getMerchantInfo()) {
                                    GoodsContentBean.MerchantInfoBeanX.MerchantInfoBean merchantInfoBean = content.getMerchantInfo().getMerchantInfo();
                                    // Merchant and business codes and the chat id are saved for
                                    // tracking, navigation and chat. A missing merchant block
                                    // keeps the earlier values.
                                    merchantCode = merchantInfoBean.getMerchantCode();
                                    businessCode = merchantInfoBean.getBusinessCode();
                                    easeMobId = merchantInfoBean.getEaseMobId();
                                    if (!Utils.isDestroy(context)) {
                                        imgShop.setRadius(4);
                                        // Skipped once the activity is destroyed, so Glide is not
                                        // given a dead context.
                                        Glide.with(context).load(merchantInfoBean.getShopLogo()).apply(new RequestOptions()
                                                .placeholder(R.mipmap.icon_category_default)
                                                .error(R.mipmap.icon_category_default)).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgShop);
                                    }

                                    shopName = merchantInfoBean.getMerchantName();
                                    tvShopName.setText(merchantInfoBean.getMerchantName());
                                    tvShopDesc.setText(merchantInfoBean.getCompanyIntro());
                                    // An empty or non-numeric score hides the row. Below 0.3 the
                                    // text reads 暂无评分 but the stars still get the value. Example:
                                    // 0.2 shows that text and setStar(0.2), while 4.5 shows 4.5
                                    // and four and a half stars.
                                    if (TextUtils.isEmpty(merchantInfoBean.getMerchantScore())) {
                                        llGoodsDetailShopScore.setVisibility(View.GONE);
                                    } else if (NumberUtils.isNum(merchantInfoBean.getMerchantScore())) {
                                        float merchantScore = Float.parseFloat(merchantInfoBean.getMerchantScore());
                                        if (merchantScore >= 0.3) {
                                            tvGoodsDetailShopScore.setText(merchantInfoBean.getMerchantScore());
                                        } else {
                                            tvGoodsDetailShopScore.setText("暂无评分");
                                        }
                                        fsvGoodsDetailShopScore.setStar(merchantScore);
                                    } else {
                                        llGoodsDetailShopScore.setVisibility(View.GONE);
                                    }
                                }
                                // The offline shop's tel comes first, then its phone. The
                                // merchant's external phone and external tel are used only when
                                // both are empty.
                                if (null != content.getMerchantInfo().getOfflineShopInfoDto()) {
                                    if (!TextUtils.isEmpty(content.getMerchantInfo().getOfflineShopInfoDto().getShopTel())) {
                                        phone = content.getMerchantInfo().getOfflineShopInfoDto().getShopTel();
                                    } else {
                                        phone = content.getMerchantInfo().getOfflineShopInfoDto().getShopPhone();
                                    }
                                }
                                if (TextUtils.isEmpty(phone)) {
                                    if (null != content.getMerchantInfo().getMerchantInfo()) {
                                        if (!TextUtils.isEmpty(content.getMerchantInfo().getMerchantInfo().getExternalPhone())) {
                                            phone = content.getMerchantInfo().getMerchantInfo().getExternalPhone();
                                        } else {
                                            phone = content.getMerchantInfo().getMerchantInfo().getExternalTel();
                                        }
                                    }
                                }
                                // The clue flag controls both phone buttons and their divider. It
                                // also decides whether the question labels are requested or their
                                // section is hidden.
                                if (content.isHasValidClues()) {
                                    tvPhone.setVisibility(View.VISIBLE);
                                    tvGoodsDetailShopPhone.setVisibility(View.VISIBLE);
                                    viewShopPhone.setVisibility(View.VISIBLE);
                                    loadQBtn();
                                } else {
                                    tvPhone.setVisibility(View.GONE);
                                    tvGoodsDetailShopPhone.setVisibility(View.GONE);
                                    viewShopPhone.setVisibility(View.GONE);
                                    llClueQList.setVisibility(View.GONE);
                                }
                            }

                            // Tags are rebuilt even when the response has none, which leaves the
                            // flow layout empty.
                            initFlowLayout(content.getFullGoodTags());
                        }
                    } else if (detailBean.getCode() == -1 || detailBean.getCode() == -2) {
                        // Codes -1 and -2 replace the whole page with the empty state and hide the
                        // chat tip.
                        llGoodsDetailContent.setVisibility(View.GONE);
                        cvGoodsDetailContent.setVisibility(View.GONE);
                        tvGoodsOffShelf.setVisibility(View.GONE);
                        llGoodsDetailEmpty.setVisibility(View.VISIBLE);
                        rlGoodsDetailChatTip.setVisibility(View.GONE);
                    } else {
                        // Any other failed body keeps the page visible and only shows the server
                        // message.
                        llGoodsDetailContent.setVisibility(View.VISIBLE);
                        llGoodsDetailEmpty.setVisibility(View.GONE);
                        rlGoodsDetailChatTip.setVisibility(View.VISIBLE);
                        showTs(detailBean.getMsg());
                    }
                }
                // Preview views are not reported. Otherwise the view is completed with the codes
                // and categories filled above, or with null values if they are missing.
                if (TextUtils.isEmpty(noOperation)) {
                    PointDao.getInstance(context).updateLoadData(pointId, merchantCode, businessCode, firstCategory, secondCategory);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (null != viewSkeletonScreen) {
                    viewSkeletonScreen.hide();
                }
                rlTitleAll.setVisibility(View.GONE);
                // Code -1 swaps to the no-network layer and hides the preview icon. Any other
                // error keeps the content layer and shows the error text.
                if (code == -1) {
                    llHaveNet.setVisibility(View.GONE);
                    llNoNet.setVisibility(View.VISIBLE);
                    ivGoodsPreview.setVisibility(View.GONE);
                } else {
                    llHaveNet.setVisibility(View.VISIBLE);
                    llNoNet.setVisibility(View.GONE);
                    isPreviewShow();
                    showTs(error);
                }
            }
        });
    }

    /**
     * The preview icon is shown exactly when noOperation is not empty.
     */
    private void isPreviewShow() {
        if (!TextUtils.isEmpty(noOperation)) {
            ivGoodsPreview.setVisibility(View.VISIBLE);
        } else {
            ivGoodsPreview.setVisibility(View.GONE);
        }
    }

    /**
     * Shows explainDetail as static HTML sized to the phone screen. The touch listener consumes
     * every event, so the page itself cannot be scrolled or tapped.
     */
    private void initWebView(String explainDetail) {
        WebSettings settings = wvGoodsExplain.getSettings();
        //设置是否支持JS
        settings.setJavaScriptEnabled(true);
        //设置布局结构，适配手机屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //按概览模式加载页面
        settings.setLoadWithOverviewMode(true);
        //设置支持文件操作
        settings.setAllowFileAccess(true);
        //设置支持多窗口操作
        settings.setSupportMultipleWindows(true);
        //开启 DOM 存储
        settings.setDomStorageEnabled(true);
        //固定文字缩放为100%
        settings.setTextZoom(100);
        // Mixed content is allowed only on API 21 and higher, where this setting exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //隐藏滚动条
        wvGoodsExplain.setVerticalScrollBarEnabled(false); //垂直不显示
        wvGoodsExplain.setVerticalScrollbarOverlay(false);
        wvGoodsExplain.setHorizontalScrollBarEnabled(false);
        wvGoodsExplain.setHorizontalScrollbarOverlay(false);
        wvGoodsExplain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; //拦截触摸事件，网页不随手指滑动
            }
        });
        //设置内容
        wvGoodsExplain.loadDataWithBaseURL(null, explainDetail, "text/html", "UTF-8", null);
    }

    /**
     * Requests recommendations for this item and city with scene 3, sorted by id in descending
     * order, with a page size of 100.
     */
    private void loadLikeGoodsData() {
        Map<String, Object> map = new HashMap<>();
        map.put("asc", false);
        map.put("field", "id");
        map.put("pageIndex", pageNo);
        map.put("pageSize", goodPageSize);
        JSONObject searches = new JSONObject();
        try {
            searches.put("cityCode", Utils.getLookCityId());
            searches.put("scene", 3);
            searches.put("goodCode", goodCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("search", searches);
        HttpHelper.post(Constants.BASE_URL + "goods/QddGoodsInfo/recommend", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // The refresh or load-more animation is ended before parsing, so it stops even
                // when the body cannot be used.
                if (pageNo == 1) {
                    srlGoodDetail.finishRefresh(true);
                } else {
                    srlGoodDetail.finishLoadMore(true);
                }
                GoodsBean goodsBean = new Gson().fromJson(json.toString(), GoodsBean.class);
                if (null != goodsBean) {
                    if (goodsBean.isSuccess()) {
                        // Page 1 replaces the list even when it is empty, so old items are
                        // cleared. A later page appends only when it has data.
                        if (pageNo == 1) {
                            mLikeGoodsList.clear();
                            if (null != goodsBean.getContent() && null != goodsBean.getContent().getData() && goodsBean.getContent().getData().size() > 0) {
                                mLikeGoodsList.addAll(goodsBean.getContent().getData());
                            }
                            likeGoodsCategoryAdapter.setData(mLikeGoodsList);
                        } else {
                            if (null != goodsBean.getContent() && null != goodsBean.getContent().getData() && goodsBean.getContent().getData().size() > 0) {
                                for (GoodsBean.ContentBean.DataBean dataBean : goodsBean.getContent().getData()) {
                                    mLikeGoodsList.add(dataBean);
                                }
                                likeGoodsCategoryAdapter.setData(mLikeGoodsList);
                            }
                        }
                    } else {
                        showTs(goodsBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                // Errors also end the animation, and code -1 gets no toast.
                if (pageNo != 1) {
                    srlGoodDetail.finishLoadMore(true);
                } else {
                    srlGoodDetail.finishRefresh(true);
                }
                if (code != -1) {
                    showTs(error);
                }
            }
        });
    }

    /**
     * Load more is turned off, so pull-to-refresh is the only gesture. It reloads the detail and
     * the recommendations, but not the collection state.
     */
    private void initListener() {
        srlGoodDetail.setEnableLoadMore(false);
        srlGoodDetail.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                loadData();
                loadLikeGoodsData();
            }
        });
        imgBack.setOnClickListener(this);
        tvRequestAgain.setOnClickListener(this);
        imgShareDetail.setOnClickListener(this);
        imgBackDetail.setOnClickListener(this);
        llGoodsDetailServiceProcess.setOnClickListener(this);
        llIntegral.setOnClickListener(this);
        rlShopCustomer.setOnClickListener(this);
        imgMoreDetail.setOnClickListener(this);
        llLookShop.setOnClickListener(this);
        tvShop.setOnClickListener(this);
        imgCollectionDetail.setOnClickListener(this);
        tvBuyNow.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        tvGoodsDetailShopPhone.setOnClickListener(this);
        tvConsultingService.setOnClickListener(this);
        ivQBtn.setOnClickListener(this);
        rlQBg.setOnClickListener(this);
        tvDelGoodsDetailTip.setOnClickListener(this);
        tvExpenseDetails.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }


    /**
     * One handler for all the views registered in initListener. Most cases stop in preview mode,
     * log a click through PointDao, and then act.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
            case R.id.img_back_detail:
                onBackPressed();
                break;
            case R.id.img_collection_detail:
                collect();
                break;
            // Logs the more click and then opens the popup under the icon.
            case R.id.img_more_detail:
                if (!TextUtils.isEmpty(noOperation)) {
                    showTs("操作失败！当前为商品预览页面。");
                    return;
                }
                try {
                    // mIsAd is set to 1 for ad pages before each tracking call and is set back to
                    // 0 when a new intent is read.
                    if (isAd) {
                        mIsAd = 1;
                    }
                    //记录更多点击事件
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), goodCode,
                            merchantCode, pageId, pageName, ClickFlag.更多点击.getPageFlag(), ClickFlag.更多点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                initPopup(imgMoreDetail);
                break;
            // The share link adds cityCode, goodCode and isAppShare=1 to
            // Constants.GOODS_SHARE_LINKURL. ShareHelper also gets the ad fields.
            case R.id.img_share_detail:
                if (!TextUtils.isEmpty(noOperation)) {
                    showTs("操作失败！当前为商品预览页面。");
                    return;
                }
                ShareHelper.shareDialog(this, shareTitle, shareDesc, shareImage, Constants.GOODS_SHARE_LINKURL + "cityCode=" + Utils.getLookCityId() + "&goodCode=" + goodCode + "&isAppShare=1", isAd, goodCode, merchantCode, businessCode, planId, promotionId, renderId);
                break;
            // Shows the service steps from the last successful load.
            case R.id.ll_goods_detail_service_process:
                if (!TextUtils.isEmpty(noOperation)) {
                    showTs("操作失败！当前为商品预览页面。");
                    return;
                }
                new GoodsServiceDialog(context, goodsServiceList).show();
                break;
            case R.id.ll_integral:
                if (!TextUtils.isEmpty(noOperation)) {
                    showTs("操作失败！当前为商品预览页面。");
                    return;
                }
                // The rule link in the dialog opens the web page for Constants.INTEGRAL_RULE
                // without a share button, then closes the dialog.
                IntegralDetailDialog dialog = new IntegralDetailDialog(context);
                dialog.setOnSettingClickListener(new IntegralDetailDialog.OnRuleClickListener() {
                    @Override
                    public void onClick() {
                        ARouter.getInstance().build("/h5/Web")
                                .withString("url", Constants.INTEGRAL_RULE)
                                .withBoolean("isShowBackBtn", true)
                                .withBoolean("isShowShareBtn", false)
                                .navigation();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            // Logs the enter-shop click and then routes through goShop. goShop does nothing until
            // merchant info has arrived.
            case R.id.ll_look_shop:
                if (!TextUtils.isEmpty(noOperation)) {
                    showTs("操作失败！当前为商品预览页面。");
                    return;
                }
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    //记录进店点击事件
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), goodCode,
                            merchantCode, pageId, pageName, ClickFlag.进店逛逛点击.getPageFlag(), ClickFlag.进店逛逛点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                goShop();
                break;
            // Opens the comment list of this item and merchant with scene 2, after stopTime.
            case R.id.rl_shop_customer:
                if (!TextUtils.isEmpty(noOperation)) {
                    showTs("操作失败！当前为商品预览页面。");
                    return;
                }
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    //记录评价点击事件
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), goodCode,
                            merchantCode, pageId, pageName, ClickFlag.评价点击.getPageFlag(), ClickFlag.评价点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                stopTime();
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setGoodCode(goodCode);
                sourceInfo.setMerchantCode(merchantCode);
                ARouter.getInstance().build("/qddapp/convertional/comment/list").withString("goodCode", goodCode)
                        .withString("merchantCode", merchantCode).withString("scene", "2").withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
                break;
            case R.id.tv_buy_now:
                buy();
                break;
            // Source 0 logs the chat click. askOnline then checks login and stock.
            case R.id.tv_consulting_service:
                askOnline(0);
                break;
            // Both phone buttons share one path, which logs the click and checks login before
            // dialling.
            case R.id.tv_goods_detail_shop_phone:
            case R.id.tv_phone:
                callPhoneClick();
                break;
            // Retry reloads the detail and the recommendations, but not the collection state.
            case R.id.tv_request_again:
                loadData();
                loadLikeGoodsData();
                break;
            case R.id.tv_shop:
                if (!TextUtils.isEmpty(noOperation)) {
                    showTs("操作失败！当前为商品预览页面。");
                    return;
                }
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    //记录底部店铺点击事件
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), goodCode,
                            merchantCode, pageId, pageName, ClickFlag.底部店铺点击.getPageFlag(), ClickFlag.底部店铺点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                goShop();
                break;
            case R.id.tv_del_goods_detail_tip:
                rlGoodsDetailChatTip.setVisibility(View.GONE);
                break;
            // Logs the fee-detail click. A logged-out user goes to quick login; a logged-in user
            // with a chat id sends the fee question, with the item card, as type 0.
            case R.id.tv_expense_details:
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    //记录费用明细点击事件
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), goodCode,
                            merchantCode, pageId, pageName, ClickFlag.费用明细点击.getPageFlag(), ClickFlag.费用明细点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo2 = new SourceInfo();
                    sourceInfo2.setPageId(pageId);
                    sourceInfo2.setPageName(pageName);
                    sourceInfo2.setTriggerModule(PageFlag.费用明细.getPageFlag());
                    sourceInfo2.setGoodCode(goodCode);
                    sourceInfo2.setMerchantCode(merchantCode);
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo2), "", LoginType.商品详情页费用明细.getPageFlag());
                } else {
                    if (TextUtils.isEmpty(easeMobId)) {
                        showTs("暂无客服在线");
                    } else {
                        sendQMessage("我想咨询商品费用明细", detailBean.getContent().getMerchantInfo().getMerchantInfo(), 0);
                    }
                }
                break;
        }
    }

    /**
     * Adds or cancels the collection depending on isCollection. A logged-out user goes to quick
     * login, and case 11 of the login event then collects.
     */
    private void collect() {
        if (!TextUtils.isEmpty(noOperation)) {
            showTs("操作失败！当前为商品预览页面。");
            return;
        }
        try {
            if (isAd) {
                mIsAd = 1;
            }
            //记录收藏点击事件
            PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), goodCode,
                    merchantCode, pageId, pageName, ClickFlag.收藏点击.getPageFlag(), ClickFlag.收藏点击.name(),
                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (Utils.isLogin()) {
            if (isCollection) {
                delCollectGoods();
            } else {
                collectGoods();
            }
        } else {
            SourceInfo sourceInfo3 = new SourceInfo();
            sourceInfo3.setPageId(pageId);
            sourceInfo3.setPageName(pageName);
            sourceInfo3.setTriggerModule(PageFlag.商品收藏.getPageFlag());
            sourceInfo3.setGoodCode(goodCode);
            sourceInfo3.setMerchantCode(merchantCode);
            LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo3), "", LoginType.商品详情页收藏.getPageFlag());
        }
    }

    /**
     * A logged-in user opens order confirmation through the stock check with from 1. A logged-out
     * user goes to quick login, and case 12 then does the same.
     */
    private void buy() {
        if (!TextUtils.isEmpty(noOperation)) {
            showTs("操作失败！当前为商品预览页面。");
            return;
        }
        try {
            if (isAd) {
                mIsAd = 1;
            }
            //记录立即购买点击事件
            PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), goodCode,
                    merchantCode, pageId, pageName, ClickFlag.立即购买点击.getPageFlag(), ClickFlag.立即购买点击.name(),
                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (Utils.isLogin()) {
            loadHasNormalGoods(1, true);
        } else {
            SourceInfo sourceInfo3 = new SourceInfo();
            sourceInfo3.setPageId(pageId);
            sourceInfo3.setPageName(pageName);
            sourceInfo3.setTriggerModule(PageFlag.商品购买.getPageFlag());
            sourceInfo3.setGoodCode(goodCode);
            sourceInfo3.setMerchantCode(merchantCode);
            LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo3), "", LoginType.商品详情页购买.getPageFlag());
        }
    }

    /**
     * from is 0 for the bottom chat button and 1 for the chat prompt. Other values log nothing.
     * Both then check login and run the stock check with from 2 and true, which attaches the item
     * card.
     */
    private void askOnline(int from) {
        if (!TextUtils.isEmpty(noOperation)) {
            showTs("操作失败！当前为商品预览页面。");
            return;
        }
        try {
            if (isAd) {
                mIsAd = 1;
            }
            if (from == 0) {
                //记录聊天点击事件
                PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), goodCode,
                        merchantCode, pageId, pageName, ClickFlag.聊天点击.getPageFlag(), ClickFlag.聊天点击.name(),
                        Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
            } else if (from == 1) {
                PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), goodCode,
                        merchantCode, pageId, pageName, ClickFlag.引导咨询点击.getPageFlag(), ClickFlag.引导咨询点击.name(),
                        Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (Utils.isLogin()) {
            loadHasNormalGoods(2, true);
        } else {
            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.setPageId(pageId);
            sourceInfo.setPageName(pageName);
            sourceInfo.setTriggerModule(PageFlag.在线咨询页.getPageFlag());
            sourceInfo.setGoodCode(goodCode);
            sourceInfo.setMerchantCode(merchantCode);
            LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.商品详情页在线咨询.getPageFlag());
        }
    }

    /**
     * Logs the phone click. Logged-in users continue to callPhoneDialog; logged-out users go to
     * quick login, and case 14 of the login event resumes here.
     */
    private void callPhoneClick() {
        if (!TextUtils.isEmpty(noOperation)) {
            showTs("操作失败！当前为商品预览页面。");
            return;
        }
        try {
            if (isAd) {
                mIsAd = 1;
            }
            //记录电话点击事件
            PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), goodCode,
                    merchantCode, pageId, pageName, ClickFlag.电话点击.getPageFlag(), ClickFlag.电话点击.name(),
                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (!Utils.isLogin()) {
            SourceInfo sourceInfo3 = new SourceInfo();
            sourceInfo3.setPageId(pageId);
            sourceInfo3.setPageName(pageName);
            sourceInfo3.setTriggerModule(PageFlag.拨打电话.getPageFlag());
            sourceInfo3.setGoodCode(goodCode);
            sourceInfo3.setMerchantCode(merchantCode);
            LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo3), "", LoginType.商品详情页拨打电话.getPageFlag());
        } else {
            callPhoneDialog();
        }
    }

    /**
     * Builds a label from the title and the first one or two tag names, then hands it to
     * PhoneUtils with the merchant code. Example: title T with tags A, B and C gives T/A/B. The
     * listener dials the number that PhoneUtils passes back.
     */
    private void callPhoneDialog() {
        StringBuilder builder = new StringBuilder();
        // Without a detail, the label is empty but PhoneUtils is still called.
        if (detailBean!=null&&detailBean.getContent()!=null){
            builder.append(detailBean.getContent().getQddGoodsInfo().getGoodTitle());
            if (detailBean.getContent().getFullGoodTags()!=null&&detailBean.getContent().getFullGoodTags().size()>0){
                List<TagsBean> tagsBeanList = detailBean.getContent().getFullGoodTags();
                builder.append("/");
                builder.append(tagsBeanList.get(0).getLabelName());
                if (tagsBeanList.size()>1){
                    builder.append("/");
                    builder.append(tagsBeanList.get(1).getLabelName());
                }
            }
        }
        PhoneUtils.CallSecretPhone(builder.toString(), context, merchantCode, tag, pageId, pageName);
        PhoneUtils.setOnCallPhoneClick(new PhoneUtils.OnCallPhoneClick() {
            @Override
            public void click(String secretPhone, String businessCode, String merchantCode) {
                CallPhone(secretPhone);
            }
        });
    }

    /**
     * Posts a demand of type 2 for this item, merchant and city. Content true opens the
     * ask-success page; an unsuccessful body shows a generic service-error toast.
     */
    private void askPriceData(String demandContent) {
        Map<String, Object> map = new HashMap<>();
        map.put("cityCode", Utils.getLookCityId());
        map.put("demandContent", demandContent);
        map.put("demandType", 2);
        map.put("goodCode", goodCode);
        map.put("merchantCode", merchantCode);
        HttpHelper.post(Constants.BASE_URL + "clues/withFloorPrice", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean body = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (body.isIsSuccess()) {
                    if (body.isContent()) {
                        SourceInfo sourceInfo = new SourceInfo();
                        sourceInfo.setPageId(pageId);
                        sourceInfo.setPageName(pageName);
                        sourceInfo.setGoodCode(goodCode);
                        sourceInfo.setMerchantCode(merchantCode);
                        ARouter.getInstance().build("/qddapp/ask/success")
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                    }
                } else {
                    showTs("服务异常，暂时无法使用");
                }
            }

            @Override
            public void onError(int code, String error) {
                showTs(error);
            }
        });
    }

    // is 为 true 时携带商品信息
    private void goToChat(boolean is) {
        // Opens the chat page for the merchant's chat id, after calling IntegralHelper with
        // ChatService. The bundle holds both sides' names, avatars and ids, from 1, the merchant,
        // item and shop name, and isSendWelcome 0.
        if (TextUtils.isEmpty(easeMobId)) {
            showTs("暂无客服在线");
        } else {
            stopTime();
            SourceInfo sourceInfo3 = new SourceInfo();
            sourceInfo3.setPageId(pageId);
            sourceInfo3.setPageName(pageName);
            sourceInfo3.setGoodCode(goodCode);
            sourceInfo3.setMerchantCode(merchantCode);
            IntegralHelper.getIntegral(businessCode, goodCode, merchantCode, "ChatService");
            Bundle bundle = new Bundle();
            // The id is normalised in the same way as in sendQMessage, so both reach the same
            // conversation.
            bundle.putString("conversationId", easeMobId.trim().toLowerCase());
            bundle.putInt("chatType", 1);
            ExtraBean extra = new ExtraBean();
            extra.setToHXId(easeMobId.trim().toLowerCase());
            extra.setToHeadUrl(detailBean.getContent().getMerchantInfo().getMerchantInfo().getShopLogo());
            extra.setToNickName(detailBean.getContent().getMerchantInfo().getMerchantInfo().getMerchantName());
            extra.setFromHeadUrl(Utils.getUserAvatar());
            extra.setFromNickName(Utils.getNickName());
            extra.setFromHXId(Utils.getEaseIMId());
            bundle.putSerializable("extra", extra);

            if (is) {
                GoodsTxtBean goods = new GoodsTxtBean();
                goods.setGoodCode(detailBean.getContent().getQddGoodsInfo().getGoodCode());
                // The card price follows the page's own rules. Example: 0 gives zeroPriceTypeDesc
                // or the free text, 59 stays 59, and a non-numeric string is passed on unchanged.
                if (NumberUtils.isNum(detailBean.getContent().getQddGoodsInfo().getDiscountPrice())) {
                    if (Float.parseFloat(detailBean.getContent().getQddGoodsInfo().getDiscountPrice()) <= 0) {
                        if (!TextUtils.isEmpty(detailBean.getContent().getQddGoodsInfo().getZeroPriceTypeDesc())) {
                            goods.setDiscountPrice(detailBean.getContent().getQddGoodsInfo().getZeroPriceTypeDesc());
                        } else {
                            goods.setDiscountPrice(getString(R.string.free));
                        }
                    } else {
                        goods.setDiscountPrice(detailBean.getContent().getQddGoodsInfo().getDiscountPrice());
                    }
                } else {
                    goods.setDiscountPrice(detailBean.getContent().getQddGoodsInfo().getDiscountPrice());
                }
                goods.setGoodHeadImage(detailBean.getContent().getQddGoodsInfo().getGoodHeadImage());
                goods.setGoodTitle(detailBean.getContent().getQddGoodsInfo().getGoodTitle());
                goods.setMerchantCode(detailBean.getContent().getQddGoodsInfo().getMerchantCode());
                goods.setEMCommunicateZidingyi("4");
                goods.setPhone(Utils.getUserPhone());
                bundle.putSerializable("goods", goods);
            }
            bundle.putInt("from", 1);
            bundle.putString("merchantCode", detailBean.getContent().getMerchantInfo().getMerchantInfo().getMerchantCode());
            bundle.putString("goodCode", detailBean.getContent().getQddGoodsInfo().getGoodCode());
            bundle.putString("shopName", detailBean.getContent().getMerchantInfo().getMerchantInfo().getMerchantName());
            bundle.putString("sourceInfo", new Gson().toJson(sourceInfo3));
            bundle.putInt("isSendWelcome", 0);
            ARouter.getInstance().build("/qddapp/chat").with(bundle).navigation();
        }
    }

    /**
     * The parameter is the dialled number. this.businessCode is the merchant field, which is passed
     * to the integral call. An empty number only shows a toast.
     */
    private void CallPhone(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            showTs("该店铺无联系电话");
        } else {
            stopTime();
            // The CallPhone integral is requested only for a logged-in user. ACTION_DIAL only
            // opens the dialer with the number filled in; the user places the call.
            if (Utils.isLogin()) {
                IntegralHelper.getIntegral(this.businessCode, goodCode, merchantCode, "CallPhone");
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        }
    }

    /**
     * Checks the item before ordering (from 1) or chatting (from 2). Content false shows the
     * off-shelf toast. The flag is is passed on to goToChat, where it decides whether the item
     * card is attached.
     */
    private void loadHasNormalGoods(int from, boolean is) {
        Map<String, Object> map = new HashMap<>();
        map.put("goodCode", goodCode);
        HttpHelper.post(Constants.BASE_URL + "goods/QddGoodsInfo/hasNormalGoods", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean bbb = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (bbb.isContent()) {
                    if (from == 1) {
                        SourceInfo sourceInfo3 = new SourceInfo();
                        sourceInfo3.setPageId(pageId);
                        sourceInfo3.setPageName(pageName);
                        sourceInfo3.setGoodCode(goodCode);
                        sourceInfo3.setMerchantCode(merchantCode);
                        // Ad pages call stopTime first and also send isAd with the three ad ids to
                        // order confirmation. Other pages send only goodCode and sourceInfo.
                        if (isAd) {
                            stopTime();
                            ARouter.getInstance().build("/qddapp/convertional/confirmOrder")
                                    .withString("goodCode", goodCode)
                                    .withBoolean("isAd", isAd)
                                    .withString("planId", planId)
                                    .withString("promotionId", promotionId)
                                    .withString("renderId", renderId)
                                    .withString("sourceInfo", new Gson().toJson(sourceInfo3))
                                    .navigation();
                        } else {
                            ARouter.getInstance().build("/qddapp/convertional/confirmOrder")
                                    .withString("goodCode", goodCode)
                                    .withString("sourceInfo", new Gson().toJson(sourceInfo3))
                                    .navigation();
                        }
                    } else if (from == 2) {
                        goToChat(is);
                    }
                } else {
                    showTs("商品已下架");
                }
            }

            @Override
            public void onError(int code, String error) {
                showTs(error);
            }
        });
    }

    /**
     * Adds this item to the user's collection. On content true, it marks the icon, sends a
     * MobclickAgent __collect event and posts a sticky CollectionRxBean for other pages.
     */
    private void collectGoods() {
        Map<String, Object> map = new HashMap<>();
        map.put("goodCode", goodCode);
        map.put("userId", Utils.getUserId());
        HttpHelper.post(Constants.BASE_URL + "favouriteGoods/collect", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean bbb = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (null != bbb) {
                    if (bbb.isIsSuccess()) {
                        if (bbb.isContent()) {
                            isCollection = true;
                            imgCollectionDetail.setSelected(true);
                            Map<String, String> mapCollection = new HashMap<>();
                            // The event item is the code with a prefix. Example: goodCode A1 gives
                            // goodCode_A1.
                            mapCollection.put("item", "goodCode_" + goodCode);
                            MobclickAgent.onEvent(context, "__collect", mapCollection);
                            showTs("收藏成功");
                            RxBus.getDefault().postSticky(new CollectionRxBean());
                        } else {
                            showTs("收藏失败");
                        }
                    } else {
                        showTs(bbb.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                showTs(error);
            }
        });
    }

    /**
     * Cancels the collection with the codes array holding only this item. On success it clears the
     * icon and posts the same sticky event as collectGoods.
     */
    private void delCollectGoods() {
        Map<String, Object> map = new HashMap<>();
        JSONArray arr = new JSONArray();
        arr.put(goodCode);
        map.put("codes", arr);
        HttpHelper.post(Constants.BASE_URL + "favouriteGoods/cancelCollect", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean bbb = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (null != bbb) {
                    if (bbb.isIsSuccess()) {
                        if (bbb.isContent()) {
                            isCollection = false;
                            imgCollectionDetail.setSelected(false);
                            showTs("取消收藏成功");
                            RxBus.getDefault().postSticky(new CollectionRxBean());
                        } else {
                            showTs("取消收藏失败");
                        }
                    } else {
                        showTs(bbb.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                showTs(error);
            }
        });
    }


    /**
     * Does nothing until a detail with merchant info has arrived. Merchants with a subsidy label
     * go to the shop/tag route, the others to shop. On ad pages the ad ids are added to the route.
     */
    private void goShop() {
        if (null != detailBean) {
            if (null != detailBean.getContent() && null != detailBean.getContent().getMerchantInfo()) {
                SourceInfo sourceInfo3 = new SourceInfo();
                sourceInfo3.setPageId(pageId);
                sourceInfo3.setPageName(pageName);
                sourceInfo3.setGoodCode(goodCode);
                sourceInfo3.setMerchantCode(merchantCode);
                if (isAd) {
                    // A new random id is made on every visit to a shop from this page.
                    String adEventId = UUID.randomUUID().toString();
                    if (detailBean.getContent().getMerchantInfo().isHasSubsidyLabel()) {
                        ARouter.getInstance().build("/qddapp/convertional/shop/tag").withString("merchantCode", merchantCode)
                                .withBoolean("isAd", isAd)
                                .withString("businessCode", businessCode)
                                .withString("planId", planId)
                                .withString("promotionId", promotionId)
                                .withString("renderId", renderId)
                                .withString("adEventId", adEventId)
                                .withString("fromName", "")
                                .withString("sourceInfo", new Gson().toJson(sourceInfo3))
                                .navigation();
                    } else {
                        ARouter.getInstance().build("/qddapp/convertional/shop").withString("merchantCode", merchantCode)
                                .withBoolean("isAd", isAd)
                                .withString("businessCode", businessCode)
                                .withString("planId", planId)
                                .withString("promotionId", promotionId)
                                .withString("renderId", renderId)
                                .withString("adEventId", adEventId)
                                .withString("fromName", "")
                                .withString("sourceInfo", new Gson().toJson(sourceInfo3))
                                .navigation();
                    }


                } else {
                    if (detailBean.getContent().getMerchantInfo().isHasSubsidyLabel()) {
                        ARouter.getInstance().build("/qddapp/convertional/shop/tag").withString("merchantCode", merchantCode)
                                .withString("sourceInfo", new Gson().toJson(sourceInfo3))
                                .navigation();
                    } else {
                        ARouter.getInstance().build("/qddapp/convertional/shop").withString("merchantCode", merchantCode)
                                .withString("sourceInfo", new Gson().toJson(sourceInfo3))
                                .navigation();
                    }
                }
            }
        }
    }


    /**
     * Builds the more popup with home, search, collection and follow items. Only the collection
     * item dismisses the popup itself; the other items rely on it being focusable and dismissible
     * by outside taps.
     */
    private void initPopup(View v) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_detail_popup, null, false);
        view.findViewById(R.id.tv_home_quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTime();
                RxBus.getDefault().postSticky(new MainTab(0, pageId, pageName, ""));
                // With more than two activities open, everything except the main activity instance
                // is finished after the sticky MainTab(0) is posted. If that instance is null or
                // destroyed, nothing is finished; otherwise this page only finishes itself.
                if (AppActivityManager.getAppManager().getActivityCount() > 2) {
                    MainActivityNew act = (MainActivityNew) MainActivityNew.instance;
                    if (null != act && !Utils.isDestroy(act)) {
                        AppActivityManager.getAppManager().finishAllExceptActivity(act);
                    }
                } else {
                    finish();
                }
            }
        });
        view.findViewById(R.id.tv_search_quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTime();
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setGoodCode(goodCode);
                sourceInfo.setMerchantCode(merchantCode);
                ARouter.getInstance().build("/qddapp/search")
                        .withString("sourceType", "5")
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }
        });
        view.findViewById(R.id.tv_collection_quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users open the collection list with request code 3214. On return,
                // onActivityResult reloads the detail and the collection state.
                if (null != window && window.isShowing()) {
                    window.dismiss();
                }
                if (Utils.isLogin()) {
                    stopTime();
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setGoodCode(goodCode);
                    sourceInfo.setMerchantCode(merchantCode);
                    ARouter.getInstance().build("/qddapp/mine/collection")
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation(GoodsDetailNewActivity.this, 3214);
                } else {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.收藏页.getPageFlag());
                    sourceInfo.setGoodCode(goodCode);
                    sourceInfo.setMerchantCode(merchantCode);
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.商品详情页去收藏列表.getPageFlag());
                }
            }
        });
        view.findViewById(R.id.tv_attention_quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isLogin()) {
                    stopTime();
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setGoodCode(goodCode);
                    sourceInfo.setMerchantCode(merchantCode);
                    ARouter.getInstance().build("/qddapp/mine/follow")
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                } else {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.关注页.getPageFlag());
                    sourceInfo.setGoodCode(goodCode);
                    sourceInfo.setMerchantCode(merchantCode);
                    // The follow route is passed as linkUrl to quick login so that the login flow
                    // can open it.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("linkUrl", "/qddapp/mine/follow");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), jsonObject.toString(), LoginType.商品详情页去关注列表.getPageFlag());
                }
            }
        });
        // Fixed size of 94 by 172 dp. The last argument makes the popup focusable, so it takes
        // touches from the page while it is open.
        window = new PopupWindow(view, DisplayUtil.dip2px(context, 94f), DisplayUtil.dip2px(context, 172f), true);
        // A background drawable is set so that outside touches can dismiss the popup.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        // Aligned to the end edge of the more icon and shifted 15 dp left and 6 dp up.
        PopupWindowCompat.showAsDropDown(window, v, -DisplayUtil.dip2px(context, 15), -DisplayUtil.dip2px(context, 6), Gravity.END);

    }

    /**
     * Fills the banner without auto-loop and shows a position counter. Example: three images start
     * at 1/3, and selecting index 2 shows 3/3.
     */
    private void initBanner(List<String> datas, int imageSizeType) {
        tvGoodsBannerPicsCount.setVisibility(View.VISIBLE);
        tvGoodsBannerPicsCount.setText("1/" + datas.size());
        imageBannerAdapter = new ImageBannerAdapter(GoodsDetailNewActivity.this, datas, imageSizeType);
        // Each load builds a new adapter from the reply's list. The banner starts at position 0
        // whatever page was shown before.
        bannerDetail.addBannerLifecycleObserver(this).setStartPosition(0).setAdapter(imageBannerAdapter, false)
                .isAutoLoop(false)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // In preview mode a banner tap does nothing. Otherwise ImagePreview opens
                        // on the tapped image, with the download button off.
                        if (!TextUtils.isEmpty(noOperation)) {
                            return;
                        }
                        ImagePreview.getInstance()
                                .setContext(context)
                                // 是否显示下载按钮
                                .setShowDownButton(false)
                                // 起始预览位置
                                .setIndex(position)
                                .setImageList(datas)
                                .start();
                    }
                });
        bannerDetail.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tvGoodsBannerPicsCount.setText((position + 1) + "/" + datas.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * Rebuilds the tag row on each load, with at most two lines. Highlighted tags are enabled and
     * the others disabled, so the layout can style them differently.
     */
    private void initFlowLayout(List<TagsBean> tagsDTOS) {
        flDetail.setMaxLine(2);
        flDetail.removeAllViews();
        if (null != tagsDTOS && tagsDTOS.size() > 0) {
            for (int i = 0; i < tagsDTOS.size(); i++) {
                TextView tv = (TextView) mInflater.inflate(R.layout.flow_category_tags, flDetail, false);
                tv.setText(tagsDTOS.get(i).getLabelName());
                tv.setEnabled(tagsDTOS.get(i).isHasHighlighted());
                flDetail.addView(tv);
            }
        }
    }


    /**
     * Sets up the recommendation list. Taps are ignored in preview mode. An item tap opens that
     * item's detail with its image; a shop tap opens its merchant page, choosing shop/tag by the
     * subsidy label.
     */
    private void initAdapter() {
        likeGoodsCategoryAdapter = new LikeGoodsCategoryAdapter(context, mLikeGoodsList);
        likeGoodsCategoryAdapter.setHasStableIds(true);
        likeGoodsCategoryAdapter.setItemClickListener(new LikeGoodsCategoryAdapter.ItemClickListener() {
            @Override
            public void click(int pos) {
                if (!TextUtils.isEmpty(noOperation)) {
                    return;
                }
                SourceInfo sourceInfo3 = new SourceInfo();
                sourceInfo3.setPageId(pageId);
                sourceInfo3.setPageName(pageName);
                sourceInfo3.setGoodCode(goodCode);
                sourceInfo3.setMerchantCode(merchantCode);
                // Positions refer to mLikeGoodsList, the same list the adapter is given, so pos
                // picks the tapped item.
                ARouter.getInstance().build("/qddapp/convertional/goodsDetail")
                        .withString("goodCode", mLikeGoodsList.get(pos).getGoodCode())
                        .withString("goodImage", mLikeGoodsList.get(pos).getImgSrc())
                        .withString("sourceInfo", new Gson().toJson(sourceInfo3))
                        .navigation();

            }

            @Override
            public void shopClick(int pos) {
                if (!TextUtils.isEmpty(noOperation)) {
                    return;
                }
                SourceInfo sourceInfo3 = new SourceInfo();
                sourceInfo3.setPageId(pageId);
                sourceInfo3.setPageName(pageName);
                sourceInfo3.setGoodCode(goodCode);
                sourceInfo3.setMerchantCode(merchantCode);
                if (mLikeGoodsList.get(pos).isHasSubsidyLabel()) {
                    ARouter.getInstance().build("/qddapp/convertional/shop/tag")
                            .withString("merchantCode", mLikeGoodsList.get(pos).getQddMerchantCfgDto().getMerchantCode())
                            .withString("sourceInfo", new Gson().toJson(sourceInfo3))
                            .navigation();
                } else {
                    ARouter.getInstance().build("/qddapp/convertional/shop")
                            .withString("merchantCode", mLikeGoodsList.get(pos).getQddMerchantCfgDto().getMerchantCode())
                            .withString("sourceInfo", new Gson().toJson(sourceInfo3))
                            .navigation();
                }
            }
        });
        rvUserMaybeLike.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvUserMaybeLike.setLayoutManager(linearLayoutManager);
        rvUserMaybeLike.setAdapter(likeGoodsCategoryAdapter);
    }

    /**
     * Binds every view field. It must run before any other setup in initData, because every later
     * step uses these references.
     */
    private void initView() {
        rlGoodsDetailBg = (RelativeLayout) findViewById(R.id.rl_goods_detail_bg);
        viewBar = findViewById(R.id.view_bar);
        srlGoodDetail = (SmartRefreshLayout) findViewById(R.id.srl_good_detail);
        nsvService = (NestedScrollView) findViewById(R.id.nsv_service);
        llGoodsDetailEmpty = (LinearLayout) findViewById(R.id.ll_goods_detail_empty);
        llGoodsDetailContent = (LinearLayout) findViewById(R.id.ll_goods_detail_content);
        flGoodsDetailBannerBg = (FrameLayout) findViewById(R.id.fl_goods_detail_banner_bg);
        bannerDetail = (Banner) findViewById(R.id.banner_detail);
        tvGoodsBannerPicsCount = (TextView) findViewById(R.id.tv_goods_banner_pics_count);
        tvGoodsPrice = (TypefaceTextView) findViewById(R.id.tv_goods_price);
        tvGoodsOriginPrice = (TextView) findViewById(R.id.tv_goods_origin_price);
        tvGoodsTitle = (TextView) findViewById(R.id.tv_goods_title);
        flDetail = (FlowLayoutNew) findViewById(R.id.fl_detail);
        imgGoodsDetailService = (ImageView) findViewById(R.id.img_goods_detail_service);
        llGoodsDetailService = (LinearLayout) findViewById(R.id.ll_goods_detail_service);
        llGoodsDetailServiceProcess = (LinearLayout) findViewById(R.id.ll_goods_detail_service_process);
        tvServiceOne = (TextView) findViewById(R.id.tv_service_one);
        llGoodsDetailValidity = (LinearLayout) findViewById(R.id.ll_goods_detail_validity);
        tvTermValidity = (TextView) findViewById(R.id.tv_term_validity);
        llLookShop = (LinearLayout) findViewById(R.id.ll_look_shop);
        imgShop = (RoundImageView) findViewById(R.id.img_shop);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        llDetailCustomerEvaluation = (LinearLayout) findViewById(R.id.ll_detail_customer_evaluation);
        tvCustomerEvaluation = (TextView) findViewById(R.id.tv_customer_evaluation);
        flCustomerEvaluation = (FlowLayoutNew) findViewById(R.id.fl_customer_evaluation);
        rvCustomerEvaluation = (RecyclerView) findViewById(R.id.rv_customer_evaluation);
        llGoodsDetail = (LinearLayout) findViewById(R.id.ll_goods_detail);
        tvGoodsDetail = (TextView) findViewById(R.id.tv_goods_detail);
        tvCrossedPrice = (TextView) findViewById(R.id.tv_crossed_price);
        tvYouMaybeLike = (TextView) findViewById(R.id.tv_you_maybe_like);
        rvUserMaybeLike = (RecyclerView) findViewById(R.id.rv_user_maybe_like);
        rlGoodsDetailTitle = (RelativeLayout) findViewById(R.id.rl_goods_detail_title);
        imgBackDetail = (ImageView) findViewById(R.id.img_back_detail);
        imgMoreDetail = (ImageView) findViewById(R.id.img_more_detail);
        cvGoodsDetailContent = (CardView) findViewById(R.id.cv_goods_detail_content);
        tvShop = (TextView) findViewById(R.id.tv_shop);
        tvConsultingService = (TextView) findViewById(R.id.tv_consulting_service);
        tvBuyNow = (TextView) findViewById(R.id.tv_buy_now);
        viewService = findViewById(R.id.view_service);
        tvServiceTwo = (TextView) findViewById(R.id.tv_service_two);
        tvShopDesc = (TextView) findViewById(R.id.tv_shop_desc);
        rlShopCustomer = (RelativeLayout) findViewById(R.id.rl_shop_customer);
        imgGoodsDetailBanner = (RoundImageView) findViewById(R.id.img_goods_detail_banner);
        tvGoodsDetailDiscount = (TextView) findViewById(R.id.tv_goods_detail_discount);
        imgShareDetail = (ImageView) findViewById(R.id.img_share_detail);
        tvGoodsSubtitle = (TextView) findViewById(R.id.tv_goods_subtitle);
        rlGoodsExplain = (LinearLayout) findViewById(R.id.rl_goods_explain);
        wvGoodsExplain = (WebView) findViewById(R.id.wv_goods_explain);
        llGoodsPrice = (LinearLayout) findViewById(R.id.ll_goods_price);
        tvGoodsDetailNoPrice = (TextView) findViewById(R.id.tv_goods_detail_no_price);
        tvGoodsOffShelf = (TextView) findViewById(R.id.tv_goods_off_shelf);
        llIntegral = (LinearLayout) findViewById(R.id.ll_integral);
        tvIntegral = (TextView) findViewById(R.id.tv_integral);
        tvGoodsPriceDecimal = (TypefaceTextView) findViewById(R.id.tv_goods_price_decimal);
        fsvGoodsDetailShopScore = (FiveStarView) findViewById(R.id.fsv_goods_detail_shop_score);
        tvGoodsDetailShopScore = (TextView) findViewById(R.id.tv_goods_detail_shop_score);
        tvGoodsDetailShopPhone = (TextView) findViewById(R.id.tv_goods_detail_shop_phone);
        imgCollectionDetail = (ImageView) findViewById(R.id.img_collection_detail);
        llGoodsDetailShopScore = (LinearLayout) findViewById(R.id.ll_goods_detail_shop_score);
        llHaveNet = (LinearLayout) findViewById(R.id.ll_have_net);
        llNoNet = (LinearLayout) findViewById(R.id.ll_no_net);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        imgRight = (ImageView) findViewById(R.id.img_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRequestAgain = (TextView) findViewById(R.id.tv_request_again);
        ivGoodsPreview = (ImageView) findViewById(R.id.iv_goods_preview);
        noNetViewBar = findViewById(R.id.no_net_view_bar);
        llWhite = (RelativeLayout) findViewById(R.id.ll_white);
        tvWhite = (TextView) findViewById(R.id.tv_white);
        imgLoadingWhite = (ImageView) findViewById(R.id.img_loading_white);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        flQ = (FrameLayout) findViewById(R.id.fl_q);
        rlQBg = (RelativeLayout) findViewById(R.id.rl_q_bg);
        rvQ = (RecyclerView) findViewById(R.id.rv_q);
        ivQBtn = (ImageView) findViewById(R.id.iv_q_btn);
        rlTitleAll = (RelativeLayout) findViewById(R.id.rl_title_all);
        rlGoodsDetailChatTip = (FrameLayout) findViewById(R.id.rl_goods_detail_chat_tip);
        tvDelGoodsDetailTip = (TextView) findViewById(R.id.tv_del_goods_detail_tip);
        llBuyService = (LinearLayout) findViewById(R.id.ll_buy_service);
        llClueQList = (LinearLayout) findViewById(R.id.ll_clue_q_list);
        tvPeopleQNum = (TextView) findViewById(R.id.tv_people_q_num);
        rvClueQ = (RecyclerView) findViewById(R.id.rv_clue_q);
        tvExpenseDetails = (TextView) findViewById(R.id.tv_expense_details);
        viewShopPhone = findViewById(R.id.view_shop_phone);
        tvGoodsFree = (TextView) findViewById(R.id.tv_goods_free);
        rlGoodsDetailBannerBg = findViewById(R.id.rl_goods_detail_banner_bg);
    }


    /**
     * This page has no presenter; it makes its requests itself through HttpHelper.
     */
    @Override
    public Object newP() {
        return null;
    }

    /**
     * Acts only on ad pages. It unbinds and stops the ad services whose connections and intents
     * are static fields of CategoryShopListFragment and CategoryIIActivityNew, and clears the
     * bound flags so that a second call does not unbind again. The seconds countdown is not
     * affected.
     */
    private void stopTime() {
        if (isAd) {
            if (CategoryShopListFragment.isAdBind) {
                getApplicationContext().unbindService(CategoryShopListFragment.connectionAd);
                CategoryShopListFragment.isAdBind = false;
            }
            if (null != CategoryShopListFragment.adT) {
                getApplicationContext().stopService(CategoryShopListFragment.adT);
            }
            if (CategoryIIActivityNew.isAdBind1) {
                getApplicationContext().unbindService(CategoryIIActivityNew.connectionAd1);
                CategoryIIActivityNew.isAdBind1 = false;
            }
            if (null != CategoryIIActivityNew.adT1) {
                getApplicationContext().stopService(CategoryIIActivityNew.adT1);
            }
        }
    }

    /**
     * Logs the back click, with mIsAd raised on ad pages, before the normal back handling.
     */
    @Override
    public void onBackPressed() {
        try {
            if (isAd) {
                mIsAd = 1;
            }
            //记录返回点击事件
            PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), goodCode,
                    merchantCode, pageId, pageName, ClickFlag.返回点击.getPageFlag(), ClickFlag.返回点击.name(),
                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }


    /**
     * Ad services are stopped only when the whole app has left the foreground, not when another
     * page of the app opens. The countdown is then paused.
     */
    @Override
    protected void onPause() {
        if (!AppManager.getAppManager().isAppOnForeground(context)) {
            stopTime();
        }

        super.onPause();
        // wasRunning must be set before running is cleared, so that onResume restarts only a
        // countdown that was actually running.
        wasRunning = running;
        running = false;
    }

    /**
     * Removes the bus subscriptions, destroys the web view, dismisses the popup and clears
     * timeHandler, so that no countdown tick can reach the destroyed page.
     */
    @Override
    public void onDestroy() {
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (subscribe1 != null) {
            RxSubscriptions.remove(subscribe1);
        }
        if (subscribe2 != null) {
            RxSubscriptions.remove(subscribe2);
        }
        if (null != wvGoodsExplain) {
            wvGoodsExplain.destroy();
        }
        if (null != window) {
            window.dismiss();
        }
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * handler1 reacts only to GOODS_DETAIL_CODE, which loadData's worker thread uses to deliver
     * the spanned detail.
     */
    public final int GOODS_IMAGE_CODE = 1004;
    public final int GOODS_DETAIL_CODE = 1005;

    /**
     * Runs on the thread that created the activity, so the spannable built on the worker thread is
     * set on tvGoodsDetail there.
     */
    private Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == GOODS_DETAIL_CODE) {
                tvGoodsDetail.setText((CharSequence) msg.obj);
                // In preview mode the text stays but the movement method is skipped, so the image
                // spans cannot be tapped.
                if (!TextUtils.isEmpty(noOperation)) return;
                tvGoodsDetail.setMovementMethod(new ClickableMovementMethod());

            }

        }

    };

    /**
     * Called by HtmlSpanner on the worker thread for each img tag. It adds one object replacement
     * character and attaches a tappable image span scaled to the screen width. If the bitmap fails
     * to load, only the bare character is left.
     */
    private TagNodeHandler tagNodeHandler = new TagNodeHandler() {
        @Override
        public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, final SpanStack spanStack) {
            final String src = node.getAttributeByName("src");
            //只是插入一个占位空格，用于显示图片
            builder.append("\uFFFC");
            // Loaded from src while the spans are built, which is why fromHtml runs off the main
            // thread.
            Bitmap bitmap = ImageUtils.loadImage(src);

            if (bitmap != null) {
                int bitmapWidth = DisplayUtil.getDisplayWidth(context);

                // Keeps the aspect ratio at the full screen width. Example: a 750 by 1000 bitmap
                // on a 1080 px screen gives 1000 * 1080 / 750 = 1440.
                int bitmapHeight = bitmap.getHeight() * bitmapWidth / bitmap.getWidth();

                bitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, true);

                if (bitmap != null) {
                    Drawable drawable = new BitmapDrawable(bitmap);

                    // The bounds end one pixel short of the bitmap size, 1079 by 1439 in the
                    // example above.
                    drawable.setBounds(0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1);

                    // 使用自定义的点击事件类ClickableImageSpan
                    spanStack.pushSpan(new ClickableImageSpan(drawable) {
                        @Override
                        public void onClick(View widget) {
                            // A tap opens EaseShowBigImageActivity with the image's src under
                            // imagePath.
                            Intent intent = new Intent(context, EaseShowBigImageActivity.class);
                            intent.putExtra("imagePath", src);
                            startActivity(intent);
                        }
                    }, start, builder.length());
                }
            }
        }
    };
}
