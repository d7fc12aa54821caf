package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.hw.base.HAStorageSystemConnInfo;
import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.svc.SVCUtils;
import com.ibm.csm.common.iface.hw.IHwMgr;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.FixMessageFormat;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;
import com.ibm.storage.perfcollect.handlers.ConfigHandler;

import java.text.MessageFormat;
import java.util.StringTokenizer;

/**
 * Base class for RM commands related to devices. 
 */
public abstract class DeviceBase extends RmMetaClassHandler
{
//<hw>   
    public DeviceBase(String subclassName)
    {
    	super(subclassName);
    }
    
    /**
     * Creates the String array of arguments for the call to the hardware mapping
     * API.  This takes the ESS name, ip address(es), ports, and usernames  passed from the command line.
     *
     * @param mm The command method.  
     * @param promptForPassword If true, prompt for and get password.  This
     * allows get-password processing for this command, even if the command
     * metadata is not set up to prompt for password.
     * @param  password  The previously retrieved password.
     * @return an array of String arguments for the ESS hardware mapping API.
     * @throws MetaProcessException  for any failure. 
     */
    protected String[] getEssHardwareMappingArgs(MetaMethod mm, boolean promptForPassword,String password) 
    throws MetaProcessException
    {    
    	CSMCLILog.log.entry(this, "getEssHardwareMappingArgs");
        
    	// get input/output parameters
        String ipAddresses = mm.getParamByName("ip")==null ? null : 
        			mm.getParamByName("ip").getValue();
        String userNames = mm.getParamByName("username")==null ? null : 
        	mm.getParamByName("username").getValue();
        String ports = mm.getParamByName("port")==null ? null : 
        		mm.getParamByName("port").getValue();
        String location = getLocationParameter(mm);
           
	    /////////////////////////// Handle ip(s) resolutions
	    CSMCLILog.log.trace(this, "getESSHardwareMappingArgs validating ip address of ", ipAddresses);
	    
	    String[] clusterIpAddresses = null;  //default when no clustered IP resolution by user
	    String[] essUserNames = null; 
	    String[] essPorts = null;
	    String[] essPasswords = null;
	    if (ipAddresses != null) {
	    	//check if there are more than 1 IP Addresses
	    	clusterIpAddresses = splitEssParms(ipAddresses);
	    	// Exactly two addresses are needed, one per server. A single address comes back from
	    	// splitEssParms as a one-element array, so it is rejected here too.
	    	if ( clusterIpAddresses.length != 2 ) {
	    		// need 2 ip addresses only
		         CSMCLILog.log.trace(this, "getEssHardwareMappingArgs", 
		                 String.valueOf(clusterIpAddresses.length) + " ip addresses were passed in");
		         throw getRmCliMetaProcessException(mm, 
		                 "RM_Devicebase.getEssHardwareMappingArgs.1",
		                 new String[] {RmGlobal.getTimestamp()});
		    }
	    	
		    //// validate userName input
		    CSMCLILog.log.trace(this, "getESSHardwareMappingArgs validating username of ", userNames);
		    //create the userNames in an array of size 2
		    essUserNames = new String[2];
		    String[] tempEssUserNames = null;
		    if (userNames!=null) {
		    	tempEssUserNames = splitEssParms(userNames);
		    	// A single user name is used for both servers, and two names are used in order.
		    	// Any other count is rejected.
		    	if ( tempEssUserNames.length ==1 ) {
		    		//if only one userName, apply to both
		    		essUserNames[0]=tempEssUserNames[0];
		    		essUserNames[1]=tempEssUserNames[0];
		    	}
		    	else if ( tempEssUserNames.length == 2 ) {
		    		essUserNames[0]=tempEssUserNames[0];
		    		essUserNames[1]=tempEssUserNames[1];
		    	}
		    	else {
		    		throw getRmCliMetaProcessException(mm, 
			                 "RM_Devicebase.getEssHardwareMappingArgs.5",
			                 new String[] {RmGlobal.getTimestamp()});
		    	}
		    }
		    else {
		    	// With no user names, both slots stay null, and no password prompt happens later.
		    	essUserNames[1] = null;
		    	essUserNames[0] = null;
		    }
			
		    ///////// validate port (if provided)
		    CSMCLILog.log.trace(this, "getESSHardwareMappingArgs validating port of ", ports);
		    //set default port values of 2433
		    //create the ports in an array of size 2
		    essPorts = new String[2];

		    if (ports==null || ports.equals("")) {
		    	// Port 2433 is the default when no port is given. Both servers get the same value.
		    	essPorts[0] = String.valueOf(2433);
	    		essPorts[1] = String.valueOf(2433);
		    }
		    else { 
		    	// This replaces the two-element array of defaults, so the length check below is
		    	// the only guarantee that both ports are present.
		    	essPorts = splitEssParms(ports);
		    	if ( essPorts.length != 2 ) {
		    		// need 2 ports only
			        CSMCLILog.log.trace(this, "getEssHardwareMappingArgs", 
			              String.valueOf(essPorts.length) + " ports were passed in");
			        throw getRmCliMetaProcessException(mm, 
			                 "RM_Devicebase.getEssHardwareMappingArgs.2",
			                 new String[] {RmGlobal.getTimestamp()});
		    	}
		    }
		    
	        //////// prompt for password (if requested). 
		    CSMCLILog.log.trace(this, "getESSHardwareMappingArgs prompt for password of ", 
		    				String.valueOf(promptForPassword));
		    
	        //create the passwords in an array of size 2
		    essPasswords = new String[2];
		    
	        if (promptForPassword) {
	            String promptText;
	            ConfigHandler configHandler = new ConfigHandler();
	            if (tempEssUserNames!=null) {
	            	for ( int i =0; i<tempEssUserNames.length; i++) {
	            		// The prompt key takes the loop index as a suffix, so each server gets its
	            		// own prompt text, PROMPT_DEVPASSWORD_C0 and PROMPT_DEVPASSWORD_C1. No
	            		// prompt is shown when no user names were given, and both passwords then
	            		// stay null.
	            		promptText = RmGlobal.getProperty("PROMPT_DEVPASSWORD_C"+i);
	            		promptText = FixMessageFormat.fixPattern(promptText);	            		
	            		essPasswords[i] = configHandler.promptPasswordWithText(promptText, tempEssUserNames[i]);
	            	}
	            	//in case only one password was provided, copy to second password
	            	if ( tempEssUserNames.length < 2 )
	            		essPasswords[1] = essPasswords[0];
	            }
	        } else { //password was provided formatted:  "password;password"
	        	
	        	// The password string is split on ';' into one or two values, so "a;b" gives a
	        	// pair and "a" is used for both servers. Three or more values are rejected. Unlike
	        	// the other parameters, this one is not checked for null before the split.
	        	String[] passwords = password.split(";");
	        	
	        	//if not exactly 2 or 1 passwords
	        	if ( passwords.length != 2 && passwords.length != 1 ) {
	        		throw getRmCliMetaProcessExceptionLocal(mm, 
	                		"RM_Devicebase.getEssHardwareMappingArgs.badPassFormat",
	                		new String[] {RmGlobal.getTimestamp()});
	            }	
	            else {
	            	if (passwords.length==2) {	
		            	essPasswords[0] = passwords[0];
		            	essPasswords[1] = passwords[1];
	            	}
	            	else {//only 1 password apply to both
		            	// With one value the whole string is stored. split drops trailing empty
		            	// strings, so "pw;" also lands here, and then "pw;" itself is stored for
		            	// both servers.
		            	essPasswords[0] = password;
		            	essPasswords[1] = password;
	            	}
	            }
	        }
	    }
	    else {
	        // ipAddresses param is null.         	
	    	CSMCLILog.log.trace(this, "getEssHardwareMappingArgs", 
	    							"null ipAddresses parameter");
	        throw getRmCliMetaProcessException(mm, 
	                "generic.invalid_parameter",
	                new String[] {RmGlobal.getTimestamp()});
	    }
   
        CSMCLILog.log.exit(this, "Adddevice.getEssHardwareMappingArgs");
        
        // The ten-element layout is a contract with the hardware mapping API: ip, port, user and
        // password for the first server, the same four for the second, then an empty string and
        // the location. Reordering these breaks the call.
        return new String[] { clusterIpAddresses[0], 
        						essPorts[0],  
             					essUserNames[0], 
           						essPasswords[0], 
           						clusterIpAddresses[1], 
           						essPorts[1],
           						essUserNames[1],
           						essPasswords[1],
           						"",
								location };
    }
    
