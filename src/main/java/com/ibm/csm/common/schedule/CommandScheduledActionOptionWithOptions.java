package com.ibm.csm.common.schedule;

import com.ibm.csm.common.options.Options;

/**
 * A scheduled user command that runs with session options of its own (such as how long the
 * snapshot it takes is kept).
 */
public class CommandScheduledActionOptionWithOptions extends CommandScheduledActionOption {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty array rather than null. setOptions stores the array it is given, so
	 * passing null there replaces it.
	 */
	private Options[] options = new Options[0];

	public CommandScheduledActionOptionWithOptions(String sessionName) {
		super(sessionName);
	}

	public Options[] getOptions() {
		return options;
	}

	public void setOptions(Options... options) {
		this.options = options;
	}
}
