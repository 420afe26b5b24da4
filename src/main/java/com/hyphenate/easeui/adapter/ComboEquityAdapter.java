/*
 * Shows a list of privilege entries, inflating one item layout per entry and setting its title.
 * The adapter keeps the list reference it was given, not a copy, so edits to that list appear
 * after a notify call. A listener set through setOnItemViewClick receives the item's position when
 * the item is tapped.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.ComboEquityBean;

import java.util.List;

/**
 * The privileges of a package in the equity chat row, one tappable line each. A tap reports the
 * row's position, which indexes the same list the row holds.
 */
public class ComboEquityAdapter extends RecyclerView.Adapter<ComboEquityAdapter.ViewHold> {
    private Context context;
    private List<ComboEquityBean.PrivilegesDTO> mData;
    private onItemViewClick mOnItemViewClick;

    public ComboEquityAdapter(Context context, List<ComboEquityBean.PrivilegesDTO> privileges) {
        this.context = context;
        mData = privileges;
    }

    public void setOnItemViewClick(onItemViewClick onItemViewClick) {
        mOnItemViewClick = onItemViewClick;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ease_item_combo_equity, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, final int position) {
        ComboEquityBean.PrivilegesDTO privilege = mData.get(position);
        // A null entry shows an empty title instead of failing.
        holder.tvEquityItemTitle.setText(privilege == null ? "" : privilege.getPrivilegeTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemViewClick != null) {
                    // The position is read when the tap happens, not taken from the bind-time
                    // position, so it still points at the right item if the list shifts after
                    // binding.
                    mOnItemViewClick.itemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mData == null ? 0 : mData.size();
    }

    public interface onItemViewClick {
        void itemClick(int position);
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        TextView tvEquityItemTitle;

        public ViewHold(View itemView) {
            super(itemView);
            // The title view is looked up once per holder and reused on every later bind.
            tvEquityItemTitle = itemView.findViewById(R.id.tv_equity_item_title);
        }
    }
}
