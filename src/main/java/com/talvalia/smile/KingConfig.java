/*
 * Holds app-wide static state that every screen shares: the current activity, the registry of open
 * activities, one network object and the last photo selection.
 */
package com.talvalia.smile;

import android.app.Activity;

import com.talvalia.smile.service.Network;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 存放一些系统级别的信息，例如当前当前所在的Activity
 */

public class KingConfig {
    public static Activity currentActivity = null;//当前的Activity
    public static HashMap<String, Activity> activities=new HashMap<>();//已打开的Activity
    public static Network network=new Network();//系统网络链接
    /**
     * KingActivity sets this after a photo pick and clears it in place when a screen finishes.
     */
    public static ArrayList<String> mSelectPhoto=null;
}
