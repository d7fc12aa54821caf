/*
 * Identifies a virtual rank by its ESS and a rank number. Ordering uses the ESS and then the rank
 * number, and both toString and hashCode need a non-null ESS.
 */
package com.ibm.storage.ess.ni.identifiers;

/**
 * Container for required attributes to identify a Virtual Rank.
 */
public class NIVirtualRankID extends NIResourceID {
	private static final long serialVersionUID = 1L;
	
	private NIESSID essImage;
	private int rankNumber;

	public NIVirtualRankID(NIESSID ess, int rankNumber) {
		super();
		this.essImage = ess;
		this.rankNumber = rankNumber;
	}

	public NIESSID getESS()
	{
		return this.essImage;
	}
	
	public int getRankNumber()
	{
		return this.rankNumber;
	}
	
	public String toString()
	{
		// An ESS that prints as "E" and rank 3 give "E/VR3".
		return new StringBuffer().append(essImage.toString()).append("/VR").append(this.rankNumber).toString();
	}
	
	public int compareTo(Object o)
	{
		int result = -1;
		if ((o != null) && (getClass() == o.getClass())) {
			NIVirtualRankID sid = (NIVirtualRankID) o;
			
			// Rank numbers decide only within one ESS: ranks 2 and 5 of the same ESS give -3.
			result = this.essImage.compareTo(sid.essImage);
			
			if(result == 0)
				result = this.rankNumber - sid.rankNumber;
		}
		
		return result;
	}
	
	public int hashCode()
	{
		return this.essImage.hashCode() + this.rankNumber + this.getClass().hashCode();
	}

}
