package com.renrevik.component.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

/** The rows of the lists and grids on screen: found by the text they show, tapped the way a finger does. */
public final class Lists {
    private Lists() {
    }

    /** The direct child of the list (a row) that shows the text, or null. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the row of the list that shows the text; fails when there is none. */
    public static void tapRow(AppDriver app, ViewGroup list, String text) {
        View row = row(list, text);
        if (row == null) {
            throw new AssertionError("no row shows " + text + " in:\n" + AppDriver.textOf(list));
        }
        app.click(row);
    }

    /** The list row (the innermost RecyclerView's child) around the text under root; fails when nothing shows it. */
    public static View listRow(View root, String text) {
        View v = AppDriver.findText(root, text);
        if (v == null) {
            throw new AssertionError("nothing shows " + text + " in:\n" + AppDriver.textOf(root));
        }
        while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the list row (the innermost RecyclerView's child) that shows the text; fails when none does. */
    public static void tapListItem(AppDriver app, View root, String text) {
        app.click(listRow(root, text));
    }

    /** Taps the item of a list or grid on screen that shows the text (the list reports it the way a finger's tap does). */
    public static void tapItem(AppDriver app, AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (AppDriver.findText(child, text) != null) {
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getAdapter().getItemId(position));
                app.idle();
                return;
            }
        }
        throw new AssertionError("no item shows \"" + text + "\" in:\n" + AppDriver.textOf(list));
    }

    /** Lays out the list so that its rows exist, and returns the row that shows the text (waits for it). */
    public static View rowWithText(AppDriver app, RecyclerView list, String text) {
        View[] row = new View[1];
        app.waitUntil("a row showing " + text, () -> {
            layout(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppDriver.textOf(list.getChildAt(i)).contains(text)) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    /** The rows the list shows now (after a layout), as text. */
    public static String listText(RecyclerView list) {
        layout(list);
        return list.getVisibility() == View.VISIBLE ? AppDriver.textOf(list) : "";
    }

    /** Lays the list out in a phone's width and as tall as its rows, so that all of them exist. */
    public static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
    }
}
