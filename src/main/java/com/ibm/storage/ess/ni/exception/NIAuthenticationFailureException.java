package com.ibm.storage.ess.ni.exception;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * The <code> NIAuthenticationFailureException </code> exception is thrown if it is not
 * possible for the user to be authenticated.
 * 
 */

public class NIAuthenticationFailureException extends NIServerException {
    private static final Logger logger = NILoggerFactory
        .getLogger(NIAuthenticationFailureException.class);

    private static final long serialVersionUID = 1L;
    
    // Identify the class name of the exception.
    private static final String CLASS_NAME = "NIAuthenticationFailureException";

    public static final int INVALID_FAILURE = -1;
    public static final int UNKNOWN_FAILURE = 0;
    public static final int WRONG_PASSWORD = 1;
    public static final int ACCOUNT_DOES_NOT_EXIST = 2;
    public static final int ACCOUNT_LOCKED = 3;
    public static final int DATABASE_NOT_ACCESIBLE = 4;
    public static final int INVALID_PARMS = 5;
    public static final int FAILURE_FROM_2105 = 6;

    private static final int MIN_FAILURE_CODE = UNKNOWN_FAILURE;
    private static final int MAX_FAILURE_CODE = FAILURE_FROM_2105;
    
    private int failureCode = INVALID_FAILURE;

    /**
     * Construct a <code> NIAuthenticationFailureException </code> providing the 
     * code describing the failure.
     * 
     * @param failureCode the code describing the failure.
     */
    public NIAuthenticationFailureException(int failureCode) {
        // Completion status 1 is passed up for every authentication failure, whatever the failure
        // code.
        super(1);
        // Codes outside 0..6, including INVALID_FAILURE (-1), are stored as UNKNOWN_FAILURE, so
        // getCode always returns a value from 0 to 6.
        if ((failureCode < MIN_FAILURE_CODE) || (failureCode > MAX_FAILURE_CODE)) {
            this.failureCode = UNKNOWN_FAILURE;
        } else {
            this.failureCode = failureCode;
        }
    }

    /**
     * Construct a <code> NIAuthenticationFailureException </code> providing the code
     * describing the failure along with supplimentry information about the
     * failure.
     * 
     * @param failureCode the code describing the failure.
     * @param additionalInfo any additional information about the failure.
     */
    public NIAuthenticationFailureException(int failureCode, String additionalInfo) {
        super(1, additionalInfo);
        // Same range check as the one-argument constructor; for example 9 becomes UNKNOWN_FAILURE.
        if ((failureCode < MIN_FAILURE_CODE) || (failureCode > MAX_FAILURE_CODE)) {
            this.failureCode = UNKNOWN_FAILURE;
        } else {
            this.failureCode = failureCode;
        }
    }

    /**
     * The message joins the class name, the extra information and the failure text, for example
     * "... failure caused by a wrong password".
     */
    public String getMessage() {
        return ("Exception: " + CLASS_NAME + "\nAdditional info: "
                + getAdditionalInfo ()           
                + ", and failure caused by "                   
                + getTextForFailure (failureCode));
    }

    /**
     * Get the code describing the cause of the authentication failure.
     * 
     * @return the failure code.
     */
    public int getCode() {
        return failureCode;
    }
    
    private String getTextForFailure(int failure) {
        String failureText = "";
        
        // Because the constructors keep the code in range, the INVALID_FAILURE and default
        // branches are only reached when this is called with some other value.
        switch (failure) {
            case INVALID_FAILURE:
                failureText = "an invalid reason";
                break;
            case UNKNOWN_FAILURE:
                failureText = "an unknown reason";
                break;
            case WRONG_PASSWORD:
                failureText = "a wrong password";
                break;
            case ACCOUNT_DOES_NOT_EXIST:
                failureText = "the use of an account that does not exist";
                break;
            case ACCOUNT_LOCKED:
                failureText = "the use of an account that is locked";
                break;
            case DATABASE_NOT_ACCESIBLE:
                failureText = "the database not being accessible";
                break;
            case INVALID_PARMS:
                failureText = "the invalid parameters supplied";
                break;
            case FAILURE_FROM_2105:
                failureText = "a wrong password, or use of an account that does not exist";
                break;
            default:
                failureText = Integer.toString(failure);
                break;
        }
        return failureText;
    }

}
