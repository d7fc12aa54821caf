/*
 * Predicts the prompts and resulting session view for commands on an HSIB-type session, whose
 * single sequence is H1-H2. checkCmd first requires two sites and maps them to H1 and H2 location
 * text, then answers every command with an error prompt alone while ZOSHyperswapManager reports
 * HSIB disabled. Start commands are also refused while another HSIB session is outside the Defined
 * state, and warn when Target Available pairs are inconsistent. The helpers read stored sessions
 * and pairs through SessionDBCmdHandler, and the prompts and snapshot are written into the shared
 * CheckCmdResult.
 */
package com.ibm.csm.server.checkcmd;

import com.ibm.csm.common.PairStateCount;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.CmdPrompt;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.csm.common.results.query.SessionSite;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.db.objects.SessionLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ZOSHyperswapManager;
import com.ibm.csm.server.session.statesmgr.StateMgr;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class is responsible for checking the results of all session commands
 * that can be applied to HyperSwap zOS sessions.
 */
public class HSIBCmdChecker 
  extends CmdChecker
{
  
  /**
   * @see com.ibm.csm.server.checkcmd.CmdChecker#checkCmd(
   *  String, String, CheckCmdResult)
   */
  public void checkCmd(String session, String cmdToCheck, CheckCmdResult results)
  { 
    RMLog.log.entry(this, "checkCmd", session+"|"+cmdToCheck);
    
    // An exception anywhere below is only logged, leaving results without prompts or session info
    // from this call.
    try
    {
      ArrayList promptList = new ArrayList();
      SessionInfo sessInfo = null;
      
      StateMgr stateMgr = CSM.getSessionMgr().getSessionStateMgr(session);
      SessionInfo currSessInfo = stateMgr.getSessionInfo();
      SessionSite[] sites = stateMgr.getSessionSites();
      // Both sites are indexed directly below, so any count other than two is rejected before use.
      if (sites.length != 2)
      {
        RMLog.log.trace(this, "checkCmd", "SESSION DID NOT HAVE THE CORRECT NUMBER OF SITES!!!");
        throw new Exception("Session should have had 2 sites");
      }
      
      String h1LocStr = buildLocationString(sites[0].getLocationNames());
      String h2LocStr = buildLocationString(sites[1].getLocationNames());
      // Checked before the command string, so while disabled every command, known or not, gets
      // only this prompt and no session view; it passes 2 as the last argument, where the warnings
      // pass 0.
      if(!ZOSHyperswapManager.getInstance().isHsibEnabled())
      {
    	  promptList.add(new CmdPrompt("IWNR1824E", new String[]{session}, results.getBaseDate(), 2));  
    	  sessInfo =null;
      }
      else if (cmdToCheck.equals("Start H1->H2"))
      {
  	    // Another HSIB session outside Defined blocks the start; this session is excluded by name,
  	    // so its own state never blocks itself.
  	    if(isHSIBActive(session))
  	 	 {
  		  promptList.add(new CmdPrompt("IWNR1822E", new String[]{session}, results.getBaseDate(), 2));  
  	      sessInfo =null;
  	     }
  	    else
  	    {
  	      // Check whether the pairs of the session allow it to be started
  		  boolean startableFromPreparedState = isSessionStartable(session);
  	    	    		
  	      // Both outcomes predict the same Defined snapshot with role H1; only the prompt differs,
  	      // with IWNR1825W chosen when an inconsistent Target Available pair exists.
  	      if (!startableFromPreparedState)
  		  {
  		    promptList.add(new CmdPrompt("IWNR1825W", new String[]{session}, results.getBaseDate(), 0));
  		      
  		    SequenceInfo[] sequences = new SequenceInfo[1];
  		    sequences[0] = new SequenceInfo("H1-H2", false, true, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "HSIB", true);
  		    // The role argument is fixed at H1, while the later role argument keeps the current
  		    // production role unchanged.
  		    sessInfo = new SessionInfo(currSessInfo.getSessionName(), currSessInfo.getCopyRules(),"Defined", -1, currSessInfo.getDescription(), false, false, false, currSessInfo.getNumCopysets(), 
  		    		sequences, currSessInfo.getHwTypes(), "H1", currSessInfo.getPractice(), currSessInfo.getDisconnectedBoxes(), currSessInfo.getSites(), 1, currSessInfo.getProductionRole(), false);
  		    RMLog.log.trace(this, "checkCmd", "self built sessinfo:"+sessInfo.toString());
  		  }
  		  else 
  		  { 
  		     promptList.add(new CmdPrompt("IWNR1800W", new String[]{h1LocStr, h2LocStr, session}, results.getBaseDate(), 0));
  		     SequenceInfo[] sequences = new SequenceInfo[1];
  		     sequences[0] = new SequenceInfo("H1-H2", false, true, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "HSIB", true);
  		     sessInfo = new SessionInfo(currSessInfo.getSessionName(), currSessInfo.getCopyRules(), "Defined", -1, currSessInfo.getDescription(), false, false, false, currSessInfo.getNumCopysets(), 
	  		    		sequences, currSessInfo.getHwTypes(), "H1", currSessInfo.getPractice(), currSessInfo.getDisconnectedBoxes(), currSessInfo.getSites(), 1, currSessInfo.getProductionRole(), false);
  		     RMLog.log.trace(this, "checkCmd", "self built sessinfo:"+sessInfo.toString());
  		  }
  	   }
      }
      else if (cmdToCheck.equals("Start H2->H1"))
      {
    	if(isHSIBActive(session))
   	 	{
   		  promptList.add(new CmdPrompt("IWNR1822E", new String[]{session}, results.getBaseDate(), 2));  
   	      sessInfo =null;
   	     }
    	else
    	{ 
    	  // Check whether the pairs of the session allow it to be started
          boolean startableFromPreparedState = isSessionStartable(session);
    	    		
    	  // Unlike Start H1->H2, this snapshot copies the recoverable, shadowing and exception
    	  // flags from the current session and clears the H1-H2 last flag; the role argument is
    	  // H2.
    	  if (!startableFromPreparedState)
    		{
    		  promptList.add(new CmdPrompt("IWNR1825W", new String[]{session}, results.getBaseDate(), 0));
  		      
    		  SequenceInfo[] sequences = new SequenceInfo[1];
    		  sequences[0] = new SequenceInfo("H1-H2", false, true, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "HSIB", false);
    		  sessInfo = new SessionInfo(currSessInfo.getSessionName(), currSessInfo.getCopyRules(),"Defined", -1, currSessInfo.getDescription(), currSessInfo.isRecoverable(), currSessInfo.isShadowing(), currSessInfo.isExceptionFound(), 
    		 		 currSessInfo.getNumCopysets(), sequences, currSessInfo.getHwTypes(), "H2", currSessInfo.getPractice(), currSessInfo.getDisconnectedBoxes(), currSessInfo.getSites(), 1, currSessInfo.getProductionRole(), false);
  		 }
    	 else
   		 {
   			promptList.add(new CmdPrompt("IWNR1800W", new String[]{h2LocStr, h1LocStr, session}, results.getBaseDate(), 0));

   			SequenceInfo[] sequences = new SequenceInfo[1];
   		    sequences[0] = new SequenceInfo("H1-H2", false, true, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "HSIB", false);
   		    sessInfo = new SessionInfo(currSessInfo.getSessionName(), currSessInfo.getCopyRules(),"Defined", -1, currSessInfo.getDescription(), currSessInfo.isRecoverable(), currSessInfo.isShadowing(), currSessInfo.isExceptionFound(), 
   		 	currSessInfo.getNumCopysets(), sequences, currSessInfo.getHwTypes(), "H2", currSessInfo.getPractice(), currSessInfo.getDisconnectedBoxes(), currSessInfo.getSites(), 1, currSessInfo.getProductionRole(), false);
   		 }
    	}
      } else if (cmdToCheck.equals("Stop")) {
        // Location order follows the production role: H1 lists h1 then h2, and any other role
        // reverses them; no session view is predicted.
        if (currSessInfo.getProductionRole().equals("H1"))
          promptList.add(new CmdPrompt("IWNR1801W", new String[]{h1LocStr, h2LocStr, session}, results.getBaseDate(), 0));
        else
          promptList.add(new CmdPrompt("IWNR1801W", new String[]{h2LocStr, h1LocStr, session}, results.getBaseDate(), 0));
        
        sessInfo = null;
      } else if (cmdToCheck.equals("Terminate")) {
        CmdPrompt prompt = null;
        
        // A recoverable session in Suspended or Target Available gets the session-name-only
        // prompt; otherwise the prompt names the site opposite the production role.
        if (currSessInfo.isRecoverable()
          && (currSessInfo.getState().equals("Suspended") || currSessInfo.getState().equals("Target Available"))) 
          prompt = new CmdPrompt("IWNR1804W", new String[]{session}, results.getBaseDate(), 0);
        else 
        {
          String deviceLocStr = null;

        	if (currSessInfo.getProductionRole().equals("H1"))
        		deviceLocStr = h2LocStr;
        	else
        		deviceLocStr = h1LocStr;

          prompt = new CmdPrompt("IWNR1805W", new String[] { deviceLocStr, session }, results.getBaseDate(), 0);
        }

        promptList.add(prompt);

        sessInfo = null;
      } 
      else if(cmdToCheck.equals("Hyperswap"))
      {
  		   CmdPrompt prompt=null;
  		   // Swap direction comes from the current role: H1 predicts role H2 with the H1-H2 last
  		   // flag false, and any other role predicts H1 with it true. Both reset the three status
  		   // flags to false.
  		   if (currSessInfo.getProductionRole().equals("H1"))
  		   {
  			  prompt = new CmdPrompt("IWNR1823W", new String[]{h1LocStr, h2LocStr, session}, results.getBaseDate(), 0);  			  
  			  SequenceInfo[] sequences = new SequenceInfo[1];
   		      sequences[0] = new SequenceInfo("H1-H2", false, true, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "HSIB", false);
   		      sessInfo = new SessionInfo(
   		    		  currSessInfo.getSessionName(),
   		    		  currSessInfo.getCopyRules(),
   		    		  "Defined", 
   		    		  -1,
   		    		  currSessInfo.getDescription(),
   		    		  false,/*recoverable*/
   		    		  false,/*shadowing*/
   		    		  false,/*exceptionFound*/
   		    		  currSessInfo.getNumCopysets(),
   		    		  sequences,
   		    		  currSessInfo.getHwTypes(),
   		    		  "H2",
   		    		  currSessInfo.getPractice(),
   		    		  currSessInfo.getDisconnectedBoxes(),
   		    		  currSessInfo.getSites(),
   		    		  1,
   		    		  currSessInfo.getProductionRole(),
   		    		  false
   		    		  );   	      
  		   }
  		   else //Role="H2" case
  		   {
  			  //h2 --> h1
  			  prompt = new CmdPrompt("IWNR1823W", new String[]{h2LocStr, h1LocStr, session}, results.getBaseDate(), 0);  			  
  			  SequenceInfo[] sequences = new SequenceInfo[1];
  		      sequences[0] = new SequenceInfo("H1-H2", false, true, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "HSIB", true);
  		      sessInfo = new SessionInfo(
  		    		  currSessInfo.getSessionName(),
  		    		  currSessInfo.getCopyRules(),
  		    		  "Defined", 
  		    		  -1,
  		    		  currSessInfo.getDescription(),
  		    		  false,
  		    		  false,
  		    		  false,
  		    		  currSessInfo.getNumCopysets(),
  		    		  sequences,
  		    		  currSessInfo.getHwTypes(),
  		    		  "H1",
  		    		  currSessInfo.getPractice(),
  		    		  currSessInfo.getDisconnectedBoxes(),
  		    		  currSessInfo.getSites(),
  		    		  1,
  		    		  currSessInfo.getProductionRole(),
  		    		  false
  		    		  );   	      
  		   }
  		   // Added after either branch, so Hyperswap always contributes exactly one prompt.
  		   promptList.add(prompt);
      }
      
      // Reached by every command, including the disabled and blocked cases, so a
      // persistent-reserve prompt can follow the error prompt.
      addPersistentReservePrompt(session, cmdToCheck, results, promptList);

      // The cast is needed because the raw ArrayList's toArray returns Object[].
      CmdPrompt[] prompts = new CmdPrompt[promptList.size()];
      prompts = (CmdPrompt[])promptList.toArray(prompts);
      results.setCmdPrompts(prompts);
      results.setSessionInfo(sessInfo);
    } catch (Exception e) {
      RMLog.log.exception(this, "checkCmd", e);
    }
    RMLog.log.exit(this, "checkCmd");
  }
  
  /*
   * Returns true if another HSIB session exists that is not in the Defined state
   */
  private boolean isHSIBActive(String sessionName)
  {
    // Loads every stored session; an empty collection leaves the result false.
    Collection sessions = SessionDBCmdHandler.findAllSessions();	  
    SessionLocal[] local = (SessionLocal[]) sessions.toArray(new SessionLocal[sessions.size()]);
    boolean findHSIB= false;
    for (int i = 0; i < local.length; i++) 
    {
      // Copy type is compared case-sensitively, while Defined is matched ignoring case; the first
      // match ends the scan.
      if(local[i].getCopyRules().getType().equals("HSIB")
    		  &&!local[i].getState().equalsIgnoreCase("Defined")  
    		  &&!local[i].getSessionName().equals(sessionName))
      {
    	  findHSIB = true;
    	  break;
      }   
    }
   return findHSIB;
  }
  
  // Returns false if the session is Target Available and any of its H1-H2 pairs is not consistent
  private boolean isSessionStartable(String sessionName)
  {
	 // Only a Target Available session is checked; any other state returns true without querying
	 // pairs.
	 SessionInfo sinfo = CSM.getSessionMgr().getSessionInfo(sessionName);
	 boolean isStartable=true;
	 if(sinfo.getState().equals("Target Available"))
	 {
	   // Only H1-H2 pairs in Target Available state are examined; one inconsistent pair gives
	   // false, and finding no such pairs leaves the result true.
	   Collection pairM= SessionDBCmdHandler.findPairsBySequenceAndState(sessionName, "H1-H2", "Target Available");
	   PairLocal[]  ploc=(PairLocal[]) pairM.toArray(new PairLocal[pairM.size()]);
	   for(int i=0;i<ploc.length;i++)
	   {
	     if(!ploc[i].getIsConsistent())
	     {
	    	 isStartable=false;
	    	 break; 
	     }
	   }
	 }
	 // The trace is written only on the false result.
	 if(!isStartable)
	 {
		 RMLog.log.trace(this, "isSessionStartable()", "In order for the session to be started, "+
					"pairs will need to be deleted from the session.");
	 }
	 return isStartable;
  }

}
