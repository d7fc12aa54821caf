package com.ibm.storage.ess.ni.sa;

import com.ibm.storage.ess.ni.application.NIServices;
import com.ibm.storage.ess.ni.application.resource.NINetworkPort;
import com.ibm.storage.ess.ni.application.resource.NIStorageServer;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIIOPortID;
import com.ibm.storage.ess.ni.identifiers.NIStorageServerID;
import com.ibm.storage.ess.ni.resource.NIESSDomainElementImpl;
import com.ibm.storage.ess.ni.services.NIPhysicalConfigurationService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.XMLFormatter;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import com.ibm.storage.ess.ni.application.results.NIResult;

/**
 * The class NISAUtilities contains utility functions.<br>
 * All the functions are static.
 */
public class NISAUtilities {

	protected final static int KONA0 = 0;

	protected final static int KONA1 = 1;

	private static String homeDirVarName = "REEF_HOME_DIR_ENV_NAME";

	private static int initialError = 0;

	protected static String md5JarEntry = null;

	private static ResourceBundle props;

	private static int copyToKona0RetCode; // File transfer result to kona 0

	private static int copyToKona1RetCode; // File transfer result to kona 1

	private static Logger log;
	static {
		// The bundle is the file NISA in this package. A missing bundle fails class loading,
		// because getBundle throws outside the try.
		props = ResourceBundle.getBundle(NISAUtilities.class.getPackage().getName() + ".NISA");
		// Create the logger for this class
		LogManager logManager = LogManager.getLogManager();
		log = Logger.getLogger(NISAUtilities.class.getName());
		logManager.addLogger(log);

		try {
			readLogProperties(logManager);
		} catch (Exception e) {
			// Error codes are set inside readLogProperties before it throws, so the general code
			// is only used when none was set there.
			if (0 == initialError) {
				// keep an error code already set by readLogProperties()
				initialError = NISAResult.REASON_FAILURE_NOT_AUTHORIZED;
			}
		}

	}

	private static void readLogProperties(LogManager logManager) throws Exception {
		FileHandler hTxt = null;
		ConsoleHandler h;
		String logsDir;
		boolean append;

		String homeDir;
		String logFileName;
		int fileLimit;
		int filesCount;
		String logFileName2;
		String value;
		String logFileFormat;
		String logFileName2Lowercase;
		try {
			// The environment variable whose name is read from the bundle must be set. Without it,
			// logging is not configured and initialError blocks later operations.
			homeDir = getEnvVariable(getProperty(homeDirVarName));
			if (null == homeDir) {
				initialError = NISAResult.REASON_FAILURE_VARIABLE_NOT_FOUND;
				throw new Exception("SA failed to find variable - "
						+ getProperty(homeDirVarName));
			}
		} catch (IOException e) {
			initialError = NISAResult.REASON_FAILURE_VARIABLE_NOT_FOUND;

			throw e;
		}
		logFileName = getProperty("SA_LOG_NAME");
		logsDir = getProperty("SA_LOGS_DIR");
		// The log path is the home directory, then the logs directory, then the file name, joined
		// with the platform separator. For example, /h, logs and sa.log give /h/logs/sa.log.
		logFileName2 = homeDir + File.separator + logsDir + File.separator
				+ logFileName;
		fileLimit = getIntProperty("LOG_FILE_LIMIT");
		filesCount = getIntProperty("LOG_FILES_COUNT");
		// Appending is on only for the exact text "true". Any other value, including "TRUE",
		// starts a new log file.
		append = "true".equals(getProperty("LOG_APPEND"));
		logFileFormat = getProperty("LOG_FILE_FORMATER");
		logFileName2Lowercase = getProperty("LOG_FILE_LEVEL");

		// Text of the level field is on capital characters
		value = getProperty("CONSOLE_LOG_LEVEL");

		try {
			h = new ConsoleHandler();

			// The comparison is case-sensitive and exact, so any text not in the list, including
			// lowercase names, falls through to FINEST.
			h.setLevel((0 == value.compareTo("OFF")) ? Level.OFF
					: ((0 == value.compareTo("ALL")) ? Level.ALL
							: ((0 == value.compareTo("INFO")) ? Level.INFO
									: ((0 == value.compareTo("SEVERE")) ? Level.SEVERE
											: ((0 == value.compareTo("WARNING")) ? Level.WARNING
													: ((0 == value.compareTo("CONFIG")) ? Level.CONFIG
															: ((0 == value
																	.compareTo("FINE")) ? Level.FINE
																	: ((0 == value
																			.compareTo("FINER")) ? Level.FINER
																			: Level.FINEST)))))))); // By
			// default keep the log on Finest level

		} catch (Exception e) {
			initialError = NISAResult.REASON_FAILURE_NOT_AUTHORIZED;

			throw e;
		}

		try {
			hTxt = new java.util.logging.FileHandler(logFileName2, fileLimit,
					filesCount, append);
			// Only the exact text "xml" selects the XML formatter. Every other value gives plain
			// text.
			if (logFileFormat.equals("xml")) {
				hTxt.setFormatter(new XMLFormatter());
			} else {
				hTxt.setFormatter(new SimpleFormatter());
			}
			// Same mapping as the console level. Unknown or lowercase text gives FINEST.
			hTxt
					.setLevel(0 == logFileName2Lowercase.compareTo("INFO") ? Level.INFO
							: 0 == logFileName2Lowercase.compareTo("ALL") ? Level.ALL
									: 0 == logFileName2Lowercase.compareTo("OFF") ? Level.OFF
											: 0 == logFileName2Lowercase.compareTo("SEVERE") ? Level.SEVERE
													: 0 == logFileName2Lowercase.compareTo("WARNING") ? Level.WARNING
															: 0 == logFileName2Lowercase
																	.compareTo("CONFIG") ? Level.CONFIG
																	: 0 == logFileName2Lowercase
																			.compareTo("FINE") ? Level.FINE
																			: 0 == logFileName2Lowercase
																					.compareTo("FINER") ? Level.FINER
																					: Level.FINEST);

		} catch (Exception e) {
			initialError = NISAResult.REASON_FAILURE_NOT_AUTHORIZED;

			throw e;
		}

		try {
			// Parent handlers are turned off so records are not printed a second time by the root
			// logger's console handler.
			log.setUseParentHandlers(false);
			log.addHandler(h);
			log.addHandler(hTxt);
		} catch (Exception e) {
			initialError = NISAResult.REASON_FAILURE_NOT_AUTHORIZED;

			throw e;
		}

		getLog().info(
				"NISAUtilities.readLogProperties() - New NISA Log Started \n");
	}

	/**
	 * Get a reference to the log object
	 * 
	 * @return Logger
	 */
	public static Logger getLog() {
		return log;
	}

	/**
	 * Tests connectivity to a ESS physical machine via ESSNI.
	 * 
	 * @param essID
	 * @param pep
	 * @param maxTrials
	 *            number of times a connection attempt should be retried, if the
	 *            connection is not available
	 * @return code <code>0</code> means the test was successfully done -
	 *         connection established to the physical machine. Code
	 *         -1098383293 means that there was no connection to the physical
	 *         machine
	 */
	public static NISAResult testConnection(NIESSID essID, NIServices pep,
			int maxTrials) {
		getLog().info(
				"testConnection() - strat essId=" + essID + " timeout="
						+ maxTrials);

		final long RETRY_DELAY = 1 * 60 * 1000; // 1 minute
		int rc = 2; // default - connection failed
		// The element wraps only the ID; it is needed because the ESSNI test call takes an
		// element, not an ID.
		NIESSDomainElementImpl dummyElement = new NIESSDomainElementImpl(essID);
		int trial = 0;

		try {
			rc = pep.getInitialConfigurationService().testConnection(
					dummyElement).getCode();
			getLog().info(
					"testConnection() - itr=" + trial + " current timeout="
							+ maxTrials + " rc=" + rc);
		} catch (NIServerException e) {
			getLog()
					.warning(
							"testConnection() - NIServerException:\n"
									+ getExceptionStackTrace(e));
		}
		// Code 2 is the only code treated as "no connection". Each retry waits one minute, so
		// maxTrials = 3 can take about three minutes. An interruption during the sleep skips the
		// decrement, so that round does not count against maxTrials.
		while (maxTrials > 0 && rc == 2) {
			try {
				Thread.sleep(RETRY_DELAY);
				rc = pep.getInitialConfigurationService().testConnection(
						dummyElement).getCode();
				trial++;
				maxTrials--;
				getLog().info(
						"testConnection() - itr=" + trial
								+ " current timeout=" + maxTrials + " rc=" + rc);

			} catch (NIServerException e) {
				getLog().warning(
						"testConnection() - NIServerException:\n"
								+ getExceptionStackTrace(e));
			} catch (InterruptedException e) {
				getLog().warning(
						"testConnection() - InterruptedException:\n"
								+ getExceptionStackTrace(e));
			}
		} // while

		// Every code other than 2 is mapped to success, so the caller sees only 0 or the
		// no-connection code.
		if (rc == 2) {
			rc = NISAResult.REASON_FAILURE_CONNECTION_TIMEOUT;
		} else {
			rc = 0;
		}

		getLog().info(
				"testConnection() - finish RC=" + Integer.toHexString(rc));
		return new NISAResult((rc == 0), rc);
	} // testConnection()

	/*
	 * Returns true if the operating system is Linux
	 */
	protected static boolean linuxOs() {

		if (System.getProperty("os.name").toLowerCase().indexOf("linux") > -1) {
			// It's Linux
			return true;
		}
		return false;
	}

	/**
	 * This method returns true if the OS is Windows
	 * @return
	 */
	protected static boolean winOs() {

		if (System.getProperty("os.name").toLowerCase().indexOf("win") > -1) {
			// It's Windows
			return true;
		}
		return false;
	}

	/**
	 * The method executes the command with the arguments and redirecting all
	 * the outputs of the command / application to the side file. Managing the
	 * streams of the created application to prevent buffer overflow.
	 * 
	 * @param cmd
	 *            the executed command / application.
	 * @param args
	 *            parameters that are passed to the comman.
	 * @param out
	 *            - the out put file for OUTPUT from the cmd
	 * @param err -
	 *            the out put file for ERROR from the cmd
	 * @return the return code of the executed command, -1098383344
	 *         if an exception occurred
	 */
	protected static int sysExec(String cmd, String args, String cmdInput,
			File out, File err) {
		int exitValue;
		String fullCmd;
		FileOutputStream ferr = null;
		FileOutputStream fout = null;
		NISAStreamHandler errorStreamHandler;
		NISAStreamHandler outputStreamHandler;

		getLog().info("sysExec() - start cmd=" + cmd);
		try {
			// a null file means no redirection for that stream
			fout = null == out ? null : new FileOutputStream(out);
			// A null file means that stream is read through the handler but not written to a file.
			ferr = null == err ? null : new FileOutputStream(err);
		} catch (FileNotFoundException e1) {
			getLog().warning(
					"sysExec() - redirect file not found. the exception is: \n"
							+ getExceptionStackTrace(e1));
			return NISAResult.REASON_FAILURE_FILE_NOT_FOUND;
		}

		fullCmd = cmd + " " + args;
		Process process = null;
		try {
			// The command line is split on whitespace by exec(String), so quoted arguments with
			// spaces are not kept together.
			process = Runtime.getRuntime().exec(fullCmd);

			errorStreamHandler = new NISAStreamHandler(process.getErrorStream(),
					"ERROR from " + cmd, ferr);

			outputStreamHandler = new NISAStreamHandler(process
					.getInputStream(), "OUTPUT from " + cmd, fout);

			errorStreamHandler.start();
			outputStreamHandler.start();
			// The answer is written and stdin is closed at once. The command sees the answer
			// followed by end of input, so it can answer only one prompt.
			if (null != cmdInput) {
				getLog().info("sysExec() - response=" + cmdInput);
				BufferedWriter proInput = new BufferedWriter(
						new OutputStreamWriter(process.getOutputStream()));
				proInput.write(cmdInput);
				proInput.close();
			}
			// Both stream handlers are joined before waitFor, so all output has reached the
			// redirect files before the exit value is read.
			outputStreamHandler.join();
			errorStreamHandler.join();
			exitValue = process.waitFor();
			getLog().info("sysExec() exitValue=" + exitValue);
		} catch (Throwable e) {
			getLog()
					.warning(
							"sysExec() - Failed - intrupted - the exception is: \n "
									+ getExceptionStackTrace((Exception) e));
			if (null != process) {
				getLog().warning("sysExec() - kill the failed process ");
				process.destroy();
			}
			// Any throwable, including a failure to start the process, gives the same code, after
			// the process is destroyed if it was started.
			exitValue = NISAResult.REASON_FAILURE_SYS_EXEC;
		}
		getLog().info("sysExec() - finish - rc=" + exitValue);
		return exitValue;
	}

