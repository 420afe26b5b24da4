/*
 * Shows a bottom-anchored dialog with one toggle for personalized recommendations. The toggle is
 * backed by the `SpUtils` boolean "policySettingOpen". The image's selected state is loaded from
 * that stored value when the dialog is created. Each tap flips the local flag, updates the image,
 * saves the new value, and then calls `mOnSettingClickListener`. Because the callback runs after
 * saving, a listener that reads "policySettingOpen" sees the new value.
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

import com.renrevik.component.R;
import com.renrevik.component.utils.SpUtils;

public class PolicySettingDialog extends Dialog {
    private Context mContext;
    public OnSettingClickListener mOnSettingClickListener;
    private ImageView img_personalized_recommendation;
    /**
     * Local copy of the stored setting, kept in step with the image and with `SpUtils` on every
     * tap.
     */
    private boolean isOpen = false;

    public PolicySettingDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_policy_setting);
        WindowManager m = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display d = m.getDefaultDisplay();
        d.getMetrics(metrics);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        img_personalized_recommendation = findViewById(R.id.img_personalized_recommendation);
        // The setting defaults to true, so when the key has never been saved the toggle starts on.
        isOpen = SpUtils.getBoolean("policySettingOpen", true);
        img_personalized_recommendation.setSelected(isOpen);
        img_personalized_recommendation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the setting in the field, the image, and storage together. For example,
                // stored true becomes false in all three after one tap.
                if (isOpen) {
                    isOpen = false;
                    img_personalized_recommendation.setSelected(false);
                    SpUtils.setBoolean("policySettingOpen", false);
                } else {
                    isOpen = true;
                    img_personalized_recommendation.setSelected(true);
                    SpUtils.setBoolean("policySettingOpen", true);
                }

                // Fires on every tap, whether the setting was switched on or off, so a listener
                // must be set before the toggle is used.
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
