/*
 * Shows a merchant's personal profile page and drives the consult, phone, follow, share and
 * navigation actions on it. initData injects the route extras and binds the views, shows a
 * skeleton, subscribes to two RxBus streams, starts a one-second page timer, and posts the profile
 * request (plus a follow-state request when logged in). The profile callback fills every section
 * from PersonalBean and stores personalBean, merchantInfo, businessCode and the share fields,
 * which the chat, phone, share and timed consult banner read later. Actions that need a login call
 * LoginUtils.quickLogin, and the _Login subscription replays the chosen action once a login event
 * arrives. Most taps also record an analytics click through PointDao before acting.
 */
package com.renrevik.component.activity;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
 * Desc:个人详情精装
 */
@Route(path = RouterActivityPath.PAGER_PERSONAL_HARDCOVER)
public class PersonalDetailHardCoverActivity extends BaseActivity {

    /**
     * Share title, description and image are filled by the profile callback; the share icon does
     * nothing while shareImage is still null, which stays so until a response carries a non-empty
     * shop logo.
     */
    private String shareTitle;
    private String shareDesc;
    private String shareImage;
    /**
     * Each of these rows wraps one label/value pair and is hidden as a whole when its value in the
     * response is empty.
     */
    private LinearLayout ll_practicing_experience, ll_employed_company, ll_service_scope, ll_company_address;
    /**
     * Text views of the header, archive block, case/honor titles and bottom consult bar; initView
     * binds every one, and loadData or loadFollow sets their text.
     */
    private TextView tv_practicing_experience, tv_employed_company, tv_service_scope, tv_company_address,
            tv_hardcover_filesName, tv_hardcover_field, tv_hardcover_educational_background,
            tv_hardcover_introduction, tv_title_name, tv_hardcover_introductionTitle, tv_look_all,
            tv_hardcover_case_name, tv_hardcover_ask_content, tv_hardcover_detail_time, tv_hardcover_detail_help,
            tv_hardcover_detail_city, tv_personal_hardcover_name,
            tv_personal_hardcover_follow_status, tv_hardcover_field_title, tv_hardcover_educational_background_title,
            tv_hardcover_document_display_title, tv_personal_label;
    /**
     * iv_personal_hardcover_follow is shown only while the merchant is not followed, so its
     * visibility mirrors isFollow.
     */
    private ImageView iv_more, iv_back, iv_personal_hardcover_follow,
            iv_personal_hardcover_flag, iv_hardcover_document_display, img_empty_back, img_shop_empty, iv_share;
    /**
     * ll_personal_detail and ll_personal_empty are swapped against each other: exactly one is
     * visible after a profile response with code -1 or -2, otherwise the detail block is shown.
     */
    private LinearLayout ll_hardcover_detail_online_chat, ll_personal_hardcover_info, ll_personal_hardcover_files_bg,
            ll_personal_hardcover_case,
            ll_personal_hardcover_honor, ll_hardcover_detail_time, ll_hardcover_detail_help, ll_hardcover_detail_phone,
            ll_personal_detail, ll_personal_empty, ll_personal_hardcover_bg, ll_personal_hardcover_follow;
    /**
     * Background images whose heights are set at runtime to match the measured heights of
     * ll_personal_hardcover_info and ll_personal_hardcover_files_bg.
     */
    private YLCircleImageView yiv_personal_hardcover_bg, yiv_personal_hardcover_files_bg;
    /**
     * Success-case list; scrolling is disabled in its layout manager, so the page's own scroll
     * container moves it.
     */
    private RecyclerView rv_hardcover_case;
    /**
     * Horizontal honor-image list; the clicked index is reused as the preview index into
     * honorImages.
     */
    private RecyclerView rv_hardcover_honor;
    /**
     * Built once in initCaseAdapter around essayListDTOList and refreshed by setData from the
     * profile callback.
     */
    private HardCoverCaseAdapter hardCoverCaseAdapter;
    /**
     * Built once in initHonorAdapter around honorDerivesDTOList.
     */
    private HonorAdapter honorAdapter;
    private RelativeLayout rl_personal_hardcover_avatar, rl_title, rl_bottom_hardcover_avatar;
    /**
     * The header avatar and the bottom-bar avatar both load the same shop logo, with radii 33 and
     * 30 set in the profile callback.
     */
    private RoundImageView riv_personal_hardcover_avatar, iv_bottom_hardcover_avatar;
    /**
     * The time and help dividers are shown or hidden together with the text beside them; viewBar
     * is the status-bar placeholder handed to ImmersionBar.
     */
    private View view_hardcover_detail_time, view_hardcover_detail_help, viewBar;
    /**
     * Popup from the more icon; initPopup builds a new one on every tap, and only the collection
     * item dismisses it explicitly.
     */
    private PopupWindow window;

    /**
     * Drives the page timer in runTime; onDestroy clears its queue so the tick stops with the
     * activity.
     */
    private Handler handler;
    /**
     * Created anew for each consult banner; its delayed message 0 removes the banner after five
     * seconds, and showTopChat cancels that message when it removes a banner early.
     */
    private Handler chatHandler;
    /**
     * The consult banner currently attached to the window through addContentView, kept so a later
     * banner or a tap can detach it.
     */
    private View contentView;
    private FpShadowLayout fsl_personal_detail_bottom;

    /**
     * Whether the current user follows this merchant; written by loadFollow, followPersonalData
     * and delFollowPersonalData, and read to decide whether a follow tap follows or unfollows.
     */
    private boolean isFollow;
    /*****
     * 页面管理
     *****/
    private String pageId;
    /**
     * pageId and pageName are set from the same PageFlag entry in initData and copied into every
     * SourceInfo, analytics point and MainTab event the page sends.
     */
    private String pageName;
    /**
     * Sent as the merchantCode parameter of every request on this page and copied into every
     * SourceInfo and analytics point.
     */
    public String merchantCode;
    /**
     * Empty until the profile response carries merchant info; analytics points, updateLoadData,
     * the integral call and the share dialog all read whatever value it holds at that moment.
     */
    public String businessCode = "";
    /*****
     * 唯一ID事件标识
     *****/
    public String pointId;

    /**
     * A new pointId is generated on every resume, so each time the page becomes visible it is
     * registered with SensorsDataPrivate under a fresh event id, before the base class resumes.
     */
    @Override
    protected void onResume() {
        pointId = UUID.randomUUID().toString();
        SensorsDataPrivate.setPageInfo(pointId,
                pageId,
                pageName,
                sourceInfo);

        super.onResume();
        // wasRunning holds the timer state saved by onPause; it starts false, so the first resume
        // leaves running at its initial true, and later resumes restart counting only if it was
        // counting before the pause.
        if (wasRunning) {
            running = true;
        }
    }

    /**
     * 埋点溯源信息
     */
    @Autowired
    String sourceInfo;
    /**
     * Injected by ARouter; shown as the title and inside the consult prompt, and used as the
     * merchant name for phone calls when no merchant info has loaded.
     */
    @Autowired
    String titleStr;
    /**
     * Injected by ARouter; compared with Constants.LAWYER_ONLINE_TYPE and
     * Constants.HEADHUNTING_GROUP_CHAT_TYPE to pick the archive heading, the header background
     * image and whether the certificate section is shown.
     */
    @Autowired
    String activityType;

    /**
     * Saves the counting state into wasRunning and stops counting; the runTime tick keeps posting
     * itself, but seconds stays fixed until onResume sets running again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        wasRunning = running;
        running = false;
    }


    /**
     * Null until the first profile response parses; showTopChat and loadHasNormalMerchant check it
     * (and its content) before using it.
     */
    private PersonalBean personalBean;
    /**
     * Set only when the response contains merchant info; phone calls, the banner and the header
     * avatar fall back or skip while it is null.
     */
    private PersonalBean.ContentDTO.MerchantInfoDTO merchantInfo;

    /**
     * The same list instance is handed to the case adapter and read by its click listener by
     * position, so the profile callback clears and refills it rather than replacing it.
     */
    private List<PersonalBean.ContentDTO.EssayListDTO> essayListDTOList = new ArrayList<>();
    /**
     * Shared with the honor adapter like essayListDTOList; honorImages is rebuilt in the same
     * order so positions line up.
     */
    private List<PersonalBean.ContentDTO.HonorDerivesDTO> honorDerivesDTOList = new ArrayList<>();
    private List<GoodInfoBean> selectionInfosDTOList;
    /**
     * Image URLs in honor-list order, passed to ImagePreview with the clicked position as the
     * start index.
     */
    private List<String> honorImages = new ArrayList<>();
    /**
     * Holds at most the one certificate image URL; the certificate preview always opens it at
     * index 0.
     */
    private List<String> displayImages = new ArrayList<>();
    private Disposable subscribe;
    private Disposable subscribe2;
    /**
     * Skeleton overlay shown over ll_personal_hardcover_bg until the profile request succeeds or
     * fails.
     */
    private ViewSkeletonScreen viewSkeletonScreen;

