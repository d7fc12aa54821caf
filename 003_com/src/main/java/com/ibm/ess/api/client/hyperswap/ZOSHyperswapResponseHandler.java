/*
 * Reads hyperswap response blocks from zOS on one thread and handles them on a second. run() keeps
 * asking ZOSCCWPipeWrapper for command 199 into a byte buffer and checks the "HSRB" header. It
 * then cuts out the packet that follows the 20-byte header and, when the return code is 0, appends
 * it to hsrpQueue. The inner ZOSHyperswapResponseHelper, started by the constructor, takes packets
 * from the head of that queue and passes each to processHSRP. processHSRP first lets the handler
 * complete a pending command, and otherwise routes the packet by response code to the manager.
 * Both loops run while the shared isRunning flag is true, and stopThread clears it for both.
 */
package com.ibm.ess.api.client.hyperswap;

import com.ibm.ess.api.client.zos.ZOSCCWPipeWrapper;
import com.ibm.ess.api.client.zos.ZOSInitRoutine;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.Logger;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

class ZOSHyperswapResponseHandler extends Thread {
  private static final int		  ZOS_GET_HSIB_RESULTS			= 199;
  /**
   * Starting size of the receive buffer. It is static and not final, so a 945 reply grows it for
   * every instance, and the new size takes effect on the next loop pass, when the buffer is
   * allocated again.
   */
  private static int				    HSRP_MAX_BUFFER_SIZE			= 1024;
  private static final int  		HSRP_RESPONSE_CODE_LOAD_STATUS		= 0x01;
  private static final int  		HSRP_RESPONSE_CODE_SWAP_STATUS		= 0x03;
  private static final int  		HSRP_RESPONSE_CODE_PURGE_STATUS		= 0x04;
  private static final int  		HSRP_RESPONSE_CODE_ENABLE			    = 0x15;
  private static final int  		HSRP_RESPONSE_CODE_DISABLE    		= 0x14;
  private static final int  		HSRP_RESPONSE_CODE_PING				    = 0x16;
  private static final int  		HSRP_RESPONSE_CODE_LOAD				    = 0x17;
  private static final int  		HSRP_RESPONSE_CODE_PING_RESPONSE	= 0x21;
  private static final int  		HSRP_RESPONSE_CODE_LOAD_TEST	  = 0x22;
  /**
   * The 4-byte return code, 4-byte eyecatcher, 4-byte length and 8 skipped bytes add up to these
   * 20 bytes, so the packet copied out of the buffer starts at offset 20.
   */
  private static final int  		HSRB_HEADER_SIZE				        = 20;

  private ZOSCCWPipeWrapper		zosCCWPipeWrapper;
  /**
   * Read by both run() loops; set to false only by stopThread, which finalize also calls.
   */
  private boolean					      isRunning;
  private ZOSHyperswapHandler zosHyperswapHandler;
  private IZOSHyperswapManager	zosHyperswapManager;
  /**
   * Guarded by synchronizing on the list itself; run() appends at the tail and the helper removes
   * index 0, so packets are handled in arrival order.
   */
  private List					        hsrpQueue; // source for HSRP packets and holds them till we get to them to process
  private ZOSHyperswapResponseHelper  zosHyperswapResponseHelper; // dispatches HSRP packets as they are received from zOS
  
  public ZOSHyperswapResponseHandler(ZOSHyperswapHandler zosHyperswapHandler, IZOSHyperswapManager zosHyperswapManager) {
    this.zosHyperswapHandler = zosHyperswapHandler;
    this.zosHyperswapManager = zosHyperswapManager;
    this.zosCCWPipeWrapper = ZOSCCWPipeWrapper.getInstance();
    isRunning = true;
    hsrpQueue = new LinkedList();
    zosHyperswapResponseHelper = new ZOSHyperswapResponseHelper();
    // The helper starts here, before the caller starts this thread's own run(), and simply polls
    // the empty queue until packets arrive.
    zosHyperswapResponseHelper.start();
  }

