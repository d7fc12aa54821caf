package com.ibm.storage.csm.system;

import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.Pair;
import com.ibm.csm.common.PairStateCount;
import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.AvailableCmds;
import com.ibm.csm.common.results.query.GMESSSequenceSpecifics;
import com.ibm.csm.common.results.query.MMSVCSequenceSpecifics;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SequenceSpecifics;
import com.ibm.csm.common.results.query.SequenceSpecificsResult;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.csm.common.results.query.SessionOverview;
import com.ibm.csm.common.results.query.SessionSite;
import com.ibm.storage.csm.gui.filter.FCFilter;
import com.ibm.storage.csm.gui.filter.Filter;
import com.ibm.storage.csm.gui.filter.MMFilter;
import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.results.GUIXMLResult;
import com.ibm.storage.csm.gui.results.GUIXMLSessionMessagesResult;
import com.ibm.storage.csm.gui.servlet.ClientProcessor;
import com.ibm.storage.csm.gui.servlet.table.CachedTableManager;
import com.ibm.storage.csm.gui.servlet.table.PairsTable;
import com.ibm.storage.csm.gui.servlet.table.Row;
import com.ibm.storage.csm.gui.util.EncodingUtils;
import com.ibm.storage.csm.gui.util.XMLUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

/**
 * An object representation for a session (name, type, etc) that is to be passed around.  Exports a number of methods
 * and attributes that make it easier to create XML childView structures for the GUI interfaces.  The session is normally
 * created with at least basic information known about it, such as session name and type and other required information
 * to be able to perform more sophisticated queries for more detailed information about the session.
 */

public class Session implements SessionConstants, Serializable {

	private static final int MAX_MESSAGES_COUNT = 100;

	/**
	 * The session object that provides most information about the sesssion.
	 *
	 * @see SessionOverview
	 */
	private SessionOverview rmsession = null;

	/**
	 * currently unused
	 */
	private Vector errors;

	/**
	 * The SessionHandler that is associated with this session.  Used for queries.
	 *
	 * @see SessionHandler
	 */
	private transient SessionHandler handler = null;

	/**
	 * The array of available actions retrieved from the handler.
	 * Note that if this value is null, it implies that the list of available actions has not been retrieved.
	 */
	private UserCommand[] availableActions = null;

	private static final String FILTER_PACKAGE = "com.ibm.storage.csm.gui.filter.";

	private static final String FILTER_NAME = "Filter";

	private static final String NEW_LINE = System.getProperty("line.separator");

	private static final String GM_EXPOSURE_SEQUENCE = "H1-J2";

	private static final String MGM_H2J3 = "H2-J3";

	private static final String MGM_H1J3 = "H1-J3";

	private static final String NOT_APPLICABLE = "n/a";

	private static final SimpleDateFormat EXPOSURE_TIME_FORMAT = new SimpleDateFormat("HH:mm:ss.SS");

	private static final long PROGRESS_REFRESH_INTERVAL = 1000 * 30;

	//long time when the session object was created - not very useful otherwise
	private long creationTime = 0;

	private Date timeStamp;

	/**
	 * logging facility
	 */
	private static Logger log = LoggerFactory.getLogger("ServletLogger", Session.class);

	/**
	 * Creates a Session object with the given session and a reference to the handler used to
	 * perform queries.  A session is intended to give an overview of a session, but
	 * may not contain all data.  Use the queryForSessionDetails() method in the SessionHandler
	 * to get detailed information for the session.
	 *
	 * @param session the rmsession object to use for initialization.
	 * @param handler the SessionHandler to associate with this session.
	 */
	public Session(SessionOverview session, SessionHandler handler) {
		this.rmsession = session;
		this.handler = handler;
		this.creationTime = System.currentTimeMillis();
		this.timeStamp = session.getBaseDate();
		assert this.rmsession != null;
	}

	public Date getTimeStamp() {
		return this.timeStamp;
	}

	/**
	 * Returns the name associated with this session
	 *
	 * @return the name associated with this session
	 */
	public String getSessionName() {

		return rmsession.getSessionName();
	}

	/**
	 * Returns the status for the session.
	 *
	 * @return the status associated with this session.
	 */
	public String getSessionStatus() {
		int status = rmsession.getStatus();
		return rmsession.getStatusStr(status);
	}

	/**
	 * Returns the type for the session.
	 *
	 * @return the type associated with this session.
	 */
	public String getSessionType() {
		String type = rmsession.getCopyRules().getType();
		return type;
	}

	/**
	 * Returns specific type of session at end user level
	 *
	 * @return the specific type of the session
	 */
	public String getSessionSpecificType() {
		return rmsession.getCopyRules().getName();
	}

	/**
	 * Returns the current state for the session.
	 *
	 * @return the state associated wit this session.
	 */
	public String getSessionState() {
		return rmsession.getState();
	}

	/**
	 * Returns the recoverablity state of the session.
	 *
	 * @return true if the session is recoverable, false otherwise.
	 */
	public boolean isRecoverable() {
		return rmsession.isRecoverable();
	}

	/**
	 * Returns the transitioning state of the session.
	 */
	public boolean isTransitioning() {
		return rmsession.isTransitioning();
	}

	/**
	 * Returns the number of copy sets associated with this session.
	 *
	 * @return the number of copy sets associated with this session.
	 */
	public int getNumCopySets() {
		return rmsession.getNumCopysets();
	}

	/**
	 * Returns the description associated with this session.
	 *
	 * @return the user description for this session.
	 */
	public String getDescription() {
		String unicodeDescription = rmsession.getDescription();
		log.debug("getDescription()", "Unicode string = " + unicodeDescription);

		String asciiDescription = EncodingUtils.convertString(unicodeDescription);
		log.debug("getDescription()", "ascii version = " + asciiDescription);

		return asciiDescription;
	}

	/**
	 * Returns information about this session (name, status, type, state, etc..) and information about
	 * the sequence(s) of this session (name, roles, type, number of pairs, number of recoverable
	 * volume paris, etc..) and a cumulative list of the operations that can be performed on this
	 * session. The data is returned in an XML structure that can be handled by the client.
	 *
	 * @return an XML structure with information about the session and sequence(s) that belong
	 * to the session, in addition to a list of possible operations that can be performed on this session.
	 */
	public synchronized String getDetailsAsXML(Locale locale) {
		log.entry("getDetailsAsXML<" + rmsession.getSessionName() + ">");
		Session workingSession = null;
		// Without details, a detailed copy of this session is fetched from the handler. Later
		// reads use that copy, not this object.
		if (hasDetails()) {
			workingSession = this;
		}
		else
			workingSession = handler.queryForSessionDetails(this);

		assert workingSession != null;

		StringBuffer data = new StringBuffer();

		data.append(workingSession.getSessionXMLOpenTag()).append('\n');

		SessionInfo session = (SessionInfo) workingSession.rmsession;

		data.append(workingSession.getSequencesXMLTags(locale));

		//get the list of possible operations that can be performed on this session
		data.append(workingSession.getAllOperationsAsXML());

		data.append(XMLUtils.createCloseTag("session")).append('\n');

		data.append(session.getXMLDescription());

		log.exit("getDetailsAsXML<" + workingSession.rmsession.getSessionName() + ">");
		return data.toString();
	}

