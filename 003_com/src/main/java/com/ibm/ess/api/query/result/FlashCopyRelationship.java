package com.ibm.ess.api.query.result;

import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ByteFunctions;

/**
 * Views one 40-byte entry in the FlashCopy response; every accessor adds the entry's offset to a
 * fixed position.
 */
public class FlashCopyRelationship
{


	//**********************************************************************************
	//  our data
	//**********************************************************************************
	
	private final byte[] responseData;
	private final int [] ccwInt;

	/**
	 * Each entry is 40 bytes, which is 10 ints; the two values must stay in step so byte and int
	 * offsets point at the same entry.
	 */
	private final int CCW_BYTES = 40;
	private final int CCW_INT = 10;

	private int incrementBytes;
	private int incrementInts;

	
	//********************************************************************
	// Returned Information
	//*********************************************************************
	
	private int peerLogicalSubsystem = -1;
	private int peerVolumeID = -1;
	private int sequenceNumber = -1;


	/**
	 * Constructor for FlashCopyRelationship.
	 * @param byte[] responseData
	 * @param int flashcopy relationship number n
	 */
	
    public FlashCopyRelationship(byte[] responseData, int n)
    {
    	
    	// information needed if we have more than 1 Relationship.
    	this.responseData = responseData;
    	
    	// For entry n = 2 the offsets are 80 bytes and 20 ints.
    	incrementBytes = (n * CCW_BYTES);
   		incrementInts = (n * CCW_INT);
    	
        // The full array is converted again for every relationship, so building many entries
        // redoes this conversion each time.
        ccwInt = ByteArrayConverter.buildIntArrayFromByteArray(responseData);
   
    }

    /**
     * Gets its peers logical subsystem (LSS) ID.
     * @return int  the peer LSS ID
     */
    public int getPeerLogicalSubsystem()
    {
    	// The fields are filled on every call from the response and are not cached.
    	peerLogicalSubsystem = ByteArrayConverter.convertByteToInt(getByteValue(16 + incrementBytes));
		return peerLogicalSubsystem;
    }

    /**
     * Gets its peer volume ID.
     * @return int  the peer volume ID
     */
    public int getPeerVolumeID()
    {   
    	peerVolumeID = ByteArrayConverter.convertByteToInt(getByteValue(17 + incrementBytes));
		return peerVolumeID;
    }

    /**
     * Indicates this is the source of FlashCopy relationship.
     * @return boolean
     */
    public boolean isSourceRelationship()
    {
    	// The bit is inverted: a clear bit 0 in byte 18 means this is the source.
    	return !(ByteFunctions.checkBitValue(getByteValue(18 + incrementBytes), 0));
    }

    /**
     * Indicates this is a full volume relationship.
     * @return boolean
     */
    public boolean isFullVolumeRelation()
    {
    	return (ByteFunctions.checkBitValue(getByteValue(18 + incrementBytes), 1));
    }

    /**
     * Indicates that a requested background copy has been performed.
     * @return boolean
     */
    public boolean isBackGroundCopyPerformed()
    {
    	return ByteFunctions.checkBitValue(getByteValue(18 + incrementBytes), 2);
    }

    /**
     * Indicates that a background copy is being actively performed.
     * @return boolean
     */
    public boolean isBackGroundCopyActivelyPerforming()
    {
    	return ByteFunctions.checkBitValue(getByteValue(18 + incrementBytes), 3);
    }

    /**
     * Indicates that an extent in a relationship is configured as a FlashCopy
     * persistent relationship.
     * @return boolean
     */
    public boolean isExtentsinPersistentFCRelationship()
    {
    	return ByteFunctions.checkBitValue(getByteValue(18 + incrementBytes), 4);
    }

    /**
     * Indicates the target extents is write protected.
     * @return boolean
     */
    public boolean isTargetExtentsWriteProtected()
    {
    	return ByteFunctions.checkBitValue(getByteValue(18 + incrementBytes), 5);
    }

    /**
     * Indicates that a FlashCopy validation is required.
     * @return boolean
     */
    public boolean isValidationRequired()
    {
    	return ByteFunctions.checkBitValue(getByteValue(18 + incrementBytes), 6);
    }

    /**
     * Indicates that the relationship is actively recording changes.
     * @return boolean
     */
    public boolean isChangeRecordingActive()
    {
    	return ByteFunctions.checkBitValue(getByteValue(18 + incrementBytes), 7);
    }

