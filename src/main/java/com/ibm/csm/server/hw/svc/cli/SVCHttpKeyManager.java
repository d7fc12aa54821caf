/*
 * Uploads an SSH public key to a cluster's web administration page over HTTPS with Basic
 * authentication, and checks whether that key is listed as an administrator key. The constructor
 * resolves the host once. The public installKey and isKeyInstalled take the key ID and key file
 * from SVCConfiguration and pass them to private overloads. installKey checks that the file is
 * readable, then uploadKeyFile posts a multipart form built by generateFormResponseData, and the
 * result is confirmed by listing the keys again. isKeyInstalled posts a "List Keys" form through
 * submitForm and searches the returned HTML. Failures become HardwareException codes, and 401 or
 * 403 responses become AuthenticationException.
 */
package com.ibm.csm.server.hw.svc.cli;

import com.ibm.csm.server.hw.HardwareException;
import com.ibm.csm.server.hw.svc.SVCConfiguration;
import com.ibm.csm.server.log.HWLog;
import com.ibm.misc.BASE64Encoder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;

import javax.naming.AuthenticationException;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * The SVCHttpKeyManager class manages authentication to the the SVC cluster. A
 * user can install a key using the "installKey" method and check to see if a key
 * has been installed properly using the isKeyInstalled method.
 */
public final class SVCHttpKeyManager implements HostnameVerifier {

	private static final String PROTOCOL = "https";
	private static final int PORT = 443;
	/**
	 * Both the key listing and the key upload are POSTed to this one resource.
	 */
	private static final String MAINTAIN_SSH_KEYS_RESOURCE = "/cgi-bin/protect/tsve5.cgi?SSH=1";
	private static final TrustManager[] TRUST_ALL_CERTIFICATES = { new DummyTrustManager() };
	/**
	 * Opening tag of the select element whose options hold the administrator keys. isKeyInstalled
	 * searches from this tag to the next END_SELECT_STATEMENT.
	 */
	private static final String ADMINISTRATOR_KEY_LIST_START = "<select name=\"SSH_AX\"";
	private static final String END_SELECT_STATEMENT = "</select>";
	
	/**
	 * Multipart delimiters. Each body part starts with twoHyphens + boundary + lineEnd, and
	 * boundary must match the Content-Type header that uploadKeyFile sets.
	 */
	private static final String lineEnd = "\r\n";
	private static final String boundary =  "AaB03x";
	private static final String twoHyphens = "--";


	private InetAddress clusterAddress = null;
	/**
	 * Sent with every request as a Basic Authorization header.
	 */
	private String username = null;
	private String password = null;

	public SVCHttpKeyManager(String hostName, String username, String password) throws UnknownHostException {

		this.username = username;
		this.password = password;
		// The host is resolved once, here. An unknown name throws UnknownHostException from the
		// constructor, and every later URL is built from this literal address.
		this.clusterAddress = InetAddress.getByName(hostName);
	}

	/**
	 * Checks to see if the keyID specified in the SVCConfiguration file is installed
	 * with administrative authority on the SVC hardware server.
	 * 
	 * @return true if the keyID specified in the SVCConfiguration file is installed
	 * with administrative authority on the SVC hardware server.
	 * @throws AuthenticationException
	 * @throws HardwareException
	 */
	public boolean isKeyInstalled() throws AuthenticationException, HardwareException {

		// Uses the configured key ID, so installKey's check after an upload also goes through this
		// path.
		return isKeyInstalled(SVCConfiguration.getKeyID());
	}
	
