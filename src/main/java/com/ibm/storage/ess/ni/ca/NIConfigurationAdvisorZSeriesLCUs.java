package com.ibm.storage.ess.ni.ca;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIAddressGroup;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NIResourceFactory;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidCAException;
import com.ibm.storage.ess.ni.exception.NIQueryFailureCAException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnknownCAException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIAddressGroupID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NICKDBaseCUType;
import com.ibm.storage.ess.ni.option.config.NICKDBaseCUType3990Model3;
import com.ibm.storage.ess.ni.option.config.NICKDBaseCUType3990Model3TPF;
import com.ibm.storage.ess.ni.option.config.NICKDBaseCUType3990Model6;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeCKD;
import com.ibm.storage.ess.ni.services.NIDomainService;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * This class is used by NIConfigurationAdvisor to delegate certain actions
 * depending on the type of StorageFacility (Device).  It is called z series
 * because the LCU concept is applicable to z series models.
 */
public class NIConfigurationAdvisorZSeriesLCUs
{

    private static final String CLASS_NAME = "NIConfigurationAdvisorZSeriesLCUs";
    private static final Logger logger = NILoggerFactory.getLogger(NIConfigurationAdvisor.class);

    private final static NICKDBaseCUType[] ckdBaseTypes =
    {
            NICKDBaseCUType3990Model3.Option,
            NICKDBaseCUType3990Model3TPF.Option,
            NICKDBaseCUType3990Model6.Option
    };

    private NIConfigurationAdvisor ca = null;
    private NIDomainService domainService = null;
    private NILogicalConfigurationService logicalService = null;

    /**
     * @param ca NIConfigurationAdvisor to use
     */
    protected NIConfigurationAdvisorZSeriesLCUs(NIConfigurationAdvisor ca)
    {
        this.ca = ca;
        domainService = this.ca.getDomainService();
        logicalService = this.ca.getLogicalService();
    }

