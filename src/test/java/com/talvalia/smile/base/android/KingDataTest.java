/*
 * Exercises the application's shared data manager: named watchers must run in registration order,
 * ignore unmatched names and stop once unregistered, even from inside their own callback; stored
 * values must land in SPrefUtil and come back as strings, beans or numbers. Both tests share the
 * one manager from KingApplication, so the first unregisters its watchers and the second starts
 * with clearAll.
 */
package com.talvalia.smile.base.android;

import static org.junit.Assert.assertEquals;

import com.talvalia.smile.utils.SPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = KingApplication.class)
public class KingDataTest {

    /**
     * Public-field bean that is stored with putData and read back through the typed getData
     * overload.
     */
    public static class Bean {
        public String code;
        public int count;
    }

    @Test
    public void watchersRunInOrderUntilUnregistered() {
        KingData data = KingApplication.getDataManager();
        List<String> calls = new ArrayList<>();
        data.registerWatcher("LOGIN_REFRESH", () -> calls.add("a"));
        data.registerWatcher("LOGIN_REFRESH", () -> calls.add("b"));
        data.registerWatcher("OTHER", () -> calls.add("other"));

        data.sendBroadCast("LOGIN_REFRESH");
        // A name with no watchers must neither throw nor add anything to calls.
        data.sendBroadCast("NOBODY");
        assertEquals(Arrays.asList("a", "b"), calls);

        data.unregisterWatcher("LOGIN_REFRESH");
        data.sendBroadCast("LOGIN_REFRESH");
        assertEquals(Arrays.asList("a", "b"), calls);
        data.unregisterWatcher("OTHER");

        // A watcher that removes itself when it runs, as KingActivity's permission watchers do.
        data.registerWatcher("4Picker", () -> {
            calls.add("picker");
            // Because the watcher removes itself while it runs, the second broadcast below finds
            // nothing, leaving exactly one "picker" entry.
            data.unregisterWatcher("4Picker");
        });
        data.sendBroadCast("4Picker");
        data.sendBroadCast("4Picker");
        assertEquals(Arrays.asList("a", "b", "picker"), calls);
    }

    @Test
    public void putDataStoresThroughSPrefUtilUnderPrefixedKey() {
        KingData data = KingApplication.getDataManager();
        data.clearAll();
        data.putData("ROOM_ID", "12");
        assertEquals("12", data.getData("ROOM_ID", ""));
        // The raw preference key is expected to be the name with a KINGDATA prefix, so ROOM_ID is
        // stored as KINGDATAROOM_ID.
        assertEquals("12", SPrefUtil.Function.getData("KINGDATAROOM_ID", ""));
        assertEquals("def", data.getData("ABSENT", "def"));

        Bean bean = new Bean();
        bean.code = "101";
        bean.count = 3;
        data.putData("BEAN", bean);
        Bean back = (Bean) data.getData("BEAN", "", Bean.class);
        assertEquals("101", back.code);
        assertEquals(3, back.count);

        data.putData("COUNT", 5);
        assertEquals(5, data.getData("COUNT", "", Integer.class));
    }
}
