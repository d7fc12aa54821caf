/*
 * Builds binary configuration replies for a storage system from the NI agent cache and its logical
 * configuration service, returning each as a ResponseDataHolder. Both request methods first wait,
 * in a bounded retry loop, until the cache is neither starting nor updating. Then they serialize
 * results field by field through IOTools into a BufferedOutputStream layered over a
 * ByteArrayOutputStream. Each failure closes both streams and returns a holder with status 93
 * (cache still busy) or 92 (any other failure) and a text message as its bytes. Subclasses supply
 * findEssInfo, which getConfigurationData uses to choose the storage unit whose LSS and volume
 * data are written.
 */
package com.ibm.ess.api.server.ds;

import com.ibm.ess.api.server.ConfigurationQueryHandler;
import com.ibm.ess.api.server.Logger;
import com.ibm.ess.api.tools.IOTools;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.agent.cache.NIAgentCache;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.commandagent.NICommandAgent;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.config.NIDataType;
import com.ibm.storage.ess.ni.option.config.NIDataType3380;
import com.ibm.storage.ess.ni.option.config.NIDataType3390;
import com.ibm.storage.ess.ni.option.config.NIDataType3390Extended;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock512;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Protected;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Unprotected;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Request handler base class whose subclasses differ only in how the storage unit identity is
 * located; both query methods are synchronized, so one instance serves a single request at a time,
 * including while it sleeps in a retry loop.
 */
abstract public class DsConfiguration extends ConfigurationQueryHandler {

    /**
     * Upper bound on retry attempts, used for both the cache-readiness wait and the command-agent
     * wait, so each wait lasts at most about ten three-second pauses.
     */
    protected static final int NUMBER_RETRIES_NICOMMANDAGENT_REF = 10;
    /**
     * Three seconds expressed in milliseconds, the same length of pause that the retry loops below
     * sleep for.
     */
    protected static final int WAIT_TIME_NICOMMANDAGENT_MILLI = 3000;

    /**
     * Highest LSS number scanned by getLssConfigurationData: agent type 2 gives 255, so 256 slots
     * are written; every other type gives 31, so 32 slots are written.
     */
    private static final int getMaxLSSNumber() {
        switch (NIAgentProperties.getAgentType()) {
        case 2:  return 255;
        case 4:  return 31;
        default: return 31;
       }
    }
 
    /**
     * Subclass hook returning the storage unit identity for the given agent and service; a thrown
     * exception or a null result makes getConfigurationData fail with status 92.
     */
    abstract protected NIESSID findEssInfo(NICommandAgent commandAgent, NILogicalConfigurationService serviceInterface)
        throws EssIdFinderException;

