/*
 * A pull-to-refresh header for the scwang refresh layout: while the user drags, onMoving picks one
 * of 26 still hand images from the pull offset. Once the state becomes Refreshing, the hand is
 * hidden and the head image is shown, with a looping frame animation as its background, until
 * onFinish stops it. Every constructor runs initView, which sets the image views, the animation
 * and minimumHeight. All later callbacks read that shared state, so none may run before
 * construction completes.
 */
package com.renrevik.component.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renrevik.component.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class BCRefreshHeader extends RelativeLayout  implements RefreshHeader {
    /**
     * Shows the hand frame chosen in onMoving; hidden while Refreshing.
     */
    private ImageView mIvHead;
    /**
     * Carries the frame animation as its background; hidden until Refreshing.
     */
    private ImageView mIvHand;

    /**
     * The background drawable of mIvHead, fetched once in initView and started, looped and stopped
     * by the refresh callbacks.
     */
    AnimationDrawable animation;
   /**
    * 51dp in pixels, which is 153 at density 3.0; onMoving divides it into 51 steps to size each
    * frame's range. It stays 0 until initView runs.
    */
   int minimumHeight = 0;
    public BCRefreshHeader(Context context) {
        super(context);
        this.initView(context, null, 0);
    }

    public BCRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context, attrs, defStyleAttr);
    }
    public BCRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context, attrs, 0);
    }
    /**
     * Inflates the refresh_header layout, centers it in this header and wires the two images,
     * leaving only the hand visible.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // This sets the view's minimum height; the field on the next line keeps the same pixel
        // value for onMoving.
        this.setMinimumHeight(this.dp2px(context, 51.0F));
        minimumHeight = this.dp2px(context, 51.0F);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        View view = View.inflate(context, R.layout.refresh_header, null);
        mIvHead = (ImageView)view.findViewById(R.id.iv_head);
        mIvHand = (ImageView)view.findViewById(R.id.iv_hand);
        mIvHead.setBackgroundResource(R.drawable.animation_refresh);
        // getBackground returns the drawable set on the line above, so this cast throws
        // ClassCastException unless animation_refresh inflates to an AnimationDrawable.
        animation = (AnimationDrawable) mIvHead.getBackground();
        mIvHead.setVisibility(View.GONE);
        this.addView(view, params);



    }
    /**
     * Scales dp by the display density; 51dp at density 3.0 gives 153 px.
     */
    private int dp2px(Context context, float dpVal) {
        // The cast to int drops the fraction, so 133.875 px becomes 133.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
    }
    /**
     * The layout adds the returned view as its header, so this view itself is the header.
     */
    @Override
    public View getView() {
        return this;
    }

    /**
     * Returning false means horizontal drags are not reported, which leaves onHorizontalDrag with
     * nothing to handle.
     */
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * The kernel and heights are not kept; sizing comes from minimumHeight instead.
     */
    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }


    /**
     * Nothing happens on release; the animation starts from onStartAnimator and from
     * onStateChanged.
     */
    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    /**
     * Each call hides the head and shows the hand, whatever the state. It then loads a new
     * drawable from resources for the frame whose range holds offset.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        mIvHead.setVisibility(View.GONE);
        mIvHand.setVisibility(View.VISIBLE);


        // pick the hand frame matching the current pull distance, one frame per step
        float one = minimumHeight/51f;
        // minimumHeight / 51f is float division, so one keeps its fraction per frame. For
        // example, at density 3.0, 153 / 51f gives 3. At density 2.625, 133 / 51f gives about 2.6.
        // Adjacent ranges share their end points, and the first match wins, so an offset of
        // exactly one*k shows frame k-1. An offset above one*26, or a negative one, matches no
        // branch and leaves the previous frame showing. If one is 0, only an offset of 0 matches.
        if (offset >= one*0 && offset <= one*1)
        {
            // With one at 3 (density 3.0), offsets 0 to 3 px land here, and 4 px moves on to the
            // next frame.
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00000));
        }
        else if (offset  >= one*1 && offset <= one*2)
        {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00001));
        } else if (offset >= one*2 && offset <= one*3) {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00002));
        }
        else if (offset >= one*3 && offset <= one*4) {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00003));
        }
        else if (offset >= one*4 && offset <= one*5) {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00004));
        }
        else if (offset >= one*5 && offset <= one*6) {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00005));
        }
        else if (offset >= one*6 && offset <= one*7) {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00006));
        }
        else if (offset >= one*7 && offset <= one*8) {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00007));
        }
        else if (offset >= one*8 && offset <= one*9) {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00008));
        }
        else if (offset >= one*9 && offset <= one*10) {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00009));
        }
        else if (offset >= one*10 && offset <= one*11) {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00010));
        }
        else if (offset >= one*11 && offset <= one*12) {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00011));
        }
        else if (offset >= one*12 && offset <= one*13) {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00012));
        }
        else if (offset >= one*13 && offset <= one*14) {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00013));
        }
        else if (offset >= one*14 && offset <= one*15) {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00014));
        }
        else if (offset >= one*15 && offset <= one*16) {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00015));
        }
        else if (offset >= one*16 && offset <= one*17) {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00016));
        }
        else if (offset >= one*17 && offset <= one*18) {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00017));
        }
        else if (offset >= one*18 && offset <= one*19) {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00018));
        }
        else if (offset >= one*19 && offset <= one*20) {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00019));
        }
        else if (offset >= one*20 && offset <= one*21) {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00020));
        }
        else if (offset >= one*21 && offset <= one*22) {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00021));
        }
        else if (offset >= one*22 && offset <= one*23) {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00022));
        }
        else if (offset >= one*23 && offset <= one*24) {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00023));
        }
        else if (offset >= one*24 && offset <= one*25) {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00024));
        }
        else if (offset >= one*25 && offset <= one*26) {
            mIvHand.setBackground(this.getResources().getDrawable(R.mipmap.ic_refresh_00025));
        }
        if (animation==null)
        {

        }
    }

    /**
     * Sets the animation to loop and starts it; onStateChanged also starts it when the state
     * becomes Refreshing.
     */
    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int headHeight, int extendHeight) {
        animation.setOneShot(false);
        animation.start();
    }

    /**
     * Stops the head animation but leaves the head visible until the next onMoving call. The
     * refresh library treats the returned 100 as milliseconds to keep the finished header before
     * closing it.
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        animation.stop();
        return 100;
    }

    /**
     * The colors passed in are ignored; the background is always color_background.
     */
    @Override
    public void setPrimaryColors(int... colors) {
        this.setBackgroundColor(this.getResources().getColor(R.color.color_background));
    }

    /**
     * Translate makes the header move down with the pulled content, not stay fixed behind it.
     */
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    /**
     * Only the Refreshing case changes anything; every other state leaves the views and animation
     * as they are.
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
      switch (newState)
      {
          // Swaps the still hand for the animated head and runs the animation in a loop.
          case Refreshing:
              mIvHead.setVisibility(View.VISIBLE);
              mIvHand.setVisibility(View.GONE);
              animation.start();
              animation.setOneShot(false);
              break;
          case None:
              break;
          case RefreshReleased:
              break;
          case RefreshFinish:
              break;
          case PullDownToRefresh:
              break;
          case PullDownCanceled:
              break;
          case ReleaseToRefresh:
              break;
      }
    }
}
