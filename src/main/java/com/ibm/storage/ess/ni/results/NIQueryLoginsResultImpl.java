/*
 * Carries the result of a logins query: a total login count, separate SCSI and FICON counts, and
 * the per-login descriptors, with success and return code held by the base result. The constructor
 * stores the values as given, the getters return them unchanged, and toString joins them into one
 * line.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NILoginDescriptor;
import com.ibm.storage.ess.ni.application.results.NIQueryLoginsResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

public class NIQueryLoginsResultImpl extends NIResultImpl implements NIQueryLoginsResult, Serializable
{
	private static final Logger logger = NILoggerFactory.getLogger(NIAsyncPPRCMasterInfoImpl.class);

    private static final long serialVersionUID = 1L;
    
    /**
     * The total is stored apart from the SCSI and FICON counts, and nothing here checks that they
     * add up.
     */
    protected int                   numLogins;
    protected int                   SCSILogins;
    protected int                   FICONLogins;
    /**
     * Kept by reference. It may be null, which toString reports as "Descriptors: null".
     */
    protected NILoginDescriptor[]	loginDescriptors;

    public int getNumLogins()
    {
        return numLogins;
    }
    
    public int getSCSILogins()
    {
        return SCSILogins;
    }
    
    public int getFICONLogins()
    {
        return FICONLogins;
    }
    
    public NILoginDescriptor[] getLoginDescriptors()
    {
        return loginDescriptors;
    }

    public NIQueryLoginsResultImpl(int numLogins, int SCSILogins, int FICONLogins, 
    	NILoginDescriptor[] descriptors, boolean successful, int retCode)
    {
    	super(successful, retCode);
        this.numLogins = numLogins;
        this.SCSILogins = SCSILogins;
        this.FICONLogins = FICONLogins;
        this.loginDescriptors = descriptors;
    }
    
    public String toString()
    {
    	String descriptorsStr = null;
        if (loginDescriptors != null)
        {
            String toStr = "[";
            // Joins descriptors with ", " and no trailing separator. Three descriptors A, B and C
            // give "[A, B, C]", and a single one gives "[A]".
            for (int i = 0; i < loginDescriptors.length - 1; ++i)
            {
                toStr += loginDescriptors[i] + ", ";
            }
            // Skips the last-element read on an empty array, which then renders as "[]".
            if (loginDescriptors.length != 0)
            {
                toStr += loginDescriptors[loginDescriptors.length - 1];
            }
            descriptorsStr = toStr + "]";
        }

        // Prints the counts in the order total, SCSI, FICON, followed by the descriptor list.
        return (super.toString() 
        		+ "; # logins: " + numLogins
        		+ "; SCSI logins: " + SCSILogins
        		+ "; FICON logins: " + FICONLogins
            	+ "; Descriptors: " + descriptorsStr);
    }

}
