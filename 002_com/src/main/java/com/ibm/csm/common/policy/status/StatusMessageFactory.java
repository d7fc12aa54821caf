/*
 * Turns a command action or a hyperswap action into the status message shown while it runs, or
 * null when no message applies. getStatusMessage rejects a null action, an action that hides
 * status, and blank command or sequence names, then matches the command name ignoring case.
 * getHyperswapStatusMessge matches the action name exactly and builds a HyperswapMessage whose key
 * picks the text. In both methods the sequence name becomes the message's role pair name, which
 * together with the action string decides whether two messages are equal.
 */
package com.ibm.csm.common.policy.status;

import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.HyperswapAction;

public class StatusMessageFactory {

	/**
	 * The checks run in order, so an action that hides status yields null before its names are
	 * read. For example, a command named "FailOver" with sequence "H1-H2" passes every check and
	 * returns a RecoveringRolePairMessage for H1-H2, the same kind of message that "recover"
	 * gives.
	 */
	public static StatusMessage getStatusMessage(CommandAction cmdAction) {
		
		if ( cmdAction == null) {
			return null;
		}
		
		if ( !cmdAction.isShowStatus() ) {
			return null;
		}
		
		String cmdName = cmdAction.getCmdName();
		String sequenceName = cmdAction.getSequenceName();
		
		if ( cmdName == null || "".equals(cmdName) ) {
			return null;
		}
		
		if ( sequenceName == null || "".equals(sequenceName) ) {
			return null;
		}		
		
		if ( "start".equalsIgnoreCase(cmdName) ) {
			return new StartingRolePairMessage(sequenceName);
		}
		if ( "stop".equalsIgnoreCase(cmdName) ) {
			return new StoppingRolePairMessage(sequenceName);
		}		
		if ( "freeze".equalsIgnoreCase(cmdName) ) {
			return new SuspendingRolePairMessage(sequenceName);
		}		
		if ( "terminate".equalsIgnoreCase(cmdName) ) {
			return new TerminatingRolePairMessage(sequenceName);
		}				
		if ( "recover".equalsIgnoreCase(cmdName) || "failover".equalsIgnoreCase(cmdName) ) {
			return new RecoveringRolePairMessage(sequenceName);
		}
		if ( "pause".equalsIgnoreCase(cmdName) ) {
			return new PausingRolePairMessage(sequenceName);
		}
		if ( "flash".equalsIgnoreCase(cmdName) ) {
			return new FlashingRolePairMessage(sequenceName);
		}		
		if ( "administerPath".equalsIgnoreCase(cmdName) ) {
			return new AdministerPathsMessage(sequenceName);
		}	
		if ( "checkConsistency".equalsIgnoreCase(cmdName) ) {
			return new CheckConsistencyMessage(sequenceName);
		}
		if ( "thaw".equalsIgnoreCase(cmdName) ) {
			return new ThawMessage(sequenceName);
		}		

		// Ignore all other commands.
		return null;
	}
	
	/**
	 * Names compare case-sensitively, so "Hyperswap" returns null. "Purge Action" and
	 * "CRITICAL_PURGE" both give key IWNR6018I. Because a HyperswapMessage's action string
	 * includes its key, the two produce equal messages for the same sequence, as do "LOAD" and
	 * "RELOAD".
	 */
	public static HyperswapMessage getHyperswapStatusMessge(HyperswapAction hyperswapAction) {
		
		if ( hyperswapAction == null ) {
			return null;
		}
		
		if ( "Remove TA Inconsistent Pairs".equals(hyperswapAction.getName()) ) {
			return new HyperswapMessage(hyperswapAction.getSequenceName(), "IWNR6021I");
		} else if ( "hyperswap".equals(hyperswapAction.getName()) ) {
			return new HyperswapMessage(hyperswapAction.getSequenceName(), "IWNR6022I");
		} else if ( "Purge Action".equals(hyperswapAction.getName()) ) {
			return new HyperswapMessage(hyperswapAction.getSequenceName(), "IWNR6018I");
		} else if ( "CRITICAL_PURGE".equals(hyperswapAction.getName()) ) {
			return new HyperswapMessage(hyperswapAction.getSequenceName(), "IWNR6018I");
		} else if ( "LOAD_TEST".equals(hyperswapAction.getName()) || "LOAD_ASYNC".equals(hyperswapAction.getName())) {
			return null;
		} else if ( "LOAD".equals(hyperswapAction.getName()) || "RELOAD".equals(hyperswapAction.getName()) ) {
			return new HyperswapMessage(hyperswapAction.getSequenceName(), "IWNR6017I");
		} else if ( "SUSPEND".equals(hyperswapAction.getName())) {
			return new HyperswapMessage(hyperswapAction.getSequenceName(), "IWNR6002I");
		} else {
			return null;
		}
		
	}
	
	
}
