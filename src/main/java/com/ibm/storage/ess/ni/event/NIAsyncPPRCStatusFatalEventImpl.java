/*
 * An asynchronous PPRC status event that reports a fatal condition. It reuses the session and
 * master ESS from its parents, lists the fatal listener type first for dispatch, and converts to
 * an extensions event with its own fixed codes.
 */
package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIAsyncPPRCStatusFatalEvent;
import com.ibm.storage.ess.ni.application.event.NIAsyncPPRCStatusFatalEventListener;
import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Date;

public class NIAsyncPPRCStatusFatalEventImpl extends NIAsyncPPRCStatusEventImpl implements NIAsyncPPRCStatusFatalEvent,
        Serializable
    {
    /**
     * Listener Types cache
     */
    private static Class[] listenerTypes = null;

    private final static long serialVersionUID = 1;

        
    private final static Logger logger = NILoggerFactory.getLogger(NIAsyncPPRCStatusFatalEventImpl.class);
        
    /**
     * Constructs a default NIAsyncPPRCStatusFatalEventImpl.
     */
    public NIAsyncPPRCStatusFatalEventImpl()
        {
        // Both identifiers stay null through the parent default constructors.
        super();
        }
        
    /**
     * Constructs a populated NIAsyncPPRCStatusFatalEventImpl.
     * 
     * @param timeStamp the time stamp on the event.
     */
    public NIAsyncPPRCStatusFatalEventImpl(Date timeStamp, NISessionID sessionID, NIESSID masterESS)
        {
        // Each argument is stored by the class level that owns it: the time stamp in the base
        // event, the session one level up and the master ESS in the direct parent.
        super(timeStamp, sessionID, masterESS);
        }
   
    /**
     * Returns the listener types to notify.
     * 
     * @see com.ibm.storage.ess.ni.application.event.NIEvent#getListenerTypes
     */
    public Class[] getListenerTypes()
        {
        // The list is computed once per class, not per instance, and reused on every later call.
        if (NIAsyncPPRCStatusFatalEventImpl.listenerTypes == null)
            buildListenerTypes();
                
        return(NIAsyncPPRCStatusFatalEventImpl.listenerTypes);
        }
        
    /**
     * Builds the cache of listener types
     */
    private void buildListenerTypes()
        {
        // The parent call builds the parent's own cache if needed, and its private builder is not
        // affected by this one. For a parent array of 3 entries this makes a 4-entry array with
        // the fatal listener at index 0 and the parent's entries at 1 to 3.
        final Class[] parentTypes = super.getListenerTypes();
        NIAsyncPPRCStatusFatalEventImpl.listenerTypes = new Class[1 + parentTypes.length];
        NIAsyncPPRCStatusFatalEventImpl.listenerTypes[0] = NIAsyncPPRCStatusFatalEventListener.class;
        System.arraycopy(parentTypes, 0, NIAsyncPPRCStatusFatalEventImpl.listenerTypes, 1, parentTypes.length);
        }
     
   public NIEvent convertTo2107()
   {
      // The codes 211 and 3 are constants of this class; the success and failed events pass
      // different pairs.
      return(new com.ibm.storage.ess.ni.event.extensions.NIAsyncPPRCEventImpl(this.date, this.getSession(), this.getMasterESSID(), 211, 3));
   }

        
    }
