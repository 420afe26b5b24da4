/*
 * Runs a phone-number one-tap login through the QuickLogin SDK in two forms: a full-screen
 * authorization page, and a half-height dialog page with an SMS-code fallback. Control runs from a
 * public entry point through a network-type check and an optional number prefetch, then to a
 * method that builds and installs a UnifyUiConfig, and then to oneKeyLogin. When a token arrives,
 * login posts it to user/oauth; the SMS path posts to user/regLogin through loadLogin. A
 * successful response is stored through Utils and SpUtils, followed by saveUserRequire,
 * loadUserAuth and gotoMain, which posts a sticky _Login event and closes the page. Static fields
 * hold the caller's context (isFromMain, mLoginType, mAttachInfo, mToolsDemandBean, network,
 * loginCodeDialog, t). Callbacks read these fields later, so a new entry call made before an
 * earlier flow finishes changes what that flow's callbacks see.
 */
package com.renrevik.component.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fm.openinstall.OpenInstall;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.huawei.hms.analytics.HiAnalytics;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.ActivityLifecycleCallbacks;
import com.netease.nis.quicklogin.listener.LoginListener;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.netease.nis.quicklogin.utils.LoginUiHelper;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.contract._Login;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.MyService;
import com.renrevik.component.R;
import com.renrevik.component.activity.AddNeedInfoActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.ToolsDemandBean;
import com.renrevik.component.bean.UserLabelBean;
import com.renrevik.component.dialog.LoginCodeDialog;
import com.renrevik.component.dialog.QuickLoginTipDialog;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.model.LoginModel;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.point.UpdateServiceNew;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only helper with no instances. Each public entry point rewrites the shared static fields,
 * and the SDK and HTTP callbacks created afterwards read them back asynchronously.
 */
public class LoginUtils {

    /**
     * True when the flow was started from MainActivityNew or AddNeedInfoActivity. It is forwarded
     * unchanged in every /qddapp/Login route, every _Login event, and nothing else.
     */
    private static boolean isFromMain;
    /**
     * SMS-code dialog shared by the dialog variant's prefetch-failure path and its "other login"
     * custom view. Each of those creates a new instance here. loadLogin dismisses it on success,
     * and gotoMain dismisses it if it is still showing.
     */
    private static LoginCodeDialog loginCodeDialog;
    /**
     * Page id of the one-tap page, read at call time for the SourceInfo built in each flow, the
     * screen tracking in onResume, the _Login close events and the attachInfo link in gotoMain.
     */
    public static String mPageId = PageFlag.一键登录页.getPageFlag();
    public static String mPageName = PageFlag.一键登录页.name();
    /**
     * Network type from QuickLogin.checkNetWork, possibly replaced by the cached SpUtils value.
     * Its only reader is QuickLoginTipDialog, which receives it when the user taps login without
     * accepting privacy.
     */
    private static int network;
    /**
     * Intent for UpdateServiceNew, shared by both page variants. onResume replaces it and onPause
     * stops whatever Intent was stored last, so the two callbacks must run in that order on the
     * same page.
     */
    public static Intent t;
    /**
     * Set only by the public quickLogin overloads. quickLoginDialog clears mAttachInfo and leaves
     * mLoginType from the previous call in place.
     */
    private static int mLoginType;
    /**
     * Attach info that goes out in the fallback routes. In gotoMain, when it is non-empty, it is
     * also handed to ARouterUtils.linkARouter after a successful login.
     */
    private static String mAttachInfo;
    /**
     * Optional tool-demand payload. When non-null, the login requests add goDistribution=false and
     * five fields to qddUserInfoSeoReqDto, and every /qddapp/Login route attaches it as the
     * Serializable extra "toolsDemand".
     */
    private static ToolsDemandBean mToolsDemandBean = null;

    /**
     * Attach-info entry point. It clears any tool demand left from an earlier call and stores the
     * attach info and login type before delegating, because the callbacks started by the private
     * quickLogin read these fields later rather than taking parameters.
     */
    public static void quickLogin(Activity mContext, String mSourceInfo, String attachInfo, int loginType) {
        mToolsDemandBean = null;
        mAttachInfo = attachInfo;
        mLoginType = loginType;
        quickLogin(mContext, mSourceInfo);
    }

    /**
     * Tool-demand entry point. It sets mAttachInfo to an empty string, so gotoMain's deep-link
     * step is skipped for flows started here.
     */
    public static void quickLogin(Activity mContext, String mSourceInfo, ToolsDemandBean mToolsDemandBean, int loginType) {
        LoginUtils.mToolsDemandBean = mToolsDemandBean;
        mAttachInfo = "";
        mLoginType = loginType;
        quickLogin(mContext, mSourceInfo);
    }

