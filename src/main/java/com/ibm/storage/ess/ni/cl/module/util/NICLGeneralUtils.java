package com.ibm.storage.ess.ni.cl.module.util;

import com.ibm.jvm.ExtendedSystem;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroupVolumeList;
import com.ibm.storage.ess.ni.constants.NIConfigurationConstants;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIIOPortID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NISCSIHostPortID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.olc.NIOlcLogger;
import com.ibm.storage.ess.ni.resource.NIArrayImpl;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A collection of general capsule layer utility functions.
 */
public class NICLGeneralUtils
{

    public static final int MBS_PER_GB = 1000;
    /**
     * The maximum logical array site number.
     */
    public static final int MAX_ARRAY_SITE_NUM = 224;

    /**
     * The maximum number of images allowed per 1750 Shark Frame.
     */
    public static final int MAX_IMAGES_PER_SF = 2;

    /**
     * The maximum number of LSS's allowed per Fixed Systems Image.
     */
    public static final int MAX_LSS_PER_SFI = 256;

    /**
     * The maximum number of 1750 volumes per LSS.
     */
    public static final int MAX_VOLS_PER_LSS = 256;

    /**
     * The constant which is inserted in the integer values from CLI when
     * there is no associated value.
     */
    public static final int UNDEFINED = -1;

    private static final String CLASS_NAME = "NICLGeneralUtils";

    /**
     * OLC volume group id num 1750
     */
    private static final int FIRST_AVAIL_VOL_GROUP_NUM_1750 = 0xb;
    /**
     * OLC volume group id num 2107
     */
    private static final int FIRST_AVAIL_VOL_GROUP_NUM_2107 = 0x0;

    /**
     * Remove unresolvable (negative) array site numbers
     */
    public static void cleanArrays(List ls) {
        if (ls != null) {
            int arraysLength = ls.size();
            NIArrayImpl currArray = null;
            for (int number = 0; number < arraysLength; number++) {
                // Each element must be an NIArrayImpl; array site IDs with negative numbers are
                // removed, and the remaining ones keep their original order.
                currArray = (NIArrayImpl)ls.get(number);
                NIArraySiteID[] array = currArray.getArraySites();
                List arraySiteList = new ArrayList();
                for (int i = 0; i < array.length; i ++) {
                    if (array[i].getArraySiteNumber() >= 0) {
                        arraySiteList.add(array[i]);
                    }
                }
                currArray.setArraySiteIDs( (NIArraySiteID[]) arraySiteList.toArray(new NIArraySiteID[0]));
            }
        }
    }

    /**
     * Converts a DDM capacity in MB into an integer in units of GB.
     * This should only be used for GB in a generation not GiB in a
     * generation.
     * @param mbs DDM capacity in MB. Ex. 300000
     * @return capacity in GB, or 0 if the capacity is not recognized. Ex. 300
     */
    public static int convertDDMCapacityMBtoGB(int mbs) {

        NIOlcLogger.enter(CLASS_NAME, "convertDDMCapacityMBtoGB()");

        int returnCapacity = 0;
        // Each known size matches within a window of 20000 MB on either side, so 290000 maps to
        // 300; the windows around 146000 and 73000 touch at 93000 and 126000 without overlapping
        // because the test is strict.
        if (Math.abs(mbs - 500000) < 20000) {
           // The size is returned in decimal GB, for example 500000 / 1000 = 500, not the value
           // passed in.
           returnCapacity = 500000 / (int) NIConfigurationConstants.MB_IN_ON_GB_DEC;
        }
        else if (Math.abs(mbs - 300000) < 20000) {
           returnCapacity = 300000 / (int) NIConfigurationConstants.MB_IN_ON_GB_DEC;
        }
        else if (Math.abs(mbs - 146000) < 20000) {
           returnCapacity = 146000 / (int) NIConfigurationConstants.MB_IN_ON_GB_DEC;
        }
        else if (Math.abs(mbs - 73000) < 20000) {
           returnCapacity = 73000 / (int) NIConfigurationConstants.MB_IN_ON_GB_DEC;
        }

        NIOlcLogger.exit(CLASS_NAME, "convertDDMCapacityMBtoGB()");

        return returnCapacity;
    }

    /**
     * Rounds a DDM RPM value to the nearest known speed.
     * @param rpm DDM rpm value. Ex.
              10000 -> 10000
     * @return integer rpm, or 0 if the speed is not recognized
     */
    public static int convertDDMRPM(int rpm) {

        // Return value
        int rpmReturn = 0;

        // The checks are independent ifs, but the 1500 windows never overlap, so at most one of
        // them matches; anything else, such as 5400, gives 0.
        if (Math.abs(rpm - 15000) < 1500) {
           rpmReturn = 15000;
        }
        if (Math.abs(rpm - 10000) < 1500) {
           rpmReturn = 10000;
        }
        if (Math.abs(rpm - 7200) < 1500) {
           rpmReturn = 7200;
        }

        // Return the value
        return (rpmReturn);
    }

