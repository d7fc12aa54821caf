package com.ibm.ess.api.server.ess800;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ibm.csm.server.CSMTestServer;
import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.client.ESSAPIClient;
import com.ibm.ess.api.command.FlashCopyEstablish;
import com.ibm.ess.api.command.PPRCEstablish;
import com.ibm.ess.api.config.ConfigQueryResult;
import com.ibm.ess.api.config.DualCommandResult;
import com.ibm.ess.api.config.ESSConfig;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The CCW server job: Ess800CcwServer.main runs in its own JVM over SSL with login, the
 * controller stand-in (stubs/native/copyservices.c) behind it and the odmget stand-in
 * (stubs/bin) giving its users; ESSAPIClient connects, queries the configuration and
 * runs a FlashCopy establish; a command refused by the server's full queue is sent again.
 */
public class Ess800CcwServerJobTest
{
	/** The server's folder, with the client's trust store, and its port. */
	public static File dir;
	public static int port;
	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		dir = CSMTestServer.ccwServerFolder("copyservices", "essapi", "-lpthread");
		CSMTestServer.write(new File(dir, "users"), "admin=secret\n");
		port = CSMTestServer.freePort();
		ProcessBuilder pb = new ProcessBuilder(CSMTestServer.java("-Djava.library.path=" + dir, "-Dserver.root=" + dir,
				"-Dport=" + port, "-DMAX_CCW_QUEUE_SIZE=256", "-Dkeystore=" + dir + "/essapikey.jks", "-DkeystorePassword=password",
				Ess800CcwServer.class.getName()));
		pb.environment().put("PATH", new File("stubs/bin").getAbsolutePath() + ":" + System.getenv("PATH"));
		pb.environment().put("ESSAPI_USERS", dir + "/users");
		server = pb.redirectErrorStream(true).redirectOutput(new File(dir, "server.log")).start();
		CSMTestServer.await(new File(dir, "server.log"), "ready to accept new client connections");
	}

	/** Waits until the client is connected to both clusters; returns it. */
	public static ESSAPIClient connected(ESSAPIClient client) throws InterruptedException
	{
		while (client.checkConnection()[0] != 0 || client.checkConnection()[1] != 0)
		{
			Thread.sleep(200);
		}
		return client;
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
	public void configurationQueryAndFlashCopyThroughServer() throws Exception
	{
		ESSAPIClient client = connected(new ESSAPIClient("127.0.0.1", port, "127.0.0.1", port, "admin", "secret"));
		try
		{
			ConfigQueryResult result = client.getEssConfiguration();
			assertEquals(0, result.getReturnCode());
			ESSConfig config = result.getEssConfig();
			assertEquals("2105.12345", config.getEssName());
			assertEquals(2, config.getAllLssConfigs().size());
			assertEquals(0x1001, config.getLss(1).getSSID());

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
	public void heartbeatMappingIsTakenByServer() throws Exception
	{
		ESSAPIClient client = connected(new ESSAPIClient("127.0.0.1", port, "127.0.0.1", port, "admin", "secret"));
		try
		{
			DualCommandResult result = client.addHeartbeatMapping("2105.12345", new int[] {0}, "2105.54321", 1, 120,
					"hb1", 3, 1, 60);
			assertEquals(0, result.getReturnCodeCluster0());
			assertEquals(0, result.getReturnCodeCluster1());
			assertEquals(0, client.removeHeartbeatMapping("2105.12345", "2105.54321", 1, "hb1", 3, 60).getReturnCode());
		}
		finally
		{
			client.closeClient();
		}
	}

	@Test(timeout = 180000)
	public void commandRefusedByFullQueueIsSentAgain() throws Exception
	{
		final ESSAPIClient client = connected(new ESSAPIClient("127.0.0.1", port, "127.0.0.1", port, "admin", "secret"));
		try
		{
			// the server's runner pauses after a PPRC command while more commands fill its queue
			assertEquals(0, client.invokeCommand(new PPRCEstablish(new int[0], "2105.12345", 0, new int[] {2}, -1,
					"2105.12345", 1, new int[] {2}, -1, 0)).getReturnCode());
			final CCWBuffer[] fill = new CCWBuffer[300];
			for (int i = 0; i < fill.length; i++)
			{
				fill[i] = new FlashCopyEstablish(new int[0], 0, new int[] {3}, 0, new int[] {4}, 1);
			}
			Thread filler = new Thread(() -> client.invokeCommand(fill));
			filler.start();
			CSMTestServer.await(new File(dir, "server.log"), "CCW Command queue is full");
			CCWReturn[] ret = client.invokeCommand(new CCWBuffer[] {new FlashCopyEstablish(new int[0], 0, new int[] {5}, 0,
					new int[] {6}, 1)});
			filler.join();
			assertEquals(0, ret[0].getReturnCode());
		}
		finally
		{
			client.closeClient();
		}
	}

	@Test(timeout = 180000)
	public void refusedLoginGivesAuthenticationCode() throws Exception
	{
		int[] codes = ESSAPIClient.testConnectionSettings("127.0.0.1", port, "admin", "wrong",
				"127.0.0.1", port, "nobody", "secret");
		assertArrayEquals(new int[] {3, 3}, codes);
	}
}
