/*
 * Describes one command a policy runs: the command name, the sequence it acts on, and its
 * CmdFlags. It also carries switches for ignoring errors, showing status and checking whether the
 * command already started. Builder-style methods return this so rules can chain them, and each
 * added condition is stored as an option parameter on the CmdFlags object. The chaining methods
 * write into inputParms, so the flags must be set first, through a constructor or setInputParms.
 */
package com.ibm.csm.common.policy;

import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.OptionParameter;

public class CommandAction extends Action {
	
	private static final long serialVersionUID = 2L;
	
	/** Name of the command */
	public java.lang.String cmdName;

	/** Name of the sequence to be used by the command  */
	public java.lang.String sequenceName;

	/** flags */
	public CmdFlags inputParms;
	
	public boolean allAffectedDrivers = false;

	public boolean ignoreErrors = false;
	
	public boolean checkIfAlreadyStarted = false;
	
	private boolean showStatus = true;

	
	/**
	 * Leaves inputParms null, so setInputParms must be called before any chaining method that adds
	 * checks.
	 */
	public CommandAction() {
	
	}
	
	/**
	 * Stores the given CmdFlags reference itself, so later chained checks change the caller's
	 * object; showStatus stays true.
	 */
	public CommandAction(String cmdName, String sequenceName, CmdFlags parms) {
		setCmdName(cmdName);
		setInputParms(parms);
		setSequenceName(sequenceName);
	}
	
	public CommandAction(String cmdName, String sequenceName, CmdFlags parms, boolean showStatus) {
		setCmdName(cmdName);
		setInputParms(parms);
		setSequenceName(sequenceName);
		setShowStatus(showStatus);
	}

	public void setCmdName(String name1) {
		cmdName = name1;
	}
	
	public String getCmdName() {
		return cmdName;
	}
	
	public void setSequenceName(String name1) {
		sequenceName = name1;
	}
	
	public String getSequenceName() {
		return sequenceName;
	}
	
	public void setInputParms(CmdFlags parms1) {
		inputParms = parms1;
	}
	
	/**
	 * The options argument is not read; the result is the same flags as the no-argument getter.
	 */
	public CmdFlags getInputParms(Options options) {
		return getInputParms();
	}
	
	public CmdFlags getInputParms() {
		return inputParms;
	}
	
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		// Each line ends with the system line separator; unset fields print as "null".
		buffer.append("CommandAction name: " + getCmdName() + System.getProperty("line.separator"));
		buffer.append("\t\tCommandAction sequenceName: " + getSequenceName() + System.getProperty("line.separator"));
		buffer.append("\t\tCommandAction inputParms: " + getInputParms() + System.getProperty("line.separator"));
		return buffer.toString();
	}

	public boolean isAllAffectedDrivers() {
		return allAffectedDrivers;
	}

	public void setAllAffectedDrivers(boolean allAffectedDrivers) {
		this.allAffectedDrivers = allAffectedDrivers;
	}

	public boolean isIgnoreErrors() {
		return ignoreErrors;
	}

	public void setIgnoreErrors(boolean ignoreErrors) {
		this.ignoreErrors = ignoreErrors;
	}
	
	public boolean isCheckIfAlreadyStarted() {
		return checkIfAlreadyStarted;
	}

	public void setCheckIfAlreadyStarted(boolean checkIfAlreadyStarted) {
		this.checkIfAlreadyStarted = checkIfAlreadyStarted;
	}

	public boolean isShowStatus() {
		return showStatus;
	}

	public void setShowStatus(boolean showStatus) {
		this.showStatus = showStatus;
	}
	
	/**
	 * Writes directly into the inputParms field and throws NullPointerException when no flags were
	 * set.
	 */
	public CommandAction onlyIfTheFollowingSeqIsDefined(String sequenceX) {
		inputParms.setOptionParameter(ContinuousCmdOption.TERM_ONLY_IF_SEQ_X_DEFINED, sequenceX);
		return this;
	}
	
	public CommandAction onlyIfTheFollowingSeqIsSuspended(String sequenceX) {
		inputParms.setOptionParameter(ContinuousCmdOption.IF_SEQ_X_FROZEN, sequenceX);
		return this;
	}	
	
	/**
	 * Goes through getInputParms() rather than the field, so a subclass that overrides that getter
	 * decides which flags receive the parameters.
	 */
	public CommandAction withChecks(OptionParameter... options) {
		getInputParms().setOptionParameter(options);
		return this;
	}	
	
	/**
	 * Only builds the parameter; nothing changes until the result is passed to withChecks.
	 */
	public static OptionParameter ifSequenceIsActiveUseFullCopy(String sequenceName) {
		return new OptionParameter(ContinuousCmdOption.SEQUENCE_X_DETERMINES_FULLCOPY, sequenceName);
	}
	
	public static OptionParameter onlyAddToCGIfSequenceIsTgtAvailable(String sequenceName) {
		return new OptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, sequenceName);
	}

	@Override
	public CommandAction ifSequenceExists(String sequenceName) {
		super.ifSequenceExists(sequenceName);
		return this;
	}

	/**
	 * Marks errors of this command as ignored. Returns this so calls can be chained.
	 */
	public CommandAction ignoreErrors() {
		setIgnoreErrors(true);
		return this;
	}

	/**
	 * Builds a parameter to pass to withChecks: the command runs only while the sequence is active.
	 */
	public static OptionParameter onlyRunIfSequenceIsActive(String sequenceName) {
		return new OptionParameter(ContinuousCmdOption.ONLY_RUN_IF_SEQ_X_ACTIVE, sequenceName);
	}

}
