/*
 * Lists tool categories as rows, each with a title and a nested two-column grid of that category's
 * tools. Each bind builds a new ToolListAdapter for the category's list. The nested adapter
 * reports a clicked tool by its index, which is mapped back to the tool object and passed to the
 * outer ItemClickListener. setData replaces the category list and redraws every row.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.citypicker.adapter.decoration.GridItemDecoration;
import com.renrevik.component.R;
import com.renrevik.component.bean.ToolListBean;

import java.util.List;

public class SearchToolListAdapter extends RecyclerView.Adapter<SearchToolListAdapter.ViewHold> {

    private LayoutInflater mInflater;
    private List<ToolListBean.ContentDTO> mData;
    private ItemClickListener mItemClickListener;
    private Context context;
    /**
     * This field is reassigned on every bind, so it holds the nested adapter of the row bound most
     * recently.
     */
    private ToolListAdapter mToolListAdapter;

    public SearchToolListAdapter(Context context, List<ToolListBean.ContentDTO> foodData) {
        this.context = context;
        this.mData = foodData;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(List<ToolListBean.ContentDTO> likeGoods) {
        this.mData = likeGoods;
        notifyDataSetChanged();
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_empty_tools, parent, false);
        ViewHold vh = new ViewHold(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHold holder, final int position) {
        ToolListBean.ContentDTO contentDTO = mData.get(position);
        if (contentDTO != null) {
            holder.tvToolCategoryName.setText(contentDTO.getCategoryName());

            // 18 dp is converted to pixels for the grid spacing, for example 54 px at a density of
            // 3.
            int spacingInPixels = DisplayUtil.dip2px(context, 18);
            mToolListAdapter = new ToolListAdapter(context, contentDTO.getList());
            mToolListAdapter.setOnItemClickTagListener(new ToolListAdapter.onItemClickTagListener() {
                @Override
                public void click(int pos) {
                    if (mItemClickListener != null) {
                        // The index from the nested adapter is mapped back to a tool through the
                        // list of the same category captured in this bind.
                        mItemClickListener.click(contentDTO.getList().get(pos));
                    }
                }
            });

            holder.rvCategoryTools.setHasFixedSize(true);
            // The layout manager is replaced on every bind. Vertical scrolling is turned off so
            // the nested grid does not scroll on its own inside the outer list.
            holder.rvCategoryTools.setLayoutManager(new GridLayoutManager(context, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Decorations stay on a recycled RecyclerView, so spacing is added only when the
            // nested list has none. Adding it on every bind would stack the gaps.
            if (holder.rvCategoryTools.getItemDecorationCount() == 0) {
                holder.rvCategoryTools.addItemDecoration(new GridItemDecoration(2, spacingInPixels));
            }
            // The new adapter is attached after the layout manager and decoration are in place.
            holder.rvCategoryTools.setAdapter(mToolListAdapter);

        }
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
        return position;
    }

    /**
     * The title and nested list views are looked up once per inflated row.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {

        TextView tvToolCategoryName;
        RecyclerView rvCategoryTools;

        public ViewHold(View itemView) {
            super(itemView);
            tvToolCategoryName = itemView.findViewById(R.id.tv_tool_category_name);
            rvCategoryTools = itemView.findViewById(R.id.rv_category_tools);
        }
    }

    public interface ItemClickListener {
        void click(ToolListBean.ContentDTO.ListDTO listDTO);
    }
}
