/*
 * Event for a PPRC physical path that carries only a date through the path base class. Listener
 * types are computed once per class, with the physical-path listener first, then the path listener
 * and the types above it. convertTo2107 yields the same extensions-package path event as the
 * logical variant, so the converted event does not tell the two apart.
 */
package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.application.event.NIPPRCPhysicalPathEvent;
import com.ibm.storage.ess.ni.application.event.NIPPRCPhysicalPathEventListener;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Date;

public class NIPPRCPhysicalPathEventImpl extends NIPPRCPathEventImpl implements NIPPRCPhysicalPathEvent, Serializable
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = NILoggerFactory.getLogger(NIPPRCPhysicalPathEventImpl.class);

    /**
     * Kept apart from the parent's static array of the same name, so the two caches never
     * overwrite each other.
     */
    private static Class[] listenerTypes = null;

    public NIPPRCPhysicalPathEventImpl()
    {
        super();
    }

    public NIPPRCPhysicalPathEventImpl(Date d)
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
		listenerTypes[0] = NIPPRCPhysicalPathEventListener.class;
		System.arraycopy(superListenerTypes, 0, listenerTypes, 1, superListenerTypes.length);
	}
	
	public NIEvent convertTo2107()
	{
		return new com.ibm.storage.ess.ni.event.extensions.NIPPRCPathEventImpl(date);
	}
}
