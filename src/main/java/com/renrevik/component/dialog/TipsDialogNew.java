/*
 * Variant of the consent dialog that splits the notice over several TextViews, each holding its
 * own string resource. onCreate passes three of the strings through getSpanText, which links the
 * privacy-policy and user-agreement titles to web pages, and enables link handling on those views.
 * Refusing exits the app through AppExit. Accepting dismisses the dialog and calls the listener
 * from setOnAgreeClickListener, which needs to be set before the dialog is shown.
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
public class TipsDialogNew extends Dialog {
    private Context mContext;
    private TextView tvRuleTitle;
    private TextView tvRuleContent;
    private TextView tvRuleContent1;
    private TextView tvRuleContent2;
    private TextView tvRuleContent3;
    private TextView tvNoAgree;
    private TextView tvAgree;
    /**
     * Callback invoked when accept is tapped. It is public, so it can also be set directly.
     */
    public OnAgreeClickListener mOnAgreeClickListener;

    public TipsDialogNew(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips_new);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The window is 85% as wide as the value from DisplayUtil.getResolutionX. For example, 720
        // gives 612 px, with the height wrapping the content.
        getWindow().setLayout((int) (DisplayUtil.getResolutionX(mContext) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent); //除去背景框
        getWindow().setGravity(Gravity.CENTER);
        // Outside taps and the back key are both ignored, so the user has to pick one of the two
        // buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tvRuleTitle = findViewById(R.id.tv_rule_title);
        tvRuleContent = findViewById(R.id.tv_rule_content);
        tvRuleContent1 = findViewById(R.id.tv_rule_content1);
        tvRuleContent2 = findViewById(R.id.tv_rule_content2);
        tvRuleContent3 = findViewById(R.id.tv_rule_content3);
        tvNoAgree = findViewById(R.id.tv_no_agree);
        tvAgree = findViewById(R.id.tv_agree);
        // Each call to getSpanText builds fresh span objects, so the three TextViews never share a
        // span instance.
        tvRuleContent.setText(getSpanText(mContext.getString(R.string.tip_content_new)));
        tvRuleContent2.setText(getSpanText(mContext.getString(R.string.tip_content_new2)));
        tvRuleContent3.setText(getSpanText(mContext.getString(R.string.tip_content_new3)));
        // Needed on each view that holds spans, or taps on the linked titles are not delivered to
        // ClickableSpan.onClick.
        tvRuleContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvRuleContent2.setMovementMethod(LinkMovementMethod.getInstance());
        tvRuleContent3.setMovementMethod(LinkMovementMethod.getInstance());
        tvNoAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // AppExit gets the dialog's own context after the dialog has been dismissed.
                AppActivityManager.getAppManager().AppExit(mContext);
            }
        });
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Called after dismiss, so the caller's code runs with the dialog already going
                // away.
                mOnAgreeClickListener.onClick();
            }
        });
    }

    public void setOnAgreeClickListener(OnAgreeClickListener mOnAgreeClickListener) {
        this.mOnAgreeClickListener = mOnAgreeClickListener;
    }

    /**
     * One-method callback, so callers can pass a lambda.
     */
    public interface OnAgreeClickListener {
        void onClick();
    }

    /**
     * 对条约进行超链接形式展示
     */
    private SpannableString getSpanText(String rule) {
        // The markers are found with lastIndexOf, so only the last occurrence of each title in the
        // given string is linked.
        int startPrivacy = rule.lastIndexOf("《隐");
        int endPrivacy = rule.lastIndexOf("策》");
        int startRule = rule.lastIndexOf("《用");
        int endRule = rule.lastIndexOf("议》");

        SpannableString clickText = new SpannableString(rule);
        //设置部分文字点击事件
        ClickableSpan privacyClickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Opens the "/h5/Web" route with the privacy-policy URL, a back button and no
                // share button.
                ARouter.getInstance().build("/h5/Web")
                        .withString("url", Constants.PRIVACY_POLICY_URL)
                        .withBoolean("isShowBackBtn", true)
                        .withBoolean("isShowShareBtn", false)
                        .navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Link text uses main_color with no underline.
                ds.setColor(mContext.getResources().getColor(R.color.main_color));        // 设置文字颜色
                ds.setUnderlineText(false);      // 不显示下划线
            }
        };

        ClickableSpan agreementClickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Same route and flags as the privacy span, but with Constants.LAW_URL.
                ARouter.getInstance().build("/h5/Web")
                        .withString("url", Constants.LAW_URL)
                        .withBoolean("isShowBackBtn", true)
                        .withBoolean("isShowShareBtn", false)
                        .navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.main_color));        // 设置文字颜色
                ds.setUnderlineText(false);      // 不显示下划线
            }
        };
        // The exclusive end is the closing pair's index plus 2. For example, if the opening mark
        // is at 5 and the closing pair is at 11, characters 5 to 12 are linked, including the
        // closing 》.
        clickText.setSpan(privacyClickableSpan, startPrivacy, endPrivacy + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickText.setSpan(agreementClickableSpan, startRule, endRule + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return clickText;
    }
}
