package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIProblemLogEvent;
import com.ibm.storage.ess.ni.event.NIEventImpl;

/**
 * Carries no data of its own; it only adds one listener type ahead of the base event's.
 */
public class NIProblemLogEventImpl extends NIEventImpl implements NIProblemLogEvent {
	private static final long serialVersionUID = 1L;
	private static Class[] listenerTypes = null;

	// listener class, loaded on first use
	static Class listenerClass;

	public Class[] getListenerTypes()
	{
		// Built once and cached statically, unsynchronized; a racing rebuild yields the same
		// contents.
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
		listenerTypes[0] = (listenerClass == null ? (listenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIProblemLogEventListener")) : listenerClass);
		System.arraycopy( baseListeners, 0, listenerTypes, 1, baseListeners.length );
	}

	static Class classForName( String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch ( ClassNotFoundException e )
		{
			// Turns a missing listener class into NoClassDefFoundError so callers need not declare
			// the checked exception.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
		}
	}
}
