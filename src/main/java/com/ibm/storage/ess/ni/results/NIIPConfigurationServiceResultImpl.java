/*
 * Carries the IP list from an IP configuration request along with the success flag and code kept
 * by NIResultImpl. The logger is set up during class initialization from this class loaded by
 * name, and toString appends the addresses after the parent's text.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIIPConfigurationResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.net.InetAddress;

/**
 * NIIPConfigurationServiceResultImpl class
 */
public class NIIPConfigurationServiceResultImpl extends NIResultImpl  
                                         implements NIIPConfigurationResult {


    static Class ipConfigurationServiceResultImplClass;

    private final static Logger logger = NILoggerFactory.getLogger(ipConfigurationServiceResultImplClass == null
			? ipConfigurationServiceResultImplClass = loadClass("com.ibm.storage.ess.ni.results.NIIPConfigurationServiceResultImpl")
			: ipConfigurationServiceResultImplClass);
	
	private static final long serialVersionUID = 1L;

    /**
     * Package-private and kept by reference; getIPList returns this same array.
     */
    InetAddress[] ipList;

	public NIIPConfigurationServiceResultImpl(InetAddress[] ipList, boolean success, int code) {
		
            super(success, code);
            this.ipList = ipList;

    }
    
    public InetAddress[] getIPList(){
        return ipList;
    }

        public String toString() {
            String result = super.toString() + " [";

            // The null check in the loop condition lets a null list print as " []". Null entries
            // are skipped, and each address is printed with InetAddress.toString, followed by ", "
            // unless it sits at the last index, so {a, b} gives " [a, b]".
            for (int i = 0; ipList != null && i < ipList.length; i++) {
                if (ipList[i] != null) {
                    result += ipList[i].toString() + ((i != ipList.length - 1)
                            ? ", "
                            : "");
                }
            }
            result += "]";
            return result;
        }

/**
 * Loads the named class, turning a missing class into a NoClassDefFoundError.
 */
static Class loadClass(String className) {
	Class <?>clazz;
	try {
		clazz = Class.forName(className);
	}
	catch (ClassNotFoundException e) {
		// Wrapping the checked exception in an Error lets it escape the static field initializer
		// that calls this method; initCause keeps the original exception as the cause.
		throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	}

	return clazz;
}

}
