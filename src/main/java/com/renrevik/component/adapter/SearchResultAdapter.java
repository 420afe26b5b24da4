/*
 * Binds product search results to card rows. Each card shows a square image, a row of service
 * tags, a title with the search text highlighted, a price or a free label, the merchant name and a
 * description. On each bind the image is sized from the screen width first, and then every view is
 * filled from the entry, so recycled rows keep little of the previous product. The image loads
 * through Glide only while the hosting Activity is not destroyed. setData swaps the list and the
 * search text together and redraws every row; clicks reach an optional ItemClickListener as the
 * row position.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.bean.GoodsBean;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.utils.HighLightKeyWordUtil;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.RoundImageView;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHold> {

    /**
     * The inflater is created once in the constructor and reused on each bind to inflate one tag
     * view per label.
     */
    private LayoutInflater mInflater;
    private List<GoodsBean.ContentBean.DataBean> mData;
    private ItemClickListener mItemClickListener;
    private Context context;
    private String mSearchText;

    public SearchResultAdapter(Context context, List<GoodsBean.ContentBean.DataBean> foodData, String mSearchText) {
        this.context = context;
        this.mData = foodData;
        this.mSearchText = mSearchText;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<GoodsBean.ContentBean.DataBean> likeGoods, String mSearchText) {
        this.mData = likeGoods;
        this.mSearchText = mSearchText;
        notifyDataSetChanged();
    }

    /**
     * 横向列表照片高度根据宽度等比设置
     */
    public static void setWidthHeightRatio(Context context, final View view, final float ratio) {
        // After layout, the view's width becomes 130/375 of the screen width and its height
        // becomes width times ratio. For example, a 750-px screen gives a width of 260, and a
        // ratio of 0.5 then gives a height of 130.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The multiplication comes before the division so that integer math does not
                // truncate the fraction to zero. For example, 1080 * 130 / 375 = 374.
                int width = DisplayUtil.getResolutionX(context) * 130 / 375;
                // The listener removes itself only once the width is positive. Until then it runs
                // again on every layout pass.
                if (width > 0) {
                    view.getLayoutParams().width = width;
                    view.getLayoutParams().height = (int) (width * ratio);
                    view.requestLayout();
                    // The listener is removed after the resize so that the requestLayout above
                    // does not set these params again on each later layout pass.
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_like_no_space, parent, false);
        ViewHold vh = new ViewHold(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHold holder, final int position) {
        //调整商品图宽高
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imgItemGoods.getLayoutParams();
        // The image is made square, with a side of 130/375 of the screen width (374 px on a
        // 1080-px screen). The layout params are cast to LinearLayout's type, so the image's
        // parent in the row layout must be a LinearLayout.
        layoutParams.width = (DisplayUtil.getResolutionX(context) * 130) / 375;
        layoutParams.height = (DisplayUtil.getResolutionX(context) * 130) / 375;
        holder.imgItemGoods.setLayoutParams(layoutParams);

        // mData is non-null whenever a bind happens, because getItemCount returns zero for a null
        // list.
        GoodsBean.ContentBean.DataBean dataBean = mData.get(position);
        if (dataBean != null) {
            //商品服务标签
            holder.fl_item_tab.setMaxLine(1);
            // The old tags are cleared first because holders are recycled; without this, tags from
            // the previous product would remain. An entry with no tags leaves the tag layout empty
            // but still visible.
            holder.fl_item_tab.removeAllViews();
            if (dataBean.getFullGoodTags() != null && dataBean.getFullGoodTags().size() > 0) {
                for (int i = 0; i < dataBean.getFullGoodTags().size(); i++) {
                    TextView txtTab = (TextView) mInflater.inflate(R.layout.flow_item,
                            holder.fl_item_tab, false);
                    txtTab.setText(dataBean.getFullGoodTags().get(i).getLabelName());
                    holder.fl_item_tab.addView(txtTab);
                }
            }

            // Titles use main_color_80 and getHighLightKeyWord, while the suggestion list uses
            // getSpecialColorKeyWord.
            SpannableString name = HighLightKeyWordUtil.getHighLightKeyWord(context.getResources().getColor(R.color.main_color_80), dataBean.getGoodTitle(), mSearchText);
            holder.tvItemTitle.setText(name);

            // An empty price, or a numeric price at or below zero, shows the free label and hides
            // the price. The free label uses the entry's zero-price description, or the free
            // string when that description is empty. Any other price, numeric or not, is shown as
            // "¥" plus the raw text: "0" gives the free label, "12.5" gives "¥12.5" and "abc"
            // gives "¥abc".
            if (!TextUtils.isEmpty(dataBean.getPrice())) {
                // isNum is checked first, so parseFloat only sees text that NumberUtils accepts as
                // a number.
                if (NumberUtils.isNum(dataBean.getPrice())) {
                    if (Float.parseFloat(dataBean.getPrice()) <= 0) {
                        holder.tvItemPriceFree.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(dataBean.getZeroPriceTypeDesc())) {
                            holder.tvItemPriceFree.setText(dataBean.getZeroPriceTypeDesc());
                        } else {
                            holder.tvItemPriceFree.setText(context.getString(R.string.free));
                        }

                        holder.tvItemPrice.setVisibility(View.GONE);
                    } else {
                        holder.tvItemPrice.setText("¥" + dataBean.getPrice());
                        holder.tvItemPriceFree.setVisibility(View.GONE);
                        // Every branch sets the visibility of both price views, so a recycled row
                        // never shows both the price and the free label.
                        holder.tvItemPrice.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.tvItemPrice.setText("¥" + dataBean.getPrice());
                    holder.tvItemPriceFree.setVisibility(View.GONE);
                    holder.tvItemPrice.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tvItemPriceFree.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(dataBean.getZeroPriceTypeDesc())) {
                    holder.tvItemPriceFree.setText(dataBean.getZeroPriceTypeDesc());
                } else {
                    holder.tvItemPriceFree.setText(context.getString(R.string.free));
                }
                holder.tvItemPrice.setVisibility(View.GONE);
            }
            holder.tvItemCompany.setText(dataBean.getMerchantName());
            holder.tvItemContent.setText(dataBean.getGoodDesc());

            // The context is cast to Activity, so the adapter must be built with an Activity. When
            // that Activity is destroyed, no image request is made and the view keeps its current
            // image.
            if(!Utils.isDestroy((Activity) context)){
                Glide.with(context)
                        .load(dataBean.getImgSrc())
                        .error(R.mipmap.icon_home_good_default)
                        .placeholder(R.mipmap.icon_home_good_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgItemGoods);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    // The position passed is the one captured when this row was last bound.
                    mItemClickListener.click(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each view is looked up once per inflated row, so binds do not repeat findViewById.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {
        LinearLayout ll_item_home;
        FlowLayoutNew fl_item_tab;
        TextView tvItemTitle, tvAd;
        TextView tvItemPrice, tvItemScore, tvItemCompany, tvItemPriceFree;
        TextView tvItemContent;
        RoundImageView imgItemGoods;

        public ViewHold(View itemView) {
            super(itemView);
            ll_item_home = itemView.findViewById(R.id.ll_item_home);
            fl_item_tab = itemView.findViewById(R.id.fl_item_tab);
            tvItemTitle = itemView.findViewById(R.id.tv_item_title);
            tvItemPrice = itemView.findViewById(R.id.tv_item_price);
            tvItemScore = itemView.findViewById(R.id.tv_item_score);
            tvItemCompany = itemView.findViewById(R.id.tv_item_company);
            tvItemContent = itemView.findViewById(R.id.tv_item_content);
            imgItemGoods = itemView.findViewById(R.id.img_item_goods);
            tvItemPriceFree = itemView.findViewById(R.id.tv_item_price_free);
        }
    }

    public interface ItemClickListener {
        void click(int pos);
    }
}
