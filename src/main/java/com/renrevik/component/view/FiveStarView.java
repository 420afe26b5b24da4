/*
 * A five-star rating widget that serves either as an input or as a read-only display. init
 * inflates the star row and wires each star so that a tap on star n calls setStar(n), but only
 * after setImage has enabled clicking. setStar(int) reports the value to an optional ItemListener,
 * records it for getStar and repaints. setStar(float) only repaints, and can show half stars. The
 * icon fields are read by both paths and can be replaced through setImage.
 */
package com.renrevik.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrevik.component.R;

public class FiveStarView extends LinearLayout {

    private Context mContext;
    private ImageView img_star1;
    private ImageView img_star2;
    private ImageView img_star3;
    private ImageView img_star4;
    private ImageView img_star5;
    private LinearLayout ll_star;

    private ItemListener mItemListener;
    private int selNum = 0;
    /**
     * These are the default icons; setImage can replace them, and both setStar overloads read
     * whichever set is current.
     */
    private int unStar = R.mipmap.icon_good_shop_star_no;
    private int chStar = R.mipmap.icon_good_shop_star_all;
    private int halfStar = R.mipmap.icon_good_shop_star_half;
    /**
     * Stays false unless setImage is called with isCan true, so taps on the stars are ignored by
     * default.
     */
    private boolean isCanClick = false;

    public FiveStarView(Context context) {
        super(context);
        init(context);
    }

    public FiveStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FiveStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The row's first five children must be the star ImageViews, because both setStar
        // overloads address them by index.
        View contentView = LayoutInflater.from(context).inflate(R.layout.five_star_evaluate, null);
        ll_star = (LinearLayout) contentView.findViewById(R.id.ll_star);
        img_star1 = (ImageView) contentView.findViewById(R.id.img_star1);
        img_star2 = (ImageView) contentView.findViewById(R.id.img_star2);
        img_star3 = (ImageView) contentView.findViewById(R.id.img_star3);
        img_star4 = (ImageView) contentView.findViewById(R.id.img_star4);
        img_star5 = (ImageView) contentView.findViewById(R.id.img_star5);

