/*
 * Checks that TtsSingleton reports synthesis through its listeners. Registering the same listener
 * twice must still give one call per event. A short text must give begin, full buffer and progress
 * over its whole range, then completion code 0, with isSpeaking true right after speak and false
 * once the main looper has run. An empty text must end in a single non-zero completion.
 */
package com.talvalia.smile.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talvalia.smile.utils.InitUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TtsSingletonTest {

    @Test
    public void speakReportsTheSynthesisCallbacksToItsListeners() {
        InitUtil.mAppContext = RuntimeEnvironment.getApplication();
        final List<String> calls = new ArrayList<>();
        TtsSingleton.ITtsListener listener = new TtsSingleton.ITtsListener() {
            public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
                calls.add("buffer " + percent + " " + beginPos + "-" + endPos);
            }

            public void onSpeakPaused() {
                calls.add("paused");
            }

            public void onSpeakResumed() {
                calls.add("resumed");
            }

            public void onSpeakProgress(int percent, int beginPos, int endPos) {
                calls.add("progress " + percent + " " + beginPos + "-" + endPos);
            }

            public void onCompleted(int errorCode) {
                calls.add("completed " + errorCode);
            }

            public void onEvent(int eventType, int arg1, int arg2) {
                calls.add("event");
            }

            public void onSpeakBegin() {
                calls.add("begin");
            }
        };
        TtsSingleton tts = TtsSingleton.getInstance();
        tts.registerListener(listener);
        tts.registerListener(listener); // kept once
        try {
            tts.speak("您好,欢迎");
            assertTrue(tts.isSpeaking());
            // The callbacks are posted to the main looper, so nothing is recorded until idle()
            // runs them.
            shadowOf(Looper.getMainLooper()).idle();
            // The range 0-5 spans the whole five-character text, and each event appears once even
            // though the listener was registered twice.
            assertEquals(Arrays.asList("begin", "buffer 100 0-5", "progress 100 0-5", "completed 0"), calls);
            assertFalse(tts.isSpeaking());

            // A failed synthesis reaches the listeners as its error code.
            calls.clear();
            tts.speak("");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, calls.size());
            assertTrue(calls.get(0).startsWith("completed "));
            // The exact error code is not fixed; it only has to be non-zero.
            assertNotEquals("completed 0", calls.get(0));
        } finally {
            // Unregistering in finally keeps the shared singleton from calling this listener
            // during other tests.
            tts.unregisterListener(listener);
        }
    }
}
