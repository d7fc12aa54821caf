package com.ibm.storage.ess.ni.server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.ibm.storage.ess.ni.application.NIServices;
import com.ibm.storage.ess.ni.application.NIServicesInfo;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.resource.NIEnterpriseImpl;
import com.ibm.storage.ess.ni.resource.NIUserAccountImpl;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;
import com.ibm.storage.ess.ni.services.NISecurityService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The network-interface server job in simulation mode (agent type 11): NIESSNIServer.main runs in
 * its own JVM inside a loopback-only network namespace (unshare -rn, since it listens on all
 * interfaces), and the NIScript connection test connects NIServices to it; a client then logs in
 * with the default account, which must change its password before anything else, queries the
 * user accounts, and sets and reads an LSS's consistency group time-out, a copy-services command
 * the storage node stand-in answers; a renamed user logs in under the new name, the LDAP query
 * answers, an out-of-range setting's message reaches the client, and a new offline enterprise
 * shows its pending change. The security recovery utility then lists the users of the repository
 * the server made.
 */
public class NIESSNIServerJobTest
{
	private static File dir;

	@BeforeClass
	public static void makeDirectory() throws Exception
	{
		dir = Files.createTempDirectory("essni").toFile();
		new File(dir, "db").mkdirs();
	}

	private static String java(String mainAndArgs)
	{
		return System.getProperty("java.home") + "/bin/java -cp '" + System.getProperty("java.class.path") + "'"
			+ " -Dcom.ibm.storage.ess.ni.agent.properties=/niAgent.properties"
			+ " -Dcom.ibm.storage.ess.ni.logging=niServerLogging.properties"
			+ " -DRoutingTableFileProperty=routingTable.txt -Ddb2j.system.home=db/"
			+ " -Dcom.ibm.storage.ess.ni.communication.common.ConnectionType=NOSSL " + mainAndArgs;
	}

	private static String run(String... command) throws Exception
	{
		Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		InputStream in = p.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
		{
			out.write(buffer, 0, n);
		}
		assertTrue("timed out", p.waitFor(120, TimeUnit.SECONDS));
		return out.toString();
	}

	@Test
	public void simulationServerAnswersScriptAndClient() throws Exception
	{
		assumeTrue(run("sh", "-c", "unshare -rn ip link set lo up && echo yes").trim().endsWith("yes"));
		String script = "ip link set lo up || exit 1\n"
			+ java("com.ibm.storage.ess.ni.server.NIESSNIServer") + " > server.out 2>&1 &\n"
			+ "for i in $(seq 1 120); do grep -q 'Ready to receive' logs/niServer.log 2>/dev/null && break; sleep 0.5; done\n"
			+ java("-Dcom.ibm.storage.ess.ni.logging=niClientLogging.properties com.ibm.storage.ess.ni.scripts.NIScript"
				+ " 127.0.0.1 null admin admin NIConnectionTest") + "\n"
			+ "timeout 100 " + java("-Dcom.ibm.storage.ess.ni.logging=niClientLogging.properties '" + Client.class.getName() + "'") + "\n"
			+ "kill $!\n";
		String output = run("unshare", "-rn", "sh", "-c", script);
		assertTrue(output, output.contains("result = NIServices.CONNECTION_SUCCESSFUL"));
		assertTrue(output, output.contains("connectionType = NIServices.CONNECTION_TYPE_SIMULATION"));
		assertTrue(output, output.contains("HMC1 = Connected"));
		assertTrue(output, output.contains("refused before password change"));
		assertTrue(output, output.contains("password changed: true"));
		assertTrue(output, output.contains("userNames are: admin"));
		assertTrue(output, output.contains("copy services: Consistency Group Attributes Result:  Successful: true"));
		assertTrue(output, output.contains("LSS: IBM.2107-75ABCD1/10 Timeout: 60"));
		assertTrue(output, output.contains("renamed: true"));
		assertTrue(output, output.contains("oper2 logged in"));
		assertTrue(output, output.contains("LDAP query answered: true"));
		assertTrue(output, output.contains("range: ") && output.contains("0 through 25"));
		assertTrue(output, output.contains("changesPending = true"));
		String clientLog = new String(Files.readAllBytes(new File(dir, "logs/niClient.log").toPath()));
		assertFalse(clientLog, clientLog.contains("Could not reconstruct parameters"));

		String users = run("sh", "-c", java("com.ibm.storage.ess.ni.security.SecurityRecoveryUtility -l"));
		assertTrue(users, users.contains("Username = admin"));
		assertTrue(users, users.contains("UserGroups = [Administrator]"));
	}

	/** The client run inside the namespace: login, the password rule, and a query. */
	public static class Client
	{
		public static void main(String[] args) throws Exception
		{
			InetAddress server = InetAddress.getByName("127.0.0.1");
			NIServices services = new NIServices(new NIServicesInfo(server), new NIAuthenticationInfo("admin", "admin"));
			services.connect();
			try
			{
				services.getSecurityService().queryUserAccounts();
			}
			catch (NIUnauthorizedServerException e)
			{
				System.out.println("refused before password change");
			}
			System.out.println("password changed: "
				+ services.getSecurityService().modifyUserAccountPassword("admin", "passw0rdx").isSuccessful());
			services.disconnect();
			services = new NIServices(new NIServicesInfo(server), new NIAuthenticationInfo("admin", "passw0rdx"));
			services.connect();
			System.out.println("users: " + services.getSecurityService().queryUserAccounts().toString().replace("\n", ""));
			NILSSID lss = new NILSSID(new NIESSID("2107", "75", "ABCD1", 0L), 0x10);
			services.getCopyCommonService().setConsistencyGroupAttribute(lss, true, 60, 0, 0);
			System.out.println("copy services: " + services.getCopyCommonService().queryConsistencyGroupSetting(lss).toString().replace("\n", " "));
			NISecurityService security = services.getSecurityService();
			security.addUserAccount(new NIUserAccountImpl("oper1", "start1pw", new String[] {"Monitor"}));
			System.out.println("renamed: " + security.modifyUserAccountName("oper1", "oper2").isSuccessful());
			System.out.println("LDAP query answered: " + security.queryLDAPconfig().isSuccessful());
			try
			{
				security.setMaxFailedLogins(99);
			}
			catch (NIServerException e)
			{
				System.out.println("range: " + e.getMessage());
			}
			services.getEnterpriseService().createEnterprise(new NIEnterpriseImpl("ent1", "admin", false, false));
			System.out.println("enterprises: " + services.getEnterpriseService().getEnterprises("admin"));
			services.disconnect();
			new NIServices(new NIServicesInfo(server), new NIAuthenticationInfo("oper2", "start1pw")).connect();
			System.out.println("oper2 logged in");
			System.exit(0);
		}
	}
}
