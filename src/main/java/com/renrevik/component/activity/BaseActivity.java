/*
 * Base class that the app's screens extend, adding shared behaviour on top of the XActivity
 * presenter host. When the system hands back saved state, it restarts the whole app from the
 * splash screen. Every instance registers on the default EventBus in onCreate and unregisters in
 * onDestroy. Three subscribers check whether their own activity is in the foreground before
 * drawing a banner or dialog over the window: a push notification banner, a latest-chat-message
 * banner with a five-second timer, and a quick-login prompt. The class also keeps one lazily
 * created loading dialog, pins the font scale to the default, and routes deep links that arrive
 * through onNewIntent.
 */
package com.renrevik.component.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.droidlover.xdroidmvp.AppActivityManager;
import cn.droidlover.xdroidmvp.mvp.IPresent;
import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.hjq.toast.style.BlackToastStyle;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.model.ExtraBean;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.base.utils.PermissionManager;
import com.renrevik.component.R;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.LastChat;
import com.renrevik.component.bean.NotificationBean;
import com.renrevik.component.bean.ShowRedCircleBean;
import com.renrevik.component.dialog.LoadingDialog;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.OneLoginBean;
import com.renrevik.component.utils.ARouterUtils;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.ShareHelper;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.RoundImageView;
import com.sxu.shadowdrawable.ShadowDrawable;
import com.zyq.easypermission.EasyPermissionHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses choose the presenter type P, and XActivity supplies the context and tag fields used
 * throughout this class.
 */
