package com.ibm.storage.ess.ni.sa;

import static org.junit.Assert.assertTrue;

import com.ibm.csm.server.CSMTestServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The ftp job: run in a working folder, the tool feeds the file cmd to ftp and writes its output to
 * the file out (commands that need no network).
 */
public class NISASystemCommandJobTest
{
	@Test
	public void ftpRunsTheCommandFileIntoOut() throws Exception
	{
		File dir = Files.createTempDirectory("ftp").toFile();
		// help and quit need no network, and ftp's help output contains the expected text.
		Files.write(new File(dir, "cmd").toPath(), "help\nquit\n".getBytes());
		// Run in dir, because cmd is read from, and out written to, the working folder.
		String out = CSMTestServer.run(0, dir, CSMTestServer.java(NISASystemCommand.class.getName()));
		assertTrue(out, out.contains("rc = 0"));
		assertTrue(new String(Files.readAllBytes(new File(dir, "out").toPath())).contains("Commands may be abbreviated"));
	}
}
