package com.renrevik.component.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Privacy check before consent: while hooked, every read of the Wi-Fi connection info (where the
 * MAC address comes from) through the app's WifiManager is logged with the caller's stack under
 * the given tag, so a library that reads it too early shows up in the log. closeHookMacAddress
 * puts the real service back. Where the system does not allow the hook, nothing changes.
 */
public class HookUtils {

    private static WifiManager hookedManager;
    private static Object realService;

    public static synchronized void hookMacAddress(String tag, Context context) {
        if (hookedManager != null) {
            return;
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return;
            }
            Field serviceField = WifiManager.class.getDeclaredField("mService");
            serviceField.setAccessible(true);
            Object service = serviceField.get(wifiManager);
            if (service == null) {
                return;
            }
            Class<?> serviceInterface = Class.forName("android.net.wifi.IWifiManager");
            Object proxy = Proxy.newProxyInstance(serviceInterface.getClassLoader(), new Class<?>[]{serviceInterface},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if ("getConnectionInfo".equals(method.getName())) {
                                Log.w(tag, "Wi-Fi connection info (MAC) read", new Throwable());
                            }
                            try {
                                return method.invoke(service, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    });
            serviceField.set(wifiManager, proxy);
            hookedManager = wifiManager;
            realService = service;
        } catch (Throwable e) {
            Log.w(tag, "MAC read hook not available: " + e);
        }
    }

    public static synchronized void closeHookMacAddress() {
        if (hookedManager == null) {
            return;
        }
        try {
            Field serviceField = WifiManager.class.getDeclaredField("mService");
            serviceField.setAccessible(true);
            serviceField.set(hookedManager, realService);
        } catch (Throwable e) {
            Log.w("HookUtils", "cannot remove the MAC read hook: " + e);
        }
        hookedManager = null;
        realService = null;
    }
}
