package com.ibm.storage.ess.ni.agent.sfiserver.fb;

import com.ibm.storage.ess.ni.agent.sfiserver.common.NIResponseData;

/**
 * Represents a response from LSM as a set of FB Ioctl.
 * 
 * 
 * 
 */
public class NIFbResponseData extends NIResponseData {

	/**
	 * Holder of this objects data.
	 */
	private NIFbIoctlLunHard fbilh;

	/**
	 * Constructor which parses the given data into the Fixed Block structure.
	 * 
	 * @param dataVal
	 *            byte[] of data retrieved from LSM
	 */
	public NIFbResponseData(byte[] dataVal) {
		// The base is given an empty array because the real data is parsed by setRawData into
		// fbilh; the getters read fbilh, not the base class's data.
		super(new byte[0]);
		setRawData(dataVal);
	}

	/**
	 * Get the Fixed Block data as Object.
	 * 
	 * @return Object holding the data
	 */
	public NIFbIoctlLunHard getFBILH() {
		return fbilh;
	}

	/**
	 * Volume number from the Fixed Block structure.
	 * 
	 * @return the volume number.
	 * @see com.ibm.storage.ess.ni.agent.sfiserver.common.NIResponseData#getDevice()
	 */
	public int getDevice() {
		return fbilh.volNum;
	}

	/**
	 * LSS number from the Fixed Block structure.
	 * 
	 * @return the LSS number.
	 * @see com.ibm.storage.ess.ni.agent.sfiserver.common.NIResponseData#getLss()
	 */
	public int getLss() {
		return fbilh.lssNum;
	}

	/**
	 * Tag ID from the Fixed Block structure.
	 * 
	 * @return the tag ID.
	 * @see com.ibm.storage.ess.ni.agent.sfiserver.common.NIResponseData#getTagID()
	 */
	public int getTagID() {
		return fbilh.essniTagID;
	}

	/**
	 * Fixed Block Error Code.
	 * 
	 * @return int error code.
	 * @see com.ibm.storage.ess.ni.agent.sfiserver.common.NIResponseData#getErrorCode()
	 */
	public int getErrorCode() {
		// Only subErrorType is returned; being a signed byte, values from 0x80 up come back
		// negative.
		return fbilh.errorData.subErrorType;
	}

	/**
	 * Returns the raw data of this class as a byte[].
	 * 
	 * @return byte[] containing the raw data of the Fixed Block Structure.
	 */
	public byte[] getRawData() {
		return fbilh.toByteArray();
	}

	/**
	 * Sets the raw data back into the Fixed Block structure.
	 * 
	 * @param dataVal
	 *            byte[] of data containing Fixed Block Data
	 */
	public void setRawData(byte[] dataVal) {
		// A fresh structure is made on each call, so earlier values never survive a reparse.
		fbilh = new NIFbIoctlLunHard();
		fbilh.fromByteArray(dataVal);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @param errorCode
	 * @see com.ibm.storage.ess.ni.agent.sfiserver.common.NIResponseData#setErrorCode(int)
	 */
	public void setErrorCode(int errorCode) {
		// Narrowed to a byte, so only the low 8 bits of errorCode are kept.
		fbilh.errorData.subErrorType = (byte) errorCode;
	}
}
