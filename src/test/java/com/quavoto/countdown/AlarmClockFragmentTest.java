/*
 * Robolectric tests that drive the alarm tab through the real MainActivity and the real Items.db.
 * They cover listing the two default alarms and adding one, deleting with confirmation while
 * default rows refuse a long press, the time to the nearest switched-on alarm, sizing the switch
 * view, and switching the only alarm off. Rows are written straight into clocks with insert before
 * start, so the fragment reads them when it is created. Helpers compute clock strings relative to
 * the current minute and read row texts through the adapter.
 */
package com.quavoto.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quavoto.countdown.activity.AddClockActivity;
import com.quavoto.countdown.activity.MainActivity;
import com.quavoto.countdown.fragment.AlarmClockFragment;
import com.quavoto.countdown.view.clock.CalTime;
import com.quavoto.countdown.view.clock.ClockService;
import com.quavoto.countdown.view.clock.CommomDialog;
import com.quavoto.countdown.view.clock.DrawableSwitch;
import com.quavoto.countdown.view.clock.MyDatabaseHelper;
import com.quavoto.countdown.view.clock.suspension.SuspendwindowService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Alarm tab (job 6) inside the real MainActivity; the ad stand-in closes every ad at once. */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockFragmentTest {
    private ActivityController<MainActivity> controller;
    private AlarmClockFragment fragment;

    private void start() {
        // setup takes the activity through create, start and resume; openTab then returns the
        // AlarmClockFragment at tab index 2.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        fragment = MainActivityTest.openTab(controller.get(), 2, AlarmClockFragment.class);
    }

    @After
    public void tearDown() {
        // Only tests that called start have a controller; the others skip teardown.
        if (controller != null) controller.pause().stop().destroy();
    }

    private static void idle() {
        // Runs every task already queued on the main looper, so work posted by clicks completes
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits out the end of a minute, so "now" stays the same minute for the next second or so. */
    static Calendar now() throws InterruptedException {
        // From second 58 on, sleeping 2.5 s moves into the next minute, leaving close to a minute
        // before it changes again.
        if (Calendar.getInstance().get(Calendar.SECOND) >= 58) Thread.sleep(2500);
        return Calendar.getInstance();
    }

    static String at(Calendar now, int minutesFromNow) {
        // Minute of the day plus the offset, wrapped into 0..1439: 23:50 plus 45 gives (1430 + 45
        // + 1440) % 1440 = 35, written "0:35"; 0:10 minus 30 gives 1420, "23:40".
        int t = (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + minutesFromNow + 1440) % 1440;
        return t / 60 + ":" + String.format("%02d", t % 60);
    }

    static long insert(String time, String repeat, int on, String vibrate) {
        // Same file name and version as the app, in the application context, so the app's own
        // helpers see these rows; returns the new row id.
        SQLiteDatabase db = new MyDatabaseHelper(RuntimeEnvironment.getApplication(), "Items.db", null, 1).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("repeat", repeat);
        values.put("isSwitchOn", on);
        values.put("ifVibrate", vibrate);
        values.put("create_time", "0");
        return db.insert("clocks", null, values);
    }

    private ListView list() {
        return fragment.getView().findViewById(R.id.clockItmesList);
    }

    private String text(int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private List<String> times() {
        List<String> times = new ArrayList<>();
        // Each row is built afresh with no recycled view and read as "time repeat", such as "7:30
        // 每天".
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            View row = list().getAdapter().getView(i, null, list());
            times.add(((TextView) row.findViewById(R.id.tv_clock_time)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_clock_repeat)).getText());
        }
        return times;
    }

    @Test
    public void firstStartListsDefaultsAndAddedAlarm() {
        // With overlay permission granted, the float-window service is among the started services.
        ShadowSettings.setCanDrawOverlays(true);
        start();
        // On an empty database the tab starts with these two rows.
        assertEquals("[7:30 每天, 8:30 仅一次]", times().toString());
        List<String> services = new ArrayList<>();
        Intent started;
        // Drains the queue of started services, so the check after saving sees only services
        // started by the save.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            services.add(started.getComponent().getClassName());
        }
        assertTrue(services.contains(ClockService.class.getName()));
        assertTrue(services.contains(SuspendwindowService.class.getName()));

        fragment.getView().findViewById(R.id.top_bar_right_image).performClick();
        idle();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AddClockActivity.class.getName(), intent.getComponent().getClassName());
        AddClockActivity add = Robolectric.buildActivity(AddClockActivity.class, intent).setup().get();
        TimePicker picker = add.findViewById(R.id.timePicker);
        picker.setCurrentHour(6);
        picker.setCurrentMinute(5);
        // Every day is chosen, so the saved row reads 6:05 每天 and lands last in the list.
        add.findViewById(R.id.rbEveryday).performClick();
        add.findViewById(R.id.btnSave).performClick();
        idle();
        assertTrue(add.isFinishing());
        assertEquals("[7:30 每天, 8:30 仅一次, 6:05 每天]", times().toString());
        // The first service started after the drain is ClockService, started again once the list
        // changed.
        assertEquals(ClockService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void deleteNeedsConfirmAndDefaultsRefuseLongPress() {
        insert("7:30", "每天", 1, "否");
        insert("8:30", "仅一次", 1, "否");
        insert("9:00", "每天", 1, "否");
        start();
        ListView list = list();
        // Position 1 is the default 8:30 row: the long press is consumed, but only a toast shows
        // and no dialog.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0));
        assertEquals("默认闹钟不能删除", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0));
        CommomDialog dialog = (CommomDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel).performClick();
        // Cancel dismisses without deleting, so all three rows remain.
        assertEquals(3, list.getAdapter().getCount());

        // A plain tap on position 2 also asks for confirmation.
        list.performItemClick(null, 2, 0);
        CommomDialog confirm = (CommomDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.submit).performClick();
        idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[7:30 每天, 8:30 仅一次]", times().toString());
        // Submit only calls the listener, so the dialog being gone shows the listener closed it.
        assertTrue(!confirm.isShowing());
    }

    @Test
    public void nearestAlarmIsTheNextOneFromNowAcrossMidnight() throws InterruptedException {
        Calendar now = now();
        // The alarm thirty minutes ago has passed today and counts from tomorrow, and the one in
        // five minutes is switched off, so the nearest is 45 minutes away.
        insert(at(now, -30), "每天", 1, "否");
        insert(at(now, 45), "每天", 1, "否");
        insert(at(now, 5), "每天", 0, "否");
        start();
        assertEquals("距离闹钟响铃还有0小时45分钟", text(R.id.tvclock));
        // One minute before now wraps to a full day minus one: (0 * 60 - 1 + 1440) % 1440 = 1439,
        // or 23 hours 59 minutes, even when the current minute is 0.
        assertEquals("距离闹钟响铃还有23小时59分钟", new CalTime().cal(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE) - 1));
    }

    /** Records the radius of every circle the switch draws. */
    private static List<Float> circles(View view) {
        List<Float> radii = new ArrayList<>();
        // A canvas with no bitmap whose drawCircle only records the radius.
        view.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                radii.add(radius);
            }
        });
        return radii;
    }

    @Test
    public void switchMadeInCodeOrWrappedGetsItsSizeAndRadius() {
        // made in code with no radius: laid out 60 x 24, it draws its circles at half the height
        DrawableSwitch made = new DrawableSwitch(RuntimeEnvironment.getApplication());
        made.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(24, View.MeasureSpec.EXACTLY));
        made.layout(0, 0, 60, 24);
        assertEquals("[12.0, 12.0]", circles(made).toString());

        // wrap_content with a 10 px radius: room for the 5 x 2 radius track
        DrawableSwitch wrapped = new DrawableSwitch(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.radius, "10px").build());
        wrapped.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        assertEquals(50, wrapped.getMeasuredWidth());
        assertEquals(20, wrapped.getMeasuredHeight());
    }

    @Test
    public void switchingTheOnlyAlarmOffReadsNone() {
        insert("7:30", "每天", 1, "否");
        start();
        // A fresh row view for position 0 carries the adapter's listener for that bean, so
        // clicking its switch turns the only alarm off in the table.
        list().getAdapter().getView(0, null, list()).findViewById(R.id.switch_clock).performClick();
        idle();
        assertEquals("暂无闹钟", text(R.id.tvclock));
        assertEquals(ClockService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
