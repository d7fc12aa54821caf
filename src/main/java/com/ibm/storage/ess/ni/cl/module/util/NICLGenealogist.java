/*
 * Lists the resources that sit below a given resource in the storage hierarchy, using the reader
 * supplied at construction for every lookup. getDependents picks a private helper by the
 * resource's runtime type. An array yields its owning rank followed by that rank's volumes. A
 * rank, an extent pool or an LSS yields the volumes that belong to it. Volumes, volume groups,
 * SCSI host ports and any other type yield an empty list.
 */
package com.ibm.storage.ess.ni.cl.module.util;

import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.application.resource.NISCSIHostPort;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.cl.module.NICLReader;
import com.ibm.storage.ess.ni.exception.NICLException;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;

import java.util.ArrayList;
import java.util.List;

/** The NICLGenealogist is a utility for determining information relating to the
 * hierarchy of various resources in the system.
 */
public class NICLGenealogist
{
    /**
     * Set once by the constructor and never null afterwards, so the helpers dereference it without
     * checks.
     */
    private NICLReader clReader;



    /** The Constructor assigns a CL Reader. */
    public NICLGenealogist(NICLReader reader) throws NICLException {
        // A null reader is rejected here rather than failing later on the first lookup.
        if (reader == null) {
            throw new NICLException(-1099694077L,
                                    2);
        }
        clReader = reader;
    }


    /** Gets the list of resources that are dependent on the resource. */
    public List getDependents(NIResource resource) throws NICLException {
        // Subclass checks run in this order; a resource matching none of them falls to the empty
        // list, so callers never receive null from this method.
        List retval = null;
        if (resource instanceof NIArray) {
            retval = getDependentsArray((NIArray) resource);
        } else if (resource instanceof NIRank) {
            retval = getDependentsRank((NIRank) resource);
        } else if (resource instanceof NIExtentPool) {
            retval = getDependentsExtentPool((NIExtentPool) resource);
        } else if (resource instanceof NILSS) {
            retval = getDependentsLss((NILSS) resource);
        } else if (resource instanceof NIVolume) {
            retval = getDependentsVolume((NIVolume) resource);
        } else if (resource instanceof NIVolumeGroup) {
            retval = getDependentsVolumeGroup((NIVolumeGroup) resource);
        } else if (resource instanceof NISCSIHostPort) {
            retval = getDependentsScsiHostPort((NISCSIHostPort) resource);
        } else {
            // If there isn't a match for type above, just return an empty list
            retval = new ArrayList();
        }

        return (retval);
    }

    // Methods for getting dependents (child elements) in the hierarchy
    private List getDependentsArray(NIArray array)
    throws NICLException
    {
        ArrayList deps = new ArrayList();

        List ranks = clReader.getRanks();
        NIArrayID arrayId = (NIArrayID) array.getID();
        NIRank rank = null;
        int j;
        int numRanks = ranks.size();
        int numArraysPerRank = 0;
        int arrayNum = 0;
        int arrayIndex = NICLGeneralUtils.getIdIntValue(arrayId);

        // Both loops stop at the first rank holding the array's number. For example, array 3 with
        // ranks R0 holding arrays [1] and R1 holding [3] gives rank R1.
        for (int i = 0; i < numRanks && rank == null; i++) {
            NIArrayID[] rankArrays = ((NIRank) ranks.get(i)).getArrayIDs();
            numArraysPerRank = rankArrays.length;
            for (j = 0; j < numArraysPerRank && rank == null; j++) {
                arrayNum = NICLGeneralUtils.getIdIntValue(rankArrays[j]);
                // Only the integer array numbers are compared, so the ESS part of each ID plays no
                // part in the match.
                if (arrayIndex == arrayNum) {
                    // We have found a match
                    rank = (NIRank) ranks.get(i);
                }
            }
        }

        // If no rank holds the array, the list stays empty. Otherwise the rank comes first,
        // followed by its volumes.
        if (rank != null) {
            deps.add(rank);
            deps.addAll(getDependentsRank(rank));
        }

        return (deps);
    }

    private List getDependentsRank(NIRank rank)
    throws NICLException
    {
        ArrayList deps = new ArrayList();

        // Ranks only map to Volumes in the hierarchy
        List vols = clReader.queryVolumes((NIRankID) rank.getID());
        deps.addAll(vols);

        return (deps);
    }

    private List getDependentsExtentPool(NIExtentPool extentPool)
    throws NICLException
    {
        ArrayList deps = new ArrayList();

        // The pool's number comes from its ID and is compared with the number obtained from each
        // volume's extent pool.
        int imageIndex = NICLGeneralUtils.getIdIntValue(extentPool);

        List vols = clReader.getVolumes();
        NIVolume curVol = null;
        int volImageIndex = 0;
        int numVols = vols.size();
        // Every volume is scanned, so the cost grows with the total volume count, and result order
        // follows the reader's list.
        for (int i = 0; i < numVols; i++) {
            curVol = (NIVolume) vols.get(i);
            volImageIndex = NICLGeneralUtils.getIdIntValue(curVol.getExtentPool());
            if (imageIndex == volImageIndex) {
                // We have found a match
                deps.add(curVol);
            }
        }

        return (deps);
    }

    private List getDependentsLss(NILSS lss)
    throws NICLException
    {
        ArrayList deps = new ArrayList();

        // Volumes are fetched directly by LSS ID and copied into a fresh list.
        List vols = clReader.getVolumes((NILSSID) lss.getID());
        deps.addAll(vols);

        return (deps);
    }

    private List getDependentsVolume(NIVolume volume)
    throws NICLException
    {
        // A new list is returned on each call, so callers may modify it freely.
        ArrayList deps = new ArrayList();

        // Volumes have no children
        return (deps);
    }

    private List getDependentsVolumeGroup(NIVolumeGroup volumeGroup)
    throws NICLException
    {
        ArrayList deps = new ArrayList();

        // Volume Groups have no children
        return (deps);
    }

    private List getDependentsScsiHostPort(NISCSIHostPort scsiHostPort)
    throws NICLException
    {
        ArrayList deps = new ArrayList();

        // Host ports have no children
        return (deps);
    }
}
