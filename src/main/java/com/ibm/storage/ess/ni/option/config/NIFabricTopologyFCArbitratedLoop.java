package com.ibm.storage.ess.ni.option.config;

/**
 * Fabric topology of a port: FCArbitratedLoop.
 */
public class NIFabricTopologyFCArbitratedLoop extends NIFabricTopology {

    private static final long serialVersionUID = 1L;

    public static final NIFabricTopologyFCArbitratedLoop Option = new NIFabricTopologyFCArbitratedLoop();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIFabricTopologyFCArbitratedLoop() {
    }
}
