/*
 * Typesafe enumeration of the connection kinds a storage system may use; each constant carries the
 * display text that toString returns.
 */
package com.ibm.replication.hw.conn;

public final class ConnectionType {

	// typesafe enum
	public static final ConnectionType DS8000 = new ConnectionType("DS8000 Direct Connection");
	public static final ConnectionType DS6000 = new ConnectionType("DS6000 Direct Connection");
	public static final ConnectionType ESS800 = new ConnectionType("ESS800 Direct Connection");
	public static final ConnectionType DS8000_HMC = new ConnectionType("DS8000 Hardware Management Console (HMC) Connection");
	public static final ConnectionType SVC = new ConnectionType("SAN Volume Controller Direct Connection");
	public static final ConnectionType STORWIZE_V7000_STORAGE = new ConnectionType("Storwize V7000 Direct Connection");
	public static final ConnectionType STORWIZE_V7000_STORAGE_UNIFIED = new ConnectionType("Storwize V7000 Unified Direct Connection");
	public static final ConnectionType XIV = new ConnectionType("XIV Direct Connection");

	// instance private data
	private String text = null;

	/**
	 * The constructor is private, so the static constants above are the only instances this class
	 * creates.
	 */
	private ConnectionType(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}

	/**
	 * The hash comes from the display text; equals is not overridden, so equality stays reference
	 * identity.
	 */
	@Override
	public int hashCode() {
		return this.toString().hashCode();
	}
}
