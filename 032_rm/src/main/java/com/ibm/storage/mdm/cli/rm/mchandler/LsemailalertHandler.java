/*
 * Lists the email alert recipients known to the email manager as CLI output rows, one row per
 * address per alert category. lsemailalert gets every category's address list in one
 * getEmailRecipients call on the email manager proxy and rejects an unsuccessful result. It then
 * walks a fixed sequence of category lists, each guarded by the optional type filter, where an
 * empty filter selects every category. Each row holds the address and a category label from
 * translateAlertType. Rows for session state changes also list the sessions the address watches.
 * Manager failures surface as MetaProcessException, built either from the failed result or from a
 * caught CSMException.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.EmailManagerInterface;
import com.ibm.csm.common.results.query.EmailRecipientResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;

public class LsemailalertHandler extends RmMetaClassHandler
{

	/**
	 * Attribute name under which every row built below stores the recipient address.
	 */
	private static final String EMAIL = "email";

	public LsemailalertHandler()
	{
		// Registers this handler with the base class under the meta class name "RM_Lsemailalert".
		super("RM_Lsemailalert");
	}

	// Implements method: MetaInstance [] lsemailalert (MetaMethod mm,
	// MetaClass metaClass, Hashtable<String,MetaParameter> params, String[] sessionNames)
    public MetaInstance [] lsemailalert (MetaMethod mm, MetaClass metaClass,
            Hashtable<String, MetaParameter> params, String [] sessionNames)
	throws MetaProcessException
	{

		// Command name used only to tag the entry, trace, exception and exit log records of this
		// call.
		final String COMMAND = "lsemailalert";
		CSMCLILog.log.entry (this, COMMAND);
		
		// Rows collect here across all category blocks, so output order follows the order of the
		// blocks below: all-events rows first, dual-control rows last.
		Collection <MetaInstance> returnValues = new ArrayList <MetaInstance> ();
		
		// Upper-casing does not change which block matches, because each check below uses
		// equalsIgnoreCase.
		String type = mm.getParamByName("type").getValue().toUpperCase();
		// An empty type becomes null, which every block treats as "select all". A type that
		// matches no block, such as "foo", leaves the result empty instead of raising an error.
		if(type.equalsIgnoreCase(""))
			type = null;

		// declare local variables
		EmailRecipientResult result = null;

		try
		{
			EmailManagerInterface manager = getRmGlobal().getEmailManagerProxy();

			CSMCLILog.log.trace (this, COMMAND, "getting email recipient list");
			// One call fetches every category's address list; the blocks below only read from this
			// result.
			result = manager.getEmailRecipients();

			// An unsuccessful result is logged with its result type and converted into the
			// exception sent to the CLI, so no partial rows are returned.
			if (!result.isSuccessful())
			{

				CSMCLILog.log.trace(this, COMMAND, "set smtp server call failed with result type = ",
									new String [] {String.valueOf(result.getResultType ())});

				throw getRmMetaProcessException(mm, result);
			}

			// The blocks are independent ifs, not else-ifs, so with no filter an address
			// registered for three categories yields three rows.
			if(type==null||type.equalsIgnoreCase("all"))
			{
				for(String address:result.getAddresses())
				{
					MetaInstance mi = createMetaInstance(metaClass, new String[]
					                         {EMAIL, address, "type", translateAlertType(EmailManagerInterface.ALERT_CATEGORY.ALL_EVENTS)});
					returnValues.add(mi);
				}
			}
			
			if(type==null||type.equalsIgnoreCase("session"))
			{
				// Maps an address to the sessions it watches for state changes. An address with no
				// entry is shown as watching all sessions.
				HashMap<String,ArrayList<String>>sessionsMap = result.getSess_state_change_map();
				for(String address:result.getSess_state_change_addresses())
				{
					String SessionsMapString;
					if(sessionsMap.get(address) != null){
						 SessionsMapString = sessionsMap.get(address).toString();
						 // ArrayList.toString gives "[s1, s2]", and dropping the first and last
						 // characters leaves "s1, s2" for the sessions column.
						 SessionsMapString = SessionsMapString.substring(1, SessionsMapString.length()-1);
					}else{
						SessionsMapString = "all sessions";
					}
					// Only session state-change rows carry the extra sessions attribute; rows for
					// the other categories leave it unset.
					MetaInstance mi = createMetaInstance(metaClass, new String [] 
									{EMAIL, address, "type" , translateAlertType(EmailManagerInterface.ALERT_CATEGORY.SESSION_STATE_CHANGE),
									"sessions", SessionsMapString });
					returnValues.add(mi);
				}
			}
			
			if(type==null||type.equalsIgnoreCase("session_rpo"))
			{
				for(String address:result.getSess_rpo_trigger_addresses())
				{
					MetaInstance mi = createMetaInstance(metaClass, new String[]
					                         {EMAIL, address, "type", translateAlertType(EmailManagerInterface.ALERT_CATEGORY.SESSION_RPO_THRESHOLD_ALERTS)});
					returnValues.add(mi);
				}
			}
			
			if(type==null||type.equalsIgnoreCase("severestatus"))
			{
				for(String address:result.getSevere_status_addresses())
				{
					MetaInstance mi = createMetaInstance(metaClass, new String[]
					                         {EMAIL, address, "type", translateAlertType(EmailManagerInterface.ALERT_CATEGORY.UNEXPECTED_SEVERE_STATUS)});
					returnValues.add(mi);
				}
			}
			
			if(type==null||type.equalsIgnoreCase("config"))
			{
				for(String address:result.getConfig_change_addresses())
				{
					MetaInstance mi = createMetaInstance(metaClass, new String[]
					                         {EMAIL, address, "type", translateAlertType(EmailManagerInterface.ALERT_CATEGORY.CONFIGURATION_CHANGES)});
					returnValues.add(mi);
				}
			}

			if(type==null||type.equalsIgnoreCase("comm"))
			{
				for(String address:result.getComm_failure_addresses())
				{
					MetaInstance mi = createMetaInstance(metaClass, new String[]
					                         {EMAIL, address, "type", translateAlertType(EmailManagerInterface.ALERT_CATEGORY.COMMUNICATION_FAILURES)});
					returnValues.add(mi);
				}
			}
			
			if(type==null||type.equalsIgnoreCase("active_standby_connected"))
			{
				for(String address:result.getActive_standby_connected_addresses())
				{
					MetaInstance mi = createMetaInstance(metaClass, new String[]
					                         {EMAIL, address, "type", translateAlertType(EmailManagerInterface.ALERT_CATEGORY.ACTIVE_STANDBY_CONNECTED)});
					returnValues.add(mi);
				}
			}
			
			if(type==null||type.equalsIgnoreCase("active_standby_disconnected"))
			{
				for(String address:result.getActive_standby_disconnected_addresses())
				{
					MetaInstance mi = createMetaInstance(metaClass, new String[]
					                         {EMAIL, address, "type", translateAlertType(EmailManagerInterface.ALERT_CATEGORY.ACTIVE_STANDBY_DISCONNECTED)});
					returnValues.add(mi);
				}
			}
			
			if(type==null||type.equalsIgnoreCase("task_success"))
			{
				for(String address:result.getScheduled_task_completed_addresses())
				{
					MetaInstance mi = createMetaInstance(metaClass, new String[]
					                         {EMAIL, address, "type", translateAlertType(EmailManagerInterface.ALERT_CATEGORY.SCHEDULED_TASK_COMPLETED)});
					returnValues.add(mi);
				}
			}
			
			if(type==null||type.equalsIgnoreCase("task_failed"))
			{
				for(String address:result.getScheduled_task_failed_addresses())
				{
					MetaInstance mi = createMetaInstance(metaClass, new String[]
					                         {EMAIL, address, "type", translateAlertType(EmailManagerInterface.ALERT_CATEGORY.SCHEDULED_TASK_FAILED)});
					returnValues.add(mi);
				}
			}
			
			if(type==null||type.equalsIgnoreCase("pathing"))
			{
				for(String address:result.getPathing_addresses())
				{
					MetaInstance mi = createMetaInstance(metaClass, new String[]
					                         {EMAIL, address, "type", translateAlertType(EmailManagerInterface.ALERT_CATEGORY.PATHING_ALERTS)});
					returnValues.add(mi);
				}
			}
			
			if(type==null||type.equalsIgnoreCase("dual_control"))
			{
				for(String address:result.getDualControl_addresses())
				{
					MetaInstance mi = createMetaInstance(metaClass, new String[]
					                         {EMAIL, address, "type", translateAlertType(EmailManagerInterface.ALERT_CATEGORY.DUAL_CONTROL_ALERT)});
					returnValues.add(mi);
				}
			}
			

		} catch (CSMException exception)
		{

				CSMCLILog.log.exception (this, COMMAND, exception);
				// A CSMException from the proxy is logged and rethrown as a MetaProcessException.
				// Its common.csmexception message is filled with a timestamp and the exception
				// text.
				throw getRmCliMetaProcessExceptionLocal(mm,
						         "common.csmexception", new String [] {RmGlobal.getTimestamp(), exception.getMessage()});

		}
		
		// Converts the collected rows to an array. With no matching addresses the array is empty,
		// not null.
		MetaInstance[] rval = returnValues.toArray(new MetaInstance[returnValues.size()]);
		CSMCLILog.log.exit(this, COMMAND, Arrays.toString(rval));
		return rval;
	}
	
	   /**
	    * Delegates to the static RmGlobal.translateAlertType for the category label. Because it is
	    * a protected instance method, a subclass can override it.
	    */
	   protected String translateAlertType(EmailManagerInterface.ALERT_CATEGORY type)
	    {
	        return RmGlobal.translateAlertType(type);
	    }

}