    /**
     * Writes one int per LSS number from 0 to getMaxLSSNumber(), so a slot's position equals its
     * LSS number; the slot holds that number when the LSS exists and is locally owned, otherwise
     * -1.
     */
    protected synchronized ResponseDataHolder getLssConfigurationData() {
        Logger.entry(this, "getLssConfigurationData()", "LSS Configuration request has been started");

        // muxBuffer wraps byteBuffer, so every write goes through the buffered layer and only
        // reaches byteBuffer once it is flushed.
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        BufferedOutputStream muxBuffer = new BufferedOutputStream(byteBuffer);

        // Read the shared cache reference once here; the loop update re-reads it on every pass so
        // a newly installed cache instance is picked up.
        NIAgentCache niCache = NIAgentCache.CACHE;

        int dataWaitCount;
        // Retries while the cache is starting or updating, at most
        // NUMBER_RETRIES_NICOMMANDAGENT_REF times, so the wait before giving up is about thirty
        // seconds.
        for (dataWaitCount = 0;
             (niCache.isStarting() || niCache.isUpdating()) && dataWaitCount < NUMBER_RETRIES_NICOMMANDAGENT_REF;
             dataWaitCount++, niCache = NIAgentCache.CACHE) {
            Logger.debug(this, "getConfigurationData()",
                         "NICache it still starting up or updating; trying again: starting=" +
                         niCache.isStarting() + ", updating=" + niCache.isUpdating());
            try {
                // An interrupt only ends this pause early; the loop still counts the attempt and
                // checks the cache again.
                Thread.sleep(3000L);
            } catch (InterruptedException interruptedException) {
                // retry
            }
        }

        // Checked again after the loop because leaving by the retry count means the cache may
        // still be busy.
        if (niCache.isStarting() || niCache.isUpdating()) {
            Logger.exit(this, "getLssConfigurationData()", "NICache it still initializing; fail request: " + "starting=" +
                                                           niCache.isStarting() + ", updating=" + niCache.isUpdating());
            closeOutputBuffers(byteBuffer, muxBuffer);
            // Status 93 separates this busy-cache case from the other failures, which all use 92.
            return new ResponseDataHolder(93,
                                          ("The ESS configuration is still initializing; try again later: " + "starting=" +
                                           niCache.isStarting() + ", updating=" + niCache.isUpdating()).getBytes());
        }

        Logger.debug(this, "getLssConfigurationData()", "niCache.isUpdating()=" + niCache.isUpdating());

        StringBuffer logStringBuffer = new StringBuffer();
        logStringBuffer.append("LSS: ");
        // For example, with agent type 4 the loop visits LSS 0x00 to 0x1F and writes 32 slots.
        int maxLSSNumber = getMaxLSSNumber();
        for (int i = 0; i <= maxLSSNumber; i++) {
            Logger.debug(this, "getLssConfigurationData()", 
                new StringBuffer().append("CHECK: lssNumber=0x").append(Integer.toHexString(i)
                ).append(", niCache.exists(i)=").append(niCache.exists(i)
                ).append(", niCache.isLocallyOwned(i)=").append(niCache.isLocallyOwned(i)
                    ).toString());
            // The condition reduces to exists and locally owned: if the LSS exists, the inner
            // alternative depends only on isLocallyOwned.
            if (niCache.exists(i) && (!niCache.exists(i) || niCache.isLocallyOwned(i))) {
                Logger.info(this, "getLssConfigurationData()", "lssNumber=0x" + Integer.toHexString(i));
                try {
                    // The LSS number itself is written and also collected into the summary logged
                    // on successful exit.
                    IOTools.writeIntToOutput(muxBuffer, i);
                    logStringBuffer.append(i).append(", ");
                } catch (IOException e) {
                    Logger.error(this, "getLssConfigurationData()",
                                 "IOException building result byte buffer: " + e.getMessage());
                    Logger.exception(this, "getLssConfigurationData()", e);
                    closeOutputBuffers(byteBuffer, muxBuffer);
                    // Any write failure abandons the partial buffer, so the caller never receives
                    // a truncated slot list.
                    return new ResponseDataHolder(92,
                                                  ((e.getClass().getName() + ": VALID: " + e.getMessage())).getBytes());
                }// catch (IOException e)
            } else {
                // The LSS does not exist or is not locally owned
                try {
                    // -1 keeps the slot filled, so the reader can still map each slot position to
                    // its LSS number.
                    IOTools.writeIntToOutput(muxBuffer, -1);
                } catch (IOException e) {
                    Logger.error(this, "getLssConfigurationData()",
                                 "IOException building result byte buffer: " + e.getMessage());
                    Logger.exception(this, "getLssConfigurationData()", e);
                    closeOutputBuffers(byteBuffer, muxBuffer);
                    return new ResponseDataHolder(92,
                                                  ((e.getClass().getName() + ": INVALID: " + e.getMessage())).getBytes());
                }// catch (IOException e)
            }
        }

        byte[] bytesToReturn;
        try {
            // Flush is required before toByteArray; without it, bytes still held in the buffered
            // layer would be missing from the result.
            muxBuffer.flush();
            bytesToReturn = byteBuffer.toByteArray();

        } catch (IOException e) {
            Logger.error(this, "getLssConfigurationData()",
                         "IOException flushing result byte buffer: " + e.getMessage());
            Logger.exception(this, "getLssConfigurationData()", e);
            // The finally block still runs after this return, so the streams are closed on the
            // flush failure path too.
            return new ResponseDataHolder(92,
                                          ((e.getClass().getName() + ": FLUSH: " + e.getMessage())).getBytes());

        } finally {
            closeOutputBuffers(byteBuffer, muxBuffer);
        }

        Logger.exit(this, "getLssConfigurationData()",
                    "LSS Configuration request has been completed successfully with: " + logStringBuffer.toString());
        // The holder constructor without a status code is the one used for every successful reply.
        return new ResponseDataHolder(bytesToReturn);
    }

