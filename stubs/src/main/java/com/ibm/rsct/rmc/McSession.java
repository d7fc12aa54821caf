/* Stand-in for the resource-monitoring API (com.ibm.rsct): a session with the resource monitor of the storage
 * server's operating system. That monitor is part of the device and is not rebuilt: opening a session fails with
 * CuException error 3 (monitor not available), on which callers wait and try again. */
package com.ibm.rsct.rmc;

import com.ibm.rsct.util.CuException;

public class McSession {
    public static final int RMC_NOT_AVAILABLE = 3;

    private long handle;

    public McSession(Object contactList, int options, Object eventHandler, Object userData) throws CuException {
        throw new CuException(RMC_NOT_AVAILABLE, "resource monitoring (RMC) is not available on this system");
    }

    public long getHandle() throws CuException {
        return handle;
    }
}
