/*
 * Declares a read-only view of a raw query result for XDC sessions: a session count, ID and info
 * enumerations, lookup by NISessionID, and the raw bytes.
 */
package com.ibm.storage.ess.ni.application.results;

import com.ibm.storage.ess.ni.identifiers.NISessionID;

import java.util.Enumeration;

public interface NIXDCSessionStatus  extends NIRawQueryResult {
    public byte[] getRawData();

    public boolean inaccessibleData();

    public int getNumSessions();

    public Enumeration getXDCSessionInfoEnumeration();

    public NIXDCSessionInfo getXDCSessionInfo(NISessionID id);

    public Enumeration getSessionIDs();
}
