/*
 * Serves as the common base for auxiliary-volume events. It adds the aux-volume listener in front
 * of the inherited listener types and gives subclasses a decoder that turns one fixed-width record
 * in a byte payload into an NIAuxVolumeImpl. Subclasses set the byte order on the NIByteArray
 * first and then pass the record's start offset, and every field is read relative to that offset.
 * The listener array is static, so it is built once and shared by all instances of this class.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.extensions.NIAuxVolumeEvent;
import com.ibm.storage.ess.ni.application.resource.NIAuxVolume;
import com.ibm.storage.ess.ni.converters.NIOptionConverter;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIVirtualRankID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeType;
import com.ibm.storage.ess.ni.resource.NIAuxVolumeImpl;
import com.ibm.storage.ess.ni.util.NIByteArray;

public class NIAuxVolumeEventImpl extends NIEventImpl implements NIAuxVolumeEvent, NIEventExtractionConstants {

    private static final long serialVersionUID = 1L;
    private static final Logger logger = NILoggerFactory.getLogger(NIAuxVolumeEventImpl.class);

    private static Class[] listenerTypes = null;

    public Class[] getListenerTypes() {
        if (listenerTypes == null) {
            buildListenerTypes();
        }
        return listenerTypes;
    }
    
    private void buildListenerTypes() {
        Class[] superListeners = super.getListenerTypes();
        listenerTypes = new Class[superListeners.length + 1];
        listenerTypes[0] = com.ibm.storage.ess.ni.application.event.extensions.NIAuxVolumeEventListener.class;
        System.arraycopy(superListeners, 0, listenerTypes, 1, superListeners.length);
    }
    
    /**
     * Reads fields in a fixed order and width: an 18-byte ID string, a 5-byte hex volume number, a
     * 4-byte type and a 17-byte name. Next come a four-byte extent pool and volume offset, three
     * eight-byte sizes (allocated, requested, real), and four-byte values for data state, origin
     * state, virtual rank, MC state and status. The record spans 105 bytes including a 9-byte
     * tail, so a record at offset 20 ends at byte 125. The int and long reads use the byte order
     * the caller set beforehand.
     */
    protected NIAuxVolume extractNIAuxVolume(NIByteArray data, final int OFFSET, final boolean TRUNCATE) {
    	int offset = 0;
        
    	String strESSNIAuxVolWWNN = data.extractString(OFFSET+offset, 18);
        offset += 18;
        NIESSID niEssNiAuxVolID = new NIESSID(strESSNIAuxVolWWNN);
        
        String strAuxVolID = data.extractString(OFFSET+offset, 5);
        offset += 5;
        
        NIAuxVolumeType nAuxVolumeType = NIOptionConverter.toAuxVolumeType(data.extractInt(OFFSET+offset));
        offset += 4;
        
        String strAuxVolName = data.extractString(OFFSET+offset, 17);
        offset += 17;  
        
        int iExtentPool = data.extractInt(OFFSET+offset);
        // The extent pool ID and the virtual rank ID are both scoped to the storage ID read at the
        // start of the record.
        NIExtentPoolID niExtentPoolID = new NIExtentPoolID(niEssNiAuxVolID, iExtentPool);
        offset+= 4;
        
        int iVolumeOffset = data.extractInt(OFFSET+offset);
        offset += 4;
        
        long lAllocatedSize = data.extractLong(OFFSET+offset);
        offset += 8;
 
        long lRequestedSize = data.extractLong(OFFSET+offset);
        offset += 8;
 
        long lVolumeRealSize = data.extractLong(OFFSET+offset);
        offset +=8;
        
        int iDataState = data.extractInt(OFFSET+offset);
        offset += 4;
        
        int iOriginState = data.extractInt(OFFSET+offset);
        offset += 4;
        
        // get virtual rank id
        int iVirtualRank = data.extractInt(OFFSET+offset);
        NIVirtualRankID niVirtualRankID = new NIVirtualRankID(niEssNiAuxVolID, iVirtualRank);
        offset +=4;
        
        int iMCState = data.extractInt(OFFSET+offset);
        offset += 4;
        
        int iStatus = data.extractInt(OFFSET+offset);
        offset += 4;
        
        // skip the remaining 9 bytes of the record
        offset += 9;
        
        NIAuxVolumeID aAuxVolumeID;
        try {
            // The five-character field is parsed as hexadecimal and masked to its low 16 bits; for
            // example, "01A2F" gives 0x1A2F, which is 6703.
            int iAuxVolumeNumber = Integer.parseInt(strAuxVolID, 16) & 0xffff;
            aAuxVolumeID = new NIAuxVolumeID(niEssNiAuxVolID, iAuxVolumeNumber);
        } catch (NumberFormatException nfe) {
            logger.error("number format exception when extracting aux volume number... returning null resource");
            logger.throwable(nfe);
            return null;
        }           
        
        // The sizes are passed as requested, real, allocated, which differs from the order in
        // which they were read from the record.
        return new NIAuxVolumeImpl(aAuxVolumeID, strAuxVolName, niExtentPoolID,
                        niVirtualRankID, iVolumeOffset, nAuxVolumeType, iDataState,
                        iOriginState, lRequestedSize, lVolumeRealSize, lAllocatedSize,
                        iMCState, iStatus); 
    }

}
