/*
 * Shows one page of a paged category grid. All pages share the same full list, and curIndex and
 * pageSize pick this page's slice starting at curIndex * pageSize. Each cell shows a category name
 * and an icon loaded with Glide, and a view holder kept in the view's tag is reused for recycled
 * cells.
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

public class CategoryGridViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<CategoryModel.ContentBean> mDatas;
    private int curIndex;
    private int pageSize;

    public CategoryGridViewAdapter(Context context, List<CategoryModel.ContentBean> datas, int curIndex, int pageSize) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mDatas = datas;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // Full pages report pageSize, and the last page reports what remains. Example with 23
        // items and pageSize 10: page 0 gives 10 because 23 > 10, and page 2 gives 23 - 20 = 3
        // because 23 > 30 is false.
        return mDatas.size() > (curIndex + 1) * pageSize ? pageSize : (mDatas.size() - curIndex * pageSize);
    }

    @Override
    public Object getItem(int position) {
        // The grid's local position is shifted by the page offset to index the shared list.
        return mDatas.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Example: on page 1 with pageSize 10, grid position 4 reads list index 14.
        position = position + curIndex * pageSize;
        final CategoryModel.ContentBean bean = mDatas.get(position);
        ViewHolder viewHolder;
//优化布局
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_category2, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_category2_name = convertView.findViewById(R.id.tv_category2_name);
            viewHolder.img_category2 = convertView.findViewById(R.id.img_category2);
            viewHolder.ll_category2 = convertView.findViewById(R.id.ll_category2);
            // The holder is kept in the view's tag so recycled views skip the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_category2_name.setText(bean.getCategoryName());
        // The context must be an Activity for this cast. The icon is not requested when
        // Utils.isDestroy reports the activity, and the default icon serves as both placeholder
        // and error image.
        if (!Utils.isDestroy((Activity) mContext)) {
            Glide.with(mContext).load(bean.getCategoryIcon())
                    .apply(new RequestOptions().placeholder(R.mipmap.icon_category_default).error(R.mipmap.icon_category_default))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.img_category2);
        }
        return convertView;
    }

    class ViewHolder {
        private LinearLayout ll_category2;
        private TextView tv_category2_name;
        private ImageView img_category2;
    }
}
