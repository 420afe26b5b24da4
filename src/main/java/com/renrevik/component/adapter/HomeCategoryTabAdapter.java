/*
 * Shows up to four category tabs in a RecyclerView row, sharing the screen width equally, with one
 * tab styled as selected. A parallel list of Boolean flags, one per category, records which tab is
 * selected. The constructor and both setData overloads rebuild that list with true only at tabSel.
 * A tap rewrites the flags, redraws every tab and then reports the tapped position to the
 * OnLabelClickListener, while onBindViewHolder reads each flag to pick text size, typeface and
 * indicator visibility.
 */
package com.renrevik.component.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.bean.HotCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryTabAdapter extends RecyclerView.Adapter<HomeCategoryTabAdapter.ViewHold> {
    private OnLabelClickListener onLabelClickListener;
    private Context context;

    private List<HotCategoryBean.ContentDTO> mData;
    /**
     * One flag per entry in mData, not only the four shown. A tabSel outside 0..size-1 leaves
     * every flag false, so no tab is drawn as selected.
     */
    private List<Boolean> isClicks;

    public HomeCategoryTabAdapter(Context context, List<HotCategoryBean.ContentDTO> mData, int tabSel) {
        this.context = context;
        this.mData = mData;
        isClicks = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (i == tabSel) {
                isClicks.add(true);
            } else {
                isClicks.add(false);
            }
        }
    }

    public void setData(List<HotCategoryBean.ContentDTO> data, int tabSel) {
        mData = data;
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

    /**
     * Moves the selection without replacing the categories, so the flags are rebuilt against the
     * current mData.
     */
    public void setData(int tabSel) {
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

    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_tab, parent, false);
        int screenWidth = DisplayUtil.getDisplayWidth(context);
        // Each tab gets an equal share of the screen width less dip2px(context, 20). With a 1080
        // px display, a dip2px result of 60 and three categories, each tab is (1080 - 60) / 3 =
        // 340 px. Five or more categories still divide by 4, matching getItemCount.
        view.getLayoutParams().width = (screenWidth - DisplayUtil.dip2px(context, 20)) / Math.min(mData.size(), 4);
        return new ViewHold(view);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        // An empty flag list, built while mData was empty, falls through to the unselected style.
        if (isClicks != null && isClicks.size() > 0) {
            if (isClicks.get(position)) {
                holder.tvHomeTab.setSelected(true);
                holder.ivHomeTab.setVisibility(View.VISIBLE);
                holder.tvHomeTab.setTextSize(18);
                Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                holder.tvHomeTab.setTypeface(typeface);
            } else {
                holder.tvHomeTab.setSelected(false);
                holder.ivHomeTab.setVisibility(View.GONE);
                holder.tvHomeTab.setTextSize(15);
                Typeface typeface = Typeface.create("sans-serif", Typeface.NORMAL);
                holder.tvHomeTab.setTypeface(typeface);
            }
        } else {
            holder.tvHomeTab.setSelected(false);
            holder.ivHomeTab.setVisibility(View.GONE);
            holder.tvHomeTab.setTextSize(15);
            Typeface typeface = Typeface.create("sans-serif", Typeface.NORMAL);
            holder.tvHomeTab.setTypeface(typeface);
        }
        holder.tvHomeTab.setText(mData.get(position).getCategoryName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //置空
                for (int i = 0; i < isClicks.size(); i++) {
                    isClicks.set(i, false);
                }
                isClicks.set(position, true);
                notifyDataSetChanged();
                onLabelClickListener.onClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Caps the visible tabs at four even when more categories are held.
        return mData == null ? 0 : Math.min(mData.size(), 4);
    }

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener;
    }

    public interface OnLabelClickListener {
        void onClick(int position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        TextView tvHomeTab;
        ImageView ivHomeTab;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            tvHomeTab = itemView.findViewById(R.id.tv_home_tab);
            ivHomeTab = itemView.findViewById(R.id.iv_home_tab);

        }
    }

}
