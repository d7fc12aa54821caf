package com.ibm.csm.server;

import static org.junit.Assert.assertEquals;

import com.ibm.csm.cloudscape.SetupDB;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.storage.mdm.cli.rm.RmCli;
import com.ibm.ess.api.server.ess800.Ess800CcwServer;
import com.ibm.websphere.security.FileRegistryContextFactory;
import com.ibm.websphere.security.FileUserRegistry;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Starts the server in this JVM, listening on a free loopback port, on a new embedded database
 * made by SetupDB from the shipped DDL and with a key store made by keytool; the tests of the
 * server's jobs log in with USER and PASSWORD through CSMClient. No licence file is installed.
 */
public final class CSMTestServer {

	public static final String USER = "csmadmin";
	public static final String PASSWORD = "rt-passw0rd";

	/** The server's root directory (server.root), with its properties directory. */
	public static File root;

	/** The client port the server listens on. */
	public static int port;

	private CSMTestServer() {
	}

	public static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	public static void keytool(String... args) throws Exception {
		String[] cmd = new String[args.length + 1];
		cmd[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
		System.arraycopy(args, 0, cmd, 1, args.length);
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		p.getInputStream().readAllBytes();
		assertEquals("keytool " + args[0], 0, p.waitFor());
	}

	public static void write(File file, String text) throws IOException {
		try (FileWriter w = new FileWriter(file)) {
			w.write(text);
		}
	}

	/**
	 * Runs RmCli in its own JVM (it ends with System.exit) with the server root of this server, its
	 * home folder (user.home) and environment set by the caller, the given input and arguments;
	 * asserts its exit code and returns what it printed.
	 */
	public static String rmCli(int expectedRc, String home, Map<String, String> env, String input, String... args)
			throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dserver.root=" + root, "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"),
				RmCli.class.getName(), "-server", "127.0.0.1", "-noinfo"));
		cmd.addAll(Arrays.asList(args));
		ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
		pb.environment().putAll(env);
		Process p = pb.start();
		p.getOutputStream().write(input.getBytes());
		p.getOutputStream().close();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(out, expectedRc, p.waitFor());
		return out;
	}

	/**
	 * Stores a session as SessionMgr.createSession does once its licence check passed (the copy
	 * type's rules class and its role pairs), then has the session manager load the stored sessions
	 * as at a restart.
	 */
	public static void storeSession(String name, CopyRules rules) throws Exception {
		SessionDBCmdHandler db = new SessionDBCmdHandler();
		db.setAutoCommit(false);
		db.insertSession(name, rules, "", "Defined", "session " + name, "", rules.getStartingProductionRole());
		for (Object o : rules.getSequences().values()) {
			db.insertSequence(name, ((Sequence) o).getName(), ((Sequence) o).getSequenceDirection());
		}
		db.commit();
		db.close();
		CSM.getSessionMgr().restartSessionMgr();
	}

	/**
	 * Runs the JUnit class in a JVM inside a loopback-only network namespace (unshare -rn), where
	 * servers may listen on all interfaces, and returns its output; null when the machine has no
	 * unshare or no gcc to build the controller stand-in.
	 */
	public static String runInLoopbackNamespace(Class<?> jobs) throws Exception {
		if (!run("unshare", "-rn", "ip", "link", "set", "lo", "up").isEmpty() || run("sh", "-c", "command -v gcc").isEmpty()) {
			return null;
		}
		return run("unshare", "-rn", "sh", "-c", "ip link set lo up && exec \"$0\" \"$@\"",
				System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"org.junit.runner.JUnitCore", jobs.getName());
	}

	private static String run(String... command) throws Exception {
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	/** The port of the CCW server that startWithCcwServer starts. */
	public static int ccwPort;

	/**
	 * Starts the CCW server for the older controller (Ess800CcwServer, in its own JVM over the
	 * controller stand-in stubs/native/copyservices.c built by gcc, users from the odmget
	 * stand-in), then the server, whose device API client trusts the CCW server's certificate.
	 * @return the CCW server's process
	 */
	public static Process startWithCcwServer() throws Exception {
		String javaHome = System.getProperty("java.home");
		File dir = Files.createTempDirectory("essapi").toFile();
		new File(dir, "properties").mkdirs();
		assertEquals(0, new ProcessBuilder("gcc", "-shared", "-fPIC", "-I" + javaHome + "/include",
				"-I" + javaHome + "/include/linux", "-o", dir + "/libcopyservices.so", "stubs/native/copyservices.c",
				"-lpthread").inheritIO().start().waitFor());
		keytool("-genkeypair", "-alias", "essapi", "-keyalg", "RSA", "-dname", "CN=localhost",
				"-keystore", dir + "/essapikey.jks", "-storepass", "password", "-keypass", "password");
		keytool("-exportcert", "-alias", "essapi", "-keystore", dir + "/essapikey.jks",
				"-storepass", "password", "-file", dir + "/essapi.cer");
		keytool("-importcert", "-noprompt", "-alias", "essapi", "-file", dir + "/essapi.cer",
				"-storetype", "JKS", "-keystore", dir + "/essapitrust.jks", "-storepass", "password");
		write(new File(dir, "users"), "admin=secret\n");
		write(new File(dir, "properties/essclientlogging.properties"), "console.log=true\nconsole.level=INFO\n");
		ccwPort = freePort();
		ProcessBuilder pb = new ProcessBuilder(javaHome + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Djava.library.path=" + dir, "-Dserver.root=" + dir, "-Dport=" + ccwPort,
				"-Dkeystore=" + dir + "/essapikey.jks", "-DkeystorePassword=password", Ess800CcwServer.class.getName());
		pb.environment().put("PATH", new File("stubs/bin").getAbsolutePath() + ":" + System.getenv("PATH"));
		pb.environment().put("ESSAPI_USERS", dir + "/users");
		File log = new File(dir, "server.log");
		Process ccwServer = pb.redirectErrorStream(true).redirectOutput(log).start();

		start();
		write(new File(root, "properties/essclient.properties"), "truststore=" + dir + "/essapitrust.jks\n");
		for (int i = 0; !new String(Files.readAllBytes(log.toPath())).contains("ready to accept new client connections"); i++) {
			if (i > 150) {
				throw new IllegalStateException("CCW server did not start: " + log);
			}
			Thread.sleep(200);
		}
		return ccwServer;
	}

	/** Starts the server once in this JVM and waits until it listens on its client port. */
	public static synchronized void start() throws Exception {
		if (root != null) {
			return;
		}
		root = Files.createTempDirectory("csmserver").toFile();
		File props = new File(root, "properties");
		props.mkdirs();
		port = freePort();
		String repo = new File(".").getCanonicalPath();
		String keyStore = new File(root, "csmKeyStore.jks").getPath();
		String trustStore = new File(root, "csmTrust.jks").getPath();
		String cert = new File(root, "csmserver.cer").getPath();
		keytool("-genkeypair", "-alias", "csmserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
				"-dname", "CN=localhost", "-ext", "san=ip:127.0.0.1", "-keystore", keyStore, "-storetype", "JKS",
				"-storepass", "csmserver", "-keypass", "csmserver");
		keytool("-exportcert", "-alias", "csmserver", "-keystore", keyStore, "-storepass", "csmserver", "-file", cert);
		keytool("-importcert", "-noprompt", "-alias", "csmserver", "-file", cert, "-keystore", trustStore,
				"-storetype", "JKS", "-storepass", "csmclient");

		String db = new File(root, "csmdb").getPath().replace('\\', '/');
		String ddl = repo + "/src/main/resources/database";
		write(new File(props, "rmserver.properties"), "db.type=cloudscape\n"
				+ "db.cloudscape.location=" + db + "\n"
				+ "db.ddllocation=" + ddl + "\n"
				+ "db.msg.location=" + new File(root, "messages").getPath().replace('\\', '/') + "\n"
				+ "communications.hostname=127.0.0.1\n"
				+ "communications.port=" + port + "\n"
				+ "communications.haPort=" + freePort() + "\n"
				+ "communications.keyStore=" + keyStore + "\n"
				+ "communications.keyStorePwd=csmserver\n"
				+ "communications.haKeyStore=" + keyStore + "\n"
				+ "communications.haKeyStorePwd=csmserver\n"
				+ "communications.haTrustStore=" + trustStore + "\n"
				+ "log.fileDir=" + root.getPath() + "\n"
				+ "message.fileDir=" + root.getPath() + "\n"
				+ "license.dir=" + new File(root, "license").getPath() + "\n");
		write(new File(props, "csmclient.properties"), "communications.trustStore=" + trustStore + "\n"
				+ "communications.trustStore.password=csmclient\n");
		File users = new File(root, "csmusers.properties");
		write(users, USER + "=" + FileUserRegistry.hash(PASSWORD) + "\n");

		Properties setup = new Properties();
		setup.setProperty(SetupDB.DATABASE_LOCATION_KEY, db);
		setup.setProperty(SetupDB.ADMIN_USER_KEY, USER);
		setup.setProperty(SetupDB.DDL_DIR_KEY, ddl);
		new SetupDB(setup).setup();

		// the property readers take their directory from server.root when their classes load
		System.setProperty("server.root", root.getPath());
		System.setProperty("java.naming.factory.initial", FileRegistryContextFactory.class.getName());
		System.setProperty(FileRegistryContextFactory.REGISTRY_FILE_PROPERTY, users.getPath());
		CSM.getCSM();
		long deadline = System.currentTimeMillis() + 120000;
		while (true) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				break;
			} catch (IOException notYet) {
				if (System.currentTimeMillis() > deadline) {
					throw notYet;
				}
				Thread.sleep(500);
			}
		}
	}
}
