/*
 * Shows a small centered loading dialog, sized to its content, that plays the loading animation
 * through Glide. Touches outside do not close it, but Back does.
 */
package com.renrevik.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrevik.component.R;
import com.renrevik.component.utils.Utils;

public class LoadingDialog extends Dialog {

    /**
     * Must be an Activity, because onCreate casts it to one before checking whether it is
     * destroyed.
     */
    private Context mContext;

    public LoadingDialog(Context context) {
        super(context);
        mContext = context;
    }

    private ImageView img_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_loading);
        //获取window管理器
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        //获取宽高
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        //宽高自适应内容
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置window背景、默认透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //设置dialog在屏幕居中
        getWindow().setGravity(Gravity.CENTER);
        //触摸dialog之外的地方，dialog不消失
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);

        img_loading = (ImageView) findViewById(R.id.img_loading);
        // The cast throws ClassCastException for a context that is not an Activity. Glide is only
        // started when Utils.isDestroy reports the activity as alive, since Glide refuses a
        // destroyed activity.
        if (!(Utils.isDestroy((Activity) mContext))) {
            // When this is skipped, the dialog still shows, but the image view has no animation.
            Glide.with(mContext).load(R.mipmap.loading).into(img_loading);
        }
    }
}
