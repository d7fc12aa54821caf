package com.ibm.storage.ess.ni.olc.services;
import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.application.resource.NIArraySiteConfiguration;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.iou.NIEscrow;
import com.ibm.storage.ess.ni.iou.NIEscrowFactory;
import com.ibm.storage.ess.ni.olc.NIOlcCommon;
import com.ibm.storage.ess.ni.olc.NIOlcDatabaseSchemaHelper;
import com.ibm.storage.ess.ni.olc.NIOlcLogger;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock512;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Protected;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Unprotected;
import com.ibm.storage.ess.ni.option.config.NIRaidType5;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupType;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeFiconEsconAll;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeFiconEsconMask;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeFiconEsconMixedMask;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520All;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520Map256;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520Mask;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIAll;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMap256;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMask;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMixedMask;
import com.ibm.storage.ess.ni.option.config.NIVolumeType;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDBase;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDCrossCUAlias;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDMap;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDSingleCuAlias;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeFixedBlockBase;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeFixedBlockMap;
import com.ibm.storage.ess.ni.resource.NIArrayImpl;
import com.ibm.storage.ess.ni.resource.NIArraySiteImpl;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;

import java.util.ArrayList;
import java.util.List;

public final class NIOlcLogicalConfigurationService implements NILogicalConfigurationService
{
	private static final NIOlcCommon c = NIOlcCommon.c;


