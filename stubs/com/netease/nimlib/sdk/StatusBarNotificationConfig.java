// Stand-in for the NetEase IM SDK (not served by any registry here): how new-message notifications look and sound.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public boolean ring;
}
