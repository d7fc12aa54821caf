package com.ibm.storage.ess.ni.olc.services;

import com.ibm.storage.ess.ni.application.resource.NIAddressGroup;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NIResourceFactory;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult;
import com.ibm.storage.ess.ni.event.extensions.NILSSDeletedEventImpl;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIAddressGroupID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.iou.NIEscrow;
import com.ibm.storage.ess.ni.iou.NIEscrowFactory;
import com.ibm.storage.ess.ni.olc.NIOlcCommon;
import com.ibm.storage.ess.ni.olc.NIOlcDatabaseSchemaHelper;
import com.ibm.storage.ess.ni.olc.NIOlcEventProcessor;
import com.ibm.storage.ess.ni.olc.NIOlcLogger;
import com.ibm.storage.ess.ni.option.config.NICKDBaseCUType3990Model6;
import com.ibm.storage.ess.ni.option.config.NIDataType;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock512;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Protected;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Unprotected;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeFB;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDCrossCUAlias;
import com.ibm.storage.ess.ni.resource.NIAddressGroupImpl;
import com.ibm.storage.ess.ni.resource.NIExtentPoolImpl;
import com.ibm.storage.ess.ni.resource.NILSSImpl;
import com.ibm.storage.ess.ni.resource.NILSSVolumeSetImpl;
import com.ibm.storage.ess.ni.resource.NIVolumeGroupImpl;
import com.ibm.storage.ess.ni.resource.NIVolumeImpl;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class implementing the NI Logical Configuration Service interface
 */
