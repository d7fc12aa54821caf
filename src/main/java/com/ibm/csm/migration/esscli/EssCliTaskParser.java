/*
 * Runs the esscli show task command for one task name against one server, reads its standard
 * output and turns each task block into volume pairs, port pairs, options and Global Mirror
 * settings on the shared sessions held by CLISessionManager. Control flows from parse, which
 * splits the output into blocks, to taskParse, which picks a parser by the block's task type, and
 * then to one of six per-type parsers, which read prefixed key lines and column tables. The
 * parsers write into named sessions instead of returning data, so blocks are applied in output
 * order and a later block sees state left by an earlier one, such as the Global Mirror session id.
 * The esscli install directory is read once from a properties file and cached for all instances.
 */
package com.ibm.csm.migration.esscli;

import com.ibm.csm.migration.cli.CLIGMSession;
import com.ibm.csm.migration.cli.CLIPortPair;
import com.ibm.csm.migration.cli.CLISession;
import com.ibm.csm.migration.cli.CLISessionManager;
import com.ibm.csm.migration.cli.CLIVolumePair;
import com.ibm.csm.migration.cli.CLIXDSession;
import com.ibm.csm.migration.core.SessionManager;
import com.ibm.csm.migration.core.Volume;
import com.ibm.csm.migration.util.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import org.apache.log4j.Logger;

public class EssCliTaskParser {
	
	/**
	 * Process started by parse; only its standard output is read.
	 */
	private Process		theProcess	= null;
	/**
	 * Reader over the process's standard output, wrapped again in a LineNumberReader inside parse.
	 */
	private BufferedReader	input		= null ;
	private PrintWriter  output    = null ;
	private String cssIp = null ;   
	private String taskName = null ;
    private SessionManager sessionMgr = null ;
	
    //esscli commands
	private static final String ESSCLI_ESSCLI= "esscli";   	         // base command						
	private static final String ESSCLI_SHOWTASK= "show task";         // show task properties						 
	private static final String ESSCLI_TASKNAMEOPT = " -d name=";     // task name option
	private static final String ESSCLI_SERVEROPT = " -s ";            // server address option
	private static final String ESSCLI_OPFAILURE = "Operation Failed";// command failed output line   	
	private static final String ESSCLI_TASKNAME = "Taskname=";        // task name
	private static final String ESSCLI_TASKNAMEPATH = "TaskName=";    // task name, alternate
	private static final String ESSCLI_ENDGROUP = "EndGroup";         // end task group
	private static final String ESSCLI_TASKTYPE = "Tasktype=";        // task type
	private static final String ESSCLI_TASKTYPEPATH = "TaskType=";    // task type, alternate
	private static final String ESSCLI_TASKOPTIONS = "Options=";      // task options
	private static final String ESSCLI_TASKSOURCESVR = "SourceServer=";  // task source server
	private static final String ESSCLI_TASKTARGETSVR = "TargetServer=";  // task target server
	/**
	 * A line starting with this marks the following lines as rows of a volume or port table, read
	 * until a row with too few columns.
	 */
	private static final String ESSCLI_TASKDASHES = "------------------";// beginning of a volume list
	private static final String ESSCLI_TASKSOURCELSS = "SourceLSS=";     // task source LSS
	private static final String ESSCLI_TASKTARGETLSS = "TargetLSS=";     // task target LSS
	private static final String ESSCLI_TASKPORTS = "SourcePort     Type     SwitchName     SwitchPort";
	
	
	// session member task parsing
	private static final String ESSCLI_SESSIONID = "Session Id: ";
	private static final String ESSCLI_SESSIONSEQ = "Ess Sequence Number: ";
	/**
	 * These prefixes include the exact spacing of esscli output, and splitting on the whole prefix
	 * leaves only the value, e.g. "LSS Number:  12" yields {"", "12"}; a line with other spacing
	 * does not match.
	 */
	private static final String ESSCLI_SESSIONLSS = "LSS Number:  ";
	private static final String ESSCLI_SESSIONVOLS = "Session Volumes:";
	// Global Mirror start task parsing
	private static final String ESSCLI_STARTSESSION = 	 "Session Number:                          ";
	/**
	 * Global Mirror labels are padded to a common column, so the text after the split is the bare
	 * value; a line padded differently fails startsWith and is ignored.
	 */
	private static final String ESSCLI_CGINTERVAL = 	 "Consistency Group Interval Time:         ";
	private static final String ESSCLI_COORDINT =       "Ext. Dist. Consis. Max Coord. Interval:  ";
	private static final String ESSCLI_MAXDRAIN = 	 "Max Consistency Group Drain Time:        ";
	private static final String ESSCLI_NUMGMSUBS =  	 "Subordinate Count:                            ";
	private static final String ESSCLI_GMMASTER = 	 "Master ESS Sequence Number:              ";
	private static final String ESSCLI_GMSUBS =         "Subordinate ESS Sequence Number(s)";
	private static final String ESSCLI_SUB_SSID =       "Subordinate SSID(s)";
	
