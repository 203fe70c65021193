/*
 * Polls a condition for a test, alternating looper time with real time until the condition holds
 * or a deadline passes.
 */
package com.jaltevia.ntstestpreparation;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: network replies and background work reach it. */
public final class Looping {
    private Looping() {
    }

    public static void until(String what, BooleanSupplier condition) {
        // A 15-second real-time deadline; a failure names what was awaited.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The real sleep lets threads outside the looper, such as network work, move on
                // between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
