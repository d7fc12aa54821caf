package com.ibm.csm.common.hw.results;

import com.ibm.csm.common.hw.base.GenericPathIdentification;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Class describing the resulting path states of a path operation.
 * Use the getFailureReport() method to get the failure result
 * of each path involved, and getThePaths() to get the paths.
 */
public final class GenericPathStateResult extends HWCmdResult {

    private static final long serialVersionUID = 1778426783478560001L;

	
    /**
     * Each entry carries its own message key, and additionalToString prints it.
     */
    private GenericPathStateResult[] failureReport; // Use for list of results
    private GenericPathIdentification[] thePaths;

    /**
     * Simple constructor with the default message key. If a problem
     * occurs, use the failure report to get a list of failure results,
     * each with their own message.
     */
    public GenericPathStateResult() {
        // The failure report and the paths stay null until they are set.
        super("IWNH1000I", new String[0]);
    }

    /**
     * Simple constructor, intended for use after error occurs, so
     * MSGKEY and parms must be provided. If a problem occurs, use the
     * failure report to get a list of failure results, each with 
     * their own message.
     */
    public GenericPathStateResult(String msgKey, String[] msgParms) {
        super(msgKey, msgParms);
    }

    /**
     * Construct the GenericPathStateResult that describes the paths
     * involved in a method execution, and its resulting state
     *
     * @param thePaths The path affected by a call
     */
    public GenericPathStateResult(GenericPathIdentification[] thePaths, String msgKey, String[] msgParms) {
        super(msgKey, msgParms);
        this.thePaths = thePaths;
    }

    /**
     * Get the paths generated from this call
     *
     * @return the GenericPathIdentification values
     */
    public GenericPathIdentification[] getThePaths() {
        return this.thePaths;
    }

    /**
     * Set the paths generated from this call
     *
     * @param thePaths The set of paths
     */
    public void setThePaths(GenericPathIdentification[] thePaths) {
        this.thePaths = thePaths;
    }

    /**
     * Get the failure results
     *
     * @return the GenericPathStateResult values
     */
    public GenericPathStateResult[] getFailureReport() {
        return this.failureReport;
    }

    /**
     * Set the failure results
     *
     * @param failureReport The set of failure results
     */
    public void setFailureReport(GenericPathStateResult[] failureReport) {
        this.failureReport = failureReport;
    }

    /**
     * Returns a printable string of the failure results
     *
     * @return a printable string of the failure results
     */
    protected String additionalToString() {
        StringBuffer strbuf = new StringBuffer("");
        // This flag is set but never read afterwards.
        int localeSet = 0; // no resource bundle yet

        ResourceBundle resource = null;

        try {
            // The bundle is only used to test that it can be found. If the lookup fails, a note
            // goes into the text but the entries are still printed.
            resource = ResourceBundle.getBundle("HWMessages");
            localeSet = 1;
        } catch (MissingResourceException mre) {
            strbuf.append("Error accessing resource bundle: Message text cannot be printed");
        }

        GenericPathStateResult[] failureResults = this.getFailureReport();
        if (failureResults != null) {
            for (int i = 0; i < failureResults.length; i++) {
                // Entries with a null or empty message key are skipped. A null entry in the array
                // throws a NullPointerException.
                if ((failureResults[i].getMsgKey() != null) &&
                        !(failureResults[i].getMsgKey().equals(""))) {
                    // Each entry's toString also runs its own additionalToString, so nested
                    // failure reports are printed in full.
                    strbuf.append(failureResults[i].toString() + System.getProperty("line.separator"));
                }
            } // end for
        }
        return strbuf.toString();
    }

}
