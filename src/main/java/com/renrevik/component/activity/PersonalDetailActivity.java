/*
 * Shows a simplified detail page for one personal merchant, chosen by the injected merchantCode,
 * with follow, share, chat and shortcut actions. initData injects the extras, binds the views and
 * shows a skeleton, then subscribes to login and chat-login events on RxBus and starts a
 * once-per-second timer. It then calls loadData to fill the profile and loadFollow to read the
 * follow state. The timer counts only while the page is resumed; at ten seconds it tries to pop a
 * consult banner, which removes itself after five seconds. Guests tapping follow, consult or the
 * list shortcuts go to quick login first. Login types 41, 45 and 47 replay follow or list
 * navigation, and a successful chat login for this page leads to the merchant check and then chat.
 */
package com.renrevik.component.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.PopupWindowCompat;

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
import com.hyphenate.easeui.model.ExtraBean;
import com.hyphenate.easeui.model.MerchantTxtBean;
import com.mxy.fpshadowlayout.FpShadowLayout;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.FollowRxBean;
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
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.ShareHelper;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.TextViewSpanUtil;
import com.renrevik.component.utils.Utils;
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
 * description: 个人详情简装页
 */
@Route(path = RouterActivityPath.PAGER_PERSONAL_SIMPLE)
public class PersonalDetailActivity extends BaseActivity {

    //-----------------获取参数
    String titleStr;
    /**
     * The generated injector fills this from the intent extra of the same name. It is the key for
     * every request on this page (profile, follow state, follow, unfollow, merchant check) and is
     * sent with every click record and the load record.
     */
    public String merchantCode;
    /**
     * Compared with LAWYER_ONLINE_TYPE and HEADHUNTING_GROUP_CHAT_TYPE to choose the archive title
     * and to hide the certificate row. It is also appended to the share link.
     */
    String activityType;
    String categoryId;
    /**
     * JSON source information from the previous page, passed to SensorsDataPrivate.setPageInfo on
     * every resume.
     */
    String sourceInfo;
    //-----------------获取参数

    private LinearLayout llPersonalEmpty; //为空页面
    private LinearLayout llPersonalDetail; //非空页面
    private ImageView imgEmptyBack; //为空页面返回键
    private ImageView imgShopEmpty; // 为空页面图片
    private LinearLayout llPersonalDetailBg; //主页面透明蒙版
    private RelativeLayout rlTitleAll; //自定义title
    private ImageView imgBack; //返回键
    private TextView tvTitleName; //标题名称
    private ImageView imgRight; //更多
    private TextView tvRight;
    private ImageView imgRight1; //分享
    private LinearLayout llPersonalFollow; //关注按钮
    private ImageView ivPersonalFollow; //关注按钮icon
    private TextView tvPersonalFollowStatus; //关注状态文字
    private TextView tvPersonalAskContent; //用户咨询
    private RelativeLayout rlBottomHardcoverAvatar; //头像背景
    private RoundImageView rivShopDetailTitleWhite; //顶部个人头像
    private RelativeLayout rlPersonalDetailAvatar; //个人头像背景
    private TextView tvPersonalName; //个人姓名
    private ImageView ivPersonalFlag; //个人标识
    private TextView tvPersonalLabel; //个人标签
    private TextView tvPersonalInfoTitle; //个人档案
    private LinearLayout llPersonalServiceYear; //服务年份背景
    private TextView tvPersonalServiceYear; //服务年份
    private LinearLayout llEmployedCompany; //任职公司背景
    private TextView tvEmployedCompany; //任职公司
    private LinearLayout llField; //擅长领域背景
    private TextView tvField; //擅长领域
    private LinearLayout llServiceScope; //服务范围背景
    private TextView tvServiceScope; //服务范围
    private LinearLayout llCompanyAddress; //公司地址背景
    private TextView tvCompanyAddress; //公司地址
    private LinearLayout llDocumentDisplay; //证件展示背景
    private ImageView ivDocumentDisplay; //证件展示

    //底部按钮
    private FpShadowLayout fslPersonalDetailBottom; //底部阴影
    private RoundImageView ivBottomPersonalAvatar; //底部个人头像
    private LinearLayout llPersonalDetailTime; //咨询回复时间
    private TextView tvPersonalDetailTime; //底部右方时间
    private View viewPersonalDetailTime; //咨询回复时间分割线
    private LinearLayout llPersonalDetailHelp; //帮助量
    private TextView tvPersonalDetailHelp; //底部右方帮助量
    private View viewPersonalDetailHelp; //帮助量分割线
    private TextView tvPersonalDetailCity; //所在城市
    private LinearLayout llPersonalDetailOnlineChat; //在线咨询

    private ViewSkeletonScreen viewSkeletonScreen; //骨架屏幕
    /**
     * Status bar spacer that ImmersionBar pads in initData.
     */
    private View viewBar;

    /**
     * Most recent "more" popup. initPopup replaces it on each call, and the collection shortcut
     * dismisses it before navigating.
     */
    private PopupWindow window;

    /**
     * Counted seconds toward the ten-second banner. initData restores it from the "seconds" key
     * when the activity is recreated with saved state.
     */
    private int seconds = 0;
    /**
     * True while the timer may count. onPause clears it, and onResume sets it again only if
     * wasRunning says it was counting before.
     */
    private boolean running = true;
    /**
     * Snapshot of running taken at the last pause. onResume turns counting back on only when this
     * is true, so a paused-while-stopped timer stays stopped.
     */
    private boolean wasRunning = false;
    /**
     * Handler created in runTime that carries the self-reposting timer runnable. onDestroy clears
     * all its callbacks and messages.
     */
    private Handler handler;
    /**
     * A new handler is created for each banner. Its delayed message 0 takes that banner down after
     * five seconds, and a newer banner or a tap removes the pending message.
     */
    private Handler chatHandler;
    /**
     * Banner view currently or last added to the window. showTopChat detaches an attached one
     * before inflating the next, so at most one is shown.
     */
    private View contentView; //弹出view
    /**
     * Last parsed profile response. It stays null until loadData parses a body, and the banner and
     * chat paths check it before reading content.
     */
    private PersonalBean personalBean;
    /**
     * Taken from merchant info in loadData and sent with click records, the share call and
     * updateLoadData. It stays empty until a profile with merchant info arrives.
     */
    public String businessCode = "";
    /**
     * Holds at most one certificate URL. loadData clears and refills it, and the image preview
     * reads it starting at index 0.
     */
    private List<String> displayImages = new ArrayList<>(); //证件图片url

