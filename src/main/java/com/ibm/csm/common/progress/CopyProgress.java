package com.ibm.csm.common.progress;

import com.ibm.csm.common.hw.base.Capacity;

import java.util.Locale;

/**
 * The CopyProgress class encapsulates information related to the progress of a
 * copy-related operation -- such as the copy/join of a sync grouping.  Key information
 * that is in this class are
 * <ul>
 * <li>Total number of tracks
 * <li>Number of tracks copied/joined
 * <li>Progress (as a %age) - indicating how much of the copy has occurred
 * <li>Time estimate - when the operation will complete
 * <li>Message regarding the operation - potentially indicating error/warning information
 * </ul>
 * 
 * The definition of a "track" is a little ambiguous across diverse hardware products. As a vague capacity criteria,
 * we consider the smallest amount of individual data that can be accessed by the host to be 1 "track" (e.g. 1 volume holds
 * X tracks; 1 partition holds Y tracks; etc). Since this stat will be used for assessment within a storage hardware
 * product only, the specific definition will have meaning in that context.
 */
public class CopyProgress extends Progress
{	
	/**
	 * Serialized form version; change it when the serialized fields change incompatibly.
	 */
	private static final long serialVersionUID = 2L;
	
	/* The total number of tracks in the source of the operation; copied tracks reaches this value at completion */
	private long totalTracksCount = 0;  	
	private Capacity totalCapacity = null;
	
	/* The number of tracks that have already been completed and no longer need to be copied */
	private long copiedTracksCount = 0;
	private Capacity copiedCapacity = null;
	
	/**
	 * -1 marks remaining as not computed: the first constructor never sets it, and the second
	 * leaves it there when copied exceeds total.
	 */
	private long remainingTracksCount = -1;
	private Capacity remainingCapacity = null;
			
	/**
	 * Constructor.
	 * <br><br>
	 * Most useful for "unknown" copy operations - operations in which the copy progress
	 * cannot be determined.
	 * <br><br>
	 * @param copiedTracksCount		Current number of tracks copied (not used)
	 * @param totalCapacity			Total capacity of data being copied (can also be present for unknown copies)
	 */
	public CopyProgress(long copiedTracksCount, Capacity totalCapacity)
	{
		// The copied count is never stored, so copiedTracksCount and totalTracksCount stay 0 and
		// remainingTracksCount stays -1 for this constructor.
		super(null);
		// UNKNOWN makes both capacity getters return null, since they reject any negative
		// percentage.
		this.setPercentComplete(UNKNOWN);  // Allow for an unknown progress (versus NOT_APPLICABLE)
		this.totalCapacity = totalCapacity;
	}
	
	/**
	 * Constructor.
	 * <br><br>
	 * Useful for tracking "known" copy operations - operations in which the total size of the
	 * target is known versus currently indeterminate.
	 * <br><br>
	 * @param copiedTracksCount		Current number of tracks copied
	 * @param totalTracksCount		Total number of tracks to copy
	 * @param totalCapacity			Total capacity of data being copied
	 */
	public CopyProgress(long copiedTracksCount, long totalTracksCount, Capacity totalCapacity)
	{
		super(null);
		// Copied is set before total so the final calculateProgress runs with both values in
		// place; while total is still 0 the first call only yields NOT_APPLICABLE.
		this.setCopiedTracksCount(copiedTracksCount);
		this.setTotalTracksCount(totalTracksCount);
		// Uses the raw arguments, so a negative total that setTotalTracksCount ignored still
		// yields a remaining count when it is not below copied.
		this.setRemainingTracksCount(copiedTracksCount, totalTracksCount);
		this.totalCapacity = totalCapacity;
	}
	
