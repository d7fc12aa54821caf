/*
 * Gathers diagnostic text from registered providers and packs a directory of files into a
 * timestamped jar. formDiagnosticsPackage drives the sequence: it reads the source and target
 * directories from a properties file, has each registered provider write its entry as a file into
 * the source directory, then jars the whole source directory into the target directory. It reports
 * the outcome through an RMCmdResult. getInstance registers the instance as a provider of its own
 * timestamp entry, so each run writes a timestamp file among the others. The directory fields, the
 * provider table and the copy buffer are state shared across these calls.
 */
package com.ibm.csm.server.diagnostics;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.server.log.RMLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

public class DiagnosticsPackager implements DiagnosticsProvider  {
	

	//*********************************************************************************
	//*****         DiagnosticsPackager is used as a singleton 
	//*****			by using instance and getinstance methods
	//***** 	    implements Diagnostics provider and link to its own provider-- 
	//***** 			we load our own config info (directories to read and write...the simple strings.
	//***** 	Constructor is therefore private and only called once within getInstance
	//*********************************************************************************
	protected static DiagnosticsPackager instance = null;
	//*********************************************************************************
	//*** 	global variables
	//*********************************************************************************
	public static final String DIAGNOSTICS_PROPERTIES_FILENAME = "Diagnostics";
	public static final String DIAGNOSTICS_PROPERTIES_EXTENSION = ".properties";
	public static final String PROPERTIES_DIRECTORY = "properties";
	/**
	 * Keys looked up in the properties file; a missing or empty value falls back to SRC or TGT.
	 */
	public static final String PROPERTY_NAME_SOURCEDIR = "sourcedir";
	public static final String PROPERTY_NAME_TARGETDIR = "targetdir";
	public static final String BASE_FILE_NAME = "TPC_RM";
	public static final String SRC = "logs";
	public static final String TGT = "diagnostics";
	public static final String JAR_EXTENSION = ".jar";
	public static final String MANIFEST_VERSION = "Manifest-Version: 1.0";
	public static final String CREATED_BY = "Created-By: ";
	public static final String IBM_CORPORATION = "(Example Corp)";
	//*********************************************************************************
	//*** 	variables
	//*********************************************************************************
	protected String sourceDirectory = null;
	protected String targetDirectory = null;
	/**
	 * Maps each provider to itself, so adding the same provider twice keeps one entry, and remove
	 * can use the provider as its key.
	 */
	protected Hashtable diagnosticsProviders = new Hashtable();
	//*********************************************************************************
	//*** 	private Constructor...getInstance registers the instance as its own provider
	//*********************************************************************************
	private DiagnosticsPackager() {
	}
	//*********************************************************************************
	//*** 	function to get instance
	//*********************************************************************************
	public static DiagnosticsPackager getInstance() {
		// Only the first call creates the instance and adds it as a provider; later calls return
		// that same object.
		if (instance == null) {
			instance = new DiagnosticsPackager();
			instance.addDiagnosticsProvider(instance);
		} 
		return instance;
	}
	//*********************************************************************************
	//*** 	build the diagnostics package
	//*********************************************************************************
	public RMCmdResult formDiagnosticsPackage() {
		RMCmdResult result = null;
		RMCmdResult tmpResult = null;
		// First, grab the properties
		result = loadDiagnosticsProperties();
		// A load result above INFO_RESULT is returned as is, and no files are written or jarred.
		if (result.getResultType() > CmdResult.INFO_RESULT) {
			return result;
		}

		// Make sure the source and target directories exist.
		boolean criticalError = (sourceDirectory == null)
				| (targetDirectory == null);
		if (criticalError) {
			RMLog.log.trace(
					this,
					"formDiagnosticsPackage()",
					"The specified source or target directories do not exist.");
			return null;
		}
		// Entries are written into the source directory before the jar is built, so the jar picks
		// them up along with the existing files.
		tmpResult = writeDiagnosticsFiles();
		String jarPath = createJar();
		if (jarPath == null) {
			RMLog.log.trace(this, "formDiagnosticsPackage()",
					"couldn't create jar path");
			// A jar failure overrides any per-entry results: the message becomes IWNR1201E with a
			// single IWNR1202E child naming the target directory.
			tmpResult.setMsgKey("IWNR1201E");
			tmpResult.setInserts(new String[]{});
			tmpResult.setResults(new CmdResult[] { new CmdResult("IWNR1202E", new String[] {this.targetDirectory}) });
			return tmpResult;
				
		}
		else if (tmpResult.getResultType() == CmdResult.INFO_RESULT) {
			try {
				File jarFile = new File (jarPath);
				tmpResult.setInserts(new String[] { jarFile.getCanonicalPath() });
			}
			catch (Exception e) {
				RMLog
						.log
						.exception(
								this,
								"writeDiagnosticsFiles() Unable to qualify target directory name completely.  Will use supplied value of "
										+ this.targetDirectory, e);
			} 
		}		
		return tmpResult;
	}

