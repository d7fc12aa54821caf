/*
 * Works out the state of SVC remote-cluster partnerships by enumerating the IBMTSSVC_RemoteCluster
 * instances through the hardware client and turning each instance into a path identification.
 * getPathState resets the requested path, builds an SVCPathIdentification per instance and copies
 * in the values of the first one equal to it. queryAllGenericPaths builds a
 * GenericPathIdentification for every instance and skips those that fail. Both builders share
 * getPathState(String), which maps PartnershipStatus to a detailed state: 100 fully configured,
 * 101 partially configured local, 102 any other status, 0 when null.
 */
package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.common.hw.base.GenericPathIdentification;
import com.ibm.csm.common.hw.base.PathBuildException;
import com.ibm.csm.common.hw.base.PathIdentification;
import com.ibm.csm.common.hw.base.svc.SVCPathIdentification;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.server.hw.HardwareException;
import com.ibm.csm.server.hw.cim.CIMHardwareClient;
import com.ibm.csm.server.hw.cim.CIMHardwareException;
import com.ibm.csm.server.hw.cim.CIMPathStateProcessor;
import com.ibm.csm.server.log.HWLog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;

/**
 * The path state is determined by querying the IBMTSSVC_RemoteCluster instances for the partnership state
 * of the remote clusters.
 *
 */
