/*
 * Binds shop search results to card rows. Each card shows a logo, a name, merchant labels, a
 * recent-service count, either an offline store address with a distance or a company intro, and
 * chat and phone buttons. When merchant info is present, each bind sets these views on every
 * branch, so recycled holders do not show the previous shop's state; without merchant info, the
 * row falls back to the default logo, with empty text and hidden sections. The chat button, the
 * phone button and the card itself forward the bound position to one optional OnViewClickListener.
 * setData replaces the list and redraws every row, and logos load through Glide only while the
 * hosting Activity is not destroyed.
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
import com.renrevik.base.TagsBean;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.bean.CategoryIIShopListBean;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.RoundImageView;

import java.util.List;

public class SearchShopListAdapter extends RecyclerView.Adapter<SearchShopListAdapter.ViewHold> {

    /**
     * initFlowTags shares this inflater to create one tag view per label.
     */
    private LayoutInflater mInflater;
    private List<CategoryIIShopListBean.ContentDTO.DataDTO> mData;
    private Context context;
    private OnViewClickListener onViewClickListener;

    public SearchShopListAdapter(Context context, List<CategoryIIShopListBean.ContentDTO.DataDTO> foodData) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mData = foodData;
    }

    public void setData(List<CategoryIIShopListBean.ContentDTO.DataDTO> likeGoods) {
        this.mData = likeGoods;
        notifyDataSetChanged();
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_hot_need_shop, parent, false);
        ViewHold vh = new ViewHold(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHold holder, final int posIndex) {
        // Entries must not be null. When merchant info is null, the holder's content is cleared
        // and hidden, but the click listeners below are still attached.
        CategoryIIShopListBean.ContentDTO.DataDTO dataBean = mData.get(posIndex);
        if (dataBean.getShopMerchantInfo() != null) {
            // The context is cast to Activity, so the adapter must be built with an Activity. When
            // it is destroyed, the logo request is skipped.
            if(!Utils.isDestroy((Activity) context)){
                holder.rivHotNeedShopLogo.setRadius(2);
                // The placeholder and the error image are both the default shop icon, so the
                // default icon shows while the logo loads and when it fails.
                Glide.with(context)
                        .load(dataBean.getShopMerchantInfo().getShopLogo())
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.icon_category_shop_default)
                                .error(R.mipmap.icon_category_shop_default))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.rivHotNeedShopLogo);
            }

            holder.tvHotNeedShopName.setText(dataBean.getShopMerchantInfo().getMerchantName());

            // A null or empty label list hides the tag row. Otherwise initFlowTags makes the row
            // visible again, which matters because a recycled row may arrive with it hidden.
            if (dataBean.getShopMerchantInfo().getFullMerchantLabelList() != null && dataBean.getShopMerchantInfo().getFullMerchantLabelList().size() > 0) {
                initFlowTags(holder.flCategoryShopTags, dataBean.getShopMerchantInfo().getFullMerchantLabelList());
            } else {
                holder.flCategoryShopTags.setVisibility(View.GONE);
            }

            //近期服务
            if (!TextUtils.isEmpty(dataBean.getShopMerchantInfo().getRecentServiceValue())) {
                //判断是否数字
                if (NumberUtils.isNum(dataBean.getShopMerchantInfo().getRecentServiceValue())) {
                    // Counts above 9999 are capped: "12000" shows "9999+" and "350" shows "350".
                    // Empty or non-numeric values show "0". isNum is checked first, so parseInt
                    // only sees text that NumberUtils accepts as a number.
                    if (Integer.parseInt(dataBean.getShopMerchantInfo().getRecentServiceValue()) > 9999) {
                        holder.tvHotNeedClueNumber.setText("近期服务：" + "9999+");
                    } else {
                        holder.tvHotNeedClueNumber.setText("近期服务：" + dataBean.getShopMerchantInfo().getRecentServiceValue());
                    }
                } else {
                    holder.tvHotNeedClueNumber.setText("近期服务：" + "0");
                }
            } else {
                holder.tvHotNeedClueNumber.setText("近期服务：" + "0");
            }

            //线下门店信息
            if (dataBean.getOfflineShopInfoDto() != null) {
                if (!TextUtils.isEmpty(dataBean.getOfflineShopInfoDto().getShopAddress())) {
                    holder.llHotNeedShopAddress.setVisibility(View.VISIBLE);
                    holder.tvHotNeedShopIntro.setVisibility(View.GONE);
                    holder.tvHotNeedShopAddress.setText(dataBean.getOfflineShopInfoDto().getShopAddress());
                    //距离文字
                    if(TextUtils.isEmpty(dataBean.getShopMerchantInfo().getDistanceDesc())){
                        // An empty distance is set explicitly to clear text left over from a
                        // recycled row.
                        holder.tvHotNeedShopDistance.setText("");
                    }else{
                        holder.tvHotNeedShopDistance.setText(dataBean.getShopMerchantInfo().getDistanceDesc());
                    }
                } else {
                    holder.llHotNeedShopAddress.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(dataBean.getShopMerchantInfo().getCompanyIntro())) {
                        holder.tvHotNeedShopIntro.setVisibility(View.GONE);
                    } else {
                        holder.tvHotNeedShopIntro.setVisibility(View.VISIBLE);
                        holder.tvHotNeedShopIntro.setText(dataBean.getShopMerchantInfo().getCompanyIntro());
                    }
                }
            } else {
                holder.llHotNeedShopAddress.setVisibility(View.GONE);
                if (TextUtils.isEmpty(dataBean.getShopMerchantInfo().getCompanyIntro())) {
                    holder.tvHotNeedShopIntro.setVisibility(View.GONE);
                } else {
                    holder.tvHotNeedShopIntro.setVisibility(View.VISIBLE);
                    holder.tvHotNeedShopIntro.setText(dataBean.getShopMerchantInfo().getCompanyIntro());
                }
            }

            //商家类型为0或有装修套餐时显示电话咨询
            if (dataBean.getShopMerchantInfo().getMerchantType() == 0) {
                holder.llHotNeedShopChat.setVisibility(View.VISIBLE);
                holder.llHotNeedShopPhone.setVisibility(View.VISIBLE);
                holder.viewChatPhone.setVisibility(View.VISIBLE);
            } else {
                if(dataBean.getShopMerchantInfo().getHasDecorateCombo() == 0){
                    holder.llHotNeedShopChat.setVisibility(View.VISIBLE);
                    holder.llHotNeedShopPhone.setVisibility(View.GONE);
                    holder.viewChatPhone.setVisibility(View.GONE);
                }else{
                    holder.llHotNeedShopChat.setVisibility(View.VISIBLE);
                    holder.llHotNeedShopPhone.setVisibility(View.VISIBLE);
                    holder.viewChatPhone.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if(!Utils.isDestroy((Activity) context)){
                // The pending Glide request on this view is cleared first, so a late load started
                // for an earlier entry cannot replace the default icon set below.
                Glide.with(context).clear(holder.rivHotNeedShopLogo);
            }
            holder.rivHotNeedShopLogo.setImageResource(R.mipmap.icon_category_shop_default);
            holder.tvHotNeedShopName.setText("");
            holder.flCategoryShopTags.setVisibility(View.GONE);
            holder.tvHotNeedClueNumber.setText("");
            holder.llHotNeedShopAddress.setVisibility(View.GONE);
            holder.tvHotNeedShopIntro.setVisibility(View.GONE);
            holder.llHotNeedShopChat.setVisibility(View.GONE);
            holder.llHotNeedShopPhone.setVisibility(View.GONE);
            holder.viewChatPhone.setVisibility(View.GONE);
        }

        //在线咨询
        holder.llHotNeedShopChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null) {
                    // The callback receives the index into mData from this bind, so the listener
                    // can look up the same entry.
                    onViewClickListener.onChatClick(posIndex);
                }
            }
        });

        //电话咨询
        holder.llHotNeedShopPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null) {
                    onViewClickListener.onPhoneClick(posIndex);
                }
            }
        });

        //店铺条目
        holder.llHotNeedShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(posIndex);
                }
            }
        });
    }

    /**
     * Makes the layout visible, removes the previous tag views, then inflates one view per label.
     * Only labels with non-empty text are added, so a list of empty labels leaves a visible but
     * empty row.
     */
    private void initFlowTags(FlowLayoutNew layoutNew, List<TagsBean> tagsBeans) {
        layoutNew.setVisibility(View.VISIBLE);
        layoutNew.setMaxLine(1);
        layoutNew.removeAllViews();
        for (int i = 0; i < tagsBeans.size(); i++) {
            TextView txtTab = (TextView) mInflater.inflate(R.layout.flow_hot_need_shop_tags,
                    layoutNew, false);
            String labelName = tagsBeans.get(i).getLabelName();
            if (!TextUtils.isEmpty(labelName)) {
                txtTab.setText(labelName);
                layoutNew.addView(txtTab);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is not reached.
        return mData == null ? 0 : mData.size();
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id does not stay with an entry when the list
        // changes.
        return position;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        LinearLayout llHotNeedShop, llHotNeedShopAddress;
        RoundImageView rivHotNeedShopLogo;
        TextView tvHotNeedShopName, tvHotNeedClueNumber, tvHotNeedShopAddress, tvHotNeedShopDistance;
        FlowLayoutNew flCategoryShopTags;
        LinearLayout llHotNeedShopChat, llHotNeedShopPhone;
        TextView tvHotNeedShopIntro;
        View viewChatPhone;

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
            viewChatPhone = itemView.findViewById(R.id.view_chat_phone);
        }
    }

    /**
     * onChatClick and onPhoneClick come from the chat and phone buttons, and onClick comes from
     * the whole card. Each receives the index of the bound entry.
     */
    public interface OnViewClickListener {
        void onChatClick(int posIndex);

        void onPhoneClick(int posIndex);

        void onClick(int posIndex);
    }

}