    /**
    * Check to see if the resource is on the master ESS.
    * @param resource the resource to be checked
    * @return true if the resource is on the MM
    */
    public static boolean isMM(NIResource resource) {
        return ( isMM( resource.getID() ) );
    }

    /**
    * Check to see if the resource is on the master ESS.
    * @param resource the resource ID to be checked
    * @return true if the resource is on the MM
    */
    public static boolean isMM(NIResourceID resource ) {
        boolean isMmResource = false;
        try {
            // Only a "2107" type counts as MM; a null ID or ESS throws inside the try, is logged,
            // and the method reports false instead of failing.
            if ( resource.getESS().getType().equals( "2107" ) ) {
                isMmResource = true;
            }
        }
        catch ( Exception e  ) {
            NIOlcLogger.severe("WARNING: Exception while checking for MM", e );
        }

        return ( isMmResource );
    }


    /**
    * Check to see if the resource is on a 1750 machine.
    * @param resource the resource to be checked
    * @return true if the resource is reef based
    */
    public static boolean isReef(NIResource resource) {
        return ( isReef( resource.getID() ) );
    }
    public static boolean isReef(NIResourceID resource ) {
        boolean isReefResource = false;
       try {
            // A null ID or ESS is logged and treated as not being a 1750 resource.
            if ( resource.getESS().getType().equals( "1750" ) ) {
                isReefResource = true;
            }
        }
        catch ( Exception e  ) {
            NIOlcLogger.severe("WARNING: Exception while checking for Reef", e );
        }
        return ( isReefResource );
    }
    /**
     * Generate and return an array of resource IDs suitable for target ESS
     * from an array of resource IDs by replacing the image numbers in the IDs
     * with the ESSID for the target ESS
     * @param targetESSID NIESSID of target ESS
     * @param sourceResourceIDs array of NIResourceIDs
     */
    public static NIResourceID[] generateTargetIds(NIESSID targetESSID, NIResourceID[] sourceResourceIDs) {
        NIOlcLogger.enter(CLASS_NAME, "generateTargetId()[]");

        NIResourceID[] targetResourceIDs = null;

        // The length check is always true; an empty source therefore produces an empty target
        // array.
        if ((targetESSID != null) && (sourceResourceIDs != null) && (sourceResourceIDs.length >= 0)) {
                // Replace image number with that for target ESS
                targetResourceIDs = (NIResourceID[]) Array.newInstance(sourceResourceIDs.getClass().getComponentType(), sourceResourceIDs.length);
                for (int i = 0; i < sourceResourceIDs.length; i++) {
                    targetResourceIDs[i] = generateTargetId(targetESSID, sourceResourceIDs[i]);
                }
        } else {
            // Without a target ESS, return an empty array of the same type
            if (sourceResourceIDs != null) {
                // A null source array gives null, while a null target ESS gives an empty array of
                // the source type.
                targetResourceIDs = (NIResourceID[]) Array.newInstance(sourceResourceIDs.getClass().getComponentType(), 0);
            }
        }

        NIOlcLogger.exit(CLASS_NAME, "generateTargetId()[]");

        return targetResourceIDs;
    }

    /**
     * Generate and return a resource ID suitable for target ESS from a resource
     * ID by replacing the image number in the ID with the ESSID for the target ESS
     * @param targetESSID NIESSID of target ESS
     * @param sourceResourceID NIResourceID
     */
    public static NIResourceID generateTargetId(NIESSID targetESSID, NIResourceID sourceResourceID) {
        NIOlcLogger.enter(CLASS_NAME, "generateTargetId()");

        NIResourceID targetResourceID = null;

        if ((targetESSID != null) && (sourceResourceID != null)) {
            // Construct object representing corresponding target resource object
            if (sourceResourceID instanceof NIArraySiteID) {
                targetResourceID = new NIArraySiteID(targetESSID, getIdIntValue(sourceResourceID));
            } else if (sourceResourceID instanceof NIArrayID) {
                targetResourceID = new NIArrayID(targetESSID, getIdIntValue(sourceResourceID));
            } else if (sourceResourceID instanceof NIRankID) {
                targetResourceID = new NIRankID(targetESSID, getIdIntValue(sourceResourceID));
            } else if (sourceResourceID instanceof NIExtentPoolID) {
                targetResourceID = new NIExtentPoolID(targetESSID, getIdIntValue(sourceResourceID));
            } else if (sourceResourceID instanceof NILSSID) {
                targetResourceID = new NILSSID(targetESSID, getIdIntValue(sourceResourceID));
            } else if (sourceResourceID instanceof NIVolumeID) {
                // The volume ID is rebuilt from a target LSS ID and the source volume number
                targetResourceID = new NIVolumeID((NILSSID) generateTargetId(targetESSID,
                         ((NIVolumeID)sourceResourceID).getLSS()), ((NIVolumeID)sourceResourceID).getVolNumber());
            } else if (sourceResourceID instanceof NIVolumeGroupID) {
                targetResourceID = new NIVolumeGroupID(targetESSID, getIdIntValue(sourceResourceID));
            } else if (sourceResourceID instanceof NISCSIHostPortID) {
                targetResourceID = new NISCSIHostPortID(targetESSID, getIdIntValue(sourceResourceID));
            }
        }

        NIOlcLogger.exit(CLASS_NAME, "generateTargetId()");

        return targetResourceID;
    }

