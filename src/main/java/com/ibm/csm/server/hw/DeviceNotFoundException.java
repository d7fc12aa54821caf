package com.ibm.csm.server.hw;

/**
* DeviceNotFoundException extends DeviceMemoryMapException class.
* 
*/

public class DeviceNotFoundException extends DeviceMemoryMapException {

    /**
     * Constructor.
     */
    public DeviceNotFoundException() {
        // Thrown by DeviceMemoryMap lookups when the device name is not in the map.
        super();
    }

    /**
     * Constructor.
     * @param message
     */
    public DeviceNotFoundException(String message) {
        super(message);
    }
}
