/*
 * Carries a PPRC status change for one relationship. It keeps the relationship as it was before
 * the change next to the current one that NIPPRCEventImpl holds. getListenerTypes returns a
 * class-wide list with NIPPRCStatusEventListener ahead of the parent's types. convertTo2107 turns
 * the event into an NIPPRCPairChangedEventImpl, built from the current relationship and the old
 * relationship's attributes.
 */
package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.application.event.NIPPRCStatusEvent;
import com.ibm.storage.ess.ni.application.event.NIPPRCStatusEventListener;
import com.ibm.storage.ess.ni.application.results.NIPPRCAttribute;
import com.ibm.storage.ess.ni.application.results.NIRelationship;
import com.ibm.storage.ess.ni.event.extensions.NIPPRCPairChangedEventImpl;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Date;

public class NIPPRCStatusEventImpl
extends NIPPRCEventImpl
implements NIPPRCStatusEvent, Serializable
{
	private static final long serialVersionUID = 1L;

	private static final Logger logger = NILoggerFactory.getLogger(NIPPRCStatusEventImpl.class);

	private NIRelationship oldStatusRelationship;
	/**
	 * Shared by every instance of this class and filled on the first getListenerTypes call. The
	 * parent keeps its own separate array, since a static field belongs to one class only.
	 */
	private static Class listenerTypes[ ] = null;

	public NIPPRCStatusEventImpl() { }

	public NIPPRCStatusEventImpl(Date date, NIRelationship oldStatusRelationship, NIRelationship statusRelationship)
	{
		super(date, statusRelationship);
		this.oldStatusRelationship = oldStatusRelationship;
	}

	public Class[ ] getListenerTypes()
	{
		if(listenerTypes == null)
		buildListenerTypes();
		return listenerTypes;
	}

	public NIRelationship getOldRelationship()
	{
		return oldStatusRelationship;
	}

	
	private void buildListenerTypes()
	{
		Class list[ ] = super.getListenerTypes();
		listenerTypes = new Class[list.length + 1];
		listenerTypes[0] = NIPPRCStatusEventListener.class;
		System.arraycopy(list, 0, listenerTypes, 1, list.length);
	}
	
	/**
	 * Throws NullPointerException when the old relationship is null, as it is after the
	 * no-argument constructor. Throws ClassCastException when the old relationship's attributes
	 * are not an NIPPRCAttribute.
	 */
	public NIEvent convertTo2107() {
		return new NIPPRCPairChangedEventImpl(date, this.getRelationship(), (NIPPRCAttribute) this.getOldRelationship().getAttributes());
	}
}
