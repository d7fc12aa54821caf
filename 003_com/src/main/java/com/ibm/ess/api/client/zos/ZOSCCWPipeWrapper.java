package com.ibm.ess.api.client.zos;

import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.Logger;

/**
 * Wrapper class calls for interfacing to the zOS CCW pipe from the SERVER side
 */
public final class ZOSCCWPipeWrapper {

	// reference to zOSIinit Routine
	protected static ZOSInitRoutine zosInitRoutine;

	/**
	 * function native for pipe for communications
	 *
	 * @param int
	 *            zCmd
	 * @param int
	 *            iLen
	 * @param byte[]
	 *            zCBuf
	 * @return int
	 */
	private native int pipeCCW(int zCmd, int iLen, byte[] zCBuf);

	/**
	 * Construct an CCWPipe Communication Wrapper
	 */
	private ZOSCCWPipeWrapper() {
		// Creating the wrapper also starts the init routine thread, and getInitRoutine blocks
		// until that thread has begun its first pipe command.
		zosInitRoutine = ZOSInitRoutine.getInitRoutine();
	}

	private static ZOSCCWPipeWrapper instance;

	/**
	 * sendCommandToPipe command
	 *
	 * @param int
	 *            zCmd
	 * @param int
	 *            iLen
	 * @param byte[]
	 *            zCBuf
	 * @return int
	 */
	public int sendzOSCommand(int zCmd, int iLen, byte[] zCBuf) {
		Logger.info(this, "sendzOSCommand", "entry");
		int returnValue = -1;

		try {
			Logger.info(this, "sendzOSCommand", "Input: zCommand = " + zCmd);
			if (Logger.debugEnabled()) {
				Logger.debug(this, "sendzOSCommand", "Input: BufLen = " + iLen);
				Logger.debug(this, "sendzOSCommand", "Input: zBuf = ");
				ZOSInitRoutine.traceHexArray(this, zCBuf.length, zCBuf);
			}

			// The native call may rewrite zCBuf in place, which is why the buffer is traced again
			// after the call.
			returnValue = pipeCCW(zCmd, iLen, zCBuf);

			Logger.info(this, "sendzOSCommand", "Output: returnValue = " + returnValue);
			if (Logger.debugEnabled()) {
				Logger.debug(this, "sendzOSCommand", "Output: zCommand = " + zCmd);
				Logger.debug(this, "sendzOSCommand", "Output: BufLen = " + iLen);
				Logger.debug(this, "sendzOSCommand", "Output: zBuf = ");
				ZOSInitRoutine.traceHexArray(this, zCBuf.length, zCBuf);
			}
			return returnValue;

		} catch (UnsatisfiedLinkError ex) {
			Logger.exception(this, "sendZOSCommand", ex);
			// A missing native entry point turns off all later native use for the whole process,
			// not just for this call.
			useZOSGlobally = false;

			// The value -1 means the native method could not be linked, while -3 below means any
			// other failure. Neither of these ever comes back from a successful call.
			returnValue = -1;
			StringBuffer errMsg = new StringBuffer("");
			errMsg.append(ex.toString() + "\n");
			for (int i = 0; i < ex.getStackTrace().length; i++) {
				errMsg.append(ex.getStackTrace()[i].toString() + "\n");
			}
			Logger
					.error(this, "sendZOSCommand", "ERROR finding pipeCCW" + errMsg);
			Logger.info(this, "sendzOSCommand", "exit retVal = " + returnValue);
			return returnValue;

		} catch (Throwable ex) {
			// Any other Throwable, including a NullPointerException from a null zCBuf while
			// tracing, is turned into -3 instead of being thrown to the caller.
			returnValue = -3;
			StringBuffer errMsg = new StringBuffer("");
			errMsg.append(ex.toString() + "\n");
			for (int i = 0; i < ex.getStackTrace().length; i++) {
				errMsg.append(ex.getStackTrace()[i].toString() + "\n");
			}
			Logger.error(this, "sendZOSCommand", "ERROR in pipeCCW" + errMsg);
			Logger.info(this, "sendzOSCommand", "exit retVal = " + returnValue);
			return returnValue;
		}
	}

	/**
	 * Returns the single wrapper instance, creating it on first use
	 *
	 * @return ZOSCCWPipeWrapper
	 */
	public synchronized static ZOSCCWPipeWrapper getInstance() {
		if (instance == null) {
			instance = new ZOSCCWPipeWrapper();
		}

		return instance;
	}

