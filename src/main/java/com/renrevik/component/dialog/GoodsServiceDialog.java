/*
 * Lists goods service entries in a full-width bottom sheet with a close icon. The list given to
 * the constructor is kept as is and handed to ServiceProcessAdapter in onCreate, so any changes
 * the caller makes to it before the first show are what the sheet displays. The sheet closes on
 * the icon, the back key or an outside tap, and reports nothing back.
 */
package com.renrevik.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.model.GoodsContentBean;
import com.renrevik.component.R;
import com.renrevik.component.adapter.ServiceProcessAdapter;

import java.util.List;

/**
 * 商品服务
 */
public class GoodsServiceDialog extends Dialog {
    private Context mContext;
    private List<GoodsContentBean.QddGoodsServiceDto> mData;
    private ImageView imgCloseDialog;
    private RecyclerView rvServiceProcess;

    public GoodsServiceDialog(Context context, List<GoodsContentBean.QddGoodsServiceDto> data) {
        super(context);
        mContext = context;
        mData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goods_service);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

        setCancelable(true);
        initView();
        imgCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Runs after initView so that rvServiceProcess is assigned; the adapter receives mData
        // itself.
        ServiceProcessAdapter serviceProcessAdapter = new ServiceProcessAdapter(mContext, mData);
        // Declares that adapter changes do not alter the RecyclerView's own size.
        rvServiceProcess.setHasFixedSize(true);
        rvServiceProcess.setLayoutManager(new LinearLayoutManager(mContext));
        rvServiceProcess.setAdapter(serviceProcessAdapter);

    }

    private void initView() {
        imgCloseDialog = findViewById(R.id.img_close_dialog);
        rvServiceProcess = findViewById(R.id.rv_service_process);
    }
}
