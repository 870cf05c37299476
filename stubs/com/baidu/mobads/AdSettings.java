// Stand-in for the Baidu mobads ad SDK (not served by any registry here): global ad settings; keeps what it is given.
package com.baidu.mobads;

public class AdSettings {
    private static boolean supportHttps;

    public static void setSupportHttps(boolean support) {
        supportHttps = support;
    }
}
