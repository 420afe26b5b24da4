/*
 * Presents company culture data as a bottom sheet that fills the screen width and 60% of its
 * height, with a values text and a non-scrolling list built from the DTO's derive list. The DTO is
 * stored by the constructor and read only in onCreate, which runs on the first show and needs a
 * non-null DTO. initView binds the views after setContentView. The content's height is then forced
 * to match the window, after which the close icon, adapter and text are set.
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.adapter.CompanyHistoryAdapter;
import com.renrevik.component.bean.BrandingBeanNew;

/**
 * 公司文化
 */
public class CorporatCultureDialog extends Dialog {
    private Context mContext;
    private TextView tvCorporateCultural;
    private ImageView imgCloseDialog;
    private RecyclerView rvCompanyHistory;
    private BrandingBeanNew.ContentDTO.CompanyCultureBasisDTO companyCultureBasisDTO;
    private LinearLayout llCorporateCultural;

    public CorporatCultureDialog(Context context, BrandingBeanNew.ContentDTO.CompanyCultureBasisDTO companyCultureBasisDTO) {
        super(context);
        mContext = context;
        this.companyCultureBasisDTO = companyCultureBasisDTO;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_corporat_culture);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // With a DisplayUtil.getResolutionY value of 2340, the window is (int)(2340 * 0.6) = 1404
        // pixels tall.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, (int) (DisplayUtil.getResolutionY(mContext) * 0.6));
        getWindow().setBackgroundDrawableResource(R.color.black_50);
        getWindow().setGravity(Gravity.BOTTOM);
        // Outside taps and the back key both close the sheet, as does the close icon.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
        // Must run after initView, which assigns llCorporateCultural, and gives the content the
        // same height as the window. It runs before the first layout pass, so the changed params
        // take effect without a requestLayout call.
        llCorporateCultural.getLayoutParams().height = (int) (DisplayUtil.getResolutionY(mContext) * 0.6);
        imgCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        CompanyHistoryAdapter historyAdapter = new CompanyHistoryAdapter(mContext,companyCultureBasisDTO.getDeriveList());
        rvCompanyHistory.setHasFixedSize(true);
        // Vertical scrolling is turned off on the list's own layout manager, so the list lays out
        // its items but does not scroll by itself.
        rvCompanyHistory.setLayoutManager(new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvCompanyHistory.setAdapter(historyAdapter);
        // The text view shows whatever getCulturalValues returns.
        tvCorporateCultural.setText(companyCultureBasisDTO.getCulturalValues());
    }

    private void initView() {
        imgCloseDialog = findViewById(R.id.img_close_dialog);
        rvCompanyHistory = findViewById(R.id.rv_company_history);
        tvCorporateCultural = findViewById(R.id.tv_corporate_cultural);
        llCorporateCultural = findViewById(R.id.ll_corporate_cultural);
    }
}