    /**
     * Set-up order matters here: ARouter injection must run before titleStr and activityType are
     * read, initView must bind views before the skeleton and listeners touch them, and both
     * adapters must exist before loadData's callback calls setData on them.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void initData(Bundle savedInstanceState) {
        // Fills the @Autowired fields (sourceInfo, titleStr, activityType) from the route extras.
        ARouter.getInstance().inject(this);
        pageId = PageFlag.个人详情精装页.getPageFlag();
        pageName = PageFlag.个人详情精装页.name();

        // Binds all view fields; everything below reads them.
        initView();
        //加入骨架屏
        viewSkeletonScreen = Skeleton.bind(ll_personal_hardcover_bg)
                .load(R.layout.skeleton_personal_hardcover_detail)
                .shimmer(false)
                .show();

        // Dark status bar with light text for the normal page; the profile callback switches to a
        // white bar with dark text when it shows the empty state.
        ImmersionBar.with(context)
                .statusBarView(viewBar)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.color_24)
                .navigationBarColor(R.color.white)
                .init();

        // The title and consult prompt use the route title immediately, before any network data
        // arrives.
        tv_title_name.setText(titleStr);
        tv_hardcover_ask_content.setText("您是否想要咨询" + titleStr);

        // The archive heading is changed only for the two known activity types; for any other or
        // empty type the layout's default text stays.
        if (!TextUtils.isEmpty(activityType)) {
            if (activityType.equals(Constants.LAWYER_ONLINE_TYPE)) {
                tv_hardcover_filesName.setText("律师档案");
            } else if (activityType.equals(Constants.HEADHUNTING_GROUP_CHAT_TYPE)) {
                tv_hardcover_filesName.setText("猎头档案");
            }
        }
        // When the activity is recreated, the timer counters are taken from the saved bundle so
        // the ten-second prompt counts total time rather than restarting.
        if (savedInstanceState != null) {
            seconds = savedInstanceState.getInt("seconds");
            running = savedInstanceState.getBoolean("running");
            wasRunning = savedInstanceState.getBoolean("wasRunning");
        }

        // Started after the restore above so the first tick already sees the restored seconds,
        // running and wasRunning.
        runTime();

        // Reacts to login events that are neither a close nor a logout; each login type replays
        // the action that sent the user to log in, and afterwards the follow state is reloaded for
        // the newly logged-in user.
        subscribe = RxBus.getDefault().toObservable(_Login.class)
                .subscribe(new Consumer<_Login>() {
                    @Override
                    public void accept(_Login _login) throws Exception {
                        if (!_login.isClose() && !_login.isOut()) {
                            switch (_login.getLoginType()) {
                                // Opens the collection list with a SourceInfo pointing back to
                                // this page.
                                case 48:
                                    SourceInfo sourceInfo = new SourceInfo();
                                    sourceInfo.setPageId(pageId);
                                    sourceInfo.setPageName(pageName);
                                    sourceInfo.setMerchantCode(merchantCode);
                                    ARouter.getInstance()
                                            .build("/qddapp/mine/collection")
                                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                            .navigation();
                                    break;
                                // Opens the follow list with request code 3215, the code
                                // onActivityResult handles by reloading the follow state.
                                case 46:
                                    SourceInfo sourceInfo1 = new SourceInfo();
                                    sourceInfo1.setPageId(pageId);
                                    sourceInfo1.setPageName(pageName);
                                    sourceInfo1.setMerchantCode(merchantCode);

                                    ARouter.getInstance().build("/qddapp/mine/follow")
                                            .withString("sourceInfo", new Gson().toJson(sourceInfo1))
                                            .navigation(context, 3215);
                                    break;
                                // Toggles the follow using the isFollow value held at this moment;
                                // the loadFollow call after the switch then refreshes it from the
                                // server.
                                case 44:
                                    if (isFollow) {
                                        delFollowPersonalData();
                                    } else {
                                        followPersonalData();
                                    }
                                    break;
                                // Starts the masked-number call flow; when the profile has not
                                // loaded yet, the route title stands in for the merchant name.
                                case 43:
                                    String merchantName;
                                    if (merchantInfo != null) {
                                        merchantName = merchantInfo.getMerchantName();
                                    } else {
                                        merchantName = titleStr;
                                    }

                                    PhoneUtils.CallSecretPhone(merchantName,
                                            context,
                                            merchantCode,
                                            tag,
                                            pageId,
                                            pageName
                                    );
                                    // The PhoneUtils callback hands back the masked number, which
                                    // CallPhone opens in the dialer.
                                    PhoneUtils.setOnCallPhoneClick(new PhoneUtils.OnCallPhoneClick() {
                                        @SuppressLint("MissingPermission")
                                        @Override
                                        public void click(String secretPhone, String businessCode, String merchantCode) {
                                            CallPhone(secretPhone);
                                        }
                                    });
                                    break;
                            }

                            // Runs after every qualifying login event, whatever its type, but not
                            // once the activity is being destroyed.
                            if (!Utils.isDestroy(context)) {
                                loadFollow();
                            }
                        }
                    }
                });
        // Registered with RxSubscriptions so onDestroy can remove it; subscribe2 below is handled
        // the same way.
        RxSubscriptions.add(subscribe);
        // Result of logging into the chat server: success with login type 42 continues into the
        // merchant approval check and then the chat screen, while a failure is only logged.
        subscribe2 = RxBus.getDefault().toObservable(EaseMobRxPageBean.class)
                .subscribe(new Consumer<EaseMobRxPageBean>() {
                    @Override
                    public void accept(EaseMobRxPageBean loginHxBean) throws Exception {
                        if (loginHxBean.isSuccess()) {
                            switch (loginHxBean.getLoginType()) {
                                case 42:
                                    loadHasNormalMerchant();
                                    break;
                            }

                        } else {
                            showLog("登录环信聊天服务器失败！");
                        }
                    }
                });
        RxSubscriptions.add(subscribe2);
        // The adapters are created before loadData so the response callback can hand them data.
        initCaseAdapter();
        initHonorAdapter();
        loadData();
        // Without a login the follow request is skipped and the follow views keep their layout
        // defaults until a login event triggers loadFollow.
        if (Utils.isLogin()) {
            loadFollow();
        }

        initListener();

    }

    /**
     * Layout inflated for this activity; every id looked up in initView must exist in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.act_personal_detail_hardcover;
    }

    /**
     * Returns null, so no presenter is created for this page.
     */
    @Override
    public Object newP() {
        return null;
    }


