/*
 * Displays a row of text tabs with one highlighted, tracked in isClicks, a list of flags that runs
 * parallel to the titles. The constructor and setData(int) rebuild the flags from an index. A tap
 * rebuilds them from the tapped position, redraws, and then calls OnLabelClickListener. The
 * highlighted tab gets medium weight, a larger text size and a visible underline view.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;

import java.util.ArrayList;
import java.util.List;

public class SpecialTabAdapter extends RecyclerView.Adapter<SpecialTabAdapter.ViewHold> {

    private Context context;
    private List<String> mData;
    /**
     * One flag per title, true only at the selected index; an index outside the range leaves every
     * flag false and no tab highlighted.
     */
    private List<Boolean> isClicks;
    private OnLabelClickListener onLabelClickListener;

    /**
     * titles must be non-null because its size is read here, and it is kept as the adapter's data
     * without copying. Example: three titles with sel 1 give the flags false, true, false.
     */
    public SpecialTabAdapter(Context context, List<String> titles, int sel) {
        this.context = context;
        mData = titles;
        isClicks = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            if (i == sel) {    //被选中
                isClicks.add(true);
            } else {
                isClicks.add(false);
            }
        }
    }

    /**
     * Moves the highlight without firing the listener. The flags are rebuilt against the current
     * title count, then every row is redrawn.
     */
    public void setData(int sel) {
        isClicks.clear();
        for (int i = 0; i < mData.size(); i++) {
            if (i == sel) {    //被选中
                isClicks.add(true);
            } else {
                isClicks.add(false);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_special_subject_tab, parent, false);
        return new ViewHold(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        // An empty flag list draws every tab in the unselected style.
        if (isClicks != null && isClicks.size() > 0) {
            if (isClicks.get(position)) {    //被选中，文字加粗，底部显示线条
                holder.tvSpecialTab.setSelected(true);
                holder.viewSpecialTab.setVisibility(View.VISIBLE);
                Typeface font = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                holder.tvSpecialTab.setTypeface(font);
                // setTextSize with a plain number uses sp, so the selected tab is 16sp against
                // 15sp for the others.
                holder.tvSpecialTab.setTextSize(16);
            } else {    //未被选中，文字非加粗,底部隐藏线条
                holder.tvSpecialTab.setSelected(false);
                // INVISIBLE rather than GONE keeps the underline's space, so a tab's height does
                // not change with selection.
                holder.viewSpecialTab.setVisibility(View.INVISIBLE);
                Typeface font = Typeface.create("sans-serif", Typeface.NORMAL);
                holder.tvSpecialTab.setTypeface(font);
                holder.tvSpecialTab.setTextSize(15);
            }
        } else {    //未被选中，文字非加粗,底部隐藏线条
            holder.tvSpecialTab.setSelected(false);
            holder.viewSpecialTab.setVisibility(View.INVISIBLE);
            Typeface font = Typeface.create("sans-serif", Typeface.NORMAL);
            holder.tvSpecialTab.setTypeface(font);
            holder.tvSpecialTab.setTextSize(15);
        }

        holder.tvSpecialTab.setText(mData.get(position));

        // A tap clears all flags, marks this position and redraws every row before notifying the
        // listener, so the highlight is already updated when the callback runs.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < isClicks.size(); i++) {
                    isClicks.set(i, false);
                }
                isClicks.set(position, true);
                notifyDataSetChanged();
                onLabelClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {

        TextView tvSpecialTab;
        View viewSpecialTab;

        public ViewHold(View itemView) {
            super(itemView);
            tvSpecialTab = (TextView) itemView.findViewById(R.id.tv_special_tab);
            viewSpecialTab = itemView.findViewById(R.id.view_special_tab);
        }
    }

    public interface OnLabelClickListener {
        void onClick(int position);
    }

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener;
    }
}
