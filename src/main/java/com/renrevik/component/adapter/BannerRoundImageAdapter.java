/*
 * Abstract banner adapter whose pages are rounded, center-cropped NiceImageView images. Subclasses
 * bind each data item of type T to the BannerImageHolder.
 */
package com.renrevik.component.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrevik.component.view.NiceImageView;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

public abstract class BannerRoundImageAdapter<T> extends BannerAdapter<T, BannerImageHolder> {
    public BannerRoundImageAdapter(List<T> datas) {
        super(datas);
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        NiceImageView imageView = new NiceImageView(parent.getContext());
        imageView.setAdjustViewBounds(true);
        //设置图片圆角角度
        imageView.setCornerRadius(8);
        // Both dimensions match the parent, so each page fills the banner area; CENTER_CROP then
        // trims the image instead of letting it letterbox.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerImageHolder(imageView);
    }
}
