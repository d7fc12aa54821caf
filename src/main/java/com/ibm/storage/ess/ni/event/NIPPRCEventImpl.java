/*
 * Base event for PPRC relationship changes: it stores the relationship the event concerns and adds
 * it to the text form inherited from the copy-services event. Its listener-type array puts the
 * PPRC listener in front of the copy-services types. Subclasses such as the establish event put
 * their own listener in front of this array in turn.
 */
package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIPPRCEvent;
import com.ibm.storage.ess.ni.application.event.NIPPRCEventListener;
import com.ibm.storage.ess.ni.application.results.NIRelationship;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Date;

public class NIPPRCEventImpl extends NICopyServicesEventImpl implements NIPPRCEvent, Serializable
{
	private static final long serialVersionUID = 1L;
	private static final Logger logger = NILoggerFactory.getLogger(NIPPRCEventImpl.class);
	/**
	 * Set only by the constructors; there is no setter.
	 */
	private NIRelationship newRelationship;
	private static Class[] listenerTypes = null;

	public NIPPRCEventImpl() 
	{
		newRelationship = null;
	}
   
	public NIPPRCEventImpl(Date d, NIRelationship news) 
	{
		super(d);
		newRelationship = news;
	}

	/**
	 * Get the relationship associated with this event
	 * @return NIRelationship currently involved in this event's realization
	 */
	public NIRelationship getRelationship()
	{
		return newRelationship;
	}
    
    public String toString()
    {
    	StringBuffer sb=new StringBuffer();
    	sb.append(super.toString());
    	// A null relationship appears as the text null, so the result is the parent text followed
    	// by " null".
    	sb.append(" ").append(getRelationship());
    	return sb.toString();
    }
    
	public Class[] getListenerTypes () 
	{
       	if(listenerTypes == null)
            buildListenerTypes();
		return listenerTypes; 	
	}
    
    private void buildListenerTypes ()
    {
        Class[] superListenerTypes = super.getListenerTypes();
        listenerTypes = new Class[superListenerTypes.length + 1];
        listenerTypes[0] = NIPPRCEventListener. class;
        System.arraycopy(superListenerTypes,0,listenerTypes,1,superListenerTypes.length);
    }   
}
