package renroZo;

import com.ibm.ess.api.server.ESSAPIServer;
import com.ibm.ess.api.server.ICcwResultMonitor;
import com.ibm.ess.api.server.ICommandHandler;
import com.ibm.ess.api.server.Logger;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ParameterConstants;
import com.ibm.ess.api.tools.ReturnCodeConstants;

/**
 * Provides the Java Native Interface (JNI) to the native copy services library
 * to perform one or more Channel Command Words (CCWs).
 * 
 * @see ESSAPIServer
 */
public final class rsCSinterface implements  ParameterConstants, ReturnCodeConstants,
		ICommandHandler {
	/** First internal command ID (a negative value). */
	private static final int INITIAL_INTERNAL_COMMAND_ID = -22213203;

	/** Upper bound of the internal command ID range. */
	private static final int MAX_INTERNAL_COMMAND_ID = -1;

	/** The only instantiated instance of the JNI interface */
	private static final rsCSinterface reference;

	/** Used to track when the required native library has been loaded. */
	private static boolean libraryLoaded = false;

	/** Generator of client command IDs. */
	private final ClientIDGenerator commandIDGenerator =
		new ClientIDGenerator(INITIAL_INTERNAL_COMMAND_ID,
							  MAX_INTERNAL_COMMAND_ID);

	/*
	 * Loads the native libraries and creates the singleton instance.
	 */
	static {
		// Only an UnsatisfiedLinkError is caught. Any other error thrown while loading fails class
		// initialization.
		try {
			/*
			 * Loads the copyservices library which contains the JNI code.
			 */
			System.loadLibrary("copyservices");
			Logger.info(new Object(), "static",
					"rsCSinterface: libcopyservices.so library loaded successfully");

			/*
			 * Native calls are only made when the real library is loaded.
			 */
			rsCSinterface.libraryLoaded = true;
		} catch (UnsatisfiedLinkError ule) {
			Logger.fatal(new Object(), "static",
					"rsCSinterface: libcopyservices.so library not found");
			// fall back to the simulator library
			try {
				// The simulator is only loaded here. libraryLoaded stays false even when this
				// succeeds, so every wrapper below still returns -100 or false instead of calling
				// native code.
				System.loadLibrary("simcopyservices");
				Logger.debug(new Object(), "static",
						"rsCSinterface: simcopyservices.dll library loaded successfully");
				Logger.debug(new Object(), "static",
						"rsCSinterface: Simulator now running");
			} catch (UnsatisfiedLinkError ule2) {
				Logger.debug(new Object(), "static",
						"rsCSinterface: simcopyservices.dll library not found");

			}
		}

		// Created whether or not either library loaded, so getReference never returns null.
		// Callers must check isLibraryLoaded or the return codes to know whether native calls can
		// work.
		reference = new rsCSinterface();
	}

	/**
	 * Gets the only instantiated instance of the rsCSinterface.
	 */
	public static rsCSinterface getReference() {
		return reference;
	}

	// Can only set this class as a singleton.
	private rsCSinterface() {
	}

	/**
	 * Generates a command ID from the internal command ID range. The IDs
	 * generated here start after <code>INITIAL_INTERNAL_COMMAND_ID</code>.
	 * 
	 * @return the next command ID. Once <code>MAX_INTERNAL_COMMAND_ID</code>
	 *         would be reached, the command ID generator starts over at
	 *         <code>INITIAL_INTERNAL_COMMAND_ID</code>.
	 */
	public final int generateUniqueCommandID() {
		// All internal IDs are negative, so they cannot collide with non-negative IDs drawn from
		// another range.
		return this.commandIDGenerator.nextClientID();
	}

	/**
	 * Closes the interface. Currently, this does nothing.
	 */
	public final void close() {
	}

	/**
	 * Becomes true only after the real copyservices library has loaded. Loading the simulator
	 * never sets it.
	 */
	public static boolean isLibraryLoaded() {
		return rsCSinterface.libraryLoaded;
	}

	/**
	 * Called directly. Unlike the wrappers below, it has no libraryLoaded check and no error
	 * handling.
	 */
	public static native void doStateSave();

	/**
	 * flags and timeout are accepted for the ICommandHandler signature but dropped. The byte
	 * command is widened to an int array before the native call.
	 */
	public final int sendCcwCommand(byte flags, byte[] commandContent,
			int destinationType, int destinationID, int commandID,
			int[] responseContent, int responseSize, int timeout,
			int[] serviceBuffer) {
		// flags and timeout are not passed to the native call
		return ccwCommand(ByteArrayConverter.buildIntArrayFromByteArray(commandContent),
				destinationType, destinationID, commandID, responseContent,
				responseSize, serviceBuffer);
	}

	/**
	 * The result is returned whether or not the native call succeeded. On failure it holds
	 * whatever the native side wrote, or zeros. A negative responseSize throws
	 * NegativeArraySizeException before any native call.
	 */
	public final byte[] getResponseOutput(int completedCommandID,
			int responseSize, int[] responseRC) {
		int[] responseContent = new int[responseSize];
		// The measured runtime, in milliseconds, is only logged.
		long startTime = System.currentTimeMillis();
		int rc = ccwResponse(completedCommandID, responseContent);
		long endTime = System.currentTimeMillis();
		// the return code is handed back through the first array element
		if (responseRC != null && responseRC.length > 0) {
			responseRC[0] = rc;
		}
		Logger.info(this, "getResponseOutput(int,int)",
				"ccwResponse(completedCommandID=" + completedCommandID
						+ ",responseSize=" + responseSize + "), responseRC="
						+ rc + ": runtime: " + (endTime - startTime));
		return ByteArrayConverter.buildByteArrayFromIntArray(responseContent);
	}

	/**
	 * Always an empty array; no native call is made.
	 */
	public byte[] getResponseOutputICF(int commandID) {
		return new byte[0];
	}

	/*
	 * ***********************************************************************
	 * JNI methods below:
	 */
	private native void csiLocalMachineInfo(String[] dataStorageName,
			long[] bytesPosition, String[] id, String[] bayID, int[] specialID);

	private native void csiLogicalSubsystemStatus(int[] state,
			int[] physicalSubsystemCascading, String[] logicalPermaswapStatus);

	private native void csiVolumeStatus(int volumeUnitAddressSize,
			int[] volumeUnitAddress, String[] drivePermaswapStatus,
			String[] devicePermaswapAccumulatedTime, int[] volumeTrackActions,
			int[] volumeFirstIOFailureSession, int[] volumeFirstIOSuspendTODSecond,
			int[] volumeFirstIOSuspendTODMinute, int[] volumeFirstIOSuspendTODHour,
			String[] volumeFirstIOSuspendTODDay, int[] volumeLastIOSuspendTODSecond,
			int[] volumeLastIOSuspendTODMinute, int[] volumeLastIOSuspendTODHour,
			int[] volumeIOSuspendTODMonth, int[] volumeIOSuspendTODDay,
			int[] volumeIOSuspendTODYear, int[] volumeIOSuspendTODMillisecond,
			String[] volumeIOSuspendTODDay2, long[] volumeTotalCylinders,
			String[] deviceDTYPEandMTMandSCAID, String[] deviceUniqueLSSIDMap);

	private native int csiCCWCommand(int[] commandContent, int destinationType,
			int destinationID, int commandID, int[] responseContent,
			int responseSize, int[] serviceBuffer);

	private native int csiCCWResponse(int commandID, int[] responseContent);

	private native void csiStatusMonitor(int verbosity);

	/**
	 * The status is forwarded to the result monitor. With no monitor registered it is dropped and
	 * only logged.
	 */
	public final void reportStatus(int entryID, int messageID, int unitAddress,
			int endPairs) {
		ICcwResultMonitor monitor = ESSAPIServer.getResultMonitor();
		if (monitor != null) {
			monitor.reportStatus(entryID, messageID, unitAddress, endPairs);
		} else {
			Logger.fatal(this, "reportStatus()", "The CCW result monitor is null; this should never happen");
		}
	}

	/**
	 * Invokes a CCW on the machine through the native library.
	 * 
	 * @return the return code from the CCW call, or -100 if the call could not
	 *         be made
	 */
	public final synchronized int ccwCommand(int[] commandContent,
			int destinationType, int destinationID, int commandID,
			int[] responseContent, int responseSize, int[] serviceBuffer) {
		// -100 covers three cases: no real library loaded, a missing JNI symbol, or any other
		// Throwable. It is never an exception to the caller.
		int rc;
		if (rsCSinterface.libraryLoaded) {
			try {
				rc = csiCCWCommand(commandContent, destinationType, destinationID,
						commandID, responseContent, responseSize, serviceBuffer);
			} catch (UnsatisfiedLinkError e) {
				Logger.error(this, "ccwCommand()", "java.lang" +
						".UnsatisfiedLinkError (no JNI method found): " + e.getMessage());
				e.printStackTrace();
				rc = -100;
			} catch (Throwable e) {
				Logger.fatal(this, "ccwCommand()",
						"Exception: " + e.getMessage());
				Logger.exception(this, "ccwCommand()", e);
				e.printStackTrace();
				rc = -100;
			}
		}
		else
		{
			rc = -100;
			Logger.fatal(this, "ccwCommand()", "The library has not been loaded in order to make the JNI call");
		}

		return rc;
	}

	/**
	 * Shares the instance lock with ccwCommand, so a response read cannot interleave with a
	 * command send.
	 */
	public final synchronized int ccwResponse(int commandID,
			int[] responseContent) {
		int rc;
		if (rsCSinterface.libraryLoaded) {
			try {
				rc = csiCCWResponse(commandID, responseContent);
			} catch (UnsatisfiedLinkError e) {
				rc = -100;
				Logger.error(this, "ccwResponse()", "java.lang.UnsatisfiedLinkError (no JNI method found): " + e.getMessage());
				Logger.exception(this, "ccwResponse()", e);
			} catch (Throwable e) {
				rc = -100;
				Logger.fatal(this, "ccwResponse()", "Exception: " + e.getMessage());
				Logger.exception(this, "ccwResponse()", e);
			}
		}
		else
		{
			rc = -100;
			Logger.fatal(this, "ccwResponse()", "The library has not been loaded in order to make the JNI call");
		}

		return rc;
	}

	/**
	 * Not synchronized, so the status monitor does not hold the instance lock. Other synchronized
	 * calls can proceed while it runs.
	 */
	public final void statusMonitor() {
		if (rsCSinterface.libraryLoaded) {
			try {
				csiStatusMonitor(4);
			} catch (UnsatisfiedLinkError e) {
				Logger.error(this, "statusMonitor()", "java.lang" +
						".UnsatisfiedLinkError (no JNI method found): " + e.getMessage());
				Logger.exception(this, "statusMonitor()", e);
			} catch (Throwable e) {
				Logger.fatal(this, "statusMonitor()",
						"Exception: " + e.getMessage());
				Logger.exception(this, "statusMonitor()", e);
			}
			// Logged whenever csiStatusMonitor returns, whether normally or by throwing. After
			// that no further hardware events are reported.
			Logger.warn(this, "statusMonitor()", "Status Monitor has ended; will not receive any events from the hardware");
		}
		else
		{
			Logger.fatal(this, "statusMonitor()", "The library has not been loaded in order to make the JNI call");
		}
	}

	public final synchronized boolean getLocalMachineInfo(String[] dataStorageName, long[] bytesPosition, String[] id,
			String[] bayID, int[] specialID) {
		// Returns true only when the native call returned without throwing. The output arrays are
		// filled by the native side.
		boolean returnBoolean = true;

		if (rsCSinterface.libraryLoaded)
		{
			try {
				csiLocalMachineInfo(dataStorageName, bytesPosition, id, bayID, specialID);
			} catch (UnsatisfiedLinkError e) {
				returnBoolean = false;
				Logger.error(this, "localMachineInfo()", "java.lang.UnsatisfiedLinkError (no JNI method found): " + e.getMessage());
				Logger.exception(this, "localMachineInfo()", e);
			} catch (Throwable e) {
				returnBoolean = false;
				Logger.fatal(this, "localMachineInfo()", "Exception: " + e.getMessage());
				Logger.exception(this, "localMachineInfo()", e);
			}
		}
		else
		{
			returnBoolean = false;
		Logger.fatal(this, "localMachineInfo()", "The library has not been loaded in order to make the JNI call");
	}

		return returnBoolean;
    }

	public final synchronized boolean getLogicalSubsystemStatus(int[] state,
			int[] physicalSubsystemCascading,
			String[] logicalPermaswapStatus) {

		// Returns false when the library is not loaded or the native call throws. The output
		// arrays are then left as the native side left them.
		boolean returnBoolean = true;

		if (rsCSinterface.libraryLoaded) {
			try
			{
				csiLogicalSubsystemStatus(state, physicalSubsystemCascading, logicalPermaswapStatus);
			} catch (UnsatisfiedLinkError e) {
				returnBoolean = false;
				Logger.error(this, "logicalSubsystemStatus()", "java.lang.UnsatisfiedLinkError (no JNI method found): " + e.getMessage());
				Logger.exception(this, "logicalSubsystemStatus()", e);
			} catch (Throwable e) {
				returnBoolean = false;
				Logger.fatal(this, "logicalSubsystemStatus()", "Exception: " + e.getMessage());
				Logger.exception(this, "logicalSubsystemStatus()", e);
			}
		}
		else
		{
			returnBoolean = false;
			Logger.fatal(this, "logicalSubsystemStatus()", "The library has not been loaded in order to make the JNI call");
	}

		return returnBoolean;
    }

	public final synchronized boolean getVolumeStatus(int volumeUnitAddressSize,
			int[] volumeUnitAddress,
			String[] drivePermaswapStatus,
			String[] devicePermaswapAccumulatedTime,
			int[] volumeTrackActions,
			int[] volumeFirstIOFailureSession,
			int[] volumeFirstIOSuspendTODSecond,
			int[] volumeFirstIOSuspendTODMinute,
			int[] volumeFirstIOSuspendTODHour,
			String[] volumeFirstIOSuspendTODDay,
			int[] volumeLastIOSuspendTODSecond,
			int[] volumeLastIOSuspendTODMinute,
			int[] volumeLastIOSuspendTODHour,
			int[] volumeIOSuspendTODMonth,
			int[] volumeIOSuspendTODDay,
			int[] volumeIOSuspendTODYear,
			int[] volumeIOSuspendTODMillisecond,
			String[] volumeIOSuspendTODDay2,
			long[] volumeTotalCylinders,
			String[] deviceDTYPEandMTMandSCAID,
			String[] deviceUniqueLSSIDMap) {
		// Returns false when the library is not loaded or the native call throws.
		boolean returnBoolean = true;

		if (rsCSinterface.libraryLoaded) {
			try
			{
				csiVolumeStatus(volumeUnitAddressSize,
						volumeUnitAddress,
						drivePermaswapStatus,
						devicePermaswapAccumulatedTime,
						volumeTrackActions,
						volumeFirstIOFailureSession,
						volumeFirstIOSuspendTODSecond,
						volumeFirstIOSuspendTODMinute,
						volumeFirstIOSuspendTODHour,
						volumeFirstIOSuspendTODDay,
						volumeLastIOSuspendTODSecond,
						volumeLastIOSuspendTODMinute,
						volumeLastIOSuspendTODHour,
						volumeIOSuspendTODMonth,
						volumeIOSuspendTODDay,
						volumeIOSuspendTODYear,
						volumeIOSuspendTODMillisecond,
						volumeIOSuspendTODDay2,
						volumeTotalCylinders,
						deviceDTYPEandMTMandSCAID,
						deviceUniqueLSSIDMap);
			} catch (UnsatisfiedLinkError e) {
				returnBoolean = false;
				Logger.error(this, "volumeStatus()", "java.lang.UnsatisfiedLinkError (no JNI method found): " + e.getMessage());
				Logger.exception(this, "volumeStatus()", e);
			} catch (Throwable e) {
				returnBoolean = false;
				Logger.fatal(this, "volumeStatus()", "Exception: " + e.getMessage());
				Logger.exception(this, "volumeStatus()", e);
			}
		}
		else
		{
			returnBoolean = false;
			Logger.fatal(this, "volumeStatus()", "The library has not been loaded in order to make the JNI call");
	}

		return returnBoolean;
    }


	/**
	 * A static native method. getAttributes still takes the instance lock, so it is serialized
	 * with the other wrappers.
	 */
	public static native void csiGetAttributes(int objectID, int[] attributes);
	
	public final synchronized boolean getAttributes(int objectID, int[] attributes) {
		// Returns false when the library is not loaded or the native call throws. attributes is
		// filled only by the native side.
		boolean retVal = true;
		
		if (rsCSinterface.libraryLoaded) {
			try {
				csiGetAttributes(objectID, attributes);
			} catch(UnsatisfiedLinkError e) {
				retVal = false;
				Logger.exception(this, "getAttributes() - java.lang.UnsatisfiedLinkError (no JNI method found)", e);
			} catch(Throwable t) {
				retVal = false;
				Logger.fatal(this, "getAttributes()", "Exception: " + t.getMessage());
				Logger.exception(this, "getAttributes()", t);
			}
		} else {
			retVal = false;
			Logger.fatal(this, "getAttributes()", "The library has not been loaded in order to make the JNI call");
		}
		
		return retVal;
	}
	
	// Generates command IDs cyclically within a fixed range, starting after
	// the initial value.
	private final class ClientIDGenerator {
		/** The starting point of the client command ID. */
		private final int initialCommandID;

		/**
		 * The ending point of the client command ID. Beyond this, the ID
		 * generator will start at <code>initialCommandID</code> again.
		 */
		private final int endingCommandID;

		/** The last generated client command ID. */
		private int clientCommandID;

		/**
		 * Constructor. The starting and ending points are that of the range of
		 * values that can be generated while still being positive.
		 */
		public ClientIDGenerator() {
			// Gives IDs 1 through Integer.MAX_VALUE - 1, cycling.
			this(0, Integer.MAX_VALUE);
		}

		public ClientIDGenerator(int initialCommandID, int endingCommandID) {
			this.clientCommandID = 0;

			this.initialCommandID = initialCommandID;
			this.endingCommandID = endingCommandID;
			this.clientCommandID = initialCommandID;
		}

		/**
		 * Synchronized so concurrent callers never receive the same ID within one cycle.
		 */
		public synchronized int nextClientID() {
			// Wraps before the ID that would reach endingCommandID, so that bound is never
			// returned, and neither is initialCommandID, because of the pre-increment. With the
			// internal range the IDs run -22213202, -22213201, ... up to -2, then back to
			// -22213202. Checking clientCommandID + 1 against the bound keeps the increment from
			// overflowing when the default bound Integer.MAX_VALUE is used.
			if ((this.clientCommandID + 1) >= this.endingCommandID) {
				this.clientCommandID = this.initialCommandID;
			}

			return ++this.clientCommandID;
		}
	}
}
