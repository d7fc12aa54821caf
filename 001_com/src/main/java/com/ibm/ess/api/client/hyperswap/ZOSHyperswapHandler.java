package com.ibm.ess.api.client.hyperswap;

import com.ibm.ess.api.client.zos.ZOSCCWPipeWrapper;
import com.ibm.ess.api.client.zos.ZOSInitRoutine;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/*****************************************************************************
 * This class handles the sending of Hyperswap commands to the ZOS host using
 * a CCW pipe.  This class also handles the responses that come back from the 
 * ZOS host.
 */

public class ZOSHyperswapHandler implements HSIBConstants
{
	// Head of the HSIB command request buffer.
	
	private static final int SESSION_REQUEST_TOKEN_START = 0x40; // Start of the token that maps our requests with the responses.
	
	// Swap Pairs array indices and structure lengths.  The array is as follows:
	//
	// 92 bytes - header
	// 84 bytes - one element of the swap pairs array
	
	private static final int SSID_COUNT_INDEX              = 0x24;  // Index into SSIDPairs list of the SSID count integer.
	private static final int SSID_ARRAY_HEADER_SIZE        = 0x5c;  // Size of Swap Pairs list header.
	private static final int SSID_ARRAY_ELEMENT_SIZE       = 0x54;  // Size of one swap pairs element.
	
	// Swap Array array indices and structure lengths.  The array is as follows:
	//
	// 48 bytes - header
	// 92 bytes - one element of the swap array
	
	private static final int SWAP_ARRAY_HEADER_SIZE        = 0x30;  // Size of Swap Array header.
	private static final int SWAP_ARRAY_ELEMENT_SIZE       = 0x5c;  // Size of one swap array element.
	private static final int SWAP_ARRAY_COUNT_INDEX        = 0x24;  // Index into Swap Array header of the element count integer.
	private static final int SOURCE_NED_INDEX              = 0x18;  // Start of the source NED structure.
	private static final int TARGET_NED_INDEX              = 0x38;  // Start of the target NED structure.
	
	// Used for determining which direction to send a command.
	
	private static final int NED_RETURN_CODE_INDEX         = 0x10;  // Index into NED structure of the return code integer.
	private static final int NED_REASON_CODE_INDEX         = 0x14;  // Index into the NED structure of the reason code integer.
	private static final int DFSMSNED_BYTES_INDEX          = 0x8;   // Index into the NED structure of the "dfsmsned" string.
	private static final String DFSMSNED_VALUE             = "dfsmsned";
	private static final int IOS_BOXED_RC_RSN              = 0x40008; // Reason code of a session boxed in IOS.
	
	// Singleton instance.
	
	private static ZOSHyperswapHandler instance = null;
	
	private IZOSHyperswapManager hyperswapManager = null; // Provides the command buffers for each session.
	private ZOSCCWPipeWrapper zosCCWPipeWrapper = null; // Used to send commands to the ZOS host.
	private ZOSHyperswapResponseHandler responseHandler = null; // Used to receive responses from the ZOS host and respond.
	private Map syncCommands = new Hashtable(); // Set of commands to be handled synchronously.
	/**
	 * Milliseconds, as used by Object.wait. Starts at five minutes and is doubled by
	 * sendHISBCommandSync after timeouts, up to the MAX_TIMEOUT check.
	 */
	private long defaultTimeout = 300000;
	private static final long MAX_TIMEOUT = 1800000;
	
	// Set while the corresponding synchronous command is in progress.
	
	private boolean isLoading = false;
	private boolean isSwapping = false;
	private boolean isPurging = false;
	
	/*************************************************************************
	 * Constructor.
	 */

	private ZOSHyperswapHandler(IZOSHyperswapManager hyperswapManager)
	{
		super();
		
		this.hyperswapManager = hyperswapManager;
		this.zosCCWPipeWrapper = ZOSCCWPipeWrapper.getInstance();
		// The response handler receives this instance and starts here, so the first getInstance
		// call starts its thread.
		this.responseHandler = new ZOSHyperswapResponseHandler(this, hyperswapManager);
		responseHandler.start();
	}

	/*************************************************************************
	 * This method sends a session configuration to the ZOS host.  This is done
	 * using the Configure Session Sync HSIB command.
	 * 
	 * @param sessionName The name of the session being configured.
	 * @return The return code for the operation.
	 */

	public int sendSessionConfiguration(String sessionName)
	{
		int returnCode = 0;
		
		// Get the policy bits for this session.
		
		byte policyBits = hyperswapManager.getPolicyBits(sessionName);
		ZOSHyperswapSessionConfiguration sessionConfiguration = hyperswapManager.getSessionConfiguration(sessionName, policyBits, false);
		
		if (sessionConfiguration == null)
		{
			// -100 is returned without sending anything when the manager builds no configuration
			// or no buffer.
			return -100; // No configuration could be built.
		}

		byte[] buffer = sessionConfiguration.getOutputBuffer();
		
		if (buffer == null)
		{
			return -100;
		}

		// Only the pipe return code is known here, because no response packet is waited for.
		// processLoadError therefore runs only when the send itself fails.
		returnCode = sendHISBCommand(100, buffer.length, buffer); // Configure Session Sync.
		sessionConfiguration.setOutputBuffer(buffer);
		sessionConfiguration.setReturnCode(returnCode);
		
		// If the call to the ZOS host fails, send a message
		// to the disk manager to update its state.
		
		if (returnCode != 0)
		{
			try
			{
				hyperswapManager.processLoadError(sessionConfiguration);
			}
			catch (UnsupportedEncodingException e)
			{
				Logger.exception(this, "sendSessionConfiguration", e);
			}
			catch (IllegalArgumentException e)
			{
				Logger.exception(this, "sendSessionConfiguration", e);
			}
		}
		
		return returnCode;
	}
	
