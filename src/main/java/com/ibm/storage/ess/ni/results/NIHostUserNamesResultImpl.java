/*
 * Carries the user names of a host along with the success flag and code kept by NIResultImpl. A
 * logger is created during class initialization from the class loaded under the name in the static
 * initializer, and toString puts the joined names after the parent's text.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIHostUserNamesResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

public class NIHostUserNamesResultImpl extends NIResultImpl
		implements NIHostUserNamesResult, Serializable {

	static Class asyncPPRCMasterInfoImplClass;

	/**
	 * The class named here is loaded at initialization and used for the logger; if it cannot be
	 * found, loadClass throws NoClassDefFoundError and this class fails to initialize.
	 */
	private final static Logger logger = NILoggerFactory.getLogger(asyncPPRCMasterInfoImplClass == null
			? asyncPPRCMasterInfoImplClass = loadClass("com.ibm.storage.ess.ni.results.NIAsyncPPRCMasterInfoImpl")
			: asyncPPRCMasterInfoImplClass);
	
	private static final long serialVersionUID = 1L;

    private String[] hostUserNames;
    
	/**
	 * The array is kept by reference, and getHostUserNames returns that same array.
	 */
	public NIHostUserNamesResultImpl(boolean success, long code, String[] names) {
		super(success, code);        
        hostUserNames = names;
	}

    /**
     * @return the host user names.
     */
    public String[] getHostUserNames() {
        return hostUserNames;
    }

    public String toString() {
        String result = null;
        // A null array prints as "null"; otherwise the names are joined with ", ", so
        // {"a","b","c"} gives "[a, b, c]". The loop stops before the last name, which is added
        // only when the array is non-empty, so an empty array gives "[]".
        if (hostUserNames != null) {
            result = "[";
            for (int i = 0; i < hostUserNames.length - 1; i++) {
                result += hostUserNames[i] + ", ";
            }
            if (hostUserNames.length != 0) {
                result += hostUserNames[hostUserNames.length - 1];
            }
            result += "]";
        }
        
        return "" + super.toString() + "; " + "Host user names: " + result;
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
		throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	}

	return clazz;
}

}
