package com.ibm.ess.api.server.ds;

import com.ibm.ess.api.server.Logger;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ParameterConstants;
import com.ibm.storage.ess.ni.agent.sfiserver.common.NIPathingReturnCodes;
import com.ibm.storage.ess.ni.agent.sfiserver.common.NIResponseData;
import com.ibm.storage.ess.ni.agent.sfiserver.common.NIResultsBuilder;

import java.util.Map;

/**
 * Implementation of the EssNI response handler for the ESS CI interface
 */
final class EssCiResponseBuilder implements NIResultsBuilder, ParameterConstants
{
	private final Map requestResultMap;
	/**
	 * Written by close() and read by the NI table without synchronization.
	 */
	private boolean isBuilderComplete = false;
	private final EssCiCommandHandler ciCommandHandler;

	/**
	 * The tagID of a current command that is marked as a sync command and is waiting for 
	 * a result to return -- we know we have to notify the client side as soon as we get 
	 * a call from the server with this tag ID 
	 */
	private int syncCommandID = -1;

	/**
	 * The tag ID of the command handler this builder belongs to
	 */
	private final int tagId;	
	
	/**
	 * Request counter; only reset in the constructor
	 */
	private int requestCounter = 0; 

	/**
	 * Constructor for an ESS CI Response Builder
	 * @param ciCommandHandler -- the command handler that requestResult belong to and will notify when a sync command finishes
	 * @param requestResultMap -- a map of request ids to EssCiRequestResult objects, 
	 *                            which will be populated with result values as they 
	 *                            come back from ESS 
	 * @param tagId -- the tag ID of the command handler
	 */
	public EssCiResponseBuilder(EssCiCommandHandler ciCommandHandler, 
		Map requestResultMap, int tagId)
	{
		this.ciCommandHandler = ciCommandHandler;
		this.requestResultMap = requestResultMap;
		this.tagId = tagId;
		this.requestCounter = 0;
		this.isBuilderComplete = false;
	}

	/**
	 * Sets the current sync command ID that the response builder is expecting next; once 
	 * the next request is returned that returns with this sync command ID then the 
	 * response builder will notify the ciCommandHandler that the sync request finished
	 * @param syncCommandID -- ID of the tag that is to notify when it completes
	 */
	protected final synchronized void setSyncCommand(int syncCommandID) {
		// Only one sync tag is tracked at a time; a new call replaces the old one.
		this.syncCommandID = syncCommandID;
	}

	/**
	 * Closes the response builder so that the IOU can complete
	 */
	public final void close() {
		this.isBuilderComplete = true;
	}

