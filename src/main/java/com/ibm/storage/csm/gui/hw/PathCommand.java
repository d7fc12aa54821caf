package com.ibm.storage.csm.gui.hw;

import com.ibm.csm.common.hw.base.ess.PathFlags;

/**
 * The path commands the GUI can run, each with its name and the path flags it is sent with.
 */
public final class PathCommand
{
    /**
     * Establish with no mode flags.
     */
    public static final PathCommand ESTABLISH_PATH = new PathCommand("Establish Path",
            PathFlags.PATH_COMMAND_ESTABLISH, new int[0]);
    /**
     * The same command as ESTABLISH_PATH, plus the force-replace mode.
     */
    public static final PathCommand REESTABLISH_PATH = new PathCommand("Reestablish Path",
            PathFlags.PATH_COMMAND_ESTABLISH, new int[] { PathFlags.PATH_MODE_FORCE_REPLACE });
    public static final PathCommand REMOVE_PATH = new PathCommand("Remove Path",
            PathFlags.PATH_COMMAND_REMOVE, new int[0]);
    /**
     * The same command as REMOVE_PATH, plus the mode that forces removal.
     */
    public static final PathCommand FORCE_REMOVE_PATH = new PathCommand("Force Remove Path",
            PathFlags.PATH_COMMAND_REMOVE, new int[] { PathFlags.PATH_MODE_FORCE_REMOVE_PPRC_PATH });

    private final String name;
    private final int command;
    private final int[] modes;

    /**
     * Private, so the four constants are the only instances.
     */
    private PathCommand(String name, int command, int[] modes)
    {
        this.name = name;
        this.command = command;
        this.modes = modes;
    }

    public String getName()
    {
        return name;
    }

    /** New flags for a path request of this command. */
    public PathFlags getPathFlags()
    {
        // Cloned so a request can't change the modes shared by the constant.
        return new PathFlags(command, modes.clone());
    }

    public String toString()
    {
        return name;
    }
}
