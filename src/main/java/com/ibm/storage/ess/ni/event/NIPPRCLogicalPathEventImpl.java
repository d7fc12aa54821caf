/*
 * Event for a PPRC logical path that carries only a date through the path base class. Its listener
 * types list the logical-path listener first, followed by the path listener and the types above
 * it, and the array is cached after the first build. convertTo2107 produces the path event from
 * the extensions package for the same date.
 */
package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.application.event.NIPPRCLogicalPathEvent;
import com.ibm.storage.ess.ni.application.event.NIPPRCLogicalPathEventListener;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Date;

public class NIPPRCLogicalPathEventImpl extends NIPPRCPathEventImpl implements NIPPRCLogicalPathEvent, Serializable
{
	private static final long serialVersionUID = 1L;
	private static final Logger logger = NILoggerFactory.getLogger(NIPPRCLogicalPathEventImpl.class);
	private static Class[] listenerTypes = null;

	public NIPPRCLogicalPathEventImpl() 
	{ 
		super();
	}

	public NIPPRCLogicalPathEventImpl(Date d) 
	{
		super(d);
	}

	public Class[] getListenerTypes() 
	{		
		if(listenerTypes==null)
   			buildListenerTypes();
		return listenerTypes;		
	}
   
   	private void buildListenerTypes() 
   	{
		Class[] superListenerTypes = super.getListenerTypes();
		listenerTypes = new Class[superListenerTypes.length + 1];
		listenerTypes[0] = NIPPRCLogicalPathEventListener.class;
		System.arraycopy(superListenerTypes, 0, listenerTypes, 1, superListenerTypes.length);
	}
	
	public NIEvent convertTo2107()
	{
		// The class is fully qualified because the extensions class has the same simple name as
		// this package's path base class.
		return new com.ibm.storage.ess.ni.event.extensions.NIPPRCPathEventImpl(date);
	}
}
