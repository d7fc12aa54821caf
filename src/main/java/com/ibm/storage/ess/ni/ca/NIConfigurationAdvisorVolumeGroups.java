package com.ibm.storage.ess.ni.ca;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NISCSIHostPort;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.constants.NIHostConstants;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidCAException;
import com.ibm.storage.ess.ni.exception.NIQueryFailureCAException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnknownCAException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NIDeviceType;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeFB;
import com.ibm.storage.ess.ni.option.config.NIFabricTopology;
import com.ibm.storage.ess.ni.option.config.NIFabricTopologyScsiFcp;
import com.ibm.storage.ess.ni.option.config.NIHostPortType;
import com.ibm.storage.ess.ni.option.config.NIHostPortTypeSCSIFcAl;
import com.ibm.storage.ess.ni.option.config.NIHostPortTypeSCSIFcSf;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupType;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520All;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520Mask;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIAll;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMap256;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMask;
import com.ibm.storage.ess.ni.services.NIHostConfigurationService;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;

import java.util.HashSet;
import java.util.List;
import java.util.Vector;

/**
 * The <code> NIConfigurationAdvisorVolumeGroups </code>
 * is a subCA which is not accessible to the users of configuration advisor,
 * but to the configuration advisor class.
 *
 * It provides methods related to volume group and hosts.
 */
public class NIConfigurationAdvisorVolumeGroups
{
    private static final String CLASS_NAME =
        "NIConfigurationAdvisorVolumeGroups";
    /**
     * The logger is obtained for NIConfigurationAdvisor, so entries appear under the parent
     * advisor's category rather than CLASS_NAME.
     */
    private static final Logger logger =
        NILoggerFactory.getLogger(NIConfigurationAdvisor.class);

    private NIConfigurationAdvisor ca;

    private NILogicalConfigurationService logicalService;
    private NIHostConfigurationService hostService;

    protected NIConfigurationAdvisorVolumeGroups(NIConfigurationAdvisor ca)
    {
        this.ca = ca;
        // Both services are taken from the advisor once at construction; later changes to the
        // advisor's services are not seen here.
        logicalService = this.ca.getLogicalService();
        hostService = this.ca.getHostService();
    }

    /**
     * This method takes in a list of attachments and computes all the attachments
     * that are associated with a volume group in the input volumeGroups list.
     *
     * @param attachments is the array of attachments : NIImageHostAttachments
     * @param volumeGroups is the array of NIVolumeGroupID
     * @return a List of NIImageHostAttachment objects,
     *         an empty Vector if none match.
     */
    protected List getHostAttachments(NIImageHostAttachment[] attachments,
        NIVolumeGroupID[] volumeGroups)
    {

        Vector outgoingAttachments = new Vector();

        int attachmentSize = attachments.length;

        int size = volumeGroups.length;

        for (int i = 0; i < attachmentSize; i++)
        {
            Vector currentGroups = attachments[i].getVolumeGroups();

            for (int j = 0; j < size; j++)
            {
                // Break after the first matching group so an attachment holding several of the
                // requested groups is added only once.
                if (currentGroups.contains(volumeGroups[j]))
                {
                    outgoingAttachments.add(attachments[i]);
                    break;
                }
            }
        }

        return outgoingAttachments;
    }

