package com.ibm.csm.migration.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.csm.migration.util.Utilities;
import com.ibm.csm.server.CSMTestServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * csmmigrate -t esscli: each task the script runs is read with "esscli show task" (the stand-in
 * stubs/bin/esscli, answering from the saved tasks in esscli-tasks.txt) and becomes session
 * scripts.
 */
public class EssCliConvertTest extends ConvertRun {

	@Test
	public void executedTasksBecomeSessionScripts() throws Exception {
		// The converter runs esscli from the directory named by esscli.install, so the stub and
		// its saved tasks go there.
		File install = dir.newFolder("esscli");
		File esscli = new File(install, "esscli");
		Files.copy(Paths.get("stubs/bin/esscli"), esscli.toPath());
		esscli.setExecutable(true);
		copySample("esscli-tasks.txt", install);
		// The properties file is written before convert, so the converter finds the stub's install
		// directory.
		CSMTestServer.write(new File(Utilities.getHomeDir(), "properties/csmmigrate.properties"),
				"esscli.install=" + install.getPath().replace('\\', '/') + "\n");

		String out = convert("esscli", "esscli.txt");
		assertTrue(out, out.contains("#mkpath -src ESS:2105.12345:LSS:10.0005 -tgt ESS:2105.67890:LSS:20.0085\n"));
		// The two spaces before the session name are part of the expected output.
		assertTrue(out, out.contains("mksess -cptype fc -desc \"Migrated FC Session\" defaultfc_esscli\n"
				+ "chsess -quiet -dspers yes -dsnocpy yes  defaultfc_esscli\n"
				+ "mkcpset -h1 ESS:2105.12345:VOL:1020 -t1 ESS:2105.12345:VOL:1120 defaultfc_esscli\n"));
		assertTrue(out, out.contains("mkcpset -h1 ESS:2105.12345:VOL:1001 -h2 ESS:2105.67890:VOL:2001 defaultmm_esscli\n"));
		assertTrue(out, out.endsWith("mksnmp -server snmphost\n"));
		// the opened Global Mirror session's LSS is removed on its device, named as dscli names it
		assertEquals("chsession -dev IBM.2105-12345 -lss 14 -action remove -volume 1400 07\n"
				+ "rmsession -dev IBM.2105-12345 -lss 14 07\n", output("esscli.out.defaultgm_esscli.dscli"));
	}
}