	/**
	 * Returns the sequence(s) tags as a string of XML data.
	 *
	 * @return the string of XML data for all of the sequences (if any) contained in this session.  The sequence tags
	 * will contain attributes such as name, number of pairs, number of recoverable pairs, state distribution,
	 * and role information.
	 */
	public String getSequencesXMLTags(Locale locale) {
		Session workingSession = null;
		if (hasDetails()) {
			workingSession = this;
		}
		else
			workingSession = handler.queryForSessionDetails(this);

		assert workingSession != null;

		SessionInfo rmsession = (SessionInfo) workingSession.rmsession;

		if (rmsession.getResultType() != CmdResult.INFO_RESULT) {
			log.warn("getSequencesXMLTags", "Result type was not an INFO type: " + rmsession.toString());
		}

		SequenceInfo[] sequences = rmsession.getSequences();
		ArrayList<String> participatingSequences = rmsession.getParticipatingSequences();

		StringBuffer buffer = new StringBuffer();
		buffer.append(XMLUtils.createOpenTag("participating"));
		StringBuffer buffer2 = new StringBuffer();
		buffer2.append(XMLUtils.createOpenTag("nonParticipating"));
		for (int idx = 0; idx < sequences.length; idx++) {
			SequenceInfo seqInfo = this.handler.getSequenceInfo(workingSession, sequences[idx].getSequenceName());
			StringBuffer sequenceOpenTag = new StringBuffer();

			// Sequences are split between the participating and nonParticipating elements. Each
			// one's info is re-queried by name through the handler.
			if (participatingSequences.contains(sequences[idx].getSequenceName())) {
				buffer.append('\t').append('\t').append(this.createSequenceXMLOpenTag(locale, seqInfo));
				buffer.append(XMLUtils.createCloseTag("sequence")).append('\n');
			}
			else {
				buffer2.append('\t').append('\t').append(this.createSequenceXMLOpenTag(locale, seqInfo));
				buffer2.append(XMLUtils.createCloseTag("sequence")).append('\n');
			}
		}
		buffer.append(XMLUtils.createCloseTag("participating"));
		buffer2.append(XMLUtils.createCloseTag("nonParticipating"));
		buffer.append(buffer2.toString());

		log.exit("getSequencesXMLTags", "Returning " + sequences.length + " sequences...", null);
		return buffer.toString();
	}

	private String calculateProgress(SequenceInfo sequence) {
		int percentage = 0;
		// Returns "n/a" when there are zero or fewer pairs, so the division below never divides by
		// zero.
		if (sequence.getTotalNumPairs() <= 0) {
			//divide by 0 detected!
			return NOT_APPLICABLE;
		}
		float recoverable = 0;

		if (sequence.getBaseCopyType().equalsIgnoreCase("MM") ||
				sequence.getBaseCopyType().equalsIgnoreCase("HSIB")) {
			if (sequence.isShadowing()) {
				recoverable = sequence.getRecoverableNum();
			}
			else {
				//no progress
				return NOT_APPLICABLE;
			}
		}
		else if (sequence.getBaseCopyType().equalsIgnoreCase("FC")) {
			// FC progress is only reported for an FC session in the "target available" state,
			// compared case-insensitively. Every other combination reports "n/a".
			if (!getSessionState().equalsIgnoreCase("target available") ||
					!getSessionType().equalsIgnoreCase("FC")) { //not in Target available section
				return NOT_APPLICABLE;
			}
			else {
				recoverable = sequence.getRecoverableNum();
			}
		}
		else if (sequence.getBaseCopyType().equalsIgnoreCase("GM")) {
			if (sequence.isShadowing()) {
				recoverable = sequence.getRecoverableNum();
			}
			else {
				//no progress
				return NOT_APPLICABLE;
			}
		}
		else {
			//no progress
			return NOT_APPLICABLE;
		}
		// Float division keeps fractional progress before truncation, for example 3 recoverable of
		// 8 pairs gives 37.5, which is stored as 37. Integer division would give 0 for any value
		// below 100 percent.
		percentage = (int) (recoverable / sequence.getTotalNumPairs() * 100);

		//we bound the percentage between 0 and 100
		percentage = (percentage > 100) ? 100 : (percentage < 0) ? 0 : percentage;

		return percentage + "";

	}

	/**
	 * Returns just a summary of the status of the pairs and current state of the session.
	 *
	 * @return a summary of the status of the session and state of the pairs as XML.
	 */
	public synchronized String getOverviewAsXML() {
		StringBuffer data = new StringBuffer();

		data.append(getSessionXMLOpenTag());

		data.append(getAllOperationsAsXML());

		data.append(getSessionXMLCloseTag()).append('\n');
		return data.toString();
	}

	public String getApplicationRole() {
		return rmsession.getProductionRole();
	}

	public String getIsAddCSAllowed() {
		return rmsession.isAddCopysetAllowed() + "";
	}

	/**
	 * Returns the XML open tag of the session overview.
	 *
	 * @return an XML string of the session attributes, including the hardware types the session supports.
	 */
	private String getSessionXMLOpenTag() {
		StringBuffer data = new StringBuffer();

		String[] hwtypes = rmsession.getHwTypes();
		boolean dshw = false, svchw = false;

		for (int i = 0; i < hwtypes.length; i++) {
			if (hwtypes[i].startsWith("DS") || hwtypes[i].startsWith("ESS"))
				dshw = true;
			else if (hwtypes[i].startsWith("SVC"))
				svchw = true;
		}

		String[] hws = rmsession.getCopyRules().supportedHW;
		StringBuffer hwsuppstr = new StringBuffer();
		for (int i = 0; i < hws.length; i++) {
			// A session holding SVC hardware lists only SVC types as supported, and one holding DS
			// or ESS hardware lists only those. A session with neither lists all types, joined by
			// "-" with a trailing dash.
			if ((hws[i].startsWith("ESS") || hws[i].startsWith("DS")) && !svchw) {
				hwsuppstr.append(hws[i]).append("-");
			}
			else if (hws[i].startsWith("SVC") && !dshw) {
				hwsuppstr.append(hws[i]).append("-");
			}
		}

		log.debug("getSessionXMLOpenTag<" + getSessionName() + ">", "hasDetails = " + hasDetails());

		// The client receives "HS" where the copy type is "HSIB".
		data.append(XMLUtils.createOpenTag("session", new String[]{
				"name", getSessionName(),
				"status", getSessionStatus(),
				"type", ((getSessionType().equals("HSIB")) ? "HS" : getSessionType()),
				"specificType", getSessionSpecificType(),
				"state", getSessionState(),
				"recoverable", isRecoverable() + "",
				"copySets", getNumCopySets() + "",
				"description", getDescription(),
				"appRole", getApplicationRole(),
				"isAddCSAllowed", getIsAddCSAllowed(),
				"hasDisconnectedBoxes", hasDisconnectedBoxes() + "",
				"transitioning", String.valueOf(isTransitioning()),
				"supportedHW", hwsuppstr.toString()
		})).append('\n');
		if (hasDisconnectedBoxes()) {
			//we have disconnected boxes --> add flag to XML
			data.append(getDisconnectedBoxesMessage()).append('\n');
		}
		return data.toString();
	}

	private String getSessionXMLCloseTag() {
		return XMLUtils.createCloseTag("session");
	}

	private boolean hasDisconnectedBoxes() {
		return this.rmsession.isAnyDisconnectedBoxes();
	}

	private String getDisconnectedBoxesMessage() {
		String xml = null;
		if (hasDisconnectedBoxes())
			xml = MessageProvider.getLongMessageAsXML(null, this.rmsession.getDisconnectedBoxesMessage());
		return xml;
	}


	/**
	 * Returns the sequence information tags for this session. Note that this only contains
	 * information about sequence(s) and does not include overall information about the
	 * session.
	 *
	 * @return an XML string only for sequence information in this session.
	 */
	private String[] getSequencesXMLOpenTags(Locale locale) {
		Session workingSession = null;
		if (hasDetails()) {
			workingSession = this;
		}
		else
			workingSession = handler.queryForSessionDetails(this);

		assert workingSession != null;

		SessionInfo rmsession = (SessionInfo) workingSession.rmsession;

		if (rmsession.getResultType() != CmdResult.INFO_RESULT) {
			log.warn("getSequencesOpenTags", "Result type was not an INFO type: " + rmsession.toString());
		}

		SequenceInfo[] sequences = rmsession.getSequences();
		String[] opentags = new String[sequences.length];
		for (int idx = 0; idx < sequences.length; idx++) {
			opentags[idx] = createSequenceXMLOpenTag(locale, sequences[idx]);
		}

		log.exit("getSequencesOpenTags", "Returning " + opentags.length + " sequences...", null);
		return opentags;
	}


