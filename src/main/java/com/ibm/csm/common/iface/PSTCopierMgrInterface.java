package com.ibm.csm.common.iface;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.communication.PSTCopierStatusChangeListener;
import com.ibm.csm.common.results.PSTCopierCmdResult;
import com.ibm.csm.common.results.PSTCopierStatusResult;

import java.util.Collection;

/**
 * Manages the copier that copies data from storage systems to their targets at an interval.
 */
public interface PSTCopierMgrInterface {

	/** Starts the copier, copying every copyIntervalInMsec milliseconds. */
	PSTCopierCmdResult enablePSTCopier(long copyIntervalInMsec) throws CSMException;

	/** Stops the copier. */
	PSTCopierCmdResult disablePSTCopier() throws CSMException;

	/** The state of the copier and of each source storage system. */
	PSTCopierStatusResult getPSTCopierStatus() throws CSMException;

	/** Adds the storage systems of the given IDs as sources of the copier. */
	PSTCopierCmdResult addStorageSystems(Collection<String> ids) throws CSMException;

	/** Removes the storage systems of the given IDs from the sources of the copier. */
	PSTCopierCmdResult removeStorageSystems(Collection<String> ids) throws CSMException;

	/**
	 * Registers for PSTCopierStatusChangeEvents; the event adds no fields of its own, so
	 * getPSTCopierStatus gives the new state.
	 */
	void addPSTCopierStatusChangeListener(PSTCopierStatusChangeListener listener) throws CSMException;

	/**
	 * Undoes addPSTCopierStatusChangeListener for the same listener object.
	 */
	void removePSTCopierStatusChangeListener(PSTCopierStatusChangeListener listener) throws CSMException;
}
