/*
 * Holds the usage descriptors returned for a volume group, alongside NIResultImpl's success flag
 * and return code. The array is kept and returned by the getter as given, and toString appends a
 * bracketed, comma-separated rendering of it to the superclass text.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIUsageDescriptor;
import com.ibm.storage.ess.ni.application.results.NIVolumeGroupUsageResult;

import java.io.Serializable;

public class NIVolumeGroupUsageResultImpl 
extends NIResultImpl 
implements NIVolumeGroupUsageResult, Serializable {
    
	private static final long serialVersionUID = 1L;
	
	protected NIUsageDescriptor[] usageDescriptors;
	
    public NIVolumeGroupUsageResultImpl(NIUsageDescriptor[] usageDescriptors, boolean  returnValue, int returnCode) {
        super(returnValue, returnCode);
        this.usageDescriptors = usageDescriptors;
    }

	public NIUsageDescriptor[] getUsageDescriptors() {
		return usageDescriptors;
	}
	
    public String toString() {
        String returnString = null;
        
        // returnString stays null when the array is null, so the text then ends with "Usage
        // descriptors: null".
        if(usageDescriptors!=null){
            String descStr = "[";
            // The loop stops one short of the end so the last element is added without a trailing
            // comma. Descriptors a, b and c give [a, b, c], and an empty array gives [].
            for(int i=0;i<usageDescriptors.length-1;i++){
                descStr += usageDescriptors[i] + ", ";
            }
            if(usageDescriptors.length!=0){
                descStr += usageDescriptors[usageDescriptors.length-1];
            }
            descStr += "]";
            returnString = descStr;
        }
        return super.toString() + "; Usage descriptors: " + returnString;
    }
}
