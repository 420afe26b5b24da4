/*
 * Shows a bottom-anchored dialog with a list of strings supplied by the caller, rendered through
 * `MapAdapter` in a `ListView`. Tapping a row reports its position to `mOnSelClickListener`. The
 * cancel text, the back key, or a tap outside the dialog closes it. Selecting a row does not close
 * the dialog, so the caller must dismiss it if needed.
 */
package com.renrevik.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrevik.component.R;
import com.renrevik.component.adapter.MapAdapter;

import java.util.List;

public class MapDialog extends Dialog {
    private Context mContext;
    private TextView tvCancelDialog;
    private ListView lv_map;
    private List<String> mMaps;
    private MapAdapter mMapAdapter;
    public OnSelClickListener mOnSelClickListener;

    /**
     * The list is kept as passed and only handed to the adapter in `onCreate`, so changes made to
     * it before the dialog is first shown will appear.
     */
    public MapDialog(Context context, List<String> maps) {
        super(context);
        mContext = context;
        mMaps = maps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_map);
        WindowManager m = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display d = m.getDefaultDisplay();
        d.getMetrics(metrics);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
        tvCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The list view is looked up here rather than in `initView`, after the cancel listener is
        // attached.
        lv_map = findViewById(R.id.lv_map);
        mMapAdapter = new MapAdapter(mContext, mMaps);
        lv_map.setAdapter(mMapAdapter);

        lv_map.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the zero-based row index, which matches the index into the `maps` list. A
                // listener must be set before any row is tapped.
                mOnSelClickListener.onClick(i);
            }
        });
    }

    private void initView() {
        tvCancelDialog = findViewById(R.id.tv_cancel_dialog);
    }

    public interface OnSelClickListener {
        void onClick(int pos);
    }

    /**
     * Must be called before the user can tap a row, because the item click handler calls the
     * listener directly.
     */
    public void setOnSelClickListener(OnSelClickListener onSurePayClickListener) {
        mOnSelClickListener = onSurePayClickListener;
    }
}
