package com.renrevik.component.flow;

import android.view.View;
import android.view.ViewGroup;

/**
 * Small helpers for the flow layouts.
 */
public class FlowUtils {

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Width the view takes in a flow line, margins included. A view not measured yet is measured
     * at its natural size first.
     */
    public static int getViewWidth(View view) {
        if (view == null) {
            return 0;
        }
        if (view.getMeasuredWidth() == 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
        }
        int width = view.getMeasuredWidth();
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            width += lp.leftMargin + lp.rightMargin;
        }
        return width;
    }
}
