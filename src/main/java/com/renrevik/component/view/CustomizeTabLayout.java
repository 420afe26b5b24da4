/*
 * Builds a horizontal bar of equal-width tabs from a list of TabBean and restyles them whenever
 * the selection or the home-scroll state changes. setTabDate rebuilds every tab view and fills
 * four parallel lists indexed by tab position. updateTabs then walks those lists to set each icon,
 * title colour and home title from mCurrentTab and mHomeTop. Taps go only to the
 * OnTabSelectListener, and the selection moves when the owner calls setCurrentTab. setTabDate must
 * therefore run before setCurrentTab, updateHomeTabIcon or updateMsgCircle have any tabs to act
 * on.
 */
package com.renrevik.component.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.renrevik.component.bean.TabBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The main bottom tab bar: one tab per TabBean with its icon (local or remote), title and colours.
 * A tap is only reported to the listener (onTabSelect, or onTabReselect for the tab already
 * selected); the selection changes when setCurrentTab is called, so the page can refuse a switch.
 */
public class CustomizeTabLayout extends LinearLayout {
    /**
     * Title the home tab shows while its page is scrolled away from the top; tapping it then
     * scrolls back.
     */
    private static final String HOME_TOP_TITLE = "回顶部";
    /**
     * mTabs, mIcons, mTitles and mCircles are parallel: index i in each belongs to tab i, because
     * addTab appends to the three view lists in the same order that setTabDate walks mTabs.
     */
    private final List<TabBean> mTabs = new ArrayList<>();
    private final List<ImageView> mIcons = new ArrayList<>();
    private final List<TextView> mTitles = new ArrayList<>();
    private final List<View> mCircles = new ArrayList<>();
    /**
     * Index of the selected tab. It survives setTabDate unless the new list is too short, and
     * otherwise changes only through setCurrentTab.
     */
    private int mCurrentTab = 0;
    /**
     * Set by updateHomeTabIcon and read by updateTabs to swap the home tab's title.
     */
    private boolean mHomeTop = false;
    private OnTabSelectListener mListener;

    public CustomizeTabLayout(Context context) {
        this(context, null);
    }

    public CustomizeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Replaces all tabs. The old views and all four lists are cleared first, so indexes never mix
     * old and new tabs; a null list leaves an empty bar.
     */
    public void setTabDate(ArrayList<TabBean> tabs) {
        removeAllViews();
        mTabs.clear();
        mIcons.clear();
        mTitles.clear();
        mCircles.clear();
        if (tabs != null) {
            mTabs.addAll(tabs);
        }
        for (int i = 0; i < mTabs.size(); i++) {
            addTab(i, mTabs.get(i));
        }
        // Keeps the selection if it still exists. For example, with tab 3 selected, a new list of
        // 3 tabs resets it to 0.
        if (mCurrentTab >= mTabs.size()) {
            mCurrentTab = 0;
        }
        updateTabs();
    }

    private void addTab(final int position, TabBean bean) {
        Context context = getContext();
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        boolean noTitle = TextUtils.isEmpty(bean.getTitle());

        FrameLayout iconBox = new FrameLayout(context);
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A tab without a title gets a larger 44dp icon to fill the space the hidden title leaves;
        // otherwise the icon is 24dp.
        int iconSize = noTitle ? dp2px(44) : dp2px(24);
        iconBox.addView(icon, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));
        View circle = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.parseColor("#FF3B30"));
        circle.setBackground(dot);
        circle.setVisibility(bean.isShowCircle() ? VISIBLE : GONE);
        // The dot sits over the top-right corner of the icon box. Its starting visibility comes
        // from the bean, and later changes come from updateMsgCircle.
        iconBox.addView(circle, new FrameLayout.LayoutParams(dp2px(8), dp2px(8), Gravity.TOP | Gravity.END));
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.topMargin = dp2px(bean.getIconMarginTop());
        tab.addView(iconBox, iconParams);

        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setText(bean.getTitle());
        title.setVisibility(noTitle ? GONE : VISIBLE);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp2px(2);
        titleParams.bottomMargin = dp2px(bean.getTextMarginBottom());
        tab.addView(title, titleParams);

        // The click only reports and leaves mCurrentTab alone, so the listener decides through
        // setCurrentTab whether the switch happens; each tab's listener captures its own position.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                if (position == mCurrentTab) {
                    mListener.onTabReselect(position);
                } else {
                    mListener.onTabSelect(position);
                }
            }
        });
        // Width 0 with weight 1 gives every tab an equal share of the bar's width.
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mIcons.add(icon);
        mTitles.add(title);
        mCircles.add(circle);
    }

    /**
     * Restyles every tab from mCurrentTab and mHomeTop; it runs after every change to either.
     */
    private void updateTabs() {
        for (int i = 0; i < mTabs.size(); i++) {
            TabBean bean = mTabs.get(i);
            boolean selected = i == mCurrentTab;
            ImageView icon = mIcons.get(i);
            String url = selected ? bean.getSelectUrl() : bean.getUnSelectUrl();
            int res = selected ? bean.getSelectIcon() : bean.getUnSelectIcon();
            // A remote URL wins over the local icon, which still shows as Glide's placeholder
            // during the load and as the error image if the load fails.
            if (!TextUtils.isEmpty(url)) {
                Glide.with(getContext()).load(url).placeholder(res).error(res).into(icon);
            } else {
                icon.setImageResource(res);
            }
            TextView title = mTitles.get(i);
            // The bean's colours are colour resource ids, resolved here through ContextCompat.
            title.setTextColor(ContextCompat.getColor(getContext(), selected ? bean.getSelectColor() : bean.getUnSelectColor()));
            // Only tab 0, and only if it has a title, can show HOME_TOP_TITLE, and only while it
            // is selected and mHomeTop is set; otherwise its own title comes back.
            if (i == 0 && !TextUtils.isEmpty(bean.getTitle())) {
                title.setText(mHomeTop && selected ? HOME_TOP_TITLE : bean.getTitle());
            }
        }
    }

    public void setCurrentTab(int position) {
        if (position < 0 || position >= mTabs.size()) {
            return;
        }
        mCurrentTab = position;
        updateTabs();
    }

    /**
     * @param realCheckPos tab shown now
     * @param isTop        whether the home page is scrolled away from its top
     */
    public void updateHomeTabIcon(int realCheckPos, boolean isTop) {
        // True only when the page shown is tab 0 and it is scrolled away from the top; showing any
        // other tab clears it.
        mHomeTop = realCheckPos == 0 && isTop;
        updateTabs();
    }

    /**
     * Shows or hides the red dot on the message tab, the one before the last ("我的").
     */
    public void updateMsgCircle(boolean show) {
        // The second-to-last tab, e.g. index 3 of 5 tabs. With fewer than two tabs the index is
        // negative and nothing changes.
        int msgIndex = mCircles.size() - 2;
        if (msgIndex >= 0) {
            mCircles.get(msgIndex).setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setmListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }
}
