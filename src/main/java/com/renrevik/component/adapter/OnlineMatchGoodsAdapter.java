/*
 * Shows up to three recommended goods as rows, each with an image, a title, one line of tag chips,
 * a price or a free label, and a look button. The list comes from the constructor or from setData,
 * and getItemCount caps how many rows are bound. Each row's look button reports its adapter
 * position to the OnGoodsItemClickListener. The listener field is read when the click happens, so
 * a listener set after binding still receives clicks.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.renrevik.component.bean.RecommendShopBean;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.RoundImageView;

import java.util.List;

/**
 * 在线匹配商品列表适配器
 */
public class OnlineMatchGoodsAdapter extends RecyclerView.Adapter<OnlineMatchGoodsAdapter.ViewHold> {

    /**
     * Used for inflation, Glide and string lookup, and cast to Activity during binding, so it has
     * to be an Activity instance.
     */
    private Context context;
    /**
     * May be null; getItemCount then returns 0, so onBindViewHolder never indexes into it.
     */
    private List<RecommendShopBean.ContentDTO.DataDTO> mList;

    public OnlineMatchGoodsAdapter(Context context, List<RecommendShopBean.ContentDTO.DataDTO> list) {
        this.context = context;
        this.mList = list;
    }

    /**
     * Replaces the list reference and redraws every row, since no finer change notification is
     * given.
     */
    public void setData(List<RecommendShopBean.ContentDTO.DataDTO> data) {
        mList = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_online_match_goods, parent, false);
        return new ViewHold(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        RecommendShopBean.ContentDTO.DataDTO dataDTO = mList.get(position);
        // The image load is skipped once Utils.isDestroy reports the activity gone, and a recycled
        // holder then keeps its previous image.
        if (!Utils.isDestroy((Activity) context)) {
            holder.rivOnlineMatchGoods.setRadius(2);
            Glide.with(context).load(dataDTO.getImgSrc())
                    .apply(new RequestOptions().error(R.mipmap.icon_home_good_default).placeholder(R.mipmap.icon_home_good_default))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.rivOnlineMatchGoods);
        }
        holder.tvOnlineMatchGoodsTitle.setText(dataDTO.getGoodTitle());
        // Tag chips are shown only for a non-null, non-empty tag list; otherwise the whole flow is
        // hidden.
        if (dataDTO.getFullGoodTags() !=null && dataDTO.getFullGoodTags().size() > 0) {
            holder.flOnlineMatchGoodsTag.setVisibility(View.VISIBLE);
            List<RecommendShopBean.ContentDTO.DataDTO.FullGoodTagsDTO> fullGoodTags = dataDTO.getFullGoodTags();
            // Limits the chip flow to a single line.
            holder.flOnlineMatchGoodsTag.setMaxLine(1);
            // Holders are recycled, so chips from the previously bound item must be cleared before
            // new ones are added, or they would pile up.
            holder.flOnlineMatchGoodsTag.removeAllViews();
            for (int i = 0; i < fullGoodTags.size(); i++) {
                TextView chargeTV = (TextView) LayoutInflater.from(context).inflate(R.layout.flow_online_match_goods_tags, holder.flOnlineMatchGoodsTag, false);
                chargeTV.setText(fullGoodTags.get(i).getLabelName());
                holder.flOnlineMatchGoodsTag.addView(chargeTV);
            }
        } else {
            holder.flOnlineMatchGoodsTag.setVisibility(View.GONE);
        }