    /**
     * Shared body of both quickLogin overloads. It sets isFromMain, settles the network type,
     * builds the SourceInfo pair and then either prefetches the number or goes straight to
     * canOneKeyLogin.
     */
    private static void quickLogin(Activity mContext, String mSourceInfo) {
        // Only these two Activity classes count as coming from main. Any other Activity, including
        // a subclass of neither, gives false.
        if (mContext instanceof MainActivityNew || mContext instanceof AddNeedInfoActivity) {
            isFromMain = true;
        } else {
            isFromMain = false;
        }
        // A stored value of 0 means the live checkNetWork result is used as it is and is not
        // written back. Otherwise a live result other than 4 or 5 replaces the stored one, while 4
        // or 5 makes the last stored value be used. For example, stored 2 with live 4 gives
        // network 2, and stored 2 with live 1 stores and uses 1.
        if (SpUtils.getInt(Constants.NETWORK) == 0) {
            network = QuickLogin.getInstance().checkNetWork(mContext);
        } else {
            // checkNetWork is called up to three times here, and the value kept is the one from
            // the third call.
            if (QuickLogin.getInstance().checkNetWork(mContext) != 4 && QuickLogin.getInstance().checkNetWork(mContext) != 5) {
                network = QuickLogin.getInstance().checkNetWork(mContext);
                SpUtils.setInt(Constants.NETWORK, network);
            } else {
                network = SpUtils.getInt(Constants.NETWORK);
            }
        }
        // Gson returns null for null or empty mSourceInfo, so beforeSourceInfo can be null and is
        // checked before use. Malformed JSON makes Gson throw, and that exception is not caught in
        // this method.
        SourceInfo beforeSourceInfo = new Gson().fromJson(mSourceInfo, SourceInfo.class);
        // Describes the one-tap page itself with mPageName and mPageId, and carries over only the
        // caller's triggerModule. This is the object later sent as sourceInfo in the change-phone
        // and error routes.
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.setPageName(mPageName);
        sourceInfo.setPageId(mPageId);
        if (beforeSourceInfo != null) {
            sourceInfo.setTriggerModule(beforeSourceInfo.getTriggerModule());
        }

        // PHONE_SUCCESS_TIME holds the time of the last successful prefetch, or 0 after a failure,
        // and is shared with quickLoginDialog. With a window of 5*60*1000 = 300000 ms, a last
        // success at T skips the prefetch for a call at T+299000 and prefetches again at T+301000.
        long lastPhoneSuccessTime = SpUtils.getLong(Constants.PHONE_SUCCESS_TIME, 0);
        if (System.currentTimeMillis() - lastPhoneSuccessTime > 5 * 60 * 1000) {
            //如果距离上次调起一键登录已超过5分钟，请重新调用预取号接口
            QuickLogin.getInstance().prefetchMobileNumber(new QuickLoginPreMobileListener() {
                @Override
                public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                    // The page is started before the timestamp is saved, and both happen inside
                    // the SDK callback, so nothing here waits for the page to open.
                    canOneKeyLogin(mContext, beforeSourceInfo, sourceInfo);
                    SpUtils.setLong(Constants.PHONE_SUCCESS_TIME, System.currentTimeMillis());
                }

                @Override
                public void onGetMobileNumberError(String YDToken, String msg) {
                    Log.e("QuickLogin", msg);
                    // Resetting to 0 makes the next entry call prefetch again instead of trusting
                    // an old success.
                    SpUtils.setLong(Constants.PHONE_SUCCESS_TIME, 0);
                    // Falls back to the ordinary login page with the caller's original mSourceInfo
                    // string, not the one-tap SourceInfo, and without the quickLogin flag that the
                    // other routes set.
                    Postcard postcard = ARouter.getInstance()
                            .build("/qddapp/Login")
                            .withString("sourceInfo", mSourceInfo)
                            .withBoolean("isFromMain", isFromMain)
                            .withInt("loginType", mLoginType)
                            .withString("attachInfo", mAttachInfo);
                    if (mToolsDemandBean != null) {
                        postcard.withSerializable("toolsDemand", mToolsDemandBean);
                    }
                    postcard.navigation();
                }
            });
        } else {
            // Inside the five-minute window the earlier prefetch is reused, and the authorization
            // page is built directly.
            canOneKeyLogin(mContext, beforeSourceInfo, sourceInfo);
        }
    }

    /**
     * Builds the full-screen authorization page: two custom text views, the layout and privacy
     * settings, a privacy-refusal listener and lifecycle callbacks. It installs that config on the
     * QuickLogin singleton and then calls oneKeyLogin.
     */
    private static void canOneKeyLogin(Activity mContext, SourceInfo beforeSourceInfo, SourceInfo sourceInfo) {
        // IS_OPEN is set in the page's onCreate and cleared in its onDestroy. While it is set, a
        // repeated request only shows a toast and returns, so a second authorization page is not
        // stacked on the first.
        if (SpUtils.getBoolean(Constants.IS_OPEN)) {
            ToastUtils.show("请勿频繁操作");
            return;
        }
        // Random id for this page view, captured by the lifecycle callbacks. It pairs
        // trackAppViewScreenBegin with trackAppViewScreenEnd and is passed to UpdateServiceNew as
        // "pointId".
        String mPointId = UUID.randomUUID().toString();
        // Shared medium sans-serif face used for the masked phone number.
        Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        //自定义控件

        TextView giveUpTv = new TextView(mContext);
        // Becomes the "giveUpWelfare" custom view. Tapping it closes the page the same way a
        // cancel in oneKeyLogin does.
        giveUpTv.setText("放弃福利");
        giveUpTv.setTextSize(15);
        giveUpTv.setTextColor(mContext.getResources().getColor(R.color.color_99));
        // Padding values are dp converted to pixels by DisplayUtil.dip2px. This gives a
        // 20/12/20/11 dp touch area around the text.
        giveUpTv.setPadding(DisplayUtil.dip2px(mContext, 20), DisplayUtil.dip2px(mContext, 12), DisplayUtil.dip2px(mContext, 20), DisplayUtil.dip2px(mContext, 11));

        // Becomes the "changePhone" custom view, which leaves one-tap login for the ordinary login
        // page.
        TextView otherPhoneTv = new TextView(mContext);
        otherPhoneTv.setText("切换号码");
        otherPhoneTv.setTextSize(15);
        otherPhoneTv.setGravity(Gravity.CENTER_HORIZONTAL);
        otherPhoneTv.setTextColor(mContext.getResources().getColor(R.color.main_color));
        otherPhoneTv.setPadding(DisplayUtil.dip2px(mContext, 12), DisplayUtil.dip2px(mContext, 12), DisplayUtil.dip2px(mContext, 12), DisplayUtil.dip2px(mContext, 12));

        // Width MATCH_PARENT lets the CENTER_HORIZONTAL gravity set on the view center its text
        // across the page. The 458 dp top margin places it relative to the login button configured
        // below, which has top offset 402 and height 44.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtil.dip2px(mContext, 458);
        otherPhoneTv.setLayoutParams(params);

        // A new config is built on every call, because it captures this call's mContext drawables,
        // colors and listeners. It has no effect until it is installed through setUnifyUiConfig
        // before onePass.
        UnifyUiConfig unifyUiConfig = new UnifyUiConfig.Builder()
                .setStatusBarColor(Color.parseColor("#ffffff"))//设置状态栏颜色
                .setStatusBarDarkColor(true)//设置状态栏深浅色模式开关,true:使用深色模式   false:使用浅色模式
                .setLogoIconDrawable(mContext.getDrawable(R.mipmap.icon_quick_login_logo))//设置应用图标资源图片
                .setLogoTopYOffset(216)//设置应用图标相对于导航栏的顶部偏移
                .setLogoWidth(60)//设置应用图标宽度
                .setLogoHeight(60)//设置应用图标高度
                .setMaskNumberColor(mContext.getResources().getColor(R.color.color_33))//设置掩码号的字体颜色
                .setMaskNumberDpSize(28)//设置掩码号的字体大小（单位：dp）
                .setMaskNumberTopYOffset(292)//设置掩码号码相对于顶部的偏移
                .setMaskNumberTypeface(typeface)//设置掩码字体
                .setSloganTopYOffset(334)//设置认证品牌（slogan）相对于顶部的偏移
                .setSloganColor(mContext.getResources().getColor(R.color.color_88))//设置认证品牌（slogan）字体颜色
                .setSloganDpSize(13)//设置认证品牌(slogan)字体大小dp
                .setLoginBtnText("登录后享有更多会员服务")
                .setLoginBtnTextColor(mContext.getResources().getColor(R.color.white))
                .setLoginBtnTextDpSize(15)//设置登录按钮文本字体大小
                .setLoginBtnBackgroundDrawable(mContext.getDrawable(R.drawable.bg_main_4))//设置一键登录按钮可以点击时的背景样式
                .setLoginBtnTopYOffset(402)//设置一键登录按钮相对于顶部的偏移
                .setLoginBtnWidth(287)//设置登录按钮宽度dp
                .setLoginBtnHeight(44)//设置登录按钮高度dp
                .setBackgroundImageDrawable(mContext.getDrawable(R.mipmap.icon_quick_login_bg))//设置整个授权页的背景图片
                .setPrivacyTextColor(mContext.getResources().getColor(R.color.color_99))//设置隐私条款文本的颜色
                .setPrivacyProtocolColor(mContext.getResources().getColor(R.color.main_color))//设置隐私条款协议名称的字体颜色
                .setPrivacyDpSize(12)//设置服务条款字体大小（单位：dp）
                .setPrivacyBottomYOffset(24)//设置隐私栏相对于屏幕下方的偏移
                .setPrivacyMarginLeft(44)//设置服务条款左边距dp
                .setPrivacyMarginRight(48)
                .setPrivacyTextMarginLeft(7)//设置隐私栏CheckBox与隐私条款间的距离,单位dp
                .setCheckBoxGravity(Gravity.TOP)//设置隐私栏CheckBox与隐私条款间的对齐方式
                .setPrivacyState(false)//设置隐私协议状态:true(提前勾选),false(需要点击勾选框)
                .setCheckedImageDrawable(mContext.getDrawable(R.mipmap.icon_sel_gray))//设置选中隐私的勾选框图片
                .setUnCheckedImageDrawable(mContext.getDrawable(R.mipmap.icon_no_sel_gray))//设置未选中隐私的勾选框图片
                .setPrivacyTextStart("已阅读并同意")
                .setPrivacyTextEnd("并知悉合作伙伴将可通过我们与之共享的联系方式直接联系您")
                .setProtocolText("《用户服务协议》")
                .setProtocolLink(Constants.LAW_URL)
                .setProtocol2Text("《隐私政策》")
                .setProtocol2Link(Constants.PRIVACY_POLICY_URL)
                .setPrivacyCheckBoxWidth(16)//设置复选框的宽度 dp
                .setPrivacyCheckBoxHeight(16)//设置复选框的高度 dp
                .setProtocolPageNavTitle("移动服务及隐私协议", "联通服务及隐私协议", "电信服务及隐私协议")//设置点击隐私条款协议名称后的导航栏标题，依次对应 移动->联通->电信
                .setPrivacyDialogAuto(true)
                .addCustomView(giveUpTv, "giveUpWelfare", 2, new LoginUiHelper.CustomViewListener() {
                    // Records the click, closes the authorization page and posts a sticky _Login
                    // with close=true carrying the current page, isFromMain and mLoginType.
                    // Listeners of _Login then see the same event as for an SDK cancel.
                    @Override
                    public void onClick(Context context, View view) {
                        // Utils.longToString declares ParseException. It is printed and swallowed,
                        // so a failed analytics timestamp never blocks the click action that
                        // follows.
                        try {
                            PointDao.getInstance(context).addPointClickOther("Click", SpUtils.getString("traceId"), Utils.getUserId(),
                                    "", "", PageFlag.一键登录页.getPageFlag(), PageFlag.一键登录页.name(),
                                    ClickFlag.放弃福利点击.getPageFlag(), ClickFlag.放弃福利点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        QuickLogin.getInstance().quitActivity();
                        _Login login = new _Login();
                        login.setClose(true);
                        login.setPageId(mPageId);
                        login.setPageName(mPageName);
                        login.setFromMain(isFromMain);
                        login.setLoginType(mLoginType);
                        RxBus.getDefault().postSticky(login);
                    }
                })
                .addCustomView(otherPhoneTv, "changePhone", 2, new LoginUiHelper.CustomViewListener() {
                    // Records the click and routes to /qddapp/Login with the one-tap SourceInfo
                    // and quickLogin=true. Unlike giveUpWelfare, it does not call quitActivity or
                    // post a _Login event.
                    @Override
                    public void onClick(Context context, View view) {
                        try {
                            PointDao.getInstance(context).addPointClickOther("Click", SpUtils.getString("traceId"), Utils.getUserId(),
                                    "", "", PageFlag.一键登录页.getPageFlag(), PageFlag.一键登录页.name(),
                                    ClickFlag.一键登录切换点击.getPageFlag(), ClickFlag.一键登录切换点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Serializes the local sourceInfo at click time, so the route carries this
                        // page's id and name plus the caller's triggerModule.
                        Postcard postcard = ARouter.getInstance()
                                .build("/qddapp/Login")
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .withBoolean("quickLogin", true)
                                .withBoolean("isFromMain", isFromMain)
                                .withInt("loginType", mLoginType)
                                .withString("attachInfo", mAttachInfo);
                        if (mToolsDemandBean != null) {
                            postcard.withSerializable("toolsDemand", mToolsDemandBean);
                        }
                        postcard.navigation();
                    }
                })
                .setLoginListener(new LoginListener() {
                    // Runs when login is tapped while the privacy box is unchecked. It records the
                    // tap and shows QuickLoginTipDialog, so that agreeing there completes the
                    // login without a second manual tap.
                    @Override
                    public boolean onDisagreePrivacy(TextView privacyTV, Button loginBtn) {
                        try {
                            PointDao.getInstance(mContext).addPointClickOther("Click", SpUtils.getString("traceId"), Utils.getUserId(),
                                    "", "", PageFlag.一键登录页.getPageFlag(), PageFlag.一键登录页.name(),
                                    ClickFlag.一键登录点击.getPageFlag(), ClickFlag.一键登录点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Built on the login button's context, which is the authorization page
                        // showing the button, rather than on the caller's mContext. The cached
                        // network value is passed along for the dialog's display.
                        QuickLoginTipDialog quickLoginTipDialog = new QuickLoginTipDialog(loginBtn.getContext(), network);
                        quickLoginTipDialog.setOnAgreeClickListener(new QuickLoginTipDialog.OnAgreeClickListener() {
                            @Override
                            public void onClick() {
                                try {
                                    PointDao.getInstance(mContext).addPointClickOther("Click", SpUtils.getString("traceId"), Utils.getUserId(),
                                            "", "", PageFlag.一键登录页.getPageFlag(), PageFlag.一键登录页.name(),
                                            ClickFlag.一键登录授权弹窗点击.getPageFlag(), ClickFlag.一键登录授权弹窗点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The privacy state is set before the programmatic click so that
                                // the repeated click is handled as accepted rather than coming
                                // back into onDisagreePrivacy.
                                QuickLogin.getInstance().setPrivacyState(true);
                                loginBtn.performClick();
                            }
                        });
                        quickLoginTipDialog.show();
                        return true;
                    }

                })
                .setActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                    @Override
                    public void onCreate(Activity activity) {
                        // Marks the page as open. canOneKeyLogin refuses new requests until
                        // onDestroy clears the flag.
                        SpUtils.setBoolean(Constants.IS_OPEN, true);
                    }

                    @Override
                    public void onStart(Activity activity) {

                    }

                    @Override
                    public void onResume(Activity activity) {
                        if (!TextUtils.isEmpty(mPointId)) {
                            // The planned end time is now plus defaultPageDuration seconds, with a
                            // default of 5. For example, time 1000000 gives an end of 1005000 ms.
                            long time = System.currentTimeMillis();
                            try {
                                String date = Utils.longToString(time, "yyyy-MM-dd HH:mm:ss");
                                SensorsDataPrivate.trackAppViewScreenBegin(activity, time, time + SpUtils.getLong("defaultPageDuration", 5) * 1000,
                                        date, mPointId, mPageId, mPageName, new Gson().toJson(beforeSourceInfo));
                                // A fresh Intent is stored in the static t for onPause to stop. If
                                // the service is already running it is stopped first, so the start
                                // below delivers the new pointId to a fresh service.
                                t = new Intent(activity, UpdateServiceNew.class);
                                // The running check matches the service by this class-name string.
                                // Renaming or moving UpdateServiceNew would make the check stop
                                // matching.
                                if (SystemUtil.isServiceRunning(mContext, "com.renrevik.component.point.UpdateServiceNew")) {
                                    //如果UpdateServiceNew正在运行，停止该Service
                                    mContext.stopService(t);
                                }
                                t.putExtra("pointId", mPointId);
                                activity.startService(t);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onPause(Activity activity) {
                        // Stops the service started in onResume through the shared Intent and ends
                        // the screen tracking under the same mPointId.
                        if (!TextUtils.isEmpty(mPointId)) {
                            activity.stopService(t);
                            SensorsDataPrivate.trackAppViewScreenEnd(activity, System.currentTimeMillis(), mPointId);
                        }
                    }

                    @Override
                    public void onStop(Activity activity) {

                    }

                    @Override
                    public void onDestroy(Activity activity) {
                        // Releases the IS_OPEN guard, so a later canOneKeyLogin call can open the
                        // page again.
                        SpUtils.setBoolean(Constants.IS_OPEN, false);
                    }

                })
                .build(mContext);
        // Installing the config must come before oneKeyLogin, because onePass opens the page with
        // whatever config the singleton holds.
        QuickLogin.getInstance().setUnifyUiConfig(unifyUiConfig);
        // Both SourceInfo objects cross into oneKeyLogin as JSON text. A null beforeSourceInfo
        // becomes the text "null" through Gson.
        oneKeyLogin(mContext, new Gson().toJson(beforeSourceInfo), new Gson().toJson(sourceInfo));
    }


    /**
     * Bottom-dialog variant. It clears attachInfo and the tool demand and sets isFromMain, but sets
     * no login type, so the earlier one stays in use. It does not check IS_OPEN. On a failed
     * prefetch it opens LoginCodeDialog in
     * place instead of routing to the login page.
     */
    public static void quickLoginDialog(Activity mContext, String mSourceInfo) {
        // Resets the tool demand and attach info, so a dialog login sends neither the SEO fields
        // nor a deep link in gotoMain.
        mToolsDemandBean = null;
        mAttachInfo = "";
        isFromMain = mContext instanceof MainActivityNew || mContext instanceof AddNeedInfoActivity;
        // Same network caching rule as quickLogin: stored 0 means live and unsaved, a live 4 or 5
        // means the stored value, and any other live value is stored and used.
        if (SpUtils.getInt(Constants.NETWORK) == 0) {
            network = QuickLogin.getInstance().checkNetWork(mContext);
        } else {
            if (QuickLogin.getInstance().checkNetWork(mContext) != 4 && QuickLogin.getInstance().checkNetWork(mContext) != 5) {
                network = QuickLogin.getInstance().checkNetWork(mContext);
                SpUtils.setInt(Constants.NETWORK, network);
            } else {
                network = SpUtils.getInt(Constants.NETWORK);
            }
        }
        // Null or empty mSourceInfo gives a null beforeSourceInfo, which the ShowDialog logging
        // and loadLogin both tolerate.
        SourceInfo beforeSourceInfo = new Gson().fromJson(mSourceInfo, SourceInfo.class);
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.setPageName(mPageName);
        sourceInfo.setPageId(mPageId);
        if (beforeSourceInfo != null) {
            sourceInfo.setTriggerModule(beforeSourceInfo.getTriggerModule());
        }

        // Shares the PHONE_SUCCESS_TIME key with quickLogin, so a prefetch made by either variant
        // counts for the other within the five-minute window.
        long lastPhoneSuccessTime = SpUtils.getLong(Constants.PHONE_SUCCESS_TIME, 0);
        if (System.currentTimeMillis() - lastPhoneSuccessTime > 5 * 60 * 1000) {
            //如果距离上次调起一键登录已超过5分钟，请重新调用预取号接口
            QuickLogin.getInstance().prefetchMobileNumber(new QuickLoginPreMobileListener() {
                @Override
                public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                    // Opens the half-height page first and then records the prefetch time,
                    // matching the full-page variant.
                    canOneKeyLoginDialog(mContext, beforeSourceInfo, sourceInfo);
                    SpUtils.setLong(Constants.PHONE_SUCCESS_TIME, System.currentTimeMillis());
                }

                @Override
                public void onGetMobileNumberError(String YDToken, String msg) {
                    Log.e("QuickLogin", msg);
                    SpUtils.setLong(Constants.PHONE_SUCCESS_TIME, 0);
                    // When the number cannot be prefetched, the flow switches to SMS-code login in
                    // a dialog over the calling Activity. The dialog's confirm listener hands the
                    // entered phone and code to loadLogin.
                    loginCodeDialog = new LoginCodeDialog(mContext);
                    loginCodeDialog.setOnAgreeClickListener(new LoginCodeDialog.OnAgreeClickListener() {
                        @Override
                        public void onClick(String phone, String code) {
                            loadLogin(mContext, phone, code, beforeSourceInfo);
                        }
                    });
                    // The prefetch answer arrives asynchronously, so the dialog is shown only when
                    // Utils.isDestroy does not report mContext as destroyed.
                    if (!Utils.isDestroy(mContext)) {
                        loginCodeDialog.show();
                    }
                }
            });
        } else {
            canOneKeyLoginDialog(mContext, beforeSourceInfo, sourceInfo);
        }
    }

    /**
     * Builds the half-height dialog version of the authorization page: no navigation bar or logo,
     * and three custom views (close, title, other login). Unlike canOneKeyLogin, it does not check
     * IS_OPEN before building.
     */
    private static void canOneKeyLoginDialog(Activity mContext, SourceInfo beforeSourceInfo, SourceInfo sourceInfo) {
        // Per-view id for screen tracking and UpdateServiceNew, as in the full-page variant.
        String mPointId = UUID.randomUUID().toString();
        Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        //自定义控件

        View closeView = LayoutInflater.from(mContext).inflate(R.layout.layout_quick_login_dialog_close, null);

        // Static title registered as "textViewTitle". Its click listener is empty, so it only
        // displays text.
        TextView titleView = new TextView(mContext);
        titleView.setText("登录后，享更多会员服务");
        titleView.setTextSize(17);
        titleView.setTypeface(typeface);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setTextColor(mContext.getResources().getColor(R.color.color_161924));

        // LinearLayout params with a 48 dp top margin, converted to pixels. MATCH_PARENT width
        // lets the centered gravity place the text in the middle of the dialog.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DisplayUtil.dip2px(mContext, 48);
        titleView.setLayoutParams(titleParams);

        // Inflated with a null parent, so its size and position come only from otherParams below.
        View otherLoginView = LayoutInflater.from(mContext).inflate(R.layout.layout_quick_login_dialog_other, null);

        // Wrap-content size, centered horizontally by the RelativeLayout rule and placed 314 dp
        // from the top of the dialog page.
        RelativeLayout.LayoutParams otherParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otherParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherParams.topMargin = DisplayUtil.dip2px(mContext, 314);
        otherLoginView.setLayoutParams(otherParams);

        // Offsets here (84, 124, 170, 186) are smaller than the full page's because they are
        // measured inside the 375-high dialog area set by setDialogMode.
        UnifyUiConfig unifyUiConfig = new UnifyUiConfig.Builder()
                .setStatusBarColor(Color.parseColor("#ffffff"))//设置状态栏颜色
                .setStatusBarDarkColor(true)//设置状态栏深浅色模式开关,true:使用深色模式   false:使用浅色模式
                .setHideNavigation(true)
                .setHideLogo(true)
                .setMaskNumberTopYOffset(84)//设置掩码号码相对于顶部的偏移
                .setMaskNumberColor(mContext.getResources().getColor(R.color.color_33))//设置掩码号的字体颜色
                .setMaskNumberDpSize(28)//设置掩码号的字体大小（单位：dp）
                .setMaskNumberTypeface(typeface)//设置掩码字体
                .setSloganTopYOffset(124)//设置认证品牌（slogan）相对于顶部的偏移
                .setSloganColor(mContext.getResources().getColor(R.color.color_88))//设置认证品牌（slogan）字体颜色
                .setSloganDpSize(13)//设置认证品牌(slogan)字体大小dp
                .setLoginBtnText("本机号码一键登录")
                .setLoginBtnTextColor(mContext.getResources().getColor(R.color.white))
                .setLoginBtnTextDpSize(15)//设置登录按钮文本字体大小
                .setLoginBtnBackgroundDrawable(mContext.getDrawable(R.drawable.bg_main_4))//设置一键登录按钮可以点击时的背景样式
                .setLoginBtnTopYOffset(170)//设置一键登录按钮相对于顶部的偏移
                .setLoginBtnWidth(313)
                .setLoginBtnHeight(44)
                .setBackgroundImageDrawable(mContext.getDrawable(R.mipmap.icon_one_login_bg))//设置整个授权页的背景图片
                .setPrivacyTextColor(mContext.getResources().getColor(R.color.color_99))//设置隐私条款文本的颜色
                .setPrivacyProtocolColor(mContext.getResources().getColor(R.color.main_color))//设置隐私条款协议名称的字体颜色
                .setPrivacyDpSize(12)//设置服务条款字体大小（单位：dp）
                .setPrivacyTopYOffset(186)//设置隐私栏相对于屏幕上方的偏移
                .setPrivacyMarginLeft(32)//设置服务条款左边距dp
                .setPrivacyMarginRight(32)
                .setPrivacyTextMarginLeft(6)//设置隐私栏CheckBox与隐私条款间的距离,单位dp
                .setCheckBoxGravity(Gravity.TOP)//设置隐私栏CheckBox与隐私条款间的对齐方式
                .setPrivacyState(false)//设置隐私协议状态:true(提前勾选),false(需要点击勾选框)
                .setCheckedImageDrawable(mContext.getDrawable(R.mipmap.icon_one_login_sel))//设置选中隐私的勾选框图片
                .setUnCheckedImageDrawable(mContext.getDrawable(R.mipmap.icon_one_login_no_sel))//设置未选中隐私的勾选框图片
                .setPrivacyTextStart("已阅读并同意")
                .setPrivacyTextEnd("并知悉合作伙伴将可通过我们与之共享的联系方式直接联系您")
                .setProtocolText("《用户服务协议》")
                .setProtocolLink(Constants.LAW_URL)
                .setProtocol2Text("《隐私政策》")
                .setProtocol2Link(Constants.PRIVACY_POLICY_URL)
                .setPrivacyCheckBoxWidth(16)//设置复选框的宽度 dp
                .setPrivacyCheckBoxHeight(16)//设置复选框的高度 dp
                .setProtocolPageNavTitle("移动服务及隐私协议", "联通服务及隐私协议", "电信服务及隐私协议")//设置点击隐私条款协议名称后的导航栏标题，依次对应 移动->联通->电信
                .addCustomView(closeView, "iv_quick_login_dialog_close", 2, new LoginUiHelper.CustomViewListener() {
                    // Logs the close click under the dialog page flag and closes the page. It
                    // posts no _Login event, unlike the full page's giveUpWelfare.
                    @Override
                    public void onClick(Context context, View view) {
                        try {
                            PointDao.getInstance(context).addPointClickOther("Click", SpUtils.getString("traceId"), Utils.getUserId(),
                                    "", "", PageFlag.一键登录半弹窗页.getPageFlag(), PageFlag.一键登录半弹窗页.name(),
                                    ClickFlag.一键登录关闭点击.getPageFlag(), ClickFlag.一键登录关闭点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        QuickLogin.getInstance().quitActivity();
                    }
                })
                .addCustomView(titleView, "textViewTitle", 2, new LoginUiHelper.CustomViewListener() {
                    @Override
                    public void onClick(Context context, View view) {
                    }
                })
                .addCustomView(otherLoginView, "ll_change_other_login", 2, new LoginUiHelper.CustomViewListener() {
                    // Closes the one-tap page before anything else, then records the switch click,
                    // logs a ShowDialog event and opens the SMS-code dialog over the caller.
                    @Override
                    public void onClick(Context context, View view) {
                        QuickLogin.getInstance().quitActivity();
                        try {
                            PointDao.getInstance(mContext).addPointClickOther("Click", SpUtils.getString("traceId"), Utils.getUserId(),
                                    "", "", PageFlag.一键登录半弹窗页.getPageFlag(), PageFlag.一键登录半弹窗页.name(),
                                    ClickFlag.一键登录切换点击.getPageFlag(), ClickFlag.一键登录切换点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Page flag and name of the SMS-code dialog, sent as the shown dialog in
                        // the ShowDialog event, while beforeSourceInfo supplies the page it
                        // appears over.
                        String pageFlag = PageFlag.验证码登录弹窗.getPageFlag();
                        String pageName = PageFlag.验证码登录弹窗.name();
                        // New random id for each display of the code dialog.
                        String dialogId = UUID.randomUUID().toString();
                        try {
                            // This path reads the page id and name from beforeSourceInfo, and
                            // sends empty values when mSourceInfo parsed to null.
                            PointDao.getInstance(mContext).addShowDialog("ShowDialog", SpUtils.getString("traceId"),
                                    Utils.getUserId(), beforeSourceInfo != null ? beforeSourceInfo.getPageId() : "",
                                    beforeSourceInfo != null ? beforeSourceInfo.getPageName() : "", 0, dialogId,
                                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), pageFlag, pageName, "");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Replaces any earlier dialog held in loginCodeDialog. It is bound to the
                        // caller's mContext because the authorization page has just been closed.
                        loginCodeDialog = new LoginCodeDialog(mContext);
                        loginCodeDialog.setOnAgreeClickListener(new LoginCodeDialog.OnAgreeClickListener() {
                            @Override
                            public void onClick(String phone, String code) {
                                loadLogin(mContext, phone, code, beforeSourceInfo);
                            }
                        });
                        loginCodeDialog.show();
                    }
                })
                .setDialogMode(true, DisplayUtil.px2dip(mContext, DisplayUtil.getDisplayWidth(mContext)), 375, 0, 0, true)//以dialog形式展示授权页，宽为屏幕宽度，高375
                .setLandscape(true)//设置当前环境授权页的横竖屏
                .setPrivacyDialogAuto(true)
                .setProtocolDialogMode(true)//设置协议页面以dialog的形式展示
                .setLoginListener(new LoginListener() {
                    // Same refusal handling as the full page, recorded under the dialog page flag:
                    // it shows the tip dialog, and agreeing sets the privacy state and clicks
                    // login again.
                    @Override
                    public boolean onDisagreePrivacy(TextView privacyTV, Button loginBtn) {
                        try {
                            PointDao.getInstance(mContext).addPointClickOther("Click", SpUtils.getString("traceId"), Utils.getUserId(),
                                    "", "", PageFlag.一键登录半弹窗页.getPageFlag(), PageFlag.一键登录半弹窗页.name(),
                                    ClickFlag.一键登录点击.getPageFlag(), ClickFlag.一键登录点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Uses the button's context, the dialog page, and the cached network type,
                        // exactly as in canOneKeyLogin.
                        QuickLoginTipDialog quickLoginTipDialog = new QuickLoginTipDialog(loginBtn.getContext(), network);
                        quickLoginTipDialog.setOnAgreeClickListener(new QuickLoginTipDialog.OnAgreeClickListener() {
                            @Override
                            public void onClick() {
                                try {
                                    PointDao.getInstance(mContext).addPointClickOther("Click", SpUtils.getString("traceId"), Utils.getUserId(),
                                            "", "", PageFlag.一键登录半弹窗页.getPageFlag(), PageFlag.一键登录半弹窗页.name(),
                                            ClickFlag.一键登录授权弹窗点击.getPageFlag(), ClickFlag.一键登录授权弹窗点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The state must be set before the click is repeated, so the
                                // repeated click is treated as accepted.
                                QuickLogin.getInstance().setPrivacyState(true);
                                loginBtn.performClick();
                            }
                        });
                        quickLoginTipDialog.show();
                        return true;
                    }

                })
                .setActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                    @Override
                    public void onCreate(Activity activity) {
                        Log.e("QuickLogin", "onCreate");
                        // Sets the same IS_OPEN flag that canOneKeyLogin checks, so an open dialog
                        // page also blocks the full-page variant.
                        SpUtils.setBoolean(Constants.IS_OPEN, true);
                    }

                    @Override
                    public void onStart(Activity activity) {
                        Log.e("QuickLogin", "onStart");
                    }

                    @Override
                    public void onResume(Activity activity) {
                        Log.e("QuickLogin", "onResume");
                        // Same tracking and service restart as the full page's onResume, but for
                        // this dialog page's mPointId.
                        if (!TextUtils.isEmpty(mPointId)) {
                            long time = System.currentTimeMillis();
                            try {
                                String date = Utils.longToString(time, "yyyy-MM-dd HH:mm:ss");
                                // End time is the current time plus defaultPageDuration seconds
                                // times 1000, with a default of 5 seconds.
                                SensorsDataPrivate.trackAppViewScreenBegin(activity, time, time + SpUtils.getLong("defaultPageDuration", 5) * 1000,
                                        date, mPointId, mPageId, mPageName, new Gson().toJson(beforeSourceInfo));
                                t = new Intent(activity, UpdateServiceNew.class);
                                if (SystemUtil.isServiceRunning(mContext, "com.renrevik.component.point.UpdateServiceNew")) {
                                    //如果UpdateServiceNew正在运行，停止该Service
                                    mContext.stopService(t);
                                }
                                t.putExtra("pointId", mPointId);
                                activity.startService(t);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onPause(Activity activity) {
                        Log.e("QuickLogin", "onPause");
                        if (!TextUtils.isEmpty(mPointId)) {
                            // Stops the Intent held in the static t, which onResume on this page
                            // has just replaced.
                            activity.stopService(t);
                            SensorsDataPrivate.trackAppViewScreenEnd(activity, System.currentTimeMillis(), mPointId);
                        }
                    }

                    @Override
                    public void onStop(Activity activity) {
                        Log.e("QuickLogin", "onStop");
                    }

                    @Override
                    public void onDestroy(Activity activity) {
                        Log.e("QuickLogin", "onDestroy");
                        // Clears IS_OPEN so either variant can open the page again.
                        SpUtils.setBoolean(Constants.IS_OPEN, false);
                    }

                })
                .build(mContext);
        QuickLogin.getInstance().setDebugMode(true);
        // Installs the dialog config on the shared singleton before onePass, replacing any config
        // a full-page call installed earlier.
        QuickLogin.getInstance().setUnifyUiConfig(unifyUiConfig);
        oneKeyLogin(mContext, new Gson().toJson(beforeSourceInfo), new Gson().toJson(sourceInfo));
    }


    /**
     * SMS-code login used by the dialog variant. It sends the phone and code with the SEO block,
     * the source info and an optional invite code to user/regLogin. On success it closes both
     * dialogs, stores the returned session and runs the same follow-up calls as login.
     */
    private static void loadLogin(Activity mContext, String phone, String code, SourceInfo beforeSourceInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("telphone", phone);
        params.put("smsCode", code);
        // Added to params even when empty. It gets the tool-demand fields only when
        // mToolsDemandBean is set, and utmSource only when INSTALL_PARAMS is non-empty.
        JSONObject qddUserInfoSeoReqDto = new JSONObject();
        try {
            // goDistribution is sent only with a tool demand, and then it is false. Without a tool
            // demand the key is absent.
            if (mToolsDemandBean != null) {
                params.put("goDistribution", false);
                qddUserInfoSeoReqDto.put("cityCode", mToolsDemandBean.getCityCode());
                qddUserInfoSeoReqDto.put("companyName", mToolsDemandBean.getCompanyName());
                qddUserInfoSeoReqDto.put("industryName", mToolsDemandBean.getIndustryName());
                qddUserInfoSeoReqDto.put("platform", mToolsDemandBean.getPlatform());
                qddUserInfoSeoReqDto.put("qualificationName", mToolsDemandBean.getQualificationName());
            }
            if (!TextUtils.isEmpty(SpUtils.getString(Constants.INSTALL_PARAMS))) {
                qddUserInfoSeoReqDto.put("utmSource", SpUtils.getString(Constants.INSTALL_PARAMS));
            }
            params.put("qddUserInfoSeoReqDto", qddUserInfoSeoReqDto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Gson turns a null beforeSourceInfo into the text "null", which is what the server
        // receives in that case.
        params.put("sourceInfo", new Gson().toJson(beforeSourceInfo));
        if (!TextUtils.isEmpty(SpUtils.getString(Constants.LINK_PARAMS))) {
            String linkParams = SpUtils.getString(Constants.LINK_PARAMS);
            // A substring test comes first, then a parse. If the text contains "inviterid" but is
            // not valid JSON, or lacks that top-level key, the JSONException is logged and the
            // request is sent without inviteCode.
            if (linkParams.contains("inviterid")) {
                try {
                    JSONObject jsonObject = new JSONObject(linkParams);
                    String inviterid = jsonObject.getString("inviterid");
                    if (!TextUtils.isEmpty(inviterid)) {
                        params.put("inviteCode", inviterid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Request tag "regLogin" distinguishes it from the "LoginUtils" tag used by the oauth and
        // requirement calls.
        HttpHelper.post(Constants.BASE_URL + "user/regLogin", params, "regLogin", new HttpJsonCallback() {

            @Override
            public void onError(int code, String message) {
                // On a transport or server error only the message is shown. The code dialog stays
                // open, so the user can submit again.
                ToastUtils.show(message);
            }

            @Override
            public void onSuccess(JSONObject json) {
                // A parse of the JSON body. A null result falls through without any message to the
                // user.
                LoginModel bean = new Gson().fromJson(json.toString(), LoginModel.class);
                if (null != bean) {
                    if (bean.isSuccess()) {
                        // loadLogin is reached only from the code dialog's listener, so
                        // loginCodeDialog is set here. The one-tap page is closed as well, in case
                        // it is still open.
                        loginCodeDialog.dismiss();
                        QuickLogin.getInstance().quitActivity();
                        if (bean.getContent() != null) {
                            // isReg chooses between a registration report
                            // (OpenInstall.reportRegister plus the Umeng "__register" event) and
                            // the Umeng "__login" event, both keyed by the returned user id.
                            if (bean.getContent().isReg()) {
                                //保存注册信息
                                OpenInstall.reportRegister();
                                //友盟注册统计
                                Map<String, String> map = new HashMap<>();
                                map.put("userid", bean.getContent().getUserId());
                                MobclickAgent.onEvent(mContext, "__register", map);
                            } else {
                                //友盟登录统计
                                Map<String, String> map = new HashMap<>();
                                map.put("userid", bean.getContent().getUserId());
                                MobclickAgent.onEvent(mContext, "__login", map);
                            }

                            MobclickAgent.onProfileSignIn(bean.getContent().getUserId());

                            // An empty token or user id skips the matching setter. An empty user
                            // id also skips the HiAnalytics user id.
                            if (!TextUtils.isEmpty(bean.getContent().getToken())) {
                                Utils.setToken(bean.getContent().getToken());
                            }
                            if (!TextUtils.isEmpty(bean.getContent().getUserId())) {
                                Utils.setUserId(bean.getContent().getUserId());
                                HiAnalytics.getInstance(mContext).setUserId(bean.getContent().getUserId());
                            }
                            // Called once the token and user id from this response have been
                            // stored, and before the profile fields are set.
                            saveUserRequire();
                            // The phone number comes from the user's input here, whereas login
                            // takes it from the server's telephone field.
                            Utils.setUserPhone(phone);
                            Utils.setNickName(bean.getContent().getNickName());
                            Utils.setUserAvatar(bean.getContent().getAvatar());
                            Utils.setEaseIMId(bean.getContent().getEaseMobId().trim().toLowerCase());
                            Utils.setEaseIMPwd(bean.getContent().getEaseMobPwd());
                            Utils.setRegTime(bean.getContent().getRegTime());
                            SpUtils.setBoolean("haveValidPackage", bean.getContent().isHasEffectUserOrder());
                            SpUtils.setBoolean("haveEnterPrise", bean.getContent().isHasEffectEnterpriseOrder());

                            // Must follow setUserPhone, because loadUserAuth reads
                            // Utils.getUserPhone for its request.
                            loadUserAuth();

                            // gotoMain gets the token, or an empty string when none came back. The
                            // _Login event carries that value either way.
                            if (!TextUtils.isEmpty(bean.getContent().getToken())) {
                                gotoMain(mContext, bean.getContent().getToken());
                            } else {
                                gotoMain(mContext, "");
                            }
                        }
                    } else {
                        // Shows the server's message. The code dialog stays open for another
                        // attempt.
                        ToastUtils.show(bean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Asks the SDK for a one-tap token. Success goes to login, an error falls back to the ordinary
     * login page, and a cancel closes everything with a close _Login event. All three record their
     * click under the one-tap page flag.
     */
    private static void oneKeyLogin(Activity mContext, String beforeSourceInfo, String sourceInfo) {
        QuickLogin.getInstance().onePass(new QuickLoginTokenListener() {
            @Override
            public void onGetTokenSuccess(String YDToken, String accesscode) {
                try {
                    PointDao.getInstance(mContext).addPointClickOther("Click", SpUtils.getString("traceId"), Utils.getUserId(),
                            "", "", PageFlag.一键登录页.getPageFlag(), PageFlag.一键登录页.name(),
                            ClickFlag.一键登录点击.getPageFlag(), ClickFlag.一键登录点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                login(mContext, YDToken, accesscode, beforeSourceInfo, sourceInfo);
            }

            @Override
            public void onGetTokenError(String YDToken, String msg) {
                try {
                    PointDao.getInstance(mContext).addPointClickOther("Click", SpUtils.getString("traceId"), Utils.getUserId(),
                            "", "", PageFlag.一键登录页.getPageFlag(), PageFlag.一键登录页.name(),
                            ClickFlag.一键登录点击.getPageFlag(), ClickFlag.一键登录点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                QuickLogin.getInstance().quitActivity();
                Postcard postcard = ARouter.getInstance()
                        .build("/qddapp/Login")
                        .withString("sourceInfo", sourceInfo)
                        .withBoolean("isFromMain", isFromMain)
                        .withInt("loginType", mLoginType)
                        .withString("attachInfo", mAttachInfo);
                if (mToolsDemandBean != null) {
                    postcard.withSerializable("toolsDemand", mToolsDemandBean);
                }
                postcard.navigation();
                Log.e("quickLogin", msg);
            }

            @Override
            public void onCancelGetToken() {
                try {
                    PointDao.getInstance(mContext).addPointClickOther("Click", SpUtils.getString("traceId"), Utils.getUserId(),
                            "", "", PageFlag.一键登录页.getPageFlag(), PageFlag.一键登录页.name(),
                            ClickFlag.一键登录关闭点击.getPageFlag(), ClickFlag.一键登录关闭点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                QuickLogin.getInstance().quitActivity();
                _Login login = new _Login();
                login.setClose(true);
                login.setPageId(mPageId);
                login.setPageName(mPageName);
                login.setFromMain(isFromMain);
                login.setLoginType(mLoginType);
                RxBus.getDefault().postSticky(login);
                Log.e("quickLogin", "用户取消登录/包括物理返回");
            }

        });
    }

    /**
     * Exchanges the SDK result for a session at user/oauth: accesscode goes out as accessToken and
     * YDToken as token, with the SEO block, sourceInfo and an optional inviteCode. On failure it
     * returns the user to the ordinary login page.
     */
    private static void login(Activity mContext, String YDToken, String accesscode, String beforeSourceInfo, String sourceInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", accesscode);
        params.put("token", YDToken);
        // Built the same way as in loadLogin: tool-demand fields only when mToolsDemandBean is
        // set, and utmSource only when INSTALL_PARAMS is non-empty.
        JSONObject qddUserInfoSeoReqDto = new JSONObject();
        try {
            if (mToolsDemandBean != null) {
                params.put("goDistribution", false);
                qddUserInfoSeoReqDto.put("cityCode", mToolsDemandBean.getCityCode());
                qddUserInfoSeoReqDto.put("companyName", mToolsDemandBean.getCompanyName());
                qddUserInfoSeoReqDto.put("industryName", mToolsDemandBean.getIndustryName());
                qddUserInfoSeoReqDto.put("platform", mToolsDemandBean.getPlatform());
                qddUserInfoSeoReqDto.put("qualificationName", mToolsDemandBean.getQualificationName());
            }
            if (!TextUtils.isEmpty(SpUtils.getString(Constants.INSTALL_PARAMS))) {
                qddUserInfoSeoReqDto.put("utmSource", SpUtils.getString(Constants.INSTALL_PARAMS));
            }
            params.put("qddUserInfoSeoReqDto", qddUserInfoSeoReqDto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // beforeSourceInfo is already JSON text here, serialized by the caller of oneKeyLogin, so
        // it is stored without another Gson pass.
        params.put("sourceInfo", beforeSourceInfo);
        if (!TextUtils.isEmpty(SpUtils.getString(Constants.LINK_PARAMS))) {
            // Uses the same inviterid extraction as loadLogin: a substring test, then a JSON
            // parse, and a failure leaves inviteCode out.
            String linkParams = SpUtils.getString(Constants.LINK_PARAMS);
            if (linkParams.contains("inviterid")) {
                try {
                    JSONObject jsonObject = new JSONObject(linkParams);
                    String inviterid = jsonObject.getString("inviterid");
                    if (!TextUtils.isEmpty(inviterid)) {
                        params.put("inviteCode", inviterid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        HttpHelper.post(Constants.BASE_URL + "user/oauth", params, "LoginUtils", new HttpJsonCallback() {

            @Override
            public void onSuccess(JSONObject json) {
                // A null parse result or a null content block ends the callback without closing
                // the page or routing anywhere.
                LoginModel loginModel = new Gson().fromJson(json.toString(), LoginModel.class);
                if (loginModel != null) {
                    if (loginModel.isSuccess()) {
                        if (loginModel.getContent() != null) {
                            // Registration reports to OpenInstall and sends "__register", while an
                            // existing account sends "__login". Both events carry the returned
                            // user id.
                            if (loginModel.getContent().isReg()) {
                                //保存注册信息
                                OpenInstall.reportRegister();
                                //友盟注册统计
                                Map<String, String> map = new HashMap<>();
                                map.put("userid", loginModel.getContent().getUserId());
                                MobclickAgent.onEvent(mContext, "__register", map);
                            } else {
                                //友盟登录统计
                                Map<String, String> map = new HashMap<>();
                                map.put("userid", loginModel.getContent().getUserId());
                                MobclickAgent.onEvent(mContext, "__login", map);
                            }

                            MobclickAgent.onProfileSignIn(loginModel.getContent().getUserId());

                            if (!TextUtils.isEmpty(loginModel.getContent().getToken())) {
                                Utils.setToken(loginModel.getContent().getToken());
                            }
                            if (!TextUtils.isEmpty(loginModel.getContent().getUserId())) {
                                Utils.setUserId(loginModel.getContent().getUserId());
                                HiAnalytics.getInstance(mContext).setUserId(loginModel.getContent().getUserId());
                            }
                            // Sent after the token and user id are stored, so it runs with the new
                            // session values in place.
                            saveUserRequire();
                            // The stored phone comes from the response's telephone field, because
                            // one-tap login has no typed number.
                            Utils.setUserPhone(loginModel.getContent().getTelephone());
                            Utils.setNickName(loginModel.getContent().getNickName());
                            Utils.setUserAvatar(loginModel.getContent().getAvatar());
                            Utils.setEaseIMId(loginModel.getContent().getEaseMobId().trim().toLowerCase());
                            Utils.setEaseIMPwd(loginModel.getContent().getEaseMobPwd());
                            Utils.setRegTime(loginModel.getContent().getRegTime());
                            SpUtils.setBoolean("haveValidPackage", loginModel.getContent().isHasEffectUserOrder());
                            SpUtils.setBoolean("haveEnterPrise", loginModel.getContent().isHasEffectEnterpriseOrder());

                            Log.e("oauth", mContext.getString(R.string.login_success));
                            // Runs after setUserPhone, since the user-auth request is built from
                            // Utils.getUserPhone.
                            loadUserAuth();

                            // An empty token is passed on as "". gotoMain then closes the page and
                            // posts the event regardless.
                            if (!TextUtils.isEmpty(loginModel.getContent().getToken())) {
                                gotoMain(mContext, loginModel.getContent().getToken());
                            } else {
                                gotoMain(mContext, "");
                            }
                        }
                    } else {
                        // A rejected login shows the server message, routes to the ordinary login
                        // page with quickLogin=true and the one-tap SourceInfo, and only then
                        // closes the SDK page.
                        ToastUtils.show(loginModel.getMsg());
                        Postcard postcard = ARouter.getInstance()
                                .build("/qddapp/Login")
                                .withString("sourceInfo", sourceInfo)
                                .withBoolean("quickLogin", true)
                                .withBoolean("isFromMain", isFromMain)
                                .withInt("loginType", mLoginType)
                                .withString("attachInfo", mAttachInfo);
                        if (mToolsDemandBean != null) {
                            postcard.withSerializable("toolsDemand", mToolsDemandBean);
                        }
                        postcard.navigation();
                        QuickLogin.getInstance().quitActivity();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // A failed request is handled exactly like a rejected login: toast, route with
                // quickLogin=true and the current static flags, then quitActivity.
                ToastUtils.show(message);
                Postcard postcard = ARouter.getInstance()
                        .build("/qddapp/Login")
                        .withString("sourceInfo", sourceInfo)
                        .withBoolean("quickLogin", true)
                        .withBoolean("isFromMain", isFromMain)
                        .withInt("loginType", mLoginType)
                        .withString("attachInfo", mAttachInfo);
                if (mToolsDemandBean != null) {
                    postcard.withSerializable("toolsDemand", mToolsDemandBean);
                }
                postcard.navigation();
                QuickLogin.getInstance().quitActivity();
            }
        });
    }

    /**
     * Sends the user's chosen business label after login. A second-level label stored as JSON
     * wins, and its labelId is used. The raw first-level value is consulted only when the
     * second-level entry is empty. If the second-level JSON parses to null, no label is sent and
     * the first-level value is not checked. The request is posted either way, possibly with empty
     * params.
     */
    private static void saveUserRequire() {
        Map<String, Object> params = new HashMap<>();
        String secondLabel = SpUtils.getString(Constants.NEED_SERVICE_SECOND_LOGIN);
        if (!TextUtils.isEmpty(secondLabel)) {
            UserLabelBean.ContentDTO.LabelListDTO secondBean = new Gson().fromJson(secondLabel, UserLabelBean.ContentDTO.LabelListDTO.class);
            if (secondBean != null) {
                params.put("businessLabels", secondBean.getLabelId());
            }
        } else {
            String firstLabel = SpUtils.getString(Constants.NEED_SERVICE_FIRST);
            if (!TextUtils.isEmpty(firstLabel)) {
                params.put("businessLabels", firstLabel);
            }
        }
        HttpHelper.post(Constants.BASE_URL + "aggregate/QddAggregate/saveUserRequirement", params, "LoginUtils", new HttpJsonCallback() {

            @Override
            public void onSuccess(JSONObject json) {
                // Only a failure flag produces a toast. Success is silent, and a null parse result
                // is ignored.
                BaseBodyBoolean baseBody = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (baseBody != null) {
                    if (!baseBody.isIsSuccess()) {
                        ToastUtils.show(baseBody.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.show(message);
            }
        });
    }

    /**
     * Final step of both login paths. It posts a sticky _Login with the token and the one-tap page
     * flag and name (taken from PageFlag, not mPageId), starts MyService with the stored IM
     * credentials, follows any attach link, and closes both the code dialog and the SDK page.
     */
    private static void gotoMain(Activity mContext, String token) {
        _Login login = new _Login();
        login.setFromMain(isFromMain);
        login.setToken(token);
        login.setPageId(PageFlag.一键登录页.getPageFlag());
        login.setPageName(PageFlag.一键登录页.name());
        login.setLoginType(mLoginType);
        RxBus.getDefault().postSticky(login);
        // Reads the IM id that the caller stored just before through Utils.setEaseIMId. An empty
        // id means MyService is not started.
        if (!TextUtils.isEmpty(Utils.getEaseIMId())) {
            Intent mIntent = new Intent(mContext, MyService.class);
            mIntent.putExtra("easeMobId", Utils.getEaseIMId());
            mIntent.putExtra("easeMobPwd", Utils.getEaseIMPwd());
            // MyService receives the same login type that the _Login event carries.
            mIntent.putExtra("loginType", mLoginType);
            mContext.startService(mIntent);
        }

        // Only the attach-info quickLogin overload can leave this non-empty. The tool-demand
        // overload and quickLoginDialog set it to "".
        if (!TextUtils.isEmpty(mAttachInfo)) {
            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.setPageId(mPageId);
            sourceInfo.setPageName(mPageName);
            // The link is followed with a SourceInfo naming the one-tap page as its source, built
            // from the current mPageId and mPageName.
            ARouterUtils.linkARouter(mContext, mAttachInfo, "LoginUtils", new Gson().toJson(sourceInfo), "");
        }

        // The field is null when no code dialog was ever created, and may still hold a dialog from
        // an earlier flow. Checking isShowing dismisses only one that is still on screen.
        if (loginCodeDialog != null && loginCodeDialog.isShowing()) {
            loginCodeDialog.dismiss();
        }

        // Closes the SDK page even when the caller already closed it, so every successful path
        // ends with the page gone.
        QuickLogin.getInstance().quitActivity();
    }


    /**
     * Posts the stored phone number to user/userAuth after login. The success body is ignored, and
     * an error is only logged, so this call never affects the login result.
     */
    private static void loadUserAuth() {
        Map<String, Object> params = new HashMap<>();
        params.put("telephone", Utils.getUserPhone());
        HttpHelper.post(Constants.BASE_URL + "user/userAuth", params, "userAuth", new HttpJsonCallback() {
            @Override
            public void onError(int code, String message) {
                Log.e("userAuth", message);
            }

            @Override
            public void onSuccess(JSONObject json) {

            }
        });
    }
}
