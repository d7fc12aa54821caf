/*
 * Collects one or more PPRC pair state changes in a single bulk event. Each change is stored as
 * the original relationship paired with a copy of its attributes that carries the new state.
 * Entries come from the constructor or from setData. setData decodes a relationship with the
 * inherited extractPPRCRelation and then reads the state bytes that follow it. Each call appends
 * an entry, so one event can hold many changes, and getPPRCPairChangedEventData returns them in
 * the order they arrived.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.data.cs.NIPPRCPairChangedEventData;
import com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPairChangedEvent;
import com.ibm.storage.ess.ni.application.results.NIPPRCAttribute;
import com.ibm.storage.ess.ni.application.results.NIRelationship;
import com.ibm.storage.ess.ni.event.data.cs.NIPPRCPairChangedEventDataImpl;
import com.ibm.storage.ess.ni.results.NIPPRCAttributeImpl;
import com.ibm.storage.ess.ni.results.NIPPRCStateImpl;

import java.util.Date;
import java.util.Vector;

public class NIPPRCPairChangedEventImpl extends NIPPRCPairEventImpl implements
		NIPPRCPairChangedEvent, NICopyServicesBulkEvent {
	private static final long serialVersionUID = 1L;

	private static Class[] listenerTypes = null;
	private Vector resourceList = new Vector();

	public NIPPRCPairChangedEventImpl() {
	}

	public NIPPRCPairChangedEventImpl(Date date, NIRelationship source,
			NIPPRCAttribute target) {
		super(date);
		NIPPRCPairChangedEventDataImpl eventData = new NIPPRCPairChangedEventDataImpl(
				source, target);
		resourceList.addElement(eventData);
	}

	public Class[] getListenerTypes() {
		if (listenerTypes == null) {
			buildListenerTypes();
		}
		return listenerTypes;
	}

	static Class pprcPairChangedEventListenerClass;

	private void buildListenerTypes() {
		Class[] superListenerTypes = super.getListenerTypes();
		listenerTypes = new Class[superListenerTypes.length + 1];
		listenerTypes[0] = (pprcPairChangedEventListenerClass == null) ? (pprcPairChangedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPairChangedEventListener"))
				: pprcPairChangedEventListenerClass;
		System.arraycopy(superListenerTypes, 0, listenerTypes, 1,
				superListenerTypes.length);
	}

	public void setData(byte[] data) {
		// The default start of -4 places the record four bytes earlier than in the created and
		// deleted events, which start at 0. As a result, the state byte is read at index 67 and
		// the first-pass flag at index 71.
		setData(-4, data);
	}

	public void setData(int position, byte[] data) {
		int pos = position;
		NIRelationship source = extractPPRCRelation(data, pos);
		// The relationship takes 32 bytes, so with a start of p the state byte is at p+71 and the
		// flag at p+75.
		pos += 32; // PPRC Relationship
		NIPPRCStateImpl state = new NIPPRCStateImpl(data[pos + 39],
				((NIPPRCAttributeImpl) source.getAttributes())
						.isPrimaryVolAddressed());
		// The new state goes on the clone rather than on the attributes object held by source, so
		// the entry keeps both the before and after views.
		NIPPRCAttributeImpl clone = (NIPPRCAttributeImpl) ((NIPPRCAttributeImpl) source
				.getAttributes()).clone();
		clone.setPPRCState(state);
		// Masking with 0x0ff reads the byte as unsigned, and only a value of exactly 1 resets the
		// first-pass state to 0.
		if ((data[pos + 43] & 0x0ff) == 1) {
			clone.setFirstPassState(0);
		}

		NIPPRCPairChangedEventDataImpl eventData = new NIPPRCPairChangedEventDataImpl(
				source, clone);
		resourceList.addElement(eventData);
	}

	public NIPPRCPairChangedEventData[] getPPRCPairChangedEventData() {
		NIPPRCPairChangedEventData[] eventData = new NIPPRCPairChangedEventData[resourceList
				.size()];
		// toArray fills the presized array, so an event with no entries yields an empty array
		// rather than null.
		return (NIPPRCPairChangedEventData[]) resourceList.toArray(eventData);
	}

	public Vector getSnmpTraps() {
		// Returns the inherited list itself, not a copy.
		return this.snmpTrapList;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer(super.toString() + " [ ");
		// Above eight entries only the count is printed, which keeps the text of large bulk events
		// short; otherwise each entry is listed as "index - value" with commas between.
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

	static Class classForName(String name) throws NoClassDefFoundError {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError()
					.initCause(e);
		}
	}
}
