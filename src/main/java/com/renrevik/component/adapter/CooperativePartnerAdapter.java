/*
 * Shows cooperative partners as cells, each with a logo and a name. The list may be padded with
 * blank cells up to four or eight. getItemCount decides how many cells exist, and onBindViewHolder
 * fills the real ones and clears the padding ones. Image loads go through Glide only while the
 * hosting Activity is not destroyed, so the context given to the constructor must be an Activity,
 * or the casts in binding throw ClassCastException.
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
import com.renrevik.component.bean.BrandingBeanNew;
import com.renrevik.component.utils.Utils;

import java.util.List;

public class CooperativePartnerAdapter extends RecyclerView.Adapter<CooperativePartnerAdapter.ViewHold> {

    private Context mContext;

    /**
     * Held by reference; a null list gives zero cells.
     */
    private List<BrandingBeanNew.ContentDTO.CooperativePartnerBasisDTO.DeriveListDTO> mDatas;

    public CooperativePartnerAdapter(Context context, List<BrandingBeanNew.ContentDTO.CooperativePartnerBasisDTO.DeriveListDTO> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
    }

    public void setData(List<BrandingBeanNew.ContentDTO.CooperativePartnerBasisDTO.DeriveListDTO> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cooperative_partner, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        // Positions past the real data are padding cells and are cleared.
        if (position < mDatas.size()) {
            BrandingBeanNew.ContentDTO.CooperativePartnerBasisDTO.DeriveListDTO bean = mDatas.get(position);
            holder.tvCooperativePartner.setText(bean.getName());

            // Skipping Glide on a destroyed Activity leaves the image view unchanged for this
            // bind.
            if (!Utils.isDestroy((Activity) mContext)) {
                // The placeholder shows during loading and on failure; DiskCacheStrategy.ALL
                // caches the source and the transformed result.
                Glide.with(mContext).load(bean.getImgUrl())
                        .apply(new RequestOptions().placeholder(R.mipmap.icon_cooperative_partner_default).error(R.mipmap.icon_cooperative_partner_default))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgCooperativePartner);
            }
        } else {
            holder.tvCooperativePartner.setText("");
            if (!Utils.isDestroy((Activity) mContext)) {
                // Clearing cancels any load still pending from the holder's earlier bind, so a
                // partner logo cannot land in a blank cell afterwards.
                Glide.with(mContext).clear(holder.imgCooperativePartner);
            }
            // The drawable is removed even when the Activity is destroyed and Glide is skipped, so
            // padding cells always show no image.
            holder.imgCooperativePartner.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // pad the list with empty cells to fill rows of four
        if (mDatas == null) {
            return 0;
        } else if (mDatas.size() > 0 && mDatas.size() < 4) {
            return 4;
        } else if (mDatas.size() > 4 && mDatas.size() < 8) {
            return 8;
        } else {
            return mDatas.size();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {

        ImageView imgCooperativePartner;
        TextView tvCooperativePartner;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            this.imgCooperativePartner = itemView.findViewById(R.id.img_cooperative_partner);
            this.tvCooperativePartner = itemView.findViewById(R.id.tv_cooperative_partner);
        }
    }
}
