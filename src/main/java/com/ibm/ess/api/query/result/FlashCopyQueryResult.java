package com.ibm.ess.api.query.result;

import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ByteFunctions;

public final class FlashCopyQueryResult extends ReadSubSystemDataResult
{


    private FlashCopyRelationship[] fcRelationships = null;

    private boolean isRelationshipsCreated = false;

    private final int [] ccwInt;


    /**
     * Constructor for FlashCopyQueryResult.
     * @param returnCode int
     * @param responseData byte[]
     */
    public FlashCopyQueryResult(int returnCode, byte[] responseData)
    {
        super(returnCode, responseData);
        // The whole response is read as ints, so int index k covers bytes 4k to 4k+3.
        ccwInt = ByteArrayConverter.buildIntArrayFromByteArray(responseData);
        // The array is sized here, but its elements stay null until getRelationships fills them.
        fcRelationships = new FlashCopyRelationship[getNumOfFCRelationships()];
    }

    /**
     * Indicates that the returned data is truncated.
	 * @return boolean
	 */
	public boolean isDataTruncated()
	{
		// Byte 5 holds the header flags: bit 0 truncated, 1 inaccessible, 3 phase one, 4 FC
		// target, 5 long busy.
		return ByteFunctions.checkBitValue(getByteValue(5), 0);
	}

     /**
      * Indicates that data is inaccessible
      * @return boolean
      */
    public boolean isDataInAccessible()
    {
    	return ByteFunctions.checkBitValue(getByteValue(5), 1);
    }

    /**
     * Indicates phase-one FlashCopy relationships exist within the data
     * otherwise phase-two FlashCopy relationship exists.
     * @return boolean
     */
    public boolean isPhaseOneFCRelationShip()
    {
    	return ByteFunctions.checkBitValue(getByteValue(5), 3);
    }

    /**
     * Indicates the extent is a FC target.
     * @return boolean
     */
    public boolean isFCTarget()
    {
    	return ByteFunctions.checkBitValue(getByteValue(5), 4);
    }

    /**
     * Indicates the LSS is busy due to prolonged FC activity.
     * @return boolean
     */
    public boolean isLongBusy()
    {
    	return ByteFunctions.checkBitValue(getByteValue(5), 5);
    }

    /**
     * Gets total number of extents returned with the data.
     * @return int The number of extents returned in the data.
     */
    public int getNumOfEntriesExtents()
    {
    	// Int 0 covers bytes 0 to 3.
    	return (ccwInt[0]);
   }

    /**
     * Gets total number of all FC relationships returned with the data.
     * @return int  The number of flash copy relationships returned in the data.
     */
    public int getNumOfFCRelationships()
    {
    	// A nonzero return code gives a count of 0, so no relationships are built for a failed
    	// call.
    	if (getReturnCode() != 0)
    		return 0;

    	// Int 2 covers bytes 8 to 11.
    	return (ccwInt[2]);
   }

    /**
     * Gets an extent track number used to continue reading the FC relationship data.
     * @return int  The track number.
     */
    public int getContinuationTrack()
    {
    	return ccwInt[3];
    }

    /**
     * Create FlashCopyRelationships object data.
     */
    private void buildFCRelationshipObject()
    {
        // When the count is 0 the loop does nothing and an empty array is returned.
        int length = fcRelationships.length;

        if (getResponseData() == null) {
            System.out.println(" responseData are null");
            return;
        }
        for (int i = 0; i < length; i++) {
           // Each relationship reads the full response and uses its own index to find its 40-byte
           // entry.
           fcRelationships[i] = new FlashCopyRelationship(getResponseData(), i);

        }
    }


    /**
     * Gets all FC relationships.
     * Returns an array of all FlashCopyRelationship objects.
     * @return FlashCopyRelationship  the FC relationships with their attributes
     */
    public FlashCopyRelationship[] getRelationships()
    {   if (!(isRelationshipsCreated))  {
    	   buildFCRelationshipObject();
           isRelationshipsCreated = true;
    	 }
    	return fcRelationships;
    }

    /**
     * Gets byte value from responseData array.
     * @param index of byte value
     * @return byte value
     */
    protected final byte getByteValue(int index)
    {
    	return getResponseData()[index];   	
    }
     
}
