/* Stand-in for the legacy CIM classes (com.ibm.cim): a parse error, with a DMTF status name as its ID. */
package com.ibm.cim;

public class CIMException extends Exception {
    private final String id;
    private final Object[] params;

    public CIMException(String id, Object[] params, String message) {
        super(message);
        this.id = id;
        this.params = params == null ? new Object[0] : params.clone();
    }

    public String getID() {
        return id;
    }

    public Object[] getParams() {
        return params.clone();
    }
}
