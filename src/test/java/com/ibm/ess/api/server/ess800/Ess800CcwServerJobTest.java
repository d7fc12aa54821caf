package com.ibm.ess.api.server.ess800;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeTrue;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.client.ESSAPIClient;
import com.ibm.ess.api.command.FlashCopyEstablish;
import com.ibm.ess.api.config.ConfigQueryResult;
import com.ibm.ess.api.config.DualCommandResult;
import com.ibm.ess.api.config.ESSConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The CCW server job: Ess800CcwServer.main runs in its own JVM over SSL with login, the
 * controller stand-in (stubs/native/copyservices.c) behind it and the odmget stand-in
 * (stubs/bin) giving its users; ESSAPIClient connects, queries the configuration and
 * runs a FlashCopy establish.
 */
public class Ess800CcwServerJobTest
{
	private static File dir;
	private static int port;
	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		String javaHome = System.getProperty("java.home");
		dir = java.nio.file.Files.createTempDirectory("essapi").toFile();
		new File(dir, "properties").mkdirs();
		assumeTrue("gcc builds the controller stand-in", run("gcc", "-shared", "-fPIC",
				"-I" + javaHome + "/include", "-I" + javaHome + "/include/linux",
				"-o", dir + "/libcopyservices.so", "stubs/native/copyservices.c", "-lpthread") == 0);
		String keytool = javaHome + "/bin/keytool";
		assertEquals(0, run(keytool, "-genkeypair", "-alias", "essapi", "-keyalg", "RSA", "-dname", "CN=localhost",
				"-keystore", dir + "/essapikey.jks", "-storepass", "password", "-keypass", "password"));
		assertEquals(0, run(keytool, "-exportcert", "-alias", "essapi", "-keystore", dir + "/essapikey.jks",
				"-storepass", "password", "-file", dir + "/essapi.cer"));
		assertEquals(0, run(keytool, "-importcert", "-noprompt", "-alias", "essapi", "-file", dir + "/essapi.cer",
				"-storetype", "JKS", "-keystore", dir + "/essapitrust.jks", "-storepass", "password"));
		write("users", "admin=secret\n");
		write("properties/essclient.properties", "truststore=" + dir + "/essapitrust.jks\n");
		write("properties/essclientlogging.properties", "console.log=true\nconsole.level=INFO\n");
		System.setProperty("server.root", dir.getPath());

		try (ServerSocket s = new ServerSocket(0))
		{
			port = s.getLocalPort();
		}
		ProcessBuilder pb = new ProcessBuilder(javaHome + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Djava.library.path=" + dir, "-Dserver.root=" + dir, "-Dport=" + port, "-Dkeystore=" + dir + "/essapikey.jks",
				"-DkeystorePassword=password", Ess800CcwServer.class.getName());
		pb.environment().put("PATH", new File("stubs/bin").getAbsolutePath() + ":" + System.getenv("PATH"));
		pb.environment().put("ESSAPI_USERS", dir + "/users");
		pb.redirectErrorStream(true).redirectOutput(new File(dir, "server.log"));
		server = pb.start();
		File log = new File(dir, "server.log");
		for (int i = 0; i < 150; i++)
		{
			if (new String(java.nio.file.Files.readAllBytes(log.toPath())).contains("ready to accept new client connections"))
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
	public void configurationQueryAndFlashCopyThroughServer() throws Exception
	{
		ESSAPIClient client = new ESSAPIClient("127.0.0.1", port, "127.0.0.1", port, "admin", "secret");
		try
		{
			while (client.checkConnection()[0] != 0 || client.checkConnection()[1] != 0)
			{
				Thread.sleep(200);
			}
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
		ESSAPIClient client = new ESSAPIClient("127.0.0.1", port, "127.0.0.1", port, "admin", "secret");
		try
		{
			while (client.checkConnection()[0] != 0 || client.checkConnection()[1] != 0)
			{
				Thread.sleep(200);
			}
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
	public void refusedLoginGivesAuthenticationCode() throws Exception
	{
		int[] codes = ESSAPIClient.testConnectionSettings("127.0.0.1", port, "admin", "wrong",
				"127.0.0.1", port, "nobody", "secret");
		assertArrayEquals(new int[] {3, 3}, codes);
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
