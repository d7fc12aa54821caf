/*
 * A consistency group event that also carries the volume involved in the change; the type and
 * group go to the superclass, and the volume is kept for getVolume.
 */
package com.ibm.csm.common.hw.base.xiv;

import com.ibm.csm.common.hw.events.xiv.XIVConsistencyGroupEvent;

public class XIVConsistencyGroupMemberChangedEvent extends XIVConsistencyGroupEvent {

	private static final long serialVersionUID = 1L;


	private final XIVVolume volume;


	public XIVConsistencyGroupMemberChangedEvent(EventType type, XIVConsistencyGroup group, XIVVolume volume) {
		super(type, group);
		this.volume = volume;
	}
	
	/**
	 * @return the volume that was added or removed!
	 */
	public XIVVolume getVolume() {
		return volume;
	}
	
}
