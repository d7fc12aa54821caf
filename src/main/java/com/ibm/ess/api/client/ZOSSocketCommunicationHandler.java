/*
 * Sends qualifying channel command word buffers through the z/OS CCW pipe instead of the network
 * socket, and hands everything else to the parent socket handler. A send builds a padded,
 * word-aligned byte packet, passes it to the pipe, and records the command under a fresh z/OS id
 * in two static maps: outstanding commands and result trackers. A status-monitor thread polls the
 * pipe every second with a results inquiry listing those ids and passes the reply to a
 * results-processor thread. That thread splits the reply into packets, queues them, and feeds each
 * one to its ZOSCCWResult, which writes the command's result data once every CCW has reported.
 * Where both map locks are taken, zosOutstandingCommandIds is locked before commandResultsMap, and
 * live handlers are kept in a static list that the monitor reads.
 */
package com.ibm.ess.api.client;

import com.ibm.ess.api.client.zos.ZOSCCWPipeException;
import com.ibm.ess.api.client.zos.ZOSCCWPipeWrapper;
import com.ibm.ess.api.client.zos.ZOSInitRoutine;
import com.ibm.ess.api.config.ESSConfig;
import com.ibm.ess.api.sense.ControlUnitSense;
import com.ibm.ess.api.sense.UnknownSenseFormatException;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;

/**
 *<p>
 * <code>ZOSSocketCommunicationHandler</code> is an extension of the <code>SocketCommunicationHandler</code> class,
 * only to be used in a z/OS environment.
 *</p><p>
 * It provides all of the services of the parent class with the specific exception being that commands that
 * qualify (command type 1 to a CKD device) are sent through the CCW pipe instead of through the network.
 *</p><p>
 * The following ZOS CCW pipe commands are used:<p/>
 *<ul>
 *<li>Send CCW to LSS (1)</li>
 *<li>Results Inquiry (2)</li>
 *<li>CKD Inquiry (3)</li>
 *</ul>
 *<p/>
 *<p>
 * If the CCW Pipe cannot be used globally, construction of this handler fails.  If PLX is not present,
 * or the pipe has been disabled, commands are sent by the parent socket communication handler.
 *<p/>
 */
public final class ZOSSocketCommunicationHandler extends SocketCommunicationHandler
{
   /*
    * Background threads that poll the CCW pipe for results and process them.
    */
   private static final ZOSResultsProcessor zosResultsProcessor = new ZOSResultsProcessor();
   /**
    * Both background threads start from their constructors during class initialisation, so they
    * exist once per loaded class and are shared by every handler; the monitor is given the
    * processor so it can pass inquiry replies to it.
    */
   private static final ZOSstatusMonitor zosstatusMonitor = new ZOSstatusMonitor(zosResultsProcessor);

   /**
    * Per-handler switch read by sendCCWCommand; the constructor sets it from the properties file,
    * and setUseZOS can change it later.
    */
   private boolean useZOS = true;
   public static final String Z_OS_VERSION_NAME = "z/OS";

   /**
    * Refreshed from testGetEssConfig on every type 1 send; when it comes back null the command
    * goes to the parent handler instead of the pipe.
    */
   private ESSConfig mEssConfig = null;

   String mSequenceNumber = null;

   /*
    *  Maps each z/OS command id to the CommandInformation of the command sent through the pipe,
    *  for as long as the command is outstanding.
    */
   private static final Map zosOutstandingCommandIds = new Hashtable();

   /**
    * Per-handler cache from LSS number (Integer) to the Boolean answer of the CKD Inquiry, so each
    * LSS is queried through the pipe at most once until the cache is replaced.
    */
   private Map isCkd;

   /**
    * Positions of the five integers in a result packet header: return type, z/OS command id, CCW
    * sequence number, command status, and the byte count of data following the header.
    */
   private static final int ZOS_RESULT_PACKET_INDEX_RETURN_TYPE = 0;
   private static final int ZOS_RESULT_PACKET_INDEX_COMMAND_ID = 1;
   private static final int ZOS_RESULT_PACKET_INDEX_CCW_SEQ = 2;
   private static final int ZOS_RESULT_PACKET_INDEX_COMMAND_STATUS = 3;
   private static final int ZOS_RESULT_PACKET_INDEX_RETURN_TOTAL_SIZE_BYTES = 4;

   /*
    * Maps z/OS command ids to their ZOSCCWResult objects.
    */
   private static final Map commandResultsMap = new Hashtable();

   /**
    * Number of integers in a result packet header; with four bytes per integer the header takes 20
    * bytes, set in the static block below.
    */
   private static final int ZOS_RESULT_PACKET_INTEGER_SIZE = 5;
   private static final int ZOS_RESULT_PACKET_BYTE_SIZE;
   /**
    * Message carried by the ClientCreationException that the constructor throws when the pipe
    * cannot be used globally.
    */
   public static final String ZOS_UNSAT_LINK_ERROR_TEXT = "ZOS CCW Pipe is disabled due to an unsatisfied link error.  The path to libANTKCCWP.so is incorrect.";
   static
   {
      ZOS_RESULT_PACKET_BYTE_SIZE = ZOS_RESULT_PACKET_INTEGER_SIZE * 4;
   }

   /**
    * Static wrapper shared by all handlers and by the status monitor; the first constructor to run
    * obtains it and later constructors reuse it.
    */
   private static ZOSCCWPipeWrapper zosCCWPipeWrapper;
   /**
    * Static switch covering every handler; when false, sendCCWCommand hands all commands to the
    * parent.
    */
   private static boolean isPlxPresent = true;
   /**
    * Null until the properties file has been read once; after that it holds the answer for every
    * handler in this class loader.
    */
   private static Boolean isCCWPipeDisabled = null;

   /**
    * ZOSSocketCommunicationHandler constructor
    *
    * The parameters are passed to the parent constructor.  Fails if the CCW pipe
    * cannot be used globally.
    */
   public ZOSSocketCommunicationHandler(
      String host,
      int port,
      String systemID,
      String password,
      boolean unused1,
      boolean unused2,
      EventHandler handler,
      ESSAPIClient lparAPIClient,
      int commandTimeout,
      int commandThreads,
      boolean useSSL,
      boolean unused3)
      throws ClientCreationException
   {
      super(
         host,
         port,
         systemID,
         password,
         unused1,
         unused2,
         handler,
         lparAPIClient,
         commandTimeout,
         commandThreads,
         useSSL,
         unused3);
      final String METHOD = "Constructor";
      Logger.info(this,METHOD,"entry");

      // The properties file is read only on the first construction; later handlers reuse the
      // cached Boolean.
      useZOS = !isCCWPipeDisabled();

      // Each handler starts with an empty CKD cache, so its first command to each LSS triggers a
      // CKD Inquiry.
      isCkd = new Hashtable();

      if (zosCCWPipeWrapper == null)
      {
         zosCCWPipeWrapper = ZOSCCWPipeWrapper.getInstance();
      }

      // The global check comes before registration, so a handler that fails here is never added to
      // zosSocketCommunicationHandlers and the monitor never asks it for outstanding commands.
      if (!ZOSCCWPipeWrapper.isUseZOSGlobally())
      {
         /*
          * The CCW Pipe cannot be used, so this handler cannot be created.
          */
         Throwable throwable = new ClientCreationException(ZOS_UNSAT_LINK_ERROR_TEXT);
         throw (( ClientCreationException ) throwable);
      }

      // Registration happens under the list's own lock, the same lock the monitor,
      // specificCloseClient and purgeIsCkdMaps use when they walk or change the list.
      synchronized (zosSocketCommunicationHandlers)
      {
         zosSocketCommunicationHandlers.add(this);
      }
      Logger.info(this,METHOD,"exit");
   }
   /**
    *Reads from the ccwpipe.properties file to
    *determine whether the CCW Pipe should be used.
    */
   private boolean isCCWPipeDisabled()
   {
      final String METHOD = "isCCWPipeDisabled";
      // The null check makes this a one-time lookup; because the result is stored in a static
      // field, a change to the file is not seen until the class is loaded again.
      if (isCCWPipeDisabled == null)
      {
         Logger.info(this,METHOD,"Determining whether ccw pipe is enabled");
         // The default is set before the file is opened, so a missing or unreadable file leaves
         // the pipe enabled, and the lookup is not retried.
         isCCWPipeDisabled = Boolean.FALSE;
         // The directory comes from server.root, else user.dir, else "."; for example
         // server.root=/srv gives /srv/properties/ccwpipe.properties.
         String strServerRoot = System.getProperty("server.root", System.getProperty("user.dir", "."));
         String separator = System.getProperty("file.separator", "/");
         String strPropertiesPath = new StringBuffer().append( strServerRoot ).append( separator )
                                                      .append( "properties" ).toString();
         try
         {
            Logger.info(this, METHOD, "Attempted load path = "+strPropertiesPath+"/ccwpipe.properties");
            FileInputStream fis = new FileInputStream( new StringBuffer().append( strPropertiesPath ).
                                                       append( "/ccwpipe.properties" ).toString() );
            Properties props = new Properties();
            props.load(fis);
            // Only disableCCWPipe matters; the value is trimmed and then parsed by
            // Boolean.valueOf, which returns true only for "true" in any letter case, so "yes" or
            // "1" leave the pipe enabled.
            String strDisableCCWPipe = props.getProperty("disableCCWPipe", "false").trim();
            Logger.info(this,METHOD,"strDisableCCWPipe = "+strDisableCCWPipe);
            isCCWPipeDisabled = Boolean.valueOf(strDisableCCWPipe);
         }
         catch (FileNotFoundException fnfe)
         {
            Logger.info(this,METHOD,"ccwpipe.properties file not found.  Assuming CCW Pipe should be used");
         }
         catch (IOException ioe)
         {
            Logger.info(this,METHOD,"IOException reading ccwpipe.properties.  Assuming CCW Pipe should be used");
         }
         catch (SecurityException se)
         {
            Logger.info(this,METHOD,"SecurityException reading ccwpipe.properties.  Assuming CCW Pipe should be used");
         }
         Logger.info(this,METHOD,"isCCWPipeDisabled = "+isCCWPipeDisabled);
      }

      return isCCWPipeDisabled.booleanValue();
   }

