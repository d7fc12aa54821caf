/*
 * Client side of a byte stream over an NIInternalFCCWService. The constructor marks the stream
 * connected and starts a thread that loops on the service's read and enqueues each payload. read()
 * blocks callers on that queue, while write() sends directly through the service. A read-side
 * exception makes the thread record a disconnect reason and call close(), which closes the
 * service, clears the connected flag and interrupts blocked readers. Those readers then fail with
 * an NIIOException carrying the recorded reason, or 7 if none was recorded.
 */
package com.ibm.storage.ess.ni.fastccw;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.fastccw.NIFastCCWIOStream;
import com.ibm.storage.ess.ni.exception.NIIOException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NITimeoutServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NIQueue;
import com.ibm.storage.ess.ni.util.NIQueueFullException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class NIFastCCWIOStreamClient implements NIFastCCWIOStream {
    private static final Logger logger = NILoggerFactory.getLogger(NIFastCCWIOStreamClient.class);

    /**
     * Sentinel for "no reason recorded", in which case read() and write() report 7 instead.
     */
    private static final int NI_UNKNOWN_DISCONNECT_REASON = -1;

    private NIInternalFCCWService fccwService = null;
    private boolean connected = false;
    
    //used by the reading thread to
    //indicate the reason the read
    //stream was disconnected
    private int disconnectReason = NI_UNKNOWN_DISCONNECT_REASON;
    
    //used to store the data to be read.  
    //The reading thread will get data from the server and enqueue it 
    //into the queue.  Blocking dequeues from the queue will happen 
    //in the caller thread
    private NIQueue queue;

    /**
     * Threads blocked in read(). The set also serves as the lock for the connected check and
     * registration, so close() can find and interrupt them.
     */
    private Set waitingThreads;

    public NIFastCCWIOStreamClient(NIInternalFCCWService fccwService) {
	this.fccwService = fccwService;
	connected = true;
	queue = new NIQueue(100, 0.8);
	waitingThreads = new HashSet();

	// The thread calls the service's read at once, so the service must already be usable when this
	// constructor runs.
	Thread readThread = new Thread(
		new ReadThread()
		);
	readThread.start();

    }

    public void close() {
	try {
	    if (connected) {
		// The service is closed only while still connected, so a repeated call just re-runs the
		// interrupts.
		fccwService.close(null);
	    }
	    connected = false;
	    
	    // The interrupt wakes readers out of dequeue, and read() then turns it into an
	    // NIIOException.
	    synchronized (waitingThreads) {
		Iterator waitingThreadIter = waitingThreads.iterator();
		while (waitingThreadIter.hasNext()) {
		    Thread t = (Thread) waitingThreadIter.next();
		    t.interrupt();
		}
	    }
	} catch (Exception e) {
	    logger.warning("Exception caught while closing IO stream");
	    logger.throwable(e);
	}
    }

    public boolean isConnected() {
	return connected;
    }

    public byte[] read() throws NIIOException, InterruptedException {
	byte[] data = null;

	synchronized (waitingThreads) {
	    if (!connected) {
		logger.error("trying to read from a closed stream");
		throw new NIIOException((disconnectReason == NI_UNKNOWN_DISCONNECT_REASON ? 7 : disconnectReason));
	    }
	    // Registration happens under the same lock close() holds while interrupting, so a
	    // registered reader can be found and woken.
	    waitingThreads.add(Thread.currentThread());
	}
	try {
	    data = (byte[]) queue.dequeue();
	} catch (InterruptedException ie) {
	    // An interrupt after close becomes an NIIOException with the disconnect reason, while any
	    // other interrupt is rethrown to the caller.
	    if (!connected) {
		logger.warning("connection closed while waiting to dequeue");
		throw new NIIOException((disconnectReason == NI_UNKNOWN_DISCONNECT_REASON ? 7 : disconnectReason));
	    } else {
		throw ie;
	    }
	} finally {
	    // Deregistering on every exit path keeps close() from interrupting a thread that has
	    // already left read().
	    synchronized (waitingThreads) {
		waitingThreads.remove(Thread.currentThread());
	    }
	}
	return data;
    }

    public void write(byte[] data) throws NIIOException {
	if (!connected) {
	    logger.error("trying to write to a closed stream");
	    throw new NIIOException((disconnectReason == NI_UNKNOWN_DISCONNECT_REASON ? 7 : disconnectReason));
	}
	
	try {
	    // Sends on the caller's thread with a null token, wrapping the payload with RC_SUCCESS.
	    fccwService.send(null, new NIFastCCWDataImpl(data));
	} catch (NIUnavailableServerException ue) {
	    // For example, unavailable reason 4 becomes IO code 2, and reason 8 becomes 3.
	    int convertedRC = convertUnavailableServerReasonCode(ue);
	    logger.warning("received NIUnavailableServerException RC: " + ue.getReasonCode() + ", throwing NIIOException RC: " + convertedRC);
	    logger.throwable(ue);
	    
	    throw new NIIOException(convertedRC);
	} catch (NIUnsupportedException use) {
	    logger.error("This shouldn't happen - should hvae received NIUnsupportedException when connecting");
	    logger.throwable(use);
	    throw new NIIOException(7);
	} catch (NIUnauthorizedServerException uase) {
	    logger.error("This shouldn't happen - should hvae received NIUnauthorizedServerException when connecting");
	    logger.throwable(uase);
	    throw new NIIOException(7);
	} catch (NIServerException e) {
	    logger.throwable(e);
	    throw new NIIOException(5);
	}
    }

    //maps the unavailable server reason code to an IO exception reason code
    private int convertUnavailableServerReasonCode(NIUnavailableServerException ue) {
	// Reasons 1, 2, 3 and 8 map to 3, reasons 4 to 7 map to 2, and anything else, such as 0 or 9,
	// maps to 5. The -1 seed is always overwritten.
	int convertedRC = -1;
	
	switch (ue.getReasonCode()) {
	case 1:
	case 2:
	case 3:
	case 8:
	    convertedRC = 3;
	    break;
	case 4:
	case 5:
	case 6:
	case 7:
	    convertedRC = 2;
	    break;
	default:
	    convertedRC = 5;
	    break;
	}
	
	return convertedRC;
    }
    
    /**
     * Loops while connected, and each catch calls close() so the loop can end and blocked readers
     * are woken.
     */
    private class ReadThread implements Runnable {
	public void run() {
	    while (connected) {
		try {
		    NIFastCCWData response = fccwService.read(null);
		    // A null response or null payload is skipped, and the loop reads again.
		    if (response != null && response.getData()!= null) {
			queue.enqueue(response.getData());
		    }
		} catch (NIUnavailableServerException ue) {
		    // The recorded reason is what blocked and later readers report.
		    disconnectReason = convertUnavailableServerReasonCode(ue);
		    logger.throwable(ue);
		    close();
		} catch (NIUnsupportedException use) {
		    logger.error("Was able to connect, but got unsupported on read?!?  Not good");
		    logger.throwable(use);
		    close();
		} catch (NIUnauthorizedServerException uase) {
		    logger.error("Was able to connect, but got unauthorized on read?!?  Not good");
		    logger.throwable(uase);
		    close();
		} catch (NITimeoutServerException toe) {
		    logger.error("read command timed out, connection lost");
		    disconnectReason = 5;
		    logger.throwable(toe);
		    close();
		} catch (NIServerException e) {
		    logger.error("server exception while reading");
		    disconnectReason = 5;
		    logger.throwable(e);
		    close();
		} catch (IllegalArgumentException iae) {
		    logger.error("Null data added to the read queue?!?  Not good");
		    logger.throwable(iae);
		    close();
		} catch (NIQueueFullException nfe) {
		    logger.error("Queue full received, client not keeping up with data from server");
		    logger.throwable(nfe);
		    close();
		} catch (NIIOException iiex) {
		    // IO failures pass their own reason code straight through to readers.
		    disconnectReason = iiex.getReasonCode();
		    logger.throwable(iiex);
		    close();
		}
	    }
	}
    }

}
