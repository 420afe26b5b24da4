package com.renrevik.component.activity;

import android.app.Activity;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.renrevik.component.R;

/**
 * The white title bar of a plain page (view_bar, img_back, tv_title_name): the status bar drawn
 * over view_bar in white with dark icons, the title, and the back arrow that closes the page.
 */
final class WhiteTitleBar {

    private WhiteTitleBar() {
    }

    static void init(Activity activity, CharSequence title) {
        ImmersionBar.with(activity)
                .statusBarView(activity.findViewById(R.id.view_bar))
                .statusBarDarkFont(true)
                .barColor(R.color.white)
                .init();
        TextView tvTitleName = activity.findViewById(R.id.tv_title_name);
        tvTitleName.setText(title);
        activity.findViewById(R.id.img_back).setOnClickListener(v -> activity.finish());
    }
}