  public void run() {
    int hsibReturnCode = 0;
		Logger.entry(this, "run()", "ZOSHyperswapResponseHandler has been started");
		int smallBufferRetries = 0;

		// delay 1sec upon startup
    try { Thread.sleep(1000); } catch (InterruptedException e) {} // sleep interrupted is of no consequence -- this is just initialization
    while ( isRunning ) {
    	Logger.info(this, "run()", "is running");
			// A fresh buffer on each pass picks up any size change made by the 945 branch on the
			// previous pass.
			byte[] hsib = new byte[HSRP_MAX_BUFFER_SIZE];		
			
			try {
				// When zOS use is off globally, HSIB is marked disabled and the loop ends for good
				// instead of retrying.
				if (!ZOSCCWPipeWrapper.isUseZOSGlobally()) {
					Logger.error(this, "run()", "Unsatisfied Link Error occurred");
					zosHyperswapManager.setHSIBEnabled(false);
					break;
				}

				// The command fills hsib, and its return code selects the branch taken below; only
				// 0 leads to a queued packet.
				hsibReturnCode = zosCCWPipeWrapper.sendzOSCommand(ZOS_GET_HSIB_RESULTS, hsib.length, hsib);

				int abend = 999; // PLX abend
				// 999 is caught here, before the 900-1000 range check at the bottom, so an abend
				// only logs and retries and never disables HSIB.
				if (hsibReturnCode == abend) {
					Logger.error(this, "run()", "Abend occurred on PLX side");
					continue; 
				}

				int offset = 0;

		  	if (hsib.length < HSRB_HEADER_SIZE) {
		  		Logger.error(this, "run()", "HSRB is too short");
    			continue;
		  	}
    
		  	byte[] zOSRCbuffer = new byte[4];
		  	// Header layout: bytes 0-3 hold the return code, 4-7 the eyecatcher, 8-11 the HSRB
		  	// length, followed by 8 skipped bytes.
		  	System.arraycopy(hsib, offset, zOSRCbuffer, 0, 4);
    			int zOSReturnCode = ByteArrayConverter.buildIntegerFromByteArray(zOSRCbuffer);  //00
    			offset += zOSRCbuffer.length;
    			assert(zOSReturnCode == hsibReturnCode);
    			byte[] eyecatcher = new byte[4];
    			System.arraycopy(hsib, offset, eyecatcher, 0, eyecatcher.length);
    			// The eyecatcher is EBCDIC and is decoded with code page Cp1047; if that charset
    			// is missing, the UnsupportedEncodingException catch below ends the loop.
    			String hsrbEyeCatcher = new String(eyecatcher, "Cp1047");  //04
    			if (!hsrbEyeCatcher.equals("HSRB")) {
    			  Logger.error(this, "run()", "Invalid HSRB format: " + hsrbEyeCatcher);
    			  continue;
    			}

    			offset += eyecatcher.length;
    			byte[] lengthBA= new byte[4];
    			System.arraycopy(hsib, offset, lengthBA, 0, 4);
    			int hsrbLength = ByteArrayConverter.buildIntegerFromByteArray(lengthBA);  //08
    			offset += lengthBA.length;
    			// Steps over 8 header bytes that are never read, which leaves offset at 20.
    			offset += 8;
    			// The copy is capped by what the buffer holds: with 1024 bytes and hsrbLength 68
    			// the packet is 68 bytes, while hsrbLength 2000 cuts it to 1004. A negative
    			// hsrbLength throws NegativeArraySizeException, which the generic catch logs.
    			byte[] hsrp = new byte[Math.min(hsrbLength, hsib.length - offset)];
    			System.arraycopy(hsib, offset, hsrp, 0, hsrp.length);
  
    			//if we receive a hsrp packet, add to queue so the event thread can process it
					if (hsibReturnCode == 0) {
      			NewZOSHyperswapResponsePacket packet = new NewZOSHyperswapResponsePacket(hsrp);
						synchronized (hsrpQueue) {
							hsrpQueue.add(packet);
						}
					} else if (hsibReturnCode == 906) {
      			Logger.error(this, "run()", "Error occurred:" + hsibReturnCode);
  						zosHyperswapManager.setHSIBEnabled(false);
      			break;
					} else if (hsibReturnCode == 940) {
      			Logger.error(this, "run()", "Error occurred:" + hsibReturnCode + ", Hyperswap load config failed");
      			continue;							
					} else if (hsibReturnCode == 941) {
      			Logger.error(this, "run()", "Error occurred:" + hsibReturnCode + ", Hyperswap swap failed");
      			continue;							
					} else if (hsibReturnCode == 942) {
      			Logger.error(this, "run()", "Error occurred:" + hsibReturnCode + ", Hyperswap purge failed");
      			continue;							
					} else if (hsibReturnCode == 943) {
      			Logger.error(this, "run()", "Error occurred:" + hsibReturnCode + ", Hyperswap terminate failed");
      			continue;							
					} else if (hsibReturnCode == 944) {
      			Logger.error(this, "run()", "Error occurred:" + hsibReturnCode + ", Hyperswap start failed");
      			continue;							
					} else if (hsibReturnCode == 945) {
      			// The next buffer is sized from the length in this reply: hsrbLength 2000 gives 20
      			// + 2000 + 100 = 2120. The counter resets only when the size doubles, so the sixth
      			// 945 since the last reset turns 2120 into 4240.
      			smallBufferRetries++;
      			HSRP_MAX_BUFFER_SIZE = 20 + hsrbLength + 100; // 20 for HSRB header plus 100 bytes extra just in case  
      			//If we're in a loop and keep increasing the HSRP_MAX_BUFFER_SIZE, try doubling the size if we've retried
            //over 5 times.
      			if (smallBufferRetries > 5) {
      				HSRP_MAX_BUFFER_SIZE = HSRP_MAX_BUFFER_SIZE * 2;
      				smallBufferRetries = 0;
      			}
      			Logger.info(this, "run()", "Warning occurred:" + hsibReturnCode + ", Buffer too small - increasing default size to " + HSRP_MAX_BUFFER_SIZE);
      			continue;		
					} else if (hsibReturnCode == 946) {
      			Logger.error(this, "run()", "Error occurred:" + hsibReturnCode + ", No HSRB but posted");
      			continue;							
					} else if ((hsibReturnCode >= 900) && (hsibReturnCode <= 1000)) { // any other error code
      			Logger.error(this, "run()", "Error occurred:" + hsibReturnCode);
  						zosHyperswapManager.setHSIBEnabled(false);
      			break;
					}
        } catch (UnsupportedEncodingException e) {
          Logger.exception(this, "run()", e);
  		    zosHyperswapManager.setHSIBEnabled(false);
          break;
        } catch (IllegalArgumentException e) {
        	Logger.exception(this, "run()", e);
        	ZOSInitRoutine.traceHexArray(this, hsib.length, hsib);
        } catch (Exception e) {
        	Logger.exception(this, "run()", e);
        	ZOSInitRoutine.traceHexArray(this, hsib.length, hsib);
        } 
      }	// close the while(isRunning)
    
    Logger.exit(this, "run()", "ZOSHyperswapResponseHandler has been shutdown");
  }
  