	/**
	 * Task type names compared case-insensitively in taskParse to choose the per-type parser.
	 */
	private static final String ESSTASK_PPRCPAIR = "PPRCEstablishPair";
	private static final String ESSTASK_FCPAIR = "FCEstablish";
	private static final String ESSTASK_PPRCPATH = "PPRCEstablishPaths";
	private static final String ESSTASK_OPENSESSION = "OpenCloseSession";
	private static final String ESSTASK_MANAGESESSIONMEMBER = "ManageSessionMember";
	private static final String ESSTASK_STARTGM = "AsyncPPRCStartResume";

	/**
	 * Option words matched against the Options= list; PPRC and FlashCopy options use
	 * case-sensitive List.contains, while OpenSession and Addvolumetosession are compared
	 * case-insensitively.
	 */
	private static final String ESS_OPT_FCNOBG = "NoBackgroundCopy";
	private static final String ESS_OPT_FCINC = "IncrementFlashCopy";
	private static final String ESS_OPT_FCPERSIST = "PersistentFlashCopy";
	private static final String ESS_OPT_FCCR = "StartChangeRecording";
	private static final String ESS_OPT_FCTGTWRTINH = "InhibitWritesToTarget";
	private static final String ESS_OPT_PPRCCOPYALL = "CopyAllTracks";
	private static final String ESS_OPT_PPRCXD = "PPRCExtendedDistance";
	private static final String ESS_OPT_OPENSESSION = "OpenSession";
	private static final String ESS_OPT_ADDVOL = "Addvolumetosession";

	/**
	 * Cached install directory shared by all instances; filled on first use by getEssInstallDir
	 * and never reset.
	 */
	private static String esscliInstallDir = null;
	private static final String ESSCLI_DEF_INSTALL_DIR = "C:/Program Files/IBM/IBM ESS CLI";
	private static final String PROP_ESSCLI_INSTALL_DIR = "esscli.install";
	/**
	 * Path appended to the home directory, e.g. /properties/csmmigrate.properties where the
	 * separator is a forward slash.
	 */
	private static final String propertiesFileName = 
        new StringBuffer(File.separator).append("properties").append(File.separator).append("csmmigrate.properties").toString();
	
	/**
	 * Result of parsePPRCorFC: source and target server names, volume pairs as "source:target"
	 * strings in table order, and the raw option words from the Options= line.
	 */
	class VolumePairParseInfo {
		public String srcServer;
		public String tgtServer;
		VolumePairParseInfo(String src, String tgt, String[] vols,
				ArrayList opt) {
			srcServer = src;
			tgtServer = tgt;
			Vols = vols;
			options = opt;
		}
		public String[] Vols = null;
		public ArrayList options;
	}

	private final static Logger logger = Logger.getLogger(EssCliTaskParser.class );
	
	/**
	 * create a new instance of EssCliTaskParser with information needed to run esscli show task -d name=xxx 
	 * 
	 * @param cssIp
	 * @param taskName
	 */
	public EssCliTaskParser(String cssIp, String taskName, SessionManager sessionMgr) {
		super();
		logger.debug(new StringBuffer("EssCliTaskParser: entry ").append(cssIp).append(" ").append(taskName).toString());
		this.cssIp = cssIp;
		this.taskName = taskName;
        this.sessionMgr = sessionMgr;
	}
	
