/*
 * Identifies a volume group by its ESS and a group number. Ordering uses the ESS and then the
 * group number. toString accepts a null ESS, but compareTo and hashCode do not.
 */
package com.ibm.storage.ess.ni.identifiers;

public class NIVolumeGroupID extends NIResourceID {
	private static final long serialVersionUID = 1L;
	
	private NIESSID essImage;
	private int volumeGroupNumber;

	public NIVolumeGroupID(NIESSID ess, int volumeGroupNum) {
		super();
		this.essImage = ess;
		this.volumeGroupNumber = volumeGroupNum;
	}
	/**
	 * @return Returns the essImage.
	 */
	public NIESSID getESS() {
		return this.essImage;
	}
	/**
	 * @return Returns the volumeGroupNumber.
	 */
	public int getVolumeGroupNumber() {
		return this.volumeGroupNumber;
	}
	
	public String toString()
	{
		String retval;
		// A null ESS prints as "null/V5" for group 5, where other methods would throw.
		if(this.essImage !=null) {
		   retval = new StringBuffer().append(essImage.toString()).append("/V").append(this.volumeGroupNumber).toString();
		}
		else {
			retval = new StringBuffer().append("null/V").append(this.volumeGroupNumber).toString();
		}
		return retval;
	}
	
	public int compareTo(Object o)
	{
		int result = -1;
		if ((o != null) && (getClass() == o.getClass())) {
			NIVolumeGroupID vgid = (NIVolumeGroupID) o;
			// The ESS is compared first, and the group number only breaks ties.
			result = this.essImage.compareTo(vgid.essImage);
			if(result == 0)
				result = this.volumeGroupNumber - vgid.volumeGroupNumber;
		}
		
		return result;
	}
	
	public int hashCode()
	{
		return this.essImage.hashCode() + this.volumeGroupNumber + this.getClass().hashCode();
	}

}
