/*
 * Sends asynchronous PPRC and XDC commands to a storage server through one NICommunicationClient
 * and turns the replies into result or status objects. Each public method builds one action or
 * query object, hands it to transport.send, casts the returned object back to the same class and
 * reads getResults from it. Three server-side failures come back as failed results carrying a
 * numeric code, while authorization and unsupported-communication failures are rethrown as other
 * exceptions. Methods that take LSS pairs first run encodeControlPath, which can rewrite SSIDs on
 * those pairs before the command is built. The query methods also call updateFrom2105Data on a
 * non-null result before returning it.
 */
package com.ibm.storage.ess.ni.client.services;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIAsyncPPRCResult;
import com.ibm.storage.ess.ni.application.results.NIAsyncPPRCStatus;
import com.ibm.storage.ess.ni.application.results.NIXDCIncrementStatus;
import com.ibm.storage.ess.ni.application.results.NIXDCOutOfSyncStatus;
import com.ibm.storage.ess.ni.application.results.NIXDCSessionStatus;
import com.ibm.storage.ess.ni.command.action.NIAsyncPPRCPauseTerminateAction;
import com.ibm.storage.ess.ni.command.action.NIAsyncPPRCStartResumeAction;
import com.ibm.storage.ess.ni.command.action.NIAsyncPPRCStartSubordinateAction;
import com.ibm.storage.ess.ni.command.action.NIAsyncPPRCTerminateSubordinateAction;
import com.ibm.storage.ess.ni.command.query.NIAsyncPPRCQuery;
import com.ibm.storage.ess.ni.command.query.NIXDCIncrementStatusQuery;
import com.ibm.storage.ess.ni.command.query.NIXDCOutOfSyncQuery;
import com.ibm.storage.ess.ni.command.query.NIXDCSessionQuery;
import com.ibm.storage.ess.ni.communication.NICommunicationNotSupportedException;
import com.ibm.storage.ess.ni.communication.client.NICommunicationClient;
import com.ibm.storage.ess.ni.exception.NICopyServicesServerException;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.exception.NIResourceNotFoundServerException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedAccessException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.NIAsyncPPRC;
import com.ibm.storage.ess.ni.option.NIXDCQueryIncr;
import com.ibm.storage.ess.ni.option.NIXDCQueryOOS;
import com.ibm.storage.ess.ni.option.NIXDCQuerySession;
import com.ibm.storage.ess.ni.results.NIAsyncPPRCResultImpl;
import com.ibm.storage.ess.ni.results.NIAsyncPPRCStatusImpl;
import com.ibm.storage.ess.ni.results.NIXDCIncrementStatusImpl;
import com.ibm.storage.ess.ni.results.NIXDCOutOfSyncStatusImpl;
import com.ibm.storage.ess.ni.results.NIXDCSessionStatusImpl;
import com.ibm.storage.ess.ni.services.NIAsyncPPRCService;

/**
 * Keeps no per-call state. The only field is the transport reference, which only the constructor
 * assigns, so calls do not depend on each other's order.
 */
public class NIAsyncPPRCServiceImpl implements NIAsyncPPRCService {

	/**
	 * Every public method sends its request through this client and expects back an object of the
	 * same class it sent, which it then casts and reads.
	 */
	private NICommunicationClient transport;

	private static final Logger logger = NILoggerFactory
			.getLogger(NIAsyncPPRCServiceImpl.class);

	/**
	 * <p>
	 * Constructor for NIAsyncPPRCServiceImpl.
	 * </p>
	 * 
	 * @param transport
	 *            a {@link com.ibm.storage.ess.ni.communication.client.NICommunicationClient} object.
	 */
	public NIAsyncPPRCServiceImpl(NICommunicationClient transport) {
		// No null check is made, so a null transport only shows up as a NullPointerException on
		// the first send.
		this.transport = transport;
	}

