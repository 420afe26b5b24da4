package com.renrevik.component.utils;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renrevik.component.app.Constants;

/**
 * The app's web view settings: JavaScript and DOM storage on, pages fitted to the screen, mixed
 * content allowed, no zoom buttons.
 */
public class WebViewInitUtil {

    public static void init(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * Whether the view shows one of the app's own web pages (the scheme, host and port of
     * Constants.H5_BASE_URL). Only those are handed the user's token and device data.
     */
    public static boolean isAppPage(WebView webView) {
        Uri page = Uri.parse(String.valueOf(webView.getUrl()));
        Uri app = Uri.parse(Constants.H5_BASE_URL);
        return TextUtils.equals(app.getScheme(), page.getScheme()) && TextUtils.equals(app.getHost(), page.getHost())
                && app.getPort() == page.getPort();
    }
}
