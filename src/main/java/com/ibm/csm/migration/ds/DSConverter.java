/*
 * Converts DS CLI command script files into copy-services sessions. The constructor maps and
 * decodes each listed input file and builds one DSParser per file. parse() creates the default
 * FlashCopy and Metro Mirror sessions, then reads each parser's keyword and argument pairs and
 * sends each supported command to a routine that records volumes, volume pairs, port pairs or
 * Global Mirror settings through CLISessionManager. It then processes Global Mirror sessions
 * before FlashCopy and Metro Mirror ones. main calls init, parse and migrate in that order.
 */
package com.ibm.csm.migration.ds;

import com.ibm.csm.migration.cli.CLIGMSession;
import com.ibm.csm.migration.cli.CLIPortPair;
import com.ibm.csm.migration.cli.CLISession;
import com.ibm.csm.migration.cli.CLISessionManager;
import com.ibm.csm.migration.cli.CLIVolume;
import com.ibm.csm.migration.cli.CLIVolumePair;
import com.ibm.csm.migration.core.CsmCliConvertor;
import com.ibm.csm.migration.core.InputParser;
import com.ibm.csm.migration.core.StorageDevice;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.CharBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class DSConverter extends CsmCliConvertor {
	
	/** list of parsers, one per input file **/
	private final ArrayList parserList = new ArrayList();

	/** logger **/
	private static Logger logger = Logger.getLogger(DSConverter.class.getName());

	/**
	 * @param input
	 */
	public DSConverter(InputParser input) {
		super(input);
		
		/* Create the input files to be parsed */
		
		String dir = input.getInputFileDir();
		
		// The directory prefix is written once, and dirLength marks where file names begin, so
		// setLength(dirLength) drops the previous name before the next is appended; for example,
		// dir "in" and files "a" then "b" give "in" + separator + "a", then "in" + separator +
		// "b". With a null dir the names are used as given.
		StringBuffer path = new StringBuffer();
		if (dir != null) path.append(dir).append(File.separator);
		int dirLength = path.length();
		
		Iterator it = input.getFileList().iterator();
		while (it.hasNext()){
			path.setLength(dirLength);
			path.append(it.next().toString());
			try {
				// Any IOException from opening or decoding a file is rethrown unchecked, so
				// construction stops at the first unreadable file.
				CharBuffer charBuffer = openFiles(path.toString());
				DSParser parser = DSParser.getParser(charBuffer);
				parserList.add(parser);
			} catch (IOException ioe){
				throw new RuntimeException (ioe.getMessage(),ioe);
			}
		}
	}
	
	public void init(){
		logger.debug("init(): entry");
		
		// Nothing special to do here for now
		
		logger.debug("init(): exit");
	}
	
	public void parse() throws Exception{
		
		logger.debug("parse(): entry");
		
		// This must come first: it creates the default sessions and fills every session from the
		// commands before the session array is read.
		parseFiles();
		
		/* process the CLISessions */
		
		CLISession[] sessions = CLISessionManager.getSessions();
		
		/* First go through the GM sessions */
		logger.debug("parse(): processing global mirror sessions");
		
		// Two separate passes ensure every Global Mirror session is processed before any FlashCopy
		// or Metro Mirror session; types are matched case-insensitively, and a session of any
		// other type is processed in neither pass.
		for (int i = 0; i < sessions.length; i++){
			
			CLISession session = sessions[i];
			
			if (session.getType().equalsIgnoreCase("gm")){
				
				session.process();
			}
		}
		
		/* Next, go through the FlashCopy and Metro Mirror sessions */
		logger.debug("parse(): processing flash copy and metro mirror sessions");
		
		for (int i = 0; i < sessions.length; i++){
			
			CLISession session = sessions[i];
			
			if (session.getType().equalsIgnoreCase("fc") ||
					session.getType().equalsIgnoreCase("mm")){
				
				session.process();
			}
		}
		
		logger.debug("parse(): exit");
	}
	
	public void migrate() throws FileNotFoundException, IOException {
		logger.debug("migrate(): entry");
		// Adds only entry and exit logging around the inherited migration.
		super.migrate();
		logger.debug("migrate(): exit");
	}
	
	
	private CharBuffer openFiles(String fileName) throws IOException {
		logger.debug("openFiles() {");
		
		MappedByteBuffer mappedByteBuffer = null;
		CharBuffer charBuffer = null;

		FileInputStream inputStream = new FileInputStream(fileName);
		FileChannel fileChannel = inputStream.getChannel();
		// The whole file is mapped read-only from offset 0. ISO-8859-15 is a single-byte charset,
		// so the decoded buffer holds one character per file byte.
		int charCount = (int) fileChannel.size();
		mappedByteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, charCount);
		Charset charset = Charset.forName("ISO-8859-15");
		CharsetDecoder charsetDecoder = charset.newDecoder();
		charBuffer = charsetDecoder.decode(mappedByteBuffer);
		logger.debug("openFiles() }");
		
		return charBuffer;
	}
	
	private void parseFiles() {
		logger.debug("parseFiles() {");
		
		/*
		 * Always create the default flashcopy and mm sessions
		 */
		
		CLISessionManager.makeNewSession("fc", CLISessionManager.DEFAULTFC, getSessionManager());
		// Both default sessions exist before any command is read, because mkflash, mkpprc and
		// mkpprcpath fetch them by name and use them without a null check.
		CLISessionManager.makeNewSession("mm", CLISessionManager.DEFAULTMM, getSessionManager());

		/*
		 * Process each file
		 */
		
		Iterator it = parserList.iterator();
		while (it.hasNext()){
			
			DSParser parser = (DSParser) it.next();
			
			// get the next keyword/arg pair from the parser
			
			while (true) {
				// The loop ends only when getKeyword throws EOFException. args[0] is the command
				// keyword, matched case-insensitively, and args[1] is its whole argument string;
				// unrecognised keywords are logged and skipped.
				String[] args = (String[]) null;
				try {
					args = parser.getKeyword();
				} catch (EOFException exception) {
					logger.debug("EOF reached");
					break;
				}
				
				if (args[0].equalsIgnoreCase("chsession")){
					logger.debug("parse(Parser): processing 'chsession'  with parameters " + args[1]);
					chsession(args[1]);
				} else if (args[0].equalsIgnoreCase("mkflash")){
					logger.debug("parse(Parser): processing 'mkflash'  with parameters " + args[1]);
					mkflash(args[1]);
				}else if (args[0].equalsIgnoreCase("mkgmir")){
					logger.debug("parse(Parser): processing 'mkgmir'  with parameters " + args[1]);
					mkgmir(args[1]);
				}else if (args[0].equalsIgnoreCase("mkpprc")){
					logger.debug("parse(Parser): processing 'mkpprc'  with parameters " + args[1]);
					mkpprc(args[1]);
				}else if (args[0].equalsIgnoreCase("mkpprcpath")){
						logger.debug("parse(Parser): processing 'mkpprcpath'  with parameters " + args[1]);
						mkpprcpath(args[1]);
				}else if (args[0].equalsIgnoreCase("mksession")){
					logger.debug("parse(Parser): processing 'mksession'  with parameters " + args[1]);
					mksession(args[1]);
				} else {
					logger.debug("parse(Parser): ignoring keyword " + args[0]);
				}
			}
		}
	} 
	
	/*
	 * DS CLI Command Routines 
	 */
	
	/**
	 * 
	 * @param commandArg - String containing all arguments to this command;
	 * the volumes are added to or removed from the session depending on -action
	 */
	private void chsession(String commandArg){
		
		logger.debug("chsession(): entry");
		
		/*
		 * Get the arguments
		 */
		
		String sessionId = DSParser.parseKeyword(DSParser.SESSIONID, commandArg);
		
		// The LSS and device values go through conversion, while the session id and action are
		// taken as written.
		String lss = DSParser.parseKeywordAndConvert(DSParser.LSS, commandArg);
		String cgId = DSParser.parseKeywordAndConvert(DSParser.DEV, commandArg);
		String action = DSParser.parseKeyword(DSParser.ACTION, commandArg);
		
		// get the volumes
		
		CLIVolume[] volumes = null;
		String[] stringVolumes = DSParser.parseVolumes(commandArg);
		
		// With no volumes listed, the command changes nothing.
		if (stringVolumes == null || stringVolumes.length == 0){
			logger.debug("chsession(): volume names null or empty");
			return;
		}
		volumes = CLIVolume.makeVolumes(stringVolumes, cgId, lss);
		if (volumes == null) {
			logger.debug("chsession(): no volumes were made");
			return;
		}
		
		// The name uses the same "session_" prefix that mksession and mkgmir create, so a
		// chsession for an id no earlier command created is ignored.
		CLISession session = CLISessionManager.getSession("session_" + sessionId);
		if (session == null) {
			logger.debug("chsession(): session name " + sessionId + " not found");
			return;
		}
		
		for (int i = 0; i < volumes.length; i++){
			// The action comparison is case-sensitive; any value other than "add" or "remove"
			// leaves the session unchanged.
			if (action.equals("add")){
				session.setVolume(volumes[i]);
			} else if (action.equals("remove")){
				session.removeVolume(volumes[i]);
			}
		}
		logger.debug("chsession(): exit");
	}

	/**
	 * 
	 * @param commandArg - the arguments of the DS command
	 * The command currently supported is:
	 * case #1: mkflash -dev <devid> <vols>:<vol> <vols>:<vol> ...  
	 *          (within a single box)
	 */
	private void mkflash(String commandArg){
		
		logger.debug("mkflash(): entry");
		
		/*
		 * command arguments
		 */
		
		String dev = DSParser.parseKeywordAndConvert(DSParser.DEV, commandArg);
		
		/*
		 * Parameters
		 */
		String[] stringPairs = DSParser.parseVolumePairs(commandArg);
		
		// The same device is passed as both source and target because the supported form copies
		// within a single box.
		CLIVolumePair[] volPairs = CLIVolumePair.makePairs(stringPairs, dev, dev);
		
		if (volPairs == null || volPairs.length == 0){
			logger.debug("mkflash(): volume pairs null or empty");
			return;
		}
		
		// Every FlashCopy pair from every file goes into the one default FlashCopy session.
		CLISession session = CLISessionManager.getSession(CLISessionManager.DEFAULTFC);
		
		for (int i = 0; i < volPairs.length; i++){
			session.setVolumePair(volPairs[i]);
		}
		
		logger.debug("mkflash(): exit");
	}

	/**
	 * 
	 * @param commandArg - arguments to DS CLI command
	 * 
	 */
	private void mkgmir(String commandArg){
		logger.debug("mkgmir(): entry");
		
		String cginterval = DSParser.parseKeyword(DSParser.CGINTERVAL, commandArg);
		String coordinate = DSParser.parseKeyword(DSParser.COORDINATE, commandArg);
		String drain = DSParser.parseKeyword(DSParser.DRAIN, commandArg);
		String sessionId = DSParser.parseKeyword(DSParser.SESSION, commandArg);
		String lss = DSParser.parseKeywordAndConvert(DSParser.LSS, commandArg);
		String cghId = DSParser.parseKeywordAndConvert(DSParser.DEV, commandArg);

		// An existing session with this id is reused, so mksession and mkgmir for the same id
		// update one session; otherwise a "dsgm" session is created and given the raw id.
		CLISession session = CLISessionManager.getSession("session_" + sessionId);
		if (session == null) {
			session = CLISessionManager.makeNewSession("dsgm", "session_" + sessionId, getSessionManager());
		    ((CLIGMSession)session).setSessionId(sessionId);
		}
		
		// Each option is set only when present, so a later mkgmir without it keeps the earlier
		// value.
		if (cginterval != null) session.setOption("cginterval", cginterval);
		if (coordinate != null) session.setOption("coordinate", coordinate);
		if (drain != null) session.setOption("drain", drain);
		
		// The master's device and LSS make the session's rmgmir command.
		if (!cghId.equals("")) ((CLIGMSession)session).setMasterSequence(new StorageDevice(cghId).getSequence());
		// Only the text after the last '/' is kept; "abc/12" gives "12", and a value with no '/'
		// is kept whole because lastIndexOf returns -1 and substring starts at 0.
		if (!lss.equals("")) ((CLIGMSession)session).setMasterLss(lss.substring(lss.lastIndexOf('/') + 1));
		logger.debug("mkgmir(): exit");
	}
	
	/**
	 * 
	 * @param commandArg - arguments for mkpprc
	 * supported cases:
	 * 1. mkpprc -dev <cgid> -remotedev <cgid> <vol>:<rvol> <vol>:<rvol> ...
	 */
	private void mkpprc(String commandArg){
		logger.debug("mkpprc(): entry");
		
		/*
		 * Options
		 */
		String dev = DSParser.parseKeywordAndConvert(DSParser.DEV, commandArg);
		String remotedev = DSParser.parseKeywordAndConvert(DSParser.REMOTEDEV, commandArg);
		
		/*
		 * Parameters
		 */
		
		String[] pairs = null;
		CLIVolumePair[] cliPairs = null;
		pairs = DSParser.parseVolumePairs(commandArg);
		// dev is the source device and remotedev the target device for every pair.
		cliPairs = CLIVolumePair.makePairs(pairs, dev, remotedev);
		
		if (cliPairs == null || cliPairs.length == 0) {
			logger.debug("mkpprc(): volume pairs null or empty");
			return;
		}
		
		// All Metro Mirror pairs go into the one default Metro Mirror session.
		CLISession session = CLISessionManager.getSession(CLISessionManager.DEFAULTMM);
		
		for (int i = 0; i < cliPairs.length; i++){
			session.setVolumePair(cliPairs[i]);
		}
		
		logger.debug("mkpprc(): exit");
	}

	/**
	 * 
	 * @param commandArg - arguments for mkpprcpath
	 */
	private void mkpprcpath(String commandArg){
				
		logger.debug("mkpprcpath(): entry");
		
		/*
		 * DS CLI Options
		 */
		String dev = DSParser.parseKeywordAndConvert(DSParser.DEV, commandArg);
		String srcLss = DSParser.parseKeywordAndConvert(DSParser.SRCLSS, commandArg);
		String remotedev = DSParser.parseKeywordAndConvert(DSParser.REMOTEDEV, commandArg);
		String tgtLss = DSParser.parseKeywordAndConvert(DSParser.TGTLSS, commandArg);

		/*
		 * DS CLI Parameters
		 */
		String[] pairNames = DSParser.parsePortPairs(commandArg);
		
		// Without port pairs, no path is recorded.
		if (pairNames == null || pairNames.length == 0) {
			logger.debug("mkpprcpath(): pair names null or empty");
			return;
		}
		
		// Each port pair takes the device and LSS of both the source end and the remote end.
		CLIPortPair[] cliPortPairs = CLIPortPair.makePairs(pairNames, dev, srcLss, remotedev, tgtLss);
		
		/*
		 * Record these port pairs in the Metro Mirror session
		 */
		
		CLISession session = CLISessionManager.getSession(CLISessionManager.DEFAULTMM);
		
		for (int i = 0; i < cliPortPairs.length; i++){
			session.setPortPair(cliPortPairs[i]);
		}

		logger.debug("mkpprcpath(): exit");
	}
		
	/**
	 * @param commandArg - arguments for mksession
	 */
	private void mksession(String commandArg){
			
			logger.debug("mksession(): entry");
			
			/*
			 * DS CLI options
			 */
			
			String cgid = DSParser.parseKeywordAndConvert(DSParser.DEV,commandArg);
			String lss = DSParser.parseKeywordAndConvert(DSParser.LSS, commandArg);
			String [] volumeNames = DSParser.parseVolumes(commandArg);
			CLIVolume[] volumes = null;
			
			/*
			 * DS CLI Parameters - session ID
			 */
			String sessionId = DSParser.parseKeyword(DSParser.SESSIONID, commandArg);
			
			// The session is created even when no volumes are listed, so a later chsession can add
			// volumes to it.
			CLISession session = CLISessionManager.getSession("session_" + sessionId);
			if (session == null) {
				session = CLISessionManager.makeNewSession("dsgm", "session_" + sessionId, getSessionManager());
				((CLIGMSession)session).setSessionId(sessionId);
			}
			
			if (volumeNames == null || volumeNames.length == 0){
				logger.debug("mksession(): volume names null or empty");
			} else {
			
				volumes = CLIVolume.makeVolumes(volumeNames, cgid, lss);
				
				for (int i = 0; i < volumes.length; i++){
					session.setVolume(volumes[i]);
				}
			}
			
			logger.debug("mksession(): exit");
	}

	public static void main(String[] args) {
		
		// The constructor runs outside the try, so a file error there propagates as an uncaught
		// RuntimeException rather than exiting with status 4.
		DSConverter converter = new DSConverter(new InputParser(args));
		
		try {
			
			converter.init();
			converter.parse();
			converter.migrate();
			
		} catch (Exception exception){
			System.out.println("DSConverter.main(): exception caught");
			exception.printStackTrace();
			// Any exception from init, parse or migrate ends the process with exit status 4.
			System.exit(4);
		}
	}

}
