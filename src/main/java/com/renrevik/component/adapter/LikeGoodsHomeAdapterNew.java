/*
 * Shows two kinds of row in one RecyclerView, goods and image ads, chosen per entry by its
 * resultType. Goods rows show a square image, a welfare label or one line of tags, a title, a
 * price or free label, and a recent-service count. Ad rows show an image whose height follows the
 * entry's own width and height strings. getItemViewType, onCreateViewHolder and onBindViewHolder
 * must agree: the type picks the layout, and binding then branches on the holder class. Taps go to
 * an optional listener as click, chatClick or adClick with the bound position.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.bean.HomeGoodsAdBean;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.RoundImageView;
import com.renrevik.component.view.TypefaceTextView;

import java.util.List;

public class LikeGoodsHomeAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only this value selects the goods layout. Every other resultType, AD included, gets the ad
     * layout.
     */
    private final int GOODS = 1;
    private final int AD = 0;
    /**
     * May be null for getItemCount. getItemViewType and binding read it by position, so each entry
     * must be non-null.
     */
    private List<HomeGoodsAdBean.ContentDTO.DataDTO> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mItemClickListener;
    private Context context;
    /**
     * Holds only the most recently inflated goods row; each creation overwrites it.
     */
    private View itemView;
    /**
     * Holds only the most recently inflated ad row, and is overwritten the same way.
     */
    private View itemImageView;

    // data is passed into the constructor
    public LikeGoodsHomeAdapterNew(Context context,  List<HomeGoodsAdBean.ContentDTO.DataDTO> foodDatas) {
        this.context = context;
        this.mData = foodDatas;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(List<HomeGoodsAdBean.ContentDTO.DataDTO> likeGoods) {
        this.mData = likeGoods;
        notifyDataSetChanged();
    }
    /**
     * Replaces the whole list and announces the rows from positionStart to its end as inserted;
     * likeGoods must not be null.
     */
    public void setData(int positionStart, List<HomeGoodsAdBean.ContentDTO.DataDTO> likeGoods) {
        this.mData = likeGoods;
        // Example: with 40 entries and positionStart 30, rows 30 to 39 are announced as inserted.
        notifyItemRangeInserted(positionStart,likeGoods.size() - positionStart);
    }

    /**
     * Waits for the first layout pass that gives the view a positive width. It then sets height to
     * width × ratio and unregisters. Goods rows call it with 1.0, which makes a square image.
     */
    public static void setWidthHeightRatio(Context context, final View v, final float ratio) {
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int w = v.getWidth();

                if (w > 0) {
                    v.getLayoutParams().width = w;
                    v.getLayoutParams().height = (int) (w * ratio);
                    v.requestLayout();

                    v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }

        });

    }

    /**
     * Resizes an ad image once its width is known. Example: a ratio of 300/750 = 0.4 makes a
     * 1080-pixel-wide image 432 tall, after which the listener removes itself.
     */
    public static void setWidthHeightRatioAd(Context context, final ImageView v, final float ratio) {
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int w = v.getWidth();

                if (w > 0) {
                    v.getLayoutParams().width = w;
                    v.getLayoutParams().height = (int) (w * ratio);
                    v.requestLayout();

                    v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }

        });

    }

    @Override
    public int getItemViewType(int position) {
        // Returns the entry's resultType unchanged, so 1 means goods and anything else means ad.
        return mData.get(position).getResultType();
    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any unexpected type value falls through to the ad holder, which is why binding checks
        // the holder class rather than the type.
        if (viewType == GOODS) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_home_goods, parent, false);
            return new ViewHold(itemView);
        } else {
            itemImageView = LayoutInflater.from(context).inflate(R.layout.item_home_good_ad, parent, false);
            return new ImageViewHold(itemImageView);
        }

    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The body is read before branching. When it is null, views keep their old content and
        // only the click listeners are bound.
        final HomeGoodsAdBean.ContentDTO.DataDTO.BodyDTO bean = mData.get(position).getBody();
        // The holder class decides which binding runs, matching the choice made in
        // onCreateViewHolder.
        if (viewHolder instanceof ViewHold) {
            if (bean != null) {
                RequestOptions options = new RequestOptions()
                        .error(R.mipmap.icon_ver_goods_default)
                        .placeholder(R.mipmap.icon_ver_goods_default);

                // A ratio of 1.0 keeps the goods image square at whatever width the layout gives
                // it.
                setWidthHeightRatio(context, ((ViewHold) viewHolder).imgHomeGoodsItem, 1.0f);

                // The context must be an Activity for this cast. No image is requested once
                // Utils.isDestroy reports it gone.
                if (!Utils.isDestroy((Activity) context)) {
                    Glide.with(context)
                            .load(bean.getImgSrc())
                            .apply(options)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(((ViewHold) viewHolder).imgHomeGoodsItem);
                }

                //画福利标签
                if (!TextUtils.isEmpty(bean.getGoodWelfare())) {
                    ((ViewHold) viewHolder).llHomeGoodsWelfare.setVisibility(View.VISIBLE);
                    ((ViewHold) viewHolder).flHomeGoodsTags.setVisibility(View.GONE);

                    ((ViewHold) viewHolder).tvHomeGoodsWelfare.setText(bean.getGoodWelfare());

                } else {
                    //画标签
                    ((ViewHold) viewHolder).llHomeGoodsWelfare.setVisibility(View.GONE);
                    ((ViewHold) viewHolder).flHomeGoodsTags.setVisibility(View.VISIBLE);
                    ((ViewHold) viewHolder).flHomeGoodsTags.setMaxLine(1);
                    // Reached only when there is no welfare text. A null or empty tag list hides
                    // the flow layout that was just made visible.
                    if (bean.getFullGoodTags() != null && bean.getFullGoodTags().size() > 0) {
                        ((ViewHold) viewHolder).flHomeGoodsTags.setVisibility(View.VISIBLE);
                        // Draws the labels into this holder's own flow layout.
                        initFlowLayout(bean.getFullGoodTags(), ((ViewHold) viewHolder));
                    } else {
                        ((ViewHold) viewHolder).flHomeGoodsTags.setVisibility(View.GONE);
                    }
                }

                ((ViewHold) viewHolder).tvHomeGoodsNameItem.setText(bean.getGoodTitle());

                // Unlike the category list, the whole price string goes into a single view without
                // being split at the decimal point.
                if (!TextUtils.isEmpty(bean.getPrice())) {
                    if (NumberUtils.isNum(bean.getPrice())) {
                        // A numeric price of zero or less shows zeroPriceTypeDesc, or
                        // R.string.free when that is empty, and hides the price row.
                        if (Float.parseFloat(bean.getPrice()) <= 0) {//0元特供
                            ((ViewHold) viewHolder).tvHomeGoodsFree.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(bean.getZeroPriceTypeDesc())) {
                                ((ViewHold) viewHolder).tvHomeGoodsFree.setText(bean.getZeroPriceTypeDesc());
                            } else {
                                ((ViewHold) viewHolder).tvHomeGoodsFree.setText(context.getString(R.string.free));
                            }
                            ((ViewHold) viewHolder).llHomeGoodsPrice.setVisibility(View.GONE);
                        } else {
                            ((ViewHold) viewHolder).tvHomeGoodsFree.setVisibility(View.GONE);
                            ((ViewHold) viewHolder).llHomeGoodsPrice.setVisibility(View.VISIBLE);
                            ((ViewHold) viewHolder).tvHomeGoodsPriceItem.setText(bean.getPrice());
                        }
                    } else {
                        ((ViewHold) viewHolder).tvHomeGoodsFree.setVisibility(View.GONE);
                        ((ViewHold) viewHolder).llHomeGoodsPrice.setVisibility(View.VISIBLE);
                        ((ViewHold) viewHolder).tvHomeGoodsPriceItem.setText(bean.getPrice());
                    }
                } else {
                    ((ViewHold) viewHolder).tvHomeGoodsFree.setVisibility(View.VISIBLE);
                    // A missing price gets the same free label as a zero price.
                    if (!TextUtils.isEmpty(bean.getZeroPriceTypeDesc())) {
                        ((ViewHold) viewHolder).tvHomeGoodsFree.setText(bean.getZeroPriceTypeDesc());
                    } else {
                        ((ViewHold) viewHolder).tvHomeGoodsFree.setText(context.getString(R.string.free));
                    }
                    ((ViewHold) viewHolder).llHomeGoodsPrice.setVisibility(View.GONE);
                }

                // Builds the recent-service label. A numeric value above 999 is capped at "999+",
                // so "1500" shows 999+. A numeric value up to 999 shows as is. Empty or
                // non-numeric text shows 0.
                if (!TextUtils.isEmpty(bean.getRecentServiceValue())) {
                    if (NumberUtils.isNum(bean.getRecentServiceValue())) {
                        // The value is parsed as an int here, not as a float like the price.
                        if (Integer.parseInt(bean.getRecentServiceValue()) > 999) {
                            ((ViewHold) viewHolder).tvHomeGoodsService.setText("近期服务 999+");
                        } else {
                            ((ViewHold) viewHolder).tvHomeGoodsService.setText("近期服务 " + bean.getRecentServiceValue());
                        }
                    } else {
                        ((ViewHold) viewHolder).tvHomeGoodsService.setText("近期服务 0");
                    }
                } else {
                    ((ViewHold) viewHolder).tvHomeGoodsService.setText("近期服务 0");

                }

            }

            // A tap on the whole goods row calls click. The ask view below calls chatClick
            // instead.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.click(position);
                    }
                }
            });

            ((ViewHold) viewHolder).tvHomeGoodsAsk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.chatClick(position);
                    }
                }
            });
        } else {
            // Ad rows get corners of radius 4. They are resized only when both size strings are
            // present and give a non-zero ratio, and the image then loads with no placeholder or
            // error image.
            if (bean != null) {
                ((ImageViewHold) viewHolder).ivHomeGoodAd.setRadius(4);
                if (!TextUtils.isEmpty(bean.getWidth()) && !TextUtils.isEmpty(bean.getHeight())) {
                    // A size string that is not numeric leaves that dimension at 0.
                    float width = 0;
                    if (NumberUtils.isNum(bean.getWidth())) {
                        width = Float.parseFloat(bean.getWidth());
                    }
                    float height = 0;
                    if (NumberUtils.isNum(bean.getHeight())) {
                        height = Float.parseFloat(bean.getHeight());
                    }
                    // A zero width gives a ratio of 0 instead of dividing. Example: width "750"
                    // and height "300" give 0.4.
                    float headerRatio = width != 0 ? height / width : 0;
                    // A zero ratio, from a height or width of 0, leaves the layout's own size unchanged.
                    if (headerRatio != 0.0f) {
                        // Resizing waits until layout has given the ad image a width, then applies
                        // this ratio once.
                        setWidthHeightRatioAd(context, ((ImageViewHold) viewHolder).ivHomeGoodAd, headerRatio);
                    }
                }

                // The same Activity cast and destroyed check as for goods images applies here.
                if (!Utils.isDestroy((Activity) context)) {
                    Glide.with(context)
                            .load(bean.getImageUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(((ImageViewHold) viewHolder).ivHomeGoodAd);
                }
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        // Ad taps go to adClick rather than click, so the listener can tell the
                        // two row kinds apart.
                        mItemClickListener.adClick(position);
                    }
                }
            });
        }
    }

    private void initFlowLayout(List<HomeGoodsAdBean.ContentDTO.DataDTO.BodyDTO.FullGoodTagsDTO> goodTags, ViewHold viewHolder) {
        // The recycled flow layout is cleared first so earlier items' labels do not accumulate.
        viewHolder.flHomeGoodsTags.removeAllViews();
        for (int i = 0; i < goodTags.size(); i++) {
            TextView goodLabel = (TextView) mInflater.inflate(R.layout.flow_shop_goods_tags, viewHolder.flHomeGoodsTags, false);
            goodLabel.setText(goodTags.get(i).getLabelName());
            // The first tag gets the red background and text, the second the orange ones, and the
            // third onward keep the styling from flow_shop_goods_tags. Each label is freshly
            // inflated, so no colors carry over between binds.
            if (i == 0) {
                goodLabel.setBackgroundResource(R.drawable.bg_item_tab_red);
                goodLabel.setTextColor(context.getResources().getColor(R.color.color_ef3030));
            } else if (i == 1) {
                goodLabel.setBackgroundResource(R.drawable.bg_item_tab_orange);
                goodLabel.setTextColor(context.getResources().getColor(R.color.color_e3881d));
            }
            viewHolder.flHomeGoodsTags.addView(goodLabel);//把TextView添加到FlowLayout中去
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public static class ViewHold extends RecyclerView.ViewHolder {
        YLCircleImageView imgHomeGoodsItem;
        TextView tvHomeGoodsNameItem;
        TypefaceTextView tvHomeGoodsPriceItem;
        FlowLayoutNew flHomeGoodsTags;
        RelativeLayout llHomeGoodsWelfare;
        TextView tvHomeGoodsWelfare;
        TextView tvHomeGoodsService;
        TextView tvHomeGoodsAsk;
        TextView tvHomeGoodsFree;
        LinearLayout llHomeGoodsPrice;

        /**
         * Binds the goods layout's children once. Each id must exist in item_home_goods with a
         * view type compatible with its field.
         */
        public ViewHold(View itemView) {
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
     * Holds the single rounded image used by ad rows from item_home_good_ad.
     */
    public static class ImageViewHold extends RecyclerView.ViewHolder {
        RoundImageView ivHomeGoodAd;

        public ImageViewHold(View itemView) {
            super(itemView);
            ivHomeGoodAd = itemView.findViewById(R.id.iv_home_good_ad);
        }
    }

    // allows clicks events to be caught
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    // the position doubles as the item id
    public long getItemId(int id) {
        return id;
    }

    /**
     * Row callbacks, each receiving the position captured when the row was bound.
     */
    public interface ItemClickListener {
        void click(int position);

        void chatClick(int position);

        void adClick(int position);
    }
}
