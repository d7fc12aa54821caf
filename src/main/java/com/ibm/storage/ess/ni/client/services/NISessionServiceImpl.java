/*
 * Sends session management requests to the storage server through the communication client and
 * turns either the reply or a known server error into an NISessionResult. Each method wraps its
 * arguments in an action object, passes it to transport.send, and casts the reply back to the same
 * action type to read its results. Authorization failures are rethrown as
 * NIUnauthorizedServerException and unsupported-communication failures as NIUnsupportedException.
 * Invalid parameters, copy services failures and missing resources instead come back as a result
 * carrying a reason code. Exceptions not caught here reach the caller unchanged.
 */
package com.ibm.storage.ess.ni.client.services;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NISessionResult;
import com.ibm.storage.ess.ni.command.action.NISessionManageAction;
import com.ibm.storage.ess.ni.command.action.NISessionMemberManageAction;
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
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.NISession;
import com.ibm.storage.ess.ni.results.NISessionResultImpl;
import com.ibm.storage.ess.ni.services.NISessionService;
import com.ibm.storage.ess.ni.application.results.NIResult;

public class NISessionServiceImpl implements NISessionService
{
	/**
	 * Client through which every request in this class is sent; set once by the constructor.
	 */
	private NICommunicationClient transport;

	private static final Logger logger = NILoggerFactory.getLogger(NIFlashCopyServiceImpl.class);
	
  public NISessionServiceImpl(NICommunicationClient client)
  {
  	transport = client;
  }
	
	public NISessionResult manageSession(NILSSID lssID, NISessionID sessionID, NISession[] sessions)
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
		NIUnauthorizedServerException
	{
		// One request carries the LSS id, the session id and all session entries together.
		NISessionManageAction request = 
			new NISessionManageAction(lssID, sessionID, sessions);
	
		NISessionManageAction response = null;
		try {
			// The cast assumes the reply has the request's action type; a reply of any other type
			// ends in a ClassCastException.
			response = (NISessionManageAction) transport.send(request);
		} catch (NIUnauthorizedAccessException exception) {
			// The caught exception is not chained, so its message does not reach the caller; only
			// the code 2 does.
			throw new NIUnauthorizedServerException(2);
		} catch (NICommunicationNotSupportedException exception) {
			throw new NIUnsupportedException();
		} catch (NIParameterInvalidServerException e) {
			// These three server errors are reported as data, not exceptions: for example, a bad
			// parameter gives a result built with false and REASON_INVALID_PARAMETERS.
			return new NISessionResultImpl(false, NIResult.REASON_INVALID_PARAMETERS);
		} catch (NICopyServicesServerException e) {
			return new NISessionResultImpl(false, NIResult.REASON_COPY_SERVICES_SERVER_FAILURE);
		} catch (NIResourceNotFoundServerException e) {
			return new NISessionResultImpl(false, NIResult.REASON_RESOURCE_NOT_FOUND);
		}

		// The result object from the reply is returned as given.
		return response.getResults();
	}

	/**
	 * Same flow and error mapping as manageSession, but the members travel as an int array
	 * alongside the session entries.
	 */
	public NISessionResult manageMemberSession(NILSSID lssID, NISessionID sessionID, int sessionMembers[], NISession sessions[])
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
		NIUnauthorizedServerException
	{
		NISessionMemberManageAction response = null;
	
		NISessionMemberManageAction request = 
			new NISessionMemberManageAction(lssID, sessionID, sessionMembers, sessions);
		
		try {
			response = (NISessionMemberManageAction) transport.send(request);
		} catch (NIUnauthorizedAccessException exception) {
			throw new NIUnauthorizedServerException(2);
		} catch (NICommunicationNotSupportedException exception) {
			throw new NIUnsupportedException();
		} catch (NIParameterInvalidServerException e) {
			return new NISessionResultImpl(false, NIResult.REASON_INVALID_PARAMETERS);
		} catch (NICopyServicesServerException e) {
			return new NISessionResultImpl(false, NIResult.REASON_COPY_SERVICES_SERVER_FAILURE);
		} catch (NIResourceNotFoundServerException e) {
			return new NISessionResultImpl(false, NIResult.REASON_RESOURCE_NOT_FOUND);
		}

		return response.getResults();
	}


	/**
	 * Passes two separate member values instead of an array; the action constructor receives them
	 * in the order given.
	 */
	public NISessionResult manageMemberSession(NILSSID lssID, NISessionID sessionID, int sessionsMembers1, int sessionMembers2, NISession[] sessions) 
		throws NIUnavailableServerException,
		NIServerException, 
		NIUnsupportedException,
		NIUnauthorizedServerException
	{

		NISessionMemberManageAction response = null;
	
		NISessionMemberManageAction request = 
			new NISessionMemberManageAction(lssID, sessionID, sessionsMembers1, sessionMembers2, sessions);
		
		try {
			response = (NISessionMemberManageAction) transport.send(request);
		} catch (NIUnauthorizedAccessException exception) {
			throw new NIUnauthorizedServerException(2);
		} catch (NICommunicationNotSupportedException exception) {
			throw new NIUnsupportedException();
		} catch (NIParameterInvalidServerException e) {
			return new NISessionResultImpl(false, NIResult.REASON_INVALID_PARAMETERS);
		} catch (NICopyServicesServerException e) {
			return new NISessionResultImpl(false, NIResult.REASON_COPY_SERVICES_SERVER_FAILURE);
		} catch (NIResourceNotFoundServerException e) {
			return new NISessionResultImpl(false, NIResult.REASON_RESOURCE_NOT_FOUND);
		}

		// Unlike the two methods above, a reply without results becomes a failure: if getResults
		// returns null, the caller gets a result built with false and
		// REASON_COPY_SERVICES_SERVER_FAILURE, so this method does not return null.
		NISessionResult nisessionResult  = response.getResults() ;
		if ( nisessionResult == null) 
    		return new NISessionResultImpl(false, NIResult.REASON_COPY_SERVICES_SERVER_FAILURE);
   		
		return nisessionResult;
	}
}
