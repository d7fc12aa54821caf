/*
 * Queries FlashCopy and PPRC pair state for volume pairs on an ESS box through the ESS API client,
 * and turns each raw CCW return into a relationship object plus a per-pair RelationshipResult.
 * Every query method makes two passes over the pairs. The first looks up each source volume's
 * device type in the state monitor's configuration and builds one query per pair, nulling the slot
 * of any pair it cannot query. The second sends the whole batch in one invokeCommand call and
 * reads the returns by index. buildFCRelationship or buildPPRCRelationship then picks the returned
 * entry that matches the requested pair, and any pair without a usable answer falls back to a
 * Defined relationship.
 */
package com.ibm.csm.server.hw.ess.ccw;

import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.VolumeIdentification;
import com.ibm.csm.common.hw.base.ess.ESSContinuousRelationship;
import com.ibm.csm.common.hw.base.ess.ESSPITRelationship;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.server.hw.HardwareException;
import com.ibm.csm.server.hw.HardwareLayer;
import com.ibm.csm.server.hw.StateProcessor;
import com.ibm.csm.server.log.HWLog;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.client.ESSAPIClient;
import com.ibm.ess.api.command.CommandCreationException;
import com.ibm.ess.api.config.ESSConfig;
import com.ibm.ess.api.config.VolumeConfig;
import com.ibm.ess.api.query.FlashCopyQuery;
import com.ibm.ess.api.query.PPRCQuery;
import com.ibm.ess.api.query.result.FlashCopyQueryResult;
import com.ibm.ess.api.query.result.FlashCopyRelationship;
import com.ibm.ess.api.query.result.PPRCQueryResult;
import com.ibm.ess.api.query.result.PPRCRelationship;
import com.ibm.ess.api.tools.Logger;

/**
 * This Class is responsible for querying the pair state of ESS relationships.
 */
final class ESSPairStateProcessor extends StateProcessor {
    /**
     *  Reference to the instance of the API client
     */
    private final ESSAPIClient apiClient;

