/*
 * Supplies a list or grid widget with one view per category entry, showing its name and an icon
 * loaded through Glide. getView inflates a row only when no recycled view is handed in, and keeps
 * the looked-up child views in a ViewHold stored as the row's tag. A tap on a row's inner layout
 * goes to the listener installed through setClickListener, with the row's position, if one is set.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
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

public class HomeItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * Optional listener: while it is null, taps on rows are ignored. It is read at tap time, so
     * setting it later also affects rows already shown.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void click(int postion);
    }

    private List<CategoryModel.ContentBean> foodDatas;

    public HomeItemAdapter(Context context, List<CategoryModel.ContentBean> cList) {
        this.context = context;
        this.foodDatas = cList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. getItem and getView index the list directly, so they
        // rely on this count and are never reached for an empty or null list.
        return foodDatas != null ? foodDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return foodDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position, so ids change when entries move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final CategoryModel.ContentBean mTitle = foodDatas.get(position);

        ViewHold holder = null;
        // Recycling: a new view is inflated and searched only once per row view. Later reuses read
        // the cached children from the tag and skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_category, null);
            holder = new ViewHold();

            holder.tv_name = (TextView) convertView.findViewById(R.id.item_home_name);
            holder.img_category_item = (ImageView) convertView.findViewById(R.id.img_category_item);
            holder.ll_category_item = convertView.findViewById(R.id.ll_category_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }

        // The click listener is set again on every call because a recycled row would otherwise
        // report the position of the entry it showed before.
        holder.ll_category_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.click(position);
                }
            }
        });
        holder.tv_name.setText(mTitle.getCategoryName());

        // The context is cast to Activity, so the adapter must be built with an Activity. The load
        // is skipped once that Activity is destroyed, since Glide.with rejects a destroyed
        // Activity.
        if (!Utils.isDestroy((Activity) context)) {
            // The same default icon serves while loading and on failure. DiskCacheStrategy.ALL
            // keeps both the downloaded and the resized image on disk.
            Glide.with(context).load(mTitle.getIcon()).apply(
                    new RequestOptions().placeholder(R.mipmap.icon_category_default)
                            .error(R.mipmap.icon_category_default))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.img_category_item);

        }
        return convertView;
    }

    public void setClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Caches the three child views of one row so that binding does not search the layout again.
     */
    private static class ViewHold {

        private LinearLayout ll_category_item;
        private ImageView img_category_item;
        private TextView tv_name;
    }
}
