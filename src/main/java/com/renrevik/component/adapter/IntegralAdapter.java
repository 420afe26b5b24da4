/*
 * Renders a list of point-earning tasks in a RecyclerView, one row per task, filtered by a mode
 * fixed in the constructor: mode 0 shows tasks whose task type is 0, any other mode shows tasks of
 * type 1. Rows that do not match the mode are made invisible rather than removed, so every entry
 * in the data list still takes a slot. `setData` swaps the whole list and redraws. A tap on a
 * row's button goes to the optional `ItemClickListener` with the task's id, status and attach
 * info.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.component.R;
import com.renrevik.component.bean.IntegralTaskBean;

import java.util.List;

public class IntegralAdapter extends RecyclerView.Adapter<IntegralAdapter.ViewHold> {
    private Context context;
    private List<IntegralTaskBean.ContentDTO> mData;
    /**
     * Selects which task type is shown: 0 keeps tasks of type 0, any other value keeps tasks of
     * type 1.
     */
    private int type=0;

    public IntegralAdapter(Context mContext, List<IntegralTaskBean.ContentDTO> mData,int type) {
        this.context=mContext;
        this.mData=mData;
        this.type=type;
    }
    public void setData(List<IntegralTaskBean.ContentDTO> taskBeans){
        this.mData=taskBeans;
        notifyDataSetChanged();
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_integral_task, parent, false);
        ViewHold holder = new ViewHold(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHold holder, final int position) {
        // The row is bound from the bean at this position even when it is filtered out, because
        // `getItemCount` counts every entry.
        IntegralTaskBean.ContentDTO bean=mData.get(position);
        if(0==type){
            if(bean.getTaskType()==0){
                loadData(bean,holder);
            }else {
                hideRow(holder);
            }
        }else {
            if(bean.getTaskType()==1){
                loadData(bean,holder);
            }else {
                hideRow(holder);
            }
        }
        // The listener is attached to hidden rows too, and it reads the bean captured at bind time
        // rather than re-reading the list on click.
        holder.tvTaskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.click(bean.getTaskId(),bean.getTaskStatus(),bean.getAttachInfo());
                }
            }
        });
    }

    /**
     * Cancels any image request pending on this recycled view so that a late load cannot fill a
     * hidden row. INVISIBLE keeps the row's space in the layout, whereas GONE would collapse it.
     */
    private void hideRow(ViewHold holder){
        Glide.with(context).clear(holder.imgTaskIcon);
        holder.itemView.setVisibility(View.INVISIBLE);
    }

    private void loadData(IntegralTaskBean.ContentDTO bean,ViewHold holder){
        // Visibility must be reset here because a recycled holder may have been hidden by
        // `hideRow` for an earlier position.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.tvTaskTitle.setText(bean.getTaskName());
        holder.tvTaskDesc.setText(bean.getTaskDes());
        // The same default icon is used while the image loads and when it fails, for example when
        // the URL is empty or unreachable.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_integral_icon_default)
                .error(R.mipmap.icon_integral_icon_default);
        Glide.with(context).load(bean.getImgUrl()).apply(requestOptions).into(holder.imgTaskIcon);
        switch (bean.getTaskStatus()){
            //0:进行中 1：未领取
            case 0:
                holder.tvTaskButton.setText(context.getString(R.string.go_complete));
                holder.tvTaskButton.setBackgroundResource(R.drawable.bg_yellow_36_gradient);
                break;
            case 1:
                holder.tvTaskButton.setText(context.getString(R.string.receive));
                holder.tvTaskButton.setBackgroundResource(R.drawable.bg_orange_36_gradient);
                break;
            case 2:
                holder.tvTaskButton.setText(context.getString(R.string.already_complete));
                holder.tvTaskButton.setBackgroundResource(R.drawable.bg_black_90_36);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can be built before any data arrives.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id follows the slot and not the task.
        return position;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        ImageView imgTaskIcon;
        TextView tvTaskTitle;
        TextView tvTaskDesc;
        TextView tvTaskButton;

        public ViewHold(View itemView) {
            super(itemView);
            imgTaskIcon = (ImageView) itemView.findViewById(R.id.img_task_icon);
            tvTaskTitle = (TextView) itemView.findViewById(R.id.tv_task_title);
            tvTaskDesc = (TextView) itemView.findViewById(R.id.tv_task_desc);
            tvTaskButton = (TextView) itemView.findViewById(R.id.tv_task_button);
        }
    }

    private ItemClickListener mItemClickListener;
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
    public interface ItemClickListener {
        void click(String taskId,int status,String attachInfo);
    }
}
