/*
 * Shows a bottom sheet that displays a bitmap, given at construction, in a rounded image view
 * above three actions: two share rows and a save-image row. Each action calls the matching
 * OnSelClickListener method and then dismisses. Cancel, an outside tap or the back key only close
 * the dialog.
 */
package com.renrevik.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrevik.component.R;
import com.renrevik.component.view.RoundImageView;

/**
 * @Description 分享图片弹窗
 */

public class ShareImageDialog extends Dialog {

    private TextView tvCancelDialog;
    private LinearLayout llShareWechat;
    private LinearLayout llShareWechatMoments;
    private LinearLayout llSaveImage;
    private LinearLayout llThreeBtn;
    private ImageView ivQrCode;
    private RoundImageView imgQrCode;
    private Context mContext;
    /**
     * Held for display only. When it is null the image view keeps whatever the layout gives it.
     */
    private Bitmap mBitmap;

    public ShareImageDialog(Context context, Bitmap bitmap) {
        super(context);
        this.mContext = context;
        this.mBitmap = bitmap;
    }

    /**
     * Public, and used by all three action rows without a null check; set it through
     * setOnSelClickListener before showing the dialog.
     */
    public OnSelClickListener mOnSelClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_image);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Full width and content height with bottom gravity, so the sheet sits along the lower
        // edge over a transparent window background.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // The views must be looked up before the radius, the image load and the listeners below
        // use them.
        initView();
        // Sets the corner radius before the image loads, so the displayed bitmap appears rounded.
        imgQrCode.setRadius(8);
        if (mBitmap != null) {
            // Glide loads the in-memory bitmap straight into the rounded view, with no network
            // fetch.
            Glide.with(mContext)
                    .load(mBitmap)
                    .into(imgQrCode);
        }
        llShareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        llSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving also follows the notify-then-dismiss order used by the two share rows.
                mOnSelClickListener.onSaveImageClick();
                dismiss();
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
        llSaveImage = findViewById(R.id.ll_save_image);
        llThreeBtn = findViewById(R.id.ll_three_btn);
        imgQrCode = findViewById(R.id.img_qr_code);
        ivQrCode = findViewById(R.id.iv_qr_code);
    }


    public void setOnSelClickListener(OnSelClickListener onSelClickListener) {
        this.mOnSelClickListener = onSelClickListener;
    }

    public interface OnSelClickListener {
        void onWechatClick();

        void onMomentsClick();

        void onSaveImageClick();
    }
}
