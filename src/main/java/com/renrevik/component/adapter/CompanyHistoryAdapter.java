/*
 * Shows the company history as a list of entries, each with a title, a content text and a
 * connector view. The list is held by reference and replaced through setData, which makes the
 * RecyclerView rebind every row. onBindViewHolder reads the entry at the bound position, and
 * getItemCount returns zero for a null list.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.bean.CompanyHistoryBean;

import java.util.List;

public class CompanyHistoryAdapter extends RecyclerView.Adapter<CompanyHistoryAdapter.ViewHold> {

    private Context context;

    private List<CompanyHistoryBean> mData;

    public CompanyHistoryAdapter(Context context, List<CompanyHistoryBean> companyHistoryBeanList) {
        this.context = context;
        this.mData = companyHistoryBeanList;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to it appear on the
     * next bind. A null list gives zero items.
     */
    public void setData(List<CompanyHistoryBean> companyHistoryBeanList) {
        mData = companyHistoryBeanList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_company_history, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        // Skips binding when the list is null or empty; getItemCount already reports zero items in
        // those cases.
        if (mData != null && mData.size() > 0) {
            CompanyHistoryBean bean = mData.get(position);
            // the last entry has no connecting line below it
            if (position == mData.size() - 1) {
                // INVISIBLE keeps the space the connector takes up, so the last row keeps the same
                // layout as the others. With three entries, only position 2 hides it.
                holder.viewProcess.setVisibility(View.INVISIBLE);
            } else {
                // Holders are recycled, so a holder that last showed the final entry must have its
                // connector turned back on here.
                holder.viewProcess.setVisibility(View.VISIBLE);
            }
            // A null entry leaves the recycled holder showing the texts it was last bound with.
            if (bean != null) {
                holder.tvProcessTitle.setText(bean.getName());
                holder.tvProcessContent.setText(bean.getContent());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {

        TextView tvProcessTitle;
        TextView tvProcessContent;

        View viewProcess;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            this.tvProcessTitle = itemView.findViewById(R.id.tv_process_title);
            this.viewProcess = itemView.findViewById(R.id.view_process);
            this.tvProcessContent = itemView.findViewById(R.id.tv_process_content);
        }
    }
}
