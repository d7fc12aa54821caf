/*
 * Sends CCW commands for CKD devices through a native pipe (pipeCCW, loaded at class
 * initialisation) and uses the inherited socket path for everything else. sendCCWCommand chooses
 * the route. It falls back to the superclass when z/OS use is off, the command is a configuration
 * query, there is no configuration, the LSS is not CKD, or the native send fails. On the native
 * path it packs a length-prefixed, 4-byte-aligned buffer, sends it as zCommand 1, and registers
 * the command in zosOutstandingCommandIds and commandResultsMap. Once a second, ZOSstatusMonitor
 * sends zCommand 2 with the outstanding IDs and passes the reply to ZOSResultsProcessor, which
 * queues the packets. ZOSResultsProcessor then completes each CCW's ZOSCCWResult and removes
 * finished commands from both maps, always locking zosOutstandingCommandIds before
 * commandResultsMap.
 */
package com.ibm.ess.api.client;

import com.ibm.ess.api.config.ESSConfig;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * This class extends the Socket communication handler, but is able to natively communicate
 * with CKD Devices through a Z/OS addressspace.
 */
final class ZOSSocketCommunicationHandler extends SocketCommunicationHandler { 
    /**
     * Per-instance switch checked at the start of sendCCWCommand. SendzOSCommand clears it when
     * the native pipe reports an error, so later commands on this handler go through the socket
     * path.
     */
    private boolean useZOS = true;
    /**
     * Shared by every instance. It is cleared when the native library fails to load for any reason
     * other than already being loaded in another classloader, or when pipeCCW cannot be linked at
     * call time. setUseZOSGlobally can also change it.
     */
    private static boolean useZOSGlobally = true;
    public static final String Z_OS_VERSION_NAME = "z/OS";
    
    /**
     * Holds a flag, guarded by its own monitor, that records whether System.loadLibrary succeeded,
     * so the static initialiser loads the library at most once per class.
     */
    private static final class ZOSLibraryLoadedLock {
        
        private boolean hasLibraryLoaded = false;
        
        synchronized boolean isLibraryLoaded() {
            return this.hasLibraryLoaded;
        }
        
        synchronized void setLibraryLoad(boolean hasLibraryLoaded) {
            this.hasLibraryLoaded = hasLibraryLoaded;
        }
        
    }
    
    /**
     * One static instance serves both as the lock taken around the load and as the holder of the
     * loaded flag.
     */
    private final static ZOSLibraryLoadedLock loadLibraryLock = new ZOSLibraryLoadedLock();
    static {
        Logger.info("ZOS_SocketCommunicationHandler", "<static-init>", "entry");
        
        // An UnsatisfiedLinkError from the load is caught here so that class initialisation still
        // completes and the handler can fall back to sockets.
        try {
            synchronized(loadLibraryLock) {
                if (!loadLibraryLock.isLibraryLoaded()) {
                    Logger.info("ZOS_SocketCommunicationHandler", "<static-init>", "before Loading ANTKCCWP");
                    System.loadLibrary("ANTKCCWP");
                    loadLibraryLock.setLibraryLoad(true);
                    Logger.info("ZOS_SocketCommunicationHandler", "<static-init>", "Loaded ANTKCCWP successfully");
                }
            }
        } catch (UnsatisfiedLinkError e) {
            Logger.exception("ZOS_SocketCommunicationHandler", "<static-init>", e);
            // A library already loaded by another classloader is treated as usable, so
            // useZOSGlobally stays true. Any other link failure turns native use off for all
            // instances.
            if (e.getMessage().matches(".*already loaded in another classloader.*")) {
                Logger.info("ZOS_SocketCommunicationHandler", "<static-init>", "Can recover from exception");
            } else {
                useZOSGlobally = false;
            }
            Logger.info("ZOS_SocketCommunicationHandler", "<static-init>", "ERROR Loading ANTKCCWP");
        }
        
        Logger.info("ZOS_SocketCommunicationHandler", "<static-init>", "exit");
    }
    
    /**
     * Native Methods
     */
    private native void pipeCCW(int zCommand, int l, byte[] zBuf);
    
    
    /**
     * This field is static, so each new handler replaces the routine stored by the previous one.
     */
    private static ZOSInitRoutine zosInitRoutine;
    /**
     * Consumer thread that turns native status replies into per-CCW completions. It is started in
     * the constructor and stopped by specificCloseClient.
     */
    private final ZOSResultsProcessor zosResultsProcessor;
    /**
     * Polling thread that asks the native side about outstanding commands and feeds each reply to
     * zosResultsProcessor.
     */
    private final ZOSstatusMonitor zosstatusMonitor;
    /**
     * Refreshed from testGetEssConfig on every native-path command. When it is null,
     * sendCCWCommand sends through the superclass instead.
     */
    private ESSConfig mEssConfig = null;
    String  mSequenceNumber = null;
    
    /** Command ID, CommandInformation object */
    private Map zosOutstandingCommandIds;
    
    /** LSS Number, isCKD Boolean object */
    private Map isCkd;

