/*
 * Shows an in-app upgrade prompt and, once the user confirms, downloads and installs a new APK.
 * The static versionHandler compares the fetched version code with the installed one, stores the
 * update info on the application, and uses the force flag and the "show_update" preferences to
 * decide whether to build an UpdateManager and call showUpdateDialog. The dialog's update button
 * either hands off to a caller listener or checks storage permission and calls downLoadApk, which
 * passes the handler to DownLoadUtils. The handler then moves the progress bar, shows a retry link
 * on failure, or calls installApk with the received file. The dialog, the downloaded file and the
 * isDownloaded and isCanBack flags are shared across these callbacks, so showUpdateDialog must run
 * before any download path.
 */
package com.renrevik.component.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import cn.droidlover.xdroidmvp.AppActivityManager;

import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.base.utils.Utils;
import com.renrevik.component.AppApplication;
import com.renrevik.component.R;
import com.renrevik.component.activity.BaseActivity;
import com.renrevik.component.bean.CheckBean;
import com.renrevik.component.utils.DownLoadUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.view.NumberProgressBar;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.EasyPermissionHelper;
import com.zyq.easypermission.EasyPermissionResult;
import com.zyq.easypermission.bean.EasyTopAlertStyle;
import com.zyq.easypermission.bean.PermissionAlertInfo;

import java.io.File;
import java.util.List;

public class UpdateManager {

    /**
     * Set only in showUpdateDialog; the permission callback and installApk read it later, long
     * after that call has returned.
     */
    private Context mContext;

    /**
     * Used by installApk to launch the installer, so it must be a live Activity when a download
     * finishes.
     */
    private Activity mActivity;

    /**
     * dismiss() sets this to null, so showing the prompt again takes another showUpdateDialog
     * call.
     */
    private Dialog dlg;

    /**
     * Filled from a code-2 handler message; downLoadApk reuses it when isDownloaded is true, so
     * the file is not fetched twice.
     */
    private File mFile;

    private NumberProgressBar progressBar;

    private TextView popUpdateDialogAgain;

    private boolean isForce = false;//是否强更 false 不强更，true 强更

    private boolean hasNoShowBtn = false;//是否有不在展示按钮 false 没有，true 有

    private boolean hasCheckBtn = false;//是否选中不再提示按钮 false 没有，true 有

    /**
     * Set true when the file arrives and set false again by every progress message.
     */
    private boolean isDownloaded = false;    // 是否已下载, 默认是false

    /**
     * Becomes true as soon as a download starts; from then on the default update button,
     * relabelled, closes the dialog instead of starting another download.
     */
    private boolean isCanBack = false;

    /**
     * Taken from the application in showUpdateDialog; supplies the dialog text, the version code
     * remembered by the checkbox and the download URL.
     */
    private CheckBean.ContentDTO updateInfoContent;

    /**
     * Both listeners are read while showUpdateDialog wires the buttons, so they must be set before
     * that call to have any effect.
     */
    private UpdateManager.onBtnClickListener cancelBtnListener = null;

    private UpdateManager.onBtnClickListener updateBtnListener = null;

    /**
     * Rebuilt by initStoragePermission on every download attempt; null until the first one.
     */
    private EasyPermission easyPermission;

    /**
     * Checked with hasPermission before each download and passed to the permission request.
     */
    private String[] permissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public interface onBtnClickListener {
        void click();
    }

    public void setCancelBtnListener(onBtnClickListener onClickListener) {
        this.cancelBtnListener = onClickListener;
    }

    public void setUpdateBtnListener(onBtnClickListener onClickListener) {
        this.updateBtnListener = onClickListener;
    }

    /**
     * versionHandler passes (true, false) for a forced update and (false, true) otherwise.
     */
    public UpdateManager(boolean isForce, boolean hasNoShowBtn) {
        this.isForce = isForce;
        this.hasNoShowBtn = hasNoShowBtn;
    }

