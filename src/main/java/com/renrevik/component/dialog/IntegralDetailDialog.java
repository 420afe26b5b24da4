/*
 * Shows a full-width dialog at the bottom of the screen with an explanation text whose last six
 * characters are drawn in the main color. Tapping the text forwards to the listener set through
 * setOnSettingClickListener, and the close icon dismisses the dialog. Touches outside and Back
 * both dismiss it as well.
 */
package com.renrevik.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrevik.component.R;

public class IntegralDetailDialog extends Dialog {

    private Context mContext;
    /**
     * Receives taps on the explanation text. It has no default, so it must be set before the
     * dialog is shown and tapped.
     */
    private IntegralDetailDialog.OnRuleClickListener mOnRuleClickListener;

    public IntegralDetailDialog(Context context) {
        super(context);
        mContext = context;
    }

    private TextView tvIntegralExplain;
    private ImageView imgDelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_integral_explain);
        //获取window管理器
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        //获取宽高
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        //设置宽度为屏宽
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置window背景、默认透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //设置dialog在屏幕底部
        getWindow().setGravity(Gravity.BOTTOM);
        //触摸dialog之外的地方，dialog消失
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);

        // Binds the views that the listeners and the text setup below depend on.
        initView();
        imgDelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The string must be at least six characters long. With five, the span start would be -1
        // and setSpan would throw.
        String agreeStr = mContext.getString(R.string.integral_explain);

        SpannableString ss = new SpannableString(agreeStr);
        // The span covers [length - 6, length), so for a 20-character string it colors indices 14
        // to 19. SPAN_EXCLUSIVE_EXCLUSIVE means text inserted at either edge is not colored.
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_color)),
                agreeStr.length() - 6,
                agreeStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvIntegralExplain.setText(ss);
        tvIntegralExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so a tap before setOnSettingClickListener throws a
                // NullPointerException.
                mOnRuleClickListener.onClick();
            }
        });
    }

    private void initView() {
        tvIntegralExplain = (TextView) findViewById(R.id.tv_integral_explain);
        imgDelDialog = (ImageView) findViewById(R.id.img_del_dialog);
    }

    public interface OnRuleClickListener {
        void onClick();
    }

    /**
     * Stores the listener called when the explanation text is tapped. A later call replaces the
     * earlier listener.
     */
    public void setOnSettingClickListener(IntegralDetailDialog.OnRuleClickListener onRuleClickListener) {
        this.mOnRuleClickListener = onRuleClickListener;
    }
}
