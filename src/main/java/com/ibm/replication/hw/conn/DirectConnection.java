package com.ibm.replication.hw.conn;

/**
 * <p>Abstract class describing DS8000, DS6000, ESS800 and SVC direct connection</p>
 *
 */
public abstract class DirectConnection extends Connection {
	
}
