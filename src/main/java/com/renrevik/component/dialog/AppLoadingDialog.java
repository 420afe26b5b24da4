/*
 * Shows the dialog_loading layout and loads the R.mipmap.loading resource into its image with
 * Glide.
 */
package com.renrevik.component.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.bumptech.glide.Glide;
import com.renrevik.component.R;
import com.renrevik.component.utils.Utils;

public class AppLoadingDialog extends AppCompatDialog {
    private Context mContext;
    public AppLoadingDialog(Context mContext) {
        super(mContext);
        this.mContext = mContext;

    }
    public AppLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        ImageView imgLoading=findViewById(R.id.img_loading);
        // mContext must be an Activity, because it is cast here. Glide is skipped when
        // Utils.isDestroy reports the activity destroyed, since Glide rejects loads for a
        // destroyed activity.
        if (!Utils.isDestroy(((Activity) mContext))){
            Glide.with(mContext).load(R.mipmap.loading).into(imgLoading);
        }
    }
}