    /**
     * Creates the String array of arguments for the call to the hardware mapping
     * API.  This takes the HMC name, ip address, and username passed from the 
     * command line.
     * 
     * @param mm The command method.  
     * @param promptForPassword If true, prompt for and get password.  This
     * allows get-password processing for this command, even if the command
     * metadata is not set up to prompt for password.
     * @return an array of String arguments for the HMC hardware mapping API.
     * @throws MetaProcessException  for any failure. 
     */
    protected String[] getHMCHardwareMappingArgs(MetaMethod mm, boolean promptForPassword)  
    throws MetaProcessException
    {
    	CSMCLILog.log.entry(this, "getHMCHardwareMappingArgs");
        
       // get input/output parameters
       String ipAddresses = mm.getParamByName("ip")==null ? null : 
        			mm.getParamByName("ip").getValue();
       String user = mm.getParamByName("username")==null ? null : 
    			mm.getParamByName("username").getValue();
       String id = mm.getParamByName("id")==null ? null : 
			mm.getParamByName("id").getValue();
       String location = getLocationParameter(mm);
        
	    /////////////////////////// Handle ip(s) resolutions
	    CSMCLILog.log.trace(this, "getHMCHardwareMappingArgs spliting ip address of ", ipAddresses);
	    	    
	    String[] clusterIpAddresses = null;  //default when no clustered IP resolution by user
	    if (ipAddresses != null) {
	    	// This always yields two elements. A single address gives a null second slot, so the
	    	// null can reach the returned array.
	    	clusterIpAddresses = splitHMCParms(ipAddresses);
		    	
        	 
        	//////// prompt for password (if requested). 
 		    CSMCLILog.log.trace(this, "getHMCHardwareMappingArgs prompt for password: ", 
 		    					String.valueOf(promptForPassword));
	        String password;

 		    if (promptForPassword) {
 	            String promptText;
 	            promptText = RmGlobal.getProperty("PROMPT_DEVPASSWORD");
 	            promptText = FixMessageFormat.fixPattern(promptText);
 	            ConfigHandler configHandler = new ConfigHandler();
 	            password = configHandler.promptPasswordWithText(promptText, user);
 	        } else {
 	        	password = null;
 	        }

 		    // the password is masked in the trace output
 		    String loggedPassword = password == null ? null : "********";
 		   	// The id is appended as a sixth element only when it is present. Callers must handle
 		   	// arrays of both five and six elements.
 		   	if (id==null) {
 	    	   CSMCLILog.log.exit(this, "getHMCHardwareMappingArgs", 
 							new String[] {clusterIpAddresses[0], user, loggedPassword, clusterIpAddresses[1], location});
 	    	    return new String[] {clusterIpAddresses[0], user, password, clusterIpAddresses[1],location };
 		    } 
 		    else {
 		    	CSMCLILog.log.exit(this, "getHMCHardwareMappingArgs", 
							new String[] {clusterIpAddresses[0], user, loggedPassword, clusterIpAddresses[1], location});
 		    	return new String[] {clusterIpAddresses[0], user, password, clusterIpAddresses[1],location, id };
 		    }
        	
     	}
        else {
            // ipAddresses param is null.         	
           	CSMCLILog.log.trace(this, "getHMCHardwareMappingArgs", 
        							"null ipAddresses parameter");
            throw getRmCliMetaProcessException(mm, 
                    "generic.invalid_parameter",
                    new String[] {RmGlobal.getTimestamp()});
        }
    }

