/*
 * Counts how often each RecyclerView item comes into view and passes the newly shown ones to a
 * callback. A reporter checks the list when a scroll comes to rest, on every global layout while
 * the list is idle, and once more when onResume posts a check. Each check collects the positions
 * that are at least half on screen and compares them with the set from the previous check. Only
 * the newcomers get their counts raised and are handed on. release detaches both listeners and any
 * posted check, and check() does nothing once released, without a callback, or while the list is
 * not shown.
 */
package com.renrevik.exposure;

import android.graphics.Rect;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.exposure.model.ItemViewReporterApi;
import com.renrevik.exposure.model.OnExposeCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Makes exposure reporters for RecyclerViews.
 */
public class ItemViewReporterFactory {

    /**
     * The adapter set on the list at this call is the one whose items are reported; while any
     * other adapter is set, checks do nothing.
     */
    public static ItemViewReporterApi getItemReporter(RecyclerView recyclerView) {
        return new RecyclerViewReporter(recyclerView);
    }

    /**
     * Looks at the list when a scroll comes to rest and after each layout (new data); an item that
     * is at least half visible and was not visible at the previous look is reported as exposed.
     */
    private static class RecyclerViewReporter implements ItemViewReporterApi {

        private final RecyclerView recyclerView;
        /** The list's own adapter; while another one is shown (a loading skeleton) nothing is reported. */
        private final RecyclerView.Adapter<?> listAdapter;
        /**
         * Maps an adapter position to the number of times it was exposed; getData hands out this
         * same array.
         */
        private final SparseIntArray exposeCounts = new SparseIntArray();
        /**
         * Positions that were half visible at the last check; an item that leaves and comes back
         * is counted again.
         */
        private final Set<Integer> visiblePositions = new HashSet<>();
        private OnExposeCallback callback;
        private boolean released;

        private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    check();
                }
            }
        };

        /**
         * Global layouts fire on every layout pass; during a scroll they are skipped and left to
         * the idle scroll event.
         */
        private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    check();
                }
            }
        };

        /**
         * A single Runnable instance lets release() cancel a check that onResume has posted but
         * not yet run.
         */
        private final Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
                check();
            }
        };

        RecyclerViewReporter(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            this.listAdapter = recyclerView.getAdapter();
            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }

        @Override
        public void setOnExposeCallback(OnExposeCallback callback) {
            this.callback = callback;
        }

        @Override
        public SparseIntArray getData() {
            return exposeCounts;
        }

        @Override
        public void reset() {
            // Clearing the visible set as well makes the next check report everything on screen
            // again, each with count 1.
            exposeCounts.clear();
            visiblePositions.clear();
        }

        @Override
        public void onResume() {
            if (!released) {
                // Posting runs the check after work already queued on the main thread, such as a
                // pending layout.
                recyclerView.post(checkRunnable);
            }
        }

        @Override
        public void release() {
            released = true;
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            recyclerView.removeCallbacks(checkRunnable);
            callback = null;
        }

        @Override
        public boolean isReleased() {
            return released;
        }

        private void check() {
            // isShown() is false when the list or any ancestor is not visible, so a hidden page
            // reports nothing.
            if (released || callback == null || !recyclerView.isShown()) {
                return;
            }
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            if (adapter != listAdapter) {
                return;
            }
            // Children whose position is at or past the current item count are ignored, as are
            // children that have no adapter position.
            int itemCount = adapter == null ? 0 : adapter.getItemCount();
            Set<Integer> nowVisible = new HashSet<>();
            List<Integer> newPositions = new ArrayList<>();
            List<View> newViews = new ArrayList<>();
            Rect rect = new Rect();
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                int position = recyclerView.getChildAdapterPosition(child);
                if (position == RecyclerView.NO_POSITION || position >= itemCount || !isHalfVisible(child, rect)) {
                    continue;
                }
                nowVisible.add(position);
                if (!visiblePositions.contains(position)) {
                    exposeCounts.put(position, exposeCounts.get(position) + 1);
                    newPositions.add(position);
                    newViews.add(child);
                }
            }
            // Replacing the set rather than adding to it is what lets an item that scrolled away
            // count again when it returns.
            visiblePositions.clear();
            visiblePositions.addAll(nowVisible);
            if (!newPositions.isEmpty()) {
                // Positions and views are added together, so index i of each list describes the
                // same item; the callback only runs when something is new.
                callback.onExpose(newPositions, newViews);
            }
        }

        private static boolean isHalfVisible(View view, Rect rect) {
            // Zero-size views are excluded because 0 * 2 >= 0 would otherwise count them;
            // getGlobalVisibleRect is false when no part is on screen.
            if (view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(rect)) {
                return false;
            }
            // Longs keep large areas from overflowing; a 1080x600 item with 300 rows showing gives
            // 324000 * 2 = 648000, equal to its area, so exactly half counts.
            long visibleArea = (long) rect.width() * rect.height();
            long area = (long) view.getWidth() * view.getHeight();
            return visibleArea * 2 >= area;
        }
    }
}
