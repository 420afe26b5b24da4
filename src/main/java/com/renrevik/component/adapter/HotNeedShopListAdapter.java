/*
 * Binds shop entries to RecyclerView rows: logo, name, a one-line strip of tag views, a
 * recent-service count and either address with distance or an intro text. Every optional part is
 * set in both its present and its absent case, so a recycled row keeps nothing from the entry it
 * showed before. Chat, phone and whole-row taps go to one OnViewClickListener with the row
 * position. setData swaps the list and redraws all rows.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.bean.HotNeedShopBean;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.RoundImageView;

import java.util.List;

/**
 * 热门商家适配器
 */
public class HotNeedShopListAdapter extends RecyclerView.Adapter<HotNeedShopListAdapter.ViewHold> {


    private List<HotNeedShopBean.ContentDTO> mData;
    private Context context;
    /**
     * Built once in the constructor from the same context. initFlowTags uses it to inflate one tag
     * view per label.
     */
    private LayoutInflater mInflater;
    private OnViewClickListener onViewClickListener;

    public HotNeedShopListAdapter(Context context, List<HotNeedShopBean.ContentDTO> list) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        mData = list;

    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<HotNeedShopBean.ContentDTO> titles) {
        mData = titles;
        notifyDataSetChanged();
    }


    @Override
    public ViewHold onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_hot_need_shop,
                parent, false);
        return new ViewHold(v);
    }

    @Override
    public void onBindViewHolder(final ViewHold holder, final int position) {
        HotNeedShopBean.ContentDTO data = mData.get(position);
        // The context is cast to Activity, so it must be one. Once it is destroyed, both the logo
        // load and the radius setting are skipped, because Glide.with rejects a destroyed
        // Activity.
        if (!Utils.isDestroy((Activity) context)) {
            holder.rivHotNeedShopLogo.setRadius(2);
            // DiskCacheStrategy.ALL keeps the original and the resized logo on disk. The default
            // shop icon serves while loading and on failure.
            Glide.with(context).load(data.getShopLogo()).apply(
                    new RequestOptions()
                            .placeholder(R.mipmap.icon_category_shop_default)
                            .error(R.mipmap.icon_category_shop_default))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.rivHotNeedShopLogo);
        }

        holder.tvHotNeedShopName.setText(data.getMerchantName());
        // A null or empty property list hides the tag strip. Otherwise initFlowTags rebuilds it
        // and makes it visible again, which matters for recycled rows.
        if (data.getMerchantProperties() != null && data.getMerchantProperties().size() > 0) {
            initFlowTags(holder.flCategoryShopTags, data.getMerchantProperties());
        } else {
            holder.flCategoryShopTags.setVisibility(View.GONE);
        }

        // The count arrives as a string. Empty or non-numeric values show 0, and numbers above
        // 9999 are capped. For example "42" shows 42, "12345" shows 9999+ and "abc" shows 0.
        if (!TextUtils.isEmpty(data.getServiceCount())) {
            if (NumberUtils.isNum(data.getServiceCount())) {
                if (Integer.parseInt(data.getServiceCount()) > 9999) {
                    holder.tvHotNeedClueNumber.setText("近期服务：" + "9999+");
                } else {
                    holder.tvHotNeedClueNumber.setText("近期服务：" + data.getServiceCount());
                }
            } else {
                holder.tvHotNeedClueNumber.setText("近期服务：0");
            }
        } else {
            holder.tvHotNeedClueNumber.setText("近期服务：0");
        }


        // Either the address block or the intro is shown, never both. Each branch sets both
        // visibilities because a recycled row may still have the other one showing.
        if (!TextUtils.isEmpty(data.getMerchantAddress())) {
            holder.llHotNeedShopAddress.setVisibility(View.VISIBLE);
            holder.tvHotNeedShopIntro.setVisibility(View.GONE);
            holder.tvHotNeedShopAddress.setText(data.getMerchantAddress());
            // The distance is cleared when it is missing, so a recycled row does not keep an
            // earlier shop's distance.
            if (TextUtils.isEmpty(data.getDistance())) {
                holder.tvHotNeedShopDistance.setText("");
            } else {
                holder.tvHotNeedShopDistance.setText(data.getDistance());
            }
        } else {
            holder.llHotNeedShopAddress.setVisibility(View.GONE);
            holder.tvHotNeedShopIntro.setVisibility(View.VISIBLE);
            holder.tvHotNeedShopIntro.setText(data.getCompanyIntro());
        }
        // Chat taps are dropped while no listener is set.
        holder.llHotNeedShopChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onChatClick(position);
                }
            }
        });
        // The listener is called without a null check here and for whole-row taps, so
        // setOnViewClickListener must have run before rows can be tapped.
        holder.llHotNeedShopPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClickListener.onPhoneClick(position);

            }
        });
        holder.llHotNeedShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClickListener.onClick(position);
            }
        });

    }

    /**
     * Clears the strip before adding views, because a recycled FlowLayoutNew still holds the
     * previous row's tags. The strip is limited to one line. Empty labels are skipped, so a list
     * made only of empty strings leaves a visible but empty strip.
     */
    private void initFlowTags(FlowLayoutNew flowLayout, List<String> list) {
        flowLayout.setVisibility(View.VISIBLE);
        flowLayout.setMaxLine(1);
        flowLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            TextView tv = (TextView) mInflater.inflate(R.layout.flow_hot_need_shop_tags, flowLayout, false);
            String tag = list.get(i);
            if (!TextUtils.isEmpty(tag)) {
                tv.setText(tag);
                flowLayout.addView(tv);
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    public long getItemId(int positon) {
        return positon;
    }

    public void setOnViewClickListener(OnViewClickListener mOnViewClickListener) {
        this.onViewClickListener = mOnViewClickListener;
    }

    /**
     * Caches every child view of one row once at creation, for reuse by onBindViewHolder.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {
        LinearLayout llHotNeedShop;
        RoundImageView rivHotNeedShopLogo;
        TextView tvHotNeedShopName, tvHotNeedClueNumber, tvHotNeedShopAddress;
        FlowLayoutNew flCategoryShopTags;
        LinearLayout llHotNeedShopAddress, llHotNeedShopChat, llHotNeedShopPhone;
        TextView tvHotNeedShopDistance, tvHotNeedShopIntro;

        public ViewHold(View itemView) {
            super(itemView);
            llHotNeedShop = itemView.findViewById(R.id.ll_hot_need_shop);
            rivHotNeedShopLogo = itemView.findViewById(R.id.riv_hot_need_shop_logo);
            tvHotNeedShopName = itemView.findViewById(R.id.tv_hot_need_shop_name);
            tvHotNeedClueNumber = itemView.findViewById(R.id.tv_hot_need_clue_number);

            llHotNeedShopAddress = itemView.findViewById(R.id.ll_hot_need_shop_address);
            tvHotNeedShopAddress = itemView.findViewById(R.id.tv_hot_need_shop_address);
            tvHotNeedShopDistance = itemView.findViewById(R.id.tv_hot_need_shop_distance);

            flCategoryShopTags = itemView.findViewById(R.id.fl_category_shop_tags);
            llHotNeedShopChat = itemView.findViewById(R.id.ll_hot_need_shop_chat);
            llHotNeedShopPhone = itemView.findViewById(R.id.ll_hot_need_shop_phone);
            tvHotNeedShopIntro = itemView.findViewById(R.id.tv_hot_need_shop_intro);


        }
    }


    /**
     * All three callbacks receive the adapter position captured when the row was last bound.
     */
    public interface OnViewClickListener {
        void onClick(int position);

        void onChatClick(int position);

        void onPhoneClick(int position);
    }
}
