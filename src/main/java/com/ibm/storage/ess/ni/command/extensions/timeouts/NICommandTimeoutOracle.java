package com.ibm.storage.ess.ni.command.extensions.timeouts;

import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.command.extensions.NIGetPeerHMCAddressCommand;
import com.ibm.storage.ess.ni.command.extensions.NIGetStoragePlexIDCommand;
import com.ibm.storage.ess.ni.fastccw.NIInternalFCCWService;
import com.ibm.storage.ess.ni.services.NIDomainService;
import com.ibm.storage.ess.ni.services.NIESSNIService;
import com.ibm.storage.ess.ni.services.NIInitialConfigurationService;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;
import com.ibm.storage.ess.ni.services.NISecurityService;
import com.ibm.storage.ess.ni.util.NIClassToObjectTreeMap;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * This class takes a NICommand and determines the timeout that
 * is appropriate.
 *
 */
public class NICommandTimeoutOracle implements NITimeoutConstants{
    /**
     * The set subscriber timeout calculator.
     */
    private static NITimeoutCalculator setSubscriberCalculator =
        new NISimpleTimeoutCalculator(SET_SUBSCRIBER_TIMEOUT);
    
    /**
     * The getInitialConfiguration timeout calculator.
     */
    private static NITimeoutCalculator initConfigCalculator =
        new NISimpleTimeoutCalculator(INITIAL_CONFIG_SERVICE_TIMEOUT);
    
    /**
     * The security timeout calculator.
     */
    private static NITimeoutCalculator securityCalculator =
        new NISimpleTimeoutCalculator(SECURITY_SERVICE_TIMEOUT);
    
    /**
     * The ESSNIService timeout calculator.
     */
    private static NITimeoutCalculator essniCalculator =
        new NISimpleTimeoutCalculator(ESSNI_SERVICE_TIMEOUT);
    
    /**
     * The domain service get's timeout calculator..
     */
    private static NITimeoutCalculator domainGetsCalculator =
        new NISimpleTimeoutCalculator(DOMAIN_SERVICE_GETS_TIMEOUT);
    
    /**
     * The default timeout calculator.
     */
    private static NITimeoutCalculator defaultCalculator =
        new NISimpleTimeoutCalculator(DEFAULT_COMMAND_TIMEOUT);

    /**
     * The get peer HMC timeout calculator.
     */
    private static NITimeoutCalculator getPeerHMCCalculator = 
    	new NISimpleTimeoutCalculator(GET_PEER_HMC_TIMEOUT);

    /**
     * The get StoragePlex ID timeout calculator.
     */
    private static NITimeoutCalculator getStoragePlexCalculator =
        new NISimpleTimeoutCalculator(GET_STORAGE_PLEX_TIMEOUT);
        
    /**
     * The Aux Volume creation timeout calculator.
     */
    private static NITimeoutCalculator createAuxVolCalculator =
    	new NIAuxVolTimeoutCalculator();
    
    /**
     * The FastCCW timeout calculator.
     */
    private static NITimeoutCalculator fastCCWCalculator = 
        new NISimpleTimeoutCalculator(FASTCCW_TIMEOUT);

    /**
     * The hashtable of command classes to timeout calculators.
     */
    private static Hashtable tableCmd = new Hashtable();

    /**
     * The default timeout table used in this class.
     */
    private static Object[][] defaultTimeoutTable = {
            {Pattern.compile("setSubscriber"), setSubscriberCalculator},
            {Pattern.compile(".*"), defaultCalculator}
        };

    /**
     * The initial configuration timeout table used in this class.
     */
    private static Object[][] initConfigTimeoutTable = {
            {Pattern.compile(".*"), initConfigCalculator}
        };
    
    /**
     * The security timeout table used in this class.
     */
    private static Object[][] securityTimeoutTable = {
            {Pattern.compile(".*"), securityCalculator}
        };

    /**
     * The ESSNI Service timeout table used in this class.
     */
    private static Object[][] essniTimeoutTable = {
            {Pattern.compile(".*"), essniCalculator}
        };
    
    /**
     * The domain Service timeout table used in this class.
     */
    private static Object[][] domainServiceTimeoutTable = {
            {Pattern.compile("get.*"), domainGetsCalculator},
            {Pattern.compile(".*"),    defaultCalculator}
        };
    
