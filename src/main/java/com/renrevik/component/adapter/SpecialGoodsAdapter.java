/*
 * Shows special-subject entries as merchant cards in a RecyclerView. Each card carries a
 * certification flag, a professional label, the merchant's logo, name and tags, a help count, a
 * response frequency and a joined list of strengths. Data is either replaced whole through
 * setData(list), or grown through setData(start, list), which notifies only the appended range.
 * Two click paths go to the optional ItemClickListener: the chat view calls chatClick and the row
 * calls click, both with the position captured at bind time. The context must be an Activity,
 * because bind casts it for the destroyed check.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.bean.SpecialSubjectListBean;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.RoundImageView;

import java.util.List;

public class SpecialGoodsAdapter extends RecyclerView.Adapter<SpecialGoodsAdapter.ViewHold> {

    /**
     * Used for inflating merchant tag views in initFlowLayout.
     */
    private LayoutInflater mInflater;
    private Context context;

    /**
     * May be null, because the constructor and setData store whatever list they get. getItemCount
     * treats null as zero rows.
     */
    private List<SpecialSubjectListBean.ContentDTO.DataDTO> mData;
    private ItemClickListener mItemClickListener;
    /**
     * Holds only the most recently inflated row view. Each holder keeps its own reference.
     */
    private View itemView;

    /**
     * Stores the given list reference as it is, so a null list gives an empty adapter.
     */
    public SpecialGoodsAdapter(Context context, List<SpecialSubjectListBean.ContentDTO.DataDTO> foodDatas) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mData = foodDatas;
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setData(List<SpecialSubjectListBean.ContentDTO.DataDTO> likeGoodsBeans) {
        this.mData = likeGoodsBeans;
        notifyDataSetChanged();
    }

    //加载更多时添加新数据的方法
    public void setData(int startPosition, List<SpecialSubjectListBean.ContentDTO.DataDTO> likeGoodsBeans) {
        this.mData = likeGoodsBeans;
        notifyItemRangeInserted(startPosition, likeGoodsBeans.size() - startPosition);
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(context).inflate(R.layout.item_special_goods, parent, false);
        return new ViewHold(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        SpecialSubjectListBean.ContentDTO.DataDTO item = mData.get(position);
        if (item != null) {
            // One placeholder/error image serves both the loading state and a failed load of the
            // merchant logo.
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.icon_category_shop_default)
                    .placeholder(R.mipmap.icon_category_shop_default);

            // This is the name view's own params object, so margin changes apply to it directly.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.tvSpecialGoodsNameItem.getLayoutParams();
            // Only "0" and "1" are handled. Any other value, empty or null, leaves the flag and
            // margin as the recycled holder last had them.
            if (!TextUtils.isEmpty(item.getHasAuthCombo())) {
                if (item.getHasAuthCombo().equals("0")) {
                    holder.ivSpecialGoodsFlagItem.setVisibility(View.GONE);
                    layoutParams.setMarginEnd(0);
                } else if (item.getHasAuthCombo().equals("1")) {
                    holder.ivSpecialGoodsFlagItem.setVisibility(View.VISIBLE);
                    // dip2px converts 25dp to pixels, so the end of the name keeps room beside the
                    // visible flag.
                    layoutParams.setMarginEnd(DisplayUtil.dip2px(context,25));

                }
            }

            // The label row shows only when the info object exists and its name is non-empty. Both
            // other cases hide it.
            if (item.getProfessionalLabelInfo() != null) {
                if (!TextUtils.isEmpty(item.getProfessionalLabelInfo().getLabelName())) {
                    holder.rlSpecialGoodsLabel.setVisibility(View.VISIBLE);
                    holder.tvSpecialGoodsLabel.setText(item.getProfessionalLabelInfo().getLabelName());
                } else {
                    holder.rlSpecialGoodsLabel.setVisibility(View.GONE);
                }
            } else {
                holder.rlSpecialGoodsLabel.setVisibility(View.GONE);
            }

            // Without merchant info, the logo, name and tags of this holder are cleared.
            if (item.getShopMerchantInfo()!=null){
                SpecialSubjectListBean.ContentDTO.DataDTO.ShopMerchantInfoDTO shopMerchantInfo = item.getShopMerchantInfo();
                if (!Utils.isDestroy((Activity) context)) {
                    // The radius is set before the load, so the logo is drawn with rounded corners
                    // from the start.
                    holder.imgSpecialGoodsItem.setRadius(8);
                    Glide.with(context)
                            .load(shopMerchantInfo.getShopLogo())
                            .apply(options)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.imgSpecialGoodsItem);
                }
                holder.tvSpecialGoodsNameItem.setText(shopMerchantInfo.getMerchantName());

                holder.flSpecialGoodsTags.setMaxLine(1);
                // Tags are rebuilt only when the merchant has at least one label. Otherwise the
                // row is GONE and its space collapses.
                if (shopMerchantInfo.getFullMerchantLabelList() != null && shopMerchantInfo.getFullMerchantLabelList().size() > 0) {
                    holder.flSpecialGoodsTags.setVisibility(View.VISIBLE);
                    initFlowLayout(holder.flSpecialGoodsTags, shopMerchantInfo.getFullMerchantLabelList());
                } else {
                    holder.flSpecialGoodsTags.setVisibility(View.GONE);
                }
            } else {
                if (!Utils.isDestroy((Activity) context)) {
                    // Clearing cancels any pending load for this view, so a late result from the
                    // previous item cannot replace the default image set next.
                    Glide.with(context).clear(holder.imgSpecialGoodsItem);
                }
                holder.imgSpecialGoodsItem.setImageResource(R.mipmap.icon_category_shop_default);
                holder.tvSpecialGoodsNameItem.setText("");
                holder.flSpecialGoodsTags.setVisibility(View.GONE);
            }
            // An empty value shows "0人". A value like "15" shows "15人".
            if (TextUtils.isEmpty(item.getRecentServiceValue())) {
                holder.tvSpecialHelpNumber.setText("0人");
            } else {
                holder.tvSpecialHelpNumber.setText(item.getRecentServiceValue() + "人");
            }
            // The response frequency text is shown exactly as received.
            holder.tvSpecialTime.setText(item.getRespondFrequency());
            if (item.getSpecialLabelInfos() != null && item.getSpecialLabelInfos().size() > 0) {
                // Made visible again explicitly, because a recycled holder may have been hidden
                // for an item without labels.
                holder.tvHomeGoodsNice.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                sb.append("擅长：");
                for (int i = 0; i < item.getSpecialLabelInfos().size(); i++) {
                    sb.append(item.getSpecialLabelInfos().get(i).getLabelName());
                    // The separator goes only between names. For example, ["A","B","C"] gives
                    // "擅长：A、B、C", and a single label gives "擅长：A".
                    if (i < item.getSpecialLabelInfos().size() - 1) {
                        sb.append("、");
                    }
                }
                holder.tvHomeGoodsNice.setText(sb.toString());
            } else {
                holder.tvHomeGoodsNice.setVisibility(View.GONE);
            }

        }

        // Chat taps go to chatClick and not to click, so the two actions are told apart.
        holder.tvSpecialGoodsChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.chatClick(position);
                }
            }
        });

        // Whole-row taps report the position captured when this holder was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.click(position);
                }
            }
        });
    }

    private void initFlowLayout(FlowLayoutNew flowLayout, List<SpecialSubjectListBean.ContentDTO.DataDTO.ShopMerchantInfoDTO.FullMerchantLabelListDTO> labelList) {
        // Old tag views are removed first, because the flow layout belongs to a reused holder.
        flowLayout.removeAllViews();
        for (int i = 0; i < labelList.size(); i++) {
            // Inflated with attach=false to take the flow layout's params, then added explicitly.
            TextView textView = (TextView) mInflater.inflate(R.layout.flow_special_subject_tags, flowLayout, false);
            textView.setText(labelList.get(i).getLabelName());
            flowLayout.addView(textView);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getItemId(int position) {
        // Each row's id equals its position, so ids follow positions and not the underlying
        // entries.
        return position;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * 自定义item的点击事件的接口
     */
    public interface ItemClickListener {
        void click(int position);

        /**
         * Fired only from the chat view, while click comes from the whole row.
         */
        void chatClick(int position);
    }


    /**
     * Static, so it holds no adapter reference. It caches the ten child views looked up once per
     * row.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {
        //服务商家头像
        RoundImageView imgSpecialGoodsItem;
        //服务商家名字
        TextView tvSpecialGoodsNameItem;
        //认证标识
        ImageView ivSpecialGoodsFlagItem;
        //聊一聊
        TextView tvSpecialGoodsChat;
        //商家的标签
        FlowLayoutNew flSpecialGoodsTags;
        //帮助人数
        TextView tvSpecialHelpNumber;
        //回复时间
        TextView tvSpecialTime;
        //商铺擅长
        TextView tvHomeGoodsNice;
        RelativeLayout rlSpecialGoodsLabel;
        TextView tvSpecialGoodsLabel;

        public ViewHold(View itemView) {
            super(itemView);
            imgSpecialGoodsItem = (RoundImageView) itemView.findViewById(R.id.img_special_goods_item);
            tvSpecialGoodsNameItem = (TextView) itemView.findViewById(R.id.tv_special_goods_name_item);
            ivSpecialGoodsFlagItem = itemView.findViewById(R.id.iv_special_goods_flag_item);
            tvSpecialGoodsChat = itemView.findViewById(R.id.tv_special_goods_chat);
            flSpecialGoodsTags = itemView.findViewById(R.id.fl_special_goods_tags);
            tvSpecialHelpNumber = itemView.findViewById(R.id.tv_special_help_number);
            tvSpecialTime = itemView.findViewById(R.id.tv_special_time);
            tvHomeGoodsNice = itemView.findViewById(R.id.tv_home_goods_nice);
            tvSpecialGoodsLabel = itemView.findViewById(R.id.tv_special_goods_label);
            rlSpecialGoodsLabel = itemView.findViewById(R.id.rl_special_goods_label);
        }
    }
}
