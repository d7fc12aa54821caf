package com.ibm.csm.server.hw;

import com.ibm.csm.server.ec.ECMgr;

/**
 * Supplies the ECMgr and can start a full refresh of the element catalog.
 */
public interface IElementCatalogProvider
{
	/**
	 * Gets the associated element provider
	 * @return The ECMgr providing the elements
	 */
	public ECMgr getElementProvider();
	
	/**
	 * CAUTION: this method should be asynchronous to return as soon as possible
	 * to prevent the caller thread being blocked.
	 * 
	 * Refresh all devices to server
	 */
	public void elementCatalogRefresh();
}
