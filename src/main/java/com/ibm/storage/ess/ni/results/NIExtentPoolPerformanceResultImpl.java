/*
 * Holds one extent pool's performance counters as a result object built in one of two ways. The
 * full constructor records a validity flag, the extent type, the real and virtual capacity, count
 * and conversion figures, the dynamic relocation source and target counts, and a caller-supplied
 * Calendar. The short constructor records only a code and the pool, marks the result unsuccessful
 * and stamps the current time. Getters return stored values unchanged, and toString lists them on
 * one bracketed line.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.performance.NIExtentPoolPerformanceResult;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.option.config.NIExtentType;

import java.io.Serializable;
import java.util.Calendar;

public class NIExtentPoolPerformanceResultImpl extends NIResultImpl 
	implements NIExtentPoolPerformanceResult, Serializable
{

	private NIExtentPoolID			extentPool;
	private NIExtentType			extentType;
	private long					realExtentPoolCapacity;
	private long					realAllocatedExtentCount;
	private long					realExtentCount;
	private long					realExtentCoversionCount;
	private long					virtualExtentCapacity;
	private long					virtualExtentCount;
	private long					virtualExtentConversionCount;
	private long					dynamicRelocationSourceCount;
	private long					dynamicRelocationTargetCount;
	/**
	 * The full constructor assigns the caller's reference without copying, so any later change the
	 * caller makes to that Calendar shows through getTime and toString.
	 */
	private Calendar				calendar;
	/**
	 * Set only by the full constructor; the short constructor leaves it false, so isValid reports
	 * false for those results.
	 */
	private boolean					validity;

	private static final long serialVersionUID = 1L;

	/**
	 * The leading boolean is the validity flag and the trailing boolean is the success flag, so
	 * swapping them compiles and silently inverts both meanings.
	 */
	public NIExtentPoolPerformanceResultImpl(
	boolean validityOfBytes44To67,
	NIExtentPoolID extentPool,
	NIExtentType extentType,
	long realExtentPoolCapacity,
	long realAllocatedExtentCount,
	long realExtentCount,
	long realExtentCoversionCount,
	long virtualExtentCapacity,
	long virtualExtentCount,
	long virtualExtentConversionCount,
	long dynamicRelocationSourceCount,
	long dynamicRelocationTargetCount,
	Calendar calendar,
	boolean successful,
	long code)
	{
		super(successful, code);

		validity = validityOfBytes44To67;
		this.extentPool = extentPool;
		this.extentType = extentType;
		this.realExtentPoolCapacity = realExtentPoolCapacity;
		this.realAllocatedExtentCount = realAllocatedExtentCount;
		this.realExtentCount = realExtentCount;
		this.realExtentCoversionCount = realExtentCoversionCount;
		this.virtualExtentCapacity = virtualExtentCapacity;
		this.virtualExtentCount = virtualExtentCount;
		this.virtualExtentConversionCount = virtualExtentConversionCount;
		this.dynamicRelocationSourceCount = dynamicRelocationSourceCount;
		this.dynamicRelocationTargetCount = dynamicRelocationTargetCount;
		this.calendar = calendar;
	}


	/**
	 * Every count stays 0, extentType stays null and validity stays false; setting calendar here
	 * keeps toString's calendar.getTime() from meeting a null field.
	 */
	public NIExtentPoolPerformanceResultImpl(
	long code, NIExtentPoolID extentPool)
	{
		super(false, code);
		this.extentPool = extentPool;
    	// Calendar.getInstance returns the current time in the default time zone and locale, so
    	// the stamp marks when this result was built.
    	this.calendar = Calendar.getInstance();
	}
	
	public boolean isValid() {
		return validity;
	}
	
	public NIExtentPoolID getExtentPool() {
		return extentPool;
	}
	
	public NIExtentType getExtentType() {
		return extentType;
	}	
	
    public long getRealExtentPoolCapacity() {
    	return realExtentPoolCapacity;
    }	
    
    public long getRealExtentCount() {
    	return realExtentCount;
    }
    
    public long getRealAllocatedExtentCount() {
    	return realAllocatedExtentCount;
    }    
    
    public long getRealExtentCoversionCount() {
    	return realExtentCoversionCount;
    } 
    
    public long getVirtualExtentCapacity() {
    	return virtualExtentCapacity;
    }
    
    public long getVirtualExtentCount() {
    	return virtualExtentCount;
    }
    
    public long getVirtualExtentConversionCount() {
    	return virtualExtentConversionCount;
    }    
    
    public long getDynamicRelocationSourceCount() {
    	return dynamicRelocationSourceCount;
    }
    
    public long getDynamicRelocationTargetCount() {
    	return dynamicRelocationTargetCount;
    } 
	
	/**
	 * Returns the stored Calendar itself, not a copy, so a caller that modifies it changes this
	 * result.
	 */
	public Calendar getTime() {
		return calendar;
	}

	public String
	toString()
	{
		// Each item goes through a temporary StringBuffer before being appended, giving output
		// such as "extentPool = X, extentType = Y, ..." that ends with the date and "]". getCode
		// comes from NIResultImpl, and a null calendar passed to the full constructor makes the
		// last append throw NullPointerException.
		StringBuffer disp = new StringBuffer("PERF Extent >>>: NIExtentPoolPerformanceResult: [");
	
		disp.append(new StringBuffer().append("extentPool = ").append(getExtentPool()).append(", ").toString());
		disp.append(new StringBuffer().append("extentType = ").append(getExtentType()).append(", ").toString());
		disp.append(new StringBuffer().append("error code = ").append(getCode()).append(", ").toString());
		disp.append(new StringBuffer().append("validity of bytes 44-67 = ").append(isValid()).append(", ").toString());
		disp.append(new StringBuffer().append("Real Extent Pool Capacity = ").append(getRealExtentPoolCapacity()).append(", ").toString());
		disp.append(new StringBuffer().append("Real Extent Count = ").append(getRealExtentCount()).append(", ").toString());
		disp.append(new StringBuffer().append("Real Allocated Extent Count = ").append(getRealAllocatedExtentCount()).append(", ").toString());
		disp.append(new StringBuffer().append("Real Extent Coversion Count  = ").append(getRealExtentCoversionCount()).append(", ").toString());
		disp.append(new StringBuffer().append("Virtual Extent Capacity = ").append(getVirtualExtentCapacity()).append(", ").toString());
		disp.append(new StringBuffer().append("Virtual Extent Count = ").append(getVirtualExtentCount()).append(", ").toString());
		disp.append(new StringBuffer().append("Virtual Extent Conversion Count = ").append(getVirtualExtentConversionCount()).append(", ").toString());
		disp.append(new StringBuffer().append("Dynamic Relocation Source Count = ").append(getDynamicRelocationSourceCount()).append(", ").toString());
		disp.append(new StringBuffer().append("Dynamic Relocation Target Count = ").append(getDynamicRelocationTargetCount()).append(", ").toString());
		// Calendar.getTime yields a Date, printed by Date.toString in the default time zone.
		disp.append(new StringBuffer().append("Date = ").append(calendar.getTime()).append("]").toString());

		return disp.toString();
	}

}
