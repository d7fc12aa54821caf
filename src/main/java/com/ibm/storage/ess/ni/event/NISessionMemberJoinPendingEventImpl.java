/*
 * Reports a session member whose join is pending for a volume and session, using
 * NISessionEventImpl for storage. getListenerTypes caches, once for the class,
 * NISessionMemberJoinPendingListener followed by the NISessionEventImpl list.
 */
package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.application.event.NISessionMemberJoinPendingEvent;
import com.ibm.storage.ess.ni.application.event.NISessionMemberJoinPendingListener;
import com.ibm.storage.ess.ni.event.extensions.NISessionMemberEventImpl;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

import java.io.Serializable;
import java.util.Date;

public class NISessionMemberJoinPendingEventImpl
extends NISessionEventImpl 
implements NISessionMemberJoinPendingEvent, Serializable
{	
	private static final long serialVersionUID = 1L;

	private static Class listenerTypes[] = null;

	public NISessionMemberJoinPendingEventImpl() {}

	public NISessionMemberJoinPendingEventImpl(Date date, NIVolumeID volume, NISessionID session) {
		super(date, volume, session);
	}

	public Class[ ] getListenerTypes() {
		if(listenerTypes == null)
		buildListenerTypes();
		return listenerTypes;
	}

	
	/**
	 * Runs only while the cache is null. The parent's getListenerTypes fills its own cache first,
	 * so the copy here starts from the complete inherited list.
	 */
	private void buildListenerTypes() {
		Class list[ ] = super.getListenerTypes();
		listenerTypes = new Class[list.length + 1];
		listenerTypes[0] = NISessionMemberJoinPendingListener.class;
		System.arraycopy(list, 0, listenerTypes, 1, list.length);
	}

	/**
	 * Passes the same date, session and volume to NISessionMemberEventImpl with kind value 3. The
	 * argument order here is session before volume, the reverse of this class's constructor.
	 */
	public NIEvent convertTo2107()
	{
	    NIEvent newevent = null;
	    newevent = new NISessionMemberEventImpl(date, getSession(), getVolume(), 3);
	    return newevent;
	}
}
