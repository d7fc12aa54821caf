/*
 * Identifies a volume by its LSS and a volume number, with an optional base volume number that is
 * -1 when none is given. It can be built from an LSS and a number, or from an ESS and a hex string
 * whose first two digits are the LSS. compareTo orders by LSS and then by volume number. toString
 * appends the volume as at least two hex digits.
 */
package com.ibm.storage.ess.ni.identifiers;

public class NIVolumeID extends NIResourceID {
	public static final int MIN_VOL_NUMBER = 0x00;
	public static final int MAX_VOL_NUMBER = 0xFF;

	private static final long serialVersionUID = 1L;
	/** LSSID of this volume */
	private NILSSID lss;
	private int volumeNumber;
	/**
	 * -1 means that no base volume was given.
	 */
	private int baseVolumeNumber;

	public NIVolumeID(NILSSID lss, int num) {
		super();
		this.lss = lss;
		this.volumeNumber = num;
		this.baseVolumeNumber = -1;
	}
	
	/* Constructor
	 * @essID NIESSID of incoming Volume
	 * @volumeID hex string of the volume: the first two digits are the LSS,
	 * the rest is the volume number
	*/	
		
	public NIVolumeID(NIESSID essID, String volumeID) {
	
		// For "1A2F" the LSS is 0x1A = 26 and the volume is 0x2F = 47. A string with only two
		// characters, such as "1A", leaves an empty tail that parseInt rejects with
		// NumberFormatException.
		int volVolID = Integer.parseInt(new String(volumeID.substring(2)), 16);
		int volLSSID = Integer.parseInt(new String(volumeID.substring(0,2)), 16);
		NILSSID lssID = new NILSSID(essID, volLSSID);
	
		this.lss = lssID;
		this.volumeNumber = volVolID;
		this.baseVolumeNumber = -1;
	}

	public NIVolumeID(NILSSID lss, int num, int baseVolumeNumber) {
		super();
		this.lss = lss;
		this.volumeNumber = num;
		this.baseVolumeNumber = baseVolumeNumber;
	}


	/**
	 * @return Returns the LSS.
	 */
	public NILSSID getLSS() {
		return lss;
	}
	/**
	 * @return Returns the volNumber.
	 */
	public int getVolNumber() {
		return volumeNumber;
	}
	/**
	 * @return Returns the baseVolumeNumber.
	 */
	public int getBaseVolumeNum() {
		return baseVolumeNumber;
	}


	public int compareTo(Object o)
	{
		int result = -1;
		if ((o != null) && (getClass() == o.getClass())) {
			NIVolumeID cid = (NIVolumeID) o;
			result = this.lss.compareTo(cid.lss);
			// The base volume number takes no part in ordering or in hashing.
			if (result == 0)
				result = this.volumeNumber - cid.volumeNumber;
		}

		return result;
	}

	public int hashCode()
	{
		return this.lss.hashCode() + this.volumeNumber + this.getClass().hashCode();
	}
	
	public boolean isValid() 
	{
		// A volume is valid only when its number is non-negative and its LSS passes its own
		// isValid check.
		if((volumeNumber >= 0)&& lss.isValid())
		  return true;
		else
		  return false;
	}
	
	public String toString() {
		 String ret    = Integer.toHexString(this.volumeNumber);
		 int offset = 2 - ret.length();
		 // Pads to two digits: volume 5 gives "05", while 0x1FF stays "1ff" and is not cut.
		 for (int i = 0; i < offset; i++) ret = "0" + ret;
	   
		return new StringBuffer().append(this.lss.toString()).append(ret).toString();
	}
	 
	public NIESSID getESS()
	{
		// The ESS is read through the LSS, so a null LSS throws NullPointerException here.
		return this.lss.getESS();
	}
}
