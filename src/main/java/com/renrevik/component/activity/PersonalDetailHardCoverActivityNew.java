/*
 * Shows the profile page for one merchant, keyed by merchantCode. initData binds the views, shows
 * a skeleton placeholder, subscribes to login and chat-login events, then loadData fetches the
 * profile and fills each section, hiding any section whose data is empty. The follow state is held
 * in isFollow: loadFollow refreshes it, and followPersonalData and delFollowPersonalData change
 * it. Actions that need an account either run at once or start a quick login tagged with a login
 * type, and the RxBus subscribers resume the action when the login event comes back. A one-second
 * ticker counts foreground time and, at ten seconds, lays a temporary consult banner over the
 * window.
 */
package com.renrevik.component.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import cn.droidlover.xdroidmvp.AppActivityManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.easeui.model.ExtraBean;
import com.hyphenate.easeui.model.MerchantTxtBean;
import com.mxy.fpshadowlayout.FpShadowLayout;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.adapter.HardCoverCaseAdapter;
import com.renrevik.component.adapter.HonorAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.FollowRxBean;
import com.renrevik.component.bean.GoodInfoBean;
import com.renrevik.component.bean.MainTab;
import com.renrevik.component.bean.PersonalBean;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.LoginType;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.EaseMobRxPageBean;
import com.renrevik.component.utils.ARouterUtils;
import com.renrevik.component.utils.IntegralHelper;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.PhoneUtils;
import com.renrevik.component.utils.ShareHelper;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.TextViewSpanUtil;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.MyItemDecoration;
import com.renrevik.component.view.MyItemDecorationAll;
import com.renrevik.component.view.RoundImageView;
import com.sxu.shadowdrawable.ShadowDrawable;
import com.umeng.analytics.MobclickAgent;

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
 * @Description : 个人详情(精装)
 */
@Route(path = RouterActivityPath.PAGER_PERSONAL_LAWYER_HARDCOVER)
public class PersonalDetailHardCoverActivityNew extends BaseActivity {

    /**
     * Runs the ticker built in runTime; onDestroy clears its callbacks so the runnable stops
     * reposting itself after the page is gone.
     */
    private Handler handler;
    /**
     * Seconds counted while the page is running; the ticker shows the consult banner when this
     * reaches exactly 10 and then stops. initData reads it back from a saved bundle under the key
     * "seconds".
     */
    private int seconds = 0;
    /**
     * The ticker only adds a second while this is true; onPause clears it so time in the
     * background is not counted.
     */
    private boolean running = true;
    /**
     * Remembers in onPause whether the ticker was counting, so onResume turns counting back on
     * only if it was on before the pause.
     */
    private boolean wasRunning = false;
    /**
     * Starts true and is cleared on the first pre-draw pass over the introduction, so the
     * three-line check and the look-all button setup run once per activity.
     */
    private boolean isState = true;
    /**
     * The _Login subscription; it is registered with RxSubscriptions in initData and removed again
     * in onDestroy.
     */
    private Disposable subscribe;
    /**
     * The merchant key sent in every request this class makes and attached to every route, share
     * link and click point it records.
     */
    public String merchantCode;
    /**
     * Starts empty and is filled from the loaded merchant info, so click points or integral calls
     * made before loadData succeeds carry an empty code.
     */
    public String businessCode = "";
    private List<GoodInfoBean> selectionInfosDTOList;
    /**
     * Injected by ARouter in initData; it fills the title bar and the ask text, and it is the
     * phone label when merchantInfo has not loaded yet.
     */
    @Autowired(name = "titleStr")
    String titleStr;
    /**
     * Picks the header background image in the layout pass after loadData, and is appended to the
     * share link.
     */
    @Autowired(name = "activityType")
    String activityType;
    /**
     * Passed to SensorsDataPrivate.setPageInfo on each onResume together with the fresh pointId.
     */
    @Autowired(name = "sourceInfo")
    String sourceInfo;
    /**
     * Mirrors the server's follow state; the follow button and login event 44 use it to choose
     * between following and unfollowing.
     */
    private boolean isFollow;

    private View viewHardcoverDetailTime;
    private View viewHardcoverDetailHelp;
    private TextView tvHardcoverDetailTime;
    private LinearLayout llHardcoverDetailTime;
    private LinearLayout llHardcoverDetailHelp;
    private TextView tvHardcoverDetailHelp;
    private TextView tvHardcoverDetailCity;
    private LinearLayout llHardcoverDetailOnlineChat;
    private LinearLayout llHardcoverDetailPhone;
    private LinearLayout llPersonalHardcoverFollow;
    private Disposable subscribe2;
    private TextView tvHardcoverIntroductionTitle;
    private LinearLayout llHardcoverEducationalBackground;
    private RecyclerView rvHardcoverHonor;
    private RecyclerView rvHardcoverCase;
    private HardCoverCaseAdapter hardCoverCaseAdapter;
    private HonorAdapter honorAdapter;
    private TextView tvLookAll;
    /**
     * Null until loadData receives merchant info; the avatar preview, banner, phone label and map
     * route all check or read it.
     */
    private PersonalBean.ContentDTO.MerchantInfoDTO merchantInfo;
    /**
     * Placeholder bound over the page body in initData; both the success and the error path of
     * loadData hide it.
     */
    private ViewSkeletonScreen viewSkeletonScreen;
    private RoundImageView rivPersonalHardcoverAvatar;
    private RoundImageView ivBottomHardcoverAvatar;
    private TextView tvPersonalHardcoverName;
    private TextView tvPersonalHardcoverCompany;
    private TextView tvHardcoverAskContent;
    private TextView tvHardcoverServiceArea;
    private TextView tvHardcoverEducationalBackground;
    private TextView tvHardcoverIntroduction;
    private LinearLayout llHardcoverCompanyAddressTitle;
    private TextView tvHardcoverCompanyAddressTitle;
    private TextView tvHardcoverCompanyAddress;
    private TextView tvHardcoverCaseName;

    private ImageView ivMore;
    private FrameLayout rlPersonalHardcoverAvatar;
    private LinearLayout llPersonalHardcoverCase;
    /**
     * The "more" popup built in initPopup; the collection item dismisses it before navigating.
     */
    private PopupWindow window;
    private LinearLayout llServiceScope;
    private LinearLayout llEmployedCompany;

    /**
     * Share fields copied from merchant info in loadData; shareImage stays null unless the shop
     * logo is non-empty, and the share button does nothing while it is null.
     */
    private String shareTitle;
    private String shareDesc;
    private String shareImage;
    private ImageView ivShare;

    private TextView tvPracticingExperience;
    private TextView tvEmployedCompany;
    private LinearLayout llHardcoverField;
    private FlowLayoutNew flHardcoverField;
    private LinearLayout llPracticingExperience;

    private TextView tvCompanyAddress;
    private TextView tvServiceScope;
    private View viewBar;
    private TextView tvHardcoverFilesName;
    private LinearLayout llCompanyAddress;
    private TextView tvHardcoverEducationalBackgroundTitle;

    private YLCircleImageView ivPersonalHardcoverBg;
    private TextView tvPersonalLabel;
    private TextView tvPersonalTime;
    private TextView tvPersonalLabelCenter;
    private RelativeLayout rlPersonalFlag;
    private TextView tvPersonalFlag;
    private TextView tvPersonalScore;
    private TextView tvPersonalHelp;
    private TextView tvPersonalRespectTime;
    private YLCircleImageView yivPersonalHardcoverFilesBg;
    private LinearLayout llPersonalHardcoverFilesBg;
    private TextView tvPersonalScoreTitle;
    private TextView tvPersonalHelpTitle;
    private TextView tvPersonalRespectTimeTitle;
    private LinearLayout llPersonalHardcoverHonor;
    private LinearLayout llPersonalHardcoverInfo;

    private FpShadowLayout fslPersonalDetailBottom;