	private String createSequenceXMLOpenTag(SequenceInfo sequence, Hashtable stateCounts) {
		log.entry("createSequenceXMLOpenTag<" + this.rmsession.getSessionName() + ">", sequence.getSequenceName());
		//check to make sure that we got this sequence info in an INFO(0) type result
		if (sequence.getResultType() != CmdResult.INFO_RESULT) {
			//this usually indicates a bad or unknown role name and is warning type and contains exception information
			log.warn("getSequencesOpenTags", "Sequence[" + sequence.getSequenceName() + "] result type was not INFO type: " + sequence.toString());
		}

		StringBuffer seqData = new StringBuffer();
		PairStateCount[] counts = sequence.getPairStateCount();
		log.debug("getSequencesOpenTags", "found " + ((counts == null) ? -1 : counts.length) + " pair states");


		seqData.append(XMLUtils.createOpenTag("sequence", new String[]{
				"role", sequence.getSequenceName(),
				"errorCount", sequence.getExceptionNum() + "",
				"recoverable", sequence.getRecoverableNum() + "",
				"copying", sequence.getNumShadowing() + "",
				"progress", calculateProgress(sequence),
				"copyType", sequence.getBaseCopyType(),
				"timestamp", (sequence.getTimestamp() == null) ? "n/a" : sequence.getTimestamp(),
				"defined", (String) stateCounts.get("defined"),
				"preparing", (String) stateCounts.get("preparing"),
				"prepared", (String) stateCounts.get("prepared"),
				"suspended", (String) stateCounts.get("suspended"),
				"target_avail", (String) stateCounts.get("target available")
		}));

		return seqData.toString();
	}

	private String createSequenceXMLOpenTag(Locale locale, SequenceInfo sequence) {
		log.entry("createSequenceXMLOpenTag<" + this.rmsession.getSessionName() + ">", sequence.getSequenceName());
		//check to make sure that we got this sequence info in an INFO(0) type result
		if (sequence.getResultType() != CmdResult.INFO_RESULT) {
			//this usually indicates a bad or unknown role name and is warning type and contains exception information
			log.warn("getSequencesOpenTags", "Sequence[" + sequence.getSequenceName() + "] result type was not INFO type: " + sequence.toString());
		}

		StringBuffer seqData = new StringBuffer();
		PairStateCount[] counts = sequence.getPairStateCount();
		log.debug("getSequencesOpenTags", "found " + ((counts == null) ? -1 : counts.length) + " pair states");
		Hashtable stateCounts = initializeStateCounts();

		// Counts from the sequence overwrite the zero defaults, keyed by lower-cased state name.
		// States without a count stay "0".
		for (int idx = 0; counts != null && idx < counts.length; idx++) {
			log.debug("getSequencesOpenTags", "statecount[" + idx + "] = " + counts[idx].getStateName() + " (" + counts[idx].getNumVolsInState() + ")");
			stateCounts.put(counts[idx].getStateName().toLowerCase(), counts[idx].getNumVolsInState() + "");
		}

		String timeStamp = "n/a";
		// The timestamp is shown in the locale's format when it parses. Otherwise it stays "n/a".
		if (sequence.getTimestamp() != null && !sequence.getTimestamp().equals("n/a")) {
			Date date = RMUtil.parseFormattedDate(sequence.getTimestamp());
			if (date != null) {
				timeStamp = MessageProvider.getFormattedDate(locale, date);
			}
		}

		seqData.append(XMLUtils.createOpenTag("sequence", new String[]{
				"role", sequence.getSequenceName(),
				"errorCount", sequence.getExceptionNum() + "",
				"recoverable", sequence.getRecoverableNum() + "",
				"copying", sequence.getNumShadowing() + "",
				"progress", calculateProgress(sequence),
				"direction", sequence.getSeqDirection() + "",
				"copyType", (sequence.getBaseCopyType().equalsIgnoreCase("HSIB")) ? "HS" : sequence.getBaseCopyType(),
				"timestamp", timeStamp,
				"defined", (String) stateCounts.get("defined"),
				"preparing", (String) stateCounts.get("preparing"),
				"prepared", (String) stateCounts.get("prepared"),
				"suspended", (String) stateCounts.get("suspended"),
				"target_avail", (String) stateCounts.get("target available")
		}));

		return seqData.toString();
	}

	private Hashtable initializeStateCounts() {
		Hashtable stateCounts = new Hashtable();
		stateCounts.put("defined", "0");
		stateCounts.put("preparing", "0");
		stateCounts.put("prepared", "0");
		stateCounts.put("suspended", "0");
		stateCounts.put("target available", "0");
		return stateCounts;
	}

	/**
	 * Returns an XML string of the errors for this session.
	 *
	 * @return an XML string of errors (if any)
	 */
	public synchronized String getErrorsAsXML() {
		return "";
	}

	public String getXMLErrors() {
		log.entry("getXMLErrors()");
		StringBuffer xmlStr = new StringBuffer();

		log.exit("getXMLErrors()");
		return xmlStr.toString();
	}

	/**
	 * Returns the Operations/Actions associated with this sessin as an XML string.
	 *
	 * @return an XML string containing a list of operations (if any) that can be performed for this session.
	 */
	public String getAllOperationsAsXML() {
		StringBuffer data = new StringBuffer();
		Properties av_cmds = new Properties();

		data.append('\t').append(XMLUtils.createOpenTag("actions")).append('\n');

		SessionCommandWrapper[] actions = getSessionCommands();

		for (int i = 0; i < actions.length; i++) {
			data.append("\t\t").append(XMLUtils.createOpenTag("action", new String[]{
					"name", actions[i].getName(),
					"group", actions[i].getGroupAsString()
			}
			));

			data.append(XMLUtils.createCloseTag("action")).append('\n');
		}

		data.append('\t').append(XMLUtils.createCloseTag("actions")).append('\n');
		return data.toString();
	}

	/**
	 * Returns the list of available session commands for this session's rm session object.  The list of commands is
	 * retrieved from the handler and cached after the first query.
	 *
	 * @return the list of available session commands (may be empty) that the session can accept.
	 */
	public SessionCommandWrapper[] getSessionCommands() {
		log.entry("getSessionCommands", getSessionName());

		// Actions are fetched once and cached for the life of this object, so later changes to the
		// available commands are not seen. A non-INFO result is cached the same way as a
		// successful one.
		if (this.availableActions == null) {
			//this is the first time someone has asked for the available commands.  Get it from the handler
			AvailableCmds rmobject = this.handler.getAvailableCommands(this);
			if (rmobject.getResultType() != CmdResult.INFO_RESULT) {
				//we got back a result that is not an info type, so log it and return whatever it contained
				log.warn("getSessionCommands", "Result type from the query for available commands was not an INFO type.");
				log.debug("getSessionCommands", MessageProvider.getMessageAsXML(rmobject, Locale.getDefault()));
				log.exit("getSessionCommands");

				this.availableActions = rmobject.getAvailCmdObects();
				SessionCommandWrapper[] response = new SessionCommandWrapper[this.availableActions.length];
				for (int i = 0; i < this.availableActions.length; i++) {
					response[i] = new SessionCommandWrapper(this.availableActions[i].getName(), this.availableActions[i].getCategory());
				}
				return response;
			}
			else {
				//the query succeeded, cache the availableActions
				this.availableActions = rmobject.getAvailCmdObects();
				log.debug("getSessioncommands", "found " + availableActions.length + " valid commands");

				StringBuffer buf = new StringBuffer("{ ");
				for (int i = 0; i < this.availableActions.length; i++) {
					if (i != 0) {
						buf.append(", ");
					}
					buf.append(i).append(": ").append(this.availableActions[i]);
				}
				buf.append(" }");
				log.debug("getSessionCommands", "found " + buf.toString());
			}
		}

		log.exit("getSessionCommands");
		// A new wrapper array is built on every call, so callers cannot change the cached
		// UserCommand array through the result.
		SessionCommandWrapper[] response = new SessionCommandWrapper[this.availableActions.length];
		for (int i = 0; i < this.availableActions.length; i++) {
			response[i] = new SessionCommandWrapper(this.availableActions[i].getName(), this.availableActions[i].getCategory());
		}
		return response;
	}

