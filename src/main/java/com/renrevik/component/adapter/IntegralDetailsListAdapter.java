/*
 * Shows a RecyclerView list of point records, one row per record with a task name, an optional
 * order code, a creation time and the score. `setData` replaces the list and redraws all rows. The
 * score gets a leading "+" only when the record's score type is 0.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.bean.IntegralDetailsBean;

import java.util.List;

public class IntegralDetailsListAdapter extends RecyclerView.Adapter<IntegralDetailsListAdapter.ViewHolder> {

    private Context context;
    /**
     * The list is held by reference. It is replaced only through `setData` and may be null.
     */
    private List<IntegralDetailsBean.ContentDTO.DataDTO> mData;

    public IntegralDetailsListAdapter(Context mContext, List<IntegralDetailsBean.ContentDTO.DataDTO> mData) {
        this.context = mContext;
        this.mData = mData;
    }

    public void setData(List<IntegralDetailsBean.ContentDTO.DataDTO> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_integral_details, parent, false);
        ViewHolder holder = new ViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        IntegralDetailsBean.ContentDTO.DataDTO bean = mData.get(position);
        // A null entry leaves the recycled row showing whatever it held from its last bind.
        if (bean != null) {
            holder.tvIntegralDetailsTitle.setText(bean.getTaskName());
            // The order code line shows a code only when one is present.
            if(!TextUtils.isEmpty(bean.getOrderCode())){
                holder.tvIntegralDetailsONo.setText("(订单号" + bean.getOrderCode() + ")");
            }else {
                // The text is cleared explicitly so that a recycled row does not keep an order
                // code from another record.
                holder.tvIntegralDetailsONo.setText("");
            }
            holder.tvIntegralDetailsTime.setText(bean.getCreateTime());
            // For example, a score of "10" with score type 0 is shown as "+10". Any other score
            // type shows the value exactly as the bean returns it.
            if(bean.getScoreType()==0){
                holder.tvIntegralDetailsNumber.setText("+" + bean.getScore());
            }else {
                holder.tvIntegralDetailsNumber.setText(bean.getScore());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvIntegralDetailsTitle;
        TextView tvIntegralDetailsONo;
        TextView tvIntegralDetailsTime;
        TextView tvIntegralDetailsNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            tvIntegralDetailsTitle = (TextView) itemView.findViewById(R.id.tv_integral_details_title);
            tvIntegralDetailsONo = (TextView) itemView.findViewById(R.id.tv_integral_details_oNo);
            tvIntegralDetailsTime = (TextView) itemView.findViewById(R.id.tv_integral_details_time);
            tvIntegralDetailsNumber = (TextView) itemView.findViewById(R.id.tv_integral_details_number);
        }
    }
}
