package com.ibm.ess.api.server.ds;

import com.ibm.ess.api.server.ESSAPIServer;
import com.ibm.ess.api.server.ICommandHandler;
import com.ibm.ess.api.server.Logger;
import com.ibm.ess.api.tools.ByteFunctions;
import com.ibm.ess.api.tools.ConcurrentRefreshCache;
import com.ibm.storage.ess.ni.agent.sfiserver.ci.NICpssddInterface;
import com.ibm.storage.ess.ni.agent.sfiserver.common.NIOutstandingRequestTable;
import com.ibm.storage.ess.ni.agent.sfiserver.common.NIPabsByteOS;
import com.ibm.storage.ess.ni.application.results.NICopyResult;
import com.ibm.storage.ess.ni.iou.NIEscrow;
import com.ibm.storage.ess.ni.iou.NIEscrowFactory;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * The ESSNI Command Handler implementation for communicating with 
 * the ESSNI Comm CI Interface.  Performs the IOCTL commands to 
 * send the PABIs to ESSNI.  Uses a response builder to create/manage the 
 * responses from ESSNI when data is returned.
 */
final class EssCiCommandHandler implements ICommandHandler {
	
	//Layout of the structure that is exchanged for the ESS NI pathing commands,
	//which is used in the ESS NI response
	public static final int PATHING_STRUCT_REQUEST_COUNT_INDEX = 0;
	/**
	 * Bytes 0-3 hold the running CCW index, which is rewritten before each CCW is added; bytes 4-7
	 * hold the request ID that the response builder uses to find the result object.
	 */
	public static final int PATHING_STRUCT_REQUEST_COUNT_LENGTH = 4;
	public static final int PATHING_STRUCT_REQUEST_ID_INDEX = 4;
	public static final int PATHING_STRUCT_REQUEST_ID_LENGTH = 4;
	/**
	 * Two bytes, so a request count above 65535 cannot be carried in the pathing structure.
	 */
	public static final int PATHING_STRUCT_TOTAL_NUM_REQUESTS_INDEX = 8;
	public static final int PATHING_STRUCT_TOTAL_NUM_REQUESTS_LENGTH = 2;
	/**
	 * One byte; the response builder reads it back to decide between command and query handling.
	 */
	public static final int PATHING_STRUCT_FUNCTION_TYPE_INDEX = 10;
	public static final int PATHING_STRUCT_FUNCTION_TYPE_LENGTH = 1;

	//Timeout (50 years) for the IOU registered in the outstanding request table
	private static final long ORT_TIMEOUT_VALUE = 3600000l * 24 * 365 * 50;
	/**
	 * Record type passed to every NIPabsByteOS packet built by this handler.
	 */
	private static final int CCW_TYPE = 0xf7;
	/**
	 * Upper bound on the number of CCWs packed into one IOCTL send when a small buffer is used.
	 */
	private static final int MAX_CCW_GROUP_SIZE = 32;				
	private static final boolean LARGE_BUFFER_REQUESTED = true;
	private static final boolean SMALL_BUFFER_REQUESTED = false;
	
	/**
	 * Suborder codes whose CCWs need a large buffer; each of these is sent alone in its own
	 * packet.
	 */
	protected static final int[] CCW_LARGE_BUFFER_SIZE = new int[] {
		0x18,
	};

	//The size of the pathing structure that is generated for each essni request being made
	private static final int ESSNI_PATHING_STRUCT_SIZE = 16;

	//The CI interface used for communicating with the ESS NI Comm-level
	private final NICpssddInterface ciInterface = NICpssddInterface.getInstance();

	//The IOU table used for accessing the ESS NI outstanding request list
	private final NIOutstandingRequestTable outstandingRequestTable = NIOutstandingRequestTable.getInstance();

	//The CI response builder for building the results from ESS NI queries 
	private final EssCiResponseBuilder responseBuilder;

	//Tracks all of the results for any requests that are outstanding and allows us to 
	//update these result objects as we get responses for any ESS Commands
	private final Map requestResultMap;

	//Generates new request ids that are sent to the Comm level to associate
	//a given result to a unique ID
	private final RequestIDGenerator requestIDGenerator = new RequestIDGenerator();

	//A cache used for sync commands (DS Invokes) to pause on until the command completes
	private final ConcurrentRefreshCache syncCommandCompleted = new ConcurrentRefreshCache();

