package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.identifiers.NIAddressGroupID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.config.NIDataType;
import com.ibm.storage.ess.ni.option.config.NIDataType3380;
import com.ibm.storage.ess.ni.option.config.NIDataType3390;
import com.ibm.storage.ess.ni.option.config.NIDataType3390Extended;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock512;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Protected;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Unprotected;
import com.ibm.storage.ess.ni.option.config.NIDeviceType;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeFB;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeFBOddBlockSize;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeUnknown;
import com.ibm.storage.ess.ni.option.config.NIVolumeType;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDBase;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDCrossCUAlias;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDMap;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDSingleCuAlias;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeFixedBlockBase;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeFixedBlockMap;

import java.lang.reflect.Field;

/**
 * NIVolumeImpl is an implementation of NIVolume.
 *
 */
public class NIVolumeImpl extends NIResourceImpl implements NIVolume {

    private static final long serialVersionUID = -6646813712080054066L;
    
    // Maximum capacity of 2^32
    private static final long MAX_VOL_CAPACITY_503 = (long) Math.pow(2,32);
    /**
     * The valid capacity range is 1 to 2^32 inclusive. Both checkVolSizeRange and isCapacityValid
     * use these bounds.
     */
    private static final long MIN_VOL_CAPACITY = 1;

    /**
     * Volume's associated base volume ID
     */
    protected NIVolumeID baseVolume;

    /**
     * Volume's user name
     */
    protected String userName;

    /**
     * Volume's original base volume ID
     */
    protected NIVolumeID originalBaseVolumeID;

    /**
     * Volume's address group
     */
    protected NIAddressGroupID addressGroup;

    /**
     * Volume's alias map's volume group
     */
    protected NIVolumeGroupID aliasMapVolumeGroup;

    /**
     * Volume's extent pool
     */
    protected NIExtentPoolID extentPool;

    /**
     * If true, volume is an alias
     */
    protected boolean alias;

    /**
     * Volume's volume type
     */
    protected NIVolumeType volumeType;

    /**
     * Volume's data type
     */
    protected NIDataType dataType;

    /**
     * Volume's capacity
     */
    protected long capacity;

    /**
     * Volume's model and type numbers
     */
    protected int mtm;

    /**
     * Volume's access state
     */
    protected int accessState;

    /**
     * Volume's data state
     */
    protected int dataState;

    /**
     * Volume's config state
     */
    protected int configState;

    /**
     * Volume's device type.  This can be determined from the data type.
     */
    protected NIDeviceType deviceType = null;

    /**
     * Volume's write cache mode
     */
    protected int writeCacheMode;

    /**
     * Volume's error code
     */
    protected long errorCode;

    /**
     *  Volume's storage allocation method 
     */
    protected int storageAllocMethod = 0; //default

    /**
     * Volume's extent allocation method
     */
    protected int extentAllocationMethod;

    /**
     * Volume's requested capacity.
     */    
    private long requestedCapacity;