    /**
     * Writes the unit header, then each LSS record followed by its volume records; any failure at
     * any step discards all output and returns status 92 with a message naming the step.
     */
    protected synchronized ResponseDataHolder getConfigurationData() {
        Logger.entry(this, "getConfigurationData()", "Configuration request has been started");

        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        BufferedOutputStream muxBuffer = new BufferedOutputStream(byteBuffer);

        // This time we have to get the ESS information, Vol information, and LSS info. This is the complex request
        NIAgentCache niCache = NIAgentCache.CACHE;
        // Same bounded cache-readiness wait as in getLssConfigurationData, re-reading the shared
        // cache reference on every pass.
        int dataWaitCount;
        for (dataWaitCount = 0;
             (niCache.isStarting() || niCache.isUpdating()) && dataWaitCount < NUMBER_RETRIES_NICOMMANDAGENT_REF;
             dataWaitCount++, niCache = NIAgentCache.CACHE) {
            Logger.debug(this, "getConfigurationData()",
                         "NICache it still starting up or updating; trying again: starting=" +
                         niCache.isStarting() + ", updating=" + niCache.isUpdating());
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException interruptedException) {
                // retry
            }
        }

        if (niCache.isStarting() || niCache.isUpdating()) {
            Logger.exit(this, "getConfigurationData()", "NICache it still initializing; fail request: " + "starting=" +
                                                        niCache.isStarting() + ", updating=" + niCache.isUpdating());
            closeOutputBuffers(byteBuffer, muxBuffer);
            return new ResponseDataHolder(93,
                                          ("The ESS configuration is still initializing; try again later: " + "starting=" +
                                           niCache.isStarting() + ", updating=" + niCache.isUpdating()).getBytes());
        }

        Logger.debug(this, "getConfigurationData()", "NICache running, load command agent");
        // The command agent is only looked up once the cache has finished starting or updating.
        NICommandAgent niCommandAgent = NIAgentCache.CACHE.getCommandAgent();

