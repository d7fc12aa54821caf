/* Stand-in for the CIM client library (org.sblim.wbem): receives CIM indications. */
package org.sblim.wbem.client.indications;

import java.util.EventListener;

public interface CIMListener extends EventListener {
    void indicationOccured(CIMEvent event);
}