    /**
     * Last parsed profile response, kept so the chat check, the address tap and the banner can
     * read content after loadData returns.
     */
    private PersonalBean personalBean;

    /**
     * The same list instances are handed to the case and honor adapters at construction, so
     * loadData refills them with clear and addAll instead of replacing them.
     */
    private List<PersonalBean.ContentDTO.EssayListDTO> essayListDTOList = new ArrayList<>();
    private List<PersonalBean.ContentDTO.HonorDerivesDTO> honorDerivesDTOList = new ArrayList<>();

    /**
     * Logo URLs for the honor preview, filled from getHonorDerives in the same order as
     * honorDerivesDTOList, so the position from an honor click indexes the matching image.
     */
    private List<String> honorImages = new ArrayList<>();
    private List<String> displayImages = new ArrayList<>();

    /**
     * The consult banner view currently attached to the window, if any; showTopChat removes an old
     * one before inflating a new one.
     */
    private View contentView;
    /**
     * Created with each banner; its delayed message 0 removes the banner after five seconds, and a
     * tap on the banner cancels that message.
     */
    private Handler chatHandler;
    /**
     * A new random id is made on every onResume and used to tie the page info and the load-data
     * point together.
     */
    public String pointId;
    public final int _PERSONAL_IMAGE_CODE = 1017;
    private RelativeLayout rlBottomHardcoverAvatar;
    private ImageView ivBack;
    private TextView tvTitleName;
    private RelativeLayout rlTitle;
    private LinearLayout llHardcoverServiceArea;
    private LinearLayout llPersonalDetail;
    private LinearLayout llPersonalEmpty;
    private ImageView imgEmptyBack;
    private ImageView imgShopEmpty;
    private LinearLayout llHardcoverIntroduction;
    private LinearLayout llPersonalHardcoverBg;
    private TextView tvHardcoverFieldTitle;
    private TextView tvHardcoverDocumentDisplayTitle;
    private TextView tvPersonalHardcoverFollowStatus;
    private ImageView ivPersonalHardcoverFollow;
    /**
     * Categories copied from merchant info in loadData and sent with the load-data point; they
     * stay empty if the profile never loads.
     */
    public String firstCategory = "";
    public String secondCategory = "";
    private String pageId;
    private String pageName;

    @Override
    public int getLayoutId() {
        return R.layout.act_personal_detail_hardcover_new;
    }

    /**
     * This page has no presenter, so the base class gets null.
     */
    @Override
    public Object newP() {
        return null;
    }

    /**
     * A fresh pointId and page info are registered on every return to the foreground, so each
     * visit reports under its own id.
     */
    @Override
    protected void onResume() {
        pointId = UUID.randomUUID().toString();
        SensorsDataPrivate.setPageInfo(pointId, pageId, pageName, sourceInfo);
        super.onResume();
        // Counting resumes only if it was on at pause. Once seconds reached 10 the runnable no
        // longer reposts, so setting running here does not restart the banner timer.
        if (wasRunning) {
            running = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The state is saved before running is cleared; saving after would always record false and
        // counting would never resume.
        wasRunning = running;
        running = false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Injection must come first, because titleStr, activityType and sourceInfo are read
        // further down in this method.
        ARouter.getInstance().inject(this);
        // pageId and pageName are set before any subscriber, listener or request is made, since
        // all of them put these two values into click points and source info.
        pageId = PageFlag.个人详情精装页.getPageFlag();
        pageName = PageFlag.个人详情精装页.name();
        // Views must be bound before the skeleton, the status bar setup and the text calls below
        // touch them.
        initView();
        // The skeleton covers llPersonalHardcoverBg until loadData answers; shimmer is off, so it
        // is shown as a static placeholder.
        viewSkeletonScreen = Skeleton.bind(llPersonalHardcoverBg)
                .load(R.layout.skeleton_personal_hardcover_detail)
                .shimmer(false)
                .show(); //default is true
        /*初始化沉浸式*/
        ImmersionBar.with(context)
                .statusBarView(viewBar)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.color_24)
                .navigationBarColor(R.color.white)
                .init();

        tvTitleName.setText(titleStr);

        tvHardcoverAskContent.setText("您是否想要咨询" + titleStr);

        tvHardcoverFilesName.setText("律师档案");
        // Ticker state is restored only when the activity is re-created; on a fresh start the
        // field defaults apply (0 seconds, running).
        if (savedInstanceState != null) {
            seconds = savedInstanceState.getInt("seconds");
            running = savedInstanceState.getBoolean("running");
            wasRunning = savedInstanceState.getBoolean("wasRunning");
        }

        // Starts the ticker right away, so the ten-second banner count begins as soon as the page
        // is created, not when data arrives.
        runTime();
        // Resumes the action that asked for a login. Close and logout events are ignored; every
        // other event, whether or not its type is handled below, ends with loadFollow while the
        // activity is alive.
        subscribe = RxBus.getDefault().toObservable(_Login.class)
                .subscribe(new Consumer<_Login>() {
                    @Override
                    public void accept(_Login l) throws Exception {
                        if (l.isClose() || l.isOut()) {
                            return;
                        }
                        switch (l.getLoginType()) {
                            // phone consult after login
                            case 43:
                                // The label for the secret-number call is the loaded merchant
                                // name, falling back to the injected title when the profile has
                                // not arrived.
                                String url = titleStr;
                                if (merchantInfo != null) {
                                    url = merchantInfo.getMerchantName();
                                }
                                PhoneUtils.CallSecretPhone(url, context, merchantCode, tag, pageId, pageName);
                                // PhoneUtils reports the number to dial through this callback, and
                                // CallPhone opens the dialer with it.
                                PhoneUtils.setOnCallPhoneClick(new PhoneUtils.OnCallPhoneClick() {
                                    @Override
                                    public void click(String url, String businessCode, String merchantCode) {
                                        CallPhone(url);
                                    }
                                });
                                break;
                            // follow after login
                            case 44:
                                if (isFollow) {
                                    delFollowPersonalData();
                                } else {
                                    followPersonalData();
                                }
                                break;
                            // open follow list after login
                            case 46:
                                SourceInfo info = new SourceInfo();
                                info.setPageId(pageId);
                                info.setPageName(pageName);
                                info.setMerchantCode(merchantCode);
                                // Started with request code 3215, so onActivityResult reloads the
                                // follow state when the user comes back from the follow list.
                                ARouter.getInstance().build("/qddapp/mine/follow")
                                        .withString("sourceInfo", new Gson().toJson(info))
                                        .navigation(context, 3215);
                                break;
                            // open collection list after login
                            case 48:
                                SourceInfo infos = new SourceInfo();
                                infos.setPageId(pageId);
                                infos.setPageName(pageName);
                                infos.setMerchantCode(merchantCode);
                                // No request code is used here, so returning from the collection
                                // list does not trigger onActivityResult's follow reload.
                                ARouter.getInstance().build("/qddapp/mine/collection")
                                        .withString("sourceInfo", new Gson().toJson(infos))
                                        .navigation();
                                break;
                        }
                        if (!Utils.isDestroy(context)) {
                            loadFollow();
                        }
                    }
                });
        // Registered so the subscription can be removed in onDestroy.
        RxSubscriptions.add(subscribe);
        // A successful chat-server login with type 个人详情精装咨询 continues into the merchant check and
        // then the chat. A failed login is only logged, and nothing is shown to the user.
        subscribe2 = RxBus.getDefault().toObservable(EaseMobRxPageBean.class)
                .subscribe(new Consumer<EaseMobRxPageBean>() {
                    @Override
                    public void accept(EaseMobRxPageBean l) throws Exception {
                        if (l.isSuccess()) {
                            int loginType = l.getLoginType();
                            if (loginType == LoginType.个人详情精装咨询.getPageFlag()) {
                                loadHasNormalMerchant();
                            }
                        } else {
                            showLog("登录环信聊天服务器失败！");
                        }
                    }
                });
        RxSubscriptions.add(subscribe2);

        // Both adapters exist before loadData is sent, so its success path can call setData on
        // them.
        initHonorAdapter();
        initCaseAdapter();
        loadData();
        // The follow state is only asked for when logged in; otherwise the layout's default follow
        // label stays until a login event calls loadFollow.
        if (Utils.isLogin()) {
            loadFollow();
        }
        // Listeners are attached last, after the views are bound and the adapters exist.
        initListener();
    }

