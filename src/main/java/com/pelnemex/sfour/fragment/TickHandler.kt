/*
 * Handler bound to its creating thread's Looper; it passes every message to Handler's default
 * handling.
 */
package com.pelnemex.sfour.fragment

import android.os.Handler
import android.os.Message

class TickHandler : Handler() {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
    }
}
