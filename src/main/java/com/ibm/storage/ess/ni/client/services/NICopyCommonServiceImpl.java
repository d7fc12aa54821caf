/*
 * Sends consistency-group queries and attribute changes for an LSS through the shared
 * communication client and turns the replies into result objects. Each operation builds a command
 * object, passes it to transport.send, and casts the returned object back to the same command type
 * to read its results. Authorization and not-supported transport errors become thrown exceptions.
 * Invalid-parameter, copy-services and resource-not-found server errors instead become results
 * marked unsuccessful with a reason code. Password changes are refused outright.
 */
package com.ibm.storage.ess.ni.client.services;

import com.ibm.storage.ess.ni.application.results.NIConsistencyGroupAttributeResult;
import com.ibm.storage.ess.ni.application.results.NIRMResult;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.command.action.NIPPRCConsistencyGroupAttributeAction;
import com.ibm.storage.ess.ni.command.query.NIConsistencyGroupAttributeQuery;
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
import com.ibm.storage.ess.ni.results.NIConsistencyGroupAttributeResultImpl;
import com.ibm.storage.ess.ni.results.NIResultImpl;
import com.ibm.storage.ess.ni.services.NICopyCommonService;

/**
 * Client implementation of the copy services functions that are common
 * across the copy service types. Server errors are mapped to failed results.
 */
public class NICopyCommonServiceImpl implements NICopyCommonService
{
    /**
     * Set once by the constructor and used by both sending methods. A null client surfaces as a
     * NullPointerException on the first send, and none of the catch clauses handle it.
     */
    private NICommunicationClient transport;

    public NICopyCommonServiceImpl(NICommunicationClient transport)
    {
	this.transport = transport;
    }

    @Override
    public NIConsistencyGroupAttributeResult queryConsistencyGroupSetting(
	    NILSSID lss) throws NIUnavailableServerException,
	    NIServerException, NIUnsupportedException,
	    NIUnauthorizedServerException
    {
	NIConsistencyGroupAttributeQuery query = null;
	NIConsistencyGroupAttributeResult result = null;
	query = new NIConsistencyGroupAttributeQuery(lss);
	Object completed = null;

	try
	{
	    // send returns the completed command. The cast below assumes it is the same query type;
	    // otherwise a ClassCastException propagates.
	    completed = transport.send(query);
	    // Success is reported with a true flag and a reason code of 0 alongside the returned
	    // attributes.
	    result = new NIConsistencyGroupAttributeResultImpl(
		    ((NIConsistencyGroupAttributeQuery) completed)
			    .getResults(), true, 0);
	}
	catch (NIUnauthorizedAccessException e)
	{
	    // Access denial is rethrown rather than turned into a failed result, so callers see it as
	    // an exception.
	    throw new NIUnauthorizedServerException(2);
	}
	catch (NICommunicationNotSupportedException e)
	{
	    throw new NIUnsupportedException();
	}
	catch (NIParameterInvalidServerException e)
	{
	    // In this and the next two handlers, server-side failures yield a result with no
	    // attributes, a false success flag and a reason constant, so the method returns normally.
	    result = new NIConsistencyGroupAttributeResultImpl(null, false,
		    NIResult.REASON_INVALID_PARAMETERS);

	}
	catch (NICopyServicesServerException e)
	{
	    result = new NIConsistencyGroupAttributeResultImpl(null, false,
		    NIResult.REASON_COPY_SERVICES_SERVER_FAILURE);
	}
	catch (NIResourceNotFoundServerException e)
	{
	    result = new NIConsistencyGroupAttributeResultImpl(null, false,
		    NIResult.REASON_RESOURCE_NOT_FOUND);
	}
	// Exceptions not caught above propagate unchanged to the caller.
	return result;
    }

    @Override
    public NIResult setConsistencyGroupAttribute(NILSSID lss, boolean enable,
	    long timer, long safeguardedMax,
	    long copyMax) throws NIUnavailableServerException,
	    NIServerException, NIUnsupportedException,
	    NIUnauthorizedServerException
    {
	NIPPRCConsistencyGroupAttributeAction action = null;
	NIResult result = null;
	// Only lss, enable and timer go into the action; safeguardedMax and copyMax are not passed on
	// to it.
	action = new NIPPRCConsistencyGroupAttributeAction(lss, enable, timer);
	Object completed = null;
	try
	{
	    completed = transport.send(action);
	    // The result object from the completed action is returned as is, so its success flag and
	    // reason come from the reply.
	    result = ((NIPPRCConsistencyGroupAttributeAction) completed)
		    .getResults();
	}
	catch (NIUnauthorizedAccessException e)
	{
	    throw new NIUnauthorizedServerException(2);
	}
	catch (NICommunicationNotSupportedException e)
	{
	    throw new NIUnsupportedException();
	}
	catch (NIParameterInvalidServerException e)
	{
	    // These failure codes are literal longs rather than the NIResult constants used in the
	    // query above. Each caught exception type maps to its own code.
	    result = new NIResultImpl(false, -1099694077L);

	}
	catch (NICopyServicesServerException e)
	{
	    result = new NIResultImpl(false, -1099694076L);
	}
	catch (NIResourceNotFoundServerException e)
	{
	    result = new NIResultImpl(false, -1099694075L);
	}
	return result;
    }

    @Override
    public NIRMResult changeRMPassword(final NIESSID ess,
	    final String oldPassword, final String newPassword, final int option)
	    throws NIUnavailableServerException, NIServerException,
	    NIUnsupportedException, NIUnauthorizedServerException
    {
	// Refused before any argument is used, so neither password is ever sent.
	throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }
}
