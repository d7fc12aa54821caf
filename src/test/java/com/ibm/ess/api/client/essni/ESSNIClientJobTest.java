package com.ibm.ess.api.client.essni;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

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
		System.out.println("login=" + ESSNIClient.testEssniConnection("127.0.0.1", null, "admin", "admin"));
		System.out.println("refused=" + ESSNIClient.testEssniConnection("127.0.0.1", null, "admin", "wrong"));
		ESSNIClient.addEssniSingleConfig("127.0.0.1", "admin", "admin");
		String dual = ESSNIClient.addEssniDualConfig("127.0.0.1", "127.0.0.2", "admin", "admin");
		System.out.println("dual=" + Arrays.toString(ESSNIClient.queryConnectionStates(dual)));
		System.exit(0);
	}

	private static String java(String properties, String main)
	{
		return System.getProperty("java.home") + "/bin/java -cp '" + System.getProperty("java.class.path") + "'"
			+ " -Dcom.ibm.storage.ess.ni.agent.properties=/niAgent.properties -Ddb2j.system.home=db/"
			+ " -DRoutingTableFileProperty=routingTable.txt"
			+ " -Dcom.ibm.storage.ess.ni.communication.common.ConnectionType=NOSSL " + properties + " " + main;
	}

	private static String run(File dir, String... command) throws Exception
	{
		Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		InputStream in = p.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
		{
			out.write(buffer, 0, n);
		}
		assertTrue("timed out", p.waitFor(180, TimeUnit.SECONDS));
		return out.toString();
	}

	@Test
	public void loginRefusalAndPeerThroughConsoleServer() throws Exception
	{
		File dir = Files.createTempDirectory("essniclient").toFile();
		new File(dir, "db").mkdirs();
		assumeTrue(run(dir, "sh", "-c", "unshare -rn ip link set lo up && echo yes").trim().endsWith("yes"));
		String script = "ip link set lo up || exit 1\n"
			+ java("-Dcom.ibm.storage.ess.ni.logging=niServerLogging.properties", "com.ibm.storage.ess.ni.server.NIESSNIServer")
			+ " > server.out 2>&1 &\n"
			+ "for i in $(seq 1 120); do grep -q 'Ready to receive' logs/niServer.log 2>/dev/null && break; sleep 0.5; done\n"
			+ java("-Dcom.ibm.storage.ess.ni.logging=niClientLogging.properties -Dserver.root=" + dir,
				ESSNIClientJobTest.class.getName()) + "\n"
			+ "kill $!\n";
		String output = run(dir, "unshare", "-rn", "sh", "-c", script);
		assertTrue(output, output.contains("login=0"));
		assertTrue(output, output.contains("refused=3"));
		assertTrue(output, output.contains("dual=[0, 2]"));
		String clientLog = new String(Files.readAllBytes(new File(dir, "logs/niClient.log").toPath()));
		assertFalse(clientLog, clientLog.contains("Could not reconstruct parameters"));
	}
}
