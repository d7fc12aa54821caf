package com.ibm.csm.common.hw.results;

/**
 * Result object describing the consequences of a call to query the current
 * state of a copy relationship. If either result is null, it either does not
 * exist, or information was not requested.
 * Note: both a source and a target result present is indicative of an ESS
 * implementation, while the FAStT implementation has only the one source or
 * one target.
 */
public class PPRCQueryVolumeResult extends HWCmdResult {

	/**
	 * Changing this value breaks deserialization of stored results.
	 */
	private static final long serialVersionUID = -8483239258954470399L;

	private RelationshipResult srcResult;          // information about source PPRCVolume
	private RelationshipResult tgtResult;          // information about target PPRCVolume

	public PPRCQueryVolumeResult() {
		super("IWNH1000I", new String[0]);
		srcResult = null;
		tgtResult = null;
	}

	/**
	 * Basic constructor
	 * Note: either source or target can be null.
	 * @param srcResult  result as seen from a source's point of view
	 * @param tgtResult  result as seen from a target's point of view
	 */
	public PPRCQueryVolumeResult(RelationshipResult srcResult, RelationshipResult tgtResult) {
		// Either argument may be null, meaning that view does not exist or was not asked for.
		super("IWNH1000I", new String[0]);
		this.srcResult = srcResult;
		this.tgtResult = tgtResult;
	}

	/**
	 * Constructor for error condition
	 */
	public PPRCQueryVolumeResult(String MSGNUM, String[] THISONE) {
		// Both views stay null when this constructor is used.
		super(MSGNUM,THISONE);
	}

	/**
	 * Retrieval of the source view of this relationship
	 *
	 * @return the source's view
	 */
	public RelationshipResult getResultOfQueryAsSource() {
		return this.srcResult;
	}

	/**
	 * Retrieval of the target view of this relationship
	 *
	 * @return the target's view
	 */
	public RelationshipResult getResultOfQueryAsTarget() {
		return this.tgtResult;
	}
}