	private static final ZOSLibraryLoadedLock loadLibraryLock = new ZOSLibraryLoadedLock();

	/**
	 * The value of the useZOSGlobally flag indicates whether the native
	 * library can be used
	 * <p>
	 * The static init routine will determine whether the libraries can be
	 * loaded.
	 */
	private static boolean useZOSGlobally = true;
	static {
		Logger.info("ZOSCCWPipeWrapper", "<static-init>", "entry");
		try {
			// The library loaded flag is held in a lock object, so a second static initialization
			// under the same loader does not call loadLibrary again.
			synchronized (loadLibraryLock) {
				if (!loadLibraryLock.isLibraryLoaded()) {
					Logger.info("ZOSCCWPipeWrapper", "<static-init>",
							"before Loading ANTKCCWP");
					System.loadLibrary("ANTKCCWP");
					loadLibraryLock.setLibraryLoad(true);
					Logger.info("ZOSCCWPipeWrapper", "<static-init>",
							"Loaded ANTKCCWP successfully");

				}
			}
		} catch (UnsatisfiedLinkError ex) {
			Logger.exception("ZOSCCWPipeWrapper", "<static-init>", ex);
			// A library already loaded by another class loader is treated as usable, so
			// useZOSGlobally stays true. Any other link error disables native use.
			if (ex.getMessage().matches(".*already loaded in another classloader.*"))
				Logger
						.info("ZOSCCWPipeWrapper", "<static-init>",
								"Can recover from exception");
			else

				// Set this flag to prevent further communication over native
				// libraries if we can't load.
				setUseZOSGlobally(false);

			// This line is logged on every UnsatisfiedLinkError, including the case above that can
			// be recovered from.
			Logger.info("ZOSCCWPipeWrapper", "<static-init>", "ERROR Loading ANTKCCWP");

		}
		Logger.info("ZOSCCWPipeWrapper", "<static-init>", "exit");
	}

	/**
	 * Parses the return code from the start of the buffer and throws if it
	 * signals an error
	 *
	 * @param iLen
	 * @param zCBuf
	 * @throws ZOSCCWPipeException
	 */
	private static void getRc(int iLen, byte[] zCBuf) throws ZOSCCWPipeException {
		Logger.info("ZOSCCWPipeWrapper", "getRC", "entry");

		// The first iLen bytes of zCBuf are read as ints and only the first int is checked. So
		// iLen must be at least the size of one int, or no error can be seen.
		byte[] rcLongBuff = new byte[iLen];
		int[] retVal = new int[] { 0 };

		if (zCBuf.length < iLen) {
			Logger.info("ZOSCCWPipeWrapper", "getRC", "exception");
			throw new ZOSCCWPipeException("zCBuf is too short.  Can not parse out return code.");
		}

		System.arraycopy(zCBuf, 0, rcLongBuff, 0, iLen);
		int[] reIntroducedLong = ByteArrayConverter.buildIntArrayFromByteArray(rcLongBuff);

		if (((reIntroducedLong.length > 0) && (reIntroducedLong[0] < 0x0))) {
			// A negative first int signals an error. The sign bit is cleared to get the code, for
			// example 0x80000005 gives rc 5.
			retVal[0] = (int) reIntroducedLong[0] & 0x7FFFFFFF;
			Logger.info("ZOSCCWPipeWrapper", "getRC", "exception");
			throw new ZOSCCWPipeException(retVal[0]);
		}

		Logger.info("ZOSCCWPipeWrapper", "getRC", "exit");
	}

	/**
	 * Sets the reference to indicate if dynamic zOS link libraries have
	 * successfully been loaded on the system
	 *
	 * @returns void
	 */

	public static void setUseZOSGlobally(boolean noZOS) {
		ZOSCCWPipeWrapper.useZOSGlobally = noZOS;
	}

	/**
	 * Returns a reference to indicate if dynamic zOS link libraries have
	 * successfully been loaded on the system
	 *
	 * @return boolean
	 */
	public static boolean isUseZOSGlobally() {
		return useZOSGlobally;
	}

	private static class ZOSLibraryLoadedLock {
		private boolean hasLibraryLoaded = false;

		synchronized boolean isLibraryLoaded() {
			return hasLibraryLoaded;
		}

		synchronized void setLibraryLoad(boolean hasLibraryLoaded) {
			this.hasLibraryLoaded = hasLibraryLoaded;
		}
	}

}
