package com.ibm.csm.common.results.query;

import java.io.Serializable;

/**
 * A link from a session to another session, such as the session its production volumes are
 * restored from. Each kind of association is a subclass.
 */
public abstract class SessionAssociation implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String sessionName;

	/**
	 * Protected so that only a subclass, one per kind of association, creates an instance. The
	 * session name is fixed once set.
	 */
	protected SessionAssociation(String sessionName) {
		this.sessionName = sessionName;
	}

	public String getSessionName() {
		return sessionName;
	}
}