	/**
	 * Returns whether there is an error in the session.
	 *
	 * @return true for error; false otherwise.
	 */
	public boolean isInError() {

		return (rmsession == null) ? false : rmsession.isExceptionFound();

	}

	/**
	 * Generates a list of the volume pairs that are contained in the given sequence.
	 * The sequence is specified by the querySequence parameter.
	 *
	 * @param querySequence the name (including roles) of the sequence to run a query on.
	 * @return a string XML data - containing a list of the volume pairs.
	 */
	public GUIXMLResult getPairInformation(ClientProcessor processor, String querySequence, String tableKey, String currentRowString,
										   String rowCountString, String sortedColumnString, String sortedDirectionString,
										   String selectedPageString) {
		GUIXMLResult result = new GUIXMLResult("IWNG3000I", new String[]{getSessionName()});
		int currentRow = Integer.parseInt(currentRowString);
		int rowCount = Integer.parseInt(rowCountString);

		if (currentRow < 0) {
			currentRow = 0;
		}

		if (sortedColumnString == null) {
			sortedColumnString = "0";
		}
		if (sortedDirectionString == null) {
			sortedDirectionString = "0";
		}
		if (selectedPageString == null) {
			selectedPageString = "1";
		}

		int sortedColumn = Integer.parseInt(sortedColumnString);
		int sortedDirection = Integer.parseInt(sortedDirectionString);
		int selectedPage = Integer.parseInt(selectedPageString);

		// A direction of -1 is replaced by the column index before the table is queried.
		if (sortedDirection == -1) {
			sortedDirection = sortedColumn;
		}


		Session workingSession = null;
		if (hasDetails()) {
			workingSession = this;
		}
		else
			workingSession = handler.queryForSessionDetails(this);

		SequenceInfo sequence = this.handler.getSequenceInfo(workingSession, querySequence);

		StringBuffer buffer = new StringBuffer();

		/*Retrieving the pair info*/
		PairQuery pairQuery = handler.getPairInfo(this, querySequence);

		Pair[] selectedPairs;

		selectedPairs = pairQuery.getPairInfo().getPairs();

		if (selectedPairs == null) {
			log.error("setupPairsTable<" + getSessionName() + ">()", "Pairs returned null");
			selectedPairs = new Pair[0];
		}

		// Now we have an array of pairs.

		CachedTableManager tableManager = CachedTableManager.getInstance();
		PairsTable pairsTable;
		boolean newUser = false;
		String keyString = tableKey;

		// A null key marks a first request for this table. The key is built from the session and
		// sequence names, so identical requests share one cached table. newUser records that the
		// share count must be raised on reuse.
		if (keyString == null) {
			//we create the key to the cache using the session name and sequence name
			keyString = "PairsTable" + getSessionName() + querySequence;
			newUser = true;
		}

		//detect if seq roles should be flipped
		boolean flippedSequence = this.isSequenceRolesFlipped(querySequence);

		// Map of states to state counts, for this call's pairs whether the table is built or reused
		Hashtable stateCounts = initializeStateCounts();
		for (int i = 0; i < selectedPairs.length; i++) {
			String state = (selectedPairs[i].getState()).toLowerCase();
			String old = (String) stateCounts.get(state);
			stateCounts.put(state, (old == null) ? "1" : Integer.toString(Integer.parseInt(old) + 1));
		}
		pairsTable = (PairsTable) tableManager.getCachedTable(keyString);

		if ((pairsTable == null) || (!pairQuery.wasInCache())) {
			//we either didn't find any table in the cache or the pairs query results weren't in the cache either,
			//so we create a new table.

			/* Different sessions and/or sequences on the same session will create different
			entries in the table cache.
			*/

			// First Create the pairsTable for display only.
			pairsTable = new PairsTable(selectedPairs.length, 5);
			for (int i = 0; i < selectedPairs.length; i++) {
				String highlight = "Unknown";
				if (selectedPairs[i].getLastResult() != null) {
					switch (selectedPairs[i].getLastResult().getResultType()) {
						case CmdResult.INFO_RESULT:
							highlight = "Normal";
							break;
						case CmdResult.WARNING_RESULT:
							highlight = "Warning";
							break;
						case CmdResult.ERROR_RESULT:
							highlight = "Error";
							break;
					}
				}

				StringBuffer sourceTag = new StringBuffer();
				// For a flipped sequence the target volume is shown in the source column and the
				// source volume in the target column. This keeps the columns in the order the
				// sequence name gives.
				if (!flippedSequence) {
					sourceTag.append(XMLUtils.createOpenTag("sourceVol", new String[]{
							"source", selectedPairs[i].getSourceID(),
							"sourceUserName", selectedPairs[i].getSourceNickname()
					}));

					sourceTag.append(XMLUtils.createCloseTag("sourceVol"));
				}
				else {
					sourceTag.append(XMLUtils.createOpenTag("sourceVol", new String[]{
							"source", selectedPairs[i].getTargetID(),
							"sourceUserName", selectedPairs[i].getTargetNickname()
					}));

					sourceTag.append(XMLUtils.createCloseTag("sourceVol"));

				}

				StringBuffer targetTag = new StringBuffer();
				if (!flippedSequence) {
					targetTag.append(XMLUtils.createOpenTag("targetVol", new String[]{
							"target", selectedPairs[i].getTargetID(),
							"targetUserName", selectedPairs[i].getTargetNickname()
					}));

					targetTag.append(XMLUtils.createCloseTag("targetVol"));
				}
				else {
					targetTag.append(XMLUtils.createOpenTag("targetVol", new String[]{
							"target", selectedPairs[i].getSourceID(),
							"targetUserName", selectedPairs[i].getSourceNickname()
					}));

					targetTag.append(XMLUtils.createCloseTag("targetVol"));

				}

				StringBuffer details = new StringBuffer();
				details.append(XMLUtils.createOpenTag("details", new String[]{
						"status", highlight
				}));
				details.append(NEW_LINE).append("\t\t\t");
				details.append(XMLUtils.createCloseTag("details"));


				// The column order here is source, target, state, details, copyset. This must
				// match the five columns given to PairsTable, and any sort column index depends on
				// it.
				Row row = new Row(new String[]{sourceTag.toString(), targetTag.toString(),
						selectedPairs[i].getState(), details.toString(),
						selectedPairs[i].getCopyset()});

				row.setLinkedObject(selectedPairs[i]);
				pairsTable.setRow(row, i);
			}

			pairsTable.setLastUsedTime(new Date());
			buffer.append(pairsTable.getXML(currentRow, rowCount, sortedColumn, sortedDirection, selectedPage, -1, processor));
			tableManager.insertCachedTable(keyString, pairsTable);
		}
		else {
			log.info("getPairInformation", "Using table that already exists: " + keyString);
			//we found a table that already exists in the cache.

			/* Need to lock the table for the sort operation
			to avoid a possible race condition if two sort
			operations occur simultaneously.
			*/
			synchronized (pairsTable) {
				//we need to add another user when the paged table is reused
				if (newUser) {
					log.info("getPairInformation", "New table user: " + keyString);
					log.info("getPairInformation", "Current number of users: " + pairsTable.getCurrentSharedUsers());
					pairsTable.setCurrentSharedUsers(pairsTable.getCurrentSharedUsers() + 1);
					log.info("getPairInformation", "Modified number of users: " + pairsTable.getCurrentSharedUsers());
				}

				pairsTable.setLastUsedTime(new Date());

				buffer.append(pairsTable.getXML(currentRow, rowCount, sortedColumn, sortedDirection, selectedPage, -1, processor));
			}
		}
		/* Final Response piece */

		buffer.append(getSessionXMLOpenTag()).append(NEW_LINE).append("\t");
		buffer.append(createSequenceXMLOpenTag(sequence, stateCounts)).append(NEW_LINE);

		buffer.append('\t').append(XMLUtils.createCloseTag("sequence")).append(NEW_LINE);

		buffer.append(NEW_LINE).append(workingSession.getAllOperationsAsXML());
		buffer.append(workingSession.getSessionXMLCloseTag());
		SessionInfo rmsession = (SessionInfo) workingSession.rmsession;
		buffer.append(rmsession.getXMLDescription());
		buffer.append("<result id=\"PairsTable\" key=\"" + keyString + "\" ></result>");

		result.setXMLData(buffer.toString());
		return result;
	}

