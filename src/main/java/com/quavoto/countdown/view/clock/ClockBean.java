package com.quavoto.countdown.view.clock;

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

    public ClockBean(int id, String time, String repeat, int isSwitchOn, String ifVibrate, String createTime) {
        this.id = id;
        this.time = time;
        this.repeat = repeat;
        this.isSwitchOn = isSwitchOn;
        this.ifVibrate = ifVibrate;
        this.createTime = createTime;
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

    public void setIsSwitchOn(int isSwitchOn) {
        this.isSwitchOn = isSwitchOn;
    }

    public String getIfVibrate() {
        return ifVibrate;
    }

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
