/*
 * Smoke run that starts GameServer and launches UnityPlayerActivity. It then alternates 100 ms of
 * real sleep with 100 ms of main-looper clock fifty times, about 5 s of each, and prints every
 * message logged under tag Unity. It asserts nothing, so it fails only on an exception, and the
 * server is stopped even then.
 */
package com.action.hero.spin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start: the game screen launched the way Android does, against the server stand-in.
 * Run: mvn -B -q test -Dtest=StartGame -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        GameServer server = GameServer.start();
        try {
            Robolectric.buildActivity(UnityPlayerActivity.class).setup();
            for (int i = 0; i < 50; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
                System.out.println("Unity got: " + item.msg);
            }
        } finally {
            server.stop();
        }
    }
}
