/*
 * Shows refund proof pictures in a RecyclerView, capped at four rows, where an entry flagged
 * isDefault is the upload slot rather than a real picture. onBindViewHolder draws either the
 * upload icon with a hint based on its index, or the loaded picture with a delete button. Taps go
 * to OnLabelClickListener as a delete, a view of the picture, or an upload request.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrevik.component.R;
import com.renrevik.component.bean.RefundPicBean;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.RoundImageView;

import java.util.List;

public class RefundPicsAdapter extends RecyclerView.Adapter<RefundPicsAdapter.ViewHold> {
    private Context context;
    /**
     * Shared with the caller and not copied; null counts as empty.
     */
    private List<RefundPicBean> mRefundPicBeanList;

    /**
     * The context must be an Activity, since binding casts it for the destroyed check.
     */
    public RefundPicsAdapter(Context context, List<RefundPicBean> commentPicBeans) {
        this.context = context;
        mRefundPicBeanList = commentPicBeans;
    }


    public void setData(List<RefundPicBean> titles) {
        this.mRefundPicBeanList = titles;
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_pic, parent, false);
        ViewHold mViewHold = new ViewHold(itemView);
        return mViewHold;
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int i) {
        final int position = i;
        RefundPicBean cb = mRefundPicBeanList.get(position);
        if (cb.isDefault()) {
            holder.imgRefundPic.setImageResource(R.mipmap.icon_upload);
            // The delete button of the upload slot is made INVISIBLE rather than GONE, so its
            // space in the row stays reserved.
            holder.imgDelPic.setVisibility(View.INVISIBLE);
            // The hint depends on the slot's index: index 0 shows the upload_pic string, index 4
            // hides the hint, and other indexes show the index over 4, so index 2 shows "2/4".
            if (position==0){
                holder.tvPicRemark.setVisibility(View.VISIBLE);
                holder.tvPicRemark.setText(context.getString(R.string.upload_pic));
            }else if (position==4) {
                holder.tvPicRemark.setVisibility(View.INVISIBLE);
            }else {
                holder.tvPicRemark.setVisibility(View.VISIBLE);
                holder.tvPicRemark.setText(position+"/4");
            }
        } else {
            // Picture loading is skipped when the Activity is already destroyed.
            if (!Utils.isDestroy((Activity) context)) {
                holder.imgRefundPic.setRadius(4);
                Glide.with(context).load(cb.getFullProofImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgRefundPic);
            }
            holder.imgDelPic.setVisibility(View.VISIBLE);
            holder.tvPicRemark.setVisibility(View.INVISIBLE);
        }

        holder.imgDelPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLabelClickListener != null)
                    onLabelClickListener.onDelClick(position);
            }
        });
        holder.imgRefundPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLabelClickListener != null) {
                    // The same tap target starts an upload for the default slot and opens the
                    // picture otherwise; nothing happens if no listener is set.
                    if (cb.isDefault()) {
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
        // A null list gives 0; otherwise the size is capped at 4, so 6 entries show 4 rows and 3
        // entries show 3.
        return mRefundPicBeanList == null ? 0 : mRefundPicBeanList.size()<4?mRefundPicBeanList.size():4;
    }

    private OnLabelClickListener onLabelClickListener;

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener;
    }

    /**
     * Caches the picture, hint and delete views of one row.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {
        RoundImageView imgRefundPic;
        TextView tvPicRemark;
        ImageView imgDelPic;

        public ViewHold(View view) {
            super(view);
            imgRefundPic = (RoundImageView) view.findViewById(R.id.img_refund_pic);
            tvPicRemark = (TextView) view.findViewById(R.id.tv_pic_remark);
            imgDelPic = (ImageView) view.findViewById(R.id.img_del_pic);
        }

    }

    public interface OnLabelClickListener {
        void onDelClick(int position);

        void onLookClick(int position);

        void onUploadClick();
    }
}
