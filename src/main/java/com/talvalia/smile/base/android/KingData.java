/*
 * Keeps two in-memory registries keyed by a name string, lists of callbacks and lists of
 * activities, and wraps a preference store whose keys all carry a fixed prefix. Callers register
 * callbacks under a name and later call sendBroadCast with that name to run them. Activities are
 * pushed under a name and later fetched or emptied. putData turns a value into a string and
 * getData reads it back, as a plain string or through a class-typed read. getInstance creates one
 * shared instance on first use and returns it after that.
 */
package com.talvalia.smile.base.android;

import android.app.Activity;

import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.xlog.XLog;

import java.util.ArrayList;
import java.util.HashMap;

public class KingData {

    /**
     * Prepended to every key this class stores, reads or removes, so key "token" becomes
     * "KINGDATAtoken" in the preference store.
     */
    private final String SPKEY="KINGDATA";

    /**
     * One list per name, with no duplicate check, so a callback registered twice under the same
     * name runs twice per broadcast.
     */
    private HashMap<String, ArrayList<KingCallBack>> callBackMap;

    private HashMap<String, ArrayList<Activity>> activityMap;

    /**
     * The first push for a name creates its list and later pushes append, so the same activity can
     * be listed more than once.
     */
    public void pushActivity(String what, Activity activity) {
        if (activityMap.get(what) == null) {
            ArrayList<Activity> ac = new ArrayList<>();
            ac.add(activity);
            activityMap.put(what, ac);
        } else {
            activityMap.get(what).add(activity);
        }
    }

    /**
     * Returns the list stored in the map, not a copy, so changes made by the caller show up in the
     * registry; returns null when nothing was ever pushed under the name.
     */
    public ArrayList<Activity> popActivity(String what) {
        ArrayList<Activity> mActivity = null;

        if (activityMap.get(what) != null) {
            mActivity = activityMap.get(what);
        } else {
            XLog.i(getClass().getName() + "-->没有找到正确的what回掉");
        }

        return mActivity;
    }

    /**
     * Empties the list but keeps the key, so a later popActivity returns an empty list rather than
     * null.
     */
    public void clearActivity(String what) {
        if (activityMap.get(what) != null) {
            activityMap.get(what).clear();
        } else {
            XLog.i(getClass().getName() + "-->没有找到正确的what回掉");
        }
    }


    private KingData() {
        callBackMap = new HashMap<>();
        activityMap = new HashMap<>();
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static KingData getInstance() {
        if (mInstance == null) {
            mInstance = new KingData();
        }
        return mInstance;
    }

    private static KingData mInstance;

    public void registerWatcher(String what, KingCallBack reciver) {
        if (callBackMap.get(what) == null) {
            ArrayList<KingCallBack> back = new ArrayList<>();
            back.add(reciver);
            callBackMap.put(what, back);
        } else {
            callBackMap.get(what).add(reciver);
        }

    }

    /**
     * Drops every callback under the name, not a single one; the list is cleared before removal,
     * so anyone still holding the old list sees it empty.
     */
    public void unregisterWatcher(String what) {
        if (callBackMap.get(what) != null) {
            callBackMap.get(what).clear();
        }
        callBackMap.remove(what);
    }

    /**
     * Callbacks run synchronously on the calling thread, in registration order. They run from a
     * copy of the list, so a callback may unregister its name, as the permission watchers do.
     */
    public void sendBroadCast(String what) {
        if (callBackMap.get(what) != null) {
            for (KingCallBack call : new ArrayList<>(callBackMap.get(what))) {
                call.onChange();
            }
        } else {
            XLog.i(getClass().getName() + "-->没有找到正确的what回掉");
        }

    }

    /**
     * Chooses how a value becomes a string: null stores an empty string, values accepted by
     * isBaseType use string concatenation, and anything else is stored as JSON by GsonUtil.
     */
    public <T> void putData(String key, T data) {
        if (data == null) {
            // nothing to hand on: an empty string, read back as no value
            SPrefUtil.Function.putData(SPKEY+key, "");
        } else if (isBaseType(data)) {
            SPrefUtil.Function.putData(SPKEY+key, data + "");
        } else {
            SPrefUtil.Function.putData(SPKEY+key, GsonUtil.Bean2Str(data));
        }

    }

    public String getData(String key, String  defValue) {
        return SPrefUtil.Function.getData(SPKEY+key, defValue);
    }

    /**
     * Classes accepted by isBaseType get the raw stored string; any other class is read by
     * SPrefUtil with clz, which is expected to parse the stored JSON.
     */
    public Object getData(String key, String defValue, Class clz) {

        if (isBaseType(clz)) {
            // getData(String, String) adds the prefix itself
            return getData(key, defValue);
        } else {
            return SPrefUtil.Function.getData(SPKEY+key, defValue, clz);
        }
    }

    /**
     * Passes no key, so this call is not narrowed by the KINGDATA prefix.
     */
    public void clearAll() {
        SPrefUtil.Function.clearData();
    }

    public void remove(String key) {
        SPrefUtil.Function.removeData(SPKEY+key);
    }

    /**
     * Compares the runtime class of the value against a fixed list of primitive classes and
     * String.
     */
    private <T> boolean isBaseType(T objec) {
        return objec.getClass() == int.class || objec.getClass() == double.class
                || objec.getClass() == boolean.class || objec.getClass() == byte.class
                || objec.getClass() == short.class || objec.getClass() == long.class
                || objec.getClass() == float.class || objec.getClass() == char.class
                || objec.getClass() == String.class;
    }

    private boolean isBaseType(Class objec) {
        return objec == int.class || objec == double.class
                || objec == boolean.class || objec == byte.class
                || objec == short.class || objec == long.class
                || objec == float.class || objec == char.class
                || objec == String.class;
    }

    public interface KingCallBack {
        void onChange();
    }
}
