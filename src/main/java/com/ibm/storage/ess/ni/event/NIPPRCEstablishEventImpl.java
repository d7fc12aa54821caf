/*
 * Signals that a PPRC pair was established, passing the date and relationship to the PPRC base
 * class. getListenerTypes builds its array once, with the establish listener ahead of everything
 * the base class reports, and reuses it on later calls. convertTo2107 maps the event to the
 * pair-created event from the extensions package.
 */
package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.application.event.NIPPRCEstablishEvent;
import com.ibm.storage.ess.ni.application.event.NIPPRCEstablishEventListener;
import com.ibm.storage.ess.ni.application.results.NIRelationship;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Date;

public class NIPPRCEstablishEventImpl extends NIPPRCEventImpl implements NIPPRCEstablishEvent, Serializable
{
	private static final long serialVersionUID = 1L;
	private static final Logger logger = NILoggerFactory.getLogger(NIPPRCEstablishEventImpl.class);
	private static Class[] listenerTypes = null;
	
	/**
	 * Leaves the relationship null, so getRelationship and convertTo2107 pass null on.
	 */
	public NIPPRCEstablishEventImpl()
	{
	}
	
	public NIPPRCEstablishEventImpl(Date d, NIRelationship olds) 
	{
		super(d, olds);
	}

	public Class[] getListenerTypes() 
	{	
		if(listenerTypes == null)
			buildListenerTypes();
		return listenerTypes;
	}
   
   	private void buildListenerTypes() 
   	{
		Class[] superListenerTypes = super.getListenerTypes();
		listenerTypes = new Class[superListenerTypes.length + 1];
		listenerTypes[0] = NIPPRCEstablishEventListener.class;
		// Copies all parent types starting at index 1, leaving slot 0 for the establish listener.
		System.arraycopy(superListenerTypes, 0, listenerTypes, 1, superListenerTypes.length);
	}
	
	public NIEvent convertTo2107()
	{
		return new com.ibm.storage.ess.ni.event.extensions.NIPPRCPairCreatedEventImpl(date, getRelationship());
	}
}
