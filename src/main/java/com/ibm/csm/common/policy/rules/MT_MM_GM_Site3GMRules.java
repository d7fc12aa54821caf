package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.SessionSiteRoleMap;

import java.util.List;

/**
 * Base of the three-site session types built on the Metro Mirror - Global Mirror rules that copy
 * from site 3 with Global Mirror. A subclass builds the Metro Mirror - Global Mirror rules and then
 * changes them: it adds its options, then changes the operations, then the states.
 */
public abstract class MT_MM_GM_Site3GMRules extends MT_MM_GMRules {

	private static final long serialVersionUID = 1L;

	/**
	 * Takes the same arguments as MT_MM_GMRules and passes them on unchanged. The three hooks
	 * below let each session type add its options, operations and states.
	 */
	public MT_MM_GM_Site3GMRules(String name, String shortName, String type, int numVolumes, String[] validCmds,
			String[] hwSupported, SessionSiteRoleMap[] sessionSites, String[] roles, String category,
			List<String> defaultParticipatingSeq) {
		super(name, shortName, type, numVolumes, validCmds, hwSupported, sessionSites, roles, category, defaultParticipatingSeq);
	}

	/** Adds the options of the session type to those of the Metro Mirror - Global Mirror rules. */
	protected abstract void additionalOptions();

	/** Replaces or adds the operations of the session type. */
	protected abstract void modifyOperations() throws CopyRulesFormationException;

	/** Replaces or adds the states of the session type. */
	protected abstract void modifyStates();
}
