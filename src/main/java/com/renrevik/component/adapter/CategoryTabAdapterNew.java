/*
 * Shows a row of category tab labels in which at most one tab is marked selected. A parallel
 * Boolean list, kept the same length as the titles, records which tab is selected. The selected
 * tab is drawn larger, in a medium font, with its indicator visible. Tapping a tab moves the
 * selection, redraws the list and then tells the listener. setData(int) moves the selection from
 * outside without changing the titles.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类tab适配器
 */
public class CategoryTabAdapterNew extends RecyclerView.Adapter<CategoryTabAdapterNew.ViewHold> {
    private Context context;
    private List<String> mData;
    private OnLabelClickListener onLabelClickListener;
    /**
     * Holds one flag per title, by index; it is rebuilt in the constructor and in setData, and
     * changed in place on click.
     */
    private List<Boolean> isClicks;

    public interface OnLabelClickListener {

        void onClick(int pos);
    }

    /**
     * Marks only the index equal to tabSel; a tabSel outside 0..size-1 leaves every tab
     * unselected.
     */
    public CategoryTabAdapterNew(Context context, List<String> titleTextList, int tabSel) {
        this.context = context;
        this.mData = titleTextList;
        isClicks = new ArrayList<>();
        for (int i = 0; i < titleTextList.size(); i++) {
            if (i == tabSel) {
                isClicks.add(true);
            } else {
                isClicks.add(false);
            }
        }
    }

    /**
     * 更新数据
     */
    public void setData(int tabSel) {
        // Rebuilds the flags against the current title list, so its length keeps matching mData;
        // with tabSel 2 of 4 titles the flags become false, false, true, false.
        isClicks.clear();
        for (int i = 0; i < mData.size(); i++) {
            if (i == tabSel) {
                isClicks.add(true);
            } else {
                isClicks.add(false);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_tab, parent, false);

        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        if (isClicks != null && isClicks.size() > 0) {
            // Selected tab: medium sans-serif at 16sp with the indicator visible. Other tabs use
            // 15sp, and their indicator is INVISIBLE, not GONE, so every tab keeps the same layout
            // height.
            if (isClicks.get(position)) {
                holder.tvCategoryTab.setSelected(true);
                holder.viewCategoryTab.setVisibility(View.VISIBLE);
                Typeface typefaceBold = Typeface.create("sans-serif-medium", Typeface.NORMAL);//粗体
                holder.tvCategoryTab.setTypeface(typefaceBold);
                holder.tvCategoryTab.setTextSize(16);
            } else {
                holder.tvCategoryTab.setSelected(false);
                holder.viewCategoryTab.setVisibility(View.INVISIBLE);
                Typeface typefaceBold = Typeface.create("sans-serif", Typeface.NORMAL);//正常体
                holder.tvCategoryTab.setTypeface(typefaceBold);
                holder.tvCategoryTab.setTextSize(15);
            }
        } else {
            holder.tvCategoryTab.setSelected(false);
            holder.viewCategoryTab.setVisibility(View.INVISIBLE);
            Typeface typefaceBold = Typeface.create("sans-serif", Typeface.NORMAL);//正常体
            holder.tvCategoryTab.setTypeface(typefaceBold);
            holder.tvCategoryTab.setTextSize(15);
        }
        holder.tvCategoryTab.setText(mData.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every flag before setting the tapped one, so exactly one tab is selected
                // after a click.
                for (int i = 0; i < isClicks.size(); i++) {
                    isClicks.set(i, false);
                }
                isClicks.set(position, true);
                notifyDataSetChanged();
                // Called after the redraw request, so the listener sees the new selection state
                // already stored.
                onLabelClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData==null ? 0 : mData.size();
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.onLabelClickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        TextView tvCategoryTab;
        View viewCategoryTab;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            tvCategoryTab = itemView.findViewById(R.id.tv_category_tab);
            viewCategoryTab = itemView.findViewById(R.id.view_category_tab);
        }
    }
}
