/*
 * Client side of the replication server's REST interface: runs RESTCalls against the
 * server's REST interface at https://<host>:<port>/CSM/web/ as one user (HTTP Basic authentication). It
 * trusts the certificates of the trust store that csmclient.properties names (communications.trustStore,
 * default etc/csmTrust.jks, file or class path), as CSMClient's socket does; the host name is not checked,
 * as it is not for that socket.
 */
package com.ibm.replication.rest;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.client.CSMClientConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class Runner {

	/** The root of the REST interface on the server's web port. */
	public static final String ROOT = "/CSM/web/";

	/** The answer to a call: HTTP status and body. */
	public static final class Response {
		public final int status;
		public final byte[] body;

		Response(int status, byte[] body) {
			this.status = status;
			this.body = body;
		}

		public boolean isOK() {
			// Only 2xx counts. run returns any status without throwing, so callers check this.
			return status >= 200 && status < 300;
		}
	}

	private final String base;
	private final String authorization;
	private final SSLSocketFactory sockets;

	public Runner(String host, int port, String user, String password) throws IOException {
		this.base = "https://" + host + ":" + port + ROOT;
		// Example: user "a" and password "b" give "Basic YTpi". It is built once and sent on every
		// call.
		this.authorization = "Basic " + Base64.getEncoder().encodeToString(
				(user + ":" + password).getBytes(StandardCharsets.UTF_8));
		try {
			// The trust store is read once here and shared by every call.
			this.sockets = trustStoreSockets();
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private static SSLSocketFactory trustStoreSockets() throws IOException, GeneralSecurityException {
		String location = CSMClientConfig.get("communications.trustStore", CSMClient.DEFAULT_TRUST_STORE);
		String password = CSMClientConfig.get("communications.trustStore.password", null);
		// A file path wins. Otherwise '/' is prefixed, so the class path is searched from its
		// root, not from Runner's package.
		InputStream in = new File(location).exists() ? new FileInputStream(location)
				: Runner.class.getResourceAsStream(location.startsWith("/") ? location : "/" + location);
		if (in == null) {
			throw new IOException("trust store not found: " + location);
		}
		KeyStore trust = KeyStore.getInstance("jks");
		try {
			trust.load(in, password == null ? null : password.toCharArray());
		} finally {
			in.close();
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trust);
		SSLContext ssl = SSLContext.getInstance("TLS");
		// With no key managers, the client sends no certificate of its own.
		ssl.init(null, tmf.getTrustManagers(), null);
		return ssl.getSocketFactory();
	}

	/** Sends the call and reads the answer, whatever its status. */
	public Response run(RESTCall call) throws IOException {
		String form = encode(call.getParms());
		// A raw body pushes the parameters into the query string for any method.
		boolean inQuery = call.getBody() != null || call.getMethod() == RESTCall.Method.GET
				|| call.getMethod() == RESTCall.Method.DELETE;
		String url = base + call.getPath() + (inQuery && !form.isEmpty() ? "?" + form : "");
		HttpsURLConnection con = (HttpsURLConnection) new URL(url).openConnection();
		con.setSSLSocketFactory(sockets);
		con.setHostnameVerifier((name, session) -> true);
		con.setRequestMethod(call.getMethod().name());
		con.setRequestProperty("Authorization", authorization);
		con.setRequestProperty("Accept", "application/json");
		// POST or PUT without parameters still sends an empty form body with its content type.
		byte[] body = call.getBody() != null ? call.getBody()
				: inQuery ? null : form.getBytes(StandardCharsets.UTF_8);
		if (body != null) {
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", call.getBody() != null ? call.getContentType()
					: "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = con.getOutputStream()) {
				out.write(body);
			}
		}
		int status = con.getResponseCode();
		// Error statuses are read from the error stream, which may be null; the body is then
		// empty.
		InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		if (in != null) {
			try {
				in.transferTo(answer);
			} finally {
				in.close();
			}
		}
		return new Response(status, answer.toByteArray());
	}

	private static String encode(Map<String, String> parms) {
		// Example: a="x y" and b="1&2" give "a=x+y&b=1%262", in insertion order. No parameters
		// give "".
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> p : parms.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(p.getValue(), StandardCharsets.UTF_8));
		}
		return sb.toString();
	}
}
