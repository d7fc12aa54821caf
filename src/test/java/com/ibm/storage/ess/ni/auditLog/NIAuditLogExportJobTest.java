package com.ibm.storage.ess.ni.auditLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.storage.ess.ni.agent.hmc.NISecurityServiceAgent;
import com.ibm.storage.ess.ni.results.NIAuditLogResultImpl;

import java.io.File;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;

/**
 * The audit-log export: the console's security service hands out a key and the port of the export
 * server (TCP 1755, opened by this test's own JVM on every interface of the machine: no namespace),
 * and the client fetches the audit log that the server's file handler writes (-DAuditLogFileProperty)
 * with that key.
 */
public class NIAuditLogExportJobTest
{
	@Test
	public void clientFetchesTheAuditLogWithTheHandedOutKey() throws Exception
	{
		File dir = Files.createTempDirectory("auditlog").toFile();
		// Both properties are set before the handler and the agent first run, so the log and the
		// databases land in the temp folder.
		System.setProperty("AuditLogFileProperty", dir + "/audit.log");
		System.setProperty("db2j.system.home", dir + File.separator);
		// An entry is written before the export so the fetched file has known content.
		NIAuditLogFileHandler.getInstance().output("admin logged in");
		NIAuditLogResultImpl handedOut = (NIAuditLogResultImpl) new NISecurityServiceAgent().exportAuditLogFile("0", null);
		InetAddress console = InetAddress.getLoopbackAddress();
		// The export server starts on its own. The loop probes the handed-out port up to 100
		// times, 100 ms apart (about 10 s), until it accepts.
		for (int i = 0; i < 100; i++)
		{
			try (Socket probe = new Socket(console, handedOut.getPort()))
			{
				break;
			}
			catch (ConnectException e)
			{
				Thread.sleep(100);
			}
		}
		File exported = new File(dir, "workstation/auditLog.txt");
		// The client writes into workstation/, which must exist first.
		exported.getParentFile().mkdir();
		assertTrue(new NIAuditLogExportClient(console, handedOut).exportAuditLog(exported).isSuccessful());
		assertTrue(new String(Files.readAllBytes(exported.toPath())).startsWith("admin logged in\n"));
	}

	@Test
	public void anEntryWithALongParameterWithoutSpacesIsSplitIntoLines()
	{
		NIAuditLogEntryImpl entry = new NIAuditLogEntryImpl();
		// 40 copies of "1000" joined by commas make 199 characters without a space. The entry
		// splits them into lines of 160 and 39 characters.
		String volumes = String.join(",", Collections.nCopies(40, "1000"));
		entry.setInputParam(volumes);
		String[] lines = entry.toString().split("\n");
		assertEquals(2, lines.length);
		assertTrue(lines[0].endsWith("\"" + volumes.substring(0, 160) + "\""));
		assertTrue(lines[1].endsWith("\"" + volumes.substring(160) + "\""));
	}
}
