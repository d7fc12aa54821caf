/*
 * Reports that a member was removed from a session for a given volume, storing its values through
 * NISessionEventImpl. Listener types are cached per class, with NISessionMemberRemovedListener
 * first and the inherited session types after it.
 */
package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.application.event.NISessionMemberRemovedEvent;
import com.ibm.storage.ess.ni.application.event.NISessionMemberRemovedListener;
import com.ibm.storage.ess.ni.event.extensions.NISessionMemberEventImpl;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

import java.io.Serializable;
import java.util.Date;

public class NISessionMemberRemovedEventImpl
extends NISessionEventImpl 
implements NISessionMemberRemovedEvent, Serializable
{

	private static final long serialVersionUID = 1L;

	/**
	 * Separate from the listenerTypes field of NISessionEventImpl; since a static field is per
	 * class, this one holds only the list built for this subclass.
	 */
	private static Class listenerTypes[] = null;

	public NISessionMemberRemovedEventImpl() { }

	public NISessionMemberRemovedEventImpl(Date date, NIVolumeID volume, NISessionID session) {
		super(date, volume, session);
	}
	
	public Class[ ] getListenerTypes() {
		if(listenerTypes == null)
		buildListenerTypes();
		return listenerTypes;
	}

	
	private void buildListenerTypes() {
		Class list[ ] = super.getListenerTypes();
		listenerTypes = new Class[list.length + 1];
		listenerTypes[0] = NISessionMemberRemovedListener.class;
		System.arraycopy(list, 0, listenerTypes, 1, list.length);
	}

	/**
	 * Kind value 6 marks a completed removal, and the date, session and volume are carried over
	 * unchanged.
	 */
	public NIEvent convertTo2107()
	{
	    NIEvent newevent = null;
	    newevent = new NISessionMemberEventImpl(date, getSession(), getVolume(), 6);
	    return newevent;
	}
	
}
