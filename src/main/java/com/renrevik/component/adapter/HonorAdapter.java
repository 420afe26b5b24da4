/*
 * Shows a list of honor images in a RecyclerView, one row per entry, each loaded into a rounded
 * image view with a default picture while loading and on failure. The data list can be swapped
 * with setData, which redraws every row. A tap on a row goes to the listener set through
 * setOnImageItemClickListener, with that row's position.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.component.R;
import com.renrevik.component.bean.PersonalBean;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.RoundImageView;

import java.util.List;

/**
 * 企业荣誉
 */
public class HonorAdapter extends RecyclerView.Adapter<HonorAdapter.ViewHold> {


    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is not reached.
     */
    private List<PersonalBean.ContentDTO.HonorDerivesDTO> mList;
    private Context context;
    private OnImageItemClickListener onImageItemClickListener;

    public HonorAdapter(Context context, List<PersonalBean.ContentDTO.HonorDerivesDTO> companyHonorBeanList) {
        this.context = context;
        mList = companyHonorBeanList;

    }

    /**
     * Replaces the list reference and redraws everything, so each row is bound again with fresh
     * positions.
     */
    public void setData(List<PersonalBean.ContentDTO.HonorDerivesDTO> companyHonorBeanList) {
        mList = companyHonorBeanList;
        notifyDataSetChanged();
    }


    @Override
    public ViewHold onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_honor,
                parent, false);
        return new ViewHold(v);
    }

    @Override
    public void onBindViewHolder(final ViewHold holder, final int pos) {
        PersonalBean.ContentDTO.HonorDerivesDTO companyHonorBean = mList.get(pos);
        // A corner radius of 4 is applied on every bind, both to newly created and to recycled
        // holders.
        holder.rivHonor.setRadius(4);

        // The context is cast to Activity, so it must be one. Loading is skipped after that
        // Activity is destroyed, because Glide.with does not accept a destroyed Activity.
        if (!Utils.isDestroy((Activity) context)) {
            Glide.with(context).load(companyHonorBean.getImgUrl()).apply(
                    new RequestOptions()
                            .error(R.mipmap.icon_company_honor_deafult)
                            .placeholder(R.mipmap.icon_company_honor_deafult)
                            .centerCrop())
                    .into(holder.rivHonor);
        }
        // The position is captured at bind time. This holds because setData refreshes all rows.
        // The listener is read at tap time and may be null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageItemClickListener != null) {
                    onImageItemClickListener.onClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Returns the position as the id.
     */
    public long getItemId(int positon) {
        return positon;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        RoundImageView rivHonor;

        public ViewHold(View itemView) {
            super(itemView);
            rivHonor = itemView.findViewById(R.id.riv_honor);

        }
    }

    public void setOnImageItemClickListener(OnImageItemClickListener onImageItemClickListener) {
        this.onImageItemClickListener = onImageItemClickListener;
    }

    public interface OnImageItemClickListener {
        void onClick(int position);
    }
}
