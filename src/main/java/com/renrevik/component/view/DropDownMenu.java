/*
 * Builds a vertical filter bar from three parts: a row of tab headers, a one-dp underline, and a
 * frame. The frame stacks the caller's content, a click-to-close mask and a popup frame, in that
 * order. The constructor reads the XML attributes and creates the bar, underline and frame.
 * setDropDownMenu must then be called with matching tab texts and popup views before any tab is
 * tapped. A tab tap goes through switchMenu, which opens, swaps or closes the popup, and closeMenu
 * or a tap on the mask hides it again. current_tab_position is the shared state: the open tab's
 * child index in the header row, or -1 when nothing is open.
 */
package com.renrevik.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;

import java.util.List;

public class DropDownMenu extends LinearLayout {
   
    private LinearLayout tabMenuView;
    private FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;

    /**
     * This is a child index in tabMenuView, not a tab number: dividers take the odd indices, so
     * the third tab is 4 and its popup is child 2 of popupMenuViews.
     */
    private int current_tab_position = -1;

    private int dividerColor = 0xffcccccc;
    private int textSelectedColor = 0xff890c85;
    private int textUnselectedColor = 0xff111111;
    private int maskColor = 0x88888888;
    private int menuTextSize = 14;
    private int menuSelectedIcon;
    private int menuUnselectedIcon;
    private float menuHeighPercent = 0.5f;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //为DropDownMenu添加自定义属性
        setOrientation(LinearLayout.VERTICAL);

        // Each field's initial value doubles as the fallback when its attribute is absent. The
        // underline and background colours are locals because they are applied only here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);
        int underlineColor = a.getColor(R.styleable.DropDownMenu_underlineColor, 0xffcccccc);

        dividerColor = a.getColor(R.styleable.DropDownMenu_dividerColor, dividerColor);
        textSelectedColor = a.getColor(R.styleable.DropDownMenu_textSelectedColor, textSelectedColor);
        textUnselectedColor = a.getColor(R.styleable.DropDownMenu_textUnselectedColor, textUnselectedColor);
        int menuBackgroundColor = a.getColor(R.styleable.DropDownMenu_menuBackgroundColor, 0xffffffff);
        maskColor = a.getColor(R.styleable.DropDownMenu_maskColor, maskColor);
        // The fallback 14 is taken as pixels, not sp, and addTab applies the size with
        // COMPLEX_UNIT_PX, so without the attribute the text is 14 px on every density.
        menuTextSize = a.getDimensionPixelSize(R.styleable.DropDownMenu_menuTextSize, menuTextSize);
        // Without these attributes the icon ids stay 0, yet addTab and the tab handlers pass them
        // to getDrawable, so both icons must be supplied in XML.
        menuSelectedIcon = a.getResourceId(R.styleable.DropDownMenu_menuSelectedIcon, menuSelectedIcon);
        menuUnselectedIcon = a.getResourceId(R.styleable.DropDownMenu_menuUnselectedIcon, menuUnselectedIcon);
        menuHeighPercent = a.getFloat(R.styleable.DropDownMenu_menuHeighPercent, menuHeighPercent);

        a.recycle();

        //init tabMenuView and add tabMenuView
        tabMenuView = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(menuBackgroundColor);
        tabMenuView.setLayoutParams(params);
        tabMenuView.setPadding(dpTpPx(10), 0, dpTpPx(10), 0);

        // The fixed indices keep the order the rest of the class relies on: header row at 0,
        // underline at 1, containerView at 2.
        addView(tabMenuView, 0);