    /**
     * getAvailableLCUIDs returns an array containing LCUIDs that can be used
     * for configuration of the Logical Subsystem (LCU). The LCUIDs are
     * sorted.
     *
     * @param storageFacilityImageID absolute address of an existing storage facility
     * image.
     *
     * @return an array containing LCUIDs that are not being used.
     *
     * @throws NIUnavailableServerException if a storage facility image with
     * the specified absolute address does not exist.
     * @throws NIServerException if the server throws an NIServerException
     * as a result of this action.
     * @throws NIUnsupportedException if the server is unable to fulfill the
     * requested effect of this action.
     * @throws NIUnauthorizedServerException if the server throws an
     * NIUnauthorizedException.
     * @throws NIParameterInvalidCAException if this method cannot be supported.
     * @throws NIQueryFailureCAException if the server throws an
     * NIServerException as a result of querying an entity.
     * @throws NIUnknownCAException if an unanticipated exception is
     * thrown from the server that an NIException cannot be created for.
     */
    protected int[] getAvailableLCUIDs(NIESSID storageFacilityImageID)
        throws  NIUnavailableServerException, NIServerException,
                NIUnsupportedException, NIUnauthorizedServerException,
                NIParameterInvalidCAException, NIQueryFailureCAException,
                NIUnknownCAException
    {

        // Both counts stay zero for any type other than 2107 or 1750, so every array below is
        // empty and an empty result is returned.
        int numLCUS = 0, numAddGroups=0;

        //Check if image id is 2107 or 1750
        String type = storageFacilityImageID.getType();
        if(type.equals("2107"))
        {
            // 2107 has 255 LCUs (0 to 254) in 16 address groups of 16; group 15 holds only 15 of
            // them.
            numLCUS = 255;
            numAddGroups = 16;
        }
        else if (type.equals("1750"))
        {
            numLCUS = 32;
            numAddGroups = 2;
        }

        // Create arrays to hold placeholders for all LCUs.
        int[] temp = new int[numLCUS];
        // temp collects free LCU IDs and temp2 marks IDs already taken by an existing LSS; -1
        // means unset in both.
        int[] temp2 = new int[numLCUS];
        Arrays.fill(temp, -1);
        Arrays.fill(temp2, -1);

        // Prepare for the query return and exception handling.
        int numResponses = 0, numIDs;
        List lList = null, ssidList = null;
        NILSS lss;
        NIAddressGroup ag;

        NIConfigQueryResult addGrpResult = null;

        try
        {
            // A NullPointerException from the query is reported as NIUnknownCAException, not
            // passed on.
            addGrpResult = logicalService.getAddressGroups(storageFacilityImageID);

        }
        catch (NullPointerException ne)
        {
            StringBuffer traceString = new StringBuffer();
            traceString.append(ne.toString());
            logger.debug_general(traceString.toString());
            throw new NIUnknownCAException(traceString.toString());
        }

        // Catch all prime failures, process result with resource list and
        // not processed.
        if (addGrpResult.getCode() == 0 &&
            addGrpResult.getResourceList() != null)
        {
            // A zero code with a null resource list is not an error; lList stays null and no
            // groups count as existing.
            lList = addGrpResult.getResourceList();
        }
        else if (addGrpResult.getCode() != 0)
        {
            StringBuffer traceString = new StringBuffer();
            traceString.append("Query Failure getAddressGroups " + addGrpResult.getCode());
            logger.debug_general(traceString.toString());
            throw new NIQueryFailureCAException(traceString.toString());
        }

        NIConfigQueryResult ssidResult = null;

        try
        {
            ssidResult = logicalService.getLogicalSubsystems(storageFacilityImageID);

        }
        catch(NullPointerException ne)
        {
            StringBuffer traceString = new StringBuffer();
            traceString.append(ne.toString());
            logger.debug_general(traceString.toString());
            throw new NIUnknownCAException(traceString.toString());
        }

        // Catch all prime failures, process result with resource list and
        // not processed.
        if (ssidResult.getCode() == 0 &&
            ssidResult.getResourceList() != null)
        {
            ssidList = ssidResult.getResourceList();
        }
        else if (ssidResult.getCode() != 0)
        {
            StringBuffer traceString = new StringBuffer();
            traceString.append("Query Failure getLogicalSubsystems "
                               + ssidResult.getCode());
            logger.debug_general(traceString.toString());
            throw new NIQueryFailureCAException(traceString.toString());
        }

        // Mark the subsystem IDs that are already allocated so that they
        // cannot be used.
        if (ssidList != null)
        {
            int numSSIDS = ssidList.size();

            for (int k=0; k<numSSIDS; k++)
            {

                lss = (NILSS) ssidList.get(k);
                NILSSID sub = (NILSSID) lss.getID();
                int r = sub.getLSSNumber();

                // LSS numbers index temp2 directly, so an LSS number of numLCUS or more throws
                // ArrayIndexOutOfBoundsException.
                temp2[r] = r;
            }
        }

        numIDs = 0;
        if (lList != null)
        {
            numIDs = lList.size();
        }

        // Look at the groups that are already allocated and mark them as used.
        // Fill in the array with the LCUIDs in that array element.
        int[] map = new int[numAddGroups];
        Arrays.fill(map,-1);

        for (int k=0; k<numIDs; k++)
        {
            int diff = 0;

            ag=(NIAddressGroup) lList.get(k);
            NIAddressGroupID addGrp = (NIAddressGroupID) ag.getID();

            int v = addGrp.getAddressGroupNumber();

            // 15 * 16 is not 256 for 2107, it is 255.  So adjust 1 for value 15.
            int endLabel = 16;

            if(v == 15 )
            {
                endLabel--;
            }

            // Recording the group here keeps the later pass from treating it as unused.
            map[v] = v;

            // Group v spans LCU IDs v*16 to v*16+15, e.g. group 3 is 48 to 63.
            int x = addGrp.getAddressGroupNumber()*16;

            // A group with no LSSs yet has every one of its LCU IDs free.
            if(((NIAddressGroup) lList.get(k)).getNumLogicalSubsystem() == 0)
            {
                for (int m=0;m<endLabel;m++)
                {
                    temp[m+x] = m + x;
                }
            }

            else if(((NIAddressGroup) lList.get(k)).getDeviceType() instanceof NIDeviceTypeCKD &&
                    ((NIAddressGroup) lList.get(k)).getNumLogicalSubsystem() < endLabel)
	       {
                for (int m=0;m<endLabel;m++)
                {
                    if(temp2[m+x] == -1)
                    {
                        temp[m+x] = m + x;
                    }
                }


            }
        }

        // Look for the unused address groups; all of their LCUIDs are free.
        // Fill in the array with the LCUIDs in that array element.
        for(int k=0;k<map.length;k++)
        {
            // Groups absent from the query are unallocated, so all of their IDs are free.
            int endLabel = 16;

            if((map[k])==-1)
            {


                // 15 * 16 is not 256 for 2107, it is 255.  So adjust 1 for value 15.
                if(k == 15 )
                {
                    endLabel--;

                }

                for(int m=0;m<endLabel;m++)
                {
                    int n = (k*16) + m;

                    temp[n]=n;

                }

            }

        }

        // Sorting moves the -1 placeholders to the front, ahead of the ascending free IDs.
        Arrays.sort(temp);

        // startLabel stays -1 when no ID is free, and an empty array is returned.
        int startLabel=-1;
        for(int k=0;k<temp.length;k++)
        {
            if(temp[k]!=-1)
            {
                startLabel = k;
                break;
            }

        }

        // Copy the free LCUIDs, skipping the leading -1 placeholders.
        int[] LCUIDS = new int[0];
        if(startLabel != -1)
        {
            LCUIDS = new int[temp.length-startLabel];
            for(int d=0;d<LCUIDS.length;d++)
            {
                LCUIDS[d] = temp[d+startLabel];
            }
        }

        // Return the array that has the unused LCUIDs.
        return(LCUIDS);
    }

