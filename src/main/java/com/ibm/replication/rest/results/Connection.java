/*
 * Client side of the replication server's REST interface: JSON bean of the REST interface
 * describing one connection of a storage device: its ID, address(es), port(s) and user(s).
 */
package com.ibm.replication.rest.results;

/**
 * Only the ports and the user have getters; the addresses and the other users are read as fields.
 */
public class Connection {
	public String connectionid;
	public String c0address;
	public String c0user;
	public String c1address;
	public String c1user;
	public int port;
	public int c0Port;
	public int c1Port;
	public String user;

	public int getPort() {
		return port;
	}

	public int getC0Port() {
		return c0Port;
	}

	public int getC1Port() {
		return c1Port;
	}

	public String getUser() {
		return user;
	}
}
