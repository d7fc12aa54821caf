package com.ibm.storage.ess.ni.server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.csm.server.CSMTestServer;
import com.ibm.storage.ess.ni.application.NIServices;
import com.ibm.storage.ess.ni.application.NIServicesInfo;
import com.ibm.storage.ess.ni.application.resource.NIDDMPack;
import com.ibm.storage.ess.ni.application.resource.NIIOPort;
import com.ibm.storage.ess.ni.application.resource.NIOfflineESS;
import com.ibm.storage.ess.ni.application.resource.NIOfflineLicensedFunction;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.commandagent.infrastructure.NICommandProcessorMonitor;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIEnterpriseID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.identifiers.NIStoragePlexID;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterConfigurationInterface;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMetaData;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTable;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTableEntry;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;
import com.ibm.storage.ess.ni.resource.NIESSDomainElementImpl;
import com.ibm.storage.ess.ni.resource.NIDDMPackImpl;
import com.ibm.storage.ess.ni.resource.NIESSImpl;
import com.ibm.storage.ess.ni.resource.NIEnterpriseImpl;
import com.ibm.storage.ess.ni.resource.NIStorageFacilityImpl;
import com.ibm.storage.ess.ni.resource.NIStoragePlexImpl;
import com.ibm.storage.ess.ni.resource.NIUserAccountImpl;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;
import com.ibm.storage.ess.ni.services.NISecurityService;
import com.ibm.storage.ess.ni.util.NIQueue;

import java.io.File;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The network-interface server job in simulation mode (agent type 11): NIESSNIServer.main runs in
 * its own JVM inside a loopback-only network namespace (unshare -rn, since it listens on all
 * interfaces), and the NIScript connection test connects NIServices to it; a client then logs in
 * with the default account, which must change its password before anything else, queries the
 * user accounts, and sets and reads an LSS's consistency group time-out, a copy-services command
 * the storage node stand-in answers; a renamed user logs in under the new name, the LDAP query
 * answers, an out-of-range setting's message reaches the client, a new offline enterprise shows
 * its pending change, and an offline storage image made in it is read back through the storage
 * node stand-in, which hands other images' configuration queries to the offline services. The security recovery utility then lists the users of the repository
 * the server made.
 */
public class NIESSNIServerJobTest
{
	/**
	 * The line of a shell script that runs java, in a folder with the subfolder db, with the network-interface
	 * settings: the simulation agent, its routing table and database, no SSL; then args.
	 */
	public static String java(String args)
	{
		return CSMTestServer.javaLine("-Dcom.ibm.storage.ess.ni.agent.properties=/niAgent.properties"
			+ " -DRoutingTableFileProperty=routingTable.txt -Ddb2j.system.home=db/"
			+ " -Dcom.ibm.storage.ess.ni.communication.common.ConnectionType=NOSSL " + args);
	}

	/** The line of a shell script that runs a client's main with its arguments. */
	public static String client(String mainAndArgs)
	{
		return java("-Dcom.ibm.storage.ess.ni.logging=niClientLogging.properties " + mainAndArgs) + "\n";
	}

	/**
	 * Runs the script in the folder dir while the server runs there (NIESSNIServer.main, simulation mode),
	 * inside a loopback-only network namespace since it listens on all interfaces; returns what it printed.
	 */
	public static String withServer(File dir, String script) throws Exception
	{
		return withServer(dir, "", script);
	}

	/** The same, with more JVM options for the server (each followed by a space). */
	public static String withServer(File dir, String serverOptions, String script) throws Exception
	{
		new File(dir, "db").mkdirs();
		return CSMTestServer.inNamespace(dir, java(serverOptions + "-Dcom.ibm.storage.ess.ni.logging=niServerLogging.properties "
			+ NIESSNIServer.class.getName()) + " > server.out 2>&1 &\n"
			+ "for i in $(seq 1 120); do grep -q 'Ready to receive' logs/niServer.log 2>/dev/null && break; sleep 0.5; done\n"
			+ script + "kill $!\n");
	}

