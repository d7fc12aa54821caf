/* Stand-in for the CIM client library (org.sblim.wbem): the error of a failed connection to the CIM server. */
package org.sblim.wbem.cim;

public class CIMTransportException extends CIMException {
    public CIMTransportException(String id) {
        super(id);
    }

    public CIMTransportException(String id, Throwable cause) {
        super(id, cause);
    }

    public CIMTransportException(String id, Object[] params, String description) {
        super(id, params, description);
    }
}