	/** {@inheritDoc} */
	public NIAsyncPPRCResult startAsyncPPRC(NISessionID session,
			int operation, int version, int type, NILSSID lssID,
			NIResourceIDPair[] resourceIDPairs, NIAsyncPPRC[] resourceOptions)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		NIResourceIDPair[] pairs;
		
		// pairs is the caller's own array, not a copy, so encodeControlPath works on the same
		// NIResourceIDPair elements the caller passed in.
		pairs = resourceIDPairs;
		// Runs before the action is constructed, so the pairs handed to the action already carry
		// any SSIDs that encodeControlPath filled in.
		encodeControlPath(pairs);
		NIAsyncPPRCResult results;
		// The trailing constant tells this start request apart from the two resume overloads,
		// which build the same action class with 3 and 2.
		NIAsyncPPRCStartResumeAction action = new NIAsyncPPRCStartResumeAction(
				session, operation, version, type, lssID, pairs, resourceOptions,
				1);
		NIAsyncPPRCStartResumeAction resultAction;

		try {
			// send returns the completed action object, and the cast assumes the reply has the
			// same class as the request.
			resultAction = (NIAsyncPPRCStartResumeAction) transport.send(action);
		} catch (NIUnauthorizedAccessException e) {
			// The caught exception is not attached to the new one, so its message and stack trace
			// are lost here.
			throw new NIUnauthorizedServerException(
					2);
		} catch (NICommunicationNotSupportedException e) {
			// Converts the transport's not-supported signal into the service-level
			// NIUnsupportedException so callers deal only with that type.
			throw new NIUnsupportedException();
		} catch (NIParameterInvalidServerException e) {
			// Parameter, copy-services and resource-not-found failures do not throw. Each returns
			// an unsuccessful result whose code differs by one: -1099694077, -1099694076 and
			// -1099694075. Callers must check the result flag instead of catching. Any other
			// exception from send propagates unchanged.
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694077L);
			return results;
		} catch (NICopyServicesServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694076L);
			return results;
		} catch (NIResourceNotFoundServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694075L);
			return results;
		}
		// Only reached when send returned normally, so resultAction is always assigned at this
		// point.
		return resultAction.getResults();
	}

	/** {@inheritDoc} */
	public NIAsyncPPRCResult resumeAsyncPPRC(NISessionID session,
			int operation, int version, int type, NILSSID lssID,
			NIResourceIDPair[] resourceIDPairs, NIAsyncPPRC[] resourceOptions)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		// Same flow and same error mapping as startAsyncPPRC. The only difference is the trailing
		// constant 3 given to the start/resume action.
		NIResourceIDPair[] pairs;

		pairs = resourceIDPairs;
		encodeControlPath(pairs);
		NIAsyncPPRCResult results;
		NIAsyncPPRCStartResumeAction action = new NIAsyncPPRCStartResumeAction(
				session, operation, version, type, lssID, pairs, resourceOptions,
				3);
		NIAsyncPPRCStartResumeAction resultAction;

		try {
			resultAction = (NIAsyncPPRCStartResumeAction) transport.send(action);
		} catch (NIUnauthorizedAccessException e) {
			throw new NIUnauthorizedServerException(
					2);
		} catch (NICommunicationNotSupportedException e) {
			throw new NIUnsupportedException();
		} catch (NIParameterInvalidServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694077L);
			return results;
		} catch (NICopyServicesServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694076L);
			return results;
		} catch (NIResourceNotFoundServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694075L);
			return results;
		}
		return resultAction.getResults();
	}

	/** {@inheritDoc} */
	public NIAsyncPPRCResult resumeAsyncPPRC(NISessionID session, NILSSID lssID,
			NIResourceIDPair[] resourceIDPairs, NIAsyncPPRC[] resourceOptions)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		// This shorter resume overload uses the reduced action constructor with no operation,
		// version or type, and passes the constant 2.
		NIResourceIDPair[] pairs;
		
		pairs = resourceIDPairs;
		encodeControlPath(pairs);
		NIAsyncPPRCResult results;
		NIAsyncPPRCStartResumeAction action = new NIAsyncPPRCStartResumeAction(
				session, lssID, pairs, resourceOptions, 2);
		NIAsyncPPRCStartResumeAction resultAction;

		try {
			resultAction = (NIAsyncPPRCStartResumeAction) transport.send(action);
		} catch (NIUnauthorizedAccessException e) {
			throw new NIUnauthorizedServerException(
					2);
		} catch (NICommunicationNotSupportedException e) {
			throw new NIUnsupportedException();
		} catch (NIParameterInvalidServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694077L);
			return results;
		} catch (NICopyServicesServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694076L);
			return results;
		} catch (NIResourceNotFoundServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694075L);
			return results;
		}
		return resultAction.getResults();
	}

	/** {@inheritDoc} */
	public NIAsyncPPRCResult pauseAsyncPPRC(NISessionID session,
			NILSSID targetLSSID, NIResourceIDPair[] resourIDPairs,
			NIAsyncPPRC[] resourceOptions) throws NIUnavailableServerException,
			NIServerException, NIUnsupportedException,
			NIUnauthorizedServerException {
		// Pause, terminate and force-terminate all build NIAsyncPPRCPauseTerminateAction with the
		// same arguments. They differ only in the trailing constant: 4 here, then 5 and 6.
		NIResourceIDPair[] pairs;
		
		pairs = resourIDPairs;
		encodeControlPath(pairs);
		NIAsyncPPRCResult results;
		NIAsyncPPRCPauseTerminateAction action = new NIAsyncPPRCPauseTerminateAction(
				session, targetLSSID, pairs, resourceOptions, 4);
		NIAsyncPPRCPauseTerminateAction resultAction;

		try {
			resultAction = (NIAsyncPPRCPauseTerminateAction) transport.send(action);
		} catch (NIUnauthorizedAccessException e) {
			throw new NIUnauthorizedServerException(
					2);
		} catch (NICommunicationNotSupportedException e) {
			throw new NIUnsupportedException();
		} catch (NIParameterInvalidServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694077L);
			return results;
		} catch (NICopyServicesServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694076L);
			return results;
		} catch (NIResourceNotFoundServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694075L);
			return results;
		}
		return resultAction.getResults();
	}

	/** {@inheritDoc} */
	public NIAsyncPPRCResult terminateAsyncPPRC(NISessionID session,
			NILSSID targetLSSID, NIResourceIDPair[] resourIDPairs,
			NIAsyncPPRC[] resourceOptions) throws NIUnavailableServerException,
			NIServerException, NIUnsupportedException,
			NIUnauthorizedServerException {
		// Identical to pauseAsyncPPRC apart from the constant 5.
		NIResourceIDPair[] pairs;
		
		pairs = resourIDPairs;
		encodeControlPath(pairs);
		NIAsyncPPRCResult results;
		NIAsyncPPRCPauseTerminateAction action = new NIAsyncPPRCPauseTerminateAction(
				session, targetLSSID, pairs, resourceOptions, 5);
		NIAsyncPPRCPauseTerminateAction resultAction;

		try {
			resultAction = (NIAsyncPPRCPauseTerminateAction) transport.send(action);
		} catch (NIUnauthorizedAccessException e) {
			throw new NIUnauthorizedServerException(
					2);
		} catch (NICommunicationNotSupportedException e) {
			throw new NIUnsupportedException();
		} catch (NIParameterInvalidServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694077L);
			return results;
		} catch (NICopyServicesServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694076L);
			return results;
		} catch (NIResourceNotFoundServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694075L);
			return results;
		}
		return resultAction.getResults();
	}

	/** {@inheritDoc} */
	public NIAsyncPPRCResult forceTerminateAsyncPPRC(NISessionID session,
			NILSSID targetLSSID, NIResourceIDPair[] resourIDPairs,
			NIAsyncPPRC[] resourceOptions) throws NIUnavailableServerException,
			NIServerException, NIUnsupportedException,
			NIUnauthorizedServerException {
		// Identical to terminateAsyncPPRC apart from the constant 6.
		NIResourceIDPair[] pairs;
		
		pairs = resourIDPairs;
		encodeControlPath(pairs);
		NIAsyncPPRCResult results;
		NIAsyncPPRCPauseTerminateAction action = new NIAsyncPPRCPauseTerminateAction(
				session, targetLSSID, pairs, resourceOptions, 6);
		NIAsyncPPRCPauseTerminateAction resultAction;

		try {
			resultAction = (NIAsyncPPRCPauseTerminateAction) transport.send(action);
		} catch (NIUnauthorizedAccessException e) {
			throw new NIUnauthorizedServerException(
					2);
		} catch (NICommunicationNotSupportedException e) {
			throw new NIUnsupportedException();
		} catch (NIParameterInvalidServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694077L);
			return results;
		} catch (NICopyServicesServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694076L);
			return results;
		} catch (NIResourceNotFoundServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694075L);
			return results;
		}
		return resultAction.getResults();
	}

	/** {@inheritDoc} */
	public NIAsyncPPRCResult startSubordinateAsyncPPRC(NISessionID session, NILSSID targetLSSID, NIESSID subordinateESS,
            NIAsyncPPRC[] resourceOptions)
			throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		// Subordinate requests name an ESS instead of resource pairs, so there is no
		// encodeControlPath step and no SSID can be rewritten.
		NIAsyncPPRCResult results;
		NIAsyncPPRCStartSubordinateAction action = new NIAsyncPPRCStartSubordinateAction(
				session, targetLSSID, subordinateESS, resourceOptions);
		NIAsyncPPRCStartSubordinateAction resultAction;

		try {
			resultAction = (NIAsyncPPRCStartSubordinateAction) transport.send(action);
		} catch (NIUnauthorizedAccessException e) {
			throw new NIUnauthorizedServerException(
					2);
		} catch (NICommunicationNotSupportedException e) {
			throw new NIUnsupportedException();
		} catch (NIParameterInvalidServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694077L);
			return results;
		} catch (NICopyServicesServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694076L);
			return results;
		} catch (NIResourceNotFoundServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694075L);
			return results;
		}
		return resultAction.getResults();
	}

	/** {@inheritDoc} */
	public NIAsyncPPRCResult terminateSubordinateAsyncPPRC(NISessionID session, NILSSID targetLSSID, NIESSID subordinateESS,
            NIAsyncPPRC[] resourceOptions)
			throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		NIAsyncPPRCResult results;
		// Uses the same constant 5 that terminateAsyncPPRC passes, but in the subordinate
		// terminate action class.
		NIAsyncPPRCTerminateSubordinateAction action = new NIAsyncPPRCTerminateSubordinateAction(
				session, targetLSSID, subordinateESS, resourceOptions, 5);
		NIAsyncPPRCTerminateSubordinateAction resultAction;

		try {
			resultAction = (NIAsyncPPRCTerminateSubordinateAction) transport.send(action);
		} catch (NIUnauthorizedAccessException e) {
			throw new NIUnauthorizedServerException(
					2);
		} catch (NICommunicationNotSupportedException e) {
			throw new NIUnsupportedException();
		} catch (NIParameterInvalidServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694077L);
			return results;
		} catch (NICopyServicesServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694076L);
			return results;
		} catch (NIResourceNotFoundServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694075L);
			return results;
		}
		return resultAction.getResults();
	}

	/** {@inheritDoc} */
	public NIAsyncPPRCResult forceTerminateSubordinateAsyncPPRC(NISessionID session, NILSSID targetLSSID, NIESSID subordinateESS,
            NIAsyncPPRC[] resourceOptions)
			throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		NIAsyncPPRCResult results;
		// Differs from terminateSubordinateAsyncPPRC only in the constant 6, which matches
		// forceTerminateAsyncPPRC.
		NIAsyncPPRCTerminateSubordinateAction action = new NIAsyncPPRCTerminateSubordinateAction(
				session, targetLSSID, subordinateESS, resourceOptions, 6);
		NIAsyncPPRCTerminateSubordinateAction resultAction;

		try {
			resultAction = (NIAsyncPPRCTerminateSubordinateAction) transport.send(action);
		} catch (NIUnauthorizedAccessException e) {
			throw new NIUnauthorizedServerException(
					2);
		} catch (NICommunicationNotSupportedException e) {
			throw new NIUnsupportedException();
		} catch (NIParameterInvalidServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694077L);
			return results;
		} catch (NICopyServicesServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694076L);
			return results;
		} catch (NIResourceNotFoundServerException e) {
			results = new NIAsyncPPRCResultImpl(
					false,
					-1099694075L);
			return results;
		}
		return resultAction.getResults();
	}
	
	/** {@inheritDoc} */
	public NIXDCIncrementStatus queryXDCIncrementStatus(NISessionID session,
			NILSSID lssID, NIXDCQueryIncr[] options)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException {
		// The declared throws clause omits NIUnauthorizedServerException, yet the catch below
		// throws it.
		NIXDCIncrementStatus results;
		NIXDCIncrementStatusQuery query = new NIXDCIncrementStatusQuery(
				session, lssID, options);
		NIXDCIncrementStatusQuery resultQuery;

		try {
			resultQuery = (NIXDCIncrementStatusQuery) transport.send(query);
		} catch (NIUnauthorizedAccessException e) {
			throw new NIUnauthorizedServerException(
					2);
		} catch (NICommunicationNotSupportedException e) {
			throw new NIUnsupportedException();
		} catch (NIParameterInvalidServerException e) {
			// On the three mapped failures, the status object is built with an empty byte array
			// and the failure code, so callers get a non-null object with no data.
			results = new NIXDCIncrementStatusImpl(
					new byte[0], 
					-1099694077L);
			return results;
		} catch (NICopyServicesServerException e) {
			results = new NIXDCIncrementStatusImpl(
					new byte[0], 
					-1099694076L);
			return results;
		} catch (NIResourceNotFoundServerException e) {
			results = new NIXDCIncrementStatusImpl(
					new byte[0], 
					-1099694075L);
			return results;
		}
		// The cast assumes getResults returns the Impl class. A null result is returned as null
		// without the update step.
		results = (NIXDCIncrementStatusImpl) resultQuery.getResults();
		if (results != null)
			((NIXDCIncrementStatusImpl) results).updateFrom2105Data();
		return results;
	}
	
	/** {@inheritDoc} */
	public NIXDCOutOfSyncStatus queryXDCOutOfSync(NISessionID session,
			NILSSID lssID, NIXDCQueryOOS[] options)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		// Same query pattern as queryXDCIncrementStatus, here with NIXDCOutOfSyncQuery and
		// NIXDCOutOfSyncStatusImpl.
		NIXDCOutOfSyncStatus results;
		NIXDCOutOfSyncQuery query = new NIXDCOutOfSyncQuery(session,
				lssID, options);
		NIXDCOutOfSyncQuery resultQuery;

		try {
			resultQuery = (NIXDCOutOfSyncQuery) transport.send(query);
		} catch (NIUnauthorizedAccessException e) {
			throw new NIUnauthorizedServerException(
					2);
		} catch (NICommunicationNotSupportedException e) {
			throw new NIUnsupportedException();
		} catch (NIParameterInvalidServerException e) {
			results = new NIXDCOutOfSyncStatusImpl(
					new byte[0], 
					-1099694077L);
			return results;
		} catch (NICopyServicesServerException e) {
			results = new NIXDCOutOfSyncStatusImpl(
					new byte[0], 
					-1099694076L);
			return results;
		} catch (NIResourceNotFoundServerException e) {
			results = new NIXDCOutOfSyncStatusImpl(
					new byte[0], 
					-1099694075L);
			return results;
		}
		// A null result skips updateFrom2105Data and is returned as null.
		results = (NIXDCOutOfSyncStatusImpl) resultQuery.getResults();
		if (results != null)
			((NIXDCOutOfSyncStatusImpl) results).updateFrom2105Data();
		return results;
	}
	
	/** {@inheritDoc} */
	public NIXDCSessionStatus queryXDCSession(NISessionID session,NILSSID lssID, NIXDCQuerySession[] options)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		// Unlike the other queries, the failure results here take a third constructor argument,
		// which is passed as null.
		NIXDCSessionStatus results;
		NIXDCSessionQuery query = new NIXDCSessionQuery(session,
				lssID, options);
		NIXDCSessionQuery resultQuery;

		try {
			resultQuery = (NIXDCSessionQuery) transport.send(query);
		} catch (NIUnauthorizedAccessException e) {
			throw new NIUnauthorizedServerException(
					2);
		} catch (NICommunicationNotSupportedException e) {
			throw new NIUnsupportedException();
		} catch (NIParameterInvalidServerException e) {
			results = new NIXDCSessionStatusImpl(
					new byte[0], 
					-1099694077L, null);
			return results;
		} catch (NICopyServicesServerException e) {
			results = new NIXDCSessionStatusImpl(
					new byte[0], 
					-1099694076L, null);
			return results;
		} catch (NIResourceNotFoundServerException e) {
			results = new NIXDCSessionStatusImpl(
					new byte[0], 
					-1099694075L, null);
			return results;
		}
		results = (NIXDCSessionStatusImpl) resultQuery.getResults();
		if (results != null) {
			// The ESS ID is taken from the caller's lssID only when the reply did not supply one,
			// so a value already in the reply is kept. This must happen before updateFrom2105Data.
			if (((NIXDCSessionStatusImpl) results).getEssID() == null)
				((NIXDCSessionStatusImpl) results).setEssID(lssID.getESS());
			((NIXDCSessionStatusImpl) results).updateFrom2105Data();
		}
		return results;
	}
	
	/** {@inheritDoc} */
	public NIXDCSessionStatus queryXDCSession(NILSSID lssID, NIXDCQuerySession[] options)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		NIXDCSessionStatus results;
		// This overload takes no session from the caller and builds a fixed NISessionID from
		// constant arguments. Everything else matches the three-argument queryXDCSession.
		NIXDCSessionQuery query = new NIXDCSessionQuery(new NISessionID(64, 1),
				lssID, options);
		NIXDCSessionQuery resultQuery;

		try {
			resultQuery = (NIXDCSessionQuery) transport.send(query);
		} catch (NIUnauthorizedAccessException e) {
			throw new NIUnauthorizedServerException(
					2);
		} catch (NICommunicationNotSupportedException e) {
			throw new NIUnsupportedException();
		} catch (NIParameterInvalidServerException e) {
			// Same empty-data failure results as the session-taking overload, again with a null
			// third argument.
			results = new NIXDCSessionStatusImpl(
					new byte[0], 
					-1099694077L, null);
			return results;
		} catch (NICopyServicesServerException e) {
			results = new NIXDCSessionStatusImpl(
					new byte[0], 
					-1099694076L, null);
			return results;
		} catch (NIResourceNotFoundServerException e) {
			results = new NIXDCSessionStatusImpl(
					new byte[0], 
					-1099694075L, null);
			return results;
		}
		results = (NIXDCSessionStatusImpl) resultQuery.getResults();
		if (results != null) {
			// Same back-fill as the other overload. lssID is dereferenced only when the reply
			// lacks an ESS ID.
			if (((NIXDCSessionStatusImpl) results).getEssID() == null)
				((NIXDCSessionStatusImpl) results).setEssID(lssID.getESS());
			((NIXDCSessionStatusImpl) results).updateFrom2105Data();
		}
		return results;
	}

	/** {@inheritDoc} */
	public NIAsyncPPRCStatus queryAsyncPPRC(NILSSID lssID)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		// Takes only an LSS ID with no session or options, but maps errors the same way as the
		// other queries.
		NIAsyncPPRCStatus results;
		NIAsyncPPRCQuery query = new NIAsyncPPRCQuery(
				lssID);
		NIAsyncPPRCQuery resultQuery;

		try {
			resultQuery = (NIAsyncPPRCQuery) transport.send(query);
		} catch (NIUnauthorizedAccessException e) {
			throw new NIUnauthorizedServerException(
					2);
		} catch (NICommunicationNotSupportedException e) {
			throw new NIUnsupportedException();
		} catch (NIParameterInvalidServerException e) {
			// Failure statuses carry an empty byte array and the code, matching the XDC query
			// methods.
			results = new NIAsyncPPRCStatusImpl(
					new byte[0], 
					-1099694077L);
			return results;
		} catch (NICopyServicesServerException e) {
			results = new NIAsyncPPRCStatusImpl(
					new byte[0], 
					-1099694076L);
			return results;
		} catch (NIResourceNotFoundServerException e) {
			results = new NIAsyncPPRCStatusImpl(
					new byte[0], 
					-1099694075L);
			return results;
		}
		// The cast and the null check follow the same rule as the other query methods: null is
		// returned untouched.
		results = (NIAsyncPPRCStatusImpl) resultQuery.getResults();
		if (results != null) {
			((NIAsyncPPRCStatusImpl) results).updateFrom2105Data();
		}
		return results;
	}
	
	/**
	 * If any LSS pair has an undefined SSID (-1), every LSS pair gets an
	 * SSID derived from its LSS number.
	 */
	private void encodeControlPath(NIResourceIDPair[] resourceIDPairs) {
		// A null array leaves nothing to rewrite. An empty array passes through both loops without
		// effect.
		if (resourceIDPairs == null)
			return;
		NIResourceIDPair[] pairs;
		NIResourceID source;
		NIResourceID target;
		boolean found;
		
		// found records whether at least one LSS-to-LSS pair has an SSID of -1 at either end. It
		// is the only condition for the rewrite pass.
		found = false;
		pairs = resourceIDPairs;
		// The first pass only detects and stops at the first matching pair. Pairs whose source or
		// target is not an NILSSID are never inspected.
		for (int i=0; i<pairs.length; i++) {
			source = pairs[i].getSource();
			target = pairs[i].getTarget();
			if (source instanceof NILSSID && target instanceof NILSSID) {
				// One undefined end is enough: a pair with source SSID 5 and target SSID -1 still
				// sets found.
				if (((NILSSID) source).getSSID() == -1 || ((NILSSID) target).getSSID() == -1) {
					found = true;
					break;
				}
			}
		}
		// Rewriting is all-or-nothing. Once one -1 is found, every LSS-to-LSS pair is overwritten,
		// including pairs whose SSIDs were already set. For example, LSS number 0x12 gives
		// 0x50da0000 | 0x12 = 0x50da0012 as its SSID.
		if (found) {
			for (int i=0; i<pairs.length; i++) {
				source = pairs[i].getSource();
				target = pairs[i].getTarget();				
				// Mixed pairs, where only one end is an NILSSID, are skipped here as in the first
				// pass and keep their SSIDs.
				if (source instanceof NILSSID && target instanceof NILSSID) {
					((NILSSID) source).setSSID(0x50da0000 | ((NILSSID) source).getLSSNumber());
					((NILSSID) target).setSSID(0x50da0000 | ((NILSSID) target).getLSSNumber());
				}
			}
		}
	}
}