    /**
     *  hardwareClient
     *
     *  @param hardwareClient See HardwareClient.
     *  @param theClient See ESSAPIClient.
     *
     */
    public ESSPairStateProcessor(ESSHardwareClient hardwareClient,
                                 ESSAPIClient theClient) {
        // The superclass keeps the hardware client and hands it back through getHardwareClient().
        // Every query method reads its hardware location for log text and message inserts, and
        // casts it back to ESSHardwareClient to map failing return codes. That cast relies on this
        // constructor accepting only an ESSHardwareClient.
        super(hardwareClient);
        // All four query methods send their batch of queries through this client, and it stays
        // fixed for the life of the processor.
        apiClient = theClient;
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.server.hw.StateProcessor#getRelationships(com.ibm.csm.common.hw.base.VolumeIdentification)
     */
    public Relationship[] getRelationships(VolumeIdentification source)
                                               throws HardwareException {
        return null;
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.server.hw.StateProcessor#getRelationship(com.ibm.csm.common.hw.base.VolumeIdentification,
     *                                                           com.ibm.csm.common.hw.base.VolumeIdentification)
     */
    public Relationship getRelationship(VolumeIdentification sourceVol,
                                        VolumeIdentification targetVol)
                                               throws HardwareException {
        return null;
    }

    /**
     * Query Flash copy relationships on volumes with specific volume IDs.
     * The search is for (Box1, LSS1, VOL1-VOL2, ...) -> (Box2, VOL3-VOL4, ...)
     *
     * @param boxName             Name of the machine containing the source volumes to be queried
     * @param sourceVolumes       [REQUIRED] Source volumes to query
     * @param targetVolumes       [REQUIRED] Target volumes to query
     *
     */
    public RelationshipResult queryFCRelationships(String boxName,
                                              ESSVolumeIdentification[] sourceVolumes,
                                              ESSVolumeIdentification[] targetVolumes) {
        /* Grab the log data */
        long pairStart = System.currentTimeMillis();
        // The source array length sets the size of every per-pair array. targetVolumes is read by
        // the same index, so it must be at least as long, and a null sourceVolumes array fails
        // here before anything is logged.
        int numRelationships = sourceVolumes.length;
        // A fresh id for each call goes into both the entry and the exit log line, so the two
        // lines of one query can be paired.
        String queryID = HardwareLayer.createGUID();
        /* LOG ENTRY, LOG RELATIONSHIP INFORMATION */
        StringBuffer commandTrace = new StringBuffer("(")
                                                    .append(getHardwareClient().getHardwareLocation())
                                                    .append(") Command Information: boxName=")
                                                    .append(boxName)
                                                    .append(", queryID=")
                                                    .append(queryID);
        // The entry log lists every requested pair. buildQueryTraceString tolerates null members,
        // so a bad pair is logged here and only rejected in the first pass below.
        HWLog.log.entry(this, "queryFCRelationships(String," +
                                                     "ESSVolumeIdentification[]," +
                                                     "ESSVolumeIdentification[])",
                         new StringBuffer().append(commandTrace.append(", volumePairs=")
                                     .toString())
                                           .append(buildQueryTraceString(sourceVolumes,
                                                                         targetVolumes))
                                           .toString());
        /* Create space for the query elements info set */
        ESSMemoryMap esssmm = (ESSMemoryMap)getHardwareClient().getStateMonitor()
                                                               .getMemoryMap();
        // The configuration is fetched once from the state monitor's memory map and reused for
        // every device-type lookup in the first pass.
        ESSConfig essBitmap = esssmm.getEssBitmap();
        RelationshipResult queryResult = new RelationshipResult();
        // Both arrays are sized to the pair count, so slot i in each describes pair i. Slots stay
        // null until a branch below fills them.
        queryResult.setTheResults(new RelationshipResult[numRelationships]);
        queryResult.setTheRelationships(new Relationship[numRelationships]);
        /* Create the FlashCopyQuery array */
        FlashCopyQuery[] queryArray = new FlashCopyQuery[numRelationships];
        /* Create the FlashCopyQuery objects */
        FlashCopyQuery curQuery;
        // deviceType holds the configuration lookup for the current source volume, by box, LSS and
        // volume ID. A negative value rejects the pair with IWNH1035E; any other value is tested
        // for fixed block to choose deviceModifier.
        int deviceType;
        int deviceModifier;
        // First pass, which builds at most one FlashCopyQuery per pair. A pair that cannot be
        // queried gets its error result now and a null query slot, so the second pass can still
        // line returns up with pairs by index.
        for (int i = 0; i < numRelationships; ++i) {
           /* Verify sourceVolume != null */
           if ((sourceVolumes[i] == null) || (targetVolumes[i] == null)) {
               // A null source or target yields IWNH1210E, with an insert naming the index; for i
               // = 2 it reads sourceVolumes[2]->targetVolumes[2]. No configuration lookup is
               // attempted for that pair.
               queryResult.getTheResults()[i] =  new RelationshipResult("IWNH1210E",
                                               new String[]{"sourceVolumes[" + i +
                                                             "]->targetVolumes[" +
                                                             i + "]"});
               // One failing pair is enough to mark the whole result with IWNH1001E, while the
               // per-pair entry carries the specific key.
               queryResult.setMsgKey("IWNH1001E");
               HWLog.log.error(this, "queryFCRelationships(String," +
                                                                "ESSVolumeIdentification[]," +
                                                                "ESSVolumeIdentification[])",
                               queryResult.getTheResults()[i].toString());
               // The slot is left null rather than compacted away, so query i stays aligned with
               // pair i in the array sent to the API client.
               queryArray[i] = null;
               continue;
           }
           /* Do a config look-up for the device type and device modifier */
           deviceType = ESSStateMonitor.getDeviceType(essBitmap,
                                                      boxName,
                                                      sourceVolumes[i].getLss(),
                                                      sourceVolumes[i].getVolumeID());
           /* Is this a valid device type */
           if (deviceType < 0) {
               // The volume was not found in the configuration
               queryResult.getTheResults()[i] =  new RelationshipResult("IWNH1035E",
                                               new String[]{sourceVolumes[i].toString(),
                                                             getHardwareClient().getHardwareLocation()});
               // The IWNH1035E inserts are the source volume's text and the hardware location, and
               // the overall key is raised the same way as for a null pair.
               queryResult.setMsgKey("IWNH1001E");
               // LOG HW COMMAND FAILURE
               HWLog.log.error(this, "queryFCRelationships(String," +
                                                                "ESSVolumeIdentification[]," +
                                                                "ESSVolumeIdentification[])",
                                queryResult.getTheResults()[i].toString());
               queryArray[i] = null;
               continue;
           }
           else {
               // Is this a FB disk device
               deviceModifier = 0;
               // deviceModifier is reset to 0 on every pass, so only the current volume's type
               // decides whether it becomes 1; a fixed-block result never carries over to the next
               // volume.
               if (VolumeConfig.isDeviceTypeFixedBlock(deviceType)) {
                   deviceModifier = 1;
               }
           }
           // Create the query for the device ID
           try {
               // The FlashCopyQuery gets an empty options array and addresses only the source LSS
               // and volume. The target takes no part in the command; it is matched later in
               // buildFCRelationship against the peer fields of the returned entries.
               curQuery = new FlashCopyQuery(new int[0],
                                             deviceModifier, // 0 = CKD, 1 = FB
                                             sourceVolumes[i].getLss(),
                                             sourceVolumes[i].getVolumeID());
               queryArray[i] = curQuery;
           } catch (CommandCreationException cse) {
               // A query whose construction throws gets IWNH1214E with no inserts. The caught
               // exception itself is not logged, only the resulting per-pair message.
               queryResult.getTheResults()[i] =  new RelationshipResult("IWNH1214E",new String[0]);
               queryResult.setMsgKey("IWNH1001E");
               HWLog.log.error(this, "queryFCRelationships(String," +
                                                                "ESSVolumeIdentification[]," +
                                                                "ESSVolumeIdentification[])",
                                queryResult.getTheResults()[i].toString());
               queryArray[i] = null;
               continue;
           }
        }
        /* Invoke the command(s) */
        CCWReturn[] ccbaResults = apiClient.invokeCommand(queryArray);
        /* Construct the response relationship(s) and prepare for return */
        ESSPITRelationship pitRelationship;
        // All queries, null slots included, went to the API client in one call. The loop below
        // reads the returned array by the same index, treating slot i as the answer for pair i, so
        // the returned array must be at least as long as the pair count.
        ESSVolumeIdentification sVID;
        ESSVolumeIdentification tVID;
        // queryTrace collects one "[i] relationship," entry per handled pair and is only written
        // out in the exit log.
        StringBuffer queryTrace = new StringBuffer("Relationships: ");
        // Second pass, which turns each returned slot into a relationship and completes the
        // per-pair result.
        for (int i = 0; i < numRelationships; ++i) {
            /* Check for valid input to the query */
            if ((sourceVolumes[i] == null) || (targetVolumes[i] == null)) {
                // A pair rejected as null in the first pass already holds IWNH1210E. Here it is
                // only logged and traced, and its relationship slot stays null in the returned
                // array.
                HWLog.log.error(this, "queryFCRelationships(String," +
                                "ESSVolumeIdentification[]," +
                                "ESSVolumeIdentification[])",
                                new StringBuffer("[").append(i)
                                                     .append("] Null Entry for Relationship: ")
                                                     .append("sourceVolume=")
                                                     .append(sourceVolumes[i])
                                                     .append("targetVolumes=")
                                                     .append(targetVolumes[i])
                                                     .toString());
                queryTrace.append("[").append(i).append("] ")
                          .append(sourceVolumes[i]).append("->")
                          .append(targetVolumes[i]);
                continue;
            }
            /* Reference the information once a CCW command and relationship has been constructed */
            sVID =  new ESSVolumeIdentification(boxName,
                               sourceVolumes[i].getSsid(),
                               sourceVolumes[i].getLss(),
                               sourceVolumes[i].getVolumeID());
            // The target identity comes from the caller's target object. The source identity above
            // is rebuilt with boxName and the source's SSID, LSS and volume, so the relationship
            // reports the box passed to this method.
            tVID = new ESSVolumeIdentification(targetVolumes[i]);
            /* Make sure the return is valid */
            if (ccbaResults[i] == null) {
               // A null slot means there is no CCW return for this pair. The first pass fills a
               // per-pair result only when it skipped the query, so an empty result slot here
               // means the query was built but got no answer.
               HWLog.log.error(this, "queryFCRelationships(String," +
                               "ESSVolumeIdentification[]," +
                               "ESSVolumeIdentification[])",
                                       new StringBuffer("The result was null for the CCW command at index ").append(i)
                                       .append(" for the volume ").append(sourceVolumes[i].toString()).append(" at the location ")
                                       .append(getHardwareClient().getHardwareLocation()).toString());
             /* There was a problem with the super framework, handle it */
              if (queryResult.getTheResults()[i] ==  null) {
                  // IWNH1215E is recorded only in that case. An earlier device-type or
                  // query-creation error is kept as the more specific cause.
                  queryResult.getTheResults()[i] = new RelationshipResult("IWNH1215E",
                                            new String[0]);
                  queryResult.setMsgKey("IWNH1001E");
              }
              // Even without a return, the pair is reported as a Defined point-in-time
              // relationship, so callers find a non-null relationship in this slot.
              queryResult.getTheRelationships()[i] = new ESSPITRelationship(sVID,
                                                                            tVID,
                                                                            "Defined");
              // LOG VOLUME FAILURE QUERY FOR THIS SOURCE AND TARGET VOLUME
              HWLog.log.error(this, "queryFCRelationships(String," +
                              "ESSVolumeIdentification[]," +
                              "ESSVolumeIdentification[])",
                              new StringBuffer("[").append(i)
                                                   .append("] Internal Query Failure for the Relationship ")
                                                   .append(queryResult.getTheRelationships()[i].toString())
                                                   .append(": ")
                                                   .append(queryResult.getTheResults()[i].toString())
                                                   .toString());
              queryTrace.append("[").append(i).append("] ")
                        .append(queryResult.getTheRelationships()[i].toString())
                        .append(",");
              continue;
            }
            /* Grab the result information */
            FlashCopyQueryResult CCWReturn = (FlashCopyQueryResult)ccbaResults[i];
            int rc = CCWReturn.getReturnCode();
            // A fresh per-pair result replaces whatever the slot held and records the raw return
            // code, whether it is zero or not. A return code of zero takes the success branch
            // below; any other value is treated as a failed query.
            queryResult.getTheResults()[i] = new RelationshipResult();
            queryResult.getTheResults()[i].setCommandReturnCode(rc);
            /* Handle a return code appropriately */
            if (rc != 0) {
                /* There was an error, handle it */
                byte[] sdaRaw = CCWReturn.getSenseData(sourceVolumes[i].getVolumeID());
                ((ESSHardwareClient)getHardwareClient()).setMessageKey(queryResult.getTheResults()[i],
                                                            rc,
                                                            sVID.toString(),
                                                            sdaRaw);
                // The raw sense data for the source volume has been handed, with rc and the source
                // identity text, to setMessageKey on the ESS hardware client together with the
                // per-pair result. Only then is the overall key raised.
                queryResult.setMsgKey("IWNH1001E");
                // The sense data is kept on the per-pair result in two forms, as a string and as
                // raw bytes. Both are looked up by the source volume ID that the query addressed.
                String sds = CCWReturn.getSenseDataString(sourceVolumes[i].getVolumeID());
                queryResult.getTheResults()[i].setStringReturnCode(sds);
                queryResult.getTheResults()[i].setByteArrayReturnInfo(sdaRaw);
                /* Construct the single result relationship */
                queryResult.getTheRelationships()[i] = new ESSPITRelationship(sVID,
                                                                              tVID,
                                                                              "Defined");
                // LOG RETURN CODE RESULT FAILURE
                HWLog.log.error(this, "queryFCRelationships(String," +
                                "ESSVolumeIdentification[]," +
                                "ESSVolumeIdentification[])",
                        new StringBuffer("[").append(i)
                                             .append("] Query Failure for the Relationship ")
                                             .append(queryResult.getTheRelationships()[i].toString())
                                             .append(": ")
                                             .append(queryResult.getTheResults()[i].toString())
                                             .append("; returnCode=")
                                             .append(rc)
                                             .append(", senseData=")
                                             .append(sds)
                                             .toString());
                // A failed return still gets the Defined relationship set above, so every pair
                // that reached the hardware has a relationship in its slot.
                queryTrace.append("[").append(i).append("] ")
                          .append(queryResult.getTheRelationships()[i].toString())
                          .append(",");
            } else {
                /* All is well, continue with the successful result */
                pitRelationship = null;
                /* Call the build successful relationship(s) */
                FlashCopyRelationship[] fcrs = CCWReturn.getRelationships();
                // buildFCRelationship returns null when the return holds no entries or none whose
                // peer matches the target. That is not an error here; it falls back to Defined
                // below.
                try {
                    pitRelationship = buildFCRelationship(fcrs,
                                                          sVID,
                                                          tVID);
                } catch (HardwareException hwe) {
                    // A HardwareException from the builder leaves the per-pair return code at 0
                    // but overwrites the per-pair message key and inserts with the exception's
                    // own, and raises the overall key. The pair still gets a Defined relationship.
                    HWLog.log.debug(this,
                                    "queryFCRelationships(String," +
                                    "ESSVolumeIdentification[]," +
                                    "ESSVolumeIdentification[])",
                                    hwe.getMessage());
                    queryResult.setMsgKey("IWNH1001E");
                    queryResult.getTheResults()[i].setMsgKey(hwe.hwMessage());
                    queryResult.getTheResults()[i].setInserts(hwe.messageInserts());
                }
                /* Fall back to a relationship in the defined state */
                if (pitRelationship == null) {
                    pitRelationship = new ESSPITRelationship(sVID,
                                                             tVID,
                                                             "Defined");
                }
                /* Store the relationship in the result array */
                queryResult.getTheRelationships()[i] = pitRelationship;
                // Every pair that reaches this point adds its final relationship to the trace,
                // whether it was built from the returned entries or fell back to Defined.
                queryTrace.append("[").append(i).append("] ")
                          .append(pitRelationship.toString())
                          .append(",");
            }
        }
        /* If nothing is in error, leave the result array null */
        if (queryResult.getMsgKey().equals("IWNH1000I")) {
            // Every failure path above sets IWNH1001E, so the per-pair results array is removed
            // only when the overall key still reads IWNH1000I. The relationships array is returned
            // in every case.
            queryResult.setTheResults(null);
        }
        /* Log the parsed relationship information for this query */
        long pairEnd = System.currentTimeMillis();
        // The exit log records the query id, the whole result, the elapsed milliseconds between
        // entry and exit, and the per-pair trace.
        HWLog.log.exit(this, "queryFCRelationships(String," +
                        "ESSVolumeIdentification[]," +
                        "ESSVolumeIdentification[])",
                        new StringBuffer("queryID=").append(queryID)
                                                    .append(", ")
                                                    .append(queryResult.toString())
                                                    .append(", totalRuntime=")
                                                    .append((pairEnd - pairStart))
                                                    .append(", ")
                                                    .append(queryTrace.toString())
                                                    .toString());
        /* Return the parsed relationship information for all queried devices */
       return queryResult;
    }

    /**
     * Queries FlashCopy state for pairs given as bare volume IDs, in one source LSS and one target
     * LSS. It makes the same two passes as the array-based overload, but has no null-pair check
     * and sends the batch with invokeCommand(sourceLogicalSubsystem, queryArray). Both volume
     * identities are built from sourceBoxName.
     */
    public RelationshipResult queryFCRelationships(String sourceBoxName,
                                              int sourceLogicalSubsystem,
                                              int[] sourceVolumeIDs,
                                              int targetLogicalSubsystem,
                                              int[] targetVolumeIDs) {
        /* Start the timing */
        long pairStart = System.currentTimeMillis();
        // sourceVolumeIDs sets the pair count, and each ID i is paired with targetVolumeIDs[i], so
        // the target array must be at least as long.
        int numRelationships = sourceVolumeIDs.length;
        // The id written into both the entry and the exit log of this call.
        String queryID = HardwareLayer.createGUID();
        /* LOG ENTRY, LOG RELATIONSHIP INFORMATION */
        StringBuffer commandTrace = new StringBuffer("(")
                    .append(getHardwareClient().getHardwareLocation())
                    .append(") Command Information: boxName=")
                    .append(sourceBoxName)
                    .append(", sourceLogicalSubsystem=")
                    .append(sourceLogicalSubsystem)
                    .append(", targetLogicalSubsystem=")
                    .append(targetLogicalSubsystem)
                    .append(", queryID=")
                    .append(queryID);
        // Volume IDs are traced as plain decimal numbers, with the two LSS values given once in
        // the command trace.
        HWLog.log.entry(this, "queryFCRelationships(String,int,int[],int,int[])",
                commandTrace.append(", volumePairs=").toString() +
                buildQueryTraceString(sourceVolumeIDs, targetVolumeIDs));
        /* Create space for the query elements info set */
        ESSMemoryMap esssmm = (ESSMemoryMap)getHardwareClient().getStateMonitor()
                                .getMemoryMap();
        // One configuration read serves every device-type lookup in the first pass.
        ESSConfig essBitmap = esssmm.getEssBitmap();
        RelationshipResult result = new RelationshipResult();
        // Per-pair result and relationship arrays, indexed like the query array.
        result.setTheResults(new RelationshipResult[numRelationships]);
        result.setTheRelationships(new Relationship[numRelationships]);
        // For CCWReturn info, an array is needed because the invokeCommand returns this array
        FlashCopyQuery[] queryArray = new FlashCopyQuery[numRelationships];
        // Create the FlashCopyQuery objects
        int deviceType;
        int deviceModifier;
        FlashCopyQuery curQuery;
        // First pass: a negative device type or a failed query construction records the per-pair
        // error and leaves a null query slot.
        for (int i = 0; i < numRelationships; ++i) {
            // Do a config look-up for the device type and device modifier
            deviceType = ESSStateMonitor.getDeviceType(essBitmap,
                                                       sourceBoxName,
                                                       sourceLogicalSubsystem,
                                                       sourceVolumeIDs[i]);
            // Is this a valid device type
            if (deviceType < 0) {
                // The volume was not found in the configuration
                result.getTheResults()[i] = new RelationshipResult(
                        "IWNH1035E",
                    new String[]{new ESSVolumeIdentification(sourceBoxName,
                                                             sourceLogicalSubsystem,
                                                             sourceVolumeIDs[i])
                                  .toString(),
                                  getHardwareClient().getHardwareLocation()});
                // The IWNH1035E insert prints the volume through a new ESSVolumeIdentification
                // made from the box, the LSS and the ID, because this overload has no caller
                // object to print.
                result.setMsgKey("IWNH1001E");
                HWLog.log.error(this, "queryFCRelationships(String,int,int[],int,int[])",
                                result.getTheResults()[i].toString());
                queryArray[i] = null;
                continue;
            } else {
                // Is this a FB disk device
                deviceModifier = 0;
                // deviceModifier starts at 0 for every volume and becomes 1 only for a fixed-block
                // device type.
                if (VolumeConfig.isDeviceTypeFixedBlock(deviceType)) {
                    deviceModifier = 1;
                }
            }
            // Create the query for the device ID
            try {
                // The query uses the shared source LSS, which is also the LSS passed to
                // invokeCommand below.
                curQuery = new FlashCopyQuery(new int[0],
                                          deviceModifier, // 0 = CKD, 1 = FB
                                          sourceLogicalSubsystem,
                                          sourceVolumeIDs[i]);
                queryArray[i] = curQuery;
            } catch (CommandCreationException cse) {
                // Query construction failed: IWNH1214E with no inserts, and the overall key is
                // raised.
                result.getTheResults()[i] = new RelationshipResult("IWNH1214E",
                                    new String[0]);
                result.setMsgKey("IWNH1001E");
                HWLog.log.error(this, "queryFCRelationships(String,int,int[],int,int[])",
                        result.getTheResults()[i].toString());
                queryArray[i] = null;
                continue;
            }
        }
        // Invoke the command(s)
        CCWReturn[] queryResultArray =
                            apiClient.invokeCommand(sourceLogicalSubsystem,
                                                    queryArray);
        // Process result(s)
        FlashCopyQueryResult CCWReturn;
        // Working references for the second pass; each is reassigned for every pair before use.
        ESSPITRelationship pitRelationship;
        ESSVolumeIdentification sourceVID;
        ESSVolumeIdentification targetVID;
        // One trace entry per pair, written only in the exit log.
        StringBuffer queryTrace = new StringBuffer("Relationships: ");
        for (int i = 0 ; i < numRelationships; ++i) {
            // Both identities are rebuilt for each pair from a box name, an LSS and an ID. The
            // target identity also uses sourceBoxName, so every pair is described on the one box.
            sourceVID = new ESSVolumeIdentification(sourceBoxName,
                                                 sourceLogicalSubsystem,
                                                 sourceVolumeIDs[i]);
            targetVID = new ESSVolumeIdentification(sourceBoxName,
                                                    targetLogicalSubsystem,
                                                    targetVolumeIDs[i]);
            // Make sure the return is valid
            if (queryResultArray[i] == null) {
                // The log names the raw source ID and the LSS, because no identity object was
                // printed for this slot.
                HWLog.log.error(this, "queryFCRelationships(String,int,int[],int,int[])",
                                new StringBuffer("The result was null for the CCW command at index ").append(i)
                                .append(" for the volume ").append(sourceVolumeIDs[i]).append(" on lss ").append(sourceLogicalSubsystem)
                                .append(" at the location ").append(getHardwareClient().getHardwareLocation()).toString());
                // There was a problem with the super framework, handle it
                if (result.getTheResults()[i] ==  null) {
                    // Only a pair whose query was built and got no answer reaches this with an
                    // empty result slot. Pairs skipped in the first pass keep their IWNH1035E or
                    // IWNH1214E.
                    result.getTheResults()[i] = new RelationshipResult("IWNH1215E",
                                    new String[0]);
                    result.setMsgKey("IWNH1001E");
                }
                // A Defined relationship stands in for the missing answer, so the slot is never
                // null.
                result.getTheRelationships()[i] = new ESSPITRelationship(sourceVID,
                        targetVID,
                        "Defined");
                // LOG VOLUME FAILURE QUERY FOR THIS SOURCE AND TARGET VOLUME
                HWLog.log.error(this, "queryFCRelationships(String,int,int[],int,int[])",
                        new StringBuffer("[").append(i)
                                             .append("] Internal Query Failure for the Relationship ")
                                             .append(result.getTheRelationships()[i].toString())
                                             .append(": ")
                                             .append(result.getTheResults()[i].toString())
                                             .toString());
                queryTrace.append("[").append(i).append("] ")
                          .append(result.getTheRelationships()[i].toString())
                          .append(",");
                continue;
            }
            // Grab the result information
            CCWReturn = (FlashCopyQueryResult)queryResultArray[i];
            // A return code of zero is success and anything else is a failure, as in the other
            // overload.
            int rc = CCWReturn.getReturnCode();
            // The new per-pair result replaces any earlier entry and records the return code.
            result.getTheResults()[i] = new RelationshipResult();
            // Set the return code data
            result.getTheResults()[i].setCommandReturnCode(rc);
            // Handle a return code appropriately
            if (rc != 0) {
                // There was an error, handle it
                byte[] sdaRaw = CCWReturn.getSenseData(sourceVolumeIDs[i]);
                ((ESSHardwareClient)getHardwareClient()).setMessageKey(result.getTheResults()[i],
                        rc,
                        sourceVID.toString(),
                        sdaRaw);
                // The sense data was looked up by the source volume ID and passed to setMessageKey
                // before the overall key is raised.
                result.setMsgKey("IWNH1001E");
                // The sense data is also stored as text and as raw bytes on the per-pair result.
                String sds = CCWReturn.getSenseDataString(sourceVolumeIDs[i]);
                result.getTheResults()[i].setStringReturnCode(sds);
                result.getTheResults()[i].setByteArrayReturnInfo(sdaRaw);
                // Add the relationship to the result array
                result.getTheRelationships()[i] = new ESSPITRelationship(sourceVID,
                        targetVID,
                        "Defined");
                // LOG RETURN CODE RESULT FAILURE
                HWLog.log.error(this, "queryFCRelationships(String,int,int[],int,int[])",
                        new StringBuffer("[").append(i)
                                             .append("] Query Failure for the Relationship ")
                                             .append(result.getTheRelationships()[i].toString())
                                             .append(": ")
                                             .append(result.getTheResults()[i].toString())
                                             .append("; returnCode=")
                                             .append(rc)
                                             .append(", senseData=")
                                             .append(sds)
                                             .toString());

                // A failed return is traced with its Defined relationship.
                queryTrace.append("[").append(i).append("] ")
                          .append(result.getTheRelationships()[i].toString())
                          .append(",");
            } else {
                // Reset for each pair, so a relationship built for an earlier pair can never be
                // stored for this one.
                pitRelationship = null;
                // All is well, build the relationship from the returned FC relationships
                FlashCopyRelationship[] fcrs = CCWReturn.getRelationships();
                try {
                    // Matching is done against targetVID's LSS and volume; a null return from the
                    // builder falls back to Defined below.
                    pitRelationship = buildFCRelationship(fcrs,
                                                          sourceVID,
                                                          targetVID);
                } catch (HardwareException hwe) {
                    // A builder exception keeps return code 0 but replaces the per-pair key and
                    // inserts with the exception's.
                    HWLog.log.debug(this, "queryFCRelationships(String,int,int[],int,int[])",
                            hwe.getMessage());
                    result.setMsgKey("IWNH1001E");
                    result.getTheResults()[i].setMsgKey(hwe.hwMessage());
                    result.getTheResults()[i].setInserts(hwe.messageInserts());
                }
                // Fall back to a relationship in the defined state
                if (pitRelationship == null) {
                    pitRelationship = new ESSPITRelationship(sourceVID,
                            targetVID,
                            "Defined");
                }
                // The built or fallback relationship goes into slot i.
                result.getTheRelationships()[i] = pitRelationship;
                queryTrace.append("[").append(i).append("] ")
                          .append(pitRelationship.toString())
                          .append(",");
            }
        }
        // If nothing is in error, leave the result array null
        if (result.getMsgKey().equals("IWNH1000I")) {
            // The per-pair results are dropped only when no branch raised the overall key away
            // from IWNH1000I.
            result.setTheResults(null);
        }
        /* Log the parsed relationship information for this query */
        long pairEnd = System.currentTimeMillis();
        // The exit log records the query id, the result, the elapsed milliseconds and the trace.
        HWLog.log.exit(this, "queryFCRelationships(String,int,int[],int,int[])",
                new StringBuffer("queryID=").append(queryID)
                                            .append(", ")
                                            .append(result.toString())
                                            .append(", totalRuntime=")
                                            .append((pairEnd - pairStart))
                                            .append(", ")
                                            .append(queryTrace.toString())
                                            .toString());

        return result;
    }

    /**
     * This method returns a point-in-time relationship for the passed
     * array of FlashCopyRelationship objects.
     * <p>
     * @param flashCopyRelationships - the flash copy relationships to process
     * @param sourceVID - the source volume of the relationship
     * @param targetVID - the target volume of the relationship
     * @return a point-in-time relationship object for the passed array
     * @throws HardwareException
     */
    public final ESSPITRelationship buildFCRelationship(FlashCopyRelationship[] flashCopyRelationships,
                                                        ESSVolumeIdentification sourceVID,
                                                        ESSVolumeIdentification targetVID)
                                                                  throws HardwareException {
        // A null array returns null at once. An empty array, or one with no matching entry, also
        // returns null, because pitRelationship starts null and is set only on a match.
        if (flashCopyRelationships == null) {
            return null;
        }
        /* Parse the relationship array for device (src and tgt) data */
        ESSPITRelationship pitRelationship = null;
        int relationshipCount = flashCopyRelationships.length;
        // Every entry is examined and a later match replaces an earlier one, so when several
        // entries match, the last one wins.
        for (int i = 0; i < relationshipCount; ++i) {
            // A null entry is logged as an error and skipped; it does not abort the search.
            if (flashCopyRelationships[i] == null) {
                // LOG NULL RELATIONSHIP IN ARRAY
                HWLog.log.error(this, "buildFCRelationship(FlashCopyRelationship[]," +
                                                          "ESSVolumeIdentification," +
                                                          "ESSVolumeIdentification)",
                                "Relationship is NULL from the FC result");
                continue;
            }
            /* Skip relationships that do not match the requested target */
            try {
                // An entry counts only if it is a source-side relationship whose peer LSS and
                // volume equal the target's. The source side is not compared, since the returned
                // entries come from a query addressed to the source volume.
                if ((!flashCopyRelationships[i].isSourceRelationship()) ||
                    (flashCopyRelationships[i].getPeerLogicalSubsystem() != targetVID.getLss()) ||
                    (flashCopyRelationships[i].getPeerVolumeID() != targetVID.getVolumeID())) {
                    // Debug trace, flash copy relationship not equal
                    if (HWLog.log.isDebug()) {
                        HWLog.log.debug(this, "buildFCRelationship(FlashCopyRelationship[]," +
                                                                   "ESSVolumeIdentification," +
                                                                   "ESSVolumeIdentification):" +
                                                                "rel_check_not",
                                        new StringBuffer("(")
                                            .append(getHardwareClient().getHardwareLocation())
                                            .append(") FC relationship is not equal "
                                                    + "to the a FC returned for ")
                                            .append(sourceVID.toString())
                                            .append(" -> ")
                                            .append(targetVID.toString())
                                            .append(": isSrc=")
                                            .append(flashCopyRelationships[i]
                                                    .isSourceRelationship())
                                            .append(", tgtLss=0x")
                                            .append(Integer.toHexString(flashCopyRelationships[i]
                                                    .getPeerLogicalSubsystem()))
                                            .append(", tgtVol=0x")
                                            .append(Integer.toHexString(flashCopyRelationships[i]
                                                    .getPeerVolumeID()))
                                            .toString());
                    }
                    // Non-matching entries are skipped silently unless debug logging is on.
                    continue;
                }
            } catch (Throwable t) {
                // Undifferentiated exception, this was unexpected
                HWLog.log.exception(this, "buildFCRelationship(FlashCopyRelationship[]," +
                                                               "ESSVolumeIdentification," +
                                                               "ESSVolumeIdentification):" +
                                                            "rel_check",
                                    t);
                // Any Throwable raised while reading the entry is logged, then rethrown as a
                // HardwareException with IWNH9999E, no inserts, and the original as cause. Both
                // FlashCopy query methods catch it and keep a Defined relationship for the pair.
                throw new HardwareException("IWNH9999E",
                        new String[0],
                        new StringBuffer("There was an unexpected error: ")
                            .append(t.getMessage())
                            .toString(),
                        t);
            }
            /* Set the returned value, all others are based on instance state */
            pitRelationship =
                    new ESSPITRelationship(sourceVID,
                            targetVID,
                            "PIT_ESTABLISHED");
            // Check for a failed state, if not assume established value is good
            if (flashCopyRelationships[i].isInFailedState()) {
                // A failed entry sets both side states to 2 and the pair state to PIT_FAILED.
                // Otherwise both sides get 1 and the PIT_ESTABLISHED state given at construction
                // stands.
                pitRelationship.setSourceState(2);
                pitRelationship.setTargetState(2);
                pitRelationship.setPairState("PIT_FAILED");
            } else {
                pitRelationship.setSourceState(1);
                pitRelationship.setTargetState(1);
            }
            /* Pass the sequence number and the OOS Tracks */
            pitRelationship.setAsyncSequenceNumber(flashCopyRelationships[i]
                                                   .getSequenceNumber());
            // The remaining-track count becomes the out-of-sync figure. The OOS-invalid flag is
            // only ever set to true on the new object, never explicitly to false.
            pitRelationship.setNumberOutOfSync(flashCopyRelationships[i]
                                                   .getNumberofTracksRemaining());
            if (flashCopyRelationships[i].isOOSTracksInvalid()) {
                pitRelationship.setOOSTracksInvalid(true);
            }
            /* Pass the copy mode flags */
            if (flashCopyRelationships[i].isRevertibleRelation()) {
                // Each hardware flag maps to one numeric copy mode added to the relationship. The
                // flags are independent, so one entry can add several modes.
                pitRelationship.addCopyMode(13);
            }
            if (flashCopyRelationships[i].isChangeRecordingActive()) {
                pitRelationship.addCopyMode(11);
            }
            if (flashCopyRelationships[i].isBackGroundCopyActivelyPerforming()) {
                pitRelationship.addCopyMode(10);
            }
            if (flashCopyRelationships[i].isSourceWriteInhibited()) {
                pitRelationship.addCopyMode(14);
            }
            if (flashCopyRelationships[i].isTargetExtentsWriteProtected()) {
                pitRelationship.addCopyMode(15);
            }
            // Exactly one of modes 4 and 5 is added for every matched entry, chosen by the
            // persistent flag. For example, a non-persistent, revertible entry with no other flags
            // ends with modes 13 and 5.
            if (flashCopyRelationships[i].isExtentsinPersistentFCRelationship()) {
                pitRelationship.addCopyMode(4);
            } else {
                pitRelationship.addCopyMode(5);
            }
            if (flashCopyRelationships[i].isExtentSpaceEfficientTarget()) {
                pitRelationship.addCopyMode(17);
            }
            // Modes 17 and 18 follow the space-efficient-target and fail-when-target-out-of-space
            // flags. Like the others, they are only ever added.
            if (flashCopyRelationships[i].isFailWhenTargetOutOfSpace()) {
                pitRelationship.addCopyMode(18);
            }
        }
        /* Set the result */
        return pitRelationship;
    }

    /**
     * Queries PPRC state for caller-supplied source and target volume objects, always addressing
     * the queries to the source volumes. It follows the array-based FlashCopy flow, but builds
     * PPRCQuery commands and ESSContinuousRelationship results through buildPPRCRelationship. It
     * also has an extra catch that turns any other Throwable from building the relationship into
     * IWNH1573E.
     */
    public RelationshipResult queryPPRCRelationships(String sourceBoxName,
                                              ESSVolumeIdentification[] sourceVolumes,
                                              ESSVolumeIdentification[] targetVolumes) {
        /* Grab the log data */
        long pairStart = System.currentTimeMillis();
        // The source array length sets every per-pair array size, and the target array is read by
        // the same index.
        int numRelationships = sourceVolumes.length;
        // The id that ties the entry log and the exit log of this call together.
        String queryID = HardwareLayer.createGUID();
        /* LOG ENTRY, LOG RELATIONSHIP INFORMATION */
        StringBuffer commandTrace = new StringBuffer("(")
                                                    .append(getHardwareClient().getHardwareLocation())
                                                    .append(") Command Information: sourceBoxName=")
                                                    .append(sourceBoxName)
                                                    .append(", queryID=")
                                                    .append(queryID);
        // The entry log lists each pair; null members are logged by buildQueryTraceString and
        // rejected in the first pass.
        HWLog.log.entry(this, "queryPPRCRelationships(String,ESSVolumeIdentification[],"
                                                        + "ESSVolumeIdentification[])",
                new StringBuffer().append(commandTrace.append(", volumePairs=")
                                                      .toString())
                                  .append(buildQueryTraceString(sourceVolumes,
                                                                targetVolumes))
                                  .toString());
        /* Create space for the query elements info set */
        int[] options = new int[]{3};
        ESSMemoryMap esssmm = (ESSMemoryMap)getHardwareClient().getStateMonitor()
                                                               .getMemoryMap();
        // The configuration is read once for all device-type lookups.
        ESSConfig essBitmap = esssmm.getEssBitmap();
        RelationshipResult queryResult = new RelationshipResult();
        // Both per-pair arrays are indexed like the query array.
        queryResult.setTheResults(new RelationshipResult[numRelationships]);
        queryResult.setTheRelationships(new Relationship[numRelationships]);
        /* Create the PPRCQueryObject */
        PPRCQuery[] queryArray = new PPRCQuery[numRelationships];
        // The single options array {3} built above is shared by every PPRCQuery in this call.
        PPRCQuery curQuery;
        int deviceType;
        int deviceModifier;
        /* Create the PPRCQuery objects */
        for (int i = 0; i < numRelationships; ++i) {
           /* Verify sourceVolume != null */
           if ((sourceVolumes[i] == null) || (targetVolumes[i] == null)) {
               // A null source or target gets IWNH1210E naming the index, and no query is built.
               queryResult.getTheResults()[i] =  new RelationshipResult("IWNH1210E",
                                            new String[]{"sourceVolumes[" + i +
                                                             "]->targetVolumes[" +
                                                             i + "]"});
               // Any per-pair failure raises the overall key to IWNH1001E.
               queryResult.setMsgKey("IWNH1001E");
               HWLog.log.error(this, "queryPPRCRelationships(String," +
                                                                "ESSVolumeIdentification[]," +
                                                                "ESSVolumeIdentification[])",
                               queryResult.getTheResults()[i].toString());
               queryArray[i] = null;
               continue;
           }
           /* Do a config look-up for the device type and device modifier */
           deviceType = ESSStateMonitor.getDeviceType(essBitmap,
                                                      sourceBoxName,
                                                      sourceVolumes[i].getLss(),
                                                      sourceVolumes[i].getVolumeID());
           /* Is this a valid device type */
           if (deviceType < 0) {
               // The volume was not found in the configuration
               queryResult.getTheResults()[i] =  new RelationshipResult("IWNH1035E",
                                            new String[]{sourceVolumes[i].toString(),
                                                         getHardwareClient().getHardwareLocation()});
               // A negative device type means the source volume was not in the configuration:
               // IWNH1035E with the volume text and the location.
               queryResult.setMsgKey("IWNH1001E");
               // LOG HW COMMAND FAILURE
               HWLog.log.error(this, "queryPPRCRelationships(String," +
                                                                "ESSVolumeIdentification[]," +
                                                                "ESSVolumeIdentification[])",
                                queryResult.getTheResults()[i].toString());
               queryArray[i] = null;
               continue;
           }
           else {
               // Is this a FB disk device
               deviceModifier = 0;
               // deviceModifier is reset for each volume and set to 1 only for fixed block.
               if (VolumeConfig.isDeviceTypeFixedBlock(deviceType)) {
                   deviceModifier = 1;
               }
           }
           // Create the query for the device ID
           try {
               // The PPRCQuery addresses only the source LSS and volume. The target is matched
               // later against the secondary fields of the returned entries.
               curQuery = new PPRCQuery(options,
                                        deviceModifier, // 0 = CKD, 1 = FB
                                        sourceVolumes[i].getLss(),
                                        sourceVolumes[i].getVolumeID());
               queryArray[i] = curQuery;
           } catch (CommandCreationException cse) {
               // Query construction failed: IWNH1214E with no inserts and a null query slot.
               queryResult.getTheResults()[i] =  new RelationshipResult("IWNH1214E",new String[0]);
               queryResult.setMsgKey("IWNH1001E");
               HWLog.log.error(this, "queryPPRCRelationships(String," +
                                                                "ESSVolumeIdentification[]," +
                                                                "ESSVolumeIdentification[])",
                                queryResult.getTheResults()[i].toString());
               queryArray[i] = null;
               continue;
           }
        }
        /* Invoke the command(s) */
       CCWReturn[] ccbaResults = apiClient.invokeCommand(queryArray);
       /* Construct the response relationship(s) and prepare for return */
       ESSContinuousRelationship contRelationship = null;
       // The batch has been sent in one invokeCommand call, and the returned array is read by the
       // pair index below.
       ESSVolumeIdentification sVID;
       ESSVolumeIdentification tVID;
       // The per-pair trace, written only in the exit log.
       StringBuffer queryTrace = new StringBuffer("Relationships: ");
       for (int i = 0; i < numRelationships; ++i) {
           /* Check for valid input to the query */
           if ((sourceVolumes[i] == null) || (targetVolumes[i] == null)) {
               // A null pair keeps its IWNH1210E from the first pass. Here it is written at trace
               // level rather than as an error, and its relationship slot stays null.
               HWLog.log.trace(this, "queryPPRCRelationships(String," +
                               "ESSVolumeIdentification[]," +
                               "ESSVolumeIdentification[])",
                               new StringBuffer("[").append(i)
                                                    .append("] Null Entry for Relationship: ")
                                                    .append("sourceVolume=")
                                                    .append(sourceVolumes[i])
                                                    .append("targetVolumes=")
                                                    .append(targetVolumes[i])
                                                    .toString());
               queryTrace.append("[").append(i).append("] ")
                         .append(sourceVolumes[i]).append("->")
                         .append(targetVolumes[i]);
               continue;
           }
           /* Reference the information once a CCW command and relationship has been constructed */
           sVID =  new ESSVolumeIdentification(sourceBoxName,
                              sourceVolumes[i].getSsid(),
                              sourceVolumes[i].getLss(),
                              sourceVolumes[i].getVolumeID());
           // The target identity comes from the caller's object, and the source is rebuilt on
           // sourceBoxName with its SSID, LSS and volume. buildPPRCRelationship compares both box
           // names with the returned CU sequence numbers.
           tVID = new ESSVolumeIdentification(targetVolumes[i]);
           /* Make sure the return is valid */
           if (ccbaResults[i] == null) {
               // There is no return for this slot, so the pair is logged with its source identity
               // and the location.
               HWLog.log.error(this, "queryPPRCRelationships(String," +
                                "ESSVolumeIdentification[]," +
                                "ESSVolumeIdentification[])",
                                new StringBuffer("The result was null for the CCW command at index ").append(i)
                                        .append(" for the volume ")
                                        .append(sVID.toString()).append(" at the location ")
                                        .append(getHardwareClient().getHardwareLocation()).toString());
              /* There was a problem with the super framework, handle it */
              if (queryResult.getTheResults()[i] ==  null) {
                  // IWNH1215E only if the first pass left the slot empty, meaning the query was
                  // built but nothing came back.
                  queryResult.getTheResults()[i] = new RelationshipResult("IWNH1215E",
                                            new String[0]);
                  queryResult.setMsgKey("IWNH1001E");
              }
              // A Defined continuous relationship keeps the slot non-null.
              queryResult.getTheRelationships()[i] = new ESSContinuousRelationship(sVID,
                                                                                   tVID,
                                                                                   "Defined");
              HWLog.log.error(this, "queryPPRCRelationships(String," +
                              "ESSVolumeIdentification[]," +
                              "ESSVolumeIdentification[])",
                              new StringBuffer("[").append(i)
                                                   .append("] Internal Query Failure for the Relationship ")
                                                   .append(queryResult.getTheRelationships()[i].toString())
                                                   .append(": ")
                                                   .append(queryResult.getTheResults()[i].toString())
                                                   .toString());
              queryTrace.append("[").append(i).append("] ")
                        .append(queryResult.getTheRelationships()[i].toString())
                        .append(",");
              // On to the next command in the output array from invokeCommand
              continue;
           }
           /* Grab the result information */
           PPRCQueryResult CCWReturn = (PPRCQueryResult)ccbaResults[i];
           // A return code of zero takes the success branch; any other value is a failure.
           int rc = CCWReturn.getReturnCode();
           // The fresh per-pair result replaces any earlier entry and records the code.
           queryResult.getTheResults()[i] = new RelationshipResult();
           queryResult.getTheResults()[i].setCommandReturnCode(rc);
           /* Handle a return code appropriately */
           if (rc != 0) {
                /* There was an error, handle it */
                byte[] sdaRaw = CCWReturn.getSenseData(sourceVolumes[i].getVolumeID());
                ((ESSHardwareClient)getHardwareClient()).setMessageKey(queryResult.getTheResults()[i],
                                                            rc,
                                                            sVID.toString(),
                                                            sdaRaw);
                // The source volume's sense data has been passed to setMessageKey; now the overall
                // key is raised.
                queryResult.setMsgKey("IWNH1001E");
                // The sense data is stored as a string and as raw bytes on the per-pair result.
                String sds = CCWReturn.getSenseDataString(sourceVolumes[i].getVolumeID());
                queryResult.getTheResults()[i].setStringReturnCode(sds);
                queryResult.getTheResults()[i].setByteArrayReturnInfo(sdaRaw);
                /* Construct the single result relationship */
                queryResult.getTheRelationships()[i] = new ESSContinuousRelationship(sVID,
                                                                               tVID,
                                                                               "Defined");
                // LOG RETURN CODE RESULT FAILURE
                HWLog.log.error(this, "queryPPRCRelationships(String," +
                                "ESSVolumeIdentification[]," +
                                "ESSVolumeIdentification[])",
                        new StringBuffer("[").append(i)
                                             .append("] Query Failure for the Relationship ")
                                             .append(queryResult.getTheRelationships()[i].toString())
                                             .append(": ")
                                             .append(queryResult.getTheResults()[i].toString())
                                             .append("; returnCode=")
                                             .append(rc)
                                             .append(", senseData=")
                                             .append(sds)
                                             .toString());
                // A failed return is traced with its Defined relationship.
                queryTrace.append("[").append(i).append("] ")
                          .append(queryResult.getTheRelationships()[i].toString())
                          .append(",");
            } else {
                /* All is well, continue with the successful result */
                contRelationship = null;
                /* Call the build successful relationship(s) */
                try {
                    // buildPPRCRelationship returns null when no entry matches all six identity
                    // fields. It throws HardwareException when a non-matching entry has an invalid
                    // sequence number, when the volume is reported as not present, or when reading
                    // an entry fails.
                    contRelationship = buildPPRCRelationship(CCWReturn.getRelationships(),
                                                             sVID,
                                                             tVID);
                } catch (HardwareException hwe) {
                    // A HardwareException keeps return code 0 but puts the exception's key and
                    // inserts on the per-pair result.
                    HWLog.log.debug(this, "queryPPRCRelationships(String," +
                                    "ESSVolumeIdentification[]," +
                                    "ESSVolumeIdentification[]):buildexception",
                                    hwe.getMessage());
                    queryResult.setMsgKey("IWNH1001E");
                    queryResult.getTheResults()[i].setMsgKey(hwe.hwMessage());
                    queryResult.getTheResults()[i].setInserts(hwe.messageInserts());
                } catch (Throwable th) {
                    // Any other Throwable escaping the getRelationships call or the builder
                    // becomes IWNH1573E, with the hardware location and the source volume as
                    // inserts. The pair still falls back to Defined.
                    HWLog.log.exception(this, "queryPPRCRelationships(String," +
                                    "ESSVolumeIdentification[]," +
                                    "ESSVolumeIdentification[]):Throwable",
                                    th);
                    queryResult.setMsgKey("IWNH1001E");
                    queryResult.getTheResults()[i].setMsgKey("IWNH1573E");
                    queryResult.getTheResults()[i].setInserts(new String[]{getHardwareClient().getHardwareLocation(),
                                                                       sourceVolumes[i].toString()});
                }
                /* Fall back to a relationship in the defined state */
                if (contRelationship == null) {
                    // Any pair without a built relationship is reported as Defined.
                    contRelationship = new ESSContinuousRelationship(sVID,
                                                                     tVID,
                                                                     "Defined");
                }
                /* Store the relationship in the result array */
                queryResult.getTheRelationships()[i] = contRelationship;
                // The final relationship for each pair is traced.
                queryTrace.append("[").append(i).append("] ")
                          .append(contRelationship.toString())
                          .append(",");
            }
       }
       /* If nothing is in error, leave the result array null */
       if (queryResult.getMsgKey().equals("IWNH1000I")) {
           // The per-pair results are kept only if some branch raised the overall key away from
           // IWNH1000I.
           queryResult.setTheResults(null);
       }
       /* Log the parsed relationship information for this query */
       long pairEnd = System.currentTimeMillis();
       // The exit log records the query id, the result, the elapsed milliseconds and the trace.
       HWLog.log.exit(this, "queryPPRCRelationships(String," +
                                                       "ESSVolumeIdentification[]," +
                                                       "ESSVolumeIdentification[])",
                      new StringBuffer("queryID=").append(queryID)
                                                  .append(", ")
                                                  .append(queryResult.toString())
                                                  .append(", totalRuntime=")
                                                  .append((pairEnd - pairStart))
                                                  .append(", ")
                                                  .append(queryTrace.toString())
                                                  .toString());
       /* Return the parsed relationship information for all queried devices */
       return queryResult;
    }

    /**
     * Queries PPRC state for pairs given as volume IDs in one source LSS and one target LSS,
     * issuing the queries to either box. issueToSourceBox picks which box, LSS and IDs are used
     * for the configuration lookup, the commands, invokeCommand and the sense data, and whether
     * the options are {3} or empty. The relationships are still built source-to-target from the
     * source and target parameters. sourceSSID and targetSSID appear only in the entry log.
     */
    public RelationshipResult queryPPRCRelationships(
            boolean issueToSourceBox,
            String sourceBoxName,
            int sourceLogicalSubsystem,
            int sourceSSID,
            int[] sourceVolumeIDs,
            String targetBoxName,
            int targetLogicalSubsystem,
            int targetSSID,
            int[] targetVolumeIDs)  {
         /* Store the starting time stamp */
        long pairStart = System.currentTimeMillis();
        // sourceVolumeIDs sets the pair count, and targetVolumeIDs must be at least as long,
        // because both are read by index in the second pass on either side.
        int numRelationships = sourceVolumeIDs.length;
        // The id that ties this call's entry and exit log lines together.
        String queryID = HardwareLayer.createGUID();
        /* LOG ENTRY, LOG RELATIONSHIP INFORMATION */
        StringBuffer commandTrace = new StringBuffer("(")
                    .append(getHardwareClient().getHardwareLocation())
                    .append(") Command Information: issueToSource=")
                    .append(issueToSourceBox)
                    .append(", sourceBoxName=")
                    .append(sourceBoxName)
                    .append(", sourceLogicalSubsystem=")
                    .append(sourceLogicalSubsystem)
                    .append(", sourceSSID=")
                    .append(sourceSSID)
                    .append(", targetBoxName=")
                    .append(targetBoxName)
                    .append(", targetLogicalSubsystem=")
                    .append(targetLogicalSubsystem)
                    .append(", targetSSID=")
                    .append(targetSSID)
                    .append(", queryID=")
                    .append(queryID);
        // The entry trace lists the raw source and target IDs together with every side parameter.
        HWLog.log.entry(this, "queryPPRCRelationships(boolean,String,int,int,int[],"
                                                            + "String,int,int,int[])",
                commandTrace.append(", volumePairs=").toString()
                + buildQueryTraceString(sourceVolumeIDs, targetVolumeIDs));

        /* Pick the correct set of inputs depending on the issueToSourceBox */
        String issueBoxName = null;
        int issueLogicalSubsystem;
        int[] issueIDs = null;
        int[] options;
        // The three issue values and the options all come from the same side. For example, with
        // issueToSourceBox false, pair i is looked up and queried as targetVolumeIDs[i] in
        // targetLogicalSubsystem on targetBoxName, with empty options, yet it is still reported as
        // sourceVolumeIDs[i] -> targetVolumeIDs[i].
        if (issueToSourceBox) {
            /* Use the source ESS */
            issueBoxName = sourceBoxName;
            issueLogicalSubsystem = sourceLogicalSubsystem;
            issueIDs = sourceVolumeIDs;
            options = new int[]{3};
        } else {
            /* Use the target ESS */
            issueBoxName = targetBoxName;
            issueLogicalSubsystem = targetLogicalSubsystem;
            issueIDs = targetVolumeIDs;
            options = new int[0];
        }

        /* Create space for the query elements info set  */
        ESSMemoryMap esssmm = (ESSMemoryMap)getHardwareClient().getStateMonitor()
                                                               .getMemoryMap();
        // One configuration read serves every device-type lookup on the issue box.
        ESSConfig essBitmap = esssmm.getEssBitmap();
        RelationshipResult result = new RelationshipResult();
        // Per-pair arrays indexed like the query array.
        result.setTheResults(new RelationshipResult[numRelationships]);
        result.setTheRelationships(new Relationship[numRelationships]);

        // Create the queryArray, use the issue logical subsystem for the queries.
        PPRCQuery[] queryArray = new PPRCQuery[numRelationships];
        PPRCQuery curQuery = null;
        int deviceType;
        int deviceModifier;
        // First pass over the issue-side IDs, which is the target side when the target box is
        // queried.
        for (int i = 0; i < numRelationships; ++i) {
            // Do a config look-up for the device type and device modifier
            deviceType = ESSStateMonitor.getDeviceType(essBitmap,
                                                       issueBoxName,
                                                       issueLogicalSubsystem,
                                                       issueIDs[i]);
            // Is this a valid device type
            if (deviceType < 0) {
                // The volume was not found in the configuration
                ESSVolumeIdentification vID = new ESSVolumeIdentification(issueBoxName,
                                                                       issueLogicalSubsystem,
                                                                       issueIDs[i]);
                // IWNH1035E names the issue-side volume that was missing from the configuration,
                // together with the location.
                result.getTheResults()[i] = new RelationshipResult(
                                "IWNH1035E",
                                new String[]{vID.toString(),getHardwareClient().getHardwareLocation()});
                // Any per-pair failure raises the overall key.
                result.setMsgKey("IWNH1001E");
                HWLog.log.error(this, "queryPPRCRelationships(boolean,String,int,int,int[],"
                                                + "String,int,int,int[])",
                                result.getTheResults()[i].toString());
                queryArray[i] = null;
                continue;
            }
            else {
               // Is this a FB disk device
               deviceModifier = 0;
               // deviceModifier is reset for each volume and set to 1 only for fixed block.
               if (VolumeConfig.isDeviceTypeFixedBlock(deviceType)) {
                   deviceModifier = 1;
               }
            }

            // Create the query for the device ID
            try {
                // The query uses the issue LSS, which matches the LSS passed to invokeCommand
                // below, and the options chosen for that side.
                curQuery = new PPRCQuery(options,
                                              deviceModifier, // 0 = CKD, 1 = FB
                                              issueLogicalSubsystem,
                                              issueIDs[i]);
                queryArray[i] = curQuery;
            } catch (CommandCreationException cse) {
                // Query construction failed: IWNH1214E with no inserts and a null query slot.
                result.getTheResults()[i] =  new RelationshipResult("IWNH1214E",new String[0]);
                result.setMsgKey("IWNH1001E");
                HWLog.log.error(this, "queryPPRCRelationships(boolean,String,int,int,int[],"
                                                + "String,int,int,int[])",
                                result.getTheResults()[i].toString());
                queryArray[i] = null;
                continue;
            }
        }
        // Invoke the command(s)
        CCWReturn[] queryResultArray =
                                   apiClient.invokeCommand(issueLogicalSubsystem,
                                                           queryArray);
        // Second-pass references, reassigned for every pair.
        PPRCQueryResult CCWReturn;
        ESSContinuousRelationship contRelationship;
        ESSVolumeIdentification sVID;
        ESSVolumeIdentification tVID;
        // The per-pair trace, written only in the exit log.
        StringBuffer queryTrace = new StringBuffer("Relationships: ");
        for (int i = 0; i < numRelationships; ++i) {
            /* Reference the information once a CCW command and relationship has been constructed */
            sVID = new ESSVolumeIdentification(sourceBoxName,
                                            sourceLogicalSubsystem,
                                            sourceVolumeIDs[i]);
            // Unlike the other ID-based overload, the target identity uses targetBoxName.
            // buildPPRCRelationship therefore compares the secondary sequence number with the
            // target box's parsed name and the primary with the source box's.
            tVID = new ESSVolumeIdentification(targetBoxName,
                                            targetLogicalSubsystem,
                                            targetVolumeIDs[i]);
            /* Make sure the return is valid */
            if (queryResultArray[i] == null) {
                // The log names the issue-side ID, LSS and box, because that is what the query
                // addressed.
                HWLog.log.error(this, "queryPPRCRelationships(boolean,String,int,int,int[],"
                                                + "String,int,int,int[])",
                                new StringBuffer("The result was null for the CCW command at index ").append(i)
                                        .append(" for the volume ").append(issueIDs[i]).append(" on lss ").append(issueLogicalSubsystem).append(" on the box ")
                                        .append(issueBoxName).append(" at the location ")
                                        .append(getHardwareClient().getHardwareLocation()).toString());
                // There was a problem with the super framework, handle it
                if (result.getTheResults()[i] ==  null) {
                    // IWNH1215E only when the first pass left the slot empty, meaning the query
                    // was built but got no answer.
                    result.getTheResults()[i] = new RelationshipResult("IWNH1215E",
                                    new String[0]);
                    result.setMsgKey("IWNH1001E");
                }
                // A Defined continuous relationship keeps the slot non-null.
                result.getTheRelationships()[i] = new ESSContinuousRelationship(sVID,
                                                                               tVID,
                                                                               "Defined");
                // LOG VOLUME FAILURE QUERY FOR THIS SOURCE AND TARGET VOLUME
                HWLog.log.error(this, "queryPPRCRelationships(boolean,String,int,int,int[],"
                                                + "String,int,int,int[])",
                        new StringBuffer("[").append(i)
                                             .append("] Internal Query Failure for the Relationship ")
                                             .append(result.getTheRelationships()[i].toString())
                                             .append(": ")
                                             .append(result.getTheResults()[i].toString())
                                             .toString());
                queryTrace.append("[").append(i).append("] ")
                          .append(result.getTheRelationships()[i].toString())
                          .append(",");
                continue;
            }
            // Grab the result information
            CCWReturn = (PPRCQueryResult)queryResultArray[i];
            // A return code of zero is success; any other value takes the failure branch.
            int rc = CCWReturn.getReturnCode();
            // The fresh per-pair result replaces any earlier entry and records the code.
            result.getTheResults()[i] = new RelationshipResult();
            result.getTheResults()[i].setCommandReturnCode(rc);
            // Handle a return code appropriately
            if (rc != 0) {
                // There was a standard error, handle it
                byte[] sdaRaw = CCWReturn.getSenseData(issueIDs[i]);
                ((ESSHardwareClient)getHardwareClient()).setMessageKey(result.getTheResults()[i],
                        rc,
                        sVID.toString(),
                        sdaRaw);
                // Signal to the result that an error was detected
                result.setMsgKey("IWNH1001E");
                // The sense data is looked up by the ID actually queried, issueIDs[i], which is
                // the target ID when the target side is queried. The message key above is built
                // with the source identity.
                String sds = CCWReturn.getSenseDataString(issueIDs[i]);
                result.getTheResults()[i].setStringReturnCode(sds);
                result.getTheResults()[i].setByteArrayReturnInfo(sdaRaw);
                // Add the relationship to the result array
                result.getTheRelationships()[i] = new ESSContinuousRelationship(sVID,
                                                                                 tVID,
                                                                                 "Defined");
                // LOG RETURN CODE RESULT FAILURE
                HWLog.log.error(this, "queryPPRCRelationships(boolean,String,int,int,int[],"
                                                + "String,int,int,int[])",
                        new StringBuffer("[").append(i)
                                             .append("] Query Failure for the Relationship ")
                                             .append(result.getTheRelationships()[i].toString())
                                             .append(": ")
                                             .append(result.getTheResults()[i].toString())
                                             .append("; returnCode=")
                                             .append(rc)
                                             .append(", senseData=")
                                             .append(sds)
                                             .toString());
                // A failed return is traced with its Defined relationship.
                queryTrace.append("[").append(i).append("] ")
                          .append(result.getTheRelationships()[i].toString())
                          .append(",");
            } else {
                // Reset for each pair so no earlier relationship can be stored again.
                contRelationship = null;
                // All is well, build the relationship from the returned PPRC relationships
                try {
                    // The returned entries are matched against the source-to-target identities
                    // whichever box answered.
                    contRelationship = buildPPRCRelationship(CCWReturn.getRelationships(),
                                                                             sVID,
                                                                             tVID);
                } catch (HardwareException hwe) {
                    // A builder HardwareException keeps return code 0 and puts the exception's key
                    // and inserts on the per-pair result.
                    HWLog.log.debug(this, "queryPPRCRelationships(boolean,String,int,int,int[],"
                                                    + "String,int,int,int[]):buildexception",
                                    hwe.getMessage());
                    result.setMsgKey("IWNH1001E");
                    result.getTheResults()[i].setMsgKey(hwe.hwMessage());
                    result.getTheResults()[i].setInserts(hwe.messageInserts());
                } catch (Throwable th) {
                    HWLog.log.exception(this, "queryPPRCRelationships(boolean,String,int,int,int[],"
                                                    + "String,int,int,int[]):Throwable",
                                    th);
                    // Unlike the array-based PPRC overload, the IWNH1573E insert names the volume
                    // on the queried side, built from the issue box, LSS and ID.
                    result.setMsgKey("IWNH1001E");
                    result.getTheResults()[i].setMsgKey("IWNH1573E");
                    result.getTheResults()[i].setInserts(new String[]{getHardwareClient().getHardwareLocation(),
                                                                       new ESSVolumeIdentification(issueBoxName,
                                                                               issueLogicalSubsystem,
                                                                               issueIDs[i]).toString()});
                }

                // Fall back to a relationship in the defined state
                if (contRelationship == null) {
                    // Any pair without a built relationship is reported as Defined.
                    contRelationship = new ESSContinuousRelationship(sVID,
                            tVID,
                            "Defined");
                }
                // Add the relationship to the result array
                result.getTheRelationships()[i] = contRelationship;
                // The final relationship for each pair is traced.
                queryTrace.append("[").append(i).append("] ")
                          .append(contRelationship.toString())
                          .append(",");
            }
        }
        // If nothing is in error, leave the result array null
        if (result.getMsgKey().equals("IWNH1000I")) {
            // The per-pair results are dropped only when no branch raised the overall key away
            // from IWNH1000I.
            result.setTheResults(null);
        }
        /* Log the parsed result for the devices queried */
        long pairEnd = System.currentTimeMillis();
        // The exit log records the query id, the result, the elapsed milliseconds and the trace.
        HWLog.log.exit(this, "queryPPRCRelationships(boolean,String,int,int,int[],"
                                        + "String,int,int,int[])",
                        new StringBuffer("queryID=").append(queryID)
                                                    .append(", ")
                                                    .append(result.toString())
                                                    .append(", totalRuntime=")
                                                    .append((pairEnd - pairStart))
                                                    .append(", ")
                                                    .append(queryTrace.toString())
                                                    .toString());

        return result;
    }

    /**
     * Utility method to build a debug string for the query of relationships.  This
     * string prettyprints the: index, sourceVolumeID, and targetVolumeID, for a
     * query command.
     * @param sourceIDs - the source volumes
     * @param targetIDs - the target volumes
     * @return the completed string for the query
     */
    private static final String buildQueryTraceString(int[] sourceIDs,
                                                      int[] targetIDs) {
        // Produces one "[i]=source->target," entry per pair with decimal IDs. For source {5, 6}
        // and target {9, 10} it gives [0]=5->9,[1]=6->10, and targetIDs must be at least as long
        // as sourceIDs.
        int length = sourceIDs.length;
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < length; i++) {
            sb.append('[').append(i).append("]=").append(sourceIDs[i])
              .append("->").append(targetIDs[i]).append(',');
        }
        return sb.toString();
    }

