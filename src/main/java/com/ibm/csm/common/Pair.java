package com.ibm.csm.common;

import com.ibm.csm.common.progress.Progress;
import com.ibm.csm.common.results.CmdResult;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Details for a volume relationship or pair.
 */
public final class Pair implements Serializable {
    private static final long serialVersionUID = 17168131981100511L;

	/**
	 * Leaves every field null or false, so state, pendingState and seqName stay null until their
	 * setters run.
	 */
	public Pair() {
	}

    //
    // Instance fields
    //
    private String sourceID;
    private String targetID;
    private String sourceNickname;      // User defined nickname for this volume
    private String targetNickname;      // User defined nickname for this volume
    private String state;           // interned String
    private boolean isRecoverable;
    private boolean isShadowing;
    private boolean isNew;
    private String timestamp;
    private CmdResult lastResult;
    private String copyset;
    private boolean isConsistent;
    private String pendingState;    // interned String
    private String seqName;
    private Progress progress = null;
        
    /**
     * Constructor.
     * 
     * @param sourceID The source ID for this pair
     * @param targetID The target ID for this pair
     * @param state The current state value
     * @param isNew The boolean signifying whether this pair is new
     * @param isRecoverable The boolean signifying whether this pair is recoverable
     * @param isShadowing The boolean signifying whether this pair is shadowing
     * @param timestamp The timestamp
     * @param lastResult The command result object for the most recent event
     * @param copyset The copyset string
     * @param pair The role pair name
     * @param sNick The source nickname
     * @param tNick The target nickname
     */
    public Pair(String sourceID, String targetID, String state, boolean isNew,
        boolean isRecoverable, boolean isShadowing, String timestamp,
        CmdResult lastResult, String copyset, String pair, String sNick,
        String tNick) {
        this.setSourceID(sourceID);
        this.setTargetID(targetID);
        // The constructor calls the setters, so state and pair must both be non-null or
        // construction fails in intern().
        this.setState(state); // stored interned
        this.setIsNew(isNew);
        this.setIsRecoverable(isRecoverable);
        this.setIsShadowing(isShadowing);
        this.setTimestamp(timestamp);
        this.setLastResult(lastResult);
        this.setCopyset(copyset);
        this.setSeqName(pair);
        this.setSourceNickname( sNick );
        this.setTargetNickname( tNick );
    }
    
    /**
     * @return whether this pair is new
     */
    public boolean isNew() {
        return isNew;
    }
    
    /**
     * @return whether this pair is recoverable
     */
    public boolean isRecoverable() {
        return isRecoverable;
    }
    
    /**
     * @return whether this pair is shadowing
     */
    public boolean isShadowing() {
        return isShadowing;
    }

    /**
     * Gets the outcome of the last relationship action.
     * 
     * @return the CmdResult object for this pair
     */
    public CmdResult getLastResult() {
        return lastResult;
    }
    
    /**
     * Gets the source ID for this pair.
     * 
     * @return the source ID string
     */
    public String getSourceID() {
        return sourceID;
    }
    
    /**
     * Gets the relationship/pair state for this pair. Use the existing String object associated with state
     * as they are interned.
     * 
     * @return the state string from the PairStates class (use ==)
     */
    public String getState() {
        return state;
    }

    /**
     * Gets the target ID for this Pair.
     * 
     * @return The target ID string
     */
    public String getTargetID() {
        return targetID;
    }
    
    /**
     * Gets the timestamp.
     * 
     * @return the timestamp string for this pair
     */
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Sets the new isNew value.
     * 
     * @param isNew The new value of the isNew for this pair
     */
    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * Sets the new isRecoverable value.
     * 
     * @param isRecoverable The new value of the isRecoverable for this pair
     */
    public void setIsRecoverable(boolean isRecoverable) {
        this.isRecoverable = isRecoverable;
    }
    
    /**
     * Sets the new isShadowing value.
     * 
     * @param isShadowing The new value of the isShadowing for this pair
     */
    public void setIsShadowing(boolean isShadowing) {
        this.isShadowing = isShadowing;
    }
    
    /**
     * Sets the new lastResult.
     * 
     * @param lastResult The new CmdResult for this pair
     */
    public void setLastResult(CmdResult lastResult) {
        this.lastResult = lastResult;
    }
    
