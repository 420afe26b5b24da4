/*
 * Shows a full-width informational sheet at the bottom of the screen with a close icon. It holds
 * no data and takes no listener, so closing through the icon, an outside tap or the back key all
 * have the same effect.
 */
package com.renrevik.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.renrevik.component.R;

public class ShopTipsDialog extends Dialog {

    private ImageView imgDelDialog;
    private Context mContext;


    public ShopTipsDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shop_service);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Full width and content height; with bottom gravity the layout sits along the lower edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Fills the window background with the black_30 colour resource behind the layout.
        getWindow().setBackgroundDrawableResource(R.color.black_30);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        imgDelDialog = findViewById(R.id.img_del_dialog);
        // The icon only dismisses; no callback is offered, so callers cannot tell how the dialog
        // was closed.
        imgDelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
