/*
 * Shows the shops a user follows, with an edit mode where each row shows a check mark that a tap
 * toggles. It keeps its own copies of two parallel lists, the shops and their checked flags, which
 * must be the same length because binding reads both at the same position. setData replaces both
 * lists and notifyCheck replaces only the flags. The public isShow field switches edit mode, and
 * it takes effect on the next bind. Taps go to the listener as either an open request or a check
 * change.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.component.R;
import com.renrevik.component.bean.FollowBean;
import com.renrevik.component.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FollowShopAdapter extends RecyclerView.Adapter<FollowShopAdapter.ViewHold> {

    private Context context;

    /**
     * Initialised here and refilled with addAll, so the adapter never shares the caller's list
     * object.
     */
    private List<FollowBean.ContentBean.DataBean> mData = new ArrayList<>();

    /**
     * Flag for each shop at the same index; true means the row's check mark is selected.
     */
    private List<Boolean> mListCheck = new ArrayList<>();

    public interface ItemClickListener {
        void click(int position);

        void imgClick(int position, boolean check);
    }

    private ItemClickListener mItemClickListener;

    /**
     * Read at bind time and tap time. After changing it, the caller must trigger a rebind for rows
     * already shown to change their check-mark visibility.
     */
    public boolean isShow = false;

    /**
     * addAll throws NullPointerException for a null list, so both arguments must be non-null.
     */
    public FollowShopAdapter(Context context, List<FollowBean.ContentBean.DataBean> list, List<Boolean> listCheck) {
        this.context = context;
        this.mData.clear();
        this.mListCheck.clear();
        this.mData.addAll(list);
        this.mListCheck.addAll(listCheck);
    }

    public void setData(List<FollowBean.ContentBean.DataBean> list, List<Boolean> listCheck) {
        this.mData.clear();
        this.mListCheck.clear();
        this.mData.addAll(list);
        this.mListCheck.addAll(listCheck);
        notifyDataSetChanged();
    }

    /**
     * Use this when only the selection changes, for example a select-all, and the shop list stays
     * the same.
     */
    public void notifyCheck(List<Boolean> listCheck) {
        this.mListCheck.clear();
        this.mListCheck.addAll(listCheck);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_follow, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        FollowBean.ContentBean.DataBean bean = mData.get(position);
        // A null shop entry skips the texts and logo, so the recycled row keeps what it last
        // showed, but its check mark is still set.
        if (bean != null) {
            holder.tvFollowShopName.setText(bean.getMerchantName());
            holder.tvFollowIntroduce.setText(bean.getCompanyIntro());
            if (!Utils.isDestroy((Activity) context)) {
                Glide.with(context).load(bean.getShopLogo())
                        .apply(new RequestOptions().error(R.mipmap.icon_category_default).placeholder(R.mipmap.icon_category_default))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgFollowShop);
            }
        }
        // Throws IndexOutOfBoundsException if the flag list is shorter than the shop list.
        holder.imgItemCheck.setSelected(mListCheck.get(position));

        if (isShow) {
            holder.imgItemCheck.setVisibility(View.VISIBLE);
        } else {
            holder.imgItemCheck.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // in edit mode a click toggles the check mark instead of opening the shop
                    if (isShow) {
                        // The current state is read from the view, and then both the view and the
                        // stored flag are updated. The tapped row changes at once without
                        // rebinding other rows.
                        if (holder.imgItemCheck.isSelected()) {
                            holder.imgItemCheck.setSelected(false);
                            mListCheck.set(position, false);
                            // The listener gets the new state, so the caller can keep its own flag
                            // list in step and later pass it back through notifyCheck.
                            mItemClickListener.imgClick(position, false);
                        } else {
                            holder.imgItemCheck.setSelected(true);
                            mListCheck.set(position, true);
                            mItemClickListener.imgClick(position, true);
                        }
                    } else {
                        // Outside edit mode the flags are not touched; the tap is only reported.
                        mItemClickListener.click(position);
                    }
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
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder at the
        // position it was created for. For example, ten shops create ten separate view types.
        return position;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {

        ImageView imgItemCheck;
        ImageView imgFollowShop;
        TextView tvFollowShopName;
        TextView tvFollowIntroduce;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            this.imgItemCheck = itemView.findViewById(R.id.img_item_check);
            this.imgFollowShop = itemView.findViewById(R.id.img_follow_shop);
            this.tvFollowShopName = itemView.findViewById(R.id.tv_follow_shop_name);
            this.tvFollowIntroduce = itemView.findViewById(R.id.tv_follow_introduce);
        }
    }

}
