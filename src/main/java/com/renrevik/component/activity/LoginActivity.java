/*
 * Phone-number login page: the user types a number, accepts the terms and requests an SMS code,
 * after which the page routes to the next login step with its routing extras forwarded. initData
 * injects those extras, records the page identity used for analytics, binds views and wires every
 * listener. The close button and the back key both post a _Login event marked closed through RxBus
 * and finish the page, and each finish plays the slide-out animation. When the page was opened for
 * an ad, leaving the app or tapping a terms link posts an UnbindBean.
 */
package com.renrevik.component.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.netease.nis.quicklogin.QuickLogin;
import com.renrevik.base.base.AppManager;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.contract._Login;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.ToolsDemandBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.model.SmsCodeModel;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.UnbindBean;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

@Route(path = RouterActivityPath.PAGER_LOGIN)
public class LoginActivity extends BaseActivity {

    private EditText loginPhone;
    private ImageView imgDelPhone, loginClose, imgCbLoginProtocol, loginBack;
    private TextView btnGetCode, cbLoginProtocol;

    /**
     * Toggled only by the agreement check image; code requests are refused while it is false.
     */
    private boolean isAgree = false;
    private LinearLayout llLoginProtocol;
    /**
     * Captured, trimmed, when the code button is tapped and read again in the request callback.
     */
    private String phone;
    private View viewBar;
    @Autowired
    String registerMethod;
    @Autowired
    public boolean isAd;
    @Autowired
    String sourceInfo;
    @Autowired
    public boolean quickLogin;
    @Autowired
    boolean isFromMain;

    /**
     * Page identity taken from PageFlag in initData and attached to analytics info, outgoing
     * source info and close events.
     */
    private String pageId;
    private String pageName;
    @Autowired
    ToolsDemandBean toolsDemand;
    @Autowired
    String attachInfo;
    @Autowired
    int loginType;

    @Override
    protected void onResume() {
        // Gives each resume a new random id together with the page id, name and the incoming
        // source info.
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, sourceInfo);
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Set in initData to the most recently created login page. Cleared in onDestroy if it still points here.
     */
    public static LoginActivity instance;

