/*
 * Exercises the countdown tab inside a fully set-up MainActivity, clicking its views and advancing
 * the main-looper clock to watch the displayed time. pick opens the time picker dialog, sets its
 * hour, minute and second wheels, and confirms. Both click and pick idle the looper afterwards, so
 * posted work lands before any text is read.
 */
package com.quavoto.countdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.TimePicker;
import com.quavoto.countdown.activity.MainActivity;
import com.quavoto.countdown.fragment.TimerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Countdown tab (job 5) inside the real MainActivity; the ad stand-in closes every ad at once. */
@RunWith(RobolectricTestRunner.class)
public class TimerFragmentTest {
    private ActivityController<MainActivity> controller;
    private TimerFragment fragment;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Tab index 1 is the one holding TimerFragment.
        fragment = MainActivityTest.openTab(controller.get(), 1, TimerFragment.class);
    }

    @After
    public void tearDown() {
        // Taking the activity through pause, stop and destroy ends each test with the fragment
        // torn down.
        controller.pause().stop().destroy();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private void pick(int h, int m, int s) {
        click(R.id.qib_set);
        TimePicker picker = (TimePicker) ShadowDialog.getLatestDialog();
        int[] values = {h, m, s};
        for (int i = 0; i < 3; i++) {
            ((NumberPicker) picker.getWheelLayout().getChildAt(i)).setValue(values[i]);
        }
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void pickedTimeCountsDown() {
        assertEquals("00 : 10 : 00", text(R.id.showtime));
        pick(0, 0, 3);
        // Confirming the picker updates both the running display and the set-time label.
        assertEquals("00 : 00 : 03", text(R.id.showtime));
        assertEquals("00 : 00 : 03", text(R.id.settime));

        click(R.id.start);
        assertEquals("停止", text(R.id.start));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("00 : 00 : 02", text(R.id.showtime));

        // at the end the button offers start again, and one tap starts a new countdown
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("开始", text(R.id.start));
        click(R.id.start);
        assertEquals("停止", text(R.id.start));
    }

    @Test
    public void stopCancelsAndResetClears() {
        pick(0, 1, 0);
        click(R.id.start);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        click(R.id.start);
        assertEquals("开始", text(R.id.start));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Stopped with 58 s left, the display stays at 58 while three more seconds pass.
        assertEquals("00 : 00 : 58", text(R.id.showtime));

        click(R.id.start);
        assertEquals("停止", text(R.id.start));
        click(R.id.reset);
        // Reset shows the time without the spaced separators used while counting. The two-second
        // idle that follows checks that nothing is still ticking.
        assertEquals("00:00:00", text(R.id.showtime));
        assertEquals("开始", text(R.id.start));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("00:00:00", text(R.id.showtime));
    }

    @Test
    public void clicksBeforeTheAdClosesRunOnce() {
        // Both clicks are recorded before the posted action runs: the start runs once, not twice.
        fragment.onClick(view(R.id.start));
        // onClick is called directly, so no idle runs between the two clicks.
        fragment.onClick(view(R.id.start));
        idle();
        assertEquals("停止", text(R.id.start));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second off the default ten minutes gives 09:59, the reading of a single countdown
        // running for one second.
        assertEquals("00 : 09 : 59", text(R.id.showtime));
    }
}
