/*
 * Binds footprint shop entries into RecyclerView rows showing logo, name, intro and score, and
 * greys out entries whose hasFailure is 1. A caller-supplied Boolean list, indexed by the same
 * position as the data list, holds each row's selection state while the edit mode flag isShow is
 * on. Tapping a row does one of two things: in edit mode it flips the check icon, writes the new
 * state into that Boolean list and reports it through imgClick; otherwise it calls click, but only
 * for entries whose hasFailure is 0. Taps do nothing at all, not even toggling, until
 * setClickListener has supplied a listener.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.bean.FootMarkShopBean;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.FiveStarView;
import com.renrevik.component.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class FootMarkShopAdapter extends RecyclerView.Adapter {

    /**
     * Source rows; getItemCount treats a null list as empty.
     */
    private List<FootMarkShopBean.ContentDTO.DataDTO.TrackListDTO> footMarkShopList;
    private Context context;

    /**
     * One flag per row at the same index as footMarkShopList. The constructor replaces this empty
     * list with the caller's reference, so toggles made here write into the caller's list. It must
     * be at least as long as the data list, because every bind reads it by position.
     */
    private List<Boolean> mListCheck = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read at bind time for check icon visibility and at tap time for click handling, so changing
     * it needs a rebind before icons appear or vanish.
     */
    public boolean isShow = false;

    public FootMarkShopAdapter(Context context, List<FootMarkShopBean.ContentDTO.DataDTO.TrackListDTO> mDates, List<Boolean> mListCheck, boolean isShow) {
        this.context = context;
        footMarkShopList = mDates;
        this.mListCheck = mListCheck;
        this.isShow = isShow;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_foot_mark_shop, parent, false);
        ViewHold hold = new ViewHold(view);
        return hold;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FootMarkShopBean.ContentDTO.DataDTO.TrackListDTO dataBean = footMarkShopList.get(position);
        ViewHold hold = (ViewHold) holder;

        hold.imgFootMarkShop.setRadius(8);
        // The context is cast to Activity, so it must be one; the logo load is skipped when
        // Utils.isDestroy reports the activity as gone.
        if (!Utils.isDestroy((Activity) context)) {
            Glide.with(context).load(dataBean.getShopLogo()).apply(new RequestOptions().error(R.mipmap.icon_shop_default).placeholder(R.mipmap.icon_shop_default)).diskCacheStrategy(DiskCacheStrategy.ALL).into(hold.imgFootMarkShop);
        }
        //hasFailure  1已失效  0未失效
        if (dataBean.getHasFailure() == 1) {
            hold.imgInvalid.setVisibility(View.VISIBLE);
            hold.tvFootMarkShopTitle.setTextColor(context.getResources().getColor(R.color.color_B3B3B3));
            hold.tvFootMarkShopIntro.setTextColor(context.getResources().getColor(R.color.color_B3B3B3));
        } else {
            // Both branches set the badge and both colours, because a recycled holder may still
            // carry the styling of an invalid row.
            hold.imgInvalid.setVisibility(View.GONE);
            hold.tvFootMarkShopTitle.setTextColor(context.getResources().getColor(R.color.color_1A1A1A));
            hold.tvFootMarkShopIntro.setTextColor(context.getResources().getColor(R.color.color_66));
        }

        hold.tvFootMarkShopTitle.setText(dataBean.getMerchantName());
        hold.tvFootMarkShopIntro.setText(dataBean.getCompanyIntro());

        // The score row is shown only when NumberUtils.isNum accepts the string. For example,
        // "4.5" shows "4.5" with 4.5 stars, while "0.2" shows fixed placeholder text but still
        // passes 0.2 to setStar.
        if (NumberUtils.isNum(dataBean.getMerchantScore())) {

            float score = Float.parseFloat(dataBean.getMerchantScore());
            hold.llFootMarkShopScore.setVisibility(View.VISIBLE);
            if (score >= 0.3) {
                hold.fsvFootMarkShopScore.setText(dataBean.getMerchantScore());
            } else {
                hold.fsvFootMarkShopScore.setText("暂无评分");
            }

            // The star images are set on every bind, before setStar draws the score.
            hold.fsvFootMarkShopStar.setImage(false, R.mipmap.icon_home_shop_star_no_small, R.mipmap.icon_home_shop_star_small_all, R.mipmap.icon_home_shop_star_half_small, 1);
            hold.fsvFootMarkShopStar.setStar(score);
        } else {
            hold.llFootMarkShopScore.setVisibility(View.GONE);
        }

        if (isShow) {
            hold.imgFootMarkShopCheck.setVisibility(View.VISIBLE);
        } else {
            hold.imgFootMarkShopCheck.setVisibility(View.GONE);
        }

        // Selection is restored from mListCheck so that a recycled holder does not show another
        // row's check state.
        hold.imgFootMarkShopCheck.setSelected(mListCheck.get(position));

        // A new listener is attached on each bind, and it captures this bind's position and
        // dataBean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    if (isShow) {
                        // The icon and mListCheck are flipped together before the callback runs.
                        // For example, tapping unchecked row 3 selects it, sets mListCheck[3] to
                        // true and calls imgClick(3, true).
                        if (((ViewHold) holder).imgFootMarkShopCheck.isSelected()) {
                            ((ViewHold) holder).imgFootMarkShopCheck.setSelected(false);
                            mListCheck.set(position, false);
                            mOnItemClickListener.imgClick(position, false);
                        } else {
                            ((ViewHold) holder).imgFootMarkShopCheck.setSelected(true);
                            mListCheck.set(position, true);
                            mOnItemClickListener.imgClick(position, true);
                        }
                    } else {
                        if (dataBean.getHasFailure() == 0) {//是否失效 (0:否，1:是)
                            mOnItemClickListener.click(position);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return footMarkShopList != null ? footMarkShopList.size() : 0;
    }

    /**
     * Ids are the positions themselves, so they shift whenever rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * click reports normal-mode taps on valid rows; imgClick reports edit-mode taps with the row's
     * new selection state.
     */
    public interface OnItemClickListener {
        void click(int position);

        void imgClick(int position, boolean check);
    }

    public void setClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Looks up each child view once per inflated row so that binds reuse the lookups.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {

        ImageView imgFootMarkShopCheck;
        RoundImageView imgFootMarkShop;
        TextView tvFootMarkShopTitle;
        LinearLayout llFootMarkShopScore;
        FiveStarView fsvFootMarkShopStar;
        TextView fsvFootMarkShopScore;
        ImageView imgInvalid;
        TextView tvFootMarkShopIntro;

        public ViewHold(View itemView) {
            super(itemView);

            imgFootMarkShopCheck = itemView.findViewById(R.id.img_foot_mark_shop_check);
            imgFootMarkShop = itemView.findViewById(R.id.img_foot_mark_shop);
            tvFootMarkShopTitle = itemView.findViewById(R.id.tv_foot_mark_shop_title);
            llFootMarkShopScore = itemView.findViewById(R.id.ll_foot_mark_shop_score);
            fsvFootMarkShopStar = itemView.findViewById(R.id.fsv_foot_mark_shop_star);
            fsvFootMarkShopScore = itemView.findViewById(R.id.fsv_foot_mark_shop_score);
            tvFootMarkShopIntro = itemView.findViewById(R.id.tv_foot_mark_shop_intro);
            imgInvalid = itemView.findViewById(R.id.img_invalid);


        }
    }


}
