package com.garvolix;

import com.talvalia.smile.utils.SPrefUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;

import backend.BackendServer;

/**
 * For tests and the start: runs the backend stand-in (stubs/backend) in-process on the port of the app's
 * R.string.server_url, seeded from stubs/backend/seed.json, and waits for the app's requests to be answered.
 */
public final class Backend {

    public interface Check {
        boolean ok();
    }

    /**
     * Starts a fresh server. The app's saved data (SPrefUtil, whose preferences outlive a test) is cleared too,
     * so no user saved against an earlier server is left logged in.
     */
    public static BackendServer start() throws Exception {
        SPrefUtil.Function.clearData();
        // ButterKnife takes no tap until the main looper has run the one before; a test that ended first would
        // leave every later test's taps refused, since the sandbox keeps static fields between tests.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        int port = new URL(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        BackendServer server = new BackendServer(port, "stubs/backend/seed.json");
        server.start();
        return server;
    }

    /** Runs the main looper until check holds, at most about 5 s; returns whether it held. */
    public static boolean waitFor(Check check) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (check.ok()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** Runs the main looper for about a second, so answers to the requests sent so far arrive. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }
}