    @Override
    protected void onDestroy() {
        // Clears the shared reference only if no newer login page has taken it over since.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run first: quickLogin and the other injected fields are read below and inside the
        // listeners.
        ARouter.getInstance().inject(this);
        pageId = PageFlag.注册登录页.getPageFlag();
        pageName = PageFlag.注册登录页.name();
        // Overwrites any earlier login page's reference.
        instance = this;
        initView();
        overridePendingTransition(R.anim.right_in, R.anim.right_silent);
        // The back arrow is shown only when the page was opened with quickLogin set.
        if (quickLogin) {
            loginBack.setVisibility(View.VISIBLE);
        } else {
            loginBack.setVisibility(View.GONE);
        }
        ImmersionBar.with(this)
                .statusBarView(viewBar)
                .statusBarDarkFont(true)
                .barColor(R.color.white)
                .init();
        cbLoginProtocol.setText(getSpanText());
        // Without LinkMovementMethod the clickable spans are drawn, but taps on them do nothing.
        cbLoginProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        loginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: ten digits keep the button disabled, the eleventh enables it, and
                // clearing the field hides the delete icon and disables it again. Length counts
                // raw characters, spaces included; the tap handler trims and validates the number.
                if (!TextUtils.isEmpty(s.toString())) {
                    imgDelPhone.setVisibility(View.VISIBLE);
                    if (s.length() == 11) {
                        btnGetCode.setEnabled(true);
                    } else {
                        btnGetCode.setEnabled(false);
                    }
                } else {
                    imgDelPhone.setVisibility(View.GONE);
                    btnGetCode.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        imgDelPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginPhone.setText("");
            }
        });
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation order is number format first, then agreement; each failure shows its
                // own toast and stops.
                phone = loginPhone.getText().toString().trim();
                if (!NumberUtils.isMobileNum(phone)) {
                    showTs(getString(R.string.phone_error_hint));
                    return;
                }
                if (!isAgree) {
                    showTs(getString(R.string.login_no_agree));
                    return;
                }
                // The request is sent only while the button is enabled, which the text watcher
                // ties to an 11-character input.
                if (v.isEnabled()) {
                    Map map = new HashMap<>();
                    map.put("cellPhone", phone);
                    // The loading dialog is dismissed in both the success and the error callback.
                    showDialog();
                    HttpHelper.post(Constants.BASE_URL + "sms/sendSmsCode", map, tag, new HttpJsonCallback() {
                        @Override
                        public void onSuccess(JSONObject json) {
                            dissDialog();
                            Gson gson = new Gson();
                            SmsCodeModel smsCodeModel = gson.fromJson(json.toString(), SmsCodeModel.class);

                            // A null model leaves the page unchanged, with no message.
                            if (smsCodeModel != null) {
                                if (smsCodeModel.isSuccess()) {
                                    // This local shadows the injected sourceInfo string: the
                                    // incoming value goes out as sourceInfoBefore, and this page's
                                    // id and name become the new sourceInfo JSON.
                                    SourceInfo sourceInfo = new SourceInfo();
                                    sourceInfo.setPageId(pageId);
                                    sourceInfo.setPageName(pageName);
                                    Postcard postcard = ARouter.getInstance().build("/qddapp/LoginNext")
                                            .withString("phone", phone)
                                            .withString("registerMethod", registerMethod)
                                            .withBoolean("isAd", isAd)
                                            .withString("sourceInfoBefore", LoginActivity.this.sourceInfo)
                                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                            .withInt("loginType", loginType)
                                            .withBoolean("isFromMain", isFromMain);
                                    // Optional extras are attached only when present; an empty
                                    // attachInfo is not forwarded.
                                    if (toolsDemand != null) {
                                        postcard.withSerializable("toolsDemand", toolsDemand);
                                    }
                                    if (!TextUtils.isEmpty(attachInfo)) {
                                        postcard.withSerializable("attachInfo", attachInfo);
                                    }
                                    postcard.navigation();
                                } else {
                                    // The server refused to send a code: show its message and stay
                                    // on this page.
                                    showTs(smsCodeModel.getMsg());
                                }
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            dissDialog();
                            showTs(message);
                        }
                    });
                }
            }
        });

        loginBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loginClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also closes the quick-login screen, then reports the close with this page's
                // context before finishing.
                QuickLogin.getInstance().quitActivity();
                _Login login = new _Login();
                login.setClose(true);
                login.setPageId(pageId);
                login.setPageName(pageName);
                login.setFromMain(isFromMain);
                login.setLoginType(loginType);
                RxBus.getDefault().postSticky(login);
                finish();
            }
        });

        imgCbLoginProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAgree) {
                    imgCbLoginProtocol.setSelected(false);
                    isAgree = false;
                } else {
                    imgCbLoginProtocol.setSelected(true);
                    isAgree = true;
                }
            }
        });
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the same close event as the close button and finishes; other keys go to the
        // default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监控/拦截/屏蔽返回键
            _Login login = new _Login();
            login.setClose(true);
            login.setPageId(pageId);
            login.setPageName(pageName);
            login.setFromMain(isFromMain);
            login.setLoginType(loginType);
            RxBus.getDefault().postSticky(login);
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The link ranges 7–15 and 16–22 are character offsets into R.string.login_tip. They must be
     * moved whenever that text changes.
     */
    private SpannableString getSpanText() {
        String str = getString(R.string.login_tip);
        SpannableString spannableString = new SpannableString(str);
        // Each link first calls stopTime, then opens its URL in the web route with a back button
        // and no share button.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                stopTime();
                ARouter.getInstance().build("/h5/Web")
                        .withString("url", Constants.LAW_URL)
                        .withBoolean("isShowBackBtn", true)
                        .withBoolean("isShowShareBtn", false)
                        .navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default span drawing, then switches to the main color with no
                // underline.
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }
        }, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                stopTime();
                ARouter.getInstance().build("/h5/Web")
                        .withString("url", Constants.PRIVACY_POLICY_URL)
                        .withBoolean("isShowBackBtn", true)
                        .withBoolean("isShowShareBtn", false)
                        .navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }
        }, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void finish() {
        // The exit animation is set here, so every path that finishes the page, including close
        // and back, slides out the same way.
        super.finish();
        overridePendingTransition(R.anim.right_silent, R.anim.right_out);
    }

    private void initView() {
        loginPhone = findViewById(R.id.login_phone);
        imgDelPhone = findViewById(R.id.img_del_phone);
        btnGetCode = findViewById(R.id.btn_get_code);
        loginClose = findViewById(R.id.login_close);
        llLoginProtocol = findViewById(R.id.ll_login_protocol);
        imgCbLoginProtocol = findViewById(R.id.img_cb_login_protocol);
        cbLoginProtocol = findViewById(R.id.cb_login_protocol);
        // The status-bar placeholder is looked up through context and handed to ImmersionBar in
        // initData.
        viewBar = context.findViewById(R.id.view_bar);
        loginBack = findViewById(R.id.login_back);
    }

    @Override
    protected void onPause() {
        // stopTime runs only when the app manager reports the app is no longer in the foreground.
        if (!AppManager.getAppManager().isAppOnForeground(context)) {
            stopTime();
        }
        super.onPause();
    }

    private void stopTime() {
        // Only a page opened for an ad posts the UnbindBean; otherwise this does nothing.
        if (isAd) {
            RxBus.getDefault().postSticky(new UnbindBean());
        }
    }

}
