/*
 * Helpers for the Robolectric tests. await alternates real sleeps, which let background threads
 * finish, with draining the main looper, which runs what they posted, and it fails the test after
 * 15 s. The logged readers turn ShadowLog entries into lists and exact-match counts. endProcess
 * clears the process-wide state that one launch leaves behind.
 */
package com.action.hero.spin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import de.greenrobot.event.EventBus;
import gameserver.GameServer;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Waits on the game's background work, and reads what Unity received. */
final class Robo {

    /** Runs the main looper while background work goes on, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            // The sleep comes before idling so that a reply on another thread can be posted first;
            // idle then runs it on the main looper, where most conditions become true.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** How many times Unity received this message. */
    static int unityGot(String message) {
        return logged("Unity", message);
    }

    /** How many times this message was logged under this tag. */
    static int logged(String tag, String message) {
        // Collections.frequency compares with equals, so only whole messages count; a line that
        // merely contains the text adds nothing.
        return Collections.frequency(logged(tag), message);
    }

    /** The messages logged under this tag, oldest first. */
    static List<String> logged(String tag) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            found.add(item.msg);
        }
        return found;
    }

    /**
     * As if the process ended: the server stops, its setting goes, and the next test's application
     * and screens are the only ones listening on EventBus.
     */
    static void endProcess(GameServer server, Object... screens) {
        EventBus.getDefault().unregister(MyApplication.instance);
        for (Object screen : screens) {
            // A null screen, such as one a test never built, is skipped.
            if (screen != null) {
                EventBus.getDefault().unregister(screen);
            }
        }
        server.stop();
        System.clearProperty("api.base.url");
    }
}
