package com.ibm.storage.ess.ni.auditLog;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.communication.extensions.server.NIClientConnection;
import com.ibm.storage.ess.ni.communication.extensions.server.NICommunicationServer;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.NISession;

import java.lang.reflect.Method;
import java.util.Vector;

/** The NIAuditLogProcessor retrieves the NI commands from the queue.
 *  It gets information from auditLogTable to
 *  create a log that specifies command type etc and store in a log file.
 */
public class NIAuditLogProcessor extends Thread {
    private static final Logger logger = NILoggerFactory.getLogger(NIAuditLogProcessor.class);

    // prefix of the conversion method names looked up in NIAuditLogCommandConverter
    private static final String CMD_CONVERT_PREFIX = "convert";
    /**
     * Converter methods must take exactly one NICommand parameter and return a Vector of
     * NIAuditLogCommandInfo.
     */
    private static final Class[] CMD_CONVERT_ARGS =
        new Class[] { NICommand.class };

    private NIAuditLogCommandResponseQueue  responseQueue;
    private NIAuditLogTable                 auditLogTable = NIAuditLogTable.getInstance();
    private String                          logLocation = "";
    /**
     * Set to true in the constructor and to false only by shutdown.
     */
    private boolean                         running = false;
    private NIAuditLogEntryImpl             logEntry = new NIAuditLogEntryImpl();
    private NIAuditLogFileHandler           fileHandler = NIAuditLogFileHandler.getInstance();
    private NIAuditLogCommandConverter      commandConverter = new NIAuditLogCommandConverter();

    /** Constructs an instance of the <code>NIAuditLogProcessor</code> class.
     */
    public NIAuditLogProcessor() {
        super("NIAuditLogProcessor");
        responseQueue = NIAuditLogCommandResponseQueue.getInstance();
        logLocation = NIAuditLogUtil.getLogLocation();
        running = true;
    }

    /** Retrieves the NICommand objects from responseQueue and process it.
     */
    public void run() {
        NICommand command;

        while (running) {
            try {
                // wait for a command
                command = responseQueue.dequeue();

                // process
                processResponse(command);
            } catch (InterruptedException ie) { // waiting for a command was interrupted
                // Clears the interrupt status so the loop keeps waiting; only the running flag
                // ends the loop.
                interrupted();
                logger.debug_general("processor interrupted", "NIAuditLogProcessor", "run", null);
            } catch(Exception e) {
                logger.error("Unexpected error occurred");
                logger.throwable(e);
            }
        }
    }

    /** Constructs a NIAuditLogEntry for this NICommand.
     *  @param command The completed NICommand
     */
    private void processResponse(NICommand command) {
        // skip the internal service : fast CCW service
        if ( command.getServiceName().equals(
            "com.ibm.storage.ess.ni.fastccw.NIInternalFCCWService")) {
            return;
        }

        // The single logEntry is reused for every command, so it is reset first; otherwise fields
        // from the previous command would leak into this one.
        logEntry.reset();

        String methodName = command.getMethodName();

        // for PPRC/FlashCopy the key is the service name followed by the method name
        if ( command.getServiceName().equals("com.ibm.storage.ess.ni.services.NIFlashCopyService")
             || command.getServiceName().equals("com.ibm.storage.ess.ni.services.NIPPRCService") ) {
            // The table key becomes, for example,
            // "com.ibm.storage.ess.ni.services.NIFlashCopyService.<method>", so identically named
            // methods of the two services map to different entries.
            methodName = command.getServiceName()+"."+ methodName ;
        } else if ( command.getServiceName().equals(
                "com.ibm.storage.ess.ni.services.NISessionService")) {
            Object[] parameters = command.getParameters();
            NISession[] listSession = null;

            for (int i = 0; i < parameters.length; i++) {
                if (parameters[i] instanceof NISession[]) {
                    listSession = (NISession[]) parameters[i];
                    break;
                }
            }

            if (listSession != null && listSession.length > 0) {
                // Session commands are keyed by method name plus the first session's toString();
                // with no NISession[] parameter, or an empty one, the plain method name is used.
                methodName =  methodName+"."+
                    listSession[0].toString();
            }

        }

        // A null entry ID means this command is not audited and nothing is written.
        String entryID = auditLogTable.getEntryID(methodName);

        // If this command is logged, grab Static fields from
        // audit table and add other data here
        if (entryID != null) {
            boolean exceptionCaught = false;

            // a failed command is logged as well
            try
            {
                command.checkException();
            } catch (Exception e) {
                exceptionCaught = true;
                // A failed command is logged even when it has no response data.
                logEntries(entryID, command);
            }

            // only process if there was no exception
            if (!exceptionCaught) {
                // log only if the command returned response data
                if (command.retrieveResponseData() != null) {
                    // A successful command is logged only when it returned response data.
                    logEntries(entryID, command);
                }
            }
        }
    }

