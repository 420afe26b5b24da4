/*
 * Shows device information as title and content pairs in RecyclerView rows. setData swaps the list
 * and redraws every row. Rows have no click handling.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.bean.InfoBean;

import java.util.List;

/**
 * 设备信息适配器
 */
public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.ViewHold> {


    private List<InfoBean> mList;
    private Context context;

    public InfoAdapter(Context context, List<InfoBean> list) {
        this.context = context;
        mList = list;
    }

    /**
     * Replaces the list reference and rebinds all rows.
     */
    public void setData(List<InfoBean> list) {
        mList = list;
        notifyDataSetChanged();
    }


    @Override
    public ViewHold onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_device_info,
                parent, false);
        return new ViewHold(v);
    }

    @Override
    public void onBindViewHolder(final ViewHold holder, final int position) {
        // Each entry must be non-null, because its getters are called directly.
        InfoBean infoBean = mList.get(position);
        holder.tvInfoName.setText(infoBean.getTitle());
        holder.tvInfoContent.setText(infoBean.getContent());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    public long getItemId(int positon) {
        return positon;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        TextView tvInfoName, tvInfoContent;


        public ViewHold(View itemView) {
            super(itemView);
            tvInfoName = itemView.findViewById(R.id.tv_info_name);
            tvInfoContent = itemView.findViewById(R.id.tv_info_content);

        }
    }


}
