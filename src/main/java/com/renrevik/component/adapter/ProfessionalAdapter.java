/*
 * Shows a list of professionals. Each row has a name, a job, years in practice and an avatar that
 * Glide loads into a YLCircleImageView. The list comes from the constructor or from setData, which
 * swaps the reference and rebinds every row. The rows have no click handling.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.component.R;
import com.renrevik.component.bean.ProfessionalBean;

import java.util.List;

public class ProfessionalAdapter extends RecyclerView.Adapter<ProfessionalAdapter.ViewHold> {
    private Context context;
    private List<ProfessionalBean> mList;

    public ProfessionalAdapter(Context context, List<ProfessionalBean> professionalBeanList) {
        this.context = context;
        this.mList = professionalBeanList;
    }

    public void setData(List<ProfessionalBean> professionalBeanList) {
        this.mList = professionalBeanList;
        notifyDataSetChanged();
    }

    @Override
    public ProfessionalAdapter.ViewHold onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_professional, parent, false);
        return new ProfessionalAdapter.ViewHold(view);
    }

    @Override
    public void onBindViewHolder(ProfessionalAdapter.ViewHold holder, final int position) {
        ProfessionalBean bean = mList.get(position);
        holder.tvProfessionalPeopleName.setText(bean.getName());
        holder.tvProfessionalPeoplePosition.setText(bean.getJob());
        // The years value is concatenated between two fixed text pieces. For example, a value of 5
        // renders as prefix, then 5, then the suffix.
        holder.tvProfessionalPeopleTime.setText("从业" + bean.getYears() + "年");
        // The Glide request is tied to the adapter's context. Loading into a recycled target
        // replaces that view's earlier request, so a slow old image does not land on a reused row.
        // The same drawable serves as placeholder and error image, so a failed load looks like one
        // still in progress.
        Glide.with(context)
                .load(bean.getLogo())
                .apply(new RequestOptions().error(R.mipmap.icon_professional_people)
                        .placeholder(R.mipmap.icon_professional_people))
                .into(holder.yivProfessional);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position itself.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mList == null ? 0 : mList.size();
    }


    /**
     * Caches the row's four child views once per inflated row.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {
        YLCircleImageView yivProfessional;
        TextView tvProfessionalPeopleName;
        TextView tvProfessionalPeoplePosition;
        TextView tvProfessionalPeopleTime;

        public ViewHold(View itemView) {
            super(itemView);
            yivProfessional = (YLCircleImageView) itemView.findViewById(R.id.yiv_professional);
            tvProfessionalPeopleName = (TextView) itemView.findViewById(R.id.tv_professional_people_name);
            tvProfessionalPeoplePosition = (TextView) itemView.findViewById(R.id.tv_professional_people_position);
            tvProfessionalPeopleTime = (TextView) itemView.findViewById(R.id.tv_professional_people_time);
        }
    }

}
