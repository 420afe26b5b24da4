/*
 * Builds sort-menu rows whose text is each entry's dictionary value name, and picks the starting
 * checked row by comparing the current order code with each entry's code.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.renrevik.component.bean.DicListBean;

import java.util.List;

/**
 * Rows of the sort drop-down menu. The row whose code equals the current sort order starts
 * checked.
 */
public class ListDropDownScreenAdapter extends DropDownTextAdapter<DicListBean.ContentBean> {

    public ListDropDownScreenAdapter(Context context, List<DicListBean.ContentBean> list, String order) {
        super(context, list);
        // With a null list or an empty order, the checked row stays as the superclass set it. Only
        // the first matching code is checked, so later duplicates are never chosen.
        if (list != null && !TextUtils.isEmpty(order)) {
            for (int i = 0; i < list.size(); i++) {
                if (order.equals(list.get(i).getDicValCode())) {
                    checkItemPosition = i;
                    break;
                }
            }
        }
    }

    @Override
    protected String rowText(int position, DicListBean.ContentBean item) {
        return item.getDicValName();
    }
}
