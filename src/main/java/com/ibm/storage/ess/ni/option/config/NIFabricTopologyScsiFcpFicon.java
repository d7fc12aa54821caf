package com.ibm.storage.ess.ni.option.config;

/**
 * Fabric topology of a port: ScsiFcpFicon.
 */
public class NIFabricTopologyScsiFcpFicon extends NIFabricTopology {

    private static final long serialVersionUID = 1L;

    public static final NIFabricTopologyScsiFcpFicon Option = new NIFabricTopologyScsiFcpFicon();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NIFabricTopologyScsiFcpFicon() {
    }
}
