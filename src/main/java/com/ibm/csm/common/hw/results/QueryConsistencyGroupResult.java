package com.ibm.csm.common.hw.results;

import com.ibm.csm.common.hw.base.ConsistencyGroup;

/**
 * Result object describing the consequences of a call to query a
 * consistency group.
 */
public final class QueryConsistencyGroupResult extends HWCmdResult {

    private static final long serialVersionUID = 1778762345450001L;

    /**
     * This stays null when only a message key is given.
     */
    private ConsistencyGroup theConsistencyGroup; // The result

    /**
     * Construct an empty result, to be filled later.  Default MSGKEY to IWNH1000I.
     */
    public QueryConsistencyGroupResult() {
        super("IWNH1000I", new String[0]);
        this.theConsistencyGroup = null;
    }

    /**
     * Basic constructor
     *
     * @param theConsistencyGroup  the consistency group for this request
     */
    public QueryConsistencyGroupResult(ConsistencyGroup theConsistencyGroup) {
        super("IWNH1000I", new String[0]);
        this.theConsistencyGroup = theConsistencyGroup;
    }

    /**
     * Basic constructor
     *
     * @param MSGNUM  the message key
     * @param THISONE  the message parameters
     */
    public QueryConsistencyGroupResult(String MSGNUM, String[] THISONE) {
        // The consistency group stays null with this constructor.
        super(MSGNUM, THISONE);
    }

    /**
     * Basic constructor
     *
     * @param theConsistencyGroup  the consistency group for this request
     */
    public QueryConsistencyGroupResult(ConsistencyGroup theConsistencyGroup, String MSGNUM, String[] THISONE) {
        super(MSGNUM, THISONE);
        this.theConsistencyGroup = theConsistencyGroup;
    }

    /**
     * Retrieve the consistency group this object references
     *
     * @return the consistency group or null
     */
    public ConsistencyGroup getTheConsistencyGroup() {
        return this.theConsistencyGroup;
    }

    /**
     * Set the consistency group this object references
     *
     * @param theConsistencyGroup the consistency group
     */
    public void setTheConsistencyGroup(ConsistencyGroup theConsistencyGroup) {
        this.theConsistencyGroup = theConsistencyGroup;
    }

}
