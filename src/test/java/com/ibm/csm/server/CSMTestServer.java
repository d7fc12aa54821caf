package com.ibm.csm.server;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.ibm.csm.cloudscape.SetupDB;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.storage.mdm.cli.rm.RmCli;
import com.ibm.ess.api.server.ess800.Ess800CcwServerJobTest;
import com.ibm.websphere.security.FileRegistryContextFactory;
import com.ibm.websphere.security.FileUserRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Starts the server in this JVM, listening on a free loopback port, on a new embedded database
 * made by SetupDB from the shipped DDL and with a key store made by keytool; the tests of the
 * server's jobs log in with USER and PASSWORD through CSMClient. No licence file is installed.
 * Beside it, the helpers the tests share: files, key stores, free ports, and programs run in their
 * own JVM or in a loopback-only network namespace.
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

	/**
	 * Makes the key store keyStore with a new key pair for 127.0.0.1 under alias, and the trust store
	 * trustStore that trusts its certificate.
	 */
	public static void keys(String alias, String keyStore, String keyPass, String trustStore, String trustPass)
			throws Exception {
		String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
		run(0, null, keytool, "-genkeypair", "-alias", alias, "-keyalg", "RSA", "-validity", "30", "-dname", "CN=localhost",
				"-ext", "san=ip:127.0.0.1", "-keystore", keyStore, "-storetype", "JKS", "-storepass", keyPass, "-keypass", keyPass);
		run(0, null, keytool, "-exportcert", "-alias", alias, "-keystore", keyStore, "-storepass", keyPass, "-file",
				keyStore + ".cer");
		run(0, null, keytool, "-importcert", "-noprompt", "-alias", alias, "-file", keyStore + ".cer", "-keystore",
				trustStore, "-storetype", "JKS", "-storepass", trustPass);
	}

	public static void write(File file, String text) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Runs RmCli in its own JVM (it ends with System.exit) with the server root of this server, its
	 * home folder (user.home) and environment set by the caller, the given input and arguments;
	 * asserts its exit code and returns what it printed.
	 */
	public static String rmCli(int expectedRc, String home, Map<String, String> env, String input, String... args)
			throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(java("-Dserver.root=" + root, "-Duser.home=" + home,
				RmCli.class.getName(), "-server", "127.0.0.1", "-noinfo")));
		cmd.addAll(Arrays.asList(args));
		return run(expectedRc, null, env, input, cmd.toArray(new String[0]));
	}

	/** Waits up to half a minute until the file shows the text. */
	public static void await(File file, String text) throws Exception {
		for (int i = 0; !file.exists() || !new String(Files.readAllBytes(file.toPath())).contains(text); i++) {
			assertTrue(file + " does not show " + text, i < 150);
			Thread.sleep(200);
		}
	}

	/** Sends one object over TLS (trusting the server's certificate) to the loopback port; returns what the trace log gained. */
	public static String sendOverTls(int port, Object object) throws Exception {
		KeyStore trust = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream(new File(root, "csmTrust.jks"))) {
			trust.load(in, null);
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trust);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, tmf.getTrustManagers(), null);
		File trace = new File(root, "csmTrace.log");
		int before = Files.readAllBytes(trace.toPath()).length;
		try (Socket s = ssl.getSocketFactory().createSocket("127.0.0.1", port)) {
			ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
			out.writeObject(object);
			out.flush();
			while (s.getInputStream().read() != -1) {
				// the server answers its failed read, if at all, and closes the connection
			}
		}
		return new String(Files.readAllBytes(trace.toPath())).substring(before);
	}

	/** java with the class path of this JVM, then args. */
	public static String[] java(String... args) {
		List<String> cmd = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path")));
		cmd.addAll(Arrays.asList(args));
		return cmd.toArray(new String[0]);
	}

	/** The same as a line of a shell script, args given as shell words. */
	public static String javaLine(String args) {
		return java()[0] + " -cp '" + System.getProperty("java.class.path") + "' " + args;
	}

	/**
	 * Runs a command in the folder dir (null: this one) and returns what it printed; asserts its exit
	 * code unless expectedRc is negative.
	 */
	public static String run(int expectedRc, File dir, String... command) throws Exception {
		return run(expectedRc, dir, Collections.<String, String>emptyMap(), "", command);
	}

	/** The same with env added to its environment and input on its standard input. */
	public static String run(int expectedRc, File dir, Map<String, String> env, String input, String... command)
			throws Exception {
		ProcessBuilder pb = new ProcessBuilder(command).directory(dir).redirectErrorStream(true);
		pb.environment().putAll(env);
		Process p = pb.start();
		p.getOutputStream().write(input.getBytes());
		p.getOutputStream().close();
		String out = new String(p.getInputStream().readAllBytes());
		int rc = p.waitFor();
		assertTrue(rc + " " + command[0] + ": " + out, expectedRc < 0 || rc == expectedRc);
		return out;
	}

	/**
	 * Runs the shell script in the folder dir inside a loopback-only network namespace (unshare -rn), for
	 * servers that listen on all interfaces; returns what it printed. The test is skipped where there is none.
	 */
	public static String inNamespace(File dir, String script) throws Exception {
		assumeTrue("unshare -rn", run(-1, dir, "sh", "-c", "unshare -rn ip link set lo up && echo yes").endsWith("yes\n"));
		return run(-1, dir, "unshare", "-rn", "sh", "-c", "ip link set lo up || exit 1\n" + script);
	}

	/**
	 * A new folder for a device API (CCW) server: the controller stand-in stubs/native/standIn.c built into
	 * it (the test is skipped where gcc is missing), the key store aliaskey.jks and the client's trust store
	 * essapitrust.jks (password "password") with the client's settings; server.root points the client at it.
	 */
	public static File ccwServerFolder(String standIn, String alias, String... libs) throws Exception {
		File dir = Files.createTempDirectory(alias).toFile();
		assumeTrue("gcc", !run(-1, dir, "sh", "-c", "command -v gcc").isEmpty());
		String include = System.getProperty("java.home") + "/include";
		List<String> gcc = new ArrayList<String>(Arrays.asList("gcc", "-shared", "-fPIC", "-I" + include, "-I" + include
				+ "/linux", "-o", dir + "/lib" + standIn + ".so", new File("stubs/native/" + standIn + ".c").getAbsolutePath()));
		gcc.addAll(Arrays.asList(libs));
		run(0, dir, gcc.toArray(new String[0]));
		keys(alias, dir + "/" + alias + "key.jks", "password", dir + "/essapitrust.jks", "password");
		write(new File(dir, "properties/essclient.properties"), "truststore=" + dir + "/essapitrust.jks\n");
		write(new File(dir, "properties/essclientlogging.properties"), "console.log=true\nconsole.level=INFO\n");
		System.setProperty("server.root", dir.getPath());
		return dir;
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
	 * Runs the JUnit class in a JVM inside a loopback-only network namespace (inNamespace) and returns
	 * its output; the test is skipped where gcc is missing to build the controller stand-in.
	 */
	public static String runInLoopbackNamespace(Class<?> jobs) throws Exception {
		assumeTrue("gcc builds the controller stand-in", !run(-1, null, "sh", "-c", "command -v gcc").isEmpty());
		return inNamespace(null, javaLine("org.junit.runner.JUnitCore '" + jobs.getName() + "'"));
	}

	/**
	 * Starts the CCW server for the older controller (Ess800CcwServerJobTest.startServer), then the
	 * server, whose device API client trusts the CCW server's certificate.
	 */
	public static void startWithCcwServer() throws Exception {
		Ess800CcwServerJobTest.startServer();
		start();
		write(new File(root, "properties/essclient.properties"), "truststore=" + Ess800CcwServerJobTest.dir
				+ "/essapitrust.jks\n");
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
		keys("csmserver", keyStore, "csmserver", trustStore, "csmclient");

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
		awaitListening("127.0.0.1", port);
	}

	/** Waits up to two minutes until a server listens on host and port. */
	public static void awaitListening(String host, int port) throws Exception {
		long deadline = System.currentTimeMillis() + 120000;
		while (true) {
			try (Socket s = new Socket(host, port)) {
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
