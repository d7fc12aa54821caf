package com.ibm.ess.api.client.zos;

import com.ibm.ess.api.client.ZOSSocketCommunicationHandler;
import com.ibm.ess.api.tools.Logger;

/**
 * Thread that sends the one-time initialization command over the zOS CCW
 * pipe.
 * <p>
 *
 *
 */
public final class ZOSInitRoutine extends Thread {
	private boolean threadRunning = false;
	private static ZOSInitRoutine zosInitRoutine;
	private static final ZOSInitRoutineLock initRoutineLock = new ZOSInitRoutineLock();
	private ResourceMonitorThread resMon;

	/**
	 * Constructor; the initialization itself happens in run().
	 *
	 */
	private ZOSInitRoutine() {
		Logger.info(this, "constructor", "entry");
		Logger.info(this, "constructor", "exit");
	}

	/**
	 * Overrides Thread.run() to send the initialization command over the CCW
	 * pipe once
	 *
	 * @returns void
	 */
	public void run() {
		Logger.info(this, "run", "entry");
		threadRunning = true;

		if (threadRunning) {

			Logger.info(this, "run", "threadRunning");
			if (threadRunning) {
				// Command 0 is sent with a 64-byte buffer, which is all zeros on entry.
				byte[] zBuf = new byte[64];
				int zCommand = 0;

				// If the library failed to load, initRoutineStarted stays false. getInitRoutine
				// then leaves its wait loop only because isUseZOSGlobally() is false.
				if (!ZOSCCWPipeWrapper.isUseZOSGlobally()) {
					// Could not load native libraries, return without trying
					// to use them
					return;
				}
				synchronized (initRoutineLock) {
					if (initRoutineLock.isInitRoutineFinished()) {
						Logger.info(this, "run", "exit");
						return;
					}
					Logger.info(this, "run()", "SendzOSCommand has started");
					// This is set before the command is sent, so getInitRoutine may return while
					// the command is still in progress.
					initRoutineStarted = true;
					int returnValue = ZOSCCWPipeWrapper.getInstance().sendzOSCommand(
							zCommand, zBuf.length, zBuf);
					// only 913 or 0 means we have capability
					if (returnValue != 913 && returnValue != 0) {
						initRoutineLock.setInitRoutineFinished(true);
						ZOSSocketCommunicationHandler.setPLXPresent(false);
					}

					Logger.info(this, "run()", "sendzOSCommand has completed");
					// The routine is marked finished whatever the outcome, so the command is sent
					// at most once for each class loader.
					initRoutineLock.setInitRoutineFinished(true);

					Logger.info(this, "run", "exit");
					return;
				}
			}
		}
		Logger.info(this, "run", "exit");

	}

	/**
	 * Marks the thread as stopped and wakes any waiters
	 *
	 */

	public synchronized void stopThread() {
		Logger.info(this, "stopThread", "entry");
		threadRunning = false;
		notifyAll();
		Logger.info(this, "stopThread", "exit");
	}

	/**
	 * Returns the single init routine, starting it on first use and waiting
	 * until it has started
	 *
	 */

