package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.data.cs.NIPPRCPathChangedEventData;
import com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPathChangedEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPathChangedEventListener;
import com.ibm.storage.ess.ni.application.results.NILogicalPPRCPathChangedData;
import com.ibm.storage.ess.ni.event.data.cs.NIPPRCPathChangedEventDataImpl;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;

import java.util.Vector;

/**
 * Event for a changed PPRC path. The resource pair and the path records are read starting at
 * OFFSET.
 */
public class NIPPRCPathChangedEventImpl extends NIPPRCPathEventImpl implements
		NIPPRCPathChangedEvent {
	/**
	 * Serialization id
	 */
	private static final long serialVersionUID = 1L;

	// offset of the resource pair in the event data
	public static int OFFSET = 48;

	/**
	 * Constructor.
	 * 
	 */
	public NIPPRCPathChangedEventImpl() {

	} // end of NIPPRCPathChangedEventImpl

	/**
	 * Return the listener types for this class.
	 * 
	 * @return Class[] - The listener interfaces, the one for the
	 *         NIPPRCPathChangedEvent first.
	 */
	public Class[] getListenerTypes() {
		// Built once per class and shared; this class's listener comes first, followed by the
		// super's listeners.
		if (listenerTypes == null) {
			buildListenerTypes();
		}
		return listenerTypes;
	} // end of getListenerTypes

	/**
	 * Build out the list of Listener types - this class's is the first in the
	 * list.
	 */
	private void buildListenerTypes() {
		Class[] superListenerTypes = super.getListenerTypes();

		listenerTypes = new Class[1 + superListenerTypes.length];

		listenerTypes[0] = NIPPRCPathChangedEventListener.class;

		// add in the super's listener types
		System.arraycopy(superListenerTypes, 0, listenerTypes, 1,
				superListenerTypes.length);

	} // end of buildListenerTypes

	private static Class[] listenerTypes = null;

	private NIPPRCPathChangedEventData resource = null;

	/**
	 * The pair has to be extracted first, because the path records are decoded against the source
	 * and target ESS ids. A pair with no source or target throws NullPointerException here.
	 */
	public void setData(byte[] inData) {

		NIResourceIDPair resourcePair = null;
		NILogicalPPRCPathChangedData[] pathData = null;

		resourcePair = extractPPRCResourcePair(inData, OFFSET);

		// True makes the superclass decode the records as change data; the cast below depends on
		// that.
		boolean extractPathChanges = true;

		pathData = (NILogicalPPRCPathChangedData[]) extractPPRCPathData(resourcePair
				.getSource().getESS(), resourcePair.getTarget().getESS(),
				inData, OFFSET, extractPathChanges);
		resource = new NIPPRCPathChangedEventDataImpl(resourcePair, pathData);

	} // end of setData

	public NIPPRCPathChangedEventData getPPRCPathEventData() {
		return resource;
	}
	
	/**
	 * Returns the shared mutable list itself, not a copy.
	 */
	public Vector getSnmpTraps() {
		return this.snmpTrapList;
	}

	public String toString() {
		StringBuffer retVal = new StringBuffer(super.toString() + " [ ");
		retVal.append(resource + " ]");
		return retVal.toString();
	}

}