    /**
     * 弹出更新提示框
     *
     * @param context
     */
    public void showUpdateDialog(Context context, Activity activity) {
        this.mContext = context;
        this.mActivity = activity;

        // versionHandler stores this before constructing the manager; without a stored value the
        // getters below would be called on nothing.
        updateInfoContent = AppApplication.getInstance().getUpdateInfo();

        dlg = new Dialog(context);
        dlg.setContentView(R.layout.pop_update_dialog);
        Window window = dlg.getWindow();
        // The width is 80% of the horizontal resolution, e.g. 1080 px gives (int) 864.0 = 864 px;
        // the height wraps the content.
        window.setLayout((int) (DisplayUtil.getResolutionX(context) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        // With both flags off, neither the back key nor a touch outside closes the dialog; only
        // its buttons do.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);

        String title = context.getResources().getString(R.string.version_update_tip1);

        ((TextView) dlg.findViewById(R.id.pop_update_dialog_title)).setText(title);

        ((TextView) dlg.findViewById(R.id.pop_update_dialog_content)).setText(updateInfoContent.getUpdateContent());

        progressBar = dlg.findViewById(R.id.progress_bar_download);
        popUpdateDialogAgain = (TextView) dlg.findViewById(R.id.pop_update_dialog_again);

        progressBar.setVisibility(View.GONE);
        popUpdateDialogAgain.setVisibility(View.GONE);

        LinearLayout notShowNext = dlg.findViewById(R.id.show_next_time_layout);
        ImageView imgShowNextTime = dlg.findViewById(R.id.img_show_next_time);
        // This visibility is overwritten a few lines below by the isForce branch, which shows the
        // row whenever the update is not forced.
        if (hasNoShowBtn) {
            notShowNext.setVisibility(View.VISIBLE);
        } else {
            notShowNext.setVisibility(View.GONE);
        }

        notShowNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between two states: checking writes show_update=false plus the offered
                // version code, which makes versionHandler skip this version only; unchecking
                // writes show_update=true again.
                if (hasCheckBtn) {
                    imgShowNextTime.setSelected(false);
                    SpUtils.setBoolean("show_update", true);
                    hasCheckBtn = false;
                } else {
                    imgShowNextTime.setSelected(true);
                    SpUtils.setBoolean("show_update", false);
                    SpUtils.setInt("show_update_version", updateInfoContent.getVersionCode());
                    hasCheckBtn = true;
                }
            }
        });

        Button btn =  dlg.findViewById(R.id.pop_update_dialog_update);
        TextView cancelBtn = dlg.findViewById(R.id.pop_update_dialog_cancel);

        String cancelText;
        // A forced update turns the cancel button into a quit button and always hides the
        // do-not-show row.
        if (isForce) {
            cancelText = context.getResources().getString(R.string.version_quit_text);
            notShowNext.setVisibility(View.GONE);
        } else {
            cancelText = context.getResources().getString(R.string.version_cancel_text);
            notShowNext.setVisibility(View.VISIBLE);
        }
        cancelBtn.setText(cancelText);