	public void addDiagnosticsProvider(DiagnosticsProvider _diagnosticsProvider) {
		// Hashtable rejects null keys, so a null provider is traced and dropped here.
		if (_diagnosticsProvider == null) {
			RMLog.log.trace(this, "addDiagnosticsProvider()",
					"Null diagnosticsProvider given.");
			return;
		}

		diagnosticsProviders.put(_diagnosticsProvider, _diagnosticsProvider);
	}

	public void removeDiasnosticsProvider(DiagnosticsProvider _diagnosticsProvider) {
		if (_diagnosticsProvider == null) {
			RMLog.log.trace(this, "removeDiagnosticsProvider()",
					"Null diagnosticsProvider given.");
			return;
		}

		diagnosticsProviders.remove(_diagnosticsProvider);
	}

	/**
	 * Fills sourceDirectory and targetDirectory, then reports IWNR1200E if they are equal, or
	 * IWNR1198I with the target directory as insert.
	 */
	public  RMCmdResult loadDiagnosticsProperties() {
		Properties props = null;
		try {
			// Construct the full properties path/file name.
			String diagnosticsPropertiesFileName = constructPropertiesPath();
			FileInputStream propertiesFileInputStream = new FileInputStream(
					diagnosticsPropertiesFileName);
			props = new Properties();
			props.load(propertiesFileInputStream);
			// getProperty returns null for an absent key, which the default checks below turn into
			// SRC or TGT; if reading throws before here, the fields keep whatever values they held
			// before.
			this.sourceDirectory = props.getProperty(PROPERTY_NAME_SOURCEDIR);
			this.targetDirectory = props.getProperty(PROPERTY_NAME_TARGETDIR);
			RMLog.log.trace(this, "loadDiagnosticsProperties()",
					"Source dir is." + sourceDirectory);
			RMLog.log.trace(this, "loadDiagnosticsProperties()",
					"Target dir is." + targetDirectory);
		} catch (Exception e) {
			RMLog.log.exception(this,
					"loadDiagnosticsProperties() Error reading properties file.", e);
			// Ignore this failure and fall back to the defaults below.
		}
		if (sourceDirectory == null || sourceDirectory.equals("")) {
			RMLog
					.log
					.trace(this, "loadDiagnosticsProperties()",
							"Source directory undefined in properties file...using default");
			sourceDirectory = DiagnosticsPackager.SRC;
		}
		if (targetDirectory == null || targetDirectory.equals("")) {
			RMLog
					.log
					.trace(this, "loadDiagnosticsProperties()",
							"Target directory undefined in properties file...using default");
			targetDirectory = DiagnosticsPackager.TGT;
		} 
		// Equal directories are rejected because the jar would be written into the very directory
		// being jarred.
		if (sourceDirectory.equals(targetDirectory)) { 
			return ( new RMCmdResult("IWNR1200E", new String[]{}));
		}
		
			return ( new RMCmdResult("IWNR1198I", new String[]{this.targetDirectory}));		
	}

