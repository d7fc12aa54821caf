package com.ibm.csm.server.communication;

import static org.junit.Assert.assertSame;

import com.ibm.csm.common.communication.CSMEvent;
import com.ibm.csm.server.CSMTestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Events reach each listener in order on the event service's threads.
 */
public class EventServiceTest {

	/** An event of its own, so that no other listener hears it. */
	public static final class TestEvent extends CSMEvent {
		private static final long serialVersionUID = 1L;
	}

	@BeforeClass
	public static void logs() throws Exception {
		// the server's logs, which the event threads write to, go to a directory of their own
		File root = Files.createTempDirectory("events").toFile();
		// Slashes are used because the properties file reads a backslash as an escape.
		String dir = root.getPath().replace('\\', '/');
		CSMTestServer.write(new File(root, "properties/rmserver.properties"), "log.fileDir=" + dir + "\nmessage.fileDir=" + dir + "\n");
		// This is set before the test first uses EventService, whose threads write to these logs.
		System.setProperty("server.root", root.getPath());
	}

	@Test(timeout = 60000)
	public void aListenerThatFailsOnOneEventStillGetsTheNext() throws Exception {
		final BlockingQueue<CSMEvent> heard = new LinkedBlockingQueue<CSMEvent>();
		InternalEventListener listener = new InternalEventListener() {
			public void event(CSMEvent evt) {
				heard.add(evt);
				// Only the first event throws. The listener must still be called for the second.
				if (heard.size() == 1) {
					throw new IllegalStateException("the first event fails");
				}
			}
		};
		EventService.register(TestEvent.class, null, listener);
		try {
			TestEvent first = new TestEvent();
			TestEvent second = new TestEvent();
			EventService.postEvent(first);
			EventService.postEvent(second);
			// Each poll waits at most 10 s, and a missing event gives null and fails the
			// assertion. The order of the two events is checked as well.
			assertSame(first, heard.poll(10, TimeUnit.SECONDS));
			assertSame(second, heard.poll(10, TimeUnit.SECONDS));
		} finally {
			// The listener is unregistered in finally so that it does not outlive the test.
			EventService.unregister(listener);
		}
	}
}
