package com.ibm.csm.common.policy;

public final class CheckBinarySessionOptionAction extends Action {
	private static final long serialVersionUID = 212384723897L;

	/**
	 * Defaults to empty so getOptionName never returns null; the setter ignores null input.
	 */
	private String optionName = "";
	
	/**
	 * Defaults to false; the single-argument constructor leaves it unset.
	 */
	private boolean checkForBoolean = false;

	private String sequenceName = null;
	
	public CheckBinarySessionOptionAction(String optionName) {
		setOptionName(optionName);
	}
	
	/**
	 * Checks the option of the given sequence rather than the session-wide one.
	 */
	public CheckBinarySessionOptionAction(String optionName, String sequenceName) {
		setOptionName(optionName);
		this.sequenceName = sequenceName;
	}

	/**
	 * The sequence whose option is checked, or null for the session-wide option.
	 */
	public String getSequenceName() {
		return sequenceName;
	}

	public CheckBinarySessionOptionAction(String optionName, boolean checkForBoolean) {
		this.setOptionName(optionName);
		this.setCheckForBoolean(checkForBoolean);
	}


	public boolean isCheckForBoolean() {
		return checkForBoolean;
	}

	private void setCheckForBoolean(boolean checkForBoolean) {
		this.checkForBoolean = checkForBoolean;
	}
	
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		// Prints only the class label, not optionName or checkForBoolean.
		buf.append("CheckBinarySessionOptionAction Action "+System.getProperty("line.separator"));
		return buf.toString();
	}
	
		
	/**
	 * @return the optionName
	 */
	public String getOptionName() {
		return optionName;
	}

	/**
	 * @param optionName the optionName to set
	 */
	private void setOptionName(String optionName) {
		if(null!=optionName) {
			this.optionName = optionName;
		}
	}

	/**
	 * Fluent setter that changes this instance and returns it, e.g. new
	 * CheckBinarySessionOptionAction(name).is(true).
	 */
	public CheckBinarySessionOptionAction is(boolean b) {
		this.setCheckForBoolean(b);
		return this;
	}
	
	
	
	
}
