/*
 * Renders policy type tabs with at most one position marked as selected. The selection lives in
 * isClicks, a Boolean list parallel to mData; the constructor builds it and setData(tabSel)
 * rebuilds it. onBindViewHolder reads these flags to switch the tab's selected state, a marker
 * image and a medium or regular typeface. Taps only report a position to OnLabelClickListener, and
 * the highlight moves only when setData is called with a new index.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.bean.PolicyTypeBean;

import java.util.ArrayList;
import java.util.List;

public class PolicyTabAdapter extends RecyclerView.Adapter<PolicyTabAdapter.ViewHold> {
    private Context context;
    private List<PolicyTypeBean> mData;
    /**
     * One flag per tab, true only at the tabSel index. An out-of-range index such as -1 leaves
     * every flag false, so no tab is highlighted.
     */
    private List<Boolean> isClicks;

    public PolicyTabAdapter(Context context, List<PolicyTypeBean> titles, int tabSel) {
        this.context = context;
        this.mData = titles;
        isClicks = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            if (i == tabSel) {
                isClicks.add(true);
            } else {
                isClicks.add(false);
            }
        }
    }

    /**
     * Takes only the selected index, not new tab data. It rebuilds the flags against the current
     * mData size and redraws all rows.
     */
    public void setData(int tabSel) {
        isClicks.clear();
        for (int i = 0; i < mData.size(); i++) {
            if (i == tabSel) {
                isClicks.add(true);
            } else {
                isClicks.add(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public PolicyTabAdapter.ViewHold onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_policy_tab, parent, false);
        return new PolicyTabAdapter.ViewHold(view);
    }

    @Override
    public void onBindViewHolder(PolicyTabAdapter.ViewHold holder, final int selPos) {
        // A null or empty flag list falls through to the unselected look.
        if (isClicks != null && isClicks.size() > 0) {
            if (isClicks.get(selPos) == true) {
                holder.tvPolicyTab.setSelected(true);
                // The selected tab uses the sans-serif-medium family for a heavier weight.
                // Unselected tabs set the marker to INVISIBLE rather than GONE, so the marker
                // keeps its layout space.
                holder.ivPolicyHomeRecommend.setVisibility(View.VISIBLE);
                Typeface font = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                holder.tvPolicyTab.setTypeface(font);
            } else {
                holder.tvPolicyTab.setSelected(false);
                holder.ivPolicyHomeRecommend.setVisibility(View.INVISIBLE);
                Typeface font = Typeface.create("sans-serif", Typeface.NORMAL);
                holder.tvPolicyTab.setTypeface(font);
            }
        } else {
            holder.tvPolicyTab.setSelected(false);
            holder.ivPolicyHomeRecommend.setVisibility(View.INVISIBLE);
            Typeface font = Typeface.create("sans-serif", Typeface.NORMAL);
            holder.tvPolicyTab.setTypeface(font);
        }
        holder.tvPolicyTab.setText(mData.get(selPos).getName());
        // Reports the position captured at bind time; the adapter does not change the selection
        // here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLabelClickListener.onClick(selPos);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The item id equals the position, so ids follow slots rather than particular tabs.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null tab list yields zero rows.
        return mData == null ? 0 : mData.size();
    }


    public static class ViewHold extends RecyclerView.ViewHolder {
        private TextView tvPolicyTab;
        private ImageView ivPolicyHomeRecommend;


        public ViewHold(View itemView) {
            super(itemView);
            tvPolicyTab = (TextView) itemView.findViewById(R.id.tv_policy_tab);
            ivPolicyHomeRecommend = (ImageView) itemView.findViewById(R.id.iv_policy_home_recommend);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener;
    }

    public interface OnLabelClickListener {
        void onClick(int selPos);
    }

    private OnLabelClickListener onLabelClickListener;
}
