package com.ibm.csm.common.results.query;

/**
 * Ties a session to another session whose role pair copies data back to this session's production
 * role: which session and role pair, and which of their roles matches which role of this session.
 * Two associations are the same when session, associated session and role pair are.
 */
public class RestoreToProdAssociation extends SessionAssociation {

	private static final long serialVersionUID = 1L;

	private final String associatedSession;

	private final String associatedRolePair;

	private final String productionRole;

	private final String matchingRole;

	private final String roleToRestore;

	public RestoreToProdAssociation(String sessionName, String associatedSession, String associatedRolePair,
			String productionRole, String matchingRole, String roleToRestore) {
		super(sessionName);
		this.associatedSession = associatedSession;
		this.associatedRolePair = associatedRolePair;
		this.productionRole = productionRole;
		this.matchingRole = matchingRole;
		this.roleToRestore = roleToRestore;
	}

	/** Names an existing association, to remove it. */
	public RestoreToProdAssociation(String sessionName, String associatedSession, String associatedRolePair) {
		// The three role fields are left null. equals and hashCode ignore them, so this matches a
		// full association with the same three names.
		this(sessionName, associatedSession, associatedRolePair, null, null, null);
	}

	public String getAssociated_session() {
		return associatedSession;
	}

	public String getAssociated_rolepair() {
		return associatedRolePair;
	}

	public String getProductionRole() {
		return productionRole;
	}

	public String getMatching_role() {
		return matchingRole;
	}

	public String getRoleToRestore() {
		return roleToRestore;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof RestoreToProdAssociation)) {
			return false;
		}
		RestoreToProdAssociation o = (RestoreToProdAssociation) other;
		// Only session, associated session and role pair are compared. String.valueOf lets two
		// null names compare equal instead of throwing.
		return String.valueOf(getSessionName()).equals(String.valueOf(o.getSessionName()))
				&& String.valueOf(associatedSession).equals(String.valueOf(o.associatedSession))
				&& String.valueOf(associatedRolePair).equals(String.valueOf(o.associatedRolePair));
	}

	@Override
	public int hashCode() {
		// Built from the same three fields as equals, so equal associations hash alike. Null parts
		// join as "null".
		return (getSessionName() + "/" + associatedSession + "/" + associatedRolePair).hashCode();
	}
}
