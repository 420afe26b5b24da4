/*
 * Builds one list row for each first-level category. The row's title shows the level-one name, and
 * a flow layout holds one tappable chip per level-two category. getView reuses a convertView
 * through the ViewHold tag and then rebuilds the chips. Title and chip taps go to
 * onAllClickListener with the row index and, for a chip, the chip index.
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

import java.util.ArrayList;
import java.util.List;

/**
 * @description 分类的adapter
 */

public class SearchAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<CategoryAllModel> foodDatas;
    private List<View> mViewList = new ArrayList<View>();

    public SearchAdapter(Context context, List<CategoryAllModel> foodDatas) {
        this.context = context;
        this.foodDatas = foodDatas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return foodDatas != null ? foodDatas.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {

        return foodDatas.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final List<CategoryModel.ContentBean> contentBeans;
        final ViewHold viewHold;
        // getLevelBean2 must return a non-null list, since its size drives the chip loop below.
        contentBeans = foodDatas.get(position).getLevelBean2();
        // New rows are inflated without a parent and their views looked up once; reused rows get
        // the cached ViewHold back from the tag.
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_search, null);
            viewHold = new ViewHold();
            viewHold.flSearch = (FlowLayoutNew) view.findViewById(R.id.fl_search);
            viewHold.blank = (TextView) view.findViewById(R.id.blank);
            view.setTag(viewHold);

        } else {
            view = convertView;
            viewHold = (ViewHold) view.getTag();
        }
        viewHold.blank.setText(foodDatas.get(position).getLevelBean1().getCategoryName());
        viewHold.blank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAllClickListener != null)
                    mOnAllClickListener.titleClick(position);
            }
        });

        // Chips from the view's previous row are removed before the new ones are added, otherwise
        // a recycled row would show both sets.
        viewHold.flSearch.removeAllViews();
        for (int i = 0; i < contentBeans.size(); i++) {
            TextView tv = (TextView) mInflater.inflate(R.layout.flow_search_category_item, viewHold.flSearch, false);
            tv.setText(contentBeans.get(i).getCategoryName() );
            // The loop index is copied because the anonymous listener can only capture an
            // effectively final value; chip 2 of row 1 reports itemClick(1, 2).
            int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAllClickListener != null)
                        mOnAllClickListener.itemClick(position, finalI);
                }
            });
            viewHold.flSearch.addView(tv);
        }
        return view;
    }


    private static class ViewHold {
        private FlowLayoutNew flSearch;
        private TextView blank;

    }

    private onAllClickListener mOnAllClickListener;

    public void setClickListener(onAllClickListener onAllClickListener) {
        this.mOnAllClickListener = onAllClickListener;
    }

    public interface onAllClickListener {
        void titleClick(int groupPosition);

        void itemClick(int groupPosition, int childPosition);
    }


}
