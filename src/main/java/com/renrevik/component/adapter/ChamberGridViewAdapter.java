/*
 * Supplies one page of a paged grid of chamber entries, each showing a name and a rounded logo.
 * curIndex selects the page, and pageSize caps how many entries a page holds. Every grid position
 * is shifted by curIndex * pageSize into the shared full list. Rows are reused through a
 * tag-stored holder, and logos load through Glide only while the hosting Activity is alive.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.component.R;
import com.renrevik.component.bean.ChamberCommerceBean;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.RoundImageView;

import java.util.List;

public class ChamberGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<ChamberCommerceBean.ContentBean> mDatas;
    private int curIndex;//页标
    private int pageSize;

    public ChamberGridViewAdapter(Context context, List<ChamberCommerceBean.ContentBean> mDatas, int curIndex, int pageSize) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mDatas = mDatas;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    /**
     * 先判断数据集的大小是否足够显示满本页？mDatas.size() > (curIndex + 1)*pageSize,
     * 如果够，则直接返回每一页显示的最大条目个数pageSize,
     * 如果不够，则有几项就返回几,（mDatas.size() - curIndex * pageSize）就是最后一页的项数啦
     */
    @Override
    public int getCount() {
        // With 23 entries and pageSize 10: page 0 and page 1 each return 10, and page 2 returns 23
        // - 20 = 3.
        return mDatas.size() > (curIndex + 1) * pageSize ? pageSize : (mDatas.size() - curIndex * pageSize);
    }

    @Override
    public Object getItem(int position) {
        // Maps the page-local position to the index in the full list, for example position 1 on
        // page 2 with pageSize 10 becomes 21.
        return mDatas.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // From here on, position is the index in the full list, not the grid cell.
        position = position + curIndex * pageSize;
        final ChamberCommerceBean.ContentBean item = mDatas.get(position);
        ViewHolder holder;
        // A new row is inflated and its holder stored as a tag only when the grid offers no view
        // to reuse; otherwise the stored holder is fetched back.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_chamber, null);
            holder = new ViewHolder();
            holder.tv_chamber_name = convertView.findViewById(R.id.tv_chamber_name);
            holder.img_chamber = convertView.findViewById(R.id.img_chamber);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_chamber_name.setText(item.getName());
        // The context is cast to Activity, so this adapter must be built with an Activity; image
        // loading is skipped if Utils.isDestroy reports it destroyed.
        if (!Utils.isDestroy((Activity) mContext)) {
            holder.img_chamber.setRadius(20);
            // The same default icon serves as placeholder and as error image, and
            // DiskCacheStrategy.ALL caches both the source and the resized image.
            Glide.with(mContext).load(item.getLogoAddr()).apply(new RequestOptions()
                    .placeholder(R.mipmap.icon_chamber_default)
                    .error(R.mipmap.icon_chamber_default)
            ).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img_chamber);
        }
        return convertView;
    }

    class ViewHolder {
        private RoundImageView img_chamber;
        private TextView tv_chamber_name;
    }
}
