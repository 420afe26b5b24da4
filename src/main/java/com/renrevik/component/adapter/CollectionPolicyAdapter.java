/*
 * Shows collected policy items with a cover image, title, publish date, and a check mark for
 * selection mode. setData supplies the items and a parallel list of check flags, and notifyCheck
 * switches selection mode; both redraw every row. In selection mode a tap flips the row's flag in
 * the caller's list and reports it through imgClick; otherwise it calls click. Binding casts the
 * context to Activity and reads a flag at every position, so the adapter needs an Activity and a
 * check list at least as long as the items.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.component.R;
import com.renrevik.component.bean.CollectPolicyBean;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class CollectionPolicyAdapter extends RecyclerView.Adapter<CollectionPolicyAdapter.ViewHold> {
    private List<CollectPolicyBean.ContentBean.DataBean> mData = new ArrayList<>();
    private Context context;
    /**
     * Empty until setData or notifyCheck provides the caller's list, so binding before then throws
     * IndexOutOfBoundsException.
     */
    private List<Boolean> mListCheck = new ArrayList<>();
    private ItemClickListener mItemClickListener;
    public boolean isShow = false;

    public CollectionPolicyAdapter(Context context, List<CollectPolicyBean.ContentBean.DataBean> followBeans) {
        this.context = context;
        this.mData = followBeans;
    }

    public void setData(List<CollectPolicyBean.ContentBean.DataBean> followBeans, List<Boolean> listCheck) {
        this.mData = followBeans;
        this.mListCheck = listCheck;
        notifyDataSetChanged();
    }

    public void notifyCheck(List<Boolean> listCheck, boolean isShow) {
        this.mListCheck = listCheck;
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collection_policy, parent, false);

        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int selPos) {
        CollectPolicyBean.ContentBean.DataBean bean = mData.get(selPos);
        String img;
        // Content type "3" takes its image from the surface plot address. Any other type,
        // including an empty one, uses the thumbnail address.
        if (!TextUtils.isEmpty(bean.getContentType()) && bean.getContentType().equals("3")) {
            img = bean.getSurfacePlotAddr();
            if (!Utils.isDestroy((Activity) context)) {
                Glide.with(context)
                        .load(img)
                        .apply(new RequestOptions().error(R.mipmap.icon_home_good_default).placeholder(R.mipmap.icon_home_good_default))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgCollectionPolicy);
            }
        } else {
            // only the first of several comma-separated thumbnails is shown
            if (bean.getThumbnailAddr().contains(",")) {
                // For example, "a.jpg,b.jpg" loads a.jpg.
                img = bean.getThumbnailAddr().split(",")[0];
            } else {
                img = bean.getThumbnailAddr();
            }
            if (!Utils.isDestroy((Activity) context)) {
                Glide.with(context)
                        .load(img)
                        .apply(new RequestOptions().error(R.mipmap.icon_home_good_default).placeholder(R.mipmap.icon_home_good_default))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgCollectionPolicy);
            }
        }

        holder.tvItemTitle.setText(bean.getPolicyTitle());
        holder.tvItemTime.setText(bean.getPublishDate());
        // All rows show the check mark only in selection mode, but its selected state always comes
        // from the list, so toggling the mode keeps earlier choices.
        holder.imgItemCheck.setSelected(mListCheck.get(selPos));
        if (isShow) {
            holder.imgItemCheck.setVisibility(View.VISIBLE);
        } else {
            holder.imgItemCheck.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is ignored completely. The index passed back is the
                // position captured at bind time.
                if (null != mItemClickListener) {
                    if (isShow) {
                        // Flips the view and the stored flag together and passes the new value on,
                        // so the caller's list and the screen stay in step.
                        if (holder.imgItemCheck.isSelected()) {
                            holder.imgItemCheck.setSelected(false);
                            mListCheck.set(selPos, false);
                            mItemClickListener.imgClick(selPos, false);
                        } else {
                            holder.imgItemCheck.setSelected(true);
                            mListCheck.set(selPos, true);
                            mItemClickListener.imgClick(selPos, true);
                        }
                    } else {
                        mItemClickListener.click(selPos);
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        private ImageView imgItemCheck;
        private RoundImageView imgCollectionPolicy;
        private TextView tvItemTitle;
        private TextView tvItemTime;

        public ViewHold(View itemView) {
            super(itemView);
            imgItemCheck = itemView.findViewById(R.id.img_item_check);
            imgCollectionPolicy = itemView.findViewById(R.id.img_collection_policy);
            tvItemTitle = itemView.findViewById(R.id.tv_item_title);
            tvItemTime = itemView.findViewById(R.id.tv_item_time);
            imgItemCheck = itemView.findViewById(R.id.img_item_check);
            tvItemTitle = itemView.findViewById(R.id.tv_item_title);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void click(int pos);

        void imgClick(int pos, boolean isCheck);
    }

    /**
     * Gives every position its own view type, so holders are only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