    /**
     * Constructs an NIVolumeImpl with the specified parameters
     *
     * @param baseVolume The volume's base volume ID
     * @param userName The volume's user assigned name
     * @param originalBaseVolumeID The volume's original base volume ID
     * @param addressGroup The volume's address group ID
     * @param aliasMapVolumeGroup The volume's alias map's volume group ID
     * @param extentPool The volume's extent pool ID
     * @param alias If true, the volume is an alias volume
     * @param volumeType The volume's volume type
     * @param dataType The volume's data type
     * @param storageAllocMethod The volume's storage allocation method
     * @param capacity The volume's capacity
     * @param mtm The volume's model and type numbers
     * @param accessState The volume's access state
     * @param dataState The volume's data state
     * @param configState The volume's config state
     * @param extentAllocationMethod The volume's extent allocation method,
     * or -1 to derive it from the storage allocation method
     */
    public NIVolumeImpl(NIVolumeID baseVolume,
                        String userName,
                        NIVolumeID originalBaseVolumeID,
                        NIAddressGroupID addressGroup,
                        NIVolumeGroupID aliasMapVolumeGroup,
                        NIExtentPoolID extentPool,
                        boolean alias,
                        NIVolumeType volumeType,
                        NIDataType dataType,
                        int storageAllocMethod,
                        long capacity,
                        int mtm,
                        int accessState,
                        int dataState,
                        int configState,
                        int extentAllocationMethod) {

        this.baseVolume = baseVolume;
        this.userName = userName;
        this.originalBaseVolumeID = originalBaseVolumeID;
        this.addressGroup = addressGroup;
        this.aliasMapVolumeGroup = aliasMapVolumeGroup;
        this.extentPool = extentPool;
        this.alias = alias;
        this.volumeType = volumeType;
        this.dataType = dataType;
        this.capacity = capacity;
        // requestedCapacity starts equal to capacity. setRequestedCapacity records a change only
        // when the new value differs from capacity.
        this.requestedCapacity = capacity;
        this.mtm = mtm;
        this.accessState = accessState;
        this.dataState = dataState;
        this.configState = configState;
        this.writeCacheMode = 0;

        // A value of 0 is assigned directly so that no change is recorded. Any other value goes
        // through the setter, which records setStorageAllocationMethod.
        if (storageAllocMethod == 0) {
            this.storageAllocMethod = storageAllocMethod;

        }
        else {
            this.setStorageAllocationMethod(storageAllocMethod);
        }

        // -1 means the extent allocation method is derived: storage allocation method 1 gives 3,
        // and every other value gives 1. An explicit value goes through the setter, which records
        // a change.
        if (extentAllocationMethod == -1) {
            if (storageAllocMethod == 1) {
                this.extentAllocationMethod = 3;

            }
            else {
                this.extentAllocationMethod = 1;
            }
        }
        else {
            this.setExtentAllocationMethod(extentAllocationMethod);
        }

        /* Set the device type based on the data type.
         */
        determineDeviceType();

        /*
         * Check against min and max allowable volume size.
         */
        checkVolSizeRange();
    }


    /**
     * Checks whether the size of a standard fixed block volume is out of
     * range.  If out of range, the change is recorded and the device type
     * is set to NIDeviceTypeFBOddBlockSize.
     */
    private void checkVolSizeRange() {
        // This must run after deviceType is set, because it only checks standard fixed block
        // volumes. An out-of-range capacity records a change and forces the odd block size device
        // type. It never sets the type back to NIDeviceTypeFB.
        if (this.deviceType instanceof NIDeviceTypeFB) {
            if (isStandardVolume()) {
                if (this.capacity < MIN_VOL_CAPACITY) {
                    this.addChangedMethod("volSizeTooSmall");
                    this.deviceType = NIDeviceTypeFBOddBlockSize.Option;

                }
                else if (this.capacity > MAX_VOL_CAPACITY_503) {
                    this.addChangedMethod("volSizeTooLarge503");
                    this.deviceType = NIDeviceTypeFBOddBlockSize.Option;
                }
            }
        }

    }


    /**
     * Constructs an NIVolumeImpl with default values.
     */
    public NIVolumeImpl() {}


