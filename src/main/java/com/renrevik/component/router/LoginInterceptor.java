/*
 * Gates ARouter navigation to six detail page paths behind login. When the stored
 * AppMerchantDetailHasLoginSwitch flag is true and Utils.isLogin() is false, the navigation is
 * interrupted and quick login opens on the current activity. Every other path continues unchanged,
 * as do these paths when the flag is off or the user is logged in. Each branch calls exactly one
 * of onContinue or onInterrupt, which ARouter needs in order to resume or end the navigation.
 */
package com.renrevik.component.router;

import android.content.Context;

import cn.droidlover.xdroidmvp.AppActivityManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;

/**
 * Runs for every routed navigation, not only the listed paths, so unrelated routes pass straight
 * through the final else.
 */
@Interceptor(priority = 1)
public class LoginInterceptor implements IInterceptor {

    @Override
    public void init(Context context) {
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard.getPath().equals(RouterActivityPath.PAGER_GOODS_DETAIL) ||
                postcard.getPath().equals(RouterActivityPath.PAGER_SHOP_DETAIL)
                || postcard.getPath().equals(RouterActivityPath.PAGER_SHOP_DETAIL_TAG)
                || postcard.getPath().equals(RouterActivityPath.PAGER_PERSONAL_HARDCOVER)
                || postcard.getPath().equals(RouterActivityPath.PAGER_PERSONAL_LAWYER_HARDCOVER)
                || postcard.getPath().equals(RouterActivityPath.PAGER_PERSONAL_SIMPLE)) {
            // Detail pages require login only when the remote switch is on
            boolean appMerchantDetailHasLoginSwitch = SpUtils.getBoolean("AppMerchantDetailHasLoginSwitch");
            if (appMerchantDetailHasLoginSwitch) {
                if (!Utils.isLogin()) {
                    callback.onInterrupt(null);
                    // The sourceInfo string from the route's extras is handed to quick login;
                    // because the navigation was already interrupted, this code does not open the
                    // target page after login.
                    LoginUtils.quickLogin(AppActivityManager.getAppManager().currentActivity(), postcard.getExtras().getString("sourceInfo"), "", 0);
                } else {
                    callback.onContinue(postcard);
                }
            } else {
                callback.onContinue(postcard);
            }
        } else {
            callback.onContinue(postcard);
        }

    }
}
