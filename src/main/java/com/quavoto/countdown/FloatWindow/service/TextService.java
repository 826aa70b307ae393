/*
 * A foreground service that shows a floating text window and updates it from EventBus events.
 * onCreate builds and shows the window, registers for events, then posts the foreground
 * notification; onDestroy unregisters before closing the window. An UpdateEvent replaces the text,
 * and an ImageEvent2 sets the window's icon from a resource id or from a local path. Tapping the
 * notification sends a broadcast to NotificationClickReceiver.
 */
package com.quavoto.countdown.FloatWindow.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.quavoto.countdown.FloatWindow.utils.NotificationClickReceiver;
import com.quavoto.countdown.FloatWindow.view.TextFloatWindow;
import com.quavoto.countdown.R;
import com.quavoto.countdown.entity.ImageEvent2;
import com.quavoto.countdown.entity.UpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TextService extends Service {
    public static boolean running = false;
    /**
     * Last text received; null until the first UpdateEvent arrives.
     */
    public String title;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is used only in started form; any bind request throws here.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextFloatWindow.initialize();
        TextFloatWindow.show();
        // Registered after the window exists, so event handlers that call TextFloatWindow always
        // find a window.
        EventBus.getDefault().register(this);
        showForegroundNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first keeps events from reaching the window after it is closed.
        EventBus.getDefault().unregister(this);
        TextFloatWindow.close();
    }

    private void showForegroundNotification() {
        Intent intent = new Intent(this, NotificationClickReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default");
        builder.setContentTitle("悬浮文字正在运行");
        builder.setContentText("点击跳转设置界面");
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        startForeground(1, notification);
    }

    //根据事件 更新悬浮文字
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTitle(UpdateEvent updateEvent) {
        if (updateEvent != null) {
            title = updateEvent.getContent();
            TextFloatWindow.showText(title);
        }
    }

    //根据事件 更新取色
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeImg2(ImageEvent2 imageEvent) {
        // Branch one is for a resource icon (iconPath not -1, empty local path); branch two is for
        // a local path with iconPath -1. Each calls updateStyle("bgColor", 0) before applying the
        // icon, and an event matching neither branch changes nothing.
        if (imageEvent.getIconPath() != -1 && imageEvent.getLocalPath() == "") {
            TextFloatWindow.updateStyle("bgColor",0);
            TextFloatWindow.setIcon(imageEvent.getIconPath());
        } else if (imageEvent.getLocalPath() != "" && imageEvent.getIconPath() == -1 ) {
            TextFloatWindow.updateStyle("bgColor",0);
            TextFloatWindow.setIconUrl(imageEvent.getLocalPath());
        }
    }
}