    /**
     * Constructs an NIVolumeImpl with the specified parameters w/o the
     * storageAllocationMethod.
     *
     * @param baseVolume The volume's base volume ID
     * @param userName The volume's user assigned name
     * @param originalBaseVolumeID The volume's original base volume ID
     * @param addressGroup The volume's address group ID
     * @param aliasMapVolumeGroup The volume's alias map's volume group ID
     * @param extentPool The volume's extent pool ID
     * @param alias If true, the volume is an alias volume
     * @param volumeType The volume's volume type
     * @param dataType The volume's data type
     * @param capacity The volume's capacity
     * @param mtm The volume's model and type numbers
     * @param accessState The volume's access state
     * @param dataState The volume's data state
     * @param configState The volume's config state
     * @param extentAllocationMethod The volume's extent allocation method
     * @param writeCacheMode The volume's write cache mode
     */
    public NIVolumeImpl(NIVolumeID baseVolume,
                        String userName,
                        NIVolumeID originalBaseVolumeID,
                        NIAddressGroupID addressGroup,
                        NIVolumeGroupID aliasMapVolumeGroup,
                        NIExtentPoolID extentPool,
                        boolean alias,
                        NIVolumeType volumeType,
                        NIDataType dataType,
                        long capacity,
                        int mtm,
                        int accessState,
                        int dataState,
                        int configState,
                        int extentAllocationMethod,
                        int writeCacheMode) {

        // Passing 0 as the storage allocation method means no setStorageAllocationMethod change is
        // recorded.
        this (baseVolume, //baseVolume
              userName, //userName
              originalBaseVolumeID, // originalBaseVolumeID
              addressGroup, // addressGroup
              aliasMapVolumeGroup,// aliasMapVolumeGroup
              extentPool, //extentPool
              alias, //alias
              volumeType, //volumeType
              dataType, // dataType
              0, //storageAllocMethod
              capacity, //capacity
              mtm, //mtm
              accessState,  //accessState
              dataState, //dataState
              configState, //configState
              extentAllocationMethod //extentAllocationMethod
              );
        // The delegated constructor sets writeCacheMode to 0, so the real value must be assigned
        // after that call.
        this.writeCacheMode = writeCacheMode;
    }


    /**
     * Determines the device type based on this object's data type.  CKD data
     * types give NIDeviceTypeCKD.  For fixed block data types, the device
     * type is NIDeviceTypeFBOddBlockSize if the capacity, rounded up to
     * units of 64, gives an odd count, and NIDeviceTypeFB otherwise.  Any
     * other data type gives NIDeviceTypeUnknown.
     */
    private void determineDeviceType() {

        if (dataType instanceof NIDataType3380 ||
            dataType instanceof NIDataType3390 ||
            dataType instanceof NIDataType3390Extended) {

            deviceType = NIDeviceTypeCKD.Option;

        }
        else if (dataType instanceof NIDataTypeBlock512 ||
                 dataType instanceof NIDataTypeBlock520Protected ||
                 dataType instanceof NIDataTypeBlock520Unprotected) {

            // The capacity is rounded up to units of 64. Examples: 100 gives 2, which is even, so
            // FB; 64 gives 1, which is odd, so odd block size; 0 gives 0, so FB.
            long overTrackCnt = (capacity + 63)/64;

            if (overTrackCnt % 2 == 1) {
                deviceType = NIDeviceTypeFBOddBlockSize.Option;
            }
            else {
                deviceType = NIDeviceTypeFB.Option;
            }
        }
        else {
            deviceType = NIDeviceTypeUnknown.Option;
        }
    }



    // Methods defined in NIResource ******************************************
    /**
     * Retrieves the volume's base volume ID
     *
     * @return The volume;s base volume ID
     */
    public NIResourceID getID() {
        return this.baseVolume;
    }


    // Methods defined in NIVolume ********************************************
    /**
     * Retrieves the volume's user name
     *
     * @return The volume's user name
     */
    public String getUserName() {
        return this.userName;
    }


    /**
     * Retrieves the volume's original based volume ID
     *
     * @return The volume's original based volume ID
     */
    public NIVolumeID getOriginalBaseVolumeID() {
        return this.originalBaseVolumeID;
    }


    /**
     * Retrieves the volume's serial number.
     * The serial number consists of the ESS ID and the volume ID, formatted
     * as such:
     *
     *     <ESS ID>/<LSS ID><volume ID>
     *
     * Example:  ABCDEFGHI/0001
     *
     * @return The volume's serial number
     */
    public String getSerialNumber() {
        StringBuffer sn = new StringBuffer();

        // baseVolume must be non-null, or this throws NullPointerException. toString also calls
        // this method.
        String essID = this.baseVolume.getESS().toString();
        // Pad the LSS and volume numbers to at least two hex digits
        String lssID = Integer.toHexString(
                this.baseVolume.getLSS().getLSSNumber()).toUpperCase();
        String volID = Integer.toHexString(
                this.baseVolume.getVolNumber()).toUpperCase();

        sn.append(essID).append("/");
        // Values are padded to at least two hex digits; longer values pass through unchanged.
        // Example: LSS 1 and volume 0xA give "010A".
        sn.append((lssID.length()<2)?"0"+lssID:lssID);
        sn.append((volID.length()<2)?"0"+volID:volID);

        return sn.toString();
    }


