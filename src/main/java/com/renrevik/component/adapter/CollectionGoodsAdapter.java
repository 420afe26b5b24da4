/*
 * Shows collected goods as rows with an image, merchant name, title, a price or zero-price label,
 * and a check mark for selection mode. Callers pass the goods list and a parallel list of check
 * flags through setData, and switch selection mode with notifyCheck; both redraw every row. In
 * selection mode a row tap flips that row's flag and reports it through imgClick; otherwise the
 * tap goes to click. The check list must be at least as long as the goods list, because each bind
 * reads the flag at its own position.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.bean.CollectionBean;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class CollectionGoodsAdapter extends RecyclerView.Adapter<CollectionGoodsAdapter.ViewHold> {
    private List<CollectionBean.ContentBean.DataBean> mData = new ArrayList<>();
    private Context context;
    private ItemClickListener mItemClickListener;
    /**
     * Holds the caller's list object, so flags written on tap are visible to the caller. It starts
     * empty, so binding any row throws IndexOutOfBoundsException until setData or notifyCheck
     * supplies flags.
     */
    private List<Boolean> mListCheck = new ArrayList<>();
    /**
     * Public, but setting it directly redraws nothing until a notify call.
     */
    public boolean isShow = false;

    public CollectionGoodsAdapter(Context context, List<CollectionBean.ContentBean.DataBean> followBeans) {
        this.context = context;
        this.mData = followBeans;
    }

    public void setData(List<CollectionBean.ContentBean.DataBean> followBeans, List<Boolean> listCheck) {
        this.mData = followBeans;
        this.mListCheck = listCheck;
        notifyDataSetChanged();
    }

    public void notifyCheck(List<Boolean> listCheck, boolean isShow) {
        this.mListCheck = listCheck;
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collection, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int selPos) {
        CollectionBean.ContentBean.DataBean bean = mData.get(selPos);
        // The context is cast to Activity, so the adapter must be built with one. The image load
        // is skipped when Utils.isDestroy reports the Activity gone.
        if (!Utils.isDestroy((Activity) context)) {
            Glide.with(context)
                    .load(bean.getImgSrc())
                    .apply(new RequestOptions().error(R.mipmap.icon_home_good_default).placeholder(R.mipmap.icon_home_good_default))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.img_collection_goods);
        }
        holder.tvItemCompany.setText(bean.getMerchantName());

        // Both price views are set in every branch so a row never keeps state from an earlier
        // bind. An empty price shows the zero-price description, or the free string when that is
        // empty too.
        if (TextUtils.isEmpty(bean.getPrice())) {
            holder.tvItemPriceFree.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getZeroPriceTypeDesc())) {
                holder.tvItemPriceFree.setText(bean.getZeroPriceTypeDesc());
            } else {
                holder.tvItemPriceFree.setText(context.getString(R.string.free));
            }
            holder.tvItemPrice.setVisibility(View.GONE);
        } else {
            // A numeric price of zero or below, such as "0", also gets the free label, while
            // "12.5" shows as ¥12.5. A price that NumberUtils.isNum rejects is printed after ¥
            // unchanged.
            if (NumberUtils.isNum(bean.getPrice())) {
                if (Float.parseFloat(bean.getPrice()) <= 0) {
                    holder.tvItemPriceFree.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(bean.getZeroPriceTypeDesc())) {
                        holder.tvItemPriceFree.setText(bean.getZeroPriceTypeDesc());
                    } else {
                        holder.tvItemPriceFree.setText(context.getString(R.string.free));
                    }
                    holder.tvItemPrice.setVisibility(View.GONE);
                } else {
                    holder.tvItemPriceFree.setVisibility(View.GONE);
                    holder.tvItemPrice.setVisibility(View.VISIBLE);
                    holder.tvItemPrice.setText("¥" + bean.getPrice());
                }
            } else {
                holder.tvItemPriceFree.setVisibility(View.GONE);
                holder.tvItemPrice.setVisibility(View.VISIBLE);
                holder.tvItemPrice.setText("¥" + bean.getPrice());
            }
        }

        holder.tvItemTitle.setText(bean.getGoodTitle());
        holder.imgItemCheck.setSelected(mListCheck.get(selPos));
        if (isShow) {
            holder.imgItemCheck.setVisibility(View.VISIBLE);
        } else {
            holder.imgItemCheck.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps do nothing, not even toggling the mark. selPos is
                // fixed when the row is bound.
                if (null != mItemClickListener) {
                    if (isShow){
                        // The view state and the list flag flip together. For example, tapping
                        // checked row 3 stores false at index 3 and calls imgClick(3, false).
                        if (holder.imgItemCheck.isSelected()){
                            holder.imgItemCheck.setSelected(false);
                            mListCheck.set(selPos,false);
                            mItemClickListener.imgClick(selPos, false);
                        }else{
                            holder.imgItemCheck.setSelected(true);
                            mListCheck.set(selPos,true);
                            mItemClickListener.imgClick(selPos, true);
                        }
                    }else{
                        mItemClickListener.click(selPos);
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        RoundImageView img_collection_goods;
        TextView tvItemPrice;
        TextView tvItemCompany;
        TextView tvItemTitle;
        ImageView imgItemCheck;
        TextView tvItemPriceFree;

        public ViewHold(View itemView) {
            super(itemView);
            img_collection_goods = itemView.findViewById(R.id.img_collection_goods);
            imgItemCheck = itemView.findViewById(R.id.img_item_check);
            tvItemPrice = itemView.findViewById(R.id.tv_item_price);
            tvItemCompany = itemView.findViewById(R.id.tv_item_company);
            tvItemTitle = itemView.findViewById(R.id.tv_item_title);
            tvItemPriceFree = itemView.findViewById(R.id.tv_item_price_free);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void click(int pos);

        void imgClick(int pos, boolean isCheck);
    }

    /**
     * Each position becomes its own view type, so a holder is only reused for the same position;
     * onCreateViewHolder ignores the type, so every row still uses item_collection.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
