/*
 * Extends the async copy event with a fatal reason code, which is read from the same buffer once
 * the base decode has run. Its listener list puts the fatal-event listener first, followed by the
 * parent chain's listeners, and caches the array in its own static field.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIAsyncPPRCFatalEvent;

/**
 * NIAsyncPPRCFatalEventImpl implements NIAsyncPPRCFatalEvent.
 */
public class NIAsyncPPRCFatalEventImpl extends NIAsyncPPRCEventImpl
  implements NIAsyncPPRCFatalEvent
{
  private static final long serialVersionUID = 1L;

  private static Class[] listenerTypes = null;

  /**
   * Stays -1 until setData runs.
   */
  private int fatalReason = -1;

  /**
   * Default Constructor.
   */
  public NIAsyncPPRCFatalEventImpl()
  {
  }

  public Class[] getListenerTypes()
  {
    // The array is built only on the first call and cached for all instances of this class.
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
    // The fatal listener goes at index 0, ahead of the async PPRC listener and the types that
    // class inherits.
    listenerTypes[0] = com.ibm.storage.ess.ni.application.event.extensions.NIAsyncPPRCFatalEventListener.class;
    System.arraycopy(superTypes,0,listenerTypes,1,superTypes.length);
  }
  
  public void setData(byte[] data)
  {
    // The base decode runs first, so every inherited field and trap is filled before the fatal
    // reason is added.
    super.setData(data);

    // A single byte at position 39 (OFFSET + 11) that widens with its sign to an int.
    this.fatalReason = data[OFFSET + 11];
  }

  public int  getFatalReason()
  {
    return( fatalReason );
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer(super.toString() + " [ ");
    sb.append("fatalReason: " + fatalReason  + " ]");
    return( sb.toString() );
  }
}
