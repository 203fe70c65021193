package com.jaltevia.ntstestpreparation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jaltevia.ntstestpreparation.activities.MainActivity;
import com.jaltevia.ntstestpreparation.activities.Splash;
import com.jaltevia.ntstestpreparation.common.Utills;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Static because Robolectric creates the activity itself, so the config cannot be passed to a
     * constructor.
     */
    private static String config;

    /** A splash whose config fetch answers with the given text, as the remote file would. */
    public static class ConfiguredSplash extends Splash {
        @Override
        protected String HTTPGetCall(String UrlPass) {
            // The URL is ignored: every fetch gets the same text.
            return config;
        }
    }

    @After
    public void restoreServer() {
        Utills.MAIN_BASE = "http://localhost:8765/";
        Utills.reAssignServerValues();
    }

    private static Splash runSplash(String remoteConfig) {
        config = remoteConfig;
        Splash splash = Robolectric.buildActivity(ConfiguredSplash.class).setup().get();
        // Two seconds of looper time covers the splash delay; the last test shows 1999 ms is not
        // enough.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Looping.until("the config to be read", () -> Utills.MAIN_BASE.equals("http://localhost:9999/"));
        return splash;
    }

    @Test
    public void theConfigPointsEveryUrlAtItsServer() {
        Splash splash = runSplash("{\"NTS\": [\"http://localhost:9999/\", false]}");
        assertEquals("http://localhost:9999/api/subjects", Utills.URL_COURSE);
        assertEquals("http://localhost:9999/images/", Utills.ServerImage_Url);
        Looping.until("the main screen to open", () -> shadowOf(splash).peekNextStartedActivity() != null);
    }

    @Test
    public void aNewerWebVersionAsksForTheUpdateInsteadOfOpeningTheMainScreen() {
        // Together with the next test, "1.22" counts as newer than the app while "1.3" does not.
        // That ordering only holds if minor numbers are compared as whole numbers (22 > 3), not as
        // decimals or as text.
        Splash splash = runSplash("{\"NTS\": [\"http://localhost:9999/\", true, \"1.22\"]}");
        Looping.until("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // While the update dialog is shown, no activity has been started.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void anOlderWebVersionWithAShorterMinorNumberOpensTheMainScreen() {
        Splash splash = runSplash("{\"NTS\": [\"http://localhost:9999/\", true, \"1.3\"]}");
        Looping.until("the main screen to open", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void splashFallsThroughToTheMainScreenWhenTheConfigIsUnreachable() {
        // The plain Splash uses its own HTTPGetCall; when the fetch fails, it still moves on once
        // the delay has passed.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());

        // The main screen starts neither before 2000 ms nor later than the last millisecond of the
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Looping.until("the main screen to open", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