    /**
     * Constructor that mimics the Super class constructor and creates a new Socket Communication handler 
     * for the Extended Class of this Handler in the scope of Z/OS support.
     */
    public ZOSSocketCommunicationHandler(String serverName, 
                                         int port, 
                                         String username, 
                                         String key, 
                                         boolean useSSL, 
                                         boolean verifyCertificate, 
                                         EventHandler eventHandler, 
                                         ESSAPIClient apiClient,
                                         final int readSocketTimeoutInMS,
                                         final int retryMax,
                                         final boolean keepAlive,
                                         final boolean autoReconnect) 
                       throws ClientCreationException {
        
        super(serverName, port, username, key, useSSL, verifyCertificate, eventHandler, apiClient, readSocketTimeoutInMS, retryMax, keepAlive, autoReconnect);
        
        Logger.info(this, "Constructor", "entry");
        
        // All three maps must exist before the two threads start below, because both threads read
        // zosOutstandingCommandIds and commandResultsMap straight away.
        this.zosOutstandingCommandIds = new Hashtable();
        this.commandResultsMap        = new Hashtable();
        this.isCkd                    = new Hashtable();
        
        // The static routine is assigned after super() has finished, so it receives a fully
        // constructed socket handler.
        ZOSSocketCommunicationHandler.zosInitRoutine = ZOSInitRoutine.getInitRoutine(this);

        // The results processor starts before the status monitor, because the monitor hands every
        // successful reply to the processor's convertReturnInfo.
        this.zosResultsProcessor = new ZOSResultsProcessor(this, this);
        this.zosResultsProcessor.start();
        
        // The handler is passed as both the outer handler and the communication handler; only the
        // outer handler is used for sending and for reaching the maps.
        this.zosstatusMonitor = new ZOSstatusMonitor(this, this.zosResultsProcessor, this);
        this.zosstatusMonitor.start();
        
        Logger.info(this, "Constructor", "exit");
     }
    
     
    /**
     * This method has the same signature of the send command method that the super class has, but handles 
     * processing that allows the same interface to send Z/OS commands and pass them onto the implemented
     * Z/OS Application.  If the command is not relevant for this method, 
     * {@link SocketCommunicationHandler#sendCCWCommand} is called.
     */
    protected synchronized int sendCCWCommand(final CommandInformation commandInfo,
                                              final CCWBuffer          ccwBuffer,
                                              final boolean            verifyLss) {
        StringBuffer sb = new StringBuffer("");
        sb.append("entry useZOS=").append(this.useZOS);
        sb.append(", useZOSGlobally = ").append(ZOSSocketCommunicationHandler.useZOSGlobally);
        sb.append(", verifyLss = ").append(verifyLss);
        Logger.info(this, "sendCCWCommand", sb.toString());
        
        // When either switch is off, the command goes straight to the socket path before the LSS
        // ownership check below runs.
        if (!this.useZOS || !ZOSSocketCommunicationHandler.useZOSGlobally) {
            Logger.info(this, "sendCCWCommand", "ZOS is off - defferring to super");
            int retVal = super.sendCCWCommand(commandInfo, ccwBuffer, verifyLss);
            Logger.info(this, "sendCCWCommand", "exit retVal = "+retVal);
            return retVal;
        }
        
        
        // When ownership of the LSS cannot be confirmed for this cluster, 141 is returned and
        // nothing is sent on either path.
        if (verifyLss) {
            if (!this.apiClient.checkClusterLssOwnership(this, ccwBuffer.getLSSNumber())) {
                Logger.info(this, "sendCCWCommand", "exit retVal = 141");
                return 141;
            }
        }
                
        int retVal = 0;        
        // Start time for the runtime figures written to the success and failure logs.
        long startTime   = System.currentTimeMillis();
        int commandID  = commandInfo.getCommandID();
        byte[] ccwBufferByte = ccwBuffer.getCCWCommandBuffer();
        int[]  ccwBufferInt = ByteArrayConverter.buildIntArrayFromByteArray(ccwBufferByte);
        
        StringBuffer infoMSG = new StringBuffer("");
        infoMSG.append("Class of CCWBuffer ").append(ccwBuffer.getClass().getName());
        infoMSG.append(", ccw type = ").append(ccwBuffer.getCCWType());
        infoMSG.append(", commandId = ").append(commandID);
        infoMSG.append(", Number CCWS = ").append(ccwBuffer.getNumberCCWs());
        infoMSG.append(", Buffer total size = ").append(ccwBuffer.getCCWBufferTotalSize());
        infoMSG.append(", Buffer actual size = ").append(ccwBuffer.getCCWBufferActualSize());
        infoMSG.append(", LSS Number = ").append(ccwBuffer.getLSSNumber());
        
        Logger.info(this, "sendCCWCommand", infoMSG.toString());
        
        // ccw type 10 is the ESS configuration query
        if(ccwBuffer.getCCWType() == 10){
            Logger.info(this, "sendCCWCommand", "ess config query --- defering to super");
            retVal = super.sendCCWCommand(commandInfo, ccwBuffer,verifyLss);
            Logger.info(this, "sendCCWCommand", "exit, retVal = retVal");
            return retVal;
        }
        
        // Element 0 of the packet selects the route. Only a value of 1 takes the native path; any
        // other value is handed to the superclass in the else branch.
        int[] commandPacket = setupCommandInfoPacket(commandInfo, ccwBuffer);
                 
        try {
            if (commandPacket[0] == 1) {
                int deviceType = -1;
                boolean isZDevice = false;
                // A missing configuration means the LSS cannot be examined, so the command goes to
                // the socket path.
                this.mEssConfig = this.testGetEssConfig();
                
                if (this.mEssConfig == null) {
                    retVal = super.sendCCWCommand(commandInfo, ccwBuffer, verifyLss);
                    Logger.info(this, "sendCCWCommand", "exit retVal = "+retVal);
                    return retVal;
                }
                
                // isCKD may call the native pipe. It throws only when the pipe reports rc 910. In
                // that case the command is completed as a failure with result code 999 and empty
                // data, and retVal, still 0, is returned.
                try {
                    if (isCKD(ccwBuffer)) {
                        isZDevice=true;
                    }
                    
                } catch (ZOSCCWPipeException zose) {
                    commandInfo.setResultData(999, new byte[0]);
                    this.completeCommandAsFailure(commandID);
                    Logger.info(this, "sendCCWCommand", "exit retVal = "+retVal);
                    return retVal;
                }
                
                // The device type is read only for logging. The routing decision rests solely on
                // isZDevice.
                if(this.mEssConfig.getLss(ccwBuffer.getLSSNumber())!=null) {
                    deviceType = this.mEssConfig.getLss(ccwBuffer.getLSSNumber()).getDeviceType();
                    Logger.info(this, "sendCCWCommand", "Actual Device Type = "+deviceType);
                }
                
                Logger.info(this, "sendCCWCommand", "is ZDevice = "+isZDevice);
                
                // Non-CKD LSSs are handled entirely by the socket path and are never registered in
                // the outstanding maps.
                if (!isZDevice) {
                    Logger.info(this, "sendCCWCommand", "Not CKD defferring to super");
                    retVal = super.sendCCWCommand(commandInfo, ccwBuffer, verifyLss);
                    Logger.info(this, "sendCCWCommand", "exit retVal = "+retVal);
                    return retVal;
                }
                
                Logger.info(this, "sendCCWCommand", "is ckd device");
                
                byte []  bSequence = null;
                String    cp1047 = "Cp1047";
                
                // The sequence number is converted to EBCDIC (code page 1047) before being placed
                // in the native buffer. If that code page is unavailable, the command is sent
                // through the superclass.
                try {
                    bSequence = getSequenceNumber().getBytes(cp1047);   
                } catch (UnsupportedEncodingException uee) {
                    Logger.error(this,"isCKD", "Ebcdic character set not supported - deferring to super");
                     retVal = super.sendCCWCommand(commandInfo, ccwBuffer, verifyLss);
                     Logger.info(this, "sendCCWCommand", "exit retVal = "+retVal);
                     return retVal;
                }
                // The sequence area is padded to a multiple of 4, for example 6 bytes become 8.
                // The sequence bytes sit at the right end of that area.
                int sequenceSize = this.adjBuffer(bSequence.length);
               
                //bLength of sequence Number
                byte[] bsequenceLength = ByteArrayConverter.buildByteArrayFromInteger(sequenceSize);
                // Both sequence headers carry the padded size. The other three sections store the
                // padded and actual lengths separately.
                byte[] esequenceLength = ByteArrayConverter.buildByteArrayFromInteger(sequenceSize);
                
                // The int packet from setupCommandInfoPacket is turned into bytes so it can be
                // embedded as the second section of the buffer.
                byte[] commandInfoArray = ByteArrayConverter.buildByteArrayFromIntArray(commandPacket);
                int commandInfoLength = commandInfoArray.length;
                
                int commandInfoSize  = adjBuffer(commandInfoLength);
                
                // For the command-info section, the b header holds the actual length and the e
                // header holds the padded length. The e header is written first below.
                byte[] bcommandInfoLength = ByteArrayConverter.buildByteArrayFromInteger(commandInfoLength);
                byte[] ecommandInfoLength = ByteArrayConverter.buildByteArrayFromInteger(commandInfoSize);
                
                byte[] identifierBuffer = ccwBuffer.getCCWIdentifierBuffer();
                
                int idBufferLength = identifierBuffer.length;
                int idBufferTotalLength = adjBuffer(idBufferLength);
                
                byte[] bIdentifierBufferLength = ByteArrayConverter.buildByteArrayFromInteger(idBufferLength);
                // The identifier section also writes the padded length (e) before the actual
                // length (b).
                byte[] eIdentifierBufferLength = ByteArrayConverter.buildByteArrayFromInteger(idBufferTotalLength);
                
                int ccwBufferLength = ccwBufferByte.length;                
                int ccwBufferTotalLength = adjBuffer(ccwBufferLength);
                
                // The names are swapped here: b holds the padded CCW length and e the actual one.
                // b is still written first, so every section keeps the order padded length, actual
                // length.
                byte[] bccwBufferLength = ByteArrayConverter.buildByteArrayFromInteger(ccwBufferTotalLength);
                byte[] eccwBufferLength = ByteArrayConverter.buildByteArrayFromInteger(ccwBufferLength);
             
                int l=0;
                
                // The buffer has four sections: sequence, command info, identifier and CCW data,
                // each with two headers and a data area padded to 4. With 4-byte headers, a 6-byte
                // sequence, 20-byte info, 10-byte identifier and 16-byte CCW give 32 + 8 + 20 + 12
                // + 16 = 88 bytes.
                byte[] zCmdBuffer = new byte[bsequenceLength.length + 
                                         esequenceLength.length + 
                                         sequenceSize + 
                                         bcommandInfoLength.length + 
                                         ecommandInfoLength.length + 
                                         commandInfoSize + 
                                         bIdentifierBufferLength.length + 
                                         eIdentifierBufferLength.length + 
                                         idBufferTotalLength + 
                                         bccwBufferLength.length + 
                                         eccwBufferLength.length + 
                                         ccwBufferTotalLength];
            
                // Every padding byte must be zero, because the data copies below skip over the pad
                // regions without writing them.
                for (int k = 0;k<zCmdBuffer.length;k++)
                    zCmdBuffer[k] = 0;
                
                // l is the running write offset. Each copy is followed by an advance of the same
                // number of bytes, so the sections stay contiguous.
                System.arraycopy(bsequenceLength, 0, zCmdBuffer, l, bsequenceLength.length);
                l += bsequenceLength.length;
                
                System.arraycopy(esequenceLength, 0, zCmdBuffer, l, esequenceLength.length);
                l += esequenceLength.length;
                
                // the sequence number is right-aligned within its padded area
                l += (sequenceSize - bSequence.length);
                // With 6 sequence bytes in an 8-byte area, the offset first skips 2 zero bytes, so
                // the sequence ends exactly at the area boundary.
                System.arraycopy(bSequence, 0, zCmdBuffer, l, bSequence.length);
                l += bSequence.length;
                
                System.arraycopy(ecommandInfoLength,0,zCmdBuffer,l,ecommandInfoLength.length);
                l += ecommandInfoLength.length;
                
                System.arraycopy(bcommandInfoLength, 0, zCmdBuffer, l, bcommandInfoLength.length);
                l += bcommandInfoLength.length;
                
                System.arraycopy(commandInfoArray, 0, zCmdBuffer, l, commandInfoLength);
                // The offset moves by the padded size, not the copied length, which leaves the
                // trailing zero pad between sections.
                l += commandInfoSize;               
                
                System.arraycopy(eIdentifierBufferLength,0,zCmdBuffer,l,eIdentifierBufferLength.length);
                l += eIdentifierBufferLength.length;

                System.arraycopy(bIdentifierBufferLength,0,zCmdBuffer,l,bIdentifierBufferLength.length);
                l += bIdentifierBufferLength.length;
                
                System.arraycopy(identifierBuffer,0,zCmdBuffer,l,idBufferLength);
                // The same pad skip applies to the identifier. A 10-byte identifier advances the
                // offset by 12.
                l += idBufferTotalLength;
                
                System.arraycopy(bccwBufferLength,0,zCmdBuffer,l,bccwBufferLength.length);
                l += bccwBufferLength.length;
                
                System.arraycopy(eccwBufferLength,0,zCmdBuffer,l,eccwBufferLength.length);
                l += eccwBufferLength.length;
                
                // This is the last section, so the offset is not advanced afterwards. The trailing
                // pad inside ccwBufferTotalLength stays zero.
                System.arraycopy(ccwBufferByte,0,zCmdBuffer,l,ccwBufferLength);
                
                
                traceStr("zCmdBuffer = ");
                traceit(zCmdBuffer.length,zCmdBuffer);
               
                traceStr("Invoke zCommandCCW  pipeCCW");
                
                int zCommand = 1; // zCommand = 1 is Send CCW command
                traceStr(" zCommandSendCCW = " + zCommand);
                // A non-zero result is -1 for a link failure, -3 for any other throwable, or the
                // pipe's return code. In the pipe-code case useZOS has also been cleared, so later
                // commands skip the native path.
                if (SendzOSCommand(zCommand,zCmdBuffer.length,zCmdBuffer) != 0) {
                    Logger.info(this, "sendCCWCommand", "ZOS Error occurred - defferring to super");
                    retVal = super.sendCCWCommand(commandInfo, ccwBuffer,verifyLss);
                    Logger.info(this, "sendCCWCommand", "exit retVal = "+retVal);
                    return retVal;
                }

                /*
                 * Add the command to the list of outstanding commands and complete
                 * the preparation.
                 */
                synchronized(this.zosOutstandingCommandIds) {
                    // The command is registered only after a successful native send. From the next
                    // poll onward the status monitor includes its ID in status requests.
                    this.zosOutstandingCommandIds.put(new Integer(commandID), commandInfo);
                }
                synchronized(this.commandResultsMap) {
                    // One slot is reserved per CCW. The result completes only after a report has
                    // arrived for each sequence number from 1 to getNumberCCWs().
                    ZOSCCWResult zosCCWResult = new ZOSCCWResult(ccwBuffer.getNumberCCWs(), commandInfo);
                    this.commandResultsMap.put(new Integer(commandID), zosCCWResult);
                }
            } else {
                Logger.info(this, "sendCCWCommand()","Not a command & not a query");
                int tempRetVal = super.sendCCWCommand(commandInfo, ccwBuffer, verifyLss);
                Logger.info(this, "sendCCWCommand", "exit retVal = "+tempRetVal);
                return tempRetVal;
            }
        } catch (Throwable t) {
            Logger.exception(this, "sendCCWCommand(CommandInformation,CCWBuffer)", t);
            Logger.error(this, "sendCCWCommand(CommandInformation,CCWBuffer)",
                         "[" + this.getServerString() + "|cmdID=" + commandID +
                         "] Command has failed to send due to an internal error: runtime=" + 
                         (System.currentTimeMillis() - startTime));
            Logger.info(this, "sendCCWCommand", "exit retVal = -999");
            return -999;
        }
        
        Logger.info(this, "sendCCWCommand(CommandInformation,CCWBuffer)",
                    "[" + this.getServerString() + "|cmdID=" + commandID + 
                    "] Command has been sent successfully: runtime=" + 
                    (System.currentTimeMillis() - startTime));
        Logger.info(this, "sendCCWCommand", "exit retVal = 0");
        return 0;
    }
    
