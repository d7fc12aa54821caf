/*
 * Serves logical-configuration requests for a storage system by building query command objects,
 * sending each through one shared NICommunicationClient, and returning the results that come back.
 * Only the LSS lookups and the volume lookups reach the transport. Each of them builds an
 * NILogicalConfigurationLSSQuery or NILogicalConfigurationVolumeQuery, calls send, casts the
 * returned object back to that query type and returns its getResults. They share one catch ladder.
 * Authorization and unsupported-communication failures become thrown service exceptions, while
 * parameter, copy-services and not-found failures become a failed NIConfigQueryResultImpl carrying
 * a fixed code. Every other interface method throws NIUnsupportedException without touching the
 * transport.
 */
package com.ibm.storage.ess.ni.client.services;

import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.application.resource.NIAuxVolume;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.application.resource.NIVolumeHARDData;
import com.ibm.storage.ess.ni.application.results.NIAuxVolumeCapacityResult;
import com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIExtentAvailabilityResult;
import com.ibm.storage.ess.ni.application.results.NIExtentSummaryAuxVolResult;
import com.ibm.storage.ess.ni.application.results.NIExtentSummaryResult;
import com.ibm.storage.ess.ni.application.results.NIExtentUsageResult;
import com.ibm.storage.ess.ni.application.results.NIExtentUsageVRResult;
import com.ibm.storage.ess.ni.application.results.NIFilter;
import com.ibm.storage.ess.ni.application.results.NIFilteredQueryResult;
import com.ibm.storage.ess.ni.application.results.NIQueryExtentPoolRepositoryAllocResult;
import com.ibm.storage.ess.ni.application.results.NIQueryExtentPoolRepositoryResult;
import com.ibm.storage.ess.ni.application.results.NIQueryLICFeatureKeysResult;
import com.ibm.storage.ess.ni.application.results.NIQueryRankExtentsAuxVolResult;
import com.ibm.storage.ess.ni.application.results.NIQueryRankExtentsResult;
import com.ibm.storage.ess.ni.application.results.NIQueryRankVolumesResult;
import com.ibm.storage.ess.ni.application.results.NIQuerySpaceEfficientVolumeResult;
import com.ibm.storage.ess.ni.application.results.NIQueryVolInitStatus;
import com.ibm.storage.ess.ni.application.results.NIQueryVolumeHARDResult;
import com.ibm.storage.ess.ni.application.results.NIQueryVolumeSerialResult;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.application.results.NIVolumeGroupUsageResult;
import com.ibm.storage.ess.ni.application.results.NIVolumeMapQueryResult;
import com.ibm.storage.ess.ni.command.query.NILogicalConfigurationLSSQuery;
import com.ibm.storage.ess.ni.command.query.NILogicalConfigurationVolumeQuery;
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
import com.ibm.storage.ess.ni.identifiers.NIAddressGroupID;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.identifiers.NIVirtualRankID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeType;
import com.ibm.storage.ess.ni.option.config.NIDeviceType;
import com.ibm.storage.ess.ni.results.NIConfigQueryResultImpl;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;

/**
 * This class is an implementation of the LogicalConfiguration NI Service.
 * 
 */
public class NILogicalConfigurationServiceImpl implements NILogicalConfigurationService {

	/**
	 * The one client used by every supported query. It is set only by the constructor and never
	 * reassigned in this class, so all requests from one instance go over the same client.
	 */
	private NICommunicationClient transport;

	/**
	 * Stores the client exactly as given, with no null check. A null client shows up as a
	 * NullPointerException on the first supported query, because only those methods call
	 * transport.send; the unsupported methods throw before reaching it.
	 */
	public NILogicalConfigurationServiceImpl (NICommunicationClient transport) {
		this.transport = transport;
	}

