package com.ibm.csm.common.hw.base.xiv;

import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.ec.xiv.XIVECConstants;
import com.ibm.csm.util.IllegalFormatException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XIVConsistencyGroup extends ConsistencyGroup {

	private static final long serialVersionUID = 1L;

	public static final String DEFAULT_CG_ID = "-1";
	/**
	 * Stays "-1" unless the three-argument constructor or parse supplies a real id.
	 */
	private String cgID = DEFAULT_CG_ID;

	// XIV:CG:SERIAL:13:MYCONGROUPNAME {any chars more or less}
	private static Pattern PATTERN = Pattern.compile("^XIV:CG:([^:]+):([^:]+):(.+)$");

	/**
	 * @param systemName - the serial number for the box where the group is located.
	 * @param cgroupName - the name of the consistency group on the XIV itself.
	 */
	public XIVConsistencyGroup(String systemName, String cgroupName) {
		super(systemName, cgroupName);
	}
	
	/**
	 * Creates a consistency group from a known cg id.
	 * @param systemName - the serial number for the box where the group is located.
	 * @param cgID - the id of the consistency group on the XIV itself.
	 * @param cgroupName - the name of the consistency group on the XIV itself.
	 */
	public XIVConsistencyGroup(String systemName, String cgID, String cgroupName) {
		super(systemName, cgroupName);
		this.cgID = cgID;
	}
	

	/**
	 * @return the cgID
	 */
	public String getCgID() {
		return cgID;
	}

	/**
	 * The copy type is not known for XIV. Return 'not found'
	 */
	@Override
	public int getCopyType() {
		// Always -1, since this class has no copy type of its own.
		return  -1;
	}

	/** 
	 * Builds the XIV:CG:SERIAL:CGID:CGNAME form that parse reads back.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		// The prefix and separators come from XIVECConstants; they must stay "XIV" and ":" or
		// parse will reject this output.
		builder.append(XIVECConstants.deviceTypeConstant());
		builder.append(XIVECConstants.stringSeparator());
		builder.append("CG");
		builder.append(XIVECConstants.stringSeparator());
		builder.append(getSystemName());
		builder.append(XIVECConstants.stringSeparator());
		// The id is written even when it is the default, so parsed copies get "-1" back.
		builder.append(cgID);
		builder.append(XIVECConstants.stringSeparator());
		builder.append(getCGroupName());
		
		return builder.toString();
	}
	
	/**
	 * Parsing the string that was returned by toString defined above.
	 * @param cgroupName
	 * @return - XIVConsistencyGroup
	 * @throws IllegalFormatException
	 */
	public static final XIVConsistencyGroup parse(String cgroupName) throws IllegalFormatException {
		// A null argument throws NullPointerException from trim, not IllegalFormatException.
		Matcher m = PATTERN.matcher(cgroupName.trim());
		if (!m.matches()) {
			throw new IllegalFormatException("Invalid name. Doesn't follow format of XIV:CG:SERIAL:CGID:CGNAME");
		} else {
			String serialNumber = m.group(1);
			String cgID = m.group(2);
			String cgname = m.group(3);
			
			return new XIVConsistencyGroup(serialNumber, cgID, cgname);
		}
	}

}