    /**
     * Retrieves the volume's address group ID
     *
     * @return The volume's address group ID
     */
    public NIAddressGroupID getAddressGroup() {
        return this.addressGroup;
    }


    /**
     * Retrieves the volume's device type
     *
     * @return The volume's device type
     */
    public NIDeviceType getDeviceType() {
        // A volume built with the no-argument constructor has no device type until the first call
        // here.
        if (deviceType == null) {
            /* Determine the device type if it has not been set yet.
             */
            determineDeviceType();
        }

        return deviceType;
    }


    /**
     * Retrieves the volume's alias map's volume group ID
     *
     * @return The volume's alias map's volume group ID
     */
    public NIVolumeGroupID getAliasMapVolumeGroup() {
        return this.aliasMapVolumeGroup;
    }


    /**
     * Retrieves the volume's extent pool
     *
     * @return The volume's extent pool
     */
    public NIExtentPoolID getExtentPool() {
        return this.extentPool;
    }


    /**
     * Checks if the volume is an alias volume
     *
     * @return True if the volume is an alias, False otherwise
     */
    public boolean isAlias() {
        return this.alias;
    }


    /**
     * Retrieves the volume's volume type
     *
     * @return The volume's volume type
     */
    public NIVolumeType getVolumeType() {
        return this.volumeType;
    }


    /**
     * Retrieves the volume's data type
     *
     * @return The volume's data type
     */
    public NIDataType getDataType() {
        return this.dataType;
    }


    /**
     * Retrieves the volume's capacity
     *
     * @return The volume's capacity
     */
    public long getCapacity() {
        return this.capacity;
    }


    /**
     * Retrieves the volume's model and type number
     *
     * @return The volume's model and type numbers
     */
    public int getMTM() {
        return this.mtm;
    }


    /**
     * Retrieves the volume's access state
     *
     * @return The volume's access state
     */
    public int getAccessState() {
        return this.accessState;
    }


    /**
     * Retrieves the volume's data state
     *
     * @return The volume's data state
     */
    public int getDataState() {
        return this.dataState;
    }


    /**
     * Retrieves the volume's config state
     *
     * @return The volume's config state
     */
    public int getConfigState() {
        return this.configState;
    }


    /**
     * Retrieves the volume's write cache mode
     *
     * @return The volume's write cache mode
     */
    public int getWriteCacheMode() {
        return this.writeCacheMode;
    }


    /**
     * Retrieves the volume's error code
     *
     * @return The volume's error code
     */
    public int getErrorCode() {
        // The cast keeps only the low 32 bits of the stored long.
        return (int)this.errorCode;
    }


    /**
     * Retrieves the volume's storage allocation method.
     *
     * @return The volume's storage allocation method.
     */
    public int getStorageAllocationMethod() {
        return this.storageAllocMethod;
    }


    /**
     * Retrieves the volume's extent allocation method
     *
     * @return The volume's extent allocation method
     */
    public int getExtentAllocationMethod() {
        return this.extentAllocationMethod;
    }


    /**
     * Sets the volume's user name
     *
     * @param userName The volume's user name
     *
     */
    public void setUserName(String userName) {
        this.addChangedMethod("setUserName");
        this.userName = userName;
    }


    /**
     * Sets the volume's original base volume ID
     *
     * @param originalBaseVolumeID The volume's original base volume ID
     */
    public void setOriginalBaseVolumeID(NIVolumeID originalBaseVolumeID) {
        this.addChangedMethod("setOriginalBaseVolumeID");
        this.originalBaseVolumeID = originalBaseVolumeID;
    }


    /**
     * Sets the volume's extent pool ID
     *
     * @param extentPool The volume's extent pool ID
     */
    public void setExtentPool(NIExtentPoolID extentPool) {
        this.addChangedMethod("setExtentPool");
        this.extentPool = extentPool;
    }


