package com.ibm.csm.common.results.query;

import com.ibm.csm.common.hw.results.ess.QueryAsyncMasterStatusResult;

/**
 * This class contains specifics information for a 'specifics_by_sequence_num'
 * command. It contains the global mirror specific specifics and information
 * about the copyset they involve.
 * See also QueryAsyncMasterStatusResult.
 */
public final class GMESSSequenceSpecifics extends SequenceSpecifics  {

	private static final long serialVersionUID = 17168131981100504L;

	/**
	 * Null when no specifics were given; toString then prints the not-found line.
	 */
	QueryAsyncMasterStatusResult GMSpecifics = null;
	
	/**
	 * Creates a GMESSSequenceSpecifics with no parameters
	 *
	 */
	public GMESSSequenceSpecifics()
	{
		super();
	}
	
	/**
	 * Creates a GMESSSequenceSpecifics 
	 * 
	 * @param specifics
	 */
	public GMESSSequenceSpecifics(QueryAsyncMasterStatusResult specifics)
	{
		super();
		setGMSpecifics(specifics);
	}
	
	/**
	 * Gets the Global Mirror related specifics for this copyset
	 * 
	 * @return	info about the related ESS specifics on this GM pair
	 */
	public QueryAsyncMasterStatusResult getGMSpecifics()
	{
		return GMSpecifics;
	}

	/**
	 * Sets the Global Mirror related specifics for this copyset
	 * 
	 * @param specifics info about the related ESS specifics on this GM pair
	 */
	private void setGMSpecifics(QueryAsyncMasterStatusResult specifics)
	{
		this.GMSpecifics = specifics;
	}

	/**
	 * Creates a toString for the GMESSSequenceSpecifics object
	 * 
	 * @return String	of object contents
	 */
	public String toString()
	{
		// Builds on the parent's text so the global mirror fields follow the general sequence
		// specifics.
		StringBuffer output = new StringBuffer(super.toString());
		if (GMSpecifics != null) {
			// The session number is shown in hex with a 0x prefix, e.g. 26 prints as 0x1a.
			output.append("	Master Session Number = 0x"+Integer.toHexString(GMSpecifics.getSessionNumber())+ System.getProperty("line.separator"));
			output.append("	Master ESS Name = " + GMSpecifics.getMasterEssName() 			+ System.getProperty("line.separator"));
			// The LSS is printed in base 16 without a prefix, e.g. 16 prints as 10.
			output.append("	Master LSS (hex) = " + Integer.toString(GMSpecifics.getMasterLss(),16) 				+ System.getProperty("line.separator"));	
			output.append("	Master SSID = " + GMSpecifics.getMasterSsid()					+ System.getProperty("line.separator"));
			output.append("	Query Interval Time = " + GMSpecifics.getQueryTimeIntervalSecs() 		+ System.getProperty("line.separator"));
			output.append("	GM State = " + GMSpecifics.getAsyncPPRCState() 					+ System.getProperty("line.separator"));
			output.append("	Consistency Group Interval Time = " + GMSpecifics.getConsistencyGroupIntervalTime() 	+ System.getProperty("line.separator"));
			output.append("	FormationTime for Last Successful CG = " + GMSpecifics.getFormationTimeForLastSuccessfulCG()+ System.getProperty("line.separator"));
			output.append("	Number of Unsuccessful Attempts = " + GMSpecifics.getNumberOfUnsuccessfulAttempts() 	+ System.getProperty("line.separator"));
			output.append("	Number of Successful CGs = " + GMSpecifics.getNumberOfSuccessfulCGs() 		+ System.getProperty("line.separator"));
			output.append("	Number of Unsuccessful CGs = " + GMSpecifics.getNumberOfUnsuccessfulCGs() 		+ System.getProperty("line.separator"));
			output.append("	Fatal Reason Code = " + GMSpecifics.getFatalReasonCode() 					+ System.getProperty("line.separator"));
			output.append("	Current RPO = " + GMSpecifics.getCurrentRPO() 						+ System.getProperty("line.separator"));
		} else {
			output.append("	No Specifics Found " + System.getProperty("line.separator"));
		}
		return output.toString();
	}
}
