package com.ibm.csm.common.hw.results;

import com.ibm.csm.common.hw.base.Relationship;

import java.util.Arrays;
import java.util.Vector;

/**
 * Object designed to return a result from a relationship command. Allows the 
 * passing of an array of relationships, an array of relationship results, and
 * the integer return code for a command.
 * In addition, supports communication of string and byte array return data
 * from a command. 
 * 
 */
public final class RelationshipResult extends HWCmdResult {
	/**
	 * Fixed serial form id; changing it makes previously serialized instances unreadable by this
	 * class.
	 */
	private static final long serialVersionUID = 177789256344620001L;
	
	/**
	 * Null until set; getTheRelationshipVector turns null into an empty Vector, but
	 * getTheRelationships returns the null as is.
	 */
	private Relationship[] theRelationships = null;
	/**
	 * Nested results for a command that acted on several relationships; null unless set by the
	 * array constructor or setTheResults.
	 */
	private RelationshipResult[] theResults = null;
	
	/**
	 * Default for commandReturnCode, so a result built without a code reports 0 from
	 * getCommandReturnCode.
	 */
	public static final int NO_RETURN_CODE = 0;
	private int commandReturnCode = NO_RETURN_CODE;
	
	/**
	 * Only written through setStringReturnCode; stays null otherwise.
	 */
	private String stringReturnCode = null;
	/**
	 * The array is stored and returned by reference, so changes made by a caller after set or get
	 * are visible here.
	 */
	private byte[] byteArrayReturnInfo = null;
	
	/**
	 * Constructor for a successful relationship result without
	 * relationships.
	 */
	public RelationshipResult() {
		// Uses the same message key as the int constructor, with no inserts.
		super("IWNH1000I", new String[0]);
		this.theRelationships = null;
	}
	
	/**
	 * Constructor for a relationship result corresponding to a set of
	 * relationships.
	 * 
	 * @param theRelationships
	 */
	public RelationshipResult(Relationship[] theRelationships) {
		// Uses the same message key as the no-argument constructor.
		super("IWNH1000I", new String[0]);
		this.theRelationships = theRelationships;
	}

	/**
	 * Constructor for a relationship result with a message key and its
	 * inserts.
	 * 
	 * @param msgKey
	 * @param inserts
	 */
	public RelationshipResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}
	
	/**
	 * Constructor for a relationship result corresponding to a set of
	 * relationships, with a message key and its inserts.
	 * 
	 * @param theRelationships
	 * @param msgKey
	 * @param inserts
	 */
	public RelationshipResult(Relationship[] theRelationships,
			String msgKey, String[] inserts) {
		super(msgKey, inserts);
		this.theRelationships = theRelationships;
	}
	
	/**
	 * Constructor for a relationship result corresponding to a set of
	 * results on relationships.
	 * 
	 * @param theResults
	 */
	public RelationshipResult(RelationshipResult[] theResults) {
		// Chains through the message-key constructor, so theRelationships stays null and only
		// theResults is filled.
		this("IWNH1001E", new String[0]);
		this.theResults = theResults;
	}
	
	/**
	 * Constructor for a relationship result corresponding to a return code
	 * for a relationship command.
	 * 
	 * @param commandReturnCodeFromActivity
	 */
	public RelationshipResult(int commandReturnCodeFromActivity) {
		// Chains before the assignment; the return code must be set after this() because Java
		// requires this() first.
		this("IWNH1000I", new String[0]);
		commandReturnCode = commandReturnCodeFromActivity;
	}
	
	/**
	 * Returns the list of relationship results for this command.
	 * 
	 * @return
	 * 		THe relationship results.
	 */
	public RelationshipResult[] getTheResults() {
		return theResults;
	}

	/**
	 * Returns the command return code.
	 * 
	 * @return
	 * 		The command return code, if set, or the default value of
	 * 		NO_RETURN_CODE.
	 */
	public int getCommandReturnCode() {
		return commandReturnCode;
	}

	/**
	 * Sets the command return code. Callers may use either this or the
	 * appropriate constructor to record a return code.
	 * 
	 * @param commandReturnCode
	 * 		The command return code to set.
	 */
	public void setCommandReturnCode(int commandReturnCode) {
		this.commandReturnCode = commandReturnCode;
	}

	/**
	 * Sets the list of relationship results for this command.
	 * 
	 * @param theResults
	 * 		The set of relationship results to use.
	 */
	public void setTheResults(RelationshipResult[] theResults) {
		this.theResults = theResults;
	}
	
	/**
	 * Returns the relationships on the object.
	 * 
	 * @return
	 * 		The relationships used.
	 */
	public Relationship[] getTheRelationships() {
		return theRelationships;
	}

	/**
	 * Sets the relationships on the object.
	 * 
	 * @param theRelationships
	 * 		The relationships to use.
	 */
	public void setTheRelationships(Relationship[] theRelationships) {
		this.theRelationships = theRelationships;
	}
	
	/**
	 * Returns the relationship set as a vector.
	 * 
	 * @return 
	 * 		The vector of relationships.
	 */
	public Vector getTheRelationshipVector() {
		// A null array gives a fresh empty Vector, so callers can iterate without a null check.
		if (theRelationships == null) {
			return new Vector();
		}
		
		// The Vector is a new copy of the list view; adding to or removing from it leaves
		// theRelationships unchanged.
		return new Vector(Arrays.asList(theRelationships));
	}
	
	/**
	 * Sets the relationship set as a vector.
	 * 
	 * @param theRelationshipVector
	 * 		The vector of relationships.
	 */
	public void setTheRelationshipVector(Vector theRelationshipVector) {
		// A null Vector leaves the current relationships in place; it does not clear them.
		if (theRelationshipVector == null) {
			return;
		}
		
		// The sized array is filled in place, so every element must be a Relationship or toArray
		// throws ArrayStoreException. An empty Vector stores a zero-length array, not null.
		this.theRelationships = (Relationship[])
			theRelationshipVector.toArray(new Relationship[theRelationshipVector.size()]);
	}

	/**
	 * Returns the string return code used for HWRM communications. 
	 * 
	 * @return 
	 * 		The string return code.
	 */
	public String getStringReturnCode() {
		return stringReturnCode;
	}

	/**
	 * Sets the string return code used for HWRM communications.
	 * 
	 * @param stringReturnCode 
	 * 		The string return code to use.
	 */
	public void setStringReturnCode(String stringReturnCode) {
		this.stringReturnCode = stringReturnCode;
	}

	/**
	 * Returns the byte array used for binary HWRM communications.
	 * 
	 * @return
	 * 		The binary byte array.
	 */
	public byte[] getByteArrayReturnInfo() {
		return byteArrayReturnInfo;
	}

	/**
	 * Sets the byte array used for binary HWRM communications.
	 * 
	 * @param byteArrayReturnInfo
	 * 		The binary byte array to use.
	 */
	public void setByteArrayReturnInfo(byte[] byteArrayReturnInfo) {
		this.byteArrayReturnInfo = byteArrayReturnInfo;
	}
}
