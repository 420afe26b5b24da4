/*
 * Shows a bottom-anchored login dialog where the user signs in with a phone number and an SMS
 * verification code. Tapping the get-code text checks the number, starts a 60-second countdown
 * driven by the shared `handler` and `counter`, and posts the number to the sendSmsCode endpoint.
 * Two text watchers enable the login button only when the number is exactly 11 characters and the
 * code is at least 6. The login button also requires the agreement toggle (`isAgree`) to be on,
 * then passes the trimmed number and code to `mOnAgreeClickListener`.
 */
package com.renrevik.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.app.Constants;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.model.SmsCodeModel;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//验证码登录
public class LoginCodeDialog extends Dialog {
    /**
     * Receives the trimmed phone number and code when login is confirmed. The dialog does not
     * dismiss itself after calling it, so the caller decides when to close it.
     */
    public OnAgreeClickListener mOnAgreeClickListener;

    private EditText etLoginDialogPhone;
    private EditText etLoginDialogCode;
    private TextView tvLoginDialogGetCode, tvLoginCodeBtn;
    private LinearLayout llLoginDialogProtocol;
    private ImageView imgCbLoginDialogProtocol;
    private TextView cbLoginDialogProtocol;
    private ImageView ivLoginCodeDialogClose;
    private Context mContext;
    /**
     * Starts false on every new dialog, so the user must tap the agreement image before the login
     * button will call the listener.
     */
    private boolean isAgree = false;
    /**
     * Seconds left before a new code can be requested. `getCode` sets it to 60 and each handler
     * tick lowers it by one.
     */
    private int counter = 0;
    /**
     * Runs the resend countdown, one message per second. Only message `what` 0 is used, so
     * `removeMessages(0)` can clear any pending tick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Counts down and shows the value. From 60 the text shows 59, 58 … 1. When it reaches
            // 0, the get-code label comes back and the view becomes clickable again, and no
            // further tick is scheduled.
            if (counter > 0) {
                counter--;
                tvLoginDialogGetCode.setText(counter + "s后重新获取");
                if (counter == 0) {
                    tvLoginDialogGetCode.setText(mContext.getString(R.string.get_code));
                    tvLoginDialogGetCode.setClickable(true);
                    removeMessages(0);
                    return;
                }

            }
            // Clears any pending tick before queuing the next one, so that at most one delayed
            // message exists and the countdown never runs at double speed.
            removeMessages(0);
            sendEmptyMessageDelayed(0, 1000);
        }
    };

    public LoginCodeDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_code);
        WindowManager m = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display d = m.getDefaultDisplay();
        d.getMetrics(metrics);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.BOTTOM);
        // The back key can close the dialog, but taps outside it cannot.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        initView();
        cbLoginDialogProtocol.setText(getSpanText());
        // Without `LinkMovementMethod`, the clickable spans from `getSpanText` would draw but
        // never receive taps.
        cbLoginDialogProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        ivLoginCodeDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Records a close-click event with the stored `traceId`, the user id, the page and
                // click flags, and a formatted timestamp. A `ParseException` from formatting the
                // time is only printed, so `dismiss` still runs.
                try {
                    PointDao.getInstance(mContext).addPointClickOther("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", "",
                            PageFlag.验证码登录弹窗.getPageFlag(), PageFlag.验证码登录弹窗.name(), ClickFlag.验证码登录弹窗关闭点击.getPageFlag(), ClickFlag.验证码登录弹窗关闭点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                dismiss();
            }
        });

        tvLoginDialogGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userName = etLoginDialogPhone.getText().toString().trim();
                // An empty number is ignored without a message. A non-empty but invalid number
                // shows the phone error toast.
                if (TextUtils.isEmpty(userName))
                    return;
                if (!NumberUtils.isMobileNum(userName)) {
                    ToastUtils.show(mContext.getString(R.string.phone_error_hint));
                    return;
                }

                getCode(userName);

            }
        });

        tvLoginCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agreement check comes first. With it unchecked, the user only sees the
                // toast, even if both fields are valid.
                if (!isAgree) {
                    ToastUtils.show(mContext.getString(R.string.login_no_agree));
                } else {
                    // Calls the listener only while the button is enabled, meaning the watchers
                    // saw an 11-character number and a code of 6 or more characters.
                    if (view.isEnabled() && mOnAgreeClickListener != null)
                        mOnAgreeClickListener.onClick(etLoginDialogPhone.getText().toString().trim(), etLoginDialogCode.getText().toString().trim());
                }

            }
        });

        imgCbLoginDialogProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the agreement flag and mirrors it in the image's selected state, which the
                // layout can use to draw it as checked.
                if (isAgree) {
                    imgCbLoginDialogProtocol.setSelected(false);
                    isAgree = false;
                } else {
                    imgCbLoginDialogProtocol.setSelected(true);
                    isAgree = true;
                }
            }
        });

        etLoginDialogCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String phoneCode = etLoginDialogPhone.getText().toString().trim();
                // A code shorter than 6 always disables the button. A code of 6 or more enables it
                // only if the trimmed number has 11 characters. Example: a code of "123456" with a
                // 10-character number leaves the button as it was.
                if (s.length() < 6) {
                    tvLoginCodeBtn.setEnabled(false);
                } else if (!TextUtils.isEmpty(phoneCode) && phoneCode.length() == 11) {
                    tvLoginCodeBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etLoginDialogPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String phoneCode = etLoginDialogCode.getText().toString().trim();
                // Mirrors the code watcher from the number side. At exactly 11 characters, the
                // button is enabled only when the trimmed code has at least 6. Any other length
                // disables it.
                if (s.length() == 11) {
                    if (!TextUtils.isEmpty(phoneCode) && phoneCode.length() >= 6) {
                        tvLoginCodeBtn.setEnabled(true);

                    }
                } else {
                    tvLoginCodeBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void getCode(final String phone) {
        // The countdown starts and the get-code view is made unclickable before the request is
        // sent. This happens whatever the server replies, so a failed request still waits out the
        // 60 seconds.
        counter = 60;
        handler.sendEmptyMessage(0);
        tvLoginDialogGetCode.setClickable(false);
        Map<String, String> params = new HashMap<>();
        params.put("cellPhone", phone);
        // Sends the number as the `cellPhone` form field, tagged "sendSmsCode".
        HttpHelper.post(Constants.BASE_URL + "sms/sendSmsCode", params, "sendSmsCode", new HttpJsonCallback() {

            @Override
            public void onSuccess(JSONObject object) {
                SmsCodeModel model = new Gson().fromJson(object.toString(), SmsCodeModel.class);
                // A reply that parses but reports failure shows the server's message. A successful
                // reply shows nothing.
                if (model != null && !model.isSuccess()) {
                    ToastUtils.show(model.getMsg());
                }
            }

            @Override
            public void onError(int errorNo, String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        });

    }

    private void initView() {
        etLoginDialogPhone = findViewById(R.id.et_login_dialog_phone);
        etLoginDialogCode = findViewById(R.id.et_login_dialog_code);
        tvLoginDialogGetCode = findViewById(R.id.tv_login_dialog_get_code);
        tvLoginCodeBtn = findViewById(R.id.tv_login_code_btn);
        llLoginDialogProtocol = findViewById(R.id.ll_login_dialog_protocol);
        imgCbLoginDialogProtocol = findViewById(R.id.img_cb_login_dialog_protocol);
        cbLoginDialogProtocol = findViewById(R.id.cb_login_dialog_protocol);
        ivLoginCodeDialogClose = findViewById(R.id.iv_login_code_dialog_close);

    }

    /**
     * Callback for the login button. `phoneCode` carries the phone number and `code` carries the
     * SMS code.
     */
    public interface OnAgreeClickListener {
        void onClick(String phoneCode, String code);
    }