    /**
     * Sets the volume's volume type
     *
     * @param volumeType The volume's volume type
     */
    public void setVolumeType(NIVolumeType volumeType) {
        this.addChangedMethod("setVolumeType");
        this.volumeType = volumeType;
    }


    /**
     * Sets the volume's data type
     *
     * @param dataType The volume's data type
     *
     */
    public void setDataType(NIDataType dataType) {
        // The current dataType may be null. A change is
        // recorded only when the value differs. deviceType is not recomputed here.
        if (this.dataType == null ? dataType != null : !this.dataType.equals(dataType)) {
            this.addChangedMethod("setDataType");
        }

        this.dataType = dataType;
    }


    // Methods defined in NIResource ******************************************
    /**
     * Sets the volume's base volume ID
     *
     * @param id The volume's base volume ID
     */
    public void setID(NIResourceID id) {
        // An ID that is not an NIVolumeID throws ClassCastException. No change is recorded for
        // this setter.
        this.baseVolume = (NIVolumeID)id;
    }


    /**
     * Sets teh volume's address group ID
     *
     * @param addressGroup The volume's address group ID
     */
    public void setAddressGroup(NIAddressGroupID addressGroup) {
        this.addChangedMethod("setAddressGroup");
        this.addressGroup = addressGroup;
    }


    /**
     * Sets the volume's alias map's volume group ID
     *
     * @param aliasMapVolumeGroup The volume's alias map's volume group ID
     */
    public void setAliasMapVolumeGroup(NIVolumeGroupID aliasMapVolumeGroup) {
        this.addChangedMethod("setAliasMapVolumeGroup");
        this.aliasMapVolumeGroup = aliasMapVolumeGroup;
    }


    /**
     * Sets whether the volume is an alias volume
     *
     * @param alias True if the volume is an alias, False otherwise
     */
    public void setAlias(boolean alias) {
        this.addChangedMethod("setAlias");
        this.alias = alias;
    }


    /**
     * Sets whether the volume's capacity
     *
     * @param capacity The volume's capacity
     */
    public void setCapacity(long capacity) {
        this.addChangedMethod("setCapacity");
        // The change is recorded even when the capacity is unchanged. The range check can only
        // move the device type to odd block size.
        this.capacity = capacity;
        
        /*
         * Check against min and max allowable volume size.
         */
        checkVolSizeRange();
    }


    /**
     * Sets the volume's model and type numbers
     *
     * @param mtm The volume's model and type numbers
     */
    public void setMTM(int mtm) {
        this.addChangedMethod("setMTM");
        this.mtm = mtm;
    }


    /**
     * Sets the volume's access state
     *
     * @param accessState The volume;s access state
     */
    public void setAccessState(int accessState) {
        this.addChangedMethod("setAccessState");
        this.accessState = accessState;
    }


    /**
     * Sets the volume's data state
     *
     * @param dataState The volume's data state
     */
    public void setDataState(int dataState) {
        this.addChangedMethod("setDataState");
        this.dataState = dataState;
    }


    /**
     * Sets the volume's config state
     *
     * @param configState The volume's config state
     */
    public void setConfigState(int configState) {
        this.addChangedMethod("setConfigState");
        this.configState = configState;
    }


    /**
     * Sets the volume's write cache mode
     *
     * @param writeCacheMode The volume's write cache mode
     */
    public void setWriteCacheMode(int writeCacheMode) {
        this.addChangedMethod("setWriteCacheMode");
        this.writeCacheMode = writeCacheMode;
    }


    /**
     * Sets the volume's error code
     *
     * @param errorCode The volume's error code
     */
    public void setErrorCode(long errorCode) {
        // No change is recorded for the error code.
        this.errorCode = errorCode;
    }


    /**
     * Sets the volume's extent allocation method
     *
     * @param extentAllocMethod The volume's extent allocation method
     */
    public void setExtentAllocationMethod(int extentAllocMethod) {
        this.addChangedMethod("setExtentAllocationMethod");
        this.extentAllocationMethod = extentAllocMethod;
    }


