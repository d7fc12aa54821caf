package com.ibm.storage.ess.ni.agent.sfiserver.ci;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.sfiserver.common.NIOutstandingRequestTable;
import com.ibm.storage.ess.ni.agent.sfiserver.common.NIPabsByteOS;
import com.ibm.storage.ess.ni.agent.sfiserver.common.NIResponseData;
import com.ibm.storage.ess.ni.agent.sfiserver.fb.NIFbIoctlLunHard;
import com.ibm.storage.ess.ni.agent.sfiserver.fb.NIFbResponseData;
import com.ibm.storage.ess.ni.agent.sfiserver.utility.NIByteArrayServices;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.jni.ci.NICIBuffer;
import com.ibm.storage.ess.ni.jni.ci.NICIClientInt;
import com.ibm.storage.ess.ni.jni.ci.NICIConnectionException;
import com.ibm.storage.ess.ni.jni.ci.NICIException;
import com.ibm.storage.ess.ni.jni.ci.NICIOptionException;
import com.ibm.storage.ess.ni.jni.ci.NICIOptions;
import com.ibm.storage.ess.ni.jni.ci.NICIStatus;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NICpssddInterface extends NICIClientInt
{

  private static final Logger logger = NILoggerFactory.getLogger( NICpssddInterface.class );
  /**
   * The following defines are all of the different COMPONENT numbers.
   * If a component number is not in this list, then it should not be
   * defined. <br>
   */
  private final static int COMPONENT_PA = 0x03;
  private final static int COMPONENT_FB = 0x05;

  public int result;
  
  private NICIOptions opts;
  private NIOutstandingRequestTable ort;
  private boolean Test = false;
  
  private final int MAX_NUM_OF_PATHING_COMMANDS = 224;
  private final String DIAGNOSTIC_CONTROL_WARMSTART = "14";

  private static int numberOfCommandsSent;
  public int MAX_REQUEST_WAIT_TIME = 900;  // In seconds
  private final boolean SEND_REQUEST = true;
  private final boolean RECEIVE_REQUEST = false;

  private final int FIVE_MINUTES = 5 * 60 * 1000;
  private static long currentRequestedWarmstartTime;
  private static long lastSuccessfulWarmstartTime;
  public int numberOfQueries = 0;
  public boolean timeoutWarmstartEnabled;

  private static long outputBufferCounter;

  private static NICpssddInterface ci = null;

  /**
   * Returns the shared CPSSDD interface, opening the CI on first use. <br>
   */

  public synchronized static NICpssddInterface getInstance()
  {
    // The shared static counters and warmstart times are reset only when the first instance is
    // made.
    if (ci == null)
    {
      // Element [1] of the stack trace is the caller of getInstance, logged to trace who opened
      // the CI.
      logger.debug_general("Initializing CPSSDD interface, called by "
                           + new Exception().getStackTrace()[1]);
      ci = new NICpssddInterface();
      numberOfCommandsSent = 0;
      lastSuccessfulWarmstartTime = 0;
      currentRequestedWarmstartTime = 0;
      ci.setOrt(NIOutstandingRequestTable.getInstance());
      logger.debug_general("Initializing CPSSDD interface done");
  
    }
    return ci;
  }

  private NICpssddInterface()
  {
    // setup default options
    opts = new NICIOptions();
    
    // open the CI
    try
    {
      logger.debug_general("Calling niCIOpen() ...");
      super.niCIOpen();
      timeoutWarmstartEnabled = false;
      logger.debug_general("Calling niCIOpen() done");
      
    }
    catch (NICIException e)
    {
      // A failed open is only logged, and the instance is still created and handed out by
      // getInstance.
      logger.throwable(e);
      opts = new NICIOptions();
    }
  }
  
  /**
   * <pre>
   * This method sends a synchronous request to the NICI.
   * It sets the options for the PA component, waits while
   * too many commands are outstanding, then passes the command
   * on to the NICI for dispatching to firmware and handles
   * the response. CI errors are reported through the ORT.
   *       </pre>
   * 
   * @param request
   *            the sfi server message to be converted to an IOCTL.
   */
  public synchronized void sendSyncRequest( byte[] request )
  {
    int commandID;
    NIResponseData data = new NIResponseData(request );
    data.getNextResponse();
    String cmd = data.getCommand();
    Integer tag;
    tag = new Integer(data.getPaIoctlTagID());
    try
    {
      opts.setOption(0, COMPONENT_PA);
      opts.setOption(3, 0);
      NICIBuffer returnBuffer = new NICIBuffer();

      int counter = 0;

      // Check and make sure we aren't exceeding the maximum command allotment.
      // If we are, then we need to wait for a response before continuing.
      while(!setCommandCounter(data.getNumberOfRequest(), SEND_REQUEST)
            && counter < MAX_REQUEST_WAIT_TIME)
      {
        try
        {
          logger.debug_general(">>> " + cmd
                               + " Reached PA Max, need to wait a second.  Total seconds elapsed: "
                               + counter);
          // The counter goes up before the wait, so an interrupted wait still uses up one of the
          // MAX_REQUEST_WAIT_TIME tries. With the default of 900, the loop gives up after about 15
          // minutes.
          counter++;
          // wait() gives up this object's monitor, so responseHandler and other synchronized
          // callers can run and lower the count while this thread sleeps. Without that, the count
          // could never drop during the wait.
          wait(1 * 1000);
        }
        catch (InterruptedException syncException)
        {
          logger
              .warning(">>> Update retry interrupted.  Not a big deal, just good to know.  Trying looping again...");
          logger.throwable(syncException);
        }
      }

      // The wait timed out. If the timeout warmstart is enabled, a warmstart
      // is issued first; either way the command is sent afterwards.
      if(counter == MAX_REQUEST_WAIT_TIME)
      {
        if(timeoutWarmstartEnabled)
        {
          try
          {
            logger
                .debug_general(">>> "
                               + cmd
                               + " Timed out in the CPSSDDInterface and issuing a warmstart!!");
            commandID = super.niCISendSyncRequest(getIoctlWarmstartCCW(),
                                                  opts, returnBuffer);
            logger.debug_general("CPSSDD >>>> " + "Warmstart "
                                 + " -- CI TagID: " + commandID);
            // The monitor is released during this pause as well. If the pause is interrupted, the
            // flag below is not cleared, so the next timeout will issue another warmstart.
            wait(15 * 1000);
            timeoutWarmstartEnabled = false;
          }
          catch (InterruptedException syncException)
          {
            logger
                .warning(">>> Update retry interrupted.  Not a big deal, just good to know.  Trying looping again...");
            logger.throwable(syncException);
          }
        }
        else
        {
          logger
              .debug_general(">>> "
                             + cmd
                             + " Timed out in the CPSSDDInterface and not issuing a warmstart!!");
        }
      }

      // In this overload, returnBuffer may already hold the warmstart reply. It is passed again
      // here and the reply to this command is what gets handled.
      commandID = super.niCISendSyncRequest( request, opts, returnBuffer );
      logger.debug_general("CPSSDD >>>> " + cmd + " -- CI TagID: " + commandID
                           + " -- ORT Command TagID: " + tag);
      responseHandler(returnBuffer);
    }
    
    // If we get a CI error, then just notify the caller, and flag
    // the error in the IOCTL status area before sending it back.
    catch (NICIConnectionException e)
    {
      logger.throwable(e);
          data.setErrorCode(e.getType());
          tag = new Integer(data.getPaIoctlTagID());
          logger.debug_general( "CS >>>> " + cmd + " CI connection exception.  " +
                                "Error code: " + e.getType() +
                                " Size of Request: " + request.length +
                                " TagID: " + tag);
          // The count was raised before the send, so it is lowered here to keep the shared total
          // in line with what is really outstanding.
          setCommandCounter(data.getNumberOfRequest(), RECEIVE_REQUEST);
          ort.updateRequest( tag, data );
    }
    
    catch (NICIOptionException e)
    {
      // if there is a bad option exception, then no problem, log it.
      logger.throwable(e);
    }
  }
  
  /**
   * <pre>
   * This method sends an asynchronous request to the NICI.
   * It waits while too many commands are outstanding, sets
   * the options for the PA component, then passes the command
   * on to the NICI for dispatching to firmware.
   * CI errors are reported through the ORT.
   *       </pre>
   * 
   * @param request
   *            the sfi server message to be converted to an IOCTL.
   */
  public synchronized void sendRequest( byte[] request )
  {
    NIResponseData data = new NIResponseData(request);
    data.getNextResponse();
    String cmd = data.getCommand();
    Integer tag;
    tag = new Integer(data.getPaIoctlTagID());

    try
    {
      int counter = 0;
      int commandID;
      
      // Check and make sure we aren't exceeding the maximum command allotment.
      // If we are, then we need to wait for a response before continuing.
      while(!setCommandCounter(data.getNumberOfRequest(), SEND_REQUEST)
            && counter < MAX_REQUEST_WAIT_TIME)
      {
        try
        {
          logger.debug_general(">>> " + cmd
                               + " Reached PA Max, need to wait a second.  Total seconds elapsed: "
                               + counter);
          counter++;
          wait(1 * 1000);
        }

        catch (InterruptedException syncException)
        {
          logger
              .warning(">>> update retry interrupted.  Not a big deal, just good to know.  Trying looping again...");
          logger.throwable(syncException);

        }
      }
      
      // The wait timed out. If the timeout warmstart is enabled, a warmstart
      // is issued first; either way the command is sent afterwards.
      if(counter == MAX_REQUEST_WAIT_TIME)
      {
        if(timeoutWarmstartEnabled)
        {
          try
          {
            NICIBuffer returnBuffer = new NICIBuffer();
            opts.setOption( 0, COMPONENT_PA );
            opts.setOption( 3, 0 );

            logger
                .debug_general(">>> "
                               + cmd
                               + " Timed out in the CPSSDDInterface and issuing a warmstart!!");
            commandID = super.niCISendSyncRequest(getIoctlWarmstartCCW(),
                                                  opts, returnBuffer);
            logger.debug_general("CPSSDD >>>> " + "Warmstart "
                                 + " -- CI TagID: " + commandID);
            wait(15 * 1000);
            timeoutWarmstartEnabled = false;
          }
          catch (InterruptedException syncException)
          {
            logger
                .warning(">>> Update retry interrupted.  Not a big deal, just good to know.  Trying looping again...");
            logger.throwable(syncException);
          }
        }

        else
        {
          logger
              .debug_general(">>> "
                             + cmd
                             + " Timed out in the CPSSDDInterface and not issuing a warmstart!!");
        }
      }

      // Set the options to: component 3, and command 0
      opts.setOption( 0, COMPONENT_PA );
      opts.setOption( 3, 0 );
      commandID = super.niCISendRequest( request, opts );
      logger.debug_general("CPSSDD >>>> " + cmd + " -- CI TagID: " + commandID
                           + " -- ORT Command TagID: " + tag);
    }

    // If we get a CI error, then just notify the caller, and flag
    // the error in the IOCTL status area before sending it back.
    catch (NICIConnectionException e)
    {
      logger.throwable(e);
      data.setErrorCode(e.getType());
      logger.debug_general("CPSSDD >>>> " + cmd +
                           " CI connection exception.  Error code: " + e.getType() +
                           " Size of Request: " + request.length +
                           " TagID: " + tag);
      setCommandCounter(data.getNumberOfRequest(), RECEIVE_REQUEST);
      ort.updateRequest(tag, data);
    }
    
    catch (NICIOptionException e)
    {
      // if there is a bad option exception, then no problem, log it.
      logger.throwable(e);
    }
  }

  /**
   * 
   * This method converts the CI buffer to an NIResponseData, logs
   * its status, then updates the original request in the ORT.
   * <br>
   * 
   * @param buffer
   *            the buffer returned by the CI.
   */
  public synchronized void responseHandler( NICIBuffer buffer )
  {
    NICIStatus requestStatus;
    NIResponseData data;
    Integer tag;
    String cmd;
    int ret;
    /*
     * Get the NICIStatus the NIoctl command, and thus the client request,
     * status.
     */
    requestStatus = buffer.getRequestStatus();

    /*
     * Log a message if we are not successful.
     */
    data = new NIResponseData(buffer.getRequest());
    // An empty reply returns here before the count is lowered and before the ORT is updated.
    // Nothing in this method releases the waiting request in that case.
    if(data.getRawData().length == 0)
    {
      logger.debug_general("CPSSDD >>> ***** No Data returned by CI *****");
      return;
    }
    data.getNextResponse();
    cmd = data.getCommand();
    ret = data.getPaIoctlReturnCode();
    tag = new Integer(data.getPaIoctlTagID());
    try
    {
      String sense = "";
      if(requestStatus.isSuccessful() == false)
      {
        data.setErrorCode( requestStatus.getCode() );
        logger.error("CPSSDD >>> "
               + cmd 
               + ": TagID: " 
               + tag
               + " LSS: 0x: "
               + Integer.toHexString(0xff & data.getLss())
               + " Device: 0x: "
               + Integer.toHexString(0xff & data.getDevice())
               + " Request failed at CI, reason code = "
               + requestStatus.getCode()
               + " Set Error Code to: 0x: "
               + Integer.toHexString(0xffffffff & data.getErrorCode()));
      }
      
      else if(0 != (ret))
      {
        Integer.toHexString(0xffff & data.getErrorCode());
        // A return code of 0x0400 is the only one for which sense data is read. 32 bytes are
        // dumped as hex.
        if(ret == 0x0400)
        {
          sense = NIByteArrayServices.getHexString(data.getSenseData(32), 32, cmd);
        }
        else
        {
          sense = ">>> " + cmd + ": No Sense.  Failed by Pathing ";
        }
        
        
        logger.error("CPSSDD >>> "
                          + cmd
                          + ": TagID: " 
                          + tag
                          + " LSS: 0x: "
                          + Integer.toHexString(0xff & data.getLss())
                          + " Device: 0x: "
                          + Integer.toHexString(0xff & data.getDevice())
                          + " Failed at Pathing with return code: "
                          + " 0x: "
                          + Integer.toHexString(0xffff & ret)
                          + "\n\t\t\t\t>>> "
                          + cmd
                          + ": Sense Data: 0x: "
                          + "\n\t\t\t\t" + sense);
        
        /* If failure dealing with warmstart, set new warmstart request time */
        if(DIAGNOSTIC_CONTROL_WARMSTART.equals(cmd))
        {
          currentRequestedWarmstartTime = lastSuccessfulWarmstartTime;
        }
      }
      
      else
      {
        logger.debug_general("CPSSDD >>> "
              + cmd
              + ": Successful Command for "
              + " TagID: " 
              + tag
              + " LSS: 0x: "
              + Integer.toHexString(0xff & data.getLss())
              + " Device: 0x: "
              + Integer.toHexString(0xff & data.getDevice())
              + " Size of request: "
              + buffer.getRequest().length
              + " Byte Count: "
              + data.getByteCount() );
        
        if(DIAGNOSTIC_CONTROL_WARMSTART.equals(cmd))
        {
          // A successful warmstart records the accepted request time as the last success. Later
          // failures roll back to this value.
          lastSuccessfulWarmstartTime = currentRequestedWarmstartTime;
        }

      }

      // While setBufferOutputCount has left a positive count, each reply is dumped in full at
      // error level, and the count goes down by one each time.
      if(outputBufferCounter > 0)
      {
        String fullBuffer;
        outputBufferCounter--;
        
        
        logger.error(">>> " + cmd + ": There are "
                     + outputBufferCounter + "buffers left.");

        byte[] rawData = data.getRawData();
        fullBuffer = NIByteArrayServices.getHexString(rawData,rawData.length,cmd);

        logger.error("CPSSDD buffer >>>> " + cmd + ": " + "\n\t\t\t\t"
                          + fullBuffer);
      }

      // Every reply that reaches this point lowers the count by that reply's number of requests.
      // The sender's wait loop depends on this.
      setCommandCounter(data.getNumberOfRequest(), RECEIVE_REQUEST);

      ort.updateRequest( tag, data );
    }
    
    // If an exception occurs, then something unknown has
    // happened. A new exception is created, and placed
    // into the ORT before releasing the client thread.
    // The exception is logged.
    catch ( Exception e )
    {
      logger.throwable(e);
      NIServerException UnExcpt = new NIServerException(
                                                        0,
                                                        "CPSSDD interface exception" );
      ort.updateRequest( tag, UnExcpt );
    }
  }

  /**
   * 
   * This method converts the CI buffer of an FB request to an
   * NIFbResponseData, then updates the original request in the ORT.
   * <br>
   * 
   * @param buffer
   *            the buffer returned by the CI.
   */
  private void handleFBResponse( NICIBuffer buffer )
  {
    NICIStatus requestStatus;
    NIFbResponseData data;
    Integer tag;
    byte[] request = buffer.getRequest();
    
    // An empty FB reply is only logged. The ORT is not updated, so nothing here releases the
    // waiting request.
    if(request.length <= 0)
    {
      logger.error("0 bytes returned from CI for FB request");
      logger.error("CI code: " + buffer.getRequestStatus().getCode());
    }
    else
    {
      data = new NIFbResponseData(request);
      /*
       * Get the NICIStatus the NIoctl command, and thus the client request,
       * status.
       */
      requestStatus = buffer.getRequestStatus();
      tag = new Integer(data.getFBILH().essniTagID);
      
      if(requestStatus.isSuccessful() == false)
      {
        data.setErrorCode( requestStatus.getCode() );
        logger.error("CPSSDD >>> FB HARD request: TagID: " 
               + tag
               + " LSS: 0x: "
               + Integer.toHexString(0xff & data.getLss())
               + " Device: 0x: "
               + Integer.toHexString(0xff & data.getDevice())
               + " Request failed at CI, reason code = "
               + requestStatus.getCode()
               + " Set Error Code to: 0x: "
               + Integer.toHexString(0xffffffff & data.getErrorCode()));
      }
      
      ort.updateRequest(tag, data);
    }
  }
  
  /**
   * This method sets the internal reference to the Outstanding Request Table.
   * 
   * @param o
   *            a reference to the NIOutstandingRequestTable
   *            object.
   */
  public void setOrt( NIOutstandingRequestTable o )
  {
    ort = o;
  }

  /**
   * Sets how many of the following replies responseHandler dumps in full. The count is static, so
   * it applies across every caller.
   */
  public void setBufferOutputCount(long count)
  {
    outputBufferCounter = count;
  }

  public boolean isTestSet()
  {
    return Test;
  }
  
  /**
   * Keeps the one count, shared by every sender, of pathing commands outstanding at the CI, capped
   * at MAX_NUM_OF_PATHING_COMMANDS. A send is counted only when the whole batch fits, so the
   * caller must retry on false. For example, with 220 outstanding a batch of 5 would make 225,
   * which is over 224, so nothing is added and false is returned. A receive always returns true.
   */
  public synchronized boolean setCommandCounter(int numCommands, boolean send)
  {
    if(send == SEND_REQUEST)
    {
      if(MAX_NUM_OF_PATHING_COMMANDS < (numberOfCommandsSent + numCommands))
      {
        return false;
      }
      else
      {
        numberOfCommandsSent += numCommands;
        logger.debug_general(">>> Number of commands outstanding (sending): "
                             + numberOfCommandsSent);
        return true;
      }
    }
    else
    {
      // Taking away more than is outstanding would leave a negative count that blocks no sender
      // and matches nothing in flight, so the count is reset to zero instead.
      if(numberOfCommandsSent < numCommands)
      {
        // This is an error!
        numberOfCommandsSent = 0;
      }
      else
      {
        numberOfCommandsSent -= numCommands;
      }
      logger.debug_general(">>> Number of commands outstanding (receiving): "
                           + numberOfCommandsSent);
      return true;

    }
  }

  /**
   * currentReqTime must be in milliseconds to match FIVE_MINUTES, which is 300000. For example, a
   * last request at 1000000 and a new one at 1200000 differ by 200000, so the new one is refused.
   * An accepted request becomes the new reference time.
   */
  public synchronized boolean isWarmStartAllowed(long currentReqTime)
  {
    /*
     * If the most recent warm start request is within five minutes of the
     * previously requested warm start, then the request is invalid
     */
    if(((currentReqTime) - (currentRequestedWarmstartTime)) < (FIVE_MINUTES))
    {
      return false;
    } else
    {
      currentRequestedWarmstartTime = currentReqTime;
      return true;
    }
  }

  /**
   * This method builds the diagnostic control warmstart request
   * that is sent to the CI. <br>
   * 
   * @return the warmstart request as a byte array <br>
   */
  public byte[] getIoctlWarmstartCCW()
  {
    int numOfRequests = 1;
    int lss = 0;
    int device = 0;
    int control1 = 0xF3; // first control byte
    byte[] mem = new byte[16]; // memory that is being sent down
    final int wait_time = 20;
    final int REG_QUERY = 0x0b;
    final int DEFAULT_DATASET_AMOUNT = 0;
    final int MIDAW_ON = 0x10;

    byte[] data = new byte[20]; // memory that is being sent down
    
    data[0] = wait_time;
    data[1] = REG_QUERY;
    data[3] = MIDAW_ON;
    
    // diag control data has been set up.
    NIPabsByteOS dataBuffer = new NIPabsByteOS( control1, DEFAULT_DATASET_AMOUNT );

    dataBuffer.addPabiArray(data, numOfRequests, data.length, lss, device, mem);
    dataBuffer.closeOS();

    byte[] temp = dataBuffer.toByteArray();
    
    return temp;

  }
  
  /**
   * <pre>
   * This method sends a synchronous FB request to the NICI.
   * It sets the options for the FB component and the given
   * command, then passes the command on to the NICI for
   * dispatching to firmware and handles the response.
   * CI errors are reported through the ORT.
   *       </pre>
   * 
   * @param commandOption
   *            the FB command option.
   * @param request
   *            the FB request to be sent.
   */
  public synchronized void sendSyncRequest( int commandOption, NIFbIoctlLunHard request )
  {
    int commandID;
    byte[] byteRequest;
    byteRequest = request.toByteArray();
    try
    {
      // Set the options to: component 5, and the given command
      opts.setOption( 0, COMPONENT_FB );
      opts.setOption( 3, commandOption );
      
      int[] foo = opts.getOptions();
      logger.debug_general("component: " + foo[0] + ", command: " + foo[3]);
      logger.debug_general("fbCommand: " + commandOption);
      logger.debug_general("request: " + NIByteArrayServices.getHexString(byteRequest));
      NICIBuffer returnBuffer = new NICIBuffer();
      
      commandID = super.niCISendSyncRequest( byteRequest, opts, returnBuffer );
      logger.debug_general("CPSSDD >>>> " + "CI TagID: " + commandID);
                           
      handleFBResponse(returnBuffer);
    }

    // If we get a CI error, then just notify the caller, and flag
    // the error in the IOCTL status area before sending it back.
    catch (NICIConnectionException e)
    {
      logger.throwable(e);
      NIFbResponseData data = new NIFbResponseData(byteRequest);
      // On a connection failure the FB reply carries error code 255 rather than the exception
      // type, and the tag is taken from the request itself.
      data.setErrorCode( 255 );
      Integer tag = new Integer(request.essniTagID);
      logger.debug_general("CPSSDD >>>> CI connection exception.  " +
                           "Error code: " + e.getType() +
                           " Size of Request: " + byteRequest.length +
                           "TagID: " + tag);
      ort.updateRequest( tag, data );
    }

    catch (NICIOptionException e)
    {
      // if there is a bad option exception, then no problem, log it.
      logger.throwable(e);
    }
  }
  
}
