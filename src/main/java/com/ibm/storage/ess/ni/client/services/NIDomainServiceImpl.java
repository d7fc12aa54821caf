/*
 * Answers domain-management requests for storage plexes, facilities, ESS images, calendars,
 * versions, harvest progress, remote-support VPN sessions and HMC addresses. Only getAllESS
 * reaches the server: it sends an NIESSDomainQuery through the stored communication client, copies
 * the returned ESS identifiers into a Vector and wraps them in a successful query result. Its
 * server failures become unsuccessful results with reason codes, while authorization and
 * unsupported-transport errors are rethrown. Every other method throws NIUnsupportedException
 * without reading its arguments.
 */
package com.ibm.storage.ess.ni.client.services;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.resource.NIStorageFacility;
import com.ibm.storage.ess.ni.application.resource.NIStoragePlex;
import com.ibm.storage.ess.ni.application.resource.NIVersion;
import com.ibm.storage.ess.ni.application.results.NICalendarResult;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIHarvestProgressResult;
import com.ibm.storage.ess.ni.application.results.NIStoragePlexUserNameResult;
import com.ibm.storage.ess.ni.application.results.NIVPNQueryResult;
import com.ibm.storage.ess.ni.application.results.NIVPNResult;
import com.ibm.storage.ess.ni.command.query.NIESSDomainQuery;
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
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NISFPowerControlMode;
import com.ibm.storage.ess.ni.results.NIConfigQueryResultImpl;
import com.ibm.storage.ess.ni.services.NIDomainService;

import java.net.InetAddress;
import java.util.Calendar;
import java.util.Vector;

/**<pre>
 * 
 * Client implementation of the NI Domain Management Service, used for management
 * of the physical resources of the ESS product. Only the listing of all ESS
 * identifiers is supported; the other operations report that they are unsupported.
 * </pre>
 */
public class NIDomainServiceImpl implements NIDomainService {

	/**
	 * Set by the constructor and read only by getAllESS.
	 */
	private NICommunicationClient transport;

	/**
	 * Static logger shared by all instances; no method shown here writes to it.
	 */
	private static final Logger logger = NILoggerFactory.getLogger(NIDomainServiceImpl.class);

	/**
	 * The client is stored without checks, so a null client fails only when getAllESS sends.
	 */
	public NIDomainServiceImpl(NICommunicationClient transport)
	{
		this.transport = transport;
	}


	public NIConfigQueryResult getStoragePlex() throws NIUnavailableServerException,
		NIServerException, NIUnsupportedException,
		NIUnauthorizedServerException
	{
		
		// Plex lookup is refused on every call, so callers needing plex data must handle this
		// exception.
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}


