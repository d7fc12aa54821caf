package com.ibm.storage.csm.system;

/**
 * Constants shared by the GUI classes that deal with sessions.
 */
public interface SessionConstants
{
}
