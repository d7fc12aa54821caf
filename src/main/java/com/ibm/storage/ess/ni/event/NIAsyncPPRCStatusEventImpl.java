package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIAsyncPPRCStatusEvent;
import com.ibm.storage.ess.ni.application.event.NISessionEventListener;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Date;

/**
 * Async PPRC status event that also records the master ESS which issued the update.
 */
public class NIAsyncPPRCStatusEventImpl extends NIAsyncPPRCEventImpl implements NIAsyncPPRCStatusEvent, Serializable
{
    /**
     * Contains the ESS that generated the status update.
     */
    private NIESSID masterESS;   

    /**
     * Listener Types cache
     */
    private static Class[] listenerTypes = null;

    private final static long serialVersionUID = 1;

        
    private final static Logger logger = NILoggerFactory.getLogger(NIAsyncPPRCStatusEventImpl.class);
        
    /**
     * Constructs a default NIAsyncPPRCStatusEventImpl.
     */
    public NIAsyncPPRCStatusEventImpl()
        {
        super();
            
        this.masterESS = null;
        }
        
    /**
     * Constructs a populated NIAsyncPPRCStatusEventImpl.
     * 
     * @param timeStamp the time stamp on the event.
     * @param sessionID the sessionID that generated the event.
     * @param masterESS the ESSID that generated the event.
     */
    public NIAsyncPPRCStatusEventImpl(Date timeStamp, NISessionID sessionID, NIESSID masterESS)
        {
        super(timeStamp, sessionID);
            
        this.masterESS = masterESS;
        }
        
    /**
     * Returns the id of the ESS that initiated the status update.
     * 
     * @return the master ESS ID.
     */
    public NIESSID getMasterESSID()
        {
        return(this.masterESS);
        }
        
    /**
     * Returns the listener types to notify.
     * 
     * @see com.ibm.storage.ess.ni.application.event.NIEvent#getListenerTypes
     */
    public Class[] getListenerTypes()
        {
        // Built on first use, so every instance of this class shares one array.
        if (NIAsyncPPRCStatusEventImpl.listenerTypes == null)
            buildListenerTypes();
                
        return(NIAsyncPPRCStatusEventImpl.listenerTypes);
        }
        
    /**
     * Builds the cache of listener types
     */
    private void buildListenerTypes()
        {
        final Class[] parentTypes = super.getListenerTypes();
        NIAsyncPPRCStatusEventImpl.listenerTypes = new Class[1 + parentTypes.length];
        NIAsyncPPRCStatusEventImpl.listenerTypes[0] = NISessionEventListener.class;
        System.arraycopy(parentTypes, 0, NIAsyncPPRCStatusEventImpl.listenerTypes, 1, parentTypes.length);
        }
        
    
}
