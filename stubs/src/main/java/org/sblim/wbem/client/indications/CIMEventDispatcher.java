/* Stand-in for the CIM client library (org.sblim.wbem): delivers indications to the listeners on its own thread,
 * in arrival order, until killed. */
package org.sblim.wbem.client.indications;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CIMEventDispatcher {
    private final CIMIndicationListenertList listeners;
    private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "CIMEventDispatcher");
        t.setDaemon(true);
        return t;
    });

    public CIMEventDispatcher(CIMIndicationListenertList listeners) {
        this.listeners = listeners;
    }

    public void dispatchEvent(CIMEvent event) {
        if (thread.isShutdown()) {
            return;
        }
        thread.execute(() -> {
            for (CIMListener l : listeners.getListeners()) {
                l.indicationOccured(event);
            }
        });
    }

    public void kill() {
        thread.shutdownNow();
    }
}
