/*
 * Shows a centred survey dialog built from the first question of a coupon content DTO, using its
 * question text as the title and its options as a list. The adapter reports each tapped option
 * through a callback that stores the index in mSelPos. The commit button does nothing until that
 * index is set; then it dismisses and passes position and mSelPos to the listener. The dialog
 * closes only through the close icon or a successful commit, and the close icon reports nothing.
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
import com.renrevik.component.adapter.ExitAskAdapter;
import com.renrevik.component.bean.CouponBean;

/**
 * 退出询问弹窗
 */
public class ExitAskDialog extends Dialog {
    private Context mContext;
    private TextView tvLocationCity;
    private LinearLayout llChangeCurrentCity;
    private TextView tvChangeCurrentCity;
    private LinearLayout llContinueLook;
    private TextView tvContinueLook;
    private ImageView imgLocationDialogClose;

    private ImageView ivCloseExitDialog;
    private TextView tvExitDialogTitle;
    private RecyclerView rvExitAskOptions;

    public OnChangeCityClickListener mOnChangeCityClickListener;
    private TextView tvCommitExit;

    private CouponBean.ContentDTO mContentDTO;
    private ExitAskAdapter exitAskAdapter;
    /**
     * Sent to the listener as the first argument; no code in this class changes it from 0.
     */
    private int position = 0;
    /**
     * Index of the selected option; -1 means nothing has been chosen yet, which blocks the commit
     * button.
     */
    private int mSelPos = -1;

    public ExitAskDialog(Context context, CouponBean.ContentDTO contentDTO) {
        super(context);
        mContext = context;
        mContentDTO = contentDTO;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_ask);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // 80% of screen width: for a DisplayUtil.getResolutionX value of 1080 that is 864 pixels.
        getWindow().setLayout((int) (DisplayUtil.getResolutionX(mContext) * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside tap closes this dialog.
        setCancelable(false);
        initView();

        // Requires getQuestions() to hold at least one entry; an empty list throws here when the
        // dialog is first shown.
        tvExitDialogTitle.setText(mContentDTO.getQuestions().get(0).getQuestionInfo());
        ivCloseExitDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tvCommitExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While mSelPos is still -1 a tap does nothing, and the dialog stays open with no
                // callback. If the adapter has reported 2, the tap dismisses and calls onClick(0,
                // 2).
                if (mSelPos>=0){//选中具体一项
                    dismiss();
                    if (mOnChangeCityClickListener != null) {
                        mOnChangeCityClickListener.onClick(position, mSelPos);
                    }
                }

            }
        });
        // Runs after initView because it needs rvExitAskOptions.
        initAdapter();
    }

    private void initAdapter() {
        exitAskAdapter = new ExitAskAdapter(mContext, mContentDTO.getQuestions().get(0).getSelectd());
        exitAskAdapter.setOnImageItemClickListener(new ExitAskAdapter.OnImageItemClickListener() {
            @Override
            public void onClick(int selPos) {
                // The last reported index wins, so a later tap overwrites an earlier one.
                mSelPos = selPos;
            }
        });
        rvExitAskOptions.setLayoutManager(new LinearLayoutManager(mContext));
        rvExitAskOptions.setHasFixedSize(true);
        rvExitAskOptions.setAdapter(exitAskAdapter);
    }

    private void initView() {
        tvLocationCity = findViewById(R.id.tv_location_city);
        llChangeCurrentCity = findViewById(R.id.ll_change_current_city);
        tvChangeCurrentCity = findViewById(R.id.tv_change_current_city);
        llContinueLook = findViewById(R.id.ll_continue_look);
        tvContinueLook = findViewById(R.id.tv_continue_look);
        imgLocationDialogClose = findViewById(R.id.img_location_dialog_close);

        ivCloseExitDialog = findViewById(R.id.iv_close_exit_dialog);
        tvExitDialogTitle = findViewById(R.id.tv_exit_dialog_title);
        rvExitAskOptions = findViewById(R.id.rv_exit_ask_options);
        tvCommitExit = findViewById(R.id.tv_commit_exit);
    }

    public void setOnChangeCityClickListener(OnChangeCityClickListener onChangeCityClickListener) {
        this.mOnChangeCityClickListener = onChangeCityClickListener;
    }

    /**
     * Receives the position field and the index of the chosen option.
     */
    public interface OnChangeCityClickListener {
        void onClick(int position, int selPosition);
    }
}
