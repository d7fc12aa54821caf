/*
 * Records one session's use of a volume: the session, the role the volume plays in it, the copy
 * set ID, and whether the volume is a source.
 */
package com.ibm.csm.common.results.query;

import java.io.Serializable;

public class SessionVolumeMap implements Serializable {
	private static final long serialVersionUID = 7050771334581850005L;
	private SessionInfo session = null;
	private String roleName = null;
	private String copysetID = null;
	/**
	 * Defaults to false, so a new map reports the volume as a target until setVolIsSource(true) is
	 * called.
	 */
	private boolean volIsSource;
	
	public SessionVolumeMap() {
		
	}
	public SessionVolumeMap(SessionInfo session, String roleName, String copysetID) {
		this.session = session;
		this.roleName = roleName;
		this.copysetID = copysetID;
	}
	public String getCopysetID() {
		return copysetID;
	}
	public void setCopysetID(String copySetId) {
		this.copysetID = copySetId;
	}
	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public SessionInfo getSession() {
		return session;
	}
	public void setSession(SessionInfo session) {
		this.session = session;
	}
	
	public boolean isVolSource() {
		return volIsSource;
	}
	public void setVolIsSource(boolean volIsSource) {
		this.volIsSource = volIsSource;
	}
	/**
	 * Always the opposite of isVolSource. No third state exists.
	 */
	public boolean isVolTarget() {
		return !volIsSource;
	}
	
	
}
