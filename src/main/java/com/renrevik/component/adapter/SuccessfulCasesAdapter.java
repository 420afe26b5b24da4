/*
 * Lists success-case entries, each a name beside a rounded image loaded from a URL with Glide.
 * setData replaces the list and redraws all rows; the adapter keeps no other state.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.component.R;
import com.renrevik.component.bean.BrandingBeanNew;
import com.renrevik.component.view.RoundImageView;

import java.util.List;

public class SuccessfulCasesAdapter extends RecyclerView.Adapter<SuccessfulCasesAdapter.ViewHold> {

    private Context context;
    /**
     * The caller's list, used without copying; null yields an empty list through getItemCount.
     */
    private List<BrandingBeanNew.ContentDTO.SuccessfulCasesBasisDTO.DeriveListDTO> mList;

    public SuccessfulCasesAdapter(Context context, List<BrandingBeanNew.ContentDTO.SuccessfulCasesBasisDTO.DeriveListDTO> list) {
        this.context = context;
        mList = list;
    }

    public void setData(List<BrandingBeanNew.ContentDTO.SuccessfulCasesBasisDTO.DeriveListDTO> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_successful_cases, parent, false);
        return new ViewHold(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        BrandingBeanNew.ContentDTO.SuccessfulCasesBasisDTO.DeriveListDTO dto = mList.get(position);

        holder.tvSuccessfulCases.setText(dto.getName());
        // The corner radius is set again on every bind, so each row ends up with radius 4 whatever
        // the recycled view held before.
        holder.rivSuccessfulCases.setRadius(4);
        // The same default image serves as the placeholder while loading and as the fallback when
        // the load fails.
        Glide.with(context).load(dto.getImgUrl())
                .apply(new RequestOptions().error(R.mipmap.icon_successful_cases_deafult).placeholder(R.mipmap.icon_successful_cases_deafult))
                .into(holder.rivSuccessfulCases);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Ids are simply positions, so they shift when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the image and title views of one row, looked up once when the row is inflated.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {

        RoundImageView rivSuccessfulCases;
        TextView tvSuccessfulCases;

        public ViewHold(View itemView) {
            super(itemView);
            rivSuccessfulCases = (RoundImageView) itemView.findViewById(R.id.riv_successful_cases);
            tvSuccessfulCases = (TextView) itemView.findViewById(R.id.tv_successful_cases);
        }
    }

}