    /**
     * A non-empty location prints a "parameter ignored" notice, yet the value is still validated
     * and returned. The NONE property value and the empty string both map to null.
     */
    protected static String getLocationParameter(MetaMethod mm) throws MetaProcessException
    {
       String location;
           
       MetaParameter locParm = mm.getParamByName("location");

       if (locParm==null || locParm.getValue() == null || locParm.getValue().equals(""))
       {
          location = null;	
       	
       } else {
       	  location = locParm.getValue();
       	  
          // Tell the user that the location parameter is ignored.
          String pattern = s_cliMessages.getString("common.parameterIgnored");
          pattern = FixMessageFormat.fixPattern(pattern);
          pattern = MessageFormat.format(pattern, (Object[]) new String[]
{RmGlobal.getTimestamp(), locParm.getDisplayName()});
          System.out.println(pattern);           
       	
          if (location.equals(RmGlobal.getProperty("NONE")) || location.length()==0)
          {
             location = null;  	
          } else {
			  RmGlobal.validateLocation(mm, location);  
          }       	
       }
       
       return location;
    }
    
//</hw>
    /**
     * Chooses the hardware proxy by device type. An unrecognised type is rejected with
     * RM_Global.validateDevice.7.
     */
    protected IHwMgr getDeviceHwMgr(MetaMethod mm, String deviceID)
            throws MetaProcessException
    {
        if (isEssType(deviceID))
        {
            return (getRmGlobal().getESSHWClientProxy());
        } else if (isXIVType(deviceID))
        {
            return (getRmGlobal().getXIVHWClientProxy());
        } else if (isSVCType(deviceID))
        {
            return (getRmGlobal().getSVCHWClientProxy());
        } else
        {
        	throw getRmCliMetaProcessExceptionLocal(
                mm, 
                "RM_Global.validateDevice.7", 
                new String[] { RmGlobal.getTimestamp(), deviceID });
        }
    }

//<svc>
    /**
     * Creates the String array of arguments for the call to the hardware mapping
     * API.  This takes the SVC ip address username passed from the command line.
     * 
     * @param mm The command method.  
     * @param promptForPassword If true, prompt for and get password.  This
     * allows get-password processing for this command, even if the command
     * metadata is not set up to prompt for password.
     * @param  password  The previously retrieved password.
     * @return an array of String arguments for the SVC hardware mapping API.
     * @throws MetaProcessException  for any failure 
     */
    protected String[] getSvcHardwareMappingArgs(MetaMethod mm, 
    											 boolean promptForPassword,
                                                 String password) 
    throws MetaProcessException
    {    
    	CSMCLILog.log.entry(this, "getSvcHardwareMappingArgs");
        
        // get input/output parameters
        String ip = mm.getParamByName("ip")==null ? null : mm.getParamByName("ip").getValue();
        String user = mm.getParamByName("username")==null ? null : mm.getParamByName("username").getValue();
        // User names containing ';' are rejected. Unlike the ESS form, a single SVC user cannot be
        // split into a list.
        if ( null != user && user.contains(";") ) {
        	throw getRmCliMetaProcessExceptionLocal(mm, 
            "RM_Devicebase.getSvcHardwareMappingArgs.4",
                     new String[]{RmGlobal.getTimestamp()});
        }  

        String location = getLocationParameter(mm);
           
        //////// prompt for password (if requested). 
        if (promptForPassword) {
          String promptText;
          promptText = RmGlobal.getProperty("PROMPT_DEVPASSWORD");
          promptText = FixMessageFormat.fixPattern(promptText);
          ConfigHandler configHandler = new ConfigHandler();
          password = configHandler.promptPasswordWithText(promptText, user);
        }

        // Get and ignore the port parameter and tell user.
        String port;
        MetaParameter mpPort = mm.getParamByName("port");
        port = mpPort == null ? null : mpPort.getValue();
        // The port is read only so the user can be told it is ignored. It never reaches the
        // returned arguments.
        if (port == null || port.equals(""))
        {
           // Do nothing.
        }
        else
        {
          String pattern = s_cliMessages.getString("common.parameterIgnored");
          pattern = FixMessageFormat.fixPattern(pattern);
          pattern = MessageFormat.format(pattern, (Object[]) new String[]
                                       {RmGlobal.getTimestamp(), (null == mpPort) ? "port" : mpPort.getDisplayName()});
          System.out.println(pattern);
        }        
	    
        CSMCLILog.log.exit(this, "getSvcHardwareMappingArgs");
        
        // Four arguments are returned: ip, user, password and location. When no prompt happens,
        // the password is the value passed in by the caller.
        return new String[] {ip, user, password, location};       
    }
//</svc>
      
//<hw>
    /**
     * Checks if the specified device is ESS type.  The valid device types for 
     * ESS are at the first token of the elementID
     * 
     * Accepts both the bare device type and the colon-delimited form,
     * e.g. DS or DS:ipAddress.
     * @param device the device identifier
     * @return true if it's ESS type else false
     */
    protected boolean isEssType(String device)
    {

       CSMCLILog.log.entry(this, "isEssType");

        final String DEVTYPE_ESS = "ESS";
        final String DEVTYPE_DS6000 = "DS6000";
        final String DEVTYPE_DS8000 = "DS8000";
        final String DEVTYPE_DS = "DS";   // DS  or DS:<ip address>

        String devId = device;
        
        if (hasColon(device)) {
        	String[] splitResult = device.split(":");
        	devId = splitResult[0];
        }

        devId = devId.toUpperCase();
        
        boolean isEss = 
           devId.equals(DEVTYPE_ESS) ||
           devId.equals(DEVTYPE_DS6000)||
           devId.equals(DEVTYPE_DS8000)||
           devId.equals(DEVTYPE_DS);
 
        CSMCLILog.log.trace(this, "isEssType validating ", devId);
        CSMCLILog.log.trace(this, "isEssType returning ", String.valueOf(isEss));

        CSMCLILog.log.exit(this, "isEssType"); 

        return isEss;
    }
//</hw>   
    
//<svc>
    /**
     * Checks if the specified device is SVC type.
     * @return true if it's SVC else false
     */
    protected boolean isSVCType(String device)
    {
        final String METHOD_NAME = "isSVCType";
        CSMCLILog.log.entry(this, METHOD_NAME, device);
        boolean isSVC = SVCUtils.isSVCEntity(device);
        CSMCLILog.log.exit(this, METHOD_NAME, String.valueOf(isSVC));
        return isSVC;
    }
//</svc>
    
//<xiv>
    /**
     * Checks if the specified device is XIV type.  Handles both of the following cases:
     * XIV    or    XIV:<ipAddress>
     * 
     * @return true if it's XIV else false
     */
    protected boolean isXIVType(String device)
    {
    	final String METHOD_NAME = "isXIVType";
    	CSMCLILog.log.entry(this, METHOD_NAME, device);
    	
    	String compareString = device;    	

    	if (hasColon(device)) {
    		String[] splitResult = device.split(":");
    		compareString = splitResult[0];
    	}
    	
    	boolean isXIV = compareString.toUpperCase().equals("XIV");

    	CSMCLILog.log.exit(this, METHOD_NAME, String.valueOf(isXIV));
    	return isXIV;
    }
//</xiv>
    
//<hw>  
    /**
     * Checks if the specified device is HMC type.  Handles both of the following cases:
     * HMC    or    HMC:<ipAddress>
     * 
     * @return true if it's HMC else false
     */
    protected boolean isHMCType(String device)
    {
        CSMCLILog.log.entry(this, "isHMCType");

        String compareString = device;
        
        if (hasColon(device)) {
        	String[] splitResult = device.split(":");
        	compareString = splitResult[0];
        }
 
        CSMCLILog.log.trace(this, "isHMCType validating ", compareString);
        boolean isHMC = compareString.equalsIgnoreCase("HMC"); 
        CSMCLILog.log.trace(this, "isHMCType returning ", String.valueOf(isHMC));

        CSMCLILog.log.exit(this, "isHMCType"); 

        return isHMC;
    }
//</hw>
        
