/*
 * Binds the goods rows of one group. Each row shows a Glide-loaded image, title, merchant and
 * either a price or a zero-price label, and is greyed out with an invalid mark when the item has
 * failed. Two modes are chosen by isShow: in selection mode the check mark is visible and a tap
 * flips it, records the new state in mListCheck and reports imgClick; otherwise a tap on a valid
 * item reports click. The check list is read by row position, so it must be at least as long as
 * the goods list.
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
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.bean.FootMarkGoodsBean;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class FootMarkGoodsAdapter extends RecyclerView.Adapter {

    private List<FootMarkGoodsBean.ContentDTO.DataDTO.TrackListDTO> footMarkGoodsList;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Replaced by the constructor argument; it holds one Boolean per row, read for the initial
     * check state and written by taps in selection mode.
     */
    private List<Boolean> mListCheck = new ArrayList<>();
    /**
     * Read on each bind to show or hide check marks, and again at tap time to decide whether the
     * tap selects or opens.
     */
    public boolean isShow = false;

    public FootMarkGoodsAdapter(Context context, List<FootMarkGoodsBean.ContentDTO.DataDTO.TrackListDTO> mDates, List<Boolean> mListCheck, boolean isShow) {
        this.context = context;
        this.footMarkGoodsList = mDates;
        this.mListCheck = mListCheck;
        this.isShow = isShow;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_foot_mark_goods, viewGroup, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FootMarkGoodsBean.ContentDTO.DataDTO.TrackListDTO dataBean = footMarkGoodsList.get(position);
        // The context is cast to Activity, so it must be one; the image load is skipped when
        // Utils.isDestroy returns true for it.
        if (!Utils.isDestroy((Activity) context)) {
            Glide.with(context)
                    .load(dataBean.getImgSrc())
                    .apply(new RequestOptions().error(R.mipmap.icon_home_good_default).placeholder(R.mipmap.icon_home_good_default))
                    // 图片缓存策略
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(((ViewHold) holder).imgFootMarkGoods);
        }
        // hasFailure 1 greys all five texts to color_B3B3B3 and shows the invalid mark, while any
        // other value restores the normal colours. Both branches set every view because a holder
        // may be recycled from a row of the other kind.
        if (dataBean.getHasFailure() == 1) {
            ((ViewHold) holder).imgInvalid.setVisibility(View.VISIBLE);
            ((ViewHold) holder).tvFootMarkGoodsTitle.setTextColor(context.getResources().getColor(R.color.color_B3B3B3));
            ((ViewHold) holder).tvFootMarkGoodsCompany.setTextColor(context.getResources().getColor(R.color.color_B3B3B3));
            ((ViewHold) holder).tvFootMarkGoodsPrice.setTextColor(context.getResources().getColor(R.color.color_B3B3B3));
            ((ViewHold) holder).tvFootMarkGoodsPriceFlag.setTextColor(context.getResources().getColor(R.color.color_B3B3B3));
            ((ViewHold) holder).tvFootMarkGoodsPriceFree.setTextColor(context.getResources().getColor(R.color.color_B3B3B3));
        } else {
            ((ViewHold) holder).imgInvalid.setVisibility(View.GONE);
            ((ViewHold) holder).tvFootMarkGoodsTitle.setTextColor(context.getResources().getColor(R.color.color_1A1A1A));
            ((ViewHold) holder).tvFootMarkGoodsCompany.setTextColor(context.getResources().getColor(R.color.color_66));
            ((ViewHold) holder).tvFootMarkGoodsPrice.setTextColor(context.getResources().getColor(R.color.color_fc393e));
            ((ViewHold) holder).tvFootMarkGoodsPriceFlag.setTextColor(context.getResources().getColor(R.color.color_fc393e));
            ((ViewHold) holder).tvFootMarkGoodsPriceFree.setTextColor(context.getResources().getColor(R.color.color_fc393e));
        }
        ((ViewHold) holder).tvFootMarkGoodsTitle.setText(footMarkGoodsList.get(position).getGoodTitle());
        ((ViewHold) holder).tvFootMarkGoodsCompany.setText(footMarkGoodsList.get(position).getMerchantName());
        // An empty price, or a numeric one at or below zero, hides the price block and shows the
        // free label. Any other price, including one NumberUtils.isNum rejects, is shown as
        // written. For example, "0.00" parses to 0 and shows the free label, and "19.9" shows
        // 19.9.
        if (!TextUtils.isEmpty(footMarkGoodsList.get(position).getPrice())) {
            if (NumberUtils.isNum(footMarkGoodsList.get(position).getPrice())) {
                if (Float.parseFloat(footMarkGoodsList.get(position).getPrice()) <= 0) {
                    ((ViewHold) holder).llFootMarkGoodsPrice.setVisibility(View.GONE);
                    ((ViewHold) holder).tvFootMarkGoodsPriceFree.setVisibility(View.VISIBLE);
                    // The item's zero-price description is used when present; the free string
                    // resource is the fallback when it is null or empty.
                    if (!TextUtils.isEmpty(dataBean.getZeroPriceTypeDesc())) {
                        ((ViewHold) holder).tvFootMarkGoodsPriceFree.setText(dataBean.getZeroPriceTypeDesc());
                    } else {
                        ((ViewHold) holder).tvFootMarkGoodsPriceFree.setText(context.getString(R.string.free));
                    }
                } else {
                    ((ViewHold) holder).llFootMarkGoodsPrice.setVisibility(View.VISIBLE);
                    ((ViewHold) holder).tvFootMarkGoodsPriceFree.setVisibility(View.GONE);
                    ((ViewHold) holder).tvFootMarkGoodsPrice.setText(footMarkGoodsList.get(position).getPrice());
                }
            } else {
                ((ViewHold) holder).llFootMarkGoodsPrice.setVisibility(View.VISIBLE);
                ((ViewHold) holder).tvFootMarkGoodsPriceFree.setVisibility(View.GONE);
                ((ViewHold) holder).tvFootMarkGoodsPrice.setText(footMarkGoodsList.get(position).getPrice());
            }
        } else {
            ((ViewHold) holder).llFootMarkGoodsPrice.setVisibility(View.GONE);
            ((ViewHold) holder).tvFootMarkGoodsPriceFree.setVisibility(View.VISIBLE);
            // Missing price uses the same label choice as the zero-price case above.
            if (!TextUtils.isEmpty(dataBean.getZeroPriceTypeDesc())) {
                ((ViewHold) holder).tvFootMarkGoodsPriceFree.setText(dataBean.getZeroPriceTypeDesc());
            } else {
                ((ViewHold) holder).tvFootMarkGoodsPriceFree.setText(context.getString(R.string.free));
            }
        }
        if (isShow) {
            ((ViewHold) holder).imgFootMarkGoodsCheck.setVisibility(View.VISIBLE);
        } else {
            ((ViewHold) holder).imgFootMarkGoodsCheck.setVisibility(View.GONE);
        }
        ((ViewHold) holder).imgFootMarkGoodsCheck.setSelected(mListCheck.get(position));
        // isShow and the view's selected state are read at tap time, while position and dataBean
        // are the values captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing, and the check mark is not toggled either.
                if (mOnItemClickListener != null) {
                    if (isShow) {
                        // Toggles from the view's current selected state; for example, a selected
                        // mark becomes unselected, the list entry at this position becomes false,
                        // and imgClick(position, false) is reported.
                        if (((ViewHold) holder).imgFootMarkGoodsCheck.isSelected()) {
                            ((ViewHold) holder).imgFootMarkGoodsCheck.setSelected(false);
                            mListCheck.set(position, false);
                            mOnItemClickListener.imgClick(position, false);
                        } else {
                            ((ViewHold) holder).imgFootMarkGoodsCheck.setSelected(true);
                            mListCheck.set(position, true);
                            mOnItemClickListener.imgClick(position, true);
                        }
                    } else {
                        //0是有效,1是无效的
                        if (dataBean.getHasFailure() == 0) {
                            // Only hasFailure 0 reports the tap, so any other value, including 1,
                            // cannot be opened.
                            mOnItemClickListener.click(position);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return footMarkGoodsList != null ? footMarkGoodsList.size() : 0;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        ImageView imgFootMarkGoodsCheck;
        RoundImageView imgFootMarkGoods;
        TextView tvFootMarkGoodsTitle;
        TextView tvFootMarkGoodsCompany;
        TextView tvFootMarkGoodsPrice;
        TextView tvFootMarkGoodsPriceFlag;
        ImageView imgInvalid;
        LinearLayout llFootMarkGoodsPrice;
        TextView tvFootMarkGoodsPriceFree;

        public ViewHold(View itemView) {
            super(itemView);
            imgFootMarkGoodsCheck = itemView.findViewById(R.id.img_foot_mark_goods_check);
            imgFootMarkGoods = itemView.findViewById(R.id.img_foot_mark_goods);
            tvFootMarkGoodsTitle = itemView.findViewById(R.id.tv_foot_mark_goods_title);
            tvFootMarkGoodsCompany = itemView.findViewById(R.id.tv_foot_mark_goods_company);
            tvFootMarkGoodsPrice = itemView.findViewById(R.id.tv_foot_mark_goods_price);
            tvFootMarkGoodsPriceFlag = itemView.findViewById(R.id.tv_foot_mark_goods_price_flag);
            imgInvalid = itemView.findViewById(R.id.img_invalid);
            llFootMarkGoodsPrice = itemView.findViewById(R.id.ll_foot_mark_goods_price);
            tvFootMarkGoodsPriceFree = itemView.findViewById(R.id.tv_foot_mark_goods_price_free);
        }
    }

    public void setClickListener(OnItemClickListener clickListener) {
        mOnItemClickListener = clickListener;
    }

    /**
     * click carries the row position from normal mode, and imgClick carries the row position and
     * its new check state from selection mode.
     */
    public interface OnItemClickListener {
        void click(int position);
        //是否选中
        void imgClick(int position, boolean isCheck);
    }

    @Override
    public long getItemId(int position) {
        // The ID is simply the row position.
        return position;
    }
}
