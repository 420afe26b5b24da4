/*
 * Shows a bottom-anchored, full-width dialog with three actions: take picture, select picture and
 * cancel. The first two forward to an OnSelClickListener supplied by the caller. Cancel, the back
 * key and outside taps only dismiss. The dialog never dismisses itself after take or select, so
 * the listener must do that if needed.
 */
package com.renrevik.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrevik.component.R;

public class CameraDialog extends Dialog {

    private Context mContext;
    private TextView tvTakePicture;
    private TextView tvSelectPicture;
    private TextView tvCancelDialog;

    public CameraDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_camera);

        //初始化window管理类
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕分辨率
        wm.getDefaultDisplay().getMetrics(dm);
        //window窗口大小
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //window窗口背景
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //window窗口位置
        getWindow().setGravity(Gravity.BOTTOM);
        //点击外部取消窗口
        setCanceledOnTouchOutside(true);
        //回退键可取消窗口
        setCancelable(true);


        initView();



        tvTakePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here or in the select handler. setOnSelClickListener must
                // be called before these buttons can be tapped, or a NullPointerException follows.
                mOnSelClickListener.onTakeClick();
            }
        });
        tvSelectPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSelClickListener.onSelectClick();
            }
        });
        tvCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses without notifying the listener.
                dismiss();
            }
        });
    }

    private void initView() {
        tvTakePicture = findViewById(R.id.tv_take_picture);
        tvSelectPicture = findViewById(R.id.tv_select_picture);
        tvCancelDialog = findViewById(R.id.tv_cancel_dialog);
    }

    /**
     * Public and also settable through the setter. It is read at click time, so it may be set
     * before or after show.
     */
    public OnSelClickListener mOnSelClickListener;
    public void setOnSelClickListener(OnSelClickListener mOnSelClickListener) {
        this.mOnSelClickListener = mOnSelClickListener;
    }

    public interface OnSelClickListener{
        void onTakeClick();
        void onSelectClick();
    }
}
