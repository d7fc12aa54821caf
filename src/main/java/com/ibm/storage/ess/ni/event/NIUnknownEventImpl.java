/*
 * Represents an event of unrecognized kind that carries only the date stored by NIEventImpl. Its
 * listener list puts NIUnknownEventListener ahead of the NIEventImpl types and is cached once for
 * the whole class.
 */
package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIUnknownEvent;
import com.ibm.storage.ess.ni.application.event.NIUnknownEventListener;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Date;

public class NIUnknownEventImpl
extends NIEventImpl
implements NIUnknownEvent, Serializable
{
	private static final long serialVersionUID = 1L;

	private static final Logger logger = NILoggerFactory.getLogger(NIUnknownEventImpl.class);

	private static Class listenerTypes[ ] = null;

	public NIUnknownEventImpl() { }

	public NIUnknownEventImpl(Date date)
	{
		super(date);
	}
	
	public Class[ ] getListenerTypes()
	{
		if(listenerTypes == null)
		buildListenerTypes();
		return listenerTypes;
	}

	
	/**
	 * Allocates one slot more than the parent's list, puts NIUnknownEventListener at index 0 and
	 * shifts the parent's entries up by one. An empty parent list gives a single-entry array.
	 */
	private void buildListenerTypes()
	{
		Class list[ ] = super.getListenerTypes();
		listenerTypes = new Class[list.length + 1];
		listenerTypes[0] = NIUnknownEventListener.class;
		System.arraycopy(list, 0, listenerTypes, 1, list.length);
	}

}