	protected String constructPropertiesPath() {
		// server.root wins over user.dir, which wins over "."; e.g. server.root unset, user.dir
		// "/opt/app" and separator "/" give "/opt/app/properties/Diagnostics.properties".
		String serverRoot = System.getProperty("server.root", System
				.getProperty("user.dir", "."));
		String fullPath = serverRoot
				+ System.getProperty("file.separator", "/");
		fullPath += PROPERTIES_DIRECTORY;
		fullPath += System.getProperty("file.separator", "/");
		fullPath += DIAGNOSTICS_PROPERTIES_FILENAME;
		fullPath += DIAGNOSTICS_PROPERTIES_EXTENSION;
		RMLog.log.trace(this, "constructPropertiesPath()","properties file path is " + fullPath);
		return fullPath;
	}

	protected RMCmdResult writeDiagnosticsFiles() {
		// Starts as the success result; it is switched to IWNR1201E only if some entry fails.
		RMCmdResult result = new RMCmdResult("IWNR1198I", 	new String[]{this.targetDirectory});
		// Hashtable enumeration order is not defined, so providers run in no fixed order.
		Enumeration enumeration = diagnosticsProviders.elements();
		RMLog.log.trace(this, "writeDiagnosticsFiles()", (enumeration.hasMoreElements() ? " the set of diagnostics providers was NOT empty." : " the set of diagnostics providers was empty."));
		boolean failures = false;
		ArrayList entryResults = new ArrayList();
		while (enumeration.hasMoreElements()) {
			DiagnosticsProvider nextProvider = (DiagnosticsProvider) (enumeration
					.nextElement());
			DiagnosticEntry nextEntry = null;
			if (nextProvider != null) {
				nextEntry = nextProvider.getDiagnosticEntry();
			} else {
				RMLog
						.log
						.trace(this, "writeDiagnosticsFiles()",
								"Hashtable provided null diagnostics provider.");
			}
			if (nextEntry != null) {
				try {
					// Each entry file is created or overwritten at sourceDirectory/fileName; two
					// providers using the same file name leave only the last one written.
					FileWriter fileWriter = new FileWriter(sourceDirectory
							+ File.separator + nextEntry.getFileName());
					RMLog.log.trace(this, "writeDiagnosticsFiles()",
							"Writing diagnostic entry to " + sourceDirectory
									+ File.separator + nextEntry.getFileName());
					String textToWrite = nextEntry.getDiagnosticText();
					fileWriter.write(textToWrite, 0, textToWrite.length());
					fileWriter.close();
				} catch (Exception e) {
					RMLog.log.exception(this,
							"writeDiagnosticsFiles() Error writing diagnostics file for "
									+ nextEntry.getFileName(), e);
					failures = true;
					// A FileNotFoundException (for example, a missing source directory) maps to
					// IWNR1202E; any other failure, including a null text, maps to IWNR1203E.
					if (e instanceof FileNotFoundException) {
						entryResults.add(new CmdResult(
								"IWNR1202E", new String[]{nextEntry.getFileName()}));
					} else {
						entryResults.add(new CmdResult(
								"IWNR1203E", new String[]{nextEntry.getFileName()}));
					}
				}
			} else {
				RMLog.log.trace(this, "writeDiagnosticsFiles()",
						"A DiagnosticsProvider returned a null entry.");
			}
		}
		
		if (failures) {
			result.setMsgKey("IWNR1201E");
			result.setInserts(new String[]{});
			// The failures gathered per entry become child results, one per failed entry, and the
			// insert list is emptied.
			result.setResults((CmdResult[])entryResults.toArray(new CmdResult[entryResults.size()]));
		}
		return result;
	}
	//*********************************************************************************
	//*** 	now, create .jar from directory
	//*********************************************************************************
	protected String createJar() {
		JarOutputStream jos = null;
		File sourceDir = new File(sourceDirectory);
		File tgtDir = new File(targetDirectory);
		if (!sourceDir.exists()) {
			RMLog.log.trace(this, "createJar()",
					"Source directory does not exist."
							+ sourceDir.getAbsolutePath());
			return null;
		}
		// if we can't create the tgt dir for some reason; bail.
		if (!tgtDir.exists()) {
			// mkdirs also creates missing parent directories; a false return stops the whole jar
			// step.
			if (!tgtDir.mkdirs()) {
				RMLog.log.trace(this, "createJar()",
						"Error creating target directory.");
				return null;
			}
		}
		// First, create the manifest stuff
		Manifest fjvMF = createManifest();
		if (fjvMF == null) {
			RMLog.log.trace(this, "createJar()", "Error creating manifest.");
			return null;
		}
		Calendar now = new GregorianCalendar();

		String outfile = "";
		// Fields are not zero-padded and the month is shifted from Calendar's zero-based value,
		// giving the shape year-month-day_hour-minute-second; a minute of 7 appears as "7", not
		// "07".
		String datePart = "" + now.get(Calendar.YEAR) + "-"
				+ (now.get(Calendar.MONTH) + 1) + "-"
				+ now.get(Calendar.DATE) + "_" + now.get(Calendar.HOUR_OF_DAY)
				+ "-" + now.get(Calendar.MINUTE) + "-"
				+ now.get(Calendar.SECOND);
		InetAddress localhost = null;
		try {
			localhost = InetAddress.getLocalHost();
		} catch (UnknownHostException exc) {

		}
		String computerName = null;
		if (localhost != null) {
			computerName = localhost.getHostName();

			// A name holding ':' is cut to its first 14 characters and its colons become dots, so
			// "fe80::1" becomes "fe80..1".
			if (computerName.indexOf(":") != -1) {
				computerName = computerName.substring(0, (computerName.length() < 14) ? computerName.length() : 14);
				computerName = computerName.replaceAll(":", ".");
			} else if (computerName.indexOf('.') != -1) {
				String firstPart = computerName.substring(0, computerName.indexOf("."));
				// A numeric first part means the host name is an IP address;
				// keep up to 14 characters of it, otherwise keep the short host name.
				try {
					Integer.parseInt(firstPart);
					computerName = computerName.substring(0, (computerName.length() < 14) ? computerName.length() : 14);
				}
				catch (NumberFormatException e) {
					computerName = firstPart;
				}
			}

			// A 14-character cut can end on a dot; one trailing dot is removed so the file name
			// does not get "." just before "_".
			if ( computerName.endsWith(".") ) {
				computerName = computerName.substring(0, computerName.length()-1); // handle case where host.somedomain.
			}

			// With a host name, the name is "/TPC_RM-<host>_<date>.jar"; without one it is
			// "/TPC_RM_<date>.jar", and both are then prefixed with targetDirectory.
			outfile += System.getProperty("file.separator", "/") + BASE_FILE_NAME
					+ "-" + computerName + "_" + datePart + JAR_EXTENSION;
		} else {
			outfile += System.getProperty("file.separator", "/") + BASE_FILE_NAME
					+ "_" + datePart + JAR_EXTENSION;

		}
		outfile = targetDirectory + outfile;
		RMLog.log.trace(this, "createJar()", ".jar path is: " + outfile);
		// Now create the output stream
		try {
			jos = new JarOutputStream(new FileOutputStream(outfile), fjvMF);
			// Now, write the data...
			buffer = new byte[1024];
			jarDir(sourceDirectory, jos);

			jos.close();
			bytesRead = 0;
		} catch (Exception e) {
			RMLog.log.exception(this, "createJar() Error creating jar file.", e);

			// Try again without the host name in the file name.
			outfile  = targetDirectory + System.getProperty("file.separator", "/") + BASE_FILE_NAME + "_" + datePart + JAR_EXTENSION;
			RMLog.log.trace(this, "createJar()", "Trying again to create jar. path is: " + outfile);
			try {
				jos = new JarOutputStream(new FileOutputStream(outfile), fjvMF);
				// Now, write the data...
				buffer = new byte[1024];
				jarDir(sourceDirectory, jos);

				jos.close();
				bytesRead = 0;

			} catch (Exception e2) {
				RMLog.log.exception(this, "createJar() Error creating jar file.", e2);
				return null;
			}
		}
		// Null is returned when both attempts failed, so the caller can tell that the jar is
		// missing.
		return outfile;
	}

