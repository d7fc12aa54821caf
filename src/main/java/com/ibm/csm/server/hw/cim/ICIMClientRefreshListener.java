package com.ibm.csm.server.hw.cim;

/**
 * Implemented by parts that must react when a CIM client connection is refreshed.
 */
public interface ICIMClientRefreshListener {

	/**
	 * Notifies the listener that the related CIMClient (connection to the
	 * CIMOM) has been refreshed.
	 */
	public abstract void cimClientRefresh();

}
