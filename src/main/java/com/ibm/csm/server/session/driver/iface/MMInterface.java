/*
 * Declares the six continuous copy commands a driver implements. Every one takes command flags and
 * a source string, returns an array of CmdResult, and may throw ControlException.
 */
package com.ibm.csm.server.session.driver.iface;

import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.session.ControlException;

/**
 * Common continuous copy operations of the drivers.
 */
public interface MMInterface
{
	/**
	 * Type label for this interface, distinct from the value the FlashCopy interface declares.
	 */
	public static final String typeString = "Continuous";
		
	/**
	 * Issue Continuous start command
	 * @throws ControlException
	 */
	public abstract CmdResult[] start(CmdFlags commandFlages,String source) 
		throws ControlException;
	
	public abstract CmdResult[] stop(CmdFlags commandFlages, String source) 
		throws ControlException;
	
	public abstract CmdResult[] terminate(CmdFlags commandFlages,String source) 
		throws ControlException;
	
	public abstract CmdResult[] freeze(CmdFlags commandFlages,String source) 
		throws ControlException;

	public abstract CmdResult[] thaw(CmdFlags commandFlages,String source) 
		throws ControlException;
	
	public abstract CmdResult[] recover(CmdFlags commandFlages, String source) 
		throws ControlException;
}
