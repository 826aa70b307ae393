/*
 * Runs the alarm ClockService under Robolectric against rows written to the clocks table, then
 * checks the notifications it posts, the vibrator state and the isSwitchOn column. Each test
 * inserts rows first, then calls run() and asserts; isOn and notifications read the results back.
 * A last test checks that SuspendwindowService reacts when a new SuspendData value is set.
 */
package com.quavoto.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.quavoto.countdown.AlarmClockFragmentTest.at;
import static com.quavoto.countdown.AlarmClockFragmentTest.insert;
import static com.quavoto.countdown.AlarmClockFragmentTest.now;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Vibrator;

import com.quavoto.countdown.view.clock.ClockService;
import com.quavoto.countdown.view.clock.MyDatabaseHelper;
import com.quavoto.countdown.view.clock.suspension.SuspendData;
import com.quavoto.countdown.view.clock.suspension.SuspendedUtils;
import com.quavoto.countdown.view.clock.suspension.SuspendwindowService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ClockServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Writable connection to "Items.db" through MyDatabaseHelper; isOn queries its clocks table.
     */
    private final SQLiteDatabase db = new MyDatabaseHelper(app, "Items.db", null, 1).getWritableDatabase();

    /**
     * Binds the id as a string argument; the row must exist, or the cursor is empty and getInt
     * throws.
     */
    private int isOn(long id) {
        Cursor c = db.rawQuery("select isSwitchOn from clocks where id=?", new String[]{id + ""});
        c.moveToFirst();
        return c.getInt(0);
    }

    private int notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    private ServiceController<ClockService> run() {
        // startCommand(0, 1) passes no flags and start id 1. Idling the main looper afterwards
        // runs what the service posted while starting, so the checks see its notifications.
        ServiceController<ClockService> service = Robolectric.buildService(ClockService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @Test
    public void dueOneTimeAlarmRingsOnceAndVibrates() throws InterruptedException {
        String time = at(now(), 0);
        long once = insert(time, "仅一次", 1, "是");
        // This row is also due this minute but is inserted with 0 as the third argument; the
        // single notification asserted below shows that it does not ring.
        insert(time, "每天", 0, "是");
        ServiceController<ClockService> service = run();
        assertEquals(1, notifications());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // Ringing switches the one-time alarm off in the table, and that keeps the restart below
        // silent.
        assertEquals(0, isOn(once));

        // A restart in the same minute reads the table again: the one-time alarm stays silent.
        service.destroy();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        run().destroy();
        assertEquals(0, notifications());
    }

    @Test
    public void dailyAlarmRingsWithoutVibrationAndStaysOn() throws InterruptedException {
        Calendar now = now();
        long daily = insert(at(now, 0), "每天", 1, "否");
        // This alarm is an hour ahead, on the hour, so it is not due. At 14:37 this gives "15:00",
        // and at 23:xx the modulo gives "0:00".
        insert((now.get(Calendar.HOUR_OF_DAY) + 1) % 24 + ":00", "每天", 1, "是");
        run().destroy();
        assertEquals(1, notifications());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // A daily alarm keeps its switch on after ringing, unlike the one-time alarm in the test
        // above.
        assertEquals(1, isOn(daily));
    }

    @Test
    public void suspendWindowServiceObservesSuspendData() {
        SuspendwindowService service = Robolectric.buildService(SuspendwindowService.class).create().startCommand(0, 1).get();
        service.setPlay(true);
        // No looper idle comes between setting the value and the check, so playback must stop at
        // once.
        SuspendedUtils.INSTANCE.getSuspendData().setValue(new SuspendData(1));
        assertFalse(service.isPlay());
    }
}
