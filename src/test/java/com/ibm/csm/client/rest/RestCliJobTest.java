package com.ibm.csm.client.rest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.csm.common.policy.rules.FCRules;
import com.ibm.csm.common.results.query.HAStatusResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMTestServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.rest.RestServerStandIn;

/**
 * The command-line client in REST mode (RmCli -rest) against the server (CSMTestServer) through the
 * stand-in of its REST interface: it logs in, lists the sessions, shows the server's error for an
 * unknown session, the role pairs and details of a stored one, and makes a log package; a wrong
 * password ends in the client's login failure. Its HA status (the server's message only)
 * gives the HA commands their choice.
 */
public class RestCliJobTest {

	private static RestServerStandIn rest;
	private static int restPort;

	@BeforeClass
	public static void start() throws Exception {
		CSMTestServer.start();
		restPort = CSMTestServer.freePort();
		rest = new RestServerStandIn("127.0.0.1", CSMTestServer.port);
		rest.start(restPort);
	}

	@AfterClass
	public static void stop() {
		// Shut down in reverse order of start: the REST front first, then the server behind it.
		rest.stop();
		CSM.getCSM().shutdown();
	}

	/** Runs RmCli -rest as the server's user with the given password. */
	private static String cli(int expectedRc, String password, String... command) throws Exception {
		// Every call goes to the REST port as the server's user. Only the password varies, so the
		// failed-login case can use this helper too.
		List<String> args = new ArrayList<String>(Arrays.asList("-rest", "-port", Integer.toString(restPort),
				"-username", CSMTestServer.USER, "-password", password));
		args.addAll(Arrays.asList(command));
		return CSMTestServer.rmCli(expectedRc, CSMTestServer.root.getPath(), Collections.<String, String>emptyMap(), "",
				args.toArray(new String[0]));
	}

	@Test
	public void cliLogsInListsSessionsAndShowsTheServersError() throws Exception {
		String out = cli(0, CSMTestServer.PASSWORD, "lssess");
		assertTrue(out, out.contains("There are no sessions."));
		out = cli(0, CSMTestServer.PASSWORD, "showsess", "nosuch");
		assertTrue(out, out.contains("IWNR1502E"));
		out = cli(0, CSMTestServer.PASSWORD, "lspair", "-rolepair", "H1-T1", "nosuch");
		assertTrue(out, out.contains("IWNR1541E"));
		// the role pairs of a stored session carry their time stamps and consistency group names
		CSMTestServer.storeSession("fc1", new FCRules());
		// This call has no -rest, so setrolepaircg goes straight to the server's port. Only the
		// listing afterwards goes through REST.
		CSMTestServer.rmCli(0, CSMTestServer.root.getPath(), Collections.<String, String>emptyMap(), "", "-port",
				Integer.toString(CSMTestServer.port), "-username", CSMTestServer.USER, "-password", CSMTestServer.PASSWORD,
				"setrolepaircg", "-quiet", "-rolepair", "H1-T1", "-cgname", "cg1", "fc1");
		out = cli(0, CSMTestServer.PASSWORD, "lsrolepairs", "fc1");
		// (?s) lets .* span lines. The cgname header ends one line, and cg1 ends a later line
		// after a space.
		assertTrue(out, out.contains("H1-T1") && out.contains("n/a") && out.matches("(?s).*cgname\n.* cg1\n.*"));
		// the session's details carry its sites and the server's message
		out = cli(0, CSMTestServer.PASSWORD, "showsess", "fc1");
		assertTrue(out, out.matches("(?s).*location +Site1\n.*") && out.contains("IWNR1500I"));
		// the server makes the log package where its diagnostics settings say
		String root = CSMTestServer.root.getPath();
		// The settings file is written before mklogpkg. The package then lands in root/packages,
		// which must end up holding exactly one file.
		CSMTestServer.write(new File(root, "properties/Diagnostics.properties"), "sourcedir=" + root + "/properties\ntargetdir="
				+ root + "/packages\n");
		out = cli(0, CSMTestServer.PASSWORD, "mklogpkg");
		assertTrue(out, out.contains("IWNR1198I") && new File(root, "packages").list().length == 1);
		// A wrong password ends with rc 8. The message names restPort, which shows that the login
		// went through the REST port.
		out = cli(8, "not-the-password", "lssess");
		assertTrue(out, out.contains("port " + restPort + " failed"));
	}

	@Test
	public void haStatusOverRestListsNoServersAndOffersTheStandbyCommands() throws Exception {
		// the HA commands (setstdby, setasstdby, ...) choose from these before they run
		HAStatusResult status = new CSMRestClient("127.0.0.1", restPort, CSMTestServer.USER, CSMTestServer.PASSWORD)
				.getHAMgr().getHAStatus();
		// assertArrayEquals compares position by position, so the order of the commands is part of
		// the check.
		assertArrayEquals(new String[] { "Define Standby", "Set this Server as Standby" }, status.getCommands(null));
	}
}
