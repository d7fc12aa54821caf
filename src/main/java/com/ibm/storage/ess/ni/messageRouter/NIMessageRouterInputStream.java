/*
 * Passes objects from a writer to a reader through a bounded queue. writeObject adds objects and
 * keeps retrying while the queue is full. readObject takes them out, either at once or after
 * polling until a timeout. A null taken from the queue is reported as a closed stream, and reset
 * empties the queue before calling open.
 */
package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.ni.util.NICircularBufferOverflowException;
import com.ibm.storage.ess.ni.util.NIQueue;
import com.ibm.storage.ess.ni.util.NIQueueFullException;

public class NIMessageRouterInputStream
{

	private NIQueue inputStream;

	protected NIMessageRouterInputStream(int bufferSize)
	{
		super();
		inputStream = new NIQueue(bufferSize, 0.0);
	}

	public void setReturnStatus(NIMessageRouterReturnStatus rc)
	{
	}

	public void rejectMessage()
	{
	}

	public void acceptMessage()
	{
	}

	public Object readObject() throws InterruptedException,
			NIMessageRouterException
	{
		Object obj = inputStream.dequeue();
		if (obj == null)
		{
			throw new NIMessageRouterException(
					"IO Exception:  Input stream closed.");
		}
		return obj;
	}

	/**
	 * Polls every 250 ms. With a timeout of 1000 it sleeps at most four times (jj 0, 250, 500,
	 * 750) before a final check, and a timeout of zero or less checks only once. If no message has
	 * arrived by then, it throws code -23.
	 */
	public Object readObject(int timeout) throws InterruptedException,
			NIMessageRouterException
	{
		final int CHECK_MSGS_INTERVAL = 250;
		int jj = 0;
		for (; jj < timeout; jj += CHECK_MSGS_INTERVAL)
		{
			if (availableMessages() != 0)
			{
				break;
			}
			Thread.sleep(CHECK_MSGS_INTERVAL);
		} // do secs

		if (availableMessages() > 0)
		{
			return readObject();
		}
		// timeout error code
		throw new NIMessageRouterException(-23);
	}

	public int availableMessages() throws InterruptedException,
			NIMessageRouterException
	{
		return inputStream.getSize();
	}

	public void reset()
	{
		inputStream.clear();
		open();
	}

	/**
	 * When the queue is full, it retries the enqueue once a second, up to ten times (about ten
	 * seconds), then throws an overflow exception that names the object.
	 */
	protected void writeObject(Object obj) throws IllegalStateException,
			InterruptedException, NICircularBufferOverflowException
	{

		try
		{
			inputStream.enqueue(obj);
		}
		catch (IllegalArgumentException iae)
		{
			// This should never happen.
		}
		catch (NIQueueFullException cbeofx)
		{
			int ii = 0;

			// Wait 10 seconds
			final int MAX_TRYS = 10;
			final int WAIT_SECS = 1000;

			while (ii < MAX_TRYS)
			{
				Thread.sleep(WAIT_SECS);
				try
				{
					inputStream.enqueue(obj);
					return;
				}
				catch (NIQueueFullException qfx)
				{
				}
				catch (IllegalArgumentException iae)
				{
					// Should never happen.
				}
				ii++;
			}
			throw new NICircularBufferOverflowException((new StringBuffer())
					.append("Buffer full ").append(obj).toString());
		} // try/catch queuefullexceptionx

	}

	protected void close()
	{
	}

	protected void open()
	{
	}
}
