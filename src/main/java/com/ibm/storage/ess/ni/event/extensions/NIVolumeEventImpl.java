package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.extensions.NIVolumeEvent;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.converters.NIOptionConverter;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.identifiers.NIAddressGroupID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NIDataType;
import com.ibm.storage.ess.ni.option.config.NIVolumeType;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDCrossCUAlias;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDMap;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDSingleCuAlias;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeFixedBlockMap;
import com.ibm.storage.ess.ni.resource.NIVolumeImpl;
import com.ibm.storage.ess.ni.util.NIByteArray;

/**
 * Base for volume events; it holds the shared decoder for the fixed-layout volume record.
 */
public class NIVolumeEventImpl extends NIEventImpl implements NIVolumeEvent, NIEventExtractionConstants {
    private static final long serialVersionUID = 1L;

    private static final Logger logger = NILoggerFactory.getLogger(NIVolumeEventImpl.class);

    /**
     * Each subclass keeps its own static cache, so each level adds one listener type in front of
     * its parent's list.
     */
    private static Class[] listenerTypes = null;

    @Override
    public Class[] getListenerTypes() {
        if (listenerTypes == null) {
            buildListenerTypes();
        }
        return listenerTypes;
    }

    private void buildListenerTypes() {
        // get the listener types of the super class
        Class[] tmp = super.getListenerTypes();

        listenerTypes = new Class[tmp.length + 1];
        // add ourself in the list
        listenerTypes[0] = NIVolumeEventImpl.classForName("com.ibm.storage.ess.ni.application.event.extensions.NIVolumeEventListener");
        // append the listener types of the super class
        System.arraycopy(tmp, 0, listenerTypes, 1, tmp.length);
    }

