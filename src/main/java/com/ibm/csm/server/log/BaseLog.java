package com.ibm.csm.server.log;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.events.LogEvent;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.csm.common.security.CSMPrincipal;
import com.ibm.csm.common.security.CSMSecurityException;
import com.ibm.csm.log.ILog;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.log.db.LogDB;
import com.ibm.csm.server.security.CSMAccessController;
import com.ibm.log.CorporateLevelLogger;
import com.ibm.log.Level;

import java.util.Date;
import java.util.HashSet;

/**
 * Sends trace text to one corporate logger and keyed messages to another. CmdResult messages are
 * also stored in the message database unless their key is in the exemption table.
 */
class BaseLog implements ILog {
	/**
	 * The trace logger for the component
	 */
	private final CorporateLevelLogger traceLogger;
	private final CorporateLevelLogger msgLogger;
	/**
	 * Holds message keys that are logged to the message file but never written to the database or
	 * posted as events.
	 */
	private HashSet excemptionTable;
	
	public BaseLog(String component, String componentPropFile) {
		traceLogger = LogBackend.getCorpTraceLogger(component, componentPropFile);
		msgLogger = LogBackend.getCorpMsgLogger(component, componentPropFile);
		excemptionTable = new HashSet();
		
		// Has to run before the first message call, because recordLogMessage reads the table on
		// every call.
		buildExemptionTable();
		
	}
	
	/**
	 * Traces that the component is entering a method.
	 * 
	 * @param source the object involved in the change of state
	 * @param method the method that we are entering
	 */
	public void entry(Object source, String method) {
		traceLogger.entry(Level.DEBUG_MID, source, method);
	}
	
	/**
	 * Traces that the component is entering a method.
	 * 
	 * @param source the object involved in the change of state
	 * @param method the method that we are entering
	 * @param args the arguments that the method call has
	 */
	public void entry(Object source, String method, String args) {
		traceLogger.entry(Level.DEBUG_MID, source, method, args);
	}
	
	/**
	 * Traces that the component is entering a method.
	 * 
	 * @param source the object involved in the change of state
	 * @param method the method that we are entering
	 * @param args the arguments that the method call has
	 */
	public void entry(Object source, String method, Object[] args) {
		traceLogger.entry(Level.DEBUG_MID, source, method, args);
	}
	
	/**
	 * Traces that the component is exiting a method.
	 * 
	 * @param source the object involved in the change of state
	 * @param method the method that we are exiting
	 */
	public void exit(Object source, String method) {
		traceLogger.exit(Level.DEBUG_MID, source, method);
	}
	
	/**
	 * Traces that the component is exiting a method.
	 * 
	 * @param source the object involved in the change of state
	 * @param method the method that we are exiting
	 * @param ret the value that the method is returning
	 */
	public void exit(Object source, String method, Object ret) {
		traceLogger.exit(Level.DEBUG_MID, source, method, ret);
	}
	
	/**
	 * Traces an exception.
	 * 
	 * @param source the object involved in the change of state
	 * @param method the method that this exception took place in
	 * @param t the exception to be logged
	 */
	public void exception(Object source, String method, Throwable t) {
		traceLogger.exception(Level.ERROR, source, method, t);
	}
	
	/**
	 * Traces a message.
	 * 
	 * @param source the object involved in the change of state
	 * @param method the method that we are entering
	 * @param message the message to be logged
	 */
	public void trace(Object source, String method, String message) {
		StringBuffer buf = new StringBuffer("TRACE: ").append(message);
		traceLogger.text(Level.DEBUG_MID, source, method, buf.toString());		
	}
	
	/**
	 * Traces a message.
	 * 
	 * @param source the object involved in the change of state
	 * @param method the method that we are entering
	 * @param message the message to be logged
	 * @param details the string array to be appended to message
	 */
	public void trace(Object source, String method, String message, String[] details) {
		StringBuffer buf = new StringBuffer("TRACE: ").append(message);
		
		// A null details array throws NullPointerException. Each detail goes on its own line,
		// indented with four tabs.
		for(int i=0; i < details.length; i++) {
			buf.append("\n");
			buf.append("\t\t\t\t").append(details[i]);
		}
		
		traceLogger.text(Level.DEBUG_MID, source, method, buf.toString());		
	}
	