	/**
	 * Helper method used to determine if the sequence's roles should be flipped.
	 */
	private boolean isSequenceRolesFlipped(String sequenceName) {
		boolean flipped = false;

		//make sure the sequence is legal
		if (sequenceName == null) {
			log.error("isSequenceRolesFlipped", "sequence is null");
			return flipped;
		}

		/*
			 for example, H1-H2J2 or H2J3-J3J2...
			 roleA roleB
		*/
		String[] roles = sequenceName.split("-");
		if (roles.length < 2) {
			log.error("isSequenceRolesFlipped", "Insufficient roles found.");
			return flipped;
		}

		String roleA = roles[0];
		String roleB = roles[1];
		Sequence sequence = this.rmsession.getCopyRules().getSequence(sequenceName);

		if ((sequence != null) && sequence.getSourceRole().equals(roleA) && sequence.getTargetRole().equals(roleB)) {
			flipped = false;
		}
		else if ((sequence != null) && sequence.getSourceRole().equals(roleB) && sequence.getTargetRole().equals(roleA)) {
			flipped = true;
		}
		else {
			log.error("isSequenceRolesFlipped", "Roles not equal --- defaulting to source as col 1 & target as col 2.");
			return flipped;
		}
		log.info("isSequenceRolesFlipped", "flip = " + flipped);
		return flipped;
	}

	/**
	 * Returns the SessionHandler associated with this session.
	 *
	 * @return the SessonHandler associated wih this session.
	 */
	public SessionHandler getHandler() {
		return handler;
	}

	//set of XML tags including sequence progress and session info

	/**
	 * Called to get the progress information about the sequences in this session.  The progress
	 * is returned as an XML data.
	 *
	 * @return an XML string representge the progress of the sequences in this session.
	 */
	public String getProgressAsXML() {
		log.entry("getProgressAsXML<" + this.getSessionName() + ">");
		Session workingSession = null;
		long age = System.currentTimeMillis() - this.creationTime;
		log.debug("getProgressAsXML<" + this.getSessionName() + ">",
				" age = " + age +
						", PROGRESS_REFRESH_INTERVAL = " + PROGRESS_REFRESH_INTERVAL);

		// The cached details are reused only while this object is younger than 30 seconds. At 30
		// seconds or older the handler refreshes them, even if details are already present.
		if (hasDetails() && (age < PROGRESS_REFRESH_INTERVAL)) {
			workingSession = this;
		}
		//once the session is older than the refresh interval, update the data in the cached session object
		else if (age >= PROGRESS_REFRESH_INTERVAL) {
			log.debug("getProgressAsXML<" + this.getSessionName() + ">", " Session is too old - now updating the session interval.");
			workingSession = handler.updateSessionDetails(this);
		}
		else
			workingSession = handler.queryForSessionDetails(this);


		SessionInfo rmsession = (SessionInfo) workingSession.rmsession;

		StringBuffer data = new StringBuffer();

		data.append(workingSession.getSessionXMLOpenTag());
		data.append('\t');

		SessionInfo sessionInfo = (SessionInfo) workingSession.rmsession;
		SequenceInfo[] sequences = rmsession.getSequences();
		ArrayList<String> participatingSequences = sessionInfo.getParticipatingSequences();
		log.debug("getProgressAsXML<" + workingSession.getSessionName() + ">",
				"found " + sequences.length + " sequences");
		for (int i = 0; i < sequences.length; i++) {
			String roles[] = sequences[i].getSequenceName().split("-");

			//skip GC sequences, and sequences that are FC when the session is not (or the other way round)
			if ((sequences[i].getBaseCopyType().equals("GC")) ||
					(getSessionType().equals("FC")) ^
							(sequences[i].getBaseCopyType().equals("FC"))) {
				continue;
			}

			if (!participatingSequences.contains(sequences[i].getSequenceName()))
				continue;

			log.debug("getProgressAsXML", "sequenceName = " + sequences[i].getSequenceName());

			// The sequence name is assumed to contain a "-", for example "H1-J2". A name with no
			// dash leaves roles with one element, and reading roles[1] would then throw.
			data.append(XMLUtils.createOpenTag("progress", new String[]{
					"role1", roles[0],
					"role2", roles[1],
					"type", (sequences[i].getBaseCopyType().equalsIgnoreCase("HSIB")) ? "HS" : sequences[i].getBaseCopyType(),
					"value", this.calculateProgress(sequences[i]) + ""
			}));
			data.append(XMLUtils.createCloseTag("progress")).append('\n');
		}
		data.append(workingSession.getSessionXMLCloseTag());
		data.append(sessionInfo.getXMLDescription());

		log.exit("getProgressAsXML<" + workingSession.getSessionName() + ">", "returning: " + data.toString(), null);
		return data.toString();
	}

	/**
	 * Returns the roles associated with this session
	 *
	 * @return an array of the roles in this session
	 */
	public String[] getRoles() {
		return rmsession.getCopyRules().getRoles();
	}

	/**
	 * Returns the roles this session contains
	 *
	 * @return an XML String of the roles in this session
	 */
	public String getRolesAsXML() {
		StringBuffer buffer = new StringBuffer();

		buffer.append(getSessionXMLOpenTag());

		buffer.append("\n\t<roles>");
		String[] roles = rmsession.getCopyRules().getRoles();
		for (int i = 0; i < roles.length; i++) {
			//append to the tree
			buffer.append("\n\t\t").append(XMLUtils.createOpenTag("role", new String[]{
					"name", roles[i]
			}));
			buffer.append(XMLUtils.createCloseTag("role"));
		}
		buffer.append("\n\t</roles>").append("\n");

		buffer.append(getSessionXMLCloseTag());
		return buffer.toString();
	}


