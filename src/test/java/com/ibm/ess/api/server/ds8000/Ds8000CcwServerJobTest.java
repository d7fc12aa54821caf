package com.ibm.ess.api.server.ds8000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.client.ESSAPIClient;
import com.ibm.ess.api.command.FlashCopyEstablish;
import com.ibm.ess.api.config.ConfigQueryResult;
import com.ibm.ess.api.events.BulkEvent;
import com.ibm.ess.api.server.sm.FastCcwController;
import com.ibm.storage.ess.ni.eventManager.agent.NIEventAgent;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.server.NIESSNIServer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The console's CCW server job: Ds8000CcwServer, embedded as the console does (main below, in its
 * own JVM), sends the client's CCWs through EssCiCommandHandler and the component interface to the
 * controller stand-in (stubs/native/niciClient.c); ESSAPIClient runs a FlashCopy establish, and gets
 * the controller's events through the console's event agent. Embedded beside the console's
 * network-interface server, it and the DS6000 server that FastCcwController starts answer the
 * configuration query through the console's command agent.
 */
public class Ds8000CcwServerJobTest
{
	private static File dir;
	private static int port;
	private static Process server;

	/**
	 * The embedding code: the server starts itself in its constructor. With "events", the console's
	 * event agent is started first, a client connects, and the controller's event interface (the test
	 * in its role) sends an event-lost record to the agent's socket; prints whether the client got it.
	 */
	public static void main(String[] args) throws Exception
	{
		if (args.length == 0)
		{
			new Ds8000CcwServer();
			return;
		}
		if (args[0].equals("console"))
		{
			console(args.length > 1);
			return;
		}
		NIEventAgent.getEventAgent(true);
		new Ds8000CcwServer();
		int port = Integer.getInteger("port").intValue();
		List events = new Vector();
		ESSAPIClient client = new ESSAPIClient("127.0.0.1", port, "admin", "secret", "127.0.0.1", port, "admin",
				"secret", events::add);
		while (client.checkConnection()[0] != 0 || client.checkConnection()[1] != 0)
		{
			Thread.sleep(200);
		}
		Socket eventInterface = null;
		for (int i = 0; eventInterface == null; i++)
		{
			try
			{
				eventInterface = new Socket("127.0.0.1", 1722);
			}
			catch (IOException notYet)
			{
				if (i == 100)
				{
					throw notYet;
				}
				Thread.sleep(200);
			}
		}
		DataOutputStream out = new DataOutputStream(eventInterface.getOutputStream());
		out.writeInt(124439); // interface version
		out.writeInt(70); // class and object type of the event-lost event
		out.writeInt(1);
		out.writeInt(0); // no data
		out.flush();
		boolean bulk = false;
		for (int i = 0; i < 100 && !bulk; i++)
		{
			Thread.sleep(200);
			for (int j = 0; j < events.size(); j++)
			{
				bulk |= events.get(j) instanceof BulkEvent;
			}
		}
		System.out.println("bulk=" + bulk);
		eventInterface.close();
		client.closeClient();
		System.exit(0);
	}

	/**
	 * The console: its network-interface server (simulation agent) starts the command agent, then
	 * the DS8000 server, or with fast the DS6000 server through FastCcwController, which is stopped
	 * at the end; prints how the configuration query was answered.
	 */
	private static void console(boolean fast) throws Exception
	{
		NIESSNIServer.getInstanceOf();
		FastCcwController controller = new FastCcwController();
		if (fast)
		{
			controller.init(NILoggerFactory.getLogger(FastCcwController.class));
			controller.start();
			System.out.println("alive=" + controller.isAlive());
		}
		else
		{
			new Ds8000CcwServer();
		}
		int port = Integer.getInteger("port").intValue();
		ESSAPIClient client = new ESSAPIClient("127.0.0.1", port, "127.0.0.1", port, "admin", "secret");
		while (client.checkConnection()[0] != 0 || client.checkConnection()[1] != 0)
		{
			Thread.sleep(200);
		}
		long start = System.currentTimeMillis();
		ConfigQueryResult config = client.getEssConfiguration();
		System.out.println("configuration rc=" + config.getReturnCodeCluster0() + " answered in time="
				+ (System.currentTimeMillis() - start < 20000));
		client.closeClient();
		controller.stop();
		System.out.println("alive after stop=" + controller.isAlive());
		System.exit(0);
	}

