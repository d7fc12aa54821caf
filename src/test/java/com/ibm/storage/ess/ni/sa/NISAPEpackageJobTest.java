package com.ibm.storage.ess.ni.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.csm.server.CSMTestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.Test;

/**
 * collectSMClogs: the service logs under the home folder (REEF_HOME: its own log and the remote
 * support log), the install log beside it, the command-line client's log in the user's home and the
 * interface server's log under ESSNI_HOME are packed into one zip in the home's send folder.
 */
public class NISAPEpackageJobTest
{
	@Test
	public void serviceLogsArePackedIntoTheSendFolder() throws Exception
	{
		// A throwaway install tree; each log holds one line with its own path.
		File dir = Files.createTempDirectory("pepackage").toFile();
		String[] logs = { "sa/logs/IBMRemoteClient.log.0", "install/install.log", "user/dscli/log/dscli.log",
			"essni/logs/server/niServer.log" };
		for (String log : logs)
		{
			new File(dir, log).getParentFile().mkdirs();
			Files.write(new File(dir, log).toPath(), (log + "\n").getBytes());
		}
		File send = new File(dir, "sa/send");
		send.mkdirs();
		Map<String, String> env = new HashMap<String, String>();
		// The environment points the tool at the tree. The JAVA_HOME folder is never created.
		env.put("REEF_HOME", dir + "/sa");
		env.put("ESSNI_HOME", dir + "/essni");
		env.put("JAVA_HOME", dir + "/gui/java");
		// user.home is redirected so the command-line client's log is taken from the tree, not the
		// real home folder.
		String out = CSMTestServer.run(0, dir, env, "", CSMTestServer.java("-Duser.home=" + dir + "/user", NISAPEpackage.class.getName(),
			"x", "collectSMClogs", "Acme Co"));
		assertTrue(out, out.contains("RC=0"));
		File[] zips = send.listFiles();
		assertEquals(1, zips.length);
		// The name argument appears with its space as an underscore, padded with underscores to 15
		// characters. The last numeric field is 12 digits.
		assertTrue(zips[0].getName().matches("21079220000000\\.Acme_Co________\\.00000\\.000\\.000\\.\\d{12}\\.smc\\.zip"));
		List<String> entries = new ArrayList<String>();
		try (ZipFile zip = new ZipFile(zips[0]))
		{
			zip.stream().forEach(e -> entries.add(e.getName()));
		}
		// Sorted, so the assertion does not depend on the order of entries in the zip.
		Collections.sort(entries);
		// SA/NISA.log.0 is not created by the test; it is the tool's own log, written during the
		// run.
		assertEquals("[DSCLI/dscli.log, ESSNI/server/niServer.log, Install/install.log, Remote/IBMRemoteClient.log.0, SA/NISA.log.0]",
			entries.toString());
	}
}
