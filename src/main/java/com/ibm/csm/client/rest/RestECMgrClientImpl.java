package com.ibm.csm.client.rest;

import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.client.rest.ops.RestCmd;
import com.ibm.csm.client.rest.ops.Translator;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.communication.CommandStatusListener;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.results.query.CopySetMatches;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.replication.rest.RESTCall;
import com.ibm.replication.rest.Runner;

import java.util.Hashtable;

/**
 * This class provides methods to the user of this package. The class is final so it cannot be
 * sub-classed and user doesn't need to know this class exists.
 *
 */
final class RestECMgrClientImpl implements ECMgrInterface {

	/**
	 * Connection that owns listener registration; the REST requests themselves go through runner.
	 */
	private final CSMRestClient rmconn;
	/**
	 * Taken from the connection once at construction, so every request from this object uses the
	 * same runner.
	 */
	private final Runner runner;

	/**
	 * Used to create an ECMgr implementation
	 *
	 * @param conn The connection
	 */
	protected RestECMgrClientImpl(CSMRestClient conn) {
		// Kept so the listener overload can add and remove a status listener around one request.
		this.rmconn = conn;
		this.runner = conn.getRunner();

	}

	/**
	 * Get the ElementCatalogResult for the specified element.
	 *
	 * @param attributes a Hashtable containing attributes entries of the element to search for
	 * @return ElementCatalogResult object containing results from the query
	 * @throws CSMClientException for all CSM errors
	 */
	@Override
	public ElementCatalogResult getElement(Hashtable<String, ?> attributes)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Get the ElementCatalogResult for the specified element ID
	 *
	 * @param elementID An element ID
	 * @return ElementCatalogResult object containing results from the query
	 * @throws CSMClientException for all CSM errors
	 */
	public ElementCatalogResult getElement(String elementID)
			throws CSMClientException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Get the CopySetMatches results to match the specified sessionName
	 *
	 * @param sessionName a unique recovery session name to get copy set matches for.
	 * @param ids set of recovery site host IDs from the session.
	 * @return a CopySetMatches object.
	 * @throws CSMException for all CSM errors
	 */
	public CopySetMatches getCopySetMatches(String sessionName, String ids[])
			throws CSMException {
		// Zero as the listener number means no listenernumber parameter is sent, because the
		// helper only adds it for values above zero.
		return _getCopySetMatches(sessionName, ids, 0);
	}

	// REST implementation of synchronous getCopySetMatches
	private CopySetMatches _getCopySetMatches(String sessionName,
						  String ids[], int listenerNumber) throws CSMClientException {
		// The REST result type and the returned type share the simple name CopySetMatches, so the
		// REST one is always written fully qualified.
		final Translator<com.ibm.replication.rest.results.CopySetMatches,CopySetMatches> trans =
				new Translator<com.ibm.replication.rest.results.CopySetMatches,CopySetMatches>() {
			@Override
			public CopySetMatches translate(com.ibm.replication.rest.results.CopySetMatches input) {
				// Converts the REST result object into the CopySetMatches type this interface
				// returns.
				return input.mock2real();
			}
		};
		RestCmd<com.ibm.replication.rest.results.CopySetMatches,CopySetMatches> cmd =
				new RestCmd<com.ibm.replication.rest.results.CopySetMatches,CopySetMatches>(
						com.ibm.replication.rest.results.CopySetMatches.class, runner);
		cmd.urlModifier("sessions/" + sessionName + "/copysetmatches");
		cmd.method(RESTCall.Method.POST);
		cmd.translator(trans);
		if(listenerNumber > 0) {
			cmd.addParm("listenernumber", Integer.toString(listenerNumber));
		}
		cmd.addParmSerializeToJSON("ids", ids);
		return cmd.run();
	}

	/**
	 * Get the CopySetMatches results to match the specified sessionName
	 *
	 * @param sessionName  a unique recovery session name to get copy set matches for.
	 * @param ids          set of recovery site host IDs from the session.
	 * @param cmdStatusListener an optional callback that can be used to send progress information to the caller and receive instructions to pause, resume or abort.
	 * @return a CopySetMatches object.
	 * @throws CSMException for all CSM errors
	 */
	public CopySetMatches getCopySetMatches(String sessionName, String ids[],
						CommandStatusListener cmdStatusListener) throws CSMException {

		/** The ID for the special listener */
		int listenerNumber = -1;
		// Held in a local so the finally block removes the same wrapper instance that was
		// registered.
		RestCommandStatusListener wrapperListener = null;

		// With no caller listener nothing is registered, listenerNumber stays -1, and the request
		// carries no listenernumber parameter.
		if(cmdStatusListener != null) {
			wrapperListener = new RestCommandStatusListener(cmdStatusListener);
			String location = "system/events/listeners/commandstatus";
			// The number returned on registration is what the server uses to route status events
			// for this request back to the wrapper. If it is not above zero, it is not sent.
			listenerNumber = rmconn.addListener(location , wrapperListener);
		}

		// The request runs inside try so the listener is removed whether the call returns or
		// throws. Otherwise a failed request would leave the wrapper registered on the connection.
		try {
			return _getCopySetMatches(sessionName, ids, listenerNumber);
		}
		finally {
			if(wrapperListener != null) {
				// Uses the same location string as the registration. The two must match for the
				// removal to find the wrapper.
				rmconn.removeListener("system/events/listeners/commandstatus", wrapperListener);
			}
		}
	}

	/**
	 * Returns all elements that match a specific volume nickname mask
	 *
	 * @param elementID An array of element IDs
	 * @param nicknameMask A full or partial nickname of the element that should match
	 * @return The name matching elements
	 * @throws CSMException for all CSM errors
	 */
	@Override
	public ElementCatalogResult getVolumeElementsWithMask(String[] elementID, String nicknameMask)
			throws CSMException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Sets the element protection flag
	 *
	 * @param elementID An array of element IDs
	 * @param isProtected is protected
	 * @return The result
	 * @throws CSMException for all CSM errors
	 */
	@Override
	public ElementCatalogResult setElementProtection(String[] elementID, boolean[] isProtected)
			throws CSMException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Sets the element protection flag
	 *
	 * @param elementID An array of element IDs
	 * @param isProtected is protected
	 * @param cmdStatusListener a call back for status
	 * @return The result
	 * @throws CSMException for all CSM errors
	 */
	@Override
	public ElementCatalogResult setElementProtection(String[] elementID, boolean[] isProtected,
							 CommandStatusListener cmdStatusListener) throws CSMException {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public ElementCatalogResult getSiteLocations() throws CSMException{
		throw new UnsupportedOperationException("Not yet implemented");
	}

}
