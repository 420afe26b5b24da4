/*
 * Shows a centred confirmation dialog with a title and two text buttons whose labels come from the
 * constructor. The constructor only stores the strings, and onCreate, which runs on the first
 * show, inflates the layout, sizes the window and binds the texts and click handlers. Both buttons
 * dismiss the dialog and then report the choice through the single OnAgreeClickListener. The
 * listener is read at click time, so it may be set before or after show.
 */
package com.renrevik.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;

public class CommonDialog extends Dialog {
    private Context mContext;
    private TextView tvCommonTitle,tvCancel,tvSure;
    private String mTitle,yesTip,noTip;
    public OnAgreeClickListener mOnAgreeClickListener;

    public CommonDialog(Context context, String title,String yesTip,String noTip) {
        super(context);
        mContext = context;
        this.mTitle = title;
        this.yesTip = yesTip;
        this.noTip = noTip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Width is 65% of the value DisplayUtil.getResolutionX returns, truncated to int: for 1080
        // that gives 702 pixels, and the height wraps the content.
        getWindow().setLayout((int) (DisplayUtil.getResolutionX(mContext) * 0.65), LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.CENTER);
        // The back key can still cancel the dialog but a tap outside cannot; a back-key cancel
        // calls neither listener method.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // These lookups must follow setContentView, or they return null.
        tvCommonTitle = findViewById(R.id.tv_common_title);
        tvCancel = findViewById(R.id.tv_cancel);
        tvSure = findViewById(R.id.tv_sure);
        tvCommonTitle.setText(mTitle);
        tvSure.setText(yesTip);
        tvCancel.setText(noTip);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes first, so the dialog closes whether or not a listener has been
                // set.
                dismiss();
                if (mOnAgreeClickListener!=null){
                    mOnAgreeClickListener.cancelClick();
                }
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mOnAgreeClickListener!=null){
                    mOnAgreeClickListener.onClick();
                }
            }
        });
    }

    public void setOnAgreeClickListener(OnAgreeClickListener onAgreeClickListener) {
        this.mOnAgreeClickListener = onAgreeClickListener;
    }

    /**
     * Callback pair for the two buttons: onClick for the confirm button, cancelClick for the
     * cancel button.
     */
    public interface OnAgreeClickListener{
        void onClick();
        void cancelClick();
    }

}
