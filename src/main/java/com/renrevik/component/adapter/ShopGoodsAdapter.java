/*
 * Shows goods records as cards in a RecyclerView. setData swaps in a whole list and redraws it.
 * onCreateViewHolder inflates item_shop_goods, and onBindViewHolder fills each card with a name, a
 * price or free label, a discount marker, one row of tags and a square image. Tags are rebuilt on
 * every bind because holders are reused. Row clicks go to an optional ItemClickListener with the
 * bound position. The context must be an Activity, because bind casts it before the Glide image
 * load.
 */
package com.renrevik.component.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.base.TagsBean;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.bean.GoodsBean;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.TypefaceTextView;

import java.util.ArrayList;
import java.util.List;

public class ShopGoodsAdapter extends RecyclerView.Adapter<ShopGoodsAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Kept for inflating the tag views in initFlowLayout.
     */
    private LayoutInflater mInflater;
    /**
     * Starts as an empty list, so getItemCount works before setData. setData must not pass null,
     * because getItemCount calls size() on it.
     */
    private List<GoodsBean.ContentBean.DataBean> list;
    /**
     * May stay null, in which case row clicks do nothing.
     */
    private ItemClickListener mItemClickListener;

    public ShopGoodsAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        list = new ArrayList<>();
    }

    /**
     * Stores the caller's list reference and redraws every row. Later changes to that list appear
     * only after another notify call.
     */
    public void setData(List<GoodsBean.ContentBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * @param ratio 比率 高 / 宽
     * @Description 设置 view 的宽高比
     */
    public static void setWidthHeightRatio(final View view, final float ratio) {
        // Before the first layout pass getWidth() is 0, so the listener waits for a pass with a
        // positive width and then sets height = width × ratio. For example, width 320 with ratio 1
        // gives 320×320, and ratio 1.5 gives 320×480.
        view.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int width = view.getWidth();
                        // Passes that report zero width are skipped, and the listener stays
                        // registered until a real width arrives.
                        if (width > 0) {
                            view.getLayoutParams().width = width;
                            view.getLayoutParams().height = (int) (width * ratio);
                            view.requestLayout();
                            // Unregistering here makes the resize happen once per registration
                            // instead of on every later layout pass.
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attach=false gives the row the parent's layout params, while
        // RecyclerView does the attaching itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_goods, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A null entry skips all field updates, so the recycled holder keeps its previous goods'
        // content. The click listener below is still set.
        GoodsBean.ContentBean.DataBean item = list.get(position);
        if (item != null) {
            holder.tvShopGoodsNameItem.setText(item.getGoodTitle());

            // Empty price → free label. Numeric price ≤ 0 (e.g. "0") → free label. Numeric price >
            // 0 (e.g. "12.5") → price row. Non-numeric text → shown in the price row as it stands.
            if (!TextUtils.isEmpty(item.getPrice())) {
                if (NumberUtils.isNum(item.getPrice())) {
                    // parseFloat runs only after NumberUtils.isNum accepted the string.
                    if (Float.parseFloat(item.getPrice()) <= 0) {
                        holder.llShopGoodsPrice.setVisibility(View.GONE);
                        holder.tvShopGoodsPriceFree.setVisibility(View.VISIBLE);
                        //价格数值为0
                        if (!TextUtils.isEmpty(item.getZeroPriceTypeDesc())) {
                            // The item's own zero-price description takes priority, and
                            // R.string.free is the fallback when it is empty.
                            holder.tvShopGoodsPriceFree.setText(item.getZeroPriceTypeDesc());
                        } else {
                            holder.tvShopGoodsPriceFree.setText(mContext.getString(R.string.free));
                        }
                    } else {
                        holder.llShopGoodsPrice.setVisibility(View.VISIBLE);
                        holder.tvShopGoodsPriceFree.setVisibility(View.GONE);
                        holder.tvShopGoodsPriceItem.setText(item.getPrice());
                    }
                } else {
                    // A price that isNum rejects is still shown, as raw text.
                    holder.llShopGoodsPrice.setVisibility(View.VISIBLE);
                    holder.tvShopGoodsPriceFree.setVisibility(View.GONE);
                    holder.tvShopGoodsPriceItem.setText(item.getPrice());
                }
            } else {
                //价格为空
                holder.llShopGoodsPrice.setVisibility(View.GONE);
                // Both visibilities are set in every branch, because a recycled holder may carry
                // the opposite state from its last item.
                holder.tvShopGoodsPriceFree.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.getZeroPriceTypeDesc())) {
                    holder.tvShopGoodsPriceFree.setText(item.getZeroPriceTypeDesc());
                } else {
                    holder.tvShopGoodsPriceFree.setText(mContext.getString(R.string.free));
                }
            }

            // Only visibility is changed here, so the discount view's text is whatever the layout
            // defines.
            if (!TextUtils.isEmpty(item.getDiscount())) {
                holder.tvShopGoodsDiscount.setVisibility(View.VISIBLE);
            } else {
                holder.tvShopGoodsDiscount.setVisibility(View.GONE);
            }

            //商品标签
            holder.fl_shop_goods_tags.setMaxLine(1);
            // INVISIBLE rather than GONE keeps the tag row's space, so cards with and without tags
            // stay the same height.
            if (item.getFullGoodTags() != null && item.getFullGoodTags().size() > 0) {
                holder.fl_shop_goods_tags.setVisibility(View.VISIBLE);
                initFlowLayout(item.getFullGoodTags(), holder);
            } else {
                holder.fl_shop_goods_tags.setVisibility(View.INVISIBLE);
            }
            // Each bind registers a new listener that makes the image square once it has a
            // measured width.
            setWidthHeightRatio(holder.imgShopGoodsItem, 1f);
            // The image load is skipped when Utils.isDestroy reports the activity as destroyed.
            // The cast throws if the context is not an Activity.
            if (!Utils.isDestroy((Activity) mContext)) {
                Glide.with(mContext)
                        .load(item.getImgSrc())
                        .apply(new RequestOptions().placeholder(R.mipmap.icon_ver_goods_default).error(R.mipmap.icon_ver_goods_default))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgShopGoodsItem);
            }
        }
        // The listener is replaced on every bind and reports the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.click(position);
                }
            }
        });
    }

    private void initFlowLayout(List<TagsBean> labelList, ViewHolder holder) {
        // The holder is reused, so old tag views must be removed, or the previous goods' tags
        // would pile up.
        holder.fl_shop_goods_tags.removeAllViews();
        for (int i = 0; i < labelList.size(); i++) {
            // Inflated with attach=false to get the flow layout's params, then added explicitly.
            TextView textView = (TextView) mInflater.inflate(R.layout.flow_shop_goods_tags, holder.fl_shop_goods_tags, false);
            textView.setText(labelList.get(i).getLabelName());
            holder.fl_shop_goods_tags.addView(textView);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void click(int position);
    }

    /**
     * Looks up the row's child views once per inflated row, so bind does no view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //商品图片
        YLCircleImageView imgShopGoodsItem;
        //名字
        TextView tvShopGoodsNameItem;
        //价格
        TypefaceTextView tvShopGoodsPriceItem;
        //折扣
        TextView tvShopGoodsDiscount;
        FlowLayoutNew fl_shop_goods_tags;
        TextView tvShopGoodsPriceFree;
        LinearLayout llShopGoodsPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgShopGoodsItem = itemView.findViewById(R.id.img_shop_goods_item);
            tvShopGoodsNameItem = itemView.findViewById(R.id.tv_shop_goods_name_item);
            tvShopGoodsPriceItem = itemView.findViewById(R.id.tv_shop_goods_price_item);
            tvShopGoodsDiscount = itemView.findViewById(R.id.tv_shop_goods_price_discount);
            fl_shop_goods_tags = itemView.findViewById(R.id.fl_shop_goods_tags);
            llShopGoodsPrice = itemView.findViewById(R.id.ll_shop_goods_price);
            tvShopGoodsPriceFree = itemView.findViewById(R.id.tv_shop_goods_price_free);
        }
    }
}
