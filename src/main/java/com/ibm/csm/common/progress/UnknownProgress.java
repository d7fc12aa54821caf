package com.ibm.csm.common.progress;

/**
 * Progress whose percentage complete and time estimate are unknown.
 */
public class UnknownProgress extends Progress
{	
	/**
	 * Serialized form version for this class.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor.
	 * <br><br>
	 */
	public UnknownProgress()
	{
		super(null);  // No "time estimate" (it's unknown)
	}
	
	/*
	 * Override the Progress settings to provide custom "unknown" handling
	 */
	public int getPercentComplete()
	{
		// Overrides the getter, so the stored percentComplete is ignored and setPercentComplete
		// has no visible effect.
		return Progress.UNKNOWN;
	}
	
	/**
	 * @return Time estimate - always null in the case of an unknown.
	 */
	public TimeEstimate getTimeEstimate()
	{
		return null;
	}
	
	/**
	 * Used for debugging...
	 */
	public String toString()
	{
		return "Unknown";
	}
}
