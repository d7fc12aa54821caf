package com.ibm.csm.client;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.connections.ConnectionDescriptor;
import com.ibm.csm.common.connections.ConnectionService;
import com.ibm.csm.common.connections.ConnectionStatusEvent;
import com.ibm.csm.common.connections.ConnectionStatusListener;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.ConnectionResult;

import java.util.Collection;

/**
 * The CSM Client implementation of ConnectionService.
 * 
 * @see ConnectionService
 */
public class ClientConnectionService implements ConnectionService {

    /**
     * The internal reference to the CSM Client.
     */
    private CSMClient client;
    /**
     * Cached copy of the interface that this implements, used for creating CommandParcels.
     */
    private static final Class<ConnectionService> THE_INTERFACE = ConnectionService.class;

    /**
     * CSMClient has an in-process reference to the connection service interface. The client is
     * allowed to instantiate the ConnectionService
     * @param client The reference to the local CSM client
     */
    protected ClientConnectionService(final CSMClient client) {
        // Kept unchanged; every call below goes through this client, so a null client fails on
        // first use.
        this.client = client;
    }

    public ConnectionResult add(final ConnectionDescriptor newConn) throws CSMClientException {
        // The method name string must match the server-side ConnectionService method, since the
        // parcel names it by string.
        return _call(ConnectionResult.class, "add", newConn);
    }

    public ConnectionResult get(final ConnectionDescriptor descriptor) throws CSMClientException {
        return _call(ConnectionResult.class, "get", descriptor);
    }

    @SuppressWarnings("unchecked")
	public Collection<ConnectionResult> getAll(final Class<? extends ConnectionDescriptor> descriptorClass) throws CSMClientException {

		// Create CmdParcel; 
		final CommandParcel parcel = new CommandParcel(THE_INTERFACE, "getAll",
				 new CommandParameter(Class.class, descriptorClass));

		// The cast is unchecked, so a collection holding other element types fails only when its
		// elements are read.
		return (Collection<ConnectionResult>) client.syncCmdNoException(Collection.class, parcel);
	}

	public Collection<ConnectionResult> getAll() throws CSMClientException {
		final CommandParcel parcel = new CommandParcel(THE_INTERFACE, "getAll");
		return (Collection<ConnectionResult>) client.syncCmdNoException(Collection.class, parcel);
	}

	public ConnectionResult getAllZosIdentifiers() throws CSMClientException {
		final CommandParcel parcel = new CommandParcel(THE_INTERFACE, "getAllZosIdentifiers");
		return (ConnectionResult) client.syncCmd(parcel);
	}

    public ConnectionResult remove(final ConnectionDescriptor descriptor) throws CSMClientException {
        return _call(ConnectionResult.class, "remove", descriptor);
    }

    public ConnectionResult update(final ConnectionDescriptor descriptor) throws CSMClientException {
        return _call(ConnectionResult.class, "update", descriptor);
    }

    /**
     * Runs the given method using the Command Parcel and returns the result as type. If a
     * CSMException occurs, then it will get thrown as a CSMClientException
     * 
     * @param resultType The return type of the given method
     * @param methodName The name of the method to run
     * @param parameter The parameter for this call
     * @return The result of running the method
     * @throws CSMClientException There was an issue running the command
     */

    protected <T> T _call(Class<T> resultType, String methodName,
                                 ConnectionDescriptor parameter) throws CSMClientException {
        // The declared parameter type is always ConnectionDescriptor, not the runtime subclass, so
        // the server resolves the interface's method signature.
        CommandParcel parcel = new CommandParcel(THE_INTERFACE, methodName, new CommandParameter(ConnectionDescriptor.class,
                  parameter));

        return client.<T> syncCmdNoException(resultType, parcel);
    }

	public ConnectionResult removeSession( final ConnectionDescriptor descriptor, final String sessionName ) throws CSMException {
		// Create CmdParcel

		final CommandParcel parcel = new CommandParcel( THE_INTERFACE, "removeSession",
				  new CommandParameter( ConnectionDescriptor.class, descriptor ),
				  new CommandParameter( String.class, sessionName ) );

		// Run command parcel
		return client.syncCmdNoException( ConnectionResult.class, parcel );
	}

	public CheckCmdResult checkRemoveSession( final ConnectionDescriptor descriptor, final String sessionName ) throws CSMException {
		// Create CmdParcel; 

		final CommandParcel parcel = new CommandParcel( THE_INTERFACE, "checkRemoveSession",
				  new CommandParameter( ConnectionDescriptor.class, descriptor ),
				  new CommandParameter( String.class, sessionName ) );

		return client.syncCmdNoException( CheckCmdResult.class, parcel );
	}
	
    public void addConnectionStatusListener(ConnectionStatusListener listener) throws CSMException {
        // Listening is done on the local client by event class; the null second argument is passed
        // on as is.
        this.client.addListener(ConnectionStatusEvent.class, null, listener);
    }

    public void removeConnectionStatusListener(ConnectionStatusListener listener) throws CSMException {
        // The arguments must match those used to add the listener for the removal to match.
        this.client.removeListener(ConnectionStatusEvent.class, null, listener);
    }
}
