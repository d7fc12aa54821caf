/*
 * Represents a change to an aux volume as an old and a new volume snapshot. They come either from
 * the constructor, which also stamps the current time, or from a buffer decoded by setData. The
 * buffer begins with a header that gives the byte order and the size of one volume record. The two
 * records follow back to back from position 20, and each is parsed by extractNIAuxVolume. The
 * listener list puts the changed-volume listener ahead of the parent's listeners and is cached
 * statically.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIAuxVolumeChangedEvent;
import com.ibm.storage.ess.ni.application.resource.NIAuxVolume;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

/**
 * NIAuxVolumeChangedEventImpl implements the NIAuxVolumeChangedEvent interface.
 */
public class NIAuxVolumeChangedEventImpl extends NIAuxVolumeEventImpl 
  implements NIAuxVolumeChangedEvent, NIEventExtractionConstants
{

  /**
   * Serializable ID.
   */
  private static final long serialVersionUID = 1L;

  private NIAuxVolume oldResource;
  private NIAuxVolume newResource;

  private static Class[] listenerTypes = null;

  /** 
   * Default Constructor.
   */
  public NIAuxVolumeChangedEventImpl() {
  }
  
  /**
   * Constructor.
   * @param oldVolume NIAuxVolume
   * @param newVolume NIAuxVolume
   */
  public NIAuxVolumeChangedEventImpl( NIAuxVolume oldVolume,
                                       NIAuxVolume newVolume )
  {
    this.oldResource = oldVolume;
    this.newResource = newVolume;
    // Stamps the event with the time of construction, since no time comes from a buffer on this
    // path.
    date = Calendar.getInstance().getTime();
  }

  public void setData(byte[] data)
  {
	  NIByteArray theseData = new NIByteArray(data);
	  // The flag read from the first byte sets the byte order that all later reads on this array
	  // use.
	  theseData.setBigEndian (theseData.extractBooleanZeroTrue(0));
	  // This is the size of one volume record, and it locates the second record.
	  int dataSize = theseData.extractInt(4,true);
	  // The int at position 8 is read but its value is not used.
	  theseData.extractInt(8,true);
	  oldResource = extractNIAuxVolume (theseData,20,false);
	  // The new volume starts right after the old one. For example, with dataSize 64 the old
	  // record starts at 20 and the new one at 84.
	  newResource = extractNIAuxVolume (theseData,20 + dataSize,false);
  }

  public NIAuxVolume getOldResource()
  {
    return( oldResource );
  }

  public NIAuxVolume getNewResource()
  {
    return( newResource );
  }

  public Class[] getListenerTypes()
  {
    // Built on the first call, then returned from the static cache.
    if ( listenerTypes == null )
    {
      buildListenerTypes();
    }
    return( listenerTypes );
  }

  /**
   * Generate the listener array.
   */
  private void buildListenerTypes()
  {
    Class[] superTypes = super.getListenerTypes();
    listenerTypes = new Class[superTypes.length+1];
    // The changed-volume listener is at index 0, followed by the parent's listener types.
    listenerTypes[0] = com.ibm.storage.ess.ni.application.event.extensions.NIAuxVolumeChangedEventListener.class;
    System.arraycopy(superTypes,0,listenerTypes,1,superTypes.length);
  }
  
  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer(super.toString() + " [ ");
    sb.append("old aux volume resource: " + oldResource + ", ");
    sb.append("new aux volume resource: " + newResource + "] ");
    return( sb.toString() );
  }
}
