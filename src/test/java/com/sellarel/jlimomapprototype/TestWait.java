package com.sellarel.jlimomapprototype;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Waits for the app's work on other threads (server calls) while the main looper runs what they post back. */
public final class TestWait {

    /** Idles the main looper every 20 ms, at most rounds times, until the condition holds; tells whether it does. */
    public static boolean waitFor(int rounds, BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before idling, so one that is already true returns at once.
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Checked again after the last round. With a condition that never holds this is a fixed
        // pause of rounds × 20 ms, e.g. 25 rounds ≈ 0.5 s.
        return condition.getAsBoolean();
    }
}
