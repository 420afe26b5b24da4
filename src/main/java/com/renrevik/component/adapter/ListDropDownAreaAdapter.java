package com.renrevik.component.adapter;

import android.content.Context;

import com.renrevik.component.bean.LevelAreaBean;

import java.util.List;

/**
 * Rows of the area drop-down menu (the city's districts), with the checked row highlighted.
 */
public class ListDropDownAreaAdapter extends DropDownTextAdapter<LevelAreaBean.ContentBean> {

    public ListDropDownAreaAdapter(Context context, List<LevelAreaBean.ContentBean> list) {
        super(context, list);
    }

    public void setData(List<LevelAreaBean.ContentBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    protected String rowText(int position, LevelAreaBean.ContentBean item) {
        return item.getCityName();
    }
}
