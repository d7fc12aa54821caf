package com.ibm.storage.ess.ni.option.config;

/**
 * Fabric topology of a port: ScsiFcp.
 */
public class NIFabricTopologyScsiFcp extends NIFabricTopology {

    private static final long serialVersionUID = 1L;

    public static final NIFabricTopologyScsiFcp Option = new NIFabricTopologyScsiFcp();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIFabricTopologyScsiFcp() {
    }
}
