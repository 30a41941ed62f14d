package com.evdazo.f3.android;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Idles the main looper until the condition holds (at most 5 s). */
public class Wait {
	public static void until(BooleanSupplier done) throws InterruptedException {
		// Up to 100 rounds of a 50 ms sleep plus a main looper idle, about 5 s; stops early once
		// done holds.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition still does not hold after the last round.
		assertTrue(done.getAsBoolean());
	}
}
