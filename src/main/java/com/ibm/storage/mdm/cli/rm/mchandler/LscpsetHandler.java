package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.svc.SVCUtils;
import com.ibm.csm.common.hw.base.xiv.XIVUtils;
import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.CopysetInfo;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.Hashtable;
import java.util.List;

/**
 * CLI Get Meta Class Handler for RM_Lscpset
 *
 */
public class LscpsetHandler extends RmMetaClassHandler {
 
	/**
	 * Constructor
	 */
	public LscpsetHandler() {
		super("RM_Lscpset");	
	}
	
	/**
	 * This method provides a list of RM_Lscpset objects representing copy sets
	 * within the specified session that match the additional filter criteria (if any)
	 * specified via the "h1" parameter.
	 * 
	 * Please note that validation of the "session_name" parameter is done via the 
	 * validateSessionName() function and validation of the "h1" parameter via the
	 * validateVolume() function.  Both of these functions have protected access levels
	 * and sub-classes can override them to implement different validation logic.
	 * 
	 */
	public MetaInstance[] lscpset(MetaMethod mm, MetaClass mc, Hashtable<String, MetaParameter> paramHash,
			                       	   String[] sessionNames) throws MetaProcessException{
		CSMCLILog.log.entry(this, "lscpset");
		
				
		// Step 1: validate the session parameter and the h1 (if present)
		
		String sessionName = mm.getParamByName("session_name").getValue();
		validateSessionName(mm, sessionName);
		String h1vol = mm.getParamByName("h1").getValue();
		// An empty h1 means no filter. Only a non-empty value is converted from the old SVC ID
		// form and then validated, so the filter below compares against the converted ID.
		if (!h1vol.equals(""))
		{
			h1vol = RmGlobal.convertOldSVCVolID(h1vol);
			validateVolume(mm,h1vol);
		}
		
		
		MetaInstance rval[] = null;
		CmdResult cmdResult = null;
	
		try {
		
			//Step 2.  Make the lscpset call
			
			SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
			
			// get all copysets available in this session
			CSMCLILog.log.trace(this, "lscpset", "calling get all copysets with serssion name = " + sessionName);
			// The minimal copy set query is used because only IDs and element counts are needed
			// for the listing.
			cmdResult = rmClient.getAllCopysetsMinimal(sessionName);
			if(cmdResult.getResultType() != CmdResult.INFO_RESULT) {
				CSMCLILog.log.trace(this, "lscpset", "get all copysets call failed with " +
						                            "result type = ", new String[]{String.valueOf(cmdResult.getResultType())});
				throw getRmMetaProcessExceptionLocal(mm, cmdResult);
			}
			
			//Step 3.  Check results
			CopysetInfo copysetInfo = (CopysetInfo)cmdResult ;
			CopySet [] copysets = copysetInfo.getCopysets();
			// A session with no copy sets is an error that names the session, not an empty result.
			if (copysets == null || copysets.length == 0) {
				CSMCLILog.log.trace(this, "lscpset", "no copy sets were returned");
				throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lscpset.lscpset.1",
														new String[] { RmGlobal.getTimestamp(),sessionName});	
			}
			
			//Step 4.  Filter on the h1 volume param
			CopySet [] allCopysets = null;
			// When h1 is given, at most one copy set is kept: the first one whose ID matches
			// ignoring case, or whose first element matches by SVC/XIV nickname.
			if(h1vol.length() > 0) {
				for (int i = 0; i < copysets.length; i ++) {
					String copyset = copysets[i].getCopySetID();
					if (copyset != null && (copyset.equalsIgnoreCase(h1vol) || isSvcOrXivAndNicknameMatches(h1vol, copysets[i]))) {	
										
						allCopysets = new CopySet[] { copysets[i] };
						break;
					}
				}
			}
			else {
				allCopysets = copysets;
			}
			// Still null here only when a filter matched nothing.
			if(allCopysets == null || allCopysets.length == 0){ //requested copy set does not exist
				throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lscpset.lscpset.2",
														new String[] { RmGlobal.getTimestamp()});												
			}
			
			//Step 5.  Build the MetaInstances.
				
			rval = new MetaInstance[allCopysets.length];
			for(int i=0; i<allCopysets.length; i++) {
				List<Element> elementVector = allCopysets[i].getElements();
				String copysetName = allCopysets[i].getCopySetID();
				// A copy set with a null element list is reported as having 0 volumes.
				int elementsSize = 0;
				if(elementVector != null) {
					elementsSize = elementVector.size();
				}
				rval[i] = createMetaInstance(mc, new String[]
				    {"h1",copysetName,
				     "session_name", sessionName,
				     "num_vols", ( Integer.valueOf(elementsSize) ).toString()});
	
			}
		} catch (CSMException exception) {
			CSMCLILog.log.exception(this, "lscpset", exception);
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", 
			        		     		      new String[] { RmGlobal.getTimestamp(), exception.getMessage()});
		}
		CSMCLILog.log.exit(this, "lscpset");
		return rval;
    }
	
	/**
	 * Validates the user-specified session name.  The default method delegates validation
	 * to RmGlobal.  Command handler sub-classes can override it and implement different
	 * validation logic.
	 * 
	 * @param mm - the META method that encapsulates the input parameters for validation
	 * @param sessionName - the name to validate
	 * @throws MetaProcessException
	 */
	protected void validateSessionName(MetaMethod mm, String sessionName) throws MetaProcessException
	{
		RmGlobal.validateSessionName(mm, sessionName);
	}
	
	/**
	 * Validates the user-specified volume/copy set name for the h1 volume.  The default method 
	 * delegates validation to RmGlobal.  Command handler sub-classes can override it and
	 * implement different validation logic.
	 * 
	 * @param mm - the META method that encapsulates the input parameters for validation
	 * @param h1Vol - the h1 volume/copy set name to validate
	 * @throws MetaProcessException
	 */
	protected void validateVolume(MetaMethod mm, String h1Vol) throws MetaProcessException
	{
		RmGlobal.validateVolume(mm, h1Vol);
	}
	
	/**
	 * Compares the volname value used by the user to limit the scope of a filtered lscpset
	 * command with the first element of a copyset returned from the RM engine.  For XIV and
	 * SVC volumes, the last fragment of the volname must match the element's nickname and
	 * the derived super parent ID must match the element's super parent ID.
	 * 
	 * @param h1volname - the h1 volume value specified by the user
	 * @param copyset - the copyset from the server whose volname value will be compared
	 * @return true if the volname is an XIV or SVC volume matching the copyset's first element
	 */
	private boolean isSvcOrXivAndNicknameMatches(final String h1volname, final CopySet copyset)
	{
	
		// Only SVC or XIV style names are checked, and only against copy sets that have elements,
		// because element 0 is read below.
		if ((XIVUtils.isXIVEntity(h1volname) || SVCUtils.isSVCEntity(h1volname)) && !copyset.getElements().isEmpty())
		{
			// The last piece after the separator is compared with the nickname. A name without a
			// separator cannot match.
			String elements [] = h1volname.split(ECConstants.stringSeparator());
		
			if (elements.length < 2)
				return false;
			else {
				Element elem = copyset.getElements().get(0);
				
				// Both the nickname and the super parent ID built from the name must match
				// ignoring case, so the same nickname on a different system is not accepted.
				if (elem.getNickname().equalsIgnoreCase(elements[elements.length - 1]) &&
					ShowcpsetHandler.buildSuperParentID(h1volname).equalsIgnoreCase(elem.getSuperParentID()))
				{
					return true;
				}
			}
		}
		
		return false;
	}
   	
}
