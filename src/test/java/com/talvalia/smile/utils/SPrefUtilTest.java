/*
 * Checks the preferences helper under Robolectric, with the app class as the application. Ints,
 * floats, longs, booleans, Strings and a String set are each expected to come back as the type
 * they were stored with. Other objects are expected to be stored as JSON text, which can be read
 * back raw or as a bean. Remove and clear are expected to drop keys, and GsonUtil is checked on
 * the same JSON.
 */
package com.talvalia.smile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvalia.smile.base.android.KingApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = KingApplication.class)
public class SPrefUtilTest {

    /**
     * Plain public fields with no accessors, so JSON keys "name" and "age" map straight onto them
     * and the test can read them back directly.
     */
    public static class User {
        public String name;
        public int age;
    }

    /**
     * Runs before every test, so values a previous test wrote to the shared storage cannot make
     * containData or getData pass by accident.
     */
    @Before
    public void clear() {
        SPrefUtil.Function.clearData();
    }

    @Test
    public void typedValuesComeBackWithTheirType() {
        // A mutable HashSet holding "x"; the later assertEquals uses Set equality, so any returned
        // Set with exactly "x" passes.
        Set<String> set = new HashSet<>(Collections.singleton("x"));
        SPrefUtil.Function.putData("i", 7);
        SPrefUtil.Function.putData("f", 1.5f);
        SPrefUtil.Function.putData("l", 8L);
        SPrefUtil.Function.putData("b", true);
        SPrefUtil.Function.putData("s", "text");
        SPrefUtil.Function.putData("set", set);

        // The default's type picks the type that comes back; the expected values are boxed so
        // assertEquals compares objects, where Long 8 against Integer 8 would fail.
        assertEquals(Integer.valueOf(7), SPrefUtil.Function.getData("i", 0));
        assertEquals(Float.valueOf(1.5f), SPrefUtil.Function.getData("f", 0f));
        assertEquals(Long.valueOf(8L), SPrefUtil.Function.getData("l", 0L));
        assertEquals(Boolean.TRUE, SPrefUtil.Function.getData("b", false));
        assertEquals("text", SPrefUtil.Function.getData("s", ""));
        assertEquals(set, SPrefUtil.Function.getData("set", null));
        // A key never written gives back the default passed in.
        assertEquals("def", SPrefUtil.Function.getData("absent", "def"));
    }

    @Test
    public void objectsRoundTripAsJson() {
        User u = new User();
        u.name = "张三";
        u.age = 30;
        SPrefUtil.Function.putData("USER_INFO", u);

        String json = SPrefUtil.Function.getData("USER_INFO", "");
        assertTrue(json, json.contains("\"name\":\"张三\""));
        // The three-argument form parses the stored JSON into the given class.
        User back = SPrefUtil.Function.getData("USER_INFO", null, User.class);
        assertEquals("张三", back.name);
        assertEquals(30, back.age);
        assertEquals("张三", GsonUtil.<User>Str2Bean(json, User.class).name);
        // a JSON array (a list saved with Bean2Str) comes back as a List of the given class
        List<User> list = GsonUtil.Str2Bean(GsonUtil.Bean2Str(Arrays.asList(u, u)), User.class);
        assertEquals(2, list.size());
        // Index 1 shows the second array element was parsed too, not just the first.
        assertEquals(30, list.get(1).age);
    }

    @Test
    public void removeAndClearDropValues() {
        SPrefUtil.Function.putData("a", "1");
        SPrefUtil.Function.putData("b", "2");
        SPrefUtil.Function.removeData("a");
        assertFalse(SPrefUtil.Function.containData("a"));
        assertTrue(SPrefUtil.Function.containData("b"));

        SPrefUtil.Function.clearData();
        assertFalse(SPrefUtil.Function.containData("b"));
        // After clearData a cleared key gives the null default.
        assertNull(SPrefUtil.Function.getData("b", null));
    }
}