        // A null agent is retried up to NUMBER_RETRIES_NICOMMANDAGENT_REF times, three seconds
        // apart, re-reading it from the cache each time.
        for (dataWaitCount = 0;
             niCommandAgent == null && dataWaitCount < NUMBER_RETRIES_NICOMMANDAGENT_REF;
             dataWaitCount++, niCommandAgent = NIAgentCache.CACHE.getCommandAgent()) {
            Logger.debug(this, "getConfigurationData()", "The NI command agent reference was NULL; will try again");
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException interruptedException) {
                // retry
            }
        }

        if (niCommandAgent == null) {
            Logger.error(this, "getConfigurationData()", "The NI command agent reference was NULL; failing request");
            closeOutputBuffers(byteBuffer, muxBuffer);
            return new ResponseDataHolder(92,
                                          "NULL NICommandAgent Reference".getBytes());
        }

        // The service is looked up by class and cast; any exception raised during lookup or cast
        // becomes a 92 reply.
        NILogicalConfigurationService serviceInterface;
        try {
            // Note: this is the logical configuration service
            serviceInterface = (NILogicalConfigurationService)
			   niCommandAgent
			   .getServicesInterface()
			   .getServiceInterface(NILogicalConfigurationService.class);

        } catch (Exception e) {
            Logger.error(this, "getConfigurationData()",
                e.getClass().getName() + " obtaining the NI logical configuration service reference: " + e.getMessage());
            Logger.exception(this, "getConfigurationData()", e);
            closeOutputBuffers(byteBuffer, muxBuffer);
            return new ResponseDataHolder(92,
                                          (e.getClass().getName() + ": NILogicalConfigurationService: " + e.getMessage()).
                                          getBytes());

        }

        NIESSID essInfo = null;
        try {
            // The subclass decides which unit to report; its NIESSID drives every later query in
            // this method.
            essInfo = findEssInfo(niCommandAgent, serviceInterface);
        } catch (Exception e) {
            Logger.error(this, "getConfigurationData()",
                         "findEssInfo(..) had an exception: " + e.getMessage());
            Logger.exception(this, "getConfigurationData()", e);
            closeOutputBuffers(byteBuffer, muxBuffer);
            // String.valueOf turns a null exception message into the text null instead of
            // throwing.
            return new ResponseDataHolder(92, String.valueOf(e.getMessage()).getBytes());
        }

        if (essInfo == null) {
            Logger.error(this, "getConfigurationData()",
                         "The NIESSID object from findEssInfo(..) is NULL");
            closeOutputBuffers(byteBuffer, muxBuffer);
            return new ResponseDataHolder(92, "NULL NIESSID Object".getBytes());
        }

        // Model and WWNN are captured into locals because both are written to the output and then
        // logged again below.
        String modelReference = essInfo.getModel();
        long wwnReference = essInfo.getWWNN();
        try {
            // The header is written in a fixed order, a leading int 3 then sequence, WWNN, type
            // and model, and the reader has to consume it in the same order.
            IOTools.writeIntToOutput(muxBuffer, 3);
            IOTools.writeStringToOutput(muxBuffer, essInfo.getSequence());
            IOTools.writeLongToOutput(muxBuffer, wwnReference);
            IOTools.writeStringToOutput(muxBuffer, essInfo.getType());
            IOTools.writeStringToOutput(muxBuffer, modelReference);
        } catch (IOException e) {
            Logger.error(this, "getConfigurationData()",
                         "IOException building result byte buffer for ESS info: " + e.getMessage());
            Logger.exception(this, "getConfigurationData()", e);
            closeOutputBuffers(byteBuffer, muxBuffer);
            return new ResponseDataHolder(92,
                                          (e.getClass().getName() + ": " + e.getMessage()).getBytes());

        }

        // The sequence string serves as the unit name in all log messages that follow.
        String essName = essInfo.getSequence();
        Logger.debug(this, "getConfigurationData()",
                 "ESSName=" + essName +
                 ", machineWWNN=" + wwnReference +
                 ", machineType=" + essInfo.getType() +
                 ", machineModel=" + modelReference);

        NIConfigQueryResult rawLSSList;
        try {
            // Throwable is caught so that errors raised by the service, not only exceptions,
            // become a 92 reply instead of escaping the handler.
            rawLSSList = serviceInterface.getLogicalSubsystems(essInfo);
        } catch (Throwable e) {
            Logger.error(this, "getConfigurationData()",
                         e.getClass().getName() + " gathering LSS data from ESS: " + e.getMessage());
            Logger.exception(this, "getConfigurationData()", e);
            closeOutputBuffers(byteBuffer, muxBuffer);
            return new ResponseDataHolder(92,
                                          (e.getClass().getName() + ": LSSConfig: " + e.getMessage()).getBytes());
        }

        if (rawLSSList == null) {
            Logger.error(this, "getConfigurationData()", "The LSS data from ESS was NULL");
            closeOutputBuffers(byteBuffer, muxBuffer);
            return new ResponseDataHolder(92, "NULL LSS Results".getBytes());
        }
        List lssList = rawLSSList.getResourceList();

        if (lssList == null) {
            Logger.error(this, "getConfigurationData()", "The LSS list from ESS was NULL");
            closeOutputBuffers(byteBuffer, muxBuffer);
            return new ResponseDataHolder(92, "NULL LSS List".getBytes());
        }

        // The count is written before the records so the reader knows how many LSS entries follow.
        int numberLss = lssList.size();
        try {
            IOTools.writeIntToOutput(muxBuffer, numberLss);
        } catch (IOException e) {
            Logger.error(this, "getConfigurationData()",
                         "IOException building result byte buffer for the LSS results: " + e.getMessage());
            Logger.exception(this, "getConfigurationData()", e);
            closeOutputBuffers(byteBuffer, muxBuffer);
            return new ResponseDataHolder(92,
                                          (e.getClass().getName() + ": TotalLssNum: " + e.getMessage()).getBytes());

        }
        // Each LSS produces either a single -1 or a full record followed by its volume records; a
        // -1 entry has no volume records after it.
        for (int i = 0; i < numberLss; i++) {
            NILSS nilss = (NILSS) lssList.get(i);
            if (nilss == null) {
                // A missing LSS entry is sent as -1 (invalid)
                try {
                    IOTools.writeIntToOutput(muxBuffer, -1);
                } catch (IOException e) {
                    Logger.error(this, "getConfigurationData()",
                                 "IOException building result byte buffer: " + e.getMessage());
                    Logger.exception(this, "getConfigurationData()", e);
                    closeOutputBuffers(byteBuffer, muxBuffer);
                    return new ResponseDataHolder(92,
                                                  (e.getClass().getName() + ":INVALID_LSS: " + e.getMessage()).getBytes());
                }
            } else {
                // The LSS number and the SSID both come from the identifier and fill the first two
                // int fields of the record.
                NILSSID nilssID = (NILSSID) nilss.getID();
                int lssNumber = nilssID.getLSSNumber();
                int lssId = nilssID.getSSID();

                NIConfigQueryResult rawVolumeList;
                try {
                    // Volumes are queried per LSS, so one failing LSS discards the whole reply
                    // instead of being skipped.
                    rawVolumeList = serviceInterface.getVolumes(nilssID);
                } catch (Throwable e) {
                    Logger.error(this, "getConfigurationData()",
                                 e.getClass().getName() + " gathering Volume data from LSS 0x" + Integer.toHexString(lssNumber) + ": " + e.getMessage());
                    Logger.exception(this, "getConfigurationData()", e);
                    closeOutputBuffers(byteBuffer, muxBuffer);
                    return new ResponseDataHolder(92,
                                                  (e.getClass().getName() + ": VolumeConfig: " + e.getMessage()).getBytes());
                }
                if (rawVolumeList == null) {
                    Logger.error(this, "getConfigurationData()", "The Volume data from LSS 0x" + Integer.toHexString(lssNumber) + " was NULL");
                    closeOutputBuffers(byteBuffer, muxBuffer);
                    return new ResponseDataHolder(92, "NULL Volume Results".getBytes());
                }
                List volumeList = rawVolumeList.getResourceList();

                if (volumeList == null) {
                    Logger.error(this, "getConfigurationData()", "The LSS list from LSS 0x" + Integer.toHexString(lssNumber) + " was NULL");
                    closeOutputBuffers(byteBuffer, muxBuffer);
                    return new ResponseDataHolder(92, "NULL Volume List".getBytes());
                }
                int numberVols = volumeList.size();
		// A fixed value that fills the rank field of every LSS record and the rank shown in the
		// log.
		String essLss = "undefined";

                Logger.debug(this, "getConfigurationData()",
                             "ESSName=" + essName +
                             ", lssNumber=0x" + Integer.toHexString(lssNumber) +
                             ", ssid=0x" + Integer.toHexString(lssId) +
                             ", rank=" + essLss +
                             ", numberVols=" + numberVols);
                try {
                    // Record layout: LSS number, SSID, rank string and volume count, after which
                    // exactly numberVols volume records follow.
                    IOTools.writeIntToOutput(muxBuffer, lssNumber);
                    IOTools.writeIntToOutput(muxBuffer, lssId);
                    IOTools.writeStringToOutput(muxBuffer, essLss);
                    IOTools.writeIntToOutput(muxBuffer, numberVols);
                } catch (IOException e) {
                    Logger.error(this, "getConfigurationData()",
                                 "IOException building result byte buffer for LSS data: " + e.getMessage());
                    Logger.exception(this, "getConfigurationData()", e);
                    closeOutputBuffers(byteBuffer, muxBuffer);
                    return new ResponseDataHolder(92,
                                                  (e.getClass().getName() + ":LSSInfo: " + e.getMessage()).getBytes());
                }

                // Now add the volume list
                for (int j = 0; j < numberVols; j++) {
                    // The defaults below are written as they stand when the list entry is null, so
                    // a null entry still yields a full record with number -1, type -1, capacity -1
                    // and zero status bytes.
                    NIVolume niVolume = (NIVolume) volumeList.get(j);
                    int volNumber = -1;
                    String volSerial = "undefined";
                    // volLabel is not assigned from the volume, so every record carries undefined
                    // in the label field.
                    String volLabel = "undefined";
                    int volType = -1;
                    int volBase = 0; // 0 for standard, and 1 for alias.
                    int volStorageAllocation = 0; // 1 when the storage allocation method is 1
                    long capacity = -1;

                    if (niVolume != null) {
                        volNumber = ((NIVolumeID) niVolume.getID()).getVolNumber();
                        volSerial = niVolume.getSerialNumber();
                        capacity =  niVolume.getCapacity();

                        // Maps the data type class to a type code: 3380 gives 1, 3390 or 3390
                        // extended gives 2, 512-byte block gives 4, either 520-byte block variant
                        // gives 5, and anything else, including null, gives -1.
                        NIDataType dataType = niVolume.getDataType();
                        if (dataType instanceof NIDataType3380) {
                            volType = 1;

                        } else if (dataType instanceof NIDataType3390 ||
                                   dataType instanceof NIDataType3390Extended) {
                            volType = 2;

                        } else if (dataType instanceof NIDataTypeBlock512) {
                            volType = 4;

                        } else if (dataType instanceof NIDataTypeBlock520Protected ||
                                   dataType instanceof NIDataTypeBlock520Unprotected) {
                            volType = 5;

                        } else {
                            // Unknown data type
                            volType = -1;
                            // The volume is still written with type -1; the warning only records
                            // which data type class was not recognised.
                            Logger.warn(this, "getConfigurationData()", "Unknown volume type for the volume: ESSName=" + essName + ", lssNumber=0x" + Integer.toHexString(lssNumber) + ", ssid=0x" + Integer.toHexString(lssId) + ", volumeNumber=" + volNumber + ", volumeSerialNumber=" + volSerial + ", dataTypeClass=" + (dataType == null ? "null" : dataType.getClass().getName()));
                        }

                        // Alias volumes set the first status byte to 1; standard volumes keep 0.
                        if (niVolume.isAlias())
                             volBase = 1;

                        try {
                             // Only an allocation method equal to 1 sets the flag; any other
                             // value, or a failed call, leaves it at 0 and the volume is still
                             // written.
                             if (niVolume.getStorageAllocationMethod() == 1) 
                                  volStorageAllocation = 1;
                        } catch (NoSuchMethodError noMethodError) {
                             // Older NI library without getStorageAllocationMethod()
                        } catch (Throwable e) {
                             // Other failures from this call are logged but do not fail the
                             // request.
                             Logger.error(this, "getConfigurationData()", "Error calling getStorageAllocationMethod() in NIVolume: " + e.getMessage());
                             Logger.exception(this, "getConfigurationData()", e);
                        }

                    }
                    Logger.debug(this, "getConfigurationData()",
                                 "ESSName=" + essName +
                                 ", lssNumber=0x" + Integer.toHexString(lssNumber) +
                                 ", ssid=0x" + Integer.toHexString(lssId) +
                                 ", volumeNumber=" + volNumber +
                                 ", volumeSerialNumber=" + volSerial +
                                 ", volumeLabel=" + volLabel +
                                 ", volumeType=" + volType +
                                 ", volumeCapacity=" + capacity +
                                 ", volumeBase=" + volBase +
                                 ", volumeStorageAlloc=" + volStorageAllocation
                    );

                    try {
                        // Volume layout: number, serial, label, type code and capacity, then an
                        // 8-byte status block.
                        IOTools.writeIntToOutput(muxBuffer, volNumber);
                        IOTools.writeStringToOutput(muxBuffer, volSerial);
                        IOTools.writeStringToOutput(muxBuffer, volLabel);
                        IOTools.writeIntToOutput(muxBuffer, volType);
                        IOTools.writeLongToOutput(muxBuffer, capacity);

                        // The status block is always 8 bytes: base flag, allocation flag, then
                        // access, data and config state and the MTM value, each cast to its low 8
                        // bits; the last two bytes stay zero.
                        byte[] status = new byte[8];
                        status[0] = (byte) volBase; // Standard or Alias
                        status[1] = (byte) volStorageAllocation; // storage allocation flag
                        // For a null volume the four state bytes remain zero, so the block length
                        // does not change.
                        if (niVolume != null) {
                            status[2] = (byte) niVolume.getAccessState();
                            status[3] = (byte) niVolume.getDataState();
                            status[4] = (byte) niVolume.getConfigState();
                            status[5] = (byte) niVolume.getMTM(); 
                        }
                        muxBuffer.write(status);

                    } catch (IOException e) {
                        Logger.error(this, "getConfigurationData()",
                                     "IOException building Volume result byte buffer: " + e.getMessage());
                        Logger.exception(this, "getConfigurationData()", e);
                        closeOutputBuffers(byteBuffer, muxBuffer);
                        return new ResponseDataHolder(92,
                                                      (e.getClass().getName() + ":VolumeConfig: " + e.getMessage()).getBytes());

                    }
                }// for (int j = 0; j < numberVols; j++) {
            }
        }

        byte[] bytesToReturn;
        try {
            // As in getLssConfigurationData, the flush moves the buffered tail into byteBuffer
            // before the array is taken.
            muxBuffer.flush();
            bytesToReturn = byteBuffer.toByteArray();

        } catch (IOException e) {
            Logger.error(this, "getConfigurationData()",
                         "IOException flushing result byte buffer: " + e.getMessage());
            Logger.exception(this, "getConfigurationData()", e);
            return new ResponseDataHolder(92,
                                          (e.getClass().getName() + ": " + e.getMessage()).getBytes());

        } finally {
            // Runs on both the success and the flush-failure path, so the streams are closed
            // before either return completes.
            closeOutputBuffers(byteBuffer, muxBuffer);
        }

        Logger.exit(this, "getConfigurationData()", "Configuration request has been completed successfully");
        // The returned bytes contain the header, the LSS count, and every LSS and volume record in
        // the order written above.
        return new ResponseDataHolder(bytesToReturn);
    }

}
