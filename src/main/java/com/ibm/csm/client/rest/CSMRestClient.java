package com.ibm.csm.client.rest;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.client.CSMClientReconnectListener;
import com.ibm.csm.client.InternalClient;
import com.ibm.csm.client.rest.ops.RestCmd;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.SystemStatus;
import com.ibm.csm.common.communication.AuthenticationParcel;
import com.ibm.csm.common.communication.CSMListener;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.communication.CommandStatusListener;
import com.ibm.csm.common.connections.ConnectionService;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.iface.HAMgrInterface;
import com.ibm.csm.common.iface.PSTCopierMgrInterface;
import com.ibm.csm.common.iface.SVCMgrInterface;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.iface.SnmpAgentMgrInterface;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.iface.XIVMgrInterface;
import com.ibm.csm.common.results.AuthenticationResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.replication.rest.RESTCall;
import com.ibm.replication.rest.Runner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;

/**
 * Client of the server's REST interface (its web port): the managers the REST form of the client offers,
 * each sending its calls through this connection's Runner as the user it was created for. Calls that have
 * no REST path of their own go as command parcels to the interface's parcel path (syncCmd), answered as
 * the client port answers them. The user is authenticated when the client is created.
 */
public class CSMRestClient implements InternalClient {

	/** The path that takes a serialized command parcel and answers with its serialized result. */
	public static final String PARCEL_PATH = "system/commandparcel";

	/** The content type of serialized parcels and results. */
	public static final String PARCEL_TYPE = "application/x-java-serialized-object";

	/**
	 * Holds the host, port and user. Every REST call and every parcel of this client goes through
	 * it.
	 */
	private final Runner runner;

	/**
	 * Volatile, so a shutdown on one thread is seen by parcel calls running on another.
	 */
	private volatile boolean connected;

	private final SessionMgrInterface sessionMgr;
	private final ECMgrInterface ecMgr;
	private final ESSMgrInterface essMgr;
	private final SVCMgrInterface svcMgr;
	private final XIVMgrInterface xivMgr;
	private final SnmpAgentMgrInterface snmpMgr;
	private final HAMgrInterface haMgr;
	private final UserMgrInterface userMgr;
	private final PSTCopierMgrInterface pstCopierMgr;

	/**
	 * Connects to the REST interface at host:port and authenticates the user.
	 *
	 * @throws CSMClientException when the server cannot be reached or refuses the user
	 */
	public CSMRestClient(String host, int port, String userID, String password) throws CSMClientException {
		try {
			runner = new Runner(host, port, userID, password);
		} catch (IOException e) {
			throw new CSMClientException(CSMClientException.START_CONNECTION_ERROR, e);
		}
		// Must be true before authenticating: syncCmd refuses with CLIENT_SHUTDOWN while connected
		// is false, and authentication is itself a parcel.
		connected = true;
		AuthenticationResult auth = _authenticateUser(new AuthenticationParcel(userID, password));
		// A null result counts as a refusal, the same as an unsuccessful one. connected goes back
		// to false before the throw.
		if (auth == null || !auth.isSuccessful()) {
			connected = false;
			throw new CSMClientException(CSMClientException.AUTHENTICATION_ERROR);
		}
		// The managers are built only after the user is accepted. Each one sends its calls through
		// this client.
		sessionMgr = new RestSessionMgrClientImpl(this);
		ecMgr = new RestECMgrClientImpl(this);
		essMgr = new RestESSClientMgrImpl(this);
		svcMgr = new RestSVCClientMgrImpl(this);
		xivMgr = new RestXIVClientMgrImpl(this);
		snmpMgr = new RestSnmpAgentMgrImpl(this);
		haMgr = new RestHAMgrClientImpl(this);
		userMgr = new RestUserMgrClientImpl(this);
		pstCopierMgr = new RestPSTCopierMgrClientImpl(this);
	}

	/** The Runner all REST calls of this client go through. */
	public Runner getRunner() {
		return runner;
	}

	/** Authenticates the parcel's user with the server. */
	public AuthenticationResult _authenticateUser(AuthenticationParcel authParcel) throws CSMClientException {
		// Sent to the parcel path as UserMgrInterface.authenticate, so it is subject to the
		// connected check like any other parcel.
		return (AuthenticationResult) syncCmd(new CommandParcel(UserMgrInterface.class, "authenticate",
				new CommandParameter(AuthenticationParcel.class, authParcel)));
	}

	/** Sends a command parcel and returns its result. */
	public <R extends CmdResult> R syncCmd(CommandParcel<R> parcel) throws CSMClientException {
		try {
			// Unchecked cast: the result's class is not checked against the parcel's type
			// parameter, so a mismatch surfaces as a ClassCastException in the caller.
			return (R) syncCmd(CmdResult.class, parcel);
		} catch (InvocationTargetException e) {
			throw new CSMClientException(CSMClientException.INTERNAL_ERROR, e);
		}
	}

	/**
	 * Sends a command parcel and returns its result. The parcel path answers when the command is done, so
	 * the status listener gets no events.
	 */
	public <R extends CmdResult> R syncCmd(CommandParcel<R> parcel, CommandStatusListener listener)
			throws CSMClientException {
		return syncCmd(parcel);
	}

	/** As syncCmd(Class, CommandParcel), with a wrapped exception thrown as a CSMClientException. */
	public <T> T syncCmdNoException(Class<T> resultClass, CommandParcel parcel) throws CSMClientException {
		try {
			return syncCmd(resultClass, parcel);
		} catch (InvocationTargetException e) {
			throw new CSMClientException(CSMClientException.INTERNAL_ERROR, e);
		}
	}

