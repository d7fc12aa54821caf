/*
 * FlashCopy session whose command is an mksess line, followed by a chsess line only when at least
 * one of the incremental, persistent or no-background-copy options is on. The setters store each
 * flag as the string yes or no, and getCliCommand writes that string directly as the option value.
 */
package com.ibm.csm.migration.core;

import java.text.MessageFormat;

public class FCSession extends Session { 
	
	public static final String FC_SESSION = "FC";
	private static final String FCINCREMENTAL = "-dsinc";
	private static final String FCPERSIST = "-dspers";
	private static final String FCNOBCPY = "-dsnocpy";
	private String nobcpy = "no";
	private String inc = "no";
	private String persist = "no";
	
	private static final String CSM_CLI_MKSESS_FORMAT_STR
	= "mksess -cptype fc -desc \"Migrated FC Session\" {0}\n";
	
	private static final String CSM_CLI_CHSESS_FORMAT_STR 
	= "chsess -quiet {0} {1}\n";
	
	public FCSession(String name) {
		super(name, FC_SESSION);
	}	
	
	public String getCliCommand() {
		StringBuffer buf = new StringBuffer();
		Object param[] = {getName()};
		buf.append(MessageFormat.format(CSM_CLI_MKSESS_FORMAT_STR, param));
		StringBuffer chsess = new StringBuffer();

		// With all three flags off, only mksess is returned. With incremental and persistent on,
		// the second line is chsess -quiet -dsinc yes -dspers yes  NAME, with a doubled space
		// because each option ends in a space.
		if (inc.equals("no") && persist.equals("no") && nobcpy.equals("no")){
			return buf.toString();
		}
		
		if (inc.equals("yes")){
			chsess.append(FCINCREMENTAL).append(" ").append(inc).append(" ");
		}
		if (persist.equals("yes")){
			chsess.append(FCPERSIST).append(" ").append(persist).append(" ");
		}
		//nobcpy is in double-negative mode. that is yes means turn it off
		if (nobcpy.equals("yes")){
			chsess.append(FCNOBCPY).append(" ").append(nobcpy).append(" ");
		}

		Object param2[] = {chsess.toString(),getName()};
		buf.append(MessageFormat.format(CSM_CLI_CHSESS_FORMAT_STR, param2));
		
		return buf.toString();
	}
	
	/**
	 * Each setter resets its flag to no first, so passing false always clears an earlier yes.
	 */
	public void setNoBackgroundCopy(boolean nobgcopy) {
		nobcpy = "no";
		if (nobgcopy) {
			nobcpy = "yes";
		}
	}
	public String getNoBackgroundCopy() {
		return nobcpy;
	}
	public void setIncremental(boolean i) {
		inc = "no";
		if (i) {
			inc = "yes";
		}
	}
	public String getIncremental() {
		return inc;
	}
	
	public void setPersistent(boolean p) {
		persist = "no";
		if (p) {
			persist = "yes";
		}
	}
	public String getPersistent() {
		return persist;
	}

}
