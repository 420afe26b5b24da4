/*
 * Routes incoming chat messages into app events and system notifications through a single shared
 * presenter built on the easeui chat presenter. For each batch of received or command messages it
 * posts EventBus events, builds a bundle that opens ChatActivity with the sender's details, and
 * sends a notification through HxImHelper's notifier with a sound or vibration. A Handler on the
 * main looper carries toasts and the newest received message, and a queue keeps toast texts that
 * arrive before that handler exists. Recalled messages are replaced in local storage by a saved
 * text notice. Static helpers build a notification with a downloaded large icon, and private
 * helpers delete matching entries from the system-message conversation.
 */
package com.renrevik.component.hx;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.hyphenate.EMConversationListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.manager.EaseAtMessageHelper;
import com.hyphenate.easeui.manager.EaseChatPresenter;
import com.hyphenate.easeui.manager.EaseSystemMsgManager;
import com.hyphenate.easeui.model.ExtraBean;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.renrevik.base.utils.Utils;
import com.renrevik.component.AppApplication;
import com.renrevik.component.R;
import com.renrevik.component.activity.ChatActivity;
import com.renrevik.component.bean.ChatList;
import com.renrevik.component.bean.LastChat;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;

public class ChatPresenter extends EaseChatPresenter {

    private static final String TAG = ChatPresenter.class.getSimpleName();

    private Context appContext;
    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a
     * reference to a presenter that is only partly built.
     */
    private static volatile ChatPresenter instance = null;

    /**
     * Post-incremented for each notification from onMessageReceived, so messages get ids 0, 1, 2
     * and so on, one new id per message.
     */
    private int notifyId = 0;
    /**
     * A separate counter for onMessageReceived's command-message twin, also starting at zero and
     * never reset.
     */
    private int cmdNotifyId = 0;
    private List<String> chatPersonIds = new ArrayList<>();

    /**
     * Created on the application's main looper by the constructor, so handleMessage always runs on
     * the UI thread whatever thread posts to it.
     */
    protected Handler handler;
    private static final int HANDLER_SHOW_TOAST = 0;
    private static final int HANDLER_SEND_MSG =1;
    /**
     * Concurrent, so showToast may add texts from any thread while initHandler drains them.
     */
    Queue<String> msgQueue = new ConcurrentLinkedQueue<String>();

    /**
     * Private, so the only way to get an instance is getInstance; it takes the application object
     * as its context, which lives as long as the process.
     */
    private ChatPresenter() {
        notifyId = 0;
        appContext = AppApplication.getInstance();
        initHandler(appContext.getMainLooper());
    }
    /**
     * The first null check skips the lock once the instance exists, and the second one inside the
     * lock stops two threads that both saw null from each building their own presenter.
     */
    public static ChatPresenter getInstance() {
        if (instance == null) {
            synchronized (ChatPresenter.class) {
                if(instance == null)
                    instance = new ChatPresenter();
            }
        }
        return instance;
    }

