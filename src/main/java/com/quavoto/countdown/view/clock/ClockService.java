/*
 * Polls once per second on the main looper and acts once per minute of the day. Each minute it
 * queries the switched-on clocks rows and rings each one whose "H:mm" time equals the current
 * minute. Ringing posts a high-priority notification with the default sound, vibrates when
 * ifVibrate is "是", and switches once-only alarms off in the table. The database opened in
 * onCreate is shared by every tick and closed in onDestroy.
 */
package com.quavoto.countdown.view.clock;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.quavoto.countdown.R;

import java.util.Calendar;

/**
 * 闹钟服务：每分钟读取clocks表中开启的闹钟，到点的闹钟发通知响铃（设置了振动的同时振动）；
 * "仅一次"的闹钟响过后关闭，不会再响。
 */
public class ClockService extends Service {
    private static final String CHANNEL_ID = "clock";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SQLiteDatabase database;
    /**
     * 已检查过的分钟（当天的第几分钟），同一分钟只检查一次，-1表示还没检查过
     */
    private int checkedMinute = -1;

    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            checkClocks();
            // Rescheduled every second so a new minute is seen within about a second;
            // checkedMinute limits the query to once per minute.
            handler.postDelayed(this, 1000);
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        database = new MyDatabaseHelper(this, "Items.db", null, 1).getWritableDatabase();
        handler.post(tickTask);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("ClockService", "onStartCommand: " + (intent == null ? null : intent.getStringExtra("flag")));
        // After a kill the system may recreate the service with a null intent, hence the null
        // check.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks are removed first so no tick queries a closed database.
        handler.removeCallbacks(tickTask);
        database.close();
    }

    /**
     * 进入新的一分钟时，响起时间等于这一分钟的开启的闹钟
     */
    private void checkClocks() {
        Calendar now = Calendar.getInstance();
        int minuteOfDay = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (minuteOfDay == checkedMinute) {
            return;
        }
        checkedMinute = minuteOfDay;
        Cursor cursor = database.query("clocks", null, "isSwitchOn=?", new String[]{"1"},
                null, null, null);
        while (cursor.moveToNext()) {
            ClockBean clockBean = ClockBean.from(cursor);
            // Times must be "H:mm": "7:05" gives 7 * 60 + 5 = 425. A time without a colon or with
            // non-digits throws here.
            int h = Integer.parseInt(clockBean.getTime().split(":")[0]);
            int m = Integer.parseInt(clockBean.getTime().split(":")[1]);
            if (h * 60 + m == minuteOfDay) {
                ring(clockBean);
            }
        }
        cursor.close();
    }

    private void ring(ClockBean clockBean) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "闹钟", NotificationManager.IMPORTANCE_HIGH);
            // Creating a channel whose id already exists does not add a second one.
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setContentTitle("闹钟");
        builder.setContentText(clockBean.getTime() + " 闹钟响了");
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setAutoCancel(true);
        // The alarm id doubles as the notification id, so a later ring of the same alarm replaces
        // its earlier notification.
        notificationManager.notify(clockBean.getId(), builder.build());

        if ("是".equals(clockBean.getIfVibrate())) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // No delay, 1000 ms on, 500 ms off, 1000 ms on; -1 plays the pattern once.
            vibrator.vibrate(new long[]{0, 1000, 500, 1000}, -1);
        }
        if ("仅一次".equals(clockBean.getRepeat())) {
            //只响一次的闹钟响过后关闭
            ContentValues values = new ContentValues();
            values.put("isSwitchOn", 0);
            database.update("clocks", values, "id=?", new String[]{clockBean.getId() + ""});
        }
    }
}
