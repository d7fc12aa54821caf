package com.ibm.replication.hw.conn;

/**
 * <p>Represents a type of connection, for example DS8000, DS6000, ESS800 for Direct connection types, or DS8000 
 * Hardware Management Console (HMC) Connection.  No new instances of this class can be created, only the constants provided 
 * in this class can be used as the connection type.</p>
 *
 */
public final class ConnectionType {
	/**
	 * DS8000 Direct Connection type
	 */
	public static final ConnectionType DS8000 = new ConnectionType("DS8000 Direct Connection");

	/**
	 * DS6000 Direct Connection type
	 */
	public static final ConnectionType DS6000 = new ConnectionType("DS6000 Direct Connection");

	/**
	 * ESS800 Direct Connection type
	 */
	public static final ConnectionType ESS800 = new ConnectionType("ESS800 Direct Connection");

	/**
	 * DS8000 with Hardware Management Console type 
	 */
	public static final ConnectionType DS8000_HMC = new ConnectionType("DS8000 " +
			"Hardware Management Console (HMC) Connection");
	
	/**
	 * IBM SAN Volume Controller Connection type 
	 */
	public static final ConnectionType SVC = new ConnectionType(
			"SAN Volume Controller Direct Connection");
	
	/**
	 * Storwize V7000 Storage Connection type 
	 */
	public static final ConnectionType STORWIZE_V7000_STORAGE = new ConnectionType(
			"Storwize V7000 Direct Connection");

	/**
	 * String representation of connection type
	 */
	private String text = null;

	/**
	 * Private constructor, this prevents others from using this class 
	 *  other than accessing the constants.
	 * @param text String representing 
	 *  the type of connection
	 */
	private ConnectionType(String text) {
		// The label is fixed at construction, so each constant keeps a single text for its
		// lifetime and toString never returns null for the constants declared here.
		this.text = text;
	}

	/**
	 * String representation of the type of connection
	 * @return String representing the type of connection
	 */
	public String toString() {
		// Callers such as DualClusterDirectConnection.toString prefix their own text with this
		// label, so changing a label changes those strings and the hash codes built from them.
		return text;
	}

	/**
	 * Hashcode of the object
	 * @return int hashcode of this connection type
	 */
	public int hashCode() {
		// equals is not overridden, so equality stays by identity; two types with the same label
		// would share a hash code but still compare unequal.
		return toString().hashCode();
	}
}