    /**
     * 加载个人信息
     */
    private void loadData() {
        // Posts the merchantCode to the single-personal-merchant endpoint; the success callback
        // hides the skeleton, parses the body into PersonalBean and fills each section, showing a
        // section only when its data is present, then records the load for analytics.
        Map<String, String> map = new HashMap<>();
        map.put("merchantCode", merchantCode);

        HttpHelper.post(Constants.BASE_URL + "special/config/getSinglePersonalMerchant",
                map,
                tag,
                new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        if (viewSkeletonScreen != null) {
                            viewSkeletonScreen.hide();
                        }
                        // The whole JSON body is mapped onto PersonalBean, so fields absent from
                        // the body stay at their Java defaults.
                        personalBean = new Gson().fromJson(jsonObject.toString(), PersonalBean.class);
                        if (personalBean != null) {
                            // A successful result shows the detail block; a failed result is
                            // handled in the else branch below by its code.
                            if (personalBean.isIsSuccess()) {

                                ll_personal_detail.setVisibility(View.VISIBLE);
                                ll_personal_empty.setVisibility(View.GONE);
                                // With success but no content, the detail block is shown with its
                                // layout defaults and only the analytics update below runs.
                                if (personalBean.getContent() != null) {

                                    PersonalBean.ContentDTO contentDTO = personalBean.getContent();

                                    if (contentDTO.getMerchantInfo() != null) {

                                        // Stored for later use by phone calls, the consult banner
                                        // and goToChat.
                                        merchantInfo = contentDTO.getMerchantInfo();

                                        // Share data comes from the merchant name and company
                                        // intro; shareImage is updated only when the logo is
                                        // non-empty, so an empty logo keeps sharing disabled.
                                        shareTitle = merchantInfo.getMerchantName();
                                        shareDesc = merchantInfo.getCompanyIntro();
                                        if (!TextUtils.isEmpty(merchantInfo.getShopLogo())) {
                                            shareImage = merchantInfo.getShopLogo();
                                        }

                                        // Categories and businessCode are kept for updateLoadData
                                        // at the end of this callback and for later analytics
                                        // points.
                                        firstCategory = merchantInfo.getFirstCategory();
                                        secondCategory = merchantInfo.getSecondCategory();
                                        businessCode = merchantInfo.getBusinessCode();

                                        riv_personal_hardcover_avatar.setRadius(33);
                                        iv_bottom_hardcover_avatar.setRadius(30);

                                        // The response may arrive after the activity was
                                        // destroyed, so images load only while the context is
                                        // still alive.
                                        if (!Utils.isDestroy(context)) {
                                            Glide.with(context)
                                                    .load(merchantInfo.getShopLogo())
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(riv_personal_hardcover_avatar);
                                            Glide.with(context)
                                                    .load(merchantInfo.getShopLogo())
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(iv_bottom_hardcover_avatar);

                                        }
                                        // The displayed name is shortened by
                                        // TextViewSpanUtil.subStrByLen with a limit of 10.
                                        tv_personal_hardcover_name.setText(TextViewSpanUtil.subStrByLen(merchantInfo.getMerchantName(), 10));
                                    }
                                    //职业标签
                                    if (!TextUtils.isEmpty(contentDTO.getProfessionalLabelName())) {
                                        tv_personal_label.setVisibility(View.VISIBLE);
                                        tv_personal_label.setText(contentDTO.getProfessionalLabelName());
                                    } else {
                                        tv_personal_label.setVisibility(View.GONE);
                                    }

                                    // The verified badge follows hasAuthCombo: "0" hides it, "1"
                                    // shows it, and any other or empty value leaves the layout's
                                    // visibility unchanged.
                                    if (!TextUtils.isEmpty(contentDTO.getHasAuthCombo())) {
                                        if (contentDTO.getHasAuthCombo().equals("0")) {
                                            iv_personal_hardcover_flag.setVisibility(View.GONE);
                                        } else if (contentDTO.getHasAuthCombo().equals("1")) {
                                            iv_personal_hardcover_flag.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // Practicing experience, company and address each hide their
                                    // whole row when the value is empty.
                                    if (!TextUtils.isEmpty(contentDTO.getServiceYear())) {
                                        ll_practicing_experience.setVisibility(View.VISIBLE);
                                        tv_practicing_experience.setText(contentDTO.getServiceYear());
                                    } else {
                                        ll_practicing_experience.setVisibility(View.GONE);
                                    }
                                    if (!TextUtils.isEmpty(contentDTO.getCompanyName())) {
                                        ll_employed_company.setVisibility(View.VISIBLE);
                                        tv_employed_company.setText(contentDTO.getCompanyName());
                                    } else {
                                        ll_employed_company.setVisibility(View.GONE);
                                    }

                                    // Service areas are joined with the "、" separator and none
                                    // after the last item, so ["A", "B", "C"] gives "A、B、C" and a
                                    // single area gives just "A"; a null or empty list hides the
                                    // row.
                                    if (contentDTO.getServiceAreas() != null && contentDTO.getServiceAreas().size() > 0) {
                                        ll_service_scope.setVisibility(View.VISIBLE);
                                        StringBuilder businessDomain = new StringBuilder();
                                        for (int i = 0; i < contentDTO.getServiceAreas().size(); i++) {
                                            businessDomain.append(contentDTO.getServiceAreas().get(i));
                                            if (i < contentDTO.getServiceAreas().size() - 1) {
                                                businessDomain.append("、");
                                            }
                                        }


                                        tv_service_scope.setText(businessDomain.toString());
                                    } else {
                                        ll_service_scope.setVisibility(View.GONE);
                                    }

                                    if (!TextUtils.isEmpty(contentDTO.getWorkAddress())) {
                                        ll_company_address.setVisibility(View.VISIBLE);
                                        tv_company_address.setText(contentDTO.getWorkAddress());
                                    } else {
                                        ll_company_address.setVisibility(View.GONE);
                                    }


                                    // Heights are known only after layout, so this one-shot
                                    // listener sizes the header background to the measured height
                                    // of the info block.
                                    ll_personal_hardcover_info.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            // For example, an info block laid out 540 px tall sets
                                            // the background's layout height to 540 px so the
                                            // image covers exactly that block.
                                            int personalInfoHeight = ll_personal_hardcover_info.getHeight();
                                            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) yiv_personal_hardcover_bg.getLayoutParams();
                                            para.height = personalInfoHeight;
                                            yiv_personal_hardcover_bg.setLayoutParams(para);
                                            //设置动态背景
                                            if (!TextUtils.isEmpty(activityType)) {
                                                // The background image depends on activityType;
                                                // other or empty types keep whatever the layout
                                                // sets.
                                                if (activityType.equals(Constants.LAWYER_ONLINE_TYPE)) {
                                                    yiv_personal_hardcover_bg.setImageResource(R.mipmap.icon_lawyer);
                                                } else if (activityType.equals(Constants.HEADHUNTING_GROUP_CHAT_TYPE)) {
                                                    yiv_personal_hardcover_bg.setImageResource(R.mipmap.icon_head_hunting_group);
                                                }
                                            }

                                            // Removed after the first call; setLayoutParams above
                                            // requests another layout, which would otherwise run
                                            // this listener again.
                                            ll_personal_hardcover_info.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        }
                                    });

                                    // Specialty labels are joined the same way as service areas;
                                    // both the title and the text are hidden when there are none.
                                    if (contentDTO.getSpecialLabels() != null && contentDTO.getSpecialLabels().size() > 0) {
                                        tv_hardcover_field_title.setVisibility(View.VISIBLE);
                                        tv_hardcover_field.setVisibility(View.VISIBLE);

                                        StringBuilder specialLabelsName = new StringBuilder();
                                        for (int i = 0; i < contentDTO.getSpecialLabels().size(); i++) {
                                            specialLabelsName.append(contentDTO.getSpecialLabels().get(i));
                                            if (i < contentDTO.getSpecialLabels().size() - 1) {
                                                specialLabelsName.append("、");
                                            }
                                        }
                                        tv_hardcover_field.setText(specialLabelsName.toString());
                                    } else {
                                        tv_hardcover_field_title.setVisibility(View.GONE);
                                        tv_hardcover_field.setVisibility(View.GONE);
                                    }

                                    // Education is shown when either part exists, school name
                                    // first with a trailing space: school "X" and education "Y"
                                    // give "X Y", only "Y" gives "Y", only "X" gives "X ".
                                    if (TextUtils.isEmpty(contentDTO.getEducation()) && TextUtils.isEmpty(contentDTO.getSchoolName())) {
                                        tv_hardcover_educational_background_title.setVisibility(View.GONE);
                                        tv_hardcover_educational_background.setVisibility(View.GONE);
                                    } else {
                                        tv_hardcover_educational_background_title.setVisibility(View.VISIBLE);
                                        tv_hardcover_educational_background.setVisibility(View.VISIBLE);

                                        StringBuilder education = new StringBuilder();
                                        if (!TextUtils.isEmpty(contentDTO.getSchoolName())) {
                                            education.append(contentDTO.getSchoolName()).append(" ");
                                        }
                                        if (!TextUtils.isEmpty(contentDTO.getEducation())) {
                                            education.append(contentDTO.getEducation());
                                        }

                                        tv_hardcover_educational_background.setText(education.toString());
                                    }

                                    // With an empty activityType the certificate views keep their
                                    // layout defaults; the headhunting type always hides them, and
                                    // any other type shows them only when a certificate image
                                    // exists.
                                    if (!TextUtils.isEmpty(activityType)) {
                                        if (!activityType.equals(Constants.HEADHUNTING_GROUP_CHAT_TYPE)) {

                                            if (!TextUtils.isEmpty(contentDTO.getCertificateImage())) {
                                                tv_hardcover_document_display_title.setVisibility(View.VISIBLE);
                                                iv_hardcover_document_display.setVisibility(View.VISIBLE);

                                                // displayImages is reset to the single certificate
                                                // URL so the preview opens exactly this image.
                                                displayImages.clear();
                                                displayImages.add(contentDTO.getCertificateImage());
                                                if (!Utils.isDestroy(context)) {
                                                    Glide.with(context)
                                                            .load(contentDTO.getCertificateImage())
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .into(iv_hardcover_document_display);
                                                }

                                            } else {
                                                tv_hardcover_document_display_title.setVisibility(View.GONE);
                                                iv_hardcover_document_display.setVisibility(View.GONE);
                                            }

                                        } else {
                                            //隐藏
                                            tv_hardcover_document_display_title.setVisibility(View.GONE);
                                            iv_hardcover_document_display.setVisibility(View.GONE);
                                        }
                                    }

                                    // The introduction is shown in full first, then a pre-draw
                                    // listener inspects its line count once the text is laid out
                                    // and collapses it if needed.
                                    if (!TextUtils.isEmpty(contentDTO.getPersonalIntroduction())) {
                                        tv_hardcover_introductionTitle.setVisibility(View.VISIBLE);
                                        tv_hardcover_introduction.setVisibility(View.VISIBLE);

                                        tv_hardcover_introduction.setText(contentDTO.getPersonalIntroduction());

                                        tv_hardcover_introduction.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){

                                            @Override

                                            public boolean onPreDraw() {

                                                // isState is a one-time flag: the collapse check
                                                // runs only on the first pre-draw since the activity
                                                // started, so a later reload does not collapse the
                                                // text again.
                                                if (isState) {

                                                    isState = false;

                                                    // For example, a five-line introduction is cut to
                                                    // two lines ending in an ellipsis with the look-all
                                                    // link shown, while one or two lines hide the link.
                                                    int displayLines = tv_hardcover_introduction.getLineCount();

                                                    if (displayLines > 2) {

                                                        tv_hardcover_introduction.setMaxLines(2);

                                                        tv_hardcover_introduction.setEllipsize(TextUtils.TruncateAt.END);

                                                        tv_look_all.setVisibility(View.VISIBLE);

                                                    } else {

                                                        tv_look_all.setVisibility(View.GONE);

                                                    }

                                                }
                                                // After the one check, the listener is removed and
                                                // the archive background is sized to the archive
                                                // block's new height, which depends on whether the
                                                // introduction was collapsed.
                                                tv_hardcover_introduction.getViewTreeObserver().removeOnPreDrawListener(this);
                                                ll_personal_hardcover_files_bg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                    @Override
                                                    public void onGlobalLayout() {
                                                        int personalInfoHeight = ll_personal_hardcover_files_bg.getHeight();
                                                        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) yiv_personal_hardcover_files_bg.getLayoutParams();
                                                        para.height = personalInfoHeight;
                                                        yiv_personal_hardcover_files_bg.setLayoutParams(para);

                                                        yiv_personal_hardcover_files_bg.setImageResource(R.mipmap.icon_case_bg);

                                                        ll_personal_hardcover_files_bg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                    }
                                                });
                                                // Returning true lets the current frame draw.
                                                return true;

                                            }
                                        });

                                    } else {
                                        // Without an introduction both views are hidden, and the
                                        // archive background is still sized to the (shorter)
                                        // archive block.
                                        tv_hardcover_introductionTitle.setVisibility(View.GONE);
                                        tv_hardcover_introduction.setVisibility(View.GONE);
                                        ll_personal_hardcover_files_bg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                            @Override
                                            public void onGlobalLayout() {
                                                int personalInfoHeight = ll_personal_hardcover_files_bg.getHeight();
                                                RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) yiv_personal_hardcover_files_bg.getLayoutParams();
                                                para.height = personalInfoHeight;
                                                yiv_personal_hardcover_files_bg.setLayoutParams(para);

                                                yiv_personal_hardcover_files_bg.setImageResource(R.mipmap.icon_case_bg);

                                                ll_personal_hardcover_files_bg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            }
                                        });
                                    }

                                    // Cases are copied into the list the adapter already holds; a
                                    // null or empty list hides the case section.
                                    if (contentDTO.getEssayList() != null && contentDTO.getEssayList().size() > 0) {
                                        ll_personal_hardcover_case.setVisibility(View.VISIBLE);

                                        essayListDTOList.clear();
                                        essayListDTOList.addAll(contentDTO.getEssayList());
                                        hardCoverCaseAdapter.setData(essayListDTOList);
                                    } else {
                                        ll_personal_hardcover_case.setVisibility(View.GONE);
                                    }

                                    // The honor list and honorImages are refilled in the same
                                    // order, so an adapter position indexes the matching preview
                                    // image.
                                    if (contentDTO.getHonorDerives() != null && contentDTO.getHonorDerives().size() > 0) {
                                        ll_personal_hardcover_honor.setVisibility(View.VISIBLE);

                                        honorDerivesDTOList.clear();
                                        honorDerivesDTOList.addAll(contentDTO.getHonorDerives());
                                        honorAdapter.setData(honorDerivesDTOList);

                                        honorImages.clear();
                                        for (PersonalBean.ContentDTO.HonorDerivesDTO honorDerivesDTO : contentDTO.getHonorDerives()) {
                                            honorImages.add(honorDerivesDTO.getImgUrl());
                                        }
                                    } else {
                                        ll_personal_hardcover_honor.setVisibility(View.GONE);
                                    }


                                    // The response-time text and its divider are shown or hidden
                                    // together.
                                    if (!TextUtils.isEmpty(contentDTO.getRespondFrequency())) {
                                        tv_hardcover_detail_time.setVisibility(View.VISIBLE);
                                        view_hardcover_detail_time.setVisibility(View.VISIBLE);
                                        tv_hardcover_detail_time.setText(contentDTO.getRespondFrequency());
                                    } else {
                                        tv_hardcover_detail_time.setVisibility(View.GONE);

                                        view_hardcover_detail_time.setVisibility(View.GONE);
                                    }

                                    // Set whatever the value, without an empty check.
                                    tv_hardcover_detail_help.setText(contentDTO.getRecentServiceValue());

                                    // Province and city join as "P-C"; only a city gives "-C",
                                    // only a province gives "P", and neither hides the location
                                    // text and the divider before it.
                                    if (TextUtils.isEmpty(contentDTO.getProvinceName()) && TextUtils.isEmpty(contentDTO.getCityName())) {
                                        view_hardcover_detail_help.setVisibility(View.GONE);

                                        tv_hardcover_detail_city.setVisibility(View.GONE);
                                    } else {
                                        view_hardcover_detail_help.setVisibility(View.VISIBLE);

                                        tv_hardcover_detail_city.setVisibility(View.VISIBLE);

                                        StringBuilder provinceCityName = new StringBuilder();
                                        if (!TextUtils.isEmpty(contentDTO.getProvinceName())) {
                                            provinceCityName.append(contentDTO.getProvinceName());
                                        }
                                        if (!TextUtils.isEmpty(contentDTO.getCityName())) {
                                            provinceCityName.append("-").append(contentDTO.getCityName());
                                        }

                                        tv_hardcover_detail_city.setText(provinceCityName.toString());
                                    }

                                }

                            } else {
                                // Code -1 and code -2 both swap to the empty state with a white
                                // status bar and differ only in the empty image; any other failure
                                // code keeps the detail block and toasts the message.
                                if (personalBean.getCode() == -1) {
                                    ImmersionBar.with(context)
                                            .statusBarView(viewBar)
                                            .statusBarDarkFont(true)
                                            .barColor(R.color.white)
                                            .init();
                                    ll_personal_detail.setVisibility(View.GONE);
                                    ll_personal_empty.setVisibility(View.VISIBLE);
                                    img_shop_empty.setImageResource(R.mipmap.icon_shop_empty);

                                } else if (personalBean.getCode() == -2) {
                                    ImmersionBar.with(context)
                                            .statusBarView(viewBar)
                                            .statusBarDarkFont(true)
                                            .barColor(R.color.white)
                                            .init();
                                    ll_personal_detail.setVisibility(View.GONE);
                                    ll_personal_empty.setVisibility(View.VISIBLE);
                                    img_shop_empty.setImageResource(R.mipmap.icon_shop_no_browse);

                                } else {
                                    ll_personal_detail.setVisibility(View.VISIBLE);
                                    ll_personal_empty.setVisibility(View.GONE);
                                    showTs(personalBean.getMsg());
                                }

                            }
                        }

                        // Runs after every parsed response, successful or not, with the pointId of
                        // the latest resume and the categories and businessCode captured above
                        // (still empty strings when no merchant info came back).
                        PointDao.getInstance(context)
                                .updateLoadData(pointId,
                                        merchantCode,
                                        businessCode,
                                        firstCategory,
                                        secondCategory
                                );
                    }

                    // On a transport or server error only the skeleton is hidden and the error
                    // text toasted; the detail views keep their layout defaults.
                    @Override
                    public void onError(int errorCode, String errorContent) {

                        if (viewSkeletonScreen != null) {
                            viewSkeletonScreen.hide();
                        }
                        showTs(errorContent);

                    }
                });

    }

    /**
     * 加载是否关注过
     */
    private void loadFollow() {
        // Asks whether the current user follows this merchant and sets isFollow, the follow icon
        // and the status label to match.
        Map<String, String> params = new HashMap<>();
        params.put("merchantCode", merchantCode);

        HttpHelper.post(Constants.BASE_URL + "followMerchant/hasMerchantFollow",
                params,
                tag,
                new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        BaseBodyBoolean baseBodyBoolean = new Gson().fromJson(jsonObject.toString(), BaseBodyBoolean.class);
                        if (baseBodyBoolean != null) {
                            if (baseBodyBoolean.isIsSuccess()) {
                                // Content true means followed: the plus icon is hidden and the
                                // followed label shown; false restores the icon and the follow
                                // label.
                                if (baseBodyBoolean.isContent()) {
                                    isFollow = true;
                                    iv_personal_hardcover_follow.setVisibility(View.GONE);
                                    tv_personal_hardcover_follow_status.setText("已关注");
                                } else {
                                    isFollow = false;
                                    iv_personal_hardcover_follow.setVisibility(View.VISIBLE);
                                    tv_personal_hardcover_follow_status.setText("关注");

                                }
                            } else {
                                showTs(baseBodyBoolean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorContent) {
                        // Errors with code -1 are not toasted; every other error code is.
                        if (errorCode != -1) {
                            showTs(errorContent);
                        }
                    }
                });

    }

    /**
     * 检查店铺是否审核通过，通过后发起咨询
     */
    private void loadHasNormalMerchant() {
        // Checks that the merchant is approved before opening a chat; an approved merchant still
        // needs a non-empty chat id in the loaded profile, otherwise a no-one-online toast is
        // shown, and an unapproved one gets a shop-missing toast.
        Map<String, String> params = new HashMap<>();
        params.put("merchantCode", merchantCode);
        HttpHelper.post(Constants.BASE_URL + "merchant/info/hasApproveMerchant",
                params,
                tag,
                new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        BaseBodyBoolean baseBodyBoolean = new Gson().fromJson(jsonObject.toString(), BaseBodyBoolean.class);
                        // The parsed body is read without a null check, and only its content flag
                        // is used, not its success flag.
                        if (baseBodyBoolean.isContent()) {
                            //判断是否提供环信号，可以正常发起咨询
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
                    public void onError(int errorCode, String errorContent) {
                        showTs(errorContent);
                    }
                });
    }


    /**
     * Credits integral for the call when logged in, then opens the dialer with the masked number
     * filled in; ACTION_DIAL leaves the actual call to the user.
     */
    @SuppressLint("MissingPermission")
    private void CallPhone(String secretPhone) {
        if (Utils.isLogin()) {
            IntegralHelper.getIntegral(businessCode, "", merchantCode, "CallPhone");
        }
        // A tel: URI such as "tel:" followed by the masked number is what the dialer app reads to
        // prefill its field.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + secretPhone);
        intent.setData(data);
        startActivity(intent);
    }


    /**
     * Builds the case adapter around the shared essay list, logs each item click with its
     * position, then routes through ARouterUtils using that item's attachInfo.
     */
    private void initCaseAdapter() {
        hardCoverCaseAdapter = new HardCoverCaseAdapter(context, essayListDTOList);
        hardCoverCaseAdapter.setOnCaseItemClickListener(new HardCoverCaseAdapter.OnCaseItemClickListener() {
            @Override
            public void onClick(int position) {
                // longToString can throw ParseException; it is caught here so a failing timestamp
                // only skips the analytics point and the navigation below still runs.
                try {
                    //成功案例点击
                    PointDao.getInstance(context)
                            .addPointClickCodePos(
                                    "Click",
                                    SpUtils.getString("traceId"),
                                    Utils.getUserId(),
                                    position + "",
                                    merchantCode,
                                    "",
                                    pageId,
                                    pageName,
                                    ClickFlag.成功案例点击.getPageFlag(),
                                    ClickFlag.成功案例点击.name(),
                                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                    businessCode
                            );
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Guards against a click arriving while the list is empty.
                if (essayListDTOList != null && essayListDTOList.size() > 0) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setMerchantCode(merchantCode);
                    ARouterUtils.linkARouter(
                            context,
                            essayListDTOList.get(position).getAttachInfo(),
                            tag,
                            new Gson().toJson(sourceInfo),
                            ""
                    );
                }
            }


        });
        // setHasFixedSize tells RecyclerView that content changes do not change its own size.
        rv_hardcover_case.setHasFixedSize(true);
        // Vertical scrolling is switched off so the list does not scroll inside the page; the
        // enclosing page scroll moves it instead.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_hardcover_case.setLayoutManager(linearLayoutManager);
        MyItemDecoration myItemDecoration = new MyItemDecoration(context, RecyclerView.VERTICAL, R.mipmap.icon_dash_line);
        // The decoration is added only when none exists, so calling this again would not stack
        // dashed dividers.
        if (rv_hardcover_case.getItemDecorationCount() == 0) {
            rv_hardcover_case.addItemDecoration(myItemDecoration);
        }
        rv_hardcover_case.setAdapter(hardCoverCaseAdapter);

    }

    /**
     * Builds the honor adapter and makes each image open a preview of all honor images starting at
     * the tapped one, with downloading hidden.
     */
    private void initHonorAdapter() {
        honorAdapter = new HonorAdapter(context, honorDerivesDTOList);
        honorAdapter.setOnImageItemClickListener(new HonorAdapter.OnImageItemClickListener() {
            @Override
            public void onClick(int position) {
                ImagePreview
                        .getInstance()
                        .setContext(context)
                        .setShowDownButton(false)
                        .setIndex(position)
                        .setImageList(honorImages)
                        .start();
            }
        });
        // Horizontal list; nested scrolling is turned off so it does not pass scroll events to the
        // vertical page.
        rv_hardcover_honor.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rv_hardcover_honor.setNestedScrollingEnabled(false);
        rv_hardcover_honor.setHasFixedSize(true);
        MyItemDecorationAll myItemDecoration = new MyItemDecorationAll(context, RecyclerView.HORIZONTAL, R.drawable.divider_null_8);
        // As with the case list, the spacing decoration is added only once.
        if (rv_hardcover_honor.getItemDecorationCount() == 0) {
            rv_hardcover_honor.addItemDecoration(myItemDecoration);
        }
        rv_hardcover_honor.setAdapter(honorAdapter);
    }

    // Seconds spent on the page
    private int seconds = 0;

    // Is the timer running?
    private boolean running = true;
    /**
     * Saved by onPause and read by onResume to decide whether counting resumes.
     */
    private boolean wasRunning = false;
    /**
     * One-shot flag for the introduction collapse check in loadData; set to false after its first
     * run.
     */
    private boolean isState = true;

    /**
     * Method to run the timer
     */
    @SuppressLint("HandlerLeak")
    private void runTime() {
        // Handler on the thread that runs initData, so the tick and the banner it triggers run on
        // that thread.
        handler = new Handler();
        // Each tick reposts itself one second later; seconds grows only while running is true, and
        // the loop ends at the tick that finds seconds equal to 10.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // For example, with the page visible throughout, seconds reaches 10 after ten
                // counting ticks and the next tick shows the banner; a three-second pause in
                // between moves that to about thirteen seconds.
                if (seconds == 10) {
                    //停留10秒后弹出顶部咨询提示
                    showTopChat();
                    // Returning without reposting ends the timer, so the banner is attempted at
                    // most once per timer run.
                    return;
                }

                if (running) {
                    seconds++;
                }
                // postDelayed keeps the handler holding this runnable; onDestroy clears it via
                // removeCallbacksAndMessages.
                handler.postDelayed(this, 1000);
            }
        });
    }

    /**
     * Declared as a public constant request code of 1017.
     */
    public final int _PERSONAL_IMAGE_CODE = 1017;

    /**
     * Shows a top consult banner only when this activity is in the foreground and the profile,
     * merchant info, content, merchant config and its guide text are all present; otherwise it
     * returns silently, and since the timer has stopped there is no retry.
     */
    private void showTopChat() {
        String className = this.getComponentName().getClassName();
        // The foreground test compares this activity's class name with the running component.
        if (Utils.isForeground(context, className)) {
            if (personalBean != null) {
                if (merchantInfo != null) {
                    if (personalBean.getContent() != null) {
                        if (personalBean.getContent().getQddMerchantCfg() != null) {
                            if (!TextUtils.isEmpty(personalBean.getContent().getQddMerchantCfg().getGuideConsultLanguage())) {
                                // A banner left from an earlier call is detached and its pending
                                // auto-hide message cancelled before a new one is built.
                                if (contentView != null) {
                                    Animation push_up_out = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
                                    contentView.setAnimation(push_up_out);
                                    if (contentView.getParent() != null) {
                                        ((ViewGroup) contentView.getParent()).removeView(contentView);
                                        chatHandler.removeMessages(0);
                                    }
                                }

                                // Inflated without a parent because it is attached directly to the
                                // window below.
                                contentView = LayoutInflater.from(context).inflate(R.layout.pop_ease_im, null, false);
                                Animation push_down_in = AnimationUtils.loadAnimation(context, R.anim.custom_push_down_in);
                                contentView.setAnimation(push_down_in);

                                LinearLayout ll_pop_ease_im = (LinearLayout) contentView.findViewById(R.id.ll_pop_ease_im);
                                RoundImageView img_pop_ease_im = (RoundImageView) contentView.findViewById(R.id.img_pop_ease_im);
                                TextView tv_ease_im_shop_name = (TextView) contentView.findViewById(R.id.tv_ease_im_shop_name);
                                TextView tv_ease_im_content = (TextView) contentView.findViewById(R.id.tv_ease_im_content);

                                // Tapping the banner detaches it and cancels its auto-hide, logs
                                // the guided-consult click, then runs the approval check when
                                // logged in or starts a quick login with the consult login type.
                                ll_pop_ease_im.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Animation push_up_out = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
                                        contentView.setAnimation(push_up_out);
                                        if (contentView.getParent() != null) {
                                            ((ViewGroup) contentView.getParent()).removeView(contentView);
                                            chatHandler.removeMessages(0);
                                        }

                                        // As in the other click handlers, a ParseException only
                                        // loses the analytics point; the consult flow below still
                                        // runs.
                                        try {
                                            //引导咨询点击埋点
                                            PointDao.getInstance(context)
                                                    .addPointClick(
                                                            "Click",
                                                            SpUtils.getString("traceId"),
                                                            Utils.getUserId(),
                                                            "",
                                                            merchantCode,
                                                            pageId,
                                                            pageName,
                                                            ClickFlag.引导咨询点击.getPageFlag(),
                                                            ClickFlag.引导咨询点击.name(),
                                                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                                            businessCode,
                                                            "",
                                                            "",
                                                            "",
                                                            0
                                                    );
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        if (Utils.isLogin()) {

                                            loadHasNormalMerchant();
                                        } else {
                                            SourceInfo sourceInfo = new SourceInfo();
                                            sourceInfo.setPageId(pageId);
                                            sourceInfo.setPageName(pageName);
                                            sourceInfo.setTriggerModule(PageFlag.在线咨询页.getPageFlag());
                                            sourceInfo.setMerchantCode(merchantCode);
                                            LoginUtils.quickLogin(context,
                                                    new Gson().toJson(sourceInfo),
                                                    "",
                                                    LoginType.个人详情精装咨询.getPageFlag()
                                            );


                                        }

                                    }
                                });

                                // The banner's avatar gets a corner radius of 4 and a white card
                                // background with a shadow.
                                img_pop_ease_im.setRadius(4);

                                // Arguments after the view: white fill, 8 for the shape radius,
                                // the black_16 shadow colour, then 8, 0, 0 for the shadow radius
                                // and offsets.
                                ShadowDrawable.setShadowDrawable(ll_pop_ease_im,
                                        context.getResources().getColor(R.color.white),
                                        8,
                                        context.getResources().getColor(R.color.black_16),
                                        8, 0, 0);

                                // The shop name and logo are filled only when present; the logo
                                // request falls back to a default image on placeholder and on
                                // error.
                                if (merchantInfo != null) {
                                    if (!TextUtils.isEmpty(merchantInfo.getMerchantName())) {
                                        tv_ease_im_shop_name.setText(merchantInfo.getMerchantName());
                                    }
                                    if (!TextUtils.isEmpty(merchantInfo.getShopLogo())) {
                                        Glide.with(context)
                                                .load(merchantInfo.getShopLogo())
                                                .apply(new RequestOptions()
                                                        .placeholder(R.mipmap.icon_top_msg_default)
                                                        .error(R.mipmap.icon_top_msg_default))
                                                .into(img_pop_ease_im);
                                    }
                                }

                                // The guide text read here was checked non-empty at the top of
                                // this method.
                                tv_ease_im_content.setText(personalBean.getContent().getQddMerchantCfg().getGuideConsultLanguage());

                                // The banner is 95% of the display width, and the left margin
                                // takes half of the remaining 5% to centre it: on a 1080 px
                                // display that is a 1026 px width and a 27 px margin.
                                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int) (DisplayUtil.getDisplayWidth(context) * 0.95), LinearLayout.LayoutParams.WRAP_CONTENT);


                                params2.leftMargin = (int) (DisplayUtil.getDisplayWidth(context) * 0.05) / 2;
                                // The top margin equals the status bar height so the banner starts
                                // just below it.
                                params2.topMargin = DisplayUtil.getStatusBarHeight(context);
                                // addContentView places the banner in the window above the
                                // activity layout without changing the existing view tree.
                                getWindow().addContentView(contentView, params2);

                                // Message 0 from this handler plays the exit animation and
                                // detaches the banner; returning false leaves the message open to
                                // the handler's default handling.
                                chatHandler = new Handler(new Handler.Callback() {
                                    @Override
                                    public boolean handleMessage(@NonNull Message msg) {
                                        if (msg.what == 0) {
                                            Animation push_up_out = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
                                            contentView.setAnimation(push_up_out);

                                            ((ViewGroup) contentView.getParent()).removeView(contentView);
                                        }
                                        return false;
                                    }
                                });
                                // The banner hides itself five seconds after it is shown unless a
                                // tap removes it first.
                                chatHandler.sendEmptyMessageDelayed(0, 5 * 1000);


                            }
                        }
                    }

                }
            }

        }
    }

    /**
     * Wires every static click target on the page; it runs once at the end of initData, after the
     * views are bound.
     */
    private void initListener() {


        // Both back icons go through onBackPressed so the back click is logged the same way as the
        // system back key.
        img_empty_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Logs the follow click, then toggles the follow when logged in or starts a quick login
        // whose SourceInfo names the follow trigger module.
        ll_personal_hardcover_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Wrapped so a ParseException from the timestamp formatter cannot block the follow
                // action below.
                try {
                    //关注点击埋点
                    PointDao.getInstance(context)
                            .addPointClick(
                                    "Click",
                                    SpUtils.getString("traceId"),
                                    Utils.getUserId(),
                                    "",
                                    merchantCode,
                                    pageId,
                                    pageName,
                                    ClickFlag.关注点击.getPageFlag(),
                                    ClickFlag.关注点击.name(),
                                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                    businessCode,
                                    "",
                                    "",
                                    "",
                                    0
                            );
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // isFollow decides the direction: true unfollows, false follows.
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
                    LoginUtils.quickLogin(context,
                            new Gson().toJson(sourceInfo),
                            "",
                            LoginType.个人详情精装关注.getPageFlag()
                    );
                }

            }
        });
        // Opens the single certificate image in the preview, starting at index 0.
        iv_hardcover_document_display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreview
                        .getInstance()
                        .setContext(context)
                        .setShowDownButton(false)
                        .setIndex(0)
                        .setImageList(displayImages)
                        .start();
            }
        });
        // Logs the phone click, then either starts a quick login for phone consulting or requests
        // a masked number and dials it.
        ll_hardcover_detail_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //电话点击埋点
                    PointDao.getInstance(context)
                            .addPointClick(
                                    "Click",
                                    SpUtils.getString("traceId"),
                                    Utils.getUserId(),
                                    "",
                                    merchantCode,
                                    pageId,
                                    pageName,
                                    ClickFlag.电话点击.getPageFlag(),
                                    ClickFlag.电话点击.name(),
                                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                    businessCode,
                                    "",
                                    "",
                                    "",
                                    0
                            );
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.拨打电话.getPageFlag());
                    sourceInfo.setMerchantCode(merchantCode);
                    LoginUtils.quickLogin(context,
                            new Gson().toJson(sourceInfo),
                            "",
                            LoginType.个人详情精装电话咨询.getPageFlag()
                    );

                } else {
                    // Same fallback as the login-replay case: the route title is the merchant name
                    // when merchant info is missing.
                    String merchantName;
                    if (merchantInfo != null) {
                        merchantName = merchantInfo.getMerchantName();
                    } else {
                        merchantName = titleStr;
                    }

                    PhoneUtils.CallSecretPhone(merchantName,
                            context,
                            merchantCode,
                            tag,
                            pageId,
                            pageName);

                    //绑定事件
                    PhoneUtils.setOnCallPhoneClick(new PhoneUtils.OnCallPhoneClick() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void click(String secretPhone, String businessCode, String merchantCode) {
                            CallPhone(secretPhone);
                        }
                    });

                }

            }
        });
        // Logs the chat click, then either starts a quick login with the consult login type or
        // runs the merchant approval check that leads into the chat.
        ll_hardcover_detail_online_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //聊天点击埋点
                    PointDao.getInstance(context)
                            .addPointClick(
                                    "Click",
                                    SpUtils.getString("traceId"),
                                    Utils.getUserId(),
                                    "",
                                    merchantCode,
                                    pageId,
                                    pageName,
                                    ClickFlag.聊天点击.getPageFlag(),
                                    ClickFlag.聊天点击.name(),
                                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                    businessCode,
                                    "",
                                    "",
                                    "",
                                    0
                            );
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.在线咨询页.getPageFlag());
                    sourceInfo.setMerchantCode(merchantCode);
                    LoginUtils.quickLogin(context,
                            new Gson().toJson(sourceInfo),
                            "",
                            LoginType.个人详情精装咨询.getPageFlag()
                    );

                } else {
                    loadHasNormalMerchant();
                }

            }
        });
        // Expands the collapsed introduction and hides the link, then resizes the archive
        // background once the taller text has been laid out.
        tv_look_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_look_all.setVisibility(View.GONE);
                // Integer.MAX_VALUE removes the two-line cap set by the collapse check.
                tv_hardcover_introduction.setMaxLines(Integer.MAX_VALUE);
                // The background height can only be read after the expanded text is laid out,
                // hence the one-shot global layout listener.
                ll_personal_hardcover_files_bg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int personalInfoHeight = ll_personal_hardcover_files_bg.getHeight();
                        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) yiv_personal_hardcover_files_bg.getLayoutParams();
                        para.height = personalInfoHeight;
                        yiv_personal_hardcover_files_bg.setLayoutParams(para);

                        yiv_personal_hardcover_files_bg.setImageResource(R.mipmap.icon_case_bg);

                        ll_personal_hardcover_files_bg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        });
        // Logs the more click, then opens the quick-menu popup anchored to the more icon.
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //更多点击埋点
                    PointDao.getInstance(context)
                            .addPointClick(
                                    "Click",
                                    SpUtils.getString("traceId"),
                                    Utils.getUserId(),
                                    "",
                                    merchantCode,
                                    pageId,
                                    pageName,
                                    ClickFlag.更多点击.getPageFlag(),
                                    ClickFlag.更多点击.name(),
                                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                    businessCode,
                                    "",
                                    "",
                                    "",
                                    0
                            );
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                initPopup(iv_more);
            }
        });

        // Shares only after a logo has been loaded into shareImage.
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (shareImage != null) {
                    // The link appends query parameters to Constants.PERSONAL_SHARE_LINKURL, for
                    // example
                    // "cityCode=<city>&merchantCode=<code>&activityType=<type>&isAppShare=1",
                    // using the current viewing city id.
                    ShareHelper.shareDialog(PersonalDetailHardCoverActivity.this,
                            shareTitle,
                            shareDesc,
                            shareImage,
                            Constants.PERSONAL_SHARE_LINKURL + "cityCode=" + Utils.getLookCityId() + "&merchantCode=" + merchantCode + "&activityType=" + activityType + "&isAppShare=1",
                            false,
                            "",
                            merchantCode,
                            businessCode,
                            "",
                            "",
                            ""
                    );
                }

            }
        });
    }

    /**
     * Builds a new quick-menu popup with home, search, collection and follow items and shows it
     * under the anchor, aligned to its end edge.
     */
    private void initPopup(View view) {
        View conentView = LayoutInflater.from(context).inflate(R.layout.layout_detail_popup, null, false);

        // Home posts a sticky MainTab for tab 0; with more than two activities open it finishes
        // all but the main activity, otherwise it simply finishes this page.
        conentView.findViewById(R.id.tv_home_quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getDefault().postSticky(new MainTab(0, pageId, pageName, ""));
                if (AppActivityManager.getAppManager().getActivityCount() > 2) {
                    MainActivityNew mainActivity = (MainActivityNew) MainActivityNew.instance;
                    if (mainActivity != null) {
                        if (!Utils.isDestroy(mainActivity)) {
                            AppActivityManager.getAppManager().finishAllExceptActivity(mainActivity);
                        }
                    }
                    AppActivityManager.getAppManager().finishAllExceptActivity(mainActivity);
                } else {
                    finish();
                }


            }
        });
        // Opens search with source type "6" and a SourceInfo pointing back to this page.
        conentView.findViewById(R.id.tv_search_quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(merchantCode);
                ARouter.getInstance().build("/qddapp/search")
                        .withString("sourceType", "6")
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();

            }
        });
        // Dismisses the popup first, then opens the collection list or starts a quick login for
        // it.
        conentView.findViewById(R.id.tv_collection_quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (window != null) {
                    if (window.isShowing()) {
                        window.dismiss();
                    }
                }

                if (Utils.isLogin()) {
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

                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("linkUrl", "/qddapp/mine/collection");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    LoginUtils.quickLogin(context,
                            new Gson().toJson(sourceInfo),
                            "",
                            LoginType.个人详情精装页去收藏列表.getPageFlag()
                    );
                }
            }
        });
        // Opens the follow list with request code 3215 so the follow state reloads on return, or
        // starts a quick login for the follow list.
        conentView.findViewById(R.id.tv_attention_quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setMerchantCode(merchantCode);

                    ARouter.getInstance().build("/qddapp/mine/follow")
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation(PersonalDetailHardCoverActivity.this, 3215);
                } else {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.关注页.getPageFlag());
                    sourceInfo.setMerchantCode(merchantCode);

                    LoginUtils.quickLogin(context,
                            new Gson().toJson(sourceInfo),
                            "",
                            LoginType.个人详情精装页去关注列表.getPageFlag()
                    );
                }

            }
        });
        // 94 by 172 dp, focusable so it takes touches; the transparent background together with
        // outside-touchable lets a tap outside close it.
        window = new PopupWindow(conentView, DisplayUtil.dip2px(context, 94f), DisplayUtil.dip2px(context, 172f), true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        // Gravity.END aligns the popup's end edge with the anchor's end edge while dropping it
        // below the anchor.
        PopupWindowCompat.showAsDropDown(window, view, 0, 0, Gravity.END);

    }


    /**
     * Opens the chat screen for the merchant's chat id and passes both parties' display data plus
     * a merchant card; it reads the content's merchant info directly, so that must be present
     * whenever a chat id is.
     */
    private void goToChat(PersonalBean.ContentDTO mechant) {
        if (mechant != null) {

            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.setPageId(pageId);
            sourceInfo.setPageName(pageName);
            sourceInfo.setMerchantCode(merchantCode);

            Bundle mbundle = new Bundle();
            // The chat id is trimmed and lower-cased for both the conversation id and the
            // recipient id, so " AbC " becomes "abc".
            mbundle.putString("conversationId", mechant.getEaseMobId().trim().toLowerCase());
            int chatType = 1;
            mbundle.putInt("chatType", chatType);
            // ExtraBean carries the avatar, nickname and chat id of the recipient (this merchant)
            // and of the sender (the logged-in user).
            ExtraBean extraBean = new ExtraBean();
            extraBean.setToHXId(mechant.getEaseMobId().trim().toLowerCase());
            extraBean.setToHeadUrl(mechant.getMerchantInfo().getShopLogo());
            extraBean.setToNickName(mechant.getMerchantInfo().getMerchantName());
            extraBean.setFromHeadUrl(Utils.getUserAvatar());
            extraBean.setFromNickName(Utils.getNickName());
            extraBean.setFromHXId(Utils.getEaseIMId());
            mbundle.putSerializable("extra", extraBean);
            // Merchant card with custom type "5" carrying the logo, name, code and company intro.
            MerchantTxtBean merchantTxtBean = new MerchantTxtBean();
            merchantTxtBean.setEMCommunicateZidingyi("5");
            merchantTxtBean.setShopLogo(mechant.getMerchantInfo().getShopLogo());
            merchantTxtBean.setMerchantName(mechant.getMerchantInfo().getMerchantName());
            merchantTxtBean.setMerchantCode(merchantCode);
            merchantTxtBean.setCompanyIntro(mechant.getMerchantInfo().getCompanyIntro());
            mbundle.putSerializable("merchant", merchantTxtBean);
            // The from value 2 and isSendWelcome 1 are passed as given in the bundle handed to the
            // chat route.
            mbundle.putInt("from", 2);
            mbundle.putString("merchantCode", merchantCode);
            mbundle.putString("shopName", mechant.getMerchantInfo().getMerchantName());

            mbundle.putString("sourceInfo", new Gson().toJson(sourceInfo));
            mbundle.putInt("isSendWelcome", 1);
            ARouter.getInstance().build("/qddapp/chat").with(mbundle).navigation();
        }
    }

    /**
     * 关注单个个人页
     */
    private void followPersonalData() {
        // Posts the merchant code and user id; on isSuccess true it marks the page as followed,
        // sends a Umeng "__collect" event, toasts and posts a sticky FollowRxBean for other
        // listeners.
        Map<String, String> params = new HashMap<>();
        params.put("merchantCode", merchantCode);
        params.put("userId", Utils.getUserId());

        HttpHelper.post(Constants.BASE_URL + "followMerchant/follow",
                params,
                tag,
                new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            // getBoolean throws JSONException when isSuccess is missing or not
                            // boolean, which skips the UI update; on false the server message is
                            // toasted.
                            if (jsonObject.getBoolean("isSuccess")) {
                                isFollow = true;
                                iv_personal_hardcover_follow.setVisibility(View.GONE);
                                tv_personal_hardcover_follow_status.setText("已关注");
                                // The Umeng item value has the form "merchantCode_" followed by
                                // the code, for example "merchantCode_M100".
                                Map<String, String> map = new HashMap<>();
                                map.put("item", "merchantCode_" + merchantCode);
                                MobclickAgent.onEvent(context, "__collect", map);
                                showTs("关注成功");
                                // Posted sticky so a subscriber that registers later still
                                // receives the latest follow change.
                                RxBus.getDefault().postSticky(new FollowRxBean());

                            } else {
                                showTs(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A malformed body only prints a stack trace; isFollow and the follow
                            // views keep their previous state.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(int errorCode, String errorContent) {
                        showTs(errorContent);
                    }
                });
    }

    /**
     * 取消关注单个个人页
     */
    private void delFollowPersonalData() {
        // Uses an Object-valued map because merchantCodes must be sent as a JSON array, here
        // holding just this one merchant code.
        Map<String, Object> params = new HashMap<>();

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(merchantCode);
        params.put("merchantCodes", jsonArray);
        params.put("userId", Utils.getUserId());

        HttpHelper.post(Constants.BASE_URL + "followMerchant/deleteFollow",
                params,
                tag,
                new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            // On success the follow icon returns and isFollow is cleared, and the
                            // same sticky FollowRxBean as following is posted.
                            if (jsonObject.getBoolean("isSuccess")) {
                                isFollow = false;
                                iv_personal_hardcover_follow.setVisibility(View.VISIBLE);
                                tv_personal_hardcover_follow_status.setText("关注");
                                showTs("取消关注成功");
                                RxBus.getDefault().postSticky(new FollowRxBean());
                            } else {
                                showTs(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(int errorCode, String errorContent) {
                        showTs(errorContent);
                    }
                });
    }

    /**
     * Request code 3215 is the one used when opening the follow list; coming back from it reloads
     * the follow state when logged in, and every other code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3215:
                if (Utils.isLogin()) {
                    loadFollow();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Filled from merchant info in the profile callback and sent with updateLoadData; empty
     * strings until then.
     */
    public String firstCategory = "";
    public String secondCategory = "";

    /**
     * Looks up every view field by id; nothing else in the class may touch these fields before it
     * runs from initData.
     */
    private void initView() {

        viewBar = findViewById(R.id.view_bar);
        tv_practicing_experience = (TextView) findViewById(R.id.tv_practicing_experience);
        tv_employed_company = (TextView) findViewById(R.id.tv_employed_company);
        tv_service_scope = (TextView) findViewById(R.id.tv_service_scope);
        tv_company_address = (TextView) findViewById(R.id.tv_company_address);
        tv_hardcover_filesName = (TextView) findViewById(R.id.tv_hardcover_files_name);
        tv_hardcover_field = (TextView) findViewById(R.id.tv_hardcover_field);
        tv_hardcover_educational_background = (TextView) findViewById(R.id.tv_hardcover_educational_background);
        tv_hardcover_introduction = (TextView) findViewById(R.id.tv_hardcover_introduction);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        tv_hardcover_introductionTitle = (TextView) findViewById(R.id.tv_hardcover_introduction_title);
        tv_look_all = (TextView) findViewById(R.id.tv_look_all);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_hardcover_case_name = (TextView) findViewById(R.id.tv_hardcover_case_name);
        rv_hardcover_case = (RecyclerView) findViewById(R.id.rv_hardcover_case);
        rv_hardcover_honor = (RecyclerView) findViewById(R.id.rv_hardcover_honor);
        iv_bottom_hardcover_avatar = (RoundImageView) findViewById(R.id.iv_bottom_hardcover_avatar);
        tv_hardcover_ask_content = (TextView) findViewById(R.id.tv_hardcover_ask_content);
        ll_hardcover_detail_time = (LinearLayout) findViewById(R.id.ll_hardcover_detail_time);
        tv_hardcover_detail_time = (TextView) findViewById(R.id.tv_hardcover_detail_time);
        view_hardcover_detail_time = findViewById(R.id.view_hardcover_detail_time);
        ll_hardcover_detail_help = (LinearLayout) findViewById(R.id.ll_hardcover_detail_help);
        tv_hardcover_detail_help = (TextView) findViewById(R.id.tv_hardcover_detail_help);
        view_hardcover_detail_help = findViewById(R.id.view_hardcover_detail_help);
        tv_hardcover_detail_city = (TextView) findViewById(R.id.tv_hardcover_detail_city);
        ll_hardcover_detail_online_chat = (LinearLayout) findViewById(R.id.ll_hardcover_detail_online_chat);
        rl_personal_hardcover_avatar = (RelativeLayout) findViewById(R.id.rl_personal_hardcover_avatar);
        riv_personal_hardcover_avatar = (RoundImageView) findViewById(R.id.riv_personal_hardcover_avatar);
        tv_personal_hardcover_name = (TextView) findViewById(R.id.tv_personal_hardcover_name);
        iv_personal_hardcover_flag = (ImageView) findViewById(R.id.iv_personal_hardcover_flag);
        ll_personal_hardcover_follow = (LinearLayout) findViewById(R.id.ll_personal_hardcover_follow);
        iv_personal_hardcover_follow = (ImageView) findViewById(R.id.iv_personal_hardcover_follow);
        tv_personal_hardcover_follow_status = (TextView) findViewById(R.id.tv_personal_hardcover_follow_status);
        fsl_personal_detail_bottom = (FpShadowLayout) findViewById(R.id.fsl_personal_detail_bottom);
        ll_hardcover_detail_phone = (LinearLayout) findViewById(R.id.ll_hardcover_detail_phone);

        // The background images sized at runtime and the blocks they are sized against are bound
        // together here.
        yiv_personal_hardcover_bg = (YLCircleImageView) findViewById(R.id.yiv_personal_hardcover_bg);
        ll_personal_hardcover_info = (LinearLayout) findViewById(R.id.ll_personal_hardcover_info);
        yiv_personal_hardcover_files_bg = (YLCircleImageView) findViewById(R.id.yiv_personal_hardcover_files_bg);
        ll_personal_hardcover_files_bg = (LinearLayout) findViewById(R.id.ll_personal_hardcover_files_bg);
        iv_hardcover_document_display = (ImageView) findViewById(R.id.iv_hardcover_document_display);
        ll_personal_hardcover_case = (LinearLayout) findViewById(R.id.ll_personal_hardcover_case);
        ll_personal_hardcover_honor = (LinearLayout) findViewById(R.id.ll_personal_hardcover_honor);
        ll_personal_detail = (LinearLayout) findViewById(R.id.ll_personal_detail);
        ll_personal_empty = (LinearLayout) findViewById(R.id.ll_personal_empty);
        img_empty_back = (ImageView) findViewById(R.id.img_empty_back);
        img_shop_empty = (ImageView) findViewById(R.id.img_shop_empty);

        ll_practicing_experience = (LinearLayout) findViewById(R.id.ll_practicing_experience);
        ll_employed_company = (LinearLayout) findViewById(R.id.ll_employed_company);
        ll_service_scope = (LinearLayout) findViewById(R.id.ll_service_scope);
        ll_company_address = (LinearLayout) findViewById(R.id.ll_company_address);

        tv_hardcover_field_title = (TextView) findViewById(R.id.tv_hardcover_field_title);
        tv_hardcover_educational_background_title = (TextView) findViewById(R.id.tv_hardcover_educational_background_title);
        tv_hardcover_document_display_title = (TextView) findViewById(R.id.tv_hardcover_document_display_title);
        ll_personal_hardcover_bg = (LinearLayout) findViewById(R.id.ll_personal_hardcover_bg);
        rl_bottom_hardcover_avatar = (RelativeLayout) findViewById(R.id.rl_bottom_hardcover_avatar);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        tv_personal_label = (TextView) findViewById(R.id.tv_personal_label);

    }

    /**
     * Removes both RxBus subscriptions and clears the timer handler's pending ticks before the
     * base class tears the activity down.
     */
    @Override
    protected void onDestroy() {
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (subscribe2 != null) {
            RxSubscriptions.remove(subscribe2);
        }
        // Passing null removes every pending callback and message from the timer handler, which
        // ends the runTime loop.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Logs the back click, catching a ParseException so it cannot block navigation, then performs
     * the normal back action.
     */
    @Override
    public void onBackPressed() {
        try {
            //返回点击埋点
            PointDao.getInstance(context)
                    .addPointClick(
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
                            "",
                            "",
                            "",
                            0
                    );
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The base class then handles the back action, which normally finishes this activity.
        super.onBackPressed();
    }
}