    /**
     * validateSsid determines if a given SSID is valid for use.
     *
     * @param storageFacilityImageID of the logical subsystem.
     * @param ssid to be validated.
     *
     * @return true if the subsystem is valid, false otherwise.
     *
     * @throws NIUnavailableServerException if a storage facility image with
     * the specified absolute address does not exist.
     * @throws NIServerException if the server throws an NIServerException
     * as a result of this action.
     * @throws NIUnsupportedException if the server is unable to fulfill the
     * requested effect of this action.
     * @throws NIUnauthorizedServerException if the server throws an
     * NIUnauthorizedException.
     * @throws NIParameterInvalidCAException if the ssid less than one or
     * greater than 65535, if this method does not support the requested
     * storageFacilityImageID.
     * @throws NIQueryFailureCAException if the server throws an
     * NIServerException as a result of querying an entity.
     * @throws NIUnknownCAException if an unanticipated exception is
     * thrown from the server that an NIException cannot be created for.
     */
    protected boolean validateSsid(NIESSID storageFacilityImageID, int ssid)
        throws  NIUnavailableServerException, NIServerException,
                NIUnsupportedException, NIUnauthorizedServerException,
                NIParameterInvalidCAException, NIQueryFailureCAException,
                NIUnknownCAException
    {

        // The range is checked before any query so an out-of-range SSID never reaches the server.
        if (ssid < 1 || ssid > 65535)
        {
            StringBuffer traceString = new StringBuffer();
            traceString.append("Invalid SSID ssid: " + ssid);
            logger.debug_general(traceString.toString());

            throw new NIParameterInvalidCAException(traceString.toString());
        }

        boolean ssidEmpty = true;
        NILSS singleLSS;

        // The SSID is free only if no existing LSS on this image already uses it.
        List tsid = ca.getExistingLSSs(storageFacilityImageID);

        Vector sid = new Vector(tsid);
        int tLength = 0;
        if (sid != null)
        {
            tLength = sid.size();
            // Sorting by SSID lets the search stop at the first SSID above the one asked for.
            Collections.sort(sid, new Comparator()
            {
                public int compare(Object compareA, Object compareB)
                {

                    int id = 0;
                    int id2 = 0;

                    NILSS ssidA = (NILSS) compareA;
                    NILSS ssidB = (NILSS) compareB;

                    id = ((NILSSID)ssidA.getID()).getSSID();
                    id2 = ((NILSSID)ssidB.getID()).getSSID();

                    // Subtraction cannot overflow here because SSIDs lie within 1 to 65535.
                    return (id -id2);
                }
            });
        }

        // Once a match is found the range test fails, so the remaining entries are skipped without
        // effect.
        for(int k=0; k<tLength; k++)
        {
            if(ssid >= 1 && ssid <= 65535 && ssidEmpty == true)
            {
                singleLSS = (NILSS) sid.get(k);
                if (ssid < ((NILSSID) singleLSS.getID()).getSSID())
                {
                    break;
                }
                else if (((NILSSID) singleLSS.getID()).getSSID() == ssid)
                {
                    ssidEmpty = false;
                }
            }
        }

        return (ssidEmpty);
    }

