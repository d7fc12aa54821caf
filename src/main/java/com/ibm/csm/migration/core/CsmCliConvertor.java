/*
 * Drives one migration run. main parses and validates the arguments, picks a converter subclass by
 * the -t type, calls init, parse and migrate in that order, and then runs a DSCLI pass built from
 * that converter. migrate asks the shared SessionManager for device commands and then for session
 * commands, and writes each block through transfer. transfer copies lines to a file and updates
 * static counters for mksess lines and XX placeholders, which main reports at the end. The
 * constructor takes the session suffix from the first input file name.
 */
package com.ibm.csm.migration.core;

import com.ibm.csm.migration.cli.CLISessionManager;
import com.ibm.csm.migration.core.dscli.DSCLIConvertor;
import com.ibm.csm.migration.ds.DSConverter;
import com.ibm.csm.migration.ercmf.ERCMFConverter;
import com.ibm.csm.migration.esscli.EssCliConverter;
import com.ibm.csm.migration.gmu.GmuFileConvertor;
import com.ibm.csm.migration.util.Utilities;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public abstract class CsmCliConvertor implements CsmCliMigration { 

	private final SessionManager sessionMgr = new SessionManager();
	private final InputParser input;
	/**
	 * Set by transfer when any written line contains XX; main then tells the user to edit the
	 * output before running it. Being static, it spans every converter in the run.
	 */
	private static boolean	userMustEditOutputFile = false;
	/**
	 * Counts the lines containing mksess -cptype across all files written by transfer, including
	 * those from the DSCLI pass.
	 */
	private static int		numSessionsMigrated = 0;
	private final static String version = "3.3.3";

	private final static String DEVICE_FILE_SUFFIX = "adddevice";

	private static final Logger logger;
	static Class logClass;
	
	static {
		PropertyConfigurator.configure(Utilities.getLog4JConfigFile());
        // The class is resolved by name only while logClass is unset, and the result is cached
        // there; a missing class becomes a NoClassDefFoundError during class initialization.
        Class c = logClass;
        if (c == null) {
            // class.forName throws a ClassNotFoundException
            try { c = Class.forName("com.ibm.csm.migration.core.CsmCliConvertor"); }
            catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
            logClass = c;
        }
        logger = Logger.getLogger(c);
	}
	
	public CsmCliConvertor(InputParser input) {
		this.input = input;
		// Keeps the text before the first dot of the first input file, e.g. file1.xml gives file1;
		// a name with no dot is used whole.
		String[] suffix = getInputFile().split("[.]");
		CLISessionManager.setSessionSuffix(suffix[0]);
	}
	
	public final SessionManager getSessionManager() {
		return sessionMgr;
	}
	
	public final InputParser getInputArgs() {
		return input;
	}
	
	protected final String getInputFile() {
		// Uses the first element in the file list's iteration order; an empty list throws
		// ArrayIndexOutOfBoundsException.
		return input.getFileList().toArray()[0].toString();
	}
	
	public static void transfer(String cliBuf, String outFile) throws IOException {
		// Copies cliBuf line by line into outFile, replacing any existing content. getLineNumber
		// is read after readLine, so it is the 1-based number of the line just read, which matches
		// its line in the output file.
		LineNumberReader cliReader = new LineNumberReader(new StringReader(cliBuf));
		PrintStream output = new PrintStream(new FileOutputStream(outFile));
		String cli = null;
		while ((cli = cliReader.readLine()) != null) {
			if (cli.indexOf("XX") != -1) {
				logger.warn(new StringBuffer("EDIT [FILE: ").append(outFile)
									.append(", LINE: ").append(cliReader.getLineNumber()).append("]").toString());
				userMustEditOutputFile = true;
			}
			// Each mksess -cptype line counts as one migrated session.
			if (cli.indexOf("mksess -cptype") != -1) {
				numSessionsMigrated++;
			}			
			logger.info(cli);
			output.println(cli);
		}
		output.flush();
		output.close();
		cliReader.close();		
	}
	

	
	public void migrate() throws FileNotFoundException, IOException {
		
		// Device commands go to the output name plus .adddevice, e.g. -o file1.out gives
		// file1.out.adddevice, and session commands go to the output file itself. A null device
		// block returns before any session file is written.
		String cliCommands = getSessionManager().getDeviceCliCommand();
		if (cliCommands == null) {
			logger.warn("No Devices were migrated.");
			return;
		}
		// write out mkdevice cli commands
		transfer(cliCommands, new StringBuffer(String.valueOf(input.getOutputFile())).append(".")
				.append(CsmCliConvertor.DEVICE_FILE_SUFFIX).toString());

		// Null means no session produced a command, so the main output file is not created.
		cliCommands = getSessionManager().getCliCommand();
		if (cliCommands == null) {
			logger.error("No Sessions were successfully migrated.");
			return;
		}
		transfer(cliCommands, input.getOutputFile());
		return;
	}
	
	public static String commandSyntax() {
		StringBuffer buf = new StringBuffer();
		buf.append("Usage: csmmigrate [-d <directory> ] ");
		buf.append("-f <input filename> -t gmu|esscli|dscli|ercmf ");
		buf.append("-o <output filename>");
		return buf.toString();
	}
	
	public static String commandExample() {
		StringBuffer buf = new StringBuffer("Example: csmmigrate -d ");
		buf.append("c:\\sample -f file1.xml ");
		buf.append("-t gmu -o file1.out");
		return buf.toString();
	}

	public static void main(String[] args) throws Exception {

		logger.info("CsmCliConvertor version: " + version);
		System.out.println("");
		System.out.println("CsmCliConvertor version: " + version);
		System.out.println("");
		
		InputParser input;
		
		try {
			
			// An IllegalArgumentException from either step prints the message, the usage and the
			// example, then returns without converting.
			input = new InputParser(args);
			input.validateInput();
			
		} catch (IllegalArgumentException iae) {
			
			System.err.println(iae.getMessage());
			System.err.println(CsmCliConvertor.commandSyntax());
			System.err.println(CsmCliConvertor.commandExample());
			return;
			
		}
		
		CsmCliConvertor convertor = null;
		String migType = input.getType();

		// The type match ignores case, so -t GMU also works; each branch logs the type and the
		// files before building its converter.
		if (migType.equalsIgnoreCase("gmu")) {
			logger.info("Migration type: GMU");
			logParameters(logger, input);
			convertor = new GmuFileConvertor(input);
		} else if (migType.equalsIgnoreCase("esscli")) {
			logger.info("Migration type: ESSCLI");
			logParameters(logger, input);
			convertor = new EssCliConverter(input);
		} else if (migType.equalsIgnoreCase("dscli")) {
		    logger.info("Migration type: DSCLI");
			logParameters(logger, input);
			convertor = new DSConverter(input);
		} else if (migType.equalsIgnoreCase("ercmf")) {
			logger.info("Migration type: ERCMF");
			logParameters(logger, input);
			convertor = new ERCMFConverter(input);
		} else {
			System.err.println("Invalid migration type");
			System.err.println(CsmCliConvertor.commandSyntax());
			System.err.println(CsmCliConvertor.commandExample());
			return;
		}
		
		if (convertor != null) {
			convertor.init();
			convertor.parse();
			convertor.migrate();
			
			// Additional DSCLI pass over the sessions of the main convertor.
			DSCLIConvertor dscli = new DSCLIConvertor(convertor);
			dscli.init();
			dscli.migrate();
		}
		// The count covers every file written by both passes.
		logger.info("Migration complete - there were "+ numSessionsMigrated + " session(s) placed into the output file.");
		System.out.println("Migration complete - there were "+ numSessionsMigrated + " session(s) placed into the output file.");
		System.out.println("");
		if (userMustEditOutputFile) {
			logger.warn("NOTE: There was not enough information in the input files to generate complete output files.");
			logger.warn("The created files must be edited before being executed.");
			System.out.println("NOTE: There was not enough information in the input files to generate complete output files.");
			System.out.println("The created files must be edited before being executed.");
			System.out.println("");			
		}
		logger.info("CsmCliConvertor complete.");
		System.out.println("CsmCliConvertor complete.");
	}

	/**
	 * Logs the input files and the output file.
	 *
	 * @param l
	 * @param in
	 */
	private static void logParameters(Logger l, InputParser in) {
		Collection infiles = in.getFileList();
		int numinfiles = infiles.size();
		l.info(new StringBuffer( "Input File(s) (").append(numinfiles).append("):").toString());
		Iterator it = infiles.iterator();
		while ( it.hasNext() ) {
			l.info(new StringBuffer("  ").append(it.next()).toString());
		}
		l.info("Output File: ");
		l.info(new StringBuffer("  ").append(in.getOutputFile()).toString());	
	}
	

}
