/*
 * Runs the second step of phone sign-in: it shows the number the code was sent to, runs a resend
 * countdown, and submits the typed SMS code to a combined register-and-login endpoint. initData
 * injects the launch extras, wires the views and listeners, and starts the countdown. The login
 * button calls loginEase, whose success handler stores the returned session and profile, fires
 * saveUserRequire and loadUserAuth, then calls gotoMain. gotoMain and the close button both
 * announce the outcome through a _Login event on RxBus before closing this screen and
 * LoginActivity, and the Handler countdown shares the counter field with the resend request, which
 * resets it to 60.
 */
package com.renrevik.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.AppActivityManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fm.openinstall.OpenInstall;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.analytics.HiAnalytics;
import com.netease.nis.quicklogin.QuickLogin;
import com.renrevik.base.base.AppManager;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.contract._Login;
import com.renrevik.component.MyService;
import com.renrevik.component.R;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.ToolsDemandBean;
import com.renrevik.component.bean.UserLabelBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.model.LoginModel;
import com.renrevik.component.model.SmsCodeModel;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.UnbindBean;
import com.renrevik.component.utils.ARouterUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

@Route(path = RouterActivityPath.PAGER_LOGIN_NEXT)
public class LoginNextActivity extends BaseActivity {

    /**
     * Filled by the injector from the isAd extra; when true, stopTime posts an UnbindBean once the
     * app leaves the foreground.
     */
    public boolean isAd;
    String sourceInfo;
    String attachInfo;
    ToolsDemandBean toolsDemand;
    boolean isFromMain;
    /**
     * Passed on unchanged in every _Login event and to MyService.
     */
    int loginType;
    String registerMethod;
    /**
     * Sent as the sourceInfo field of the regLogin request, whereas the sourceInfo field itself is
     * only used in the onResume page report.
     */
    String sourceInfoBefore;

    private TextView btnLogin;
    private ImageView loginBackImage;
    private EditText loginCode;
    String phone;
    private String code;
    /**
     * Seconds left before a resend is offered; set to 60 at start and after each successful
     * resend, and counted down by handler.
     */
    private int counter = 0;
    private TextView tvCodeTime, tvGetAgain;
    private TextView tvPhone;
    private Intent intent;
    private View viewBar;
    private ImageView loginClose;
    /**
     * Set once in initData from the PageFlag constant and reused in page reports, _Login events
     * and the SourceInfo passed on navigation.
     */
    private String pageId,pageName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_next;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void onResume() {
        // A fresh random id is generated on every resume, so each return to this page is reported
        // as a separate view.
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(),pageId,pageName,sourceInfo);
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run first, because phone, isFromMain, loginType and the other launch fields are
        // read by the code below and by the listeners.
        ARouter.getInstance().inject(this);
        pageId=PageFlag.注册登录验证码页.getPageFlag();
        pageName=PageFlag.注册登录验证码页.name();
        overridePendingTransition(R.anim.right_in, R.anim.right_silent);
        initView();

        ImmersionBar.with(this).statusBarView(viewBar).statusBarDarkFont(true).barColor(R.color.white).init();

