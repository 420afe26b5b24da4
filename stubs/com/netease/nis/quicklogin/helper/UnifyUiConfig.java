// Stand-in for NetEase quick login (com.netease.nis.quicklogin): the look of the carrier's one-key login page.
// No such page can open here (the carrier service is out of reach), so the builder just keeps its values.
package com.netease.nis.quicklogin.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.netease.nis.quicklogin.listener.ActivityLifecycleCallbacks;
import com.netease.nis.quicklogin.listener.LoginListener;
import com.netease.nis.quicklogin.utils.LoginUiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the NetEase SDK's class, whose getters let its login page read each setting, this stub
 * keeps every value and listener but offers no way to read them back.
 */
public class UnifyUiConfig {
    private final Map<String, Object> values;
    private final List<Object[]> customViews;
    private final LoginListener loginListener;
    private final ActivityLifecycleCallbacks activityLifecycleCallbacks;

    private UnifyUiConfig(Builder builder) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(builder.values));
        this.customViews = Collections.unmodifiableList(new ArrayList<>(builder.customViews));
        this.loginListener = builder.loginListener;
        this.activityLifecycleCallbacks = builder.activityLifecycleCallbacks;
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();
        private final List<Object[]> customViews = new ArrayList<>();
        private LoginListener loginListener;
        private ActivityLifecycleCallbacks activityLifecycleCallbacks;

        private Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder setStatusBarColor(int color) {
            return put("statusBarColor", color);
        }

        public Builder setStatusBarDarkColor(boolean dark) {
            return put("statusBarDarkColor", dark);
        }

        public Builder setHideNavigation(boolean hide) {
            return put("hideNavigation", hide);
        }

        public Builder setHideLogo(boolean hide) {
            return put("hideLogo", hide);
        }

        public Builder setLogoIconDrawable(Drawable drawable) {
            return put("logoIconDrawable", drawable);
        }

        public Builder setLogoTopYOffset(int offset) {
            return put("logoTopYOffset", offset);
        }

        public Builder setLogoWidth(int width) {
            return put("logoWidth", width);
        }

        public Builder setLogoHeight(int height) {
            return put("logoHeight", height);
        }

        public Builder setMaskNumberColor(int color) {
            return put("maskNumberColor", color);
        }

        public Builder setMaskNumberDpSize(int size) {
            return put("maskNumberDpSize", size);
        }

        public Builder setMaskNumberTopYOffset(int offset) {
            return put("maskNumberTopYOffset", offset);
        }

        public Builder setMaskNumberTypeface(Typeface typeface) {
            return put("maskNumberTypeface", typeface);
        }

        public Builder setSloganTopYOffset(int offset) {
            return put("sloganTopYOffset", offset);
        }

        public Builder setSloganColor(int color) {
            return put("sloganColor", color);
        }

        public Builder setSloganDpSize(int size) {
            return put("sloganDpSize", size);
        }

        public Builder setLoginBtnText(String text) {
            return put("loginBtnText", text);
        }

        public Builder setLoginBtnTextColor(int color) {
            return put("loginBtnTextColor", color);
        }

        public Builder setLoginBtnTextDpSize(int size) {
            return put("loginBtnTextDpSize", size);
        }

        public Builder setLoginBtnBackgroundDrawable(Drawable drawable) {
            return put("loginBtnBackgroundDrawable", drawable);
        }

        public Builder setLoginBtnTopYOffset(int offset) {
            return put("loginBtnTopYOffset", offset);
        }

        public Builder setLoginBtnWidth(int width) {
            return put("loginBtnWidth", width);
        }

        public Builder setLoginBtnHeight(int height) {
            return put("loginBtnHeight", height);
        }

        public Builder setBackgroundImageDrawable(Drawable drawable) {
            return put("backgroundImageDrawable", drawable);
        }

        public Builder setPrivacyTextColor(int color) {
            return put("privacyTextColor", color);
        }

        public Builder setPrivacyProtocolColor(int color) {
            return put("privacyProtocolColor", color);
        }

        public Builder setPrivacyDpSize(int size) {
            return put("privacyDpSize", size);
        }

        public Builder setPrivacyBottomYOffset(int offset) {
            return put("privacyBottomYOffset", offset);
        }

        public Builder setPrivacyTopYOffset(int offset) {
            return put("privacyTopYOffset", offset);
        }

        public Builder setPrivacyMarginLeft(int margin) {
            return put("privacyMarginLeft", margin);
        }

        public Builder setPrivacyMarginRight(int margin) {
            return put("privacyMarginRight", margin);
        }

        public Builder setPrivacyTextMarginLeft(int margin) {
            return put("privacyTextMarginLeft", margin);
        }

        public Builder setCheckBoxGravity(int gravity) {
            return put("checkBoxGravity", gravity);
        }

        public Builder setPrivacyState(boolean checked) {
            return put("privacyState", checked);
        }

        public Builder setCheckedImageDrawable(Drawable drawable) {
            return put("checkedImageDrawable", drawable);
        }

        public Builder setUnCheckedImageDrawable(Drawable drawable) {
            return put("unCheckedImageDrawable", drawable);
        }

        public Builder setPrivacyTextStart(String text) {
            return put("privacyTextStart", text);
        }

        public Builder setPrivacyTextEnd(String text) {
            return put("privacyTextEnd", text);
        }

        public Builder setProtocolText(String text) {
            return put("protocolText", text);
        }

        public Builder setProtocolLink(String link) {
            return put("protocolLink", link);
        }

        public Builder setProtocol2Text(String text) {
            return put("protocol2Text", text);
        }

        public Builder setProtocol2Link(String link) {
            return put("protocol2Link", link);
        }

        public Builder setPrivacyCheckBoxWidth(int width) {
            return put("privacyCheckBoxWidth", width);
        }

        public Builder setPrivacyCheckBoxHeight(int height) {
            return put("privacyCheckBoxHeight", height);
        }

        public Builder setPrivacyDialogAuto(boolean auto) {
            return put("privacyDialogAuto", auto);
        }

        public Builder setLandscape(boolean landscape) {
            return put("landscape", landscape);
        }

        public Builder setProtocolDialogMode(boolean dialogMode) {
            return put("protocolDialogMode", dialogMode);
        }

        /** Titles of the protocol page for the three carriers (mobile, unicom, telecom). */
        public Builder setProtocolPageNavTitle(String mobileTitle, String unicomTitle, String telecomTitle) {
            return put("protocolPageNavTitle", new String[]{mobileTitle, unicomTitle, telecomTitle});
        }

        /** Shows the page as a dialog of the given size (dp) and offset, at the bottom when isBottom. */
        public Builder setDialogMode(boolean dialogMode, int width, int height, int offsetX, int offsetY, boolean isBottom) {
            return put("dialogMode", new Object[]{dialogMode, width, height, offsetX, offsetY, isBottom});
        }

        /** A view of the app's own on the page, with its id name, position type and click listener. */
        public Builder addCustomView(View view, String viewId, int positionType, LoginUiHelper.CustomViewListener listener) {
            customViews.add(new Object[]{view, viewId, positionType, listener});
            return this;
        }

        public Builder setLoginListener(LoginListener listener) {
            this.loginListener = listener;
            return this;
        }

        public Builder setActivityLifecycleCallbacks(ActivityLifecycleCallbacks callbacks) {
            this.activityLifecycleCallbacks = callbacks;
            return this;
        }

        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig(this);
        }
    }
}