	private boolean isKeyInstalled(String keyID) throws AuthenticationException, HardwareException {

		HWLog.log.entry(this, "isKeyInstalled(String) [" + this.clusterAddress + "]", "Checking to see if key " + keyID + " is installed.");
		
		try {
			URL url = new URL(PROTOCOL, getClusterAddressForURL(), PORT, MAINTAIN_SSH_KEYS_RESOURCE);
			SSLContext context = SSLContext.getInstance("SSL");
			context.init(null, TRUST_ALL_CERTIFICATES, new SecureRandom());

			HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
			connection.setSSLSocketFactory(context.getSocketFactory());
			connection.setHostnameVerifier(this);

			BASE64Encoder encoder = new BASE64Encoder();
			connection.setRequestProperty("User-agent", "TPC-R");
			connection.setRequestProperty("Content-Language", "en-US");
			// The token is the Base64 of "user:password" in the platform default charset. For
			// example, "admin:pw" encodes as "YWRtaW46cHc=".
			connection.setRequestProperty("Authorization",
					"Basic " + encoder.encode((this.username + ":" + this.password).getBytes()));
			connection.setDoInput(true);
			// Output must be enabled so that submitForm can write the form body; writing it turns
			// the request into a POST.
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setAllowUserInteraction(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			connection.connect();

			Properties documentProperties = new Properties();
			documentProperties.setProperty("SSHS", "List Keys");
			// Only one field is posted, so the body is "SSHS=List+Keys" because URLEncoder turns
			// the space into '+'.
			String docString = submitForm(connection, documentProperties);

			// check to see if we were authenticated properly
			int responseCode = connection.getResponseCode();
			// The status is checked before the null test on purpose. A 401 makes getInputStream
			// throw inside submitForm, which then returns null, so without this order a bad
			// password would be reported as an IOException.
			if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED
					|| responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
				HWLog.log.exit(this, "isKeyInstalled(String) [" + this.clusterAddress + "]", "Failed the authentication to the server to check to see if the keys are installed");
				throw new AuthenticationException("Failed authentication with response code: " + responseCode);
			}

			if (docString == null) {
				throw new IOException("Unable to read the key list page, response code: " + responseCode);
			}
			int startAdminIndex = docString.indexOf(ADMINISTRATOR_KEY_LIST_START);
			// indexOf treats a negative start as 0, so a missing select tag can still yield a
			// positive index here. That is why startAdminIndex is tested on its own. A value of 0
			// means no '>' was found (-1 + 1).
			int keyListStartIndex = docString.indexOf(">", startAdminIndex) + 1;
			if (startAdminIndex < 0 || keyListStartIndex <= 0) {
				HWLog.log.exit(this, "isKeyInstalled(String) [" + this.clusterAddress + "]", "Could not find beginning index for key list");
				return false;
			}

			// The search starts after the opening tag so that an earlier closing select tag is not
			// used.
			int keyListEndIndex = docString.indexOf(END_SELECT_STATEMENT, keyListStartIndex);
			if (keyListEndIndex < 0) {
				HWLog.log.exit(this, "isKeyinstalled(String) [" + this.clusterAddress + "]", "Could not find ending index for key list");
				return false;
			}
			String keyList = docString.substring(keyListStartIndex, keyListEndIndex);
			keyList = keyList.replaceAll("\n", "");

			// This is a plain substring match on the option markup. For example, ID "tpc" would
			// also be found inside a listed "tpc2".
			if (keyList.indexOf(keyID) >= 0) {
				HWLog.log.exit(this, "isKeyInstalled(String) [" + this.clusterAddress + "]", "Key " + keyID + " is installed with administrative privileges");
				return true;
			}

			HWLog.log.exit(this, "isKeyInstalled(String) [" + this.clusterAddress + "]", "Key " + keyID + " is NOT installed with administrative privileges.");
			return false;
		} catch (MalformedURLException e) {
			HWLog.log.exception(this, "isKeyInstalled(String) [" + this.clusterAddress + "]", e);
			throw new HardwareException("IWNH1215E", new String[] {});
		} catch (NoSuchAlgorithmException e) {
			HWLog.log.exception(this, "isKeyInstalled(String) [" + this.clusterAddress + "]", e);
			throw new HardwareException("IWNH1215E", new String[] {});
		} catch (KeyManagementException e) {
			HWLog.log.exception(this, "isKeyInstalled(String) [" + this.clusterAddress + "]", e);
			throw new HardwareException("IWNH1215E", new String[] {});
		} catch (IOException e) {
			// This also catches the IOException thrown above when no page could be read, and
			// passes its message into the error.
			HWLog.log.exception(this, "isKeyInstalled(String) [" + this.clusterAddress + "]", e);
			throw new HardwareException("IWNH1412E", new String[] { e.getMessage() });
		}
	}
	
	private String getClusterAddressForURL() {
		return (this.clusterAddress instanceof Inet6Address) ? ("[" + this.clusterAddress.getHostAddress() + "]")
				: this.clusterAddress.getHostAddress();
	}

