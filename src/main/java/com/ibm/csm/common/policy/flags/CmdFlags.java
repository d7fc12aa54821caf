package com.ibm.csm.common.policy.flags;

import com.ibm.csm.common.RMUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * This class of objects permits to transport command options required by remote hardware object.<br>
 * Besides the set of options, parameters can be associated to single options (see
 * {@link #setOptionParameter(CmdFlagOption, String)}) to implement features associated with commands like :
 * list_vdisk_update vdisk=diskname
 *
 */
public final class CmdFlags implements Serializable, Cloneable {
	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * This is used to define the time of last execution of the command, which this Flag will be applied.<br>
	 * It is <code>null</code> until it is set.
	 */
	private String timestamp = null;
	/**
	 * Options applied to the Command Flags.
	 */
	private HashSet<CmdFlagOption> cmdOptions = new HashSet<CmdFlagOption>();
	/**
	 * Indicates if a consistency group must be used.
	 */
	private boolean useConsistencyGroup = false;
	/**
	 * name of the consistency group to employ.
	 */
	private String consistencyGroupName;
	/**
	 * type of the consistency group.
	 */
	private String consistencyGroupType;

	/**
	 * establish if shadowing if this option is set.
	 */
	private boolean establishIfShadowing = true;
	/**
	 * softDelete is a boolean value that is set to false, if it is TRUE, it means the Vdisk which is acquired as a
	 * working area by CSM, is still an old vdisk and should be deleted by this time. Later on it has to be set to false
	 * again.
	 */
	private boolean softDelete = false;

	/**
	 * Default Constructor.
	 */
	public CmdFlags() {
		// empty
	}

	/**
	 * @param options
	 */
	public CmdFlags(CmdFlagOption... options) {
		setCmdOptions(options);
	}

	/**
	 * This permits to acquire a Vdisk as working area without using a back up system, in order to force immediate Vdisk
	 * avaiablility.
	 *
	 * @param value
	 */
	public void setSoftDelete(boolean value) {
		softDelete = value;
	}

	/**
	 * @see #setSoftDelete(boolean)
	 * @return <code>true</code> if the Vdisk is acquired as a working area without using a back up system, otherwise
	 *         <code>false</code>
	 */
	public boolean getSoftDelete() {
		return softDelete;
	}

	/**
	 * Returns whether the command has to be issued to the secondary.
	 *
	 * @return true if the ISSUE_TO_SEC option is set, otherwise false
	 */
	public boolean getIssueToSecondary() {
		return isOptionSet(ContinuousCmdOption.ISSUE_TO_SEC);
	}

	/**
	 * Set the current date-time, formatted by {@link RMUtil#getFormattedDate()}.
	 */
	public void setTimestamp() {
		timestamp = RMUtil.getFormattedDate();
	}

	/**
	 * Set a passed date-time to this flag.
	 *
	 * @param timestamp formatted timestamp.
	 */
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * @return Returns the formatted timestamp of the last execution of the command this flag is attached to.
	 */
	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * This method returns the values of the set commands flag options.
	 *
	 * @return the command flag options
	 */
	public CmdFlagOption[] getCmdOptions() {
		// The set's order is unspecified, so the order of the returned array is too.
		CmdFlagOption[] options = new CmdFlagOption[cmdOptions.size()];
		return cmdOptions.toArray(options);
	}

	/**
	 * redefinition of getCmdOptions method that returns the hardware option codes of the set options.
	 *
	 * @return hardware preferred command options
	 */
	public int[] getHWCmdOptions() {

		ArrayList<Integer> hwOpList = new ArrayList<Integer>();
		// take all the command options that are defined within the rest of the application
		for (CmdFlagOption cfo : cmdOptions) {
			// and adds only that options that map into Hardware Options
			int[] hwOps = cfo.getHwOptionCodes();
			// Options without hardware codes add nothing, so the result can be an empty array but
			// never null.
			if (hwOps != null) {
				for (int i = 0; i < hwOps.length; i++) {
					hwOpList.add(hwOps[i]);
				}
			}
		}
		// re-create an int[] that can be passed to the hardware layer, with the corresponding hardware options
		int[] hwIntOps = new int[hwOpList.size()];
		for (int i = 0; i < hwOpList.size(); i++) {
			hwIntOps[i] = hwOpList.get(i);
		}
		return hwIntOps;
	}

	/**
	 * @param cmdFlagOption
	 * @return true if flag is set
	 */
	public boolean isOptionSet(CmdFlagOption cmdFlagOption) {
		return cmdOptions.contains(cmdFlagOption);
	}

	/**
	 * @return Returns the consistencyGroupName.
	 */
	public String getConsistencyGroupName() {
		return consistencyGroupName;
	}

	/**
	 * @return Returns the consistencyGroupType.
	 */
	public String getConsistencyGroupType() {
		return consistencyGroupType;
	}

	/**
	 * @return Returns the useConsitencyGroup.
	 */
	public boolean isUseConsistencyGroup() {
		return useConsistencyGroup;
	}

	/**
	 * This method adds the given options to the set of command options.
	 *
	 * @param options cmd flag options
	 */
	public void setCmdOptions(CmdFlagOption[] options) {
		// A null array throws NullPointerException. Because the backing store is a set, duplicate
		// options are stored once.
		for (int i = 0; i < options.length; i++) {
			cmdOptions.add(options[i]);
		}
	}

	/**
	 * This method adds the specified command option to the set of command options.
	 *
	 * @param option command flag. These options are supposed to be from the HardwareCommandOption list.
	 */
	public void addCmdOption(CmdFlagOption option) {
		cmdOptions.add(option);
	}

	/**
	 * This method adds the specified command options to the set of command options, then return the {@code CmdFlags}
	 * itself, in order to permit further operation.
	 *
	 * @param options command flags. These options are supposed to be from the HardwareCommandOption list.
	 * @return CmdFlags itself
	 */
	public CmdFlags additionalCmdOptions(CmdFlagOption... options) {
		for (CmdFlagOption option : options) {
			cmdOptions.add(option);
		}
		return this;
	}

	/**
	 * This method removes the specified command option from the set of command options.
	 *
	 * @param option command flag. These options are supposed to be from the HardwareCommandOption list.
	 * @return true if command flag was removed otherwise false
	 */
	public boolean removeCmdOption(CmdFlagOption option) {
		// Only the option is removed; any parameter stored for it stays in the table.
		return cmdOptions.remove(option);
	}

	/**
	 * @param name
	 */
	public void setConsistencyGroupName(String name) {
		this.consistencyGroupName = name;
	}

	/**
	 * @param type
	 */
	public void setConsistencyGroupType(String type) {
		this.consistencyGroupType = type;
	}

	/**
	 * @param value
	 */
	public void setUseConsistencyGroup(boolean value) {
		this.useConsistencyGroup = value;
	}

	/**
	 * This method should be used to set the half volume to be used in the flash copy for the backup process.
	 *
	 * @param restoreFrom
	 */
	public void setRestoreFrom(String restoreFrom) {
		// Setting null changes nothing, because setOptionParameter ignores null parameters.
		setOptionParameter(XIVRestoreCmdFlagOption.option, restoreFrom);
	}

	/**
	 * This method return the half volume that has been set for the flash copy.
	 *
	 * @return restore volume name
	 */
	public String getRestoreFrom() {
		return getOptionParameter(XIVRestoreCmdFlagOption.option);
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("Flags: ");
		for (CmdFlagOption option : cmdOptions) {
			strBuf.append(" " + option.toString());
		}
		// The line separator comes from the platform, so the text differs between operating
		// systems.
		strBuf.append(System.getProperty("line.separator"));
		strBuf.append("\t\t\t\tFlag timestamp:");
		strBuf.append(getTimestamp());
		strBuf.append(", softDelete:");
		strBuf.append(softDelete);
		return strBuf.toString();
	}

	/**
	 * @return the establishIfShadowing
	 */
	public boolean isEstablishIfShadowing() {
		return establishIfShadowing;
	}

	/**
	 * @param establish the establishIfShadowing to set
	 */
	public void setEstablishIfShadowing(boolean establish) {
		this.establishIfShadowing = establish;
	}

	/**
	 * Hashtable storing the parameter to be associated to options.
	 */
	private Hashtable<CmdFlagOption, String> optionParameterTable = new Hashtable<CmdFlagOption, String>();

	/**
	 * Store a parameter string to given option, <b>add the option</b> to the set of Options<br>
	 * Even if this method is in theory an addition step to the method {@link #addCmdOption(CmdFlagOption)} it should be
	 * used only in combination with actual compiler check for constrains in situation where the mapping between option
	 * and parameter is ambiguous, or not defined in another section.<br>
	 * <br>
	 * The parameter is ignored if null.
	 *
	 * @param option parameter
	 * @param parameter required for the specified option
	 */
	public void setOptionParameter(CmdFlagOption option, String parameter) {
		// A null parameter leaves both the option set and the table untouched, so passing null
		// cannot clear an existing parameter or remove the option.
		if (parameter != null) {
			// Setting a parameter always adds its option as well, so isOptionSet is true for every
			// option that carries a parameter.
			cmdOptions.add(option);
			// A second call for the same option replaces the earlier parameter.
			optionParameterTable.put(option, parameter);
		}
	}

	/**
	 * Store a collection of parameter to desired options, add the options to the basic set ot options<br>
	 * Even if this method is in theory an addition step to the method {@link #addCmdOption(CmdFlagOption)} it should be
	 * used only in combination with actual compiler check for constrains in situation where the mapping between option
	 * and parameter is ambiguous, or not defined in another section.<br>
	 * <br>
	 * The parameter is ignored if null.
	 *
	 * @param optionParms <code>OptionParameter</code>s containing the <code>optionParm</code> and the
	 *            <code>cmdFlagOption</code>
	 */
	public void setOptionParameter(OptionParameter[] optionParms) {

		for (OptionParameter optionParm : optionParms) {

			setOptionParameter(optionParm.getCmdFlagOption(), optionParm.getOptionParm());

		}

	}

	/**
	 * Set the parameter required by an option, <b>without</b> adding the option, useful for duplicated flags
	 *
	 * @param optionparm
	 */
	public void setOptionParameterOnly(OptionParameter optionparm) {
		// Only the table changes here, so getOptionParameter can return a value for an option that
		// isOptionSet reports as not set. Hashtable rejects null, so a null parameter throws
		// NullPointerException rather than being ignored.
		optionParameterTable.put(optionparm.getCmdFlagOption(), optionparm.getOptionParm());

	}

	/**
	 * Set the consistency group of the sequence to be consistent.
	 *
	 * @param sequenceName
	 * @return <code>CmdFlags</code> object include this new option
	 */
	public CmdFlags useSequenceForConsistency(String sequenceName) {
		setOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY, sequenceName);
		return this;
	}

	/**
	 * Ask the HW layer to check whether the consistency group of the sequence is consistent or not.
	 *
	 * @param sequenceName
	 * @return <code>CmdFlags</code> object include this new option
	 */
	public CmdFlags checkSequenceConsistencyFirst(String sequenceName) {
		setOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST, sequenceName);
		return this;
	}

	/**
	 * In order to recover any kind of parameter required to a command option you have to first register it with the
	 * method {@link #setOptionParameter(CmdFlagOption, String)}
	 *
	 * @param option option which requires a value, as a parameter.
	 * @return value of the parameter, or <code>null</code> if none is registered
	 */
	public String getOptionParameter(CmdFlagOption option) {
		return optionParameterTable.get(option);
	}

	/**
	 * This implementation copies the set of options and the option parameter table, so that the clone can be changed
	 * independently from this object.<br>
	 *
	 * @return a clone of this object
	 */
	@Override
	public CmdFlags clone() {
		CmdFlags flags = null;
		try {
			// The shallow copy from Object.clone shares the set and the table with this object;
			// both are replaced below so that changes to the clone do not reach this object.
			flags = (CmdFlags) super.clone();

			CmdFlagOption[] copyOfOriginalOptions = new CmdFlagOption[cmdOptions.size()];
			// The option objects themselves are shared between the original and the clone; only
			// the containers are new.
			copyOfOriginalOptions = cmdOptions.toArray(copyOfOriginalOptions).clone();
			flags.cmdOptions = new HashSet<CmdFlagOption>(copyOfOriginalOptions.length);
			for (CmdFlagOption op : copyOfOriginalOptions) {
				flags.cmdOptions.add(op);
			}
			// Hashtable.clone copies the table but not its keys and values; the values are
			// Strings, so sharing them is harmless.
			Object obj = optionParameterTable.clone();
			flags.optionParameterTable = (Hashtable<CmdFlagOption, String>) obj;
		} catch (CloneNotSupportedException e) {
			// cannot happen, this class implements Cloneable
		}
		return flags;

	}

	/**
	 * This method allows to set the snap shot name.
	 *
	 * @param newName snap shot name
	 */
	public void setSnapShotName(String newName) {
		setOptionParameter(XIVSnapShotNameCmdFlagOption.option, newName);
	}

	/**
	 * This method returns the snap shot name as string.
	 *
	 * @return the snap shot name
	 */
	public String getSnapShotName() {
		return getOptionParameter(XIVSnapShotNameCmdFlagOption.option);
	}

	/**
	 * This method allows to define the deletion priority of the snap shot.
	 *
	 * @param priority
	 */
	public void setSnapShotDeletionPriority(String priority) {

		setOptionParameter(XIVSnapShotDeletionPriorityCmdFlagOption.option, priority);
	}

	/**
	 * This method returns a string containing the snapshot deletion priority. If not set this method returns
	 * <code>null</code>
	 *
	 * @return the deletion priority.
	 */
	public String getSnapShotDeletionPriority() {
		return getOptionParameter(XIVSnapShotDeletionPriorityCmdFlagOption.option);
	}

	private boolean autoDelete = false;

	/**
	 * If true use autodelete option on target volume during sequence execution.
	 */
	public boolean isAutoDelete() {
		return autoDelete;
	}

	/**
	 * If true use autodelete option on target volume during sequence execution.
	 *
	 * @param autoDelete the autoDelete to set
	 */
	public void setAutoDelete(boolean autoDelete) {
		this.autoDelete = autoDelete;
	}
}
