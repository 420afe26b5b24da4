/*
 * Lists saved invoice headers in a RecyclerView, with a selected state taken from each bean.
 * Invoice type 3 is shown as a special invoice with the company layout. Every other type is shown
 * as an ordinary invoice, using the personal layout for type 1 and the company layout for all the
 * rest. Each row reports three actions, a row tap, delete and edit, to the optional
 * `ItemClickListener` as the adapter position captured when the row was bound. The caller uses
 * that position to look up its own list.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.bean.InvoiceBean;

import java.util.List;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.ViewHold> {
    private Context context;
    private LayoutInflater mInflater;
    private List<InvoiceBean.ContentBean> mData;

    public InvoiceAdapter(Context context, List<InvoiceBean.ContentBean> mData) {
        this.context = context;
        this.mData = mData;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and redraws every row. The list is not copied.
     */
    public void  setData(List<InvoiceBean.ContentBean> mData){
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_invoice, parent, false);
        ViewHold holder = new ViewHold(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHold holder, final int position) {
        InvoiceBean.ContentBean bean = mData.get(position);
        // The selection highlight comes only from the bean's flag, so a caller must update `isSel`
        // and refresh the adapter to move the selection.
        holder.llItemInvoice.setSelected(bean.isSel());
        // Type 3 always uses the company layout with both the title and the tax number, whatever
        // the title text is.
        if (bean.getInvoiceType() == 3) {
            holder.tvInvoiceType.setBackgroundResource(R.mipmap.icon_invoice_company_bg);
            holder.tvInvoiceType.setText(context.getString(R.string.special_invoice));
            holder.imgInvoiceTitleType.setImageResource(R.mipmap.icon_invoice_company);
            holder.llInvoiceCompany.setVisibility(View.VISIBLE);
            holder.tvInvoicePersonName.setVisibility(View.GONE);
            holder.tvInvoiceCompanyTitle.setText(bean.getInvoiceTitle());
            // The tax number is shown after a fixed Chinese label. A null value would appear as
            // the text "null".
            holder.tvInvoiceDutyParagraph.setText("税号："+bean.getTaxIdNumber());
        } else {
            holder.tvInvoiceType.setBackgroundResource(R.mipmap.icon_invoice_person_bg);
            holder.tvInvoiceType.setText(context.getString(R.string.ordinary_invoice));
            // Inside the ordinary branch, type 1 uses the person layout and hides the company
            // block, and every other type uses the company layout.
            if (bean.getInvoiceType() == 1) {//个人
                holder.imgInvoiceTitleType.setImageResource(R.mipmap.icon_invoice_person);
                // Each branch sets the visibility of both the company block and the person name,
                // so a recycled row never keeps the layout of a different invoice type.
                holder.llInvoiceCompany.setVisibility(View.GONE);
                holder.tvInvoicePersonName.setVisibility(View.VISIBLE);
                holder.tvInvoicePersonName.setText(bean.getInvoiceTitle());
            } else {//企业
                holder.imgInvoiceTitleType.setImageResource(R.mipmap.icon_invoice_company);
                holder.llInvoiceCompany.setVisibility(View.VISIBLE);
                holder.tvInvoicePersonName.setVisibility(View.GONE);
                holder.tvInvoiceCompanyTitle.setText(bean.getInvoiceTitle());
                holder.tvInvoiceDutyParagraph.setText("税号："+bean.getTaxIdNumber());
            }
        }
        // The three listeners pass the position from bind time. If the list changes without a
        // rebind, the position they report may no longer match the item.
        holder.tvDelInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.delClick(position);
                }
            }
        });
        holder.tvEditInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.editClick(position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.click(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        LinearLayout llItemInvoice;
        TextView tvInvoiceType;
        ImageView imgInvoiceTitleType;
        LinearLayout llInvoiceCompany;
        TextView tvInvoiceCompanyTitle;
        TextView tvInvoiceDutyParagraph;
        TextView tvInvoicePersonName;
        TextView tvEditInvoice;
        TextView tvDelInvoice;

        public ViewHold(View itemView) {
            super(itemView);
            llItemInvoice = (LinearLayout) itemView.findViewById(R.id.ll_item_invoice);
            tvInvoiceType = (TextView) itemView.findViewById(R.id.tv_invoice_type);
            imgInvoiceTitleType = (ImageView) itemView.findViewById(R.id.img_invoice_title_type);
            llInvoiceCompany = (LinearLayout) itemView.findViewById(R.id.ll_invoice_company);
            tvInvoiceCompanyTitle = (TextView) itemView.findViewById(R.id.tv_invoice_company_title);
            tvInvoiceDutyParagraph = (TextView) itemView.findViewById(R.id.tv_invoice_duty_paragraph);
            tvInvoicePersonName = (TextView) itemView.findViewById(R.id.tv_invoice_person_name);
            tvEditInvoice = (TextView) itemView.findViewById(R.id.tv_edit_invoice);
            tvDelInvoice = (TextView) itemView.findViewById(R.id.tv_del_invoice);
        }
    }

    private ItemClickListener mItemClickListener;
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
    public interface ItemClickListener {
        void click(int pos);
        void delClick(int pos);
        void editClick(int pos);
    }
}
