/*
 * Answers configuration questions about one storage facility: which machine types and models it
 * supports, the limits for each type and model, its current and projected capacity, the disk packs
 * it supports, and its installed I/O adapters. The domain and physical services are taken from the
 * advisor once, in the constructor, and every query shares them. Capacity and adapter queries
 * first list the facility's ESS images through the domain service. For capacity, each image is
 * handed back to the advisor; for adapters, each image's Fibre Channel and ESCON ports are fetched
 * and merged into one adapter per image, rack, enclosure and adapter slot. Limit and model queries
 * only build an NIMachineTypeModel and make no service calls.
 */
package com.ibm.storage.ess.ni.ca;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIDDMPack;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.resource.NIIOPort;
import com.ibm.storage.ess.ni.application.resource.NIResourceFactory;
import com.ibm.storage.ess.ni.application.resource.NIStorageFacility;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.constants.NIConfigurationConstants;
import com.ibm.storage.ess.ni.constants.NIMachineTypeModel;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidCAException;
import com.ibm.storage.ess.ni.exception.NIQueryFailureCAException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnknownCAException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.services.NIDomainService;
import com.ibm.storage.ess.ni.services.NIPhysicalConfigurationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class NIConfigurationAdvisorStorageFacility
{

    /**
     * Owning advisor, used as the source of both services and to get the capacity of each ESS
     * image in getTotalStorageGB.
     */
    private NIConfigurationAdvisor          advisor                            = null;

    /**
     * Used to list the ESS images that make up a facility; both capacity and adapter queries start
     * here.
     */
    private NIDomainService                 domainService                      = null;

    /**
     * Queried for Fibre Channel and ESCON ports of each ESS image when building adapter lists.
     */
    private NIPhysicalConfigurationService  physicalService                    = null;

    /**
     * Obtained with NIConfigurationAdvisor.class rather than this class.
     */
    private static final Logger             logger                             = NILoggerFactory.getLogger(NIConfigurationAdvisor.class);

    /**
     * Only these two types get models from getModelType and per-type multipliers or RPM tables
     * elsewhere in this class.
     */
    private static final String[]           machineType                        = { "2107",
                                                                                   "1750" };

    private static final String[]           modelNumber_2107                   = { "921",
                                                                                   "922",
                                                                                   "9A2",
                                                                                   "931",
                                                                                   "932",
                                                                                   "9B2" };

    private static final String[]           modelNumber_1750                   = { "511",
                                                                                   "522" };

    /**
     * Creates a new instance of NIConfigurationAdvisorStorageFacility using the services of the given advisor.
     * 
     * @param advisor
     */
    protected NIConfigurationAdvisorStorageFacility(NIConfigurationAdvisor advisor)
    {
        // Both services are read once here, so the advisor must already hold them; a null advisor
        // fails at the next line with a NullPointerException.
        this.advisor = advisor;
        this.domainService = this.advisor.getDomainService();
        this.physicalService = this.advisor.getPhysicalService();
    }

    protected List getMachineTypes()
    {
        // Copying into a new Vector on every call lets callers change the list without touching
        // the static array.
        Vector machinetypes = new Vector(java.util.Arrays.asList(machineType));
        return machinetypes;
    }

    protected List getModelType(String machineType) throws NIParameterInvalidCAException
    {
        // Any type other than "2107" or "1750" falls through and returns this empty Vector rather
        // than throwing, and a null machineType throws NullPointerException.
        Vector modeltype = new Vector();
        if (machineType.equals("2107"))
        {
            modeltype = new Vector(java.util.Arrays.asList(modelNumber_2107));
        }
        else if (machineType.equals("1750"))
        {
            modeltype = new Vector(java.util.Arrays.asList(modelNumber_1750));
        }
        return modeltype;
    }

    protected int getMaximumNumberOfImages(String machineType, String model)
            throws NIParameterInvalidCAException
    {
        int maxNumOfImages = 0;
        // Any NIParameterInvalidCAException comes from this constructor or the getter below; there
        // is no other call in the method.
        NIMachineTypeModel type = new NIMachineTypeModel(machineType,
                model);
        maxNumOfImages = type.getMaxNumImages();
        return maxNumOfImages;
    }

    protected double getTotalStorageGB(NIStorageFacilityID id)
            throws NIUnavailableServerException,
            NIServerException,
            NIUnsupportedException,
            NIUnauthorizedServerException,
            NIParameterInvalidCAException,
            NIQueryFailureCAException,
            NIUnknownCAException
    {
        int eachSystem_capInGB = 0;
        // The per-type value set below is not used in the sum; total capacity comes only from the
        // advisor's answer for each image.
        String machineType = id.getType();
        if (machineType.equals("2107"))
        {
            eachSystem_capInGB = 8;
        }
        else if (machineType.equals("1750"))
        {
            eachSystem_capInGB = 4;
        }
        double totalCapacityGB = 0;
        // Query the NIESS
        NIESSID essid = null;
        NIConfigQueryResult queryResult = null;
        try
        {
            // A NullPointerException raised during the lookup is logged and rethrown as
            // NIUnknownCAException, so callers see only checked exceptions from this call.
            queryResult = domainService.getESSs(id);
        }
        catch (NullPointerException e)
        {
            StringBuffer exceptionBuffer = new StringBuffer();
            exceptionBuffer.append(e.toString());
            logger.debug_general(exceptionBuffer.toString());
            throw new NIUnknownCAException(e.toString());
        }

        // Code 0 with a null resource list leaves the total at 0.0 instead of failing.
        if (queryResult.getCode() == 0)
        {
            if (queryResult.getResourceList() != null)
            {
                List listOfESSs = queryResult.getResourceList();
                int numOfESS = listOfESSs.size();
                for (int i = 0; i < numOfESS; i++)
                {
                    NIESS ess = null;
                    ess = (NIESS) listOfESSs.get(i);
                    essid = (NIESSID) ess.getID();
                    // Capacity is summed per ESS image, so a facility with two images returning
                    // 100.0 and 50.0 reports 150.0.
                    totalCapacityGB = totalCapacityGB + advisor.getTotalStorageGB(essid);
                }
            }
        }
        else
        {
            // Any non-zero code is logged and turned into NIQueryFailureCAException, so a failed
            // query is never reported as zero capacity.
            if (queryResult.getCode() != 0)
            {
                StringBuffer exceptionBuffer = new StringBuffer();
                exceptionBuffer.append("Query Failure");
                logger.debug_general(exceptionBuffer.toString());
                throw new NIQueryFailureCAException("Query Failure");
            }
        }
        return totalCapacityGB;
    }

    protected int getMaxDDMPacks(NIStorageFacility storageFacility)
            throws NIParameterInvalidCAException
    {
        // Takes the machine type from the facility's ID and the model from the facility, then uses
        // the same lookup as the string overload.
        return getMaxDDMPacks(((NIStorageFacilityID) storageFacility.getID()).getType(), storageFacility.getModel());
    }

    protected int getMaxDDMPacks(String machineType, String model)
            throws NIParameterInvalidCAException
    {
        int maxNumOfDDMs = 0;
        NIMachineTypeModel type = new NIMachineTypeModel(machineType,
                model);
        maxNumOfDDMs = type.getMaxNumDDMPack();
        return maxNumOfDDMs;
    }

    /**
     * Method returns the maximum number of Adapters supported by this Storage facility
     */
    protected int getMaxAdapters(NIStorageFacility storageFacility)
            throws NIParameterInvalidCAException
    {
        int maxNumOfAdapters = 0;
        maxNumOfAdapters = getMaxAdapters(((NIStorageFacilityID) storageFacility.getID()).getType(), storageFacility.getModel());
        return maxNumOfAdapters;
    }

    protected int getMaxAdapters(String machineType, String model)
            throws NIParameterInvalidCAException
    {
        int maxNumOfAdapters = 0;
        NIMachineTypeModel mtm = new NIMachineTypeModel(machineType,
                model);
        maxNumOfAdapters = mtm.getMaxNumAdapters();
        return maxNumOfAdapters;
    }

    /**
     * Method returns the Total future storage capacity on adding the given ddmpacks
     */
    protected double getTotalFutureStorageGB(NIDDMPack[] ddmPack)
            throws NIParameterInvalidCAException
    {
        double storageCapacity = 0;
        for (int i = 0; i < ddmPack.length; i++)
        {
            // Each pack adds capacity times quantity, so two packs of 146000 each give 292000
            // before the division below converts the sum to GB.
            storageCapacity += ddmPack[i].getCapacity() * ddmPack[i].getQuantity();
        }
        // Dividing once after the loop gives the same result as dividing each term, with fewer
        // operations; an empty array returns 0.0.
        storageCapacity = storageCapacity / NIConfigurationConstants.MB_IN_ONE_GB_DEC;
        return storageCapacity;
    }

    protected double getTotalFutureStorageGB(NIDDMPack[] ddmPack, String machineType)
            throws NIParameterInvalidCAException
    {
        double storageCapacity = 0;
        // Multiplier is 16 for "2107", 4 for "1750" and stays 0 for any other type, which makes
        // the result 0.0 for unknown types.
        int eachSystem_capInGB = 0;

        if (machineType.equals("2107"))
        {
            eachSystem_capInGB = 16;
        }
        else if (machineType.equals("1750"))
        {
            eachSystem_capInGB = 4;
        }

        for (int i = 0; i < ddmPack.length; i++)
        {
            // For example, one pack of capacity 73000 and quantity 1 on type "1750" adds 73000 * 1
            // * 4 = 292000 before the division.
            storageCapacity += ddmPack[i].getCapacity() * ddmPack[i].getQuantity() * eachSystem_capInGB;
        }
        storageCapacity = storageCapacity / NIConfigurationConstants.MB_IN_ONE_GB_DEC;
        return storageCapacity;
    }

    /**
     * Returns supported DDMPacks in VPD machine type/model
     */
    protected List getSupportedDDMPack(String machineType, String model)
            throws NIUnavailableServerException,
            NIServerException,
            NIUnsupportedException,
            NIUnauthorizedServerException,
            NIParameterInvalidCAException,
            NIQueryFailureCAException,
            NIUnknownCAException
    {
        int[] rotSpeed = null;
        int[] capacity;
        int packClass = -1;
        Vector ddms = new Vector();

        NIMachineTypeModel mtm = new NIMachineTypeModel(machineType,
                model);
        // The capacities come from the type/model table; each one is matched below against four
        // known sizes to choose its RPM array and pack class.
        capacity = mtm.getSupportedDDMCapacities();

        // get machine type specific rotating speed arrays and add
        for (int i = 0, n = capacity.length; i < n; i++)
        {
            // Resetting here ensures a capacity that matches no branch, or a 73000/146000 capacity
            // on another machine type, is skipped instead of reusing the previous capacity's RPM
            // array.
            rotSpeed = null;
            if (capacity[i] == 73000)
            {
                rotSpeed = null;
                if (machineType.equals("2107"))
                {
                    rotSpeed = NIConfigurationConstants.RPM_FOR_73GB_2107;
                }
                else if (machineType.equals("1750"))
                {
                    rotSpeed = NIConfigurationConstants.RPM_FOR_73GB_1750;
                }
                // 73000, 146000 and 300000 capacities are pack class 1 and 500000 is class 2;
                // packClass is set with rotSpeed, so it is never used with a stale value.
                packClass = 1;
            }
            else if (capacity[i] == 146000)
            {
                rotSpeed = null;
                if (machineType.equals("2107"))
                {
                    rotSpeed = NIConfigurationConstants.RPM_FOR_146GB_2107;
                }
                else if (machineType.equals("1750"))
                {
                    rotSpeed = NIConfigurationConstants.RPM_FOR_146GB_1750;
                }
                packClass = 1;

            }
            else if (capacity[i] == 300000)
            {
                rotSpeed = null;
                packClass = 1;
                // The 300000 and 500000 sizes use one RPM table for every machine type, unlike the
                // smaller sizes above.
                rotSpeed = NIConfigurationConstants.RPM_FOR_300GB;
            }
            else if (capacity[i] == 500000)
            {
                rotSpeed = null;
                packClass = 2;
                rotSpeed = NIConfigurationConstants.RPM_FOR_500GB;
            }

            if (rotSpeed != null)
            {

                int end = rotSpeed.length;

                for (int j = 0; j < end; j++)
                {
                    // One pack is created for each capacity and RPM pair, with the third argument
                    // fixed at 1; a capacity whose RPM table has two entries gives two packs.
                    ddms.add(NIResourceFactory.newDDMPack(capacity[i],
                            rotSpeed[j],
                            1,
                            packClass));
                }
            }
        }
        return ddms;
    }

    /**
     * Returns the installed I/O adapters of the storage facility, or null if the query fails
     */
    protected NIIOAdapter[] getInstalledIOAdapters(NIStorageFacility nistorageFacility)
            throws NIUnavailableServerException,
            NIUnsupportedException,
            NIUnauthorizedServerException,
            NIServerException
    {
        NIIOAdapter[] nIIOAdapters = null;
        ArrayList nIIOPorts = new ArrayList();
        // Adapters from every ESS image are merged, so the array covers the whole facility; a
        // non-zero code returns null rather than an empty array.
        NIConfigQueryResult queryResult = domainService.getESSs((NIStorageFacilityID) nistorageFacility.getID());
        if (queryResult.getCode() == 0)
        {
            List listOfESSs = queryResult.getResourceList();
            for (int i = 0; i < listOfESSs.size(); i++)
            {
                nIIOPorts.addAll(getESSIOAdapters((NIESS) listOfESSs.get(i)));
            }
            // Passing a zero-length typed array makes toArray return an NIIOAdapter[] of the right
            // size, so the cast succeeds.
            nIIOAdapters = (NIIOAdapter[]) nIIOPorts.toArray(new NIIOAdapter[0]);
        }

        return nIIOAdapters;
    }

    private List getESSIOAdapters(NIESS ess)
            throws NIUnavailableServerException,
            NIUnsupportedException,
            NIUnauthorizedServerException,
            NIServerException
    {

        ArrayList ports = new ArrayList();
        NIESSID essId = (NIESSID) ess.getID();
        // Keyed by image, rack, enclosure and adapter, so several ports on one physical adapter
        // collapse to a single NIIOAdapter.
        HashMap map = new HashMap();
        NIConfigQueryResult res = physicalService.getFibreChannelPorts(essId);
        // A failed Fibre Channel or ESCON query is skipped silently, so the result may contain
        // adapters of only one port kind.
        if (res.getCode() == 0)
        {
            ports.addAll(res.getResourceList());
        }
        //get the ESCON ports
        res = physicalService.getESCONPorts(essId);
        if (res.getCode() == 0)
        {
            ports.addAll(res.getResourceList());
        }

        for (int i = 0; i < ports.size(); i++)
        {
            NIIOPort port = (NIIOPort) ports.get(i);
            int interfaceId = port.getInterfaceId();
            int imageNumber = essId.getImageNumber();
            int portType = port.getPortType();
            int rackNumber;
            int enclosureNumber;
            // Bits 8 to 11 of the interface ID hold the enclosure and bits 4 to 7 the adapter; for
            // interface ID 0x0530 the masks keep 0x500 and 0x30 before the constant shifts are
            // applied.
            int enclosureIndex = (interfaceId & 0xf00) >> NIConfigurationConstants.ENCLOSURE_SHIFT_INDEX;
            int adapterIndex = (interfaceId & 0xf0) >> NIConfigurationConstants.ADAPTER_SHIFT_INDEX;
            int portIndex = 0;
            int index = 0;

            if (essId.getType().equals("2107"))
            {
                // The enclosure index is split across rack and enclosure tables in groups of four,
                // so index 5 reads rack table entry 1 and enclosure table entry 1.
                rackNumber = NIConfigurationConstants.RACK_NUMBERS_2107[enclosureIndex / 4];
                enclosureNumber = NIConfigurationConstants.ENCLOSURE_NUMBERS_2107[enclosureIndex % 4];
            }
            else
            {
                // Every type other than "2107" is treated as one rack: enclosure index 0 maps to
                // the first enclosure number and every other index to the second.
                if (enclosureIndex == 0)
                {
                    rackNumber = NIConfigurationConstants.RACK_NUMBERS_1750[0];
                    enclosureNumber = NIConfigurationConstants.ENCLOSURE_NUMBERS_1750[0];
                }
                else
                {
                    rackNumber = NIConfigurationConstants.RACK_NUMBERS_1750[0];
                    enclosureNumber = NIConfigurationConstants.ENCLOSURE_NUMBERS_1750[1];
                }
            }
            StringBuffer sb = new StringBuffer();
            sb.append("image").append(imageNumber);
            sb.append("rack").append(rackNumber);
            sb.append("enclosure").append(enclosureNumber);
            sb.append("adapter").append(adapterIndex);
            String key = sb.toString();
            // Only the first port seen for a key creates the adapter, so its port type is taken
            // from that port, and Fibre Channel ports are listed before ESCON ports.
            if (!map.containsKey(key))
            {
                //add an IOAdapter
                NIIOAdapter adapter = new NIIOAdapter(imageNumber, rackNumber, enclosureNumber,
                        adapterIndex, portType);
                map.put(key,
                        adapter);
            }
        }

        //read values from map
        ArrayList adapters = new ArrayList(map.values());
        return adapters;

    }
}