        // An empty price and a numeric price of zero or less both show the free label. A positive
        // number or a non-numeric text shows the raw price with its unit. For example, "" and
        // "0.00" show the free label, while "9.90" and "abc" are shown as they are.
        if (!TextUtils.isEmpty(dataDTO.getPrice())) {
            if (NumberUtils.isNum(dataDTO.getPrice())) {
                // Only strings that NumberUtils.isNum accepts reach parseFloat, so "-1" also
                // counts as free here.
                if(Float.parseFloat(dataDTO.getPrice()) <= 0){
                    holder.tvOnlineMatchGoodsPriceFree.setVisibility(View.VISIBLE);
                    // The zero-price description takes precedence, and R.string.free is used only
                    // when it is empty.
                    if (!TextUtils.isEmpty(dataDTO.getZeroPriceTypeDesc())) {
                        holder.tvOnlineMatchGoodsPriceFree.setText(dataDTO.getZeroPriceTypeDesc());
                    } else {
                        holder.tvOnlineMatchGoodsPriceFree.setText(context.getString(R.string.free));
                    }
                    holder.tvOnlineMatchGoodsPrice.setVisibility(View.GONE);
                    holder.tvOnlineMatchGoodsPriceUnit.setVisibility(View.GONE);
                }else{
                    //数字
                    holder.tvOnlineMatchGoodsPriceFree.setVisibility(View.GONE);
                    holder.tvOnlineMatchGoodsPrice.setVisibility(View.VISIBLE);
                    holder.tvOnlineMatchGoodsPriceUnit.setVisibility(View.VISIBLE);
                    // The text is set as received, with no reformatting, so "9.9" and "9.90"
                    // display differently.
                    holder.tvOnlineMatchGoodsPrice.setText(dataDTO.getPrice());
                }
            } else {
                //不是数字
                holder.tvOnlineMatchGoodsPriceFree.setVisibility(View.GONE);
                holder.tvOnlineMatchGoodsPrice.setVisibility(View.VISIBLE);
                holder.tvOnlineMatchGoodsPriceUnit.setVisibility(View.VISIBLE);
                holder.tvOnlineMatchGoodsPrice.setText(dataDTO.getPrice());
            }
        } else {
            // Same display as the zero-price case, including the description fallback.
            holder.tvOnlineMatchGoodsPriceFree.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(dataDTO.getZeroPriceTypeDesc())) {
                holder.tvOnlineMatchGoodsPriceFree.setText(dataDTO.getZeroPriceTypeDesc());
            } else {
                holder.tvOnlineMatchGoodsPriceFree.setText(context.getString(R.string.free));
            }
            holder.tvOnlineMatchGoodsPrice.setVisibility(View.GONE);
            holder.tvOnlineMatchGoodsPriceUnit.setVisibility(View.GONE);
        }

        // Captures the position passed to this bind, and every rebind installs a new listener, so
        // a click reports the slot's most recent position.
        holder.tvOnlineMatchGoodsLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGoodsItemClickListener != null) {
                    onGoodsItemClickListener.onChatClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        // Never binds more than the first three items; for example, a list of five shows three
        // rows.
        return Math.min(3, mList.size());
    }

    public void setOnGoodsItemClickListener(OnGoodsItemClickListener onGoodsItemClickListener) {
        this.onGoodsItemClickListener = onGoodsItemClickListener;
    }

    /**
     * Null until set, and checked at click time.
     */
    private OnGoodsItemClickListener onGoodsItemClickListener;

    /**
     * Ids equal the position, so they identify slots rather than particular goods.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Receives the position of the row whose look button was tapped.
     */
    public interface OnGoodsItemClickListener {
        void onChatClick(int position);
    }

    /**
     * Resolves each child view once per inflated row, so binding does no view lookups.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {

        RoundImageView rivOnlineMatchGoods;
        TextView tvOnlineMatchGoodsTitle;
        FlowLayoutNew flOnlineMatchGoodsTag;
        TextView tvOnlineMatchGoodsPrice;
        TextView tvOnlineMatchGoodsLook;
        TextView tvOnlineMatchGoodsPriceUnit;
        TextView tvOnlineMatchGoodsPriceFree;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            rivOnlineMatchGoods = itemView.findViewById(R.id.riv_online_match_goods);
            tvOnlineMatchGoodsTitle = itemView.findViewById(R.id.tv_online_match_goods_title);
            tvOnlineMatchGoodsPrice = itemView.findViewById(R.id.tv_online_match_goods_price);
            tvOnlineMatchGoodsLook = itemView.findViewById(R.id.tv_online_match_goods_look);
            tvOnlineMatchGoodsPriceUnit = itemView.findViewById(R.id.tv_online_match_goods_price_unit);
            tvOnlineMatchGoodsPriceFree = itemView.findViewById(R.id.tv_online_match_goods_price_free);
            flOnlineMatchGoodsTag = itemView.findViewById(R.id.fl_online_match_goods_tag);
        }
    }
}
