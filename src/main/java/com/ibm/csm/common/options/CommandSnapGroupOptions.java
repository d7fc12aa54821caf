package com.ibm.csm.common.options;

/**
 * This class is the base class of classes describing options for
 * the application of certain commands used for SnapGroups and
 * Copysets.
 * 
 *
 */
abstract public class CommandSnapGroupOptions extends Options {	
	private static final long serialVersionUID = 1L;

	/**
	 * Created without a sequence name; subclasses carry their own command arguments instead.
	 */
	public CommandSnapGroupOptions() {
		 super(); 
		 
	}
	

	/**
	 * Should be overridden by derivative objects
	 */
	@Override
	public OptionsValidity validateOptions()
	{		
		return new OptionsValidity();
	}
}
