/*
 * An add mapping; only its class name sets it apart from an update with the same data.
 */
package com.ibm.csm.server.ha.hw;

public final class HaHwAddMapping extends HaHwMapping {

    private static final long serialVersionUID = 198635436364250001L;
    
    public HaHwAddMapping(String deviceType, String[] mappingCommand) {
        super(deviceType, mappingCommand);
    }
}
