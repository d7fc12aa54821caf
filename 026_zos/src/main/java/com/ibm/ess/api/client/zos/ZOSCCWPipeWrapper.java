package com.ibm.ess.api.client.zos;

import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.Logger;

/**
 * This class is a wrapper around the pipeCCW() routine in the ANTKCCWP pipe
 * driver so callers can send commands to the z system through a single
 * instance.
 */
public final class ZOSCCWPipeWrapper {
    /**
     * Reference to itself so we can have a Singleton
     */
    private static ZOSCCWPipeWrapper instance;
    /**
     * Reference to the initialization routine for the zOS environment.
     */
    protected static ZOSInitRoutine zosInitRoutine;

    /**
     * Lock that records whether the ANTKCCWP dll has been loaded.
     */
    private static final ZOSLibraryLoadedLock loadLibraryLock = new ZOSLibraryLoadedLock();
    
    /**
     * Whether we are on Z or not.  It is based on whether the ANTKCCWP dll
     * could be loaded and its native method found.
     */
	private static boolean useZOSGlobally = true;

    static {
        Logger.info("ZOSCCWPipeWrapper", "<static-init>", "entry");
        try 
		{
			// Guarding on the lock's flag means a second static initialisation of this class in
			// the same classloader skips System.loadLibrary instead of loading the library again.
			synchronized (loadLibraryLock) {
				if (!loadLibraryLock.isLibraryLoaded()) 
				{
					Logger.info("ZOSCCWPipeWrapper", "<static-init>", "before Loading ANTKCCWP");
					System.loadLibrary("ANTKCCWP");
					// The flag is set only after loadLibrary returns; if the load throws, it stays
					// false.
					loadLibraryLock.setLibraryLoad(true);
					Logger.info("ZOSCCWPipeWrapper", "<static-init>", "Loaded ANTKCCWP successfully");
				}
			}
        }
		catch (UnsatisfiedLinkError e) 
		{
            Logger.exception("ZOSCCWPipeWrapper", "<static-init>", e);
            // A load refused because another classloader already holds ANTKCCWP leaves
            // useZOSGlobally true, so z/OS use stays on; any other link failure turns it off for
            // every caller.
            if( e.getMessage().matches(".*already loaded in another classloader.*") )
            {
                Logger.info("ZOSCCWPipeWrapper", "<static-init>", "Can recover from exception");
            }
            else
            {
                setUseZOSGlobally(false);
            }
            Logger.info("ZOSCCWPipeWrapper", "<static-init>", "ERROR Loading ANTKCCWP");
        }
        Logger.info("ZOSCCWPipeWrapper", "<static-init>", "exit");
    }

    /**
     * Native method from ANTKCCWP dll that will perform the operation
     * against the z system.
     * 
     * @param zCommand is the command to be performed.
     * @param zBufLen is the length of the buffer to fill with return data.
     * @param zBuf is the buffer to be filled with return data.
     *  
     * @return int value is the return code of the operation.
     */
    private native int pipeCCW(int zCommand, int zBufLen, byte[] zBuf);

    /**
     * Creates a pipe wrapper.
     */
    private ZOSCCWPipeWrapper() {
        // The shared static zosInitRoutine is assigned here, so it is only set once getInstance()
        // has been called.
        zosInitRoutine = ZOSInitRoutine.getInitRoutine() ;
    }

    /**
     * Sends a command to the hardware to perform using pipes.
     * 
     * @param zCommand is the command to be performed.
     * @param zBufLen is the length of the buffer to fill with return data.
     * @param zBuf is the buffer to be filled with return data.
     *  
     * @return int value is the return code from executing the command, -1 if
     *         the native method could not be found, -3 on any other error.
     */
    public int sendzOSCommand(int zCommand, int zBufLen, byte[] zBuf) {
        Logger.debug(this, "sendzOSCommand", "entry");
        
        int retVal = -1;

        try {

            Logger.info(this, "sendzOSCommand", "Input: zCommand = " + zCommand);
            if (Logger.debugEnabled()) {
                Logger.debug(this, "sendzOSCommand", "Input: BufLen = " + zBufLen);
                Logger.debug(this, "sendzOSCommand", "Input: zBuf = ");
                // The trace uses zBuf.length rather than zBufLen, so it shows the whole array even
                // when zBufLen is smaller.
                ZOSInitRoutine.traceHexArray(this, zBuf.length,
                        zBuf);
            }

            // call the native method in the z interface library using
            // pipes
            retVal = pipeCCW(zCommand, zBufLen, zBuf);

            Logger.info(this, "sendzOSCommand", "Output: returnValue = " + retVal);
            if (Logger.debugEnabled()) {
                Logger.debug(this, "sendzOSCommand", "Output: zCommand = " + zCommand);
                Logger.debug(this, "sendzOSCommand", "Output: BufLen = " + zBufLen);
                Logger.debug(this, "sendzOSCommand", "Output: zBuf = ");
                ZOSInitRoutine.traceHexArray(this, zBuf.length,
                        zBuf);
            }
            return retVal;

        } catch (UnsatisfiedLinkError sErr) {
            Logger.exception(this, "sendZOSCommand", sErr);
            setUseZOSGlobally(false);
            StringBuffer errMsg = new StringBuffer("");
            errMsg.append(sErr.toString() + "\n");
            for( int i=0; i<sErr.getStackTrace().length; i++ )
            {
                errMsg.append(sErr.getStackTrace()[i].toString() + "\n");
            }
            Logger.error(this, "sendZOSCommand", "ERROR finding pipeCCW"+errMsg);
            retVal = -1;
            Logger.info(this, "sendzOSCommand", "exit retVal = " + retVal);
            return retVal;
        } catch (Throwable t) {
            StringBuffer errMsg = new StringBuffer("");
            errMsg.append(t.toString() + "\n");
            for( int i=0; i<t.getStackTrace().length; i++ )
            {
                errMsg.append(t.getStackTrace()[i].toString() + "\n");
            }
            Logger.error(this, "sendZOSCommand", "ERROR in pipeCCW"+errMsg);
            retVal = -3;
            Logger.info(this, "sendzOSCommand", "exit retVal = " + retVal);
            return retVal;
        }
    }

