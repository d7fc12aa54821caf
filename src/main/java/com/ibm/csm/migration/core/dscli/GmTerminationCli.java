package com.ibm.csm.migration.core.dscli;

import com.ibm.csm.migration.core.CsmCliRender;
import com.ibm.csm.migration.core.SessionManager;

import java.util.HashSet;
import java.util.TreeSet;

/**
 * This class includes the commands to perform Global Mirror Termination. This
 * Includes the following commands:
 * 
 * rmsession
 * chsession
 * rmgmir
 */
public class GmTerminationCli implements CsmCliRender {
    
    // Collections of DSCLI commands for this session; chsession and rmsession commands are sorted when rendered
    protected HashSet chsessionSet = new HashSet();
    /**
     * Hash sets drop only commands that are equal by equals, which these classes do not override,
     * so the TreeSet copy is what merges entries that compare as 0.
     */
    protected HashSet rmsessionSet = new HashSet();
    protected HashSet rmgmirSet = new HashSet();
    
    public void addRmgmir(final RemoveGmirCli rmgmir) {
        rmgmirSet.add( rmgmir);
    }
    
    public void addRmsession(final RemoveSessionCli rmsession) {
        rmsessionSet.add( rmsession);
    }
    
    public void addChsession(final ChangeSessionCli chsession) {
        chsessionSet.add( chsession);
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.migration.core.CsmCliRender#getCliCommand()
     */
    /**
     * Return chsession/rmsession commands.
     */
    public String getCliCommand() {
        StringBuffer buf = new StringBuffer();
        // chsession lines are written before rmsession lines; the TreeSet sorts each group by its
        // compareTo.
        buf.append( SessionManager.toString( new TreeSet( chsessionSet)));
        buf.append( SessionManager.toString( new TreeSet( rmsessionSet)));
        return buf.toString();
    }
    
    /**
     * Return rmgmir commands
     */
    public String getTermCliCommand() {
        // rmgmir commands are not Comparable, so this set is written unsorted.
        return SessionManager.toString( rmgmirSet);
    }
}
