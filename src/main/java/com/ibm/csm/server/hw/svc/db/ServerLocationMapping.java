package com.ibm.csm.server.hw.svc.db;

import com.ibm.csm.server.hw.db.BaseServerLocationMapping;

/**
 * Server location mapping
 */

public final class ServerLocationMapping extends BaseServerLocationMapping
{

	//==========================================================================
	// Fields
	//==========================================================================

	//The username to use to connect to the server location
	private String username = null;

	//The password to use to connect to the server location
	private String password = null;

	//The unique name of the subsystem at this server location
	private String uniqueName = null;

	//The notification port for messages from the server location
	private int notificationPort = -1;


	//==========================================================================
	// Constructor
	//==========================================================================

	/**
	 * Constructor
	 * @param serverLocation The server location hostname or ip address
	 */
	public ServerLocationMapping( String serverLocation )
	{
		// Site location ID is fixed at 0 here; credentials and unique name stay null and the
		// notification port stays -1 until set.
		super( serverLocation, 0 );
	}

	/**
	 * Constructor
	 * @param serverLocation The server location hostname or ip address
	 * @param username The username to use to connect to the server location
	 * @param password The password to use to connect to the server location
	 * @param uniqueName The unique name of the subsystem at this server location
	 * @param notificationPort The notification port for messages from the server location
	 * @param siteLocationID The internal Site location identifier
	 */
	ServerLocationMapping( String serverLocation,
									String username,
									String password,
									String uniqueName,
									int notificationPort,
									int siteLocationID )
	{
		// Used when rebuilding a mapping from a table row, so every field comes straight from the
		// stored columns.
		super( serverLocation, siteLocationID );

		this.username = username;
		this.password = password;
		this.uniqueName = uniqueName;
		// A value of -1 here means no port was given; the table stores whatever is passed,
		// including -1.
		this.notificationPort = notificationPort;
	}

	
	//==========================================================================
	// Public Methods
	//==========================================================================

	public int getNotificationPort() { return notificationPort; }
	public String getPassword() { return password; }
	public String getUniqueName() { return uniqueName; }
	public String getUsername() { return username; }

	/**
	 * Setters make this mapping mutable; changes reach the table only through createServerLocation
	 * or updateServerLocation.
	 */
	public void setNotificationPort(int notificationPort) { this.notificationPort = notificationPort; }
	public void setPassword(String password) { this.password = password; }
	public void setUniqueName(String uniqueName) { this.uniqueName = uniqueName; }
	public void setUsername(String username) { this.username = username; }

}