	@BeforeClass
	public static void startServer() throws Exception
	{
		String javaHome = System.getProperty("java.home");
		dir = Files.createTempDirectory("fccw").toFile();
		new File(dir, "properties").mkdirs();
		assumeTrue("gcc builds the controller stand-in", run("gcc", "-shared", "-fPIC",
				"-I" + javaHome + "/include", "-I" + javaHome + "/include/linux",
				"-o", dir + "/libniciClient.so", "stubs/native/niciClient.c") == 0);
		String keytool = javaHome + "/bin/keytool";
		assertEquals(0, run(keytool, "-genkeypair", "-alias", "fccw", "-keyalg", "RSA", "-dname", "CN=localhost",
				"-keystore", dir + "/fccwkey.jks", "-storepass", "password", "-keypass", "password"));
		assertEquals(0, run(keytool, "-exportcert", "-alias", "fccw", "-keystore", dir + "/fccwkey.jks",
				"-storepass", "password", "-file", dir + "/fccw.cer"));
		assertEquals(0, run(keytool, "-importcert", "-noprompt", "-alias", "fccw", "-file", dir + "/fccw.cer",
				"-storetype", "JKS", "-keystore", dir + "/essapitrust.jks", "-storepass", "password"));
		write("properties/essclient.properties", "truststore=" + dir + "/essapitrust.jks\n");
		write("properties/essclientlogging.properties", "console.log=true\nconsole.level=INFO\n");
		System.setProperty("server.root", dir.getPath());

		try (ServerSocket s = new ServerSocket(0))
		{
			port = s.getLocalPort();
		}
		ProcessBuilder pb = new ProcessBuilder(javaHome + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Djava.library.path=" + dir, "-Dserver.root=" + dir, "-Dport=" + port, "-Dkeystore=" + dir + "/fccwkey.jks",
				"-Dauthentication=false", Ds8000CcwServerJobTest.class.getName());
		pb.directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "server.log"));
		server = pb.start();
		File log = new File(dir, "server.log");
		for (int i = 0; i < 150; i++)
		{
			if (new String(Files.readAllBytes(log.toPath())).contains("ready to accept new client connections"))
			{
				return;
			}
			Thread.sleep(200);
		}
		throw new AssertionError("CCW server did not listen on " + port);
	}

	@AfterClass
	public static void stopServer()
	{
		if (server != null)
		{
			server.destroy();
		}
	}

	@Test(timeout = 180000)
	public void flashCopyThroughComponentInterface() throws Exception
	{
		ESSAPIClient client = new ESSAPIClient("127.0.0.1", port, "127.0.0.1", port, "admin", "secret");
		try
		{
			while (client.checkConnection()[0] != 0 || client.checkConnection()[1] != 0)
			{
				Thread.sleep(200);
			}
			CCWReturn ret = client.invokeCommand(new FlashCopyEstablish(new int[0], 0, new int[] {0}, 0, new int[] {1}, 1));
			assertNotNull(ret);
			assertEquals(0, ret.getReturnCode());
		}
		finally
		{
			client.closeClient();
		}
	}

	@Test(timeout = 180000)
	public void controllerEventReachesClient() throws Exception
	{
		// the event agent listens on all interfaces: run in a loopback-only network namespace
		assumeTrue(run("unshare", "-rn", "ip", "link", "set", "lo", "up") == 0);
		String java = System.getProperty("java.home") + "/bin/java -cp '" + System.getProperty("java.class.path")
				+ "' -Djava.library.path=" + dir + " -Dserver.root=" + dir + " -Dport=" + port + " -Dkeystore=" + dir
				+ "/fccwkey.jks -Dauthentication=false " + Ds8000CcwServerJobTest.class.getName() + " events";
		Process p = new ProcessBuilder("unshare", "-rn", "sh", "-c", "ip link set lo up && " + java).directory(dir)
				.redirectErrorStream(true).redirectOutput(new File(dir, "events.log")).start();
		p.waitFor();
		String output = new String(Files.readAllBytes(new File(dir, "events.log").toPath()));
		assertTrue(output, output.contains("bulk=true"));
	}

	@Test(timeout = 300000)
	public void configurationThroughConsoleCommandAgent() throws Exception
	{
		// the network-interface server listens on all interfaces: run in a loopback-only network namespace
		assumeTrue(run("unshare", "-rn", "ip", "link", "set", "lo", "up") == 0);
		new File(dir, "db").mkdirs();
		for (String mode : new String[] {"console", "console fast"})
		{
			String java = System.getProperty("java.home") + "/bin/java -cp '" + System.getProperty("java.class.path")
					+ "' -Djava.library.path=" + dir + " -Dserver.root=" + dir + " -Dport=" + port + " -Dkeystore=" + dir
					+ "/fccwkey.jks -Dauthentication=false -Dcom.ibm.storage.ess.ni.agent.properties=/niAgent.properties"
					+ " -Dcom.ibm.storage.ess.ni.logging=niServerLogging.properties -DRoutingTableFileProperty=routingTable.txt"
					+ " -Ddb2j.system.home=db/ -Dcom.ibm.storage.ess.ni.communication.common.ConnectionType=NOSSL "
					+ Ds8000CcwServerJobTest.class.getName() + " " + mode;
			File log = new File(dir, mode.replace(' ', '-') + ".log");
			new ProcessBuilder("unshare", "-rn", "sh", "-c", "ip link set lo up && " + java).directory(dir)
					.redirectErrorStream(true).redirectOutput(log).start().waitFor();
			String output = new String(Files.readAllBytes(log.toPath()));
			assertTrue(output, output.contains("answered in time=true"));
			assertTrue(output, !output.contains("command agent reference was NULL"));
			assertTrue(output, mode.equals("console") || output.contains("alive=true"));
			assertTrue(output, output.contains("alive after stop=false"));
		}
	}

	private static int run(String... command) throws Exception
	{
		try
		{
			return new ProcessBuilder(command).inheritIO().start().waitFor();
		}
		catch (IOException notInstalled)
		{
			return -1;
		}
	}

	private static void write(String name, String text) throws IOException
	{
		try (FileWriter w = new FileWriter(new File(dir, name)))
		{
			w.write(text);
		}
	}
}
