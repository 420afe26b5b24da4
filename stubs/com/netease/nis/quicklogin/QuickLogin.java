// Stand-in for NetEase quick login (com.netease.nis.quicklogin): the carrier's one-key login service is out of
// reach, so fetching the number and one-key login fail through their listeners (the app then falls back to its
// own SMS login) and no login page opens. checkNetWork reads the SIM's carrier: 1 telecom, 2 mobile, 3 unicom,
// 4 another carrier, 5 no SIM.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import java.util.Arrays;
import java.util.List;

public class QuickLogin {
    private static final QuickLogin INSTANCE = new QuickLogin();
    private static final List<String> TELECOM = Arrays.asList("46003", "46005", "46011", "46012");
    private static final List<String> MOBILE = Arrays.asList("46000", "46002", "46004", "46007", "46008", "46013");
    private static final List<String> UNICOM = Arrays.asList("46001", "46006", "46009", "46010");
    private static final String UNREACHABLE = "运营商认证服务不可用";

    private UnifyUiConfig unifyUiConfig;
    private boolean privacyState;
    private boolean debugMode;

    private QuickLogin() {
    }

    public static QuickLogin getInstance() {
        return INSTANCE;
    }

    public int checkNetWork(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony == null ? null : telephony.getSimOperator();
        if (TextUtils.isEmpty(operator)) {
            return 5;
        }
        if (TELECOM.contains(operator)) {
            return 1;
        }
        if (MOBILE.contains(operator)) {
            return 2;
        }
        if (UNICOM.contains(operator)) {
            return 3;
        }
        return 4;
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        if (listener != null) {
            listener.onGetMobileNumberError("", UNREACHABLE);
        }
    }

    public void onePass(QuickLoginTokenListener listener) {
        if (listener != null) {
            listener.onGetTokenError("", UNREACHABLE);
        }
    }

    /** Closes the one-key login page; none is ever open here. */
    public void quitActivity() {
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
        this.unifyUiConfig = config;
    }

    /** Ticks (or unticks) the privacy box of the login page. */
    public void setPrivacyState(boolean checked) {
        this.privacyState = checked;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
