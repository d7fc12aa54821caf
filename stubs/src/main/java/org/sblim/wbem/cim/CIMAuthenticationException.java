/* Stand-in for the CIM client library (org.sblim.wbem): the error of a refused login at the CIM server. */
package org.sblim.wbem.cim;

public class CIMAuthenticationException extends CIMException {
    public CIMAuthenticationException(String id) {
        super(id);
    }

    public CIMAuthenticationException(String id, Throwable cause) {
        super(id, cause);
    }

    public CIMAuthenticationException(String id, Object[] params, String description) {
        super(id, params, description);
    }
}
