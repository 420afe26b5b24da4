/*
 * Binds recommended goods rows: product image, shop logo, title, shop name, price, one line of
 * tags, welfare text and a recent-service count. Each field is written on every bind, and
 * visibility is set in both branches, so recycled rows do not keep state from an earlier item.
 * Images load through Glide only while Utils.isDestroy does not report the hosting activity. Taps
 * on the row, the ask-price button and the shop area are passed to one OnViewClickListener as the
 * row position.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.bean.RecommendShopBean;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.RoundImageView;

import java.util.List;

public class RecommendGoodsListAdapter extends RecyclerView.Adapter<RecommendGoodsListAdapter.ViewHold> {


    /**
     * Holds the caller's list itself, not a copy, so outside edits show up after the next redraw.
     */
    private List<RecommendShopBean.ContentDTO.DataDTO> mData;
    /**
     * Inflates the tag views built by initFlowTags.
     */
    private LayoutInflater mInflater;
    private Context context;

    /**
     * The context must be an Activity, because onBindViewHolder casts it to one before loading
     * images.
     */
    public RecommendGoodsListAdapter(Context context, List<RecommendShopBean.ContentDTO.DataDTO> data) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mData = data;
    }

    /**
     * Swaps in the new list reference and redraws every row.
     */
    public void setData(List<RecommendShopBean.ContentDTO.DataDTO> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_goods, parent, false);
        return new ViewHold(view);
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        LinearLayout llRecommendShopBg;
        LinearLayout llRecommendGoods;
        RoundImageView rivRecommendGoodsPic;
        TextView tvRecommendGoodsName;
        TextView tvRecommendGoodsPrice;
        FlowLayoutNew flRecommendGoodsTags;
        TextView tvRecommendGoodsWelfare;
        RoundImageView rivRecommendShopLogo;
        TextView tvRecommendShopName;
        LinearLayout llRecommendServiceNumber;
        TextView tvRecommendServiceNumber;
        TextView tvRecommendGoodsAskPrice;
        RelativeLayout rlRecommendShop;
        TextView tvRecommendGoodsPriceFree;
        LinearLayout llRecommendGoodsPrice;

        public ViewHold(View itemView) {
            super(itemView);
            llRecommendShopBg = (LinearLayout) itemView.findViewById(R.id.ll_recommend_shop_bg);
            llRecommendGoods = (LinearLayout) itemView.findViewById(R.id.ll_recommend_goods);
            rivRecommendGoodsPic = (RoundImageView) itemView.findViewById(R.id.riv_recommend_goods_pic);
            tvRecommendGoodsName = (TextView) itemView.findViewById(R.id.tv_recommend_goods_name);
            tvRecommendGoodsPrice = (TextView) itemView.findViewById(R.id.tv_recommend_goods_price);
            flRecommendGoodsTags = (FlowLayoutNew) itemView.findViewById(R.id.fl_recommend_goods_tags);
            tvRecommendGoodsWelfare = (TextView) itemView.findViewById(R.id.tv_recommend_goods_welfare);
            rivRecommendShopLogo = (RoundImageView) itemView.findViewById(R.id.riv_recommend_shop_logo);
            tvRecommendShopName = (TextView) itemView.findViewById(R.id.tv_recommend_shop_name);
            llRecommendServiceNumber = (LinearLayout) itemView.findViewById(R.id.ll_recommend_service_number);
            tvRecommendServiceNumber = (TextView) itemView.findViewById(R.id.tv_recommend_service_number);
            tvRecommendGoodsAskPrice = (TextView) itemView.findViewById(R.id.tv_recommend_goods_ask_price);
            rlRecommendShop = (RelativeLayout) itemView.findViewById(R.id.rl_recommend_shop);
            tvRecommendGoodsPriceFree = (TextView) itemView.findViewById(R.id.tv_recommend_goods_price_free);
            llRecommendGoodsPrice = (LinearLayout) itemView.findViewById(R.id.ll_recommend_goods_price);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHold holder, final int position) {
        // The (Activity) casts that follow throw if the adapter was built with a plain Context.
        RecommendShopBean.ContentDTO.DataDTO dataDTO = mData.get(position);

        //商品图片
        if (!Utils.isDestroy((Activity) context)) {
            // Radius 2 for the product picture. Glide shows the default goods icon while loading
            // and on error, and disk caching uses DiskCacheStrategy.ALL.
            holder.rivRecommendGoodsPic.setRadius(2);
        Glide.with(context).load(dataDTO.getImgSrc()).apply(new RequestOptions().placeholder(R.mipmap.icon_home_list_goods_default)
                .error(R.mipmap.icon_home_list_goods_default)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.rivRecommendGoodsPic);
        }
        //商铺logo
        if (!Utils.isDestroy((Activity) context)) {
            // The shop logo uses radius 10 and its own default icon for placeholder and error.
            holder.rivRecommendShopLogo.setRadius(10);
        Glide.with(context).load(dataDTO.getShopLogo()).apply(new RequestOptions().placeholder(R.mipmap.icon_category_shop_default).
                error(R.mipmap.icon_category_shop_default)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.rivRecommendShopLogo);
        }
        //商品名称
        holder.tvRecommendGoodsName.setText(dataDTO.getGoodTitle());
        //商铺名称
        holder.tvRecommendShopName.setText(dataDTO.getMerchantName());

        // The raw price string is kept for display; it is only parsed when NumberUtils.isNum
        // accepts it.
        String pirce = dataDTO.getPrice();

        //商品Price
        if (NumberUtils.isNum(pirce)) {
            // Zero or negative prices hide the price row and show the free label. "0" shows
            // getZeroPriceTypeDesc() if it is not empty, otherwise the R.string.free text.
            if (Float.parseFloat(pirce) <= 0) {
                //价格为0时显示零价说明，没有说明则显示免费
                holder.llRecommendGoodsPrice.setVisibility(View.GONE);
                holder.tvRecommendGoodsPriceFree.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(dataDTO.getZeroPriceTypeDesc())) {
                    holder.tvRecommendGoodsPriceFree.setText(dataDTO.getZeroPriceTypeDesc());
                } else {
                    holder.tvRecommendGoodsPriceFree.setText(context.getString(R.string.free));
                }
            } else {
                // A positive price such as "12.5" is shown as "12.5元".
                holder.llRecommendGoodsPrice.setVisibility(View.VISIBLE);
                holder.tvRecommendGoodsPriceFree.setVisibility(View.GONE);
                holder.tvRecommendGoodsPrice.setText(pirce + "元");
            }
        } else {
            // A string that NumberUtils.isNum rejects is still shown as-is with "元" appended.
            holder.llRecommendGoodsPrice.setVisibility(View.VISIBLE);
            holder.tvRecommendGoodsPriceFree.setVisibility(View.GONE);
            holder.tvRecommendGoodsPrice.setText(pirce + "元");
        }

        // Also set inside initFlowTags; set here too so the tag row is limited to one line even
        // when it is hidden.
        holder.flRecommendGoodsTags.setMaxLine(1);

        //商品标签
        if (dataDTO.getFullGoodTags() != null && dataDTO.getFullGoodTags().size() > 0) {
            // A null or empty tag list hides the flow layout; initFlowTags makes it visible again,
            // so a recycled row cannot keep the wrong state.
            initFlowTags(holder.flRecommendGoodsTags, dataDTO.getFullGoodTags());
        } else {
            holder.flRecommendGoodsTags.setVisibility(View.GONE);
        }

        //商品福利
        holder.tvRecommendGoodsWelfare.setText(dataDTO.getGoodWelfare());

        //近期服务
        if (!TextUtils.isEmpty(dataDTO.getRecentServiceValue())) {
            // Numeric values over 9999 are capped: "12000" shows "近期服务 9999+", while "350" shows
            // "近期服务 350".
            if (NumberUtils.isNum(dataDTO.getRecentServiceValue())) {
                if (Integer.parseInt(dataDTO.getRecentServiceValue()) > 9999) {
                    holder.tvRecommendServiceNumber.setText("近期服务 9999+");
                } else {
                    holder.tvRecommendServiceNumber.setText("近期服务 " + dataDTO.getRecentServiceValue());
                }
            } else {
                // Non-numeric values fall back to a count of 0.
                holder.tvRecommendServiceNumber.setText("近期服务 0");
            }
        } else {
            // An empty or null value also shows 0.
            holder.tvRecommendServiceNumber.setText("近期服务 0");
        }

        //询问价格
        holder.tvRecommendGoodsAskPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onAskClick(position);
                }
            }
        });

        //点击商品
        holder.llRecommendGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(position);
                }
            }
        });

        //点击商铺
        holder.rlRecommendShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onShopClick(position);
                }
            }
        });
    }

    /**
     * Rebuilds the tag row from scratch for one item, adding one inflated TextView for each tag
     * whose label is not empty.
     */
    private void initFlowTags(FlowLayoutNew goodsFlowTags, List<RecommendShopBean.ContentDTO.DataDTO.FullGoodTagsDTO> list) {
        goodsFlowTags.setVisibility(View.VISIBLE);

        goodsFlowTags.setMaxLine(1);
        // Clears tags left by the item this recycled holder showed before.
        goodsFlowTags.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            TextView tv = (TextView) mInflater.inflate(R.layout.flow_hot_need_shop_tags, goodsFlowTags, false);
            // 设置标签内容
            String labelName = list.get(i).getLabelName();

            // Tags with an empty label are inflated but never added, so they take no space.
            if (!TextUtils.isEmpty(labelName)) {
                tv.setText(labelName);
                // 添加标签
                goodsFlowTags.addView(tv);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * One callback per tappable area, each given the adapter position that was captured when the
     * row was bound.
     */
    public interface OnViewClickListener {
        void onClick(int position);

        void onAskClick(int position);

        void onShopClick(int position);
    }

    public void setOnViewClickListener(OnViewClickListener mOnViewClickListener) {
        this.onViewClickListener = mOnViewClickListener;
    }

    private OnViewClickListener onViewClickListener;

    /**
     * Each row's id is its position, so ids follow positions rather than items.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
