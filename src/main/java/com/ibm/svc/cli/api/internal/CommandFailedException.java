package com.ibm.svc.cli.api.internal;

/**
 * A checked exception generated for errors returned from CLI queries that
 * were not expected as part of their normal output. Instead of returning the
 * error to the caller of <code>parseTable</code> or <code>parseStanza</code>,
 * it is thrown and caught in the <code>parseResults</code> method so that it can be 
 * generic to the caller of <code>parseResults</code>.
 */
public class CommandFailedException extends Exception {

    private static final long serialVersionUID = 1L;
    

    public CommandFailedException(String message) {
        super(message);
    }

    /**
     * Returns the text up to the first space, e.g. "CMMVC5804E The action failed" gives
     * "CMMVC5804E"; with no space, or a leading space, the whole message is returned.
     */
    public String getMessageIdentifier() {
        String msg = getMessage();
        if (msg == null) {
            return null;
        }
        if (msg.indexOf(' ') > 0) {
            return msg.substring(0, msg.indexOf(' '));
        } else {
            return msg;
        }
    }

}
