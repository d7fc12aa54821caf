package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIAsyncPPRCEvent;
import com.ibm.storage.ess.ni.application.event.NISessionEventListener;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Date;

/**
 * Base event for async PPRC, tied to the session that raised it.
 */
public class NIAsyncPPRCEventImpl extends NIEventImpl implements NIAsyncPPRCEvent, Serializable
{
	/**
	 * Contains the session ID that generated the event.
	 */
	private NISessionID sessionID;
	
	/**
	 * Listener Types cache
	 */
	private static Class[] listenerTypes = null;
	private final static long serialVersionUID = 1;
         
	private final static Logger logger = NILoggerFactory.getLogger(NIAsyncPPRCEventImpl.class);
   	
	/**
	 * Constructs a default NIAsyncPPRCEventImpl.
	 */
	public NIAsyncPPRCEventImpl()
	{
		super();
		
		this.sessionID = null;
	}
	
	/**
	 * Constructs a populated NIAsyncPPRCEventImpl.
	 * 
	 * @param timeStamp the time stamp on the event.
	 * @param sessionID the sessionID that generated the event.
	 */
	public NIAsyncPPRCEventImpl(Date timeStamp, NISessionID sessionID)
	{
		super(timeStamp);
		
		this.sessionID = sessionID;
	}
	
	/**
	 * Returns the session ID.
	 * 
	 * @return the session ID.
	 */
	public NISessionID getSession()
	{
		return(this.sessionID);
	}
   	
	/**
	 * Returns the listener types to notify.
	 * 
	 * @see com.ibm.storage.ess.ni.application.event.NIEvent#getListenerTypes
	 */
	public Class[] getListenerTypes()
	{
		// The cache is filled lazily and unsynchronized; concurrent first calls may each build an
		// equal array.
		if (NIAsyncPPRCEventImpl.listenerTypes == null)
			buildListenerTypes();
			
		return(NIAsyncPPRCEventImpl.listenerTypes);
	}
	
	/**
	 * Builds the cache of listener types
	 */
	private void buildListenerTypes()
	{
		final Class[] parentTypes = super.getListenerTypes();
		NIAsyncPPRCEventImpl.listenerTypes = new Class[1 + parentTypes.length];
		NIAsyncPPRCEventImpl.listenerTypes[0] = NISessionEventListener.class;
		System.arraycopy(parentTypes, 0, NIAsyncPPRCEventImpl.listenerTypes, 1, parentTypes.length);
	}
   	
   
}
