package com.ibm.csm.common.options;

import com.ibm.csm.common.results.CmdPrompt;

import java.util.Date;

/**
 * Concrete class providing a binary session option to reset
 * secondary reserves.
 * 
 *
 */
public class ResetSecondaryReserveOption extends BinarySessionOption {
    private static final long serialVersionUID = 17568747645740001L;

    public static final String RESET_SECONDARY_RESERVE = "RESET_SECONDARY_RESERVE";
    
    /**
     * Shared instances; ENABLED and DISABLED are built through the private constructor.
     */
    public static final ResetSecondaryReserveOption ENABLED = new ResetSecondaryReserveOption(true);
    public static final ResetSecondaryReserveOption DISABLED = new ResetSecondaryReserveOption(false);
    
    /** Create disabled reserve reset option */
    public ResetSecondaryReserveOption() {
        super(RESET_SECONDARY_RESERVE, false);
    }
    
    /** The option of one sequence */
    public ResetSecondaryReserveOption(String sequenceName, boolean bSetOption) {
        super(RESET_SECONDARY_RESERVE, sequenceName, bSetOption);
    }

    private ResetSecondaryReserveOption(boolean bSetOption) {
        super(RESET_SECONDARY_RESERVE, bSetOption);
    }
    
    /** 
     * Validates the option is properly set. This will always
     * return a valid {@link OptionsValidity}
     * 
     * @return OptionsValidity validity state of the options
     */
    public OptionsValidity validateOptions() {
        // No state here can be out of range, so every instance validates.
        return(new OptionsValidity());
    }
    
    /**
     * Each call builds a new prompt with the current time and no substitution arguments.
     */
    public CmdPrompt getWarnings() {
        // IWNR1904W warning prompt returned to the client
        return(new CmdPrompt("IWNR1904W", new String[] {}, new Date(), 0));
    }
    
    /**
     * Returns a string representation of the contents of this ResetSecondaryReserveOption object.
     * 
     * @return    String representation of the contents of this object.
     */
    public String toString() {
        return "RESET_SECONDARY_RESERVE: " + isSet();
    }
}
