/*
 * Snap group command for SNAPGROUP_COMMAND_RESTORE that also carries the snap groups given as
 * restore candidates. The constructor copies them, the getter hands out a read-only view, and
 * equals and hashCode both treat the candidates as a set.
 */
package com.ibm.csm.common.command;

import com.ibm.csm.common.hw.base.xiv.XIVSnapGroup;
import com.ibm.csm.common.policy.rules.SnapshotRules;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

public class RestoreSnapGroupCommand extends SnapGroupCommand {
	private static final long serialVersionUID = 1L;	
	private final Collection<XIVSnapGroup> candidates;
	
	public RestoreSnapGroupCommand(Collection<XIVSnapGroup> restoreCandidates) {
		super(SnapshotRules.SNAPGROUP_COMMAND_RESTORE,false);
		
		// Copying keeps later changes to the caller's collection out of this command; a null
		// argument throws NullPointerException here.
		candidates=new ArrayList<>(restoreCandidates);
	}
	
	public Collection<XIVSnapGroup> getCandidates() {
		return Collections.unmodifiableCollection(candidates);
	}

	@Override
	public boolean equals(Object obj) {
		if(obj==null)
			return false;
		
		if(!(obj instanceof RestoreSnapGroupCommand)) {
			return false;
		}
		
		Collection<XIVSnapGroup> thisRestoreCandidates=getCandidates();
		Collection<XIVSnapGroup> thatRestoreCandidates=((RestoreSnapGroupCommand)obj).getCandidates();
		
		// Mutual containsAll ignores order and repeats, so candidates [a, a, b] equal [b, a]; only
		// the candidates are compared, not inherited fields.
		return (thisRestoreCandidates.containsAll(thatRestoreCandidates) && thatRestoreCandidates.containsAll(thisRestoreCandidates));
	}

	@Override
	public int hashCode() {
		
		int hashCode=getClass().getName().hashCode();
		
		for(XIVSnapGroup group : new HashSet<>(getCandidates())) {
			// Each distinct group is added once, so order and repeats do not change the hash, as in equals.
			hashCode=hashCode + group.hashCode();
		}
		
		return hashCode;
	}
	
}
