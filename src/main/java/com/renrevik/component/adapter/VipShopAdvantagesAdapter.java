/*
 * Shows product or service advantages, each row with a title, a description, a rounded first
 * picture and the count of pictures. Two setData overloads replace the list. One also sets a text
 * color and a color string that later binds use to tint the title and content; the other keeps
 * whatever color was set before. Tapping a row's picture frame sends its position to the
 * ItemClickListener. Binding casts the Context to an Activity, so the adapter must be built with
 * an Activity context.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrevik.component.R;
import com.renrevik.component.bean.BrandingBean;
import com.renrevik.component.utils.ColorUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.RoundImageView;

import java.util.List;

/**
 * 会员商品/服务优势
 */
public class VipShopAdvantagesAdapter extends RecyclerView.Adapter<VipShopAdvantagesAdapter.ViewHold> {

    private Context context;
    private List<BrandingBean.ContentDTO.ProAdvContentListDTO> mData;

    public VipShopAdvantagesAdapter(Context context, List<BrandingBean.ContentDTO.ProAdvContentListDTO> list) {
        this.context = context;
        this.mData = list;
        mInflater = LayoutInflater.from(context);
    }

    private LayoutInflater mInflater;
    /**
     * Only read when color is non-zero; it is passed with 80 to ColorUtils.alphaTo16, and the
     * result is parsed to give the content text color.
     */
    private String colorStr;
    /**
     * Zero means no tint; because 0 is also a valid ARGB value (fully transparent), a transparent
     * tint can't be requested.
     */
    private int color = 0;

    public void setData(List<BrandingBean.ContentDTO.ProAdvContentListDTO> goodsLists, int color, String colorStr) {
        this.mData = goodsLists;
        this.color = color;
        this.colorStr = colorStr;
        notifyDataSetChanged();
    }


    /**
     * Leaves color and colorStr as they were, so a tint from an earlier three-argument call still
     * applies.
     */
    public void setData(List<BrandingBean.ContentDTO.ProAdvContentListDTO> likeGoods) {
        this.mData = likeGoods;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_brand, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, final int position) {
        final BrandingBean.ContentDTO.ProAdvContentListDTO dto = mData.get(position);
        // When color is 0 the text colors are left untouched, so rows keep the colors already on
        // their views.
        if (color != 0) {
            holder.tvAdvantagesTitle.setTextColor(color);
            holder.tvAdvantagesContent.setTextColor(Color.parseColor(ColorUtils.alphaTo16(80, colorStr)));
        }
        holder.tvAdvantagesTitle.setText(dto.getProAdvName());
        holder.tvAdvantagesContent.setText(dto.getProAdvDesc());
        if (dto.getProAdvImgList() != null && dto.getProAdvImgList().size() > 0) {

            // Shows the picture count as text; for example, 3 images show "3". Only the first
            // image is loaded.
            holder.tvAdvantagesPicNumber.setText(dto.getProAdvImgList().size() + "");
            // Glide is skipped once Utils.isDestroy reports the Activity as gone, which leaves the
            // earlier picture in place.
            if (!Utils.isDestroy((Activity) context)) {
                holder.rivAdvantagesPic.setRadius(4);

                Glide.with(context).load(dto.getProAdvImgList().get(0).getProAdvImg()).into(holder.rivAdvantagesPic);

            }
        } else {
            holder.tvAdvantagesPicNumber.setText("0");
            if (!Utils.isDestroy((Activity) context)) {
                // Clears any earlier Glide request on this recycled view, so a late load can't put
                // another row's picture here.
                Glide.with(context).clear(holder.rivAdvantagesPic);
            }
            // Runs even when Glide is skipped, so an entry without pictures always ends with an
            // empty image.
            holder.rivAdvantagesPic.setImageDrawable(null);
        }
        // Only the picture frame is clickable, and the position it reports is the one this bind
        // received.
        holder.flAdvantagesPics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.click(position);
                }
            }
        });

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    public static class ViewHold extends RecyclerView.ViewHolder {
        FrameLayout flAdvantagesPics;
        TextView tvAdvantagesPicNumber;
        TextView tvAdvantagesTitle;
        TextView tvAdvantagesContent;
        RoundImageView rivAdvantagesPic;


        public ViewHold(View itemView) {
            super(itemView);
            flAdvantagesPics = itemView.findViewById(R.id.fl_advantages_pics);
            tvAdvantagesPicNumber = itemView.findViewById(R.id.tv_advantages_pic_number);
            tvAdvantagesTitle = itemView.findViewById(R.id.tv_advantages_title);
            tvAdvantagesContent = itemView.findViewById(R.id.tv_advantages_content);
            rivAdvantagesPic = itemView.findViewById(R.id.riv_advantages_pic);
        }
    }

    public interface ItemClickListener {
        void click(int position);
    }

    private ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
