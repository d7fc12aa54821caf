/*
 * Maps a command or hyperswap action to the status message to display, or to null when none should
 * be shown. getStatusMessage first checks the action, its show-status flag and its command and
 * session names, then resolves the command through DriverCommand.lookup and switches on the
 * result. getHyperswapStatusMessge matches the action name against fixed strings to pick a message
 * key. Callers must handle null from both methods.
 */
package com.ibm.csm.common.policy.status;

import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.DriverCommand;
import com.ibm.csm.common.policy.HyperswapAction;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ESSFCTerminateCmdOption;

public class StatusMessageFactory
{
    public static StatusMessage getStatusMessage(CommandAction action, CmdFlags flags)
    {
        if (action == null)
        {
            return null;
        }

		// Actions with status display turned off yield null before any names are read.
		if (!action.isShowStatus())
		{
			return null;
		}
		
        String command = action.getCmdName();
        String sessionName = action.getSequenceName();
        if (command == null || "".equals(command))
        {
            return null;
        }
        
        if (sessionName == null || "".equals(sessionName))
        {
            return null;
        }

        // Unrecognized command names resolve to null and produce no message.
        DriverCommand cmd = DriverCommand.lookup(command);

        if (cmd == null)
        {
            return null;
        }
        switch (cmd)
        {
            case START:
                return new StartingRolePairMessage(sessionName);

            case STOP:
                return new StoppingRolePairMessage(sessionName);

            case FREEZE:
                return new SuspendingRolePairMessage(sessionName);

            // Failover and recover share one message class.
            case FAILOVER:
            case RECOVER:
                return new RecoveringRolePairMessage(sessionName);

            case PAUSE:
                return new PausingRolePairMessage(sessionName);

            case FLASH:
            	return new FlashingRolePairMessage(sessionName);
            	
            case ADMIN_PATHS:
            	return new AdministerPathsMessage(sessionName);
            	
            case CHECK_CONSISTENCY:
            	return new CheckConsistencyMessage(sessionName);
            case THAW:
            	return new ThawMessage(sessionName);

            // A null flags object counts as a foreground terminate, so the message is shown.
            case TERMINATE:
                // we only want to display the status message for
                // Terminate if this is not a background terminate.
                if (flags == null || !(flags.isOptionSet(ESSFCTerminateCmdOption.INITIATE_BACKGROUND_COPY)))
                {
                    return new TerminatingRolePairMessage(sessionName);
                }
                else
                {
                    return null;
                }
            default:
                return null;
        }

    }
    
    public static HyperswapMessage getHyperswapStatusMessge(HyperswapAction action) {
    	if (action == null)
        {
            return null;
        }
    	// Names are compared exactly and case-sensitively, and a null name matches none and falls
    	// through to null. The sequence name is passed on unchecked.
    	if ("Remove TA Inconsistent Pairs".equals(action.getName()))
    		return new HyperswapMessage(action.getSequenceName(), "IWNR6021I");
    	
    	if ("hyperswap".equals(action.getName()))
    		return new HyperswapMessage(action.getSequenceName(),"IWNR6022I");
    	
    	// Purge Action and CRITICAL_PURGE share key IWNR6018I, just as LOAD and RELOAD share
    	// IWNR6017I below.
    	if ("Purge Action".equals(action.getName()))
    		return new HyperswapMessage(action.getSequenceName(),"IWNR6018I");
    	
    	if ("CRITICAL_PURGE".equals(action.getName()))
    		return new HyperswapMessage(action.getSequenceName(),"IWNR6018I");
    	
    	// LOAD_TEST and LOAD_ASYNC return null here before the plain LOAD check; they would also
    	// reach the final null.
    	if ("LOAD_TEST".equals(action.getName()) || "LOAD_ASYNC".equals(action.getName()))
    		return null;
    	
    	if ("LOAD".equals(action.getName()))
    		return new HyperswapMessage(action.getSequenceName(),"IWNR6017I");
    	
    	if ("RELOAD".equals(action.getName()))
    		return new HyperswapMessage(action.getSequenceName(),"IWNR6017I");
    	
    	if ("SUSPEND".equals(action.getName()))
    		return new HyperswapMessage(action.getSequenceName(),"IWNR6002I");
    	
    	return null;
    }
    

}
