package com.ibm.csm.server.hw;

import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.HWCmdResult;
import com.ibm.csm.server.log.HWLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * CommandWorkerThread runs a method on a target object for the thread pool.
 *
 */
final class CommandWorkerThread extends Thread {

	// keeps the reference to the thread pool
	private final CommandThreadPool threadPool;

	// keeps the thread index
	private final int               workerIndex;

	// worker work cache
	private final ConcurentRefreshCache workerWorkCache;

	// worker completed cache
	private final ConcurentRefreshCache workerCompletedCache;
	
	// keeps the connection identifier
	private String identifier = null;

	// keeps the object the method is invoked on
	private Object invocationTarget = null;
	
	// keeps the return type
	private Class returnType = null;

	// keeps the method
	private Method theMethod = null;

	// boolean to keep the thread running
	private boolean workerThreadRunning = true;

	// keeps the result of running the method
	private HWCmdResult cmdResult = null;

	// keeps the parameters of the method
	private Object[] parameters = null;
	
	// busy flag
	private boolean isBusy = false;
	
	/**
	 * Constructor.
	 * 
	 * @param threadPool
	 * @param workerIndex
	 * @param identifier
	 * @param invocationTarget
	 * @param returnType
	 * @param theMethod
	 */
	public CommandWorkerThread(CommandThreadPool threadPool,
							   int workerIndex,
							   String identifier,
							   Object invocationTarget,
							   Class returnType,
							   Method theMethod) {
		// set the worker thread name
		setName("HardwareLayer-CWT");
		
		// set the thread pool
		this.threadPool = threadPool;
		
		// set the worker index
		this.workerIndex = workerIndex;
		
		// store the identifier
		this.identifier = identifier;
		
		// store the invocation target
		this.invocationTarget = invocationTarget;
		
		// store the return type
		this.returnType = returnType;
		
		// keep the reference to the method to be invoked
		this.theMethod = theMethod;
		
		// create the work and completed caches
		this.workerWorkCache = new ConcurentRefreshCache();
		// Notify caching is turned on so that a wake-up sent before the worker reaches callWait is
		// not lost.
		this.workerWorkCache.turnCacheNotifyOn();
		
		this.workerCompletedCache = new ConcurentRefreshCache();
		this.workerCompletedCache.turnCacheNotifyOn();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// set the thread running to true
		workerThreadRunning = true;
		
		// loop until the thread is stopped
		while (workerThreadRunning) {
			
			// Work is present only between completeWork storing the parameters and workerIsReady
			// clearing them.
			if (parameters != null) {
				
				// invoke the method with the supplied parameters
				try {
					// check if this returns a cmd result
					if (returnType == null) {
						// With a null return type the method's own result is discarded and a fixed
						// success result is set once the call returns.
						theMethod.invoke(invocationTarget, parameters);
						cmdResult = new CommandResult("IWNH1000I", new String[]{});
					} else {
						// The invoked method must return an HWCmdResult when a return type is
						// given, or the cast throws ClassCastException, which none of the handlers
						// below catch.
						cmdResult = (HWCmdResult) theMethod.invoke(invocationTarget, parameters);
					}
					
				} catch (IllegalAccessException e) {
					HWLog.log.trace(this, "run()", "("+identifier+") IllegalAccessException: "+theMethod.getName()+" ["+e.getMessage()+"]");
					HWLog.log.exception(this, "run()", e);
					if (returnType != null) {
						cmdResult = createResult("IWNH1215E", new String[]{});
					}
				} catch (IllegalArgumentException e) {
					HWLog.log.trace(this, "run()", "("+identifier+") IllegalArgumentException: "+theMethod.getName()+" ["+e.getMessage()+"]");
					HWLog.log.exception(this, "run()", e);
					if (returnType != null) {
						cmdResult = createResult("IWNH1215E", new String[]{});
					}
				} catch (InvocationTargetException e) {
					HWLog.log.trace(this, "run()", "("+identifier+") InvocationTargetException: "+theMethod.getName()+" ["+e.getMessage()+"]");
					HWLog.log.exception(this, "run()", e);
					if (returnType != null) {
						cmdResult = createResult("IWNH1215E", new String[]{});
					}
				} catch (NullPointerException e) {
					HWLog.log.trace(this, "run()", "("+identifier+") NullPointerException: "+theMethod.getName()+" ["+e.getMessage()+"]");
					HWLog.log.exception(this, "run()", e);
					if (returnType != null) {
						cmdResult = createResult("IWNH1215E", new String[]{});
					}
				} catch (ExceptionInInitializerError e) {
					HWLog.log.trace(this, "run()", "("+identifier+") ExceptionInInitializerError: "+theMethod.getName()+" ["+e.getMessage()+"]");
					e.printStackTrace();
					if (returnType != null) {
						cmdResult = createResult("IWNH1215E", new String[]{});
					}
				}
				
				// check if we are a void method
				if (returnType == null) {
					// A void method that failed above has no result yet and reports a generic error.
					if (cmdResult == null) {
						cmdResult = new CommandResult("IWNH1215E", new String[]{});
					}
				} else {
					// createResult returns null if the result type cannot be instantiated, so this
					// fallback may still leave cmdResult null.
					if (cmdResult == null) {
						HWLog.log.trace(this, "run()", "("+identifier+") Null command result from method "+theMethod.getName());
						// create a generic results
						cmdResult = createResult("IWNH1215E", new String[]{});
					}
				}
				
				// notify the completed work cache
				workerCompletedCache.callNotifyAll();

				// tell the thread pool that this worker has completed its work
				threadPool.workCompleted(workerIndex);
			}

			// wait until new work is supplied
			if (workerThreadRunning)
				workerWorkCache.callWait();
		}
	}
	