	@Test
	public void simulationServerAnswersScriptAndClient() throws Exception
	{
		File dir = Files.createTempDirectory("essni").toFile();
		String output = withServer(dir, client("com.ibm.storage.ess.ni.scripts.NIScript 127.0.0.1 null admin admin NIConnectionTest")
			+ client("com.ibm.storage.ess.ni.scripts.NIScript 127.0.0.1 null admin admin com.ibm.storage.ess.ni.scripts.NIConnectionTest")
			+ "timeout 100 " + client("'" + Client.class.getName() + "'"));
		assertTrue(output, output.contains("result = NIServices.CONNECTION_ESTABLISHED_WITH_ONE_SERVER_ONLY"));
		// the script class may be named in full, as the usage text says
		assertTrue(output, output.split("connectionType = NIServices.CONNECTION_TYPE_SIMULATION").length == 3);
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
		assertTrue(output, output.contains("offline image: IBM.2107-7500011 queried: IBM.2107-7500011 LSSs: 0"));
		String clientLog = new String(Files.readAllBytes(new File(dir, "logs/niClient.log").toPath()));
		assertFalse(clientLog, clientLog.contains("Could not reconstruct parameters"));
		String serverLog = new String(Files.readAllBytes(new File(dir, "logs/niServer.log").toPath()));
		assertTrue(serverLog, serverLog.contains("java.io.InvalidClassException: filter status: REJECTED"));

		String users = CSMTestServer.run(-1, dir, "sh", "-c", java("-Dcom.ibm.storage.ess.ni.logging=niServerLogging.properties"
			+ " com.ibm.storage.ess.ni.security.SecurityRecoveryUtility -l"));
		assertTrue(users, users.contains("Username = admin"));
		assertTrue(users, users.contains("UserGroups = [Administrator]"));
	}

	@Test
	public void sslKeyStoreOpensWithThePasswordSetting() throws Exception
	{
		File dir = Files.createTempDirectory("essnissl").toFile();
		String keys = "keys/com/ibm/storage/ess/ni/communication/connection";
		new File(dir, keys).mkdirs();
		CSMTestServer.run(0, dir, "keytool", "-genkeypair", "-alias", "essni", "-keyalg", "RSA", "-dname", "CN=localhost",
			"-storetype", "JKS", "-keystore", keys + "/essnikeys.jks", "-storepass", "other1pw", "-keypass", "other1pw");
		String ssl = "-Xbootclasspath/a:keys -Dcom.ibm.storage.ess.ni.communication.common.ConnectionType=SSL"
			+ " -Dcom.ibm.storage.ess.ni.communication.connection.KeyStorePassword=other1pw ";
		String output = withServer(dir, ssl,
			"timeout 60 " + client(ssl + "com.ibm.storage.ess.ni.scripts.NIScript 127.0.0.1 null admin admin NIConnectionTest"));
		assertTrue(output, output.contains("HMC1 = Connected"));
	}

	@Test
	public void assignAndUpdateLeaveTheSecurityTableLockOfTheActionRunning() throws Exception
	{
		File dir = Files.createTempDirectory("essnilock").toFile();
		File agent = new File(dir, "agent.properties");
		Files.write(agent.toPath(), "agentType=1\n".getBytes());
		String output = CSMTestServer.run(0, dir, CSMTestServer.java("-Dcom.ibm.storage.ess.ni.agent.properties=" + agent,
			"-Dcom.ibm.storage.ess.ni.logging=niServerLogging.properties", LockedSecurityTable.class.getName()));
		assertTrue(output, output.contains("assign: false update: false"));
		assertTrue(output, output.contains("locked: true action: 3 state: 1"));
	}

	@Test
	public void nodeDataWithCodeLevelReachesTheSecurityTable() throws Exception
	{
		File dir = Files.createTempDirectory("essninode").toFile();
		File agent = new File(dir, "agent.properties");
		Files.write(agent.toPath(), "agentType=1\n".getBytes());
		CSMTestServer.run(0, dir, CSMTestServer.java("-Dcom.ibm.storage.ess.ni.agent.properties=" + agent,
			"-Dcom.ibm.storage.ess.ni.logging=niServerLogging.properties", NodeData.class.getName()));
		String table = new String(Files.readAllBytes(new File(dir, "NIResourceManagementTable.properties").toPath()));
		assertTrue(table, table.contains("HMC1\\#NICKNAME=console1"));
	}

	/**
	 * Run on a 1750 console (agent type 1): the console's entry takes a nickname through the node data
	 * setter that carries the code level, and the table is saved.
	 */
	public static class NodeData
	{
		public static void main(String[] args) throws Exception
		{
			InetAddress console = InetAddress.getByName("127.0.0.1");
			NIMessageRouterMetaData.setEssServerName("HMC1");
			NIRoutingTable.getRoutingTable().add(new NIRoutingTableEntry("HMC1", console, console, 1720, "HMC"));
			NISecurityTable table = NISecurityTable.getSecurityTable();
			NISecurityTableNodeEntry base = table.getBaseSecurityTableEntry();
			base.setNodeData(base.getNodeName(), "console1", base.getNodeIP(), base.getConnectionStatus(), base.isSecured(),
				base.getState(), base.getEncryptedAuthenticatedKey(), base.getCodeVersion(), base.getCodeLevel());
			table.commit();
			System.exit(0);
		}
	}

