/*
 * Shows a list of service steps, one row per item, filling each row's title and content from the
 * item's service name and service content. The list comes from the constructor or from setData,
 * which redraws every row. The separator view is hidden on the last row only.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.model.GoodsContentBean;
import com.renrevik.component.R;

import java.util.List;

public class ServiceProcessAdapter extends RecyclerView.Adapter<ServiceProcessAdapter.ViewHold> {
    private Context context;
    /**
     * May be null; getItemCount then reports zero rows, and onBindViewHolder checks it again
     * before reading.
     */
    private List<GoodsContentBean.QddGoodsServiceDto> mData;

    public ServiceProcessAdapter(Context context, List<GoodsContentBean.QddGoodsServiceDto> moneyGoBeans) {
        this.context = context;
        mData = moneyGoBeans;
    }

    /**
     * Keeps the given list reference as is and redraws all rows; passing null empties the list.
     */
    public void setData(List<GoodsContentBean.QddGoodsServiceDto> thirdCategoryIIBeans) {
        mData = thirdCategoryIIBeans;
        notifyDataSetChanged();
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_service_process, parent, false);
        ViewHold holder = new ViewHold(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHold holder, final int position) {
        if (mData != null && mData.size() > 0) {
            GoodsContentBean.QddGoodsServiceDto qddGoodsServiceDto = mData.get(position);
            // With three items, position 2 sets the separator to INVISIBLE, which keeps its space
            // in the layout. Positions 0 and 1 set it back to VISIBLE, because a recycled holder
            // may still carry the hidden state.
            if (position == mData.size() - 1) {
                holder.viewServiceProcess.setVisibility(View.INVISIBLE);
            } else {
                holder.viewServiceProcess.setVisibility(View.VISIBLE);
            }
            if (qddGoodsServiceDto!=null){
                holder.tvServiceProcessTitle.setText(qddGoodsServiceDto.getServiceName());
                holder.tvServiceProcessContent.setText(qddGoodsServiceDto.getServiceContent());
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
        TextView tvServiceProcessTitle;
        View viewServiceProcess;
        TextView tvServiceProcessContent;

        public ViewHold(View itemView) {
            super(itemView);
            tvServiceProcessTitle = itemView.findViewById(R.id.tv_service_process_title);
            viewServiceProcess = itemView.findViewById(R.id.view_service_process);
            tvServiceProcessContent = itemView.findViewById(R.id.tv_service_process_content);

        }
    }
}
