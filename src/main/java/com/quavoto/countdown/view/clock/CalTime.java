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
        Calendar now = Calendar.getInstance();
        int diff = (hour - now.get(Calendar.HOUR_OF_DAY)) * 60 + minute - now.get(Calendar.MINUTE);
        if (diff < 0) {
            diff += 24 * 60;
        }
        return "距离闹钟响铃还有" + diff / 60 + "小时" + diff % 60 + "分钟";
    }
}