	/**
	 * Returns true if the worker is busy.
	 * 
	 * @return boolean
	 */
	public synchronized boolean isBusy() {
		return isBusy;
	}
	
	/**
	 * Completes the work on the worker thread.
	 * 
	 * @param parameters
	 * @return boolean
	 */
	public synchronized boolean completeWork(Object[] parameters) {
		// A busy worker refuses new work; the caller must find another worker.
		if (isBusy())
			return false;
		
		// set the thread as busy
		isBusy = true;
		
		// set the command results to null
		cmdResult = null;
		
		// store the parameters
		this.parameters = parameters;
		
		// wake up the worker thread
		workerWorkCache.callNotifyAll();
		
		return true;
	}
	
	/**
	 * Returns the result from the command worker.
	 * 
	 * @return HWCmdResult
	 */
	public HWCmdResult getResult() {
		// Returns null when no work was handed over.
		if (! isBusy())
			return null;
		
		// The loop re-waits after wake-ups that arrive before the result is set.
		while (cmdResult == null) {
			// wait for the results to return
			workerCompletedCache.callWait();
		}
		
		// copy the command result
		HWCmdResult toBeReturned = cmdResult;
		
		// clear all values
		workerIsReady();
		
		return toBeReturned;
	}
	
	/**
	 * Sets the worker as not busy and clears the parameters.
	 */
	private synchronized void workerIsReady() {
		// The finished result is left in place; completeWork clears it before the next run.
		isBusy = false;
		parameters = null;
		// it is ok if the command results are not null
	}
	
	/**
	 * Stops the worker thread.
	 */
	public void stopThread() {
		// Both caches are woken so neither the worker loop nor a getResult caller stays blocked.
		workerThreadRunning = false;
		// notify any threads that are waiting on the caches
		workerWorkCache.callNotifyAll();
		workerCompletedCache.callNotifyAll();
	}
	
	/**
	 * Creates HWCmdResult object.
	 * 
	 * @param msgKey
	 * @param inserts
	 * @return HWCmdResult
	 */
	private HWCmdResult createResult(String msgKey, String[] inserts) {
		// Requires returnType to have an accessible no-argument constructor; otherwise the failure
		// is logged and null returned.
		HWCmdResult msg = null;
		try {
			msg = (HWCmdResult) returnType.newInstance();
		} catch (InstantiationException e) {
			HWLog.log.exception(this, "createResult(String,String[])", e);
			return null;
		} catch (IllegalAccessException e) {
			HWLog.log.exception(this, "createResult(String,String[])", e);
			return null;
		}
		msg.setMsgKey(msgKey);
		msg.setInserts(inserts);
		return msg;
	}
}