	/**
	 * Traces a debug message.
	 * 
	 * @param source the object involved in the change of state
	 * @param method the method that we are entering
	 * @param message the message to be logged
	 */
	public void debug(Object source, String method, String message) {
		StringBuffer buf = new StringBuffer("DEBUG: ").append(message);
		traceLogger.text(Level.DEBUG_MAX, source, method, buf.toString());
	}
	
	/**
	 * Traces a fatal message.
	 * 
	 * @param source the object involved in the change of state
	 * @param method the method that we are entering
	 * @param message the message to be logged
	 */
	public void fatal(Object source, String method, String message) {
		StringBuffer buf = new StringBuffer("FATAL: ").append(message);
		traceLogger.text(Level.FATAL, source, method, buf.toString());
	}
	
	/**
	 * Traces a error message.
	 * 
	 * @param source the object involved in the change of state
	 * @param method the method that we are entering
	 * @param message the message to be logged
	 */
	public void error(Object source, String method, String message) {
		StringBuffer buf = new StringBuffer("ERROR: ").append(message);
		traceLogger.text(Level.ERROR, source, method, buf.toString());
	}
	
	/**
	 * Traces a error message.
	 * 
	 * @param source the object involved in the change of state
	 * @param method is the method used during the error
	 * @param message the message is not message file based
	 * @param args String array of arguments appended to the message
	 */
	public void error(Object source, String method, String message, String[] args) {
		StringBuffer buf = new StringBuffer("ERROR: ").append(message);
		
		// A null args array throws NullPointerException here.
		for(int i=0; i< args.length; i++) {
			buf.append("\n");
			buf.append("\t\t\t\t").append(args[i]);
		}
		
		traceLogger.text(Level.ERROR, source, method, buf.toString());
	}
	
	/**
	 * Traces a warning message.
	 * 
	 * @param source the object involved in the change of state
	 * @param method the method that we are entering
	 * @param message the message to be logged
	 */
	public void warning(Object source, String method, String message) {
		StringBuffer buf = new StringBuffer(" WARN: ").append(message);
		traceLogger.text(Level.WARN, source, method, buf.toString());
	}
	
	/**
	 * Traces a informational message.
	 * 
	 * @param source the object involved in the change of state
	 * @param method the method that we are entering
	 * @param message the message to be logged
	 */
	public void info(Object source, String method, String message) {
		StringBuffer buf = new StringBuffer(" INFO: ").append(message);
		traceLogger.text(Level.INFO, source, method, buf.toString());
	}
	
	/**
	 * Traces a informational message along with additional details.
	 * 
	 * @param source the object involved in the change of state
	 * @param method the method that we are entering
	 * @param message the message to be logged
	 * @param args the additional details
	 */
	public void info(Object source, String method, String message, String[] args) {
		StringBuffer buf = new StringBuffer(" INFO: ").append(message);
		
		for(int i=0; i < args.length; i++) {
			buf.append("\n");
			buf.append("\t\t\t\t").append(args[i]);
		}
		traceLogger.text(Level.INFO, source, method, buf.toString());		
	}

	/**
	 * Traces the entry and exit of a method that belongs to a group of related events.
	 */
	public void keyEntry(Object source, String method, String key, String message) {
		traceLogger.entry(Level.DEBUG_MID, source, method, new StringBuffer(key).append(": ").append(message).toString());
	}

	public void keyExit(Object source, String method, String key) {
		traceLogger.exit(Level.DEBUG_MID, source, method, key);
	}

	public void keyExit(Object source, String method, Object ret, String key) {
		traceLogger.exit(Level.DEBUG_MID, source, method, new StringBuffer(key).append(": ").append(ret).toString());
	}

	/**
	 * Traces an event of a group of related events: the key names the group.
	 */
	public void keyEvent(Object source, String method, String key, String desc) {
		traceLogger.text(Level.INFO, source, method, new StringBuffer(" EVENT ").append(key).append(": ").append(desc).toString());
	}

	public void keyEvent(Object source, String method, String key, String[] args, String desc) {
		StringBuffer buf = new StringBuffer(" EVENT ").append(key).append(": ").append(desc);
		for (int i = 0; args != null && i < args.length; i++) {
			buf.append("\n\t\t\t\t").append(args[i]);
		}
		traceLogger.text(Level.INFO, source, method, buf.toString());
	}

