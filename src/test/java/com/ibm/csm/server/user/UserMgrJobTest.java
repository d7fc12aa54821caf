package com.ibm.csm.server.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.iface.EmailManagerInterface;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.security.roles.Monitor;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMTestServer;
import com.ibm.csm.server.db.SessionDBCmdHandler;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The user commands (mkuser, chuser, rmuser) as the command-line client sends them through
 * CSMClient to the server, which keeps the users in the user registry it logs them in against.
 */
public class UserMgrJobTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// One server serves the whole class. Users a test adds remain for the later tests, so each
		// test uses its own names.
		CSMTestServer.start();
	}

	@AfterClass
	public static void stopServer() {
		CSM.getCSM().shutdown();
	}

	/**
	 * Each call opens a new connection that the caller must shut down.
	 */
	private static CSMClient login(String user, String password) throws Exception {
		return new CSMClient("127.0.0.1", CSMTestServer.port, user, password);
	}

	/**
	 * This passes only if logging in or shutting down throws. fail raises an AssertionError, which
	 * is not an Exception, so the catch below lets it through.
	 */
	private static void assertLoginFails(String user, String password) {
		try {
			login(user, password).shutdown();
			fail(user + " logged in with " + password);
		} catch (Exception expected) {
		}
	}

	@Test
	public void addedUserLogsInChangesPasswordAndIsRemoved() throws Exception {
		CSMClient admin = login(CSMTestServer.USER, CSMTestServer.PASSWORD);
		try {
			UserMgrInterface users = admin.getUserMgr();
			assertEquals("IWNR4036I", users.addUser("alice", "firstPw1", new Monitor()).getMsgKey());
			CSMClient alice = login("alice", "firstPw1");
			// The user changes its own password over its own connection, and the old password must
			// stop working at once.
			assertEquals("IWNR4038I", alice.getUserMgr().changePassword("alice", "secondPw2").getMsgKey());
			alice.shutdown();
			assertLoginFails("alice", "firstPw1");
			login("alice", "secondPw2").shutdown();

			// Once the user is deleted, even its current password is refused.
			assertEquals("IWNR4037I", users.deleteUser("alice").getMsgKey());
			assertLoginFails("alice", "secondPw2");
		} finally {
			admin.shutdown();
		}
	}

	@Test
	public void existingAndMissingUsersAreRefused() throws Exception {
		CSMClient admin = login(CSMTestServer.USER, CSMTestServer.PASSWORD);
		try {
			UserMgrInterface users = admin.getUserMgr();
			// Adding an existing name is refused and leaves its password alone: the administrator
			// still logs in with the old one.
			assertEquals("IWNR4042E", users.addUser(CSMTestServer.USER, "otherPw1", new Monitor()).getMsgKey());
			login(CSMTestServer.USER, CSMTestServer.PASSWORD).shutdown();
			// Deleting an unknown user and changing its password give the same message.
			assertEquals("IWNR4021E", users.deleteUser("nobody").getMsgKey());
			assertEquals("IWNR4021E", users.changePassword("nobody", "otherPw1").getMsgKey());
		} finally {
			admin.shutdown();
		}
	}

	@Test
	public void emailAddressIsKeptAsTheEmailSettingsAre() throws Exception {
		CSMClient admin = login(CSMTestServer.USER, CSMTestServer.PASSWORD);
		try {
			UserMgrInterface users = admin.getUserMgr();
			assertEquals("IWNR1946I", users.setEmailAddress(CSMTestServer.USER, "admin@example.com").getMsgKey());
			// The address is stored as the property row user.email.<user> and is read back through
			// the same lookup as the heartbeat setting.
			assertEquals("admin@example.com", SessionDBCmdHandler.findPropertySetting("user.email." + CSMTestServer.USER));
			// An address that does not parse is refused and leaves the stored one unchanged.
			assertEquals("IWNR1982E", users.setEmailAddress(CSMTestServer.USER, "not-an-address").getMsgKey());
			assertEquals("admin@example.com", SessionDBCmdHandler.findPropertySetting("user.email." + CSMTestServer.USER));
		} finally {
			admin.shutdown();
		}
	}

	@Test
	public void monitorCannotWriteAPropertyRowThroughTheEmailManager() throws Exception {
		CSMClient admin = login(CSMTestServer.USER, CSMTestServer.PASSWORD);
		assertEquals("IWNR4036I", admin.getUserMgr().addUser("mona", "monaPw1", new Monitor()).getMsgKey());
		admin.shutdown();
		String heartbeat = SessionDBCmdHandler.findPropertySetting(SessionDBCmdHandler.HEARTBEAT_SETTING);
		// The subclass sends a raw set to the email manager, naming any property row, which the
		// client's own methods never do.
		var mona = new CSMClient("127.0.0.1", CSMTestServer.port, "mona", "monaPw1") {
			void set(String name, String value) throws Exception {
				syncCmd(new CommandParcel<>(EmailManagerInterface.class, "set", new CommandParameter<>(String.class, name),
						new CommandParameter<>(String.class, value)));
			}
		};
		try {
			mona.set(SessionDBCmdHandler.HEARTBEAT_SETTING, "changed");
			// Only the row is checked, not the answer: a monitor's set must leave the heartbeat
			// setting as it was.
			assertEquals(heartbeat, SessionDBCmdHandler.findPropertySetting(SessionDBCmdHandler.HEARTBEAT_SETTING));
		} finally {
			mona.shutdown();
		}
	}
}