	/**
	 * Returns an XML string representing the data exposure for a GM session.
	 *
	 * @return XML string representing the data exposure for a GM session.
	 */
	public GUIXMLResult getDataExposureAsXML() {
		log.entry("getDataExposureAsXML<" + getSessionName() + ">");

		GUIXMLResult result = new GUIXMLResult("IWNG3000I", new String[]{getSessionName()});

		// The static formatter is shared by all instances. SimpleDateFormat keeps mutable state,
		// so calls from several threads use one instance. Setting GMT makes the formatted value a
		// duration rather than a local clock time, for example 90500 ms formats as 00:01:30.50.
		this.EXPOSURE_TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
		ArrayList<String> activeGMSequences = getActiveGMSequences();
		SequenceSpecificsResult sequenceResult = null;

		// Only the first active GM sequence is queried, in participation order. Other active GM
		// sequences are ignored.
		if (activeGMSequences.size() != 0) {
			sequenceResult = this.handler.getSequenceSpecifics(this, activeGMSequences.get(0));
			result = new GUIXMLResult(sequenceResult);
			log.info("getDataExposureAsXML", "active GM sequence is " + activeGMSequences.get(0));
		}

		//ESS sequencespecific object = GMESSSequenceSpecifics object
		//svc sequencespecific object = GMSVCSequenceSpecifics object
		SequenceSpecifics[] specifics = null;

		StringBuffer data = new StringBuffer();

		try {
			if (sequenceResult != null) {
				specifics = sequenceResult.getSeqSpecifics();
			}
			else {
				log.error("getDataExposure", "no active GM sequences.");
			}
		}
		catch (Exception e) {
			log.error("getDataExposure", "no active GM sequences", e);
		}

		// With no specifics, one dataExposure element is still emitted, using the session's RPO
		// option, or "n/a" if that option is negative, so the client always gets a tag.
		if ((specifics == null) || (specifics.length == 0)) {
			//we have no GM sequences - this is not likely possible but we check anyway
			int session_rpo = SessionOptionsHandler.getRPO(this);
			String strGmRPO = (session_rpo < 0) ?
					NOT_APPLICABLE : Integer.toString(session_rpo);

			data.append(XMLUtils.createOpenTag("dataExposure", new String[]{
					"exposureTime", NOT_APPLICABLE,
					"requestedInterval", strGmRPO,
					"interval", NOT_APPLICABLE,
					"successInInterval", NOT_APPLICABLE,
					"failInInterval", NOT_APPLICABLE
			}));
			data.append(XMLUtils.createCloseTag("dataExposure"));
		}

		/*
		For each sequence specific that is a GM ESS sequence specific,
		report the data exposure information (current RPO, query interval,
		consistency group counts and consistency group interval).
		*/
		for (int loop = 0; (specifics != null) && (loop < specifics.length); loop++) {
			String exposureTime = null;
			// Only GMESS specifics produce output. Other specifics types in the array are skipped
			// silently, so the XML can be empty when specifics exist but none are GMESS.
			if (specifics[loop] instanceof GMESSSequenceSpecifics) {
				GMESSSequenceSpecifics specific = (GMESSSequenceSpecifics) specifics[loop];

				Date rpoDate = new Date(specific.getGMSpecifics().getCurrentRPO());
				exposureTime = (specific != null) ?
						EXPOSURE_TIME_FORMAT.format(rpoDate) : NOT_APPLICABLE;
				String queryInterval = (specific != null) ?
						Integer.toString(specific.getGMSpecifics().getQueryTimeIntervalSecs()) : NOT_APPLICABLE;

				//if the queryInterval is -1, then the data should be 'n/a' for this info
				queryInterval = (queryInterval.equals("-1")) ?
						NOT_APPLICABLE : queryInterval;

				String successInInterval = (specific != null) ?
						Integer.toString(specific.getGMSpecifics().getNumberOfSuccessfulCGs()) : NOT_APPLICABLE;
				String failInInterval = (specific != null) ?
						Integer.toString(specific.getGMSpecifics().getNumberOfUnsuccessfulCGs()) : NOT_APPLICABLE;
				String gmInterval = NOT_APPLICABLE;

				if (specific != null) {
					gmInterval = Long.toString(specific.getGMSpecifics().getConsistencyGroupIntervalTime()).toString();
				}
				else {
					int rpo = SessionOptionsHandler.getRPO(this);
					gmInterval = (rpo < 0) ? NOT_APPLICABLE : Integer.toString(rpo);
				}

				//if gminterval is -1, then the data should be 'n/a' for this info
				gmInterval = (gmInterval.equals("-1")) ? NOT_APPLICABLE : gmInterval;

				data.append(XMLUtils.createOpenTag("dataExposure", new String[]{
						"exposureTime", exposureTime,
						"requestedInterval", gmInterval,
						"interval", queryInterval,
						"successInInterval", successInInterval,
						"failInInterval", failInInterval
				}));

				data.append(XMLUtils.createCloseTag("dataExposure"));
			}
		}

		result.setXMLData(data.toString());
		log.exit("getDataExposureAsXML<" + getSessionName() + ">");
		return result;
	}


	/**
	 * Returns the most recent messages of the given types for this session, newest first.
	 *
	 * @return a result holding the info, error, and warning messages for this session.
	 */
	public GUIXMLSessionMessagesResult getSessionMessages(int[] types) {
		log.entry("getSessionMessages");

		Session workingSession = null;
		ArrayList<String[]> errorMsgs = new ArrayList<String[]>();
		ArrayList<String[]> warningMsgs = new ArrayList<String[]>();
		ArrayList<String[]> infoMsgs = new ArrayList<String[]>();


		CmdResult[] cmdResults = this.handler.getLastCommandResults(this, types).getResults();
		ArrayList<SortableMessage> sortedResults = new ArrayList<SortableMessage>();
		for (int i = 0; (cmdResults != null) && (i < cmdResults.length); i++) {
			sortedResults.add(new SortableMessage(cmdResults[i]));
		}

		//now sort the results (message objects) before appending them to the result object
		Collections.sort(sortedResults);

		/* Construct the message results */
		ArrayList<CmdResult> messages = new ArrayList<CmdResult>();
		for (int i = 0; (i < sortedResults.size()) && (i < MAX_MESSAGES_COUNT); i++) {
			messages.add(sortedResults.get(i).getMessage());
		}

		CmdResult[] subset = messages.toArray(new CmdResult[messages.size()]);

		/* Constuct the XML result with all of the messages */
		GUIXMLSessionMessagesResult result =
				new GUIXMLSessionMessagesResult("IWNG3000I",
						new String[]{getSessionName()}, subset);

		log.exit("getSessionMessages");
		return result;
	}


	/**
	 * Returns all messages (errors, warnings and info messages as an XML string.
	 *
	 * @return an XML string representing all of the info, error, and warning messages for this session.
	 */
	public GUIXMLSessionMessagesResult getMessagesAsXML() {
		return getSessionMessages(new int[]{0, 1, 2});
	}

	private String getMessageTypeString(int type) {
		switch (type) {
			case 0:
				return "info";
			case 1:
				return "warning";
			case 2:
				return "error";
		}
		return "unknown";
	}


	/**
	 * Returns whether this session contains more detailed information beyond the overview.
	 * The information returned here is determined soley by the class used to back the
	 * RM session object retrieved for this session object.
	 *
	 * @return true if more details are available <br>false to indicate only overview information
	 * is available.
	 */
	boolean hasDetails() {
		// Only a SessionInfo-backed session counts as detailed. Several methods cast rmsession to
		// SessionInfo once this returns true.
		return (rmsession instanceof SessionInfo);
	}


