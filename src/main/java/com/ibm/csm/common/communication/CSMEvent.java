package com.ibm.csm.common.communication;

import com.ibm.csm.client.CLog;

import java.io.Serializable;
import java.util.Date;
import java.util.StringTokenizer;

abstract public class CSMEvent implements Serializable {
	
	private String additionalFilter = null;
	
	private final Date createdDate = new Date();
	private final String createdTime = this.createdDate.toString();
	
	private final long eventNumber = System.currentTimeMillis();
	
	private static final long serialVersionUID = 1799035698070001L;
	
	
	/** Get the filter string that will be used as the map key to store and retrieve EventQueues
	 * 
	 * @return filter String
	 */
	public final String getEventFilter() {
		return buildEventFilterKey(this.getClass(), this.additionalFilter);
	}
	
	/** Set an additional filter to sub-divide events more finely
	 * 
	 * @param extra extra filter string
	 */
	public final void setAdditionalFilter(String extra) {
		additionalFilter = extra;
	}
	
	// methods to handle filter key construction and parsing
	//
	/** Build an event filter "key" for this event and any additional filter
	 * 
	 * @param type event type
	 * @param extra additional filter data
	 * @return key string
	 */
	public static final String buildEventFilterKey(Class<? extends CSMEvent> type, String extra) {
		if (extra == null) {
			return type.getName();
		} else {
			return new StringBuffer(type.getName()).append(':').append(extra).toString();
		}
	}
	
	/** return the event class associated with a filter key string
	 * 
	 * @param eventFilterKey key string
	 * @return event class
	 */
	public static final Class<? extends CSMEvent> parseEventFilterType(String eventFilterKey) {
		StringTokenizer st = new StringTokenizer(eventFilterKey, ":");
		try {
			String typeString = st.nextToken();
			if (typeString == null) {
				return null;
			}
			return (Class.forName(typeString).asSubclass(CSMEvent.class));
		} catch (Exception e) {
			CLog.exception("CSMEvent", "parseEventFilterType", e);
			return null;
		}
	}
	
	/** Return the additional filter data string associated with a filter key
	 * 
	 * @param eventFilterKey key string
	 * @return additional filter String. Null if there isn't one.
	 */
	public static final String parseEventFilterAddedFilter(String eventFilterKey) {
		StringTokenizer st = new StringTokenizer(eventFilterKey, ":");
		try {
			// skip the event type part of the key
			st.nextToken();
			return(st.nextToken());
		} catch (Exception e) {
			return(null);
		}
	}
	
	
	public String getCreatedTime(){
		return createdTime;
	}
	
	public Date getCreatedDate(){
		return createdDate;
	}
	
	
	public long getEventNumber(){
		return this.eventNumber;
	}

	/**
	 * The data of this event as a map; subclasses add their own entries.
	 */
	public java.util.Map<String, Object> buildJSONMap() {
		java.util.Map<String, Object> map = new java.util.HashMap<String, Object>();
		map.put("eventnumber", Long.valueOf(eventNumber));
		map.put("created", createdDate);
		return map;
	}
}