	/**
	 * Asks for every LSS of one storage system. The method can end normally in two ways: with the
	 * query's results, or with a failed result object for three server-side failures. Callers must
	 * inspect the returned result and not rely only on catching exceptions.
	 */
	public NIConfigQueryResult getLogicalSubsystems (NIESSID essId)
			throws NIUnavailableServerException, NIServerException,	NIUnsupportedException, NIUnauthorizedServerException {

		// A new query is built on each call, so nothing from an earlier request is reused.
		NILogicalConfigurationLSSQuery query = new NILogicalConfigurationLSSQuery (essId);
		try {
			// The object that send returns is cast back to NILogicalConfigurationLSSQuery and
			// assigned over the local. As a result, getResults below runs on what send returned,
			// not on the request as built. A returned object of any other type fails here with
			// ClassCastException.
			query = (NILogicalConfigurationLSSQuery) transport.send(query);
		} catch (NIUnauthorizedAccessException e) {
			// An authorization failure is rethrown as NIUnauthorizedServerException built with the
			// argument 2. The caught exception is not attached as a cause, so its detail does not
			// reach the caller.
			throw new NIUnauthorizedServerException(2);
		} catch (NICommunicationNotSupportedException unSupp) {
			// A transport that cannot carry this request is reported as NIUnsupportedException.
			// The unsupported methods further down throw the same type, so a caller can handle
			// both cases with one catch.
			throw new NIUnsupportedException();		
		} catch (NIParameterInvalidServerException pie) {
			// From here down, server-side failures do not throw. Each one returns an
			// NIConfigQueryResultImpl built from null, false and a fixed long code chosen by the
			// exception type, so the caller can tell these failures apart only by that code.
			return new NIConfigQueryResultImpl(null,false,-1099694077L);
		} catch (NICopyServicesServerException cse) {
			// The copy-services failure gets the code one above the parameter-invalid code.
			return new NIConfigQueryResultImpl(null,false,-1099694076L);
		} catch (NIResourceNotFoundServerException rnfe) {
			// The not-found failure gets the code one above that again, so the three codes are
			// consecutive. The same three literals appear in all seven query methods, and a change
			// to one mapping must be repeated in every one of them.
			return new NIConfigQueryResultImpl(null,false,-1099694075L);
		}
		// This line is reached only when send returned normally. Any other exception from send
		// that this method declares, such as NIUnavailableServerException or NIServerException,
		// passes through to the caller unchanged because no catch here handles it.
		return query.getResults();
	}

	/**
	 * Follows the same flow as the single-argument form, except that the query carries the device
	 * type along with the system ID. Every catch mapping and failure code is identical.
	 */
	public NIConfigQueryResult getLogicalSubsystems (NIESSID essId, NIDeviceType deviceType)
			throws NIUnavailableServerException, NIServerException,	NIUnsupportedException, NIUnauthorizedServerException {

		// The device type is passed to the query constructor unchecked, so what a null device type
		// yields is decided by the query class or the server, not here.
		NILogicalConfigurationLSSQuery query = new NILogicalConfigurationLSSQuery(essId, deviceType);
		try {
			query = (NILogicalConfigurationLSSQuery) transport.send(query);
		} catch (NIUnauthorizedAccessException e) {
			throw new NIUnauthorizedServerException(2);
		} catch (NICommunicationNotSupportedException unSupp) {
			throw new NIUnsupportedException();		
		} catch (NIParameterInvalidServerException pie) {
			return new NIConfigQueryResultImpl(null,false,-1099694077L);
		} catch (NICopyServicesServerException cse) {
			return new NIConfigQueryResultImpl(null,false,-1099694076L);
		} catch (NIResourceNotFoundServerException rnfe) {
			return new NIConfigQueryResultImpl(null,false,-1099694075L);
		}
		return query.getResults();
	}