	private boolean _create2107Array(NIArrayImpl a, NIOlcDatabaseSchemaHelper helper)
	{
		boolean rc = true;
		NIArraySiteImpl arraySite = null;

		int numSpares = 0;
		int requiredSpareCnt = 0;
		int availableSpareCnt = 0;

		arraySite = (NIArraySiteImpl) helper.getArraySitesByID(a.getArraySites()).get(0);
		requiredSpareCnt = arraySite.getRequiredSpares();

 		ArrayList siblingSites = this._getArraySitesOnDAPair(helper, arraySite);

  		for (int i = 0; i < siblingSites.size(); i++)
 		{
			NIArraySite availableArraySite = (NIArraySite) siblingSites.get(i);

			if (availableArraySite.getArraySiteStatus() == 1)
				availableSpareCnt = availableSpareCnt + availableArraySite.getRequiredSpares();
		}

 		int RAID5 = 0;
		if (a.getRaidType() instanceof NIRaidType5)
		{
			RAID5 = 1;

			if (requiredSpareCnt == 0)
			{
				numSpares = 0;
			}
			else if (requiredSpareCnt == 1)
			{
				numSpares = 1;
			}
			else if (requiredSpareCnt > 1)
			{
  				numSpares = 1;
				// hand surplus spares over to available sibling sites that have none
 				for (int i = 0; (requiredSpareCnt > 1) && (i < siblingSites.size()); i++)
				{
					NIArraySiteImpl siblingSiteImpl = (NIArraySiteImpl) siblingSites.get(i);

 					if (!((NIArraySiteID) siblingSiteImpl.getID()).equals(arraySite.getID())
						&& siblingSiteImpl.getArraySiteStatus() == 1
 						&& (siblingSiteImpl.getRequiredSpares() == 0))
					{
 						siblingSiteImpl.setRequiredSpares(siblingSiteImpl.getRequiredSpares() + 1);
						siblingSiteImpl.setDualLoop(2);

 						requiredSpareCnt = requiredSpareCnt - 1;
 						arraySite.setRequiredSpares(arraySite.getRequiredSpares() - 1);
						siblingSiteImpl.setDualLoop(1);
 						// The non-short-circuit '&' makes every modifyArraySite call run even
 						// after an earlier one returns false. The combined result still turns
 						// false.
 						rc = rc & helper.modifyArraySite(arraySite);
						rc = rc & helper.modifyArraySite(siblingSiteImpl);
 					}
				}

 				// If the DA pair had too few eligible siblings to take the surplus, the method
 				// fails before writing the array row. Sibling sites already modified in this loop
 				// stay modified.
 				if (requiredSpareCnt > 1)
				{
					return false;
				}
			}
		}
		else
		{
			if (requiredSpareCnt == 0)
			{
				numSpares = 0;
			}
			else if (requiredSpareCnt == 2)
			{
				numSpares = 2;
			}
			else if (requiredSpareCnt == 1)
			{
				numSpares = 2;
				// When a non-RAID5 array needs 2 spares but this site requires only 1, it takes
				// one from the first eligible sibling on the other dual loop. Only the first match
				// is changed, because of the break.
				for (int i = 0; i < siblingSites.size(); i++)
				{
					NIArraySiteImpl siblingSiteImpl = (NIArraySiteImpl) siblingSites.get(i);

 					if (!((NIArraySiteID) siblingSiteImpl.getID()).equals(arraySite.getID())
						&& (siblingSiteImpl.getRequiredSpares() > 0)
						&& (siblingSiteImpl.getArraySiteStatus() == 1)
						&& (siblingSiteImpl.getDualLoop() != arraySite.getDualLoop()))
					{
 						siblingSiteImpl.setRequiredSpares(siblingSiteImpl.getRequiredSpares() - 1);

						// A sibling marked 3 moves to this site's loop value, and any other
						// sibling is reset to 0. This site is then marked 3 further down.
						if (siblingSiteImpl.getDualLoop() == 3)
							siblingSiteImpl.setDualLoop(arraySite.getDualLoop());
						else
							siblingSiteImpl.setDualLoop(0);

						rc = rc & helper.modifyArraySite(siblingSiteImpl);
 						break;
 					}
 				}

 				// This site's count goes up by one even when no sibling gave up a spare. For
 				// example, 1 becomes 2, which matches numSpares = 2.
 				requiredSpareCnt = requiredSpareCnt + 1;
 				arraySite.setRequiredSpares(arraySite.getRequiredSpares() + 1);
				arraySite.setDualLoop(3);
				rc = rc & helper.modifyArraySite(arraySite);
 			}

			// More than 2 required spares is reduced by handing one at a time to available
			// siblings with none, mirroring the RAID5 case above. The method fails if 3 or more
			// remain.
			if (requiredSpareCnt > 2)
			{
				for (int i = 0; (requiredSpareCnt > 2) && (i < siblingSites.size()); i++)
				{
 					NIArraySiteImpl siblingSiteImpl = (NIArraySiteImpl) siblingSites.get(i);
 					if (!((NIArraySiteID) siblingSiteImpl.getID()).equals(arraySite.getID())
						&& (siblingSiteImpl.getArraySiteStatus() == 1)
						&& (siblingSiteImpl.getRequiredSpares() == 0))
					{
 						siblingSiteImpl.setRequiredSpares(siblingSiteImpl.getRequiredSpares() + 1);
 						requiredSpareCnt--;
 						arraySite.setRequiredSpares(arraySite.getRequiredSpares() - 1);
						rc = rc & helper.modifyArraySite(arraySite);
 						rc = rc & helper.modifyArraySite(siblingSiteImpl);
					}
				}

				if (requiredSpareCnt > 2)
				{
					return false;
				}
 			}
 		}

 		// A 2107 array always has one site of 8 disks. The third argument is 1 for RAID5 and 0
 		// otherwise.
 		a.setArraySiteConfiguration(new NIArraySiteConfiguration[]{new NIArraySiteConfiguration(8, numSpares,
 			RAID5)});
		a.setDataState(0);
		a.setArrayStatus(1);
		a.setDeviceAdapterPairID(arraySite.getDeviceAdapterPair());
 		a.setDiskCapacity(arraySite.getDiskCapacity());
		a.setDiskClass(arraySite.getDiskClass());
		a.setDiskInterfaceRate((int) arraySite.getDiskInterfaceRate());
		a.setDiskInterfaceType(arraySite.getDiskInterfaceType());
		a.setDiskRPM(arraySite.getDiskRPM());

		// The array site is bound only after the spare counts are settled. It always takes
		// position 1 and status 0.
		arraySite.setArrayPosition(1);
		arraySite.setArraySiteStatus(0);
		arraySite.setArrayID((NIArrayID) a.getID());

 		rc = rc & helper.insertArray(a);
		rc = rc & helper.modifyArraySite(arraySite);

 		return rc;
	}


