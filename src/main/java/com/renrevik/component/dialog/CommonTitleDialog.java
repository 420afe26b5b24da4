/*
 * Shows a centred dialog with a title, a body text and confirm and cancel buttons, with all four
 * texts fixed at construction. onCreate inflates the layout, sets the window to 65% of the screen
 * width, fills the text views and wires the buttons. Unlike CommonDialog, each button has its own
 * listener type and setter, and either may be left unset, in which case a tap only dismisses.
 * Listeners are read when clicked, so the setters work before or after show.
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

public class CommonTitleDialog extends Dialog {
    private Context mContext;
    private TextView tvCommonTitle,tvCommonContent,tvCancel,tvSure;
    private String mTitle,mContent,yesTip,noTip;
    public OnAgreeClickListener mOnAgreeClickListener;
    public OnCancelClickListener mOnCancelClickListener;

    public CommonTitleDialog(Context context, String title, String content,String yesTip,String noTip) {
        super(context);
        mContext = context;
        this.mTitle = title;
        this.mContent = content;
        this.yesTip = yesTip;
        this.noTip = noTip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_title);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // For a DisplayUtil.getResolutionX value of 1080 the width is (int)(1080 * 0.65) = 702
        // pixels, and the height wraps the content.
        getWindow().setLayout((int) (DisplayUtil.getResolutionX(mContext) * 0.65), LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.CENTER);
        // The back key cancels but outside taps do not; neither listener runs on a back-key
        // cancel.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // These lookups depend on setContentView having run above.
        tvCommonTitle = findViewById(R.id.tv_common_title);
        tvCommonContent = findViewById(R.id.tv_common_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvSure = findViewById(R.id.tv_sure);
        tvCommonTitle.setText(mTitle);
        tvCommonContent.setText(mContent);
        tvSure.setText(yesTip);
        tvCancel.setText(noTip);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before the listener runs, and dismissed even when no cancel listener
                // is set.
                dismiss();
                if (mOnCancelClickListener!=null){
                    mOnCancelClickListener.onClick();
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
    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.mOnCancelClickListener = onCancelClickListener;
    }

    /**
     * Separate single-method interfaces let callers handle only the confirm tap or only the cancel
     * tap.
     */
    public interface OnAgreeClickListener{
        void onClick();
    }
    public interface OnCancelClickListener{
        void onClick();
    }

}