    /**
     * Gets the int value of the Id for an input resource
     * @param resource
     * @return int id value for NIResource, or -1 if the input resource is null
     */
    public static int getIdIntValue(NIResource resource) {
        int idValue;
        if (resource == null) {
            idValue = -1;
        } else {
            idValue = getIdIntValue(resource.getID());
        }
        return idValue;
    }

    /**
     * Gets the int value portion of the Id for an input resource ID.
     *
     * @param id  a NI resource ID.
     * @return If id is an instance of {@link NIESSID},
     *         returns the image number.
     *         If id is an instance of {@link NIVolumeID},
     *         returns the volume logical address in the form
     *         lss * 256 + volume slot.
     *         If id is an instance of {@link NIVolumeGroupID},
     *         returns the volume group number.
     *
     * @return If id is null or of an unknown type, returns {@link #UNDEFINED}.
     *
     * @see NIVolumeID
     * @see NILSSID
     */
    public static int getIdIntValue(NIResourceID id)
    {
        int idValue = UNDEFINED;
        if (id instanceof NIESSID) {
            idValue = ( (NIESSID) id).getImageNumber();
        } else if (id instanceof NIArraySiteID) {
            idValue = ( (NIArraySiteID) id).getArraySiteNumber();
        } else if (id instanceof NIIOPortID) {
            idValue = ( (NIIOPortID) id).getInterfaceIdentifier();
        } else if (id instanceof NIArrayID) {
            idValue = ( (NIArrayID) id).getArrayNumber();
        } else if (id instanceof NIRankID) {
            idValue = ( (NIRankID) id).getRankNumber();
        } else if (id instanceof NIExtentPoolID) {
            idValue = ( (NIExtentPoolID) id).getExtentPoolNumber();
        } else if (id instanceof NILSSID) {
            idValue = ( (NILSSID) id).getLSSNumber();
        } else if (id instanceof NIVolumeID) {
            NIVolumeID volumeId = (NIVolumeID)id;
            // Volume IDs are flattened into one number across LSSs; for example LSS 0x12 slot 5
            // gives 18 * 256 + 5 = 4613.
            idValue = volumeId.getLSS().getLSSNumber() * MAX_VOLS_PER_LSS + volumeId.getVolNumber();
        } else if (id instanceof NIAuxVolumeID) {
            idValue = ( (NIAuxVolumeID) id).getVolNumber();
        } else if (id instanceof NIVolumeGroupID) {
            idValue = ( (NIVolumeGroupID) id).getVolumeGroupNumber();
        } else if (id instanceof NISCSIHostPortID) {
            idValue = ( (NISCSIHostPortID) id).getPortID();
        }

        return (idValue);
    }

    /**
     * Returns the index number associated with the ESS image.
     * @param NIResourceID for ESS image.
     * @return index number associated with ESS image.
     *   This is the image number minus one.
     */
    public static int getImageIndex(NIResourceID essid) {
        // This assumes image numbers start at 1, so image 1 maps to index 0; a null ESS throws.
        return essid.getESS().getImageNumber() - 1;
    }

    /**
     * Make an array the most efficient way the jvm can.
     *
     * @param theClass Class object for type of array.
     * @param length Length of the array.
     * @return Newly allocated array of the length given containing all nulls.
     */
    public static Object[] getNewArray(Class theClass, int length) {
        Object[] returnArray = null;
        // theClass must be an array class, because its component type is the element type that
        // gets allocated.
        if (ExtendedSystem.isResettableJVM()) {
            returnArray = (Object[]) ExtendedSystem.newArray(theClass.
                getComponentType(), length, theClass);
        } else {
            returnArray = (Object[]) Array.newInstance(theClass.
                getComponentType(), length);
        }
        return returnArray;
    }

