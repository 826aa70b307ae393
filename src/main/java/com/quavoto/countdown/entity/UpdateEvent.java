/*
 * Immutable event holding one content string, set once in the constructor.
 */
package com.quavoto.countdown.entity;

public class UpdateEvent {

    private String content;

    public UpdateEvent(String content) {
        this.content = content;
    }


    public String getContent() {
        return content;
    }
}
