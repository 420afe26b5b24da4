package com.renrevik.component.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrevik.component.bean.DicListBean;

import java.util.List;

/**
 * Rows of the sort drop-down menu. The row whose code equals the current sort order starts
 * checked.
 */
public class ListDropDownScreenAdapter extends BaseAdapter {
    private final Context context;
    private final List<DicListBean.ContentBean> list;
    private int checkItemPosition = 0;

    public ListDropDownScreenAdapter(Context context, List<DicListBean.ContentBean> list, String order) {
        this.context = context;
        this.list = list;
        if (list != null && !TextUtils.isEmpty(order)) {
            for (int i = 0; i < list.size(); i++) {
                if (order.equals(list.get(i).getDicValCode())) {
                    checkItemPosition = i;
                    break;
                }
            }
        }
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
        ListDropDownAdapter.bindRow(row, list.get(position).getDicValName(), position == checkItemPosition);
        return row;
    }
}