    /**
     * This method lists all the logical volume that are in the particular
     * volume group.
     * @param id is the NIVolumeGroupID
     * @return a List of NIVolumeIDs .
     */
    protected List getVolumes(NIVolumeGroupID id)
        throws NIUnavailableServerException, NIServerException,
            NIUnsupportedException, NIUnauthorizedServerException,
            NIParameterInvalidCAException, NIQueryFailureCAException,
            NIUnknownCAException
    {
        Vector outgoingVector = new Vector();

        // A null id yields an empty Vector without any server query.
        if (id != null)
        {
            NIVolumeGroupID[] volumeGroups =
                new NIVolumeGroupID[]{ id };

            NIConfigQueryResult queryResult = null;

            NIVolumeGroup resource = null;
            try
            {
                queryResult =
                    logicalService.getVolumeGroups(volumeGroups);
                List resourceList = queryResult.getResourceList();

                // Only the first resource is used because exactly one id was requested; a null
                // result or list surfaces as NIUnknownCAException via the catch below.
                resource = (NIVolumeGroup)resourceList.get(0);
            }
            catch(NullPointerException exception)
            {
                StringBuffer message = new StringBuffer();
                message.append(exception.toString());
                logger.debug_general(message.toString());
                throw new
                    NIUnknownCAException(exception.toString());
            }

            // Runs outside the try, so a null resource or volume list here throws a plain
            // NullPointerException.
            outgoingVector = resource.getVolumeGroupList()
                .getVolumesInVolumeGroup();
        }
        return outgoingVector;
    }

    /**
     * This method lists the volumes of the volume group that belong to
     * fixed block logical subsystems.
     *
     * @param volumeGroupID : The NIVolumeGroupID
     * @param type : The input NIDeviceType that is used.
     * @return The List of volumes in the volume group that is consistent
     * with the deviceType. An empty vector is returned.
     */
    protected List getVolumes(NIVolumeGroupID volumeGroupID,
        NIDeviceType type)
        throws NIUnavailableServerException, NIServerException,
            NIUnsupportedException, NIUnauthorizedServerException,
            NIParameterInvalidCAException, NIQueryFailureCAException,
            NIUnknownCAException
    {
        NIVolumeGroupID[] volumeGroups =
            new NIVolumeGroupID[]{ volumeGroupID };

        NIConfigQueryResult queryResult = null;
        NIVolumeGroup resource = null;
        try
        {
            queryResult = logicalService.getVolumeGroups(volumeGroups);

            List resourceList = queryResult.getResourceList();

            resource = (NIVolumeGroup)resourceList.get(0);
        }
        catch(NullPointerException exception)
        {
            StringBuffer message = new StringBuffer();
            message.append(exception.toString());
            logger.debug_general(message.toString());
            throw new
                NIUnknownCAException(exception.toString());
        }
        Vector outgoingVector = new Vector();

        // A set collapses volumes sharing an LSS, so each LSS is queried once.
        HashSet lssSet = new HashSet();

        NIVolumeID[] volumes =
        (NIVolumeID[])(resource.getVolumeGroupList().getVolumesInVolumeGroup()
            .toArray(new NIVolumeID[0]));

        // Return early so getLogicalSubsystems is never called with an empty id array.
        if(volumes.length == 0)
        {
            return outgoingVector;
        }

        int size = volumes.length;

        for (int i = 0; i < size; i++)
        {
            lssSet.add(volumes[i].getLSS());
        }
        NILSSID[] lssIDs = (NILSSID[])lssSet.toArray(new NILSSID[0]);

        queryResult = null;
        try
        {
            queryResult = logicalService.getLogicalSubsystems(lssIDs);
        }
        catch(NullPointerException exception)
        {
            StringBuffer message = new StringBuffer();
            message.append(exception.toString());
            logger.debug_general(message.toString());
            throw new
                NIUnknownCAException(exception.toString());
        }

        List results = null;

        NILSS[] iLSS = new NILSS[0];

        // A zero code with a null list is treated as no subsystems, which makes the result empty
        // rather than failing.
        if (queryResult.getCode() == 0)
        {
            if (queryResult.getResourceList() != null)
            {
                results = queryResult.getResourceList();
            }
            else
            {
                results = new Vector(0);
            }
        }
        else if (queryResult.getCode() != 0)
        {
            StringBuffer message = new StringBuffer();
            message.append("Query Failure");
            logger.debug_general(message.toString());
            throw new
                NIQueryFailureCAException("Query Failure");
        }

        iLSS = (NILSS[])(results.toArray(new NILSS[0]));

        HashSet fbProfiles = new HashSet();
        size = iLSS.length;

        for (int i = 0; i < size; i++)
        {
            NILSSID lssid = (NILSSID)iLSS[i].getID();
            NIDeviceType devicetype = iLSS[i].getDeviceType();
            if (devicetype instanceof NIDeviceTypeFB)
            {
                // Only LSSs whose device type is fixed block are kept; volumes on any other LSS
                // are filtered out below.
                fbProfiles.add(lssid);
            }
        }

        size = volumes.length;

        for (int i = 0; i < size; i++)
        {
            if (fbProfiles.contains(volumes[i].getLSS()))
            {
                outgoingVector.add(volumes[i]);
            }
        }
        return outgoingVector;
    }

