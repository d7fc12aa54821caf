/*
 * Extends the async copy event for a failed flash copy. Before the shared decode runs, it reads a
 * subordinate sequence number from further into the buffer. setData stores that value in its own
 * field and in the inherited field, then hands the whole buffer to the parent decode. The listener
 * list puts this event's listener ahead of the parent chain's listeners and caches it in a static
 * field.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIAsyncPPRCFlashCopyFailedEvent;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.util.NIByteArray;

/**
 * NIAsyncPPRCFlashCopyFailedEventImpl implements NIAsyncPPRCFlashCopyFailedEvent.
 */
public class NIAsyncPPRCFlashCopyFailedEventImpl extends NIAsyncPPRCEventImpl
  implements NIAsyncPPRCFlashCopyFailedEvent
{
  private static final long serialVersionUID = 1L;

  /**
   * Separate from the parent's cache, so each class level keeps its own array.
   */
  private static Class[] listenerTypes = null;

  private String subordSeqNum = null;
  private NIESSID subordinateESSID = null;

  /**
   * Default Constructor.
   */
  public NIAsyncPPRCFlashCopyFailedEventImpl()
  {
  }

  public Class[] getListenerTypes()
  {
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
    listenerTypes[0] = com.ibm.storage.ess.ni.application.event.extensions.NIAsyncPPRCFlashCopyFailedEventListener.class;
    System.arraycopy(superTypes,0,listenerTypes,1,superTypes.length);
  }
  
  public void setData(byte[] data)
  {
    NIByteArray byteArray = new NIByteArray();
    byteArray.setByteArray(data);
    byteArray.setBigEndian(true);
    // Ten characters at position 56 (OFFSET + 28), which lies past the block the parent decode
    // reads.
    this.subordSeqNum = byteArray.extractString( OFFSET + 28, 10 );
    
    this.subordinateSequenceNum = this.subordSeqNum; 

    // The parent decode reassigns the inherited subordinateSequenceNum from position 40, while
    // subordSeqNum keeps the position-56 value returned by getSubordinateSequenceNumber.
    super.setData(data);
  }

  public String getSubordinateSequenceNumber()
  {
    // Returns the value read at position 56, not the inherited field.
    return( subordSeqNum );
  }

  public NIESSID getSubordinateESSID()
  {
    return( subordinateESSID );
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer(super.toString() + " [ ");
    sb.append("subordinateESSID: " + subordinateESSID + " ]");
    return( sb.toString() );
  }
}
