package com.ibm.csm.common.progress;

/**
 * The JoinProgress class encapsulates information related to the progress of a
 * join operation -- Key information that is in this class are
 * <ul>
 * <li>Total number of copysets
 * <li>Number of copysets joined
 * <li>Progress (as a %age) - indicating how much of the copy has occurred
 * <li>Time estimate - when the operation will complete
 * <li>Message regarding the operation - potentially indicating error/warning information
 * </ul>
 */
public class JoinProgress extends Progress
{	
	/**
	 * Serialized form version for this class.
	 */
	private static final long serialVersionUID = 2L;
	
	/**
	 * The total number of copysets on which the join is being attempted
	 *	Join progress reaches this value at completion
	 */
	private int totalCopysetCount = 0;

	/**
	 * The number of copysets that have been successfully joined.
	 */
	private int joinedCopysetCount = 0;
	
	/**
	 * Constructor.
	 * @param joinedCopysets	Current number of copysets joined
	 * @param totalCopysets		Total number of copysets to join
	 */
	public JoinProgress(int joinedCopysets, int totalCopysets)
	{
		super(null);
		// Joined is set before total so the last calculateProgress sees both values.
		setJoinedCopysetCount(joinedCopysets);
		setTotalCopysetCount(totalCopysets);
	}
	
	/**
	 * Determine the percent complete - based the total/joined values.  Note that this assumes
	 * a "normal" progress indication (total and joined are both known).
	 * <br><br>
	 * Note that this method is SPECIFICALLY for determining the percentage -complete- and
	 * derives the value -only- from the total/completed values.
	 */
	protected void calculateProgress()
	{
		// Prevent a division by zero possibility
		if (totalCopysetCount == 0)
		{
			// Divide by zero
			this.setPercentComplete(NOT_APPLICABLE);
		}
		else
		{
			// Calculate based on the known total/joined details
			double percentage = ((joinedCopysetCount * 1.0f) / totalCopysetCount) * 100;
			int progress = (int) percentage;
			
			/*
			 * We -NEVER- upgrade the percentage to 100%; until such time as joined/total match up,
			 * anything that produces a raw int value of 100 becomes a 99%.  Additionally, anything
			 * less than 0 becomes a 0%.
			 */
			if (progress == 100 && joinedCopysetCount != totalCopysetCount)
			{
				// Never display 100%
				progress = 99;
			}
			else if (progress < 0)
			{
				// Always strive to display 0% for anything less...
				progress = 0;
			}
			
			// Ensure that the progress indication is current (changes as joined increases towards totals)
			this.setPercentComplete(progress);
		}		
	}
		
	/**
	 * Retrieves  the total number of copysets that this task needs to join.
	 * @return	Total number of copysets to join 
	 */
	public int getTotalCopysetCount()
	{
		return totalCopysetCount;
	}
	
	/**
	 * Sets the total number of copysets that this task needs to join and recalculates the
	 * progress indication. Negative values are ignored.
	 * <br><br>
	 * @param totalCopysets
	 */
	public void setTotalCopysetCount(int totalCopysets)
	{
		// Ignore the request for a bogus number
		if (totalCopysets < 0)
		{
			// The stored total and percentage stay as they were.
			return;
		}

		this.totalCopysetCount = totalCopysets;
		calculateProgress();
	}
	
	/**
	 * Retrieves the number of copysets that are currently joined.
	 * <br><br>
	 * Progress calculations use  this  number in
	 * conjunction with the total number of copysets for this operation.
	 * <br><br>
	 * @return	Number of copysets currently joined
	 */
	public int getJoinedCopysetCount()
	{
		return joinedCopysetCount;
	}
	
	/**
	 * Sets the number of copysets that are currently joined for this join operation.
	 * <br><br>
	 * Note that this automatically recalculates the progress indication.
	 * <br><br>
	 * @param joined
	 */
	public void setJoinedCopysetCount(int joined)
	{
		// Negative values are not rejected; calculateProgress clamps the percentage to 0.
		this.joinedCopysetCount = joined;
		calculateProgress();
	}
	
	/**
	 * Used for debugging...
	 */
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("Join Progress: ");
		sb.append("total=");
		sb.append(getTotalCopysetCount());
		sb.append(", ");
		sb.append("joined=");
		sb.append(getJoinedCopysetCount());
		sb.append(", ");
		sb.append("progress=");
		sb.append(getPercentComplete());
		sb.append(", ");
		sb.append("timeEstimate=");
		sb.append(getTimeEstimate());
		return sb.toString();
	}
}
