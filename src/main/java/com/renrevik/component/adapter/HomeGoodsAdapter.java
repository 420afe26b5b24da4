/*
 * Binds a mixed home feed of goods cards, banner carousels and ad images in one RecyclerView,
 * choosing each row's layout from its entry's result type: 1 for goods, 2 for banner, anything
 * else for an ad. Goods and ad rows draw from the entry's body, and banner rows draw from its
 * banner list. Images load through Glide only when Utils.isDestroy returns false for the context,
 * which is cast to Activity and so must be one. Image heights are set after layout by one-shot
 * global layout listeners that size a view from a width and a ratio, and taps go to a single
 * ItemClickListener with the row position, or the page index for banner taps.
 */
package com.renrevik.component.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.bean.BannerListBean;
import com.renrevik.component.bean.HomeGoodsAdBeanNew;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.RoundImageView;
import com.renrevik.component.view.TypefaceTextView;
import com.youth.banner.Banner;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.List;

public class HomeGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Replaced on every banner bind by initBanner, so it holds only the most recently created
     * banner adapter.
     */
    private BannerRoundImageAdapter bannerImageAdapter;
    private List<HomeGoodsAdBeanNew.ContentDTO.DataDTO> mData;
    /**
     * These must equal the result types carried by the entries, because getItemViewType passes the
     * raw result type straight to onCreateViewHolder.
     */
    private int BANNER = 2;
    private int GOODS = 1;
    private int AD = 0;

    public HomeGoodsAdapter(Context context, List<HomeGoodsAdBeanNew.ContentDTO.DataDTO> datas) {
        this.context = context;
        this.mData = datas;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(List<HomeGoodsAdBeanNew.ContentDTO.DataDTO> datas) {
        mData = datas;
        notifyDataSetChanged();
    }

    /**
     * The list reference is swapped for datas, and datas.size() - itemCount rows are reported as
     * inserted starting at itemCount, with no full redraw.
     */
    public void setData(int itemCount, List<HomeGoodsAdBeanNew.ContentDTO.DataDTO> datas) {
        // Only the tail is announced, so the first itemCount entries of datas must be the rows
        // RecyclerView already shows, in the same order. Those earlier rows are not rebound.
        mData = datas;
        notifyItemRangeInserted(itemCount, datas.size() - itemCount);
    }

    /**
     * Sets the view's height to its laid-out width times ratio. The listener runs on each global
     * layout until the view has a nonzero width, then applies the size once and unregisters
     * itself. A view not yet measured is therefore sized on a later pass, and a ratio of 1 makes
     * it square.
     */
    public static void setWidthHeightRatio(Context context, final View view, final float ratio) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //视图加载完毕，获得宽度
                int width = view.getWidth();
                if (width > 0) {
                    view.getLayoutParams().width = width;
                    view.getLayoutParams().height = (int) (width * ratio);
                    view.requestLayout();
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Unlike setWidthHeightRatio, the width comes from the display rather than the view: half of
     * the display width after subtracting dip2px(context, 16). For a 1080 px display and a dip2px
     * result of 48, the width is 1032 / 2 = 516 px. With the banner ratio 1.2816092, the height is
     * (int) 661.31 = 661 px.
     */
    public static void setWidthHeightRatioBanner(Context context, final View view, final float ratio) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int displayWidth = DisplayUtil.getDisplayWidth(context);
                int width = (displayWidth - DisplayUtil.dip2px(context, 16)) / 2;
                if (width > 0) {
                    view.getLayoutParams().width = width;
                    view.getLayoutParams().height = (int) (width * ratio);
                    view.requestLayout();
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Sizes the ad view like setWidthHeightRatio and only then starts the Glide load, so the image
     * is requested after the view has its final height. The request asks for the source's original
     * size and caches all versions on disk.
     */
    public static void setWidthHeightRatioAd(Context context, final ImageView view, final float ratio, final String imageUrl) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //视图加载完毕，获得宽度
                int width = view.getWidth();
                if (width > 0) {
                    view.getLayoutParams().width = width;
                    view.getLayoutParams().height = (int) (width * ratio);
                    view.requestLayout();
                    // The load is skipped when Utils.isDestroy returns true, but the listener is
                    // still removed below, so it is not retried on later layouts.
                    if (!Utils.isDestroy((Activity) context)) {
                        Glide.with(context).load(imageUrl).apply(new RequestOptions()
                                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(view);
                    }
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's raw result type is the view type. onCreateViewHolder maps 1 and 2 and treats
        // every other value as an ad.
        return mData.get(position).getResultType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == GOODS) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_home_goods, parent, false);
            return new ViewHold(itemView);
        } else if (viewType == BANNER) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_home_goods_banner, parent, false);
            return new BannerViewHold(itemView);
        } else {
            itemImageView = LayoutInflater.from(context).inflate(R.layout.item_home_good_ad, parent, false);
            return new ImageViewHold(itemImageView);
        }
    }

    /**
     * Hold the last inflated goods or banner view and the last inflated ad view; each
     * onCreateViewHolder call overwrites them.
     */
    private View itemView, itemImageView;

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Read for every row type but used only by goods and ad rows. With a null body those rows
        // keep whatever the recycled holder last showed, while their click listeners are still
        // set.
        HomeGoodsAdBeanNew.ContentDTO.DataDTO.BodyDTO body = mData.get(position).getBody();
        if (holder instanceof ViewHold) {
            if (body != null) {
                RequestOptions options = new RequestOptions()
                        .error(R.mipmap.icon_ver_goods_default)  //展位图
                        .placeholder(R.mipmap.icon_ver_goods_default);
                // Keeps the goods image square. Each bind registers another one-shot listener on
                // the holder's image view.
                setWidthHeightRatio(context, ((ViewHold) holder).imgHomeGoodsItem, 1f);
                if (!Utils.isDestroy((Activity) context)) {
                    Glide.with(context).load(body.getImgSrc())
                            .apply(options)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)//表示缓存所有版本图片
                            .into(((ViewHold) holder).imgHomeGoodsItem);
                }
                // A welfare text replaces the tag row. Without one, the tag row is limited to one
                // line and shows up to two tags, or is hidden when there are none.
                if (!TextUtils.isEmpty(body.getGoodWelfare())) {
                    ((ViewHold) holder).llHomeGoodsWelfare.setVisibility(View.VISIBLE);
                    ((ViewHold) holder).flHomeGoodsTags.setVisibility(View.GONE);
                    ((ViewHold) holder).tvHomeGoodsWelfare.setText(body.getGoodWelfare());
                } else {
                    ((ViewHold) holder).llHomeGoodsWelfare.setVisibility(View.GONE);
                    ((ViewHold) holder).flHomeGoodsTags.setVisibility(View.VISIBLE);
                    ((ViewHold) holder).flHomeGoodsTags.setMaxLine(1);
                    if (body.getFullGoodTags() != null && body.getFullGoodTags().size() > 0) {
                        (((ViewHold) holder).flHomeGoodsTags).setVisibility(View.VISIBLE);
                        initFlowLayout(body.getFullGoodTags(), (ViewHold) holder);
                    } else {
                        (((ViewHold) holder).flHomeGoodsTags).setVisibility(View.GONE);
                    }
                }
                (((ViewHold) holder).tvHomeGoodsNameItem).setText(body.getGoodTitle());
                // An empty price, or a numeric price of 0 or less, shows the free label instead of
                // the price block. That label uses the zero-price description when present and
                // R.string.free otherwise. A positive numeric price, or any text NumberUtils.isNum
                // rejects, is printed unchanged in the price block.
                if (!TextUtils.isEmpty(body.getPrice())) {
                    //有价格
                    if (NumberUtils.isNum(body.getPrice())) {
                        if (Float.parseFloat(body.getPrice()) <= 0) {
                            ((ViewHold) holder).tvHomeGoodsFree.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(body.getZeroPriceTypeDesc())) {
                                (((ViewHold) holder).tvHomeGoodsFree).setText(body.getZeroPriceTypeDesc());
                            } else {
                                (((ViewHold) holder).tvHomeGoodsFree).setText(context.getString(R.string.free));
                            }
                            (((ViewHold) holder).llHomeGoodsPrice).setVisibility(View.GONE);
                        } else {
                            ((ViewHold) holder).tvHomeGoodsFree.setVisibility(View.GONE);
                            (((ViewHold) holder).llHomeGoodsPrice).setVisibility(View.VISIBLE);
                            (((ViewHold) holder).tvHomeGoodsPriceItem).setText(body.getPrice());
                        }
                    } else {
                        ((ViewHold) holder).tvHomeGoodsFree.setVisibility(View.GONE);
                        (((ViewHold) holder).llHomeGoodsPrice).setVisibility(View.VISIBLE);
                        (((ViewHold) holder).tvHomeGoodsPriceItem).setText(body.getPrice());
                    }
                } else {
                    ((ViewHold) holder).tvHomeGoodsFree.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(body.getZeroPriceTypeDesc())) {
                        (((ViewHold) holder).tvHomeGoodsFree).setText(body.getZeroPriceTypeDesc());
                    } else {
                        (((ViewHold) holder).tvHomeGoodsFree).setText(context.getString(R.string.free));
                    }
                    (((ViewHold) holder).llHomeGoodsPrice).setVisibility(View.GONE);
                }
                // A value that passes NumberUtils.isNum and parses above 999, such as 1500, is
                // shown as 999+, and 42 is shown as 42. An empty or non-numeric value shows 0.
                if (!TextUtils.isEmpty(body.getRecentServiceValue())) {
                    if (NumberUtils.isNum(body.getRecentServiceValue())) {
                        if (Integer.parseInt(body.getRecentServiceValue()) > 999) {
                            (((ViewHold) holder).tvHomeGoodsService).setText("近期服务 999+");
                        } else {
                            ((ViewHold) holder).tvHomeGoodsService.setText("近期服务 " + body.getRecentServiceValue());
                        }
                    } else {
                        ((ViewHold) holder).tvHomeGoodsService.setText("近期服务 " + 0);
                    }
                } else {
                    ((ViewHold) holder).tvHomeGoodsService.setText("近期服务 " + 0);
                }
            }
            // The position captured here comes from this bind; rows appended through setData(int,
            // list) come after it and do not shift it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        (mItemClickListener).click(position);
                    }
                }
            });
            (((ViewHold) holder).tvHomeGoodsAsk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        (mItemClickListener).chatClick(position);
                    }
                }
            });
        } else if (holder instanceof BannerViewHold) {
            //看商品填充banner
            if (mData.get(position).getBannerList() != null && mData.get(position).getBannerList().size() > 0) {
                // Runs only when the banner list has entries; otherwise the recycled holder keeps
                // what it last showed. The container is sized from the display width, not from its
                // own laid-out width.
                setWidthHeightRatioBanner(context, ((BannerViewHold) holder).flHomeBanner, 1.2816092f);
                // Each bind builds a new banner adapter and starts auto-looping, then rebuilds the
                // dot row for the same page count.
                initBanner((BannerViewHold) holder, mData.get(position).getBannerList());
                setOvalLayout((BannerViewHold) holder, mData.get(position).getBannerList().size());
            }
        } else {
            // A null body skips the image, but the ad click listener below is still set.
            if (body != null) {
                ((ImageViewHold) holder).ivHomeGoodAd.setRadius(4);
                // The ad height follows the server's height/width. For "750" x "300" the ratio is
                // 0.4, so a 343 px wide view becomes 137 px tall. A height or width that is 0 or
                // non-numeric gives ratio 0, and the image then loads without resizing.
                if (!TextUtils.isEmpty(body.getWidth()) && !TextUtils.isEmpty(body.getHeight())) {
                    float width = 0, height = 0;
                    if (NumberUtils.isNum(body.getWidth())) {
                        width = Float.parseFloat(body.getWidth());
                    }
                    if (NumberUtils.isNum(body.getHeight())) {
                        height = Float.parseFloat(body.getHeight());
                    }
                    float ratio = width != 0 ? height / width : 0;
                    if (ratio != 0) {
                        setWidthHeightRatioAd(context, ((ImageViewHold) holder).ivHomeGoodAd, ratio, body.getImageUrl());
                    } else {
                        if (!Utils.isDestroy((Activity) context)) {
                            Glide.with(context).load(body.getImageUrl()).apply(new RequestOptions()
                                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(((ImageViewHold) holder).ivHomeGoodAd);
                        }
                    }
                } else {
                    // Without both a width and a height, the image loads at its original size and
                    // the view's height is left to the layout.
                    if (!Utils.isDestroy((Activity) context)) {
                        Glide.with(context).load(body.getImageUrl()).apply(new RequestOptions()
                                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(((ImageViewHold) holder).ivHomeGoodAd);
                    }
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        (mItemClickListener).adClick(position);
                    }
                }
            });
        }
    }

    private void initBanner(BannerViewHold bannerViewHold, List<BannerListBean> imgUrls) {
        // Each page loads its imageUrl into the holder's image view, using the vertical default
        // banner image as both placeholder and error image.
        bannerImageAdapter = new BannerRoundImageAdapter<BannerListBean>(imgUrls) {
            @Override
            public void onBindView(BannerImageHolder holder, BannerListBean data, int position, int size) {
                if (!Utils.isDestroy((Activity) context)) {
                    Glide.with(holder.itemView)
                            .load(data.getImageUrl())
                            .apply(new RequestOptions()
                                    .error(R.mipmap.icon_home_banner_default_ver)  //展位图
                                    .placeholder(R.mipmap.icon_home_banner_default_ver))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)//表示缓存所有版本图片
                            .into(holder.imageView);
                }
            }
        };
        // Clips the banner to a rectangle with corners rounded by dip2px(context, 8), taken from
        // the view's current size each time the outline is requested.
        bannerViewHold.banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dip2px(context, 8));
            }
        });
        bannerViewHold.banner.setClipToOutline(true);
        bannerViewHold.banner.setAdapter(bannerImageAdapter, true)
                .setIndicator(new RectangleIndicator(context), false)
                .isAutoLoop(true)
                .setOnBannerListener(new OnBannerListener() {
                    // The position here is the page index within this banner's list, not the
                    // adapter row.
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        if (mItemClickListener != null) {
                            (mItemClickListener).bannerClick(position);
                        }
                    }
                })
                .start();
    }

    /**
     * Rebuilds the dot row under a banner: one inflated dot per page with the first marked
     * selected, or the row hidden entirely when there is only one page. curIndex is reset to 0 so
     * it matches the first dot before any page change arrives.
     */
    public void setOvalLayout(BannerViewHold bannerViewHold, final int pageCount) {
        bannerViewHold.llDot.removeAllViews();
        bannerViewHold.curIndex = 0;
        if (pageCount > 1) {
            bannerViewHold.llDot.setVisibility(View.VISIBLE);
            for (int i = 0; i < pageCount; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.dot_banner, null);//获得布局文件
                if (i == bannerViewHold.curIndex) {
                    ((ImageView) view.findViewById(R.id.v_dot)).setImageResource(R.drawable.dot_banner_sel);
                } else {
                    ((ImageView) view.findViewById(R.id.v_dot)).setImageResource(R.drawable.dot_banner_normal);
                }
                bannerViewHold.llDot.addView(view);
            }
        } else {
            bannerViewHold.llDot.setVisibility(View.GONE);
        }
        // The banner keeps one page listener, so this replaces the one from the last bind.
        bannerViewHold.banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Single-page banners have no dots, so the listener does nothing for them.
                if (pageCount > 1) {
                    // The old dot is only reset when it exists in this row.
                    if (bannerViewHold.curIndex < pageCount) {
                        ((ImageView) bannerViewHold.llDot.getChildAt(bannerViewHold.curIndex).findViewById(R.id.v_dot)).setImageResource(R.drawable.dot_banner_normal);
                    }
                    ((ImageView) bannerViewHold.llDot.getChildAt(position).findViewById(R.id.v_dot)).setImageResource(R.drawable.dot_banner_sel);
                    // Remembers the selected dot so the next page change can switch it back to
                    // normal.
                    bannerViewHold.curIndex = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * flow商品标签
     */
    @SuppressLint("NewApi")
    private void initFlowLayout(List<HomeGoodsAdBeanNew.ContentDTO.DataDTO.BodyDTO.FullGoodTagsDTO> labels, ViewHold viewHold) {
        // Clears the tags left from the previous bind of this recycled holder. At most the first
        // two labels are shown, the first in red and the second in orange.
        viewHold.flHomeGoodsTags.removeAllViews();
        TextView label = null;
        for (int i = 0; i < Math.min(labels.size(), 2); i++) {
            label = (TextView) mInflater.inflate(R.layout.flow_shop_goods_tags, viewHold.flHomeGoodsTags, false);
            label.setText(labels.get(i).getLabelName());
            if (i == 0) {
                label.setBackgroundResource(R.drawable.bg_item_tab_red);
                label.setTextColor(context.getResources().getColor(R.color.color_ef3030));
            } else {
                label.setBackgroundResource(R.drawable.bg_item_tab_orange);
                label.setTextColor(context.getResources().getColor(R.color.color_e3881d));
            }
            viewHold.flHomeGoodsTags.addView(label);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows, which also keeps getItemViewType and onBindViewHolder from
        // being called.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Views of one goods card, looked up once per inflated item_home_goods layout and reused
     * across binds.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {
        YLCircleImageView imgHomeGoodsItem;
        TextView tvHomeGoodsNameItem, tvHomeGoodsWelfare, tvHomeGoodsService, tvHomeGoodsAsk, tvHomeGoodsFree;
        TypefaceTextView tvHomeGoodsPriceItem;
        FlowLayoutNew flHomeGoodsTags;
        RelativeLayout llHomeGoodsWelfare;
        LinearLayout llHomeGoodsPrice;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            imgHomeGoodsItem = itemView.findViewById(R.id.img_home_goods_item);
            tvHomeGoodsNameItem = itemView.findViewById(R.id.tv_home_goods_name_item);
            tvHomeGoodsPriceItem = itemView.findViewById(R.id.tv_home_goods_price_item);
            flHomeGoodsTags = itemView.findViewById(R.id.fl_home_goods_tags);
            llHomeGoodsWelfare = itemView.findViewById(R.id.ll_home_goods_welfare);
            tvHomeGoodsWelfare = itemView.findViewById(R.id.tv_home_goods_welfare);
            tvHomeGoodsService = itemView.findViewById(R.id.tv_home_goods_service);
            tvHomeGoodsAsk = itemView.findViewById(R.id.tv_home_goods_ask);
            tvHomeGoodsFree = itemView.findViewById(R.id.tv_home_goods_free);
            llHomeGoodsPrice = itemView.findViewById(R.id.ll_home_goods_price);
        }
    }

    /**
     * 商品广告位
     */
    public static class ImageViewHold extends RecyclerView.ViewHolder {
        RoundImageView ivHomeGoodAd;

        public ImageViewHold(@NonNull View itemView) {
            super(itemView);
            ivHomeGoodAd = itemView.findViewById(R.id.iv_home_good_ad);
        }
    }


    /**
     * 区域banner
     */
    public static class BannerViewHold extends RecyclerView.ViewHolder {
        FrameLayout flHomeBanner;
        Banner banner;
        LinearLayout llDot;
        /**
         * Index of the dot currently drawn as selected. setOvalLayout resets it and onPageSelected
         * updates it.
         */
        int curIndex = 0;

        public BannerViewHold(@NonNull View itemView) {
            super(itemView);
            flHomeBanner = itemView.findViewById(R.id.fl_home_banner);
            banner = itemView.findViewById(R.id.banner);
            llDot = itemView.findViewById(R.id.ll_dot);
        }
    }

    /**
     * Single receiver for all four click kinds. Every forwarding call checks it for null, so taps
     * before setItemClickListener are ignored.
     */
    private ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * click and chatClick receive a goods row position and adClick an ad row position. bannerClick
     * receives a page index inside one banner.
     */
    public interface ItemClickListener {
        void click(int position);
        void bannerClick(int position);
        void adClick(int position);
        void chatClick(int position);
    }
}
