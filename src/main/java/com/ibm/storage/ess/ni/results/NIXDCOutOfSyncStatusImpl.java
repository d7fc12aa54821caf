package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIXDCOutOfSyncStatus;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.io.Serializable;

/**
 * Parsed result of the XDC out-of-sync status query. It follows the same data-availability rules
 * as the increment status result.
 */
public class NIXDCOutOfSyncStatusImpl extends NIXDCResultImpl
implements NIXDCOutOfSyncStatus, Serializable {

	private static final Logger logger =
		NILoggerFactory.getLogger(NIXDCOutOfSyncStatusImpl.class);
	
	private static final long serialVersionUID = 1L;

	/* Instance variables */
	private int[] rawData = null;
	private byte[] actualRawData;
	private NIByteArray byteArray;
	private int byteDataLength = 0;
	/**
	 * True only when the return code is 0 and data is non-empty. The flag getters depend on it,
	 * but getSessionID and getNumVolumesWithoutZeroedBitmapForOOS do not.
	 */
	private boolean dataAvailable = false;

	
	/******************/
	/* API METHODS    */
	/******************/

	/**
	 * Construct NIXDCOutOfSyncStatusImpl
	 * @param aRawData - array of bytes - the data returned
	 * @param aRC - return code
	 */
	public NIXDCOutOfSyncStatusImpl(byte[] aRawData, long aRC) {
		super(aRC == 0, aRC);
		
		actualRawData = aRawData;
		// A null aRawData throws NullPointerException here.
		byteDataLength = actualRawData.length;
		if (byteDataLength > 0 && aRC == 0){//then good data
			dataAvailable = true;
			byteArray = new NIByteArray(actualRawData);
		}
	}

	
	
	/**
	 * Converts rawData to bytes, most significant byte first, four per int. It does nothing while
	 * rawData is null, which is always the case in this class.
	 */
	public void updateFrom2105Data(){
		if (rawData == null )
			return;
		actualRawData = new byte[rawData.length*4];
		int index=0;
		for (int i=0; i<rawData.length; i++){
			actualRawData[index++] = (byte)((rawData[i] & 0xff000000) >>> 24);
			actualRawData[index++] = (byte)((rawData[i] & 0x00ff0000) >>> 16);
			actualRawData[index++] = (byte)((rawData[i] & 0x0000ff00) >>>  8);
			actualRawData[index++] = (byte)(rawData[i]  & 0x000000ff);
		}
		rawData = null;
		byteDataLength = actualRawData.length;
		if (byteDataLength > 0 && getCode() == 0){//then good data
			byteArray = new NIByteArray(actualRawData);
			dataAvailable = true;
		}
	}

	
	/**
	 * Get raw data bytes. The data is made up of the following sections:<br>
	 * -flags [0,0] all bits 0's, [0,1] timed out or incorrect state, [0,4] inaccessible<br>
	 * -code [1]<br>
	 * -session [5]<br>
	 * -Volumes with non-zero out-of-sync tracks [6-7]<br> 
	 * @return raw data byte array.
	 */
	public byte[] getRawData(){
		return actualRawData;
	}
	
	
	/** 
	 *   Return flag indicating if all the out-of-sync bitmaps
	 *   of all volumes in session are zero.
	 *   
	 * @return true if all out-of-sync bitmaps are zero
	 */
	public boolean allOOSBitmapsForAllVolumesAreZero(){
		// With no data this defaults to true, so that default cannot be told apart from a real
		// all-zero result.
		if (dataAvailable)
			return byteArray.bitIsSet(0, 0);
		else
			return true;
	}
	

	
	/**
	 * Return flag indicating if Session is Timed Out or Incorrect State.<br>
	 * If set, the V byte field indicates which reason code is valid. If not set,
	 * no meaning can be attached to the V byte field.<br>
	 * Note: a flash in progress may cause the session to be in incorrect state.
	 * However, this condition is temporary and should not be confused with a
	 * persistent incorrect state. A persistent incorrect state can happen if 
	 * the LSS is placed in a channel command retry state*
	 * @return true if the flag is set
	 */
	public boolean sessionIsTimedOutOrIncorrectState(){
		if (dataAvailable)
			return byteArray.bitIsSet(0, 1);
		else
			return false;
	}

	
	
	/** 
	 *   Return flag indicating that data is inaccessible.
	 *   Call the other methods to get various flags.
	 *
	 * @return true if data is inaccessible or no data is available
	 */
	public boolean dataIsInaccessible(){
		// With no data this reports inaccessible, so callers should check it before the other
		// getters.
		if (dataAvailable)
			return byteArray.bitIsSet(0, 4);
		else
			return true;
	}
	

	/**
	 *   Return flag indicating that volumes suspended or one 
	 *   or more volumes caused the session to be suspended 
	 *   awaiting failover resynch, simplex, etc. Set if any other flag is set.
	 *
	 * @return true if the flag is set
	 */
	public boolean rcForVolumesSuspendedSimplexEtc(){
		if (dataAvailable)
			return byteArray.bitIsSet(1, 0);
		else
			return false;
	}
	
	


	/**
	 * Return flag indicating that a change recording activate
	 *   command could not be processed for one or more volumes
	 *   in the session. The Error Code field identifies the reason.
	 *   Set if any other flag is set.
	 *   
	 * @return true if the flag is set
	 */
	public boolean rcForCannotActivateChgRecording(){
		if (dataAvailable)
			return byteArray.bitIsSet(1, 1);
		else
			return false;
	}
	

	/**
	 * Return flag indicating that volumes inaccessible, offline,
	 *   degraded, etc., caused the session to time out. Set
	 *   if any other flag is set.
	 *   
	 * @return true if the flag is set
	 */
	public boolean rcForVolumesInaccessibleOfflineEtc(){
		if (dataAvailable)
			return byteArray.bitIsSet(1, 2);
		else
			return false;
	}
	

	
	/**
	 * Return flag if incorrect state resulted from Write Same Pipeline active 
	 *   or from preparation to enter Write Same Pipeline active. Set if 
	 *   any other flag is set. The Pipeline Active Ends bit should be set 
	 *   in formatting the command that causes a non-zero OOS bitmap.
	 *   
	 * @return true if the flag is set
	 */
	public boolean rcForIncorrectStateFromWriteSameEtc(){
		
		if (dataAvailable)
			return byteArray.bitIsSet(1, 3);
		else
			return false;
	}
	


	/** 
	 *   Return session ID for session
	 *
	 * @return the session ID, or null if it could not be built
	 */
	public NISessionID getSessionID(){

		// The session ID sits at byte 5 here, not byte 3 as in the increment status layout. This
		// read is unguarded.
		int id = byteArray.getByteAsInt(5);
		NISessionID sessionID = null;
		try {
			sessionID = new NISessionID(64, id);
		} catch (NIParameterInvalidServerException e) {
			logger.throwable(e);
		}
		return sessionID;
		
	}
		
	
	
	/** 
	 *   Return number of volumes for session with out-of-sync
	 *   tracks.
	 *
	 * @return number of volumes with non-zero out-of-sync bitmaps
	 */
	public int getNumVolumesWithoutZeroedBitmapForOOS(){
		// Bytes 6 and 7 hold a 2-byte big-endian volume count.
		int lengthAsTwoBytes = byteArray.getIntValueFromBytes(6, 7);
		return lengthAsTwoBytes;
	}
	

	
	
	/* toString */
	
	public String toString(){
		try{
			StringBuffer rep = new StringBuffer();
			rep.append("XDC Out of Sync State, x4B: \n");
			rep.append(super.toString() + "\n");
			
			if((dataAvailable)) {
				rep.append("Flag Byte 0: 0x");
				int b0 = 0x000000FF & byteArray.extractByte(0);
				rep.append(Integer.toHexString( b0) + " \n");
				if(!dataIsInaccessible()){
					
					// The reason byte is printed only when the timeout or incorrect-state flag is
					// set, because otherwise it has no meaning.
					if (sessionIsTimedOutOrIncorrectState()){
						rep.append("Reason code for error condition: 0x");
						int b1 = 0x000000FF & byteArray.extractByte(1);
						rep.append(Integer.toHexString( b1) + " \n");
					}
					// String concatenation prints "null" when the session ID could not be built,
					// so this does not throw.
					rep.append(this.getSessionID() + "\n");
					rep.append("Volumes with non-zero OOS bitmaps: " +
							byteArray.getIntValueFromBytes(6, 7) + " \n");		
				}
			}
			
			else{
				rep.append("No rawData available or query is not successful");
			}
			return rep.toString();
		}catch(Exception e){
			logger.throwable(e);
		}
		return "ERROR";
	}

}
