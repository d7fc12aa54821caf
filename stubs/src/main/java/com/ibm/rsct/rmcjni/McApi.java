/* Stand-in for the resource-monitoring API (com.ibm.rsct): the calls to the resource monitor of the storage
 * server's operating system. That monitor is part of the device and is not rebuilt: every call fails with
 * CuException error 3 (monitor not available), which the callers handle. */
package com.ibm.rsct.rmcjni;

import com.ibm.rsct.util.CtRsrcHandle;
import com.ibm.rsct.util.CtStructuredData;
import com.ibm.rsct.util.CuException;

public final class McApi {
    private McApi() {
    }

    private static CuException notAvailable(String call) {
        return new CuException(3, call + ": resource monitoring (RMC) is not available on this system");
    }

    public static void endSession(long session) throws CuException {
        throw notAvailable("endSession");
    }

    public static McDefRsrcRsp defineResource_BP(long session, String resourceClass, McAttribute[] attributes,
            Object options) throws CuException {
        throw notAvailable("defineResource");
    }

    public static McUndefRsrcRsp undefineResource_BP(long session, CtRsrcHandle handle, Object options)
            throws CuException {
        throw notAvailable("undefineResource");
    }

    public static McEnumResourcesRsp[] enumResources_BP(long session, String resourceClass, String select)
            throws CuException {
        throw notAvailable("enumResources");
    }

    public static McQueryRsp[] queryPSelect_BP(long session, String resourceClass, String select, String[] attributes)
            throws CuException {
        throw notAvailable("queryPSelect");
    }

    public static McQueryRsp[] queryDSelect_BP(long session, String resourceClass, String select, String[] attributes)
            throws CuException {
        throw notAvailable("queryDSelect");
    }

    public static McQueryRsp queryPHandle_BP(long session, CtRsrcHandle handle, String[] attributes)
            throws CuException {
        throw notAvailable("queryPHandle");
    }

    public static McClassQueryRsp[] classQueryP_BP(long session, String resourceClass, String[] nodes,
            String[] attributes) throws CuException {
        throw notAvailable("classQueryP");
    }

    public static McSetRsp[] setSelect_BP(long session, String resourceClass, String select, McAttribute[] attributes)
            throws CuException {
        throw notAvailable("setSelect");
    }

    public static McActionRsp[] invokeAction_BP(long session, CtRsrcHandle handle, String action,
            CtStructuredData data) throws CuException {
        throw notAvailable("invokeAction");
    }

    public static McClassActionRsp[] invokeClassAction_BP(long session, String resourceClass, String action,
            String[] nodes, int options, CtStructuredData data) throws CuException {
        throw notAvailable("invokeClassAction");
    }
}
