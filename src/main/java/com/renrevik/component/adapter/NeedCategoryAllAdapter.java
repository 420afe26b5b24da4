/*
 * Binds a list of CategoryAllModel groups to list rows, each showing the group's level-one
 * category name above a flow of tappable chips, one per level-two entry. getView reuses rows
 * through the ViewHold tag, rebuilds the chips on every bind, and marks each chip selected from
 * its isSel flag. Taps reach the listener given to setClickListener as a group index and a chip
 * index; the adapter never changes isSel itself, so selection changes must come from the caller
 * updating the models and notifying the adapter.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrevik.component.R;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.model.CategoryAllModel;
import com.renrevik.component.model.CategoryModel;

import java.util.List;

public class NeedCategoryAllAdapter extends BaseAdapter {

    private Context context;
    /**
     * 数据源
     */
    private List<CategoryAllModel> foodDatas;

    private LayoutInflater mInflater;

    private onAllClickListener mOnAllClickListener;

    public NeedCategoryAllAdapter(Context context, List<CategoryAllModel> foodDatas) {
        this.context = context;
        this.foodDatas = foodDatas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing; getItem and getView index the list
        // directly and rely on this count.
        return foodDatas != null ? foodDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return foodDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryAllModel cateGoryModelBean = foodDatas.get(position);
        List<CategoryModel.ContentBean> childBeans = cateGoryModelBean.getLevelBean2();
        ViewHold viewHold;
        if (convertView == null) {
            // Rows are inflated once and cached with their two child views in a ViewHold tag, so
            // scrolling reuses them without repeated findViewById lookups.
            convertView = View.inflate(context, R.layout.item_select_need_category_title, null);
            viewHold = new ViewHold();
            viewHold.flCategory = convertView.findViewById(R.id.fl_select_need_category);
            viewHold.blank = convertView.findViewById(R.id.blank);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        viewHold.blank.setText(cateGoryModelBean.getLevelBean1().getCategoryName());
        // A recycled row still holds the chips of the group it showed before, so they are removed
        // before this group's children are added.
        viewHold.flCategory.removeAllViews();
        for (int i = 0; i < childBeans.size(); i++) {
            final TextView textView = (TextView) mInflater.inflate(R.layout.flow_need_category_item,
                    viewHold.flCategory, false);
            textView.setText(childBeans.get(i).getCategoryName());
            // The loop index is copied into a final local so each chip reports its own child
            // index; the third chip of the second group calls itemClick(1, 2).
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAllClickListener != null) {
                        mOnAllClickListener.itemClick(position, finalI);
                    }

                }
            });
            if (childBeans.get(i).isSel()) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }
            viewHold.flCategory.addView(textView);
        }
        return convertView;
    }

    public void setClickListener(onAllClickListener mOnAllClickListener) {
        this.mOnAllClickListener = mOnAllClickListener;
    }

    public interface onAllClickListener {
        void itemClick(int position, int pos);
    }

    private static class ViewHold {
        private TextView blank;
        private FlowLayoutNew flCategory;
    }
}
