/*
 * Client side of the replication server's REST interface: JSON bean of the REST interface
 * describing a storage device the server manages and its connections.
 */
package com.ibm.replication.rest.results;

import java.util.ArrayList;
import java.util.List;

public class StorageDevice {
	public String deviceID;
	public String serial;
	public String systemType;
	public String location;
	public int locationID;
	public String serverConfigDeviceName;
	public List<Connection> connections = new ArrayList<Connection>();

	public String getDeviceID() {
		return deviceID;
	}

	public String getSerial() {
		return serial;
	}

	public String getSystemType() {
		return systemType;
	}

	public String getLocation() {
		return location;
	}

	public int getLocationID() {
		return locationID;
	}

	public String getServerConfigDeviceName() {
		return serverConfigDeviceName;
	}

	public Iterable<Connection> getConnections() {
		return connections;
	}
}
