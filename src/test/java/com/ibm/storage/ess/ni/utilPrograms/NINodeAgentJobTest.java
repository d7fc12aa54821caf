package com.ibm.storage.ess.ni.utilPrograms;

import static org.junit.Assert.assertEquals;

import com.ibm.csm.server.CSMTestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * The node agent run at a console's start (agent type 3) writes the message router's metadata file.
 * The resource-monitoring API is not available here, so every value falls back to its default: the
 * addresses to loopback, the names to "RAS unavailable", and in field mode the storage plex "*",
 * which the agent accepts (exit 0).
 */
public class NINodeAgentJobTest
{
	@Test
	public void metadataFileGetsTheDefaultsWhenMonitoringIsUnavailable() throws Exception
	{
		File dir = Files.createTempDirectory("nodeagent").toFile();
		File agent = new File(dir, "agent.properties");
		// Only the agent type is set; every other setting falls back to its default.
		Files.write(agent.toPath(), "agentType=3\n".getBytes());
		File metadata = new File(dir, "metadata.txt");
		CSMTestServer.run(0, dir, CSMTestServer.java("-Dcom.ibm.storage.ess.ni.agent.properties="
			+ agent, "-DNodeDataFileProperty=" + metadata, NINodeAgent.class.getName()));
		// The file lists names, addresses and plex one per line, in this fixed order.
		assertEquals(Arrays.asList("RAS unavailable", "127.0.0.1", "127.0.0.1", "RAS unavailable", "RAS unavailable", "*"),
			Files.readAllLines(metadata.toPath()));
		// a metadata file that cannot be written fails the start (exit 10)
		CSMTestServer.run(10, dir, CSMTestServer.java("-Dcom.ibm.storage.ess.ni.agent.properties="
			+ agent, "-DNodeDataFileProperty=" + new File(dir, "missing/metadata.txt"), NINodeAgent.class.getName()));
	}
}