	/**
	 * Builds an array from one or two array sites. The spare requirement is the sum of both sites'
	 * counts. Sibling candidates are limited to the same DA pair and the same dual loop as the
	 * first site.
	 */
	private boolean _create1750Array(NIArrayImpl a, NIOlcDatabaseSchemaHelper helper)
	{
		boolean rc = true;

		int numArraySites = 0;
		NIArraySiteImpl arraySiteImpl1 = null;
		NIArraySiteImpl arraySiteImpl2 = null;

		List arraySitesImpl = helper.getArraySitesByID(a.getArraySites());
		arraySiteImpl1 = (NIArraySiteImpl) arraySitesImpl.get(0);
		if (arraySitesImpl.size() == 2)
		{
			numArraySites = 2;
			arraySiteImpl2 = (NIArraySiteImpl) arraySitesImpl.get(1);
 		}
		else
		{
			numArraySites = 1;
		}

 		int numSpares = 0;
		int requiredSpareCnt = arraySiteImpl1.getRequiredSpares();
		if (numArraySites == 2)
 			requiredSpareCnt = requiredSpareCnt + arraySiteImpl2.getRequiredSpares();

		ArrayList siblingSites = _getArraySitesOnDAPair(helper, arraySiteImpl1);

		// The sibling list is narrowed by dual loop after being built from the DA pair. Spares are
		// therefore exchanged only within that loop.
		siblingSites = _getArraySitesOnDualLoop(helper, arraySiteImpl1, siblingSites);

 		int RAID5 = 0;
		if (a.getRaidType() instanceof NIRaidType5)
		{
			RAID5 = 1;

			if (requiredSpareCnt == 0)
			{
				numSpares = 0;
			}
			else if (requiredSpareCnt == 1)
			{
				numSpares = 1;
			}
			else if (requiredSpareCnt > 1)
			{
				numSpares = 1;
				for (int i = 0; (requiredSpareCnt > 1) && (i < siblingSites.size()); i++)
				{
					NIArraySiteImpl siblingSiteImpl = (NIArraySiteImpl) siblingSites.get(i);
					NIArraySiteID id = (NIArraySiteID) siblingSiteImpl.getID();

 					// Both member sites are skipped so that a site of this array never donates a
 					// spare to itself or receives one from itself.
 					if ((!id.equals(arraySiteImpl1.getID()))
						&& ((arraySiteImpl2 == null) || (!id.equals(arraySiteImpl2.getID())))
						&& (siblingSiteImpl.getArraySiteStatus() == 1)
						&& (siblingSiteImpl.getRequiredSpares() == 0))
					{
 						siblingSiteImpl.setRequiredSpares(siblingSiteImpl.getRequiredSpares() + 1);

 						requiredSpareCnt = requiredSpareCnt - 1;
						// The decrement goes to the second site when it holds at least as many
						// spares as the first. For example, with counts 1 and 1, the second site
						// drops to 0.
						if ((arraySiteImpl2 != null)
							&& (arraySiteImpl2.getRequiredSpares() >= arraySiteImpl1.getRequiredSpares()))
						{
							arraySiteImpl2.setRequiredSpares(arraySiteImpl2.getRequiredSpares() - 1);
							rc = rc & helper.modifyArraySite(arraySiteImpl2);
						}
						else
						{
							arraySiteImpl1.setRequiredSpares(arraySiteImpl1.getRequiredSpares() - 1);
							rc = rc & helper.modifyArraySite(arraySiteImpl1);
						}

						rc = rc & helper.modifyArraySite(siblingSiteImpl);
 					}
				}

				if (requiredSpareCnt > 1)
				{
					return false;
				}
			}
		}
		else
		{
			if (requiredSpareCnt == 0)
			{
				numSpares = 0;
			}
			else if (requiredSpareCnt == 2)
			{
				numSpares = 2;
			}
			else if (requiredSpareCnt == 1)
			{
				numSpares = 2;
 				// For a non-RAID5 array needing 1 spare, a spare is borrowed from the first
 				// available sibling with one or more. Unlike _create2107Array, the count stays at
 				// 1 when no sibling qualifies, while numSpares is still 2.
 				for (int i = 0; i < siblingSites.size(); i++)
				{
					NIArraySiteImpl siblingSiteImpl = (NIArraySiteImpl) siblingSites.get(i);
					NIArraySiteID id = (NIArraySiteID) siblingSiteImpl.getID();

					if (!id.equals(arraySiteImpl1.getID())
  						&& ((arraySiteImpl2 == null) || (!id.equals(arraySiteImpl2.getID())))
						&& (siblingSiteImpl.getRequiredSpares() > 0)
						&& (siblingSiteImpl.getArraySiteStatus() == 1))
					{
 						siblingSiteImpl.setRequiredSpares(siblingSiteImpl.getRequiredSpares() - 1);
 						requiredSpareCnt = requiredSpareCnt + 1;
 						// The borrowed spare goes to the member site holding fewer spares. On a
 						// tie, or with a single site, it goes to the first site.
 						if ((arraySiteImpl2 != null)
							&& (arraySiteImpl2.getRequiredSpares() < arraySiteImpl1.getRequiredSpares()))
						{
							arraySiteImpl2.setRequiredSpares(arraySiteImpl2.getRequiredSpares() + 1);

							rc = rc & helper.modifyArraySite(arraySiteImpl2);
						}
						else
						{
							arraySiteImpl1.setRequiredSpares(arraySiteImpl1.getRequiredSpares() + 1);

							rc = rc & helper.modifyArraySite(arraySiteImpl1);
						}

						rc = rc & helper.modifyArraySite(siblingSiteImpl);
						break;
 					}
 				}
			}

			if (requiredSpareCnt > 2)
			{
				for (int i = 0; (requiredSpareCnt > 2) && (i < siblingSites.size()); i++)
				{
					NIArraySiteImpl siblingSiteImpl = (NIArraySiteImpl) siblingSites.get(i);
					NIArraySiteID id = (NIArraySiteID) siblingSiteImpl.getID();

 					if (!id.equals(arraySiteImpl1.getID())
						&& ((arraySiteImpl2 == null) || (!id.equals(arraySiteImpl2.getID())))
						&& (siblingSiteImpl.getArraySiteStatus() == 1)
						&& siblingSiteImpl.getRequiredSpares() == 0)
					{
 						siblingSiteImpl.setRequiredSpares(siblingSiteImpl.getRequiredSpares() + 1);
 						requiredSpareCnt = requiredSpareCnt - 1;
 						if ((arraySiteImpl2 != null)
							&& (arraySiteImpl2.getRequiredSpares() >= arraySiteImpl1.getRequiredSpares()))
						{
							arraySiteImpl2.setRequiredSpares(arraySiteImpl2.getRequiredSpares() - 1);

							rc = rc & helper.modifyArraySite(arraySiteImpl2);
						}
						else
						{
							arraySiteImpl1.setRequiredSpares(arraySiteImpl1.getRequiredSpares() - 1);

							rc = rc & helper.modifyArraySite(arraySiteImpl1);
						}

						rc = rc & helper.modifyArraySite(siblingSiteImpl);
					}
				}

				if (requiredSpareCnt > 2)
				{
					return false;
				}
 			}
 		}

 		a.setArraySiteConfiguration(new NIArraySiteConfiguration[]{new NIArraySiteConfiguration(
 			numArraySites * 4, numSpares, RAID5)});
		a.setDataState(0);
		a.setArrayStatus(1);
		a.setDeviceAdapterPairID(arraySiteImpl1.getDeviceAdapterPair());
		a.setDiskCapacity(arraySiteImpl1.getDiskCapacity());
		a.setDiskClass(arraySiteImpl1.getDiskClass());
		a.setDiskInterfaceRate((int) arraySiteImpl1.getDiskInterfaceRate());
		a.setDiskInterfaceType(arraySiteImpl1.getDiskInterfaceType());
		a.setDiskRPM(arraySiteImpl1.getDiskRPM());

		rc = rc & helper.insertArray(a);

		arraySiteImpl1.setArrayPosition(1);
		arraySiteImpl1.setArraySiteStatus(0);
		arraySiteImpl1.setArrayID((NIArrayID) a.getID());
		rc = rc & helper.modifyArraySite(arraySiteImpl1);

		if (arraySiteImpl2 != null)
		{
			arraySiteImpl2.setArrayPosition(2);
			arraySiteImpl2.setArraySiteStatus(0);
			arraySiteImpl2.setArrayID((NIArrayID) a.getID());
			rc = rc & helper.modifyArraySite(arraySiteImpl2);
		}

 		return rc;
	}


