/*
 * Lists refund reasons as tappable rows, each with a text and a check image whose selected state
 * follows the bean's isSelect flag. A tap flips the check image and reports the row position and
 * the new state to ItemClickListener. The adapter only reads the beans' flags; it never writes
 * them.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.bean.ApplyRefundDetailBean;

import java.util.List;

public class RefundReasonAdapter extends RecyclerView.Adapter<RefundReasonAdapter.ViewHold> {
    private Context context;

    /**
     * Shared with the caller and not copied; null counts as empty.
     */
    private List<ApplyRefundDetailBean.ContentDTO.RefunseReasonsDTO> mData;
    private LayoutInflater mInflater;

    public RefundReasonAdapter(Context context, List<ApplyRefundDetailBean.ContentDTO.RefunseReasonsDTO> followBeans) {
        this.context = context;
        this.mData = followBeans;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<ApplyRefundDetailBean.ContentDTO.RefunseReasonsDTO> followBeans) {
        this.mData = followBeans;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_refund_reason, parent, false);
        ViewHold mViewHold = new ViewHold(itemView);
        return mViewHold;
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int i) {
        // The position is captured at bind time for the click callback.
        final int position = i;
        ApplyRefundDetailBean.ContentDTO.RefunseReasonsDTO equityBean = mData.get(position);
        holder.tvRefundReason.setText(equityBean.getDicValName());
        holder.imgReasonCheck.setSelected(equityBean.isSelect());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The new state is the opposite of the bean's flag, not of the image: a bean
                    // with isSelect true reports false. If no listener is set, the tap changes
                    // nothing.
                    if (equityBean.isSelect()) {
                        mItemClickListener.click(position, false);
                        // The image is flipped directly so the row updates without a rebind.
                        holder.imgReasonCheck.setSelected(false);
                    } else {
                        mItemClickListener.click(position, true);
                        holder.imgReasonCheck.setSelected(true);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    private ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        TextView tvRefundReason;
        ImageView imgReasonCheck;

        public ViewHold(View view) {
            super(view);
            tvRefundReason = view.findViewById(R.id.tv_refund_reason);
            imgReasonCheck = view.findViewById(R.id.img_reason_check);

        }
    }

    /**
     * isAdd is true when the tap selects the reason and false when it clears it.
     */
    public interface ItemClickListener {
        void click(int position, boolean isAdd);
    }

}