    public void setOnAgreeClickListener(OnAgreeClickListener onAgreeClickListener) {
        mOnAgreeClickListener = onAgreeClickListener;
    }

    /**
     * Builds the agreement text from the `login_tip` string, with two blue-free-underline links
     * that open web pages through the "/h5/Web" route.
     */
    private SpannableString getSpanText() {
        String str = mContext.getString(R.string.login_tip);
        SpannableString spannableString = new SpannableString(str);
        // Characters 7 to 14 (end index 15 is exclusive) open `Constants.LAW_URL` with a back
        // button and no share button.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {//《用户协议》
                ARouter.getInstance()
                        .build("/h5/Web")
                        .withString("url", Constants.LAW_URL)
                        .withBoolean("isShowBackBtn", true)
                        .withBoolean("isShowShareBtn", false)
                        .navigation();

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link styling from the parent, then overrides it with
                // `main_color` and removes the underline.
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.main_color));    //设置文字颜色
                ds.setUnderlineText(false);
            }
        }, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Characters 16 to 21 (end 22 exclusive) open `Constants.PRIVACY_POLICY_URL` the same way.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {//《隐私政策》
                ARouter.getInstance()
                        .build("/h5/Web")
                        .withString("url", Constants.PRIVACY_POLICY_URL)
                        .withBoolean("isShowBackBtn", true)
                        .withBoolean("isShowShareBtn", false)
                        .navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.main_color));    //设置文字颜色
                ds.setUnderlineText(false);
            }
        }, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
}