   /*
    * Determines if the ccw needs to be send to the local logical subsystem, and if
    * so sends it via the CCW Pipe.
    *
    */
   protected synchronized int sendCCWCommand(CommandInformation lparCommandInformation, CCWBuffer ccw, boolean checkLssOwnership)
   {
      // Returns 0 when the command has been handed to the pipe or completed locally, 141 when the
      // optional LSS ownership check fails, -999 when anything in the pipe path throws, and
      // otherwise the parent's return value.
      final String METHOD = "sendCCWCommand";
      StringBuffer logSB = new StringBuffer("");
      logSB.append( "entry useZOS=" ).append( useZOS );
      logSB.append( ", useZOSGlobally = " ).append( ZOSCCWPipeWrapper.isUseZOSGlobally() );
      logSB.append( ", plxPresent = " ).append( isPlxPresent );
      logSB.append( ", verifyLss = " ).append( checkLssOwnership );
      Logger.info(this, METHOD, logSB.toString());

      /*
       * If the pipe is usable, we attempt to send the ccw through it
       * when it qualifies.
       */
      if (useZOS && ZOSCCWPipeWrapper.isUseZOSGlobally() && isPlxPresent)
      {
         //Optionally verify that the LSS is owned by this cluster
         if (checkLssOwnership && !apiClient.checkClusterLssOwnership(this, ccw.getLSSNumber()))
         {
            // The command is dropped without going to the pipe or the network; the caller gets
            // this code back.
            return 141;
         }

         // Start time is used only for the runtime figure in the final success or failure log
         // line.
         long startTime = System.currentTimeMillis();

         // Read before the type-10 and command-type checks because the same buffer becomes the
         // last section of the pipe packet.
         byte[] ccwCmdBuffer = ccw.getCCWCommandBuffer();

         if (Logger.debugEnabled())
         {
            StringBuffer debugSB = new StringBuffer("");
            debugSB.append( "Class of CCWBuffer " ).append( ccw.getClass().getName() );
            debugSB.append( ", ccw type = " ).append( ccw.getCCWType() );
            debugSB.append( ", commandId = " ).append( lparCommandInformation.getCommandID() );
            debugSB.append( ", Number CCWS = " ).append( ccw.getNumberCCWs() );
            debugSB.append( ", Buffer total size = " ).append( ccw.getCCWBufferTotalSize() );
            debugSB.append( ", Buffer actual size = " ).append( ccw.getCCWBufferActualSize() );
            debugSB.append( ", LSS Number = " ).append( ccw.getLSSNumber() );
            Logger.debug(this, METHOD, debugSB.toString());
         }

         // CCWs of type 10 are not sent through the pipe
         if (ccw.getCCWType() == 10)
         {
            // Type 10 CCW buffers are handed to the parent before a z/OS id is allocated, so they
            // never appear in the static maps.
            return super.sendCCWCommand(lparCommandInformation, ccw, checkLssOwnership);
         }

         /*
          * Build the command information packet; its command id is replaced by
          * the z/OS command id.
          */
         int zCommandID;
         // Element 0 of the packet is the command type that the switch below tests; element 1 is
         // the command's own id, saved in commandID for logs and failure handling before it is
         // overwritten.
         int[] zCmdInfoBuffer = setupCommandInfoPacket(lparCommandInformation, ccw);
         int commandID = zCmdInfoBuffer[1];
         // The fresh z/OS id replaces the command id inside the packet, so result packets come
         // back under this id, which keys both zosOutstandingCommandIds and commandResultsMap.
         zCmdInfoBuffer[1] = zCommandID = commandIdToZOSCommandId();
         try
         {
            byte[] zCmdBuffer;

            /*
             * Only command type 1 qualifies for the pipe; everything else
             * goes to the parent.
             */
            switch (zCmdInfoBuffer[0])
            {
               // Command type 1 is the only case that can use the pipe; even here the command
               // still goes to the parent when no config is available or the LSS is not CKD.
               case 1 :
                  mEssConfig = testGetEssConfig();
                  if (mEssConfig == null)
                  {
                     return super.sendCCWCommand(lparCommandInformation, ccw, checkLssOwnership);
                  }

                  boolean isCKD = false;

                  try
                  {
                     // A ZOSCCWPipeException from the inquiry marks the command as failed under
                     // its own id with status 999 and empty data, and the method still returns 0
                     // because the command has been resolved locally.
                     isCKD = isCKD(ccw);
                  }
                  catch (ZOSCCWPipeException zpe)
                  {
                     lparCommandInformation.setResultData(999, new byte[0]);
                     completeCommandAsFailure(commandID);
                     Logger.info(this,METHOD,"exit retVal = 0");
                     return 0;
                  }

                  if (!isCKD)
                  {
                     /*
                      * CKD Inquiry is used to determine if the command is to a Count Key Data device.
                      * If it is not, send it over the network
                      */
                     Logger.info(this, METHOD, "Not CKD deferring to super");
                     // For a non-CKD LSS the already allocated z/OS id is not registered, so
                     // nothing is left outstanding for it.
                     int retVal = super.sendCCWCommand(lparCommandInformation, ccw, checkLssOwnership);
                     Logger.info(this,METHOD,"exit retVal = "+retVal);
                     return retVal;
                  }

                  /*
                   * Build a byte array with the necessary information for the CCWPipe
                   */
                  String encoding = "Cp1047";

                  byte[] tmpSequenceNumber;
                  try
                  {
                     // The sequence number is encoded in code page Cp1047, an EBCDIC character
                     // set; if the JVM lacks it, the command goes to the parent.
                     tmpSequenceNumber
                        = getSequenceNumber().getBytes(encoding);
                  }
                  catch (UnsupportedEncodingException ex)
                  {
                     Logger.error(this, "isCKD",
                        "Ebcdic character set not supported - deferring to super");
                     int retVal = super.sendCCWCommand(lparCommandInformation, ccw, checkLssOwnership);
                     Logger.info(this,METHOD,"exit retVal = "+retVal);
                     return retVal;
                  }

                  // The sequence-number field is padded up to a whole four-byte word; a 6-byte
                  // sequence number takes an 8-byte field.
                  int sizeSequenceNumber = adjBuffer(tmpSequenceNumber.length);

                  // Get integer values and byte arrays
                  byte[] sequenceNumberLengthinByteArray = ByteArrayConverter.buildByteArrayFromInteger(sizeSequenceNumber);
                  // The padded length is written twice because the sequence-number section starts
                  // with two length words that hold the same value.
                  byte[] sequenceNumberLengthinByteArrayFILLER = ByteArrayConverter.buildByteArrayFromInteger(sizeSequenceNumber);

                  byte[] cmdBuffer = ByteArrayConverter.buildByteArrayFromIntArray(zCmdInfoBuffer);
                  int sizeCmdBuffer = cmdBuffer.length;
                  // The command-information section is headed by its padded length and then its
                  // real length; because it comes from an int array, both values normally match.
                  int adjSizeCmdBuffer = adjBuffer(sizeCmdBuffer);
                  byte[] cmdBufferLengthinByteArray = ByteArrayConverter.buildByteArrayFromInteger(sizeCmdBuffer);
                  byte[] adjCmdBufferLengthByteArray = ByteArrayConverter.buildByteArrayFromInteger(adjSizeCmdBuffer);

                  // The identifier buffer travels with the CCWs and is later turned into the
                  // sequence-to-CCA table inside ZOSCCWResult.
                  byte[] ccwIDBuffer = ccw.getCCWIdentifierBuffer();
                  int sizeCCWIDBuffer = ccwIDBuffer.length;
                  int adjSizeCCWIDBuffer = adjBuffer(sizeCCWIDBuffer);
                  byte[] ccwIDBufferLengthInByteArray = ByteArrayConverter.buildByteArrayFromInteger(sizeCCWIDBuffer);
                  byte[] adjCCWIDBufferLengthInByteArray
                     = ByteArrayConverter.buildByteArrayFromInteger(adjSizeCCWIDBuffer);

                  int sizeCCWBuffer = ccwCmdBuffer.length;
                  int adjSizeCCWBuffer = adjBuffer(sizeCCWBuffer);
                  byte[] ccwBufferLengthInByteArray = ByteArrayConverter.buildByteArrayFromInteger(sizeCCWBuffer);
                  byte[] adjCCWBufferLengthByteArray = ByteArrayConverter.buildByteArrayFromInteger(adjSizeCCWBuffer);

                  // Four sections, each two length words followed by data padded to a word. With
                  // four-byte words, a 6-byte sequence number, 40-byte command info, 10-byte id
                  // buffer and 18-byte CCW buffer give 16 + 48 + 20 + 28 = 112 bytes.
                  byte[] buffer = new byte[sequenceNumberLengthinByteArray.length
                                           + sequenceNumberLengthinByteArrayFILLER.length
                                           + sizeSequenceNumber
                                           + adjCmdBufferLengthByteArray.length
                                           + cmdBufferLengthinByteArray.length
                                           + adjSizeCmdBuffer
                                           + adjCCWIDBufferLengthInByteArray.length
                                           + ccwIDBufferLengthInByteArray.length
                                           + adjSizeCCWIDBuffer
                                           + adjCCWBufferLengthByteArray.length
                                           + ccwBufferLengthInByteArray.length
                                           + adjSizeCCWBuffer];

                  int runningByteCount = 0;

                  // Padding bytes, which the rounded section sizes skip over, stay zero.
                  for (int count = 0; count < buffer.length; count++)
                  {
                     buffer[count] = (byte) 0x00;
                  }

                  /*
                   * The copy of the sequence number size
                   */
                  System.arraycopy(
                                  sequenceNumberLengthinByteArray,
                                  0,
                                  buffer,
                                  runningByteCount,
                                  sequenceNumberLengthinByteArray.length);
                  runningByteCount += sequenceNumberLengthinByteArray.length;

                  /*
                   * The sequence number size again
                   */
                  System.arraycopy(
                                  sequenceNumberLengthinByteArrayFILLER,
                                  0,
                                  buffer,
                                  runningByteCount,
                                  sequenceNumberLengthinByteArrayFILLER.length);
                  runningByteCount += sequenceNumberLengthinByteArrayFILLER.length;

                  /*
                   * Add the actual sequence number to the buffer
                   */
                  runningByteCount += (sizeSequenceNumber - tmpSequenceNumber.length);
                  // The sequence number is right-aligned in its padded field; a 6-byte value in an
                  // 8-byte field starts after 2 zero bytes.
                  System.arraycopy(tmpSequenceNumber, 0, buffer, runningByteCount, tmpSequenceNumber.length);
                  runningByteCount += tmpSequenceNumber.length;

                  /*
                   * The buffer containing the command information for zos
                   */
                  System.arraycopy(adjCmdBufferLengthByteArray, 0, buffer, runningByteCount, adjCmdBufferLengthByteArray.length);
                  runningByteCount += adjCmdBufferLengthByteArray.length;

                  System.arraycopy(cmdBufferLengthinByteArray, 0, buffer, runningByteCount, cmdBufferLengthinByteArray.length);
                  runningByteCount += cmdBufferLengthinByteArray.length;

                  System.arraycopy(cmdBuffer, 0, buffer, runningByteCount, sizeCmdBuffer);
                  // Advancing by the padded size rather than the real size keeps the next section
                  // word-aligned.
                  runningByteCount += adjSizeCmdBuffer;

                  /*
                   * The ccw IDs for zos
                   */
                  System.arraycopy(
                                  adjCCWIDBufferLengthInByteArray,
                                  0,
                                  buffer,
                                  runningByteCount,
                                  adjCCWIDBufferLengthInByteArray.length);
                  runningByteCount += adjCCWIDBufferLengthInByteArray.length;

                  System.arraycopy(ccwIDBufferLengthInByteArray, 0, buffer, runningByteCount, ccwIDBufferLengthInByteArray.length);
                  runningByteCount += ccwIDBufferLengthInByteArray.length;

                  System.arraycopy(ccwIDBuffer, 0, buffer, runningByteCount, sizeCCWIDBuffer);
                  // An id buffer of 10 bytes advances the offset by 12, leaving 2 zero bytes
                  // before the CCW section.
                  runningByteCount += adjSizeCCWIDBuffer;

                  /*
                   * The actual ccw for zos
                   */
                  System.arraycopy(
                                  adjCCWBufferLengthByteArray,
                                  0,
                                  buffer,
                                  runningByteCount,
                                  adjCCWBufferLengthByteArray.length);
                  runningByteCount += adjCCWBufferLengthByteArray.length;

                  System.arraycopy(ccwBufferLengthInByteArray, 0, buffer, runningByteCount, ccwBufferLengthInByteArray.length);
                  runningByteCount += ccwBufferLengthInByteArray.length;

                  System.arraycopy(ccwCmdBuffer, 0, buffer, runningByteCount, sizeCCWBuffer);
                  // After this step runningByteCount equals buffer.length, since every section was
                  // advanced by exactly the size reserved for it.
                  runningByteCount += adjSizeCCWBuffer;

                  // This is the buffer we're going to send
                  zCmdBuffer = buffer;

                  traceStr("zCmdBuffer = ");
                  // The whole outgoing packet is written to the log in hex before it is sent.
                  ZOSInitRoutine.traceHexArray(this, zCmdBuffer.length, zCmdBuffer);

                  traceStr("Invoke zCommandCCW  pipeCCW");

                  // Pipe command 1 is the Send CCW to LSS request listed in the class description.
                  int zCommandSendCCW = 0x1;

                  traceStr(" zCommandSendCCW = " + zCommandSendCCW);

                  // Logs both ids side by side; this is the only place where the mapping from z/OS
                  // id to command id is written to the log.
                  Logger.info(this,METHOD,"zosId = "+zCommandID+", ccw id = "+lparCommandInformation.getCommandID());

                  /*
                   * Obtain the lock ^before^ sending the command so we don't get the results
                   * back before it's time to set those results.
                   */
                  synchronized (zosOutstandingCommandIds)
                  {
                     // Holding zosOutstandingCommandIds during the send blocks the monitor's
                     // buildOutstandingZOSCommandIDArray, so no inquiry is built until both maps
                     // hold the new id. A nonzero send result hands the command to the parent and
                     // registers nothing.
                     if (zosCCWPipeWrapper.sendzOSCommand(zCommandSendCCW, zCmdBuffer.length, zCmdBuffer) != 0)
                     {
                        Logger.info(this, METHOD, "ZOS Error occurred - deferring to super");
                        int retVal = super.sendCCWCommand(lparCommandInformation, ccw, checkLssOwnership);
                        Logger.info(this,METHOD,"exit retVal = "+retVal);
                        return retVal;
                     }

                     /*
                      * Including zOsIDs so that we can associate the zosID with the
                      * actual lparCommandInformation.
                      */
                     Integer zOSCommandIdInteger = new Integer(zCommandID);
                     // From here until completion or pruning, the monitor includes this z/OS id in
                     // every results inquiry.
                     zosOutstandingCommandIds.put(zOSCommandIdInteger, lparCommandInformation);
                     // The tracker expects one completion per CCW and uses the identifier buffer
                     // to place each CCW's result at its CCA index.
                     ZOSCCWResult zCCWResult
                        = new ZOSCCWResult(
                                          ccw.getNumberCCWs(),
                                          lparCommandInformation,
                                          ccw.getCCWIdentifierBuffer(),
                                          zCommandID);
                     // commandResultsMap is locked inside zosOutstandingCommandIds, the same
                     // nesting the results processor uses around completeSequence.
                     synchronized (commandResultsMap)
                     {
                        commandResultsMap.put(new Integer(zCommandID), zCCWResult);
                     }
                  }
                  // Leaving the switch leads to the success log and a return of 0; the result data
                  // arrives later through the results processor.
                  break;
               default :
                  // Command types other than 1 go to the parent; the z/OS id allocated above is
                  // simply not used.
                  return super.sendCCWCommand(lparCommandInformation, ccw, checkLssOwnership);
            }
         }
         catch (Throwable e)
         {
            // Any Throwable in the pipe path, including one raised by a parent send inside the
            // try, is logged and turned into -999.
            Logger.exception(this, METHOD+"(CommandInformation,CCWBuffer)", e);
            Logger.error(this, METHOD+"(CommandInformation,CCWBuffer)", "["+getServerString()+"|cmdID="+commandID+"] Command has failed to send due to an internal error: runtime="+(System.currentTimeMillis()-startTime));
            Logger.info(this,METHOD,"exit retVal = -999");
            return -999;
         }

         Logger.info(this, METHOD+"(CommandInformation,CCWBuffer)", "["+getServerString()+"|cmdID="+commandID+"] Command has been sent successfully: runtime="+(System.currentTimeMillis()-startTime));

         Logger.info(this,METHOD,"exit retVal = 0");
         return 0;
      }  //  if we are z/OS

      /*
       * The pipe is not in use, so defer to the parent version.
       */
      else
      {
         // The parent handler is used whenever the handler switch, the global switch or the PLX
         // flag is off.
         return super.sendCCWCommand(lparCommandInformation, ccw, checkLssOwnership);
      }

   }  //  sendCCWCommand/2

