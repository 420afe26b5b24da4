/*
 * Lists collected goods with an image, a title, a merchant name and a price or free label. It also
 * has an edit mode, switched by the public isShow flag, in which tapping a row toggles its check
 * mark. Goods and check states live in two lists that are aligned by index. Both lists are copied
 * in by the constructor and setData, and notifyCheck replaces only the check states. Row taps go
 * to the registered listener: imgClick with the new check state in edit mode, click otherwise.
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

import androidx.annotation.NonNull;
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

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.ViewHold> {
    private Context context;
    /**
     * Owned by the adapter; callers' lists are copied in, so later edits to the caller's list show
     * only after setData.
     */
    private List<CollectionBean.ContentBean.DataBean> mData = new ArrayList<>();
    private ItemClickListener mItemClickListener;
    /**
     * Check state per item, by the same index as mData; binding reads it for every position, so it
     * must hold at least as many entries as mData.
     */
    private List<Boolean> mListCheck = new ArrayList<>();
    /**
     * Public edit-mode switch; after changing it, the caller has to trigger a redraw for the check
     * icons to appear or hide.
     */
    public boolean isShow = false;

    public interface ItemClickListener {

        void click(int pos);

        void imgClick(int pos, boolean isSelected);
    }

    /**
     * Clears and copies both inputs, so the adapter never shares list objects with its caller.
     */
    public CollectionAdapter(Context context, List<CollectionBean.ContentBean.DataBean> followBeans, List<Boolean> listCheck) {
        this.context = context;
        mData.clear();
        mListCheck.clear();
        mData.addAll(followBeans);
        mListCheck.addAll(listCheck);
    }

    public void setData(List<CollectionBean.ContentBean.DataBean> followBeans, List<Boolean> listCheck) {
        mData.clear();
        mListCheck.clear();
        mData.addAll(followBeans);
        mListCheck.addAll(listCheck);
        notifyDataSetChanged();
    }

    /**
     * Refreshes check marks, for example after select-all, without replacing the goods.
     */
    public void notifyCheck(List<Boolean> listCheck) {
        mListCheck.clear();
        mListCheck.addAll(listCheck);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collection, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHold holder, final int position) {
        final CollectionBean.ContentBean.DataBean goodsBean = mData.get(position);
        // The context must be an Activity; the image is loaded only while it is not destroyed,
        // with the default goods icon as placeholder and on error.
        if (!Utils.isDestroy((Activity) context)) {
            Glide.with(context).load(goodsBean.getImgSrc()).apply(new RequestOptions().error(R.mipmap.icon_home_good_default).placeholder(R.mipmap.icon_home_good_default)
            ).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img_collection_goods);
        }
        holder.tvItemCompany.setText(goodsBean.getMerchantName());
        // Unlike the shop list adapter, an empty price here shows the free label rather than
        // hiding both price views.
        if (!TextUtils.isEmpty(goodsBean.getPrice())) {
            if (NumberUtils.isNum(goodsBean.getPrice())) {
                // A numeric price of zero or less, such as "0.00", shows the free label, using the
                // server description when one is present.
                if (Float.parseFloat(goodsBean.getPrice()) <= 0) {
                    holder.tvItemPriceFree.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(goodsBean.getZeroPriceTypeDesc())) {
                        holder.tvItemPriceFree.setText(goodsBean.getZeroPriceTypeDesc());
                    } else {
                        holder.tvItemPriceFree.setText(context.getString(R.string.free));
                    }
                    holder.tvItemPrice.setVisibility(View.GONE);
                } else {
                    holder.tvItemPriceFree.setVisibility(View.GONE);
                    holder.tvItemPrice.setVisibility(View.VISIBLE);
                    holder.tvItemPrice.setText("¥" + goodsBean.getPrice());
                }
            } else {
                holder.tvItemPriceFree.setVisibility(View.GONE);
                holder.tvItemPrice.setVisibility(View.VISIBLE);
                holder.tvItemPrice.setText("¥" + goodsBean.getPrice());
            }
        } else {
            holder.tvItemPriceFree.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(goodsBean.getZeroPriceTypeDesc())) {
                holder.tvItemPriceFree.setText(goodsBean.getZeroPriceTypeDesc());
            } else {
                holder.tvItemPriceFree.setText(context.getString(R.string.free));
            }
            holder.tvItemPrice.setVisibility(View.GONE);
        }
        holder.tvItemTitle.setText(goodsBean.getGoodTitle());
        // Restores the stored check state on every bind, so a reused row does not carry over
        // another item's mark.
        holder.imgItemCheck.setSelected(mListCheck.get(position));
        if (isShow) {
            holder.imgItemCheck.setVisibility(View.VISIBLE);
        } else {
            holder.imgItemCheck.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing, not even toggling the check mark.
                if (mItemClickListener != null) {
                    if (isShow) {
                        // Flips the visible mark and the stored flag together, so a later rebind
                        // shows the same state, then reports the new value to the listener.
                        if (holder.imgItemCheck.isSelected()) {
                            holder.imgItemCheck.setSelected(false);
                            mListCheck.set(position, false);
                            mItemClickListener.imgClick(position, false);
                        } else {
                            holder.imgItemCheck.setSelected(true);
                            mListCheck.set(position, true);
                            mItemClickListener.imgClick(position, true);
                        }
                    } else {
                        mItemClickListener.click(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    public void setItemClickListener(CollectionAdapter.ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView never reuses a
        // holder across different positions.
        return position;
    }

    /**
     * Caches the row's child views once per inflation for use during binding.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {
        RoundImageView img_collection_goods;
        ImageView imgItemCheck;
        TextView tvItemTitle, tvItemPrice, tvItemCompany, tvItemPriceFree;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            img_collection_goods = itemView.findViewById(R.id.img_collection_goods);
            imgItemCheck = itemView.findViewById(R.id.img_item_check);
            tvItemPrice = itemView.findViewById(R.id.tv_item_price);
            tvItemCompany = itemView.findViewById(R.id.tv_item_company);
            tvItemTitle = itemView.findViewById(R.id.tv_item_title);
            tvItemPriceFree = itemView.findViewById(R.id.tv_item_price_free);
        }
    }
}