public final class NIOlcLogicalConfigurationService 
implements NILogicalConfigurationService 
{ 
	// common stuff
	private static final NIOlcCommon c = NIOlcCommon.c;
	
	// the events we will process
	private ArrayList alEventsHolder = new ArrayList();
		
    /**
     * Create alias volumes that belong to an existing LSS
     * @param volumes the volume resources for the alias volumes to create
     * @return an array holding one IOU for the results of the requests
     * 
     * An alias volume is not created when:
     * [a] its base volume cannot be found
     * [b] it already exists
     * [c] its LSS group differs from the LSS group of its base volume
     * [d] its LSS already has 256 or more configured devices
     * [e] it is a cross-CU alias whose LSS number differs from the LSS number of its base volume
     * The capacity of the alias is taken from its base volume.
     */
	public NIConfigCreatedResult[] createAliasVolumes(NIVolume[] volumes)
		throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
	{
		NIOlcLogger.enter("NIOlcLogicalConfigurationService", "createAliasVolumes");

		NIEscrow escrowImpl = NIEscrowFactory.getRealIouEscrow(NIConfigCreatedResult.class);
		NIConfigCreatedResult result;
		NIConfigCreatedResult[] pResults = new NIConfigCreatedResult[volumes.length];
		NILSSID volumeLSSID, lssID;
		NIESSID essID;
		NIVolumeImpl volume;
		NIVolumeGroupImpl volumeGroup;
		NIExtentPoolImpl extentPool;
		NIAddressGroupImpl addressGroup;
		NIAddressGroupID addressGroupID;
		NIExtentPoolID extentPoolID;
		NILSSImpl lss;
		NILSSVolumeSetImpl volumeSet = null;
		boolean bCommit = true;

		Map mLSSProxies = new HashMap(), mVolumeIDs = new HashMap();
		Map mExtentPools = new HashMap(), mAddressGroups = new HashMap();
		Map vgKeys = new HashMap(), mVolumeSets = new HashMap(), mBaseVolumes = new HashMap();
		Map mVolumeGroups = new HashMap();
		NIVolumeID origBaseVolumeID, volumeID;
		NIVolume baseVolume;
		List lsses = new ArrayList();      // to hold the results of the lookups
		List lssIDs = new ArrayList();     // the LSSs of the alias volume and of its base volume
		Integer vgKey;
		
		// The ESS is taken from the first volume only, so all volumes are expected to share one
		// ESS. An empty array fails here with an index exception.
		essID = ((NIVolumeID)volumes[0].getID()).getLSS().getESS();		
		NIOlcDatabaseSchemaHelper helper =  NIOlcCommon.getDatabaseHelper( essID);
		
		// Without a database helper, every volume gets the same failure, but one IOU is still
		// issued so the caller always receives a one-element array.
		if ( helper == null )
		{
			for (int i = 0; i < pResults.length; i ++)
			{
				pResults[i] = (NIConfigCreatedResult)c.failConfig(volumes[i].getID(),
					-1099689979L);
			}
			escrowImpl.close(pResults);
			result = (NIConfigCreatedResult)escrowImpl.issueIou();
			return new NIConfigCreatedResult[] { result };
		}

		// disable the constraints
		helper.setConstraints("SET CONSTRAINTS ALL DISABLED");

		for (int i = 0; i < volumes.length; i++)		
		{			
			volume = (NIVolumeImpl)volumes[i];
			volumeID = (NIVolumeID)volume.getID();
			NIDataType dataType = volume.getDataType();
			boolean fb = false;
			if( dataType instanceof NIDataTypeBlock512 || 
					dataType instanceof NIDataTypeBlock520Protected ||
					dataType instanceof NIDataTypeBlock520Unprotected )
	        {
				fb = true;
			}
			if (fb) 
			{
				if( dataType instanceof NIDataTypeBlock512 )
				{
					// The volume group key depends on the data type: 512-byte blocks use 20, the
					// two 520-byte types use 30, and all other types use 10.
					vgKey = new Integer(20);
				}
				else
				{
					vgKey = new Integer(30);
				}				
			}
			else
			{
				vgKey = new Integer(10);
			}			
				
			mVolumeGroups.put(volumeID, vgKey);
			// Each volume group is read once per key and cached. The first element of the lookup
			// result is used, so the group must already exist.
			if (!vgKeys.containsKey(vgKey))
			{
				lsses = helper.getVolumeGroupsByID(
					new NIVolumeGroupID[] { new NIVolumeGroupID(essID, vgKey) });
				vgKeys.put(vgKey, lsses.get(0));
			}
			
			lssIDs.clear();
			volumeLSSID = volumeID.getLSS();
			lssID = ((NIVolumeImpl)volume).getOriginalBaseVolumeID().getLSS();			
			
			// Both the alias LSS and the base volume LSS are loaded, so the base volume can be
			// looked up in its own volume set.
			lssIDs.add(volumeLSSID);
			if (!lssID.equals(volumeLSSID)) {
				lssIDs.add(lssID);
			}

			for (int k = 0; k < lssIDs.size(); k++)
			{
				NILSSID currentLSSID = (NILSSID)lssIDs.get(k);
				if (mLSSProxies.containsKey(currentLSSID))
				{
					lss = (NILSSImpl)mLSSProxies.get(currentLSSID);
					volumeSet = (NILSSVolumeSetImpl)mVolumeSets.get(currentLSSID);
				} else
				{
					lsses = helper.getLogicalSubsystemsByID(new NILSSID[] { currentLSSID });
					if (lsses.size() == 0) 
					{
						// Only fixed-block LSSs are created on demand. A missing LSS for any other
						// data type fails the volume.
						if (!fb)
						{
							pResults[i] = (NIConfigCreatedResult)c.failConfig(volumeID,
								-1101769471L);
							continue;
							
						}
						
						lss = (NILSSImpl)NIResourceFactory.newLSS(essID,
							currentLSSID.getLSSNumber(), 0,
							NIDeviceTypeFB.Option, NICKDBaseCUType3990Model6.Option);
						if (_createLSS(helper, lss))
						{
							volumeSet = new NILSSVolumeSetImpl();
						} else
						{
							pResults[i] = (NIConfigCreatedResult)c.failConfig(volumeID,
								-1101769448L);
							continue;
						}

						mLSSProxies.put(currentLSSID, lss);
						mVolumeSets.put(currentLSSID, volumeSet);
						addressGroupID = lss.getAddressGroupID();
						if (!mAddressGroups.containsKey(addressGroupID))
						{
							lsses = helper.getAddressGroupsByID(new NIAddressGroupID[] { addressGroupID });
							if (lsses.size() == 0)
							{
								pResults[i] = (NIConfigCreatedResult)c.failConfig(volumeID,
									2L);
							} else
							{
								addressGroup = (NIAddressGroupImpl)lsses.get(0);
								mAddressGroups.put(addressGroupID, addressGroup);
							}
						}
						// A newly created LSS keeps its fresh empty volume set, so the database
						// read of the volume set below is skipped.
						continue;
					} else
					{
						lss = (NILSSImpl)lsses.get(0);
					}

					volumeSet = helper.getLSSVolumeSet(currentLSSID);
					mLSSProxies.put(currentLSSID, lss);
					mVolumeSets.put(currentLSSID, volumeSet);
					addressGroupID = lss.getAddressGroupID();
					if (!mAddressGroups.containsKey(addressGroupID))
					{
						lsses = helper.getAddressGroupsByID(new NIAddressGroupID[] { addressGroupID });
						if (lsses.size() == 0)
						{
							pResults[i] = (NIConfigCreatedResult)c.failConfig(volumeID,
								2L);
						} else
						{
							addressGroup = (NIAddressGroupImpl)lsses.get(0);
							mAddressGroups.put(addressGroupID, addressGroup);
						}
					}
				}
			}

			if (mVolumeSets.containsKey(volumeLSSID))
			{
				// check if a volume already exists
				if (((NILSSVolumeSetImpl)mVolumeSets.get(volumeLSSID)).containsVolume(volumeID))
				{
					// Volumes already present are marked here and rejected in the second pass.
					mVolumeIDs.put(volumeID, "");
				}
			}

			origBaseVolumeID = ((NIVolumeImpl)volume).getOriginalBaseVolumeID();
			if (!mBaseVolumes.containsKey(origBaseVolumeID))
			{
				// The base volume LSS could not be loaded, so the base volume cannot be found.
				if (!mLSSProxies.containsKey(lssID))
				{
					pResults[i] = (NIConfigCreatedResult)c.failConfig(volumeID,
						2L);
					continue;
				}

				baseVolume = ((NILSSVolumeSetImpl)mVolumeSets.get(lssID)).getVolume(origBaseVolumeID);
				mBaseVolumes.put(origBaseVolumeID, baseVolume);

				// a missing base volume is reported further down
				if (baseVolume != null)
				{
					extentPoolID = baseVolume.getExtentPool();
					if (!mExtentPools.containsKey(extentPoolID))
					{
						lsses = helper.getExtentPoolsByID(new NIExtentPoolID[] { extentPoolID });
						if (lsses.size() == 0)
						{
							pResults[i] = (NIConfigCreatedResult)c.failConfig(volumeID,
								2L);
							continue;
						} else
						{
							extentPool = (NIExtentPoolImpl)lsses.get(0);
							mExtentPools.put(extentPoolID, extentPool);
						}
					}
				}
			}

			// volumeSet here is whichever set the last pass of the LSS loop above left in place.
			// The index i is stored with the volume so the result can later be written to the
			// matching slot of pResults.
			volumeSet.addVolume(volume, i, true);			
		}
		lsses.clear();
		lssID = null;

		for (Iterator it = mLSSProxies.keySet().iterator(); it.hasNext();)
		{
			lssID = (NILSSID)it.next();
			lss = (NILSSImpl)mLSSProxies.get(lssID);
			volumeSet = (NILSSVolumeSetImpl)mVolumeSets.get(lssID);
			for (Iterator it1 = volumeSet.getNewVolumesIterator(); it1.hasNext();)
			{
				volume = (NIVolumeImpl)it1.next();
				volumeID = (NIVolumeID)volume.getID();
				// pos is the index given to addVolume above, so pResults[pos] matches
				// volumes[pos].
				int pos = volumeSet.getVolumeIndex(volume);
				baseVolume = ((NILSSVolumeSetImpl)mVolumeSets.get(volume.getOriginalBaseVolumeID().getLSS())).getVolume(volume.getOriginalBaseVolumeID());
				// The volume already failed in the first pass, so it is only dropped from the set
				// and its earlier result is kept.
				if (pResults[pos] != null)
				{
					volumeSet.removeVolume(volume);
					continue;
				} else if (baseVolume == null)
				{
					volumeSet.removeVolume(volume);						
					pResults[pos] = (NIConfigCreatedResult)c.failConfig(volumeID,
						2L);						
					continue;
				} else if (mVolumeIDs.containsKey(volumeID))
				{
					pResults[pos] = (NIConfigCreatedResult)c.failConfig(volumeID,
						-1102032636L);
					volumeSet.removeVolume(volume);
					continue;						
				} else if (volumeID.getLSS().getLSSGroupID() != ((NIVolumeID)baseVolume.getID()).getLSS().getLSSGroupID())
				{
					pResults[pos] = (NIConfigCreatedResult)c.failConfig(volumeID,
						-1099689967L);
					volumeSet.removeVolume(volume);
					continue;
				}
				
				// The device count goes up by one for every alias accepted below, so aliases later
				// in the same call count towards the 256 limit.
				if(lss.getConfiguredDevices() >= 256)
				{
					pResults[pos] = (NIConfigCreatedResult)c.failConfig(volumeID,
						-1099689967L);
					volumeSet.removeVolume(volume);
					continue;
					
				} else if ( volume.getVolumeType() instanceof NIVolumeTypeCKDCrossCUAlias &&  
					volumeID.getLSS().getLSSNumber() != ((NIVolumeID)baseVolume.getID()).getLSS().getLSSNumber())
	            {		                
					pResults[pos] = (NIConfigCreatedResult)c.failConfig(volumeID,
						2L);
	            	volumeSet.removeVolume(volume);
					continue;
	            }
				
				volume.setAccessState(0);
				volume.setConfigState(0);
				volume.setDataState(0);
				// An alias has no capacity of its own and takes it from the base volume.
				volume.setCapacity(baseVolume.getCapacity());

				volumeGroup = (NIVolumeGroupImpl)vgKeys.get((Integer)mVolumeGroups.get(volumeID));
				volumeGroup.getVolumeGroupList().add(volumeID);

				extentPool = (NIExtentPoolImpl)mExtentPools.get(baseVolume.getExtentPool());
				// The counts on the extent pool, address group and LSS are written back in the
				// transaction below.
				extentPool.setNumVolumes(extentPool.getNumVolumes() + 1);

				addressGroup = (NIAddressGroupImpl)mAddressGroups.get(lss.getAddressGroupID());
				addressGroup.setNumConfiguredVolumes(addressGroup.getNumConfiguredVolumes() + 1);

				lss.setConfiguredDevices(lss.getConfiguredDevices() + 1);
				// Recording the created ID makes a second request for the same volume ID in this
				// call fail as already existing.
				mVolumeIDs.put(volumeID, "");

				pResults[pos] = (NIConfigCreatedResult)c.handleConfig(volumeID, true);					
			}
			// A fixed-block LSS left with no volumes is deleted. It is removed from both maps so
			// it is not modified in the transaction below, and its deletion event is sent only
			// after the commit.
			if ( volumeSet.isEmpty() && lss.getDeviceType() instanceof NIDeviceTypeFB)
			{
				if ( helper.deleteLSS( lss ) )
				{					
					alEventsHolder.add( new NILSSDeletedEventImpl( lss ) );				
					it.remove();
					mVolumeSets.remove( lssID );
				}
			}
		}

		// All modified LSSs, volume sets, extent pools, address groups and volume groups are
		// written inside one transaction.
		helper.beginXA();

		for (Iterator it = mLSSProxies.values().iterator(); it.hasNext();)
		{
			lss = (NILSSImpl)it.next();
			helper.modifyLSS(lss);
		}

		for (Iterator it = mVolumeSets.keySet().iterator(); it.hasNext();)
		{
			lssID = (NILSSID)it.next();
			volumeSet = (NILSSVolumeSetImpl)mVolumeSets.get(lssID);
			helper.modifyLSSVolumeSet(lssID, volumeSet);				
		}

		for (Iterator it = mExtentPools.values().iterator(); it.hasNext();)
		{
			helper.modifyExtentPool((NIExtentPool)it.next());
		}

		for (Iterator it = mAddressGroups.values().iterator(); it.hasNext();)
		{
			helper.modifyAddressGroup((NIAddressGroup)it.next());
		}

		for(Iterator it = vgKeys.values().iterator(); it.hasNext();)
		{
			helper.modifyVolumeGroup((NIVolumeGroup)it.next());
		}			
		
		// bCommit is never cleared, so this always calls commitXA, and the queued events are
		// processed only when the commit succeeds.
		if ( bCommit & ( bCommit ? helper.commitXA() : helper.cancelXA() ) )
		{
			NIOlcEventProcessor.processEvents( alEventsHolder );
		}
		// The events are cleared whatever the commit outcome, so events held in this field never
		// carry over into a later call.
		alEventsHolder.clear();			

		helper.setConstraints("SET CONSTRAINTS ALL ENABLED");

		mLSSProxies.clear(); mLSSProxies = null;
		mVolumeSets.clear(); mVolumeSets = null;
		mExtentPools.clear(); mExtentPools = null;
		mAddressGroups.clear(); mAddressGroups = null;
		vgKeys.clear(); vgKeys = null;

		escrowImpl.close(pResults);
		result = (NIConfigCreatedResult)escrowImpl.issueIou();
	
		
		NIOlcLogger.exit("NIOlcLogicalConfigurationService", "createAliasVolumes");

		// The helper is released only after the IOU has been issued, and the early return above
		// does not release it.
		helper.release();
		
		return new NIConfigCreatedResult[] { result };
	}
}
