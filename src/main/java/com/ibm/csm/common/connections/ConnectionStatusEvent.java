package com.ibm.csm.common.connections;

import com.ibm.csm.common.communication.CSMEvent;
import com.ibm.csm.common.results.ConnectionResult;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Event holding information about a specific connection
 *
 */
public class ConnectionStatusEvent extends CSMEvent{
	private static final long serialVersionUID = 1L;
	
	/* We only need the descriptor from this list, however, we're using a results list so we can reuse code when adding and getting connections. */
	private Collection<ConnectionResult> changedConnInfo;
	private boolean isConnectionRemoveEvent = false;
	
	/**
	 * Leaves changedConnInfo null, so getDescriptors and the all... checks throw
	 * NullPointerException until it is filled.
	 */
	public ConnectionStatusEvent(){
	}

	public ConnectionStatusEvent(ConnectionResult res){
		changedConnInfo = new ArrayList<ConnectionResult>(1);
		changedConnInfo.add(res);
	}

	public ConnectionStatusEvent(Collection<ConnectionResult> results) {
		// Copies the given collection, so later changes to the caller's collection do not reach
		// the event.
		changedConnInfo = new ArrayList<ConnectionResult>(results);
	}

	public Collection<ConnectionResult> getChangedConnectionInformation() {
		return changedConnInfo;
	}
	
	public Collection<ConnectionDescriptor> getDescriptors(){
	    final ArrayList<ConnectionDescriptor> descriptors = new ArrayList<ConnectionDescriptor>(changedConnInfo.size());
	    for (ConnectionResult r : changedConnInfo){
	        descriptors.add(r.getConnection());
	    }
	    return descriptors;
	}
	
	public boolean getIsConnectionRemoveEvent() {
		return isConnectionRemoveEvent;
	}
	
	public void setIsConnectionRemoveEvent(boolean isRemove){
		isConnectionRemoveEvent = isRemove;
	}
	
	/**
	 * An empty event returns true, as no connection disproves it; allAssociatedSessionChangesOnly
	 * behaves the same way.
	 */
	public boolean allConnectionsInEventAreConnecting(){
		for(ConnectionResult conn : getChangedConnectionInformation()){
			if(conn.getConnection().getConnectionStatus() != ConnectionStatus.Connecting){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 
	 * @return true if this event only contains changes to sessions and all changes were to associated sessions	
	 */
	public boolean allAssociatedSessionChangesOnly(){
		for(ConnectionResult conn : getChangedConnectionInformation()){
			if (conn.getIsAssociatedSessionChangeOnly() == false){
				return false;
			}
		}
		return true;
	}
}
