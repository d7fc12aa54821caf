package com.ibm.csm.common.communication;

import com.ibm.csm.common.events.ElementCatalogPopulationEvent;

/**
 * Receives the ElementCatalogPopulationEvents the server sends.
 */
public interface ElementCatalogPopulationListener extends CSMListener
{
	/**
	 * Called when the server reports that element catalog population is complete.
	 */
	public void elementCatalogPopulationComplete( ElementCatalogPopulationEvent event );
}
