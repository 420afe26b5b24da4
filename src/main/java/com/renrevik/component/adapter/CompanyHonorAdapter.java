/*
 * Shows company honours as a list of named pictures with rounded corners, and reports taps back
 * through a listener interface. The list is held by reference and replaced through setData.
 * onBindViewHolder sets the name, starts an asynchronous Glide load into the RoundImageView and
 * attaches a click handler. That handler forwards the bound position to the listener set with
 * setOnImageItemClickListener. The listener can be set before or after binding, because it is read
 * at tap time.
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
import com.renrevik.component.bean.CompanyHonorBean;
import com.renrevik.component.view.RoundImageView;

import java.util.List;

public class CompanyHonorAdapter extends RecyclerView.Adapter<CompanyHonorAdapter.ViewHold> {

    private Context context;

    private List<CompanyHonorBean> mList;

    /**
     * Optional callback; it stays null until setOnImageItemClickListener is called, and taps are
     * ignored while it is null.
     */
    private OnImageItemClickListener onImageItemClickListener;

    public interface OnImageItemClickListener {
        void onClick(int position);
    }

    public CompanyHonorAdapter(Context context, List<CompanyHonorBean> companyHonorBeanList) {
        this.context = context;
        this.mList = companyHonorBeanList;
    }

    public void setData(List<CompanyHonorBean> companyHonorBeanList) {
        mList = companyHonorBeanList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_company_honor, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        // There is no null check on the list or the entry here. Binding relies on getItemCount
        // returning zero for a null list, and on the list holding no null entries.
        CompanyHonorBean bean = mList.get(position);

        holder.tvCompanyHonor.setText(bean.getName());

        // The radius is reapplied on every bind, so recycled holders always carry the same corner
        // value.
        holder.rivCompanyHonor.setRadius(4);

        // The default honour icon appears while the image loads and stays if the load fails.
        // centerCrop fills the rounded view and trims any overflow.
        Glide.with(context)
                .load(bean.getImgUrl())
                .apply(new RequestOptions().error(R.mipmap.icon_company_honor_deafult).placeholder(R.mipmap.icon_company_honor_deafult).centerCrop())
                .into(holder.rivCompanyHonor);

        // A new listener replaces the one from the holder's previous bind. The position is the one
        // captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageItemClickListener != null) {
                    onImageItemClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Passing null turns off click reporting without touching the rows.
     */
    public void setOnImageItemClickListener(OnImageItemClickListener onImageItemClickListener) {
        this.onImageItemClickListener = onImageItemClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {

        RoundImageView rivCompanyHonor;
        TextView tvCompanyHonor;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            this.rivCompanyHonor = itemView.findViewById(R.id.riv_company_honor);
            this.tvCompanyHonor = itemView.findViewById(R.id.tv_company_honor);
        }
    }
}
