package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIXDCSessionInfo;
import com.ibm.storage.ess.ni.application.results.NIXDCSessionVolumeInfo;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Session status plus per-volume XDC info, keyed by NIVolumeID.
 */
public class NIXDCSessionInfoImpl extends NIResultImpl
implements NIXDCSessionInfo, Serializable {

	private static final Logger logger =
		NILoggerFactory.getLogger(NIXDCSessionInfoImpl.class);
	
	private static final long serialVersionUID = 1L;

    private NISessionID sessionID;   // unique NISessionID of this session
    private int status;                        // session status of this session
    /**
     * The table is stored as given, not copied, and is expected to be non-null. It must hold
     * NIXDCSessionVolumeInfoImpl values keyed by their own volume ID, because toString casts each
     * value and looks it up again.
     */
    private Hashtable volumeInfoTable;		// hashtable of individual volume's XDC info

	/******************/
	/* API METHODS    */
	/******************/

	/**
	 * Construct NIXDCSessionInfoImpl
	 * @param aSuccess - True if success, false otherwise
	 * @param aRC - return code
	 * @param aSessionID - session ID
	 * @param aStatus - session status
	 * @param aVolumeInfoTable - volume info keyed by volume ID
	 */
	public NIXDCSessionInfoImpl(boolean aSuccess, long aRC, NISessionID aSessionID, int aStatus, Hashtable aVolumeInfoTable){

		super(aSuccess, aRC);
		sessionID = aSessionID;
		status = aStatus;
		volumeInfoTable = aVolumeInfoTable;
	}

	/**
	 * Get the session ID associated with these volume results.
	 * 
	 * @return the com.ibm.storage.ess.ni.identifiers.NISessionID associated with these volume results.
	 */
	public NISessionID getSessionID(){
		return sessionID;
	}
	
	
	
	
	
	/**
	 * Get indicator of whether the session is involved with a normal (non-CG) flashcopy operation.
	 * 
	 * @return true if this session is involved with a normal (non-CG) flashcopy operation
	 */
	public boolean isXDCNormal(){
		// The status values 0, 1 and 2 select normal, increment pending and in progress. Any other
		// value makes all three checks false.
		return 0 == status;
	}
	
	
	
	/**
	 * Get indicator of whether some transitory operation is in progress.
	 * 
	 * @return true if transitory operation is in progress
	 */
	public boolean isXDCIncrementPending(){
		return 1 == status;
	}
	
	
	
	/**
	 * Get indicator of whether a flashcopy operation is in progress.
	 * 
	 * @return true if flashcopy operation is in progress
	 */
	public boolean isXDCInProgress(){
		return 2 == status;
	}
	
	
	
	
	/**
	 * Get number of volumes represented by this object.
	 * 
	 * @return number of volumes
	 */
	public int getNumVolumes(){
		// Throws NullPointerException if the table passed in was null.
		return volumeInfoTable.size();
	}
	
	
	/**
	 * Convenience method so that getNumVolumes() == 0 is not needed 
	 * 
	 * @return true if no volumes, false otherwise
	 */
	public boolean hasNoActiveVolumes(){
		return 0==getNumVolumes();
	}


	/**
	 * Get an Enumeration of XDCSessionVolumeInfo for all volumes of the session.
	 * 
	 * @return Enumeration of com.ibm.storage.ess.ni.application.results.NIXDCSessionVolumeInfo for all volumes of this session.
	 */
	public Enumeration getXDCSessionVolumeInfoEnumeration(){
		return volumeInfoTable.elements();
	}
	
	
	/**
	 * Get an XDCSessionVolumeInfo for the volumeID.<br>
	 * May return null if volume not found.
	 * 
	 * @param aVolumeID - com.ibm.storage.ess.ni.identifiers.NIVolumeID volumeID
	 * @return XDCSessionVolumeInfo.
	 */
	public NIXDCSessionVolumeInfo getXDCSessionVolumeInfo(NIVolumeID aVolumeID){
		NIXDCSessionVolumeInfo retThing = null;
		// containsKey also makes the result null for an absent key. The key must have equals and
		// hashCode consistent with the keys in the table.
		if (volumeInfoTable.containsKey(aVolumeID)){
			retThing = (NIXDCSessionVolumeInfo)volumeInfoTable.get(aVolumeID);
		}
		return retThing;
	}


	
	/**
	 * Get the session status
	 * 
	 * @return int session status
	 */
	public int getSessionStatus(){
		return status;
	}

	/* toString */
	public String toString(){
		try{
			StringBuffer rep = new StringBuffer();
			rep.append("XDC Session and Device Info: \n");
			rep.append(super.toString() + "\n");
			rep.append(sessionID + "\n");
			// The mask keeps only the low 16 bits, so a negative status prints as 4 hex digits.
			rep.append("Session Status: 0x" + Integer.toHexString(0x0000FFFF & status) + "\n");
			rep.append("Number of Volumes in the Session: " + getNumVolumes() + "\n\n" );
			NIXDCSessionVolumeInfoImpl volInfo = null;
			NIVolumeID volID = null;
			Enumeration vols = getXDCSessionVolumeInfoEnumeration();
			if (vols != null){
				while (vols.hasMoreElements()) { 
					volInfo = (NIXDCSessionVolumeInfoImpl)vols.nextElement();
					volID = volInfo.getVolume();
					// Looks each entry up again by its own volume ID. The result is the same
					// object only if the table is keyed as described above.
					volInfo = (NIXDCSessionVolumeInfoImpl)getXDCSessionVolumeInfo(volID);
					rep.append(volInfo + "\n");
				}
			}
			return rep.toString();
		}catch(Exception e){
			logger.throwable(e);
		}
		return "ERROR";
	}
}
