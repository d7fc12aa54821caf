package com.ibm.svc.cli.api.command;

import com.ibm.svc.cli.api.command.result.CommandResult;
import com.ibm.svc.cli.api.command.result.FlashCopyPairResult;
import com.ibm.svc.cli.api.util.ScriptletGenerator;

/**
 * This command will modify a selected Copy Services Flash Copy relationship.
 *
 */
public class ModifyFlashCopyCommand extends BatchCommand {

    /**
     * Autodelete has three states, so an int is used: 1 sends "on", 0 sends "off", -1 sends
     * nothing.
     */
    public final static int AUTODELETE_YES       = 1;
    public final static int AUTODELETE_NO        = 0;
    public final static int AUTODELETE_DONT_MODIFY = -1;

    /**
     * Inclusive bounds; any rate outside 0..100, including DONT_MODIFY_COPY_RATE (-1), omits
     * -copyrate.
     */
    public final static int MINIMUM_COPY_RATE = 0;
    public final static int MAXIMUM_COPY_RATE = 100;
    public final static int DONT_MODIFY_COPY_RATE = -1;

    private String[] mapNames = null;
    private String[] newNames = null;
    private String consistgrp = null;
    /**
     * Defaults to -1 so an unset rate falls outside the range check and nothing is sent.
     */
    private int copyRate = DONT_MODIFY_COPY_RATE;  // simplifies logic
    private boolean force = false;
    /**
     * Defaults to -1 so no -autodelete is sent unless a caller asks for it.
     */
    private int autodelete = AUTODELETE_DONT_MODIFY;  // simplifies internal logic


    /**
     * "svctask chfcmap Modify copy rate, of Flash Copy pair  -copyrate <copyRate>"
     * - optional
     *
     * @param mapNames - are the names of the flashcopy maps that should be modified as specified by copyRate
     * @param copyRate - the copy rate to use for this flash copy map (0-100, where 0 equates to idle)
     */
    public ModifyFlashCopyCommand(String[] mapNames, int copyRate) {
        // The (String) cast picks the private constructor with a String consistgrp over other
        // overloads taking null.
        this(mapNames, null, (String)null, copyRate, false, AUTODELETE_DONT_MODIFY);
    }


    /**
     * "svctask chfcmap Modify consistgrp of Flash Copy pair  -consistgrp <consistgrp>"
     * - optional
     *
     * @param mapNames - are the names of the flashcopy maps that should be modified as specified by consistgrp
     * @param consistgrp - the id or name of the Consistency Group to which the selected flashcopy maps should be added
     */
    public ModifyFlashCopyCommand(String[] mapNames, String consistgrp) {
        // Only -consistgrp may be emitted; rate and autodelete stay unchanged.
        this(mapNames, null, consistgrp, DONT_MODIFY_COPY_RATE, false, AUTODELETE_DONT_MODIFY);
    }


    /**
     * "svctask chfcmap Modify consistgrp and/or force of Flash Copy pair  (-consistgrp <consistgrp> | -force)"
     * - optional
     *
     * @param mapNames - are the names of the flashcopy maps that should be modified as specified by consistgrp
     * @param consistgrp - the id or name of the Consistency Group to which the selected flashcopy maps should be added (or null if they should not belong to any Consistency Group)
     * @param force - a boolean value to indicate whether software should be forced to perform the request
     */
    public ModifyFlashCopyCommand(String[] mapNames, String consistgrp, boolean force) {
        // A null consistgrp with force true sends -force without -consistgrp.
        this(mapNames, null, consistgrp, DONT_MODIFY_COPY_RATE, force, AUTODELETE_DONT_MODIFY);
    }


    /**
     * "svctask chfcmap Modify copy rate and/or force of Flash Copy pair  -copyrate <copyRate> (-force)"
     * - optional
     *
     * @param mapNames - are the names of the flashcopy maps that should be modified as specified by copyRate
     * @param copyRate - the copy rate to use for this flash copy map (0-100, where 0 equates to idle)
     * @param force - a boolean value to indicate whether software should be forced to perform the request
     * @param autodelete - indicates whether or not to automatically delete this flash copy pair when it transitions to another state (ModifyFlashCopyCommand.AUTODELETE_YES or ModifyFlashCopyCommand.AUTODELETE_NO or ModifyFlashCopyCommand.AUTODELETE_DONT_MODIFY)
     */
    public ModifyFlashCopyCommand(String[] mapNames, int copyRate, boolean force, int autodelete) {
        // Here a null consistgrp leaves group membership as it is, since null means no
        // -consistgrp.
        this(mapNames, null, (String)null, copyRate, force, autodelete);
    }


