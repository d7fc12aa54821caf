package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPairEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPairEventListener;
import com.ibm.storage.ess.ni.application.results.NIPPRCState;
import com.ibm.storage.ess.ni.application.results.NIRelationship;
import com.ibm.storage.ess.ni.eventManager.snmp.NISnmpTrap200;
import com.ibm.storage.ess.ni.eventManager.snmp.NISnmpTrap202;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.results.NIPPRCAttributeImpl;
import com.ibm.storage.ess.ni.results.NIPPRCStateImpl;
import com.ibm.storage.ess.ni.results.NIRelationshipImpl;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Date;
import java.util.Vector;

/**
 * Event for a PPRC pair. Its listener list starts with NIPPRCPairEventListener and then holds
 * every listener type of the superclass.
 */
public class NIPPRCPairEventImpl extends NICopyServicesEventImpl implements
		NIPPRCPairEvent {
	/**
	 * Serialization ID
	 */
	private static final long serialVersionUID = 1L;

	public NIPPRCPairEventImpl() {
		super();
	}

	public NIPPRCPairEventImpl(Date date) {
		super(date);
	}

	/**
	 * Return the listener types for this class.
	 * 
	 * @return Class[] - The listener interfaces, the one for the
	 *         NIPPRCPairEvent first.
	 */
	public Class[] getListenerTypes() {
		// The list is built on first use and cached in a static field, so all instances share one
		// array.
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

		// The array has one slot more than the super's list, for this class's own listener at
		// index 0.
		listenerTypes = new Class[1 + superListenerTypes.length];

		listenerTypes[0] = NIPPRCPairEventListener.class;

		// add in the super's listener types
		System.arraycopy(superListenerTypes, 0, listenerTypes, 1,
				superListenerTypes.length);

	} // end of buildListenerTypes

	/**
	 * Static and lazily filled. Two threads calling getListenerTypes at the same time may each
	 * build it, but both produce the same contents.
	 */
	private static Class[] listenerTypes = null;

	/**
	 * The extract method appends to this list and never clears it, so traps from repeated
	 * extractions pile up.
	 */
	protected Vector snmpTrapList = new Vector();

	/**
	 * Decodes one pair record, read big endian, that starts at nextOffset. The source type string
	 * is read before the offset moves on by 32; every later field is relative to the moved offset.
	 */
	protected NIRelationship extractPPRCRelation(byte[] inData, int nextOffset) {
		NIByteArray data = new NIByteArray();
		NIRelationship returnData = null;

		// wrap the incoming bytes, big endian
		data.setByteArray(inData);
		data.setBigEndian(true);

		// grab the source VolType
		String sourceVolTypeStr = data.extractString(nextOffset + 12, 16);
		nextOffset += 32;

		// A clear bit 0 of the first flag byte means the source is the primary. If it is set, the
		// two type strings are swapped between the source and target ids.
		boolean isSourcePrimary = !data.bitIsSet(nextOffset + 40, 0);

		// get the target type string
		String targetVolTypeStr = data.extractString(nextOffset + 12, 16);

		// Decode the serial numbers
		long sourceESSSerialNum = data.extractLong(nextOffset + 4);
		long targetESSSerialNum = data.extractLong(nextOffset + 28);

		// Build the source and target ESS ids; the primary side decides
		// which type string goes where
		NIESSID sourceESS = null;
		NIESSID targetESS = null;
		if (isSourcePrimary) {
			sourceESS = new NIESSID("" + sourceVolTypeStr, sourceESSSerialNum);
			targetESS = new NIESSID("" + targetVolTypeStr, targetESSSerialNum);
		} else {
			sourceESS = new NIESSID("" + targetVolTypeStr, sourceESSSerialNum);
			targetESS = new NIESSID("" + sourceVolTypeStr, targetESSSerialNum);
		}

		// get the source LSS
		NILSSID sourceLSSID = new NILSSID(sourceESS, inData[nextOffset + 2] & 0xff);

		// get the source Vol
		NIVolumeID sourceVolID = new NIVolumeID(sourceLSSID,
				(inData[nextOffset + 3] & 0xff));

		// get the target LSS
		NILSSID targetLSSID = new NILSSID(targetESS, inData[nextOffset + 36] & 0xff);

		// get the vol name
		NIVolumeID targetVolID = new NIVolumeID(targetLSSID,
				(inData[nextOffset + 37] & 0xff));

		NIResourceIDPair sourceTarget = new NIResourceIDPair(sourceVolID,
				targetVolID);

		// The state byte at +38 is passed as a signed byte, so values above 0x7f arrive negative.
		NIPPRCState PPRCState = new NIPPRCStateImpl(
				inData[nextOffset + 38],isSourcePrimary);
		
		// the attribute flag bytes start at nextOffset + 40

		boolean graceFull = !data.bitIsSet(nextOffset + 40, 1);

		boolean consistencyGroup = data.bitIsSet(nextOffset + 40, 2);
		boolean hardwareFailure = data.bitIsSet(nextOffset + 40, 4);

		boolean serverDuplexFailure = data.bitIsSet(nextOffset + 40, 5);
		boolean unfreezeWCG = data.bitIsSet(nextOffset + 40, 6);
		boolean fence = !data.bitIsSet(nextOffset + 40, 7);

		boolean copyKeep = data.bitIsSet(nextOffset + 41, 0);

		boolean failbackAllowed = !data.bitIsSet(nextOffset + 41, 1);

		// resync type is held in bits 2 - 4 of the second flag byte
		boolean isLongBusyWindow = false;
		boolean isNoSubOrdinate = false;
		boolean isIncrementalResync = false;
		boolean isResyncOnCreate = false;
		boolean isResyncOnBackupPending = false;
		int noRelation = -1;

		// Bits 2-4 of the second flag byte select the resync type. For example, 0x08 gives (0x08 &
		// 0x1c) >> 2 = 2, which means incremental resync. Values 6 and 7 set no flag and leave
		// noRelation at -1.
		if (((0x1c & inData[nextOffset + 41]) >> 2) == 0) {
			isLongBusyWindow = true;
		} else if (((0x1c & inData[nextOffset + 41]) >> 2) == 1) {
			isNoSubOrdinate = true;
		} else if (((0x1c & inData[nextOffset + 41]) >> 2) == 2) {
			isIncrementalResync = true;
		} else if (((0x1c & inData[nextOffset + 41]) >> 2) == 3) {
			isResyncOnCreate = true;
		} else if (((0x1c & inData[nextOffset + 41]) >> 2) == 4) {
			isResyncOnBackupPending = true;
		} else if (((0x1c & inData[nextOffset + 41]) >> 2) == 5) {
			noRelation = 5;
		}

		boolean networkDisallowsConcurrent = data.bitIsSet(nextOffset + 41, 5);

		boolean severalMoreAttributesRemaining = data.bitIsSet(nextOffset + 42, 0);

		boolean delay0Timer = data.bitIsSet(nextOffset + 43, 0);

		boolean isPrime = data.bitIsSet(nextOffset + 42, 4);

		boolean isDoNotReAttach = data.bitIsSet(nextOffset + 42, 2);

		boolean isEXTERNALSTATE = data.bitIsSet(nextOffset + 42, 3);

		// Next section are the Dates.
		nextOffset += 44;

		// time stamps
		Date suspendTimeStamp = null;
		Date stateTimeStamp = null;

		// Convert the seconds value in the data stream to a Java Date
		suspendTimeStamp = new Date(data.extractInt(nextOffset) * 1000L);

		// Convert the next int of data to a Java Date
		stateTimeStamp = new Date(data.extractInt(nextOffset + 4) * 1000L);

		// sequence number
		long sequenceNumber = data.extractLong(nextOffset + 8);

		// State 0 marks a pair with no defined state. Every decoded attribute is cleared so stale
		// bits are not reported, but the time stamps and the isDoNotReAttach and isEXTERNALSTATE
		// flags are kept.
		if (PPRCState.getStateValue() == 0) {

			// reset the attributes for a pair without a defined state

			PPRCState = new NIPPRCStateImpl(0, -1);

			isSourcePrimary = false;
			graceFull = false;

			consistencyGroup = false;
			hardwareFailure = false;

			serverDuplexFailure = false;
			unfreezeWCG = false;
			fence = false;

			copyKeep = false;

			failbackAllowed = false;

			isLongBusyWindow = false;
			isNoSubOrdinate = false;
			isIncrementalResync = false;
			isResyncOnCreate = false;
			isResyncOnBackupPending = false;
			noRelation = -1;

			networkDisallowsConcurrent = false;

			severalMoreAttributesRemaining = false;

			delay0Timer = false;

			sequenceNumber = -1;

			isPrime = false;
		}

		// The suspension trap uses the suspend time stamp. It is sent only when the delay-0 timer
		// bit is set, so it never fires for a state-0 pair.
		if (delay0Timer) {

			NISnmpTrap200 suspensionTrap = new NISnmpTrap200(suspendTimeStamp,
					sourceVolTypeStr, targetVolTypeStr, sourceLSSID.getLSSNumber(),
					sourceVolID.getVolNumber(), targetLSSID.getLSSNumber(),
					targetVolID.getVolNumber(), PPRCState.getSuspendReason());

			snmpTrapList.add(suspensionTrap);
		}
		// Checked after the state-0 reset, so it sees the replacement state.
		if (PPRCState.isSuspended()) {
			NISnmpTrap202 warningTrap = new NISnmpTrap202(sourceVolTypeStr,
					targetVolTypeStr, sourceLSSID.getLSSNumber(),
					targetLSSID.getLSSNumber(), sourceVolID.getVolNumber(),
					targetVolID.getVolNumber(), PPRCState.getSuspendReason());

			snmpTrapList.add(warningTrap);
		}

		NIPPRCAttributeImpl pprcAttributes = new NIPPRCAttributeImpl(PPRCState,
				isSourcePrimary, graceFull, consistencyGroup, hardwareFailure,
				serverDuplexFailure, unfreezeWCG, fence, copyKeep,
				failbackAllowed, isLongBusyWindow, isNoSubOrdinate,
				isIncrementalResync, isResyncOnCreate, isResyncOnBackupPending,
				noRelation, networkDisallowsConcurrent,
				severalMoreAttributesRemaining, delay0Timer, suspendTimeStamp,
				stateTimeStamp, sequenceNumber, true, -1,
				isDoNotReAttach, isEXTERNALSTATE, isPrime);

		returnData = new NIRelationshipImpl(sourceTarget, pprcAttributes);

		return returnData;
	}

	/**
	 * Prefixes zeros up to desiredLen, for example ("7", 3) gives "007". Longer input is returned
	 * unchanged.
	 */
	private String leftPadZeros(String in, int desiredLen) {
		StringBuffer retVal = new StringBuffer();
		if (in.length() < desiredLen) {
			for (int i = 0; i < (desiredLen - in.length()); i++)
				retVal.append("0");
		}
		retVal.append(in);
		return retVal.toString();
	}
	
	private static final Logger logger = NILoggerFactory
			.getLogger(NIPPRCPathEventImpl.class);
	
}
