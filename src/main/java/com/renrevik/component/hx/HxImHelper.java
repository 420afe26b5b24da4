/*
 * Sets up the IM SDK once per application process, then registers the headset receiver, the push
 * error listener, the message type delegates and the notification settings. init must run first,
 * since the setup steps read the stored application. If initSDK returns false, for example in a
 * secondary process or after a failed SDK init, none of the later steps run and isSDKInit stays
 * false. The remaining methods are thin accessors for the SDK client, its managers and the
 * notifier.
 */
package com.renrevik.component.hx;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMPushManager;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.delegate.ChatEquityAdapterDelegate;
import com.hyphenate.easeui.delegate.ChatMerchantAdapterDelegate;
import com.hyphenate.easeui.delegate.ChatNeedAdapterDelegate;
import com.hyphenate.easeui.delegate.ChatRecallAdapterDelegate;
import com.hyphenate.easeui.delegate.ChatTxtNewAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseCustomAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseFileAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseImageAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseLocationAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseTextAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseVideoAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseVoiceAdapterDelegate;
import com.hyphenate.easeui.manager.EaseMessageTypeSetManager;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.provider.EaseSettingsProvider;
import com.hyphenate.push.EMPushConfig;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.hyphenate.push.PushListener;
import com.hyphenate.util.EMLog;
import com.renrevik.component.AppApplication;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;

/**
 * im辅助类
 */
public class HxImHelper {

    private static final String TAG = HxImHelper.class.getSimpleName();
    /**
     * Created lazily by getInstance using double-checked locking on the class.
     */
    private static HxImHelper mInstance = null;

    /* 是否初始化成功 */
    private boolean isSDKInit;
    private AppApplication mainApplication;