    /**
     * Answers whether the command's LSS is CKD and caches the answer per LSS number, so the native
     * query (zCommand 3) runs at most once per LSS unless it throws. The buffer is laid out as:
     * padded CCW length, actual CCW length, padded sequence size twice, the CCW data padded to 4,
     * then the right-aligned EBCDIC sequence. The native reply replaces the buffer's first 4 bytes
     * with a return code. A code of 0 means true. A code of 910 throws and is not cached. Any
     * other code, including 901, caches false.
     */
    private boolean isCKD(final CCWBuffer ccwBuffer) throws ZOSCCWPipeException {
        boolean retVal = false;
        
        // The cache key is the LSS number boxed as an Integer, so every command to the same LSS
        // reuses the first answer.
        Object isCkdObj = this.isCkd.get(new Integer(ccwBuffer.getLSSNumber()));
        
        if (isCkdObj != null && isCkdObj instanceof Boolean) {
            boolean returnValue = ((Boolean)isCkdObj).booleanValue();
            Logger.info(this, "isCKD", "Exitting, return value = "+returnValue);
            return returnValue;
        }
        
       
        byte[]  ccwBufferByte = ccwBuffer.getCCWCommandBuffer();        
        byte[]  bSequence  = null;
        String  cp1047     = "Cp1047";
        int     compSize = 0;
        int     sequenceSize = 0;
        byte[]  bCommandType = null;
        byte[]  bSequenceLength = null;
        byte[]  eSequenceLength = null;
        byte[]  bcompSize = null;
        byte[]  compBuffer = null;
        int     l=0;
        byte[]  zCmdBuffer = null;
        int     zCommand = 3;
        
        try {
            // When the encoding is missing, false is returned without caching. The caller then
            // uses the socket path, and the query is retried on the next command.
            bSequence = getSequenceNumber().getBytes(cp1047);
        } catch (UnsupportedEncodingException uee) {
            Logger.error(this,"isCKD", "Ebcdic character set not supported");
            return false;
        }
        
        compSize = adjBuffer(ccwBufferByte.length);
        sequenceSize = adjBuffer(bSequence.length);
        
        // Despite its name, this first header holds the padded CCW length, not a command type.
        bCommandType = ByteArrayConverter.buildByteArrayFromInteger(compSize);
        bSequenceLength = ByteArrayConverter.buildByteArrayFromInteger(sequenceSize);
        eSequenceLength = ByteArrayConverter.buildByteArrayFromInteger(sequenceSize);
        
        bcompSize = ByteArrayConverter.buildByteArrayFromInteger(ccwBufferByte.length);
        
        compBuffer = new byte[bCommandType.length +  
                              bcompSize.length + 
                              bSequenceLength.length + 
                              eSequenceLength.length +
                              compSize +
                              sequenceSize];
        
        int bufLen = compBuffer.length;
        
        for (int k = 0;k<bufLen;k++)
            compBuffer[k] = 0;
        

        System.arraycopy(bCommandType,0,compBuffer,l,bCommandType.length);
        l += bCommandType.length;
        
        System.arraycopy(bcompSize,0,compBuffer,l,bcompSize.length);
        l += bcompSize.length;
        
        System.arraycopy(bSequenceLength,0,compBuffer,l, bSequenceLength.length);
        l += bSequenceLength.length;
        
        System.arraycopy(eSequenceLength,0,compBuffer,l, eSequenceLength.length);
        l += eSequenceLength.length;
        
        // The CCW data is written without advancing the offset. The next line skips the whole
        // padded CCW area plus the sequence's left padding in one step.
        System.arraycopy(ccwBufferByte,0,compBuffer,l,ccwBufferByte.length);
        // the sequence number is right-aligned within its padded area
        l += compSize + (sequenceSize-bSequence.length);
        
        System.arraycopy(bSequence,0,compBuffer,l,bSequence.length);
        
        zCmdBuffer = compBuffer;
        
        // The result of SendzOSCommand is not checked here. The decision below rests only on the
        // first 4 bytes of the buffer after the call.
        SendzOSCommand(zCommand,zCmdBuffer.length,zCmdBuffer);
        /*
         * Parse out the zCmdBuffer to retrieve the return status code.
         */
        byte[] rcArea = new byte[4];
        System.arraycopy(zCmdBuffer,0,rcArea,0,rcArea.length);
        int rc = ByteArrayConverter.getIntegerFromByteArray(rcArea);
        
        // A code of 0 yields true and 901 yields false. Any other code except 910 leaves retVal
        // false, and that false is cached for the LSS.
        if (rc == 0 || rc == 901) {
            retVal = true;
            if (rc == 901) {
                retVal = false;
            }
        } else if (rc == 910) {
            throw new ZOSCCWPipeException(this,910);
        }
        
        this.isCkd.put(new Integer(ccwBuffer.getLSSNumber()), new Boolean(retVal));
        
        Logger.info(this, "isCKD", "RC = "+rc);
        Logger.info(this, "isCKD", "Exitting, return value = "+retVal);
        return retVal;
    }

