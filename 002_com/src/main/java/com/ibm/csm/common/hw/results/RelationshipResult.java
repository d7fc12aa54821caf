package com.ibm.csm.common.hw.results;

import com.ibm.csm.common.hw.base.Relationship;

import java.util.Arrays;
import java.util.Vector;

/**
 * Class describing a resulting vector of Relationships, if any.
 * All fields can be null if not used.
 */
public final class RelationshipResult extends HWCmdResult {

    private static final long serialVersionUID = 177789256344620001L;

    

	private Relationship[] theRelationships;   // Use for list of Relationships
    private RelationshipResult[] theResults;   // Use for code spitout

    /**
     * No return code has been set
     */
    public static final int NO_RETURN_CODE = 0;
    /**
     * The command return code
     */
    private int commandReturnCode;
    /**
     * The command return info expressed as a String
     */
    private String stringReturnCode;
    /**
     * Any informational byte array returned by the command
     */
    private byte[] byteArrayReturnInfo;

    /**
     * Simple constructor, intended for use before error occurs, so
     * MSGKEY and parms not provided.
     */
    public RelationshipResult() {
        // theResults also stays null, and commandReturnCode stays 0.
        super("IWNH1000I", new String[0]);
        theRelationships = null;
    }

    /**
     * Construct the RelationshipResult that holds a set of relationships
     */
    public RelationshipResult(Relationship[] theRelationships) {
        // Building a result from a relationship array sets the message key IWNH1000I.
        super("IWNH1000I", new String[0]);
        this.theRelationships = theRelationships;
    }

   
    /**
     * Simple constructor, intended for use after error occurs, so
     * MSGKEY and parms must be provided.
     */
    public RelationshipResult(String MSGNUM, String[] THISONE) {
        super(MSGNUM, THISONE);

    }

    /**
     * Construct the RelationshipResult that holds a set of relationships
     * and a message
     */
    public RelationshipResult(Relationship[] theRelationships, String MSGNUM, String[] THISONE) {
        super(MSGNUM, THISONE);
        this.theRelationships = theRelationships;
    }

    /**
     * Construct the RelationshipResult that holds multiple results
     */
    public RelationshipResult(RelationshipResult[] theResults) {
        // This uses the IWNH1001E key.
        // theRelationships stays null.
        this("IWNH1001E", new String[0]);
        this.theResults = theResults;
    }

    /**
     * Constructor with a command return code
     */
    public RelationshipResult(int commandReturnCode) {
        this("IWNH1000I", new String[0]);
        // The message key is IWNH1000I; the relationships and sub-results stay null.
        this.commandReturnCode = commandReturnCode;
    }


    /**
     * Get the multiple results contained within this object
     */
    public RelationshipResult[] getTheResults() {
        return this.theResults;
    }

    /**
     * Return code of the value of commandReturnCode
     */
    public int getCommandReturnCode() {
        return this.commandReturnCode;
    }

    /**
     * Set return code of the method that resulted in these results
     */
    public void setCommandReturnCode(int commandReturnCode) {
        this.commandReturnCode = commandReturnCode;
    }

    /**
     * Set the multiple results contained within this object
     */
    public void setTheResults(RelationshipResult[] theResults) {
        this.theResults = theResults;
    }

    /**
     * Get the relationships contained within this object
     *
     * @return the theRelationships
     */
    public Relationship[] getTheRelationships() {
        return this.theRelationships;
    }

    /**
     * Set the relationships contained within this object
     *
     * @param allRelationships  the values to be set
     */
    public void setTheRelationships(Relationship[] allRelationships) {
        this.theRelationships = allRelationships;
    }

    /**
     * Get the relationships contained within this object
     *
     * @return the theRelationships
     */
    public Vector getTheRelationshipVector() {
        if (theRelationships == null) {
            return new Vector();
        }
        // A new Vector is returned each time, so changing it does not change this result. A null
        // array gives an empty Vector, never null.
        return new Vector(Arrays.asList(theRelationships));
    }

    /**
     * Set the relationships contained within this object
     *
     * @param allRelationships  the values to be set
     */
    public void setTheRelationshipVector(Vector allRelationships) {
        if (allRelationships == null) {
            // A null argument leaves the current relationships unchanged instead of clearing them.
            return;
        }
        // A non-Relationship element throws ArrayStoreException. The sized array avoids a second
        // allocation.
        this.theRelationships = (Relationship[]) allRelationships.toArray(new Relationship[allRelationships.size()]);
    }


    /**
     * Get the stringReturnCode.
     *
     * @return Value of stringReturnCode.
     */
    public java.lang.String getStringReturnCode() {
        return stringReturnCode;
    }

    /**
     * Set the value of setStringReturnCode.
     *
     * @param stringReturnCode New value of stringReturnCode.
     */
    public void setStringReturnCode(java.lang.String stringReturnCode) {
        this.stringReturnCode = stringReturnCode;
    }

    /**
     * Get the value of byteArrayReturnInfo.
     *
     * @return Value of byteArrayReturnInfo.
     */
    public byte[] getByteArrayReturnInfo() {
        return byteArrayReturnInfo;
    }

    /**
     * Set the value of byteArrayReturnInfo.
     *
     * @param byteArrayReturnInfo New value of byteArrayReturnInfo.
     */
    public void setByteArrayReturnInfo(byte[] byteArrayReturnInfo) {
        this.byteArrayReturnInfo = byteArrayReturnInfo;
    }
}
