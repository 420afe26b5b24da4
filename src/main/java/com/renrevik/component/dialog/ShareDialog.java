/*
 * Shows a bottom sheet with two share rows, a get-code row shown only when isMine is true, and a
 * cancel button. Each row forwards its tap to OnSelClickListener and closes the dialog; cancel
 * only closes it.
 */
package com.renrevik.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrevik.component.R;

/**
 * @Description 分享弹窗
 */

public class ShareDialog extends Dialog {

    private TextView tvCancelDialog;
    private LinearLayout llShareWechat;
    private LinearLayout llShareWechatMoments;
    private LinearLayout llGetCode;
    /**
     * When false, the get-code row is set to GONE, so the user cannot reach onGetCodeClick.
     */
    private boolean isMine;
    private Context mContext;

    public ShareDialog(Context context, boolean isMine) {
        super(context);
        this.mContext = context;
        this.isMine = isMine;
    }

    /**
     * Public, and used by every row without a null check; set it through setOnSelClickListener
     * before showing the dialog.
     */
    public OnSelClickListener mOnSelClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Must run before the visibility switch and the listener setup below, because both use the
        // views it looks up.
        initView();
        if (!isMine) {
            llGetCode.setVisibility(View.GONE);
        } else {
            llGetCode.setVisibility(View.VISIBLE);
        }
        llShareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share rows notify the listener first and then dismiss.
                mOnSelClickListener.onWechatClick();
                dismiss();
            }
        });
        llShareWechatMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSelClickListener.onMomentsClick();
                dismiss();
            }
        });
        llGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row dismisses first and then notifies the listener, the reverse of the
                // share rows.
                dismiss();
                mOnSelClickListener.onGetCodeClick();
            }
        });
        tvCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private void initView() {
        tvCancelDialog = findViewById(R.id.tv_cancel_dialog);
        llShareWechat = findViewById(R.id.ll_share_wechat);
        llShareWechatMoments = findViewById(R.id.ll_share_wechat_moments);
        llGetCode = findViewById(R.id.ll_get_code);
    }


    public void setOnSelClickListener(OnSelClickListener onSelClickListener) {
        this.mOnSelClickListener = onSelClickListener;
    }

    public interface OnSelClickListener {
        void onWechatClick();

        void onMomentsClick();

        void onGetCodeClick();
    }
}