    /**
     * Returns true if the input string has a colon 
     * @param input String to be checked
     * @return true if there is a colon, false otherwise
     */
    private boolean hasColon(String input) {
    	
    	if ( input.contains(":") )
    		return true;
    	else
    		return false;
    }
    
//<hw>
    /**
     * Returns the string[] split across ';' a String of ip addresses
     * @param parm String to be be split
     * @return String array of the key value pair
     */
    private String[] splitEssParms(String parm) {
    	CSMCLILog.log.entry(this, "splitEssParms");
		
		StringTokenizer st = null;
		st = new StringTokenizer(parm, ";");
		if ( st.countTokens() < 2 ) {
			//return a string[] with size 1
			return new String[]{parm};
	    }
		
		CSMCLILog.log.exit(this, "splitEssParms");
		//return the string[] with size 2
		return parm.split(";");	
	}
    
    /**
     * Returns the string[] split across ';' a String of user name & id
     * @param parm String to be be split
     * @return String array of the key value pair
     */
    private String[] splitHMCParms(String parm) {
    	CSMCLILog.log.entry(this, "splitHMCParms");
		
		StringTokenizer st = null;
		st = new StringTokenizer(parm, ";");
		// A single token yields {parm, null}. When there are more than two tokens, only the first
		// two are kept and the rest are dropped silently.
		if ( st.countTokens() < 2 ) {
			//return a string[] with size 2
			return new String[]{parm,null};
	    }
		
		CSMCLILog.log.exit(this, "splitHMCParms");
		//return the string[] with size 2
		st = new StringTokenizer(parm, ";");	
		return new String[]{st.nextToken(),st.nextToken()};			
	}
//</hw>
    
    
    /**
     * Gets the device type from the elementID.  The valid values are 
     * device types are XIV, ESS, SVC, HMC, or these types followed by 
     * :<variable_part>
     * 
     * @param elementID the element identifier
     * @return the device type part of the IDElement
     */
    protected String getDeviceType(String elementID)
    {    	
        CSMCLILog.log.entry(this, "getDeviceType");
        
        // This returns the text before the first colon. An empty string or a string made only of
        // colons throws NoSuchElementException.
        StringTokenizer st = new StringTokenizer(elementID, ":");
        
        CSMCLILog.log.exit(this, "getDeviceType");
        
        return st.nextToken();
    }