	/**
	 * execute the management command, then parse the output
	 * @return false if the command reported a failure, true otherwise
	 */
	public boolean parse() throws IOException {
		
		logger.debug(new StringBuffer("parse() entry -> ").append(cssIp).append(" ").append(taskName).toString());
		
		try {
			// execute the command
			theProcess = Runtime.getRuntime().exec(buildCommandArgs(cssIp, taskName));
			
			// make it's output stream accessible
			input = new BufferedReader (new InputStreamReader(theProcess.getInputStream()));
				// The parser reads the command's stdout only; a task block runs from its
				// "Taskname="/"TaskName=" line up to the next task name line or "EndGroup" line, and
				// the line that ends one block is tested again by the outer loop without another
				// read.
				LineNumberReader lnr = new LineNumberReader(input);
				String ln = lnr.readLine();
				while (ln != null)
				{
					// check for successful execution
					if (ln.startsWith(ESSCLI_OPFAILURE)) {
						// A failure line anywhere stops parsing, but blocks already handed to
						// taskParse have already updated their sessions.
						logger.error("parse(): Operation failed");
						return false;
					}
					if (ln.startsWith(  ESSCLI_TASKNAME ) || ln.startsWith( ESSCLI_TASKNAMEPATH))
					{
						// parse the task
						ArrayList lines = new ArrayList();
						lines.add(ln);
						ln = lnr.readLine();
						// Either task name form or "EndGroup" ends a block here.
						while (ln != null && !(ln.startsWith(ESSCLI_TASKNAME) || ln.startsWith(ESSCLI_TASKNAMEPATH) || ln.startsWith(ESSCLI_ENDGROUP))) {
							lines.add(ln);
							ln = lnr.readLine();
						}

						// The result of taskParse is not checked, so a block that fails to parse
						// does not change what parse returns.
						taskParse((String [])lines.toArray(new String[lines.size()]) );
					}
					else
					{
						// skip over meaningless lines
						ln = lnr.readLine();
					}
				}
		}
		catch (IOException e) {
			logger.error("parse(): IOException caught", e);
			throw e;
		}

		logger.debug("parse() exit");

		return true;
	}
	
	
	/**
	 * Builds the same command as buildCommandArgs but as one space-separated string, e.g.
	 * <dir>/esscli show task -s host1 -d name=T1; returns null when the server or task name is
	 * null or empty.
	 */
	private String buildCommand(String ip, String taskName)
	{
		if (ip == null || ip.equals("") || taskName == null || taskName.equals("")) {
			logger.debug("buildCommand(): invalid ip or taskName specified");
			return null;
		}

		StringBuffer buf = new StringBuffer(
				getEssInstallDir());
		buf.append(new StringBuffer(File.separator)
			.append(EssCliTaskParser.ESSCLI_ESSCLI).toString());
		buf.append(" ").append(EssCliTaskParser.ESSCLI_SHOWTASK).append(
				EssCliTaskParser.ESSCLI_SERVEROPT);
		buf.append(ip).append(EssCliTaskParser.ESSCLI_TASKNAMEOPT).append(taskName);
		return buf.toString();
	}

	/**
	 * Builds the argument vector for Runtime.exec from the option constants, so for server host1
	 * and task T1 it yields {<dir>/esscli, show, task, -s, host1, -d, name=T1}. An array keeps a
	 * task name containing spaces as one argument, where the single-string exec would split it on
	 * whitespace. Returns null when either input is null or empty, so parse needs both set.
	 */
	private String[] buildCommandArgs(String ip, String taskName)
	{
		if (ip == null || ip.equals("") || taskName == null || taskName.equals("")) {
			logger.debug("buildCommand(): invalid ip or taskName specified");
			return null;
		}

		String executable = new StringBuffer(getEssInstallDir()).append(File.separator)
			.append(EssCliTaskParser.ESSCLI_ESSCLI).toString();
		String[] showTask = EssCliTaskParser.ESSCLI_SHOWTASK.split(" ");
		// Trimming the leading space first gives {"-d", "name="}; without it split would yield a
		// leading empty element and the indexes below would shift by one.
		String[] nameOpt = EssCliTaskParser.ESSCLI_TASKNAMEOPT.trim().split(" ");
		return new String[] {
			executable,
			showTask[0],
			showTask[1],
			EssCliTaskParser.ESSCLI_SERVEROPT.trim(),
			ip,
			nameOpt[0],
			new StringBuffer(nameOpt[1]).append(taskName).toString()
		};
	}
	
