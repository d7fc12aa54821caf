package com.ibm.csm.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.Entity;
import com.ibm.csm.common.iface.EmailManagerInterface;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;

import java.io.File;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the server in this JVM (CSMTestServer), then drives the session manager through
 * CSMClient over the real SSL socket. No licence file is installed, so
 * the licence check refuses the new session.
 */
public class CSMServerRoundTripTest {

	private static final String USER = CSMTestServer.USER;
	private static final String PASSWORD = CSMTestServer.PASSWORD;

	private static int port;

	@BeforeClass
	public static void startServer() throws Exception {
		CSMTestServer.start();
		port = CSMTestServer.port;
	}

	@AfterClass
	public static void stopServer() {
		CSM.getCSM().shutdown();
	}

	@Test
	public void loginAndSessionCommandsBehindTheLicenceCheck() throws Exception {
		CSMClient client = new CSMClient("127.0.0.1", port, USER, PASSWORD);
		try {
			SessionMgrInterface sm = client.getSessionMgr();
			assertTrue(sm.checkCompatibility(CSMClient.CSMAPI_VERSION).isSuccessful());

			// the copy type exists, so the refusal below comes from the licence check
			Class.forName("com.ibm.csm.common.policy.rules.FCRules");
			CmdResult created = sm.createSession("rtSess", "FC", "round trip");
			assertEquals("IWNR1178E", created.getMsgKey());
			assertFalse(sm.queryLicense().isSuccessful());

			assertFalse(String.valueOf(sm.getSessionOverviews()), String.valueOf(sm.getSessionOverviews()).contains("rtSess"));
			assertFalse(sm.getSessionInfo("rtSess").isSuccessful());
			assertFalse(sm.destroySession("rtSess").isSuccessful());
		} finally {
			client.shutdown();
		}
	}

	@Test
	public void emailRecipientsAreKeptByTheServer() throws Exception {
		CSMClient client = new CSMClient("127.0.0.1", port, USER, PASSWORD);
		try {
			EmailManagerInterface email = client.getEmailMgr();
			assertTrue(email.addEmailRecipient("ops@example.com").isSuccessful());
			assertFalse(email.addEmailRecipient("not-an-address").isSuccessful());
			assertEquals(Arrays.asList("ops@example.com"), new ArrayList<String>(email.getEmailRecipients().getAddresses()));
			// no SMTP server is set, so no alert goes out
			assertFalse(email.testEmailAlert().isSuccessful());
		} finally {
			client.shutdown();
		}
	}

	/** A search of the element catalog by alive status returns the elements of that status alone. */
	@Test
	public void elementSearchByAliveStatus() throws Exception {
		CSM.getECMgr().createElement(new Element[] {new Element("RT:BOX:UP", null, "up", "BOX", "RT", true, 0, ""),
				new Element("RT:BOX:DOWN", null, "down", "BOX", "RT", false, 0, "")});
		CSMClient client = new CSMClient("127.0.0.1", port, USER, PASSWORD);
		try {
			Hashtable<String, String> search = new Hashtable<String, String>();
			search.put("isAlive", "false");
			Entity[] found = client.getECMgr().getElement(search).getEntities();
			assertEquals(1, found.length);
			assertEquals("RT:BOX:DOWN", ((Element) found[0]).getElementID());
		} finally {
			client.shutdown();
		}
	}

	/** A client that has gone (a stopped GUI) keeps its event registration: nothing is sent to it. */
	@Test
	public void noEventGoesToAClientThatHasGone() throws Exception {
		CSMClient gone = new CSMClient("127.0.0.1", port, USER, PASSWORD);
		gone.getSessionMgr().addLogEventListener(event -> { });
		gone.shutdown();
		Thread.sleep(1000);
		File trace = new File(CSMTestServer.root, "csmTrace.log");
		int before = Files.readAllBytes(trace.toPath()).length;
		CSMClient client = new CSMClient("127.0.0.1", port, USER, PASSWORD);
		try {
			// the refusal is a logged message, which goes to every log listener
			assertEquals("IWNR1178E", client.getSessionMgr().createSession("goneSess", "FC", "").getMsgKey());
		} finally {
			client.shutdown();
		}
		Thread.sleep(1000);
		String added = new String(Files.readAllBytes(trace.toPath())).substring(before);
		assertFalse(added, added.contains("sendAnswerOrEvent"));
	}

	/** A server that is shut down stops listening for clients; the next getCSM starts it again. */
	@Test
	public void shutdownEndsTheClientListener() throws Exception {
		CSM.getCSM().shutdown();
		try {
			for (int i = 0; listenerAlive(); i++) {
				assertTrue("the client listener still runs", i < 50);
				Thread.sleep(100);
			}
		} finally {
			CSM.getCSM();
		}
		CSMClient client = new CSMClient("127.0.0.1", port, USER, PASSWORD);
		client.shutdown();
	}

	private static boolean listenerAlive() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if ("ConnListener".equals(t.getName())) {
				return true;
			}
		}
		return false;
	}

	/** The client port reads no class that the parcels do not carry; a login after it still passes. */
	@Test
	public void clientPortRefusesAnotherClass() throws Exception {
		String added = CSMTestServer.sendOverTls(port, new URI("x"));
		assertTrue(added, added.contains("java.io.InvalidClassException: filter status: REJECTED"));
		new CSMClient("127.0.0.1", port, USER, PASSWORD).shutdown();
	}

	/** A client that connects and sends nothing does not keep the next client from logging in. */
	@Test
	public void silentClientDoesNotStopTheNextLogin() throws Exception {
		Socket silent = new Socket("127.0.0.1", port);
		FutureTask<CSMClient> login = new FutureTask<CSMClient>(() -> new CSMClient("127.0.0.1", port, USER, PASSWORD));
		new Thread(login).start();
		try {
			login.get(60, TimeUnit.SECONDS);
		} finally {
			silent.close();
			login.get().shutdown();
		}
	}

	/** The message log names each message once: the bundle texts begin with their key. */
	@Test
	public void messageLogShowsTheStartMessage() throws Exception {
		String log = new String(Files.readAllBytes(new File(CSMTestServer.root, "csmMessage.log").toPath()));
		assertTrue(log, log.contains("]  IWNR1900I The replication server version "));
	}
}
