package com.ibm.ess.api.server.ds;

import com.ibm.ess.api.server.ESSAPIServer;
import com.ibm.ess.api.server.ICcwResultMonitor;
import com.ibm.ess.api.server.Logger;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ParameterConstants;

/**
 * Object which aggregates the results from ESSNI for a single ESS CI request
 * and converts them into the desired return values for the ESSAPI Server
 */
final class EssCiRequestResult implements ParameterConstants
{
	/** 
	 * The count of the number of results that have been completely processed
	 * for this request.  Once it equals the totalNumRequests then the request
	 * if completed and no more responses will be processed by this result object.
	 */
	private int processedResultCount = 0;

	/**
	 * True if all the requests that have been processed so far have had successful
	 * command calls.  If any one request failed, this turns to false and stays false
	 * for this result object.
	 */
	private boolean wasCommandSuccessful = true;

	/**
	 * The time this object was created
	 */
	private final long timeCreated;

	/**
	 * The ID of this request
	 */
	private final int requestID;

	/**
	 * The function type of this request
	 */
	private final int functionType;

	/**
	 * The total number of requests that this result is waiting for before
	 * it ends
	 */
	private final int totalNumRequests;

	/**
	 * The output that signified what was returned from the command,
	 * or null if nothing has been stored yet
	 */
	private byte[] resultOutput = null;

	/**
	 * The response builder being used 
	 */
	private final EssCiResponseBuilder responseBuilder;

	/**
	 * The device addresses that we're getting results for 
	 */
	private final int[] deviceAddresses;

	/**
	 * Constructor for a request result object
	 * @param requestID -- the ID that was generated for this request
	 * @param functionType -- the function type of this request
	 * @param totalNumRequests -- the total number of requests that we're waiting for 
	 * @param responseBuilder -- the response builder that we're using
	 * @param deviceAddresses -- the device addresses that we're going to be getting 
	 *        results back from
	 */
	public EssCiRequestResult(int requestID, int functionType, 
		int totalNumRequests, EssCiResponseBuilder responseBuilder, 
		int[] deviceAddresses)
	{
		// Fields are set here; responses and the timeout checker may later call the synchronized
		// methods from different threads.
		this.processedResultCount = 0;
		this.wasCommandSuccessful = true;
		this.timeCreated = System.currentTimeMillis();
		this.requestID = requestID;
		this.functionType = functionType;
		this.totalNumRequests = totalNumRequests;
		this.responseBuilder = responseBuilder;
		if (deviceAddresses == null) {
			this.deviceAddresses = new int[0];
		}
		else {
			this.deviceAddresses = deviceAddresses;
		}

		//For function type 1 the result output array is created up front
		if (functionType == 1)
		{
			// Command results keep a per-device error layout. Other types get an array only if an
			// error or timeout happens, and a query success replaces it with the device output.
			resultOutput = createSenseDataResult();
		}
	}

	/**
	 * Creates the result array that will contain the sense data from the command
	 * @return an array for storing the results from multiple devices, one for each device
	 */
	private final byte[] createSenseDataResult()
	{
		// 8192 bytes gives 256 slots of 32 bytes each, one per device address 0-255.
		return new byte[8192];
	}

	/** 
	 * Indicates that the request of the device was returned as a full success
	 * @param deviceAddress the ESS address of the device that has been
	 *        marked as successful
	 */
	public synchronized void requestCommandWasSuccessful(int deviceAddress)
	{
		if (isRequestCompleted()) 
		{
			Logger.error(this, "requestCommandWasSuccessful(int)", "The result has already been completed: "+
				" deviceAddress=0x"+Integer.toHexString(deviceAddress));
			return;
		}
		// The device address is ignored; success only advances the completion count.
		resultCompleted(true);
	}

	/** 
	 * Called when the query was successful and returned a result and populates
	 * the result with the result output from the request
	 * @param deviceAddress the ESS address of the device that has been
	 *        marked as successful
	 * @param resultOutput the byte array containing the values that were returned 
	 *        from the device
	 */
	public synchronized void requestQueryWasSuccessful(int deviceAddress, byte[] resultOutput)
	{
		if (isRequestCompleted()) 
		{
			Logger.error(this, "requestQueryWasSuccessful(int,byte[])", "The result has already been completed: "+
				" deviceAddress=0x"+Integer.toHexString(deviceAddress));
			return;
		}
		// The whole output is replaced, so error slots written earlier for other devices are lost.
		this.resultOutput = resultOutput;
		resultCompleted(true);
	}

