/*
 * Displays a single background image that is loaded through ImageCacheUtils and whose height is
 * set from the screen width on each bind.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.utils.ImageCacheUtils;

/**
 * Shows one image whose source string is imageUrl; there is exactly one row when it is set and none
 * when it is null.
 */
public class ShopDeatilBgAdapter extends RecyclerView.Adapter<ShopDeatilBgAdapter.ViewHold> {
    private Context context;
    private String imageUrl;

    public ShopDeatilBgAdapter(Context context, String imageUrl) {
        this.context = context;
        this.imageUrl = imageUrl;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_detail_bg, parent, false);
        ViewHold holder = new ViewHold(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHold holder, final int position) {
        // The cast needs the image view to be the root of the inflated item, because only direct
        // children of the RecyclerView carry RecyclerView.LayoutParams.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.imgShopDetailBg.getLayoutParams();
        int displayWidth = DisplayUtil.getDisplayWidth(context);
        // The height is five times the display width, so a 1080-pixel-wide screen gives a
        // 5400-pixel-tall row; the width is left as the layout defines it.
        params.height = displayWidth * 5;
        holder.imgShopDetailBg.setLayoutParams(params);

        // A new ImageCacheUtils is built on every bind, and it loads imageUrl into the resized
        // view.
        ImageCacheUtils imageCacheUtils = new ImageCacheUtils(context);
        imageCacheUtils.display(holder.imgShopDetailBg, imageUrl);
    }

    @Override
    public int getItemCount() {
        return imageUrl == null ? 0 : 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        ImageView imgShopDetailBg;

        public ViewHold(View itemView) {
            super(itemView);
            imgShopDetailBg = itemView.findViewById(R.id.img_shop_detail_bg);

        }
    }
}
