/*
 * Offers a choice between the located city and the city being browsed, both read from SpUtils, in
 * a centered fragment dialog 80% of the display resolution wide. The close icon and the
 * continue-browsing row only dismiss. The change-city row dismisses and then calls the listener
 * set through setOnChangeCityClickListener. onCreateView builds and binds the content, onStart
 * sizes the window once the dialog exists, and show replaces any fragment already under the same
 * tag.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.utils.SpUtils;

public class LocationDialog extends DialogFragment {

    /**
     * Must be set before the change-city row is tapped, because it is called without a null check.
     */
    public OnChangeCityClickListener mOnChangeCityClickListener;

    private TextView tvLocationCity;
    private LinearLayout llChangeCurrentCity;
    private TextView tvChangeCurrentCity;
    private LinearLayout llContinueLook;
    private TextView tvContinueLook;
    private ImageView imgLocationDialogClose;

    /**
     * Empty public constructor, which the fragment framework needs in order to recreate the
     * dialog.
     */
    public LocationDialog() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes are ignored. The window size
        // is set in onStart instead.
        View view = inflater.inflate(R.layout.dialog_location, null);
        initView(view);
        // Both located-city views show the stored cityName value.
        tvLocationCity.setText(SpUtils.getString("cityName"));
        tvChangeCurrentCity.setText(SpUtils.getString("cityName"));
        // The browsed city falls back to the literal default when look_cityName has not been
        // stored.
        tvContinueLook.setText(SpUtils.getString("look_cityName", "苏州"));
        imgLocationDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the dialog close even after the host's state has
                // been saved, where a plain commit-based dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        llContinueLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        llChangeCurrentCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs.
                dismiss();
                mOnChangeCityClickListener.onClick();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is used without a dialog, so the window is only
        // adjusted when a dialog exists. This is done in onStart because the dialog's window is
        // ready by then.
        Dialog dialog = getDialog();
        if (dialog != null) {
            //获取window管理器
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            //获取宽高
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);

            //设置宽度为屏宽80%
            dialog.getWindow().setLayout((int) (DisplayUtil.getResolutionX(getActivity()) * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
            //设置window背景、默认透明
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            //设置dialog在屏幕居中
            dialog.getWindow().setGravity(Gravity.CENTER);
            //触摸dialog之外的地方，dialog不消失
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Removes any fragment already registered under this tag in the same transaction that adds
        // this one, so repeated show calls leave a single instance.
        Fragment fragment = manager.findFragmentByTag(tag);
        FragmentTransaction manager1 = manager.beginTransaction();
        if (fragment != null) {
            manager1.remove(fragment);
        }
        // commitAllowingStateLoss avoids the IllegalStateException that commit throws after
        // onSaveInstanceState. The trade-off is that the add can be lost if the state is later
        // restored.
        manager1.add(this, tag).commitAllowingStateLoss();
    }

    private void initView(View view) {
        tvLocationCity = (TextView) view.findViewById(R.id.tv_location_city);
        llChangeCurrentCity = (LinearLayout) view.findViewById(R.id.ll_change_current_city);
        tvChangeCurrentCity = (TextView) view.findViewById(R.id.tv_change_current_city);
        llContinueLook = (LinearLayout) view.findViewById(R.id.ll_continue_look);
        tvContinueLook = (TextView) view.findViewById(R.id.tv_continue_look);
        imgLocationDialogClose = (ImageView) view.findViewById(R.id.img_location_dialog_close);
    }

    public interface OnChangeCityClickListener {
        void onClick();
    }

    public void setOnChangeCityClickListener(OnChangeCityClickListener onChangeCityClickListener) {
        this.mOnChangeCityClickListener = onChangeCityClickListener;
    }
}
