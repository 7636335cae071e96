package com.action.hero.spin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.action.hero.spin.analytics.StatReporter;
import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    @Test
    public void gameScreenStartsWithUnityPlayerAndSplash() throws Exception {
        GameServer server = GameServer.start();
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(MyApplication.instance, RuntimeEnvironment.getApplication());
        FrameLayout layout = activity.findViewById(R.id.unity_player_layout);
        assertTrue(layout.getChildAt(0) instanceof UnityPlayer);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ProgressBar progress = activity.findViewById(R.id.progress_loading);
        TextView text = activity.findViewById(R.id.progress_text);
        assertTrue(progress.getProgress() >= 50);
        assertEquals(progress.getProgress() + "%", text.getText().toString());

        // The splash hides itself after ten seconds, running its bar up to 100%.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
        assertEquals("100%", text.getText().toString());

        // The screen reports the login once, with the signed environment flags.
        Robo.await(() -> !server.calls(StatReporter.SECONDARY_REPORT_PATH).isEmpty());
        server.stop();
        assertEquals(1, server.calls(StatReporter.SECONDARY_REPORT_PATH).size());
        assertFalse(server.calls(StatReporter.SECONDARY_REPORT_PATH).get(0).params.get("agf").isEmpty());
    }
}
