/*
 * Reads serialized objects while tolerating serialVersionUID mismatches. Each class descriptor
 * read from the stream is checked against the locally loaded class. When the two UIDs differ, the
 * mismatch is logged. Unless the client configuration turns it off, the local descriptor then
 * replaces the stream's descriptor.
 */
package com.ibm.csm.common.communication;

import com.ibm.csm.client.CLog;
import com.ibm.csm.client.CSMClientConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class VersionlessObjectInputStream extends ObjectInputStream {

	/**
	 * @param in
	 * @throws IOException
	 */
	public VersionlessObjectInputStream(InputStream in) throws IOException {
		super(in);
	}
	
	/* (non-Javadoc)
	 * @see java.io.ObjectInputStream#readClassDescriptor()
	 * 
	 * Override to use local version's serialVersionUID during read of a ObjectStreamClass descriptor
	 */
	@Override
	protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {

		ObjectStreamClass streamDesc = super.readClassDescriptor();
		Class localClass=Class.forName( streamDesc.getName() );

		if ( localClass==null )	{
			CLog.error(this, "readClassDescriptor", "Local class could not be found: " + streamDesc.getName());
			return streamDesc;
		}

		// lookup returns null for a class that is not serializable, and the stream's descriptor is
		// then kept as read.
		ObjectStreamClass localDesc=ObjectStreamClass.lookup(localClass);

		if ( localDesc==null )	{
			return streamDesc;
		}

		final long localUID = localDesc.getSerialVersionUID();
		final long remoteUID = streamDesc.getSerialVersionUID();

		if ( localUID!=remoteUID ) {
			CLog.error(this, "readClassDescriptor","Local serialVersionUID (" + localUID + ") " +
					"does not match the remote serialVersionUID (" + remoteUID + ") " +
					"for class " + streamDesc.getName() + ". " +
					"Will be overridden.");
			// the override can be switched off through the client configuration
			if(CSMClientConfig.get("override.serialVerisonUIDCheck", true)) {
				// The returned descriptor now carries the local UID, so the later UID comparison
				// against the local class no longer fails; the option defaults to true when unset.
				streamDesc = localDesc;
			}
		}

		return streamDesc;
	}


}
