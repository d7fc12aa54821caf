/*
 * Forwards Element Catalog queries and updates to the server. Every method packs a method name and
 * typed arguments into a CommandParcel addressed to ECMgrInterface. It sends the parcel
 * synchronously over the one CSMJavaClient given at construction and casts the reply to the
 * interface's declared result type. Overloads taking a CommandStatusListener pass that listener to
 * syncCmd beside the parcel, not inside it. The connection is the only state this class holds.
 */
package com.ibm.csm.client.java;

import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.communication.CommandStatusListener;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.results.query.CopySetMatches;
import com.ibm.csm.common.results.query.ElementCatalogResult;

import java.util.Hashtable;

/**
 * An Impl class that allows clients to run Element Catalog specific commands
 * on the server.  
 */
final class ECMgrClientImpl implements ECMgrInterface {

	/**
	 * Connection shared by every call; it is fixed at construction, so all commands from one
	 * instance go through the same client.
	 */
	private final CSMJavaClient rmconn;
	
	protected ECMgrClientImpl(CSMJavaClient conn) {
		rmconn = conn;
	}

	@Override
	public ElementCatalogResult getElement(Hashtable<String, ?> attributes) throws CSMClientException {
		// The parameter is declared as Hashtable, which keeps this call apart from the String
		// overload of getElement below even though both use the same method name.
		CommandParcel cmd = new CommandParcel(ECMgrInterface.class, "getElement", new CommandParameter(Hashtable.class, attributes));
		return (ElementCatalogResult) rmconn.syncCmd(cmd);
	}

	@Override
	public ElementCatalogResult getElement(String elementID) throws CSMClientException {
		// Same method name as the Hashtable form; only the declared String parameter type tells
		// the two requests apart.
		CommandParcel cmd = new CommandParcel(ECMgrInterface.class, "getElement", new CommandParameter(String.class, elementID));
		return (ElementCatalogResult) rmconn.syncCmd(cmd);
	}
	
	@Override
	public CopySetMatches getCopySetMatches(String sessionType, String[] ids) throws CSMException {
		CommandParcel cmd = new CommandParcel(ECMgrInterface.class, "getCopySetMatches", new CommandParameter(String.class, sessionType), new CommandParameter(String[].class, ids));
		return (CopySetMatches) rmconn.syncCmd(cmd);	
	}
	
	@Override
	public CopySetMatches getCopySetMatches(String sessionType, String[] ids, CommandStatusListener cmdStatusListener) throws CSMException {
		// The third parameter is a typed null: its CommandStatusListener class makes the parcel
		// name the three-argument overload, while the real listener is handed to syncCmd on the
		// next statement.
		CommandParcel cmd = new CommandParcel(ECMgrInterface.class, "getCopySetMatches", 
				new CommandParameter(String.class, sessionType), new CommandParameter(String[].class, ids), new CommandParameter(CommandStatusListener.class, null));
		return (CopySetMatches) rmconn.syncCmd(cmd, cmdStatusListener);
	}

	@Override
	public ElementCatalogResult getVolumeElementsWithMask(String[] idArray, String nicknameMask) throws CSMException {
		CommandParcel cmd = new CommandParcel(ECMgrInterface.class, "getVolumeElementsWithMask", new CommandParameter(String[].class, idArray), new CommandParameter(String.class, nicknameMask));
		return (ElementCatalogResult) rmconn.syncCmd(cmd);
	}

	@Override
	public ElementCatalogResult setElementProtection(String[] volIds, boolean[] protectionFlagArray) throws CSMException {
		CommandParcel cmd = new CommandParcel(ECMgrInterface.class, "setElementProtection", new CommandParameter(String[].class, volIds), new CommandParameter(boolean[].class, protectionFlagArray));
		return (ElementCatalogResult) rmconn.syncCmd(cmd);		
	}
	
	@Override
	public ElementCatalogResult setElementProtection(String[] volIds, boolean[] protectionFlagArray, CommandStatusListener cmdStatusListener) throws CSMException {
		// Same typed-null placeholder as in the listener form of getCopySetMatches: the listener
		// travels through syncCmd, and the parcel only records its type.
		CommandParcel cmd = new CommandParcel(ECMgrInterface.class, "setElementProtection", 
				new CommandParameter(String[].class, volIds), new CommandParameter(boolean[].class, protectionFlagArray), new CommandParameter(CommandStatusListener.class, null));
		return (ElementCatalogResult) rmconn.syncCmd(cmd, cmdStatusListener);
	}

	@Override
	public ElementCatalogResult getSiteLocations() throws CSMException {
		// Takes no arguments, so the parcel holds only the interface and the method name.
		CommandParcel cmd = new CommandParcel(ECMgrInterface.class, "getSiteLocations");
		return (ElementCatalogResult) rmconn.syncCmd(cmd);
	}
}
