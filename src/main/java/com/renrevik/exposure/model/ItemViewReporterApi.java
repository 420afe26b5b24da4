package com.renrevik.exposure.model;

import android.util.SparseIntArray;

/**
 * Reports which items of a list became visible (at least half shown) as the user scrolls.
 */
public interface ItemViewReporterApi {

    void setOnExposeCallback(OnExposeCallback callback);

    /**
     * How often each adapter position has been exposed since the last reset (1 = first time).
     */
    SparseIntArray getData();

    /**
     * Forgets the counts and what is on screen, so visible items are reported again.
     */
    void reset();

    /**
     * Checks the list again, e.g. when the page returns to the front.
     */
    void onResume();

    /**
     * Stops watching the list.
     */
    void release();

    boolean isReleased();
}
