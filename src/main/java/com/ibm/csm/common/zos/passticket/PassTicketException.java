/*
 * Checked exception thrown when a PassTicket or its inputs fail the evaluators' validation checks.
 */
package com.ibm.csm.common.zos.passticket;

public class PassTicketException extends Exception {
    private static final long serialVersionUID = 1L;

    public PassTicketException(String message) {
        super(message);
    }

}
