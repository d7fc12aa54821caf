/*
 * An update mapping, equal only to another HaHwUpdateMapping with the same device type and
 * commands.
 */
package com.ibm.csm.server.ha.hw;

public final class HaHwUpdateMapping extends HaHwMapping {

    private static final long serialVersionUID = 198635256574250001L;
    
    public HaHwUpdateMapping(String deviceType, String[] mappingCommand) {
        super(deviceType, mappingCommand);
    }
}
