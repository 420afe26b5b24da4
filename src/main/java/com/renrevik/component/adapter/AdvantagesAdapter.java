/*
 * Backs a RecyclerView with one text row per AdvantageBean, showing its content in
 * item_professional_advantages. The list is kept by reference, and setData swaps it whole and
 * redraws everything, so callers replace the list rather than edit it in place. A null list counts
 * as zero rows.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.bean.AdvantageBean;

import java.util.List;

/**
 * des: 专长优势adapter
 */
public class AdvantagesAdapter extends RecyclerView.Adapter<AdvantagesAdapter.ViewHold> {

    private Context context;
    private List<AdvantageBean> mList;

    public AdvantagesAdapter(Context context, List<AdvantageBean> advantageBeanList) {
        this.context = context;
        this.mList = advantageBeanList;
    }

    public void setData(List<AdvantageBean> advantageBeanList) {
        // The list is not copied, so later changes made by the caller show up only after a notify
        // call.
        this.mList = advantageBeanList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View bottomItemView = LayoutInflater.from(context).inflate(R.layout.item_professional_advantages, parent, false);
        return new ViewHold(bottomItemView);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        AdvantageBean bean = mList.get(position);
        holder.tvProfessionalAdvantages.setText(bean.getContent());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never asked for an item.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public long getItemId(int position) {
        // An item's id is simply its position.
        return position;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        TextView tvProfessionalAdvantages;

        public ViewHold(View itemView) {
            super(itemView);
            tvProfessionalAdvantages = itemView.findViewById(R.id.tv_professional_advantages);
        }
    }
}
