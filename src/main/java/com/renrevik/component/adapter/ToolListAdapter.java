/*
 * Shows a list of tools, each row with a name, a description, a logo and a second "hot" image, all
 * taken from ListDTO entries. The owner supplies the list at construction or through setData and
 * can register a click callback. Each bound row's click reports its position back through that
 * callback. The callback is looked up when the click happens, so it may be registered before or
 * after rows are bound.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrevik.component.R;
import com.renrevik.component.bean.ToolListBean;

import java.util.ArrayList;
import java.util.List;

public class ToolListAdapter extends RecyclerView.Adapter<ToolListAdapter.ViewHold> {
    /**
     * The empty list is replaced by whatever the constructor receives, which may be null;
     * getItemCount guards that case.
     */
    private List<ToolListBean.ContentDTO.ListDTO> mData = new ArrayList<>();
    private Context mContext;

    /**
     * Receives the adapter position of the row that was tapped.
     */
    public interface onItemClickTagListener {
        void click(int position);
    }

    private onItemClickTagListener mOnItemClickTagListener;

    public ToolListAdapter(Context mContext, List<ToolListBean.ContentDTO.ListDTO> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public void setData(List<ToolListBean.ContentDTO.ListDTO> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_tool, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        ToolListBean.ContentDTO.ListDTO data = mData.get(position);
        // A null entry is skipped, so this call neither fills its row nor gives it a click
        // listener.
        if (data != null) {
            holder.tvToolName.setText(data.getLogoName());
            holder.tvToolContent.setText(data.getToolMsg());
            Glide.with(mContext).load(data.getLogoUrl()).into(holder.ivTool);
            // The hot badge is loaded from its own URL into a separate view, independent of the
            // logo.
            Glide.with(mContext).load(data.getHotUrl()).into(holder.ivToolHot);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickTagListener != null) {
                        // position is the value passed to this bind call, captured by the
                        // anonymous listener.
                        mOnItemClickTagListener.click(position);
                    }
                }
            });
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickTagListener(onItemClickTagListener onItemClickTagListener) {
        mOnItemClickTagListener = onItemClickTagListener;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        ImageView ivTool;
        TextView tvToolName;
        ImageView ivToolHot;
        TextView tvToolContent;

        public ViewHold(View itemView) {
            super(itemView);
            ivTool = itemView.findViewById(R.id.iv_tool);
            tvToolName = itemView.findViewById(R.id.tv_tool_name);
            ivToolHot = itemView.findViewById(R.id.iv_tool_hot);
            tvToolContent = itemView.findViewById(R.id.tv_tool_content);
        }
    }

}