        View underLine = new View(getContext());
        underLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dpTpPx(1)));
        underLine.setBackgroundColor(underlineColor);
        addView(underLine, 1);

        //init containerView and add containerView
        containerView = new FrameLayout(context);
        containerView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        addView(containerView, 2);
    }

    /**
     * 初始化DropDownMenu
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Tab i and popup view i are paired by position, so the two lists must have the same
        // length.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal popupViews.size()");
        }
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts, i);
        }

        containerView.addView(contentView, 0);

        //init maskView
        maskView = new View(getContext());
        // The mask fills the frame above the content and stays GONE until a tab opens; tapping it
        // closes the open tab.
        maskView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(maskColor);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView, 1);
        maskView.setVisibility(GONE);

        //init popupMenuViews
        if (containerView.getChildAt(2) != null) {
            // Whatever sits at index 2 is removed so that the popup frame goes there, drawn on top
            // of the content and the mask.
            containerView.removeViewAt(2);
        }
        popupMenuViews = new FrameLayout(getContext());
        // The popup area has a fixed height of getResolutionY times menuHeighPercent, truncated,
        // whatever its content needs; for example, 1920 × 0.5 gives 960 px.
        popupMenuViews.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (DisplayUtil.getResolutionY(getContext()) * menuHeighPercent)));
        popupMenuViews.setVisibility(GONE);
        containerView.addView(popupMenuViews, 2);

        for (int i = 0; i < popupViews.size(); i++) {
            popupViews.get(i).setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Popup i becomes child i, which switchMenu reaches as the tab's child index divided
            // by 2.
            popupMenuViews.addView(popupViews.get(i), i);
        }
    }

    /**
     * Adds the tab at position i, followed by a divider unless it is the last tab.
     */
    private void addTab(List<String> tabTexts, int i) {
        final LinearLayout linearLayout = new LinearLayout(getContext());
        // Zero width with weight 1 shares the row equally among all tabs.
        linearLayout.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setPadding(dpTpPx(5), dpTpPx(12), dpTpPx(5), dpTpPx(12));
        linearLayout.setOrientation(HORIZONTAL);

        TextView textView = new TextView(getContext());
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuTextSize);
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setTextColor(textUnselectedColor);
        textView.setText(tabTexts.get(i));

        final ImageView icon = new ImageView(getContext());
        icon.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        icon.setImageDrawable(getResources().getDrawable(menuUnselectedIcon));
        icon.setPadding(dpTpPx(4), 0, 0, 0);

        linearLayout.addView(textView);
        linearLayout.addView(icon);

        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(linearLayout);
            }
        });

        tabMenuView.addView(linearLayout);

        //添加分割线
        if (i < tabTexts.size() - 1) {
            // With three tabs the row becomes tab, divider, tab, divider, tab, which gives the
            // even/odd layout that every loop over tabMenuView assumes.
            View view = new View(getContext());
            view.setLayoutParams(new LayoutParams(dpTpPx(0.5f), LayoutParams.MATCH_PARENT));
            view.setBackgroundColor(dividerColor);
            tabMenuView.addView(view);
        }
    }

    /**
     * Renames only the open tab; does nothing when no tab is open.
     */
    public void setTabText(String text) {
        if (current_tab_position != -1) {
            ((TextView) ((LinearLayout) tabMenuView.getChildAt(current_tab_position)).getChildAt(0)).setText(text);
        }
    }

    /**
     * tabTexts needs at least one entry per tab, because child i reads entry i / 2.
     */
    public void setAllTabText(List<String> tabTexts) {
        // tabs sit at even child indices, dividers at odd ones
        for (int i = 0; i < tabMenuView.getChildCount(); i += 2) {
            ((TextView) ((LinearLayout) tabMenuView.getChildAt(i)).getChildAt(0)).setText(tabTexts.get(i / 2));
        }
    }

    public void setTabClickable(boolean clickable) {
        for (int i = 0; i < tabMenuView.getChildCount(); i += 2) {
            tabMenuView.getChildAt(i).setClickable(clickable);
        }
    }

    /**
     * Restores the open tab's header to its unselected look and hides the popup frame and the mask
     * with their out animations. The popup child itself is left visible, because switchMenu resets
     * every child on the next open. When nothing is open, the call does nothing.
     */
    public void closeMenu() {
        if (current_tab_position != -1) {
            ((TextView) ((LinearLayout) tabMenuView.getChildAt(current_tab_position)).getChildAt(0)).setTextColor(textUnselectedColor);
            ((ImageView) ((LinearLayout) tabMenuView.getChildAt(current_tab_position)).getChildAt(1)).setImageDrawable(getResources().getDrawable(menuUnselectedIcon));
            popupMenuViews.setVisibility(View.GONE);
            popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_out));
            maskView.setVisibility(GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));
            current_tab_position = -1;
        }
    }

    public boolean isShowing() {
        return current_tab_position != -1;
    }

    /**
     * Visits every tab once: the tapped tab either closes, if it is already open, or becomes
     * selected, while every other tab is painted unselected and its popup hidden. The in
     * animations play only when opening from the closed state; switching tabs just swaps the
     * visible popup child. Example: with index 2 open, tapping index 4 hides popup 1 in the loop,
     * shows popup 2 and sets current_tab_position to 4.
     */
    private void switchMenu(View target) {
        System.out.println(current_tab_position);
        for (int i = 0; i < tabMenuView.getChildCount(); i += 2) {
            if (target == tabMenuView.getChildAt(i)) {
                if (current_tab_position == i) {
                    closeMenu();
                } else {
                    if (current_tab_position == -1) {
                        popupMenuViews.setVisibility(View.VISIBLE);
                        popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_in));
                        maskView.setVisibility(View.VISIBLE);
                        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_in));
                        popupMenuViews.getChildAt(i / 2).setVisibility(View.VISIBLE);
                    } else {
                        popupMenuViews.getChildAt(i / 2).setVisibility(View.VISIBLE);
                    }
                    current_tab_position = i;
                    ((TextView) ((LinearLayout) tabMenuView.getChildAt(i)).getChildAt(0)).setTextColor(textSelectedColor);
                    ((ImageView) ((LinearLayout) tabMenuView.getChildAt(current_tab_position)).getChildAt(1)).setImageDrawable(getResources().getDrawable(menuSelectedIcon));
                }
            } else {
                ((TextView) ((LinearLayout) tabMenuView.getChildAt(i)).getChildAt(0)).setTextColor(textUnselectedColor);
                ((ImageView) ((LinearLayout) tabMenuView.getChildAt(i)).getChildAt(1)).setImageDrawable(getResources().getDrawable(menuUnselectedIcon));
                popupMenuViews.getChildAt(i / 2).setVisibility(View.GONE);
            }
        }
    }

    /**
     * dp转 pix
     */
    public int dpTpPx(float value) {
        // Adds 0.5 before truncating, to round to the nearest pixel; for example, 10 dp at density
        // 2.75 is 27.5, which becomes 28.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()) + 0.5);
    }
}