    /**
     * Sets the volume's storage allocation method
     *
     * @param storageAllocMethod The volume's storage allocation method
     */
    public void setStorageAllocationMethod(int storageAllocMethod) {
        this.addChangedMethod("setStorageAllocationMethod");
        this.storageAllocMethod = storageAllocMethod;
    }


    /**
     * A standard volume is one whose storage allocation method is 0.
     */
    private boolean isStandardVolume() {
        return this.storageAllocMethod == 0;
    }


    public String toString() {
        StringBuffer returnString = new StringBuffer("NIVolume: [");
        returnString.append("id = " + this.baseVolume + ", ");
        returnString.append("userName = " + this.userName + ", ");
        returnString.append("originalBaseVolumeID = " +
                            this.originalBaseVolumeID + ", ");
        returnString.append("volumeSerialNumber = " + getSerialNumber() +
                            ", ");
        returnString.append("addressGroup = " + this.addressGroup + ", ");
        returnString.append("aliasMapVolumeGroup = " + this.aliasMapVolumeGroup
                            + ", ");
        returnString.append("extentPool = " + this.extentPool + ", ");
        returnString.append("alias = " + this.alias + ", ");
        returnString.append("volumeType = " + this.volumeType + ", ");
        returnString.append("dataType = " + this.dataType + ", ");
        returnString.append("capacity = " + this.capacity + ", ");
        returnString.append("mtm = " + this.mtm + ", ");
        returnString.append("accessState = " + this.accessState + ", ");
        returnString.append("dataState = " + this.dataState + ", ");
        returnString.append("configState = " + this.configState + ", ");
        returnString.append("writeCacheMode = " + this.writeCacheMode + ", ");
        returnString.append("storageAllocMethod: " + this.storageAllocMethod +
                            ", ");
        returnString.append("errorCode = " + this.errorCode + ", ");
        returnString.append("extentAllocationMethod = " +
                            this.extentAllocationMethod + ", ");
        returnString.append("requestedCapacity = " +
                            this.requestedCapacity + "] ");

        return returnString.toString();
    }


