/*
 * Sends HyperSwap commands through the z/OS CCW pipe and tracks their completion. Each public
 * command method gets policy bits and a request buffer from the IZOSHyperswapManager, then sends
 * the buffer with a function code. The send is either asynchronous, returning only the pipe's
 * return code, or synchronous. A synchronous send registers an HSIBCommandResult under the
 * buffer's request token and waits for completeCommand to attach the matching response packet. A
 * single shared instance holds that token map, an adaptive default timeout and the loading,
 * swapping and purging flags that the synchronous methods set around their work.
 */
package com.ibm.ess.api.client.hyperswap;

import com.ibm.ess.api.client.zos.ZOSCCWPipeWrapper;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Map;

/**
 * Only getInstance creates an instance, because the constructor is private; the constructor also
 * starts the response handler thread.
 */
public class ZOSHyperswapHandler
{
   /**
    * Function codes passed as the first argument to sendzOSCommand, one per kind of command.
    */
   private static final int ZOS_LOAD_CONFIGURATION_CODE = 100;
   private static final int ZOS_SWAP_CONFIGURATION_CODE = 110;
   private static final int ZOS_PURGE_CONFIGURATION_CODE = 120;
   private static final int ZOS_DISABLE_HYPERSWAP_IN_BASE_CODE = 130;
   private static final int ZOS_ENABLE_HYPERSWAP_IN_BASE_CODE = 140;
   private static final int ZOS_PING_CODE = 150;
   private static final int ZOS_HSIB_GET_DIRECTION = 160;
   /**
    * Byte offset of the 8-byte request token inside every request buffer; getSessionRequestToken
    * reads bytes 64 through 71.
    */
   private static final int SESSION_REQUEST_TOKEN_START = 64;

   private static ZOSHyperswapHandler instance;
   
   private IZOSHyperswapManager hyperswapManager;
   
   private ZOSCCWPipeWrapper zosCCWPipeWrapper;
   private ZOSHyperswapResponseHandler responseHandler;
   /**
    * Maps a Long request token to the HSIBCommandResult of a pending synchronous command; a
    * Hashtable because the sending thread adds entries while completeCommand removes them.
    */
   private Map syncCommands = new Hashtable();
   
   /**
    * Milliseconds the synchronous path waits for the pipe send itself (300000);
    * sendHISBCommandSync may double it at run time.
    */
   private long defaultTimeout = 5 * 60 * 1000;
   /**
    * Ceiling for the doubling of defaultTimeout; doubling happens only while the value is still
    * below this, so the last doubling can take it past it.
    */
   private static final long MAX_TIMEOUT = 0x1b7740;
   
   /**
    * Flags that the synchronous load, swap and purge methods raise for the length of the call; the
    * public setters can also change them from outside.
    */
   private boolean isLoading = false;
   private boolean isSwapping = false;
   private boolean isPurging = false;
   
   private ZOSHyperswapHandler(IZOSHyperswapManager manager)
   {
      this.hyperswapManager = manager;
      this.zosCCWPipeWrapper = ZOSCCWPipeWrapper.getInstance();
      // The response handler gets both this handler and the manager, so it can hand response
      // packets back through completeCommand.
      this.responseHandler = new ZOSHyperswapResponseHandler(this, manager);
      this.responseHandler.start();
   }
   
   public int sendSessionConfiguration(String identifier)
   {
      byte policies = hyperswapManager.getPolicyBits(identifier);
      
      ZOSHyperswapSessionConfiguration config = hyperswapManager.getSessionConfiguration(identifier,
                                                                                         policies);
      
      if( config == null )
      {
         // -100 marks a configuration that could not be built; nothing is sent in that case.
         return -100;
      }
      
      byte output[] = config.getOutputBuffer();

      if( output == null )
      {
         return -100;
      }

      int ret = sendHISBCommand( ZOS_LOAD_CONFIGURATION_CODE, 
                                 output.length, 
                                 output );

      //Update config with new buffer information and return code
      config.setOutputBuffer( output );
      // The buffer and return code are stored back on the config so that processLoadError can read
      // them.
      config.setReturnCode( ret ); 

      if( ret != 0 )
      {
         try
         {
            hyperswapManager.processLoadError(config);
         }
         catch( UnsupportedEncodingException ex )
         {
            Logger.exception(this, "sendSessionConfiguration", ex);
         }
         catch( IllegalArgumentException ex )
         {
            Logger.exception(this, "sendSessionConfiguration", ex);   
         }
      }
      
      return ret;
   }
   
