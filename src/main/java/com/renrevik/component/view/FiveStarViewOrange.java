/*
 * Shows a five-star rating row by inflating the five_star_evaluate layout into this LinearLayout
 * and swapping each star's image between selected, half and unselected resources. setStar(int)
 * drives whole-star ratings from taps or code, stores the count that getStar returns and reports
 * it to an optional ItemListener, while setStar(float) only paints a fractional score. Taps are
 * ignored until setImage enables them. setImage repaints every star as unselected, so a rating set
 * earlier must be set again afterwards.
 */
package com.renrevik.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrevik.component.R;

/**
 * @ Describe 橙色五星评价控件
 */
public class FiveStarViewOrange extends LinearLayout {
    /**
     * setStar reads this parent's children by index and casts them to ImageView, so the layout
     * must keep the five star images as its children 0 to 4, in order.
     */
    private LinearLayout ll_star;
    /**
     * Held directly for click listeners, padding and the resets in setImage, while setStar paints
     * through ll_star's children.
     */
    private ImageView img_star1, img_star2, img_star3, img_star4, img_star5;
    /**
     * Last count passed to setStar(int); setStar(float) and setImage leave it unchanged, so
     * getStar returns 0 until a whole-star rating is set.
     */
    private int selNum = 0;//选择星星的个数
    private int unStar = R.mipmap.icon_orange_shop_star_no;//未选中状态，不传默认橘色
    private int chStar = R.mipmap.icon_orange_shop_star_all;//选中状态，不传默认橘色
    private int halfStar = R.mipmap.icon_orange_shop_star_half;//半选中状态，不传默认橘色
    private Context mContext;
    /**
     * False by default, so the star tap handlers do nothing until setImage is called with true.
     */
    private boolean isCanClick = false;
    private ItemListener mItemListener;

    /**
     * Called by setStar(int) with the new star count, whether the rating came from a tap or from
     * code.
     */
    public interface ItemListener {
        void selClick(int pos);
    }

    public FiveStarViewOrange(Context context) {
        super(context);
        init(context);
    }

