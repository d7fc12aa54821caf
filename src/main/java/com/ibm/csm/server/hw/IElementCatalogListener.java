package com.ibm.csm.server.hw;

/**
 *	Classes that want to listen for ECEvents need to implement this interface
 */
public interface IElementCatalogListener
{
	/**
	 * ElementCatalog sends notifications through this method when ElementCatalog events happen
	 */
	public void elementCatalogEvent();
}