	/**
	 * Scans the block for the first Tasktype=/TaskType= line naming a known type and returns that
	 * parser's result; an unknown type is logged and scanning continues, and a block with no known
	 * type returns true without touching any session.
	 */
	private boolean taskParse(String[] lines)
	{
		if (lines == null)
			return false;
		
		logger.debug("taskParse() entry");
	
		String taskType[] = null;
		
		for (int i = 0 ; i < lines.length; i++)
		{
			if (lines[i].startsWith(ESSCLI_TASKTYPE) || lines[i].startsWith(ESSCLI_TASKTYPEPATH))
			{
				// Splitting on the lowercase form does not match a TaskType= line and gives a
				// one-element array, so the other spelling is retried: "TaskType=FCEstablish"
				// first yields {"TaskType=FCEstablish"}, then {"", "FCEstablish"}.
				taskType = lines[i].split(ESSCLI_TASKTYPE);
				if (taskType.length<2)
					taskType = lines[i].split(ESSCLI_TASKTYPEPATH);
				logger.debug(new StringBuffer("  ").append(taskType[1]).toString());
				if (taskType[1].equalsIgnoreCase(ESSTASK_PPRCPAIR))
					return parsePPRC(lines);
				else if (taskType[1].equalsIgnoreCase(ESSTASK_FCPAIR))
					return parseFC(lines);
				else if (taskType[1].equalsIgnoreCase(ESSTASK_PPRCPATH))
					return parsePath(lines);
				else if (taskType[1].equalsIgnoreCase(ESSTASK_OPENSESSION))
					return parseOpenSession(lines);
				else if (taskType[1].equalsIgnoreCase(ESSTASK_STARTGM))
					return parseStartGM(lines);
				else if (taskType[1].equalsIgnoreCase(ESSTASK_MANAGESESSIONMEMBER))
					return parseManageSessionMember(lines);					
				else logger.info(new StringBuffer("Ignoring: ").append(lines[i]).toString());
			}
		}
		logger.debug("taskParse() exit");
		return true;
	}
	
	/**
	 * Collects the volume table through parsePPRCorFC and adds the pairs to the default Metro
	 * Mirror session, or to the extended-distance Global Mirror session when both
	 * PPRCExtendedDistance and CopyAllTracks are among the options; returns false when a server
	 * value or all pairs are missing.
	 */
	private boolean parsePPRC(String[] lines)
	{
		logger.debug("parsePPRC(): entry");
		VolumePairParseInfo info = parsePPRCorFC(lines);
		if (info == null) {
			logger.debug("parsePPRC(): nothing parsed");
			return false;
		}

		CLIVolumePair []volumePairs = CLIVolumePair.makePairs(info.Vols, info.srcServer, info.tgtServer);
		if ( volumePairs == null || volumePairs.length == 0) {
			logger.debug("parsePPRC(): volume pairs null or empty");
			return false;
		}

		// Fetched even when the extended-distance branch is taken; only one of the two sessions
		// receives the pairs.
		CLISession session = CLISessionManager.getSession(CLISessionManager.DEFAULTMM);

		// Get an extended distance session instead, 
		// if PPRCExtendedDistance and CopyAllTracks had been set.
		if (info.options.contains(EssCliTaskParser.ESS_OPT_PPRCXD)
				&& info.options.contains(EssCliTaskParser.ESS_OPT_PPRCCOPYALL)) {
			// The session stored under DEFAULTGM plus XD_SUFFIX must be a CLIXDSession or this
			// cast throws.
			CLIXDSession xds = (CLIXDSession) CLISessionManager.getSession(new StringBuffer(CLISessionManager.DEFAULTGM)
				.append(CLISessionManager.XD_SUFFIX).toString());
			for (int i = 0; i < volumePairs.length; i++) {
				xds.setVolumePair(volumePairs[i]);					
			}
		}
		else
		{
			for (int i = 0; i < volumePairs.length; i++) {
				session.setVolumePair(volumePairs[i]);					
			}			
		}
		logger.debug("parsePPRC(): exit");
		return true;
	}
	
