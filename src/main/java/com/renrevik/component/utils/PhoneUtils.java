package com.renrevik.component.utils;

import android.content.Context;
import android.text.TextUtils;

import com.hjq.toast.ToastUtils;
import com.renrevik.component.app.Constants;
import com.renrevik.component.dialog.SecretPhoneDialog;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Privacy ("secret") phone numbers: asks the server for a temporary number that connects the
 * user to a merchant, shows it in SecretPhoneDialog, and on "call" hands it to the listener set
 * with setOnCallPhoneClick (the page then dials it).
 */
public class PhoneUtils {

    private static final String URL = Constants.BASE_URL + "merchant/info/getSecretPhone";

    private static OnCallPhoneClick mOnCallPhoneClick;

    public interface OnCallPhoneClick {
        void click(String secretPhone, String businessCode, String merchantCode);
    }

    public static void setOnCallPhoneClick(OnCallPhoneClick onCallPhoneClick) {
        mOnCallPhoneClick = onCallPhoneClick;
    }

    /**
     * For a merchant known by its code. name is shown in the dialog ("您咨询{name}相关服务").
     */
    public static void CallSecretPhone(String name, Context context, String merchantCode, String tag, String pageId, String pageName) {
        Map<String, Object> params = new HashMap<>();
        params.put("merchantCode", merchantCode);
        request(context, name, params, tag, pageId, pageName, "0");
    }

    /**
     * For the merchant of a chat, known by its IM id (the conversation id).
     */
    public static void CallSecretPhonePage(Context context, String easeMobId, String name, String tag, String pageId, String pageName) {
        CallSecretPhonePage(context, easeMobId, name, tag, pageId, pageName, "0");
    }

    /**
     * As above; source "1" marks a request made from a phone card inside the chat.
     */
    public static void CallSecretPhonePage(Context context, String easeMobId, String name, String tag, String pageId, String pageName, String source) {
        Map<String, Object> params = new HashMap<>();
        params.put("merchantEaseId", easeMobId);
        request(context, name, params, tag, pageId, pageName, source);
    }

    private static void request(Context context, String name, Map<String, Object> params, String tag,
                                String pageId, String pageName, String source) {
        params.put("telephone", Utils.getUserPhone());
        params.put("source", source);
        params.put("pageId", pageId);
        params.put("pageName", pageName);
        HttpHelper.post(URL, params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject content = response.optJSONObject("content");
                String secretPhone = content == null ? "" : content.optString("secretPhone");
                if (!response.optBoolean("isSuccess") || TextUtils.isEmpty(secretPhone)) {
                    String msg = response.optString("msg");
                    ToastUtils.show(TextUtils.isEmpty(msg) ? "暂时无法获取联系电话" : msg);
                    return;
                }
                String businessCode = content.optString("businessCode");
                String merchantCode = content.optString("merchantCode");
                if (Utils.isDestroy(context)) {
                    return;
                }
                SecretPhoneDialog dialog = new SecretPhoneDialog(context, name, secretPhone);
                dialog.setOnCallClickListener(new SecretPhoneDialog.OnCallClickListener() {
                    @Override
                    public void onClick() {
                        if (mOnCallPhoneClick != null) {
                            mOnCallPhoneClick.click(secretPhone, businessCode, merchantCode);
                        }
                    }
                });
                dialog.show();
            }

            @Override
            public void onError(int error, String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        });
    }
}
