/*
 * Drives the floating clock as a foreground service. It shows TimeFloatWindow and, every 100 ms on
 * the Timer's own thread, writes the current time in timeFormat into it. A TimeEvent switches
 * between the 12-hour and the 24-hour pattern, and an ImageEvent changes the window background.
 * onCreate creates and shows the window, registers for events, schedules the tick, posts the
 * notification and sets running. onDestroy reverses these steps and cancels the timer before it
 * hides the window.
 */
package com.pelnemex.sfour.FloatWindow.service;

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

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.TimeUtils;
import com.pelnemex.sfour.FloatWindow.utils.NotificationClickReceiver;
import com.pelnemex.sfour.FloatWindow.view.TimeFloatWindow;
import com.pelnemex.sfour.entity.ImageEvent;
import com.pelnemex.sfour.entity.TimeEvent;
import com.quavoto.countdown.R;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimeService extends Service {
    public static boolean running = false;
    /**
     * hh gives the 12-hour hour and HH the 24-hour one, and S adds the milliseconds. changeTime
     * writes this field on the main thread and tickTask reads it on the timer thread.
     */
    private String timeFormat = "hh:mm:ss.S";

    /**
     * One Timer per service instance; it is scheduled in onCreate and cancelled in onDestroy.
     */
    private final Timer timer = new Timer();
    private final TimerTask tickTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the timer thread; at 14:05:09 the default pattern gives 02:05:09 followed by
            // the millisecond count.
            TimeFloatWindow.setTime(TimeUtils.millis2String(System.currentTimeMillis(), timeFormat));
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    /**
     * Holds the last TimeEvent type; only 0 and 1 change the pattern.
     */
    public int timeType;

    @Override
    public void onCreate() {
        super.onCreate();
        TimeFloatWindow.createWindow();
        TimeFloatWindow.show();
        EventBus.getDefault().register(this);
        // A delay of 0 shows the time at once, and the 100 ms period then refreshes it ten times a
        // second.
        timer.schedule(tickTask, 0, 100L);
        showForegroundNotification();
        running = true;

    }

    private void showForegroundNotification() {

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // NotificationChannel exists only on API 26 (O) and later; on older versions
        // NotificationCompat ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("default", "name", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(mChannel);

        }

        // A tap on the notification broadcasts to NotificationClickReceiver, as in TextService.
        Intent clickIntent = new Intent(this, NotificationClickReceiver.class);
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(this, 0, clickIntent, 0);
        Notification notification = new NotificationCompat.Builder(this, "default")
                .setContentTitle("悬浮时钟正在运行")
                .setContentText("点击跳转设置界面")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setContentIntent(clickPendingIntent)
                .build();
        startForeground(1, notification);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling before hide stops further ticks from being scheduled into the window.
        timer.cancel();
        TimeFloatWindow.hide();
        running = false;
    }

    // 切换时间显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTime(TimeEvent timeEvent) {
        if (timeEvent != null) {
            timeType = timeEvent.getType();
            Log.d("889989", "run: " + timeType);
            // Any type other than 0 or 1 leaves timeFormat unchanged.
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
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeImg(ImageEvent imageEvent){
        int iconPath = imageEvent.getIconPath();
        // Only an exclusive icon or local path changes the background.
        if (iconPath!=-1 && "".equals(imageEvent.getLocalPath())){
            // bgColor is reset to 0 before the icon is set, so the image replaces any earlier
            // colour.
            TimeFloatWindow.setParam("bgColor",0);
            TimeFloatWindow.setIconRes(imageEvent.getIconPath());
        }else if (!"".equals(imageEvent.getLocalPath()) && imageEvent.getIconPath()==-1){
            TimeFloatWindow.setParam("bgColor",0);
            TimeFloatWindow.setLocalImage(imageEvent.getLocalPath());

        }

    }

}
