/*
 * Compares and reconciles pairs of storage-configuration resources, an original and a wannabe or
 * target, across ten resource kinds: ESS, I/O port, array, rank, extent pool, LSS, volume, aux
 * volume, volume group and SCSI host port. Four public static entry points, checkCorrespondence,
 * compareModifiables, compareNonmodifiables and merge, each reject null or class-unrelated pairs
 * and then dispatch on the original's type to a private per-kind helper. Correspondence is decided
 * by matching ID int values, and the compare helpers test the two resources field by field. The
 * merge helpers copy each differing modifiable field into the target, but only when isSupported
 * finds that setter listed for the target's class, and any ID copied across is rebuilt around the
 * target's own ESS id. Used as a Comparator, the class orders resources by ID int value.
 */
package com.ibm.storage.ess.ni.cl.module.util;

import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.application.resource.NIAuxVolume;
import com.ibm.storage.ess.ni.application.resource.NIESCONPort;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NIFibreChannelPort;
import com.ibm.storage.ess.ni.application.resource.NIIOPort;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NIPortMask;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.application.resource.NIResourceFactory;
import com.ibm.storage.ess.ni.application.resource.NISCSIHostPort;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroupMap;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroupVolumeList;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIIOPortID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NISCSIHostPortID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.olc.NIOlcLogger;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Protected;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Unprotected;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupType;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520Map256;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMap256;
import com.ibm.storage.ess.ni.resource.NIRankImpl;
import com.ibm.storage.ess.ni.resource.NIResourceImpl;

import java.util.Comparator;
import java.util.List;

/**
 * A raw Comparator whose only instance method is compare. Every other member is static, so the
 * comparison and merge entry points need no instance.
 */
public class NICLResourceComparator implements Comparator
{
    /**
     * Tag passed to every NIOlcLogger enter and exit call, so that trace lines name this class.
     */
    private static final String  CLASS_NAME       = "NICLResourceComparator";
    /**
     * Size of the two per-volume flag tables that compareVolumeMaps allocates: 0x10000 is 65536
     * slots. Each volume ID int value used as an index there must therefore lie in 0..65535.
     */
    private static int           MAX_VOLS_PER_SFI = 0x10000;
    
    /**
     * Constructor for the NICLResourceComparator
     */
    public NICLResourceComparator()
    {

    }

    /**
     * Decides whether the wannabe is the counterpart of the original by comparing IDs, not field
     * contents. It returns false when either argument is null, when the classes are unrelated, or
     * when the original is none of the ten handled kinds.
     */
    public static boolean checkCorrespondence(NIResource originalResource,
            NIResource wannabeResource)
    {
        boolean flag = false;
        NIOlcLogger.enter(CLASS_NAME, "checkCorrespondence()");
        // A null on either side skips the dispatch, so flag keeps its initial false.
        if (originalResource != null && wannabeResource != null)
        {
            // The two isInstance tests pass only when the runtime classes are equal or one is a
            // subclass of the other. The casts in the branches below depend on the pair being
            // related in this way.
            if (originalResource.getClass().isInstance(wannabeResource)
                    || wannabeResource.getClass()
                            .isInstance(originalResource))
            {
                // Only the original's type picks the branch, and the chain is tested in order. An
                // object that implements more than one of these interfaces is therefore handled by
                // the first one that matches.
                if (originalResource instanceof NIESS)
                {
                    flag = checkCorrespondenceEsss((NIESS) originalResource,
                            (NIESS) wannabeResource);
                } else if (originalResource instanceof NIIOPort)
                {
                    flag = checkCorrespondenceIoPorts(
                            (NIIOPort) originalResource,
                            (NIIOPort) wannabeResource);
                } else if (originalResource instanceof NIArray)
                {
                    flag = checkCorrespondenceArrays((NIArray) originalResource,
                            (NIArray) wannabeResource);
                } else if (originalResource instanceof NIRank)
                {
                    flag = checkCorrespondenceRanks((NIRank) originalResource,
                            (NIRank) wannabeResource);
                } else if (originalResource instanceof NIExtentPool)
                {
                    flag = checkCorrespondenceExtentPools(
                            (NIExtentPool) originalResource,
                            (NIExtentPool) wannabeResource);
                } else if (originalResource instanceof NILSS)
                {
                    flag = checkCorrespondenceLsss((NILSS) originalResource,
                            (NILSS) wannabeResource);
                } else if (originalResource instanceof NIVolume)
                {
                    flag = checkCorrespondenceVolumes(
                            (NIVolume) originalResource,
                            (NIVolume) wannabeResource);
                } else if (originalResource instanceof NIAuxVolume)
                {
                    flag = checkCorrespondenceAuxVolumes(
                            (NIAuxVolume) originalResource,
                            (NIAuxVolume) wannabeResource);
                } else if (originalResource instanceof NIVolumeGroup)
                {
                    flag = checkCorrespondenceVolumeGroups(
                            (NIVolumeGroup) originalResource,
                            (NIVolumeGroup) wannabeResource);
                } else if (originalResource instanceof NISCSIHostPort)
                {
                    flag = checkCorrespondenceScsiHostPorts(
                            (NISCSIHostPort) originalResource,
                            (NISCSIHostPort) wannabeResource);
                }
            }
        }
        // The exit trace is logged on every path, including the early-false ones.
        NIOlcLogger.exit(CLASS_NAME, "checkCorrespondence()");
        return flag;
    }
    
    /**
     * Orders NIResources ascending by ID int value and returns the plain difference. For example,
     * IDs 7 and 3 give 4, so the first resource sorts after the second.
     */
    public int compare(Object o1, Object o2)
    {
        // If either argument is not an NIResource, the pair compares as equal (0) and keeps its
        // relative order in a stable sort.
        if (o1 instanceof NIResource && o2 instanceof NIResource)
            return (NICLGeneralUtils.getIdIntValue((NIResource) o1) 
                    - NICLGeneralUtils.getIdIntValue((NIResource) o2));
        else
            return 0;
    }

