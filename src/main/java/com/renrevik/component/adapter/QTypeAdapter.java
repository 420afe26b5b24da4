/*
 * Shows dictionary entries as a choice list in which each row's check image mirrors that entry's
 * own isSelect flag. Selection state lives in the beans, not in the adapter. A tap on an
 * unselected row reports its position to ItemClickListener, and a tap on an already selected row
 * does nothing. The adapter never changes a flag itself, so the check mark moves only after the
 * caller updates the beans and calls setData.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.bean.DicListBean;

import java.util.List;

//选择问题
public class QTypeAdapter extends RecyclerView.Adapter<QTypeAdapter.ViewHold> {
    private Context context;
    private List<DicListBean.ContentBean> mData;

    public QTypeAdapter(Context context, List<DicListBean.ContentBean> dicListBeans) {
        this.context = context;
        this.mData = dicListBeans;
    }

    public void setData(List<DicListBean.ContentBean> list) {
        // Swaps in the new list reference and redraws every row, which is also how updated
        // isSelect flags become visible.
        this.mData = list;
        notifyDataSetChanged();
    }

    @Override
    public QTypeAdapter.ViewHold onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_q_type, parent, false);
        return new QTypeAdapter.ViewHold(view);
    }

    @Override
    public void onBindViewHolder(QTypeAdapter.ViewHold holder, final int position) {
        final DicListBean.ContentBean bean = mData.get(position);
        holder.tvQTypeName.setText(bean.getDicValName());
        // The selected state is set on every bind, so a recycled row never keeps an earlier
        // entry's check mark.
        holder.imgTypeCheck.setSelected(bean.isSelect());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    // isSelect is read from the bean at tap time, not bind time. If the caller
                    // changed the flag without rebinding, the current value still decides whether
                    // the tap is reported.
                    if (!bean.isSelect()) {
                        mItemClickListener.click(position);

                    }
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position, so ids follow slots rather than entries.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mData == null ? 0 : mData.size();
    }


    public static class ViewHold extends RecyclerView.ViewHolder {
        RelativeLayout rlQType;
        TextView tvQTypeName;
        ImageView imgTypeCheck;

        public ViewHold(View itemView) {
            super(itemView);
            rlQType = (RelativeLayout) itemView.findViewById(R.id.rl_q_type);
            tvQTypeName = (TextView) itemView.findViewById(R.id.tv_q_type_name);
            imgTypeCheck = (ImageView) itemView.findViewById(R.id.img_type_check);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Receives the position of a tapped row whose entry was not already selected.
     */
    public interface ItemClickListener {
        void click(int position);
    }

    private ItemClickListener mItemClickListener;

}
