/*
 * Binds a list of goods records to RecyclerView rows. Each row is inflated from item_home_goods
 * and held by a ViewHold that caches its child views. The list comes in through the constructor or
 * either setData overload and is kept by reference, not copied. onBindViewHolder reads the record
 * at the row's position and fills the square image, either the welfare strip or up to two tag
 * chips, the title, the price or a free label, and a capped service count. Row taps and ask-button
 * taps pass the bound position to the one ItemClickListener set through setItemClickListener.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.base.TagsBean;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.bean.GoodsBean;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.TypefaceTextView;

import java.util.List;

public class MeLikeGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Used only by initFlowLayout to inflate tag chips.
     */
    private LayoutInflater mInflater;
    /**
     * A null list yields zero rows through getItemCount.
     */
    private List<GoodsBean.ContentBean.DataBean> mData;

    /**
     * Overwritten by every onCreateViewHolder call, so it only ever holds the most recently
     * inflated row.
     */
    private View itemView;
    private ItemClickListener mItemClickListener;

    public MeLikeGoodsAdapter(Context context, List<GoodsBean.ContentBean.DataBean> foodDatas) {
        this.context = context;
        this.mData = foodDatas;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and redraws every row, for a full reload rather than an append.
     */
    public void setData(List<GoodsBean.ContentBean.DataBean> likeGoods) {
        this.mData = likeGoods;
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list and announces an insert of the rows from range to the end of
     * likeGoods, where range is the row count before the new rows were added. likeGoods must be
     * non-null.
     */
    public void setData(int range, List<GoodsBean.ContentBean.DataBean> likeGoods) {
        this.mData = likeGoods;
        notifyItemRangeInserted(range, likeGoods.size() - range);
    }


    /**
     * Makes the view's height equal its width times f once layout has run. The listener waits for
     * a pass where the width is positive, writes that width and the derived height into the layout
     * params, requests relayout and then unregisters itself, so the resize happens once per
     * listener. Example: a width of 360 px with f 1f gives a height of 360 px, and f 0.5f would
     * give 180. Each call adds its own listener.
     */
    public static void setWidthHeightRatio(Context context, final View view, final float f) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int beforeWidth = view.getWidth();

                // Before the first layout pass the width is 0. The listener stays registered until
                // a real width arrives.
                if (beforeWidth > 0) {
                    view.getLayoutParams().width = beforeWidth;
                    view.getLayoutParams().height = (int) (beforeWidth * f);
                    view.requestLayout();
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach false gives the row the parent's layout params while leaving
        // the attaching to RecyclerView.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_home_goods, parent, false);
        return new ViewHold(itemView);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A null record skips every view update, so the holder keeps whatever it showed last. The
        // click listeners below are still set.
        final GoodsBean.ContentBean.DataBean bean = mData.get(position);
        if (bean != null) {
            //图片
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.icon_ver_goods_default)
                    .placeholder(R.mipmap.icon_ver_goods_default);
            // A ratio of 1f keeps the goods image square at whatever width the row gives it.
            setWidthHeightRatio(context, ((ViewHold) holder).imgHomeGoodsItem, 1f);
            // The image load is skipped when Utils.isDestroy reports the activity as destroyed.
            // The cast requires the adapter's context to be an Activity.
            if (!Utils.isDestroy((Activity) context)) {
                Glide.with(context)
                        .load(bean.getImgSrc())
                        .apply(options)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(((ViewHold) holder).imgHomeGoodsItem);
            }

            //标签 福利
            if (!TextUtils.isEmpty(bean.getGoodWelfare())) {
                ((ViewHold) holder).llHomeGoodsWelfare.setVisibility(View.VISIBLE);
                ((ViewHold) holder).flHomeGoodsTags.setVisibility(View.GONE);
                ((ViewHold) holder).tvHomeGoodsWelfare.setText(bean.getGoodWelfare());
            } else {
                ((ViewHold) holder).llHomeGoodsWelfare.setVisibility(View.GONE);
                ((ViewHold) holder).flHomeGoodsTags.setVisibility(View.VISIBLE);

                ((ViewHold) holder).flHomeGoodsTags.setMaxLine(1);
                // With an empty or null tag list the tag area is hidden, so a row can show neither
                // welfare nor tags.
                if (bean.getFullGoodTags() != null && bean.getFullGoodTags().size() > 0) {
                    ((ViewHold) holder).flHomeGoodsTags.setVisibility(View.VISIBLE);
                    // Only runs for a non-empty list. initFlowLayout clears the chips left by a
                    // recycled row before adding new ones.
                    initFlowLayout(bean.getFullGoodTags(), ((ViewHold) holder));
                } else {
                    ((ViewHold) holder).flHomeGoodsTags.setVisibility(View.GONE);
                }
            }
            //标题
            ((ViewHold) holder).tvHomeGoodsNameItem.setText(bean.getGoodTitle());

            // Three outcomes. A numeric price at or below zero shows the free label and hides the
            // price block. A positive or non-numeric price shows the raw text. An empty price
            // shows the free label. Example: "0" becomes the free label, "12.5" is shown as 12.5,
            // and "abc" is shown as abc.
            if (!TextUtils.isEmpty(bean.getPrice())) {
                if (NumberUtils.isNum(bean.getPrice())) {
                    // Parsing happens only after NumberUtils.isNum accepts the string.
                    if (Float.parseFloat(bean.getPrice()) <= 0) {
                        ((ViewHold) holder).tvHomeGoodsFree.setVisibility(View.VISIBLE);
                        // The record's zero-price description wins over the generic free string
                        // when present.
                        if (!TextUtils.isEmpty(bean.getZeroPriceTypeDesc())) {
                            ((ViewHold) holder).tvHomeGoodsFree.setText(bean.getZeroPriceTypeDesc());
                        } else {
                            ((ViewHold) holder).tvHomeGoodsFree.setText(context.getString(R.string.free));
                        }
                        ((ViewHold) holder).llHomeGoodsPrice.setVisibility(View.GONE);
                    } else {
                        ((ViewHold) holder).tvHomeGoodsFree.setVisibility(View.GONE);
                        ((ViewHold) holder).llHomeGoodsPrice.setVisibility(View.VISIBLE);
                        ((ViewHold) holder).tvHomeGoodsPriceItem.setText(bean.getPrice());
                    }
                } else {
                    ((ViewHold) holder).tvHomeGoodsFree.setVisibility(View.GONE);
                    ((ViewHold) holder).llHomeGoodsPrice.setVisibility(View.VISIBLE);
                    ((ViewHold) holder).tvHomeGoodsPriceItem.setText(bean.getPrice());
                }


            } else {
                ((ViewHold) holder).tvHomeGoodsFree.setVisibility(View.VISIBLE);
                // Same free-label choice as the zero-price branch above.
                if (!TextUtils.isEmpty(bean.getZeroPriceTypeDesc())) {
                    ((ViewHold) holder).tvHomeGoodsFree.setText(bean.getZeroPriceTypeDesc());
                } else {
                    ((ViewHold) holder).tvHomeGoodsFree.setText(context.getString(R.string.free));
                }
                ((ViewHold) holder).llHomeGoodsPrice.setVisibility(View.GONE);
            }


            // The count is capped for display. Example: "1500" shows 999+, "42" shows 42, and an
            // empty or non-numeric value shows 0.
            if (!TextUtils.isEmpty(bean.getRecentServiceValue())) {
                if (NumberUtils.isNum(bean.getRecentServiceValue())) {
                    if (Integer.parseInt(bean.getRecentServiceValue()) > 999) {
                        ((ViewHold) holder).tvHomeGoodsService.setText("近期服务 " + "999+");
                    } else {
                        ((ViewHold) holder).tvHomeGoodsService.setText("近期服务 " + bean.getRecentServiceValue());
                    }
                } else {
                    ((ViewHold) holder).tvHomeGoodsService.setText("近期服务 " + "0");
                }
            } else {
                ((ViewHold) holder).tvHomeGoodsService.setText("近期服务 " + "0");
            }


        }


        // Listeners are replaced on every bind and report the position captured at that bind.
        // Nothing happens when no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.click(position);
                }
            }
        });

        ((ViewHold) holder).tvHomeGoodsAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.chatClick(position);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the row position rather than the record, so moving a record changes its id.
        return position;//这里直接用位置参数
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    /**
     * Shows at most the first two tags. Example: three tags give two chips and the third is
     * dropped. The first chip is red and the second is orange.
     */
    private void initFlowLayout(List<TagsBean> tag, MeLikeGoodsAdapter.ViewHold holder){
        // Clears chips added by an earlier bind of this recycled holder; without this the chips
        // would pile up.
        holder.flHomeGoodsTags.removeAllViews();
        for (int i = 0; i < Math.min(tag.size(), 2); i++) {
            // Inflated with attach false and then added explicitly below, so each chip gets the
            // flow layout's params.
            TextView button = (TextView) mInflater.inflate(R.layout.flow_shop_goods_tags, holder.flHomeGoodsTags, false);
            button.setText(tag.get(i).getLabelName());
            if (i==0){
                button.setBackgroundResource(R.drawable.bg_item_tab_red);
                button.setTextColor(context.getResources().getColor(R.color.color_ef3030));
            }else {
                button.setBackgroundResource(R.drawable.bg_item_tab_orange);
                button.setTextColor(context.getResources().getColor(R.color.color_e3881d));
            }
            holder.flHomeGoodsTags.addView(button);
        }
    }


    public void setItemClickListener(ItemClickListener itemClick) {
        mItemClickListener = itemClick;
    }

    /**
     * click is fired by a tap on the whole row, and chatClick by the ask button, both with the row
     * position.
     */
    public interface ItemClickListener {
        void click(int pos);

        void chatClick(int pos);
    }

    /**
     * Looks up each child view once per inflated row so that binds do not repeat findViewById.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {

        YLCircleImageView imgHomeGoodsItem;
        TextView tvHomeGoodsNameItem;
        TypefaceTextView tvHomeGoodsPriceItem;
        FlowLayoutNew flHomeGoodsTags;
        RelativeLayout llHomeGoodsWelfare;
        TextView tvHomeGoodsWelfare;
        TextView tvHomeGoodsService;
        TextView tvHomeGoodsAsk;
        TextView tvHomeGoodsFree;
        LinearLayout llHomeGoodsPrice;

        public ViewHold(View itemView) {
            super(itemView);

            imgHomeGoodsItem = (YLCircleImageView) itemView.findViewById(R.id.img_home_goods_item);
            tvHomeGoodsNameItem = (TextView) itemView.findViewById(R.id.tv_home_goods_name_item);
            tvHomeGoodsPriceItem = (TypefaceTextView) itemView.findViewById(R.id.tv_home_goods_price_item);
            flHomeGoodsTags = (FlowLayoutNew) itemView.findViewById(R.id.fl_home_goods_tags);
            llHomeGoodsWelfare = (RelativeLayout) itemView.findViewById(R.id.ll_home_goods_welfare);
            tvHomeGoodsWelfare = (TextView) itemView.findViewById(R.id.tv_home_goods_welfare);
            tvHomeGoodsService = (TextView) itemView.findViewById(R.id.tv_home_goods_service);
            tvHomeGoodsAsk = (TextView) itemView.findViewById(R.id.tv_home_goods_ask);
            tvHomeGoodsFree = (TextView) itemView.findViewById(R.id.tv_home_goods_free);
            llHomeGoodsPrice = (LinearLayout) itemView.findViewById(R.id.ll_home_goods_price);
        }
    }
}