    /**
     * "svctask chfcmap Modify consistGrp and/or copy rate and/or force Flash Copy pair (-consistgrp <consistgrp>) -copyrate <copyRate> (-force) (-autodelete [on|off])"
     * - optional
     *
     * @param mapNames - are the names of the flashcopy maps that should be modified as specified by copyRate
     * @param consistgrp - the id or name of the Consistency Group to which the selected flashcopy maps should be added
     * @param copyRate - the copy rate to use for this flash copy map (0-100, where 0 equates to idle)
     * @param force - a boolean value to indicate whether software should be forced to perform the request
     * @param autodelete - indicates whether or not to automatically delete this flash copy pair when it transitions to another state (ModifyFlashCopyCommand.AUTODELETE_YES or ModifyFlashCopyCommand.AUTODELETE_NO or ModifyFlashCopyCommand.AUTODELETE_DONT_MODIFY)
     */
    public ModifyFlashCopyCommand(String[] mapNames, String consistgrp, int copyRate, boolean force, int autodelete) {
        this(mapNames, null, consistgrp, copyRate, force, autodelete);
    }


    /**
     * "svctask chfcmap Modify name of Flash Copy pair  -name <newName>"
     * - optional
     *
     * @param mapNames - are the names of the flashcopy maps that should be modified as specified by newNames
     * @param newNames - is the new name to assign to the specified flashcopy maps
     */
    public ModifyFlashCopyCommand(String[] mapNames, String[] newNames) {
        // newNames is used as a whole array under -name; the generator decides how it pairs with
        // mapNames.
        this(mapNames, newNames, (String)null, DONT_MODIFY_COPY_RATE, false, AUTODELETE_DONT_MODIFY);
    }


    /**
     * "svctask chfcmap Modify force property of Flash Copy pair  (-force)"
     * - optional
     *
     * @param mapNames - are the names of the flashcopy maps that should be modified as specified by force
     * @param force - a boolean value to indicate whether software should be forced to perform the request
     */
    public ModifyFlashCopyCommand(String[] mapNames, boolean force) {
        // Only -force and the map names are sent.
        this(mapNames, null, (String)null, DONT_MODIFY_COPY_RATE, force, AUTODELETE_DONT_MODIFY);
    }


    /**
     * This constructor is used internally by the API to set default / necessary parameters.
     *
     * @param mapNames - are the names of the flashcopy maps that should be modified as specified by force
     * @param newNames - is the new name to assign to the specified flashcopy maps
     * @param consistgrp - the id or name of the Consistency Group to which the selected flashcopy maps should be added
     * @param copyRate - the copy rate to use for this flash copy map (0-100, where 0 equates to idle)
     * @param force - a boolean value to indicate whether software should be forced to perform the request
     * @param autodelete - indicates whether or not to automatically delete this flash copy pair when it transitions to another state (ModifyFlashCopyCommand.AUTODELETE_YES or ModifyFlashCopyCommand.AUTODELETE_NO or ModifyFlashCopyCommand.AUTODELETE_DONT_MODIFY)
     */
    private ModifyFlashCopyCommand(String[] mapNames, String[] newNames, String consistgrp, int copyRate, boolean force, int autodelete) {
        // All public constructors funnel here, so the sentinel defaults are set in one place.
        this.mapNames = mapNames;
        this.newNames = newNames;
        this.consistgrp = consistgrp;
        this.copyRate = copyRate;
        this.force = force;
        this.autodelete = autodelete;
    }


    @Override
    public CommandResult specificCreateCommandResult(int index, String uid, String errorCode, String message) {
        // The parsed uid is ignored; each result is keyed by the map name at its line index.
        return new FlashCopyPairResult(errorCode, mapNames[index], message);
    }


    @Override
    public String[] getCommandStrings() {

        ScriptletGenerator gen = new ScriptletGenerator("svctask chfcmap");

        // A null newNames omits -name; an empty array is still passed.
        if (newNames != null) {
            gen.addParameter("-name", newNames);
        }

        // Null and empty group names both leave out -consistgrp.
        if (consistgrp != null && !"".equals(consistgrp)) {
            gen.addParameter("-consistgrp", consistgrp);
        }

        // Bounds are inclusive, so 0 (idle) is sent as "-copyrate 0".
        if (copyRate >= MINIMUM_COPY_RATE && copyRate <= MAXIMUM_COPY_RATE) {
            gen.addParameter("-copyrate", Integer.toString(copyRate));
        }

        if (force) {
            gen.addParameter("-force");
        }

        // AUTODELETE_DONT_MODIFY leaves the autodelete setting untouched
        if (autodelete == AUTODELETE_YES) {
            gen.addParameter("-autodelete", "on");
        } else if (autodelete == AUTODELETE_NO) {
            gen.addParameter("-autodelete", "off");
        }

        // Map names are positional and come after all options.
        gen.addParameter(mapNames);

        return gen.compile();
    }


    @Override
    public String getCommandName() {
        return "chfcmap";
    }
}
