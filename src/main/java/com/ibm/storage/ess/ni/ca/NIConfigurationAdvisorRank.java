/*
 * Rank helpers for the configuration advisor: they convert extent counts into capacity, build a
 * prospective rank from an array, find unused rank numbers on an ESS, and assemble per-rank client
 * data with each rank's extent pool and used capacity. Every query goes through the logical
 * configuration service taken from the advisor at construction. A NullPointerException from a
 * service call is rethrown as NIUnknownCAException, and a non-zero result code as
 * NIQueryFailureCAException. Capacity is 0.88104 per CKD extent, 1.0 per FB extent, and 0 for any
 * other extent type.
 */
package com.ibm.storage.ess.ni.ca;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.application.resource.NIResourceFactory;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIExtentUsageResult;
import com.ibm.storage.ess.ni.constants.NIMachineTypeModel;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidCAException;
import com.ibm.storage.ess.ni.exception.NIQueryFailureCAException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnknownCAException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class NIConfigurationAdvisorRank {
	/** This instance's debug logger. */
	private static final Logger logger = NILoggerFactory.getLogger(NIConfigurationAdvisor.class);
	private NIConfigurationAdvisor ca = null;
	/**
	 * Holds the service reference as it was when the constructor ran; a service the advisor
	 * obtains later is not seen here.
	 */
	private NILogicalConfigurationService logicalService = null;
	
	/**
	 * The advisor must be non-null and must already return its logical service, because the
	 * service is read once here.
	 */
	protected NIConfigurationAdvisorRank(NIConfigurationAdvisor ca) {
		this.ca = ca;
		this.logicalService = this.ca.getLogicalService();
	}
	
	
	/**
	 * returns the total capacity
	 * 
	 * @param rank
	 * @return The capacity of the specified rank.
	 * @throws NIParameterInvalidCAException
	 */
	protected double getTotalStorageGB(NIRank rank) throws NIParameterInvalidCAException {
		// Example: a CKD rank with 100 extents yields 100 * 0.88104 = 88.104, an FB rank with 100
		// extents yields 100.0, and a rank of any other extent type yields 0.
		double totalStorage = 0;
		long numExtents = rank.getNumExtents();
		double numCapacity = 0.0;

		// capacity factor per extent, depending on the extent type
		NIExtentType extentType = rank.getExtentType();
		if (extentType instanceof NIExtentTypeCKD) {
			numCapacity = 0.88104;
		} else if (extentType instanceof NIExtentTypeFB) {
			numCapacity = 1.0;
		}

		totalStorage = numExtents * numCapacity;
		return totalStorage;
	}
	
	
	/**
	 * Creates a rank for the given array if the array status is 1.
	 * 
	 * @param ess
	 *            ESS id
	 * @param array
	 *            array to be formed into a rank
	 * @param extentType
	 *            extent type for the rank
	 * @param extentPool
	 *            extent pool, may be null
	 * @return a new rank containing the specified array, or null
	 * @throws NIParameterInvalidCAException
	 *             if the extent pool's extent type differs from the given one.
	 */
	protected NIRank getFutureRank(NIESSID ess, NIArray array, NIExtentType extentType, NIExtentPool extentPool)
			throws NIParameterInvalidCAException {
		NIArrayID[] arrayIDs = new NIArrayID[1];
		arrayIDs[0] = (NIArrayID) array.getID();
		NIRank rank = null;
		
		// A rank is built only when the array status is 1; for any other status the method returns
		// null and skips the pool check.
		if (array.getArrayStatus() == 1) {
			rank = NIResourceFactory.newRank(arrayIDs, extentType);
			if (extentPool != null) {
				// The check runs after the rank is built, so a mismatch throws and the new rank is
				// never returned; a null pool accepts any extent type.
				if (!extentPool.getExtentType().equals(extentType)) {
					StringBuffer sb = new StringBuffer();
					sb.append("Invalid Extent Type");
					logger.debug_general(sb.toString());
					throw new NIParameterInvalidCAException(extentPool, "Invalid Extent Type");
				}
			}
		}
		return rank;
	}
	
	
	/**
	 * Get the next free rank numbers on the ESS.
	 * 
	 * @param ess
	 *            ESS to query
	 * @param count
	 *            number of free rank numbers wanted
	 * @return int[] of free rank numbers, empty if none
	 * @throws NIUnavailableServerException
	 * @throws NIServerException
	 * @throws NIUnsupportedException
	 * @throws NIUnauthorizedServerException
	 * @throws NIParameterInvalidCAException
	 * @throws NIUnknownCAException
	 * @throws NIQueryFailureCAException
	 */
	protected int[] getNextRankNumber(NIESS ess, int count) throws NIUnavailableServerException,
			NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException,
			NIQueryFailureCAException, NIUnknownCAException {
		NIESSID essID = (NIESSID) ess.getID();
		NIMachineTypeModel typeModel = new NIMachineTypeModel(essID.getType(), ess.getModel());
		// maxRanks limits which rank numbers count as taken and which are handed out.
		int maxRanks = typeModel.getMaxNumRanks();
		int[] nextRanks = new int[0];
		List rankList = null;
		int numReturn = 0;
		int numRanks = 0;
		int max = getMaxRankNumber(ess);
		// The table holds one slot per array site of this machine type and model; -1 marks a free
		// rank number, and an existing rank's slot is set to its own number.
		int[] rankTaken = new int[max];
		Arrays.fill(rankTaken, -1);
		int n = 0;
		NIConfigQueryResult queryResult = null;
		try {
			// A NullPointerException from the service call is rethrown as an unknown CA error
			// instead of reaching the caller.
			queryResult = logicalService.getRanks(essID);
		}catch(NullPointerException nx) {
			StringBuffer sb = new StringBuffer();
			sb.append(nx.toString());
			logger.debug_general(sb.toString());
			throw new NIUnknownCAException(nx.toString());			
		}
		// A successful result with a null list counts as an ESS with no ranks, so every number
		// below maxRanks stays free.
		if (queryResult.getCode() == 0 && queryResult.getResourceList() != null) {
			rankList = queryResult.getResourceList();
		} else if (queryResult.getCode() != 0) {
			StringBuffer sb = new StringBuffer();
			sb.append("Query Failure");
			logger.debug_general(sb.toString());
			throw new NIQueryFailureCAException("Query Failure");
		}
		if (rankList != null) {
			numRanks = rankList.size();
		}

		for (n = 0; n < numRanks; n++) {
			int nRankNumber = ((NIRankID) ((NIRank) rankList.get(n)).getID()).getRankNumber();
			// Any existing rank numbered at or above maxRanks stops the scan and makes the method
			// return the empty array, whatever count was asked for.
			if (nRankNumber < maxRanks) {
				rankTaken[nRankNumber] = nRankNumber;
			} else {
				return nextRanks;
			}
		}
		// A negative count leaves the empty array, so the loop below adds nothing.
		if (count >= 0) {
		   nextRanks = new int[count];
		}
		// Numbers are taken in ascending order, lowest free first. Example: ranks 0, 1 and 3 exist
		// and count is 2, so the result is [2, 4]. When fewer than count numbers are free, the
		// array keeps length count and the unfilled entries stay 0.
		for (int i = 0; i < maxRanks && numReturn < count; i++) {
			if (rankTaken[i] == -1) {
				nextRanks[numReturn] = i;
				numReturn++;
			}
		}
		if (nextRanks != null && nextRanks.length != 0) {
			return nextRanks;
		} else {
			return nextRanks;
		}
	}
	
	
	/**
	 * Returns the maximum number of array sites for the ESS type and model; getNextRankNumber uses
	 * it only to size its taken table.
	 */
	private int getMaxRankNumber(NIESS ess) {
		NIESSID essID = (NIESSID) ess.getID();
		int max = 0;
		String type = essID.getType();
		String model = ess.getModel();
		NIMachineTypeModel typeModel= new NIMachineTypeModel(type, model);
		max = typeModel.getMaxNumSites();
		return max;
	}
	
	
	/**
	 * Builds client data for the given ranks, including their extent pools
	 * and used capacity.
	 * 
	 * @param essID
	 *            ESS id
	 * @param rankArray
	 *            ranks of interest
	 * @return Vector of NIRankClientData
	 * @throws NIServerException
	 *             common exceptions
	 * @throws NIUnsupportedException
	 *             if the current action is not supported by server
	 * @throws NIUnauthorizedServerException
	 *             if this client is not authorized
	 * @throws NIQueryFailureCAException
	 *             failed when query resources from NIConfigurationController
	 * @throws NIUnknownCAException
	 * @throws NIParameterInvalidCAException
	 */
	protected List getRankClientData(NIESSID essID, NIRank[] rankArray)
			throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
			NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {
		Vector result = new Vector();
		NIExtentPool[] poolArray = null;
		int numRanks = rankArray.length;
		NIConfigQueryResult configQueryResult = null;
		NIExtentUsageResult usageQueryResult[] = null;
		// An empty rank array returns an empty Vector without querying the service.
		if (rankArray.length == 0) {
			return result;
		}

		HashMap idMap = new HashMap();
		// Collects the distinct extent pool IDs of the ranks, skipping ranks that have no pool, so
		// each pool is queried once.
		for (int i = 0; i < numRanks; i++) {
			NIExtentPoolID poolIDTemp = rankArray[i].getExtentPoolID();
			if (poolIDTemp == null) {
				continue;
			}
			if (!idMap.containsKey(poolIDTemp)) {
				idMap.put(poolIDTemp, poolIDTemp);
			}
		}

		NIExtentPoolID[] poolIDs = (NIExtentPoolID[]) idMap.values().toArray(new NIExtentPoolID[0]);
		// Pools are queried only when at least one rank has a pool. If none do, idMap is never
		// read later, because every rank then has a null pool ID.
		if (poolIDs.length > 0) {
			try {
				configQueryResult = logicalService.getExtentPools(poolIDs);
			}catch(NullPointerException nx) {
				StringBuffer sb = new StringBuffer();
				sb.append(nx.toString());
				logger.debug_general(sb.toString());
				throw new NIUnknownCAException(nx.toString());
			}
			if (configQueryResult.getCode() == 0) {
				if (configQueryResult.getResourceList() != null) {
					poolArray = (NIExtentPool[]) configQueryResult.getResourceList().toArray(new NIExtentPool[0]);
				} else {
					poolArray = new NIExtentPool[0];
				}
			} else if (configQueryResult.getCode() != 0) {
				StringBuffer sb = new StringBuffer();
				sb.append("Query Failure");
				logger.debug_general(sb.toString());
				throw new NIQueryFailureCAException("Query Failure");
			}
			// idMap is rebuilt to map each pool ID to its pool object, for the lookup in the final
			// loop.
			idMap = new HashMap();
			// numRanks holds the pool count here and is set back to the rank count below; the
			// final loop needs that reset.
			numRanks = poolArray.length;
			for (int i = 0; i < numRanks; i++) {
				idMap.put((NIExtentPoolID) poolArray[i].getID(), poolArray[i]);
			}
		}

		HashMap rankIDMap = new HashMap();
		numRanks = rankArray.length;
		for (int i = 0; i < numRanks; i++) {
			NIRank rank = rankArray[i];
			if (rank.getExtentPoolID() == null) {
				continue;
			}
			// Extent usage is queried only for ranks that have a pool and whose configuration
			// state is 0, 2, 3 or 4; every other rank reports 0 used capacity.
			if ((rank.getConfigurationState() == 0)
					|| (rank.getConfigurationState() == 2)
					|| (rank.getConfigurationState() == 3)
					|| (rank.getConfigurationState() == 4))

			{
				NIRankID rankID = (NIRankID) rank.getID();
				if (!rankIDMap.containsKey(rankID)) {
					rankIDMap.put(rankID, rankID);
				}
			}
		}

		NIRankID[] rankIDs = (NIRankID[]) rankIDMap.values().toArray(new NIRankID[0]);
		HashMap usageMap = new HashMap();
		if (rankIDs.length > 0) {
			try {
				usageQueryResult = logicalService.queryExtentUsage(rankIDs);
			}catch(NullPointerException nx) {
				StringBuffer sb = new StringBuffer();
				sb.append(nx.toString());
				logger.debug_general(sb.toString());
				throw new NIUnknownCAException(nx.toString());
			}
			// A null result array, or any entry with a non-zero code, fails the whole call; no
			// partial usage is kept.
			if (usageQueryResult == null) {
				StringBuffer sb = new StringBuffer();
				sb.append("Query Failure");
				logger.debug_general(sb.toString());
				throw new NIQueryFailureCAException("Query Failure");
			}
			for (int i = 0; i < usageQueryResult.length; i++) {
				if (usageQueryResult[i].getCode() != 0) {
					StringBuffer sb = new StringBuffer();
					sb.append("Query Failure");
					logger.debug_general(sb.toString());
					throw new NIQueryFailureCAException("Query Failure");
				}
				long usedExtents = usageQueryResult[i].getNumExtentsUsed();
				// Usage is keyed by the rank ID each result reports, and the lookup below uses the
				// rank's own ID, so the two IDs must be equal under equals for usage to be found.
				usageMap.put(usageQueryResult[i].getRank(), new Long(usedExtents));
			}
		}

		// Adds one NIRankClientData per input rank, in input order. A rank without a pool still
		// gets an entry, with a null pool.
		for (int i = 0; i < numRanks; i++) {
			NIRank rank = rankArray[i];
			NIRankID rankID = (NIRankID) rank.getID();
			NIExtentPoolID poolID = rank.getExtentPoolID();
			NIExtentPool pool = null;
			double capacity = 0.0;
			double gbPerExtent = 0.0;
			double numExtentGiven = 0.0;

			if (poolID != null) {
				pool = (NIExtentPool) idMap.get(poolID);
			}

			// capacity factor per extent, depending on the extent type
			NIExtentType extentType = rank.getExtentType();
			if (extentType instanceof NIExtentTypeCKD) {
				gbPerExtent = 0.88104;
			} else if (extentType instanceof NIExtentTypeFB) {
				gbPerExtent = 1.0;
			}
			
			numExtentGiven = rank.getNumExtents();
			capacity = numExtentGiven * gbPerExtent;

			long numExtentsUsedLong = 0;
			double numUsed = 0.0;
			if (usageMap.containsKey(rankID)) {
				numExtentsUsedLong = ((Long) usageMap.get(rankID)).longValue();
			}
			// Used capacity applies the same per-extent factor as total capacity. Example: a CKD
			// rank with 1000 extents, 200 of them used, gives capacity 881.04 and used 176.208.
			numUsed = numExtentsUsedLong * gbPerExtent;
			result.add(new NIRankClientData(rank, pool, capacity, numUsed));
		}
		return result;
	}

}
