/*
 * Sends copier manager requests through a CSMRestClient. Each command or status call builds a
 * CommandParcel that pairs PSTCopierMgrInterface with a method-name string and typed parameters,
 * passes it to syncCmd, and casts the reply to a PSTCopierCmdResult or a PSTCopierStatusResult.
 * Status-change listeners are registered on the client by event class and not by path.
 */
package com.ibm.csm.client.rest;

import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.communication.PSTCopierStatusChangeEvent;
import com.ibm.csm.common.communication.PSTCopierStatusChangeListener;
import com.ibm.csm.common.iface.PSTCopierMgrInterface;
import com.ibm.csm.common.results.PSTCopierCmdResult;
import com.ibm.csm.common.results.PSTCopierStatusResult;

import java.util.Collection;

/**
 * Provides calls into PSTCopier manager
 *
 */
public class RestPSTCopierMgrClientImpl implements PSTCopierMgrInterface {

	/**
	 * The only state; each method relies on this client for sending and for registering listeners.
	 */
	private final CSMRestClient rmconn;
		
	public RestPSTCopierMgrClientImpl(CSMRestClient rmconn) {
		this.rmconn = rmconn;
	}
	
	@Override
	public PSTCopierCmdResult disablePSTCopier() throws CSMClientException {
		
		CommandParcel cmd = new CommandParcel(PSTCopierMgrInterface.class, "disablePSTCopier");

		return (PSTCopierCmdResult) rmconn.syncCmd(cmd);
	}

	@Override
	public PSTCopierCmdResult enablePSTCopier(long delayTime) throws CSMClientException {		

		// The parameter is declared as the primitive long.class, not Long.class, which matches the
		// method's primitive argument.
		CommandParcel cmd = new CommandParcel(PSTCopierMgrInterface.class, "enablePSTCopier", new CommandParameter(long.class, delayTime));

		return (PSTCopierCmdResult) rmconn.syncCmd(cmd);

	}

	@Override
	public PSTCopierStatusResult getPSTCopierStatus() throws CSMClientException {

		CommandParcel cmd = new CommandParcel(PSTCopierMgrInterface.class, "getPSTCopierStatus");

		return (PSTCopierStatusResult) rmconn.syncCmd(cmd);
	}

	@Override
	public PSTCopierCmdResult addStorageSystems(Collection<String> boxNames)
			throws CSMClientException {

		// The declared type is the raw Collection.class; the element type of the box names is not
		// recorded in the parcel.
		CommandParcel cmd = new CommandParcel(PSTCopierMgrInterface.class, "addStorageSystems", new CommandParameter(Collection.class, boxNames));

		return (PSTCopierCmdResult) rmconn.syncCmd(cmd);

	}

	@Override
	public PSTCopierCmdResult removeStorageSystems(
			Collection<String> boxNames) throws CSMClientException {

		CommandParcel cmd = new CommandParcel(PSTCopierMgrInterface.class, "removeStorageSystems", new CommandParameter(Collection.class, boxNames));

		return (PSTCopierCmdResult) rmconn.syncCmd(cmd);

	}

	@Override
	public void addPSTCopierStatusChangeListener(PSTCopierStatusChangeListener listener)
			throws CSMClientException {
		
		// Keyed by the event class with a null second argument; the remove method passes the same
		// pair to undo this registration.
		rmconn.addListener(PSTCopierStatusChangeEvent.class, null, listener);
	}

	@Override
	public void removePSTCopierStatusChangeListener(PSTCopierStatusChangeListener listener)
			throws CSMClientException {

		rmconn.removeListener(PSTCopierStatusChangeEvent.class, null, listener);
	}

}