        // A caller listener replaces the default behaviour completely, so the dismiss and app exit
        // below do not run.
        if (cancelBtnListener != null) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelBtnListener.click();
                }
            });

        } else {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                    if (isForce) {
                        // Declining a forced update exits the whole app through
                        // AppActivityManager.
                        AppActivityManager.getAppManager().AppExit(context);
                    }
                }
            });
        }

        if (updateBtnListener == null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanBack is only true after a download has started, when this button reads
                    // as the back label.
                    if (isCanBack) {
                        dismiss();
                    } else {
                        // Must run before requestPermission, because it is what assigns
                        // easyPermission.
                        initStoragePermission(cancelBtn, notShowNext, btn);
                        //开始下载根据权限情况执行不同操作
                        if (!EasyPermission.build().hasPermission(permissions)){
                            easyPermission.requestPermission();
                        }else {
                            downLoadApk(context, cancelBtn, notShowNext, btn);
                        }
                    }
                }
            });
        } else {
            // The caller-listener path switches the dialog into progress mode the same way
            // downLoadApk does but starts no download; the caller can drive the bar through
            // setProgress.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressBar.setVisibility(View.VISIBLE);
                    ((TextView) dlg.findViewById(R.id.pop_update_dialog_title)).setText(context.getString(R.string.update_ing_tip));
                    dlg.findViewById(R.id.pop_update_dialog_content).setVisibility(View.GONE);
                    cancelBtn.setVisibility(View.GONE);
                    notShowNext.setVisibility(View.GONE);
                    if (isForce) {
                        btn.setVisibility(View.GONE); //setVisibility View.INVISIBLE 可以保留空白
                    } else {
                        btn.setVisibility(View.VISIBLE); //setVisibility View.INVISIBLE 可以保留空白
                        btn.setText(context.getString(R.string.back_upload));
                    }

                    updateBtnListener.click();
                }
            });
        }
        // The retry link appears only after a failure message (code 0 or 4) and repeats the
        // permission check and download.
        popUpdateDialogAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popUpdateDialogAgain.setVisibility(View.GONE);
                initStoragePermission(cancelBtn,notShowNext,btn);
                //开始下载根据权限情况执行不同操作
                if (!EasyPermission.build().hasPermission(permissions)){
                    easyPermission.requestPermission();
                }else {
                    downLoadApk(context, cancelBtn, notShowNext, btn);
                }

            }
        });

        // The dialog is shown only when the context is an Activity that is not finishing;
        // otherwise it is built but never displayed.
        if (null != dlg) {
            if (mContext instanceof Activity) {
                if (!((Activity) mContext).isFinishing()) {
                    dlg.show();
                }
            }
        }
    }

    /**
     * 请求权限
     *
     * @param cancelBtn
     * @param notShowNext
     * @param btn
     */
    private void initStoragePermission(TextView cancelBtn, LinearLayout notShowNext, Button btn) {
        // 创建权限申请实例
        PermissionAlertInfo logStorageAlert = new PermissionAlertInfo("外部存储权限使用说明", "“云帆助手”需要获取您的存储空间权限，用于您主动选择上传图片、应用升级等场景。");
        // On grant the result callback starts the download with the stored mContext; on denial it
        // only shows a toast.
        easyPermission = EasyPermission.build()
                // 权限请求码
                .mRequestCode(BaseActivity.GET_PERMISSION)
                // 权限提示Alert信息
                .mAlertInfo(logStorageAlert)
                // 是否自动打开权限详情，当用户勾选不再提示时是否主动打开APP的权限详情
                .setAutoOpenAppDetails(true)
                // 待申请的权限
                .mPerms(permissions)
                // 权限申请结果回调
                .mResult(new EasyPermissionResult() {

                    @Override
                    // 所有权限被允许
                    public void onPermissionsAccess(int requestCode) {
                        super.onPermissionsAccess(requestCode);
                        downLoadApk(mContext, cancelBtn, notShowNext, btn);
                    }

                    @Override
                    // 请求弹框拒绝
                    public void onPermissionsDismiss(int requestCode, @NonNull List<String> permissions) {
                        super.onPermissionsDismiss(requestCode, permissions);
                        Utils.show("请开启外部存储权限后重试");
                    }

                    @Override
                    // 当拒绝时是否询问，返回true，系统将再次弹框询问，反之不再询问
                    public boolean onDismissAsk(int requestCode, @NonNull List<String> permissions) {
                        return super.onDismissAsk(requestCode, permissions);
                    }

                    @Override
                    // 用户勾选不再提示时调用该方法
                    public void openAppDetails() {
                        super.openAppDetails();
                    }
                });
        // 自定义权限Top Alert提示样式
        EasyPermissionHelper.getInstance().setTopAlertStyle(new EasyTopAlertStyle(EasyTopAlertStyle.AlertStyle.STYLE_CUSTOM)
                .setTitleGravity(Gravity.LEFT).setTitleSize(14).setTitleColor("#333333")
                .setMessageSize(12).setMessageColor("#999999")
                .setBackgroundColor("#FFFFFF").setBackgroundRadius(4)
                .setBackgroundElevation(4).setTopMargin(10).setSideMargin(12));

    }

    /**
     * 下载 apk
     *
     * @param mContext
     * @param cancelBtn
     * @param notShowNext
     * @param btn
     */
    private void downLoadApk(Context mContext, TextView cancelBtn, LinearLayout notShowNext, Button btn) {
        // Puts the dialog into progress mode: the bar appears, the title changes, and the content,
        // cancel button and checkbox row are hidden.
        progressBar.setVisibility(View.VISIBLE);
        ((TextView) dlg.findViewById(R.id.pop_update_dialog_title))
                .setText(mContext.getString(R.string.update_ing_tip));
        dlg.findViewById(R.id.pop_update_dialog_content).setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        notShowNext.setVisibility(View.GONE);
        // A forced update hides the only remaining button so the user cannot leave during the
        // download; otherwise it becomes a back button.
        if (isForce) {
            btn.setVisibility(View.GONE); //setVisibility View.INVISIBLE 可以保留空白
        } else {
            btn.setVisibility(View.VISIBLE); //setVisibility View.INVISIBLE 可以保留空白
            btn.setText(mContext.getString(R.string.back_upload));
        }
        // If a previous download already delivered a file, it is installed directly instead of
        // being fetched again.
        if (isDownloaded) {
            installApk(mFile);
        } else {
            // Set before the download begins, so a second tap on the update button dismisses the
            // dialog.
            isCanBack = true;
            DownLoadUtils downLoadUtils = new DownLoadUtils();
            // DownLoadUtils reports back only through the handler, using the message codes handled
            // below.
            downLoadUtils.downFile(mContext, updateInfoContent.getUrl(), handler);
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so
     * UpdateManager must be created on a thread that has one, normally the main thread.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // Code 2 carries the downloaded File. A non-forced dialog is closed, while a
                    // forced one shows its quit button again so the user can still exit.
                    case 2:
                        if (!isForce) {
                            dismiss();
                        } else {
                            dlg.findViewById(R.id.pop_update_dialog_cancel).setVisibility(View.VISIBLE);
                        }
                        isDownloaded = true;
                        mFile = (File) msg.obj;
                        installApk(mFile);
                        break;
                    // Code 3 carries the progress as an Integer, e.g. obj 40 sets the bar to 40.
                    case 3:
                        isDownloaded = false;
                        int progress = (int) msg.obj;
                        progressBar.setProgress(progress);
                        break;
                    // Codes 0 and 4 share one branch: obj's text is shown as a toast and the retry
                    // link appears.
                    case 0:
                    case 4:
                        Utils.show(msg.obj.toString());
                        popUpdateDialogAgain.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    };

    /**
     * 设置下载进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Sends the value as a code-3 message, so the bar is updated on the handler's thread,
        // whichever thread calls this.
        Message msg = handler.obtainMessage(3, progress);
        handler.sendMessage(msg);
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        // Any exception from dismissing is swallowed, and the finally block clears dlg in every
        // case.
        try {
            if (dlg != null && dlg.isShowing()) {
                dlg.dismiss();
            }
        } catch (Exception e) {
        } finally {
            dlg = null;
        }
    }

    /**
     * 获取当前APP的版本名
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // getPackageInfo returns null when its lookup throws, and this line reads the field
        // without a null check.
        return getPackageInfo(context).versionName;
    }

    /**
     * 获取当前APP的版本号code
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        // versionHandler compares this value with the server's version code.
        return getPackageInfo(context).versionCode;
    }

    /**
     * A failing lookup prints the exception and returns null.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();

            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * 安装新版本
     */
    private void installApk(File file) {
        // A null file makes the whole method a no-op, with no notification and no installer.
        if (file == null) {
            return;
        }
        //点击Notification 运行Intent
        Intent intent = new Intent(Intent.ACTION_VIEW);
        PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 设置通知
        NotificationCompat.Builder notificationBuilder  = new NotificationCompat.Builder(mContext, "qdd")
                .setSmallIcon(R.mipmap.ic_logo) // 设置通知图标
                .setContentTitle("云帆助手") // 设置通知标题
                .setContentText("新版本正在更新...") // 设置通知内容
                .setPriority(NotificationCompat.PRIORITY_HIGH) // 设置通知优先级
                .setCategory(NotificationCompat.CATEGORY_SYSTEM) // 设置通知类别
                .setFullScreenIntent(pIntent,true);
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8.0 a notification shows only on a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id matches the builder's above; recreating an existing channel leaves it
            // unchanged, so calling this on every install is harmless.
            notificationManager.createNotificationChannel(new NotificationChannel("qdd", "版本更新", NotificationManager.IMPORTANCE_HIGH));
        }
        // Notification id 0 is fixed, so each install replaces the previous update notification.
        notificationManager.notify(0, notificationBuilder.build());

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //Android 7.0+以上版本 开启

                /*
                *在AndroidN以上版本上需通过FileProvider提供apk的Uri
                 */
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Uri contentUri = FileProvider.getUriForFile(mContext, "com.renrevik.component.fileProvider", file);
                //安装应用代码
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

            } else {//Android 7.0以下
                // Below 7.0 a plain file URI works, and the new-task flag is set here.
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Starting only when at least one activity resolves the intent avoids
            // ActivityNotFoundException.
            if (mContext.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                mActivity.startActivity(intent);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 开启允许安装未知应用的界面 适用于Android 8.0+
     */
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

    /**
     * 版本检测业务处理
     *
     * @param context
     * @param updateInfo
     */
    public static void versionHandler(Activity activity, Context context, CheckBean.ContentDTO updateInfo) {
        // A null result is ignored completely: nothing is stored and no dialog appears.
        if (updateInfo != null) {
            AppApplication.getInstance().setUpdateInfo(updateInfo);
            // The latest code is saved even when no update is needed.
            SpUtils.setInt("latest_version_code", updateInfo.getVersionCode());
            // For example, server 12 against installed 10 leads to a prompt, while 10 against 10
            // does nothing.
            if (updateInfo.getVersionCode() > UpdateManager.getVersionCode(context)) {//最新版本大于当前版本
                //显示下载提示框
                if (AppApplication.getInstance().getUpdateInfo().isIsForce()) {
                    UpdateManager updateManager = new UpdateManager(true, false);
                    updateManager.showUpdateDialog(context, activity);
                } else {
                    // Defaults to true, so the prompt appears until the user ticks the do-not-show
                    // box.
                    if (SpUtils.getBoolean("show_update", true)) {
                        UpdateManager updateManager = new UpdateManager(false, true);
                        updateManager.showUpdateDialog(context, activity);
                    } else {
                        // The suppression holds for one version only: after hiding version 12, an
                        // offer of 13 gives 13 != 12 and the dialog is shown again.
                        int versionCode = SpUtils.getInt("show_update_version");
                        if (versionCode != updateInfo.getVersionCode()) {
                            UpdateManager updateManager = new UpdateManager(false, true);
                            updateManager.showUpdateDialog(context, activity);
                        }
                    }

                }
            }
        }
    }
}
