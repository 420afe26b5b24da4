/*
 * Shows search suggestions as a list of single-line text rows, and highlights the typed search
 * text in each row using HighLightKeyWordUtil and the main color. The list and the search text are
 * replaced together through setData, which redraws every row. A row click is passed to an optional
 * ItemClickListener as the row's adapter position.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.bean.AssociationBean;
import com.renrevik.component.utils.HighLightKeyWordUtil;

import java.util.List;

public class SearchAssociationAdapter extends RecyclerView.Adapter<SearchAssociationAdapter.ViewHold> {

    /**
     * The list is kept by reference. A null list makes getItemCount report zero rows, so no bind
     * runs.
     */
    private List<AssociationBean.ContentDTO> mData;
    private ItemClickListener mItemClickListener;
    private Context context;
    /**
     * The highlighter reads this text on every bind, so it must change together with mData or the
     * highlights will not match the entries.
     */
    private String mSearchText;

    public SearchAssociationAdapter(Context context, List<AssociationBean.ContentDTO> foodData, String mSearchText) {
        this.context = context;
        this.mData = foodData;
        this.mSearchText = mSearchText;
    }

    public void setData(List<AssociationBean.ContentDTO> likeGoods, String mSearchText) {
        this.mData = likeGoods;
        this.mSearchText = mSearchText;
        // This is a full refresh, so every visible row rebinds and picks up the new search text.
        notifyDataSetChanged();
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_association, parent, false);
        ViewHold vh = new ViewHold(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHold holder, final int position) {
        AssociationBean.ContentDTO dataBean = mData.get(position);
        // If the entry is null, the recycled row keeps the text it showed last.
        if (dataBean != null) {
            SpannableString name = HighLightKeyWordUtil.getSpecialColorKeyWord(context.getResources().getColor(R.color.main_color), dataBean.getAssociateName(), mSearchText);
            holder.tvSearchAssociation.setText(name);
        }

        // The listener is replaced on every bind, so a recycled row reports the position it was
        // bound to most recently.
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
        return mData == null ? 0 : mData.size();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id does not stay with an entry when the list
        // changes.
        return position;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        TextView tvSearchAssociation;

        public ViewHold(View itemView) {
            super(itemView);
            tvSearchAssociation = itemView.findViewById(R.id.tv_search_association);
        }
    }

    public interface ItemClickListener {
        void click(int pos);
    }
}
