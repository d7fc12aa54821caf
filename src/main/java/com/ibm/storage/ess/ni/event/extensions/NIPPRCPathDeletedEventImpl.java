package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPathDeletedEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPathDeletedEventListener;
import com.ibm.storage.ess.ni.application.results.NILogicalPPRCPath;
import com.ibm.storage.ess.ni.application.results.NILogicalPPRCPathData;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.results.NILogicalPPRCPathImpl;

/**
 * Event for a deleted PPRC path. It uses the same layout and decoding as the created event.
 */
public class NIPPRCPathDeletedEventImpl extends NIPPRCPathEventImpl implements
		NIPPRCPathDeletedEvent {
	/**
	 * serial ID
	 */
	private static final long serialVersionUID = 1L;

	// offset of the resource pair in the event data
	public static int OFFSET = 48;

	/**
	 * Constructor.
	 * 
	 */
	public NIPPRCPathDeletedEventImpl() {

	} // end of NIPPRCPathDeletedEventImpl

	/**
	 * Return the listener types for this class.
	 * 
	 * @return Class[] - The listener interfaces, the one for the
	 *         NIPPRCPathDeletedEvent first.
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

		listenerTypes[0] = NIPPRCPathDeletedEventListener.class;

		// add in the super's listener types
		System.arraycopy(superListenerTypes, 0, listenerTypes, 1,
				superListenerTypes.length);

	} // end of buildListenerTypes

	private static Class[] listenerTypes = null;

	private NILogicalPPRCPath resource;

	/**
	 * The pair has to be extracted first, because the path records are decoded against the source
	 * and target ESS ids.
	 */
	public void setData(byte[] inData) {

		NIResourceIDPair resourcePair = null;
		NILogicalPPRCPathData[] pathData = null;

		resourcePair = extractPPRCResourcePair(inData, OFFSET);

		// False means plain path data is decoded rather than change data.
		boolean extractPathChanges = false;

		pathData = extractPPRCPathData(resourcePair.getSource().getESS(),
				resourcePair.getTarget().getESS(), inData, OFFSET,
				extractPathChanges);

		resource = new NILogicalPPRCPathImpl(resourcePair, pathData);
	} // end of setData

	public NILogicalPPRCPath getPPRCPathEventData() {
		return resource;
	}

	public String toString() {
		StringBuffer retVal = new StringBuffer(super.toString() + " [ ");
		retVal.append(resource + " ]");
		return retVal.toString();
	}
}
