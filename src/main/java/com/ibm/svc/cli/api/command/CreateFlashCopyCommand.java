package com.ibm.svc.cli.api.command;

import com.ibm.svc.cli.api.command.result.CommandResult;
import com.ibm.svc.cli.api.command.result.FlashCopyPairResult;
import com.ibm.svc.cli.api.util.ScriptletGenerator;

/**
 * This command will create a new Copy Services Flash Copy pair.
 *
 */
public class CreateFlashCopyCommand extends BatchCommand {

    /**
     * Indicates the default copy rate that should be used for the flash copy pairs when they are created.
     */
    public final static int DEFAULT_COPY_RATE = -1;     // results in the default being used

    /**
     * Indicates the copy rate of a copy operation that will cause the pairs to be in an idle state.  This results
     * in a very long time to copy the content of the first disk to the second.
     */
    public final static int IDLE_COPY_RATE = 0;     // idle - good for very long copies

    /**
     * Indicates that the pair will should not be automatically deleted when the pair transitions to another state.
     */
    public final static boolean AUTODELETE_NO = false;

    /**
     * Indicates that the pair will should be automatically deleted when the pair transitions to another state.
     */
    public final static boolean AUTODELETE_YES = true;

    /**
     * Only rates inside 0..100 are emitted; DEFAULT_COPY_RATE (-1) and any other out-of-range
     * value quietly omit -copyrate.
     */
    private final static int MINIMUM_COPY_RATE = 0;
    private final static int MAXIMUM_COPY_RATE = 100;

    private int copyRate = DEFAULT_COPY_RATE;
    /**
     * source, target and name are parallel arrays; source[index] and target[index] are read per
     * result line, so each needs at least as many entries as the output has lines.
     */
    private String[] source = null;
    private String[] target = null;
    private String[] name = null;
    private String consistgrp = null;
    private boolean autodelete = AUTODELETE_NO;

    /**
     * "svctask mkfcmap Copy Services Flash Copy pair using defaults -source <source> -target <target>"
     * - optional
     *
     * @param source - is the source for the copy operation
     * @param target - is the target for the copy operation
     */
    public CreateFlashCopyCommand(String[] source, String[] target) {
        // Passes no consistency group, the default rate (-1, so no -copyrate) and AUTODELETE_NO.
        this(source, target, null, DEFAULT_COPY_RATE);
    }


    /**
     * "svctask mkfcmap Copy Services Flash Copy pair specifying copyRate  -source <source> -target <target> -copyrate <copyRate>"
     * - optional
     *
     * @param source - is the source for the copy operation
     * @param target - is the target for the copy operation
     * @param copyRate - the copy rate to use for this flash copy map (0-100, where 0 equates to idle)
     */
    public CreateFlashCopyCommand(String[] source, String[] target, int copyRate) {
        this(source, target, null, copyRate);
    }


    /**
     * "svctask mkfcmap Copy Services Flash Copy pair specifying consistGrp and copyRate  -source <source> -target <target> -consistgrp <consistGrp> -copyrate <copyRate>"
     * - optional
     *
     * @param source - is the source for the copy operation
     * @param target - is the target for the copy operation
     * @param consistgrp - The name (<name> string) or ID (<id> integer) of the consistency group to which this Flash Copy should be added
     * @param copyRate - the copy rate to use for this flash copy map (0-100, where 0 equates to idle)
     */
    public CreateFlashCopyCommand(String[] source, String[] target, String consistgrp, int copyRate) {
        this(source, target, consistgrp, copyRate, AUTODELETE_NO);
    }


    /**
     * "svctask mkfcmap Copy Services Flash Copy pair specifying consistGrp, autodelete and copyRate  -source <source> -target <target> -consistgrp <consistGrp> -autodelete -copyrate <copyRate>"
     * - optional
     *
     * @param source - is the source for the copy operation
     * @param target - is the target for the copy operation
     * @param consistgrp - The name (<name> string) or ID (<id> integer) of the consistency group to which this Flash Copy should be added
     * @param copyRate - the copy rate to use for this flash copy map (0-100, where 0 equates to idle)
     * @param autodelete - indicates whether or not to automatically delete this flash copy pair when it transitions to another state (CreateFlashCopyCommand.AUTODELETE_YES or CreateFlashCopyCommand.AUTODELETE_NO)
     */
    public CreateFlashCopyCommand(String[] source, String[] target, String consistgrp, int copyRate, boolean autodelete) {
        // The name array is null here, so no -name parameter is generated.
        this(source, target, null, consistgrp, copyRate, autodelete);
    }


    /**
     * "svctask mkfcmap Copy Services Flash Copy pair specifying name, consistGrp, autodelete and copyRate  -source <source> -target <target> -name <name> -consistgrp <consistGrp> -autodelete -copyrate <copyRate>"
     * - optional
     *
     * @param source - is the source for the copy operation
     * @param target - is the target for the copy operation
     * @param name - is the name to assign to this new Relationship (new Relationship names must start with a letter)
     * @param consistgrp - The name (<name> string) or ID (<id> integer) of the consistency group to which this Flash Copy should be added
     * @param copyRate - the copy rate to use for this flash copy map (0-100, where 0 equates to idle)
     * @param autodelete - indicates whether or not to automatically delete this flash copy pair when it transitions to another state (CreateFlashCopyCommand.AUTODELETE_YES or CreateFlashCopyCommand.AUTODELETE_NO)
     */
    public CreateFlashCopyCommand(String[] source, String[] target, String[] name, String consistgrp, int copyRate, boolean autodelete) {
        this.source = source;
        this.target = target;
        this.name = name;
        this.consistgrp = consistgrp;
        this.copyRate = copyRate;
        this.autodelete = autodelete;
    }


    @Override
    public CommandResult specificCreateCommandResult(int index, String uid, String errorCode, String message) {
        // index is the stdout line number from parseResults; fewer source or target entries than
        // result lines throws ArrayIndexOutOfBoundsException.
        return new FlashCopyPairResult(errorCode, message, source[index], target[index], uid);
    }

    
    @Override
    public String[] getCommandStrings() {

        ScriptletGenerator gen = new ScriptletGenerator("svctask mkfcmap");

        // Array values are handed whole to the generator, which compiles them into the command
        // strings returned.
        gen.addParameter("-source", source);

        gen.addParameter("-target", target);

        // Unlike consistgrp, name is only null-checked; an empty array is still passed on.
        if (name != null) {
            gen.addParameter("-name", name);
        }

        // Null and empty consistency group names are both omitted.
        if (consistgrp != null && !"".equals(consistgrp)) {
            gen.addParameter("-consistgrp", consistgrp);
        }

        // Bounds are inclusive: 0 (idle) and 100 are both sent.
        if (copyRate >= MINIMUM_COPY_RATE && copyRate <= MAXIMUM_COPY_RATE) {
            gen.addParameter("-copyrate", Integer.toString(copyRate));
        }

        if (autodelete) {   // direct evaluation, since it's a parameterless part, not an on/off pair
            gen.addParameter("-autodelete");
        }

        return gen.compile();
    }


    @Override
    public String getCommandName() {
        return "mkfcmap";
    }
}
