/*
 * Records one or more deleted PPRC relationships as a bulk event. The constructor adds one
 * relationship, and each setData call decodes another with the inherited extractPPRCRelation,
 * starting at offset 0 by default, and appends it. getRelationships hands the relationships back
 * in arrival order. The listener list puts the deleted-pair listener type ahead of the parent's
 * types and is computed once per class.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPairDeletedEvent;
import com.ibm.storage.ess.ni.application.results.NIRelationship;

import java.util.Date;
import java.util.Vector;

public class NIPPRCPairDeletedEventImpl extends NIPPRCPairEventImpl implements
		NIPPRCPairDeletedEvent, NICopyServicesBulkEvent {
	private static final long serialVersionUID = 1L;

	private static Class[] listenerTypes = null;
	private Vector resourceList = new Vector();

	public NIPPRCPairDeletedEventImpl() {
	}

	public NIPPRCPairDeletedEventImpl(Date date, NIRelationship source) {
		super(date);
		resourceList.addElement(source);
	}

	/**
	 * The static cache means every instance shares one array, and each call after the first
	 * returns that same object.
	 */
	public Class[] getListenerTypes() {
		if (listenerTypes == null) {
			buildListenerTypes();
		}
		return listenerTypes;
	}

	static Class pprcPairDeletedEventListenerClass;

	private void buildListenerTypes() {
		Class[] superListenerTypes = super.getListenerTypes();
		listenerTypes = new Class[superListenerTypes.length + 1];
		listenerTypes[0] = (pprcPairDeletedEventListenerClass == null) ? (pprcPairDeletedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPairDeletedEventListener"))
				: pprcPairDeletedEventListenerClass;
		System.arraycopy(superListenerTypes, 0, listenerTypes, 1,
				superListenerTypes.length);
	}

	public void setData(byte[] data) {
		setData(0, data);
	}

	/**
	 * Each call adds one more relationship, so successive records from one buffer accumulate in
	 * this event.
	 */
	public void setData(int position, byte[] data) {
		NIRelationship source = null;
		int pos = position;
		source = extractPPRCRelation(data, pos);
		resourceList.addElement(source);
	}

	/**
	 * The presized array is filled in insertion order, and an event with no entries returns an
	 * empty array rather than null.
	 */
	public NIRelationship[] getRelationships() {
		NIRelationship[] relationships = new NIRelationship[resourceList.size()];
		return (NIRelationship[]) resourceList.toArray(relationships);
	}

	/**
	 * Prints only the count once there are more than eight relationships. Otherwise it lists each
	 * relationship as "index - value", separated by commas.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer(super.toString() + " [ ");
		if (resourceList.size() > 8) {
			buffer.append(resourceList.size() + " relationships");
		} else {
			for (int i = 0; i < resourceList.size(); i++) {
				buffer.append(i + " - " + resourceList.elementAt(i));
				if (i < resourceList.size() - 1) {
					buffer.append(", ");
				}
			}
		}
		buffer.append(" ]");
		return buffer.toString();
	}

	/**
	 * Missing listener classes surface as a NoClassDefFoundError whose cause is the
	 * ClassNotFoundException.
	 */
	static Class classForName(String name) throws NoClassDefFoundError {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError()
					.initCause(e);
		}
	}
}
