/*
 * Common parent for PPRC path events, which hold no data beyond the date kept by the copy-services
 * base class. It adds the path listener interface to the listener-type chain, so the logical and
 * physical path subclasses each report it right after their own listener.
 */
package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIPPRCPathEvent;
import com.ibm.storage.ess.ni.application.event.NIPPRCPathEventListener;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Date;

public class NIPPRCPathEventImpl extends NICopyServicesEventImpl implements NIPPRCPathEvent, Serializable
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = NILoggerFactory.getLogger(NIPPRCPathEventImpl.class);
    /**
     * Built on the first getListenerTypes call and reused on every later call.
     */
    private static Class[] listenerTypes = null;

    public NIPPRCPathEventImpl()
    {
        super();
    }

    public NIPPRCPathEventImpl(Date d)
    {
        super(d);
    }

    public Class[] getListenerTypes()
    {

    	if(listenerTypes == null)
           buildListenerTypes();
    	return listenerTypes;
    }
	
    private void buildListenerTypes ()
    {
        Class[] superListenerTypes = super.getListenerTypes();
        listenerTypes = new Class[superListenerTypes.length + 1];
        listenerTypes[0] = NIPPRCPathEventListener. class;
        System.arraycopy(superListenerTypes,0,listenerTypes,1,superListenerTypes.length);
    }
}