   public int sendSessionConfigurationSync(String identifier, long timeout)
   {
      // Set before any early return, so each exit path below must clear it again.
      isLoading = true;
      byte policies = hyperswapManager.getPolicyBits(identifier);
      
      ZOSHyperswapSessionConfiguration config = hyperswapManager.getSessionConfiguration(identifier,
                                                                                         policies);
      
      if( config == null )
      {
         isLoading = false;
         return -100;
      }
      
      byte output[] = config.getOutputBuffer();

      if( output == null )
      {
         isLoading = false;
         return -100;
      }

      HSIBCommandResult result = sendHISBCommandSync( ZOS_LOAD_CONFIGURATION_CODE, 
                                                      output.length, 
                                                      output,
                                                      timeout);

      int ret = result.getReturnCode();
      
      //Update config with new buffer information and return code
      config.setOutputBuffer( output );
      config.setReturnCode( ret );
      
      // The manager hears of success only when the pipe send returned 0 and the response packet
      // from the z/OS side also carries code 0.
      if( ret == 0 && result.getResults().getReturnCode() == 0)
      {
         hyperswapManager.configSucessfulEvent(identifier, config.getPairs());
      }
      else if( ret != 0 )
      {
         try
         {
            // -10 means the pipe send did not finish within defaultTimeout; it returns at once,
            // without processLoadError, because no load was confirmed.
            if(ret == -10)
            {
               isLoading = false;
               return ret;
            }
         
            hyperswapManager.processLoadError(config);
         }
         catch( UnsupportedEncodingException ex )
         {
            Logger.exception(this, "sendSessionConfigurationSync", ex);
         }
         catch( IllegalArgumentException ex )
         {
            Logger.exception(this, "sendSessionConfigurationSync", ex);   
         }
      }
      
      isLoading = false;
      return ret;
   }
   
   /**
    * Unlike the load methods, the enable, disable, swap and purge methods do not check the
    * manager's buffer for null before reading its length.
    */
   public int sendEnableHSIB(String identifier)
   {
       byte policies = hyperswapManager.getPolicyBits(identifier);
       
       byte output[] = hyperswapManager.getEnableHyperswapBuffer( identifier,
                                                                  policies );

       int ret = sendHISBCommand( ZOS_ENABLE_HYPERSWAP_IN_BASE_CODE, 
                                  output.length, 
                                  output );
       
      return ret;
   }
   
   public HSIBCommandResult sendEnableHSIBSync(String identifier, long timeout)
   {
       byte policies = hyperswapManager.getPolicyBits(identifier);
       
       byte output[] = hyperswapManager.getEnableHyperswapBuffer( identifier,
                                                                  policies );

       HSIBCommandResult result = sendHISBCommandSync( ZOS_ENABLE_HYPERSWAP_IN_BASE_CODE, 
                                                       output.length, 
                                                       output,
                                                       timeout);
       
      return result;
   }
   
   public int sendDisableHSIB(String identifier)
   {
      byte policies = hyperswapManager.getPolicyBits(identifier);
      
      byte output[] = hyperswapManager.getDisableHyperswapBuffer( identifier,
                                                                  policies );

      int ret = sendHISBCommand( ZOS_DISABLE_HYPERSWAP_IN_BASE_CODE, 
                                 output.length, 
                                 output );

      return ret;
   }

   public HSIBCommandResult sendDisableHSIBSync(String identifier, long timeout)
   {
      byte policies = hyperswapManager.getPolicyBits(identifier);
      
      byte output[] = hyperswapManager.getDisableHyperswapBuffer( identifier,
                                                                  policies );

      HSIBCommandResult result = sendHISBCommandSync( ZOS_DISABLE_HYPERSWAP_IN_BASE_CODE, 
                                                      output.length, 
                                                      output,
                                                      timeout);

      return result;
   }
   
   public int sendPerformSwap(String identifier)
   {
      byte policies = hyperswapManager.getPolicyBits(identifier);

      byte output[] = hyperswapManager.getPerformSwapBuffer( identifier,
                                                             policies );

      int ret = sendHISBCommand( ZOS_SWAP_CONFIGURATION_CODE, 
                                 output.length, 
                                 output );

      return ret;   
   }
   
   public HSIBCommandResult sendPerformSwapSync(String identifier, long timeout)
   {
      isSwapping = true;
      byte policies = hyperswapManager.getPolicyBits(identifier);

      byte output[] = hyperswapManager.getPerformSwapBuffer( identifier,
                                                             policies );

      HSIBCommandResult result = sendHISBCommandSync( ZOS_SWAP_CONFIGURATION_CODE, 
                                                      output.length, 
                                                      output,
                                                      timeout);
      // Cleared only after the wait for the response packet has ended, so isSwapping stays true
      // for the whole synchronous swap.
      isSwapping = false;

      return result;   
   }

   public int sendPurgeConfiguration(String identifier)
   {
      byte policies = hyperswapManager.getPolicyBits(identifier);

      byte output[] = hyperswapManager.getPurgeConfigurationBuffer( identifier,
                                                                    policies );

      int ret = sendHISBCommand( ZOS_PURGE_CONFIGURATION_CODE, 
                                 output.length, 
                                 output );

      return ret;
   }
   
