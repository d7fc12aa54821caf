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
import org.sblim.wbem.cim.CIMProperty;
import org.sblim.wbem.cim.UnsignedInt64;

/**
 * Extension of the <code>CIMPathStateProcessor</code> for the SVC 
 * environment.  The paths are built by enumerating the remote cluster
 * instances from the CIMOM.
 * 
 * @see com.ibm.csm.server.hw.cim.CIMPathStateProcessor
 */
public final class SVCPathStateProcessor extends CIMPathStateProcessor {

	public SVCPathStateProcessor(SVCHardwareClient client) {
		super(client);
	}
	
	/**
	 * Override of the superclass method.  This method enumerates the
	 * remote cluster objects and builds the paths from them, copying the
	 * state of the matching path into the path passed in.
	 * 
	 * @param path The path to get the state for.
	 * @return PathIdentification path The path Identification passed in with modified fields.
	 * @throws HardwareException For a hardware specific error.
	 */
	public PathIdentification getPathState(PathIdentification path) throws HardwareException {
		
		SVCPathIdentification pathIdentification = (SVCPathIdentification)path;
		pathIdentification.setState(0);
		pathIdentification.setNumberOfPaths(0);
		pathIdentification.setBandwidth(0);
		
		CIMObjectPath theCOP = null; 
		Enumeration enumer = null;
		theCOP = new CIMObjectPath("IBMTSSVC_RemoteCluster", getCIMNamespace());
		try {
			enumer = ((CIMHardwareClient)getHardwareClient()).enumInstances(theCOP, true, false);
		} catch(CIMHardwareException ex) {
			HWLog.log.trace(this, "getPathState(PathIdentification)","(" + getHardwareClient().getHardwareLocation() + ") Unable to get the path state for the path " + path.toString() + ": " + ex.getMessage());
			throw (HardwareException)ex.fillInStackTrace();	
		}
		
		// Only the first equal remote cluster is copied; the enumeration stops there.
		while(enumer != null && enumer.hasMoreElements()) {
			SVCPathIdentification element = buildSVCPath((CIMInstance)enumer.nextElement());
			if(pathIdentification.equals(element)) {
				pathIdentification.setState(element.getState());
				pathIdentification.setBandwidth(element.getBandwidth());
				pathIdentification.setNumberOfPaths(element.getNumberOfPaths());
				pathIdentification.setPathType(element.getPathType());
				break;
			}
		}
		return pathIdentification;
	}
	
	/**
	 * Builds the list of all paths by enumerating the remote cluster
	 * instances and building the PathIdentifications from them. 
	 * Instances that cannot be converted are logged and skipped.
	 * 
	 * @return GenericPathIdentification[] an array of paths as generic path identification instances
	 */
	public GenericPathIdentification[] queryAllGenericPaths() throws HardwareException { 
		List paths = new ArrayList();
		CIMObjectPath theCOP = new CIMObjectPath("IBMTSSVC_RemoteCluster", getCIMNamespace());
		Enumeration enumer = null;
		try {
			enumer = ((CIMHardwareClient)getHardwareClient()).enumInstances(theCOP, true, false);
		} catch(CIMHardwareException ex) {
			HWLog.log.trace(this, "queryAllGenericPaths()", "(" + getHardwareClient().getHardwareLocation() + ") Unable to get query the paths from the CIMOM: " + ex.getMessage());
			throw (HardwareException)ex.fillInStackTrace();
		}
		// Unlike getPathState, the enumeration is not checked for null here.
		while(enumer.hasMoreElements()) {
			GenericPathIdentification pi = null;
			// One bad instance is logged and skipped so the rest of the paths are still returned.
			try {
				pi = buildGenericPath((CIMInstance)enumer.nextElement());
			} catch(Exception ex) {
				HWLog.log.exception(this, "queryAllGenericPaths()", ex);
				continue;
			}
			paths.add(pi);
		}
		return (GenericPathIdentification[])paths.toArray(new GenericPathIdentification[paths.size()]);
	}
	
	/**
	 * Attempts to build the SVCPathIdentification object from the remote
	 * cluster CIMInstance received.
	 * 
	 * @param inst 
	 * @return an SVC path identification instance
	 */
	protected static SVCPathIdentification buildSVCPath(CIMInstance inst) {
		String hostName = (String)inst.getProperty("SystemName").getValue().getValue();	
		String ipAddress = (String)inst.getProperty("IP").getValue().getValue();
		String status = null;
		CIMProperty probStatus = inst.getProperty("PartnershipStatus");
		if(probStatus != null && probStatus.getValue() != null) {
			status = (String)probStatus.getValue().getValue();
		}
		int detailedState = getPathState(status);
		
		// Bandwidth stays -1 when the property is absent or cannot be read; a 64-bit value is cut
		// to int by intValue.
		int bandwidth = -1;
		try {
			CIMProperty bandwidthProperty = inst.getProperty("PartnershipBandwidth");
			if(bandwidthProperty != null && bandwidthProperty.getValue() != null) {
				Object temp = bandwidthProperty.getValue().getValue();
				if(temp instanceof UnsignedInt64) {
					bandwidth = ((UnsignedInt64)temp).intValue();
				} else {
					// Non-64-bit values are expected to be strings; any other type falls into the
					// ignored exception.
					bandwidth = Integer.parseInt((String)temp);
				}
			}
		} catch(Exception ex) {
		}

		SVCPathIdentification result = new SVCPathIdentification(hostName, ipAddress, bandwidth);
		result.setState(detailedState);
		result.setNumberOfPaths(1);
		
		return result;
	}
	
	/**
	 * Attempts to build the GenericPathIdentification object from the remote
	 * cluster CIMInstance received.
	 * 
	 * @param inst 
	 * @return GenericPathIdentification The Generic Path Identification instance.
	 */
	private static GenericPathIdentification buildGenericPath(CIMInstance inst) throws PathBuildException {
		String hostName = (String)inst.getProperty("SystemName").getValue().getValue();	
		// we need to use port Identifier
		String portIdentifier = null;
		try {
			// Only the IP read is wrapped so that its failure becomes a PathBuildException; a
			// missing SystemName throws NullPointerException above.
			portIdentifier = (String)inst.getProperty("IP").getValue().getValue();
		} catch(Exception ex) {
			HWLog.log.exception("SVCPathStateProcessor", "buildGenericPath()", ex);
			throw new PathBuildException("Error getting the 'IP' value from the CIMOM: " + ex.getMessage());
		}
		String status = null;
		CIMProperty probStatus = inst.getProperty("PartnershipStatus");
		if(probStatus != null && probStatus.getValue() != null) {
			status = (String)probStatus.getValue().getValue();
		}
		int detailedState = getPathState(status);
		GenericPathIdentification result = new GenericPathIdentification(SVCECConstants.deviceTypeConstant(), hostName, portIdentifier);
		result.setNumberOfPaths(1);
		result.setDetailedState(detailedState);
		result.setState(0);
		// partially configured (local) or fully configured paths count as usable
		if(detailedState == 101 || detailedState == 100) {
			result.setState(1);
		}
		return result;
	}
	
	/**
	 * Maps the SVC partnership status to a path state.
	 * 
	 * @param status 
	 * @return int the state value
	 */
	private static int getPathState(String status) {
		if(status == null) {
			return 0;
		}
		if(status.equals("fully_configured")) {
			return 100;
		}
		if(status.equals("partially_configured_local")) {
			return 101;
		} 
		return 102;   // any other partnership status
	}	

}