	/** 
	 * Called when the command or query had an error without sense data;
	 * this simply updates the result with the applicable error code
	 * @param deviceAddress the ESS address of the device that had the error;
	 *        this selects the position in the array where the error code is placed 
	 * @param errorCode the error code that was returned by the device
	 */
	public synchronized void requestHadError(int deviceAddress, int errorCode)
	{
		// Responses that arrive after completion, including those after a forced timeout, are
		// logged and dropped.
		if (isRequestCompleted()) 
		{
			Logger.error(this, "requestHadError(int,int)", "The result has already been completed: "+
				" deviceAddress=0x"+Integer.toHexString(deviceAddress)+", errorCode=0x"+Integer.toHexString(errorCode));
		}
		else 
		{
			//Create the result output if it currently doesn't exist
			if (resultOutput == null) {
				resultOutput = createSenseDataResult();
			}

			//Store the error code in the result output array; the
			//output data for errors is a magic word followed by the error code
			if (deviceAddress < 0) {
				// A negative address is taken as a signed byte and widened to 0-255.
				deviceAddress = ByteArrayConverter.convertByteToInt((byte)deviceAddress);
			}
			// Address 256 passes this check, but its offset of 8192 is past the end of the array,
			// so arraycopy throws.
			if (deviceAddress < 0 || deviceAddress > 256)
			{
				Logger.fatal(this, "requestHadError(int,int)", "The deviceAddress of 0x"+Integer.toHexString(deviceAddress)+" was an invalid device number: "+
					"errorCode=0x"+Integer.toHexString(errorCode));
				resultCompleted(false);
			}
			else 
			{
				// Each slot is 8 bytes: a marker word followed by the error code, written at
				// deviceAddress * 32.
				final byte[] intByteArray = ByteArrayConverter.buildByteArrayFromIntArray(
					new int[]{-318841683, errorCode});
				System.arraycopy(intByteArray, 0, resultOutput, deviceAddress * 32, intByteArray.length);
				resultCompleted(false);
			}
		}
	}

	/** 
	 * Called when the command or query had an error and there's sense data in the result,
	 * which has to be populated into the return result stream
	 * @param deviceAddress the ESS address of the device that had the error;
	 *        this also describes the starting position
	 *        in the array that the sense data should be placed
	 * @param senseData the byte array containing the sense data values that were returned 
	 *        from the device when the failure occurred
	 * @param errorCode the error code that was returned in the SCSI command
	 */
	public synchronized void requestHadSenseData(int deviceAddress, 
		byte[] senseData, int errorCode)
	{
		if (isRequestCompleted()) 
		{
			Logger.error(this, "requestHadSenseData(int,byte[],int)", "The result has already been completed: "+
				" deviceAddress=0x"+Integer.toHexString(deviceAddress)+", errorCode=0x"+Integer.toHexString(errorCode));
		}
		else
		{
			//Make sure we have sense data for this result
			if (senseData == null)
			{
				Logger.error(this, "requestHadSenseData(int,byte[],int)", "The senseData was null for deviceAddress 0x"+Integer.toHexString(deviceAddress)+": "+
					"errorCode=0x"+Integer.toHexString(errorCode));
				// Falls back to a plain error so that the device still counts toward completion.
				requestHadError(deviceAddress, errorCode);
			}
			else 
			{
				//Create the result output if it currently doesn't exist
				if (resultOutput == null) {
					resultOutput = createSenseDataResult();
				}

				//Copy up to 32 bytes of sense data into the slot for this device
				if (deviceAddress < 0) {
					deviceAddress = ByteArrayConverter.convertByteToInt((byte)deviceAddress);
				}
				// Sense data longer than 32 bytes is cut to fit one device slot.
				final int senseDataLength = (senseData.length < 32) ? senseData.length : 32;
				if (deviceAddress < 0 || deviceAddress > 256)
				{
					Logger.fatal(this, "requestHadSenseData(int,byte[],int)", "The deviceAddress of 0x"+Integer.toHexString(deviceAddress)+" was an invalid device number: "+
						"errorCode=0x"+Integer.toHexString(errorCode));
					resultCompleted(false);
				}
				else {
					System.arraycopy(senseData, 0, resultOutput, deviceAddress * 32, senseDataLength);
					resultCompleted(false);
				}
			}
		}
	}

