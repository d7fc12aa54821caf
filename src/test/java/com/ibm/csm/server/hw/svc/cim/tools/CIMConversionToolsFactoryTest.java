package com.ibm.csm.server.hw.svc.cim.tools;

import static org.junit.Assert.assertNotNull;

import com.ibm.csm.server.hw.VersionInfo;
import com.ibm.csm.server.hw.svc.cim.SVCConfigurables;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.sblim.wbem.cim.CIMNameSpace;
import org.sblim.wbem.client.CIMClient;

/**
 * Every CIM call on a cluster first gets the conversion tools of its location; they are stored
 * once the cluster's profile version is known.
 */
public class CIMConversionToolsFactoryTest {

	@Test
	public void aReaderThatMissedToolsStoredBeforeItsWaitGetsThemAtOnce() throws Exception {
		// A new String is a distinct object from any equal literal, so the monitor held below
		// belongs to this test's key alone.
		final String location = new String("127.0.0.1:15989");
		final CIMConversionTools[] found = new CIMConversionTools[1];
		Thread reader = new Thread(() -> {
			try {
				found[0] = CIMConversionToolsFactory.getConversionTools(location);
			} catch (ProfileTimeoutException e) {
				// found stays null
			}
		});
		// As a daemon, a reader left in its wait cannot keep the JVM alive after the bounded join
		// gives up.
		reader.setDaemon(true);
		Field locks = CIMConversionToolsFactory.class.getDeclaredField("awaitingUpdateLocks");
		locks.setAccessible(true);
		VersionInfo info = new VersionInfo();
		info.addComponent(SVCConfigurables.CopyServicesProfileName, "1.2.0");

		// the reader waits on the location itself: holding it keeps the reader from its wait
		// until the profile is stored
		synchronized (location) {
			reader.start();
			// This waits until the reader has registered its lock but is kept from waiting. The
			// profile is then stored in that gap, which is the missed-notify case under test. It
			// also stops if the reader has died.
			while (reader.isAlive() && !((Map) locks.get(null)).containsKey(location)) {
				Thread.sleep(10);
			}
			CIMConversionToolsFactory.updateCopyServicesProfileInformation(
					new CIMClient(new CIMNameSpace("http://127.0.0.1:15989", "root/ibm"), null, null), info);
		}
		// The join is bounded: a reader that never wakes leaves found[0] null, and the assertion
		// fails instead of hanging.
		reader.join(10000);
		assertNotNull(found[0]);
	}
}
