/*
 * Handles the chlocation command, which sets the site location of a storage system or passes null
 * for it. The device ID is upper-cased and validated, the location is normalised, and
 * updateSiteLocation forwards both to updateSiteLocationForStorageSystem on the hardware manager
 * that getDeviceHwMgr returns for that ID. The resulting ServerMappingResult is thrown as a
 * MetaProcessException to report the outcome.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

public class ChlocationHandler extends DeviceBase
{
    public ChlocationHandler()
    {
        super("RM_Chlocation");
    }

    public void chlocation(MetaMethod mm, MetaClass mc) throws MetaProcessException
    {
        String METHOD_NAME = "chlocation";
    	CSMCLILog.log.entry(this, METHOD_NAME);

        String deviceID = mm.getParamByName("id").getValue().toUpperCase();
        RmGlobal.validateDevice(mm, deviceID );
        MetaParameter locParm =  mm.getParamByName("location");
        String location = ( locParm == null)? null: locParm.getValue();
        // A missing parameter, a blank value or the text of the NONE property all become a null
        // location, and only a non-empty value goes through validateLocation; for example "  x "
        // becomes "x" and is validated, while "   " becomes null.
        if( location != null) location = location.trim();
        if( location == null || RmGlobal.getProperty("NONE").equals(location) || location.length() == 0) 
        {  
        	location = null;
        }
        else 
        {
        	RmGlobal.validateLocation(mm, location);
        }
        
        ServerMappingResult res =  null;

		try
		{
			// The location update goes to the hardware proxy of the device's type.
			res = updateSiteLocation( mm, deviceID, location );
		}
		catch (CSMException e)
		{

			// ------------------------------ Generic Exception
			CSMCLILog.log.exception(this, METHOD_NAME, e);
			throw getRmCliMetaProcessExceptionLocal(mm,
					"common.csmexception", new String[]{ RmGlobal.getTimestamp(), e.getMessage()});
		}
        
        CSMCLILog.log.exit(this, METHOD_NAME, res.getMsgKey() );
    	throw getRmMetaProcessException(mm, res);    	
    }
    
    private ServerMappingResult updateSiteLocation(MetaMethod mm, String devID, String loc) throws CSMException, MetaProcessException
    {
        CSMCLILog.log.trace(this, "updateSiteLocation", "In updatesitelocation");
        return getDeviceHwMgr(mm, devID).updateSiteLocationForStorageSystem(devID, loc);
    }
  
}
