/*
 * Auto-scrolls the service's text one pixel per message, reposting itself every speed milliseconds
 * on the given looper until isPlay turns false or the text end is reached, then shows the mini
 * window's controls again and scrolls back to the top.
 */
package com.pelnemex.sfour.view.clock.suspension

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.quavoto.countdown.R

class SuspendHandler(private val service: SuspendwindowService, looper: Looper) : Handler(looper) {

	override fun handleMessage(msg: Message) {
		super.handleMessage(msg)
		try {
			service.scrollView?.scrollBy(0, 1)
			val contentHeight = service.scrollView?.getChildAt(0)?.measuredHeight ?: 0
			val scrollY = service.scrollView?.scrollY ?: 0
			val height = service.scrollView?.height ?: 0
			// Pixels still below the viewport: content 1000, scrollY 600, height 400 gives 0,
			// which ends playback.
			val diff = contentHeight - (scrollY + height)
			if (!service.isPlay || diff <= 0) {
				service.isPlay = false
				service.minMaskView?.visibility = View.VISIBLE
				service.minCloseBtn?.visibility = View.VISIBLE
				service.minBigBtn?.visibility = View.VISIBLE
				service.minPlayBtn?.setImageResource(R.mipmap.ic_suspend_min_play)
				service.scrollView?.scrollTo(0, 0)
			} else {
				postDelayed({ start() }, service.speed)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	fun start() {
		this.sendEmptyMessage(0)
	}
}