    /** If parameter data exists, send it to converter.
     */
    private void logEntries(String entryID, NICommand command)
    {
        // set Static values
        NIAuditLogTableEntry entry =
            auditLogTable.getEntry(entryID);

        if (entry == null) {
           logger.error("Invalid audit log entry, entryID = "+entryID);
           return;
        }

        logEntry.setStaticFields(entry);

        // set user name
        String userName = getUserName(command);

        logEntry.setUserName(userName);

        // set log location
        logEntry.setLogLocation(logLocation);

        // set time
        logEntry.setTime();

        // no parameters: set the exit code and write a single line
        if ( command.getParameters().length == 0 ) {
                // With no parameters, the exit code is set and one line is written to the file.
                logEntry.setExitCode("-1");
                fileHandler.output(logEntry.toString());
                return;
        }

        String methodName = command.getMethodName();

        StringBuffer methodConvertName = new StringBuffer(CMD_CONVERT_PREFIX);
        // The converter method name is built from the command's method name, e.g. "createVolume"
        // becomes "convertCreateVolume".
        methodConvertName.append(methodName.substring(0,1).toUpperCase());
        methodConvertName.append(methodName.substring(1));
        Vector rv = new Vector();

        // call the conversion method to convert parameter value for this command
        try {

            Method convertMethod = NIAuditLogCommandConverter.class.getDeclaredMethod(
                methodConvertName.toString(), CMD_CONVERT_ARGS);
            // If the lookup or the call fails, rv stays empty and a single line is still written,
            // without command info.
            rv = (Vector)convertMethod.invoke(commandConverter, new Object[] { command });
        }
        catch (Exception e)
        {
            logger.throwable(e);
        }

        // loop through and make log entries as necessary
        if ( rv.size() > 0 ) {
            for (int i=0; i<rv.size(); i++) {
                // send objects to logEntry

                logEntry.setCommandInfo((NIAuditLogCommandInfo)rv.elementAt(i));
                // Each converted item produces its own output line; the entry is overwritten with
                // the next item's info before the next write.
                fileHandler.output(logEntry.toString());
            }
        } else {
            // No converted items means one line with only the static, user, location and time
            // fields.
            fileHandler.output(logEntry.toString());
        }
    }

    /** Get username from the AuthenticationInfo
     */
    private String getUserName(NICommand command)
    {
        NIClientConnection clientConnection = null;
        String userName = "";
        NICommunicationServer cs = null;

        try {
                cs =  NICommunicationServer.getInstanceOf();
        } catch (Exception e) {
                logger.error("Failed to get NICommunicationServer");
                logger.throwable(e);
                // When the server is unavailable, an empty user name is logged.
                return userName;
        }

        clientConnection =
                          cs.getClient(command.getID().getClientID());

        if (clientConnection != null) {
           // An unknown client leaves the user name empty.
           userName = clientConnection.getAuthenticationInfo().getUsername();
        }

        return userName;
    }

    /** Set a state to indicate to stop processing.
      */
    public void shutdown() {
        logger.debug_general("Shutting down NIAuditLogProcessor.");
        // The loop ends only after the current dequeue returns and that command has been
        // processed.
        running = false;
    }
}
