package com.ibm.csm.common.hw.events.xiv;

import com.ibm.csm.common.hw.events.EventLostEvent;

/**
 * Events of an XIV frame were lost, for the given reason.
 */
public class XIVEventLostEvent extends EventLostEvent {

	private static final long serialVersionUID = 1L;

	/**
	 * The reason code is passed unchanged to EventLostEvent.
	 */
	public XIVEventLostEvent(int eventReason) {
		super(eventReason);
	}
}
