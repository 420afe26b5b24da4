/*
 * Serves one page of a category list to a grid, showing each category's name and icon. curIndex
 * picks the page and pageSize its length, and every position within the page maps to the global
 * index position + curIndex * pageSize.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.component.R;
import com.renrevik.component.bean.HomeCategoryBean;
import com.renrevik.component.utils.Utils;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<HomeCategoryBean.ContentDTO> mDatas;
    private int curIndex;
    private int pageSize;

    public GridViewAdapter(Context context, List<HomeCategoryBean.ContentDTO> mDatas, int curIndex, int pageSize) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mDatas = mDatas;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // Counts the items left from the page start, capped at pageSize. With 10 items and
        // pageSize 8, page 0 gives 8 and page 1 gives min(2, 8) = 2.
        return Math.min(mDatas.size() - curIndex * pageSize, pageSize);
    }

    @Override
    public Object getItem(int position) {
        // getItem, getItemId and getView all apply the same page offset, so ids are global list
        // indices.
        return mDatas.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the two child views only for a new cell; a reused cell gets its
        // holder back from the tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_home_grid, parent, false);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.tv_item_grid);
            holder.iv = (ImageView) convertView.findViewById(R.id.img_item_grid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int pos = position + curIndex * pageSize;
        holder.tv.setText(mDatas.get(pos).getCategoryName());
        // The context is cast to Activity, and the icon load is skipped once the activity is
        // reported destroyed.
        if (!Utils.isDestroy((Activity) mContext)) {
            Glide.with(mContext).load(mDatas.get(pos).getIcon()).apply(new RequestOptions().error(R.mipmap.icon_category_default).placeholder(R.mipmap.icon_category_default)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView tv;
        public ImageView iv;
    }
}
