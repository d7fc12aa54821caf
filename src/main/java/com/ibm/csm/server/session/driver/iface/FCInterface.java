package com.ibm.csm.server.session.driver.iface;

import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.session.ControlException;

/**
 * Common FlashCopy operations of the drivers.
 */
public interface FCInterface
{	
	/**
	 * Label for this operation family, set beside the "Continuous" label of MMInterface; each
	 * method returns the per-copyset command results and throws ControlException when the command
	 * cannot be issued.
	 */
	public static final String typeString = "FC";
	
	/**
	 * Issue FlashCopy start command
	 * @throws ControlException
	 */
	public abstract CmdResult[] start(CmdFlags commandFlags,String source) 
		throws ControlException;

	/**
	 * Issue FlashCopy flash command
	 * @throws ControlException
	 */
	public abstract CmdResult[] flash(CmdFlags commandFlags,String source) 
		throws ControlException;

	/**
	 * Issue FlashCopy terminate command
	 * @throws ControlException
	 */
	public abstract CmdResult[] terminate(CmdFlags comandFlags,String source) 
		throws ControlException;

}