   /*
    * Gets the next available z/OS command id, wrapping before it reaches the integer limit.
    */
   private static Object zosIdsLock = new Object();
   /**
    * Shared by all handlers, and changed only under zosIdsLock, so concurrent handlers never
    * receive the same id before it wraps.
    */
   private static int zosCmdId = 0;

   private int commandIdToZOSCommandId()
   {
      synchronized (zosIdsLock)
      {
         // Ids run from 1 to Integer.MAX_VALUE - 101. When the counter reaches that value, the
         // next call resets it to 0 and returns 1, so 0 is never handed out and the increment
         // cannot overflow.
         if (zosCmdId + 1 >= Integer.MAX_VALUE - 100)
         {
            zosCmdId = 0;
         }
         return ++zosCmdId;
      }

   }

   /*
    * Checks if the buffer is destined for a CKD device.  The result is cached
    * per LSS so subsequent calls on the same LSS won't go through the
    * zos CCW Pipe.
    *
    * Builds the byte array necessary to send the CKD Inquiry
    * using the CCW pipe wrapper.
    *
    * Returns true if the LSS is CKD, false otherwise.
    * Throws ZOSCCWPipeException if the inquiry reports return code 910.
    */
   private boolean isCKD(CCWBuffer ccw) throws ZOSCCWPipeException
   {
      boolean ckd = false;

      Integer key = new Integer(ccw.getLSSNumber());

      // A cached Boolean answers without using the pipe; any other object or a missing key
      // triggers a new inquiry.
      Object ckdObj = isCkd.get(key);
      if ((ckdObj != null) && (ckdObj instanceof Boolean))
      {
         return ((Boolean) ckdObj).booleanValue();
      }

      // The inquiry buffer
      byte[] buffer;

      byte[] ccwCommandBuffer = ccw.getCCWCommandBuffer();

      /*
       * CKD Inquiry (pipe command 3) looks like this:
       *   <adjusted ccw size> <ccw size>
       *   <adjusted seq size> <adjusted seq size>
       *   <adjusted lss size> 0x1
       *   <ccwCommand> - The actual CCW command buffer (padded to WORD)
       *   <seqNumber>  - The sequence number (right-aligned, padded to WORD)
       *   <lssValue>   - The logical subsystem number (padded to WORD)
       */

      String encoding = "Cp1047";

      byte[] seqArray;
      try
      {
         // The sequence number goes in EBCDIC as it does for the send; if the encoding is missing,
         // false is returned without caching, so the next call tries again.
         seqArray = getSequenceNumber().getBytes(encoding);
      }
      catch (UnsupportedEncodingException ex)
      {
         Logger.error(this, "isCKD", "Ebcdic character set not supported");
         return false;
      }

      byte[] lssArray
         = ByteArrayConverter.buildByteArrayFromInteger(ccw.getLSSNumber());
      byte[] lss = new byte[1];
      // Only the byte at index 3 of the converted LSS integer is sent, as a one-byte field later
      // padded to a word.
      lss[0] = lssArray[3];

      int adjCommSize = adjBuffer(ccwCommandBuffer.length);
      int adjSeqNumSize = adjBuffer(seqArray.length);
      int adjLSSNumSize = adjBuffer(lss.length);

      byte[] adjCommBufferSize
         = ByteArrayConverter.buildByteArrayFromInteger(adjCommSize);
      byte[] adjSeqBufferSize
         = ByteArrayConverter.buildByteArrayFromInteger(adjSeqNumSize);
      byte[] adjLSSBufferSize
         = ByteArrayConverter.buildByteArrayFromInteger(adjLSSNumSize);
      byte[] commBufferSize
         = ByteArrayConverter.buildByteArrayFromInteger(ccwCommandBuffer.length);
      // Both sequence-number size words hold the padded size, unlike the CCW section, whose second
      // word holds the real size.
      byte[] seqBufferSize
         = ByteArrayConverter.buildByteArrayFromInteger(adjSeqNumSize);

      // The sixth header word always holds 1, matching the layout described above.
      byte[] arbitraryValue = ByteArrayConverter.buildByteArrayFromInteger(1);

      // Six header words followed by three padded fields. With four-byte words, an 18-byte CCW
      // buffer, 6-byte sequence number and 1-byte LSS give 24 + 20 + 8 + 4 = 56 bytes.
      buffer
         = new byte[adjCommBufferSize.length+commBufferSize.length+
                    adjSeqBufferSize.length+seqBufferSize.length+
                    adjLSSBufferSize.length+arbitraryValue.length+
                    adjCommSize+adjSeqNumSize+adjLSSNumSize];

      int sizeBuffer = buffer.length;

      for (int count = 0; count < sizeBuffer; count++)
      {
         buffer[count] = (byte) 0x00;
      }

      int copyIndex = 0;

      System.arraycopy(adjCommBufferSize, 0, buffer, copyIndex, adjCommBufferSize.length);
      copyIndex += adjCommBufferSize.length;
      System.arraycopy(commBufferSize, 0, buffer, copyIndex, seqBufferSize.length);
      copyIndex += commBufferSize.length;

      System.arraycopy(adjSeqBufferSize, 0, buffer, copyIndex, adjSeqBufferSize.length);
      copyIndex += adjSeqBufferSize.length;
      System.arraycopy(seqBufferSize, 0, buffer, copyIndex, seqBufferSize.length);
      copyIndex += seqBufferSize.length;

      System.arraycopy(adjLSSBufferSize, 0, buffer, copyIndex, adjLSSBufferSize.length);
      copyIndex += adjLSSBufferSize.length;
      System.arraycopy(arbitraryValue, 0, buffer, copyIndex, arbitraryValue.length);
      copyIndex += arbitraryValue.length;

      System.arraycopy(ccwCommandBuffer, 0, buffer, copyIndex, ccwCommandBuffer.length);
      copyIndex += adjCommSize;

      // Right-aligns the sequence number inside its padded field, as the send packet does.
      copyIndex += (adjSeqNumSize - seqArray.length);
      System.arraycopy(seqArray, 0, buffer, copyIndex, seqArray.length);
      copyIndex += seqArray.length;

      System.arraycopy(lss, 0, buffer, copyIndex, lss.length);
      copyIndex += adjLSSNumSize;

      // Pipe command 3 is the CKD Inquiry; its reply is read from the same buffer afterwards,
      // starting with a four-byte return code.
      int sentResult = zosCCWPipeWrapper.sendzOSCommand(0x3, buffer.length, buffer);

      // If the pipe call fails, the LSS is cached as non-CKD, so its commands use the network
      // until the caches are purged.
      if (sentResult != 0)
      {
         ckd = false;
      }
      else
      {
         byte[] returnCodeBuffer = new byte[4];
         System.arraycopy(buffer, 0, returnCodeBuffer, 0, 4);

         int returnCode = ByteArrayConverter.getIntegerFromByteArray(returnCodeBuffer);

         // Return code 901 caches false, 910 throws without caching, 0 caches true, and any other
         // code leaves ckd false and caches that.
         if (returnCode == 901)
         {
            ckd = false;
         }
         else if (returnCode == 910)
         {
            throw new ZOSCCWPipeException(910);
         }
         else if (returnCode == 0)
         {
            ckd = true;
         }
      }

      // The answer is stored per LSS only after the inquiry succeeds or gives an ordinary code;
      // the 910 exception path skips this.
      isCkd.put(key, new Boolean(ckd));

      return ckd;
   }

