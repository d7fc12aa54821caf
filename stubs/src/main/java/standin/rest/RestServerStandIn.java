/*
 * Stand-in for the replication server's REST interface (a module of the product that is absent here). A
 * plain HTTPS endpoint (JDK HttpServer) on 127.0.0.1 at the root Runner calls (/CSM/web/), with the key store
 * the replication server's rmserver.properties names (communications.keyStore, communications.keyStorePwd).
 * It does no work of its own: each call is answered by the running replication server, reached through the
 * client port with CSMClient as the caller's user (HTTP Basic authentication; a user the server refuses gets
 * 401), and its result is turned into the JSON beans of com.ibm.replication.rest.results. Served: the
 * command-parcel path; sessions (list, details, create, delete, run a command without options); of a
 * session its checkcmd, availablecommands, pairs/<role pair>, copysets (list, add, remove),
 * copysets/<copy set>/pairs and copysetmatches; storagedevices of a type (ESS-DS, SVC, XIV);
 * system/logpackages, system/sessiontypes, system/checkcompatibility and system/ha (the HA status
 * message). Any other path gets an error Result with status 404; so does a command with options, whose
 * values the REST client does not send.
 * Start: java -Dserver.root=<dir> standin.rest.RestServerStandIn <port> [<server host> [<server client port>]]
 */
