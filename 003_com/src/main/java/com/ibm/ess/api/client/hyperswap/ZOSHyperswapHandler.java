package com.ibm.ess.api.client.hyperswap;

import com.ibm.ess.api.client.zos.ZOSCCWPipeWrapper;
import com.ibm.ess.api.server.Logger;
import com.ibm.ess.api.tools.ByteArrayConverter;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Map;

/**
 * <p>Title: ZOSHyperswapHandler</p>
 * <p>Description: This class handles sending z/OS HyperSwap commands down through the pipe.  It uses a seperate thread
 * to check responses from z/OS.</p>
 */
public class ZOSHyperswapHandler
    {
  // HSIB function codes
  private static final int ZOS_LOAD_CONFIGURATION_CODE = 100;
  private static final int ZOS_SWAP_CONFIGURATION_CODE = 110;
  private static final int ZOS_PURGE_CONFIGURATION_CODE = 120;
  private static final int ZOS_DISABLE_HYPERSWAP_IN_BASE_CODE = 130;
  private static final int ZOS_ENABLE_HYPERSWAP_IN_BASE_CODE = 140;
  private static final int ZOS_PING_CODE = 150;
  private static final int ZOS_HSIB_GET_DIRECTION = 160;
  
  private static final int SESSION_REQUEST_TOKEN_START = 64;
  
  private static ZOSHyperswapHandler instance = null;

  private IZOSHyperswapManager hyperswapManager;
  private ZOSCCWPipeWrapper zosCCWPipeWrapper;
  private ZOSHyperswapResponseHandler responseHandler;
  private Map syncCommands = new Hashtable();
  private long defaultTimeout = 60000;
    
  private static final long MAX_TIMEOUT = 60000;

  private ZOSHyperswapHandler(IZOSHyperswapManager hyperswapManager)
    {
    this.hyperswapManager = hyperswapManager;

    zosCCWPipeWrapper = ZOSCCWPipeWrapper.getInstance();
    responseHandler = new ZOSHyperswapResponseHandler(this, hyperswapManager);
    responseHandler.start();
    }
    
/**
 * Sends the load hyperswap configuration down without waiting for a response.
 * @param sessionName the name of the session to send.
 * @return the return value.
 */
  public int sendSessionConfiguration(String sessionName)
    {
  	// The policy bits are read first because the configuration buffer is built from them.
  	byte policyBits = hyperswapManager.getPolicyBits(sessionName);
  	ZOSHyperswapSessionConfiguration sessionConfiguration = hyperswapManager.getSessionConfiguration(sessionName, policyBits);

    if (sessionConfiguration == null)
      return -100; // should never happen

    byte [] buffer = sessionConfiguration.getOutputBuffer();
    if (buffer == null)
      return -100; // should never happen
    // This is asynchronous: rc reflects only the pipe send, not the z/OS result. Any non-zero rc
    // leads to a load-error report.
    int rc = sendHISBCommand(ZOS_LOAD_CONFIGURATION_CODE, buffer.length, buffer);
    sessionConfiguration.setOutputBuffer(buffer);
    if (rc != 0)
    {
    	try {
			hyperswapManager.processLoadError(sessionConfiguration);
		} catch (UnsupportedEncodingException e) {
			Logger.exception(this, "sendSessionConfiguration", e);
		} catch (IllegalArgumentException e) {
			Logger.exception(this, "sendSessionConfiguration", e);
		}
    }
    return rc;
    }

/**
 * Sends the load hyperswap configuration down synchronously waiting for a response.
 * @param sessionName the name of the session to send.
 * @param timeout the timeout for the synchronous command.
 * @return the return value.
 */
  public int sendSessionConfigurationSync(String sessionName, long timeout)
    {
  	byte policyBits = hyperswapManager.getPolicyBits(sessionName);
  	ZOSHyperswapSessionConfiguration sessionConfiguration = hyperswapManager.getSessionConfiguration(sessionName, policyBits);

    if (sessionConfiguration == null)
      return -100; // should never happen

    byte [] buffer = sessionConfiguration.getOutputBuffer();
    if (buffer == null)
      return -100; // should never happen
    HSIBCommandResult hsibCommandResult = sendHISBCommandSync(ZOS_LOAD_CONFIGURATION_CODE, buffer.length, buffer, timeout);
	int rc = hsibCommandResult.getReturnCode();
    sessionConfiguration.setOutputBuffer(buffer);
    // Success needs both a zero send code and a zero code in the response packet. The response
    // packet is only read when rc is 0.
    if ( (rc == 0) && (hsibCommandResult.getResults().getReturnCode() == 0) )
      {
      hyperswapManager.configSucessfulEvent(sessionName, sessionConfiguration.getPairs());
      }
    else
      {
      if (rc != 0)
      	{
        // A send that times out (-10) does not trigger processLoadError. Any other non-zero send
        // code does. A non-zero code inside the response packet with rc 0 reports nothing here.
        if (rc != -10)
          {
    	    try 
      	      {
     	      hyperswapManager.processLoadError(sessionConfiguration);
  		      }
      	    catch (UnsupportedEncodingException e) 
            {
  		      Logger.exception(this, "sendSessionConfigurationSync", e);
            }
    	    catch (IllegalArgumentException e) 
      	  	{
  		  	Logger.exception(this, "sendSessionConfigurationSync", e);
            }
          }
        }
      }
    return rc;
    } 
    
/**
 * Sends the enable hyperswap packet down without waiting for a response.
 * @param sessionName the name of the session.
 * @return the return value.
 */
  public int sendEnableHSIB(String sessionName)
    {
   byte policyBits = hyperswapManager.getPolicyBits(sessionName);
      byte [] buffer = hyperswapManager.getEnableHyperswapBuffer(sessionName, policyBits);
    return sendHISBCommand(ZOS_ENABLE_HYPERSWAP_IN_BASE_CODE, buffer.length, buffer);
    }

/**
 * Sends the enable hyperswap packet down synchronously.
 * @param sessionName the name of the session.
 * @param timeout the synchronous timeout.
 * @return the results.
 */
  public HSIBCommandResult sendEnableHSIBSync(String sessionName, long timeout)
    {
   byte policyBits = hyperswapManager.getPolicyBits(sessionName);
      byte [] buffer = hyperswapManager.getEnableHyperswapBuffer(sessionName, policyBits);
    return sendHISBCommandSync(ZOS_ENABLE_HYPERSWAP_IN_BASE_CODE, buffer.length, buffer, timeout);
    }

/**
 * Sends the disable hyperswap packet down without waiting for a response.
 * @param sessionName the name of the session.
 * @return the return value.
 */
  public int sendDisableHSIB(String sessionName)
    {
   byte policyBits = hyperswapManager.getPolicyBits(sessionName);
      byte [] buffer = hyperswapManager.getDisableHyperswapBuffer(sessionName, policyBits);

    return sendHISBCommand(ZOS_DISABLE_HYPERSWAP_IN_BASE_CODE, buffer.length, buffer);
    }

/**
 * Sends the disable hyperswap packet down synchronously.
 * @param sessionName the name of the session.
 * @param timeout the synchronous timeout.
 * @return the results.
 */
  public HSIBCommandResult sendDisableHSIBSync(String sessionName, long timeout)
    {
   byte policyBits = hyperswapManager.getPolicyBits(sessionName);
      byte [] buffer = hyperswapManager.getDisableHyperswapBuffer(sessionName, policyBits);

    return sendHISBCommandSync(ZOS_DISABLE_HYPERSWAP_IN_BASE_CODE, buffer.length, buffer, timeout);
    }

/**
 * Sends the perform swap packet down without waiting for a response.
 * @param sessionName the name of the session.
 * @return the return value.
 */
  public int sendPerformSwap(String sessionName)
    {
   byte policyBits = hyperswapManager.getPolicyBits(sessionName);
      byte [] buffer = hyperswapManager.getPerformSwapBuffer(sessionName, policyBits);
    return sendHISBCommand(ZOS_SWAP_CONFIGURATION_CODE, buffer.length, buffer);
    }

/**
 * Sends the perform swap packet down synchronously.
 * @param sessionName the name of the session.
 * @param timeout the synchronous timeout.
 * @return the results.
 */
  public HSIBCommandResult sendPerformSwapSync(String sessionName, long timeout)
    {
   byte policyBits = hyperswapManager.getPolicyBits(sessionName);
      byte [] buffer = hyperswapManager.getPerformSwapBuffer(sessionName, policyBits);
    return sendHISBCommandSync(ZOS_SWAP_CONFIGURATION_CODE, buffer.length, buffer, timeout);
    }

/**
 * Sends the purge configuration packet down without waiting for a response.
 * @param sessionName the name of the session.
 * @return the return value.
 */
  public int sendPurgeConfiguration(String sessionName)
    {
   byte policyBits = hyperswapManager.getPolicyBits(sessionName);
      byte [] buffer = hyperswapManager.getPurgeConfigurationBuffer(sessionName, policyBits);
    return sendHISBCommand(ZOS_PURGE_CONFIGURATION_CODE, buffer.length, buffer);
    }

/**
 * Sends the purge configuration packet down synchronously.
 * @param sessionName the name of the session.
 * @param timeout the synchronous timeout.
 * @return the results.
 */
  public HSIBCommandResult sendPurgeConfigurationSync(String sessionName, long timeout)
    {
   byte policyBits = hyperswapManager.getPolicyBits(sessionName);
	  byte [] buffer = hyperswapManager.getPurgeConfigurationBuffer(sessionName, policyBits);
    return sendHISBCommandSync(ZOS_PURGE_CONFIGURATION_CODE, buffer.length, buffer, timeout);
    }

/**
 * Sends the packet to z/OS without waiting for a response.
 * @param functionCode the function code.
 * @param length the length of the buffer.
 * @param buffer the buffer.
 * @return the return code.
 */
  private int sendHISBCommand(int functionCode, int length, byte [] buffer)
    {
    int returnValue = zosCCWPipeWrapper.sendzOSCommand(functionCode, length, buffer);
    Logger.info(this, "sendHSIBCommand", "return code = " + returnValue);
    if ( (returnValue == 0) || functionCode != ZOS_LOAD_CONFIGURATION_CODE )
    return returnValue;
  
    return returnValue; 
    }
 
/**
 * Sends the packet to z/OS synchronously.
 * @param functionCode the function code.
 * @param length the length of the buffer.
 * @param buffer the buffer.
 * @param timeout the timeout to wait for the response.
 * @return the results.
 */ 
  private HSIBCommandResult sendHISBCommandSync(int functionCode, int length, byte [] buffer, long timeout)
    {
    // Responses are matched to this call by the 8-byte token at offset 64, so a buffer shorter
    // than 72 bytes maps to -1 and every such call shares that one map key.
    long tokenValue = getSessionRequestToken(buffer);
    HSIBCommandResult hsibCommandResult = new HSIBCommandResult(functionCode, length, buffer);
    // The result is registered before the send starts, so a response that comes back on the
    // response thread before this method resumes still finds its entry in completeCommand.
    syncCommands.put(new Long(tokenValue), hsibCommandResult);
    
    int returnValue = -1;
    // The constructor starts the sending thread at once, and the pipe call runs on that thread.
    // The calling thread only waits on the helper's monitor, so a hung pipe call costs at most
    // defaultTimeout here.
    SendHSIBCommandHelper sendHSIBCommandHelper = new SendHSIBCommandHelper(functionCode, length, buffer);
    synchronized (sendHSIBCommandHelper)
      {
      // The finished check and the wait both sit inside the monitor, and run() sets finished
      // before it takes the same monitor to notify. A send that completes before the wait is
      // therefore seen here and its notify is never lost.
      if (!sendHSIBCommandHelper.isFinished())
	      {
	      try 
	        {
	        sendHSIBCommandHelper.wait(defaultTimeout);
	        }
	      catch (InterruptedException ie) 
	        {
	        }
	      if (sendHSIBCommandHelper.isFinished())
	        {
	        returnValue = sendHSIBCommandHelper.getReturnCode(); 
	        }
	      else
	        returnValue = -10; // timed out
	      }
      else
	      returnValue = sendHSIBCommandHelper.getReturnCode();
      }
    Logger.info(this, "sendHSIBCommandSync", "token = " + tokenValue + ", return code = " + returnValue);
    hsibCommandResult.setReturnCode(returnValue);
    if (returnValue == 0)
      {
      // Only a successfully sent command waits for the z/OS response, for up to the caller's
      // timeout. A failed send is marked finished at once and never waits.
      hsibCommandResult.callWait(timeout);
      // The default timeout doubles only when the caller passed the default itself and the
      // response timed out. Because of the MAX_TIMEOUT check, the doubling happens only while the
      // value is below 60000. With the initial value of 60000 it never changes.
      if (timeout == defaultTimeout && hsibCommandResult.getReturnCode() == -10)
        {
      	if (defaultTimeout < MAX_TIMEOUT)
      		defaultTimeout *= 2;  	
        }
      return hsibCommandResult;
      }
    else
      {
      hsibCommandResult.setFinished(true);
      return hsibCommandResult;
      }
    }
    
/**
 * Gets the session request token from the byte array.
 * @param buffer the byte array.
 * @return the retrieved token.
 */
  private long getSessionRequestToken(byte [] buffer)
    {
    // At least 72 bytes are needed, which is the 64-byte offset plus the 8-byte token. Shorter
    // buffers return -1.
    if (buffer.length < SESSION_REQUEST_TOKEN_START + 8)
      return -1;
    
    byte [] token = new byte[8];
    System.arraycopy(buffer, SESSION_REQUEST_TOKEN_START, token, 0, 8);      
    // The 8 bytes at offset 64 are converted to a long by ByteArrayConverter.
    return ByteArrayConverter.getLongFromByteArray(token);
    }
  
  /**
   * Completes a z/OS command that has come back from a seperate thread.  If a matching synchronous
   * command is found then this will complete that synchronous command.
   * @param hsrp the response from z/OS
   * @return if a matching synchronous command is found or not.
   */
    protected boolean completeCommand(NewZOSHyperswapResponsePacket hsrp)
      {
      // The token from the response packet is boxed the same way as the key in
      // sendHISBCommandSync, so Long equality matches the two.
      Long token = new Long(hsrp.getRequestToken());
      if (syncCommands.containsKey(token))
        {
        HSIBCommandResult hsibCommandResult = (HSIBCommandResult) syncCommands.get(token);
        // The entry is removed as soon as it matches, so a duplicate response with the same token
        // returns false. Entries whose response never arrives stay in the map.
        syncCommands.remove(token);
        // The packet and the finished flag are set before notify, so the woken waiter reads the
        // results straight away.
        hsibCommandResult.setHSRP(hsrp);
        hsibCommandResult.setFinished(true);
        synchronized (hsibCommandResult)
          { 
          hsibCommandResult.notify(); 
          }
        Logger.info(this, "completeCommand", "returnValue = true");
        return true;
        }
      Logger.info(this, "completeCommand", "returnValue = false");
      return false;
      }
      
  /**
   * Ping HSIB to see if is started.
   * @param timeout the timeout for the synchronous ping.
   * @return the status of HSIB.
   */
    public boolean isHSIBEnabled(long timeout)
      {
      byte [] buffer = hyperswapManager.getPingHSIBBuffer();
      HSIBCommandResult hsibCommandResult = sendHISBCommandSync(ZOS_PING_CODE, buffer.length, buffer, timeout);
      // A send failure or timeout leaves no packet attached, which counts as not enabled.
      NewZOSHyperswapResponsePacket hsrp = hsibCommandResult.getResults();
      return (hsrp != null && hsrp.getReturnCode() == 0);
      }
   /**
   * gets Hyperswap direction
   * @param timeout the timeout for the synchronous commands.
   * @return the HyperSwap direction.
   */
   public boolean getHyperswapDirectionSync(String sessionName, long timeout, boolean direction)
      {
      byte policyBits = hyperswapManager.getPolicyBits(sessionName);
      // The first probe tests the given direction. A return code of 0 confirms it, and a missing
      // packet also falls back to the given direction.
      byte[] testBuffer = hyperswapManager.getLoadTestBuffer(sessionName, policyBits, direction);
      HSIBCommandResult hsibCommandResult = sendHISBCommandSync(ZOS_HSIB_GET_DIRECTION, testBuffer.length, testBuffer, timeout);
      NewZOSHyperswapResponsePacket hsrp = hsibCommandResult.getResults();
      if (hsrp == null)
        return direction;
      else
        {
        if (hsrp.getReturnCode() == 0)
          return direction;
        else
          {
          // The second probe tests the opposite direction. A 0 there returns the opposite
          // direction, and a non-zero return code on both probes returns the original.
          testBuffer = hyperswapManager.getLoadTestBuffer(sessionName, policyBits, !direction);
          hsibCommandResult = sendHISBCommandSync(ZOS_HSIB_GET_DIRECTION, testBuffer.length, testBuffer, timeout);
          hsrp = hsibCommandResult.getResults();
          if (hsrp == null)
        	  return direction;
          else
        	  {
        	  if (hsrp.getReturnCode() == 0)
        		  return !direction;
        	  else return direction;
        	  }
          }
        }
      }
    
  /**
   * Stops the thread that handles the responses.
   */
    public void finalize()
      {
      // The response thread is stopped only when this object is finalized. Since the singleton is
      // held in a static field, that does not happen while the class is loaded.
      responseHandler.stopThread();
      }
    
      /**
   * Gets the default timeout for a command.
   * @return the timeout in milliseconds.
   */
    public long getDefaultTimeout()
      {
      return defaultTimeout;
      }

      /**
   * Gets the singleton instance.
   * @param hyperswapManager the HyperSwap manager.
   * @return the singleton instance.
   */
    public static ZOSHyperswapHandler getInstance(IZOSHyperswapManager hyperswapManager)
      {
      // There is no synchronization, so two threads calling this at the same time can each create
      // a handler and its response thread. The manager passed on later calls is ignored once an
      // instance exists.
      if (instance == null)
    	  instance = new ZOSHyperswapHandler(hyperswapManager);
      return instance;
      }
      
  
  /**
   * A class to send the command down to z/OS.
   */
    private class SendHSIBCommandHelper extends Thread
      {
      private int functionCode;
      private int length;
      private byte [] buffer;
      private boolean finished;
      private int retCode;
      
      private SendHSIBCommandHelper(int functionCode, int length, byte [] buffer)
        {
        this.functionCode = functionCode;
        this.length = length;
        this.buffer = buffer;
        finished = false;
        // The thread starts inside the constructor, before the caller has taken the monitor. The
        // isFinished check in sendHISBCommandSync covers a send that completes first.
        this.start();
        }  
        
    protected boolean isFinished()
      {
      return finished;
      }
    
  	protected int getReturnCode()
  	  {
      return retCode;
      }
      
      public void run()
        {
        retCode = zosCCWPipeWrapper.sendzOSCommand(functionCode, length, buffer);
        // The finished flag is set outside the monitor but before the notifying block, which is
        // what the waiter's check relies on.
        finished = true;
        synchronized (this)
          { 
          this.notifyAll();
          }
        }
      }
    }
