package com.ibm.csm.common.policy.flags;

/**
 * This class represents a single additional parameter used by a command option.
 */
public class OptionParameter {
	
	/**
	 * The command option that this is a parameter for.
	 */
	protected CmdFlagOption cmdFlagOption = null;

	/**
	 * The parameter.
	 */
	protected String optionParm = null;
	
	/**
	 * Constructor.
	 * 
	 * @param option
	 * 		The command option that this is a parameter for.
	 * @param optionParm
	 * 		The parameter.
	 */
	public OptionParameter(CmdFlagOption option, String optionParm) {
		// Both fields are set only here; the setters are private, so a parameter cannot change
		// once built.
		setCmdFlagOption(option);
		setOptionParm(optionParm);
	}
	
	/**
	 * Gets the command option that this is a parameter for.
	 * 
	 * @return
	 * 		The command option that this is a parameter for.
	 */
	public CmdFlagOption getCmdFlagOption() {
		return cmdFlagOption;
	}

	/**
	 * Sets the command option that this is a parameter for.
	 * 
	 * @param cmdFlagOption
	 * 		The command option that this is a parameter for.
	 */
	private void setCmdFlagOption(CmdFlagOption cmdFlagOption) {
		this.cmdFlagOption = cmdFlagOption;
	}

	/**
	 * Gets the parameter.
	 * 
	 * @return
	 * 		The parameter.
	 */
	public String getOptionParm() {
		return optionParm;
	}

	/**
	 * Sets the parameter.
	 * 
	 * @param optionParm
	 * 		The parameter.
	 */
	private void setOptionParm(String optionParm) {
		this.optionParm = optionParm;
	}
}
