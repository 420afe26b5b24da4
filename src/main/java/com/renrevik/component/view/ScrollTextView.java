/*
 * Cycles a list of strings through a TextSwitcher using a main-thread Handler. startScroll
 * schedules mScrollRunnable, which advances mIndex and calls setText, so the switcher slides the
 * next entry up from below while the old one leaves upwards. The runnable reposts itself every
 * three seconds until stopScroll removes it. setList replaces the entries and jumps back to the
 * first one without animation, and the click listener reads mIndex to report the entry showing.
 */
package com.renrevik.component.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical text carousel: shows the entries of setList one after another, each sliding up out of
 * view, every few seconds once startScroll is called. A tap reports the entry currently shown.
 */
public class ScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    /**
     * This is the delay in milliseconds between entries, and also before the first change after
     * startScroll.
     */
    private static final long INTERVAL = 3000;
    private final List<String> mList = new ArrayList<>();
    /**
     * Indexes into mList for the entry on screen; setList resets it to 0.
     */
    private int mIndex = 0;
    private int mTextColor = 0xFF333333;
    private int mTextSize = 14;
    private boolean mSingleLine = true;
    private int mMaxLines = 1;
    private OnItemClickListener mOnItemClickListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // With zero or one entry there is nothing to rotate, but the runnable still reposts.
            // Entries added later through setList therefore start rotating without another
            // startScroll call.
            if (mList.size() > 1) {
                // Wraps to the start after the last entry; for example, with 3 entries the index
                // goes 0, 1, 2, 0.
                mIndex = (mIndex + 1) % mList.size();
                setText(mList.get(mIndex));
            }
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both child TextViews are built through makeView here, so they take the style fields'
        // current defaults.
        setFactory(this);
        // Incoming text starts one full view height below and slides up into place.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(300);
        // Outgoing text slides up by its own height from where it rests. Both animations run for
        // 300ms so the two texts move together.
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(300);
        setInAnimation(in);
        setOutAnimation(out);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.click(getShowText());
                }
            }
        });
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        // The text fills the switcher and is cut with an ellipsis at the end instead of wrapping
        // when it is kept to one line.
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        applyStyle(textView);
        return textView;
    }

    private void applyStyle(TextView textView) {
        textView.setTextColor(mTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        textView.setSingleLine(mSingleLine);
        textView.setMaxLines(mMaxLines);
    }

    /**
     * @param textColor  text colour
     * @param textSize   text size in sp
     * @param singleLine whether each entry is kept to one line
     * @param maxLines   most lines an entry may take
     */
    public void setTextColorSize(int textColor, int textSize, boolean singleLine, int maxLines) {
        mTextColor = textColor;
        mTextSize = textSize;
        mSingleLine = singleLine;
        // A maxLines value below 1 is raised to 1.
        mMaxLines = Math.max(maxLines, 1);
        // Restyles the TextViews that makeView already built; changing the fields alone would not
        // reach them.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                applyStyle((TextView) getChildAt(i));
            }
        }
    }

    public void setList(List<String> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        mIndex = 0;
        // setCurrentText swaps the text without the slide animation. An empty or null list shows
        // empty text.
        setCurrentText(mList.isEmpty() ? "" : mList.get(0));
    }

    public void startScroll() {
        // Removing the pending runnable first keeps repeated calls from stacking several loops,
        // which would rotate faster.
        mHandler.removeCallbacks(mScrollRunnable);
        mHandler.postDelayed(mScrollRunnable, INTERVAL);
    }

    public void stopScroll() {
        mHandler.removeCallbacks(mScrollRunnable);
    }

    /**
     * The entry on screen now, or "" when there is none.
     */
    public String getShowText() {
        // Guards against an index past the end of the list and returns empty text instead of
        // throwing.
        if (mList.isEmpty() || mIndex >= mList.size()) {
            return "";
        }
        return mList.get(mIndex);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void click(String text);
    }
}
