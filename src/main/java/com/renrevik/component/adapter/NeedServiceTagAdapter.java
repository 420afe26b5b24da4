/*
 * Shows a list of label entries as selectable tags in a RecyclerView, one TextView per entry, with
 * its selected state taken from the entry's isSel flag. setData swaps in a new list and redraws
 * everything. Taps go to the listener from setOnItemClickTagListener as the adapter position, and
 * any change of selection is left to that listener and a later setData or notify call.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.bean.UserLabelBean;

import java.util.List;

public class NeedServiceTagAdapter extends RecyclerView.Adapter<NeedServiceTagAdapter.ViewHold> {
    private Context mContext;
    private List<UserLabelBean.ContentDTO.LabelListDTO> mDatas;
    private onItemClickTagListener mOnItemClickTagListener;

    public NeedServiceTagAdapter(Context context, List<UserLabelBean.ContentDTO.LabelListDTO> contentDTOS) {
        this.mContext = context;
        this.mDatas = contentDTOS;
    }

    public void setData(List<UserLabelBean.ContentDTO.LabelListDTO> contentDTOS) {
        this.mDatas = contentDTOS;
        notifyDataSetChanged();
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_need_service_tag, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        // A position at or past the current list size skips the lookup, leaving the holder's
        // earlier text and selection in place instead of throwing.
        if (position < mDatas.size()) {
            UserLabelBean.ContentDTO.LabelListDTO bean = mDatas.get(position);
            holder.tvNeedServiceTag.setSelected(bean.isSel());
            holder.tvNeedServiceTag.setText(bean.getLabelVal());
            holder.tvNeedServiceTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickTagListener != null) {
                        // The position reported is the one given at this bind; the click listener
                        // is replaced on every bind, so a re-bound holder reports its new
                        // position.
                        mOnItemClickTagListener.click(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be built before any data arrives.
        if (mDatas == null)
            return 0;
        return mDatas.size();
    }

    public void setOnItemClickTagListener(onItemClickTagListener tagListener) {
        mOnItemClickTagListener = tagListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface onItemClickTagListener {
        // 选中标签
        void click(int pos);
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        TextView tvNeedServiceTag;

        public ViewHold(View view) {
            super(view);

            tvNeedServiceTag = view.findViewById(R.id.tv_need_service_tag);
        }
    }

}
