/*
 * Runs as a foreground service that shows the floating text window and keeps it current from
 * EventBus events. onCreate builds and shows TextFloatWindow, registers for events, posts the
 * foreground notification and only then sets the static running flag. onDestroy unregisters, hides
 * the window and clears the flag. An UpdateEvent replaces the window's title, and an ImageEvent2
 * switches its background to an icon resource or a local image. Both handlers run on the main
 * thread because they subscribe with ThreadMode.MAIN.
 */
package com.pelnemex.sfour.FloatWindow.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.pelnemex.sfour.FloatWindow.utils.NotificationClickReceiver;
import com.pelnemex.sfour.FloatWindow.view.TextFloatWindow;
import com.pelnemex.sfour.entity.ImageEvent2;
import com.pelnemex.sfour.entity.UpdateEvent;
import com.quavoto.countdown.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TextService extends Service {
    /**
     * Static, so other code can ask whether an instance is alive; it is true from the end of
     * onCreate until onDestroy.
     */
    public static boolean running = false;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so any bind request throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    public String title;


    @Override
    public void onCreate() {
        super.onCreate();
        TextFloatWindow.createWindow();
        TextFloatWindow.show();
        // Registration must come before any event can arrive, and onDestroy unregisters so the bus
        // drops its reference to the destroyed service.
        EventBus.getDefault().register(this);
        showForegroundNotification();
        running = true;

    }

    private void showForegroundNotification() {
        Intent clickIntent = new Intent(this, NotificationClickReceiver.class);
        // A tap on the notification sends a broadcast to NotificationClickReceiver, with request
        // code 0 and no flags.
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(this, 0, clickIntent, 0);
        // Uses channel id "default", which TimeService creates on Android O and later.
        Notification notification = new NotificationCompat.Builder(this, "default")
                .setContentTitle("悬浮文字正在运行")
                .setContentText("点击跳转设置界面")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setContentIntent(clickPendingIntent)
                .build();
        // Notification id 1 is the same id TimeService uses.
        startForeground(1, notification);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        TextFloatWindow.hide();
        running = false;
    }

    // 更新修改标题
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTitle(UpdateEvent updateEvent) {
        if (updateEvent != null) {
            title = updateEvent.getContent();
            TextFloatWindow.setTitle(title);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeImg2(ImageEvent2 imageEvent){
        int iconPath = imageEvent.getIconPath();
        // An icon resource applies when the icon is set and no local path is given; a
        // local image applies only when the icon is -1. Any other combination changes nothing.
        if (iconPath!=-1 && "".equals(imageEvent.getLocalPath())){
            // bgColor is set to 0 before the icon is applied, so the image replaces any earlier
            // colour.
            TextFloatWindow.setParam("bgColor",0);
            TextFloatWindow.setIconRes(imageEvent.getIconPath());
        }else if (!"".equals(imageEvent.getLocalPath()) && imageEvent.getIconPath()==-1){
            TextFloatWindow.setParam("bgColor",0);
            TextFloatWindow.setLocalImage(imageEvent.getLocalPath());

        }

    }
}
