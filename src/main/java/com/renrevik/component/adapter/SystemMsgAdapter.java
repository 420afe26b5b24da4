/*
 * Lists message records with a title, a time and a body that ends in a coloured call-to-action
 * suffix, styled by read state. onBindViewHolder builds the body text and applies read or unread
 * styling. Taps on a row are passed by position to an optional ItemClickListener. setData swaps
 * the list and redraws every row.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.bean.OrderMsgBean;

import java.util.List;

public class SystemMsgAdapter extends RecyclerView.Adapter<SystemMsgAdapter.ViewHold> {

    private Context context;
    private List<OrderMsgBean.ContentDTO.DataDTO> mSystemMsgBeans;
    private ItemClickListener mItemClickListener;
    private int type;

    public SystemMsgAdapter(Context context, List<OrderMsgBean.ContentDTO.DataDTO> list, int type) {
        this.context = context;
        mSystemMsgBeans = list;
        this.type = type;
    }

    public void setData(List<OrderMsgBean.ContentDTO.DataDTO> list) {
        mSystemMsgBeans = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_system_msg, parent, false);
        return new ViewHold(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        OrderMsgBean.ContentDTO.DataDTO dto = mSystemMsgBeans.get(position);

        // A null message becomes the text "null" followed by the suffix, as Java string
        // concatenation does.
        String str = dto.getMsg() + "点击查看 >";
        SpannableString spannable = new SpannableString(str);
        // Six is the length of the appended suffix, counting its space, so only the suffix takes
        // the main colour. Example: a 10-character message gives a 16-character string and a span
        // from 10 to 16. Changing the suffix means changing this offset too.
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_color)), str.length() - 6, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    //后六个字符
        holder.tvMsgContent.setText(spannable);

        // Both branches set the dot visibility and both text colours, so a recycled row never
        // keeps the previous item's read styling. The plain colour covers only the body text
        // outside the span.
        if (dto.isHasRead()) {
            holder.imgMsgNoRead.setVisibility(View.GONE);
            holder.tvMsgTitle.setTextColor(context.getResources().getColor(R.color.color_66));
            holder.tvMsgContent.setTextColor(context.getResources().getColor(R.color.color_99));
        } else {
            holder.imgMsgNoRead.setVisibility(View.VISIBLE);
            holder.tvMsgTitle.setTextColor(context.getResources().getColor(R.color.color_1a));
            holder.tvMsgContent.setTextColor(context.getResources().getColor(R.color.color_66));
        }

        holder.tvMsgTitle.setText(dto.getMsgTitle());
        holder.tvSystemMsgTime.setText(dto.getCreateTime());

        // The click reports the bound position; with no listener set, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mItemClickListener) {
                    mItemClickListener.click(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound from it.
        return mSystemMsgBeans == null ? 0 : mSystemMsgBeans.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the time, title, body and unread-dot views of one row, looked up once per inflated
     * row.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {

        TextView tvSystemMsgTime, tvMsgTitle, tvMsgContent;
        ImageView imgMsgNoRead;

        public ViewHold(View itemView) {
            super(itemView);
            tvSystemMsgTime = (TextView) itemView.findViewById(R.id.tv_system_msg_time);
            tvMsgTitle = (TextView) itemView.findViewById(R.id.tv_msg_title);
            tvMsgContent = (TextView) itemView.findViewById(R.id.tv_msg_content);
            imgMsgNoRead = (ImageView) itemView.findViewById(R.id.img_msg_no_read);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void click(int position);
    }
}