	/**
	 * Same flow as parsePPRC for FlashCopy tasks: pairs go to the default FlashCopy session, or to
	 * the Global Mirror FlashCopy session when both InhibitWritesToTarget and StartChangeRecording
	 * are present, and copy options are set on the chosen session before the pairs are added.
	 */
	private boolean parseFC(String[] lines)
	{
		logger.debug("parseFC(): entry");
		VolumePairParseInfo info = parsePPRCorFC(lines);
		if (info == null) {
			logger.debug("parseFC(): nothing parsed");
			return false;
		}

		CLIVolumePair []volumePairs = CLIVolumePair.makePairs(info.Vols, info.srcServer, info.tgtServer);
		if ( volumePairs == null || volumePairs.length == 0) {
			logger.debug("parseFC(): volume pairs null or empty");
			return false;
		}

		CLISession session = CLISessionManager.getSession(CLISessionManager.DEFAULTFC); 
		
		// Identify sessions with CG TGTWRTINH flashcopy
		if ((info.options.contains(EssCliTaskParser.ESS_OPT_FCTGTWRTINH))&&
				(info.options.contains(EssCliTaskParser.ESS_OPT_FCCR))) {
			session = CLISessionManager.getSession(new StringBuffer(CLISessionManager.DEFAULTGM)
				.append(CLISessionManager.FC_SUFFIX).toString());						
		}
		
		// set flashcopy on CLISession (volume pair) options
		if (info.options.contains(EssCliTaskParser.ESS_OPT_FCPERSIST))
			session.setOption("-dspers", "yes");
		if (info.options.contains(EssCliTaskParser.ESS_OPT_FCINC))
			session.setOption("-dsinc", "yes");
		if (info.options.contains(EssCliTaskParser.ESS_OPT_FCNOBG))
			session.setOption("-dsbcpy", "no");
		else
			session.setOption("-dsbcpy", "yes");

		for (int i = 0; i < volumePairs.length; i++) {
			session.setVolumePair(volumePairs[i]);					
		}
		
		logger.debug("parseFC(): exit");
		return true;
	}

	/**
	 * Reads a path task: the SourceServer, TargetServer, SourceLSS and TargetLSS lines, each of
	 * which must be present with a value, plus a port table after the dashes line, and adds the
	 * resulting port pairs to the default Metro Mirror session. Returns true only when at least
	 * one port row was read, although pairs are handed to the session before that check.
	 */
	private boolean parsePath(String[] lines)
	{
		String portpair[] = null;
		
		String src_svr[]    = null;
		String tgt_svr[]    = null;
		String src_lss[]    = null;
		String tgt_lss[]    = null;
		ArrayList Ports = new ArrayList();
		
		// we encounter one of the ESSCLI_TASKDASHES first
		boolean portsNext = false;
		
		for (int i=0; i<lines.length; i++)
		{
			if (portsNext)
			{
				// ports start here
				portpair = lines[i].split("\\s++");
				// A row needs at least four whitespace-separated fields, e.g. "A1 t s B2" becomes
				// "A1:B2"; the first shorter row, such as a blank line, ends the table and is not
				// itself checked for a key prefix. A row with leading whitespace splits with an
				// empty first field, shifting the columns.
				if (portpair.length > 3) {
					logger.debug(new StringBuffer("  ").append(portpair[0]).append(" -> ").append(portpair[3]).toString());
					Ports.add(new StringBuffer(portpair[0]).append(":").append(portpair[3]).toString());
				}
				else
					portsNext = false;
			}
			else if (lines[i].startsWith(ESSCLI_TASKSOURCESVR))
			{
				// source server for the ports
				src_svr = lines[i].split(ESSCLI_TASKSOURCESVR);
				logger.debug(new StringBuffer("  ").append(src_svr[1]).toString());
			}
			else if (lines[i].startsWith(ESSCLI_TASKTARGETSVR))
			{
				// target server for the ports
				tgt_svr = lines[i].split(ESSCLI_TASKTARGETSVR);
				logger.debug(new StringBuffer("  ").append(tgt_svr[1]).toString());
			}
			else if (lines[i].startsWith(ESSCLI_TASKSOURCELSS))
			{
				// source LSS for the ports
				src_lss = lines[i].split(ESSCLI_TASKSOURCELSS);
				logger.debug(new StringBuffer("  ").append(src_lss[1]).toString());
			}
			else if (lines[i].startsWith(ESSCLI_TASKTARGETLSS))
			{
				// target LSS for the ports
				tgt_lss = lines[i].split(ESSCLI_TASKTARGETLSS);
				logger.debug(new StringBuffer("  ").append(tgt_lss[1]).toString());
			}
			else if (lines[i].startsWith(ESSCLI_TASKDASHES))
			{
				portsNext = true;
			}
		}
	
		CLIPortPair[] portPairs = CLIPortPair.makePairs(
				(String [])Ports.toArray(new String[Ports.size()]), src_svr[1], src_lss[1], tgt_svr[1], tgt_lss[1]);
		
		CLISession session = CLISessionManager.getSession(CLISessionManager.DEFAULTMM); 			
		for (int i   = 0; i < portPairs.length; i++)
			session.setPortPair(portPairs[i]);	

		if (Ports.size()>0)
			return true;
		return false;
	}
	
