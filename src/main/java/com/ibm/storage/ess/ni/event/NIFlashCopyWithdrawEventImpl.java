/*
 * Signals that a FlashCopy relationship was withdrawn, carrying only the relationship's last state
 * through the superclass. The listener-type array is built on the first call and cached in a
 * static field of this class. convertTo2107 turns the event into the deleted event from the
 * extensions package, with the same date and relationship.
 */
package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.application.event.NIFlashCopyWithdrawEvent;
import com.ibm.storage.ess.ni.application.event.NIFlashCopyWithdrawEventListener;
import com.ibm.storage.ess.ni.application.results.NIRelationship;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Date;

public class NIFlashCopyWithdrawEventImpl extends NIFlashCopyEventImpl implements NIFlashCopyWithdrawEvent, Serializable
{
	private static final long serialVersionUID = 1L;
	private static final Logger logger = NILoggerFactory.getLogger(NIFlashCopyWithdrawEventImpl.class);
	/**
	 * This static field hides the parents' fields of the same name rather than sharing them, so
	 * each class caches its own array.
	 */
	private static Class[] listenerTypes = null;

	public NIFlashCopyWithdrawEventImpl()
	{
	}

	public NIFlashCopyWithdrawEventImpl(Date d, NIRelationship olds) 
	{
		super(d, olds);
	}

	public Class[] getListenerTypes() 
	{	
		if(listenerTypes == null)
			buildListenerTypes();
		return listenerTypes;
	}

   	private void buildListenerTypes() 
   	{
		Class[] superListenerTypes = super.getListenerTypes();
		listenerTypes = new Class[superListenerTypes.length + 1];
		listenerTypes[0] = NIFlashCopyWithdrawEventListener.class;
		System.arraycopy(superListenerTypes, 0, listenerTypes, 1, superListenerTypes.length);
	}
	
	public NIEvent convertTo2107()
	{
		return new com.ibm.storage.ess.ni.event.extensions.NIFlashCopyDeletedEventImpl(date, getRelationship());
	}
}
