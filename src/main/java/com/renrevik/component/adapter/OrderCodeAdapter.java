/*
 * Shows a numbered list of order codes, one row per OrderCodeBean, with a 1-based index formatted
 * through the code_number string beside each code's text. The list is held by reference, and
 * setData swaps it and redraws all rows.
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
import com.renrevik.component.bean.OrderCodeBean;

import java.util.List;

public class OrderCodeAdapter extends RecyclerView.Adapter<OrderCodeAdapter.ViewHold> {

    private Context context;
    private List<OrderCodeBean> mData;
    private LayoutInflater mInflater;

    public OrderCodeAdapter(Context context, List<OrderCodeBean> mData) {
        this.context = context;
        this.mData = mData;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(List<OrderCodeBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_code, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        OrderCodeBean bean = mData.get(position);
        // The index is position + 1 concatenated into a String, so the first row passes "1" and
        // the third "3" as the format argument.
        holder.tvCodeNumber.setText(context.getString(R.string.code_number, position + 1 + ""));
        holder.tvCode.setText(bean.getCode());
    }


    @Override
    public long getItemId(int i) {
        // The adapter position doubles as the item id.
        return i;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        TextView tvCodeNumber, tvCode;

        public ViewHold(View itemView) {
            super(itemView);
            tvCodeNumber = (TextView) itemView.findViewById(R.id.tv_code_number);
            tvCode = (TextView) itemView.findViewById(R.id.tv_code);
        }
    }
}
