/*
 * Carries the termination of a PPRC relationship and reuses the date and relationship storage of
 * NIPPRCEventImpl. getListenerTypes returns a list cached once per class, with
 * NIPPRCTerminateEventListener first. convertTo2107 maps the event to an
 * NIPPRCPairDeletedEventImpl with the same date and relationship.
 */
package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.application.event.NIPPRCTerminateEvent;
import com.ibm.storage.ess.ni.application.event.NIPPRCTerminateEventListener;
import com.ibm.storage.ess.ni.application.results.NIRelationship;
import com.ibm.storage.ess.ni.event.extensions.NIPPRCPairDeletedEventImpl;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Date;

public class NIPPRCTerminateEventImpl
extends NIPPRCEventImpl
implements NIPPRCTerminateEvent, Serializable
{
	
	private static final long serialVersionUID = 1L;

	private static final Logger logger = NILoggerFactory.getLogger(NIPPRCTerminateEventImpl.class);

	private static Class listenerTypes[ ] = null;

	public NIPPRCTerminateEventImpl() { }

	public NIPPRCTerminateEventImpl(Date date, NIRelationship statusRelationship)
	{
		super(date, statusRelationship);
	}

	public Class[ ] getListenerTypes()
	{
		if(listenerTypes == null)
		buildListenerTypes();
		return listenerTypes;
	}

	
	/**
	 * Prepends this class's listener to the parent's list. If the parent returns two types, the
	 * result has three: NIPPRCTerminateEventListener at index 0 and the parent's two at indexes 1
	 * and 2.
	 */
	private void buildListenerTypes()
	{
		Class list[ ] = super.getListenerTypes();
		listenerTypes = new Class[list.length + 1];
		listenerTypes[0] = NIPPRCTerminateEventListener.class;
		System.arraycopy(list, 0, listenerTypes, 1, list.length);
	}

	public NIEvent convertTo2107() {
		return new NIPPRCPairDeletedEventImpl(date, this.getRelationship());
	}
	
}