package standin.rest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.csm.client.CSMClient;
import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.client.rest.CSMRestClient;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.hw.base.ess.ESSServerConfig;
import com.ibm.csm.common.hw.base.svc.SVCServerConfig;
import com.ibm.csm.common.hw.results.ess.ESSServerConfigResults;
import com.ibm.csm.common.hw.results.svc.SVCServerConfigResults;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CheckCompatibilityResult;
import com.ibm.csm.common.results.CmdPrompt;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.AvailableCmds;
import com.ibm.csm.common.results.query.CopyRulesResult;
import com.ibm.csm.common.results.query.CopysetInfo;
import com.ibm.csm.common.results.query.PairInfo;
import com.ibm.csm.common.results.query.SessionList;
import com.ibm.csm.common.results.query.SessionSite;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.replication.hw.StorageSystem;
import com.ibm.replication.hw.conn.XIVDirectConnection;
import com.ibm.replication.rest.Runner;
import com.ibm.replication.rest.results.CheckCmdResult;
import com.ibm.replication.rest.results.CompatibilityResult;
import com.ibm.replication.rest.results.Connection;
import com.ibm.replication.rest.results.CopySetMatches;
import com.ibm.replication.rest.results.Copyset;
import com.ibm.replication.rest.results.Pair;
import com.ibm.replication.rest.results.Result;
import com.ibm.replication.rest.results.SequenceInfo;
import com.ibm.replication.rest.results.SessionInfo;
import com.ibm.replication.rest.results.SessionOverview;
import com.ibm.replication.rest.results.SessionType;
import com.ibm.replication.rest.results.StorageDevice;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class RestServerStandIn implements HttpHandler {

	/** The replication server's client connection of one user. */
	private static final class UserConnection extends CSMClient {
		UserConnection(String host, int port, String user, String password) throws CSMClientException {
			super(host, port, user, password);
		}

		/** The server's answer to the parcel as it came, wrapped results included. */
		Serializable call(CommandParcel parcel) throws Exception {
			return syncCmd(Serializable.class, parcel);
		}
	}

	private static final ObjectMapper JSON = new ObjectMapper();

	private final String serverHost;
	private final int serverPort;
	private final Map<String, UserConnection> connections = new ConcurrentHashMap<String, UserConnection>();
	private HttpsServer http;

	public RestServerStandIn(String serverHost, int serverPort) {
		this.serverHost = serverHost;
		this.serverPort = serverPort;
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		String host = args.length > 1 ? args[1] : "127.0.0.1";
		int serverPort = args.length > 2 ? Integer.parseInt(args[2])
				: CSMConfiguration.get(CSMConfiguration.COMMUNICATIONS_PORT, CSMClient.DEFAULT_PORT);
		new RestServerStandIn(host, serverPort).start(port);
		System.out.println("REST stand-in listening on 127.0.0.1:" + port + " for the server at " + host + ":"
				+ serverPort);
	}

	/** Listens on 127.0.0.1:port. */
	public void start(int port) throws Exception {
		String keyStore = CSMConfiguration.get("communications.keyStore");
		char[] password = CSMConfiguration.get("communications.keyStorePwd", "").toCharArray();
		KeyStore keys = KeyStore.getInstance("jks");
		try (InputStream in = new FileInputStream(keyStore)) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setHttpsConfigurator(new HttpsConfigurator(ssl));
		http.createContext(Runner.ROOT, this);
		http.start();
	}

	public void stop() {
		http.stop(0);
		for (UserConnection c : connections.values()) {
			c.shutdown();
		}
		connections.clear();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			UserConnection user = login(ex);
			if (user == null) {
				ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"CSM\"");
				sendJSON(ex, 401, result("401", "authentication"));
				return;
			}
			String path = ex.getRequestURI().getPath().substring(Runner.ROOT.length());
			if (path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}
			String method = ex.getRequestMethod();
			if (path.equals(CSMRestClient.PARCEL_PATH) && method.equals("POST")) {
				parcel(ex, user);
				return;
			}
			Map<String, String> parms = parms(ex);
			SessionMgrInterface sessions = user.getSessionMgr();
			String[] parts = path.split("/");
			String session = parts.length > 1 && parts[0].equals("sessions") ? parts[1] : null;
			String sub = session != null && parts.length > 2 ? parts[2] : "";
			if (path.equals("sessions") && method.equals("GET")) {
				SessionList list = sessions.getSessionOverviews();
				List<SessionOverview> beans = new ArrayList<SessionOverview>();
				for (com.ibm.csm.common.results.query.SessionOverview so : orEmpty(list.getOverviews())) {
					beans.add(overview(so, new SessionOverview()));
				}
				sendList(ex, list, beans);
			} else if (parts.length == 2 && session != null && method.equals("GET")) {
				com.ibm.csm.common.results.query.SessionInfo info = sessions.getSessionInfo(session);
				sendJSON(ex, info.isError() ? 400 : 200, info.isError() ? result(info, new SessionInfo()) : info(info));
			} else if (parts.length == 2 && session != null && method.equals("PUT")) {
				sendResult(ex, sessions.createSession(session, parms.get("type"), parms.get("description")));
			} else if (parts.length == 2 && session != null && method.equals("DELETE")) {
				sendResult(ex, sessions.destroySession(session));
			} else if (parts.length == 2 && session != null && method.equals("POST") && !parms.containsKey("options")) {
				sendResult(ex, sessions.runCommand(session, parms.get("cmd")));
			} else if (parts.length == 3 && sub.equals("checkcmd") && method.equals("GET")) {
				com.ibm.csm.common.results.CheckCmdResult check = sessions.checkCommand(session, parms.get("cmd"));
				CheckCmdResult bean = result(check, new CheckCmdResult());
				bean.sessionInfo = check.getSessionInfo() == null ? null : info(check.getSessionInfo());
				for (CmdPrompt p : orEmpty(check.getCmdPrompts())) {
					CheckCmdResult.Prompt prompt = result(p, new CheckCmdResult.Prompt());
					prompt.promptType = p.getPromptType();
					bean.cmdPrompts.add(prompt);
				}
				sendJSON(ex, check.isError() ? 400 : 200, bean);
			} else if (parts.length == 3 && sub.equals("availablecommands") && method.equals("GET")) {
				AvailableCmds cmds = sessions.getAvailableCommands(session);
				sendList(ex, cmds, orEmpty(cmds.getAvailCmds()));
			} else if (parts.length == 4 && sub.equals("pairs") && method.equals("GET")) {
				sendPairs(ex, sessions.getPairInfo(session, parts[3]));
			} else if (parts.length == 5 && sub.equals("copysets") && parts[4].equals("pairs") && method.equals("GET")) {
				sendPairs(ex, sessions.getPairInfoByCopyset(session, parts[3]));
			} else if (parts.length == 3 && sub.equals("copysets") && method.equals("GET")) {
				CopysetInfo info = sessions.getAllCopysets(session);
				sendList(ex, info, copysets(info.getCopysets()));
			} else if (parts.length == 3 && sub.equals("copysets") && method.equals("POST")) {
				List<CopySet> copysets = new ArrayList<CopySet>();
				for (String[] ids : JSON.readValue(parms.get("copysets"), String[][].class)) {
					CopySet copyset = new CopySet();
					for (String id : ids) {
						copyset.addElement(new Element(id));
					}
					copysets.add(copyset);
				}
				sendResult(ex, sessions.createCopyset(session, copysets.toArray(new CopySet[0])));
			} else if (parts.length == 3 && sub.equals("copysets") && method.equals("DELETE")) {
				sendResult(ex, sessions.destroyCopyset(session, JSON.readValue(parms.get("copysets"), String[].class),
						parms.containsKey("force"), parms.containsKey("soft"), null));
			} else if (parts.length == 3 && sub.equals("copysetmatches") && method.equals("POST")) {
				com.ibm.csm.common.results.query.CopySetMatches matches = user.getECMgr().getCopySetMatches(session,
						JSON.readValue(parms.get("ids"), String[].class));
				CopySetMatches bean = result(matches, new CopySetMatches());
				bean.copysets = copysets(matches.getCopySets());
				sendJSON(ex, matches.isError() ? 400 : 200, bean);
			} else if (path.equals("storagedevices") && method.equals("GET")) {
				storageDevices(ex, user, parms.get("type"));
			} else if (path.equals("system/logpackages") && method.equals("PUT")) {
				sendResult(ex, sessions.makeLogPackage());
			} else if (path.equals("system/sessiontypes") && method.equals("GET")) {
				CopyRulesResult rules = sessions.getAvailableCopyRules();
				List<SessionType> types = new ArrayList<SessionType>();
				for (CopyRules r : orEmpty(rules.getRules())) {
					SessionType t = new SessionType();
					t.shortName = r.getShortName();
					types.add(t);
				}
				sendList(ex, rules, types);
			} else if (path.equals("system/checkcompatibility") && method.equals("GET")) {
				CheckCompatibilityResult check = sessions.checkCompatibility(Integer.parseInt(parms.get("apiversion")));
				CompatibilityResult bean = result(check, new CompatibilityResult());
				bean.serverVersion = check.getServerVersion();
				bean.serverApiVersion = check.getServer_api_version();
				bean.buildLevel = check.getBuildLevel();
				sendJSON(ex, 200, bean);
			} else if (path.equals("system/ha") && method.equals("GET")) {
				sendResult(ex, user.getHAMgr().getHAStatus());
			} else {
				sendJSON(ex, 404, result("IWNR1962E", method + " " + path));
			}
		} catch (Exception e) {
			sendJSON(ex, 500, result("500", String.valueOf(e)));
		} finally {
			ex.close();
		}
	}

	/** The connection of the request's user, opened on first use; null when the server refuses the user. */
	private UserConnection login(HttpExchange ex) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("Basic ")) {
			return null;
		}
		String credentials = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8);
		int colon = credentials.indexOf(':');
		if (colon < 0) {
			return null;
		}
		UserConnection c = connections.get(credentials);
		if (c == null || !c.isConnEstablished()) {
			try {
				c = new UserConnection(serverHost, serverPort, credentials.substring(0, colon),
						credentials.substring(colon + 1));
			} catch (CSMClientException refused) {
				return null;
			}
			connections.put(credentials, c);
		}
		return c;
	}

	/** Runs a serialized command parcel and answers with the server's serialized result. */
	private void parcel(HttpExchange ex, UserConnection user) throws Exception {
		CommandParcel parcel;
		try (ObjectInputStream in = new ObjectInputStream(ex.getRequestBody())) {
			parcel = (CommandParcel) in.readObject();
		}
		Serializable answer = user.call(parcel);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(answer);
		}
		send(ex, 200, CSMRestClient.PARCEL_TYPE, bytes.toByteArray());
	}

	/** The parameters of the query string and of a form body. */
	private static Map<String, String> parms(HttpExchange ex) throws IOException {
		Map<String, String> parms = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String form = type != null && type.startsWith("application/x-www-form-urlencoded")
				? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : null;
		for (String s : new String[] { query, form }) {
			if (s == null || s.isEmpty()) {
				continue;
			}
			for (String p : s.split("&")) {
				int eq = p.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? p : p.substring(0, eq), StandardCharsets.UTF_8);
				parms.put(name, eq < 0 ? "" : URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return parms;
	}

	/** A null array as an empty list. */
	private static <T> List<T> orEmpty(T[] array) {
		return array == null ? Collections.<T>emptyList() : Arrays.asList(array);
	}

	/** Answers with the list, or with the server's message when it is no plain information. */
	private static void sendList(HttpExchange ex, CmdResult real, List<?> beans) throws IOException {
		if (real.getResultType() != CmdResult.INFO_RESULT) {
			sendJSON(ex, 400, result(real, new Result()));
		} else {
			sendJSON(ex, 200, beans);
		}
	}

	private static void sendPairs(HttpExchange ex, PairInfo info) throws IOException {
		List<Pair> beans = new ArrayList<Pair>();
		for (com.ibm.csm.common.Pair p : orEmpty(info.getPairs())) {
			Pair bean = new Pair();
			bean.sourceID = p.getSourceID();
			bean.targetID = p.getTargetID();
			bean.state = p.getState();
			bean.isNew = p.isNew();
			bean.recoverable = p.isRecoverable();
			bean.shadowing = p.isShadowing();
			bean.consistent = p.isConsistent();
			bean.timestamp = p.getTimestamp();
			bean.copyset = p.getCopyset();
			bean.pair = p.getSeqName();
			bean.sourceNickname = p.getSourceNickname();
			bean.targetNickname = p.getTargetNickname();
			bean.lastResult = p.getLastResult() == null ? null : result(p.getLastResult(), new Result());
			beans.add(bean);
		}
		sendList(ex, info, beans);
	}

	private static List<Copyset> copysets(CopySet[] copysets) {
		List<Copyset> beans = new ArrayList<Copyset>();
		for (CopySet c : orEmpty(copysets)) {
			Copyset bean = new Copyset();
			for (Element e : c.getElements()) {
				bean.elementIDs.add(e.getElementID());
			}
			bean.lastResult = c.getLastResult() == null ? null : result(c.getLastResult(), new Result());
			beans.add(bean);
		}
		return beans;
	}

	/** The storage systems of the type (ESS-DS, SVC or XIV) with their connections, as the server lists them. */
	private static void storageDevices(HttpExchange ex, UserConnection user, String type) throws Exception {
		List<StorageDevice> devices = new ArrayList<StorageDevice>();
		CmdResult real = new CmdResult();
		if ("SVC".equals(type)) {
			SVCServerConfigResults svc = user.getSVCMgr().queryHardwareMapping();
			for (SVCServerConfig c : orEmpty(svc.getSpecificServerConfig())) {
				StorageDevice d = device(devices, c.getClusterElementID(), c.getServerConfigName(), c.getSiteLocation());
				d.systemType = c.getSvcType();
				connection(d, c.getServerLocation(), c.getPortNumber(), c.getUsername());
			}
			real = svc;
		} else if ("XIV".equals(type)) {
			for (StorageSystem s : user.getXIVMgr().getStorageSystems()) {
				StorageDevice d = device(devices, s.getUniqueIdentifier(), s.getName(), s.getLocation());
				d.serial = s.getSerial();
				for (com.ibm.replication.hw.conn.Connection c : orEmpty(s.getConnections())) {
					XIVDirectConnection x = (XIVDirectConnection) c;
					connection(d, x.getSocketAddress().getHostString(), x.getSocketAddress().getPort(),
							x.getAuthentication().getUserName());
				}
			}
		} else {
			ESSServerConfigResults ess = user.getESSMgr().queryHardwareMapping();
			for (ESSServerConfig c : orEmpty(ess.getSpecificServerConfig())) {
				Connection conn = connection(device(devices, c.getDeviceElementID(), c.getServerConfigName(),
						c.getSiteLocation()), null, 0, null);
				conn.c0address = c.getCluster0_IpAddress();
				conn.c0Port = c.getCluster0_portNumber();
				conn.c0user = c.getCluster0_username();
				conn.c1address = c.getCluster1_IpAddress();
				conn.c1Port = c.getCluster1_portNumber();
				conn.c1user = c.getCluster1_username();
			}
			real = ess;
		}
		sendList(ex, real, devices);
	}

	private static StorageDevice device(List<StorageDevice> devices, String id, String name, SiteLocation location) {
		StorageDevice d = new StorageDevice();
		d.deviceID = id;
		d.serial = name;
		d.serverConfigDeviceName = name;
		d.location = location == null ? null : location.getSiteLocationName();
		d.locationID = location == null ? 0 : location.getSiteLocationID();
		devices.add(d);
		return d;
	}

	private static Connection connection(StorageDevice device, String id, int port, String user) {
		Connection c = new Connection();
		c.connectionid = id;
		c.port = port;
		c.user = user;
		device.connections.add(c);
		return c;
	}

	private static Result result(String id, String... inserts) {
		Result r = new Result();
		r.messageID = id;
		r.inserts = inserts;
		return r;
	}

	/** Fills the bean's message from the server's result. */
	private static <R extends Result> R result(CmdResult real, R bean) {
		bean.messageID = real.getMsgKey();
		bean.inserts = real.getInserts();
		bean.timestamp = real.getBaseDate();
		if (real instanceof RMCmdResult) {
			RMCmdResult rm = (RMCmdResult) real;
			bean.session = rm.getSession();
			if (rm.getResults() != null) {
				bean.subResults = new ArrayList<Result>();
				for (CmdResult sub : rm.getResults()) {
					bean.subResults.add(result(sub, new Result()));
				}
			}
		}
		return bean;
	}

	private static void sendResult(HttpExchange ex, CmdResult real) throws IOException {
		sendJSON(ex, real.isError() ? 400 : 200, result(real, new Result()));
	}

	private static <B extends SessionOverview> B overview(com.ibm.csm.common.results.query.SessionOverview so, B bean) {
		result(so, bean);
		bean.sessionName = so.getSessionName();
		bean.copyType = so.getCopyRules() == null ? null : so.getCopyRules().getShortName();
		bean.state = so.getState();
		bean.status = so.getStatus();
		bean.description = so.getDescription();
		bean.recoverable = so.isRecoverable();
		bean.shadowing = so.isShadowing();
		bean.exceptionFound = so.isExceptionFound();
		bean.numCopysets = so.getNumCopysets();
		bean.hwTypes = so.getHwTypes();
		bean.productionRole = so.getProductionRole();
		bean.practice = so.getPractice();
		bean.disconnectedBoxes = so.getDisconnectedBoxes() == null ? new String[0] : so.getDisconnectedBoxes();
		bean.productionRoleWithMode = so.getProductionRoleWithMode();
		bean.transitioning = so.isTransitioning();
		return bean;
	}

	private static SessionInfo info(com.ibm.csm.common.results.query.SessionInfo real) {
		SessionInfo bean = overview(real, new SessionInfo());
		for (com.ibm.csm.common.results.query.SequenceInfo s : orEmpty(real.getSequences())) {
			SequenceInfo seq = result(s, new SequenceInfo());
			seq.sequenceName = s.getSequenceName();
			seq.totalPairs = s.getTotalNumPairs();
			seq.recoverableNum = s.getRecoverableNum();
			seq.numShadowing = s.getNumShadowing();
			seq.exceptionNum = s.getExceptionNum();
			seq.recoverable = s.isRecoverable();
			seq.shadowing = s.isShadowing();
			seq.baseCopyType = s.getBaseCopyType();
			seq.sequenceTimestamp = s.getTimestamp();
			seq.userDefinedCGName = s.getUserDefinedCGName();
			bean.sequences.add(seq);
		}
		for (SessionSite s : orEmpty(real.getSites())) {
			SessionInfo.Site site = new SessionInfo.Site();
			site.name = s.getName();
			site.roles = s.getRoles();
			site.locations = s.locations;
			bean.sites.add(site);
		}
		return bean;
	}

	private static void sendJSON(HttpExchange ex, int status, Object body) throws IOException {
		send(ex, status, "application/json", JSON.writeValueAsBytes(body));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
