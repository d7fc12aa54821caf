package com.ibm.storage.mdm.cli.rm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.csm.common.policy.rules.MMRules;

import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMTestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The command-line client against the server (CSMTestServer): how it finds the user's
 * credentials when the command line gives none; commands of the interactive shell.
 */
public class RmCliJobTest {

	private static String port;

	@BeforeClass
	public static void start() throws Exception {
		CSMTestServer.start();
		port = Integer.toString(CSMTestServer.port);
	}

	@AfterClass
	public static void stop() {
		CSM.getCSM().shutdown();
	}

	@Test
	public void credentialsComeFromThePromptsOrTheAuthFileInTheEnvironmentsHome() throws Exception {
		// no auth file: each prompt reads one line of the piped input, the commands after them run
		String out = CSMTestServer.rmCli(0, CSMTestServer.root.getPath(), Collections.<String, String>emptyMap(),
				CSMTestServer.USER + "\n" + CSMTestServer.PASSWORD + "\nwhoami\nlssess\nlssessactions nosuch\nexit\n", "-port", port);
		assertTrue(out, out.contains("csmcli > " + CSMTestServer.USER + "\n") && out.contains("There are no sessions."));
		// lssessactions hands its session names on to the server
		assertTrue(out, out.contains("IWNR1527E The available commands of session nosuch could not be listed."));

		// the auth file in $HOME/csm-cli when the JVM's home folder does not exist
		File home = new File(CSMTestServer.root, "home");
		new File(home, "csm-cli").mkdirs();
		CSMTestServer.write(new File(home, "csm-cli/csmcli-auth.properties"),
				"username=" + CSMTestServer.USER + "\npassword=" + CSMTestServer.PASSWORD + "\n");
		out = CSMTestServer.rmCli(0, new File(CSMTestServer.root, "nosuchhome").getPath(),
				Collections.singletonMap("HOME", home.getPath()), "", "-port", port, "whoami");
		assertTrue(out, out.endsWith(CSMTestServer.USER + "\n") && out.contains("The password is now stored encrypted in the"
				+ " authentication file " + new File(home, "csm-cli/csmcli-auth.properties").getAbsolutePath() + "\n"));
	}

	/**
	 * Answers that are lists (lstasks, lshost) reach the client; a task that runs on demand shows
	 * so; showhost reads its -Port; a prompt reads the piped line after its command; role
	 * descriptions and policy words come from the client's texts; the server logs no client's
	 * disconnect as an error; chhost, which takes no old port, looks a host up by its IP alone.
	 */
	@Test
	public void shellCommandsOnAStoredSession() throws Exception {
		CSMTestServer.storeSession("mm1", new MMRules());
		String in = "lstasks\nmksnaptask -name t1 -action flash -pe_on_error no mm1\nlstasks\nlshost\n"
				+ "showhost -Port 5858 127.0.0.1\nchhost 127.0.0.2\nchsess -desc changed mm1\ny\nshowsess mm1\n"
				+ "lsrolescpset mm1\nlssessdetails mm1\nexit\n";
		String out = CSMTestServer.rmCli(0, CSMTestServer.root.getPath(), Collections.<String, String>emptyMap(), in,
				"-port", port, "-username", CSMTestServer.USER, "-password", CSMTestServer.PASSWORD);
		assertTrue(out, out.contains("No tasks were found.") && out.matches("(?s).* t1 +disabled +on demand .*")
				&& out.contains("No host connections were found.")
				&& out.contains("No host connection was found for 127.0.0.1.")
				&& out.contains("No host connection was found for 127.0.0.2."));
		assertTrue(out, out.matches("(?s).*desc +changed\n.*") && !out.contains("y is not a command"));
		assertTrue(out, out.contains("H2   Host volumes at site 2") && out.matches("(?s).*PLANNED_POLICY +Disabled .*"));
		Thread.sleep(2000); // the server sees the end of the client's stream after the client exits
		for (File f : CSMTestServer.root.listFiles((d, n) -> n.startsWith("csmTrace.log"))) {
			assertFalse(new String(Files.readAllBytes(f.toPath())).contains("ClientConnection run java.io.EOFException"));
		}
	}
}
