/*
 * Shows picture URLs as rounded thumbnails, at most four of them, and reports the tapped URL
 * string rather than its position to ItemListener. setData replaces the list and redraws.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.component.R;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.RoundImageView;

import java.util.HashMap;
import java.util.List;

public class HistoryPicAdapter extends RecyclerView.Adapter<HistoryPicAdapter.ViewHold> {
    private List<String> mList;
    private Context context;
    private ItemListener mItemListener;
    private HashMap<Integer, View> viewMap = new HashMap<Integer, View>();

    public HistoryPicAdapter(Context context, List<String> pics) {
        this.context = context;
        this.mList = pics;
    }

    public void setData(List<String> pics) {
        this.mList = pics;
        notifyDataSetChanged();
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        RoundImageView img_history_pic;

        public ViewHold(View itemView) {
            super(itemView);
            img_history_pic = itemView.findViewById(R.id.img_history_pic);

        }
    }

    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        ViewHold viewHold = new ViewHold(view);
        return viewHold;
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        String pic = mList.get(position);

        // The context is cast to Activity; the corner radius and image load are both skipped once
        // the activity is reported destroyed.
        if (!Utils.isDestroy((Activity) context)) {
            holder.img_history_pic.setRadius(4);
            Glide.with(context).load(pic).apply(new RequestOptions().error(R.mipmap.icon_shop_default).placeholder(R.mipmap.icon_shop_default)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img_history_pic);
        }

        // The listener sits on the image view rather than the row and passes the URL captured for
        // this bind.
        holder.img_history_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemListener != null) {
                    mItemListener.childClick(pic);

                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, 6 URLs yield 4 rows, 2 URLs yield 2, and a null list yields 0.
        int item = 0;
        if (mList == null) {
            item = 0;
        } else {
            // at most four pictures are shown
            item = mList.size() < 4 ? mList.size() : 4;
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface ItemListener {
        void childClick(String pic);
    }

    /**
     * Until this is called, taps on thumbnails do nothing.
     */
    public void setItemListener(ItemListener listener) {
        mItemListener = listener;
    }
}
