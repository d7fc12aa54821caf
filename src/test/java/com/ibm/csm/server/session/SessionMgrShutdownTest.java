package com.ibm.csm.server.session;

import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.withSettings;

import com.ibm.csm.server.db.SessionDBCmdHandler;

import org.junit.Test;
import org.mockito.MockMakers;
import org.mockito.MockedStatic;

/**
 * A server that starts as an HA standby creates its session manager but starts it only at
 * takeover; when the active's sync begins, the standby stops it (CSM.haStartStandbySync).
 */
public class SessionMgrShutdownTest {

	@Test
	public void aSessionManagerThatNeverStartedStopsNoPollerAndNoDriver() {
		// The inline mock maker replaces the static database handler, so any device lookup during
		// shutdown would count as an interaction, and none may happen.
		try (MockedStatic<SessionDBCmdHandler> db = mockStatic(SessionDBCmdHandler.class,
				withSettings().mockMaker(MockMakers.INLINE))) {
			new SessionMgr().shutdown();
			// the drivers the sync brought were never initialized here: none is looked up to be stopped
			db.verifyNoInteractions();
		}
	}
}
