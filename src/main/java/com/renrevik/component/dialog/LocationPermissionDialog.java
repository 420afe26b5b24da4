/*
 * Tells the user that location access is missing, in a centered fragment dialog 80% of the display
 * resolution wide. It offers three buttons: pick a city by hand, open the permission, or close.
 * Each button dismisses first and then reports to the listener set through
 * setOnChangeCityClickListener, except that the close report is skipped for the huawei and oppo
 * channels. Back and outside touches are disabled in onStart, and show replaces any fragment under
 * the same tag.
 */
package com.renrevik.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.AppApplication;
import com.renrevik.component.R;
import com.renrevik.component.utils.Utils;

public class LocationPermissionDialog extends DialogFragment {

    /**
     * Receives all three button events. It must be set before any button is tapped, since each
     * handler calls it without a null check.
     */
    public OnChangeCityClickListener mOnChangeCityClickListener;

    private TextView tvLocationCity;
    private ImageView imgLocationDialogClose;
    private TextView tvDoSelectCity;
    private TextView tvOpenLocation;

    public LocationPermissionDialog() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the size comes from onStart rather than from the layout
        // root.
        View view = inflater.inflate(R.layout.dialog_location_permission, null);
        initView(view);
        imgLocationDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                //huawei、oppo 渠道不回调关闭事件
                if (!(Utils.getAppMetaData(AppApplication.getInstance(), "CHANNEL_NAME").equals("huawei") || (Utils.getAppMetaData(AppApplication.getInstance(), "CHANNEL_NAME").equals("oppo")))) {
                    mOnChangeCityClickListener.onDelClick();
                }
            }
        });
        tvDoSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Dismiss is requested before the listener runs, which is the same order the other
                // two buttons use.
                mOnChangeCityClickListener.onClick();
            }
        });
        tvOpenLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mOnChangeCityClickListener.onOpenPermissionClick();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only adjusted when a dialog exists. This runs in onStart because the dialog's window has
        // been created by then.
        Dialog dialog = getDialog();
        if (dialog != null) {
            //获取window管理器
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            //获取宽高
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);

            //设置宽度为屏宽80%、按返回键无效
            dialog.getWindow().setLayout((int) (DisplayUtil.getResolutionX(getActivity()) * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
            //设置window背景、默认透明
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            //设置dialog在屏幕居中
            dialog.getWindow().setGravity(Gravity.CENTER);
            //触摸dialog之外的地方，dialog不消失
            dialog.setCanceledOnTouchOutside(false);
            // Unlike LocationDialog, Back is disabled here, so the user can close this dialog only
            // through its buttons.
            dialog.setCancelable(false);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Removes an existing fragment with the same tag in the same transaction as the add, so
        // repeated show calls keep one instance.
        Fragment fragment = manager.findFragmentByTag(tag);
        FragmentTransaction manager1 = manager.beginTransaction();
        if (fragment != null) {
            manager1.remove(fragment);
        }
        // Committed allowing state loss, so showing the dialog after the host has saved its state
        // does not throw.
        manager1.add(this, tag).commitAllowingStateLoss();
    }

    private void initView(View view) {
        tvLocationCity = (TextView) view.findViewById(R.id.tv_location_city);
        imgLocationDialogClose = (ImageView) view.findViewById(R.id.img_location_dialog_close);
        tvDoSelectCity = (TextView) view.findViewById(R.id.tv_do_select_city);
        tvOpenLocation = (TextView) view.findViewById(R.id.tv_open_location);
    }

    public interface OnChangeCityClickListener {
        void onClick();

        void onDelClick();

        void onOpenPermissionClick();
    }

    public void setOnChangeCityClickListener(OnChangeCityClickListener onChangeCityClickListener) {
        this.mOnChangeCityClickListener = onChangeCityClickListener;
    }
}
