package com.ibm.csm.server.hw;

import java.util.List;

/**
 * Receives notification of changed, deleted, added and unchanged elements.
 */
public interface IElementDeviceManager
{
	/**
	 * Interface for sending element adds/changes/removes
	 * @param siteLocation
	 * @param changedElements
	 * @param deletedElements
	 * @param addedElements
	 * @param unchangedElements
	 */
	public abstract void elementUpdate(String siteLocation, 
			List changedElements, List deletedElements, List addedElements, List unchangedElements);
}
