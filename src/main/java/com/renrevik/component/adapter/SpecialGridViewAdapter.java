/*
 * Feeds a grid with at most pageSize activity entries, each showing a name, an icon and a second
 * overlay image loaded with Glide. getView reuses recycled cells through a ViewHolder kept in the
 * view's tag. It skips both image loads when Utils.isDestroy reports true for the activity.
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
import com.renrevik.component.bean.SpecialSubjectBean;
import com.renrevik.component.utils.Utils;

import java.util.List;

public class SpecialGridViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<SpecialSubjectBean.ContentDTO> mDatas;//数据源
    /**
     * Upper bound on the number of cells, applied in getCount.
     */
    private int pageSize;// item个数

    public SpecialGridViewAdapter(Context context, List<SpecialSubjectBean.ContentDTO> datas, int pageSize) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        mDatas = datas;
        this.pageSize = pageSize;
    }

    /**
     * Example: 12 entries with pageSize 8 give 8 cells, while 5 entries give 5.
     */
    @Override
    public int getCount() {
        // 判断数据源的长度是否大于设置的item个数
        // 如果大，则返回设置的item个数
        // 否则返回数据源的长度
        return mDatas.size() > pageSize ? pageSize : mDatas.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new cell is inflated and its views cached in the tag only when there is no recycled
        // view to reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_special_grid, parent,false);
            vh = new ViewHolder();
            vh.tv = (TextView) convertView.findViewById(R.id.tv_item_grid);
            vh.iv = (ImageView) convertView.findViewById(R.id.img_item_grid);
            vh.imgItemGridTag = (ImageView) convertView.findViewById(R.id.img_item_grid_tag);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tv.setText(mDatas.get(position).getActivityName());
        // The cast requires the constructor's context to be an Activity. The icon shows the
        // default category image while loading and on error.
        if (!Utils.isDestroy((Activity) mContext)) {
            Glide
                    .with(mContext)
                    .load(mDatas.get(position).getIcon())
                    .apply(new RequestOptions().error(R.mipmap.icon_category_default).placeholder(R.mipmap.icon_category_default))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(vh.iv);
        }

        // The overlay comes from the hover icon URL and, unlike the main icon, has no placeholder
        // or error image.
        if (!Utils.isDestroy((Activity) mContext)) {
            Glide
                    .with(mContext)
                    .load(mDatas.get(position).getHoverIcon())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(vh.imgItemGridTag);
        }

        return convertView;
    }

    /**
     * Holds the three child views of one grid cell between getView calls.
     */
    class ViewHolder {
        ImageView iv;
        TextView tv;
        ImageView imgItemGridTag;
    }

}
