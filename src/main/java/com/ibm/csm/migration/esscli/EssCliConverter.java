/*
 * Converts ESS CLI script files into CSM sessions. parse first registers default fc, mm and gm
 * sessions with the session manager, then reads every input file line by line. A "create snmp"
 * line sets the SNMP address. Each task named on an rsExecuteTask line goes to EssCliTaskParser
 * together with the server from "/s". After all files are read, gm sessions are processed before
 * fc and mm sessions. migrate only defers to the superclass.
 */
package com.ibm.csm.migration.esscli;

import com.ibm.csm.migration.cli.CLISession;
import com.ibm.csm.migration.cli.CLISessionManager;
import com.ibm.csm.migration.core.CsmCliConvertor;
import com.ibm.csm.migration.core.InputParser;
import com.ibm.csm.migration.core.Snmp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class EssCliConverter extends CsmCliConvertor {

	/**
	 * These keywords are compared case-insensitively: "create" and "snmp" as the second and third
	 * tokens, "rsExecuteTask" as the first.
	 */
	private static final String ESSCLI_CREATE_CMD	= "create";
	private static final String ESSCLI_SNMP_KEYWORD	= "snmp";
	private static final String ESSCLI_EXECTASK_CMD	= "rsExecuteTask";
	private static final Logger logger = Logger.getLogger(EssCliConverter.class);
	/**
	 * Reader for the file being parsed, replaced for each file; its line number is used in task
	 * error messages.
	 */
	private LineNumberReader reader = null;
	
	public EssCliConverter(InputParser inputArgs) {
		super(inputArgs);

		logger.debug("Entry: EssCliconverter()");
		
		logger.debug("Exit: EssCliconverter()");
	}
	
	
	public final void init() {
		logger.debug("Entry: init()");
		
		logger.debug("Exit: init()");
	}
	

	public final void parse() throws FileNotFoundException, IOException
	{
		logger.debug("Entry: parse()");
		
		// first build our csm core data objects
		CLISessionManager.makeNewSession("fc", CLISessionManager.DEFAULTFC, getSessionManager());
		CLISessionManager.makeNewSession("mm", CLISessionManager.DEFAULTMM, getSessionManager());
		CLISessionManager.makeNewSession("gm", CLISessionManager.DEFAULTGM, getSessionManager());

		// parse all the files
		parseFiles();

		// The sessions are read only after every file has been parsed.
		CLISession[] sessions = CLISessionManager.getSessions();
		
		// process the gm sessions first
		logger.debug("parse(): processing global mirror sessions");
		for ( int i = 0; i < sessions.length; i++ ) {
			CLISession session = sessions[i];
			// The first pass processes only gm sessions, and the second pass handles fc and mm, so
			// sessions of any other type are not processed.
			if (session.getType().equalsIgnoreCase("gm")) {
				session.process();
			}
		}
		// process the other sessions (flash copy, metro mirror)
		logger.debug("parse(): processing flash copy and metro mirror sessions");
		for ( int i = 0; i < sessions.length; i++ ) {
			CLISession session = sessions[i];
			if (session.getType().equalsIgnoreCase("fc") || session.getType().equalsIgnoreCase("mm")) {
				session.process();
			}
		}
		
		logger.debug("Exit: parse()");
		return;
	}
	
	@Override
	public final void migrate() throws FileNotFoundException, IOException
	{
		logger.debug("Entry: migrate()");
		super.migrate();
		logger.debug("Exit: migrate()");
		return;
	}
	
	
	/**
	 * Iterates the input file list and dispatches each line by its tokens, using the session
	 * manager shared with parse.
	 */
	private final void parseFiles() throws FileNotFoundException, IOException {
		logger.debug("Entry: parse()");
		
		InputParser input = this.getInputArgs();
		StringBuffer fname = null;
	    String line = null;
		String tokens[] = null;
		String serverIP = null;
		String task     = null;
		int i = 0;
		EssCliTaskParser tp = null;
	    

		String input_dir = input.getInputFileDir();
	    
		// for each file:
		Iterator itor2 = input.getFileList().iterator();
		while(itor2.hasNext())
		{
			fname = new StringBuffer();
			String fileName = (String)itor2.next();
			if (input_dir != null) {
				// The file iterator advances on every pass. Files are read only when an input
				// directory is given.
				fname = new StringBuffer(input_dir).append(File.separator).append(fileName);
				
				// open src file
		        logger.debug(new StringBuffer("parse(): parsing ").append(fname.toString()).toString());
				try {
					this.reader = new LineNumberReader(new FileReader(fname.toString()));
					line = null;
					

					// process each line in the file
					while((line = this.reader.readLine()) != null)
					{
						// Splitting on single spaces means repeated spaces produce empty tokens
						// that shift positions; a blank line gives one empty token and is reported
						// as invalid.
						line = line.trim();
						tokens = line.split(" ");
						
						// if we don't get at least 4 tokens, it's invalid
						if(tokens.length < 4)
						{
							// log it
							logger.debug("  Invalid");
							
						}
						else
						{
							// A line such as "<any> create snmp <address>" passes the fourth token
							// to the session manager as the SNMP address.
							if(tokens[1].equalsIgnoreCase(ESSCLI_CREATE_CMD) &&
							   tokens[2].equalsIgnoreCase(ESSCLI_SNMP_KEYWORD))
							{
								logger.debug("  SNMP");
								if(tokens.length >= 4)
								{
									logger.debug(new StringBuffer("    IP: ").append(tokens[3]).toString());
									this.getSessionManager().setSNMP(new Snmp(tokens[3]));
								}
							}
							else if(tokens[0].equalsIgnoreCase(ESSCLI_EXECTASK_CMD))
							{
								logger.debug("  TASK");
								
								// find out who called the task from the '/s' token.
								serverIP = null;
								// Finds "/s", takes the next token as the server, and moves i past
								// both; for "rsExecuteTask /s srv t1 t2", i becomes 3 and tasks t1
								// and t2 follow. Without "/s", i ends at tokens.length and no task
								// is parsed.
								for(i = 1; i < tokens.length; ++i)
								{
									if(tokens[i].equalsIgnoreCase("/s"))
									{
										serverIP = tokens[i + 1];
										logger.debug(new StringBuffer("    Server: ").append(serverIP).toString());
										i += 2;
										break;
									}
								}
								
								// now run through all task names and process them.
								// it is possible this is a list of tasks.
								for(int j = i; j < tokens.length; ++j)
								{								
									task = tokens[j];
									logger.debug(new StringBuffer("    Task: ").append(task).toString());
									
									tp = new EssCliTaskParser(serverIP, task, this.getSessionManager());
									// A failed task is logged with the current line number and the
									// line text, and parsing continues with the next task.
									if(tp.parse() == false)
									{
										logger.error(new StringBuffer("Error occurred procesing line ").append(this.reader.getLineNumber()).append(":").toString());
										logger.error(new StringBuffer("  ").append(line).toString());
									}
								}
							}
							else
							{
								logger.debug(new StringBuffer("Skipping: ").append(line).toString());
							}
						}
					}
				} 
				catch(FileNotFoundException fnfe){
						logger.error(new StringBuffer("Could not open file ").append(fname.toString()).append(": File not Found.").toString());
						System.err.println(new StringBuffer("Could not open file ").append(fname.toString()).append(": File not Found.").toString());
						return;
				}
			}
		}
		
		logger.debug("Exit: parse()");
		return;
	}
}
