/*
 * Value object for one row of the clocks table, built only through from, which reads the six
 * columns by name from the cursor's current row. Only isSwitchOn can change after construction;
 * createTime is read only by toString.
 */
package com.quavoto.countdown.view.clock;

import android.database.Cursor;

/**
 * clocks表中的一行闹钟
 */
public class ClockBean {

    private int id;
    private String time;        //"H:mm"，如"7:30"
    private String repeat;      //"每天"或"仅一次"
    private int isSwitchOn;     //1开启，0关闭
    private String ifVibrate;   //"是"或"否"
    private String createTime;

    private ClockBean(int id, String time, String repeat, int isSwitchOn, String ifVibrate, String createTime) {
        this.id = id;
        this.time = time;
        this.repeat = repeat;
        this.isSwitchOn = isSwitchOn;
        this.ifVibrate = ifVibrate;
        this.createTime = createTime;
    }

    /**
     * 当前行的闹钟
     */
    public static ClockBean from(Cursor cursor) {
        // The cursor must already sit on a row, and its query must include all six columns, as a
        // query with a null column list does.
        return new ClockBean(
                cursor.getInt(cursor.getColumnIndex("id")),
                cursor.getString(cursor.getColumnIndex("time")),
                cursor.getString(cursor.getColumnIndex("repeat")),
                cursor.getInt(cursor.getColumnIndex("isSwitchOn")),
                cursor.getString(cursor.getColumnIndex("ifVibrate")),
                cursor.getString(cursor.getColumnIndex("create_time")));
    }

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getRepeat() {
        return repeat;
    }

    public int getIsSwitchOn() {
        return isSwitchOn;
    }

    /**
     * Changes only this object; the caller writes the stored row separately.
     */
    public void setIsSwitchOn(int isSwitchOn) {
        this.isSwitchOn = isSwitchOn;
    }

    public String getIfVibrate() {
        return ifVibrate;
    }

    /**
     * Includes every field, for logging.
     */
    @Override
    public String toString() {
        return "ClockBean{" +
                "id=" + id +
                ", time='" + time + '\'' +
                ", repeat='" + repeat + '\'' +
                ", isSwitchOn=" + isSwitchOn +
                ", ifVibrate='" + ifVibrate + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