    /**
     * Decodes one volume record that starts at index; field offsets are relative to it. The
     * bigEndian parameter is ignored, and the ints are read in the buffer's own order. Returns
     * null if the volume numbers are not hex.
     */
    protected NIVolume extractNIVolume(NIByteArray dataBytes, int index, boolean bigEndian) {

        NIVolume vol = null;

        int tempIndex = 0;

        // ESSID
        String addressString = dataBytes.extractString(index + tempIndex, 18);
        // Offsets here run up to 170, so a record ends 170 bytes after index, including the
        // trailing reserved bytes.
        tempIndex += 18;
        NIESSID essId = new NIESSID(addressString);

        // Volume Type
        NIVolumeType volType = NIOptionConverter.toNIVolumeType(dataBytes.extractInt(index + tempIndex));
        tempIndex += 4;

        // volume number
        String volume = dataBytes.extractString(index + tempIndex, 5);
        tempIndex += 5;

        // LSSID
        addressString = dataBytes.extractString(index + tempIndex, 3);
        tempIndex += 3;
        // LSS and address group ids are hex text and are not checked, so bad text throws
        // NumberFormatException out of this method instead of returning null.
        NILSSID lssId = new NILSSID(essId, Integer.parseInt(addressString, 16));

        // Reserved
        tempIndex += 4;

        // Address Group ID
        addressString = dataBytes.extractString(index + tempIndex, 2);
        tempIndex += 2;
        NIAddressGroupID addrgrpId = new NIAddressGroupID(essId,Integer.parseInt(addressString, 16));

        // [volume_group_id[3]] [volume_group_id[2]] [volume_group_id[1]]
        // [volume_group_id[0]]
        int vol_group_id = dataBytes.extractInt(index + tempIndex);
        tempIndex += 4;
        NIVolumeGroupID volGrpId = new NIVolumeGroupID(essId,vol_group_id);

        // second CU volume number, empty if there is no secondary CU volume
        String cuVolume = dataBytes.extractString(index + tempIndex, 5);
        tempIndex += 5;

        // ANSII volume name upto 16 bytes + 1 byte padding.
        String volumeName = dataBytes.extractString(index + tempIndex, 17);
        tempIndex += 17;

        // extent pool ID
        int ep_id = dataBytes.extractInt(index + tempIndex);
        tempIndex += 4;
        NIExtentPoolID extentPoolId = new NIExtentPoolID(essId, ep_id);

        // [data_type]
        NIDataType dataType = NIOptionConverter.toNIDataType(dataBytes.extractInt(index + tempIndex));
        tempIndex += 4;

        // Indicates the attribute of the volume. If this volume is
        // available for host access, the value of this field is 0.
        int volAttribute = dataBytes.extractInt(index + tempIndex);
        tempIndex += 4;

        // data type protected flag (not used)
        dataBytes.extractBooleanZeroFalse(index + tempIndex);
        tempIndex += 4;

        // 3380 multiplicity feature flag (not used)
        dataBytes.extractBooleanZeroFalse(index + tempIndex);
        tempIndex += 4;

        // CKD data type (skipped)
        tempIndex += 4;

        // inhibit update privileged flag (skipped)
        tempIndex += 4;

        // 8 bytes of additional volume configuration options (skipped)
        tempIndex += 8;

        // This field indicates the capacity of this volume in terms of
        // number of 512-byte blocks or the number of 64-bit words. For a
        // FBA volume, this is the number of 512-byte blocks. For a CKD
        // volume, this is the number of 64 bit words. For a volume group,
        // this value is the total capacity of the volume group.
        long num_blocks = dataBytes.extractLong(index + tempIndex);
        tempIndex += 8;

        // This field indicates the fixed block (FB) volume size
        // expressed in gigabytes.
        int fbSize = dataBytes.extractInt(index + tempIndex);
        tempIndex += 4;

        // Reserved data
        tempIndex += 7;

        int numberExtents = dataBytes.extractInt(index + tempIndex);
        tempIndex += 4;

        int ckdCylRealSize = dataBytes.extractInt(index + tempIndex);
        tempIndex += 4;

        int ckdNumExtents = dataBytes.extractInt(index + tempIndex);
        tempIndex += 4;

        // Reserved data
        tempIndex += 9;

        // Reserved data
        tempIndex += 4;

        int volume_restriction = dataBytes.extractInt(index + tempIndex);
        tempIndex += 4;

        // isMap is computed but not used below.
        boolean isMap = (volType instanceof NIVolumeTypeCKDMap || volType instanceof NIVolumeTypeFixedBlockMap);

        //need to extract the volume number and the base volume number, and transform them into an NIVolumeID object
        int volNum = 0;
        NIVolumeID volId = null;
        NIVolumeID baseVolId = null;
        try{
            // For a volume number "0A1F", the low byte 0x1F is the volume inside the LSS.
            volNum = Integer.parseInt(volume,16);
            //check to see if multiple volume number
            if (!cuVolume.equals("")){
                int cuVolNum = Integer.parseInt(cuVolume,16);
                NILSSID aliasLssId = lssId;
                volId = new NIVolumeID(aliasLssId, volNum & 0x00FF,(cuVolNum&0x00FF));

                // The base volume's LSS is bits 8 to 15 of the CU number: "1203" gives LSS 0x12
                // and volume 0x03.
                aliasLssId = new NILSSID(essId, (cuVolNum&0x00FF00) >> 8);
                baseVolId = new NIVolumeID(aliasLssId, (cuVolNum&0x0000FF));
            }
            else { //single volume
                volId = new NIVolumeID(lssId,volNum & 0x00FF);
            }
        }
        catch (NumberFormatException e){
            // Only a bad volume or CU number gives a null result; callers store that null as the
            // event resource.
            logger.error("number format exception when extracting volume number... returning null resource");
            logger.throwable(e);
            return vol;
        }

        vol = new NIVolumeImpl(
                volId,
                volumeName,
                baseVolId,
                addrgrpId,
                volGrpId,
                extentPoolId,
                (volType instanceof NIVolumeTypeCKDSingleCuAlias || volType instanceof NIVolumeTypeCKDCrossCUAlias),
                volType,
                dataType,
                volAttribute,
                num_blocks,
                fbSize,
                numberExtents,
                ckdCylRealSize,
                ckdNumExtents,
                volume_restriction);

        return vol;
    }

    /**
     * A missing listener class is an unchecked error, with the ClassNotFoundException kept as its
     * cause.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(e);
        }
    }

}