	//The IOU object that is registered with the OutstandingRequestTable for a given command request
	private final NIEscrow escrow;

	//Used for accessing the request in the OutstandingRequestTable for a request that was sent down
	private final int tagId;

	//This is the thread that checks for timeouts for command requests
	private final RequestTimeoutChecker timeoutChecker;

	/**
	 * Constructor for an ESS CI Command Handler
	 */
	public EssCiCommandHandler()
	{
		//Create a cache that we can wait on and notify when a result has come back

		syncCommandCompleted.turnCacheNotifyOn();

		//Keep track of all the user's requests that are currently processing, keyed by request ID

		requestResultMap = new Hashtable(224);

		//Start a timer that can check for any requests that have taken longer than the timeout value 
		//if any such requests have taken too long then fail them

		timeoutChecker = new RequestTimeoutChecker();
		// The checker runs for the whole life of the handler and stops only through close().
		timeoutChecker.start();

		//Create the escrow and response builder
		escrow = NIEscrowFactory.getRealIouEscrow(NICopyResult.class);
		// One tag ID is shared by every packet this handler sends, so responses are matched to
		// requests by the request ID in the pathing structure, not by the tag.
		tagId = outstandingRequestTable.getNIRequestID().generateRequestID();

		// The tag ID is logged so that responses seen in the logs can be tied to this handler.
		Logger.info(this, "EssCiCommandHandler()", "New tagID has been generated for handling commands: "+tagId);

		//Create an EssCiResponseBuilder and insert the IOU into the OutstandingRequestTable
		//when a result is returned from ESS NI, the responseBuilder will update the results
		//to this EssCommandHandler's requestResultMap 

		this.responseBuilder = new EssCiResponseBuilder(this, requestResultMap, tagId);
		// Registers the escrow with a 50-year timeout so that it stays in the table for as long as
		// the handler is open; responses for this tag go to responseBuilder.
		outstandingRequestTable.storeOutstandingRequest(new Integer(tagId), escrow, responseBuilder, ORT_TIMEOUT_VALUE);
	}


	//
	// Methods: ICommandHandler 
	//

    /**
     * Implements the ICommandHandler.getResponseOutput method for queried commands (DS Queries).
     * Gets the result of a the specified request, if one is available
     * 
     * @param requestID the ID of the request handled by this handler
	 * @param currTimeMillis not used by this handler
	 * @param errorOutput integer array for returning any possible non-success
	 *        error codes; the first element is set to 0
	 * @return the byte array containing the sense data of the command
	 */
	public final byte[] getResponseOutput(int requestID, int currTimeMillis, int[] errorOutput)
	{
		// Stays null when no result exists for the ID; callers see null, not an error code.
		byte[] resultOutput = null;
		if (errorOutput != null && errorOutput.length > 0)
		{
			// The error slot is always cleared; a missing result is signalled only by the null
			// return.
			errorOutput[0] = 0;
		}

		//Get the result out of the result map; remove the element from the map as well
		EssCiRequestResult result = (EssCiRequestResult)requestResultMap.remove(new Integer(requestID));
		// Removing the entry hands it over exactly once, so a second call for the same ID returns
		// null.
		if (result == null) 
		{
			// Result is not available, return null
		}
		else {
			resultOutput = result.getResultOutput();
		}
		return resultOutput;
	}

    /**
     * Implements the ICommandHandler.getResponseOutputICF method for queried commands in ICF processing.
     * Gets the result of the specified request in the same way as getResponseOutput.
     * 
     * @param requestID the ID of the request handled by this handler
	 * @return the byte array containing the sense data of the command
	 */
	public final byte[] getResponseOutputICF(int requestID)
	{
		byte[] resultOutput = null;

		//Get the result out of the result map; remove the element from the map as well
		EssCiRequestResult result = (EssCiRequestResult)requestResultMap.remove(new Integer(requestID));
		if (result == null) 
		{
			// Result is not available, return null
		}
		else {
			resultOutput = result.getResultOutput();
		}
		return resultOutput;

	}

