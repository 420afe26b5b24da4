/*
 * Offers two contact choices, online chat and phone call, in a full-width bottom sheet, plus a
 * cancel text. Each choice row calls its method on OnSelClickListener and then dismisses, while
 * cancel, the back key and an outside tap only close the sheet. setOnSelClickListener has to be
 * called before either row is tapped, because those handlers call the listener without checking
 * for null.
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

import com.renrevik.component.R;

/**
 * 免费咨询弹窗
 */
public class FreeConsultationDialog extends Dialog {
    private Context mContext;
    private TextView tvCancelDialog;
    private LinearLayout llOnlineChat;
    private LinearLayout llPhoneCall;
    public OnSelClickListener mOnSelClickListener;

    public FreeConsultationDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_free_consultation);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
        llOnlineChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so it still sees the dialog showing; if it
                // throws, dismiss is not reached.
                mOnSelClickListener.onChatClick();
                dismiss();
            }
        });
        llPhoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnSelClickListener.onPhoneClick();
                dismiss();
            }
        });
        tvCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without notifying the listener.
                dismiss();
            }
        });
    }

    private void initView() {
        tvCancelDialog = findViewById(R.id.tv_cancel_dialog);
        llOnlineChat = findViewById(R.id.ll_online_chat);
        llPhoneCall = findViewById(R.id.ll_phone_call);
    }
    public void setOnSelClickListener(OnSelClickListener onSelClickListener) {
        this.mOnSelClickListener= onSelClickListener;
    }

    /**
     * One method per contact row; callers get no signal for cancel or outside taps.
     */
    public interface OnSelClickListener{
        void onChatClick();
        void onPhoneClick();
    }
}
