package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.ni.messageRouter.common.NICodeVersion;

import java.net.Socket;

/**
 * A connection from this message router to one remote node, known by the node's server name
 * (its key). It runs over the primary or the secondary network of the node.
 */
public abstract class NIMessageRouterConnection
{
	private String essServerName;

	private boolean usingPrimaryConnection;

	/**
	 * Volatile so that a value set by one thread is seen by other threads that read it without a
	 * lock.
	 */
	private volatile boolean connecting = false;

	protected NIMessageRouterConnection(String serverName, boolean primary)
	{
		essServerName = serverName;
		usingPrimaryConnection = primary;
	}

	public String getKey()
	{
		return essServerName;
	}

	/**
	 * Changes only the key held here. Anything already stored under the old name is not updated by
	 * this call.
	 */
	public void setEssServerName(String name)
	{
		essServerName = name;
	}

	public boolean isUsingPrimaryConnection()
	{
		return usingPrimaryConnection;
	}

	public boolean isConnecting()
	{
		return connecting;
	}

	public void setConnecting(boolean connecting)
	{
		this.connecting = connecting;
	}

	public abstract NIMessageRouterReturnStatus writeMessage(NIMessage message);

	public abstract NIMessageRouterReturnStatus close();

	protected abstract NIMessageRouterReturnStatus getLastStatus();

	public abstract NICodeVersion getVersion();

	public abstract void connect();

	/**
	 * The flag tells the implementation whether a heartbeat thread is the caller. The socket
	 * connection skips all its blocking waits when it is true.
	 */
	public abstract void connect(boolean isHeartbeatThread);

	public abstract Socket getPrimarySocket();

	public abstract Socket getEssServerSocket();

	public abstract int getLocalPort();

	public abstract String getName();

	public abstract void changeConnectionStatus(int status);
}