	/**
	 * Marks the builder complete first, so the IOU can finish once it is stored again.
	 */
	public final void close()
	{
		responseBuilder.close();
		timeoutChecker.stopThread();
		try {
			// Re-stores the same tag with a 1000 ms timeout in place of the 50-year one, so the
			// table can expire the entry.
			outstandingRequestTable.storeOutstandingRequest(new Integer(tagId), escrow, responseBuilder, 1000);
		}
		catch (Throwable e) {
			Logger.exception(this, "close()", e);
		}
	}

	/**
	 * Uses the same generator as sendCcwCommand, so these IDs never repeat an in-flight request ID
	 * until the range wraps.
	 */
	public final int generateUniqueCommandID() {
		return this.requestIDGenerator.generateRequestID();
	}

	/**
	 * The EssCiResponseBuilder must call this when it gets a response
	 * from a sync command.  The response builder has a notion of a current sync
	 * command that is waiting on an command and only notifies it when the result
	 * comes back from essni for that command / request.
	 *
	 * @param tagID - the tag ID of the PA ioctl structure that is returned
	 */
	protected final void notifySyncCommand(int tagID)
	{
		Logger.debug(this, "notifySyncCommand(int)", "Sync request notification for tagId "+tagID);
		// Wakes every thread waiting on the cache; only the single sync sender inside
		// sendCcwCommand is expected to be waiting.
		syncCommandCompleted.callNotifyAll();
	}

