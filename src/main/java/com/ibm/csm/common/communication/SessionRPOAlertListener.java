package com.ibm.csm.common.communication;

/**
 * Registered by a client for the SessionRPOAlertEvents the server sends.
 */
public interface SessionRPOAlertListener extends CSMListener
{
}