    /**
     * Gets the list of Ids for a list of resources
     * @param resources the input list
     * @return list of resource IDs, or a list of size zero if the input
     *         resource list is null or empty
     */
    public static List getResourceIds(List resources) {
        NIOlcLogger.enter(CLASS_NAME, "getResourceIds()");

        List ids;
        if (resources != null) {
            int resourcesSize = resources.size();
            ids = new ArrayList(resourcesSize);
            for (int i = 0; i < resourcesSize; i++) {
                ids.add( ( (NIResource) resources.get(i)).getID());
            }
        } else {
            ids = new ArrayList();
        }

        NIOlcLogger.exit(CLASS_NAME, "getResourceIds()");

        return ids;
    }

    /**
     * Returns true if the object parameters have equivalent content, including
     * null values.
     * @param get1 Object containing parameters to compare
     * @param get2 Object containing parameters to compare
     * @return true if the parameters have equivalent content
     */
    public static boolean isEqual(Object get1, Object get2) {
        NIOlcLogger.enter(CLASS_NAME, "isEqual()");

        boolean parametersAreEqual;
        // Two nulls are equal, one null is not; only when both are non-null does the check use
        // equals.
        if (((get1 == null) && (get2 != null)) || ((get1 != null) && (get2 == null))) {
            parametersAreEqual = false;
        } else if ((get1 == null) && (get2 == null)) {
            parametersAreEqual = true;
        } else {
            // At this point we know that both parameters are not null
            parametersAreEqual = get1.equals(get2);
        }

        NIOlcLogger.exit(CLASS_NAME, "isEqual()");

        return parametersAreEqual;
    }

    /**
     * Determines if the olc volume group num is reserved and unable to be created.
     */
    public static boolean isVolGroupIdReserved(int volGroupNum, String mode) {

        boolean returnValue = false;

        // Numbers below the first available one for the machine type, and 10, 20 and 30, are reserved
        if (mode.equals("1750")
                && (volGroupNum < FIRST_AVAIL_VOL_GROUP_NUM_1750)
                || mode.equals("2107")
                && (volGroupNum < FIRST_AVAIL_VOL_GROUP_NUM_2107)
                || (volGroupNum == 10) || (volGroupNum == 20)
                || (volGroupNum == 30)) {
            returnValue = true;
        }

        return returnValue;

    }

    /**
     * Removes any non-existent volumes from this volume group
     */
    public static boolean removeInvalidVols(NIVolumeGroup volGroup, int[] volExists) {
        boolean allVolsExist = true;
        NIVolumeGroupVolumeList vgVolList = volGroup.getVolumeGroupList();

        // Nothing to check if the volume group doesn't have a vol list
        if (vgVolList != null) {
            // This works on a copied array, so removing entries from vgVolList inside the loop
            // does not upset the iteration.
            NIVolumeID[] vgVolListIds = (NIVolumeID[]) vgVolList.
                getVolumesInVolumeGroup().toArray(new NIVolumeID[0]);

            // volExists is indexed by the flattened volume number from getIdIntValue, so it must
            // be long enough to cover lss * 256 + slot for every member.
            for (int lunId, i = 0; i < vgVolListIds.length; i++) {
                lunId = NICLGeneralUtils.getIdIntValue(vgVolListIds[i]);
                // A volume is dropped only when its slot holds exactly -1; any other value keeps
                // it.
                if (volExists[lunId] == -1) {
                    NIOlcLogger.info(
                        "WARNING: Volume " +
                        NICLGeneralUtils.getIdIntValue(vgVolListIds[i]) +
                        " in vol group " + volGroup.getUserName() +
                        " does not exist");
                    allVolsExist = false;
                    vgVolList.remove(vgVolListIds[i]);
                }
            }
        }
        return allVolsExist;
    }

    /**
     * Sort a list of resources.
     * @param rsrcs list of NIResources to sort
     * @return list of sorted resources
     */
    public static List sortRsrcsById(List rsrcs) {
        NIOlcLogger.enter(CLASS_NAME, "sortRsrcsById()");

        // The copy is sorted and returned while the caller's list stays in its original order; a
        // null list throws.
        int rsrcsSize = rsrcs.size();
        List sortedRsrcs = new ArrayList(rsrcsSize);
        for (int i = 0; i < rsrcsSize; i++) {
            sortedRsrcs.add(rsrcs.get(i));
        }

        // sort the ArrayList using a comparator
        Collections.sort(sortedRsrcs, new NICLResourceComparator());

        NIOlcLogger.exit(CLASS_NAME, "sortRsrcsById()");

        return sortedRsrcs;
    }


}