    public FiveStarViewOrange(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FiveStarViewOrange(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each constructor calls this, so the star views exist before any setter runs.
     */
    private void init(Context context) {
        this.mContext = context;
        //获得View
        View view = LayoutInflater.from(context).inflate(R.layout.five_star_evaluate, null);
        // The layout is inflated without a parent, so its root's own size attributes are not
        // applied; addView below gives it this LinearLayout's default layout params instead.
        ll_star = view.findViewById(R.id.ll_star);
        img_star1 = view.findViewById(R.id.img_star1);
        img_star2 = view.findViewById(R.id.img_star2);
        img_star3 = view.findViewById(R.id.img_star3);
        img_star4 = view.findViewById(R.id.img_star4);
        img_star5 = view.findViewById(R.id.img_star5);
        // Each star maps to a fixed count from 1 to 5. Tapping the third star calls setStar(3),
        // which fills stars 1 to 3 and fires the listener even if 3 was already selected.
        img_star1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick)
                    setStar(1);
            }
        });
        img_star2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick)
                    setStar(2);
            }
        });
        img_star3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick)
                    setStar(3);
            }
        });
        img_star4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick)
                    setStar(4);
            }
        });
        img_star5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick)
                    setStar(5);
            }
        });
        //添加到ViewGroup
        this.addView(view);
    }

    /**
     * Paints the first num stars with chStar and the rest with unStar. Values of 0 or less are
     * ignored entirely. Values above 5 light all five stars but are stored and reported as given,
     * e.g. 7 gives five full stars and getStar() returns 7.
     */
    public void setStar(int num) {
        if (num <= 0) return;
        // The listener runs before selNum is updated, so getStar() called inside selClick still
        // returns the previous count.
        if (mItemListener != null) mItemListener.selClick(num);
        selNum = num;
        for (int i = 0; i < 5; i++) {
            if (i < num) {
                ((ImageView) ll_star.getChildAt(i)).setImageResource(chStar);
            } else {
                ((ImageView) ll_star.getChildAt(i)).setImageResource(unStar);
            }
        }
    }

    /**
     * Maps a fractional score to full, half and empty stars in half-star steps, with breakpoints
     * at .3 and .8. For example, 4.5 gives four full stars and a half, 4.2 gives four full, and
     * 4.8 gives five. Anything outside 0.3 to 5.0, including NaN, leaves all five empty. This
     * overload only paints: selNum, the listener and the click flag are untouched.
     */
    public void setStar(float num) {
        if (num >= 4.8F && num <= 5.0F) {
            ((ImageView) ll_star.getChildAt(0)).setImageResource(chStar);
            ((ImageView) ll_star.getChildAt(1)).setImageResource(chStar);
            ((ImageView) ll_star.getChildAt(2)).setImageResource(chStar);
            ((ImageView) ll_star.getChildAt(3)).setImageResource(chStar);
            ((ImageView) ll_star.getChildAt(4)).setImageResource(chStar);
        } else if (num >= 4.3F && num < 4.8F) {
            ((ImageView) ll_star.getChildAt(0)).setImageResource(chStar);
            ((ImageView) ll_star.getChildAt(1)).setImageResource(chStar);
            ((ImageView) ll_star.getChildAt(2)).setImageResource(chStar);
            ((ImageView) ll_star.getChildAt(3)).setImageResource(chStar);
            ((ImageView) ll_star.getChildAt(4)).setImageResource(halfStar);
        } else if (num >= 3.8F && num < 4.3F) {
            ((ImageView) ll_star.getChildAt(0)).setImageResource(chStar);
            ((ImageView) ll_star.getChildAt(1)).setImageResource(chStar);
            ((ImageView) ll_star.getChildAt(2)).setImageResource(chStar);
            ((ImageView) ll_star.getChildAt(3)).setImageResource(chStar);
            ((ImageView) ll_star.getChildAt(4)).setImageResource(unStar);
        } else if (num >= 3.3F && num < 3.8F) {
            ((ImageView) ll_star.getChildAt(0)).setImageResource(chStar);
            ((ImageView) ll_star.getChildAt(1)).setImageResource(chStar);
            ((ImageView) ll_star.getChildAt(2)).setImageResource(chStar);
            ((ImageView) ll_star.getChildAt(3)).setImageResource(halfStar);
            ((ImageView) ll_star.getChildAt(4)).setImageResource(unStar);
        } else if (num >= 2.8F && num < 3.3F) {
            ((ImageView) ll_star.getChildAt(0)).setImageResource(chStar);
            ((ImageView) ll_star.getChildAt(1)).setImageResource(chStar);
            ((ImageView) ll_star.getChildAt(2)).setImageResource(chStar);
            ((ImageView) ll_star.getChildAt(3)).setImageResource(unStar);
            ((ImageView) ll_star.getChildAt(4)).setImageResource(unStar);
        } else if (num >= 2.3F && num < 2.8F) {
            ((ImageView) ll_star.getChildAt(0)).setImageResource(chStar);
            ((ImageView) ll_star.getChildAt(1)).setImageResource(chStar);
            ((ImageView) ll_star.getChildAt(2)).setImageResource(halfStar);
            ((ImageView) ll_star.getChildAt(3)).setImageResource(unStar);
            ((ImageView) ll_star.getChildAt(4)).setImageResource(unStar);
        } else if (num >= 1.8F && num < 2.3F) {
            ((ImageView) ll_star.getChildAt(0)).setImageResource(chStar);
            ((ImageView) ll_star.getChildAt(1)).setImageResource(chStar);
            ((ImageView) ll_star.getChildAt(2)).setImageResource(unStar);
            ((ImageView) ll_star.getChildAt(3)).setImageResource(unStar);
            ((ImageView) ll_star.getChildAt(4)).setImageResource(unStar);
        } else if (num >= 1.3F && num < 1.8F) {
            ((ImageView) ll_star.getChildAt(0)).setImageResource(chStar);
            ((ImageView) ll_star.getChildAt(1)).setImageResource(halfStar);
            ((ImageView) ll_star.getChildAt(2)).setImageResource(unStar);
            ((ImageView) ll_star.getChildAt(3)).setImageResource(unStar);
            ((ImageView) ll_star.getChildAt(4)).setImageResource(unStar);
        } else if (num >= 0.8F && num < 1.3F) {
            ((ImageView) ll_star.getChildAt(0)).setImageResource(chStar);
            ((ImageView) ll_star.getChildAt(1)).setImageResource(unStar);
            ((ImageView) ll_star.getChildAt(2)).setImageResource(unStar);
            ((ImageView) ll_star.getChildAt(3)).setImageResource(unStar);
            ((ImageView) ll_star.getChildAt(4)).setImageResource(unStar);
        } else if (num >= 0.3F && num < 0.8F) {
            ((ImageView) ll_star.getChildAt(0)).setImageResource(halfStar);
            ((ImageView) ll_star.getChildAt(1)).setImageResource(unStar);
            ((ImageView) ll_star.getChildAt(2)).setImageResource(unStar);
            ((ImageView) ll_star.getChildAt(3)).setImageResource(unStar);
            ((ImageView) ll_star.getChildAt(4)).setImageResource(unStar);
        } else {
            ((ImageView) ll_star.getChildAt(0)).setImageResource(unStar);
            ((ImageView) ll_star.getChildAt(1)).setImageResource(unStar);
            ((ImageView) ll_star.getChildAt(2)).setImageResource(unStar);
            ((ImageView) ll_star.getChildAt(3)).setImageResource(unStar);
            ((ImageView) ll_star.getChildAt(4)).setImageResource(unStar);
        }
    }

    public int getStar() {
        return selNum;
    }

    /**
     * Sets clickability, the selected and unselected icons and the star spacing, and keeps the
     * current half-star icon. p becomes right padding on the first four stars only, so the gap
     * falls between stars and not after the last. All five stars are reset to the new unselected
     * icon, while selNum keeps its old value.
     */
    public void setImage(boolean isCanClick, int unStar, int chStar, int p) {
        this.isCanClick = isCanClick;
        this.unStar = unStar;
        this.chStar = chStar;
        img_star1.setPadding(0, 0, p, 0);
        img_star2.setPadding(0, 0, p, 0);
        img_star3.setPadding(0, 0, p, 0);
        img_star4.setPadding(0, 0, p, 0);

        img_star1.setImageResource(unStar);
        img_star2.setImageResource(unStar);
        img_star3.setImageResource(unStar);
        img_star4.setImageResource(unStar);
        img_star5.setImageResource(unStar);
    }

    /**
     * Same as the four-argument form, but also replaces the half-star icon that setStar(float)
     * uses.
     */
    public void setImage(boolean isCanClick, int unStar, int chStar,int halfStar, int p) {
        this.isCanClick = isCanClick;
        this.unStar = unStar;
        this.chStar = chStar;
        this.halfStar = halfStar;
        img_star1.setPadding(0, 0, p, 0);
        img_star2.setPadding(0, 0, p, 0);
        img_star3.setPadding(0, 0, p, 0);
        img_star4.setPadding(0, 0, p, 0);

        img_star1.setImageResource(unStar);
        img_star2.setImageResource(unStar);
        img_star3.setImageResource(unStar);
        img_star4.setImageResource(unStar);
        img_star5.setImageResource(unStar);
    }

    public void setItemListener(ItemListener itemListener) {
        mItemListener = itemListener;
    }
}
