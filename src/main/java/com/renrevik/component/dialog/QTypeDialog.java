/*
 * Shows a full-width dialog at the bottom of the screen with a vertical list of dictionary
 * entries, and lets the user pick exactly one. setData takes a list and a chosen code, and marks
 * the entry with that code as selected. onCreate builds the adapter over the same list field, so
 * data passed before or after the dialog is shown reaches the list. Tapping a row clears every
 * other selection flag and marks that row. It then refreshes the adapter, reports the entry's code
 * and name to the registered ItemClickListener, and closes the dialog.
 */
package com.renrevik.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.adapter.QTypeAdapter;
import com.renrevik.component.bean.DicListBean;
import com.renrevik.component.view.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 问题类型
 */

public class QTypeDialog extends Dialog {

    private RecyclerView rvQType;
    /**
     * Starts as an empty list so onCreate can build the adapter even if setData was never called.
     * setData swaps the reference, and the row-click handler reads whatever list is held at tap
     * time.
     */
    private List<DicListBean.ContentBean> mContentBeanList = new ArrayList<>();
    private QTypeAdapter qTypeAdapter;
    private ItemClickListener mItemClickListener;
    private Context mContext;

    public QTypeDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Flags only the entries whose code equals problemType. For codes A, B, C and problemType "B",
     * the flags become false, true, false. A null or empty problemType leaves the incoming flags
     * untouched. The adapter is refreshed only once onCreate has created it; before that, the
     * stored list is picked up when the adapter is built.
     */
    public void setData(List<DicListBean.ContentBean> contentBeanList, String problemType) {
        if (!TextUtils.isEmpty(problemType)) {
            for (int i = 0; i < contentBeanList.size(); i++) {
                if (contentBeanList.get(i).getDicValCode().equals(problemType)) {
                    contentBeanList.get(i).setSelect(true);
                } else {
                    contentBeanList.get(i).setSelect(false);
                }
            }
        }
        this.mContentBeanList = contentBeanList;
        if (qTypeAdapter != null) {
            qTypeAdapter.setData(mContentBeanList);
        }
    }

    /**
     * Runs the same selection pass over the list already held, so the highlighted code can change
     * without resupplying the data.
     */
    public void setData(String problemType) {
        if (!TextUtils.isEmpty(problemType)) {
            for (int i = 0; i < mContentBeanList.size(); i++) {
                if (mContentBeanList.get(i).getDicValCode().equals(problemType)) {
                    mContentBeanList.get(i).setSelect(true);
                } else {
                    mContentBeanList.get(i).setSelect(false);
                }
            }
        }
        if (qTypeAdapter != null) {
            qTypeAdapter.setData(mContentBeanList);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_q_type);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Full width and content height, which together with bottom gravity makes the dialog sit
        // like a sheet along the screen's lower edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        getWindow().setBackgroundDrawableResource(R.color.black_50);
        getWindow().setGravity(Gravity.BOTTOM);
        // A tap outside or the back key closes the dialog without reaching ItemClickListener.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        rvQType = findViewById(R.id.rv_q_type);
        qTypeAdapter = new QTypeAdapter(mContext, mContentBeanList);
        qTypeAdapter.setItemClickListener(new QTypeAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                // Keeps single choice: after this loop only the tapped index has its flag set.
                for (int i = 0; i < mContentBeanList.size(); i++) {
                    if (i == position) {
                        mContentBeanList.get(i).setSelect(true);
                    } else {
                        mContentBeanList.get(i).setSelect(false);
                    }
                }
                qTypeAdapter.setData(mContentBeanList);
                // Passes code and name before dismissing. setItemClickListener has to be called
                // before the user can tap a row, since the listener is used here without a check.
                mItemClickListener.click(mContentBeanList.get(position).getDicValCode(), mContentBeanList.get(position).getDicValName());
                dismiss();
            }
        });
        rvQType.setLayoutManager(new LinearLayoutManager(mContext));
        GridItemDecoration gridItemDecoration = new GridItemDecoration(mContext, LinearLayoutManager.VERTICAL);
        gridItemDecoration.setDrawable(mContext.getDrawable(R.drawable.divider_05_e7));
        // Adds the divider only when the freshly found list has no decoration yet.
        if (rvQType.getItemDecorationCount() == 0) {
            rvQType.addItemDecoration(gridItemDecoration);
        }
        rvQType.setHasFixedSize(true);
        rvQType.setAdapter(qTypeAdapter);

    }


    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface ItemClickListener {
        void click(String dicValCode, String dicValName);
    }
}
