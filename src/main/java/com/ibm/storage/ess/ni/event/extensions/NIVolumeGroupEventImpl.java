/*
 * Base for volume group events. It supplies the listener-type lookup and the decoder that turns
 * one volume group record in a binary event buffer into an NIVolumeGroupImpl. Subclass setData
 * methods find the record offset and the compact flag, then call extractNIVolumeGroup for each
 * record.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.extensions.NIVolumeGroupEvent;
import com.ibm.storage.ess.ni.application.resource.NIResourceFactory;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroupVolumeList;
import com.ibm.storage.ess.ni.converters.NIOptionConverter;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupType;
import com.ibm.storage.ess.ni.resource.NIVolumeGroupImpl;
import com.ibm.storage.ess.ni.resource.NIVolumeGroupSCSIMapImpl;
import com.ibm.storage.ess.ni.util.NIByteArray;

public class NIVolumeGroupEventImpl extends NIEventImpl implements NIVolumeGroupEvent, NIEventExtractionConstants {
    private static final long serialVersionUID = 1L;
    private static final Logger logger = NILoggerFactory.getLogger(NIVolumeGroupEventImpl.class);

	/**
	 * Returns the NIEventListener types for this event.
	 */

	private static Class []listenerTypes = null;
	/**
	 * Built lazily on the first call and then cached in a static field shared by all instances of
	 * this class.
	 */
	public Class [] getListenerTypes () {
		if (listenerTypes == null) {
			buildListenerTypes ();
		}
		return listenerTypes;
	}
	
	private void buildListenerTypes () 
	{
		final Class[] super_list = super.getListenerTypes ();
		// The extra slot at index 0 holds this event's own listener type, and the parent's types
		// are shifted to index 1 onward, so the most specific listener comes first.
		listenerTypes = new Class [super_list.length + 1];
		listenerTypes [0] = (listenerClass == null ? (listenerClass = loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIVolumeGroupEventListener")) : listenerClass);
		System.arraycopy (super_list, 0, listenerTypes, 1, super_list.length);
	}

	static Class listenerClass;
	static Class loadClass(final String className) {
		try {
			try {
				return Class.forName(className);
			}
			catch (ClassNotFoundException e) {
				// A missing listener class becomes a NoClassDefFoundError that keeps the
				// ClassNotFoundException as its cause.
				throw new NoClassDefFoundError().initCause(e);
			}
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * The cast to the unchecked type parameter lets any Throwable pass without a throws clause.
	 * The return type exists only so callers can write "throw sneakyThrow(t)".
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
		throw (T)t;
	}

    /**
     * Fields are read at fixed widths from start: an 18-byte ESS ID string, a 4-byte group number,
     * a 33-byte label, a 4-byte type, 17 skipped bytes, a 4-byte map length and 4 more skipped
     * bytes. That puts the map at start+84. The volume list stays null when the map length is
     * neither 512 nor 8192.
     */
    protected NIVolumeGroup extractNIVolumeGroup (NIByteArray b, int start, boolean masterHasNonSCSIVolumeGroups){
        NIVolumeGroupVolumeList volumeGroupVolumes = null;
        int offset = 0;

        String essIDString = b.extractString (start + offset, 18);
        offset += 18;
        NIESSID essID = new NIESSID (essIDString);

        NIVolumeGroupID volumeGroupID = new NIVolumeGroupID (essID, b.extractInt (start + offset));
        offset += 4;
        String volumeGroupLabel = b.extractString (start + offset, 33);
        offset += 33;
        NIVolumeGroupType type = NIOptionConverter.toNIVolumeGroupType(b.extractInt( start + offset));
        offset += 4;
        // fields not needed here
        offset += 4;
        offset += 4;
        offset += 9;

        // VolumeBitMap
        int volumeMapLength = b.extractInt( start + offset);
        offset += 4;
        offset += 4;
        // 512 bytes hold 256 two-byte entries. The index advances even for empty entries, so each
        // array position matches its map slot and empty slots stay null.
        if (volumeMapLength == 512)
        {
            // SCSI map: one (LSS, LD) byte pair per entry, 0xFF/0xFF marks an empty slot
            int index = 0;
            NIVolumeID volumeIDs[] = new NIVolumeID[volumeMapLength / 2];
            for (int i = 0; i < volumeMapLength; i = i + 2)
            {
                int lssNum = b.getByteAsInt (start + offset + i);
                int ldNum = b.getByteAsInt (start + offset + i + 1);
                if ( !((lssNum == 0xFF) && (ldNum == 0xFF)))
                {
                    volumeIDs[index] = new NIVolumeID (new NILSSID (essID, lssNum), ldNum);
                }
                index++;
            }
            try
            {
                volumeGroupVolumes = new NIVolumeGroupSCSIMapImpl(volumeIDs);
            }
            catch (NIParameterInvalidServerException npise)
            {
                // A rejected map falls back to an empty SCSI map and is logged, instead of failing
                // the whole event.
                volumeGroupVolumes = new NIVolumeGroupSCSIMapImpl();
                logger.throwable(npise);
            }
        }
        else if (volumeMapLength == (256 * 32))
        {
            // bitmap: 32 bytes per LSS, one bit per LD
            volumeGroupVolumes = NIResourceFactory.newVolumeGroupVolumeList (type);
            // 256 LSSs of 32 bytes each give one bit per LD. For example, LSS 2, LD 19 is tested
            // at byte 2*32+19/8=66 past the map start, bit 19%8=3.
            for (int lss = 0; lss < 256; lss++)
            {
                for (int ld = 0; ld < 256; ld++)
                {
                    if (b.bitIsSet (start + offset + (lss*32) + (ld/8),
                            (ld % 8)))
                    {
                        volumeGroupVolumes.add (new NIVolumeID (new NILSSID (essID, lss), ld));
                    }
                }
            }
        }

        return new NIVolumeGroupImpl (volumeGroupID, volumeGroupLabel, type, volumeGroupVolumes);
    }
}