    public final int _PERSONAL_IMAGE_CODE = 1016;

    /**
     * Follow state as last reported by loadFollow or by a successful follow or unfollow. A follow
     * tap, or login type 41, uses it to choose between following and unfollowing.
     */
    private boolean isFollow; //是否关注

    /**
     * Merchant part of the profile, set only when the content has merchant info. showTopChat
     * returns early while it is null.
     */
    private PersonalBean.ContentDTO.MerchantInfoDTO merchantInfo;

    /**
     * Share fields copied from merchant info. shareImage changes only when the logo is non-empty,
     * so it can stay null.
     */
    private String shareTitle;
    private String shareDesc;
    private String shareImage;
    //神策参数
    private String pageId;
    private String pageName;
    /**
     * A fresh random UUID on each resume. The same id ties setPageInfo to the later updateLoadData
     * record.
     */
    public String pointId;
    /**
     * Kept as empty strings unless merchant info supplies non-empty categories; updateLoadData
     * reports them.
     */
    public String firstCategory = "";
    public String secondCategory = "";

    /**
     * Each resume opens a new analytics page view with a new pointId before the superclass runs.
     * It then lets the timer count again if it was counting at the last pause.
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

    /**
     * Freezes the banner timer. The runnable keeps reposting each second, but seconds stops
     * growing until the next resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        wasRunning = running;
        running = false;
    }

    /**
     * Subscriptions to the login and chat-login events. onDestroy removes both from
     * RxSubscriptions.
     */
    private Disposable subscribe;
    private Disposable subscribe2;
    /**
     * Order matters. Injection must run before the title, the activityType checks and the requests
     * read the injected fields, and initView must run before the skeleton, status bar, texts and
     * listeners touch the bound views.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs the generated injector, which copies the five string extras into their fields.
        ARouter.getInstance().inject(this);
        pageId = PageFlag.个人详情简装页.getPageFlag();
        pageName = PageFlag.个人详情简装页.name();
        initView();
        // Covers the content container with a static placeholder layout. Both the success and the
        // error callback of loadData hide it.
        viewSkeletonScreen = Skeleton.bind(llPersonalDetailBg)
                .load(R.layout.skeleton_personal_detail)
                .shimmer(false)
                .show();

        // Pads the status bar through viewBar and uses dark icons on a white bar.
        ImmersionBar.with(this)
                .statusBarView(viewBar)
                .statusBarDarkFont(true)
                .barColor(R.color.white)
                .init();

        tvTitleName.setText(titleStr);
        tvPersonalAskContent.setText("您是否想要咨询" + titleStr);

        // Only these two activity types change the archive title; any other value keeps the text
        // the layout gives it.
        if (activityType.equals(Constants.LAWYER_ONLINE_TYPE)) {
            tvPersonalInfoTitle.setText("律师档案");
        } else if (activityType.equals(Constants.HEADHUNTING_GROUP_CHAT_TYPE)) {
            tvPersonalInfoTitle.setText("猎头档案");
        }

        // Restores the timer after recreation. For example, a page recreated at seconds 7 with
        // running true reaches 10 after about three more counted seconds, not ten.
        if (savedInstanceState != null) {
            seconds = savedInstanceState.getInt("seconds");
            running = savedInstanceState.getBoolean("running");
            wasRunning = savedInstanceState.getBoolean("wasRunning");
        }

        // Starts counting before any data arrives. If the profile or the guide text is still
        // missing when seconds reaches 10, showTopChat returns and the stopped timer never tries
        // again.
        runTime();
        // Handles only login events that are neither closed nor logged out. It replays the pending
        // action by login type, then refreshes the follow state unless the page is already
        // destroyed.
        RxSubscriptions.add(subscribe = RxBus.getDefault().toObservable(_Login.class)
                .subscribe(new Consumer<_Login>() {
                    @Override
                    public void accept(_Login login) throws Exception {
                        if (!login.isClose() && !login.isOut()) {
                            switch (login.getLoginType()) {
                                // Opens the follow list with request code 3215, the code
                                // onActivityResult checks to refresh the follow state.
                                case 45://登录后去关注列表
                                    SourceInfo sourceInfo9 = new SourceInfo();
                                    sourceInfo9.setPageId(pageId);
                                    sourceInfo9.setPageName(pageName);
                                    sourceInfo9.setMerchantCode(merchantCode);
                                    Gson mGson9 = new Gson();
                                    ARouter.getInstance().build("/qddapp/mine/follow")
                                            .withString("sourceInfo", mGson9.toJson(sourceInfo9))
                                            .navigation(context, 3215);//跳转到关注列表
                                    break;
                                // Opens the collection list without a request code, so returning
                                // from it triggers no refresh.
                                case 47://登录后去收藏列表
                                    SourceInfo sourceInfo8 = new SourceInfo();
                                    sourceInfo8.setPageId(pageId);
                                    sourceInfo8.setPageName(pageName);
                                    sourceInfo8.setMerchantCode(merchantCode);
                                    Gson mGson8 = new Gson();
                                    ARouter.getInstance().build("/qddapp/mine/collection")
                                            .withString("sourceInfo", mGson8.toJson(sourceInfo8))
                                            .navigation();//跳转到收藏列表
                                    break;
                                case 41://登录后关注或取消关注
                                    // Toggles using the follow state known before login. The
                                    // loadFollow call below then rereads the state from the
                                    // server.
                                    if (isFollow) {
                                        delFollowPersonalData();
                                    } else {
                                        followPersonalData();
                                    }
                                    break;
                            }
                            //刷新关注状态
                            if (!Utils.isDestroy(context)) {
                                loadFollow();
                            }
                        }
                    }
                }));

        //监听环信客服呼叫成功返回消息
        RxSubscriptions.add(subscribe2 = RxBus.getDefault()
                .toObservable(EaseMobRxPageBean.class)
                .subscribe(new Consumer<EaseMobRxPageBean>() {
                    @Override
                    public void accept(EaseMobRxPageBean bean) throws Exception {
                        if (bean.isSuccess()) {
                            // Only login type 个人详情简装咨询 leads to the merchant check and chat from
                            // this page. Other successful logins are ignored here.
                            if (bean.getLoginType() == LoginType.个人详情简装咨询.getPageFlag()) {
                                //获取普通商家业务员信息
                                loadHasNormalMerchant();
                            }
                        } else {
                            // A failed chat-server login is only logged; the user gets no message.
                            showLog("登录环信聊天服务器失败！");
                        }
                    }
                }));

        // The profile and follow-state requests are issued one after the other without waiting. A
        // guest never queries the follow state, so isFollow stays false.
        loadData();
        //如果当前环境已登录，则获取关注状态
        if (Utils.isLogin()) {
            loadFollow();
        }
        initListener();//初始化事件
    }


    /**
     * 获取数据
     */
    private void loadData() {
        // Posts merchantCode to the single-personal-merchant endpoint. The parsed result picks the
        // detail layout with its fields filled, one of two empty layouts, or a toast.
        Map<String, Object> map = new HashMap<>();
        map.put("merchantCode", merchantCode);
        HttpHelper.post(Constants.BASE_URL + "special/config/getSinglePersonalMerchant", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject body) {
                // Hidden first so the placeholder is gone whatever branch follows.
                if (viewSkeletonScreen != null) {
                    viewSkeletonScreen.hide();
                }
                // A null parse result skips every layout change but still reaches the
                // updateLoadData record at the end.
                personalBean = new Gson().fromJson(body.toString(), PersonalBean.class);
                if (personalBean != null) {
                    if (personalBean.isIsSuccess()) {
                        llPersonalDetail.setVisibility(View.VISIBLE);
                        llPersonalEmpty.setVisibility(View.GONE);
                        // A success without content shows the detail layout with no field filled.
                        if (personalBean.getContent() != null) {
                            PersonalBean.ContentDTO dataDTO = personalBean.getContent();
                            if (dataDTO.getMerchantInfo() != null) {
                                merchantInfo = dataDTO.getMerchantInfo();
                                shareTitle = merchantInfo.getMerchantName();
                                shareDesc = merchantInfo.getCompanyIntro();
                                // An empty logo leaves shareImage as it was, so the share gets
                                // whatever value it held before.
                                if (!TextUtils.isEmpty(merchantInfo.getShopLogo())) {
                                    shareImage = merchantInfo.getShopLogo();
                                }
                                if (!TextUtils.isEmpty(merchantInfo.getFirstCategory())) {
                                    firstCategory = merchantInfo.getFirstCategory();
                                }
                                if (!TextUtils.isEmpty(merchantInfo.getSecondCategory())) {
                                    secondCategory = merchantInfo.getSecondCategory();
                                }
                                // Stored for click records, the share call and the updateLoadData
                                // record below.
                                businessCode = merchantInfo.getBusinessCode();
                                rivShopDetailTitleWhite.setRadius(28);
                                ivBottomPersonalAvatar.setRadius(28);
                                if (!Utils.isDestroy(context)) {
                                    // Both avatars load the same logo with full disk caching, so
                                    // the second request can reuse cached data.
                                    Glide.with(context).load(merchantInfo.getShopLogo())
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(rivShopDetailTitleWhite);
                                    Glide.with(context).load(merchantInfo.getShopLogo())
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(ivBottomPersonalAvatar);
                                }
                                tvPersonalName.setText(TextViewSpanUtil.subStrByLen(merchantInfo.getMerchantName(), 10));
                            }
                            if (!TextUtils.isEmpty(dataDTO.getProfessionalLabelName())) {
                                tvPersonalLabel.setVisibility(View.VISIBLE);
                                tvPersonalLabel.setText(dataDTO.getProfessionalLabelName());
                            } else {
                                tvPersonalLabel.setVisibility(View.GONE);
                            }
                            // The name's end margin makes room for the auth flag: 68 dp when
                            // hasAuthCombo is "1" and 0 when it is "0". An empty or other value
                            // leaves the flag and the margin as the layout set them.
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvPersonalName.getLayoutParams();
                            if (!TextUtils.isEmpty(dataDTO.getHasAuthCombo())) {
                                if (dataDTO.getHasAuthCombo().equals("0")) {
                                    ivPersonalFlag.setVisibility(View.GONE);
                                    layoutParams.setMarginEnd(0);
                                } else if (dataDTO.getHasAuthCombo().equals("1")) {
                                    ivPersonalFlag.setVisibility(View.VISIBLE);
                                    layoutParams.setMarginEnd(DisplayUtil.dip2px(context, 68));
                                }
                            }
                            // Each optional row shows only with a non-empty value, so no row shows
                            // a label over a blank value.
                            if (!TextUtils.isEmpty(dataDTO.getServiceYear())) {
                                llPersonalServiceYear.setVisibility(View.VISIBLE);
                                tvPersonalServiceYear.setText(dataDTO.getServiceYear());
                            } else {
                                llPersonalServiceYear.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(dataDTO.getCompanyName())) {
                                llEmployedCompany.setVisibility(View.VISIBLE);
                                tvEmployedCompany.setText(dataDTO.getCompanyName());
                            } else {
                                llEmployedCompany.setVisibility(View.GONE);
                            }
                            // Joins service areas with 、 and no trailing separator; for example,
                            // three areas A, B and C give A、B、C. A null or empty list hides the
                            // row.
                            if (dataDTO.getServiceAreas() != null && dataDTO.getServiceAreas().size() > 0) {
                                llServiceScope.setVisibility(View.VISIBLE);
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < dataDTO.getServiceAreas().size(); i++) {
                                    sb.append(dataDTO.getServiceAreas().get(i));
                                    if (i < dataDTO.getServiceAreas().size() - 1) {
                                        sb.append("、");
                                    }
                                }
                                tvServiceScope.setText(sb.toString());
                            } else {
                                llServiceScope.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(dataDTO.getWorkAddress())) {
                                llCompanyAddress.setVisibility(View.VISIBLE);
                                tvCompanyAddress.setText(dataDTO.getWorkAddress());
                            } else {
                                llCompanyAddress.setVisibility(View.GONE);
                            }
                            // Special labels fill the field row with the same 、 joining, and a
                            // null or empty list hides the row.
                            if (dataDTO.getSpecialLabels() != null && dataDTO.getSpecialLabels().size() > 0) {
                                llField.setVisibility(View.VISIBLE);
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < dataDTO.getSpecialLabels().size(); i++) {
                                    sb.append(dataDTO.getSpecialLabels().get(i));
                                    if (i < dataDTO.getSpecialLabels().size() - 1) {
                                        sb.append("、");
                                    }
                                }
                                tvField.setText(sb.toString());
                            } else {
                                llField.setVisibility(View.GONE);
                            }
                            // The headhunting type never shows the certificate row. Other types
                            // show it only when the image URL is non-empty.
                            if (!activityType.equals(Constants.HEADHUNTING_GROUP_CHAT_TYPE)) {
                                //证件图片为空不显示
                                if (!TextUtils.isEmpty(dataDTO.getCertificateImage())) {
                                    llDocumentDisplay.setVisibility(View.VISIBLE);
                                    // Clearing first keeps the preview list at exactly one URL
                                    // even if loadData has filled it before.
                                    displayImages.clear();
                                    displayImages.add(dataDTO.getCertificateImage());
                                    if (!Utils.isDestroy(context)) {
                                        Glide.with(context).load(dataDTO.getCertificateImage())
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(ivDocumentDisplay);
                                    }
                                } else {
                                    llDocumentDisplay.setVisibility(View.GONE);
                                }
                            } else {
                                llDocumentDisplay.setVisibility(View.GONE);
                            }

                            // The response-time row and its divider are shown or hidden together.
                            if (!TextUtils.isEmpty(dataDTO.getRespondFrequency())) {
                                llPersonalDetailTime.setVisibility(View.VISIBLE);
                                tvPersonalDetailTime.setText(dataDTO.getRespondFrequency());
                                viewPersonalDetailTime.setVisibility(View.VISIBLE);
                            } else {
                                llPersonalDetailTime.setVisibility(View.GONE);
                                viewPersonalDetailTime.setVisibility(View.GONE);
                            }

                            // The help count is set without an empty check, and the visibility of
                            // its row is not changed here.
                            tvPersonalDetailHelp.setText(dataDTO.getRecentServiceValue());

                            // Builds the city text. Province P with city C gives P-C, only P gives
                            // P, and only C gives -C. With neither, the help divider and the city
                            // text are both hidden.
                            if (TextUtils.isEmpty(dataDTO.getProvinceName()) &&
                                    TextUtils.isEmpty(dataDTO.getCityName())) {
                                viewPersonalDetailHelp.setVisibility(View.GONE);
                                tvPersonalDetailCity.setVisibility(View.GONE);
                            } else {
                                viewPersonalDetailHelp.setVisibility(View.VISIBLE);
                                tvPersonalDetailCity.setVisibility(View.VISIBLE);
                                StringBuilder sb = new StringBuilder();
                                if (!TextUtils.isEmpty(dataDTO.getProvinceName())) {
                                    sb.append(dataDTO.getProvinceName());
                                }
                                if (!TextUtils.isEmpty(dataDTO.getCityName())) {
                                    sb.append("-").append(dataDTO.getCityName());
                                }
                                tvPersonalDetailCity.setText(sb.toString());
                            }
                        }
                    } else {
                        // Codes -1 and -2 show the empty layout with different images. Any other
                        // failure keeps the detail layout and toasts the server message.
                        if (personalBean.getCode() == -1) {
                            llPersonalDetail.setVisibility(View.GONE);
                            llPersonalEmpty.setVisibility(View.VISIBLE);
                            imgShopEmpty.setImageResource(R.mipmap.icon_shop_empty);
                        } else if (personalBean.getCode() == -2) {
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
                // Runs after every parsed body, success or failure. It reports the load under the
                // current pointId with whatever business code and categories are known.
                PointDao.getInstance(context)
                        .updateLoadData(pointId, merchantCode, businessCode, firstCategory, secondCategory);
            }

            // A failed request only hides the placeholder and toasts. The detail and empty layouts
            // keep the visibility the layout gave them.
            @Override
            public void onError(int code, String msg) {
                if (viewSkeletonScreen != null) {
                    viewSkeletonScreen.hide();
                }
                showTs(msg);
            }
        });
    }

    /**
     * 获取关注数据
     */
    private void loadFollow() {
        // Asks whether the current user follows this merchant. A true content sets isFollow, hides
        // the plus icon and shows 已关注; false does the reverse.
        Map<String, Object> map = new HashMap<>();
        map.put("merchantCode", merchantCode);
        HttpHelper.post(Constants.BASE_URL + "followMerchant/hasMerchantFollow", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject body) {
                BaseBodyBoolean baseBodyBoolean = new Gson().fromJson(body.toString(), BaseBodyBoolean.class);
                if (baseBodyBoolean != null) {
                    if (baseBodyBoolean.isIsSuccess()) {
                        if (baseBodyBoolean.isContent()) {
                            isFollow = true;
                            ivPersonalFollow.setVisibility(View.GONE);
                            tvPersonalFollowStatus.setText("已关注");
                        } else {
                            isFollow = false;
                            ivPersonalFollow.setVisibility(View.VISIBLE);
                            tvPersonalFollowStatus.setText("关注");
                        }
                    } else {
                        // A parsed failure toasts its message and leaves isFollow and the button
                        // unchanged.
                        showTs(baseBodyBoolean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Errors with code -1 stay silent; every other error code is toasted.
                if (code != -1) {
                    showTs(msg);
                }
            }
        });
    }

    /**
     * 获取普通商家业务员信息
     */
    private void loadHasNormalMerchant() {
        // Reached from a consult tap or banner tap by a logged-in user, or from a successful chat
        // login for this page. It confirms the merchant before opening chat.
        Map<String, Object> map = new HashMap<>();
        map.put("merchantCode", merchantCode);
        HttpHelper.post(Constants.BASE_URL + "merchant/info/hasApproveMerchant", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject body) {
                BaseBodyBoolean baseBodyBoolean = new Gson().fromJson(body.toString(), BaseBodyBoolean.class);
                // A true content means the merchant passed the check. Chat also needs a loaded
                // profile with a non-empty chat id; otherwise the user sees 暂无客服在线.
                if (baseBodyBoolean.isContent()) {
                    if (personalBean == null || personalBean.getContent() == null
                            || TextUtils.isEmpty(personalBean.getContent().getEaseMobId())) {
                        showTs("暂无客服在线");
                        return;
                    }
                    goToChat(personalBean.getContent());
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
     * 打开倒计时显示弹出框
     */
    private void runTime() {
        // The first run is posted at once, and each later run is posted 1000 ms after the previous
        // one. Starting from 0 while resumed, the runs at 0 s through 9 s raise seconds to 10, and
        // the run at 10 s shows the banner and stops reposting.
        handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked before counting, so the banner is tried exactly once. After that the
                // runnable is never posted again.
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
     * 立即咨询小黄条
     */
    private void showTopChat() {
        // Shows only when Utils.isForeground reports this class and the profile holds merchant
        // info and a non-empty guide text. Otherwise it returns without retrying.
        if (Utils.isForeground(context, getComponentName().getClassName())) {
            if (personalBean == null || personalBean.getContent() == null || merchantInfo == null) {
                return;
            }
            if (personalBean.getContent().getQddMerchantCfg() == null
                    || TextUtils.isEmpty(personalBean.getContent().getQddMerchantCfg().getGuideConsultLanguage())) {
                return;
            }
            // Detaches a banner that is still attached and cancels its pending timed removal
            // before the new banner is added.
            if (contentView != null) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
                contentView.setAnimation(animation);
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                    chatHandler.removeMessages(0);
                }
            }
            // Inflated without a parent because it is added straight to the window's content
            // below, which layers it over the page.
            contentView = LayoutInflater.from(context).inflate(R.layout.pop_ease_im, null, false);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.custom_push_down_in);
            contentView.setAnimation(animation);
            LinearLayout llImLeft = contentView.findViewById(R.id.ll_pop_ease_im);
            RoundImageView img_pop_ease_im = contentView.findViewById(R.id.img_pop_ease_im);
            TextView tv_ease_im_shop_name = contentView.findViewById(R.id.tv_ease_im_shop_name);
            TextView tv_ease_im_content = contentView.findViewById(R.id.tv_ease_im_content);
            // A tap removes the banner and its pending removal, records a guide-consult click,
            // then either starts quick login with the consult login type or, for a logged-in user,
            // runs the merchant check.
            llImLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
                    contentView.setAnimation(animation);
                    if (contentView.getParent() != null) {
                        ((ViewGroup) contentView.getParent()).removeView(contentView);
                        chatHandler.removeMessages(0);
                    }
                    // The catch covers the ParseException declared by the calls inside. It is only
                    // printed, and the tap goes on.
                    try {
                        PointDao.getInstance(context)
                                .addPointClick("Click", SpUtils.getString("traceId"),
                                        Utils.getUserId(), "", merchantCode, pageId, pageName,
                                        ClickFlag.引导咨询点击.getPageFlag(), ClickFlag.引导咨询点击.name(),
                                        Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                        businessCode, "", "", "", 0);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (!Utils.isLogin()) {
                        SourceInfo sourceInfo = new SourceInfo();
                        sourceInfo.setPageId(pageId);
                        sourceInfo.setPageName(pageName);
                        sourceInfo.setTriggerModule(PageFlag.在线咨询页.getPageFlag());
                        sourceInfo.setMerchantCode(merchantCode);

                        Gson mGson = new Gson();
                        LoginUtils.quickLogin(context, mGson.toJson(sourceInfo), "",
                                LoginType.个人详情简装咨询.getPageFlag());
                    } else {
                        //获取普通商家业务员信息
                        loadHasNormalMerchant();
                    }
                }
            });
            img_pop_ease_im.setRadius(4);
            ShadowDrawable.setShadowDrawable(llImLeft,
                    context.getResources().getColor(R.color.white),
                    8, context.getResources().getColor(R.color.black_16), 8, 0, 0);
            //填充内容
            if (merchantInfo != null) {
                if (!TextUtils.isEmpty(merchantInfo.getMerchantName())) {
                    tv_ease_im_shop_name.setText(merchantInfo.getMerchantName());
                }
                // Without a logo the image keeps its layout default. With one, Glide shows the
                // default icon while loading and on error.
                if (!TextUtils.isEmpty(merchantInfo.getShopLogo())) {
                    Glide.with(context).load(merchantInfo.getShopLogo())
                            .apply(new RequestOptions()
                                    .placeholder(R.mipmap.icon_top_msg_default)
                                    .error(R.mipmap.icon_top_msg_default))
                            .into(img_pop_ease_im);
                }
            }
            tv_ease_im_content.setText(personalBean.getContent().getQddMerchantCfg().getGuideConsultLanguage());
            // The width is 95% of the display and the left margin is half of the remaining 5%,
            // which centres the banner. A 1080 px display gives 1026 px with a 27 px margin,
            // placed just below the status bar.
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
                    (int) (DisplayUtil.getDisplayWidth(context) * 0.95), LinearLayout.LayoutParams.WRAP_CONTENT);
            rlp.leftMargin = (int) (DisplayUtil.getDisplayWidth(context) * 0.05) / 2;
            rlp.topMargin = DisplayUtil.getStatusBarHeight(context);
            //放到windows里面就可以实现自定义在顶层显示了
            PersonalDetailActivity.this.getWindow().addContentView(contentView, rlp);
            //五秒后删除
            chatHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
                    contentView.setAnimation(animation);
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                    return false;
                }
            });
            chatHandler.sendEmptyMessageDelayed(0, 5000L);
        }
    }

    /**
     * 初始化事件
     */
    private void initListener() {
        //为空页面返回键
        imgEmptyBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed so the back click is recorded before the page closes;
                // the title back key does the same.
                onBackPressed();
            }
        });
        //返回
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        //查看证件展示
        ivDocumentDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the certificate list at index 0 with the download button hidden. The row
                // is only visible after loadData has put a URL in the list.
                ImagePreview.getInstance()
                        .setContext(context)
                        .setShowDownButton(false)
                        .setIndex(0)
                        .setImageList(displayImages)
                        .start();
            }
        });
        //关注
        llPersonalFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The follow click is recorded with an empty business code, unlike the other click
                // records, which send businessCode.
                try {
                    PointDao.getInstance(context)
                            .addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "",
                                    merchantCode, pageId, pageName, ClickFlag.关注点击.getPageFlag(),
                                    ClickFlag.关注点击.name(),
                                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                    "", "", "", "", 0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A logged-in user toggles by isFollow. A guest starts quick login tagged with the
                // personal-follow trigger and the follow login type, and the login event handler
                // acts on the result.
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

                    Gson mGson = new Gson();
                    LoginUtils.quickLogin(context, mGson.toJson(sourceInfo), "",
                            LoginType.个人详情简装关注.getPageFlag());
                }
            }
        });
        //在线咨询
        llPersonalDetailOnlineChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PointDao.getInstance(context)
                            .addPointClick("Click", SpUtils.getString("traceId"),
                                    Utils.getUserId(), "", merchantCode, pageId, pageName,
                                    ClickFlag.聊天点击.getPageFlag(), ClickFlag.聊天点击.name(),
                                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                    businessCode, "", "", "", 0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Same branch as the banner tap. Guests log in with the consult login type, whose
                // successful chat login leads back to loadHasNormalMerchant.
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.在线咨询页.getPageFlag());
                    sourceInfo.setMerchantCode(merchantCode);

                    Gson mGson = new Gson();
                    LoginUtils.quickLogin(context, mGson.toJson(sourceInfo), "",
                            LoginType.个人详情简装咨询.getPageFlag());
                } else {
                    //获取普通商家业务员信息
                    loadHasNormalMerchant();
                }
            }
        });
        //更多功能
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PointDao.getInstance(context)
                            .addPointClick("Click", SpUtils.getString("traceId"),
                                    Utils.getUserId(), "", merchantCode, pageId, pageName,
                                    ClickFlag.更多点击.getPageFlag(), ClickFlag.更多点击.name(),
                                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                    businessCode, "", "", "", 0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // After the more click is recorded, a new popup is anchored under the more icon.
                initPopup(imgRight);
            }
        });
        //分享按钮
        imgRight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the profile loads, the share fields may still be null. The link appends
                // the browsed city, merchantCode and activityType to PERSONAL_SHARE_LINKURL, for
                // example cityCode=C&merchantCode=M&activityType=T&isAppShare=1.
                ShareHelper.shareDialog(PersonalDetailActivity.this,
                        shareTitle, shareDesc, shareImage,
                        Constants.PERSONAL_SHARE_LINKURL +
                                "cityCode=" + Utils.getLookCityId() +
                                "&merchantCode=" + merchantCode +
                                "&activityType=" + activityType +
                                "&isAppShare=1",
                        false, "",
                        merchantCode, businessCode, "", "", "");
            }
        });
    }

    /**
     * 更多的弹出框
     */
    private void initPopup(View view) {
        // 获取自定义布局文件的视图
        View mContentView = LayoutInflater.from(context).inflate(R.layout.layout_detail_popup, null, false);
        //初始化控件
        View tvHomeQuick = mContentView.findViewById(R.id.tv_home_quick);
        // Every call inflates a fresh popup with four shortcuts, and the listeners below close
        // over this page's analytics fields.
        View tvSearchQuick = mContentView.findViewById(R.id.tv_search_quick);
        View tvCollectionQuick = mContentView.findViewById(R.id.tv_collection_quick);
        View tvAttentionQuick = mContentView.findViewById(R.id.tv_attention_quick);
        //返回首页
        tvHomeQuick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts a sticky MainTab with index 0 for tab selection. Then it finishes every
                // activity except the main one when more than two are open, or only this page
                // otherwise.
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
        //搜索
        tvSearchQuick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SourceInfo sourceInfo1 = new SourceInfo();
                sourceInfo1.setPageId(pageId);
                sourceInfo1.setPageName(pageName);
                sourceInfo1.setMerchantCode(merchantCode);
                Gson mGson1 = new Gson();
                // Search opens with sourceType "6" and a SourceInfo naming this page and merchant.
                ARouter.getInstance().build("/qddapp/search")
                        .withString("sourceType", "6")
                        .withString("sourceInfo", mGson1.toJson(sourceInfo1))
                        .navigation();
            }
        });
        //去收藏列表页
        tvCollectionQuick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the popup before leaving. A guest gets quick login with the collection
                // trigger and the login type that asks for the collection list.
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
                if (Utils.isLogin()) {
                    SourceInfo sourceInfo8 = new SourceInfo();
                    sourceInfo8.setPageId(pageId);
                    sourceInfo8.setPageName(pageName);
                    sourceInfo8.setMerchantCode(merchantCode);
                    Gson mGson8 = new Gson();
                    ARouter.getInstance().build("/qddapp/mine/collection")
                            .withString("sourceInfo", mGson8.toJson(sourceInfo8))
                            .navigation();
                } else {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.收藏页.getPageFlag());
                    sourceInfo.setMerchantCode(merchantCode);

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("linkUrl", "/qddapp/mine/collection");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Gson mGson = new Gson();
                    LoginUtils.quickLogin(context, mGson.toJson(sourceInfo), "",
                            LoginType.个人详情简装页去收藏列表.getPageFlag());
                }
            }
        });
        //去关注列表页
        tvAttentionQuick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The follow list opens with request code 3215, so onActivityResult refreshes the
                // follow state on return. A guest logs in with the follow-list login type instead.
                if (Utils.isLogin()) {
                    SourceInfo sourceInfo9 = new SourceInfo();
                    sourceInfo9.setPageId(pageId);
                    sourceInfo9.setPageName(pageName);
                    sourceInfo9.setMerchantCode(merchantCode);
                    Gson mGson9 = new Gson();
                    ARouter.getInstance().build("/qddapp/mine/follow")
                            .withString("sourceInfo", mGson9.toJson(sourceInfo9))
                            .navigation(PersonalDetailActivity.this, 3215);//跳转到关注列表
                } else {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.关注页.getPageFlag());
                    sourceInfo.setMerchantCode(merchantCode);

                    Gson mGson = new Gson();
                    LoginUtils.quickLogin(context, mGson.toJson(sourceInfo), "",
                            LoginType.个人详情简装页去关注列表.getPageFlag());
                }
            }
        });
        // 创建PopupWindow对象，指定宽度和高度
        window = new PopupWindow(mContentView,
                DisplayUtil.dip2px(context, 94),
                DisplayUtil.dip2px(context, 172), true);
        // 设置背景颜色
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 点击外部可关闭
        window.setOutsideTouchable(true);
        // A focusable 94 x 172 dp popup with a transparent background that an outside touch can
        // dismiss. It drops below the anchor, aligned to the anchor's end edge.
        window.setTouchable(true);
        // 显示PopupWindow
        PopupWindowCompat.showAsDropDown(window, view, 0, 0, Gravity.END);
    }

    /**
     * 前往环信聊天
     *
     * @param dataDTO 获取到的业务员实体类
     */
    private void goToChat(PersonalBean.ContentDTO dataDTO) {
        // Builds the chat bundle. The chat id is trimmed and lower-cased and used as both
        // conversationId and target id; for example, " Abc1 " becomes "abc1". The merchant's logo
        // and name are read from merchant info.
        if (dataDTO != null) {
            SourceInfo sourceInfo1 = new SourceInfo();
            sourceInfo1.setPageId(pageId);
            sourceInfo1.setPageName(pageName);
            sourceInfo1.setMerchantCode(merchantCode);
            Bundle bundle = new Bundle();
            bundle.putString("conversationId", dataDTO.getEaseMobId().trim().toLowerCase());
            bundle.putInt("chatType", 1);

            // Pairs the merchant's avatar, name and chat id with the current user's avatar,
            // nickname and chat id.
            ExtraBean extraBean = new ExtraBean();
            extraBean.setToHXId(dataDTO.getEaseMobId().trim().toLowerCase());
            extraBean.setToHeadUrl(dataDTO.getMerchantInfo().getShopLogo());
            extraBean.setToNickName(dataDTO.getMerchantInfo().getMerchantName());
            extraBean.setFromHeadUrl(Utils.getUserAvatar());
            extraBean.setFromNickName(Utils.getNickName());
            extraBean.setFromHXId(Utils.getEaseIMId());
            bundle.putSerializable("extra", extraBean);

            // Merchant card sent with the chat: custom type "5" plus logo, name, code and company
            // intro.
            MerchantTxtBean merchantTxtBean = new MerchantTxtBean();
            merchantTxtBean.setEMCommunicateZidingyi("5");
            merchantTxtBean.setShopLogo(dataDTO.getMerchantInfo().getShopLogo());
            merchantTxtBean.setMerchantName(dataDTO.getMerchantInfo().getMerchantName());
            merchantTxtBean.setMerchantCode(merchantCode);
            merchantTxtBean.setCompanyIntro(dataDTO.getMerchantInfo().getCompanyIntro());
            bundle.putSerializable("merchant", merchantTxtBean);

            // Extra routing values for the chat screen, including shop name, SourceInfo JSON and
            // the welcome-message flag, all sent to /qddapp/chat.
            bundle.putInt("from", 2);
            bundle.putString("merchantCode", merchantCode);
            bundle.putString("shopName", dataDTO.getMerchantInfo().getMerchantName());
            Gson mGson = new Gson();
            bundle.putString("sourceInfo", mGson.toJson(sourceInfo1));
            bundle.putInt("isSendWelcome", 1);
            ARouter.getInstance().build("/qddapp/chat").with(bundle).navigation();
        }
    }

    /**
     * 关注商家
     */
    private void followPersonalData() {
        // Follows with merchantCode and userId. On isSuccess it sets isFollow and the button,
        // sends a MobclickAgent event whose item is merchantCode_ plus the code, toasts, and posts
        // a sticky FollowRxBean.
        Map<String, Object> map = new HashMap<>();
        map.put("merchantCode", merchantCode);
        map.put("userId", Utils.getUserId());
        HttpHelper.post(Constants.BASE_URL + "followMerchant/follow", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject body) {
                try {
                    if (body.getBoolean("isSuccess")) {
                        isFollow = true;
                        ivPersonalFollow.setVisibility(View.GONE);
                        tvPersonalFollowStatus.setText("已关注");
                        //关注成功-友盟自定义事件
                        Map<String, String> map = new HashMap<>();
                        map.put("item", "merchantCode_" + merchantCode);
                        MobclickAgent.onEvent(context, "__collect", map);
                        showTs("关注成功");
                        RxBus.getDefault().postSticky(new FollowRxBean());
                    } else {
                        showTs(body.getString("msg"));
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
     * 取消关注商家
     */
    private void delFollowPersonalData() {
        Map<String, Object> map = new HashMap<>();
        // The unfollow endpoint takes a JSON array of codes; here it holds just this merchant.
        JSONArray merchantCodeStr = new JSONArray();
        merchantCodeStr.put(merchantCode);
        map.put("merchantCodes", merchantCodeStr);
        map.put("userId", Utils.getUserId());
        HttpHelper.post(Constants.BASE_URL + "followMerchant/deleteFollow", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject body) {
                try {
                    // On success it resets isFollow and shows the plus icon and 关注 again, then
                    // posts the same sticky FollowRxBean as a follow.
                    if (body.getBoolean("isSuccess")) {
                        isFollow = false;
                        ivPersonalFollow.setVisibility(View.VISIBLE);
                        tvPersonalFollowStatus.setText("关注");
                        showTs("取消关注成功");
                        RxBus.getDefault().postSticky(new FollowRxBean());
                    } else {
                        showTs(body.getString("msg"));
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 3215 refreshes the follow state when logged in, whatever
        // resultCode is.
        if (requestCode == 3215) {
            //如果当前环境已登录，则获取关注状态
            if (Utils.isLogin()) {
                loadFollow();
            }
        }
    }

    /**
     * Binds every view field from the layout. Anything that touches these fields must run after
     * this call.
     */
    private void initView() {
        viewBar = findViewById(R.id.view_bar);
        rlTitleAll = findViewById(R.id.rl_title_all);
        imgBack = findViewById(R.id.img_back);
        tvTitleName = findViewById(R.id.tv_title_name);
        imgRight = findViewById(R.id.img_right);
        tvRight = findViewById(R.id.tv_right);
        llPersonalFollow = findViewById(R.id.ll_personal_follow);
        ivPersonalFollow = findViewById(R.id.iv_personal_follow);
        tvPersonalFollowStatus = findViewById(R.id.tv_personal_follow_status);
        tvPersonalName = findViewById(R.id.tv_personal_name);
        ivPersonalFlag = findViewById(R.id.iv_personal_flag);
        tvPersonalInfoTitle = findViewById(R.id.tv_personal_info_title);
        tvPersonalServiceYear = findViewById(R.id.tv_personal_service_year);
        tvEmployedCompany = findViewById(R.id.tv_employed_company);
        tvField = findViewById(R.id.tv_field);
        tvServiceScope = findViewById(R.id.tv_service_scope);
        tvCompanyAddress = findViewById(R.id.tv_company_address);
        ivDocumentDisplay = findViewById(R.id.iv_document_display);
        rlPersonalDetailAvatar = findViewById(R.id.rl_personal_detail_avatar);
        rivShopDetailTitleWhite = findViewById(R.id.riv_shop_detail_title_white);
        fslPersonalDetailBottom = findViewById(R.id.fsl_personal_detail_bottom);
        ivBottomPersonalAvatar = findViewById(R.id.iv_bottom_personal_avatar);
        tvPersonalAskContent = findViewById(R.id.tv_personal_ask_content);
        llPersonalDetailTime = findViewById(R.id.ll_personal_detail_time);
        tvPersonalDetailTime = findViewById(R.id.tv_personal_detail_time);
        viewPersonalDetailTime = findViewById(R.id.view_personal_detail_time);
        llPersonalDetailHelp = findViewById(R.id.ll_personal_detail_help);
        tvPersonalDetailHelp = findViewById(R.id.tv_personal_detail_help);
        viewPersonalDetailHelp = findViewById(R.id.view_personal_detail_help);
        tvPersonalDetailCity = findViewById(R.id.tv_personal_detail_city);
        llPersonalDetailOnlineChat = findViewById(R.id.ll_personal_detail_online_chat);
        llPersonalDetail = findViewById(R.id.ll_personal_detail);
        llPersonalEmpty = findViewById(R.id.ll_personal_empty);
        imgEmptyBack = findViewById(R.id.img_empty_back);
        imgShopEmpty = findViewById(R.id.img_shop_empty);
        llPersonalServiceYear = findViewById(R.id.ll_personal_service_year);
        llEmployedCompany = findViewById(R.id.ll_employed_company);
        llField = findViewById(R.id.ll_field);
        llServiceScope = findViewById(R.id.ll_service_scope);
        llCompanyAddress = findViewById(R.id.ll_company_address);
        llDocumentDisplay = findViewById(R.id.ll_document_display);
        llPersonalDetailBg = findViewById(R.id.ll_personal_detail_bg);
        rlBottomHardcoverAvatar = findViewById(R.id.rl_bottom_hardcover_avatar);
        imgRight1 = findViewById(R.id.img_right1);
        tvPersonalLabel = findViewById(R.id.tv_personal_label);
    }


    @Override
    public int getLayoutId() {
        // Layout that initView binds against.
        return R.layout.act_personal_detail;
    }

    @Override
    public Object newP() {
        // No presenter is used; every request goes straight through HttpHelper.
        return null;
    }

    @Override
    protected void onDestroy() {
        // Removes both bus subscriptions and every timer callback before the superclass tears
        // down.
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (subscribe2 != null) {
            RxSubscriptions.remove(subscribe2);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Records the back click with the current businessCode, then lets the superclass handle
        // back.
        try {
            PointDao.getInstance(context)
                    .addPointClick("Click", SpUtils.getString("traceId"),
                            Utils.getUserId(), "", merchantCode, pageId, pageName,
                            ClickFlag.返回点击.getPageFlag(), ClickFlag.返回点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                            businessCode, "", "", "", 0);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }
}
