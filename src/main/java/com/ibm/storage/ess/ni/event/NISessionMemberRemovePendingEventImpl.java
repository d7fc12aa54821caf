/*
 * Reports a session member whose removal is pending for a volume and session, with the values
 * stored by NISessionEventImpl. The listener list is cached once for the class, with
 * NISessionMemberRemovePendingListener ahead of every NISessionEventImpl type.
 */
package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.application.event.NISessionMemberRemovePendingEvent;
import com.ibm.storage.ess.ni.application.event.NISessionMemberRemovePendingListener;
import com.ibm.storage.ess.ni.event.extensions.NISessionMemberEventImpl;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

import java.io.Serializable;
import java.util.Date;

public class NISessionMemberRemovePendingEventImpl
extends NISessionEventImpl 
implements NISessionMemberRemovePendingEvent, Serializable
{

	private static final long serialVersionUID = 1L;

	private static Class listenerTypes[] = null;

	public NISessionMemberRemovePendingEventImpl() { }

	public NISessionMemberRemovePendingEventImpl(Date date, NIVolumeID volume, NISessionID session) {
		super(date, volume, session);
	}

	/**
	 * Returns the cached array itself rather than a copy, so a caller that writes into it changes
	 * the result for every later event of this class.
	 */
	public Class[ ] getListenerTypes() {
		if(listenerTypes == null)
		buildListenerTypes();
		return listenerTypes;
	}

	
	private void buildListenerTypes() {
		Class list[] = super.getListenerTypes();
		listenerTypes = new Class[list.length + 1];
		listenerTypes[0] = NISessionMemberRemovePendingListener.class;
		System.arraycopy(list, 0, listenerTypes, 1, list.length);
	}

	/**
	 * Kind value 5 marks a pending removal. Session and volume are passed in that order, the
	 * reverse of the constructor's parameters.
	 */
	public NIEvent convertTo2107()
	{
	    NIEvent newevent = null;
	    newevent = new NISessionMemberEventImpl(date, getSession(), getVolume(), 5);
	    return newevent;
	}
	
}
