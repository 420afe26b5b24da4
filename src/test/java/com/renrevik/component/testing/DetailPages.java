package com.renrevik.component.testing;

import android.app.Activity;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renrevik.component.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Steps shared by the shop, individual-merchant and goods detail tests (and the jobs that pass through them): search, opening a page. */
public final class DetailPages {
    private DetailPages() {
    }

    /** From the home tab's search box: types the text, picks goods or shops, searches; returns the search screen. */
    public static Activity search(AppDriver app, Activity main, String text, boolean shops) {
        app.click(main.findViewById(R.id.tv_home_search));
        Activity search = app.follow();
        app.settle();
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        if (shops) {
            app.click(search.findViewById(R.id.ll_search_type));
            PopupWindow types = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            app.click(types.getContentView().findViewById(R.id.tv_shop_search_type));
        }
        app.click(search.findViewById(R.id.tv_search));
        app.settle();
        return search;
    }

    /** Taps the row of the list that shows the text and returns the screen the app opens. */
    public static Activity open(AppDriver app, RecyclerView list, String text) {
        app.click(Lists.rowWithText(app, list, text));
        Activity next = app.follow();
        app.settle();
        return next;
    }

    /** Opens the goods detail page of a goods code the way the app's goods lists open it. */
    public static Activity openGoods(AppDriver app, String goodCode) {
        ARouter.getInstance().build("/qddapp/convertional/goodsDetail").withString("goodCode", goodCode).navigation();
        Activity goods = app.follow();
        app.settle();
        return goods;
    }
}
