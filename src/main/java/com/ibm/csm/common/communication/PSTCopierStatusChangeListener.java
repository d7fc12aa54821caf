package com.ibm.csm.common.communication;

/**
 * Registered by a client for the PSTCopierStatusChangeEvents the server sends.
 */
public interface PSTCopierStatusChangeListener extends CSMListener
{
}
