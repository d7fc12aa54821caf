package com.ibm.storage.csm.system;

import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * This thread handles the deleting of the exported files older than a day. This
 * will not allow too many files accumulate in our export folder
 */
public class ExportDeleter extends Thread {
	private final static String FILE_SEPARATOR = System.getProperty(
			"file.separator", "/");

	// Check every hour
	private final static long SLEEP_TIME = (60 * 60) * 1000;

	private final static String DIR = "exportdir";

	private String baseDir = null;

	Logger logger = LoggerFactory
			.getLogger("ServletLogger", ExportDeleter.class);

	private boolean isRunning = true;

	public ExportDeleter(String baseDir) {
		this.baseDir = baseDir;
	}

	private String buildPath() {
		return this.baseDir + FILE_SEPARATOR + DIR;
	}

	@Override
	public void run() {
		logger.entry("run()");

		while (isRunning) {
			try {
				synchronized (this) {
					try {
						// The wait ends after an hour or when stopThread calls notifyAll, and
						// interrupts are ignored. So the first sweep starts an hour after start().
						this.wait(SLEEP_TIME);
					} catch (InterruptedException ie) {
					}
				}
				// Checked after waking so that a stop request does not trigger one more sweep.
				if (!isRunning) {
					break;
				}
				logger.info("run()", "ExportDeleter is running()");
				File exportDir = new File(buildPath());
				if (exportDir.exists() && exportDir.isDirectory()) {
					File[] files = exportDir.listFiles();

					for (int i = 0; i < files.length; i++) {
						Calendar cal = GregorianCalendar.getInstance();
						// one day ago
						cal.add(Calendar.DAY_OF_MONTH, -1);

						long time = cal.getTime().getTime();

						// Only care about files and skip directories
						if (files[i].isFile()
								&& files[i]
										.getName()
										.matches(
												".*[0-9]{4,4}-[0-9]{2,2}-[0-9]{2,2}-[0-9]{2,2}-[0-9]{2,2}-[0-9]{2,2}[.]csv")
								&& files[i].lastModified() < time) {
							logger.info("run()", "Deleting file with name: "
									+ files[i].getName());
							files[i].delete();
						} else if (files[i].isFile()
								&& files[i].lastModified() < time) {
							logger.info("run()", "File didn't match: "
									+ files[i].getName());
						}
					}
				} else {
					logger.info("run()", "Folder doesn't exist");
				}
			} catch (Exception e) {
				logger.error("ExportDeleter", "run()", e);
			}
		}
		logger.exit("run()");
	}

	/**
	 * The runnable will wait until the current time elapsion or another thread
	 * has called notify or notifyAll. This thread has a potential of running
	 * for an hour, we want to be able to shutdown the thread gracefully, we can
	 * call the notify on the instance to allow the thread to exit immediately.
	 */
	public void stopThread() {
		isRunning = false;

		synchronized (this) {
			this.notifyAll();
		}
	}
}
