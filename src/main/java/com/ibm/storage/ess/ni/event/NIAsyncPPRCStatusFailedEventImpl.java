/*
 * An asynchronous PPRC status event that reports a failure. It carries the session and master ESS
 * held by its parents, puts its own failure listener type ahead of the inherited ones, and can
 * turn itself into an extensions event with a fixed pair of codes.
 */
package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIAsyncPPRCStatusFailedEvent;
import com.ibm.storage.ess.ni.application.event.NIAsyncPPRCStatusFailedEventListener;
import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Date;

public class NIAsyncPPRCStatusFailedEventImpl extends NIAsyncPPRCStatusEventImpl implements 
        NIAsyncPPRCStatusFailedEvent, Serializable
    {
    /**
     * Listener Types cache
     */
    private static Class[] listenerTypes = null;

    private final static long serialVersionUID = 1;

        
    private final static Logger logger = NILoggerFactory.getLogger(NIAsyncPPRCStatusFailedEventImpl.class);
        
    /**
     * Constructs a default NIAsyncPPRCStatusFailedEventImpl.
     */
    public NIAsyncPPRCStatusFailedEventImpl()
        {
        // The parent constructors leave the session and master ESS null.
        super();
        }
        
    /**
     * Constructs a populated NIAsyncPPRCStatusFailedEventImpl.
     * 
     * @param timeStamp the time stamp on the event.
     */
    public NIAsyncPPRCStatusFailedEventImpl(Date timeStamp, NISessionID sessionID, NIESSID masterESS)
        {
        // The time stamp goes to the base event, and the session and master ESS go to the two
        // parent levels that store them.
        super(timeStamp, sessionID, masterESS);
        }
   
    /**
     * Returns the listener types to notify.
     * 
     * @see com.ibm.storage.ess.ni.application.event.NIEvent#getListenerTypes
     */
    public Class[] getListenerTypes()
        {
        // The cache is static, so the first call from any instance builds it and every later
        // instance shares it.
        if (NIAsyncPPRCStatusFailedEventImpl.listenerTypes == null)
            buildListenerTypes();
                
        return(NIAsyncPPRCStatusFailedEventImpl.listenerTypes);
        }
        
    /**
     * Builds the cache of listener types
     */
    private void buildListenerTypes()
        {
        // This calls the parent's version, which fills its own cache first; each builder is
        // private, so the parent never runs this one. If the parent array holds 3 types, the
        // result holds 4, with the failure listener at index 0.
        final Class[] parentTypes = super.getListenerTypes();
        NIAsyncPPRCStatusFailedEventImpl.listenerTypes = new Class[1 + parentTypes.length];
        NIAsyncPPRCStatusFailedEventImpl.listenerTypes[0] = NIAsyncPPRCStatusFailedEventListener.class;
        System.arraycopy(parentTypes, 0, NIAsyncPPRCStatusFailedEventImpl.listenerTypes, 1, parentTypes.length);
        }
     
   public NIEvent convertTo2107()
   {
      // The two integer arguments are fixed for this class and differ among the failed, fatal and
      // success events; the date is the inherited field.
      return(new com.ibm.storage.ess.ni.event.extensions.NIAsyncPPRCEventImpl(this.date, this.getSession(), this.getMasterESSID(), 212, 1));
   }
    }
