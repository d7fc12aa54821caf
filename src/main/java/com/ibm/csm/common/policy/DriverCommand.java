/*
 * Names the commands sent to a driver, each tied to the method name it is known by, and maps such
 * a name back to its constant.
 */
package com.ibm.csm.common.policy;

public enum DriverCommand {
	START("start"),
	FREEZE("freeze"),
	STOP("stop"),
	TERMINATE("terminate"),
	THAW("thaw"),
	RECOVER("recover"),
	FAILOVER("failover"),
	CHECK_CONSISTENCY("checkConsistency"),
	PAUSE("pause"),
	PAUSE_WITH_CONSISTENCY_NO_CHECKS("pauseWithConsistencyNoChecks"),
	PAUSE_AND_WAIT("pauseAndWait"),
	WAIT_FOR_PAUSE_THEN_RESUME_OTHER_ROLEPAIR("waitForPauseThenResumeOtherRolePair"),
	WAIT_FOR_PAUSED_AND_CHECK_CONSISTENCY("waitForPausedAndCheckConsistency"),
	FLASH("flash"),
	
	/**
	 * lookup matches "administerPath", not the constant's own name.
	 */
	ADMIN_PATHS("administerPath");
	
	
	private final String method;
    
    private DriverCommand(String method){
      this.method = method;
    }
    
    public String getMethod(){
      return this.method;  
    }
    
    /**
     * Trims the input and compares ignoring case, so " PAUSE " finds PAUSE; null input or no match
     * gives null.
     */
    public static DriverCommand lookup(String method) {
		if (method == null)
			return null;
		
		for (DriverCommand dCommand : DriverCommand.values()) {
			if(dCommand.getMethod().equalsIgnoreCase(method.trim())) 
				return dCommand;
		}
		
		return null;
	}
}