	/**
	 * Installs the keyID from publicKeyFile specified in the SVCConfiguration file on
	 * the SVC hardware server. The keyID is installed with administrative authority.
	 * 
	 * @return true if key was successfully installed, false otherwise.
	 * @throws AuthenticationException
	 * @throws HardwareException
	 */
	public boolean installKey() throws AuthenticationException, HardwareException {
		return installKey(SVCConfiguration.getKeyID(), SVCConfiguration.getPublicKeyFile());
	}

	/**
	 * Installs the keyID from the provided publicKeyFile on the SVC hardware server. 
	 * The keyID is installed with administrative authority.
	 * 
	 * @return true if key was successfully installed, false otherwise.
	 * @throws AuthenticationException
	 * @throws HardwareException
	 */
	private boolean installKey(String keyID, String publicKeyFile) throws AuthenticationException, HardwareException {
		HWLog.log.entry(this, "installKey(String,String) [" + this.clusterAddress + "]", "Attempting to install key " + publicKeyFile + " as " + keyID);
		// A missing file also fails canRead, so both cases are reported as IWNH1413E before any
		// network traffic happens.
		File keyFile = new File(publicKeyFile);
		// check to see if we can read the key file
		if (!keyFile.canRead()) {
			throw new HardwareException("IWNH1413E", new String[] { keyFile.getAbsolutePath() });
		}

		try {
			URL url = new URL(PROTOCOL, getClusterAddressForURL(), PORT, MAINTAIN_SSH_KEYS_RESOURCE);
			// The upload's response page is only logged. Success is decided solely by listing the
			// keys again below.
			uploadKeyFile(url, keyID, keyFile);
			
			// Check to see if the key has been installed sucessfully
			if (isKeyInstalled()) {
				HWLog.log.exit(this, "installKey(String,String) [" + this.clusterAddress + "]", "Sucessfully installed key " + publicKeyFile + " as " + keyID);
				return true;
			}
		} catch (MalformedURLException e) {
			HWLog.log.exception(this, "installKey(String,String) [" + this.clusterAddress + "]", e);
			throw new HardwareException("IWNH1215E", new String[] {});
		} catch (NoSuchAlgorithmException e) {
			HWLog.log.exception(this, "installKey(String,String) [" + this.clusterAddress + "]", e);
			throw new HardwareException("IWNH1215E", new String[] {});
		} catch (KeyManagementException e) {
			HWLog.log.exception(this, "installKey(String,String) [" + this.clusterAddress + "]", e);
			throw new HardwareException("IWNH1215E", new String[] {});
		} catch (FileNotFoundException e) {
			HWLog.log.exception(this, "installKey(String,String) [" + this.clusterAddress + "]", e);
			throw new HardwareException("IWNH1411E", new String[] { keyFile.getAbsolutePath() });
		} catch (IOException e) {
			HWLog.log.exception(this, "installKey(String,String) [" + this.clusterAddress + "]", e);
			throw new HardwareException("IWNH1412E", new String[] { e.getMessage() });
		}
		
		// Reached when the upload completed without error but the key does not appear in the
		// administrator list.
		HWLog.log.exit(this, "installKey(String,String) [" + this.clusterAddress + "]", "Unable to install key " + publicKeyFile + " as " + keyID);
		return false;
	}

