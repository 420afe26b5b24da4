/*
 * Shows goods in a RecyclerView. Each row gets an image loaded with Glide, up to one line of tags,
 * a title, a description, a merchant name, and either a split price or a free label. The list is
 * held by reference and replaced wholesale by either setData. Taps go to an optional
 * ItemClickListener with the row's bound position: a tap on the whole row calls click, and a tap
 * on the merchant area calls shopClick.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.base.TagsBean;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.bean.GoodsBean;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.RoundImageView;
import com.renrevik.component.view.TypefaceTextView;

import java.util.List;

public class LikeGoodsCategoryAdapter extends RecyclerView.Adapter<LikeGoodsCategoryAdapter.ViewHold> {

    /**
     * May be null, which getItemCount reports as zero rows. onBindViewHolder reads it by position,
     * so it must hold an entry for every row announced to the RecyclerView.
     */
    private List<GoodsBean.ContentBean.DataBean> mData;
    private LayoutInflater mInflater;
    /**
     * Optional; while it is null, row and merchant taps do nothing.
     */
    private ItemClickListener mItemClickListener;
    private Context context;
    /**
     * Holds only the most recently inflated row, because each onCreateViewHolder call overwrites
     * it.
     */
    private View itemView;

    // data is passed into the constructor
    public LikeGoodsCategoryAdapter(Context context, List<GoodsBean.ContentBean.DataBean> foodDatas) {
        // Built once from the constructor's context and reused by initFlowLayout to inflate tag
        // labels.
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mData = foodDatas;
    }

    /**
     * Swaps the list reference and redraws every row. A null list shows no rows.
     */
    public void setData(List<GoodsBean.ContentBean.DataBean> likeGoods) {
        this.mData = likeGoods;
        notifyDataSetChanged();
    }
    /**
     * Replaces the whole backing list rather than appending to it, then announces the rows from
     * positionStart to the end of likeGoods as inserted. likeGoods must not be null here.
     */
    public void setData(int positionStart, List<GoodsBean.ContentBean.DataBean> likeGoods) {
        this.mData = likeGoods;
        // Example: with 30 entries and positionStart 20, rows 20 to 29 are announced as inserted.
        // Rows 0 to 19 of the new list are assumed to match what is already on screen.
        notifyItemRangeInserted(positionStart,likeGoods.size() - positionStart);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent so layout params resolve, but with attachToRoot false,
        // because the RecyclerView adds the row itself.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_category_goods, parent, false);
        return new ViewHold(itemView);
    }

    /**
     * Defers sizing until layout has given the view a real width. The listener runs on every
     * layout pass until getWidth is positive, then fixes the width and sets height to width ×
     * ratio. Example: width 300 with ratio 1.5 gives height 450.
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

                    // Unregistering after the first resize stops later layout passes from resizing
                    // the view again.
                    v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }

        });

    }


    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        // A null entry skips all view updates; only the two click listeners below are bound for
        // it.
        final GoodsBean.ContentBean.DataBean bean = mData.get(position);
        if (bean != null) {

            // The same default image shows while loading and when the load fails.
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.icon_ver_goods_default)
                    .placeholder(R.mipmap.icon_ver_goods_default);
            // The context must be an Activity, because it is cast here. No image is requested once
            // Utils.isDestroy reports that Activity gone.
            if (!Utils.isDestroy((Activity) context)) {
                holder.imgHomeGoodsItem.setRadius(2);
                Glide.with(context)
                        .load(bean.getImgSrc())
                        .apply(options)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgHomeGoodsItem);
            }

            //画标签
            holder.flHomeGoodsTags.setMaxLine(1);
            // A null or empty tag list hides the flow layout so it takes no space in the row.
            if (bean.getFullGoodTags() != null && bean.getFullGoodTags().size() > 0) {
                holder.flHomeGoodsTags.setVisibility(View.VISIBLE);
                initFlowLayout(holder.flHomeGoodsTags, bean.getFullGoodTags());
            } else {
                holder.flHomeGoodsTags.setVisibility(View.GONE);
            }

            holder.tvHomeGoodsNameItem.setText(bean.getGoodTitle());
            holder.tvHomeGoodsIntroItem.setText(bean.getGoodDesc());

            // There are three outcomes. An empty price, or a numeric price of zero or less, shows
            // the free label. Any other text is split at the decimal point into the whole-number
            // view and the fraction view.
            if (!TextUtils.isEmpty(bean.getPrice())) {
                if (NumberUtils.isNum(bean.getPrice())) {
                    // Example: "0" or "-1" lands here. zeroPriceTypeDesc is shown when present,
                    // otherwise R.string.free.
                    if (Float.parseFloat(bean.getPrice()) <= 0) {//0元特供
                        holder.tvHomeGoodsFree.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(bean.getZeroPriceTypeDesc())) {
                            holder.tvHomeGoodsFree.setText(bean.getZeroPriceTypeDesc());
                        } else {
                            holder.tvHomeGoodsFree.setText(context.getString(R.string.free));
                        }
                        holder.llHomeGoodsPrice.setVisibility(View.GONE);
                    } else {
                        holder.llHomeGoodsPrice.setVisibility(View.VISIBLE);
                        holder.tvHomeGoodsFree.setVisibility(View.GONE);
                        // Example: "12.50" splits to ["12","50"], giving "12." and "50". "12"
                        // gives "12" and an empty fraction. "12." also yields one part, because
                        // split drops trailing empty strings, so no dot is shown.
                        String[] splitPrice = bean.getPrice().split("\\.");//切分价格
                        if (splitPrice.length > 1) {
                            holder.tvHomeGoodsPriceItem.setText(splitPrice[0] + ".");
                            holder.tvHomeGoodsDecimalItem.setText(splitPrice[1]);
                        } else {
                            holder.tvHomeGoodsPriceItem.setText(splitPrice[0]);
                            holder.tvHomeGoodsDecimalItem.setText("");
                        }
                    }
                } else {
                    // Price text that is not numeric is still shown, split the same way, instead
                    // of falling back to the free label.
                    holder.llHomeGoodsPrice.setVisibility(View.VISIBLE);
                    holder.tvHomeGoodsFree.setVisibility(View.GONE);
                    String[] splitPrice = bean.getPrice().split("\\.");//切分价格
                    if (splitPrice.length > 1) {
                        holder.tvHomeGoodsPriceItem.setText(splitPrice[0] + ".");
                        holder.tvHomeGoodsDecimalItem.setText(splitPrice[1]);
                    } else {
                        holder.tvHomeGoodsPriceItem.setText(splitPrice[0]);
                        holder.tvHomeGoodsDecimalItem.setText("");
                    }
                }
            } else {
                // A missing price is shown exactly like a zero price.
                holder.tvHomeGoodsFree.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(bean.getZeroPriceTypeDesc())) {
                    holder.tvHomeGoodsFree.setText(bean.getZeroPriceTypeDesc());
                } else {
                    holder.tvHomeGoodsFree.setText(context.getString(R.string.free));
                }
                holder.llHomeGoodsPrice.setVisibility(View.GONE);
            }

            holder.tvCategoryGoodsShop.setText(bean.getMerchantName());
        }

        holder.llCategoryGoodsShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    // Passes the position captured when this row was bound.
                    mItemClickListener.shopClick(position);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.click(position);
                }
            }
        });
    }

    private void initFlowLayout(FlowLayoutNew flowLayout, List<TagsBean> goodTags) {
        // The flow layout is recycled along with its row. Without clearing it first, labels from
        // earlier bound items would pile up.
        flowLayout.removeAllViews();
        for (int i = 0; i < goodTags.size(); i++) {
            TextView goodLabel = (TextView) mInflater.inflate(R.layout.flow_category_tags, flowLayout, false);
            goodLabel.setText(goodTags.get(i).getLabelName());
            // The tag's highlight flag sets the label's enabled state.
            goodLabel.setEnabled(goodTags.get(i).isHasHighlighted());
            flowLayout.addView(goodLabel);//把TextView添加到FlowLayout中去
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
        RoundImageView imgHomeGoodsItem;
        TextView tvHomeGoodsNameItem;
        TextView tvHomeGoodsIntroItem;
        TypefaceTextView tvHomeGoodsPriceItem;
        TypefaceTextView tvHomeGoodsDecimalItem;
        FlowLayoutNew flHomeGoodsTags;
        LinearLayout llCategoryGoodsShop;
        TextView tvCategoryGoodsShop;
        TextView tvHomeGoodsFree;
        LinearLayout llHomeGoodsPrice;

        /**
         * Looks up each child once per inflated row so binding needs no further searches. Each id
         * must exist in item_category_goods with the cast type, or the cast throws.
         */
        public ViewHold(View itemView) {
            super(itemView);
            imgHomeGoodsItem = (RoundImageView) itemView.findViewById(R.id.img_home_goods_item);
            tvHomeGoodsNameItem = (TextView) itemView.findViewById(R.id.tv_home_goods_name_item);
            tvHomeGoodsIntroItem = (TextView) itemView.findViewById(R.id.tv_home_goods_intro_item);
            tvHomeGoodsPriceItem = (TypefaceTextView) itemView.findViewById(R.id.tv_home_goods_price_item);
            tvHomeGoodsDecimalItem = (TypefaceTextView) itemView.findViewById(R.id.tv_home_goods_decimal_item);
            flHomeGoodsTags = (FlowLayoutNew) itemView.findViewById(R.id.fl_home_goods_tags);
            llCategoryGoodsShop = (LinearLayout) itemView.findViewById(R.id.ll_category_goods_shop);
            tvCategoryGoodsShop = (TextView) itemView.findViewById(R.id.tv_category_goods_shop);
            tvHomeGoodsFree = (TextView) itemView.findViewById(R.id.tv_home_goods_free);
            llHomeGoodsPrice = (LinearLayout) itemView.findViewById(R.id.ll_home_goods_price);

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
     * Receives row taps. Both methods get the adapter position as it was when the row was bound.
     */
    public interface ItemClickListener {
        void click(int position);

        void shopClick(int position);
    }
}
