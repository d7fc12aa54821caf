package com.ibm.csm.common.policy.flags;

import com.ibm.csm.common.RMUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * CmdFlags' are a set of unique options. Each option has a description and in the
 * case of options passed to hardware, a list of option codes. Options can be
 * added and removed. The same option can not be added twice.
 * 
 * @see CmdFlagOption
 * 
 */
public final class CmdFlags implements Serializable, Cloneable {
	
	private static final long serialVersionUID = 1L;
	
	private String timestamp = null;
	/**
	 * Uniqueness depends on CmdFlagOption equality. Adding an option already in the set leaves the
	 * set unchanged.
	 */
	private HashSet<CmdFlagOption> cmdOptions = new HashSet<CmdFlagOption>();
	
	// Determines whether or not to use a consistency group
	private boolean useConsistencyGroup = false;
	// name of consistency group that should be used if useConsistencyGroup is set to true
	private String consistencyGroupName;
	// type of consistency group that should be used if useConsistencyGroup is set to true
	private String consistencyGroupType;
	private boolean establishIfShadowing = true;
	private boolean softDelete = false;
	
	// keep a table of option parameters
	private Hashtable<CmdFlagOption, String> optionParameterTable = new Hashtable<CmdFlagOption, String>();

	/**
	 * Create an empty CmdFlag
	 */
	public CmdFlags() {
	}

	/**
	 * Create a CmdFlag with a set of options. May have none.
	 * @param cmdOptions - an array of options instances.
	 */
	public CmdFlags(CmdFlagOption ... cmdOptions) {
		// With no arguments the set stays empty.
		setCmdOptions(cmdOptions );		
	}
	
	/**
	 * Whether to soft delete snapshot for session action
	 * @param softDelete - whether to use softDelete
	 */
	public void setSoftDelete(boolean softDelete) {
		this.softDelete = softDelete;
	}
	
	/**
	 * Returns whether to soft delete snapshot for session action
	 * @return whether to use softDelete
	 */
	public boolean getSoftDelete() {
		return this.softDelete;
	}

	/**
	 * Create a timestamp and store it in the options.
	 */
	public void setTimestamp() {
		this.timestamp =  RMUtil.getFormattedDate();
	}

	public void setTimestamp(String timestamp) {
		this.timestamp =  timestamp;
	}

	public String getTimestamp() {
		return this.timestamp;
	}

	/**
	 * Get all the options.
	 * 
	 * @return CmdFlagOption[] - empty if none exists.
	 */
	public CmdFlagOption[] getCmdOptions() {
		
	    // HashSet iteration order is not defined, so callers must not rely on the order of the
	    // returned array.
	    CmdFlagOption [] t = new CmdFlagOption[this.cmdOptions.size()];
		return this.cmdOptions.toArray(t);
	}

	/**
	 * Get all the hardware options in the list. A consolidated list is returned
	 * of all the hardware option codes associated with all the CmdOptions
	 * enabled with this.
	 * 
	 * @see CmdFlagOption#getHwOptionCodes()
	 * @return int[] - empty if none exists.
	 */
	public int[] getHWCmdOptions() {
		
		// Codes of all set options are concatenated, and duplicates across options are kept. For
		// FULL_COPY {7} with EXTENDED_DISTANCE {32}, the result is {7, 32} or {32, 7}.
		ArrayList<Integer> p = new ArrayList<Integer>();
		Iterator<CmdFlagOption> options = cmdOptions.iterator();
		while(options.hasNext()){
			CmdFlagOption option = (CmdFlagOption )options.next();
			int[] cmds = option.getHwOptionCodes();
			// Options without hardware codes contribute nothing. An empty array has the same
			// effect through the zero-length loop.
			if(cmds == null ){
				continue;
			}
			for(int i=0;i<cmds.length;i++){
			   p.add(cmds[i]);	
			}
		}
		
		int[] cmds = new int[p.size()];
		for(int i=0;i<p.size();i++){
			cmds[i] = p.get(i);
		}
		return cmds;
	}


	/**
	 * Is an option instance set.
	 * @return true if the option instance exists; otherwise false.
	 */
	public boolean isOptionSet(CmdFlagOption option) {

		return this.cmdOptions.contains(option);
	}

	/**
	 * get the consistencyGroupName
	 * @return consistencyGroupName
	 */
	public String getConsistencyGroupName() {
		return consistencyGroupName;
	}
	
	/**
	 * get the consistencyGroupType
	 * @return consistencyGroupType
	 */
	public String getConsistencyGroupType() {
		return consistencyGroupType;
	}
	
	/**
	 * Get the useConsistencyGroup value
	 * @return useConsistencyGroup - if true, a consistency group should be used
	 */
	public boolean isUseConsistencyGroup() {
		return useConsistencyGroup;
	}

	/**
	 * Add a set of options to the exist option set.
	 * @param nocopyOptions - the options to add
	 */
	public void setCmdOptions(CmdFlagOption[] nocopyOptions) {
		
		 // Adds to the existing options rather than replacing them. A null array throws
		 // NullPointerException.
		 for(int i=0;i<nocopyOptions.length;i++){
			cmdOptions.add(nocopyOptions[i]);
		 }
	}

	/**
	 * Add an option if it does not exist in the set.
	 * @param option - the option to add to our list
	 */
	public void addCmdOption(CmdFlagOption option) {
		cmdOptions.add(option);	
	}
	