    /**
     * Passes the buffer to the native pipe, which may write its reply into the same array, then
     * checks the reply through getRc. It returns 0 on success. It returns -1 and disables native
     * use globally when the native method cannot be linked. When the pipe reports an error, it
     * disables native use for this handler and returns the pipe's return code. It returns -3 for
     * any other throwable without disabling anything.
     */
    public int SendzOSCommand(int zCommand, int l, byte[] zBuf) {
        Logger.info(this, "sendzOSCommand", "entry");
        int retVal = 0;
        try {
            Logger.info(this, "SendzOSCommand", "Input: zCommand = "+zCommand);
            Logger.info(this, "SendzOSCommand", "Input: BufLen = "+l);
            Logger.info(this, "SendzOSCommand", "Input: zBuf = ");
            this.traceit(zBuf.length, zBuf);
            pipeCCW(zCommand ,l, zBuf);
            Logger.info(this, "SendzOSCommand", "Output: zCommand = "+zCommand);
            Logger.info(this, "SendzOSCommand", "Output: BufLen = "+l);
            Logger.info(this, "SendzOSCommand", "Output: zBuf = ");
            this.traceit(zBuf.length, zBuf);
            // getRc throws ZOSCCWPipeException when the buffer is shorter than 16 bytes (rc -2) or
            // when the first int of the reply is negative. Both cases reach the pipe-exception
            // handler below.
            this.getRc(16, zBuf);
        } catch (UnsatisfiedLinkError ule) {
            Logger.exception("ZOS_SocketCommunicationHandler", "SendZOSCommand", ule);
            // A link failure means the native method is unavailable, so every handler instance
            // stops trying the native path.
            ZOSSocketCommunicationHandler.useZOSGlobally = false;
            StringBuffer excp = new StringBuffer("");
            excp.append(ule.toString()+"\n");
            for (int i=0;i<ule.getStackTrace().length;i++)
                excp.append(ule.getStackTrace()[i].toString()+"\n");
            Logger.error("ZOS_SocketCommunicationHandler", "SendZOSCommand", "ERROR finding pipeCCW"+excp);
            Logger.info(this, "sendzOSCommand", "exit retVal = -1");
            return -1;
        } catch (ZOSCCWPipeException zose) {
            StringBuffer msg = new StringBuffer("Unable to connect to ZOS rc = ");
            msg.append(zose.getRc());
            msg.append(" Turning off ZOS for this Cluster.");
            Logger.info(this, "SendzOSCommand()", msg.toString());
            // Only this handler is turned off. Other instances keep using the native pipe.
            this.useZOS = false;
            Logger.info(this, "sendzOSCommand", "exit retVal = "+zose.getRc());
            return zose.getRc();
        } catch (Throwable t) {
            StringBuffer excp = new StringBuffer("");
            excp.append(t.toString()+"\n");
            for (int i=0;i<t.getStackTrace().length;i++)
                excp.append(t.getStackTrace()[i].toString()+"\n");
            Logger.error("ZOS_SocketCommunicationHandler", "SendZOSCommand", "ERROR in pipeCCW"+excp);
            retVal = -3;
            Logger.info(this, "sendzOSCommand", "exit retVal = -3");
            return retVal;
        }
        
        Logger.info(this, "sendzOSCommand", "exit retVal = "+retVal);
        return retVal;
    }
    
    /**
     * The status monitor is stopped before the results processor, so no new replies are queued
     * after the consumer shuts down. stopThread only sets a flag and wakes the thread; it does not
     * wait for the thread to end.
     */
    protected void specificCloseClient() {
        Logger.info(this, "specificCloseClient", "entry");
        this.zosstatusMonitor.stopThread();
        this.zosResultsProcessor.stopThread();
        Logger.info(this, "specificCloseClient", "exit");
    }
    
    /*
     * ########################################################
     * Internal Supporting Methods
     * ########################################################
     */
    
    private int adjBuffer(int length) {
        int i = length;
        int j = 0;
        
        // Rounds up to the next multiple of 4: 13 gives (4 - 1) % 4 = 3, so 16; 12 gives (4 - 0) %
        // 4 = 0, so 12; 0 stays 0.
        j = (4-(i%4))%4;
        i += j;
        return i;
    }
    
    private void traceStr(String line) {
        Logger.info(this, "traceStr()", line);
    }
    
    /**
     * Logs the first bufLen bytes as upper-case hex with a space after every fourth byte. bufLen
     * must not exceed cmdBuf.length.
     */
    private void traceit(int bufLen, byte[] cmdBuf)
    {
        StringBuffer msg = new StringBuffer("0x");
        String hexDigitsList = "0123456789ABCDEF";
        byte b1;
        byte b2;

        for (int i =0;i<bufLen;i++)
        {
            b1= 0;
            b2= 0;
            // The mask keeps b1 in 0 to 15 even for negative bytes. For 0xAB (-85), -85 & 0xF0 is
            // 0xA0, which shifts to 10, giving 'A'.
            b1 = (byte)((cmdBuf[i] & 0x00F0) >> 4);
            // Java's % keeps the sign of the dividend, so -85 % 16 is -5. The correction below
            // adds 16 to give 11, which prints 'B'.
            b2 = (byte)(cmdBuf[i] % 16);
            if (b2 < 0 )
                b2 = (byte)(b2 + 16);
            msg.append(hexDigitsList.charAt(b1));
            msg.append(hexDigitsList.charAt(b2));
            if ((i % 4) == 3)
                msg.append(" ");
        }
        Logger.info(this, "traceIt()", msg.toString());
    }
    
