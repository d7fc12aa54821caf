/*
 * Reports the result of an LDAP configuration query: the success flag and code go to the
 * superclass, the configuration is stored as given, and toString chooses its message from
 * isSuccessful.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.security.NILDAPConfigQueryResult;
import com.ibm.storage.ess.ni.security.common.NILDAPConfiguration;

/**
 * NILDAPConfigQueryResultImpl class
 */
public class NILDAPConfigQueryResultImpl extends NIResultImpl 
                                        implements NILDAPConfigQueryResult {


    private static final long serialVersionUID = 1L;

    private NILDAPConfiguration LDAPconfig;

    public NILDAPConfigQueryResultImpl(boolean success, int code, NILDAPConfiguration LDAPconfig) {

        super(success, code);
        this.LDAPconfig = LDAPconfig;
    }

    public NILDAPConfiguration getLDAPConfig() {
        return this.LDAPconfig;
    }

    public String toString() {

        StringBuffer bfr;

        // A successful result prints the configuration through string concatenation, so a null one
        // prints as "null"; a failure prints the code in hex, e.g. 255 gives ff and -1 gives
        // ffffffff.
        if (isSuccessful() == true) {
            bfr = new StringBuffer("Query successful and LDAPconfig is: " + LDAPconfig);
        } else {
            // The failure code is shown in hexadecimal.
            bfr = new StringBuffer("Query for LDAPconfig not successful and code is: " + Integer.toHexString(getCode()));
        }

        return bfr.toString(); 
    }
}
