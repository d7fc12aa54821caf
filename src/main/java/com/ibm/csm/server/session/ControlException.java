/*
 * Extends RMException's message ID and inserts with the CmdResult array of individual members at
 * failure time and an originating exception. The three constructors set progressively more of
 * these, and unset fields stay null, so getCmdResults returns null after the two-argument
 * constructor.
 */
package com.ibm.csm.server.session;

import com.ibm.csm.common.results.CmdResult;

/**
 * This extension of RMException can carry the CmdResults
 * of the individual members at the time of failure.
 *
 */
public class ControlException extends RMException {
    private CmdResult[] cmdResults = null;
    private Exception originException = null;
    
    public ControlException(String messageID, String[] inserts) {
        super(messageID, inserts);
    }
    
    public ControlException(String messageID, String[] inserts, CmdResult[] cmdResults) {
        super(messageID, inserts);
        this.cmdResults = cmdResults;
    }
    
    public ControlException(String messageID, String[] inserts, CmdResult[] cmdResults, Exception originException) {
        super(messageID, inserts);
        this.cmdResults = cmdResults;
        this.originException = originException;
    }
    
    public CmdResult[] getCmdResults() {
        return cmdResults;
    }
}
