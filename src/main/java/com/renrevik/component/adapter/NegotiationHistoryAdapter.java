/*
 * Renders the history of a refund negotiation as a timeline in a RecyclerView, one row per flow
 * entry with its status text, a composed reason and remark text, the creation time and an optional
 * horizontal strip of proof pictures. Each bind builds a fresh HistoryPicAdapter for that row's
 * proof list and forwards its childClick callbacks, carrying a picture URL, to the ItemListener
 * set by setItemListener. setData replaces the list and redraws every row.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.bean.NegotiationHistoryBean;

import java.util.List;

public class NegotiationHistoryAdapter extends RecyclerView.Adapter<NegotiationHistoryAdapter.ViewHold> {
    private Context context;
    private List<NegotiationHistoryBean.ContentDTO.RefundFlowListDTO> mData;
    private HistoryPicAdapter mHistoryPicAdapter;
    private ItemListener mItemListener;

    public NegotiationHistoryAdapter(Context context, List<NegotiationHistoryBean.ContentDTO.RefundFlowListDTO> moneyGoBeans) {
        this.context = context;
        this.mData = moneyGoBeans;
    }

    public void setData(List<NegotiationHistoryBean.ContentDTO.RefundFlowListDTO> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_negotiation_history, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        // A null or empty list binds nothing; getItemCount already returns zero in those cases.
        if (mData != null && mData.size() > 0) {
            NegotiationHistoryBean.ContentDTO.RefundFlowListDTO contentDTO = mData.get(position);
            // The connector line is hidden on the last entry so the timeline ends there; INVISIBLE
            // rather than GONE keeps its space, so the last row lays out like the others.
            if (position == mData.size() - 1) {
                holder.viewHistory.setVisibility(View.INVISIBLE);
            } else {
                holder.viewHistory.setVisibility(View.VISIBLE);
            }
            if (contentDTO != null) {
                holder.tvHistoryTitle.setText(contentDTO.getAuditStatusDesc());
                StringBuilder builder = new StringBuilder();
                // Body text comes from reasons and remark: reasons A and B with remark C give
                // "原因：A;B" then a new line and "说明：C", the remark alone gives "说明：C", and neither
                // gives an empty string.
                if (contentDTO.getRefundReasonList() != null && contentDTO.getRefundReasonList().size() > 0) {
                    builder.append("原因：");
                    for (int i = 0; i < contentDTO.getRefundReasonList().size(); i++) {
                        builder.append(contentDTO.getRefundReasonList().get(i));
                        if (i < contentDTO.getRefundReasonList().size() - 1) {
                            builder.append(";");
                        }
                    }
                    if (!TextUtils.isEmpty(contentDTO.getRefundRemark())) {
                        builder.append("\n");
                        builder.append("说明：");
                        builder.append(contentDTO.getRefundRemark());
                    }
                } else {
                    if (!TextUtils.isEmpty(contentDTO.getRefundRemark())) {
                        builder.append("说明：");
                        builder.append(contentDTO.getRefundRemark());
                    }
                }
                holder.tvHistoryContent.setText(builder.toString());
                holder.tvHistoryTime.setText(contentDTO.getCreateTime());
                if (contentDTO.getRefundProofList() != null && contentDTO.getRefundProofList().size() > 0) {
                    holder.gvHistory.setVisibility(View.VISIBLE);
                    // A new picture adapter is made on every bind because a recycled holder may
                    // now show another entry; the field keeps only the one from the most recent
                    // bind.
                    mHistoryPicAdapter = new HistoryPicAdapter(context, contentDTO.getRefundProofList());
                    mHistoryPicAdapter.setItemListener(new HistoryPicAdapter.ItemListener() {
                        @Override
                        public void childClick(String string) {
                            // The outer listener is called without a null check, so
                            // setItemListener must be called before any proof picture can be
                            // clicked.
                            mItemListener.childClick(string);
                        }
                    });
                    holder.gvHistory.setHasFixedSize(true);
                    holder.gvHistory.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    holder.gvHistory.setAdapter(mHistoryPicAdapter);
                } else {
                    // GONE removes the strip's space when an entry has no proof pictures, so the
                    // row shrinks to its text.
                    holder.gvHistory.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        TextView tvHistoryTitle;
        TextView tvHistoryContent;
        TextView tvHistoryTime;
        RecyclerView gvHistory;
        View viewHistory;

        public ViewHold(View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * Looks up the five child views once per holder so onBindViewHolder only has to set their
         * contents.
         */
        private void initView(View itemView) {
            tvHistoryTitle = (TextView) itemView.findViewById(R.id.tv_history_title);
            viewHistory = itemView.findViewById(R.id.view_history);
            tvHistoryContent = (TextView) itemView.findViewById(R.id.tv_history_content);
            gvHistory = (RecyclerView) itemView.findViewById(R.id.gv_history);
            tvHistoryTime = (TextView) itemView.findViewById(R.id.tv_history_time);
        }

    }

    public void setItemListener(ItemListener mItemListener) {
        this.mItemListener = mItemListener;
    }

    public interface ItemListener {
        void childClick(String url);
    }

}