   /**
    * Removes this handler from the list of registered z/OS handlers
    * when the client is closed.
    */
   protected void specificCloseClient()
   {
      // After removal, the monitor's next poll no longer sees this handler's outstanding commands,
      // so their z/OS ids and result trackers are pruned.
      final String METHOD = "specificCloseClient";
      Logger.info(this, METHOD, "entry");
      synchronized (zosSocketCommunicationHandlers)
      {
         zosSocketCommunicationHandlers.remove(this);
      }
      Logger.info(this, METHOD, "exit");
   }

   /*
    * Rounds i up to the next multiple of 4
    * eg. if i = 3, returns 4
    *     if i = 4, returns 4
    *     if i = 5, returns 8
    */
   private int adjBuffer(int i)
   {
      // Adds whatever is missing to reach the next multiple of 4; 0 stays 0 and 7 becomes 8.
      return i + (i % 4 == 0 ? 0 : (4 - (i % 4)));
   }

   private void traceStr(String traceString)
   {
      // Trace lines go out at info level, not debug, so they appear whenever info logging is on.
      Logger.info(this,"traceStr()", traceString);
   }

   public void setUseZOS(boolean newUse)
   {
      // Affects only this handler; the global switch and the PLX flag are separate static
      // settings.
      useZOS = newUse;
   }

