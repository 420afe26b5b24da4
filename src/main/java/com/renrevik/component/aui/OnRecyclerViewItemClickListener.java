/*
 * Tap callbacks for a list item by position, including full-screen, like and share.
 */
package com.renrevik.component.aui;

public interface OnRecyclerViewItemClickListener {

    void onItemClick(int position);

    void onItemFullClick(int isComplete, int position);

    void onItemLikeClick(int position);

    void onItemShareClick(int position);
}
