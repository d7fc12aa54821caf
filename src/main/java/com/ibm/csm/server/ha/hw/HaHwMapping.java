/*
 * The base for hardware mapping payloads: a device type plus a command array, and the constructor
 * rejects null for either. Equality needs a matching device type, the same concrete class name and
 * equal command arrays. As a result, add, update and remove mappings with identical data never
 * compare equal.
 */
package com.ibm.csm.server.ha.hw;

import com.ibm.csm.server.ha.HaObject;

import java.util.Arrays;

public abstract class HaHwMapping implements HaObject {

    private static final long serialVersionUID = 199253568563250001L;

    private final String deviceType;
    private final String[] mappingCommand;
    
    public HaHwMapping(String deviceType, String[] mappingCommand) {
        if (deviceType == null) {
            throw new NullPointerException("deviceType is null");
        }
        if (mappingCommand == null) {
            throw new NullPointerException("mappingCommand is null");
        }
        
        this.deviceType = deviceType;
        this.mappingCommand = mappingCommand;
    }
    
    public final String getDeviceType() {
        return deviceType;
    }

    public final String[] getMappingCommand() {
        return mappingCommand;
    }
    
    @Override
    public final String toString() {
        // Prints the command length rather than the commands; a remove mapping, for example, shows
        // commandLen=1.
        return new StringBuffer()
            .append(this.getClass().getName())
            .append(",deviceType=").append(deviceType)
            .append(",commandLen=").append(mappingCommand.length)
            .toString();
    }
    
    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof HaHwMapping)) {
            return false;
        }
        HaHwMapping msg = (HaHwMapping)object;
        return deviceType.equals(msg.deviceType) 
        	&& this.getClass().getName().equals(msg.getClass().getName())
        	&& Arrays.equals(mappingCommand, msg.mappingCommand);
    }
    
    @Override
    public final int hashCode() {
        // Adds the hashes of the three things equals compares. The list hash matches
        // Arrays.hashCode for the same array, so equal mappings hash alike.
        return deviceType.hashCode()
            + this.getClass().getName().hashCode()
            + Arrays.asList(mappingCommand).hashCode();
    }
}