	/**
	 * The method is executing cmd and returning the exit value of it
	 * responsible on "0" answer or waiting for manual answer.
	 * 
	 * @param cmd
	 *            the executed command / application.
	 * @param args
	 *            parameters that are passed to the command.
	 * @param answer
	 *            if the command or shell script awaiting for manual answer the
	 *            parameter is equal to string of the manual answer to the first
	 *            question. If there is no manual answer the parameter should be
	 *            Null.
	 * @param outFile
	 *            path to file for the output of execution or null
	 * @return exit value of the executed script / command, -1098383344 if the
	 *         execution failed with an exception
	 * @throws FileNotFoundException
	 *             if the output file can not be opened
	 */
	public static int ourExec(String cmd, String args, String answer,
			String outFile) throws FileNotFoundException {
		// The command and its arguments are split on whitespace, so quoted arguments containing
		// spaces are not kept together.
		return ourExec(cmd, splitArgs(cmd + " " + args), answer, outFile);
	}

	/**
	 * Executes the command given as separate arguments, each passed to the
	 * process as it is.
	 * 
	 * @param cmd
	 *            the executed command / application, used for logging.
	 * @param cmdArray
	 *            the command and its arguments.
	 * @param answer
	 *            the manual answer to the first question or null.
	 * @param outFile
	 *            path to file for the output of execution or null
	 * @return exit value of the executed script / command, -1098383344 if the
	 *         execution failed with an exception
	 * @throws FileNotFoundException
	 *             if the output file can not be opened
	 */
	private static int ourExec(String cmd, String[] cmdArray, String answer,
			String outFile) throws FileNotFoundException {
		int exitValue = 0;
		Process process = null;
		FileOutputStream fout = null;
		getLog().info(
				"NISAUtility.ourExec() start - the command is " + cmd);
		NISAStreamHandler errorStreamHandler;
		NISAStreamHandler outputStreamHandler;

		if (null != outFile) {
			fout = new FileOutputStream(outFile);
		}
		try {
			process = Runtime.getRuntime().exec(cmdArray);

			errorStreamHandler = new NISAStreamHandler(process.getErrorStream(),
					"ERROR from " + cmd);
			outputStreamHandler = new NISAStreamHandler(process
					.getInputStream(), "OUTPUT from " + cmd, fout);

			errorStreamHandler.start();
			outputStreamHandler.start();
			if (null != answer) {
				getLog().info(
						"NISAUtilities.ourExec() - interactive mode - the answer = " + answer);
				BufferedWriter proInput = new BufferedWriter(
						new OutputStreamWriter(process.getOutputStream()));
				proInput.write(answer);
				proInput.close();
			}

			// Only the output handler is joined here; the error handler is started but not waited
			// for.
			outputStreamHandler.join();

			exitValue = process.waitFor();
			getLog().info("ExitValue: " + exitValue);
		} catch (Throwable e) {
			getLog().warning(
							"NISAUtility.ourExec() - Failed - intrupted - the exception is: \n "
									+ getExceptionStackTrace((Exception) e));
			if (null != process) {
				getLog().warning(
						"NISAUtilities.ourExec() - kill the failed process ");
				process.destroy();
			}
			return NISAResult.REASON_FAILURE_SYS_EXEC;
		}
		getLog().info(
				"NISAUtility.ourExec() - finish - return code = " + exitValue);
		return exitValue;
	} // end ourExec()

	/**
	 * Split a command line into its whitespace separated tokens
	 * 
	 * @param line
	 * @return the tokens of the line
	 */
	private static String[] splitArgs(String line) {
		StringTokenizer st = new StringTokenizer(line);
		String[] tokens = new String[st.countTokens()];
		for (int i = 0; st.hasMoreTokens(); i++) {
			tokens[i] = st.nextToken();
		}
		return tokens;
	}

	/**
	 * Execute a command and return a line of its output: the first line
	 * matching the header, or the first line if no header is given
	 * 
	 * @param cmd
	 * @param args
	 * @param answer
	 * @param line
	 *            the header to look for, or null
	 * @return output from the command
	 */
	protected static String getExecOutput(String cmd, String args,
			String answer, String line) {
		int exitValue = 0;
		String result = null;
		String fullCmd = cmd + " " + args;
		NISAStreamHandler errorStreamHandler = null;
		NISAStreamHandler outputStreamHandler = null;
		getLog().info("getExecOutput() - start cmd= " + fullCmd + " header=" + line);

		try {

			Process process = Runtime.getRuntime().exec(fullCmd);
			errorStreamHandler = new NISAStreamHandler(process.getErrorStream(),
					"ERROR from " + cmd);
			InputStream processOut = process.getInputStream();
			outputStreamHandler = new NISAStreamHandler(processOut, "OUTPUT from "
					+ cmd);
			errorStreamHandler.start();

			if (null != answer) {
				getLog().info("getExecOutput() - interactive mode - the answer = " + answer);
				BufferedWriter proInput = new BufferedWriter(
						new OutputStreamWriter(process.getOutputStream()));
				proInput.write(answer);
				proInput.close();
			}
			BufferedReader proOut = new BufferedReader(new InputStreamReader(
					processOut));
			if (null != line) {
				while (null != (result = proOut.readLine())) {
					getLog().info(
							"getExecOutput(): header=" + line + "; line="
									+ result);
					// The header is used as a regular expression inside ".*...*". If no line
					// matches, result ends as null because the loop runs to end of stream.
					if (result.matches(".*" + line + ".*")) {
						break;
					}
				}
			} else {
				// Without a header only the first output line is returned. It is null if the
				// command printed nothing.
				result = proOut.readLine();
				getLog().info(
						"getExecOutput(): no header, output=" + result);
			}

			// The output handler starts only after this method has read the lines it needs. It
			// then drains whatever output is left, so the process is not blocked on a full pipe
			// before waitFor.
			outputStreamHandler.start();

			outputStreamHandler.join();
			errorStreamHandler.join();
			exitValue = process.waitFor();
		} catch (Exception e) {
			getLog().warning(
							"getExecOutput() - Failed - intrupted "
									+ e.getMessage()
									+ "\n the exeption is:\n"
									+ getExceptionStackTrace(e));
			exitValue = NISAResult.REASON_FAILURE_SYS_EXEC;
		}

		if (0 == exitValue) {
			getLog().info("getExecOutput() - rc=0 output=" + result);
		} else {
			getLog().warning(
					"getExecOutput() - fail rc= " + exitValue);
		}

		// The line read is returned even when the exit value is non-zero. A failure shows only in
		// the log.
		return result;
	} // end getExecOutput()

	/**
	 * This function returns the variable from the NISA resource bundle. If
	 * the variable name doesn't exist in the bundle the exception is thrown
	 * 
	 * @param name
	 *            the name of the variable
	 * @return the trimmed value from the bundle
	 */
	public static String getProperty(String name) {

		return props.getString(name).trim();

	} // end getProperty()

	protected static int getIntProperty(String name) {

		return Integer.parseInt(props.getString(name).trim());

	} // end getIntProperty()

	protected static int getCopyToKona0RetCode() {
		return NISAUtilities.copyToKona0RetCode;
	}

	protected static int getCopyToKona1RetCode() {
		return NISAUtilities.copyToKona1RetCode;
	}

	protected static void setCopyToKona0RetCode(int returnCode) {
		NISAUtilities.copyToKona0RetCode = returnCode;
	}

	protected static void setCopyToKona1RetCode(int returnCode) {
		NISAUtilities.copyToKona1RetCode = returnCode;
	}

	/**
	 * Extracts an entry of a <code>JarFile</code> into a <code>File</code>
	 * and keeps its MD5 in <code>md5JarEntry</code>.
	 * 
	 * 
	 * @param jarEntry
	 *            the entry to be extracted
	 * @param jarFile
	 *            the <code>JarFile</code> that contains the entry
	 * @param destFile
	 *            the destination file. If the file exist it is
	 *            over written
	 * @return true if the entry was extracted
	 */
	public static boolean extractJarEntry(JarEntry jarEntry, JarFile jarFile,
			String destFile) {
		getLog().info(
				"NISAUtility.extractJarEntry() start: jarEntry = " + jarEntry.getName() + " jarFile - " + jarFile.getName()
						+ " to destFile = " + destFile);

		InputStream is;
		OutputStream os;
		byte[] buffer = new byte[1024];
		int readed;
		MessageDigest md;

		try {
			// Directory entries hold no data, so they are refused instead of creating an empty
			// file.
			if (jarEntry.isDirectory()) {
				getLog().warning(
						"finish extractJarEntry - the JarEntry "
								+ jarEntry.getName() + "is a directory - Fail");
				return false;
			}
			is = jarFile.getInputStream(jarEntry); // create the input stream to
			// be read from
			os = new BufferedOutputStream(new FileOutputStream(destFile)); // create
			// the
			// outputstream

			// MD5 initialization
			md = MessageDigest.getInstance("MD5");

			// writing to the output stream
			while (-1 != (readed = is.read(buffer))) { // -1 means end of stream
				os.write(buffer, 0, readed);
				md.update(buffer, 0, readed);
			}
			is.close();
			os.close();

			// The digest is kept in a shared static field, so only the most recent extraction's
			// MD5 is available, and a failed extraction leaves the previous value in place.
			md5JarEntry = byte2HexStr(md.digest());
			getLog().info("md5sum() - md5= " + md5JarEntry + " name=" + jarEntry.getName());
		} catch (Exception e) {
			getLog().warning(
					"NISAUtility.extractJarEntry finish - Exception :");
			NISAUtilities.getExceptionStackTrace(e);
			return false;
		}

		getLog().info(
				"NISAUtility.extractJarEntry  finish - OK ");
		return true;
	}

	/**
	 * Function extracts a bundle from a Jar file and return the created file.
	 * 
	 * @param bundleFile -
	 *            the jar file from which we extract the file
	 * @param tarFileName -
	 *            name of the entry that should be extracted
	 * @param tarPathName -
	 *            path of the file to create
	 * @return the tar object, null in case of failure
	 */
	public static File getBundleTar(JarFile bundleFile, String tarFileName,
			String tarPathName) {
		getLog().info(
				"NISAUtility.getBundleTar() start: bundleFile = " + bundleFile + " tarEntry = " + tarFileName
						+ " the destFile = " + tarPathName);

		File tar;
		JarEntry tarEntry;

		// get the tar entry object

		tarEntry = bundleFile.getJarEntry(tarFileName);
		if ((null == tarEntry)) {

			getLog().warning(
					"NISAUtility.getBundleTar() - Fail, tarFile " + tarFileName + " not found");

			return null;
		}

		// extract data file
		if (extractJarEntry(tarEntry, bundleFile, tarPathName)) {
			tar = new File(tarPathName);
			if (tar.isFile()) {
				getLog().info(
						"NISAUtility.getBundleTar() finish - tarFile = " + tar.getAbsolutePath());

				return tar;
			}
		}

		getLog().warning(
				"NISAUtility.getBundleTar() finish - Fail, tarFile " + tarFileName + " not found");

		return null;
	}

	/**
	 * According to the input exception the method returns a human readable
	 * exception including stack trace
	 * 
	 * @param e
	 *            the exception
	 * @return the exeption string
	 */
	public static String getExceptionStackTrace(Exception e) {
		String result;

		StackTraceElement[] errStackTrace;
		getLog().info(
				"NISAUtility.getExceptionStackTrace() start ");
		errStackTrace = e.getStackTrace();
		result = e.toString();

		// Frames are joined with the line separator and the last frame gets none, so the text has
		// no trailing newline. The exception text comes first with no separator before the first
		// frame.
		if (errStackTrace.length > 1) {
			for (int i = 0; i < errStackTrace.length - 1; i++) {
				result = result + errStackTrace[i].toString()
						+ System.getProperty("line.separator");
			}
		}
		if (errStackTrace.length > 0) {
			result = result + errStackTrace[errStackTrace.length - 1].toString();
		}
		getLog().info(
				"NISAUtility.getExceptionStackTrace() finish");

		return result;
	}

