/*
 * Shows a centred notice whose text carries three tappable links, built by getSpanText from the
 * network value given at construction. Each link opens an in-app web page through the ARouter
 * "/h5/Web" route, with the back button shown and the share button hidden. Two links use fixed
 * URLs from Constants, and the third picks its URL from network. The close icon only dismisses.
 * The agree button dismisses and then calls OnAgreeClickListener, so that listener should be set
 * before the dialog is shown.
 */
package com.renrevik.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.app.Constants;

public class QuickLoginTipDialog extends Dialog {

    private TextView tvRuleContent;
    private TextView tvAgree;
    private ImageView imgCloseDialog;
    private Context mContext;
    /**
     * Selects both the tip string resource and the third agreement link. Only the values 1, 2 and
     * 3 have a branch in getSpanText and in the third link's click handler.
     */
    private int network;

    public QuickLoginTipDialog(Context context, int network) {
        super(context);
        this.mContext = context;
        this.network = network;
    }

    /**
     * Public, and read in the agree handler without a null check; set it through
     * setOnAgreeClickListener before the user can tap agree.
     */
    public OnAgreeClickListener mOnAgreeClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quick_login_tip);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Width is 85% of the horizontal resolution, truncated to int: for example 1080 px gives
        // 918 px. Height wraps the content.
        getWindow().setLayout((int) (DisplayUtil.getResolutionX(mContext) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.CENTER);
        // Touching outside does not close the dialog, but the back key still does.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        tvRuleContent = findViewById(R.id.tv_rule_content);
        tvAgree = findViewById(R.id.tv_agree);
        imgCloseDialog = findViewById(R.id.img_close_dialog);
        tvRuleContent.setText(getSpanText());
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links
        // would be coloured but would not respond.
        tvRuleContent.setMovementMethod(LinkMovementMethod.getInstance());
        imgCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mOnAgreeClickListener.onClick();
            }
        });

    }

    public void setOnAgreeClickListener(OnAgreeClickListener onAgreeClickListener) {
        this.mOnAgreeClickListener = onAgreeClickListener;
    }


    /**
     * Builds the tip text and finds each link with lastIndexOf on a marker substring. Each end
     * offset adds the marker's own length, so every span ends right after its marker, closing
     * bracket included. For example, a two-character marker found at index 40 gives a span ending
     * at 42.
     */
    private SpannableString getSpanText() {
        String string = "";
        int startIndex = 0;
        int endIndex = 0;
        // Each branch picks the string resource and the start and end markers of the third link.
        // Both markers and their seven-character length are shared by the branches for 2 and 3.
        if (network == 1) {
            string = mContext.getString(R.string.quick_login_tip);
            startIndex = string.lastIndexOf("《天");
            endIndex = string.lastIndexOf("与隐私政策》、");
        } else if (network == 2) {
            string = mContext.getString(R.string.quick_login_tip_y);
            startIndex = string.lastIndexOf("《中");
            endIndex = string.lastIndexOf("证服务协议》、");
        } else if (network == 3) {
            string = mContext.getString(R.string.quick_login_tip_l);
            startIndex = string.lastIndexOf("《中");
            endIndex = string.lastIndexOf("证服务协议》、");
        }
        // These markers are searched in whichever string the branch chose; they mark the
        // user-agreement and privacy links.
        int lawStartIndex = string.lastIndexOf("《用");
        int lawEndIndex = string.lastIndexOf("议》、");
        int privateStartIndex = string.lastIndexOf("《隐");
        int privateEndIndex = string.lastIndexOf("策》");
        SpannableString spannableString = new SpannableString(string);
        // Like the other two spans, this one overrides updateDrawState so the link is drawn in
        // main_color with no underline.
        ClickableSpan privateClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ARouter.getInstance().build("/h5/Web")
                        .withString("url", Constants.PRIVACY_POLICY_URL)
                        .withBoolean("isShowBackBtn", true)
                        .withBoolean("isShowShareBtn", false)
                        .navigation();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(privateClickableSpan, privateStartIndex, privateEndIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan lawClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ARouter.getInstance().build("/h5/Web")
                        .withString("url", Constants.LAW_URL)
                        .withBoolean("isShowBackBtn", true)
                        .withBoolean("isShowShareBtn", false)
                        .navigation();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }
        };
        // The plus-three matches the length of the three-character end marker searched above.
        spannableString.setSpan(lawClickableSpan, lawStartIndex, lawEndIndex + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan getCodeClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The target page depends on network. For a value outside 1 to 3 the tap does
                // nothing.
                if (network == 1) {
                    ARouter.getInstance().build("/h5/Web")
                            .withString("url", "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true")
                            .withBoolean("isShowBackBtn", true)
                            .withBoolean("isShowShareBtn", false)
                            .navigation();
                } else if (network == 2) {
                    ARouter.getInstance().build("/h5/Web")
                            .withString("url", "https://wap.cmpassport.com/resources/html/contract.html")
                            .withBoolean("isShowBackBtn", true)
                            .withBoolean("isShowShareBtn", false)
                            .navigation();
                } else if (network == 3) {
                    ARouter.getInstance().build("/h5/Web")
                            .withString("url", "https://ms.zzx9.cn/html/oauth/protocol2.html")
                            .withBoolean("isShowBackBtn", true)
                            .withBoolean("isShowShareBtn", false)
                            .navigation();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }
        };
        // The plus-seven equals the length of either seven-character end marker used in the
        // branches.
        spannableString.setSpan(getCodeClickableSpan, startIndex, endIndex + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }


    public interface OnAgreeClickListener {
        void onClick();
    }
}
