package com.ibm.ess.api.client;

import com.ibm.ess.api.sense.ControlUnitSense;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ReturnCodeConstants;

/**
 * <tt>CCWReturn</tt> is the base class which handles the return of the data
 * of a command.
 * CCWReturn will be extended for all the classes that has data being returned.
 */
public abstract class CCWReturn implements ReturnCodeConstants {
   public static final int SENSE_DATA_INT_LENGTH = 8;  
   /**
    * Each volume's sense data takes 8 ints, which is 32 bytes.
    */
   public static final int SENSE_DATA_BYTE_LENGTH = 4*SENSE_DATA_INT_LENGTH;
   /**
    * The return code of the command.
    */
   private int    returnCode;
   /**
    * The response data of the command.
    */
   private final byte[] responseData;
  /**
    * Constructor for subclasses of CCWReturn.
    *
    * @param returnCode                                  - The return code of the command.
    * @param responseData                               - The response data of the command.
    *
    */
   public CCWReturn(int  returnCode, byte[] responseData) {
      this.responseData  = responseData;
      this.returnCode   =  returnCode;
   }
     /**
    * Constructor for subclasses of CCWReturn for commands that have no response data.
    *
    * @param returnCode                                  - The return code of the command.
    *
    */
   public CCWReturn(int  returnCode) {
      this.responseData  = new byte[0];
      this.returnCode   =  returnCode;
   }
   public final int 			  getReturnCode(){
      return returnCode;
   }
   public final byte[] 		  getResponseData(){
      return responseData;
   }   
   /**
    * Returns TRUE if the return code is 0, or if there is valid sense data
    * for this volume that does not contain any sense data.
    * @param volumeNumber Index of volume response was based in batch of volumes
    * @return boolean
    */
   public final boolean volumeSuccessful(int volumeNumber) {
      boolean 	successfulCommand = false;
      if(getReturnCode() == 0)
         successfulCommand = true;
      else {
         // Both checks are needed: a nonzero return code counts as success for a volume only when
         // that volume's 32-byte slot is present in the response and holds no sense data.
         if (validSenseDataForVolume(volumeNumber) && validVolumeNumber(volumeNumber)) {
            final byte[] senseData = getSenseData(volumeNumber);
            if (senseData == null) successfulCommand = false;
            else {
               successfulCommand = !ControlUnitSense.containsSenseData(senseData);
            }
         }
         else
            successfulCommand = false;
      }
      return successfulCommand;
    }
    /**
     * Return true if this volume number is within the range of valid volume numbers.
     * @param volumeNumber The volume to check
     * @return true if the volume number is valid
     */
    private boolean validVolumeNumber(int volumeNumber) {
        // Volume numbers are limited to the range 0 to 255 inclusive.
        return	(volumeNumber >= 0 && volumeNumber <= 255);
    }
    /**
     * Verifies that response data was returned before attempting
     * to interrogate it for the input volumeNumber.  If no response data
     * return false => verification failed
     * @param volumeNumber The volume to check
     * @return true verification OK.
     */
    private boolean validSenseDataForVolume(int volumeNumber) {
        final byte[] localResponseData = getResponseData();
        if (localResponseData == null) return	false;
        else {
        // The response must reach the end of this volume's slot. For example, volume 2 needs at
        // least 96 bytes.
        return	(validVolumeNumber(volumeNumber) 
				&& localResponseData.length >= SENSE_DATA_BYTE_LENGTH*(volumeNumber+1));
        }
    }

    /**
    * Return a copy of the server sense data associated with the input volume
    * number.
    * @param volumeNumber The volume to check
    * @return byte[] sense data associated with the volume
    *    or null if it does not exist
    */
	public final byte[] getSenseData(int volumeNumber)  {
		// The array has the sense data of each volume one after another
		final byte[] localResponseData = getResponseData();
		// This returns null when the response is null, too short, or the volume number is out of
		// range.
		if (!validSenseDataForVolume(volumeNumber)) return null;
		else {
            // The slot is copied so callers cannot change responseData through the returned array.
            final byte[] cloneOfSenseData = new byte[SENSE_DATA_BYTE_LENGTH];
			// Volume n starts at n*32, e.g. volume 3 starts at byte 96.
			final int  startingIndexOfClone = volumeNumber * SENSE_DATA_BYTE_LENGTH;
			System.arraycopy
            (localResponseData, startingIndexOfClone,
              cloneOfSenseData, 0, SENSE_DATA_BYTE_LENGTH);
			return cloneOfSenseData;
        }
    }
    /**
    * Return the string representation of the sense data associated with this
    * volume in the volume group.
    * @param volumeNumber The volume to check
    * @return The string representation of the sense data associated with this
    * volume in the volume group.
    */
    public final String getSenseDataString(int volumeNumber)  {
        final byte[] localSenseData = getSenseData(volumeNumber);
        if (localSenseData == null) return null;
        else return ByteArrayConverter.buildSenseDataString(localSenseData);
    }
    /**
    * Return the hex character representation as a string of the values in 
    * the input.
    *
    * @param ints integer values to turn into hex representation.
    * @return The hex character representation the input values in a string.
    */
    public final static String buildSenseDataString(int[] ints) {
        return ByteArrayConverter.buildSenseDataString(ints);
    }
    /**
     * Set the return code for this CCWReturn.  This method
     * is for CCWReturns that can be directly changed for special
     * error handling.
     */
    public void setReturnCode (int newReturnCode ) {
        this.returnCode = newReturnCode;
    }
}
