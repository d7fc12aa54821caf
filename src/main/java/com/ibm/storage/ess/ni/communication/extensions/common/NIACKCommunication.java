package com.ibm.storage.ess.ni.communication.extensions.common;

import com.ibm.storage.ess.ni.command.extensions.NICommandID;
import com.ibm.storage.ess.ni.communication.extensions.NILowLevelCommunication;

/**
 * Acknowledgement for the command identified by an NICommandID.
 */
public class NIACKCommunication implements NILowLevelCommunication {

	private NICommandID id;
    /** this is to identify the serial version of this class */
    private static final long serialVersionUID = 1L;

    /**
     * Only the command ID is carried. A null ID is kept and shows as "null" in toString.
     */
    public NIACKCommunication(NICommandID id) {
        this.id = id;
    }
    
    public NICommandID getID() {
        return this.id;
    }
    
    public String toString() {
        return "NIACKCommunication: " + id;
    }

}
