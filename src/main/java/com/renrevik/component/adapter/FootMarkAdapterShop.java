/*
 * Shows a vertical list of shop groups, each with a time label above a nested, non-scrolling list
 * driven by FootMarkShopAdapter. setData supplies the groups together with one ListCheckPosBean
 * per group, and notifyCheck changes the check lists and selection mode; both rebind everything.
 * Each bind builds that group's nested adapter and forwards its two callbacks to
 * onAllItemClickListener, with the group position put in front of the child position.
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
import com.renrevik.component.bean.FootMarkShopBean;
import com.renrevik.component.bean.ListCheckPosBean;

import java.util.List;

public class FootMarkAdapterShop extends RecyclerView.Adapter {

    private List<FootMarkShopBean.ContentDTO.DataDTO> footMarkShopBeanList;
    private Context context;
    private onAllItemClickListener mOnAllItemClickListener;
    /**
     * Indexed by group position in onBindViewHolder, so it needs an entry for every group that
     * gets bound.
     */
    private List<ListCheckPosBean> mListCheck;
    /**
     * Passed unchanged to each nested adapter when its group is bound.
     */
    private boolean isShow;
    /**
     * Overwritten on every bind, so it holds only the nested adapter of the last group bound.
     */
    public FootMarkShopAdapter footMarkShopAdapter;

    public FootMarkAdapterShop(Context context, List<FootMarkShopBean.ContentDTO.DataDTO> mDates) {
        this.context = context;
        this.footMarkShopBeanList = mDates;
    }

    public void setData(List<FootMarkShopBean.ContentDTO.DataDTO> mDates, List<ListCheckPosBean> mListCheck) {
        this.footMarkShopBeanList = mDates;
        this.mListCheck = mListCheck;
        notifyDataSetChanged();
    }

    /**
     * Changes only check state and mode, then rebinds all rows so every nested adapter is
     * recreated with them.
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
        home2.tv_foot_mark_time.setText(footMarkShopBeanList.get(position).getTrackTime());
        // Rebuilding the nested adapter per bind keeps its rows in step with the latest check list
        // and isShow.
        footMarkShopAdapter = new FootMarkShopAdapter(context, footMarkShopBeanList.get(position).getTrackList(), mListCheck.get(position).getListCheck(), isShow);
        home2.rv_foot_mark.setHasFixedSize(true);
        // The nested list cannot scroll vertically, leaving scrolling to the outer list.
        home2.rv_foot_mark.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The outer position captured here is prepended to the child index; for example,
        // imgClick(0, true) in group 2 becomes itemClick(2, 0, true).
        footMarkShopAdapter.setClickListener(new FootMarkShopAdapter.OnItemClickListener() {
            @Override
            public void click(int position1) {
                mOnAllItemClickListener.titleClick(position, position1);
            }

            @Override
            public void imgClick(int position1, boolean isCheck) {
                mOnAllItemClickListener.itemClick(position, position1, isCheck);
            }
        });
        home2.rv_foot_mark.setAdapter(footMarkShopAdapter);
    }


    @Override
    public int getItemCount() {
        // Null data is treated as zero groups.
        return footMarkShopBeanList != null ? footMarkShopBeanList.size() : 0;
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
        // Row IDs equal positions and are not tied to the data.
        return position;
    }
}