    /**
     * This method returns a list of all the SUPPORTED NIHostType values.
     * The host type values that are not supported are not returned.
     * @return a vector of host types. An empty Vector is returned.
     */
    protected List getSCSIHostTypeList()
    {
        Vector hostTypes = new Vector();

        // host info columns: 0 host type, 1 IBM name, 2 port profile,
        // 3 address discovery, 4 logical block size
        for (int i = 0; i < 29; i++)
        {
            // Rows 27 and 28 of the 29-row host table are excluded from the supported list; the
            // same skip is applied in getCompatibleHostTypes.
            if ((i != 27) &&
                (i != 28))
            {
                String hostName = NIHostConstants.getHostInfo(i, 0);

                String IBMName = NIHostConstants.getHostInfo(i, 1);

                String portProfile = NIHostConstants.getHostInfo(i, 2);

                String addressDiscovery = NIHostConstants.getHostInfo(i, 3);

                String logicalBlock = NIHostConstants.getHostInfo(i, 4);

                NIHostType hostType = new NIHostType(hostName, IBMName,
                                          portProfile,
                                          Integer.parseInt(addressDiscovery),
                                          Integer.parseInt(logicalBlock));
                hostTypes.add(hostType);
            }
        }
        return (hostTypes);
    }
    /**
     * This method takes in an NIHostType and returns the corresponding volume
     * group type.
     * @param hostType the input NIHostType that is used.
     * @return the matching NIVolumeGroupType, NIVolumeGroupTypeSCSIAll by
     * default.
     */
    protected NIVolumeGroupType getVolumeGroupType(NIHostType hostType)
        throws NIParameterInvalidCAException
    {
        // the return object.
        NIVolumeGroupType volumeGroupType = NIVolumeGroupTypeSCSIAll.Option;

        int logicalBlock = hostType.getLogicalSize();

        int addressDiscovery = hostType.getAddressDiscovery();

        // A 512 block size with any discovery other than LUN polling or report LUN keeps the
        // SCSIAll default; any other block size except 520 also falls back to SCSIAll.
        if (logicalBlock == Integer.parseInt(NIHostConstants.BLOCK_512))
        {
            if (addressDiscovery
                == Integer.parseInt(NIHostConstants.LUN_POLLING))
            {
                volumeGroupType = NIVolumeGroupTypeSCSIMap256.Option;
            }
            else if (addressDiscovery
                == Integer.parseInt(NIHostConstants.REPORT_LUN))
            {
                volumeGroupType = NIVolumeGroupTypeSCSIMask.Option;
            }
        }
        else if (logicalBlock == Integer.parseInt(NIHostConstants.BLOCK_520))
        {
            volumeGroupType = NIVolumeGroupTypeSCSI520Mask.Option;
        }
        return (volumeGroupType);
    }

