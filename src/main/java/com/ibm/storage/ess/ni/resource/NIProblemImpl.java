/*
 * Holds a reported problem: its identifier, type, code, version, occurrence count, first and last
 * occurrence times, debugging text, detector, current state, severity and the FRUs it involves.
 * Two constructors accept the occurrence times either as Date or as Calendar and derive the other
 * form, so both getter families return matching values when a time was given and null when it was
 * not. Each constructor calls clearSetMethods on every non-null FRU entry, and each such entry
 * must be a NIProblemFRUImpl. All values are read-only after construction.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIProblem;
import com.ibm.storage.ess.ni.application.resource.NIProblemFRU;
import com.ibm.storage.ess.ni.identifiers.NIProblemID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The implementation of the NIProblem interface.
 */
public class NIProblemImpl extends NIResourceImpl implements NIProblem {

	private static final long serialVersionUID = 1L;
	protected NIProblemID problemId;
	protected int type;
	protected int code;
	protected int version;
	protected int occurrences;
	/**
	 * May be null or hold null entries. getFRUNumber and toString handle a null array, and the
	 * constructors skip null entries.
	 */
	protected NIProblemFRU[] fruList;

	/**
	 * The date of the last occurrence.
	 */
	protected Date lastOccurrence;

	/**
	 * The date of the first occurrence.
	 */
	protected Date firstOccurrence;

	protected int currentState;
	protected java.lang.String debuggingInfo;
	protected int detector;

	protected int severity;

	/**
	 * The date of the last occurrence.
	 */
	protected Calendar lastOccurrenceAsCalendar;

	/**
	 * The date of the first occurrence.
	 */
	protected Calendar firstOccurrenceAsCalendar;

	/**
	 * Takes the times as Date values, and each non-null Date also gets a GregorianCalendar in the
	 * default time zone set to the same instant.
	 */
	public NIProblemImpl(NIProblemID problemId, int type, int code, int version,
			int occurrences, Date lastOccurrence, Date firstOccurrence,
			String debuggingInfo, int detector, NIProblemFRU[] fruList,
			int currentState, int severity) {
		
		this.problemId = problemId;
		this.type = type;
		this.code = code;
		this.version = version;
		this.occurrences = occurrences;
		this.lastOccurrence = lastOccurrence;
		if (lastOccurrence != null)
		{
			lastOccurrenceAsCalendar = new GregorianCalendar();
			lastOccurrenceAsCalendar.setTime(lastOccurrence);
		}
		this.firstOccurrence = firstOccurrence;
		if (firstOccurrence != null)
		{
			firstOccurrenceAsCalendar = new GregorianCalendar();
			firstOccurrenceAsCalendar.setTime(firstOccurrence);
		}
		this.debuggingInfo = debuggingInfo;
		this.detector = detector;
		this.fruList = fruList;

		// The cast requires each non-null entry to be a NIProblemFRUImpl, so any other
		// NIProblemFRU implementation makes this throw ClassCastException.
		if (fruList != null) {
			for (int i = 0; i < fruList.length; i++) {
				if (fruList[i] != null)
					((NIProblemFRUImpl) fruList[i]).clearSetMethods();
			}
		}
		this.currentState = currentState;
		
		this.severity = severity;
	}
	
