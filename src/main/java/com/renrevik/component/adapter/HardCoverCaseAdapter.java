/*
 * Shows essay entries as rows with a title and preview text, and forwards a row tap's position to
 * the registered listener. setData swaps in a new list and redraws every row.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.bean.PersonalBean;

import java.util.List;

public class HardCoverCaseAdapter extends RecyclerView.Adapter<HardCoverCaseAdapter.ViewHold> {

    private List<PersonalBean.ContentDTO.EssayListDTO> mList;
    private Context context;


    private boolean isExpandDescripe = false;

    public HardCoverCaseAdapter(Context context, List<PersonalBean.ContentDTO.EssayListDTO> essayListDTOList) {
        this.context = context;
        this.mList = essayListDTOList;

    }

    /**
     * Replaces the list reference and rebinds all rows; null is accepted because getItemCount then
     * returns 0.
     */
    public void setData(List<PersonalBean.ContentDTO.EssayListDTO> essayListDTOList) {
        this.mList = essayListDTOList;
        notifyDataSetChanged();
    }


    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_hardcover_case, parent, false);

        ViewHold holde = new ViewHold(view);

        return holde;
    }

    @Override
    public void onBindViewHolder(ViewHold holder, final int pos) {
        PersonalBean.ContentDTO.EssayListDTO essayListDTO = mList.get(pos);
        // A null entry leaves the text views unset but still gets a click listener.
        if (essayListDTO != null) {
            holder.tvCaseTitle.setText(essayListDTO.getTitle());
            holder.tvCaseContent.setText(essayListDTO.getPreviewContent());
        }

        // Reports the position captured at bind time, and does nothing while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCaseItemClickListener != null) {
                    onCaseItemClickListener.onClick(pos);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnCaseItemClickListener {
        void onClick(int pos);
    }

    /**
     * Set through setOnCaseItemClickListener; null means taps are ignored.
     */
    private OnCaseItemClickListener onCaseItemClickListener;

    public void setOnCaseItemClickListener(OnCaseItemClickListener onCaseItemClickListener) {
        this.onCaseItemClickListener = onCaseItemClickListener;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        private TextView tvCaseTitle;
        private TextView tvCaseContent;

        public ViewHold(View itemView) {
            super(itemView);
            tvCaseTitle = itemView.findViewById(R.id.tv_case_title);
            tvCaseContent = itemView.findViewById(R.id.tv_case_content);
        }
    }
}
