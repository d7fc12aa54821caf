package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIVolumeGroupDeletedEvent;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

public class NIVolumeGroupDeletedEventImpl extends NIVolumeGroupEventImpl implements NIVolumeGroupDeletedEvent {
    private static final long serialVersionUID = 1L;
    private NIVolumeGroup resource;

    /**
     * Creates an empty event that is filled in by setData.
     */
    public NIVolumeGroupDeletedEventImpl () {}

    /**
     * NIVolumeGroupDeletedEventImpl sets the resource and the event date.
     * 
     * @param resource The deleted volumeGroup instance
     */
    public NIVolumeGroupDeletedEventImpl (NIVolumeGroup resource){
        this.resource = resource;
        
        // The event time is the moment of construction.
        date = Calendar.getInstance().getTime();
    }
    
    /**
     * setData sorts the binary entry into its atomic parts, given the data object, and sets the parts.
     */
    public void setData (byte[] data)
    {
        NIByteArray b = new NIByteArray (data);
        b.setBigEndian (b.extractBooleanZeroTrue (0));
        int currentOffset = 4;
        // Skips the two length ints of the shared header layout.
        currentOffset += 4;
        currentOffset += 4;
        boolean compact = b.extractBooleanZeroTrue (currentOffset);
        // The flag takes 8 bytes, so the group always starts at offset 20.
        currentOffset += 8;
        resource = extractNIVolumeGroup (b, currentOffset, compact);       
    }

    /** Just a getResource for the resourceID */
    public NIVolumeGroup getResourceID () {
        return resource;
    }
    
    /**
     * Returns the NIEventListener types for this event.
     */

	private static Class []listenerTypes = null;
	public Class [] getListenerTypes () {
		if (listenerTypes == null) {
			buildListenerTypes ();
		}
		return listenerTypes;
	}
	
	private void buildListenerTypes () 
	{
		final Class[] super_list = super.getListenerTypes ();
		listenerTypes = new Class [super_list.length + 1];
		// This event's own listener type comes first, ahead of the inherited ones.
		listenerTypes [0] = (deletedListenerClass == null ? (deletedListenerClass = loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIVolumeGroupDeletedEventListener")) : deletedListenerClass);
		System.arraycopy (super_list, 0, listenerTypes, 1, super_list.length);
	}

	static Class deletedListenerClass;
	static Class loadClass(final String className) {
		try {
			try {
				return Class.forName(className);
			}
			catch (ClassNotFoundException e) {
				// A missing listener class surfaces as an Error rather than a checked exception.
				throw new NoClassDefFoundError().initCause(e);
			}
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * The generic cast rethrows any Throwable unchecked; the return type lets callers write
	 * "throw".
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
		throw (T)t;
	}
}
