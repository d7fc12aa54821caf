/* Stand-in for the CIM client library (org.sblim.wbem): a CIM error; its ID is a DMTF status name such as
 * CIM_ERR_NOT_FOUND, and the status codes follow the DMTF numbering. Unchecked: callers use the client without
 * declaring it. */
package org.sblim.wbem.cim;

public class CIMException extends RuntimeException {
    private static final String[] STATUS = { null, "CIM_ERR_FAILED", "CIM_ERR_ACCESS_DENIED",
        "CIM_ERR_INVALID_NAMESPACE", "CIM_ERR_INVALID_PARAMETER", "CIM_ERR_INVALID_CLASS", "CIM_ERR_NOT_FOUND",
        "CIM_ERR_NOT_SUPPORTED", "CIM_ERR_CLASS_HAS_CHILDREN", "CIM_ERR_CLASS_HAS_INSTANCES",
        "CIM_ERR_INVALID_SUPERCLASS", "CIM_ERR_ALREADY_EXISTS", "CIM_ERR_NO_SUCH_PROPERTY", "CIM_ERR_TYPE_MISMATCH",
        "CIM_ERR_QUERY_LANGUAGE_NOT_SUPPORTED", "CIM_ERR_INVALID_QUERY", "CIM_ERR_METHOD_NOT_AVAILABLE",
        "CIM_ERR_METHOD_NOT_FOUND" };

    private final String id;
    private final Object[] params;

    public CIMException() {
        this(STATUS[1]);
    }

    public CIMException(String id) {
        this(id, null, null, null);
    }

    public CIMException(String id, Object[] params) {
        this(id, params, null, null);
    }

    public CIMException(String id, Object[] params, String description) {
        this(id, params, description, null);
    }

    public CIMException(String id, Throwable cause) {
        this(id, null, null, cause);
    }

    public CIMException(String id, Object[] params, String description, Throwable cause) {
        super(description != null ? id + ": " + description : id, cause);
        this.id = id;
        this.params = params == null ? new Object[0] : params;
    }

    public static String getStatusFromCode(int code) {
        return code > 0 && code < STATUS.length ? STATUS[code] : STATUS[1];
    }

    public String getID() {
        return id;
    }

    public Object[] getParams() {
        return params.clone();
    }

    /** The DMTF code of the ID, 1 (failed) for an ID that is not a DMTF status. */
    public int getStatusCode() {
        for (int i = 1; i < STATUS.length; i++) {
            if (STATUS[i].equals(id)) {
                return i;
            }
        }
        return 1;
    }
}
