package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NICombinable;

import java.io.Serializable;

public class NIResultImpl implements NIResult, Serializable, NICombinable {
    private static final Logger logger = NILoggerFactory.getLogger(NIResultImpl.class);
    
	private static final long serialVersionUID = 1L;


	/**
	 * Defaults are overwritten by the constructor; errorCode is 0 exactly when success is true.
	 */
	private boolean success = false;
	private long errorCode = 1;
	
	/**
	 * Constructor
	 * @param st
	 * @param msg error code, ignored on success
	 */
	public NIResultImpl(boolean st, long msg){
		success = st;
		if (st) { // success
			errorCode = 0;
		}
		else {
			errorCode = msg;
		}
	}


    public boolean isSuccessful() {
        return success;
    }


    public int getCode() {
        // The long code is narrowed to int, so only its low 32 bits are reported.
        return (int) errorCode;
    }
    
	/**
	 * @param results An array of NIResultImpl objects
	 * @return the first non null element of <code>results</code>, or this object if there is none
	 */    
	public Object combine(Object[] results) {
		int index = 0;
    	Object result = null;

    	// Returns the first non-null element; with an empty or all-null array this object itself
    	// is the result.
    	while (result == null) {
    		if (index < results.length) {
    			result = results[index];
    		}
    		else break;
    		index++;
    	}
    	
    	if (result == null) result = this;
    	
        return result;
    }

    public String toString() {
        // convert to a more easily readable form
        String message = "Successful: " + this.isSuccessful() + "; Return code: "
                           + Integer.toHexString(this.getCode());
        return new String(message);
    } // end of toString

    /**
     * Returns the size of the summary value.
     * @return size 
     */
    public int getSize() {
    	// Always 0 here.
    	return 0;
    }
}