	/**
	 * The command agent's shutdown times out the commands left on its queue while its processors may
	 * still take them (here one each time the size is read); the shutdown must end all the same.
	 */
	@Test
	public void commandAgentStopsWhenItsProcessorsTakeTheLastCommands() throws Exception
	{
		NIQueue queue = new NIQueue(4, 0)
		{
			public int getSize()
			{
				int size = super.getSize();
				if (size > 0)
				{
					try
					{
						dequeue();
					}
					catch (InterruptedException e)
					{
						throw new IllegalStateException(e);
					}
				}
				return size;
			}
		};
		queue.enqueue("first command");
		queue.enqueue("second command");
		Thread stop = new Thread(new NICommandProcessorMonitor(0, 1, queue, null, null)::stopProcessors);
		stop.setDaemon(true);
		stop.start();
		stop.join(10000);
		assertFalse("stopProcessors still waits for a command", stop.isAlive());
	}

	/**
	 * Run on a 1750 console (agent type 1): while a peer action holds the security table lock, a
	 * storage unit assign and a security update are refused and leave that action's lock and state.
	 */
	public static class LockedSecurityTable
	{
		public static void main(String[] args) throws Exception
		{
			InetAddress console = InetAddress.getByName("127.0.0.1");
			NIMessageRouterMetaData.setEssServerName("HMC1");
			NIRoutingTable.getRoutingTable().add(new NIRoutingTableEntry("HMC1", console, console, 1720, "HMC"));
			NISecurityTable table = NISecurityTable.getSecurityTable();
			table.lock();
			table.setCurrentAction(NISecurityTable.ADD_PEER);
			table.getBaseSecurityTableEntry().setState(NISecurityTable.NI_STATE_SEND_REQUEST);
			NIMessageRouterConfigurationInterface router = (NIMessageRouterConfigurationInterface) NIMessageRouterFactory.getInstanceOf();
			NIESSDomainElementImpl unit = new NIESSDomainElementImpl(new NIESSID("1750", "13", "AB123", 0L), console, console, null);
			System.out.println("assign: " + router.assignStorageUnit(unit, false).isSuccessful()
				+ " update: " + router.updateSecurity("HMC1").isSuccessful());
			System.out.println("locked: " + table.isLocked() + " action: " + table.getCurrentAction()
				+ " state: " + table.getBaseSecurityTableEntry().getState());
			System.exit(0);
		}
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
			NIEnterpriseID ent = (NIEnterpriseID) services.getEnterpriseService().createEnterprise(new NIEnterpriseImpl("ent1", "admin", false, false)).getResourceID();
			System.out.println("enterprises: " + services.getEnterpriseService().getEnterprises("admin"));
			NIStoragePlexID plex = (NIStoragePlexID) services.getEnterpriseService().createStoragePlex(new NIStoragePlexImpl(new NIStoragePlexID(0, ent), false, "plex1", "")).getResourceID();
			NIServices offline = services.getEnterpriseService().getServices(new NIStoragePlexImpl(plex, false), new NIAuthenticationInfo("admin", "passw0rdx"));
			offline.getOfflineDomainService().createStorageFacility(new NIStorageFacilityImpl(new NIStorageFacilityID("2107", "75", "", 0L, plex), "921", "facility", "",
				new NIOfflineESS[] { new NIESSImpl("921", new NIDDMPack[] { new NIDDMPackImpl(146000, 15000, 1, 1) }, new NIIOPort[0], new NIOfflineLicensedFunction[0], null) }, "2107"));
			NIESSID ess = (NIESSID) ((NIResource) offline.getDomainService().getESSs().getResourceList().get(0)).getID();
			System.out.println("offline image: " + ess + " queried: " + ((NIResource) offline.getDomainService().getESSs(new NIESSID[] { ess }).getResourceList().get(0)).getID()
				+ " LSSs: " + offline.getLogicalConfigurationService().getLogicalSubsystems(ess).getResourceList().size());
			services.disconnect();
			new NIServices(new NIServicesInfo(server), new NIAuthenticationInfo("oper2", "start1pw")).connect();
			System.out.println("oper2 logged in");
			// a class that no communication carries, on the server's command port
			try (Socket s = new Socket(server, 1750))
			{
				ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
				out.writeObject(new URI("x"));
				out.flush();
				Thread.sleep(1000);
			}
			System.exit(0);
		}
	}
}
