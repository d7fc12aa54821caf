package com.ibm.ess.api.client.essni;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.storage.ess.ni.server.NIESSNIServerJobTest;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * The device API's console connection job: ESSNIClient reaches the network-interface server
 * (simulation mode, in its own JVM inside a loopback-only network namespace, since it listens on
 * all interfaces) through ESSNIConnection and NIServices: a login is tested, a wrong password is
 * refused, and a peer console added to a connection leaves the first one connected. The server's
 * refusals (the first password is not yet changed) reach the client without a parameter error.
 */
public class ESSNIClientJobTest
{
	/** The client side, run inside the namespace. */
	public static void main(String[] args)
	{
		// This runs as main in its own JVM and prints name=value lines that the test searches for.
		System.out.println("login=" + ESSNIClient.testEssniConnection("127.0.0.1", null, "admin", "admin"));
		System.out.println("refused=" + ESSNIClient.testEssniConnection("127.0.0.1", null, "admin", "wrong"));
		ESSNIClient.addEssniSingleConfig("127.0.0.1", "admin", "admin");
		String dual = ESSNIClient.addEssniDualConfig("127.0.0.1", "127.0.0.2", "admin", "admin");
		// The test expects states [0, 2]: adding the peer leaves the first console at 0.
		System.out.println("dual=" + Arrays.toString(ESSNIClient.queryConnectionStates(dual)));
		// Exiting ends the process even if the client leaves threads running.
		System.exit(0);
	}

	@Test
	public void loginRefusalAndPeerThroughConsoleServer() throws Exception
	{
		File dir = Files.createTempDirectory("essniclient").toFile();
		String output = NIESSNIServerJobTest.withServer(dir,
			NIESSNIServerJobTest.client("-Dserver.root=" + dir + " " + ESSNIClientJobTest.class.getName()));
		assertTrue(output, output.contains("login=0"));
		assertTrue(output, output.contains("refused=3"));
		assertTrue(output, output.contains("dual=[0, 2]"));
		// The client writes its log under server.root, the folder handed to the child JVM.
		String clientLog = new String(Files.readAllBytes(new File(dir, "logs/niClient.log").toPath()));
		assertFalse(clientLog, clientLog.contains("Could not reconstruct parameters"));
	}
}
