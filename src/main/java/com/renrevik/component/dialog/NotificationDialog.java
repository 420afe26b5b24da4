/*
 * Shows a centered dialog that asks the user to turn on notifications. The close icon only
 * dismisses it. The open button dismisses it and then calls `mOnSettingClickListener`, leaving the
 * caller to open the settings. The back key closes it, but taps outside do not.
 */
package com.renrevik.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;

public class NotificationDialog extends Dialog {
    public OnSettingClickListener mOnSettingClickListener;
    private ImageView imgDelDialog;
    private TextView tvOpenNotification;
    private Context mContext;

    public NotificationDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notification);
        WindowManager m = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display d = m.getDefaultDisplay();
        d.getMetrics(metrics);

        // Width is 80% of `DisplayUtil.getResolutionX` truncated to an int, so a value of 1080
        // gives 864 pixels. Height wraps the content.
        getWindow().setLayout((int) (DisplayUtil.getResolutionX(mContext) * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        imgDelDialog = findViewById(R.id.img_del_dialog);
        tvOpenNotification = findViewById(R.id.tv_open_notification);
        imgDelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvOpenNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the callback runs, so the caller's action happens with
                // the dialog already gone. A listener must be set before this button is tapped.
                dismiss();
                mOnSettingClickListener.onClick();
            }
        });

    }

    public interface OnSettingClickListener {
        void onClick();
    }

    public void setOnSettingClickListener(OnSettingClickListener onSettingClickListener) {
        mOnSettingClickListener = onSettingClickListener;
    }
}