public final class SVCPathStateProcessor
extends CIMPathStateProcessor
{
	/**
	 * Construct the SVCPathStateProcessor
	 * 
	 * @param hwClient Hardware client used to query path information.
	 */
	public SVCPathStateProcessor(SVCHardwareClient hwClient)
	{
		super(hwClient);
	}

	/**
	 * Request the current path state.
	 * 
	 * @param path The path for which the state is requested.
	 * 
	 * @return The requested path state indication.
	 * 
	 * @throws HardwareException If the hardware interaction fails.
	 */
	public PathIdentification getPathState(PathIdentification path)
	throws HardwareException
	{
		// The caller must pass an SVCPathIdentification; any other type fails this cast with a
		// ClassCastException.
		SVCPathIdentification basePath = (SVCPathIdentification)path;
		// Resetting first means that if no instance matches, the path comes back with state 0,
		// zero paths and zero bandwidth, while its path type keeps its old value.
		basePath.setState(0);
		basePath.setNumberOfPaths(0);
		basePath.setBandwidth(0);
		CIMObjectPath cop = new CIMObjectPath("IBMTSSVC_RemoteCluster", getCIMNamespace());
		
		Enumeration instances = null;
		
		try
		{
			instances = ((CIMHardwareClient)getHardwareClient()).enumInstances(cop, true, false);
		}
		catch (CIMHardwareException cimhwe)
		{
			HWLog.log.trace(this,
							"getPathState(PathIdentification)",
							"(" + getHardwareClient().getHardwareLocation()
							+ ") Unable to get the path state for the path " + path.toString()
							+ ": " + cimhwe.getMessage());
			// Rethrows the same exception object after logging, with its stack trace refreshed to
			// this point.
			throw ((HardwareException)cimhwe.fillInStackTrace());
		}
		
		while (instances != null && instances.hasMoreElements())
		{
			CIMInstance instance = (CIMInstance)instances.nextElement();
			SVCPathIdentification svcPath = buildSVCPath(instance);
			
			// Matching relies on SVCPathIdentification.equals against the freshly built path; the
			// break below means only the first match is used.
			if (!basePath.equals(svcPath))
			{
				continue;
			}		
			
			basePath.setState(svcPath.getState());
			basePath.setBandwidth(svcPath.getBandwidth());
			basePath.setNumberOfPaths(svcPath.getNumberOfPaths());
			basePath.setPathType(svcPath.getPathType());
			break;
		}

		// Returns the same object that was passed in, now updated in place.
		return (SVCPathIdentification)basePath;		
	}

	/**
	 * Get all the possible path identifications. 
	 * 
	 * @return The list of all the possible paths identification.
	 * 
	 * @throws HardwareException If the hardware interaction fails.
	 */
	public GenericPathIdentification[] queryAllGenericPaths()
	throws HardwareException
	{
		List paths = new ArrayList();
		
		CIMObjectPath cop = new CIMObjectPath("IBMTSSVC_RemoteCluster", getCIMNamespace());
		
		Enumeration instances = null;
			
		try
		{
			instances = ((CIMHardwareClient)getHardwareClient()).enumInstances(cop, true, false);
		}
		catch (CIMHardwareException cimhwe)
		{
			HWLog.log.trace(this,
							"queryAllGenericPaths()",
							"(" + getHardwareClient().getHardwareLocation()
							+ ") Unable to get query the paths from the CIMOM: " + cimhwe.getMessage());
			throw ((HardwareException)cimhwe.fillInStackTrace());
		}

		while (instances.hasMoreElements())
		{
			CIMInstance instance = (CIMInstance)instances.nextElement();
			GenericPathIdentification aPath = null;
			
			// An instance that cannot be built is logged and skipped, so the array can hold fewer
			// entries than there are instances.
			try
			{
				aPath = buildGenericPath(instance);
			}			
			catch (Exception e)
			{
				HWLog.log.exception(this, "queryAllGenericPaths()", e);
				continue;
			}
			
			paths.add(aPath);
		}
			
		return (GenericPathIdentification[])paths.toArray(new GenericPathIdentification[paths.size()]);
	}

	/**
	 * Each instance counts as exactly one path, so numberOfPaths is always 1 here.
	 */
	protected static SVCPathIdentification buildSVCPath(CIMInstance instance)
	{
		String auxSystemName = (String)instance.getProperty("SystemName").getValue().getValue();
		String IP = (String)instance.getProperty("IP").getValue().getValue();
		String state = (String)instance.getProperty("PartnershipStatus").getValue().getValue();
		int stateValue = getPathState(state);

		int bandwidth = -1;
		try
		{
			// PartnershipBandwidth arrives as a string, for example "50" gives 50, while "abc" or
			// any other exception leaves -1.
			bandwidth = Integer.parseInt((String)instance.getProperty("PartnershipBandwidth").getValue().getValue());
		}
		catch (Exception e)
		{
			// The bandwidth stays -1 if it can't be determined.
		}
		
		SVCPathIdentification svcPath = new SVCPathIdentification(auxSystemName, IP, bandwidth);
		svcPath.setState(stateValue);
		svcPath.setNumberOfPaths(1);
		
		return svcPath;
	}

	/**
	 * A failure reading IP is rethrown as PathBuildException; failures on SystemName or
	 * PartnershipStatus propagate unwrapped, and queryAllGenericPaths skips the instance either
	 * way.
	 */
	private static GenericPathIdentification buildGenericPath(CIMInstance instance)
	throws PathBuildException
	{
		String auxSystemName = (String)instance.getProperty("SystemName").getValue().getValue();
		String IP = null;
		try
		{
			IP = (String)instance.getProperty("IP").getValue().getValue();
		}
		catch (Exception e)
		{
			HWLog.log.exception("SVCPathStateProcessor","buildGenericPath()", e);
			throw new PathBuildException("Error getting the 'IP' value from the CIMOM: "+e.getMessage());		
		}
		String state = (String)instance.getProperty("PartnershipStatus").getValue().getValue();
		int stateValue = getPathState(state);

		GenericPathIdentification gPathId = new GenericPathIdentification(SVCECConstants.deviceTypeConstant(), auxSystemName, IP);
		gPathId.setNumberOfPaths(1);
		// The detailed state keeps the full 0/100/101/102 value, while setState below reduces it
		// to 0 or 1.
		gPathId.setDetailedState(stateValue);

		// Only fully or partially configured partnerships get state 1
		gPathId.setState(0);
		// For example "partially_configured_local" maps to 101 and gives state 1, while "offline"
		// maps to 102 and gives state 0.
		if (stateValue == 101 || stateValue == 100)
		{
			gPathId.setState(1);
		}
		return (GenericPathIdentification)gPathId;
	}
	
	private static int getPathState(String state)
	{
		if (state == null)
		{
			return 0;
		}
		
		// Comparison uses equals, so it is exact and case-sensitive; a status that differs only in
		// case falls through to 102.
		if (state.equals(SVCProviderConstants.PATH_STATE_FULLY_CONFIGURED))
		{
			return 100;
		}
		else if (state.equals(SVCProviderConstants.PATH_STATE_PARTIALLY_CONFIGURED))
		{
			return 101;
		}
		else
		{
			// Any other partnership status
			return 102;
		}
	}
}
