/* Stand-in for the CIM client library (org.sblim.wbem): the client of a CIM server (CIMOM). The CIM server is a
 * storage device's agent and is not rebuilt here: this plain stand-in keeps its address and login, and every
 * operation on the server fails with CIMTransportException, as when the agent can't be reached. */
package org.sblim.wbem.client;

import java.util.Enumeration;
import java.util.Vector;
import org.sblim.wbem.cim.CIMClass;
import org.sblim.wbem.cim.CIMException;
import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMNameSpace;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMTransportException;
import org.sblim.wbem.cim.CIMValue;
import org.sblim.wbem.client.indications.CIMListener;

public class CIMClient {
    private final CIMNameSpace nameSpace;
    private final UserPrincipal principal;
    private volatile boolean closed;

    public CIMClient(CIMNameSpace nameSpace, UserPrincipal principal, PasswordCredential credential) throws CIMException {
        if (nameSpace == null) {
            throw new CIMException("CIM_ERR_INVALID_PARAMETER", null, "no namespace");
        }
        this.nameSpace = nameSpace;
        this.principal = principal;
    }

    public CIMNameSpace getNameSpace() {
        return nameSpace;
    }

    /**
     * This only marks the client closed, as there is no connection to release here; the library's
     * client ends its connection to the CIM server.
     */
    public void close() throws CIMException {
        closed = true;
    }

    /**
     * After close() operations fail with a plain CIMException saying the client is closed, not
     * with CIMTransportException.
     */
    private CIMException unreachable(String operation) {
        if (closed) {
            return new CIMException("CIM_ERR_FAILED", null, "client closed");
        }
        return new CIMTransportException("CIM_ERR_FAILED", new Object[] { nameSpace.getHost(), nameSpace.getPort() },
                operation + ": CIM server " + nameSpace.getHost() + ":" + nameSpace.getPort()
                        + " not reachable (no CIM transport in this build)");
    }

    public Enumeration enumerateInstances(CIMObjectPath path) throws CIMException {
        throw unreachable("enumerateInstances");
    }

    public Enumeration enumerateInstances(CIMObjectPath path, boolean deep, boolean localOnly) throws CIMException {
        throw unreachable("enumerateInstances");
    }

    public Enumeration enumerateInstances(CIMObjectPath path, boolean deep, boolean localOnly,
            boolean includeQualifiers, boolean includeClassOrigin, String[] propertyList) throws CIMException {
        throw unreachable("enumerateInstances");
    }

    public Enumeration enumInstances(CIMObjectPath path, boolean deep) throws CIMException {
        throw unreachable("enumInstances");
    }

    public Enumeration enumInstances(CIMObjectPath path, boolean deep, boolean localOnly) throws CIMException {
        throw unreachable("enumInstances");
    }

    public CIMInstance getInstance(CIMObjectPath path, boolean localOnly) throws CIMException {
        throw unreachable("getInstance");
    }

    public CIMClass getClass(CIMObjectPath path) throws CIMException {
        throw unreachable("getClass");
    }

    public CIMClass getClass(CIMObjectPath path, boolean localOnly) throws CIMException {
        throw unreachable("getClass");
    }

    public CIMClass getClass(CIMObjectPath path, boolean localOnly, boolean includeQualifiers) throws CIMException {
        throw unreachable("getClass");
    }

    public CIMClass getClass(CIMObjectPath path, boolean localOnly, boolean includeQualifiers,
            boolean includeClassOrigin, String[] propertyList) throws CIMException {
        throw unreachable("getClass");
    }

    public CIMObjectPath createInstance(CIMObjectPath path, CIMInstance instance) throws CIMException {
        throw unreachable("createInstance");
    }

    public void deleteInstance(CIMObjectPath path) throws CIMException {
        throw unreachable("deleteInstance");
    }

    public void setProperty(CIMObjectPath path, String name, CIMValue value) throws CIMException {
        throw unreachable("setProperty");
    }

    public Enumeration execQuery(CIMObjectPath path, String query, String language) throws CIMException {
        throw unreachable("execQuery");
    }

    public CIMValue invokeMethod(CIMObjectPath path, String method, Vector inParams, Vector outParams)
            throws CIMException {
        throw unreachable("invokeMethod " + method);
    }

    public Enumeration references(CIMObjectPath path, String resultClass, String role, boolean includeQualifiers,
            boolean includeClassOrigin, String[] propertyList) throws CIMException {
        throw unreachable("references");
    }

    public void removeCIMListener(CIMListener listener) throws CIMException {
        throw unreachable("removeCIMListener");
    }
}
