/*
 * An asynchronous PPRC status event that reports success. It keeps the session and master ESS from
 * its parents, adds its success listener type in front of the inherited listener types, and
 * converts to an extensions event using a fixed code pair of its own.
 */
package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIAsyncPPRCStatusSuccessEvent;
import com.ibm.storage.ess.ni.application.event.NIAsyncPPRCStatusSuccessEventListener;
import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Date;

public class NIAsyncPPRCStatusSuccessEventImpl extends NIAsyncPPRCStatusEventImpl implements
        NIAsyncPPRCStatusSuccessEvent, Serializable
    {
    /**
     * Listener Types cache
     */
    private static Class[] listenerTypes = null;

    private final static long serialVersionUID = 1;

        
    private final static Logger logger = NILoggerFactory.getLogger(NIAsyncPPRCStatusSuccessEventImpl.class);
        
    /**
     * Constructs a default NIAsyncPPRCStatusSuccessEventImpl.
     */
    public NIAsyncPPRCStatusSuccessEventImpl()
        {
        // No identifiers are set, so the session and master ESS remain null.
        super();
        }
        
    /**
     * Constructs a populated NIAsyncPPRCStatusSuccessEventImpl.
     * 
     * @param timeStamp the time stamp on the event.
     */
    public NIAsyncPPRCStatusSuccessEventImpl(Date timeStamp, NISessionID sessionID, NIESSID masterESS)
        {
        // Passes everything up the chain, where the base event keeps the time stamp and the two
        // PPRC parents keep the session and master ESS.
        super(timeStamp, sessionID, masterESS);
        }
    
    /**
     * Returns the listener types to notify.
     * 
     * @see com.ibm.storage.ess.ni.application.event.NIEvent#getListenerTypes
     */
    public Class[] getListenerTypes()
        {
        // This static cache is filled lazily on the first call and shared by every instance of
        // this class.
        if (NIAsyncPPRCStatusSuccessEventImpl.listenerTypes == null)
            buildListenerTypes();
                
        return(NIAsyncPPRCStatusSuccessEventImpl.listenerTypes);
        }
        
    /**
     * Builds the cache of listener types
     */
    private void buildListenerTypes()
        {
        // The parent's getListenerTypes fills its own separate cache before this copy is taken.
        // Growing that array by one slot, for example from 3 to 4 entries, leaves room for the
        // success listener at index 0.
        final Class[] parentTypes = super.getListenerTypes();
        NIAsyncPPRCStatusSuccessEventImpl.listenerTypes = new Class[1 + parentTypes.length];
        NIAsyncPPRCStatusSuccessEventImpl.listenerTypes[0] = NIAsyncPPRCStatusSuccessEventListener.class;
        System.arraycopy(parentTypes, 0, NIAsyncPPRCStatusSuccessEventImpl.listenerTypes, 1, parentTypes.length);
        }
        
     public NIEvent convertTo2107()
    {
       // The fixed arguments 213 and 1 belong to this class, and the session and master ESS come
       // from the parent getters.
       return(new com.ibm.storage.ess.ni.event.extensions.NIAsyncPPRCEventImpl(this.date, this.getSession(), this.getMasterESSID(), 213, 1));
    }
    }
