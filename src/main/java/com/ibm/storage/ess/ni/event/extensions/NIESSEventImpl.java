package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIESSEvent;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.converters.NIOptionConverter;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.option.config.NIESSState;
import com.ibm.storage.ess.ni.resource.NIESSImpl;
import com.ibm.storage.ess.ni.util.NIByteArray;
import com.ibm.storage.ess.ni.util.NIMtmsParser;

/**
 * Implementation of {@link NIESSEvent}.
 * <p>
 * This is the superclass of the ESS related events.
 */
public class NIESSEventImpl extends NIEventImpl implements NIESSEvent,
		NIEventExtractionConstants {

	private static final long serialVersionUID = 1L;

	/**
	 * Listener Types associated with this event: this class' listener type
	 * followed by those of the superclass.
	 * 
	 * @return class[] holding all listener types associated with this event
	 */
	public Class[] getListenerTypes() {
		/* Add this listener type to parent class' array of listener types */
		if (listenerTypes == null) {
			buildListenerTypes();
		}
		return listenerTypes;
	}

	private void buildListenerTypes() {
		Class[] sup = super.getListenerTypes();
		listenerTypes = new Class[sup.length + 1];
		// The class is resolved once by name and cached in the static field; a missing class
		// throws NoClassDefFoundError.
		listenerTypes[0] = nIESSEventListenerClass != null ? nIESSEventListenerClass
				: (nIESSEventListenerClass = NIESSEventImpl.class$("com.ibm.storage.ess.ni.application.event.extensions.NIESSEventListener"));
		System.arraycopy(sup, 0, listenerTypes, 1, sup.length);
	}

	private static Class[] listenerTypes = null;

	static Class nIESSEventListenerClass;

	/**
	 * Reads an ESS record starting at the given offset. The legacy flag does
	 * not change the record layout.
	 */
	protected NIESS extractNIESS(NIByteArray array, int offset, boolean legacy) {
		NIESSID id;
		String nickname;
		String location;
		boolean hcdConnectivityFlag;
		boolean hcdConfigurationFlag;
		NIVolumeGroupID volumeGroupID;
		NIESSState currentNIESSState;
		NIESSState naturalNIESSState;
		int pos = 0;

		// The first 18 bytes of the record are skipped; the ESS number is read from relative
		// offset 18.
		pos += 18;
		String ESSnumber = array.extractString(offset + pos, 18);
		pos += 18;
		id = new NIESSID(ESSnumber);
		pos += 4; // struct_pad
		// The nickname is read at relative offset 40: the 18 skipped bytes, the 18-byte number and
		// 4 bytes of padding.
		nickname = array.extractString(offset + pos, 33);
		pos += 33;
		pos += 17;
		// The location is read at relative offset 90, after the nickname and 17 bytes that are
		// skipped.
		location = array.extractString(offset + pos, 257);
		pos += 257;
		// skip the comment and the following 4 bytes
		pos += 1024;
		pos += 4;

		// The flags use the zero-is-false convention, unlike the header flags, which read zero as
		// true.
		hcdConnectivityFlag = array.extractBooleanZeroFalse(offset + pos);
		pos += 4;
		hcdConfigurationFlag = array.extractBooleanZeroFalse(offset + pos);
		pos += 4;

		volumeGroupID = new NIVolumeGroupID(id,
				array.extractInt(offset + pos));
		pos += 4;

		// skip the fields up to the current state
		pos += 4;
		pos += 4;
		pos += 4;
		pos += 4;
		pos += 4;
		pos += 4;

		// The current state is read at relative offset 1411, reached after the six skipped 4-byte
		// fields.
		currentNIESSState = NIOptionConverter.toNIESSState(array.extractInt(offset + pos));
		pos += 4;
		pos += 13;

		// The natural state is read at relative offset 1428, after 4 bytes of current state and 13
		// skipped bytes.
		naturalNIESSState = NIOptionConverter.toNIESSState(array.extractInt(offset + pos));

		// the model is extracted from the ESS number
		String ESSModel = new NIMtmsParser(ESSnumber).getModel();

		return new NIESSImpl(id, nickname, location, hcdConnectivityFlag,
				hcdConfigurationFlag, volumeGroupID, currentNIESSState,
				naturalNIESSState, ESSModel);
	}

	static Class class$(final String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
