package com.ibm.storage.ess.ni.agent.sfiserver.lssinfo;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.sfiserver.ci.NICpssddInterface;
import com.ibm.storage.ess.ni.agent.sfiserver.common.NIOutstandingRequestTable;
import com.ibm.storage.ess.ni.agent.sfiserver.common.NIPabsByteOS;
import com.ibm.storage.ess.ni.commandagent.common.NILssInfo;
import com.ibm.storage.ess.ni.iou.NIEscrow;
import com.ibm.storage.ess.ni.iou.NIEscrowFactory;
import com.ibm.storage.ess.ni.iou.NIIou;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIPALssInfoQuery {

	private static final Logger logger = NILoggerFactory.getLogger(NIPALssInfoQuery.class);
	
	private static final long DEFAULT_TIMEOUT = 120 * 1000L;

	private NIOutstandingRequestTable ort = NIOutstandingRequestTable.getInstance();
	private NICpssddInterface ci = NICpssddInterface.getInstance();
	
	public NIPALssInfoQuery() {}
	
	
	/**
	 * Request the LSS info from SFi. return the answer, or null if no answer can be found because
	 * SFi does not respond for whatever reason. 
	 * 
	 * @return LSS Info, or null if it cannot be retrieved for whatever reason.
	 */
	public NILssInfo getLssInfo() {
		
		NIPALssInfoQueryResult result = null;
		
		// build a result for the escrow to internally check if the return command is in general correct
		// and to see when it is time to return from the escrow.
		NIEscrow iouEscrow =
			NIEscrowFactory.getRealIouEscrow(NIPALssInfoQueryResult.class);
		// The request ID keys the outstanding-request entry; the reply is matched back to the
		// escrow and builder by this ID.
		Integer requestID = this.ort.getNIRequestID().generateRequestID();
		NIPabsByteOS pabs = new NIPabsByteOS(0,requestID.intValue(),true);
		pabs.configureForLSSQuery(); // mark this as an LSS query.
		NIPALssInfoQueryResultBuilder builder = new NIPALssInfoQueryResultBuilder();
		
		// put the escrow into the outstanding request table on it's way out
		// when the result comes back, the builder will create a result and will 
		// assign it to the escrow, and the escrow will wake us up.
		this.ort.storeOutstandingRequest(requestID, iouEscrow, builder, DEFAULT_TIMEOUT);
		
		// get the iou ready for a timeout
		NIIou iou = iouEscrow.issueIou();
		
		// initiate the send
		this.ci.sendRequest(pabs.toByteArray());
		
		// this thread will block until the redeem() method returns as the OK to
		// go again.
		
		// redeem ourselves on the iou.
		Object redeemResult;
		
		try {
		
			// Blocks until the builder's result is placed in the escrow, or until the timeout of
			// 120 000 ms (120 s).
			redeemResult = iou.redeem();
			
			if(redeemResult instanceof NIPALssInfoQueryResult){
		
				result = (NIPALssInfoQueryResult) redeemResult;
				
		    } 
			else {
				// this means Timed Out, which does result in an escrowed object
		    		logger.error("received wrong result type from PA query...likely timed out: " + redeemResult);
		    		result = null;
		    	}
			
		}		
		catch (InterruptedException ie) {
		
			// The interrupt is logged and swallowed; the thread's interrupt flag is not restored.
			logger.error("Interrupted...returning null, try again");
			logger.throwable(ie);
			
			result = null;
			
		}
		
		NILssInfo lssInfo;
		
		if (result == null) {
			
			lssInfo = null;
		
		}
		else {
			
			// May still be null when the pathing return code showed failure, since the builder
			// then passes null LSS info.
			lssInfo = result.getLssInfo();
		}
		
		return lssInfo;
	}
	
	
}
