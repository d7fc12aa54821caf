/*
 * Lists the actions available for one snapshot group in a named snapshot session. lssnapgrpactions
 * validates the session name, reads the group name through a MetaWrapper and fetches the session
 * info. Failed lookups, non-snapshot sessions and unknown groups are each rejected with a
 * message-keyed exception carrying a formatted date. Each command that the matching group reports
 * becomes one row holding its translated action name and description.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.command.SnapGroupCommand;
import com.ibm.csm.common.hw.base.xiv.XIVSnapGroup;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.csm.common.results.query.SessionSnapGroupsInfo;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;
import com.ibm.storage.mdm.cli.rm.util.MetaWrapper;

import java.util.ArrayList;
import java.util.Hashtable;

public class LssnapgrpactionsHandler extends RmMetaClassHandler
{

	public static final String META_CLASS_NAME = "RM_Lssnapgrpactions";

	
	public LssnapgrpactionsHandler()
	{
		super(META_CLASS_NAME);
	}

	public MetaInstance[] lssnapgrpactions (MetaMethod mm, MetaClass mc, Hashtable<String,MetaParameter> paramHash, String[] objects)
	throws MetaProcessException
	{
		
		String METHOD = "lssnapgrpactions";
		
        CSMCLILog.log.entry(this, "lssnapgrpactions");

		// Both the session and the group come from parameters; the objects array is not read.
		MetaParameter mpSessionName = mm.getParamByName("session_name");
		String sessionName = mpSessionName.getValue();

		MetaWrapper wrapper = new MetaWrapper(mm, mc);
		validateSessionName(mm, sessionName);
		String group = getGroupName(wrapper);

		SessionInfo sessionInfo;

		// Only the remote lookup is caught; its CSMException becomes the common.csmexception
		// message with a formatted date and the exception's text.
		try {
			SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
			
			sessionInfo = rmClient.getSessionInfo(sessionName);
		} 
		catch (CSMException csmE)
		{
            CSMCLILog.log.exception(this, "lssnapgrpactions", csmE);

			throw getRmCliMetaProcessExceptionLocal(mm,"common.csmexception",
					new String[] {RMUtil.getFormattedDate(), csmE.getMessage()});
		}
		
		
		
		// A failed result is rethrown from its own content before its type is checked.
		if (!sessionInfo.isSuccessful())
		{
            CSMCLILog.log.info(this, "lssnapgrpactions", sessionInfo.toString());

    		throw getRmMetaProcessExceptionLocal(mm, sessionInfo);
		}
		
		
		// The session type is judged here by the result class alone; the copy rules only supply
		// the short name shown in the message.
		if ((sessionInfo instanceof SessionSnapGroupsInfo) == false) 
		{
            CSMCLILog.log.info(this, "lssnapgrpactions", "not a snapshot session: " +
            		sessionInfo.getCopyRules().getClass().getName());
            
            String rulesName = sessionInfo.getCopyRules().getShortName();
            
            throw getRmCliMetaProcessExceptionLocal(mm,
					"RM_Lssnapgrpactions.lssnapgrpactions.wrong_session_type",
					new String[] {
						RMUtil.getFormattedDate(),
						sessionName,
						rulesName,
						"Snapshot" });
		}
		SessionSnapGroupsInfo snapSessionInfo = (SessionSnapGroupsInfo)sessionInfo;
		
		XIVSnapGroup xivGroup = null;
		
		// The first group whose name equals the requested one exactly, case included, is used; for
		// example, requesting grp1 does not match GRP1.
		for (XIVSnapGroup grp: snapSessionInfo.getSnapGroups())
		{
			if (group.equals(grp.getName()))
			{
				
				xivGroup = grp;
				break;
			}
		}
		
		// either the snapshot group is not part of this session or the group name is incorrect.
		if (xivGroup == null)
		{
            CSMCLILog.log.info(this, "lssnapgrpactions", "xiv snap group not found");

    		throw getRmCliMetaProcessExceptionLocal(mm,"RM_Lssnapgrpactions.lssnapgrpactions.group_not_found",
					new String[] {RMUtil.getFormattedDate(), sessionName, group});
		}
		
        // Rows follow the order of the group's available commands, unsorted; a group that reports
        // no commands yields an empty array without an error.
        ArrayList<MetaInstance> miList = new ArrayList<MetaInstance>();

		for (SnapGroupCommand command : xivGroup.getAvailableCommands()) 
		{
			MetaInstance mi = createMetaInstance(mc, new String[] {
					"action", translateSnapgroupCmd(command.getName()),
					"description", getSnapGroupCmdDesc(command)});
			miList.add(mi);
		}

        CSMCLILog.log.exit(this, "lssnapgrpactions");

		return miList.toArray(new MetaInstance[miList.size()]);
	}

	/**
	 * The description comes from RmGlobal; because the method is protected, a subclass can
	 * override this lookup.
	 */
	protected String getSnapGroupCmdDesc (SnapGroupCommand command)
	{
		return RmGlobal.getSnapGroupCmdDesc(command);
	}

	protected String translateSnapgroupCmd (String name)
	{
		return getRmGlobal().translateSnapgroupCmd(name);
	}

	protected void validateSessionName (MetaMethod mm, String sessionName)
	throws MetaProcessException
	{
		RmGlobal.validateSessionName(mm, sessionName);
	}

	/**
	 * The group name is read through the wrapper by RmGlobal, which may throw a
	 * MetaProcessException before any remote call is made.
	 */
	protected String getGroupName (MetaWrapper wrapper) throws MetaProcessException
	{
		return RmGlobal.getGroupName(wrapper);
	}
}
