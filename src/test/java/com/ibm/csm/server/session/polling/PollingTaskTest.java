package com.ibm.csm.server.session.polling;

import static org.junit.Assert.assertFalse;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/**
 * PollingManager.startup runs each task that shutdown stopped again on a new thread.
 */
public class PollingTaskTest {

	@Test
	public void aLoopStillInItsTaskEndsWhenTheTaskIsStartedAgain() throws Exception {
		final Set<Thread> pollers = ConcurrentHashMap.newKeySet();
		final CountDownLatch release = new CountDownLatch(1);
		PollingTask task = new PollingTask("PollingTaskTest", 1, "pollingtasktest") {
			protected void executeTask() {
				pollers.add(Thread.currentThread());
				try {
					release.await();
				} catch (InterruptedException e) {
				}
			}
		};
		Thread restarted = new Thread(task);
		try {
			while (!pollers.contains(task)) {
				Thread.sleep(50);
			}
			// shutdown while the first loop is still in its task, then start the task again
			task.shutdown();
			restarted.start();
			while (!pollers.contains(restarted)) {
				Thread.sleep(50);
			}
			release.countDown();
			task.join(5000);
			assertFalse("the first loop polls on beside the new one", task.isAlive());
		} finally {
			release.countDown();
			task.shutdown();
			restarted.join(5000);
		}
	}
}