    /**
     * Posts the merchant code and fills the page from the response. A success shows the detail
     * body and sets each section; code -1 or -2 swaps in the empty body with a matching image and
     * a white status bar; any other failure keeps the body and shows the server message. The
     * load-data point is updated after every parsed response, whatever the branch.
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("merchantCode", merchantCode);
        HttpHelper.post(Constants.BASE_URL + "special/config/getSinglePersonalMerchant", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // The skeleton is hidden before parsing, so it goes away even when the response
                // turns out to be a failure.
                if (viewSkeletonScreen != null) {
                    viewSkeletonScreen.hide();
                }
                personalBean = new Gson().fromJson(json.toString(), PersonalBean.class);
                if (personalBean != null) {
                    if (personalBean.isIsSuccess()) {
                        llPersonalDetail.setVisibility(View.VISIBLE);
                        llPersonalEmpty.setVisibility(View.GONE);
                        if (personalBean.getContent() != null) {
                            PersonalBean.ContentDTO dataDTO = personalBean.getContent();
                            if (dataDTO.getMerchantInfo() != null) {
                                merchantInfo = dataDTO.getMerchantInfo();
                                shareTitle = merchantInfo.getMerchantName();
                                shareDesc = merchantInfo.getCompanyIntro();
                                firstCategory = merchantInfo.getFirstCategory();
                                secondCategory = merchantInfo.getSecondCategory();
                                // shareImage keeps its earlier value (null on first load) when the
                                // logo is empty, which keeps the share button inactive.
                                if (!TextUtils.isEmpty(merchantInfo.getShopLogo())) {
                                    shareImage = merchantInfo.getShopLogo();
                                }
                                businessCode = merchantInfo.getBusinessCode();
                                // Corner radius 8 for the header avatar and 30 for the small
                                // bottom avatar; both are set before the images load.
                                rivPersonalHardcoverAvatar.setRadius(8);
                                ivBottomHardcoverAvatar.setRadius(30);

                                // Glide cannot start a load for a destroyed activity, so the
                                // images are skipped if the page closed while the request was
                                // pending.
                                if (!Utils.isDestroy(context)) {

                                    Glide.with(context).load(merchantInfo.getShopLogo())
                                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(rivPersonalHardcoverAvatar);

                                    Glide.with(context).load(merchantInfo.getShopLogo())
                                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivBottomHardcoverAvatar);
                                }

                                // The header shows the name cut by subStrByLen to length 10, while
                                // the banner and chat use the full merchant name.
                                tvPersonalHardcoverName.setText(TextViewSpanUtil.subStrByLen(merchantInfo.getMerchantName(), 10));
                            }
                            // An empty score leaves whatever text the layout gives the score view;
                            // it is not cleared.
                            if (!TextUtils.isEmpty(dataDTO.getMerchantScore())) {
                                tvPersonalScore.setText(dataDTO.getMerchantScore());
                            }

                            if (!TextUtils.isEmpty(dataDTO.getStrictLabelName())) {
                                rlPersonalFlag.setVisibility(View.VISIBLE);
                                tvPersonalFlag.setText(dataDTO.getStrictLabelName());
                            } else {
                                rlPersonalFlag.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(dataDTO.getProfessionalLabelName())) {
                                tvPersonalLabel.setVisibility(View.VISIBLE);
                                tvPersonalLabel.setText(dataDTO.getProfessionalLabelName());
                            } else {
                                tvPersonalLabel.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(dataDTO.getWorkYearLabelName())) {
                                tvPersonalTime.setVisibility(View.VISIBLE);
                                tvPersonalTime.setText(dataDTO.getWorkYearLabelName());
                            } else {
                                tvPersonalTime.setVisibility(View.GONE);
                            }
                            // The separator between the two labels only appears when both are
                            // present; for example a professional label with an empty work-year
                            // label hides the separator and the time view.
                            if (!TextUtils.isEmpty(dataDTO.getWorkYearLabelName()) && !TextUtils.isEmpty(dataDTO.getProfessionalLabelName())) {
                                tvPersonalLabelCenter.setVisibility(View.VISIBLE);
                            } else {
                                tvPersonalLabelCenter.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(dataDTO.getCompanyName())) {
                                tvPersonalHardcoverCompany.setVisibility(View.VISIBLE);
                                tvPersonalHardcoverCompany.setText(dataDTO.getCompanyName());
                            } else {
                                // INVISIBLE rather than GONE keeps the company line's space, so
                                // the header keeps its height when the company is empty.
                                tvPersonalHardcoverCompany.setVisibility(View.INVISIBLE);
                            }

                            if (dataDTO.getServiceAreas() != null && dataDTO.getServiceAreas().size() > 0) {
                                llHardcoverServiceArea.setVisibility(View.VISIBLE);

                                // Joins areas with "、" between items only: ["A", "B", "C"] becomes
                                // "A、B、C", and a single area has no separator.
                                StringBuilder stringBuilder = new StringBuilder();
                                for (int i = 0; i < dataDTO.getServiceAreas().size(); i++) {
                                    stringBuilder.append(dataDTO.getServiceAreas().get(i));
                                    if (i < dataDTO.getServiceAreas().size() - 1) {
                                        //添加、
                                        stringBuilder.append("、");
                                    }
                                }
                                tvHardcoverServiceArea.setText(stringBuilder.toString());
                            } else {
                                llHardcoverServiceArea.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(dataDTO.getWorkAddress())) {
                                tvHardcoverCompanyAddressTitle.setVisibility(View.VISIBLE);
                                llHardcoverCompanyAddressTitle.setVisibility(View.VISIBLE);
                                tvHardcoverCompanyAddress.setText(dataDTO.getWorkAddress());
                            } else {
                                tvHardcoverCompanyAddressTitle.setVisibility(View.GONE);
                                llHardcoverCompanyAddressTitle.setVisibility(View.GONE);
                            }

                            // The header background must match the info block's height, which is
                            // only known after layout. The listener removes itself, so it runs
                            // once. An activityType outside the two constants leaves the layout's
                            // default image.
                            llPersonalHardcoverInfo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    int height = llPersonalHardcoverInfo.getHeight();
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivPersonalHardcoverBg.getLayoutParams();
                                    layoutParams.height = height;
                                    ivPersonalHardcoverBg.setLayoutParams(layoutParams);
                                    if (!TextUtils.isEmpty(activityType)) {
                                        if (activityType.equals(Constants.LAWYER_ONLINE_TYPE)) {
                                            ivPersonalHardcoverBg.setImageResource(R.mipmap.icon_personal_info_bg);
                                        } else if (activityType.equals(Constants.HEADHUNTING_GROUP_CHAT_TYPE)) {
                                            ivPersonalHardcoverBg.setImageResource(R.mipmap.icon_head_hunting_group);
                                        }
                                    }
                                    llPersonalHardcoverInfo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                            // Labels go into the flow layout only when the list is non-empty;
                            // otherwise the whole field block is hidden.
                            if (dataDTO.getSpecialLabels() != null && dataDTO.getSpecialLabels().size() > 0) {
                                llHardcoverField.setVisibility(View.VISIBLE);
                                initFlowLayout(dataDTO.getSpecialLabels());
                            } else {
                                llHardcoverField.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(dataDTO.getEducation()) || !TextUtils.isEmpty(dataDTO.getSchoolName())) {
                                llHardcoverEducationalBackground.setVisibility(View.VISIBLE);
                                // The school comes first followed by a space, then the education:
                                // school "S" and education "E" give "S E", a school alone gives "S
                                // " with a trailing space, an education alone gives "E".
                                StringBuilder stringBuilder = new StringBuilder();

                                if (!TextUtils.isEmpty(dataDTO.getSchoolName())) {
                                    stringBuilder.append(dataDTO.getSchoolName());
                                    stringBuilder.append(" ");
                                }
                                if (!TextUtils.isEmpty(dataDTO.getEducation())) {
                                    stringBuilder.append(dataDTO.getEducation());
                                }
                                tvHardcoverEducationalBackground.setText(stringBuilder.toString());
                            } else {
                                llHardcoverEducationalBackground.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(dataDTO.getPersonalIntroduction())) {
                                llHardcoverIntroduction.setVisibility(View.VISIBLE);
                                tvHardcoverIntroduction.setText(dataDTO.getPersonalIntroduction());
                                // Line count is only valid once the text is laid out, so it is
                                // read in a pre-draw pass. More than three lines clamps the text
                                // to three with an ending ellipsis and shows the look-all button;
                                // three or fewer hides the button.
                                tvHardcoverIntroduction.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                    @Override
                                    public boolean onPreDraw() {
                                        if (isState) {
                                            isState = false;
                                            int lineCount = tvHardcoverIntroduction.getLineCount();
                                            if (lineCount > 3) {
                                                tvHardcoverIntroduction.setMaxLines(3);
                                                tvHardcoverIntroduction.setEllipsize(TextUtils.TruncateAt.END);
                                                tvLookAll.setVisibility(View.VISIBLE);
                                            } else {
                                                tvLookAll.setVisibility(View.GONE);
                                            }
                                        }
                                        // The pre-draw listener removes itself after the first
                                        // pass, and returning true lets that frame draw.
                                        tvHardcoverIntroduction.getViewTreeObserver().removeOnPreDrawListener(this);

                                        // The files background is sized after the introduction is
                                        // clamped, because the clamp changes the height of
                                        // llPersonalHardcoverFilesBg.
                                        llPersonalHardcoverFilesBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                            @Override
                                            public void onGlobalLayout() {
                                                int height = llPersonalHardcoverFilesBg.getHeight();
                                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) yivPersonalHardcoverFilesBg.getLayoutParams();
                                                layoutParams.height = height;
                                                yivPersonalHardcoverFilesBg.setLayoutParams(layoutParams);
                                                yivPersonalHardcoverFilesBg.setImageResource(R.mipmap.icon_case_bg);
                                                llPersonalHardcoverFilesBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            }
                                        });
                                        return true;
                                    }
                                });
                            } else {
                                // Without an introduction the files background still needs sizing
                                // to the block, so the same one-shot layout listener is added
                                // here.
                                llHardcoverIntroduction.setVisibility(View.GONE);
                                llPersonalHardcoverFilesBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        int height = llPersonalHardcoverFilesBg.getHeight();
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) yivPersonalHardcoverFilesBg.getLayoutParams();
                                        layoutParams.height = height;
                                        yivPersonalHardcoverFilesBg.setLayoutParams(layoutParams);
                                        yivPersonalHardcoverFilesBg.setImageResource(R.mipmap.icon_case_bg);
                                        llPersonalHardcoverFilesBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                });
                            }

                            // The shared list is refilled in place and handed to the adapter; an
                            // empty or missing list hides the case block but leaves the old items
                            // in the list.
                            if (dataDTO.getEssayList() != null && dataDTO.getEssayList().size() > 0) {
                                llPersonalHardcoverCase.setVisibility(View.VISIBLE);
                                essayListDTOList.clear();
                                essayListDTOList.addAll(dataDTO.getEssayList());
                                hardCoverCaseAdapter.setData(essayListDTOList);

                            } else {
                                llPersonalHardcoverCase.setVisibility(View.GONE);
                            }
                            if (dataDTO.getHonorDerives() != null && dataDTO.getHonorDerives().size() > 0) {
                                llPersonalHardcoverHonor.setVisibility(View.VISIBLE);
                                honorDerivesDTOList.clear();
                                honorDerivesDTOList.addAll(dataDTO.getHonorDerives());
                                honorAdapter.setData(honorDerivesDTOList);
                                // honorImages is rebuilt in the same order as the adapter's list,
                                // so the preview index from a click matches the tapped honor.
                                honorImages.clear();
                                for (PersonalBean.ContentDTO.HonorDerivesDTO honorDerivesDTO : dataDTO.getHonorDerives()) {
                                    honorImages.add(honorDerivesDTO.getImgUrl());
                                }

                            } else {
                                llPersonalHardcoverHonor.setVisibility(View.GONE);
                            }

                            // Response frequency drives two places, the detail row with its
                            // divider and the header stat; both are hidden together when it is
                            // empty.
                            if (!TextUtils.isEmpty(dataDTO.getRespondFrequency())) {
                                tvHardcoverDetailTime.setVisibility(View.VISIBLE);
                                viewHardcoverDetailTime.setVisibility(View.VISIBLE);
                                tvHardcoverDetailTime.setText(dataDTO.getRespondFrequency());
                            } else {
                                tvHardcoverDetailTime.setVisibility(View.GONE);
                                viewHardcoverDetailTime.setVisibility(View.GONE);
                            }
                            // Set without a check, so a null value shows as empty text.
                            tvHardcoverDetailHelp.setText(dataDTO.getRecentServiceValue());

                            if (!TextUtils.isEmpty(dataDTO.getRespondFrequency())) {
                                tvPersonalRespectTime.setVisibility(View.VISIBLE);
                                tvPersonalRespectTime.setText(dataDTO.getRespondFrequency());
                            } else {
                                tvPersonalRespectTime.setVisibility(View.GONE);
                            }
                            tvPersonalHelp.setText(dataDTO.getRecentServiceValue());

                            // The city line hides only when both parts are empty. Otherwise it is
                            // built as province, then "-" and city: "P" and "C" give "P-C", a
                            // province alone gives "P", a city alone gives "-C".
                            if (TextUtils.isEmpty(dataDTO.getProvinceName()) && TextUtils.isEmpty(dataDTO.getCityName())) {
                                viewHardcoverDetailHelp.setVisibility(View.GONE);
                                tvHardcoverDetailCity.setVisibility(View.GONE);
                            } else {
                                viewHardcoverDetailHelp.setVisibility(View.VISIBLE);
                                tvHardcoverDetailCity.setVisibility(View.VISIBLE);
                                StringBuilder stringBuffer = new StringBuilder();
                                if (!TextUtils.isEmpty(dataDTO.getProvinceName())) {
                                    stringBuffer.append(dataDTO.getProvinceName());
                                }
                                if (!TextUtils.isEmpty(dataDTO.getCityName())) {
                                    stringBuffer.append("-");
                                    stringBuffer.append(dataDTO.getCityName());
                                }
                                tvHardcoverDetailCity.setText(stringBuffer.toString());
                            }
                        }

                    } else {
                        // -1 and -2 both hide the detail body and show the empty body, differing
                        // only in the image; the status bar is switched to dark text on white for
                        // that body.
                        if (personalBean.getCode() == -1) {
                            //店铺不存在
                            ImmersionBar.with(context)
                                    .statusBarView(viewBar)
                                    .statusBarDarkFont(true)
                                    .barColor(R.color.white)
                                    .init();
                            llPersonalDetail.setVisibility(View.GONE);
                            llPersonalEmpty.setVisibility(View.VISIBLE);
                            imgShopEmpty.setImageResource(R.mipmap.icon_shop_empty);
                        } else if (personalBean.getCode() == -2) {
                            //不可浏览
                            ImmersionBar.with(context)
                                    .statusBarView(viewBar)
                                    .statusBarDarkFont(true)
                                    .barColor(R.color.white)
                                    .init();
                            llPersonalDetail.setVisibility(View.GONE);
                            llPersonalEmpty.setVisibility(View.VISIBLE);
                            imgShopEmpty.setImageResource(R.mipmap.icon_shop_no_browse);
                        } else {
                            llPersonalDetail.setVisibility(View.VISIBLE);
                            llPersonalEmpty.setVisibility(View.GONE);
                            showTs(personalBean.getMsg());
                        }
                    }
                }
                // Runs for every parsed response, success or not, using whatever businessCode and
                // categories have been set so far.
                PointDao.getInstance(context)
                        .updateLoadData(pointId, merchantCode, businessCode, firstCategory, secondCategory);
            }

            // A transport error only hides the skeleton and shows the message; no load-data point
            // is recorded on this path.
            @Override
            public void onError(int code, String msg) {
                if (viewSkeletonScreen != null) {
                    viewSkeletonScreen.hide();
                }
                showTs(msg);
            }
        });
    }

    private void initFlowLayout(List<String> stringList) {
        // Old chips are removed first, so calling this again does not duplicate labels.
        flHardcoverField.removeAllViews();
        for (int i = 0; i < stringList.size(); i++) {
            // Inflating with the parent but attach false gives the chip the flow layout's layout
            // params before addView adds it.
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.flow_personal_labels, flHardcoverField, false);
            textView.setText(stringList.get(i));
            flHardcoverField.addView(textView);
        }
    }

    /**
     * Asks the server whether this merchant is followed and sets isFollow together with the icon
     * and label. A failed body shows its message; a transport error with code -1 is not shown to
     * the user.
     */
    private void loadFollow() {
        Map<String, Object> params = new HashMap<>();
        params.put("merchantCode", merchantCode);
        HttpHelper.post(Constants.BASE_URL + "followMerchant/hasMerchantFollow", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean baseBodyBoolean = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (baseBodyBoolean == null) {
                    return;
                }
                if (!baseBodyBoolean.isIsSuccess()) {
                    showTs(baseBodyBoolean.getMsg());
                    return;
                }
                if (baseBodyBoolean.isContent()) {
                    isFollow = true;
                    ivPersonalHardcoverFollow.setVisibility(View.GONE);
                    tvPersonalHardcoverFollowStatus.setText("已关注");
                } else {
                    isFollow = false;
                    ivPersonalHardcoverFollow.setVisibility(View.VISIBLE);
                    tvPersonalHardcoverFollowStatus.setText("关注");
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (code != -1) {
                    showTs(msg);
                }
            }
        });
    }

    /**
     * Checks that the merchant can be chatted with before opening chat. A true content still needs
     * a loaded profile with a non-empty chat id, otherwise a no-service-online toast appears; a
     * false content shows a shop-missing toast. Used by the chat button, the banner tap and the
     * successful chat-login event.
     */
    private void loadHasNormalMerchant() {
        Map<String, Object> params = new HashMap<>();
        params.put("merchantCode", merchantCode);
        HttpHelper.post(Constants.BASE_URL + "merchant/info/hasApproveMerchant", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean bbb = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);

                if (bbb.isContent()) {
                    if (personalBean == null || personalBean.getContent() == null
                            || TextUtils.isEmpty(personalBean.getContent().getEaseMobId())) {
                        showTs("暂无客服在线");
                    } else {
                        goToChat(personalBean.getContent());
                    }
                } else {
                    showTs("店铺不存在");
                }

            }

            @Override
            public void onError(int code, String msg) {
                showTs(msg);
            }
        });
    }

    /**
     * Records the integral action only for a logged-in user, then opens the dialer. ACTION_DIAL
     * fills in the number from the "tel:" URI but leaves placing the call to the user.
     */
    private void CallPhone(String url) {
        if (Utils.isLogin()) {
            IntegralHelper.getIntegral(businessCode, "", merchantCode, "CallPhone");
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + url));
        startActivity(intent);
    }


    /**
     * Honors scroll horizontally inside the page, with nested scrolling off so the outer scroll
     * keeps the gesture. A tap opens the preview at the tapped position over honorImages, with the
     * download button off.
     */
    private void initHonorAdapter() {
        honorAdapter = new HonorAdapter(context, honorDerivesDTOList);
        honorAdapter.setOnImageItemClickListener(new HonorAdapter.OnImageItemClickListener() {
            @Override
            public void onClick(int imagePos) {
                ImagePreview.getInstance()
                        .setContext(context)
                        .setShowDownButton(false)
                        .setIndex(imagePos)
                        .setImageList(honorImages)
                        .start();
            }
        });
        rvHardcoverHonor.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvHardcoverHonor.setNestedScrollingEnabled(false);
        rvHardcoverHonor.setHasFixedSize(true);

        MyItemDecorationAll decoration = new MyItemDecorationAll(context, LinearLayoutManager.HORIZONTAL, R.drawable.divider_null_8);
        // The spacing decoration is added only when none exists, so running this setup twice would
        // not stack spacing.
        if (rvHardcoverHonor.getItemDecorationCount() == 0) {
            rvHardcoverHonor.addItemDecoration(decoration);
        }
        rvHardcoverHonor.setAdapter(honorAdapter);
    }

    /**
     * Case items are clicked into routes: the click point records the position, then the item's
     * attach info goes to ARouterUtils.linkARouter with the page's source info.
     */
    private void initCaseAdapter() {
        hardCoverCaseAdapter = new HardCoverCaseAdapter(context, essayListDTOList);
        hardCoverCaseAdapter.setOnCaseItemClickListener(new HardCoverCaseAdapter.OnCaseItemClickListener() {
            @Override
            public void onClick(int pos) {
                try {
                    PointDao.getInstance(context)
                            .addPointClickCodePos("Click", SpUtils.getString("traceId"), Utils.getUserId(), pos + "", merchantCode, "", pageId,
                                    pageName, ClickFlag.成功案例点击.getPageFlag(), ClickFlag.成功案例点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (essayListDTOList != null && essayListDTOList.size() > 0) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setMerchantCode(merchantCode);
                    ARouterUtils.linkARouter(
                            context,
                            essayListDTOList.get(pos).getAttachInfo(),
                            tag,
                            new Gson().toJson(sourceInfo),
                            "");
                }

            }
        });
        rvHardcoverCase.setHasFixedSize(true);
        // Vertical scrolling is turned off, so the case list does not scroll by itself and moves
        // with the page.
        rvHardcoverCase.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        });

        MyItemDecoration decoration = new MyItemDecoration(context, LinearLayoutManager.VERTICAL, R.mipmap.icon_dash_line);
        // As with the honors, the dash-line divider is added only if the list has no decoration
        // yet.
        if (rvHardcoverCase.getItemDecorationCount() == 0) {
            rvHardcoverCase.addItemDecoration(decoration);
        }
        rvHardcoverCase.setAdapter(hardCoverCaseAdapter);
    }

    /**
     * One runnable checks every second. For example: it starts at 0, adds one per second while
     * running, and on the tick that finds 10 it shows the banner and stops reposting. While paused
     * it keeps reposting without counting, so the count holds at its value.
     */
    private void runTime() {
        handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (seconds == 10) {
                    showTopChat();
                } else {
                    if (running) {
                        seconds++;
                    }
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }

    /**
     * Shows the consult banner once the ten seconds are up. It stops silently if the page is not
     * in the foreground or there is no guide-consult text; the ticker has already stopped, so the
     * banner will not show later on this page.
     */
    private void showTopChat() {
        if (!Utils.isForeground(context, getComponentName().getClassName())) {
            return;
        }
        if (personalBean == null || merchantInfo == null || personalBean.getContent() == null
                || personalBean.getContent().getQddMerchantCfg() == null ||
                TextUtils.isEmpty(personalBean.getContent().getQddMerchantCfg().getGuideConsultLanguage())) {
            return;
        }

        // A banner still attached from before is removed and its pending removal cancelled, so
        // only one banner is on screen.
        if (contentView != null) {
            Animation push_up_out = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
            contentView.setAnimation(push_up_out);
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
                chatHandler.removeMessages(0);
            }
        }

        contentView = LayoutInflater.from(context).inflate(R.layout.pop_ease_im, null, false);

        Animation push_down_in = AnimationUtils.loadAnimation(context, R.anim.custom_push_down_in);
        contentView.setAnimation(push_down_in);
        LinearLayout llPopEaseIm = contentView.findViewById(R.id.ll_pop_ease_im);
        RoundImageView imgPopEaseIm = contentView.findViewById(R.id.img_pop_ease_im);
        TextView tvEaseImShopName = contentView.findViewById(R.id.tv_ease_im_shop_name);
        TextView tvEaseImContent = contentView.findViewById(R.id.tv_ease_im_content);
        // A tap removes the banner and cancels its timer, records the guide-consult click, and
        // then starts a quick login or, when logged in, the merchant check that leads to chat.
        llPopEaseIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation push_up_out = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
                contentView.setAnimation(push_up_out);
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                    chatHandler.removeMessages(0);
                }

                try {
                    PointDao.getInstance(context)
                            .addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId,
                                    pageName, ClickFlag.引导咨询点击.getPageFlag(), ClickFlag.引导咨询点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, "", "", "", 0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.在线咨询页.getPageFlag());
                    sourceInfo.setMerchantCode(merchantCode);
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.个人详情精装咨询.getPageFlag());
                } else {
                    loadHasNormalMerchant();
                }
            }
        });
        imgPopEaseIm.setRadius(4);
        // Draws a white card with an 8-unit shadow behind the banner using ShadowDrawable.
        ShadowDrawable.setShadowDrawable(llPopEaseIm, context.getResources().getColor(R.color.white), 8, context.getResources().getColor(R.color.black_16), 8, 0, 0);

        if (merchantInfo != null) {
            if (!TextUtils.isEmpty(merchantInfo.getMerchantName())) {
                tvEaseImShopName.setText(merchantInfo.getMerchantName());
            }
            if (!TextUtils.isEmpty(merchantInfo.getShopLogo())) {
                Glide.with(context).
                        load(merchantInfo.getShopLogo()).apply(new RequestOptions().placeholder(R.mipmap.icon_top_msg_default).error(R.mipmap.icon_top_msg_default))
                        .into(imgPopEaseIm);
            }
        }

        // Safe to read without null checks here, because the guard at the top returned unless this
        // whole chain is present.
        tvEaseImContent.setText(personalBean.getContent().getQddMerchantCfg().getGuideConsultLanguage());

        // The banner is 95% of the display width with a left margin of half the rest, which
        // centres it: on a 1080-pixel display that is 1026 wide with a margin of 54 / 2 = 27.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (DisplayUtil.getDisplayWidth(context) * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (DisplayUtil.getDisplayWidth(context) * 0.05) / 2;
        // The top margin equals the status bar height, so the banner sits just below it.
        params.topMargin = DisplayUtil.getStatusBarHeight(context);
        // addContentView lays the banner over the existing content instead of replacing it.
        getWindow().addContentView(contentView, params);

        chatHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Animation push_up_out = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
                contentView.setAnimation(push_up_out);
                ((ViewGroup) contentView.getParent()).removeView(contentView);
                return false;
            }
        });
        // Message 0 is the one cancelled on tap or on a new banner; it removes the banner five
        // seconds after it is shown.
        chatHandler.sendEmptyMessageDelayed(0, 5000);
    }

    private void initListener() {

        // Both back buttons go through onBackPressed, so the back click point is recorded before
        // the page closes.
        imgEmptyBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The avatar opens a one-image preview of the shop logo only once the logo has loaded with
        // a non-empty URL.
        rivPersonalHardcoverAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (merchantInfo != null && !TextUtils.isEmpty(merchantInfo.getShopLogo())) {
                    ImagePreview
                            .getInstance()
                            .setContext(context)
                            .setShowDownButton(false)
                            .setIndex(0)
                            .setImage(merchantInfo.getShopLogo())
                            .start();
                }

            }
        });
        llHardcoverCompanyAddressTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    PointDao.getInstance(context)
                            .addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId,
                                    pageName, ClickFlag.地址点击.getPageFlag(), ClickFlag.地址点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, "", "", "", 0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The map route is opened only when the profile has both latitude and longitude;
                // otherwise a no-address toast is shown.
                if (personalBean != null && personalBean.getContent() != null
                        && !TextUtils.isEmpty(personalBean.getContent().getLatitude()) && !TextUtils.isEmpty(personalBean.getContent().getLongitude())) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setMerchantCode(merchantCode);
                    ARouter.getInstance().build("/qddapp/convertional/map")
                            .withString("latitude", personalBean.getContent().getLatitude())
                            .withString("longitude", personalBean.getContent().getLongitude())
                            .withString("addressName", personalBean.getContent().getWorkAddress())
                            .withString("companyName", merchantInfo.getMerchantName())
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                } else {
                    showTs("暂无地址");
                }

            }
        });

        // Logged in, a tap flips the follow state based on isFollow. Logged out, a quick login is
        // started with the 个人详情精装关注 type, and the _Login subscriber finishes the follow
        // afterwards.
        llPersonalHardcoverFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PointDao.getInstance(context)
                            .addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId,
                                    pageName, ClickFlag.关注点击.getPageFlag(), ClickFlag.关注点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, "", "", "", 0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (Utils.isLogin()) {
                    if (isFollow) {
                        delFollowPersonalData();
                    } else {
                        followPersonalData();
                    }
                } else {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.个人关注.getPageFlag());
                    sourceInfo.setMerchantCode(merchantCode);
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.个人详情精装关注.getPageFlag());
                }
            }
        });
        llHardcoverDetailPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PointDao.getInstance(context)
                            .addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId,
                                    pageName, ClickFlag.电话点击.getPageFlag(), ClickFlag.电话点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, "", "", "", 0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Logged out, the tap starts a quick login with the 个人详情精装电话咨询 type. Logged in, it
                // requests the secret number directly and dials through CallPhone.
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.拨打电话.getPageFlag());
                    sourceInfo.setMerchantCode(merchantCode);
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.个人详情精装电话咨询.getPageFlag());
                } else {
                    String url = titleStr;
                    if (merchantInfo != null) {
                        url = merchantInfo.getMerchantName();
                    }
                    PhoneUtils.CallSecretPhone(url, context, merchantCode, tag, pageId, pageName);
                    PhoneUtils.setOnCallPhoneClick(new PhoneUtils.OnCallPhoneClick() {
                        @Override
                        public void click(String url, String businessCode, String merchantCode) {
                            CallPhone(url);
                        }
                    });

                }

            }
        });
        llHardcoverDetailOnlineChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PointDao.getInstance(context)
                            .addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId,
                                    pageName, ClickFlag.聊天点击.getPageFlag(), ClickFlag.聊天点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, "", "", "", 0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Logged out, the login uses the same 个人详情精装咨询 type as the banner, so the
                // chat-login subscriber continues with the merchant check.
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.在线咨询页.getPageFlag());
                    sourceInfo.setMerchantCode(merchantCode);
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.个人详情精装咨询.getPageFlag());
                } else {
                    loadHasNormalMerchant();
                }
            }
        });

        // Look-all removes the three-line clamp and hides itself, then resizes the files
        // background after the next layout, since the introduction has grown.
        tvLookAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tvLookAll.setVisibility(View.GONE);
                tvHardcoverIntroduction.setMaxLines(Integer.MAX_VALUE);

                llPersonalHardcoverFilesBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int height = llPersonalHardcoverFilesBg.getHeight();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) yivPersonalHardcoverFilesBg.getLayoutParams();
                        layoutParams.height = height;
                        yivPersonalHardcoverFilesBg.setLayoutParams(layoutParams);
                        yivPersonalHardcoverFilesBg.setImageResource(R.mipmap.icon_case_bg);
                        llPersonalHardcoverFilesBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        });
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId,
                            pageName, ClickFlag.更多点击.getPageFlag(), ClickFlag.更多点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, "", "", "", 0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The click point is recorded before the popup is built and shown under the more
                // icon.
                initPopup(ivMore);
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a shop logo there is nothing to share, so the tap is ignored. The link
                // adds the viewing city, merchant code and activityType, with isAppShare set to 1.
                if (shareImage != null) {
                    ShareHelper.shareDialog(PersonalDetailHardCoverActivityNew.this,
                            shareTitle,
                            shareDesc,
                            shareImage,
                            Constants.PERSONAL_SHARE_LINKURL + "cityCode=" + Utils.getLookCityId() + "&merchantCode=" + merchantCode + "&activityType=" + activityType + "&isAppShare=1",
                            false,
                            "",
                            merchantCode,
                            businessCode,
                            "", "", "");
                }
            }
        });
    }

    /**
     * Builds the "more" menu each time it opens: home, search, collection list and follow list.
     * The window is 94 by 172 dp, focusable, and closes when the user touches outside it.
     */
    private void initPopup(View v) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_detail_popup, null, false);
        contentView.findViewById(R.id.tv_home_quick).setOnClickListener(view -> {
            // Posted as sticky so the main screen still receives the tab switch after it comes
            // back to the front.
            RxBus.getDefault().postSticky(new MainTab(0,pageId,pageName,""));
            // With more than two activities open, every activity except the main one is finished;
            // otherwise only this page finishes.
            if (AppActivityManager.getAppManager().getActivityCount() > 2) {
                if (MainActivityNew.instance != null && !Utils.isDestroy(MainActivityNew.instance)) {
                    AppActivityManager.getAppManager().finishAllExceptActivity(MainActivityNew.instance);
                }
                AppActivityManager.getAppManager().finishAllExceptActivity(MainActivityNew.instance);
            } else {
                finish();
            }
        });
        contentView.findViewById(R.id.tv_search_quick).setOnClickListener(view -> {
            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.setPageId(pageId);
            sourceInfo.setPageName(pageName);
            sourceInfo.setMerchantCode(merchantCode);
            // The search route is opened with source type "6" and this page's source info.
            ARouter.getInstance().build("/qddapp/search")
                    .withString("sourceType", "6")
                    .withString("sourceInfo", new Gson().toJson(sourceInfo))
                    .navigation();

        });
        contentView.findViewById(R.id.tv_collection_quick).setOnClickListener(view -> {
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
            // Logged out, the login uses the 个人详情精装页去收藏列表 type; the _Login subscriber opens the
            // collection list once it succeeds.
            if (Utils.isLogin()) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(merchantCode);
                ARouter.getInstance().build("/qddapp/mine/collection")
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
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
                LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.个人详情精装页去收藏列表.getPageFlag());
            }

        });
        contentView.findViewById(R.id.tv_attention_quick).setOnClickListener(view -> {
            if (Utils.isLogin()) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(merchantCode);
                // Uses request code 3215, like the post-login path, so the follow state reloads on
                // return.
                ARouter.getInstance().build("/qddapp/mine/follow")
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation(PersonalDetailHardCoverActivityNew.this, 3215);
            } else {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setTriggerModule(PageFlag.关注页.getPageFlag());
                sourceInfo.setMerchantCode(merchantCode);
                LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.个人详情精装页去关注列表.getPageFlag());
            }

        });
        window = new PopupWindow(contentView,
                DisplayUtil.dip2px(context, 94), DisplayUtil.dip2px(context, 172), true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        // Drops the popup below the anchor, aligned to its end edge.
        PopupWindowCompat.showAsDropDown(window, v, 0, 0, Gravity.END);
    }


    /**
     * Opens chat with the merchant. The conversation id and target chat id are the chat id trimmed
     * and lowercased, so " AbC " becomes "abc". The merchant name and logo go into both the extra
     * and merchant beans, and the user's own avatar, nickname and chat id fill the sender side.
     */
    private void goToChat(PersonalBean.ContentDTO content) {
        if (content != null) {
            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.setPageId(pageId);
            sourceInfo.setPageName(pageName);
            sourceInfo.setMerchantCode(merchantCode);

            Bundle bundle = new Bundle();
            bundle.putString("conversationId", content.getEaseMobId().trim().toLowerCase());
            bundle.putInt("chatType", 1);
            ExtraBean extraBean = new ExtraBean();
            extraBean.setToHXId(content.getEaseMobId().trim().toLowerCase());
            extraBean.setToHeadUrl(content.getMerchantInfo().getShopLogo());
            extraBean.setToNickName(content.getMerchantInfo().getMerchantName());
            extraBean.setFromHeadUrl(Utils.getUserAvatar());
            extraBean.setFromNickName(Utils.getNickName());
            extraBean.setFromHXId(Utils.getEaseIMId());
            bundle.putSerializable("extra", extraBean);
            MerchantTxtBean merchantTxtBean = new MerchantTxtBean();
            // These fixed values are passed to the chat screen as they are.
            merchantTxtBean.setEMCommunicateZidingyi("5");
            merchantTxtBean.setShopLogo(content.getMerchantInfo().getShopLogo());
            merchantTxtBean.setMerchantName(content.getMerchantInfo().getMerchantName());
            merchantTxtBean.setMerchantCode(merchantCode);
            merchantTxtBean.setCompanyIntro(content.getMerchantInfo().getCompanyIntro());
            bundle.putSerializable("merchant", merchantTxtBean);
            bundle.putInt("from", 2);
            bundle.putString("merchantCode", merchantCode);
            bundle.putString("shopName", content.getMerchantInfo().getMerchantName());
            bundle.putString("sourceInfo", new Gson().toJson(sourceInfo));
            bundle.putInt("isSendWelcome", 1);
            ARouter.getInstance().build("/qddapp/chat")
                    .with(bundle)
                    .navigation();

        }
    }

    /**
     * Follows the merchant for the current user. A success updates isFollow and the button, sends
     * an analytics "__collect" event with item "merchantCode_" plus the code, toasts, and posts a
     * sticky FollowRxBean for other screens. A missing field in the body raises JSONException,
     * which is only printed.
     */
    private void followPersonalData() {
        Map<String, Object> params = new HashMap<>();
        params.put("merchantCode", merchantCode);
        params.put("userId", Utils.getUserId());

        HttpHelper.post(Constants.BASE_URL + "followMerchant/follow", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    if (json.getBoolean("isSuccess")) {
                        isFollow = true;
                        ivPersonalHardcoverFollow.setVisibility(View.GONE);
                        tvPersonalHardcoverFollowStatus.setText("已关注");
                        Map<String, String> params = new HashMap<>();
                        params.put("item", "merchantCode_" + merchantCode);
                        MobclickAgent.onEvent(context, "__collect", params);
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
            public void onError(int code, String msg) {
                showTs(msg);
            }
        });
    }

    /**
     * Unfollows by sending the code as a one-element merchantCodes array with the user id. A
     * success resets isFollow and the button and posts the same sticky FollowRxBean.
     */
    private void delFollowPersonalData() {
        Map<String, Object> params = new HashMap<>();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(merchantCode);
        params.put("merchantCodes", jsonArray);
        params.put("userId", Utils.getUserId());

        HttpHelper.post(Constants.BASE_URL + "followMerchant/deleteFollow", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    if (json.getBoolean("isSuccess")) {
                        isFollow = false;
                        ivPersonalHardcoverFollow.setVisibility(View.VISIBLE);
                        tvPersonalHardcoverFollowStatus.setText("关注");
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
            public void onError(int code, String msg) {
                showTs(msg);
            }
        });
    }


    /**
     * Any return from a 3215 request reloads the follow state when logged in, whatever the result
     * code, since the user may have unfollowed there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3215) {
            if (Utils.isLogin()) {
                loadFollow();
            }
        }
    }

    /**
     * Binds every field to the layout from getLayoutId; it must run before any other method reads
     * these views, which initData ensures.
     */
    private void initView() {
        viewBar = findViewById(R.id.view_bar);
        tvPracticingExperience = (TextView) findViewById(R.id.tv_practicing_experience);
        tvEmployedCompany = (TextView) findViewById(R.id.tv_employed_company);
        tvServiceScope = (TextView) findViewById(R.id.tv_service_scope);
        tvCompanyAddress = (TextView) findViewById(R.id.tv_company_address);
        tvHardcoverFilesName = (TextView) findViewById(R.id.tv_hardcover_files_name);
        tvHardcoverEducationalBackground = (TextView) findViewById(R.id.tv_hardcover_educational_background);
        tvHardcoverIntroduction = (TextView) findViewById(R.id.tv_hardcover_introduction);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        tvHardcoverIntroductionTitle = (TextView) findViewById(R.id.tv_hardcover_introduction_title);
        tvLookAll = (TextView) findViewById(R.id.tv_look_all);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        tvHardcoverCaseName = (TextView) findViewById(R.id.tv_hardcover_case_name);
        rvHardcoverHonor = (RecyclerView) findViewById(R.id.rv_hardcover_honor);
        ivBottomHardcoverAvatar = (RoundImageView) findViewById(R.id.iv_bottom_hardcover_avatar);
        tvHardcoverAskContent = (TextView) findViewById(R.id.tv_hardcover_ask_content);
        llHardcoverDetailTime = (LinearLayout) findViewById(R.id.ll_hardcover_detail_time);
        tvHardcoverDetailTime = (TextView) findViewById(R.id.tv_hardcover_detail_time);
        viewHardcoverDetailTime = findViewById(R.id.view_hardcover_detail_time);
        llHardcoverDetailHelp = (LinearLayout) findViewById(R.id.ll_hardcover_detail_help);
        tvHardcoverDetailHelp = (TextView) findViewById(R.id.tv_hardcover_detail_help);
        viewHardcoverDetailHelp = findViewById(R.id.view_hardcover_detail_help);
        tvHardcoverDetailCity = (TextView) findViewById(R.id.tv_hardcover_detail_city);
        llHardcoverDetailOnlineChat = (LinearLayout) findViewById(R.id.ll_hardcover_detail_online_chat);
        rlPersonalHardcoverAvatar = (FrameLayout) findViewById(R.id.rl_personal_hardcover_avatar);
        rivPersonalHardcoverAvatar = findViewById(R.id.riv_personal_hardcover_avatar);
        tvPersonalHardcoverName = (TextView) findViewById(R.id.tv_personal_hardcover_name);
        llPersonalHardcoverFollow = (LinearLayout) findViewById(R.id.ll_personal_hardcover_follow);
        ivPersonalHardcoverFollow = findViewById(R.id.iv_personal_hardcover_follow);
        tvPersonalHardcoverFollowStatus = findViewById(R.id.tv_personal_hardcover_follow_status);
        fslPersonalDetailBottom = (FpShadowLayout) findViewById(R.id.fsl_personal_detail_bottom);
        llHardcoverDetailPhone = (LinearLayout) findViewById(R.id.ll_hardcover_detail_phone);
        llPersonalHardcoverInfo = (LinearLayout) findViewById(R.id.ll_personal_hardcover_info);
        yivPersonalHardcoverFilesBg = (YLCircleImageView) findViewById(R.id.yiv_personal_hardcover_files_bg);
        llPersonalHardcoverFilesBg = (LinearLayout) findViewById(R.id.ll_personal_hardcover_files_bg);
        llPersonalHardcoverHonor = (LinearLayout) findViewById(R.id.ll_personal_hardcover_honor);
        llPersonalDetail = (LinearLayout) findViewById(R.id.ll_personal_detail);
        llPersonalEmpty = (LinearLayout) findViewById(R.id.ll_personal_empty);
        imgEmptyBack = (ImageView) findViewById(R.id.img_empty_back);
        imgShopEmpty = (ImageView) findViewById(R.id.img_shop_empty);
        tvHardcoverFieldTitle = (TextView) findViewById(R.id.tv_hardcover_field_title);
        tvHardcoverEducationalBackgroundTitle = (TextView) findViewById(R.id.tv_hardcover_educational_background_title);
        tvHardcoverDocumentDisplayTitle = (TextView) findViewById(R.id.tv_hardcover_document_display_title);
        llPersonalHardcoverBg = (LinearLayout) findViewById(R.id.ll_personal_hardcover_bg);
        rlBottomHardcoverAvatar = (RelativeLayout) findViewById(R.id.rl_bottom_hardcover_avatar);
        ivShare = (ImageView) findViewById(R.id.iv_share);

        //initHead
        tvPersonalLabel = (TextView) findViewById(R.id.tv_personal_label);
        ivPersonalHardcoverBg = (YLCircleImageView) findViewById(R.id.iv_personal_hardcover_bg);
        rlPersonalFlag = (RelativeLayout) findViewById(R.id.rl_personal_flag);
        tvPersonalHardcoverCompany = (TextView) findViewById(R.id.tv_personal_hardcover_company);
        tvPersonalLabelCenter = (TextView) findViewById(R.id.tv_personal_label_center);
        tvPersonalTime = (TextView) findViewById(R.id.tv_personal_time);
        tvPersonalScore = (TextView) findViewById(R.id.tv_personal_score);
        tvPersonalScoreTitle = (TextView) findViewById(R.id.tv_personal_score_title);
        tvPersonalHelp = (TextView) findViewById(R.id.tv_personal_help);
        tvPersonalHelpTitle = (TextView) findViewById(R.id.tv_personal_help_title);
        tvPersonalRespectTime = (TextView) findViewById(R.id.tv_personal_respect_time);
        tvPersonalRespectTimeTitle = (TextView) findViewById(R.id.tv_personal_respect_time_title);
        llHardcoverField = (LinearLayout) findViewById(R.id.ll_hardcover_field);
        flHardcoverField = (FlowLayoutNew) findViewById(R.id.fl_hardcover_field);
        llHardcoverServiceArea = (LinearLayout) findViewById(R.id.ll_hardcover_service_area);
        tvHardcoverServiceArea = (TextView) findViewById(R.id.tv_hardcover_service_area);
        llHardcoverEducationalBackground = (LinearLayout) findViewById(R.id.ll_hardcover_educational_background);
        tvHardcoverCompanyAddressTitle = (TextView) findViewById(R.id.tv_hardcover_company_address_title);
        llHardcoverCompanyAddressTitle = (LinearLayout) findViewById(R.id.ll_hardcover_company_address_title);
        tvHardcoverCompanyAddress = (TextView) findViewById(R.id.tv_hardcover_company_address);
        tvPersonalFlag = (TextView) findViewById(R.id.tv_personal_flag);
        llPersonalHardcoverCase = (LinearLayout) findViewById(R.id.ll_personal_hardcover_case);
        rvHardcoverCase = (RecyclerView) findViewById(R.id.rv_hardcover_case);
        llHardcoverIntroduction = (LinearLayout) findViewById(R.id.ll_hardcover_introduction);
    }

    /**
     * Removing the subscriptions stops login events from reaching a dead page, and clearing the
     * ticker stops it from reaching showTopChat after destroy.
     */
    @Override
    protected void onDestroy() {
        if (subscribe != null)
            RxSubscriptions.remove(subscribe);
        if (subscribe2 != null)
            RxSubscriptions.remove(subscribe2);
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The back click point is recorded first, because super.onBackPressed finishes the activity.
     */
    @Override
    public void onBackPressed() {
        try {
            PointDao.getInstance(context)
                    .addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId,
                            pageName, ClickFlag.返回点击.getPageFlag(), ClickFlag.返回点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, "", "", "", 0);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }
}
