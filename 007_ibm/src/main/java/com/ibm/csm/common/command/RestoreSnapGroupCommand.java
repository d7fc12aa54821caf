/*
 * A restore command for a copied set of snap-group candidates that never allows multi-select;
 * callers only see a read-only view of the set.
 */
package com.ibm.csm.common.command;

import com.ibm.csm.common.hw.base.xiv.XIVSnapGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class RestoreSnapGroupCommand extends SnapGroupCommand {
	private static final long serialVersionUID = 1L;

	private final Collection<XIVSnapGroup> candidates;

	public RestoreSnapGroupCommand(final Collection<XIVSnapGroup> sgcandidates) {
		super("Restore", false);
		// Copying keeps later changes to the caller's collection out of this command; a null
		// argument fails here.
		this.candidates = new ArrayList<XIVSnapGroup>(sgcandidates);
	}

	/**
	 * @return the candidates
	 */
	public Collection<XIVSnapGroup> getCandidates() {
		// Unmodifiable view for callers
		return Collections.unmodifiableCollection(this.candidates);
	}

	@Override
	public boolean equals(final Object other){
		if(other == null) return false;
		if(!(other instanceof RestoreSnapGroupCommand)) return false;

		final Collection<XIVSnapGroup> lc = this.getCandidates();
		final Collection<XIVSnapGroup> rc = ((RestoreSnapGroupCommand)other).getCandidates();
		// Mutual containment ignores order and repeats, so candidates [a, a, b] and [b, a] count
		// as equal.
		return lc.containsAll(rc) && rc.containsAll(lc);
	}


}
