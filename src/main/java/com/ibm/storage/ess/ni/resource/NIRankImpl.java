/*
 * Holds the configuration of one storage rank: its identifier, extent pool, arrays, RAID and
 * extent types, geometry sizes, states and extent counts. The full constructor fills every field,
 * starting with zero used extents and an empty volume map, while the no-arg constructor leaves
 * Java defaults for later setters. Most setters pass their name to addChangedMethod before
 * assigning; setID and setErrorCode assign without recording. toString gives a readable dump, and
 * toXml builds a Rank start tag by reflecting over declared fields.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;
import com.ibm.storage.ess.ni.option.config.NIRaidType;
import com.ibm.storage.ess.ni.option.config.NIRaidType10;
import com.ibm.storage.ess.ni.option.config.NIRaidType5;

import java.lang.reflect.Field;
import java.util.HashMap;

public class NIRankImpl extends NIResourceImpl implements NIRank {
	private static final long serialVersionUID = 1L;
	protected NIRankID id;
	protected NIExtentPoolID extentPoolID;
	protected String rankSerial;
	protected NIArrayID[] arrayIDs;
	protected int rankGroup;
	protected NIExtentType extentType;
	protected NIRaidType raidType;
	protected long numWideArrays;
	protected long numNarrowArrays;
	protected long trackSize;
	protected long stripSize;
	protected long sizeOfStripe;
	protected long extentSize;
	protected int dataState;
	protected int configurationState;
	protected long numExtents;
	protected long numUsedExtents;
	/**
	 * Raw map with no declared key or value types; toXml leaves it out and toString prints it
	 * through its own toString.
	 */
	protected HashMap volumeMap;
	/**
	 * Stored as a long but read back through getErrorCode as an int.
	 */
	protected long errorCode;

	public NIRankImpl(NIRankID id, NIArrayID[] arrayIDs,
			NIExtentType extentType, NIExtentPoolID extentPoolID,
			String rankSerial, int rankGroup, NIRaidType raidType,
			long numWideArrays, long numNarrowArrays, long trackSize,
			long stripSize, long sizeOfStripe, long extentSize, int dataState, int configurationState, long numExtents) {
		this.arrayIDs = arrayIDs;
		this.extentType = extentType;
		this.id = id;
		this.extentPoolID = extentPoolID;
		this.rankSerial = rankSerial;
		this.arrayIDs = arrayIDs;
		this.rankGroup = rankGroup;
		this.raidType = raidType;
		this.numWideArrays = numWideArrays;
		this.numNarrowArrays = numNarrowArrays;
		this.trackSize = trackSize;
		this.stripSize = stripSize;
		this.sizeOfStripe = sizeOfStripe;
		this.extentSize = extentSize;
		this.dataState = dataState;
		this.configurationState = configurationState;
		this.numExtents = numExtents;
		// A new rank starts with no used extents whatever numExtents says, and gets its own empty
		// map rather than sharing one.
		this.numUsedExtents = 0;
		this.volumeMap = new HashMap();
	}

	/**
	 * Every reference, volumeMap included, stays null and every number 0 until set, so
	 * getVolumeMap returns null on such an instance.
	 */
	public NIRankImpl() {
	}

	public void setID(NIResourceID id) {
		// The cast needs an NIRankID, and any other NIResourceID subtype raises
		// ClassCastException; unlike the other setters, nothing is recorded through
		// addChangedMethod.
		this.id = (NIRankID) id;
	}

	public void setRankSerial(String rankSerial) {
		addChangedMethod("setRankSerial");
		this.rankSerial = rankSerial;
	}

	public void setArrayIDs(NIArrayID[] arrayIDs) {
		addChangedMethod("setArrayIDs");
		this.arrayIDs = arrayIDs;
	}

	public void setRankGroup(int rankGroup) {
		addChangedMethod("setRankGroup");
		this.rankGroup = rankGroup;
	}

	public void setExtentType(NIExtentType extentType) {
		addChangedMethod("setExtentType");
		this.extentType = extentType;
	}

	// Set the number of extents in the rank
	public void setNumExtents(long numExtents) {
		addChangedMethod("setNumExtents");
		this.numExtents = numExtents;
	}

	// Set the number of used extents in the rank
	public void setNumUsedExtents(long numUsedExtents) {
		addChangedMethod("setNumUsedExtents");
		this.numUsedExtents = numUsedExtents;
	}

	public void setRAIDType(NIRaidType raidType) {
		addChangedMethod("setRAIDType");
		this.raidType = raidType;
	}

	public void setNumWideArrays(long numWideArrays) {
		addChangedMethod("setNumWideArrays");
		this.numWideArrays = numWideArrays;
	}

	public void setNumNarrowArrays(long numNarrowArrays) {
		addChangedMethod("setNumNarrowArrays");
		this.numNarrowArrays = numNarrowArrays;
	}

	public void setTrackSize(long trackSize) {
		addChangedMethod("setTrackSize");
		this.trackSize = trackSize;
	}

	public void setStripSize(long stripSize) {
		addChangedMethod("setStripSize");
		this.stripSize = stripSize;
	}

	public void setSizeOfStripe(long sizeOfStripe) {
		addChangedMethod("setSizeOfStripe");
		this.sizeOfStripe = sizeOfStripe;
	}

	public void setExtentSize(long extentSize) {
		addChangedMethod("setExtentSize");
		this.extentSize = extentSize;
	}

	public void setDataState(int dataState) {
		addChangedMethod("setDataState");
		this.dataState = dataState;
	}

	public void setConfigurationState(int configurationState) {
		addChangedMethod("setConfigurationState");
		this.configurationState = configurationState;
	}

	public NIResourceID getID() {
		return this.id;
	}

	public NIExtentPoolID getExtentPoolID() {
		return this.extentPoolID;
	}
	
	public void setExtentPoolID(NIExtentPoolID extentPoolID) {
		addChangedMethod("setExtentPoolID");
		this.extentPoolID = extentPoolID;
	}

	public String getRankSerial() {
		return rankSerial;
	}

	public NIArrayID[] getArrayIDs() {
		return arrayIDs;
	}

	public int getRankGroup() {
		return rankGroup;
	}

	public NIExtentType getExtentType() {
		return extentType;
	}

	// Get the number of extents in the rank
	public long getNumExtents() {
		return numExtents;
	}

	// Get the number of used extents in the rank
	public long getNumUsedExtents() {
		return numUsedExtents;
	}

	public NIRaidType getRAIDType() {
		return this.raidType;
	}

	public long getNumWideArrays() {
		return numWideArrays;
	}

	public long getNumNarrowArrays() {
		return numNarrowArrays;
	}

	public long getTrackSize() {
		return trackSize;
	}

	public long getStripSize() {
		return stripSize;
	}

	public long getSizeOfStripe() {
		return sizeOfStripe;
	}

	public long getExtentSize() {
		return extentSize;
	}

	public int getDataState() {
		return dataState;
	}

	public int getConfigurationState() {
		return configurationState;
	}

	public HashMap getVolumeMap() {
		// Returns the stored map itself, so a caller's changes go straight into this rank without
		// passing through addChangedMethod.
		return volumeMap;
	}

	public void setVolumeMap(HashMap volumeMap) {
		addChangedMethod("setVolumeMap");
		this.volumeMap = volumeMap;
	}

	public int getErrorCode() {
		// The cast keeps only the low 32 bits, so a value outside the int range changes, e.g.
		// 4294967297L reads back as 1.
		return (int)errorCode;
	}

	public void setErrorCode(long errorCode) {
		// Unlike the other setters, this does not call addChangedMethod.
		this.errorCode = errorCode;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("{ ");
		// A null array gives "{ }"; otherwise each array number is followed by a space, so arrays
		// 3 and 7 give "{ 3 7 }".
		if (this.arrayIDs != null) {
			for (int i = 0; i < this.arrayIDs.length; i++) {
				sb.append((this.arrayIDs[i].getArrayNumber()) + " ");
			}
		}
		sb.append("}");
		StringBuffer s = new StringBuffer("NIRank: [");
		s.append("id = " + id + ", ");
		s.append("arrayIDs = " + sb + ", ");
		s.append("extentType = " + extentType + ", ");
		s.append("extentPoolID = " + extentPoolID + ", ");
		s.append("rankSerial = " + rankSerial + ", ");
		s.append("rankGroup = " + rankGroup + ", ");
		s.append("raidType = " + raidType + ", ");
		s.append("numWideArrays = " + numWideArrays + ", ");
		s.append("numNarrowArrays = " + numNarrowArrays + ", ");
		s.append("trackSize = " + trackSize + ", ");
		s.append("stripSize = " + stripSize + ", ");
		s.append("sizeOfStripe = " + sizeOfStripe + ", ");
		s.append("extentSize = " + extentSize + ", ");
		s.append("dataState = " + dataState + ", ");
		s.append("configurationState = " + configurationState + ", ");
		s.append("numExtents = " + numExtents + ", ");
		s.append("numUsedExtents = " + numUsedExtents + ", ");
		s.append("errorCode = " + errorCode + ", ");
		s.append("volumeMap = " + volumeMap + "]");
		return s.toString();
	}

	public String toXml() {
		// getClass returns the runtime class, so on a subclass only that subclass's own declared
		// fields are reflected over; getDeclaredFields does not promise source order, so attribute
		// order may vary.
		Class c = getClass();

		Field[] fields = c.getDeclaredFields();
		// Opens an element named Rank, to which each field adds an attribute of the form
		// name="value" followed by a space.
		String sBuf = "<Rank ";
		for (int i = 0; i < fields.length; i++) {
			try {
				Class type = fields[i].getType();
				// skip over arrays and serialVersionUID
				if (type.isArray()
						|| (!fields[i].isAccessible() && fields[i].getName() == "serialVersionUID"))
					continue;
				// Primitive fields come back boxed, e.g. rankGroup as an Integer, and fall through
				// to the generic branch below.
				Object value = fields[i].get(this);

				// The identifier is written under the attribute name number, not its field name,
				// and holds only the rank number.
				if (value instanceof NIRankID) {
					int temp = ((NIRankID) value).getRankNumber();
					sBuf += "number=\"" + temp + "\" ";
				}

				else if (value instanceof NIExtentPoolID) {
					// Written as extentPoolNumber rather than extentPoolID, holding only the pool
					// number.
					int temp = ((NIExtentPoolID) value).getExtentPoolNumber();
					sBuf += "extentPoolNumber=\"" + temp + "\" ";
				}

				else if (value instanceof NIExtentType) {
					// Any extent type other than FB or CKD leaves this empty, producing
					// extentType="".
					String temp = "";
					if (value instanceof NIExtentTypeFB)
						temp = "FB";
					else if (value instanceof NIExtentTypeCKD)
						temp = "CKD";
					sBuf += fields[i].getName();
					sBuf += "=\"" + temp + "\" ";
				}

				else if (value instanceof NIRaidType) {
					// Types other than RAID 10 and RAID 5 produce raidType="".
					String temp = "";
					if (value instanceof NIRaidType10)
						temp = "raid10";
					else if (value instanceof NIRaidType5)
						temp = "raid5";
					sBuf += fields[i].getName();
					sBuf += "=\"" + temp + "\" ";
				}

				// Skip hashmap
				else if (value instanceof HashMap)
					continue;
				
				// Skip the value if it is null
				else if (value == null)
					continue;
				
				else {
					// Every other value uses its toString; the text -1 is treated as unset and
					// written empty, so a rankGroup of -1 becomes rankGroup="", while other text
					// goes through xmlEncode.
					sBuf += fields[i].getName();
					if (value.toString().equals("-1"))
						sBuf += "=\"\" ";
					else
						sBuf += "=\"" + xmlEncode(value.toString()) + "\" ";
				}
			} catch (NullPointerException e) {
				// A null pointer met while reading a field still yields the attribute, with an
				// empty value.
				sBuf += fields[i].getName();
				sBuf += "=\"\" ";
			} catch (IllegalAccessException IAE) {
				// A field that cannot be read is printed to standard output and left out of the
				// tag.
				System.out.println(IAE.toString());
			}
		}
		// Closed with > rather than />, so the result is an opening tag only, e.g. <Rank
		// number="1" extentPoolNumber="0" ... >.
		sBuf += ">";
		return sBuf;
	}
}
