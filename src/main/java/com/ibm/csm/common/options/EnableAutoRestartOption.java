package com.ibm.csm.common.options;

/**
 * Boolean session option with a separate status, so an option can be marked as no longer valid
 * without losing the value it was set to.
 */
public class EnableAutoRestartOption extends BinarySessionOption {

	private static final long serialVersionUID = 1L;
  
	public static final String AUTORESTART = "Enable Auto Restart";
  
  /**
   * Stays null only until a constructor sets it. After that it is always ENABLED, DISABLED or
   * NOTVALID.
   */
  private OptionStatus optionStatus = null;

  /** Seconds to wait before the session is restarted. */
  private int delayTime = 0;
  
  public enum OptionStatus {
    NOTVALID,
    ENABLED,
    DISABLED
  }
  
  // Constructors
  public EnableAutoRestartOption(boolean isSet) {
  	super(EnableAutoRestartOption.AUTORESTART, isSet);
  	this.setOptionStatus(isSet);
  }
  
  public EnableAutoRestartOption() {
  	super(EnableAutoRestartOption.AUTORESTART, false);
  	this.setOptionStatus(false);
  }

  /** With the delay, in seconds, before the session is restarted. */
  public EnableAutoRestartOption(boolean isSet, int delayTime) {
  	this(isSet);
  	this.delayTime = delayTime;
  }

  public int getDelayTime() {
  	return delayTime;
  }
  
  private void setOptionStatus(boolean isSet) {
  	optionStatus = isSet ? OptionStatus.ENABLED : OptionStatus.DISABLED;
  }
  
  // call if the option is no longer valid and should be dropped
  public void invalidateOption() {
  	// NOTVALID is a final state in this class, because setOptionStatus is private and only the
  	// constructors call it.
  	optionStatus = OptionStatus.NOTVALID;
  }
  
  public OptionStatus getOptionStatus() {
  	return optionStatus;
  }
  
  @Override
  public String toString() {
  	StringBuffer text = new StringBuffer(super.toString());
  	text.append("\t\tauto restart enabled = " + optionStatus + System.getProperty("line.separator"));
  	return text.toString();
  }

	@Override
	public OptionsValidity validateOptions() {
		// Returns null rather than a validity object, so callers have to check for null before
		// they use the result.
		return null;
	}
}