    /**
     * Compares modifiable resources for any resource type.
     * 
     * @param originalResource
     * @param wannabeResource
     * @return True if provided resources modifiable elements are equal.
     */
    public static boolean compareModifiables(NIResource originalResource,
            NIResource wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "compareModifiables()");
        boolean flag = false;
        // Uses the same null and class-relation checks as checkCorrespondence before dispatching.
        if (originalResource != null && wannabeResource != null)
        {
            if (originalResource.getClass().isInstance(wannabeResource)
                    || wannabeResource.getClass()
                            .isInstance(originalResource))
            {
                // Each per-kind helper starts from true and clears its flag when a checked field
                // differs. A pair whose kind matches no branch therefore stays false.
                if (originalResource instanceof NIESS)
                {
                    flag = compareModifiablesEsss((NIESS) originalResource,
                            (NIESS) wannabeResource);
                } else if (originalResource instanceof NIIOPort)
                {
                    flag = compareModifiablesIoPorts(
                            (NIIOPort) originalResource,
                            (NIIOPort) wannabeResource);
                } else if (originalResource instanceof NIArray)
                {
                    flag = compareModifiablesArrays((NIArray) originalResource,
                            (NIArray) wannabeResource);
                } else if (originalResource instanceof NIRank)
                {
                    flag = compareModifiablesRanks((NIRank) originalResource,
                            (NIRank) wannabeResource);
                } else if (originalResource instanceof NIExtentPool)
                {
                    flag = compareModifiablesExtentPools(
                            (NIExtentPool) originalResource,
                            (NIExtentPool) wannabeResource);
                } else if (originalResource instanceof NILSS)
                {
                    flag = compareModifiablesLsss((NILSS) originalResource,
                            (NILSS) wannabeResource);
                } else if (originalResource instanceof NIVolume)
                {
                    flag = compareModifiablesVolumes(
                            (NIVolume) originalResource,
                            (NIVolume) wannabeResource);
                } else if (originalResource instanceof NIAuxVolume)
                {
                    flag = compareModifiablesAuxVolumes(
                            (NIAuxVolume) originalResource,
                            (NIAuxVolume) wannabeResource);
                } else if (originalResource instanceof NIVolumeGroup)
                {
                    flag = compareModifiablesVolumeGroups(
                            (NIVolumeGroup) originalResource,
                            (NIVolumeGroup) wannabeResource);
                } else if (originalResource instanceof NISCSIHostPort)
                {
                    flag = compareModifiablesScsiHostPorts(
                            (NISCSIHostPort) originalResource,
                            (NISCSIHostPort) wannabeResource);
                }
            }
        }
        // These lines are logged for every false result, not just for genuine field differences:
        // null arguments, unrelated classes and unhandled kinds are logged too. String
        // concatenation prints a null resource as "null".
        if (!flag)
        {
            NIOlcLogger.info("The following resources are inequal...");
            NIOlcLogger.info("SOURCE: " + originalResource);
            NIOlcLogger.info("TARGET: " + wannabeResource);
        }
        NIOlcLogger.exit(CLASS_NAME, "compareModifiables()");
        return flag;
    }

    /**
     * Compares non-modifiable resources for any resource type.
     * 
     * @param originalResource
     * @param wannabeResource
     * @return True if provided resources non-modifiable elements are equal.
     */
    public static boolean compareNonmodifiables(NIResource originalResource,
            NIResource wannabeResource)
    {
        // Uses the same null, class-relation and type dispatch as compareModifiables but logs no
        // inequality details. The ESS and I/O port helpers check nothing and always return true.
        NIOlcLogger.enter(CLASS_NAME, "compareNonmodifiables()");
        boolean flag = false;
        if (originalResource != null && wannabeResource != null)
        {
            if (originalResource.getClass().isInstance(wannabeResource)
                    || wannabeResource.getClass()
                            .isInstance(originalResource))
            {
                if (originalResource instanceof NIESS)
                {
                    flag = compareNonmodifiablesEsss((NIESS) originalResource,
                            (NIESS) wannabeResource);
                } else if (originalResource instanceof NIIOPort)
                {
                    flag = compareNonmodifiablesIoPorts(
                            (NIIOPort) originalResource,
                            (NIIOPort) wannabeResource);
                } else if (originalResource instanceof NIArray)
                {
                    flag = compareNonmodifiablesArrays(
                            (NIArray) originalResource,
                            (NIArray) wannabeResource);
                } else if (originalResource instanceof NIRank)
                {
                    flag = compareNonmodifiablesRanks(
                            (NIRank) originalResource,
                            (NIRank) wannabeResource);
                } else if (originalResource instanceof NIExtentPool)
                {
                    flag = compareNonmodifiablesExtentPools(
                            (NIExtentPool) originalResource,
                            (NIExtentPool) wannabeResource);
                } else if (originalResource instanceof NILSS)
                {
                    flag = compareNonmodifiablesLsss((NILSS) originalResource,
                            (NILSS) wannabeResource);
                } else if (originalResource instanceof NIVolume)
                {
                    flag = compareNonmodifiablesVolumes(
                            (NIVolume) originalResource,
                            (NIVolume) wannabeResource);
                } else if (originalResource instanceof NIAuxVolume)
                {
                    flag = compareNonmodifiablesAuxVolumes(
                            (NIAuxVolume) originalResource,
                            (NIAuxVolume) wannabeResource);
                } else if (originalResource instanceof NIVolumeGroup)
                {
                    flag = compareNonmodifiablesVolumeGroups(
                            (NIVolumeGroup) originalResource,
                            (NIVolumeGroup) wannabeResource);
                } else if (originalResource instanceof NISCSIHostPort)
                {
                    flag = compareNonmodifiablesScsiHostPorts(
                            (NISCSIHostPort) originalResource,
                            (NISCSIHostPort) wannabeResource);
                }
            }
        }
        NIOlcLogger.exit(CLASS_NAME, "compareNonmodifiables()");
        return flag;
    }

    /**
     * Merges the modifiable elements of the givin original resource into the
     * target resource. As such, the target resource is modified.
     * 
     * @param originalResource
     * @param targetResource
     * @return True if the merge was successfull
     */
    public static boolean merge(NIResource originalResource,
            NIResource targetResource)
    {
        // The target resource is modified in place, and the original is normally only read. The
        // result is false for nulls, unrelated classes, unhandled kinds and arrays; for every
        // other kind the helper shown in this class returns true.
        NIOlcLogger.enter(CLASS_NAME, "merge()");
        boolean flag = false;
        int i = 0;
        if (originalResource != null && targetResource != null)
        {
            if (originalResource.getClass().isInstance(targetResource)
                    || targetResource.getClass().isInstance(originalResource))
            {
                // Each helper writes a field only when it differs and isSupported lists the
                // matching setter for the target's class. An unsupported setter leaves the
                // target's value unchanged, with only a logged warning.
                if (originalResource instanceof NIESS)
                {
                    flag = mergeEsss((NIESS) originalResource,
                            (NIESS) targetResource);
                } else if (originalResource instanceof NIIOPort)
                {
                    flag = mergeIoPorts((NIIOPort) originalResource,
                            (NIIOPort) targetResource);
                } else if (originalResource instanceof NIArray)
                {
                    flag = mergeArrays((NIArray) originalResource,
                            (NIArray) targetResource);
                } else if (originalResource instanceof NIRank)
                {
                    flag = mergeRanks((NIRank) originalResource,
                            (NIRank) targetResource);
                } else if (originalResource instanceof NIExtentPool)
                {
                    flag = mergeExtentPools((NIExtentPool) originalResource,
                            (NIExtentPool) targetResource);
                } else if (originalResource instanceof NILSS)
                {
                    flag = mergeLsss((NILSS) originalResource,
                            (NILSS) targetResource);
                } else if (originalResource instanceof NIVolume)
                {
                    flag = mergeVolumes((NIVolume) originalResource,
                            (NIVolume) targetResource);
                } else if (originalResource instanceof NIAuxVolume)
                {
                    flag = mergeAuxVolumes((NIAuxVolume) originalResource,
                            (NIAuxVolume) targetResource);
                } else if (originalResource instanceof NIVolumeGroup)
                {
                    flag = mergeVolumeGroups((NIVolumeGroup) originalResource,
                            (NIVolumeGroup) targetResource);
                } else if (originalResource instanceof NISCSIHostPort)
                {
                    flag = mergeScsiHostPorts((NISCSIHostPort) originalResource,
                            (NISCSIHostPort) targetResource);
                }
            }
        }
        NIOlcLogger.exit(CLASS_NAME, "merge()");
        return flag;
    }

    /**
     * The two ESSs are counterparts when both IDs are non-null and their int values match. Both
     * int values are computed before the null test, so getIdIntValue is called even on a null ID.
     * Whatever it returns for a null ID, the null test then forces the result to false.
     */
    private static boolean checkCorrespondenceEsss(NIESS originalResource,
            NIESS wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "checkCorrespondenceEsss()");
        NIESSID orinalId = (NIESSID) originalResource.getID();
        NIESSID wannabeId = (NIESSID) wannabeResource.getID();
        int originalIdValue = NICLGeneralUtils.getIdIntValue(orinalId);
        int wannabeIdValue = NICLGeneralUtils.getIdIntValue(wannabeId);
        boolean flag = false;
        if (orinalId != null && wannabeId != null)
        {
            flag = originalIdValue == wannabeIdValue;
        }
        NIOlcLogger.exit(CLASS_NAME, "checkCorrespondenceEsss()");
        return flag;
    }

    /**
     * Uses the same ID int value test as checkCorrespondenceEsss, here for arrays.
     */
    private static boolean checkCorrespondenceArrays(
            NIArray originalResource, NIArray wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "checkCorrespondenceArrays()");
        NIArrayID orinalId = (NIArrayID) originalResource.getID();
        NIArrayID wannabeId = (NIArrayID) wannabeResource.getID();
        int originalIdValue = NICLGeneralUtils.getIdIntValue(orinalId);
        int wannabeIdValue = NICLGeneralUtils.getIdIntValue(wannabeId);
        boolean flag = false;
        if (orinalId != null && wannabeId != null)
        {
            flag = originalIdValue == wannabeIdValue;
        }
        NIOlcLogger.exit(CLASS_NAME, "checkCorrespondenceArrays()");
        return flag;
    }

    /**
     * Uses the same ID int value test as checkCorrespondenceEsss, here for I/O ports of any
     * subtype, since only the ID is read.
     */
    private static boolean checkCorrespondenceIoPorts(
            NIIOPort originalResource, NIIOPort wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "checkCorrespondenceIoPorts()");
        NIIOPortID orinalId = (NIIOPortID) originalResource.getID();
        NIIOPortID wannabeId = (NIIOPortID) wannabeResource.getID();
        int originalIdValue = NICLGeneralUtils.getIdIntValue(orinalId);
        int wannabeIdValue = NICLGeneralUtils.getIdIntValue(wannabeId);
        boolean flag = false;
        if (orinalId != null && wannabeId != null)
        {
            flag = originalIdValue == wannabeIdValue;
        }
        NIOlcLogger.exit(CLASS_NAME, "checkCorrespondenceIoPorts()");
        return flag;
    }

    /**
     * Ranks are matched by their member arrays, not by their own IDs. Two ranks correspond when
     * any array ID int value appears in both lists, and both loops stop as soon as a match sets
     * flag. For example, arrays [2,5] against [5] match at i=1, j=0 and return true. An empty list
     * on either side returns false.
     */
    private static boolean checkCorrespondenceRanks(
            NIRank originalResource, NIRank wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "checkCorrespondenceRanks()");
        NIArrayID[] originalIds = originalResource.getArrayIDs();
        NIArrayID[] wannabeIds = wannabeResource.getArrayIDs();
        boolean flag = false;
        for (int i = 0; i < originalIds.length && !flag; i++)
        {
            int originalValue = NICLGeneralUtils.getIdIntValue(originalIds[i]);
            for (int j = 0; j < wannabeIds.length && !flag; j++)
            {
                if (originalValue == NICLGeneralUtils.getIdIntValue(wannabeIds[j]))
                {
                    flag = true;
                }
            }
        }
        NIOlcLogger.exit(CLASS_NAME, "checkCorrespondenceRanks()");
        return flag;
    }

    /**
     * Uses the same ID int value test as checkCorrespondenceEsss, here for extent pools.
     */
    private static boolean checkCorrespondenceExtentPools(
            NIExtentPool originalResource, NIExtentPool wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "checkCorrespondenceExtentPools()");
        NIExtentPoolID orinalId = (NIExtentPoolID) originalResource.getID();
        NIExtentPoolID wannabeId = (NIExtentPoolID) wannabeResource.getID();
        int originalIdValue = NICLGeneralUtils.getIdIntValue(orinalId);
        int wannabeIdValue = NICLGeneralUtils.getIdIntValue(wannabeId);
        boolean flag = false;
        if (orinalId != null && wannabeId != null)
        {
            flag = originalIdValue == wannabeIdValue;
        }
        NIOlcLogger.exit(CLASS_NAME, "checkCorrespondenceExtentPools()");
        return flag;
    }

    /**
     * Uses the same ID int value test as checkCorrespondenceEsss, here for LSSs.
     */
    private static boolean checkCorrespondenceLsss(
            NILSS originalResource, NILSS wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "checkCorrespondenceLsss()");
        NILSSID orinalId = (NILSSID) originalResource.getID();
        NILSSID wannabeId = (NILSSID) wannabeResource.getID();
        int originalIdValue = NICLGeneralUtils.getIdIntValue(orinalId);
        int wannabeIdValue = NICLGeneralUtils.getIdIntValue(wannabeId);
        boolean flag = false;
        if (orinalId != null && wannabeId != null)
        {
            flag = originalIdValue == wannabeIdValue;
        }
        NIOlcLogger.exit(CLASS_NAME, "checkCorrespondenceLsss()");
        return flag;
    }

    /**
     * Uses the same ID int value test as checkCorrespondenceEsss, here for volumes.
     */
    private static boolean checkCorrespondenceVolumes(
            NIVolume originalResource, NIVolume wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "checkCorrespondenceVolumes()");
        NIVolumeID orinalId = (NIVolumeID) originalResource.getID();
        NIVolumeID wannabeId = (NIVolumeID) wannabeResource.getID();
        int originalIdValue = NICLGeneralUtils.getIdIntValue(orinalId);
        int wannabeIdValue = NICLGeneralUtils.getIdIntValue(wannabeId);
        boolean flag = false;
        if (orinalId != null && wannabeId != null)
        {
            flag = originalIdValue == wannabeIdValue;
        }
        NIOlcLogger.exit(CLASS_NAME, "checkCorrespondenceVolumes()");
        return flag;
    }

    /**
     * Uses the same ID int value test as checkCorrespondenceEsss, here for aux volumes.
     */
    private static boolean checkCorrespondenceAuxVolumes(
            NIAuxVolume originalResource, NIAuxVolume wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "checkCorrespondenceAuxVolumes()");
        NIAuxVolumeID orinalId = (NIAuxVolumeID) originalResource.getID();
        NIAuxVolumeID wannabeId = (NIAuxVolumeID) wannabeResource.getID();
        int originalIdValue = NICLGeneralUtils.getIdIntValue(orinalId);
        int wannabeIdValue = NICLGeneralUtils.getIdIntValue(wannabeId);
        boolean flag = false;
        if (orinalId != null && wannabeId != null)
        {
            flag = originalIdValue == wannabeIdValue;
        }
        NIOlcLogger.exit(CLASS_NAME, "checkCorrespondenceVolumes()");
        return flag;
    }

    /**
     * Uses the same ID int value test as checkCorrespondenceEsss, here for volume groups.
     */
    private static boolean checkCorrespondenceVolumeGroups(
            NIVolumeGroup originalResource, NIVolumeGroup wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "checkCorrespondenceVolumeGroups()");
        NIVolumeGroupID orinalId = (NIVolumeGroupID) originalResource.getID();
        NIVolumeGroupID wannabeId = (NIVolumeGroupID) wannabeResource.getID();
        int originalIdValue = NICLGeneralUtils.getIdIntValue(orinalId);
        int wannabeIdValue = NICLGeneralUtils.getIdIntValue(wannabeId);
        boolean flag = false;
        if (orinalId != null && wannabeId != null)
        {
            flag = originalIdValue == wannabeIdValue;
        }
        NIOlcLogger.exit(CLASS_NAME, "checkCorrespondenceVolumeGroups()");
        return flag;
    }

    /**
     * Uses the same ID int value test as checkCorrespondenceEsss, here for SCSI host ports.
     */
    private static boolean checkCorrespondenceScsiHostPorts(
            NISCSIHostPort originalResource, NISCSIHostPort wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "checkCorrespondenceScsiHostPorts()");
        NISCSIHostPortID orinalId = (NISCSIHostPortID) originalResource.getID();
        NISCSIHostPortID wannabeId = (NISCSIHostPortID) wannabeResource.getID();
        int originalIdValue = NICLGeneralUtils.getIdIntValue(orinalId);
        int wannabeIdValue = NICLGeneralUtils.getIdIntValue(wannabeId);
        boolean flag = false;
        if (orinalId != null && wannabeId != null)
        {
            flag = originalIdValue == wannabeIdValue;
        }
        NIOlcLogger.exit(CLASS_NAME, "checkCorrespondenceScsiHostPorts()");
        return flag;
    }

    /**
     * Compares the two given array sets
     * 
     * @param originalArrays
     * @param wannabeArrays
     * @return
     */
    private static boolean compareArrays(
            NIArrayID[] originalArrays, NIArrayID[] wannabeArrays)
    {
        NIOlcLogger.enter(CLASS_NAME, "compareArrays()");
        boolean flag = false;
        // The lists must have equal length, and then each original array number must appear
        // somewhere in the wannabe list, so order does not matter. Membership is checked in one
        // direction only. With duplicates, [1,1] against [1,2] has equal length and every original
        // entry is found, so the result is true.
        if (originalArrays.length != wannabeArrays.length)
        {
            flag = false;
        } else
        {
            flag = true;
            for (int i = 0; i < originalArrays.length && flag; i++)
            {
                // Resetting flag for each original entry means every entry must find its own
                // match. The outer loop stops at the first entry that has none, while the inner
                // loop always scans the whole wannabe list.
                flag = false;
                int originalArrayNumber = originalArrays[i].getArrayNumber();
                for (int j = 0; j < wannabeArrays.length; j++)
                {
                    if (originalArrayNumber == wannabeArrays[j].getArrayNumber())
                    {
                        flag = true;
                    }
                }
            }
        }
        NIOlcLogger.exit(CLASS_NAME, "compareArrays()");
        return flag;
    }

    /**
     * The only modifiable ESS fields checked are the user description and the user name, both
     * compared with NICLGeneralUtils.isEqual.
     */
    private static boolean compareModifiablesEsss(NIESS originalResource,
            NIESS wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "compareModifiablesEsss()");
        boolean flag = true;
        if (!NICLGeneralUtils.isEqual(originalResource.getUserDescription(),
                wannabeResource.getUserDescription())
                || !NICLGeneralUtils.isEqual(originalResource.getUserName(),
                        wannabeResource.getUserName()))
        {
            flag = false;
        }
        NIOlcLogger.exit(CLASS_NAME, "compareModifiablesEsss()");
        return flag;
    }

    /**
     * For a pair of ESCON ports the port group is compared. For a pair of fibre channel ports, the
     * anonymous FICON port group, the topology and the WWPN are compared. A fibre channel original
     * with a non-fibre-channel wannabe is unequal, and so is an ESCON original with a non-ESCON
     * wannabe. Any other mix, such as an original of neither kind, leaves flag true.
     */
    private static boolean compareModifiablesIoPorts(
            NIIOPort originalResource, NIIOPort wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "compareModifiablesIoPorts()");
        boolean flag = true;
        if (originalResource instanceof NIESCONPort
                && wannabeResource instanceof NIESCONPort)
        {
            NIESCONPort originalPort = (NIESCONPort) originalResource;
            NIESCONPort wannabePort = (NIESCONPort) wannabeResource;
            if ((originalPort.getESCONPortGroup() != wannabePort.getESCONPortGroup()))
            {
                flag = false;
            }
        } else if (originalResource instanceof NIFibreChannelPort
                && wannabeResource instanceof NIFibreChannelPort)
        {
            NIFibreChannelPort originalPort = (NIFibreChannelPort) originalResource;
            NIFibreChannelPort wannabePort = (NIFibreChannelPort) wannabeResource;
            // The topology is compared with isEqual, while the port group and the WWPN are
            // compared directly with != on what the getters return.
            if(originalPort.getAnonymousFICONPortGroup() != wannabePort.getAnonymousFICONPortGroup() ||
                    (!NICLGeneralUtils.isEqual(originalPort.getTopology(), 
                            wannabePort.getTopology())) ||
                            originalPort.getWWPN() != wannabePort.getWWPN())
                    flag=false;
        } else if (originalResource instanceof NIFibreChannelPort
                && !(wannabeResource instanceof NIFibreChannelPort)
                || originalResource instanceof NIESCONPort
                && !(wannabeResource instanceof NIESCONPort))
        {
            flag = false;
        }
        NIOlcLogger.exit(CLASS_NAME, "compareModifiablesIoPorts()");
        return flag;
    }

    /**
     * There are no modifiable values on an Array.
     * 
     * @param originalResource
     * @param wannabeResource
     * @return
     */
    private static boolean compareModifiablesArrays(
            NIArray originalResource, NIArray wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "compareModifiablesArrays()");
        boolean flag = true;
        NIOlcLogger.exit(CLASS_NAME, "compareModifiablesArrays()");
        return flag;
    }

    /**
     * The extent pool assignment is the only modifiable rank field, and it is compared by ID int
     * value.
     */
    private static boolean compareModifiablesRanks(
            NIRank originalResource, NIRank wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "compareModifiablesRanks()");
        boolean flag = true;
        if (NICLGeneralUtils.getIdIntValue(originalResource.getExtentPoolID())
                != NICLGeneralUtils.getIdIntValue(wannabeResource.getExtentPoolID()))
        {
            flag = false;
        }
        NIOlcLogger.exit(CLASS_NAME, "compareModifiablesRanks()");
        return flag;
    }

    private static boolean compareModifiablesExtentPools(
            NIExtentPool originalResource, NIExtentPool wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "compareModifiablesExtentPools()");
        boolean flag = true;
        // Any difference in extent limit, limit-enabled state, extent threshold or user name makes
        // the pools unequal.
        if ((originalResource.getExtentLimit() != wannabeResource.getExtentLimit())
                || (originalResource.isExtentLimitEnabled() != wannabeResource.isExtentLimitEnabled())
                || (originalResource.getExtentThreshold() != wannabeResource.getExtentThreshold())
                || !NICLGeneralUtils.isEqual(originalResource.getUserName(),
                        wannabeResource.getUserName()))
        {
            flag = false;
        }
        NIOlcLogger.exit(CLASS_NAME, "compareModifiablesExtentPools()");
        return flag;
    }

    /**
     * Five LSS fields are always compared: critical mode, ELB enabled, CC timeout, CU base type
     * and ELB active time. The SSID counts only when the original's device type is
     * NIDeviceTypeCKD, and the XRC timeout only when NICLGeneralUtils.isMM holds for the wannabe.
     */
    private static boolean compareModifiablesLsss(NILSS originalResource,
            NILSS wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "compareModifiablesLsss()");
        boolean flag = true;
        if ((originalResource.isCriticalModeEnabled() != wannabeResource.isCriticalModeEnabled())
                || (originalResource.isELBEnabled() != wannabeResource.isELBEnabled())
                || (originalResource.getCCTimeout() != wannabeResource.getCCTimeout())
                || !NICLGeneralUtils.isEqual(originalResource.getCUBaseType(), wannabeResource.getCUBaseType())
                || (originalResource.getELBActiveTime() != wannabeResource.getELBActiveTime())
                || (originalResource.getDeviceType() instanceof NIDeviceTypeCKD
                        && originalResource.getSSID() != wannabeResource.getSSID())
                || (NICLGeneralUtils.isMM(wannabeResource)
                        && originalResource.getXRCTimeout() != wannabeResource.getXRCTimeout()))
        {
            flag = false;
        }
        NIOlcLogger.exit(CLASS_NAME, "compareModifiablesLsss()");
        return flag;
    }

    private static boolean compareModifiablesVolumes(NIVolume originalResource,
            NIVolume wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "compareModifiablesVolumes()");
        boolean flag = true;
        // A data type difference counts here only when it flips between 520 protected and 520
        // unprotected. Any other data type difference is left to compareNonmodifiablesVolumes. The
        // original base volume ID is compared by int value and the user name with isEqual. The
        // write cache mode counts only when isReef holds for the wannabe.
        if ((originalResource.getDataType() instanceof NIDataTypeBlock520Protected 
                && wannabeResource.getDataType() instanceof NIDataTypeBlock520Unprotected)
                || (originalResource.getDataType() instanceof NIDataTypeBlock520Unprotected 
                        && wannabeResource.getDataType() instanceof NIDataTypeBlock520Protected)
                || (NICLGeneralUtils.getIdIntValue(originalResource.getOriginalBaseVolumeID()) 
                        != NICLGeneralUtils.getIdIntValue(wannabeResource.getOriginalBaseVolumeID()))
                || !NICLGeneralUtils.isEqual(originalResource.getUserName(), wannabeResource.getUserName())
                || (NICLGeneralUtils.isReef(wannabeResource)
                        && originalResource.getWriteCacheMode() != wannabeResource.getWriteCacheMode()))
        {
            flag = false;
        }
        NIOlcLogger.exit(CLASS_NAME, "compareModifiablesVolumes()");
        return flag;
    }

    private static boolean compareModifiablesAuxVolumes(
            NIAuxVolume originalResource, NIAuxVolume wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "compareModifiablesAuxVolumes()");
        boolean flag = true;
        // The user name is the only modifiable aux volume field compared.
        if (!NICLGeneralUtils.isEqual(originalResource.getUserName(), wannabeResource.getUserName()))
         {
            flag = false;
        }
        NIOlcLogger.exit(CLASS_NAME, "compareModifiablesAuxVolumes()");
        return flag;
    }

    private static boolean compareModifiablesVolumeGroups(
            NIVolumeGroup originalResource, NIVolumeGroup wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "compareModifiablesVolumeGroups()");
        boolean flag = true;
        // Volume groups must match in type and user name, and also in volume membership as judged
        // by compareVolumeMaps.
        if(!NICLGeneralUtils.isEqual(originalResource.getType(), 
                wannabeResource.getType()) ||
                !NICLGeneralUtils.isEqual(originalResource.getUserName(), 
                wannabeResource.getUserName())||
                !compareVolumeMaps(originalResource, wannabeResource))
        {
            flag = false;
        }
        NIOlcLogger.exit(CLASS_NAME, "compareModifiablesVolumeGroups()");
        return flag;
    }

    private static boolean compareModifiablesScsiHostPorts(
            NISCSIHostPort originalResource, NISCSIHostPort wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "compareModifiablesScsiHostPorts()");
        boolean flag = true;
        // Ten host port fields are compared. The port mask goes through comparePortMasks, which
        // handles null and compares text. The volume group is compared by ID int value, so two
        // unassigned groups that map to the same int value count as equal.
        if (originalResource.getAddressDiscovery() != wannabeResource.getAddressDiscovery()
                || !NICLGeneralUtils.isEqual(originalResource.getAttachingPortTopology(),
                        wannabeResource.getAttachingPortTopology())
                || !NICLGeneralUtils.isEqual(originalResource.getHostType(),
                        wannabeResource.getHostType())
                || originalResource.getLogicalBlockSize() != wannabeResource.getLogicalBlockSize()
                || originalResource.getPortGroup() != wannabeResource.getPortGroup()
                || !comparePortMasks(originalResource.getPortMask(), wannabeResource.getPortMask())
                || !NICLGeneralUtils.isEqual(originalResource.getPortProfile(),
                        wannabeResource.getPortProfile())
                || !NICLGeneralUtils.isEqual(originalResource.getUserHostName(),
                        wannabeResource.getUserHostName())
                || !NICLGeneralUtils.isEqual(originalResource.getUserHostDescription(),
                        wannabeResource.getUserHostDescription())
                || NICLGeneralUtils.getIdIntValue(originalResource.getVolumeGroup()) !=
                        NICLGeneralUtils.getIdIntValue(wannabeResource.getVolumeGroup()))
        {
            flag = false;
        }
        NIOlcLogger.exit(CLASS_NAME, "compareModifiablesScsiHostPorts()");
        return flag;
    }

    /**
     * No ESS fields are compared as non-modifiable, so this always returns true.
     */
    private static boolean compareNonmodifiablesEsss(
            NIESS originalResource, NIESS wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "compareNonmodifiablesEsss()");
        boolean flag = true;
        NIOlcLogger.exit(CLASS_NAME, "compareNonmodifiablesEsss()");
        return flag;
    }

    /**
     * No I/O port fields are compared as non-modifiable, so this always returns true.
     */
    private static boolean compareNonmodifiablesIoPorts(NIIOPort originalResource, NIIOPort wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "compareNonmodifiablesIoPorts()");
        boolean flag = true;
        NIOlcLogger.exit(CLASS_NAME, "compareNonmodifiablesIoPorts()");
        return flag;
    }

    private static boolean compareNonmodifiablesArrays(
            NIArray originalResource, NIArray wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "compareNonmodifiablesArrays()");
        boolean flag = true;
        // The device adapter pair ID, disk capacity and disk RPM are compared with !=, and the
        // RAID type with isEqual. Any difference makes the arrays unequal.
        if(originalResource.getDeviceAdapterPairID() != 
            wannabeResource.getDeviceAdapterPairID() ||
            originalResource.getDiskCapacity() != 
                wannabeResource.getDiskCapacity() ||
            originalResource.getDiskRPM() != wannabeResource.getDiskRPM() ||
            !NICLGeneralUtils.isEqual(originalResource.getRaidType(), 
                wannabeResource.getRaidType()))
        {
            flag = false;
        }
        NIOlcLogger.exit(CLASS_NAME, "compareNonmodifiablesArrays()");
        return flag;
    }

    private static boolean compareNonmodifiablesRanks(
            NIRank originalResource, NIRank wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "compareNonmodifiablesRanks()");
        boolean flag = true;
        // The rank's arrays must match as an order-independent set through compareArrays, and the
        // extent type must be equal.
        if(!compareArrays(originalResource.getArrayIDs(), 
                wannabeResource.getArrayIDs()) ||
              !NICLGeneralUtils.isEqual(originalResource.getExtentType(), 
                      wannabeResource.getExtentType()) )
        {
            flag = false;
        }
        NIOlcLogger.exit(CLASS_NAME, "compareNonmodifiablesRanks()");
        return flag;
    }

    private static boolean compareNonmodifiablesExtentPools(
            NIExtentPool originalResource, NIExtentPool wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "compareNonmodifiablesExtentPools()");
        boolean flag = true;
        // Extent pools must agree on extent type and rank group.
        if(!NICLGeneralUtils.isEqual(originalResource.getExtentType(), 
                wannabeResource.getExtentType()) ||
                originalResource.getRankGroup() != 
                wannabeResource.getRankGroup())
        {
            flag = false;
        }
        NIOlcLogger.exit(CLASS_NAME, "compareNonmodifiablesExtentPools()");
        return flag;
    }

    private static boolean compareNonmodifiablesLsss(
            NILSS originalResource, NILSS wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "compareNonmodifiablesLsss()");
        boolean flag = true;
        // The device type is the only non-modifiable LSS field compared.
        if(!NICLGeneralUtils.isEqual(originalResource.getDeviceType(), 
                wannabeResource.getDeviceType()))
                flag = false;
        NIOlcLogger.exit(CLASS_NAME, "compareNonmodifiablesLsss()");
        return flag;
    }

    private static boolean compareNonmodifiablesVolumes(
            NIVolume originalResource, NIVolume wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "compareNonmodifiablesVolumes()");
        boolean flag = true;
        // Because && binds tighter than ||, the first term reads as "the data types differ and
        // they are not both 520 types". So 520 protected against 520 unprotected passes here,
        // since compareModifiablesVolumes checks that flip, while 520 protected against a non-520
        // type fails. The remaining terms require equal volume type, alias map volume group,
        // extent pool, capacity and extent allocation method.
        if (!NICLGeneralUtils.isEqual(originalResource.getDataType(), wannabeResource
                .getDataType())
                && 
                (!((originalResource.getDataType() instanceof NIDataTypeBlock520Protected
                        || originalResource.getDataType() 
                        instanceof NIDataTypeBlock520Unprotected) && 
                        (wannabeResource.getDataType()
                                instanceof NIDataTypeBlock520Protected || wannabeResource
                                .getDataType() 
                        instanceof NIDataTypeBlock520Unprotected)))
                || !NICLGeneralUtils.isEqual(originalResource.getVolumeType(),
                        wannabeResource.getVolumeType())
                || NICLGeneralUtils.getIdIntValue(originalResource.getAliasMapVolumeGroup())!= 
                    NICLGeneralUtils.getIdIntValue(wannabeResource.getAliasMapVolumeGroup())
                || NICLGeneralUtils.getIdIntValue(originalResource.getExtentPool()) !=
                    NICLGeneralUtils.getIdIntValue(wannabeResource.getExtentPool())
                || originalResource.getCapacity() != wannabeResource
                        .getCapacity()
                || originalResource.getExtentAllocationMethod() != 
                wannabeResource.getExtentAllocationMethod())
        {
            flag = false;
        }
        NIOlcLogger.exit(CLASS_NAME, "compareNonmodifiablesVolumes()");
        return flag;
    }

    private static boolean compareNonmodifiablesAuxVolumes(
            NIAuxVolume originalResource, NIAuxVolume wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "compareNonmodifiablesVolumes()");
        boolean flag = true;
        // Aux volumes must agree on aux volume type, extent pool ID int value and requested
        // capacity.
        if (!NICLGeneralUtils.isEqual(originalResource.getAuxVolumeType(),
                        wannabeResource.getAuxVolumeType())
                || (NICLGeneralUtils.getIdIntValue(originalResource.getExtentPool()) !=
                    NICLGeneralUtils.getIdIntValue(wannabeResource.getExtentPool())) || 
                originalResource.getCapacityRequested() != wannabeResource .getCapacityRequested())
        {
            flag = false;
        }
        NIOlcLogger.exit(CLASS_NAME, "compareNonmodifiablesAuxVolumes()");
        return flag;
    }

    private static boolean compareNonmodifiablesVolumeGroups(
            NIVolumeGroup originalResource, NIVolumeGroup wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "compareNonmodifiablesVolumeGroups()");
        boolean flag = true;
        // Uses the same type and user name tests as compareModifiablesVolumeGroups, without the
        // volume map check.
        if(!NICLGeneralUtils.isEqual(originalResource.getType(), 
                wannabeResource.getType()) ||
                !NICLGeneralUtils.isEqual(originalResource.getUserName(), 
                wannabeResource.getUserName()))
        {
            flag = false;
        }
        NIOlcLogger.exit(CLASS_NAME, "compareNonmodifiablesVolumeGroups()");
        return flag;
    }

    private static boolean compareNonmodifiablesScsiHostPorts(
            NISCSIHostPort originalResource, NISCSIHostPort wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "compareNonmodifiablesScsiHostPorts()");
        boolean flag = true;
        // The WWPN is the only non-modifiable host port field compared.
        if (originalResource.getWWPN() != wannabeResource.getWWPN())
        {
            flag = false;
        }
        NIOlcLogger.exit(CLASS_NAME, "compareNonmodifiablesScsiHostPorts()");
        return flag;
    }

    private static boolean comparePortMasks(NIPortMask originalMask,
            NIPortMask wannabeMask)
    {
        NIOlcLogger.enter(CLASS_NAME, "comparePortMasks()");
        boolean flag = false;
        // If exactly one mask is null the result is false, and if both are null it is true.
        // Otherwise the masks count as equal when their toString forms match, so equality follows
        // the masks' textual form rather than object identity.
        if (originalMask == null && wannabeMask != null
                || originalMask != null && wannabeMask == null)
        {
            flag = false;
        } else if (originalMask == null && wannabeMask == null)
        {
            flag = true;
        } else
        {
            flag = NICLGeneralUtils.isEqual(originalMask.toString(),
                    wannabeMask.toString());
        }
        NIOlcLogger.exit(CLASS_NAME, "comparePortMasks()");
        return flag;
    }

    /**
     * The group type used to pick the comparison path comes only from the original. If both lists
     * are null the result is true, and if exactly one is null it is false.
     */
    private static boolean compareVolumeMaps(
            NIVolumeGroup originalVolumeGroup,
            NIVolumeGroup wannabeVolumeGroup)
    {
        NIOlcLogger.enter(CLASS_NAME, "compareVolumeMaps()");
        NIVolumeGroupVolumeList originalMap = originalVolumeGroup
                .getVolumeGroupList();
        NIVolumeGroupVolumeList wannabeMap = wannabeVolumeGroup
                .getVolumeGroupList();
        NIVolumeGroupType volumeGroupType = originalVolumeGroup.getType();
        NIVolumeID[] originalIds;
        NIVolumeID[] wannabeIds;
        boolean flag = false;
        // Both 65536-slot tables are allocated on every call, even on the paths that never read
        // them.
        boolean[] originalVolumeFlags = new boolean[MAX_VOLS_PER_SFI];
        boolean[] wannabeVolumeFlags = new boolean[MAX_VOLS_PER_SFI];
        if (originalMap == null && wannabeMap == null)
        {
            flag = true;
        } else if (originalMap != null && wannabeMap != null)
        {
            if (volumeGroupType instanceof NIVolumeGroupTypeSCSI520Map256
                    || volumeGroupType instanceof NIVolumeGroupTypeSCSIMap256)
            {
                // For the two Map256 group types, both lists are cast to NIVolumeGroupMap and
                // their map contents are compared with equals. A list of a different class would
                // throw ClassCastException at this cast.
                flag = ((NIVolumeGroupMap) originalMap).getMapContents().equals(
                        ((NIVolumeGroupMap) wannabeMap).getMapContents());
            } else
            {
                originalIds = (NIVolumeID[]) originalMap
                        .getVolumesInVolumeGroup().toArray(
                                new NIVolumeID[0]);
                wannabeIds = (NIVolumeID[]) wannabeMap
                        .getVolumesInVolumeGroup().toArray(
                                new NIVolumeID[0]);
                // Lengths are compared first, then membership through the flag tables, which
                // ignores order and duplicates. For example, [1,2,2] against [1,1,2] gives equal
                // lengths and the same flag sets {1,2}, so the result is true. [1,1] against [1,2]
                // differs at slot 2, so the result is false.
                if (originalIds.length != wannabeIds.length)
                {
                    flag = false;
                } else
                {
                    for (int i = 0; i < originalIds.length; i++)
                    {
                        // Each ID int value is used directly as an index. A value outside
                        // 0..65535, including -1, throws ArrayIndexOutOfBoundsException.
                        originalVolumeFlags[NICLGeneralUtils
                                .getIdIntValue(originalIds[i])] = true;
                    }
                    for (int j = 0; j < wannabeIds.length; j++)
                    {
                        wannabeVolumeFlags[NICLGeneralUtils
                                .getIdIntValue(wannabeIds[j])] = true;
                    }
                    flag = true;
                    // Scans every slot until the first one where exactly one side is flagged.
                    for (int k = 0; k < originalVolumeFlags.length && flag; k++)
                    {
                        if (originalVolumeFlags[k] != wannabeVolumeFlags[k])
                        {
                            flag = false;
                        }
                    }
                }
            }
        } else
        {
            flag = false;
        }
        NIOlcLogger.exit(CLASS_NAME, "compareVolumeMaps()");
        return flag;
    }

    /**
     * Uses the same equal-length, one-way membership test as compareArrays, here on array site
     * numbers.
     */
    @SuppressWarnings("unused")
	private static boolean compareSites(NIArraySiteID[] sites1, NIArraySiteID[] sites2)
    {
        NIOlcLogger.enter(CLASS_NAME, "compareSites()");
        boolean flag = false;
        if (sites1.length != sites2.length)
        {
            flag = false;
        } else
        {
            flag = true;
            for (int i = 0; i < sites1.length && flag; i++)
            {
                flag = false;
                int number1 = sites1[i].getArraySiteNumber();
                for (int j = 0; j < sites2.length; j++)
                {
                    if (number1 == sites2[j].getArraySiteNumber())
                    {
                        flag = true;
                    }
                }
            }
        }
        NIOlcLogger.exit(CLASS_NAME, "compareSites()");
        return flag;
    }
    
    /**
     * Looks up the resource's fully qualified runtime class name in the map from
     * getSupportedMethods and checks whether the returned List contains methodName. The resource
     * must be an NIResourceImpl or the cast throws ClassCastException. A class with no entry
     * counts as unsupported, and each unsupported call logs a warning.
     */
    private static boolean isSupported(NIResource resource, String methodName)
    {
        boolean isSupported = false;
        String resourceName = resource.getClass().getName();
        List methodsList = (List)((NIResourceImpl)resource).getSupportedMethods().get(resourceName);
        if(methodsList != null)
            isSupported = methodsList.contains(methodName);
        if(!isSupported)
            NIOlcLogger.info("WARNING: " + resourceName + "." + methodName + " not supported");
        return isSupported;
    }

    private static boolean mergeEsss(
            NIESS originalResource, NIESS wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "mergeEsss()");
        boolean flag = true;
        // In every merge helper, isSupported is the last term of its condition. It is therefore
        // evaluated, and may log a warning, only when the value actually differs.
        if (!NICLGeneralUtils.isEqual(originalResource.getUserDescription(),
                wannabeResource.getUserDescription()) &&
                isSupported(wannabeResource, "setUserDescription"))
        {
            wannabeResource.setUserDescription(originalResource
                    .getUserDescription());
        }
        // Copies the user name independently of the description, so one field can be updated while
        // the other is left unchanged.
        if (!NICLGeneralUtils.isEqual(originalResource.getUserName(),
                wannabeResource.getUserName()) &&
                isSupported(wannabeResource, "setUserName"))
        {
            wannabeResource.setUserName(originalResource.getUserName());
        }
        NIOlcLogger.exit(CLASS_NAME, "mergeEsss()");
        return flag;
    }

    /**
     * For an ESCON pair only the port group is copied. For a fibre channel pair the FICON group,
     * topology and WWPN are copied. A negative number or a null topology in the original is never
     * copied. Mixed-kind pairs are left untouched, and the result is always true.
     */
    private static boolean mergeIoPorts(NIIOPort originalResource, NIIOPort wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "mergeIoPorts()");
        boolean flag = true;
        if (originalResource instanceof NIESCONPort
                && wannabeResource instanceof NIESCONPort)
        {
            NIESCONPort originalPort = (NIESCONPort) originalResource;
            NIESCONPort wannabePort = (NIESCONPort) wannabeResource;
            // The original's port group must differ from the target's and be zero or more.
            if ((originalPort.getESCONPortGroup() != wannabePort.getESCONPortGroup() &&
                    originalPort.getESCONPortGroup() >= 0 &&
                    isSupported(wannabePort, "setESCONPortGroup")))
            {
                wannabePort.setESCONPortGroup(originalPort.getESCONPortGroup());
            }
        } else if (originalResource instanceof NIFibreChannelPort
                && wannabeResource instanceof NIFibreChannelPort)
        {
            NIFibreChannelPort originalPort = (NIFibreChannelPort) originalResource;
            NIFibreChannelPort wannabePort = (NIFibreChannelPort) wannabeResource;
            if(originalPort.getAnonymousFICONPortGroup() != 
                    wannabePort.getAnonymousFICONPortGroup() && 
                    originalPort.getAnonymousFICONPortGroup() >= 0 &&
                    isSupported(wannabePort, "setAnonymousFICONPortGroup"))
                wannabePort.setAnonymousFICONPortGroup(
                    originalPort.getAnonymousFICONPortGroup());
            if (!NICLGeneralUtils.isEqual(originalPort.getTopology(), 
                    wannabePort.getTopology()) &&
                    originalPort.getTopology() != null &&
                    isSupported(wannabePort, "setTopology"))
            {
                wannabePort.setTopology(originalPort.getTopology());
            }
            // The WWPN is copied here even though compareNonmodifiables does not cover I/O ports,
            // as long as the original's value is zero or more.
            if(originalPort.getWWPN() != wannabePort.getWWPN()&&
                    originalPort.getWWPN() >= 0 &&
                    isSupported(wannabePort, "setWWPN"))
            {
                wannabePort.setWWPN(originalPort.getWWPN());
            }
        }
        NIOlcLogger.exit(CLASS_NAME, "mergeIoPorts()");
        return flag;
    }

    /**
     * Nothing is copied for arrays and the result is false, so merge() reports false for every
     * array pair. compareModifiablesArrays, by contrast, always reports array pairs as equal.
     */
    private static boolean mergeArrays(
            NIArray originalResource, NIArray wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "mergeArrays()");
        boolean flag = false;
        NIOlcLogger.exit(CLASS_NAME, "mergeArrays()");
        return flag;
    }

    private static boolean mergeRanks(
            NIRank originalResource, NIRank wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "mergeRanks()");
        boolean flag = true;
        // Only assignment and unassignment are merged, using -1 as the no-pool value. For example,
        // original -1 with target 3 sets the target to null, original 5 with target -1 gives the
        // target pool 5, and original 5 with target 3 leaves the target unchanged. The setter is
        // reached through a cast to NIRankImpl.
        int originalExtentPoolIdValue = 
            NICLGeneralUtils.getIdIntValue(originalResource.getExtentPoolID());
        int wannabeExtentPoolIdValue = 
            NICLGeneralUtils.getIdIntValue(wannabeResource.getExtentPoolID());
        if(originalExtentPoolIdValue == -1 && wannabeExtentPoolIdValue != -1 &&
                isSupported(wannabeResource, "setExtentPoolID"))
        {
            ((NIRankImpl)wannabeResource).setExtentPoolID(null);
        }
        else if(originalExtentPoolIdValue != -1 && wannabeExtentPoolIdValue == -1 &&
                isSupported(wannabeResource, "setExtentPoolID"))
        {
            ((NIRankImpl)wannabeResource).setExtentPoolID(new NIExtentPoolID(wannabeResource.getID().getESS(),
                    originalExtentPoolIdValue));
        }
        NIOlcLogger.exit(CLASS_NAME, "mergeRanks()");
        return flag;
    }

    private static boolean mergeExtentPools(
            NIExtentPool originalResource, NIExtentPool wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "mergeExtentPools()");
        boolean flag = true;
        // Each of the four extent pool fields is checked and copied independently, so a setter
        // that is not listed skips only its own field.
        if ((originalResource.getExtentLimit() != wannabeResource.getExtentLimit()
                && isSupported(wannabeResource, "setExtentLimit")))
        {
            wannabeResource.setExtentLimit(originalResource.getExtentLimit());
        }
        if ((originalResource.isExtentLimitEnabled() != wannabeResource.isExtentLimitEnabled()
                && isSupported(wannabeResource, "setExtentLimitEnabled")))
        {
            wannabeResource.setExtentLimitEnabled(originalResource.isExtentLimitEnabled());
        }
        if ((originalResource.getExtentThreshold() != wannabeResource.getExtentThreshold()
                && isSupported(wannabeResource, "setExtentThreshold")))
        {
            wannabeResource.setExtentThreshold(originalResource.getExtentThreshold());
        }
        if (!NICLGeneralUtils.isEqual(originalResource.getUserName(),
                wannabeResource.getUserName())
                && isSupported(wannabeResource, "setUserName"))
        {
            wannabeResource.setUserName(originalResource.getUserName());
        }
        NIOlcLogger.exit(CLASS_NAME, "mergeExtentPools()");
        return flag;
    }

    /**
     * Seven LSS fields may be copied. The SSID is copied only when the target's device type is
     * NIDeviceTypeCKD, and the XRC timeout only when NICLGeneralUtils.isReef holds for the target.
     * The result is always true.
     */
    private static boolean mergeLsss(NILSS originalResource, NILSS wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "mergeLsss()");
        boolean flag = true;
        if ((originalResource.isCriticalModeEnabled() != wannabeResource.isCriticalModeEnabled())
                && isSupported(wannabeResource, "setCriticalModeEnabled"))
        {
            wannabeResource.setCriticalModeEnabled(originalResource.isCriticalModeEnabled());
        }
        if ((originalResource.isELBEnabled() != wannabeResource.isELBEnabled())
                && isSupported(wannabeResource, "setELBEnabled"))
        {
            wannabeResource.setELBEnabled(originalResource.isELBEnabled());
        }
        if ((originalResource.getCCTimeout() != wannabeResource.getCCTimeout())
                && isSupported(wannabeResource, "setCCTimeout"))
        {
            wannabeResource.setCCTimeout(originalResource.getCCTimeout());
        }
        if (!NICLGeneralUtils.isEqual(originalResource.getCUBaseType(),
                wannabeResource.getCUBaseType())
                && isSupported(wannabeResource, "setCUBaseType"))
        {
            wannabeResource.setCUBaseType(originalResource.getCUBaseType());
        }
        if ((originalResource.getELBActiveTime() != wannabeResource.getELBActiveTime())
                && isSupported(wannabeResource, "setELBActiveTime"))
        {
            wannabeResource.setELBActiveTime(originalResource.getELBActiveTime());
        }
        if ((originalResource.getSSID() != wannabeResource.getSSID()) 
                && wannabeResource.getDeviceType() instanceof NIDeviceTypeCKD
                && isSupported(wannabeResource, "setSSID"))
        {
            wannabeResource.setSSID(originalResource.getSSID());
        }
        if (NICLGeneralUtils.isReef(wannabeResource)
                && (originalResource.getXRCTimeout() != wannabeResource.getXRCTimeout())
                && isSupported(wannabeResource, "setXRCTimeout"))
        {
            wannabeResource.setXRCTimeout(originalResource.getXRCTimeout());
        }
        NIOlcLogger.exit(CLASS_NAME, "mergeLsss()");
        return flag;
    }

    private static boolean mergeVolumes(NIVolume originalResource, NIVolume wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "mergeVolumes()");
        boolean flag = true;
        // The data type is overwritten only to flip between 520 protected and 520 unprotected. Any
        // other data type difference is left alone.
        if (((originalResource.getDataType() instanceof NIDataTypeBlock520Protected 
                && wannabeResource.getDataType() instanceof NIDataTypeBlock520Unprotected)
                || (originalResource.getDataType() instanceof NIDataTypeBlock520Unprotected 
                        && wannabeResource.getDataType() instanceof NIDataTypeBlock520Protected))
                && isSupported(wannabeResource, "setDataType"))
        {
            wannabeResource.setDataType(originalResource.getDataType());
        }
        if ((NICLGeneralUtils.getIdIntValue(originalResource.getOriginalBaseVolumeID()) !=
                NICLGeneralUtils.getIdIntValue(wannabeResource.getOriginalBaseVolumeID()))
                && isSupported(wannabeResource, "setOriginalBaseVolumeID"))
        {
            // An original value of -1 clears the target's base volume. Otherwise the ID is rebuilt
            // from the target's ESS plus the original's LSS and volume numbers. For example, an
            // original base at LSS 3, volume 7 becomes NIVolumeID(NILSSID(targetESS, 3), 7).
            if(NICLGeneralUtils.getIdIntValue(originalResource.getOriginalBaseVolumeID()) == -1)
                wannabeResource.setOriginalBaseVolumeID(null);
            else
            {
                NILSSID lssID = new NILSSID(wannabeResource.getID().getESS(),
                        originalResource.getOriginalBaseVolumeID().getLSS().getLSSNumber());
                wannabeResource.setOriginalBaseVolumeID(new NIVolumeID(lssID,
                        originalResource.getOriginalBaseVolumeID().getVolNumber()));
            }
        }
        if (!NICLGeneralUtils.isEqual(originalResource.getUserName(),
                wannabeResource.getUserName())
                && isSupported(wannabeResource, "setUserName"))
        {
            wannabeResource.setUserName(originalResource.getUserName());
        }
        // The write cache mode is copied only when NICLGeneralUtils.isReef holds for the target.
        if ((NICLGeneralUtils.isReef(wannabeResource) && 
                originalResource.getWriteCacheMode() != wannabeResource.getWriteCacheMode())
                && isSupported(wannabeResource, "setWriteCacheMode"))
        {
            wannabeResource.setWriteCacheMode(originalResource.getWriteCacheMode());
        }
        NIOlcLogger.exit(CLASS_NAME, "mergeVolumes()");
        return flag;
    }

    private static boolean mergeAuxVolumes(NIAuxVolume originalResource, NIAuxVolume wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "mergeAuxVolumes()");
        boolean flag = true;
        // The user name is the only aux volume field merged, and the result is always true.
        if (!NICLGeneralUtils.isEqual(originalResource.getUserName(),
                wannabeResource.getUserName())
                && isSupported(wannabeResource, "setUserName"))
        {
            wannabeResource.setUserName(originalResource.getUserName());
        }
        NIOlcLogger.exit(CLASS_NAME, "mergeAuxVolumes()");
        return flag;
    }

    private static boolean mergeVolumeGroups(
            NIVolumeGroup originalResource, NIVolumeGroup wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "mergeVolumeGroups()");
        boolean flag = true;
        // The group type is never merged; only the user name and the volume list are.
        if (!NICLGeneralUtils.isEqual(originalResource.getUserName(),
                wannabeResource.getUserName())
                && isSupported(wannabeResource, "setUserName"))
        {
            wannabeResource.setUserName(originalResource.getUserName());
        }
        // The volume list is rebuilt only when compareVolumeMaps reports a difference. The ESS
        // passed on is taken from the target's own ID, which is cast to NIVolumeGroupID.
        if(!compareVolumeMaps(originalResource, wannabeResource))
        {
            NIESSID targetESSID = ((NIVolumeGroupID) wannabeResource.getID()).getESS();
            flag = mergeVolumeMaps(originalResource, wannabeResource, targetESSID);
        }
        NIOlcLogger.exit(CLASS_NAME, "mergeVolumeGroups()");
        return flag;
    }

    private static boolean mergeScsiHostPorts(NISCSIHostPort originalResource, 
            NISCSIHostPort wannabeResource)
    {
        NIOlcLogger.enter(CLASS_NAME, "mergeScsiHostPorts()");
        boolean flag = true;
        // Ten host port fields may be merged, the same ten that compareModifiablesScsiHostPorts
        // checks. The WWPN, which compareNonmodifiablesScsiHostPorts checks, is never written.
        if (originalResource.getAddressDiscovery() != wannabeResource.getAddressDiscovery()
                && isSupported(wannabeResource, "setAddressDiscovery"))
        {
            wannabeResource.setAddressDiscovery(originalResource.getAddressDiscovery());
        }
        if (!NICLGeneralUtils.isEqual(originalResource.getAttachingPortTopology(),
                        wannabeResource.getAttachingPortTopology())
                && isSupported(wannabeResource, "setAttachingPortTopology"))
        {
            wannabeResource.setAttachingPortTopology(
                    originalResource.getAttachingPortTopology());
        }
        if (!NICLGeneralUtils.isEqual(originalResource.getHostType(),
                        wannabeResource.getHostType())
                && isSupported(wannabeResource, "setHostType"))
        {
            wannabeResource.setHostType(originalResource.getHostType());
        }
        if ((originalResource.getLogicalBlockSize() != wannabeResource.getLogicalBlockSize())
                && isSupported(wannabeResource, "setLogicalBlockSize"))
        {
            wannabeResource.setLogicalBlockSize(originalResource.getLogicalBlockSize());
        }
        if ((originalResource.getPortGroup() != wannabeResource.getPortGroup())
                && isSupported(wannabeResource, "setPortGroup"))
        {
            wannabeResource.setPortGroup(originalResource.getPortGroup());
        }
        // Uses comparePortMasks, so masks whose text is equal are not rewritten, and a null
        // original mask is written over a non-null target mask.
        if (!comparePortMasks(originalResource.getPortMask(), wannabeResource.getPortMask())
                && isSupported(wannabeResource, "setPortMask"))
        {
            wannabeResource.setPortMask(originalResource.getPortMask());
        }
        if (!NICLGeneralUtils.isEqual(originalResource.getPortProfile(),
                        wannabeResource.getPortProfile())
                && isSupported(wannabeResource, "setPortProfile"))
        {
            wannabeResource.setPortProfile(originalResource.getPortProfile());
        }
        if (!NICLGeneralUtils.isEqual(originalResource.getUserHostName(),
                        wannabeResource.getUserHostName())
                && isSupported(wannabeResource, "setUserHostName"))
        {
            wannabeResource.setUserHostName(originalResource.getUserHostName());
        }
        if (!NICLGeneralUtils.isEqual(originalResource.getUserHostDescription(),
                        wannabeResource.getUserHostDescription())
                && isSupported(wannabeResource, "setUserHostDescription"))
        {
            wannabeResource.setUserHostDescription(
                    originalResource.getUserHostDescription());
        }
        if ((NICLGeneralUtils.getIdIntValue(originalResource.getVolumeGroup()) != 
                NICLGeneralUtils.getIdIntValue(wannabeResource.getVolumeGroup())) 
                && isSupported(wannabeResource, "setVolumeGroup"))
        {
            // A -1 group value clears the target's volume group. Otherwise the ID is rebuilt on
            // the target's ESS with the original's group number.
            if(NICLGeneralUtils.getIdIntValue(originalResource.getVolumeGroup()) == -1)
                wannabeResource.setVolumeGroup(null);
            else
            {
                wannabeResource.setVolumeGroup(new NIVolumeGroupID(wannabeResource.getID()
                        .getESS(), originalResource.getVolumeGroup().getVolumeGroupNumber()));
            }
        }
        NIOlcLogger.exit(CLASS_NAME, "mergeScsiHostPorts()");
        return flag;
    }
    
    /**
     * Replaces the target's whole volume list rather than patching it, and only when
     * setVolumeGroupList is supported on the target. The result is always true.
     */
    private static boolean mergeVolumeMaps(NIVolumeGroup originalVolumeGroup,
            NIVolumeGroup wannabeVolumeGroup, NIESSID targetESSID)
    {
        NIOlcLogger.enter(CLASS_NAME, "mergeVolumeMaps()");
        boolean flag = true;
        if(isSupported(wannabeVolumeGroup, "setVolumeGroupList"))
        {
            NIVolumeGroupVolumeList originalMap = originalVolumeGroup
                    .getVolumeGroupList();
            NIVolumeGroupType volumeGroupType = originalVolumeGroup.getType();
            // If the original has no list, a new empty list of the original's type is created and
            // stored on the original. The original resource is therefore modified in this case.
            if(originalMap == null)
            {
                originalMap = NIResourceFactory.newVolumeGroupVolumeList(volumeGroupType);
                originalVolumeGroup.setVolumeGroupList(originalMap);
            }
            NIVolumeID[] ids;
            NIVolumeGroupVolumeList targetMap;
            // The group type chooses where the IDs come from: map contents for the two Map256
            // types, otherwise the volumes in the group.
            if (volumeGroupType instanceof NIVolumeGroupTypeSCSI520Map256
                    || volumeGroupType instanceof NIVolumeGroupTypeSCSIMap256)
            {
                ids = (NIVolumeID[]) (((NIVolumeGroupMap) originalMap).getMapContents())
                        .toArray(new NIVolumeID[0]);
            } else
            {
                ids = (NIVolumeID[]) originalMap.getVolumesInVolumeGroup().toArray(
                        new NIVolumeID[0]);
            }
            if(ids != null)
            {
                for(int i = 0; i < ids.length; i++)
                {
                    // Null entries are skipped and stay null in the array handed to the factory.
                    if(ids[i] != null)
                    {
                        // Each volume keeps its LSS and volume numbers but moves to the target
                        // ESS. For example, LSS 3, volume 7 becomes
                        // NIVolumeID(NILSSID(targetESSID, 3), 7).
                        NILSSID lssID = new NILSSID(targetESSID, ids[i].getLSS().getLSSNumber());
                        ids[i] = new NIVolumeID(lssID, ids[i].getVolNumber());
                    }
                }
            }
            try
            {
                targetMap = NIResourceFactory.newVolumeGroupVolumeList(ids, volumeGroupType);
            } catch (NIParameterInvalidServerException e)
            {
                // If the factory rejects the IDs, an empty list of the same type is used instead
                // and a severe message is logged. The target still receives that empty list, and
                // the result stays true.
                targetMap = NIResourceFactory.newVolumeGroupVolumeList(volumeGroupType);
                NIOlcLogger.severe("Failed to create target volume group", e);
            }
            // The target's previous list is replaced whether the factory call succeeded or fell
            // back to the empty list.
            wannabeVolumeGroup.setVolumeGroupList(targetMap);
        }
        NIOlcLogger.exit(CLASS_NAME, "mergeVolumeMaps()");

        return flag;
    }
}
