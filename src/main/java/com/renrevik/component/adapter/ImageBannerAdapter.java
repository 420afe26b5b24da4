/*
 * Feeds a banner carousel with image URLs, one rounded image page per entry. The image type chosen
 * in the constructor picks which error picture a failed load shows. Each bind keeps the page's
 * current drawable as the placeholder, and animation is turned off.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrevik.component.R;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.RoundImageView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageBannerAdapter extends BannerAdapter<String, RecyclerView.ViewHolder> {
    protected Context mContext;
    //数据集合
    protected List<String> mDataList = new ArrayList<>();
    protected LayoutInflater mInflater;
    private ItemClickListener mItemClickListener;
    // 1 时加载失败显示 icon_goods_image_default，否则显示 icon_goods_image_default_new
    private int imageSizeType = 0;


    public ImageBannerAdapter(Context context, List<String> list,int imageSizeType) {
        // The list goes to the banner base class and is also kept in mDataList, which getItemCount
        // reads, so it must not be null.
        super(list);
        this.mContext = context;
        this.mDataList = list;
        this.imageSizeType = imageSizeType;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int i) {
        return new ImageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_banner_image, parent, false));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, String data, int position, int size) {
        setImage(holder, data, position, size);
    }

    private void setImage(RecyclerView.ViewHolder holder, String data, int position, int size) {
        RoundImageView feedImage = ((ImageHolder) holder).image;
        // A corner radius of 8 is applied on every bind.
        feedImage.setRadius(8);

        // The context is cast to Activity, so it must be one. Pages are not loaded after that
        // Activity is destroyed.
        if (!Utils.isDestroy((Activity) mContext)) {

            if (imageSizeType == 1) {
                // Using the view's current drawable as the placeholder, with animation off, keeps
                // the previous picture on screen until the new one arrives instead of flashing
                // blank.
                Glide.with(mContext)
                        .load(data)
                        .placeholder(feedImage.getDrawable())
                        .dontAnimate()
                        .error(R.mipmap.icon_goods_image_default)
                        .into(feedImage);
            } else {
                Glide.with(mContext)
                        .load(data)
                        .placeholder(feedImage.getDrawable())
                        .dontAnimate()
                        .error(R.mipmap.icon_goods_image_default_new)
                        .into(feedImage);
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }


    /**
     * The callback carries no position.
     */
    public interface ItemClickListener {
        void click();
    }

    //图片轮播
    class ImageHolder extends RecyclerView.ViewHolder {
        private RoundImageView image;

        public ImageHolder(View view) {
            super(view);
            image = (RoundImageView) view.findViewById(R.id.banner_iv);
        }
    }

    /**
     * Counts the list given to the constructor.
     */
    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
