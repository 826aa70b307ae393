/*
 * A foreground service that shows a floating clock, refreshed every 100 ms from a Timer thread
 * with the current time formatted by timeFormat. EventBus events switch the format between 12-hour
 * and 24-hour and change the window icon. onCreate shows the window, registers, starts the timer
 * and posts the notification, and only then sets running. onDestroy reverses this, cancelling the
 * timer before closing the window, and clears running.
 */
package com.quavoto.countdown.FloatWindow.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.TimeUtils;
import com.quavoto.countdown.FloatWindow.utils.NotificationClickReceiver;
import com.quavoto.countdown.FloatWindow.view.ClockFloatWindow;
import com.quavoto.countdown.R;
import com.quavoto.countdown.entity.ImageEvent;
import com.quavoto.countdown.entity.TimeEvent;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimeService extends Service {
    public static boolean running = false;
    /**
     * A 12-hour pattern in which "S" prints milliseconds without padding: 14:05:09.370 becomes
     * "02:05:09.370", and 14:05:09.007 becomes "02:05:09.7".
     */
    private String timeFormat = "hh:mm:ss.S";
    /**
     * A cancelled Timer cannot be scheduled again; each new service instance gets a fresh one from
     * this initializer.
     */
    private final Timer timer = new Timer();
    public int timeType;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        ClockFloatWindow.initialize();
        ClockFloatWindow.show();
        EventBus.getDefault().register(this);
        // The first tick runs at once, then every 100 ms, with each delay measured from the end of
        // the previous run.
        timer.schedule(tickTask, 0, 100);
        showForegroundNotification();
        running = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        timer.cancel();
        ClockFloatWindow.close();
        running = false;

    }

    /**
     * Reads timeFormat on every tick, so a format change shows on the next tick, within about 100
     * ms.
     */
    private final TimerTask tickTask = new TimerTask() {
        @Override
        public void run() {
            ClockFloatWindow.showText(TimeUtils.millis2String(System.currentTimeMillis(), timeFormat));
        }
    };

    private void showForegroundNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Android 8 and up needs a channel before a notification can post; creating a channel that
        // already exists with the same id changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("default", "name", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Intent intent = new Intent(this, NotificationClickReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default");
        builder.setContentTitle("悬浮时钟正在运行");
        builder.setContentText("点击跳转设置界面");
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        startForeground(1, notification);
    }

    //根据事件 更新时间格式
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTime(TimeEvent timeEvent) {
        if (timeEvent != null) {
            // Type 0 selects 12-hour "hh" and type 1 selects 24-hour "HH", so 14:05 shows as
            // "02:05" or "14:05". Any other type keeps the current format.
            timeType = timeEvent.getType();
                Log.d("889989", "run: " + timeType);
                switch (timeType) {
                    case 0:
                        timeFormat = "hh:mm:ss.S";
                        break;
                    case 1:
                        timeFormat = "HH:mm:ss.S";
                        break;
                }

        }
    }

    //根据事件 更新取色
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeImg(ImageEvent imageEvent) {
        // Same rule as TextService: a resource icon when iconPath is not -1, a local path when
        // iconPath is -1, and bgColor set to 0 first.
        if (imageEvent.getIconPath() != -1 && imageEvent.getLocalPath() == "") {
            ClockFloatWindow.updateStyle("bgColor", 0);
            ClockFloatWindow.setIcon(imageEvent.getIconPath());
        } else if (imageEvent.getLocalPath() != "" && imageEvent.getIconPath() == -1 ) {
            ClockFloatWindow.updateStyle("bgColor",0);
            ClockFloatWindow.setIconUrl(imageEvent.getLocalPath());
        }
    }
}
