/*
 * Declares native calls for login checks, server start and stop, trace dumps, activity control, a
 * liveness check and ESS server lookups, all implemented in the "cessni" library that the static
 * initializer loads when the class is first used. Every native method can throw
 * NICIConnectionException.
 */
package com.ibm.storage.ess.ni.jni.mr;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.jni.ci.NICIConnectionException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIMRClientInt {

    /**
     * Int codes 4 and 5, named for a failed and a successful login; the two native login checks
     * return an int.
     */
    public static final int NIMR_LOGIN_FAIL = 4;
    public static final int NIMR_LOGIN_SUCCESS = 5;
    private static final Logger logger = NILoggerFactory.getLogger(NIMRClientInt.class);

    public NIMRClientInt() {
    }
	
	    public native int niMRVerifyRootLogin(String passwd)
        throws NICIConnectionException;
	
		public native int niMRVerifyLogin(String user, String passwd)
        throws NICIConnectionException;
		
	    public native void niMRStartServer()
        throws NICIConnectionException;

    public native void niMRStopServer()
        throws NICIConnectionException;
		
	
    public native void niMRDumpTrace(String fileName)
        throws NICIConnectionException;
		
	public native void niMRStartActivity()
	throws NICIConnectionException;

    public native void niMRStopActivity()
        throws NICIConnectionException;

	public native boolean niMRisAlive()
        throws NICIConnectionException;
	
	public native void niMRGetEssServerEntries(String essServers[])
        throws NICIConnectionException;

	public native void niMRGetEssServerIps(String ips[])
        throws NICIConnectionException;
	
	
    /**
     * A failed load is printed and logged but not rethrown, so the class still initializes and the
     * missing library only shows up when a native method is called.
     */
    static
    {
        try
        {
            System.loadLibrary("cessni");
        }
        catch(UnsatisfiedLinkError err)
        {
            err.printStackTrace();
            logger.error("Cannot load library");
			logger.throwable(err);
        }
    }

}
