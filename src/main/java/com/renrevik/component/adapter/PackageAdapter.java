/*
 * Lists package privileges; each row shows a title, a description and an icon that Glide loads
 * from the entry's icon string. Each field is set only when its string is non-empty, and null
 * entries are skipped. The list is held by reference, and setData swaps it and redraws all rows.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrevik.component.R;
import com.renrevik.component.bean.PackageDetailBean;

import java.util.List;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.ViewHold> {

    private Context context;
    private List<PackageDetailBean.ContentDTO> mList;


    public PackageAdapter(Context context, List<PackageDetailBean.ContentDTO> list) {
        this.context = context;
        this.mList = list;
    }

    public void setData(List<PackageDetailBean.ContentDTO> list) {
        // Replaces the list reference and redraws every row.
        mList = list;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_package, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        PackageDetailBean.ContentDTO bean = mList.get(position);
        if (bean != null) {
            // TextUtils.isEmpty treats null and "" alike, so either one skips setting that field.
            if (!TextUtils.isEmpty(bean.getPrivilegeTitle())) {
                holder.tvPackageDetailTitle.setText(bean.getPrivilegeTitle());
            }
            if (!TextUtils.isEmpty(bean.getPrivilegeDesc())) {
                holder.tvPackageDetailContent.setText(bean.getPrivilegeDesc());
            }
            if (!TextUtils.isEmpty(bean.getPrivilegeIcon())) {
                // Loaded with Glide's default options and no placeholder or error image.
                Glide.with(context)
                        .load(bean.getPrivilegeIcon())
                        .into(holder.ivPackageDetailLogo);
            }
        }
    }

    @Override
    public long getItemId(int i) {
        // The adapter position doubles as the item id.
        return i;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        ImageView ivPackageDetailLogo;
        TextView tvPackageDetailTitle, tvPackageDetailContent;

        public ViewHold(View itemView) {
            super(itemView);
            ivPackageDetailLogo = itemView.findViewById(R.id.iv_package_detail_logo);
            tvPackageDetailTitle = itemView.findViewById(R.id.tv_package_detail_title);
            tvPackageDetailContent = itemView.findViewById(R.id.tv_package_detail_content);
        }
    }
}
