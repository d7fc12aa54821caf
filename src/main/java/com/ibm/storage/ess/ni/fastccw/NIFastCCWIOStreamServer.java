package com.ibm.storage.ess.ni.fastccw;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.sfiserver.NIInternalFastCCWAgent;
import com.ibm.storage.ess.ni.application.fastccw.NIFastCCWIOStream;
import com.ibm.storage.ess.ni.communication.extensions.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.exception.NIIOException;
import com.ibm.storage.ess.ni.iou.NIEscrow;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NIQueue;
import com.ibm.storage.ess.ni.util.NIQueueFullException;

import java.util.Timer;
import java.util.TimerTask;

/**
 * write() blocks until the client has posted a read escrow through readRequested; read() returns
 * data put in the queue by deliverData.
 */
public class NIFastCCWIOStreamServer implements NIFastCCWIOStream {
    private static final Logger logger = NILoggerFactory.getLogger(NIFastCCWIOStreamServer.class);

    public static final long READ_TIMEOUT = 30000;//30 seconds
    
    /**
     * One Timer is shared by all streams, and each stream adds its own task.
     */
    private static final Timer TIMER = new Timer();

    private boolean connected = false;

    // used to store the data being written by the server trying to deliver data to the client.
    private NIQueue queue;

    // used to store the read being requested by the client.
    private NIEscrow readEscrow;

    //A handle to the NIInternalFastCCW service so that the close can be called if necessary
    private NIInternalFastCCWAgent agent;
    
    private NIClientConnectionToken clientID;
    
    /**
     * synchronized(this) inside run locks this task object, the same monitor used by close, write
     * and readRequested.
     */
    private TimerTask readTimerTask = new TimerTask() {
	public void run() {
	    //if a pending read escrow hasn't been refreshed within 0.5*READ_TIMEOUT,
	    //release it with no data
	    synchronized (this) {
		if (readEscrow != null) {
		    // The escrow is released after 15000 ms without a refresh, half of READ_TIMEOUT.
		    if (System.currentTimeMillis() - lastReadRequestedTime > (READ_TIMEOUT/2)) {
			readEscrow.close(null);
			readEscrow = null;
		    }
		}
	    }
	}
    };

    private long lastReadRequestedTime = System.currentTimeMillis();
    
    public NIFastCCWIOStreamServer(NIInternalFastCCWAgent agent, NIClientConnectionToken clientID) {
	queue = new NIQueue(100, 0.8);
	this.agent = agent;
	this.clientID = clientID;
	
	//check for a stale read escrow every 7.5 seconds (see the run method above)
	TIMER.schedule(readTimerTask, READ_TIMEOUT/4, READ_TIMEOUT/4);
	    
	connected = true;
    }

    public void close() {
	try {
	    // Cancelling and clearing connected under the lock, then notifying, wakes a write()
	    // blocked in wait so it throws reason 6.
	    synchronized (readTimerTask) {
		readTimerTask.cancel();
		connected = false;

		//get the waiting thread to wake up and really close
		readTimerTask.notifyAll();
	    }
	    
	    agent.close(clientID);

	    // A pending client read is released with reason 6 instead of being left waiting.
	    if (readEscrow != null) {
		readEscrow.close(new NIIOException(6));
	    }

	} catch (Exception e) {
	    logger.warning(clientID + ": caught exception closing, log and ignore");
	    logger.throwable(e);
	}
    }

    
    public boolean isConnected() {
	return connected;
    }

    /**
     * Each dequeue waits up to 30000 ms; the stream is closed only when no read request has
     * arrived for more than 30000 ms, otherwise waiting continues.
     */
    public byte[] read() throws NIIOException, InterruptedException {

	byte[] data = null;
	int emptyQueueCount = 0;
	
	while (connected) {
	    if (data == null) {
		
		//wait for 30 seconds
		data = (byte[]) queue.dequeue(READ_TIMEOUT);
		if (data == null) {
		    //if 30 seconds expires and
		    //no read command was received
		    //log a message
		    //and close the connection.
		    if (System.currentTimeMillis() - lastReadRequestedTime > READ_TIMEOUT) {
			logger.error("Timed out while reading, no read command received within " + READ_TIMEOUT + "ms.  Closing connection");
			close();
		    }
		}
	    } else
		break;
	}
	
	//if the server was disconnected during read, blow up here
	if (!connected) {
	    logger.error(clientID + ": Attempting to read on a closed IO stream");
	    throw new NIIOException(7);
	}
	
	return data;
    }

    public void write(byte[] data) throws NIIOException {
	if (!connected) {
	    logger.error(clientID + ": Attempting to write on a closed IO stream");
	    throw new NIIOException(7);
	} else {
	    synchronized (readTimerTask) {
		//wait for a read escrow to show up
		while (readEscrow == null) {
		    try {
			//the time stamps are used to tell whether the wait
			//ran the full timeout
			long waitStart = System.currentTimeMillis();
			// wait can return early on notifyAll; elapsed time of at least 30000 ms is what marks
			// a real timeout.
			readTimerTask.wait(READ_TIMEOUT);
			long waitEnd = System.currentTimeMillis();

			//make sure the stream wasn't closed while we were waiting
			if (!connected) {
			    logger.error(clientID + ": Disconnected while waiting, can't write to a closed stream");
			    throw new NIIOException(6);
			} else if (waitEnd - waitStart >= READ_TIMEOUT) {
			    logger.error(clientID + ": timed out waiting for a read command, client is gone");

			    //client is gone, close the stream
			    close();
			    
			    // Reason 4 is thrown after the stream has been closed.
			    throw new NIIOException(4);
			}
		    } catch (InterruptedException nae) {
			logger.throwable(nae);
			// An interrupt does not abort the write; the loop waits again.
			logger.warning(clientID + ": interrupted waiting for some reason...will try again");
		    }
		}

		//hand the data to the pending read and clear it so it isn't used twice
		readEscrow.close(new NIFastCCWDataImpl(data));
		readEscrow = null;
	    }
	}
    }

    public void readRequested(NIEscrow readEscrow) {
	synchronized (readTimerTask) {
	    //close the stale one so if a client is reading on it 
	    //they get a null and don't hang indefinitely
	    if (this.readEscrow != null) {
		// Replacing the escrow releases the previous one with null.
		this.readEscrow.close(null);
	    }
	    this.readEscrow = readEscrow;
	    // Refreshes the time checked by both the timer task and read().
	    lastReadRequestedTime = System.currentTimeMillis();

	    //this is notifying the waiting thread that a read escrow
	    //is present for its consumption
	    readTimerTask.notifyAll();
	}
    }

    public void deliverData(NIFastCCWData data) throws NIIOException {
	try {
	    // A rejected value or a full queue both become NIIOException reason 1.
	    queue.enqueue(data.getData());
	} catch (IllegalArgumentException e ) {
	    logger.throwable(e);
	    throw new NIIOException(1);
	} catch (NIQueueFullException qfe) {
	    logger.throwable(qfe);
	    throw new NIIOException(1);
	}
    }
    
    public void finalize() {
        // Removes this stream's task from the shared Timer.
        readTimerTask.cancel();
    }
}
