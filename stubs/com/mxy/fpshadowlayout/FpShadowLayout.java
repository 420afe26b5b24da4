// Stand-in for FpShadowLayout (com.mxy.fpshadowlayout): the shadowed container of the layouts, here a plain
// FrameLayout.
package com.mxy.fpshadowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FpShadowLayout extends FrameLayout {
    public FpShadowLayout(Context context) {
        super(context);
    }

    public FpShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FpShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
