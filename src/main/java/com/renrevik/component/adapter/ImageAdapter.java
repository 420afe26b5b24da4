/*
 * Shows one background image at full screen width in RecyclerView rows, with each row's height
 * scaled to keep the image's aspect ratio. setData stores the image path and redraws. Each bind
 * loads that one path as a bitmap so its size is known before the view is sized.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.utils.Utils;

/**
 * 会员店铺背景图适配器
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHol> {
    private Context mContext;
    /**
     * One path is shared by every row. A null path is passed straight to Glide.
     */
    private String path;

    public ImageAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the shared path and rebinds all rows, so each one loads the new image.
     */
    public void setData(String path) {
        this.path = path;
        notifyDataSetChanged();

    }


    @Override
    public ViewHol onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(com.renrevik.component.R.layout.item_vip_shop_image_bg, parent, false);
        ViewHol viewHol = new ViewHol(view);
        return viewHol;
    }

    @Override
    public void onBindViewHolder(final ViewHol holder, int position) {
        // The context is cast to Activity, so it must be one. Binding does nothing after that
        // Activity is destroyed.
        if (!Utils.isDestroy((Activity) mContext)) {
            // The image is loaded into a custom bitmap target instead of straight into the view,
            // so its pixel size can be read before the layout is set.
            Glide.with(mContext).asBitmap().load(path).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    int imageHeight = resource.getHeight();
                    int imageWidth = resource.getWidth();
                    // The cast requires the image view's parent in the row layout to be a
                    // LinearLayout.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.img_vip_shop_bg.getLayoutParams();
                    params.width = DisplayUtil.getDisplayWidth(mContext);
                    // Height equals screen width times image height divided by image width,
                    // multiplied first to keep integer precision. A 750×1500 bitmap on a
                    // 1080-pixel-wide screen gives 1080*1500/750 = 2160.
                    params.height = params.width * imageHeight / imageWidth;
                    holder.img_vip_shop_bg.setLayoutParams(params);
                    holder.img_vip_shop_bg.setImageBitmap(resource);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at ten whatever the path is, and every row shows the same image.
        return 10;
    }

    class ViewHol extends RecyclerView.ViewHolder {
        private ImageView img_vip_shop_bg;

        public ViewHol(View itemView) {
            super(itemView);
            img_vip_shop_bg = (ImageView) itemView.findViewById(com.renrevik.component.R.id.img_vip_shop_bg);
        }
    }

}