    /**
     * Sends the group of CCW requests specified by the parameters to Comm.
     * 
     * @param functionType the ESSNI function type of the request
     * @param ccwData the data array of concatenated Standard Mode CCWs
     * @param ccwLengthBytes the length, in bytes, of each CCW
     * @param numCcwRequests the total number of CCW requests included in
     *                       this packet; this value is used to generate
     *                       ESS NI data records to add to the packet
     * @param lssNumber the LSS number on the ESS to which the request is
     *                  being sent
     * @param deviceAddresses the device addresses of the devices to send
     *                        the request to, for each respective CCW request
     * @param sleepDuration the sleep duration; only written to the log
     * @param clientCommandID an ID identifying this group of CCW requests;
     *                        used in log messages
     * @param requestIDOutput an integer array to store the generated request
     *                        ID associated with this set of CCW requests;
     *                        the request ID is returned in the first
     *                        element of the array
     * @return 0
     */
	public final int sendCcwCommand(byte functionType,
			byte[] ccwData, int ccwLengthBytes,
			int numCcwRequests, int lssNumber, int[] deviceAddresses, int sleepDuration, 
			int clientCommandID, int[] requestIDOutput)
	{
		Logger.entry(this, "sendCcwCommand()", 
				"Entering method for clientCommandID="+clientCommandID+", "+
				"with parameters: ccwLengthBytes="+ccwLengthBytes+", "+
				"numCcwRequests="+numCcwRequests+", "+
				"lssNumber="+lssNumber+", "+
				"sleepDuration="+sleepDuration);
		// Used only for the runtime figure in the exit log.
		long timeIn = System.currentTimeMillis();
		int numCcwRequestsInGroup;
		boolean requestLargeBuffer;
		NIPabsByteOS paio;
		byte[] subCCW;
		// numCcwRequests must be non-zero or the division throws. The stride can be larger than
		// ccwLengthBytes; for example, 64 bytes over 2 requests gives a stride of 32, of which
		// only the first ccwLengthBytes are sent.
		final int ccwCount;

		//Distance between the starts of consecutive CCWs in the data array
		ccwCount = ccwData.length / numCcwRequests;

		//The ESSNI pathing structure that is sent with each CCW request
		byte[] essiCcwData = new byte[ESSNI_PATHING_STRUCT_SIZE];

		//Generate the request ID for this essni pathing structure
		final int requestID = this.requestIDGenerator.generateRequestID();

		//Set the structure values in the ESSNI pathing structure
		//that has to be sent to SFINI for storing state about the request
		ByteFunctions.storeNumberIntoByteArray(essiCcwData, PATHING_STRUCT_REQUEST_ID_INDEX, 
				PATHING_STRUCT_REQUEST_ID_LENGTH, requestID);
		// The same 16-byte structure is reused for every CCW in this call; only the count field
		// changes between CCWs.
		ByteFunctions.storeNumberIntoByteArray(essiCcwData, PATHING_STRUCT_TOTAL_NUM_REQUESTS_INDEX, 
				PATHING_STRUCT_TOTAL_NUM_REQUESTS_LENGTH, numCcwRequests);
		ByteFunctions.storeNumberIntoByteArray(essiCcwData, PATHING_STRUCT_FUNCTION_TYPE_INDEX, 
				PATHING_STRUCT_FUNCTION_TYPE_LENGTH, functionType);
		
		//Create the result object for this request that will be updated as each response from
		//any individual device responds
		EssCiRequestResult requestResult = new EssCiRequestResult(requestID, functionType, numCcwRequests, 
				responseBuilder, deviceAddresses);
		// The result is registered before anything is sent, so an early response finds it and does
		// not create a result without device addresses.
		requestResultMap.put(new Integer(requestID), requestResult);

		//Go through the whole data byte array, sending the CCW requests down to essni
		for (int requestCounter=0; requestCounter < numCcwRequests; ) 
		{
			//Determine if this request should use a larger buffer
			requestLargeBuffer = ESSAPIServer.isSuborderCcwCommand(CCW_LARGE_BUFFER_SIZE, ccwData[requestCounter*ccwCount]);

			// The first byte of each group's first CCW decides the buffer size for the whole
			// group.
			paio = new NIPabsByteOS(CCW_TYPE, tagId, requestLargeBuffer);

			//Determine how many CCW requests that we can send in the packet at one time;
			//if the buffer is large, only send out one CCW
			if (requestLargeBuffer == LARGE_BUFFER_REQUESTED) {
				numCcwRequestsInGroup = 1;
			}
			else if ((requestCounter + MAX_CCW_GROUP_SIZE) > numCcwRequests) {
				// The last group holds the remainder; for example, 70 requests are sent as groups
				// of 32, 32 and 6.
				numCcwRequestsInGroup = (numCcwRequests - requestCounter);
			}
			else {
				numCcwRequestsInGroup = MAX_CCW_GROUP_SIZE;
			}

			//The parameter to addPabiArray in ByteOS is the 'index'
			//which the order in this loop that the ccw should be placed into
			//in the PABI that the ciInterface will send down to the function driver
			//and then to essni, need it to count down here
			int requestOrderCounter = numCcwRequestsInGroup;

			//Loop through and add the requests of this group
			for(; requestOrderCounter > 0; requestOrderCounter--,requestCounter++)
			{
				// A fresh array is needed per CCW, because addPabiArray may keep a reference to
				// it.
				subCCW = new byte[ccwLengthBytes];
				System.arraycopy(ccwData, (requestCounter*ccwCount), 
						subCCW, 0, subCCW.length);

				//add the ccw data to the byte array
				ByteFunctions.storeNumberIntoByteArray(essiCcwData, PATHING_STRUCT_REQUEST_COUNT_INDEX, 
						PATHING_STRUCT_REQUEST_COUNT_LENGTH, requestCounter);

				//This method takes care of adding the length of the requests as well as updating 
				//the size of the overall packet when multiple record types are requests in one send request
				paio.addPabiArray(subCCW, requestOrderCounter, subCCW.length, lssNumber, deviceAddresses[requestCounter], essiCcwData);
			}

			//Send the packet of CCWs; only one thread at a time issues the IOCTL call
			try 
			{
				// Locks the handler so that sends and the sync wait are serialized; a sync command
				// blocks all other senders until it completes or times out.
				synchronized(this)
				{
					//Check to see if this is a sync command
					boolean isSyncCommand = false;
					// The sync check always looks at the start of the whole data array, not at the
					// current group, so every packet of such a call waits.
					if (24 == ccwData[0] && ccwData.length > 6)
					{
						isSyncCommand = ESSAPIServer.isSuborderCcwCommand(DsCcwServer.CCW_SYNC_INVOKE, ccwData[6]);
					}

					if (isSyncCommand)
					{
						//Now we must wait for the response to come back from the sync command result
						Logger.debug(this, "sendCcwCommand()", "Before sync request for clientCommandID "+clientCommandID+": tagId="+this.tagId);
						
						//Indicate to the response builder that it must notify this command handler when a 
						//sync request has been completed with this specific tagID (so we know which request to notify)
						responseBuilder.setSyncCommand(this.tagId);
						// The builder is armed and the cache cleared before sending, so a fast
						// response cannot be missed.
						syncCommandCompleted.clearCache();
					}
					ciInterface.sendRequest(paio.toByteArray());
					if (isSyncCommand)
					{
						//Wait up to COMMAND_TIMEOUT_MS for the sync command to be notified
						syncCommandCompleted.callWait(ESSAPIServer.COMMAND_TIMEOUT_MS);						
						Logger.debug(this, "sendCcwCommand()", "Sync request complete for clientCommandID "+clientCommandID+": tagId="+this.tagId);
					}
				}
			}
			catch(Throwable e)
			{
				// A failed send is only logged. The loop goes on with the next group, and the
				// result stays in the map until it times out.
				Logger.error(this, "sendCcwCommand()", "Exception occured sending request "+
						"clientCommandID="+clientCommandID+"; "+
						"ccwPacketSize="+numCcwRequestsInGroup+", "+
						"requestCounter="+requestCounter+": "+
						e.getMessage());
				Logger.exception(this, "sendCcwCommand()", e);
			}
			finally {
				// Closed on both success and failure of the send.
				paio.closeOS();
			}
		}

		long timeOut = System.currentTimeMillis();
		Logger.exit(this, "sendCcwCommand()", 
				"Exiting method for clientCommandID="+clientCommandID+", "+
				"requestID="+requestID+": overallRuntime="+(timeOut - timeIn));

		//Set the request ID output value
		requestIDOutput[0] = requestID;
		// Always returns 0; failures show up only in the result object.
		return 0;
	}


