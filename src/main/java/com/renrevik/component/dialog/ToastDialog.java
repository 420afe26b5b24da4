/*
 * Shows a message from the constructor's title string in a centred dialog with a transparent
 * background, which neither the back key nor outside taps can dismiss. The text is set in
 * onCreate, after the layout is loaded and the content view is looked up.
 */
package com.renrevik.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrevik.component.R;

public class ToastDialog extends Dialog {
    private Context mContext;
    private TextView content;
    /**
     * Message shown in the content TextView. It is stored here because the views only exist once
     * onCreate runs.
     */
    private String title;

    public ToastDialog(Context context, String title) {
        super(context);
        mContext = context;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_toast);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent); //除去背景框
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // initView must run before setText, since it looks up the content view that setText writes
        // to.
        initView();
        content.setText(title);
    }

    private void initView() {
        content = findViewById(R.id.content);
    }
}