	/**
	 * Looks up specific LSSs by ID instead of all LSSs of a system. The array goes to the query
	 * constructor as is, so the outcome for an empty or null array is decided by the query class
	 * or the server, not by this method.
	 */
	public NIConfigQueryResult getLogicalSubsystems (NILSSID[] lssIds)
			throws NIUnavailableServerException, NIServerException,	NIUnsupportedException, NIUnauthorizedServerException {

		// One query covers the whole array, so a single send is made. If one of the three caught
		// failures occurs, a single failure result stands for every requested ID.
		NILogicalConfigurationLSSQuery query = new NILogicalConfigurationLSSQuery(lssIds);
		try {
			query = (NILogicalConfigurationLSSQuery) transport.send(query);
		} catch (NIUnauthorizedAccessException e) {
			throw new NIUnauthorizedServerException(2);
		} catch (NICommunicationNotSupportedException unSupp) {
			throw new NIUnsupportedException();		
		} catch (NIParameterInvalidServerException pie) {
			return new NIConfigQueryResultImpl(null,false,-1099694077L);		
		} catch (NICopyServicesServerException cse) {
			return new NIConfigQueryResultImpl(null,false,-1099694076L);
		} catch (NIResourceNotFoundServerException rnfe) {
			return new NIConfigQueryResultImpl(null,false,-1099694075L);
		}
		return query.getResults();
	}

	/**
	 * Volume lookup for a whole storage system. It mirrors getLogicalSubsystems step for step, but
	 * it uses NILogicalConfigurationVolumeQuery, so the cast after send names that type.
	 */
	public NIConfigQueryResult getVolumes (NIESSID essId) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {

		NILogicalConfigurationVolumeQuery query = new NILogicalConfigurationVolumeQuery(essId);
		try {
			// The cast must match the query type that was sent. If send returns an object of any
			// other class, the call fails here with ClassCastException before results are read.
			query = (NILogicalConfigurationVolumeQuery) transport.send(query);
		} catch (NIUnauthorizedAccessException e) {
			throw new NIUnauthorizedServerException(2);
		} catch (NICommunicationNotSupportedException unSupp) {
			throw new NIUnsupportedException();		
		} catch (NIParameterInvalidServerException pie) {
			// These are the same failure codes the LSS lookups return. From the code alone, a
			// caller cannot tell whether an LSS query or a volume query failed, only which kind of
			// failure occurred.
			return new NIConfigQueryResultImpl(null,false,-1099694077L);		
		} catch (NICopyServicesServerException cse) {
			return new NIConfigQueryResultImpl(null,false,-1099694076L);
		} catch (NIResourceNotFoundServerException rnfe) {
			return new NIConfigQueryResultImpl(null,false,-1099694075L);
		}
		return query.getResults();
	}

	/**
	 * Adds a device type to the system-wide volume query. The LSS-scoped variant that also takes a
	 * device type, further down, is not supported and throws instead.
	 */
	public NIConfigQueryResult getVolumes (NIESSID essId, NIDeviceType deviceType) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {

		// Both the system ID and the device type go into one query, so filtering by device type,
		// if any, happens in the query class or on the server and not in this method.
		NILogicalConfigurationVolumeQuery query = new NILogicalConfigurationVolumeQuery(essId, deviceType);
		try {
			query = (NILogicalConfigurationVolumeQuery) transport.send(query);
		} catch (NIUnauthorizedAccessException e) {
			throw new NIUnauthorizedServerException(2);
		} catch (NICommunicationNotSupportedException unSupp) {
			throw new NIUnsupportedException();		
		} catch (NIParameterInvalidServerException pie) {
			return new NIConfigQueryResultImpl(null,false,-1099694077L);		
		} catch (NICopyServicesServerException cse) {
			return new NIConfigQueryResultImpl(null,false,-1099694076L);
		} catch (NIResourceNotFoundServerException rnfe) {
			return new NIConfigQueryResultImpl(null,false,-1099694075L);
		}
		return query.getResults();
	}