	/**
	 * Returns false for volume groups numbered 10, 20 or 30 and for unlisted group types.
	 * Otherwise, every volume in the group must be one of the volume types allowed for the group
	 * type.
	 */
	private boolean _checkVolumeGroup(NIOlcDatabaseSchemaHelper helper, NIVolumeGroup vGroup)
	{
		String ss = "NIOlcLogicalConfigurationService";
		String s = "checkVolumeGroup";
		NIOlcLogger.enter(ss, s);
		boolean result = true;

		NIVolumeGroupID vGroupId = (NIVolumeGroupID) vGroup.getID();
		NIVolumeGroupType vgType = vGroup.getType();
		// volume groups 10, 20 and 30 are rejected
		if ((vGroupId.getVolumeGroupNumber() == 10)
 			|| (vGroupId.getVolumeGroupNumber() == 20)
 			|| (vGroupId.getVolumeGroupNumber() == 30))
		{
			result = false;
		}
		else if (vgType instanceof NIVolumeGroupTypeFiconEsconMask
			|| vgType instanceof NIVolumeGroupTypeFiconEsconAll)
		{
			NIVolumeType[] volTypes = new NIVolumeType[3];
			volTypes[0] = NIVolumeTypeCKDBase.Option;
			volTypes[1] = NIVolumeTypeCKDCrossCUAlias.Option;
			volTypes[2] = NIVolumeTypeCKDSingleCuAlias.Option;
			result = _checkVolumeTypes(helper, vGroup, volTypes);
		}
		else if (vgType instanceof NIVolumeGroupTypeFiconEsconMixedMask)
		{
			NIVolumeType[] volTypes = new NIVolumeType[4];
			volTypes[0] = NIVolumeTypeCKDBase.Option;
			volTypes[1] = NIVolumeTypeCKDCrossCUAlias.Option;
			volTypes[2] = NIVolumeTypeCKDSingleCuAlias.Option;
			volTypes[3] = NIVolumeTypeCKDMap.Option;
			result = _checkVolumeTypes(helper, vGroup, volTypes);
		}
		else if (vgType instanceof NIVolumeGroupTypeSCSIAll
			|| vgType instanceof NIVolumeGroupTypeSCSIMask
			|| vgType instanceof NIVolumeGroupTypeSCSIMap256
			|| vgType instanceof NIVolumeGroupTypeSCSI520All
			|| vgType instanceof NIVolumeGroupTypeSCSI520Mask
			|| vgType instanceof NIVolumeGroupTypeSCSI520Map256)
		{
			NIVolumeType[] volTypes = new NIVolumeType[2];
			volTypes[0] = NIVolumeTypeFixedBlockBase.Option;
			volTypes[1] = NIVolumeTypeFixedBlockMap.Option;
			result = _checkVolumeTypes(helper, vGroup, volTypes);
		}
		else if (vgType instanceof NIVolumeGroupTypeSCSIMixedMask)
		{
			NIVolumeType[] volTypes = new NIVolumeType[3];
			volTypes[0] = NIVolumeTypeFixedBlockBase.Option;
			volTypes[1] = NIVolumeTypeFixedBlockMap.Option;
			volTypes[2] = NIVolumeTypeCKDBase.Option;
			result = _checkVolumeTypes(helper, vGroup, volTypes);
		}
		else
		{
			result = false;
		}

		NIOlcLogger.exit(ss, s);
		return result;
	}


