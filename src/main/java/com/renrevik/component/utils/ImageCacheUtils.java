package com.renrevik.component.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Shows network images with a disk cache, so a picture seen once loads from the device next
 * time.
 */
public class ImageCacheUtils {

    private final Context context;

    public ImageCacheUtils(Context context) {
        this.context = context;
    }

    public void display(ImageView imageView, String url) {
        if (Utils.isDestroy(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