  /**
   * Processes hyperswap response packet
	 * @param hyperswapResponsePacket
   */
  protected void processHSRP(NewZOSHyperswapResponsePacket hyperswapResponsePacket) {
  	// Runs on the helper thread. When plxRC is 0, the manager re-evaluates HSIB enablement first.
  	// completeCommand then sees the packet; true means a command is still in progress, and no
  	// event handling follows.
  	Logger.info(this, "processHSRP", hyperswapResponsePacket.toString());
  	
    //notify interested parties -- there may be a thread waiting for this event
  	if (hyperswapResponsePacket.getPlxRC() == 0) {
      zosHyperswapManager.determineHSIBEnablement(hyperswapResponsePacket);
    }

  	boolean commandStillInProgress = zosHyperswapHandler.completeCommand(hyperswapResponsePacket);
  	if (commandStillInProgress) return;
  
  	// Codes 0x22, 0x16 and any unlisted code match no acting case, so such packets end here after
  	// the log line above.
  	switch (hyperswapResponsePacket.getResponseCode()) {
  		case HSRP_RESPONSE_CODE_LOAD_STATUS : //1
  			handleLoadStatusEvent(hyperswapResponsePacket);
  			break;
  		case HSRP_RESPONSE_CODE_SWAP_STATUS : //3
  			handleSwapEvent(hyperswapResponsePacket);
  			break;
  		case HSRP_RESPONSE_CODE_PURGE_STATUS : //4
  			handlePurgeEvent(hyperswapResponsePacket);
  			break;
  		case HSRP_RESPONSE_CODE_ENABLE : //21
  			handleEnablementEvent(hyperswapResponsePacket, true);
  			break;
  		case HSRP_RESPONSE_CODE_DISABLE : //20
  			handleEnablementEvent(hyperswapResponsePacket, false);
  			break;
  		case HSRP_RESPONSE_CODE_LOAD : //23
        invokeLoad(hyperswapResponsePacket);
  			break;
  		case HSRP_RESPONSE_CODE_PING_RESPONSE : //33
  			handlePingResponse(hyperswapResponsePacket);
  			break;
     
  		/*
  		 * Not used
  		 */
  		case HSRP_RESPONSE_CODE_LOAD_TEST : //34    
  		case HSRP_RESPONSE_CODE_PING : //22             
    }
  }

