/*
 * Reports harvest progress as an int alongside the success flag and code kept by NIResultImpl.
 * During class initialization the static class field is filled by loading this class by name, and
 * that Class is used to obtain the logger.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIHarvestProgressResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIHarvestProgressResultImpl extends NIResultImpl implements
		NIHarvestProgressResult {

	static Class harvestProgressResultImplClass;

	/**
	 * The field is still null during static initialization, so loadClass runs here and stores the
	 * class before the logger is requested.
	 */
	private final static Logger logger = NILoggerFactory.getLogger(harvestProgressResultImplClass == null
			? harvestProgressResultImplClass = loadClass("com.ibm.storage.ess.ni.results.NIHarvestProgressResultImpl")
			: harvestProgressResultImplClass);
	
	private static final long serialVersionUID = 1L;
	
	private int harvestProgress = 0;

    public NIHarvestProgressResultImpl (boolean success, long code) {
        super(success, code);
    }

    /**
     * Delegates to the two-argument constructor, which leaves progress at 0, and then sets it.
     */
    public NIHarvestProgressResultImpl (boolean success, long code, int harvestProgress) {
    	this(success, code);
    	this.harvestProgress = harvestProgress;
    }

	public int getHarvestProgress() {
		return harvestProgress;
	}
    
    public String toString() {
        
        // The parent's text follows the progress number with no separator between them.
        StringBuffer bfr = new StringBuffer("Harvest Progress = " + getHarvestProgress());
        
        bfr.append(super.toString());
        
        return bfr.toString();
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
		// Wrapping the checked exception in an Error lets it leave the static field initializer;
		// initCause keeps the ClassNotFoundException as the cause.
		throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	}

	return clazz;
}

}
