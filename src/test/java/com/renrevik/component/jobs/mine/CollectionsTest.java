/*
 * Collects three goods from their detail pages, then checks the collection screen against the
 * backend's record for a fixed phone. A row opens the goods detail. In edit mode, two checked rows
 * are removed together after the dialog is agreed to. A second test uses a phone with no
 * collections and checks the empty note and the goods-you-may-like list. collected() reads the
 * backend state and is the source of truth for every assertion about what is collected.
 */
package com.renrevik.component.jobs.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrevik.component.R;
import com.renrevik.component.activity.CollectionActivity;
import com.renrevik.component.activity.GoodsDetailNewActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.Backend;
import com.renrevik.component.testing.DetailPages;
import com.renrevik.component.testing.Lists;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Collections: the goods the user collected, opened, and removed several at once. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    /**
     * Only the first test uses this phone; the empty-state test uses another number so that its
     * collections start empty.
     */
    private static final String PHONE = "13913000002";

    private static List<String> collected() {
        // Codes come back in the backend's order, which the first test expects to be newest first.
        return Backend.codes(Backend.get().state().collections(PHONE), "goodCode");
    }

    /**
     * Goes through the detail page's collect icon rather than writing to the backend, so the real
     * request path is exercised; settle runs the tap's pending work before the page is finished.
     */
    private static void collect(AppDriver app, String goodCode) {
        Activity goods = DetailPages.openGoods(app, goodCode);
        app.click(goods.findViewById(R.id.img_collection_detail));
        app.settle();
        goods.finish();
    }

    @Test
    public void collectedGoodsAreListedOpenedAndDeletedTogether() {
        MainActivityNew main = AppStart.startLoggedIn(app, PHONE);
        collect(app, "G3005");
        collect(app, "G3009");
        collect(app, "G3016");
        // G3016 was collected last and appears first, so the list is newest first.
        assertEquals(List.of("G3016", "G3009", "G3005"), collected());

        AppStart.tapMeTab(app, main);
        app.click(main.findViewById(R.id.ll_goods_like));
        // The cast fails the test outright if the entry opened any other screen.
        CollectionActivity collection = (CollectionActivity) app.follow();
        app.settle();
        ViewGroup list = collection.findViewById(R.id.rv_collection);
        String shown = AppDriver.textOf(list);
        assertTrue(shown, shown.contains("企业税务健康检查") && shown.contains("合同审查（单份）") && shown.contains("律师在线咨询（30分钟）"));

        // a row opens the goods
        Lists.tapListItem(app, list, "合同审查（单份）");
        Intent open = app.awaitStartedIntent();
        assertEquals(GoodsDetailNewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("G3009", open.getStringExtra("goodCode"));

        // edit → check two → delete (2) → agree
        TextView delete = collection.findViewById(R.id.tv_del_select);
        // Entering edit mode shows the delete button, and from then on row taps check rows instead
        // of opening goods.
        app.click(collection.findViewById(R.id.tv_right));
        assertEquals(View.VISIBLE, delete.getVisibility());
        Lists.tapListItem(app, list, "企业税务健康检查");
        Lists.tapListItem(app, list, "律师在线咨询（30分钟）");
        // After two checks the button text is the delete_num string formatted with "2", so the
        // count follows the checked rows.
        assertEquals(collection.getString(R.string.delete_num, "2"), delete.getText().toString());
        app.click(delete);
        // The removal only happens once the confirmation is agreed to; afterwards only G3009
        // remains in the backend.
        AppStart.agree(app);
        assertEquals(List.of("G3009"), collected());
        shown = AppDriver.textOf(list);
        assertTrue(shown, shown.contains("合同审查（单份）"));
        assertFalse(shown, shown.contains("企业税务健康检查") || shown.contains("律师在线咨询（30分钟）"));
        // No rows are left checked after the delete, so the button is disabled again.
        assertFalse(delete.isEnabled());
    }

    @Test
    public void withNothingCollectedTheNoteAndGoodsYouMayLikeShow() {
        MainActivityNew main = AppStart.startLoggedIn(app, "13913000003");
        AppStart.tapMeTab(app, main);
        app.click(main.findViewById(R.id.ll_goods_like));
        CollectionActivity collection = (CollectionActivity) app.follow();
        app.settle();
        assertEquals(View.VISIBLE, collection.findViewById(R.id.nsv_empty_collection).getVisibility());
        assertEquals(View.GONE, collection.findViewById(R.id.ll_collection).getVisibility());
        // The edit entry is hidden too, so edit mode cannot be entered on an empty list.
        assertEquals(View.GONE, collection.findViewById(R.id.tv_right).getVisibility());
        ViewGroup like = collection.findViewById(R.id.rv_user_maybe_like);
        assertTrue(like.getChildCount() > 0);
        // The first suggested title is read from the list rather than hard-coded, so the test does
        // not depend on which goods the backend suggests.
        String first = ((TextView) like.getChildAt(0).findViewById(R.id.tv_like_item_title)).getText().toString();
        Lists.tapListItem(app, like, first);
        assertEquals(GoodsDetailNewActivity.class.getName(), app.awaitStartedIntent().getComponent().getClassName());
    }
}