	/**
	 * Reads the session id, ESS sequence number, LSS number and the volume list after the "Session
	 * Volumes:" line, then records each volume as "sequence/lss:volume" through setVolToRemove on
	 * the default Global Mirror session. Returns false when no volumes were listed, when a key
	 * line has no value, or when the session already holds a different id (compared
	 * case-insensitively).
	 */
	private boolean parseManageSessionMember(String[] lines)
	{
		String taskOptions[] = null;
		String sessionId[] = null;
		String sequence[] = null;
		String lss[] = null;
		String tgt_lss[] = null;
		ArrayList Vols = new ArrayList();
		boolean volsNext = false;
		boolean add = false;
		
		for (int i=0; i<lines.length; i++)
		{
			// The Options= test comes first on every line, so it is checked even inside the volume
			// list.
			if (lines[i].startsWith(ESSCLI_TASKOPTIONS))
			{
				String []tmp = lines[i].split(ESSCLI_TASKOPTIONS);
				taskOptions = tmp[1].split(" ");
				// get the task options to determine if volumes are added to the session
				for (int j = 0 ; j < taskOptions.length; j++)
				{
					logger.debug(new StringBuffer("  ").append(taskOptions[j]).toString());
					if (taskOptions[j].equalsIgnoreCase(ESS_OPT_ADDVOL))
						add = true;
				}				
			}
			else if (volsNext)
			{
				// Each non-empty line after the header is one volume; the first empty line ends
				// the list, and later lines are again checked for key prefixes.
				if(lines[i].length() > 0 )
				{
					// session volumes start here
					Vols.add(lines[i]);
				}
				else
					volsNext = false;
			}
			else if (lines[i].startsWith(ESSCLI_SESSIONID))
			{
				sessionId = lines[i].split(ESSCLI_SESSIONID);
				logger.debug(new StringBuffer("  ").append(sessionId[1]).toString());
			}
			else if (lines[i].startsWith(ESSCLI_SESSIONSEQ))
			{
				sequence = lines[i].split(ESSCLI_SESSIONSEQ);
				logger.debug(new StringBuffer("  ").append(sequence[1]).toString());
			}
			else if (lines[i].startsWith(ESSCLI_SESSIONLSS))
			{
				lss = lines[i].split(ESSCLI_SESSIONLSS);
				logger.debug(new StringBuffer("  ").append(lss[1]).toString());
			}
			else if (lines[i].startsWith(ESSCLI_SESSIONVOLS))
			{
				volsNext = true;
			}
			
		}
		
		if (Vols.size() <= 0 || sessionId.length <= 1 || sequence.length <= 1 || lss.length <=1) 
			return false;
	
		// check if session number corresponds to the default session
		CLIGMSession session = (CLIGMSession)CLISessionManager.getSession(CLISessionManager.DEFAULTGM);
		// The id is set by parseOpenSession or parseStartGM for earlier blocks, so block order in
		// the esscli output decides whether this check can reject the block; with no id set yet,
		// any session number passes.
		if (session.getSessionId() != null && !session.getSessionId().equalsIgnoreCase(sessionId[1])) {
			logger.warn("Invalid Session Number found - ignore ManageSessionMember task"); 
			return false;
		}
		
		Iterator it = Vols.iterator();
		while (it.hasNext()) {
			// Add the needed volume pairs (LSS and VOL)to be removed from the session
			session.setVolToRemove(new StringBuffer(sequence[1]).append("/").append(Volume.trimLss(lss[1]))
			.append(":").append(Volume.trimHex((String)it.next())).toString());
		}
		
	    	return true;
	}	
		
