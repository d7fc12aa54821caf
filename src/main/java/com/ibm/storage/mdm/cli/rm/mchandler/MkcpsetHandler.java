package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.CopySetMatches;
import com.ibm.csm.common.results.query.SessionList;
import com.ibm.csm.common.results.query.SessionOverview;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.FixMessageFormat;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Class implements semantics on Meta Class
 */
public class MkcpsetHandler extends RmMetaClassHandler
{

    public MkcpsetHandler()
    {
        super("RM_Mkcpset");
    }
    
    /** Array of possible volume roles for which volumes are provided as input */
    private final String [] possibleRoles = new String [] {
        "h1",
        "h2",
        "h3",
        "h4",
        "j1",
        "j2",
        "j3",
        "t1",
        "i1",
        "i2",
        "i3",
        "c1",
        "c2",
        "r1"
    };
    
    /**
     * mkcpset(MetaMethod mm, MetaClass mc)
     *                
     * This method will do the following things:
     * <p>
     * (1) invoke getSessionOverviews to get all the sessions
     * (2) extract the volume ids for the roles provided
     * (3) ensure volume ids were provided for all the roles
     * (4) unless quiet, show copy set matching messages and prompt on warnings, then call create copy set
     * (5) handle errors by returning appropriate messages to user
     * 
     *@param mm - MetaMethod is a class defined in the meta client.  This MetaMethod object represents a method in meta class RM_Mkcpset
     *            that is defined in the Meta data file.
     * 
     * @param mc - MetaClass is a class defined in the meta client.  This MetaClass object represents the meta class RM_Mkcpset
     *
     *@exception MetaProcessException: CSM exception.
     */
    public void mkcpset(MetaMethod mm, MetaClass mc) throws MetaProcessException
    {
        CSMCLILog.log.entry(this, "mkcpset");
        // extract the parameter values
        // first get the session name
        String sessionName = mm.getParamByName("session_name").getValue();
        RmGlobal.validateSessionName(mm, sessionName);
        //Map each possible role to the volume given for it
        HashMap<String, String> map = new HashMap<String, String>();
        // Keys are upper-cased so they match the role names returned by the copy rules.
        for(String role: possibleRoles)
        {
            //retrieve the volume for this role
            String vol = mm.getParamByName(role).getValue();
            //convert an old style SVC volume id to the current format
            vol = RmGlobal.convertOldSVCVolID(vol);
            //add it to the hash
            map.put(role.toUpperCase(), vol);
        }
        // Any value other than "true", ignoring case, means prompts and match messages are shown.
        boolean quiet = (mm.getParamByName("quiet").getValue().equalsIgnoreCase("true"));
        
        // container for the command results
        CmdResult cmdResult = null;
        try
        {
            SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
            CSMCLILog.log.trace(this, "mkcpset", "calling get session overviews");
            cmdResult = rmClient.getSessionOverviews();
            if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
            {
                CSMCLILog.log.trace(this, "mkcpset", "get session overviews call failed with result type = ",
                        new String[] { String.valueOf(cmdResult.getResultType()) });
                //for message IWNR1902E with a single insert,
                //replace the insert with the display name of the meta class
                if (cmdResult.getMsgKey().equals("IWNR1902E") && cmdResult.getInserts().length == 1)
                {
                    // The insert array is changed in place so the message names this command's
                    // meta class.
                    cmdResult.getInserts()[0] = mc.getDisplayName();
                }
                throw getRmMetaProcessExceptionLocal(mm, cmdResult);
            }
            SessionList sessionList = (SessionList) cmdResult;
            SessionOverview[] sessions = sessionList.getOverviews();
            if (sessions == null || sessions.length == 0)
            {
                //this will get thrown as an exception and logged
                CSMCLILog.log.trace(this, "mkcpset", "no sessions were returned");
                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Mkcpset.mkcpset.1", new String[] { RmGlobal
                        .getTimestamp() });
            }
            //search for this session
            SessionOverview sess = null;
            for(int i=0;i<sessions.length;i++)
            {
                String name = sessions[i].getSessionName();
                // Session names are matched case-sensitively and the first match wins.
                if(name.equals(sessionName))
                {
                    sess = sessions[i];
                    break;
                }
            }
            if(sess == null)
            {
                //this will get thrown as an exception and logged
                CSMCLILog.log.trace(this, "mkcpset", "session " + sessionName + " was not found");

                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Mkcpset.mkcpset.2", new String[] { RmGlobal
                        .getTimestamp(), sessionName });
            }
            //get the roles for this session, these are the roles we need to provide volumes for
            CopyRules rules = sess.getCopyRules();
            if(rules == null)
            {
                //this will get thrown as an exception and logged
                CSMCLILog.log.trace(this, "mkcpset", "no rules were returned");
                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Mkcpset.mkcpset.3", new String[] { RmGlobal
                        .getTimestamp(), sessionName });
            }
            String shortName = rules.getShortName();
            // Backup, snapshot and PBR session types are rejected here, reusing the rmcpset
            // message key.
            if(shortName.equals("SGCSVC") || shortName.equals("SnapshotSVC") || shortName.equals("AsyncPBR"))
            {
                CSMCLILog.log.trace(this, "mkcpset", "This command does not apply to a svc backup, snapshot or PBR session.");
                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Rmcpset.rmcpset.1", new String[] { RmGlobal
                        .getTimestamp(), sessionName });
            }
            String [] roles = rules.getRoles();
            if(roles == null || roles.length == 0)
            {
                //this will get thrown as an exception and logged
                CSMCLILog.log.trace(this, "mkcpset", "no volume roles were returned");
                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Mkcpset.mkcpset.4", new String[] { RmGlobal
                        .getTimestamp(), sessionName });
            }
            CopySet copySet = new CopySet();
            String[] volIDs = new String[roles.length];
            for(int i=0;i<roles.length;i++)
            {
                // Assumes every session role is one of the possible roles; an unknown role gives
                // null and the equals call throws NullPointerException.
                String volume = map.get(roles[i]);
                volIDs[i] = map.get(roles[i]);
                if(volume.equals(""))
                {
                    //this will get thrown as an exception and logged
                    CSMCLILog.log.trace(this, "mkcpset", "volume for role -"+roles[i]+" was not specified");
                    throw getRmCliMetaProcessExceptionLocal(mm, "RM_Mkcpset.mkcpset.5", new String[] { RmGlobal
                            .getTimestamp(), roles[i] });
                }
                //need to perform volume specification validation on the user provided id
                RmGlobal.validateVolume(mm, volume);
                Element element = new Element(volume);
                //add element to copy set for specified role
                copySet.addElement(element);
                //remove it from the volume specification map, so we can determine which if any
                //volume specifications were left over since those would be due to invalid roles
                //having been specified by the user, this is an error.
                map.remove(roles[i]);
            }
            //now check for leftover roles that were given a volume, this is an error
            if(map.size() > 0)
            {
                Set<Map.Entry<String, String>> set = map.entrySet();    
                Iterator<Map.Entry<String, String>> it = set.iterator();  
                boolean firstPass = true;
                StringBuilder volRoleSB = new StringBuilder();
                while(it.hasNext())
                {
                  Map.Entry<String, String> entry = it.next();
                  String role = entry.getKey();
                  String vol = entry.getValue();
                  // Leftover roles with empty values were simply not given and are not an error.
                  if(!vol.equals(""))
                  {
                      if (firstPass)
                          firstPass = false;
                      else
                          volRoleSB.append(", ");
                      // Roles are joined with ", " in hash map order, for example "H3, J1".
                      volRoleSB.append(role);
                  }
                }
                String volRole = volRoleSB.toString();
                if(!volRole.equals(""))
                {
                    //this will get thrown as an exception and logged  
                    CSMCLILog.log.trace(this, "mkcpset", "volume for role -"+volRole+" was incorrectly specified");
                    throw getRmCliMetaProcessExceptionLocal(mm, "RM_Mkcpset.mkcpset.6", new String[] { RmGlobal
                            .getTimestamp(), volRole });
                }
            }
            CopySetMatches matches = getRmGlobal().getECClientProxy().
                    getCopySetMatches(sessionName, volIDs);
            
            // stop if the matching itself failed
            if (matches.getResultType() == CmdResult.ERROR_RESULT)
            {
                CSMCLILog.log.trace(this, "Mkcpset", "getCopySetMatches() returned an error: " + matches.getMsgKey());
                throw getRmMetaProcessExceptionLocal(mm, matches);
            }
            if (!quiet)
            {
                String prompt;
                CopySet[] matchedCopySets = matches.getCopySets();
                // The last non-zero result is kept, except that an error is never replaced by a
                // later result.
                int resultType = CmdResult.INFO_RESULT;
                for (int i = 0; i < matchedCopySets.length; i++)
                {
                    CmdResult cpSetMatchResult = matchedCopySets[i].getLastResult();
                    if (cpSetMatchResult.getResultType() != CmdResult.INFO_RESULT)
                    {
                        if (resultType != CmdResult.ERROR_RESULT)
                        {
                            resultType = cpSetMatchResult.getResultType();
                        }
                        /* print out messages */
                        prompt = formatRmMessageLocal(mm, cpSetMatchResult);
                        System.out.println(prompt);
                    }
                }
                // result type 1 is a warning, 2 an error
                if (resultType == CmdResult.WARNING_RESULT)
                {
                    String promptText = getProperty("PROMPT_MKCPSET");
                    promptText = FixMessageFormat.fixPattern(promptText);
                    promptText = MessageFormat.format(promptText, sessionName);

                    boolean result = commandPrompt(promptText);
                    if (!result)
                    {
                        // non-affirmative prompt answer
                        CSMCLILog.log.trace(this, "Mkcpset", "non-affirmative prompt answer");
                        throw getRmCliMetaProcessExceptionLocal(mm, "RM_Mkcpset.mkcpset.9",
                                new String[] { RmGlobal.getTimestamp() });
                    }
                }
                else if (resultType == CmdResult.ERROR_RESULT)
                {
                    CSMCLILog.log.trace(this, "Mkcpset", "Matching error. Aborting.");
                    throw getRmCliMetaProcessExceptionLocal(mm, "RM_Mkcpset.mkcpset.10",
                            new String[] { RmGlobal.getTimestamp() });
                }
            }
            // The matched copy sets, not the locally built copySet, are what get created.
            CopySet[] copySetList = matches.getCopySets();
            CSMCLILog.log.trace(this, "mkcpset", "calling create copyset with session name = " + sessionName
                    + " and copy set list = " + Arrays.toString(copySetList));
            cmdResult = rmClient.createCopyset(sessionName, copySetList);
            // For these two message keys the first sub-result becomes the top-level error and the
            // rest its sub-results; with no sub-results the generic check below reports it.
            if ((cmdResult.getMsgKey().equals("IWNR1001E") || cmdResult.getMsgKey().equals("IWNR1314W")))
            {
                CSMCLILog.log.trace(this, "mkcpset", "create copyset call failed with result type = ",
                        new String[] { String.valueOf(cmdResult.getResultType()) });
                RMCmdResult res = (RMCmdResult) cmdResult;
                // report the first result as the top level error with the rest as sub results
                if (res.getResults() != null && res.getResults().length > 0)
                {
                    // With n results this holds n-1 entries, taken from index 1 onward.
                    CmdResult[] subResults = new CmdResult[res.getResults().length - 1];
                    for (int i = 0; i < subResults.length; i++)
                        subResults[i] = res.getResults()[i + 1];

                    throw getRmMetaProcessExceptionLocal(mm, new RMCmdResult(res.getResults()[0]
                            .getMsgKey(), res.getResults()[0].getInserts(), subResults));
                }
            }
            if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
            {
                CSMCLILog.log.trace(this, "mkcpset", "create copyset call failed with result type = ",
                        new String[] { String.valueOf(cmdResult.getResultType()) });
                throw getRmMetaProcessExceptionLocal(mm, cmdResult);
            }
        }
        catch (CSMException exception)
        {
            CSMCLILog.log.exception(this, "mkcpset", exception);
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] {
                    RmGlobal.getTimestamp(), exception.getMessage() });
        }
        CSMCLILog.log.exit(this, "mkcpset");
        // the final result is reported to the user through the exception
        throw getRmMetaProcessExceptionLocal(mm, cmdResult);
    }
    
   
    /*
     * Shows the prompt and returns whether the user answered affirmatively.
     */
    protected boolean commandPrompt(String promptText)
    {
        return RmGlobal.commandPrompt(promptText);
    }
    
}
