package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.xiv.XIVConsistencyGroup;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.rules.GMXIVRules;
import com.ibm.csm.common.policy.rules.MMXIVRules;
import com.ibm.csm.common.policy.rules.SnapshotRules;
import com.ibm.csm.common.policy.status.StatusMessage;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.RestoreToProdAssociation;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SessionAssociation;
import com.ibm.csm.common.results.query.SessionAttributes;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.csm.common.results.query.SessionSite;
import com.ibm.csm.common.results.query.SessionSnapGroupsInfo;
import com.ibm.storage.common.cli.Formatter;
import com.ibm.storage.common.cli.Table;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.common.meta.client.MetaProperty;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * The handler for 'showsess' command.
 *
 */
public class ShowsessHandler extends RmMetaClassHandler
{
    /**
     * Creates new ShowsessHandler.
     */
	public ShowsessHandler()
    {
        super("RM_Showsess");
    }

    /**
     * Handles 'showsess' method. Displays the specified session's details.
     *
     * @param mm
     *            the meta method
     * @param mc
     *            the subclass meta class namely RM_Showsess
     * @throws MetaProcessException
     *             to report the command result or any failure
     */
    public void showsess(MetaMethod mm, MetaClass mc) throws MetaProcessException
    {
        CSMCLILog.log.entry(this, "showsess()"); //$NON-NLS-1$
        String sessionName = mm.getParamByName("session_name").getValue(); //$NON-NLS-1$
        // The session name is validated before any server call is made.
        RmGlobal.validateSessionName(mm, sessionName);

        CmdResult cmdResult = null;
        try
        {
            SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();

            CSMCLILog.log.trace(this, "showsess", //$NON-NLS-1$
                    "calling get session info with session name = " + sessionName); //$NON-NLS-1$

            cmdResult = rmClient.getSessionInfo(sessionName);

            CSMCLILog.log.trace(this, "showsess", //$NON-NLS-1$
                    "finished calling get session info with session name = " + sessionName); //$NON-NLS-1$

            // Besides a result type of 0, this message key is also accepted as usable session info
            // and shown rather than reported as an error; the result is then assumed to be a
            // SessionInfo.
            if ((cmdResult.getResultType() == 0) || cmdResult.getMsgKey().equals("IWNR1598E"))
            {
                SessionInfo si = (SessionInfo) cmdResult;

                CopyRules cr = si.getCopyRules();
                if (cr == null)
                {
                    CSMCLILog.log.trace(this, "showsess", "no copy rules were returned"); //$NON-NLS-1$ //$NON-NLS-2$
                    throw getRmCliMetaProcessExceptionLocal(mm, "RM_Showsess.showsess.1", //$NON-NLS-1$
                            new String[]
                                { RmGlobal.getTimestamp() });
                }
                String cpType = cr.getName();

                /* translate status */
                String status = null;
                // Status codes 0, 1 and 2 map to named levels; any other value is shown as
                // Inactive.
                switch(si.getStatus())
                {
                    case 0:
                        status = "Normal";
                        break;
                    case 1:
                        status = "warning";
                        break;
                    case 2:
                        status = "severe";
                        break;
                    default:
                        status = "Inactive";
                }

                /* get error count. this isn't valid for XIV Snapshot session */
                int errCount = 0;
                SequenceInfo[] sequences = si.getSequences();
                // XIV Snapshot sessions have no sequences, so the error count stays 0 for them;
                // every other type must return at least one sequence or the command fails.
                if(isXIVSnapshotSessionType(si) == false)
                {
                    if ((sequences == null) || (sequences.length == 0))
                    {
                        CSMCLILog.log.trace(this, "showsess", "no sequences were returned"); //$NON-NLS-1$ //$NON-NLS-2$
                        throw getRmCliMetaProcessExceptionLocal(mm, "RM_Showsess.showsess.2", new String[] //$NON-NLS-1$
                                { RmGlobal.getTimestamp() });
                    }
                    
                    for (int i = 0; i < sequences.length; i++)
                    {
                        // The error volume count is the sum of exception counts over all
                        // sequences.
                        errCount += sequences[i].getExceptionNum();
                    }
                }

                /*
                 * build a comma separated list of the site names in the session
                 */
                SessionSite[] sites = si.getSites();
                StringBuilder siteNames = new StringBuilder();
                if (sites != null)
                {
                    boolean firstTime = true;

                    for (int i = 0; i < sites.length; i++)
                    {
                        Hashtable<Integer, String> locations = sites[i].locations;

                        /*
                         * use the last location name of the site. if it is empty,
                         * use a generic site label with the site number instead.
                         */
                        String name = ""; //$NON-NLS-1$
                        // Only the last element returned by the enumeration is kept; Hashtable
                        // enumeration order is not by key, so this is not necessarily the highest
                        // location key.
                        Enumeration<String> e = locations.elements();
                        while (e.hasMoreElements())
                        {
                            name = e.nextElement();
                        }

                        if (firstTime)
                        {
                            firstTime = false;
                        }
                        else
                        {
                            siteNames.append(", "); //$NON-NLS-1$
                        }

                        // An empty name is replaced with the site label plus its 1-based position,
                        // for example the label followed by "2" for the second site.
                        if ((name.length() == 0) || (name.equals(""))) //$NON-NLS-1$
                        {
                            name = getProperty("SITE") + Integer.valueOf(i + 1).toString(); //$NON-NLS-1$
                        }
                        siteNames.append(name);
                    }
                }

                Collection<StatusMessage> statusMessages = si.getStatusMessages();
                StringBuffer statusMessageText = new StringBuffer();
                int messageCount = 0;
                String separator = System.getProperty("line.separator");
                // Messages are joined with the platform line separator, with none before the first
                // one.
                for (Iterator<StatusMessage> iter = statusMessages.iterator(); iter.hasNext(); )
                {
                    if (messageCount > 0)
                    {
                        statusMessageText.append(separator);
                    }
                    StatusMessage message = iter.next();
                    statusMessageText.append(message.toString());
                    
                    // The completion estimate is appended only when the message has an estimate
                    // that will complete.
                    if ((message.getTimeEstimate() != null) && (message.getTimeEstimate().willComplete()))
                    {
                        statusMessageText.append(" Estimated Time to Complete: ");
                        if (message.getTimeEstimate().isCalculating())
                        {
                            statusMessageText.append("Calculating...");
                        }
                        else
                        {
                            statusMessageText.append(message.getTimeEstimate().getTimeUntilEstimatedCompletionAsString());
                        }
                    }
                    messageCount++;
                }
                
                MetaInstance mi = null;
                mi = createMetaInstance(mc, new String[]
                    { "session_name", si.getSessionName(), //$NON-NLS-1$
                            "group", si.getGroup(), //$NON-NLS-1$
                            "cptype", cpType, //$NON-NLS-1$
                            "state", translateSessionState(si.getState()), //$NON-NLS-1$
                            "status", translateSessionStatus(status), //$NON-NLS-1$
                            "location", siteNames.toString(), //$NON-NLS-1$
                            "copysets", String.valueOf(si.getNumCopysets()), //$NON-NLS-1$
                            "shadow", si.isShadowing() ? getProperty("YES") : getProperty("NO"), //$NON-NLS-1$ //$NON-NLS-2$
                            "recov", si.isRecoverable() ? getProperty("YES") : getProperty("NO"), //$NON-NLS-1$ //$NON-NLS-2$
                            "err_vols", String.valueOf(errCount), //$NON-NLS-1$
                            "desc", si.getDescription(), //$NON-NLS-1$
                            "activehost", si.getProductionRole(), //$NON-NLS-1$
                            "transitioning", (si.isTransitioning()) ? getProperty("YES") : getProperty("NO") //$NON-NLS-1$ //$NON-NLS-2$
                    });
                
                // XIV Snapshot finds and adds the consistency group, H1 pool, and num snap groups
                if(isXIVSnapshotSessionType(si) == true)
                {
                    // XIV Snapshot session info is assumed to be a SessionSnapGroupsInfo; the cast
                    // fails for any other result class.
                    SessionSnapGroupsInfo ssgi = (SessionSnapGroupsInfo)si;
                    
                    {
                        MetaProperty mpH1CG = mc.getPropertyByName("H1_consistency_group");
                        XIVConsistencyGroup xivcg = ssgi.getConsistencyGroup();
                        String cg = (xivcg == null) ? null : xivcg.getCGroupName();
                        mi.addProperty(mpH1CG, cg);
                    }
                    
                    {
                        Element pool = ssgi.getPoolElement();
                        String poolName = (pool == null) ? null : pool.getNickname();
                        MetaProperty mpH1Pool = mc.getPropertyByName("H1_pool");
                        mi.addProperty(mpH1Pool, poolName);
                    }
                    
                    // num snapshot groups
                    {
                        int numSnapGroups = ((SessionSnapGroupsInfo)si).getSnapGroups().size();
                        MetaProperty mpNumSnapGroups = mc.getPropertyByName("num_snapshot_groups");
                        mi.addProperty(mpNumSnapGroups, Integer.toString(numSnapGroups));
                    }
                }
                
                // XIV Remote Copy finds and adds the H1 and H2 consistency groups and pools
                if(isXIVRemoteCopySessionType(si) == true)
                {
                    SessionAttributes.Value value;
                    
                    // H1 CG
                    value = si.getAttribute(SessionAttributes.Attribute.h1CG);
                    if(null != value)
                    {
                        MetaProperty mpH1CG = mc.getPropertyByName("H1_consistency_group");
                        mi.addProperty(mpH1CG, value.toString());
                    }
                    
                    // H1 Pool
                    value = si.getAttribute(SessionAttributes.Attribute.h1Pool);
                    if(null != value)
                    {
                        MetaProperty mpH1Pool = mc.getPropertyByName("H1_pool");
                        mi.addProperty(mpH1Pool, value.toString());
                    }
                    
                    // H2 CG
                    value = si.getAttribute(SessionAttributes.Attribute.h2CG);
                    if(null != value)
                    {
                        MetaProperty mpH2CG = mc.getPropertyByName("H2_consistency_group");
                        mi.addProperty(mpH2CG, value.toString());
                    }
                    
                    // H2 Pool
                    value = si.getAttribute(SessionAttributes.Attribute.h2Pool);
                    if(null != value)
                    {
                        MetaProperty mpH2Pool = mc.getPropertyByName("H2_pool");
                        mi.addProperty(mpH2Pool, value.toString());
                    }
                }
                
              // SVC finds and adds the hwCG group	 
                if(isSVCSessionType(si) == true)
                {
                	SessionAttributes.Value value;
                	// hardware CG
                	value = si.getAttribute(SessionAttributes.Attribute.hwCG);
                	if(null != value)
                	{
                		MetaProperty mpHWCG = mc.getPropertyByName("consistency_group");
                		mi.addProperty(mpHWCG, value.toString());
                	}
                	
                	// SVC Vol_Grp
                	value = si.getAttribute(SessionAttributes.Attribute.volGroup);
                	// An empty volume group string is skipped, the same as a missing one.
                	if(null != value && value.toString().equals("") != true)
                	{
                		MetaProperty mpHWvolGrp = mc.getPropertyByName("volume_group");
                		mi.addProperty(mpHWvolGrp, value.toString());
                	}
  
                }
                
                // are there any session associations.
                Collection<SessionAssociation> sa = si.getSessionAssociations();
                
                // Only the first restore to production association is added; the loop breaks after
                // it, and other association types are ignored.
                if(!sa.isEmpty())
                {
					/*
					 * Only the first restore to production association is displayed.
					 */
                	
                	CSMCLILog.log.trace(this, "showsess", "session " + sessionName + " has associations"); //$NON-NLS-1$ //$NON-NLS-2$
                    for(SessionAssociation assoc: sa)
                    {
                    	try
                    	{
                    		if(assoc instanceof RestoreToProdAssociation)
                    		{
                    			RestoreToProdAssociation rtpa = (RestoreToProdAssociation)assoc;
                    			MetaProperty assocSess = mc.getPropertyByName("associated_session");
                    			mi.addProperty(assocSess, rtpa.getAssociated_session());
                    			MetaProperty assocRolePair = mc.getPropertyByName("associated_role_pair");
                    			mi.addProperty(assocRolePair, rtpa.getAssociated_rolepair());
                    			MetaProperty assocMatch = mc.getPropertyByName("matching_role");
                    			mi.addProperty(assocMatch, rtpa.getMatching_role());
                    			MetaProperty roleToRestore = mc.getPropertyByName("role_to_restore");
                    			mi.addProperty(roleToRestore, rtpa.getRoleToRestore());
                    			// stop after adding the first association
                    			break;
                    		}
                    	}
                    	catch(Exception e)
                    	{
                			CSMCLILog.log.exception(this, "showsess", e); //$NON-NLS-1$
                    		// Any failure while reading an association is logged and reported as a
                    		// general CSM exception.
                    		throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(), e.getMessage()}); //$NON-NLS-1$
                    	}
                    }
                }
                
                
                // filter unwanted meta properties --> do not delete from the mc, it will affect
                // future calls. 2 selects the properties shown in the horizontal table.
                Vector<MetaProperty> props = filterMetaProperties(mi.getProperties(2), si);

                // build table
                buildAndPrintTable(props);
                MetaProperty mpDetailedStatus = mc.getPropertyByName("detailedStatus");
                System.out.print(mpDetailedStatus.getDisplayName());
                // The detailed status label is padded so its value lines up one column past the
                // longest display name in the table.
                int spaceNeeded = findSpaceNeeded(props, mpDetailedStatus);
                for (int i = 0; i < spaceNeeded; i++)
                {
                    System.out.print(" ");
                }
                System.out.println(statusMessageText.toString());
                System.out.println();                
            }
            else
            {
                throw getRmMetaProcessExceptionLocal(mm, cmdResult);
            }
        }
        catch (Exception exception)
        {
        	CSMCLILog.log.exception(this, "showsess", exception); //$NON-NLS-1$
            // Every exception in the try block, including the MetaProcessExceptions thrown inside
            // it, is caught here and rethrown as a general CSM exception, with its message passed
            // through.
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(), exception.getMessage()});
        }

        CSMCLILog.log.exit(this, "showsess"); //$NON-NLS-1$
        // Reached only after the table is printed; the command result is reported by throwing.
        throw getRmMetaProcessExceptionLocal(mm, cmdResult);
    }

    /**
     * Finds the number of spaces needed.
     * 
     * @param props
     *            The properties
     * @param mpDetailedStatus
     *            The meta property for detailed status
     * @return The number of spaces needed.
     */
    private int findSpaceNeeded(Vector<MetaProperty> props, MetaProperty mpDetailedStatus)
    {
        // finds max display name length
        int maxLength = 0;
        for (MetaProperty prop : props)
        {
            if (prop.getDisplayName().length() > maxLength)
            {
                maxLength = prop.getDisplayName().length();
            }
        }
        // Padding is at least 1; for example, a longest name of 20 and a label of 15 give 6
        // spaces.
        return Math.max(0, maxLength - mpDetailedStatus.getDisplayName().length()) + 1;
    }
    
    /**
     * Build an output table and print the result.
     *
     * @param props
     *            The list of MetaProperty objects to display
     */
    protected void buildAndPrintTable(Vector<MetaProperty> props)
    {
        Table t = Formatter.buildHorizontalTable(props);
        System.out.print(t.toString());
    }

    /**
     * Translate session status.
     * 
     * @param status
     *            Status to translate
     * @return The translated status
     */
    protected String translateSessionStatus(String status)
    {
        return RmGlobal.translateSessionStatus(status);
    }

    /**
     * Translate session state.
     * 
     * @param state
     *            State to translate
     * @return The translated state
     */
    protected String translateSessionState(String state)
    {
        return RmGlobal.translateSessionState(state);
    }

    /**
     * Determine if the session type is XIV Snapshot
     * 
     * @param si
     *            The session to determine the type for
     * @return True if the session type is XIV Snapshot; otherwise false.
     */
    private boolean isXIVSnapshotSessionType(SessionInfo si)
    {
        CopyRules rules = si.getCopyRules();
        return (rules instanceof SnapshotRules);
    }

    /**
     * Determine if the session type is XIV Remote Copy : GMXIV or MMXIV.
     * 
     * @param si
     *            The session to determine the type for
     * @return True if the session type is XIV Remote Copy type; otherwise false.
     */
    private boolean isXIVRemoteCopySessionType(SessionInfo si)
    {
        CopyRules rules = si.getCopyRules();
        if( (rules instanceof GMXIVRules) || (rules instanceof MMXIVRules) )
        {
            return true;
        }
        return false;
    }
    
    /**
     * Determine if the session type is SVC
     * 
     * @param  si
     *            The session to determine the type for
     * @return True id SVC Session Type
     */
    private boolean isSVCSessionType(SessionInfo si)
    {
    	// SVC type is decided by the copy sets in the session, not by its copy rules.
    	if(si.containsSVCCopySets())
    		return true;
    	return false;
    }
    
    /**
     * Determine if the session type is SGC
     * 
     * @param  si
     *            The session to determine the type for
     * @return True id SGC Session Type
     */
    private boolean isSGCSessionType(SessionInfo si)
    {
    	CopyRules cr= si.getCopyRules();
    	// Copy rules of type "Backup" mark the SGC case; null rules give false.
    	if( cr != null  && cr.getType().equals("Backup"))
    			return true;
    	return false;
    }

    /**
     * Filter unwanted {@link MetaProperty} objects from the Vector.
     * 
     * @param props
     *            The {@link Vector} to filter unwanted {@link MetaProperty} objects from
     * @param si
     *            The {@link SessionInfo} that has been returned for the session
     * @return A filtered vector of {@link MetaProperty} objects.
     */
    private Vector<MetaProperty> filterMetaProperties(Vector<MetaProperty> props, SessionInfo si)
    {
    	// The session type flags are computed once, before the loop, rather than once per
    	// property.
    	boolean isXIVSnapshotSessionType = isXIVSnapshotSessionType(si);
    	boolean isXIVRemoteCopySesionType = isXIVRemoteCopySessionType(si);
    	boolean isSVCSessionType = isSVCSessionType(si);
    	boolean isSGCSessionType = isSGCSessionType(si);
        Iterator<MetaProperty> itr = props.iterator();
        while (itr.hasNext())
        {
            MetaProperty prop = itr.next();
            // Names are compared by CLI name; any property not named below is always kept.
            if(prop.getCLIName().equals("H1_consistency_group") ||
               prop.getCLIName().equals("H1_pool"))
            {
                // only display if XIV Snapshot or XIV Remote Copy
                if( (isXIVSnapshotSessionType == false) && (isXIVRemoteCopySesionType == false) )
                {
                    itr.remove();
                }
            }
            else if(prop.getCLIName().equals("H2_consistency_group") ||
                    prop.getCLIName().equals("H2_pool"))
            {
                // only display if XIV Remote Copy
                if(isXIVRemoteCopySesionType == false)
                {
                    itr.remove();
                }
            }
            else if(prop.getCLIName().equals("num_snapshot_groups"))
            {
                // only display if XIV Snapshot
                if(isXIVSnapshotSessionType == false)
                {
                    itr.remove();
                }
            }
            else if(prop.getCLIName().equals("detailedStatus"))
            {
            	// do not display since detailedStatus is not shown in table now
            	// if we need to show detailedStatus in the table, then remove this condition.
                // detailedStatus is printed separately.
                itr.remove();
            }
            else if(prop.getCLIName().equals("consistency_group"))
            {
            	//only display if SVCSessionType
                if(isSVCSessionType == false)
                {
                    itr.remove();
                }
            }
            else if(prop.getCLIName().equals("volume_group"))
            {
            	// only display if SVCSessionType and SGCSession type
            	
            	if((isSVCSessionType == false ))
            	{
            		itr.remove();
            		
            	}
            	else
            		if(isSGCSessionType == false)
            		{
            			itr.remove();
            		}
            		
            }
            else if(prop.getCLIName().equals("associated_session") ||
            		prop.getCLIName().equals("associated_role_pair") ||
            		prop.getCLIName().equals("matching_role") ||
            		prop.getCLIName().equals("role_to_restore"))
            {
            	// Association fields are dropped when empty, which includes sessions where no
            	// restore to production association was added.
            	if(prop.getValue() == null || prop.getValue().equals(""))
            	{
            		itr.remove();
            	}
            }
        }
        return props;
    }
}
