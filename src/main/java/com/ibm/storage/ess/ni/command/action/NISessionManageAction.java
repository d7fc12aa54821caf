package com.ibm.storage.ess.ni.command.action;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NISessionResult;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.NISession;
import com.ibm.storage.ess.ni.server.common.NIServer;

/**
 * This class represents the session manage action.
 */
public class NISessionManageAction extends NISessionAction
{
    /**
     * The logger is created with NIFlashCopyConsistencyGroupAction as its class, so output from
     * this class is filed under that name.
     */
    private static final Logger logger =
    NILoggerFactory.getLogger(NIFlashCopyConsistencyGroupAction.class);

    private static final long serialVersionUID = 1L;

    // -------------------------------------------------------------------------
    // attributes
    // -------------------------------------------------------------------------

    /**
     * The logical storage subsystem of the session.
     * @serial
     */
    private NILSSID LSS;

    /**
     * The <code>NISessionID</code> to identify the Session.
     */
    private NISessionID sessionID;

    /**
     * An array containing the options for the session.
     */
    private NISession[] options;

    /**
     * The result of this action.
     */
    private NISessionResult results;

    /**
     * Constructs a new instance of the <code>NISessionManageAction</code> with the
     * given parameters.
     *
     * @param LSS The <code>NILSSID</code> to identify the logical
     *        storage subsystem.
     * @param sessionID The unique <code>NISessionID</code> to identify the
     *        session
     * @param options array of <code>NISession</code> for the session
     */
    public NISessionManageAction(NILSSID LSS, NISessionID sessionID,
        NISession[] options)
    {
        // All three values are stored as given with no null check; the options array is kept, not
        // copied.
        this.LSS = LSS;
        this.sessionID = sessionID;
        this.options = options;
    }

    //---------------------------------------------------------------------------
    // action methods
    //---------------------------------------------------------------------------

    public void execute(NIServer server, NIClientInterface nici)
    {
    }

    // -------------------------------------------------------------------------
    // common methods
    // -------------------------------------------------------------------------

    public NIResourceID[] getResources()
    {
        // Returns null rather than an empty array, so callers must check for null before
        // iterating.
        return null;
    }

    /**
     * Gets the result of this action.
     *
     * @return <code>NISessionResult</code>
     */
    public NISessionResult getResults()
    {
        // Stays null until something assigns the results field; nothing in this class sets it.
        return results;
    }

    /**
     * Gets the ID of the session this action is for.
     * @return the session ID
     */
    public NISessionID getSessionID()
    {
        return sessionID;
    }

    /**
     * <code>toString</code> method.
     *
     * @return <code>String</code>
     */
    public String toStringImpl()
    {
        StringBuffer buffer = new StringBuffer();
        // Header line has the form "LSS:sessionID"; either part prints as "null" when unset.
        buffer.append(LSS).append(":").append(sessionID).append('\n');
        buffer.append("options: ");
        if(options == null)
        {
            // A null options array prints "null"; an empty one prints only the label.
            buffer.append(options);
        }
        else
        {
            for (int i = 0; i < options.length; i++)
            {
                buffer.append('\n').append(options[i]);
            }
        }
        // Results are appended as a single object, not per entry, since this action holds one
        // NISessionResult.
        buffer.append("\nresults: ").append(results);
        return buffer.toString();
    }
}
