package com.ibm.storage.ess.ni.option.config;

/**
 * Fabric topology of a port: Ficon.
 */
public class NIFabricTopologyFicon extends NIFabricTopology {

    private static final long serialVersionUID = 1L;

    public static final NIFabricTopologyFicon Option = new NIFabricTopologyFicon();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIFabricTopologyFicon() {
    }
}