	/**
	 * Get the value of an environment variable by running the system's
	 * environment listing command. Logs only when the log has handlers.
	 * 
	 * @param varName
	 * @return <path> or null
	 * @throws IOException
	 */
	public static String getEnvVariable(String varName) throws IOException {
		boolean noLog = true; // boolen to define the level of log messages
		String cmd;
		Runtime runTime;

		Process systemProcess;
		BufferedReader procReader;
		String line, name, value;
		int equalsIndex;
		Properties env;
		String value2;
		Handler[] handlers = log.getHandlers();

		// While readLogProperties runs during class loading, the logger has no handlers yet, so
		// nothing is logged. This avoids logging before the handlers are attached.
		if (0 != handlers.length) {
			noLog = false;
		}
		if (!noLog) {
			getLog().info(
					"NISAUtility.getEnvVariable() start - looking for the env var - " + varName);
		}
		runTime = Runtime.getRuntime();
		env = new Properties();

		// case of Linux
		if (linuxOs()) {
			// The variable is read from a child process's environment listing, not from the
			// current JVM.
			cmd = "env";
		} // case of windows
		else if (winOs()) {
			cmd = "cmd.exe /c set";
		} else {
			if (!noLog) {
				getLog().warning(
						"NISAUtility.getEnvVariable() Fail - unknow OS");
			}
			return null;
		}

		// create process
		systemProcess = runTime.exec(cmd);
		procReader = new BufferedReader(new InputStreamReader(systemProcess
				.getInputStream()));

		// read each line from the process input stream
		// and puts it into the Properties object
		while ((line = procReader.readLine()) != null) {
			// Each line is split at its first '=', so a value that itself contains '=' is kept
			// whole. For example, "A=b=c" gives A -> "b=c".
			equalsIndex = line.indexOf('=');
			name = line.substring(0, equalsIndex);
			value = line.substring(equalsIndex + 1);
			env.setProperty(name, value);
		}

		// On Linux the lookup is case-sensitive. On Windows the set output keeps the names' own
		// case, so varName must match it exactly.
		value2 = (String) env.get(varName);
		if (null == value2) {
			if (!noLog) {
				getLog().warning(
						"NISAUtility.getEnvVariable() finish - Fail - can not found the environment variable " + varName);
			}
		} else {
			if (!noLog) {
				getLog().info(
						"NISAUtility.getEnvVariable() finish - OK - the value for " + varName + " = " + value2);
			}
		}
		return value2;
	} // end getEnvVariable()

	/**
	 * Get the sent directory inside the send2IBM directory, creating it if it
	 * does not exist.
	 * 
	 * @return the sent directory, null if it could not be created
	 */
	public static File getSentDir() {
		log.info("NISAUtility.getSentDir() start");

		File sentDir;
		String ftp2IBMSentDirName;
		ftp2IBMSentDirName = NISAUtilities.getProperty("FTP2IBM_SENT_DIR_NAME");
		File SendToIBMHome = NISAUtilities.getSend2IBMDir();
		// As with the other subdirectories, a null send directory gives a path relative to the
		// working directory.
		sentDir = new File(SendToIBMHome, ftp2IBMSentDirName);
		if (null == sentDir || !sentDir.isDirectory()) {
			log
					.info("creating sent dir "
							+ sentDir.getAbsolutePath());
			// mkdir() creates one level only, so the parent must already exist.
			if (!sentDir.mkdir()) {
				log.warning("Fail to create dir "
						+ sentDir.getAbsolutePath());
				return null;
			}
		}

		log.info(".getSentDir sentDir path: "
				+ sentDir.getAbsolutePath());
		log.info("NISAUtilities.getSentDir Finish - OK");
		return sentDir; // return null if failed to create the directory
	}

	/**
	 * Returns true if the <code>String</code> pointed by dirIn point to an
	 * existing dir
	 * 
	 * @param dir -
	 *            the name of the desired dir
	 * @return
	 */
	public static boolean isValidDir(String dir) {

		getLog().info(
				"NISAUtility.isValidDir() start - check " + dir);
		if (null == dir) {
			getLog().warning(
					"NISAUtility.isValidDir() Fail - the input dir name is NULL");
			return false;
		}
		File fileDir = new File(dir);
		if (!fileDir.isDirectory()) {
			getLog()
					.warning(
							"NISAUtility.isValidDir() Fail - the " + dir + " is not a directory");
			return false;
		}
		getLog().info(
				"NISAUtility.isValidDir() finish - OK - " + dir + " is valid dir");
		return true;
	}

	/**
	 * Get the two storage servers (konas) of the element via ESSNI, ordered
	 * by their server number
	 * 
	 * @param essID
	 * @return null if no connection to the reef or in case of command failure
	 */
	protected static NIStorageServer[] getKonasServers(NIESSID essID,
			NIServices pep) {
		NIConfigQueryResult queryResult;
		NIStorageServer kona0;
		NIStorageServer kona1;
		int serv0, serv1;
		NIStorageServer[] kons = null;
		NIPhysicalConfigurationService services;

		getLog().info(
				"NISAUtilities.getKonasServers() start");
		services = pep.getPhysicalConfigurationService();

		try {
			queryResult = services.getStorageServers(essID);
			if (!queryResult.isSuccessful()) {
				getLog()
						.warning(
								"NISAUtilities.getKonasServers() finish  - Failed in Essni getStorageServers ");
				return null;
			}
			// the order in the array is not necessary the same as the order in the database
			kona0 = (NIStorageServer) queryResult
					.getResourceList().get(0);
			kona1 = (NIStorageServer) queryResult
					.getResourceList().get(1);
		} catch (Exception e) {
			getLog()
					.warning(
							"NISAUtilities.getKonasServers() - Failed - the Exception is : \n"
									+ NISAUtilities.getExceptionStackTrace(e));
			return null;
		}

		serv0 = kona0.getServer();
		serv1 = kona1.getServer();
		// The returned array is ordered by server number, not by query order: index 0 is always
		// server 0 and index 1 is always server 1. Any other pair of values gives null.
		if (serv0 == KONA0 && serv1 == KONA1) {
			kons = new NIStorageServer[2];
			kons[0] = kona0;
			kons[1] = kona1;
		} else if (serv0 == KONA1 && serv1 == KONA0) {
			kons = new NIStorageServer[2];
			kons[0] = kona1;
			kons[1] = kona0;
		} else {
			getLog()
					.warning(
							"NISAUtilities.getKonasServers() - Fail - At least one of the server value in the DB isnt correct: \n line0 =  "
									+ serv0 + " & line1 = " + serv1);
			return null;
		}
		getLog()
				.info(
						"NISAUtilities.getKonasServers() finish  - OK - the values are \n for kona 0: "
								+ kons[0].getServer()
								+ "\nand for kona 1: "
								+ kons[1].getServer());
		return kons;
	}

	/**
	 * Get the password of the given kona in the given element from the physical
	 * machin via Essni
	 * 
	 * @param essID - the desired element
	 * @param pep -
	 *            the Essni services
	 * @param serv -
	 *            the kona number that we want to get the password
	 * @return - null in cae of failure or the password to the KONA
	 */
	protected static String getPassword(NIESSID essID, NIServices pep,
			int serv) {
		String pswd;
		NIStorageServer[] kons;
		NIConfigQueryResult queryResult;

		getLog().info(
				"NISAUtilities.getPassword() start for kona " + serv);
		kons = getKonasServers(essID, pep);
		if (null == kons) {
			getLog()
					.warning(
							"NISAUtilities.getPassword() finish  - Failed in getKonasServers (Essni getStorageServers) for kona -"
									+ serv);
			return null;
		}

		try {
			queryResult = pep.getPhysicalConfigurationService().getPassword(
					(NIStorageServerID) kons[serv].getID());
			getLog()
					.info(
							"NISAUtilities.getPassword() - finish get the pswd from the kona  - now verify the results:");
			if (!queryResult.isSuccessful()) {
				getLog()
						.warning(
								"NISAUtilities.getPassword() finish  - Failed in Essni getPassword for kona "
										+ serv);
				return null;
			}
			getLog()
					.info(
							"NISAUtilities.getPassword() - essni - success ");
			pswd = queryResult.getResourceList().get(0).toString();
			
		} catch (Throwable e) {
			getLog()
					.warning(
							"NISAUtilities.getPassword() - Failed - in Essni physical.getPassword the Exception is : \n"
									+ NISAUtilities.getExceptionStackTrace((Exception) e));
			return null;
		}

		if (null == pswd) {
			getLog()
					.warning(
							"NISAUtilities.getPassword() finish  - Failed the password is null for kona " + serv);
			return null;
		}
		getLog().info(
				"NISAUtilities.getPassword() finish - OK  for kona " + serv);
		return pswd;
	} // end getPassword()

	/**
	 * Get the IP address of both Konas, from the external IP properties file
	 * or else from ESSNI
	 * 
	 * @param essID
	 *            the element that are refered by the command
	 * @param pep
	 *            the Essni connection
	 * @return 2 IPs array 
	 */
	protected static String[] getKonasIP(NIESSID essID, NIServices pep) {
		String[] konasIPs = new String[2];
		NIPhysicalConfigurationService services;
		NIConfigQueryResult queryResult;
		int kon;
		NINetworkPort[] result;

		getLog().info("NISAUtilities.getKonasIP() - start");
		// The external properties file takes priority. ESSNI is queried only when the file is
		// missing or lacks either IP.
		if (!getKonasExternalIP(essID, konasIPs)) { 

			services = pep.getPhysicalConfigurationService();

			// get the kons ip address
			try {
				queryResult = services.getNetworkPorts(essID);
				if (!queryResult.isSuccessful()) {
					getLog()
							.warning(
									"NISAUtilities.getKonasIP() - finish - fail in ESSNI command getNetworkPorts ");
					return null;
				}

				result = (NINetworkPort[]) queryResult
						.getResourceList()
						.toArray(new NINetworkPort[] {});

				// look for only the kons IPs
				for (int i = 0; i < result.length; i++) {
					// extract the Kon from the portID
					kon = (((NIIOPortID) (result[i].getID()))
							.getInterfaceIdentifier() >> 8) & 0x1F;

					// check if we have a line for KON0
					if (kon == NISAUtilities.KONA0) {
						konasIPs[0] = result[i].getIPAddress()
								.getHostAddress();
						log.info(
								"getKonasIP() - kona 0 = "
										+ konasIPs[0]);

					}
					// check if we have a line for KON1
					if (kon == NISAUtilities.KONA1) {
						konasIPs[1] = result[i].getIPAddress()
								.getHostAddress();
						log.info(
								"getKonasIP() - kona 1 = "
										+ konasIPs[1]);
					}
				} // end for i
				for (int i = 0; i < konasIPs.length; i++) {
					// Both konas need an address. A single address is treated as failure and null
					// is returned.
					if (null == konasIPs[i]) { // can not manage with
						// only 1 ip
						log
								.warning(
										"getKonasIP() - kona " + i + " = "
												+ konasIPs[0]
												+ " exit with null");
						return null;
					}
				}

			} catch (Exception e) {
				getLog()
						.warning(
								"NISAUtilities.getKonasIP() - Failed - in Essni getIPAddress the Exception is : \n"
										+ NISAUtilities.getExceptionStackTrace(e));
				return null;
			}
		}

		getLog().info("NISAUtilities.getKonasIP() - finish - OK");
		return konasIPs;
	}