	/**
	 * Determine the percent complete - based the total/copied values.  Note that this assumes
	 * a "normal" progress indication (total and copied are both known).
	 * <br><br>
	 * Note that this method is SPECIFICALLY for determining the percentage -complete- and
	 * derives the value -only- from the total/completed values.
	 */
	protected void calculateProgress()
	{
		// Prevent a division by zero possibility
		if (totalTracksCount == 0)
		{
			// Divide by zero
			this.setPercentComplete(NOT_APPLICABLE);
		}
		else
		{
			// Calculate based on the known total/copied details
			double percentage = (copiedTracksCount * 1.0 / totalTracksCount) * 100;
			// The cast truncates, so 2 of 3 tracks gives 66.67 and reports 66, and 999 of 1000
			// gives 99.9 and reports 99.
			int progress = (int) percentage;
			
			/*
			 * We -NEVER- upgrade the percentage to 100%; until such time as copied/total match up,
			 * anything that produces a raw int value of 100 or more becomes a 99%.  Additionally, anything
			 * less than 0 becomes a 0%.
			 */
			if (progress >= 100 && copiedTracksCount != totalTracksCount)
			{
				// Never display 100%
				progress = 99;
			}
			else if (progress < 0)
			{
				// Always strive to display 0% for anything less...
				progress = 0;
			}
			
			// Ensure that the progress indication is current (changes as copied increases towards totals)
			this.setPercentComplete(progress);
		}		
	}
		
	/***********************************************************************************************
	 * TOTAL TRACKS
	 ***********************************************************************************************/
	/**
	 * Retrieves the total number of tracks that this task needs to copy.
	 * @return	Total number of tracks to copy
	 */
	public long getTotalTracksCount()
	{
		return totalTracksCount;
	}
	
	/**
	 * Retrieves the total number of tracks that this task needs to copy.
	 * @return	String representation of total number of tracks to copy
	 */
	public String getTotalTracksCountAsString()
	{
		// Default 'Locale' here is very UNDESIRABLE since we can't determine it (remotely)
		return getTotalTracksCountAsString(null);
	}
	
	/**
	 * Retrieves the total number of tracks that this task needs to copy.
	 * @return	String representation of the total number of tracks to copy
	 */
	public String getTotalTracksCountAsString(Locale locale)
	{
		return formatTracksString(locale, getTotalTracksCount());
	}
	
	/**
	 * Sets the total number of tracks that this copy operation needs to copy and
	 * recalculates the progress indication. Negative values are ignored.
	 * <br><br>
	 * @param totalTracksCount
	 */
	public void setTotalTracksCount(long totalTracksCount)
	{
		// Ignore the request for a bogus number
		if (totalTracksCount < 0)
		{
			// The stored total and percentage stay as they were.
			return;
		}

		this.totalTracksCount = totalTracksCount;
		calculateProgress();
	}
	
	/***********************************************************************************************
	 * COPIED TRACKS
	 ***********************************************************************************************/
	/**
	 * Retrieves the number of tracks that are either currently copied or have been copied at the data level.
	 * <br><br>
	 * Note that this does not account for any final resync that the hardware may do on the source/target.
	 * <br><br>
	 * Progress  calculations  use  this  number in
	 * conjunction with the total number of tracks for this operation.
	 * <br><br>
	 * @return	Number of tracks currently copied/joined
	 */
	public long getCopiedTracksCount()
	{
		return copiedTracksCount;
	}
	
	/**
	 * Retrieves the number of tracks that are currently copied (such that the data copied matches the
	 * source at a given point in time).
	 * <br><br>
	 * @return	String representation of the number of tracks currently copied/joined
	 */
	public String getCopiedTracksCountAsString()
	{
		// Default 'Locale' here is very UNDESIRABLE since we can't determine it (remotely)
		return getCopiedTracksCountAsString(null); 
	}
	
	/**
	 * Retrieves the number of tracks that are currently copied (such that the data copied matches the
	 * source at a given point in time).
	 * <br><br>
	 * @return	String representation of the number of tracks currently copied/joined
	 */
	public String getCopiedTracksCountAsString(Locale locale)
	{
		return formatTracksString(locale, getCopiedTracksCount());
	}
	