  private void handlePingResponse(NewZOSHyperswapResponsePacket zosHyperswapResponsePacket) {
    // Any ping response marks HSIB enabled, even when the session lookup below fails.
    zosHyperswapManager.setHSIBEnabled(true); 
    String sessionName = zosHyperswapManager.getSessionNameFromShortSessionName(zosHyperswapResponsePacket.getSessionShortName());
  	if (sessionName == null) {
  		Logger.error(this, "handlePingResponse", "Session "+zosHyperswapResponsePacket.getSessionShortName()+"not found:  unable to convert from session short name to session name.");
  		return;
  	}
  	zosHyperswapManager.processPingEvent(sessionName, zosHyperswapResponsePacket);
  }

  private void handleLoadStatusEvent(final NewZOSHyperswapResponsePacket zosHyperswapResponsePacket) {
  	String sessionName = zosHyperswapManager.getSessionNameFromShortSessionName(zosHyperswapResponsePacket.getSessionShortName());
  	if (sessionName == null) {
  		Logger.error(this, "handleLoadStatusEvent", "Session "+zosHyperswapResponsePacket.getSessionShortName()+"not found:  unable to convert from session short name to session name.");
  		return;
  	}
  }
  
  private void handleSwapEvent(final NewZOSHyperswapResponsePacket zosHyperswapResponsePacket) {
  	String sessionName = zosHyperswapManager.getSessionNameFromShortSessionName(zosHyperswapResponsePacket.getSessionShortName());
  	if (sessionName == null) {
  		Logger.error(this, "handleSwapEvent", "Session " + zosHyperswapResponsePacket.getSessionShortName() + "not found:  unable to convert from session short name to session name.");
  		return;
  	}

  	// The manager is told of a swap only when the packet's return code is 0; other codes end here
  	// without a log entry.
  	if (zosHyperswapResponsePacket.getReturnCode() == 0) {
  		zosHyperswapManager.processSwapEvent(sessionName);
  	}
  }
  