	/**
	 * Takes the times as Calendar values and derives each Date with getTime, so a null Calendar
	 * leaves both its Date field and its Calendar field null.
	 */
	public NIProblemImpl(NIProblemID problemId, int type, int code, int version,
			int occurrences, Calendar lastOccurrenceAsCalendar, Calendar firstOccurrenceAsCalendar,
			String debuggingInfo, int detector, NIProblemFRU[] fruList,
			int currentState, int severity) {
		
		this.problemId = problemId;
		this.type = type;
		this.code = code;
		this.version = version;
		this.occurrences = occurrences;
		this.lastOccurrenceAsCalendar = lastOccurrenceAsCalendar;
		if (lastOccurrenceAsCalendar != null)
		{
			lastOccurrence = lastOccurrenceAsCalendar.getTime();
		}
		this.firstOccurrenceAsCalendar = firstOccurrenceAsCalendar;
		if (firstOccurrenceAsCalendar != null)
		{
			firstOccurrence = firstOccurrenceAsCalendar.getTime();
		}
		this.debuggingInfo = debuggingInfo;
		this.detector = detector;
		this.fruList = fruList;

		// Applies the same per-entry cast and clearSetMethods call as the Date constructor, with
		// the same requirement on entry type.
		if (fruList != null) {
			for (int i = 0; i < fruList.length; i++) {
				if (fruList[i] != null)
					((NIProblemFRUImpl) fruList[i]).clearSetMethods();
			}
		}
		this.currentState = currentState;

		this.severity = severity;
	}

	public int getCode() {
		return this.code;
	} 

	public int getCurrentState() {
		return this.currentState;
	} 

	public java.lang.String getDebuggingInfo() {
		return this.debuggingInfo;
	} 

	public int getDetector() {
		return this.detector;
	} 

	public Date getFirstOccurrence() {
		return this.firstOccurrence;
	} 

	/**
	 * Returns the value of field 'fruList'.
	 */
	public NIProblemFRU[] getFRUList() {
		return this.fruList;
	} 


	/**
	 * Method getFRUNumber
	 * 
	 * @return the number of FRUs, or 0 if there is no FRU list
	 */
	public int getFRUNumber() {
		// A null list counts as zero, so callers can use this count without a null check. An array
		// holding null entries still counts them.
		if (fruList != null)
			return fruList.length;
		else
			return 0;
	} 

	/**
	 * Returns the same identifier as getID, typed as NIProblemID.
	 */
	public NIProblemID getId() {
		return this.problemId;
	} 

	public Date getLastOccurrence() {
		return this.lastOccurrence;
	} 

	public int getOccurrences() {
		return this.occurrences;
	}

	public int getType() {
		return this.type;
	} 

	public int getVersion() {
		return this.version;
	} 

	public int getSeverity() {
		return this.severity;
	}

	public java.lang.String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("NIProblem: [");
		buffer.append("problemId = " + problemId + ", ");
		buffer.append("type = " + type + ", ");

		buffer.append("severity = " + severity + ", ");

		buffer.append("code = " + code + ", ");
		buffer.append("version = " + version + ", ");
		buffer.append("occurrences = " + occurrences + ", ");
		String stringFruList = null;
		// Joins entries with ", ". For three entries a, b, c, the loop adds "a, " and "b, ", the
		// length check adds c, and the result is "[a, b, c]". An empty array gives "[]" and a null
		// one prints as "null".
		if (fruList != null) {
			stringFruList = "[";
			for (int i = 0; i < fruList.length - 1; i++)
				stringFruList += fruList[i] + ", ";
			if (fruList.length != 0)
				stringFruList += fruList[fruList.length - 1];
			stringFruList += "]";
		}
		buffer.append("fruList = " + stringFruList + ", ");
		// The occurrence times are printed in their Calendar form, not in the Date form.
		buffer.append("lastOccurrenceAsCalendar = " + lastOccurrenceAsCalendar + ", ");
		buffer.append("firstOccurrenceAsCalendar = " + firstOccurrenceAsCalendar + ", ");
		buffer.append("currentState = " + currentState + ", ");
		buffer.append("debuggingInfo = " + debuggingInfo + ", ");
		buffer.append("detector = " + detector + "]");
		return (buffer.toString());
	}

	public NIResourceID getID() {
		return problemId;
	}

	public Calendar getFirstOccurrenceAsCalendar() {
		return this.firstOccurrenceAsCalendar;
	} 

	public Calendar getLastOccurrenceAsCalendar() {
		return this.lastOccurrenceAsCalendar;
	} 
}
