/*
 * Shows project banners as rounded images loaded with Glide from a list the caller supplies and
 * may later replace through setData. onCreateViewHolder always builds a ViewHold, which
 * onBindViewHolder casts back to bind the picture and forward image taps as the row index to an
 * OnViewClickListener.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrevik.component.R;
import com.renrevik.component.bean.SpecialActivityBean;
import com.renrevik.component.view.RoundImageView;

import java.util.List;

public class RecommendProjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SpecialActivityBean.ContentBean.TaxProjectsBean> mData;
    /**
     * Overwritten with each newly inflated row, so it only refers to the most recently created
     * view.
     */
    private View itemView;
    private LayoutInflater mInflater;
    private Context context;

    public RecommendProjectAdapter(Context context, List<SpecialActivityBean.ContentBean.TaxProjectsBean> data) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mData = data;
    }

    /**
     * Keeps the given list reference and redraws every row.
     */
    public void setData(List<SpecialActivityBean.ContentBean.TaxProjectsBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(context).inflate(R.layout.item_recommend_project, parent, false);
        return new ViewHold(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int posIndex) {
        // The cast holds because onCreateViewHolder only ever returns ViewHold.
        ViewHold viewHold = (ViewHold) holder;
        viewHold.rivRecommendProject.setRadius(4);
        // Only the image is bound, with corner radius 4; no placeholder or error image is set.
        Glide.with(context).load(mData.get(posIndex).getImg()).into(viewHold.rivRecommendProject);

        // The tap forwards the bound index straight to onViewClickListener, so a listener must be
        // set before a banner can be tapped.
        viewHold.rivRecommendProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClickListener.onClick(posIndex);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up the row's container, image and text views once per holder so binding does not
     * search the layout again.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {
        private RelativeLayout rlRecommendProject;
        private RoundImageView rivRecommendProject;
        private TextView tvRecommendProject;

        public ViewHold(View itemView) {
            super(itemView);
            rlRecommendProject = (RelativeLayout) itemView.findViewById(R.id.rl_recommend_project);
            rivRecommendProject = (RoundImageView) itemView.findViewById(R.id.riv_recommend_project);
            tvRecommendProject = (TextView) itemView.findViewById(R.id.tv_recommend_project);

        }
    }

    public interface OnViewClickListener {
        void onClick(int position);
    }

    public void setOnViewClickListener(OnViewClickListener mOnViewClickListener) {
        this.onViewClickListener = mOnViewClickListener;
    }

    private OnViewClickListener onViewClickListener;

    /**
     * Returns the position itself as the row id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
