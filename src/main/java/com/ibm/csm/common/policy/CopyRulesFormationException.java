/*
 * Checked exception offering the four usual Exception constructors, each passing message and cause
 * straight to Exception.
 */
package com.ibm.csm.common.policy;

public class CopyRulesFormationException extends Exception {

	public CopyRulesFormationException(){}

	  public CopyRulesFormationException(String message) {
	    super(message);   
	  }

	  public CopyRulesFormationException(String message, Throwable cause) {
	    super(message, cause);
	  }

	  public CopyRulesFormationException(Throwable cause) {
	    super(cause);
	  }	 

}
