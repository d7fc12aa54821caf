package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIPersistentDataWriteResult;

/**
 * This class represents the results returned by the persistent data selection
 * write method of the Application API.
 */
public class NIPersistentDataWriteResultImpl
	extends NIResultImpl
	implements NIPersistentDataWriteResult {

	private static final long serialVersionUID = 1L;

    /**
     * Index returned unchanged from the write; it may be null.
     */
    private final String index;

    /**
	 * Constructor
	 *
	 * @param success     Indicator of whether the operation was successful.
	 * @param errorCode   An error code if the result was an error.
	 * @param index       The index associated with the data written to the device.
	 */
	public NIPersistentDataWriteResultImpl(
								  boolean success,
						   long errorCode,
                           String index) 
    {
		super(success,errorCode);
        this.index = index;
    }

	 /**
	 * Return the index associated with the data written to the device.
	 */
    public String getIndex() { return index; }
    
}