  private void handlePurgeEvent(final NewZOSHyperswapResponsePacket zosHyperswapResponsePacket) {
  	String sessionName = zosHyperswapManager.getSessionNameFromShortSessionName(zosHyperswapResponsePacket.getSessionShortName());
  	if (sessionName == null) {
  		Logger.error(this, "handlePurgeEvent", "Session "+zosHyperswapResponsePacket.getSessionShortName()+"not found:  unable to convert from session short name to session name.");
  		return;
  	}
  	if (zosHyperswapResponsePacket.getReturnCode() != 0) {
    }
  }
  
  private void handleEnablementEvent(final NewZOSHyperswapResponsePacket zosHyperswapResponsePacket, boolean enable) {
    String sessionName = zosHyperswapManager.getSessionNameFromShortSessionName(zosHyperswapResponsePacket.getSessionShortName());
  	if (sessionName == null) {
  		Logger.error(this, "handleEnableEvent", "Session "+zosHyperswapResponsePacket.getSessionShortName()+"not found:  unable to convert from session short name to session name.");
  		return;
  	}  	
  	// One method serves both directions; the flag comes from processHSRP, true for 0x15 and false
  	// for 0x14.
  	zosHyperswapManager.processEnablementEvent(sessionName, enable);
  }

  /**
   * Auto-load on the workstation end.  A "load" request from the host has been
   * received:  send a synchronous load command now.  If it returns -100, issue a purge.
   * @param zosHyperswapResponsePacket
   */
  private void invokeLoad(final NewZOSHyperswapResponsePacket zosHyperswapResponsePacket) {
    String sessionName = zosHyperswapManager.getSessionNameFromShortSessionName(zosHyperswapResponsePacket.getSessionShortName());
    if (sessionName == null) {
  		Logger.error(this, "invokeLoad", "Session with short name = \""+zosHyperswapResponsePacket.getSessionShortName()+"\" was not found");
      return;
    }
    // Runs synchronously on the helper thread with the handler's default timeout, so queued
    // packets wait until it returns.
    int rc = zosHyperswapHandler.sendSessionConfigurationSync(sessionName, zosHyperswapHandler.getDefaultTimeout());
    if (rc == -100) {
      zosHyperswapManager.sendPurgeConfiguration(sessionName);
    }
  }
  
  public void stopThread() {
    isRunning = false;
  }
  
  public void finalize() {
    stopThread();
  }
  
  /**
   * Inner class, so it reads the outer isRunning and hsrpQueue and calls processHSRP directly.
   */
  private class ZOSHyperswapResponseHelper extends Thread {
  	public ZOSHyperswapResponseHelper() {
  	}
  	
  	/**
  	 * Each pass takes at most one packet and then sleeps a second, so a burst of five packets
  	 * needs about five seconds to drain. Only the removal runs under the lock; processHSRP runs
  	 * outside it, so the reader can keep appending meanwhile. Exceptions are logged and the loop
  	 * continues.
  	 */
  	public void run() {
  		Logger.entry(this, "run()", "ZOSHyperswapResponseHelper has started");
  		while (isRunning) {
  			try {
	  			NewZOSHyperswapResponsePacket hyperswapResponsePacket = null;
	
	  			synchronized(hsrpQueue) {
	  				if (!hsrpQueue.isEmpty()) {
	  					hyperswapResponsePacket = (NewZOSHyperswapResponsePacket) hsrpQueue.remove(0);
	  				}
	  			}
	  			
	  			if (hyperswapResponsePacket != null) {
	  				processHSRP(hyperswapResponsePacket);
	  			}

	  			//try catch so loop isn't interupted if sleep interupted, which is of
	  			//little consequence
	  			try { Thread.sleep(1000); } catch (InterruptedException e) {}
  			} catch (Exception e) {
  				Logger.exception(this, "run", e);
  			}
  		}
  		Logger.exit(this, "run()", "ZOSHyperswapResponseHelper has been shutdown");
  	}
  }

}