   public boolean isUseZOS()
   {
      return useZOS;
   }

   public int SendzOSCommand(int zCommand, int l, byte[] zBuf)
   {
      // Passes the caller's buffer straight to the pipe with no header or padding; the caller
      // builds the whole packet.
      return zosCCWPipeWrapper.sendzOSCommand(zCommand, l, zBuf);
   }

   public static void setUseZOSGlobally(final boolean useSKCCWP)
   {
      // Changes the wrapper's global flag, which every handler's sendCCWCommand and every later
      // constructor check read.
      ZOSCCWPipeWrapper.setUseZOSGlobally(useSKCCWP);
   }

   public static boolean isUseZOSGlobally()
   {
      return ZOSCCWPipeWrapper.isUseZOSGlobally();
   }

   public static void setPLXPresent(boolean newUse)
   {
      // Static, so turning it off sends the commands of every handler to the parent.
      isPlxPresent = newUse;
   }

   public static boolean isPLXPresent()
   {
      return isPlxPresent;
   }

   public static void purgeIsCkdMaps()
   {
      // Clears the CKD caches of every registered handler, so each LSS is queried through the pipe
      // again on its next type 1 command.
      final String METHOD = "purgeIsCkdMaps";
      Logger.entry("ZOSSocketCommunicationHandler", METHOD, "entry");

      // Returns at once if the handler list is null.
      if (zosSocketCommunicationHandlers == null)
      {
         return;
      }

      synchronized (zosSocketCommunicationHandlers)
      {
         Iterator itr = zosSocketCommunicationHandlers.iterator();
         while (itr.hasNext())
         {
            ZOSSocketCommunicationHandler handler = ((ZOSSocketCommunicationHandler) itr.next());
            handler.clearIsCkdMap();
         }
      }
   }

   /**
    * A fresh map is assigned rather than emptying the old one.
    */
   private void clearIsCkdMap()
   {
      final String METHOD = "clearIsCkdMap";
      Logger.entry(this, METHOD, "entry");
      isCkd = new Hashtable();
   }

   /**
    * Live handlers, added by the constructor and removed by specificCloseClient; all access
    * synchronizes on the list itself.
    */
   private static List zosSocketCommunicationHandlers = new LinkedList();

   /*
    * Tracks the completion of a single command sent through the CCW pipe.
    */
   private class ZOSCCWResult
   {
      /*
       * Marks which CCWs of the command have completed.
       */
      private boolean[] ccwsReceived;

      /*
       * Stores the return code indexed by the ccw CCA element, if one was
       * ever received.
       */
      private int[] returnCodes;

      /*
       * Stores the sense data indexed by the ccw CCA element.
       */
      private ArrayList senceDataArr;

      /*
       * The command that the results belong to.
       */
      private CommandInformation commandInfo;

      /*
       * Maps each CCW sequence number (minus one) to the CCA index used
       * for returnCodes and senceDataArr.
       */
      private int[] ccwIdBuffer;

      /*
       * The zCmdId that is associated with this command.
       */
      private int zosID;

      /**
       * The tracker lives in commandResultsMap from the send until every CCW has reported or the
       * monitor prunes the command.
       */
      private ZOSCCWResult(
         int numCCWs,
         CommandInformation command,
         byte[] ccwIDBytes,
         int zosCommandID)
      {
         commandInfo = command;
         zosID = zosCommandID;
         ccwsReceived = new boolean[numCCWs];
         // Entry k of this table is the CCA index for CCW sequence k + 1, and it selects the slot
         // in returnCodes and senceDataArr.
         ccwIdBuffer = ByteArrayConverter.buildIntArrayFromByteArray(ccwIDBytes);
         for (int i = 0; i < ccwsReceived.length; i++)
         {
            ccwsReceived[i] = false;
         }

         // One slot for each of 256 CCA indexes; every slot starts with code 0 and an empty sense
         // array so set(index) never falls outside the list.
         returnCodes = new int[256];
         senceDataArr = new ArrayList(0);
         for (int i = 0; i < returnCodes.length; i++)
         {
            senceDataArr.add(new Byte[0]);
         }
      }