	/**
	 * An empty volume group always passes. A null volume list from the helper also passes, because
	 * nVol stays 0.
	 */
	private boolean _checkVolumeTypes(NIOlcDatabaseSchemaHelper helper, NIVolumeGroup vGroup, NIVolumeType[] vType)
	{
		String ss = "NIOlcLogicalConfigurationService";
		String s = "checkVolumeTypes";
		NIOlcLogger.enter(ss, s);

		boolean result = true;
		NIVolumeGroupType vGroupType = vGroup.getType();

		NIVolumeID[] vIDs = (NIVolumeID[]) vGroup.getVolumeGroupList().getVolumesInVolumeGroup().toArray(
			new NIVolumeID[0]);
		if (vIDs == null
			|| vIDs.length == 0)
		{
			return true;
		}

		List volumesImpl = helper.getVolumesByID(vIDs);
		int nVol = 0;
		if (volumesImpl != null)
		{
			nVol = volumesImpl.size();
		}

		for (int i = 0; (i < nVol) && result; i++)
		{
			NIVolume vol = (NIVolume) volumesImpl.get(i);
			NIVolumeType volumeType = vol.getVolumeType();

			// Result is reset for each volume, so a single volume with no matching type ends the
			// outer loop and the method returns false.
			result = false;
			boolean breakpt = false;
			// The isInstance test checks the listed option against the volume's runtime class. The
			// first matching entry decides the result.
			for (int j = 0; (j < vType.length) && !breakpt; j++)
			{
				if (volumeType.getClass().isInstance(vType[j]))
				{
					if ((vGroupType instanceof NIVolumeGroupTypeFiconEsconMixedMask)
  						|| (vGroupType instanceof NIVolumeGroupTypeSCSIAll)
 						|| (vGroupType instanceof NIVolumeGroupTypeSCSIMask)
 						|| (vGroupType instanceof NIVolumeGroupTypeSCSIMap256)
 						|| (vGroupType instanceof NIVolumeGroupTypeSCSIMixedMask))
					{
						// For 512-byte group types, a volume of an allowed type still fails unless
						// its data type is Block512.
						if (vol.getDataType() instanceof NIDataTypeBlock512)
						{
							result = true;
						}

						breakpt = true;
					}
					else if ((vGroupType instanceof NIVolumeGroupTypeSCSI520All)
 						|| (vGroupType instanceof NIVolumeGroupTypeSCSI520Mask)
 						|| (vGroupType instanceof NIVolumeGroupTypeSCSI520Map256))
					{
						if ((vol.getDataType() instanceof NIDataTypeBlock520Protected)
 							|| (vol.getDataType() instanceof NIDataTypeBlock520Unprotected))
						{
							result = true;
						}

						breakpt = true;
					}
					else
					{
						// The FICON/ESCON mask and all group types accept any allowed volume type,
						// whatever its data type.
						result = true;
						breakpt = true;
					}
				}
			}
		}

		NIOlcLogger.exit(ss, s);
		return result;
	}


	public NIConfigQueryResult getArraySites(NIESSID essID) throws NIUnavailableServerException, NIServerException,
		NIUnsupportedException, NIUnauthorizedServerException
	{
		String ss = "NIOlcLogicalConfigurationService";
		String s = "getArraySites";
		NIOlcLogger.enter(ss, s);

		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

		NIOlcDatabaseSchemaHelper helper = NIOlcCommon.getDatabaseHelper(essID);
		// When no helper is available, a failed-query result is returned with a fixed error code.
		// The exit log call and release are skipped on this path.
		if (helper == null)
		{
			return c.handleFailedQuery(-1099689979L, escrow);
		}

		ArrayList list = (ArrayList) helper.getArraySitesByESS(essID);
		NIOlcLogger.exit(ss, s);
		// The helper is released before the list is wrapped. The list is already materialised at
		// this point.
		helper.release();
		return c.handleQuery(list, escrow);
	}

}
