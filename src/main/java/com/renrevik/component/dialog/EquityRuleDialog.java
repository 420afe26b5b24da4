/*
 * Shows a full-width bottom sheet with a title and a rule text. Both strings are given to the
 * constructor and set in onCreate after initView binds the views. The sheet closes on the delete
 * icon, the back key or a tap outside, and reports nothing back to the caller.
 */
package com.renrevik.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrevik.component.R;

/**
 * 积分说明
 */
public class EquityRuleDialog extends Dialog {
    private Context mContext;
    private String title,rule;
    private TextView tvIntegralExplain;
    private ImageView imgDelDialog;
    private TextView tvExplainTitle;

    public EquityRuleDialog(Context context, String title, String rule) {
        super(context);
        mContext = context;
        this.title = title;
        this.rule = rule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_integral_explain);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Full screen width, with the height sized to the content and the window docked to the
        // bottom by the gravity set below.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Must follow setContentView, and the click listener and setText calls below need the
        // views it assigns.
        initView();
        imgDelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvExplainTitle.setText(title);
        tvIntegralExplain.setText(rule);
    }

    private void initView() {
        tvIntegralExplain = findViewById(R.id.tv_integral_explain);
        imgDelDialog = findViewById(R.id.img_del_dialog);
        tvExplainTitle = findViewById(R.id.tv_explain_title);
    }
}