	/**
	 * Sets the number of tracks that are currently copied as a part of this operation.
	 * <br><br>
	 * Note that this automatically recalculates the progress indication.
	 * <br><br>
	 * @param currentTracksCount
	 */
	public void setCopiedTracksCount(long currentTracksCount)
	{
		// Any value is accepted, including negatives or values above the total; calculateProgress
		// clamps the percentage.
		this.copiedTracksCount = currentTracksCount;
		// The cached copiedCapacity and remainingCapacity are not reset, so values read earlier
		// stay the same after this call.
		calculateProgress();
	}
	
	/***********************************************************************************************
	 * TRACKS REMAINING
	 ***********************************************************************************************/
	// Only set at construction; later changes to the copied/total counts do not update it
	private void setRemainingTracksCount(long currentTracks, long totalTracks)
	{
		// Prevent a negative value
		if (totalTracks >= currentTracks)
		{
			this.remainingTracksCount = totalTracks - currentTracks;
		}		
	}
	
	/**
	 * Retrieves the number of tracks that still remain to be copied/joined for this operation.
	 * @return	Number of tracks remaining
	 */
	public long getRemainingTracksCount()
	{
		return remainingTracksCount;
	}
	
	/**
	 * Retrieves a string representation of the number of tracks that still remain to be copied/joined
	 * for this  operation.
	 * <br><br><br>
	 * @return	String representation of the number of tracks remaining
	 */
	public String getRemainingTracksAsString()
	{
		// Default 'Locale' here is very UNDESIRABLE since we can't determine it (remotely)
		return getRemainingTracksAsString(null);
	}
	
	/**
	 * Retrieves a string representation of the number of tracks that still remain to be copied/joined
	 * for  this operation.
	 * <br><br><br>
	 * @return	String representation of the number of tracks remaining
	 */
	public String getRemainingTracksAsString(Locale locale)
	{
		return formatTracksString(locale, getRemainingTracksCount());
	}
	
	/**
	 * Formats a long number value as a String for use when describing number of tracks in a copy operation.
	 * @return String formatted for tracks count
	 */
	private String formatTracksString(Locale locale, long tracks)
	{
		
		// The "," flag adds locale grouping and "(" wraps negatives in parentheses, so 1234567
		// prints as "1,234,567" in an English locale and -1 as "(1)"; a null locale means no
		// localization.
		return String.format(locale, "%(,d", tracks);
	}
	
	/***********************************************************************************************
	 * REMAINING CAPACITY
	 ***********************************************************************************************/
	/**
	 * @return The remaining capacity named by tracks remaining
	 */
	public synchronized Capacity getRemainingCapacity()
	{
		/* 
		 * Capacity reporting via percentage-complete (umbrella return):
		 *   We cannot report ANY capacity without basic progress indication - without at least
		 *   a  number  in  the	range  [0..100] that signifies work  complete, we cannot calculate
		 *   anything (the use of a -valid- total and number of tracks remaining is always required).
		 */
		if (remainingCapacity == null)
		{
			// NOT_APPLICABLE and UNKNOWN are both negative, so this also covers a zero total and
			// thus guards the division below.
			if (getPercentComplete() < 0 || getRemainingTracksCount() < 0)
			{
				// Returns without caching, so a later call can still compute once progress becomes
				// known.
				return null;
			}
			
			/* 
			 * Capacity reporting if unknown total capacity (indeterminate return):
			 *   The capacity of the entire operation must be known for capacity reporting.
			 */
			if (totalCapacity == null)
			{
				return null;
			}
			
			/*
			 * At this point, all values are known and the remaining capacity is the
			 * share of the total capacity given by the remaining tracks (capped at the total).
			 */
			long remaining = (long) Math.ceil((getRemainingTracksCount() * 1.0 / getTotalTracksCount()) * totalCapacity.getValue());
			// A remaining count larger than the total would give more than the whole capacity;
			// this caps it.
			remaining = Math.min(totalCapacity.getValue(), remaining);
			// Cached for the life of the object; later track updates do not change it.
			remainingCapacity = new Capacity(totalCapacity.getType(), remaining);
		}
		
		return remainingCapacity;
	}
	
