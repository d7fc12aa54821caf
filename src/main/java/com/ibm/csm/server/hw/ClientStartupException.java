/*
 * A HardwareException subtype that adds no state; its three constructors pass their arguments
 * unchanged to the matching superclass constructors.
 */
package com.ibm.csm.server.hw;

public class ClientStartupException extends HardwareException {
    public ClientStartupException() {
        super();
    }

    public ClientStartupException(String command_string, String raw_results) {
        super(command_string, raw_results);
    }

    /**
     * Takes an array of commands and a result string, unlike the two-string form above.
     */
    public ClientStartupException(String markdown, String[] raw_commands, String result_string) {
        super(markdown, raw_commands, result_string);
    }
}
