package com.ibm.csm.common.results;

import com.ibm.csm.common.connections.ConnectionDescriptor;
import com.ibm.csm.common.connections.ZOSIdentifier;
import com.ibm.csm.common.connections.ZOSSystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Result specifically for connection attempts.
 * 
 */
public class ConnectionResult extends CmdResult {

	private HashMap<ZOSIdentifier, HashSet<ZOSSystem>> zosIdentifierMap = new HashMap<ZOSIdentifier, HashSet<ZOSSystem>>();

	private static final long serialVersionUID = 1L;

	private ConnectionDescriptor connectionDescriptor;

	private List<String> associatedSessions = new ArrayList<String>();

	private boolean isAssociatedSessionChangeOnly = false;

	/**
	 * Default constructor.
	 */
	public ConnectionResult() {

		super();
	}// End Constructor()

	/**
	 * Constructor.
	 * 
	 * @param connectionDescriptor
	 *            Descriptor for the connection this result applies to.
	 */
	public ConnectionResult(ConnectionDescriptor connectionDescriptor) {

		super();

		this.connectionDescriptor = connectionDescriptor;
	}// End Constructor()

	public ConnectionResult(ConnectionDescriptor connectionDescriptor,
			String msgKey, String[] inserts) {

		// This sets the key with no inserts, which the combined array replaces below.
		super(msgKey);
		this.connectionDescriptor = connectionDescriptor;
		// Build basic inserts.
		String[] bInserts = this.basicInserts();
		ArrayList<String> newInserts = new ArrayList<String>();
		for (String ins : bInserts) {
			newInserts.add(ins);
		}
		// A null inserts array throws NullPointerException here.
		for (String ins : inserts) {
			newInserts.add(ins);
		}
		super.setInserts(newInserts.toArray(new String[bInserts.length
				+ inserts.length]));
	}

	public ConnectionResult(String msgKey, String[] inserts) {

		super(msgKey, inserts);
	}

	/**
	 * Constructor with only msgKey. Creates basic inserts of ConnectionDescriptor
	 * information.
	 * 
	 * @param connectionDescriptor
	 * @param msgKey
	 */
	public ConnectionResult(ConnectionDescriptor connectionDescriptor,
			String msgKey) {

		super();
		super.setMsgKey(msgKey);
		this.connectionDescriptor = connectionDescriptor;
		// The inserts are just host and port, for example {"h","80"}.
		super.setInserts(this.basicInserts());
	}

	/**
	 * Creates the basic inserts for a ConnectionDescriptor.
	 * 
	 * @return the host name and port of the connection
	 */
	private String[] basicInserts() {

		// getHostName may perform a reverse name lookup on the socket address.
		return new String[] {
				connectionDescriptor.getSocketAddress().getHostName(),
				Integer.toString(connectionDescriptor.getSocketAddress()
						.getPort()) };
	}

	/**
	 * Returns the connection descriptor.
	 * 
	 * @return the connectionDescriptor
	 */
	public ConnectionDescriptor getConnection() {

		return connectionDescriptor;
	}

	/**
	 * Returns the List of Associated Sessions.
	 * 
	 * @return List of Associated Sessions.
	 */
	public Collection<String> getAssociatedSessions() {

		// This view is read-only but live, so it reflects later changes to the list passed to
		// setAssociatedSessions.
		return Collections.unmodifiableCollection(associatedSessions);
	}

	/**
	 * Sets the List of Associated Sessions.
	 * 
	 * @param associatedSessions
	 *            The List of Associated Sessions.
	 */
	public void setAssociatedSessions(List<String> associatedSessions) {

		// The list is stored without copying, and null makes getAssociatedSessions throw.
		this.associatedSessions = associatedSessions;
	}

	/**
	 * Sets a flag indicating whether to send the associated session change
	 * only.
	 * 
	 * @param isAssociatedSessionChangeOnly
	 *            indicating whether to send the associated session change only.
	 */
	public void setIsAssociatedSessionChangeOnly(
			boolean isAssociatedSessionChangeOnly) {

		this.isAssociatedSessionChangeOnly = isAssociatedSessionChangeOnly;
	}

	/**
	 * Returns a flag indicating whether or not to send the associated session
	 * change only.
	 * 
	 * @return The flag indicating whether or not to send the associated session
	 *         change only.
	 */
	public boolean getIsAssociatedSessionChangeOnly() {

		return this.isAssociatedSessionChangeOnly;
	}

	/**
	 * The known z/OS systems and sysplexes, each with the systems it holds (a system maps to itself).
	 */
	public HashMap<ZOSIdentifier, HashSet<ZOSSystem>> getZosIdentifierMap() {
		return zosIdentifierMap;
	}
}
