/*
 * Shows up to two company history entries, each with a name, content, and a process marker view.
 * The marker's look depends on both the row position and how many entries exist in total. setData
 * replaces the list and redraws every row.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.bean.CompanyHistoryBean;

import java.util.List;

public class CompanyCultureAdapter extends RecyclerView.Adapter<CompanyCultureAdapter.ViewHold> {
    private Context context;
    private List<CompanyHistoryBean> mData;

    public CompanyCultureAdapter(Context context, List<CompanyHistoryBean> companyHistoryBeanList) {
        this.context = context;
        mData = companyHistoryBeanList;
    }

    public void setData(List<CompanyHistoryBean> list) {
        mData = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_company_culture, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        // The null and empty checks guard the bind, and getItemCount caps the rows at two, so
        // position is always 0 or 1.
        if (mData != null && mData.size() > 0) {
            CompanyHistoryBean companyHistoryBean = mData.get(position);
            // With more than two entries, both rows show a marker: row 0 gets line_white_40 and
            // row 1 gets icon_white_trans. For example, five entries give two rows with those two
            // markers.
            if (mData.size() > 2) {
                holder.viewProcess.setVisibility(View.VISIBLE);
                if (position == 0) {
                    holder.viewProcess.setBackgroundResource(R.drawable.line_white_40);
                } else {
                    holder.viewProcess.setBackgroundResource(R.mipmap.icon_white_trans);
                }
            } else {
                // With one or two entries, only row 0 shows the line marker. Row 1's marker is
                // INVISIBLE, so it keeps its space.
                if (position == 0) {
                    holder.viewProcess.setBackgroundResource(R.drawable.line_white_40);
                    holder.viewProcess.setVisibility(View.VISIBLE);
                } else {
                    holder.viewProcess.setVisibility(View.INVISIBLE);
                }
            }
            if (companyHistoryBean != null) {
                holder.tvProcessTitle.setText(companyHistoryBean.getName());
                holder.tvProcessContent.setText(companyHistoryBean.getContent());
            }
        }
    }

    @Override
    public int getItemCount() {
        // at most two entries are shown
        return mData == null ? 0 : Math.min(mData.size(), 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        TextView tvProcessTitle;
        View viewProcess;
        TextView tvProcessContent;

        public ViewHold(View itemView) {
            super(itemView);

            tvProcessTitle = itemView.findViewById(R.id.tv_process_title);
            viewProcess = itemView.findViewById(R.id.view_process);
            tvProcessContent = itemView.findViewById(R.id.tv_process_content);

        }
    }
}
