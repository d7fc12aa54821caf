/*
 * Holds the reply to a licensed feature key query: a machine signature and an array of feature key
 * descriptors, with the success flag and return code kept by the base result. Both values are
 * stored by reference, and the getters return them unchanged.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NILICFeatureKeyDescriptor;
import com.ibm.storage.ess.ni.application.results.NIQueryLICFeatureKeysResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

public class NIQueryLICFeatureKeysResultImpl extends NIResultImpl implements NIQueryLICFeatureKeysResult, Serializable
{
	private static final Logger logger = NILoggerFactory.getLogger(NIAsyncPPRCMasterInfoImpl.class);

    private static final long serialVersionUID = 1L;
    
    protected String                        machineSignature;
    /**
     * May be null, in which case toString prints "Descriptors: null".
     */
    protected NILICFeatureKeyDescriptor[]   featureKeyDescriptors;

    public String getMachineSignature()
    {
        return machineSignature;
    }

    public NILICFeatureKeyDescriptor[] getLICFeatureKeyDescriptors()
    {
        // Returns the stored array itself, so callers share it with this result.
        return featureKeyDescriptors;
    }

    public NIQueryLICFeatureKeysResultImpl(String machineSignature, NILICFeatureKeyDescriptor[] descriptors, 
    		boolean successful, int retCode)
    {
    	super(successful, retCode);
        this.machineSignature = machineSignature;
        this.featureKeyDescriptors = descriptors;
    }
    
    public String toString()
    {
    	String descriptorsStr = null;
        if (featureKeyDescriptors != null)
        {
            String toStr = "[";
            // Every descriptor but the last is followed by ", ", so the list has no trailing
            // separator. For example, two descriptors A and B give "[A, B]".
            for (int i = 0; i < featureKeyDescriptors.length - 1; ++i)
            {
                toStr += featureKeyDescriptors[i] + ", ";
            }
            // Guards the last-element read so an empty array yields "[]" rather than an index
            // error.
            if (featureKeyDescriptors.length != 0)
            {
                toStr += featureKeyDescriptors[featureKeyDescriptors.length - 1];
            }
            descriptorsStr = toStr + "]";
        }

        return (super.toString() 
        		+ "; Machine signature: " + machineSignature +
            	"; Descriptors: " + descriptorsStr);
    }

}
