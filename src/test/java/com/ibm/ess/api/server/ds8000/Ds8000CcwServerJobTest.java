package com.ibm.ess.api.server.ds8000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.csm.server.CSMTestServer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.client.ESSAPIClient;
import com.ibm.ess.api.command.FlashCopyEstablish;
import com.ibm.ess.api.config.ConfigQueryResult;
import com.ibm.ess.api.config.DualCommandResult;
import com.ibm.ess.api.config.LSSConfig;
import com.ibm.ess.api.events.BulkEvent;
import com.ibm.ess.api.server.ess800.Ess800CcwServerJobTest;
import com.ibm.ess.api.server.sm.FastCcwController;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.storage.ess.ni.eventManager.agent.NIEventAgent;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.server.NIESSNIServer;
import com.ibm.storage.ess.ni.server.NIESSNIServerJobTest;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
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
 * configuration query and the heartbeat mapping's freeze time-out from the storage-node stand-in's
 * image through the console's command agent.
 */
public class Ds8000CcwServerJobTest
{
	private static File dir;
	private static int port;
	/**
	 * One server JVM serves the class. It starts before the tests and is destroyed after them,
	 * while the namespace tests start their own JVMs.
	 */
	private static Process server;
	/** The server's settings and the embedding main below, as shell words. */
	private static String settings;

