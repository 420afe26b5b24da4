/*
 * Shows goods records as cards built from item_shop_goods_new. Price is shown as a separate unit
 * and amount, or as a single free label. When a discount exists, a struck-through original price
 * is shown. setData replaces the whole list and redraws. onBindViewHolder fills name, price,
 * discount and a round image, then hands row clicks to an optional ItemClickListener with the
 * bound position. The context must be an Activity, because bind casts it before loading with
 * Glide.
 */
package com.renrevik.component.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.bean.GoodsBean;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ShopGoodsMerchantAdapter extends RecyclerView.Adapter<ShopGoodsMerchantAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts as an empty list. setData must not pass null, since getItemCount calls size() on it.
     */
    private List<GoodsBean.ContentBean.DataBean> list;
    private ItemClickListener mItemClickListener;

    public ShopGoodsMerchantAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        list = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void setData(List<GoodsBean.ContentBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attach=false lets RecyclerView attach the row while it still gets the parent's layout
        // params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_goods_new, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A null entry leaves the recycled holder's old content, but the click listener is still
        // set.
        GoodsBean.ContentBean.DataBean item = list.get(position);
        if (item != null) {
            holder.tvShopGoodsNameItem.setText(item.getGoodTitle());

            // Empty price, or numeric ≤ 0 like "0" → free label only. Numeric > 0 like "8.8" →
            // unit and amount. Non-numeric text → unit and amount with the raw text.
            if (!TextUtils.isEmpty(item.getPrice())) {
                if (NumberUtils.isNum(item.getPrice())) {
                    // parseFloat is reached only after NumberUtils.isNum accepted the string.
                    if (Float.parseFloat(item.getPrice()) <= 0) {
                        //价格数值为0
                        holder.tvShopGoodsPriceFree.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(item.getZeroPriceTypeDesc())) {
                            holder.tvShopGoodsPriceFree.setText(item.getZeroPriceTypeDesc());
                        } else {
                            holder.tvShopGoodsPriceFree.setText(mContext.getString(R.string.free));
                        }
                        // Unit and amount are hidden together, so only the free label is left.
                        holder.tvShopGoodsPriceUnit.setVisibility(View.GONE);
                        holder.tvShopGoodsPriceItem.setVisibility(View.GONE);
                    } else {
                        // Every branch sets all three price views, because a recycled holder may
                        // still show the other layout.
                        holder.tvShopGoodsPriceFree.setVisibility(View.GONE);
                        holder.tvShopGoodsPriceUnit.setVisibility(View.VISIBLE);
                        holder.tvShopGoodsPriceItem.setVisibility(View.VISIBLE);
                        holder.tvShopGoodsPriceItem.setText(item.getPrice());
                    }
                } else {
                    // Text that isNum rejects is still shown, as the price.
                    holder.tvShopGoodsPriceFree.setVisibility(View.GONE);
                    holder.tvShopGoodsPriceUnit.setVisibility(View.VISIBLE);
                    holder.tvShopGoodsPriceItem.setVisibility(View.VISIBLE);
                    holder.tvShopGoodsPriceItem.setText(item.getPrice());
                }
            } else {
                //价格为空
                holder.tvShopGoodsPriceFree.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.getZeroPriceTypeDesc())) {
                    holder.tvShopGoodsPriceFree.setText(item.getZeroPriceTypeDesc());
                } else {
                    holder.tvShopGoodsPriceFree.setText(mContext.getString(R.string.free));
                }
                holder.tvShopGoodsPriceUnit.setVisibility(View.GONE);
                holder.tvShopGoodsPriceItem.setVisibility(View.GONE);
            }

            // Only the presence of a discount is checked. The text shown is the original price.
            if (TextUtils.isEmpty(item.getDiscount())) {
                holder.tvShopGoodsPriceDiscount.setVisibility(View.GONE);
            } else {
                holder.tvShopGoodsPriceDiscount.setVisibility(View.VISIBLE);
                //原价加删除线
                holder.tvShopGoodsPriceDiscount.setText("¥ " + item.getOriginalPrice());
                // setFlags replaces all paint flags with exactly anti-aliasing plus
                // strike-through.
                holder.tvShopGoodsPriceDiscount.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // Skipped when Utils.isDestroy reports the activity as destroyed. The cast requires an
            // Activity context.
            if (!Utils.isDestroy((Activity) mContext)) {
                Glide.with(mContext)
                        .load(item.getImgSrc())
                        .apply(new RequestOptions().placeholder(R.mipmap.icon_ver_goods_default).error(R.mipmap.icon_ver_goods_default))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.rivServiceGoods);
            }
        }
        // A new listener on each bind reports the position captured at bind time, or nothing if no
        // listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.click(position);
                }
            }
        });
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
     * Finds the six child views once per inflated row, so binds only update them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //商品图片
        RoundImageView rivServiceGoods;
        //名字
        TextView tvShopGoodsNameItem;
        //价格
        TextView tvShopGoodsPriceItem;
        //折扣
        TextView tvShopGoodsPriceDiscount;
        //价格单位
        TextView tvShopGoodsPriceUnit;
        //免费
        TextView tvShopGoodsPriceFree;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rivServiceGoods = itemView.findViewById(R.id.riv_service_goods);
            tvShopGoodsNameItem = itemView.findViewById(R.id.tv_shop_goods_name_item);
            tvShopGoodsPriceItem = itemView.findViewById(R.id.tv_shop_goods_price_item);
            tvShopGoodsPriceDiscount = itemView.findViewById(R.id.tv_shop_goods_price_discount);
            tvShopGoodsPriceUnit = itemView.findViewById(R.id.tv_shop_goods_price_unit);
            tvShopGoodsPriceFree = itemView.findViewById(R.id.tv_shop_goods_price_free);
        }
    }
}