    private void traceint(int bufLen, int[] idBuf)
    {
        StringBuffer msg = new StringBuffer("");

        for (int i =0;i<bufLen;i++)
        {
            msg.append(idBuf[i]);
        }
        Logger.info(this, "traceint()", msg.toString());
    }
    
    /**
     * Reads the first size bytes as ints and throws when the first one is negative. The
     * exception's code is that int with its sign bit cleared, so 0x80000386 becomes 0x386, which
     * is 902. Later ints in the area are not examined.
     */
    private void getRc(final int size,final byte[] zCBuf) throws ZOSCCWPipeException {
        Logger.info(this, "getRC","entry");
        int l=0;
        byte[] bRC = new byte[size];
        
        int[] rc =  new int[1];
        
        rc[0] = 0;
        
        // A reply shorter than the return-code area cannot be checked, so it is reported with the
        // message constructor, which gives rc -2.
        if (zCBuf.length < size) {
            Logger.info(this, "getRC", "exception");
            throw new ZOSCCWPipeException(this, "zCBuf is too short.  Can not parse out return code.");
        }
            
        System.arraycopy(zCBuf,l,bRC,0,bRC.length);
        int[] out = ByteArrayConverter.buildIntArrayFromByteArray(bRC);
        if (out.length > 0) {
            if (out[0] < 0) {
                rc[0] = out[0];
                rc[0] = rc[0] & 0x7FFFFFFF;
                Logger.info(this, "getRC", "exception");
                throw new ZOSCCWPipeException(this, rc[0]);
            }
        }
        Logger.info(this, "getRC","exit");
    }
    
    /**
     * This is static, so it switches the native path for every handler at once, including handlers
     * already sending commands.
     */
    public static void setUseZOSGlobally(final boolean useSKCCWP) {
        ZOSSocketCommunicationHandler.useZOSGlobally = useSKCCWP;
    }
    
    public void setUseZOS(final boolean useZOS) {
        this.useZOS = useZOS;
    }
    
    public static boolean isUseZOSGlobally() {
        return ZOSSocketCommunicationHandler.useZOSGlobally;
    }
    
    public boolean isUseZOS() {
        return this.useZOS;
    }
    
    /* ##################################################################
     * Classes used within this file to maintain the state of a Z/OS command
     * ##################################################################
     */
    
    private class ZOSCCWResult {
        
        /**
         * One flag per CCW, set when the report for sequence number i + 1 arrives. isComplete
         * requires all of them.
         */
        private boolean[] ccwsReceived;
        /**
         * Status reported for each CCW. completeSequence takes the highest positive value as the
         * command's overall result.
         */
        private int[] returnCodes;
        /**
         * One Byte[] of sense data per CCW, stored boxed and starting as empty arrays. A null
         * returnBuffer in completeSequence leaves the earlier entry in place.
         */
        private ArrayList senceDataArr;
        private CommandInformation commandInfo;
        
        /**
         * The three per-CCW structures are sized by numberCCW, and a sequence number's index is
         * that number minus one.
         */
        private ZOSCCWResult(final int numberCCW, final CommandInformation commandInformation) {
            this.commandInfo = commandInformation;
            this.ccwsReceived = new boolean[numberCCW];
            for (int i=0; i<ccwsReceived.length; i++) {
                ccwsReceived[i] = false;
            }
            this.returnCodes = new int[numberCCW];
            
            this.senceDataArr = new ArrayList(0);
            for (int i=0; i<numberCCW; i++) {
                this.senceDataArr.add(new Byte[0]);
            }
        }
        
        /**
         * Records one CCW's outcome. Sequence numbers are 1-based, so sequence 1 fills index 0,
         * and a number outside 1 to n raises an index exception that the processor's loop catches.
         * A repeated sequence overwrites the earlier status. When all CCWs have reported, the
         * command's result data is built, any positive status marks the command as failed, and the
         * command is removed from both maps. Callers already hold both map locks, so the nested
         * synchronized blocks here re-enter them.
         */
        private void completeSequence(final int sequenceNumber,
                                      final int status,
                                      final byte[] returnBuffer) {
            Logger.info(this, "completeSequence", "entry: Completed Sequence "+sequenceNumber+" with return code = "+status);
            int index = sequenceNumber;
            index--;
            this.ccwsReceived[index] = true;
            this.returnCodes[index] = status;
            if (returnBuffer != null) {
                this.senceDataArr.set(index, this.getByteArray(returnBuffer));
            }
            if (this.isComplete()) {
                Logger.info(this, "completeSequence", "All ccws have been completed for this command.");
                boolean pastSecondCCW = false;
                int highestReturnCode = 0;
                int reasonCode = 0;
                // Only statuses above 0 count. The flag is set whenever any CCW reported a
                // positive status, regardless of its position, and that triggers
                // completeCommandAsFailure.
                for (int i=0; i<this.returnCodes.length; i++) {
                    if (this.returnCodes[i] > highestReturnCode) {
                        highestReturnCode = this.returnCodes[i];
                        reasonCode = i;
                        pastSecondCCW = true;
                    }
                }
                
                synchronized(zosOutstandingCommandIds) {
                    if (pastSecondCCW) {
                        ZOSSocketCommunicationHandler.this.completeCommandAsFailure(this.commandInfo.commandID);
                    }
                    //Set Return Data.
                    ZOSSocketCommunicationHandler.this.zosOutstandingCommandIds.remove(new Integer(this.commandInfo.commandID));
                    // Each CCW gets a 32-byte slot. For example, with 3 CCWs reporting 0, 8 and 4,
                    // where only the third has sense data, the result is 96 bytes with result code
                    // 8. Slot 1 holds the encoded integer 8 and slot 2 holds the sense bytes.
                    byte[] resultData = new byte[32 * this.returnCodes.length];
                    byte[] temp;
                    for (int i=0; i<this.returnCodes.length; i++) {
                        
                        for (int j=0; j<32; j++) {
                            resultData[i * 32 + j] = (byte) 0x00;
                        }
                        temp = getbyteArray((Byte[])this.senceDataArr.get(i));
                        if (temp == null) {
                            temp = new byte[0];
                        }
                        // A failed CCW without sense data still leaves evidence: its status
                        // integer is written into its slot. The 999 device-problem path relies on
                        // this, because it passes empty sense data.
                        if (this.returnCodes[i] > 0 && temp.length == 0) { 
                            temp = ByteArrayConverter.buildByteArrayFromInteger(this.returnCodes[i]);
                        }
                        // Sense data longer than 32 bytes is cut off at 32, so the slots never
                        // overlap.
                        System.arraycopy(temp, 0, resultData, 32 * i, Math.min(32, temp.length));
                    }
                    this.commandInfo.setResultData(highestReturnCode, resultData);
                }
                
                synchronized (ZOSSocketCommunicationHandler.this.commandResultsMap) {
                    ZOSSocketCommunicationHandler.this.commandResultsMap.remove(new Integer(this.commandInfo.commandID));
                }
            }
            Logger.info(this, "completeSequence", "exit");
        }
        
        /**
         * Boxes each byte so the sense data can be stored in the ArrayList. It is reversed by
         * getbyteArray when the result is assembled.
         */
        private Byte[] getByteArray(final byte[] input) {
            Byte[] outArray = new Byte[input.length];
            for (int i=0; i<input.length; i++) {
                outArray[i] = new Byte(input[i]);
            }
            return outArray;
        }
        
        /**
         * This method returns a raw primitive byte array from an Object
         * Wrapped byte array.
         */
        private byte[] getbyteArray(final Byte[] objArray) {
            byte[] outArray = new byte[objArray.length];
            for (int i=0; i<objArray.length; i++) {
                outArray[i] = objArray[i].byteValue();
            }
            return outArray;
        }
        
        /**
         * Returns true only when every CCW slot has been reported. An array of length zero counts
         * as complete.
         */
        private boolean isComplete() {
            for (int i=0; i<this.ccwsReceived.length; i++) {
                if (!this.ccwsReceived[i]) {
                    return false;
                }
            }
            return true;
        }
        
    }
    
