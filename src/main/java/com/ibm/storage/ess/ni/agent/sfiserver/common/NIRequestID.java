package com.ibm.storage.ess.ni.agent.sfiserver.common;

/**
 * Hands out the IDs that tie the responses of the storage facility to their outstanding requests.
 */
public class NIRequestID {

    private int nextID = 1;

    public synchronized Integer generateRequestID() {
        // IDs run from 1 to Integer.MAX_VALUE-1 and then restart at 1, so none is zero or
        // negative.
        int id = nextID++;
        if (nextID == Integer.MAX_VALUE) {
            nextID = 1;
        }
        return Integer.valueOf(id);
    }
}
