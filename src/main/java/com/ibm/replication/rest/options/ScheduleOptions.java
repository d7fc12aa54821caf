package com.ibm.replication.rest.options;

import com.ibm.csm.common.options.ScheduleOption;

public class ScheduleOptions implements Options {
	/**
	 * Held as text and handed to setSchedule unchanged, null included.
	 */
	public String schedule;

	public com.ibm.csm.common.options.Options build() {
		// setSchedule throws IllegalArgumentException for text that names no schedule.
		ScheduleOption option = new ScheduleOption();
		option.setSchedule(this.schedule);
		return option;
	}
}
