/*
 * Provides one lazily created thread group for the server. If any thread in the group dies from an
 * uncaught exception, the group logs it and ends the whole process with exit status 1.
 */
package com.ibm.storage.ess.ni.server;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIServerThreadGroup extends ThreadGroup {
	private static final Logger logger = NILoggerFactory.getLogger(NIESSNIServer.class);
	private static final String THREAD_GROUP_NAME = "NIServerThreadGroup";
	private static NIServerThreadGroup myThreadGroup = null;
	
	private NIServerThreadGroup() {
		super(THREAD_GROUP_NAME);

	}
	public void uncaughtException(Thread t, Throwable e) {
        logger.error("Uncaught exception in the ESSNI Server in thread " +
                        t.getName());
        logger.throwable(e);
        logger.error("ESSNI server terminating abnormally NOW");
        System.exit(1);
    }
	
	/**
	 * @return Returns the myThreadGroup.
	 */
	public static NIServerThreadGroup getServerThreadGroup() {
		// Created on the first call; in the code shown here, the server thread's no-argument
		// constructor makes that call.
		if(myThreadGroup ==null)
			myThreadGroup = new NIServerThreadGroup();
		return myThreadGroup;
	}
}
