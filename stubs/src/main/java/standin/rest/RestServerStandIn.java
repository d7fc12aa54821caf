/*
 * Stand-in for the replication server's REST interface (a module of the product that is absent here). A
 * plain HTTPS endpoint (JDK HttpServer) on 127.0.0.1 at the root Runner calls (/CSM/web/), with the key store
 * the replication server's rmserver.properties names (communications.keyStore, communications.keyStorePwd).
 * It does no work of its own: each call is answered by the running replication server, reached through the
 * client port with CSMClient as the caller's user (HTTP Basic authentication; a user the server refuses gets
 * 401), and its result is turned into the JSON beans of com.ibm.replication.rest.results. Served: the
 * command-parcel path, sessions (list, details, create, delete), system/sessiontypes,
 * system/checkcompatibility and system/ha (the HA status message); any other path gets an error Result
 * with status 404.
 * Start: java -Dserver.root=<dir> standin.rest.RestServerStandIn <port> [<server host> [<server client port>]]
 */
package standin.rest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.csm.client.CSMClient;
import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.client.rest.CSMRestClient;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CheckCompatibilityResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.CopyRulesResult;
import com.ibm.csm.common.results.query.SessionList;
import com.ibm.csm.common.results.query.SessionSite;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.replication.rest.Runner;
import com.ibm.replication.rest.results.CompatibilityResult;
import com.ibm.replication.rest.results.Result;
import com.ibm.replication.rest.results.SequenceInfo;
import com.ibm.replication.rest.results.SessionInfo;
import com.ibm.replication.rest.results.SessionOverview;
import com.ibm.replication.rest.results.SessionType;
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
import java.util.Base64;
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
			if (path.equals("sessions") && method.equals("GET")) {
				SessionList list = sessions.getSessionOverviews();
				if (list.isError()) {
					sendJSON(ex, 400, result(list, new Result()));
				} else {
					List<SessionOverview> beans = new ArrayList<SessionOverview>();
					for (com.ibm.csm.common.results.query.SessionOverview so : list.getOverviews() == null
							? new com.ibm.csm.common.results.query.SessionOverview[0] : list.getOverviews()) {
						beans.add(overview(so, new SessionOverview()));
					}
					sendJSON(ex, 200, beans);
				}
			} else if (parts.length == 2 && parts[0].equals("sessions") && method.equals("GET")) {
				com.ibm.csm.common.results.query.SessionInfo info = sessions.getSessionInfo(parts[1]);
				sendJSON(ex, info.isError() ? 400 : 200, info.isError() ? result(info, new SessionInfo()) : info(info));
			} else if (parts.length == 2 && parts[0].equals("sessions") && method.equals("PUT")) {
				sendResult(ex, sessions.createSession(parts[1], parms.get("type"), parms.get("description")));
			} else if (parts.length == 2 && parts[0].equals("sessions") && method.equals("DELETE")) {
				sendResult(ex, sessions.destroySession(parts[1]));
			} else if (path.equals("system/sessiontypes") && method.equals("GET")) {
				CopyRulesResult rules = sessions.getAvailableCopyRules();
				if (rules.isError()) {
					sendJSON(ex, 400, result(rules, new Result()));
				} else {
					List<SessionType> types = new ArrayList<SessionType>();
					for (CopyRules r : rules.getRules() == null ? new CopyRules[0] : rules.getRules()) {
						SessionType t = new SessionType();
						t.shortName = r.getShortName();
						types.add(t);
					}
					sendJSON(ex, 200, types);
				}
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
		for (com.ibm.csm.common.results.query.SequenceInfo s : real.getSequences() == null
				? new com.ibm.csm.common.results.query.SequenceInfo[0] : real.getSequences()) {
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
		for (SessionSite s : real.getSites() == null ? new SessionSite[0] : real.getSites()) {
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
