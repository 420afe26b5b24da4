/*
 * Shows a centered tip dialog whose width is 80% of the display resolution, and whose confirm text
 * closes it. Touches outside are ignored, but Back still dismisses it.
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

import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;

public class IntegralTipDialog extends Dialog {

    private Context mContext;

    public IntegralTipDialog(Context context) {
        super(context);
        mContext = context;
    }

    private TextView tvSureIntegralDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_integral_tip);
        //获取window管理器
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        //获取宽高
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        //设置宽度为屏宽80%
        getWindow().setLayout((int) (DisplayUtil.getResolutionX(mContext) * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        //设置window背景、默认透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //设置dialog在屏幕居中
        getWindow().setGravity(Gravity.CENTER);
        //触摸dialog之外的地方，dialog不消失
        this.setCanceledOnTouchOutside(false);
        // Back stays enabled, so the user can close the dialog with Back or with the confirm text.
        this.setCancelable(true);

        // Looked up after setContentView, because findViewById searches the inflated layout and
        // would return null before it.
        tvSureIntegralDialog = (TextView) findViewById(R.id.tv_sure_integral_dialog);

        // The handler only dismisses. No result is reported to the caller.
        tvSureIntegralDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
