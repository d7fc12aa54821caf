/*
 * Extends the async copy event for a subordinate termination failure, with the same structure as
 * the flash-copy failure event. setData first reads a ten-character subordinate sequence number
 * from position 56 into its own field and the inherited one, then runs the parent decode on the
 * same buffer. The listener list prepends this event's listener to the parent chain's list and is
 * cached statically.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIAsyncPPRCSubordinateTermFailEvent;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.util.NIByteArray;

/**
 * NIAsyncPPRCSubordinateTermFailEventImpl implements NIAsyncPPRCSubordinateTermFailEvent.
 */
public class NIAsyncPPRCSubordinateTermFailEventImpl extends NIAsyncPPRCEventImpl
  implements NIAsyncPPRCSubordinateTermFailEvent
{
  private static final long serialVersionUID = 1L;

  /**
   * Cached per class on the first getListenerTypes call.
   */
  private static Class[] listenerTypes = null;

  private String subordSeqNum = null;
  private NIESSID subordinateESSID = null;

  /**
   * Default Constructor.
   */
  public NIAsyncPPRCSubordinateTermFailEventImpl()
  {
  }

  public Class[] getListenerTypes()
  {
    if ( listenerTypes == null )
    {
      // Only the first call builds the array; every later call returns the cached one.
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
    // This event's listener goes at index 0, and the parent's types follow in their original
    // order.
    listenerTypes[0] = com.ibm.storage.ess.ni.application.event.extensions.NIAsyncPPRCSubordinateTermFailEventListener.class;
    System.arraycopy(superTypes,0,listenerTypes,1,superTypes.length);
  }
  
  public void setData(byte[] data)
  {
    NIByteArray byteArray = new NIByteArray();
    byteArray.setByteArray(data);
    byteArray.setBigEndian(true);
    // Read before the parent decode, at position 56 (OFFSET + 28), using big-endian order as the
    // parent does.
    this.subordSeqNum = byteArray.extractString( OFFSET + 28, 10 );
    
    this.subordinateSequenceNum = this.subordSeqNum; 

    // After this call the inherited subordinateSequenceNum holds the parent's position-40 value,
    // while subordSeqNum is untouched.
    super.setData(data);
  }

  public String getSubordinateSequenceNumber()
  {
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
    // Unlike the flash-copy failure event, this output includes the position-56 sequence number.
    sb.append("subordSeqNum: " + subordSeqNum  + ", ");
    sb.append("subordinateESSID: " + subordinateESSID + " ]");
    return( sb.toString() );
  }
}
