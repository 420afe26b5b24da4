/*
 * Shows each child label's name in a grid cell and reports taps on the text through an optional
 * ItemClickListener. getView reuses recycled cells via a ViewHolder kept in the view's tag. It
 * rebinds both the text and the click handler on every call.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrevik.component.R;
import com.renrevik.component.bean.SpecialGoodsTabBean;

import java.util.List;

public class SpecialLabelGridViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * The caller's list, used as is; null makes the grid empty through getCount.
     */
    private List<SpecialGoodsTabBean.ContentDTO.ChildrenDTO> mDatas;//数据源
    private ItemClickListener mItemClickListener;

    public interface  ItemClickListener{
        void click(int position);
    }

    public SpecialLabelGridViewAdapter(Context context, List<SpecialGoodsTabBean.ContentDTO.ChildrenDTO> datas) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_special_label, parent,false);
            vh = new ViewHolder();
            vh.tv = (TextView) convertView.findViewById(R.id.tv_special_label);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tv.setText(mDatas.get(position).getLabelName());
        // The handler is attached again on each bind, so a recycled cell reports the position it
        // now shows. Only the text view is clickable, not the whole cell.
        vh.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mItemClickListener !=null){
                    mItemClickListener.click(position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv;
    }

    /**
     * May be set at any time; with no listener set, taps are ignored.
     */
    public void setItemClickListener(ItemClickListener itemClickListener){
        mItemClickListener = itemClickListener;
    }
}
