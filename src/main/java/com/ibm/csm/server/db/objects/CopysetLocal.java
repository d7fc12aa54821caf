package com.ibm.csm.server.db.objects;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.db.SessionDBCmdHandler;

import java.util.List;

/**
 * Used to hold all database information relating to a Copyset.
 *
 */
public final class CopysetLocal
{
    /**
     * Fields are set only by the constructor and never changed afterwards, so an instance is a
     * snapshot of the database row at the time it was built.
     */
    private String copysetID;
    private String copysetKey;
    private String consistencyLevel;
    private String sessionName;
    private boolean inGame;
    private boolean isValid;
    private CmdResult lastResult;
    private boolean  isVerified;

    /**
     * Not read anywhere in this class.
     */
    private static final int SOURCE = 0;

    /**
     * Constructor
     * @param copysetID
     * @param copysetKey
     * @param consistencyLevel
     * @param sessionName
     * @param inGame
     * @param isValid
     * @param lastResult
     * @param isVerified
     */
    public CopysetLocal (String copysetID, String copysetKey, String consistencyLevel, String sessionName, boolean inGame, boolean isValid, CmdResult lastResult, boolean isVerified)
    {
        this.copysetID = copysetID;
        this.copysetKey = copysetKey;
        this.consistencyLevel = consistencyLevel;
        this.sessionName = sessionName;
        this.inGame = inGame;
        this.isValid = isValid;
        this.lastResult = lastResult;
        this.isVerified = isVerified;
    }

    /**
     * Return the copysets consistency level
     * @return The copysets consistency level
     */
    public String getConsistencyLevel()
    {
        return consistencyLevel;
    }

    /**
     * Return the copysets id
     * @return The copysets id
     */
    public String getCopysetID()
    {
        return copysetID;
    }

    /**
     * Return true if in game
     * @return whether in game
     */
    public boolean isInGame()
    {
        return inGame;
    }

    /**
     * Return whether valid
     * @return whether valid
     */
    public boolean isValid()
    {
        return isValid;
    }

    /**
     * Return true if this copyset has been verified
     * @return true if this copyset has been verified
     */
    public boolean isVerified()
    {
        return isVerified;
    }
    
    /**
     * Return the last result
     * @return the last result
     */
    public CmdResult getLastResult()
    {
        return lastResult;
    }

    /**
     * Return the session name
     * @return session name
     */
    public String getSessionName()
    {
        return sessionName;
    }

    /**
     * Query the database for point elements belonging to this copyset
     * @return List of point elements
     */
    public List getElements()
    {
        // Each call queries the database afresh and is not cached, so repeated calls cost a lookup
        // each and may return different lists if the data changed in between.
        return SessionDBCmdHandler.findPointsByCopysetAsElement(getCopysetID(), getSessionName());
    }

    /**
     * Return the copyset key
     * @return the copyset key
     */
    public String getCopysetKey()
    {
        return copysetKey;
    }
}
