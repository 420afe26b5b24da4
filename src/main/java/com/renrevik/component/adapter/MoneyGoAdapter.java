/*
 * Shows a vertical list of MoneyGoNode entries, each row with a title, content and a date. A
 * connector view sits in each row and is hidden on the last row only. setData swaps the list and
 * redraws all rows, and a null list gives zero rows.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.bean.MoneyGoBean;

import java.util.List;

public class MoneyGoAdapter extends RecyclerView.Adapter<MoneyGoAdapter.ViewHold> {

    private Context context;
    private List<MoneyGoBean.ContentDTO.MoneyGoNode> mData;

    public MoneyGoAdapter(Context context, List<MoneyGoBean.ContentDTO.MoneyGoNode> moneyGoBeans) {
        this.context = context;
        this.mData = moneyGoBeans;
    }

    public void setData(List<MoneyGoBean.ContentDTO.MoneyGoNode> moneyGoBeans) {
        this.mData = moneyGoBeans;
        notifyDataSetChanged();
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_money_go, parent, false);
        return new ViewHold(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        // getItemCount is 0 for a null or empty list, so this guard only matters if the list
        // changes between count and bind.
        if (mData != null && mData.size() > 0) {
            MoneyGoBean.ContentDTO.MoneyGoNode bean = mData.get(position);


            // Only the last row hides its connector. INVISIBLE keeps the space it takes. Example:
            // with three nodes, rows 0 and 1 show the connector and row 2 does not.
            if (position == mData.size() - 1) {
                holder.viewMoneyGo.setVisibility(View.INVISIBLE);
            } else {
                holder.viewMoneyGo.setVisibility(View.VISIBLE);
            }


            // A null node leaves the recycled row's previous texts in place.
            if (bean != null) {
                holder.tvMoneyGoTitle.setText(bean.getTitle());
                holder.tvMoneyGoContent.setText(bean.getContent());
                holder.tvMoneyGoTime.setText(bean.getDate());
            }
        }

    }

    @Override
    public long getItemId(int position) {
        return position;//这里直接用位置参数
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with it.
        return mData == null ? 0 : mData.size();
    }


    /**
     * Caches the row's views once per inflated row.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {

        ImageView imgMoneyGoCircle;
        TextView tvMoneyGoTitle;
        TextView tvMoneyGoContent;
        TextView tvMoneyGoTime;
        View viewMoneyGo;

        public ViewHold(View itemView) {
            super(itemView);

            imgMoneyGoCircle = (ImageView) itemView.findViewById(R.id.img_money_go_circle);
            tvMoneyGoTitle = (TextView) itemView.findViewById(R.id.tv_money_go_title);
            tvMoneyGoContent = (TextView) itemView.findViewById(R.id.tv_money_go_content);
            tvMoneyGoTime = (TextView) itemView.findViewById(R.id.tv_money_go_time);
            viewMoneyGo = itemView.findViewById(R.id.view_money_go);
        }
    }
}
