/*
 * Carries the progress of a transfer identified by a string: a return code, a stage, a progress
 * value, an optional list of deletion IDs and an optional result. Each constructor fills a
 * different subset of these, and any int field left unset keeps the value -1. Setters can change
 * the fields after construction, except the result, which only the five-argument constructor sets.
 * Listener types are cached in a static array, with the CL listener ahead of the inherited ones.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NICLEvent;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.event.NIEventImpl;

import java.util.List;

public class NICLEventImpl extends NIEventImpl implements NICLEvent {

	private static final long serialVersionUID = 1L;
	private String strTransferId = null;
	/**
	 * The value -1 marks a value not supplied. A constructor that omits progress, such as the
	 * deletion-list one, leaves this at -1.
	 */
	private int iProgress = UNDEFINED;
	private int iRc = UNDEFINED;
	private int iStage = UNDEFINED;
	private List lstDeletionIds = null;
	private NIResult niResult = null;

	private static Class[] listenerTypes = null;
    
	/**
	 * The instance field initializers above can refer to this constant although it is declared
	 * after them, because it is static.
	 */
	private static final int UNDEFINED = -1;

	public NICLEventImpl() {
		super();
	}
	public NICLEventImpl(String strTransferId, int iRc, int iStage, int iProgress) {
		super();
		this.strTransferId = strTransferId;
		this.iRc = iRc;
		this.iProgress = iProgress;
		this.iStage = iStage;

	}
	public NICLEventImpl(String strTransferId, int iRc, int iStage, int iProgress, NIResult niResult) {
		super();
		this.strTransferId = strTransferId;
		this.iRc = iRc;
		this.iProgress = iProgress;
		this.iStage = iStage;
		this.niResult = niResult;

	}

	/**
	 * Leaves progress at -1 and the result null, and stores the list reference as given.
	 */
	public NICLEventImpl(String strTransferId, int iRc, int iStage, List lstDeletionIds) {
		super();
		this.strTransferId = strTransferId;
		this.iRc = iRc;
		this.lstDeletionIds = lstDeletionIds;
		this.iStage = iStage; 
	}

	/**
	 * Returns null unless the five-argument constructor supplied a result.
	 */
	public NIResult getAssociatedResult() {
		return niResult;
	}

	public Class[] getListenerTypes() {
		if (listenerTypes == null) {
			buildListenerTypes();
		}
		return listenerTypes;
	}

	private void buildListenerTypes() {
		Class[] superListeners = super.getListenerTypes();
		listenerTypes = new Class[superListeners.length + 1];
		listenerTypes[0] = com.ibm.storage.ess.ni.application.event.extensions.NICLEventListener.class;
		System.arraycopy(superListeners, 0, listenerTypes, 1, superListeners.length);
	}

	/**
	 * @return List of deletion identifiers.
	 */
	public List getDeletionIds() {
		return lstDeletionIds;
	}
	/**
	 * @return Returns the iProgress.
	 */
	public int getProgress() {
		return iProgress;
	}

	public int getRc() {
		return iRc;
	}

	public int getStage() {
		return iStage;
	}

	public String getTransferId() {
		return strTransferId;
	}

	public void setDeletionIds(List lstDeletionIds) {
		this.lstDeletionIds = lstDeletionIds;
	}

	/**
	 * @param progress The iProgress to set.
	 */
	public void setIProgress(int progress) {
		iProgress = progress;
	}

	public void setRc(int rc) {
		iRc = rc;
	}

	public void setStrTransferId(String strTransferId) {
		this.strTransferId = strTransferId;
	}

	/**
	 * @param stage The Stage to set.
	 */
	public void setStage(int stage) {
		iStage = stage;
	}

}//END of class
