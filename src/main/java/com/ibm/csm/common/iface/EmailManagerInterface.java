/*
 * Declares the contract for email alerting: setting, reading and removing the SMTP server (host,
 * port, sender), adding, listing and removing alert recipients singly or in bulk, and sending a
 * test alert. Each operation returns a result object and may throw CSMException.
 */
package com.ibm.csm.common.iface;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.EmailRecipientResult;
import com.ibm.csm.common.results.query.SMTPConfigResult;

import java.util.Collection;

public interface EmailManagerInterface {

    /** The kinds of events a recipient can be alerted of. */
    public enum ALERT_CATEGORY {
        ALL_EVENTS, SESSION_STATE_CHANGE, SESSION_RPO_THRESHOLD_ALERTS, UNEXPECTED_SEVERE_STATUS,
        COMMUNICATION_FAILURES, CONFIGURATION_CHANGES, ACTIVE_STANDBY_CONNECTED,
        ACTIVE_STANDBY_DISCONNECTED, SCHEDULED_TASK_COMPLETED, SCHEDULED_TASK_FAILED, PATHING_ALERTS,
        DUAL_CONTROL_ALERT
    }

    public SMTPConfigResult setSMTPServer(String smtpHost, int port, String sender) throws CSMException;

    /**
     * Overload that takes the port as a String rather than an int.
     */
    public SMTPConfigResult setSMTPServer(String smtpHost, String port, String sender) throws CSMException;

    public SMTPConfigResult getSMTPServer() throws CSMException;

    public CmdResult removeSMTPServer() throws CSMException;

    public EmailRecipientResult addEmailRecipient(String recipient) throws CSMException;

    /**
     * Bulk form of addEmailRecipient; one EmailRecipientResult covers the whole collection.
     */
    public EmailRecipientResult addEmailRecipients(Collection<String> recipients) throws CSMException;

    public EmailRecipientResult getEmailRecipients() throws CSMException;

    public EmailRecipientResult removeEmailRecipient(String recipient) throws CSMException;

    public EmailRecipientResult removeEmailRecipients(Collection<String> recipients) throws CSMException;

    /**
     * Returns an RMCmdResult, not the CmdResult that removeSMTPServer returns.
     */
    public RMCmdResult testEmailAlert() throws CSMException;
}
