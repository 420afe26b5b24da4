package com.renrevik.component.adapter;

import android.content.Context;

import com.renrevik.component.model.CategoryModel;

import java.util.List;

/**
 * Rows of the category drop-down menu. Row 0 is the "all" entry and shows its description; the
 * others show the category name. The checked row is highlighted.
 */
public class ListDropDownAdapter extends DropDownTextAdapter<CategoryModel.ContentBean> {

    public ListDropDownAdapter(Context context, List<CategoryModel.ContentBean> list) {
        super(context, list);
    }

    @Override
    protected String rowText(int position, CategoryModel.ContentBean bean) {
        return position == 0 ? bean.getCategoryDesc() : bean.getCategoryName();
    }
}
