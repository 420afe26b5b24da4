package com.renrevik.component.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The video page of a shop banner. It plays like AGVideo and also tells its listener when the
 * user taps play, so the page can record the click.
 */
public class AGVideoBanner extends AGVideo {
    private ItemClickListener mItemClickListener;

    public AGVideoBanner(Context context) {
        super(context);
    }

    public AGVideoBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setJzVideoListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    protected void onClickStart() {
        boolean starting = state != STATE_PLAYING && state != STATE_PAUSE && state != STATE_PREPARING;
        super.onClickStart();
        if (starting && mItemClickListener != null) {
            mItemClickListener.click();
        }
    }

    public interface ItemClickListener {
        void click();
    }
}
