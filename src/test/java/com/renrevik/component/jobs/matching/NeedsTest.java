/*
 * Drives two need screens opened only through router paths, and their order matters: the area pick
 * stores the chosen area on the phone, and the completion page then reads it to preselect that
 * area. The completion page refuses to save with no label ticked and shows a toast. After one
 * label is ticked it saves that label to the backend for the logged-in phone and also keeps it
 * locally.
 */
package com.renrevik.component.jobs.matching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renrevik.component.R;
import com.renrevik.component.activity.AddNeedInfoActivity;
import com.renrevik.component.activity.NeedPickActivity;
import com.renrevik.component.app.Constants;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.Backend;
import com.renrevik.component.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

/** Needs: the need-area pick and the complete-your-need page (both opened by links). */
@RunWith(RobolectricTestRunner.class)
public class NeedsTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own driver,
     * which close releases afterwards.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void theUserPicksANeedAreaThenCompletesTheNeed() {
        String phone = "13913000043";
        // The saved labels are read back by this phone number, so the session has to belong to the
        // same phone.
        AppStart.startLoggedIn(app, phone);

        // the area pick: skipping is possible after the countdown; a pick is kept on the phone
        ARouter.getInstance().build("/qddapp/need/pick").navigation();
        Activity pick = app.follow();
        assertTrue(pick instanceof NeedPickActivity);
        TextView skip = pick.findViewById(R.id.tv_skip_need_pick);
        assertFalse(skip.isEnabled());
        // The skip button stays disabled during a countdown; idling 4500 ms on the driver's clock
        // is enough for it to end, though the exact length is not pinned here.
        app.idleFor(4500);
        assertTrue(skip.isEnabled());
        assertEquals("跳过", skip.getText().toString());
        // This one tap both finishes the pick screen and writes "6" under NEED_SERVICE_FIRST,
        // which the completion step below depends on.
        app.click(pick.findViewById(R.id.iv_need_intellectual_Property));
        assertTrue(pick.isFinishing());
        assertEquals("6", SpUtils.getString(Constants.NEED_SERVICE_FIRST));

        // complete the need: the picked area is marked, a label must be chosen, then it is saved for the user
        ARouter.getInstance().build("/qddapp/complete/need").navigation();
        Activity complete = app.follow();
        assertTrue(complete instanceof AddNeedInfoActivity);
        app.settle();
        // The area is preselected because of the value stored by the pick above, so the two halves
        // of this test must run in this order.
        assertTrue(complete.findViewById(R.id.tv_need_zscq).isSelected());
        String title = ((TextView) complete.findViewById(R.id.tv_add_need_info_title)).getText().toString();
        // The title is built from a format string; a leftover %s would mean the placeholder was
        // never filled.
        assertTrue(title, title.startsWith("已为您匹配") && !title.contains("%s"));
        app.click(complete.findViewById(R.id.tv_save_need_info));
        assertEquals("亲，请勾选您的需求服务，以便多多更好的为您服务", AppStart.toast());
        // Saving with nothing ticked only shows the toast, and the empty set shows that nothing
        // reached the backend.
        assertEquals(Set.of(), Backend.get().state().labels(phone));

        app.click(AppDriver.findText(complete.findViewById(R.id.rv_need_zscq), "专利申请"));
        app.click(complete.findViewById(R.id.tv_save_need_info));
        app.settle();
        // An exact one-element set shows that the earlier refused save added nothing alongside the
        // ticked label.
        assertEquals(Set.of("602"), Backend.get().state().labels(phone));
        assertTrue(complete.isFinishing());
        // Only containment is checked, because the test does not pin the stored string's format.
        assertTrue(SpUtils.getString(Constants.NEED_SERVICE_SECOND).contains("602"));
    }
}