	/**
	 * Remove an Option from the set.
	 * @param option - the instance to remove
	 * @return boolean - true if the option was removed from the list else false.
	 */
	public boolean removeCmdOption(CmdFlagOption option) {	
		return cmdOptions.remove(option);		
	}

	/**
	 * Set the value of consistencyGroupName
	 * @param consistencyGroupName - the new value for consistencyGroupName
	 */
	public void setConsistencyGroupName(String consistencyGroupName) {
		this.consistencyGroupName = consistencyGroupName;
	}
	
	/**
	 * Set the value of consistencyGroupType
	 * @param consistencyGroupType - the new value for consistencyGroupType
	 */
	public void setConsistencyGroupType(String consistencyGroupType) {
		this.consistencyGroupType = consistencyGroupType;
	}

	/**
	 * Set the value of useConsistencyGroup
	 * @param useConsistencyGroup - the new value for useConsistencyGroup
	 */
	public void setUseConsistencyGroup(boolean useConsistencyGroup) {
		this.useConsistencyGroup = useConsistencyGroup;
	}
		
		
	/**
	 * Set the restorefrom optionrparameter
	 * @param restoreFrom - the name of the snapshot
	 */
	public void setRestoreFrom(String restoreFrom){
		
		// Because setOptionParameter is used, this also adds the restore option to the set.
		setOptionParameter(XIVRestoreCmdFlagOption.option, restoreFrom);
	}
	


	/**
	 * Get the restorefrom optionparameter
	 * @return the name of the snapshot
	 */
	public String getRestoreFrom(){
		
		return getOptionParameter(XIVRestoreCmdFlagOption.option);
	}
	
	/**
	 * Overridden toString method
	 * @return String - a simple toString of the object 
	 */
	public String toString() {
		StringBuffer strBuff = new StringBuffer();
		
		strBuff.append("Flags: ");
		Iterator<CmdFlagOption> options = cmdOptions.iterator();
		while(options.hasNext()){
			CmdFlagOption option = (CmdFlagOption )options.next();
		   strBuff.append("  " + option.toString());	
		}
		
		strBuff.append(System.getProperty("line.separator"));
		strBuff.append("Flag timestamp:");
		strBuff.append(getTimestamp());
		strBuff.append(", softDelete:");
		strBuff.append(softDelete);
		return strBuff.toString();
	}

	/**
	 * Returns the establishIfShadowing
	 * @return establishIfShadowing - whether an established should be issued even if shadowing is true 
	 */
	public boolean isEstablishIfShadowing() {
		return establishIfShadowing;
	}

	/**
	 * Sets the establishIfShadowing
	 * @param establishIfShadowing - whether an established should be issued even if shadowing is true
	 */
	public void setEstablishIfShadowing(boolean establishIfShadowing) {
		this.establishIfShadowing = establishIfShadowing;
	}

    /**
     * Set an option parameter off the option cmd
	 * @param option - the cmd option
	 * @param optparm - the parm value
	 */
	public void setOptionParameter(CmdFlagOption option, String optparm){
		// Adding the option here makes isOptionSet true for any option that carries a parameter.
		cmdOptions.add(option);
		// A null parameter throws NullPointerException from Hashtable, but the option has already
		// been added on the line above.
		optionParameterTable.put(option, optparm);
    }
	
	 /**
     * Set the array of option parameter off the option cmd
	 * @param optparms - the parm options with codes
	 */
	public void setOptionParameter(OptionParameter[] optparms){
		
		// Entries are applied in array order, so a later entry for the same option overwrites an
		// earlier one.
		for(OptionParameter optparm: optparms){
			setOptionParameter(optparm.getCmdFlagOption(), optparm.getOptionParm());
		}
		
	}
	
	public String getOptionParameter(CmdFlagOption option){
		
		// Returns null when no parameter was set for this option.
		return optionParameterTable.get(option);
	}
	
	@Override
	public CmdFlags clone()  {
		CmdFlags rc = null;
		try {
			 // super.clone copies the booleans and String references. Both collections would still
			 // be shared with the original, so they are replaced below.
			 rc = (CmdFlags) super.clone();
			CmdFlagOption[] t = new CmdFlagOption[cmdOptions.size()];
			t = cmdOptions.toArray(t).clone();
			// The new set holds the same option instances. Only the set itself is new, so adding
			// or removing on either object does not affect the other.
			rc.cmdOptions = new HashSet<CmdFlagOption>(t.length);
			for(CmdFlagOption tt:t)
				rc.cmdOptions.add(tt);
			
			// The Hashtable copy is shallow: option keys and parameter strings are shared, but
			// puts on one table do not show up in the other.
			rc.optionParameterTable = (Hashtable<CmdFlagOption, String>) optionParameterTable.clone();
			
		} catch (CloneNotSupportedException e) {
			
		}
		return rc;
	}
	
	public void setSnapShotName(String snapShotName){
		
		// Like the restore setter, this also marks the snapshot-name option as set.
		setOptionParameter(XIVSnapShotNameCmdFlagOption.option, snapShotName);
	}
	
	public String getSnapShotName(){
		
		return getOptionParameter(XIVSnapShotNameCmdFlagOption.option);
	}
	
	public void setSnapShotDeletionPriority(String snapShotDeletionPriority){
		
		// Stores the priority as a string parameter and marks its option as set.
		setOptionParameter(XIVSnapShotDeletionPriorityCmdFlagOption.option, snapShotDeletionPriority);
	}
	
	public String getSnapShotDeletionPriority(){
		
		return getOptionParameter(XIVSnapShotDeletionPriorityCmdFlagOption.option);
	}
}
