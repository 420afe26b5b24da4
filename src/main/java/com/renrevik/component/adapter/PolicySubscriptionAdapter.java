/*
 * Turns a list of policy subscription records into recycler rows. Each row shows a title with an
 * optional area prefix, up to two lines of keyword tags, and optional lines for publish date,
 * issuing body, application window and support fund, each behind a fixed label. setData replaces
 * the whole list and redraws every row. onBindViewHolder reads the record at each position, shows
 * or hides each optional line, and hands the tag chips to initFlowLayout. Row taps send the bound
 * position to a listener registered through setOnItemClickListener.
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
import com.renrevik.component.bean.PolicySubscriptionBean;
import com.renrevik.component.bean.PolicyTagBean;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.view.TextViewLeftOtherLayout;

import java.util.ArrayList;
import java.util.List;

public class PolicySubscriptionAdapter extends RecyclerView.Adapter<PolicySubscriptionAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts as an empty list, so a new adapter reports zero rows until setData is called.
     */
    private List<PolicySubscriptionBean.ContentBean.DataBean> mData = new ArrayList<>();

    public PolicySubscriptionAdapter(Context context) {
        this.mContext = context;
    }
    
    /**
     * Stores the caller's list reference rather than a copy, so later edits to that list appear on
     * the next bind. notifyDataSetChanged rebinds every visible row, not only changed ones.
     */
    public void setData(List<PolicySubscriptionBean.ContentBean.DataBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public PolicySubscriptionAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params from
        // the RecyclerView while leaving the attaching to the RecyclerView itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_policy_subscription, parent, false);
        return new PolicySubscriptionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PolicySubscriptionAdapter.ViewHolder holder, final int selPos) {
        PolicySubscriptionBean.ContentBean.DataBean bean = mData.get(selPos);
        // Both branches call setLeftRightTextValue, so a recycled holder never keeps the previous
        // record's area text. With no area description, an empty left value is passed next to the
        // title.
        if (!TextUtils.isEmpty(bean.getPolicyAreaCodeDesc())) {
            holder.tvPolicyTitle.setLeftRightTextValue(bean.getPolicyAreaCodeDesc(), bean.getTitle());
        } else {
            holder.tvPolicyTitle.setLeftRightTextValue("", bean.getTitle());
        }
        // Tags appear only when the keyword list is non-null and has at least one entry. Otherwise
        // the flow layout is set to GONE, which also hides chips left on a recycled holder.
        if (bean.getPolicyKeywordCodesDesc() != null && bean.getPolicyKeywordCodesDesc().size() > 0) {
            holder.flnPolicySubscriptionTag.setVisibility(View.VISIBLE);
            // Wraps each keyword string in a PolicyTagBean in list order. For example, keywords
            // [A, B] become two tags named A and B.
            List<PolicyTagBean> list = new ArrayList<>();
            PolicyTagBean policyTagBean;
            for (int i = 0; i < bean.getPolicyKeywordCodesDesc().size(); i++) {
                policyTagBean = new PolicyTagBean();
                policyTagBean.setName(bean.getPolicyKeywordCodesDesc().get(i));
                list.add(policyTagBean);
            }
            // A null declaring flag counts as false. The Boolean is only unboxed after the null
            // check.
            if (bean.getDeclareing() != null) {
                initFlowLayout(list, holder, bean.getDeclareing() == true);
            } else {
                initFlowLayout(list, holder, false);
            }
        } else {
            holder.flnPolicySubscriptionTag.setVisibility(View.GONE);
        }
        // Each optional line follows the same pattern: set the text and make it VISIBLE when the
        // value is non-empty, otherwise set it to GONE so it takes no space. Both branches are
        // needed because holders are reused across records.
        if (!TextUtils.isEmpty(bean.getPublishTime())) {
            String publishTime = bean.getPublishTime();
            holder.tvPolicySubscriptionDate.setText("发布日期：" + publishTime);
            holder.tvPolicySubscriptionDate.setVisibility(View.VISIBLE);
        } else {
            holder.tvPolicySubscriptionDate.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getPublishOrgn())) {
            String publishOrgn = bean.getPublishOrgn();
            holder.tvPolicySubscriptionCompany.setText("发文单位：" + publishOrgn);
            holder.tvPolicySubscriptionCompany.setVisibility(View.VISIBLE);
        } else {
            holder.tvPolicySubscriptionCompany.setVisibility(View.GONE);
        }
        // The application window appears only when both the start and end strings are non-empty.
        // For start S and end E, the text is the label, then S, a fixed joining character, then E.
        if (!TextUtils.isEmpty(bean.getDeclareStartTime()) && !TextUtils.isEmpty(bean.getDeclareEndTime())) {
            String declareStartTime = bean.getDeclareStartTime();
            String declareEndTime = bean.getDeclareEndTime();
            holder.tvPolicySubscriptionApplyDate.setText("申报日期：" + declareStartTime + "至" + declareEndTime);
            holder.tvPolicySubscriptionApplyDate.setVisibility(View.VISIBLE);
        } else {
            holder.tvPolicySubscriptionApplyDate.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getSupportFund())) {
            String supportFund = bean.getSupportFund();
            holder.tvPolicySubscriptionMoney.setText("扶持资金：" + supportFund);
            holder.tvPolicySubscriptionMoney.setVisibility(View.VISIBLE);
        } else {
            holder.tvPolicySubscriptionMoney.setVisibility(View.GONE);
        }
        // The listener field is read at tap time, so a listener set after binding still receives
        // clicks. The reported position is the one captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(selPos);
                }
            }
        });
    }

    /**
     * Rebuilds the tag chips from scratch on every bind; clearing first stops recycled rows from
     * piling up chips. The layout is capped at two lines. When isDeclareing is true, only index 0
     * uses the special chip layout, so three tags render as special, normal, normal.
     */
    private void initFlowLayout(List<PolicyTagBean> list, ViewHolder holder, boolean isDeclareing) {
        holder.flnPolicySubscriptionTag.setMaxLine(2);
        holder.flnPolicySubscriptionTag.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            TextView view;
            if (isDeclareing == true) {// 显示特殊样式
                if (i == 0) {
                    view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flow_subscription_special_tag, holder.flnPolicySubscriptionTag, false);
                } else {
                    view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flow_subscription_tag, holder.flnPolicySubscriptionTag, false);
                }
            } else {
                view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flow_subscription_tag, holder.flnPolicySubscriptionTag, false);
            }
            view.setText(list.get(i).getName());//给textview设置值
            holder.flnPolicySubscriptionTag.addView(view);//添加到父VIew
        }
    }

    @Override
    public int getItemCount() {
        // The row count always follows the list held at this moment.
        return mData.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextViewLeftOtherLayout tvPolicyTitle;
        private FlowLayoutNew flnPolicySubscriptionTag;
        private TextView tvPolicySubscriptionDate;
        private TextView tvPolicySubscriptionCompany;
        private TextView tvPolicySubscriptionApplyDate;
        private TextView tvPolicySubscriptionMoney;

        ViewHolder(View itemView) {
            super(itemView);
            tvPolicyTitle = (TextViewLeftOtherLayout) itemView.findViewById(R.id.tv_policy_title);
            tvPolicyTitle = (TextViewLeftOtherLayout) itemView.findViewById(R.id.tv_policy_title);
            flnPolicySubscriptionTag = (FlowLayoutNew) itemView.findViewById(R.id.fln_policy_subscription_tag);
            tvPolicySubscriptionDate = (TextView) itemView.findViewById(R.id.tv_policy_subscription_date);
            tvPolicySubscriptionCompany = (TextView) itemView.findViewById(R.id.tv_policy_subscription_company);
            tvPolicySubscriptionApplyDate = (TextView) itemView.findViewById(R.id.tv_policy_subscription_apply_date);
            tvPolicySubscriptionMoney = (TextView) itemView.findViewById(R.id.tv_policy_subscription_money);
        }
    }

    /**
     * Callback that receives the tapped row's adapter position.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
