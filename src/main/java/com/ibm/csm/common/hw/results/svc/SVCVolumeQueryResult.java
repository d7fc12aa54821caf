package com.ibm.csm.common.hw.results.svc;

import com.ibm.csm.common.hw.results.CommandResult;

/**
 * This class represents the instance of an SVC volume query.
 */
public class SVCVolumeQueryResult extends CommandResult {
	/** The generated serialVersionUID */
	private static final long serialVersionUID = 1l;

	/**
	 * <p>Constructs a default SVCVolumeQueryResult instance containing the message key and inserts.</p>
	 * @param msgKey - the key representing a unique translated message
	 * @param inserts - the inserts needed to fill in the message
	 */
	public SVCVolumeQueryResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}

	/**
	 * <p>Constructs a default SVCVolumeQueryResult instance containing the message key.
	 * This will be used assuming success as an empty list of inserts is default.</p>
	 * @param msgKey - the key representing a unique translated message
	 */
	public SVCVolumeQueryResult(String msgKey) {
		// Success is assumed by giving an empty inserts array rather than null, so getInserts
		// never yields null here.
		this(msgKey, new String[0]);
	}

}