public abstract class BaseActivity<P extends IPresent> extends XActivity<P> {
    private static final String TAG = "Ly - . -";
    /**
     * Created lazily by showDialog. Only destroyProgress sets it back to null, so dissDialog keeps
     * the same instance for reuse.
     */
    private LoadingDialog progressDialog;
    private Toast toast;
    /**
     * Public counter that subclasses may update. This class only resets it to 0 in onDestroy.
     */
    public int volleySize = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionManager.REQUEST_CODE is handled by PermissionManager for saving an image. The
        // cast assumes that request is only made from MainActivityNew. All other codes go to the
        // framework and then to EasyPermissionHelper.
        if (requestCode == PermissionManager.REQUEST_CODE) {
            // The callback chooses the outcome. Granted saves the image through ShareHelper, and
            // denied shows a toast asking for photo album permission.
            PermissionManager.onRequestPermissionsResult(context, requestCode, permissions, grantResults, new PermissionManager.PermissionCallback() {
                @Override
                public void onGranted() {
                    ShareHelper.saveImage((MainActivityNew) BaseActivity.this.context);
                }

                @Override
                public void onDenied(boolean openAppSettings, List<String> dePermissions) {
                    showTs("保存图片时需要授权获取相册权限");
                }
            });
        } else {
            // The framework sees the result first, then EasyPermissionHelper gets the same arrays
            // together with this activity's context.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            EasyPermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, context);
        }
    }

    public void showTs(String msg) {
        // Toasts for an activity that is already destroyed are dropped. The black style is applied
        // again on every call, so a style set elsewhere never carries over.
        if (!Utils.isDestroy(context)) {
            ToastUtils.setStyle(new BlackToastStyle());
            ToastUtils.show(msg);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //崩溃时重启解决方法
        if (savedInstanceState != null) {
            super.onCreate(null);
            restartApp(this);
        } else {
            super.onCreate(savedInstanceState);
        }
        // This runs on both branches, including the restarting one, so the unconditional
        // unregister in onDestroy always has a matching registration.
        EventBus.getDefault().register(this);
    }

    /**
     * 重启
     *
     * @param activity
     */
    public static void restartApp(Activity activity) {
        // Every activity tracked by AppActivityManager is finished first. Splash then starts with
        // CLEAR_TOP and NEW_TASK, and the caller finishes itself last.
        AppActivityManager.getAppManager().finishAllActivity();
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 顶部悬浮通知控件
     */
    private View contentViewNoLogin;

    @Subscribe
    public void onEvent(NotificationBean.ContentDTO event) {
        // Every registered activity receives the event, but only the one in the foreground draws
        // it. Nothing is drawn while the INSTALL_MUST preference is true.
        if (Utils.isForeground(BaseActivity.this.context, BaseActivity.this.getComponentName().getClassName()) && !SpUtils.getBoolean(Constants.INSTALL_MUST, false)) {
            ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // The task's top activity decides which page is reported as the source when the banner
            // is clicked.
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            ComponentName cn = list.get(0).topActivity;
            // Any earlier banner is detached from its parent, so at most one notification banner
            // is attached at a time.
            if (contentViewNoLogin != null) {
                Animation localAnimation = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
                contentViewNoLogin.setAnimation(localAnimation);
                if (contentViewNoLogin.getParent() != null) {
                    ((ViewGroup) contentViewNoLogin.getParent()).removeView(contentViewNoLogin);
                }
            }
            // The view is inflated with no root because its layout params are built below and
            // supplied when it is added to the window.
            contentViewNoLogin = LayoutInflater.from(context).inflate(R.layout.pop_no_login, null, false);
            Animation localAnimation = AnimationUtils.loadAnimation(context, R.anim.custom_push_down_in);
            contentViewNoLogin.setAnimation(localAnimation);
            RelativeLayout popLayout = contentViewNoLogin.findViewById(R.id.ll_pop_no_login);
            TextView noLoginTitle = contentViewNoLogin.findViewById(R.id.tv_no_login_popup_title);
            ImageView noLoginDel = contentViewNoLogin.findViewById(R.id.iv_del_no_login_popup);
            TextView noLoginContent = contentViewNoLogin.findViewById(R.id.tv_no_login_popup_content);
            TextView noLoginBtn = contentViewNoLogin.findViewById(R.id.tv_login_popup_btn);
            noLoginTitle.setText(event.getTitle());
            noLoginContent.setText(event.getContent());
            // An empty button text keeps the label defined in the layout.
            if (!TextUtils.isEmpty(event.getBtnText())) {
                noLoginBtn.setText(event.getBtnText());
            }
            // A click removes the banner first. A logged-in user then opens the attached route
            // through ARouterUtils with this activity's tag. Otherwise the user goes to quick
            // login, with the event's module recorded as the trigger.
            popLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation localAnimation = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
                    contentViewNoLogin.setAnimation(localAnimation);
                    if (contentViewNoLogin.getParent() != null) {
                        ((ViewGroup) contentViewNoLogin.getParent()).removeView(contentViewNoLogin);
                    }
                    if (Utils.isLogin()) {
                        SourceInfo sourceInfo = new SourceInfo();
                        // When the home activity is on top, its static page id and name are used.
                        // Any other page reports the values currently held by SensorsDataPrivate.
                        if (cn.getClassName().equals("com.renrevik.component.activity.MainActivityNew")) {
                            sourceInfo.setPageId(MainActivityNew.pageId);
                            sourceInfo.setPageName(MainActivityNew.pageName);
                        } else {
                            sourceInfo.setPageId(SensorsDataPrivate.getPageId());
                            sourceInfo.setPageName(SensorsDataPrivate.getPageName());
                        }
                        ARouterUtils.linkARouter(context, event.getAttachInfo(), tag, new Gson().toJson(sourceInfo), "");
                    } else {
                        SourceInfo sourceInfo = new SourceInfo();
                        if (cn.getClassName().equals("com.renrevik.component.activity.MainActivityNew")) {
                            sourceInfo.setPageId(MainActivityNew.pageId);
                            sourceInfo.setPageName(MainActivityNew.pageName);
                        } else {
                            sourceInfo.setPageId(SensorsDataPrivate.getPageId());
                            sourceInfo.setPageName(SensorsDataPrivate.getPageName());
                        }
                        sourceInfo.setTriggerModule(event.getModule());
                        LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), event.getAttachInfo(), 0);
                    }
                }
            });
            noLoginDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation localAnimation = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
                    contentViewNoLogin.setAnimation(localAnimation);
                    if (contentViewNoLogin.getParent() != null) {
                        ((ViewGroup) contentViewNoLogin.getParent()).removeView(contentViewNoLogin);
                    }
                }
            });
            // The 8 dp corner radius and shadow size are converted to pixels for the current
            // display density.
            ShadowDrawable.setShadowDrawable(popLayout,
                    context.getResources().getColor(R.color.white),
                    DisplayUtil.dip2px(context, 8f),
                    context.getResources().getColor(R.color.black_16),
                    DisplayUtil.dip2px(context, 8f), 0, 0);
            // Full width, with a top margin equal to the status bar height so the banner sits just
            // below the status bar. It is layered over the existing content view.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = DisplayUtil.getStatusBarHeight(context);
            getWindow().addContentView(contentViewNoLogin, params);
            // After the banner is shown, a sticky ShowRedCircleBean(true) goes on RxBus, so
            // subscribers that register later still receive it.
            RxBus.getDefault().postSticky(new ShowRedCircleBean(true));
        }
    }

    /**
     * 最新消息弹窗：不在客服界面、也不在首页消息页时显示
     */
    private View contentView;
    /**
     * Auto-dismiss timer for contentView. A new Handler is created for each banner, and message 0
     * is the only one used.
     */
    private Handler handler;

    @Subscribe
    public void onEvent(LastChat event) {
        // Unlike the other two subscribers, this one requires a logged-in user and ignores the
        // INSTALL_MUST flag.
        if (Utils.isForeground(BaseActivity.this.context, BaseActivity.this.getComponentName().getClassName()) && Utils.isLogin()) {
            ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            ComponentName cn = list.get(0).topActivity;
            // No banner appears while the chat screen is on top, or while the home activity is
            // showing its message tab (MainActivityNew.isMsg).
            if (!cn.getClassName().equals("com.renrevik.component.activity.ChatActivity")) {
                if (cn.getClassName().equals("com.renrevik.component.activity.MainActivityNew")) {
                    if (MainActivityNew.isMsg) {
                        return;
                    }
                }
            } else {
                return;
            }
            // Removing the old banner also cancels its pending message 0. The timer callback reads
            // the contentView field, so a stale timer would otherwise remove the new banner early.
            if (contentView != null) {
                Animation localAnimation = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
                contentView.setAnimation(localAnimation);
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                    handler.removeMessages(0);
                }
            }
            contentView = LayoutInflater.from(context).inflate(R.layout.pop_ease_im, null, false);
            Animation localAnimation = AnimationUtils.loadAnimation(context, R.anim.custom_push_down_in);
            contentView.setAnimation(localAnimation);
            LinearLayout popLayout = contentView.findViewById(R.id.ll_pop_ease_im);
            RoundImageView roundImageView = contentView.findViewById(R.id.img_pop_ease_im);
            TextView shopName = contentView.findViewById(R.id.tv_ease_im_shop_name);
            TextView popEaseImContent = contentView.findViewById(R.id.tv_ease_im_content);
            // A tap cancels the timer together with the banner, then opens a chat with the
            // message's sender when a message is present.
            popLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation localAnimation = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
                    contentView.setAnimation(localAnimation);
                    if (contentView.getParent() != null) {
                        ((ViewGroup) contentView.getParent()).removeView(contentView);
                        handler.removeMessages(0);
                    }
                    if (event.getEmMessage() != null) {
                        EMMessage emMessage = event.getEmMessage();
                        gotoChat(emMessage);
                    }
                }
            });
            roundImageView.setRadius(4);
            // Unlike the notification banner, the radius and shadow here are passed as raw pixel
            // values of 8.
            ShadowDrawable.setShadowDrawable(popLayout, context.getResources().getColor(R.color.white), 8, context.getResources().getColor(R.color.black_16), 8, 0, 0);
            if (event.getEmMessage() != null) {
                EMMessage emMessage = event.getEmMessage();
                // Sender name and avatar come from message attributes and default to an empty
                // string. Glide shows the default icon both while loading and when loading fails.
                shopName.setText(emMessage.getStringAttribute("FromNickName", ""));
                Glide.with(context).load(emMessage.getStringAttribute("FromHeadUrl", "")).apply(new RequestOptions().placeholder(R.mipmap.icon_top_msg_default).error(R.mipmap.icon_top_msg_default)).into(roundImageView);
                if (emMessage.getBody() instanceof EMTextMessageBody) {
                    // A text message whose EMCommunicateZidingyi attribute equals "10" shows a
                    // fixed benefits label. Other text is rendered with emoji spans. Other body
                    // types get fixed bracketed labels, and a body matching none of the branches
                    // leaves the text as the layout defines it.
                    if (emMessage.getStringAttribute("EMCommunicateZidingyi", "").equals("10")) {
                        popEaseImContent.setText("[您的专属权益]");
                    } else {
                        EMTextMessageBody textMessageBody = (EMTextMessageBody) emMessage.getBody();
                        popEaseImContent.setText(EaseSmileUtils.getSmiledText(context, textMessageBody.getMessage()));
                    }
                } else if (emMessage.getBody() instanceof EMImageMessageBody) {
                    popEaseImContent.setText("[图片]");
                } else if (emMessage.getBody() instanceof EMVideoMessageBody) {
                    popEaseImContent.setText("[语音]");
                } else if (emMessage.getBody() instanceof EMFileMessageBody) {
                    popEaseImContent.setText("[文件]");
                } else if (emMessage.getBody() instanceof EMCustomMessageBody) {
                    popEaseImContent.setText("[自定义消息]");
                }
            }

            // Width is 95% of the display, and the left margin is half of the remaining 5%, which
            // centres the banner. On a 1080 px display that gives a width of 1026 and a margin of
            // (int)(54.0)/2 = 27, so 27 + 1026 + 27 = 1080.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (DisplayUtil.getDisplayWidth(context) * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) (DisplayUtil.getDisplayWidth(context) * 0.05) / 2;
            params.topMargin = DisplayUtil.getStatusBarHeight(context);
            getWindow().addContentView(contentView, params);
            // Handler(Callback) binds to the looper of the thread running this subscriber.
            // Returning false from the callback has no further effect, because the Handler itself
            // overrides no handleMessage.
            handler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    Animation localAnimation = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
                    contentView.setAnimation(localAnimation);
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                    return false;
                }
            });
            // The banner removes itself after 5000 ms unless a tap or a newer message cancels
            // message 0 first.
            handler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    private int count = 0;

    @Subscribe
    public void onEvent(OneLoginBean event) {
        // Uses the same gating as the notification banner: this activity must be in the foreground
        // and INSTALL_MUST must be false.
        if (Utils.isForeground(BaseActivity.this.context, BaseActivity.this.getComponentName().getClassName()) && !SpUtils.getBoolean(Constants.INSTALL_MUST, false)) {
            ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            ComponentName cn = list.get(0).topActivity;
            // The quick-login dialog is not shown over either login screen or the video player,
            // and is shown only to users who are not logged in.
            if (!cn.getClassName().equals("com.renrevik.component.activity.LoginActivity") && !cn.getClassName().equals("com.renrevik.component.activity.LoginNextActivity") && !cn.getClassName().equals("com.renrevik.component.activity.VideoPlayActivity")) {
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    if (cn.getClassName().equals("com.renrevik.component.activity.MainActivityNew")) {
                        sourceInfo.setPageId(MainActivityNew.pageId);
                        sourceInfo.setPageName(MainActivityNew.pageName);
                    } else {
                        sourceInfo.setPageId(SensorsDataPrivate.getPageId());
                        sourceInfo.setPageName(SensorsDataPrivate.getPageName());
                    }
                    LoginUtils.quickLoginDialog(context, new Gson().toJson(sourceInfo));
                }
            }
        }
    }

    /**
     * Prefix matched against a deep link's path in parseDeepLink.
     */
    public static final String PRODUCTS_DEEP_LINK = "/goodsdetailactivity";

    private void gotoChat(EMMessage emMessage) {
        // Messages sent from the user's own IM id are ignored. The comparison trims both ids and
        // ignores case.
        if (emMessage.getFrom().trim().equalsIgnoreCase(Utils.getEaseIMId().trim())) {
            return;
        }
        Bundle bundle = new Bundle();
        // The conversation id and the peer id are both the sender id, trimmed and lowercased.
        // ExtraBean carries the peer's details from the message attributes and the user's own
        // details from Utils.
        bundle.putString("conversationId", emMessage.getFrom().trim().toLowerCase());
        bundle.putInt("chatType", 1);
        ExtraBean extraBean = new ExtraBean();
        extraBean.setToHXId(emMessage.getFrom().trim().toLowerCase());
        extraBean.setToHeadUrl(emMessage.getStringAttribute("FromHeadUrl", ""));
        extraBean.setToNickName(emMessage.getStringAttribute("FromNickName", ""));
        extraBean.setFromHeadUrl(Utils.getUserAvatar());
        extraBean.setFromNickName(Utils.getNickName());
        extraBean.setFromHXId(Utils.getEaseIMId());
        bundle.putSerializable("extra", extraBean);
        bundle.putString("shopName", emMessage.getStringAttribute("FromNickName", ""));
        // Unlike the banners, the chat's source page always comes from SensorsDataPrivate,
        // whichever activity is on top.
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.setPageId(SensorsDataPrivate.getPageId());
        sourceInfo.setPageName(SensorsDataPrivate.getPageName());
        bundle.putString("sourceInfo", new Gson().toJson(sourceInfo));
        bundle.putInt("isSendWelcome", 1);
        ARouter.getInstance().build("/qddapp/chat").with(bundle).navigation();
    }

    /**
     * 销毁ProgressDialog
     */
    public void destroyProgress() {
        // Dismisses the dialog and drops the reference, so the next showDialog builds a fresh
        // LoadingDialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Dialog的显示与隐藏
     */
    public void showDialog() {
        // Created on first use and shown only when not already visible, so repeated calls never
        // stack dialogs.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void showLog(String msg) {
    }

    public void dissDialog() {
        // Hides the dialog but keeps the instance. It is null-safe, so onDestroy can call it even
        // if no dialog was ever created.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending HTTP requests tagged with this activity's tag are cancelled, so their responses
        // do not arrive after destruction.
        if (!Utils.isValueNull(tag)) {
            HttpHelper.cancelRequest(tag);
        }
        volleySize = 0;
        dissDialog();
        // Unregistering before super stops EventBus from delivering banner events to this activity
        // during or after teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //设置字体不随系统字体变化而变化
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A non-default font scale triggers the getResources override below, which writes the
        // default configuration back before super handles the change.
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // setToDefaults sets every field of the new configuration to its default, not only
        // fontScale. The result is applied to this Resources object in place, so text keeps its
        // size when the system scale is, for example, 1.3.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // Only intents carrying a data URI are routed. A singleTop or singleTask relaunch with no
        // data changes nothing.
        Uri data = intent.getData();
        if (data != null) {
            parseDeepLink(data);
        }
    }

    private void parseDeepLink(Uri deeplink) {
        // A path beginning with /goodsdetailactivity, such as /goodsdetailactivity/item, opens
        // goods detail with the goodCode query parameter and the external page flag as its source.
        // Any other path starts the splash screen without finishing this activity.
        if (deeplink.getPath().startsWith(PRODUCTS_DEEP_LINK)) {
            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.setPageId(PageFlag.外部.getPageFlag());
            sourceInfo.setPageName(PageFlag.外部.name());
            ARouter.getInstance().build("/qddapp/convertional/goodsDetail")
                    .withString("goodCode", deeplink.getQueryParameter("goodCode"))
                    .withString("sourceInfo", new Gson().toJson(sourceInfo))
                    .navigation();
        } else {
            startActivity(new Intent(this, SplashActivity.class));
        }
    }

    public static final int MY_PERMISSIONS_REQUEST_STORAGE = 2588;
    public static int GET_PERMISSION = 1225;


}
