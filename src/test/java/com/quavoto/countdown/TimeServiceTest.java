/*
 * Tests the floating clock service: colours read from saved prefs, the ticking time text in 12-
 * and 24-hour form, and the foreground notification and full-screen button that both open
 * MainActivity. It also covers dragging the window by its time label and closing it. Each test
 * gets a fresh service from setUp, whose window is found by its close button. tearDown restores
 * the default time zone afterwards.
 */
package com.quavoto.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavoto.countdown.FloatWindow.service.TimeService;
import com.quavoto.countdown.FloatWindow.utils.PrefsStore;
import com.quavoto.countdown.activity.MainActivity;
import com.quavoto.countdown.entity.TimeEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.TimeZone;

/** Floating clock window (job 4): TimeService shows ClockFloatWindow. */
@RunWith(RobolectricTestRunner.class)
public class TimeServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private ServiceController<TimeService> controller;
    private View root;

    @Before
    public void setUp() {
        // the tick thread makes its formatter on first use: in a zone where it is afternoon
        TimeZone.setDefault(FloatingClockTest.afternoon());
        // Colours are saved before create so that the service reads them when it builds its
        // window.
        PrefsStore.putValue("textColor", "#ff5722");
        PrefsStore.putValue("bgColor", "#3f51b5");
        controller = Robolectric.buildService(TimeService.class).create();
        root = window();
    }

    @After
    public void tearDown() {
        // Skips destroy when the window is already gone, which is how the drag test ends after
        // destroying the service itself.
        if (window() != null) controller.destroy();
        TimeZone.setDefault(zone);
    }

    /** The floating clock window (the one with a close button), or null when none is shown. */
    static View window() {
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v.findViewById(R.id.iv_close) != null) return v;
        }
        return null;
    }

    private TextView time() {
        return root.findViewById(R.id.tv_clock_time);
    }

    private void assertTicks(String pattern) throws InterruptedException {
        // The time is taken before the sleep so the shown text can be checked against a window
        // that starts here. The 250 ms sleep lets the tick thread post an update, and idling the
        // main looper applies it to the label.
        long before = System.currentTimeMillis();
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idle();
        FloatingClockTest.assertTime(pattern, TimeZone.getDefault(), before, time().getText().toString());
    }

    @Test
    public void windowTicksInSavedColoursWithNotificationThatOpensApp() throws Exception {
        assertTrue(TimeService.running);
        assertEquals(Color.parseColor("#ff5722"), time().getCurrentTextColor());
        assertEquals(Color.parseColor("#3f51b5"), ((GradientDrawable) time().getBackground()).getColor().getDefaultColor());
        assertTicks("hh:mm:ss.");
        // TimeEvent(1) switches the label to 24-hour HH and TimeEvent(0) back to 12-hour hh. Each
        // switch is checked against a fresh tick.
        EventBus.getDefault().post(new TimeEvent(1));
        assertTicks("HH:mm:ss.");
        EventBus.getDefault().post(new TimeEvent(0));
        assertTicks("hh:mm:ss.");

        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("悬浮时钟正在运行", shadowOf(notification).getContentTitle().toString());
        // Sending the content intent and then idling lets the pending intent start its activity.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        root.findViewById(R.id.iv_full_screen).performClick();
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // NEW_TASK is needed because the activity is started from a service context rather than
        // from an activity.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; only the action and the position differ
        // between calls.
        time().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void dragMovesWindowAndCloseDuringDragIsIgnored() {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 60, 40);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
        // The window is expected to move by the pointer delta: 60 − 10 = 50 across and 40 − 10 =
        // 30 down.
        assertEquals(50, lp.x);
        assertEquals(30, lp.y);
        // While a drag is in progress, the close click must leave the same window up and stop no
        // service.
        root.findViewById(R.id.iv_close).performClick();
        assertTrue(window() == root);
        assertNull(shadowOf(app).getNextStoppedService());

        touch(MotionEvent.ACTION_UP, 60, 40);
        root.findViewById(R.id.iv_close).performClick();
        assertNull(window());
        assertFalse(TimeService.running);
        // After the up event, close removes the window, clears running and asks the system to stop
        // TimeService.
        assertEquals(TimeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // as on a device, the window is gone before the stop reaches the service, whose onDestroy
        // closes the window again
        shadowOf(Looper.getMainLooper()).idle();
        controller.destroy();
        // onDestroy runs after the window is already removed and must still leave running false
        // and unregister from EventBus.
        assertFalse(TimeService.running);
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
    }
}
