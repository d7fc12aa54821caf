package com.ibm.csm.common.policy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable base for policy actions; subclasses add their own fields and serial version. An
 * action may be limited to sessions where a sequence exists, or to given conditions.
 */
public abstract class Action implements Serializable {
	private static final long serialVersionUID = 17168131981100601L;

	/** The sequence that must exist in the session for the action to run, or null. */
	private String ifSequenceExists = null;

	/** The conditions under which the action runs; NONE when it always runs. */
	private UserCommand.CmdConditional[] conditionalStatements = new UserCommand.CmdConditional[] {UserCommand.CmdConditional.NONE};

	/**
	 * Runs the action only if the session has the given sequence.
	 * @return this action, so the call can be chained
	 */
	public Action ifSequenceExists(String sequenceName) {
		this.ifSequenceExists = sequenceName;
		return this;
	}

	public String getIfSequenceExists() {
		return ifSequenceExists;
	}

	/**
	 * Runs the action only when all the given conditions hold; null conditions are dropped.
	 * @return this action, so the call can be chained
	 */
	public Action inCase(UserCommand.CmdConditional... conditionals) {
		List<UserCommand.CmdConditional> conds = new ArrayList<UserCommand.CmdConditional>();
		for (UserCommand.CmdConditional cond : conditionals) {
			if (cond != null) {
				conds.add(cond);
			}
		}
		if (!conds.isEmpty()) {
			this.conditionalStatements = conds.toArray(new UserCommand.CmdConditional[conds.size()]);
		}
		return this;
	}

	public UserCommand.CmdConditional[] getConditionalStatements() {
		return conditionalStatements;
	}
}