	/**
	 * Sends a command parcel to the parcel path and returns its result as the expected class. A result
	 * that wraps another object gives that object; a wrapped exception is thrown as an
	 * InvocationTargetException unless an exception is expected.
	 */
	public <T> T syncCmd(Class<T> resultClass, CommandParcel parcel)
			throws CSMClientException, InvocationTargetException {
		if (!connected) {
			throw new CSMClientException(CSMClientException.CLIENT_SHUTDOWN);
		}
		CmdResult answer;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Closing the object stream flushes it, so the byte array is complete before
			// toByteArray is called.
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(parcel);
			}
			RESTCall call = new RESTCall(RESTCall.Method.POST, PARCEL_PATH);
			call.setBody(PARCEL_TYPE, bytes.toByteArray());
			Runner.Response response = runner.run(call);
			// 401 is checked before isOK, so a refused user gives AUTHENTICATION_ERROR rather than
			// INTERNAL_ERROR.
			if (response.status == HttpURLConnection.HTTP_UNAUTHORIZED) {
				throw new CSMClientException(CSMClientException.AUTHENTICATION_ERROR);
			}
			// For any other error status, the body is read as UTF-8 text and carried as the
			// message of the cause.
			if (!response.isOK()) {
				throw new CSMClientException(CSMClientException.INTERNAL_ERROR,
						new CSMException(new String(response.body, "UTF-8")));
			}
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(response.body))) {
				// A body that deserializes to something other than a CmdResult raises
				// ClassCastException, which becomes INTERNAL_ERROR below.
				answer = (CmdResult) in.readObject();
			}
		} catch (IOException e) {
			// This covers both the transport and reading the body, so a body cut short while
			// deserializing also reports NOT_CONNECTED_TO_SERVER.
			throw new CSMClientException(CSMClientException.NOT_CONNECTED_TO_SERVER, e);
		} catch (ClassNotFoundException e) {
			throw new CSMClientException(CSMClientException.CLASS_NOT_FOUND, e);
		} catch (ClassCastException e) {
			throw new CSMClientException(CSMClientException.INTERNAL_ERROR, e);
		}
		return CSMClient.resultAs(resultClass, answer);
	}

	/**
	 * Registers a listener with the server at the given path.
	 *
	 * @return the number the server gave the listener
	 */
	public int addListener(String path, CSMListener listener) throws CSMClientException {
		// The answer is a bare JSON integer, handed on unchanged by the passthrough translator.
		RestCmd<Integer, Integer> cmd = new RestCmd<Integer, Integer>(Integer.class, runner);
		cmd.urlModifier(path);
		cmd.method(RESTCall.Method.POST);
		cmd.translator(new com.ibm.csm.client.rest.ops.PassthroughTranslator<Integer, Integer>());
		Integer number = cmd.run();
		// A null answer gives 0.
		return number == null ? 0 : number.intValue();
	}

	/** Removes the listener registered at the given path. */
	public void removeListener(String path, CSMListener listener) throws CSMClientException {
		RestCmd<Integer, Integer> cmd = new RestCmd<Integer, Integer>(Integer.class, runner);
		cmd.urlModifier(path);
		cmd.method(RESTCall.Method.DELETE);
		cmd.translator(new com.ibm.csm.client.rest.ops.PassthroughTranslator<Integer, Integer>());
		// The answer is discarded. An error status still throws, because Integer is not a Result
		// and RestCmd cannot carry the error.
		cmd.run();
	}

	/** Listeners for an event class have no REST form. */
	public void addListener(Class<?> eventType, String eventFilter, CSMListener listener) throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	public void removeListener(Class<?> eventType, String eventFilter, CSMListener listener)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void shutdown() {
		// Only marks the client closed; there is no open connection to close. Later parcel calls
		// throw CLIENT_SHUTDOWN, and isConnEstablished returns false.
		connected = false;
	}

	@Override
	public boolean isConnEstablished() {
		return connected;
	}

	/** Each REST call opens its own connection, so there is no connection to keep up. */
	@Override
	public void run() {
	}

	@Override
	public SessionMgrInterface getSessionMgr() {
		return sessionMgr;
	}

	@Override
	public ECMgrInterface getECMgr() {
		return ecMgr;
	}

	@Override
	public ESSMgrInterface getESSMgr() {
		return essMgr;
	}

	@Override
	public SVCMgrInterface getSVCMgr() {
		return svcMgr;
	}

	@Override
	public XIVMgrInterface getXIVMgr() {
		return xivMgr;
	}

	@Override
	public SnmpAgentMgrInterface getSnmpMgr() {
		return snmpMgr;
	}

	@Override
	public HAMgrInterface getHAMgr() {
		return haMgr;
	}

	@Override
	public UserMgrInterface getUserMgr() {
		return userMgr;
	}

	@Override
	public PSTCopierMgrInterface getPSTCopierMgr() {
		return pstCopierMgr;
	}

	/** The connection service has no REST form. */
	@Override
	public ConnectionService getConnectionService() {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public AuthenticationResult authenticateUser(String username, String password) throws CSMClientException {
		return _authenticateUser(new AuthenticationParcel(username, password));
	}

	@Override
	public AuthenticationResult authenticateUser(String token) throws CSMClientException {
		return _authenticateUser(new AuthenticationParcel(token));
	}

	/** A REST client never reconnects (each call opens its own connection): the listener is never called. */
	@Override
	public void addReconnectListener(CSMClientReconnectListener listener) {
	}

	@Override
	public void removeReconnectListener(CSMClientReconnectListener listener) {
	}

	/** The system status has no REST form. */
	@Override
	public SystemStatus getSystemStatus() throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}
}