	/**
	 * Returns the volumes of one LSS. It takes a single LSS ID, unlike the getLogicalSubsystems
	 * overload, which takes an array of them.
	 */
	public NIConfigQueryResult getVolumes (NILSSID nilssID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {

		// The LSS ID goes into the query constructor without any check. The catch ladder below
		// gives a not-found LSS the same failure code it gives any other not-found result.
		NILogicalConfigurationVolumeQuery query = new NILogicalConfigurationVolumeQuery(nilssID);
		try {
			query = (NILogicalConfigurationVolumeQuery) transport.send(query);
		} catch (NIUnauthorizedAccessException e) {
			throw new NIUnauthorizedServerException(2);
		} catch (NICommunicationNotSupportedException unSupp) {
			throw new NIUnsupportedException();		
		} catch (NIParameterInvalidServerException pie) {
			return new NIConfigQueryResultImpl(null,false,-1099694077L);		
		} catch (NICopyServicesServerException cse) {
			return new NIConfigQueryResultImpl(null,false,-1099694076L);
		} catch (NIResourceNotFoundServerException rnfe) {
			return new NIConfigQueryResultImpl(null,false,-1099694075L);
		}
		return query.getResults();
	}

	/**
	 * Looks up the listed volumes by ID. The whole array travels in one query and one send, so the
	 * returned result covers all of them together.
	 */
	public NIConfigQueryResult getVolumes(NIVolumeID[] volumeIDs)
			throws NIUnavailableServerException, NIServerException,	NIUnsupportedException, NIUnauthorizedServerException {

		// When one of the three mapped failures occurs, a single failed result with one code is
		// returned for the whole batch. There is no per-volume result in that case.
		NILogicalConfigurationVolumeQuery query = new NILogicalConfigurationVolumeQuery(volumeIDs);
		try {
			query = (NILogicalConfigurationVolumeQuery) transport.send(query);
		} catch (NIUnauthorizedAccessException e) {
			throw new NIUnauthorizedServerException(2);
		} catch (NICommunicationNotSupportedException unSupp) {
			throw new NIUnsupportedException();		
		} catch (NIParameterInvalidServerException pie) {
			return new NIConfigQueryResultImpl(null,false,-1099694077L);		
		} catch (NICopyServicesServerException cse) {
			return new NIConfigQueryResultImpl(null,false,-1099694076L);
		} catch (NIResourceNotFoundServerException rnfe) {
			return new NIConfigQueryResultImpl(null,false,-1099694075L);
		}
		return query.getResults();
	}

	// Below are the Unsupported Methods
	public NIConfigQueryResult getArraySites(NIESSID niessid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		// From here to the end, every method throws at once without calling transport. These calls
		// need no connection, never return a value, and ignore their arguments, whether null or
		// not.
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Lookups by array-site ID are refused in the same way as the system-wide form just above.
	 */
	public NIConfigQueryResult getArraySites(NIArraySiteID[] nIArraySiteIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Array queries, both system-wide and by ID, always throw this same exception type and
	 * message.
	 */
	public NIConfigQueryResult getArrays(NIESSID niessid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	public NIConfigQueryResult getArrays(NIArrayID[] nIArrayIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Array creation and deletion are refused as well. No method in this class writes
	 * configuration through the transport; the only traffic it sends comes from the read queries
	 * above.
	 */
	public NIConfigCreatedResult createArray(NIArray array) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	public NIConfigResult deleteArray(NIArrayID arrayID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Rank queries are refused for both the system-wide and the by-ID overloads.
	 */
	public NIConfigQueryResult getRanks(NIESSID niessid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	public NIConfigQueryResult getRanks(NIRankID[] nIRankIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Rank creation throws before the NIRank argument is read.
	 */
	public NIConfigCreatedResult createRank(NIRank nIRank) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Batch operations declared to return an array of per-item results still throw one exception.
	 * They never return an array of individual failures, whatever the array length.
	 */
	public NIConfigResult[] deleteRank(NIRankID[] nIRankIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Both extent-usage forms, single rank and rank array, throw here.
	 */
	public NIExtentUsageResult queryExtentUsage(NIRankID nIRankID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	public NIExtentUsageResult[] queryExtentUsage(NIRankID[] nIRankIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}
	
	/**
	 * Reserving and releasing ranks are refused alike, so there is no reserved state to track or
	 * undo on this path.
	 */
	public NIConfigResult reserveRank(NIRankID nIRankID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	public NIConfigResult releaseRank(NIRankID nIRankID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Extent-pool queries throw for both the system-wide and the by-ID overloads.
	 */
	public NIConfigQueryResult getExtentPools(NIESSID niessid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	public NIConfigQueryResult getExtentPools(NIExtentPoolID[] nIExtentPoolIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Creating, deleting and modifying extent pools all throw here and in the next two methods.
	 */
	public NIConfigCreatedResult createExtentPool(NIExtentPool nIExtentPool) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	public NIConfigResult[] deleteExtentPool(NIExtentPoolID[] nIExtentPoolIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	public NIConfigResult[] modifyExtentPool(NIExtentPool[] nIExtentPools) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Extent-availability queries, single pool and pool array, are refused.
	 */
	public NIExtentAvailabilityResult queryExtentAvailability(NIExtentPoolID nIExtentPoolID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	public NIExtentAvailabilityResult[] queryExtentAvailability(NIExtentPoolID[] nIExtentPoolIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Rank-extent queries throw for one volume and for an array of volumes alike.
	 */
	public NIQueryRankExtentsResult queryRankExtents(NIVolumeID nIVolumeID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	public NIQueryRankExtentsResult[] queryRankExtents(NIVolumeID[] nIVolumeIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Neither the extent pool nor the rank IDs are read before the exception, so invalid
	 * combinations get this error and not a parameter error.
	 */
	public NIConfigResult[] assignRanks(NIExtentPool extPool,NIRankID[] nIRankIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Unassigning ranks is refused, matching assignRanks above.
	 */
	public NIConfigResult[] unassignRanks(NIRankID[] nIRankIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Refused even though two related overloads are supported: getVolumes with an LSS ID alone,
	 * and getVolumes with a system ID and a device type. Combining an LSS ID with a device type
	 * always throws.
	 */
	public NIConfigQueryResult getVolumes(NILSSID lssid,NIDeviceType deviceType) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Volume creation throws, whatever the array holds, even when it is empty.
	 */
	public NIConfigCreatedResult[] createVolumes(NIVolume[] nIVolumes) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Alias-volume creation is refused like regular volume creation.
	 */
	public NIConfigCreatedResult[] createAliasVolumes(NIVolume[] nIVolumes) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Extent-summary queries throw for any volume array.
	 */
	public NIExtentSummaryResult[] queryExtentSummary(NIVolumeID[] nIVolumeIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Deleting and modifying volumes both throw here and in the next method, so volume changes
	 * never reach the transport through this class.
	 */
	public NIConfigResult[] deleteVolumes(NIVolumeID[] nIVolumeIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	public NIConfigResult[] modifyVolumes(NIVolume[] nIVolumes) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Creating, deleting and modifying LSSs are refused, so in this class LSSs can only be read,
	 * through getLogicalSubsystems.
	 */
	public NIConfigCreatedResult createLogicalSubsystem(NILSS nILS) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	public NIConfigResult[] deleteLogicalSubsystems(NILSSID[] nILSSIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	public NIConfigResult[] modifyLogicalSubsystems(NILSS[] nILSS) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Address-group queries throw for both the system-wide and the by-ID forms.
	 */
	public NIConfigQueryResult getAddressGroups(NIESSID nIESSID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	public NIConfigQueryResult getAddressGroups(NIAddressGroupID[] nIAddressGroupIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * All three volume-group lookup overloads throw: by system, by volume and by group IDs.
	 */
	public NIConfigQueryResult getVolumeGroups(NIESSID nIESSID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	public NIConfigQueryResult getVolumeGroups(NIVolumeID nIVolumeID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	public NIConfigQueryResult getVolumeGroups(NIVolumeGroupID[] nIVolumeGroupIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Creating, deleting and modifying volume groups are all refused in this and the next two
	 * methods.
	 */
	public NIConfigCreatedResult createVolumeGroup(NIVolumeGroup nIVolumeGroup) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	public NIConfigResult deleteVolumeGroup(NIVolumeGroupID nIVolumeGroupID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	public NIConfigResult modifyVolumeGroup(NIVolumeGroup nIVolumeGroup) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * The LSS number range is not checked. An inverted or negative range still gets this
	 * exception, not a parameter error.
	 */
	public NIVolumeGroupUsageResult queryVolumeGroupUsage(NIVolumeGroupID nIVolumeGroupID,int startLSSNumber, int endLSSNumber) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Volume queries by rank, single or array, throw here and in the next method.
	 */
	public NIConfigQueryResult queryVolumes(NIRankID nIRankID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	public NIConfigQueryResult queryVolumes(NIRankID[] nIRankIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}
	
	/**
	 * Per-rank volume queries are refused for any rank array.
	 */
	public NIQueryRankVolumesResult[] queryRankVolumes(NIRankID[] nIRankIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * The format-status query throws whatever the system ID is.
	 */
	public NIConfigResult getFBVolumeFormatStatus(NIESSID nIESSID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Volume-map queries throw for any volume-group ID.
	 */
	public NIVolumeMapQueryResult getVolumeMap(NIVolumeGroupID nIVolumeGroupID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * The message here names the method instead of the model, and it starts with a space. Callers
	 * that match on message text see a different wording than for the model-based refusals.
	 */
	public NIConfigResult installFeatureKey(NIESSID nIESSID, String featureKey) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException(" installFeatureKey not implemented");
	}

	/**
	 * Uses the same method-named wording as installFeatureKey, so these two share a message form.
	 */
	public NIQueryLICFeatureKeysResult queryFeatureKeys (NIESSID essId) throws NIUnavailableServerException,
			NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException(" queryFeatureKeys not implemented");
	}

	/**
	 * The volume-serial query throws for any LSS ID.
	 */
	public NIQueryVolumeSerialResult queryVolumeSerial(NILSSID lssid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Both HARD queries throw: the ID-list form here and the from-to range form in the next
	 * method.
	 */
	public NIQueryVolumeHARDResult[] queryVolumeHARD(NIVolumeID[] nIVolumeIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * The range endpoints are not compared, so a reversed range throws the same exception.
	 */
	public NIQueryVolumeHARDResult[] queryVolumeHARD(NIVolumeID fromID, NIVolumeID toID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Applying HARD data throws before any element of the array is read.
	 */
	public NIConfigResult[] applyVolumeHARD(NIVolumeHARDData[] hardData) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Creating and deleting auxiliary volumes are refused in this and the next method.
	 */
	public NIConfigCreatedResult[] createAuxVolumes(NIAuxVolume[] nIAuxVolumes) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	public NIConfigResult[] deleteAuxVolumes(NIAuxVolumeID[] auxVolumeIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * All three auxiliary-volume lookup overloads throw: by system, by aux-volume ID and by
	 * extent-pool ID.
	 */
	public NIConfigQueryResult getAuxVolumes(NIESSID nIESSID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	public NIConfigQueryResult getAuxVolumes(NIAuxVolumeID[] auxVolumeIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	public NIConfigQueryResult getAuxVolumes(NIExtentPoolID[] extentPoolIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Modifying auxiliary volumes is refused like creating them.
	 */
	public NIConfigResult[] modifyAuxVolumes(NIAuxVolume[] nIAuxVolumes) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Virtual-rank queries throw for both the system-wide and the by-ID forms.
	 */
	public NIConfigQueryResult getVirtualRanks(NIESSID nIESSID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	public NIConfigQueryResult getVirtualRanks(NIVirtualRankID[] virtualRankIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Auxiliary-volume queries by rank throw for any rank ID.
	 */
	public NIConfigQueryResult queryAuxVolumes(NIRankID nIRankID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Volume queries by one virtual rank throw. The array form near the end throws too, but with a
	 * different message.
	 */
	public NIConfigQueryResult queryVolumes(NIVirtualRankID virtualRankID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * The rank-extent query for an auxiliary volume is refused.
	 */
	public NIQueryRankExtentsAuxVolResult queryRankExtentsAuxVol(NIAuxVolumeID auxVolumeID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * The auxiliary-volume extent summary throws for any array.
	 */
	public NIExtentSummaryAuxVolResult[] queryExtentSummaryAuxVol(NIAuxVolumeID[] auxVolumeIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Virtual-rank extent usage throws for any array of virtual-rank IDs.
	 */
	public NIExtentUsageVRResult[] queryExtentUsageVR(NIVirtualRankID[] virtualRankIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * The space-efficient volume query throws for any volume array.
	 */
	public NIQuerySpaceEfficientVolumeResult[] querySpaceEfficientVolume(NIVolumeID[] nIVolumeIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Both repository queries, by system and by pool allocation, throw here and in the next
	 * method.
	 */
	public NIQueryExtentPoolRepositoryResult[] queryExtentPoolRepository(NIESSID nIESSID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	public NIQueryExtentPoolRepositoryAllocResult[] queryExtentPoolRepositoryAlloc(NIExtentPoolID[] nIExtentPoolIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * Releasing allocated space throws before any volume ID is read.
	 */
	public NIConfigResult[] releaseAllocatedSpace(NIVolumeID[] nIVolumeIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS Model.");
	}

	/**
	 * The message wording here differs from both earlier wordings. The exception type is the only
	 * thing shared by every refusal in this class.
	 */
	public NIQueryVolInitStatus[] queryVolInitStatus(NIVolumeID[] nIVolumeIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Method not yet supported.");
	}

	/**
	 * The range form of the init-status query throws the same way and does not compare its
	 * endpoints.
	 */
	public NIQueryVolInitStatus[] queryVolInitStatus(NIVolumeID firstVol, NIVolumeID lastVol) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Method not yet supported.");
	}

	/**
	 * This message has a lowercase "model" and no closing period, so exact string matches against
	 * the other model-based messages miss it. capacityCylinders is never read, so any value, zero
	 * or negative included, throws the same way.
	 */
	public NIAuxVolumeCapacityResult queryAuxVolumeCapacity(NIAuxVolumeType auxVolumeType, NIExtentPoolID extentPoolID, long capacityCylinders) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS model");
	}

	/**
	 * The array form of the virtual-rank volume query uses the wording from queryVolInitStatus,
	 * not the one from the single-ID form above.
	 */
	public NIConfigQueryResult queryVolumes(NIVirtualRankID[] nIVirtualRankIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Method not yet supported.");
	}

	/**
	 * Filtered volume queries throw whatever the filter option is, in both this form and the
	 * volume-group form that follows.
	 */
	public NIFilteredQueryResult filterQueryVolumes(NILSSID[] nilssids, NIFilter filterOption) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Method not yet supported.");
	}

	/**
	 * The volume-group ID is ignored along with the other arguments, so a null group throws the
	 * same exception.
	 */
	public NIFilteredQueryResult filterQueryVolumes(NILSSID[] nilssids, NIFilter filterOption, NIVolumeGroupID volumeGroupID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Method not yet supported.");
	}

	/**
	 * The thin limits are neither compared nor range-checked. The call throws the same exception
	 * whatever their values, even a lower limit above the upper.
	 */
	public NIResult validateAuxVolumeCapacities(NIExtentPoolID extentPoolID, long thinLowerLimit, long thinUpperLimit) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException("Unsupported for this ESS model");
	}
}
