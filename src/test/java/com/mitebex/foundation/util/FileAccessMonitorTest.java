/*
 * Runs a FileAccessMonitor on its own thread against a temporary file. It checks that observers
 * get the File as argument once the file is deleted, and that stopRunning ends the thread.
 */
package com.mitebex.foundation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileAccessMonitorTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void tellsItsObserversWhenTheFileDisappearsUntilStopped() throws Exception
	{
		File file = folder.newFile("watched");
		final BlockingQueue seen = new ArrayBlockingQueue(100);
		FileAccessMonitor monitor = new FileAccessMonitor(file.getPath());
		monitor.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				seen.offer(arg);
			}
		});
		Thread thread = new Thread(monitor);
		thread.start();

		// No notification may arrive in the first 1.5 seconds while the file exists; the wait also
		// gives the monitor time to start before the delete.
		assertNull(seen.poll(1500, TimeUnit.MILLISECONDS));
		file.delete();
		// The argument must equal a File with the same path and arrive within five seconds.
		assertEquals(file, seen.poll(5, TimeUnit.SECONDS));

		// stopRunning must make the run loop exit, so join returns within five seconds with the
		// thread dead.
		monitor.stopRunning();
		thread.join(5000);
		assertFalse(thread.isAlive());
	}
}
