package com.quavoto.countdown.view.clock;

/**
 * 闹钟列表变化事件：新增闹钟或开关闹钟后发出，闹钟页收到后重新读取列表并重启ClockService
 */
public class AddclockEvent {
}
