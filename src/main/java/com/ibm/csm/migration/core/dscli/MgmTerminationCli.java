package com.ibm.csm.migration.core.dscli;

import com.ibm.csm.migration.core.SessionManager;

import java.util.HashSet;
import java.util.TreeSet;

/**
 * This class includes the commands to perform Metro Global Mirror Termination. This
 * Includes the following commands (see GmTerminationCli for some commands):
 * 
 * rmsession
 * chsession
 * rmgmir
 * mkpprc
 */
public class MgmTerminationCli extends GmTerminationCli {
    
    // Collection of DSCLI incremental resync commands for this session, sorted when rendered.
    protected HashSet addIRSet = new HashSet();
    
    /**
     * Each mkpprc is held until getAddIRCliCommand sorts it by source volume.
     */
    public void addIRCmd(final AddIRCli addIR) {
        addIRSet.add( addIR);
    }
    
    public String getAddIRCliCommand() {
        // Entries with equal source sequence and volume collapse to one in the TreeSet.
        return SessionManager.toString( new TreeSet( addIRSet));
    }

}
