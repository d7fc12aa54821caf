/*
 * Reports that a session member became active for a volume and session, relying on
 * NISessionEventImpl for the stored values. The listener list is NISessionMemberActiveListener
 * followed by the full NISessionEventImpl list, cached in a class-wide array.
 */
package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.application.event.NISessionMemberActiveEvent;
import com.ibm.storage.ess.ni.application.event.NISessionMemberActiveListener;
import com.ibm.storage.ess.ni.event.extensions.NISessionMemberEventImpl;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

import java.io.Serializable;
import java.util.Date;

public class NISessionMemberActiveEventImpl
extends NISessionEventImpl
implements NISessionMemberActiveEvent, Serializable
{
	private static final long serialVersionUID = 1L;

	private static Class listenerTypes[] = null;

	public NISessionMemberActiveEventImpl() { }

	public NISessionMemberActiveEventImpl(Date date, NIVolumeID volume, NISessionID session)
	{
		super(date, volume, session);
	}
	
	public Class[ ] getListenerTypes()
	{
		if(listenerTypes == null)
		buildListenerTypes();
		return listenerTypes;
	}

	
	private void buildListenerTypes()
	{
		Class list[ ] = super.getListenerTypes();
		listenerTypes = new Class[list.length + 1];
		listenerTypes[0] = NISessionMemberActiveListener.class;
		System.arraycopy(list, 0, listenerTypes, 1, list.length);
	}
	
    /**
     * Builds the replacement event with the same date, session and volume. The argument 4 sets
     * this kind apart from the sibling member events, which pass 3, 5 and 6.
     */
    public NIEvent convertTo2107()
    {
        NIEvent newevent = null;
        newevent = new NISessionMemberEventImpl(date, getSession(), getVolume(), 4);
        return newevent;
    }
}