	public void message(Object source, String method, String msgKey)
	{
		msgLogger.message(Level.INFO, source, method, msgKey, RMUtil.getFormattedDate(new Date()));
	}
	
	public void message(Object source, String method, String msgKey, String[] args)
	{
		// A date is added to the inserts so that every keyed message carries the time it was
		// logged.
		String inserts[] = RMUtil.insertDate(args, null);
		msgLogger.message(Level.INFO, source, method, msgKey, inserts);
	}
	
	
	/**
	 * Records the parent result and then each child result that has a message key. Children are
	 * stored only when the parent got a database id, so exempt or failed parents also drop their
	 * children.
	 */
	public void message(Object source, String method, CmdResult result)
	{
		if(result != null && result.getMsgKey() != null)
		{
			Object[] indivRes = null;
			if(result instanceof RMCmdResult)
			{
				indivRes= ((RMCmdResult)result).getResults();
			}
			else if(result instanceof ElementCatalogResult)
			{
				indivRes = ((ElementCatalogResult)result).getECresults();
			}
			else if(result instanceof CommandResult)
			{
				indivRes = ((CommandResult)result).getTheResults();
			}
			int numChildren = 0;
			if(indivRes != null)
				numChildren = indivRes.length;
				
			// numChildren is the full array length, including null children and children without a
			// key that are skipped below.
			long parentID = recordLogMessage(source, method, result, -1L, numChildren);//record the base msg
			
			//now, for any sub-messages.
			if(parentID != -1L)
			{
				for(int i = 0; i < numChildren; i++)
				{
					if(indivRes[i] != null && ((CmdResult)indivRes[i]).getMsgKey() != null)
					{
						recordLogMessage(source, method, ((CmdResult)indivRes[i]), parentID, 0);
					}
				}

			}
			
		}
		else
		{
			// Callers must pass a non-null result with a message key, or this throws.
			throw new IllegalArgumentException("The CmdResult was null or the message key was not set.");
		}
	}
	
	/**
	 * This method insertes a message into the database.
	 * @param source	Source of the request.
	 * @param method	Method name.
	 * @param theCmd	CmdResult to record.
	 * @param parentID	ID of the parent message. -1 if this is the parent.
	 * @param numChildren	if this is the parent, number of children.
	 * @return	id of the log message.
	 */
	private long recordLogMessage(Object source, String method, CmdResult theCmd, long parentID, int numChildren)
	{
		long id = -1L;
		CSMPrincipal prin = null;
		String username = null;
		String comments = null;
		
		try
		{
			prin = CSMAccessController.getCurrentUser();
			if(prin != null)
				username = prin.getName();
		}
		catch(CSMSecurityException ce)
		{
			//just don't log the username into the DB
		}
				
		// The message file entry is written before the exemption check, so exempt keys still
		// appear in the log file.
		msgLogger.message(Level.INFO, source, method, theCmd.getMsgKey(),
				RMUtil.insertDate(theCmd.getInserts(), theCmd.getBaseDate()));
			
		//check to see if the message should be persisted or not.
		if(excemptionTable.contains(theCmd.getMsgKey()))
		{
			//the msg should NOT be persisted
			return id;
		}
		
		try
		{
			id = LogDB.getLogDB().insertMessage(parentID, 
					theCmd.getMsgKey(), 
					theCmd.getResultType(), 
					theCmd.getInserts(),
					theCmd.getBaseDate(),
					username,
					comments);

			//if this is the parent, send the event to the registered listeners
			if(parentID == -1L)
			{
				// Only top-level messages raise an event. Children are reached through the parent
				// id and the count of children.
				EventService.postEvent(new LogEvent(id, parentID, theCmd.getMsgKey(), theCmd.getResultType(), 
																theCmd.getInserts(),theCmd.getBaseDate(), username,
																comments, numChildren));
			}
			
		}
		catch(Throwable t)
		{
			RMLog.log.error(this, "recordLogMessage", "Problems with the messages database.");
			RMLog.log.exception(this, "recordLogMessage", t);
		}

		return id;
	}
	
	public boolean isLogging() {
		return traceLogger.isLogging();
	}

	public boolean isDebug() {
		// Level values rise with severity. Each test is true when the logger's threshold is at or
		// below that level's value.
		if(traceLogger.getLevel().getValue()<=1000)
			return true;
		else
			return false;	
	}

	public boolean isTrace() {
		if(traceLogger.getLevel().getValue()<=2000)
			return true;
		else
			return false;
	}
	