    /**
     * Utility method to build a debug string for the query of relationships.  This
     * string prettyprints the: index, sourceVolumeID, and targetVolumeID, for a
     * query command.
     * @param sourceIDs - the source volumes
     * @param targetIDs - the target volumes
     * @return the completed string for the query
     */
    private static final String buildQueryTraceString(ESSVolumeIdentification[]  sourceIDs,
                                                      ESSVolumeIdentification[]  targetIDs) {
        // The source length drives the loop, and targetIDs is read at the same index.
        int length = sourceIDs.length;
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < length; i++) {
            // A null pair is logged as an error but still appended, with "null" standing for the
            // missing side, so the trace keeps one entry per index.
            if ((sourceIDs[i] != null) && (targetIDs[i] != null)) {
                sb.append('[').append(i).append("]=").append(sourceIDs[i].toString())
                  .append("->").append(targetIDs[i].toString()).append(',');
            } else {
                // Being static, the method logs under the literal class name rather than an
                // instance.
                HWLog.log.error("ESSPairStateProcessor", "buildQueryTraceString()",
                        "Pair is null for the relationship at index " + i + ": src=" + sourceIDs[i] + ": tgt=" + targetIDs[i]);
                sb.append('[').append(i).append("]=").append(sourceIDs[i]).append("->").append(targetIDs[i]).append(',');
            }
        }
        return sb.toString();
    }

    /**
     * This method returns a pprc continuous relationship for the passed
     * array of PPRCRelationship objects.
     * <p>
     * @param pprcRelationships - the array to parse for data packaging
     * @param passedSVID - the source volume of the relationship
     * @param passedTVID - the target volume of the relationship
     * @return a continuous relationship object for the passed array
     */
    private final ESSContinuousRelationship buildPPRCRelationship(
                                PPRCRelationship[] pprcRelationships,
                                ESSVolumeIdentification passedSVID,
                                ESSVolumeIdentification passedTVID)
                                                throws HardwareException {
        // A null array returns null at once. An empty array, or one with no fully matching entry,
        // also returns null, since pprcRelationship is set only on a match.
        if (pprcRelationships == null) {
            return null;
        }
        /* Parse the relationship array for device (src and tgt) data */
        ESSContinuousRelationship pprcRelationship = null;
        int relationshipCount = pprcRelationships.length;
        // Every entry is examined and a later match replaces an earlier one, so with several
        // matches the last one wins.
        for (int i = 0; i < relationshipCount; ++i) {
            /* Check for a null relationship */
            if (pprcRelationships[i] == null) {
                // A null entry is logged with the hardware location and skipped.
                HWLog.log.error(this, "buildPPRCRelationship(PPRCRelationship[]," +
                                                          "ESSVolumeIdentification," +
                                                          "ESSVolumeIdentification)",
                                new StringBuffer("(")
                                 .append(getHardwareClient().getHardwareLocation())
                                 .append(") Relationship is NULL from the result")
                                 .toString());
                continue;
            }
            /* Build the relationship only when the indices match */
            try {
                 // An entry matches only when all six fields agree. The primary and secondary CU
                 // sequence numbers must equal the names ESSStateMonitor.parseEssName derives from
                 // the source and target box names, and the primary and secondary LSS and volume
                 // must equal those of the passed identities.
                 if (!(pprcRelationships[i].getPrimaryCUSequenceNumber()
                                           .equals(ESSStateMonitor.parseEssName(passedSVID.getBoxName())))
                     || (pprcRelationships[i].getPrimaryLSS() != passedSVID.getLss())
                     || (pprcRelationships[i].getPrimaryVolume() != passedSVID.getVolumeID())
                     || !(pprcRelationships[i].getSecondaryCUSequenceNumber()
                                              .equals(ESSStateMonitor.parseEssName(passedTVID.getBoxName())))
                     || (pprcRelationships[i].getSecondaryLSS() != passedTVID.getLss())
                     || (pprcRelationships[i].getSecondaryVolume() != passedTVID.getVolumeID())) {
                        /* Debug trace, pprc relationship not equal */
                        if (HWLog.log.isDebug()) {
                            HWLog.log.debug(this, "buildPPRCRelationship(PPRCRelationship[]," +
                                                                       "ESSVolumeIdentification," +
                                                                       "ESSVolumeIdentification):" +
                                                                    "rel_check_not",
                                            new StringBuffer("(")
                                                    .append(getHardwareClient().getHardwareLocation())
                                                    .append(") PPRC relationship is not equal to a PPRC returned for ")
                                            .append(passedSVID.toString()).append(" -> ")
                                            .append(passedTVID.toString()).append(": ")
                                                    .append("srcEss=").append(pprcRelationships[i].getPrimaryCUSequenceNumber())
                                                    .append(", srcLss=0x").append(Integer.toHexString(pprcRelationships[i].getPrimaryLSS()))
                                                    .append(", srcVol=0x").append(Integer.toHexString(pprcRelationships[i].getPrimaryVolume()))
                                                    .append(", tgtEss=").append(pprcRelationships[i].getSecondaryCUSequenceNumber())
                                                    .append(", tgtLss=0x").append(Integer.toHexString(pprcRelationships[i].getSecondaryLSS()))
                                                    .append(", tgtVol=0x").append(Integer.toHexString(pprcRelationships[i].getSecondaryVolume()))
                                                    .toString());
                         }
                        /* Throw an exception if a returned sequence number is invalid */
                        checkHwResults(pprcRelationships[i].getPrimaryCUSequenceNumber(), passedSVID, passedTVID);
                        // A non-matching entry is not simply skipped. Both of its sequence numbers
                        // are validated first, and an invalid one ends the whole build with
                        // IWNH1573E, even if a later entry would have matched.
                        checkHwResults(pprcRelationships[i].getSecondaryCUSequenceNumber(), passedSVID, passedTVID);
                        continue;
                    }
            } catch (HardwareException hwe) {
                // A HardwareException from checkHwResults is caught here and rethrown as is, with
                // fillInStackTrace resetting its stack to this point. Without this catch, the
                // Throwable branch below would rewrap it as IWNH9999E.
                throw (HardwareException) hwe.fillInStackTrace();
            } catch (Throwable t) {
                /* Undifferentiated exception, this was unexpected */
                HWLog.log.exception(this, "buildPPRCRelationship(PPRCRelationship[]," +
                                                              "ESSVolumeIdentification," +
                                                              "ESSVolumeIdentification):" +
                                                           "rel_check",
                        t);
                // Any other failure while reading an entry is logged and rethrown as IWNH9999E
                // with no inserts and the original as cause.
                throw new HardwareException("IWNH9999E",
                                        new String[0],
                                        new StringBuffer("There was an unexpected error: ")
                                            .append(t.getMessage())
                                            .toString(),
                                        t);
            }
            /* Set the returned value, all others are based on instance state */
            pprcRelationship = new ESSContinuousRelationship(passedSVID,
                                                             passedTVID,
                                                             "Defined");
            // Each matched entry creates a new relationship that starts as Defined, so nothing
            // from an earlier match carries over. The out-of-sync track count is copied straight
            // across.
            pprcRelationship.setNumberOutOfSync(pprcRelationships[i].getOutofSyncTracks());
            /* Set the type */
            int type = pprcRelationships[i].getPPRCVolumeState();
            // The volume state picks the copy type and extra modes. For example, state 5 gives
            // copy type 2 with modes 11 and 17, while a value other than 0, 1, 4 or 5 leaves the
            // copy type and modes as constructed.
            if (type == 0) {
                pprcRelationship.setCopyType(3);
            } else if (type == 4) {
                pprcRelationship.setCopyType(2);
            } else if (type == 1) {
                pprcRelationship.setCopyType(2);
                pprcRelationship.addCopyMode(11);
            } else if (type == 5) {
                pprcRelationship.setCopyType(2);
                pprcRelationship.addCopyMode(11);
                pprcRelationship.addCopyMode(17);
            }

            /* Set the pair state */
            int copyState = pprcRelationships[i].getCopyState();
            // The copy state sets both side states and the pair state together, so they always
            // change as a set.
            switch (copyState) {
                case 0:
                    pprcRelationship.setSourceState(0);
                    pprcRelationship.setTargetState(0);
                    pprcRelationship.setPairState("Defined");
                    break;
                case 1:
                    pprcRelationship.setSourceState(1);
                    pprcRelationship.setTargetState(1);
                    pprcRelationship.setPairState("SYNCHRONIZING");
                    break;
                // Copy state 2 maps to side state 3 with DUPLEX. Side state 2 is used only by the
                // default branch.
                case 2:
                    pprcRelationship.setSourceState(3);
                    pprcRelationship.setTargetState(3);
                    pprcRelationship.setPairState("DUPLEX");
                    break;
                case 11:
                    String message = new StringBuffer("(")
                       .append(getHardwareClient().getHardwareLocation())
                       .append(") PPRC relationship was found to be in a state PPRCStates.STATE_VOLUME_NOT_PRESENT")
                       .toString();
                    HWLog.log.error(this, "buildPPRCRelationship(PPRCRelationship[]," +
                                                               "ESSVolumeIdentification," +
                                                               "ESSVolumeIdentification)",
                                     message);
                    // Copy state 11 logs and throws IWNH1043E with the source volume and the
                    // location, discarding any relationship built so far. The throw also ends the
                    // case, so there is no fall-through into default.
                    throw new HardwareException("IWNH1043E",
                                                new String[]{passedSVID.toString(), getHardwareClient().getHardwareLocation()},
                                                message);
                // Any other copy state, for example 7, is reported as SUSPENDED with side states
                // 2, and the raw copy state is kept as the state-change reason code.
                default:
                    pprcRelationship.setSourceState(2);
                    pprcRelationship.setTargetState(2);
                    pprcRelationship.setPairState("SUSPENDED");
                    pprcRelationship.setStateChangeReasonCode(copyState);
            }
        }
        /* Return the resulting relationship(s) */
        return pprcRelationship;
    }

    /**
     * Checks a sequence number returned by the hardware.
     * @param sequenceNumber - the sequence number to check; null, blank or all NUL values fail
     * @param sourceVID - the source volume, used for error message construction only
     * @param targetVID - the target volume, used for error message construction only
     * @throws HardwareException - if the sequence number is invalid
     */
    private final void checkHwResults(String sequenceNumber,
                                      ESSVolumeIdentification sourceVID,
                                      ESSVolumeIdentification targetVID)
                                           throws HardwareException {
        // zeroSeq is replaced by the decoded value below, and it is compared with the hardware's
        // sequence number.
        String zeroSeq = "";
        try {
            // Five zero bytes decoded with the cp037 code page.
            zeroSeq = new String(new byte[]{0,
                                            0,
                                            0,
                                            0,
                                            0},"cp037");
        } catch (Exception effe) {
            // A failed decode is only logged through the API Logger, and the check goes on with
            // zeroSeq's starting value.
            Logger.exception(this, "checkHwResults()", effe);
        }
        /* Check the sequence number, failing this state may be a bad command (incorrect CU path cmd) */
        if ((sequenceNumber == null)
            || (sequenceNumber.trim().length() == 0)
            || (zeroSeq.equals(sequenceNumber))) {
            // Three cases fail: null, a string that trims to nothing, or one exactly equal to
            // zeroSeq. The error is IWNH1573E with the location and the source volume as inserts;
            // the target appears only in the log text.
            throw new HardwareException("IWNH1573E",
                                        new String[]{getHardwareClient().getHardwareLocation(), sourceVID.toString()},
                                        new StringBuffer("(")
                                           .append(getHardwareClient().getHardwareLocation())
                                           .append(") The sequence number was invalid for the command issued")
                                           .append(" with ")
                                           .append(sourceVID.toString())
                                           .append(" -> ").append(targetVID.toString())
                                           .toString());
        }
    }
}
