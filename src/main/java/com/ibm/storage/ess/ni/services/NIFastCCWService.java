package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.fastccw.NIFastCCWIOStream;
import com.ibm.storage.ess.ni.exception.NIIOException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;

/**
 * This interface contains a method to get a fast CCW IO stream.
 */
public interface NIFastCCWService {

    // First channel path
    public static final int SERVER_0 = 0;
    
    // Second channel path
    public static final int SERVER_1 = 1;
    
    /**
     * This method connects to one of the channel ports in an ESS through which 
     * a Fast Channel Command Word stream is sent.
     * 
     * @param essID             ESS id.
     * @param channelNumber     which channel to connect to.
     * 
     * @return                  the fast CCW stream
     * 
     * @exception NIServerException         If there is an error in the server.
     * @exception NIUnsupportedException    If this interface is not supported 
     *                                      in the server.
     */
    public NIFastCCWIOStream connect( NIESSID essID, int channelNumber )
    throws NIUnavailableServerException,
    NIServerException,
    NIUnsupportedException, 
    NIUnauthorizedServerException, 
    NIIOException;
}
