package com.ibm.storage.ess.ni.sa;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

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
		Files.write(new File(dir, "cmd").toPath(), "help\nquit\n".getBytes());
		File printed = new File(dir, "run.out");
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			NISASystemCommand.class.getName()).directory(dir).redirectErrorStream(true).redirectOutput(printed).start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertTrue(new String(Files.readAllBytes(printed.toPath())).contains("rc = 0"));
		assertTrue(new String(Files.readAllBytes(new File(dir, "out").toPath())).contains("Commands may be abbreviated"));
	}
}
