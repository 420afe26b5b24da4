/*
 * Supplies rows for an AdapterView menu from a list of MenuBean names, reusing each convertView
 * through a tagged ViewHolder. The row whose index equals selectItem gets a white background, dark
 * medium-weight text and a visible marker. Every other row gets a grey background, lighter regular
 * text and a hidden marker. setSelectItem only stores the index, so the caller must ask for a
 * redraw before the new selection shows.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrevik.component.R;
import com.renrevik.component.bean.MenuBean;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    private List<MenuBean> list;
    private Context context;
    /**
     * Starts at 0, so the first row is selected by default. An index outside the list leaves every
     * row unselected.
     */
    private int selectItem = 0;  //记录选中的列
    public MenuAdapter(Context context, List<MenuBean> list) {
        this.list = list;
        this.context = context;
    }

    public int getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        // The list must be non-null, because this is not guarded.
        return list.size();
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
        ViewHolder viewHolder = null;
        // Inflation and the view lookups happen only when there is no recycled view. Otherwise the
        // holder comes back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_menu, null);
            viewHolder.tv_name = convertView.findViewById(R.id.item_name);
            viewHolder.view_sel = convertView.findViewById(R.id.view_sel);
            viewHolder.ll_item_name = convertView.findViewById(R.id.ll_item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set background, colour, typeface and marker, so a recycled row never keeps
        // styling from another position.
        if (position == selectItem) {  //对当前状态进行判断
            viewHolder.ll_item_name.setBackgroundColor(context.getResources().getColor(R.color.white)); //选中项背景
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.color_1A1A1A));
            Typeface tf = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            viewHolder.tv_name.setTypeface(tf);
            viewHolder.view_sel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll_item_name.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));  //其他项背景
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.color_4d4d4d));
            Typeface tf = Typeface.create("sans-serif", Typeface.NORMAL);
            viewHolder.tv_name.setTypeface(tf);
            viewHolder.view_sel.setVisibility(View.INVISIBLE);
        }
        viewHolder.tv_name.setText(list.get(position).getName());
        return convertView;
    }
    static class ViewHolder {
        private TextView tv_name;
        private View view_sel;
        private LinearLayout ll_item_name;
    }
}
