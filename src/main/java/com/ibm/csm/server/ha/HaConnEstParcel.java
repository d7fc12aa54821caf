package com.ibm.csm.server.ha;

/**
 * Sent when a connection is set up, to identify the server and its version. Instances are
 * immutable.
 */
final class HaConnEstParcel implements HaObject {
	
	/**
	 * The value is fixed so both servers can deserialize the parcel.
	 */
	private static final long serialVersionUID = 190827834760001L ;

	// Standby server's ID
	private final String serverUID ;
	
	// Each component will have a version that will help determine coexistence levels
	private final int serverVersion ;
	
	public HaConnEstParcel( 	
			String serverUID, int serverVersion ) {
	
		this.serverUID = serverUID ;
		this.serverVersion = serverVersion;
	}
	
	public final String getServerUID() {
		return this.serverUID ;
	}
	
	public final int getServerVersion() {
		return this.serverVersion ;
	}
	
}