        // Each handler passes its own 1-based position, so a tap selects that star and every star
        // before it.
        img_star1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick){
                    setStar(1);
                }
            }
        });
        img_star2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick){
                    setStar(2);
                }
            }
        });
        img_star3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick){
                    setStar(3);
                }
            }
        });
        img_star4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick){
                    setStar(4);
                }
            }
        });
        img_star5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick){
                    setStar(5);
                }
            }
        });

        this.addView(contentView);
    }

    /**
     * Values of zero or below are ignored, so a rating cannot be cleared this way. Values above
     * five fill all stars and are still stored and reported. For example, setStar(2) fills
     * children 0 and 1 and empties 2 to 4.
     */
    public void setStar(int star){
        if (star <= 0){
            return;
        }
        // The listener runs before selNum and the icons change, so getStar() called inside
        // selClick still returns the previous rating.
        if (mItemListener != null){
            mItemListener.selClick(star);
        }
        selNum = star;
        for (int i = 0; i < 5; i ++){
            if (i < star){
                ((ImageView)ll_star.getChildAt(i)).setImageResource(chStar);
            }else{
                ((ImageView)ll_star.getChildAt(i)).setImageResource(unStar);
            }
        }
    }

    /**
     * 设置星级
     * @param number 5  - 0.5分
     */
    public void setStar(float number){
        // Each band is half a star wide and starts 0.2 below its step, so a score shows the next
        // half star once it is within 0.2 of it. Thus 4.3 shows four and a half, 4.8 shows five
        // and 4.29 shows four. Scores above 5.0, below 0.3 or NaN fall to the last branch and show
        // no stars. This overload does not change getStar and does not notify the listener.
        if (number >= 4.8f && number <= 5.0f){
            ((ImageView)ll_star.getChildAt(0)).setImageResource(chStar);
            ((ImageView)ll_star.getChildAt(1)).setImageResource(chStar);
            ((ImageView)ll_star.getChildAt(2)).setImageResource(chStar);
            ((ImageView)ll_star.getChildAt(3)).setImageResource(chStar);
            ((ImageView)ll_star.getChildAt(4)).setImageResource(chStar);
        }else if (number >= 4.3f && number < 4.8f){
            ((ImageView)ll_star.getChildAt(0)).setImageResource(chStar);
            ((ImageView)ll_star.getChildAt(1)).setImageResource(chStar);
            ((ImageView)ll_star.getChildAt(2)).setImageResource(chStar);
            ((ImageView)ll_star.getChildAt(3)).setImageResource(chStar);
            ((ImageView)ll_star.getChildAt(4)).setImageResource(halfStar);
        }else if(number >= 3.8f && number < 4.3f){
            ((ImageView)ll_star.getChildAt(0)).setImageResource(chStar);
            ((ImageView)ll_star.getChildAt(1)).setImageResource(chStar);
            ((ImageView)ll_star.getChildAt(2)).setImageResource(chStar);
            ((ImageView)ll_star.getChildAt(3)).setImageResource(chStar);
            ((ImageView)ll_star.getChildAt(4)).setImageResource(unStar);
        }else if(number >= 3.3f && number < 3.8f){
            ((ImageView)ll_star.getChildAt(0)).setImageResource(chStar);
            ((ImageView)ll_star.getChildAt(1)).setImageResource(chStar);
            ((ImageView)ll_star.getChildAt(2)).setImageResource(chStar);
            ((ImageView)ll_star.getChildAt(3)).setImageResource(halfStar);
            ((ImageView)ll_star.getChildAt(4)).setImageResource(unStar);
        }else if(number >= 2.8f && number < 3.3f){
            ((ImageView)ll_star.getChildAt(0)).setImageResource(chStar);
            ((ImageView)ll_star.getChildAt(1)).setImageResource(chStar);
            ((ImageView)ll_star.getChildAt(2)).setImageResource(chStar);
            ((ImageView)ll_star.getChildAt(3)).setImageResource(unStar);
            ((ImageView)ll_star.getChildAt(4)).setImageResource(unStar);
        }else if(number >= 2.3f && number < 2.8f){
            ((ImageView)ll_star.getChildAt(0)).setImageResource(chStar);
            ((ImageView)ll_star.getChildAt(1)).setImageResource(chStar);
            ((ImageView)ll_star.getChildAt(2)).setImageResource(halfStar);
            ((ImageView)ll_star.getChildAt(3)).setImageResource(unStar);
            ((ImageView)ll_star.getChildAt(4)).setImageResource(unStar);
        }else if(number >= 1.8f && number < 2.3f){
            ((ImageView)ll_star.getChildAt(0)).setImageResource(chStar);
            ((ImageView)ll_star.getChildAt(1)).setImageResource(chStar);
            ((ImageView)ll_star.getChildAt(2)).setImageResource(unStar);
            ((ImageView)ll_star.getChildAt(3)).setImageResource(unStar);
            ((ImageView)ll_star.getChildAt(4)).setImageResource(unStar);
        }else if(number >= 1.3f && number < 1.8f){
            ((ImageView)ll_star.getChildAt(0)).setImageResource(chStar);
            ((ImageView)ll_star.getChildAt(1)).setImageResource(halfStar);
            ((ImageView)ll_star.getChildAt(2)).setImageResource(unStar);
            ((ImageView)ll_star.getChildAt(3)).setImageResource(unStar);
            ((ImageView)ll_star.getChildAt(4)).setImageResource(unStar);
        }else if(number >= 0.8f && number < 1.3f){
            ((ImageView)ll_star.getChildAt(0)).setImageResource(chStar);
            ((ImageView)ll_star.getChildAt(1)).setImageResource(unStar);
            ((ImageView)ll_star.getChildAt(2)).setImageResource(unStar);
            ((ImageView)ll_star.getChildAt(3)).setImageResource(unStar);
            ((ImageView)ll_star.getChildAt(4)).setImageResource(unStar);
        }else if(number >= 0.3f && number < 0.8f){
            ((ImageView)ll_star.getChildAt(0)).setImageResource(halfStar);
            ((ImageView)ll_star.getChildAt(1)).setImageResource(unStar);
            ((ImageView)ll_star.getChildAt(2)).setImageResource(unStar);
            ((ImageView)ll_star.getChildAt(3)).setImageResource(unStar);
            ((ImageView)ll_star.getChildAt(4)).setImageResource(unStar);
        }else{
            ((ImageView)ll_star.getChildAt(0)).setImageResource(unStar);
            ((ImageView)ll_star.getChildAt(1)).setImageResource(unStar);
            ((ImageView)ll_star.getChildAt(2)).setImageResource(unStar);
            ((ImageView)ll_star.getChildAt(3)).setImageResource(unStar);
            ((ImageView)ll_star.getChildAt(4)).setImageResource(unStar);
        }
    }

    /**
     * Returns the last whole rating set through setStar(int) or a tap, or 0 if none;
     * setStar(float) and setImage leave it unchanged.
     */
    public int getStar(){
        return selNum;
    }

    /**
     * Sets whether stars can be tapped and swaps the empty and filled icons. All five stars are
     * repainted empty while selNum keeps its old value. dip is used directly as pixel right
     * padding on the first four stars only, which spaces them without a gap after the last. The
     * half-star icon is kept.
     */
    public void setImage(boolean isCan, int res1, int res2, int dip){
        isCanClick = isCan;
        unStar = res1;
        chStar = res2;
        img_star1.setPadding(0,0,dip,0);
        img_star2.setPadding(0,0,dip,0);
        img_star3.setPadding(0,0,dip,0);
        img_star4.setPadding(0,0,dip,0);
        img_star1.setImageResource(res1);
        img_star2.setImageResource(res1);
        img_star3.setImageResource(res1);
        img_star4.setImageResource(res1);
        img_star5.setImageResource(res1);
    }
    /**
     * Works like the four-argument form but also replaces the half-star icon used by
     * setStar(float).
     */
    public void setImage(boolean isCan, int res1, int res2, int res3, int dip){
        isCanClick = isCan;
        unStar = res1;
        chStar = res2;
        halfStar = res3;
        img_star1.setPadding(0,0,dip,0);
        img_star2.setPadding(0,0,dip,0);
        img_star3.setPadding(0,0,dip,0);
        img_star4.setPadding(0,0,dip,0);
        img_star1.setImageResource(res1);
        img_star2.setImageResource(res1);
        img_star3.setImageResource(res1);
        img_star4.setImageResource(res1);
        img_star5.setImageResource(res1);
    }

    public void setItemListener(ItemListener listener){
        this.mItemListener = listener;
    }

    /**
     * Receives the 1-based rating passed to setStar(int), before the stars are repainted.
     */
    public interface ItemListener{
        void selClick(int positon);
    }

}
