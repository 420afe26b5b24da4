/*
 * Shows a short list of tool shortcuts, each with a name and a logo, and reports taps back to the
 * owner by position. The list comes from the constructor or setData, but getItemCount caps the
 * rows at five, so entries past the fifth are never bound. Taps are caught on each row's
 * ll_tool_item layout. They are forwarded through the ItemClickListener set with
 * setItemClickListener, if one is set.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrevik.component.R;
import com.renrevik.component.bean.ToolBean;

import java.util.List;

public class ToolRvAdapter extends RecyclerView.Adapter<ToolRvAdapter.ViewHold> {
    private Context context;
    /**
     * Kept by reference and may be null; with eight entries only indexes 0 to 4 are ever shown.
     */
    private List<ToolBean.ContentDTO> mToolBeans;

    public ToolRvAdapter(Context context, List<ToolBean.ContentDTO> list) {
        this.context = context;
        this.mToolBeans = list;
    }

    public void setData(List<ToolBean.ContentDTO> toolBeans) {
        this.mToolBeans = toolBeans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tool, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        ToolBean.ContentDTO bean = mToolBeans.get(position);
        holder.tv_item_tool.setText(bean.getLogoName());
        Glide.with(context).load(bean.getLogoUrl()).into(holder.iv_item_tool);
        // The listener sits on the inner layout rather than on itemView, so only that layout
        // reacts to taps here.
        holder.ll_tool_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.click(position);
                }
            }
        });

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Shows at most five tools
    @Override
    public int getItemCount() {
        // For example, 8 tools give 5 rows and 3 tools give 3.
        return mToolBeans == null ? 0 : Math.min(mToolBeans.size(), 5);
    }


    public static class ViewHold extends RecyclerView.ViewHolder {
        TextView tv_item_tool;
        ImageView iv_item_tool;
        LinearLayout ll_tool_item;

        public ViewHold(View itemView) {
            super(itemView);
            tv_item_tool = itemView.findViewById(R.id.tv_item_tool);
            iv_item_tool = itemView.findViewById(R.id.iv_item_tool);
            ll_tool_item = itemView.findViewById(R.id.ll_tool_item);

        }
    }

    public interface ItemClickListener {
        void click(int position);
    }

    /**
     * Checked at tap time, so while it is null, taps are simply ignored.
     */
    private ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

}
