package com.ibm.storage.ess.ni.olc.services;
import com.ibm.storage.ess.ni.application.resource.NIVolumeHARDData;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIExtentAvailabilityResult;
import com.ibm.storage.ess.ni.application.results.NIExtentSummaryResult;
import com.ibm.storage.ess.ni.application.results.NIQueryLICFeatureKeysResult;
import com.ibm.storage.ess.ni.application.results.NIQueryRankExtentsResult;
import com.ibm.storage.ess.ni.application.results.NIQueryRankVolumesResult;
import com.ibm.storage.ess.ni.application.results.NIQueryVolumeHARDResult;
import com.ibm.storage.ess.ni.application.results.NIQueryVolumeSerialResult;
import com.ibm.storage.ess.ni.application.results.NIVolumeGroupUsageResult;
import com.ibm.storage.ess.ni.application.results.NIVolumeMapQueryResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.iou.NIEscrow;
import com.ibm.storage.ess.ni.iou.NIEscrowFactory;
import com.ibm.storage.ess.ni.iou.NIIou;
import com.ibm.storage.ess.ni.olc.NIOlcCommon;
import com.ibm.storage.ess.ni.olc.NIOlcDatabaseSchemaHelper;
import com.ibm.storage.ess.ni.olc.NIOlcLogger;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeFixedBlockBase;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeFixedBlockMap;
import com.ibm.storage.ess.ni.resource.NIESSImpl;
import com.ibm.storage.ess.ni.resource.NIExtentPoolImpl;
import com.ibm.storage.ess.ni.resource.NIRankImpl;
import com.ibm.storage.ess.ni.resource.NIVolumeImpl;
import com.ibm.storage.ess.ni.results.NIExtentAvailabilityResultImpl;
import com.ibm.storage.ess.ni.results.NIExtentSummaryResultImpl;
import com.ibm.storage.ess.ni.results.NIQueryLICFeatureKeysResultImpl;
import com.ibm.storage.ess.ni.results.NIQueryRankVolumesResultImpl;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NIOlcLogicalConfigurationService
	implements NILogicalConfigurationService
{
	private static final NIOlcCommon c = NIOlcCommon.c;			// convenience for Common code

	// cached result classes for the escrows, filled on first use
	static Class class$com$ibm$storage$ess$ni$application$results$NIExtentAvailabilityResult;
	static Class class$com$ibm$storage$ess$ni$application$results$NIExtentSummaryResult;
	static Class class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult;
	static Class class$com$ibm$storage$ess$ni$application$results$NIQueryRankVolumesResult;
	static Class class$com$ibm$storage$ess$ni$application$results$NIQueryLICFeatureKeysResult;

	/*
         * Shows the number of available extents within the given extent pool
	 */
	public NIExtentAvailabilityResult queryExtentAvailability(NIExtentPoolID extentPoolID) 
		throws 
		NIUnavailableServerException, 
		NIServerException,
		NIUnsupportedException,
		NIUnauthorizedServerException	
	{
		NIOlcLogger.enter("NIOlcLogicalConfigurationService", "queryExtentAvailability");
		
		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(
			class$com$ibm$storage$ess$ni$application$results$NIExtentAvailabilityResult != null ?
				class$com$ibm$storage$ess$ni$application$results$NIExtentAvailabilityResult :
			(class$com$ibm$storage$ess$ni$application$results$NIExtentAvailabilityResult =
			 	class$(
				"com.ibm.storage.ess.ni.application.results.NIExtentAvailabilityResult"
			)));
		
		NIOlcDatabaseSchemaHelper odb = NIOlcCommon.getDatabaseHelper(extentPoolID.getESS());
		if (odb == null) {
			// With no database helper, a failed result is returned instead, with the error code
			// and 100 percent selected. No release is done, because no helper was obtained.
			escrow.close(new NIExtentAvailabilityResultImpl(false,-1099689979L, null, false, 0.0f,
									0.0f, 0, 0.0f, 100.0f, 0, 0, 0, 0, 0, false, 0.0f, 0.0f, 0, 0.0f, 100.0f, 0, 0,
									0, 0, 0));
			// The caller receives the escrow's IOU, not the result object itself. The escrow is
			// always closed before the IOU is issued.
			return (NIExtentAvailabilityResult)escrow.issueIou();
		}
                else {
			List extentPool = odb.getExtentPoolsByID(new NIExtentPoolID[] {extentPoolID});
			if (extentPool.size()>0) {
				NIExtentPoolImpl testImpl = (NIExtentPoolImpl)extentPool.get(0);
				int numReservedExtents = 0;
				int numUnreservedExtents = 0;
				int numUsedExtents = 0;
				List rankIDs = odb.getRanksByExtentPool(extentPoolID);
				int rankIDsSize = rankIDs.size();
				
				for (int i=0; i< rankIDsSize;i++) {
					NIRankImpl anRankImpl = (NIRankImpl) rankIDs.get(i);
					// Only ranks in configuration state 3 add their free extents to the unreserved
					// count, but every rank's used extents add to the used total.
					if (anRankImpl.getConfigurationState()== 3 ) 
						numUnreservedExtents += anRankImpl.getNumExtents() - anRankImpl.getNumUsedExtents();
					numUsedExtents += anRankImpl.getNumUsedExtents();
				}
				
				int availableExtents = 0, unavailableExtents;
		
				// Unavailable-extent cap: limit fraction times pool size, or the whole pool when
				// no limit is enabled. Example: limit 0.8 on 1000 extents gives 800.
				unavailableExtents = (int) ((testImpl.isExtentLimitEnabled() ?
					      			testImpl.getExtentLimit() :
					      			1.0f) *
		         			testImpl.getNumExtents());

				// The cap can never exceed the pool extents minus those on unreserved ranks.
				// Example: 1000 extents with 300 unreserved lowers a cap of 800 to 700.
				if ( unavailableExtents > (testImpl.getNumExtents() - numUnreservedExtents))
					unavailableExtents =  (int)(testImpl.getNumExtents()) - numUnreservedExtents;

				// Available is the cap minus used extents, clamped at zero so that over-use never
				// reports a negative count. Example: cap 700 with 750 used gives 0.
				availableExtents = unavailableExtents - numUsedExtents > 0 ?
		    				unavailableExtents - numUsedExtents : 0;

				float usedPercent = 0.0f, selectedPercent = 0.0f;
		
				// This guard avoids dividing by zero for an empty pool; both percentages then stay
				// at 0.
				if (testImpl.getNumExtents() > 0) {
					if (numUsedExtents > 0) 
						usedPercent = ((float) numUsedExtents / (float) testImpl.getNumExtents()) * 100;
		
					if (availableExtents > 0) 
						selectedPercent = (float) availableExtents / testImpl.getNumExtents() * 100;			
				}
				
				escrow.close(new NIExtentAvailabilityResultImpl(true, 0L, (NIExtentPoolID) testImpl.getID(),
			    						testImpl.isExtentLimitEnabled(), 
										testImpl.getExtentLimit(), 
										testImpl.getExtentThreshold(), 
										2, 
										usedPercent,
										selectedPercent, 
										(int) testImpl.getNumExtents(),
										unavailableExtents, 
										numUsedExtents, 
										numUnreservedExtents,
										availableExtents, 
	                        							testImpl.isVirtualExtentLimitEnabled(),
	                        							testImpl.getVirtualExtentLimit(),
	                        							testImpl.getVirtualExtentThreshold(),
	                        							testImpl.getVirtualExtentStatus(),
	                        							0, /* reservedExtentPercent */
	                        							100, /* unreservedExtentPercent */
				    						(int) testImpl.getNumVirtualExtents(),
	                        							0, /* numUsedVirtualExtents */
	                        							0, /* numReservedVirtualExtents */
	                        							0, /* e2VExtentsUsed */
	                        							0 /* e2VExtentsAvailable */ ));
				// The exit is logged only on this success path. The failure branches return
				// without it.
				NIOlcLogger.exit("NIOlcLogicalConfigurationService", "queryExtentAvailability");
				// The helper is released on both the found and not-found paths once it was
				// obtained.
				odb.release();
				return (NIExtentAvailabilityResult)escrow.issueIou();
			} else {
				// An unknown pool ID gets the same failed result as a missing database helper.
				escrow.close(new NIExtentAvailabilityResultImpl(false,-1099689979L, null, false, 0.0f, 
										0.0f, 0, 0.0f, 100.0f, 0, 0, 0, 0, 0, false, 0.0f, 0.0f, 0, 0.0f,
										100.0f, 0, 0, 0, 0, 0));
		                odb.release();
				return (NIExtentAvailabilityResult)escrow.issueIou();
			}
		}
	}

	/*
	 * Execute queryExtentAvailability with an array of extent pool IDs
	 */
	public NIExtentAvailabilityResult[] queryExtentAvailability(NIExtentPoolID[] extentPoolArrayID)
		throws 
		NIUnavailableServerException,
		NIServerException,
		NIUnsupportedException,
		NIUnauthorizedServerException
	{
		NIExtentAvailabilityResult [] q = new NIExtentAvailabilityResult[extentPoolArrayID.length];
		for (int i=0;i<extentPoolArrayID.length;i++) {   
			try {
				// Each single query's IOU is redeemed straight away, so this loop runs the lookups
				// one after another.
				NIExtentAvailabilityResult catchExtentAvail = (NIExtentAvailabilityResult)( (NIIou)queryExtentAvailability(extentPoolArrayID[i])).redeem();
				q[i]=catchExtentAvail;
			}  catch(InterruptedException e)  {
				// On interruption the slot is left null and the loop goes on to the next pool.
				NIOlcLogger.severe("Interrupted during queryExtentAvailability(NIExtentPoolID[])", e);
			}	
		}
		return q;
	}

	/*
	 * Execute queryExtentSummmary
	 */	
	public NIExtentSummaryResult[] queryExtentSummary(NIVolumeID [] volArrayID) 
        	throws 
		NIUnavailableServerException, 
		NIServerException, 
		NIUnsupportedException, 
		NIUnauthorizedServerException 
	{	
		NIOlcLogger.enter("NIOlcLogicalConfigurationService","queryExtentSummary");
		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(
			class$com$ibm$storage$ess$ni$application$results$NIExtentSummaryResult != null ?
				class$com$ibm$storage$ess$ni$application$results$NIExtentSummaryResult :
			(class$com$ibm$storage$ess$ni$application$results$NIExtentSummaryResult =
			 	class$(
				"com.ibm.storage.ess.ni.application.results.NIExtentSummaryResult"
			)));

		NIExtentSummaryResultImpl [] extentSummaryResults = new NIExtentSummaryResultImpl[volArrayID.length];
    		// Only the first volume's ESS selects the database helper, so every volume in the
    		// array is looked up there. An empty array throws here.
    		NIOlcDatabaseSchemaHelper odb = NIOlcCommon.getDatabaseHelper(volArrayID[0].getLSS().getESS());
		if (odb == null)
		{
			for (int i = 0; i < volArrayID.length; i++) extentSummaryResults[i] = new NIExtentSummaryResultImpl(false,-1099689979L, null,null,0, 0,0L,0L,0L,null, 0);
		} else {
			for (int i = 0; i < volArrayID.length; ++i) {
				NIVolumeID thisVolArrayID = volArrayID[i];
				// Assumes each volume ID exists. If the lookup list is empty, get(0) throws and
				// the helper is never released.
				NIVolumeImpl thisVolumesImpl = (NIVolumeImpl) odb.getVolumesByID(new NIVolumeID[] {thisVolArrayID}).get(0);
				int extentsUsed;
				NIExtentType extentsUsedType;
				// Fixed-block base and map volumes are counted in FB extents from blocks. Every
				// other type is treated as CKD and counted from cylinders.
				if (thisVolumesImpl.getVolumeType() instanceof NIVolumeTypeFixedBlockBase || thisVolumesImpl.getVolumeType() instanceof NIVolumeTypeFixedBlockMap) {
					extentsUsedType = NIExtentTypeFB.Option;
					extentsUsed = _blocksToExtents(thisVolumesImpl.getCapacity());
				} else {
					extentsUsedType = NIExtentTypeCKD.Option;
					extentsUsed = _cylindersToExtents(thisVolumesImpl.getCapacity());
				}
			
				// The same extent count is passed for both of the two extent fields.
				extentSummaryResults[i] = new NIExtentSummaryResultImpl(true,0L, thisVolArrayID, extentsUsedType ,
			        			thisVolumesImpl.getDataState(),thisVolumesImpl.getConfigState(), extentsUsed, extentsUsed, 0L, thisVolumesImpl.getVolumeType(), thisVolumesImpl.getStorageAllocationMethod());
			}
			odb.release();
		}
		// The whole results array goes into one escrow, and the caller gets a one-element array
		// holding that single IOU.
		escrow.close(extentSummaryResults);
		NIOlcLogger.exit("NIOlcLogicalConfigurationService","queryExtentSummary");
		return new NIExtentSummaryResult[] { (NIExtentSummaryResult) escrow.issueIou() };
	}

	/*
	 *
	 * Will return a list of a List containing NIVolumeIDs of allocated volumes
	 */
	public NIConfigQueryResult queryVolumes(NIRankID rankID) 
		throws 
		NIUnavailableServerException, 
		NIServerException,
		NIUnsupportedException, 
		NIUnauthorizedServerException 
	{
		NIOlcLogger.enter("NIOlcLogicalConfigurationService","queryVolumes");
		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(
			class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult != null ?
				class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult :
			(class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult =
			 	class$(
				"com.ibm.storage.ess.ni.application.results.NIConfigQueryResult"
			)));
		
		
		NIOlcDatabaseSchemaHelper odb = NIOlcCommon.getDatabaseHelper(rankID.getESS());
                if (odb == null)
                {
			// Returns a failed query result without logging exit, since no helper was obtained.
			return c.handleFailedQuery(-1099689979L, escrow);
		}
		ArrayList result = new ArrayList();
		List rank = odb.getRanksByID(new NIRankID[] {rankID});
		// An unknown rank is not an error. It yields an empty volume list.
		if (rank.size()!=0) {
			NIRankImpl testRank = (NIRankImpl) rank.get(0);
			result = new ArrayList(testRank.getVolumeMap().keySet());
		}
		
		NIOlcLogger.exit("NIOlcLogicalConfigurationService","queryVolumes");
		odb.release();
		return c.handleQuery(result, escrow);		
		
	}

	/*
	* 
	* Will query volumes belonging to the ranks in the List
	*/
	public NIConfigQueryResult queryVolumes(NIRankID[] rankID) 
		throws 
		NIUnavailableServerException, 
		NIServerException, 
		NIUnsupportedException, 
		NIUnauthorizedServerException 
	{
		NIOlcLogger.enter("NIOlcLogicalConfigurationService","queryVolumes(NIRankID[])");
		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(
			class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult != null ?
				class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult :
			(class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult =
			 	class$(
				"com.ibm.storage.ess.ni.application.results.NIConfigQueryResult"
			)));
		
		// List containing NIVolumeIDs
		ArrayList volumeIDs = new ArrayList();
		
		// A null or empty array, or a null first entry, skips the database and returns an empty
		// successful list.
		if ( rankID == null || rankID.length == 0 || rankID[0] == null) {
			NIOlcLogger.info("WARNING: ranks param = " + rankID);
		} else {
			// The first rank's ESS picks the helper for all ranks in the array.
			NIOlcDatabaseSchemaHelper odb = NIOlcCommon.getDatabaseHelper(rankID[0].getESS());
		
			if (odb == null)
			{
				return c.handleFailedQuery(-1099689979L, escrow);
			}		
			
			// Go through each rank given
			for (Iterator i = odb.getRanksByID (rankID).iterator(); i.hasNext();) 
			{
				// Get the rank from impl layer
				NIRankImpl thisRank = (NIRankImpl) i.next();
			
				// Add all the volumes NIVolumeIDs in this rank
				volumeIDs.addAll(thisRank.getVolumeMap().keySet());      
			}
			odb.release();
		}
		
		NIOlcLogger.exit("NIOlcLogicalConfigurationService","queryVolumes(NIRankID[])");
	  	return c.handleQuery(volumeIDs, escrow);
	}

	/*
	* Queries the volume IDs of each rank in the given array of NIRankIDs
     	*/
	public NIQueryRankVolumesResult[] queryRankVolumes(NIRankID[] rankArrayID) 
    		throws 
		NIUnavailableServerException, 
		NIServerException, 
		NIUnsupportedException, 
		NIUnauthorizedServerException 
	{
		NIOlcLogger.enter("NIOlcLogicalConfigurationService","queryRankVolumes(NIRankID[])");
		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(
			class$com$ibm$storage$ess$ni$application$results$NIQueryRankVolumesResult != null ?
				class$com$ibm$storage$ess$ni$application$results$NIQueryRankVolumesResult :
			(class$com$ibm$storage$ess$ni$application$results$NIQueryRankVolumesResult =
			 	class$(
				"com.ibm.storage.ess.ni.application.results.NIQueryRankVolumesResult"
			)));
		// This dereferences the array before the null check below, so a null argument throws here.
		NIQueryRankVolumesResult[] qrvResultArray =  new NIQueryRankVolumesResult[rankArrayID.length];

		if ( rankArrayID == null || rankArrayID.length == 0 || rankArrayID[0] == null) {
			NIOlcLogger.info("WARNING: ranks param = " + rankArrayID);
		} else {
			NIOlcDatabaseSchemaHelper odb = NIOlcCommon.getDatabaseHelper(rankArrayID[0].getESS());
			if (odb == null)
			{
				for(int i=0;i < rankArrayID.length;i++)
					qrvResultArray[i] = new NIQueryRankVolumesResultImpl(rankArrayID[i],null,
								     false,-1099689979L);
			} else {
				for (int i = 0; i < rankArrayID.length; i++) {
					ArrayList volIDList = new ArrayList();

					// Null entries after the first get a failed result with code 3874, while the
					// other ranks are still queried.
					if (rankArrayID[i] == null) {
						qrvResultArray[i] = new NIQueryRankVolumesResultImpl(rankArrayID[i],null,
												     false,3874L);
					} else {
				 		// Assumes each non-null rank exists. An unknown ID makes get(0) throw
				 		// before release is reached.
				 		NIRankImpl thisRank = (NIRankImpl)odb.getRanksByID(new NIRankID[] {rankArrayID[i]}).get(0);
						volIDList.addAll( thisRank.getVolumeMap().keySet());
						qrvResultArray[i] = new NIQueryRankVolumesResultImpl(rankArrayID[i],volIDList,
											     true,0L);
					}
				}
				odb.release();
			}
		}
		// The caller gets a one-element array whose IOU wraps the full per-rank array, with one
		// entry per requested rank.
		escrow.close(qrvResultArray);
		NIOlcLogger.exit("NIOlcLogicalConfigurationService","queryRankVolumes(rankID[])");
		return new NIQueryRankVolumesResult[] { (NIQueryRankVolumesResult)escrow.issueIou() };		  
	}

	/*
	 * Returns the machine signature, given an NIESSID
	 */
	public NIQueryLICFeatureKeysResult queryFeatureKeys(NIESSID essID) 
		throws 
		NIUnavailableServerException, 
		NIServerException,
		NIUnsupportedException, 
		NIUnauthorizedServerException 
	{
		NIOlcLogger.enter("NIOlcLogicalConfigurationService", "queryFeatureKeys");
		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(
			class$com$ibm$storage$ess$ni$application$results$NIQueryLICFeatureKeysResult != null ?
				class$com$ibm$storage$ess$ni$application$results$NIQueryLICFeatureKeysResult :
			(class$com$ibm$storage$ess$ni$application$results$NIQueryLICFeatureKeysResult =
			 	class$(
				"com.ibm.storage.ess.ni.application.results.NIQueryLICFeatureKeysResult"
			)));

		NIOlcDatabaseSchemaHelper odb = NIOlcCommon.getDatabaseHelper(essID);
		if (odb == null)
		{
		  // On failure this error code is passed as an int here, where the other result types take
		  // a long.
		  escrow.close(new NIQueryLICFeatureKeysResultImpl(null, null, false, -1099689979));
	    	  return (NIQueryLICFeatureKeysResult)escrow.issueIou();

		}

		// Assumes the ESS exists in the database. An empty lookup throws before release.
		NIESSImpl targetEss = (NIESSImpl) odb.getEssByID (new NIESSID[] { essID }).get(0);
		String signature = targetEss.getMachineSignature();

		// Only the machine signature is filled in. The second field is always null.
		escrow.close(new NIQueryLICFeatureKeysResultImpl(signature, null, true, 0));
		NIOlcLogger.exit("NIOlcLogicalConfigurationService", "queryFeatureKeys");
		odb.release();
		return (NIQueryLICFeatureKeysResult)escrow.issueIou();
  	}

	/*
	 * Not supported by the OLC
     	*/
	public NIConfigResult getFBVolumeFormatStatus(
		NIESSID ess_id)
		throws
			NIUnavailableServerException, 
			NIServerException, 
			NIUnsupportedException,		
			NIUnauthorizedServerException 
	{
		// The OLC never formats volumes; callers must be ready for this exception.
		throw new NIUnsupportedException("This feature is not supported by the OLC");
	}
    
    	/*
     	* Not supported by the OLC
     	*/
	public NIConfigResult releaseRank(NIRankID rankID) 
		throws 
		NIUnavailableServerException,
    		NIServerException, 
		NIUnsupportedException, 
		NIUnauthorizedServerException 
	{
	  	throw new NIUnsupportedException("This feature is not supported by the OLC");
	}

	/**
	 * Not supported by the OLC. It always throws NIUnsupportedException.
	 */
	public NIVolumeGroupUsageResult queryVolumeGroupUsage(
        	NIVolumeGroupID volume_group_id, int offset, int max)
        	throws
			NIUnavailableServerException,
			NIServerException,
			NIUnsupportedException,
			NIUnauthorizedServerException
	{
	  	throw new NIUnsupportedException("This feature is not supported by the OLC");
	}

	/**
	 * Not supported by the OLC.
	 *
	 * @param id  NIVolumeGroupID of the volume group.
	 * @return never returns; always throws NIUnsupportedException.
	 */
	public NIVolumeMapQueryResult getVolumeMap(
		NIVolumeGroupID id
	) throws 	NIUnavailableServerException,
			NIServerException,
			NIUnsupportedException,
			NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("This feature is not supported by the OLC");
	}

	/**
	 * Feature keys cannot be installed through the OLC. This always throws.
	 */
	public NIConfigResult installFeatureKey(NIESSID ess_id, String feature_key)
		throws 
			NIUnavailableServerException, 
			NIServerException,
			NIUnsupportedException, 
			NIUnauthorizedServerException 	
	{
		throw new NIUnsupportedException("This feature is not supported by the OLC");
	}

	/**
	 * Not supported by the OLC. It always throws NIUnsupportedException.
	 */
	public NIQueryVolumeSerialResult queryVolumeSerial(NILSSID logical_storage_subsystem_id)
	    throws
		  NIUnavailableServerException, 
	    	  NIServerException, 
		  NIUnsupportedException, 
		  NIUnauthorizedServerException 
	{
	  	throw new NIUnsupportedException("This feature is not supported by the OLC");
	}

	/**
	 * Rank extents are not tracked per volume by the OLC. This always throws.
	 */
	public NIQueryRankExtentsResult queryRankExtents(NIVolumeID vol_id)
 		throws 
			NIUnavailableServerException, 
			NIServerException,
			NIUnsupportedException, 
			NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("This feature is not supported by the OLC");
	}

  	/**
  	 * The array form throws too, so no per-volume partial results exist.
  	 */
  	public NIQueryRankExtentsResult[] queryRankExtents(NIVolumeID[] vol_id_list)
		throws
		  NIUnavailableServerException, 
		  NIServerException, 
		  NIUnsupportedException, 
		  NIUnauthorizedServerException 
	{
		throw new NIUnsupportedException("This feature is not supported by the OLC");
	}

	/**
	 * Volume HARD queries, both overloads, and applyVolumeHARD below always throw.
	 */
	public NIQueryVolumeHARDResult[] queryVolumeHARD (
		NIVolumeID vol_id_list[])
		throws
			NIUnavailableServerException,
			NIServerException,
			NIUnsupportedException,
			NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("This feature is not supported by the OLC");
	}

	public NIQueryVolumeHARDResult[] queryVolumeHARD (
		NIVolumeID hardBaseVolID,
		NIVolumeID volumeID)
		throws
			NIUnavailableServerException,
			NIServerException,
			NIUnsupportedException,
			NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("This feature is not supported by the OLC");
	}

	public NIConfigResult[] applyVolumeHARD (
		NIVolumeHARDData volHardData[])
		throws
			NIUnavailableServerException,
			NIServerException,
			NIUnsupportedException,
			NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("This feature is not supported by the OLC");
	}

}
