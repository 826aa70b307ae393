package com.quavoto.countdown.entity;

/**
 * Event carrying the clock pattern choice; the type values are listed on the constructor.
 */
public class TimeEvent {

    private int type;

    /**
     * 0 for the 12-hour pattern, 1 for the 24-hour pattern.
     */
    public TimeEvent(int type) {
        this.type = type;
    }


    public int getType() {
        return type;
    }
}
