package com.renrevik.component.adapter;

import android.content.Context;

import java.util.List;

/**
 * Rows of a drop-down menu of plain texts, with the checked row highlighted.
 */
public class ListDropDown1Adapter extends DropDownTextAdapter<String> {

    public ListDropDown1Adapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected String rowText(int position, String item) {
        return item;
    }
}
