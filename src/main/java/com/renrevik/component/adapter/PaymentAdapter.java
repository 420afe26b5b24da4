/*
 * Lists payment methods in a RecyclerView, with each row showing an icon chosen from the pay code,
 * the method's name and a marker driven by the entry's selected flag. A row tap is passed to the
 * ItemListener set through setItemListener as the position the row had when it was bound. The
 * adapter does not change selected flags itself, so a new selection shows only after the data is
 * set again or the adapter is notified.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.bean.PaySelBean;

import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.ViewHold> {
    private Context context;
    private List<PaySelBean.ContentDTO.PaymentDTO> mList;
    /**
     * Optional; taps are ignored while it is null.
     */
    private ItemListener mItemListener;

    public PaymentAdapter(Context context, List<PaySelBean.ContentDTO.PaymentDTO> types) {
        this.context = context;
        this.mList = types;
    }

    public void setData(List<PaySelBean.ContentDTO.PaymentDTO> types) {
        this.mList = types;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_payment, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int pos) {
        PaySelBean.ContentDTO.PaymentDTO paymentDTO = mList.get(pos);
        // Checked with contains in this order, so a code with a "2" anywhere, such as "12", gets
        // the icon_wechat image even if it also holds a "1". A code with neither digit sets no
        // image.
        if (paymentDTO.getPayCode().contains("2")) {
            holder.imgPayment.setImageResource(R.mipmap.icon_wechat);
        } else if (paymentDTO.getPayCode().contains("1")) {
            holder.imgPayment.setImageResource(R.mipmap.icon_ali);
        }
        // Sets the marker's selected state, which a state-based drawable can use to change its
        // look.
        holder.imgPaymentSel.setSelected(paymentDTO.isSelected());
        holder.tvPayment.setText(paymentDTO.getPayName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    // pos is the value captured at bind time, so it refers to the list as it was
                    // when this row was bound.
                    mItemListener.childClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty view instead of an exception.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    public void setItemListener(ItemListener listener) {
        mItemListener = listener;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        ImageView imgPayment;

        TextView tvPayment;

        ImageView imgPaymentSel;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            imgPayment = itemView.findViewById(R.id.img_payment);
            tvPayment = itemView.findViewById(R.id.tv_payment);
            imgPaymentSel = itemView.findViewById(R.id.img_payment_sel);
        }
    }


    /**
     * Row-tap callback, which receives the tapped row's bound position.
     */
    public interface ItemListener {
        void childClick(int pos);
    }
}
