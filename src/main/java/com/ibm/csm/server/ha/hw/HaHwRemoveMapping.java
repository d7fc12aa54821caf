/*
 * A mapping whose command array holds only the hardware location; getHarwareLocation reads element
 * 0.
 */
package com.ibm.csm.server.ha.hw;

public final class HaHwRemoveMapping extends HaHwMapping {

    private static final long serialVersionUID = 1978245624573250001L;
    
    public HaHwRemoveMapping(String deviceType, String hardwareLocation) {
        super(deviceType, new String[] { hardwareLocation });
        // This check runs after super, which accepts the one-element array even when that element
        // is null.
        if (hardwareLocation == null) {
            throw new NullPointerException("hardwareLocation is NULL");
        }
    }

    public final String getHarwareLocation() {
        return getMappingCommand()[0];
    }
}