	/**
	 * Increments the count that this request has received another result
	 * for a sub-request which is part of this result
	 * @param wasSuccessful -- true if the result that was received was 
	 *        successful, false if any error was returned
	 */
	private synchronized void resultCompleted(boolean wasSuccessful)
	{
		processedResultCount++;
		if (wasSuccessful == false) {
			wasCommandSuccessful = false;
		}
		
		//If this was the last result for this number of total requests
		//then report the status of the completed request
		if (isRequestCompleted())
		{
			ICcwResultMonitor ccwResultMonitor = null;
			// The monitor gets only 0 or 1; the detailed codes stay in resultOutput.
			int errorCode = wasCommandSuccessful ? 0 : 1;
			int resultSize = resultOutput == null ? 0 : resultOutput.length;

			ccwResultMonitor = ESSAPIServer.getResultMonitor();
			if (ccwResultMonitor != null) {
				ccwResultMonitor.reportStatus(errorCode, requestID, 0, resultSize);
			}
			else {
				Logger.fatal(this, "resultCompleted(boolean)", "The CCW result monitor is null; this should never happen");
			}
		}
	}

	public synchronized boolean isRequestCompleted()
	{
		// Uses >=, so extra responses or the forced count in timeoutRequest still read as
		// complete.
		return (processedResultCount >= totalNumRequests);
	}

	/**
	 * Checks to see if the request has timed out or not
	 * @return true if the request has not completed and is older
	 *         than the command timeout
	 */
	public synchronized boolean hasRequestTimedOut()
	{
		// Measured from construction, not from the send, so time spent waiting on the send lock
		// counts toward the timeout.
		return (isRequestCompleted() == false) && 
				(System.currentTimeMillis() - timeCreated > ESSAPIServer.COMMAND_TIMEOUT_MS);
	}

	/**
	 * Checks to see if the request should be timed out, and if so, fails the
	 * devices that have not responded with error code 131
	 * @return true if the request has timed out and was failed by this method
	 */
	public synchronized boolean timeoutRequest()
	{
		if (hasRequestTimedOut() == false) {
			return false;
		}
		else {
			//Create the error output if not already created
			if (resultOutput == null) {
				resultOutput = createSenseDataResult();
			}

			//Fail each device of this request that has not responded yet
			final int numDeviceAddresses = deviceAddresses.length;
			for (int i=0; i < numDeviceAddresses; i++) 
			{
				try {
					//Check if this device was failed already; skip it if it was
					if (resultOutput[deviceAddresses[i] * 32] == 0) {
						requestHadError(deviceAddresses[i], 131);
					}
				}
				catch(ArrayIndexOutOfBoundsException e)
				{
					Logger.error(this, "timeoutRequest()", "ArrayIndexOutOfBoundsException occured "+
						"failing of deviceAddress "+deviceAddresses[i]+"; failing request for this device address");
					Logger.exception(this, "timeoutRequest()", e);
					resultCompleted(false);
				}
			}

			//If the result is still not done after failing each requested device, then
			//force the result into a completed state
			if (isRequestCompleted() == false) 
			{
				Logger.fatal(this, "timeoutRequest()", "Request result has still not completed after failing all " +
					"devices that have not responded; forcing the failure of the request");
				// Sweeps every slot 0-254; each requestHadError call stops acting once the count
				// is reached.
				for (int i=0; i < 255; i++) 
				{
					try {
						//Check if this device was failed already; skip it if it was
						if (resultOutput[i * 32] == 0) {
							requestHadError(i, 131);
						}
					}
					catch(ArrayIndexOutOfBoundsException e)
					{
						Logger.error(this, "timeoutRequest()", "ArrayIndexOutOfBoundsException occured "+
							"forcing the failure of deviceAddress "+i+"; failing request for this device address");
						Logger.exception(this, "timeoutRequest()", e);
						resultCompleted(false);
					}
				}

				//Set the number of devices that have been processed to the number of total requests so that 
				//it goes straight into a completed state and returns the error to the user
				if (isRequestCompleted() == false) 
				{
					processedResultCount = this.totalNumRequests;
					resultCompleted(false);
				}
			}

			//Return true because this request has been timed out
			return true;
		}
	}


	/**
	 * Gets the data that was returned from the device
	 * @return the resultOutput byte array
	 */
	public synchronized byte[] getResultOutput() {
		// Returns the live array rather than a copy.
		return resultOutput;
	}
}