    /**
     * This method returns a List of CompatibleHostTypes for the input volume
     * group type.
     *
     * @param groupType the input NIVolumeGroupType that is used.
     * @return a List of CompatibleHostType. An empty Vector is returned.
     */
    protected List getCompatibleHostTypes(NIVolumeGroupType groupType)
        throws NIParameterInvalidCAException
    {

        // -1 stays when the group type matches no branch, so no host row matches and the result is
        // empty.
        int logicalBlock = -1;

        int addressDiscovery = -1;

        if (groupType instanceof NIVolumeGroupTypeSCSIAll)
        {
            logicalBlock = Integer.parseInt(NIHostConstants.BLOCK_512);
        }
        else if (groupType instanceof NIVolumeGroupTypeSCSIMap256)
        {
            logicalBlock = Integer.parseInt(NIHostConstants.BLOCK_512);

            addressDiscovery = Integer.parseInt(NIHostConstants.LUN_POLLING);
        }
        else if (groupType instanceof NIVolumeGroupTypeSCSIMask)
        {
            logicalBlock = Integer.parseInt(NIHostConstants.BLOCK_512);

            addressDiscovery = Integer.parseInt(NIHostConstants.REPORT_LUN);
        }
        else if (groupType instanceof NIVolumeGroupTypeSCSI520All)
        {
            logicalBlock = Integer.parseInt(NIHostConstants.BLOCK_520);
        }
        else if (groupType instanceof NIVolumeGroupTypeSCSI520Mask)
        {
            logicalBlock = Integer.parseInt(NIHostConstants.BLOCK_520);
            addressDiscovery = Integer.parseInt(NIHostConstants.REPORT_LUN);
        }

        Vector outgoingVector = new Vector();

        for (int i = 0; i < 29; i++)
        {
            if ((i != 27) &&
                (i != 28))
            {
                int host_addressDiscovery =
                    Integer.parseInt(NIHostConstants.getHostInfo(i, 3));
                int host_logicalBlock =
                    Integer.parseInt(NIHostConstants.getHostInfo(i, 4));

                if (host_logicalBlock == logicalBlock)
                {
                    // The All types match on block size alone; the masked and mapped types also
                    // require the host's address discovery to equal the expected one.
                    if ((groupType instanceof NIVolumeGroupTypeSCSIAll) ||
                        (groupType instanceof NIVolumeGroupTypeSCSI520All))
                    {
                        String host = NIHostConstants.getHostInfo(i, 0);

                        String IBMName = NIHostConstants.getHostInfo(i, 1);

                        String portProfile = NIHostConstants.getHostInfo(i, 2);

                        NIHostType hostType = new NIHostType(host, IBMName,
                              portProfile, host_addressDiscovery,
                              host_logicalBlock);
                        outgoingVector.add(hostType);
                    }
                    else if (host_addressDiscovery == addressDiscovery)
                    {
                        String host = NIHostConstants.getHostInfo(i, 0);

                        String IBMName = NIHostConstants.getHostInfo(i, 1);

                        String portProfile = NIHostConstants.getHostInfo(i, 2);
                        NIHostType hostType = new NIHostType(host, IBMName,
                                                  portProfile,
                                                  host_addressDiscovery,
                                                  host_logicalBlock);
                        outgoingVector.add(hostType);
                    }
                }
            }
        }
        return (outgoingVector);
    }

    /**
     * This method takes in a List of NIImageHostAttachment's and returns a
     * List of available NIImageHostAttachments for the input volumeGroupType
     * supported: those without a volume group whose host type maps to the
     * input volumeGroupType.
     *
     * @param attachments the array of attachments
     * @param groupType the inputted volumeGroupType
     * @return A list of available NIImageHostAttachments. An empty Vector
     * is returned.
     */
    protected List getAvailableHostAttachments(NIImageHostAttachment[] attachments,
        NIVolumeGroupType groupType)
        throws NIParameterInvalidCAException
    {
        int size = attachments.length;

        Vector outgoingVector = new Vector();

        for (int i = 0; i < size; i++)
        {
            // Only attachments that have no volume group yet are offered as available.
            if (attachments[i].getVolumeGroup() == null)
            {
                NIHostType hostType = attachments[i].getHostType();
                NIVolumeGroupType type = getVolumeGroupType(hostType);
                // Reference comparison relies on each volume group type being a single shared
                // Option instance.
                if (type == groupType)
                {
                    outgoingVector.add(attachments[i]);
                }
            }
        }
        return (outgoingVector);
    }

