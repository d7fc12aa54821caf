/*
 * Serves as the base for LSS events. Its extractNILSS decodes a fixed-layout LSS record from an
 * NIByteArray into an NILSSImpl, and subclasses such as the deleted event call it after they set
 * the byte order. getListenerTypes builds an array with this class's listener type first and the
 * parent's types after it, and keeps that array in a static cache for the class.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NILSSEvent;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.converters.NIOptionConverter;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.identifiers.NIAddressGroupID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.option.config.NICKDBaseCUType;
import com.ibm.storage.ess.ni.option.config.NIDeviceType;
import com.ibm.storage.ess.ni.resource.NILSSImpl;
import com.ibm.storage.ess.ni.util.NIByteArray;

public class NILSSEventImpl extends NIEventImpl implements NILSSEvent,
		NIEventExtractionConstants {
	private static final long serialVersionUID = 1L;

	private static Class[] listenerTypes = null;

	static Class nilssEventListenerClass;

	public NILSSEventImpl() {
	}

	public Class[] getListenerTypes() {
		if (listenerTypes == null) {
			buildListenerTypes();
		}
		return listenerTypes;
	}

	/**
	 * If the parent returns two types, the result has three: the LSS listener at index 0 and the
	 * parent's types at 1 and 2.
	 */
	private void buildListenerTypes() {
		Class[] superListenerTypes = super.getListenerTypes();
		listenerTypes = new Class[superListenerTypes.length + 1];
		listenerTypes[0] = (nilssEventListenerClass == null) ? (nilssEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NILSSEventListener"))
				: nilssEventListenerClass;
		System.arraycopy(superListenerTypes, 0, listenerTypes, 1,
				superListenerTypes.length);
	}

	/**
	 * Reads fields at fixed offsets from position, and the record spans 77 bytes
	 * (18+3+4+2+4+4+5+4+4+4+4+4+4+4+9). The caller must already have set the byte order on
	 * byteArray.
	 */
	protected NILSS extractNILSS(NIByteArray byteArray, int position,
			boolean log) {
		NIESSID essID = null;
		NILSSID lssID = null;
		NIAddressGroupID addressGroupID = null;
		NIDeviceType deviceType = null;
		NICKDBaseCUType cuType = null;
		boolean raidAvailable = false;
		boolean raiLAvailable = false;
		int raidNum = 0;
		int fbNumSyncVols = 0;
		int fbNumUpdVols = 0;
		int fbNumNonTrkVols = 0;

		int pos = position;
		String ess = byteArray.extractString(pos, 18);
		pos += 18;
		essID = new NIESSID(ess);
		String lss = byteArray.extractString(pos, 3);
		pos += 3;
		// Moves past four bytes that sit between the LSS text and the group ID and are not
		// decoded.
		pos += 4;
		String groupID = byteArray.extractString(pos, 2);
		// The group ID is two hex characters, so "1F" becomes 31. Text that is not hex makes
		// parseInt throw NumberFormatException.
		addressGroupID = new NIAddressGroupID(essID, Integer.parseInt(groupID,
				16));
		pos += 2;
		String type = byteArray.extractString(pos, 4);
		deviceType = NIOptionConverter.toNIDeviceType(type);
		pos += 4;
		raidNum = byteArray.extractInt(pos);
		pos += 4;
		// The five-character CU text is kept for the LSS ID, while the int that follows it is
		// converted separately into the CU type.
		String cu = byteArray.extractString(pos, 5);
		pos += 5;
		cuType = NIOptionConverter
				.toNICKDBaseCUType(byteArray.extractInt(pos));
		pos += 4;
		fbNumSyncVols = byteArray.extractInt(pos);
		pos += 4;
		fbNumUpdVols = byteArray.extractInt(pos);
		pos += 4;
		raidAvailable = byteArray.extractBooleanZeroFalse(pos);
		pos += 4;
		raiLAvailable = byteArray.extractBooleanZeroFalse(pos);
		pos += 4;
		fbNumNonTrkVols = byteArray.extractInt(pos);
		pos += 4;
		pos += 4;
		pos += 9;

		// LSS and CU text are both parsed as base 16, so an LSS of "01A" gives 26.
		lssID = new NILSSID(essID, Integer.parseInt(lss, 16), Integer.parseInt(
				cu, 16));

		NILSS lssResource = new NILSSImpl(lssID, deviceType, addressGroupID,
				raidNum, cuType, raidAvailable, raiLAvailable, fbNumNonTrkVols,
				fbNumSyncVols, fbNumUpdVols);
		return lssResource;
	}

	/**
	 * Turns a missing class into a NoClassDefFoundError with the ClassNotFoundException as its
	 * cause, so getListenerTypes needs no checked-exception handling.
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