    public void removeListener(){
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    public void init() {
    }

    /**
     * Swaps in a new handler for the given looper and then flushes any queued toast texts to it.
     */
    public void initHandler(Looper looper){
        handler = new Handler(looper){
            @Override
            public void handleMessage(Message msg) {
                Object obj = msg.obj;
                // The code picks the branch, and the instanceof checks drop any message whose
                // payload has the wrong type instead of throwing a ClassCastException.
                switch (msg.what) {
                    case HANDLER_SHOW_TOAST:
                        if(obj instanceof String) Utils.show((String) obj);
                        break;
                    case HANDLER_SEND_MSG:
                        if (obj instanceof EMMessage){
                            EMMessage emMessage = (EMMessage) obj;

                            EventBus.getDefault().post(new LastChat(emMessage));


                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // This runs after the handler is assigned, so each showToast call here sends its text to
        // the handler rather than putting it back in the queue, and the loop ends.
        while(!msgQueue.isEmpty()){
            showToast(msgQueue.remove());
        }

    }

    /**
     * With no handler yet the text waits in msgQueue until initHandler runs; otherwise it goes to
     * the main thread as a HANDLER_SHOW_TOAST message.
     */
    void showToast(final String str){
        Log.d(TAG, "receive invitation to join the group：" + str);
        if(handler != null){
            Message msg = Message.obtain(handler, HANDLER_SHOW_TOAST, str);
            handler.sendMessage(msg);
        }else{
            msgQueue.add(str);
        }

    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {

        super.onMessageReceived(messages);
        EventBus.getDefault().post(new ChatList());

        if (handler != null){
            // Only the last message in the batch becomes a LastChat event, so for a batch of three
            // only the third is posted. The batch must not be empty, because get(size - 1) on an
            // empty list throws.
            Message msg = Message.obtain(handler, HANDLER_SEND_MSG, messages.get(messages.size() - 1));
            handler.sendMessage(msg);
        }

        for (final EMMessage message : messages) {
            EMLog.d(TAG, "onMessageReceived id : " + message.getMsgId());
            EMLog.d(TAG, "onMessageReceived: " + message.getType());
            Bundle bundle = new Bundle();
            // The sender id is trimmed and lowercased, so " Shop01 " becomes "shop01". This is the
            // same form used for the ToHXId below and in recall notices.
            bundle.putString("conversationId", message.getFrom().trim().toLowerCase());
            bundle.putInt("chatType", 1);

            // Seen from this device, the sender is the "To" side and the logged-in user is the
            // "From" side, so a reply from ChatActivity goes back to the sender.
            ExtraBean extraBean = new ExtraBean();
            extraBean.setToHXId(message.getFrom().trim().toLowerCase());
            extraBean.setToHeadUrl(message.getStringAttribute("FromHeadUrl",""));
            extraBean.setToNickName(message.getStringAttribute("FromNickName",""));
            extraBean.setFromHeadUrl(com.renrevik.component.utils.Utils.getUserAvatar());
            extraBean.setFromNickName(com.renrevik.component.utils.Utils.getNickName());
            extraBean.setFromHXId(com.renrevik.component.utils.Utils.getEaseIMId());

            bundle.putSerializable("extra", extraBean);

            bundle.putString("shopName", message.getStringAttribute("FromNickName",""));


            try {
                String targetId;

                // A missing nickname falls back to the sender id, so the notification still goes
                // out.
                if (TextUtils.isEmpty(message.getStringAttribute("FromNickName", ""))) {
                    targetId = message.getFrom();
                } else {
                    targetId = message.getStringAttribute("FromNickName");
                }

                // The first matching body type picks the notification text: a text body shows its
                // own content, and the other types show a fixed bracketed placeholder. A body of
                // any other type gets no notification, but it still gets the tone below.
                if (message.getBody() instanceof EMTextMessageBody) {
                    EMTextMessageBody conversationBody = (EMTextMessageBody) message.getBody();
                    // Post-increment, so the first message in the process is notified with id 0
                    // and the counter then holds 1.
                    HxImHelper.getInstance().getNotifier().notify(notifyId++, targetId, conversationBody.getMessage(), ChatActivity.class, bundle);
                } else if (message.getBody() instanceof EMImageMessageBody) {
                    HxImHelper.getInstance().getNotifier().notify(notifyId++, targetId, "[图片]", ChatActivity.class, bundle);
                } else if (message.getBody() instanceof EMVideoMessageBody) {
                    HxImHelper.getInstance().getNotifier().notify(notifyId++, targetId, "[语音]", ChatActivity.class, bundle);
                } else if (message.getBody() instanceof EMFileMessageBody) {
                    HxImHelper.getInstance().getNotifier().notify(notifyId++, targetId, "[文件]", ChatActivity.class, bundle);
                } else if (message.getBody() instanceof EMCustomMessageBody) {
                    HxImHelper.getInstance().getNotifier().notify(notifyId++, targetId, "[自定义消息]", ChatActivity.class, bundle);
                }

            } catch (HyphenateException e) {
                e.printStackTrace();
            }

            // Android 8.0 以下
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                getNotifier().vibrateAndPlayTone(null);
            } else {
                getNotifier().vibrateAndPlayTone(message);
            }
        }
    }

    /**
     * Posts a notification straight to NotificationManager. The icon download runs on the calling
     * thread, so a call from the main thread waits on the network.
     */
    public static void showNotification(Context context,String conversationType, String targetId,String icon,String title,String content) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8.0 a notification shows only on a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every call; creating a channel that already exists with the same settings
            // does nothing, so repeated calls are harmless.
            notificationManager.createNotificationChannel(new NotificationChannel("chat_message", "聊天消息", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "chat_message");

        // The builder priority only takes effect below API 26; from API 26 up the channel's
        // IMPORTANCE_HIGH decides how prominent the notification is.
        mBuilder.setPriority(Notification.PRIORITY_MAX);
        mBuilder.setSmallIcon(R.mipmap.ic_logo);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setAutoCancel(true);
        Bitmap defaultLargePic = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo);
        // GetImageInputStream returns null on any failure, such as a null or malformed URL, a
        // timeout, or undecodable data, and then the app logo is used as the large icon.
        Bitmap b = GetImageInputStream(icon);
        if (b == null) {
            b = defaultLargePic;
        }

        // Title and content joined by a colon, so "Shop" and "hi" become "Shop:hi"; the same
        // string is used as the ticker and the body text.
        String tickerText = title+":"+content;

        mBuilder.setLargeIcon(b);
        mBuilder.setContentTitle(title);

        Intent intent = getIntent(context, conversationType, targetId,title);

        // A random request code gives each notification its own PendingIntent instead of updating
        // one that an earlier notification already holds.
        PendingIntent contentIntent = PendingIntent.getActivity(context, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setTicker(tickerText);
        mBuilder.setContentText(tickerText);
        mBuilder.setContentIntent(contentIntent);
        Notification notification = mBuilder.build();
        // A numeric targetId such as "1024" becomes notification id 1024. A non-numeric one stays
        // at -1, so all such notifications share one id and each replaces the one before it.
        int id = -1;
        try {
            id = Integer.parseInt(targetId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        notificationManager.notify(id, notification);
    }

    //获取通知图标
    public static Bitmap GetImageInputStream(String imageurl) {
        Bitmap bitmap = null;
        try {
            URL url;
            HttpURLConnection connection = null;
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(6000); //超时设置
            connection.setDoInput(true);
            connection.setUseCaches(false); //设置不使用缓存
            InputStream inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private static Intent getIntent(Context context,String conversationType, String targetId,String title){
        Intent intent = new Intent();
        intent.setAction("ActionConversation");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri.Builder builder = Uri.parse("wechat://" +
                context.getPackageName()).buildUpon();// host
        builder.appendPath("conversation");
        Uri uri = builder.build();
        intent.setData(uri);
        Log.i("uri: ", uri.toString());
        return intent;
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        // Notifies like onMessageReceived but uses cmdNotifyId and posts no EventBus events. Here
        // the bundle is built inside the try.
        super.onCmdMessageReceived(messages);

        for (final EMMessage message : messages) {
            EMLog.d(TAG, "onMessageReceived id : " + message.getMsgId());
            EMLog.d(TAG, "onMessageReceived: " + message.getType());
            String targetId = null;
            try {

                if (TextUtils.isEmpty(message.getStringAttribute("FromNickName", ""))) {
                    targetId = message.getFrom();
                } else {
                    targetId = message.getStringAttribute("FromNickName");
                }

                Bundle bundle = new Bundle();
                bundle.putString("conversationId", message.getFrom().trim().toLowerCase());
                bundle.putInt("chatType", 1);


                ExtraBean extraBean = new ExtraBean();
                extraBean.setToHXId(message.getFrom().trim().toLowerCase());
                extraBean.setToHeadUrl(message.getStringAttribute("FromHeadUrl",""));
                extraBean.setToNickName(message.getStringAttribute("FromNickName",""));
                extraBean.setFromHeadUrl(com.renrevik.component.utils.Utils.getUserAvatar());
                extraBean.setFromNickName(com.renrevik.component.utils.Utils.getNickName());
                extraBean.setFromHXId(com.renrevik.component.utils.Utils.getEaseIMId());

                bundle.putSerializable("extra", extraBean);

                bundle.putString("shopName", message.getStringAttribute("FromNickName",""));

                if (message.getBody() instanceof EMTextMessageBody) {
                    EMTextMessageBody conversationBody = (EMTextMessageBody) message.getBody();
                    // Uses cmdNotifyId, so ids here count independently of the ones from
                    // onMessageReceived.
                    HxImHelper.getInstance().getNotifier().notify(cmdNotifyId++, targetId, conversationBody.getMessage(), ChatActivity.class, bundle);
                } else if (message.getBody() instanceof EMImageMessageBody) {
                    HxImHelper.getInstance().getNotifier().notify(cmdNotifyId++, targetId, "[图片]", ChatActivity.class, bundle);
                } else if (message.getBody() instanceof EMVideoMessageBody) {
                    HxImHelper.getInstance().getNotifier().notify(cmdNotifyId++, targetId, "[语音]", ChatActivity.class, bundle);
                } else if (message.getBody() instanceof EMFileMessageBody) {
                    HxImHelper.getInstance().getNotifier().notify(cmdNotifyId++, targetId, "[文件]", ChatActivity.class, bundle);
                } else if (message.getBody() instanceof EMCustomMessageBody) {
                    HxImHelper.getInstance().getNotifier().notify(cmdNotifyId++, targetId, "[自定义消息]", ChatActivity.class, bundle);
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }

            // Android 8.0 以下
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                getNotifier().vibrateAndPlayTone(null);
            } else {
                getNotifier().vibrateAndPlayTone(message);
            }
        }
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
        super.onMessageRead(messages);
    }

    /**
     * For each recalled message, any @-me mark for it is cleared, and a read text notice with the
     * same time and sender details is saved locally in its place.
     */
    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        for(EMMessage msg : messages){
            // Only group messages that mentioned the current user have a mark to clear, and it is
            // keyed by the recalled message's recipient.
            if(msg.getChatType() == EMMessage.ChatType.GroupChat && EaseAtMessageHelper.get().isAtMeMsg(msg)){
                EaseAtMessageHelper.get().removeAtMeGroup(msg.getTo());
            }
            try {
                // Any missing attribute read below becomes an empty string, so the recall notice
                // is still saved for that message.
                EMMessage msgNotification = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                // The recall text comes from the msg_recall_by_user resource pattern, filled in
                // with a fixed name literal.
                EMTextMessageBody txtBody = new EMTextMessageBody(String.format(context.getString(R.string.msg_recall_by_user), "对方"));
                msgNotification.addBody(txtBody);
                msgNotification.setFrom(msg.getFrom());
                msgNotification.setTo(msg.getTo());
                // Saved as already read, so the notice does not add to the conversation's unread
                // count.
                msgNotification.setUnread(false);
                // Both the server and local times are taken from the recalled message, so the
                // notice sorts into the recalled message's position.
                msgNotification.setMsgTime(msg.getMsgTime());
                msgNotification.setLocalTime(msg.getMsgTime());

                msgNotification.setAttribute("FromNickName",msg.getStringAttribute("FromNickName",""));
                msgNotification.setAttribute("FromHeadUrl",msg.getStringAttribute("FromHeadUrl",""));
                // The HXId values are trimmed and lowercased, in the same form as the
                // conversationId built in onMessageReceived.
                msgNotification.setAttribute("FromHXId",msg.getStringAttribute("FromHXId","").trim().toLowerCase());

                msgNotification.setAttribute("ToNickName",msg.getStringAttribute("ToNickName",""));
                msgNotification.setAttribute("ToHeadUrl",msg.getStringAttribute("ToHeadUrl",""));
                msgNotification.setAttribute("ToHXId",msg.getStringAttribute("ToHXId","").trim().toLowerCase());

                msgNotification.setChatType(msg.getChatType());
                // A boolean attribute that marks this saved message as a recall notice for any
                // code that reads it.
                msgNotification.setAttribute("message_recall", true);
                msgNotification.setStatus(EMMessage.Status.SUCCESS);
                EMClient.getInstance().chatManager().saveMessage(msgNotification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes from the system-message conversation every message whose attribute named params
     * equals target. If the attribute read throws, msgTo stays null, and TextUtils.equals(null,
     * null) is true, so a null target removes exactly the messages that lack the attribute.
     */
    private void removeTargetSystemMessage(String target,String params){
        EMConversation conversation = EaseSystemMsgManager.getInstance().getConversation();
        List<EMMessage> messages = conversation.getAllMessages();
        if(messages != null && !messages.isEmpty()){
            for (EMMessage message : messages) {
                String msgTo = null;
                try {
                    msgTo = message.getStringAttribute(params);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                if(TextUtils.equals(msgTo,target)){
                    conversation.removeMessage(message.getMsgId());
                }
            }
        }
    }

    /**
     * Like the single-attribute form, but both attributes must match. If reading params1 throws,
     * params2 is never read, and both values stay null for that message.
     */
    private void removeTargetSystemMessage(String target1,String params1,String target2,String params2){
        EMConversation conversation = EaseSystemMsgManager.getInstance().getConversation();
        List<EMMessage> messages = conversation.getAllMessages();
        if(messages != null && !messages.isEmpty()){
            for (EMMessage message : messages) {
                String msgTo = null;
                String msgFrom = null;
                try {
                    msgTo = message.getStringAttribute(params1);
                    msgFrom = message.getStringAttribute(params2);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }

                if(TextUtils.equals(msgTo,target1)
                        && TextUtils.equals(msgFrom,target2)){
                    conversation.removeMessage(message.getMsgId());
                }
            }
        }
    }

    /**
     * 会话监听
     */
    private class ChatConversationListener implements EMConversationListener{
        @Override
        public void onCoversationUpdate() {
        }

        @Override
        public void onConversationRead(String from, String to) {
        }
    }
}
