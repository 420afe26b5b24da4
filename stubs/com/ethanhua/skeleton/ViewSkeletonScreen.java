// Stand-in for Skeleton (com.ethanhua.skeleton): swaps a view for a placeholder layout in its parent (same place,
// same layout params) and puts the view back on hide().
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public class ViewSkeletonScreen {
    private static final int DEFAULT_DURATION = 1000;
    /** The placeholder standing in for each view now, so a second screen on the same view takes it over. */
    private static final Map<View, View> SHOWING = new WeakHashMap<>();
    private final View actualView;
    private final int layoutRes;
    private final boolean shimmer;
    private View skeletonView;

    private ViewSkeletonScreen(Builder builder) {
        this.actualView = builder.view;
        this.layoutRes = builder.layoutRes;
        this.shimmer = builder.shimmer;
    }

    void show() {
        View showing = SHOWING.get(actualView);
        if (showing != null && showing.getParent() != null) {
            skeletonView = showing;
            return;
        }
        ViewGroup parent = (ViewGroup) actualView.getParent();
        if (parent == null) {
            return;
        }
        if (layoutRes != 0) {
            skeletonView = LayoutInflater.from(actualView.getContext()).inflate(layoutRes, parent, false);
        } else {
            skeletonView = new View(actualView.getContext());
            skeletonView.setBackgroundColor(0xFFEEEEEE);
        }
        int index = parent.indexOfChild(actualView);
        parent.removeView(actualView);
        parent.addView(skeletonView, index, actualView.getLayoutParams());
        SHOWING.put(actualView, skeletonView);
        if (shimmer) {
            skeletonView.startAnimation(Skeleton.pulse(DEFAULT_DURATION));
        }
    }

    /** Puts the original view back where the placeholder is; nothing when it is already back. */
    public void hide() {
        if (skeletonView == null) {
            return;
        }
        skeletonView.clearAnimation();
        ViewGroup parent = (ViewGroup) skeletonView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(skeletonView);
            parent.removeView(skeletonView);
            parent.addView(actualView, index, actualView.getLayoutParams());
        }
        if (SHOWING.get(actualView) == skeletonView) {
            SHOWING.remove(actualView);
        }
        skeletonView = null;
    }

    public static class Builder {
        private final View view;
        private int layoutRes;
        private boolean shimmer = true;

        Builder(View view) {
            this.view = view;
        }

        /** The placeholder layout shown instead of the view. */
        public Builder load(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /** Whether the placeholder pulses while it shows. */
        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
