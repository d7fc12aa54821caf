package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIPeerDeletedEvent;
import com.ibm.storage.ess.ni.application.resource.NIPeerConfigurationElement;

/**
 * Event holding the configuration of a deleted peer; the no-argument constructor leaves it null.
 */
public class NIPeerDeletedEventImpl extends NIInitialConfigurationEventImpl implements NIPeerDeletedEvent {
	private static final long serialVersionUID = 1L;
	/**
	 * Default Constructor.
	 */
	public NIPeerDeletedEventImpl()
	{
		super();
	}
	/**
	 * Shared by all instances and built lazily without locking; concurrent first calls may each
	 * build an equal array.
	 */
	private static Class[] listenerTypes = null;

	// listener class, loaded on first use
	static Class listenerClass;

	private NIPeerConfigurationElement info;

	/**
	 * Constructs an event containing the provided information.
	 *
	 * @param info the peer configuration information
	 */
	public NIPeerDeletedEventImpl( NIPeerConfigurationElement info )
	{
		super();
		this.info = info;
	}
	/**
	 * Returns a PeerConfigurationElement containing the configuration
	 * information of the Peer.
	 *
	 * @return NIPeerConfigurationElement - the information
	 */
	public NIPeerConfigurationElement getPeerConfiguration()
	{
		return info ;
	}
	/**
	 * Returns the listener types that this event can listen to. All classes
	 * implementing this interface are Java standard listeners.
	 *
	 * @return java.lang.Class[] - a list of the Listener types.
	 */

	public Class[] getListenerTypes()
	{
		if ( listenerTypes == null )
			buildListenerTypes();

		return listenerTypes;
	}
	private void buildListenerTypes()
	{
		// first get the base class listeners
		Class[] baseListeners = super.getListenerTypes();

		// set up our listeners and copy the our listeners and the base class'es additions to the end.
		listenerTypes = new Class[ baseListeners.length + 1 ];
		// This event's own listener goes first, then the base class's types in their order, so
		// each subclass prepends one entry.
		listenerTypes[0] = (listenerClass == null ? (listenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIPeerDeletedEventListener")) : listenerClass);
		System.arraycopy( baseListeners, 0, listenerTypes, 1, baseListeners.length );
	}

	/**
	 * Returns the class name of the object followed by the configuration element.
	 *
	 * @return java.lang.String
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer( super.toString() + " [ " );
		// A null info prints as "null" through string concatenation.
		sb.append( info + " ]" );
		return sb.toString();
	}

	static Class classForName( String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch ( ClassNotFoundException e )
		{
			// A missing listener class surfaces as NoClassDefFoundError with the lookup failure as
			// cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
		}
	}
}
