package com.ibm.csm.migration.cli;

import java.io.PrintWriter;

/**
 * The session type constants are matched case-insensitively by CLISessionManager.makeNewSession,
 * and each composite type also creates helper sessions named with a suffix.
 */
public interface CLISession
{
	/** Valid session type: FlashCopy */
	public static final String FC = "fc";
	/** Valid session type: Global Mirror */
	public static final String GM = "gm";
	/** Valid session type: Metro Mirror */
	public static final String MM = "mm";
	/** Valid session type: XD */
	public static final String XD = "xd";
	/** Valid session type: Metro Global Mirror */
	public static final String MGM = "mgm";
	/** Valid session type: DSGM */
	public static final String DSGM = "dsgm";
	/** Valid session type: Practice GM */
	public static final String GMPRACTICE = "pgm";
	/** Valid session type: Practice MM */
	public static final String MMPRACTICE = "pmm";

	/** dscli(ESS) CGM command-line name: Consistency Group Interval*/
	public static final String CGINTERVAL = "cginterval";
	/** dscli(ESS,ESE) CGM command-line name: Coordinate*/
	public static final String COORDINATE = "coordinate";
	/** dscli(ESS) FC command-line name: FlashCopy session:*/
	public static final String FCINCREMENTAL = "-dsinc";
	/**
	 * Used as command-line flags, so the leading hyphen is part of the value.
	 */
	public static final String FCPERSIST = "-dspers";
	/**
	 * Used as a command-line flag, like FCPERSIST above.
	 */
	public static final String FCBCPY = "-dsbcpy";

	/** dscli(ESS) CGM command-line name: Drain*/
	public static final String DRAIN = "drain";
	/** dscli(ESS) CGM command-line name: Add*/
	public static final String ADD = "add";
	/** dscli(ESS) CGM command-line name: Remove*/
	public static final String REMOVE = "remove";
	/** dscli(ESS) CGM command-line name: Freeze */
	public static final String FREEZE = "-aftersuspend";
	/** dscli(ESS) CGM command-line name: Freeze go */
	public static final String FREEZE_GO = "release";
	/** dscli(ESS) CGM command-line name: Freeze stop */
	public static final String FREEZE_STOP = "hold";
	/** dscli(ESS) CGM command-line name: Remove reserves */
	public static final String RM_RESERVES = "rmreserves";
	
	/**
	 * Process this session.
	 */
	public void process();
	
	/**
	 * Emit this session's set of Restore Manager and Data Studio commands.
	 * @param rmFile Restore manager output file
	 * @param dsFile Data Studio output file
	 */
	public void emit(PrintWriter rmFile, PrintWriter dsFile);

	/**
	 * Get the name of this session
	 * @return	String name of this session
	 */
	public String getName();
	
	/**
	 * Get the type of this session
	 * @return	String type of this session
	 */
	public String getType();
	
	/**
	 * Get the array of volumes for this session
	 * @return	array of volumes for this session
	 */
	public CLIVolume[] getVolumes();
	
	/**
	 * Add the given volume to this session
	 * @param	vols	volume for this session
	 */
	public void setVolume(CLIVolume vols);
	
	/**
	 * Remove the given volume
	 * @param volume
	 */
	public void removeVolume(CLIVolume volume);

	/**
	 * Get a volume pair for this session
	 * @param	key the pair to get
	 * @return	the volume pair for the given key
	 */
	public CLIVolumePair getVolumePair(String key);

	/**
	 * Get the volume pairs for this session
	 * @return	an array of the volume pairs for this session
	 */
	public CLIVolumePair[] getVolumePairs();

	/**
	 * Set a volume pair for this session
	 * @param CLIVolumePair pair the pair to set
	 */
	public void setVolumePair (CLIVolumePair cpp);
	
	/**
	 * Remove a volume pair for this session
	 * @param CLIVolumePair pair the pair to remove
	 */
	public void removeVolumePair (CLIVolumePair cpp);

	/**
	 * Get the port pairs for this session
	 * @return	an array of the port pairs for this session
	 */
	public CLIPortPair[] getPortPairs();

	/**
	 * Set a port pair for this session
	 * @param CLIPortPair pair the pair to set
	 */
	public void setPortPair (CLIPortPair cpp);
	
	/**
	 * Remove a port pair for this session
	 * @param CLIPortPair pair the pair to remove
	 */
	public void removePortPair (CLIPortPair cpp);

	/**
	 * Get the options for this session
	 * @return	an array of the options for this session
	 */
	public String[] getOptions();

	/**
	 * Set a option for this session
	 * @param	String key the key to set
	 * @param	String value to associate with this key
	 */
	public void setOption(String key, String value);
	
}
