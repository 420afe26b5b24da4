// Stand-in for NetEase quick login (com.netease.nis.quicklogin): the outcome of fetching the device's masked
// phone number from the carrier.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginPreMobileListener {
    void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

    void onGetMobileNumberError(String YDToken, String msg);
}
