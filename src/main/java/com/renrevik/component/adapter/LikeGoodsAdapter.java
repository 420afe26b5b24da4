/*
 * Shows recommended goods in a RecyclerView as cards, each with an image, a single line of tags, a
 * title, a price or free label, a merchant name and a description. The context passed in must be
 * an Activity, because binding casts it to one to check whether the screen is destroyed before
 * starting an image load. Each bind also resizes the image through `setWidthHeightRatio`, which
 * waits for a global layout pass before it applies a size derived from the screen width. Row taps
 * go to the optional listener as the adapter position.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.bean.GoodsBean;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.RoundImageView;

import java.util.List;

public class LikeGoodsAdapter extends RecyclerView.Adapter<LikeGoodsAdapter.ViewHold> {
    private Context context;
    /**
     * Inflates the tag views that are added to each row's flow layout.
     */
    private LayoutInflater mInflater;
    private List<GoodsBean.ContentBean.DataBean> mData;

    public LikeGoodsAdapter(Context mContext, List<GoodsBean.ContentBean.DataBean> foodDatas) {
        this.context=mContext;
        this.mData=foodDatas;
        this.mInflater=LayoutInflater.from(mContext);
    }

    public void setData(List<GoodsBean.ContentBean.DataBean> likeGoods){
        this.mData=likeGoods;
        notifyDataSetChanged();
    }

    /**
     * 设置控件宽高比
     *
     * @param view
     * @param ratio
     */
    public static void setWidthHeightRatio(Context context, final View view, final float ratio) {
        // The size is applied inside a layout callback. The listener removes itself only after it
        // has computed a width greater than zero, so it stays registered until the display width
        // can be read.
        view.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //图片宽度
                        int mImgWidth = DisplayUtil.getDisplayWidth(context) * 130 / 375;
                        if (mImgWidth > 0) {
                            view.getLayoutParams().width = mImgWidth;
                            view.getLayoutParams().height = (int) (mImgWidth * ratio);
                            view.requestLayout();
                            view.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                    }
                });
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_like, parent, false);
        ViewHold holder = new ViewHold(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHold holder, final int pos) {
        GoodsBean.ContentBean.DataBean  bean=mData.get(pos);
        // Caps the flow layout at one line, so tags that do not fit on the first line are not
        // shown.
        holder.flItemTab.setMaxLine(1);
        if(bean!=null){
            // Clears tags left from the previous bind of this recycled row before the current
            // bean's tags are added.
            holder.flItemTab.removeAllViews();
            if(bean.getFullGoodTags()!=null&&bean.getFullGoodTags().size()>0){
                for (int i=0;i<bean.getFullGoodTags().size();i++){
                    TextView tvTab=(TextView)mInflater.inflate(R.layout.flow_item, holder.flItemTab,false);
                    tvTab.setText(bean.getFullGoodTags().get(i).getLabelName());//往容器内添加一个TextView
                    holder.flItemTab.addView(tvTab);
                }
            }

            holder.tvLikeItemTitle.setText(bean.getGoodTitle());
            // Price display rules: a price that is null or empty, or numeric and at most 0, shows
            // the free label, which is the bean's zero-price description if present and otherwise
            // the "free" string. A numeric price above 0, or any non-numeric text, is shown after
            // a "¥" sign. For example, "0.00" shows the free label and "12.5" shows "¥12.5".
            if(!TextUtils.isEmpty(bean.getPrice())){
                if( NumberUtils.isNum(bean.getPrice())){
                    // This parse runs only after `NumberUtils.isNum` has accepted the text.
                    if(Float.parseFloat(bean.getPrice())<=0){
                        holder.tvLikeItemPriceFree.setVisibility(View.VISIBLE);
                        if(!TextUtils.isEmpty(bean.getZeroPriceTypeDesc())){
                            holder.tvLikeItemPriceFree.setText(bean.getZeroPriceTypeDesc());
                        }else {
                            holder.tvLikeItemPriceFree.setText(context.getString(R.string.free));
                        }
                        holder.tvLikeItemPrice.setVisibility(View.GONE);
                    }else {
                        holder.tvLikeItemPriceFree.setVisibility(View.GONE);
                        holder.tvLikeItemPrice.setVisibility(View.VISIBLE);
                        holder.tvLikeItemPrice.setText("¥"+bean.getPrice());
                    }
                }else {
                    holder.tvLikeItemPriceFree.setVisibility(View.GONE);
                    holder.tvLikeItemPrice.setVisibility(View.VISIBLE);
                    holder.tvLikeItemPrice.setText("¥"+bean.getPrice());
                }
            }else {
                holder.tvLikeItemPriceFree.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(bean.getZeroPriceTypeDesc())){
                    holder.tvLikeItemPriceFree.setText(bean.getZeroPriceTypeDesc());
                }else {
                    holder.tvLikeItemPriceFree.setText(context.getString(R.string.free));
                }
                holder.tvLikeItemPrice.setVisibility(View.GONE);
            }
            holder.tvLikeItemCompany.setText(bean.getMerchantName());
            holder.tvLikeItemDesc.setText(bean.getGoodDesc());
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.mipmap.icon_home_good_default)
                    .placeholder(R.mipmap.icon_home_good_default);
            // Registers a new one-shot sizing listener on every bind, with a 1:1 ratio so the
            // image is square.
            setWidthHeightRatio(context,holder.imgLikeItem,1.0f);
            // The cast requires the adapter's context to be an Activity. The image load is skipped
            // once that Activity counts as destroyed.
            if(!Utils.isDestroy((Activity) context)){
                // Caches both the original and the transformed image on disk. The default goods
                // icon is used while loading and when the load fails.
                Glide.with(context)
                        .load(bean.getImgSrc())
                        .apply(requestOptions)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgLikeItem);
            }
        }
        // The listener is set even when the bean is null, and it passes the position captured at
        // bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.click(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        LinearLayout llItemHome;
        RoundImageView imgLikeItem;
        TextView tvLikeItemTitle;
        FlowLayoutNew flItemTab;
        TextView tvLikeItemPrice;
        TextView tvAd;
        TextView tvItemScore;
        TextView tvLikeItemCompany;
        TextView tvLikeItemDesc;
        TextView tvLikeItemPriceFree;

        public ViewHold(View itemView) {
            super(itemView);
            llItemHome = (LinearLayout) itemView.findViewById(R.id.ll_item_home);
            imgLikeItem = (RoundImageView) itemView.findViewById(R.id.img_like_item);
            tvLikeItemTitle = (TextView) itemView.findViewById(R.id.tv_like_item_title);
            flItemTab = (FlowLayoutNew) itemView.findViewById(R.id.fl_item_tab);
            tvLikeItemPrice = (TextView) itemView.findViewById(R.id.tv_like_item_price);
            tvItemScore = (TextView) itemView.findViewById(R.id.tv_item_score);
            tvLikeItemCompany = (TextView) itemView.findViewById(R.id.tv_like_item_company);
            tvLikeItemDesc = (TextView) itemView.findViewById(R.id.tv_like_item_desc);
            tvLikeItemPriceFree = (TextView) itemView.findViewById(R.id.tv_like_item_price_free);
        }
    }

    private ItemClickListener mItemClickListener;
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
    public interface ItemClickListener {
        void click(int pos);
    }
}