	/**
	 * Encodes props as key=value pairs, posts them, and returns the response page text. It returns
	 * null if writing or reading fails, and leaves status handling to the caller.
	 */
	private String submitForm(HttpURLConnection connection, Properties props) {

		HWLog.log.entry(this, "submitForm(HttpURLConnection,Properties) [" + this.clusterAddress + "]", "Submitting form to " + connection.getURL());

		String key;
		StringBuffer sb = new StringBuffer();
		Enumeration propNames = props.propertyNames();
		int i = 0;
		while (propNames.hasMoreElements()) {
			if (i != 0) {
				// Pairs are joined with '?'. The only caller passes one property, so no separator
				// is written.
				sb.append("?");
			}

			key = (String) propNames.nextElement();

			String propValue;
			try {
				// Each value is percent-encoded as ISO-8859-1. For example, "List Keys" becomes
				// "List+Keys".
				propValue = URLEncoder.encode(props.getProperty(key), "ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				propValue = URLEncoder.encode(props.getProperty(key));
			}

			sb.append(key).append("=").append(propValue);
			i++;
		}

		try {
			DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
			// writeBytes keeps only the low byte of each char, which is enough for the ASCII-only
			// output of URLEncoder.
			dos.writeBytes(sb.toString());
			dos.flush();
			dos.close();

			int respCode = connection.getResponseCode();
			// A non-200 status is only logged here. The caller reads the status again and decides
			// what to do.
			if (respCode == HttpURLConnection.HTTP_OK) {
				HWLog.log.debug(this, "submitForm(HttpURLConnection,Properties) [" + this.clusterAddress + "]", "Received HttpURLConnection.HTTP_OK response after submitting form.");
			} else {
				HWLog.log.error(this, "submitForm(HttpURLConnection,Properties) [" + this.clusterAddress + "]", "Received an unexpected response code from the HTTP Server: " + respCode);
			}

			// For error statuses such as 401, getInputStream throws. The catch below then logs the
			// exception and the method returns null.
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

			StringBuffer pageBuffer = new StringBuffer();
			String line = null;
			while ((line = in.readLine()) != null) {
				// Lines are rejoined with the platform separator, so the returned page's line
				// endings may differ from the server's.
				pageBuffer.append(line).append(System.getProperty("line.separator", "\n"));
			}
			in.close();

			HWLog.log.exit(this, "submitForm(HttpURLConnection,Properties) [" + this.clusterAddress + "]");
			return pageBuffer.toString();
		} catch (IOException e) {
			HWLog.log.exception(this, "submitForm(HttpURLConnection,Properties) [" + this.clusterAddress + "]", e);
		}

		return null;
	}
	
	/**
	 * Posts the multipart upload form with the given key ID and file contents. Transport and SSL
	 * errors propagate to installKey, which maps them to HardwareException codes.
	 */
	private void uploadKeyFile(URL url, String keyID, File keyFile) throws FileNotFoundException, IOException,
			NoSuchAlgorithmException, KeyManagementException {

		HWLog.log.entry(this, "uploadKeyFile(URL,String,File) [" + this.clusterAddress + "]", 
				"Attempting to install key " + keyID + " from file " + keyFile + " to URL " + url);
		
		SSLContext context = SSLContext.getInstance("SSL");
		context.init(null, TRUST_ALL_CERTIFICATES, new SecureRandom());
		
		BASE64Encoder encoder = new BASE64Encoder();
		
		HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
		connection.setSSLSocketFactory(context.getSocketFactory());
		connection.setHostnameVerifier(this);

		connection.setRequestProperty("User-agent", "tpcr/3.4");
		connection.setRequestProperty("Content-Language", "en-US");
		connection.setRequestProperty("Authorization",
				"Basic " + encoder.encode((this.username + ":" + this.password).getBytes()));
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setUseCaches(false);

		// The boundary named here must be the same one that generateFormResponseData writes
		// between parts.
		connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
		
		StringBuffer requestPropBuffer = new StringBuffer();
		// getRequestProperties must be read before connect(), because HttpURLConnection refuses to
		// return them once connected.
		Map requestProps = connection.getRequestProperties();
		for (Object key : requestProps.keySet()) {
			// keep the credentials out of the log
			if ("Authorization".equalsIgnoreCase(String.valueOf(key))) {
				continue;
			}
			Object value = requestProps.get(key);
			requestPropBuffer.append(key).append("=").append(value).append(System.getProperty("line.separator"));
		}
		HWLog.log.debug(this, "uploadKeyFile(URL,String,File) [" + this.clusterAddress + "]", "Request Properties: " + System.getProperty("line.separator") +
				requestPropBuffer);
		
		connection.connect();
		DataOutputStream dos = new DataOutputStream(connection.getOutputStream());

		// The whole body, including the key file, is built in memory before anything is written.
		String formData = generateFormResponseData(keyID, keyFile);

		HWLog.log.debug(this, "uploadKeyFile(URL,String,File) [" + this.clusterAddress + "]", "Submitting form request: " + System.getProperty("line.separator") + formData);
		
		// writeBytes drops the high byte of each char, so only single-byte characters from the key
		// file are sent intact.
		dos.writeBytes(formData);
		dos.flush();
		
		// Reading the input stream completes the exchange. An error status throws IOException
		// here, which installKey reports as IWNH1412E.
		BufferedReader in2 = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		StringBuffer responsePage = new StringBuffer();
		String line = null;
		while ((line = in2.readLine()) != null) {
			responsePage.append(line).append(System.getProperty("line.separator"));
		}
		in2.close();

		dos.close();

		HWLog.log.debug(this, "uploadKeyFile(URL,String,File) [" + this.clusterAddress + "]", "Server resonse code: " + connection.getResponseCode());
		HWLog.log.exit(this, "uploadKeyFile(URL,String,File) [" + this.clusterAddress + "]", "Server resonse page: " + responsePage);
	}

	/**
	 * Builds the multipart body as one string: a leading Content-Type line and a blank line, then
	 * six text fields, then the key file part. Each field has the form
	 * "--AaB03x\r\nContent-Disposition: form-data; name=\"SSH_ID\"\r\n\r\nmykey\r\n".
	 */
	private String generateFormResponseData(String keyName, File keyFile) throws FileNotFoundException, IOException {

		StringBuffer responseBuffer = new StringBuffer();

		// Add request headers...
		responseBuffer.append("Content-Type: multipart/form-data; boundary=").append(boundary).append(lineEnd);
		responseBuffer.append(lineEnd);
		
		// Add file_upload start marker
		responseBuffer.append(twoHyphens).append(boundary).append(lineEnd);
		responseBuffer.append("Content-Disposition: form-data; name=\"action\"").append(lineEnd);
		responseBuffer.append(lineEnd);
		responseBuffer.append("file_upload").append(lineEnd);

		// Add key name
		responseBuffer.append(twoHyphens).append(boundary).append(lineEnd);
		responseBuffer.append("Content-Disposition: form-data; name=\"SSH_ID\"").append(lineEnd);
		responseBuffer.append(lineEnd);
		responseBuffer.append(keyName).append(lineEnd);

		// Add key type
		responseBuffer.append(twoHyphens).append(boundary).append(lineEnd);
		responseBuffer.append("Content-Disposition: form-data; name=\"SSH_KT\"").append(lineEnd);
		responseBuffer.append(lineEnd);
		responseBuffer.append("1").append(lineEnd);
		
		// Add key type role
		responseBuffer.append(twoHyphens).append(boundary).append(lineEnd);
		responseBuffer.append("Content-Disposition: form-data; name=\"SSH_KT_role\"").append(lineEnd);
		responseBuffer.append(lineEnd);
		responseBuffer.append("2").append(lineEnd);
		
		// Add the role of the key's user
		responseBuffer.append(twoHyphens).append(boundary).append(lineEnd);
		responseBuffer.append("Content-Disposition: form-data; name=\"RBS_AUTH\"").append(lineEnd);
		responseBuffer.append(lineEnd);
		responseBuffer.append("Administrator").append(lineEnd);

		// Add the form's submit action
		responseBuffer.append(twoHyphens).append(boundary).append(lineEnd);
		responseBuffer.append("Content-Disposition: form-data; name=\"SSHA\"").append(lineEnd);
		responseBuffer.append(lineEnd);
		responseBuffer.append("Add Key").append(lineEnd);
		
		// Add key file start marker
		responseBuffer.append(twoHyphens).append(boundary).append(lineEnd);
		// Only the file's simple name is sent, not its directory path.
		responseBuffer.append("Content-Disposition: file; name=\"upload_file\"; filename=\"").append(keyFile.getName()).append("\"").append(lineEnd);
		responseBuffer.append("Content-Type: text/plain").append(lineEnd);
		responseBuffer.append(lineEnd);

		// Add key file data
		BufferedReader fileReader = new BufferedReader(new InputStreamReader(new FileInputStream(keyFile)));
		String line = null;
		while ((line = fileReader.readLine()) != null) {

			responseBuffer.append(line).append(lineEnd);
		}
		fileReader.close();
		// A blank line ends the file data before the final boundary marker.
		responseBuffer.append(lineEnd);
		
		// Add end request marker
		responseBuffer.append(twoHyphens).append(boundary).append(lineEnd);
		responseBuffer.append(lineEnd);

		return responseBuffer.toString();
	}

	public boolean verify(String hostname, SSLSession session) {
		return true;
	}

	private static class DummyTrustManager implements X509TrustManager {

		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}

		public void checkClientTrusted(X509Certificate[] certs, String authType) {
			// Do nothing
		}

		public void checkServerTrusted(X509Certificate[] certs, String authType) {
			// Do nothing
		}
	}
}
