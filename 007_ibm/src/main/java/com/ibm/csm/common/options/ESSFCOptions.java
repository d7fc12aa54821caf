/*
 * Holds two command-flag sets, one for flash commands and one for terminate commands, plus the
 * list of flash options an end user may choose, all under the option name ESSFC. Both sets start
 * empty from the option types' no-option factories and can be replaced through the two-set
 * constructor or the setters. validateOptions inspects only the flash set and rejects FULL_COPY
 * combined with NO_COPY. toString and printFlags render both sets as option texts, each followed
 * by a comma.
 */
package com.ibm.csm.common.options;

import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCTerminateCmdOption;

public class ESSFCOptions extends Options {

    private static final long serialVersionUID = 17568747645740001L;
    public static final String ESSFC = "ESSFC";

	
    /**
     * These initializers run before any constructor body, so the two-set constructor overwrites
     * them while the other constructors keep these empty sets.
     */
    private CmdFlags flashflags = ESSFCFlashCmdOption.getCmdFlagsWithNoOptions();
    private CmdFlags terminateflags = ESSFCTerminateCmdOption.getCmdFlagsWithNoOptions();

    /**
     * Every instance built without a caller-supplied list holds a reference to this same array, so
     * changing its contents would affect all of them.
     */
    private static final CmdFlagOption  DEFAULT_USER_SETTABLE_OPTIONS[] = {
        // the user will be offered these choices (in this order)
        ESSFCFlashCmdOption.NO_COPY,
        ESSFCFlashCmdOption.PERSISTENT,
        ESSFCFlashCmdOption.INCREMENTAL,
        ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY,
        ESSFCFlashCmdOption.PMIR_NO,
        ESSFCFlashCmdOption.PMIR_PREFERRED,
        ESSFCFlashCmdOption.PMIR_REQUIRED,
    };
    
    /**
     * Final and assigned in each of the four constructors; it is never null because a null
     * argument falls back to the defaults.
     */
    private final CmdFlagOption[] userSettableOptions;
    
    /**
     * No sequence name is assigned here, unlike the sequence-name constructors.
     */
    public ESSFCOptions() {
        super(ESSFC);
        userSettableOptions = DEFAULT_USER_SETTABLE_OPTIONS;
    }
    
    /**
     * Delegates with the default list, so the result equals the three-argument form given null as
     * the list.
     */
    public ESSFCOptions(String sequencename) {
    	this(sequencename, DEFAULT_USER_SETTABLE_OPTIONS);
    }

    public ESSFCOptions(String sequencename, CmdFlagOption[] usercmdoptions) {
        super(ESSFC);
        // A null list falls back to the defaults, but an empty array is kept as is and then offers
        // the user no choices.
        if (usercmdoptions == null) { 
            userSettableOptions = DEFAULT_USER_SETTABLE_OPTIONS; 
        } else { 
            userSettableOptions = usercmdoptions; 
        }
        // sequenceName is inherited from Options and is written directly after super() because the
        // super call here takes only the option name.
        this.sequenceName = sequencename;
    }

    /**
     * Constructor
     *
     * @param flags
     * @param terminateflags
     */
    public ESSFCOptions(CmdFlags flags,
                        CmdFlags terminateflags) {
        super(ESSFC);
        // Both sets are stored as given without null checks, so callers must pass non-null sets
        // before validateOptions, printFlags or toString read them.
        setFlashFlags(flags);
        setTerminateflags(terminateflags);
        userSettableOptions = DEFAULT_USER_SETTABLE_OPTIONS;
    }

    @Override public OptionsValidity validateOptions() {
        // Only this one pairing is checked, and the terminate set is never examined.
        if (flashflags
                .isOptionSet(ESSFCFlashCmdOption.FULL_COPY)
                && flashflags
                .isOptionSet(ESSFCFlashCmdOption.NO_COPY)) {
            // The conflicting option texts are reported in the order FULL_COPY, then NO_COPY.
            return new OptionsInvalidCombination( new String[] {
                    ESSFCFlashCmdOption.FULL_COPY.getText(),
                    ESSFCFlashCmdOption.NO_COPY.getText() });
        } else {
            return new OptionsValidity();
        }
   }

    /**
     * Gets the options the end user may set
     *
     * @return user settable options
     */
    @Override
    public CmdFlagOption[] getPossibleEndUserCmdOptions() {
        // Returns the stored array itself rather than a copy.
        return userSettableOptions;
    }


    /**
     * Gets flashFlags
     *
     * @return flashFlags
     */
    public CmdFlags getFlags() {
        // Returns the same field as getFlashflags.
        return flashflags;
    }

    /**
     * Sets flashFlags
     *
     * @param flashFlags
     */
    public void setFlashFlags(CmdFlags flashFlags) {
        this.flashflags = flashFlags;
    }

    /**
     * Gets terminateFlags
     *
     * @return terminateFlags
     */
    public CmdFlags getTerminateflags() {
        return terminateflags;
    }

    /**
     * Sets terminateFlags
     *
     * @param terminateFlags
     */
    public void setTerminateflags(CmdFlags terminateFlags) {
        this.terminateflags = terminateFlags;
    }

    public void printFlags() {
        // Each call reads the option arrays afresh from the current sets, so output reflects any
        // setter calls made before it.
        CmdFlagOption[] flashopts = flashflags.getCmdOptions();
        CmdFlagOption[] terminateopts = terminateflags.getCmdOptions();

        System.out.println("Flash Options are ");
        for (int x = 0; x < flashopts.length; x++)
            System.out.println(flashopts[x].getText() + ",");

        System.out.println("Terminate Options are ");
        for (int x = 0; x < terminateopts.length; x++)
            System.out.println(terminateopts[x].getText() + ",");
    }



    public CmdFlags getFlashflags() {
        return flashflags;
    }

    /*
     * Overrides toString method
     */
    public  String toString() {
        // Starts from the Options text and then appends one line for the flash options and one for
        // the terminate options.
        StringBuffer sb = new StringBuffer(super.toString());
        CmdFlagOption[] flashopts = flashflags.getCmdOptions();
        CmdFlagOption[] terminateopts = terminateflags.getCmdOptions();
        int x;
        // For example, flash options with texts a and b and no terminate options give the base
        // text, then "a,b,", then two line separators.
        for (x = 0; x < flashopts.length; x++)
            sb.append(flashopts[x].getText() + ",");
        sb.append(System.getProperty("line.separator"));
        for (x = 0; x < terminateopts.length; x++)
            sb.append(terminateopts[x].getText() + ",");
        sb.append(System.getProperty("line.separator"));
        return sb.toString();
    }

}
