/*
 * Adds a collapse control to the inherited flow layout. When the fold-change callback reports that
 * the list can fold and is folded, the control is re-added at a position where it fits on the last
 * row. Tapping it clears the inherited fold flags and refreshes the adapter.
 */
package com.renrevik.component.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.renrevik.component.R;

/**
 * 可展开的流式布局
 */
public class ExpandFlowLayout extends FlowListView {
    private View upFoldView;

    public ExpandFlowLayout(Context context) {
        this(context, null);
    }

    public ExpandFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        upFoldView = LayoutInflater.from(context).inflate(R.layout.view_item_fold_up, null);
        upFoldView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing both flags before notifyDataChanged lays the items out again unfolded,
                // without the control.
                mFold = false;
                mAddUpView = false;
                flowAdapter.notifyDataChanged();
            }
        });
        setOnFoldChangedListener((canFold, fold, index, surplusWidth) -> {
            if (canFold && fold) {
                // The control is detached first so it is never added to two parents, or twice
                // here.
                FlowUtils.removeFromParent(upFoldView);
                mAddUpView = true;
                addView(upFoldView, index(index, surplusWidth));
            }
        });
    }

    private int index(int index, int surplusWidth) {
        int width = FlowUtils.getViewWidth(upFoldView);
        // If the remaining width fits the control, it goes right after the last shown child.
        // Otherwise the loop walks back from that child, adding up widths until they cover the
        // control. For example, with a control 100 wide and children 60 then 50 wide, 100-60=40,
        // then 40-50=-10, so it goes at the earlier child's index. If the widths never reach the
        // control's width, the index stays unchanged.
        if (surplusWidth < width) {
            //剩余宽度放不下收起按钮时，从末尾向前找出能腾出足够宽度的位置
            int remainWidth = width;
            for (int i = index; i >= 0; i--) {
                remainWidth -= FlowUtils.getViewWidth(getChildAt(i));
                if (remainWidth <= 0) {
                    index = i;
                    break;
                }
            }
        } else {
            index = index + 1;
        }
        return index;
    }
}
