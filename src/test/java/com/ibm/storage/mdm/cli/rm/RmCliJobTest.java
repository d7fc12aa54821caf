package com.ibm.storage.mdm.cli.rm;

import static org.junit.Assert.assertTrue;

import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMTestServer;

import java.io.File;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The command-line client against the server (CSMTestServer): how it finds the user's
 * credentials when the command line gives none.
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
		assertTrue(out, out.endsWith(CSMTestServer.USER + "\n"));
	}
}
