/*
 * Follows one shop and one lawyer through their router pages, then checks the follow list for a
 * fixed phone against the backend. Each row opens the page for its merchant's type, passing that
 * row's merchantCode. Edit mode unfollows both together after the dialog is agreed to, leaving the
 * empty note and a non-empty goods-you-may-like list. followed() reads the backend state and is
 * the reference for which merchants are followed.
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.renrevik.component.R;
import com.renrevik.component.activity.FollowActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.activity.PersonalDetailHardCoverActivityNew;
import com.renrevik.component.activity.ShopDetailActivity;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.Backend;
import com.renrevik.component.testing.Lists;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Follows: the merchants the user followed, opened by their type, unfollowed from the list. */
@RunWith(RobolectricTestRunner.class)
public class FollowsTest {
    /**
     * A new instance is created for each test method, so the driver is never shared, and close
     * releases it after the test.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    private static final String PHONE = "13913000001";

    /**
     * Codes are returned in the backend's order, which the assertions expect to be newest first.
     */
    private static List<String> followed() {
        return Backend.codes(Backend.get().state().follows(PHONE), "merchantCode");
    }

    @Test
    public void followedMerchantsAreListedOpenedByTypeAndUnfollowed() {
        MainActivityNew main = AppStart.startLoggedIn(app, PHONE);

        // the user follows a shop and a lawyer on their pages
        ARouter.getInstance().build("/qddapp/convertional/shop").withString("merchantCode", "M1004").navigation();
        Activity shop = app.follow();
        app.settle();
        app.click(shop.findViewById(R.id.img_follow));
        app.settle();
        shop.finish();
        // The lawyer page takes an activityType of lawyer alongside the merchantCode, and its
        // follow control is a different view from the shop page's.
        ARouter.getInstance().build("/qddapp/lawyer/hardcover").withString("merchantCode", "P2001")
                .withString("activityType", "lawyer").navigation();
        Activity lawyer = app.follow();
        app.settle();
        app.click(lawyer.findViewById(R.id.ll_personal_hardcover_follow));
        app.settle();
        lawyer.finish();
        // P2001 was followed second and is listed first, so the order is newest first.
        assertEquals(List.of("P2001", "M1004"), followed());

        // me → follows
        AppStart.tapMeTab(app, main);
        app.click(main.findViewById(R.id.ll_shop_follow));
        FollowActivity follows = (FollowActivity) app.follow();
        app.settle();
        ViewGroup list = follows.findViewById(R.id.rv_follow);
        String shown = AppDriver.textOf(list);
        assertTrue(shown, shown.contains("苏州明理律师事务所") && shown.contains("林律师"));

        // a row opens the merchant's page by its type: a shop, a lawyer's page
        Lists.tapRow(app, list, "苏州明理律师事务所");
        Intent open = app.awaitStartedIntent();
        // The merchant's type picks the screen: M1004 opens ShopDetailActivity, while P2001 below
        // opens PersonalDetailHardCoverActivityNew, each carrying its own merchantCode.
        assertEquals(ShopDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("M1004", open.getStringExtra("merchantCode"));
        Lists.tapRow(app, list, "林律师");
        open = app.awaitStartedIntent();
        assertEquals(PersonalDetailHardCoverActivityNew.class.getName(), open.getComponent().getClassName());
        assertEquals("P2001", open.getStringExtra("merchantCode"));

        // edit → check both → delete (2) → agree: both are unfollowed; the empty note and goods the user may like
        TextView delete = follows.findViewById(R.id.tv_del_select);
        app.click(follows.findViewById(R.id.tv_right));
        assertEquals(View.VISIBLE, delete.getVisibility());
        // In edit mode the delete button is shown but stays disabled until at least one row is
        // checked; the first check enables it.
        assertFalse(delete.isEnabled());
        Lists.tapRow(app, list, "苏州明理律师事务所");
        assertTrue(delete.isEnabled());
        Lists.tapRow(app, list, "林律师");
        // Two checked rows give the delete_num string formatted with "2".
        assertEquals(follows.getString(R.string.delete_num, "2"), delete.getText().toString());
        app.click(delete);
        AppStart.agree(app);
        // Agreeing unfollows both merchants at once, so the backend list becomes empty.
        assertEquals(List.of(), followed());
        assertEquals(View.VISIBLE, follows.findViewById(R.id.nsv_empty_follow).getVisibility());
        assertEquals("暂无关注的店铺", ((TextView) follows.findViewById(R.id.tv_empty)).getText().toString());
        // With nothing followed, the screen switches to the empty note and still fills the
        // goods-you-may-like list.
        assertTrue(((ViewGroup) follows.findViewById(R.id.rv_user_maybe_like)).getChildCount() > 0);
    }
}