	/***********************************************************************************************
	 * TOTAL CAPACITY
	 ***********************************************************************************************/
	/**
	 * @return The capacity named by total tracks
	 */
	public Capacity getTotalCapacity()
	{
		return totalCapacity;
	}
	
	/**
	 * @return The string representation of capacity named by total tracks
	 */
	public String getTotalCapacityString()
	{
		return getTotalCapacityString(null);
	}

	/**
	 * @return The string representation of capacity named by total tracks
	 */
	public String getTotalCapacityString(Locale locale)
	{
		// Throws NullPointerException when totalCapacity is null.
		return totalCapacity.localizedString(locale);
	}
	
	/***********************************************************************************************
	 * COPIED CAPACITY
	 ***********************************************************************************************/
	/**
	 * @return The string representation of capacity named by copied tracks
	 */
	public String getCopiedCapacityString()
	{
		return getCopiedCapacityString(null);
	}

	/**
	 * @return The string representation of capacity named by copied tracks
	 */
	public String getCopiedCapacityString(Locale locale)
	{
		Capacity copied = getCopiedCapacity();
		
		if (copied == null)
		{
			return null;
		}
		else
		{
			// Printed in the total's default units so that copied and total read alike;
			// totalCapacity is non-null here because getCopiedCapacity returned a value.
			return copied.localizedString(locale, totalCapacity.getDefaultUnits());
		}
	}
	
	/**
	 * @return The default units used to report capacity name by total/copied/remaining tracks
	 */
	public String getCapacityUnits()
	{
		// Throws NullPointerException when totalCapacity is null.
		return totalCapacity.getDefaultUnits();
	}
		
	/**
	 * @return The capacity named by the copied capacity
	 */
	public synchronized Capacity getCopiedCapacity()
	{
		/* 
		 * Capacity reporting via percentage-complete (umbrella return):
		 *   We cannot report ANY capacity without basic progress indication - without at least
		 *   a  number  in  the	range  [0..100] that signifies work  complete, we cannot calculate
		 *   anything.
		 */
		if (copiedCapacity == null)
		{
			int progress = getPercentComplete();
			if (progress < 0)
			{
				return null;
			}
	
			/* 
			 * Capacity reporting if unknown total capacity (indeterminate return):
			 *   The capacity of the entire operation must be known for capacity reporting.
			 */
			if (totalCapacity == null)
			{
				return null;
			}
	
			/*
			 * At this point, all values are known and the copied capacity is the
			 * percentage-complete share of the total capacity.
			 */
			long copied = (long) ((progress / 100.0 ) * totalCapacity.getValue());
			// Cached on first success, like remainingCapacity.
			copiedCapacity = new Capacity(totalCapacity.getType(), copied);
		}
		
		return copiedCapacity;
	}
	
	/**
	 * Used for debugging...
	 */
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("CopyProgress: ");
		sb.append("total=");
		sb.append(getTotalTracksCount());
		sb.append(", ");
		sb.append("copied=");
		sb.append(getCopiedTracksCount());
		sb.append(", ");
		sb.append("progress=");
		sb.append(getPercentComplete());
		sb.append(", ");
		sb.append("timeEstimate=");
		sb.append(getTimeEstimate());
		return sb.toString();
	}

	/**
	 * The progress as a map: percentage complete and the copied, remaining and total tracks.
	 */
	public java.util.Map<String, Object> buildJSONMap()
	{
		java.util.Map<String, Object> map = new java.util.LinkedHashMap<String, Object>();
		map.put("percent", Integer.valueOf(getPercentComplete()));
		map.put("copiedtracks", Long.valueOf(getCopiedTracksCount()));
		map.put("remainingtracks", Long.valueOf(getRemainingTracksCount()));
		map.put("totaltracks", Long.valueOf(getTotalTracksCount()));
		return map;
	}
}
