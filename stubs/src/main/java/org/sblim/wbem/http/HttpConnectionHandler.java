/* Stand-in for the CIM client library (org.sblim.wbem): binds the indication handler to the HTTP listener. */
package org.sblim.wbem.http;

import org.sblim.wbem.client.indications.CIMIndicationHandler;

public class HttpConnectionHandler {
    private final CIMIndicationHandler handler;

    public HttpConnectionHandler(CIMIndicationHandler handler) {
        this.handler = handler;
    }
}
