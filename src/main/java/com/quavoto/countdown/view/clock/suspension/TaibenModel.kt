package com.quavoto.countdown.view.clock.suspension

/**
 * 写字板（台本）的底板样式
 */
class TaibenModel
