/*
 * Formats each wheel item as its value, a space and a fixed unit suffix.
 */
package com.pelnemex.sfour.fragment

import com.github.gzuliyujiang.wheelview.contract.WheelFormatter

internal object MinuteFormatter : WheelFormatter {
    override fun formatItem(item: Any): String = "$item 分钟"
}
