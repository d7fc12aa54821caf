package com.ibm.csm.common.communication;

import com.ibm.csm.client.CLog;
import com.ibm.csm.client.CSMClientConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * When a class's serialVersionUID in the stream differs from the local class's, this stream can
 * hand back the local descriptor so reading goes on instead of failing with InvalidClassException.
 */
public class VersionlessObjectInputStream extends ObjectInputStream {

    public VersionlessObjectInputStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
        final String METHOD = "readClassDescriptor";

        // First, we read in the remote ObjectStreamClass
        ObjectStreamClass remoteClassDescriptor = super.readClassDescriptor();

        // If the Class is not locally on the client, return the remote ObjectStreamClass
        Class<?> localClass = Class.forName(remoteClassDescriptor.getName());
        if (localClass == null) {
            CLog.error(this, METHOD, "Local class could not be found: " + remoteClassDescriptor.getName());
            return remoteClassDescriptor;
        }

        // Note that ObjectStreamClass.lookup(Class) is a simple accessor and doesn't have any
        // mutations.
        ObjectStreamClass localClassDescriptor = ObjectStreamClass.lookup(localClass);

        // If the local ObjectStreamClass was not found for this class
        // (e.g. it wasn't Serializable for some reason)
        // return the remote ObjectStreamClass
        if (localClassDescriptor == null) {
            return remoteClassDescriptor;
        }

        // Now, we can compare the local serialVersionUID with the remote serialVersionUID
        long localSerialVersionUID = localClassDescriptor.getSerialVersionUID();
        long remoteSerialVersionUID = remoteClassDescriptor.getSerialVersionUID();

        // If the remote serialVersionUID does not match the local one, log it
        // and possibly replace the remote ObjectStreamClass with the local one
        if (localSerialVersionUID != remoteSerialVersionUID) {
            CLog.error(this, METHOD, new StringBuilder()
                .append("Local serialVersionUID (").append(localSerialVersionUID).append(") ")
                .append("does not match the remote serialVersionUID (").append(remoteSerialVersionUID).append(") ")
                .append("for class ").append(remoteClassDescriptor.getName()).append(". Will be overridden.")
                .toString());

            // Checking to see if we should override the remote UID with our own

            boolean overrideCheck = CSMClientConfig.get("override.serialVerisonUIDCheck", true);

            // If we are overriding at this point, we need to update
            // the serialVersionUID of the stream to match the local ObjectStreamClass
            if (overrideCheck) {
                // The fields that follow in the stream are then read by the local class's field
                // list, so both sides must still write the same fields in the same way.
                remoteClassDescriptor = localClassDescriptor;
            }
        }
        return remoteClassDescriptor;
    }

}