    /**
     * Gets the device name from the elementID: the text after the device type and its colon.
     *
     * @param elementID the element identifier
     * @return the name part of the IDElement
     */
    protected String getDeviceName(String elementID)
    {
        int colon = elementID.indexOf(':');
        return (colon < 0) ? elementID : elementID.substring(colon + 1);
    }

    /**
     * Get the string representation of the Server State specified.  
     *
     * @param state The state of the server, specified as one of the 
     * server connection state values.
     * @return String for the state of the server. 
     */
 
    public static String getStateString( int state)
    {    	
        String stateString = "SUBSYSTEM_UNKNOWN";
        
        switch ( state )
        {
            case 0:
                stateString = "SUBSYSTEM_CONNECTED";
                break;
            case 1:
                stateString = "SUBSYSTEM_DISCONNECTED";
                break;
            case -1:
                stateString = "SUBSYSTEM_UNKNOWN";
                break;
            case 2:
                stateString = "SUBSYSTEM_CONNECTING";
                break;
            case 3:
                stateString = "SUBSYSTEM_AUTH_FAILURE";
                break;
            case 4:
                stateString = "SUBSYSTEM_CONN_FAILURE";
                break;
            case 5:
                stateString = "SUBSYSTEM_COMM_FAILURE";
                break;
            case 6:
            	stateString = "SUBSYSTEM_SSL_FAILURE";
            	break;
            case 7:
                stateString = "SUBSYSTEM_CONFIG_FAILURE";
                break;
            case 8:
                stateString = "SUBSYSTEM_CLUSTER_MISMATCH";
                break;
            case 9:
                stateString = "SUBSYSTEM_CONN_TIMEOUT";
                break;
            case 10:
                stateString = "SUBSYSTEM_AMBIGUOUS_LOCALHOST";
                break;
            case 11:
                stateString = "SUBSYSTEM_MAX_SERVER_CONN";
                break;
            case 12:
                stateString = "SUBSYSTEM_UNSUPPORTED_SERVER";
                break;
            case 13:
                stateString = "SUBSYSTEM_CONNECTION_NOT_USED";
                break;
            case 14:
                stateString = "SUBSYSTEM_NOT_ALL_DEVICES_CONNECTED";
                break;
            case 15:
                stateString = "SUBSYSTEM_CONTROLLER_DISCONNECTED";
                break;
            case 16:
                stateString = "SUBSYSTEM_DISCONNECTED_NOT_ZOS";
                break;
            case 17:
                stateString = "SUBSYSTEM_DISCONNECTED_ZOS_NATIVE_LIBRARY";
                break;
            case 18:
                stateString = "SUBSYSTEM_DISCONNECTED_OVERALL_NOT_ZOS";
                break;
            case 20:
            	stateString = "SUBSYSTEM_PENDING";
            	break;
        };
        return stateString;
    }

