/*
 * Gives SVC CLI hardware clients a state monitor that owns one SVCMemoryMap and, when asked by the
 * base class, builds the CLI element catalog populator, which reads that map back through the
 * client's state monitor.
 */
package com.ibm.csm.server.hw.svc.cli;

import com.ibm.csm.server.hw.DeviceMemoryMap;
import com.ibm.csm.server.hw.ElementCatalogPopulator;
import com.ibm.csm.server.hw.HardwareClient;
import com.ibm.csm.server.hw.StateMonitor;
import com.ibm.csm.server.hw.svc.SVCMemoryMap;

/**
 * StateMonitor for SVC CLI HardwareClients
 */
public class SVCCLIStateMonitor extends StateMonitor {

    // StateMonitors MemoryMap
    private SVCMemoryMap memoryMap = null;

    /**
     * Class constructor
     *
     * @param hwClient Parent HardwareClient
     * @param ecPopulator ElementCatalogPopulator
     */
    public SVCCLIStateMonitor(final HardwareClient hwClient, final ElementCatalogPopulator ecPopulator) {
        super(hwClient, ecPopulator);

        // Assigned only after super returns; a populator that asks before then gets null, and its
        // population pass returns false so it can try again.
        memoryMap = new SVCMemoryMap();
    }

    /*--------------------------------------------------------------------------
    * Abstract Methods Implementation
    *--------------------------------------------------------------------------*/

    /**
     * @see com.ibm.csm.server.hw.StateMonitor#createECPopulator()
     */
    protected ElementCatalogPopulator createECPopulator() {

        return new SVCCLIElementCatalogPopulator(getHardwareClient());
    }

    /**
     * @see com.ibm.csm.server.hw.StateMonitor#getMemoryMap()
     */
    public DeviceMemoryMap getMemoryMap() {

        // Returns the same instance on every call; the populator casts it to SVCMemoryMap and
        // synchronizes on it around each update.
        return memoryMap;
    }

    protected void shutDownSpecific() {

    }
}