    /**
     * Carries a return code: the pipe's code with the int constructor, or -2 with the message
     * constructor. SendzOSCommand returns getRc() to its caller, and isCKD uses it to signal rc
     * 910.
     */
    private static class ZOSCCWPipeException extends Exception {
        private int mRc;
        private final ZOSSocketCommunicationHandler outerHandler;
        private ZOSCCWPipeException(final ZOSSocketCommunicationHandler outerHandler,
                                    final int rc) {
            super("The CCW Pipe returned an error with return code = "+rc);
            this.outerHandler = outerHandler;
            this.mRc = rc;
        }
        
        private ZOSCCWPipeException(final ZOSSocketCommunicationHandler outerHandler,
                                    final String message) {
            super(message);
            this.outerHandler = outerHandler;
            this.mRc = -2;
        }
        
        public int getRc() {
            return this.mRc;
        }
        
    }
    
    
    /* ########################################
     * Private Classes that do the real work
     */
    
    /**
     * The Z-Service status monitor is implemented as a concurrent thread
     * that will sleep for approximately one second, and then query the Z-Services for the
     * status of all the outstanding zcommands on the lss's.
     */
    private static final class ZOSstatusMonitor extends Thread {
        
        /**
         * Loop condition for run. It is set true when the thread starts and cleared by stopThread.
         */
        private boolean threadRunning;
        /**
         * Despite the name, this is the results processor. Successful status replies are handed to
         * its convertReturnInfo.
         */
        private final ZOSResultsProcessor zservicestatusMonitor;
        private final SocketCommunicationHandler communicationHandler;
        private final ZOSSocketCommunicationHandler outerHandler;
        
        private static final int MAX_INVALID_RESPONSE_COUNT = 1;
        
        public ZOSstatusMonitor(final ZOSSocketCommunicationHandler outerHandler,
                                final ZOSResultsProcessor zservicestatusMonitor,
                                final SocketCommunicationHandler communicationHandler) {
            this.outerHandler = outerHandler;
            this.threadRunning = false;
            Logger.info(this, "Constructor", "entry");
            this.zservicestatusMonitor = zservicestatusMonitor;
            this.communicationHandler  = communicationHandler;
            Logger.info(this, "Constructor", "exit");
        }

        /**
         * Each pass collects the IDs of commands still outstanding. It packs their count followed
         * by the IDs into a zeroed buffer of at least 1024 bytes, which also receives the native
         * reply in place. It sends zCommand 2 only when at least one ID exists, and passes the
         * buffer on only when the send returned 0. Exceptions are logged so that the loop keeps
         * polling.
         */
        public void run() {
            
            
            Logger.info(this, "Run", "entry");

            
            this.threadRunning = true;
            int zCommand = 2; // zCommand = 2 is Send Status Request command
                       
            while (threadRunning) {
                try {
                    if (!this.threadRunning) {
                        break;
                    }
                        
                    byte[] zCmdBuffer = null;
                    byte[] bNumberOfOutstandingCommands = null;
                    byte[] bcommandId = new byte[2];
                    byte[] ecommandIdlength  = null;
                    
                    int[] cmdIDPacket = buildOutstandingZOSCommandIDArray();
                    bNumberOfOutstandingCommands = ByteArrayConverter.buildByteArrayFromInteger(cmdIDPacket.length);
                    ecommandIdlength     = ByteArrayConverter.buildByteArrayFromIntArray(cmdIDPacket);
                    
                    // With 3 IDs and 4-byte ints the request needs 4 + 12 = 16 bytes, but 1024 are
                    // allocated so the reply has room.
                    zCmdBuffer = new byte[Math.max(bNumberOfOutstandingCommands.length + ecommandIdlength.length, 1024)];
                    for (int i = 0; i < zCmdBuffer.length; i++) {
                        zCmdBuffer[i] = (byte) 0x00;
                    }
                    
                    System.arraycopy(bNumberOfOutstandingCommands,0,zCmdBuffer,0,bNumberOfOutstandingCommands.length);
                    System.arraycopy(ecommandIdlength,0,zCmdBuffer,bNumberOfOutstandingCommands.length,ecommandIdlength.length);
                    
                    int returnCode = 0;
                    // With nothing outstanding, no native call is made and the thread simply waits
                    // for the next pass.
                    if (cmdIDPacket.length != 0) {
                        returnCode = this.outerHandler.SendzOSCommand(zCommand,zCmdBuffer.length,zCmdBuffer);
                        if (returnCode == 0) {
                            zservicestatusMonitor.convertReturnInfo(zCmdBuffer);
                        }
                    }
                } catch (Exception e) {
                    Logger.exception(this, "run", e);
                }

                // The wait is on the monitor itself, so stopThread's notifyAll ends the one-second
                // pause early.
                synchronized (this) {
                    try {
                        this.wait(1000);
                    } catch (InterruptedException ie) {}
                }
            }
            
            Logger.info(this, "Run", "exit");
        }
        
        /**
         * Returns the IDs of natively sent commands that the handler still lists as outstanding.
         * Any command no longer returned by buildOutstandingCommandIDArray, for example because it
         * timed out, is removed from both maps. zosOutstandingCommandIds is held throughout and
         * commandResultsMap is taken inside it, the same order the results processor uses.
         */
        private int[] buildOutstandingZOSCommandIDArray() {
            int[] outstandingCommandIDArray = this.outerHandler.buildOutstandingCommandIDArray();
            synchronized(this.outerHandler.zosOutstandingCommandIds) {
                Iterator outstandingCmdInfoIterator = this.outerHandler.zosOutstandingCommandIds.values().iterator();
                while (outstandingCmdInfoIterator.hasNext()) {
                    SocketCommunicationHandler.CommandInformation commandInfo = (CommandInformation) outstandingCmdInfoIterator.next();
                    boolean foundPair = false;
                    for (int i = 0; i < outstandingCommandIDArray.length; i++) {
                        if (outstandingCommandIDArray[i] == commandInfo.commandID) {
                            foundPair = true;
                            break;
                        }
                    }
                    if (!foundPair) {
                        Logger.info(this, "buildOutStandingZOSCommandIDArray()", "Removing command with id = "+commandInfo.commandID);
                        this.outerHandler.zosOutstandingCommandIds.remove(new Integer(commandInfo.commandID));
                        // The removal goes through the map, not the iterator, so the Hashtable's
                        // fail-fast iterator would fail on the next call. Starting a fresh
                        // iterator re-examines entries already kept, which stay because they still
                        // match.
                        outstandingCmdInfoIterator = this.outerHandler.zosOutstandingCommandIds.values().iterator();
                        synchronized (this.outerHandler.commandResultsMap) {
                            this.outerHandler.commandResultsMap.remove(new Integer(commandInfo.commandID));
                        }
                    }
                }
                
                // The output is sized after pruning, so it holds exactly the surviving IDs.
                int[] outputIDs = new int[this.outerHandler.zosOutstandingCommandIds.size()];
                int i = 0;
                outstandingCmdInfoIterator = this.outerHandler.zosOutstandingCommandIds.values().iterator();
                while (outstandingCmdInfoIterator.hasNext()) {
                    SocketCommunicationHandler.CommandInformation commandInfo = (CommandInformation) outstandingCmdInfoIterator.next();
                    outputIDs[i++] = commandInfo.commandID;
                }
                return outputIDs;
            }
        }

        /**
         * Synchronised on the same monitor that run waits on, so the notifyAll wakes a sleeping
         * run immediately.
         */
        public synchronized void stopThread() {
            Logger.info(this, "stopThread", "entry");
            this.threadRunning = false;
            this.notifyAll();
            Logger.info(this, "stopThread", "exit");
        }

    }
    
    /**
     * This is the processing queue that takes and processes all the responses to
     * commands that are sent to the Z-Series Server.  The Z-Service itself sends responses to 
     * the commands asynchronously, and this concurrent thread reads the responses from the shared queue
     * and processes them so they can be used by the caller threads.
     * This thread will sleep when there are no return commands in the queue.
     */
    private static final class ZOSResultsProcessor extends Thread {
        private final ZOSSocketCommunicationHandler outerHandler;
        private boolean threadRunning;
        /**
         * FIFO of raw result packets, each at least a 36-byte header. It is filled by
         * convertReturnInfo and drained by run through popReturnInfo.
         */
        private final LinkedList ReturnInfoQueue;
        private final SocketCommunicationHandler communicationHandler;
        

