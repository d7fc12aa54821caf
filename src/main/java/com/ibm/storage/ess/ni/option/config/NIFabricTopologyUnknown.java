package com.ibm.storage.ess.ni.option.config;

/**
 * Fabric topology of a port: Unknown.
 */
public class NIFabricTopologyUnknown extends NIFabricTopology {

    private static final long serialVersionUID = 1L;

    public static final NIFabricTopologyUnknown Option = new NIFabricTopologyUnknown();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIFabricTopologyUnknown() {
    }
}
