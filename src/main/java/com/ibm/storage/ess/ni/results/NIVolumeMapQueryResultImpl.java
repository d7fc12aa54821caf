/*
 * Holds the usage descriptors returned by a volume map query with NIResultImpl's success flag and
 * return code. The array is stored as given and handed back by the getter, and toString adds a
 * bracketed list of it after the superclass text.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIUsageDescriptor;
import com.ibm.storage.ess.ni.application.results.NIVolumeMapQueryResult;

import java.io.Serializable;

public class NIVolumeMapQueryResultImpl 
extends NIResultImpl 
implements NIVolumeMapQueryResult, Serializable {
    
	private static final long serialVersionUID = 1L;
	
	protected NIUsageDescriptor[] usageDescriptors;
	
    public NIVolumeMapQueryResultImpl(NIUsageDescriptor[] usageDescriptors, boolean  returnValue, int returnCode) {
        super(returnValue, returnCode);
        this.usageDescriptors = usageDescriptors;
    }

	public NIUsageDescriptor[] getUsageDescriptors() {
		return usageDescriptors;
	}
	
    public String toString() {
        String returnString = null;
        
        // A null array leaves returnString null, which prints as the word null after the label.
        if(usageDescriptors!=null){
            String descStr = "[";
            // Every descriptor but the last is followed by ", ", and the last is added only when
            // the array is non-empty. Two descriptors x and y give [x, y], and none gives [].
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
