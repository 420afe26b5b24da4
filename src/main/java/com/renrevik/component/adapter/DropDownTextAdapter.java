/*
 * Supplies the rows of a ListView drop-down. getView reuses a TextView row or builds one with
 * makeRow, then bindRow fills it with the subclass's rowText and either the checked or the normal
 * style. checkItemPosition marks the single highlighted row, and setCheckItem moves it and redraws
 * every row. makeRow and bindRow are static and package-visible, so they work without an adapter
 * instance.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a drop-down menu: one plain text row per item, the checked row highlighted. Subclasses
 * say which text an item shows.
 */
public abstract class DropDownTextAdapter<T> extends BaseAdapter {
    static final int COLOR_CHECKED = Color.parseColor("#027AFF");
    static final int COLOR_NORMAL = Color.parseColor("#333333");
    protected final Context context;
    protected List<T> list;
    /**
     * Starts at 0, so the first row is highlighted until setCheckItem is called. A position
     * outside the list highlights no row.
     */
    protected int checkItemPosition = 0;

    protected DropDownTextAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The text of the row at position.
     */
    protected abstract String rowText(int position, T item);

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view asks getView for no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView, the one row type makeRow builds.
        TextView row = convertView instanceof TextView ? (TextView) convertView : makeRow(context);
        bindRow(row, rowText(position, list.get(position)), position == checkItemPosition);
        return row;
    }

    /**
     * A plain text row for the drop-down lists.
     */
    static TextView makeRow(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView row = new TextView(context);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Sizes are in dp multiplied by the screen density. On a density-2.0 screen, for example,
        // a row is at least 88 px tall and has 32 px of padding on each side.
        row.setMinHeight((int) (44 * density));
        row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.setBackgroundColor(Color.WHITE);
        return row;
    }

    static void bindRow(TextView row, String text, boolean checked) {
        row.setText(text);
        row.setTextColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
        row.setTypeface(Typeface.create(checked ? "sans-serif-medium" : "sans-serif", Typeface.NORMAL));
    }
}
