package com.quavoto.countdown.view.clock.suspension

/**
 * 通过 SuspendedUtils.suspendData 发给悬浮窗服务的指令
 * showType 为 0 时关闭全部悬浮窗，其它值只关闭小窗
 */
data class SuspendData(var showType: Int)