    /**
     * Returns the singleton associated to this ZOS CCW pipe wrapper.
     * 
     * @return A reference to the ZOSCCWPipeWrapper which is a singleton
     *         instance.
     */
    public synchronized static ZOSCCWPipeWrapper getInstance() {
        // Synchronizing the method keeps two threads from each building an instance, so the
        // constructor, and with it ZOSInitRoutine.getInitRoutine(), runs at most once.
        if (instance == null) {
            instance = new ZOSCCWPipeWrapper();
        }
        return instance;
    }

    /**
     * Retrieves the return code that is saved at the front of successful
     * command.
     * 
     * @param returnCodeSize is the size of the integer used to store the
     *            return code.
     * @param zCBuf is the buffer of that returned the data including the
     *            return code.
     * 
     * @exception ZOSCCWPipeException is thrown with the return code of the
     *                failure.
     */
    private static void getRc(int returnCodeSize, byte[] zCBuf)  
    		throws ZOSCCWPipeException {
        Logger.info("ZOSCCWPipeWrapper", "getRC", "entry");
        // Only the first returnCodeSize bytes of zCBuf are treated as the return code; the rest of
        // the buffer is never read here.
        byte[] rc = new byte[returnCodeSize];
        int[] returnCode = new int[] { 0 };

        // if the array of bytes is not long enough to store the return code
        // throw the exception
        if (zCBuf.length < returnCodeSize) {
            Logger.info("ZOSCCWPipeWrapper", "getRC", "exception");
            throw new ZOSCCWPipeException(
                    "zCBuf is too short.  Can not parse out return code.");
        }

        // copy all the beginning bytes from the zCBuf that hold the return code
        // as binary objects
        System.arraycopy(zCBuf, 0, rc, 0, returnCodeSize);
        // build it from the byte array
        int[] tempArray = ByteArrayConverter.buildIntArrayFromByteArray(rc);

        // if the return code is negative throw an exception
        // If it is really an overflow issue then the rc will end up being 0.
        if (tempArray.length > 0 && tempArray[0] < 0) {
            // drop the negative sign to be correct
            returnCode[0] = tempArray[0] & 0x7FFFFFFF;
            Logger.info("ZOSCCWPipeWrapper", "getRC", "exception");
            throw new ZOSCCWPipeException(returnCode[0]);
        }

        Logger.info("ZOSCCWPipeWrapper", "getRC", "exit");
    }

	/**
	 * @param useZOSGlobally the useZOSGlobally to set
	 */
	public static void setUseZOSGlobally(boolean useZOSGlobally) {
		// Cleared both when the library cannot be loaded and when pipeCCW cannot be found at call
		// time; nothing in this class sets it back to true.
		ZOSCCWPipeWrapper.useZOSGlobally = useZOSGlobally;
	}/**
	 * @return the useZOSGlobally
	 */
	public static boolean isUseZOSGlobally() {
		return useZOSGlobally;
	}

	/**
	 * This class manages our synchronization around the zOS implementation of the 
	 * ANTKCCWP library load.  We need to ensure that at any one time that only one thread
	 * is trying to set up the library load, so let's encapsulate that in this class.
	 */
	private static class ZOSLibraryLoadedLock
	{
		/**
		 * Boolean true or false to say whether the library is loaded or not. Default is false.
		 */
		private boolean hasLibraryLoaded = false;
		
		/**
		 * Tells calling program if library has been loaded or not.
		 * 
		 * @return true if the library has been loaded.
		 */
		synchronized boolean isLibraryLoaded()
		{
			// Reads and writes both synchronize on this object, so a thread always sees the flag
			// value last set by another.
			return hasLibraryLoaded;
		}
		
		/**
		 * Sets the loaded library boolean.
		 * 
		 * @param hasLibraryLoaded is the value the container keeps.
		 */
		synchronized void setLibraryLoad(boolean hasLibraryLoaded)
		{
			this.hasLibraryLoaded = hasLibraryLoaded;
		}
	}

}
