/*
 * Shows a centred dialog with a phone number passed at construction. When an info string is given,
 * it also shows the line "您咨询" + info + "相关服务" with the info part coloured. The call button
 * dismisses and then calls OnCallClickListener; the close icon only dismisses.
 */
package com.renrevik.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;

/**
 * @Description 保密号码弹窗
 */

public class SecretPhoneDialog extends Dialog {

    private TextView tvDialogPhone;
    private TextView tvCallSecretPhone;
    private TextView tvSecretPhoneInfo;
    private ImageView imgCloseDialog;
    private String mPhone;
    private String mInfo;
    private Context mContext;

    public SecretPhoneDialog(Context context, String info, String phone) {
        super(context);
        this.mContext = context;
        this.mInfo = info;
        this.mPhone = phone;
    }

    /**
     * Public, and read in the call handler without a null check; set it through
     * setOnCallClickListener before the user can tap call.
     */
    public OnCallClickListener mOnCallClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_secret_phone);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Width is 85% of the horizontal resolution, for example 918 px on a 1080 px screen.
        // Outside taps are ignored, but the back key closes the dialog.
        getWindow().setLayout((int) (DisplayUtil.getResolutionX(mContext) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        tvDialogPhone = findViewById(R.id.tv_dialog_phone);
        tvCallSecretPhone = findViewById(R.id.tv_call_secret_phone);
        tvSecretPhoneInfo = findViewById(R.id.tv_secret_phone_info);
        imgCloseDialog = findViewById(R.id.img_close_dialog);
        // A null or empty info string hides the line entirely instead of showing only the fixed
        // prefix and suffix.
        if (!TextUtils.isEmpty(mInfo)) {
            tvSecretPhoneInfo.setVisibility(View.VISIBLE);
            tvSecretPhoneInfo.setText(getSpanText("您咨询" + mInfo + "相关服务"));
        } else {
            tvSecretPhoneInfo.setVisibility(View.GONE);
        }
        tvDialogPhone.setText(mPhone);
        tvCallSecretPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mOnCallClickListener.onClick();
            }
        });
        imgCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The span's click handler is empty and no movement method is set on the TextView, so the span
     * only changes the colour and removes the underline.
     */
    private SpannableString getSpanText(String info) {
        SpannableString spannableString = new SpannableString(info);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }
        };
        // The span runs from 3 to length minus 4, which trims the three-character prefix and the
        // four-character suffix so it covers exactly the info text. For info "AB", the text is 9
        // characters long and the span is 3 to 5.
        spannableString.setSpan(clickableSpan, 3, info.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    public void setOnCallClickListener(OnCallClickListener onCallClickListener) {
        this.mOnCallClickListener = onCallClickListener;
    }

    public interface OnCallClickListener {
        void onClick();
    }
}
