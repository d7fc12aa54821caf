package com.ibm.csm.common.events;

import com.ibm.csm.common.communication.CSMEvent;

/**
 * CSM system clock event carrying the time difference between the CSM client and the CSM server.
 */
public class SystemClockEvent extends CSMEvent
{
	private static final long serialVersionUID = -4528435810459861791L;

    /**
     * Type of System Clock event.
     */
    public enum CLOCK_EVENT_TYPE {
        STARTUP, 
        WHILE_RUNNING
    }
	/**
	 * The sign and unit of the difference come from the caller. This class only stores the value.
	 */
	private long timeDiff = 0;
	private CLOCK_EVENT_TYPE clockEventtype;
	
	/**
	 * Constructor
	 * 
	 * @param type The type of clock event
	 * @param timeDiff difference between server and client side of the connection.
	 */
	public SystemClockEvent(CLOCK_EVENT_TYPE type, long timeDiff) {
		setClockEventtype(type);
		setTimeDiff(timeDiff);
	}

	/**
	 * Get the type of system clock event this is.
	 * 
	 * @return The system clock event type of this event.
	 */
	public CLOCK_EVENT_TYPE getClockEventtype() {
        return clockEventtype;
    }
	
	/**
	 * Set the type of system clock event this is.
	 * 
	 * @param type The type of system clock event this is.
	 */
	public void setClockEventtype(CLOCK_EVENT_TYPE type) {
        this.clockEventtype = type;
    }

	/**
	 * Get the time difference between the server and the client.
	 * 
	 * @return The time difference.
	 */
	public long getTimeDiff() {
		return timeDiff;
	}
	
	/**
	 * Set the time difference between the server and the client.
	 * 
	 * @param timeDiff the time difference.
	 */
	public void setTimeDiff(long timeDiff) {
		this.timeDiff = timeDiff;
	}
}
