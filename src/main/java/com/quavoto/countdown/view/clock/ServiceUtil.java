/*
 * Reports whether a service with the given class name shows up in the system's running-service
 * list.
 */
package com.quavoto.countdown.view.clock;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceUtil {
    public static boolean isRunning(Context context,String serviceName){
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 1000 entries are returned, and any service beyond them is not checked.
        List<ActivityManager.RunningServiceInfo> runServiceInfos = activityManager.getRunningServices(1000);
        for(ActivityManager.RunningServiceInfo info:runServiceInfos){
            // Matches the full class name exactly, including the package.
            if (serviceName.equals(info.service.getClassName()))
                return true;
        } return false;
}
}