        ZOSResultsProcessor(final ZOSSocketCommunicationHandler outerHandler, 
                            final SocketCommunicationHandler communicationHandler) {
            this.outerHandler = outerHandler;
            this.threadRunning = false;
            this.ReturnInfoQueue = new LinkedList();
            Logger.info(this, "Constructor", "entry");
            this.communicationHandler = communicationHandler;
            Logger.info(this, "Constructor", "exit");
        }

        /**
         * This method is called to prepare a byte array that contains
         * a Z/OS command return, and needs to be converted and added to a queue to be used 
         * by the caller thread on the Z/OS command completion.
         * @param returnInfo
         */
        public synchronized void convertReturnInfo(final byte[] returnInfo) {
            Logger.info(this, "convertReturnInfo", "entry");
            
            int i = 0;
            int numberReturnResults     = 0;
            int numberZByteBuffers      = 0;
            int returnResultReturnCode  = 0;
            
            // Integer.SIZE is 32 bits, so the count header is 4 bytes.
            int sizeOfInt = Integer.SIZE / 8;
            
            byte[] bNumberZBytes = new byte[sizeOfInt];
            
            // An empty reply queues nothing and wakes no one.
            if (returnInfo.length > 0) {
                System.arraycopy(returnInfo, i, bNumberZBytes, 0, bNumberZBytes.length);
                i += bNumberZBytes.length;
                
                numberZByteBuffers = ByteArrayConverter.buildIntegerFromByteArray(bNumberZBytes);
                Logger.info(this, "convertReturnInfo()", "NumberZByteBuffers = "+numberZByteBuffers);
                
                for (int j = 0; j < numberZByteBuffers; j++) {
                    Logger.info(this, "convertReturnInfo()", "Copying a ResultPacket");
                    int returnPacketHeaderSize = 36;
                    byte[] zReturnHeader = new byte[returnPacketHeaderSize];
                    int[] headerInfo = new int[ZOS_RESULT_PACKET_INTEGER_SIZE];
                    System.arraycopy(returnInfo, i, zReturnHeader, 0, returnPacketHeaderSize);
                    Logger.info(this, "convertReturnInfo", "zReturnHeader = ");
                    this.outerHandler.traceit(zReturnHeader.length, zReturnHeader);
                    i += returnPacketHeaderSize;
                    
                    headerInfo = ByteArrayConverter.buildIntArrayFromByteArray(zReturnHeader);
                    int senseSize = headerInfo[ZOS_RESULT_PACKET_INDEX_RETURN_TOTAL_SIZE_BYTES];
                    // Packets without sense data are queued as the bare header. In run, senseData
                    // then becomes an empty array.
                    if (senseSize != 0) {
                        byte[] fullPacket = new byte[returnPacketHeaderSize + senseSize];
                        System.arraycopy(zReturnHeader, 0, fullPacket, 0, returnPacketHeaderSize);
                        System.arraycopy(returnInfo, i, fullPacket, returnPacketHeaderSize, senseSize);
                        i += senseSize;
                        Logger.info(this, "convertReturnInfo()", "Adding full packet to return info queue");
                        this.ReturnInfoQueue.add(fullPacket);
                    } else {
                        Logger.info(this, "convertReturnInfo()", "Adding return header to return info queue");
                        this.ReturnInfoQueue.add(zReturnHeader);
                    }
                    // Wakes the processor thread after each queued packet, so it does not wait for
                    // its one-second timeout.
                    this.notify();                    
                }
            }
            Logger.info(this, "convertReturnInfo", "exit");
        }
        
        /**
         * removeFirst throws NoSuchElementException on an empty queue. run catches that case and
         * goes back to its size check.
         */
        public synchronized byte[] popReturnInfo() {
            Logger.info(this, "popReturnInfo", "entry");
            Logger.info(this, "popReturnInfo", "Queue size = "+this.ReturnInfoQueue.size());
            Logger.info(this, "popReturnInfo", "exit");
            return (byte[]) this.ReturnInfoQueue.removeFirst();
        }