	/**
	 * Generates a String representation of this Session.  The String contains the
	 * session name along with the session type and state.
	 *
	 * @return the String representation for this session.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer("Session: name=");
		buffer.append(getSessionName()).append(", type=").append(getSessionType()).append(", specificType=").append(getSessionSpecificType());
		buffer.append(", state=").append(getSessionState()).append(", status=").append(getSessionStatus());
		buffer.append(", recoverable=").append(isRecoverable()).append(", error=").append(isInError());

		return buffer.toString();
	}

	/**
	 * Defines equality for this Session.  Two sessions can be considered equal if
	 * the session name and type attributes are both equal.
	 *
	 * @param o the object this Session object should be compared to.
	 * @return true if this session is equal to the given object o; false otherwise.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof Session))
			return false;
		Session other = (Session) o;
		// Equality uses only the name and type. hashCode is not overridden, so equal sessions can
		// land in different hash buckets.
		return getSessionName().equals(other.getSessionName()) && getSessionType().equals(other.getSessionType());
	}

	public Row copySetToAddCopySetRow(CopySet copyset, Row row, ClientProcessor processor) {

		String[] roles = getRoles();

		if (copyset.isValid()) {
			//we created this copyset, modify the row to reflect the contents of the copyset.
			if ((copyset.getLastResult() != null) && (copyset.getLastResult().getResultType() == CmdResult.WARNING_RESULT)) {
				Iterator roleIT = copyset.getElements().iterator();
				for (int curRole = 0; curRole < roles.length && roleIT.hasNext(); curRole++) {
					Element role = (Element) roleIT.next();

					StringBuffer data = new StringBuffer("");

					data.append(XMLUtils.createOpenTag("Role", new String[]{
							"name", roles[curRole],
							"volume", role.getElementID(),
							"userName", (role.getNickname() == null) ? "" : role.getNickname(),
							"warning", MessageProvider.getMessageWithHelpLinks(copyset.getLastResult().getMsgKey(), copyset.getLastResult().getInserts(), processor.getLocale())
					}));

					data.append(XMLUtils.createCloseTag("Role"));

					//we now have the data for the role.  Use it to modify the row.
					row.setValue(curRole, data.toString());
				}
				row.setLinkedObject(copyset);
				row.setSelected(true);
			}
			else {
				Iterator roleIT = copyset.getElements().iterator();
				for (int curRole = 0; curRole < roles.length && roleIT.hasNext(); curRole++) {
					Element role = (Element) roleIT.next();

					StringBuffer data = new StringBuffer("");

					data.append(XMLUtils.createOpenTag("Role", new String[]{
							"name", roles[curRole],
							"volume", role.getElementID(),
							"userName", (role.getNickname() == null) ? "" : role.getNickname()
					}));

					data.append(XMLUtils.createCloseTag("Role"));

					row.setValue(curRole, data.toString());
				}
				row.setLinkedObject(copyset);
				row.setSelected(true);
			}
		}
		else {
			// Columns 0 and 1 are set here and then overwritten below. Column 0 gets the role XML,
			// and the later loop blanks every column from 1 on.
			row.setValue(0, roles[0] + '|' + copyset.getCopySetID());
			row.setValue(1, "Error|" + MessageProvider.getMessageWithHelpLinks(copyset.getLastResult().getMsgKey(), copyset.getLastResult().getInserts(), processor.getLocale()));
			//there is a problem with one volume in this copyset, so a valid copyset was not formed.
			//report the error on this copyset in the table.
			Element role = copyset.getElements().get(0);
			StringBuffer data = new StringBuffer("");

			data.append(XMLUtils.createOpenTag("Role", new String[]{
					"name", roles[0],
					"volume", role.getElementID(),
					"userName", (role.getNickname()),
					"message", MessageProvider.getMessageWithHelpLinks(copyset.getLastResult().getMsgKey(), copyset.getLastResult().getInserts(), processor.getLocale())
			}));

			data.append(XMLUtils.createCloseTag("Role"));
			row.setValue(0, data.toString());
			row.setLinkedObject(copyset);
			// An invalid copyset shows only its first role, with the error message. The other
			// cells are cleared, and the row is unselected and disabled.
			for (int i = 1; i < row.getNumColumns(); i++) {
				row.setValue(i, "");
			}
			row.setSelected(false);
			row.setDisabled(true);
		}
		return row;
	}

	public Row copySetToRow(CopySet copyset, Row row) {
		String[] roles = getRoles();
		Iterator roleIT = copyset.getElements().iterator();
		for (int curRole = 0; curRole < roles.length && roleIT.hasNext(); curRole++) {
			Element role = (Element) roleIT.next();

			StringBuffer data = new StringBuffer("");

			data.append(XMLUtils.createOpenTag("Role", new String[]{
					"name", roles[curRole],
					"volume", role.getElementID(),
					"userName", (role.getNickname() == null) ? "" : role.getNickname()
			}));

			data.append(XMLUtils.createCloseTag("Role"));

			row.setValue(curRole, data.toString());
		}
		row.setLinkedObject(copyset);
		row.setSelected(true);

		return row;
	}

	public String copySetToXML(CopySet copyset, ClientProcessor processor) {
		StringBuffer data = new StringBuffer(XMLUtils.createOpenTag("CopySet", new String[]{"id", copyset.getCopySetID()}));
		data.append("\n");

		String[] roles = getRoles();

		if (copyset.isValid()) {
			//we created this copyset, list the elements of the copyset.
			Iterator roleIT = copyset.getElements().iterator();
			for (int curRole = 0; curRole < roles.length && roleIT.hasNext(); curRole++) {
				Element role = (Element) roleIT.next();

				data.append("\t").append(XMLUtils.createOpenTag("Role", new String[]{
						"name", roles[curRole],
						"volume", role.getElementID(),
						"userName", (role.getNickname() == null) ? "" : role.getNickname()
				}));

				data.append(XMLUtils.createCloseTag("Role")).append("\n");
			}

		}
		else {
			data.append("\t").append(XMLUtils.createOpenTag("Role", new String[]{
					"name", roles[0],
					"volume", copyset.getCopySetID()
			}));

			data.append(XMLUtils.createCloseTag("Role")).append("\n");

			data.append("\t").append(XMLUtils.createOpenTag("Error", new String[]{
					"message", MessageProvider.getMessage(copyset.getLastResult().getMsgKey(), copyset.getLastResult().getInserts(), processor.getLocale())
			})).append(XMLUtils.createCloseTag("Error")).append("\n");
		}


		data.append(XMLUtils.createCloseTag("CopySet"));
		return data.toString();
	}

	public GUIXMLResult getSessionOptionsAsXML() {
		log.entry("getSessionOptionsAsXML");
		GUIXMLResult result = SessionOptionsHandler.getSessionOptionsAsXML(this);
		StringBuffer data = new StringBuffer();
		data.append(getSessionXMLOpenTag()).append("\n");

		data.append(result.getXMLData());
		data.append(getSessionXMLCloseTag());

		result.setXMLData(data.toString());
		log.exit("getSessionOptionsAsXML");
		return result;
	}

	public String[] getCompatibleHardwareTypes() {
		return rmsession.getCopyRules().getSupportedHW();
	}

	public String[] getUnsupportedVolumeTypes() {
		return rmsession.getCopyRules().getUnsupportedVolumeTypes();
	}

	private Filter getFilter(Hashtable params) {
		log.entry("getFilter");
		Session workingSession = null;
		if (hasDetails()) {
			workingSession = this;
		}
		else
			workingSession = handler.queryForSessionDetails(this);

		SessionInfo session = (SessionInfo) workingSession.rmsession;

		String role = ((String) params.get("role")).trim();

		params.put("session", this);

		SequenceInfo[] rmsequences = session.getSequences();

		SequenceInfo seq = null;

		// Any role other than H1 limits the candidates to sequences of a supported type whose name
		// holds the role after index 1. The first FC candidate is chosen, or the last one if none
		// is FC. If there are no candidates, get(0) throws.
		if (!role.equalsIgnoreCase("H1")) {
			ArrayList<SequenceInfo> acceptableSequences = new ArrayList<SequenceInfo>();
			for (int idx = 0; idx < rmsequences.length; idx++) {
				//eliminate sequences that do not involve the role
				if (rmsequences[idx].getSequenceName().indexOf(role) > 1 &&
						this.isSupportedSequenceType(session.getCopyRules().getSequence(rmsequences[idx].getSequenceName()).internalSeqType)) {
					acceptableSequences.add(rmsequences[idx]);
				}
			}

			//now iterate through the acceptable sequences and find a sequence that has the
			//sequence type FC, or just use the last element.
			seq = acceptableSequences.get(0);
			for (int idx = 0; idx < acceptableSequences.size(); idx++) {
				//stop immediately if we find FC basecopy type
				seq = acceptableSequences.get(idx);
				if (seq.getBaseCopyType().equals("FC")) {
					break;
				}
			}
		}
		else {
			seq = rmsequences[0];
		}

		String type = session.getCopyRules().getSequence(seq.getSequenceName()).internalSeqType;
		// GMSVC and GC sequences use the MM filter family.
		if (type.equals("GMSVC") || type.equals("GC")) {
			type = "MM";
		}

		SequenceSpecificsResult seqresult = handler.getSequenceSpecifics(this, seq.getSequenceName());
		if (seqresult.getResultType() == CmdResult.ERROR_RESULT) {
			log.error("getFilter", "Sequence specifics result was an error: " + seqresult.toString());
		}
		SequenceSpecifics[] seqSpecificsArray = seqresult.getSeqSpecifics();


		if (seqSpecificsArray != null)
			params.put("sequence_info", seqSpecificsArray);


		/*** Setting up the Filter name ****/
		String filterName = null;
		String filterPackage = this.FILTER_PACKAGE;
		int numCS = session.getNumCopysets();

