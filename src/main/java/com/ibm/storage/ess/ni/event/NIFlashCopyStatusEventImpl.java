/*
 * Describes a FlashCopy status change by keeping the relationship before the change here and the
 * one after it in the superclass. Listener types are built once per class and cached, and
 * convertTo2107 repackages the date and both states as a changed event from the extensions
 * package.
 */
package com.ibm.storage.ess.ni.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.application.event.NIFlashCopyStatusEvent;
import com.ibm.storage.ess.ni.application.event.NIFlashCopyStatusEventListener;
import com.ibm.storage.ess.ni.application.results.NIFlashCopyAttribute;
import com.ibm.storage.ess.ni.application.results.NIRelationship;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Date;

public class NIFlashCopyStatusEventImpl extends NIFlashCopyEventImpl implements NIFlashCopyStatusEvent, Serializable
{
	private static final long serialVersionUID = 1L;
	private static final Logger logger = NILoggerFactory.getLogger(NIFlashCopyStatusEventImpl.class);
	private static Class[] listenerTypes = null;
	/**
	 * Old state of the relationship; the no-argument constructor leaves it null.
	 */
	private NIRelationship oldStatusRelationship;

	public NIFlashCopyStatusEventImpl()
	{
	}
	
	public NIFlashCopyStatusEventImpl(Date d, NIRelationship olds, NIRelationship news) 
	{
		super(d, news);
		oldStatusRelationship = olds;
	}

	public Class[] getListenerTypes() 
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
		// Calling super reaches the parent's version instead of recursing into this override; the
		// status listener goes first, then the parent's types, so two parent entries give three
		// here.
		Class[] superListenerTypes = super.getListenerTypes();
		listenerTypes = new Class[superListenerTypes.length + 1];
		listenerTypes[0] = NIFlashCopyStatusEventListener.class;
		System.arraycopy(superListenerTypes, 0, listenerTypes, 1, superListenerTypes.length);
	}
	
	public NIEvent convertTo2107()
	{
		// Fails with NullPointerException if the old relationship is null, or with
		// ClassCastException if its attributes are not FlashCopy attributes.
		return new com.ibm.storage.ess.ni.event.extensions.NIFlashCopyChangedEventImpl(date, (NIFlashCopyAttribute)(oldStatusRelationship.getAttributes()), getRelationship());
	}
}