	/**
	 * Handles an open/close session task: only when the Options= line contains OpenSession does it
	 * record "sequence/lss" through setLSSToRemove and set the session id on the default Global
	 * Mirror session; otherwise nothing changes and it returns false. When open, the Session Id,
	 * Ess Sequence Number and LSS Number lines must all be present.
	 */
	private boolean parseOpenSession(String[] lines)
	{
		String taskOptions[] = null;
		String sessionId[] = null;
		String sequence[] = null;
		String sessionLss[] = null;
		boolean open = false;
		
		for (int i=0; i<lines.length; i++)
		{
			if (lines[i].startsWith(ESSCLI_TASKOPTIONS))
			{
				String []tmp = lines[i].split(ESSCLI_TASKOPTIONS);
				taskOptions = tmp[1].split(" ");
				// get the task options to determine if it is an open or close command
				for (int j = 0 ; j < taskOptions.length; j++)
				{
					logger.debug(new StringBuffer("  ").append(taskOptions[j]).toString());
					if (taskOptions[j].equalsIgnoreCase(ESS_OPT_OPENSESSION))
						open = true;
				}				
			}
			// A separate if rather than else-if, so a line is tested for these keys even after the
			// Options= check.
			if (lines[i].startsWith(ESSCLI_SESSIONID))
			{
				sessionId = lines[i].split(ESSCLI_SESSIONID);
				logger.debug(new StringBuffer("  ").append(sessionId[1]).toString());
			}
			else if (lines[i].startsWith(ESSCLI_SESSIONSEQ))
			{
				sequence = lines[i].split(ESSCLI_SESSIONSEQ);
				logger.debug(new StringBuffer("  ").append(sequence[1]).toString());
			}
			else if (lines[i].startsWith(ESSCLI_SESSIONLSS))
			{
				sessionLss = lines[i].split(ESSCLI_SESSIONLSS);
				logger.debug(new StringBuffer("  ").append(sessionLss[1]).toString());
			}
			
		}
		if(open == true)
		{
			CLIGMSession session = (CLIGMSession)CLISessionManager.getSession(CLISessionManager.DEFAULTGM);;
			session.setLSSToRemove(new StringBuffer(sequence[1]).append("/").
					append(Volume.trimLss(sessionLss[1])).toString()); 
			session.setSessionId(sessionId[1]);
			
		        
			
		}
		return open;
		}

		/**
		 * Copies Global Mirror start settings into the default Global Mirror session as it reads
		 * them: session number, consistency group interval, coordination interval, drain time and
		 * master sequence, each only when text follows its label. Always returns true, even when
		 * no label matched.
		 */
		private boolean parseStartGM(String[] lines)
		{
			String sessionId[] = null;
			String cginterval[] = null;
			String coordint[] = null;
			String maxdrain[] = null;
			String masterSeq[] = null;
			String subordinate[] = null;
			int num_subs = 0;
			boolean subsNext = false;
			CLIGMSession session = (CLIGMSession)CLISessionManager.getSession(CLISessionManager.DEFAULTGM);
			
			for (int i=0; i<lines.length; i++)
			{		
				if (subsNext)
				{
					// Every line after the subordinate sequence header, blank ones included, is
					// added as a subordinate until the "Subordinate SSID(s)" line, which ends the
					// list and is not added; with no such line all remaining lines of the block
					// are added.
					if ( lines[i].startsWith(ESSCLI_SUB_SSID))
						subsNext = false;
					else
						session.addSubordinate(lines[i]);
				}
				else if (lines[i].startsWith(ESSCLI_STARTSESSION))
				{
					sessionId = lines[i].split(ESSCLI_STARTSESSION);
					if (sessionId.length > 1) {
						logger.debug(new StringBuffer("  ").append(sessionId[1]).toString());
						session.setSessionId(sessionId[1]);
					}
				}
	   		else if (lines[i].startsWith(ESSCLI_CGINTERVAL))
	   		{
	   			cginterval = lines[i].split(ESSCLI_CGINTERVAL);
	   			if (cginterval.length > 1) {
	   				logger.debug(new StringBuffer("  ").append(cginterval[1]).toString());
	   				session.setCgInterval(cginterval[1]);	
	   			}
	   		}
	   		else if (lines[i].startsWith(ESSCLI_COORDINT))
	   		{
	   			coordint = lines[i].split(ESSCLI_COORDINT);
	   			if (coordint.length > 1) {
	   				logger.debug(new StringBuffer("  ").append(coordint[1]).toString());
	   				session.setCoordInt(coordint[1]);	
	   			}
	   		}
	   		else if (lines[i].startsWith(ESSCLI_MAXDRAIN))
	   		{
	   			maxdrain = lines[i].split(ESSCLI_MAXDRAIN);
	   			if (maxdrain.length > 1) {
	   				logger.debug(new StringBuffer("  ").append(maxdrain[1]).toString());
	   				session.setMaxDrain(maxdrain[1]);	
	   			}
	   			} 
	   		else if (lines[i].startsWith(ESSCLI_GMMASTER))
	   		{
	   			masterSeq = lines[i].split(ESSCLI_GMMASTER);
	   			if (masterSeq.length > 1) {
	   				session.setMasterSequence(masterSeq[1]);
	   			}
	   		}
	   		else if (lines[i].startsWith(ESSCLI_GMSUBS))
	   		{
	   			subsNext = true;
	   		}
	   		
	   		
			}
			
			return true;
		}		
	
	
	