	public boolean isFatal() {
		if(traceLogger.getLevel().getValue()<=7000)
			return true;
		else
			return false;
	}
	
	public boolean isWarning() {
		if(traceLogger.getLevel().getValue()<=5000)
			return true;
		else
			return false;
	}
	
	public boolean isError() {
		if(traceLogger.getLevel().getValue()<=6000)
			return true;
		else
			return false;
	}
	
	public boolean isInfo() {
		if(traceLogger.getLevel().getValue()<=4000)
			return true;
		else
			return false;
	}
	
	public boolean isEntryExit() {
		// Shares the threshold with isTrace, because entry and exit use the same level as trace
		// text.
		if(traceLogger.getLevel().getValue()<=2000)
			return true;
		else
			return false;
	}

	private void buildExemptionTable()
	{
		final Object temp = new Object();
		
		//repmgr message keys
		excemptionTable.add("IWNR1504I");
		// The HashSet ignores a key added twice, so the repeated entries have no effect.
		excemptionTable.add("IWNR1062I");
		excemptionTable.add("IWNR1064E");
		excemptionTable.add("IWNR1500I");
		excemptionTable.add("IWNR1502E");
		excemptionTable.add("IWNR1503E");
		excemptionTable.add("IWNR1504I");
		excemptionTable.add("IWNR1505I");
		excemptionTable.add("IWNR1508I");
		excemptionTable.add("IWNR1509E");
		excemptionTable.add("IWNR1510E");
		excemptionTable.add("IWNR1511E");
		excemptionTable.add("IWNR1512E");
		excemptionTable.add("IWNR1517I");
		excemptionTable.add("IWNR1520E");
		excemptionTable.add("IWNR1526E");
		excemptionTable.add("IWNR1527E");
		excemptionTable.add("IWNR1528I");
		excemptionTable.add("IWNR1529E");
		excemptionTable.add("IWNR1530I");
		excemptionTable.add("IWNR1532E");
		excemptionTable.add("IWNR1533E");
		excemptionTable.add("IWNR1534I");
		excemptionTable.add("IWNR1536E");
		excemptionTable.add("IWNR1537E");
		excemptionTable.add("IWNR1538E");
		excemptionTable.add("IWNR1541E");
		excemptionTable.add("IWNR1542E");
		excemptionTable.add("IWNR1550I");
		excemptionTable.add("IWNR1552E");
		excemptionTable.add("IWNR1554E");
		excemptionTable.add("IWNR1556E");
		excemptionTable.add("IWNR1563I");
		excemptionTable.add("IWNR1564E");
		excemptionTable.add("IWNR1565E");
		excemptionTable.add("IWNR1566E");
		excemptionTable.add("IWNR1567I");
		excemptionTable.add("IWNR1568E");
		excemptionTable.add("IWNR1569E");
		excemptionTable.add("IWNR1570E");
		excemptionTable.add("IWNR1571I");
		excemptionTable.add("IWNR1572E");
		excemptionTable.add("IWNR1573E");
		excemptionTable.add("IWNR1574E");
		excemptionTable.add("IWNR1575I");
		excemptionTable.add("IWNR1577E");
		excemptionTable.add("IWNR1576E");
		excemptionTable.add("IWNR1578E");
		excemptionTable.add("IWNR1579I");
		excemptionTable.add("IWNR1580I");
		excemptionTable.add("IWNR1581E");
		excemptionTable.add("IWNR1582E");
		excemptionTable.add("IWNR1583E");
		excemptionTable.add("IWNR1584W");
		excemptionTable.add("IWNR1585I");
		excemptionTable.add("IWNR1586E");
		excemptionTable.add("IWNR1902E");
		excemptionTable.add("IWNR3048I");
		excemptionTable.add("IWNR3100I");
		excemptionTable.add("IWNR3101E");
		excemptionTable.add("IWNR3110W");
		excemptionTable.add("IWNR3111W");
		excemptionTable.add("IWNR3113W");
		excemptionTable.add("IWNR3112W");
		excemptionTable.add("IWNR3114W");
		excemptionTable.add("IWNR3115W");
		excemptionTable.add("IWNR1104I");
		excemptionTable.add("IWNR1105E");
		excemptionTable.add("IWNR1106E");
		excemptionTable.add("IWNR1107E");
	}
}
