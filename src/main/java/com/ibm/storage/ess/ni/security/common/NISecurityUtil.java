/*
 * Static helpers that split a method signature string into its owning type and its method name,
 * plus shared constants. The constants are method names, the parameter type arrays that go with
 * them, a synchronizer timeout and a file path. Each Class array lists the parameter types for the
 * method-name constant that shares its prefix. The class keeps no state, and each helper works
 * only on the string it is given.
 */
package com.ibm.storage.ess.ni.security.common;

import com.ibm.storage.ess.ni.application.resource.NIESSDomainElement;
import com.ibm.storage.ess.ni.application.resource.NIStorageFacility;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.option.config.NISFPowerControlMode;

public class NISecurityUtil
{

    public static String parseServiceName(String methodSignature)
    {
    	// Both name searches run backward from the first "(", so dots and spaces inside the
    	// parameter list are ignored.
    	int scope1 = methodSignature.indexOf("(");
    	int serviceEnd = methodSignature.lastIndexOf(".", scope1) + 1;
    	int serviceStart = methodSignature.lastIndexOf(" ", scope1) + 1;
    	// For "public void com.x.Svc.run(int)": the "(" is found, serviceEnd points at "r" of run
    	// and serviceStart at "c" of com, giving "com.x.Svc". With no "(" the searches return -1
    	// and substring throws StringIndexOutOfBoundsException. With no space, serviceStart is 0.
    	String service = methodSignature.substring(serviceStart, serviceEnd - 1);
    	return service;
    }
    
    public static String parseMethodName(String methodSignature)
    {
    	int scope2 = methodSignature.indexOf("(");
    	int methodStart = methodSignature.lastIndexOf(".", scope2) + 1;
    	// For "public void com.x.Svc.run(int)" this yields "run". With no dot before "(" the
    	// substring starts at index 0, and with no "(" at all it throws
    	// StringIndexOutOfBoundsException.
    	String methodName = methodSignature.substring(methodStart, scope2);
    	return methodName;
    }

    public static final String ADD_ACCOUNT_METHOD_NAME = "addUserAccount";
    public static final String MODIFY_PWD_METHOD_NAME = "modifyUserAccountPassword";
    public static final Class [] MODIFY_PWD_PARMS = new Class [] {String.class, String.class};

    public static final String QUERY_USER_ACCOUNT_METHOD_NAME = "queryUserAccount";
    public static final Class [] QUERY_USER_ACCOUNT_PARMS = new Class [] {String.class};

    public static final String QUERY_USER_GROUP_METHOD_NAME = "queryUserGroup";
    public static final Class [] QUERY_USER_GROUP_PARMS = new Class [] {String.class};

    public static final String QUERY_USER_GROUPS_METHOD_NAME = "queryUserGroups";
    /**
     * An empty array, matching the no-argument queryUserGroups.
     */
    public static final Class [] QUERY_USER_GROUPS_PARMS = new Class [] {};

    public static final String QUERY_GROUPS_IN_ACCOUNT_METHOD_NAME = "queryGroupsInUserAccount";
    public static final Class [] QUERY_GROUPS_IN_ACCOUNT_PARMS = new Class [] {String.class};
    
    public static final String TEST_CONNECT_METHOD_NAME = "testConnection";
    public static final Class [] TEST_CONNECT_PARMS = new Class [] {NIESSDomainElement.class};

    public static final String CREATE_ENTERPRISE = "createEnterprise";
    public static final String GET_ENTERPRISES = "getEnterprises";
    public static final String MANUAL_POWER_OFF = "manualPowerOff";
    public static final String MANUAL_POWER_ON = "manualPowerOn";
    public static final String REQUEST_POWER_CONTROL_MODE = "requestPowerControlMode";
    public static final String MODIFY_LSS_METHOD_NAME = "modifyLogicalSubsystems";
    public static final String SET_CRITICAL_MODE_METHOD_NAME = "setCriticalModeEnabled";

    /**
     * Named for both manual power calls; it lists a single NIStorageFacility parameter.
     */
    public static final Class[] POWER_ON_OFF_PARMS = {NIStorageFacility.class};
    public static final Class[] REQUEST_POWER_CONTROL_MODE_PARAMS = new Class[] {NIStorageFacilityID.class,NISFPowerControlMode.class};


    public static final long SYNCHRONIZER_TIME_OUT = 50000l;
    public final static String DUAL_HMC_FILE= "/opt/essni/etc/dualHMCsConfigured";
}