	/**
	 * Shared reader for PPRC and FlashCopy pair tasks: gathers SourceServer, TargetServer, each
	 * word of the Options= line and the volume table after the dashes line. Both server lines must
	 * be present; returns null when either has no value after its prefix. The task type is read
	 * only for logging.
	 */
	private VolumePairParseInfo parsePPRCorFC(String []lines)
	{
		String taskType[]   = null;
		String volumes[] = null;
		String taskOptions[] = null;
		String src_svr[]    = null;
		String tgt_svr[]    = null;
		ArrayList Vols = new ArrayList();
		ArrayList Options = new ArrayList();
		
		// we encounter one of the ESSCLI_TASKDASHES first
		boolean volsNext = false;
		
		for (int i=0; i<lines.length; i++)
		{
			if (volsNext)
			{
				// volumes start here
				volumes = lines[i].split("\\s++");
				// A row with at least two fields becomes "source:target", e.g. "V1 V2 extra" gives
				// "V1:V2"; the first row with fewer fields ends the table and is not itself
				// checked for a key prefix.
				if (volumes.length > 1) {
					logger.debug(new StringBuffer("  ").append(volumes[0]).append(" -> ").append(volumes[1]).append("  ").append(volumes.length).toString());
					Vols.add(new StringBuffer(volumes[0]).append(":").append(volumes[1]).toString());
				}
				else
					volsNext = false;
			}
			else if (lines[i].startsWith(ESSCLI_TASKTYPE))
			{
				taskType = lines[i].split(ESSCLI_TASKTYPE);
				logger.debug(new StringBuffer("  ").append(taskType[1]).toString());
			}
			else if (lines[i].startsWith(ESSCLI_TASKTYPEPATH))
			{
				taskType = lines[i].split(ESSCLI_TASKTYPEPATH);
				logger.debug(new StringBuffer("  ").append(taskType[1]).toString());
			}
			else if (lines[i].startsWith(ESSCLI_TASKOPTIONS))
			{
				String []tmp = lines[i].split(ESSCLI_TASKOPTIONS);
				// Splitting on a single space keeps option order; two spaces in a row produce an
				// empty option word, which no contains check matches.
				taskOptions = tmp[1].split(" ");
				for (int j = 0 ; j < taskOptions.length; j++)
				{
					Options.add(taskOptions[j]);
					logger.debug(new StringBuffer("  ").append(taskOptions[j]).toString());
				}				
			}
			else if (lines[i].startsWith(ESSCLI_TASKSOURCESVR))
			{
				// source server for the volumes
				src_svr = lines[i].split(ESSCLI_TASKSOURCESVR);
				logger.debug(new StringBuffer("  ").append(src_svr[1]).toString());
			}
			else if (lines[i].startsWith(ESSCLI_TASKTARGETSVR))
			{
				// target server for the volumes
				tgt_svr = lines[i].split(ESSCLI_TASKTARGETSVR);
				logger.debug(new StringBuffer("  ").append(tgt_svr[1]).toString());
			}
			else if (lines[i].startsWith(ESSCLI_TASKDASHES))
			{
				volsNext = true;
			}
		}
	

		if (src_svr.length > 1 && tgt_svr.length > 1) {
			return new VolumePairParseInfo(
				src_svr[1], 
				tgt_svr[1], 
				(String [])Vols.toArray(new String[Vols.size()]),
				Options);
		}
		else {
			return null;
		}
	
	}

	/*
	 * Retrieve the location of the esscli command
	 */
	private String getEssInstallDir()
	{
		// The first call reads esscli.install from the properties file under the home directory,
		// using the default when the key is absent; any exception while opening or reading the
		// file, including a missing file, also falls back to the default. The result is cached for
		// all later calls and instances.
		if (esscliInstallDir ==null)
		{
			Properties mtProperties = null;
			try
			{
				String filepath = new StringBuffer(String.valueOf(Utilities.getHomeDir())).append(propertiesFileName).toString();
				mtProperties = new Properties();
				mtProperties.load(new FileInputStream(filepath));
				esscliInstallDir = mtProperties.getProperty(PROP_ESSCLI_INSTALL_DIR, ESSCLI_DEF_INSTALL_DIR);

			}
			catch(Exception e)
			{
				logger.debug(new StringBuffer("Could not open ").append(propertiesFileName).append(". Using default esscli location").toString());
				// couldn't open file so use default version
				esscliInstallDir = new String(ESSCLI_DEF_INSTALL_DIR);
			}
		}
		return esscliInstallDir;
	}

}
