/*
 * Decodes fixed-layout FRU records from an NIByteArray event buffer into FRU resource objects, and
 * reports which listener types receive this event. extractNIFRU takes a numeric class code and
 * hands the buffer and start index to one of nine per-type extractors. Each extractor walks its
 * record field by field, keeping a running byte offset. From the object id and object name it
 * builds an NIESSID and an NIEnclosureID, then an NIFRUID, and finally the matching Impl object.
 * For several types, includeExtendedFields selects between a longer and a shorter constructor. The
 * only state kept between calls is the static listener-type array, which is built lazily on the
 * first getListenerTypes call.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIFRUEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIFRUEventListener;
import com.ibm.storage.ess.ni.application.resource.NIBatteryFRU;
import com.ibm.storage.ess.ni.application.resource.NIDeviceAdapterFRU;
import com.ibm.storage.ess.ni.application.resource.NIFRU;
import com.ibm.storage.ess.ni.application.resource.NIFrontOpPanelFRU;
import com.ibm.storage.ess.ni.application.resource.NIHostAdapterFRU;
import com.ibm.storage.ess.ni.application.resource.NIPSFFRU;
import com.ibm.storage.ess.ni.application.resource.NIRearOpPanelFRU;
import com.ibm.storage.ess.ni.application.resource.NISFPFRU;
import com.ibm.storage.ess.ni.application.resource.NISlotBaffleFRU;
import com.ibm.storage.ess.ni.application.resource.NIStorageDeviceFRU;
import com.ibm.storage.ess.ni.converters.NIMiscConverter;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;
import com.ibm.storage.ess.ni.resource.NIBatteryFRUImpl;
import com.ibm.storage.ess.ni.resource.NIDeviceAdapterFRUImpl;
import com.ibm.storage.ess.ni.resource.NIFrontOpPanelFRUImpl;
import com.ibm.storage.ess.ni.resource.NIHostAdapterFRUImpl;
import com.ibm.storage.ess.ni.resource.NIPSFFRUImpl;
import com.ibm.storage.ess.ni.resource.NIRearOpPanelFRUImpl;
import com.ibm.storage.ess.ni.resource.NISFPFRUImpl;
import com.ibm.storage.ess.ni.resource.NISlotBaffleFRUImpl;
import com.ibm.storage.ess.ni.resource.NIStorageDeviceFRUImpl;
import com.ibm.storage.ess.ni.util.NIByteArray;

public class NIFRUEventImpl extends NIEventImpl implements NIFRUEvent,
                                                           NIEventExtractionConstants
{
    private static final long serialVersionUID = 1;

    /**
     * Code indicating that the NI_EAIBase context does not specify any object.
     */
    static private final int NI_EAI_CLASS_NO_CLASS = 0;
    /**
     * Class codes that extractNIFRU matches against its type argument. Only nine of them have a
     * case there: DDM, BATTERY, DA, FRONT_OP_PANEL, HA, PSF, REAR_OP_PANEL, SFP and SLOT_BAFFLE.
     */
    static final private int NI_EAI_CLASS_DDM = 16;
    static final private int NI_EAI_CLASS_ARRAY_SITE = 17;
    static final private int NI_EAI_CLASS_ARRAY = 18;
    static final private int NI_EAI_CLASS_RANK = 19;
    static final private int NI_EAI_CLASS_EXTENT_POOL = 20;
    static final private int NI_EAI_CLASS_VOLUME = 21;
    static final private int NI_EAI_CLASS_VOLUME_GROUP = 22;
    static final private int NI_EAI_CLASS_ADDRESS_GROUP = 23;
    static final private int NI_EAI_CLASS_HOST_PORT = 24;
    static final private int NI_EAI_CLASS_SCSI_HOST_PORT = 25;
    static final private int NI_EAI_CLASS_SCSI_HOST = 26;
    static final private int NI_EAI_CLASS_STORAGE_PLEX = 27;
    static final private int NI_EAI_CLASS_STORAGE_FACILITY = 28;
    static final private int NI_EAI_CLASS_STORAGE_FACILITY_IMAGE = 29;
    static final private int NI_EAI_CLASS_SERVER = 30;
    static final private int NI_EAI_CLASS_LSS = 31;
    static final private int NI_EAI_CLASS_BATTERY = 32;
    static final private int NI_EAI_CLASS_CRU_INFO = 33;
    static final private int NI_EAI_CLASS_DA = 34;
    static final private int NI_EAI_CLASS_FCIC = 35;
    static final private int NI_EAI_CLASS_FICON_HOST = 36;
    static final private int NI_EAI_CLASS_FRONT_OP_PANEL = 37;
    static final private int NI_EAI_CLASS_HA = 38;
    static final private int NI_EAI_CLASS_HA_PORT = 39;
    static final private int NI_EAI_CLASS_LOCATION = 40;
    static final private int NI_EAI_CLASS_NETWORK_PORT = 41;
    static final private int NI_EAI_CLASS_PSF = 42;
    static final private int NI_EAI_CLASS_PROBLEM_CRU = 43;
    static final private int NI_EAI_CLASS_PROBLEM = 44;
    static final private int NI_EAI_CLASS_REAR_OP_PANEL = 45;
    static final private int NI_EAI_CLASS_SFP = 46;
    static final private int NI_EAI_CLASS_SLOT_BAFFLE = 47;
    static final private int NI_EAI_CLASS_SPARE_POOL = 48;
    static final private int NI_EAI_CLASS_STORAGE_ENCLOSURE = 49;
    static final private int NI_EAI_CLASS_STORAGE_ENCLOSURE_MIDPLANE = 50;

    /**
     * A single static array shared by every instance, so it is built at most once per class load
     * while it stays null. It holds NIFRUEventListener first, followed by whatever the superclass
     * reports.
     */
    private static Class[] listenerTypes=null;
    @Override
    public Class[] getListenerTypes()
    {
        // Built on first use rather than in a static initializer, because building it needs an
        // instance to call super.getListenerTypes().
        if (listenerTypes == null)
            buildListenerTypes();

        return listenerTypes;
    }

    private void buildListenerTypes()
    {
        Class[] superTypes = super.getListenerTypes();

        // The array is one slot longer than the superclass list so this class's listener can go in
        // front. For example, if the superclass returns [A, B], the result is [NIFRUEventListener,
        // A, B].
        listenerTypes = new Class[superTypes.length+1];
        listenerTypes[0] = NIFRUEventListener.class;
        // Copies the superclass entries into positions 1 onward, keeping their original order
        // after the FRU listener.
        System.arraycopy(superTypes, 0, listenerTypes, 1, superTypes.length);
    }

    /**
     * The index is the start offset of the FRU record inside the event buffer, and every extractor
     * reads forward from it. Any code without a case in this switch, such as
     * NI_EAI_CLASS_ARRAY_SITE or NI_EAI_CLASS_NO_CLASS, leaves fru null, and null is returned.
     */
    protected NIFRU extractNIFRU(NIByteArray event, int index, boolean includeExtendedFields,int type)
    {
        int classType = type;

        NIFRU fru = null;

        switch(classType)
        {
            // DDM records are decoded as storage devices, so a DDM code produces an
            // NIStorageDeviceFRU.
            case NI_EAI_CLASS_DDM:
                fru = extractNIStorageDeviceFRU(event,index, includeExtendedFields);
                break;

            case NI_EAI_CLASS_BATTERY:
                fru = extractNIBatteryFRU(event, index, includeExtendedFields);
                break;

            case NI_EAI_CLASS_DA:
                fru = extractNIDeviceAdapterFRU(event, index, includeExtendedFields);
                break;
            case NI_EAI_CLASS_FRONT_OP_PANEL :
                fru = extractNIFrontOpPanelFRU(event, index, includeExtendedFields);
                break;
            case NI_EAI_CLASS_HA  :
               fru = extractNIHostAdapterFRU(event, index, includeExtendedFields);
                break;


            case NI_EAI_CLASS_PSF  :

                fru = extractNIPSFFRU(event, index, includeExtendedFields);
                break;
            case NI_EAI_CLASS_REAR_OP_PANEL :
                fru = extractNIRearOpPanelFRU(event, index, includeExtendedFields);
                break;
            case NI_EAI_CLASS_SFP  :
                fru = extractNISFPFRU(event, index, includeExtendedFields);
                break;
            case NI_EAI_CLASS_SLOT_BAFFLE:
                fru = extractNISlotBaffleFRU(event, index, includeExtendedFields);
                break;


        }

        return fru;
    }

    /**
     * Unlike most of the other extractors, this record has no leading 18-byte vold/cluster id, so
     * the object id starts at offset 0. Offsets run: object id 0, name 18, location skipped at 36,
     * GUID 53, status 134, type 143, number 148, part 157, FRU code 174, update semantic 185. The
     * record totals 210 bytes.
     */
    protected NIBatteryFRU extractNIBatteryFRU(NIByteArray event,
                                        int startIndex,
                                        boolean includeExtendedFields)
    {
        NIBatteryFRUImpl bat = null;
        String serialNo = null;
        int count = 0;

        // EAI_Object_id
        serialNo = event.extractString(startIndex + count, 18);
        count += 18;
        
        // The 18-byte object id is read into serialNo, which is then overwritten by the GUID. The
        // ESS id has to be built here, before that overwrite.
        NIESSID ess = new NIESSID(serialNo);

        // Object name
        String encName = event.extractString(startIndex + count, 18);
        count += 18;

        // Location
        count += 17;
        
        //GUID

        serialNo = event.extractString(startIndex + count, 81);
        count += 81;
        
        String status = event.extractString(startIndex + count,
                                             8 + 1);
        count += 8 + 1;
        
        
        String batteryType = event.extractString(startIndex + count,
                4 + 1);
        count += 4 + 1;
        
        String batteryNumber = event.extractString(startIndex + count, 9);
        count += 9;
        
        String partNo = event.extractString(startIndex + count, 13);
        count += 13;

        // Skips 4 unread bytes between the part number and the FRU code, moving the offset from
        // 170 to 174.
        count += 4;

        String fruCode = event.extractString(startIndex + count, 11);
        count += 11;

        int updateSemantic = event.extractInt(startIndex + count);
        count += 4;

        //vold id
        count += 17;
        
        //client id
        count +=4;

        // In this FRU id the part number and battery number fill the two slots that the other
        // extractors fill with location and status.
        NIFRUID bfid = new NIFRUID(new NIEnclosureID(ess,encName),partNo,batteryNumber,serialNo,NIBatteryFRU.class);

        // The extended constructor additionally receives status, battery type, battery number,
        // part number and FRU code. The short form carries only the id, GUID and update semantic.
        if (includeExtendedFields)
        {
            bat = new NIBatteryFRUImpl(bfid,serialNo,
                    0,
                    updateSemantic,0,null,null,status,batteryType,batteryNumber,partNo,fruCode);
        }
        else
        {
            bat = new NIBatteryFRUImpl(bfid,serialNo,
                    0,
                    updateSemantic);
        }

       
        return bat;
    }

    /**
     * Offsets after the 18-byte prefix are: object id 18, name 36, GUID 54, status 135, location
     * 144, vendor 157, part number 165, feature 176, DA code 209, numZones 214. The four DA ids
     * occupy 218 through 233, followed by adapter type 234, update semantic 238, interface count
     * 242 and enclosure number 246. The record totals 258 bytes.
     */
    protected NIDeviceAdapterFRU extractNIDeviceAdapterFRU(NIByteArray event,
            int startIndex, boolean includeExtendedFields)
    {
        NIDeviceAdapterFRUImpl adapterImpl = null;
        String serialNo = null;
        int count = 0;
        
        // vold id cluster id
        count += 18;
        
        // EAI_Object_id
        serialNo = event.extractString(startIndex + count, 18);
        count += 18;
        
        // Captures the object id as the ESS id before serialNo is reused for the GUID.
        NIESSID ess = new NIESSID(serialNo);

        // Object name
        String encName = event.extractString(startIndex + count, 18);
        count += 18;
        
        // GUID
        serialNo = event.extractString(startIndex + count, 81);
        count += 81;
        
        // status
        String status = event.extractString(startIndex + count,
                8 + 1);
        count += 8 + 1;
        
        // location
        String loc = event.extractString(startIndex + count, 13);
        count += 13;
        
        // Vendor code
        String VendorCode = event.extractString(startIndex + count, 8);
        count += 8;
        
        // part number code
        String partNumberCode = event.extractString(startIndex + count, 11);
        count += 11;
        
        // feature code
        String featureCode = event.extractString(startIndex + count, 33);
        count += 33;
        
        String daCode = event.extractString(startIndex + count, 5);
        count += 5;
        
        // num_zones
        int numZones = event.extractInt(startIndex + count);
        count += 4;
        
        // DA IDs
        int [] daids = new int[4];
        int numDAID  = 0;
        boolean wrappedAround = false;
        // The four slots are read at fixed 4-byte steps, so all 16 bytes are consumed no matter
        // how many entries are valid. Only entries before the first -1 are counted. For example,
        // [5, 7, -1, 9] gives numDAID 2, because the 9 comes after the -1 and is not counted.
        for (int i=0; i<4; ++i)
        {
            daids[i] = event.extractInt(startIndex + count + i * 4);
            if (!wrappedAround && (daids[i] != -1))
            {
                ++numDAID;
            }
            else if (daids[i] == -1)
            {
                // once we see a -1, we should ignore the rest of the entries
                wrappedAround = true;
            }
        }
        count += 16; // this move past the -1s
        
        // Counting stops at the first -1, so the valid ids always form a prefix of daids. That
        // makes copying the first numDAID entries enough. If the first slot is -1, the result is
        // an empty array.
        int [] daidsActual = new int[numDAID];
        for (int i=0; i<numDAID; ++i)
        {
            daidsActual[i] = daids[i];
        }
        
        // Converts the trimmed DA ids into interface ids, which both constructors receive.
        int [] interfaceIDs = NIMiscConverter.toInterfaceID(daidsActual);
        
        int adapterType = event.extractInt(startIndex + count);
        count += 4;
        
        int updateSemantic = event.extractInt(startIndex + count);
        count += 4;
        
        int interfaceCount = event.extractInt(startIndex + count);
        count += 4;
        
        int enclosureNumber = event.extractInt(startIndex + count);
        count += 4;
        
        // Enclosure ID
        count += 4;
        
        // stat
        count += 4;
        
        NIEnclosureID enclosure = new NIEnclosureID(ess, encName);
        // This FRU id carries the location string, the status and the GUID in serialNo.
        NIFRUID adapterFRUID = new NIFRUID(enclosure, loc,status, serialNo, NIDeviceAdapterFRU.class);
            
        // Both branches pass the zoning, interface and vendor data. Only the extended form adds
        // the enclosure id, part number, feature code and enclosure number.
        if (includeExtendedFields)
        {
            adapterImpl = new NIDeviceAdapterFRUImpl(adapterFRUID,
                    serialNo,
                    0,
                    updateSemantic,0,daCode,numZones,interfaceIDs,adapterType,interfaceCount,enclosure,0,VendorCode,partNumberCode,featureCode,enclosureNumber);
        }
        else
        {
            adapterImpl = new NIDeviceAdapterFRUImpl(adapterFRUID,
                    serialNo,
                    0,
                    updateSemantic,0,daCode,numZones,interfaceIDs,adapterType,interfaceCount,VendorCode);
           
        }
        
        return adapterImpl;
        
    }

    /**
     * Offsets after the 18-byte prefix are: object id 18, name 36, GUID 54, status 135, physical
     * name 144, disk serial 161, part number 172, sensor id 205, disk id 209, raid id 213. Next
     * come RAID type 217, RAID array id 234, rank id 251, rank position 255, array-site node 259,
     * cpx node 268, extent pool 272, array site 276 and array-site array 280. The tail holds disk
     * code 284, capacity 301, an int at 305, update semantic 309, speed 313, manufacturer 317,
     * type 328 and attribute 356. The record totals 392 bytes.
     */
    protected NIStorageDeviceFRU extractNIStorageDeviceFRU(NIByteArray event,
                                                        int startIndex,
                                                        boolean includeExtendedFields)
    {
        NIStorageDeviceFRUImpl deviceImpl = null;
        String serialNo = null;
        int count = 0;

        // vold id cluster id
        count += 18;

        //EAI_Object_id
        serialNo = event.extractString(startIndex+count, 18);
        count += 18;
        
        NIESSID ess = new NIESSID(serialNo);
        
        //Object name
        String encName = event.extractString(startIndex+count, 18);
        count += 18;
        
        //GUID
        String guid = event.extractString(startIndex+count, 81);
        count +=  81;
        
        //EAI_status
        String deviceStatus = event.extractString(startIndex+count, 9);
        count +=  9;
        
        //EAI_physicalName
        String loc = event.extractString(startIndex+count, 13);
        count +=  13;
        
        // Skips 4 bytes between the physical name and the disk serial, moving the offset from 157
        // to 161.
        count += 4;

        String diskSerial = event.extractString(startIndex+count, 11);
        count += 11;

        //part number
        String partNumber = event.extractString(startIndex+count, 33);
        count += 33;
        
        //sensord id
        int sensord = event.extractInt(startIndex+count);
        count += 4;
        
        //id d id
        int diskId = event.extractInt(startIndex+count);
        count += 4;

        //raid array id
        int raidId = event.extractInt(startIndex+count);
        count += 4;

        //raid Array type
        String raidArrayType = event.extractString(startIndex+count, 17);
        count += 17;

        //raid Array ID
        String raidArrayId = event.extractString(startIndex+count, 17);
        count +=  17;
        
        //raid rank id
        int rankId = event.extractInt(startIndex+count);
        count += 4;
        
        int rankPosition = event.extractInt(startIndex+count);
        count += 4;
        
        String arraySiteNode = event.extractString(startIndex+count, 9);
        count += 9;
        
        int cpxNode = event.extractInt(startIndex+count);
        count += 4;
        
        int extentPoolId = event.extractInt(startIndex+count);
        count += 4;
        
        //array site id
        int arraySiteId = event.extractInt(startIndex+count);
        count += 4;
        
        int arraySiteArrayId = event.extractInt(startIndex+count);
        count += 4;
        
        String diskCode = event.extractString(startIndex+count, 17);
        count += 17;
        
        int diskCapacity = event.extractInt(startIndex+count);
        count += 4;
        
        // The int at offset 305 is read but not kept. Advancing the offset past it keeps the
        // update semantic aligned at 309.
        event.extractInt(startIndex+count);
        count += 4;
        
        int updateSemantic = event.extractInt(startIndex+count);
        count += 4;
        
        int diskSpeed = event.extractInt(startIndex+count);
        count += 4;
        
        //disk manufacturer
        String diskManufacturer = event.extractString(startIndex+count,11);
        count += 11;
        
        //disk type
        String diskType = event.extractString(startIndex+count,28);
        count += 28;
        
        //disk attribute
        String diskAttr = event.extractString(startIndex+count,28);
        count += 28;
        
        // Array ID
        count += 4;
        
        // Rank position in Array
        count += 4;
        
        NIEnclosureID enclosureId = new NIEnclosureID(ess,encName);
        
        // This extractor keeps the GUID in its own variable instead of reusing serialNo, and
        // passes it as the FRU id's serial value.
        NIFRUID deviceFRUID = new NIFRUID(enclosureId,
        															 loc,
        															 deviceStatus,
        															 guid,
        															 NIStorageDeviceFRU.class);
        
        // The array site id pairs the ESS id with the integer array-site id read at offset 276.
        NIArraySiteID arraySiteID = new NIArraySiteID(ess,arraySiteId);

        // The extended form additionally passes diskType. The short form takes the same values
        // otherwise, but with enclosureId and the first 0 in swapped positions, so edits to either
        // call must follow that constructor's own parameter order.
        if (includeExtendedFields)
        {
            deviceImpl = new NIStorageDeviceFRUImpl(deviceFRUID,
					                        guid,
					                        0,
					                        updateSemantic,
					                        enclosureId,
					                        0,
					                        sensord,
					                        new int[]{diskId}, // convert to int array of 1
					                        rankId,
					                        rankPosition,
					                        arraySiteNode,
					                        cpxNode,
					                        extentPoolId,
					                        -1,
					                        arraySiteArrayId,
					                        arraySiteID,
					                        raidArrayType,
					                        raidId,
					                        diskCode,
					                        diskCapacity,
					                        diskSpeed,
					                        diskManufacturer,
					                        raidArrayId,
					                        diskType,
					                        diskAttr,
					                        diskSerial,
					                        partNumber); 	        			
        }
        else
        {
            deviceImpl = new NIStorageDeviceFRUImpl(deviceFRUID,
            		                                guid,
            		                                0,
            		                                updateSemantic,
            		                                0,
            		                                enclosureId,
            		                                sensord,
            		                                new int[]{diskId}, // convert to int array of 1
            		                                rankId,
            		                                rankPosition,
            		                                arraySiteNode,
            		                                cpxNode,
            		                                extentPoolId,
            		                                -1,
            		                                arraySiteArrayId,
            		                                arraySiteID,
            		                                raidArrayType,
            		                                raidId,
            		                                diskCode,
            		                                diskCapacity,
            		                                diskSpeed,
            		                                diskManufacturer,
            		                                raidArrayId,
            		                                diskSerial,
            		                                partNumber);            
        }
      
        return deviceImpl; 
    }
    
    /**
     * The layout after the 18-byte prefix is: object id 18, name 36, GUID 54, status 135, then
     * client id and status LED skipped. The record totals 152 bytes.
     */
    protected NIFrontOpPanelFRU extractNIFrontOpPanelFRU(NIByteArray event,
            int startIndex, boolean includeExtendedFields)
    {
        NIFrontOpPanelFRUImpl frontOpPanelImpl = null;
        String serialNo = null;
        int count = 0;
        
        // vold id cluster id
        count += 18;
        
        // EAI_Object_id
        serialNo = event.extractString(startIndex+count, 18);
        count += 18;
        
        NIESSID ess = new NIESSID(serialNo);
        
        // Object name
        String encName = event.extractString(startIndex+count, 18);
        count += 18;
        
        // GUID
        serialNo = event.extractString(startIndex+count, 81);
        count += 81;
        
        // status
        String status = event.extractString(startIndex+count, 8+1);
        count += 8+1;
        
        // client id
        count += 4;
        
        // status LED
        count += 4;
        
        NIEnclosureID enclosureId = new NIEnclosureID(ess,encName);
        // No location field is read for this type, so the FRU id gets an empty location string.
        NIFRUID frontOpPanelFRUID = new NIFRUID(enclosureId,
                "",
                status,
                serialNo,
                NIFrontOpPanelFRU.class);
        
        
        // The same constructor is used whatever includeExtendedFields is. It receives the status
        // and a null final argument.
        frontOpPanelImpl = new NIFrontOpPanelFRUImpl(frontOpPanelFRUID,
                    serialNo,
                    0,
                    0,
                    enclosureId,
                    0,
                    status,
            		null);
        
        return frontOpPanelImpl;
    }
    
    /**
     * Offsets after the 18-byte prefix are: object id 18, name 36, GUID 54, card number 148,
     * status 152, location 161, state code 218, OS code 259, WWPN 278. Then come the three 4-byte
     * flags at 295, 299 and 303, and the update semantic at 307. The record totals 315 bytes.
     */
    protected NIHostAdapterFRU extractNIHostAdapterFRU(NIByteArray event,
            int startIndex, boolean includeExtendedFields)
    {
        NIHostAdapterFRUImpl hostAdapterImpl = null;
        String serialNo = null;
        int count = 0;
        
        // vold id cluster id
        count += 18;
        
        // EAI_Object_id
        serialNo = event.extractString(startIndex+count, 18);
        count += 18;
        
        NIESSID ess = new NIESSID(serialNo);
        
        // Object name
        String encName = event.extractString(startIndex+count, 18);
        count += 18;
        
        // GUID
        serialNo = event.extractString(startIndex+count, 81);
        count += 81;
        
        // fcProcID
        count += 13;
        
        // cardnumber
        String cardNumString = event.extractString(startIndex+count, 3+1);
        count += 3+1;
        
        // status
        String status = event.extractString(startIndex+count, 8+1);
        count += 8+1;
        
        // location
        String loc = event.extractString(startIndex+count, 13);
        count += 13;
        
        // The 11-byte string at offset 174 is read and discarded. Its width still has to be
        // counted so that the state code lands at 218.
        event.extractString(startIndex+count, 11);
        count += 11;
        
        // Skips 33 bytes, then later 11 and 25. These runs take the offset from 185 to 218, and
        // from 223 to 259 for the OS code.
        count += 33;
        
        String stateCode = event.extractString(startIndex+count, 5);
        count += 5;
        
        count += 11;
        
        count += 25;
        
        // osCode
        String osCode = event.extractString(startIndex+count, 2);
        count += 2;
        
        // wwnn
        count += 17;
        
        // wwpn
        String wwpn = event.extractString(startIndex+count, 17);
        count += 17;
        
        // isLoggedIn
        boolean isLoggedIn = event.extractBooleanZeroFalse(startIndex+count);
        count += 4;
        
        // isScsi
        boolean isScsi = event.extractBooleanZeroFalse(startIndex+count);
        count +=4;
        
        // isFcal
        boolean isFcal = event.extractBooleanZeroFalse(startIndex+count);
        count += 4;
        
        int updateSemantic = event.extractInt(startIndex+count);
        count += 4;
        
        //vold id
        count += 4;
        
        // client id        
        count += 4;
        
        NIEnclosureID enclosureId = new NIEnclosureID(ess,encName);
        NIFRUID hostAdapterFRUID = new NIFRUID(enclosureId,
                loc,
                status,
                serialNo,
                NIHostAdapterFRU.class);
        
               
        if (includeExtendedFields)
        {
            hostAdapterImpl = new NIHostAdapterFRUImpl(hostAdapterFRUID,
                serialNo,
                0,
                updateSemantic,
                Integer.parseInt(cardNumString),
                stateCode,
                null,
                osCode,
                wwpn,
                isLoggedIn,
                isScsi,
                isFcal);
        }
        else
        {
            // The short form passes an empty string instead of the OS code, and leaves out WWPN,
            // logged-in, SCSI and FC-AL.
            hostAdapterImpl = new NIHostAdapterFRUImpl(hostAdapterFRUID,
                       serialNo,
                       0,
                       updateSemantic,
                       Integer.parseInt(cardNumString),
                       stateCode,
                       null,
                       "");
        }
        
        return hostAdapterImpl;
    }
    
    /**
     * As with the battery, this record has no leading 18-byte prefix. Offsets run: object id 0,
     * name 18, GUID 36, code 117, status 121, location 130, vendor 147, feature 158, update
     * semantic 169, zone voltage 173, watts 202. The record totals 206 bytes.
     */
    protected NIPSFFRU extractNIPSFFRU(NIByteArray event,
            int startIndex, boolean includeExtendedFields)
    {
        NIPSFFRUImpl psf = null;
        String serialNo = null;
        int count = 0;
        
        // EAI_Object_id
        serialNo = event.extractString(startIndex+count, 18);
        count += 18;
        
        NIESSID ess = new NIESSID(serialNo);
        
        // Object name
        String encName = event.extractString(startIndex+count, 18);
        count += 18;
        
        // GUID
        serialNo = event.extractString(startIndex+count, 81);
        count += 81;
        
        // code
        String codeStr = event.extractString(startIndex+count, 3+1);
        count += 3+1;
        
        // status
        String status = event.extractString(startIndex+count, 8+1);
        count += 8+1;
        
        // location
        String loc = event.extractString(startIndex+count, 13);
        count += 13;
        
        // psfID
        count += 4;
        
        // vendorcode
        String vendorcode = event.extractString(startIndex+count, 10+1);
        count += 10+1;
        
        // feature code
        String featureCode = event.extractString(startIndex+count, 10+1);
        count += 10+1;
        
        int updateSemantic = event.extractInt(startIndex+count);
        count += 4;        
        
        int zoneVoltage = event.extractInt(startIndex+count);
        count += 4;
        
        // worstHealthStatus
        count += 16+1;
        
        // numberOfInput
        count += 4;
        
        // numberOfOutput
        count += 4;
        
        // wattsConsumed
        event.extractInt(startIndex+count);
        count += 4;
        
        NIEnclosureID enclosureId = new NIEnclosureID(ess,encName);
        NIFRUID psfFRUID = new NIFRUID(enclosureId,
                loc,
                status,
                serialNo,
                NIPSFFRU.class);
        
        // includeExtendedFields is not used for this FRU type
        psf = new NIPSFFRUImpl(psfFRUID,
                serialNo,
                0,
                updateSemantic,
                enclosureId,
                codeStr,
                zoneVoltage,
                featureCode,
        		vendorcode);      

        return psf;
    }
    
    /**
     * Offsets after the 18-byte prefix are: object id 18, name 36, GUID 54, status 135, location
     * 144, code 161, part number 172, id 209, then a 17-byte filler. The record totals 234 bytes.
     */
    protected NIRearOpPanelFRU extractNIRearOpPanelFRU(NIByteArray event,
            int startIndex, boolean includeExtendedFields)
    {
        NIRearOpPanelFRUImpl rearOpPanelImpl = null;
        String serialNo = null;
        int count = 0;
        
        // vold id cluster id
        count += 18;
        
        // EAI_Object_id
        serialNo = event.extractString(startIndex+count, 18);
        count += 18;
        
        NIESSID ess = new NIESSID(serialNo);
        
        // Object name
        String encName = event.extractString(startIndex+count, 18);
        count += 18;
        
        // GUID
        serialNo = event.extractString(startIndex+count, 81);
        count += 81;
        
        // status
        String status = event.extractString(startIndex+count, 8+1);
        count += 8+1;
        
        // location
        String loc = event.extractString(startIndex+count, 13);
        count += 13;
        
        // client id
        count += 4;
        
        // codeStr
        String codeStr = event.extractString(startIndex+count, 11);
        count += 11;
        
        // part number
        String partNumberStr = event.extractString(startIndex+count, 33);
        count += 33;
        
        // Skips 4 bytes between the part number and the id, moving the offset from 205 to 209.
        count += 4;
        
        // id
        String id = event.extractString(startIndex+count, 8);
        count += 8;
        
        // filler
        count += 17;
        
        NIEnclosureID enclosureId = new NIEnclosureID(ess,encName);
        NIFRUID rearOpPanelFRUID = new NIFRUID(enclosureId,
                loc,
                status,
                serialNo,
                NIRearOpPanelFRU.class);
        
        // The location appears twice: once inside the FRU id and once as its own constructor
        // argument, together with the code, the part number and the 8-byte id string.
        rearOpPanelImpl = new NIRearOpPanelFRUImpl(rearOpPanelFRUID,
                serialNo,
                0,
                0,
                enclosureId,
                0,
                id,
                status,
                codeStr,
                loc,
                partNumberStr);      
        
        return rearOpPanelImpl;
    }
    
    /**
     * Offsets after the 18-byte prefix are: object id 18, name 36, GUID 54, port code 135, status
     * 139, location 148, nickname 172. The record totals 180 bytes.
     */
    protected NISFPFRU extractNISFPFRU(NIByteArray event,
            int startIndex, boolean includeExtendedFields)
    {
        NISFPFRUImpl sfp = null;
        String serialNo = null;
        int count = 0;
        
        // vold id cluster id
        count += 18;
        
        // EAI_Object_id
        serialNo = event.extractString(startIndex+count, 18);
        count += 18;
        
        NIESSID ess = new NIESSID(serialNo);
        
        // Object name
        String encName = event.extractString(startIndex+count, 18);
        count += 18;
        
        // GUID
        serialNo = event.extractString(startIndex+count, 81);
        count += 81;
        
        // fcprocid
        String portCode = event.extractString(startIndex+count, 3+1);
        count += 3+1;
        
        // status
        String status = event.extractString(startIndex+count, 8+1);
        count += 8+1;
        
        // location
        String loc = event.extractString(startIndex+count, 13);
        count += 13;
        
        // Skips 11 bytes after the location, so the nickname starts at 172.
        count += 11;
        
        // nickname
        String name = event.extractString(startIndex+count, 8);
        count += 8;
        
        NIEnclosureID enclosureId = new NIEnclosureID(ess,encName);
        NIFRUID sfpFRUID = new NIFRUID(enclosureId,
                loc,
                status,
                serialNo,
                NISFPFRU.class);
        
        // The port code is parsed with Integer.parseInt, which throws NumberFormatException on a
        // non-numeric field. In that case no SFP object is returned.
        sfp = new NISFPFRUImpl(sfpFRUID,
                serialNo,
                0,
                0,
                Integer.parseInt(portCode),
                name,
                enclosureId);
        
        return sfp;
    }
    
    /**
     * Offsets after the 18-byte prefix are: object id 18, name 36, GUID 54, status 135, then three
     * skipped 4-byte fields, numGood 156, and a trailing 4-byte stat. The record totals 164 bytes.
     */
    protected NISlotBaffleFRU extractNISlotBaffleFRU(NIByteArray event,
            int startIndex, boolean includeExtendedFields)
    {
        NISlotBaffleFRUImpl slotBaffleImpl = null;
        String serialNo = null;
        int count = 0;
        
        // vold id cluster id
        count += 18;
        
        // EAI_Object_id
        serialNo = event.extractString(startIndex+count, 18);
        count += 18;
        
        NIESSID ess = new NIESSID(serialNo);
        
        // Object name
        String encName = event.extractString(startIndex+count, 18);
        count += 18;
        
        // GUID
        serialNo = event.extractString(startIndex+count, 81);
        count += 81;
        
        // status
        String stat = event.extractString(startIndex+count, 8+1);
        count += 8+1;
        
        // client id
        count += 4;
        
        // cooling
        count += 4;
        
        // This third 4-byte skip, after client id and cooling, moves the offset from 152 to 156,
        // where numGood is read.
        count += 4;
        
        // num_good
        int numGood = event.extractInt(startIndex+count);
        count += 4;
        
        // stat
        count += 4;
        
        NIEnclosureID enclosureId = new NIEnclosureID(ess,encName);
        // Like the front operator panel, this type reads no location, so the FRU id gets an empty
        // location string, while the status read at offset 135 fills the status slot.
        NIFRUID slotBaffleFRUID = new NIFRUID(enclosureId,
                                              "",
                                              stat,
                                              serialNo,
                                              NISlotBaffleFRU.class);
        
        // Only the id, GUID and numGood reach the object. The same constructor is used whatever
        // includeExtendedFields is.
        slotBaffleImpl = new NISlotBaffleFRUImpl(slotBaffleFRUID,
                                serialNo,
                                0,
                                numGood);      
        
        return slotBaffleImpl;
    }

}
