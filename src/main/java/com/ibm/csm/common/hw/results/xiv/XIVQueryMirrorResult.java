package com.ibm.csm.common.hw.results.xiv;

import com.ibm.csm.common.hw.base.xiv.XIVMirror;
import com.ibm.csm.common.hw.results.CommandResult;

/**
 * <p>This class represents the instance of a XIV Mirror Query result.</p>
 */
public class XIVQueryMirrorResult extends CommandResult {
	/** The generated serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until a mirror is given through the constructor or the setter.
	 */
	private XIVMirror mirror = null;

	/**
	 * <p>Constructs a default XIVQueryMirrorResult instance.</p>
	 */
	public XIVQueryMirrorResult() {
		super();
	}

	/**
	 * <p>Constructs a default XIVQueryMirrorResult instance containing the message key and inserts.</p>
	 * @param msgKey - the key representing a unique translated message
	 * @param inserts - the inserts needed to fill in the message
	 */
	public XIVQueryMirrorResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}

	/**
	 * <p>Constructs a default XIVQueryMirrorResult instance containing the message key, inserts and mirror.</p>
	 * @param msgKey - the key representing a unique translated message
	 * @param inserts - the inserts needed to fill in the message
	 * @param mirror - the XIVMirror object
	 */
	public XIVQueryMirrorResult(String msgKey, String[] inserts, XIVMirror mirror) {
		super(msgKey, inserts);
		// Null is accepted and leaves the result without a mirror.
		setMirror(mirror);
	}

	/**
	 * Set the Mirror
	 * @param mirror - Mirror instance to be added
	 */
	public void setMirror(XIVMirror mirror) {
		this.mirror = mirror;
	}

	/**
	 * Get the Mirror to be returned
	 * @return Mirror instance
	 */
	public XIVMirror getMirror() {
		// May return null when no mirror was set.
		return mirror;
	}
}
