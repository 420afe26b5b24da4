/*
 * Lists package entitlement records as rows. Each row shows a title, an effective-to-expire date
 * range, a status name with a badge, the package name, a chat button that appears only for one
 * status, and a rule link. onBindViewHolder writes every field on each bind and clears texts with
 * an empty string, so recycled rows carry nothing over. Taps on the button and the rule link pass
 * the bound position to the onItemViewClick callback set by setOnItemViewClick. With no callback
 * set, taps do nothing.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.bean.PackageDetailBean;

import java.util.List;

public class MyPackageAdapter extends RecyclerView.Adapter<MyPackageAdapter.ViewHold> {

    private Context context;
    private List<PackageDetailBean.ContentDTO> mList;

    public MyPackageAdapter(Context context, List<PackageDetailBean.ContentDTO> myPackageBeanList) {
        this.context = context;
        this.mList = myPackageBeanList;
    }

    /**
     * Replaces the list reference and redraws every row. A null list shows zero rows.
     */
    public void setData(List<PackageDetailBean.ContentDTO> myPackageBeanList) {
        this.mList = myPackageBeanList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_my_package, parent, false);
        return new ViewHold(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int pos) {
        // Reached only when getItemCount is positive, so mList is non-null here.
        PackageDetailBean.ContentDTO bean = mList.get(pos);
        // Each text is set when its value is non-empty. An empty value clears the recycled
        // holder's previous text.
        if (bean != null) {
            // 权益标题
            if (!TextUtils.isEmpty(bean.getPrivilegeTitle())) {
                holder.tvPackageItemTitle.setText(bean.getPrivilegeTitle());
            } else {
                holder.tvPackageItemTitle.setText("");
            }

            //套餐日期
            if (!TextUtils.isEmpty(bean.getEffectTime()) && !TextUtils.isEmpty(bean.getExpireTime())) {
                // Both times must be present. Example: effect time A and expire time B give the
                // prefix followed by "A-B". If either is missing, the range text is cleared.
                holder.tvPackageItemTimeRange.setText("生效日期：" + bean.getEffectTime() + "-" + bean.getExpireTime());
            } else {
                holder.tvPackageItemTimeRange.setText("");
            }

            // 套餐状态
            if (!TextUtils.isEmpty(bean.getPrivilegeStatusName())) {
                holder.tvPackageItemStatus.setText(bean.getPrivilegeStatusName());
            } else {
                holder.tvPackageItemStatus.setText("");
            }

            // 套餐名称
            if (!TextUtils.isEmpty(bean.getComboName())) {
                holder.tvPackageNameItem.setText(bean.getComboName());
            } else {
                holder.tvPackageNameItem.setText("");
            }

            // Status "1" gets the gradient badge and a visible chat button. Any other value gets
            // the grey badge and hides the button. An empty status also gets the grey badge and no button.
            if (!TextUtils.isEmpty(bean.getPrivilegeStatus())) {
                // An exact string match, so values such as "01" or " 1" take the grey branch.
                if (bean.getPrivilegeStatus().equals("1")) {
                    holder.tvPackageItemStatus.setBackgroundResource(R.drawable.bg_me_package_gradient_status);
                    holder.tvPackageItemBtn.setVisibility(View.VISIBLE);
                    // The button text is set on every visible bind, so the label is always the
                    // chat string.
                    holder.tvPackageItemBtn.setText(context.getString(R.string.now_chat));
                } else {
                    holder.tvPackageItemStatus.setBackgroundResource(R.drawable.bg_me_package_grey_status);
                    holder.tvPackageItemBtn.setVisibility(View.GONE);
                }
            } else {
                holder.tvPackageItemStatus.setBackgroundResource(R.drawable.bg_me_package_grey_status);
                holder.tvPackageItemBtn.setVisibility(View.GONE);
            }






            // Both listeners are set only for a non-null record and capture pos from this bind. A
            // later bind replaces them.
            holder.tvPackageItemBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemViewClick != null) {
                        onItemViewClick.btnClick(pos);
                    }
                }
            });

            holder.tvPackageItemRule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemViewClick != null) {
                        onItemViewClick.ruleClick(pos);
                    }
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position;//这里直接用位置参数
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * The single receiver for button and rule taps. A null value makes both taps no-ops.
     */
    private onItemViewClick onItemViewClick;

    public void setOnItemViewClick(MyPackageAdapter.onItemViewClick mOnItemViewClick) {
        this.onItemViewClick = mOnItemViewClick;
    }

    /**
     * btnClick is fired by the chat button and ruleClick by the rule link, each with the row
     * position.
     */
    public interface onItemViewClick {
        void btnClick(int pos);

        void ruleClick(int pos);
    }


    /**
     * Caches the six text views once per inflated row.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {

        TextView tvPackageItemStatus;
        TextView tvPackageItemTitle;
        TextView tvPackageItemRule;
        TextView tvPackageItemTimeRange;
        TextView tvPackageNameItem;
        TextView tvPackageItemBtn;

        public ViewHold(View itemView) {
            super(itemView);

            tvPackageItemStatus = (TextView) itemView.findViewById(R.id.tv_package_item_status);
            tvPackageItemTitle = (TextView) itemView.findViewById(R.id.tv_package_item_title);
            tvPackageItemRule = (TextView) itemView.findViewById(R.id.tv_package_item_rule);
            tvPackageItemTimeRange = (TextView) itemView.findViewById(R.id.tv_package_item_time_range);
            tvPackageNameItem = (TextView) itemView.findViewById(R.id.tv_package_name_item);
            tvPackageItemBtn = (TextView) itemView.findViewById(R.id.tv_package_item_btn);
        }
    }
}
