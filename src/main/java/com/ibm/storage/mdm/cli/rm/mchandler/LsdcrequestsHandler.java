/*
 * Backs the lsdcrequests command. It fetches pending dual control requests from the user
 * management proxy, keeps those whose type matches the optional type parameter (ignoring case) and
 * returns one MetaInstance per request with its id, type, requesting user, reformatted request
 * time and summary. Finding no matching request raises a CLI error, and any CSMException is
 * rethrown as the common CLI error.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.events.DualControlEvent;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.results.query.DualControlEventInfo;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.ArrayList;
import java.util.Hashtable;

public class LsdcrequestsHandler extends RmMetaClassHandler {

	
	public LsdcrequestsHandler() {
		super("RM_Lsdcrequests");
	}

	
	/**
	 * Displays a view of the pending dual control requests in the dual control event queue.
	 */
	public MetaInstance[] lsdcrequests(MetaMethod mm, MetaClass mc, Hashtable<String, MetaParameter> paramHash, String[] sessionNames) throws MetaProcessException {
		String METHOD = "lsdcrequests";
		
		CSMCLILog.log.entry(this, "lsdcrequests");

		// Reads the type parameter's value directly, and an empty value is turned into null, which
		// means no type filter.
		String type_filter = mm.getParamByName("type").getValue();
		type_filter = (type_filter.length() == 0) ? null : type_filter;

		ArrayList<MetaInstance> rvalList = new ArrayList<MetaInstance>();
		DualControlEventInfo events = null;
		
		try {
			UserMgrInterface rmClient = getRmGlobal().getUserManagementProxy();
			CSMCLILog.log.trace(this, "lsdcrequests", "calling get all dual control events");
			events = rmClient.getDCRequests();
		
			boolean eventsFound = false;
			// A null result skips the loop, leaves eventsFound false and leads to the no-requests
			// error.
			if (events != null) {
				for(DualControlEvent event : events.getEvents()) {
					// An event passes when there is no filter, when its type string is null, or
					// when its type equals the filter ignoring case.
					if (type_filter == null || event.getType().toString() == null ||
							event.getType().toString().equalsIgnoreCase(type_filter)) {
						
						eventsFound = true;
						String type = event.getType().toString();
						String req_user = event.getRequestingUser();
						// The request time is first formatted by RMUtil, then reformatted through
						// RmGlobal using this method's parameters.
						String time = RmGlobal.reformatDate(mm, RMUtil.getFormattedDate(event.getTimeRequested()));
						String summary = event.getSummary().toString();
		
						rvalList.add(createMetaInstance(
		                    mc,
		                    new String[] {
		                        "id",
		                        String.valueOf(event.getId()),
		                        "type",
		                        type,
		                        "req_user",
		                        req_user,
		                        "time",
		                        time,
		                        "summary",
		                        summary}));
					}
				}
			}
			
			// Also raised when requests exist but none passes the type filter, so the message is
			// the same in both cases.
			if (!eventsFound) {
				CSMCLILog.log.trace(this, "lsdcrequests", "no events were returned");
				throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lsdcrequests.lsdcrequests.1", new String[] {RmGlobal.getTimestamp()});
			}
			
		} catch(CSMException exception) {
			CSMCLILog.log.exception(this, "lsdcrequests", exception);
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] {RmGlobal.getTimestamp(), exception.getMessage()});
		}
		
		CSMCLILog.log.exit(this, "lsdcrequests");
		return rvalList.toArray(new MetaInstance[rvalList.size()]);
	}
}
