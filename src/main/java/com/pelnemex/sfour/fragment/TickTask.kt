/*
 * TimerTask that, each time the Timer runs it, sends a message with what set to 1 to its
 * TickHandler.
 */
package com.pelnemex.sfour.fragment

import android.os.Message
import java.util.TimerTask

class TickTask(private val tickHandler: TickHandler) : TimerTask() {

    override fun run() {
        val message = Message()
        message.what = 1
        tickHandler.sendMessage(message)
    }
}