    /**
     * validateSsid determines if a given SSID is valid for use.
     *
     * @param storageFacility of the logical subsystem.
     * @param ssid to be validated.
     *
     * @return a boolean value of true if the subsystem is valid, false otherwise.
     *
     * @throws NIUnavailableServerException if a storage facility with
     * the specified id does not exist.
     * @throws NIServerException if the server throws an NIServerException
     * as a result of this action.
     * @throws NIUnsupportedException if the server is unable to fulfill the
     * requested effect of this action.
     * @throws NIUnauthorizedServerException if the server throws an
     * NIUnauthorizedException.
     * @throws NIParameterInvalidCAException if the ssid less than one or
     * greater than 65535, if this method does not support the requested
     * storageFacility.
     * @throws NIQueryFailureCAException if the server throws an
     * NIServerException as a result of querying an entity.
     * @throws NIUnknownCAException if an unanticipated exception is
     * thrown from the server that an NIException cannot be created for.
     */
    protected boolean validateSsid(NIStorageFacilityID storageFacility,
                                   int ssid)
        throws  NIUnavailableServerException, NIServerException,
                NIUnsupportedException, NIUnauthorizedServerException,
                NIParameterInvalidCAException, NIQueryFailureCAException,
                NIUnknownCAException
    {

        // Same check as the image overload, but the existing LSSs are taken from the whole storage
        // facility.
        if (ssid < 1 || ssid > 65535)
        {
            StringBuffer traceString = new StringBuffer();
            traceString.append("Invalid SSID ssid: " + ssid);
            logger.debug_general(traceString.toString());

            throw new NIParameterInvalidCAException(traceString.toString());
        }

        boolean ssidEmpty = true;
        NILSS singleLSS;

        List tsid = ca.getExistingLSSs(storageFacility);

        Vector sid = new Vector(tsid);
        int tLength = 0;
        if (sid != null)
        {
            tLength = sid.size();
            Collections.sort(sid, new Comparator()
            {
                public int compare(Object compareA, Object compareB)
                {

                    int id = 0;
                    int id2 = 0;

                    NILSS ssidA = (NILSS) compareA;
                    NILSS ssidB = (NILSS) compareB;

                    id = ((NILSSID)ssidA.getID()).getSSID();
                    id2 = ((NILSSID)ssidB.getID()).getSSID();

                    return (id -id2);
                }
            });
        }

        for(int k=0; k<tLength; k++)
        {
            if(ssid >= 1 && ssid <= 65535 && ssidEmpty == true)
            {
                singleLSS = (NILSS) sid.get(k);
                if (ssid < ((NILSSID) singleLSS.getID()).getSSID())
                {
                    break;
                }
                else if (((NILSSID) singleLSS.getID()).getSSID() == ssid)
                {
                    ssidEmpty = false;
                }
            }
        }

        return (ssidEmpty);
    }

    /**
     * getLcuTypeList returns a list of the cu base types that are to be
     * supported.
     *
     * @return a list of NICKDBaseCUType objects contained within this advisor
     * that are to be supported.
     */
    protected List getLcuTypeList()
    {
    	// A new Vector is returned each time so callers cannot change the shared ckdBaseTypes
    	// array.
    	return(new Vector(Arrays.asList(ckdBaseTypes)));
    }

