package com.ibm.storage.ess.ni.eventManager.agent;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.eventManager.common.NIEventFactoryBuilder;
import com.ibm.storage.ess.ni.eventManager.common.NIEventQueue;
import com.ibm.storage.ess.ni.eventManager.server.NIEventServerImpl;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NIQueueFullException;

/**
 * The event agent of the console: receives the events of the storage facility on the event agent
 * interface socket, and hands each one, split into its sub-events, to the event server.
 */
public class NIEventAgent extends Thread
{
	private static final Logger logger = NILoggerFactory.getLogger(NIEventAgent.class);

	private static NIEventAgent eventAgent = null;

	/**
	 * Second queue for the fast-CCW server of the console: it gets each received event as it came,
	 * once a reader asked for it.
	 */
	private volatile NIEventQueue fastCCWQueue = null;

	private final NIEventProcessor eventProcessor = new NIEventProcessor()
	{
		public void processEvent(NIEventImpl event)
		{
			// Splitting and the main queue come first; a full fast-CCW queue drops only that copy,
			// not the server's.
			super.processEvent(event);
			// The volatile field is read once, so the null check and the enqueue see the same
			// queue.
			NIEventQueue queue = fastCCWQueue;
			if (queue != null)
			{
				try
				{
					queue.enqueueEvent(event);
				}
				catch (NIQueueFullException e)
				{
					logger.error("Event dropped, fast-CCW queue full: " + event);
				}
			}
		}
	};

	private NIServerSocketThread socketThread = null;

	private NIEventAgent()
	{
		super("NIEventAgent");
		// Daemon, like the socket thread, so neither keeps the JVM running.
		setDaemon(true);
	}

	/**
	 * The single event agent; it is started when start is true and it runs not yet.
	 */
	public static synchronized NIEventAgent getEventAgent(boolean start)
	{
		if (eventAgent == null)
		{
			eventAgent = new NIEventAgent();
		}
		// isAlive keeps a running agent from being started twice; the socket thread is created
		// only here.
		if (start && !eventAgent.isAlive())
		{
			eventAgent.socketThread = new NIServerSocketThread(NIEventFactoryBuilder.create(), eventAgent.eventProcessor, true);
			eventAgent.socketThread.setDaemon(true);
			eventAgent.socketThread.start();
			eventAgent.start();
			logger.debug_general("Event agent started");
		}
		return eventAgent;
	}

	/**
	 * The event agent if one was made, else null.
	 */
	public static synchronized NIEventAgent getEventAgent()
	{
		return eventAgent;
	}

	public synchronized NIEventQueue getFastCCWQueue()
	{
		// Synchronized so concurrent first callers get one queue; events received before this call
		// are not copied to it.
		if (fastCCWQueue == null)
		{
			fastCCWQueue = new NIEventQueue();
		}
		return fastCCWQueue;
	}

	public void run()
	{
		while (true)
		{
			try
			{
				NIEventImpl event = eventProcessor.getEventQueue().dequeueEvent();
				if (event != null)
				{
					NIEventServerImpl.getForwarder().forwardEvent(event);
				}
			}
			catch (InterruptedException e)
			{
				// An interrupt is the only way out of this loop.
				return;
			}
		}
	}
}
