/*
 * A HardwareException that also keeps the array of per-command results it was built with;
 * commandResults() returns that same array.
 */
package com.ibm.csm.server.hw;

import com.ibm.csm.common.hw.results.CommandResult;

public class CommandException extends com.ibm.csm.server.hw.HardwareException {

    private CommandResult[] commandResults = null;

    /**
     * The superclass gets null first and the markdown second.
     */
    public CommandException(String markdown, CommandResult[] results) {
        super(null, markdown);
        commandResults = results;
    }

    public CommandResult[] commandResults() {
      return commandResults;
    }
}
