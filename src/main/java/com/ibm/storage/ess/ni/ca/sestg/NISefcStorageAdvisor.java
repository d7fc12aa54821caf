package com.ibm.storage.ess.ni.ca.sestg;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.NIServices;
import com.ibm.storage.ess.ni.application.resource.NIAuxVolume;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NIResourceFactory;
import com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIQueryExtentPoolRepositoryAllocResult;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.application.results.NISefcStorageConfigResult;
import com.ibm.storage.ess.ni.ca.NIConfigurationAdvisor;
import com.ibm.storage.ess.ni.exception.NIQueryFailureCAException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeType;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeTypeCKDRepos;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeTypeCKDVR;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeTypeFBRepos;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeTypeFBVR;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;
import com.ibm.storage.ess.ni.results.NIConfigResultImpl;
import com.ibm.storage.ess.ni.results.NIResultImpl;
import com.ibm.storage.ess.ni.results.NISefcStorageConfigResultImpl;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NISefcStorageAdvisor {

    private static final String CLASS_NAME = "NISefcStorageAdvisor";
    private static final Logger logger = NILoggerFactory.getLogger(NIConfigurationAdvisor.class);
    private static final int UNDEFINED_INT = -1;

    private static final int AV_TYPE_RAV = 0;
    private static final int AV_TYPE_VRAV = 1;
    private static final int AV_TYPE_BOTH = 2;

    /** Expected number of AVs for a storage. This includes the RAV and VRAV */
    private static final int NUM_EXPECTED_AVS_PER_POOL = 2;

    private NIServices svcs = null;

    /**
     * Creates new NISefcStorageAdvisor style object
     * @param svcs the services provider.
     */
    public NISefcStorageAdvisor(NIServices svcs) {
        this.svcs = svcs;
    }

    /**
     * Retrieves a list of all NISefcStorage objects that exist on this ESS. Returned
     * storage objects are guaranteed to be valid.
     * @param ess <code>NIESSID</code> identifying the ESS to look for
     * @param includeAllocation boolean flag determining if we should query for allocation
     * information.
     * @return a <code>List</code> of NISefcStorage objects. List may be empty if no objects found.
     */
    public List getSefcStorage(NIESSID ess, boolean includeAllocation)
        throws NIQueryFailureCAException, NIServerException {
        final String METHOD_NAME = "getSefcStorage(NIESSID)";
        logger.enter(CLASS_NAME, METHOD_NAME);
        List auxVols = NIConfigurationAdvisor.getResourceList(svcs.getLogicalConfigurationService().getAuxVolumes(ess));
        logger.exit(CLASS_NAME, METHOD_NAME);
        return buildSefcStorageObjects(auxVols, includeAllocation);
    }

    /**
     * Retrieves a list of all NISefcStorage objects that exist on the provided extent
     * pools. Returned storage objects are guaranteed to be valid.
     * @param pools Array of <code>NIExtentPoolID</code> to retrieve sefc storage objects for.
     * @param includeAllocation boolean flag determining if we should query for allocation
     * information.
     * @return a <code>List</code> of NISefcStorage objects. List may be empty if no objects found.
     */
    public List getSefcStorage(NIExtentPoolID[] pools, boolean includeAllocation)
        throws NIQueryFailureCAException, NIServerException {
        final String METHOD_NAME = "getSefcStorage(NIExtentPoolID[])";
        logger.enter(CLASS_NAME, METHOD_NAME);
        NILogicalConfigurationService lcs = svcs.getLogicalConfigurationService();
        List<NISefcStorage> storages = null;

        if(pools == null || pools.length == 0) {
            storages = new ArrayList<NISefcStorage>(0);
        } else {
            List auxVols = NIConfigurationAdvisor.getResourceList(lcs.getAuxVolumes(pools));
            storages = buildSefcStorageObjects(auxVols, includeAllocation);
        }

        logger.exit(CLASS_NAME, METHOD_NAME);
        return storages;
    }

    /**
     * Creates a repository and VRAV for each provided NISefcStorage object. On a per
     * element basis, results are returned indicating success or failure for the
     * details relating to that element.
     * @param sestgs Array of <code>NISefcStorage</code> describing each desired repository
     * to create.
     * @return Array of <code>NISefcStorageConfigResult</code>, one for each requested
     * object provided in the input parameter.
     */
    public NISefcStorageConfigResult[] createSefcStorage(NISefcStorage[] sestgs)
        throws NIQueryFailureCAException, NIServerException {
        final String METHOD_NAME = "createSefcStorage()";
        logger.enter(CLASS_NAME, METHOD_NAME);
        // sestgs.length is read before the null check below, so a null array throws here instead
        // of returning empty results.
        NISefcStorageConfigResult[] results = new NISefcStorageConfigResult[sestgs.length];

        if(sestgs != null && sestgs.length > 0) {
            int[] passedIdx = new int[sestgs.length];
            int[] ravOkStorageIdx = new int[sestgs.length];
            int[] ravOkListIdx = new int[sestgs.length];
            int passedCount = 0;
            int ravOkCount = 0;
            int ravOkListCount = 0;
            NIExtentPoolID[] pools = new NIExtentPoolID[sestgs.length];
            NILogicalConfigurationService lcs = svcs.getLogicalConfigurationService();
            HashMap poolMap = new HashMap(sestgs.length);
            List ravIdsToDelete = null;
            List<NISefcStorage> reqsPassedValidation = new ArrayList<NISefcStorage>(sestgs.length);
            List<NISefcStorage> ravsBuilt = new ArrayList<NISefcStorage>(sestgs.length);

            for(int i = 0; i < sestgs.length; i++) {
                pools[i] = sestgs[i].getExtentPoolId();
            } // for(i)

            // Map the extent pools by their IDs
            List poolList = NIConfigurationAdvisor.getResourceList(svcs.getLogicalConfigurationService().getExtentPools(pools));

            for(Iterator iter = poolList.iterator(); iter.hasNext(); ) {
                NIExtentPool currExt = (NIExtentPool)iter.next();
                poolMap.put(currExt.getID(), currExt);
            } // for()

            // Check max storage capacity

            NIResult[] capResults = checkSestgCapacity(sestgs, poolMap);

            // capResults has one entry per input, so a slot that fails the check is filled now and
            // never touched by the later steps.
            for(int i = 0; i < capResults.length; i++) {

                if(!capResults[i].isSuccessful()) {
                    results[i] = new NISefcStorageConfigResultImpl(false, capResults[i].getCode(),
                            sestgs[i].getExtentPoolId(), null, new ArrayList());
                } else {
                    reqsPassedValidation.add(sestgs[i]); // for later
                    passedIdx[passedCount++] = i;
                } // if-else(passed)

            } // for(i)

            // Build the repositories
            List ravs = buildRepositories(reqsPassedValidation.toArray(new NISefcStorage[reqsPassedValidation
                            .size()]), poolMap);
            NIConfigCreatedResult[] ravRes = null;

            if(ravs.size() > 0) {
                ravRes = lcs.createAuxVolumes((NIAuxVolume[])ravs.toArray(new NIAuxVolume[ravs.size()]));
            } else {
                ravRes = new NIConfigCreatedResult[0];
            }

            // Sort through results from CA and attempt to build vravs

            for(int r = 0; r < ravRes.length; r++) {
                // ravRes lines up by index with reqsPassedValidation because buildRepositories
                // adds exactly one RAV per passed request, in order. This holds only while the
                // service returns one result per volume, in request order.
                NISefcStorage currRaw = reqsPassedValidation.get(r);

                if(!ravRes[r].isSuccessful()) {
                    logger.warning("RAV creation failed: " + ravRes[r]);
                    results[passedIdx[r]] = new NISefcStorageConfigResultImpl(false, ravRes[r].getCode(),
                            currRaw.getExtentPoolId(), (NIAuxVolumeID)ravRes[r].getResourceID(), new ArrayList());
                } else { // rav passed
                    ravsBuilt.add(currRaw);
                    // ravOkStorageIdx maps a built RAV back to its slot in the caller's array, and
                    // ravOkListIdx maps it back to its slot in ravRes. The VRAV results are read
                    // through both.
                    ravOkStorageIdx[ravOkCount++] = passedIdx[r];
                    ravOkListIdx[ravOkListCount++] = r;
                } // if/else(rav passed)

            } // for(r)

            if(ravsBuilt.size() > 0) {
                // Add the vravs

                List vravs = buildVravs(ravsBuilt
                        .toArray(new NISefcStorage[ravsBuilt.size()]));
                NIConfigCreatedResult[] vravRes = lcs.createAuxVolumes((NIAuxVolume[])vravs.toArray(new NIAuxVolume[vravs.size()]));
                NISefcStorageConfigResultImpl result = null;

                // vravRes is indexed in the same order as ravsBuilt, so entry r belongs to the
                // r-th storage whose RAV succeeded.
                for(int r = 0; r < vravRes.length; r++) {
                    List vravIds = new ArrayList(1);
                    vravIds.add(vravRes[r].getResourceID());

                    if(vravRes[r].isSuccessful()) {
                        // vrav created
                        results[ravOkStorageIdx[r]] = new NISefcStorageConfigResultImpl(true,
                                vravRes[r].getCode(), sestgs[ravOkStorageIdx[r]].getExtentPoolId(),
                                (NIAuxVolumeID)ravRes[ravOkListIdx[r]].getResourceID(), vravIds);
                    } else {
                        // rav passed but vrav did not
                        logger.warning("VRAV creation failed: " + vravRes[r]);
                        result = new NISefcStorageConfigResultImpl(false,
                                vravRes[r].getCode(), sestgs[ravOkStorageIdx[r]].getExtentPoolId(), null, vravIds);
                        results[ravOkStorageIdx[r]] = result;

                        if(ravIdsToDelete == null) {
                            ravIdsToDelete = new ArrayList();
                        }

                        // When a VRAV fails, its freshly made RAV is queued for deletion, so that
                        // no repository is left without a VRAV. The result still reports a null
                        // RAV ID.
                        ravIdsToDelete.add(ravRes[ravOkListIdx[r]].getResourceID());
                    } // if/else(vrav passed)

                } // for(r) - vrav create loop


                // Delete the repositories whose VRAV could not be created
                if(ravIdsToDelete != null) {
                    // Delete results are only logged. A failed rollback does not change the
                    // failure already recorded for that storage.
                    NIConfigResult[] delRes = lcs.deleteAuxVolumes((NIAuxVolumeID[])ravIdsToDelete
                            .toArray(new NIAuxVolumeID[ravIdsToDelete.size()]));

                    for(int i = 0; i < delRes.length; i++) {
                        logger.debug_general(" Del Result ("+i+"/"+delRes.length+"): " + delRes[i]);
                    } // for(delRes)
                } // if(ravIdsToDelete != null)

            }// if(ravsBuilt.size() > 0)

        } // if(sestgs valid)

        logger.exit(CLASS_NAME, METHOD_NAME);
        return results;
    } // createSefcStorage(NISefcStorage[])

    /**
     * Deletes all AV's associated with the extent pool specified
     * @param pools Array of <code>NIExtentPoolID</code> specifying the pools to
     * delete associated aux volumes from.
     * @return Array of <code>NISefcStorageConfigResult</code>, one for each requested
     * object provided in the input parameter.
     */
    public NISefcStorageConfigResult[] deleteSefcStorage(NIExtentPoolID[] pools)
        throws NIQueryFailureCAException, NIServerException {
        final String METHOD_NAME = "deleteSefcStorage()";
        logger.enter(CLASS_NAME, METHOD_NAME);
        List queryAuxVolRes = null;
        NILogicalConfigurationService lcs = svcs.getLogicalConfigurationService();
        HashMap avMap = null;

        // pools must not be null; an empty array gives an empty result array.
        NISefcStorageConfigResult[] deleteRes = new NISefcStorageConfigResult[pools.length];

        for(int i = 0; i < pools.length; i++) {
            // For each pool ID, fetch the list of repo and VRAV assigned to it
            NIExtentPoolID currPoolId = pools[i];

            queryAuxVolRes = NIConfigurationAdvisor.getResourceList(lcs.getAuxVolumes(new NIExtentPoolID[]{ currPoolId }));

            // go through the list of AV assigned to this pool id. Keep repo aside
            // and delete VRAVs first.

            NIConfigResult[] res = null;
            List vravIds = new ArrayList(queryAuxVolRes.size());
            NIAuxVolume currAv = null;
            NIAuxVolumeType currAvType = null;
            NIAuxVolumeID ravId = null;

            for(int av = 0; av < queryAuxVolRes.size(); av++) {
                currAv = (NIAuxVolume)queryAuxVolRes.get(av);
                currAvType = currAv.getAuxVolumeType();

                if(isRavType(currAvType)) {
                    // Save the ID for later, use as monitor (op not performed later only if == null)
                    ravId = (NIAuxVolumeID)currAv.getID();
                } else if(isVravType(currAvType)) {
                    vravIds.add(currAv.getID());
                } // if/for(av set sort)
            } // for(av)

            // The RAV is appended after all VRAVs, so the delete request removes the VRAVs before
            // their repository. Only the last RAV found in the pool is kept.
            if(ravId != null) {
                // rav remains last element
                vravIds.add(vravIds.size(), ravId);
            }

            if(vravIds.size() > 0) {
                res = lcs.deleteAuxVolumes((NIAuxVolumeID[])vravIds.toArray(new NIAuxVolumeID[vravIds.size()]));
            } else {
                // none to delete, return a synthetic successful result
                res = new NIConfigResult[]{ new NIConfigResultImpl(new NIAuxVolumeID(pools[i].getESS(),
                        UNDEFINED_INT), true, 0 ) };
            } // if-else(vrav ids)

            if(ravId != null) {
                // Drop the rav again so that only VRAV ids are reported
                vravIds.remove(vravIds.size() - 1);
            } // if(ravId)

            // Process structures to build result object

            int resIdx = UNDEFINED_INT;

            // The loop stops at the first failed entry; with no failure, the first entry is
            // reported.
            for(int r = 0; r < res.length && resIdx == UNDEFINED_INT; r++) {
                if(!res[r].isSuccessful()) {
                    resIdx = r;
                } // if(err)
            } // for(r)

            if(resIdx == UNDEFINED_INT) {
                resIdx = 0;
            }

            // If there was a failure, return the first. Otherwise, return the first result
            NISefcStorageConfigResultImpl result = new NISefcStorageConfigResultImpl(
                    res[resIdx].isSuccessful(), res[resIdx].getCode(), pools[i],
                    ravId, vravIds);
            deleteRes[i] = result;
        } // for(i)

        logger.exit(CLASS_NAME, METHOD_NAME);
        return deleteRes;
    } // deleteSefcStorage(NIExtentPoolID[])

    /**
     * Modifies the repository of each provided storage object
     * @param storages Array of <code>NISefcStorage</code> describing the objects to modify.
     * This value cannot be null.
     * @return Array of <code>NISefcStorageConfigResult</code>, one for each requested
     * object provided in the input parameter.
     */
    public NISefcStorageConfigResult[] modifySefcStorage(NISefcStorage[] storages)
        throws NIQueryFailureCAException, NIServerException {
        final String METHOD_NAME = "modifySefcStorage()";
        logger.enter(CLASS_NAME, METHOD_NAME);
        List ravsToModify = null;
        // storages.length is read before the null check, so a null array throws here.
        NISefcStorageConfigResult[] results =
            new NISefcStorageConfigResult[storages.length];

        if(storages != null && storages.length > 0) {
            ravsToModify = new ArrayList(storages.length);
            NILogicalConfigurationService lcs = svcs.getLogicalConfigurationService();
            HashMap ravsByPool = buildAvHashtable(storages, AV_TYPE_RAV);
            List currPoolRavs = null;

            for(int r = 0; r < storages.length; r++) {
                currPoolRavs = (List)ravsByPool.get(storages[r].getExtentPoolId());

                // A pool with no RAV fails at once with a fixed code and is skipped in the modify
                // request.
                if(currPoolRavs == null) {
                    logger.warning("WARNING: No repository found for pool "+storages[r].getExtentPoolId()+
                            ", rav "+storages[r].getRavId());
                    results[r] = new NISefcStorageConfigResultImpl(false,
                            -1099694075L, storages[r].getExtentPoolId(),
                            storages[r].getRavId(), new ArrayList(0));
                } else { // repository found
                    // Only RAV, 1st element must be the rav. Check on type not necessary

                    // Build Modify list
                    NIAuxVolume currRav = (NIAuxVolume)currPoolRavs.get(0);

                    // Only element 0 of the modify map is checked, and it controls the repository
                    // threshold. A RAV that is not changed is still sent to modify.
                    if(storages[r].getModifyMap()[0]) {
                        // Modify repository threshold if requested
                        currRav.setLogicalTrackThreshold(storages[r].getRepositoryThreshold());
                    } // if(modify repo)

                    ravsToModify.add(currRav);
                } // if-else(valid)

            } // for(r)

            // Issue modify requests and get results
            if(ravsToModify.size() > 0) {
                NIConfigResult[] ravModRes = lcs.modifyAuxVolumes((NIAuxVolume[])ravsToModify
                        .toArray(new NIAuxVolume[ravsToModify.size()]));
                int idx = -1;

                // Modify results come back in request order. Slots already failed above are
                // non-null, so each result goes to the next null slot. For example, if input 1 had
                // no RAV, results 0 and 1 go to slots 0 and 2.
                for(int r = 0; r < ravModRes.length; r++) {
                    // Possibility that one or more entries of storages could not be modified,
                    // so find out which one idx is pointing to in zero'd results array
                    do {
                        idx++;
                    } while(idx < results.length && results[idx] != null);

                    if(idx < results.length) {
                        results[idx] = new NISefcStorageConfigResultImpl(ravModRes[r].isSuccessful(),
                                ravModRes[r].getCode(), storages[idx].getExtentPoolId(),
                                (NIAuxVolumeID)ravModRes[r].getResourceID(), new ArrayList(0));
                    } // if(idx valid)

                } // for(r) - modification store

            } // if(ravs exist)

        } // if(sestg valid)

        logger.exit(CLASS_NAME, METHOD_NAME);
        return results;
    } // modifySefcStorage()

    /**
     * Helper method to build a HashMap of all AV's of the extent pools of the storage
     * objects provided. The key to this table is the extent pool that contains the AV,
     * filtered as defined in the avFilter parameter.
     * @param sestgs Array of <code>NISefcStorage</code> to build the table from, using
     * the extent pool from each element.
     * @param avFilter integer value indicating which AV's to filter when building list. For
     * <code>AV_TYPE_RAV</code> only RAV's are included, in <code>AV_TYPE_VRAV</code> only
     * VRAV's are included and for <code>AV_TYPE_BOTH</code> both types are included
     * @return Hashtable with <code>NIExtentPoolID</code> keys, mapping to <code>List</code>s
     * of <code>NIAuxVolume</code> objects.
     */
    private HashMap buildAvHashtable(NISefcStorage[] sestgs, int avFilter)
        throws NIQueryFailureCAException, NIServerException {
        final String METHOD_NAME = "buildAvHashtable(NISefcStorage[], int)";
        logger.enter(CLASS_NAME, METHOD_NAME);
        HashMap avHash = null;

        if(sestgs == null || sestgs.length == 0) {
            avHash = new HashMap(0);
        } else {
            List avs = NIConfigurationAdvisor.getResourceList(svcs.getLogicalConfigurationService()
                    .getAuxVolumes((NIExtentPoolID[])extractExtentPoolIds(sestgs).toArray(new NIExtentPoolID[0])));
            avHash = buildAvHashtable(avs, avFilter);
        } // if-else(sestgs valid)

        logger.exit(CLASS_NAME, METHOD_NAME);
        return avHash;
    } // buildAvHashtable(NISefcStorage[], int)

    /**
     * Helper method to build a HashMap of the AV's provided. The
     * key to this table is the extent pool that contains the AV.
     * @param ravs List of <code>NIAuxVolume</code> objects to be filtered
     * @param avFilter integer value indicating which AV's to filter when building list. For
     * <code>AV_TYPE_RAV</code> only RAV's are included, in <code>AV_TYPE_VRAV</code> only
     * VRAV's are included and for <code>AV_TYPE_BOTH</code> both types are included
     * @return Hashtable with <code>NIExtentPoolID</code> keys, mapping to <code>List</code>s
     * of <code>NIAuxVolume</code> objects.
     */
    private HashMap buildAvHashtable(List ravs, int avFilter) {
        HashMap ravHash = null;
        int ravCount = ravs.size();
        ravHash = new HashMap(ravCount);

        for(int i = 0; i < ravCount; i++) {
            NIAuxVolume currAv = (NIAuxVolume)ravs.get(i);
            boolean ravType = isRavType(currAv.getAuxVolumeType());
            boolean vravType = isVravType(currAv.getAuxVolumeType());

            // Volumes that are neither RAV nor VRAV are always left out, whatever the filter.
            if(( ravType && (avFilter == AV_TYPE_RAV || avFilter == AV_TYPE_BOTH))
                    ||
               ( vravType && (avFilter == AV_TYPE_VRAV || avFilter == AV_TYPE_BOTH))) {
                // Keys are the pool IDs reported by each volume, so lookups only match if the
                // caller's pool IDs are equal to these.
                List local = (List)ravHash.get(currAv.getExtentPool());

                if(local == null) {
                    local = new ArrayList();
                    ravHash.put(currAv.getExtentPool(), local);
                } // if(local == null)

                local.add(currAv);
            } // if(RAV)
        } // for(i)

        return ravHash;
    } // buildAvHashtable(List, int)

    /**
     * Builds a list of repositories using the details in the provided NISefcStorage objects
     * and the NIExtentPool information to build the appropriate type.
     * @param sestgs must be a valid array of NISefcStorage objects, cannot be
     * null.
     * @param poolMap Hashtable of extent pools mapped to the extent pool ID which
     * corresponds to the id.
     * @return List of <code>NIAuxVolume</code> of type repository created based on the input
     * parameters. Transient aux volume IDs are assigned for each object, but guaranteed to
     * be unique. List is guaranteed to be non-null.
     */
    private List buildRepositories(NISefcStorage[] sestgs, HashMap poolMap)
        throws NIQueryFailureCAException, NIServerException {
        final String METHOD_NAME = "buildRepositories()";
        logger.enter(CLASS_NAME, METHOD_NAME);
        List<NIAuxVolume> ravs = new ArrayList<NIAuxVolume>(sestgs.length);

        if(sestgs != null && sestgs.length > 0) {
            NIExtentPoolID currId = null;
            int availAuxVolIDNum = UNDEFINED_INT;
            int oddEvenPool = UNDEFINED_INT;
            int nextStartAVIDNum = 0;
            // The used-ID map is taken only from the ESS of the first request, so every request in
            // the batch is treated as being on that same ESS.
            boolean[] preExistIds = getAuxVolIdBitMap(sestgs[0].getExtentPoolId().getESS());

            for(int i = 0; i < sestgs.length; i++) {
                currId = sestgs[i].getExtentPoolId();
                oddEvenPool = currId.getExtentPoolNumber() % 2;
                // nextStartAVIDNum moves past each ID just handed out, so two requests in one
                // batch never get the same ID. preExistIds is not updated, so this forward start
                // is the only thing that keeps IDs apart within the call.
                availAuxVolIDNum = getAvailAuxVolIDNum(preExistIds, oddEvenPool, nextStartAVIDNum);
                // If no ID was found, availAuxVolIDNum is -1 and the next search starts again from
                // 0, so a later request can get an ID already used earlier in this batch.
                nextStartAVIDNum = availAuxVolIDNum + 1;

                NIExtentPool pool = (NIExtentPool)poolMap.get(sestgs[i].getExtentPoolId());
                // A pool missing from the map is treated as FB, because a null type fails the CKD
                // test.
                NIExtentType extType = pool != null ? pool.getExtentType() : null;
                NIAuxVolumeType avType = null;

                if(extType instanceof NIExtentTypeCKD) {
                    avType = NIAuxVolumeTypeCKDRepos.Option;
                } else {
                    avType = NIAuxVolumeTypeFBRepos.Option;
                } // if-else(ckd)

                NIAuxVolume rav = NIResourceFactory.newAuxVolume(availAuxVolIDNum,
                        "seStgRav"+Integer.toHexString(availAuxVolIDNum),
                        sestgs[i].getExtentPoolId(), avType, sestgs[i].getRepositoryCapacity());
                ravs.add(rav);
            } // for(i)

        } // if(sestgs valid)

        logger.exit(CLASS_NAME, METHOD_NAME);
        return ravs;
    } // buildRepositories()

    /**
     * Builds a list of VRAVs using the details in the provided NISefcStorage objects and the
     * type of extent pool provided to build the appropriate type
     * @param sestgs must be a valid array of NISefcStorage objects, cannot be
     * null.
     * @return List of <code>NIAuxVolume</code> of type VRAV created based on the input
     * parameters. Transient aux volume IDs are assigned for each object, but guaranteed to
     * be unique. List is guaranteed to be non-null.
     */
    private List buildVravs(NISefcStorage[] sestgs)
        throws NIQueryFailureCAException, NIServerException {
        final String METHOD_NAME = "buildVravs()";
        logger.enter(CLASS_NAME, METHOD_NAME);
        List<NIAuxVolume> vravs = new ArrayList<NIAuxVolume>(sestgs.length);

        if(sestgs != null && sestgs.length > 0) {
            NIExtentPoolID currId = null;
            int availAuxVolIDNum = UNDEFINED_INT;
            int oddEvenPool = UNDEFINED_INT;
            int nextStartAVIDNum = 0;
            HashMap poolMap = new HashMap(sestgs.length);
            NIExtentPoolID[] pools = new NIExtentPoolID[sestgs.length];

            for(int i = 0; i < sestgs.length; i++) {
                pools[i] = sestgs[i].getExtentPoolId();
            } // for()

            List poolList = NIConfigurationAdvisor.getResourceList(svcs.getLogicalConfigurationService().getExtentPools(pools));
            int poolCount = poolList.size();

            for(int i = 0; i < poolCount; i++) {
                NIExtentPool currExt = (NIExtentPool)poolList.get(i);
                poolMap.put(currExt.getID(), currExt);
            } // for()

            // The map is queried again here, after the repositories were created, so the RAV IDs
            // just made are seen as taken and VRAVs do not reuse them.
            boolean[] preExistIds = getAuxVolIdBitMap(sestgs[0].getExtentPoolId().getESS());

            for(int i = 0; i < sestgs.length; i++) {
                currId = sestgs[i].getExtentPoolId();
                oddEvenPool = currId.getExtentPoolNumber() % 2;
                availAuxVolIDNum = getAvailAuxVolIDNum(preExistIds, oddEvenPool, nextStartAVIDNum);
                nextStartAVIDNum = availAuxVolIDNum + 1;

                NIExtentPool pool = (NIExtentPool)poolMap.get(sestgs[i].getExtentPoolId());
                NIExtentType extType = pool != null ? pool.getExtentType() : null;
                NIAuxVolumeType avType = null;

                if(extType instanceof NIExtentTypeCKD) {
                    avType = NIAuxVolumeTypeCKDVR.Option;
                } else {
                    avType = NIAuxVolumeTypeFBVR.Option;
                } // if-else(ckd)

                NIAuxVolume vrav = NIResourceFactory.newAuxVolume(availAuxVolIDNum,
                        "seStgVRav"+Integer.toHexString(availAuxVolIDNum),
                        sestgs[i].getExtentPoolId(), avType, sestgs[i].getVirtualCapacity());
                vravs.add(vrav);
            } // for(i)

        } // if(sestgs valid)

        logger.exit(CLASS_NAME, METHOD_NAME);
        return vravs;
    } // buildVravs()

    /**
     * private helper method to build the NISefcStorage list using the List of
     * <code>NIAuxVolume</code> objects provided.
     * @param auxVols List of <code>NIAuxVolume</code> objects. May be
     * null.
     * @param incAllocInfo boolean flag indicating whether allocation info should be computed
     * @return List of <code>NISefcStorage</code> objects created, guaranteed to be
     * non-null and valid.
     */
    private List buildSefcStorageObjects(List auxVols, boolean incAllocInfo)
        throws NIServerException {
        final String METHOD_NAME = "buildSefcStorageObjects()";
        logger.enter(CLASS_NAME, METHOD_NAME);
        // Build list using paired AVs, RAV and VRAV, from pool
        int ravCount = auxVols == null ? 0 : auxVols.size();
        // Sized on the assumption of about one RAV and one VRAV per pool.
        List<NISefcStorage> storages = new ArrayList<NISefcStorage>(ravCount/2 + 1);

        if(ravCount > 0) {

            HashMap repMap = new HashMap(ravCount/2);
            HashMap availMap = new HashMap(ravCount/2);
            HashMap avMap = buildAvHashtable(auxVols, AV_TYPE_BOTH);

            List currVal = null;
            NIAuxVolume currAv = null;
            NISefcStorage currStg = null;
            NIExtentPoolID currId = null;
            Iterator idIter = avMap.keySet().iterator();
            long usableCap = 0;
            long repUsableCap = UNDEFINED_INT;
            NIAuxVolumeID repId = null;
            long allocTotalSize = 0;
            long allocRepSize = -1;
            NIExtentType extType = null;

            // The allocation query is made once for every pool in the map, not once per pool
            // inside the loop.
            if(incAllocInfo) {
                // Get availability info for all pools
                NIQueryExtentPoolRepositoryAllocResult[] availRes =
                    svcs.getLogicalConfigurationService().queryExtentPoolRepositoryAlloc(
                            (NIExtentPoolID[])avMap.keySet().toArray(new NIExtentPoolID[0]));

                for(int idx = 0; idx < availRes.length; idx++) {
                    availMap.put(availRes[idx].getExtentPoolID(), availRes[idx]);
                } // for(idx)

            }// if(avail)

            while(idIter.hasNext()) {
                currId = (NIExtentPoolID)idIter.next();
                currVal = (List)avMap.get(currId);
                // Every list in avMap has at least one volume, because buildAvHashtable makes a
                // list only when it adds to it.
                int valCount = currVal.size();
                int pageTrackTmp = UNDEFINED_INT;
                int dataStatus = UNDEFINED_INT;
                List vravIds = new ArrayList();
                usableCap = 0;
                repUsableCap = UNDEFINED_INT;
                repId = null;
                allocTotalSize = 0;
                allocRepSize = UNDEFINED_INT;
                extType = null;

                for(int i = 0; i < valCount; i++) {
                    currAv = (NIAuxVolume)currVal.get(i);

                    if(isRavType(currAv.getAuxVolumeType())) {
                        pageTrackTmp = currAv.getLogicalTrackThreshold();
                        dataStatus = currAv.getLogicalTrackStatus();
                        repId = (NIAuxVolumeID)currAv.getID();
                        repUsableCap = currAv.getCapacityUsable();
                        // Allocated capacity is summed over the RAV and all VRAVs, while usable
                        // capacity counts only the VRAVs. The RAV's usable capacity is kept apart
                        // in repUsableCap.
                        allocTotalSize += currAv.getCapacityAllocated();

                        NIQueryExtentPoolRepositoryAllocResult repRes =
                            (NIQueryExtentPoolRepositoryAllocResult)availMap.get(currId);

                        if(repRes != null) {
                            // allocRepSize stays -1 when allocation info was not asked for or was
                            // not returned for this pool.
                            allocRepSize = repRes.getAllocatedSpaceForExtentPoolRepository();
                        } // if(have avail info)

                    } else if(isVravType(currAv.getAuxVolumeType())) {
                        vravIds.add(currAv.getID());
                        usableCap += currAv.getCapacityUsable();
                        allocTotalSize += currAv.getCapacityAllocated();
                    } // if(ravci)

                    // Derive the extent type from the aux volume type
                    if(currAv.getAuxVolumeType() instanceof NIAuxVolumeTypeCKDVR ||
                       currAv.getAuxVolumeType() instanceof NIAuxVolumeTypeCKDRepos) {
                      extType = NIExtentTypeCKD.Option;
                    } else if(currAv.getAuxVolumeType() instanceof NIAuxVolumeTypeFBVR ||
                              currAv.getAuxVolumeType() instanceof NIAuxVolumeTypeFBRepos) {
                      extType = NIExtentTypeFB.Option;
                    } // if-else(extent type)

                } // for(i)

                // Pools with VRAVs but no RAV still make a storage, with repId null and the RAV
                // fields at -1.
                currStg = new NISefcStorage(currId, repUsableCap, usableCap, extType,
                        allocTotalSize, allocRepSize, pageTrackTmp,
                        dataStatus, determineDataState(currVal),
                        determineConfigState(currVal), vravIds, repId);
                storages.add(currStg);
            } // while(next)
        } // if(ravCount > 0)

        logger.exit(CLASS_NAME, METHOD_NAME);
        return storages;
    } // buildSefcStorageObjects(List)


    /**
     * Checks the desired capacity of each NISefcStorage object and its ESS for the
     * capacity requested, using the supplied pool map to determine ESS specific
     * allocation details
     * @param sestgs Array of <code>NISefcStorage</code> to ensure capacity for
     * @param poolMap HashMap with Extent pools as values mapped by keys <code>NIExtentPoolID</code>.
     * @return Array of <code>NIResult</code> objects indicating pass or failure capacities
     * @throws NIQueryFailureCAException if there is an error accessing the repository from
     * the lower layer.
     */
    private NIResult[] checkSestgCapacity(NISefcStorage[] sestgs, HashMap poolMap)
        throws NIQueryFailureCAException, NIServerException {
        final String METHOD_NAME = "checkSestgCapacity()";
        logger.enter(CLASS_NAME, METHOD_NAME);
        NIResult[] results = new NIResult[sestgs.length];
        NILogicalConfigurationService lcs = svcs.getLogicalConfigurationService();

        for(int i = 0; i < sestgs.length; i++) {
            // Check requested size is valid in this pool
            NIAuxVolumeType ravType = null;
            NIAuxVolumeType vravType = null;

            // Requests whose pool was not found in the query fail with a fixed code before any
            // capacity query is made.
            NIExtentPool currPool = (NIExtentPool)poolMap.get(sestgs[i].getExtentPoolId());

            if(currPool == null) {
                // Invalid pool
                results[i] = new NIResultImpl(false, -1101635580L);
            } else {
                // Calculate concrete sizes of the two volumes based on pool type, see if
                // they will fit in the open extents
                if(currPool.getExtentType() instanceof NIExtentTypeCKD) {
                    ravType = NIAuxVolumeTypeCKDRepos.Option;
                    vravType = NIAuxVolumeTypeCKDVR.Option;
                } else {
                    ravType = NIAuxVolumeTypeFBRepos.Option;
                    vravType = NIAuxVolumeTypeFBVR.Option;
                } //if-else(ckd vs fb)

                // The requested capacities are turned into extent counts for the pool's type, so
                // both volumes can be checked against the free extents together.
                long repSize = lcs.queryAuxVolumeCapacity(ravType, (NIExtentPoolID)currPool.getID(),
                        sestgs[i].getRepositoryCapacity()).getExtentsAllocated();
                long virtualSize = lcs.queryAuxVolumeCapacity(vravType, (NIExtentPoolID)currPool.getID(),
                        sestgs[i].getVirtualCapacity()).getExtentsAllocated();

                // The request fails when the RAV and VRAV extents together are more than the pool
                // has free. Equal is allowed.
                if(lcs.queryExtentAvailability((NIExtentPoolID)currPool.getID())
                        .getNumAvailableExtents() < repSize + virtualSize) {
                    results[i] = new NIResultImpl(false, -1099689205L);
                } else {
                    try {
                        // If there is room, the service's own validation decides the result. A
                        // service that does not support it counts as a pass.
                        results[i] = lcs.validateAuxVolumeCapacities(sestgs[i].getExtentPoolId(),
                                sestgs[i].getRepositoryCapacity(), sestgs[i].getVirtualCapacity());
                    } catch(NIUnsupportedException unsupp) {
                        // Validation is not supported here, treat the request as passed
                        results[i] = new NIResultImpl(true, 0);
                    } // try-catch()
                } // if() - extents available
            } // if-else(invalid pool)

        } // for(i)

        logger.exit(CLASS_NAME, METHOD_NAME);
        return results;
    } // checkSestgCapacity(NISefcStorage[], HashMap)

    /**
     * Private helper method to determine the config state of the SESTG based on the states
     * of each member volume retrieved
     * @param volumes List of the <code>NIAuxVolume</code> objects for the same logical system.
     * @return integer value indicating state.
     */
    private int determineConfigState(List volumes) {
        int repState = UNDEFINED_INT;
        int vravState = UNDEFINED_INT;
        int state = UNDEFINED_INT;
        boolean foundNormalVrav = false;
        NIAuxVolume currVol = null;

        for(int i = 0, limit = volumes.size(); i < limit; i++) {
            currVol = (NIAuxVolume)volumes.get(i);

            if(isRavType(currVol.getAuxVolumeType())) {
                if(repState == UNDEFINED_INT) {
                    repState = currVol.getConfigState();
                } else {
                    // This shouldn't happen
                    logger.warning("Additional repository found: " + currVol.getID());
                } // if-else(initialized)
            } else { // VRAV
                // Any VRAV in state 0 marks that at least one VRAV is healthy, even when the
                // combined state below is an error.
                if(currVol.getConfigState() == 0) {
                    // At least one vrav is ok
                    foundNormalVrav = true;
                }

                // Among VRAVs, an error state always replaces the kept state, and an operation
                // state replaces it only when the kept one is not an error. So with several
                // errors, the last one wins.
                if(vravState == UNDEFINED_INT ||
                    ( isErrorConfigState(currVol.getConfigState())) ||
                    ( isOperationConfigState(currVol.getConfigState()) &&
                                !isErrorConfigState(vravState))) {

                    // Error states take precedence, then operation states
                    vravState = currVol.getConfigState();
                } // if(compare)
            } // if-else(ravci)
        } // for(i)

        // A repository error takes precedence
        if(isErrorConfigState(repState)) {
            state = repState;
        } else {
            if(isErrorConfigState(vravState)) {
                state = vravState;

                // Flag that valid VRAV space exists while the RAV is valid
                if(foundNormalVrav && repState == 0) {
                    // Adding 256 marks a VRAV error or operation where a healthy VRAV and a
                    // healthy RAV still exist. For example, error 7 becomes 263.
                    state += 256;
                } // if(vrav/rav valid)

            } else { // Could be operation with no chance of error
                if(isOperationConfigState(repState)) {
                    state = repState;
                } else if(isOperationConfigState(vravState)) {
                    state = vravState;
                    if(foundNormalVrav && repState == 0) {
                        state += 256;
                    } // if(vrav/rav valid)
                } else {

                    // Normal state, do this the long way around
                    if(repState == 0) {
                        if(vravState == 0) {
                            state = 0;
                        } else if(vravState == UNDEFINED_INT) {
                            // no VRAV present
                            state = 514;
                        } // if-else(vrav)
                    } else {
                        if(vravState == 0 &&
                           repState == UNDEFINED_INT) {
                            // no repository present
                            state = 513;
                        } // if-else(rav)
                    } // if-else(repState)
                } // if-else(op state)

            } // if-else(error state)
        } // if-else(error)

        // Nothing here sets the state to 512, so with this code the warning is not reached.
        if(state == 512) {
            logger.warning("Could not determine config state (reposState=" + repState +
                    ",vravs=" + vravState +",normalVravFound="+foundNormalVrav+")");
        } // if(log state)

        return state;
    } // determineConfigState(List)


    /**
     * Private helper method to determine the data state of the SESTG based on the states
     * of each member volume retrieved
     * @param volumes List of the <code>NIAuxVolume</code> objects for the same logical system.
     * @return integer value indicating state.
     */
    private int determineDataState(List volumes) {
        int repState = UNDEFINED_INT;
        int vravState = UNDEFINED_INT;
        int state = UNDEFINED_INT;
        boolean foundNormalVrav = false;
        NIAuxVolume currVol = null;

        for(int i = 0, limit = volumes.size(); i < limit; i++) {
            currVol = (NIAuxVolume)volumes.get(i);

            if(isRavType(currVol.getAuxVolumeType())) {
                if(repState == UNDEFINED_INT) {
                    repState = currVol.getDataState();
                } else {
                    // This shouldn't happen
                    logger.warning("Additional repository found: " + currVol.getID());
                } // if-else(initialized)
            } else { // VRAV
                if(currVol.getDataState() == 0) {
                    // At least one vrav is ok
                    foundNormalVrav = true;
                }

                if(vravState == UNDEFINED_INT ||
                    ( isErrorDataState(currVol.getDataState())) ||
                    ( isOperationDataState(currVol.getDataState()) &&
                                !isErrorDataState(vravState))) {

                    // Error states take precedence, then operation states
                    vravState = currVol.getDataState();
                } // if(compare)
            } // if-else(ravci)
        } // for(i)

        // A repository error takes precedence
        if(isErrorDataState(repState)) {
            state = repState;
        } else {
            if(isErrorDataState(vravState)) {
                state = vravState;

                // Flag that valid VRAV space exists while the RAV is valid
                if(foundNormalVrav && repState == 0) {
                    state += 256;
                } // if(vrav/rav valid)

            } else { // Could be operation with no chance of error
                if(isOperationDataState(repState)) {
                    state = repState;
                } else if(isOperationDataState(vravState)) {
                    state = vravState;
                    if(foundNormalVrav && repState == 0) {
                        state += 256;
                    } // if(vrav/rav valid)
                } else { // should be valid

                    // A missing RAV or a missing VRAV still counts as normal when the other one is
                    // 0. Any other state that is not an error or an operation leaves the state at
                    // -1.
                    if((vravState == 0 &&
                        repState == 0 ) ||
                       (vravState == 0 &&
                        repState == UNDEFINED_INT ) ||
                       (repState == 0 &&
                        (vravState == 0 || vravState == UNDEFINED_INT) )) {

                            // Normal state
                            state = 0;
                    } // if(normal)

                } // if-else(op state)

            } // if-else(error state)
        } // if-else(error)

        if(state == 512) {
            logger.warning("Could not determine data state (reposState=" + repState +
                    ",vravs=" + vravState +",normalVravFound="+foundNormalVrav+")");
        } // if(log state)

        return state;
    } // determineDataState(List)

    /**
     * Private helper function will extract the list of <code>NIExtentPoolID</code> from
     * the entries in the <code>NISefcStorage</code> array provided and build a <code>List</code>
     * containing them in index order from the input array.
     * @param stuff Array of <code>NISefcStorage</code> from which to extract the <code>NIExtentPoolID</code>
     * objects. cannot be null.
     * @return List of <code>NIExtentPoolID</code> objects, containing entries as provided in input
     * array.
     */
    private List extractExtentPoolIds(NISefcStorage[] stuff) {
        List pools = new ArrayList(stuff.length);

        for(int i = 0; i < stuff.length; i++) {
            pools.add(stuff[i].getExtentPoolId());
        } // for(i)

        return pools;
    } // extractExtentPoolIds()

    /**
     * Queries the configuration to retrieve all existing Auxiliary Volumes and maps
     * the volume numbers used for the provided ESS object into a boolean array.
     * @param ess must be a valid ESS, null not allowed.
     * @return boolean array representing the ID space of auxiliary volumes. For
     * any entry in the range 0-8191, a <code>true</code> value indicates that the
     * aux volume number exists, and a <code>false</code> value indicates that it
     * doesn't.
     * @throws NIQueryFailureCAException if an error occurred and the AV list could not be
     * queried from the lower layer.
     */
    private boolean[] getAuxVolIdBitMap(NIESSID ess)
        throws NIQueryFailureCAException, NIServerException {
        // This covers volume numbers 0-8191. A number outside that range would throw
        // ArrayIndexOutOfBoundsException.
        final boolean[] map = new boolean[8192];
        Arrays.fill(map, false);
        List auxVols;
        auxVols = NIConfigurationAdvisor.getResourceList(svcs.getLogicalConfigurationService()
                .getAuxVolumes(ess));
        NIAuxVolumeID currId = null;

        for(int i = 0; i < auxVols.size(); i++) {
            currId = (NIAuxVolumeID)((NIAuxVolume)auxVols.get(i)).getID();
            map[currId.getVolNumber()] = true;
        } // for(i)

        return map;
    } // getAuxVolIdBitMap()

    /**
     * Finds an id in the supplied input array with the appropriate odd/even value
     * starting at the value specified by the caller and incrementing upwards
     * @param inputId array of booleans indicating which entries in the volume ID
     * space already exist.
     * @param oddEvenVal either 1 or 0 to indicate which value to look at
     * @param startAt index to start searching from.
     * @return the lowest numbered aux volume ID from <code>startAt</code> upwards that has
     * not yet been assigned and conforms to the odd/even requirement for the ESS
     * extent pool value assigned, or -1 if there is none.
     */
    private int getAvailAuxVolIDNum(boolean[] inputId, int oddEvenVal, int startAt) {
        // Returns the next ID that: 1) Satisfies the odd/even request on bit 8, and
        // 2) doesn't exist in the current map. Continues to look until one is found
        // that works or it runs out of volume ids
        int newId = startAt;
        int lookVal = -1;

        for(int i = newId; i < inputId.length; i++) {
            // Bit 8 of the ID picks the half: IDs 0-255 have (i >> 8) % 2 == 0, 256-511 have 1,
            // 512-767 have 0 again. So for an odd pool starting at 0, the first candidate is 256.
            lookVal = (i >> 8) % 2;

            if(lookVal != oddEvenVal || inputId[i]) {
                lookVal = -1; // indicates continue to look
            } else {
                // have correct pattern and id is unused
                newId = i;
                // Setting i to the array length ends the loop after this pass, while lookVal keeps
                // the non-negative bit value that marks success.
                i = inputId.length; // force exit
            } // if(lookVal in place)
        } // for(i)

        // lookVal is reset to -1 on every rejected index, so it is still -1 only when no candidate
        // passed. If startAt is already past the end, the loop never runs and -1 is returned too.
        if(lookVal == -1) {
            // not found
            newId = -1;
        }

        return newId;
    } // getAvailAuxVolIDNum()

    /**
     * Private helper function indicates whether the config state provided
     * indicates an error or failure
     * @param state the config state to check.
     * @return <code>true</code> if the state passed in is an error state,
     * <code>false</code> if it is neither an error state nor indicates
     * that an error will happen shortly
     */
    private boolean isErrorConfigState(int state) {
        // Config-state error codes. This set is separate from the data-state codes, which use the
        // same numbers for different meanings.
        return state == 6 ||
               state == 7 ||
               state == 8 ||
               state == 16 ||
               state == 12 ||
               state == 56;
    } // isErrorConfigState()

    /**
     * Private helper function indicates whether the data state provided
     * indicates an error or failure
     * @return <code>true</code> if <code>state</code> indicates an error state,
     * <code>false</code> if it is neither an error state nor indicates
     * that an error will happen shortly
     */
    private boolean isErrorDataState(int state) {
        return state == 9 ||
               state == 10 ||
               state == 3 ||
               state == 5 ||
               state == 11 ||
               state == 1 ||
               state == 6 ||
               state == 2 ||
               state == 4;

    } // isErrorDataState()

    /**
     * Private helper function indicates whether the config state provided
     * indicates NO error or failure, but indicates an operation in
     * progress that will result an an error state if not successful
     * @param state the config state to check.
     * @return <code>true</code> if the state passed in is an operation that will
     * indicate an error state if not successful, <code>false</code> if the operation
     * will either succeed w/o error or the state does not indicate an operation
     */
    private boolean isOperationConfigState(int state) {
        // Config states 1, 2 and 5 are operations in progress. They rank below errors when a
        // combined state is chosen.
        return ( state == 1 ||
                 state == 2 ||
                 state == 5);
    } // isOperationConfigState()

    /**
     * Private helper method to indicate whether the data state indiates an operation
     * that will result in an error state if the operation does not succeed
     * @param state the data state to check.
     * @return <code>true</code> if the state passed in is an operation that will
     * indicate an error state if not successful, <code>false</code> if the operation
     * will either succeed w/o error or the state does not indicate an operation
     */
    private boolean isOperationDataState(int state) {
        return (state == 8 ||
                state == 7 );
    } // isOperationDataState()

    /**
     * Repository types count as RAV; VR types count as VRAV. These two tests never overlap.
     */
    private boolean isRavType(NIAuxVolumeType avt) {
        return (avt instanceof NIAuxVolumeTypeCKDRepos ||
                avt instanceof NIAuxVolumeTypeFBRepos);
    } // isRavType()

    private boolean isVravType(NIAuxVolumeType avt) {
        return (avt instanceof NIAuxVolumeTypeCKDVR ||
                avt instanceof NIAuxVolumeTypeFBVR);
    } // isVravType()

} // class NISefcStorageAdvisor
