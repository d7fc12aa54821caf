package com.ibm.csm.common.hw.results;

/**
 * Basic error class for HW side components
 */
public final class HWResult extends HWCmdResult {

    private static final long serialVersionUID = 19073676844550001L;

    /**
     * Constructor for HWResult.
     */
    public HWResult() {
        // Every default result starts with the message key IWNH1000I and no parameters.
        super("IWNH1000I", new String[0]);
    }

    /**
     * Construct with a Message Key (MSGNUM) and substitution values used
     * by the Message object assigned to MSGNUM.
     *
     * @param MSGNUM
     * @param msgParms
     */
    public HWResult(String MSGNUM, String[] msgParms) {
        super(MSGNUM, msgParms);
    }
}
