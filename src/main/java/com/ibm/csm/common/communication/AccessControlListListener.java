package com.ibm.csm.common.communication;

/**
 * Receives the AccessControlListEvents the server sends.
 */
public interface AccessControlListListener extends CSMListener
{
	/**
	 * Called with each event that carries the new access control list.
	 */
	public void accessControlListChanged( AccessControlListEvent event );
}
