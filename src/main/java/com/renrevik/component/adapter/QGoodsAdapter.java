/*
 * Lists plain strings with the same binding and click rules as the question list, but inflates the
 * item_q_goods layout. Each row shows one string, and a tap on ll_q passes the position and the
 * bound text to an optional OnLabelClickListener. setData swaps the caller's list in and redraws
 * all rows; a null list yields zero rows.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;

import java.util.ArrayList;
import java.util.List;

public class QGoodsAdapter extends RecyclerView.Adapter<QGoodsAdapter.ViewHold> {
    private Context context;
    private List<String> mQList = new ArrayList<>();

    public QGoodsAdapter(Context context, List<String> qList) {
        this.context = context;
        // Stores the caller's list reference directly, replacing the empty initial list.
        this.mQList = qList;
    }

    public void setData(List<String> qList) {
        this.mQList = qList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHold onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_q_goods, parent, false);
        return new ViewHold(view);
    }


    @Override
    public void onBindViewHolder(ViewHold holder, final int position) {
        // Captured as final so the tap reports the string that was shown at bind time.
        final String qName = mQList.get(position);
        holder.tvQName.setText(qName);
        // The click target is the ll_q layout found in the holder, not the holder's itemView.
        holder.llQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing listener turns taps into no-ops, so registration order does not
                // matter.
                if (onLabelClickListener != null)
                    onLabelClickListener.onClick(position, qName);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return mQList == null ? 0 : mQList.size();
    }


    public static class ViewHold extends RecyclerView.ViewHolder {
        TextView tvQName;
        LinearLayout llQ;

        public ViewHold(View itemView) {
            super(itemView);
            tvQName = (TextView) itemView.findViewById(R.id.tv_q_name);
            llQ = (LinearLayout) itemView.findViewById(R.id.ll_q);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener;
    }

    public interface OnLabelClickListener {
        void onClick(int position, String qName);
    }

    private OnLabelClickListener onLabelClickListener;
}
