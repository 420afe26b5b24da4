/*
 * Shows a bottom-anchored dialog for choosing between two payment rows, starting from the index
 * the caller passes in. Tapping a row updates `type` and switches the highlight through
 * `selOnline` or `selBank`. The confirm text reports the current `type` to `mOnSelClickListener`
 * and closes the dialog. Closing it in any other way (back key or outside tap) reports nothing.
 */
package com.renrevik.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrevik.component.R;

public class PayTypeDialog extends Dialog {
    private Context mContext;
    private TextView tvPayOnline, tvPayBank, tvSurePayDialog, tvPayBankNote;
    private ImageView imgPayOnline, imgPayBank;
    private RelativeLayout rlPayOnline, rlPayBank;
    private int type = 0;//0-线上支付 1-银行卡支付
    public OnSelClickListener mOnSelClickListener;

    /**
     * Any index other than 0 shows the bank row as selected. `type` keeps the exact value passed
     * until a row is tapped, so confirming right away reports that value unchanged.
     */
    public PayTypeDialog(Context context, int index) {
        super(context);
        mContext = context;
        type = index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_type);
        WindowManager m = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display d = m.getDefaultDisplay();
        d.getMetrics(metrics);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
        if (type == 0)
            selOnline();
        else
            selBank();

        rlPayOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only acts when the selection actually changes, so tapping the row that is
                // already selected does nothing.
                if (type != 0) {
                    type = 0;
                    selOnline();
                }
            }
        });

        rlPayBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type != 1) {
                    type = 1;
                    selBank();
                }
            }
        });

        tvSurePayDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called before `dismiss`, and it must be set before confirm is
                // tapped.
                mOnSelClickListener.onSureClick(type);
                dismiss();
            }
        });

    }

    /**
     * The two rows are mutually exclusive: one shows its check image and selected text, and the
     * other is cleared. The bank note is hidden when online is chosen.
     */
    private void selOnline() {
        tvPayOnline.setSelected(true);
        imgPayOnline.setVisibility(View.VISIBLE);
        tvPayBank.setSelected(false);
        imgPayBank.setVisibility(View.INVISIBLE);
        tvPayBankNote.setVisibility(View.INVISIBLE);
    }

    /**
     * The opposite of `selOnline`. The bank note appears only alongside the bank selection.
     */
    private void selBank() {
        tvPayOnline.setSelected(false);
        imgPayOnline.setVisibility(View.INVISIBLE);
        tvPayBank.setSelected(true);
        imgPayBank.setVisibility(View.VISIBLE);
        tvPayBankNote.setVisibility(View.VISIBLE);
    }


    private void initView() {
        tvPayOnline = findViewById(R.id.tv_pay_online);
        imgPayOnline = findViewById(R.id.img_pay_online);
        tvPayBank = findViewById(R.id.tv_pay_bank);
        imgPayBank = findViewById(R.id.img_pay_bank);
        tvSurePayDialog = findViewById(R.id.tv_sure_pay_dialog);
        rlPayOnline = findViewById(R.id.rl_pay_online);
        rlPayBank = findViewById(R.id.rl_pay_bank);
        tvPayBankNote = findViewById(R.id.tv_pay_bank_note);

    }

    /**
     * Receives the chosen type, which is 0 or 1 after any row tap, or the constructor's index if
     * no row was tapped.
     */
    public interface OnSelClickListener {
        void onSureClick(int pos);
    }

    public void setOnSelClickListener(OnSelClickListener onSurePayClickListener) {
        mOnSelClickListener = onSurePayClickListener;
    }
}
