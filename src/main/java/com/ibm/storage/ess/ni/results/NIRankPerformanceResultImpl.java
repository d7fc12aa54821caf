package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.performance.NIRankPerformanceResult;
import com.ibm.storage.ess.ni.identifiers.NIRankID;

import java.io.Serializable;
import java.util.Calendar;

public class NIRankPerformanceResultImpl extends NIResultImpl implements NIRankPerformanceResult, Serializable {

	private NIRankID rank;
	private long bytesRead;
	private long readOperations;
	private long bytesWritten;
	private long writeOperations;
	private Calendar calendar;
	private long rankReadResponseTime;
	private long rankWriteResponseTime; 
		
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * @param rank
	 * @param bytesRead
	 * @param readOperations
	 * @param bytesWritten
	 * @param writeOperations
	 * @param calendar
	 * @param rankReadResponseTime
	 * @param rankWriteResponseTime
	 * @param isSuccessful
	 * @param errorCode
	 */
	public NIRankPerformanceResultImpl(NIRankID rank, long bytesRead,
			long readOperations, long bytesWritten, long writeOperations,
			Calendar calendar,long rankReadResponseTime,long rankWriteResponseTime, boolean isSuccessful, long errorCode) {
		// On success the base class stores 0 as the code, so errorCode only counts when
		// isSuccessful is false.
		super(isSuccessful, errorCode);
		
		this.rank=rank;
		this.bytesRead=bytesRead;
		this.readOperations=readOperations;
		this.bytesWritten=bytesWritten;
		this.writeOperations=writeOperations;
		this.calendar=calendar;
		this.rankReadResponseTime=rankReadResponseTime;
		this.rankWriteResponseTime=rankWriteResponseTime;		
	}

	/**
	 * Constructor for a failed result
	 * @param errorCode
	 * @param rank
	 */
	public NIRankPerformanceResultImpl(long errorCode, NIRankID rank) {
		// Counters and response times stay 0 here; the timestamp is the time of construction, not
		// a sample time.
		super(false, errorCode);
		
		this.rank=rank;
		this.calendar = Calendar.getInstance();	
	}
	
	/**
	 * getRank
	 * @return rank the <code>NIRankID</code> for this object
	 */
	public NIRankID getRank() {
		return this.rank;
	}

	/**
	 * Returns the Read Byte Value
	 * @return the bytes read value
	 */
	public long getBytesRead() {
		return bytesRead;
	}


	/**
	 * Returns the Written Bytes Value
	 * @return the bytes written value
	 */
	public long getBytesWritten() {
		return bytesWritten;
	}

	/**
	 * Returns the Read Operations Value
	 * @return the Read Operation value
	 */
	public long getReadOperations() {
		return readOperations;
	}

	/**
	 * Returns the Write operations Value
	 * @return the write operation value
	 */
	public long getWriteOperations() {		
		return writeOperations;
	}
	
	public long getRankReadResponseTime() {
		return rankReadResponseTime;
	}

	public long getRankWriteResponseTime() {		
		return rankWriteResponseTime;
	}
	
	/**
	* Returns a calendar object which contains the time this
	 * data point was sampled.
	 * @return a calendar object containing the corresponding time 
	 */
	public Calendar getTime() {
		// The stored Calendar is returned itself, so callers changing it change this result.
		return calendar;
	}
	
	public String toString(){
		
		StringBuffer sbBuffer = new StringBuffer("PERF Rank >>>: ");
		sbBuffer.append(" NIRankPerformanceResult: [");

		// Rank ID Name
		sbBuffer.append("Rank ID = ").append(this.getRank()).append(", ");

		//Rank bytes read 
		sbBuffer.append("Bytes Read  = ").append(this.getBytesRead()).append(", ");

		//Amount of Bytes written 
		sbBuffer.append("Bytes Written = ").append(this.getBytesWritten()).append(", ");

		//Read Operations
		sbBuffer.append("Read Operations  = ").append(this.getReadOperations()).append(", ");
		
		//Write operations 
		sbBuffer.append("Write Operations  = ").append(this.getWriteOperations()).append(", ");
		
		//read response time 
		sbBuffer.append("Rank Read Response Time  = ").append(this.getRankReadResponseTime()).append(", ");
		
		//write response time 
		sbBuffer.append("Rank Write Response Time = ").append(this.getRankWriteResponseTime()).append(", ");
		
		//time stamp
		sbBuffer.append("Date = ").append(this.calendar.getTime()).append("]");

		return sbBuffer.toString();
	}
}