    /**
	 * getFutureLcus returns a list of NILSS objects, each with an the supplied
	 * type that will be created if the supplied ID is used to create a new LCU.  There
	 * will be no side effects of this call on the backend server.
     *
     * @param storageFacilityImageID of the storage complex for the
     * LCUs are being created.
     * @param lcuIDs of the lcus that are to be created.  If null, an empty
     * list is returned.
     * @param startingSSID to use for calculation of subsystem IDs
     * @param type ckd base type for the subsystems
     *
     * @return a list of LSSs that will be created using the given calculated
     * subsystem IDs.
     *
     * @throws NIUnavailableServerException if a storage facility image with
     * the specified absolute address does not exist.
     * @throws NIServerException if the server throws an NIServerException
     * as a result of this action.
     * @throws NIUnsupportedException if the server is unable to fulfill the
     * requested effect of this action.
     * @throws NIUnauthorizedServerException if the server throws an
     * NIUnauthorizedException.
     * @throws NIParameterInvalidCAException if an lcuID lies in an existing
     * address group whose device type is not CKD.
     * @throws NIQueryFailureCAException if the server throws an
     * NIServerException as a result of querying an entity.
     * @throws NIUnknownCAException if an unanticipated exception is
     * thrown from the server that an NIException cannot be created for.
     */
    protected List getFutureLcus(NIESSID storageFacilityImageID, int[] lcuIDs,
                              int startingSSID, NICKDBaseCUType type)
        throws  NIUnavailableServerException, NIServerException,
                NIUnsupportedException, NIUnauthorizedServerException,
                NIParameterInvalidCAException, NIQueryFailureCAException,
                NIUnknownCAException
    {

        // Verify the image ID type and set the LCU values.
        int numLCUS = 0;
        // numLCUS here counts address groups (16 or 2), not LCUs; traverse is indexed by group
        // number.
        String type2 = storageFacilityImageID.getType();
        if(type2.equals("2107"))
        {
            numLCUS = 16;
        }
        else if (type2.equals("1750"))
        {
            numLCUS = 2;
        }

        List list = new Vector();

        //Return empty list if the lcu list is null.
        if(lcuIDs==null)
        {
            // A null lcuIDs returns an empty list before any server query.
            return list;
        }

        int num = 0, i = 0, k = 0, m = 0;


        // Process the query for Address Group and handle all errors.
        NIConfigQueryResult addGroupResult = null;
        List lList = null;

        try
        {
            addGroupResult = logicalService.getAddressGroups(storageFacilityImageID);

        }
        catch(NullPointerException ne)
        {
            StringBuffer traceString = new StringBuffer();
            traceString.append(ne.toString());
            logger.debug_general(traceString.toString());
            throw new NIUnknownCAException(traceString.toString());
        }

        if (addGroupResult.getCode() == 0 &&
            addGroupResult.getResourceList() != null)
        {
            lList = addGroupResult.getResourceList();
        }
        else if (addGroupResult.getCode() != 0)
        {
            StringBuffer traceString = new StringBuffer();
            traceString.append("Query Failure getAddressGroups "
                               + addGroupResult.getCode());
            logger.debug_general(traceString.toString());
            throw new NIQueryFailureCAException(traceString.toString());

        }

        // Initialize the traversal to false so that the traversal can be
        // decided later.  Initialize the array of shared address groups and
        // get the number of address groups.
        boolean[] traverse = new boolean[numLCUS];
        Arrays.fill(traverse, false);

        NIAddressGroup g;

        // A zero code with a null resource list leaves lList null, and no groups count as
        // existing.
        num = (lList != null) ? lList.size() : 0;

        // Fill in the AGID array with thier values for comparison.
        int[] AGIDS = new int[num];

        for (i = 0; i < num; i++)
        {
            g = (NIAddressGroup) lList.get(i);
            NIAddressGroupID addGrpID = (NIAddressGroupID) g.getID();
            AGIDS[i] = addGrpID.getAddressGroupNumber();

        }

        // Mark every existing address group that contains one of the
        // requested LCUs.
        int mLength = lcuIDs.length;

        for(k = 0; k<mLength ; k++)
        {
            // An LCU ID divided by 16 gives its address group, e.g. LCU 37 is in group 2.
            int ind = (lcuIDs[k])/16;

            for(m=0; m<AGIDS.length; m++)
            {
                if (ind == AGIDS[m])
                {
                    traverse[ind] = true;
                    break;
                }
            }
        }

        // If you want to traverse all LCUs in a group, you can but if you
        // try to use a type of device type incorrectly, you must throw an
        // exception.
        for(k=0; k<AGIDS.length; k++)
        {
            // Only existing groups that will receive a requested LCU are checked; each must be CKD
            // or the whole request fails.
            if (traverse[AGIDS[k]] == true)
            {
                Object check = ((NIAddressGroup) lList.get(k)).getDeviceType();

                if(!(check instanceof NIDeviceTypeCKD))
                {
                    StringBuffer traceString = new StringBuffer();
                    traceString.append("Invalid Device Type " + ((NIAddressGroup) lList.get(k)).getDeviceType().getClass());
                    logger.debug_general(traceString.toString());
                    throw new NIParameterInvalidCAException(traceString.toString());

                }
            }
        }

        // This finds the length of the desired lcuIDs for the end label
        // and defines the system type in order to create one.  It then
        // begins running through the list of LCUIDS that will need SSIDS
        // created.
        int lcuCount = 0;

        if (lcuIDs != null)
        {
            lcuCount = lcuIDs.length;
        }

        NIDeviceTypeCKD tempdev = NIDeviceTypeCKD.Option;

        NILSS tempStore;
        list = new Vector();

        // SSIDs are drawn from the storage facility, not just the image, starting at startingSSID,
        // one per requested LCU.
        int[] ssidArray = ca.getNextAvailableSSID(storageFacilityImageID.getStorageFacility(), lcuCount, startingSSID);

        for (m = 0; m < ssidArray.length; m++)
        {
            // ssidArray and lcuIDs are paired by index, so ssidArray must not be longer than
            // lcuIDs.
            tempStore = NIResourceFactory.newLSS(storageFacilityImageID, lcuIDs[m], ssidArray[m], tempdev, type);
            list.add(tempStore);
        }

        return list;

    }
}
