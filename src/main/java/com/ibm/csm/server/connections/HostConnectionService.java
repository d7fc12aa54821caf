package com.ibm.csm.server.connections;

import com.ibm.csm.common.connections.ConnectionDescriptor;
import com.ibm.csm.common.connections.ConnectionService;
import com.ibm.csm.common.connections.ConnectionStatusListener;
import com.ibm.csm.common.permission.AdministratorPermission;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.ConnectionResult;
import com.ibm.csm.server.security.CSMAccessController;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The server side of the host connections (z/OS systems reached over IP or the native channel,
 * and open-systems swap hosts). This server has no host connection support, so it holds no
 * connections: adding one is refused and the others find none.
 */
public class HostConnectionService implements ConnectionService {

	/**
	 * Every lookup ends here because this service never stores a connection.
	 */
	private static ConnectionResult unknown(ConnectionDescriptor connection) {
		return new ConnectionResult(connection, "IWNR1985E");
	}

	public ConnectionResult add(ConnectionDescriptor connection) {
		// The permission check comes first, so a caller without administrator rights gets the
		// security failure rather than the refusal result.
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		return new ConnectionResult(connection, "IWNR1987E");
	}

	public ConnectionResult get(ConnectionDescriptor connection) {
		return unknown(connection);
	}

	/**
	 * A new empty list on every call, whatever the type.
	 */
	public Collection<ConnectionResult> getAll(Class<? extends ConnectionDescriptor> type) {
		return new ArrayList<ConnectionResult>();
	}

	public ConnectionResult removeSession(ConnectionDescriptor connection, String sessionName) {
		return unknown(connection);
	}

	public CheckCmdResult checkRemoveSession(ConnectionDescriptor connection, String sessionName) {
		// String.valueOf turns a null connection into the text "null" instead of throwing; the
		// second message insert is empty.
		return new CheckCmdResult("IWNR1985E", new String[] {String.valueOf(connection), ""});
	}

	public ConnectionResult remove(ConnectionDescriptor connection) {
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		return unknown(connection);
	}

	public ConnectionResult update(ConnectionDescriptor connection) {
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		return unknown(connection);
	}

	/**
	 * Listeners are not kept, since no connection status can change.
	 */
	public void addConnectionStatusListener(ConnectionStatusListener listener) {
	}

	public void removeConnectionStatusListener(ConnectionStatusListener listener) {
	}

	public Collection<ConnectionResult> getAll() {
		return new ArrayList<ConnectionResult>();
	}

	public ConnectionResult getAllZosIdentifiers() {
		// An empty insert array; no identifiers exist to report.
		return new ConnectionResult("IWNR1986I", new String[0]);
	}
}
