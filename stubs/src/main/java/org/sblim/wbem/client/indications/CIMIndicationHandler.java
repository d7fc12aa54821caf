/* Stand-in for the CIM client library (org.sblim.wbem): turns a received indication into a CIMEvent for the
 * dispatcher. */
package org.sblim.wbem.client.indications;

import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicLong;
import org.sblim.wbem.cim.CIMInstance;

public class CIMIndicationHandler {
    private final CIMEventDispatcher dispatcher;
    private final AtomicLong ids = new AtomicLong();

    public CIMIndicationHandler(CIMEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void handleIndication(CIMInstance indication, InetAddress from) {
        dispatcher.dispatchEvent(new CIMEvent(this, Long.toString(ids.incrementAndGet()), indication, from));
    }
}
