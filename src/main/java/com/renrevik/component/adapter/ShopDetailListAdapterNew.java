/*
 * Binds shop entries into rows, showing at most the first ten entries of the list. Each row has a
 * merchant block (logo, name, second category, score with stars, then either tag chips or a
 * features intro), an address-or-intro block and a nested goods list. A row tap and a goods tap
 * are both forwarded to one optional OnViewClickListener. The context passed in is cast to
 * Activity on every bind, so it must be an Activity. Because holders are recycled, each branch in
 * onBindViewHolder sets the visibility of every view it touches.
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

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.renrevik.component.view.FiveStarView;
import com.renrevik.component.view.MyItemDecoration;
import com.renrevik.component.view.ParentRecyclerView;
import com.renrevik.component.view.RoundImageView;

import java.util.List;

public class ShopDetailListAdapterNew extends RecyclerView.Adapter<ShopDetailListAdapterNew.ViewHold> {
    /**
     * Created once from the constructor context and used by initFlowTags to inflate tag views.
     */
    private LayoutInflater mInflater;
    private Context context;
    private List<CategoryIIShopListBean.ContentDTO.DataDTO> mData;
    /**
     * Stays null until setOnViewClickListener is called; every callback checks it, so clicks
     * before then are ignored.
     */
    private ShopDetailListAdapterNew.OnViewClickListener onViewClickListener;

    public ShopDetailListAdapterNew(Context context, List<CategoryIIShopListBean.ContentDTO.DataDTO> categoryIIShopListBeans) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mData = categoryIIShopListBeans;
    }

    /**
     * Full replacement that redraws every row; a null list shows no rows.
     */
    public void setData(List<CategoryIIShopListBean.ContentDTO.DataDTO> titles) {
        mData = titles;
        notifyDataSetChanged();
    }

    /**
     * content replaces the whole list and must not be null. position is the list size before
     * the new rows; only the rows newly shown from there, within the ten-row cap, are announced
     * as inserted.
     */
    public void setData(int position, List<CategoryIIShopListBean.ContentDTO.DataDTO> content) {
        mData = content;
        // Example: with 4 rows shown and a new list of 15 entries, position 4 gives start 4, and
        // the count is capped at 10, so six rows (4 to 9) are announced. If position is already 10
        // or more, start becomes 10 and nothing is announced.
        int start = Math.min(position, getItemCount());
        notifyItemRangeInserted(start, getItemCount() - start);

    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_detail_list, parent, false);
        ViewHold holder = new ViewHold(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHold holder, final int position) {
        // The star images are set up again on every bind, before setStar is called further down.
        holder.fsvCategoryShopStar.setImage(false, R.mipmap.icon_home_red_star_no_small,
                R.mipmap.icon_home_red_star_small_all, R.mipmap.icon_home_red_star_half_small, 1);
        // position is always below getItemCount, which is at most 10, so only the first ten
        // entries are ever read.
        CategoryIIShopListBean.ContentDTO.DataDTO data = mData.get(position);
        if (data.getShopMerchantInfo() != null) {
            // Glide loads are skipped once the Activity is destroyed. The cast throws if the
            // adapter was built with a context that is not an Activity.
            if (!Utils.isDestroy((Activity) context)) {
                holder.rivCategoryShopLogo.setRadius(2);
                Glide.with(context)
                        .load(data.getShopMerchantInfo().getShopLogo())
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.icon_category_shop_default)
                                .error(R.mipmap.icon_category_shop_default))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.rivCategoryShopLogo);
            }
            holder.tvCategoryShopName.setText(data.getShopMerchantInfo().getMerchantName());
            // The category name and its companion view are shown or hidden together.
            if (TextUtils.isEmpty(data.getShopMerchantInfo().getSecondCategoryName())) {
                holder.tvShopSecondCategoryName.setVisibility(View.GONE);
                holder.viewShopSecondCategoryName.setVisibility(View.GONE);
            } else {
                holder.tvShopSecondCategoryName.setVisibility(View.VISIBLE);
                holder.viewShopSecondCategoryName.setVisibility(View.VISIBLE);
                holder.tvShopSecondCategoryName.setText(data.getShopMerchantInfo().getSecondCategoryName());
            }
            // An empty score hides the whole score block. A score that NumberUtils.isNum rejects
            // hides it too, so Float.parseFloat only ever sees strings that passed that check.
            if (TextUtils.isEmpty(data.getShopMerchantInfo().getMerchantScore())) {
                holder.llCategoryShopScore.setVisibility(View.GONE);
            } else {
                if (NumberUtils.isNum(data.getShopMerchantInfo().getMerchantScore())) {
                    float score = Float.parseFloat(data.getShopMerchantInfo().getMerchantScore());
                    holder.llCategoryShopScore.setVisibility(View.VISIBLE);
                    // Example: "4.5" shows 4.5 in color_eb1613. "0.2" shows the fixed placeholder
                    // text in color_ca instead. In both cases setStar still receives the parsed
                    // value.
                    if (score >= 0.3) {
                        holder.fsvCategoryShopScore.setTextColor(context.getResources().getColor(R.color.color_eb1613));
                        holder.fsvCategoryShopScore.setText(data.getShopMerchantInfo().getMerchantScore());
                    } else {
                        holder.fsvCategoryShopScore.setTextColor(context.getResources().getColor(R.color.color_ca));
                        holder.fsvCategoryShopScore.setText("暂无评分");
                    }
                    holder.fsvCategoryShopStar.setStar(score);

                } else {
                    holder.llCategoryShopScore.setVisibility(View.GONE);
                }
            }
            // A non-empty label list shows the tag chips and hides the features intro. With no
            // labels, the chips are hidden and the features intro appears only when its text is
            // non-empty.
            if (data.getShopMerchantInfo().getFullMerchantLabelList() != null
                    && data.getShopMerchantInfo().getFullMerchantLabelList().size() > 0) {
                initFlowTags(holder.flCategoryShopTags, data.getShopMerchantInfo().getFullMerchantLabelList());
                holder.llOpenCharacteristicIntroduce.setVisibility(View.GONE);
            } else {
                holder.flCategoryShopTags.setVisibility(View.GONE);
                if(TextUtils.isEmpty(data.getShopMerchantInfo().getFeaturesIntro())){
                    holder.llOpenCharacteristicIntroduce.setVisibility(View.GONE);
                }else {
                    holder.llOpenCharacteristicIntroduce.setVisibility(View.VISIBLE);
                    holder.tvOpenCharacteristicIntroduce.setText(data.getShopMerchantInfo().getFeaturesIntro());
                }

            }

        } else {
            // With no merchant info, every merchant-dependent view is reset, because a recycled
            // holder may still show the previous shop. Glide.clear cancels any pending logo
            // request so it cannot land on this row later.
            if (!Utils.isDestroy((Activity) context)) {
                Glide.with(context).clear(holder.rivCategoryShopLogo);
            }
            holder.rivCategoryShopLogo.setImageResource(R.mipmap.icon_category_shop_default);
            holder.tvCategoryShopName.setText("");
            holder.tvShopSecondCategoryName.setVisibility(View.GONE);
            holder.viewShopSecondCategoryName.setVisibility(View.GONE);
            holder.llCategoryShopScore.setVisibility(View.GONE);
            holder.flCategoryShopTags.setVisibility(View.GONE);
            holder.llOpenCharacteristicIntroduce.setVisibility(View.GONE);
        }
        // Rows without merchant info show no distance or company intro. The address is shown
        // when present; otherwise the company intro is.
        if(data.getOfflineShopInfoDto()!=null){
            if(!TextUtils.isEmpty(data.getOfflineShopInfoDto().getShopAddress())) {
                holder.llCategoryShopAddress.setVisibility(View.VISIBLE);
                holder.tvCategoryShopIntro.setVisibility(View.GONE);
                holder.tvCategoryShopAddress.setText(data.getOfflineShopInfoDto().getShopAddress());
                // The distance text is blanked rather than hidden when it is missing, so the
                // address line keeps its layout.
                if(data.getShopMerchantInfo() == null || TextUtils.isEmpty(data.getShopMerchantInfo().getDistanceDesc())){
                    holder.tvCategoryShopDistance.setText("");
                }else {
                    holder.tvCategoryShopDistance.setText(data.getShopMerchantInfo().getDistanceDesc());
                }
            }else {
                holder.llCategoryShopAddress.setVisibility(View.GONE);
                if (data.getShopMerchantInfo() == null || TextUtils.isEmpty(data.getShopMerchantInfo().getCompanyIntro())) {
                    holder.tvCategoryShopIntro.setVisibility(View.GONE);
                } else {
                    holder.tvCategoryShopIntro.setVisibility(View.VISIBLE);
                    holder.tvCategoryShopIntro.setText(data.getShopMerchantInfo().getCompanyIntro());
                }
            }
        }else {
            holder.llCategoryShopAddress.setVisibility(View.GONE);
            if (data.getShopMerchantInfo() == null || TextUtils.isEmpty(data.getShopMerchantInfo().getCompanyIntro())) {
                holder.tvCategoryShopIntro.setVisibility(View.GONE);
            } else {
                holder.tvCategoryShopIntro.setVisibility(View.VISIBLE);
                holder.tvCategoryShopIntro.setText(data.getShopMerchantInfo().getCompanyIntro());
            }
        }
        // A new goods adapter is created on every bind. Inside the click callback, position is the
        // goods index, not the row index, and it is turned into that good's code for onItemClick.
        if(data.getGoodInfos()!=null&&data.getGoodInfos().size()>0){
            holder.viewShopGoods.setVisibility(View.VISIBLE);
            holder.rvCategoryShopGoods.setVisibility(View.VISIBLE);
            CategoryShopListItemAdapter categoryShopListItemAdapter = new CategoryShopListItemAdapter(context,data.getGoodInfos());
            categoryShopListItemAdapter.setOnGoodsItemClickListener(new CategoryShopListItemAdapter.OnGoodsItemClickListener() {
                @Override
                public void onClick(int position) {
                    if (onViewClickListener != null){
                        onViewClickListener.onItemClick(data.getGoodInfos().get(position).getGoodCode());

                    }
                }
            });
            holder.rvCategoryShopGoods.setHasFixedSize(true);
            // The nested list cannot scroll vertically, so vertical drags are left to the outer
            // list.
            holder.rvCategoryShopGoods.setLayoutManager(new LinearLayoutManager(context){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            holder.rvCategoryShopGoods.setAdapter(categoryShopListItemAdapter);
            MyItemDecoration itemDecoration = new MyItemDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.divider_12);
            // The holder's nested RecyclerView survives rebinding, so the divider is added only
            // while none is attached. Without this check, each bind would stack another divider.
            if (holder.rvCategoryShopGoods.getItemDecorationCount() == 0) {
                holder.rvCategoryShopGoods.addItemDecoration(itemDecoration);
            }
        }else {
            holder.viewShopGoods.setVisibility(View.GONE);
            holder.rvCategoryShopGoods.setVisibility(View.GONE);
        }


        // The listener is set again on each bind and reports the row position as it was when this
        // bind ran.
        holder.llRecommendMerchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(position);
                }
            }
        });

    }


    /**
     * Shows the chip container limited to one line and removes the chips from any earlier bind
     * before adding one TextView per tag with its label name.
     */
    private void initFlowTags(FlowLayoutNew flCategoryShopTags, List<TagsBean> qddShopTags) {
        flCategoryShopTags.setVisibility(View.VISIBLE);
        flCategoryShopTags.setMaxLine(1);
        flCategoryShopTags.removeAllViews();
        for (int i = 0; i < qddShopTags.size(); i++) {
            TextView textView = (TextView) mInflater.inflate(R.layout.flow_category_tags, flCategoryShopTags, false);
            textView.setText(qddShopTags.get(i).getLabelName());
            flCategoryShopTags.addView(textView);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the visible rows at ten; a 25-entry list shows 10 rows, and a null list shows none.
        return mData == null ? 0 : Math.min(10, mData.size());
    }


    /**
     * Replaces any earlier listener; passing null turns click forwarding off.
     */
    public void setOnViewClickListener(ShopDetailListAdapterNew.OnViewClickListener mOnViewClickListener) {
        this.onViewClickListener = mOnViewClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up every row view once when the holder is created, so each bind only sets contents and
     * visibility.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {
        RoundImageView rivCategoryShopLogo;
        TextView tvCategoryShopName;
        LinearLayout llCategoryShopScore;
        FiveStarView fsvCategoryShopStar;
        TextView fsvCategoryShopScore;
        TextView tvCategoryShopIntro;
        FlowLayoutNew flCategoryShopTags;
        ParentRecyclerView rvCategoryShopGoods;
        LinearLayout llCategoryShopAddress;
        TextView tvCategoryShopAddress;
        TextView tvCategoryShopDistance;
        RelativeLayout llCategoryShop;
        TextView tvShopSecondCategoryName;
        LinearLayout llOpenGoodsIntroduce;
        TextView tvOpenGoodsIntroduce;
        LinearLayout llOpenCharacteristicIntroduce;
        TextView tvOpenCharacteristicIntroduce;
        View viewShopSecondCategoryName;
        TextView tvIsAd;
        View viewShopGoods;
        LinearLayout llRecommendMerchant;

        public ViewHold(View itemView) {
            super(itemView);
            rivCategoryShopLogo = itemView.findViewById(R.id.riv_category_shop_logo);
            tvCategoryShopName = itemView.findViewById(R.id.tv_category_shop_name);
            llCategoryShopScore = itemView.findViewById(R.id.ll_category_shop_score);
            fsvCategoryShopStar = itemView.findViewById(R.id.fsv_category_shop_star);
            fsvCategoryShopScore = itemView.findViewById(R.id.fsv_category_shop_score);
            tvCategoryShopIntro = itemView.findViewById(R.id.tv_category_shop_intro);
            flCategoryShopTags = itemView.findViewById(R.id.fl_category_shop_tags);
            rvCategoryShopGoods = itemView.findViewById(R.id.rv_category_shop_goods);
            llCategoryShopAddress = itemView.findViewById(R.id.ll_category_shop_address);
            tvCategoryShopAddress = itemView.findViewById(R.id.tv_category_shop_address);
            tvCategoryShopDistance = itemView.findViewById(R.id.tv_category_shop_distance);
            llCategoryShop = itemView.findViewById(R.id.ll_category_shop);
            tvShopSecondCategoryName = itemView.findViewById(R.id.tv_shop_second_category_name);
            llOpenGoodsIntroduce = itemView.findViewById(R.id.ll_open_goods_introduce);
            tvOpenGoodsIntroduce = itemView.findViewById(R.id.tv_open_goods_introduce);
            llOpenCharacteristicIntroduce = itemView.findViewById(R.id.ll_open_characteristic_introduce);
            tvOpenCharacteristicIntroduce = itemView.findViewById(R.id.tv_open_characteristic_introduce);
            viewShopSecondCategoryName = itemView.findViewById(R.id.view_shop_second_category_name);
            tvIsAd = itemView.findViewById(R.id.tv_is_ad);
            viewShopGoods = itemView.findViewById(R.id.view_shop_goods);
            llRecommendMerchant = itemView.findViewById(R.id.ll_recommend_merchant);
        }
    }

    /**
     * Receives the row taps and goods taps that onBindViewHolder forwards.
     */
    public interface OnViewClickListener {

        /**
         * Called with the tapped row's adapter position.
         */
        void onClick(int position);
        /**
         * Called with the good code of the tapped item in a row's nested goods list.
         */
        void onItemClick(String id);
        void onPhoneClick(String phone);

    }
}