     /**
      * Indicates this is a revertible FlashCopy relationship.
      * @return boolean
      */
    public boolean isRevertibleRelation()
    {
    	return ByteFunctions.checkBitValue(getByteValue(19 + incrementBytes), 0);

    }

     /**
      * Indicates that no writes to the source are allowed.
      * @return boolean
      */
    public boolean isSourceWriteInhibited()
    {
    	return ByteFunctions.checkBitValue(getByteValue(19 + incrementBytes), 1);
    }

    /**
     * Gets the creation sequence number of the relationship.
     * @return int
     */
    public int getSequenceNumber()
    {
    	// Int 5 plus the entry's int offset covers bytes 20 to 23 of that entry.
    	sequenceNumber = ccwInt[5+ incrementInts];
		return sequenceNumber;
    }

    /**
     * Gets the target LSS SSID of the FlashCopy relationship.
     * @return int  the target LSS SSID
     */
    public int getTargetLogicalSubsytemSSID()
    {
    	byte upperByte =   getByteValue(24 + incrementBytes);
    	byte lowerByte =  getByteValue(25 + incrementBytes);
    	byte[] testbytes = new byte[2];
    	testbytes[0] = upperByte;
    	testbytes[1] = lowerByte;

		// Bytes 24 and 25 of the entry, with 24 as the upper byte.
		return (ByteArrayConverter.buildIntFromTwoBytes(testbytes));

    }
    /**
     * Gets the number of contiguous tracks in the relationship.
     * @return int  the number of contiguous tracks
     */
    public int getNumberofContigousTracks()
    {
    	return (ccwInt[7 + incrementInts]);
    }

    /**
     * A starting track number of the source volume in the track range
     * @return int  the source volume starting track number
     */
    public int getSourceStartExtent()
    {

    	return (ccwInt[8 + incrementInts]);
    }

    /**
     * Gets its target starting track number.
     * @return int  the target starting track number
     */
    public int getTargetStartExtent()
    {

    	return (ccwInt[9 + incrementInts]);
    }

    /**
     * The number of tracks remaining to be copied as reported through a query.
     * @return int  the number of tracks remaining to be copied
     */
    public int getNumberofTracksRemaining()
    {
    	// Int 10 is beyond the 10 ints of one entry, so it reads into the next entry's space; the
    	// last entry needs data past its 40 bytes.
    	return ccwInt[10 + incrementInts];
    }

    /**
     * Returns the percentage of tracks still to be copied.
     * Returns 0 if the relationship has no tracks.
     * @return double  percentage of tracks remaining
     */
    public double getPercentageLeft()
    {
    	double d;
    	int amtLeft = getNumberofTracksRemaining();
    	int amtTotal = getNumberofContigousTracks();
    	if (amtTotal == 0)
    		return 0;
    	// The value is cast to double before dividing so integer division does not truncate; 50
    	// left of 200 gives 25.0.
    	d = ((double) amtLeft / amtTotal) * 100;
    	return d;
    }

    /**
     * Gets  time of arrival of establish command for this relationship.
     * @return int
     */
    public int getEstablishedTimeForRelationship()
    {
    	return ccwInt[11+ incrementInts];
    }

    /**
     * Indicates most recent snapshot time value for a FlashCopy SE relationship.
     * @return int
     */
    public int getMostRecentSnapShotTime()
    {
    	return ccwInt[12 + incrementInts];
    }

    /**
     * Indicates an SE FlashCopy target.
     * @return boolean
     */
    public boolean isExtentSpaceEfficientTarget()
    {
    	return ByteFunctions.checkBitValue(getByteValue(19 + incrementBytes), 3);
    }

    /**
     * Indicates to fail in any situation that the target runs out of space.
     * @return boolean
     */
    public boolean isFailWhenTargetOutOfSpace()
    {
    	return ByteFunctions.checkBitValue(getByteValue(19 + incrementBytes),  4);
    }

    /**
	 * Indicates the relationship is in a failed state.
	 * @return boolean
	 */
	public boolean isInFailedState()
	{
		return ByteFunctions.checkBitValue(getByteValue(19 + incrementBytes), 5);
	}



	/**
	 * Gets byte value from responseData array.
	 * @param index of byte value
	 * @return byte value
	 */
    protected final byte getByteValue(int index)
    {
    	return responseData[index];   	
    }
    
    
}
