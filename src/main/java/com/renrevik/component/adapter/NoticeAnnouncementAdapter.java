/*
 * Shows article titles as a plain text list in a RecyclerView and reports taps on a row by
 * position to the OnViewClickListener. setData either replaces the list and redraws everything or,
 * given a start index, announces the items from that index to the end of the new list as inserted.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.bean.CommerceArticleBean;

import java.util.List;

public class NoticeAnnouncementAdapter extends RecyclerView.Adapter<NoticeAnnouncementAdapter.ViewHold> {

    private Context context;
    private List<CommerceArticleBean.ContentBean.DataBean> mData;
    private LayoutInflater mInflater;
    /**
     * Holds only the view from the most recent onCreateViewHolder call; each holder keeps its own
     * row view.
     */
    private View itemView;
    private OnViewClickListener onViewClickListener;

    public NoticeAnnouncementAdapter(Context context, List<CommerceArticleBean.ContentBean.DataBean> list) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mData = list;
    }

    public void setData(List<CommerceArticleBean.ContentBean.DataBean> titles) {
        this.mData = titles;
        notifyDataSetChanged();
    }

    public void setData(int start, List<CommerceArticleBean.ContentBean.DataBean> likeGoods) {
        this.mData = likeGoods;
        // The count is the new list's size minus start, so a list of 30 with start 20 inserts 10
        // rows at positions 20 to 29; the caller must pass the whole list, not only the new page.
        notifyItemRangeInserted(start, likeGoods.size() - start);
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(context).inflate(R.layout.item_notice_announcement, parent, false);
        return new ViewHold(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, final int posIndex) {
        CommerceArticleBean.ContentBean.DataBean dataBean = mData.get(posIndex);
        // A null entry keeps the holder's earlier title but still gets a click listener for its
        // position.
        if (dataBean != null) {
            holder.tvNoticeAnnouncementTitle.setText(dataBean.getTitle());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    // posIndex is the position captured at this bind; the listener is replaced
                    // each time the holder is bound again.
                    onViewClickListener.onClick(posIndex);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnViewClickListener {
        void onClick(int index);
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        TextView tvNoticeAnnouncementTitle;

        public ViewHold(View itemView) {
            super(itemView);
            tvNoticeAnnouncementTitle = itemView.findViewById(R.id.tv_notice_announcement_title);
        }

    }

}
