/*
 * Tests that Timer notifies observers with OBSERVER_ARG each time its timeout passes without a
 * restart, and that its thread ends after shutdown, even when shutdown comes before start.
 */
package com.mitebex.foundation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TimerTest
{
	@Test
	public void notifiesWhenTheTimeoutPassesWithoutARestartUntilShutdown() throws Exception
	{
		final AtomicInteger count = new AtomicInteger();
		Timer timer = new Timer();
		timer.setTimeout(300);
		timer.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				if (Timer.OBSERVER_ARG.equals(arg)) count.incrementAndGet();
			}
		});
		timer.start();

		// Twelve restarts 50 ms apart span about 600 ms, twice the 300 ms timeout, yet no gap
		// reaches it, so no notification may have fired.
		for (int i = 0; i < 12; i++) {
			Thread.sleep(50);
			timer.restart();
		}
		assertEquals(0, count.get());

		// Waiting up to five seconds for two notifications shows the timer keeps firing after each
		// timeout, not only once.
		long deadline = System.currentTimeMillis() + 5000;
		while (count.get() < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20);
		assertTrue(count.get() >= 2);

		timer.shutdown();
		deadline = System.currentTimeMillis() + 5000;
		while (timer.isAlive() && System.currentTimeMillis() < deadline) Thread.sleep(20);
		assertFalse(timer.isAlive());
	}

	@Test
	public void aShutdownBeforeTheThreadRunsStopsIt() throws Exception
	{
		Timer timer = new Timer();
		timer.setTimeout(50);
		// A shutdown before start must still make the thread end; the finally repeats it so a
		// running timer cannot outlive the test.
		timer.shutdown();
		timer.start();
		try {
			long deadline = System.currentTimeMillis() + 2000;
			while (timer.isAlive() && System.currentTimeMillis() < deadline) Thread.sleep(20);
			assertFalse(timer.isAlive());
		}
		finally {
			timer.shutdown();
		}
	}
}
