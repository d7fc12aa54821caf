package com.ibm.csm.common.hw.results.xiv;

import com.ibm.csm.common.hw.base.xiv.XIVVolume;
import com.ibm.csm.common.hw.ec.xiv.XIVECConstants;
import com.ibm.csm.common.hw.results.CommandResult;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * <p>This class represents the instance of a XIV Volume query result.</p>
 */
public class XIVQueryVolumeResult extends CommandResult {
	/** The generated serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** Data structure that holds the volumes that were in the query */
	private LinkedHashMap<String, XIVVolume> volumesByName;
	/**
	 * Holds the same volumes as volumesByName, keyed by the id that buildElementID produces.
	 * LinkedHashMap keeps them in insertion order.
	 */
	private LinkedHashMap<String, XIVVolume> volumesByElementId;

	/**
	 * The XIV system serial. This is needed for building the unique element ID
	 * of a given XIVVolume found in the query.
	 */
	private String systemSerial = null;

	// Constructors
	/**
	 * <p>Constructs a default XIVQueryVolumeResult instance.</p>
	 */
	public XIVQueryVolumeResult() {
		this.volumesByName = new LinkedHashMap<String, XIVVolume>();
		this.volumesByElementId = new LinkedHashMap<String, XIVVolume>();
	}

	/**
	 * <p>Constructs a default XIVQueryVolumeResult instance.</p>
	 * @param systemSerial - the system serial
	 */
	public XIVQueryVolumeResult(String systemSerial) {
		// Runs the default constructor first so both maps exist before the serial is stored.
		this();
		this.systemSerial = systemSerial;
	}

	/**
	 * <p>Constructs a default XIVQueryVolumeResult instance containing the message key and inserts.</p>
	 * @param msgKey - the key representing a unique translated message
	 * @param inserts - the inserts needed to fill in the message
	 */
	public XIVQueryVolumeResult(String msgKey, String[] inserts) {
		// The serial stays null on this path, so element IDs built later contain the text "null".
		super(msgKey, inserts);
		this.volumesByName = new LinkedHashMap<String, XIVVolume>();
		this.volumesByElementId = new LinkedHashMap<String, XIVVolume>();
	}

	/**
	 * <p>Retrieves the Collection of volumes discovered by the query.</p>
	 * @return the Collection of XIVVolumes
	 */
	public Collection<XIVVolume> getVolumes() {
		// The volumes come back in insertion order from the name map, as a read-only view.
		return Collections.unmodifiableCollection(volumesByName.values());
	}

	/**
	 * <p>Sets the Collection of volumes passed in, replacing any previous values. A null Collection is ignored.</p>
	 * <p>Null entries are skipped; a later volume with the same name or element ID replaces an earlier one.</p>
	 * @param volumes - the volumes to set
	 */
	public void setVolumes(Collection<XIVVolume> volumes) {
		if (volumes == null) {
			// A null collection leaves the earlier volumes in place instead of clearing them.
			return;
		}

		volumesByName.clear();
		volumesByElementId.clear();
		for (XIVVolume volume : volumes) {
			if (volume == null) {
				continue;
			}

			// Put in the collection using the XIV volume name
			volumesByName.put(volume.getName(), volume);

			// Put in the collection using the unique element ID
			String elementId = buildElementID(volume);
			// A volume whose name was overwritten in the name map can still stay in this map under
			// a different element id, so the two maps may differ in size.
			volumesByElementId.put(elementId, volume);
		}
	}

	/**
	 * Builds the element id as type, separator, volume constant, separator, serial, separator and
	 * volume id. The serial is the one held at the time of the call, so results built without a
	 * serial carry "null" in that position.
	 */
	private String buildElementID(XIVVolume volume) {
		StringBuilder elementID = new StringBuilder();
		elementID.append(XIVECConstants.deviceSpecificTypeConstant());
		elementID.append(XIVECConstants.stringSeparator());
		elementID.append(XIVECConstants.volumeConstant());
		elementID.append(XIVECConstants.stringSeparator());
		elementID.append(systemSerial);
		elementID.append(XIVECConstants.stringSeparator());
		elementID.append(volume.getId());
		return elementID.toString();
	}

	/**
	 * <p>Retrieves a XIVVolume based on the passed in XIV volume name.</p>
	 * @param name - the volume name
	 * @return a XIVVolume
	 */
	public XIVVolume getVolumeByName(String name) {
		return volumesByName.get(name);
	}

	/**
	 * <p>Retrieves a XIVVolume based on the unique element ID.</p>
	 * @param elementID - the element id
	 * @return a XIVVolume
	 */
	public XIVVolume getVolumeByElementID(String elementID) {
		// Lookup needs the full element id that buildElementID produces, not the bare volume id.
		return volumesByElementId.get(elementID);
	}
}