    /**
     * Returns an xml string representation of this object.
     */
    public String toXml() {

        // getDeclaredFields covers only the fields of the runtime class, so fields inherited from
        // NIResourceImpl are not written. The attribute order follows the reflection order.
        Field [] listFields = this.getClass().getDeclaredFields();
        String fieldName = "";
        String xmlStr = "<Volume ";

        for (int i = 0; i < listFields.length; i++) {
            try {
                if (!listFields[i].getType().isArray() &&
                    (listFields[i].isAccessible() ||
                     listFields[i].getName() != "serialVersionUID")) {

                    // Private fields can be read here because the class reads its own fields. An
                    // IllegalAccessException is printed and that field is skipped.
                    Object obj = listFields[i].get(this);

                    // A non-null baseVolume becomes the number and lssNumber attributes. A
                    // non-null originalBaseVolumeID contributes only its volume number, as
                    // baseVolumeNumber.
                    if (obj instanceof NIVolumeID) {

                        if (listFields[i].getName().equals("baseVolume")) {
                            int volNum = ((NIVolumeID)obj).getVolNumber();
                            xmlStr = xmlStr + "number=\"" + volNum + "\" ";
                            int ssid = ((NIVolumeID)obj).getLSS().getLSSNumber();
                            xmlStr = xmlStr + "lssNumber=\"" + ssid + "\" ";
                        }
                        else if (listFields[i].getName().
                                 equals("originalBaseVolumeID")) {
                            int volNum = ((NIVolumeID)obj).getVolNumber();
                            xmlStr = xmlStr + "baseVolumeNumber=\"" + volNum +
                                    "\" ";
                        }

                    }
                    else if (obj instanceof NIDataType) {
                        // A data type not listed below is written with an empty value.
                        String type = "";
                        if (obj instanceof NIDataTypeBlock520Unprotected) {
                            type = "520Unprotected";
                        }
                        else if (obj instanceof NIDataTypeBlock520Protected) {
                            type = "520Protected";
                        }
                        else if (obj instanceof NIDataTypeBlock512) {
                            type = "512";
                        }
                        else if (obj instanceof NIDataType3390) {
                            type = "3390";
                        }
                        else if (obj instanceof NIDataType3380) {
                            type = "3380";
                        }
                        else if (obj instanceof NIDataType3390Extended) {
                            type = "3390Extended";
                        }
                        xmlStr = xmlStr + listFields[i].getName() + "=\"";
                        xmlStr = xmlStr + type + "\" ";
                    }
                    else if (obj instanceof NIVolumeType) {
                        String type = "";
                        if (obj instanceof NIVolumeTypeFixedBlockMap) {
                            type = "FBMap";
                        }
                        else if (obj instanceof NIVolumeTypeFixedBlockBase) {
                            type = "FBBase";
                        }
                        else if (obj instanceof NIVolumeTypeCKDMap) {
                            type = "CKDMap";
                        }
                        else if (obj instanceof NIVolumeTypeCKDSingleCuAlias) {
                            type = "CKDSingleCUAlias";
                        }
                        else if (obj instanceof NIVolumeTypeCKDCrossCUAlias) {
                            type = "CKDCrossCUAlias";
                        }
                        else if (obj instanceof NIVolumeTypeCKDBase) {
                            type = "CKDBase";
                        }
                        xmlStr = xmlStr + "volumeType=\"";
                        xmlStr = xmlStr + type + "\" ";
                    }
                    else if (obj instanceof NIAddressGroupID) {
                        int addressGroupNum = ((NIAddressGroupID)obj).
                                getAddressGroupNumber();
                        xmlStr = xmlStr + "addressGroupNumber=\"";
                        xmlStr = xmlStr + addressGroupNum + "\" ";
                    }
                    else if (obj instanceof NIExtentPoolID) {
                        int extentPoolNum = ((NIExtentPoolID)obj).
                                getExtentPoolNumber();
                        xmlStr = xmlStr + "extentPoolNumber=\"";
                        xmlStr = xmlStr + extentPoolNum + "\" ";
                    }
                    else if ((obj instanceof NIDeviceType) ||
                             (obj instanceof NIVolumeGroupID) ||
                             (obj == null)) {
                        // Device type, volume group and null fields are left out
                    }
                    else {
                        xmlStr = xmlStr + listFields[i].getName() ;
                        // A value of -1 is written as an empty attribute value.
                        if (obj.toString().equals("-1")) {
                            xmlStr = xmlStr + "=\"" + "\" ";
                        }
                        else {
                            xmlStr = xmlStr + "=\"" + xmlEncode(obj.toString()) + "\" ";
                        }
                    }
                }
            }
            catch(java.lang.NullPointerException ne) {
                // A NullPointerException while formatting a field writes that field with an empty
                // value instead of aborting the whole string.
                xmlStr = xmlStr + listFields[i].getName() ;
                xmlStr = xmlStr + "=\"" + "\" ";
            }
            catch(IllegalAccessException e) {
                System.out.println(e.toString());
            }
        }

        xmlStr = xmlStr + "/>";

        return xmlStr;
    }
  
    /**
     * 
     * Checks whether the size of this volume is valid.
     */
    public boolean isCapacityValid() {
        // Alias volumes always pass, whatever their capacity.
        return (this.alias || (this.capacity >= MIN_VOL_CAPACITY && 
                               this.capacity <= MAX_VOL_CAPACITY_503));
    }

    
    /**
     * Retrieves the volume's requested capacity.
     *
     * @return The volume's requested capacity
     */
    public long getRequestedCapacity() {
        return this.requestedCapacity;
    }
    
    /**
     * Set the volume's requested capacity.
     *
     * @param requestedCapacity The volume's requested capacity
     */
    public void setRequestedCapacity(long requestedCapacity) {
        if (requestedCapacity != this.capacity) {
            this.addChangedMethod("setRequestedCapacity");
        }

        this.requestedCapacity = requestedCapacity;        
    }
}
