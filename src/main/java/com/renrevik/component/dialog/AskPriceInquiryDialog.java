/*
 * Shows a bottom-anchored, full-width dialog with a close button, a phone line built by
 * Utils.telEncryptionSpace, an optional text field and a confirm button. The from value given at
 * construction decides in onCreate whether the text field is shown. Confirm passes the trimmed
 * field text to the OnSureClickListener and dismisses. Close and outside taps dismiss with no
 * callback.
 */
package com.renrevik.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrevik.component.R;
import com.renrevik.component.utils.Utils;

public class AskPriceInquiryDialog extends Dialog{

    private Context mContext;
    private ImageView imgDelDialog;
    private TextView tvAskPriceInquiryPhone;
    private TextView tvAskPriceInquiry;
    private int mFrom;
    private EditText etAskPriceInquiry;

    public AskPriceInquiryDialog(Context context, int from) {
        super(context);
        this.mContext = context;
        this.mFrom = from;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ask_price_inquiry);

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
        // Only 0 hides the field; every other value shows it. A hidden field still exists, so
        // confirm then passes its current trimmed text.
        if (mFrom ==0){
            etAskPriceInquiry.setVisibility(View.GONE);
        }else {
            etAskPriceInquiry.setVisibility(View.VISIBLE);
        }

        imgDelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The phone text is set once, when onCreate first builds this dialog.
        tvAskPriceInquiryPhone.setText(Utils.telEncryptionSpace(Utils.getUserPhone()));
        tvAskPriceInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = etAskPriceInquiry.getText().toString().trim();
                // There is no null check: setOnSureClickListener must be called before the user
                // can tap confirm, or this throws NullPointerException.
                mOnSureClickListener.onClick(string);
                dismiss();
            }
        });
    }

    private void initView() {
        imgDelDialog = findViewById(R.id.img_del_dialog);
        etAskPriceInquiry = findViewById(R.id.et_ask_price_inquiry);
        tvAskPriceInquiryPhone = findViewById(R.id.tv_ask_price_inquiry_phone);
        tvAskPriceInquiry = findViewById(R.id.tv_ask_price_inquiry);
    }

    private OnSureClickListener mOnSureClickListener;
    public void setOnSureClickListener(OnSureClickListener mOnSureClickListener) {
        this.mOnSureClickListener = mOnSureClickListener;
    }

    public interface OnSureClickListener{
        void onClick(String s);
    }
}