	/*************************************************************************
	 * This method sends a session configuration to the ZOS host.  This method
	 * is different from the above method in that it will send the configure
	 * command synchronously.  This is done using the Configure Session Sync 
	 * HSIB command.
	 * 
	 * @param sessionName The name of the session being configured.
	 * @param timeout The timeout value for the wait operation.
	 * @param forceIoPolicy Passed to the manager when building the configuration.
	 * @return The return code for the operation.
	 */

	public int sendSessionConfigurationSync(String sessionName, long timeout, boolean forceIoPolicy)
	{
		int returnCode = 0;
		
		// isLoading is set before the configuration is built and is cleared before every return,
		// including -100 and the -10 timeout.
		this.isLoading = true;
		
		// Get the policy bits for this session.
		
		byte policyBits = hyperswapManager.getPolicyBits(sessionName);
		ZOSHyperswapSessionConfiguration sessionConfiguration = hyperswapManager.getSessionConfiguration(sessionName, policyBits, forceIoPolicy);
		
		if (sessionConfiguration == null)
		{
			isLoading = false;
			return -100;
		}

		byte[] buffer = sessionConfiguration.getOutputBuffer();
		
		if (buffer == null)
		{
			isLoading = false;
			return -100;
		}

		HSIBCommandResult results = sendHISBCommandSync(100, buffer.length, buffer, timeout);
		returnCode = results.getReturnCode();
		sessionConfiguration.setOutputBuffer(buffer);
		sessionConfiguration.setReturnCode(returnCode);
		
		Logger.info(this, "sendSessionConfigurationSync", "returnCode = " + returnCode);
		
		if (results.getResults() != null)
		{
			Logger.info(this, "sendSessionConfigurationSync", "results.getResults().getReturnCode() = " + results.getResults().getReturnCode());
		}

		// Success, or a warning (4) with reason code 0 or 4.
		
		if (returnCode == 0 && (results.getResults() != null) && ((results.getResults().getReturnCode() == 0) || (results.getResults().getReturnCode() == 4 && results.getResults().getReasonCode() == 0) || (results.getResults().getReturnCode() == 4 && results.getResults().getReasonCode() == 4)))
		{
			// The configuration counts as accepted only when the pipe returned 0 and a response
			// packet has return code 0, or return code 4 with reason code 0 or 4. A zero pipe code
			// with no packet, or with any other code, reaches the final else, which only logs.
			Logger.info(this, "sendSessionConfigurationSync", "calling configSucessfulEvent");
			hyperswapManager.configSucessfulEvent(sessionName, sessionConfiguration.getPairs());
			Logger.info(this, "sendSessionConfigurationSync", "done calling configSucessfulEvent");
		}
		// If the call to the ZOS host fails, send a message
		// to the disk manager to update its state.
		
		else if (returnCode != 0)
		{
			try{
				if(returnCode == -10){ // Timed out.
					isLoading = false; // Turn off loading flag or we'll never be able to configure again.
					return returnCode;
				}
				// processLoadError runs only for nonzero pipe codes other than -10. Its exceptions
				// are logged, and the pipe code is still returned.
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
		else
		{
			Logger.info(this, "sendSessionConfigurationSync", "else case");
		}
		
		isLoading = false;
		return returnCode;
	}
	
	/*************************************************************************
	 * This method sends a session configuration to the ZOS host.  This method
	 * is different from the above method in that it will send the configure
	 * command synchronously.  This is done using the Configure Session Sync 
	 * HSIB command.
	 * 
	 * @param sessionName The name of the session being configured.
	 * @param timeout The timeout value for the wait operation.
	 * @return The return code for the operation.
	 */

	public int sendSessionConfigurationSync(String sessionName, long timeout)
	{
		return sendSessionConfigurationSync(sessionName, timeout, false);
	}
	
	/*************************************************************************
	 * This method sends a request Enable Hyperswap to the ZOS host.  This is
	 * done using the Enable Hyperswap HSIB command.
	 * 
	 * @param sessionName The name of the session to be enabled.
	 * @return The return code for the operation.
	 */

	public int sendEnableHSIB(String sessionName)
	{
		byte policyBits = hyperswapManager.getPolicyBits(sessionName);
		byte[] buffer = hyperswapManager.getEnableHyperswapBuffer(sessionName, policyBits);
		return sendHISBCommand(140, buffer.length, buffer); // Enable Hyperswap.
	}
	
	/*************************************************************************
	 * This method sends a request Enable Hyperswap to the ZOS host.  This is
	 * done using the Enable Hyperswap HSIB command.
	 * 
	 * @param sessionName The name of the session to be enabled.
	 * @param timeout The timeout value for the wait operation.
	 * @return The result of the command.
	 */

	public HSIBCommandResult sendEnableHSIBSync(String sessionName, long timeout)
	{
		byte policyBits = hyperswapManager.getPolicyBits(sessionName);
		byte[] buffer = hyperswapManager.getEnableHyperswapBuffer(sessionName, policyBits);
		return sendHISBCommandSync(140, buffer.length, buffer, timeout);
	}
	
	/*************************************************************************
	 * This method sends a request Disable Hyperswap to the ZOS host.  This is
	 * done using the Disable Hyperswap HSIB command.
	 * 
	 * @param sessionName The name of the session to be disabled.
	 * @return The return code for the operation.
	 */

	public int sendDisableHSIB(String sessionName)
	{
		byte policyBits = hyperswapManager.getPolicyBits(sessionName);
		byte[] buffer = hyperswapManager.getDisableHyperswapBuffer(sessionName, policyBits);
		return sendHISBCommand(130, buffer.length, buffer); // Disable Hyperswap.
	}
	
	/*************************************************************************
	 * This method sends a request Disable Hyperswap to the ZOS host.  This is
	 * done using the Disable Hyperswap HSIB command.
	 * 
	 * @param sessionName The name of the session to be disabled.
	 * @param timeout The timeout value for the wait operation.
	 * @return The result of the command.
	 */

	public HSIBCommandResult sendDisableHSIBSync(String sessionName, long timeout)
	{
		byte policyBits = hyperswapManager.getPolicyBits(sessionName);
		byte[] buffer = hyperswapManager.getDisableHyperswapBuffer(sessionName, policyBits);
		return sendHISBCommandSync(130, buffer.length, buffer, timeout);
	}
	
	/*************************************************************************
	 * This method sends a request Perform Swap to the ZOS host.  This is
	 * done using the Perform Swap HSIB command.
	 * 
	 * @param sessionName The name of the session to be swapped.
	 * @return The return code for the operation.
	 */

	public int sendPerformSwap(String sessionName)
	{
		byte policyBits = hyperswapManager.getPolicyBits(sessionName);
		byte[] buffer = hyperswapManager.getPerformSwapBuffer(sessionName, policyBits);
		return sendHISBCommand(110, buffer.length, buffer); // Perform Swap.
	}
	
	/*************************************************************************
	 * This method sends a request Perform Swap to the ZOS host.  This is
	 * done using the Perform Swap HSIB command.
	 * 
	 * @param sessionName The name of the session to be swapped.
	 * @param timeout The timeout value for the wait operation.
	 * @return The result of the command.
	 */

	public HSIBCommandResult sendPerformSwapSync(String sessionName, long timeout)
	{
		// isSwapping stays true through both the send and the response wait, however long the
		// timeout.
		isSwapping = true;
		
		byte policyBits = hyperswapManager.getPolicyBits(sessionName);
		byte[] buffer = hyperswapManager.getPerformSwapBuffer(sessionName, policyBits);
		HSIBCommandResult results = sendHISBCommandSync(110, buffer.length, buffer, timeout);
		
		isSwapping = false;
		return results;
	}
	
	/*************************************************************************
	 * This method sends a request Purge Configuration to the ZOS host.  This 
	 * is done using the Purge Configuration HSIB command.
	 * 
	 * @param sessionName The name of the sesion to be purged.
	 * @return The return code for the operation.
	 */

	public int sendPurgeConfiguration(String sessionName)
	{
		byte policyBits = hyperswapManager.getPolicyBits(sessionName);
		byte[] buffer = hyperswapManager.getPurgeConfigurationBuffer(sessionName, policyBits);
		return sendHISBCommand(120, buffer.length, buffer); // Purge Configuration.
	}
	
	/*************************************************************************
	 * This method sends a request Purge Configuration to the ZOS host.  This 
	 * is done using the Purge Configuration HSIB command.
	 * 
	 * @param sessionName The name of the sesion to be purged.
	 * @param timeout The timeout value for the wait operation.
	 * @return The result of the command.
	 */

	public HSIBCommandResult sendPurgeConfigurationSync(String sessionName, long timeout)
	{
		// isPurging stays true through both the send and the response wait.
		isPurging = true;
		
		byte policyBits = hyperswapManager.getPolicyBits(sessionName);
		byte[] buffer = hyperswapManager.getPurgeConfigurationBuffer(sessionName, policyBits);
		HSIBCommandResult results = sendHISBCommandSync(120, buffer.length, buffer, timeout);
		
		isPurging = false;
		return results;
	}
	
	/*************************************************************************
	 * This method sends an HSIB command to the ZOS host.
	 * 
	 * @param functionCode The function code for the operation.
	 * @param bufferLength The length of the output buffer.
	 * @param buffer The output buffer to send to the ZOS host.
	 * @return The return code for the operation.
	 */

	private int sendHISBCommand(int functionCode, int bufferLength, byte[] buffer)
	{
		int returnCode = 0;

		// Call the ZOS CCW pipe API.
		returnCode = zosCCWPipeWrapper.sendzOSCommand(functionCode, bufferLength, buffer);
		Logger.info (this, "sendHSIBCommand", "return code = " + returnCode);

		if (returnCode != 0)
		{ 
			if (functionCode == 100)
			{
				
			}
			return returnCode;
		}
		
		return returnCode;
	}

	/*************************************************************************
	 * This method sends an HSIB command to the ZOS host synchronously.
	 * 
	 * @param functionCode The function code for the operation.
	 * @param bufferLength The length of the output buffer.
	 * @param buffer The output buffer to send to the ZOS host.
	 * @param timeout The length of time to wait for the operation to complete.
	 * @return The result of the command.
	 */

	private HSIBCommandResult sendHISBCommandSync(int functionCode, int bufferLength, byte[] buffer, long timeout)
	{
		int returnCode = 0;
		// Buffers shorter than 72 bytes yield -1, so all such commands share one key in
		// syncCommands, and a later put replaces the earlier entry.
		long token = getSessionRequestToken(buffer);
		HSIBCommandResult results = new HSIBCommandResult(functionCode, bufferLength, buffer);
		
		// The synchronous command is added to the list of managed commands.
		
		syncCommands.put(new Long(token), results);
		
		// Start a thread that makes the call to sendzOSCommand so that this
		// thread can stop waiting for it after the default timeout.
		
		SendHSIBCommandHelper sendHSIBCommandHelper = new SendHSIBCommandHelper(functionCode, bufferLength, buffer);
		
		// Main thread waits for return code.
		
		synchronized(sendHSIBCommandHelper)
		{
			// The finished flag is checked while holding the helper's lock, and the helper calls
			// notifyAll only under that same lock. A helper that completes before the wait begins
			// is therefore seen here, and its wakeup cannot be lost.
			if (!sendHSIBCommandHelper.isFinished())
			{
				try
				{
					// This first stage waits for the pipe call itself and always uses
					// defaultTimeout, not the caller's timeout. The caller's value applies only to
					// the wait for the response packet below.
					sendHSIBCommandHelper.wait(defaultTimeout);
				}
				catch (InterruptedException ignoreWaitEndedError) {};
				
				// An interrupt ends the wait early. If the pipe call has not finished by then, it
				// is reported as -10, the same as a timeout. The helper thread is never stopped,
				// so its late return code is dropped.
				if (sendHSIBCommandHelper.finished)
				{
					returnCode = sendHSIBCommandHelper.getReturnCode();
				}
				else
				{
					returnCode = -10; // Timed out.
				}
			}
			else
			{
				returnCode = sendHSIBCommandHelper.getReturnCode();
			}
		}
		
		Logger.info (this, "sendHSIBCommandSync", "token = " + token + ", return code = " + returnCode);
		
		results.setReturnCode(returnCode);
		// The response packet is waited for only when the pipe call returns 0. Any other code,
		// including -10, is returned at once.
		if (returnCode == 0)
		{
			results.callWait(timeout);
			// Doubling happens only when the caller passed the current defaultTimeout and the
			// result reads -10 after the response wait. The cap is checked before doubling, so
			// from 300000 the value goes to 600000, then 1200000, then 2400000, and then stops
			// growing. The new value applies to later commands, both as the first-stage wait and
			// as the value getDefaultTimeout returns.
			if(timeout==defaultTimeout && results.getReturnCode()==-10 && defaultTimeout<MAX_TIMEOUT)
			{
				defaultTimeout*=2;
			}
			return results;
		}
		
		// The result is marked finished without any response. Its token stays in syncCommands
		// until completeCommand sees a response carrying that token.
		results.setFinished(true);
		return results;
	}
	
	/*************************************************************************
	 * This class wraps the sending of an HSIB command.
	 */

	private class SendHSIBCommandHelper extends Thread
	{
		private int functionCode = 0;
		private int bufferLength = 0;
		private byte[] buffer = null;
		private boolean finished = false;
		private int retCode = 0;
		
		private SendHSIBCommandHelper(int functionCode, int bufferLength, byte[] buffer)
		{
			super();
			
			this.functionCode = functionCode;
			this.bufferLength = bufferLength;
			this.buffer = buffer;
			this.finished = false;
			
			// The thread starts as soon as the helper is built, so the pipe call may finish before
			// the caller takes the lock.
			start();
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
			// retCode is written before finished, and both are written before the locked
			// notifyAll, so a woken waiter reads a complete result.
			retCode = zosCCWPipeWrapper.sendzOSCommand(functionCode, bufferLength, buffer);
			finished = true;
			
			synchronized(this)
			{
				notifyAll();
			}
		}
	}
	
	/*************************************************************************
	 * This method extracts the send request token from the passed in buffer.
	 * 
	 * @param buffer The buffer containing the request token.
	 * @return The request token.
	 */

	private long getSessionRequestToken(byte[] buffer)
	{
		long returnValue = -1;
		
		// The token occupies bytes 0x40 to 0x47, so the buffer needs at least 72 bytes. Shorter
		// buffers get -1.
		if (buffer.length < SESSION_REQUEST_TOKEN_START + 8)
		{
			return returnValue;
		}

		byte[] tokenArray = new byte[8];
		System.arraycopy(buffer, SESSION_REQUEST_TOKEN_START, tokenArray, 0, 8);
		returnValue = ByteArrayConverter.getLongFromByteArray(tokenArray);
		
		return returnValue;
	}

	/*************************************************************************
	 * This method completes synchronous processing for a command.
	 * 
	 * @param rsp The response packet.
	 * @return A value specifying whether the command was completed.
	 */

	protected boolean completeCommand(NewZOSHyperswapResponsePacket rsp)
	{
		boolean returnValue = false;
		Long token = new Long(rsp.getRequestToken());
		
		// If this command is being managed in this class, set the results
		// and wake up the thread.
		
		if (syncCommands.containsKey(token))
		{
			// Only tokens registered by sendHISBCommandSync are found. Responses to commands sent
			// through sendHISBCommand return false.
			returnValue = true;
			HSIBCommandResult results = (HSIBCommandResult)syncCommands.get(token);
			syncCommands.remove(token);
			// The packet and the finished flag are stored before notify, so the woken thread sees
			// them. notify wakes a single waiter, which matches one waiting caller per token.
			results.setHSRP(rsp);
			results.setFinished(true);
			synchronized(results)
			{
				results.notify();
			}
			
		}
		
		Logger.info (this, "completeCommand", "returnValue = " + returnValue);
		return returnValue;
	}
	
	/*************************************************************************
	 * This method returns a value indicating whether HSIB is enabled.
	 * 
	 * @param timeout The timeout to wait for a response from the ZOS host.
	 * @return A value indicating whether HSIB is enabled.
	 */
	
	public boolean isHSIBEnabled(long timeout)
	{
		byte[] bytes = hyperswapManager.getPingHSIBBuffer();
		// Returns true only when a response packet arrives with return code 0. A timeout or a
		// failed send gives false.
		HSIBCommandResult result = sendHISBCommandSync(150, bytes.length, bytes, timeout); // Ping HSIB.
		if(result!=null && result.getResults()!=null)
		{
			return (result.getResults().getReturnCode()==0);
		}
		return false;
	}
	
	/*************************************************************************
	 * This method pings HSIB sending a session name.
	 * 
	 * @param sessionName The session name to send to the ZOS host.
	 * @param timeout The timeout to wait for a response from the ZOS host.
	 * @return The result of the ping command.
	 */
	
	public HSIBCommandResult pingHSIB(String sessionName, long timeout)
	{
		byte[] bytes = hyperswapManager.getPingHSIBBuffer(sessionName);
		return sendHISBCommandSync(150, bytes.length, bytes, timeout);
	}

	/*************************************************************************
	 * This method gets the correct direction to send a hyperswap command out.
	 * 
	 * @param sessionName The name of the session to check.
	 * @param timeout The timeout value.
	 * @param originalDirection The direction to test first.
	 * @return The direction in which commands should be sent
	 */
	
	public boolean getHyperswapDirectionSync(String sessionName, long timeout, boolean originalDirection)
	{
		// The direction is chosen by the first case that applies. These are: a failing first load
		// test followed by a succeeding opposite test; a reversed-load flag in either response; a
		// 9xx pipe code with no response, judged by isBoxed; a successful first test. If none
		// applies, the byte comparison below decides.
		byte policyBits = hyperswapManager.getPolicyBits(sessionName);
		byte[] b = hyperswapManager.getLoadTestBuffer(sessionName, policyBits, originalDirection);
		Logger.info(this, "getHyperswapDirectionSync", "original direction = " + originalDirection + ", sessionName = " + sessionName);
		HSIBCommandResult results = sendHISBCommandSync(160, b.length, b, timeout); // Load test.
		NewZOSHyperswapResponsePacket hsrp = results.getResults();
		// hsrp and hsrp2 hold the same packet.
		NewZOSHyperswapResponsePacket hsrp2 = results.getResults();
		Logger.info(this, "getHyperswapDirectionSync", "hsrp = " + hsrp2);
		
		// Check the xrc enabled/extended bit in enablehsb hsib rq to see if we have already
		// changed direction.  If not fall through to sense in the disk direction, otherwise
		// reverse.

		b = hyperswapManager.getEnableHyperswapBuffer(sessionName, policyBits);
		
		// Bytes 40 to 47 of the Enable Hyperswap buffer are compared with the same bytes of the
		// load test result's buffer. dborigSameDir is true only if all eight match. The enable
		// buffer needs at least 48 bytes, but the result buffer needs more than 48. If either is
		// too short, dborigSameDir stays false.
		final int NCV_SNIP_CONFIG_POLICY_FLAGS_INDEX = 40;
		final int NCV_SNIP_CONFIG_POLICY_FLAGS_LENGTH = 8;
		
		boolean dborigSameDir = false;
		if(b.length >= NCV_SNIP_CONFIG_POLICY_FLAGS_INDEX + NCV_SNIP_CONFIG_POLICY_FLAGS_LENGTH && results.getBuffer().length > NCV_SNIP_CONFIG_POLICY_FLAGS_INDEX + NCV_SNIP_CONFIG_POLICY_FLAGS_LENGTH)
		{
			dborigSameDir = true;
			for( int i = NCV_SNIP_CONFIG_POLICY_FLAGS_INDEX ; i < NCV_SNIP_CONFIG_POLICY_FLAGS_INDEX + NCV_SNIP_CONFIG_POLICY_FLAGS_LENGTH ; i++)
			{
				if(b[i] != results.getBuffer()[i])
				{
					dborigSameDir = false;
					break;
				}
			}
			Logger.info(this, "getHyperswapDirectionSync", "dborigSameDir: " + dborigSameDir);
		}
		else
		{
			Logger.info(this, "getHyperswapDirectionSync", "Buffer size too small: " + b.length + ", " + results.getBuffer().length);
		}
		
		// A nonzero code in the first response triggers a second load test in the opposite
		// direction. If that test also fails and no reversed-load flag is found, control drops to
		// the final return.
		if(hsrp2!=null && hsrp2.getReturnCode() != 0)
		{
			// Check swapped direction.
			
			Logger.info(this, "getHyperswapDirectionSync", "Checking opposite direction: " + !originalDirection);
			byte[] buffer = hyperswapManager.getLoadTestBuffer(sessionName, policyBits, !originalDirection);
			HSIBCommandResult oppositeResults = sendHISBCommandSync(160, buffer.length, buffer, timeout);
			NewZOSHyperswapResponsePacket opHsrp = oppositeResults.getResults();
			Logger.info(this, "getHyperswapDirectionSync", "2nd getDirection: hsrp = " + opHsrp);
			if(opHsrp != null && opHsrp.getReturnCode()==0)
			{
				Logger.info(this, "getHyperswapDirectionSync", "2nd direction successful exit = " + !originalDirection);
				return !originalDirection;
			}
			else if(hsrp!=null && opHsrp!=null)
			{
				// A reversed-load flag in the first response selects the opposite direction, and a
				// flag in the opposite response selects the original. The first response is
				// checked first.
				if(scanForReversedLoad(hsrp))
				{
					Logger.info(this, "getHyperswapDirectionSync", "found reversed load, returning = " + !originalDirection);
					return !originalDirection;
				}
				else if(scanForReversedLoad(opHsrp))
				{
					Logger.info(this, "getHyperswapDirectionSync", "found reversed load, returning = " + originalDirection);
					return originalDirection;
				}
			}
		}
		else if(hsrp2 == null && results.getReturnCode() >= 900 && results.getReturnCode() < 1000)
		{
			/*
			 * A 9xx return code without a response packet; the buffer may
			 * carry individual return codes for each swap pair.
			 */
				ZOSInitRoutine.traceHexArray(this, results.getBufferLength(), results.getBuffer());		
				//Need to check here to see if we have successfully received a 920 with a boxed reason code
				// which indicates a boxed session which needs to have its direction reversed
				if(isBoxed(results, dborigSameDir, ! dborigSameDir)){
					// isBoxed checks source NEDs when dborigSameDir is set and target NEDs
					// otherwise. A boxed pair inverts the choice made in the unboxed case.
					Logger.info(this, "getHyperswapDirectionSync", "920 exit = " + (dborigSameDir ? ! originalDirection: originalDirection));
					return (dborigSameDir ? ! originalDirection: originalDirection);	
				}
				else{
					Logger.info(this, "getHyperswapDirectionSync", "9xx exit = " + (dborigSameDir ? originalDirection : ! originalDirection));
					return (dborigSameDir ? originalDirection : ! originalDirection);
				}
		}
		else if(hsrp!=null && hsrp.getReturnCode() == 0)
		{
			Logger.info(this, "getHyperswapDirectionSync", "1st direction successful exit = " + originalDirection);
			return originalDirection;
		}
		Logger.info(this, "getHyperswapDirectionSync", "exit = " + (dborigSameDir ? originalDirection : ! originalDirection));
		// Example: with originalDirection true, matching flag bytes return true, and differing or
		// unreadable bytes return false.
		return (dborigSameDir ? originalDirection : ! originalDirection);
	}

	/**
	 * Checks whether the command result reports a swap pair boxed in IOS.
	 * 
	 * @param results The command result holding the returned buffer.
	 * @param dborigSameDir Whether to check the source NED of each pair.
	 * @param opposDir Whether to check the target NED of each pair.
	 * @return Whether a boxed pair was found.
	 */
	private boolean isBoxed(HSIBCommandResult results, boolean dborigSameDir, boolean opposDir)
	{
		Logger.info(this, "isBoxed", "checkSource = " + dborigSameDir + ", checkTarget = " + opposDir);
		// Only a pipe return code of exactly 920 is examined. Other 9xx codes never report a boxed
		// pair.
		if(results.getReturnCode() != 920){
			Logger.info(this, "isBoxed", "Return code other than 920");
			return false;
		}
		else if(! dborigSameDir && ! opposDir){
			Logger.info(this, "isBoxed", "nothing to check");
			return false;
		}
		/*
		 * The buffer holds the SSID pairs list (header plus one element per
		 * SSID) followed by the swap array (header plus one element per pair).
		 * Skip to the swap array, read its element count and move to its
		 * first element.
		 */
		int offset = 0;
		byte[] b = results.getBuffer();
		final int  bufferLen = results.getBufferLength();
		
		// Example: with an SSID count of 2, the swap array starts at 0x5c + 2 * 0x54 = 260. Its
		// count is read at 260 + 0x24 = 296, and its first element starts at 260 + 0x30 = 308.
		// Both counts are read before the length check. A count that points past the buffer makes
		// getIntegerFromPortionOfByteArray throw IllegalArgumentException, which isBoxed does not
		// catch.
		offset = SSID_ARRAY_HEADER_SIZE + SSID_ARRAY_ELEMENT_SIZE * getIntegerFromPortionOfByteArray(b, SSID_COUNT_INDEX);
		int swapPairsNumber = getIntegerFromPortionOfByteArray(b, offset + SWAP_ARRAY_COUNT_INDEX);
		offset += SWAP_ARRAY_HEADER_SIZE;
		
		// Check the length of the buffer to make sure we're not going to cause an error.
		if((b.length < offset + swapPairsNumber * 0x5c)||(bufferLen < offset + swapPairsNumber * 0x5c)){
			// Both the array length and the reported buffer length must cover every 0x5c-byte
			// element. A negative pair count passes this check, and the loop then runs zero times.
			Logger.info(this, "isBoxed", "Buffer too short");
			return false;
		}

		try
		{
			for(int i = 0;i < swapPairsNumber;++ i)
			{
				// In each element the source NED begins at +0x18 and the target NED at +0x38.
				// Within a NED, the return code is at +0x10, the reason code at +0x14 and the
				// eight-byte name at +8.
				int xrcReturnCode = getIntegerFromPortionOfByteArray(b, offset + SOURCE_NED_INDEX + NED_RETURN_CODE_INDEX);
				int xrcReasonCode = getIntegerFromPortionOfByteArray(b, offset + SOURCE_NED_INDEX + NED_REASON_CODE_INDEX);
				int xrcTargetReturnCode = getIntegerFromPortionOfByteArray(b, offset + TARGET_NED_INDEX + NED_RETURN_CODE_INDEX);
				int xrcTargetReasonCode = getIntegerFromPortionOfByteArray(b, offset + TARGET_NED_INDEX + NED_REASON_CODE_INDEX);
				byte[] tempBytes = new byte[8];
				// Only DFSMSNED_VALUE.length() bytes, eight, are copied, which fills tempBytes
				// exactly.
				System.arraycopy(b, offset + SOURCE_NED_INDEX  + DFSMSNED_BYTES_INDEX, tempBytes, 0, DFSMSNED_VALUE.length());
				String testString = new String(tempBytes, "Cp1047"); // Use the EBCDIC encoding.
				byte[] tempTargetBytes = new byte[8];
				System.arraycopy(b, offset + TARGET_NED_INDEX  + DFSMSNED_BYTES_INDEX, tempTargetBytes, 0, DFSMSNED_VALUE.length());
				String testTargetString = new String(tempTargetBytes, "Cp1047"); // Use the EBCDIC encoding.
				offset += SWAP_ARRAY_ELEMENT_SIZE;
				// A side counts as boxed only when all three hold: a return code from 900 to 999,
				// a name equal to DFSMSNED_VALUE, and a reason code equal to IOS_BOXED_RC_RSN.
				boolean sBoxedBool = ((xrcReturnCode >= 900) && (xrcReturnCode < 1000) && DFSMSNED_VALUE.equals(testString) && xrcReasonCode == IOS_BOXED_RC_RSN);
				boolean tBoxedBool = ((xrcTargetReturnCode >= 900) && (xrcTargetReturnCode < 1000) && DFSMSNED_VALUE.equals(testTargetString) && xrcTargetReasonCode == IOS_BOXED_RC_RSN);
				// The source side counts only when dborigSameDir is set, and the target side only
				// when opposDir is set. The first matching element ends the scan.
				if((sBoxedBool && dborigSameDir) || (tBoxedBool && opposDir))
				{
					StringBuffer sb = new StringBuffer("");
					sb.append("sourceReturnCode = " + xrcReturnCode);
					sb.append(", sourceReasonCode = " + xrcReasonCode);
					sb.append(", sourceTestString = " + testString);
					sb.append(", targetReturnCode = " + xrcTargetReturnCode);
					sb.append(", targetReasonCode = " + xrcTargetReasonCode);
					sb.append(", targetTestString = " + testTargetString);
					sb.append(", sourceFailed = " + sBoxedBool);
					sb.append(", targetFailed = " + tBoxedBool);
					Logger.info(this, "isBoxed", sb.toString());
					return true;
				}
			}	
		}
		catch (UnsupportedEncodingException e)
		{
			// After the log the method falls through to return false, so the caller treats the
			// result as not boxed.
			Logger.fatal(this, "isBoxed", "EBCDIC is not supported by this JVM"); 
		}
		Logger.info(this, "isBoxed", "no individual return codes of 920 found in buffer");
		return false;
	}
	
	/**
	 * Returns true at the first swap array element with flag bit 0x00040000 set, under any SSID
	 * element. A null response, a null list, or only null swap arrays give false.
	 */
	private boolean scanForReversedLoad(NewZOSHyperswapResponsePacket response)
	{
		if(response!=null && response.getSsidPairs()!=null)
		{
			Iterator it = response.getSsidPairs().iterator();
			HSRPSSIDElement hsrpSsidElement = null;
			while(it.hasNext())
			{
				hsrpSsidElement = (HSRPSSIDElement)it.next();
				if(hsrpSsidElement.getSwapArray() != null)
				{
					Iterator it2 = hsrpSsidElement.getSwapArray().iterator();
					HSRAElement hsra = null;
					while(it2.hasNext())
					{
						hsra = (HSRAElement)it2.next();
						if((hsra.getFlags() & 0x00040000) != 0) // Direction.
						{
							// This SSID is in the wrong direction.
							Logger.info(this, "scanForReversedLoad", "Found an element in the wrong direction");
							return true;
						}
					}
				}
				else
				{
					Logger.info(this, "scanForReversedLoad", "Null List");
				}
			}
			Logger.info(this, "scanForReversedLoad", "Found nothing");
		}
		else
		{
			Logger.info(this, "scanForReversedLoad", "response or list is null");
		}
		return false;
	}
	
	/*************************************************************************
	 * This method cleans up when the object is garbage collected.
	 */

	public void finalize()
	{
		// Stops the response handler thread started by the constructor.
		responseHandler.stopThread();
	}
	
	/*************************************************************************
	 * This method returns the default value used to signify a timeout should
	 * be used.
	 * 
	 * @return The value which signifies a default timeout value.
	 */

	public long getDefaultTimeout()
	{
		// Returns the current value, which grows after default-length waits time out. A caller
		// gets the doubling only by passing this same value as its timeout.
		return defaultTimeout;
	}

	/**
	 * Returns the singleton instance, creating it on first use.
	 * 
	 * @param hyperswapManager The manager used when the instance is created.
	 * @return The singleton instance.
	 */
	public static ZOSHyperswapHandler getInstance(IZOSHyperswapManager hyperswapManager)
	{
		// The manager is used only when the first instance is built. Later calls return the
		// existing instance, whatever manager they pass.
		if (instance == null)
		{
			instance = new ZOSHyperswapHandler(hyperswapManager);
		}
		
		return instance;
	}
	
	/**
	 * @return Whether a session configuration is being loaded.
	 */
	public boolean isLoading()
	{
		return isLoading;
	}
	
	/**
	 * @return Whether a swap is in progress.
	 */
	public boolean isSwapping()
	{
		return isSwapping;
	}
	
	/**
	 * @return Whether a purge is in progress.
	 */
	public boolean isPurging()
	{
		return isPurging;
	}
	
	/**
	 * @param isLoading Whether a session configuration is being loaded.
	 */
	public void setLoading(boolean isLoading)
	{
		this.isLoading = isLoading;
	}
	
	/**
	 * @param isPurging Whether a purge is in progress.
	 */
	public void setPurging(boolean isPurging)
	{
		this.isPurging = isPurging;
	}
	
	/**
	 * @param isSwapping Whether a swap is in progress.
	 */
	public void setSwapping(boolean isSwapping)
	{
		this.isSwapping = isSwapping;
	}
	
	/**
	 * Reads a four byte integer from the given offset of the array.
	 * 
	 * @param b The array to read from.
	 * @param offset The offset of the integer.
	 * @return The integer value.
	 * @throws IllegalArgumentException If the offset is outside the array.
	 */
	private int getIntegerFromPortionOfByteArray(byte[] b, int offset) throws IllegalArgumentException
	{
		// Make sure the offset leaves room for four bytes.
		
		if (((b.length - offset) < 4) || (offset < 0))
		{
			// Negative offsets, and offsets fewer than four bytes from the end, throw here rather
			// than inside arraycopy.
			throw new IllegalArgumentException("Index into buffer is invalid.");
		}

		// Extract 4 bytes from the byte array.
		
		byte[] intArray = new byte[4];
		System.arraycopy(b, offset, intArray, 0, 4);
		
		// Read in the integer value.
		
		return ByteArrayConverter.buildIntegerFromByteArray(intArray);
	}

	
	/**
	 * Sends a load test for the session in the given direction.
	 * 
	 * @param sessionName The name of the session to test.
	 * @param timeout The timeout value.
	 * @param originalDirection The direction to test.
	 * @return -1 if a reversed load was found, 0 if none was found, the
	 *         return code of a failed command, or -2 on an unexpected result.
	 */
	public int loadTest(String sessionName, long timeout, boolean originalDirection)
	{
		// -2 means the pipe call returned 0 but no response packet is held.
		int returnValue = 0;
		byte policyBits = hyperswapManager.getPolicyBits(sessionName);
		byte[] b = hyperswapManager.getLoadTestBuffer(sessionName, policyBits, originalDirection);
		Logger.info(this, "loadTest", "direction = " + originalDirection + ", sessionName = " + sessionName);
		HSIBCommandResult results = sendHISBCommandSync(160, b.length, b, timeout);
		NewZOSHyperswapResponsePacket hsrp = results.getResults();
		Logger.info(this, "loadTest", "hsrp = " + hsrp);
		if(hsrp!=null)
		{
			if(scanForReversedLoad(hsrp))
			{
				Logger.info(this, "loadTest", "found reversed load, returning = -1");
				returnValue = -1;
			}
			else
			{
				Logger.info(this, "loadTest", "All targets offline, returning = 0");
				returnValue = 0;
			}
		}
		else if(results.getReturnCode() == 0)
		{
			Logger.info(this, "loadTest", "Unexpected error occurred" + results.getReturnCode());
			returnValue = -2;
		}
		else
		{
			Logger.info(this, "loadTest", "SDM error occurred" + results.getReturnCode());
			// A timeout is passed through as -10.
			returnValue = results.getReturnCode();
		}
		return returnValue;
	}
}