      private void completeSequence(int ccwSequence, int controlUnitReturnCode, byte[] senceData)
      {
         // Sequence numbers from the pipe are 1-based: sequence 1 reads ccwIdBuffer[0] and marks
         // ccwsReceived[0].
         int indexSequence = ccwSequence-1;

         int index = ccwIdBuffer[indexSequence];
         Logger.info(this,"completeSequence","entry: Completed Sequence "+indexSequence+" with return code = "+controlUnitReturnCode+" and cca = "+index+" and commandID "+commandInfo.getCommandID());
         ccwsReceived[indexSequence] = true;

         if (controlUnitReturnCode != 0 && controlUnitReturnCode < 900 && controlUnitReturnCode >  1000 && senceData != null)
         {
            try
            {
               ControlUnitSense sense = new ControlUnitSense(senceData);
               controlUnitReturnCode = sense.getReasonCode();
            }
            catch (IllegalArgumentException e)
            {
               Logger.exception(this, "completeSequence", e);

            }
            catch (UnknownSenseFormatException e)
            {
               Logger.exception(this, "completeSequence", e);

            }
         }
         // A second result for the same CCA overwrites the first.
         returnCodes[index] = controlUnitReturnCode;
         if (senceData != null)
         {
            // Sense data is kept boxed until the command completes; a null leaves the slot's
            // earlier value in place.
            senceDataArr.set(index, getByteArray(senceData));
         }
         if (isComplete())
         {
            Logger.info(this,"completeSequence","All ccws have been completed for this command: "+commandInfo.getCommandID()+", and zosCmdId = "+this.zosID);
            boolean hasReturn = false;
            int bestValue = 0;
            // Finds the largest positive code; for example CCA codes 0, 905, 0 give bestValue 905
            // and hasReturn true, while zero or negative codes leave hasReturn false.
            for (int i = 0; i < returnCodes.length; i++)
            {
               if (returnCodes[i] > bestValue)
               {
                  bestValue = returnCodes[i];
                  hasReturn = true;
               }
            }

            // Callers in the results processor already hold both locks; taking them again here is
            // reentrant.
            synchronized (zosOutstandingCommandIds)
            {
               if (hasReturn)
               {
                  // Any positive code marks the command as failed under its own id; the result
                  // data below is still written.
                  completeCommandAsFailure( commandInfo.getCommandID() );
               }
               // Once removed, the monitor stops asking the pipe about this z/OS id.
               zosOutstandingCommandIds.remove( new Integer(zosID) );
               /*
                * Each CCA gets 32 bytes holding its sense data, or its
                * return code if there is no sense data.
                */
               byte[] retCodeArr = new byte[returnCodes.length*32];
               // Each of the 256 CCAs gets a 32-byte slot, giving 8192 bytes in all.
               for (int i =0; i < returnCodes.length; i++)
               {
                  for (int j = 0; j < 32; j++)
                  {
                     retCodeArr[(32*i)+j] = 0x00;
                  }
                  // Sense data is preferred; if a CCA has a positive code and no sense data, its
                  // code is written as an integer, so code 905 at CCA 2 fills bytes 64 onward.
                  Byte[] senseData = (Byte[]) senceDataArr.get(i);
                  byte[] byteArray = getbyteArray( senseData );
                  if (byteArray == null)
                  {
                     byteArray = new byte[0];
                  }
                  if (returnCodes[i] > 0 && byteArray.length == 0)
                  {
                     byteArray = ByteArrayConverter.buildByteArrayFromInteger(returnCodes[i]);
                  }
                  // Sense data longer than 32 bytes is cut to fit its slot.
                  System.arraycopy(
                     byteArray,
                     0,
                     retCodeArr,
                     (32*i),
                     Math.min(32,byteArray.length));
               }

               // Status 1 when any CCA had a positive code, otherwise 0, with the full per-CCA
               // array as data.
               commandInfo.setResultData( hasReturn ? 1 : 0, retCodeArr );
            }
            synchronized (commandResultsMap)
            {
               // Runs after the result data is set, so a late packet for this z/OS id finds no
               // tracker and is skipped.
               commandResultsMap.remove( new Integer( zosID ) );
            }
         }
         Logger.info(this,"completeSequence","exit");
      }

      private Byte[] getByteArray(byte[] senseData)
      {
         // Boxes each byte so the sense data can be stored in the untyped list.
         Byte[] bArray = new Byte[senseData.length];
         for (int i = 0; i < senseData.length; i++)
         {
            bArray[i] = new Byte(senseData[i]);
         }
         return bArray;
      }

      private byte[] getbyteArray(Byte[] senseData)
      {
         // Unboxes a stored array for copying into the 32-byte result slot.
         byte[] bArray = new byte[senseData.length];
         for (int i = 0; i < senseData.length; i++)
         {
            bArray[i] = senseData[i];
         }
         return bArray;
      }

      private boolean isComplete()
      {
         // True only once every CCW has reported; with zero CCWs it is true at the first check.
         for (int i = 0; i < ccwsReceived.length; i++)
         {
            if (!ccwsReceived[i])
            {
               return false;
            }
         }
         return true;
      }
   }

   /**
    * Polls the pipe once a second for results of every outstanding z/OS id and passes the replies
    * to the results processor.
    */
   private static final class ZOSstatusMonitor extends Thread
   {
      private final ZOSSocketCommunicationHandler.ZOSResultsProcessor resultsProcessor;
      //set when this thread is running
      private boolean threadRunning = false;

      private static final int MAX_INVALID_RESPONSE_COUNT = 1;

      /**
       * The thread starts itself as soon as it is constructed, which happens during class
       * initialisation.
       */
      public ZOSstatusMonitor(ZOSResultsProcessor processor)
      {
         final String METHOD = "Constructor";
         Logger.info(this,METHOD,"entry");
         resultsProcessor = processor;
         this.start();
         Logger.info(this,METHOD,"exit");
      }

      /**
       * Periodically sends a results inquiry for all outstanding z/OS command ids
       * through the CCW Pipe and passes any returned results to the results processor.
       * The inquiry looks like this:
       *
       *    <Number of command ids> <Array of command ids>
       */
      public void run()
      {
         final String METHOD = "Run";
         Logger.info(this, METHOD, "entry");
         // The flag is cleared only by stopThread; both loops and the inner do-while check it.
         threadRunning = true;
         while (threadRunning)
         {
            while (threadRunning)
            {
               try
               {
                  /* *
                   * Keep inquiring as long as the inquiry returns result packets.
                   */
                  int count = 0;
                  int returnCode;
                  do
                  {
                     // Reset on every pass so that an empty id list or a failed send ends the
                     // do-while.
                     returnCode = 0;
                     if (!threadRunning)
                     {
                        break;
                     }
                     // Pruning happens here too, so commands that timed out or belong to closed
                     // handlers drop out before the inquiry is built.
                     int[] zCommandIdBuffers = buildOutstandingZOSCommandIDArray();
                     // Pipe command 2 is the Results Inquiry listed in the class description.
                     int typeInquiry = 2;
                     byte[] typeBytes = new byte[2];
                     byte[] numberInquiriesInByteBuffer =
                        ByteArrayConverter.buildByteArrayFromInteger(zCommandIdBuffers.length);
                     byte[] inquiryAdditions = ByteArrayConverter.buildByteArrayFromIntArray(zCommandIdBuffers);
                     // The buffer is at least 1024 bytes because it also receives the reply; three
                     // ids need only 16 bytes yet still get 1024.
                     byte[] INQUIRY_BUFFER = new byte[Math.max(numberInquiriesInByteBuffer.length + inquiryAdditions.length, 1024)];
                     for (int i = 0; i < INQUIRY_BUFFER.length; i++)
                     {
                        INQUIRY_BUFFER[i] = 0x00;
                     }
                     System.arraycopy(
                        numberInquiriesInByteBuffer,
                        0,
                        INQUIRY_BUFFER,
                        0,
                        numberInquiriesInByteBuffer.length);
                     System.arraycopy(
                        inquiryAdditions,
                        0,
                        INQUIRY_BUFFER,
                        numberInquiriesInByteBuffer.length,
                        inquiryAdditions.length);
                     // With no outstanding ids nothing is sent and the do-while ends.
                     if (zCommandIdBuffers.length != 0)
                     {
                        if (zosCCWPipeWrapper.sendzOSCommand(typeInquiry, INQUIRY_BUFFER.length, INQUIRY_BUFFER) == 0)
                        {
                           // A nonzero packet count makes the loop inquire again at once rather
                           // than wait a second.
                           returnCode = resultsProcessor.convertReturnInfo(INQUIRY_BUFFER);
                        }
                     }
                  } while (returnCode != 0);
               }
               catch (Exception e)
               {
                  // Exceptions are logged and polling goes on after the usual wait.
                  Logger.exception(this, "run", e);
               }
               synchronized (this)
               {
                  try
                  {
                     // Waits on this thread's own monitor, which stopThread notifies, so a stop
                     // request ends the wait early.
                     wait(1000);  //check for results every 1 second
                  }
                  catch (InterruptedException e)
                  {
                     ;
                  }
               }
            }
         }
         Logger.info(this, METHOD, "exit");
      } //End of run()
      /**
       * Builds an array of ZCmdIds corresponding to outstanding commands.
       *
       * Also removes any z/OS command ids whose command is no longer
       * outstanding at any handler, together with their results object.
       */
      private int[] buildOutstandingZOSCommandIDArray()
      {
         // Holding this lock keeps sendCCWCommand from registering a new id while the list is
         // pruned and copied.
         synchronized (zosOutstandingCommandIds)
         {
            // The handlers' own outstanding command ids, gathered while zosOutstandingCommandIds
            // is already locked.
            int[] loadedCommandIds = buildOutstandingCommandIDArrayHelper();

            Iterator it = zosOutstandingCommandIds.keySet().iterator();
            int zosID;
            while (it.hasNext())
            {
               Object key = it.next();
               zosID = ((Integer) key).intValue();
               CommandInformation info
                  = ((CommandInformation) zosOutstandingCommandIds.get(key));
               boolean contains = false;
               for (int i = 0; i < loadedCommandIds.length; i++)
               {
                  // A z/OS id survives only if its command id is still outstanding at some
                  // registered handler.
                  if (loadedCommandIds[i] == info.getCommandID())
                  {
                     contains = true;
                     break;
                  }
               }
               if (!contains)
               {
                  Logger.info(this,"buildOutStandingZOSCommandIDArray()","Removing command with id = "+info.getCommandID());
                  // Removing through the iterator is what lets the Hashtable drop entries during
                  // the walk; the matching tracker is removed as well.
                  it.remove();
                  synchronized (commandResultsMap)
                  {
                     commandResultsMap.remove(key);
                  }
               }
            }
            /*
             * Build the array from the remaining ids.
             */
            loadedCommandIds = new int[zosOutstandingCommandIds.size()];
            // The remaining ids are copied in the Hashtable's iteration order, which is not the
            // order they were sent.
            int arrayIndex = 0;
            Iterator it2 = zosOutstandingCommandIds.keySet().iterator();
            while (it2.hasNext())
            {
               int i2 = ((Integer) it2.next()).intValue();
               loadedCommandIds[arrayIndex++] = i2;
            }
            return loadedCommandIds;
         }
      }