	/**
	 * Get the external ips from the properties file and return them
	 * 
	 * @param essID
	 * @param konasIPOut -
	 *            array of length 2 for konas 0+1
	 * @return true if the operation succeeded
	 */
	private static boolean getKonasExternalIP(NIESSID essID, String[] konasIPOut) {
		String homeDirVar;
		String extIPLocation;
		String IPPropFileName;
		String homeDirLocation;
		File ipFile;
		Properties ipProperties;
		String konIPKey;
		String kon0IPKey;

		getLog().info("NISAUtilities.getKonasExternalIP() - start");

		// Both slots 0 and 1 are written, so shorter arrays are rejected before anything is read.
		if (konasIPOut.length < 2) {
			log.warning("NISAUtilities.getKonasExternalIP - Fail, konasIPOut length < 2, length= " + konasIPOut.length);
			return false;
		}

		homeDirVar = getProperty("REEF_HOME_DIR_ENV_NAME");
		extIPLocation = getProperty("EXTERNAL_IP_LOCATION");
		IPPropFileName = getProperty("EXTERNAL_IP_PROPERTIES");

		try {
			homeDirLocation = getEnvVariable(homeDirVar);
		} catch (IOException e) {
			log
					.warning("NISAUtilities.getKonasExternalIP - Fail to get the environment variable, the Exception is :\n"			 + NISAUtilities.getExceptionStackTrace(e));
			return false;
		}
		if (null == homeDirLocation) {
			log.warning("NISAUtilities.getKonasExternalIP - Fail, can't find the directory name " + homeDirLocation + " in the system variables list");
			return false;
		}

		ipFile = new File(homeDirLocation + File.separator + extIPLocation + File.separator + IPPropFileName);
		ipProperties = new Properties();
		try {
			ipProperties.load(new FileInputStream(ipFile));
			// The keys are the ESS ID with "-0" and "-1" appended, for example "ID-0" for kona 0.
			// Both must be present, otherwise the caller falls back to ESSNI.
			kon0IPKey = essID.toString() + "-0";
			konIPKey = essID.toString() + "-1";
			konasIPOut[0] = ipProperties.getProperty(kon0IPKey);
			konasIPOut[1] = ipProperties.getProperty(konIPKey);

			if (konasIPOut[0] == null || konasIPOut[1] == null) {
				log.warning("NISAUtilities.getKonasExternalIP - Finish - No corresponding external ips found for essId="+ essID);
				return false;
			}
			// Values are trimmed because properties files keep trailing spaces after the value.
			konasIPOut[0] = konasIPOut[0].trim();
			konasIPOut[1] = konasIPOut[1].trim();
			log.info("NISAUtilities.getKonasExternalIP - Finish - external IPs found c0=" + konasIPOut[0] + " c1=" + konasIPOut[1]);
			return true;
		} catch (IOException e) {
			log.warning("NISAUtilities.getKonasExternalIP - No properties file found or could not be opened, exiting");
			return false;
		}

	}

	/**
	 * Fetch from the configuration the log file name pattern
	 * 
	 * @return the log file name pattern
	 */
	public static String getLogFileName() {
		// The pattern is read from this package's bundle under the logging property name, not from
		// the JVM logging configuration.
		return getProperty("java.util.logging.FileHandler.pattern");
	} // end getLogFileName()

	/**
	 * add to the LinkedList each line from the file. Used to build the zipList
	 * 
	 * @param zipList -
	 *            the list of files to zip
	 * @param listFileName -
	 *            the file name that is the base for the LinkedList
	 * @return
	 * @throws IOException
	 */
	public static int addFromFile(LinkedList zipList, String listFileName)
			throws IOException {
		BufferedReader listReader;
		String fileLine;

		log.info("NISAUtilities.addFromFile() - start - read from file : "
				+ listFileName);
		listReader = new BufferedReader(new FileReader(listFileName));
		if (null == listReader) {
			log
					.info("NISAUtilities.addFromFile() - finish - Fail to open the file "
							+ listFileName);
			return 1;
		}
		// Lines are added as read, empty lines included, and added to zipList after the existing
		// items.
		while (null != (fileLine = listReader.readLine())) {
			zipList.add(fileLine);
		}
		log
				.info("NISAUtilities.addFromFile() - finish - OK");
		return 0;
	} // end addFromFile()

	/**
	 * Build an array from the lines of fileList
	 * 
	 * @param fileList -
	 *            file that contains list of lines, each line contain a file name
	 * @return
	 */
	protected static String[] fileList2array(File fileList) {
		ArrayList lines = new ArrayList();
		String line;
		BufferedReader listReader = null;

		log.info("fileList2array() - start. fileList=" + fileList);
		try {
			listReader = new BufferedReader(new FileReader(fileList));
			if (null == listReader) {
				log.warning("fileList2array() - Fail to open the file "
						+ fileList);
				return null;
			} else {
				while (null != (line = listReader.readLine())) {
					lines.add(line);
				}
				// Lines are taken as they are, empty lines included, and the result keeps file
				// order.
				listReader.close();
			}
		} catch (Exception e) {
			log.warning("fileList2array() - Fail. The Exception is: \n"
					+ getExceptionStackTrace(e));
			return null;
		}

		return arrayList2Arry(lines);
	}

	/**
	 * Zip a directory into a zip file
	 * 
	 * @param outZipName -
	 *            the path of the created zip file
	 * @param dir -
	 *            the directory that we want to send compressed. Entry names
	 *            are relative to it
	 * @return 0 in success, -1098383332 if fail to write the zip
	 */
	public static int createZip(String outZipName, File dir) throws IOException {
		FileOutputStream out;
		ZipOutputStream zipOut;

		log.info("NISAUtilities.createZip() - start write to zip: "
				+ outZipName + ", srcDir = " + dir.getAbsolutePath());
		out = new FileOutputStream(outZipName);
		zipOut = new ZipOutputStream(new BufferedOutputStream(out));

		// Entries are named relative to dir itself, so dir's own name does not appear in the
		// archive.
		if (0 != zipDir(zipOut, dir, dir)) {
			log.warning("createZip() - fail to zip " + dir);
			zipOut.close();
			return NISAResult.REASON_FAILURE_ZIP_ALL_PEPACKAGE;
		}
		zipOut.close();
		log.info("NISAUtilities.createZip() - finish write to zip: "
				+ outZipName);

		return 0;
	}