    /**
     * Sets the new sourceID.
     * 
     * @param sourceID The new source ID string
     */
    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }
    
    /**
     * Sets the new state.
     * 
     * @param state value from the PairStates class
     */
    public void setState(String state) {
        // Interned so callers can compare against PairStates constants with ==; a null state
        // throws NullPointerException here and also from the constructor.
        this.state = state.intern();
    }
    
    /**
     * Sets the new targetID.
     * 
     * @param targetID The new target ID string
     */
    public void setTargetID(String targetID) {
        this.targetID = targetID;
    }
    
    /**
     * Sets the new timestamp.
     * 
     * @param timestamp The new timestamp string
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Gets the copyset.
     * 
     * @return the unique copyset string for this pair
     */
    public String getCopyset() {
        return copyset;
    }

    /**
     * Sets the new copyset.
     * 
     * @param copyset The new copyset string
     */
    public void setCopyset(String copyset) {
        this.copyset = copyset;
    }

    /**
     * Generate a Pair toString()
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("");
        try {
            // The platform line separator is read for every line, so the output matches the host's
            // line ending convention.
            sb.append("    Source ID = " + getSourceID() + System.getProperty("line.separator") );
            sb.append("\t Source Nickname = " + getSourceNickname() + System.getProperty("line.separator"));
            sb.append("    Target ID = " + getTargetID() + System.getProperty("line.separator") );
            sb.append("\t Target Nickname = " + getTargetNickname() + System.getProperty("line.separator") );
            sb.append("\t RolePair = " + getSeqName() + System.getProperty("line.separator") );
            sb.append("    Is new = " + isNew() + System.getProperty("line.separator") );
            sb.append("    State = " + getState() + System.getProperty("line.separator") );
            sb.append("    Is Shadowing = " + isShadowing() + System.getProperty("line.separator") );
            sb.append("    Is Recoverable = " + isRecoverable() + System.getProperty("line.separator") );
            sb.append("    Timestamp = " + getTimestamp() + System.getProperty("line.separator") );
            sb.append("    Progress = " + getProgress() + System.getProperty("line.separator") );
            sb.append("    Copyset = " + getCopyset() + System.getProperty("line.separator") );
            sb.append("    Last Command Result: " + System.getProperty("line.separator") );
            CmdResult result = getLastResult();
            // Only a result with a message key can be formatted; a result without a key is
            // reported the same way as no result at all.
            if( result != null && result.getMsgKey() != null ) {
                try {
                    Date date = result.getBaseDate();
                    ResourceBundle messages = ResourceBundle.getBundle("RMMessages");
                    // insertDate puts the date first, so the bundle text must use {0} for the date
                    // and {1} onward for the result's own inserts.
                    String text = MessageFormat.format(messages.getString(result.getMsgKey()),
                                                       (Object[])RMUtil.insertDate(result.getInserts(),
                                                                                               date));
                    sb.append("    \tLast Result = " + text + System.getProperty("line.separator"));
                } catch( MissingResourceException mre ) {
                    sb.append("\t\tError retrieving property files,  last result text not known: msgID = " + result.getMsgKey() + " inserts = " + (result.getInserts() == null ? "null" : Arrays.toString(result.getInserts())) + System.getProperty("line.separator") );
                }
            } else {
                sb.append("\t\tNo last result" + System.getProperty("line.separator") );
            }
        } catch( Exception e ) {
            e.printStackTrace();
            return "There was an error while creating Pair String: " + e.toString();
        }
        return sb.toString();
    }


    /**
     * @return Returns the isConsistent.
     */
    public boolean isConsistent() {
        return isConsistent;
    }

    /**
     * @param isConsistent The isConsistent to set.
     */
    public void setConsistent(boolean isConsistent) {
        this.isConsistent = isConsistent;
    }

    /**
     * Get the pending state value.
     * 
     * @return the pending relationship/pair state
     */
    public String getPendingState() {
        return pendingState;
    }

    /**
     * Set the pending state.
     * 
     * @param pendingState the state that we are trying to transform this Pair into
     */
    public void setPendingState(String pendingState) {
        // Interned for the same == comparisons as state; a null argument throws
        // NullPointerException.
        this.pendingState = pendingState.intern();
    }

    /**
     * @return Returns the seqName.
     */
    public String getSeqName() {
        return seqName;
    }

    /**
     * @param pair The seqName to set.
     */
    public void setSeqName(String pair) {
        // Interned like state; a null role pair name throws NullPointerException, including from
        // the constructor.
        this.seqName = pair.intern();
    }

    /**
     * @return Returns the source nickname.
     */
    public String getSourceNickname() {
        return sourceNickname;
    }

    /**
     * @param nick The source nickname to set.
     */
    public void setSourceNickname(String nick) {
        sourceNickname = nick;
    }

    /**
     * @return Returns the target nickname.
     */
    public String getTargetNickname() {
        return targetNickname;
    }

    /**
     * @param nick The target nickname to set.
     */
    public void setTargetNickname(String nick) {
        targetNickname = nick;
    }

    /**
     * @return Returns the progress.
     */
    public Progress getProgress() {
        return progress;
    }

    /**
     * @param progress The progress to set.
     */
    public void setProgress(Progress progress) {
        this.progress = progress;
    }
}
