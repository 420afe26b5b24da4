/*
 * Builds one text chip in code for each history string. Each chip gets a fixed text size and
 * colour, a single line ending in an ellipsis, a rounded grey background, and margins that the
 * flow layout turns into spacing.
 */
package com.renrevik.component.flow;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Search history chips for the expandable flow layout; a tap hands the chip's text to the
 * listener.
 */
public class SearchHistoryAdapter extends FlowListView.FlowAdapter<String> {
    private onItemClickListener mListener;

    public SearchHistoryAdapter() {
    }

    public void setClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected View getView(ViewGroup parent, int position) {
        final String text = getItem(position);
        // Sizes in dp are converted by hand with the screen density; for example, a 200 dp maximum
        // width becomes 600 px at density 3.
        float density = parent.getResources().getDisplayMetrics().density;
        TextView chip = new TextView(parent.getContext());
        chip.setText(text);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        chip.setTextColor(Color.parseColor("#333333"));
        chip.setSingleLine(true);
        chip.setEllipsize(TextUtils.TruncateAt.END);
        // The width cap makes a long query end in an ellipsis instead of filling a whole line.
        chip.setMaxWidth((int) (200 * density));
        chip.setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F5F6F7"));
        background.setCornerRadius(14 * density);
        chip.setBackground(background);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the right and bottom margins are set. FlowLayoutNew counts them in each child's
        // width and line height, which gives the gaps between chips and between lines.
        params.rightMargin = (int) (8 * density);
        params.bottomMargin = (int) (8 * density);
        chip.setLayoutParams(params);
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The text is captured as a final value per chip, so each tap reports the
                    // string that chip was built from.
                    mListener.itemClick(text);
                }
            }
        });
        return chip;
    }

    public interface onItemClickListener {
        void itemClick(String text);
    }
}
