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
 * Manages the volumes of a session on one LSS, given either as an explicit list or as a
 * first-to-last range.
 */
public class NISessionMemberManageAction extends NISessionAction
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
     * An array containing the volume(s) for the session.
     */
    private int[] volume;

    /**
     * An array containing additional options for the session command.
     */
    private NISession[] options;

    /**
     * The first volume of an adjoining volume range.
     */
    private int firstVolume;

    /**
     * The last volume of an adjoining volume range.
     */
    private int lastVolume;

    /**
     * Never assigned in this class, so it keeps the default 0.
     */
    private int action;

    /**
     * The result of this action.
     */
    private NISessionResult results;

    /**
     * Constructs a new instance of the <code>NISessionMemberManageAction</code> with the
     * given parameters.
     *
     * @param LSS The <code>NILSSID</code> to identify the logical
     *        storage subsystem.
     * @param sessionID The unique <code>NISessionID</code> to identify the
     *        session
     * @param volume    array of int providing the volume(s) for the session
     * @param options An array containing additional options for session command.
     */
    public NISessionMemberManageAction(NILSSID LSS, NISessionID sessionID,
        int[] volume, NISession[] options)
    {
        // The list form: firstVolume and lastVolume keep their default of 0.
        this.LSS = LSS;
        this.sessionID = sessionID;
        // A null array here makes toStringImpl print the range "0-0" instead of a list.
        this.volume = volume;
        this.options = options;
    }

    /**
     * Constructs a new instance of the <code>NISessionMemberManageAction</code> with the
     * given parameters.
     * @param LSS The <code>NILSSID</code> to identify the logical
     *        storage subsystem.
     * @param sessionID The unique <code>NISessionID</code> to identify the session
     * @param firstVolume all adjoining volumes starting with the first volume
     *                    will be requested.
     * @param lastVolume all adjoining volumes ending with the last volume
     *                    will be requested.
     * @param options An array containing additional options for session command.
     */
    public NISessionMemberManageAction(NILSSID LSS, NISessionID sessionID,
        int firstVolume, int lastVolume,
        NISession[] options)
    {
        this.LSS = LSS;
        this.sessionID = sessionID;
        this.firstVolume = firstVolume;
        this.lastVolume = lastVolume;
        this.options = options;
        // The range form sets an empty array, not null, so toStringImpl takes the list branch and
        // prints no volumes rather than "first-last".
        this.volume = new int[0];
        logger.debug_general("Constructor...");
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
        buffer.append(LSS).append(":").append(sessionID).append('\n');
        buffer.append("volumes: ");
        // The range is printed only when the volume array is null, e.g. "5-9" for firstVolume 5
        // and lastVolume 9.
        if(volume == null)
        {
            buffer.append(firstVolume).append("-").append(lastVolume);
        }
        else
        {
            for (int i = 0; i < volume.length; i++)
            {
                // Every number is followed by ", ", including the last, e.g. {1, 2} prints "1, 2,
                // ".
                buffer.append(volume[i]).append(", ");
            }
        }
        // The options array is not included in this string form.
        buffer.append("\nresults: ").append(results);
        return buffer.toString();
    }
}
