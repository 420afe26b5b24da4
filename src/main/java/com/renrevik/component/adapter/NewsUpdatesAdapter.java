/*
 * Lists article entries as cards with a rounded thumbnail, a title and a publish time in a
 * RecyclerView. Every bind sizes the thumbnail from the screen width, then loads the image with
 * Glide, using a default shop icon as placeholder and on error. One setData overload replaces the
 * list and redraws everything; the other announces the tail of a longer list as newly inserted.
 * Taps on a card report its position to the OnViewClickListener.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.bean.CommerceArticleBean;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.RoundImageView;

import java.util.List;

public class NewsUpdatesAdapter extends RecyclerView.Adapter<NewsUpdatesAdapter.ViewHold> {

    private Context context;
    private List<CommerceArticleBean.ContentBean.DataBean> mData;
    private LayoutInflater mInflater;

    private OnViewClickListener onViewClickListener;

    public NewsUpdatesAdapter(Context context, List<CommerceArticleBean.ContentBean.DataBean> list) {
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
        // Expects the full list with new items appended from index start; with start 10 and a list
        // of 25, items 10 to 24 are announced as 15 inserted rows.
        notifyItemRangeInserted(start, likeGoods.size() - start);
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_updates, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, final int posIndex) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rivNewsUpdates.getLayoutParams();
        // The thumbnail spans the screen width less 56dp and keeps a 319:180 ratio; on a
        // 1080-pixel screen where 56dp is 168 pixels, width is 912 and height is 912*180/319 = 514
        // after integer division.
        params.width = DisplayUtil.getResolutionX(context) - DisplayUtil.dip2px(context, 56.0F);
        params.height = params.width * 180 / 319;
        holder.rivNewsUpdates.setLayoutParams(params);
        // Radius is set on every bind, since a recycled holder is only known to carry whatever its
        // last bind left on it.
        holder.rivNewsUpdates.setRadius(8);
        CommerceArticleBean.ContentBean.DataBean dataBean = mData.get(posIndex);
        if (dataBean != null) {
            holder.tvNewsUpdatesTitle.setText(dataBean.getTitle());
            holder.tvNewsUpdatesTime.setText(dataBean.getPublishTimeStr());
            // The context is cast to Activity here, so the adapter must be built with an Activity
            // context; Glide is only called when Utils.isDestroy reports false for it.
            if (!Utils.isDestroy((Activity) context)) {
                Glide.with(context)
                        .load(dataBean.getThumbnailAddr())
                        .apply(new RequestOptions().error(R.mipmap.icon_shop_default).placeholder(R.mipmap.icon_shop_default))
                        .into(holder.rivNewsUpdates);
            }
        }

        // The listener is set even when the entry is null, so every card still reports its bound
        // position on a tap.
        holder.llNewsUpdates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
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

    private void initView() {

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnViewClickListener {
        void onClick(int index);
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        RoundImageView rivNewsUpdates;
        TextView tvNewsUpdatesTitle;
        TextView tvNewsUpdatesTime;
        LinearLayout llNewsUpdates;
        View itemView;


        public ViewHold(View itemView) {
            super(itemView);
            rivNewsUpdates = itemView.findViewById(R.id.riv_news_updates);
            tvNewsUpdatesTitle = itemView.findViewById(R.id.tv_news_updates_title);
            tvNewsUpdatesTime = itemView.findViewById(R.id.tv_news_updates_time);
            llNewsUpdates = itemView.findViewById(R.id.ll_news_updates);
            rivNewsUpdates = itemView.findViewById(R.id.riv_news_updates);
        }

    }

}
