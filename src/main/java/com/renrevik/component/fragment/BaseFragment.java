package com.renrevik.component.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hjq.toast.ToastUtils;
import com.hjq.toast.style.BlackToastStyle;
import com.renrevik.component.dialog.LoadingDialog;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.utils.Utils;

/**
 * Base of the app's fragments, the counterpart of BaseActivity: the view is inflated from
 * getLayoutId() into rootView, then newP() and initData(savedInstanceState) run. It keeps the host
 * activity in context and a tag for this fragment's network requests, which are cancelled when
 * the fragment is destroyed.
 */
public abstract class BaseFragment extends Fragment {
    public static int GET_PERMISSION = 1225;
    protected Activity context;
    protected View rootView;
    /**
     * Tag of this fragment's network requests: one per instance, so each fragment cancels only its
     * own.
     */
    protected String tag = getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this));
    /**
     * Responses counted so far in one round of parallel requests; the subclass sets the total.
     */
    public int volleySize = 0;
    private LoadingDialog progressDialog;
    private Object p;

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    public abstract Object newP();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.context = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutId() > 0) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
        p = newP();
        initData(savedInstanceState);
    }

    /**
     * Nothing is shown once the host activity is gone.
     */
    public void showTs(String msg) {
        if (context != null && !Utils.isDestroy(context)) {
            ToastUtils.setStyle(new BlackToastStyle());
            ToastUtils.show(msg);
        }
    }

    public void showLog(String msg) {
    }

    /**
     * The loading dialog is created once and reused; it is not shown twice.
     */
    public void showDialog() {
        if (context == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Requests still pending for this fragment are dropped so their callbacks never reach it.
        if (!Utils.isValueNull(tag)) {
            HttpHelper.cancelRequest(tag);
        }
        volleySize = 0;
        dissDialog();
        progressDialog = null;
        p = null;
        super.onDestroy();
    }
}
