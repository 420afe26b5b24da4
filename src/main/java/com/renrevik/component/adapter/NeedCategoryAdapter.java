/*
 * Shows category chips whose selected look comes from each record's isSel flag. A selected row
 * marks both the row and its text as selected and hides the hot icon. An unselected row clears
 * both and shows the icon. Row taps pass the bound position to the OnItemClickListener set by
 * setItemClick. The adapter never changes isSel itself, so the caller updates the records and
 * calls setData to redraw.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.model.CategoryModel;

import java.util.List;

public class NeedCategoryAdapter extends RecyclerView.Adapter<NeedCategoryAdapter.ViewHold> {

    private Context context;
    private List<CategoryModel.ContentBean> mList;

    public NeedCategoryAdapter(Context context, List<CategoryModel.ContentBean> categoryList) {
        this.context = context;
        this.mList = categoryList;
    }

    public void setData(List<CategoryModel.ContentBean> categoryList) {
        this.mList = categoryList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_need_category, parent, false);
        return new ViewHold(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, final int position) {
        // Each record must be non-null, because its fields are read without a check.
        CategoryModel.ContentBean bean = mList.get(position);

        holder.tvNeedHotTag.setText(bean.getCategoryName());

        // Both branches set both selected flags and the icon visibility, so a recycled row drops
        // the previous row's state.
        if (bean.isSel()) {
            holder.itemView.setSelected(true);
            holder.tvNeedHotTag.setSelected(true);
            holder.imgNeedHot.setVisibility(View.GONE);
        } else {
            holder.itemView.setSelected(false);
            holder.tvNeedHotTag.setSelected(false);
            holder.imgNeedHot.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This call is not null-checked, so setItemClick must be called before any row can
                // be tapped.
                mOnItemClickListener.click(position);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the row position rather than the category.
        return position;//这里直接用位置参数
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    private OnItemClickListener mOnItemClickListener;

    public void setItemClick( OnItemClickListener onItemClick) {

        mOnItemClickListener = onItemClick;
    }

    public interface OnItemClickListener {
        void click(int pos);
    }



    /**
     * Caches the chip text and the hot icon for each inflated row.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {
        TextView tvNeedHotTag;
        ImageView imgNeedHot;

        public ViewHold(View itemView) {
            super(itemView);

            tvNeedHotTag = itemView.findViewById(R.id.tv_need_hot_tag);
            imgNeedHot = itemView.findViewById(R.id.img_need_hot);

        }
    }
}
