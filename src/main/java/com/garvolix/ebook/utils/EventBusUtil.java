/*
 * Thin wrappers around the default EventBus, so all senders and subscribers that use them share
 * that one bus.
 */
package com.garvolix.ebook.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus（默认总线）的注册、注销与发送
 */
public class EventBusUtil {

    /**
     * EventBus throws when a subscriber is registered twice, so callers can check isRegistered
     * first.
     */
    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
