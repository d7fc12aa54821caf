/* Stand-in for the CIM client library (org.sblim.wbem): an indication received from a CIM server. */
package org.sblim.wbem.client.indications;

import java.net.InetAddress;
import java.util.EventObject;
import org.sblim.wbem.cim.CIMInstance;

public class CIMEvent extends EventObject {
    private final String id;
    private final CIMInstance indication;
    private final InetAddress inetAddress;

    public CIMEvent(Object source, String id, CIMInstance indication, InetAddress inetAddress) {
        super(source);
        this.id = id;
        this.indication = indication;
        this.inetAddress = inetAddress;
    }

    public String getID() {
        return id;
    }

    public CIMInstance getIndication() {
        return indication;
    }

    public InetAddress getInetAddress() {
        return inetAddress;
    }
}
