/*
 * Shows a centred consent dialog that cannot be cancelled and whose body text has two tappable
 * titles, each opening a web page through an ARouter route. onCreate loads the layout, sizes the
 * window, finds the views, then fills the body from getSpanText and turns on LinkMovementMethod so
 * the spans get taps. Refusing dismisses the dialog and calls AppExit; accepting dismisses it and
 * calls the listener from setOnAgreeClickListener, so that listener has to be set before the user
 * can tap accept.
 */
package com.renrevik.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.AppActivityManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.app.Constants;

/**
 * 协议提示弹窗，不同意则退出应用
 */
public class TipsDialog extends Dialog {
    private Context mContext;
    private TextView tvRuleTitle;
    private TextView tvRuleContent;
    private TextView tvNoAgree;
    private TextView tvAgree;
    /**
     * Callback run on the accept tap. It is public, so it can also be assigned directly instead of
     * through setOnAgreeClickListener.
     */
    public OnAgreeClickListener mOnAgreeClickListener;

    public TipsDialog(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Width is 85% of the value from DisplayUtil.getResolutionX, truncated to int. For
        // example, 1080 gives 918 px. Height wraps the content.
        getWindow().setLayout((int) (DisplayUtil.getResolutionX(mContext) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent); //除去背景框
        getWindow().setGravity(Gravity.CENTER);
        // With both the outside-touch and back-key cancel turned off, the two buttons are the only
        // way to close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tvRuleTitle=findViewById(R.id.tv_rule_title);
        tvRuleContent=findViewById(R.id.tv_rule_content);
        tvNoAgree=findViewById(R.id.tv_no_agree);
        tvAgree=findViewById(R.id.tv_agree);
        tvRuleContent.setText(getSpanText());
        // ClickableSpan.onClick only fires when the TextView has a movement method such as this
        // one.
        tvRuleContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvNoAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog is dismissed first, then AppExit is called with the same context the
                // dialog was built with.
                AppActivityManager.getAppManager().AppExit(mContext);
            }
        });
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Runs after dismiss, so the caller's follow-up work starts with the dialog
                // already closing.
                mOnAgreeClickListener.onClick();
            }
        });
    }

    public void setOnAgreeClickListener(OnAgreeClickListener mOnAgreeClickListener){
        this.mOnAgreeClickListener=mOnAgreeClickListener;
    }
    /**
     * Single-method callback so callers can pass a lambda for the accept action.
     */
    public interface OnAgreeClickListener{
        void onClick();
    }
    /**
     * 对条约进行超链接形式展示
     */
    private SpannableString getSpanText() {
        String rule = mContext.getString(R.string.tip_content);
        // lastIndexOf takes the last occurrence of each marker, so if a title appears twice in the
        // string, only the later copy becomes a link.
        int startRule = rule.lastIndexOf("《服");
        int endRule = rule.lastIndexOf("议》");
        int startPrivacy = rule.lastIndexOf("《隐");
        int endPrivacy = rule.lastIndexOf("款》");

        SpannableString clickText = new SpannableString(rule);
        //设置部分文字点击事件
        ClickableSpan privacyClickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Both spans open the same "/h5/Web" route with a back button and no share button.
                // Only the url extra differs.
                ARouter.getInstance().build("/h5/Web")
                        .withString("url", Constants.PRIVACY_POLICY_URL)
                        .withBoolean("isShowBackBtn",true)
                        .withBoolean("isShowShareBtn",false)
                        .navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Link colour comes from main_color, and the underline the base class adds is
                // turned off.
                ds.setColor(mContext.getResources().getColor(R.color.main_color));        // 设置文字颜色
                ds.setUnderlineText(false);      // 不显示下划线
            }
        };

        ClickableSpan agreementClickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                ARouter.getInstance().build("/h5/Web")
                        .withString("url", Constants.LAW_URL)
                        .withBoolean("isShowBackBtn",true)
                        .withBoolean("isShowShareBtn",false)
                        .navigation();            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.main_color));        // 设置文字颜色
                ds.setUnderlineText(false);      // 不显示下划线
            }
        };
        // The end index is the position of the closing pair plus 2 and is exclusive. For example,
        // with the opening mark at 10 and the closing pair found at 14, the span covers 10 through
        // 15, including the final 》.
        clickText.setSpan(privacyClickableSpan, startPrivacy, endPrivacy + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickText.setSpan(agreementClickableSpan, startRule, endRule + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return clickText;
    }
}