        tvPhone.setText(phone);
        // Starts the countdown at once: the immediate message drops counter to 59, then one tick
        // follows each second, so the resend link appears about 59 seconds later.
        counter = 60;
        handler.sendEmptyMessage(0);
        tvCodeTime.setVisibility(View.VISIBLE);
        tvGetAgain.setVisibility(View.GONE);
        loginCode.requestFocus();
        loginCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only once at least six characters are entered; for example
                // "12345" keeps it disabled and "123456" enables it.
                if (s.length() < 6) {
                    btnLogin.setEnabled(false);
                } else {
                    btnLogin.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        loginBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Abandons login entirely: closes the quick-login screen, posts a _Login flagged as closed
        // with this page's ids, and finishes both LoginActivity and this activity.
        loginClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuickLogin.getInstance().quitActivity();
                _Login _login = new _Login();
                _login.setClose(true);
                _login.setPageId(pageId);
                _login.setPageName(pageName);
                _login.setFromMain(isFromMain);
                _login.setLoginType(loginType);
                RxBus.getDefault().postSticky(_login);
                LoginActivity.instance.finish();
                finish();
            }
        });

        tvGetAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> map = new HashMap<>();
                map.put("cellPhone", phone);
                showDialog();
                // Requests a new code for the same phone; only a successful reply restarts the
                // countdown and hides the resend link, while a failed one shows the server message
                // and leaves the link visible.
                HttpHelper.post(Constants.BASE_URL + "sms/sendSmsCode", map, tag, new HttpJsonCallback() {
                    @Override
                    public void onError(int code, String message) {
                        dissDialog();
                        showTs(message);
                    }

                    @Override
                    public void onSuccess(JSONObject json) {
                        dissDialog();
                        SmsCodeModel smsCodeModel = new Gson().fromJson(json.toString(), SmsCodeModel.class);
                        if (smsCodeModel != null) {
                            if (smsCodeModel.isSuccess()) {
                                counter = 60;
                                handler.sendEmptyMessage(0);
                                tvCodeTime.setVisibility(View.VISIBLE);
                                tvGetAgain.setVisibility(View.GONE);
                            } else {
                                showTs(smsCodeModel.getMsg());
                            }
                        }

                    }
                });

            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is read at click time and kept in the code field before being
                // submitted.
                code = loginCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    showTs(getString(R.string.input_code_hint));
                } else {
                    showDialog();
                    loginEase(phone, code);
                }
            }
        });
    }

    /**
     * Builds the regLogin form from the phone and code plus optional extras and posts it; the
     * reply decides between showing an error and completing sign-in.
     */
    private void loginEase(String phone, String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("telphone", phone);
        map.put("smsCode", code);
        JSONObject jsonObject=new JSONObject();
        try {
            // goDistribution=false and the demand details are added only when the screen was
            // opened with a toolsDemand extra.
            if (toolsDemand != null) {
                map.put("goDistribution", false);
                jsonObject.put("cityCode", toolsDemand.getCityCode());
                jsonObject.put("companyName", toolsDemand.getCompanyName());
                jsonObject.put("industryName", toolsDemand.getIndustryName());
                jsonObject.put("platform", toolsDemand.getPlatform());
                jsonObject.put("qualificationName", toolsDemand.getQualificationName());
            }
            // The stored install parameters, when there are any, travel as utmSource inside the
            // same nested object.
            if (!TextUtils.isEmpty(SpUtils.getString(Constants.INSTALL_PARAMS))) {
                jsonObject.put("utmSource", SpUtils.getString(Constants.INSTALL_PARAMS));
            }
            // The nested object is attached even when empty, unless a JSONException ends the block
            // before this line.
            map.put("qddUserInfoSeoReqDto",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(SpUtils.getString(Constants.LINK_PARAMS))) {
            String s = SpUtils.getString(Constants.LINK_PARAMS);
            // If LINK_PARAMS contains "inviterid" but is not a JSON object with that key, no
            // invite code is sent.
            if (s.contains("inviterid")) {
                try {
                    JSONObject jsonObject1 = new JSONObject(s);
                    String inviterid = jsonObject1.getString("inviterid");
                    if (!TextUtils.isEmpty(inviterid)) {
                        map.put("inviteCode", inviterid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        map.put("sourceInfo",sourceInfoBefore);

        showDialog();
        HttpHelper.post(Constants.BASE_URL + "user/regLogin", map, tag, new HttpJsonCallback() {
            @Override
            public void onError(int code, String message) {
                dissDialog();
                showTs(message);
            }

            @Override
            public void onSuccess(JSONObject json) {
                LoginModel loginModel = new Gson().fromJson(json.toString(), LoginModel.class);
                if (loginModel != null) {
                    if (loginModel.isSuccess()) {

                        QuickLogin.getInstance().quitActivity();
                        // A successful reply without content only closes the dialog; nothing is
                        // stored and the screen stays open.
                        if (loginModel.getContent() != null) {
                            // isReg separates a new account from an existing one: only new
                            // accounts are reported to OpenInstall, and the analytics event name
                            // differs.
                            if (loginModel.getContent().isReg()) {
                                OpenInstall.reportRegister();
                                Map<String, String> map = new HashMap<>();
                                map.put("userid", loginModel.getContent().getUserId());
                                MobclickAgent.onEvent(context, "__register", map);
                            } else {
                                Map<String, String> map = new HashMap<>();
                                map.put("userid", loginModel.getContent().getUserId());
                                MobclickAgent.onEvent(context, "__login", map);
                            }
                            MobclickAgent.onProfileSignIn(loginModel.getContent().getUserId());
                            // setToken and setUserId are skipped when the returned value is empty.
                            if (!TextUtils.isEmpty(loginModel.getContent().getToken())) {
                                Utils.setToken(loginModel.getContent().getToken());
                            }
                            if (!TextUtils.isEmpty(loginModel.getContent().getUserId())) {
                                Utils.setUserId(loginModel.getContent().getUserId());
                                HiAnalytics.getInstance(LoginNextActivity.this).setUserId(loginModel.getContent().getUserId());
                            }
                            saveUserRequire();
                            // The phone must be stored before loadUserAuth runs below, because
                            // that request reads it back through Utils.getUserPhone.
                            Utils.setUserPhone(phone);
                            Utils.setNickName(loginModel.getContent().getNickName());
                            Utils.setUserAvatar(loginModel.getContent().getAvatar());
                            Utils.setEaseIMId(loginModel.getContent().getEaseMobId().trim().toLowerCase());
                            Utils.setEaseIMPwd(loginModel.getContent().getEaseMobPwd());
                            Utils.setRegTime(loginModel.getContent().getRegTime());

                            // Records whether the user has an effective user order and an
                            // effective enterprise order under the haveValidPackage and
                            // haveEnterPrise keys.
                            SpUtils.setBoolean("haveValidPackage", loginModel.getContent().isHasEffectUserOrder());
                            SpUtils.setBoolean("haveEnterPrise", loginModel.getContent().isHasEffectEnterpriseOrder());

                            dissDialog();
                            showLog(getString(R.string.login_success));

                            loadUserAuth();
                            // gotoMain receives an empty string when no token came back.
                            if (!TextUtils.isEmpty(loginModel.getContent().getToken())) {
                                gotoMain(loginModel.getContent().getToken());
                            } else {
                                gotoMain("");
                            }
                        } else {
                            dissDialog();
                        }


                    } else {
                        dissDialog();
                        showTs(loginModel.getMsg());
                    }
                } else {
                    dissDialog();
                }

            }
        });
    }

    /**
     * Posts the stored phone to the userAuth endpoint; a failure is only logged and a successful
     * reply is not read.
     */
    private static void loadUserAuth() {
        Map<String, Object> map = new HashMap<>();
        map.put("telephone", Utils.getUserPhone());
        HttpHelper.post(Constants.BASE_URL + "user/userAuth", map, "userAuth", new HttpJsonCallback() {
            @Override
            public void onError(int code, String message) {
                Log.e("userAuth", message);

            }

            @Override
            public void onSuccess(JSONObject json) {
            }
        });
    }

    /**
     * Sends the user's chosen business label: the second-level choice, parsed from stored JSON for
     * its label id, takes priority over the first-login value, and with neither the request goes
     * out with an empty map.
     */
    private void saveUserRequire() {
        Map<String, Object> map = new HashMap<>();
        String second = SpUtils.getString(Constants.NEED_SERVICE_SECOND);
        if (!TextUtils.isEmpty(second)) {
            UserLabelBean.ContentDTO.LabelListDTO labelListDTO = new Gson().fromJson(second, UserLabelBean.ContentDTO.LabelListDTO.class);
            if (labelListDTO != null) {
                map.put("businessLabels", labelListDTO.getLabelId());
            }
        } else {
            String first = SpUtils.getString(Constants.NEED_SERVICE_FIRST_LOGIN);
            if (!TextUtils.isEmpty(first)) {
                map.put("businessLabels", first);
            }
        }
        HttpHelper.post(Constants.BASE_URL + "aggregate/QddAggregate/saveUserRequirement", map, tag, new HttpJsonCallback() {
            @Override
            public void onError(int code, String message) {
                showTs(message);
            }

            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean baseBodyBoolean = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (baseBodyBoolean != null) {
                    if (baseBodyBoolean.isIsSuccess()) {
                        // After the server accepts the label, the first-login value is copied to
                        // NEED_SERVICE_FIRST.
                        if (!TextUtils.isEmpty(SpUtils.getString(Constants.NEED_SERVICE_FIRST_LOGIN))) {
                            SpUtils.setString(Constants.NEED_SERVICE_FIRST, SpUtils.getString(Constants.NEED_SERVICE_FIRST_LOGIN));
                        }
                    } else {
                        showTs(baseBodyBoolean.getMsg());
                    }
                }
            }
        });
    }


    /**
     * Completes sign-in: posts a sticky _Login carrying the token and page context, finishes
     * LoginActivity through the activity manager, starts MyService with the stored IM credentials
     * when an IM id exists, follows attachInfo as a route when present, and finishes this
     * activity.
     */
    private void gotoMain(String token) {

        _Login _login = new _Login();
        _login.setToken(token);
        _login.setPageId(pageId);
        _login.setPageName(pageName);
        _login.setFromMain(isFromMain);
        _login.setLoginType(loginType);
        RxBus.getDefault().postSticky(_login);
        AppActivityManager.getAppManager().finishActivity(LoginActivity.instance);
        if (!TextUtils.isEmpty(Utils.getEaseIMId())) {
            intent = new Intent(this, MyService.class);
            intent.putExtra("easeMobId", Utils.getEaseIMId());
            intent.putExtra("easeMobPwd", Utils.getEaseIMPwd());
            intent.putExtra("loginType", loginType);
            startService(intent);
        }
        if (!TextUtils.isEmpty(attachInfo)) {
            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.setPageId(pageId);
            sourceInfo.setPageName(pageName);
            // This page's id and name are serialized to JSON and handed to the route helper along
            // with attachInfo.
            ARouterUtils.linkARouter(context, attachInfo, tag, new Gson().toJson(sourceInfo), "");
        }
        finish();

    }

    /**
     * Every finish, including the back and close buttons and gotoMain, plays the slide-out
     * animation that mirrors the slide-in set in initData.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.right_silent, R.anim.right_out);
    }

    private void initView() {
        loginCode = findViewById(R.id.login_code);
        tvCodeTime = findViewById(R.id.tv_code_time);
        btnLogin = findViewById(R.id.btn_login);
        loginBackImage = findViewById(R.id.login_back_image);
        tvGetAgain = findViewById(R.id.tv_get_again);
        tvPhone = findViewById(R.id.tv_phone);
        viewBar = context.findViewById(R.id.view_bar);
        loginClose = findViewById(R.id.login_close);
    }


    /**
     * Drives the countdown with message 0: each message decrements counter and updates the label,
     * then schedules the next one a second later; when counter reaches 0 it swaps the label for
     * the resend link and stops rescheduling. Calling removeMessages before each send keeps at
     * most one tick pending.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (counter > 0) {
                counter = counter - 1;
                tvCodeTime.setText(counter + "s后重新获取");
                if (counter == 0) {
                    tvCodeTime.setVisibility(View.GONE);
                    tvGetAgain.setVisibility(View.VISIBLE);
                    removeMessages(0);
                    return;
                }
            }
            removeMessages(0);
            sendEmptyMessageDelayed(0, 1000);
        }
    };

    @Override
    protected void onPause() {
        // stopTime runs only when AppManager reports that the app is no longer in the foreground.
        if (!AppManager.getAppManager().isAppOnForeground(context)) {
            stopTime();
        }
        super.onPause();
    }

    private void stopTime() {
        if (isAd) {
            RxBus.getDefault().postSticky(new UnbindBean());
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so the handler stops updating this activity's views after
        // it is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