	//
	// Inner class: RequestTimeoutChecker.  Periodically checks for requests that have timed out
	// and fails those requests
	//


	private class RequestTimeoutChecker extends Thread
	{
		/**
		 * Written by stopThread from another thread without volatile or locking.
		 */
		private boolean threadRunning = false;

		//Cache that allows us to have a wait that waits until a certain time has elapsed, then 
		//it refreshes and automatically continues; however it is stopped and no longer does
		//this when it has been notified
		private final ConcurrentRefreshCache timeoutTimer = new ConcurrentRefreshCache();

		RequestTimeoutChecker()
		{
			super();
			timeoutTimer.turnCacheNotifyOn();
		}

		public void run()
		{
			threadRunning = true;
			while(threadRunning)
			{
				//Wait until either the specified timeout value or until we've 
				//been notified, in which case just quit and stop checking
				timeoutTimer.callWait(ESSAPIServer.COMMAND_TIMEOUT_MS);

				//If the thread is still running after the timeout value is complete then 
				//go through the requests and timeout the ones that are older than the timeout value
				if (threadRunning)
				{
					try
					{
						// Locking the synchronized Hashtable keeps put and remove calls out while
						// the key set is iterated.
						synchronized(requestResultMap)
						{
							Integer requestIDKey;
							EssCiRequestResult currResult;
							
							//Check each request and fail those that have taken too long
							for(Iterator keyIDIter = requestResultMap.keySet().iterator(); keyIDIter.hasNext(); )
							{
								requestIDKey = (Integer)keyIDIter.next();
								currResult = (EssCiRequestResult)requestResultMap.get(requestIDKey);
								// timeoutRequest also fails the request and reports its status;
								// timed-out entries stay in the map until getResponseOutput
								// removes them.
								if (currResult.timeoutRequest()) 
								{
									Logger.debug(this, "run()", "The request has timed out with the ID "+
										requestIDKey.intValue());
								}
							}
						}
					} 
					catch(Throwable e)
					{
						Logger.fatal(this, "run()", "There was an error running the request timeout checker: "+e.getMessage());
						Logger.exception(this, "run()", e);
					}
				}
			}
		}

		public void stopThread()
		{
			threadRunning = false;
			// Wakes the timer wait, so the loop sees threadRunning false at once and does not wait
			// out the full timeout.
			timeoutTimer.callNotifyAll();
		}
	}

    /** 
     * The inner RequestIDGenerator class generates unique request IDs.
     */
	private final class RequestIDGenerator
	{
		//IDs count up through negative values and start over before reaching -1
		private int clientCommandID = -22213203;
		public RequestIDGenerator() {
		}

		public synchronized int generateRequestID() {
			// IDs wrap before reaching -1, so every ID is negative, starting at -22213202. The -1
			// value that the response builder uses as "no sync command" is never produced.
			if (clientCommandID+1 >= -1) {
				clientCommandID = -22213203;
			}

			return ++clientCommandID;
		}


	}
}
