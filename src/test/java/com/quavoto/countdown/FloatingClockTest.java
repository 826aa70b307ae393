/*
 * Drives the floating clock tab inside MainActivity and checks how its choices reach TimeService,
 * the overlay clock: the time format, the background image, the text and background colours, and
 * the overlay-permission flow. setUp opens the tab and drains the queue of started services, so
 * timeServiceStarted reports only the starts a test causes. Robolectric only records startService
 * calls, so tests that need the overlay window build TimeService themselves; tearDown destroys it
 * when present, then the activity. afternoon and assertTime are shared helpers for checking 12-
 * and 24-hour texts.
 */
package com.quavoto.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.quavoto.countdown.FloatWindow.service.TimeService;
import com.quavoto.countdown.FloatWindow.utils.PrefsStore;
import com.quavoto.countdown.activity.MainActivity;
import com.quavoto.countdown.entity.ImageEvent;
import com.quavoto.countdown.fragment.FloatingClockFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/** Floating clock tab (job 4) inside the real MainActivity; the ad stand-in closes every ad at once. */
@RunWith(RobolectricTestRunner.class)
public class FloatingClockTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    /**
     * Set only by tests that build TimeService by hand and null otherwise, hence the null check in
     * tearDown.
     */
    private ServiceController<TimeService> service;
    private FloatingClockFragment fragment;

    @Before
    public void setUp() {
        // Static flag, reset so that a service marked running by an earlier test does not stop the
        // start button from starting a new one.
        TimeService.running = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        fragment = MainActivityTest.openTab(controller.get(), 0, FloatingClockFragment.class);
        // Called for its side effect: it drains the service starts made while the activity and tab
        // opened.
        timeServiceStarted();
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        controller.pause().stop().destroy();
    }

    private static void idle() {
        // Advances the paused main looper by 100 ms. This runs pending posts and any posts delayed
        // by up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private void clickItem(int recycler, int position) {
        // Idle first so the RecyclerView has laid out its children. getChildAt counts visible
        // children, so it matches the adapter position only while the list is scrolled to its
        // start.
        idle();
        ((RecyclerView) view(recycler)).getChildAt(position).performClick();
        idle();
    }

    private TextView windowText() {
        View window = TimeServiceTest.window();
        // Returns null when TimeServiceTest.window() finds no window.
        return window == null ? null : window.findViewById(R.id.tv_clock_time);
    }

    private void tapStart() {
        view(R.id.btnStart).performClick();
        idle();
    }

    /** Whether TimeService was started since the last call (the alarm tab starts its own services too). */
    private boolean timeServiceStarted() {
        boolean found = false;
        // Drains every queued start, not only those up to the first match, so the next call begins
        // with an empty queue.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            found |= TimeService.class.getName().equals(i.getComponent().getClassName());
        }
        return found;
    }

    @Test
    public void startWithPermissionStartsServiceWithTimeTypeAndBackground() {
        ShadowSettings.setCanDrawOverlays(true);
        view(R.id.rb_time2).performClick();
        clickItem(R.id.rvPic, 1);
        tapStart();
        assertTrue(timeServiceStarted());

        // Robolectric records the start intent without creating the service, so the test creates
        // it. The 500 ms idle lets its delayed posts run.
        service = Robolectric.buildService(TimeService.class).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // timeType 1 comes from rb_time2, the same button that switches the preview to HH:mm:ss in
        // previewFollowsTwelveOrTwentyFourHours.
        assertEquals(1, service.get().timeType);
        ImageView icon = ((View) windowText().getParent()).findViewById(R.id.img);
        assertEquals(R.mipmap.sup_bg02, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // running: a second tap on start does not start it again
        tapStart();
        assertFalse(timeServiceStarted());
    }

    @Test
    public void withoutPermissionDialogAndSettingsResultDecide() {
        ShadowSettings.setCanDrawOverlays(false);
        ShadowActivity shadow = shadowOf(controller.get());
        // Runs the dialog flow twice: Settings first refuses the permission, then grants it.
        for (boolean granted : new boolean[]{false, true}) {
            tapStart();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertFalse(timeServiceStarted());
            clickText(dialog.getWindow().getDecorView(), "去开启");
            idle();
            Intent settings = shadow.getNextStartedActivityForResult().intent;
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
            ShadowSettings.setCanDrawOverlays(granted);
            // The result code is RESULT_CANCELED in both rounds. Whether the service starts
            // therefore depends on canDrawOverlays being checked again, not on the result code.
            shadow.receiveResult(settings, Activity.RESULT_CANCELED, null);
            idle();
            assertEquals(granted, timeServiceStarted());
            // Revoked again so that the next round's tap shows the dialog once more.
            ShadowSettings.setCanDrawOverlays(false);
        }
        // 取消 only closes the dialog
        tapStart();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadow.getNextStartedActivityForResult());
    }

    private static boolean clickText(View v, String text) {
        // A match whose performClick returns false lets the search go on to later views, so a
        // second view with the same text may be clicked.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** A zone where it is now afternoon, so 12- and 24-hour texts differ. */
    static TimeZone afternoon() {
        // Current UTC hour, taken from the epoch milliseconds.
        int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
        // The offset always puts local time at 15:xx, and it stays within -12 to +11. At 10 UTC,
        // floorMod(17, 24) - 12 gives GMT+5; at 0 UTC, 3 - 12 gives GMT-9.
        return TimeZone.getTimeZone(String.format("GMT%+d", Math.floorMod(27 - utcHour, 24) - 12));
    }

    static void assertTime(String pattern, TimeZone zone, long before, String text) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(zone);
        String first = format.format(before), last = format.format(System.currentTimeMillis());
        // Accepting the time at either end tolerates a second ticking over between the click and
        // the assertion.
        assertTrue(text, text.startsWith(first) || text.startsWith(last));
    }

    @Test
    public void previewFollowsTwelveOrTwentyFourHours() {
        TimeZone zone = afternoon();
        // The zone is set on the formats TimeUtils returns for these patterns. It is restored in
        // finally so that later formatting with them uses the default zone again.
        TimeUtils.getSafeDateFormat("hh:mm:ss").setTimeZone(zone);
        TimeUtils.getSafeDateFormat("HH:mm:ss").setTimeZone(zone);
        try {
            TextView clock = (TextView) view(R.id.tvClockTime);
            long before = System.currentTimeMillis();
            view(R.id.rb_time2).performClick();
            // Updated by hand rather than waiting for a timer tick.
            fragment.updateClockText();
            assertTime("HH:mm:ss", zone, before, clock.getText().toString());
            view(R.id.rb_time1).performClick();
            fragment.updateClockText();
            // At 15:xx, hh gives "03" and HH gives "15", so the two assertions cannot both pass on
            // the same text.
            assertTime("hh:mm:ss", zone, before, clock.getText().toString());
        } finally {
            TimeUtils.getSafeDateFormat("hh:mm:ss").setTimeZone(TimeZone.getDefault());
            TimeUtils.getSafeDateFormat("HH:mm:ss").setTimeZone(TimeZone.getDefault());
        }
    }

    @Test
    public void coloursRecolourPreviewAreSavedAndReachRunningWindow() {
        clickItem(R.id.recyclerViewFontColor, 3);
        assertEquals(Color.parseColor("#4caf50"), ((TextView) view(R.id.tvClockTime)).getCurrentTextColor());
        assertEquals("#4caf50", PrefsStore.getValue("textColor"));

        // not running: the saved colour is applied when the window opens
        service = Robolectric.buildService(TimeService.class).create();
        // create applies the stored textColor to the new window.
        assertEquals(Color.parseColor("#4caf50"), windowText().getCurrentTextColor());

        // running: the window follows at once
        clickItem(R.id.recyclerViewFontColor, 0);
        assertEquals(Color.parseColor("#03a9f4"), windowText().getCurrentTextColor());
        // rb_btn2 hides the image list; rvColor is clicked next.
        view(R.id.rb_btn2).performClick();
        assertEquals(View.GONE, view(R.id.rvPic).getVisibility());
        clickItem(R.id.rvColor, 2);
        assertEquals(Color.parseColor("#009688"), ((ColorDrawable) view(R.id.tvClockTime).getBackground()).getColor());
        assertEquals("#009688", PrefsStore.getValue("bgColor"));
        // The window paints the same colour through a GradientDrawable, while the preview uses a
        // plain ColorDrawable.
        assertEquals(Color.parseColor("#009688"),
                ((GradientDrawable) windowText().getBackground()).getColor().getDefaultColor());
    }

    public static class Captured {
        ImageEvent image;

        @Subscribe
        public void on(ImageEvent event) {
            image = event;
        }
    }

    @Test
    public void pickedImageBecomesTheBackgroundHandedToTheService() {
        view(R.id.addPic).performClick();
        idle();
        ShadowActivity shadow = shadowOf(controller.get());
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        // Any content Uri works here; the test only checks that it is passed through unchanged.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        // A picked image clears the preview's background colour to 0, which is fully transparent.
        assertEquals(0, ((ColorDrawable) view(R.id.tvClockTime).getBackground()).getColor());

        Captured captured = new Captured();
        // Registered only around the start, so it captures the ImageEvent posted while the service
        // starts.
        EventBus.getDefault().register(captured);
        ShadowSettings.setCanDrawOverlays(true);
        tapStart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        EventBus.getDefault().unregister(captured);
        assertEquals(-1, captured.image.getIconPath());
        assertEquals(picked.toString(), captured.image.getLocalPath());
    }
}