    /**
     * The method takes in an niessid and returns the list of image host
     * attachments, built by grouping the SCSI host ports of the NIESSID.
     * @param niessid the input NESSID
     * @return a List of allowed NIImageHostAttachment's.
     * An empty Vector is returned.
     */
    protected List getImageHostAttachments(NIESSID niessid)
        throws NIUnavailableServerException, NIServerException,
            NIUnsupportedException, NIUnauthorizedServerException,
            NIQueryFailureCAException, NIUnknownCAException
    {
        NIConfigQueryResult queryResult = null;
        try
        {
            queryResult = hostService.getSCSIHostPorts(niessid);
        }
        catch(NullPointerException e)
        {
            StringBuffer message = new StringBuffer();
            message.append(e.toString());
            logger.debug_general(message.toString());
            throw new
                NIServerException(
                    0, e.toString());
        }

        Vector results = new Vector();

        // A zero code with a null resource list leaves results empty, so an empty list is
        // returned.
        if ((queryResult.getCode() == 0) &&
            (queryResult.getResourceList() != null))
        {
            results = new Vector(queryResult.getResourceList());

        }
        else if (queryResult.getCode() != 0)
        {
            StringBuffer message = new StringBuffer();
            message.append("Query Failure");
            logger.debug_general(message.toString());
            throw new
                NIQueryFailureCAException("Query Failure");
        }
        NISCSIHostPort resource;
        NIHostType hostType;
        NIHostPortType niHostPortType;
        Vector imageHostAttachments = new Vector();

        int size = results.size();

        for (int i = 0; i < size; i++)
        {
            resource = (NISCSIHostPort)results.elementAt(i);

            boolean match = false;

            NIImageHostAttachment attachment = null;

            // this is the data for deciding a match
            String userHostName = resource.getUserHostName();
            String portProfile = resource.getPortProfile();
            String hostTypeString = resource.getHostType();
            int logicalBlockSize = resource.getLogicalBlockSize();
            int addressDiscovery = resource.getAddressDiscovery();
            NIFabricTopology topology = resource.getAttachingPortTopology();
            int portGroup = resource.getPortGroup();

            // Attachments are grouped on all seven fields below; a port matching an existing
            // attachment is added to it instead of creating a new one.
            int iaSize = imageHostAttachments.size();

            for (int j = 0; j < iaSize && !match; j++)
            {
                attachment = (NIImageHostAttachment)imageHostAttachments.get(j);

                if (attachment.getHostName().equals(userHostName)
                    && attachment.getPortProfile().equals(portProfile)
                    && attachment.getHostTypeString().equals(hostTypeString)
                    && attachment.getLogicalBlockSize() == logicalBlockSize
                    && attachment.getAddressDiscovery() == addressDiscovery
                    && (attachment.getAttachingPortTopology() == null
                        ? topology == null
                        : attachment.getAttachingPortTopology().equals(topology))
                    && attachment.getPortGroupNumber() == portGroup)
                {
                    match = true;
                }
            }

            if (!match)  // create an attachment
            {
                // acquire host type value
                hostType = getHostType(hostTypeString,
                                       portProfile, logicalBlockSize, addressDiscovery);

                niHostPortType = null;

                // Fabric point-to-point topology maps to switched fabric; every other topology,
                // including null, is treated as arbitrated loop.
                if (topology instanceof NIFabricTopologyScsiFcp)
                {
                    niHostPortType = NIHostPortTypeSCSIFcSf.Option;
                }
                else
                {
                    niHostPortType = NIHostPortTypeSCSIFcAl.Option;
                }

                attachment = new NIImageHostAttachment(userHostName,
                                                       portProfile,
                                                       hostTypeString,
                                                       logicalBlockSize, addressDiscovery,
                                                       topology, hostType,
                                                       niHostPortType,
                                                       portGroup);

                imageHostAttachments.add(attachment);

            }
            // Reached for both new and matched attachments, so every port ends up in exactly one
            // attachment.
            attachment.addSCSIHostPort(resource);

            // Add the new volume group if needed
            NIVolumeGroupID volumeGroup = resource.getVolumeGroup();

            if (volumeGroup != null)
            {
                attachment.addVolumeGroup(volumeGroup);
            }
        }

        return (imageHostAttachments);
    }