		// if no copysets exist in the session choose filter based on H1
		if (numCS == 0) {
			if (role.equalsIgnoreCase("H1")) {
				filterName = filterPackage + type.toUpperCase() + FILTER_NAME;
			}
			else    //its one of other sources
			{
				//we need to check the type of the sessionspecifics array and then determine the corresponding seqtype svc or ess
				//then create a filter dynamically

				String seqtype = null;
				if (seqSpecificsArray != null && seqSpecificsArray.length > 0) {
					for (int i = 0; i < seqSpecificsArray.length; i++)
						if (seqSpecificsArray[i] instanceof MMSVCSequenceSpecifics) {
							seqtype = "SVC";
							break;
						}
				}


				if (seqtype == null) {
					// If no MM SVC specifics are present, the caller's "H1" parameter decides
					// between SVC and ESS. That parameter must be present when there are no
					// copysets and the role is not H1.
					seqtype = (((String) params.get("H1")).startsWith("SVC")) ? "SVC" : "ESS";
				}

				filterName = filterPackage + seqtype + type.toUpperCase() + FILTER_NAME;
			}
		}
		else {
			// if existent copysets choose appropriate hw type from sequence
			String[] hwtypes = this.rmsession.getHwTypes();

			if (hwtypes != null && hwtypes.length != 0) {
				// Only the first hardware type in the session decides between the SVC and ESS
				// filter.
				String seqtype = (hwtypes[0].startsWith("SVC")) ? "SVC" : "ESS";
				filterName = filterPackage + seqtype + type.toUpperCase() + FILTER_NAME;
			}
			else {
				log.error("getFilter", "No storage devices could be found! Creating default filter package");
				filterName = filterPackage + type.toUpperCase() + FILTER_NAME;
			}

		}

		/*** Recovering the filter *****/
		Filter filterObject = null;
		try {
			log.debug("getFilter", "Retrieving filter: " + filterName);
			Class filterClass = Class.forName(filterName);

			filterObject = (Filter) filterClass.newInstance();
			filterObject.setParameters(params);
		}
		catch (Exception e) {
			log.error("getFilter", "Unable to retrieve filter " + filterName + ": " + e.getMessage(), e);


			/**
			 * Defaulting to the MMFilter or the FCFilter
			 * */
			if (filterObject == null) {

				if (type.equalsIgnoreCase("FC"))
					filterObject = new FCFilter();

				else
					filterObject = new MMFilter();

				filterObject.setParameters(params);
			}

		}
		return filterObject;
	}

	public GUIXMLResult getCompatibleStorageDevices(Hashtable params) {
		Filter filterObject = getFilter(params);

		if (filterObject != null) {
			return filterObject.getStorageDevicesAsXML();
		}
		else {
			return new GUIXMLResult("IWNG9998E", null);
		}
	}

	public GUIXMLResult getCompatibleSubsystems(Hashtable params) {
		Filter filterObject = getFilter(params);

		if (filterObject != null) {
			return filterObject.getSubsystems();
		}
		else {
			return new GUIXMLResult("IWNG9998E", null);
		}
	}

	public GUIXMLResult getCompatibleVolumes(Hashtable params, String volType) {
		Filter filterObject = getFilter(params);

		if (filterObject != null) {
			return filterObject.getVolumes(volType);
		}
		else {
			return new GUIXMLResult("IWNG9998E", null);
		}
	}

	public String getLocationOfRole(String role) {
		SessionSite[] sites = this.rmsession.getSites();

		for (int i = 0; i < sites.length; i++) {
			String[] roles = sites[i].getRoles();
			for (int j = 0; j < roles.length; j++)
				if (role.equals(roles[j]))
					return sites[i].getLocationNames()[0];
		}
		return null;
	}


	/**
	 * Returns the Copy Session Image for the front end to parse.  Use the SessionImageHandler to handle that.
	 *
	 * @return the XML data images for this session (dynamic)
	 */
	public String getDynamicSessionImageXML() {
		Session workingSession = null;
		if (hasDetails()) {
			workingSession = this;
		}
		else
			workingSession = handler.queryForSessionDetails(this);

		SessionInfo session = (SessionInfo) workingSession.rmsession;
		return session.getXMLDescription();
	}

	private boolean isSupportedSequenceType(String seqType) {
		if (seqType.equals("FC"))
			return true;
		if (seqType.equals("MM"))
			return true;
		if (seqType.equals("HSIB"))
			return true;
		if (seqType.equals("GC"))
			return true;

		if (seqType.equals("GMSVC"))
			return true;

		else return false;
	}

	private ArrayList<String> getActiveSequences() {
		Session workingSession = null;
		if (hasDetails()) {
			workingSession = this;
		}
		else
			workingSession = handler.queryForSessionDetails(this);

		assert workingSession != null;

		SessionInfo rmSession = (SessionInfo) workingSession.rmsession;

		if (rmSession.getResultType() != CmdResult.INFO_RESULT) {
			log.warn("getSequencesXMLTags", "Result type was not an INFO type: " + rmSession.toString());
		}
		return rmSession.getParticipatingSequences();

	}

	private ArrayList<String> getActiveGMSequences() {
		ArrayList<String> activeSequences = this.getActiveSequences();
		ArrayList<String> activeGMSequences = new ArrayList<String>();
		for (int i = 0; i < activeSequences.size(); i++) {
			String seq = activeSequences.get(i);
			// Only these three sequence names are treated as GM for data exposure.
			if (seq.equals(MGM_H1J3) || seq.equals(MGM_H2J3) || seq.equals(GM_EXPOSURE_SEQUENCE)) {
				activeGMSequences.add(activeSequences.get(i));
			}
		}
		return activeGMSequences;

	}

	public String[] getHWinSession() {
		return this.rmsession.getHwTypes();
	}

	private class SortableMessage implements Comparable {

		CmdResult message;
		long timeStamp;

		public SortableMessage(CmdResult message) {
			this.message = message;
			// A message without a date is stamped with the current time, and this stamp is written
			// back into the CmdResult itself. Such a message therefore sorts as the newest.
			if (this.message.getBaseDate() == null) {
				Date current = new Date();
				this.message.setBaseDate(current);
			}
			this.timeStamp = this.message.getBaseDate().getTime();
		}

		public long getTimeStamp() {
			return this.timeStamp;
		}

		// newest messages first
		public int compareTo(Object obj) {
			// The arguments are reversed, comparing other to this, so sorting is descending by
			// timestamp. Long.compare avoids the overflow that subtracting two long values could
			// cause.
			return Long.compare(((SortableMessage) obj).getTimeStamp(), getTimeStamp());
		}

		public CmdResult getMessage() {
			return this.message;
		}


	}

	/**
	 * Wraps a session command's name and its category group.
	 */
	private class SessionCommandWrapper {
		private String name;
		private int group;

		private SessionCommandWrapper(String name, int group) {
			this.name = name;
			this.group = group;
		}

		public String getName() {
			return this.name;
		}

		public int getGroup() {
			return this.group;
		}

		public String getGroupAsString() {
			switch (this.group) {
				case 0:
					return "Actions";
				case 1:
					return "Cleanup";
				case 2:
					return "Production Site Switch";
			}
			// Unknown group values fall back to "Actions", the same as group 0.
			return "Actions";
		}
	}

}
