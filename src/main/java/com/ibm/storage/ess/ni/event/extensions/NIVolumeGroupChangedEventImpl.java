package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIVolumeGroupChangedEvent;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

public class NIVolumeGroupChangedEventImpl extends NIVolumeGroupEventImpl implements NIVolumeGroupChangedEvent, NIEventExtractionConstants 
{
    private static final long serialVersionUID = 1L;
    private NIVolumeGroup oldResource;
    private NIVolumeGroup newResource;

    /**
     * Creates an empty event that is filled in by setData.
     */
    public NIVolumeGroupChangedEventImpl () {}

    /**
     * NIVolumeGroupChangedEventImpl sets the oldResource, newResource and the event date.
     * 
     * @param oldResource The old volumeGroup instance
     * @param newResource The new volumeGroup instance
     */
    public NIVolumeGroupChangedEventImpl (NIVolumeGroup oldResource, NIVolumeGroup newResource){
      this.oldResource = oldResource;
      this.newResource = newResource;
      
      // The event time is the moment of construction, not when the change happened on the storage
      // side.
      date = Calendar.getInstance().getTime();
  }
    
    /**
     * setData sorts the binary entry into its atomic parts, given the data object, and sets the parts.
     */
    public void setData (byte[] data){
        NIByteArray b = new NIByteArray (data);
        // The first byte decides byte order for every later extract, so it must be set before any
        // int is read.
        b.setBigEndian (b.extractBooleanZeroTrue (0));
        int currentOffset = 4;
        // Length of the serialized old group; the new group starts right after it, so a wrong
        // value misplaces every new-group field.
        int oldLength = b.extractInt (currentOffset, true);
        currentOffset += 4;
        // length of the new volume group, not needed here
        b.extractInt (currentOffset, true);
        currentOffset += 4;
        boolean compact = b.extractBooleanZeroTrue (currentOffset);
        // The flag takes a full 8-byte slot, so the header is 20 bytes and the old group starts at
        // offset 20.
        currentOffset += 8;
        oldResource = extractNIVolumeGroup (b, currentOffset, compact);
        // Example: with oldLength 8808, the new group is read from offset 20 + 8808 = 8828.
        currentOffset += oldLength;
        newResource = extractNIVolumeGroup (b, currentOffset, compact);
    }

    /**
     * The following are accessors required by the API.
     */
    public NIVolumeGroup getOldResource () { return oldResource; }
    public NIVolumeGroup getNewResource () { return newResource; }
    
	/**
	 * Returns the NIEventListener types for this event.
	 */

	private static Class []listenerTypes = null;
	/**
	 * The listener list is built once per class and shared; two threads racing here may both build
	 * it, with equal results.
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
		listenerTypes = new Class [super_list.length + 1];
		// This event's own listener comes first, then the inherited ones, so the most specific
		// type is at index 0.
		listenerTypes [0] = (changedListenerClass == null ? (changedListenerClass = loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIVolumeGroupChangedEventListener")) : changedListenerClass);
		System.arraycopy (super_list, 0, listenerTypes, 1, super_list.length);
	}

	static Class changedListenerClass;
	static Class loadClass(final String className) {
		try {
			try {
				return Class.forName(className);
			}
			catch (ClassNotFoundException e) {
				// A missing listener class becomes a NoClassDefFoundError, an Error callers need
				// not declare.
				throw new NoClassDefFoundError().initCause(e);
			}
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * The unchecked cast lets any Throwable be rethrown without a throws clause; the return type
	 * only lets callers write "throw".
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
		throw (T)t;
	}
}
