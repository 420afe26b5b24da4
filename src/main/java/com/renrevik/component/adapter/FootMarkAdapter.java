/*
 * Shows a vertical list of groups, each with a time label and a nested, non-scrolling list of
 * goods built by FootMarkGoodsAdapter. Callers hand in the groups through setData along with one
 * ListCheckPosBean per group, whose check list goes to that group's nested adapter. notifyCheck
 * switches selection mode, and both calls rebind every row. Taps in a nested row reach the
 * onAllItemClickListener with the outer group position added, so the listener gets both group and
 * child indices.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.bean.FootMarkGoodsBean;
import com.renrevik.component.bean.ListCheckPosBean;

import java.util.List;

public class FootMarkAdapter extends RecyclerView.Adapter {

    private List<FootMarkGoodsBean.ContentDTO.DataDTO> footMarkGoodsBeanList;
    private Context context;
    private onAllItemClickListener mOnAllItemClickListener;
    /**
     * One entry per group, read by index in onBindViewHolder, so it must be at least as long as
     * the group list whenever rows are bound.
     */
    private List<ListCheckPosBean> mListCheck;
    /**
     * Handed to every nested adapter on bind; true shows the check marks and makes row taps toggle
     * selection instead of opening the item.
     */
    private boolean isShow;
    /**
     * Replaced on every bind, so it refers only to the nested adapter of the most recently bound
     * group.
     */
    public FootMarkGoodsAdapter footMarkGoodsAdapter;

    public FootMarkAdapter(Context context, List<FootMarkGoodsBean.ContentDTO.DataDTO> mDates) {
        this.context = context;
        this.footMarkGoodsBeanList = mDates;
    }

    public void setData(List<FootMarkGoodsBean.ContentDTO.DataDTO> mDates, List<ListCheckPosBean> mListCheck) {
        this.footMarkGoodsBeanList = mDates;
        this.mListCheck = mListCheck;
        notifyDataSetChanged();
    }

    /**
     * Swaps the check state and mode without touching the groups, then rebinds all rows so each
     * nested adapter is rebuilt with the new values.
     */
    public void notifyCheck(List<ListCheckPosBean> mListCheck, boolean isShow) {
        this.mListCheck = mListCheck;
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_foot_mark, viewGroup, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHold home2 = (ViewHold) holder;
        home2.tv_foot_mark_time.setText(footMarkGoodsBeanList.get(position).getTrackTime());
        // A fresh nested adapter is built on each bind, so the child rows always take the current
        // check list and isShow.
        footMarkGoodsAdapter = new FootMarkGoodsAdapter(context, footMarkGoodsBeanList.get(position).getTrackList(), mListCheck.get(position).getListCheck(), isShow);
        home2.rv_foot_mark.setHasFixedSize(true);
        // Vertical scrolling is turned off for the nested list, so only the outer list scrolls.
        home2.rv_foot_mark.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Child callbacks are forwarded with the captured outer position; for example, tapping the
        // third goods row of group 1 calls titleClick(1, 2).
        footMarkGoodsAdapter.setClickListener(new FootMarkGoodsAdapter.OnItemClickListener() {
            @Override
            public void click(int position1) {
                mOnAllItemClickListener.titleClick(position, position1);
            }

            @Override
            public void imgClick(int position1, boolean isCheck) {
                mOnAllItemClickListener.itemClick(position, position1, isCheck);
            }
        });
        home2.rv_foot_mark.setAdapter(footMarkGoodsAdapter);
    }


    @Override
    public int getItemCount() {
        // A null group list counts as empty.
        return footMarkGoodsBeanList != null ? footMarkGoodsBeanList.size() : 0;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        RecyclerView rv_foot_mark;
        TextView tv_foot_mark_time;

        public ViewHold(View itemView) {
            super(itemView);
            rv_foot_mark = itemView.findViewById(R.id.rv_foot_mark);
            tv_foot_mark_time = itemView.findViewById(R.id.tv_foot_mark_time);
        }
    }

    public void setClickListener(onAllItemClickListener clickListener) {
        mOnAllItemClickListener = clickListener;
    }

    public interface onAllItemClickListener {

        void titleClick(int position, int childPosition);

        void itemClick(int position, int childPosition, boolean isCheck);
    }

    @Override
    public long getItemId(int position) {
        // The ID is the adapter position, so it changes when rows move.
        return position;
    }
}
