/*
 * Feeds a ListView in which each row is a top-level category: a tappable title above a grid of its
 * second-level categories backed by a fresh HomeItemAdapter. Title taps go to titleClick(group)
 * and grid taps to itemClick(group, child), so setClickListener must run before any tap arrives.
 * When the last row first lays out, one footer is added to the parent ListView with its text
 * height set to listHeight minus that row's height plus 1dp. mViewList records that the footer
 * exists so it is added only once.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.model.CategoryAllModel;
import com.renrevik.component.model.CategoryModel;
import com.renrevik.component.view.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseAdapter {
    private Context context;

    private List<CategoryAllModel> categoryAllData;

    private onAllClickListener mOnAllClickListener;

    /**
     * Empty until the footer is added; after that, its single entry stops later layouts from
     * adding another footer.
     */
    private List<View> mViewList = new ArrayList<>();
    /**
     * Used only when sizing the footer. setHeight updates it and redraws, but a footer that was
     * already added keeps its old height.
     */
    private int listHeight;

    public HomeAdapter(Context context, List<CategoryAllModel> foodDatas, int height) {
        this.context = context;
        this.categoryAllData = foodDatas;
        this.listHeight = height;
    }

    public void setHeight(int height) {
        this.listHeight = height;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (categoryAllData != null) {
            return categoryAllData.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return categoryAllData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHold {
        private GridViewForScrollView gridView;
        private TextView blank;
        private LinearLayout llBlank;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold holder;
        final CategoryAllModel categoryAllModel = categoryAllData.get(position);
        // May be null or empty; the grid is then hidden, but an adapter is still built from the
        // list.
        final List<CategoryModel.ContentBean> levelBean2 = categoryAllModel.getLevelBean2();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home, null);
            holder = new ViewHold();
            holder.gridView = convertView.findViewById(R.id.gridView);
            holder.blank = convertView.findViewById(R.id.blank);
            holder.llBlank = convertView.findViewById(R.id.ll_blank);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        if (levelBean2 == null || levelBean2.size() <= 0) {
            holder.gridView.setVisibility(View.GONE);
        } else {
            holder.gridView.setVisibility(View.VISIBLE);
        }
        // A new inner adapter is built on every getView call, and its callback pairs the child
        // position with this row's group position.
        final HomeItemAdapter homeItemAdapter = new HomeItemAdapter(context, levelBean2);
        homeItemAdapter.setClickListener(new HomeItemAdapter.OnItemClickListener() {
            @Override
            public void click(int pos) {
                mOnAllClickListener.itemClick(position, pos);
            }
        });

        holder.blank.setText(categoryAllModel.getLevelBean1().getCategoryName());
        holder.llBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnAllClickListener.titleClick(position);
            }
        });
        holder.gridView.setAdapter(homeItemAdapter);

        //创建layoutInflater对象
        final ListView listView = (ListView) parent;
        // The parent is cast to ListView, so this adapter works only inside one; a footer is
        // inflated on every call but attached at most once.
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //选取布局文件作为脚布
        final View mFooterView = inflater.inflate(R.layout.footer, null, false);
        // Only the last row waits for layout so that getHeight returns a real value. For example,
        // with listHeight 1500px, a 600px row and 1dp equal to 3px, the footer gets 1500 - 600 + 3
        // = 903px.
        if (position == categoryAllData.size() - 1) {
            final View finalConvertView = convertView;
            convertView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int height = finalConvertView.getHeight();
                    if (mViewList.size() == 0) {
                        final TextView tvFooter = mFooterView.findViewById(R.id.tv_footer);
                        ViewGroup.LayoutParams footerParams = tvFooter.getLayoutParams();
                        footerParams.height = listHeight - height + DisplayUtil.dip2px(context, 1.0F);
                        listView.addFooterView(mFooterView);
                        mViewList.add(mFooterView);
                    }
                    // Removes itself after its first run, whether or not a footer was added, so
                    // later layouts skip it.
                    finalConvertView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        return convertView;
    }

    /**
     * groupPosition indexes categoryAllData, and childPosition indexes that group's levelBean2
     * list.
     */
    public interface onAllClickListener {
        void itemClick(int groupPosition, int childPosition);

        void titleClick(int groupPosition);
    }

    public void setClickListener(onAllClickListener onAllClickListener) {
        mOnAllClickListener = onAllClickListener;
    }
}