    /**
     * The logical configuration Service timeout table used in this class.
     */
    private static Object[][] logicalConfigServiceTimeoutTable = {
    		{Pattern.compile("createAuxVolumes"), createAuxVolCalculator},
    		{Pattern.compile(".*"), defaultCalculator}
    	};
    
    /**
     * The FastCCW Service timeout table used in this class.
     */
    private static Object[][] fastCCWServiceTimeoutTable = {
            {Pattern.compile(".*"), fastCCWCalculator}
        };
    
    /**
     * The table pertaining to the timeouts associated with
     * each service.
     */
    private static TreeMap tableMap = new NIClassToObjectTreeMap();

    static {
        // Service classes are the keys into tableMap; getTimeout looks them up by the method's
        // declaring class.
        tableMap.put(
                NIInitialConfigurationService.class,
                initConfigTimeoutTable);
        tableMap.put(
                NISecurityService.class,
                securityTimeoutTable);
        tableMap.put(
                NIESSNIService.class,
                essniTimeoutTable);
        tableMap.put(
                NIDomainService.class,
                domainServiceTimeoutTable);
        tableMap.put(
                NILogicalConfigurationService.class,
                logicalConfigServiceTimeoutTable);
        tableMap.put(
                NIInternalFCCWService.class,
                fastCCWServiceTimeoutTable
        );
        
        // tableCmd keys on the exact command class, so a subclass of these commands falls back to
        // NULL_METHOD_COMMAND_TIMEOUT.
        tableCmd.put(
                NIGetPeerHMCAddressCommand.class, 
                getPeerHMCCalculator);
        tableCmd.put(
                NIGetStoragePlexIDCommand.class, 
                getStoragePlexCalculator);
    }    
    
    /**
     * Given a method and parameters, calculates the timeout
     * in milliseconds that it will take to run on the command
     * agent.
     * @param method Method
     * @param params Object[]
     * @return Length of time that it may possibly take for the
     * command to run.
     */
    public static long getTimeout(Method method, Object[] params) {
        // This default is kept only if no pattern in the chosen table matches; every shown table
        // ends with ".*", so in practice a calculator always answers.
        long toReturn = DEFAULT_COMMAND_TIMEOUT;
        
        if (method != null) {
	        Class clazz = method.getDeclaringClass();
	        
	        Object[][] checkTable;
	        
	        if (tableMap.containsKey(clazz)) {
	            // Lookup goes by the declaring class, so a method inherited from a parent
	            // interface uses the parent's table, not the subclass's.
	            checkTable = (Object[][])tableMap.get(clazz);
	        } else {
	            checkTable = defaultTimeoutTable;
	        }
	        
	        // Rows are tried in order and the first full-name match wins, so the specific patterns
	        // must come before the trailing ".*" catch-all.
	        for (int i = 0; i < checkTable.length; i++) {
	            Pattern toCheck = (Pattern)checkTable[i][0];
	            
	            // matches() requires the whole method name to match, so "setSubscriber" will not
	            // catch "setSubscribers" and "get.*" catches only names starting with get.
	            if (toCheck.matcher(method.getName()).matches()) {
	                toReturn = ((NITimeoutCalculator)checkTable[i][1])
	                    .calculateTimeout(method, params);
	                break;
	            }
	        }
        } else {
	        // Without a method there is no class to look up, so a fixed five-minute timeout is
	        // used.
	        toReturn = NULL_METHOD_COMMAND_TIMEOUT;
        }
        
        return toReturn;
    }
    
    
    /**
     * Given a NICommand calculates the timeout
     * in milliseconds that it will take to run on the command
     * agent.
     * @param command NICommand
     * @return Length of time that it may possibly take for the
     * command to run.
     */
    public static long getTimeout(NICommand command) {
        // Commands with no registered calculator get five minutes; only the peer HMC and storage
        // plex ID commands have dedicated 20-second timeouts.
        long toReturn = NULL_METHOD_COMMAND_TIMEOUT;
        
        NITimeoutCalculator calculator = (NITimeoutCalculator) tableCmd.get(command.getClass());
               
        if (calculator != null) {
        	// The no-argument form is called because command-based lookup has no method or
        	// parameters; the aux volume calculator returns its 15-minute minimum here.
        	toReturn = calculator.calculateTimeout();
        }
        
        return toReturn;
    }  
}