      /*
       * Collects the outstanding command ids of all registered handlers.
       */
      private int[] buildOutstandingCommandIDArrayHelper()
      {
         // Ids from all handlers are merged into one list, so a command id held by two handlers
         // appears twice.
         ArrayList list = new ArrayList();
         synchronized (zosSocketCommunicationHandlers)
         {
            Iterator it = zosSocketCommunicationHandlers.iterator();
            while (it.hasNext())
            {
               ZOSSocketCommunicationHandler handler =
                  ((ZOSSocketCommunicationHandler) it.next());
               // Each handler reports its outstanding command ids through the parent class.
               int[] temp = handler.buildOutstandingCommandIDArray();
               for (int i = 0; i < temp.length; i++)
               {
                  list.add(new Integer(temp[i]));
               }
            }
         }
         int[] loadedCommandIds = new int[list.size()];
         int arrayIndex = 0;
         Iterator it2 = list.iterator();
         while (it2.hasNext())
         {
            int i2 = ((Integer) it2.next()).intValue();
            loadedCommandIds[arrayIndex++] = i2;
         }
         return loadedCommandIds;

      }

      /**
       * please terminate the thread.
       */
      public synchronized void stopThread()
      {
         final String METHOD = "stopThread";
         Logger.info( this, METHOD, "entry" );
         // Clearing the flag and notifying while holding the monitor wakes the wait, so the loop
         // exits after its current pass.
         threadRunning = false;
         notifyAll();
         Logger.info( this, METHOD , "exit" );
      }
   }  //end of class ZOSstatusMonitor

   /**
    * Queues the result packets parsed from inquiry replies and completes the matching sequences in
    * its own thread.
    */
   private static final class ZOSResultsProcessor extends Thread
   {
      //set when this thread is running
      private boolean threadRunning = false;

      //the main processing queue
      private final LinkedList ReturnInfoQueue = new LinkedList();

      /**
       * Like the monitor, it starts itself when constructed.
       */
      ZOSResultsProcessor()
      {
         final String METHOD = "Constructor";
         Logger.info(this,METHOD,"entry");
         this.start();
         Logger.info(this,METHOD,"exit");
      }

      /**
       * Splits the buffer returned by a results inquiry into result packets
       * and posts them to the processing queue.
       *
       * @return the number of result packets found in the buffer
       */
      public synchronized int convertReturnInfo(byte[] returnInformation)
      {
         final String METHOD = "convertReturnInfo";
         Logger.info(this,METHOD,"entry");
         // Reply layout: a four-byte packet count, then for each packet a 20-byte header and, if
         // the header's size field is nonzero, that many data bytes.
         int lBytes = 4;
         int numberZByteBuffers = 0;
         int invalidResponse = 0;
         byte[] dummyForNumberZBuffer = new byte[lBytes];
         // Inquiry buffers are at least 1024 bytes, so this test passes for every buffer the
         // monitor sends.
         if (returnInformation.length > 0)
         {
            int dummyIndex=0;
            System.arraycopy(
               returnInformation,
               0,
               dummyForNumberZBuffer,
               0,
               lBytes);
            dummyIndex += lBytes;
            // For example, count 2 with a first packet of size 0 and a second of size 32 reads 4 +
            // 20 + 52 = 76 bytes.
            int intNumberZByte =
               numberZByteBuffers = ByteArrayConverter.buildIntegerFromByteArray(dummyForNumberZBuffer);
            Logger.info(this,"convertReturnInfo()","NumberZByteBuffers = "+numberZByteBuffers);
            for (int j = 0; j < intNumberZByte; j++)
            {
               Logger.info(this,"convertReturnInfo()","Copying a ResultPacket");
               byte[] zReturnHeader = new byte[ZOS_RESULT_PACKET_BYTE_SIZE];
               int[] zReturnHeaderInt = new int[ZOS_RESULT_PACKET_INTEGER_SIZE];
               System.arraycopy(returnInformation,
                                dummyIndex,
                                zReturnHeader,
                                0,
                                ZOS_RESULT_PACKET_BYTE_SIZE
               );
               if (Logger.debugEnabled())
               {
                  Logger.debug(this,METHOD,"zReturnHeader = ");
                  ZOSInitRoutine.traceHexArray(this,zReturnHeader.length,zReturnHeader);
               }
               dummyIndex += ZOS_RESULT_PACKET_BYTE_SIZE;
               zReturnHeaderInt = ByteArrayConverter.buildIntArrayFromByteArray(zReturnHeader);
               int intSize = zReturnHeaderInt[ZOS_RESULT_PACKET_INDEX_RETURN_TOTAL_SIZE_BYTES];
               /*
                * Not all return packets carry data after the header
                */
               if( intSize != 0 )
               {
                  // The queued packet repeats the header before its data, so the run loop can read
                  // the header from every entry in the same way.
                  byte[] zRestOfReturn = new byte[ZOS_RESULT_PACKET_BYTE_SIZE+intSize];

                  System.arraycopy(
                     zReturnHeader,
                     0,
                     zRestOfReturn,
                     0,
                     ZOS_RESULT_PACKET_BYTE_SIZE);

                  System.arraycopy(
                     returnInformation,
                     dummyIndex,
                     zRestOfReturn,
                     ZOS_RESULT_PACKET_BYTE_SIZE,
                     intSize);
                  dummyIndex += intSize;
                  Logger.info(this,"convertReturnInfo()","Adding full packet to return info queue");
                  // Only header-plus-data packets are queued here; header-only packets are queued
                  // below.
                  ReturnInfoQueue.add(zRestOfReturn);
               }
               else
               {
                  Logger.info(this,"convertReturnInfo()","Adding return header to return info queue");
                  ReturnInfoQueue.add(zReturnHeader);
               }
               // Wakes the run loop if it is waiting on this object's monitor.
               notify();
            }
         }
         Logger.info(this,METHOD,"exit");
         // The monitor treats a nonzero count as a reason to send another inquiry at once.
         return numberZByteBuffers;
      }

      /**
       * Pops the byte information directly from the processing queue.
       */
      public synchronized byte[] popReturnInfo()
      {
         final String METHOD = "popReturnInfo";
         Logger.debug(this,METHOD,"entry");
         Logger.info(this,METHOD,"Queue size = "+ReturnInfoQueue.size());
         Logger.debug(this,METHOD,"exit");
         // Throws NoSuchElementException on an empty queue, which the run loop catches and skips.
         return (byte[]) ReturnInfoQueue.removeFirst();
      }