	/**
	 * The method that zip one directory. Not checks permissions on files, just
	 * zip and return 0 in case of success. The path of the directory must be
	 * absolute path.
	 * 
	 * @param zos -
	 *            the destination stream.
	 * @param currentDir
	 * @param baseDir -
	 *            the directory from which we are compressing
	 * @return 0 in case of success, -1 if fail to compresse one of the files
	 */
	private static int zipDir(ZipOutputStream zos, File currentDir, File baseDir) {

		File files[];
		DataInputStream dataIn;
		byte[] buf = new byte[1024];
		int readed;
		String entryName;

		log.info("zipDir start - Dir= " + currentDir);
		files = currentDir.listFiles();
		// listFiles() returns null when currentDir is not a readable directory, and the loop
		// requires a directory.
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				// Subdirectories are walked with the same baseDir, so nested files keep their
				// relative folders in the zip.
				zipDir(zos, files[i], baseDir);
			} else {
				try {
					dataIn = new DataInputStream(new FileInputStream(files[i]));
					// Entry names are relative to baseDir, whose absolute path is stripped
					// together with the following separator. For example, base /a/b and file
					// /a/b/c/d.txt give entry "c/d.txt".
					entryName = files[i].getAbsolutePath().substring(
							baseDir.getAbsolutePath().length() + 1); 
					ZipEntry entry = new ZipEntry(entryName);
					zos.putNextEntry(entry);

					// read data from inFile and write to output
					while ((readed = dataIn.read(buf)) != -1)
						zos.write(buf, 0, readed);

					dataIn.close();
				} catch (Exception e) {
					log.warning("zipDir() - Fail to zip " + files[i]
							+ " the Exception is:\n"
							+ getExceptionStackTrace(e));
					return -1;
				}
				log.info("zipDir() - zipped " + files[i]);
			}
		}
		log.info("zipDir() - finish dir " + currentDir);
		return 0;
	}

	/**
	 * Method to delete the files that are contained in the list from the
	 * directory. The files are just deleted if can. If there is any exception
	 * that the file could not deleted the function not returns error.
	 * 
	 * @param destDir
	 * @param filesList -
	 *            the list of the files that should be deleted. The list contains
	 *            full paths to the files
	 * @return Always return 0
	 */
	protected static int delFiles(File destDir, List filesList)  {

		File file;

		log.info("NISAUtilities.delFiles() - start delete from dir: "
				+ destDir);
		for (Iterator i = filesList.iterator(); i.hasNext();) {
			// only the file name is used, the path in the list may differ
			// from destDir
			file = new File(destDir, (new File(i.next().toString())).getName());
			// Missing files are skipped silently. A failed delete is only logged, so the method
			// returns 0 in every case.
			if (file.exists()) {
				if (file.delete()) {
					log.info("NISAUtilities.delFiles() - Success to delete file: "
									+ file.getName());
				} else {
					log.info("NISAUtilities.delFiles() - Fail to delete file: " + file.getName());
				}
			}
		}
		log.info("NISAUtilities.delFiles() - finish OK");
		return 0;
	} // end delFiles()

	/**
	 * Read the list of files and write each non empty line, cut at its first
	 * dot and ended with <code>closestDestPEP</code>, to the PEP list
	 * 
	 * @param fullList
	 * @param pepList
	 * @param closestDestPEP
	 * @return 0 on success
	 * @throws IOException
	 */
	protected static int editFilesList(String fullList, String pepList,
			String closestDestPEP) throws IOException {

		BufferedReader listReader = null;
		String fileLine;
		String pepLine;
		int start, dot;
		boolean firstLine = true;
		BufferedWriter pepListWriter;

		log.info("NISAUtilities.editFilesList() Strat args = " + fullList + " " + pepList + " " + closestDestPEP);
		listReader = new BufferedReader(new FileReader(fullList));
		if (null == listReader) {
			log.info("NISAUtilities.editFilesList() - finish - Fail to open the file " + fullList);
			return NISAResult.REASON_FAILURE_OPEN_FILE;
		}
		pepListWriter = new BufferedWriter(new FileWriter(pepList));
		if (null == pepListWriter) {
			log.info("NISAUtilities.editFilesList() - finish - Fail to open the file " + pepList);
			return NISAResult.REASON_FAILURE_OPEN_FILE;
		}

		while (null != (fileLine = listReader.readLine())) {
			if (0 != fileLine.length()) {
				start = 0;
				dot = fileLine.indexOf('.');
				// Each line is cut at its first dot and the suffix is appended. For example,
				// "a.tar.gz" with ".pep" gives "a.pep". Empty lines are skipped.
				pepLine = fileLine.substring(start, dot) + closestDestPEP;
				// Lines are separated, not terminated, so the output file has no trailing newline.
				if (firstLine) { // new line before every line except the first
					firstLine = false;
				} else {
					pepListWriter.newLine();
				}
				pepListWriter.write(pepLine);
			}
		}
		pepListWriter.close();
		listReader.close();
		log.info("NISAUtilities.editFilesList() - finish - OK");
		return 0;
	}

	/**
	 * delete the directory together with its content.
	 * 
	 * @param dir -
	 *            the directory that should be deleted
	 * @return true if operwtion succeed
	 */
	protected static boolean delDir(File dir) {
		File[] files;

		log.info("NISAUtilities.delDir Start - for dir = " + dir.getAbsolutePath());
		// Files are deleted first so the directory is empty before its own delete. The first file
		// that cannot be deleted stops the whole operation.
		if (dir.isDirectory()) {
			log.info("NISAUtilities.delDir - the " + dir.getAbsolutePath() + " is a directory - try to delete its sons");
			files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					log.info("NISAUtilities.delDir - son num " + i + " is a directory " + files[i].getName() + " call to delDir()");
					delDir(files[i]);
				} else {
					if (!files[i].delete()) {
						log.
								warning("NISAUtilities.delDir Fail to delete the file " + files[i].getAbsolutePath());
						return false;
					} else {
						log.
								info("NISAUtilities.delDir - file - " + files[i].getName() + " deleted - Ok");
					}
				}
			}
		}

		// If dir is a plain file it is deleted directly here.
		if (!dir.delete()) {
			log.warning("NISAUtilities.delDir Fail to delete the in put dir " + dir.getAbsolutePath());
			return false;
		} else {
			log.info("NISAUtilities.delDir - Finish to delete directory - " +            dir.getAbsolutePath());
			return true;
		}

	}

	/**
	 * Send the input file by FTP to the appropirete directory in FTP server
	 * and check transferred file integrity by comparing local and received
	 * CRC values.
	 * 
	 * @param inFile
	 *            the file to send
	 * @return result of the operation, with the error code in case of failure.
	 */
	public static NISAResult ftpFile2ibm(File inFile) {
		NISAResult result;

		// A logging setup failure during class loading blocks every transfer, and its code is
		// returned unchanged.
		if (0 != initialError) {
			return new NISAResult(false, initialError);
		}

		log.info("ftpFile2ibm(srcFile=" + inFile.getAbsolutePath()
				+ ") - Start");
		result = new NISAResult();

		if (!inFile.isFile()) {
			log.warning("ftpFile2ibm() - Failed " + inFile.getName()
					+ " not a regular file - can not FTP");
			result.setCode(NISAResult.REASON_FAILURE_INVALID_FILE);
			return result;
		}
		result = ftp2ibm(inFile);
		if (!result.isSuccessful()) {
			getLog().warning(
					"ftpFile2ibm(f) - fail in ftp2ibm(..)");
			return result;
		}

		// ftp2ibm(File) reports success even when nothing was sent, so an empty copied list is
		// turned into a failure here.
		if (null == result.getCopiedFiles() || 0 == result.getCopiedFiles().length) {
			getLog().warning("ftpFile2ibm(f) - no file was copied ");
			result = new NISAResult(false,
					NISAResult.REASON_FAILURE_FTP);
			return result;
		}

		// manage the sent directory
		int rc = manageSentDir();
		if (0 != rc) {
			log.warning("ftpFile2ibm(f) - fail to manage the sentDir. RC - "
					+ rc);
		} else {
			log.info("ftpFile2ibm(f) - finish OK");
		}
		return result;
	} // end ftpFile2ibm(File)

	/**
	 * try to FTP the file by this number of tries the return result is of the
	 * last operation
	 * 
	 * @param inFile
	 * @param retries
	 * @return
	 */
	public static NISAResult ftpFile2ibm(File inFile, int retries) {
		NISAResult result;
		int tryNum;

		if (0 != initialError) {
			return new NISAResult(false, initialError);
		}

		log.info("ftpFile2ibm(srcFile=" + inFile.getAbsolutePath()
				+ " retry=" + retries + ") - start");
		tryNum = 1;
		do {
			getLog().info(
					"ftpFile2ibm() - tryNum=" + tryNum);
			result = ftpFile2ibm(inFile);
			tryNum++;
		} while (!result.isSuccessful() && retries-- > 0);
		log.info("ftpFile2ibm(srcFile=" + inFile.getName()
				+ " retry) RC=" + Integer.toHexString(result.getCode()));
		return result;
	}

	/**
	 * Send input directory or file to ibm
	 * 
	 * @param srcDir -
	 *            directory that contains the files that should be send to ibm,
	 *            or a single file.
	 * @return Result
	 */
	private static NISAResult ftp2ibm(File srcDir) {
		File ftpCmdFile;

		File successFTP = null;

		String ftpDestBaseURL;
		String ftpDestPath;

		LinkedList successTransferList;
		String copiedFilesNamesArray[];
		File fileArray[];
		NISAResult result;

		log.info("NISAUtilities.ftp2ibm - Start, the srcDir = "
				+ srcDir.getAbsolutePath());
		ftpDestBaseURL = getProperty("FTP2IBM_DEST_URL");
		ftpDestPath = NISAUtilities.getProperty("FTP2IBM_DEST_LOCATION");

		result = new NISAResult();
		successTransferList = new LinkedList();

		// create command file name
		try {
			ftpCmdFile = getTmpFile();
		} catch (Exception e) {
			log.warning("NISAUtilities.ftp2ibm - Fail - " + e.getMessage());
			result.setCode(1);
			return result;
		}
		// check if we don't try to send the files from the sent directory
		if (!new StringBuffer(getSend2IBMDir().getPath())
				.append(File.separator)
				.append(NISAUtilities.getProperty("FTP2IBM_SENT_DIR_NAME")).toString().equals(srcDir.getPath())) {
			// check validity of sentDir
			successFTP = NISAUtilities.getSentDir();
			if (null == successFTP) {
				getLog().
						warning("ftp2ibm() - fail to get the sentDir= " + successFTP);
				result.setCode(NISAResult.REASON_FTP_SENTDIR_INVALID);
				return result;
			}
			log.info("sent dir = " +
					successFTP.getAbsolutePath());

		}

		if (!srcDir.isDirectory()) { // in case we supplied single fileArray
			fileArray = new File[] { srcDir };
		} else {
			log.info("Input is a directory, not a file \n");
			// listFiles() lists only direct children. Subdirectories are skipped as non-regular
			// files by the loop below.
			fileArray = srcDir.listFiles();
		}

		for (int i = 0; i < fileArray.length; i++) {
			if (!fileArray[i].isFile()) {
				log
						.warning("NISAUtilities.ftp2ibm() - the file " + fileArray[i].getName() + " not a regular file - can not FTP");
				continue;
			}
			// move the copied file to sending directory

			File sendingFile = new File(getSendingDir(), fileArray[i].getName());
			// The file is moved into the sending directory before transfer. If the move fails, the
			// file is sent from where it is.
			if (renameFile(fileArray[i], sendingFile)) {
				fileArray[i] = sendingFile; // instead of the source
				// file use the
				// new one
			}

			if (0 == ftpFile(fileArray[i], ftpDestBaseURL, ftpDestPath,
					ftpCmdFile)) {
				log.info("NISAUtilities.ftp2ibm() - success ftp of "+ fileArray[i]);
				if (successTransferList.add(fileArray[i].getName())) {
					log.info("NISAUtilities.ftp2ibm() - add " + fileArray[i].getName()
									+ " to transferred list");

					// After a successful transfer the file moves to the sent directory. After a
					// failed one it goes back to the send directory so a later run picks it up
					// again.
					renameFile(fileArray[i], new File(getSentDir(), fileArray[i].getName()));
				} else {
					log.warning("NISAUtilities.ftp2ibm() - Fail to add to the transferred list " + fileArray[i]);
				}
			} else {
				log.warning("NISAUtilities.ftp2ibm() - Fail ftp of "+ fileArray[i]);
				renameFile(fileArray[i], new File(getSend2IBMDir(), fileArray[i].getName()));
			}
		}


		if (successTransferList.isEmpty()) {
			log
					.warning("NISAUtilities.ftp2ibm() - No files are transferred to the destination ");
		} else {
			copiedFilesNamesArray = new String[successTransferList.size()];
			successTransferList.toArray(copiedFilesNamesArray);
			result.setCopiedFiles(copiedFilesNamesArray);
		}

		// The command file is deleted whether or not any transfer succeeded. A failed delete is
		// only logged.
		if (ftpCmdFile.delete()) {
			log.info("NISAUtilities.ftp2ibm() - delete the ftpCmdFile " + ftpCmdFile.getAbsolutePath());
		} else {
			log.warning("NISAUtilities.ftp2ibm() - fail to delete the ftpCmdFile " + ftpCmdFile.getAbsolutePath());
		}

		// Success here means the batch ran to the end. Which files arrived is given only by the
		// copied-files list, which stays unset when none did.
		result.setSuccessful(true);
		log.info("NISAUtilities.ftp2ibm - Finish - OK ");
		return result;
	}

	/**
	 * Create the file object for the FTP commands, named by the current time
	 * in the REEF temp directory
	 * 
	 * @return
	 * @throws Exception
	 *             if the temp directory variable can not be read
	 */
	public static File getTmpFile() throws Exception {
		String homeDir;

		try {
			homeDir = getEnvVariable(getProperty("REEF_TEMP_DIR_ENV_NAME"));
		} catch (IOException e) {
			throw new Exception("exception: \n"
					+ NISAUtilities.getExceptionStackTrace(e));
		}
		if (null == homeDir) {
			throw new Exception("can't find the environment variable "
					+ getProperty("REEF_TEMP_DIR_ENV_NAME"));
		}
		// The name comes from the current millisecond, so the caller should create and remove this
		// file before another one is requested.
		String ftpCmdCurrentName = Long.toString(Calendar.getInstance()
				.getTimeInMillis());
		// Name of the file according the current time
		File ftpCmdFile = new File(homeDir + File.separator + ftpCmdCurrentName);
		return ftpCmdFile;
	}

	/**
	 * Check the connection to the FTP server and send the files from the
	 * send2IBM directory
	 * 
	 * @return result of the operation
	 */

	public static NISAResult ftp2ibm() {
		if (0 != initialError) {
			return new NISAResult(false, initialError);
		}
		NISAResult result = new NISAResult();
		String ftpDestBaseURL = getProperty("FTP2IBM_DEST_URL");
		File ftpCmdFile;
		File send2IBMDir;
		String homeDir = null;
		try {
			homeDir = getEnvVariable(getProperty("REEF_TEMP_DIR_ENV_NAME"));
		} catch (IOException e) {
			log.warning("getEnvVariable - Fail - exception : \n"
					+ getExceptionStackTrace(e));
			result.setCode(1);
			return result;
		}
		if (null == homeDir) {
			log.warning("ftp2ibm - Fail - cann't find the environment variable "
							+ getProperty("REEF_TEMP_DIR_ENV_NAME"));
			result.setCode(NISAResult.REASON_FAILURE_VARIABLE_NOT_FOUND);
			return result;
		}
		// The command file name is the current time in milliseconds, for example 12345 gives
		// <temp>/12345. Two calls in the same millisecond get the same name.
		String ftpCmdCurrentName = Long.toString(Calendar.getInstance()
				.getTimeInMillis());
		// Name of the file according the current time
		ftpCmdFile = new File(homeDir + File.separator + ftpCmdCurrentName);
		log.info("ftp2ibm() - Start: ftp from send2IBM dir ");

		send2IBMDir = NISAUtilities.getSend2IBMDir();
		if (null == send2IBMDir) {
			log.warning("ftp2ibm() - Fail to get the send2IBMDir");
			result.setCode(NISAResult.REASON_SEND2IBM_DIR_INVALID);
			return result;
		}

		// The connection is checked once before the batch. If it fails, no file is moved and the
		// command file is removed.
		if (0 != ftpFile(null, ftpDestBaseURL, null, ftpCmdFile)) {
			log.warning("ftp2ibm() - Fail chkConnect to ftp server \n");
			if (ftpCmdFile.delete()) {
				log.info(
						"ftp2ibm() - delete the ftpCmdFile " + ftpCmdFile.getAbsolutePath());
			} else {
				log.warning(
						"ftp2ibm() - fail to delete the ftpCmdFile " + ftpCmdFile.getAbsolutePath());
			}
			result.setCode(NISAResult.REASON_FAILURE_FTP_CONNECTION_REFUSE);
			return result;
		}

		log.info("ftp2ibm() - Success chkConnect to ftp server \n");
		if (ftpCmdFile.delete()) {
			log.info("ftp2ibm() - delete the ftpCmdFile " + ftpCmdFile.getAbsolutePath());
		} else {
			log.warning("ftp2ibm() - fail to delete the ftpCmdFile " + ftpCmdFile.getAbsolutePath());
		}

		result = ftp2ibm(send2IBMDir);
		if (!result.isSuccessful()) {
			getLog().warning("ftp2ibm() - fail");
			return result;
		}
		// manage the sent directory
		int rc = manageSentDir();
		if (0 != rc) {
			log.warning("ftp2ibm() - fail to manage the sentDir. RC - " + rc);
		} else {
			log.info("ftp2ibm() - finish OK");
		}
		return result;
	} // end ftp2ibm()

	/**
	 * 
	 * Create the Ftp command file and execute if to FTP single file or just
	 * check the FTP connection
	 * 
	 * 
	 * @param file
	 *            the file to send. if null presents that the we just
	 *            need check connection to the ftp site
	 * @param ftpDestBaseURL
	 *            the main part of the destination URL
	 * @param ftpDestPath
	 *            the destination directory on the server, or null
	 * @param ftpCmdFile
	 *            the file that contains the FTP commands
	 * @return 0 on success, -1098383331 if fail to FTP the file,
	 *         -1098383339 if the FTP command could not be executed,
	 *         -1098383350 if the OS is unknown
	 */
	private static int ftpFile(File file, String ftpDestBaseURL,
			String ftpDestPath, File ftpCmdFile) {

		String ftpWinScript;
		String ftpLinuxScript;

		PrintWriter writer = null; // writer to the temporary file
		String cmdParms;
		File outFile;
		int rc;
		String localFileName;
		String localFilePath;
		int cheks;
		FileReader reader = null;
		BufferedReader bReader = null;
		String result;
		String[] xCrc;
		boolean commandMet;
		ftpWinScript = getProperty("FTP2IBM_WINDOWS_SCRIPT");
		ftpLinuxScript = getProperty("FTP2IBM_LINUX_SCRIPT");

		if (!winOs() && !linuxOs()) {
			getLog().warning("NISAUtilities.ftpFile() - Fail - no OS found ");
			return NISAResult.REASON_FAILURE_UNKNOWN_OS;
		}

		try {
			// create the file and write the FTP commands to it
			writer = new PrintWriter(new BufferedWriter(new FileWriter(ftpCmdFile)));
			writer.println("open " + ftpDestBaseURL);
			// On Windows no user line is written. On Linux an anonymous login is written before
			// any cd or transfer.
			if (winOs()) {
				// no login for windows
			} else {
				writer.println("user anonymous anonymous");
			}

			if (null != ftpDestPath) {
				writer.println("cd \"" + ftpDestPath + "\"");
			}

			// Binary mode is written before mput so the remote copy stays byte-for-byte equal to
			// the local file. The CRC comparison below depends on that.
			writer.println("binary"); // prevent line termination translation
			if (null != file) { // Not only check login but also transfer
						// the files

				writer.println("mput \"" + file.getAbsolutePath() + "\"");
				writer.println("quote xcrc " + file.getName());

			}
			writer.println("bye");
		} catch (Exception e) {
			getLog().warning(
					"ftpFile() - Failed, create ftp cmd file, Exception\n"
							+ NISAUtilities.getExceptionStackTrace(e));
			return NISAResult.REASON_FAILURE_FTP;
		} finally {
			if (null != writer) {
				writer.close();
			}
		}

		if (null == file) {
			// A null file means only the connection is checked. The fixed name keeps the output
			// file name defined, and the empty path is never opened.
			file = new File("chkConnect");
			localFileName = file.getName();
			localFilePath = "";
		} else {
			localFileName = file.getName();
			localFilePath = file.getAbsolutePath();
		}

		getLog().info(
				"ftpFile() - finish create the ftp commands file "
						+ ftpCmdFile.getAbsolutePath());

		// The output file name is the command file path with the local file name appended. For
		// example, /tmp/12345 with chkConnect gives /tmp/12345chkConnect. Each file sent therefore
		// gets its own output file next to the command file.
		outFile = new File(ftpCmdFile.getAbsoluteFile() + localFileName);
		rc = -1; // default value as if command failed

		try {
			if (linuxOs()) {
				// On Linux only the file name is passed to the configured script. The command file
				// written above is passed only on Windows, through -s.
				rc = ourExec(ftpLinuxScript, localFileName, null, outFile
						.getAbsolutePath());
			} else if (winOs()) {
				cmdParms = "-A -i -v -s:\"" + ftpCmdFile.getAbsolutePath()
						+ "\"";
				rc = ourExec(ftpWinScript, cmdParms, null, outFile
						.getAbsolutePath());
			} else {
				getLog().warning(
						"NISAUtilities.ftpFile() - Fail - no OS found ");
				return NISAResult.REASON_FAILURE_UNKNOWN_OS;
			}
		} catch (Exception e) {
			getLog().warning(
					"ftpFile() - Fail to execute FTP cmd. Exception:\n"
							+ NISAUtilities.getExceptionStackTrace(e));
			return NISAResult.REASON_FAILURE_FILE_NOT_FOUND;
		}

		if (0 != rc) {
			getLog().warning(
					"ftpFile() - Fail to execute FTP cmd, file="
							+ localFileName);
			return NISAResult.REASON_FAILURE_FTP;
		}

		// Open the output file of the FTP command and analyze it
		xCrc = null;
		cheks = 0;
		bReader = null;
		commandMet = false;
		try {
			reader = new FileReader(outFile);
			bReader = new BufferedReader(reader);
			// Lines checked in the file:
			// 1. Open command
			// 2. login ok
			// 3. bye
			// and, after the xcrc command, the 250 reply with the CRC that
			// must match the local CRC
			while (null != (result = bReader.readLine())) {
				// matches() treats the file name as a regular expression and needs the whole line
				// to match. A dot in the name therefore matches any character. The CRC reply is
				// only checked after this command line has been seen.
				if (result.matches("quote xcrc " + localFileName)) {
					commandMet = true;
				}
				// Any "250 " line after the xcrc command triggers a CRC comparison, and every one
				// of them must agree with the local CRC.
				if (result.startsWith("250 ") && commandMet) {
					xCrc = result.split(" ");
					// The reply is split on single spaces and the second token is read as hex.
					// Long holds the full unsigned 32-bit range, so it compares directly with
					// CRC32.getValue(). For example, "250 1A2B" gives 6699.
					long fromServer = Long.parseLong(xCrc[1],
							16);
					log.info(
							"dest xcrc = "+ xCrc[1]	+ " = " + fromServer);
					byte[] buffer = new byte[1024];
					int len;
					CRC32 crc = new CRC32();
					// localFilePath is empty only for the connection check, and that run writes no
					// xcrc command, so this branch is not reached then.
					FileInputStream is = new FileInputStream(localFilePath);
					while ((len = is.read(buffer)) > -1) {
						crc.update(buffer, 0, len);
					}
					is.close();
					log.info(
							"local CRC = " + crc.getValue());
					if (crc.getValue() != fromServer) {
						log.warning("xcrc check failed ");
						getLog().
								warning("ftpFile() - Failed to ftp " + localFileName);
						return NISAResult.REASON_FAILURE_FTP;
					}
				}
				if (result.equals("open " + ftpDestBaseURL)
						|| result.matches(".*login ok.*") || result.equals("bye")) {
					cheks++;
				}
			}

			// The output must contain exactly three marker lines: the open line, a line containing
			// "login ok", and "bye". A missing or repeated marker counts as failure even when the
			// script exited with 0.
			if (cheks != 3) {
				log.warning("ftpFile() - FTP fail, incorrect output file format");
				getLog().
						warning("ftpFile() - Failed to ftp " + localFileName);
				return NISAResult.REASON_FAILURE_FTP;
			}

		} catch (Exception e) {
			log.warning(
					"ftpFile() - Failed to ftp " + localFileName + " Exceprtion:\n"	+ NISAUtilities.getExceptionStackTrace(e));
			return NISAResult.REASON_FAILURE_FTP;
		} finally {
			try {
				if (null != bReader){
					bReader.close();
				}
			} catch (IOException e) {
				log.warning("ftpFile() - failed to close file. Exception:\n " + NISAUtilities.getExceptionStackTrace(e));
			}
		}
		getLog().info(
				"ftpFile() - Success to execute the FTP command for file "
						+ localFileName);

		// Delete the output file used to transfer ftp results

		if (outFile.delete()) {
			getLog().
					info("ftpFile() - success to delete " + outFile.getName());
		} else {
			getLog().warning(
					"NISAUtilities.ftpFile() - fail to delete "
							+ outFile.getName());
		}

		return 0;
	}

	/**
	 * Run the connect script with the given parameters; a null parameter is
	 * left out of the command line
	 * 
	 * @return result of the operation
	 */
	public static NISAResult connect2ibm(String type,
			String model, String serialNum, InetAddress ip1, InetAddress ip2) {
		String cmd;
		String cmdArgs;
		String typeParm,
		modelParm,
		serialParm,
		ip1Parm,
		ip2Parm;
		String cmdScript;
		NISAResult result;

		if (0 != initialError) {
			return new NISAResult(false, initialError);
		}

		log.info(
				"connect2ibm Start - type = " + type + " model = " + model + " serial = "
						+ serialNum + " IP1 = " + ip1 + " IP2 = " + ip2);

		result = new NISAResult();
		cmdScript = getProperty("CONNECT2IBM_WIN_SCRIPT");

		// Each present value adds its own flag. A null value leaves both the flag and the value
		// out of the command line.
		typeParm = (null == type) ? "" : " -t " + type;
		modelParm = (null == model) ? "" : " -m " + model;
		serialParm = (null == serialNum) ? "" : " -s "
				+ serialNum.replaceAll("-", "");
		ip1Parm = (null == ip1) ? ""
				: " -IP1 " + ip1.getHostAddress();
		ip2Parm = (null == ip2) ? ""
				: " -IP2 " + ip2.getHostAddress();
		cmdArgs = typeParm + modelParm + serialParm + ip1Parm + ip2Parm;

		int rc = 0; // in case of no OS
		try {
			// On Linux rc is set to 1, so the call always fails there. On an OS that is neither
			// Linux nor Windows, rc stays 0 and the call reports success without running anything.
			if (linuxOs()) {
				rc = 1;
			} else if (winOs()) {
				cmd = cmdScript;
				rc = ourExec(cmd, cmdArgs, null, null);
			}
		} catch (FileNotFoundException e) {
			log
					.warning(
							"NISAUtilities.connect2ibm Fail - interupted - script file not founded" + NISAUtilities.getExceptionStackTrace(e));
			result.setCode(NISAResult.REASON_FAILURE_FILE_NOT_FOUND);
			return result;
		}
		if (0 != rc) {
			log
					.warning(
							"NISAUtilities.connect2ibm Fail - running the script the exit value = " + rc);
			result.setCode(rc);
			return result;
		}

		result.setSuccessful(true);
		log
				.info("NISAUtilities.connect2ibm - Finish - OK");
		return result;
	} // connect2ibm()

	/**
	 * Get the <code>File</code> object from the directory that defined as the
	 * destination directory for the files that should be sent by FTP to the IBM
	 * fileArray.
	 * 
	 * @return the directory, null if it is not a valid directory
	 */
	public static File getSend2IBMDir() {
		log.info("NISAUtilities.getSend2IBMDir Started");

		String sent2IBMDirName = getProperty("SEND_2_IBM_DIR_NAME");
		String homeDirVarName = getProperty("REEF_HOME_DIR_ENV_NAME");
		String homeDirName = null;

		try {
			homeDirName = getEnvVariable(homeDirVarName);
		} catch (IOException e) {
			log.warning("NISAUtilities.getSend2IBMDir - Fail to get the environment variable, the Exception is :\n"
							+ NISAUtilities.getExceptionStackTrace(e));
			return null;
		}
		if (null == homeDirName) {
			log.warning("NISAUtilities.getSend2IBMDir - Fail, can't find the directory name "	+ homeDirName + " in the system variables list");
			return null;
		}

		String dirLocationAndName = homeDirName + File.separator	+ sent2IBMDirName;
		File sent2IBMDir = new File(dirLocationAndName);
		// The directory must already exist. Unlike the subdirectory getters, this method never
		// creates it.
		if (null == sent2IBMDir || !sent2IBMDir.isDirectory()) {
			log.warning(
					"NISAUtilities.getSend2IBMDir - Fail, the destination directory "
							+ dirLocationAndName + " is invalid");
			return null;
		}

		log.info("Send2IBMDIR is: "	+ sent2IBMDir.getAbsolutePath());
		log.info("NISAUtilities.getSend2IBMDir Finish - OK");
		return sent2IBMDir;
	}

	public static File getSendingDir() {
		log.info("NISAUtilities.getSendingDir Started");

		File sendingDir;
		String sendingDirName;
		sendingDirName = NISAUtilities.getProperty("SENDING_DIR_NAME");
		File SendToIBMHome = NISAUtilities.getSend2IBMDir();
		// If the send directory cannot be found, the parent is null and the name is resolved
		// relative to the current working directory.
		sendingDir = new File(SendToIBMHome, sendingDirName);
		if (null == sendingDir || !sendingDir.isDirectory()) {
			log.info("creating sent dir " + sendingDir.getAbsolutePath());
			if (!sendingDir.mkdir()) {
				log.warning("Fail to create dir " + sendingDir.getAbsolutePath());
				return null;
			}
		}

		log.info("sendingDir path: " + sendingDir.getAbsolutePath()
						+ "\n NISAUtilities.getSendingDir Finish - OK");
		return sendingDir; // return null if failed to create the directory
	}

	/**
	 * Create if not exist the directory COPYING_FROM_0_DIR_NAME in send2IBMDir
	 * 
	 * @return - handle to <code>COPYING_FROM_0_DIR_NAME</code>
	 */
	public static File getCopyFrom0Dir() {
		log.info("NISAUtilities.getCopyFrom0Dir Started");

		File copyingFrom0Dir;
		String copyingFrom0DirName;
		copyingFrom0DirName = NISAUtilities.getProperty("COPYING_FROM_0_DIR_NAME");
		File SendToIBMHome = NISAUtilities.getSend2IBMDir();
		// The same null-parent rule applies: without the send directory, the name is resolved
		// against the working directory.
		copyingFrom0Dir = new File(SendToIBMHome, copyingFrom0DirName);
		if (null == copyingFrom0Dir || !copyingFrom0Dir.isDirectory()) {
			log.info("creating copyingFrom0 dir " + copyingFrom0Dir.getAbsolutePath());
			if (!copyingFrom0Dir.mkdir()) {
				log.warning("Fail to create dir " + copyingFrom0Dir.getAbsolutePath());
				return null;
			}
		}

		log.info(".getCopyFrom0Dir sendingDir path: " + copyingFrom0Dir.getAbsolutePath());
		log.info("NISAUtilities.getCopyFrom0Dir Finish - OK");
		return copyingFrom0Dir; // return null if failed to create the directory
	}

	/**
	 * Create if not exist the directory COPYING_FROM_1_DIR_NAME in send2IBMDir
	 * 
	 * @return - handle to <code>COPYING_FROM_1_DIR_NAME</code>
	 */
	public static File getCopyFrom1Dir() {
		log.info("NISAUtilities.getCopyFrom1Dir Started");

		File copyingFrom1Dir;
		String copyingFrom1DirName;
		copyingFrom1DirName = NISAUtilities.getProperty("COPYING_FROM_1_DIR_NAME");
		File SendToIBMHome = NISAUtilities.getSend2IBMDir();
		// As with the copy-from-0 directory, a missing send directory gives a path relative to the
		// working directory.
		copyingFrom1Dir = new File(SendToIBMHome, copyingFrom1DirName);
		if (null == copyingFrom1Dir || !copyingFrom1Dir.isDirectory()) {
			log.info("creating copyingFrom1 dir " + copyingFrom1Dir.getAbsolutePath());
			if (!copyingFrom1Dir.mkdir()) {
				log.warning("Fail to create dir " + copyingFrom1Dir.getAbsolutePath());
				return null;
			}
		}

		log.info(".getCopyFrom1Dir sendingDir path: " + copyingFrom1Dir.getAbsolutePath());
		log.info("NISAUtilities.getCopyFrom0Dir Finish - OK");
		return copyingFrom1Dir; // return null if failed to create the directory
	}

	/**
	 * Copies src to dest file.
	 * 
	 * 
	 * @param src
	 *            the <code>File</code> to read from
	 * @param dest
	 *            the <code>File</code> to write to
	 * @return 0 upon success. Error code if there is a failure.
	 */
	protected static int copyFile(File src, File dest) {

		log.info("copyFile() - Start - src=" + src + " dest=" + dest.getAbsolutePath());
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(new FileInputStream(src));
			out = new BufferedOutputStream(
					new FileOutputStream(dest));
		} catch (FileNotFoundException e) {
			log.warning("copyFile() - Fail open the buffers. the Exeption:\n"
							+ getExceptionStackTrace(e));
			return NISAResult.REASON_FAILURE_OPEN_FILE;
		}

		byte[] buf = new byte[1024];
		int readed;
		try {
			while ((readed = in.read(buf)) != -1) {
				out.write(buf, 0, readed);
			}
		} catch (IOException e1) {
			log.warning("copyFile() - Fail. the Exeption:\n"
					+ getExceptionStackTrace(e1));
			return NISAResult.REASON_FAILURE_COPY_FILES;
		} finally {
			try {
				if (null != in) {
					in.close();
				}
				if (null != out) {
					out.close();
				}
			} catch (IOException e) {
				log.warning("copyFile() - fail to close the file. the Exception is:\n "
								+ getExceptionStackTrace(e));
				// A close failure overrides any earlier success or failure code.
				return NISAResult.REASON_FAILURE_CLOSE_FILE;
			}
		}
		return 0;
	}

	/**
	 * This function checks if it is possible to continue: ESSNI connection
	 * to the desired system, the konas IP addresses, write permission on
	 * the smDir and the availability of the copy command
	 * 
	 * @param pep
	 * @param essID
	 * @param smDir
	 * @return result with the konas IPs on success
	 */
	protected static NISAResult preCond(NIServices pep,
			NIESSID essID, File smDir) {
		NISAResult result;
		String ipAddresses[];

		if (0 != initialError) {
			return new NISAResult(false, initialError);
		}

		// Checks run in order: parameters, ESSNI connection, kona IPs, write access, copy command.
		// The first failure returns its own code.
		log.info("preCond() - Start. initiallError = 0");
		if (null == pep || null == essID || null == smDir) {
			log.warning("preCond() - Fail. invalid parameters. essniServis = "
					+ pep + " essID = " + essID + " smDir = " + smDir);
			return new NISAResult(false,
					NIResult.REASON_INVALID_PARAMETERS);
		}
		// check connection to the box

		if (!pep.checkConnection()) {
			log.warning("preCond() - Fail. no Essni connection");
			return new NISAResult(false,
					NISAResult.REASON_FAILURE_CONNECT_ESS);
		}

		// get the kons IP address
		ipAddresses = getKonasIP(essID, pep);
		if (null == ipAddresses) {
			log.warning("preCond() - Fail. Essni get reef ips");
			return new NISAResult(false,
					NISAResult.REASON_FAILURE_ESSNI_GET_NET_PORTS);
		}

		result = new NISAResult(true, 0);
		result.setCopiedFiles(ipAddresses);
		
		// check write permissions to smDir
		File smTmpDir = new File(smDir, Long.toString(Calendar.getInstance()
				.getTimeInMillis()));

		if (!smTmpDir.mkdir()) {
			log.warning("preCond() -  Fail, smDir no write permissions");
			return new NISAResult(false,
					NISAResult.REASON_SEND2IBM_DIR_INVALID);
		}
		smTmpDir.delete();
		
		String cmd;
		if (winOs()) {
			cmd = getProperty("COPY_TO_REEF_WIN_CMD");
		} else if (linuxOs()) {
			// On Linux only the presence of the command is tested through which. On Windows the
			// command itself is run with no arguments.
			cmd = "which " + getProperty("COPY_TO_REEF_LNX_CMD");
		} else {
			log.warning("preCond() - Fail. unknown OS");
			return new NISAResult(false,
					NISAResult.REASON_FAILURE_UNKNOWN_OS);
		}
		try {
			// Only the exception code counts as failure here. The copy command's own exit value,
			// including "not found" from which, is not checked.
			if (NISAResult.REASON_FAILURE_SYS_EXEC == ourExec(cmd,	"", null, null)) {
				log.warning("preCond() - Fail. pscp/scp ");
				return new NISAResult(false,
						NISAResult.REASON_FAILURE_SYS_EXEC);
			}

		} catch (FileNotFoundException e) {
			log.warning("preCond() - Fail. Exception:"	+ getExceptionStackTrace(e));
			return new NISAResult(false, 2);
		}

		// The result built above is replaced here, and the IPs are returned through setArray,
		// index 0 for kona 0 and index 1 for kona 1.
		result = new NISAResult(true,	0);
		result.setArray(ipAddresses);
		log
				.info("preCond() - Finish OK");
		return result;
	} // end preCond()

	/**
	 * This method reads the source files and combines them in destFile.
	 * 
	 * @param destFile -
	 *            Combined file file
	 * @param sourceFiles -
	 *            array of input files.
	 * @throws IOException -
	 *            in case of IO error
	 */
	protected static void concatFiles(File destFile, File[] sourceFiles)
			throws IOException {
		log.info("concatFiles() - Start. destFile = "
				+ destFile);
		BufferedInputStream in = null;
		BufferedOutputStream out = null;

		byte[] buff = new byte[1024];
		int readed;
		try {
			out = new BufferedOutputStream(new FileOutputStream(destFile));
			// Non-regular files are skipped, and the remaining files are appended in array order
			// with no separator between them.
			for (int i = 0; i < sourceFiles.length; i++) {
				if (!sourceFiles[i].isFile()) {
					log
							.warning("concatFiles() - " + sourceFiles[i] + " not regular file");
					continue;
				}

				in = new BufferedInputStream(
						new FileInputStream(sourceFiles[i]));
				while ((readed = in.read(buff)) != -1) {
					out.write(buff, 0, readed);
				}

				in.close();
				log
						.info("concatFiles() - " + sourceFiles[i] + " coppied");
			}
		} catch (IOException e1) {
			log.warning("concatFiles() - fail. \n the Exception is: " + getExceptionStackTrace(e1));
			throw e1;

		} finally {
			if (null != out) {
				out.close();
			}
			if (null != in) {
				in.close();
			}
		}
	}

	/**
	 * Keep in the sent directory only the newest files of each package type
	 * (PEP, statesave, SMC), up to the configured amount of each
	 * 
	 * @return 0 if operation succeed
	 */
	protected static int manageSentDir() {
		FilenameFilter filterPEP, filterSS, filterSMC;
		Comparator byLastModified;
		int maxNumOfPEP;
		int maxNumOfSS;
		int maxNumOfSMC;

		File sentDir;
		File[] sentDirPEP;
		File[] sentDirSS;
		File[] sentDirSMC;

		log.
				info("manageSentDir() - Start");
		maxNumOfPEP = getIntProperty("MAX_KEEP_PEP_FILES");
		maxNumOfSS = getIntProperty("MAX_KEEP_SS_FILES");
		maxNumOfSMC = getIntProperty("MAX_KEEP_SMC_FILES");

		filterPEP = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// the suffix for the PEP
				String peSuffix = NISAUtilities
						.getProperty("PE_PACKAGE_FILTER");
				// The pattern is a regular expression, so the "." before the suffix matches any
				// one character, not only a dot. The whole name must end with the configured
				// suffix.
				return (name.matches(".*." + peSuffix));
			}
		};

		filterSS = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// the filters for the state save packages
				String ssSuffix1 = NISAUtilities
						.getProperty("STATESAVE_FILES_FILTER");
				String ssSuffix2 = NISAUtilities
						.getProperty("AH_SS_FILES_FILTER");
				String ssSuffix3 = NISAUtilities
						.getProperty("CPSS_SS_FILES_FILTER");
				// A file counts as a state save if any one of the three configured filters appears
				// anywhere in its name. One file can also match the PEP or SMC filters and be
				// pruned by more than one loop.
				return ((name.matches(".*" + ssSuffix1 + ".*"))
						|| (name.matches(".*" + ssSuffix2 + ".*")) || (name
						.matches(".*" + ssSuffix3 + ".*")));
			}
		};

		filterSMC = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// the suffix for the SMC package
				String smcSuffix = NISAUtilities
						.getProperty("SMC_PACKAGE_SUFFIX");
				return (name.matches(".*." + smcSuffix));
			}
		};

		// Newest first: a larger lastModified sorts earlier, so index 0 is the most recent file
		// and the keep/delete split in the loops below depends on this order.
		byLastModified = new Comparator() {
			// newest files first
			public int compare(Object file1, Object file2) {
				if (((File) file1).lastModified() > ((File) file2)
						.lastModified()) {
					return -1;
				} else if (((File) file1).lastModified() < ((File) file2)
						.lastModified()) {
					return 1;
				} else
					return 0;
			}
		};

		sentDir = getSentDir();
		if (sentDir == null) {
			log.warning("manageSentDir() - Fail: " + sentDir
					+ " invalid dir");
			return NISAResult.REASON_FTP_SENTDIR_INVALID;
		}
		log.info(
				"manageSentDir() - got sentDir = "
						+ sentDir.getAbsolutePath());
		// count files
		sentDirPEP = sentDir.listFiles(filterPEP);
		sentDirSS = sentDir.listFiles(filterSS);
		sentDirSMC = sentDir.listFiles(filterSMC);

		log.
				info(
						"manageSentDir() - before manage sentDir: \nPEP=" + sentDirPEP.length + " SS=" + sentDirSS.length + " SMC=" + sentDirSMC.length);

		Arrays.sort(sentDirPEP, byLastModified);
		// The arrays are sorted newest first, so the loop starts at index min(max, length) and
		// deletes only the older files past the limit. For example, with a limit of 3 and 5 files,
		// indices 3 and 4 are deleted. With a limit of 0, every matching file is deleted, and with
		// fewer files than the limit nothing is deleted.
		for (int i = (maxNumOfPEP < sentDirPEP.length) ? maxNumOfPEP
				: sentDirPEP.length; i < sentDirPEP.length; i++) {
			if (sentDirPEP[i].delete()) {
				log
						.info(
								"manageSentDir() - delete " + sentDirPEP[i]);
			} else {
				log
						.warning(
								"manageSentDir() - fail to delete "
										+ sentDirPEP[i]);
			}
		}

		Arrays.sort(sentDirSS, byLastModified);
		for (int i = (maxNumOfSS < sentDirSS.length) ? maxNumOfSS
				: sentDirSS.length; i < sentDirSS.length; i++) {
			if (sentDirSS[i].delete()) {
				log
						.info(
								"manageSentDir() - delete " + sentDirSS[i]);
			} else {
				log
						.warning(
								"manageSentDir() - fail to delete " + sentDirSS[i]);
			}
		}

		Arrays.sort(sentDirSMC, byLastModified);
		for (int i = (maxNumOfSMC < sentDirSMC.length) ? maxNumOfSMC
				: sentDirSMC.length; i < sentDirSMC.length; i++) {
			if (sentDirSMC[i].delete()) {
				log
						.info(
								"manageSentDir() - delete " + sentDirSMC[i]);
			} else {
				log
						.warning(
								"manageSentDir() - fail to delete "
										+ sentDirSMC[i]);
			}
		}

		log.
				info(
						"manageSentDir() - Finish OK .sentDir containes:\nPEP " + sentDir.listFiles(filterPEP).length + "\nSS " + sentDir.listFiles(filterSS).length + "\nSMC " + sentDir.listFiles(filterSMC).length);
		return 0;
	}

	/**
	 * Method that transfer an <code>ArrayList</code> to array of
	 * <code>String</code>
	 * 
	 * @param aList
	 *            -
	 *            <code>ArrayList<String></code>
	 * @return -
	 *         <code>String[]</code>
	 */
	protected static String[] arrayList2Arry(ArrayList aList) {
		String[] strArray;
		int i = 0;
		
		if (null == aList) {
			log.warning("arrayList2Arry() - Fail arrayList = null");
			return null;
		}
		
		// Every element must be a String, otherwise the cast below throws ClassCastException.
		int maxNum = aList.size();
		log.info("arrayList2Arry() - start size=" + maxNum);
		strArray = new String[maxNum];		
		for (Iterator itr = aList.iterator(); itr.hasNext();) {
			strArray[i++] = (String) itr.next();
		}
		log.info("arrayList2Arry() - Finish OK");
		return strArray;
	}

	/**
	 * Zip list of files into one zip file
	 * 
	 * @param destDir
	 *            - directory that will contain the created zipFile
	 * @param zipName
	 *            - name of the zip file
	 * @param files
	 *            - array of <code>File</code> that will be zipped
	 * @return -
	 *         <code>File</code> that is created on "destDir" directory. Null in
	 *         case of failure
	 */
	protected static File zipFiles(File destDir, String zipName, File[] files) {
		File zipFile;
		FileOutputStream out = null;
		byte[] buff = new byte[1024]; // defines the size of the read buffer
		ZipOutputStream zipOut;
		int readed;
		DataInputStream dataIn = null;
		ZipEntry entry;
		log
				.info("zipFiles() - Start. destDir-" + destDir + " zipName-" + zipName);
		zipFile = new File(destDir, zipName);
		try {
			out = new FileOutputStream(zipFile);
		} catch (FileNotFoundException e) {
			log
					.warning("zipDir() - Fail to open FileOutputStream " + zipFile + "the Exception is:\n" + NISAUtilities.getExceptionStackTrace(e));
			return null;
		}

		zipOut = new ZipOutputStream(new BufferedOutputStream(out));

		for (int i = 0; i < files.length; i++) {
			// Null slots are skipped, and a file that fails to read is also skipped. The zip is
			// still returned with the remaining entries.
			if (null == files[i]) {
				log.warning("zipFiles() - null file2zip " + files[i]);
				continue;
			}

			try {
				dataIn = new DataInputStream(new FileInputStream(files[i]));
				// Only the file name is used as the entry name, so two files with the same name
				// from different directories end up as duplicate entries.
				entry = new ZipEntry(files[i].getName());
				zipOut.putNextEntry(entry);
				// read data from inFile and write to output

				while ((readed = dataIn.read(buff)) != -1)
					zipOut.write(buff, 0, readed);

			} catch (Exception e) {
				log.warning("zipDir() - Fail to zip " + files[i] + " the Exception is:\n" + NISAUtilities.getExceptionStackTrace(e));
				continue;
			} finally {
				try {
					if (null != dataIn)
						dataIn.close();
				} catch (IOException e) {
					log.warning("zipDir() - Fail to close file-"
							+ files[i]
							+ " the Exception is:\n"
							+ NISAUtilities.getExceptionStackTrace(e));
					continue;
				}
			}
			log.info("zipDir() - zipped " + files[i]);
		}
		try {
			if (null != zipOut)
				zipOut.close();
		} catch (IOException e) {
			log
					.warning("zipDir() - Fail to close zipFile-" + zipFile
							+ " the Exception is:\n"
							+ NISAUtilities.getExceptionStackTrace(e));
			return null;
		}
		log
				.info("zipDir() - Finish. the zipfile-" + zipFile.getName());
		return zipFile; // return full path for the created zip file
	} // end zipFiles()

	protected static int getInitialError() {
		return initialError;
	}

	protected static void setInitialError(int initialError) {
		NISAUtilities.initialError = initialError;
	}

	/**
	 * Execute the copy command to copy a file from a specific IP
	 * 
	 * @param ip -
	 *            IP of the remote machine
	 * @param un -
	 *            user name in the remote machine
	 * @param password -
	 *            password of the user
	 * @param destFileName -
	 *            local destination file
	 * @param srcFileName -
	 *            remote source file
	 * @return 0 if we got a rc 0 from the script, -1098383344 if the script
	 *         failed, -1098383350 if the system is not linux or windows,
	 *         -1098383330 if one of the parameters is null
	 */
	protected static int scpFile(String ip, String un,
			String password, String destFileName, String srcFileName) {
		String[] cmdParms;
		String cmdScript;
		int rc;
		String remoteSource;

		getLog().info(
				"scpFile() - start ip=" + ip + " un=" + un	+ " destFile=" + destFileName + " sourceFile=" + srcFileName);
		if (null == ip || null == un || null == password || null == destFileName
				|| null == srcFileName) {
			getLog().warning(
					"scpFile() - failed, at least one paramete null");
			return NISAResult.REASON_FAILURE_VARIABLE_NOT_FOUND;
		}

		rc = 0;
		remoteSource = un + "@" + ip + ":" + srcFileName;
		if (winOs()) {
			cmdScript = getProperty("COPY_TO_REEF_WIN_CMD");
			// On Windows the password follows -pw. On Linux it is the first bare argument to the
			// configured command. In both cases the remote source comes before the local
			// destination.
			cmdParms = new String[] { "-pw", password, remoteSource, destFileName };
		} else

		if (linuxOs()) {
			cmdScript = getProperty("COPY_TO_REEF_LNX_CMD");
			cmdParms = new String[] { password, remoteSource, destFileName };
		} else {
			getLog().warning("scpFile() - failes unknown OS");
			return NISAResult.REASON_FAILURE_UNKNOWN_OS;
		}

		String response = NISAUtilities.getProperty("SCP_RESPONSE");
		try {
			// the password is kept out of the log
			getLog().info("scpFile() - parms=" + un + "@" + ip + ":" + srcFileName + " " + destFileName);
			// The configured script is split into tokens, but each parameter is appended as one
			// whole argument. A password or path containing spaces therefore stays a single
			// argument.
			List cmdLine = new ArrayList(Arrays.asList(splitArgs(cmdScript)));
			cmdLine.addAll(Arrays.asList(cmdParms));
			rc = ourExec(cmdScript, (String[]) cmdLine
					.toArray(new String[cmdLine.size()]), response, null);
		} catch (FileNotFoundException e) {
			getLog().warning(
					"scpFile() - failed - exception: "
							+ NISAUtilities.getExceptionStackTrace(e));
			rc = NISAResult.REASON_FAILURE_SYS_EXEC;
		}

		// Any non-zero exit value, including an exception during execution, is reported as the
		// single script-failure code.
		if (0 != rc) {
			getLog().
					warning("scpFile() - failed script rc=" + rc);
			return NISAResult.REASON_FAILURE_SYS_EXEC;
		}

		getLog().info("scpFile() - finish success");
		return rc;
	}
	
	/**
	 * Calculate the MD5SUM of the specified file.
	 * 
	 * @param aFile file for which the MD5SUM should be calculated 
	 * @return MD5SUM for the specified file
	 * @throws Exception
	 */
	protected static String md5sum(File aFile) throws Exception
	{
		// A missing file gives null instead of throwing. Other read errors are thrown to the
		// caller.
		if(!aFile.exists())
		{
			getLog().warning("md5sum() - file not found "+aFile.getAbsolutePath());
			return null;
		}
		getLog().info("md5sum() - start for file "+aFile.getAbsolutePath());
		InputStream is = new FileInputStream(aFile);
	    MessageDigest md = MessageDigest.getInstance("MD5");
	    byte[] buffer = new byte[1024];
	    int readed = 0;
	    while ((readed = is.read(buffer, 0, buffer.length)) != -1)
	    {
	    	md.update(buffer, 0, readed);
	    }
	    is.close();
	    String md5 = byte2HexStr(md.digest());
	    getLog().info("md5sum() - md5= " + md5);
	    return md5;
	} //md5sum()
	
	/**
	 * Convert byte[] with length 16 to hex string
	 * 
	 * @param md
	 * @return
	 */
	private static String byte2HexStr(byte[] md)
	{
		String md5s;
		char[] digit = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		char str[] = new char[32];		
		int currentByte;
		int lower;
		int higher;
		
		// Only 16-byte input (an MD5 digest) is accepted, because str is sized for exactly 32 hex
		// characters.
		if (md.length != 16)
		{
			getLog().warning("toHexStr() - incorect input");
			return null;			
		}
		
		for (int j = 0; j < 16; j++) 
		{
            // A Java byte is signed, so a negative byte becomes a negative int here. The masks
            // below still give 0..15, so the lookup in digit stays in range.
            currentByte = md[j];
            lower = currentByte & 0x0f;
            // For example, byte -1 (0xFF) gives higher = 15 and lower = 15, which writes "ff".
            // Byte 0x0A gives higher = 0 and lower = 10, which writes "0a".
            higher = (currentByte & 0xf0) >> 4;
            
            str[j * 2] = digit[higher];
            str[j * 2 + 1] = digit[lower];
        }
		
		md5s = new String(str);
		return md5s;
	}
	
	/**
	 * match the essid with series of the ip
	 * 
	 * @param essId
	 * @param ip
	 * @return true if they both math
	 */
	protected static boolean isMatchIpId(NIESSID essId, InetAddress ip)
	{
		// The serial only has to match the end of the ESS ID string. For example, ipSerial "345"
		// matches an ID ending in "345".
		String ipSerial = new NISAMonitor().getSerialNum(ip);
		if (null != ipSerial && null != essId
				&& essId.toString().matches(".*" + ipSerial)) {
			return true;
		}
		getLog().warning("isMatchIpId() - unMatch boxSerial=" + ipSerial + " cmdSerial=" + essId);
		return false;
	}
	
	/** Try to rename the src to target, up to 10 attempts with a delay
	 * between them
	 * 
	 * @param src
	 * @param target
	 * @return true if the file was renamed
	 */
	protected static boolean renameFile(File src, File target){
		
		int numAttempts = 0;
		
		log.
				info("renameFile(): Start, src=" + src + " target=" + target);
		// Up to 10 attempts, 4 seconds apart, so a rename that keeps failing takes about 40
		// seconds before false is returned. An interrupt during a wait returns false at once.
		while (numAttempts < 10){
			try {
				// up to 10 attempts, 4 seconds apart
				
				if (!src.renameTo(target)){
					log.
							warning("renameFile(): try #" + numAttempts + " failed ");
					Thread.sleep(4000);
					numAttempts++;
				} else {
						log.info("renameFile(): Finish, success, try #" + numAttempts);
				return true;	
				}
			} catch (Exception e) {
				log.
						warning("renameFile(): Finish, failed, Exception:\n" + NISAUtilities.getExceptionStackTrace(e));
				return false;
			}
		}
		log.info("renameFile(): Finish, failed");
		return false;
	}
	
	
	public static NISAResult checkInitialError(){
		 return new NISAResult(0 == initialError, initialError);
	} 
	  
}// end class
