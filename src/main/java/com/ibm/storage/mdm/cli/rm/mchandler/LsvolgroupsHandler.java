package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.SessionAttributes;
import com.ibm.csm.common.results.query.SessionOverview;
import com.ibm.csm.common.results.query.VolumeGroupsAndSessions;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Class implements semantics on Meta Class
 */
public class LsvolgroupsHandler extends RmMetaClassHandler
{

    public LsvolgroupsHandler()
    {
        super("RM_Lsvolgroups");
    }
    
    /**
     * lsvolgroups(MetaMethod mm, MetaClass mc, Hashtable<String,MetaParameter> paramHash, String[] sessionNames)
     * 
     * This method lists the volume groups, optionally filtered by name or id,
     * together with the sessions that use them.
     *           
     *@param mm - MetaMethod is a class defined in the meta client.  This MetaMethod object represents a method in meta class RM_Lsvolgroups
     *            that is defined in the Meta data file.
     * 
     * @param mc - MetaClass is a class defined in the meta client.  This MetaClass object represents the meta class RM_Lsvolgroups
     * 
     * @param paramHash - Map of the input parameters and their values
     * 
     * @param sessionNames - An array of all the session names
     *
     *@return MetaInstance[] - Array of MetaInstance.<br>
     *
     *@exception MetaProcessException: CSM exception.
     */
    public MetaInstance[] lsvolgroups(MetaMethod mm, MetaClass mc, Hashtable<String, MetaParameter> paramHash,
            String[] sessionNames) throws MetaProcessException
    {
        CSMCLILog.log.entry(this, "lsvolgroups");
        // extract the parameter values
        String volGroupName = mm.getParamByName("volumegroup_name").getValue();
        // An empty parameter value is normalised to null so the filter below treats it as not
        // given.
        volGroupName = (volGroupName.length() == 0 ? null : volGroupName);
        String volGroupId = mm.getParamByName("volumegroup_id").getValue();
        volGroupId = (volGroupId.length() == 0 ? null : volGroupId);
        
        // container for the command results
        CmdResult cmdResult = null;
        
        // Used to collect the return values from the command execution
        ArrayList<MetaInstance> rval = new ArrayList<MetaInstance>();
        try
        {
            SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
            //first obtain the list of volume groups based on the query input
            //we can do this by first calling for the list of all volgroups and sessions
            //and then matching the volgroup name or id against the input params
            //and then creating an instance for each such volgroup
            cmdResult = rmClient.getAllVolumeGroupsAndSessions();
            if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
            {
                CSMCLILog.log.trace(this, "lsvolgroups", "get all volume groups and sessions failed with result type = ",
                        new String[] { String.valueOf(cmdResult.getResultType()) });
                throw getRmMetaProcessExceptionLocal(mm, cmdResult);
            }
            // Assumes a successful result is always a VolumeGroupsAndSessions; any other type
            // throws ClassCastException.
            VolumeGroupsAndSessions volgroupAndSess = (VolumeGroupsAndSessions) cmdResult;
            HashMap<Element, ArrayList<SessionOverview>> volgroupAndSessHash = volgroupAndSess.getHashMap();
            Element[] allVolgroups = volgroupAndSessHash.keySet().toArray(
                    new Element[volgroupAndSessHash.keySet().size()]);
            for (int i = 0; i < allVolgroups.length; i++)
            {
                String volgroupNameInHash = allVolgroups[i].getNickname();
                String volgroupIdInHash = allVolgroups[i].getElementID();
                //check if this is a match
                //a match occurs if the volume group name or id matches against the query input
                //if neither are specified, get all volgroups
                if ((volGroupName == null && volGroupId == null)
                        || (volGroupName != null && volGroupName.equals(volgroupNameInHash))
                        || (volGroupId != null && volGroupId.equals(volgroupIdInHash)))
                {
                    //if this is a match put in formatted response
                    //in case no sessions are returned for the volgroup id, we still
                    //need to create a response with empty values for the session specific fields
                    ArrayList<SessionOverview> soArray = volgroupAndSessHash.get(allVolgroups[i]);
                    // A group with no sessions still gets one row, with only name, id and primary
                    // system filled in.
                    if (soArray.isEmpty())
                    {
                        //volumeGroupSystem is not part of the element hash map
                        //hence we need to extract this from the id:
                        //the system value is between the last two : delimiters
                        int tempElementIndex = volgroupIdInHash.lastIndexOf(":");
                        int locationIndex = volgroupIdInHash.substring(0, tempElementIndex).lastIndexOf(":");
                        String volumeGroupSystem = volgroupIdInHash.substring(locationIndex + 1, tempElementIndex);
                        rval.add(createMetaInstance(
                                mc,
                                new String[] { "volumegroup_name",
                                        volgroupNameInHash,
                                        "volumegroup_id",
                                        volgroupIdInHash,
                                        "h1_system",
                                        volumeGroupSystem, //Primary System name
                                        "h2_system",
                                        "", //Secondary System name
                                        "session_name",
                                        "", //Session Name
                                        "status",
                                        "", //Status
                                        "state",
                                        "", //State
                                        "cptype",
                                        "", //Copy type
                                        "recov",
                                        "", //Recoverable
                                        "shadow",
                                        "", //Shadowing
                                        "copysets",
                                        "", //Number of CopySets
                                        "err",
                                        "", //Exception
                                        "groupname",
                                        "" })); //Group Name
                    }
                    else
                    {
                        for (int j = 0; j < soArray.size(); j++)
                        {
                            SessionOverview so = soArray.get(j);
                            CopyRules cr = so.getCopyRules();
                            String cpType = cr.getName(); //Copy type
                            String sessStatus = null;
                            // status codes: 0 normal, 1 warning, 2 severe
                            switch (so.getStatus())
                            {
                            case 0:
                                sessStatus = "Normal";
                                break;
                            case 1:
                                sessStatus = "warning";
                                break;
                            case 2:
                                sessStatus = "severe";
                                break;
                            default:
                                sessStatus = "Inactive";
                                break;
                            }
                            String h2SystemStr = "";
                            // A session without a secondary system shows an empty string rather
                            // than null.
                            SessionAttributes.Value h2System = so.getAttribute(SessionAttributes.Attribute.h2System);
                            if (h2System != null)
                            {
                                h2SystemStr = h2System.toString();
                            }
                            //volumeGroupSystem is not part of SessonOverview
                            //hence we need to extract this from the id:
                            //the system value is between the last two : delimiters
                            int tempElementIndex = so.getVolGroupId().lastIndexOf(":");
                            int locationIndex = so.getVolGroupId().substring(0, tempElementIndex).lastIndexOf(":");
                            String volumeGroupSystem = so.getVolGroupId().substring(locationIndex + 1, tempElementIndex);
                            rval.add(createMetaInstance(
                                    mc,
                                    new String[] { "volumegroup_name",
                                            so.getVolGroupName(),
                                            "volumegroup_id",
                                            so.getVolGroupId(),
                                            "h1_system",
                                            volumeGroupSystem, //Primary System name
                                            "h2_system",
                                            h2SystemStr, //Secondary System name
                                            "session_name",
                                            so.getSessionName(), //Session Name
                                            "status",
                                            translateSessionStatus(sessStatus), //Status
                                            "state",
                                            translateSessionState(so.getState()), //State
                                            "cptype",
                                            cpType, //Copy type
                                            "recov",
                                            so.isRecoverable() ? getProperty("YES") : getProperty("NO"), //Recoverable
                                            "shadow",
                                            so.isShadowing() ? getProperty("YES") : getProperty("NO"), //Shadowing 
                                            "copysets",
                                            Integer.valueOf(so.getNumCopysets()).toString(), //Number of CopySets
                                            "err",
                                            so.isExceptionFound() ? getProperty("YES") : getProperty("NO"), //Exception
                                            "groupname", so.getGroup() })); //Group Name
                        }
                    }
                }
            }
        }
        catch (CSMException exception)
        {
            CSMCLILog.log.exception(this, "lsvolgroups", exception);
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] {
                    RmGlobal.getTimestamp(), exception.getMessage() });
        }
        CSMCLILog.log.exit(this, "lsvolgroups");
        // The exit trace is written before sorting, so a failure in the comparator happens after
        // it.
        MetaInstance[] metaInstances = rval.toArray(new MetaInstance[rval.size()]);
        //sort the resulting instances by volume group name
        Arrays.sort(metaInstances, new VolGrpComparator());
        return metaInstances;
    }
 
    
    /**
     * Compares two meta instances on the 
     * basis of the volume group names, ignoring case.
     */
    private static class VolGrpComparator implements Comparator<MetaInstance>
    {
        public int compare(MetaInstance mi1, MetaInstance mi2)
        {            
            // Every row must carry a non-null volumegroup_name, or compareToIgnoreCase throws
            // NullPointerException.
            String name1 = mi1.getProperties().get("volumegroup_name").getValue();
            String name2 = mi2.getProperties().get("volumegroup_name").getValue();
            return (name1.compareToIgnoreCase(name2));
        }
    }
    
    protected String translateSessionStatus(String sessStatus)
    {
        return RmGlobal.translateSessionStatus(sessStatus);
    }
    protected String translateSessionState(String sessState)
    {
        return RmGlobal.translateSessionState(sessState);
    }
    
    protected String getProperty(String property)
    {
        return RmGlobal.getProperty(property);
    }
    
}
