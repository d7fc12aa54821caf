package com.ibm.storage.ess.ni.application.results;

import java.io.Serializable;
import java.net.InetAddress;

/**
 *  NIClientDescriptor contains information about a NI client
 *  the current client's address and user name
 *
 *  @see NIServiceProcessorJobPayloadEvent
 */
public class NIClientDescriptor implements Serializable {
	
	/**
	 * Fixed serial version, so this class must stay compatible with already serialized forms
	 * unless the number is changed.
	 */
	private static final long serialVersionUID = 1L;
	private String clientUsername;
    private InetAddress clientAddress;

    /* constructor */
    public NIClientDescriptor(InetAddress clientAddress, String clientUsername) {
        // Stored as given with no null check, so getAddress() can return null.
        this.clientAddress = clientAddress;
        // May be null; getUserName() returns exactly what was passed in.
        this.clientUsername = clientUsername;
    }

    /**
     * @return InetAddress - Address of the client.
     */
    public InetAddress getAddress() {
        return clientAddress;
    }

    /**
     * @return String - UserName, if one was supplied.
     */
    public String getUserName() {
        return clientUsername;
    }
}