	/**
	 * Builds the results for ESSNI
	 * 
	 * Handles the response data returned from ESS NI and updates the
	 * matching request results
	 */
	public void buildResults(NIResponseData nirespdata) 
	{
		int errorCode;
		
		try 
		{
			Logger.entry(this, "buildResults(NIResponseData)", 
				"Enter with NIResponseData: "+nirespdata.toString());
			
			// Every packet from the owning handler carries the same tag, so during a sync wait the
			// first response that arrives, sync or not, releases the waiter.
			final int tagID = nirespdata.getPaIoctlTagID();

			//Notify the sync command if its ID corresponds with the tag ID 
			//of the response we're getting results for 
			synchronized(this) 
			{
				if (syncCommandID == tagID)
				{
					ciCommandHandler.notifySyncCommand(syncCommandID);
					syncCommandID = -1;
				}
			}
			

			EssCiRequestResult requestResult;
			Integer requestKey;

			
			//Keep looping until we have processed all the DSI records that have been returned for this ioctl structure
			final int numberNIRequests = nirespdata.getIntValueFromByteArray(nirespdata.getIndexToNumberOfRequests(), 1);
			int i = 0;
			// The loop body always runs once, even when the reported count is 0.
			do
			{
				//Calculate the base offset of the data in the payload array
				final int baseOffset = nirespdata.getIndexToEssniData();
				
				//Retrieves the values of the data in the pathing structure
				final int requestCounter = nirespdata.getIntValueFromByteArray(baseOffset + EssCiCommandHandler.PATHING_STRUCT_REQUEST_COUNT_INDEX, EssCiCommandHandler.PATHING_STRUCT_REQUEST_COUNT_LENGTH);
				final int requestID = nirespdata.getIntValueFromByteArray(baseOffset + EssCiCommandHandler.PATHING_STRUCT_REQUEST_ID_INDEX, EssCiCommandHandler.PATHING_STRUCT_REQUEST_ID_LENGTH);
				final int totalNumRequests = nirespdata.getIntValueFromByteArray(baseOffset + EssCiCommandHandler.PATHING_STRUCT_TOTAL_NUM_REQUESTS_INDEX, EssCiCommandHandler.PATHING_STRUCT_TOTAL_NUM_REQUESTS_LENGTH);
				final int functionType = nirespdata.getIntValueFromByteArray(baseOffset + EssCiCommandHandler.PATHING_STRUCT_FUNCTION_TYPE_INDEX, EssCiCommandHandler.PATHING_STRUCT_FUNCTION_TYPE_LENGTH);
				final int deviceNumber = nirespdata.getDevice();
				
				if (Logger.debugEnabled()) 
				{
					Logger.debug(this, "buildResults(NIResponseData)", "EssNiData: "+
						"requestCounter="+requestCounter+", "+
						"requestID="+requestID+", "+
						"totalNumRequests="+totalNumRequests+", "+
						"functionType="+functionType+", "+
						"deviceAddress="+deviceNumber+", "+
						"tagID="+tagID);
				}

				
				//Look up the result for this request ID, creating it if it doesn't exist yet
				requestKey = new Integer(requestID);
				if (requestResultMap.containsKey(requestKey) == false)
				{
					// A response that arrives after its result was removed creates a new entry
					// with no device addresses; nothing in this class removes it again.
					requestResult = new EssCiRequestResult(requestID, functionType, totalNumRequests,
						this, new int[0]);
					requestResultMap.put(requestKey, requestResult);
					Logger.debug(this, "buildResults()", "New request result created: "+
						" requestID="+requestID+
						", functionType="+functionType+
						", totalNumRequests="+totalNumRequests);
				}
				else {
					requestResult = (EssCiRequestResult)requestResultMap.get(requestKey);
				}
				
				//Check to see if this was a success or a failure
				if (nirespdata.wasCommandSuccessful() == false)
				{
					errorCode = nirespdata.getErrorCode();
					requestResult.requestHadError(deviceNumber, errorCode);
					Logger.warn(this, "buildResults()", "Command failure: "+
						"requestID="+requestID+", "+
						"deviceAddress="+deviceNumber+", "+
						"errorCode=0x"+Integer.toHexString(errorCode));
				}
				else 
				{
					//Check to see if the command wasn't actually a successfully processed response
					final NIPathingReturnCodes returnCode = new NIPathingReturnCodes(nirespdata.getPaIoctlReturnCode());
					// An IOCTL can succeed at the command level while the pathing return code
					// still marks a failure.
					if (returnCode.isResponseSuccessful() == false)
					{
						//Check to see if this failure request has sense data associated with it; if not 
						//then we can simple set the error response to the error code associated with the ioctl return code
						if (returnCode.doesErrorHaveSenseData())
						{
							//We got a failure but it includes sense data too
							final byte[] senseData = nirespdata.getSenseData(32);
							errorCode = nirespdata.getErrorCode();
							requestResult.requestHadSenseData(nirespdata.getDevice(), senseData, errorCode);
							final String senseDataString = ByteArrayConverter.buildSenseDataString(senseData);
							Logger.info(this, "buildResults()", "Error with sense data: "+
								"requestID="+requestID+", "+
								"deviceAddress="+deviceNumber+", "+
								"senseStr="+senseDataString+", "+
								"errorCode=0x"+Integer.toHexString(errorCode));
						}
						else 
						{
							//We got a failure but don't have sense data, so the error response for the request 
							//is just whatever was the error code returned from the failure of this request
							errorCode = returnCode.getErrorCode();
							requestResult.requestHadError(nirespdata.getDevice(), errorCode);
							Logger.warn(this, "buildResults()", "Pathing error: "+
								"requestID="+requestID+", "+
								"deviceAddress="+deviceNumber+", "+
								"errorCode=0x"+Integer.toHexString(errorCode));
						}
					}
					else 
					{
						//Process the result depending upon the function type of the request
						if (functionType == 1)
						{
							// Function type 1 is a command; every other type is treated as a query
							// whose output data is stored.
							requestResult.requestCommandWasSuccessful(nirespdata.getDevice());
						}
						else 
						{
							//Update the result for the request with the output data that was just returned
							requestResult.requestQueryWasSuccessful(nirespdata.getDevice(), nirespdata.getOutputDataArray());
						}
					}
					
				}
			} while (++i < numberNIRequests && nirespdata.getNextResponse());
			
			Logger.exit(this, "buildResults(NIResponseData)", 
				"Exit with NIResponseData: "+nirespdata.toString());
		}
		
		catch (Throwable e)
		{
			// All errors are swallowed, so one bad record can leave the rest of the batch
			// unprocessed.
			Logger.exception(this, "buildResults(NIResponseData):FATAL_EXCEPTION", e);
		}
	}

	/**
	 * The NI table sees completion only after close().
	 */
	public final boolean resultsComplete() {
		return isBuilderComplete;
	}
		
	public final Object getResults() {
		// Results are passed through requestResultMap, not through this return value.
		return new Object();
	}
}
