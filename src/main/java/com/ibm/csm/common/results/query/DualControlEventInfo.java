package com.ibm.csm.common.results.query;

import com.ibm.csm.common.events.DualControlEvent;
import com.ibm.csm.common.results.CmdResult;

/**
 * The answer to a query of dual-control requests: the message of the query and the requests.
 */
public class DualControlEventInfo extends CmdResult {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty, and setEvents turns null into an empty array, so getEvents never returns null.
	 */
	private DualControlEvent[] events = new DualControlEvent[0];

	public DualControlEventInfo(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}

	public DualControlEvent[] getEvents() {
		return events;
	}

	public void setEvents(DualControlEvent[] events) {
		this.events = (events == null) ? new DualControlEvent[0] : events;
	}
}
