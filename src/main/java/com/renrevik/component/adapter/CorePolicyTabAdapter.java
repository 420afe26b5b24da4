/*
 * Shows a row of policy category tabs where only one tab is selected at a time, and reports each
 * new selection to a listener. The selected state lives in each item's sel flag, so the list
 * itself is the selection state and setData replaces it. A tap on an unselected tab updates the
 * flags, rebinds all rows and then calls the listener. A tap on the tab that is already selected
 * does nothing.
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
import com.renrevik.component.bean.CoreLabelBean;

import java.util.List;

/**
 * Extends the raw Adapter type, so onBindViewHolder receives a plain ViewHolder and must cast it
 * to ViewHold.
 */
public class CorePolicyTabAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<CoreLabelBean.ContentDTO> coreTabList;

    public interface onAllItemClickListener {
        void itemClick(int pos);
    }

    private onAllItemClickListener mOnAllItemClickListener;

    public CorePolicyTabAdapter(Context context, List<CoreLabelBean.ContentDTO> mDates) {
        this.context = context;
        this.coreTabList = mDates;
    }

    public void setData(List<CoreLabelBean.ContentDTO> mDates) {
        coreTabList = mDates;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_core_policy_tab, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // Guards against an empty list. getItemCount is zero for null or empty lists, so this
        // branch is normally taken whenever binding happens.
        if (coreTabList.size() > 0) {
            ViewHold viewHold = (ViewHold) holder;
            viewHold.tvCorePolicyTab.setText(coreTabList.get(pos).getIndustryCategoryName());

            // The text view's selected state comes straight from the item's flag, so the tab's
            // look follows the data after each rebind.
            viewHold.tvCorePolicyTab.setSelected(coreTabList.get(pos).isSel());

            viewHold.tvCorePolicyTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!coreTabList.get(pos).isSel()) {
                        // Walks the whole list so that exactly one flag is true afterwards. For
                        // example, tapping pos 2 of four tabs leaves the flags false, false, true,
                        // false.
                        for (int i = 0; i < coreTabList.size(); i++) {
                            if (i == pos) {
                                coreTabList.get(i).setSel(true);
                            } else {
                                coreTabList.get(i).setSel(false);
                            }
                        }
                        // Rebinding every row comes before the callback, so the listener sees the
                        // data with the new selection already applied.
                        notifyDataSetChanged();

                        if (mOnAllItemClickListener != null) {
                            mOnAllItemClickListener.itemClick(pos);
                        }
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return coreTabList != null ? coreTabList.size() : 0;
    }

    /**
     * The listener is read at tap time, so it can be set after the tabs are shown.
     */
    public void setClickListener(onAllItemClickListener onAllItemClickListener) {
        this.mOnAllItemClickListener = onAllItemClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {

        TextView tvCorePolicyTab;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            this.tvCorePolicyTab = itemView.findViewById(R.id.tv_core_policy_tab);
        }
    }
}
