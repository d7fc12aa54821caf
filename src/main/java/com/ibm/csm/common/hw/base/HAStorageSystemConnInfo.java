package com.ibm.csm.common.hw.base;

import java.io.Serializable;

/**
 * One storage system of a HyperSwap configuration that a server connection reaches: its name, its
 * priority in the configuration and the state of the connection to it (a server connection state
 * value; -1 while unknown).
 */
public class HAStorageSystemConnInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String storageSystemName;

	private final int priority;

	/**
	 * Starts at -1, meaning unknown, until setState is called; this is the only field that changes
	 * after construction.
	 */
	private int state = -1;

	public HAStorageSystemConnInfo(String storageSystemName, int priority) {
		this.storageSystemName = storageSystemName;
		this.priority = priority;
	}

	public String getStorageSystemName() {
		return storageSystemName;
	}

	public int getPriority() {
		return priority;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
