/*
 * Client-side proxy for the PST copier manager. Each command packs the method name and its typed
 * arguments into a CommandParcel addressed to PSTCopierMgrInterface. It sends the parcel through
 * the shared CSMClient's blocking syncCmd and casts the reply to the result type the interface
 * declares. Listener methods register or unregister the given listener on that client for
 * PSTCopierStatusChangeEvent, passing null as the middle argument.
 */
package com.ibm.csm.client;

import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.communication.PSTCopierStatusChangeEvent;
import com.ibm.csm.common.communication.PSTCopierStatusChangeListener;
import com.ibm.csm.common.iface.PSTCopierMgrInterface;
import com.ibm.csm.common.results.PSTCopierCmdResult;
import com.ibm.csm.common.results.PSTCopierStatusResult;

import java.util.Collection;

/**
 * Client side of the PST copier manager; forwards commands to the server.
 */
public class PSTCopierMgrClientImpl implements PSTCopierMgrInterface {

	/**
	 * Every command and listener call goes through this one client, so its connection state
	 * decides whether any of them succeed.
	 */
	private final CSMClient rmconn;

	public PSTCopierMgrClientImpl(CSMClient rmconn) {
		super();
		this.rmconn = rmconn;
	}

	@Override
	public PSTCopierCmdResult disablePSTCopier() throws CSMClientException {
		CommandParcel cmd = new CommandParcel(PSTCopierMgrInterface.class, "disablePSTCopier");
		// If the server replies with another result type, this cast throws ClassCastException.
		return (PSTCopierCmdResult) rmconn.syncCmd(cmd);
	}

	@Override
	public PSTCopierCmdResult enablePSTCopier(long copyIntervalInMsec) throws CSMClientException {
		// The parameter is declared with long.class, the primitive type in the interface
		// signature, and the value is autoboxed into the parcel.
		CommandParcel cmd = new CommandParcel(PSTCopierMgrInterface.class, "enablePSTCopier", new CommandParameter(long.class, copyIntervalInMsec));
		return (PSTCopierCmdResult) rmconn.syncCmd(cmd);
	}
	
	@Override
	public PSTCopierStatusResult getPSTCopierStatus() throws CSMClientException {
		CommandParcel cmd = new CommandParcel(PSTCopierMgrInterface.class, "getPSTCopierStatus");
		return (PSTCopierStatusResult) rmconn.syncCmd(cmd);
	}

	@Override
	public PSTCopierCmdResult addStorageSystems(Collection<String> ids) throws CSMClientException {
		// Only the raw Collection.class can be recorded as the parameter type because of erasure,
		// so the String element type is not part of the parcel.
		CommandParcel cmd = new CommandParcel(PSTCopierMgrInterface.class, "addStorageSystems", new CommandParameter(Collection.class, ids));
		return (PSTCopierCmdResult) rmconn.syncCmd(cmd);
	}

	@Override
	public PSTCopierCmdResult removeStorageSystems(Collection<String> ids) throws CSMClientException {
		CommandParcel cmd = new CommandParcel(PSTCopierMgrInterface.class, "removeStorageSystems", new CommandParameter(Collection.class, ids));
		return (PSTCopierCmdResult) rmconn.syncCmd(cmd);
	}

	@Override
	public void addPSTCopierStatusChangeListener(PSTCopierStatusChangeListener listener) throws CSMClientException {
		// The registration is keyed by the event class, so the listener receives
		// PSTCopierStatusChangeEvent instances through the client.
		rmconn.addListener(PSTCopierStatusChangeEvent.class, null, listener);
	}

	@Override
	public void removePSTCopierStatusChangeListener(PSTCopierStatusChangeListener listener) throws CSMClientException {
		rmconn.removeListener(PSTCopierStatusChangeEvent.class, null, listener);
	}

}
