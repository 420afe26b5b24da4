/*
 * Runs order flows end to end under Robolectric; each test logs in with its own phone number and
 * reads back only that account's orders. Orders are set up through OrderSteps, bought and paid or
 * bought and left unpaid, then reached through the Me page, a list tab and the detail screen, or
 * opened directly by the refund route. Each flow checks both what the screens show and the order
 * the fake backend stored, read with OrderSteps.order. Proof photos are files in a temporary
 * folder fed in by pickFromAlbum, which plays the picture picker's result and then waits out its
 * double-tap guard.
 */
package com.renrevik.component.jobs.orders;

import static com.renrevik.component.testing.OrderSteps.next;
import static com.renrevik.component.testing.OrderSteps.status;
import static com.renrevik.component.testing.OrderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.renrevik.component.R;
import com.renrevik.component.activity.ApplyRefundActivity;
import com.renrevik.component.activity.CommentActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.activity.OrderDetailActivity;
import com.renrevik.component.activity.OrderListActivity;
import com.renrevik.component.activity.PaySelActivity;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.Backend;
import com.renrevik.component.testing.Lists;
import com.renrevik.component.testing.OrderSteps;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The orders after purchase: lists by status, detail and its actions, refund with photos, comment. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private final AppDriver app = new AppDriver();

    @After
    public void closeScreens() {
        app.close();
    }

    /**
     * Holds the photo files a test creates; JUnit removes the folder after each test, so names
     * like receipt.png can repeat between tests.
     */
    @Rule
    public TemporaryFolder photos = new TemporaryFolder();

    /** From the start: Me → 待使用 → the order → 申请退款 with a reason, a remark and a photo from the album. */
    @Test
    public void refundAnOrderToUseWithAPhotoFromTheAlbum() throws IOException {
        String phone = "13912000021";
        MainActivityNew main = AppStart.startLoggedIn(app, phone);
        OrderSteps.buyPaid(app, phone, "G3009", 5);
        // Storage is granted up front so the album pick needs no permission answer here; the
        // camera test instead grants only after the request is seen.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppStart.tapMeTab(app, main);
        app.click(main.findViewById(R.id.ll_no_use));
        Activity orders = next(app);
        assertTrue(orders instanceof OrderListActivity);
        RecyclerView toUse = OrderSteps.currentOrderList(orders);
        String rows = Lists.listText(toUse);
        // The 待使用 tab lists the just-paid order and nothing in the review or finished states.
        assertTrue(rows, rows.contains("合同审查（单份）") && !rows.contains("待评价") && !rows.contains("已完成"));

        app.click(Lists.rowWithText(app, toUse, "合同审查（单份）"));
        Activity detail = next(app);
        assertTrue(detail instanceof OrderDetailActivity);
        // A paid, unused order of one item shows refund as its only main action.
        assertEquals("待使用", text(detail, R.id.tv_order_status));
        assertEquals("×1", text(detail, R.id.tv_order_goods_num));
        assertEquals("申请退款", text(detail, R.id.tv_order_btn));

        app.click(detail.findViewById(R.id.tv_order_btn));
        Activity refund = next(app);
        assertTrue(refund instanceof ApplyRefundActivity);
        assertEquals("¥300.00", text(refund, R.id.tv_refund_price));
        assertEquals("在线支付", text(refund, R.id.tv_payment_channels));
        // Submitting before any reason is checked is refused with a toast.
        app.click(refund.findViewById(R.id.tv_apply_official));
        AppStart.waitForToast(app, "至少选择一个退款原因");

        app.click(Lists.rowWithText(app, refund.findViewById(R.id.rv_refund_reason), "服务与描述不符"));
        ((EditText) refund.findViewById(R.id.et_supplementary_notes)).setText("商家一直未联系");
        // The typed remark is 7 characters and the counter shows 163 left, which is a
        // 170-character allowance in all.
        assertEquals("还可输入163字", text(refund, R.id.tv_supplementary_notes_num));
        RecyclerView pics = refund.findViewById(R.id.gv_refund_pics);
        // The returned text is unused; the call comes before getChildAt(0), which needs a laid-out
        // row, and that first row is the tile for adding a picture.
        Lists.listText(pics);
        app.click(pics.getChildAt(0).findViewById(R.id.img_refund_pic));
        AppStart.tapInDialog(app, "从相册选择");
        pickFromAlbum(app, refund, photo("receipt.png"));
        // One picked photo plus the add tile makes two items.
        assertEquals(2, pics.getAdapter().getItemCount());

        app.click(refund.findViewById(R.id.tv_apply_official));
        AppStart.waitForToast(app, "申请退款成功");
        // The refund screen closes on success and the detail, still open under it, turns to 退款中
        // with a 退款进度 button; both are waited for rather than asserted at once.
        app.waitUntil("the refund screen to close", refund::isFinishing);
        app.waitUntil("the detail to show the refund", () -> "退款中".equals(text(detail, R.id.tv_order_status)));
        assertEquals("退款进度", text(detail, R.id.tv_order_btn1));

        JsonObject order = OrderSteps.order(phone, "G3009");
        // The stored order holds status 3, the checked reason as code "2", the remark, and a proof
        // path that ends with the picked file's name and is among the backend's received uploads.
        assertEquals(3, status(order));
        JsonObject request = order.getAsJsonObject("refund");
        assertEquals("[\"2\"]", request.get("refundReasonList").toString());
        assertEquals("商家一直未联系", request.get("refundRemark").getAsString());
        String proof = request.getAsJsonArray("refundProofList").get(0).getAsString();
        assertTrue(proof, proof.endsWith("receipt.png") && Backend.get().state().uploads().contains(proof));

        // Back on the list, the order is expected under the 退款/售后 tab.
        app.click(detail.findViewById(R.id.img_back));
        OrderSteps.tapOrderTab(app, orders, "退款/售后");
        app.waitUntil("the after-sales tab to list the order",
                () -> Lists.listText(OrderSteps.currentOrderList(orders)).contains("合同审查（单份）"));
    }

    /** Me → 待评价 → 评价: a score is required; stars, a key, text and anonymous are sent and the order is done. */
    @Test
    public void commentOnAnOrderToReview() {
        String phone = "13912000022";
        MainActivityNew main = AppStart.startLoggedIn(app, phone);
        OrderSteps.buyPaid(app, phone, "G3007", 6);
        AppStart.tapMeTab(app, main);
        app.click(main.findViewById(R.id.ll_no_evaluate));
        Activity orders = next(app);
        RecyclerView toReview = OrderSteps.currentOrderList(orders);
        View row = Lists.rowWithText(app, toReview, "商标注册（单类）");
        app.click(AppDriver.viewWithText(row, "评价"));
        Activity comment = next(app);
        assertTrue(comment instanceof CommentActivity);

        // Submitting without stars is refused; four stars then give the label 好 and later the
        // stored score "4".
        app.click(comment.findViewById(R.id.tv_submit_evaluation));
        AppStart.waitForToast(app, "请选择综合评分");
        app.click(comment.findViewById(R.id.img_star4));
        assertEquals("好", text(comment, R.id.tv_comment_description));
        // Tapping a key writes its text into the content box, so the typed text is appended to it
        // and the stored comment is the two joined.
        app.click(AppDriver.viewWithText(comment.findViewById(R.id.fl_comment_guest), "服务专业"));
        EditText content = comment.findViewById(R.id.et_comment_content);
        content.setText(content.getText() + "，办理很快");
        // Anonymous makes the stored nickname 匿名用户; after confirming, the order is stored with
        // status 7 and leaves the 待评价 tab.
        app.click(comment.findViewById(R.id.img_anonymous_evaluation));
        app.click(comment.findViewById(R.id.tv_submit_evaluation));
        AppStart.tapInDialog(app, "确定");
        app.waitUntil("the comment screen to close", comment::isFinishing);

        JsonObject order = OrderSteps.order(phone, "G3007");
        assertEquals(7, status(order));
        JsonObject sent = order.getAsJsonObject("comment");
        assertEquals("4", sent.get("score").getAsString());
        assertEquals("服务专业" + "，办理很快", sent.get("comment").getAsString());
        assertEquals("匿名用户", sent.get("nickName").getAsString());
        app.waitUntil("the to-review tab to empty",
                () -> !Lists.listText(OrderSteps.currentOrderList(orders)).contains("商标注册（单类）"));
    }

    /** An unpaid order is cancelled from the 待付款 tab, then deleted from the 全部 tab. */
    @Test
    public void cancelAndDeleteAnUnpaidOrderFromTheLists() {
        String phone = "13912000023";
        MainActivityNew main = AppStart.startLoggedIn(app, phone);
        // The order is created but not paid, so it lists under 待付款 with a 取消订单 button.
        OrderSteps.buyWithoutPaying(app, "G3015");
        AppStart.tapMeTab(app, main);
        app.click(main.findViewById(R.id.ll_no_pay));
        Activity orders = next(app);
        View row = Lists.rowWithText(app, OrderSteps.currentOrderList(orders), "劳动纠纷咨询");
        app.click(AppDriver.viewWithText(row, "取消订单"));
        AppStart.tapInDialog(app, "确定");
        AppStart.waitForToast(app, "取消订单成功");
        // Cancelling stores status 2, and the 待付款 tab is polled until the order is gone.
        assertEquals(2, status(OrderSteps.order(phone, "G3015")));
        app.waitUntil("the to-pay tab to empty",
                () -> !Lists.listText(OrderSteps.currentOrderList(orders)).contains("劳动纠纷咨询"));

        OrderSteps.tapOrderTab(app, orders, "全部");
        // Under 全部 the cancelled order is found by its 已取消 label; after deleting, the backend
        // still returns it, with deleted set to true.
        row = Lists.rowWithText(app, OrderSteps.currentOrderList(orders), "已取消");
        app.click(AppDriver.viewWithText(row, "删除订单"));
        AppStart.tapInDialog(app, "确定");
        AppStart.waitForToast(app, "删除订单成功");
        assertTrue(OrderSteps.order(phone, "G3015").get("deleted").getAsBoolean());
        app.waitUntil("the all tab to drop the order",
                () -> !Lists.listText(OrderSteps.currentOrderList(orders)).contains("劳动纠纷咨询"));
    }

    /**
     * The detail of an unpaid order: pay opens the pay page, cancel and delete change the order and the order lists
     * follow, the rest opens other screens.
     */
    @Test
    public void theDetailOfAnUnpaidOrderPaysCancelsDeletesAndOpensItsParts() {
        String phone = "13912000024";
        MainActivityNew main = AppStart.startLoggedIn(app, phone);
        OrderSteps.buyWithoutPaying(app, "G3015");
        AppStart.tapMeTab(app, main);
        app.click(main.findViewById(R.id.ll_no_pay));
        Activity orders = next(app);
        app.click(Lists.rowWithText(app, OrderSteps.currentOrderList(orders), "劳动纠纷咨询"));
        Activity detail = next(app);
        // The stored order supplies the order code that the detail shows and the pay page
        // receives.
        JsonObject order = OrderSteps.order(phone, "G3015");
        assertEquals("待付款", text(detail, R.id.tv_order_status));
        assertEquals("订单编号：" + order.get("orderCode").getAsString(), text(detail, R.id.tv_order_number));

        // Each button from here is checked by the one intent it starts, click then awaited intent,
        // in turn.
        app.click(detail.findViewById(R.id.tv_order_btn2));
        Intent pay = app.awaitStartedIntent();
        assertEquals(PaySelActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.get("orderCode").getAsString(), pay.getStringExtra("orderCode"));

        app.click(detail.findViewById(R.id.ll_contact_seller));
        Intent chat = app.awaitStartedIntent();
        assertTrue(chat.getComponent().getClassName().endsWith("ChatActivity"));
        // Calling needs the 呼叫 confirmation before the dial intent, whose data is a tel: URI.
        app.click(detail.findViewById(R.id.ll_call_phone));
        AppStart.tapInDialog(app, "呼叫");
        Intent dial = app.awaitStartedIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getDataString().startsWith("tel:"));
        app.click(detail.findViewById(R.id.ll_order_detail_shop));
        assertEquals(order.get("merchantCode").getAsString(), app.awaitStartedIntent().getStringExtra("merchantCode"));
        app.click(detail.findViewById(R.id.ll_order_detail_goods));
        assertEquals("G3015", app.awaitStartedIntent().getStringExtra("goodCode"));
        RecyclerView liked = detail.findViewById(R.id.rv_user_maybe_like);
        // Any row with a price sign is taken; it must open a goods page whose code is G followed
        // by digits.
        app.click(Lists.rowWithText(app, liked, "¥"));
        Intent goods = app.awaitStartedIntent();
        assertTrue(goods.getComponent().getClassName().endsWith("GoodsDetailNewActivity"));
        assertTrue(goods.getStringExtra("goodCode"), goods.getStringExtra("goodCode").matches("G\\d+"));

        // Here tv_order_btn1 cancels; once the order is cancelled, tv_order_btn turns into 删除订单.
        app.click(detail.findViewById(R.id.tv_order_btn1));
        AppStart.tapInDialog(app, "确定");
        AppStart.waitForToast(app, "取消订单成功");
        app.waitUntil("the detail to show the cancel", () -> "已取消".equals(text(detail, R.id.tv_order_status)));
        assertEquals(2, status(OrderSteps.order(phone, "G3015")));
        app.waitUntil("the to-pay tab to drop the cancelled order",
                () -> !Lists.listText(OrderSteps.currentOrderList(orders)).contains("劳动纠纷咨询"));
        assertEquals("删除订单", text(detail, R.id.tv_order_btn));
        app.click(detail.findViewById(R.id.tv_order_btn));
        AppStart.tapInDialog(app, "确定");
        AppStart.waitForToast(app, "删除订单成功");
        // Deleting closes the detail but leaves the order list under it open.
        app.waitUntil("the detail to close", detail::isFinishing);
        assertTrue(OrderSteps.order(phone, "G3015").get("deleted").getAsBoolean());
        assertFalse(orders.isFinishing());
    }

    /** A refund request is modified (as the refund progress page opens it): stored reasons and remark show, the change is saved. */
    @Test
    public void aRefundRequestIsModified() {
        String phone = "13912000025";
        AppStart.startLoggedIn(app, phone);
        OrderSteps.buyPaid(app, phone, "G3009", 5);
        String orderId = OrderSteps.order(phone, "G3009").get("id").getAsString();
        // The refund screen is opened directly by its route with the order id; edit set to false
        // makes a new request.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/qddapp/mine/order/refund")
                .withString("orderId", orderId).withBoolean("edit", false).navigation();
        Activity refund = next(app);
        app.click(Lists.rowWithText(app, refund.findViewById(R.id.rv_refund_reason), "不想买了"));
        ((EditText) refund.findViewById(R.id.et_supplementary_notes)).setText("计划有变");
        app.click(refund.findViewById(R.id.tv_apply_official));
        AppStart.waitForToast(app, "申请退款成功");

        String flowId = OrderSteps.order(phone, "G3009").getAsJsonObject("refund").get("flowId").getAsString();
        // The stored request's flowId with edit set to true opens the same screen to change that
        // request.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/qddapp/mine/order/refund")
                .withString("orderId", orderId).withString("flowId", flowId).withBoolean("edit", true).navigation();
        Activity modify = next(app);
        // The stored remark and the checked reason are shown again.
        assertEquals("计划有变", ((EditText) modify.findViewById(R.id.et_supplementary_notes)).getText().toString());
        RecyclerView reasons = modify.findViewById(R.id.rv_refund_reason);
        assertTrue(Lists.rowWithText(app, reasons, "不想买了").findViewById(R.id.img_reason_check).isSelected());
        // Tapping 不想买了 unchecks it and 商家未按约定提供服务 gets checked, so the saved reasons become the
        // single code "3".
        app.click(Lists.rowWithText(app, reasons, "不想买了"));
        app.click(Lists.rowWithText(app, reasons, "商家未按约定提供服务"));
        app.click(modify.findViewById(R.id.tv_apply_official));
        AppStart.waitForToast(app, "修改退款申请成功");

        JsonObject request = OrderSteps.order(phone, "G3009").getAsJsonObject("refund");
        assertEquals("[\"3\"]", request.get("refundReasonList").toString());
        // The same flowId is kept, and the request's history has one entry after this one change.
        assertEquals(flowId, request.get("flowId").getAsString());
        assertEquals(1, request.getAsJsonArray("history").size());
    }

    /** A photo taken with the camera (after allowing it) and three from the album make four, the most; all four upload. */
    @Test
    public void fourProofPhotosAreTheMostAndAllAreUploaded() throws IOException {
        String phone = "13912000027";
        MainActivityNew main = AppStart.startLoggedIn(app, phone);
        OrderSteps.buyPaid(app, phone, "G3009", 5);
        String orderId = OrderSteps.order(phone, "G3009").get("id").getAsString();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/qddapp/mine/order/refund")
                .withString("orderId", orderId).withBoolean("edit", false).navigation();
        Activity refund = next(app);
        RecyclerView pics = refund.findViewById(R.id.gv_refund_pics);
        Lists.listText(pics);
        app.click(pics.getChildAt(0).findViewById(R.id.img_refund_pic));
        // Taking a photo asks for the camera first; the request is recorded and also shows as a
        // started ACTION_REQUEST_PERMISSIONS intent.
        AppStart.tapInDialog(app, "拍照");
        PermissionsRequest asked = shadowOf(refund).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, app.awaitStartedIntent().getAction());
        String[] all = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Granting in the shadow application and then calling onRequestPermissionsResult by hand
        // plays the user's answer, with a single granted result.
        shadowOf(main.getApplication()).grantPermissions(all);
        refund.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The camera path is answered through pickFromAlbum too, which requires the started intent
        // to belong to the picker library.
        pickFromAlbum(app, refund, photo("camera.png"));

        Lists.listText(pics);
        // With one photo stored, the add tile has moved to index 1, after the photos.
        app.click(pics.getChildAt(1).findViewById(R.id.img_refund_pic));
        AppStart.tapInDialog(app, "从相册选择");
        pickFromAlbum(app, refund, photo("a.png"), photo("b.png"), photo("c.png"));
        // One plus three makes four photos, the most: the add tile is gone, so four items remain
        // and no n/4 count shows.
        assertEquals(4, pics.getAdapter().getItemCount());
        assertFalse(Lists.listText(pics).contains("/4"));

        app.click(Lists.rowWithText(app, refund.findViewById(R.id.rv_refund_reason), "其他原因"));
        app.click(refund.findViewById(R.id.tv_apply_official));
        AppStart.waitForToast(app, "申请退款成功");
        List<String> proofs = new ArrayList<>();
        OrderSteps.order(phone, "G3009").getAsJsonObject("refund").getAsJsonArray("refundProofList").forEach(p -> proofs.add(p.getAsString()));
        assertEquals(4, proofs.size());
        // The camera photo stays first among the stored proofs, and every proof is among the
        // uploads.
        assertTrue(proofs.toString(), proofs.get(0).endsWith("camera.png") && Backend.get().state().uploads().containsAll(proofs));

        // editing it shows the four proofs; once one is deleted the tile to add a picture is back
        String flowId = OrderSteps.order(phone, "G3009").getAsJsonObject("refund").get("flowId").getAsString();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/qddapp/mine/order/refund")
                .withString("orderId", orderId).withString("flowId", flowId).withBoolean("edit", true).navigation();
        RecyclerView stored = next(app).findViewById(R.id.gv_refund_pics);
        Lists.listText(stored);
        // Deleting one of the four stored proofs brings the add tile back, showing 3/4.
        app.click(stored.getChildAt(0).findViewById(R.id.img_del_pic));
        assertTrue(Lists.listText(stored), Lists.listText(stored).contains("3/4"));
    }

    /** A logged-out user who taps 待付款 on the Me page logs in first and then lands on that tab. */
    @Test
    public void aLoggedOutUserLogsInAndLandsOnTheChosenTab() {
        String phone = "13912000026";
        // The app starts without a login, so tapping 待付款 leads to the login page first.
        MainActivityNew main = AppStart.startMain(app);
        AppStart.tapMeTab(app, main);
        app.click(main.findViewById(R.id.ll_no_pay));
        Activity login = next(app);
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        app.click(login.findViewById(R.id.img_cb_login_protocol));
        app.click(login.findViewById(R.id.btn_get_code));
        Activity code = next(app);
        ((EditText) code.findViewById(R.id.login_code)).setText(Backend.get().lastSmsCode(phone));
        app.click(code.findViewById(R.id.btn_login));

        Activity orders = next(app);
        assertTrue(orders instanceof OrderListActivity);
        TabLayout tabs = orders.findViewById(R.id.tl_order);
        // After login the order list opens with 待付款 selected; each tab title must then fit on one
        // line.
        assertEquals("待付款", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            assertEquals("one line", 1, AppDriver.first(tabs.getTabAt(i).view, TextView.class).getLineCount());
        }
        // a new user has nothing to pay: the tab's list gives way to its empty view
        app.waitUntil("the to-pay tab to load", () -> OrderSteps.currentOrderList(orders).getVisibility() == View.GONE);
    }

    /**
     * Makes a small non-empty file under the given name; the name is what later checks match
     * against the stored proof paths.
     */
    private File photo(String name) throws IOException {
        File f = photos.newFile(name);
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        return f;
    }

    /**
     * Plays the picture picker the app opened: the user picks these files, compressed in place. The picker
     * ignores a second start within 800 ms of wall time (its double-tap guard), which no user's hands beat.
     */
    private static void pickFromAlbum(AppDriver app, Activity caller, File... files) {
        Intent picker = app.awaitStartedIntent();
        // The time is taken as soon as the picker start is seen, so the 800 ms wait counts from
        // that moment.
        long picked = System.currentTimeMillis();
        assertTrue(picker.getComponent().getClassName().startsWith("com.luck.picture.lib"));
        List<LocalMedia> chosen = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = new LocalMedia();
            // Both paths point at the same file and the media is marked compressed, as a result
            // that went through compression would be.
            m.setPath(f.getAbsolutePath());
            m.setCompressPath(f.getAbsolutePath());
            m.setCompressed(true);
            chosen.add(m);
        }
        // The picked list is handed to the caller as the picker's OK result, as if the picker
        // activity had finished.
        shadowOf(caller).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(chosen));
        app.settle();
        // Waiting out the guard lets a later pick in the same test, such as the album after the
        // camera, start the picker again.
        app.waitUntil("the picker's double-tap guard to pass", () -> System.currentTimeMillis() - picked > 800);
    }
}