	/**
	 * The embedding code: the server starts itself in its constructor. With "events", the console's
	 * event agent is started first, a client connects, and the controller's event interface (the test
	 * in its role) sends an event-lost record to the agent's socket; prints whether the client got it.
	 */
	public static void main(String[] args) throws Exception
	{
		// With no arguments only the server starts, which is how startServer launches the shared
		// JVM.
		if (args.length == 0)
		{
			new Ds8000CcwServer();
			return;
		}
		// "console" followed by any second word, as in "console fast", takes the DS6000 path.
		if (args[0].equals("console"))
		{
			console(args.length > 1);
			return;
		}
		// The event agent starts before the server, as it does on the console.
		NIEventAgent.getEventAgent(true);
		new Ds8000CcwServer();
		// This local is read from -Dport. It hides the static field, which is set only in the JVM
		// that runs the tests.
		int port = Integer.getInteger("port").intValue();
		List events = new Vector();
		// Vector's methods are synchronized, so the events can be read below while the callback
		// adds to them.
		ESSAPIClient client = Ess800CcwServerJobTest.connected(new ESSAPIClient("127.0.0.1", port, "admin", "secret",
				"127.0.0.1", port, "admin", "secret", events::add));
		Socket eventInterface = null;
		// The agent's socket may not be open yet. This retries every 200 ms and rethrows after 101
		// tries, about 20 s.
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
		// This polls up to 100 times at 200 ms, about 20 s; the event-lost record must reach the
		// client as a BulkEvent.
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
	 * at the end; prints how the configuration query was answered, and the freeze time-out a
	 * heartbeat mapping on LSS 1 gets.
	 */
	private static void console(boolean fast) throws Exception
	{
		// The network-interface server comes first because it starts the command agent that
		// answers the configuration query.
		NIESSNIServer.getInstanceOf();
		// The controller is created in both modes so stop() runs either way. Without fast it was
		// never started and must still report not alive after stop.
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
		ESSAPIClient client = Ess800CcwServerJobTest.connected(new ESSAPIClient("127.0.0.1", port, "127.0.0.1", port, "admin", "secret"));
		// The answer must come within 20 s, so a reply that only arrives after a time-out fails
		// the test.
		long start = System.currentTimeMillis();
		ConfigQueryResult config = client.getEssConfiguration();
		System.out.println("configuration rc=" + config.getReturnCodeCluster0() + " answered in time="
				+ (System.currentTimeMillis() - start < 20000));
		// These printed lines are what the test matches against the storage node's image.
		if (config.getEssConfig() != null)
		{
			System.out.println(config.getEssConfig());
			for (Object lss : config.getEssConfig().getAllLssConfigs())
			{
				System.out.println(lss);
				((LSSConfig) lss).getAllVolumeConfigs().forEach(System.out::println);
			}
		}
		// A heartbeat mapping on LSS 1 with SSID 0x1001. The first CCW's response data holds the
		// freeze time-out as an integer, which the test expects to be 120.
		DualCommandResult heartbeat = client.addHeartbeatMapping("hb", new int[] {0}, "2107.ABCD1", 1, 0x1001,
				"2107.ABCD1", 0, 0x1000, 0);
		System.out.println("freeze timeout=" + ByteArrayConverter.buildIntegerFromByteArray(heartbeat.getCcwResult()[0].getResponseData()));
		client.closeClient();
		// This stops the controller in both modes; the test requires alive after stop to be false.
		controller.stop();
		System.out.println("alive after stop=" + controller.isAlive());
		System.exit(0);
	}

	@BeforeClass
	public static void startServer() throws Exception
	{
		// The folder holds the server's native library and fccwkey.jks and serves as its working
		// directory.
		dir = CSMTestServer.ccwServerFolder("niciClient", "fccw");
		port = CSMTestServer.freePort();
		// The settings are joined with single spaces and split on them again, so no path or value
		// here may contain a space.
		settings = "-Djava.library.path=" + dir + " -Dserver.root=" + dir + " -Dport=" + port + " -Dkeystore=" + dir
				+ "/fccwkey.jks -Dauthentication=false " + Ds8000CcwServerJobTest.class.getName();
		// The output goes to server.log, which the await below watches for the ready line.
		server = new ProcessBuilder(CSMTestServer.java(settings.split(" "))).directory(dir).redirectErrorStream(true)
				.redirectOutput(new File(dir, "server.log")).start();
		CSMTestServer.await(new File(dir, "server.log"), "ready to accept new client connections");
	}

	@AfterClass
	public static void stopServer()
	{
		if (server != null)
		{
			// destroy only signals the process and does not wait for it to end.
			server.destroy();
		}
	}

	@Test(timeout = 180000)
	public void flashCopyThroughComponentInterface() throws Exception
	{
		ESSAPIClient client = Ess800CcwServerJobTest.connected(new ESSAPIClient("127.0.0.1", port, "127.0.0.1", port, "admin", "secret"));
		try
		{
			// One pair, volume 0 to volume 1. The server must answer with return code 0.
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
		// the event agent listens on all interfaces
		String output = CSMTestServer.inNamespace(dir, CSMTestServer.javaLine(settings + " events"));
		assertTrue(output, output.contains("bulk=true"));
	}

	@Test(timeout = 300000)
	public void configurationThroughConsoleCommandAgent() throws Exception
	{
		// the network-interface server listens on all interfaces
		new File(dir, "db").mkdirs();
		// Each mode starts its own console JVM in a namespace, and both share the db folder made
		// above. Only the fast mode prints alive=true.
		for (String mode : new String[] {"console", "console fast"})
		{
			String output = CSMTestServer.inNamespace(dir,
					NIESSNIServerJobTest.java("-Dcom.ibm.storage.ess.ni.logging=niServerLogging.properties " + settings + " " + mode));
			assertTrue(output, output.contains("configuration rc=0 answered in time=true"));
			assertTrue(output, output.contains("ESS:SequenceNum=ABCD1:WWNN=5766023019768037797:Type=2107:Model=921"));
			assertTrue(output, output.contains("LSS:EssName=2107.ABCD1:LSSNum=0x1:SSID=0x1001:Rank=undefined:NumVols=4"));
			assertTrue(output, output.contains("LssNum=0x0:SSID=0x1000:VolNum=0x3:SerialNumber=IBM.2107-75ABCD1/0003:Label=undefined:Type=32:Capacity=2097152"));
			assertTrue(output, output.contains("freeze timeout=120"));
			// This message would mean the server ran without the command agent.
			assertTrue(output, !output.contains("command agent reference was NULL"));
			assertTrue(output, mode.equals("console") || output.contains("alive=true"));
			assertTrue(output, output.contains("alive after stop=false"));
		}
	}
}