	/**
	 * Adds every regular file under dirName to targetJos, recursing into subdirectories; errors on
	 * one file are logged and the loop goes on to the next.
	 */
	protected void jarDir(String dirName, JarOutputStream targetJos) {
		try {
			File dir = new File(dirName);
			// list() returns null when dirName is not a readable directory; the outer catch logs
			// that and nothing is added.
			String[] list = dir.list();
			bytesRead = 0;
			for (int ii = 0; ii < list.length; ii++) {
				try {
					File f = new File(dir, list[ii]);
					if (f.isDirectory()) {
						jarDir(f.getPath(), targetJos);
					} else { // not a directory -- add the file to the jar
						FileInputStream in = new FileInputStream(f);
						// The entry name is the path relative to the source directory, with
						// backslashes as "/"; a relative setting such as "logs" is taken from the
						// working directory.
						int sourceLength = new File(sourceDirectory).getAbsolutePath().length();
						JarEntry entry = new JarEntry(f.getAbsolutePath()
								.substring(sourceLength + 1)
								.replaceAll("\\\\", "/"));
						RMLog.log.trace(this, "jarDir() ", "writing "
								+ f.getAbsolutePath()
								+ " to "
								+ entry.getName()
								+ " in jar.");
						targetJos.putNextEntry(entry);
						// Copies the file in chunks the size of the shared buffer until read
						// returns -1.
						while ((bytesRead = in.read(buffer)) != -1) {
							targetJos.write(buffer, 0, bytesRead);
						}
						in.close();
					}
				} catch (Exception e) {
					RMLog.log.exception(this,
							"jarDir() Error jarring directory", e);
				}
			}
		} catch (Exception e) {
			RMLog.log.exception(this,
					"jarDir() Error looping on jarring directory.", e);
		}
	}
	//*********************************************************************************
	//*** 	create the manifest...
	//*********************************************************************************
	protected Manifest createManifest() {
		ByteArrayInputStream is = null;
		Manifest fjvMF = null;
		try {
			// Build the Manifest
			String mStr = "";
			byte[] mfStuffOut = null;

			// Manifest needs the version line to parse the stream; each header ends with a
			// newline.
			mStr += MANIFEST_VERSION + "\n";
			// Only the java vm version number is submitted
			mStr += CREATED_BY + System.getProperty("java.vm.version") + IBM_CORPORATION + "\n";

			mfStuffOut = mStr.getBytes("UTF-8");
			is = new ByteArrayInputStream(mfStuffOut);
			
			// Parsing the text through Manifest yields the object JarOutputStream needs; on any
			// failure null is returned and createJar stops.
			fjvMF = new Manifest(is);
		} catch (Exception e) {
			RMLog.log.exception(this,
					"createManifest() Error creating Manifest.", e);
		}
		return fjvMF;
	}

	/**
	 * Copy buffer and byte count shared by createJar and the recursive jarDir calls rather than
	 * passed between them.
	 */
	private byte[] buffer;
	private int bytesRead;
	//*********************************************************************************
	//*** 	Implements DiagnosticsProvider...
	//*********************************************************************************
	public DiagnosticEntry getDiagnosticEntry() {
		// Written by writeDiagnosticsFiles like any other provider's entry, so each package
		// records when it was built.
		DiagnosticEntry entry = new DiagnosticEntry(
				"diagnostics_timestamp.txt");
		Calendar now = new GregorianCalendar();
		// The text is local time in the form year-month-day hour:minute:second, unpadded, with the
		// month shifted from Calendar's zero-based value.
		entry.setDiagnosticText(now.get(Calendar.YEAR) + "-"
				+ (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DATE) + " "
				+ now.get(Calendar.HOUR_OF_DAY) + ":"
				+ now.get(Calendar.MINUTE) + ":"
				+ now.get(Calendar.SECOND));
		return entry;
	}

}