    /** 单例拿到对象 */
    public static HxImHelper getInstance() {
        if (mInstance == null) {
            synchronized (HxImHelper.class) {
                if (mInstance == null) {
                    mInstance = new HxImHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Stores the application before anything else, because initSDK and setCallOptions both
     * dereference it. The four steps after initSDK run only when it succeeds.
     */
    public void init(AppApplication mainApplication) {
        this.mainApplication = mainApplication;


        if (initSDK()) {
            setCallOptions();
            initPush();
            registerConversationType();
            setPushMessage();
        }
    }

    /** 初始化环信sdk */
    private boolean initSDK() {

        EMOptions options = initChatOptions(mainApplication);

        // Finds the current process name from its pid. A sub-process such as "package:remote" does
        // not equal the package name, so the SDK is set up only in the main process even though
        // Application.onCreate runs in each process.
        int pid = android.os.Process.myPid();
        String processAppName = Utils.getAppName(mainApplication, pid);

        // if there is application has remote service, application:onCreate() maybe called twice
        // this check os to make sure SDK will initialized only once
        // return if process name is not application's name since the package has sub-process which will
        // has Application object instantiated one more time
        if (processAppName == null ||!processAppName.equalsIgnoreCase(mainApplication.getPackageName())) {
            Log.e("AppApplication", "enter the service process!");

           return false;
        }

        //是否自动同意入群邀请
        options.setAcceptInvitationAlways(false);
        // 自动登录
        options.setAutoLogin(true);


        //环信的初始化
        isSDKInit = EaseIM.getInstance().init(mainApplication, options);

        // 关闭调试模式
        EMClient.getInstance().setDebugMode(false);

        return isSDKInit();
    }

    // 设置消息提醒的声音、振动等行为
    private void setPushMessage() {
        // Always allows the notification and vibration and keeps the speaker off; only the sound
        // follows the stored voice preference.
        EaseSettingsProvider settingsProvider = new EaseSettingsProvider() {

            @Override
            public boolean isMsgNotifyAllowed(EMMessage message) {
                return true;
            }

            @Override
            public boolean isMsgSoundAllowed(EMMessage message) {
                // Returns the stored preference as is: true plays the sound and false mutes it.
                return SpUtils.getMessageVoiceState() ? true : false;
            }

            @Override
            public boolean isMsgVibrateAllowed(EMMessage message) {
                return true;
            }

            @Override
            public boolean isSpeakerOpened() {
                return false;
            }

        };
        // 环信IM
        EaseIM.getInstance().setSettingsProvider(settingsProvider);
    }

    /**
     * Registers the adapter delegates used to show each message type in the chat list, with the
     * plain text delegate set as the default.
     */
    private void registerConversationType() {
        // 注册消息类型对应的适配器
        EaseMessageTypeSetManager.getInstance()
                .addMessageType(EaseFileAdapterDelegate.class)
                .addMessageType(EaseImageAdapterDelegate.class)
                .addMessageType(EaseLocationAdapterDelegate.class)
                .addMessageType(EaseVideoAdapterDelegate.class)
                .addMessageType(EaseVoiceAdapterDelegate.class)
                .addMessageType(ChatRecallAdapterDelegate.class)
                .addMessageType(EaseCustomAdapterDelegate.class)
                .addMessageType(ChatTxtNewAdapterDelegate.class)
                .addMessageType(ChatMerchantAdapterDelegate.class)
                .addMessageType(ChatNeedAdapterDelegate.class)
                .addMessageType(ChatEquityAdapterDelegate.class)
                // 默认消息类型
                .setDefaultMessageType(EaseTextAdapterDelegate.class);
    }


    /**
     * Registers the push error listener only in the main process; errors are only logged.
     */
    private void initPush() {

        // Register Push Listener.
        if (EaseIM.getInstance().isMainProcess(mainApplication)) {
            EMPushHelper.getInstance().setPushListener(new PushListener() {
                @Override
                public void onError(EMPushType pushType, long errorCode) {
                    // 推送通道出错的回调
                    EMLog.e("PushClient", "Push client occur a error: " + pushType + " - " + errorCode);
                }
            });
        }
    }

    /**
     * Turns on read and delivery acknowledgements and attaches a push config with enableHWPush.
     * initSDK then changes invitation and login settings on the object this returns.
     */
    private EMOptions initChatOptions(Context context){
        Log.d(TAG, "init HuanXin Options");

        EMOptions options = new EMOptions();
        // set if accept the invitation automatically
        options.setAcceptInvitationAlways(false);
        // set if you need read ack
        options.setRequireAck(true);
        // set if you need delivery ack
        options.setRequireDeliveryAck(true);

        EMPushConfig.Builder builder = new EMPushConfig.Builder(context);
        //华为推送
        builder.enableHWPush();
        options.setPushConfig(builder.build());
        options.getImServer();
        options.getRestServer();

        return options;
    }

    private void setCallOptions() {
        // 注册耳机插拔监听
        HeadsetReceiver headsetReceiver = new HeadsetReceiver();
        // Listens for the HEADSET_PLUG broadcast. The receiver is registered on the application
        // context and is never unregistered here, so it stays active while the process lives.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.HEADSET_PLUG");
        mainApplication.registerReceiver(headsetReceiver, intentFilter);
    }

    //判断SDK是否被初始化过
    public  boolean isSDKInit() {
        return isSDKInit;
    }
    //获取环信通知器
    public EaseNotifier getNotifier(){
       // Reads the notifier from EaseIM on every call; ChatPresenter uses it to post each message
       // notification.
       return EaseIM.getInstance().getNotifier();
    }
    //获取是否自动登录
    public boolean getAutoLogin(){
       // Reports the app's own login state from Utils.isLogin, not the setAutoLogin option passed
       // to the SDK.
       return Utils.isLogin();
    }

    public EMClient getEMClient() {
        return EMClient.getInstance();
    }

    public EMPushManager getPushManager() {
        return getEMClient().pushManager();
    }

    public EMChatManager getChatManager() {
        return getEMClient().chatManager();
    }
}
