/*
 * Supplies problem titles to a list view using the convertView recycling pattern. getView inflates
 * item_problem only when no recycled view is passed in, and stores the looked-up children in a
 * ViewHold attached as the view's tag. Each call sets the title and attaches a fresh click handler
 * to the inner itemView layout, which forwards the position to an optional ItemClickListener.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrevik.component.R;
import com.renrevik.component.bean.ProblemBean;

import java.util.List;

//选择问题
public class ProblemAdapter extends BaseAdapter {
    private Context context;
    private List<ProblemBean> mProblemBeans;

    public ProblemAdapter(Context context, List<ProblemBean> problemBeans) {
        this.context = context;
        mProblemBeans = problemBeans;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return mProblemBeans == null ? 0 : mProblemBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the ProblemBean typed as Object, so callers have to cast it.
        return mProblemBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;
        ProblemBean bean = mProblemBeans.get(position);
        if (convertView == null) {
            // Inflating with a null root means the item's root layout attributes are not resolved
            // against the list parent.
            convertView = View.inflate(context, R.layout.item_problem, null);
            hold = new ViewHold();
            hold.tv_item_problem = (TextView) convertView.findViewById(R.id.tv_item_problem);
            hold.itemView = (LinearLayout) convertView.findViewById(R.id.itemView);
            // The tag carries the ViewHold, so later calls with a recycled view skip the child
            // lookups.
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        hold.tv_item_problem.setText(bean.getTitle());
        // The handler is replaced on every getView, so a recycled view reports its current
        // position rather than the one it was first built for.
        hold.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.click(position);
                }
            }
        });
        return convertView;
    }

    private static class ViewHold {
        private TextView tv_item_problem;
        private LinearLayout itemView;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void click(int position);
    }

    private ItemClickListener mItemClickListener;
}