    public NIConfigResult modifyStoragePlex(NIStoragePlex storagePlex)
	    throws NIUnavailableServerException, NIServerException,
	    NIUnsupportedException,
	    NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}


    public NIConfigQueryResult getStorageFacilities()
	    throws NIUnavailableServerException,
	    NIServerException, NIUnsupportedException,
	    NIUnauthorizedServerException
	{
		// Both getStorageFacilities overloads throw, including for a null or empty facility array.
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}


    public NIConfigQueryResult getStorageFacilities(NIStorageFacilityID[] facilities)
	    throws NIUnavailableServerException,
	    NIServerException, NIUnsupportedException,
	    NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}


    public NIConfigResult modifyStorageFacility(NIStorageFacility facility)
	    throws NIUnavailableServerException, NIServerException,
	    NIUnsupportedException,
	    NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}


	public NIConfigResult manualPowerOn(NIStorageFacility facility)
		throws NIUnavailableServerException,
		NIServerException, NIUnsupportedException,
		NIUnauthorizedServerException
	{
		// Power-on is refused before the facility is examined, so no power change is ever
		// requested.
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}


	public NIConfigResult manualPowerOff(NIStorageFacility facility)
		throws NIUnavailableServerException,
		NIServerException, NIUnsupportedException,
		NIUnauthorizedServerException
	{
		// Power-off is refused the same way for any facility.
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}


    public NIConfigResult requestPowerControlMode(
	    NIStorageFacilityID facilityID, NISFPowerControlMode mode)
	    throws NIUnavailableServerException, NIServerException,
	    NIUnsupportedException,
	    NIUnauthorizedServerException
	{
		// This message lacks the trailing period used by the other model-based refusals, so text
		// comparisons must allow for that.
		throw new NIUnsupportedException("Unsupported for this ESS Model");
	}


	public NIConfigResult forceOffline(NIStorageFacility facility)
		throws NIUnavailableServerException,
		NIServerException, NIUnsupportedException,
		NIUnauthorizedServerException
	{
		// Both forceOffline overloads, by facility and by ESS, throw without contacting the
		// server.
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}


	public NIConfigQueryResult getESSs() throws NIUnavailableServerException,
		NIServerException, NIUnsupportedException,
		NIUnauthorizedServerException
	{
		// Each getESSs overload throws, so getAllESS below is the only method here that returns
		// ESS identifiers.
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}


    public NIConfigQueryResult getESSs(NIESSID[] ids)
	    throws NIUnavailableServerException, NIServerException,
	    NIUnsupportedException,
	    NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}


    public NIConfigQueryResult getESSs(NIStorageFacilityID facility)
	    throws NIUnavailableServerException, NIServerException,
	    NIUnsupportedException,
	    NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}


    public NIConfigResult modifyESS(NIESS ess)
	    throws NIUnavailableServerException, NIServerException,
	    NIUnsupportedException,
	    NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}


	public NIConfigResult forceOffline(NIESSID ess)
		throws NIUnavailableServerException, NIServerException,
		NIUnsupportedException,
		NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}


    public NIConfigQueryResult getStorageFacility(NIStorageFacilityID facility)
	    throws NIUnavailableServerException, NIServerException,
	    NIUnsupportedException,
	    NIUnauthorizedServerException
	{
		// Single-facility lookup is refused for any identifier, including null.
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

    public NIConfigQueryResult getStoragePlex(NIESSID id)
	    throws NIUnavailableServerException,
	    NIServerException, NIUnsupportedException,
	    NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}


	public NIConfigQueryResult getAllESS() throws NIUnavailableServerException,
		NIServerException, NIUnsupportedException,
		NIUnauthorizedServerException
	{
		// The query, its result and the completed command are declared outside the try so the
		// catch clauses can assign the result.
		NIESSDomainQuery ess = null;
		NIConfigQueryResult result = null;
		Object executed = null;
		try
		{
			ess = new NIESSDomainQuery();
			// send returns the completed query. The cast assumes the same type, and a
			// ClassCastException would propagate uncaught.
			executed = transport.send(ess);
			NIESSID[] temp = ((NIESSDomainQuery) executed).getResults();
			Vector returnVector = new Vector();
			// A null identifier array is treated as no ESSs: the result still reports success,
			// with an empty Vector rather than null.
			if (temp != null)
			{
				// Pre-sizing avoids regrowth while copying. For example, three identifiers give a
				// capacity of at least 3 and a Vector of size 3 in server order.
				returnVector.ensureCapacity(temp.length);
				for (int i = 0; i < temp.length; i++)
					returnVector.add(temp[i]);
			}
			// A true flag with reason 0L marks success; the Vector is passed without a generic
			// element type.
			result = new NIConfigQueryResultImpl(returnVector, true, 0L);
		}
		catch (NIUnauthorizedAccessException e)
		{
			// Authorization failure is thrown rather than folded into a result, as in the
			// copy-common service.
			throw new NIUnauthorizedServerException(2);
		}
		catch (NICommunicationNotSupportedException e)
		{
			throw new NIUnsupportedException();
		}
		catch (NIParameterInvalidServerException e)
		{
			// Failures give a null list and a false success flag, so callers must check the flag
			// before reading the list. Each caught server exception type gets its own literal
			// code.
			result =
				new NIConfigQueryResultImpl(null, false, -1099694077L);
		}
		catch (NICopyServicesServerException e)
		{
			result =
				new NIConfigQueryResultImpl(null, false, -1099694076L);
		}
		catch (NIResourceNotFoundServerException e)
		{
			result =
				new NIConfigQueryResultImpl(null, false, -1099694075L);
		}
		// Exceptions not caught above propagate unchanged.
		return result;
	}


	public NICalendarResult getCalendar(NIESSID ess)
		throws NIUnavailableServerException,
		NIServerException, NIUnsupportedException,
		NIUnauthorizedServerException
	{
		// Calendar, management-level, harvest, VPN and HMC calls use a message naming the ESS
		// version rather than the ESS model.
		throw new NIUnsupportedException("Not supported by this version of ESS");
	}


    public NICalendarResult setCalendar(NIESSID ess, Calendar time)
	    throws NIUnavailableServerException, NIServerException,
	    NIUnsupportedException,
	    NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Not supported by this version of ESS");
	}


	public NIVersion getManagementLevel() throws NIUnavailableServerException,
		NIServerException, NIUnsupportedException,
		NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Not supported by this version of ESS");
	}


	public NIHarvestProgressResult getHarvestProgress(NIESSID ess)
		throws NIUnavailableServerException,
		NIServerException, NIUnsupportedException,
		NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Not supported by this version of ESS");
	}


	public NIVPNResult initiateRemoteSupportVPN(int ticketNumber)
		throws NIUnavailableServerException,
		NIServerException, NIUnsupportedException,
		NIUnauthorizedServerException
	{
		// The ticket number is not read and no session is started.
		throw new NIUnsupportedException("Not supported by this version of ESS");
	}


	public NIVPNQueryResult queryRemoteSupportVPN(int ticketNumber)
		throws NIUnavailableServerException,
		NIServerException, NIUnsupportedException,
		NIUnauthorizedServerException
	{
		// The query throws for any ticket number instead of returning a VPN status.
		throw new NIUnsupportedException("Not supported by this version of ESS");
	}


	public NIVPNResult terminateRemoteSupportVPN(int ticketNumber)
		throws NIUnavailableServerException,
		NIServerException, NIUnsupportedException,
		NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("Not supported by this version of ESS");
	}

    @Override
    public InetAddress[] getHMCsAddress() throws NIUnsupportedException {
	// Declares only NIUnsupportedException, so callers need not handle server or availability
	// exceptions here. It never returns an address array, not even an empty one.
	throw new NIUnsupportedException("Not supported by this version of ESS");
    }


    @Override
    public NIStoragePlexUserNameResult getStoragePlexName() throws NIUnavailableServerException, NIServerException,
	    NIUnsupportedException, NIUnauthorizedServerException {
	// Plex name lookup fails the same way on every call.
	throw new NIUnsupportedException("Not supported by this version of ESS");
    }

}
