/*
 * Describes one command step in a policy: the command name, the sequence it acts on, its flag
 * parameters, and switches for driver scope, error handling, an already-started check and status
 * display. It inherits the sequence and condition gating of Action. The constructors store their
 * arguments through the setters. onlyIfTheFollowingSeqIsDefined changes the stored flags in place
 * and returns the same object, so it can be chained right after construction.
 */
package com.ibm.csm.common.policy;

import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;

public final class CommandAction extends Action {
	
	private static final long serialVersionUID = 2L;
	public String cmdName;
	public String sequenceName;
	public CmdFlags inputParms;
	public boolean allAffectedDrivers = false;
	public boolean ignoreErrors = false;
	public boolean checkIfAlreadyStarted = false;
	/**
	 * Defaults to true, unlike the other three switches, which default to false; only the
	 * four-argument constructor or setShowStatus changes it.
	 */
	private boolean showStatus = true;

	public CommandAction() 
	{
	}
	
	/**
	 * Leaves showStatus true and the three public switches false.
	 */
	public CommandAction(String cmd, String seq, CmdFlags p) 
	{
		setCmdName(cmd);
		setInputParms(p);
		setSequenceName(seq);
			
	}
	
	public CommandAction(String cmd, String seq, CmdFlags p, boolean showStatus) 
	{
		setCmdName(cmd);
		setInputParms(p);
		setSequenceName(seq);	
		setShowStatus(showStatus);
	}
	
	public void setCmdName(String cmd)
	{
		cmdName = cmd;
	}
	
	public String getCmdName()
	{
		return cmdName;
	}
	
	public void setSequenceName(String seq)
	{
		sequenceName = seq;
	}
	
	public String getSequenceName()
	{
		return sequenceName;
	}
	
	public void setInputParms(CmdFlags p)
	{
		inputParms = p;
	}
	
	public CmdFlags getInputParms()
	{
		return inputParms;
	}
	
	/**
	 * Prints only name, sequence and parameters, never the boolean switches; a null field appears
	 * as the text "null" through string concatenation.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("CommandAction name: "+ getCmdName()+System.getProperty("line.separator"));
		buf.append("\t\tCommandAction sequenceName: "+ getSequenceName()+System.getProperty("line.separator"));
		buf.append("\t\tCommandAction inputParms: "+ getInputParms()+ System.getProperty("line.separator"));
		return buf.toString();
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
	 * Requires inputParms to be non-null, because it is dereferenced here; after the no-argument
	 * constructor, or with a null CmdFlags, this throws NullPointerException. The same object is
	 * returned, so it works as new CommandAction(cmd, seq,
	 * flags).onlyIfTheFollowingSeqIsDefined("X").
	 */
	public CommandAction onlyIfTheFollowingSeqIsDefined(String seqName){
		
		this.inputParms.setOptionParameter(ContinuousCmdOption.TERM_ONLY_IF_SEQ_X_DEFINED, seqName);
		
		return this;
	}

}
