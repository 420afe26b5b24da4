/*
 * Fills a grid-style AdapterView with category cells, each showing a category name and an icon
 * loaded by Glide. getView reuses a recycled cell when it is given one and keeps the cell's child
 * views in a ViewHolder stored as the view's tag, so findViewById runs only when a cell is first
 * inflated. The icon loads only while the hosting Activity is not destroyed, with a default
 * category image shown as the placeholder and on error.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.component.R;
import com.renrevik.component.model.CategoryModel;
import com.renrevik.component.utils.Utils;

import java.util.List;

public class PolicyGridViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Must not be null, because getCount, getItem and getView call it directly.
     */
    private List<CategoryModel.ContentBean> mDatas;
    private Context mContext;

    public PolicyGridViewAdapter(Context context, List<CategoryModel.ContentBean> datas) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, one cell per list entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        CategoryModel.ContentBean contentBean = mDatas.get(position);
        // A null convertView means no recycled cell is available, so a new cell is inflated and
        // its child views are looked up once; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            // Inflated without a parent, so any layout_ attributes on the layout's root are not
            // applied.
            convertView = View.inflate(mContext, R.layout.item_policy_second, null);
            holder = new ViewHolder();
            holder.tv_policy_second_name = (TextView) convertView.findViewById(R.id.tv_policy_second_name);
            holder.img_policy_second = (ImageView) convertView.findViewById(R.id.img_policy_second);
            holder.ll_policy_second = (LinearLayout) convertView.findViewById(R.id.ll_policy_second);

            // The else branch reads this tag back, so every cell that is handed back for reuse
            // carries its holder.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_policy_second_name.setText(contentBean.getCategoryName());

        //页面未销毁时才加载图片
        if (!Utils.isDestroy((Activity) mContext)) {
            // The cast in the check above requires mContext to be an Activity. The placeholder
            // shows while loading, the same default image shows on failure, and ALL keeps both the
            // original and resized data in the disk cache.
            Glide.with(mContext)
                    .load(contentBean.getCategoryIcon())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.icon_category_default)//占位图
                            .error(R.mipmap.icon_category_default))
                    //错误时地显示
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.img_policy_second);
        }

        return convertView;
    }


    /**
     * Holds one cell's child views so they are looked up only once per inflated cell.
     */
    class ViewHolder {
        private ImageView img_policy_second;
        private TextView tv_policy_second_name;
        private LinearLayout ll_policy_second;
    }
}
