/*
 * Supplies the horizontal strip of video cards shown inside a video-list row of
 * PolicyRecommendAdapter. The outer adapter creates one instance per row, passes in the entry's
 * nested list through setData on every bind and sets a click listener that receives the card's
 * index within that list. Every card is given the same fixed size when it is created.
 */
package com.renrevik.component.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.bean.PolicyRecommendBean;
import com.renrevik.component.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class PolicyRecommendVideoAdapter extends RecyclerView.Adapter<PolicyRecommendVideoAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 until setData is called; setData then replaces it with
     * the caller's own list, which must not be null.
     */
    private List<PolicyRecommendBean.ContentBean.DataBean> policyRecommendDtoLists = new ArrayList<>();
    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    public PolicyRecommendVideoAdapter(Context context) {
        this.mContext = context;

    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<PolicyRecommendBean.ContentBean.DataBean> policyRecommendDtoLists) {
        this.policyRecommendDtoLists = policyRecommendDtoLists;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_policy_recommend_video_list_item, parent, false);
        ViewHolder itemViewHolder = new ViewHolder(view);
        //设置除了padding之外的item尺寸
        ViewGroup.LayoutParams mItemParam = itemViewHolder.rlPolicyRecommendVideoListItem.getLayoutParams();
        // Cards are 204dp wide and four thirds as tall; if dip2px returns 612 for 204dp, the
        // height is 612 * 4 / 3 = 816. Sizing once at creation is enough because the size does not
        // depend on the entry.
        int itemWidth = DisplayUtil.dip2px(mContext, 204f);
        int itemHeight = DisplayUtil.dip2px(mContext, 204f) * 4 / 3;
        //按照item指定宽高设置布局参数
        mItemParam.width = itemWidth;
        mItemParam.height = itemHeight;
        itemViewHolder.rlPolicyRecommendVideoListItem.setLayoutParams(mItemParam);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int selPos) {
        PolicyRecommendBean.ContentBean.DataBean dataBean = policyRecommendDtoLists.get(selPos);
        holder.tvPolicyRecommendVideoListItem.setText(dataBean.getTitle());
        String str = policyRecommendDtoLists.get(selPos).getThumbnailAddr();
        // isEmpty keeps a null or empty address out of the split; a comma list uses only its first
        // part, and any other address goes to Glide unchanged.
        if (!TextUtils.isEmpty(str) && str.contains(",")) {
            String[] thumbnailAddr = str.split(",");
            Glide.with(mContext)
                    .load(thumbnailAddr[0])
                    .apply(new RequestOptions().placeholder(R.mipmap.icon_brand_default).error(R.mipmap.icon_brand_default))
                    .into(holder.ivPolicyRecommendVideoListItem);
        } else {
            Glide.with(mContext)
                    .load(str)
                    .apply(new RequestOptions().placeholder(R.mipmap.icon_brand_default).error(R.mipmap.icon_brand_default))
                    .into(holder.ivPolicyRecommendVideoListItem);
        }
        // Reports the card's index within this list as captured at bind time; the outer adapter
        // pairs it with the row position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(selPos);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return policyRecommendDtoLists.size();
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlPolicyRecommendVideoListItem;
        private RoundImageView ivPolicyRecommendVideoListItem;
        private TextView tvPolicyRecommendVideoListItem;

        public ViewHolder(View itemView) {
            super(itemView);
            rlPolicyRecommendVideoListItem = itemView.findViewById(R.id.rl_policy_recommend_video_list_item);
            ivPolicyRecommendVideoListItem = itemView.findViewById(R.id.iv_policy_recommend_video_list_item);
            tvPolicyRecommendVideoListItem = itemView.findViewById(R.id.tv_policy_recommend_video_list_item);
            ivPolicyRecommendVideoListItem.setRadius(4);
        }
    }
}