        /**
         * Drains the queue, then waits up to a second or until notified. Each packet is matched to
         * its ZOSCCWResult by command ID and completed by one of three routes. A low-16-bit status
         * from 901 to 999 is completed as 999 with no sense data. A positive status is completed
         * with that status and any non-zero sense data. Otherwise a recognised return type is
         * completed with its non-positive status. Packets with no matching result, or with an
         * unrecognised return type, are dropped.
         */
        public void run() {
            Logger.info(this, "run","entry");
            
            Logger.info(this, "run()", "[" + this.outerHandler.getServerString() + 
                                       "] Starting up Z-Series Server Status Monitor...");
            this.threadRunning = true;
            
            while (this.threadRunning) {
                while (this.ReturnInfoQueue.size() != 0) {
                    Logger.info(this, "run", "Processing something on the queue.");
                    
                    /*
                     * To read the completion result of the current command, first read the command result header
                     * from the result queue.  Read byte stream into a simple integer array and process.
                     */
                    try {
                        int[] commandResultIntArray = new int[ZOS_RESULT_PACKET_INTEGER_SIZE];
                        byte[] senseData            = new byte[0];
                        byte[] zReturnBuffer        = new byte[ZOS_RESULT_PACKET_BYTE_SIZE];
                        byte[] errorSenseData       = new byte[0];
                        
                        byte[] zResultPacket = new byte[0];
                        try {
                            zResultPacket = this.popReturnInfo();
                        } catch (NoSuchElementException nsee) {
                            Logger.exception(this, "run()", nsee);
                            continue;
                        }
                        
                        /*
                         *Used to read in the first byte array from the result so that
                         * the command can be filtered further to see some more details about it.
                         */
                        System.arraycopy(zResultPacket, 0, zReturnBuffer, 0, zReturnBuffer.length);
                        
                        // Only the 36-byte header is converted to ints. The sense bytes after it
                        // are copied separately further down.
                        int[] packet  = ByteArrayConverter.buildIntArrayFromByteArray(zReturnBuffer);
                        
                        int returnType           = packet[ZOS_RESULT_PACKET_INDEX_RETURN_TYPE];
                        int commandId            = packet[ZOS_RESULT_PACKET_INDEX_COMMAND_ID];
                        int sequenceNumber       = packet[ZOS_RESULT_PACKET_INDEX_CCQ_SEQ];
                        int returnInfoTotalBytes = packet[ZOS_RESULT_PACKET_INDEX_RETURN_TOTAL_SIZE_BYTES];
                        
                        StringBuffer infoMSG = new StringBuffer("");
                        infoMSG.append("returnType = ").append(packet[ZOS_RESULT_PACKET_INDEX_RETURN_TYPE]);
                        infoMSG.append(", reserved = ").append(packet[ZOS_RESULT_PACKET_INDEX_RESERVED_1]);
                        infoMSG.append(", commandID = ").append(packet[ZOS_RESULT_PACKET_INDEX_COMMAND_ID]);
                        infoMSG.append(", resevered = ").append(packet[ZOS_RESULT_PACKET_INDEX_RESERVED_3]);
                        infoMSG.append(", ccwSequenceNumber = ").append(packet[ZOS_RESULT_PACKET_INDEX_CCQ_SEQ]);
                        infoMSG.append(", resevered = ").append(packet[ZOS_RESULT_PACKET_INDEX_RESERVED_5]);
                        infoMSG.append(", commandStatus = ").append(packet[ZOS_RESULT_PACKET_INDEX_COMMAND_STATUS]);
                        infoMSG.append(", resevered = ").append(packet[ZOS_RESULT_PACKET_INDEX_RESERVED_7]);
                        infoMSG.append(", return byte size = ").append(packet[ZOS_RESULT_PACKET_INDEX_RETURN_TOTAL_SIZE_BYTES]);
                         
                        Logger.info(this, "run()", infoMSG.toString());
                        
                        // The ID string is used only in log messages. Only return type 1 includes
                        // the command ID.
                        String iDString = "";
                        
                        if (returnType == 1) {
                            iDString = new StringBuffer(this.outerHandler.getServerString()).append("|cmdID=").append(commandId).toString();
                        } else {
                            iDString = this.outerHandler.getServerString();
                        }
                        
                        ZOSCCWResult zosCCWResult = null;
                        
                        // The result object is looked up under the map's lock. The continue inside
                        // the block releases the lock and moves to the next packet.
                        synchronized (this.outerHandler.commandResultsMap) {
                            zosCCWResult = (ZOSCCWResult) this.outerHandler.commandResultsMap.get(new Integer(commandId));
                            if (zosCCWResult == null) {
                                Logger.warn(this, "run()", "["+iDString+"] There is no zos ccw result object with the ID of "+commandId+
                                                           "; This should never happen unless the client timed out the command");
                                continue;
                            }
                        }
                        
                        String serviceStatus = null;
                        
                        // For example, a status of 0x0012038A has low half 0x038A (906), which
                        // falls in the range, and the mask below gives LSS 0x12 (18). This check
                        // runs before the positive-status branch, so such packets never reach it.
                        int commadStatusReasonCode = packet[ZOS_RESULT_PACKET_INDEX_COMMAND_STATUS] & 0x0000FFFF;
                        if (commadStatusReasonCode >= 901 &&
                            commadStatusReasonCode <= 999) {
                            int lss = (packet[ZOS_RESULT_PACKET_INDEX_COMMAND_STATUS] & 0x00FF0000) >> 16;
                            Logger.info(this,"run()","Device problem: "+commadStatusReasonCode+", Lss = "+lss);
                            synchronized (this.outerHandler.zosOutstandingCommandIds) {
                                synchronized (this.outerHandler.commandResultsMap) {
                                    // The locks are taken in the same order as in
                                    // buildOutstandingZOSCommandIDArray: zosOutstandingCommandIds,
                                    // then commandResultsMap.
                                    zosCCWResult.completeSequence(sequenceNumber, 999, errorSenseData);
                                }
                            }
                            Logger.info(this,"run()","Continuing loop");
                            continue;
                        }
                        
                        // The sense length is the packet length minus the header, which is 0 for
                        // header-only packets. It matches the header's size field because
                        // convertReturnInfo built the packet from that field.
                        senseData = new byte[zResultPacket.length - ZOS_RESULT_PACKET_BYTE_SIZE];
                        if (returnInfoTotalBytes > 0) {
                            System.arraycopy(zResultPacket, ZOS_RESULT_PACKET_BYTE_SIZE, senseData, 0, zResultPacket.length - ZOS_RESULT_PACKET_BYTE_SIZE);
                        }
                        
                        // A negative status, with the high bit set, skips this branch and falls
                        // through to the return-type check.
                        if (packet[ZOS_RESULT_PACKET_INDEX_COMMAND_STATUS] > 0) {
                            /*
                             * The upper half of the command status is the AOM return code, the lower half the reason code.
                             */
                            int aomReturnCode = (packet[ZOS_RESULT_PACKET_INDEX_COMMAND_STATUS] & 0xFFFF0000) >> 16;
                            int aomReasonCode = packet[ZOS_RESULT_PACKET_INDEX_COMMAND_STATUS] & 0x0000FFFF;
                            
                            Logger.info(this, "run()", "AOM Error occured.  AOM Return Code = "+aomReturnCode+
                                                       ", Reason Code = "+aomReasonCode+
                                                       ", Sense data = ");
                            this.outerHandler.traceit(returnInfoTotalBytes, senseData);
                            boolean allZeroSenseData = true;
                            for (int i=0; i<senseData.length; i++) {
                                if (senseData[i] != 0) {
                                    allZeroSenseData = false;
                                    break;
                                }
                            }
                            // Dropping all-zero sense data makes completeSequence store the status
                            // integer in this CCW's 32-byte slot instead.
                            if (allZeroSenseData) {
                                Logger.info(this, "run()", "Sense data was all zero, so not returning it");
                                senseData = new byte[0];
                            }
                            synchronized (this.outerHandler.zosOutstandingCommandIds) {
                                synchronized (this.outerHandler.commandResultsMap) {
                                    zosCCWResult.completeSequence(sequenceNumber, packet[ZOS_RESULT_PACKET_INDEX_COMMAND_STATUS], senseData);
                                }
                            }
                            continue;
                        }
        
                        // Only return types 1, 10, 11, 12, 20 and 64 are completed. Other types
                        // are skipped without marking the CCW, so the command stays outstanding
                        // until the status monitor prunes it.
                        switch(returnType) {
                            case 1: break;
                            case 10: break;
                            case 11: break;
                            case 12: break;
                            case 20: break;
                            case 64: break;
                            default:
                                Logger.info(this, "run()", "Unexpected Return Type of = "+returnType);
                                continue;
                        }
                        
                        synchronized(this.outerHandler.zosOutstandingCommandIds) {
                            synchronized(this.outerHandler.commandResultsMap) {
                                Logger.info(this, "run()", "Removing command with id = "+commandId);
                                // The status here is zero or negative, so completeSequence does
                                // not count it toward highestReturnCode or toward failure.
                                zosCCWResult.completeSequence(sequenceNumber, packet[ZOS_RESULT_PACKET_INDEX_COMMAND_STATUS], senseData);
                            }
                        }
                        
                    } catch (Exception e) {
                        Logger.exception(this, "run()", e);
                    }
                }

                // The wait is on the processor's own monitor, which convertReturnInfo's notify and
                // stopThread's notifyAll both use.
                synchronized (this) {
                    try {
                        this.wait(1000);
                    } catch (InterruptedException ie) {}
                }
            }
            
            
            Logger.info(this, "run()", "["+this.outerHandler.getServerString()+"]"+
                                       "Z/OS Status Monitor has been shut down");
            Logger.info(this, "run", "exit");
        }

        /**
         * Clears the loop flag and wakes the thread. Packets still queued are not processed once
         * run sees the flag cleared.
         */
        public synchronized void stopThread() {
            Logger.info(this, "stopThread", "entry");
            this.threadRunning = false;
            notifyAll();
            Logger.info(this, "stopThread", "exit");
        }
    }
    
    /*
     * ZOS PACKET INDICIES
     */
    private static final int ZOS_RESULT_PACKET_INDEX_RETURN_TYPE                  = 0;
    /**
     * With index 0 above, indices 0 to 8 address the nine ints of a result header. Odd indices 1
     * to 7 are only logged, and index 8 gives the sense byte count.
     */
    private static final int ZOS_RESULT_PACKET_INDEX_RESERVED_1                   = 1;
    private static final int ZOS_RESULT_PACKET_INDEX_COMMAND_ID                   = 2;
    private static final int ZOS_RESULT_PACKET_INDEX_RESERVED_3                   = 3;
    private static final int ZOS_RESULT_PACKET_INDEX_CCQ_SEQ                      = 4;
    private static final int ZOS_RESULT_PACKET_INDEX_RESERVED_5                   = 5;
    private static final int ZOS_RESULT_PACKET_INDEX_COMMAND_STATUS               = 6;
    private static final int ZOS_RESULT_PACKET_INDEX_RESERVED_7                   = 7;
    private static final int ZOS_RESULT_PACKET_INDEX_RETURN_TOTAL_SIZE_BYTES      = 8;
    
    
    /**
     * Maps an Integer command ID to its ZOSCCWResult. It is created in the constructor and shared
     * by sendCCWCommand and both threads. Where both maps are locked, zosOutstandingCommandIds is
     * taken first.
     */
    private Map commandResultsMap;
    
    /**
     * Nine ints of 4 bytes each give the 36-byte header. This must match the header size
     * hard-coded in convertReturnInfo.
     */
    private static final int ZOS_RESULT_PACKET_INTEGER_SIZE = 9;
    private static final int ZOS_RESULT_PACKET_BYTE_SIZE = 36;
}
