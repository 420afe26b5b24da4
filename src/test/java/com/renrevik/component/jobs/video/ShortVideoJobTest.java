/*
 * Drives the short-video tab end to end through an AppDriver and checks what the screens show
 * against what Backend records for a phone number. Each test reaches the main screen with
 * ContentJobs.toMain, switches to tab index 2 and reads views from the QVideoFragment. A visitor's
 * like goes through the login screen and only counts after it. The @After hook closes the driver
 * after every test.
 */
package com.renrevik.component.jobs.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renrevik.component.R;
import com.renrevik.component.activity.LoginActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.activity.VideoPlayActivity;
import com.renrevik.component.fragment.QVideoFragment;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.Backend;
import com.renrevik.component.testing.ContentJobs;
import com.renrevik.component.testing.Session;
import com.renrevik.component.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

/** The short-video tab: watch, like (after logging in), share, full screen. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoJobTest {
    /**
     * One driver per test, because JUnit 4 makes a new instance of the class for each test method.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }


    @Test
    public void watchLikeShareAndPlayFullScreen() {
        String phone = "13914000201";
        MainActivityNew main = ContentJobs.toMain(app);
        AppStart.tapTab(app, main, 2);
        View tab = AppDriver.fragment(main, QVideoFragment.class).getView();
        TextView like = tab.findViewById(R.id.tv_aui_video_like);
        assertEquals("三分钟了解公司注册", ((TextView) tab.findViewById(R.id.tv_aui_video_title)).getText().toString());
        // The starting count is read off the screen, so later checks compare against likes + 1 and
        // likes rather than fixed numbers.
        int likes = Integer.parseInt(like.getText().toString());

        // a visitor's like asks for a login, then counts
        app.click(like);
        Activity login = app.follow();
        assertTrue(login instanceof LoginActivity);
        Session.logInOn(app, login, phone);
        // The count rises some time after the login, so the test polls the label instead of
        // asserting at once.
        app.waitUntil("the like", () -> String.valueOf(likes + 1).contentEquals(like.getText()));
        // Set.of demands exactly this one id, so any extra liked id for the phone fails here.
        assertEquals(Set.of("9001"), Backend.get().state().likes(phone));
        // a second tap takes it back
        app.click(like);
        app.waitUntil("the like taken back", () -> String.valueOf(likes).contentEquals(like.getText()));
        // The unlike must clear the backend's set, not just the label.
        assertTrue(Backend.get().state().likes(phone).isEmpty());

        app.click(tab.findViewById(R.id.tv_aui_video_share));
        Dialog share = app.latestDialog();
        assertTrue(share.isShowing());
        // The share sheet is recognised by its text, gathered from the dialog window's whole view
        // tree.
        assertTrue(AppDriver.textOf(share.getWindow().getDecorView()).contains("微信好友"));
        share.dismiss();

        // the user drags the video to the middle, then goes full screen: it goes on from there
        SeekBar feedBar = tab.findViewById(R.id.sb_aui_video);
        // The full-screen bar below has a max of 75000, shown as 01:15, so a drag to the middle
        // should land near 37500, inside the 30000..45000 window checked next.
        drag(feedBar, 0.5f);
        app.idle();
        // The position is kept as read, because the full-screen and feed checks are offsets from
        // it.
        int at = feedBar.getProgress();
        assertTrue(String.valueOf(at), at > 30000 && at < 45000);
        app.click(tab.findViewById(R.id.tv_aui_video_full));
        VideoPlayActivity play = (VideoPlayActivity) app.follow();
        app.settle();
        surfaceReady(play);
        SeekBar bar = play.findViewById(R.id.bottom_land_seek_progress);
        // Full screen resumes 300 past the feed's position, and its bar's max is the whole video,
        // 75000.
        assertEquals(at + 300, bar.getProgress());
        assertEquals(75000, bar.getMax());
        // The tap on the player root is what the text check after it relies on; 00:37 matches a
        // resume near 37500 out of 75000.
        app.click(play.findViewById(R.id.fm_root));
        assertTrue(AppDriver.textOf(play.getWindow().getDecorView()).contains("平台顾问为您讲解实务要点\n00:37\n01:15"));
        // The full screen starts from the count after the feed's like and unlike, that is, the
        // unliked state.
        assertEquals(String.valueOf(likes), ((TextView) play.findViewById(R.id.tv_land_like)).getText().toString());

        // the full-screen like counts for the same video
        app.click(play.findViewById(R.id.tv_land_like));
        // The label is looked up again inside the lambda on every poll.
        app.waitUntil("the like", () -> String.valueOf(likes + 1).contentEquals(((TextView) play.findViewById(R.id.tv_land_like)).getText()));
        assertEquals(Set.of("9001"), Backend.get().state().likes(phone));

        // back in the feed the video goes on where the full screen left it
        play.onBackPressed();
        app.idle();
        // Back in the feed the position is 600 past the drag point, 300 more than the full screen
        // started at.
        assertEquals(at + 600, feedBar.getProgress());
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPage() {
        MainActivityNew main = ContentJobs.toMain(app);
        AppStart.tapTab(app, main, 2);
        ViewGroup feed = AppDriver.fragment(main, QVideoFragment.class).getView().findViewById(R.id.aui_video_list_view);
        SmartRefreshLayout pull = (SmartRefreshLayout) feed.getChildAt(0);
        RecyclerView list = (RecyclerView) pull.getChildAt(0);
        // The first page holds seven items; one pull-up adds an eighth, whose row text is checked
        // at index 7.
        assertEquals(7, list.getAdapter().getItemCount());

        pullUp(app, pull);
        assertEquals(8, list.getAdapter().getItemCount());
        assertTrue(ContentJobs.rows(list).get(7).contains("视频解读：社保补贴申领流程"));
        // nothing further: the list stays as it is
        pullUp(app, pull);
        assertEquals(8, list.getAdapter().getItemCount());
    }

    @Test
    public void aVisitorsFullScreenLikeCountsAfterTheLogin() {
        String phone = "13914000202";
        MainActivityNew main = ContentJobs.toMain(app);
        AppStart.tapTab(app, main, 2);
        app.click(AppDriver.fragment(main, QVideoFragment.class).getView().findViewById(R.id.tv_aui_video_full));
        VideoPlayActivity play = (VideoPlayActivity) app.follow();
        app.settle();
        TextView like = play.findViewById(R.id.tv_land_like);
        // The like starts unselected, so the selected state becomes the signal that the like
        // counted.
        assertFalse(like.isSelected());
        int likes = Integer.parseInt(like.getText().toString());

        app.click(like);
        Activity login = app.follow();
        assertTrue(login instanceof LoginActivity);
        Session.logInOn(app, login, phone);
        app.waitUntil("the like", like::isSelected);
        assertEquals(String.valueOf(likes + 1), like.getText().toString());
        assertTrue(Backend.get().state().likes(phone).contains("9001"));
    }

    @Test
    public void aLikeOnAnExpiredSessionIsNotCountedAndEndsTheSession() {
        String phone = "13914000203";
        MainActivityNew main = ContentJobs.toMain(app);
        // The user is logged in before the token is expired, so the app still takes itself as
        // logged in when the like is tapped.
        Session.loginWithSms(app, phone);
        AppStart.tapTab(app, main, 2);
        View tab = AppDriver.fragment(main, QVideoFragment.class).getView();
        // Only the backend's copy of the token is expired; the app finds out from the like's
        // answer.
        Backend.get().expireToken(phone);

        app.click(tab.findViewById(R.id.tv_aui_video_like));
        // Polls until the app has dropped the session by itself.
        app.waitUntil("the session to end", () -> !Utils.isLogin());
        assertEquals("登录状态已过期", ShadowToast.getTextOfLatestToast());
        // Once the session ends, the main pager is back on its first page, index 0.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        assertTrue(Backend.get().state().likes(phone).isEmpty());
    }

    /**
     * Asks the refresh layout to load more as if pulled past the end, then idles twice for 1500
     * around a settle, so the load and the list update both run before the caller counts items.
     */
    private static void pullUp(AppDriver app, SmartRefreshLayout pull) {
        pull.autoLoadMore();
        app.idleFor(1500);
        app.settle();
        app.idleFor(1500);
    }

    /** A finger drags the seek bar to the fraction of its width. */
    private static void drag(SeekBar bar, float fraction) {
        // Touches at the bar's vertical middle; x is the fraction of its width, for example 0.5 of
        // a 1000-pixel bar is 500.
        float y = bar.getHeight() / 2f;
        float x = bar.getWidth() * fraction;
        long t = android.os.SystemClock.uptimeMillis();
        // DOWN, MOVE and UP all hit the same point 50 ms apart and share the down time t, as one
        // gesture's events must.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The display gives the full-screen player its surface (a host without a GPU never does it by itself). */
    private static void surfaceReady(Activity play) {
        // The TextureView is expected to be the first child of fm_root; any other child there
        // breaks the cast.
        TextureView texture = (TextureView) ((ViewGroup) play.findViewById(R.id.fm_root)).getChildAt(0);
        // Calls the listener the player registered on the texture by hand, with a 1920x1080 size.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1920, 1080);
    }
}
