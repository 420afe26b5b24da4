/*
 * Shows a grid of at most four square picture cells for feedback proof images, plus an upload
 * cell. Items flagged as default show an upload icon and a remark. Other items load their image
 * through Glide and show a delete button. Taps go to a three-way listener: upload for a default
 * cell, view or delete for a picture cell. The context must be an Activity, because binding casts
 * it to check whether the Activity is destroyed.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.bean.RefundPicBean;
import com.renrevik.component.utils.Utils;

import java.util.List;

public class FeedbackPicAdapter extends RecyclerView.Adapter<FeedbackPicAdapter.ViewHold> {

    private Context context;

    /**
     * Held by reference; the caller owns the list, including where the default upload item sits.
     */
    private List<RefundPicBean> mPicBeanList;

    private OnLabelClickListener onLabelClickListener;

    public interface OnLabelClickListener {
        void onUploadClick();
        void onLookClick(int position);
        void onDelClick(int position);
    }

    public FeedbackPicAdapter(Context context, List<RefundPicBean> mPicBeanList) {
        this.context = context;
        this.mPicBeanList = mPicBeanList;
    }

    public void setData(List<RefundPicBean> mPicBeans) {
        this.mPicBeanList = mPicBeans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_feedback_pic, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        // No null check: binding relies on getItemCount returning zero for a null list and on the
        // list holding no null entries.
        RefundPicBean picBean = mPicBeanList.get(position);

        // four square cells share the screen width minus the fixed margins
        int itemSize = (DisplayUtil.getResolutionX(context) - DisplayUtil.dip2px(context, 94.0F)) / 4;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        // New layout parameters are built on every bind, so a recycled holder always gets the size
        // for the current screen width.
        holder.imgFeedbackPic.setLayoutParams(layoutParams);
        if (picBean.isDefault()) {
            // The delete button stays INVISIBLE, not GONE, so the upload cell keeps the same
            // layout as a picture cell.
            holder.imgFeedbackPic.setImageResource(R.mipmap.icon_feedback_upload_pic);
            holder.imgDelPic.setVisibility(View.INVISIBLE);
            holder.tvPicRemark.setVisibility(View.VISIBLE);
        } else {
            // When the Activity is destroyed, no load starts and the view keeps whatever image it
            // last showed.
            if (!Utils.isDestroy((Activity) context)) {
                Glide.with(context).load(picBean.getFullProofImg())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgFeedbackPic);
            }
            holder.imgDelPic.setVisibility(View.VISIBLE);
            holder.tvPicRemark.setVisibility(View.INVISIBLE);
        }

        // The delete listener is attached to every cell, but on a default cell the button is
        // invisible, so it cannot be tapped there.
        holder.imgDelPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLabelClickListener != null) {
                    onLabelClickListener.onDelClick(position);
                }
            }
        });

        // The handler captures this bind's item, so the choice between upload and view follows the
        // item as it was when the row was bound.
        holder.imgFeedbackPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLabelClickListener != null) {
                    if (picBean.isDefault()) {
                        onLabelClickListener.onUploadClick();
                    } else {
                        onLabelClickListener.onLookClick(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the cells at four; with six items, only positions 0 to 3 are ever bound.
        return mPicBeanList == null ? 0 : (mPicBeanList.size() < 4 ? mPicBeanList.size() : 4);
    }

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {

        ImageView imgFeedbackPic;
        TextView tvPicRemark;
        ImageView imgDelPic;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            this.imgFeedbackPic = itemView.findViewById(R.id.img_feedback_pic);
            this.tvPicRemark = itemView.findViewById(R.id.tv_pic_remark);
            this.imgDelPic = itemView.findViewById(R.id.img_del_pic);
        }
    }
}
