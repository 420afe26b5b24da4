/*
 * Binds a list of recommended shops into RecyclerView rows, one row layout per shop. The caller
 * supplies the list through the constructor or one of the two setData methods, and registers an
 * OnViewClickListener. onBindViewHolder reads each shop's merchant info, latest comment and
 * offline shop info. It fills and shows, or hides, the matching ViewHold views, and initFlowTags
 * adds up to two label chips. Rows are recycled, so each section is set to shown or hidden on
 * every bind. Taps on a row or on its consult button go back to the listener with the bound
 * position.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.renrevik.component.view.FiveStarView;
import com.renrevik.component.view.RoundImageView;

import java.util.List;

public class RecommendShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Backing list shared with the caller; it is assigned, not copied, and may be null, which
     * getItemCount treats as an empty list.
     */
    private List<CategoryIIShopListBean.ContentDTO.DataDTO> mData;
    private View itemView;

    /**
     * The context inflates rows, loads images and reads resources; onBindViewHolder casts it to
     * Activity, so it must be an Activity.
     */
    public RecommendShopAdapter(Context context, List<CategoryIIShopListBean.ContentDTO.DataDTO> persons) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mData = persons;
    }

    /**
     * Replaces the list and redraws every row; use this when items change anywhere, not only at
     * the end.
     */
    public void setData(List<CategoryIIShopListBean.ContentDTO.DataDTO> titles) {
        this.mData = titles;
        notifyDataSetChanged();
    }

    /**
     * Paging append: mSize is the old item count, and titles must start with the old items and be
     * at least mSize long, because only the tail is announced as inserted. Example: 10 rows shown
     * and a new list of 25 give an insertion of 15 rows starting at index 10.
     */
    public void setData(int mSize, List<CategoryIIShopListBean.ContentDTO.DataDTO> titles) {
        this.mData = titles;
        this.notifyItemRangeInserted(mSize, titles.size() - mSize);
    }

    /**
     * The id is the list index, so an id follows the slot rather than the shop.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * There is a single view type, so viewType is ignored; the parent is passed only for layout
     * params, and the row is not attached to it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The itemView field is overwritten by every new row, so it holds only the most recently
        // created one.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_recommend_shop, parent, false);
        ViewHold mViewHold = new ViewHold(itemView);
        return mViewHold;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The position is copied into a final local so the click listeners below can capture it;
        // they report the position at bind time.
        final int position = i;
        CategoryIIShopListBean.ContentDTO.DataDTO recommendShopBean = mData.get(position);
        // The ad marker is set in both cases because a recycled row may still carry the previous
        // shop's state.
        if (recommendShopBean.isAd()) {
            ((ViewHold) holder).tvIsAd.setVisibility(View.VISIBLE);
        } else {
            ((ViewHold) holder).tvIsAd.setVisibility(View.GONE);
        }
        if (recommendShopBean.getShopMerchantInfo() != null) {
            // The logo request is skipped when the Activity is already destroyed.
            if (!Utils.isDestroy((Activity) context)) {
                ((ViewHold) holder).rivRecommendShopLogo.setRadius(2);
                // Shows the default shop icon while the logo loads and when it fails, and caches
                // both source and transformed images on disk.
                Glide.with(context).load(recommendShopBean.getShopMerchantInfo().getShopLogo())
                        .apply(new RequestOptions().placeholder(R.mipmap.icon_category_shop_default).error(R.mipmap.icon_category_shop_default))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(((ViewHold) holder).rivRecommendShopLogo);
            }

            ((ViewHold) holder).tvRecommendShopName.setText(recommendShopBean.getShopMerchantInfo().getMerchantName());
            // An empty score hides both the score text and the star bar.
            if (TextUtils.isEmpty(recommendShopBean.getShopMerchantInfo().getMerchantScore())) {
                ((ViewHold) holder).tvRecommendShopStar.setVisibility(View.GONE);
                ((ViewHold) holder).fsvRecommendShop.setVisibility(View.GONE);
            } else {
                // Only a score that NumberUtils.isNum accepts reaches Float.parseFloat; any other
                // score also hides both views.
                if (NumberUtils.isNum(recommendShopBean.getShopMerchantInfo().getMerchantScore())) {
                    ((ViewHold) holder).tvRecommendShopStar.setVisibility(View.VISIBLE);
                    ((ViewHold) holder).fsvRecommendShop.setVisibility(View.VISIBLE);
                    float f = Float.parseFloat(recommendShopBean.getShopMerchantInfo().getMerchantScore());
                    // Scores of 0.3 and above show the raw score string in one color, and lower
                    // scores show a fixed no-rating text in another color. Example: "4.5" prints
                    // 4.5, and "0.2" prints the no-rating text. In both cases the star bar below
                    // still draws f.
                    if (f >= 0.3) {
                        ((ViewHold) holder).tvRecommendShopStar.setText(recommendShopBean.getShopMerchantInfo().getMerchantScore());
                        ((ViewHold) holder).tvRecommendShopStar.setTextColor(context.getResources().getColor(R.color.color_22));
                    } else {
                        ((ViewHold) holder).tvRecommendShopStar.setText("暂无评分");
                        ((ViewHold) holder).tvRecommendShopStar.setTextColor(context.getResources().getColor(R.color.color_ca));
                    }
                    ((ViewHold) holder).fsvRecommendShop.setImage(false, R.mipmap.icon_star_yellow_no_13, R.mipmap.icon_star_yellow_all_13, R.mipmap.icon_star_yellow_half_13, 2);
                    ((ViewHold) holder).fsvRecommendShop.setStar(f);
                } else {
                    ((ViewHold) holder).tvRecommendShopStar.setVisibility(View.GONE);
                    ((ViewHold) holder).fsvRecommendShop.setVisibility(View.GONE);
                }
            }

            // Label chips appear only when the list is non-null and non-empty; initFlowTags makes
            // the flow layout visible itself.
            if (recommendShopBean.getShopMerchantInfo().getFullMerchantLabelList() != null) {
                if (recommendShopBean.getShopMerchantInfo().getFullMerchantLabelList().size() > 0) {
                    initFlowTags(((ViewHold) holder).flRecommendShopTags, recommendShopBean.getShopMerchantInfo().getFullMerchantLabelList());
                } else {
                    ((ViewHold) holder).flRecommendShopTags.setVisibility(View.GONE);
                }
            } else {
                ((ViewHold) holder).flRecommendShopTags.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(recommendShopBean.getShopMerchantInfo().getRecentServiceValue())) {
                if (NumberUtils.isNum(recommendShopBean.getShopMerchantInfo().getRecentServiceValue())) {
                    // Counts above 9999 are capped in the text: "12000" shows 9999+ and "850"
                    // shows 850. An empty or non-numeric value shows 0.
                    if (Integer.parseInt(recommendShopBean.getShopMerchantInfo().getRecentServiceValue())>9999){
                        ((ViewHold) holder).tvShopServiceNumber.setText("累计服务客户数 9999+");
                    }else {
                        ((ViewHold) holder).tvShopServiceNumber.setText("累计服务客户数 " + recommendShopBean.getShopMerchantInfo().getRecentServiceValue());
                    }
                } else {
                    ((ViewHold) holder).tvShopServiceNumber.setText("累计服务客户数 0");
                }
            } else {
                ((ViewHold) holder).tvShopServiceNumber.setText("累计服务客户数 0");
            }
        } else {
            // With no merchant info, any pending logo load for this recycled view is cleared
            // first, so it cannot land after the default icon is set. Every merchant-driven view
            // is then reset.
            if (!Utils.isDestroy((Activity) context)) {
                Glide.with(context).clear(((ViewHold) holder).rivRecommendShopLogo);
            }
            ((ViewHold) holder).rivRecommendShopLogo.setImageResource(R.mipmap.icon_category_shop_default);
            ((ViewHold) holder).tvRecommendShopName.setText("");
            ((ViewHold) holder).tvRecommendShopStar.setVisibility(View.GONE);
            ((ViewHold) holder).fsvRecommendShop.setVisibility(View.GONE);
            ((ViewHold) holder).flRecommendShopTags.setVisibility(View.GONE);
            ((ViewHold) holder).tvShopServiceNumber.setText("累计服务客户数 0");
        }
        // The comment block is shown only when there is a last comment with non-empty text;
        // otherwise it is hidden.
        if (recommendShopBean.getLastComment() != null) {
            ((ViewHold) holder).llShopComment.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(recommendShopBean.getLastComment().getOrderComment())) {
                ((ViewHold) holder).rivCommentAvatar.setRadius(9);
                ((ViewHold) holder).tvShopComment.setText(recommendShopBean.getLastComment().getOrderComment());
                // The avatar shows the default avatar icon while loading and on error.
                Glide.with(context).load(recommendShopBean.getLastComment().getCommentUserAvatar())
                        .error(R.mipmap.icon_avatar_default)
                        .placeholder(R.mipmap.icon_avatar_default)
                        .into(((ViewHold) holder).rivCommentAvatar);
            } else {
                ((ViewHold) holder).llShopComment.setVisibility(View.GONE);
            }
        } else {
            ((ViewHold) holder).llShopComment.setVisibility(View.GONE);
        }
        // The district row is shown only when offline shop info exists and its district name is
        // non-empty.
        if (recommendShopBean.getOfflineShopInfoDto() != null) {
            if (!TextUtils.isEmpty(recommendShopBean.getOfflineShopInfoDto().getShopDistrictName())) {
                ((ViewHold) holder).llRecommendShopCity.setVisibility(View.VISIBLE);
                ((ViewHold) holder).tvRecommendShopCity.setText(recommendShopBean.getOfflineShopInfoDto().getShopDistrictName());
            } else {
                ((ViewHold) holder).llRecommendShopCity.setVisibility(View.GONE);
            }
        } else {
            ((ViewHold) holder).llRecommendShopCity.setVisibility(View.GONE);
        }

        ((ViewHold) holder).tvRecommendShopFreeAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnViewClickListener must be called before the user can tap, since the
                // listener is invoked here without a null check.
                onViewClickListener.onPhoneChatClick(position);
            }
        });
        ((ViewHold) holder).llRecommendMerchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the merchant block reports the bound position through onClick.
                onViewClickListener.onClick(position);
            }
        });
    }

    /**
     * 组织标签
     *
     * @param recommendShopTags
     */
    private void initFlowTags(FlowLayoutNew recommendShopTags, List<TagsBean> fullMerchantLabelList) {
        recommendShopTags.setVisibility(View.VISIBLE);
        recommendShopTags.setMaxLine(1);
        // Old chips are removed first because the flow layout belongs to a recycled row.
        recommendShopTags.removeAllViews();
        // At most two labels become chips: a list of 5 gives 2 chips, and a list of 1 gives 1.
        for (int i = 0; i < Math.min(fullMerchantLabelList.size(), 2); i++) {
            // Each chip is inflated with the flow as parent only for layout params, then added
            // explicitly.
            TextView tv = (TextView) mInflater.inflate(R.layout.flow_category_tags, recommendShopTags, false);
            tv.setText(fullMerchantLabelList.get(i).getLabelName());
            recommendShopTags.addView(tv);
        }
    }

    /**
     * Receives row and consult-button taps; it is set through setOnViewClickListener.
     */
    private OnViewClickListener onViewClickListener;

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    public void setOnViewClickListener(OnViewClickListener mOnViewClickListener) {
        this.onViewClickListener = mOnViewClickListener;
    }

    /**
     * Caches one row's child views so binding does not repeat findViewById; tvIsAd is an
     * ImageView.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {
        private LinearLayout llRecommendMerchant;
        private RoundImageView rivRecommendShopLogo;
        private TextView tvRecommendShopName;
        private FiveStarView fsvRecommendShop;
        private TextView tvRecommendShopStar;
        private LinearLayout llRecommendShopCity;
        private TextView tvRecommendShopCity;
        private FlowLayoutNew flRecommendShopTags;
        private TextView tvShopServiceNumber;
        private TextView tvRecommendShopFreeAsk;
        private LinearLayout llShopComment;
        private RoundImageView rivCommentAvatar;
        private TextView tvShopComment;
        private ImageView tvIsAd;

        public ViewHold(View view) {
            super(view);
            llRecommendMerchant = (LinearLayout) view.findViewById(R.id.ll_recommend_merchant);
            rivRecommendShopLogo = (RoundImageView) view.findViewById(R.id.riv_recommend_shop_logo);
            tvIsAd = (ImageView) view.findViewById(R.id.tv_is_ad);
            tvRecommendShopName = (TextView) view.findViewById(R.id.tv_recommend_shop_name);
            fsvRecommendShop = (FiveStarView) view.findViewById(R.id.fsv_recommend_shop);
            tvRecommendShopStar = (TextView) view.findViewById(R.id.tv_recommend_shop_star);
            llRecommendShopCity = (LinearLayout) view.findViewById(R.id.ll_recommend_shop_city);
            tvRecommendShopCity = (TextView) view.findViewById(R.id.tv_recommend_shop_city);
            flRecommendShopTags = (FlowLayoutNew) view.findViewById(R.id.fl_recommend_shop_tags);
            tvShopServiceNumber = (TextView) view.findViewById(R.id.tv_shop_service_number);
            tvRecommendShopFreeAsk = (TextView) view.findViewById(R.id.tv_recommend_shop_free_ask);
            llShopComment = (LinearLayout) view.findViewById(R.id.ll_shop_comment);
            rivCommentAvatar = (RoundImageView) view.findViewById(R.id.riv_comment_avatar);
            tvShopComment = (TextView) view.findViewById(R.id.tv_shop_comment);
        }

    }

    /**
     * Of these callbacks, this adapter invokes onClick for a row tap and onPhoneChatClick for the
     * consult button.
     */
    public interface OnViewClickListener {
        void onClick(int position);

        void onItemClick(int groupPosition, String type);

        void onPhoneChatClick(int i);

        void onCouponClick(int groupPosition, int childPosition);
    }
}
