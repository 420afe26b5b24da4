package com.renrevik.component.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrevik.component.bean.LevelAreaBean;

import java.util.List;

/**
 * Rows of the area drop-down menu (the city's districts), with the checked row highlighted.
 */
public class ListDropDownAreaAdapter extends BaseAdapter {
    private final Context context;
    private List<LevelAreaBean.ContentBean> list;
    private int checkItemPosition = 0;

    public ListDropDownAreaAdapter(Context context, List<LevelAreaBean.ContentBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<LevelAreaBean.ContentBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        TextView row = convertView instanceof TextView ? (TextView) convertView : ListDropDownAdapter.makeRow(context);
        ListDropDownAdapter.bindRow(row, list.get(position).getCityName(), position == checkItemPosition);
        return row;
    }
}