    public String getIpAddressFromSVC(String deviceID) {
    	if (!deviceID.startsWith("SVC:")) {
    		return deviceID;
    	}
    	String[] tokens =deviceID.split(":");
    	if (tokens.length == 10) {//it's an IPV6 address
    		StringBuilder addy = new StringBuilder();
    		for (int i = 2; i < tokens.length; i++) {
    			if (i != 2) addy.append(":");
    			addy.append(tokens[i]);    			
    		}
    		return addy.toString();
    	} else if (tokens.length == 3) {//it's an IPV4 address    		
    	    return tokens[2];
    	}
    	return null;
    }
    
    /**
     * Returns the property describing the remote connection information for the server.
     * 
     */
    protected static String getRemoteState(ServerConfig serverConfig) {
    	if (serverConfig.hasHAInformation()) {
    		HAStorageSystemConnInfo[] ddmHAConnInfo = serverConfig.getHAStorageSystemConnInfo();
        	// Only the state of the first HA connection entry is reported.
        	if (ddmHAConnInfo != null && ddmHAConnInfo.length > 0) {
        		return RmGlobal.getProperty(DeviceBase.getStateString(ddmHAConnInfo[0].getState()));
        	}
    	}
    	return null;
    }

	/**
	 * The default port is 7778. Values outside 0 to 65535, and text that is not a number, are
	 * raised as IllegalArgumentException carrying the original text.
	 */
	protected static int getXIVPortParameter(String strPort) throws IllegalArgumentException {
		int port = 7778;
		if (null != strPort && !strPort.equals("")) {
			// Port specified.
			try {
				port = Integer.parseInt(strPort);
				if (port < 0 || port > 65535) {
					throw new IllegalArgumentException(strPort);
				}

			} catch (NumberFormatException nfe) {
				throw new IllegalArgumentException(strPort);
			}
		}
		return port;
	}

	protected String getPasswordFromUser(String username) 
	{
        String promptText;
        ConfigHandler configHandler = new ConfigHandler();
        promptText = RmGlobal.getProperty("PROMPT_DEVPASSWORD");
        promptText = FixMessageFormat.fixPattern(promptText);     		
        return configHandler.promptPasswordWithText(promptText, username);
	}

//</svc>
}
