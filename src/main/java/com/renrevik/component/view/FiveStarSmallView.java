/*
 * Shows a five-star rating that cannot be tapped. The constructor inflates the star layout and
 * attaches it, and setStar repaints the first five children of its star row as filled or empty.
 */
package com.renrevik.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrevik.component.R;

public class FiveStarSmallView extends LinearLayout{

    private ImageView img_star1;
    private ImageView img_star2;
    private ImageView img_star3;
    private ImageView img_star4;
    private ImageView img_star5;
    private LinearLayout ll_star;

    private int selNum = 0;
    private int unStar;
    private int chStar;
    private boolean isCanClick;

    public FiveStarSmallView(Context context) {
        super(context);
        selNum = 0;
        // The small icons are the only pair this class uses; no method replaces them.
        unStar = R.mipmap.icon_star_small_un;
        chStar = R.mipmap.icon_star_small_ch;
        isCanClick = false;
        init(context);
    }

    public FiveStarSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selNum = 0;
        unStar = R.mipmap.icon_star_small_un;
        chStar = R.mipmap.icon_star_small_ch;
        isCanClick = false;
        init(context);
    }

    public FiveStarSmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selNum = 0;
        unStar = R.mipmap.icon_star_small_un;
        chStar = R.mipmap.icon_star_small_ch;
        isCanClick = false;
        init(context);
    }

    private void init(Context context) {
        // Inflating with a null root means the XML root's own layout_* attributes are not applied
        // when the view is added below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.five_star_evaluate_small, null);
        ll_star = (LinearLayout) contentView.findViewById(R.id.ll_star);
        img_star1 = (ImageView) contentView.findViewById(R.id.img_star1);
        img_star2 = (ImageView) contentView.findViewById(R.id.img_star2);
        img_star3 = (ImageView) contentView.findViewById(R.id.img_star3);
        img_star4 = (ImageView) contentView.findViewById(R.id.img_star4);
        img_star5 = (ImageView) contentView.findViewById(R.id.img_star5);

        this.addView(contentView);
    }

    /**
     * Ratings of zero or below are ignored and the previous stars remain, so setStar cannot clear
     * the view; values above five fill all five stars. For example, setStar(3) fills children 0 to
     * 2 and empties 3 and 4.
     */
    public void setStar(int star){
        if (star <= 0){
            return;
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

}