    /*
     * This method gets hostTypeString and portProfile and then returns the
     * associated NIHostType, given the following inputs:
     * (cimHostTypeString, cimPortProfile, cimAddressDiscovery, cimBlockSize)
     *
     * @param cimHostTypeString : The input String that represents an
     * hostTypeString
     * @param cimPortProfile : The input String that represents the cimPortProfile
     * @param cimBlockSize : The integer that represents the block size
     * @param cimAddressDiscovery : The integer that represents the address
     * discovery
     * @return The corresponding NIHostType is returned.
     * Note, it is possible that two hostTypes can be mapped to the same
     * combination of (cimHostTypeString, cimPortProfile, cimAddressDiscovery,
     * cimBlockSize)
     */
    private NIHostType getHostType(String cimHostTypeString, String cimPortProfile,
        int cimBlockSize, int cimAddressDiscovery)
    {
        boolean found = false;
        NIHostType hostType = null;

        // Searches all 29 rows, including 27 and 28 that the listing methods skip, and stops at
        // the first match; when two rows share the same four values the earlier row wins.
        for (int i = 0; (i < 29) && !found; i++)
        {
            String portProfile = NIHostConstants.getHostInfo(i, 2);

            if (portProfile.equals(cimPortProfile))
            {
                // acquire host type value
                String hostTypeString = NIHostConstants.getHostInfo(i, 0);
                String IBMName = NIHostConstants.getHostInfo(i, 1);
                int addressDiscovery = Integer.parseInt(NIHostConstants.getHostInfo(i, 3));
                int logicalBlock = Integer.parseInt(NIHostConstants.getHostInfo(i, 4));

                //Compute the HostType and its corresponding index
                if ((cimBlockSize == logicalBlock) &&
                    (cimAddressDiscovery == addressDiscovery) &&
                    (hostTypeString.equals(cimHostTypeString)))
                {
                    hostType = new NIHostType(hostTypeString, IBMName, portProfile,
                                                addressDiscovery, logicalBlock);
                    found = true;
                }
            }
        }

        //backup to simplest type

        if (!found)
        {
            // Row 29 lies just past the searched range and supplies only the names; the port
            // profile, discovery and block size come from the caller's values.
            int i = 29;

            String hostName = NIHostConstants.getHostInfo(i, 0);
            String IBMName = NIHostConstants.getHostInfo(i, 1);
            hostType = new NIHostType(hostName, IBMName,
                                        cimPortProfile, cimAddressDiscovery,
                                        cimBlockSize);
        }
        return (hostType);
    }

    /**
     * This method takes in a list of attachments
     * and list of volumeGroups and computes the number of attachments that are
     * associated with any of the volumeGroups in the input volumeGroup list.
     *
     * @param attachments The array of input attachments of type
     * NIImageHostAttachment
     * @param volumeGroups the input volumeGroup list
     * @return The number of attachments whose volume groups are in the set of
     * input volumeGroups
     */
    protected int getNumberOfHostAttachments(NIImageHostAttachment[] attachments,
        NIVolumeGroup[] volumeGroups)
    {
        int count = 0;
        int size = volumeGroups.length;
        int attachmentSize = attachments.length;

        // With no attachments or no groups the count is zero, and no group ids are read.
        if (attachmentSize == 0 || size == 0)
        {
            return 0;
        }

        NIVolumeGroupID[] volumeGroupIDs = new NIVolumeGroupID[size];

        for (int i = 0; i < size; i++)
        {
            volumeGroupIDs[i] = (NIVolumeGroupID)volumeGroups[i].getID();
        }

        for (int i = 0; i < attachmentSize; i++)
        {
            Vector currentGroups = attachments[i].getVolumeGroups();

            for (int j = 0; j < size; j++)
            {
                if (currentGroups.contains(volumeGroupIDs[j]))
                {
                    // Each attachment counts at most once, however many of the given groups it
                    // holds.
                    count++;
                    break;
                }
            }
        }
        return count;
    }

}
