/*
 * Turns a clock time into minutes from now, wrapping to the next day, and phrases them as hours
 * and minutes.
 */
package com.quavoto.countdown.view.clock;

import java.util.Calendar;

/**
 * 计算现在距离某个闹钟时间还有多久
 */
public class CalTime {

    /**
     * @param hour   闹钟的小时（0-23）
     * @param minute 闹钟的分钟
     * @return 如"距离闹钟响铃还有1小时5分钟"；今天这个时间已过时算到明天
     */
    public String cal(int hour, int minute) {
        int diff = minutesUntil(hour, minute);
        return "距离闹钟响铃还有" + diff / 60 + "小时" + diff % 60 + "分钟";
    }

    /**
     * 现在到hour:minute的分钟数，今天这个时间已过时算到明天
     */
    public static int minutesUntil(int hour, int minute) {
        Calendar now = Calendar.getInstance();
        // At 23:50 with an alarm at 0:10: (-1380 + 10 - 50 + 1440) % 1440 = 20. The current minute
        // itself gives 0, not a full day.
        return ((hour - now.get(Calendar.HOUR_OF_DAY)) * 60 + minute - now.get(Calendar.MINUTE) + 24 * 60) % (24 * 60);
    }
}