      /**
       * Takes information off of the queue as it comes in and
       * processes it.
       */
      public void run()
      {
         final String METHOD = "run";
         Logger.info(this,METHOD,"entry");
         threadRunning = true;
         while (threadRunning)
         {
            // Drains the queue before waiting; the size is read outside the lock, and
            // popReturnInfo takes the lock for each removal.
            while (ReturnInfoQueue.size() != 0)
            {
               Logger.debug(this,METHOD,"Processing something on the queue.");
               try
               {
                  int[] arrReturnInfo = new int[ZOS_RESULT_PACKET_INTEGER_SIZE];
                  byte[] zReturnByte = new byte[0];
                  byte[] zReturnHeaderByte = new byte[ZOS_RESULT_PACKET_BYTE_SIZE];
                  byte[] zCommandIdBuffer = new byte[0];
                  byte[] calloutResponse;
                  try
                  {
                     calloutResponse = popReturnInfo();
                  }
                  catch (NoSuchElementException e)
                  {
                     /*
                      * the queue is empty
                      */
                     Logger.exception(this, "run()", e);
                     continue;
                  }
                  // Only the first 20 bytes are decoded as the header; anything after them is the
                  // packet's data.
                  System.arraycopy(calloutResponse, 0, zReturnHeaderByte, 0, ZOS_RESULT_PACKET_BYTE_SIZE);
                  arrReturnInfo = ByteArrayConverter.buildIntArrayFromByteArray(zReturnHeaderByte);
                  int zReturnType
                     = arrReturnInfo[ZOS_RESULT_PACKET_INDEX_RETURN_TYPE];
                  int zCMDID
                     = arrReturnInfo[ZOS_RESULT_PACKET_INDEX_COMMAND_ID];
                  int ccwSequenceNumber
                     = arrReturnInfo[ZOS_RESULT_PACKET_INDEX_CCW_SEQ];
                  int commandStatus
                     = arrReturnInfo[ZOS_RESULT_PACKET_INDEX_COMMAND_STATUS];
                  int byteSize
                     = arrReturnInfo[ZOS_RESULT_PACKET_INDEX_RETURN_TOTAL_SIZE_BYTES];
                  StringBuffer sbLog = new StringBuffer("");
                  if (Logger.debugEnabled())
                  {
                     sbLog.append("returnType = " + arrReturnInfo[ZOS_RESULT_PACKET_INDEX_RETURN_TYPE]);
                     sbLog.append(", commandID = " + arrReturnInfo[ZOS_RESULT_PACKET_INDEX_COMMAND_ID]);
                     sbLog.append(", ccwSequenceNumber = " + arrReturnInfo[ZOS_RESULT_PACKET_INDEX_CCW_SEQ]);
                     sbLog.append(", commandStatus = " + arrReturnInfo[ZOS_RESULT_PACKET_INDEX_COMMAND_STATUS]);
                     sbLog.append(", return byte size = "+arrReturnInfo[ZOS_RESULT_PACKET_INDEX_RETURN_TOTAL_SIZE_BYTES]);
                     Logger.debug(this,"run()",sbLog.toString());
                  }
                  ZOSCCWResult result = null;
                  synchronized (commandResultsMap)
                  {
                     // A missing tracker means the command already completed or was pruned, and
                     // the packet is dropped.
                     result = (ZOSCCWResult) commandResultsMap.get(new Integer(zCMDID));
                     if (result == null)
                     {
                        Logger.warn(this,"run()","["+"] There is no zos ccw result object with the ID of "+zCMDID+"; This should never happen unless the client timed out the command");
                        continue;
                     }
                  }

                  // Only the low 16 bits of the status are tested against the 901 to 999 range.
                  int isDeviceProblem = (commandStatus & 0xFFFF);
                  // The data buffer holds whatever follows the header and stays empty for
                  // header-only packets.
                  byte[] buffer = new byte[(calloutResponse.length-ZOS_RESULT_PACKET_BYTE_SIZE)];
                  if (byteSize > 0)
                  {
                     System.arraycopy(
                        calloutResponse,
                        ZOS_RESULT_PACKET_BYTE_SIZE,
                        buffer,
                        0,
                        (calloutResponse.length-ZOS_RESULT_PACKET_BYTE_SIZE));
                  }
                  if (isDeviceProblem >= 901 && isDeviceProblem <= 999)
                  {
                     // The LSS comes from bits 16 to 23; status 0x002A0385 gives low half 901 and
                     // LSS 42.
                     int lss = (( commandStatus & 0x00FF0000 ) >> 16);
                     Logger.info(this,"run()","Device problem: "+isDeviceProblem+", Lss = "+lss);
                     boolean bZeroDeviceSense = true;
                     // zCommandIdBuffer is created empty above, so this check passes and a 32-byte
                     // buffer holding the low-half code is built.
                     for (int i =0; i < zCommandIdBuffer.length; i++)
                     {
                        if(zCommandIdBuffer[i] != 0x00)
                        {
                           bZeroDeviceSense = false;
                           break;
                        }
                     }
                     if(bZeroDeviceSense)
                     {
                        Logger.info(this,"run()","Sense data was all zero, setting it to the command status");
                        zCommandIdBuffer = new byte[32];
                        byte[] deviceStatus = ByteArrayConverter.buildByteArrayFromInteger(isDeviceProblem);
                        System.arraycopy(
                           deviceStatus,
                           0,
                           zCommandIdBuffer,
                           0,
                           deviceStatus.length);
                     }
                     synchronized (zosOutstandingCommandIds)
                     {
                        synchronized (commandResultsMap)
                        {
                           // The sequence is completed with the low-half code rather than the full
                           // status.
                           result.completeSequence(ccwSequenceNumber, isDeviceProblem, zCommandIdBuffer);
                        }
                     }
                     Logger.info(this,"run()","Continuing loop");
                     continue;
                  }
                  else if (commandStatus > 0)
                  {
                     // Any other positive status is split in two: 0x00080004 gives return code 8
                     // and reason code 4.
                     int zAOMRet
                        = ( commandStatus & 0xFFFF0000 ) >> 16;
                     int zAOMRes
                        = commandStatus & 0x0000FFFF;
                     Logger.info(this,"run()","AOM Error occured.  AOM Return Code = "+zAOMRet+", Reason Code = "+zAOMRes+", Sense data = ");
                     ZOSInitRoutine.traceHexArray(this, byteSize, buffer);
                     boolean bZeroSense = true;
                     for (int i =0; i < buffer.length; i++)
                     {
                        if(buffer[i] != 0x00)
                        {
                           bZeroSense = false;
                           break;
                        }
                     }
                     // All-zero or empty sense data is replaced by 32 bytes whose start holds the
                     // full status.
                     if(bZeroSense)
                     {
                        Logger.info(this,"run()","Sense data was all zero, setting it to the command status");
                        buffer = new byte[32];
                        byte[] cmdStatus = ByteArrayConverter.buildByteArrayFromInteger(commandStatus);
                        System.arraycopy(
                           cmdStatus,
                           0,
                           buffer,
                           0,
                           cmdStatus.length);
                     }
                     synchronized (zosOutstandingCommandIds)
                     {
                        synchronized (commandResultsMap)
                        {
                           // Here the full status is passed as the code, so its high half pushes
                           // it above any low-half device code when completeSequence picks the
                           // largest.
                           result.completeSequence(ccwSequenceNumber, commandStatus, buffer);
                        }
                     }
                     continue;
                  }
                  switch (zReturnType)
                  {
                     //Finish a Sequence
                     case 1:
                     // Return types 1, 10, 11, 12, 20 and 64 complete the sequence with the
                     // status, which is zero or negative here, and the packet's data.
                     case 10:
                     case 11:
                     case 12:
                     case 20:
                     case 64:
                     {
                        synchronized (zosOutstandingCommandIds)
                        {
                           synchronized (commandResultsMap)
                           {
                              result.completeSequence(ccwSequenceNumber, commandStatus, buffer);
                           }
                        }
                        break;
                     }
                     default:
                     {
                        // Other return types are only logged; the sequence is not marked, so the
                        // command stays outstanding until it is pruned.
                        Logger.info(this,"run()","Unexpected Return Type of = "+zReturnType);
                     }//end of default
                  }
               }
               catch (Exception e)
               {
                  // A bad packet is logged and skipped, and draining goes on.
                  Logger.exception(this, "run()", e);
               }
            }//end of ReturnInfoQueue.size() != 0
            synchronized (this)
            {
               try
               {
                  // Waits up to a second unless convertReturnInfo or stopThread wakes it.
                  wait(1000);  //check for results every 1 second
               }
               catch (InterruptedException e)
               {
                  ;
               }
            }
         }//end of while threadRunning
         Logger.info(this,METHOD,"exit");
      }

      /**
       * please terminate the thread.
       */
      public synchronized void stopThread()
      {
         final String METHOD = "stopThread";
         Logger.info(this,METHOD,"entry");
         // Clearing the flag ends the loop after the current drain and wait.
         threadRunning = false;
         notifyAll();
         Logger.info(this,METHOD,"exit");
      }
   }//end of class ZOSResultsProcessor

}
