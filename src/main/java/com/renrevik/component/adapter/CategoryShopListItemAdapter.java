/*
 * Binds a list of goods into rows that show a title, a price or a free label, and an optional
 * discount badge. Each row click is forwarded to the registered listener as the row position. The
 * adapter holds the caller's list by reference, and setData swaps that reference and redraws every
 * row. The listener has to be registered before rows are tapped, because the row click calls it
 * directly.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.bean.GoodInfoBean;

import java.util.List;

/**
 * 商城频道分类列表适配器
 */
public class CategoryShopListItemAdapter extends RecyclerView.Adapter<CategoryShopListItemAdapter.ViewHold> {
    private Context context;
    /**
     * Kept as the caller's list object, not a copy, so changes to that list show only after
     * setData or another notify call; getItemCount treats null as empty.
     */
    private List<GoodInfoBean> mList;
    /**
     * Called from each row's click handler with the bound position; assigned through
     * setOnGoodsItemClickListener.
     */
    private CategoryShopListItemAdapter.OnGoodsItemClickListener onGoodsItemClickListener;

    public interface OnGoodsItemClickListener {

        void onClick(int pos);
    }

    public CategoryShopListItemAdapter(Context context, List<GoodInfoBean> selectionInfosDTOList) {
        this.context = context;
        this.mList = selectionInfosDTOList;
    }

    /**
     * 更新数据
     */
    public void setData(List<GoodInfoBean> selectionInfosDTOList) {
        // Replaces the list reference wholesale; notifyDataSetChanged makes RecyclerView rebind
        // every visible row against the new list.
        this.mList = selectionInfosDTOList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row use the parent's layout params
        // while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_shop_list_item,parent,false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        loadViewData(holder,position);
    }

    private void loadViewData(ViewHold holder, int position) {
        // An empty price hides both price views. A numeric price of zero or less
        // shows the free label instead of the amount.
        final GoodInfoBean goodBean = mList.get(position);
        if (!TextUtils.isEmpty(goodBean.getPrice())) {
            // Only numeric strings are parsed as floats; for example "12.5" shows as "12.5元",
            // while "0" or "-1" falls to the free label.
            if (NumberUtils.isNum(goodBean.getPrice())) {
                if (Float.parseFloat(goodBean.getPrice()) <=0) {
                    holder.tvItemCategoryShopPrice.setVisibility(View.GONE);
                    holder.tvItemCategoryShopPriceFree.setVisibility(View.VISIBLE);
                    // A server-supplied description for the zero price takes priority over the
                    // generic free string resource.
                    if (!TextUtils.isEmpty(goodBean.getZeroPriceTypeDesc())) {
                        holder.tvItemCategoryShopPriceFree.setText(goodBean.getZeroPriceTypeDesc());
                    } else {
                        holder.tvItemCategoryShopPriceFree.setText(context.getString(R.string.free));
                    }
                } else {
                    holder.tvItemCategoryShopPrice.setVisibility(View.VISIBLE);
                    holder.tvItemCategoryShopPriceFree.setVisibility(View.GONE);
                    holder.tvItemCategoryShopPrice.setText(goodBean.getPrice() + "元");
                }
            } else {
                // A non-numeric price string is shown verbatim with the 元 suffix, so no parse is
                // attempted on it.
                holder.tvItemCategoryShopPrice.setVisibility(View.VISIBLE);
                holder.tvItemCategoryShopPriceFree.setVisibility(View.GONE);
                holder.tvItemCategoryShopPrice.setText(goodBean.getPrice() + "元");
            }
        } else {
            holder.tvItemCategoryShopPrice.setVisibility(View.GONE);
            holder.tvItemCategoryShopPriceFree.setVisibility(View.GONE);
        }
        holder.tvItemCategoryShopTitle.setText(goodBean.getGoodTitle());
        // The badge needs a non-empty price spread and a zero-price type that is empty or exactly
        // "0"; for example spread "5" with type "0" shows "已优惠5", but the same spread with type
        // "1" hides both badge views.
        if (!TextUtils.isEmpty(goodBean.getPriceSpread()) && (TextUtils.isEmpty(goodBean.getZeroPriceType())||(!TextUtils.isEmpty(goodBean.getZeroPriceType()) && goodBean.getZeroPriceType().equals("0")))) {
            holder.imgPriceDiscount.setVisibility(View.VISIBLE);
            holder.tvPriceDiscount.setVisibility(View.VISIBLE);
            holder.tvPriceDiscount.setText("已优惠"+goodBean.getPriceSpread());
        } else {
            holder.imgPriceDiscount.setVisibility(View.GONE);
            holder.tvPriceDiscount.setVisibility(View.GONE);
        }
            // Rebound on every bind, so a recycled holder always reports the position it currently
            // shows.
            holder.llCategoryShopItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGoodsItemClickListener.onClick(position);
                }
            });
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    public void setOnGoodsItemClickListener(CategoryShopListItemAdapter.OnGoodsItemClickListener listener) {
        this.onGoodsItemClickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the stable id, so an item's id changes whenever the list order
        // changes.
        return position;
    }

    /**
     * Looks up each child view once per inflated row so binding does not repeat findViewById.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {
        LinearLayout llCategoryShopItem;
        TextView tvItemCategoryShopPrice,tvItemCategoryShopPriceFree,tvItemCategoryShopTitle;
        RelativeLayout rlPriceDiscount;
        TextView tvPriceDiscount;
        ImageView imgPriceDiscount;


        public ViewHold(@NonNull View itemView) {
            super(itemView);
            llCategoryShopItem = itemView.findViewById(R.id.ll_category_shop_item);
            rlPriceDiscount = itemView.findViewById(R.id.rl_price_discount);
            imgPriceDiscount = itemView.findViewById(R.id.img_price_discount);
            tvPriceDiscount = itemView.findViewById(R.id.tv_price_discount);
            tvItemCategoryShopPrice = itemView.findViewById(R.id.tv_item_category_shop_price);
            tvItemCategoryShopPriceFree = itemView.findViewById(R.id.tv_item_category_shop_price_free);
            tvItemCategoryShopTitle = itemView.findViewById(R.id.tv_item_category_shop_title);
        }
    }
}
