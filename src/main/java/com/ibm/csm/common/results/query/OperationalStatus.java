/*
 * Carries progress details for a running operation as a command result: the sequence and operation
 * it concerns, a remaining-time figure and an optional time estimate. The time figure starts at
 * -1, which isTimeToCompleteAvailable reads as unknown, while zero or more counts as known.
 * toString prints the names and time, then the inherited message text.
 */
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.progress.TimeEstimate;
import com.ibm.csm.common.results.CmdResult;

public class OperationalStatus extends CmdResult {
    private static final long serialVersionUID = 1L;

    private String sequenceName = null;

    private String operationName = null;

    /**
     * -1 marks an unknown time; for example, -1 makes isTimeToCompleteAvailable false, while 0
     * makes it true.
     */
    private long timeToComplete = -1;
    
    private TimeEstimate timeEstimate = null;

    public OperationalStatus() {
        super();
    }

    /**
     * Implicitly calls the no-argument super constructor; the time estimate stays null until
     * setTimeEstimate is called.
     */
    public OperationalStatus(String sequenceName, String operationName, long timeToComplete) {
        setSequenceName(sequenceName);
        setOperationName(operationName);
        setTimeToComplete(timeToComplete);
    }

    public String getSequenceName() {
        return sequenceName;
    }

    protected void setSequenceName(String sequenceName) {
        this.sequenceName = sequenceName;
    }

    public String getOperationName() {
        return operationName;
    }

    protected void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public long getTimeToComplete() {
        return timeToComplete;
    }

    public void setTimeToComplete(long timeToComplete) {
        this.timeToComplete = timeToComplete;
    }

    public boolean isTimeToCompleteAvailable() {
        return (getTimeToComplete() >= 0);
    }
    
    public void setTimeEstimate(TimeEstimate timeEstimate) {
        this.timeEstimate = timeEstimate;
    }
    
    public TimeEstimate getTimeEstimate() {
        return timeEstimate;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer("OperationalStatus [");
        buffer.append("Operation=").append(getOperationName()).append(", ");
        buffer.append("Sequence=").append(getSequenceName()).append(", ");
        // The time estimate object is not part of this text.
        buffer.append("Time to Complete=").append(getTimeToComplete()).append(", ");
        buffer.append("Message=").append(super.toString());
        buffer.append("]");

        return buffer.toString();
    }

}
