package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;
import com.ibm.storage.ess.ni.util.NIQueue;

/**
 * Single background thread that retries securing a node pair until it is secured, runs an old code
 * version, or is updated.
 */
public class NIMessageRouterInitConfigRecoveryThread extends Thread
{
	private final static Logger logger = NILoggerFactory
			.getLogger(NIMessageRouterInitConfigRecoveryThread.class);
	private static NISecurityTable securityTable = NISecurityTable
			.getSecurityTable();

	NIMessageRouterConfigurationInterface mrCfg;

	/**
	 * Requests that keep failing are put back on the queue, so a node stays queued until one of
	 * those outcomes happens.
	 */
	private NIQueue queue = new NIQueue(12, 0.0);

	private NIMessageRouterInitConfigRecoveryThread()
	{
		super("NIMessageRouterInitConfigRecoveryThread");
		mrCfg = (NIMessageRouterConfigurationInterface) NIMessageRouterFactory
				.getInstanceOf();
	}
	
	private static NIMessageRouterInitConfigRecoveryThread singleton;
	
	/**
	 * Creates and starts the thread on first use; synchronized so only one thread is ever started.
	 */
	public static synchronized NIMessageRouterInitConfigRecoveryThread getInstanceOf()
	{
		if(singleton == null)
		{
			singleton = new NIMessageRouterInitConfigRecoveryThread();
			singleton.start();
		}
		return singleton;	
	}	

	public void run()
	{
		String nodeNumber = null;
		while (true) 
		{
			nodeNumber = null;
			try 
			{
				nodeNumber = (String) queue.dequeue();
				logger.debug_general((new StringBuffer()).append("Dequeuing ")
								.append(nodeNumber).toString());
				handleRequest(nodeNumber);
			}
			catch (Exception qx)
			{
				if (nodeNumber != null)
				{
					try
					{
						// Wait the same interval as a normal retry before queuing again.
						Thread.sleep(5 * 1000);
					}
					catch (InterruptedException ie)
					{
						logger.throwable(ie);
					}
					addRequest(nodeNumber);
				}
				logger.warning("Error dequeuing request.");
			}
		}// do forever loop
	} // run

	public boolean addRequest(String nodeNumber)
	{
		boolean enqueued = false;
		int ii = 0;
		try
		{
			queue.enqueue(nodeNumber);
			logger.debug_general((new StringBuffer()).append("Enqueued ")
					.append(nodeNumber).toString());
			enqueued = true;
		}
		catch (Exception qx)
		{
			enqueued = false;
			logger.warning("Error enqueuing request.");
		}
		return enqueued;
	}

	/**
	 * Checks at least twice, 5 seconds apart. When the connections are down and other requests are
	 * waiting, it breaks out early and puts this node back at the end of the queue.
	 */
	private void handleRequest(String nodeNumber)
	{
		final int sleepSecs = 5;
		final int msPerSec = 1000;
		// Retry at least twice (5 seconds apart), and keep retrying as long as
		// no other request is waiting in the queue.
		for (int iRetryCount = 0; iRetryCount < 2 || queue.isEmpty(); iRetryCount++)
		{
			try
			{
				// Get primary node from this paired node number.
				String indexKey = (new StringBuffer()).append(
						nodeNumber).append("0").toString();
				NISecurityTableNodeEntry secNodeEntry = securityTable
						.getSecurityTableEntry(indexKey);
				if (secNodeEntry.isSecured() == true)
				{
					// Already secured, nothing to recover.
					return;
				}
				// Need to make sure both connections are up.
				if (secNodeEntry.getConnectionStatus() == 0
						&& secNodeEntry.getPartner()
								.getConnectionStatus() == 0)
				{
					// Both primary and secondary nodes are up in this
					// secnode entry.
					// Try to do recovery
					if (secNodeEntry.getCodeVersion()
							.isOriginalVersion()
							|| secNodeEntry.getPartner()
									.getCodeVersion().isOriginalVersion())
					{
						logger
								.debug_general((new StringBuffer())
										.append(
												"No update - old version: ")
										.append(
												secNodeEntry.getNodeName())
										.toString());
						return;
					}
					// Try to update the security table entry
					if (securityTable.isLocked() == false
							&& mrCfg.updateSecurity(nodeNumber).isSuccessful() == true)
					{
						logger
								.debug_general((new StringBuffer())
										.append(
												"Successfully updated security: ")
										.append(
												secNodeEntry
														.getNodeName())
										.toString());
						return;
					}
				}
				else if (queue.isEmpty() == false)
				{
					// Connections are not up and other requests are waiting.
					break;
				}
				Thread.sleep(sleepSecs * msPerSec);
			}
			catch (InterruptedException ie)
			{
				logger.throwable(ie);
			}
		}
		// Reached when retries end without success, so the node is queued again.
		addRequest(nodeNumber);
	}
}