   public HSIBCommandResult sendPurgeConfigurationSync(String identifier, long timeout)
   {
      isPurging = true;
      byte policies = hyperswapManager.getPolicyBits(identifier);

      byte output[] = hyperswapManager.getPurgeConfigurationBuffer( identifier,
                                                                    policies );

      HSIBCommandResult result = sendHISBCommandSync( ZOS_PURGE_CONFIGURATION_CODE, 
                                                      output.length, 
                                                      output,
                                                      timeout);
      isPurging = false;
      return result;
   }
   
   private int sendHISBCommand( int functionCode, 
                                int bufferLength, 
                                byte[] buffer )
   {
       // Sends on the calling thread and returns whatever code the pipe gives, with no timeout and
       // no wait for a response packet.
       int ret = zosCCWPipeWrapper.sendzOSCommand( functionCode, 
                                                   bufferLength, 
                                                   buffer );
       
       Logger.info(this, "sendHSIBCommand", "return code = " + ret);
       
       if( ret == 0 && functionCode == ZOS_LOAD_CONFIGURATION_CODE )
       {
       }
       
       return ret;
   }
   
   /**
    * Runs a command in two waits: first for the pipe send on a helper thread, bounded by
    * defaultTimeout, then for the response packet, bounded by the caller's timeout. A send code of
    * 0 leads to result.callWait; any other code marks the result finished straight away.
    */
   private HSIBCommandResult sendHISBCommandSync( int functionCode, 
                                                  int bufferLength, 
                                                  byte[] buffer,
                                                  long timeout )
   {
      long token = getSessionRequestToken( buffer );
      HSIBCommandResult result = new HSIBCommandResult( functionCode, bufferLength, buffer);

      // Registered before the send starts, so a response packet that arrives quickly still finds
      // its result in the map.
      syncCommands.put(new Long(token), result);
      
      int ret = 0;

      SendHSIBCommandHelper helper = new SendHSIBCommandHelper(functionCode, bufferLength, buffer);
      // The helper thread starts in its constructor, so it may already be done; holding its
      // monitor before checking isFinished means the run method's notifyAll cannot slip in between
      // the check and the wait.
      synchronized( helper )
      {
         if(!helper.isFinished())
         {
            try
            {
               helper.wait(defaultTimeout);
            }
            catch(InterruptedException ex) {}

            // Checked again after wait, because wait also returns on timeout or interrupt; an
            // unfinished send becomes -10.
            if(helper.finished)
            {
               ret = helper.getReturnCode();
            }
            else
            {
               ret = -10;
            }
         }
         else
         {
            ret = helper.getReturnCode();
         }
      }
      
      Logger.info( this, 
                   "sendHSIBCommandSync",
                   "token = " + token + ", " +
                   "return code = " + ret );
      
      result.setReturnCode(ret);

      if(ret == 0)
      {
         result.callWait(timeout);
         
         // Double the default timeout (up to the maximum) when a default-timeout wait timed out
         if(timeout == defaultTimeout && result.getReturnCode() == -10 && defaultTimeout < MAX_TIMEOUT)
         {
            defaultTimeout = defaultTimeout * 2;
         }
      }
      else
      {
         result.setFinished(true);
      }
      
      return result;
   }
   
   /**
    * Decodes bytes 64 to 71 of the buffer with ByteArrayConverter to get the key that pairs a
    * request with its response; a buffer of 71 bytes or fewer yields -1.
    */
   private long getSessionRequestToken(byte buffer[])
   {
      if( buffer.length < (SESSION_REQUEST_TOKEN_START + 8))
      {
         return -1;
      }
     
      byte token[] = new byte[8];
      
      System.arraycopy( buffer, 
                        SESSION_REQUEST_TOKEN_START, 
                        token, 
                        0, 
                        8 );
      
      return ByteArrayConverter.getLongFromByteArray(token);
   }
   
   /**
    * Pairs a response packet with its pending synchronous command through the packet's request
    * token. On a match the result is removed from the map, gets the packet and is marked finished,
    * and any thread waiting on it is woken. A token with no entry, such as one from an
    * asynchronous send, leaves everything unchanged and returns false.
    */
   protected boolean completeCommand(NewZOSHyperswapResponsePacket packet)
   {
      boolean ret = false;
      
      Long key = new Long(packet.getRequestToken());
      
      if( syncCommands.containsKey( key ) )
      {
         HSIBCommandResult result = (HSIBCommandResult) syncCommands.get( key );
         syncCommands.remove( key );
         result.setHSRP(packet);
         result.setFinished(true);
         
         // notify needs the result's monitor; the finished flag is set first so that a waiter who
         // wakes sees it.
         synchronized( result )
         {
            result.notify();
         }

         ret = true;
      }
      
      Logger.info(this, "completeCommand", "returnValue = " + ret);
      return ret;
   }
   
