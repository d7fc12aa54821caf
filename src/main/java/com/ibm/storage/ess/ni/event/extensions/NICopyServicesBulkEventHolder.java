package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.eventManager.common.NIEventFactory;
import com.ibm.storage.ess.ni.eventManager.common.NIEventFactoryBuilder;
import com.ibm.storage.ess.ni.eventManager.common.NIEventType;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Hashtable;

/**
 * <p>
 * A holder event for all the Bulk Copy Services Events.
 * 
 */
public class NICopyServicesBulkEventHolder extends NIEventImpl {

	/**
	 * Used for logging errors and exceptions.
	 */
	private static final Logger logger = NILoggerFactory
			.getLogger(NICopyServicesBulkEventHolder.class);

	/**
	 * Stores the sub events, keyed by event type.
	 */
	private Hashtable eventList = new Hashtable();
	
	/**
	 * The length of a single event in the byte array received. 
	 */
	private int eventLen;

	/**
	 * Used for serialization.
	 */
	private static final long serialVersionUID = -697748912992914384L;

	/**
	 * Sets the data from the byte array.
	 * 
	 * @param data
	 *            The contents of the array.
	 */
	public void setData(byte[] data) {
		
		NIByteArray bytes = new NIByteArray(data);
		
		// Event is always encoded in big-endian format.
		bytes.setBigEndian(true);

		// Reads the packet header length.
		short packetHeaderLen = bytes.extractShort(0);
		
		// Reads the number of events received.
		short numSubEvents = bytes.extractShort(8);
		
		// sanity check. find max bytes to parse
		eventLen = bytes.extractShort(2);
		// Expected size is header plus one fixed-length slot per sub-event; capping it at the
		// buffer length keeps truncated packets from being read past their end.
		int maxBytesToParse = (eventLen * numSubEvents) + packetHeaderLen;
		maxBytesToParse = Math.min(maxBytesToParse, data.length);
		
		// Sub-events start right after the header. Example: header 16, eventLen 100, 3 events,
		// 250-byte buffer gives slots at 16 and 116; the slot at 216 would need 316 bytes and is
		// logged instead.
		int offset = packetHeaderLen;
		for (int i = 0; i < numSubEvents; i++) {
			if ((offset + eventLen) <= maxBytesToParse) {
				extractEvent(offset, bytes);
			} else {
				logger.error("Incomplete data received for event " + i);				
			}
			// The offset advances even for skipped slots so later slot positions stay fixed.
			offset += eventLen;
		}
	}

	/**
	 * Gets the event information for each event received. Creates the
	 * corresponding event if it does not exist and adds it to the list of
	 * events.
	 * 
	 * 
	 * @param index
	 *            Offset of the event in the data.
	 * @param data
	 *            The received data.
	 */
	private void extractEvent(int index, NIByteArray data) {

		// gets the datasize of the event
		int dataSize = data.extractByte(index + 4) & 0xFF ;
		
		// gets the event type
		int eventId = data.extractInt(index + 8);

		// Other event IDs are ignored without logging.
		if (NICopyServicesEventImpl.isCopyServeicesEvent(eventId)) {
			try {
				NIEventFactory eventFactory = NIEventFactoryBuilder.create();
				String testNIEventCategory = Integer.toString(
						NICopyServicesEventImpl.getESSNICSEventType(eventId));
				NIEventType eventType = new NIEventType(testNIEventCategory);
				NIEventImpl currEvent = null;
				
				// checks if an event of the same type has been received
				// earlier and just appends to the array.
				if (eventList.containsKey(testNIEventCategory)) {
					currEvent = (NIEventImpl)eventList.get(testNIEventCategory);
				} else {
					currEvent = eventFactory.createNIEventImplInstance(eventType);
					eventList.put(testNIEventCategory, currEvent);
				}

				// The sub-event gets the whole buffer plus its start index, not a copied slice.
				if (currEvent instanceof NICopyServicesBulkEvent) {
					((NICopyServicesBulkEvent)currEvent).setData(index, data.getByteArray());
				} else {
					logger.error("Received non-bulk event " + eventId);				
				}
			} catch (Exception e) {
				logger.throwable(e);
				logger.error("Error creating the event " + eventId);
			}

		}
	}
	
	
	/**
	 * Returns all the sub events associated with this super event.
	 * @return NIEventImpl array containing all the associated sub events.
	 */
	public NIEventImpl[] getSubEvents() {
		// Order follows Hashtable iteration, not packet order.
		NIEventImpl[] e = new NIEventImpl[eventList.size()];
		return (NIEventImpl[])eventList.values().toArray(e);
	}

	/**
	 * Returns a string representation of the object.
	 * @return A string representation of the object.
	 */
	public String toString() {
		return super.toString();
	}

}
