/*
 * Lists plain question strings. Each row shows one string, and a tap on its ll_q layout passes
 * both the position and the text to an optional OnLabelClickListener. setData swaps the list
 * reference and redraws every row; a null list yields zero rows.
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

//选择问题
public class QAdapter extends RecyclerView.Adapter<QAdapter.ViewHold> {
    private Context context;
    private List<String> mQList = new ArrayList<>();

    public QAdapter(Context context, List<String> qList) {
        this.context = context;
        // Keeps the caller's reference, so whatever the caller passes, including null, becomes the
        // adapter's list.
        this.mQList = qList;
    }

    public void setData(List<String> qList) {
        this.mQList = qList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHold onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_q, parent, false);
        return new ViewHold(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHold holder, final int position) {
        // Declared final so the click handler captures the exact text bound here. The listener
        // receives the string shown in the row.
        final String qName = mQList.get(position);
        holder.tvQName.setText(qName);
        // The handler is attached to ll_q rather than to the holder's itemView.
        holder.llQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a registered listener, taps are silently ignored, so binding before
                // registration is allowed.
                if (onLabelClickListener != null)
                    onLabelClickListener.onClick(position, qName);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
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
