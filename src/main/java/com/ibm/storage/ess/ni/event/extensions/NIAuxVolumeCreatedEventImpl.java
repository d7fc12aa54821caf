/*
 * Represents the creation of an aux volume as a single volume snapshot. It is set either by the
 * constructor, which also stamps the current time, or by setData, which takes the byte order from
 * the buffer's first byte and parses one volume record. The listener list prepends the
 * created-volume listener to the parent's list and caches it in a static field.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIAuxVolumeCreatedEvent;
import com.ibm.storage.ess.ni.application.resource.NIAuxVolume;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.util.Calendar;

/**
 * NIAuxVolumeCreatedEventImpl implements the NIAuxVolumeCreatedEvent interface.
 */
public class NIAuxVolumeCreatedEventImpl extends NIAuxVolumeEventImpl 
  implements NIAuxVolumeCreatedEvent
{

  /**
   * Serializable ID.
   */
  private static final long serialVersionUID = 1L;

  private NIAuxVolume resource;

  private static Class[] listenerTypes = null;

  /** 
   * Default Constructor.
   */
  public NIAuxVolumeCreatedEventImpl() {
  }
  
  /**
   * Constructor.
   * @param res NIAuxVolume
   */
  public NIAuxVolumeCreatedEventImpl( NIAuxVolume res )
  {
    this.resource = res;
    // The creation time is taken as the moment of construction.
    date = Calendar.getInstance().getTime();
  }

  public void setData(byte[] data)
  {
	  NIByteArray theseData = new NIByteArray(data);
	  // The flag in the first byte decides whether the following volume record is read big-endian.
	  theseData.setBigEndian (theseData.extractBooleanZeroTrue(0));
	  // Resource starts at offset of 20.
	  resource = extractNIAuxVolume (theseData,20,false);
  }


  /**
   * Returns the whole volume snapshot, not just an identifier.
   */
  public NIAuxVolume getResourceID()
  {
    return( resource );
  }

  public Class[] getListenerTypes()
  {
    if ( listenerTypes == null )
    {
      // Only the first call builds the array; the result is then shared by every instance.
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
    // The created-volume listener is at index 0, followed by the parent's types.
    listenerTypes[0] = com.ibm.storage.ess.ni.application.event.extensions.NIAuxVolumeCreatedEventListener.class;
    System.arraycopy(superTypes,0,listenerTypes,1,superTypes.length);
  }
  
  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer(super.toString() + " [ ");
    sb.append("aux volume resource: " + resource + "] ");
    return( sb.toString() );
  }
}
