/*
 * Holds a copy-services session event that names a volume and a session, on top of the date kept
 * by NICopyServicesEventImpl. It is the base of the session member event classes. Its listener
 * list puts NISessionEventListener ahead of the parent's types and is built once per class, so
 * each subclass extends this list in turn.
 */
package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NISessionEvent;
import com.ibm.storage.ess.ni.application.event.NISessionEventListener;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Date;

public class NISessionEventImpl
extends NICopyServicesEventImpl
implements NISessionEvent, Serializable
{
	private NIVolumeID volume;
	private NISessionID sessionID;
	private static final long serialVersionUID = 1L;

	private static final Logger logger = NILoggerFactory.getLogger(NISessionEventImpl.class);

	private static Class listenerTypes[] = null;

	/**
	 * Both getters return null for an event created through this constructor, because no volume or
	 * session is ever set afterwards.
	 */
	public NISessionEventImpl() {
		sessionID = null;
		volume = null;
	}
	
	public NISessionEventImpl(Date date, NIVolumeID volume, NISessionID session) {
		super(date);
		this.volume = volume;
		sessionID = session;
	}
	
	public NIVolumeID getVolume() {
		return volume;
	}

	public NISessionID getSession() {
		return sessionID;
	}
	
	public Class[ ] getListenerTypes() {
		if(listenerTypes == null)
		buildListenerTypes();
		return listenerTypes;
	}

	
	private void buildListenerTypes() {
		Class list[ ] = super.getListenerTypes();
		listenerTypes = new Class[list.length + 1];
		listenerTypes[0] = NISessionEventListener.class;
		System.arraycopy(list, 0, listenerTypes, 1, list.length);
	}
}
