/* Stand-in for the CIM client library (org.sblim.wbem): the listeners that indications are delivered to. */
package org.sblim.wbem.client.indications;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CIMIndicationListenertList {
    private final List<CIMListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(CIMListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CIMListener listener) {
        listeners.remove(listener);
    }

    public List<CIMListener> getListeners() {
        return listeners;
    }
}