   public boolean isHSIBEnabled(long timeout)
   {
      boolean enabled = false;

      byte output[] = hyperswapManager.getPingHSIBBuffer();

      HSIBCommandResult result = sendHISBCommandSync(ZOS_PING_CODE, 
                                                     output.length, 
                                                     output,
                                                     timeout);
      
      // True only when a response packet was stored and its code is 0; a failed or timed-out send
      // leaves no packet and gives false.
      if( result.getResults() != null && result.getResults().getReturnCode() == 0 )
      {
         enabled = true;
      }
      
      return enabled;
   }
   
   /**
    * Sends a direction test built for originalDirection. The opposite direction is tried only when
    * a response packet came back with a non-zero code. The opposite is returned only if that
    * second test answers with code 0; every other outcome, including no packet on the first try,
    * returns originalDirection.
    */
   public boolean getHyperswapDirectionSync(String identifier, long timeout, boolean originalDirection)
   {
      boolean returnVal = originalDirection;
      
      byte policies = hyperswapManager.getPolicyBits(identifier);
      byte output[] = hyperswapManager.getLoadTestBuffer( identifier,
                                                          policies,
                                                          originalDirection);
      
      Logger.info(this, "getHyperswapDirectionSync", "orig direction = " + originalDirection);
      
      HSIBCommandResult result = sendHISBCommandSync(ZOS_HSIB_GET_DIRECTION,
                                                     output.length,
                                                     output,
                                                     timeout);

      NewZOSHyperswapResponsePacket hsrp = result.getResults();
      Logger.info(this, "getHyperswapDirectionSync", "hsrp = " + hsrp);
      
      if( hsrp != null && hsrp.getReturnCode() != 0 )
      {
         Logger.info(this, "getHyperswapDirectionSync", "Checking opposite direction" + !originalDirection);
         
         output = hyperswapManager.getLoadTestBuffer( identifier,
                                                      policies,
                                                      !originalDirection);
         
         result = sendHISBCommandSync( ZOS_HSIB_GET_DIRECTION,
                                       output.length,
                                       output,
                                       timeout);
         hsrp = result.getResults();
         Logger.info(this, "getHyperswapDirectionSync", "2nd getDirection: hsrp = " + hsrp);
         if( hsrp != null && hsrp.getReturnCode() == 0 )
         {
            returnVal = !originalDirection;
            Logger.info(this, "getHyperswapDirectionSync", "exit = " + returnVal);
            return returnVal;
         }
      }
      
      Logger.info(this, "getHyperswapDirectionSync", "exit = " + returnVal);
      return returnVal;
   }
   
   public void finalize()
   {
      // Stops the response handler thread when the garbage collector finalizes this handler.
      responseHandler.stopThread();
   }
   
   public long getDefaultTimeout()
   {
      return defaultTimeout;
   }
   
   /**
    * The manager argument is used only on the first call; later calls return the existing instance
    * and ignore it.
    */
   public static ZOSHyperswapHandler getInstance(IZOSHyperswapManager manager)
   {
      if(instance == null)
      {
         instance = new ZOSHyperswapHandler(manager);
      }

      return instance;
   }
   
   public boolean isLoading()
   {
      return isLoading;
   }
   
   public boolean isSwapping()
   {
      return isSwapping;
   }
   
   public boolean isPurging()
   {
      return isPurging;
   }
   
   public void setLoading(boolean loading)
   {
      isLoading = loading;
   }
   
   public void setPurging(boolean purging)
   {
      isPurging = purging;
   }

   public void setSwapping(boolean swapping)
   {
      isSwapping = swapping;
   }

   /**
    * Runs one pipe send on its own thread so that the caller can bound the wait with
    * defaultTimeout; sendHISBCommandSync creates one per synchronous command.
    */
   private class SendHSIBCommandHelper extends Thread
   {
      private int functionCode;
      private int bufferLength;
      private byte[] buffer;
      
      private boolean finished;
      private int retCode;
      
      private SendHSIBCommandHelper(int functionCode, int bufferLength, byte[] buffer)
      {
         this.functionCode = functionCode;
         this.bufferLength = bufferLength;
         this.buffer = buffer;
         this.finished = false;
         
         // Starts the thread in the constructor, so the send begins as soon as the helper is
         // created.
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
         // retCode is written before finished, and both happen before notifyAll, so a caller that
         // sees finished true reads the final code.
         retCode = zosCCWPipeWrapper.sendzOSCommand(functionCode, bufferLength, buffer);
         finished = true;
         
         synchronized(this)
         {
            notifyAll();
         }
      }
   }
}
