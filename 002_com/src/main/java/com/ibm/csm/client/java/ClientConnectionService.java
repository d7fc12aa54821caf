package com.ibm.csm.client.java;

import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.connections.ConnectionDescriptor;
import com.ibm.csm.common.connections.ConnectionService;
import com.ibm.csm.common.connections.ConnectionStatusEvent;
import com.ibm.csm.common.connections.ConnectionStatusListener;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.ConnectionResult;

import java.util.Collection;

/**
 * Implementation of the ConnectionService for the client.
 * All requests are passed to the I/O layer for conversion into the appropriate command.
 */
public class ClientConnectionService implements ConnectionService {

	/** The client instance. */
	private CSMJavaClient client;
	
	/** The interface whose methods are invoked on the server. */
	private static final Class<ConnectionService> THE_INTERFACE = ConnectionService.class;

	/**
	 * Constructor of the Client Connection Service.
	 *
	 * @param client
	 */
	protected ClientConnectionService(CSMJavaClient client) {
		this.client = client;
	}
	
	/**
	 * Implementation of {@link com.ibm.csm.common.connections.ConnectionService#add(ConnectionDescriptor)}.
	 */
	@Override
	public ConnectionResult add(ConnectionDescriptor connectionDescriptor) throws CSMClientException {
		// The method name string must match the server-side ConnectionService method exactly,
		// since the parcel is dispatched by name against THE_INTERFACE.
		return _call(ConnectionResult.class, "add", connectionDescriptor);
	}

	/**
	 * Implementation of {@link com.ibm.csm.common.connections.ConnectionService#get(ConnectionDescriptor)}.
	 */
	@Override
	public ConnectionResult get(ConnectionDescriptor connectionDescriptor) throws CSMClientException {
		return _call(ConnectionResult.class, "get", connectionDescriptor);
	}

	/**
	 * Implementation of {@link com.ibm.csm.common.connections.ConnectionService#getAll(Class)}.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<ConnectionResult> getAll(Class<? extends ConnectionDescriptor> connectionDescriptorType) throws CSMClientException {
		// The descriptor type travels as a Class parameter so the server can pick the
		// getAll(Class) overload rather than the no-argument one.
		CommandParcel cmd = new CommandParcel(THE_INTERFACE, "getAll", new CommandParameter(Class.class, connectionDescriptorType));
		// The raw Collection class is all that can be passed as a response type, so the element
		// type is unchecked; this is why the method suppresses the warning.
		return client.syncCmdNoException(Collection.class, cmd);
	}

	/**
	 * Implementation of {@link com.ibm.csm.common.connections.ConnectionService#getAll()}.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<ConnectionResult> getAll() throws CSMClientException {
		// With no parameters the parcel resolves to the no-argument getAll overload on the server.
		CommandParcel cmd = new CommandParcel(THE_INTERFACE, "getAll");
		return client.syncCmdNoException(Collection.class, cmd);
	}

	/**
	 * Implementation of {@link com.ibm.csm.common.connections.ConnectionService#remove(ConnectionDescriptor)}.
	 */
	@Override
	public ConnectionResult remove(ConnectionDescriptor connectionDescriptor) throws CSMClientException {
		return _call(ConnectionResult.class, "remove", connectionDescriptor);
	}

	/**
	 * Implementation of {@link com.ibm.csm.common.connections.ConnectionService#update(ConnectionDescriptor)}.
	 */
	@Override
	public ConnectionResult update(ConnectionDescriptor connectionDescriptor) throws CSMClientException {
		return _call(ConnectionResult.class, "update", connectionDescriptor);
	}

	/**
	 * Internal method to call a command with 1 ConnectionDescriptor as the only parameter.
	 * @param responseType The type of response expected.
	 * @param methodName The method name to call.
	 * @param connectionDescriptor The connection descriptor as the first (and only) parameter.
	 * @return A response of the specified type.
	 * @throws CSMClientException
	 */
	protected <T>T _call(Class<T> responseType, String methodName, ConnectionDescriptor connectionDescriptor) throws CSMClientException {
		// Every parameter is declared as ConnectionDescriptor rather than its runtime subclass, so
		// the server resolves the method signature taking the base type.
		return client.syncCmdNoException(responseType, 
				new CommandParcel(THE_INTERFACE, methodName, new CommandParameter(ConnectionDescriptor.class, connectionDescriptor))
		);
	}
	
	@Override
	public ConnectionResult removeSession(ConnectionDescriptor descriptor, String sessionName) throws CSMException {
		// Parameter order must follow the server signature: descriptor first, then session name.
		CommandParcel parcel = new CommandParcel(THE_INTERFACE, "removeSession",
				new CommandParameter(ConnectionDescriptor.class, descriptor), 
				new CommandParameter(String.class, sessionName));

		return client.syncCmdNoException(ConnectionResult.class, parcel);
	}

	@Override
	public CheckCmdResult checkRemoveSession(ConnectionDescriptor descriptor, String sessionName) throws CSMException {
		// Same argument order as removeSession; this call only checks whether the removal may
		// proceed and returns a CheckCmdResult.
		CommandParcel parcel = new CommandParcel(THE_INTERFACE, "checkRemoveSession",
				new CommandParameter(ConnectionDescriptor.class, descriptor), 
				new CommandParameter(String.class, sessionName));

		return client.syncCmdNoException(CheckCmdResult.class, parcel);
	}

	@Override
	public void addConnectionStatusListener(ConnectionStatusListener statusListener) throws CSMException {
		// Listeners are registered locally on the client by event type; null is passed for the
		// second argument here and in the matching remove call.
		client.addListener(ConnectionStatusEvent.class, null, statusListener);
	}

	@Override
	public void removeConnectionStatusListener(ConnectionStatusListener statusListener) throws CSMException {
		// Must use the same event type and null argument as the add call so the same registration
		// is found.
		client.removeListener(ConnectionStatusEvent.class, null, statusListener);
	}

	@Override
	public ConnectionResult getAllZosIdentifiers() throws CSMException {
		// Although this returns all identifiers, the result comes back as a single
		// ConnectionResult.
		CommandParcel cmd = new CommandParcel(THE_INTERFACE, "getAllZosIdentifiers");
		return client.syncCmdNoException(ConnectionResult.class, cmd);
	}

}
