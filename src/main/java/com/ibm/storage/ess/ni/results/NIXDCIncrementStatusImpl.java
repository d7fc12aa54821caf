package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIXDCIncrementStatus;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.io.Serializable;

/**
 * Parsed result of the XDC increment status query. Flag getters fall back to fixed defaults when
 * no usable data arrived, but the numeric getters read the byte array directly and need
 * dataAvailable to be true.
 */
public class NIXDCIncrementStatusImpl extends NIXDCResultImpl
implements NIXDCIncrementStatus, Serializable {

	private static final Logger logger =
		NILoggerFactory.getLogger(NIXDCIncrementStatusImpl.class);
	
	private static final long serialVersionUID = 1L;

	/* Instance variables */
	private int[] rawData = null;
	private byte[] actualRawData;
	private NIByteArray byteArray;
	private int byteDataLength = 0;
	/**
	 * True only when the return code is 0 and at least one byte of data is present. It is the sole
	 * guard for byteArray being non-null.
	 */
	private boolean dataAvailable = false;

	
	/******************/
	/* API METHODS    */
	/******************/

	/**
	 * Construct NIXDCIncrementStatusImpl
	 * @param aRawData - array of bytes - the data returned
	 * @param aRC - return code
	 */
	public NIXDCIncrementStatusImpl(byte[] aRawData, long aRC) {
		// Success is derived from the return code alone, so a zero code with an empty array still
		// counts as success but leaves dataAvailable false.
		super(aRC == 0, aRC);
		
		actualRawData = aRawData;
		// A null aRawData throws NullPointerException here, because the length is read before any
		// check.
		byteDataLength = actualRawData.length;
		if (byteDataLength > 0 && aRC == 0){//then good data
			dataAvailable = true;
			byteArray = new NIByteArray(actualRawData);
		}
	}
	

	/**
	 * Repacks rawData, four bytes per int, into actualRawData and rebuilds byteArray. It does
	 * nothing while rawData is null, and nothing in this class ever assigns rawData.
	 */
	public void updateFrom2105Data(){
		if (rawData == null )
			return;
		actualRawData = new byte[rawData.length*4];
		int index=0;
		for (int i=0; i<rawData.length; i++){
			// Big endian, most significant byte first. For example, 0x0A0B0C0D becomes 0A 0B 0C
			// 0D.
			actualRawData[index++] = (byte)((rawData[i] & 0xff000000) >>> 24);
			actualRawData[index++] = (byte)((rawData[i] & 0x00ff0000) >>> 16);
			actualRawData[index++] = (byte)((rawData[i] & 0x0000ff00) >>>  8);
			actualRawData[index++] = (byte)(rawData[i]  & 0x000000ff);
		}
		// Cleared so a second call returns early instead of converting again.
		rawData = null;
		byteDataLength = actualRawData.length;
		// Uses the stored return code because aRC is only available in the constructor.
		if (byteDataLength > 0 && getCode() == 0){//then good data
			byteArray = new NIByteArray(actualRawData);
			dataAvailable = true;
		}
	}



	/**
	 * Get raw data bytes. The data is made up of the following sections:<br>
	 * Flags and integers are stored in big endian format (MSB first)<br>
	 * -flags [0,0] volume not defined, [0,4] inaccessible data<br> 
	 * -cg flags [1,0] bits 0's, cont 1's, [1,1] gen 1's, [1,2] cont 1-->gen 1, [1,3] both are elig for revert, [1,4] corrupted<br>
	 * -session [3]<br>
	 * -OOS tracks for session [4-11] <br>
	 * -last 256 MB CGs [12-35], 32 entries 0-31<br>
	 * -Flash tracks left to copy [36-43]<br>
	 * -last tried CG sequence number [44-47]<br>
	 * -for each volume in session [48-...]<br>
	 * -volume ID [0-10]<br>
	 * -filler [11]<br>
	 * -flags [12-13] 0,2-7 not used <br>
	 * volume E (volume belongs to normal (non-CG) session, or volume does not belong to XDC session at all) [1]<br>
	 * volume T (Increment Pending - CG flag was set OR volume eligible for OOS reclassification) [2]<br>
	 * volume S (Increment in Progress) [3]<br>
	 * @return raw data byte array.
	 */
	public byte[] getRawData(){
		return actualRawData;
	}
	
	/**
	 * Return flag indicating that no volumes defined for CG support<br>
	 * This response shall be given 
	 * -if there are no volumes defined on the SS for CG support, or<br>
	 * -no CG have been attempted<br>
	 * @return true if the above condition is true, false otherwise
	 */
	public boolean noVolumesDefined(){
		// With no usable data this reports no volumes defined, matching the documented condition,
		// rather than reading bits from an absent buffer.
		if (dataAvailable)
			return byteArray.bitIsSet(0, 0);
		else
			return true;
	}
	
	/**
	 * Return flag indicating that data is inaccessible. If true, all other flags 
	 * are not useful, so don't check. Some other action is required. If false, 
	 * data is accessible and all other flags may be checked.
	 * 
	 * @return true if data is inaccessible or no data is available
	 */
	public boolean inaccessibleData(){
		// With no data this reports the data as inaccessible, so callers that check this first
		// never go on to read the other fields.
		if (dataAvailable)
			return byteArray.bitIsSet(0, 4);
		else
			return true;
	}
	
	
	/**
	 *   Return flag indicating that one or more volumes continued to 
	 *   be out-of-sync and CG bitmaps for these volumes are all 
	 *   revertible; however, all have equal revertible tracks. 
	 *   Copy operation driven on one volume will be driven for 
	 *   other volumes in session until revert is completed. If false,
	 *   continue to next flag possibilities.<br>
	 *   Note, once the "All Revertible" flag is set, it will remain 
	 *   so until an attempt completes successfully or times out.<br>
	* Note, only one of the first four flags can be set.
	*
	 * @return true if the flag is set
	 */
	public boolean isRevertibleOrNotRevertibleAndEqual(){
		if (dataAvailable)
			return byteArray.bitIsSet(1, 0);
		else
			return false;
	}
	
	
	/**
	 *   Return flag indicating that one or more volumes continued to 
	 *   be out-of-sync and CG bitmaps for these volumes are all 
	 *   non-revertible; these volumes have equal tracks not 
	 *   contained in last 256 MB CG bitmap. Copy operation driven 
	 *   on one volume will be driven for other volumes in session 
	 *   until non-revert copy is completed. If false, 
	 *   continue to next flag possibilities.<br>
	* Note, only one of the first four flags can be set.
	 *   Note, once the "Non-Revertible & Equal" flag is set, it
	 *   will remain so until an attempt completes successfully or
	 *   times out.<br>
	 *
	 * @return true if the flag is set
	 */
	public boolean isNonRevertibleAndEqual(){
		if (dataAvailable)
			return byteArray.bitIsSet(1, 1);
		else
			return false;
	}
	
	
	/**
	 *   Return flag indicating that one or more volumes continued to 
	 *   be out-of-sync and CG bitmaps for these volumes contain 
	 *   revertible and non-revertible tracks. Copy operation driven
	 *   on one volume will be driven for other volumes in session 
	 *   until all the revertible data has been copied. If false, 
	 *   continue to next flag possibilities.<br>
	* Note, only one of the first four flags can be set.
	 *   Note, once the "Revertible & Not Revertible" flag is set, 
	 *   it will remain so until an attempt completes successfully, 
	 *   all_revertible is set, or times out.
	 *
	 * @return true if the flag is set
	 */
	public boolean isRevertibleAndNotRevertible(){
		if (dataAvailable)
			return byteArray.bitIsSet(1, 2);
		else
			return false;
	}
	
	
	/**
	 * 	 Return flag indicating that all tracks for affected volumes 
	 *   are contained in last 256 MB CG bitmap. If all 
	 *   affected volumes have bitmaps that contain any number of revertible tracks, 
	 *   then all tracks for all 
	 *   volumes affected by the Consistency Group set in session 
	 *   level bitmap will be copied by Flash Copy. CG_failure will 
	 *   be set to false upon successful completion of Flash Copy.<br>
	* Note, only one of the first four flags can be set.
	 *
	 * @return true if the flag is set
	 */
	public boolean isAllRevertible(){
		if (dataAvailable)
			return byteArray.bitIsSet(1, 3);
		else
			return false;
	}
	
	
	/** 
	 *   Return flag indicating that some tracks within the last 256 MB
	 *   Consistency Group bitmap are corrupted. Volume
	 *   bitmaps for one or more volumes have been marked as all out-of-sync.
	 *
	 * @return true if the flag is set
	 */
	public boolean isConsistencyGroupCorrupted(){
		if (dataAvailable)
			return byteArray.bitIsSet(1, 4);
		else
			return false;
	}
	
	
	/** 
	 *   Return session ID for session
	 *
	 * @return the session ID, or null if it could not be built
	 */
	public NISessionID getSessionID(){
		// There is no dataAvailable guard here, so this throws NullPointerException when byteArray
		// was never built.
		int id = byteArray.getByteAsInt(3); 
		NISessionID sessionID = null;
		try {
			// If the ID is rejected, the exception is logged and null is returned, so callers must
			// handle null.
			sessionID = new NISessionID(64, id);
		} catch (NIParameterInvalidServerException e) {
			logger.throwable(e);
		}
		return sessionID;
	}
		
	
	
	/** 
	 *   Return OOS track count for session
	 *
	 * @return OOS track count
	 */
	public long getOOSTracksForSession(){
		
		// Bytes 4 to 11 are read as one 8-byte big-endian count. This throws if no data is
		// available.
		long longAsTwoInts = byteArray.getLongValueFromBytes(4, 11);
		return longAsTwoInts;
	}
	

	
	
	/** 
	 *   Return FLC tracks left to copy. This is the number of uncopied tracks remaining in order to drive 
	 *   the copy operation of the last 256 MB CG.
	 *
	 * @return FLC tracks left to copy
	 */
	public long getFLCTracksLeftToCopy(){
		// Bytes 36 to 43 are read as one 8-byte count. This is unguarded like the other numeric
		// getters.
		long longAsTwoInts = byteArray.getLongValueFromBytes(36, 43);
		return longAsTwoInts;
	}
	
	

	
	/** 
	 *   Return FlashCopy Sequence Number for last CG attempted. 
	 *   This will be reset to zero when device is drained.
	 * @return sequence number as an unsigned value
	 */
	public long getLastCGFLCSequenceNumber(){
		
		// The mask turns the 4-byte value into an unsigned long, so 0xFFFFFFFF gives 4294967295
		// instead of -1.
		long longAsTwoInts = 0x00000000FFFFFFFFL & (byteArray.getIntValueFromBytes(44, 47));
		return longAsTwoInts;

	}

	
	/* toString */
	public String toString(){
		try{
			StringBuffer rep = new StringBuffer();
			rep.append("XDC Increment Status Results, x4A: \n");
			rep.append(super.toString() + "\n");
			
			// The session, count and sequence fields are printed only when the data is both
			// available and accessible. Otherwise the unguarded reads below could fail or print
			// meaningless values.
			if((dataAvailable)) {
				rep.append("Flag Byte 0: 0x");
				// The mask keeps a negative byte from sign-extending, so 0x80 prints as "80" and
				// not "ffffff80".
				int b0 = 0x000000FF & byteArray.extractByte(0);
				rep.append(Integer.toHexString(b0) + " \n");

				if(!inaccessibleData()){
					rep.append("Consistency Group Flags: 0x");
					int b1 = 0x000000FF & byteArray.extractByte(1);
					rep.append(Integer.toHexString(b1) + " \n");
					// A null session ID would throw here, and the catch below then returns
					// "ERROR".
					rep.append(this.getSessionID().toString() + "\n");
					long oos = byteArray.getLongValueFromBytes(4, 11);
					rep.append("Out Of Sync Tracks for Session: " + oos + "\n");
					long toCopy = byteArray.getLongValueFromBytes(36, 43);
					rep.append("Flash Copy Tracks Left to Copy: "  + toCopy  + "\n");
					long seqNum = 0x00000000FFFFFFFFL & (byteArray.getIntValueFromBytes(44, 47));
					// Casting back to int only narrows for hex formatting, and toHexString treats
					// the int as unsigned.
					rep.append("Flash Copy Sequence Number for last CG attempted: 0x" + Integer.toHexString((int)seqNum) + "\n");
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
