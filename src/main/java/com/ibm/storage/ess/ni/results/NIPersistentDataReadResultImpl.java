package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIPersistentDataReadResult;

/**
 * This class represents the results returned by the persistent data selection
 * read method of the Application API.
 */
public class NIPersistentDataReadResultImpl
	extends NIResultImpl
	implements NIPersistentDataReadResult {

	private static final long serialVersionUID = 1L;

    /**
     * All fields are final, and the byte array is kept by reference, so anyone who holds it can
     * still change the stored data.
     */
    private final String   index;
    private final boolean  recoverable;
    private final byte[]   data;

	 /**
	  * Constructor
	  *
	  * @param success     Indicator of whether the operation was successful.
	  * @param errorCode   An error code if the result was an error.
	  * @param index       The index associated with the data read from the device.
	  * @param recoverable Indicates whether the device can recover the data.
	  * @param data        The data that was read.
	  */
	 public NIPersistentDataReadResultImpl(
		boolean success,
		long errorCode,
		String index,
	boolean recoverable,
	byte[] data) {
		 super(success,errorCode);
		 this.index = index;
		 this.recoverable = recoverable;
		 // The array is not copied, and getData hands back this same array.
		 this.data  = data;
		 }

	 /**
	  * Return the index associated with the data read from the device.
	  */
  public String getIndex() {return index;}

	 /**
	  * Return an indicator of whether the device can recover the data.
	  */
  public boolean isRecoverable() {return recoverable;}

	 /**
	  * Return the data that was read.
	  */
  public byte[] getData() {return data;}
    
}