	protected static final ZOSInitRoutine getInitRoutine() {

		// This locks on the ZOSInitRoutine Class object, looked up lazily and cached, so only one
		// caller can create and start the thread.
		synchronized (((zosInitRoutineClass == null) ? (zosInitRoutineClass = classForName("com.ibm.ess.api.client.zos.ZOSInitRoutine"))
				: zosInitRoutineClass)) {
			if (zosInitRoutine == null) {
				zosInitRoutine = new ZOSInitRoutine();
				zosInitRoutine.start();
				// The loop polls once a second until run() marks the start, or until native use is
				// disabled. Interrupts are ignored, so the loop keeps waiting.
				while (ZOSCCWPipeWrapper.isUseZOSGlobally() && !isInitRoutineStarted()) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ex) {
						// do nothing
					}
					Logger.info("ZOSInitRoutine", "getInitRoutine",
							"Waiting for Init Routine to start");
				}

			}
		}
		return zosInitRoutine;

	}

	public static final boolean doesInitRoutineExist() {
		return zosInitRoutine != null ? true : false;

	}

	/**
	 * Transforms hex data of a specified length into an string and logs it
	 *
	 * @param caller
	 * @param length
	 * @param data
	 */
	public static void traceHexArray(Object caller, int length, byte[] data) {
		StringBuffer output = new StringBuffer("0x");

		byte mod;
		byte high;
		String hexoutput;
		String hexchar;

		hexoutput = "0123456789ABCDEF";

		for (int i = 0; i < length; i++) {
			// The % operator keeps the sign of the byte, so for example 0xAB, which is -85, gives
			// -5 here. Adding 16 below gives 11, which maps to 'B'.
			mod = (byte) ((data[i] % (byte) 0x10));
			// Masking with 0xF0 first makes the shift give 0 to 15 even for negative bytes.
			high = (byte) ((data[i] & 0xF0) >> 4);
			if (mod < 0) // This is necessary to adjust for Signed vs. Unsigned
							// bytes
				mod += 16;

			hexchar = hexoutput.substring(high, high + 1);
			output.append(hexchar);

			hexchar = hexoutput.substring(mod, mod + 1);
			output.append(hexchar);

			// A space is added after every four bytes to group the output.
			if (i % 4 == 3)
				output.append(" ");

		}

		Logger.info(caller, "traceHexArray()", output.toString());

	}

	private class ResourceMonitorThread extends Thread {
		private boolean threadFinished = false;
		public static final int SLEEP_TIME = 5000;
		public static final int MEMORY_GC_THRESHOLD = 50000000;

		public void run() {
			Runtime runTime;
			long freeMemory;
			while (!threadFinished) {
				try {
					runTime = Runtime.getRuntime();
					freeMemory = runTime.freeMemory();
					Logger.info(this, "run()", "Free memory = " + freeMemory);
					Logger.info(this, "run()", "Max memory = " + runTime.maxMemory());
					Logger.info(this, "run()", "Current Thread's thread group count = "
							+ Thread.activeCount());
					Logger.info(this, "run()", "Total Active Thread Count = "
							+ getThreadCount(Thread.currentThread().getThreadGroup()));

					// A collection is requested when free heap drops below 50,000,000 bytes. This
					// is checked every 5 seconds.
					if (freeMemory < MEMORY_GC_THRESHOLD)
						runTime.gc();

				} catch (Exception ex) {
					Logger.exception(this, "run()", ex);
				}
				try {
					Thread.sleep(SLEEP_TIME);
				} catch (InterruptedException ex) {
					Logger.exception(this, "run()", ex);
				}
			}
		}

		private int getThreadCount(ThreadGroup threadGroup) {
			try {
				// The method climbs to the root thread group, so the count covers all threads. If
				// access is denied, it counts the group reached so far.
				if (threadGroup.getParent() != null) {
					return getThreadCount(threadGroup.getParent());
				}
			} catch (SecurityException ex) {
				Logger.exception(this, "getThreadCount()", ex);
			}

			return threadGroup.activeCount();
		}

		public void stopThread() {
			threadFinished = true;
		}

	}

	/**
	 * @see java.lang.Object#finalize()
	 *
	 */
	public void finalize() {
		this.stopThread();
		// resMon is never assigned in this class, so this check usually skips the call.
		if (resMon != null)
			this.resMon.stopThread();

	}

	private static class ZOSInitRoutineLock {
		private boolean hasInitRoutineFinished = false;

		synchronized boolean isInitRoutineFinished() {
			return hasInitRoutineFinished;
		}

		synchronized void setInitRoutineFinished(boolean hasInitRoutineFinished) {
			this.hasInitRoutineFinished = hasInitRoutineFinished;
		}
	}

	// variable to check to see if the routine ever started.
	private static boolean initRoutineStarted = false;

	public static boolean isInitRoutineStarted() {
		return initRoutineStarted;
	}

	static Class zosInitRoutineClass;

	static Class classForName(String className) {
		try {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				// ClassNotFoundException is wrapped in a NoClassDefFoundError so it can be thrown
				// from a method that declares no checked exceptions.
				throw new NoClassDefFoundError().initCause(e);
			}
		} catch (Throwable ex) {
			throw rethrow(ex);
		}
	}

	/**
	 * A generic cast lets a checked Throwable be thrown without declaring it. The method never
	 * actually returns a value.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
		throw (T) ex;
	}

}
