package com.ibm.replication.hw.conn;

/**
 * <p>Extended from the class <code>Connection</code>,
 * an abstract object that represents the base of connection through a 
 * proxy to one or more DS8000 LSSs</p>
 *
 */
public abstract class ProxyConnection extends Connection {
	
}
