package com.ibm.csm.server.session;

import org.junit.Test;

/**
 * A server that starts as an HA standby creates its session manager but starts it only at
 * takeover; when the active's sync begins, the standby stops it (CSM.haStartStandbySync).
 */
public class SessionMgrShutdownTest {

	@Test
	public void aSessionManagerThatNeverStartedStopsWithoutAnError() {
		new SessionMgr().shutdown();
	}
}
