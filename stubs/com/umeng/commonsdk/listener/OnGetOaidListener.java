// Stand-in for Umeng common SDK (com.umeng.commonsdk): receives the device's advertising id (OAID).
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
